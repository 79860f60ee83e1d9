/*
 * Binds a list of CityInfo rows into two kinds of list row. showType 0 is a city row with weather
 * icon, air-status badge, temperature and markers. showType 1 is a title row that shows titleText.
 * getItemViewType returns showType and getViewTypeCount is 2, so a recycled view always comes from
 * the same layout, and the ViewHolder stored in its tag still fits. Taps on a city row or its
 * delete icon go to the hosting context, cast to ICityItem. remove and insert change the caller's
 * own list and then notify the view, and getMyCities hands back that same list.
 */
package com.hc.qingcaohe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hc.qingcaohe.R;
import com.hc.qingcaohe.data.CityInfo;
import com.hc.qingcaohe.ui.CircularImage;
import com.hc.qingcaohe.utils.StrUtil;

import java.util.List;

/**
 * 我的城市
 * 
 */
public class CityAdapter2 extends BaseAdapter {

	private final LayoutInflater mInflater;
	/**
	 * Held by reference, not copied, so edits made by the caller or through remove/insert are what
	 * getCount and getView see.
	 */
	private final List<CityInfo> mInfos;
	/**
	 * Guards only the list edits in remove and insert.
	 */
	private final Object mLock = new Object();
	/**
	 * Kept so the click listener can cast it to ICityItem; that cast fails unless the context
	 * implements it.
	 */
	private final Context mContext;

