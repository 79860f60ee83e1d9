/*
 * Binds air tower alert messages into a list view and reuses row views through a ViewHolder tag. A
 * row shows either a firmware upgrade notice, taken straight from the item's title and detail, or
 * a reading summary built from the item's name, value, unit, level, suitable range and suggestion.
 * In both cases the icon is chosen from item.code. editState, flipped by turnEditState, only
 * controls checkbox visibility. A tap on the kqtxx block opens KqtAct for that row's device.
 * setInfos merges a new page into infos, and addInfos replaces it.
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
import com.hc.qingcaohe.act.KqtAct;
import com.hc.qingcaohe.data.DevInfo;
import com.hc.qingcaohe.data.DevList;
import com.hc.qingcaohe.data.RMsgDetail;
import com.hc.qingcaohe.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 空汽塔
 * 
 */
public class MsgAdaptert extends BaseAdapter {

	Context mContext;
	public boolean editState = false;
	AsyncImageLoader mAsyncImageLoader;

	public List<RMsgDetail> infos = new ArrayList<RMsgDetail>();
	private ArrayList<DevInfo> mInfos;

	public MsgAdaptert(Context context) {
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
	 * Same merge as the other message adapters: an empty list takes info as is; otherwise info is
	 * walked last to first and newer ids are pushed to the front.
	 */
	public void setInfos(List<RMsgDetail> info) {

		if (infos.size() == 0) {
			infos.addAll(info);
		} else {

			boolean ifAdd = true;

			for (int i = 0; i < info.size(); i++) {
				// 倒序插入
				RMsgDetail item = info.get(info.size() - 1 - i);

				// Items are skipped while their msgid is at or below the current head, until one
				// matches the head; from then on every remaining item is inserted at index 0.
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		final RMsgDetail item = infos.get(position);
		ViewHolder viewHolder;

		// item_msgt is inflated once per new row, and its views are cached in the tag for reuse.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_msgt, null);
			viewHolder.kqtxx=(LinearLayout) convertView.findViewById(R.id.kqtxx);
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
					.findViewById(R.id.vMsgImg1);

			viewHolder.tvmsgt_time = (TextView) convertView
					.findViewById(R.id.tvmsgt_time);

			viewHolder.tvmsgt_msghead = (TextView) convertView
					.findViewById(R.id.tvmsgt_msghead);

			viewHolder.tvmsgt_mitems = (TextView) convertView
					.findViewById(R.id.tvmsgt_mitems);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (!editState) {
			viewHolder.checkBox1.setVisibility(View.GONE);
		} else {
			viewHolder.checkBox1.setVisibility(View.VISIBLE);
		}

		// Check state comes from the item, so a recycled row never keeps the previous item's tick.
		viewHolder.checkBox1.setChecked(item.isCheck);

		viewHolder.tvTitle.setText(item.msgTitle);

		if (TextUtils.isEmpty(item.getMsgContent())) {
			viewHolder.tvContext.setVisibility(View.GONE);
		} else {
			viewHolder.tvContext.setVisibility(View.VISIBLE);
			viewHolder.tvContext.setText(item.getMsgContent());
		}

		viewHolder.tvDate.setText(item.msgDate);

		// This checkbox is the only way to change isCheck from a row here, since no click listener
		// is set on llMsg.
		viewHolder.checkBox1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBox ckb = (CheckBox) v;
				item.isCheck = ckb.isChecked();
				notifyDataSetChanged();
			}
		});
		mAsyncImageLoader = new AsyncImageLoader();

		String msgText;
		// Titles that contain the air tower firmware upgrade phrase show the title and detail as
		// sent. msgTitle must be non-null for this check.
		if(item.msgTitle.contains("空气塔固件升级")){
			viewHolder.tvmsgt_time.setText(item.fchhtime);
			viewHolder.tvmsgt_msghead.setText(item.msgTitle);
			viewHolder.tvmsgt_mitems.setText(item.msgDetail);
			viewHolder.vMsgImg.setImageResource(StrUtil.getImg(item.code));
		}
		else {
			
			// Example: name PM2.5, val 35, unit ug/m3, lvl 良, std 0-75 and suggest S give
			// PM2.5浓度为,35ug/m3,良,适宜范围0-75,S, shown under item.msghead. Any null field is printed
			// as the text null.
			msgText = item.name + 
					"浓度为," + item.val + item.unit + "," + item.lvl
					+ ",适宜范围" + item.std + "," + item.suggest;
			viewHolder.tvmsgt_time.setText(item.fchhtime);
			viewHolder.tvmsgt_msghead.setText(item.msghead);
			viewHolder.tvmsgt_mitems.setText(msgText);
			viewHolder.vMsgImg.setImageResource(StrUtil.getImg(item.code));
		}
		
		
		// The listener keeps only the position and reads infos when tapped, so it uses whatever
		// item sits at that index at click time.
		viewHolder.kqtxx.setOnClickListener(new onClicks(position));
		return convertView;
	}
	/**
	 * On click, opens KqtAct with the row's deviceNo under devcode and the devs list of the
	 * DevList this listener creates under list.
	 */
	public class onClicks implements OnClickListener{
		private int pos;
		public onClicks(int pos){
			this.pos=pos;
		}
		DevList devList=new DevList();
		
		@Override
		public void onClick(View v) {
			Intent intent=new Intent(mContext,KqtAct.class);
			intent.putExtra("devcode", infos.get(pos).deviceNo);
			intent.putParcelableArrayListExtra("list", devList.devs);
			mContext.startActivity(intent);
		}
		
	}

	private class ViewHolder {
		LinearLayout llMsg,kqtxx;
		CheckBox checkBox1;
		TextView tvTitle;
		TextView tvContext;
		TextView tvDate;
		AsyncImageLoader mAsyncImageLoader;
		ImageView vMsgImg;

		TextView tvmsgt_time;
		TextView tvmsgt_msghead;
		TextView tvmsgt_mitems;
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
		// Clears every item's check flag, then refreshes so that all checkboxes show unchecked.
		for (RMsgDetail mInfo : infos) {
			mInfo.isCheck = false;
		}
		notifyDataSetChanged();
	}
}
