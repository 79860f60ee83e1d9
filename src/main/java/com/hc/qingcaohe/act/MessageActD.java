/*
 * Shows the signed-in user's message list, loaded in pages of 10 from the shared HcData
 * observable, and lets the user delete checked messages or clear them all. Requests go out through
 * HcData calls, and their results come back in update(), which finds the request by the type of
 * its result object and its reqCode. The isRunning field links each list request to its result, so
 * a result replaces the list after a refresh and is appended after a load-more. The qc field,
 * which the list results and the clear result set, decides whether the top-right clear button does
 * anything.
 */
package com.hc.qingcaohe.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hc.qingcaohe.HCApplication;
import com.hc.qingcaohe.HcUtil;
import com.hc.qingcaohe.R;
import com.hc.qingcaohe.adapter.MsgAdapterd;
import com.hc.qingcaohe.data.DevList;
import com.hc.qingcaohe.data.ErrorData;
import com.hc.qingcaohe.data.RMsgDetail;
import com.hc.qingcaohe.data.RMsgList;
import com.hc.qingcaohe.data.RSuc;
import com.hc.qingcaohe.http.HcData;
import com.hc.qingcaohe.http.HcHttpRequest;
import com.hc.qingcaohe.ui.XListView;
import com.hc.qingcaohe.utils.AlertDialogUtils;
import com.hc.qingcaohe.utils.DialogUtils;
import com.hc.qingcaohe.utils.SettingHelper;

