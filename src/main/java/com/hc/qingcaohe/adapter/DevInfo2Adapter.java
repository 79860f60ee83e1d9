/*
 * Binds an ArrayList of DevInfo into two kinds of row. showType 0 is a device row with code, name,
 * status, setting controls that depend on the bind type, an info toggle and delete. showType 1 is
 * a title row whose llItem is hidden. Row actions are forwarded to the context cast to IDevItem,
 * and delete first passes through an AlertDialogUtils confirmation. Tapping a device's
 * dev_layout_click area starts KqtAct with that device's code and the whole list as extras. The
 * info toggle flips open on the shared DevInfo object itself.
 */
package com.hc.qingcaohe.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.hc.qingcaohe.act.KqtAct;
import com.hc.qingcaohe.data.DevInfo;
import com.hc.qingcaohe.data.DevList;
import com.hc.qingcaohe.utils.AlertDialogUtils;

import java.util.ArrayList;

public class DevInfo2Adapter extends BaseAdapter {

	private final LayoutInflater mInflater;
	/**
	 * Declared as ArrayList because putParcelableArrayListExtra in onClicks takes an ArrayList of
	 * Parcelable values.
	 */
	private final ArrayList<DevInfo> mInfos;
	private final Context mContext;
	/**
	 * Not final: it is built in the constructor and rebuilt by the delete handler if it is ever
	 * null.
	 */
	private AlertDialogUtils mAlertDialogUtils;

