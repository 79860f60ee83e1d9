/*
 * Adapter over a list of DynamicInfo entries. getView inflates or recycles an item_myactper row,
 * caches its two text views in a ViewHolder, and returns the row without writing any entry data
 * into it.
 */
package com.hc.qingcaohe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hc.qingcaohe.R;
import com.hc.qingcaohe.data.DynamicInfo;

import java.util.List;

public class MyActPerAdapter extends BaseAdapter {
	private final LayoutInflater mInflater;
	private final List<DynamicInfo> mInfos;
	private final Context mContext;

	public MyActPerAdapter(Context context, List<DynamicInfo> infos) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInfos = infos;
		mContext = context;
	}

	public int getCount() {
		return mInfos.size();
	}

	public DynamicInfo getItem(int position) {
		return mInfos.get(position);
	}

	public long getItemId(int position) {
		// The position is used as the id, so ids shift whenever the list changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final DynamicInfo info = getItem(position);

		final ViewHolder viewHolder;

		// A new row is inflated without attaching it, because the list attaches it; later binds
		// reuse the holder from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_myactper, parent, false);
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		return convertView;
	}

	private static class ViewHolder {
		TextView tvName;
		TextView tvTitle;
	}

}
