/*
 * Abstract base screen for the configuration flow. renderView must assign the views and tip
 * strings, because onCreate uses them immediately after it returns. onStart refreshes the Wi-Fi
 * details and opens the UDP socket and receiver, and onStop closes them. Package-private fields
 * are shared with the listener, thread, handler and timeout classes, and results reach subclasses
 * through onSuccess and onSingleConfigTimeout.
 */
package com.velmevan.smartconfig.lib;

import android.app.Activity;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashSet;
import java.util.Set;

public abstract class SmartConfigActivity extends Activity {

	protected String TIP_WIFI_NOT_CONNECTED;
	protected String TIP_CONFIGURING_DEVICE;
	protected String TIP_DEVICE_CONFIG_SUCCESS;

	/** 配置超时时间 */
	protected int SMART_CONFIG_TIMEOUT = 30000;

	private WifiHelper wifiHelper;
	protected ConfigStatus configStatus;

	/**
	 * Values for deviceCountMode; it starts at 1, which is single-device mode.
	 */
	protected static final int DEVICE_COUNT_ONE = 1;
	protected static final int DEVICE_COUNT_MULTIPLE = -1;
	// 当前设备配置模式，-1：多个设备, 1: 单个设备
	protected int deviceCountMode = 1;

	/**
	 * Lets helper classes reach this activity as a Context and call its hooks.
	 */
	SmartConfigActivity self = this;
	/** 发送 发送开始码 次数 */
	int headerRepeat = 200;
	/** 发送开始码间隔 毫秒 */
	int headerDelay = 10;
	/** 长度为76的开始码 */
	int headerValue = 76;
	/** 一次传送码 发送次数 */
	int passwordRepeat = 5;
	/** 一个编码对应的的报文发3次，间隔 毫秒 */
	int byteDelay = 50;
	/** 发送一次编码对应的报文完后，间隔 毫秒 */
	int roundDelay = 100;
	/** 一次传送码中 的校验码 发3次后 间隔 毫秒 */
	int checksumDelay = 500;


	/**
	 * Built in onCreate after refreshWifiInfo has set broadcastIp, because the sender resolves
	 * that address once, in its constructor.
	 */
	UdpSender udpSender;
	private final String prefix = "smart_config";
	/**
	 * Filled by ResultHandler and cleared on each connect click.
	 */
	Set<String> connectedMacs = new HashSet<String>();
	Handler handler;
	/**
	 * Posted by the connect click and removed when a single device succeeds.
	 */
	Runnable timeoutTask = new TimeoutTask(this);

	protected abstract void renderView(Bundle savedInstanceState);

	protected abstract void onSuccess(ConfigStatus configStatus);

	protected abstract void onSingleConfigTimeout();

	public final Handler getHandler() {
		return this.handler;
	}

	String password;
	String logTag = SmartConfigActivity.class.getSimpleName();
	private String ssid;
	protected TextView ssidEt;
	protected EditText pwdEt;
	protected CheckBox showPwd;
	protected Button connectBtn;
	String broadcastIp;
	private int checkedDeviceCountId;
	protected RadioGroup deviceCountGroup;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come first, since the lines that follow dereference the views that renderView
		// assigns.
		renderView(savedInstanceState);
		refreshWifiInfo();

		showPwd.setOnCheckedChangeListener(new PasswordToggleListener(this));

		checkedDeviceCountId = deviceCountGroup.getCheckedRadioButtonId();

		udpSender = new UdpSender(this);

		connectBtn.setOnClickListener(new ConnectClickListener(this));
		
		// Assigned last; the receive thread that uses it only starts in onStart, which runs after
		// onCreate.
		handler = new ResultHandler(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Replaces configStatus on each call, so success counts reset on every onStart.
	 */
	private void refreshWifiInfo() {
		configStatus = new ConfigStatus();
		wifiHelper = new WifiHelper(self);
		broadcastIp = wifiHelper.getBroadcastIp();
		Log.i(logTag, "broadcastIp: " + broadcastIp);

		WifiInfo wifiInfo = wifiHelper.getWifiInfo();
		ssid = wifiInfo.getSSID();
		if (!wifiHelper.getWifiManager().isWifiEnabled()
				|| "0x".equals(ssid) || "<none>".equals(wifiInfo.getBSSID())) {
			Toast.makeText(self, TIP_WIFI_NOT_CONNECTED, Toast.LENGTH_LONG)
					.show();
			ssid = "";
		}
		ssidEt.setText(ssid);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// On first launch this runs right after onCreate's own call, so a disconnected device
		// shows the toast twice.
		refreshWifiInfo();
		udpSender.open();
		// The socket is opened before the receive thread starts, since the thread reads from it.
		udpSender.startReceiving();
	}

	@Override
	protected void onStop() {
		super.onStop();
		udpSender.stopReceiving();
		udpSender.close();
	}

	/**
	 * Only the length carries the value; createFilledBytes(76) yields 76 bytes, each set to 5. A
	 * length of 0 gives an empty array, and a negative length throws NegativeArraySizeException.
	 */
	static byte[] createFilledBytes(int len) {
		byte[] bs = new byte[len];
		for (int i = 0; i < len; i++) {
			bs[i] = 0b00000101;
		}
		return bs;
	}
}
