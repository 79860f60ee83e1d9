package com.hc.qingcaohe.act;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.hc.qingcaohe.R;
import com.hc.qingcaohe.adapter.WyyDetailListItemAdapter;
import com.hc.qingcaohe.data.DetailPageinfo;
import com.hc.qingcaohe.data.ErrorData;
import com.hc.qingcaohe.data.Stations;
import com.hc.qingcaohe.data.WyyDetailPageInfo;
import com.hc.qingcaohe.http.HcData;
import com.hc.qingcaohe.http.HcHttpRequest;
import com.hc.qingcaohe.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * 排口的24小时数据：WyyDetailAdapter传来的排口(info)，每个时刻一行，行里是各项监测数据
 */
public class WyydetailPageAct extends BaseActivity implements View.OnClickListener {

	private Button top_left;
	private TextView top_title;
	private TextView pkName;
	private ListView list;
	private Stations info;
	private DialogUtils mDialogUtils;
	private final List<DetailPageinfo> mInfos = new ArrayList<DetailPageinfo>();
	private PageAdapter mAdapter;

	@Override
	protected int getLayoutId() {
		return R.layout.wyy_detail_page;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		info = (Stations) getIntent().getSerializableExtra("info");
		top_left = (Button) findViewById(R.id.top_left);
		top_title = (TextView) findViewById(R.id.top_title);
		pkName = (TextView) findViewById(R.id.detail_pk_name);
		list = (ListView) findViewById(R.id.wyy_detail_page_list);
		top_title.setText("24小时数据");
		top_left.setBackgroundResource(R.drawable.icon_back);
		top_left.setOnClickListener(this);
		pkName.setText(info.getStname());
		mAdapter = new PageAdapter(this, mInfos);
		list.setAdapter(mAdapter);

		HcData.getInstance().getWyyDetailPage(info.getStcode());
		mDialogUtils = new DialogUtils(this, getLayoutInflater());
		mDialogUtils.setText("加载中...");
		mDialogUtils.showDialog();
	}

	/** 列表里套列表时给内层列表定高，与WyyDetailAct的做法相同 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		WyyDetailAct.setListViewHeightBasedOnChildren(listView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		HcData.getInstance().addObserver(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		HcData.getInstance().deleteObserver(this);
	}

	@Override
	public void onClick(View v) {
		if (v == top_left) {
			finish();
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		if (data instanceof ErrorData && ((ErrorData) data).reqCode == HcHttpRequest.req_GetWyyDetailPage) {
			mDialogUtils.stopDialog();
		} else if (data instanceof WyyDetailPageInfo) {
			mDialogUtils.stopDialog();
			mInfos.clear();
			mInfos.addAll(((WyyDetailPageInfo) data).getInfo());
			mAdapter.notifyDataSetChanged();
		}
	}

	/** 一个时刻一行：时间和该时刻的各项数据 */
	private static class PageAdapter extends BaseAdapter {
		private final Context mContext;
		private final List<DetailPageinfo> mInfos;
		private final LayoutInflater mInflater;

		PageAdapter(Context context, List<DetailPageinfo> infos) {
			mContext = context;
			mInfos = infos;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mInfos.size();
		}

		@Override
		public DetailPageinfo getItem(int position) {
			return mInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean isEnabled(int position) {
			return false;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.wyy_detail_page_item, parent, false);
			}
			DetailPageinfo info = getItem(position);
			((TextView) convertView.findViewById(R.id.detail_page_pk_date)).setText(info.getPubtime());
			ListView items = (ListView) convertView.findViewById(R.id.detail_page_item_list);
			items.setAdapter(new WyyDetailListItemAdapter(mContext, info.getItems()));
			setListViewHeightBasedOnChildren(items);
			return convertView;
		}
	}
}
