package com.hc.qingcaohe.act;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.hc.qingcaohe.HCApplication;
import com.hc.qingcaohe.http.HcData;

import java.util.Observable;
import java.util.Observer;

/**
 * Common base for the fragments: the layout is inflated and its views bound once, and the
 * fragment observes HcData while it is resumed.
 */
public class BaseFragment extends Fragment implements Observer {
	protected HCApplication application;
	protected View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view == null) {
			init(inflater, container, savedInstanceState);
		}
		// a view kept from an earlier creation still hangs in its old container
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	/*
	 * 初始化入口：加载布局并注入控件，子类先调用super.init
	 */
	public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(getLayoutId(), container, false);
		ButterKnife.inject(this, view);
		application = HCApplication.getInstance();
	}

	protected int getLayoutId() {
		return 0;
	}

	@Override
	public void onResume() {
		super.onResume();
		HcData.getInstance().addObserver(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		HcData.getInstance().deleteObserver(this);
	}

	@Override
	public void update(Observable observable, Object data) {

	}
}
