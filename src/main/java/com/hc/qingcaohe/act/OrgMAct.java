/*
 * Lists the organisations for the saved account with the same paging as OrgAct, but with its own
 * layout, adapter and empty message. initData requests a page of 10 from getOrgList using the id
 * cursor and shows a loading dialog. update receives the reply while the activity observes HcData,
 * between onResume and onPause. Replies are appended to the list the adapter shares. Refresh
 * clears that list and resets id to 0, and load-more sets id to the last row's id.
 */
package com.hc.qingcaohe.act;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hc.qingcaohe.R;
import com.hc.qingcaohe.adapter.MyActOrgMAdapter;
import com.hc.qingcaohe.data.ErrorData;
import com.hc.qingcaohe.data.OrgInfo;
import com.hc.qingcaohe.data.ROrgList;
import com.hc.qingcaohe.http.HcData;
import com.hc.qingcaohe.ui.XListView;
import com.hc.qingcaohe.ui.XListView.IXListViewListener;
import com.hc.qingcaohe.utils.DialogUtils;
import com.hc.qingcaohe.utils.SettingHelper;

import java.util.ArrayList;
import java.util.Observable;

public class OrgMAct extends BaseActivity implements OnClickListener{
	private static final int pageSize = 10;
	MyActOrgMAdapter mAdapter;
	ArrayList<OrgInfo> mInfos;
	XListView mListView;
	TextView tvNoData;
	LinearLayout llNoData ;
	LinearLayout llData ;
	private DialogUtils mDialogUtils;
	private Button top_left;
	private TextView top_title;
	int id;//首页显示为0，加载下一页时为最后一个id
	
	@Override
	protected int getLayoutId() {
		return R.layout.act_myactorgm;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		initView();
		initData();
	}
	
	@Override
	public void onResume(){
		super.onResume();
		HcData.getInstance().addObserver(this);
	}
	
	@Override
	public void onPause(){
		super.onPause();
		HcData.getInstance().deleteObserver(this);
	}
	
	/**
	 * 获取公益组织列表
	 *
	 */
    void initData(){
        // Flags the list as fetching before the request is sent.
        mListView.isGettingData = true;
        HcData.getInstance().getOrgList(SettingHelper.getAccount(this),pageSize, id);
        // A fresh dialog per request; update checks isShow before stopping it.
        mDialogUtils = new DialogUtils(this, getLayoutInflater());
        mDialogUtils.setText("加载中...");
        mDialogUtils.showDialog();
    }

	private void initView() {
		top_left = (Button) findViewById(R.id.top_left);
		top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText("公益组织");
		top_left.setBackgroundResource(R.drawable.icon_back);
		top_left.setOnClickListener(this);
		
		llData = (LinearLayout) findViewById(R.id.llData);
		llNoData = (LinearLayout) findViewById(R.id.llNoData);
		tvNoData = (TextView) findViewById(R.id.tvNoData);
		mListView = (XListView) findViewById(R.id.lvList);

		mInfos = new ArrayList<OrgInfo>();
		mAdapter = new MyActOrgMAdapter(OrgMAct.this, mInfos);

		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				// Skipped while isRunning(1) reports true; otherwise rows are cleared before id is
				// reset, because update only ever appends.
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
						// With rows whose last id is 42 loaded, the next call becomes
						// getOrgList(account, 10, 42); an empty list falls back to the first page.
						id = mInfos.get(mInfos.size()-1).id;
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
		if (data instanceof ErrorData) {
			ErrorData error = (ErrorData) data;
			// an error of the organisation list (req_GetOrgList) ends the loading state
			if (error.reqCode == 119) {
				// Only reqCode 119 ends the loading state; other errors leave the list and dialog
				// as they are.
				mListView.stopAll();
				if(mDialogUtils.isShow()){
					mDialogUtils.stopDialog();
				}
			}
		} else if (data instanceof ROrgList) {
			if(mDialogUtils.isShow()){
				mDialogUtils.stopDialog();
			}
			mListView.stopAll();
			ROrgList r = (ROrgList)data;
			// New rows are added after the existing ones, so the order follows the order of the
			// replies.
			mInfos.addAll(r.orgs);
			mAdapter.notifyDataSetChanged();
			
			if (mInfos.size() > 0) {
				llNoData.setVisibility(View.GONE);
				// Toggles the llData container rather than the list itself, so everything inside
				// it hides together when no organisation has been loaded.
				llData.setVisibility(View.VISIBLE);
			} else {
				tvNoData.setText("您还没维护您的组织成员哦！");
				llNoData.setVisibility(View.VISIBLE);
				llData.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == top_left) {
			this.finish();
		}
	}
	
	
}
