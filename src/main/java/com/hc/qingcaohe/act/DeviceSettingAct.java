/*
 * Edits one device's settings (name, city, report interval and two on/off switches) and saves them
 * through HcData. The device arrives as a DevInfo extra, and the views are filled from it. HcData
 * is then asked for the account's device list. Replies come back through update: an RDevInfos
 * reply syncs the switches and interval from the matching entry and requests the room_type
 * dictionary, and the RSuc reply to that request builds the room radio buttons. Replies reach this
 * screen only between onResume and onPause, because the observer registration follows those calls.
 * Saving validates the name, updates devList, sends setControl, persists the list and finishes two
 * seconds later.
 */
package com.hc.qingcaohe.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hc.qingcaohe.HcUtil;
import com.hc.qingcaohe.R;
import com.hc.qingcaohe.data.DevInfo;
import com.hc.qingcaohe.data.DevList;
import com.hc.qingcaohe.data.ErrorData;
import com.hc.qingcaohe.data.KeyInfos;
import com.hc.qingcaohe.data.RDevInfos;
import com.hc.qingcaohe.data.RSuc;
import com.hc.qingcaohe.http.HcData;
import com.hc.qingcaohe.utils.AlertDialogUtils;
import com.hc.qingcaohe.utils.DialogUtils;
import com.hc.qingcaohe.utils.SettingHelper;
import com.hc.qingcaohe.utils.StrUtil;
import com.hc.qingcaohe.utils.SwitchView;

