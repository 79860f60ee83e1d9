/*
 * Feeds a list that mixes one caller-supplied header view with dynamic-feed rows, choosing the row
 * kind from each record's showType. A showType of 0 inflates item_mydynamic_my and fills it with
 * time, type label, content, comment count and first picture; other values use the header view
 * given to the constructor. getItemViewType and getViewTypeCount make the list recycle each kind
 * only into rows of the same kind, so a reused dynamic row carries its ViewHolder tag. Rows are
 * disabled for list selection; only the llItem listener of a dynamic row reacts to taps, opening
 * NewWebAct with a JSON payload chosen by record type.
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
import com.hc.qingcaohe.data.DynamicInfo;
import com.hc.qingcaohe.utils.SettingHelper;
import com.hc.qingcaohe.utils.StrUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyDynamicPerAdapter2 extends BaseAdapter {

	private final LayoutInflater mInflater;
	private final List<DynamicInfo> mInfos;
	private final Context mContext;
	 AsyncImageLoader mAsyncImageLoader;

	 /**
	  * A single View instance returned for every non-zero showType; a View can have only one
	  * parent, so only one such row can be on screen at once.
	  */
	 View headerView;
	 
	 DisplayImageOptions options;

	public MyDynamicPerAdapter2(Context context, List<DynamicInfo> infos, View headerView) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInfos = infos;
		mContext=context;
		mAsyncImageLoader=new AsyncImageLoader();
		this.headerView=headerView;
		//显示图片的配置
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.img_no)
		.showImageOnFail(R.drawable.header_no2).cacheInMemory(true)
		.cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(100))
		.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public int getCount() {
		return mInfos.size();
	}

	public DynamicInfo getItem(int position) {
		return mInfos.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Every row is disabled for the list's own selection and item clicks, so taps reach only the
	 * listeners set on child views.
	 */
	public boolean isEnabled(int position) {
		return false;
	}
	

	@Override
	public int getItemViewType(int position) {
		// The list requires the type to lie in 0 to getViewTypeCount() - 1, so showType must be 0
		// or 1.
		DynamicInfo msg = mInfos.get(position);
 
		return msg.showType;
	}
 
	@Override
	public int getViewTypeCount() {
		return 2 ;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final DynamicInfo info = getItem(position);
		ViewHolder viewHolder;
		// The row kind is decided only when inflating; reuse relies on the view type matching
		// showType.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			if(info.showType==0) /*动态*/{
				convertView = mInflater.inflate(R.layout.item_mydynamic_my, parent,
						false);
				viewHolder.vTime = (TextView) convertView.findViewById(R.id.vTime);
				viewHolder.vName = (TextView) convertView.findViewById(R.id.vName);
				viewHolder.vContent = (TextView) convertView
						.findViewById(R.id.vContent);
				viewHolder.vImg = (ImageView) convertView.findViewById(R.id.vImg);
				viewHolder.vCC = (TextView) convertView.findViewById(R.id.vCC);
				viewHolder.llItem =(LinearLayout) convertView.findViewById(R.id.llItem);
				
				convertView.setTag(viewHolder);
			}else {//头部视图
				// The header gets no holder tag. On reuse, getTag then yields null, but the holder
				// is read only when showType is 0.
				convertView = headerView;
				
			}
			
		} else
			viewHolder = (ViewHolder) convertView.getTag();
		
		// Header rows skip all binding and are returned as they are.
		if(info.showType==0) /*动态*/{
			viewHolder.vTime.setText(info.castTime);
			viewHolder.vName.setText(StrUtil.getDyncText(info.type));
			viewHolder.vContent.setText(info.content);
			viewHolder.vCC.setText(""+info.comnum);
			//如果有图片
			if (!TextUtils.isEmpty(info.pictures)&& info.pics.size() > 0 && !StrUtil.isEmpty(info.pics.get(0))) {
				// The condition also requires a non-empty first entry, so an empty string falls
				// through to the hidden branch.
				viewHolder.vImg.setVisibility(View.VISIBLE);
				if(!StrUtil.isEmpty(info.pics.get(0)))
				{
					// Matching is by substring. A path like "/a.jpg" gets the fixed host
					// prepended, while a value holding "http:" or "https:" anywhere is loaded as
					// it stands.
					if(info.pics.get(0).contains("http:") || info.pics.get(0).contains("https:"))
					{
						ImageLoader.getInstance().displayImage(info.pics.get(0), viewHolder.vImg,options);
					}else {
						ImageLoader.getInstance().displayImage("http://www.dynsite.example"+info.pics.get(0), viewHolder.vImg,options);
					}
				}
			} else {
				// Hiding the view and resetting it to img_no clears the picture a recycled row may
				// still show.
				viewHolder.vImg.setVisibility(View.GONE);// 隐藏
				viewHolder.vImg.setImageResource(R.drawable.img_no);
			}
			
			
			// A new listener per bind captures this row's info, so a recycled row opens the right
			// record.
			View.OnClickListener onClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.llItem:
						Intent i = new Intent(mContext,NewWebAct.class);
						JSONObject obj=new JSONObject();
						// Type and account go in first. A JSONException is printed and the build
						// continues with a partial payload.
						try {
							obj.put("type", info.type);
							obj.put("account", SettingHelper.getAccount(HCApplication.getInstance()));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						// Type 6 uses id with origin "dynamic"; types 7 and 9 use activityId and
						// corpflg with "public"; type 8 uses contentId with "recommend". For
						// example, type 9 yields
						// {"type":9,"account":…,"id":activityId,"corpflg":…}.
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
							 i.putExtra("url",  "file:///android_asset/tj/main.html").putExtra("title","活动详情")
								.putExtra("o", obj.toString()).putExtra("from", "public");
						}else if(info.type == 8)
						{
							try {
								obj.put("id",info.contentId );
							} catch (JSONException e) {
								e.printStackTrace();
							}
							 i.putExtra("url",  "file:///android_asset/tj/main.html").putExtra("title","文章详情")
								.putExtra("o", obj.toString()).putExtra("from", "recommend");
						}
						// Other types still start NewWebAct, but with no extras.
						mContext.startActivity(i);
						break;
					}
				}
			};
			
			// This replaces the listener left on the recycled row by its previous record.
			viewHolder.llItem.setOnClickListener(onClickListener);
		}
		return convertView;
	}

	/**
	 * Exists only for showType 0 rows.
	 */
	private static class ViewHolder {
		TextView vTime;
		TextView vName;
		TextView vContent;
		ImageView vImg;
		TextView vCC;
		LinearLayout llItem;
	}

}
