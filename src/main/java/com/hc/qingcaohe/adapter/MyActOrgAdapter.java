/*
 * Shows organization rows with a rounded image, name, leader, member count, a label line, an intro
 * and a nested list of the organization's activity titles. getView recycles rows through a
 * ViewHolder tag and rebuilds the nested list on every bind. A URL without "http:" or "https:" is
 * prefixed with the image host, and an empty URL shows a placeholder. Tapping a row opens
 * PersonOtherAct2 with the organization's id.
 */
package com.hc.qingcaohe.adapter;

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
import com.hc.qingcaohe.R;
import com.hc.qingcaohe.act.PersonOtherAct2;
import com.hc.qingcaohe.data.ActInfo;
import com.hc.qingcaohe.data.OrgInfo;
import com.hc.qingcaohe.utils.StrUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class MyActOrgAdapter extends BaseAdapter {
	private final LayoutInflater mInflater;
	private final List<OrgInfo> mInfos;
	private final Context mContext;
	AsyncImageLoader mAsyncImageLoader;
	DisplayImageOptions options;

	public MyActOrgAdapter(Context context, List<OrgInfo> infos) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInfos = infos;
		mContext = context;

		mAsyncImageLoader = new AsyncImageLoader();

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

		// The holder caches all eight views so recycled rows skip findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_myactorg, parent, false);
			viewHolder.llItem = (LinearLayout) convertView.findViewById(R.id.llItem);
			viewHolder.vImg = (ImageView) convertView.findViewById(R.id.vImg);
			viewHolder.vName = (TextView) convertView.findViewById(R.id.vName);
			viewHolder.vLeadername = (TextView) convertView.findViewById(R.id.vLeadername);
			viewHolder.vMembercount = (TextView) convertView.findViewById(R.id.vMembercount);
			viewHolder.vLabel = (TextView) convertView.findViewById(R.id.vLabel);
			viewHolder.vIntro = (TextView) convertView.findViewById(R.id.vIntro);
			viewHolder.vActs = (LinearLayout) convertView.findViewById(R.id.vActs);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// An empty URL shows the fallback image instead of the recycled ImageView's old one.
		if (!StrUtil.isEmpty(info.imgurl)) {
			if (info.imgurl.contains("http:") || info.imgurl.contains("https:")) {
				ImageLoader.getInstance().displayImage(info.imgurl, viewHolder.vImg, options);
			} else {
				// relative paths are served from the app's image host
				ImageLoader.getInstance().displayImage("http://www.town-server.example" + info.imgurl, viewHolder.vImg, options);
			}
		} else {
			// Cancelling stops a pending load for the row's previous entry from overwriting the
			// placeholder.
			ImageLoader.getInstance().cancelDisplayTask(viewHolder.vImg);
			viewHolder.vImg.setImageResource(R.drawable.img_no);
		}

		viewHolder.vName.setText(info.orgname);
		viewHolder.vLeadername.setText("负责人：" + info.leadername);
		viewHolder.vMembercount.setText("成员：" + info.membercount);
		// Each label is followed by a tab, so ["a","b"] gives "标签：a\tb\t" with the trailing tab
		// kept. An empty list shows only the prefix, and labels must not be null.
		String label = "标签：";
		for (String i : info.labels) {
			label += i + "\t";
		}
		viewHolder.vLabel.setText(label);
		viewHolder.vIntro.setText(info.intro);

		// A recycled row still holds the previous entry's act views, so without this the titles
		// would pile up across binds.
		viewHolder.vActs.removeAllViews();
		for (ActInfo entry : info.acts) {
			// These child views are inflated fresh on every bind and never recycled, so the cost
			// grows with the number of acts. They are added to vActs rather than attached to
			// parent.
			View v = mInflater.inflate(R.layout.item_myactorg_act, parent, false);
			TextView tvName = (TextView) v.findViewById(R.id.vName);
			tvName.setText(entry.title);
			viewHolder.vActs.addView(v);
		}

		// A new listener is made on each bind so it captures this entry's id and not the one the
		// recycled row showed before.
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
		// Only the row container reacts to taps; the nested act views have no listener.
		viewHolder.llItem.setOnClickListener(onClickListener);

		return convertView;
	}

	private static class ViewHolder {
		LinearLayout llItem;
		ImageView vImg;
		TextView vName;
		TextView vLeadername;
		TextView vMembercount;
		TextView vLabel;
		TextView vIntro;
		LinearLayout vActs;
	}

}