	public CityAdapter2(Context context, List<CityInfo> infos) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInfos = infos;
		mContext = context;
	}

	@Override
	public int getCount() {
		return mInfos.size();
	}

	@Override
	public CityInfo getItem(int position) {
		return mInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift after any remove or insert.
		return position;

	}

	@Override
	public int getItemViewType(int position) {
		CityInfo msg = mInfos.get(position);
		// showType must be 0 or 1 to fit the two view types declared below; recycling groups rows
		// by this value.
		return msg.showType;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CityInfo info = getItem(position);
		ViewHolder viewHolder = null;
		// Inflate only when nothing is recycled; the holder caches the findViewById results for
		// later binds.
		if (convertView == null) {

			viewHolder = new ViewHolder();
			if (info.showType == 0) {

				convertView = mInflater.inflate(R.layout.item_city2, parent,
						false);
				viewHolder.bg = (LinearLayout) convertView
						.findViewById(R.id.city_layout);
				viewHolder.vSort1 = (LinearLayout) convertView
						.findViewById(R.id.vSort1);
				viewHolder.vCityName = (TextView) convertView
						.findViewById(R.id.vCityName);
				viewHolder.kqt = (ImageView) convertView
						.findViewById(R.id.vkqt_icon);
				viewHolder.city_del = (ImageView) convertView
						.findViewById(R.id.city_del);
				viewHolder.vwcw_icon = (CircularImage) convertView
						.findViewById(R.id.vwcw_icon);
				viewHolder.iVgoto = (ImageView) convertView
						.findViewById(R.id.iVgoto);
				viewHolder.city_top = (ImageView) convertView
						.findViewById(R.id.city_top);
				viewHolder.vSort = (ImageView) convertView
						.findViewById(R.id.vSort);
				viewHolder.temp_city = (TextView) convertView
						.findViewById(R.id.temp_city);
				viewHolder.airstatus_city = (TextView) convertView
						.findViewById(R.id.airstatus_city);

			} else if (info.showType == 1) {
				convertView = mInflater.inflate(R.layout.item_city_title,
						parent, false);
				viewHolder.vCityName = (TextView) convertView
						.findViewById(R.id.vCityName);

			}

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Each city bind sets every marker's visibility again, because a recycled row still shows
		// the previous city's state.
		if (info.showType == 0) {
			viewHolder.vCityName.setText(info.cityName);

			// 0 is View.VISIBLE; the delete icon starts shown and is hidden again below for device
			// cities.
			viewHolder.city_del.setVisibility(0);
			// The weather is treated as absent when it is null, empty or the literal text "null";
			// INVISIBLE keeps the icon's space in the layout.
			if (info.weather == null || info.weather.equals("") || info.weather.equals("null")) {
				viewHolder.vSort.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.vSort.setVisibility(0);
				viewHolder.vSort.setImageResource(StrUtil
						.getWIcon(info.weather));
			}
			// Same absence test as the weather; when present, StrUtil.cityaqi picks the badge
			// background from the status text.
			if (info.airstatus == null || info.airstatus.equals("") || info.airstatus.equals("null")) {
				viewHolder.airstatus_city.setVisibility(View.INVISIBLE);

			} else {
				viewHolder.airstatus_city.setVisibility(0);
				viewHolder.airstatus_city.setText(info.airstatus);
				viewHolder.airstatus_city.setBackgroundResource(StrUtil
						.cityaqi(info.airstatus));
			}
			viewHolder.temp_city.setText(info.temp);
			// Only city_tx == 1 shows city_top; any other value removes it with GONE.
			if (info.city_tx == 1) {
				viewHolder.city_top.setVisibility(View.VISIBLE);
			} else {
				viewHolder.city_top.setVisibility(View.GONE);
			}

			// A city with a device number shows the kqt icon and hides delete.
			if (info.deviceNo != null && !"".equals(info.deviceNo)) {
				viewHolder.kqt.setVisibility(View.VISIBLE);
				viewHolder.city_del.setVisibility(View.INVISIBLE);
				// isWcws above 1 shows the fixed warning drawable, and 1 shows the icon
				// StrUtil.getwcw picks from isWcw and isWcwc. 0 hides it, and a negative value
				// leaves whatever the last bind set.
				if (info.isWcws > 1) {
					viewHolder.vwcw_icon.setVisibility(View.VISIBLE);
					viewHolder.vwcw_icon
							.setImageResource(R.drawable.gg_warningicon);
				} else if (info.isWcws == 1) {
					viewHolder.vwcw_icon.setVisibility(View.VISIBLE);
					viewHolder.vwcw_icon.setImageResource(StrUtil.getwcw(
							info.isWcw, info.isWcwc));
				} else if (info.isWcws == 0) {
					viewHolder.vwcw_icon.setVisibility(View.GONE);
				}

				// iVgoto is visible only when DW is 0.
				if (info.DW == 0) {
					viewHolder.iVgoto.setVisibility(View.VISIBLE);
				} else {
					viewHolder.iVgoto.setVisibility(View.GONE);
				}

			} else {
				// Without a device, isMy 1 follows the same warning and DW rules as a device city,
				// but keeps delete visible. isMy 0 hides kqt, the warning and iVgoto, while delete
				// keeps the VISIBLE set above.
				if (info.isMy == 1) {
					viewHolder.kqt.setVisibility(View.GONE);
					viewHolder.city_del.setVisibility(View.VISIBLE);
					if (info.isWcws > 1) {
						viewHolder.vwcw_icon.setVisibility(View.VISIBLE);
						viewHolder.vwcw_icon
								.setImageResource(R.drawable.gg_warningicon);
					} else if (info.isWcws == 1) {
						viewHolder.vwcw_icon.setVisibility(View.VISIBLE);
						viewHolder.vwcw_icon.setImageResource(StrUtil.getwcw(
								info.isWcw, info.isWcwc));
					} else if (info.isWcws == 0) {
						viewHolder.vwcw_icon.setVisibility(View.GONE);
					}

					if (info.DW == 0) {
						viewHolder.iVgoto.setVisibility(View.VISIBLE);
					} else {
						viewHolder.iVgoto.setVisibility(View.GONE);
					}
				} else if (info.isMy == 0) {
					viewHolder.kqt.setVisibility(View.GONE);
					viewHolder.vwcw_icon.setVisibility(View.GONE);
					viewHolder.iVgoto.setVisibility(View.GONE);
				}
			}

			// A new listener is built on each bind so it captures this row's info. The final
			// argument is 1 when deviceNo is null or empty and 0 otherwise. The context must implement
			// ICityItem.
			OnClickListener onClickListener = new OnClickListener() {

				@Override
				public void onClick(View v) {

					switch (v.getId()) {
					case R.id.city_layout:
						((ICityItem) mContext).onCityItemClick(info.cityId,
								info.cityName, (info.deviceNo == null || "".equals(info.deviceNo)) ? 1 : 0);
						break;
					case R.id.city_del:
						((ICityItem) mContext).onCityDel(info.cityId);
						break;

					default:
						break;
					}
				}
			};

			// One listener serves both views; the switch on the view id tells a row tap from a
			// delete tap.
			viewHolder.bg.setOnClickListener(onClickListener);
			viewHolder.city_del.setOnClickListener(onClickListener);
		} else if (info.showType == 1) {
			// Title rows take their text from titleText, not cityName.
			viewHolder.vCityName.setText(info.titleText);
		}

		return convertView;
	}

	private static class ViewHolder {
		LinearLayout bg;
		LinearLayout vSort1;
		TextView vCityName;
		ImageView vSort;
		ImageView city_del;
		ImageView city_top;
		ImageView kqt;
		CircularImage vwcw_icon;
		ImageView iVgoto;
		TextView temp_city;
		TextView airstatus_city;

	}

	/**
	 * The element is removed under the lock, and the view is notified after the lock is released.
	 * An index outside 0..size-1 throws IndexOutOfBoundsException from the list.
	 */
	public void remove(int index) {
		CityInfo msg;
		synchronized (mLock) {
			msg = mInfos.get(index);
			mInfos.remove(index);
		}
		notifyDataSetChanged();
	}

	/**
	 * index may run from 0 to size; index == size appends to the end.
	 */
	public void insert(CityInfo item, int index) {
		synchronized (mLock) {
			mInfos.add(index, item);
		}
		notifyDataSetChanged();
	}

	/**
	 * Returns the adapter's live backing list, so edits to it change what the list shows after the
	 * next notify.
	 */
	public List<CityInfo> getMyCities() {

		return mInfos;
	}

}