import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceSettingAct extends BaseActivity implements View.OnClickListener, Observer {

	/**
	 * Static handle to the live instance; onDestroy clears it only when it still points to this
	 * instance, so a newer instance's reference is not wiped.
	 */
	public static Activity settingAct;

	private LayoutInflater mInflater;
	LinearLayout city_layout;

	String recDevcode;
	private Button top_left, top_right;
	private TextView top_title;

	SwitchView isshow;
	/**
	 * Mirrors the isshow switch as 0 or 1; it is set by the switch listener or by server data in
	 * update, and is sent with setControl.
	 */
	private int isshowCode;
	SwitchView amp;

	/**
	 * Mirrors the amp switch as 0 or 1 in the same way as isshowCode and is sent with setControl.
	 */
	private int energyMode;
	TextView tvCityName, tvDevCode, tvDevName;
	TextView tvTime;
	AlertDialog mAlertDialog;
	private DialogUtils mDialogUtils;
	private AlertDialogUtils mAlertDialogUtils;
	DevInfo dev;
	String devname;
	private LinearLayout req_layout;
	int roomtypeid;
	/**
	 * Report interval in minutes, kept as text; the dialog only ever sets 2, 5, 10, 20 or 30,
	 * while initData may copy any non-empty server value.
	 */
	String devuptime = "10";
	RadioGroup rgRoom;
	/**
	 * City id actually sent on save: CityID when set, otherwise the device's original cityId.
	 */
	private String strID = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_devsetting);
		settingAct = this;
		Bundle b = getIntent().getExtras();
		if (b != null) {
			dev = (DevInfo) b.get("DevInfo");
			recDevcode = b.getString("recDevcode");
			if (dev != null) {
				initView();
				initData(dev);
				HcData.getInstance().getDevInfo("", SettingHelper.getAccount(this));
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_devsetting;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		Bundle b = getIntent().getExtras();
		mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		if (b != null) {
			if (b.containsKey("DevInfo")) {
				dev = (DevInfo) b.get("DevInfo");
			}
			recDevcode = b.getString("recDevcode");
			if (dev != null) {
				initView();
				initData(dev);
				HcData.getInstance().getDevInfo("", SettingHelper.getAccount(this));
				mDialogUtils = new DialogUtils(this, getLayoutInflater());
				mDialogUtils.setText("加载中...");
				mDialogUtils.showDialog();
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registering here and removing in onPause means HcData replies that arrive while the
		// screen is paused are not seen by update.
		HcData.getInstance().addObserver(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		HcData.getInstance().deleteObserver(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (settingAct == this) {
			settingAct = null;
		}
	}

	void initView() {
		top_left = (Button) findViewById(R.id.top_left);
		top_title = (TextView) findViewById(R.id.top_title);
		top_right = (Button) findViewById(R.id.top_right);

		top_title.setText("设备设置");
		top_left.setBackgroundResource(R.drawable.icon_back);
		top_right.setText("保存");
		top_right.setVisibility(View.VISIBLE);
		top_right.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		top_right.setTextColor(getResources().getColor(R.color.orange));

		top_right.setPadding(10, 10, 10, 10);
		top_left.setOnClickListener(this);
		top_right.setOnClickListener(this);

		req_layout = (LinearLayout) findViewById(R.id.req_layout);
		tvCityName = (TextView) findViewById(R.id.tvCityName);
		tvDevCode = (TextView) findViewById(R.id.tvDevCode);
		tvDevName = (TextView) findViewById(R.id.tvDevName);
		tvTime = (TextView) findViewById(R.id.tvTime);
		// Seeding CityID from the device means a save without picking a city keeps the current
		// city id.
		CityID = "" + dev.cityId;
		city_layout=(LinearLayout)findViewById(R.id.city_layout);
		isshow = (SwitchView) findViewById(R.id.tvisshow_btn);
		isshow.setOnSwitchChangeListener(new SwitchView.OnSwitchChangeListener() {
			@Override
			public void onSwitchChanged(boolean open) {
				if (open) {
					isshowCode = 1;
				} else {
					isshowCode = 0;
				}
			}
		});
		amp = (SwitchView) findViewById(R.id.tvamp_btn);
		amp.setOnSwitchChangeListener(new SwitchView.OnSwitchChangeListener() {
			@Override
			public void onSwitchChanged(boolean open) {
				if (open) {
					energyMode = 1;
				} else {
					energyMode = 0;
				}

			}
		});
		city_layout.setOnClickListener(this);
		tvDevCode.setText(dev.devcode);
		tvDevName.setText(dev.devname);
		tvCityName.setText(dev.cityName);
		req_layout.setOnClickListener(this);
		tvCityName.setOnClickListener(this);
		tvDevName.setOnClickListener(this);

		tvTime.setOnClickListener(this);

		tvTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					showDialog();
				}
			}
		});

		rgRoom = (RadioGroup) findViewById(R.id.rgRoom);
		rgRoom.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The checked button's view id is used directly as the room type, since addRbs
				// sets each button id to its dictionary code.
				roomtypeid = checkedId;
			}
		});
		// The room group stays hidden even after addRbs fills it.
		rgRoom.setVisibility(View.GONE);
	}

	/**
	 * Accepts a trimmed name of 2 to 40 characters; for example "A" (length 1) and a 41-character
	 * name each show a toast and return false.
	 */
	public boolean check() {
		boolean is = false;
		if (tvDevName.getText().toString().trim().length() > 40) {

			HcUtil.showToast(DeviceSettingAct.this, "设备名称范围为1-40位字符，请重新输入!");

		} else if (tvDevName.getText().toString().trim().length() <= 1) {

			HcUtil.showToast(DeviceSettingAct.this, "名称长度为1-40个字符，请重新输入!");

		} else {
			is = true;

		}
		return is;
	}

	@Override
	public void onClick(View v) {
		if (v == top_left) {
			finish();
		} else if (v == top_right) {
			if (check()) {
				devname = tvDevName.getText().toString().trim();
				if (!StrUtil.isEmpty(devname)) {
						// Every devList entry with this device's code gets the displayed city name
						// and CityID; parseInt works because initView always gives CityID a
						// numeric value.
						for (int i = 0; i < devList.devs.size(); i++) {
							if (devList.devs.get(i).devcode.equals(dev.devcode)) {
								devList.devs.get(i).cityName = tvCityName.getText()
										.toString();
								devList.devs.get(i).cityId=Integer.parseInt(CityID);
							}
						}
						
						if(CityID!=null && !"".equals(CityID)){
							strID=CityID;
						}else{
							strID=""+dev.cityId;
						}
						// The room type sent comes from the DevInfo passed in, with "3" as a fixed
						// argument; the switch codes and the chosen interval are sent as they
						// stand now.
						HcData.getInstance().setControl(dev.devcode, devname,
								devuptime, "3","" + dev.roomtypeid,
								dev.devip, energyMode, isshowCode,
								SettingHelper.getAccount(this),strID);
						SettingHelper.setDevs(this, devList.getJSONArray(1)
								.toString());
					
						// RESULT_OK is set at once, but finish runs from the Timer's own thread
						// 2000 ms later, so the screen stays visible for that time.
						setResult(RESULT_OK);
						Timer timer = new Timer();
						TimerTask task = new TimerTask() {
							@Override
							public void run() {
								DeviceSettingAct.this.finish();
							}
						};
						timer.schedule(task, 2000);
					}
				} 
		} else if (v == tvCityName) {
			Intent i = new Intent(this, CityListAct.class);
			// Request code 103 is the one onActivityResult checks for the city picker.
			startActivityForResult(i, 103);
		} else if (v == req_layout) {
			Intent i = new Intent(this, SmartLinkAct.class);
			i.putExtra("decno", dev.devcode);
			startActivity(i);

		} else if (v == tvTime) {
			showDialog();
		} else if (v == tvDevName) {
			// Confirming only copies the edited text into tvDevName; nothing is sent until Save.
			mAlertDialogUtils = new AlertDialogUtils(this, mInflater);
			mAlertDialogUtils.setTitleText("空气塔名称");
			mAlertDialogUtils.setEditName(tvDevName.getText().toString().trim());
			mAlertDialogUtils.setEditVisibility(true);
			mAlertDialogUtils.setLeftText("确定");
			mAlertDialogUtils.setRightText("取消");
			mAlertDialogUtils.setLeftClick(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					tvDevName.setText(mAlertDialogUtils.getEditName());
					mAlertDialogUtils.stopDialog();

				}
			});
			mAlertDialogUtils.setRightClick(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mAlertDialogUtils.stopDialog();
				}
			});
			mAlertDialogUtils.showDialog();
		}
	}

	/**
	 * Builds {"envinfo":{"account":...,"devinfo":[...]}} from devList; a JSONException is printed
	 * and the key that failed is simply left out.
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

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

		}
	};

	private String CityID;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only city picker results are handled; a cityId of 0 or less leaves both the shown city
		// and CityID unchanged.
		if (resultCode == RESULT_OK && requestCode == 103) {
			int cityId = data.getExtras().getInt("cityId");
			if (cityId > 0) {
				String cityName = data.getExtras().getString("cityName");
				tvCityName.setText(cityName);
				CityID=""+cityId;
			}
		}
	}

	/**
	 * The device list that Save edits and writes through SettingHelper.setDevs.
	 */
	DevList devList = new DevList();

	@Override
	public void update(Observable observable, Object data) {
		if (data instanceof ErrorData) {
			ErrorData error = (ErrorData) data;
			// After opening the login screen the error still falls through to the toast logic
			// below.
			if (error.errorCode == ErrorData.Error_NoLogin) {
				Intent intent = new Intent(this, LoginAct.class);
				startActivity(intent);
			}
			// Error 94, given either as the code or as the message "94", is ignored without a
			// toast.
			if (error.errorCode == 94 || (error.errorMsg != null && error.errorMsg.equals("94"))) {

			} else {
				if (error.errorMsg != null && !StrUtil.isEmpty(error.errorMsg)) {
					HcUtil.showToast(this, StrUtil.getErrMsg(error.errorMsg));
				} else {
					HcUtil.showToast(this, error.getErrorMsg(error.errorCode));
				}
			}

		} else if (data instanceof RSuc) {
			RSuc r = (RSuc) data;
			try {
				// data1 is parsed as a JSON array of dictionary entries; only the first entry
				// named room_type builds buttons, and a parse failure is printed and adds none.
				JSONArray array = new JSONArray(r.data1);
				for (int i = 0; i < array.length(); i++) {
					KeyInfos k = new KeyInfos(array.get(i).toString());
					if (k.keyname.equals("room_type")) {
						addRbs(k);
						break;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (data instanceof RDevInfos) {
			// The room_type dictionary is requested again on every device-list reply.
			HcData.getInstance().getDic("{\"keys\":[{\"keyname\":\"room_type\"}]}");
			RDevInfos r = (RDevInfos) data;
			// Only the entry with this device's code is applied; isshow or energyMode values other
			// than "0" or "1" leave that switch and its code unchanged.
			for (DevInfo devInfo : r.devs) {
				if(!devInfo.devcode.equals(dev.devcode))
					continue;
				if ("0".equals(devInfo.isshow)) {
					isshowCode = 0;
					isshow.setSwitchStatus(false);
				} else if ("1".equals(devInfo.isshow)) {
					isshowCode = 1;
					isshow.setSwitchStatus(true);
				}

				if ("0".equals(devInfo.energyMode)) {
					energyMode = 0;
					amp.setSwitchStatus(false);
				} else if ("1".equals(devInfo.energyMode)) {
					energyMode = 1;
					amp.setSwitchStatus(true);
				}
				initData(devInfo);
				break;
			}
			
			// mDialogUtils exists only when init created it; here it hides the loading dialog
			// shown there.
			if(mDialogUtils.isShow()){
				mDialogUtils.stopDialog();
			}
		}
	}

	/**
	 * Adds one button per dictionary key, with the view id set to the key code, and checks the
	 * button whose code equals the current roomtypeid.
	 */
	void addRbs(KeyInfos k) {
		for (int i = 0; i < k.keys.size(); i++) {
			RadioButton rb = new RadioButton(this);
			rb.setButtonDrawable(R.drawable.checkbox);
			rb.setPadding(40, 10, 0, 10);
			rb.setId(k.keys.get(i).code);
			rb.setText(k.keys.get(i).name);

			if (rb.getId() == roomtypeid)
				rb.setChecked(true);
			rgRoom.addView(rb);
		}
	}

	/**
	 * An empty devuptime keeps the current interval and label, and a roomtypeid of 0 or less keeps
	 * the current room type.
	 */
	void initData(DevInfo devInfo) {
		if (!TextUtils.isEmpty(devInfo.devuptime)) {
			devuptime = devInfo.devuptime;
			tvTime.setText(devuptime + "分钟");
		}
		if (devInfo.roomtypeid > 0)
			roomtypeid = devInfo.roomtypeid;
	}

	/**
	 * The dialog is built on first use and reused after that. The button for the current devuptime
	 * is checked before the listener is attached, so the preselection does not fire it and close
	 * the dialog. For example, "10" preselects rbTime2, while a server value such as "15"
	 * preselects nothing. Picking rbTime3 sets "20", shows "20分钟" and cancels the dialog.
	 */
	private void showDialog() {
		if (mAlertDialog == null) {
			mAlertDialog = new AlertDialog.Builder(this).create();
			mAlertDialog.setCancelable(true);
			mAlertDialog.show();

			Window window = mAlertDialog.getWindow();

			window.setGravity(Gravity.CENTER);
			// The custom layout is set on the dialog's window after show().
			window.setContentView(R.layout.dialog_timesett);
			RadioGroup rgTime = (RadioGroup) window.findViewById(R.id.rgTime);
			RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if (checkedId == R.id.rbTime0) {
						devuptime = "2";
					} else if (checkedId == R.id.rbTime1) {
						devuptime = "5";
					} else if (checkedId == R.id.rbTime2) {
						devuptime = "10";
					} else if (checkedId == R.id.rbTime3) {
						devuptime = "20";
					} else if (checkedId == R.id.rbTime4) {
						devuptime = "30";
					}
					tvTime.setText(devuptime + "分钟");
					mAlertDialog.cancel();
				}
			};
			if (devuptime.equals("2")) {
				RadioButton rb = ((RadioButton) rgTime.findViewById(R.id.rbTime0));
				rb.setChecked(true);
			} else if (devuptime.equals("5")) {
				RadioButton rb = ((RadioButton) rgTime.findViewById(R.id.rbTime1));
				rb.setChecked(true);
			} else if (devuptime.equals("10")) {
				RadioButton rb = ((RadioButton) rgTime.findViewById(R.id.rbTime2));
				rb.setChecked(true);
			} else if (devuptime.equals("20")) {
				RadioButton rb = ((RadioButton) rgTime.findViewById(R.id.rbTime3));
				rb.setChecked(true);
			} else if (devuptime.equals("30")) {
				RadioButton rb = ((RadioButton) rgTime.findViewById(R.id.rbTime4));
				rb.setChecked(true);
			}
			rgTime.setOnCheckedChangeListener(listener);
		} else {
			mAlertDialog.show();
		}
	}
}
