/*
 * Finds a device and shows and toggles its light state over TCP. init starts a connecting
 * animation, and initVariable schedules an HcData getDevInfo request 3 s later. When update
 * receives RDevInfos, it posts a "status" request for the first device to handler2 with what 5 and
 * arms a 60 s timeout. handler2 shows an on or off image from the status reply and installs a
 * click listener that posts a "switch" request with what 66 (when on) or 67 (when off). A switch
 * reply with status 0 swaps the image and the listener. Timeouts, a reqCode 105 error, an empty
 * device list or a null status reply end in message 333, which offers a retry that reruns
 * initVariable.
 */
package com.hc.qingcaohe.act;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hc.qingcaohe.R;
import com.hc.qingcaohe.TCPClient;
import com.hc.qingcaohe.data.DevInfo;
import com.hc.qingcaohe.data.ErrorData;
import com.hc.qingcaohe.data.PData;
import com.hc.qingcaohe.data.RDevInfos;
import com.hc.qingcaohe.data.TCPRetData;
import com.hc.qingcaohe.http.HcData;
import com.hc.qingcaohe.utils.LOG;
import com.hc.qingcaohe.utils.TasksCompletedView;

import java.util.Observable;
import java.util.Timer;
import java.util.TimerTask;

public class AmpLightAct extends BaseActivity {

	/**
	 * 圆圈最大进度百分比
	 */
	private int mTotalProgress;

	/**
	 * 圆圈当前进度百分比
	 */
	private int mCurrentProgress;

	/**
	 * 圆圈进度自定义view
	 */
	private TasksCompletedView mTasksView;

	private ImageView back;

	/**
	 * This single image is both the state display and the button; its click listener is replaced
	 * on every reply.
	 */
	private ImageView rgs;

	private TextView msgtext;
	
	private ImageView cot;
	
	/**
	 * Comes first from the "devcode" extra and is later replaced by the first device in RDevInfos.
	 * initVariable's timer reads devInfo.devcode, so it must be set by then.
	 */
	private DevInfo devInfo;
	
	private LinearLayout cotLayout;

	AnimationDrawable mDrawable;
	private int count = 0;

	/**
	 * Armed in update when the status request is sent. It is cancelled by the status reply, by the
	 * next RDevInfos and in onDestroy.
	 */
	private Timer timeoutTimer;

	@Override
	protected int getLayoutId() {
		return R.layout.amplight_activity;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		// mDrawable must be taken from cot before initVariable runs, since initVariable starts it.
		this.setContentView(R.layout.amplight_activity);
		
		cotLayout = (LinearLayout)findViewById(R.id.cot_layout);
		cot = (ImageView)findViewById(R.id.kqt_jz_lj_img);
		// The cast requires cot's background to be an AnimationDrawable.
		mDrawable = (AnimationDrawable) cot.getBackground();
		
		Bundle bundle = getIntent().getExtras(); 
	    if(bundle != null) { 
	    	devInfo = (DevInfo) bundle.get("devcode");
	    	Log.e("cnm",devInfo.toString());
	    }
	    initVariable();
		initView();
	}
	
	public void stopAnimation(){
		if(mDrawable != null){
			mDrawable.stop();	
		}
	}
	
