/*
 * Runs a connection check against one device and reports RESULT_OK to the caller when it passes.
 * About 3 s after start it asks HcData for the device's info. The RDevInfos reply gives the IP and
 * port for a TCP report request, whose answer arrives on handler2, while a 60 s timer waits to
 * show the timeout message. The answer always starts a 10 s percentage count, but only status 0
 * finishes the screen. Errors, an empty device list or the timeout show the retry button, which
 * restarts the sequence.
 */
package com.hc.qingcaohe.act;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hc.qingcaohe.HcUtil;
import com.hc.qingcaohe.R;
import com.hc.qingcaohe.TCPClient;
import com.hc.qingcaohe.data.DevInfo;
import com.hc.qingcaohe.data.ErrorData;
import com.hc.qingcaohe.data.PData;
import com.hc.qingcaohe.data.RDevInfos;
import com.hc.qingcaohe.data.TCPRetData;
import com.hc.qingcaohe.http.HcData;
import com.hc.qingcaohe.utils.LOG;
import com.hc.qingcaohe.utils.StrUtil;

import java.util.Observable;
import java.util.Timer;
import java.util.TimerTask;

public class DetectionConnectAct extends BaseActivity {

	private ImageView back, cot;
	private LinearLayout cotLayout;
	private TextView jc_text;

	private ImageView rgs, jc_img;

	private DevInfo devInfo; // 设备

