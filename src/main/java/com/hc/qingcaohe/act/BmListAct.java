/*
 * Shows the sign-up information screen, with a back button in the title bar. init runs from
 * BaseActivity.onCreate after injection and sets the back icon and the title. The screen observes
 * HcData only between onResume and onPause.
 */
package com.hc.qingcaohe.act;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.hc.qingcaohe.R;
import com.hc.qingcaohe.data.ErrorData;
import com.hc.qingcaohe.http.HcData;

import java.util.Observable;

public class BmListAct extends BaseActivity {
	@InjectView(R.id.top_left)
	Button top_left;
	@InjectView(R.id.top_title)
	TextView top_title;
	@InjectView(R.id.top_right)
	Button top_right;

	@Override
	protected int getLayoutId() {
		return R.layout.act_bmlist;
	}

	@Override
	public void onResume() {
		super.onResume();
		// This pairs with deleteObserver in onPause, so HcData updates arrive only while the
		// screen is resumed.
		HcData.getInstance().addObserver(this);

	}

	public void onPause() {
		super.onPause();
		HcData.getInstance().deleteObserver(this);
	}

	@OnClick(R.id.top_left)
	public void onClick(View v) {
		// Going back goes through finish; this screen sets no result of its own.
		if (v == top_left) {
			BmListAct.this.finish();
		}
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		// 标题
		this.top_left.setBackgroundResource(R.drawable.icon_back);
		this.top_title.setText("报名信息");
	}

	@Override
	public void update(Observable observable, Object data) {
		if (data instanceof ErrorData) {
			ErrorData edata = (ErrorData) data;
		}
	}

}
