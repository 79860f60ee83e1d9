/*
 * Lists the user's environment-watch entries in a paging XListView, ten per request, fetched
 * through the shared HcData and delivered back to update. The root view is inflated once and
 * reused, so recreating the fragment's view does not repeat the first request. Paging uses the
 * last loaded watchid as a cursor; refresh clears the list and restarts from 0.
 */
package com.hc.qingcaohe.act;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hc.qingcaohe.R;
import com.hc.qingcaohe.adapter.MyActActAdapter;
import com.hc.qingcaohe.adapter.MyActEnvAdapter;
import com.hc.qingcaohe.data.ErrorData;
import com.hc.qingcaohe.data.RWatchList;
import com.hc.qingcaohe.data.WatchInfo;
import com.hc.qingcaohe.http.HcData;
import com.hc.qingcaohe.ui.XListView;
import com.hc.qingcaohe.utils.DialogUtils;
import com.hc.qingcaohe.utils.SettingHelper;

import java.util.ArrayList;
import java.util.Observable;

public class MyActEnvFrag extends BaseFragment implements View.OnClickListener,
		MyActActAdapter.IActItemClick {

	MyActEnvAdapter mAdapter;
	private TextView tv_title;
	private Button btn_save;
	private ImageView img_return;
	private DialogUtils mDialogUtils;
	XListView mListView;
	ArrayList<WatchInfo> mInfos;
	int id;
	private static final int pageSize = 10;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views are built and the first request is sent only when view is null, so a returning
		// fragment keeps its loaded list instead of reloading it.
		if (view == null) {
			view = inflater.inflate(getLayoutId(), container, false);
			initView(view);
			initData();
		}

		// 缓存的view需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个view已经有parent的错误。
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_myactenv;
	}

	/**
	 * As in MyActActFrag, each call creates a new dialog, and update assumes one already exists.
	 */
	void initData() {
		mListView.isGettingData = true;// 判断是否正在查询数据
		HcData.getInstance().getWatchList(
				SettingHelper.getAccount(getActivity()), pageSize, id);
		mDialogUtils = new DialogUtils(getActivity(), getActivity()
				.getLayoutInflater());
		mDialogUtils.setText("加载中...");
		mDialogUtils.showDialog();
	}

	private void initView(View view) {

		tv_title = (TextView) view.findViewById(R.id.tv_top_title); // 标题栏标题
		tv_title.setText("环境观察");
		img_return = (ImageView) view.findViewById(R.id.img_top_return);
		btn_save = (Button) view.findViewById(R.id.btn_top_right);
		btn_save.setVisibility(View.GONE);
		img_return.setOnClickListener(this);

		mListView = (XListView) view.findViewById(R.id.lvList);
		mInfos = new ArrayList<WatchInfo>();
		mAdapter = new MyActEnvAdapter(getActivity(), mInfos);
		mListView.setAdapter(mAdapter);

		mListView.setPullLoadEnable(true);
		mListView
				.setXListViewListener(new com.hc.qingcaohe.ui.XListView.IXListViewListener() {
					@Override
					public void onRefresh() {
						if (!mListView.isRunning(1)) {
							mInfos.clear();
							mAdapter.notifyDataSetChanged();
							id = 0;
							initData();
						}
					}

					@Override
					public void onLoadMore() {
						if (!mListView.isRunning(2)) {
							if (mInfos.size() > 0) {
								// For example, if the last loaded entry has watchid 31, load-more
								// sends id 31 to get the following page.
								id = mInfos.get(mInfos.size() - 1).watchid;
							} else {
								id = 0;
							}
							initData();
						}
					}
				});

	}

	@Override
	public void update(Observable observable, Object data) {

		if (mDialogUtils.isShow()) {
			mDialogUtils.stopDialog();
		}
		if (data instanceof ErrorData) {
			ErrorData error = (ErrorData) data;
			// Only errors tagged reqCode 118 stop the list indicators.
			if (error.reqCode == 118) {
				mListView.stopAll();
			}
		} else if (data instanceof RWatchList) {
			mListView.stopAll();
			RWatchList r = (RWatchList) data;
			// Items are appended; refresh has already cleared the list before asking again.
			mInfos.addAll(r.watches);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {

		if (v == img_return) {
			getActivity().finish();
		}
	}

	/**
	 * Delete (0) and take-down (1) requests go through HcData.dAct with the account. This
	 * fragment's update shows no result for them.
	 */
	@Override
	public void onDel(int actid) {
		HcData.getInstance().dAct(actid, 0,
				SettingHelper.getAccount(getActivity()));
	}

	@Override
	public void onDown(int actid) {
		HcData.getInstance().dAct(actid, 1,
				SettingHelper.getAccount(getActivity()));
	}
}
