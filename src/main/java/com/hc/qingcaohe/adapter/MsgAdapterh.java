/*
 * Binds message rows into a list view and reuses row views through a ViewHolder tag. Each row
 * shows a title, an optional body, a date, a time, detail text and a round avatar. setInfos merges
 * a newly fetched page into the public infos list, while addInfos replaces the list outright. The
 * editState flag, flipped by turnEditState, decides on each bind whether checkboxes show and
 * whether a row tap toggles the item's isCheck flag or opens MessageDetailAct. Check state lives
 * on the items, so selectAll and cancelAll change it for every row.
 */
package com.hc.qingcaohe.adapter;

import android.content.Context;
import android.content.Intent;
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

import java.util.ArrayList;
import java.util.List;

public class MsgAdapterh extends BaseAdapter {

	Context mContext;
	public boolean editState = false;

	public List<RMsgDetail> infos = new ArrayList<RMsgDetail>();

	public MsgAdapterh(Context context) {
		mContext = context;

	}

	private void setEditState(boolean editstate) {
		this.editState = editstate;
	}

	public void turnEditState() {
		if (editState) {
			setEditState(false);
		} else {
			setEditState(true);
		}

	}

	/**
	 * An empty list simply takes all of info. Otherwise info is expected newest first and is
	 * walked from its last element toward its first, inserting items at the front.
	 */
	public void setInfos(List<RMsgDetail> info) {

		if (infos.size() == 0) {
			infos.addAll(info);
		} else {

			boolean ifAdd = true;

			for (int i = 0; i < info.size(); i++) {
				// 倒序插入
				RMsgDetail item = info.get(info.size() - 1 - i);

				// Items whose msgid is not above the head are skipped until one equals the head's
				// msgid; after that ifAdd stays false and each remaining item goes to the front.
				// Example: head 5 and info [7,6,5,4] skip 4, match 5, then insert 6 and 7, giving
				// 7,6,5. With [8,6,3], 3 is skipped, 6 is inserted, and 8 is compared with the new
				// head 6.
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
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final RMsgDetail item = infos.get(position);
		ViewHolder viewHolder;

		// Rows inflate item_msgh once and keep their child views in the tag, so each view below is
		// reset on every bind.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_msgh, null);
			viewHolder.llMsg = (LinearLayout) convertView
					.findViewById(R.id.llMsg);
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

			viewHolder.tvTime = (TextView) convertView
					.findViewById(R.id.tvmsgh_time);

			viewHolder.tvContent = (TextView) convertView
					.findViewById(R.id.tvmsgh_con);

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

		viewHolder.tvDate.setText(item.msgDate);

		// Attached again on each bind so the closure refers to the item this recycled row
		// currently shows.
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

				// In edit mode a row tap toggles isCheck like the checkbox does; otherwise it
				// opens MessageDetailAct with the item under msginfo and fromList 0.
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
		// A new AsyncImageLoader is created on each bind and given vMsgImg, item.url and header_no
		// as the fallback drawable for a round image.
		viewHolder.mAsyncImageLoader = new AsyncImageLoader();

		viewHolder.tvTime.setText(item.fchhtime);

		viewHolder.tvContent.setText(item.msgDetail);

		viewHolder.mAsyncImageLoader.showRoundImageAsyn(viewHolder.vMsgImg,
				item.url, R.drawable.header_no);

		return convertView;
	}

	private class ViewHolder {

		LinearLayout llMsg;
		CheckBox checkBox1;

		TextView tvTitle;
		TextView tvContext;

		TextView tvDate;
		AsyncImageLoader mAsyncImageLoader;

		ImageView vMsgImg;

		TextView tvTime;
		TextView tvContent;
	}

	/**
	 * 全选反选
	 */
	public void selectAll() {
		// Sets every item checked and refreshes the list once.
		for (RMsgDetail mInfo : infos) {
			mInfo.isCheck = true;
		}
		notifyDataSetChanged();
	}

	public void cancelAll() {
		for (RMsgDetail mInfo : infos) {
			mInfo.isCheck = false;
		}
		notifyDataSetChanged();
	}
}
