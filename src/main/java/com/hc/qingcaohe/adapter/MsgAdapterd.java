/*
 * Binds message rows into a list view. Each row has a title, an optional body, the sender name, a
 * date, a reply comment, a reply image and a round avatar. Callers fill the public infos list
 * through setInfos or addInfos, and getView reads it by position, reusing row views through a
 * ViewHolder stored as the view's tag. The shared editState flag, flipped by turnEditState,
 * decides on each bind whether the checkbox shows and whether tapping a row toggles its isCheck
 * flag or opens MessageDetailAct. Check state lives on the RMsgDetail items, so it survives row
 * recycling, and selectAll and cancelAll change it in bulk.
 */
package com.hc.qingcaohe.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hc.qingcaohe.AsyncImageLoader;
import com.hc.qingcaohe.R;
import com.hc.qingcaohe.act.MessageDetailAct;
import com.hc.qingcaohe.data.RMsgDetail;
import com.hc.qingcaohe.utils.StrUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class MsgAdapterd extends BaseAdapter {

	Context mContext;
	/**
	 * Read by getView and by the row click listener at click time, so a change shows on screen
	 * only once rows are rebound.
	 */
	public boolean editState = false;
	AsyncImageLoader mAsyncImageLoader;

	/**
	 * Holds the rows in display order, with position 0 as the top row; getCount, getItem and
	 * getView all index straight into it.
	 */
	public List<RMsgDetail> infos = new ArrayList<RMsgDetail>();
	DisplayImageOptions options;

	public MsgAdapterd(Context context) {
		mContext = context;
		// Every image load in this adapter uses these options: img_no while loading, header_no2 on
		// failure, memory and disk caching, a corner radius of 100 px, and RGB_565 bitmaps, which
		// use 2 bytes per pixel instead of 4.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_no)
				.showImageOnFail(R.drawable.header_no2).cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(100))
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	private void setEditState(boolean editstate) {
		this.editState = editstate;
	}

	/**
	 * Flips editState without calling notifyDataSetChanged, so visible rows keep their old
	 * checkbox visibility until the adapter is refreshed.
	 */
	public void turnEditState() {
		if (editState) {
			setEditState(false);
		} else {
			setEditState(true);
		}

	}

	public void setInfos(List<RMsgDetail> info) {

		// After this clear the size check below finds an empty list, so the call copies info in
		// its given order, just as addInfos does.
		infos.clear();

		if (infos.size() == 0) {
			infos.addAll(info);
		} else {

			boolean ifAdd = true;

			for (int i = 0; i < info.size(); i++) {
				// 倒序插入
				RMsgDetail item = info.get(info.size() - 1 - i);

				if (ifAdd && (item.msgid <= infos.get(0).msgid)) {
					if (item.msgid == infos.get(0).msgid) {
						ifAdd = false;
					}
				} else {
					infos.add(0, item);
				}
			}
		}
	}

	public void addInfos(List<RMsgDetail> info) {

		infos.clear();
		infos.addAll(info);
	}

	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so the list cannot tell rows apart by id.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final RMsgDetail item = infos.get(position);
		ViewHolder viewHolder;

		// A new row inflates item_msgd once and caches its child views in a ViewHolder tag.
		// Recycled rows reuse that holder, so every view below is set again on each bind to avoid
		// showing a previous item's data.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_msgd, null);
			viewHolder.llMsg = (LinearLayout) convertView
					.findViewById(R.id.llMsg);
			viewHolder.llComment = (LinearLayout) convertView
					.findViewById(R.id.llComment);

			viewHolder.tvTitle = (TextView) convertView
					.findViewById(R.id.tvtitle);
			viewHolder.tvContext = (TextView) convertView
					.findViewById(R.id.tvcontent);
			viewHolder.tvDate = (TextView) convertView
					.findViewById(R.id.tvdate);
			viewHolder.checkBox1 = (CheckBox) convertView
					.findViewById(R.id.checkBox1);

			viewHolder.vMsgImg = (ImageView) convertView
					.findViewById(R.id.vMsgImg);

			viewHolder.ivMsgImg = (ImageView) convertView
					.findViewById(R.id.ivMsgImg);

			viewHolder.tvName = (TextView) convertView
					.findViewById(R.id.tvName);
			viewHolder.tvContent = (TextView) convertView
					.findViewById(R.id.tvContent);
			viewHolder.tvComment = (TextView) convertView
					.findViewById(R.id.tvComment);

			viewHolder.tvfchhtime = (TextView) convertView
					.findViewById(R.id.tvfchhtime);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (!editState) {
			viewHolder.checkBox1.setVisibility(View.GONE);
		} else {
			viewHolder.checkBox1.setVisibility(View.VISIBLE);
		}

		// 设置状态

		viewHolder.checkBox1.setChecked(item.isCheck);

		// 设置内容
		viewHolder.tvTitle.setText(item.msgTitle);

		if (TextUtils.isEmpty(item.getMsgContent())) {
			viewHolder.tvContext.setVisibility(View.GONE);
		} else {
			viewHolder.tvContext.setVisibility(View.VISIBLE);
			viewHolder.tvContext.setText(item.getMsgContent());
		}

		// Listeners are attached again on every bind so that each closure captures the item this
		// recycled row now shows, not the item it was first made for.
		viewHolder.checkBox1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBox ckb = (CheckBox) v;
				item.isCheck = ckb.isChecked();
				notifyDataSetChanged();
			}
		});

		viewHolder.llMsg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				// In edit mode a tap anywhere on the row toggles the same isCheck flag that the
				// checkbox sets. Otherwise the tap opens MessageDetailAct with the item under
				// msginfo and fromList set to 0.
				if (editState) {
					item.isCheck = !item.isCheck;
					notifyDataSetChanged();
				} else {
					// 跳转到留言详细页面
					Intent intent = new Intent();
					intent.setClass(mContext, MessageDetailAct.class);
					intent.putExtra("msginfo", item);
					intent.putExtra("fromList", 0);
					mContext.startActivity(intent);
				}

			}
		});
		viewHolder.mAsyncImageLoader = new AsyncImageLoader();

		viewHolder.tvContent.setText(item.msgDetail);
		viewHolder.tvfchhtime.setText(item.fchhtime);
		viewHolder.tvName.setText(item.nickname);
		viewHolder.tvDate.setText(item.msgDate);

		// comment and cmtImg are compared with equals, so both must be non-null. An empty comment
		// hides the whole comment block.
		if (item.comment.equals("")) {
			viewHolder.llComment.setVisibility(View.GONE);
		} else {
			viewHolder.tvComment.setText(item.comment);
			viewHolder.llComment.setVisibility(View.VISIBLE);

		}

		if (item.cmtImg.equals("")) {
			viewHolder.ivMsgImg.setVisibility(View.GONE);
		} else {
			viewHolder.ivMsgImg.setVisibility(View.VISIBLE);

			// The bare host value is treated as "no image". The view stays visible but is
			// cleared.
			if (!StrUtil.isEmpty(item.cmtImg)
					&& !item.cmtImg.equals("http://www.town.example")) {

				// A value that contains http: or https: anywhere is loaded as it stands. Any other
				// value is treated as a relative path and appended to the host string before
				// loading.
				if (item.cmtImg.contains("http:") || item.cmtImg.contains("https:")) {
					ImageLoader.getInstance().displayImage(item.cmtImg,
							viewHolder.ivMsgImg, options);
				} else {
					ImageLoader.getInstance().displayImage(
							"http://www.town.example" + item.cmtImg,
							viewHolder.ivMsgImg, options);
				}
			} else {
				ImageLoader.getInstance().displayImage(null,
						viewHolder.ivMsgImg, options);
			}

		}

		// When userImg is empty no load is started and the avatar is cleared.
		if (!StrUtil.isEmpty(item.userImg)) {

			if (item.userImg.contains("http:") || item.userImg.contains("https:")) {
				ImageLoader.getInstance().displayImage(item.userImg,
						viewHolder.vMsgImg, options);
			} else {
				ImageLoader.getInstance().displayImage(
						"http://www.town.example" + item.userImg,
						viewHolder.vMsgImg, options);
			}
		} else {
			// Cancelling first stops a load still pending from this recycled view's previous item
			// from later replacing the default header_no avatar.
			ImageLoader.getInstance().cancelDisplayTask(viewHolder.vMsgImg);
			viewHolder.vMsgImg.setImageResource(R.drawable.header_no);
		}

		return convertView;
	}

	private class ViewHolder {

		LinearLayout llMsg;
		LinearLayout llComment;
		CheckBox checkBox1;

		TextView tvTitle;
		TextView tvContext;

		TextView tvDate;
		AsyncImageLoader mAsyncImageLoader;

		ImageView vMsgImg;
		ImageView ivMsgImg;

		TextView tvName;
		TextView tvContent;

		TextView tvComment;

		TextView tvfchhtime;
	}

	/**
	 * 全选反选
	 */
	public void selectAll() {
		// Marks every item checked and refreshes once, so all visible checkboxes update together.
		for (RMsgDetail mInfo : infos) {
			mInfo.isCheck = true;
		}
		notifyDataSetChanged();
	}

	public void cancelAll() {
		// Clears the check flag on every item, whether or not edit mode is on.
		for (RMsgDetail mInfo : infos) {
			mInfo.isCheck = false;
		}
		notifyDataSetChanged();
	}
}
