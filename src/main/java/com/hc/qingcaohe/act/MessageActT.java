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
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hc.qingcaohe.HCApplication;
import com.hc.qingcaohe.HcUtil;
import com.hc.qingcaohe.R;
import com.hc.qingcaohe.adapter.MsgAdaptert;
import com.hc.qingcaohe.data.DevList;
import com.hc.qingcaohe.data.ErrorData;
import com.hc.qingcaohe.data.RMsgDetail;
import com.hc.qingcaohe.data.RMsgList;
import com.hc.qingcaohe.data.RSuc;
import com.hc.qingcaohe.http.HcData;
import com.hc.qingcaohe.http.HcHttpRequest;
import com.hc.qingcaohe.ui.XListView;
import com.hc.qingcaohe.ui.XListView.IXListViewListener;
import com.hc.qingcaohe.utils.AlertDialogUtils;
import com.hc.qingcaohe.utils.DialogUtils;
import com.hc.qingcaohe.utils.SettingHelper;

import java.util.Iterator;
import java.util.Observable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageActT extends BaseActivity implements OnClickListener {
	/**
	 * 2 means messages are loaded and the clear button is active. 1 means the list is empty or was
	 * cleared.
	 */
	int qc = 1;
	private TextView top_title;
	private Button top_right, top_left;
	private LinearLayout llDel, llSys;
	private TextView tv_delete, tv_delete_all;
	MsgAdaptert msgAdapter;
	XListView mListView;
	private LayoutInflater mInflater;
	private AlertDialogUtils mAlertDialogUtils;
	private DialogUtils mDialogUtils;
	TextView tvNewMsgWarn;
	/**
	 * Request state: 0 means idle, 1 means a refresh (first page) is pending, and 2 means a
	 * load-more is pending. update() uses this to decide whether results replace or extend the
	 * list.
	 */
	private int isRunning = 0;
	int bizType = 1;
	UsbremovedReceiver usbremovedReceiver;
	Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(android.os.Message msg) {
			// 333 is sent by UsbremovedReceiver when the new-message broadcast arrives. The unread
			// banner is then redrawn on the handler's thread.
			if (msg.what == 333) {
				changeNum();
			}
		}
	};
	String tag = "";

	@Override
	protected int getLayoutId() {
		return R.layout.act_messages_t;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		msgAdapter = new MsgAdaptert(this);
		HcData.getInstance().addObserver(this);
		initReceiver();
		top_left = (Button) findViewById(R.id.top_left);
		top_title = (TextView) findViewById(R.id.top_title);
		top_right = (Button) findViewById(R.id.top_right);
		top_left.setBackgroundResource(R.drawable.icon_back);
		top_title.setText("空气塔消息");
		top_right.setVisibility(View.VISIBLE);
		top_right.setText("清空");

		top_left.setOnClickListener(this);
		top_right.setOnClickListener(this);
		// This fills the tag field early, so later requests reuse it instead of appending a second
		// copy.
		getTag();

		llSys = (LinearLayout) findViewById(R.id.llSys);
		tvNewMsgWarn = (TextView) findViewById(R.id.tvNewMsgWarn);
		tvNewMsgWarn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mListView.startRefresh();
			}
		});
		// tvNewMsgWarn must already be looked up above, because changeNum() writes to it.
		changeNum();
		mListView = (XListView) findViewById(R.id.lvList);
		mListView.setAdapter(msgAdapter);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				// The check skips a second request while one is pending, and skips requests when
				// logged out. The spinner is stopped so the header does not hang.
				if (isRunning == 0 && SettingHelper.isLogin(MessageActT.this)) {
					HcData.getInstance().getMessageList0(HCApplication.getAppId(),
							SettingHelper.getAccount(MessageActT.this), null,
							TextUtils.isEmpty(tag) ? getTag() : tag, 10, bizType);
					isRunning = 1;
				} else
					mListView.stopRefresh();
			}

			@Override
			public void onLoadMore() {
				if (isRunning == 0 && SettingHelper.isLogin(MessageActT.this)) {
					// Paging passes the msgid of the last loaded message as the cursor, 10 per
					// page. With an empty list it falls back to a first-page request.
					if (msgAdapter.infos.size() > 0)
						HcData.getInstance().getMessageList0(HCApplication.getAppId(),
								SettingHelper.getAccount(MessageActT.this),
								msgAdapter.infos.get(msgAdapter.infos.size() - 1).msgid + "",
								TextUtils.isEmpty(tag) ? getTag() : tag, 10, bizType);
					else
						HcData.getInstance().getMessageList0(HCApplication.getAppId(),
								SettingHelper.getAccount(MessageActT.this), null,
								TextUtils.isEmpty(tag) ? getTag() : tag, 10, bizType);
					isRunning = 2;
				} else
					mListView.stopLoadMore();
			}
		});
		llDel = (LinearLayout) findViewById(R.id.linear_delete_bottom);
		tv_delete = (TextView) findViewById(R.id.tv_delete);
		tv_delete_all = (TextView) findViewById(R.id.tv_delete_all);
		tv_delete.setOnClickListener(this);
		tv_delete_all.setOnClickListener(this);
		/************** 如果登录获取消息列表 **************/
		if (SettingHelper.isLogin(this) && isRunning == 0) {
			isRunning = 1;
			HcData.getInstance().getMessageList0(HCApplication.getAppId(),
					SettingHelper.getAccount(this), null, TextUtils.isEmpty(tag) ? getTag() : tag, 10,
					bizType);
			mDialogUtils = new DialogUtils(this, getLayoutInflater());
			mDialogUtils.setText("加载中...");
			mDialogUtils.showDialog();
		}
	}

	// Builds the ';'-separated tag from device codes, account and phone
	String getTag() {
		DevList devList = new DevList();
		if (devList != null && devList.devs != null)
			for (int i = 0; i < devList.devs.size(); i++) {
				if (devList.devs.get(i) != null && !TextUtils.isEmpty(devList.devs.get(i).devcode)) {
					if (TextUtils.isEmpty(tag))
						tag += devList.devs.get(i).devcode;
					else
						tag += ";" + devList.devs.get(i).devcode;
				}
			}
		// Account and phone always close the tag. With no device codes this gives "account;phone",
		// otherwise "A;B;account;phone".
		if (TextUtils.isEmpty(tag)) {
			tag += SettingHelper.getAccount(MessageActT.this) + ";" + SettingHelper.getPhone(MessageActT.this);
		} else {
			tag += ";" + SettingHelper.getAccount(MessageActT.this) + ";" + SettingHelper.getPhone(MessageActT.this);
		}
		// The result stays in the tag field, and every call appends to it. That is why the callers
		// only call this when tag is still empty.
		return tag;
	}

	@Override
	public void onClick(View v) {
		if (v == top_left)
			onBackPressed();
		else if (v == tv_delete) {
			// Only checked rows are sent. The dialog is skipped when nothing is checked.
			final JSONArray jsonArray = getMsgids();
			if (jsonArray.length() > 0) {
				if (mAlertDialogUtils == null)
					mAlertDialogUtils = new AlertDialogUtils(this, mInflater);
				mAlertDialogUtils.setLeftText("删除");
				mAlertDialogUtils.setRightText("取消");
				mAlertDialogUtils.setTitleText("确认删除");
				mAlertDialogUtils.setLeftClick(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						mAlertDialogUtils.stopDialog();
						HcData.getInstance().sendRemoveMsg(HCApplication.getAppId(),
								SettingHelper.getAccount(MessageActT.this), jsonArray);
					}
				});
				mAlertDialogUtils.showDialog();
			}
		} else if (v == top_right && qc == 2) {
			msgAdapter.selectAll();
			if (mAlertDialogUtils == null)
				mAlertDialogUtils = new AlertDialogUtils(this, mInflater);
			mAlertDialogUtils.setLeftText("清空");
			mAlertDialogUtils.setRightText("取消");
			mAlertDialogUtils.setTitleText("确认清空");
			mAlertDialogUtils.setLeftClick(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mAlertDialogUtils.stopDialog();
					HcData.getInstance().sendCleanMsg(HCApplication.getAppId(),
							SettingHelper.getAccount(MessageActT.this), bizType);
				}
			});
			mAlertDialogUtils.setRightClick(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mAlertDialogUtils.stopDialog();
					msgAdapter.cancelAll();
				}
			});
			mAlertDialogUtils.showDialog();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		HcData.getInstance().deleteObserver(this);
		// The receiver is registered in init(), so it is unregistered here, and this activity is
		// removed as an HcData observer.
		if (usbremovedReceiver != null) {
			unregisterReceiver(usbremovedReceiver);
		}
	}

	private void changeNum() {
		int num = SettingHelper.getMsgCount(this);
		// A stored count of 0 hides the banner entirely.
		if (num == 0) {
			tvNewMsgWarn.setVisibility(View.GONE);
		} else {
			tvNewMsgWarn.setVisibility(View.VISIBLE);
			tvNewMsgWarn.setText("有" + num + "条未读消息，点击或下拉获取新消息");
		}
	}

	@Override
	public void update(Observable arg0, Object arg1) {
		if (arg1 instanceof ErrorData) {
			ErrorData error = (ErrorData) arg1;
			switch (error.reqCode) {
			// Code 70 is the message-list request. On failure the state is reset so
			// pull-to-refresh and load-more work again, and the loading dialog is closed.
			case 70:
				isRunning = 0;
				if (mListView != null) {
					mListView.stopRefresh();
					mListView.stopLoadMore();
				}
				if (mDialogUtils != null && mDialogUtils.isShow())
					mDialogUtils.stopDialog();
				break;
			default:
				break;
			}
		}
		if (arg1 instanceof RSuc) {
			RSuc r = (RSuc) arg1;
			// 73 is the delete result. Only the rows still checked are removed locally, using the
			// iterator so the list can be changed during the loop.
			if (r.reqCode == HcHttpRequest.req_RemoveMsg) {
				HcUtil.showToast(this, "删除成功");
				RMsgDetail info;
				Iterator<RMsgDetail> iter = msgAdapter.infos.iterator();
				while (iter.hasNext()) {
					info = iter.next();
					if (info.isCheck) {
						iter.remove();
					}
				}
				msgAdapter.turnEditState();
				msgAdapter.notifyDataSetChanged();
				if (msgAdapter.editState) {
					llDel.setVisibility(View.GONE);
				} else
					llDel.setVisibility(View.GONE);
			} else if (r.reqCode == HcHttpRequest.req_CleanMsg) {
				HcUtil.showToast(this, "消息已清空");
				msgAdapter.infos.clear();
				msgAdapter.turnEditState();
				msgAdapter.notifyDataSetChanged();
				top_right.setTextColor(getResources().getColor(R.color.black));
				llSys.setVisibility(View.VISIBLE);
				qc = 1;
				if (msgAdapter.editState) {
					llDel.setVisibility(View.GONE);
				} else
					llDel.setVisibility(View.GONE);
			}
		} else if (arg1 instanceof RMsgList) {
			RMsgList r = (RMsgList) arg1;
			if (r.reqCode == HcHttpRequest.req_MSGList) {
				// Any list response resets the stored unread count to 0.
				SettingHelper.setMsgCount(this, 0);
				if (r != null && r.msginfos.size() > 0) {
					// A refresh replaces the list and stores the newest msgid (the first item). A
					// load-more appends the page. An empty page changes nothing but still ends the
					// request below.
					if (isRunning == 1) {
						msgAdapter.setInfos(r.msginfos);
						msgAdapter.notifyDataSetChanged();
						tvNewMsgWarn.setVisibility(View.GONE);
						llSys.setVisibility(View.GONE);
						top_right.setTextColor(getResources().getColor(R.color.orange));
						qc = 2;
						if (r.msginfos.size() >= 1) {
							String id_new = "" + r.msginfos.get(0).msgid + "";
							SettingHelper.setMsgId(this, id_new);
						}
					} else if (isRunning == 2) {
						msgAdapter.addInfos(r.msginfos);
						msgAdapter.notifyDataSetChanged();
					}
				}
				// The request is marked finished even when no messages came back, so the spinners
				// always stop.
				isRunning = 0;
				if (mListView != null) {
					mListView.stopRefresh();
					mListView.stopLoadMore();
				}
				if (mDialogUtils != null && mDialogUtils.isShow())
					mDialogUtils.stopDialog();
			}
		}
	}

	private void initReceiver() {
		usbremovedReceiver = new UsbremovedReceiver();
		IntentFilter intentFilter = new IntentFilter();
		// This action is the trigger for refreshing the unread-count banner through mHandler.
		intentFilter.addAction("com.hc.qingcaohe.recevier");
		registerReceiver(usbremovedReceiver, intentFilter);
	}

	private JSONArray getMsgids() {
		JSONArray msgids = new JSONArray();
		for (RMsgDetail msg : msgAdapter.infos) {
			if (msg.isCheck) {
				JSONObject obj = new JSONObject();
				// A message that fails to serialize is only logged and left out of the array.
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

	public class UsbremovedReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			if (mHandler != null) {
				mHandler.sendEmptyMessage(333);
			}
		}

	}
}
