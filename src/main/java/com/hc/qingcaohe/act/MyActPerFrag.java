/*
 * Shows one organisation's details above a list. onCreateView inflates the layout only once, sets
 * up the list and sends a home-page request through HcData behind a loading dialog. update closes
 * the dialog and stops the list's pull state. For an ROrgInfo it also fills the detail text views
 * through updateData. The list's refresh and load-more handlers reset or move the id cursor and
 * call initData again, and the adapter draws from mInfos.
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
import com.hc.qingcaohe.data.ROrgInfo;
import com.hc.qingcaohe.http.HcData;
import com.hc.qingcaohe.ui.XListView;
import com.hc.qingcaohe.utils.DialogUtils;
import com.hc.qingcaohe.utils.SettingHelper;

import java.util.ArrayList;
import java.util.Observable;

public class MyActPerFrag extends BaseFragment implements MyActActAdapter.IActItemClick {
	
	@InjectView(R.id.tv_top_title)TextView tv_title;
	@InjectView(R.id.btn_top_right)Button btn_save;
	
	@InjectView(R.id.img_top_return)ImageView img_return;
	
	@InjectView(R.id.vName)TextView vName;
	@InjectView(R.id.vAddress)TextView vAddress;
	@InjectView(R.id.vLabel)TextView vLabel;
	
	@InjectView(R.id.vCom)TextView vCom;
	@InjectView(R.id.vConn)TextView vConn;
	@InjectView(R.id.vIntro)TextView vIntro;
	
	@InjectView(R.id.lvList)XListView mListView;
	MyActOrgAdapter mAdapter;
	ArrayList<OrgInfo> mInfos;
	
	private DialogUtils mDialogUtils;
	
	/**
	 * Set to 0 by refresh and to the orgid of the last entry in mInfos by load-more.
	 */
	int id;
	private static final int pageSize = 10;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// inflate once and reuse the cached view afterwards
		if(view == null){
			view = inflater.inflate(R.layout.act_myactper, container, false);
			initView(view);
			initData();
		}
		
		// A cached view may still be attached to the container from an earlier call. It is
		// detached here because Android throws when a view that already has a parent is added to
		// another one.
		ViewGroup parent = (ViewGroup) view.getParent();
		if(parent != null){
			parent.removeView(view);
		}
		return view;
	}
	@Override
	protected int getLayoutId() {
		return R.layout.act_myactper;
	}

	
	
	void initData(){
		mListView.isGettingData = true;
		HcData.getInstance().sendGetHomePage(SettingHelper.getAccount(getActivity()), 0);
		mDialogUtils = new DialogUtils(getActivity(), getActivity().getLayoutInflater());
		mDialogUtils.setText("加载中...");
		mDialogUtils.showDialog();
	}


	private void initView(View view) {
		tv_title.setText("公益组织");
		btn_save.setVisibility(View.GONE);
		mListView = (XListView) view.findViewById(R.id.lvList);
		mInfos = new ArrayList<OrgInfo>();
		mAdapter = new MyActOrgAdapter(getActivity(), mInfos);
		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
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
					
					// For example, if the last entry in mInfos has orgid 42, id becomes 42. With
					// no entries it falls back to 0.
					if(mInfos.size()>0){
						id = mInfos.get(mInfos.size()-1).orgid;
					}else{
						id = 0;
					}
					
					initData();
				}
			}
		});
	}
	
	/**
	 * Fills the detail views from one OrgInfo. The name and address are shown as they are, the
	 * company, contact and intro each get a fixed prefix, and the label view gets only its fixed
	 * text.
	 */
	public void updateData(OrgInfo r){
		vName.setText(r.orgname);
		vAddress.setText(r.address);
		vLabel.setText("标签：");
		vCom.setText("公司："+r.company);
		vConn.setText("联系人："+r.connect);
		vIntro.setText("简介："+r.intro);
	}
	
	/**
	 * The dialog is dismissed and the list's pull state is cleared for any payload. An ErrorData
	 * result changes nothing else.
	 */
	@Override
	public void update(Observable observable, Object data) {
		if(mDialogUtils.isShow()){
			mDialogUtils.stopDialog();
		}
		mListView.stopAll();
		
		if(data instanceof ErrorData){
			ErrorData error = (ErrorData) data;
			
		}
		else if(data instanceof ROrgInfo){
			ROrgInfo r = (ROrgInfo) data;
			// Only the nested orgInfo is shown; mInfos is not changed here.
			updateData(r.orgInfo);
		}
		
	}
	
	@OnClick(R.id.img_top_return)
	public void closeWin(View v) {
		getActivity().finish();
	}

	@Override
	public void onDel(int actid) {
		// onDel and onDown make the same dAct call with the account and differ only in the middle
		// argument: 0 here and 1 below.
		HcData.getInstance().dAct(actid, 0, SettingHelper.getAccount(getActivity()));
	}

	@Override
	public void onDown(int actid) {
		HcData.getInstance().dAct(actid, 1, SettingHelper.getAccount(getActivity()));
	}

}
