/*
 * Guides the user through putting a device on Wi-Fi and registering it, using panels in one layout
 * that changeView(index, types) shows one at a time. Smart-config starts through the inherited
 * connectBtn, with a 75-second countdown that retries it. The hotspot route sends the home SSID
 * and password over SearchSSID through a queued sender thread. Replies arrive as Handler messages
 * and as HcData observer updates: activation status "1" stores and binds the device, and tower
 * updates then finish the check and open the device screen. onDestroy tears down the threads, TCP
 * state and multicast lock.
 */
package com.hc.qingcaohe.act;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.hc.qingcaohe.HCApplication;
import com.hc.qingcaohe.HcUtil;
import com.hc.qingcaohe.R;
import com.hc.qingcaohe.TCPClient;
import com.hc.qingcaohe.UDPService;
import com.hc.qingcaohe.dao.MyDAO;
import com.hc.qingcaohe.data.CityInfo;
import com.hc.qingcaohe.data.DevInfo;
import com.hc.qingcaohe.data.DevList;
import com.hc.qingcaohe.data.DeviceStatusInfo;
import com.hc.qingcaohe.data.PData;
import com.hc.qingcaohe.data.REnvInfo;
import com.hc.qingcaohe.data.RTowerInfo;
import com.hc.qingcaohe.data.TCPRetData;
import com.hc.qingcaohe.data.TcpRetInitData;
import com.hc.qingcaohe.http.HcData;
import com.hc.qingcaohe.utils.AlertDialogUtils;
import com.hc.qingcaohe.utils.CONSTANT;
import com.hc.qingcaohe.utils.DialogUtils;
import com.hc.qingcaohe.utils.Item;
import com.hc.qingcaohe.utils.LOG;
import com.hc.qingcaohe.utils.SearchSSID;
import com.hc.qingcaohe.utils.SettingHelper;
import com.hc.qingcaohe.utils.StrUtil;
import com.hc.qingcaohe.utils.Tool;
import com.hc.qingcaohe.utils.UIUtil;
import com.hc.qingcaohe.utils.WifiAdmin;
import com.hc.qingcaohe.utils.WifiReceiver;
import com.velmevan.smartconfig.lib.ConfigStatus;
import com.velmevan.smartconfig.lib.SmartConfigActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Observable;
import java.util.Observer;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the library's SmartConfigActivity, which declares connectBtn, ssidEt, pwdEt, showPwd,
 * deviceCountGroup, deviceCountMode and the timeout and tip fields set in renderView. It also
 * overrides that base class's onSuccess and onSingleConfigTimeout hooks.
 */
@SuppressWarnings("deprecation")
public class SmartLinkAct extends SmartConfigActivity implements Observer {
	
	private static final String TIP_TIMEOUT = "配置设备超时,请检查设备指示灯和设置密码是否正确";
	
	
	@InjectView(R.id.top_left)
	TextView top_left;
	@InjectView(R.id.wifi_tx)
	TextView wifi_tx;
	@InjectView(R.id.sml_msg_text)
	TextView msg_text;

	@InjectView(R.id.vCityName)
	EditText vCityName;

	@InjectView(R.id.vCityId)
	TextView vCityId;

	@InjectView(R.id.edit_code)
	TextView edit_code;

	@InjectView(R.id.edit_name)
	EditText edit_name;

	@InjectView(R.id.layout_nodevice)
	LinearLayout layout_nodevice;
	@InjectView(R.id.addkqt_layout7)
	LinearLayout layout7;
	@InjectView(R.id.layout_settname)
	LinearLayout layout_setName;
	@InjectView(R.id.layout_setvalue)
	LinearLayout layout_setvalue;

	@InjectView(R.id.layout_complete)
	LinearLayout layout_complete;

	@InjectView(R.id.addkqt_layout3)
	LinearLayout layout3;
	@InjectView(R.id.addkqt_next3)
	Button addkqt_next3;
	@InjectView(R.id.btn_next7)
	Button btn_next7;
	@InjectView(R.id.addkqt_layout5)
	LinearLayout layout5;
	/**
	 * 错误密码
	 */
	@InjectView(R.id.addkqt_layout6)
	LinearLayout layout6;
	@InjectView(R.id.addkqt_layout8)
	LinearLayout layout8;
	/**
	 * 热点配置
	 */
	@InjectView(R.id.addkqt_layout9)
	LinearLayout layout9;

	@InjectView(R.id.btn_next)
	Button btnNext;

	@InjectView(R.id.next4)
	Button next4;

	@InjectView(R.id.btn_next2)
	Button btnNext2;

	@InjectView(R.id.btn_cxpz)
	Button btncxpz;

	@InjectView(R.id.btn_rdpz)
	Button btnrdpz;

	@InjectView(R.id.btn_next9)
	Button btn_next9;

	@InjectView(R.id.kqtadd1_wifi)
	TextView wifiname;

	@InjectView(R.id.req_msg_text)
	TextView req_msg_text;
	
	@InjectView(R.id.layout6_wifiPwd)
	TextView layout6WifiPwd;

	@InjectView(R.id.kqt_jz_lj_img)
	ImageView cot;
	@InjectView(R.id.kqt_req)
	ImageView kqt_req;
	@InjectView(R.id.test_click)
	TextView test_click;

	@InjectView(R.id.layout7_jc_text)
	TextView jc_text;
	@InjectView(R.id.jsq_imageview)
	ImageView jsq;
	@InjectView(R.id.kqt_jc_img)
	ImageView jc_img;
	@InjectView(R.id.jsq_textview)
	TextView jsqtext;
	@InjectView(R.id.jc_msg_text)
	TextView jc_msg_text;

	
	/**
	 * While this is true, the countdown's retry ticks (handler2 case 666) click connectBtn again.
	 * onSuccess sets it false so that a found device stops the retries, and changeView(0) sets it
	 * back to true.
	 */
	private boolean test_kqt = true;
	/**
	 * Seconds left on the config panel. changeView(4) resets it to 75. The first tick fires at
	 * once and makes it 74, it reaches 0 at 74 s, and -1 at 75 s, which sends 777.
	 */
	private int jsqcount = 75;
	/**
	 * Check-panel progress in percent, raised by 5 every 7 s. update() stops re-sending activation
	 * once this reaches 100.
	 */
	private int jccount = 0;

	// 帧动画
	private AnimationDrawable mDrawable;
	private AnimationDrawable mDrawable2;

	private LayoutInflater mInflater;

	/**
	 * The raw SSID from WifiInfo, which may be wrapped in double quotes. When no connection info
	 * exists it is null and shows as "null" in the label.
	 */
	String wifiId;