	int jsqcount = 0;
	/**
	 * Created on the main thread, so the Timer tasks post what codes here instead of touching
	 * views from their own threads.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 0:

				mDrawable2.start();
				jsqcount = 0;

				Timer timer = new Timer();
				TimerTask task = new TimerTask() {

					@Override
					public void run() {
						// Adds 5 every 500 ms after a 500 ms delay, so 100% shows on the 20th
						// tick, 10,000 ms in, matching the 10 s wait before message 3.
						jsqcount += 5;
						if (jsqcount <= 100) {
							handler.sendEmptyMessage(666);
						} else {
							// jsqcount starts from 0 again for each check, including one started
							// from retry.
							timer.cancel();
						}

					}
				};

				timer.schedule(task, 500, 500);

				break;
			// Sent 60 s after the device info arrives, unless the check finishes or a retry
			// starts first.
			case 333:
				stopAnimation();
				cotLayout.setVisibility(View.GONE);
				mCurrentProgress = 100;
				rgs.setVisibility(View.VISIBLE);
				layout7.setVisibility(View.GONE);
				msgtext.setText("连接超时，请检查空气塔是否正确连接电源或Wi-Fi;");
				break;
			case 666:
				jc_text.setText(jsqcount + "%");
				break;
			case 3:
				// Drops the pending timeout so message 333 cannot overwrite the screen after the
				// check has passed.
				cancelTimeout();
				msgtext.setText("检测完成");
				DetectionConnectAct.this.setResult(RESULT_OK);
				finish();

				break;
			}
		}

	};

	private int count = 0;

	Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 112:

				// Starts the percentage count whatever the status turns out to be, then swaps the
				// connecting view for the checking view.
				handler.sendEmptyMessage(0);

				stopAnimation();
				cotLayout.setVisibility(View.GONE);
				rgs.setVisibility(View.GONE);
				String resultStr = (String) msg.obj;
				LOG.D("H_TCP_GETINFO.str:" + resultStr);
				TCPRetData tcpRet = new TCPRetData(resultStr);
				layout7.setVisibility(View.VISIBLE);

				msgtext.setText("检测中请稍等...");
				// Only status 0 leads to message 3 after 10 s; any other status leaves the 60 s
				// timeout to report the failure.
				if (tcpRet.status == 0) {
					Timer timer = new Timer();
					TimerTask task = new TimerTask() {

						@Override
						public void run() {
							handler.sendEmptyMessage(3);

						}
					};

					timer.schedule(task, 10000);
				}

				break;

			case 99:
				if (count >= 5) {

					stopAnimation();
					cotLayout.setVisibility(View.GONE);

					mCurrentProgress = 100;
					rgs.setVisibility(View.VISIBLE);
					layout7.setVisibility(View.GONE);
					msgtext.setText("连接超时，请检查空气塔是否正确连接电源或Wi-Fi;");
				}

				break;

			}
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.deteciton_activity;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);

		setContentView(R.layout.deteciton_activity);
		cotLayout = (LinearLayout) findViewById(R.id.cot_layout);
		jc_text = (TextView) findViewById(R.id.layout7_jc_text);
		cot = (ImageView) findViewById(R.id.kqt_jz_lj_img);
		jc_img = (ImageView) findViewById(R.id.kqt_jc_img);

		mDrawable = (AnimationDrawable) cot.getBackground();
		mDrawable2 = (AnimationDrawable) jc_img.getBackground();

		layout7 = (LinearLayout) findViewById(R.id.addkqt_layout7);

		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// Read as a DevInfo under the "devcode" key; initVariable later reads devcode from it.
			devInfo = (DevInfo) bundle.get("devcode");
		}
		initVariable();

		initView();
	}

	AnimationDrawable mDrawable;

	AnimationDrawable mDrawable2;

	private Timer timeoutTimer;

	private void cancelTimeout() {
		// Both steps are needed: cancelling the Timer stops a task that has not fired yet, and
		// removeMessages drops a 333 it has already posted.
		if (timeoutTimer != null) {
			timeoutTimer.cancel();
			timeoutTimer = null;
		}
		handler.removeMessages(333);
	}

	public void stopAnimation() {
		if (mDrawable != null) {
			mDrawable.stop();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Because the screen observes only while resumed, HcData replies that arrive while it is
		// paused never reach update.
		HcData.getInstance().addObserver(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		HcData.getInstance().deleteObserver(this);
	}

	/**
	 * 数据初始化
	 */
	private void initVariable() {
		// Runs at start and on each retry; the device info request goes out 3 s after the
		// connecting animation begins.
		mDrawable.start();
		Timer timer = new Timer();
		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				HcData.getInstance().getDevInfo(devInfo.devcode, "");

			}
		};

		timer.schedule(task, 3000);

		mTotalProgress = 100;
		mCurrentProgress = 0;
	}

	private LinearLayout layout7;
	private TextView msgtext;

	private int mCurrentProgress;
	private int mTotalProgress;

	/**
	 * 页面初始化
	 */
	private void initView() {
		back = (ImageView) findViewById(R.id.detection_back);

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		rgs = (ImageView) findViewById(R.id.detection_rgs);
		msgtext = (TextView) findViewById(R.id.detection_msg_text);

		rgs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				msgtext.setText("正在连接空气塔......");
				// Clears any timeout left from the previous attempt before starting over.
				cancelTimeout();
				mCurrentProgress = 0;
				rgs.setVisibility(View.GONE);
				layout7.setVisibility(View.GONE);
				cotLayout.setVisibility(View.VISIBLE);
				initVariable();

			}
		});
	}

	@Override
	public void update(Observable observable, Object data) {
		if (data instanceof ErrorData) {
			ErrorData error = (ErrorData) data;

			// For request code 105, a no-login error also opens LoginAct. In every case a toast
			// shows the server message, or the message for the error code, and message 333 brings
			// up the retry state.
			if (error.reqCode == 105) {
				// 跳转登录页
				if (error.errorCode == ErrorData.Error_NoLogin) {
					Intent intent = new Intent(this, LoginAct.class);
					startActivity(intent);
				}
				if (error.errorMsg == null || StrUtil.isEmpty(error.errorMsg)) {
					HcUtil.showToast(this, error.getErrorMsg(error.errorCode));
				} else {
					HcUtil.showToast(this, StrUtil.getErrMsg(error.errorMsg));
				}
				handler.sendEmptyMessage(333);
			}

		} else if (data instanceof RDevInfos) {

			RDevInfos r = (RDevInfos) data;

			if (r.devs.size() > 0) {

				// Only the first device is used, and the reply comes to handler2 with what 112.
				TCPClient.post(r.devs.get(0).devip, r.devs.get(0).devport, 112,
						PData.getReportPoststr(r.devs.get(0).devcode),
						handler2);

				// Replaces any earlier timeout, so only one 60 s timer is pending per attempt.
				cancelTimeout();
				Timer timer = new Timer();
				timeoutTimer = timer;
				TimerTask task = new TimerTask() {

					@Override
					public void run() {
						handler.sendEmptyMessage(333);

					}
				};

				timer.schedule(task, 60000);

			} else {
				// An empty device list fails at once.
				handler.sendEmptyMessage(333);
			}

		}
	}
}
