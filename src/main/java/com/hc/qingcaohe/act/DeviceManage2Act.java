/*
 * Manages the user's air-tower devices in two views: a swipe list of bound devices and a
 * radar-style scan screen for nearby ones. While in the foreground the activity observes HcData,
 * and update() handles each server reply by type, rebuilding minfos_adt through getAdtInfo and
 * redrawing the adapter. A scan runs through the shared handler: START_UDP repeats a UDP
 * broadcast, each UDP reply opens a TCP request, and each unseen unbound device is looked up on
 * the server. The looked-up device is then placed on a radar ring by addView. Confirming a ring
 * item binds it via setControl and onDevAdd, and setActResult reports to the caller whether the
 * device list changed.
 */
package com.hc.qingcaohe.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fortysevendeg.swipelistview.SwipeListView;
import com.hc.qingcaohe.HCApplication;
import com.hc.qingcaohe.HcUtil;
import com.hc.qingcaohe.R;
import com.hc.qingcaohe.TCPClient;
import com.hc.qingcaohe.UDPService;
import com.hc.qingcaohe.adapter.DevInfo2Adapter;
import com.hc.qingcaohe.adapter.IDevItem;
import com.hc.qingcaohe.data.DevInfo;
import com.hc.qingcaohe.data.DevList;
import com.hc.qingcaohe.data.ErrorData;
import com.hc.qingcaohe.data.PData;
import com.hc.qingcaohe.data.RDevInfos;
import com.hc.qingcaohe.data.RDevInfos1;
import com.hc.qingcaohe.data.REnvInfo;
import com.hc.qingcaohe.data.RTowerInfo;
import com.hc.qingcaohe.data.TCPRetData;
import com.hc.qingcaohe.http.HcData;
import com.hc.qingcaohe.utils.CONSTANT;
import com.hc.qingcaohe.utils.DialogUtils;
import com.hc.qingcaohe.utils.LOG;
import com.hc.qingcaohe.utils.SettingHelper;
import com.hc.qingcaohe.utils.StrUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 设备管理
 * 
 */
public class DeviceManage2Act extends BaseActivity implements View.OnClickListener, IDevItem {
	private TextView top_right;
	private TextView top_title;
	private Button top_left;
	private LinearLayout kqt_right;

	/**
	 * Swipe list whose rows slide sideways; rows are opened or closed by onItemInfoClick.
	 */
	SwipeListView lv1;
	DevInfo2Adapter mAdapter;
	/**
	 * Holds "[devcode]" markers for devices already answered over TCP in the current scan, so
	 * repeated replies from one device are ignored until startSaoMiao empties it.
	 */
	StringBuffer devCodeBuffer;

	FrameLayout layout_list;
	LinearLayout layout_leida;

	AbsoluteLayout mAbsoluteLayout;
	LinearLayout layout_newdevice;
	Button btnLeidaCancel, btnLeidaCancel1;

	String firstDevCode = "no";// 为了判断是否更改过首设备，发送改变首设备通知给主界面。
	/**
	 * Device count when the screen opened; setActResult compares it with the current count.
	 */
	int firstDevCount;

	/**
	 * Instance list used by the TCP handler's existence check and by onDevAdd; most other methods
	 * build their own local DevList instead.
	 */
	DevList devList = new DevList();

	/** 初始化加载对话框 **/
	private DialogUtils mDialogUtils;

