/*
 * Lists the user's own activities in a paging XListView, ten per request, and lets the adapter
 * delete an entry or take it down. Requests go out through the shared HcData. Results come back
 * through update, which closes the loading dialog and then appends the new items or reports the
 * outcome. Paging uses the last loaded actid as a cursor: refresh clears the list and resets it to
 * 0, while load-more sends the current last id.
 */
package com.hc.qingcaohe.act;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.hc.qingcaohe.R;
import com.hc.qingcaohe.adapter.MyActActAdapter;
import com.hc.qingcaohe.data.ActInfo;
import com.hc.qingcaohe.data.ErrorData;
import com.hc.qingcaohe.data.RActList;
import com.hc.qingcaohe.data.RSuc;
import com.hc.qingcaohe.http.HcData;
import com.hc.qingcaohe.ui.XListView;
import com.hc.qingcaohe.utils.DialogUtils;
import com.hc.qingcaohe.utils.SettingHelper;

import java.util.ArrayList;
import java.util.Observable;

public class MyActActFrag extends BaseFragment implements MyActActAdapter.IActItemClick {

	MyActActAdapter mAdapter;
	@InjectView(R.id.tv_top_title)
	TextView tv_title;
	@InjectView(R.id.btn_top_right)
	Button btn_save;
	@InjectView(R.id.img_top_return)
	ImageView img_return;
	private DialogUtils mDialogUtils;
	@InjectView(R.id.lvList)
	XListView mListView;
	ArrayList<ActInfo> mInfos;
	/**
	 * Sent with every list request; nothing in this class assigns it, so it stays 0.
	 */
	int type;
	/**
	 * Paging cursor: 0 for the first page, otherwise the actid of the last loaded item.
	 */
	int id;
	private static final int pageSize = 10;

	@Override
	protected int getLayoutId() {
		return R.layout.act_myactact;
	}

	@Override
	public void init(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.init(inflater, container, savedInstanceState);
		// initView dereferences the injected fields, so they must be bound before this call.
		// initData in turn needs the list that initView sets up.
		initView( view);
		initData();
	}

	/**
	 * A new DialogUtils is created on every call. update assumes initData has run at least once,
	 * because before that mDialogUtils is null.
	 */
	void initData() {
		mListView.isGettingData = true;// 判断是否正在查询数据
		HcData.getInstance().getActList(
				SettingHelper.getAccount(getActivity()), type, pageSize, id);
		mDialogUtils = new DialogUtils(getActivity(), getActivity()
				.getLayoutInflater());
		mDialogUtils.setText("加载中...");
		mDialogUtils.showDialog();
	}

	private void initView(View view) {
		tv_title.setText("我的活动");
		btn_save.setVisibility(View.GONE);
		mInfos = new ArrayList<ActInfo>();
		mAdapter = new MyActActAdapter(getActivity(), mInfos, this);
		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(new com.hc.qingcaohe.ui.XListView.IXListViewListener() {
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
						// For example, with ten loaded items whose last actid is 57, load-more
						// sends id 57, and update appends the returned page.
						id = mInfos.get(mInfos.size() - 1).actid;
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
			if (error.reqCode == 118) {
				// Only errors tagged 118 stop the list's loading indicators; other errors leave
				// them running.
				mListView.stopAll();
			}
		} else if (data instanceof RActList) {
			mListView.stopAll();
			RActList r = (RActList) data;
			// Items are appended, not replaced, so refresh depends on onRefresh having cleared
			// mInfos first.
			mInfos.addAll(r.acts);
			mAdapter.notifyDataSetChanged();
		} else if (data instanceof RSuc) {
			RSuc r = (RSuc) data;
			// The toast shows the returned data2 with a success suffix: 122 follows a delete and
			// 123 follows a take-down.
			if (r.reqCode == 122) {
				Toast.makeText(this.getActivity(), r.data2 + "删除成功",
						Toast.LENGTH_LONG).show();
			} else if (r.reqCode == 123) {
				Toast.makeText(this.getActivity(), r.data2 + "下架成功",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	@OnClick(R.id.img_top_return)
	public void closeWin(View v) {
		getActivity().finish();
	}

	@Override
	public void onDel(int actid) {
		// The second argument selects the action: 0 here for delete, 1 in onDown.
		HcData.getInstance().dAct(actid, 0,
				SettingHelper.getAccount(getActivity()));
	}

	@Override
	public void onDown(int actid) {
		HcData.getInstance().dAct(actid, 1,
				SettingHelper.getAccount(getActivity()));
	}
}