	/**
	 * Each dialog is built on first use and then kept, so its texts and listeners are set only
	 * once.
	 */
	private AlertDialogUtils mAlertDialogUtils, mAlertDialogUtils2, mAlertDialogUtils3, mAlertDialogUtils5;

	/**
	 * Holds the lat and lon (and the id, when picked from the list) that go into the activation
	 * and control requests. A city pick replaces it. changeView(1) overwrites only its lat and
	 * lon, taking them from the app's location.
	 */
	CityInfo cityInfo = new CityInfo();

	Date d1;
	Date d2;
	private String devcode;
	/**
	 * The device MAC being configured. The hotspot route takes it from the SSID and onSuccess
	 * takes it from smart-config. The timeout message clears it, and TCP replies are matched
	 * against it.
	 */
	private String mac;
	/**
	 * The devcode of the TCP reply whose MAC matched mac. Only an init reply for this code
	 * completes set-up in myhandler case 2.
	 */
	String macDevCode;
	private String name;
	private int number;
	/**
	 * The home network's SSID with its quotes stripped. It is set only when btn_next9 is pressed
	 * while the phone is off the hotspot, and is then used in the hotspot payload and by
	 * WifiStatus.
	 */
	private String ssid;
	/**
	 * Maps devcode to the DevInfo from a TCP getinfo reply. Init replies look devices up here to
	 * finish or retry, and the timeout clears it.
	 */
	HashMap<String, DevInfo> devMap = new HashMap<String, DevInfo>();

	/**
	 * Wi-Fi状态广播接收器
	 */
	private WifiReceiver receiver;
	private ProgressDialog dialog;
	private SearchSSID searchSSID;
	private SendMsgThread smt;

	DialogUtils mDialogUtils;

	public SmartLinkAct() {
	}

	private WifiManager.MulticastLock lock;
	HCApplication appliation;

	int viewIndex;
	MyDAO dao;

