package com.hc.qingcaohe.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hc.qingcaohe.R;
import com.hc.qingcaohe.adapter.EnvInfoAdapter;
import com.hc.qingcaohe.adapter.EnvInfoAdapter1;
import com.hc.qingcaohe.adapter.HcPageAdapter;
import com.hc.qingcaohe.data.REnvInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 空气塔详情的各页（每台设备一页，按设备编号对应其读数列表）：setData把设备的最新读数填进它的那一页
 */
public class HomeView {
	private final List<View> views = new ArrayList<View>();
	private final HcPageAdapter pageAdapter = new HcPageAdapter(views);
	private final Map<String, View> pages = new HashMap<String, View>();
	private final Map<String, EnvInfoAdapter> adapters = new HashMap<String, EnvInfoAdapter>();
	private final Map<String, EnvInfoAdapter1> adapters1 = new HashMap<String, EnvInfoAdapter1>();
	private final Map<String, String> speaks = new HashMap<String, String>();
	private int msgCount;

	public HomeView(Context context) {
	}

	public HcPageAdapter getPageAdapter() {
		return pageAdapter;
	}

	/** 一页及其读数列表（列表的devcode即该页的设备） */
	public void add(View v, EnvInfoAdapter adapter) {
		views.add(v);
		pages.put(adapter.devcode, v);
		adapters.put(adapter.devcode, adapter);
	}

	public void add(EnvInfoAdapter1 adapter) {
		adapters1.put(adapter.devcode, adapter);
	}

	public void setData(REnvInfo r) {
		String code = r.dev.devcode;
		speaks.put(code, r.speak);
		if (adapters.containsKey(code)) {
			adapters.get(code).setInfos(r);
			adapters.get(code).notifyDataSetChanged();
		}
		if (adapters1.containsKey(code)) {
			adapters1.get(code).setInfos(r);
			adapters1.get(code).notifyDataSetChanged();
		}
		View v = pages.get(code);
		if (v == null) {
			return;
		}
		int offline = r.dev.isOnline ? View.GONE : View.VISIBLE;
		v.findViewById(R.id.tv_text_msg).setVisibility(offline);
		v.findViewById(R.id.outLineMaskIV).setVisibility(offline);
		((TextView) v.findViewById(R.id.tvZhzs)).setText(TextUtils.isEmpty(r.zhzs) ? "--" : r.zhzs);
		((TextView) v.findViewById(R.id.tvZhzs_x)).setText("综合评分 " + r.score);
		((TextView) v.findViewById(R.id.vRank)).setText(r.rank > 0 ? "排名第" + r.rank + "位" : "");
		((TextView) v.findViewById(R.id.tvDate)).setText(TextUtils.isEmpty(r.rundays) ? "" : "已运行" + r.rundays + "天");
	}

	/** 未读消息数 */
	public void setMsgCount(int count) {
		msgCount = count;
	}

	/** 各页下拉刷新结束 */
	public void stopRefresh() {
		for (View v : views) {
			XListViewHeader2 header = (XListViewHeader2) v.findViewById(R.id.headerview);
			if (header != null) {
				header.mPullRefreshing = false;
				header.resetHeaderHeight(v);
			}
		}
	}

	/** 第pos页的读数区 */
	public LinearLayout setLayout1(int pos) {
		return (LinearLayout) views.get(pos).findViewById(R.id.layout_value);
	}

	public String getSpeakValue(String devcode) {
		String s = speaks.get(devcode);
		return s == null ? "" : s;
	}

	public void clear() {
		views.clear();
		pages.clear();
		adapters.clear();
		adapters1.clear();
		pageAdapter.notifyDataSetChanged();
	}
}
