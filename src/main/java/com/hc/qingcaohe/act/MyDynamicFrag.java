/*
 * Shows a paged feed of DynamicInfo entries, with a right header button that opens DyncFbAct, a
 * search bar and a login prompt. init sets up the header and the list handlers and makes the first
 * request. initData shows either the list or the not-logged-in panel by login state and asks
 * HcData for pageSize entries after refertime. update appends RDynamicList entries to mInfos, the
 * adapter's list, and closes the dialog. onResume reloads from the start when needRefresh is set.
 */
package com.hc.qingcaohe.act;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.hc.qingcaohe.HCApplication;
import com.hc.qingcaohe.R;
import com.hc.qingcaohe.adapter.MyDynamicAdapter;
import com.hc.qingcaohe.data.DynamicInfo;
import com.hc.qingcaohe.data.ErrorData;
import com.hc.qingcaohe.data.RDynamicList;
import com.hc.qingcaohe.http.HcData;
import com.hc.qingcaohe.ui.XListView;
import com.hc.qingcaohe.utils.CONSTANT;
import com.hc.qingcaohe.utils.DialogUtils;
import com.hc.qingcaohe.utils.SettingHelper;

import java.util.ArrayList;
import java.util.Observable;

public class MyDynamicFrag extends BaseFragment{
	
	@InjectView(R.id.top_left)Button top_left;
	@InjectView(R.id.top_title)TextView top_title;
	@InjectView(R.id.top_right)Button top_right;
	@InjectView(R.id.vSearch)LinearLayout vSearch;
	@InjectView(R.id.llList)FrameLayout llList;
	
	@InjectView(R.id.llNologin)LinearLayout llNologin;
	@InjectView(R.id.btnTologin)Button btnTologin;
	
	@InjectView(R.id.lvList)XListView mListView;
	MyDynamicAdapter mAdapter;
	ArrayList<DynamicInfo> mInfos;
	private DialogUtils mDialogUtils;
	
	/**
	 * Paging cursor: empty for the first page, otherwise the date of the last loaded entry.
	 */
	String refertime = "";
	private static final int pageSize = 10;
	
	@Override
	protected int getLayoutId() {
		return R.layout.act_mydynamic;
	}

	/**
	 * Not set in this class. When it is true, the next onResume clears it and reloads from the
	 * first page.
	 */
	public boolean needRefresh = false;

	@Override
	public void init(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.init(inflater, container, savedInstanceState);
		
		top_title.setText("动态");
		top_right.setText("发布");
		top_right.setVisibility(View.VISIBLE);
		top_right.setTextSize(TypedValue.COMPLEX_UNIT_SP , 16);
		top_right.setTextColor(getResources().getColor(R.color.orange));
		top_right.setPadding(10, 10, 10, 10);
		top_left.setVisibility(View.GONE);
		
		mInfos = new ArrayList<DynamicInfo>();
		mAdapter = new MyDynamicAdapter(getActivity(), mInfos);
		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				if(!mListView.isRunning(1)){
					mInfos.clear();
					mAdapter.notifyDataSetChanged();
					refertime = "";
					initData();
				}
				
			}
			
			@Override
			public void onLoadMore() {
				if(!mListView.isRunning(2)){
					
					// page from the date of the last loaded entry
					if(mInfos.size()>0){
						refertime = mInfos.get(mInfos.size()-1).date;
					}else{
						refertime = "";
					}
					
					initData();
				}
			}
		});
		
		initData();

	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (needRefresh) {
			needRefresh = false;
			mInfos.clear();
			mAdapter.notifyDataSetChanged();
			refertime = "";
			initData();
		}
	}
	
	public void initData(){
		// Visibility is reset on every call, so a login or logout between requests switches
		// between the list and the login panel on the next refresh, resume reload or load-more.
		if(SettingHelper.isLogin(HCApplication.getInstance())){
			llList.setVisibility(View.VISIBLE); 
			top_right.setVisibility(View.VISIBLE);
			vSearch.setVisibility(View.VISIBLE);
			llNologin.setVisibility(View.GONE);
		}else{
			llList.setVisibility(View.GONE); 
			top_right.setVisibility(View.GONE);
			vSearch.setVisibility(View.GONE);
			llNologin.setVisibility(View.VISIBLE);
		}
		
		mListView.isGettingData = true;
		// The request is sent whatever the login state; only the dialog below depends on the login
		// check.
		HcData.getInstance().getDynamic(0, SettingHelper.getAccount(getActivity()), pageSize, 0, refertime);
		// Without a login no dialog is created, which is why update checks mDialogUtils for null
		// before closing it.
		if (SettingHelper.isLogin(getActivity())) {
			mDialogUtils = new DialogUtils(getActivity(), getActivity().getLayoutInflater());
			mDialogUtils.setText("加载中...");
			mDialogUtils.showDialog();
		}

	}
	
	@Override
	public void update(Observable observable, Object data) {
		if(data instanceof ErrorData){
			ErrorData error = (ErrorData) data;
			// Only reqCode 115 (the feed) stops the list's pull state and closes its dialog.
			if(error.reqCode == 115){
				mListView.stopAll();
				if(mDialogUtils != null && mDialogUtils.isShow()){
					mDialogUtils.stopDialog();
				}
			}
		}
		else if(data instanceof RDynamicList){
			mListView.stopAll();
			RDynamicList r = (RDynamicList) data;
			// Entries are appended, so refresh and the needRefresh reload clear mInfos first to
			// avoid duplicates.
			mInfos.addAll(r.dycList);
			mAdapter.notifyDataSetChanged();
			if(mDialogUtils != null && mDialogUtils.isShow()){
				mDialogUtils.stopDialog();
			}
		}
		
	}
	
	@OnClick({R.id.top_left, R.id.top_right, R.id.vSearch, R.id.btnTologin})
	public void onClick(View v){
		// Views are compared by identity with the injected fields, and a click on any other view
		// does nothing.
		if(v == top_left){
			// The cast assumes the host is a MainGroupAct. getActivity returns null once the
			// fragment is detached, hence the check.
			MainGroupAct mainGroupAct = (MainGroupAct) getActivity();
			if (mainGroupAct != null) {
				mainGroupAct.openMenu();
			}
		}
		else if(v == top_right){
			Intent i = new Intent(getActivity(), DyncFbAct.class);
			// Started from the activity, so the result goes to the activity's onActivityResult
			// with CONSTANT.Req_DyncFbAct.
			getActivity().startActivityForResult(i, CONSTANT.Req_DyncFbAct);
		}
		else if (v == btnTologin) {
			Intent i = new Intent(getActivity(), LoginAct.class);
			getActivity().startActivityForResult(i, CONSTANT.Req_Login);
		}
		else if(v == vSearch){
			Intent i = new Intent(getActivity(), SearchMembersAct.class);
			// The search screen is opened without asking for a result.
			startActivity(i);
		}
	}

}
