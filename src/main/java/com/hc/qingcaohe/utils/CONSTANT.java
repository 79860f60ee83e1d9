/*
 * Holds the app's shared constants: server hosts and ports, request codes for screens, message
 * codes for the UDP and TCP device link, and broadcast names. The server address lives in the
 * mutable statics IP, PORT, Url and NewsUrl. Url is built at class load from IP_NOW and port 80,
 * and changeOut, changeUrl(boolean) and changeUrl(String) later rewrite these statics. A non-empty
 * hc.server system property overrides both boolean switches. Code that reads Url before any of
 * these calls gets the load-time value.
 */
package com.hc.qingcaohe.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class CONSTANT {
	public static final String DOMAIN = "http://www.vendor.example";
	
	public static final String AgreeUrl=DOMAIN+"/help/yytk.html";
	
	public static final int UDPBroadPort = 48899;//广播端口
	
	public static final String TCPSerIP = "10.80.10.87"; //设置ip地址
    public static final String TCPSerPort = "9999"; //设置端口号
    
	public static final String TESTURL = "http://10.80.11.222/envwheel/";
	public static final String TESTURL1 = "http://10.80.10.20/envwheel/";

	public static Boolean IS_TEST_OUT = false;
	public static final String IP_TEST = "10.80.11.222";
	public static String PORT = "80";
	public static final String PORT_TEST = "80";

	public static final String IP_TEST_OUT = "test.vendor.example";
	public static final String PORT_TEST_OUT = "80";

	public static final String IP_NOW = "api.vendor.example";
	public static String IP = IP_NOW;

	public static final String PORT_NOW = "80";

	public static String Url =  "http://" + IP
			+ (PORT.equals("") ? "" : ":") + PORT + "/envwheel/";

	/**
	 * Unlike Url, this starts on its own host and port. Only the two changeUrl methods point it at
	 * Url, and changeOut leaves it unchanged.
	 */
	public static String NewsUrl = "http://10.80.11.222" + ":8899" + "/iserver";

	/** 注册 */
	public static final int MSG_STATE_REGISTER = 0;
	/** 绑定手机号 */
	public static final int MSG_STATE_BIND = 1;
	/** 忘记密码 */
	public static final int MSG_STATE_GETPW = 2;

	/** 开发者key **/
	public static final String appkey = "YOUR_APP_KEY";
	/** 短信ID **/
	public static final String sign = "";
	/** 开发者密码 **/
	public static final String secret = "YOUR_APP_SECRET";

	// 广播参数
	public static final String Action_Receiver = "com.hc.qingcaohe.recevier";

	/** Action: 获取最新的数据 */
	public static final String ACTION_GET_LOC = "getLoc";
	// 请求参数
	public static final int Req_DeviceManageAct = 100;// 设备管理界面
	public static final int Req_SmartLinkAct = 101;// SmartLink连接界面
	public static final int Req_DeviceSetting = 102;// 设备配置网络
	public static final int Req_CityList = 103;// cityList
	public static final int Req_Login = 104;// Login
	public static final int Req_DyncFbAct = 105;// DyncFbAct
	public static final int Req_ActUpdate = 107;// ActUpdate
	public static final int Req_Logout = 106;// Logout
	public static final int Req_UserUpdate= 108;// 用户更新
	public static final int Req_NewHomeAct= 109;// 更新页面信息
	public static final int Req_LabalList= 110;// 标签列表
	public static final int Req_DetectionAct= 111;// 检测数据
	public static final int Req_Poststr= 112;// 提交数据
	
	
	/** "UDPRec"接收广播信息成功 */
	public static final int H_UDP_REC = 0;
	/** TCP获取信息 */
	public static final int H_TCP_GETINFO = 1;
	/** TCP连接初始化 */
	public static final int H_TCP_INITDEV = 2;
	/** TCP控制设备 */
	public static final int H_TCP_CONTROL = 3;
	/** TCP接收信息 */
	public static final int H_TCP_GETDATA = 4;
	/** TCP控制灯光信息 */
	public static final int H_TCP_CONTROL_LIGHT = 5;
	/** TCP断开连接 */
	public static final int H_TCP_ERROR = 99;

	/**
	 * 
	 * 更改网络连接
	 * */
	public static void changeOut(Boolean isTest){
		// The flag is stored before the override check, so IS_TEST_OUT changes even when hc.server
		// takes effect.
		IS_TEST_OUT=isTest;
		if (localServer()) {
			return;
		}
		if(isTest){
			IP=IP_NOW;
			PORT = PORT_NOW;
			Url =  "http://" + IP
					+ (PORT.equals("") ? "" : ":") + PORT + "/envwheel/";
		}else{
			IP=IP_TEST;
			PORT=PORT_TEST;
			Url =  "http://" + IP
					+ (PORT.equals("") ? "" : ":") + PORT + "/envwheel/";
		}
	}
	
	/**
	 * 更改网络连接
	 * */
	public static void changeUrl(boolean isTest) {
		// In this method true selects IP_TEST and false selects IP_NOW, and NewsUrl always follows
		// Url.
		if (localServer()) {
			return;
		}
		if (isTest) {
			IP = IP_TEST;
			PORT = PORT_TEST;
			Url = "http://" + IP + (PORT.equals("") ? "" : ":") + PORT
					+ "/envwheel/";
			NewsUrl = Url;
		} else {
			IP = IP_NOW;
			PORT = PORT_NOW;
			Url = "http://" + IP + (PORT.equals("") ? "" : ":") + PORT
					+ "/envwheel/";
			NewsUrl = Url;
		}
	}

	
	/**
	 * The hc.server setting, when given, points the app at this machine and wins over the fixed
	 * hosts of changeOut and changeUrl(boolean).
	 */
	private static boolean localServer() {
		String server = System.getProperty("hc.server");
		if (server == null || server.length() == 0) {
			return false;
		}
		changeUrl(server);
		return true;
	}

	/**
	 * 更改网络连接
	 * */
	public static void changeUrl(String urlnow) {
		String[] sss = urlnow.replace("http://", "").split(":");
		IP = sss[0];
		if (sss.length > 1)
			PORT = sss[1];
		else
			PORT = "80";
		Url = urlnow + "/envwheel/";
		NewsUrl = Url;
	}

	/**
	 * 
	 * 解码名字
	 * */
	public static String getName(String name) {
		String username = "";
		try {
			// Returns an empty string if decoding fails (unsupported encoding or a stray %).
			username = URLDecoder.decode(name, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return username;
	}
	public static String BF_RECOMMEND_NEW = "bf_recommend_new";
	public static String BF_MSG_NEW = "bf_msg_new";
}