import java.util.Iterator;
import java.util.Observable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageActD extends BaseActivity implements 
		View.OnClickListener {

	private LinearLayout llDel;
	private TextView tv_delete;
	private TextView tv_delete_all;

	// 0: idle, 1: refreshing, 2: loading more
	private int isRunning = 0;
	
	XListView mListView;
	TextView tvNewMsgWarn;
	
	private Button top_left;
	private TextView top_title;
	private Button top_right;
	private LinearLayout llSys;

	private DialogUtils mDialogUtils;
	private LayoutInflater mInflater;
	private AlertDialogUtils mAlertDialogUtils;

	MsgAdapterd msgAdapter;
	UsbremovedReceiver usbremovedReceiver;

	/**
	 * Passed unchanged as the last argument of every list request and of the clear request.
	 */
	int bizType = 3;
	// 2 while the list holds messages and clearing is enabled
	int qc = 1;
	
	@Override
	protected int getLayoutId() {
		return R.layout.act_messages_d;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		msgAdapter = new MsgAdapterd(this);
		// All request results reach update() through this registration, and onDestroy removes it
		// again.
		HcData.getInstance().addObserver(this);
		initReceiver();
		top_left = (Button) findViewById(R.id.top_left);
		top_title = (TextView) findViewById(R.id.top_title);
		top_right = (Button) findViewById(R.id.top_right);
		top_left.setBackgroundResource(R.drawable.icon_back);
		top_title.setText("动态");
		top_right.setVisibility(View.VISIBLE);
		top_right.setText("清空");
		top_left.setOnClickListener(this);
		top_right.setOnClickListener(this);
		// Called once here so that tag is filled before any request; later requests then reuse
		// tag, because it is no longer empty.
		getTag();
		llSys = (LinearLayout) findViewById(R.id.llSys);

		
		tvNewMsgWarn = (TextView) findViewById(R.id.tvNewMsgWarn);
		tvNewMsgWarn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mListView.startRefresh();
			}
		});
		
		mListView = (XListView)findViewById(R.id.lvList);
		mListView.setAdapter(msgAdapter);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// Sends nothing while another list request is running or when no user is logged
				// in, but still stops the refresh indicator so it does not spin forever.
				if(isRunning == 0 && SettingHelper.isLogin(MessageActD.this)){
					HcData.getInstance().getMessageList0(HCApplication.getAppId(), 
							SettingHelper.getAccount(MessageActD.this), 
							null, TextUtils.isEmpty(tag)? getTag(): tag, 10, bizType);
					isRunning = 1;
				}else{
					mListView.stopRefresh();
				}
			}
			
			@Override
			public void onLoadMore() {
				if(isRunning == 0 && SettingHelper.isLogin(MessageActD.this)){
					// Passes the msgid of the last loaded message as the cursor for the next page
					// of 10. With an empty list there is no cursor, so it asks for the first page,
					// the same as a refresh.
					if(msgAdapter.infos.size() > 0){
						HcData.getInstance().getMessageList0(HCApplication.getAppId(), 
								SettingHelper.getAccount(MessageActD.this), 
								msgAdapter.infos.get(msgAdapter.infos.size()-1).msgid + "",TextUtils.isEmpty(tag)? getTag(): tag, 10, bizType);
					}else{
						HcData.getInstance().getMessageList0(HCApplication.getAppId(), 
								SettingHelper.getAccount(MessageActD.this), 
								null, TextUtils.isEmpty(tag)? getTag(): tag, 10, bizType);
					}
					isRunning = 2;
				}else{
					mListView.stopLoadMore();
				}
			}
		});
		
		llDel = (LinearLayout) findViewById(R.id.linear_delete_bottom);
		tv_delete = (TextView)findViewById(R.id.tv_delete);
		tv_delete_all = (TextView)findViewById(R.id.tv_delete_all);
		tv_delete.setOnClickListener(this);
		tv_delete_all.setOnClickListener(this);
		
		// Marks a refresh as running before the request, so the first result replaces the adapter
		// contents instead of being appended.
		if(SettingHelper.isLogin(MessageActD.this) && isRunning == 0){
			isRunning = 1;
			HcData.getInstance().getMessageList0(HCApplication.getAppId(), 
					SettingHelper.getAccount(MessageActD.this), 
					null, TextUtils.isEmpty(tag)? getTag(): tag, 10, bizType);
			// The loading dialog is created only when logged in, so update() checks
			// mDialogUtils for null before calling isShow() for reqCode 70.
			mDialogUtils = new DialogUtils(MessageActD.this, getLayoutInflater());
			mDialogUtils.setText("加载中...");
			mDialogUtils.showDialog();
			
		}
	}

	String tag = "";

	/**
	 * Builds a semicolon-separated tag from each non-empty device code, then adds the account and
	 * phone. For example, with codes A and B the result is "A;B;account;phone", and with no codes
	 * it is "account;phone". The result is appended to the tag field rather than replacing it.
	 */
	String getTag(){
		DevList devList = new DevList();
		if(devList != null && devList.devs != null){
			for(int i = 0; i < devList.devs.size(); i++){
				if(devList.devs.get(i) != null && !TextUtils.isEmpty(devList.devs.get(i).devcode)){
					if(TextUtils.isEmpty(tag)){
						tag += devList.devs.get(i).devcode;
					}else{
						tag += ";" + devList.devs.get(i).devcode;
					}
				}
			}
		}
		if(TextUtils.isEmpty(tag)){
			tag += SettingHelper.getAccount(MessageActD.this) + ";" + SettingHelper.getPhone(MessageActD.this);
		}else{
			tag += ";" + SettingHelper.getAccount(MessageActD.this) + ";" + SettingHelper.getPhone(MessageActD.this);
		}
		return tag;
	}
	
	@Override
	public void onClick(View v) {
		if(v == top_left){
			this.onBackPressed();
		} else if(v == tv_delete){
			// Holds only the checked messages; with none checked, no dialog appears.
			JSONArray jsonArray = getMsgids();
			if(jsonArray.length() > 0){
				if(mAlertDialogUtils == null){
					mAlertDialogUtils = new AlertDialogUtils(this, mInflater);
				}
				mAlertDialogUtils.setLeftText("删除");
				mAlertDialogUtils.setRightText("取消");
				mAlertDialogUtils.setTitleText("确认删除");
				mAlertDialogUtils.setLeftClick(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mAlertDialogUtils.stopDialog();
						// The array was built when the dialog opened, so messages checked or
						// unchecked after that are not included in this request.
						HcData.getInstance().sendRemoveMsg(HCApplication.getAppId(), SettingHelper.getAccount(MessageActD.this), jsonArray);
					}
				});
				mAlertDialogUtils.showDialog();
			}
			
		} else if(v == top_right){
			// The clear dialog opens only when a refresh has loaded messages.
			if(qc == 2){
				// Checks every item while the dialog is open; Cancel unchecks them again through
				// cancelAll.
				msgAdapter.selectAll();
				if(mAlertDialogUtils == null){
					mAlertDialogUtils = new AlertDialogUtils(this, mInflater);
				}
				mAlertDialogUtils.setLeftText("清空");
				mAlertDialogUtils.setRightText("取消");
				mAlertDialogUtils.setTitleText("确认清空");
				mAlertDialogUtils.setLeftClick(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mAlertDialogUtils.stopDialog();
						HcData.getInstance().sendCleanMsg(HCApplication.getAppId(), SettingHelper.getAccount(MessageActD.this), bizType);
					}
				});
				mAlertDialogUtils.setRightClick(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mAlertDialogUtils.stopDialog();
						msgAdapter.cancelAll();
					}
				});
				mAlertDialogUtils.showDialog();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops update() from being called for this destroyed activity.
		HcData.getInstance().deleteObserver(this);
		if (usbremovedReceiver != null) {
			unregisterReceiver(usbremovedReceiver);
		}
	}

	Handler mHandler = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 333:
				break;
			
		}
		};
	};

	int num;

	@Override
	public void update(Observable observable, Object data) {
		if(data instanceof ErrorData){
			ErrorData error = (ErrorData) data;
			switch (error.reqCode) {
			// Any error for this request code resets the running flag and closes the list
			// indicators and the loading dialog, so the user can refresh again.
			case 70:
				isRunning = 0;
				if(mListView != null) {
					mListView.stopRefresh();
					mListView.stopLoadMore();
				}
				if(mDialogUtils != null && mDialogUtils.isShow()){
					mDialogUtils.stopDialog();
				}
				break;

			default:
				break;
			}
		}
		if(data instanceof RSuc){
			RSuc r = (RSuc) data;
			// A delete succeeded: the checked items are removed from the local list instead of
			// reloading it from the server.
			if(r.reqCode == HcHttpRequest.req_RemoveMsg){
				HcUtil.showToast(MessageActD.this, "删除成功");
				// Removes through the iterator because removing from the list inside a for-each
				// loop would throw ConcurrentModificationException.
				Iterator<RMsgDetail> iter = msgAdapter.infos.iterator();
				while (iter.hasNext()) {
					RMsgDetail info = iter.next();
					if (info.isCheck) {
						iter.remove();
					}
				}
				msgAdapter.turnEditState();
				msgAdapter.notifyDataSetChanged();
				if (msgAdapter.editState) {
					llDel.setVisibility(View.GONE);
				} else {
					llDel.setVisibility(View.GONE);
				}
			}
			else if(r.reqCode == HcHttpRequest.req_CleanMsg){
				HcUtil.showToast(MessageActD.this, "消息已清空");
				// A clear succeeded: the list is emptied, the system panel is shown again, and qc
				// is set back to 1 so the clear button does nothing until the next refresh fills
				// the list.
				msgAdapter.infos.clear();
				msgAdapter.turnEditState();
				msgAdapter.notifyDataSetChanged();
						top_right.setTextColor(getResources().getColor(R.color.black));
						llSys.setVisibility(View.VISIBLE);
				qc = 1;
				if (msgAdapter.editState) {
					llDel.setVisibility(View.GONE);
				} else {
					llDel.setVisibility(View.GONE);
				}
			}
		}else if(data instanceof RMsgList){
			RMsgList r = (RMsgList) data;
			if(r.reqCode == HcHttpRequest.req_MSGList){
				// Resets the saved unread count whenever a list result arrives, even an empty one.
				SettingHelper.setMsgCount(MessageActD.this, 0);
				// An empty page leaves the current list unchanged; only the running flag and the
				// indicators are reset below.
				if(r != null && r.msginfos.size() > 0){
					if(isRunning == 1){
						msgAdapter.setInfos(r.msginfos);
						msgAdapter.notifyDataSetChanged();
						tvNewMsgWarn.setVisibility(View.GONE);
						llSys.setVisibility(View.GONE);
						top_right.setTextColor(getResources().getColor(R.color.orange));
								qc = 2;
						if(r.msginfos.size() >= 1){
							// The first message of a refreshed page is saved as the latest message
							// id.
							String id_new = r.msginfos.get(0).msgid + "";
							SettingHelper.setMsgId(MessageActD.this, id_new);
						}
					}else if(isRunning == 2){
						msgAdapter.addInfos(r.msginfos);
						msgAdapter.notifyDataSetChanged();
					}
				}
				// Runs for every list result, with or without messages, so the next refresh or
				// load-more is accepted.
				isRunning = 0;
				if(mListView != null) {
					mListView.stopRefresh();
					mListView.stopLoadMore();
				}
				if(mDialogUtils != null && mDialogUtils.isShow()){
					mDialogUtils.stopDialog();
				}

			}
		}
	}

	private void initReceiver() {
		usbremovedReceiver = new UsbremovedReceiver();
		IntentFilter intentFilter = new IntentFilter();
		// Only broadcasts with this action reach the receiver.
		intentFilter.addAction("com.hc.qingcaohe.recevier");
		registerReceiver(usbremovedReceiver, intentFilter);
	}

	public class UsbremovedReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if (mHandler != null) {
				// Each received broadcast posts message 333 to mHandler, whose switch has an empty
				// case for it.
				mHandler.sendEmptyMessage(333);
			}
		}
	}

	/**
	 * Builds [{"msgid":...}, ...] from the checked items in list order. An item whose put throws
	 * is skipped, and the others are still added.
	 */
	private JSONArray getMsgids() {
		JSONArray msgids = new JSONArray();
		for (RMsgDetail msg : msgAdapter.infos) {
			if (msg.isCheck) {
				JSONObject obj = new JSONObject();
				try {
					obj.put("msgid", msg.msgid);
					msgids.put(obj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return msgids;
	}
}
