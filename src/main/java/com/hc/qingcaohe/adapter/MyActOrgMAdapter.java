/*
 * Binds organization entries to rows showing the name, a contact value and a sex label, and opens
 * PersonOtherAct2 with the entry's id when a row is tapped. Rows are recycled through a ViewHolder
 * kept in the view tag, and a new click listener is made on each bind so it captures the current
 * entry.
 */
package com.hc.qingcaohe.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hc.qingcaohe.AsyncImageLoader;
import com.hc.qingcaohe.R;
import com.hc.qingcaohe.act.PersonOtherAct2;
import com.hc.qingcaohe.data.OrgInfo;

import java.util.List;

public class MyActOrgMAdapter extends BaseAdapter {
	private final LayoutInflater mInflater;
	private final List<OrgInfo> mInfos;
	private final Context mContext;
	AsyncImageLoader mAsyncImageLoader;

	public MyActOrgMAdapter(Context context, List<OrgInfo> infos) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInfos = infos;
		mContext = context;
		mAsyncImageLoader = new AsyncImageLoader();
	}

	public int getCount() {
		return mInfos.size();
	}

	public OrgInfo getItem(int position) {
		return mInfos.get(position);
	}

	public long getItemId(int position) {
		// The position is used as the id, so ids shift whenever the list changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final OrgInfo info = getItem(position);

		final ViewHolder viewHolder;

		// Only a new row looks up its views; recycled rows reuse the cached holder.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_myactorgm, parent, false);
			viewHolder.llItem = (LinearLayout) convertView.findViewById(R.id.llItem);
			viewHolder.vName = (TextView) convertView.findViewById(R.id.vName);
			viewHolder.vPhone = (TextView) convertView.findViewById(R.id.vPhone);
			viewHolder.vSex = (TextView) convertView.findViewById(R.id.vSex);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.vName.setText(info.orgname);
		// The connect field is shown as given, with no formatting.
		viewHolder.vPhone.setText(info.connect);
		// Only 0 shows 男; any other value shows 女.
		viewHolder.vSex.setText(info.sex == 0 ? "男" : "女");

		// Built per bind so the id comes from the entry now shown, not from the one the recycled
		// row displayed earlier.
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.llItem:
					Intent i = new Intent(mContext, PersonOtherAct2.class);
					i.putExtra("id", info.id);
					mContext.startActivity(i);
					break;
				}
			}
		};
		viewHolder.llItem.setOnClickListener(onClickListener);

		return convertView;
	}

	private static class ViewHolder {
		LinearLayout llItem;
		TextView vName;
		TextView vPhone;
		TextView vSex;
	}

}
