/*
 * Shows weather warnings for one device's city. init reads the DevInfo passed as "devinfos", finds
 * the views and shows a loading dialog. Each onResume registers with HcData and requests warnings
 * for devInfo.cityId, and onPause unregisters, so replies arrive only while the screen is in
 * front. update takes an RWcwList reply, closes the dialog and replaces the list adapter with one
 * built from its messages. The help panel views are public static fields that other classes can
 * reach while this screen lives.
 */
package com.hc.qingcaohe.act;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.hc.qingcaohe.HCApplication;
import com.hc.qingcaohe.R;
import com.hc.qingcaohe.adapter.HomeWcwAdapter;
import com.hc.qingcaohe.data.DevInfo;
import com.hc.qingcaohe.data.HomeWcwInfo;
import com.hc.qingcaohe.data.RWcwList;
import com.hc.qingcaohe.http.HcData;
import com.hc.qingcaohe.ui.SListView;
import com.hc.qingcaohe.utils.DialogUtils;

import java.util.ArrayList;
import java.util.Observable;

/** 预警详情界面 */
public class HomeWcwAct extends BaseActivity implements View.OnClickListener {
	/**
	 * Set in initView; onDestroy nulls these only when they belong to this instance.
	 */
	public static ImageView wcw_help_color;
	public static LinearLayout wcw_help_ui;
	public static RelativeLayout act_wcw;

	public static TextView wcw_help_label;
	public static TextView wcw_help_description;
	public static TextView wcw_help_measures;
	/**
	 * Reset to empty on every pause.
	 */
	public static String ednam = "";

	@InjectView(R.id.home_wcw_list)
	SListView list;

	@InjectView(R.id.top_left)
	Button top_left;

	@InjectView(R.id.top_right)
	Button top_right;

	@InjectView(R.id.top_title)
	TextView top_title;

	DialogUtils mDialogUtils;

	private ArrayList<HomeWcwInfo> listdata = new ArrayList<HomeWcwInfo>();

	HCApplication appliation;
	private boolean islaod = false;

	@Override
	protected int getLayoutId() {
		return R.layout.act_wcw_layout;
	}

	private DevInfo devInfo;

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		Bundle bundle = this.getIntent().getExtras();
		appliation = (HCApplication) getApplication();
		if (null != bundle) {
			devInfo = (DevInfo) bundle.get("devinfos");
		}
		initView();
	}

	@Override
	protected void onDestroy() {
		if (mDialogUtils != null && mDialogUtils.isShow()) {
			mDialogUtils.stopDialog();
		}
		// Compares the panel's context with this activity, so destroying an older instance does
		// not clear views that a newer instance has set.
		if (act_wcw != null && act_wcw.getContext() == this) {
			wcw_help_color = null;
			wcw_help_ui = null;
			act_wcw = null;
			wcw_help_label = null;
			wcw_help_description = null;
			wcw_help_measures = null;
		}
		super.onDestroy();
	}

	void initView() {
		top_title.setText("预警详情");
		top_left.setBackgroundResource(R.drawable.icon_back);
		mDialogUtils = new DialogUtils(this, getLayoutInflater());

		mDialogUtils.setText("加载中...");
		wcw_help_ui = (LinearLayout) findViewById(R.id.wcw_help_ui);
		act_wcw = (RelativeLayout) findViewById(R.id.act_wcw);
		wcw_help_description = (TextView) findViewById(R.id.wcw_help_description);
		wcw_help_label = (TextView) findViewById(R.id.wcw_help_label);
		wcw_help_measures = (TextView) findViewById(R.id.wcw_help_measures);
		wcw_help_color = (ImageView) findViewById(R.id.wcw_help_color);
		act_wcw.setOnClickListener(this);
		// The panel starts hidden, and a click on it hides it again through onClick.
		act_wcw.setVisibility(View.GONE);
		// The dialog stays up until update receives an RWcwList or onDestroy runs.
		mDialogUtils.showDialog();// 加载数据 进度显示

	}

	@Override
	@OnClick({ R.id.top_left, R.id.top_right, R.id.top_title })
	public void onClick(View v) {
		// Clicks on top_right and top_title also reach this method but match neither branch, so
		// they have no effect.
		if (v == top_left) {
			finish();
		} else if (v == act_wcw) {
			act_wcw.setVisibility(View.GONE);
		}
	}

	void initData() {
		if (null != devInfo) {
			// When no DevInfo was passed, no request is sent.
			HcData.getInstance().weatherWarningr(devInfo.cityId);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with addObserver in onResume, so the activity is registered at most once at a
		// time.
		HcData.getInstance().deleteObserver(this);
		ednam = "";
	}

	@Override
	protected void onResume() {
		super.onResume();
		HcData.getInstance().addObserver(this);
		initData();
	}

	@SuppressWarnings("unchecked")
	public void setData(RWcwList homeWcwInfo) {
		// Copies the messages into a new list and builds a fresh adapter on every call, so each
		// reply replaces the whole list instead of adding to it.
		ArrayList<HomeWcwInfo> mInfosCom = new ArrayList<HomeWcwInfo>();
		if (homeWcwInfo.msginfos.size() > 0)
			mInfosCom.addAll(homeWcwInfo.msginfos);
		HomeWcwAdapter mAdapterCom = new HomeWcwAdapter(this, mInfosCom);
		mAdapterCom.notifyDataSetChanged();
		list.setAdapter(mAdapterCom);
		islaod = true;
	}

	@Override
	public void update(Observable observable, Object object) {
		if (object instanceof RWcwList) {
			// The isShow check means the dialog is stopped only if it is still showing.
			if (mDialogUtils.isShow()) {
				mDialogUtils.stopDialog();
			}
			RWcwList r = (RWcwList) object;
			setData(r);
		}
	}
}
