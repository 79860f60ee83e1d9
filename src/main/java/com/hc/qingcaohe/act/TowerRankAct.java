/*
 * Paged ranking list that requests pages of pageSize items from HcData and appends each RTowerList
 * answer to the adapter's list. The id of the last loaded item is the cursor for the next page;
 * refresh and a change of order clear the list and reset the cursor to 0. Answers reach update
 * only between onResume and onPause, while the activity observes HcData.
 */
package com.hc.qingcaohe.act;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hc.qingcaohe.R;
import com.hc.qingcaohe.adapter.TowerRankAdapter;
import com.hc.qingcaohe.data.ErrorData;
import com.hc.qingcaohe.data.RTowerList;
import com.hc.qingcaohe.data.TowerInfo;
import com.hc.qingcaohe.http.HcData;
import com.hc.qingcaohe.ui.XListView;
import com.hc.qingcaohe.utils.DialogUtils;

import java.util.ArrayList;
import java.util.Observable;

public class TowerRankAct extends BaseActivity implements View.OnClickListener {

	XListView mListView;
	ArrayList<TowerInfo> mInfos;
	TowerRankAdapter mAdapter;
	private static final int pageSize = 10;
	TextView vChangeOrder;
	/**
	 * Sort order sent with every request; toggles between 0 and 1.
	 */
	private int sortType = 0;
	/**
	 * Paging cursor: 0 for the first page, otherwise the id of the last loaded item.
	 */
	private int deviceId = 0;
	/**
	 * Shown by refresh, load-more and order changes; update stops it together with mDialogUtils.
	 */
	DialogUtils dialogUtils;
	private DialogUtils mDialogUtils;
	private Button top_left;
	private TextView top_title;

	@Override
	protected int getLayoutId() {
		return R.layout.act_towerrank;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		dialogUtils = new DialogUtils(this, getLayoutInflater());
		initView();
		initData();

	}

	@Override
	public void onResume() {
		super.onResume();
		HcData.getInstance().addObserver(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		HcData.getInstance().deleteObserver(this);
	}

	void initView() {
		top_left = (Button) findViewById(R.id.top_left);
		top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText("排行榜");
		top_left.setBackgroundResource(R.drawable.icon_back);
		vChangeOrder = (TextView) findViewById(R.id.vChangeOrder);
		mListView = (XListView) findViewById(R.id.lvList);
		mInfos = new ArrayList<TowerInfo>();
		mAdapter = new TowerRankAdapter(this, mInfos);
		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				if (!mListView.isRunning(1)) {
					dialogUtils.setText("请稍侯");
					dialogUtils.setCancelable(false);
					dialogUtils.showDialog();
					// Clearing the list and resetting the cursor makes the answer start a fresh
					// first page instead of extending the old one.
					mInfos.clear();
					deviceId = 0;
					initData();
				}
			}

			@Override
			public void onLoadMore() {
				if (!mListView.isRunning(2)) {
					dialogUtils.setText("请稍侯");
					dialogUtils.setCancelable(false);
					dialogUtils.showDialog();
					// If the last loaded item has id 57, the next page is requested with cursor
					// 57.
					if (mInfos.size() > 0)
						deviceId = mInfos.get(mInfos.size() - 1).id;
					else
						deviceId = 0;
					initData();
				}
			}
		});

		top_left.setOnClickListener(this);
		vChangeOrder.setOnClickListener(this);
	}

	/**
	 * Each call creates a new loading dialog, which update() closes along with dialogUtils.
	 */
	void initData() {
		mListView.isGettingData = true;
		HcData.getInstance().getTowerRank(sortType, deviceId, pageSize);

		mDialogUtils = new DialogUtils(this, getLayoutInflater());
		mDialogUtils.setText("加载中...");
		mDialogUtils.showDialog();
	}

	@Override
	public void onClick(View v) {
		if (v == top_left) {
			finish();
		} else if (v == vChangeOrder) {// 换排序
			dialogUtils.setText("请稍侯");
			dialogUtils.setCancelable(false);
			dialogUtils.showDialog();
			mInfos.clear();
			deviceId = 0;
			// Flips the order and restarts from the first page, since the cursor of the old order
			// does not apply.
			if (sortType == 0)
				sortType = 1;
			else
				sortType = 0;
			initData();
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		// request failed
		if (data instanceof ErrorData) {
			ErrorData error = (ErrorData) data;
			// Only errors of the ranking request (117) stop the list and dialog; other errors leave
			// them running.
			if (error.reqCode == 117) {
				mListView.stopAll();
				dialogUtils.stopDialog();
				mDialogUtils.stopDialog();
			}
			return;
		}

		// A page answer stops both dialogs and the list's loading state, then appends the items,
		// which keeps earlier pages for load-more.
		if (data instanceof RTowerList) {
			dialogUtils.stopDialog();
			mDialogUtils.stopDialog();
			mListView.stopAll();
			RTowerList r = (RTowerList) data;
			mInfos.addAll(r.ts);
			mAdapter.notifyDataSetChanged();

		}
	}
}