	@Override
	protected int getLayoutId() {
		return R.layout.act_devicemanage1;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		// setContentView runs here as well as through getLayoutId, with the same layout.
		super.init(savedInstanceState);
		setContentView(R.layout.act_devicemanage1);

		// 获取当前位置
		HCApplication.getInstance().getLoc();

		// Must exist before startSaoMiao, which clears it; the goshaomiao extra can trigger
		// startSaoMiao at the end of this method.
		devCodeBuffer = new StringBuffer();

		// 我的设备总数
		DevList devList = new DevList();
		// Snapshot of the first device code and the count, for setActResult; with no devices
		// firstDevCode stays "no".
		if (devList.devs.size() > 0) {
			firstDevCode = devList.devs.get(0).devcode;
			firstDevCount = devList.devs.size();
		}

		initView();

		// Callers can pass goshaomiao=true to open straight onto the scan screen.
		if (getIntent().getBooleanExtra("goshaomiao", false)) {
			startSaoMiao();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dropping pending messages and detaching the handler from UDPService stops delayed
		// START_UDP broadcasts and late UDP replies from reaching a destroyed activity.
		handler.removeCallbacksAndMessages(null);
		if (UDPService.getInstance() != null) {
			UDPService.getInstance().setHandler(null);
		}
		HcData.getInstance().deleteObserver(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registration is paired with deleteObserver in onPause and onDestroy, so update() only
		// receives server replies while the screen is in front.
		HcData.getInstance().addObserver(this);

		if (SettingHelper.isLogin(this)) {
			mDialogUtils = new DialogUtils(this, getLayoutInflater());
			mDialogUtils.setText("加载中...");
			mDialogUtils.showDialog();
			// The reply arrives as RDevInfos in update(), which closes this loading dialog.
			HcData.getInstance().getDevInfo("", SettingHelper.getAccount(this));

		}

		// isFirst turns false only after SmartLinkAct has been launched, so coming back from it
		// always shows the list rather than a half-finished scan.
		if (!isFirst) {
			toLeida(false);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		HcData.getInstance().deleteObserver(this);
	}

	/**
	 * Looks up every view, wires the click listeners and loads the radar rotation; it ends in list
	 * mode.
	 */
	void initView() {
		
		layout_list = (FrameLayout) findViewById(R.id.layout_list);
		top_title = (TextView) findViewById(R.id.top_title);
		top_left = (Button) findViewById(R.id.top_left);
		top_left.setBackgroundResource(R.drawable.icon_back);
		top_right = (TextView) findViewById(R.id.top_right);
		top_right.setText("添加");
		top_right.setVisibility(View.VISIBLE);
		top_right.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		top_right.setTextColor(getResources().getColor(R.color.orange));
		top_right.setPadding(10, 10, 10, 10);
		
		kqt_right_bg = (LinearLayout)findViewById(R.id.kqt_right_bg);
		kqt_right_add = (LinearLayout)findViewById(R.id.kqt_right_add);
		ll_kqt_add = (LinearLayout)findViewById(R.id.ll_kqt_add);
		kqt_add_name = (TextView)findViewById(R.id.kqt_add_name);
		textView2 = (TextView)findViewById(R.id.textView2);
		imageView2 = (TextView)findViewById(R.id.imageView2);
		
		btnFindNewDevice = (LinearLayout) findViewById(R.id.btnfindDevice);
		btnContectDevice = (LinearLayout) findViewById(R.id.btnContectDevice);
		btnFindNewDevice.setOnClickListener(this);
		btnContectDevice.setOnClickListener(this);
		
		kqt_right = (LinearLayout) findViewById(R.id.kqt_right);
		layout_leida = (LinearLayout) findViewById(R.id.layout_leida);
		mAbsoluteLayout = (AbsoluteLayout) findViewById(R.id.absolutelayout1);
		layout_newdevice = (LinearLayout) findViewById(R.id.layout_newdevice);
		btnLeidaCancel = (Button) findViewById(R.id.btn_Leida_cancel);
		btnLeidaCancel.setOnClickListener(this);
		btnLeidaCancel1 = (Button) findViewById(R.id.btn_Leida_cancel1);
		btnLeidaCancel1.setOnClickListener(this);
		imgv_kqt = (ImageView) findViewById(R.id.imgv_kqt);
		imgv_kqt.setOnClickListener(this);

		top_title.setText("我的空气塔");

		kqt_right_bg.setOnClickListener(this);
		top_left.setOnClickListener(this);
		top_right.setOnClickListener(this);

		lv1 = (SwipeListView) findViewById(R.id.lvList);
		mAdapter = new DevInfo2Adapter(this, minfos_adt);
		lv1.setAdapter(mAdapter);
		// Row geometry scales with screen width; on a 1080-px wide screen the left offset is 720
		// px and the maximum swipe is 360 px.
		lv1.setOffsetLeft(getResources().getDisplayMetrics().widthPixels
				* 2 / 3);
		lv1.setMaxMove(
				getResources().getDisplayMetrics().widthPixels * 1 / 3, 0);
		handler.sendEmptyMessageDelayed(HIDEWARN, 2000);
		
		img_leida = (ImageView) findViewById(R.id.img_leida);
		// 加载动画
		operatingAnim = AnimationUtils.loadAnimation(this, R.anim.leida_rotate);
		// A linear interpolator keeps the radar sweep at constant speed with no easing at each
		// turn.
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		
		toLeida(false);
	}

	Animation operatingAnim;
	ImageView img_leida;
	HashMap<String, TextView> viewMap = new HashMap<String, TextView>();// 扫描附近设备viewMap
	HashMap<String, TextView> viewMap2 = new HashMap<String, TextView>();// viewMap,第二版
	
	/**
	 * 手机返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On the scan screen, back returns to the list when devices exist, or opens KqtAct when
		// there are none; from the list it starts MainGroupAct.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (layout_leida.getVisibility() == View.VISIBLE) {
				DevList devList = new DevList();
				if (devList.devs.size() > 0) {
					if (layout_leida != null) {
						if (layout_leida.getVisibility() == View.VISIBLE) {
							toLeida(false);
						}
					}
				} else {
					Intent i = new Intent(this, KqtAct.class);
					startActivityForResult(i, 100);
				}
			} else {

		           Intent intent = new Intent(new Intent(DeviceManage2Act.this, MainGroupAct.class));
		           startActivity(intent);
			}
		}
		// Returns false on every path, so the key event is never reported as consumed.
		return false;
	}

	/**
	 * Counts RTowerInfo replies since the last redraw; update() resets it to zero once it reaches
	 * the list size.
	 */
	private int count;

	/**
	 * The top-left button mirrors the back-key logic and also hides the add-device panel;
	 * top_right toggles the add menu, which kqt_right_bg closes.
	 */
	@Override
	public void onClick(View v) {
		if (v == top_left) {
			if (layout_leida.getVisibility() == View.VISIBLE) {
				DevList devList = new DevList();
				if (devList.devs.size() > 0) {
					if (layout_leida != null) {
						if (layout_leida.getVisibility() == View.VISIBLE) {
							toLeida(false);
							ll_kqt_add.setVisibility(View.INVISIBLE);
						}
					}
				} else {
					Intent i = new Intent(this, KqtAct.class);
					startActivityForResult(i, 100);
					ll_kqt_add.setVisibility(View.INVISIBLE);
				}
			} else {
				ll_kqt_add.setVisibility(View.INVISIBLE);
				Intent intent = new Intent(new Intent(DeviceManage2Act.this, MainGroupAct.class));
		        startActivity(intent);
			}

		} else if (v == kqt_right_bg) {
			kqt_right_add.setVisibility(View.GONE);
		} else if (v == top_right) {
			if (kqt_right_add.getVisibility() == View.GONE) {
				kqt_right_add.setVisibility(View.VISIBLE);
			} else {
				kqt_right_add.setVisibility(View.GONE);
			}
		} else if (v == imgv_kqt) {
			startActivity(new Intent(
					this,
					NewWebTqAct1.class).putExtra("url",
					"http://kongqita.taobao.com"));
		}
		else if (v == btnFindNewDevice) {// 扫描新设备
			startSaoMiao();
			kqt_right_add.setVisibility(View.GONE);
		} else if (v == btnContectDevice) {
			// Sends THREADTICK through the handler rather than starting SmartLinkAct directly; the
			// handler also marks isFirst false.
			handler.sendEmptyMessage(THREADTICK);
			kqt_right_add.setVisibility(View.GONE);
		} else if (v == btnLeidaCancel) {
			DevList devList = new DevList();
			if (devList.devs.size() > 0) {
				toLeida(false);
			} else {
				Intent i = new Intent(this, KqtAct.class);
				startActivityForResult(i, 100);
			}
			ll_kqt_add.setVisibility(View.INVISIBLE);
		} else if (v == btnLeidaCancel1) {
			// start_num above 3 means the broadcast rounds are used up, so this button scans
			// again; otherwise it returns to the list.
			if (start_num > 3) {
				startSaoMiao();
			} else
				toLeida(false);
			btnLeidaCancel.setVisibility(View.VISIBLE);
			btnLeidaCancel1.setVisibility(View.GONE);
		}
	}

	/**
	 * Message codes are large values so they never clash with what codes 0, 1 and 2, which the UDP
	 * and TCP callbacks send to the same handler.
	 */
	final private int HIDEWARN = 27878;
	final private int START_UDP = 27872323;
	final private int STOP_UDP = 278723223;
	private int start_num = 0; // 广播去搜索次数

	/***
	 * 开始扫描
	 */
	void startSaoMiao() {
		// Cancels any queued broadcast first, so a restarted scan never runs two START_UDP chains
		// at once.
		handler.removeMessages(START_UDP);
		btnLeidaCancel.setText("取消扫描");
		start_num = 0;
		// Clearing the markers lets devices that answered in an earlier scan be reported again.
		devCodeBuffer.delete(0, devCodeBuffer.length()); // 清除设备标志
		toLeida(true);
		// Existing TCP connections are closed before the new broadcast round begins.
		TCPClient.clean();// 清除所有tcp

		handler.sendEmptyMessage(START_UDP);// 开始发送UDP广播
		// Both containers are emptied so icons from the previous scan do not stay on the radar.
		mAbsoluteLayout.removeAllViews();
		layout_newdevice.removeAllViews();
	}

	// 设置布局
	void toLeida(boolean is) {
		// true shows the radar and starts its sweep; false returns to the list, closes TCP links,
		// cancels pending broadcasts and clears dev_layout.
		if (is) {
			layout_list.setVisibility(View.GONE);
			top_right.setVisibility(View.GONE);
			layout_leida.setVisibility(View.VISIBLE);
			top_title.setText("扫描附近设备");
			if (operatingAnim != null) {
				img_leida.startAnimation(operatingAnim);
			}
		} else {
			layout_list.setVisibility(View.VISIBLE);
			layout_leida.setVisibility(View.GONE);
			top_right.setVisibility(View.VISIBLE);
			top_title.setText("我的空气塔");
			TCPClient.clean();
			handler.removeMessages(START_UDP);
			img_leida.clearAnimation();
			dev_layout = "";
		}

	}

	private int rosd;// 已添加到雷达上的设备数，对3取余决定所在的环
	/**
	 * Angles are in degrees for the inner, middle and outer rings; addView subtracts the sine for
	 * Y, so -90 puts a device straight below the centre.
	 */
	int[] ringAngles0 = { -90, 0, 90 };
	int[] ringAngles1 = { -135, -45, 45, 135 };
	int[] ringAngles2 = { -180, -150, -120, -90, 90, 120, 150, 180 };

	/**
	 * Handles server replies by type: errors, online state, tower quality, the bound-device list
	 * (RDevInfos) and a looked-up scanned device (RDevInfos1).
	 */
	@Override
	public void update(Observable observable, Object data) {

		if (data instanceof ErrorData) {
			ErrorData error = (ErrorData) data;
			// Error code 102 is shown to nobody; a not-logged-in error opens LoginAct and still
			// shows a toast.
			if (error.errorCode != 102) {
				if (error.errorCode == ErrorData.Error_NoLogin) {
					Intent intent = new Intent(this, LoginAct.class);
					startActivity(intent);
				}
				if (error.errorMsg != null && !StrUtil.isEmpty(error.errorMsg)) {
					HcUtil.showToast(this, StrUtil.getErrMsg(error.errorMsg));
				} else {
					HcUtil.showToast(this, error.getErrorMsg(error.errorCode));
				}
			}
		} else if (data instanceof REnvInfo) {
			REnvInfo r = (REnvInfo) data;
			if (minfos_adt != null) {
				for (int i = 0; i < minfos_adt.size(); i++) {
					if (minfos_adt.get(i).devcode.equals(r.dev.devcode)) {
						minfos_adt.get(i).setOnline(r.dev.isOnline);

						// isonline uses the reverse coding of the boolean: 0 when online, 1 when
						// offline.
						if (r.dev.isOnline) {
							minfos_adt.get(i).isonline = 0;
						} else {
							minfos_adt.get(i).isonline = 1;
						}
					}
				}
			}

			// Each online-state reply triggers a getMyDevice request for that same device.
			HcData.getInstance().getMyDevice(r.dev.devcode);
		} else if (data instanceof RTowerInfo) {
			count++;
			RTowerInfo rTowerInfo = (RTowerInfo) data;
			if (minfos_adt != null) {
				for (int i = 0; i < minfos_adt.size(); i++) {
					if (minfos_adt.get(i).devcode.equals(rTowerInfo.devCode)) {

						minfos_adt.get(i)
								.setState(rTowerInfo.towerInfo.quarlity);
						minfos_adt.get(i).setNormal(rTowerInfo.towerInfo.normal);
					}
				}
				// The list is redrawn only when the number of tower replies equals the list size;
				// count is reset after each redraw so every later full round redraws again.
				if (count == minfos_adt.size()) {
					count = 0;
					mAdapter.notifyDataSetChanged();
				}

			}
		} else if (data instanceof RDevInfos) {

			// Rebuilds the stored device list from the reply; names also go to any radar labels in
			// viewMap, which addView fills.
			RDevInfos r = (RDevInfos) data;
			DevList devList = new DevList();
			devList.devs.clear();
			for (int i = 0; i < r.devs.size(); i++) {

				String code = r.devs.get(i).devcode;

				String name = r.devs.get(i).devname;
				String bindType = r.devs.get(i).bindType;
				String isshow = r.devs.get(i).isshow;
				String energyMode = r.devs.get(i).energyMode;

				int cityId = r.devs.get(i).cityId;
				String cityName = r.devs.get(i).cityName;

				double devlat = r.devs.get(i).devlat;
				double devlon = r.devs.get(i).devlon;
				if (viewMap.containsKey(code) && !TextUtils.isEmpty(name)) {
					viewMap.get(code).setText(name);
				}
				if (viewMap2.containsKey(code) && !TextUtils.isEmpty(name)) {
					viewMap2.get(code).setText("设备名称：" + name);
				}
				devList.devs.add(r.devs.get(i));
			}

			// Persists the list as JSON, then getAdtInfo reloads minfos_adt from it.
			SettingHelper.setDevs(this, devList.getJSONArray(0).toString());

			getAdtInfo();
			mAdapter.notifyDataSetChanged();
			if (mDialogUtils.isShow()) {
				mDialogUtils.stopDialog();
			}
		} else if (data instanceof RDevInfos1) {
			RDevInfos1 r = (RDevInfos1) data;
			DevList devList = new DevList();

			devList.devs.clear();
			// Duplicate device codes are removed before one device is placed on the radar.
			if (r.devs.size() > 0) {
				isfod = true;
				// 去重复
				for (int i = 0; i < r.devs.size() - 1; i++) {
					if (r.devs.size() > 1) {
						// j runs downward so remove(j) never shifts an entry still to be checked;
						// codes [A, B, A] become [A, B].
						for (int j = r.devs.size() - 1; j > i; j--) {
							if (TextUtils.equals(r.devs.get(j).devcode, r.devs.get(i).devcode)) {
								isfod = true;
								r.devs.remove(j);
							}
						}
					}
				}

				if (isfod) {
					// Only the first entry is placed on the radar.
					addView(r.devs.get(0));
				}
			}
		}
	}

	private boolean isfod = true;
	private boolean isfond = false;

	/**
	 * 设置结果码
	 */
	void setActResult() {

		// Sends the bind request when needBind is set, and sets RESULT_OK when the count or first
		// device code differs from the init snapshot; 2 devices growing to 3 gives RESULT_OK.
		DevList devList = new DevList();
		String devCode = "";
		if (devList.devs.size() > 0) {
			devCode = devList.devs.get(0).devcode;
		}

		if (needBind) {
			setTags();
			HcData.getInstance().bindDev(getBindPoststr()); // 绑定设备
		}

		if (firstDevCount != devList.devs.size()
				|| !devCode.equals(firstDevCode)) {
			setResult(RESULT_OK);
		}

	}

	/**
	 * Collects "$$devcode##" for every device answered over TCP, each code once; it is passed on
	 * to DeviceSettingAct.
	 */
	String recDevcode = "";
	final private int THREADTICK = 10151455;
	boolean isFirst = true;
	/**
	 * envcode and envname returned from SmartLinkAct, used to name that device when the scan finds
	 * it.
	 */
	private String setFirstCode = "";
	private String setFirstName = "";

	/**
	 * 设备消息接收
	 */
	int step = 0;
	/**
	 * Drives scanning on the main thread: UDP replies (what 0), TCP info replies (1), TCP init
	 * replies (2), the broadcast loop, stopping, and launching SmartLinkAct.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// UDP收到信息
			case 0: {
				String s = (String) msg.obj;
				LOG.D("H_UDP_REC.Str:" + s);
				// The reply is comma-separated; its first field is the address the TCP request is
				// sent to on port 9999.
				String[] ss = s.split(",");
				if (ss.length > 0) {// 有接受到设备ip地址，开始建立socket
					step++;
					TCPClient.post(ss[0], "9999", 1, PData.getGetInfoStr(),
							handler);
				}
			}
				break;
			case 1: {// tcp get info ok, do sth
				String infoStr = (String) msg.obj;

				LOG.D("H_TCP_GETINFO.str:" + infoStr);
				if (!StrUtil.isEmpty(infoStr)) {
					TCPRetData tcpRet = new TCPRetData(infoStr);

					// A device already handled in this scan returns at once, before step is
					// decremented.
					if (devCodeBuffer.toString().contains("["
							+ tcpRet.dev.devcode + "]")) {
						return;
					} else {
						if (recDevcode.indexOf("$$" + tcpRet.dev.devcode
								+ "##") == -1) {
							recDevcode = recDevcode + "$$" + tcpRet.dev.devcode
									+ "##";
						}
					}
					step--;
					boolean isExist = false;
					// Matches against the instance devList; a known device keeps its stored
					// non-zero groupType.
					for (DevInfo dev : devList.devs) {
						if (dev.devcode.equals(tcpRet.dev.devcode)) {
							// 本地设备
							if (dev.groupType != 0) {
								tcpRet.dev.groupType = dev.groupType;
							}
							isExist = true;
							break;
						}
					}
					// 设置新建的首个设备名。
					// !isExist 表示我的设备中不存在此数据
					// 防止覆档，故只更改新建的数据
					if (!isExist && !TextUtils.isEmpty(setFirstName)
							&& !TextUtils.isEmpty(setFirstCode)
							&& (tcpRet.dev.devcode + "").equals(setFirstCode)) {
						tcpRet.dev.devname = setFirstName;
					}

					// Marks the device as handled for the rest of the scan.
					devCodeBuffer.append("[" + tcpRet.dev.devcode + "]");
					// Only devices with groupType 0 seen on the scan screen by a logged-in user
					// are looked up; one fixed device code is excluded, and the reply returns as
					// RDevInfos1.
					if (tcpRet.dev.groupType == 0
							&& layout_leida.getVisibility() == View.VISIBLE) {// 非我的设备+设备扫描界面
						// 检测用户是否已经登录
						if (SettingHelper
								.isLogin(application)
								&& !isExist
								&& !"000100015053000004".equals(tcpRet.dev.devcode)) {
							// 在未绑定的情况下调用getDevInfo1方法
							HcData.getInstance().getDevInfo1(
									tcpRet.dev.devcode, "");
						}
					}
					getAdtInfo();
					mAdapter.notifyDataSetChanged();
				}
			}
				break;
			case 2: {// tcp 初始化设备返回
				String initStr = (String) msg.obj;

				LOG.D("H_TCP_INITDEV.str:" + initStr);
				if (!StrUtil.isEmpty(initStr)) {
					LOG.D("init:" + initStr);
				}
			}
				break;
			case START_UDP:
				// A message that arrives after leaving the scan screen ends the loop: start_num
				// set to 4 marks it finished and rosd resets the ring placement.
				if (layout_leida.getVisibility() != View.VISIBLE) {
					start_num = 4;
					rosd = 0;
					return;
				}
				// start_num runs 0 to 3, so four broadcasts go out 10 s apart; the fifth message,
				// about 40 s after the scan starts, ends the scan.
				if (start_num <= 3) {
					start_num++;
					handler.sendEmptyMessageDelayed(START_UDP, 10000);
					if (null != handler) {
						// The handler is attached before each write so UDP replies come back here
						// as what 0.
						UDPService.getInstance().setHandler(handler);
					}
					UDPService.getInstance().write(
							HCApplication.getInstance().getBoardAddr(), CONSTANT.UDPBroadPort,
							"HF-A11ASSISTHREAD");// UDP
				} else {
					if (img_leida != null) {
						img_leida.clearAnimation();
					}
					btnLeidaCancel1.setText("重新扫描");
					btnLeidaCancel.setVisibility(View.GONE);
					btnLeidaCancel1.setVisibility(View.VISIBLE);
					// rosd counts devices placed on the radar, so zero means this scan found none.
					if (rosd == 0) {
						Toast.makeText(DeviceManage2Act.this, "没有找到新设备，请返回重试",
								Toast.LENGTH_LONG).show();
					}
				}
				break;
			case STOP_UDP:
				// Setting start_num to 4 makes any queued START_UDP take the finished branch.
				start_num = 4;
				TCPClient.clean();
				if (img_leida != null) {
					img_leida.clearAnimation();
				}
				break;
			case THREADTICK:// 10151455
				isFirst = false;
				Intent i = new Intent(DeviceManage2Act.this, SmartLinkAct.class);
				startActivityForResult(i, 101);
				break;
			}
		}
	};

	private LinearLayout btnFindNewDevice;

	LinearLayout btnContectDevice;

	String dev_layout = "";
	private ImageView imgv_kqt;
	private LinearLayout kqt_right_bg;
	private LinearLayout kqt_right_add;
	private LinearLayout ll_kqt_add;
	private TextView kqt_add_name;
	private TextView textView2;
	private TextView imageView2;

	/**
	 * 在雷达扫描图上添加扫描到的新设备
	 * 
	 * @param dev
	 */
	void addView(final DevInfo dev) {
		// Missing or "no name" names become the default label before drawing.
		if (dev.devname == null || dev.devname.equals("no name")) {
			dev.devname = "空气塔";
		}

		final int width = mAbsoluteLayout.getWidth();
		final int height = mAbsoluteLayout.getHeight();

		Random random = new Random();
		// Ring radii come from the layout height with integer division; a height of 900 gives
		// radii 100, 200 and 300.
		int r = height / 3 * 1 / 3;

		int jd = -90;
		int[] roadus = { height / 3 * 1 / 3, height / 3 * 2 / 3, height / 3 };

		// Devices cycle through the inner, middle and outer rings in turn, and each takes a random
		// angle from its ring's list.
		switch (rosd % 3) {
		case 0:
			r = roadus[0];
			jd = ringAngles0[random.nextInt(ringAngles0.length)];
			break;
		case 1:
			r = roadus[1];
			jd = ringAngles1[random.nextInt(ringAngles1.length)];
			break;
		case 2:
			r = roadus[2];
			jd = ringAngles2[random.nextInt(ringAngles2.length)];
			break;
		}
		rosd++;
		LOG.D("width:" + width + ",height = " + height + ".r:" + r);
		// With width 600, height 900, the middle ring and 45°: X = 300 + 200·cos45 ≈ 441 and Y =
		// 450 − 141 = 309. This point is the icon's top-left corner, not its centre.
		int pointX = (int) (width / 2 + r * Math.cos(jd * Math.PI / 180));
		int pointY = (int) (height / 2 - r * Math.sin(jd * Math.PI / 180));
		LOG.D("X:" + pointX + ",Y:" + pointY + ",r:" + r + ",jd:" + jd
				+ ",cos(" + jd + ")" + r * Math.cos(jd * Math.PI / 180)
				+ ",sin(" + jd + ")" + r * Math.sin(jd * Math.PI / 180));

		final View view1 = this.getLayoutInflater().inflate(
				R.layout.item_newdevice1, null);
		TextView kqt_t = (TextView)view1.findViewById(R.id.kqt_t);
		view1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ll_kqt_add.setVisibility(View.VISIBLE);
				if (TextUtils.isEmpty(dev.devname)||dev.devname.equals("no name")) {
					kqt_add_name.setText("设备名称：空气塔");
				}else
					kqt_add_name.setText("设备名称："+dev.devname);
				// Tapping an icon opens the confirm panel and re-binds the confirm and reject
				// buttons to this device, so they act on the last icon tapped.
				dev_layout+="["+dev.devcode+"]";
				textView2.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// Confirm reloads devList and puts the device first, then sends setControl
						// with the fixed values this call uses.
						devList.refresh();
						devList.devs.add(0, dev);
						dev.isCur = false;
						if("no name".equals(dev.devname)) {
							dev.devname="空气塔";
						}
						HcData.getInstance().setControl(dev.devcode, dev.devname , "10", "3", "" + dev.roomtypeid,
								dev.devip, 1, 1, SettingHelper.getAccount(DeviceManage2Act.this), "" + dev.cityId);
						// Every entry with this code gets the final name and bindType "2" before
						// onDevAdd marks it as owned.
						for(int i=0;i<devList.devs.size();i++) {
							if (dev.devcode.equals(devList.devs.get(i).devcode)) {
								devList.devs.get(i).devname = dev.devname;
								devList.devs.get(i).bindType = "2";
							}
						}
						onDevAdd(dev);
						
						// The confirmed icon leaves the radar and the screen goes back to the
						// list.
						mAbsoluteLayout.removeView(view1);
						dev_layout=dev_layout.replace("["+dev.devcode+"]", "");
						HcUtil.showToast(DeviceManage2Act.this, "添加成功，可返回列表查看");
						ll_kqt_add.setVisibility(View.INVISIBLE);
						toLeida(false);
					}
				});
				
				imageView2.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// Reject removes the device from the stored list through onDevDel but
						// leaves its icon on the radar.
						dev_layout=dev_layout.replace("["+dev.devcode+"]", "");
						
						onDevDel(dev);
						ll_kqt_add.setVisibility(View.INVISIBLE);
					}
				});
				
				
			}
		});
		kqt_t.setTextSize(10);
		kqt_t.setTextColor(getResources().getColor(R.color.white));
		if (!TextUtils.isEmpty(dev.devname)&&!dev.devname.equals("no name")) {
			kqt_t.setText(dev.devname);
		}else {
			kqt_t.setText("空气塔");
		}
		kqt_t.setMaxLines(1);

		// Keyed by devcode so a later RDevInfos reply can update this label with the server's
		// name.
		viewMap.put(dev.devcode, kqt_t);
		// Icons are fixed at 70×100 px.
		AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(70, 100, pointX, pointY);

		mAbsoluteLayout.addView(view1, lp);

		// Asks for the bound list again; the RDevInfos reply refreshes the names shown on the
		// radar.
		HcData.getInstance().getDevInfo("", SettingHelper.getAccount(this));

	}

	boolean needBind = false; // 是否需要绑定

	@Override
	public void onDevAdd(DevInfo devInfo) {
		// Marks the matching entry as owned (groupType 1), persists it, then sets needBind so
		// setActResult sends the bind request.
		for (DevInfo dev : devList.devs) {
			if (dev.devcode.equals(devInfo.devcode)) {
				dev.groupType = 1;
				dev.isMenu = false;
				break;
			}
		}

		SettingHelper.setDevs(this, devList.getJSONArray(1).toString());
		getAdtInfo();
		mAdapter.notifyDataSetChanged();
		needBind = true;
		setActResult();
	}

	@Override
	public void onDevDel(DevInfo devInfo) {
		DevList devList = new DevList();
		// The loop breaks right after remove(), so the iterator never steps over the changed list.
		for (DevInfo dev : devList.devs) {
			if (dev.devcode.equals(devInfo.devcode)) {
				devList.devs.remove(dev);
				break;
			}
		}
		SettingHelper.setDevs(this, devList.getJSONArray(1).toString());
		getAdtInfo();
		mAdapter.notifyDataSetChanged();
		needBind = true;
		setActResult();
	}

	// 收集设备标签：账号、手机号和设备号
	void setTags() {
		DevList devList = new DevList();
		List<String> list = new ArrayList<String>();
		list.add(SettingHelper.getAccount(this));
		list.add(SettingHelper.getPhone(this));
		for (DevInfo dev : devList.devs) {
			list.add(dev.devcode);
		}
	}

	@Override
	public void onItemInfoClick(int position, boolean open) {
		if (open) {
			lv1.openAnimate(position);
		} else {
			lv1.closeAnimate(position);
		}
	}

	@Override
	public void onItemClick(DevInfo devInfo) {

	}

	@Override
	public void onDevSet(DevInfo devInfo) {
		// Owned devices open DeviceSettingAct with request code 102; any other device is added
		// instead.
		if (devInfo.groupType == 1) {
			Intent intent = new Intent(this, DeviceSettingAct.class);
			intent.putExtra("DevInfo", devInfo);
			intent.putExtra("recDevcode", recDevcode);
			startActivityForResult(intent, 102);
			devInfo.isMenu = false;
			mAdapter.notifyDataSetChanged();
		} else {
			onDevAdd(devInfo);
		}
	}

	/**
	 * 获取adt里的数据
	 */
	ArrayList<DevInfo> minfos_adt = new ArrayList<DevInfo>();

	/**
	 * Refills minfos_adt, the adapter's backing list, from a fresh DevList; the second device
	 * added is marked isCur.
	 */
	void getAdtInfo() {

		DevInfo d;
		minfos_adt.clear();
		d = new DevInfo();
		DevList devList = new DevList();

		d.showType = 1;
		d.showTitle = "我的设备";

		for (DevInfo dev : devList.devs) {
			if (minfos_adt.size() == 1) {
				dev.isCur = true;
			}
			minfos_adt.add(dev);
		}

		if (minfos_adt != null) {
			// Sends one getEnvQLast request per listed device, tagged with the phone's IMEI.
			for (int i = 0; i < minfos_adt.size(); i++) {
				HcData.getInstance().getEnvQLast(minfos_adt.get(i).devcode,
						HCApplication.getInstance().getIMEI(), "");
			}
		}
	}

	/**
	 * Builds {"envinfo":{"account":…,"devinfo":[…]}} from the stored devices; a JSON failure only
	 * prints the stack trace.
	 */
	String getBindPoststr() {
		DevList devList = new DevList();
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

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == RESULT_OK) {
			DevList devList = new DevList();
			// 101 comes back from SmartLinkAct: the list is reloaded and the device code and name
			// it configured are kept for the TCP handler.
			if (requestCode == 101) {
				devList.refresh();
				getAdtInfo();
				mAdapter.notifyDataSetChanged();
				if (data != null) {
					if (data.hasExtra("envcode")) {
						setFirstCode = data.getStringExtra("envcode");
					}
					if (data.hasExtra("envname")) {
						setFirstName = data.getStringExtra("envname");
					}
				}
			} else if (requestCode == 102) {
				// 102 comes back from DeviceSettingAct and reloads the bound list when the user is
				// logged in.
				if (SettingHelper.isLogin(this)) {
					HcData.getInstance().getDevInfo("",
							SettingHelper.getAccount(this));
				}
			}
		}
	}

}
