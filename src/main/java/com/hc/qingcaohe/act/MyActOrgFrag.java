/*
 * Shows a paged list of organisations. init binds the header and list. initData then asks HcData
 * for pageSize entries, keyed by the account and the id cursor, and shows a loading dialog.
 * Replies arrive in update as an Observable callback, which closes the dialog and appends ROrgList
 * entries to mInfos, the list the adapter draws from. Pull-to-refresh clears the list and resets
 * the cursor to 0. Load-more moves the cursor to the last item's orgid.
 */
package com.hc.qingcaohe.act;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.hc.qingcaohe.R;
import com.hc.qingcaohe.adapter.MyActActAdapter;
import com.hc.qingcaohe.adapter.MyActOrgAdapter;
import com.hc.qingcaohe.data.ErrorData;
import com.hc.qingcaohe.data.OrgInfo;
import com.hc.qingcaohe.data.ROrgList;
import com.hc.qingcaohe.http.HcData;
import com.hc.qingcaohe.ui.XListView;
import com.hc.qingcaohe.utils.DialogUtils;
import com.hc.qingcaohe.utils.SettingHelper;

import java.util.ArrayList;
import java.util.Observable;

public class MyActOrgFrag extends BaseFragment implements MyActActAdapter.IActItemClick {
	
	@InjectView(R.id.tv_top_title)TextView tv_title;
	@InjectView(R.id.btn_top_right)Button btn_save;
	
	@InjectView(R.id.img_top_return)ImageView img_return;
	@InjectView(R.id.lvList)XListView mListView;
	
	MyActOrgAdapter mAdapter;
	ArrayList<OrgInfo> mInfos;
	
	private DialogUtils mDialogUtils;
	
	/**
	 * Paging cursor for getOrgList: 0 for the first page, otherwise the orgid of the last loaded
	 * entry.
	 */
	int id;
	private static final int pageSize = 10;
	
	@Override
	protected int getLayoutId() {
		return R.layout.act_myactorg;
	}

	@Override
	public void init(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.init(inflater, container, savedInstanceState);
		
		initView(view);
		initData();
	}
	
	void initData(){
		mListView.isGettingData = true;
		HcData.getInstance().getOrgList(SettingHelper.getAccount(getActivity()), pageSize, id);
		// Each call replaces mDialogUtils with a new dialog, and update checks and closes
		// whichever one the field holds at that moment.
		mDialogUtils = new DialogUtils(getActivity(), getActivity().getLayoutInflater());
		mDialogUtils.setText("加载中...");
		mDialogUtils.showDialog();
	}

	private void initView(View view) {
		tv_title.setText("公益组织");
		btn_save.setVisibility(View.GONE);
		mInfos = new ArrayList<OrgInfo>();
		mAdapter = new MyActOrgAdapter(getActivity(), mInfos);
		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// Refresh does nothing while the list reports isRunning(1). Otherwise the shown
				// items are cleared before the first page is asked for again, so the reply is
				// appended to an empty list.
				if(!mListView.isRunning(1)){
					mInfos.clear();
					mAdapter.notifyDataSetChanged();
					id = 0;
					initData();
				}
				
			}
			
			@Override
			public void onLoadMore() {
				if(!mListView.isRunning(2)){
					
					// page from the id of the last loaded organisation
					if(mInfos.size()>0){
						// For example, if the last loaded entry has orgid 57, the next getOrgList
						// call passes 57.
						id = mInfos.get(mInfos.size()-1).orgid;
					}else{
						id = 0;
					}
					
					initData();
				}
			}
		});
	}

	
	@Override
	public void update(Observable observable, Object data) {
		if(mDialogUtils.isShow()){
			mDialogUtils.stopDialog();
		}
		
		if(data instanceof ErrorData){
			ErrorData error = (ErrorData) data;
			// An error stops the list's pull state only when its reqCode is 118. Other error codes
			// leave that state as it is, though the dialog was already closed above.
			if(error.reqCode == 118){
				mListView.stopAll();
			}
		}else if(data instanceof ROrgList){
			mListView.stopAll();
			ROrgList r = (ROrgList) data;
			// Entries are appended, not replaced, so a fresh first page relies on the clear in
			// onRefresh.
			mInfos.addAll(r.orgs);
			mAdapter.notifyDataSetChanged();
		}
		
	}
	
	@OnClick(R.id.img_top_return)
	public void closeWin(View v) {
		getActivity().finish();
	}

	@Override
	public void onDel(int actid) {
		HcData.getInstance().dAct(actid, 0, SettingHelper.getAccount(getActivity()));
	}

	@Override
	public void onDown(int actid) {
		HcData.getInstance().dAct(actid, 1, SettingHelper.getAccount(getActivity()));
	}

}
