package com.hc.qingcaohe.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hc.qingcaohe.HCApplication;
import com.hc.qingcaohe.R;
import com.hc.qingcaohe.data.RMsgList;
import com.hc.qingcaohe.http.HcData;
import com.hc.qingcaohe.http.HcHttpRequest;
import com.hc.qingcaohe.utils.SettingHelper;

import java.util.Observable;

/**
 * 消息：本地消息中心，以及空气塔、活动和动态三个消息箱，各带未读数（登录后才有消息箱）
 */
public class MessageAct extends BaseActivity implements View.OnClickListener {
	private Button top_left;
	private View[] llBoxes;
	private View mass_llnull;
	private TextView tvToMG_num_red, tvAct_num_red, tvtDyn_num_red;

	@Override
	protected int getLayoutId() {
		return R.layout.act_messages;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		top_left = (Button) findViewById(R.id.top_left);
		top_left.setBackgroundResource(R.drawable.icon_back);
		top_left.setOnClickListener(this);
		((TextView) findViewById(R.id.top_title)).setText("消息");
		findViewById(R.id.mass_lltop).setOnClickListener(this);
		llBoxes = new View[] { findViewById(R.id.llMessT), findViewById(R.id.llMessH), findViewById(R.id.llMessD) };
		for (View v : llBoxes) {
			v.setOnClickListener(this);
		}
		mass_llnull = findViewById(R.id.mass_llnull);
		tvToMG_num_red = (TextView) findViewById(R.id.tvToMG_num_red);
		tvAct_num_red = (TextView) findViewById(R.id.tvAct_num_red);
		tvtDyn_num_red = (TextView) findViewById(R.id.tvtDyn_num_red);
	}

	@Override
	protected void onResume() {
		super.onResume();
		boolean login = SettingHelper.isLogin(this);
		for (View v : llBoxes) {
			v.setVisibility(login ? View.VISIBLE : View.GONE);
		}
		mass_llnull.setVisibility(login ? View.GONE : View.VISIBLE);
		if (login) {
			// 只取各消息箱的未读数（0条消息，bizType 0 即所有消息箱）
			HcData.getInstance().addObserver(this);
			HcData.getInstance().getMessageList0(HCApplication.getAppId(), SettingHelper.getAccount(this), null, null, 0, 0);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		HcData.getInstance().deleteObserver(this);
	}

	@Override
	public void update(Observable observable, Object data) {
		if (data instanceof RMsgList && ((RMsgList) data).reqCode == HcHttpRequest.req_MSGList) {
			RMsgList r = (RMsgList) data;
			setNum(tvToMG_num_red, r.devMsgNum);
			setNum(tvAct_num_red, r.actMsgNum);
			setNum(tvtDyn_num_red, r.cmmMsgNum);
		}
	}

	private void setNum(TextView tv, int num) {
		tv.setText("" + num);
		tv.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v == top_left) {
			onBackPressed();
		} else if (v.getId() == R.id.mass_lltop) {
			startActivity(new Intent(this, NewsMessageAct.class));
		} else if (v.getId() == R.id.llMessT) {
			startActivity(new Intent(this, MessageActT.class));
		} else if (v.getId() == R.id.llMessH) {
			startActivity(new Intent(this, MessageActH.class));
		} else if (v.getId() == R.id.llMessD) {
			startActivity(new Intent(this, MessageActD.class));
		}
	}
}
