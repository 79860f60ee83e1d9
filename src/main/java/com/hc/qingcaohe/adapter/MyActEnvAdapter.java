/*
 * Binds watch entries to plain text rows that show the address, the content, and a state line made
 * from StrUtil.getEnvState followed by a follow-up count. Rows are recycled through a ViewHolder
 * kept in the view tag, and no click handling is attached.
 */
package com.hc.qingcaohe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hc.qingcaohe.AsyncImageLoader;
import com.hc.qingcaohe.R;
import com.hc.qingcaohe.data.WatchInfo;
import com.hc.qingcaohe.utils.StrUtil;

import java.util.List;

public class MyActEnvAdapter extends BaseAdapter {
	private final LayoutInflater mInflater;
	private final List<WatchInfo> mInfos;
	private final Context mContext;
	AsyncImageLoader mAsyncImageLoader;

	public MyActEnvAdapter(Context context, List<WatchInfo> infos) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInfos = infos;
		mContext = context;
		mAsyncImageLoader = new AsyncImageLoader();
	}

	public int getCount() {
		return mInfos.size();
	}

	public WatchInfo getItem(int position) {
		return mInfos.get(position);
	}

	public long getItemId(int position) {
		// The position is used as the id, so ids shift whenever the list changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final WatchInfo info = getItem(position);

		final ViewHolder viewHolder;

		// Only a freshly inflated row looks up its three views; recycled rows take them from the
		// tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_myactenv, parent, false);
			viewHolder.vAddress = (TextView) convertView.findViewById(R.id.vAddress);
			viewHolder.vContent = (TextView) convertView.findViewById(R.id.vContent);
			viewHolder.vState = (TextView) convertView.findViewById(R.id.vState);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.vAddress.setText(info.address);
		viewHolder.vContent.setText(info.content);
		// If getEnvState returns S and fuc is 3, the row shows "S 跟进数：3".
		viewHolder.vState.setText(StrUtil.getEnvState(info.state)+" 跟进数："+info.fuc);

		return convertView;
	}

	private static class ViewHolder {
		TextView vAddress;
		TextView vContent;
		TextView vState;
	}

}
