/*
 * Lists the locally stored news messages in a pull-to-refresh list and lets the user clear them.
 * init loads the messages from MyDAO, registers the screen as an HcData observer and as a
 * broadcast receiver, and builds a tag from device codes, account and phone. onDestroy closes the
 * DAO and removes the observer and the receiver. A pull refresh rereads the DAO at once but shows
 * the new list only after a three-second timer posts to handler. Clearing marks every item, asks
 * for confirmation, then deletes all news from the DAO and shows an empty list.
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

import com.hc.qingcaohe.R;
import com.hc.qingcaohe.adapter.NewsAdapter;
import com.hc.qingcaohe.dao.MyDAO;
import com.hc.qingcaohe.data.DevList;
import com.hc.qingcaohe.data.NewsInfo;
import com.hc.qingcaohe.http.HcData;
import com.hc.qingcaohe.ui.XListView;
import com.hc.qingcaohe.utils.AlertDialogUtils;
import com.hc.qingcaohe.utils.SettingHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NewsMessageAct extends BaseActivity implements View.OnClickListener {
	/**
	 * Turns each broadcast of the action registered in initReceiver into message 333 on mHandler.
	 */
	public class UsbremovedReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			if (mHandler != null) {
				mHandler.sendEmptyMessage(333);
			}
		}
	}

	/**
	 * Backing list for the adapter; onRefresh swaps in a fresh list from the DAO, and handler then
	 * builds a new adapter around it.
	 */
	private List<NewsInfo> data;
	int bizType = 4;
	NewsAdapter msgAdapter;
	private Button top_left;
	private TextView top_title;
	private Button top_right;
	Handler mHandler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			if (msg.what == 333)
				;
		};
	};
	private MyDAO dao;
	/**
	 * Filled once by getTag in init; because getTag appends, a second call would extend the
	 * existing value.
	 */
	String tag = "";

	@Override
	protected int getLayoutId() {
		return R.layout.new_messages_h;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		data = new ArrayList<NewsInfo>();
		dao = new MyDAO(this);
		data.addAll(dao.selectNews());
		HcData.getInstance().addObserver(this);
		initReceiver();

		top_left = (Button) findViewById(R.id.top_left);
		top_title = (TextView) findViewById(R.id.top_title);
		top_right = (Button) findViewById(R.id.top_right);
		top_left.setBackgroundResource(R.drawable.icon_back);
		top_title.setText("消息中心");
		// The clear button is configured but starts hidden.
		top_right.setVisibility(View.GONE);
		top_right.setText("清空");
		top_left.setOnClickListener(this);
		top_right.setOnClickListener(this);

		getTag();

		tvNewMsgWarn = (TextView) findViewById(R.id.tvNewMsgWarn);
		tvNewMsgWarn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Tapping the new-message notice starts a refresh, just as pulling the list does.
				mListView.startRefresh();
			}
		});
		num = SettingHelper.getMsgCount(this);

		mListView = (XListView) findViewById(R.id.lvList);
		// With no stored news no adapter is set here; the list gets one when a refresh first
		// completes.
		if (data != null && data.size() > 0) {
			msgAdapter = new NewsAdapter(this, data);
			mListView.setAdapter(msgAdapter);
		}
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// The DAO is reread right away, but the list switches to the new data only when
				// handler runs; until then the old adapter keeps the previous list.
				data = dao.selectNews();
				isRunning = 1;
				final Timer timer = new Timer();
				TimerTask myTask = new TimerTask() {
					@Override
					public void run() {
						handler.sendEmptyMessage(1);
						// Cancelling inside the task ends the timer thread after its single run.
						timer.cancel();
					}
				};
				timer.schedule(myTask, 3000);
			}

			@Override
			public void onLoadMore() {

			}
		});

		llDel = (LinearLayout) findViewById(R.id.linear_delete_bottom);
		tv_delete = (TextView) findViewById(R.id.tv_delete);
		tv_delete_all = (TextView) findViewById(R.id.tv_delete_all);
		tv_delete.setOnClickListener(this);
		tv_delete_all.setOnClickListener(this);

	}

	private int isRunning = 0;
	/**
	 * Runs on the main thread, where the list may be touched. It ignores the what code, rebuilds
	 * the adapter from data and ends the refresh animation.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			msgAdapter = new NewsAdapter(NewsMessageAct.this, data);
			mListView.setAdapter(msgAdapter);
			mListView.stopRefresh();
		}
	};
	XListView mListView;
	TextView tvNewMsgWarn;
	int num;

	/**
	 * Joins non-empty device codes, then the account and phone, with semicolons. With codes A and
	 * B, account acc and phone 138 the result is A;B;acc;138; with no codes it is acc;138. Null
	 * entries and empty codes are skipped.
	 */
	String getTag() {
		DevList devs = new DevList();
		if (devs != null && devs.devs != null) {
			for (int i = 0; i < devs.devs.size(); i++) {
				if (devs.devs.get(i) != null
						&& !TextUtils.isEmpty(devs.devs.get(i).devcode)) {
					if (TextUtils.isEmpty(tag)) {
						tag += devs.devs.get(i).devcode;
					} else {
						tag += ";" + devs.devs.get(i).devcode;
					}
				}
			}
		}

		if (TextUtils.isEmpty(tag)) {
			tag = tag + SettingHelper.getAccount(this) + ";"
					+ SettingHelper.getPhone(this);
		} else {
			tag = tag + ";" + SettingHelper.getAccount(this) + ";"
					+ SettingHelper.getPhone(this);
		}
		return tag;
	}

	private AlertDialogUtils mAlertDialogUtils;
	private LayoutInflater mInflater;
	private TextView tv_delete;
	private TextView tv_delete_all;
	private LinearLayout llDel;

	@Override
	public void onClick(View v) {
		if (v == top_left) {
			onBackPressed();
		} else if (v == tv_delete) {
			mAlertDialogUtils = null;
			if (mAlertDialogUtils == null) {
				mAlertDialogUtils = new AlertDialogUtils(this, mInflater);
				mAlertDialogUtils.setLeftText("删除");
				mAlertDialogUtils.setRightText("取消");
				mAlertDialogUtils.setTitleText("确认删除");
				mAlertDialogUtils.setLeftClick(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						mAlertDialogUtils.stopDialog();

					}
				});
				mAlertDialogUtils.showDialog();
			}
		} else if (v == top_right) {
			// Every item is marked before the question, so the cancel handler below unmarks them
			// with cancelAll.
			msgAdapter.selectAll();
			mAlertDialogUtils = null;
			if (mAlertDialogUtils == null) {
				mAlertDialogUtils = new AlertDialogUtils(this, mInflater);
				mAlertDialogUtils.setLeftText("清空");
				mAlertDialogUtils.setRightText("取消");
				mAlertDialogUtils.setTitleText("确认清空");
				mAlertDialogUtils.setLeftClick(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						mAlertDialogUtils.stopDialog();
						// The DAO delete, list clear and adapter rebuild share one try block; if
						// the DAO call throws, the old items stay on screen and the error is only
						// printed.
						try {
							dao.deleNews();
							data.clear();
							msgAdapter = new NewsAdapter(NewsMessageAct.this,
									data);
							mListView.setAdapter(msgAdapter);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				mAlertDialogUtils.setRightClick(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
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
		// The null check skips unregistering when initReceiver never ran.
		super.onDestroy();
		dao.close();
		HcData.getInstance().deleteObserver(this);

		if (usbremovedReceiver != null) {
			unregisterReceiver(usbremovedReceiver);
		}
	}

	UsbremovedReceiver usbremovedReceiver;

	/**
	 * Registers for the app's own action string; each matching broadcast reaches mHandler as
	 * message 333 through UsbremovedReceiver.
	 */
	private void initReceiver() {
		usbremovedReceiver = new UsbremovedReceiver();
		IntentFilter usbfileter = new IntentFilter();
		usbfileter.addAction("com.hc.qingcaohe.recevier");
		registerReceiver(usbremovedReceiver, usbfileter);

	}

}