	/*
	 * 处理TCP返回的设备状态与开关结果
	 */
	Handler handler2 = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// Reply to the status request; cancelling the timer stops a later 333 from overwriting
			// the shown state.
			case 5:
				if (timeoutTimer != null) {
					timeoutTimer.cancel();
				}
				String result = (String) msg.obj;
				LOG.D("H_TCP_GETINFO.str:" + result);
				// A null result is treated like a timeout.
				if (result != null) {
					TCPRetData ret = new TCPRetData(result);
					stopAnimation();
					cotLayout.setVisibility(View.GONE);
					mCurrentProgress = 100;
					rgs.setVisibility(View.VISIBLE);
					mTasksView.setVisibility(View.GONE);
					msgtext.setText("");
					// A devlight value other than "on" or "off" leaves rgs visible with its
					// previous image and listener.
					if(ret.dev.devlight.equals("on")){
						rgs.setImageResource(R.drawable.kqt_on);
						rgs.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								TCPClient.clean();
								// Switching off here uses devInfo.devport, like the other switch
								// requests.
								TCPClient.post(devInfo.devip,devInfo.devport,
										66,
										PData.getControlstr(
												devInfo.devcode, "switch"),
										handler2);
								}
						
					});
				} else if(ret.dev.devlight.equals("off")){
					rgs.setImageResource(R.drawable.kqt_off);
					rgs.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							
							TCPClient.clean();
							TCPClient.post(devInfo.devip,devInfo.devport,
									67,
									PData.getControlstr(
											devInfo.devcode, "switch"),
									handler2);
						}
					});
				}
				} else {
					handler2.sendEmptyMessage(333);
				}

				break;

			// 99 gets the same retry screen as the timeout code 333.
			case 99:
			case 333:
				rgs.setImageResource(R.drawable.check_test_icon);
				rgs.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Retry hides the button, shows the animation again and restarts the
						// delayed device lookup.
						msgtext.setText("正在连接空气塔......");
						mCurrentProgress = 0;
						rgs.setVisibility(View.GONE);
						mTasksView.setVisibility(View.GONE);
						cotLayout.setVisibility(View.VISIBLE);
						initVariable();
							}
					
				});
				stopAnimation();
				cotLayout.setVisibility(View.GONE);
				mCurrentProgress = 100;
				rgs.setVisibility(View.VISIBLE);
				mTasksView.setVisibility(View.GONE);
				msgtext.setText("连接超时，未找到空气塔，请重试");
				break;
			case 66:
				String result1 = (String) msg.obj;
				LOG.D("H_TCP_GETINFO.str:" + result1);
				TCPRetData ret1 = new TCPRetData(result1);
				// 66 answers a switch sent while the light was on. Status 0 shows off, and the
				// next tap sends 67. Any other status leaves the image and listener unchanged.
				if(ret1.status==0){
					rgs.setImageResource(R.drawable.kqt_off);
					rgs.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							
							TCPClient.post(devInfo.devip,devInfo.devport,
									67,
									PData.getControlstr(
											devInfo.devcode, "switch"),
									handler2);
						}
				});
			}
				break;

			case 67:
				String result2 = (String) msg.obj;
				LOG.D("H_TCP_GETINFO.str:" + result2);
				TCPRetData ret2 = new TCPRetData(result2);
				// The mirror of 66: success shows on, and the next tap sends 66.
				if(ret2.status==0){
					rgs.setImageResource(R.drawable.kqt_on);
					rgs.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							
							TCPClient.clean();
							TCPClient.post(devInfo.devip,devInfo.devport,
									66,
									PData.getControlstr(
											devInfo.devcode, "switch"),
									handler2);
						}
				});
			}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 初始化变量
	 */
	private void initVariable() {
		// The getDevInfo call runs on a Timer thread after 3000 ms, and its reply comes back
		// through update. The progress range is reset to 0..100.
		mDrawable.start();
		   Timer timer = new Timer();    
		   TimerTask task = new TimerTask() {  
		     public void run() {   
		    	 HcData.getInstance().getDevInfo(devInfo.devcode, "");
		     }  
		   };      
		   timer.schedule(task, 3000);
		mTotalProgress = 100;
		mCurrentProgress = 0;
	}

	private void initView() {
		mTasksView = (TasksCompletedView) findViewById(R.id.tasks_view);
		back = (ImageView) findViewById(R.id.detection_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rgs = (ImageView) findViewById(R.id.detection_rgs);
		msgtext = (TextView) findViewById(R.id.detection_msg_text);
	}

	/**
	 * 使用线程逐步设置圆圈当前进度
	 */
	class ProgressRunable implements Runnable {

		/**
		 * Adds 2 every 100 ms until the total is reached, so 0 to 100 takes 50 steps, about 5 s.
		 */
		public void run() {
			while (mCurrentProgress < mTotalProgress) {
				mCurrentProgress += 2;
				mTasksView.setProgress(mCurrentProgress);
				try {
					Thread.sleep(100);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		// Only errors with reqCode 105 are handled; other ErrorData is ignored.
		if (data instanceof ErrorData && ((ErrorData) data).reqCode == 105) {
			handler2.sendEmptyMessage(333);
		} else if (data instanceof RDevInfos) {
			RDevInfos rdi = (RDevInfos) data;
			count = 0;
			if (timeoutTimer != null) {
				timeoutTimer.cancel();
			}
			// Only the first device in the reply is used; an empty list is handled as a timeout.
			if (rdi.devs.size() > 0) {
				devInfo = rdi.devs.get(0);
				TCPClient.clean();
				TCPClient.post(rdi.devs.get(0).devip,
						rdi.devs.get(0).devport,
						5,
						PData.getControlstr(
								rdi.devs.get(0).devcode, "status"),
						handler2);
				timeoutTimer = new Timer();
				TimerTask task = new TimerTask() {
					public void run() {
						handler2.sendEmptyMessage(333);
					}
				};

				// Fires 333 after 60 s unless the status reply cancels it first.
				timeoutTimer.schedule(task, 60000);
			} else {
				handler2.sendEmptyMessage(333);
			}
		}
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
	public void onDestroy() {
		// Cancelling here keeps the 60 s task from posting 333 after the screen is gone.
		if (timeoutTimer != null) {
			timeoutTimer.cancel();
		}
		super.onDestroy();
	}

}
