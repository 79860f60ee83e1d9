/*
 * Shows a list of activity entries as rows with publisher, state, a rounded image, title, place,
 * time span and label, and handles taps on each row. getView reuses rows through ViewHolder tags
 * and loads images through the shared Universal Image Loader using the options built in the
 * constructor. It picks which buttons are visible from the entry's status. Tapping the row opens a
 * web page with a JSON payload, and the update button starts an activity for a result. Delete and
 * vDown taps are passed to the IActItemClick given to the constructor. The public from field
 * decides whether the button row is shown at all.
 */
package com.hc.qingcaohe.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hc.qingcaohe.AsyncImageLoader;
import com.hc.qingcaohe.HCApplication;
import com.hc.qingcaohe.R;
import com.hc.qingcaohe.act.ActUpdateAct;
import com.hc.qingcaohe.act.BmListAct;
import com.hc.qingcaohe.act.NewWebAct;
import com.hc.qingcaohe.data.ActInfo;
import com.hc.qingcaohe.utils.SettingHelper;
import com.hc.qingcaohe.utils.StrUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyActActAdapter extends BaseAdapter {
	private final LayoutInflater mInflater;
	private final List<ActInfo> mInfos;
	private final Context mContext;
	AsyncImageLoader mAsyncImageLoader;
	private final IActItemClick mFragment;
	/**
	 * The owner sets this to say where the list is shown. getView calls from.equals on every bind,
	 * so it must never be set to null.
	 */
	public String from = "";

	DisplayImageOptions options;

	/**
	 * The context is cast to Activity when vUpdate is tapped, so it must be an Activity for that
	 * path to work.
	 */
	public MyActActAdapter(Context context, List<ActInfo> infos, IActItemClick fragment) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInfos = infos;
		mContext = context;
		this.mFragment = fragment;
		mAsyncImageLoader = new AsyncImageLoader();

		// RGB_565 stores 2 bytes per pixel instead of the 4 used by ARGB_8888, which halves bitmap
		// memory at the cost of alpha.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_no) // 设置图片下载期间显示的图片
				.showImageOnFail(R.drawable.header_no2) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.displayer(new RoundedBitmapDisplayer(100)) // 设置成圆角图片
				.bitmapConfig(Bitmap.Config.RGB_565).build(); // 创建配置过得DisplayImageOption对象
	}

	public int getCount() {
		return mInfos.size();
	}

	public ActInfo getItem(int position) {
		return mInfos.get(position);
	}

	public long getItemId(int position) {
		// Ids are list positions, so they shift whenever mInfos changes and do not identify an
		// entry.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final ActInfo info = getItem(position);

		final ViewHolder viewHolder;

		// Inflating with the parent gives the row correct layout params, and attachToRoot is false
		// because the ListView attaches the row itself. Caching the holder in the tag lets
		// recycled rows skip findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_myactact, parent, false);
			viewHolder.vPublisher = (TextView) convertView.findViewById(R.id.vPublisher);
			viewHolder.vState = (TextView) convertView.findViewById(R.id.vState);
			viewHolder.vImg = (ImageView) convertView.findViewById(R.id.vImg);
			viewHolder.vTitle = (TextView) convertView.findViewById(R.id.vTitle);
			viewHolder.vAddress = (TextView) convertView.findViewById(R.id.vAddress);
			viewHolder.vTime = (TextView) convertView.findViewById(R.id.vTime);
			viewHolder.vLabel = (TextView) convertView.findViewById(R.id.vLabel);
			viewHolder.llItem = (LinearLayout) convertView.findViewById(R.id.llItem);
			viewHolder.vBtns = (LinearLayout) convertView.findViewById(R.id.vBtns);
			viewHolder.vUpdate = (TextView) convertView.findViewById(R.id.vUpdate);
			viewHolder.vDel = (TextView) convertView.findViewById(R.id.vDel);
			viewHolder.vDown = (TextView) convertView.findViewById(R.id.vDown);
			viewHolder.vBmList = (TextView) convertView.findViewById(R.id.vBmList);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.vPublisher.setText(info.publisher);
		// When the image URL is empty the ImageView is cleared, so a recycled row does not keep the
		// previous item's image.
		if (!from.equals("mainGroup")) {

		}
		// The state label combines both status and state, with a leading space for spacing next to
		// the preceding text.
		viewHolder.vState.setText(" " + StrUtil.getActState(info.status, info.state));
		if (!StrUtil.isEmpty(info.imgurl)) {
			// Any URL containing "http:" or "https:" is used as given; anything else is treated as a path and
			// prefixed with the image host.
			if (info.imgurl.contains("http:") || info.imgurl.contains("https:")) {
				ImageLoader.getInstance().displayImage(info.imgurl, viewHolder.vImg, options);
			} else {
				// relative paths are served from the app's image host
				ImageLoader.getInstance().displayImage("http://www.town-server.example" + info.imgurl, viewHolder.vImg, options);
			}
		} else {
			// Cancelling first stops a load still pending for the entry this recycled row showed
			// before from replacing the placeholder once it finishes.
			ImageLoader.getInstance().cancelDisplayTask(viewHolder.vImg);
			viewHolder.vImg.setImageResource(R.drawable.img_no);
		}

		viewHolder.vTitle.setText(info.title);
		viewHolder.vAddress.setText(info.address);
		// The values are joined as given, with no formatting; for example, starttime "09:00" and
		// endtime "11:00" show "09:00-11:00".
		viewHolder.vTime.setText(info.starttime + "-" + info.endtime);
		viewHolder.vLabel.setText(info.label);

		// Status 1 shows only vDown, and every other value shows update and delete. Both branches
		// set all three views because a recycled row would otherwise keep the previous entry's
		// visibility.
		if (info.status == 1) {
			viewHolder.vUpdate.setVisibility(View.GONE);
			viewHolder.vDel.setVisibility(View.GONE);
			viewHolder.vDown.setVisibility(View.VISIBLE);
		} else {
			viewHolder.vUpdate.setVisibility(View.VISIBLE);
			viewHolder.vDel.setVisibility(View.VISIBLE);
			viewHolder.vDown.setVisibility(View.GONE);
		}

		// A new listener is made on each bind so it captures this entry's info, and taps act on
		// the entry currently shown rather than the one the recycled view held before.
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.llItem:
					Intent iActDetail = new Intent(mContext, NewWebAct.class);
					JSONObject obj = new JSONObject();
					try {
						// If a put throws, the error is only printed, and the page still opens
						// with whatever keys were added before the failure.
						obj.put("id", info.actid);
						obj.put("account", SettingHelper.getAccount(mContext));
						obj.put("corpflg", SettingHelper.getCorpFlg(mContext));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The payload travels as the string extra "o", and "from" is always "public"
					// whatever this adapter's from field holds.
					iActDetail.putExtra("url", "file:///android_asset/tj/main.html").putExtra("title", "活动详情").putExtra("o", obj.toString())
							.putExtra("from", "public");
					mContext.startActivity(iActDetail);
					break;
				case R.id.vUpdate:
					Intent iUpdate = new Intent(mContext, ActUpdateAct.class);
					iUpdate.putExtra("id", info.actid);
					((Activity) mContext).startActivityForResult(iUpdate, 107);
					break;
				case R.id.vDel:
					// The adapter never changes mInfos itself, so after a removal the owner must
					// update the list and call notifyDataSetChanged.
					mFragment.onDel(info.actid);
					break;
				case R.id.vDown:
					mFragment.onDown(info.actid);
					break;
				case R.id.vBmList:
					// No extras are added, so BmListAct receives no entry id.
					Intent iBmList = new Intent(mContext, BmListAct.class);
					mContext.startActivity(iBmList);
					break;
				}
			}
		};
		viewHolder.vUpdate.setOnClickListener(onClickListener);
		viewHolder.vDel.setOnClickListener(onClickListener);
		viewHolder.vDown.setOnClickListener(onClickListener);
		viewHolder.vBmList.setOnClickListener(onClickListener);
		viewHolder.llItem.setOnClickListener(onClickListener);

		// The button row appears only when the stored corp flag equals 1 and from is "my". The
		// flag is read again on every bind.
		if (SettingHelper.getCorpFlg(HCApplication.getInstance()) == 1 && from.equals("my"))
			viewHolder.vBtns.setVisibility(View.VISIBLE);
		else
			viewHolder.vBtns.setVisibility(View.GONE);

		return convertView;
	}

	private static class ViewHolder {
		TextView vPublisher;
		TextView vState;
		ImageView vImg;
		TextView vTitle;
		TextView vAddress;
		TextView vTime;
		TextView vLabel;
		LinearLayout llItem;
		LinearLayout vBtns;
		TextView vUpdate;
		TextView vDel;
		TextView vDown;
		TextView vBmList;
	}

	/**
	 * Implemented by the adapter's owner; both methods receive the tapped entry's actid.
	 */
	public interface IActItemClick {
		void onDel(int actId);

		void onDown(int actId);
	}

}
