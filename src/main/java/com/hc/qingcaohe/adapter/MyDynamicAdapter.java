/*
 * Binds a list of DynamicInfo records to list rows, reusing inflated rows through a ViewHolder
 * kept in each row's tag. getView fills the avatar, time, name with a type label, content, comment
 * count and first picture, loading remote images through the shared Universal Image Loader
 * instance with options built once in the constructor. Each bind attaches a new click listener
 * that captures that row's record. The avatar and name open one of two profile screens, depending
 * on whether the author is the signed-in user. The row body opens NewWebAct with a JSON payload
 * chosen by the record type.
 */
package com.hc.qingcaohe.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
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
import com.hc.qingcaohe.act.NewWebAct;
import com.hc.qingcaohe.act.PersonAct2;
import com.hc.qingcaohe.act.PersonOtherAct2;
import com.hc.qingcaohe.data.DynamicInfo;
import com.hc.qingcaohe.ui.CircularImage;
import com.hc.qingcaohe.utils.SettingHelper;
import com.hc.qingcaohe.utils.StrUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyDynamicAdapter extends BaseAdapter {

	private final LayoutInflater mInflater;
	/**
	 * Stored by reference, so getCount and getItem read the caller's list live; after changing it
	 * the caller must call notifyDataSetChanged.
	 */
	private final List<DynamicInfo> mInfos;
	private final Context mContext;
	 AsyncImageLoader mAsyncImageLoader;

	 /**
	  * Shared by the avatar and the row picture: img_no while loading, header_no2 on failure,
	  * memory and disk caching, a 100 px corner radius, and RGB_565 decoding, which drops alpha
	  * and uses 2 bytes per pixel instead of 4.
	  */
	 DisplayImageOptions options;

	public MyDynamicAdapter(Context context, List<DynamicInfo> infos) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInfos = infos;
		mContext=context;
		mAsyncImageLoader=new AsyncImageLoader();
		
		
		
		//显示图片的配置
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_no)
				.showImageOnFail(R.drawable.header_no2)
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(100))
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	public int getCount() {
		return mInfos.size();
	}

	public DynamicInfo getItem(int position) {
		return mInfos.get(position);
	}

	/**
	 * The position doubles as the id, so ids shift when entries are inserted or removed.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final DynamicInfo info = getItem(position);
		ViewHolder viewHolder;
		// A null convertView means no recycled row is available: inflate with attachToRoot false,
		// because the list attaches the row itself, and cache the child lookups in a holder stored
		// as the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_mydynamic, parent,
					false);
			viewHolder.vTime = (TextView) convertView.findViewById(R.id.vTime);
			viewHolder.vHeader = (CircularImage) convertView.findViewById(R.id.vHeader);
			viewHolder.vName = (TextView) convertView.findViewById(R.id.vName);
			viewHolder.vContent = (TextView) convertView
					.findViewById(R.id.vContent);
			viewHolder.vImg = (ImageView) convertView.findViewById(R.id.vImg);
			viewHolder.vCC = (TextView) convertView.findViewById(R.id.vCC);
			viewHolder.llItem =(LinearLayout) convertView.findViewById(R.id.llItem);
			
			convertView.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) convertView.getTag();
		
		ImageLoader.getInstance().displayImage(info.face, viewHolder.vHeader,options);
		
		viewHolder.vTime.setText(info.castTime);
		// The label comes from StrUtil.getDyncText(type) and is joined to the name with a single
		// space.
		viewHolder.vName.setText(info.name+" "+StrUtil.getDyncText(info.type));
		viewHolder.vContent.setText(info.content);
		// Concatenating with an empty string passes text; an int passed to setText would be taken
		// as a string resource id.
		viewHolder.vCC.setText(""+info.comnum);
		//如果有图片
		if (!TextUtils.isEmpty(info.pictures)&&info.pics.size()>0) {
			// Both the raw pictures string and the parsed pics list must be non-empty, and only
			// the first picture is shown.
			viewHolder.vImg.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(info.pics.get(0), viewHolder.vImg,options);
		} else {
			// Resetting the drawable keeps a recycled row from holding the previous record's
			// picture.
			viewHolder.vImg.setVisibility(View.GONE);// 隐藏
			viewHolder.vImg.setImageResource(R.drawable.img_no);
		}
		
		// A new listener is built on every bind so that it captures this row's info; it replaces
		// whatever listener the recycled row had.
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.vHeader:
				case R.id.vName:
					Intent i1;
					// Own posts open PersonAct2 and everyone else's open PersonOtherAct2; both
					// receive the author id as the "id" extra.
					if (info.userId == SettingHelper.getUserId(mContext)) {
						i1 = new Intent(mContext, PersonAct2.class);
					} else {
						i1 = new Intent(mContext, PersonOtherAct2.class);
					}
					i1.putExtra("id", info.userId);
					mContext.startActivity(i1);
					break;
				case R.id.llItem:
					Intent i = new Intent(mContext,NewWebAct.class);
					// The payload always carries type and account; a JSONException is only
					// printed, and the intent still starts with whatever was put.
					JSONObject obj=new JSONObject();
					try {
						obj.put("type", info.type);
						obj.put("account", SettingHelper.getAccount(HCApplication.getInstance()));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					// Type 6 adds id, types 7 and 9 add activityId plus corpflg, and type 8 adds
					// contentId, each with its own title and "from" tag. For example, type 8
					// yields {"type":8,"account":…,"id":contentId} with from "recommend". Any
					// other type starts NewWebAct with no extras.
					if(info.type==6)
					{
						try {
							obj.put("id",info.id);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						 i.putExtra("url", "file:///android_asset/tj/main.html").putExtra("title","动态详情")
							.putExtra("o", obj.toString()).putExtra("from", "dynamic");
					}else if(info.type ==7||info.type ==9)
					{
						try {
							obj.put("id",info.activityId);
							obj.put("corpflg",SettingHelper.getCorpFlg(HCApplication.getInstance()));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						 i.putExtra("url", "file:///android_asset/tj/main.html").putExtra("title","活动详情")
							.putExtra("o", obj.toString()).putExtra("from", "public");
					}else if(info.type ==8)
					{
						try {
							obj.put("id",info.contentId );
						} catch (JSONException e) {
							e.printStackTrace();
						}
						 i.putExtra("url", "file:///android_asset/tj/main.html").putExtra("title","文章详情")
							.putExtra("o", obj.toString()).putExtra("from", "recommend");
					}
					mContext.startActivity(i);
					break;
				}
			}
		};
		
		// All three views share one listener, which tells them apart by view id.
		viewHolder.llItem.setOnClickListener(onClickListener);
		viewHolder.vHeader.setOnClickListener(onClickListener);
		viewHolder.vName.setOnClickListener(onClickListener);
		return convertView;
	}

	/**
	 * Caches findViewById results for one inflated row so that rebinding a recycled row skips the
	 * lookups.
	 */
	private static class ViewHolder {
		TextView vTime;
		CircularImage vHeader;
		TextView vName;
		TextView vContent;
		ImageView vImg;
		TextView vCC;
		LinearLayout llItem;
	}

}
