/*
 * Binds a list of DevInfo into device rows (showType 0) and title rows (showType 1). Every
 * position reports itself disabled, so all taps come from listeners on child views. A device row
 * marks the current device through isCur and shows its inline menu only while isMenu is set.
 * tvMenu rewrites isMenu on every item by devcode and refreshes the list. The setting and
 * confirmed-delete actions go to the context cast to IDevItem.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hc.qingcaohe.R;
import com.hc.qingcaohe.data.DevInfo;
import com.hc.qingcaohe.utils.AlertDialogUtils;

import java.util.List;

public class DevInfoAdapter extends BaseAdapter {

	private final LayoutInflater mInflater;
	/**
	 * Shared with the caller; the tvMenu handler writes isMenu on its items.
	 */
	private final List<DevInfo> mInfos;
	private final Context mContext;
	private AlertDialogUtils mAlertDialogUtils;

	public DevInfoAdapter(Context context, List<DevInfo> infos) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInfos = infos;
		mContext = context;
		mAlertDialogUtils = new AlertDialogUtils(mContext, mInflater);
	}

	@Override
	public int getCount() {
		return mInfos.size();
	}

	@Override
	public DevInfo getItem(int position) {
		return mInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		DevInfo t = mInfos.get(position);
		return t.showType;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final DevInfo info = getItem(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {

			viewHolder = new ViewHolder();
			if (info.showType == 0) {
				convertView = mInflater.inflate(R.layout.item_devlist, parent,
						false);

				viewHolder.ivNow = (ImageView) convertView
						.findViewById(R.id.ivNow);
				viewHolder.tvNow = (TextView) convertView
						.findViewById(R.id.tvNow);

				viewHolder.rlItem2 = (RelativeLayout) convertView
						.findViewById(R.id.rlItem2);

				viewHolder.tvDevNo = (TextView) convertView
						.findViewById(R.id.tvDevNo);
				viewHolder.tvDevName = (TextView) convertView
						.findViewById(R.id.tvDevName);
				viewHolder.llMenu = (LinearLayout) convertView
						.findViewById(R.id.llMenu);

				viewHolder.tvMenu = (TextView) convertView
						.findViewById(R.id.tvMenu);
				viewHolder.tvDel = (TextView) convertView
						.findViewById(R.id.tvDel);
				viewHolder.tvSetting = (TextView) convertView
						.findViewById(R.id.tvSetting);

			} else if (info.showType == 1) {
				convertView = mInflater.inflate(R.layout.item_devlisttitle,
						parent, false);
				viewHolder.tvShowTitle = (TextView) convertView
						.findViewById(R.id.tvShowTitle);
			}

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (info.showType == 0) {

			// The current device gets p_red and a visible tvNow. Others get p_green with tvNow
			// INVISIBLE, which still keeps its space.
			if (info.isCur) {
				viewHolder.tvNow.setVisibility(View.VISIBLE);
				viewHolder.ivNow.setImageResource(R.drawable.p_red);
			} else {
				viewHolder.tvNow.setVisibility(View.INVISIBLE);
				viewHolder.ivNow.setImageResource(R.drawable.p_green);
			}
			// The menu is shown only for items whose isMenu is set, which the tvMenu handler below
			// controls.
			if (info.isMenu) {
				viewHolder.llMenu.setVisibility(View.VISIBLE);
			} else {
				viewHolder.llMenu.setVisibility(View.GONE);
			}

			viewHolder.rlItem2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only a groupType 1 device that is not current passes the tap to onItemClick;
					// other taps do nothing.
					if (info.groupType == 1 && !info.isCur) {
						((IDevItem) mContext).onItemClick(info);
					}
				}
			});

			viewHolder.tvDevNo.setText("设备编号 : " + info.devcode);
			viewHolder.tvDevName.setText("设备名称 : " + info.devname);

			viewHolder.tvMenu.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Each item's devcode must be non-null here. With [A, B, C], tapping B's menu
					// sets isMenu on B only and clears it on A and C. notifyDataSetChanged then
					// rebinds, so llMenu shows on B alone unless another item shares B's code.
					for (DevInfo devInfo : mInfos) {
						if (devInfo.devcode.equals(info.devcode)) {
							devInfo.isMenu = true;
						} else {
							devInfo.isMenu = false;
						}
					}
					notifyDataSetChanged();
				}
			});

			// groupType 1 gets the setting label "设置", and any other value gets "添加".
			if (info.groupType == 1) {
				viewHolder.tvSetting.setText("设置");
			} else {
				viewHolder.tvSetting.setText("添加");
			}
			viewHolder.tvSetting.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					((IDevItem) mContext).onDevSet(info);
				}
			});

			viewHolder.tvDel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Rebuilt only if it was ever null; otherwise the one made in the constructor
					// is reused.
					if (mAlertDialogUtils == null) {
						mAlertDialogUtils = new AlertDialogUtils(mContext,
								mInflater);
					}

					mAlertDialogUtils.setLeftText("删除");
					mAlertDialogUtils.setRightText("取消");
					mAlertDialogUtils.setTitleText("确认删除");

					// The left button closes the dialog and then passes this row's DevInfo to
					// onDevDel.
					mAlertDialogUtils.setLeftClick(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							mAlertDialogUtils.stopDialog();
							((IDevItem) mContext).onDevDel(info);
						}
					});

					mAlertDialogUtils.showDialog();
				}
			});

		} else if (info.showType == 1) {
			// Title rows show showTitle.
			viewHolder.tvShowTitle.setText(info.showTitle);
		}

		return convertView;
	}

	private static class ViewHolder {
		// title
		TextView tvShowTitle;
		// item
		ImageView ivNow;
		TextView tvNow;
		RelativeLayout rlItem2;
		TextView tvDevNo;
		TextView tvDevName;

		TextView tvMenu;
		TextView tvDel;
		TextView tvSetting;

		LinearLayout llMenu;
	}

}
