/*
 * Shows a paged list of organisations for the saved account in a pull-to-refresh XListView.
 * initData sends a getOrgList request with pageSize 10 and the current id cursor and shows a
 * loading dialog. The reply comes back asynchronously through update, which HcData can reach only
 * while the activity is registered as its observer, between onResume and onPause. Each ROrgList
 * page is appended to mInfos, the list the adapter shares, so a refresh must clear it first.
 * Pull-to-refresh restarts from id 0, and load-more continues from the last loaded organisation's
 * id.
 */
package com.hc.qingcaohe.act;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hc.qingcaohe.R;
import com.hc.qingcaohe.adapter.MyActOrgAdapter;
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

public class OrgAct extends BaseActivity implements OnClickListener{
	ArrayList<OrgInfo> mInfos;
	private static final int pageSize = 10;

	TextView tvNoData;
	LinearLayout llNoData;
	MyActOrgAdapter mAdapter;
	XListView mListView;
	private DialogUtils mDialogUtils;
	private Button top_left;
	private TextView top_title;
	
	int id;//首页显示为0，加载下一页时为最后一个id

	@Override
	protected int getLayoutId() {
		return R.layout.act_myactorg;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		initView();
		initData();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_myactorg);
		initView();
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
	void initData() {
		// Marks the list as fetching before the request goes out, so the list can tell a load is
		// under way.
		mListView.isGettingData = true;
		HcData.getInstance().getOrgList(SettingHelper.getAccount(this),pageSize,id);
		// A new dialog is created on every call, so update only closes the dialog of the latest
		// request.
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

		llNoData = (LinearLayout) findViewById(R.id.llNoData);
		tvNoData = (TextView) findViewById(R.id.tvNoData);
		mListView = (XListView) findViewById(R.id.lvList);

		mInfos = new ArrayList<OrgInfo>();
		mAdapter = new MyActOrgAdapter(OrgAct.this, mInfos);

		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				// Ignored while isRunning(1) reports true; otherwise the shared list is emptied
				// and the adapter told at once, so no stale rows stay on screen while the first
				// page reloads.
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
						// The cursor is the id of the last row shown: with ten rows loaded whose
						// last id is 57, the next request is getOrgList(account, 10, 57).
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
				// Errors with any other reqCode fall through without touching the list or the
				// dialog.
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
			// Pages are appended, never replaced; an empty page keeps the rows already shown.
			mInfos.addAll(r.orgs);
			mAdapter.notifyDataSetChanged();
			
			// The empty message appears only when nothing at all has been loaded, not when a later
			// page comes back empty.
			if (mInfos.size() > 0) {
				llNoData.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
			} else {
				tvNoData.setText("您还没有加入的公益组织，快去“动态”看看吧！");
				llNoData.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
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
