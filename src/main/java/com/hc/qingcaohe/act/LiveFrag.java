package com.hc.qingcaohe.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.hc.qingcaohe.HCApplication;
import com.hc.qingcaohe.R;
import com.hc.qingcaohe.adapter.HcPageAdapter;
import com.hc.qingcaohe.adapter.LiveAdapter;
import com.hc.qingcaohe.data.ActLiveCarousItem;
import com.hc.qingcaohe.data.ActLiveDataItem;
import com.hc.qingcaohe.data.ActLiveInfo;
import com.hc.qingcaohe.http.HcData;
import com.hc.qingcaohe.utils.SettingHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * 健康生活（第三个标签）：当前城市的专题，上面是轮播图，下面是列表。轮播图打开 LiveDetailAct2，
 * 列表项以请求码1打开 LiveDetailAct（返回后 MainGroupAct 置 needRefresh）。
 */
public class LiveFrag extends BaseFragment {

	ViewPager mPager;
	ListView mListView;

	/** 为true时在onResume中重新请求列表 */
	public boolean needRefresh = false;

	private final List<View> carousViews = new ArrayList<View>();
	private final ArrayList<ActLiveDataItem> items = new ArrayList<ActLiveDataItem>();
	private HcPageAdapter mPageAdapter;
	private LiveAdapter mAdapter;

	@Override
	protected int getLayoutId() {
		return R.layout.act_live;
	}

	@Override
	public void init(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.init(inflater, container, savedInstanceState);
		mPager = (ViewPager) view.findViewById(R.id.viewpager);
		mListView = (ListView) view.findViewById(R.id.live_listview);
		mPageAdapter = new HcPageAdapter(carousViews);
		mPager.setAdapter(mPageAdapter);
		mAdapter = new LiveAdapter(getActivity(), items);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent i = new Intent(getActivity(), LiveDetailAct.class);
				i.putExtra("data", items.get(position));
				getActivity().startActivityForResult(i, 1);
			}
		});
		initData();
	}

	/** 第一页，登录后按用户，未登录按设备号 */
	void initData() {
		HCApplication app = HCApplication.getInstance();
		Integer cityId = SettingHelper.getCity(app);
		int city = cityId == null ? 101210101 : cityId;
		if (SettingHelper.isLogin(app)) {
			HcData.getInstance().getLive("" + SettingHelper.getUserId(app), 1, 10, city);
		} else {
			HcData.getInstance().getLiveNoLogin(SettingHelper.getDevice_token(app), 1, 10, city);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (needRefresh) {
			needRefresh = false;
			initData();
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		if (data instanceof ActLiveInfo) {
			ActLiveInfo info = (ActLiveInfo) data;
			carousViews.clear();
			for (final ActLiveCarousItem c : info.Carous) {
				ImageView img = new ImageView(getActivity());
				img.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ImageLoader.getInstance().displayImage(c.pic, img);
				img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(getActivity(), LiveDetailAct2.class).putExtra("data", c));
					}
				});
				carousViews.add(img);
			}
			mPageAdapter.notifyDataSetChanged();
			items.clear();
			items.addAll(info.Data);
			mAdapter.notifyDataSetChanged();
		}
	}
}
