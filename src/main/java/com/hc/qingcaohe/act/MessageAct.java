package com.hc.qingcaohe.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hc.qingcaohe.R;

/**
 * 消息中心：设备消息、活动消息和圈子消息三个入口
 */
public class MessageAct extends BaseActivity implements View.OnClickListener {

	@Override
	protected int getLayoutId() {
		return R.layout.act_messages;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		((TextView) findViewById(R.id.top_title)).setText("消息");
		findViewById(R.id.img_top_return).setOnClickListener(this);
		findViewById(R.id.llMessT).setOnClickListener(this);
		findViewById(R.id.llMessH).setOnClickListener(this);
		findViewById(R.id.llMessD).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_top_return:
			finish();
			break;
		case R.id.llMessT:
			startActivity(new Intent(this, MessageActT.class));
			break;
		case R.id.llMessH:
			startActivity(new Intent(this, MessageActH.class));
			break;
		case R.id.llMessD:
			startActivity(new Intent(this, MessageActD.class));
			break;
		}
	}
}