	public DevInfo2Adapter(Context context, ArrayList<DevInfo> infos) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final DevInfo info = getItem(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			if (info.showType == 0) {

				convertView = mInflater.inflate(R.layout.item_devlist2, parent,
						false);

				viewHolder.ivInfo = (ImageView) convertView
						.findViewById(R.id.ivInfo);
				viewHolder.ivNow = (ImageView) convertView
						.findViewById(R.id.ivNow);
				viewHolder.tv_state = (TextView) convertView
						.findViewById(R.id.tv_state);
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
				viewHolder.clicklayout = (LinearLayout) convertView
						.findViewById(R.id.dev_layout_click);

				viewHolder.tvMenu = (TextView) convertView
						.findViewById(R.id.tvMenu);
				viewHolder.tvDel = (TextView) convertView
						.findViewById(R.id.tvDel);
				viewHolder.tvSetting = (TextView) convertView
						.findViewById(R.id.tvSetting);

				viewHolder.llDel = (LinearLayout) convertView
						.findViewById(R.id.llDel);
				viewHolder.llSetting = (LinearLayout) convertView
						.findViewById(R.id.llSetting);
				viewHolder.llSetting1 = (ImageView) convertView
						.findViewById(R.id.llSetting1);
				viewHolder.kqt_bar_img = (ImageView) convertView
						.findViewById(R.id.kqt_bar_img);
				viewHolder.kqt_bar_img1 = (ImageView) convertView
						.findViewById(R.id.kqt_bar_img1);
				

			} else if (info.showType == 1) {
				convertView = mInflater.inflate(R.layout.item_devlisttitle,
						parent, false);

				viewHolder.llItem = (LinearLayout) convertView
						.findViewById(R.id.llItem);
				viewHolder.tvShowTitle = (TextView) convertView
						.findViewById(R.id.tvShowTitle);
			}

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (info.showType == 0) {

			

			// A tap on the row body hands the whole DevInfo to onItemClick.
			viewHolder.rlItem2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					((IDevItem) mContext).onItemClick(info);

				}
			});

			viewHolder.tvDevNo.setText("设备编号 : " + info.devcode);
			viewHolder.tvDevName.setText(info.devname);

			// groupType 1 gets the setting label "设置", and any other value gets "添加".
			if (info.groupType == 1) {
				viewHolder.tvSetting.setText("设置");
			} else {
				viewHolder.tvSetting.setText("添加");
			}
			// A status is set only when isonline is 0 with normal "1" (kqt_icon1), isonline is 0
			// with normal "0" (kqt_icon3), or isonline is 1 (kqt_icon2). Any other mix keeps the
			// recycled row's old text and icon.
			if ("1".equals(info.getNormal()) && info.isonline==0 ) {
				viewHolder.tv_state.setText("正常");
				viewHolder.kqt_bar_img1.setImageResource(R.drawable.kqt_icon1);
			}else if ("0".equals(info.getNormal()) && info.isonline==0) {
				viewHolder.tv_state.setText("异常");
				viewHolder.kqt_bar_img1.setImageResource(R.drawable.kqt_icon3);
			}else if(info.isonline==1){
				viewHolder.tv_state.setText("离线");
				viewHolder.kqt_bar_img1.setImageResource(R.drawable.kqt_icon2);
			}

			// bindType must be non-null here. "2" hides both setting views and uses kqt_bar_s; any
			// other value shows them with kqt_bar_j.
			if (info.bindType.equals("2")) {
				viewHolder.llSetting1.setVisibility(View.GONE);
				viewHolder.llSetting.setVisibility(View.GONE);
				viewHolder.kqt_bar_img.setImageResource(R.drawable.kqt_bar_s);
			} else {
				viewHolder.llSetting1.setVisibility(View.VISIBLE);
				viewHolder.llSetting.setVisibility(View.VISIBLE);
				viewHolder.kqt_bar_img.setImageResource(R.drawable.kqt_bar_j);

			}

			viewHolder.ivInfo.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The flag is flipped on the list's own DevInfo, so it survives rebinding, and
					// the new value is reported with the position.
					info.open = !info.open;
					((IDevItem) mContext).onItemInfoClick(position, info.open);
				}
			});
			// The setting area passes this row's DevInfo to onDevSet.
			viewHolder.llSetting.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					((IDevItem) mContext).onDevSet(info);
				}
			});

			viewHolder.llDel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mAlertDialogUtils == null) {
						mAlertDialogUtils = new AlertDialogUtils(mContext,
								mInflater);
					}
					// The shared dialog's labels and left-button action are set anew on every
					// delete tap, so it always refers to the tapped device.
					mAlertDialogUtils.setLeftText("删除");
					mAlertDialogUtils.setRightText("取消");
					mAlertDialogUtils.setTitleText("确认删除");
					DevList  devlist=new DevList();
					// In both branches the left button closes the dialog and calls onDevDel; when
					// the size is 1 or less it then also starts KqtAct.
					if(devlist.devs.size()>1){
						 mAlertDialogUtils.setLeftClick(new  View.OnClickListener(){
								@Override
								public void onClick(View arg0) {
									mAlertDialogUtils.stopDialog();
									((IDevItem) mContext).onDevDel(info);
						
								}
							});
					}else if(devlist.devs.size()<=1){
						 mAlertDialogUtils.setLeftClick(new  View.OnClickListener(){
								@Override
								public void onClick(View arg0) {
									mAlertDialogUtils.stopDialog();
									((IDevItem) mContext).onDevDel(info);
									Intent i=new Intent(mContext,KqtAct.class);
									
									mContext.startActivity(i);
						
								}
							});
					}
					
					// Shown only after the left-button action is in place.
					mAlertDialogUtils.showDialog();
				}
			});
		} else if (info.showType == 1) {

			viewHolder.tvShowTitle.setText(info.showTitle);

			// Title rows hide llItem, leaving only the title text visible.
			viewHolder.llItem.setVisibility(View.GONE);
		}
		// title rows have no click layout
		if (viewHolder.clicklayout != null) {
			// A new onClicks is attached on each bind, so it holds the position of the row now
			// shown.
			viewHolder.clicklayout.setOnClickListener(new onClicks(position));
		}
		return convertView;
	}

	private static class ViewHolder {
		// title
		LinearLayout llItem;
		TextView tvShowTitle;
		// item
		ImageView ivInfo;
		ImageView ivNow;
		TextView tv_state;
		TextView tvNow;
		RelativeLayout rlItem2;
		TextView tvDevNo;
		TextView tvDevName;

		TextView tvMenu;
		TextView tvDel;
		TextView tvSetting;

		LinearLayout llMenu;
		LinearLayout llDel;
		LinearLayout llSetting;
		ImageView llSetting1;
		ImageView kqt_bar_img;
		ImageView kqt_bar_img1;
		LinearLayout clicklayout;
	}

	/**
	 * Reads mInfos at tap time using the stored position, so the list must still hold an entry
	 * there. If items shifted after the bind, the devcode sent is that of the item now at pos.
	 */
	public class onClicks implements OnClickListener {
		private int pos;

		public onClicks(int position) {
			this.pos = position;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext, KqtAct.class);
			intent.putExtra("devcode", mInfos.get(pos).devcode);
			// The whole list travels with the intent, so every DevInfo in it must be Parcelable.
			intent.putParcelableArrayListExtra("list", mInfos);
			mContext.startActivity(intent);

		}
	}

}