	private  boolean ttttt = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getIntent().getExtras();
		// A non-empty "decno" extra marks re-configuration of a known device (isReq). That changes
		// what btn_next7 does and makes the finished check close the other device screens.
		if (b != null && b.containsKey("decno")) {
			devNo = b.getString("decno");
			if (devNo != null && !"".equals(devNo)) {
				isReq = true;
			}
		}
	}
	
	private int type;
	
	@Override
	protected void renderView(Bundle savedInstanceState) {
		appliation = (HCApplication) getApplication();

		dao = new MyDAO(this);
		// These inherited settings are assigned before the layout and the base's widgets are set
		// up.
		SMART_CONFIG_TIMEOUT = 30000;
		TIP_CONFIGURING_DEVICE = "正在查找设备...";
		TIP_DEVICE_CONFIG_SUCCESS = "等待设备启动，mac：";
		TIP_WIFI_NOT_CONNECTED = "Wi-Fi网络未连接，请先连接!";
		setContentView(R.layout.act_smartlink);
		// Injection must come after setContentView. The lookups are required ones and would throw
		// without the layout.
		ButterKnife.inject(this);
		WifiManager wifiMgr = (WifiManager) this.getSystemService(WIFI_SERVICE);
		wifiMgr.getWifiState();
		WifiInfo info = wifiMgr.getConnectionInfo();
		wifiId = (info != null) ? info.getSSID() : null;
		
		mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		
		// TCP state is cleared before a run. onDestroy and the timeout message do the same.
		TCPClient.clean();
		oldDev = new StringBuffer();
		wifi_tx.setText("您目前手机连接Wi-Fi为:" + wifiId);
		wifiname.setText(wifiId);
		// 启动按钮
		connectBtn = (Button) findViewById(R.id.connect);
		ssidEt = (TextView) findViewById(R.id.ssid);
		pwdEt = (EditText) findViewById(R.id.pwd);
		showPwd = (CheckBox) findViewById(R.id.showPwd);
		deviceCountGroup = (RadioGroup) findViewById(R.id.deviceCountGroup);
		deviceCountGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Only mode 1 makes onSuccess act. Any other selection sets -1, for which
				// onSuccess does nothing.
				if(checkedId == R.id.deviceCountSingle){
					deviceCountMode = 1;
				}else{
					deviceCountMode = -1;
				}
			}
		});
		changeView(0,0);

	}
	
	
	
	/**
	 * The list this activity adds devices to and saves. The locals also named devList in update,
	 * AddDev and myhandler are fresh DevList objects, not this one.
	 */
	DevList devList = new DevList();
	/**
	 * Builds {"envinfo":{"account":…,"devinfo":[…]}} from the member list. If put throws
	 * JSONException, that key is left out and the rest is still returned.
	 */
	String getBindPoststr() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("account", SettingHelper.getAccount(this));
			obj.put("devinfo", devList.getJSONArray(1));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject obj2 = new JSONObject();
		try {
			obj2.put("envinfo", obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj2.toString();
	}

	
	
	@OnClick({ R.id.top_left, R.id.btn_next, R.id.kqt_req, R.id.req_msg_text, R.id.btn_next9, R.id.next4, R.id.btn_next7, R.id.btn_next2, R.id.addkqt_next3, R.id.vCityName, R.id.btn_cxpz, R.id.btn_rdpz, R.id.test_click })
	public void onClick(View view) {
		// Back navigation. The start, naming and layout8 panels ask for confirmation before
		// finishing. The settings panel goes to changeView(--viewIndex); viewIndex is 1 there, so
		// this means panel 0. The power and wrong-password panels go to panel 1, and the hotspot
		// panel goes to 5. The countdown and check panels only show a toast. onKeyDown repeats
		// these rules for the hardware back key.
		if (view == top_left) {
			if (layout_nodevice.getVisibility() == View.VISIBLE || layout_setName.getVisibility() == View.VISIBLE || layout8.getVisibility() == View.VISIBLE) {
				if (mAlertDialogUtils2 == null) {
					mAlertDialogUtils2 = new AlertDialogUtils(this, mInflater);
					mAlertDialogUtils2.setTitleText("芦苇Town");
					mAlertDialogUtils2.setContentText("添加空气塔还未完成,返回后将会\n清除配置信息,确认返回？");
					mAlertDialogUtils2.setLeftText("确定");
					mAlertDialogUtils2.setRightText("取消");
					mAlertDialogUtils2.setLeftClick(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							mAlertDialogUtils2.stopDialog();
							finish();
						}
					});
					mAlertDialogUtils2.setRightClick(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							mAlertDialogUtils2.stopDialog();
						}
					});
				}
				mAlertDialogUtils2.showDialog();

			} else if (layout_setvalue.getVisibility() == View.VISIBLE) {
				changeView(--viewIndex, 0);
			} else if (layout_complete.getVisibility() == View.VISIBLE || layout3.getVisibility() == View.VISIBLE) {
				changeView(1, 0);
			} else if (layout5.getVisibility() == View.VISIBLE || layout7.getVisibility() == View.VISIBLE) {
				Toast.makeText(this, "正在加载数据中,请稍后...", Toast.LENGTH_SHORT).show();
			} else if (layout6.getVisibility() == View.VISIBLE) {
				changeView(1, 0);
			} else if (layout9.getVisibility() == View.VISIBLE) {
				changeView(5, 0);
			}

		} 
		
		 else if (view == btnNext) {
			 changeView(1, 0);

		} else if (view == kqt_req) {
			changeView(7, 0);
		}else if(view == req_msg_text){
			changeView(7, 0);
		} else if (view == btn_next9) {

			WifiManager wifiMgr = (WifiManager) this.getSystemService(WIFI_SERVICE);
			wifiMgr.getWifiState();
			WifiInfo info = wifiMgr.getConnectionInfo();
			String ssids = null;
			if (info != null) {
				ssids = info.getSSID();
			}
			
			if (ssids != null) {

				// Off the hotspot, the current network is kept as home in ssid and the system
				// Wi-Fi picker opens. The second press, made while on the hotspot, takes the else
				// branch. Pressing in that order matters, because ssid is set only here.
				if (ssids.indexOf("#kongqita") == -1) {
					ssid = info.getSSID().replace("\"", "");
					Toast.makeText(this, "请手动连接上以kongqita开头的Wi-Fi", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
					startActivity(intent);
				} else {

					// The MAC is the part between the first '-' and the closing quote of the raw
					// SSID. For "ab-112233" with its quotes, the result is 112233.
					mac = info.getSSID().substring(info.getSSID().indexOf("-") + 1, info.getSSID().length() - 1);
					Log.e("pppp", mac);

					// Stops any earlier sender and socket first, so repeated presses never leave
					// two sender threads running.
					stopHotspotThreads();
					searchSSID = new SearchSSID(handler);
					searchSSID.start();
					// handler goes to SearchSSID, and handler's case 1 passes received byte arrays
					// on to decodeData. The sender thread writes queued payloads through the same
					// SearchSSID.
					smt = new SendMsgThread(searchSSID);
					smt.start();
					byte[] data2 = Tool.generate_02_data(ssid, pwdEt.getText().toString().trim(), 0);
					smt.putMsg(data2);
					// types 1 skips the connectBtn click. Even so, the countdown's retry ticks
					// still click connectBtn while test_kqt is true.
					changeView(4, 1);
				}
			}

		} else if (view == next4) {

			changeView(4, 0);

		} else if (view == btn_next7) {

			// This requires at least 1 trimmed character, as the toast's 1 to 40 says, although
			// check() allows up to 24.
			if (edit_name.getText().toString().trim().length() > 0) {

				// In re-configuration, isFive makes the next status update compare its devcode
				// with devNo, and activation is requested directly without opening the check
				// panel.
				if (isReq) {
					isFive = true;
					HcData.getInstance().sendActivatedevice(mac, "0", "10", "3", cityInfo.getLat(), cityInfo.getLon(), true);
				} else {
					changeView(7, 0);
				}

			} else {
				Toast.makeText(this, "名称长度为1-40个字符，请重新输入", Toast.LENGTH_SHORT).show();
			}

		} else if (view == btnNext2) {
			if (check()) {
				// An empty password is confirmed first. After that, both paths ask whether the
				// device is powered: yes leads to panel 2 and no leads to panel 3.
				if (pwdEt.getText().toString().trim().length() == 0) {
					if (mAlertDialogUtils3 == null) {
						mAlertDialogUtils3 = new AlertDialogUtils(SmartLinkAct.this, mInflater);
						mAlertDialogUtils3.setTitleText("芦苇Town");
						mAlertDialogUtils3.setContentText("确定Wi-Fi密码为空？");
						mAlertDialogUtils3.setLeftText("重新输入");
						mAlertDialogUtils3.setRightText("确定");
						mAlertDialogUtils3.setLeftClick(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								mAlertDialogUtils3.stopDialog();

							}
						});
						mAlertDialogUtils3.setRightClick(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								mAlertDialogUtils3.stopDialog();
								// mAlertDialogUtils is shared with the non-empty branch below.
								// Whichever branch runs first sets its listeners, and both
								// branches set the same ones.
								if (mAlertDialogUtils == null) {
									mAlertDialogUtils = new AlertDialogUtils(SmartLinkAct.this, mInflater);
									mAlertDialogUtils.setTitleText("芦苇Town");
									mAlertDialogUtils.setContentText("您是否已为空气塔接通电源?");
									mAlertDialogUtils.setLeftText("已接通");
									mAlertDialogUtils.setRightText("未接通");
									mAlertDialogUtils.setLeftClick(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											mAlertDialogUtils.stopDialog();

											changeView(2, 0);

										}
									});
									mAlertDialogUtils.setRightClick(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											mAlertDialogUtils.stopDialog();
											changeView(3, 0);

										}
									});
								}
								mAlertDialogUtils.showDialog();
							}
						});
					}
					mAlertDialogUtils3.showDialog();
				} else {
					if (pwdEt.getText().toString().trim().length() > 0) {
						if (mAlertDialogUtils == null) {
							mAlertDialogUtils = new AlertDialogUtils(this, mInflater);
							mAlertDialogUtils.setTitleText("芦苇Town");
							mAlertDialogUtils.setContentText("您是否已为空气塔接通电源?");
							mAlertDialogUtils.setLeftText("已接通");
							mAlertDialogUtils.setRightText("未接通");
							mAlertDialogUtils.setLeftClick(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									mAlertDialogUtils.stopDialog();
									changeView(2, 0);

								}
							});
							mAlertDialogUtils.setRightClick(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									mAlertDialogUtils.stopDialog();
									changeView(3, 0);

								}
							});
						}
						mAlertDialogUtils.showDialog();
					}
				}
			}
		} else if (view == addkqt_next3) {
			changeView(4, 0);
		} else if (view == vCityName) {
			// Request code 103 is the one onActivityResult accepts.
			Intent i = new Intent(this, CityListAct.class);
			startActivityForResult(i, 103);
		} else if (view == btncxpz) {
			type = 0;
			changeView(1,0);
		} else if (view == btnrdpz) {
			type = 1;
			// types is read only for indexes 0 and 4, so the 1 passed here has no effect.
			changeView(9,1);
		}
	}

	/**
	 * Returns true only when a city is set and the trimmed name is at most 24 characters. An empty
	 * city shows its toast and then falls through to the final false. An empty name passes this
	 * check.
	 */
	public boolean check() {

		if (vCityName.getText().toString().trim().length() == 0) {
			HcUtil.showToast(this, "请选择城市");
		} else if (edit_name.getText().toString().trim().length() > 24) {
			HcUtil.showToast(this, "设备名称不能超过24位字符，请重输!");
			return false;
		} else {
			return true;
		}

		return false;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Applied only for a positive cityId. cityInfo is replaced by the DAO lookup, so any lat
		// and lon taken from the location are dropped.
		if (resultCode == RESULT_OK && requestCode == 103) {
			int cityId = data.getExtras().getInt("cityId");
			if (cityId > 0) {
				String cityName = data.getExtras().getString("cityName");
				vCityName.setText(cityName);
				vCityId.setText(cityId + "");
				cityInfo = dao.getCityLatLon(cityId);
			}
		}
	}

	/**
	 * 向view发送一次按下和抬起事件，模拟点击(x, y)处
	 */
	private void setSimulateClick(View view, float x, float y) {
		long downTime = SystemClock.uptimeMillis();
		final MotionEvent downEvent = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0);
		// The up event is stamped 1000 ms after the down event. Both go straight to onTouchEvent,
		// so they bypass any OnTouchListener on the view.
		downTime += 1000;
		final MotionEvent upEvent = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_UP, x, y, 0);
		view.onTouchEvent(downEvent);
		view.onTouchEvent(upEvent);
		// Both events go back to the MotionEvent pool and must not be used afterwards.
		downEvent.recycle();
		upEvent.recycle();
	}

	/**
	 * viewIndex always records the last index. Each branch shows one panel and hides the rest, so
	 * a new panel needs a GONE call added to every branch. The indexes are: 0 start, 1 settings, 2
	 * powered, 3 not powered, 4 countdown, 5 wrong password, 6 naming, 7 check, 8 layout8, 9
	 * hotspot.
	 */
	private void changeView(int index,int types) {
		viewIndex = index;
		if (index == 0) { // 进入界面 找不到设备
			test_kqt = true;
			type = 0;
			if(types == 1){
				
				type = 1;
			}
			layout_nodevice.setVisibility(View.VISIBLE);
			layout_setvalue.setVisibility(View.GONE);
			layout_complete.setVisibility(View.GONE);
			layout3.setVisibility(View.GONE);
			layout5.setVisibility(View.GONE);
			layout6.setVisibility(View.GONE);
			layout_setName.setVisibility(View.GONE);
			layout7.setVisibility(View.GONE);
			layout8.setVisibility(View.GONE);
			layout9.setVisibility(View.GONE);
		} else if (index == 1) { //   设置配置信息
			// Lat and lon come from appliation.myLoc only when a stored location exists.
			// cityInfo's id is left as it was.
			if (!"".equals(SettingHelper.getLoc(this)) && SettingHelper.getLoc(this) != null) {
				vCityName.setText(appliation.myLoc.cityName);
				cityInfo.setLat(appliation.myLoc.lat + "");
				cityInfo.setLon(appliation.myLoc.lon + "");
			} else {
				vCityName.setText("");
			}
			layout_nodevice.setVisibility(View.GONE);
			layout_setvalue.setVisibility(View.VISIBLE);
			layout_complete.setVisibility(View.GONE);
			layout3.setVisibility(View.GONE);
			layout5.setVisibility(View.GONE);
			layout6.setVisibility(View.GONE);
			layout_setName.setVisibility(View.GONE);
			layout9.setVisibility(View.GONE);
			
			ssidEt.setEnabled(false);

			layout7.setVisibility(View.GONE);
			layout8.setVisibility(View.GONE);
		} else if (index == 2) { // 已接通电源
			layout_nodevice.setVisibility(View.GONE);
			layout_setvalue.setVisibility(View.GONE);
			layout_complete.setVisibility(View.VISIBLE);
			layout3.setVisibility(View.GONE);
			layout5.setVisibility(View.GONE);
			layout_setName.setVisibility(View.GONE);
			layout6.setVisibility(View.GONE);
			layout7.setVisibility(View.GONE);
			layout8.setVisibility(View.GONE);
			layout9.setVisibility(View.GONE);
		} else if (index == 3) { // 未接通电源
			layout_nodevice.setVisibility(View.GONE);
			layout_setvalue.setVisibility(View.GONE);
			layout_complete.setVisibility(View.GONE);
			layout3.setVisibility(View.VISIBLE);
			layout5.setVisibility(View.GONE);
			layout6.setVisibility(View.GONE);
			layout_setName.setVisibility(View.GONE);
			layout7.setVisibility(View.GONE);
			layout8.setVisibility(View.GONE);
			layout9.setVisibility(View.GONE);
		} else if (index == 4) { // 配置页面
			//查找设备模式 Town通过热点配置设备走开始配置设备
			if (types ==0) {
				// types 0 starts the inherited smart-config by clicking its button. The retries at
				// later ticks do the same.
				connectBtn.performClick();
			} 
			jsqcount = 75;
			layout_nodevice.setVisibility(View.GONE);
			layout_setvalue.setVisibility(View.GONE);
			layout_complete.setVisibility(View.GONE);
			layout3.setVisibility(View.GONE);
			layout5.setVisibility(View.VISIBLE);
			layout6.setVisibility(View.GONE);
			layout_setName.setVisibility(View.GONE);
			layout7.setVisibility(View.GONE);
			layout8.setVisibility(View.GONE);
			layout9.setVisibility(View.GONE);
			final String city = vCityName.getText().toString().trim();
			pwdEt.getText().toString().trim();
			name = edit_name.getText().toString().trim();
			
			// With no city selected, only a toast is shown: neither the animation nor the
			// countdown starts.
			if (TextUtils.isEmpty(city)) {
				HcUtil.showToast(this, "请选择城市");
			} else {
				mDrawable = (AnimationDrawable) cot.getBackground();
				mDrawable.start();
				
				// This timer is a local, not the timer field, so changeView(7) and update() never
				// cancel it. It stops itself after sending 777.
				final Timer timer = new Timer();
				TimerTask task = new TimerTask() {
					@Override
					public void run() {
						jsqcount--;
						if (jsqcount >= 0) {
							handler2.sendEmptyMessage(666);
						} else {
							handler2.sendEmptyMessage(777);
							timer.cancel();
						}
					}
				};
				timer.schedule(task, 0, 1000);
			}
		} else if (index == 5) { // 输入错误密码 ---> 重新输入
			layout6WifiPwd.setText("1、Wi-Fi密码错误,您输入的Wi-Fi密码为:"+pwdEt.getText().toString().trim());
			layout_nodevice.setVisibility(View.GONE);
			layout_setvalue.setVisibility(View.GONE);
			layout_complete.setVisibility(View.GONE);
			layout3.setVisibility(View.GONE);
			layout5.setVisibility(View.GONE);
			layout6.setVisibility(View.VISIBLE);
			layout_setName.setVisibility(View.GONE);
			layout7.setVisibility(View.GONE);
			layout9.setVisibility(View.GONE);
			layout8.setVisibility(View.GONE);

		} else if (index == 6) { //  配置成功 ---> 输入成功名字

			layout_nodevice.setVisibility(View.GONE);
			layout_setvalue.setVisibility(View.GONE);
			layout_complete.setVisibility(View.GONE);
			layout3.setVisibility(View.GONE);
			layout5.setVisibility(View.GONE);
			layout6.setVisibility(View.GONE);
			layout_setName.setVisibility(View.VISIBLE);
			layout7.setVisibility(View.GONE);
			layout9.setVisibility(View.GONE);
			layout8.setVisibility(View.GONE);

		} else if (index == 7) {  //  检查功能模块 
			
				// Progress restarts at 0%, and any earlier check timer held in the field is
				// cancelled before a new one is created.
				jc_text.setText("0%");
				jccount = 0;
				stopAnimation();
				if(timer != null){
					timer.cancel();
				}
				jc_img.setBackgroundResource(R.drawable.image_animation3);
				mDrawable2 = (AnimationDrawable) jc_img.getBackground();
				mDrawable2.start();
				
				// Message 10 makes handler2 send the activation request with cityInfo's lat and
				// lon. The answers come back as DeviceStatusInfo in update().
				handler2.sendEmptyMessage(10);

				layout_nodevice.setVisibility(View.GONE);
				layout_setvalue.setVisibility(View.GONE);
				layout_complete.setVisibility(View.GONE);
				layout3.setVisibility(View.GONE);
				layout9.setVisibility(View.GONE);
				layout5.setVisibility(View.GONE);
				layout6.setVisibility(View.GONE);
				layout_setName.setVisibility(View.GONE);
				layout7.setVisibility(View.VISIBLE);
				layout8.setVisibility(View.GONE);

				timer = new Timer();
				TimerTask task = new TimerTask() {
					@Override
					public void run() {
						jccount+=5;
						if (jccount <= 100) {
							handler2.sendEmptyMessage(888);
						} else {
							timer.cancel();
							handler2.sendEmptyMessage(333);
						}
					}
				};
				// The first tick is at 7 s. Ticks give 5% at 7 s and 100% at 140 s. At 147 s the
				// value is 105, which cancels the timer and sends 333, moving to panel 8.
				timer.schedule(task, 7000, 7000);

		}else if(index == 8){
			jc_text.setText("0%");
			jccount = 0;
			layout_nodevice.setVisibility(View.GONE);
			layout_setvalue.setVisibility(View.GONE);
			layout_complete.setVisibility(View.GONE);
			layout9.setVisibility(View.GONE);
			layout3.setVisibility(View.GONE);
			layout5.setVisibility(View.GONE);
			layout6.setVisibility(View.GONE);
			layout_setName.setVisibility(View.GONE);
			layout7.setVisibility(View.GONE);
			layout8.setVisibility(View.VISIBLE);
		} else if(index == 9){
			layout_nodevice.setVisibility(View.GONE);
			layout_setvalue.setVisibility(View.GONE);
			layout_complete.setVisibility(View.GONE);
			layout9.setVisibility(View.VISIBLE);
			layout3.setVisibility(View.GONE);
			layout5.setVisibility(View.GONE);
			layout6.setVisibility(View.GONE);
			layout_setName.setVisibility(View.GONE);
			layout7.setVisibility(View.GONE);
			layout8.setVisibility(View.GONE);
		}
	}

	private String devNo;
	private int count;
	private boolean isReq = false;
	private boolean isFive = false;

	
	@Override
	public void update(Observable observable, Object data) {
		if (data instanceof REnvInfo) {
			REnvInfo r = (REnvInfo) data;
			DevList devList = new DevList();
			for (int i = 0; i < devList.devs.size(); i++) {
				if (devList.devs.get(i).devcode.equals(r.dev.devcode)) {
					devList.devs.get(i).setOnline(r.dev.isOnline);
					// The online flag is stored inverted in isonline: 0 when the device is online
					// and 1 when it is offline.
					if (r.dev.isOnline) {
						devList.devs.get(i).isonline = 0;
					} else {
						devList.devs.get(i).isonline = 1;
					}

				}

			}
		}

		if (data instanceof RTowerInfo) {
			// count counts tower updates, not distinct devices, and it is never reset. With 2
			// stored devices, the second update finishes the check.
			count ++;
			RTowerInfo rTowerInfo = (RTowerInfo) data;
			final DevList devList = new DevList();
			for (int i = 0; i < devList.devs.size(); i++) {
				if (devList.devs.get(i).devcode.equals(rTowerInfo.devCode)) {
					devList.devs.get(i).setState(rTowerInfo.towerInfo.quarlity);
					devList.devs.get(i).setNormal(rTowerInfo.towerInfo.normal);
				}
			}
			if(count == devList.devs.size()){
				
					// In re-configuration, the open device screens are closed so that the KqtAct
					// started below takes their place.
					if(isReq){
						if(KqtAct.KqtAct_2 != null){
							KqtAct.KqtAct_2.finish();
						}
						
						if(DeviceSettingAct.settingAct !=null){
							DeviceSettingAct.settingAct.finish();
						}
					}
				
				
				stopAnimation();
				if(timer != null){
					timer.cancel();
				}
				
				jc_msg_text.setText("检测完成,3秒后跳转到详情页面");
				jc_img.setBackgroundResource(R.drawable.detect_circle20);
				jc_text.setText("100%");
				// This local timer shadows the field. After 3 s it opens KqtAct with devcode and
				// the fresh list's devices, then finishes this activity.
				Timer timer = new Timer();
				TimerTask task = new TimerTask() {
					@Override
					public void run() {
						Intent intent = new Intent(SmartLinkAct.this,KqtAct.class);
						intent.putExtra("devcode",devcode);
						intent.putParcelableArrayListExtra("list", devList.devs);
						startActivity(intent);
						finish();
					}
				};
				timer.schedule(task,3 * 1000);
				
			}
			
		}

		if (data instanceof DeviceStatusInfo) {
			DeviceStatusInfo info = (DeviceStatusInfo) data;
			// A one-shot comparison: only the first status update after btn_next7 in
			// re-configuration mode is checked against devNo.
			if(isFive){
				if(info.getDevcode().equals(devNo)){
					changeView(7, 0);
				}else{
					if (mAlertDialogUtils5 == null) {
						mAlertDialogUtils5 = new AlertDialogUtils(this, mInflater);
						mAlertDialogUtils5.setTitleText("芦苇Town");
						mAlertDialogUtils5.setContentText("当前设备与原设备不一致，是否添加新设备?");
						mAlertDialogUtils5.setLeftText("是");
						mAlertDialogUtils5.setRightText("否");
						mAlertDialogUtils5.setLeftClick(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								mAlertDialogUtils5.stopDialog();
								changeView(7,0);
								
							}
						});
						mAlertDialogUtils5.setRightClick(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								mAlertDialogUtils5.stopDialog();
								SmartLinkAct.this.finish();

							}
						});
					}
					mAlertDialogUtils5.showDialog();
				}
				isFive = false;
			}
			// While activation is "0" and progress is below 100, each update sends a request with
			// empty fields again. Polling therefore continues until status "1" arrives or progress
			// reaches 100.
			if("0".equals(info.getActivatestatus()) && jccount < 100){
				HcData.getInstance().sendActivatedevice(mac, "", "", "", "", "", false);
			}
			if ("1".equals(info.getActivatestatus())) {
				AddDev(info);
				
			}
		}
	}

	/**
	 * The check panel's repeating timer. changeView(7) and the finished check in update() cancel
	 * it.
	 */
	private Timer timer;

	/**
	 * Turns an activated status into a stored device. It fills a DevInfo from the form, cityInfo
	 * and the status, puts it in place of the stored entry with the same devcode, and saves the
	 * list. It then sends control for this device and queries every device in a fresh list.
	 * Finally it binds the member list to the account.
	 */
	private void AddDev(DeviceStatusInfo info) {

		DevInfo devInfo = new DevInfo();
		devInfo.devname = edit_name.getText().toString().trim();
		devInfo.cityName = vCityName.getText().toString();
		// The chosen city's id (0 when the city was taken from the location), as setControl sends it.
		devInfo.cityId = cityInfo.cityId;
		devInfo.devcode = info.getDevcode();
		devcode = info.getDevcode();
		devInfo.devip = info.getDevip();
		devInfo.devmac = info.getDevmac();
		// Lat and lon are parsed only when both are non-empty. A non-numeric value throws
		// NumberFormatException.
		if (!"".equals(cityInfo.getLat()) && !"".equals(cityInfo.getLon())) {
			devInfo.devlat = Double.parseDouble(cityInfo.getLat());
			devInfo.devlon = Double.parseDouble(cityInfo.getLon());
		}
		devInfo.groupType = 1;
		devInfo.bindType = "1";
		for(int i = 0; i < devList.devs.size(); i++){
			if(devList.devs.get(i).devcode.equals(devcode)){
				devList.devs.remove(i);
			}
		}
		devList.devs.add(devInfo);

		// The list is saved before the loop below, which walks a fresh DevList rather than this
		// member list.
		SettingHelper.setDevs(this, devList.getJSONArray(0).toString());

		DevList devList = new DevList();
		for (int i = 0; i < devList.devs.size(); i++) {

			if (devList.devs.get(i).devcode.equals(devcode)) {
				// Control is sent only for the new device. Every device in the fresh list gets an
				// env query and a device query.
				HcData.getInstance().setControl(devInfo.devcode, devInfo.devname, "10", "3", "0", devInfo.devip, 1, 1, SettingHelper.getAccount(this), cityInfo.cityId + "");
			}

			HcData.getInstance().getEnvQLast(devList.devs.get(i).devcode, HCApplication.getInstance().getIMEI(), "");
			HcData.getInstance().getMyDevice(devList.devs.get(i).devcode);
		}
		HcData.getInstance().bindDev(getBindPoststr());
		
	}
	

	@Override
	protected void onSuccess(ConfigStatus configStatus) {
		
		mac = "";
		// Only single-device mode reacts. Clearing oldDev and oldIP lets later UDP and TCP replies
		// be queried again.
		if (deviceCountMode == 1) {
			
			if (!TextUtils.isEmpty(configStatus.mac) && configStatus.mac.length() > 0) {
				mac = configStatus.mac.substring(0, configStatus.mac.length());
			} else {
				mac = configStatus.mac;
			}
				
			if (oldDev.length() > 0) {
				oldDev.delete(0, oldDev.length());
			}
			oldIP.delete(0, oldIP.length());
			// flag is true only while MyThread runs. Otherwise the naming panel opens at once and
			// test_kqt stops the countdown's retries.
			if(!flag){
				test_kqt = false;
				changeView(6, 0);
				Log.e("mac", mac);
			}
		} else if (deviceCountMode == -1) {
		}
		
		
	}

	@Override
	protected void onSingleConfigTimeout() {
	}
	
	
	
	StringBuffer oldIP = new StringBuffer();
	/**
	 * Devcodes already sent an init request, stored in the same bracketed form. renderView creates
	 * it.
	 */
	StringBuffer oldDev;

	/**
	 * Accepts only frames whose byte 0 is 0xff and reads the command from byte 3. A frame shorter
	 * than 4 bytes throws.
	 */
	private void decodeData(byte[] data) {
		int data_tag = data[0] & 0xff;
		if (data_tag != 0xff) {
			return;
		}

		int code = data[3] & 0xff;

		switch (code) {
		case 0x81: {// 查找设备返回
			ArrayList<Item> ssids = Tool.decode_81_data(data);
			if (ssids.size() != 0) {
			}
			break;
		}
		case 0x82:
			// values[0] == 0 shows the no-SSID toast, and values[1] == 0 shows the password-length
			// toast. Only both equal to 1 counts as success. Any other pair is ignored.
			int[] values = Tool.decode_82_data(data);

			if (values[0] == 0) {
				UIUtil.toastShow(this, R.string.no_ssid);
			} else if (values[1] == 0) {
				UIUtil.toastShow(this, R.string.error_pasd_length);
			} else if (values[0] == 1 && values[1] == 1) {
				
				
				WifiStatus();
				// The receiver is created in onResume. It now has handler2, to which it can post
				// messages.
				receiver.setHandler(handler2);
				UIUtil.toastShow(this, "配置已完成");

			}

			break;

		}

	}

	private Handler handler = new Handler() {// 接手处理消息
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				byte[] buf = (byte[]) msg.obj;
				Tool.bytesToHexString(buf);
				decodeData(buf);
				break;
			}
		}
	};



	private Handler handler2 = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// isfist2 makes message 0 open the naming panel only once for the life of the
				// activity.
				if (isfist2) {
					changeView(6, 0);
					isfist2 = false;
				}
				break;
			case 333:
				changeView(8, 0);
				break;
			case 666:
				// The retries land at about 10, 20, 30, 40, 50 and 60 s into the countdown, six in
				// all, and stop once onSuccess clears test_kqt.
				if ((jsqcount == 65 || jsqcount == 55 || jsqcount == 45 || jsqcount == 35 || jsqcount == 25 || jsqcount == 15) && test_kqt) {
					connectBtn.performClick();

				}
				jsqtext.setText(jsqcount + "");
				break;
					
				case 777:
					// Acts only if the countdown panel is still showing, so a late tick does
					// nothing on other panels.
					if(layout5.getVisibility() == View.VISIBLE){
						changeView(5, 0);
					}
					break;
			case 888:
				jc_text.setText(jccount + "%");
				break;
			case 999:
				changeView(5, 0);
				break;
			case 10:
				HcData.getInstance().sendActivatedevice(mac, "0", "10", "3", cityInfo.getLat(), cityInfo.getLon(), true);
			}
		};
	};

	Handler handler4 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what > 0) {
			}
		}
	};

	private boolean timeout = false;
	private boolean isfist = true;
	private boolean isfist2 = true;

	/**
	 * Leaves the device's hotspot and joins ssid with the typed password, using security type 3 in
	 * WifiAdmin. A multicast lock is taken so the phone can receive broadcast and multicast
	 * traffic. The lock is released when the activity is destroyed.
	 */
	private void WifiStatus() {
		WifiManager manager = (WifiManager) this.getSystemService(WIFI_SERVICE);
		WifiInfo wifiInfo = manager.getConnectionInfo();

		WifiAdmin wifiAdmin = new WifiAdmin(this);
		if (wifiInfo != null) {
			wifiAdmin.disconnectWifi(wifiAdmin.getNetworkId());
		}
		wifiAdmin.openWifi();
		wifiAdmin.addNetwork(wifiAdmin.CreateWifiInfo(ssid, pwdEt.getText().toString().trim(), 3));
		// 设置组播锁
		if (lock != null && lock.isHeld()) {
			lock.release();
		}
		lock = manager.createMulticastLock("fawifi");
		lock.acquire();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The observer exists only between onResume and onPause, so HcData updates sent while
		// paused are not seen here.
		HcData.getInstance().addObserver(this);

		 // A new receiver is created on each resume. onPause unregisters that same instance.
		 receiver = new WifiReceiver();  
		 	IntentFilter filter = new IntentFilter();  
		  	filter.addAction(WifiManager.RSSI_CHANGED_ACTION); 
		  	filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		  	filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION); 
		  	registerReceiver(receiver, filter); 
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Setting flag to false ends MyThread's loop at its next check.
		flag = false;
		stopHotspotThreads();
		TCPClient.clean();
		if (lock != null && lock.isHeld()) {
			lock.release();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		HcData.getInstance().deleteObserver(this);


		if (receiver != null) {

			unregisterReceiver(receiver);
		}
	}

	/**
	 * Run flag of MyThread, written from the main thread and read by the loop, hence volatile.
	 * onSuccess also checks it.
	 */
	private volatile boolean flag = false;

	private int step = 0;

	/**
	 * myhandler's case labels repeat these values as literals, so changing either value means
	 * changing the matching label too.
	 */
	private final int MSG_WHAT_UPD = 8937232;
	private final int MSG_WHAT_UPD_STOP = 89372332;

	/**
	 * Every 2 s it asks myhandler to send a UDP broadcast. From step 60, about 120 s in, it also
	 * sends the stop message on each loop until the main thread clears flag.
	 */
	private class MyThread extends Thread {
		@Override
		public void run() {
			super.run();
			step = 0;
			flag = true;
			while (flag) {
				try {
					step++;
					myhandler.sendEmptyMessage(MSG_WHAT_UPD);
					sleep(2000);
					if(step >= 60){
					
						myhandler.sendEmptyMessage(MSG_WHAT_UPD_STOP);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
	
	
	Handler myhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			
			switch (msg.what) {
			// The timeout message stops the loop and clears mac, TCP state and devMap, so a new
			// run starts fresh.
			case 89372332:
				Toast.makeText(SmartLinkAct.this, "设备配置超时，请重新配置", Toast.LENGTH_SHORT).show();
				flag = false;
				mac = "";
				TCPClient.clean();
				devMap.clear();
				break;
				
			case 0:
				d1 = new Date();
				String tcpip = (String) msg.obj;
				// msg.obj is a comma-separated string, and only its first field is used, as the
				// IP.
				String[] tcpips = tcpip.split(",");
				
				if(tcpips.length > 0 ){
					if(!oldIP.toString().contains("[" + tcpips[0] + "]")){
						oldIP.append("[" + tcpips[0] + "]");
						LOG.D("SLA--H_UDP_REC " + PData.getGetInfoStr());
						// Asks the device at that IP on port 9999 for its info. The answer comes
						// back to this handler as what 1.
						TCPClient.post(tcpips[0], "9999", 1, PData.getGetInfoStr(), myhandler);
					}
				}
				break;

			case 8937232:
				
				UDPService.getInstance().write(HCApplication.getInstance().getBoardAddr(), CONSTANT.UDPBroadPort, "HF-A11ASSISTHREAD");
				break;
			case 1:
				d2 = new Date();
				
				Log.d("test", ((d2.getTime() - d1.getTime())/1000) +"");
				String getInfoStr = (String) msg.obj;
				if(!StrUtil.isEmpty(getInfoStr)){
					
				final TCPRetData r = new TCPRetData(getInfoStr);
				String devmac = "";
				if (!TextUtils.isEmpty(r.dev.devmac) && r.dev.devmac.length() > 0) {
					devmac = r.dev.devmac.substring(0, r.dev.devmac.length());
				}
					// Only a devcode not seen before is recorded. Its init request goes out after
					// 5 s from a one-shot timer thread, and the answer comes back as what 2.
					if(!oldDev.toString().contains("[" + r.dev.devcode + "]")){
								
								devMap.put(r.dev.devcode, r.dev);
								LOG.D("SLA--H_TCP_GETINFO " + PData.getInitPoststr(r.dev.devcode, cityInfo));
								Timer timer = new Timer();
								TimerTask task = new TimerTask() {
									@Override
									public void run() {

										TCPClient.post(r.dev.devip, r.dev.devport, 2, PData.getInitPoststr(r.dev.devcode, cityInfo), myhandler);
									}
								};
								timer.schedule(task, 5000);	
								oldDev.append("[" + r.dev.devcode + "]");
								// Only the reply whose MAC equals mac becomes macDevCode and
								// updates the dialog and the code field.
								if(!TextUtils.isEmpty(mac) && devmac.equals(mac)){
									macDevCode = r.dev.devcode;
									mDialogUtils.setText("正在初始化设备...");
									edit_code.setText(r.dev.devcode);
								}
							}
					}
				break;
				
			case 2:
				String re = (String) msg.obj;
				if(!StrUtil.isEmpty(re)){
					TcpRetInitData initInfo = new TcpRetInitData(re);
					Log.e("date1",re);
				
					// Status 0 finishes set-up only for macDevCode. Any other status drops the IP
					// from oldIP, so a later UDP reply asks again, and retries init after 5 s.
					if (initInfo.status ==0) {
						
						if(!TextUtils.isEmpty(macDevCode) && macDevCode.equals(initInfo.dev.devcode)){
							boolean isExist = false;
							DevInfo devinfo = devMap.get(initInfo.dev.devcode);
							for (DevInfo dev : devList.devs) {
								if (dev.devcode.equals(devinfo.devcode)) {
									// If the device is already listed, its non-zero groupType is
									// carried over and the form values are not applied.
									if (dev.groupType != 0 ) {
										devinfo.groupType = dev.groupType;
									}
									isExist = true;
									break;
								}
								
							}
							
							if (!isExist) {
								devinfo.devname = edit_name.getText().toString().trim();
								devinfo.cityName = vCityName.getText().toString();
								devinfo.cityId = Integer.parseInt(vCityId.getText().toString());
								devinfo.devcode = initInfo.dev.devcode;
								devinfo.devip = initInfo.dev.devip;
								devinfo.groupType = 1;
								devinfo.bindType = "1";
								
								devList.devs.add(devinfo);
							}

							// Stops MyThread's loop so no further broadcasts or stop message
							// follow.
							flag = false;
							SettingHelper.setDevs(SmartLinkAct.this, devList.getJSONArray(1).toString());
							setResult(RESULT_OK);
							devcode = devinfo.devcode;
							HcData.getInstance().setControl(devinfo.devcode, devinfo.devname, "10", "3", "0", initInfo.dev.devip, 1, 1, SettingHelper.getAccount(SmartLinkAct.this), "" + cityInfo.cityId);
							HcData.getInstance().bindDev(getBindPoststr());
						
							DevList devList = new DevList();
							for (int i = 0; i < devList.devs.size(); i++) {

								HcData.getInstance().getEnvQLast(devList.devs.get(i).devcode, HCApplication.getInstance().getIMEI(), "");
								HcData.getInstance().getMyDevice(devList.devs.get(i).devcode);
							}
							// The progress dialog can be cancelled by the user. It stays up until
							// update() moves on.
							dialog = ProgressDialog.show(SmartLinkAct.this, "", "设备配置成功,加载中...", false, true);
							
						}
						
					} else {
						if (devMap.containsKey(initInfo.dev.devcode)) {
							final DevInfo dev = devMap.get(initInfo.dev.devcode);
							String ip = dev.devip;
							if (oldIP.toString().contains("[" +ip + "]")) {
								String s = oldIP.toString().replace("[" +ip + "]", "");
								oldIP.delete(0, oldIP.length());
								oldIP.append(s);
							}
							Timer timer = new Timer();
							TimerTask task = new TimerTask() {
							    @Override
							    public void run() {
									Log.e("date2", dev.devip + dev.devport + dev.devcode);
							    	TCPClient.post(dev.devip, dev.devport, 2, PData.getInitPoststr(dev.devcode), myhandler);
							    }
							};
							timer.schedule(task, 5000);	
						}
					}
				}
				break;

			case 99:
				if(msg != null && msg.obj != null){
					// Removes the given IP from oldIP so a later UDP reply from it is handled
					// again.
					String ip = (String) msg.obj;
					if(oldIP.toString().contains("[" + ip + "]")){
						String s = oldIP.toString().replace("[" + ip + "]", "");
						oldIP.delete(0, oldIP.length());
						oldIP.append(s);
					}
				}
				break;
			}
		};
	};

	/** Ends the hotspot set-up's two threads, if started: the queue's wait and the socket. */
	private void stopHotspotThreads() {
		if (smt != null) {
			smt.setSend(false);
			smt.interrupt();
			searchSSID.close();
		}
	}

	/**
	 * Sends queued payloads on its own thread. run() holds the monitor except while in wait(), so
	 * putMsg can only enter while the thread waits or before it starts.
	 */
	private class SendMsgThread extends Thread {
		private Queue<byte[]> sendMsgQuene = new LinkedList<byte[]>();
		private boolean send = true;
		private SearchSSID ss;

		public SendMsgThread(SearchSSID ss) {
			this.ss = ss;
		}

		public synchronized void putMsg(byte[] msg) {
			// notify() called before offer() is still correct, because both run under the same
			// lock and the waiting thread cannot resume until putMsg returns.
			if (sendMsgQuene.size() == 0) {
				notify();
			}
			sendMsgQuene.offer(msg);
		}

		@Override
		public void run() {
			synchronized (this) {
				while (send) {
					while (sendMsgQuene.size() > 0) {
						byte[] msg = sendMsgQuene.poll();
						if (ss != null)
							ss.sendMsg(msg);
					}

					try {
						// Woken by putMsg or by an interrupt. After stopHotspotThreads sets send
						// to false, the interrupt ends the outer loop.
						wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}

		public void setSend(boolean send) {
			this.send = send;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (layout_nodevice.getVisibility() == View.VISIBLE || layout_setName.getVisibility() == View.VISIBLE || layout8.getVisibility() == View.VISIBLE) {
				if (mAlertDialogUtils2 == null) {
					mAlertDialogUtils2 = new AlertDialogUtils(this, mInflater);
					mAlertDialogUtils2.setTitleText("芦苇Town");
					mAlertDialogUtils2.setContentText("添加空气塔还未完成,返回后将会\n清除配置信息,确认返回？");
					mAlertDialogUtils2.setLeftText("确定");
					mAlertDialogUtils2.setRightText("取消");
					mAlertDialogUtils2.setLeftClick(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							mAlertDialogUtils2.stopDialog();
							finish();
						}
					});
					mAlertDialogUtils2.setRightClick(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							mAlertDialogUtils2.stopDialog();
						}
					});
				}
				mAlertDialogUtils2.showDialog();

			} else if (layout_setvalue.getVisibility() == View.VISIBLE) {
				changeView(--viewIndex, 0);
			} else if (layout_complete.getVisibility() == View.VISIBLE || layout3.getVisibility() == View.VISIBLE) {
				changeView(1, 0);
			} else if (layout5.getVisibility() == View.VISIBLE || layout7.getVisibility() == View.VISIBLE) {
				Toast.makeText(this, "正在加载数据中,请稍后...", Toast.LENGTH_SHORT).show();
			} else if (layout6.getVisibility() == View.VISIBLE) {
				changeView(1, 0);
			} else if (layout9.getVisibility() == View.VISIBLE) {
				changeView(5, 0);
			}
			// Back is always consumed, so the key never finishes the activity by default. Only the
			// confirm dialog does.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void stopAnimation() {

		// Stops both animations only when both exist. Before the first check panel mDrawable2 is
		// null, so changeView(7) stops nothing and the config animation keeps running.
		if (mDrawable != null && mDrawable2 != null) {
			mDrawable.stop();
			mDrawable2.stop();

		}
	}
	
}
