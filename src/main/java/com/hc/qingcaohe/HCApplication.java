package com.hc.qingcaohe;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.hc.qingcaohe.data.Loc;
import com.hc.qingcaohe.utils.CONSTANT;
import com.hc.qingcaohe.utils.StrUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.message.IUmengRegisterCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: holds the located position, the phone's address on the LAN and the push tags,
 * and sets up the image loader, the location client and the server address when it starts.
 */
public class HCApplication extends Application {
	private static HCApplication instance;

	/** 本机在局域网中的地址，随每条TCP命令发出 */
	public String ip = "";
	/** 当前位置，定位成功前经纬度为null */
	public Loc myLoc = new Loc();
	public LocationClient mLocClient;
	/** 临时添加的城市，-1表示没有 */
	public int tempCityId = -1;
	public String tempCityName = "";
	private List<String> tags = new ArrayList<String>();

	/**
	 * The push service calls this once it has a registration id; MainGroupAct listens for the
	 * broadcast.
	 */
	public static IUmengRegisterCallback mRegisterCallback = new IUmengRegisterCallback() {
		@Override
		public void onRegistered(String registrationId) {
			Intent intent = new Intent("callback_receiver_action");
			getInstance().sendBroadcast(intent);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first: SettingHelper, HcData and DevList use the instance as their Context.
		instance = this;
		String server = System.getProperty("hc.server");
		if (!TextUtils.isEmpty(server)) {
			CONSTANT.changeUrl(server);
		}
		ip = System.getProperty("hc.lan.ip");
		if (TextUtils.isEmpty(ip)) {
			WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			ip = StrUtil.intToIp(wm.getConnectionInfo().getIpAddress());
		}

		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location == null) {
					return;
				}
				myLoc.lat = location.getLatitude();
				myLoc.lon = location.getLongitude();
				if (location.getAddrStr() != null) {
					myLoc.address = location.getAddrStr();
				}
				if (location.getCity() != null) {
					myLoc.cityName = location.getCity();
				}
			}
		});
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("gcj02");
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	public static HCApplication getInstance() {
		return instance;
	}

	public static String getAppId() {
		return getInstance().getPackageName();
	}

	public String getAppVersion() {
		return Utils.getVersionName(this);
	}

	/**
	 * 设备号：电话的IMEI，读不到时用ANDROID_ID
	 */
	public String getIMEI() {
		String id = null;
		try {
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			id = tm.getDeviceId();
		} catch (Exception e) {
			// newer systems refuse the IMEI to ordinary apps
		}
		if (TextUtils.isEmpty(id)) {
			id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return id;
	}

	/**
	 * 获取当前位置
	 */
	public void getLoc() {
		if (mLocClient.isStarted()) {
			mLocClient.requestLocation();
		} else {
			mLocClient.start();
		}
	}

	/**
	 * 局域网广播地址，设备搜索用
	 */
	public String getBoardAddr() {
		String addr = System.getProperty("hc.lan");
		if (!TextUtils.isEmpty(addr)) {
			return addr;
		}
		WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		DhcpInfo dhcp = wm.getDhcpInfo();
		return StrUtil.execCalc(StrUtil.intToIp(dhcp.netmask), StrUtil.intToIp(dhcp.ipAddress));
	}

	public void clearTags() {
		tags.clear();
	}

	public void addPushTag(List<String> list) {
		tags.addAll(list);
	}
}
