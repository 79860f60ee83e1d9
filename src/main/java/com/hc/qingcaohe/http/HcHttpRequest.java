/*
 * Builds GET query URLs for a fixed set of server endpoints, wraps each in a private AbstractHttp
 * subclass that turns the JSON reply into a data object, and hands that object to one shared
 * IHttpRespose listener. The class is a process-wide singleton reached through getRequest, and it
 * holds a single listener set by setEnvRespose. Send methods tag their request with a req_
 * constant, which is copied onto most results so the listener can tell replies apart. JSON bodies
 * take a separate path: postData sends them on a fresh thread with HttpURLConnection instead of
 * the shared client. Failures become ErrorData objects routed through mHandler as message 400.
 */
package com.hc.qingcaohe.http;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.hc.qingcaohe.HCApplication;
import com.hc.qingcaohe.data.AQIInfo;
import com.hc.qingcaohe.data.ActAQICDInfo;
import com.hc.qingcaohe.data.ActInfo;
import com.hc.qingcaohe.data.ActLiveInfo;
import com.hc.qingcaohe.data.CityAdvInfo;
import com.hc.qingcaohe.data.DetailPageinfo;
import com.hc.qingcaohe.data.DeviceStatusInfo;
import com.hc.qingcaohe.data.ErrorData;
import com.hc.qingcaohe.data.HcPackageInfo;
import com.hc.qingcaohe.data.HomeComInfo;
import com.hc.qingcaohe.data.HomeComInfo1;
import com.hc.qingcaohe.data.LiveLikeInfo;
import com.hc.qingcaohe.data.PushSetInfo;
import com.hc.qingcaohe.data.RAQIRank;
import com.hc.qingcaohe.data.RAQIRank1;
import com.hc.qingcaohe.data.RActInfo;
import com.hc.qingcaohe.data.RActList;
import com.hc.qingcaohe.data.RCityInfo;
import com.hc.qingcaohe.data.RDevInfos;
import com.hc.qingcaohe.data.RDevInfos1;
import com.hc.qingcaohe.data.RDynamicList;
import com.hc.qingcaohe.data.REnvInfo;
import com.hc.qingcaohe.data.RGzMemberList;
import com.hc.qingcaohe.data.RKqtYsInfo;
import com.hc.qingcaohe.data.RLogin;
import com.hc.qingcaohe.data.RMsgCount;
import com.hc.qingcaohe.data.RMsgDetail;
import com.hc.qingcaohe.data.RMsgList;
import com.hc.qingcaohe.data.ROrgInfo;
import com.hc.qingcaohe.data.ROrgList;
import com.hc.qingcaohe.data.RShList;
import com.hc.qingcaohe.data.RSuc;
import com.hc.qingcaohe.data.RTowerInfo;
import com.hc.qingcaohe.data.RTowerList;
import com.hc.qingcaohe.data.RUserInfo;
import com.hc.qingcaohe.data.RWatchList;
import com.hc.qingcaohe.data.RWcwList;
import com.hc.qingcaohe.data.RWcwList1;
import com.hc.qingcaohe.data.RZSData;
import com.hc.qingcaohe.data.RetData;
import com.hc.qingcaohe.data.SaseurlInfo;
import com.hc.qingcaohe.data.StartAdvInfo;
import com.hc.qingcaohe.data.Stations;
import com.hc.qingcaohe.data.Stations_items;
import com.hc.qingcaohe.data.VersionInfo;
import com.hc.qingcaohe.data.WeatherInfo;
import com.hc.qingcaohe.data.WyyDetailInfo;
import com.hc.qingcaohe.data.WyyDetailPageInfo;
import com.hc.qingcaohe.utils.CONSTANT;
import com.hc.qingcaohe.utils.DateUtil;
import com.hc.qingcaohe.utils.LOG;
import com.hc.qingcaohe.utils.MD5Util;
import com.hc.qingcaohe.utils.StrUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-call state beyond the request objects it creates; the listener, the client and the
 * handler are shared by every request the singleton sends.
 */
public class HcHttpRequest {
	private static final String TAG = "HcHttpRequest"; 

	/**
	 * Request codes are copied into each request's reqCode and usually onto the parsed result;
	 * they are compared only for equality, and their numeric order carries no meaning.
	 */
	public static final	int req_Login = 0;
	public static final int req_Register = 1;
	public static final int req_Check = 2;
	public static final int req_Check_FindBack = 3;
	public static final int req_BindPhoneNum = 4;
	
	public static final	int req_GetUser = 23;
	public static final	int req_SendSaseurl=137;
	public static final	int req_AirReports=149;
	public static final int req_ReSetPw = 24;
	
	public static final int req_GetPushSet = 26;
	public static final int req_KqtYs=106;//空气通
	public static final int req_SendAdvice = 20;
	public static final int req_ChangePw = 21;
	public static final int req_SaveUser = 22;
	public static final int req_GetWeather = 111;
	public static final int req_GetAQI = 112;
	public static final int req_GetZS = 113;
	public static final int req_EnvList = 101;
	public static final int req_GetDevInfos = 105;
	public static final int req_GetDic = 104;
	public static final int req_BindDev = 102;
	public static final int req_GetPhoneSMS = 60;
	public static final int req_CheckPhoneSMS = 61;
	public static final int req_GetPWBACK = 62;
	public static final int req_GetHomeCom = 114;
	public static final int req_GetDynamic = 115;
	public static final int req_Dyncfb = 126;
	public static final int req_GetAQIRank = 116;
	public static final int req_GetDevRank = 117;
	public static final int req_GetTowerRank = 121;
	public static final int req_GetActList = 118;
	public static final int req_GetOrgList = 119;
	public static final int req_GetWatchList = 120;
	public static final int req_GetMyDevice = 125;

	public static final int req_GetOrgHome = 124;
	public static final int req_SendDeciveStatus = 142;
	public static final	int req_SetControl = 103;
	public static final int req_AttentCity = 129;
	public static final int req_ActUpdate = 128;
	public static final int req_ActOne = 127;
	public static final int req_DelAct = 122;
	public static final int req_DownAct = 123;
	public static final int req_Follow = 130;
	public static final int req_Joinin = 131;
	public static final int req_CityCode = 132;
	public static final int req_MYGZMemberList = 133;
	public static final int req_GZEDMemberList = 134;
	public static final int req_FollowOut = 135;
	public static final int req_SearchMemberList = 136;
	
	public static final int req_SendWeather1 = 140;
	public static final int req_SendWeather2 = 141;
	public static final int req_MSGDetail = 71;
	public static final int req_MSGCount = 72;
	public static final int req_RemoveMsg = 73;
	public static final int req_CleanMsg = 74;
	public static final int req_SetPush = 25;
	public static final int req_SendWyyAttent = 143;
	public static final int req_GetWyyDetail = 145;
	public static final int req_GetWyyDetailPage = 146;
	public static final int req_Live = 147;
	public static final int req_Live_like = 149;
	/**
	 * Created eagerly during class initialization, so mHandler below is also built on the thread
	 * that first touches this class.
	 */
	static final HcHttpRequest mRequest = new HcHttpRequest();
	/**
	 * The one listener for every reply. postView reads it when a reply is parsed, not when the
	 * request was sent.
	 */
	private IHttpRespose mEnvRespose;
	public static HcHttpRequest getRequest() {
		return mRequest;
	}
	
	/**
	 * Replaces the listener. A reply parsed after the swap goes to the new listener even if the
	 * old one sent the request, and null makes postView discard results.
	 */
	public void setEnvRespose(IHttpRespose respose) {
		mEnvRespose = respose;
	}
	
	/**
	 * Shared by every request object: each AbstractHttp subclass passes this client, its request
	 * and mHandler to its superclass constructor.
	 */
	private AbstractHcHttpClient mClient = new DefaultClient();
	private HcHttpRequest() {
	}
	
	public static final int req_MSGList = 70;
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that runs this initializer, which
	 * is the thread that first loads HcHttpRequest; on a thread without a Looper the constructor
	 * throws.
	 */
	private Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			// Only message 400 is acted on; every other what value is ignored.
			switch (msg.what) {
			case 400: {
				// Unpacks the error fields: arg1 holds the request code, arg2 the error code, and
				// obj must be a String or the cast throws ClassCastException.
				ErrorData error = new ErrorData();
				error.reqCode = msg.arg1;
				error.errorCode = msg.arg2;
				error.errorMsg = (String) msg.obj;
				postView(error, mEnvRespose);
				break;
			}
			default:
				break;
			}
		}
	};
	
	/**
	 * Calls handleMessage directly instead of sending the message, so the ErrorData is built on
	 * the calling thread and only the listener call is queued through postView.
	 */
	private void sendErrorData(int reqCode, int errorCode, String errorMsg) {
		Message msg = new Message();
		msg.what = 400;
		msg.arg1 = reqCode;
		msg.arg2 = errorCode;
		msg.obj = errorMsg;
		mHandler.handleMessage(msg);
	}
	
	/**
	 * With a null listener the result is dropped silently; otherwise notify runs later on
	 * mHandler's thread, whichever thread parsed the reply.
	 */
	private void postView(final Object category, final IHttpRespose respose) {
		if (null != respose) {
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					respose.notify(category);
				}
			});
		}
	}
	
	/**
	 * Applies form encoding in UTF-8, so "a b&c" becomes "a+b%26c". If the charset is rejected,
	 * the input is returned unchanged; UTF-8 is a required charset, so that branch does not run in
	 * practice.
	 */
	public static String URLEncode(String msg) {
		String result = msg;
		try {
			result = URLEncoder.encode(msg, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return result;
	}
	
	/**
	 * Every send method follows this pattern: build the query string, log it, wrap it in HttpGet,
	 * attach a typed parser, set reqCode, and hand it to mClient. Here account, password and
	 * tokens are appended without encoding, so they must already be URL-safe.
	 */
	public void sendLoginCmd(int type, String account, String password, String IMEI, String devid) {
		String urlStr = CONSTANT.Url+ "login";
		urlStr += "?orgid=201";
		// devplatform is fixed at 1 in every login and logout URL built here.
		urlStr += "&type=" + type + "&account=" + account + "&password=" + password+ "&devtoken=" + IMEI+ "&devid=" + devid+"&devplatform=1";
		// the full url carries the password, so only the endpoint is logged
		LOG.D(TAG, CONSTANT.Url + "login");
		HttpGet request = new HttpGet(urlStr);
		Login d = new Login(request);
		d.reqCode = req_Login;
		mClient.execute(d);
	}
	/**
	 * Logs out with the device token only. The OutLogin parser never calls postView, so the
	 * listener gets no result for this call.
	 */
	public void sendLogOut(String IMEI) {
		String urlStr = CONSTANT.Url+ "logout";
		urlStr += "?orgid=201";
		urlStr += "&devtoken=" + IMEI+"&devplatform=1";
		LOG.D(TAG, urlStr);
		HttpGet request = new HttpGet(urlStr);
		OutLogin d = new OutLogin(request);
		// Reuses req_Login, so the listener has to tell login and logout replies apart by result
		// type, not by code.
		d.reqCode = req_Login;
		mClient.execute(d);
	}
	/**
	 * userid must not be null because equals is called on it. The literal text "null" means no
	 * user, and in that case the userId parameter is left out.
	 */
	public void getCityAdv(String cityid,String userid) {
		String urlStr = CONSTANT.Url+ "getcityadv";
		urlStr += "?orgid=201";
		urlStr += "&cityid=" + cityid;
		if (userid.equals("null")) {
			
		}else{
			
			urlStr += "&userId=" + userid;
		}
		LOG.D(TAG, urlStr);
		Log.e("dasdsad",urlStr);
		HttpGet request = new HttpGet(urlStr);
		CityAdv d = new CityAdv(request);
		// Uses the login code as well; the listener recognises the reply by its CityAdvInfo type.
		d.reqCode = req_Login;
		mClient.execute(d);
	}
	public void sendVersion() {
		// App id, OS release and app version are URL-encoded because they can contain spaces or
		// dots; the IMEI is appended as is.
		String urlStr = CONSTANT.Url + "vcheck?appid=" + StrUtil.URLEncode(HCApplication.getAppId()) 
				+ "&ptype=1"
				+ "&sversion=" + StrUtil.URLEncode(Build.VERSION.RELEASE) 
				+ "&appver=" + StrUtil.URLEncode(HCApplication.getInstance().getAppVersion())
				+ "&devid=" + HCApplication.getInstance().getIMEI();
		HttpGet request = new HttpGet(urlStr);
		Version d = new Version(request);
		d.reqCode = req_Login;
		mClient.execute(d);
	}
	/**
	 * cityid and userid must both be non-null. An empty cityid or the literal "null" userid leaves
	 * that parameter out, so the server gets only orgid.
	 */
	public void getStartAdv(String cityid,String userid) {
		String urlStr = CONSTANT.Url+ "startadv";
		urlStr += "?orgid=201";
		if (cityid.equals("")) {
			
		}else{
			urlStr += "&cityid=" + cityid;
		}
		if (userid.equals("null")) {
			
		}else{
			
			urlStr += "&userId=" + userid;
		}
		LOG.D(TAG, urlStr);
		HttpGet request = new HttpGet(urlStr);
		StartAdv d = new StartAdv(request);
		d.reqCode = req_Login;
		mClient.execute(d);
	}
	/**
	 * Sends the same vcheck URL as sendVersion. Only the parser differs: Version2 unwraps
	 * hbpinfo.versioninfo and reports a non-zero status as an error.
	 */
	public void sendVersion2() {
		String urlStr = CONSTANT.Url + "vcheck?appid=" + StrUtil.URLEncode(HCApplication.getAppId()) 
				+ "&ptype=1"
				+ "&sversion=" + StrUtil.URLEncode(Build.VERSION.RELEASE) 
				+ "&appver=" + StrUtil.URLEncode(HCApplication.getInstance().getAppVersion())
				+ "&devid=" + HCApplication.getInstance().getIMEI();
		HttpGet request = new HttpGet(urlStr);
		Version2 d = new Version2(request);
		d.reqCode = req_Login;
		mClient.execute(d);
	}
	public void sendFastLoginCmd(int type, String account, String IMEI, String nickname, String face, String introduce, int sex, String devid) {
		// The hh field is the 12-hour clock (01 to 12), so 03:20 and 15:20 on the same day give
		// the same string. The date uses the device's default time zone.
		SimpleDateFormat formart = new SimpleDateFormat("yyyyMMddhh");
		// The password is derived, not entered: MD5 of the account followed by the ten-character
		// date-and-hour string, so it changes once per hour.
		String password = MD5Util.getMD5(account + formart.format(new Date()));
		String urlStr = CONSTANT.Url+ "login";
		urlStr += "?orgid=201";
		// A null face is concatenated as the text "null"; other fields such as nickname and
		// introduce are not encoded.
		urlStr += "&type=" + type + "&account=" + account + "&password=" + password
				+ "&devtoken=" + IMEI+"&devplatform=1" + "&nickname=" + nickname + "&face="
				+ (face == null ? null : URLEncode(face)) + "&introduce=" + introduce + "&sex=" + sex + "&devid="+devid;
		// the full url carries the password, so only the endpoint is logged
		LOG.D(TAG, CONSTANT.Url + "login");
		HttpGet request = new HttpGet(urlStr);
		Login d = new Login(request);
		d.reqCode = req_Login;
		mClient.execute(d);
		
	}
	/**
	 * Same URL as sendCheckFindBack; only the reqCode differs, which lets the listener know which
	 * flow asked for the check.
	 */
	public void sendCheck(String account) {
			String urlStr = CONSTANT.Url+ "accountcheck";
			urlStr += "?orgid=201";
			urlStr += "&account=" + account;
			LOG.D(TAG, urlStr);
			HttpGet request = new HttpGet(urlStr);
			Status d = new Status(request);
			d.reqCode = req_Check;
			mClient.execute(d);
	}
	public void sendCheckFindBack(String account) {
		String urlStr = CONSTANT.Url+ "accountcheck";
		urlStr += "?orgid=201";
		urlStr += "&account=" + account;
		LOG.D(TAG, urlStr);
		HttpGet request = new HttpGet(urlStr);
		Status d = new Status(request);
		d.reqCode = req_Check_FindBack;
		mClient.execute(d);
}

	/**
	 * All three values are encoded here, so phone numbers with a leading plus sign survive as %2B.
	 */
	public void sendBindPhoneNum(String account, String phonenum,String vercode) {
		String urlStr = CONSTANT.Url+ "bindPhoneNum";
		urlStr += "?orgid=201";
		urlStr += "&account=" + URLEncode(account) + "&phonenum=" + URLEncode(phonenum)+ "&vercode=" + URLEncode(vercode);
		LOG.D(TAG, urlStr);
		
		HttpGet request = new HttpGet(urlStr);
		Status d = new Status(request);
		d.reqCode = req_BindPhoneNum;
		mClient.execute(d);
	}
	
	/**
	 * Only the account is encoded; password and verification code are appended raw.
	 */
	public void sendRegister(String account, String password, String vercode) {
		String urlStr = CONSTANT.Url+ "register";
		urlStr += "?orgid=201";
		urlStr += "&account=" + URLEncode(account) + "&password=" + password+ "&vercode=" + vercode;
		// the full url carries the password, so only the endpoint is logged
		LOG.D(TAG, CONSTANT.Url + "register");
		
		HttpGet request = new HttpGet(urlStr);
		Status d = new Status(request);
		d.reqCode = req_Register;
		mClient.execute(d);
	}
	
	/**
	 * elementcode is optional; StrUtil.isEmpty decides whether it is sent at all.
	 */
	public void sendEnvQLastCmd(String devcode, String devtoken, String elementcode) {
		String urlStr = CONSTANT.Url+ "envinfo_quality_last";
		urlStr += "?orgid=201";
		urlStr += "&devcode=" + devcode + "&devtoken=" +devtoken;
		if (!StrUtil.isEmpty(elementcode)) {
			urlStr += "&elementcode=" + elementcode;
		}
		LOG.D(TAG, urlStr);
		HttpGet request = new HttpGet(urlStr);
		 EnvList d = new EnvList(request);
		d.reqCode = req_EnvList;
		mClient.execute(d);
	}
	
	/**
	 * Unlike most endpoints this one sends no orgid, only the numeric user id.
	 */
	public void sendkqt(int  userId) {//空气通设备
		String urlStr = CONSTANT.Url+ "airdemo";
		urlStr += "?userId=" + userId;
		LOG.D(TAG, urlStr);
		HttpGet request = new HttpGet(urlStr);
		KqtYs d = new KqtYs(request);
		d.reqCode = req_KqtYs;
		mClient.execute(d);
	}
	
	/**
	 * The reply is parsed by Sesaurl, which pulls a single url string out of the info object.
	 */
	public void sendSaleurl(int  userId) {
		String urlStr = CONSTANT.Url+ "saleurl";
		urlStr += "?userId=" + userId;
		LOG.D(TAG, urlStr);
		HttpGet request = new HttpGet(urlStr);
		Sesaurl d = new Sesaurl(request);
		d.reqCode = req_SendSaseurl;
		mClient.execute(d);
	}
	
	
	/**
	 * Only the free-text body is encoded; title and the device fields go out raw.
	 */
	public void sendAdvice(String appId, String appname, String versionName, String body, String account, String model, String release, String title) {
		String urlStr = CONSTANT.Url+ "advice";
		urlStr += "?orgid=201";
		urlStr += "&appid=" + appId + "&appname=" + appname+ "&appver=" + versionName+ "&agenttype=" + model+ "&sysver=" + release
				+ "&title=" + title + "&body=" + URLEncode(body)+ "&account=" + account;
		LOG.D(TAG, urlStr);
		
		HttpGet request = new HttpGet(urlStr);
		Status d = new Status(request);
		d.reqCode = req_SendAdvice;
		mClient.execute(d);
	}
	//获取专题
	public void getLive(String userid,int page,int num,int cityid) {
		// Logged-in variant keyed by userId; getLiveNoLogin sends a token instead. The ActLiveInfo
		// result receives the request code in its code field.
		String urlStr = CONSTANT.Url+ "healthyLife";
		urlStr += "?orgid=201";
		urlStr += "&userId=" + userid+ "&page=" + page+ "&nums=" + num+ "&cities=" + cityid+ "&platform=1";
		LOG.D(TAG, urlStr);
		HttpGet request = new HttpGet(urlStr);
		LiveInfo d = new LiveInfo(request);
		d.reqCode = req_Live;
		mClient.execute(d);
		
	}
	//获取专题
	public void getLiveNoLogin(String token,int page,int num,int cityid) {
		String urlStr = CONSTANT.Url+ "healthyLife";
		urlStr += "?orgid=201";
		urlStr += "&token=" + token+ "&page=" + page+ "&nums=" + num+ "&cities=" + cityid+ "&platform=1";
		LOG.D(TAG, urlStr);
		HttpGet request = new HttpGet(urlStr);
		LiveInfo d = new LiveInfo(request);
		d.reqCode = req_Live;
		mClient.execute(d);
		
	}
	//点赞
	public void getLiveLikeLogin(String userid,String referid,String operaType) {
		// The base already ends with "?", so the first parameter has no leading "&". No orgid or
		// platform is sent, unlike the token variant below.
		String urlStr = CONSTANT.Url+ "healthyLifePraise?";
		urlStr += "userId=" + userid+ "&referid=" + referid;
		// An empty operaType is left out. operaType must be non-null, since equals is called on
		// it.
		if (operaType.equals("")) {
			
		}else{
			urlStr += "&operaType=" + operaType;
		}
	
		LOG.D(TAG, urlStr);

		HttpGet request = new HttpGet(urlStr);
		LiveLike d = new LiveLike(request);
		d.reqCode = req_Live_like;
		mClient.execute(d);
		
	}
	//点赞
	public void getLiveLikeNoLogin(String token,String referid,String operaType) {
		// Token-based like-toggle; the LiveLike parser does not copy reqCode onto its result.
		String urlStr = CONSTANT.Url+ "healthyLifePraise";
		urlStr += "?orgid=201";
		urlStr += "&token=" + token+"&platform=1"+ "&referid=" + referid;
		if (operaType.equals("")) {
			
		}else{
			urlStr += "&operaType=" + operaType;
		}
	
		LOG.D(TAG, urlStr);

		HttpGet request = new HttpGet(urlStr);
		LiveLike d = new LiveLike(request);
		d.reqCode = req_Live_like;
		mClient.execute(d);
		
	}


	/**
	 * All three values are appended raw, so they must not contain reserved URL characters.
	 */
	public void sendChangePw(String account, String oldpw, String newpw) {
		String urlStr = CONSTANT.Url+ "passwdedit";
		urlStr += "?orgid=201";
		urlStr += "&passwdnew=" + newpw
				 +"&passwdold=" + oldpw+ "&account=" + account;
		// the full url carries the passwords, so only the endpoint is logged
		LOG.D(TAG, CONSTANT.Url + "passwdedit");
		
		HttpGet request = new HttpGet(urlStr);
		Status d = new Status(request);
		d.reqCode = req_ChangePw;
		mClient.execute(d);
	}
	/**
	 * newpassword is added only when non-empty. Without it the URL carries just the account,
	 * unlike sendGetPWBack, which adds a vercode and uses its own reqCode.
	 */
	public void sendReSetPw(String account, String newpw) {
		String urlStr = CONSTANT.Url+ "passwdreset";
		urlStr += "?orgid=201";
		urlStr += "&account=" + account;
		if(!TextUtils.isEmpty(newpw)){
			urlStr += "&newpassword=" + newpw;
		}		
		// the full url may carry the password, so only the endpoint is logged
		LOG.D(TAG, CONSTANT.Url + "passwdreset");
		
		HttpGet request = new HttpGet(urlStr);
		Status d = new Status(request);
		d.reqCode = req_ReSetPw;
		mClient.execute(d);
	}
	
	
	/**
	 * Partial profile update: each optional field is appended only when non-empty, so a blank
	 * argument is left out rather than sent as an empty value.
	 */
	public void sendSaveUser(String account, String nickname, String qq, String introduce, String company,
			String position, String city, String subcontext, String tags, String address, String firstuser, String purpose, String registcorp, String registtime, String coverage, String Sex,String sina, String url) {
		String urlStr = CONSTANT.Url+ "updateuserinfo";
		urlStr += "?orgid=201";
		urlStr += "&account=" + account;
		if(!TextUtils.isEmpty(nickname)){
			urlStr += "&nickname=" + URLEncode(nickname) ;
		}
		if(!TextUtils.isEmpty(introduce)){	
			urlStr += "&introduce=" + URLEncode(introduce) ;
		}
		if(!TextUtils.isEmpty(company)){
			urlStr += "&company=" + URLEncode(company) ;
		}
		if(!TextUtils.isEmpty(position)){
			urlStr += "&position=" + URLEncode(position) ;
		}
		if(!TextUtils.isEmpty(city)){
			urlStr += "&city=" + URLEncode(city) ;
		}
		if(!TextUtils.isEmpty(subcontext)){
			urlStr += "&subcontext=" + URLEncode(subcontext) ;
		}
		if(!TextUtils.isEmpty(tags)){
			urlStr += "&tags=" + URLEncode(tags) ;
		}
		if(!TextUtils.isEmpty(address)){
			urlStr += "&address=" + URLEncode(address) ;
		}
		if(!TextUtils.isEmpty(firstuser)){
			urlStr += "&firstuser=" + URLEncode(firstuser) ;
		}
		if(!TextUtils.isEmpty(purpose)){
			urlStr += "&purpose=" + URLEncode(purpose) ;
		}
		if(!TextUtils.isEmpty(registcorp)){
			urlStr += "&registcorp=" + URLEncode(registcorp) ;
		}
		if(!TextUtils.isEmpty(registtime)){
			urlStr += "&registtime=" + URLEncode(registtime) ;
		}
		if(!TextUtils.isEmpty(coverage)){
			urlStr += "&coverage=" + URLEncode(coverage) ;
		}
		if(!TextUtils.isEmpty(Sex)){
			urlStr += "&Sex=" + URLEncode(Sex) ;
		}
		// The url argument is sent under the parameter name face.
		if(!TextUtils.isEmpty(url)){
			urlStr += "&face=" +URLEncode(url) ;
		}
		// qq and sina are appended without encoding, unlike the other text fields.
		if(!TextUtils.isEmpty(qq)){
			urlStr += "&qq=" +qq ;
		}
		if(!TextUtils.isEmpty(sina)){
			urlStr += "&sina=" +sina ;
		}
		LOG.D(TAG, urlStr);

		HttpGet request = new HttpGet(urlStr);
		Status d = new Status(request);
		d.reqCode = req_SaveUser;
		mClient.execute(d);
	}
	
	public void sendGetMSGDetail(String msgid,String account) {
		String urlStr = CONSTANT.Url+ "getMsgDetail";
		urlStr += "?orgid=201";
		urlStr += "&msgid=" + msgid+ "&account=" + account;
		LOG.D(TAG, urlStr);
		
		HttpGet request = new HttpGet(urlStr);
		MsgDetail d = new MsgDetail(request);
		d.reqCode = req_MSGDetail;
		mClient.execute(d);
	}
	
	public void sendGetMSGCount(String account,String appid) {
		String urlStr = CONSTANT.Url+ "getMsgCount";
		urlStr += "?orgid=201";
		urlStr += "&account=" + account+ "&appid=" + appid;
		LOG.D(TAG, urlStr);
		
		HttpGet request = new HttpGet(urlStr);
		MsgCount d = new MsgCount(request);
		d.reqCode = req_MSGCount;
		mClient.execute(d);
	}
	
	/**
	 * The tag argument is not used. account and msgid are each left out when null, while bizType
	 * and cnt are always sent.
	 */
	public void sendGetMSGList(String appid, String account, String msgid, String tag, int cnt,int bizType) {
		
		String urlStr = CONSTANT.Url+ "getMsgList"; 
		urlStr += "?appid=" + appid;
		if (account!= null) {
			urlStr += "&account=" + account;
		}
		urlStr +="&bizType="+bizType;
		if (msgid != null) {
			urlStr += "&msgid=" + msgid;
		}
		urlStr += "&cnt=" + cnt;
		LOG.D(TAG, urlStr);
		
		HttpGet request = new HttpGet(urlStr);
		MsgList d = new MsgList(request);
		d.reqCode = req_MSGList;
		mClient.execute(d);
	}
	
	/**
	 * Unlike sendGetMSGList, account is always appended, so a null account is sent as the text
	 * "null". Both methods parse with MsgList and share req_MSGList.
	 */
	public void sendGetMSGList0(String appid, String account, String msgid, String tag, int cnt,int bizType) {
		String urlStr = CONSTANT.Url+ "getMsgList"; 
		urlStr += "?account=" + account;
		urlStr += "&appid=" + appid;
		urlStr +="&bizType="+bizType;
		if (msgid != null) {
			urlStr += "&msgid=" + msgid;
		}
		urlStr += "&cnt=" + cnt;
		LOG.D(TAG, urlStr);
		
		HttpGet request = new HttpGet(urlStr);
		MsgList d = new MsgList(request);
		d.reqCode = req_MSGList;
		mClient.execute(d);
	}
	
	public void sendRemoveMsg(String appid, String account, JSONArray msgids) {
		// The keys are literals, so put is not expected to throw. If it did, the partly filled
		// object would still be posted below.
		JSONObject obj = new JSONObject();
		try {
			obj.put("orgid", 201);
			obj.put("appid", appid);
			obj.put("account", account);
			obj.put("msgids", msgids);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Sent as a POST body through postData; success arrives as an RSuc whose data1 holds the
		// server's hbpinfo.
		postData("removeMsg", obj.toString(), req_RemoveMsg);
	}
	
	public void sendCleanMsg(String appid, String account,int bizType) {
		String urlStr = CONSTANT.Url+ "clearMsg";
		urlStr += "?orgid=201";
		urlStr += "&appid=" + appid;
		urlStr += "&account=" + account;
		urlStr +="&bizType="+bizType;
		LOG.D(TAG, urlStr);
		
		HttpGet request = new HttpGet(urlStr);
		Status d = new Status(request);
		d.reqCode = req_CleanMsg;
		mClient.execute(d);
	}
	
	public void sendGetUserInfo(String account) {
		String urlStr = CONSTANT.Url+ "getuserinfo";
		urlStr += "?orgid=201";
		urlStr += "&account=" + account;
		LOG.D(TAG, urlStr);
		
		HttpGet request = new HttpGet(urlStr);
		UserInfo d = new UserInfo(request);
		d.reqCode = req_GetUser;
		mClient.execute(d);
	}
	
	/**
	 * Every parameter is always appended, so a null string appears as "null". Only devname is
	 * encoded.
	 */
	public void sendSetControl(String devcode, String devname, String devuptime, String devlivetime,
			String roomtypeid, String devip,int energyMode, int isshow, String account,String aliascode) {
		String urlStr = CONSTANT.Url+ "setcontrol";
		urlStr += "?orgid=201";
		urlStr += "&devcode=" + devcode;
		urlStr += "&devname=" + URLEncode(devname) ;
		urlStr += "&devuptime=" + devuptime ;
		urlStr += "&devlivetime=" + devlivetime ;
		urlStr += "&roomtypeid=" + roomtypeid ;
		urlStr += "&devip=" + devip ;
		urlStr += "&energyMode=" + energyMode ;
		urlStr += "&isshow=" + isshow ;
		urlStr += "&account=" + account ;
		urlStr += "&aliascode=" + aliascode ;
		LOG.D(TAG, urlStr);
		
		HttpGet request = new HttpGet(urlStr);
		Status d = new Status(request);
		d.reqCode = req_SetControl;
		mClient.execute(d);
	}

	public void sendGetDevinfo(String devcode, String account) {
		String urlStr = CONSTANT.Url+ "getdevinfo";
		urlStr += "?orgid=201";
		// devcode takes priority over account. If both are empty, only orgid is sent.
		if (!StrUtil.isEmpty(devcode)) {			
			urlStr += "&devcode=" + devcode;
		} else if (!StrUtil.isEmpty(account)) {
			urlStr += "&account=" + account;
		}
		LOG.D(TAG, urlStr);
		
		HttpGet request = new HttpGet(urlStr);
		 DevInfos d = new DevInfos(request);
		d.reqCode = req_GetDevInfos;
		mClient.execute(d);
	}

	/**
	 * Same URL and reqCode as sendGetDevinfo; the listener tells them apart only by the RDevInfos1
	 * result type.
	 */
	public void sendGetDevinfo1(String devcode, String account) {
		String urlStr = CONSTANT.Url+ "getdevinfo";
		urlStr += "?orgid=201";
		if (!StrUtil.isEmpty(devcode)) {			
			urlStr += "&devcode=" + devcode;
		} else if (!StrUtil.isEmpty(account)) {
			urlStr += "&account=" + account;
		}
		LOG.D(TAG, urlStr);
		
		HttpGet request = new HttpGet(urlStr);
		DevInfos1 d = new DevInfos1(request);
		d.reqCode = req_GetDevInfos;
		mClient.execute(d);
	}

	/**
	 * data is the raw request body, posted to getdic through postData.
	 */
	public void sendGetDic(String data) {
		postData("getdic", data, req_GetDic);
	}
	
	/**
	 * Posts the caller's body to devicesList; success and failure come back like sendRemoveMsg.
	 */
	public void sendBindDev(String data) {
		postData("devicesList", data, req_BindDev);
	}
	
	public void sendGetPhoneSMS(String phone, int vertype) {
		String urlStr = CONSTANT.Url+ "getVerCode";
		urlStr += "?orgid=201";
		urlStr += "&phonenum=" + phone + "&vertype=" + vertype;
		LOG.D(TAG, urlStr);
		
		HttpGet request = new HttpGet(urlStr);
		Status d = new Status(request);
		d.reqCode = req_GetPhoneSMS;
		mClient.execute(d);
	}
	
	public void sendCheckPhoneSMS(String phone, String code) {
		String urlStr = CONSTANT.Url+ "checkVerCode";
		urlStr += "?orgid=201";
		urlStr += "&phonenum=" + phone+"&vercode=" + code;
		LOG.D(TAG, urlStr);
		
		HttpGet request = new HttpGet(urlStr);
		Status d = new Status(request);
		d.reqCode = req_CheckPhoneSMS;
		mClient.execute(d);
	}
	
	/**
	 * Shares the passwdreset endpoint with sendReSetPw but sends a vercode and uses its own code.
	 */
	public void sendGetPWBack(String account, String vercode) {
		String urlStr = CONSTANT.Url+ "passwdreset";
		urlStr += "?orgid=201";
		urlStr += "&account=" + account + "&vercode=" + vercode;
		LOG.D(TAG, urlStr);
		
		HttpGet request = new HttpGet(urlStr);
		Status d = new Status(request);
		d.reqCode = req_GetPWBACK;
		mClient.execute(d);
	}
	
	/**
	 * Reads every field of psInfo, so psInfo must be non-null. The device id is sent as
	 * devicetoken.
	 */
	public void sendSetPush(String appid, String account, PushSetInfo psInfo, String devid) {
		String urlStr = CONSTANT.Url+ "setPush";
		urlStr += "?orgid=201";
		urlStr += "&appid=" + appid + "&account=" + account + "&module=" + psInfo.module;
		urlStr += "&type=" + psInfo.type + "&starttime=" + psInfo.starttime + "&endtime=" + psInfo.endtime 
				+ "&weather=" + psInfo.weather;
		urlStr += "&follow=" + psInfo.follow + "&comment=" + psInfo.comment ;
		urlStr += "&activity=" + psInfo.activity + "&health=" + psInfo.health + "&message=" + psInfo.message;
		urlStr += "&alarmforcast=" + psInfo.alarmforcast ;
		urlStr += "&devicetoken=" + devid;
		LOG.D(TAG, urlStr);
		
		HttpGet request = new HttpGet(urlStr);
		Status d = new Status(request);
		d.reqCode = req_SetPush;
		mClient.execute(d);
	}
	
	/**
	 * The PushSet parser does not set reqCode on the PushSetInfo it posts.
	 */
	public void getPushSet(String appid, String account, String devid) {
		String urlStr = CONSTANT.Url+ "getPush";
		urlStr += "?orgid=201";
		urlStr += "&appid=" + appid;
		urlStr += "&account=" + account;
		urlStr += "&devicetoken=" + devid;
		LOG.D(TAG, urlStr);
		
		HttpGet request = new HttpGet(urlStr);
		PushSet d = new PushSet(request);
		d.reqCode = req_GetPushSet;
		mClient.execute(d);
	}
	
	public void sendGetWeather(int cityid) {
		String urlStr = CONSTANT.Url+ "weather";
		urlStr += "?orgid=201";
		urlStr += "&cityid=" + cityid;
		LOG.D(TAG, urlStr);
		
		HttpGet request = new HttpGet(urlStr);
		Weather d = new Weather(request);
		d.reqCode = req_GetWeather;
		mClient.execute(d);
	}
	
	/**
	 * Stores cityid on the request so the AQIInfo result carries the city it was asked for.
	 */
	public void sendGetAQI(int cityid) {
		String urlStr = CONSTANT.Url+ "amoni";
		urlStr += "?orgid=201";
		urlStr += "&cityid=" + cityid;
		LOG.D(TAG, urlStr);
		
		HttpGet request = new HttpGet(urlStr);
		AQI d = new AQI(request);
		d.reqCode = req_GetAQI;
		d.cityId = cityid;
		mClient.execute(d);
	}
	
	/**
	 * Coordinates are sent only when both are non-null. The AQI2 parser copies reqCode but not
	 * cityId onto ActAQICDInfo, so the listener has to track the region itself.
	 */
	public void sendGetAQI(int cityid,Double lon,Double lat) {
		String urlStr = CONSTANT.Url+ "airstations";
		urlStr += "?orgid=201";
		urlStr += "&regionId=" + cityid;
		if (lon != null && lat != null) {
			urlStr += "&lon="+lon+"&lat="+lat;
		}
		LOG.D(TAG, urlStr);
		
		HttpGet request = new HttpGet(urlStr);
		AQI2 d = new AQI2(request);
		d.reqCode = req_GetAQI;
		d.cityId = cityid;
		mClient.execute(d);
	}
	
	
	
	/**
	 * cityId is echoed onto RZSData in the same way AQI does it.
	 */
	public void sendGetZS(int cityid) {
		String urlStr = CONSTANT.Url+ "zsinfo";
		urlStr += "?orgid=201";
		urlStr += "&cityid=" + cityid;
		LOG.D(TAG, urlStr);
		
		HttpGet request = new HttpGet(urlStr);
		ZS d = new ZS(request);
		d.reqCode = req_GetZS;
		d.cityId = cityid;
		mClient.execute(d);
	}
	
	
	/**
	 * operaType is sent raw, and the reply is a plain RSuc status.
	 */
	public void sendWyyAttent(String account,String entcode, String operaType) {
		String urlStr = CONSTANT.Url + "polluterattent";
		urlStr += "?orgid=201&account=" + account + "&entcode=" + entcode + "&operaType=" + operaType;
		LOG.D(TAG, urlStr);
		
		HttpGet request = new HttpGet(urlStr);
		Status d = new Status(request);
		d.reqCode = req_SendWyyAttent;
		mClient.execute(d);
	}
	
	/**
	 * Parsed by Station, which builds the enterprise detail and its station list from hbinfo.
	 */
	public void getWyyDetail(String account,String entcode) {
		String urlStr = CONSTANT.Url + "polluterdetail";
		urlStr += "?orgid=201&account=" + account + "&entcode=" + entcode;
		LOG.D(TAG, urlStr);
		
		HttpGet request = new HttpGet(urlStr);
		Station d = new Station(request);
		d.reqCode = req_GetWyyDetail;
		mClient.execute(d);
	}
	
	public void getWyyDetail24hour(String entcode) {
		String urlStr = CONSTANT.Url + "polluter24hour";
		// The entcode argument is sent under the parameter name stcode.
		urlStr += "?orgid=201&stcode=" + entcode ;
		LOG.D(TAG, urlStr);
		
		HttpGet request = new HttpGet(urlStr);
		Station2 d = new Station2(request);
		d.reqCode = req_GetWyyDetailPage;
		mClient.execute(d);
	}
	
	/**
	 * Always sends both coordinates and the city id, whatever their values.
	 */
	public void sendGetHomeCom1(int cityId, double lon, double lat) {
		String urlStr = CONSTANT.Url+ "pollutersnum";
		urlStr += "?orgid=201";
		urlStr += "&longitude=" + lon + "&latitude=" + lat;
		urlStr += "&cityid=" + cityId;
		LOG.D(TAG, urlStr);
		
		HttpGet request = new HttpGet(urlStr);
		HomeCom1 d = new HomeCom1(request);
		d.reqCode = req_GetHomeCom;
		d.cityId = cityId;
		mClient.execute(d);
		
	}
	public void sendGetHomeCom(int cityId, double lon, double lat, String radius,String  account) {
		String urlStr = CONSTANT.Url+ "polluterquery";
		urlStr += "?orgid=201";
		if(account != null){			
			urlStr += "&account=" + account;
		}
		// Coordinates are used only when both are strictly positive; otherwise the city id is sent
		// instead. lon 116.4 and lat 39.9 send coordinates, while lon 0 or any negative value
		// falls back to cityid.
		if(lon>0&&lat>0){
			urlStr += "&longitude=" + lon + "&latitude=" + lat;
		}else{
			urlStr += "&cityid=" + cityId;
		}
		urlStr += "&radius=" + radius;
		LOG.D(TAG, urlStr);
		
		HttpGet request = new HttpGet(urlStr);
		HomeCom d = new HomeCom(request);
		d.reqCode = req_GetHomeCom;
		d.cityId = cityId;
		mClient.execute(d);
	}
	
	/**
	 * Paged variant: cityid, page and limit are always sent, and positive coordinates are added on
	 * top instead of replacing the city.
	 */
	public void sendGetHomeCom2(int cityId, double lon, double lat,String account,int page,int limt) {
		String urlStr = CONSTANT.Url+ "polluterquery";
		urlStr += "?orgid=201";
		if(account != null){			
			urlStr += "&account=" + account;
		}
		urlStr += "&cityid=" + cityId+ "&page=" + page+ "&limit=" + limt;
		if(lon>0&&lat>0){
			urlStr += "&longitude=" + lon + "&latitude=" + lat;
		}
		LOG.D(TAG, urlStr);
		
		HttpGet request = new HttpGet(urlStr);
		HomeCom d = new HomeCom(request);
		d.reqCode = req_GetHomeCom;
		d.cityId = cityId;
		mClient.execute(d);
	}
	
	/**
	 * entname is appended without encoding, so names with spaces or non-ASCII characters must
	 * already be encoded by the caller.
	 */
	public void sendSqHomeCom(int cityId, double lon, double lat, String radius,String  entname) {
		String urlStr = CONSTANT.Url+ "polluterquery";
		urlStr += "?orgid=201&entname=" + entname;
		if(lon>0&&lat>0){
			urlStr += "&longitude=" + lon + "&latitude=" + lat;
		}else{
			urlStr += "&cityid=" + cityId;
		}
		urlStr += "&radius=" + radius;
		LOG.D(TAG, urlStr);
		
		HttpGet request = new HttpGet(urlStr);
		HomeCom d = new HomeCom(request);
		d.reqCode = req_GetHomeCom;
		d.cityId = cityId;
		mClient.execute(d);
	}
	/**
	 * Reuses the HomeCom parser under its own reqCode; cityId keeps its default of 0 because it is
	 * never set here.
	 */
	public void sendAirReports(int page, int nums) {
		String urlStr = CONSTANT.Url+ "airreports";
		urlStr += "?orgid=201&page=" +page +"&nums=" +nums ;
		LOG.D(TAG, urlStr);
		
		HttpGet request = new HttpGet(urlStr);
		HomeCom d = new HomeCom(request);
		d.reqCode = req_AirReports;
		mClient.execute(d);
	}
	
	/**
	 * Zero or negative values mean "not given": id and referid are sent only when positive, and
	 * type only when zero or more.
	 */
	public void sendGetDynamic(int id, String account, int num, int type,int referid) {
			String urlStr = CONSTANT.Url+ "dynamic";
			urlStr += "?orgid=201";
			if (id > 0) {
				urlStr += "&id=" + id;
			}
			if(referid>0){
				urlStr += "&referid=" + referid;
			}
			if (!TextUtils.isEmpty(account)) {
				urlStr += "&account=" + account;
			}
			urlStr += "&num=" + num;
			if (type >= 0) {
				urlStr += "&type=" + type;
			}
			LOG.D(TAG, urlStr);
			
			HttpGet request = new HttpGet(urlStr);
			Dynamic d = new Dynamic(request);
			d.reqCode = req_GetDynamic;
			mClient.execute(d);
	}
	
	public void sendGetDynamic(int id, String account, int num, int type,String refertime) {
		String urlStr = CONSTANT.Url+ "dynamic";
		urlStr += "?orgid=201";
		if (id > 0) {
			urlStr += "&id=" + id;
		}
		if(!StrUtil.isEmpty(refertime)){
			// Reformats the reference time from "yyyy-MM-dd HH:mm:ss" to "yyyyMMddHHmmss", turning
			// the 19-character form into 14 digits by dropping separators.
			urlStr += "&refertime=" + StrUtil.getFormatDateStr(DateUtil.strToDate(refertime, "yyyy-MM-dd HH:mm:ss"), "yyyyMMddHHmmss");
		}
		if (!TextUtils.isEmpty(account)) {
			urlStr += "&account=" + account;
		}
		urlStr += "&num=" + num;
		if (type >= 0) {
			urlStr += "&type=" + type;
		}
		LOG.D(TAG, urlStr);
		
		HttpGet request = new HttpGet(urlStr);
		Dynamic d = new Dynamic(request);
		d.reqCode = req_GetDynamic;
		mClient.execute(d);
}
	
	/**
	 * cityId must be non-null because isEmpty is called on it. An empty string leaves the city
	 * out, and rankid is sent only when positive.
	 */
	public void sendAQIRank(String cityId, int type, int rankid, int num) {
		String urlStr = CONSTANT.Url+ "aqiranking";
		urlStr += "?orgid=201";
		if (rankid > 0) {
			urlStr += "&rankid=" + rankid;
		}
		if (!cityId.isEmpty()) {
			urlStr += "&cityid=" + cityId;
		}
		urlStr += "&type=" + type+ "&num=" + num;
		LOG.D(TAG, urlStr);
		
		HttpGet request = new HttpGet(urlStr);
		AQIRank d = new AQIRank(request);
		d.reqCode = req_GetAQIRank;
		mClient.execute(d);
	}
	
	/**
	 * Same endpoint without a city filter, parsed into RAQIRank1 under the same reqCode.
	 */
	public void sendAQIRank1(int type, int rankid, int num) {
		String urlStr = CONSTANT.Url+ "aqiranking";
		urlStr += "?orgid=201";
		if (rankid > 0) {
			urlStr += "&rankid=" + rankid;
		}
		urlStr += "&type=" + type+ "&num=" + num;
		LOG.D(TAG, urlStr);
		
		HttpGet request = new HttpGet(urlStr);
		AQIRank1 d = new AQIRank1(request);
		d.reqCode = req_GetAQIRank;
		mClient.execute(d);
	}
	public void sendActivatedevice(String devmac,String activatestatus,String devuptime,String devlivetime,String latitude,String longitude,boolean status) {
		String urlStr = CONSTANT.Url+ "activatedevice";
		urlStr += "?devmac=" + devmac ;
		// When status is false only devmac is sent. When it is true all five activation fields are
		// added unencoded.
		if(status){
			urlStr +="&activatestatus=" + activatestatus;
			urlStr +="&devuptime=" + devuptime;
			urlStr +="&devlivetime=" + devlivetime;
			urlStr +="&latitude=" + latitude;
			urlStr +="&longitude=" + longitude;
		}
		LOG.D(TAG, urlStr);
		
		HttpGet request = new HttpGet(urlStr);
		DeviceStatus d = new DeviceStatus(request);
		d.reqCode = req_SendDeciveStatus;
		mClient.execute(d);
	}
	/**
	 * Registers cities against a device number; sendWeateh2 does the same against a user id, with
	 * a separate code.
	 */
	public void sendWeateh1(String cityId, String devno) {
		String urlStr = CONSTANT.Url+ "usercities";
		urlStr += "?deviceNo=" + devno;
		urlStr += "&cities=" + cityId;
		LOG.D(TAG, urlStr);
		
		HttpGet request = new HttpGet(urlStr);
		Status d = new Status(request);
		d.reqCode = req_SendWeather1;
		mClient.execute(d);
	}
	public void sendWeateh2(String cityId, String userId) {
		String urlStr = CONSTANT.Url+ "usercities";
		urlStr += "?userId=" + userId;
		urlStr += "&cities=" + cityId;
		LOG.D(TAG, urlStr);
		
		HttpGet request = new HttpGet(urlStr);
		Status d = new Status(request);
		d.reqCode = req_SendWeather2;
		mClient.execute(d);
	}
	/**
	 * Parsed by DevRank under req_GetDevRank.
	 */
	public void sendTowerRank(int sortType, int deviceId, int num) {
		String urlStr = CONSTANT.Url+ "deviceScore";
		urlStr += "?orgid=201&sortType=" +sortType +"&deviceId=" +deviceId +"&num=" +num ;
		LOG.D(TAG, urlStr);
		
		HttpGet request = new HttpGet(urlStr);
		DevRank d = new DevRank(request);
		d.reqCode = req_GetDevRank;
		mClient.execute(d);
	}
	
	public void sendGetActList(String account, int type, int num, int referid) {
		String urlStr = CONSTANT.Url+ "activitylist";
		// Paged list: num is always sent, account only when non-empty, type when zero or more, and
		// referid when positive.
		urlStr += "?orgid=201&num=" + num;
		if (!TextUtils.isEmpty(account)) {
			urlStr += "&account=" + account;
		}
		if (type >= 0) {
			urlStr += "&type=" + type;
		}
		if (referid >0) {
			urlStr += "&referid=" + referid;			
		}
		LOG.D(urlStr);
		
		HttpGet request = new HttpGet(urlStr);
		ActList d = new ActList(request);
		d.reqCode = req_GetActList;
		mClient.execute(d);
	}
	public void sendDAct(int actid, int operation, String account) {
		String urlStr = CONSTANT.Url+ "activity";
		urlStr += "?orgid=201";
		urlStr += "&account=" + account + "&actid=" + actid + "&operation=" + operation;
		LOG.D(TAG, urlStr);
		
		HttpGet request = new HttpGet(urlStr);
		Status d = new Status(request);
		// The activity id is echoed back in the RSuc so the listener knows which entry to remove
		// or update.
		d.data2 = actid;
		// Only operations 0 and 1 select a reqCode here.
		if (operation == 0) {
			d.reqCode = req_DelAct;
		} else if (operation == 1){
			d.reqCode = req_DownAct;
		}
		mClient.execute(d);
	}
	
	public void sendGetOrgList(String account, int num, int orgid) {
		String urlStr = CONSTANT.Url+ "member";
		urlStr += "?orgid=201&account=" + account + "&num=" + num;
		if (orgid > 0) {
			// The orgid argument is sent as referid; the orgid query parameter stays at 201.
			urlStr += "&referid=" + orgid;
		}
		LOG.D(TAG, urlStr);
		
		HttpGet request = new HttpGet(urlStr);
		OrgList d = new OrgList(request);
		d.reqCode = req_GetOrgList;
		mClient.execute(d);
	}
	
	public void sendGetHomePage(String account, int id, boolean myfrag) {
		String urlStr = CONSTANT.Url+ "homepage";
		urlStr += "?orgid=201&account=" + account;
		if (id > 0) {
			urlStr += "&id=" + id;
		}
		LOG.D(TAG, urlStr);
		
		HttpGet request = new HttpGet(urlStr);
		OrgOne d = new OrgOne(request);
		// myfrag is carried through to the ROrgInfo result so the listener knows which screen
		// asked.
		d.myfrag = myfrag;
		d.reqCode = req_GetOrgHome;
		mClient.execute(d);
	}
	
	public void sendGetWatchList(String account, int num, int envid) {
		String urlStr = CONSTANT.Url+ "envirlist";
		urlStr += "?orgid=201&account=" + account + "&num=" + num;
		// envid is used for paging and is sent only when positive.
		if (envid > 0) {
			urlStr += "&envid=" + envid;
		}
		LOG.D(urlStr);
		
		HttpGet request = new HttpGet(urlStr);
		WatchList d = new WatchList(request);
		d.reqCode = req_GetWatchList;
		mClient.execute(d);
	}
	
	public void sendGetMyDevice(String deviceNo) {
		String urlStr = CONSTANT.Url+ "mydevice";
		urlStr += "?orgid=201&deviceNo=" + deviceNo;
		LOG.D(TAG, urlStr);
		
		HttpGet request = new HttpGet(urlStr);
		MyDevice d = new MyDevice(request);
		d.reqCode = req_GetMyDevice;
		// The device number is echoed onto RTowerInfo. The MyDevice parser does not copy reqCode
		// onto the result.
		d.devCode = deviceNo;
		mClient.execute(d);
	}
	
	public void sendDyncfb(String account, String context, String picture) {
		String urlStr = CONSTANT.Url+ "affair";
		// context is encoded because it is free text; picture is appended raw and only when
		// non-empty.
		urlStr += "?orgid=201&account=" + account + "&context=" + URLEncode(context);
		if (!TextUtils.isEmpty(picture)) {
			urlStr += "&picture=" + picture;
		}
		LOG.D(TAG, urlStr);
		
		HttpGet request = new HttpGet(urlStr);
		Status d = new Status(request);
		d.reqCode = req_Dyncfb;
		mClient.execute(d);
	}
	
	public void sendGetActOne(int id, int type) {
		String urlStr = CONSTANT.Url+ "getcontent";
		urlStr += "?orgid=201&id=" + id + "&type=" + type;
		LOG.D(TAG, urlStr);
		
		HttpGet request = new HttpGet(urlStr);
		ActOne d = new ActOne(request);
		d.reqCode = req_ActOne;
		mClient.execute(d);
	}
	
	public void sendActUpdate(String account, ActInfo actInfo) {
		String urlStr = CONSTANT.Url+ "updateactivity";
		// All activity fields are appended unencoded, so titles or addresses with spaces or "&"
		// must be encoded first.
		urlStr += "?orgid=201&account=" + account+ "&id=" + actInfo.actid + "&title=" + actInfo.title + "&address=" + actInfo.address
				+ "&city=" + actInfo.city + "&host=" + actInfo.host + "&startDate=" + actInfo.startDate
				+ "&endDate=" + actInfo.endDate + "&linkMan=" + actInfo.linkMan + "&linkManPhone=" + actInfo.linkManPhone
				+ "&tag=" + actInfo.tag;
		// The join deadline is sent only when isSign equals 1.
		if (actInfo.isSign == 1) {
			urlStr += "&jionEndTime=" + actInfo.jionEndTime;
		}
		LOG.D(TAG, urlStr);
		
		HttpGet request = new HttpGet(urlStr);
		Status d = new Status(request);
		d.reqCode = req_ActUpdate;
		mClient.execute(d);
	}
	
	public void sendAttentCity(String account, int regioncode) {
		String urlStr = CONSTANT.Url+ "attentcity";
		urlStr += "?orgid=201&account=" + account + "&regioncode=" + regioncode;
		LOG.D(TAG, urlStr);
		
		HttpGet request = new HttpGet(urlStr);
		Status d = new Status(request);
		d.reqCode = req_AttentCity;
		mClient.execute(d);
	}
	
	public void sendAttent(String account, int followedId, int flg, int data2) {
		String urlStr = CONSTANT.Url+ "attent";
		urlStr += "?orgid=201&account=" + account + "&followedId=" + followedId + "&flg=" + flg;
		LOG.D(TAG, urlStr);
		
		HttpGet request = new HttpGet(urlStr);
		Status d = new Status(request);
		// flg 1 selects the unfollow code and any other value the follow code. data2 is echoed so
		// the listener can update the matching row.
		if (flg == 1) {
			d.reqCode = req_FollowOut;
		} else {
			d.reqCode = req_Follow;
		}
		d.data2 = data2;
		mClient.execute(d);
	}
	
	public void sendJoinin(String account, int orgId, int flg) {
		String urlStr = CONSTANT.Url+ "joinin";
		urlStr += "?orgid=201&account=" + account + "&orgId=" + orgId + "&flg=" + flg;
		LOG.D(TAG, urlStr);
		
		HttpGet request = new HttpGet(urlStr);
		Status d = new Status(request);
		d.reqCode = req_Joinin;
		mClient.execute(d);
	}
	/**获取city信息**/
	
	public void setCityCode(String  lat,String lon, String devcode) {
		// lat and lon are passed through as given, with lon sent under the name lng. devcode is
		// carried onto RCityInfo.
		String urlStr = CONSTANT.Url + "city";
		urlStr += "?orgid=201&lat=" + lat +"&lng="+lon;
		HttpGet request = new HttpGet(urlStr);
		CityCode d = new CityCode(request);
		LOG.D(TAG, urlStr);
		LOG.D("d123",request+"");
		d.reqCode = req_CityCode;
		d.devcode = devcode;
		mClient.execute(d);
	}
	
	public void setGetFollowMembers(String account,int userid, int type, int referId,int num) {
		String urlStr = CONSTANT.Url+ "getFollowMembers";
		urlStr += "?orgid=201&account=" + account + "&type=" + type + "&num=" + num;
		// referId and userid are sent only when positive.
		if (referId > 0) {
			urlStr += "&referid=" + referId;
		}
		if (userid > 0) {
			urlStr += "&userid=" + userid;
		}
		LOG.D(TAG, urlStr);
		
		HttpGet request = new HttpGet(urlStr);
		GZMemberList d = new GZMemberList(request);
		// type 0 selects the "my follows" code and any other type the "followed by" code; both use
		// the same parser.
		if (type == 0) {
			d.reqCode = req_MYGZMemberList;
		} else {
			d.reqCode = req_GZEDMemberList;
		}
		mClient.execute(d);
	}
	
	public void setSearchMember(String account,String key, int referId,int num) {
		String urlStr = CONSTANT.Url+ "searchMember";
		// The search key is encoded; account is not.
		urlStr += "?orgid=201&account=" + account +"&key=" + URLEncode(key) + "&num=" + num;
		if (referId > 0) {
			urlStr += "&referid=" + referId;
		}
		LOG.D(TAG, urlStr);
		
		HttpGet request = new HttpGet(urlStr);
		GZMemberList d = new GZMemberList(request);
		d.reqCode = req_SearchMemberList;
		mClient.execute(d);
	}
	//获取气象信息
	public void setWeatherwarningr(int cityid) {
		// Reuses req_SearchMemberList, so the listener tells this reply apart from member searches
		// by its RWcwList type.
		String urlStr = CONSTANT.Url + "weatherwarning";
		urlStr += "?orgid=201&cities=" + cityid;
		LOG.D(TAG, urlStr);
		
		HttpGet request = new HttpGet(urlStr);
		WcwList d = new WcwList(request);
		d.reqCode = req_SearchMemberList;
		mClient.execute(d);
	}
	//获取气象信息
		public void setWeatherwarningr1(String cityid) {
			// String-city variant of the call above, parsed into RWcwList1 under the same reused
			// code.
			String urlStr = CONSTANT.Url + "weatherwarning";
			urlStr += "?orgid=201&cities=" + cityid;
			LOG.D(TAG, urlStr);
			
			HttpGet request = new HttpGet(urlStr);
			WcwList1 d = new WcwList1(request);
			d.reqCode = req_SearchMemberList;
			mClient.execute(d);
		}
	
	//获取首页健康板块
	public void setSH() {
		// Page and limit are fixed at 1 and 3, so only the first three items are ever requested.
		String urlStr = CONSTANT.Url + "healthNews?page=1&limit=3";
		LOG.D(TAG, urlStr);
		
		HttpGet request = new HttpGet(urlStr);
		SHList d = new SHList(request);
		d.reqCode = req_SearchMemberList;
		mClient.execute(d);
	}

	
	/**
	 * Each private AbstractHttp subclass pairs one endpoint with one result type. The constructor
	 * passes the shared client and handler up, and parseJson builds the result from the reply
	 * text, copies request-side fields onto it and posts it. A JSONException thrown by a result
	 * constructor leaves parseJson without posting anything.
	 */
	private class SHList extends AbstractHttp {

		public SHList(HttpUriRequest request) {
			super(mClient, request, mHandler);
		}

		@Override
		public void parseJson(String data) throws JSONException {
			RShList rshList = new RShList(data);
			rshList.reqCode = reqCode;
			postView(rshList, mEnvRespose);
		}
		
	}
	private class WcwList1 extends AbstractHttp {
		
		public WcwList1(HttpUriRequest request) {
			super(mClient, request, mHandler);
		}
		
		@Override
		public void parseJson(String data) throws JSONException {
			RWcwList1 rgzMemberList = new RWcwList1(data);
			rgzMemberList.reqCode = reqCode;
			postView(rgzMemberList, mEnvRespose);
		}
		
	}
	
	private class WcwList extends AbstractHttp {
		
		public WcwList(HttpUriRequest request) {
			super(mClient, request, mHandler);
		}
		
		@Override
		public void parseJson(String data) throws JSONException {
			RWcwList rgzMemberList = new RWcwList(data);
			rgzMemberList.reqCode = reqCode;
			postView(rgzMemberList, mEnvRespose);
		}
		
	}
	
	private class GZMemberList extends AbstractHttp {
		
		public GZMemberList(HttpUriRequest request) {
			super(mClient, request, mHandler);
		}
		
		@Override
		public void parseJson(String data) throws JSONException {
			RGzMemberList rgzMemberList = new RGzMemberList(data);
			rgzMemberList.reqCode = reqCode;
			postView(rgzMemberList, mEnvRespose);
		}
		
	}
	
	/**
	 * Holds the device code from setCityCode until the reply arrives; it stays "" if the caller
	 * never sets it.
	 */
	private class CityCode extends AbstractHttp {
		
		public String devcode = "";
		public CityCode(HttpUriRequest request) {
			super(mClient, request, mHandler);
		}
		
		@Override
		public void parseJson(String data) throws JSONException {
			RCityInfo rcityInfo = new RCityInfo(data);
			rcityInfo.reqCode = reqCode;
			rcityInfo.devcode = devcode;
			postView(rcityInfo, mEnvRespose);
		}
		
	}
	
	/**
	 * The posted PushSetInfo carries no request code.
	 */
	private class PushSet extends AbstractHttp {

		public PushSet(HttpUriRequest request) {
			super(mClient, request, mHandler);
		}

		@Override
		public void parseJson(String data) throws JSONException {
			PushSetInfo pushSetInfo = new PushSetInfo(data);
			postView(pushSetInfo, mEnvRespose);
		}
		
	}
	
	/**
	 * Like PushSet, it posts RActInfo without a request code.
	 */
	private class ActOne extends AbstractHttp {

		public ActOne(HttpUriRequest request) {
			super(mClient, request, mHandler);
		}

		@Override
		public void parseJson(String data) throws JSONException {
			RActInfo roInfo = new RActInfo(data);
			postView(roInfo, mEnvRespose);
		}
		
	}
	
	/**
	 * devCode is filled by sendGetMyDevice and copied onto the result, since the reply alone may
	 * not say which device was asked for.
	 */
	private class MyDevice extends AbstractHttp {

		public String devCode = "";
		public MyDevice(HttpUriRequest request) {
			super(mClient, request, mHandler);
		}

		@Override
		public void parseJson(String data) throws JSONException {
			RTowerInfo rDeviceInfo = new RTowerInfo(data);
			rDeviceInfo.devCode = devCode;
			postView(rDeviceInfo, mEnvRespose);
		}
		
	}
	
	private class WatchList extends AbstractHttp {

		public WatchList(HttpUriRequest request) {
			super(mClient, request, mHandler);
		}

		@Override
		public void parseJson(String data) throws JSONException {
			RWatchList rwatchList = new RWatchList(data);
			rwatchList.reqCode = reqCode;
			postView(rwatchList, mEnvRespose);
		}
		
	}
	
	/**
	 * myfrag travels from sendGetHomePage onto the ROrgInfo result unchanged.
	 */
	private class OrgOne extends AbstractHttp {

		public boolean myfrag;
		public OrgOne(HttpUriRequest request) {
			super(mClient, request, mHandler);
		}

		@Override
		public void parseJson(String data) throws JSONException {
			ROrgInfo rdynamicList = new ROrgInfo(data);
			rdynamicList.myfrag = myfrag;
			rdynamicList.reqCode = reqCode;
			postView(rdynamicList, mEnvRespose);
		}
		
	}
	
	private class OrgList extends AbstractHttp {

		public OrgList(HttpUriRequest request) {
			super(mClient, request, mHandler);
		}

		@Override
		public void parseJson(String data) throws JSONException {
			ROrgList rdynamicList = new ROrgList(data);
			rdynamicList.reqCode = reqCode;
			postView(rdynamicList, mEnvRespose);
		}
		
	}
	
	private class ActList extends AbstractHttp {

		public ActList(HttpUriRequest request) {
			super(mClient, request, mHandler);
		}

		@Override
		public void parseJson(String data) throws JSONException {
			RActList rdynamicList = new RActList(data);
			rdynamicList.reqCode = reqCode;
			postView(rdynamicList, mEnvRespose);
		}
		
	}
	
	private class DevRank extends AbstractHttp {

		public DevRank(HttpUriRequest request) {
			super(mClient, request, mHandler);
		}

		@Override
		public void parseJson(String data) throws JSONException {
			RTowerList rdynamicList = new RTowerList(data);
			rdynamicList.reqCode = reqCode;
			postView(rdynamicList, mEnvRespose);
		}
		
	}
	
	private class AQIRank1 extends AbstractHttp {

		public AQIRank1(HttpUriRequest request) {
			super(mClient, request, mHandler);
		}

		@Override
		public void parseJson(String data) throws JSONException {
			RAQIRank1 rdynamicList = new RAQIRank1(data);
			rdynamicList.reqCode = reqCode;
			postView(rdynamicList, mEnvRespose);
		}
		
	}
	
	private class AQIRank extends AbstractHttp {

		public AQIRank(HttpUriRequest request) {
			super(mClient, request, mHandler);
		}

		@Override
		public void parseJson(String data) throws JSONException {
			RAQIRank rdynamicList = new RAQIRank(data);
			rdynamicList.reqCode = reqCode;
			postView(rdynamicList, mEnvRespose);
		}
		
	}
	
	private class Dynamic extends AbstractHttp {

		public Dynamic(HttpUriRequest request) {
			super(mClient, request, mHandler);
		}

		@Override
		public void parseJson(String data) throws JSONException {
			RDynamicList rdynamicList = new RDynamicList(data);
			rdynamicList.reqCode = reqCode;
			postView(rdynamicList, mEnvRespose);
		}
		
	}
	
	/**
	 * cityId is echoed from sendGetHomeCom1 onto HomeComInfo1.
	 */
	private class HomeCom1 extends AbstractHttp {

		public int cityId;
		public HomeCom1(HttpUriRequest request) {
			super(mClient, request, mHandler);
		}

		@Override
		public void parseJson(String data) throws JSONException {
				HomeComInfo1 rkqtinfo = new HomeComInfo1(data);
				rkqtinfo.reqCode = reqCode;
				rkqtinfo.cityId = cityId;
				postView(rkqtinfo, mEnvRespose);
		}
		
	}
	
	/**
	 * Shared by four send methods. cityId is 0 unless the caller sets it, as in sendAirReports.
	 */
	private class HomeCom extends AbstractHttp {

		public int cityId;
		public HomeCom(HttpUriRequest request) {
			super(mClient, request, mHandler);
		}

		@Override
		public void parseJson(String data) throws JSONException {
				HomeComInfo rkqtinfo = new HomeComInfo(data);
				rkqtinfo.reqCode = reqCode;
				rkqtinfo.cityId = cityId;
				postView(rkqtinfo, mEnvRespose);
		}
		
	}
	
	private class ZS extends AbstractHttp {

		public int cityId;
		public ZS(HttpUriRequest request) {
			super(mClient, request, mHandler);
		}

		@Override
		public void parseJson(String data) throws JSONException {
			RZSData rZSData = new RZSData(data);
			rZSData.reqCode = reqCode;
			rZSData.cityId = cityId;
			postView(rZSData, mEnvRespose);
		}

	}
	
	private class AQI extends AbstractHttp {
		
		public int cityId;
		public AQI(HttpUriRequest request) {
			super(mClient, request, mHandler);
		}
		
		@Override
		public void parseJson(String data) throws JSONException {
			AQIInfo aqoInfo = new AQIInfo(data);
			aqoInfo.reqCode = reqCode;
			aqoInfo.cityId = cityId;
			postView(aqoInfo, mEnvRespose);
		}
		
	}
	/**
	 * Keeps a cityId field, but parseJson copies only reqCode onto ActAQICDInfo.
	 */
	private class AQI2 extends AbstractHttp {
		
		public int cityId;
		public AQI2(HttpUriRequest request) {
			super(mClient, request, mHandler);
		}
		
		@Override
		public void parseJson(String data) throws JSONException {
			ActAQICDInfo aqoInfo = new ActAQICDInfo(data);
			aqoInfo.reqCode = reqCode;
			postView(aqoInfo, mEnvRespose);
		}
		
	}
	
	private class Weather extends AbstractHttp {
		
		public Weather(HttpUriRequest request) {
			super(mClient, request, mHandler);
		}
		
		@Override
		public void parseJson(String data) throws JSONException {
			WeatherInfo weatherInfo = new WeatherInfo(data);
			weatherInfo.reqCode = reqCode;
			postView(weatherInfo, mEnvRespose);
		}
		
	}
	
	private class MsgCount extends AbstractHttp {
		
		public MsgCount(HttpUriRequest request) {
			super(mClient, request, mHandler);
		}
		
		@Override
		public void parseJson(String data) throws JSONException {
			RMsgCount rMsgCount = new RMsgCount(data);
			rMsgCount.reqCode = reqCode;
			postView(rMsgCount, mEnvRespose);
		}
		
	}
	
	private class MsgDetail extends AbstractHttp {
		
		public MsgDetail(HttpUriRequest request) {
			super(mClient, request, mHandler);
		}
		
		@Override
		public void parseJson(String data) throws JSONException {
			RMsgDetail rMsgDetail = new RMsgDetail(data);
			rMsgDetail.reqCode = reqCode;
			postView(rMsgDetail, mEnvRespose);
		}
		
	}
	
	private class MsgList0 extends AbstractHttp {

		public MsgList0(HttpUriRequest request) {
			super(mClient, request, mHandler);
		}

		@Override
		public void parseJson(String data) throws JSONException {
			RMsgList r = new RMsgList(data);
			r.reqCode = reqCode;
			postView(r, mEnvRespose);
		}

	}
	
	private class MsgList extends AbstractHttp {

		public MsgList(HttpUriRequest request) {
			super(mClient, request, mHandler);
		}

		@Override
		public void parseJson(String data) throws JSONException {
			RMsgList r = new RMsgList(data);
			r.reqCode = reqCode;
			postView(r, mEnvRespose);
		}

	}
	
	private class UserInfo extends AbstractHttp {

		public UserInfo(HttpUriRequest request) {
			super(mClient, request, mHandler);
		}

		@Override
		public void parseJson(String data) throws JSONException {
			RUserInfo rUserInfo = new RUserInfo(data);
			rUserInfo.reqCode = reqCode;
			postView(rUserInfo, mEnvRespose);
		}

	}
	
	private class DevInfos1 extends AbstractHttp {

		public DevInfos1(HttpUriRequest request) {
			super(mClient, request, mHandler);
		}

		@Override
		public void parseJson(String data) throws JSONException {
			RDevInfos1 rdevInfos = new RDevInfos1(data);
			rdevInfos.reqCode = reqCode;
			postView(rdevInfos, mEnvRespose);
		}

	}
	
	private class DevInfos extends AbstractHttp {

		public DevInfos(HttpUriRequest request) {
			super(mClient, request, mHandler);
		}

		@Override
		public void parseJson(String data) throws JSONException {
			RDevInfos rdevInfos = new RDevInfos(data);
			rdevInfos.reqCode = reqCode;
			postView(rdevInfos, mEnvRespose);
		}

	}
	
	private class KqtYs extends AbstractHttp {

		public KqtYs(HttpUriRequest request) {
			super(mClient, request, mHandler);
		}

		@Override
		public void parseJson(String data) throws JSONException {
			RKqtYsInfo rkqtinfo = new RKqtYsInfo(data);
			rkqtinfo.reqCode = reqCode;
			postView(rkqtinfo, mEnvRespose);
		}

	}
	
	private class EnvList extends AbstractHttp {

		public EnvList(HttpUriRequest request) {
			super(mClient, request, mHandler);
		}

		@Override
		public void parseJson(String data) throws JSONException {
			REnvInfo renvInfo = new REnvInfo(data);
			renvInfo.reqCode = reqCode;
			postView(renvInfo, mEnvRespose);
		}

	}
	
	
	
	/**
	 * Expects a reply shaped like {"info":{"url":...}}. A missing info object or url key throws
	 * JSONException, and nothing is posted.
	 */
	private class Sesaurl extends AbstractHttp {

		public Sesaurl(HttpUriRequest request) {
			super(mClient, request, mHandler);
		}

		@Override
		public void parseJson(String data) throws JSONException {
			SaseurlInfo saseurlInfo = new SaseurlInfo();
			JSONObject object = new JSONObject(data);
			JSONObject object1 =  object.getJSONObject("info");
			saseurlInfo.setUrl(object1.getString("url"));
			postView(saseurlInfo, mEnvRespose);
		}

	}
	
	/**
	 * Parses the logout reply but never calls postView, so a bad reply can still throw, yet a good
	 * one produces no callback.
	 */
	private class OutLogin extends AbstractHttp {

		public OutLogin(HttpUriRequest request) {
			super(mClient, request, mHandler);
		}

		@Override
		public void parseJson(String data) throws JSONException {
			new RLogin(data);
		}

	}
	
	private class Login extends AbstractHttp {

		public Login(HttpUriRequest request) {
			super(mClient, request, mHandler);
		}

		@Override
		public void parseJson(String data) throws JSONException {
			RLogin rLogin = new RLogin(data);
			rLogin.reqCode = reqCode;
			postView(rLogin, mEnvRespose);
		}

	}
	/**
	 * Every exception is caught and dropped, so a malformed reply produces no callback and no
	 * error. Status 0 with a versioninfo string posts HcPackageInfo; any other status goes through
	 * sendErrorData with that status as the error code and an empty message.
	 */
	private class Version2 extends AbstractHttp {

		public Version2(HttpUriRequest request) {
			super(mClient, request, mHandler);
		}

		@Override
		public void parseJson(String data) throws JSONException {
			
			HcPackageInfo d = null;
			int status = 0;
			try {
				JSONObject json = new JSONObject(data);
				JSONObject jobj = json.getJSONObject("hbpinfo");
				status = jobj.getInt("status");
				
				if (status == 0) {
					d = new HcPackageInfo(jobj.getString("versioninfo"));
					
				}
				if (d == null) {
					sendErrorData(reqCode, status, "");
					return;
				}
				d.reqCode = reqCode;
				postView(d, mEnvRespose);
			} catch (Exception e) {
			}
		}
		
	}
	/**
	 * Posts the StartAdvInfo built from the reply, tagged with the request code.
	 */
	private class StartAdv extends AbstractHttp {

		public StartAdv(HttpUriRequest request) {
			super(mClient, request, mHandler);
		}

		@Override
		public void parseJson(String data) throws JSONException {
			StartAdvInfo d = new StartAdvInfo(data);
			d.reqCode = reqCode;
			postView(d, mEnvRespose);
		}

	}
	
	private class Version extends AbstractHttp {

		public Version(HttpUriRequest request) {
			super(mClient, request, mHandler);
		}

		@Override
		public void parseJson(String data) throws JSONException {
			VersionInfo r = new VersionInfo(data);
			r.reqCode = reqCode;
			postView(r, mEnvRespose);
		}

	}
	/**
	 * Posts CityAdvInfo tagged with the request code, which here is req_Login.
	 */
	private class CityAdv extends AbstractHttp {

		public CityAdv(HttpUriRequest request) {
			super(mClient, request, mHandler);
		}

		@Override
		public void parseJson(String data) throws JSONException {
			CityAdvInfo r = new CityAdvInfo(data);
			r.reqCode = reqCode;
			postView(r, mEnvRespose);
		}

	}
	
	/**
	 * Generic success or failure parser used by most write endpoints. data2 is whatever the send
	 * method stored and is echoed on the RSuc.
	 */
	private class Status extends AbstractHttp {

		public int data2;
		public Status(HttpUriRequest request) {
			super(mClient, request, mHandler);
		}

		@Override
		public void parseJson(String data) throws JSONException {
			RSuc r = new RSuc();
			JSONObject jobj = new JSONObject(data);
			// status is read from hbpinfo when that key is present and non-null, otherwise from
			// the top level. For example {"hbpinfo":{"status":0}} gives 0 and {"status":3} gives
			// 3.
			if(!jobj.isNull("hbpinfo")){
				// hbpinfo is read as a string and reparsed, which works both when the server nests
				// an object and when it sends JSON text.
				JSONObject jobj2 = new JSONObject(jobj.getString("hbpinfo"));
				r.status = jobj2.getInt("status");
				r.reqCode = reqCode;
				r.data2 = data2;
				postView(r, mEnvRespose);
			}else{
				r.status = jobj.getInt("status");
				r.reqCode = reqCode;
				r.data2 = data2;
				postView(r, mEnvRespose);
			}
		
		}

	}
	
	/**
	 * The request code goes into ActLiveInfo's code field rather than a reqCode field.
	 */
	private class LiveInfo extends AbstractHttp {
		public LiveInfo(HttpUriRequest request) {
			super(mClient, request, mHandler);
		}
		@Override
		public void parseJson(String data) throws JSONException {
			ActLiveInfo d = new ActLiveInfo(data);
			d.code = reqCode;

			postView(d, mEnvRespose);
		}
	}
	
	/**
	 * The posted LiveLikeInfo carries no request code.
	 */
	private class LiveLike extends AbstractHttp {
		public LiveLike(HttpUriRequest request) {
			super(mClient, request, mHandler);
		}
		@Override
		public void parseJson(String data) throws JSONException {
			LiveLikeInfo d = new LiveLikeInfo(data);

			postView(d, mEnvRespose);
		}
	}
	
	
	/**
	 * Posts only when hbinfo is present and non-null; otherwise the reply is ignored. status comes
	 * from the top level, and the enterprise fields come from hbinfo.
	 */
	private class Station extends AbstractHttp {

		public Station(HttpUriRequest request) {
			super(mClient, request, mHandler);
		}

		@Override
		public void parseJson(String data) throws JSONException {
			WyyDetailInfo r = new WyyDetailInfo();
			JSONObject jobj = new JSONObject(data);
			if(!jobj.isNull("hbinfo")){
				JSONObject jobj2 = new JSONObject(jobj.getString("hbinfo"));
				r.setStatus(jobj.getInt("status"));
				r.setEntcode(jobj2.getString("entcode"));
				r.setEntname(jobj2.getString("entname"));
				r.setProduct(jobj2.getString("product"));
				r.setSource(jobj2.getString("source"));
				r.setAttent(jobj2.getInt("attent"));
				r.setPool(jobj2.getString("pool"));
			 
				List<Stations> list = new ArrayList<Stations>();
				 JSONArray jArry =  jobj2.getJSONArray("stations");
				
				if(jArry!=null){
					
					for(int a = 0;a<jArry.length();a++){
						JSONObject jobastation = jArry.getJSONObject(a);
						Stations stations =  new Stations();
						stations.setStcode(jobastation.getString("stcode"));
						stations.setStname(jobastation.getString("stname"));
						// standNum defaults to "0" when absent. pubtime is set only when present
						// and non-null.
						stations.setStandNum(jobastation.optString("standNum","0")) ;
						if(!jobastation.isNull("pubtime")){
						stations.setPubtime(jobastation.getString("pubtime"));
						}
						JSONArray items_ = null;	
						List<Stations_items> listItems= new ArrayList<Stations_items>();
						// A station without items gets an empty list rather than null. Any item
						// that lacks name, standard, val or std throws JSONException and aborts
						// the whole parse.
						if(!jobastation.isNull("items")){
							items_ = jobastation.getJSONArray("items");
							for(int i = 0;i<items_.length();i++){
								JSONObject jsonobject = items_.getJSONObject(i);
								Stations_items stations_items = new Stations_items();
								stations_items.setName(jsonobject.getString("name"));
								stations_items.setStandard(jsonobject.getString("standard"));
								stations_items.setVal(jsonobject.getString("val"));
								stations_items.setStd(jsonobject.getString("std"));
								listItems.add(stations_items);
							}
						}
					
						stations.setItems(listItems);
						list.add(stations);
					}
				}
				r.setStations(list);
				r.reqcode = reqCode;
				postView(r, mEnvRespose);
			}
		}
	}
	
	/**
	 * Here hbinfo is an array of time slices, not an object. Each slice must have pubtime and
	 * items, or the parse throws and nothing is posted.
	 */
	private class Station2 extends AbstractHttp {

		public Station2(HttpUriRequest request) {
			super(mClient, request, mHandler);
		}

		@Override
		public void parseJson(String data) throws JSONException {
			WyyDetailPageInfo r = new WyyDetailPageInfo();
			JSONObject jobj = new JSONObject(data);
			if(!jobj.isNull("hbinfo")){
				r.setStatus(jobj.getInt("status"));
			
			 
				List<DetailPageinfo> list = new ArrayList<DetailPageinfo>();
				 JSONArray jArry = jobj.getJSONArray("hbinfo");
				
				if(jArry!=null){
					
					for(int a = 0;a<jArry.length();a++){
						JSONObject jobastation = jArry.getJSONObject(a);
						DetailPageinfo stations =  new DetailPageinfo();
						stations.setPubtime(jobastation.getString("pubtime"));
						List<Stations_items> items = new ArrayList<Stations_items>();	
						JSONArray items_ = jobastation.getJSONArray("items");	
						for(int i = 0;i<items_.length();i++){
							JSONObject jsonobject = items_.getJSONObject(i);
							Stations_items stations_items = new Stations_items();
							stations_items.setName(jsonobject.getString("name"));
							stations_items.setStandard(jsonobject.getString("standard"));
							stations_items.setVal(jsonobject.getString("val"));
							stations_items.setStd(jsonobject.getString("std"));
							items.add(stations_items);
						}
						stations.setItems(items);
						list.add(stations);
					}
				}
				r.setInfo(list);
				r.reqcode = reqCode;
				postView(r, mEnvRespose);
			}
		}
	}
	
	/**
	 * status comes from the top level and the device fields from hbpinfo. When hbpinfo is absent
	 * or null nothing is posted.
	 */
	private class DeviceStatus extends AbstractHttp {

		public DeviceStatus(HttpUriRequest request) {
			super(mClient, request, mHandler);
		}

		@Override
		public void parseJson(String data) throws JSONException {
			DeviceStatusInfo r = new DeviceStatusInfo(); 
			JSONObject jobj = new JSONObject(data);
			JSONObject jobj2;
			if(!jobj.isNull("hbpinfo")){
				jobj2 = new JSONObject(jobj.getString("hbpinfo"));
				r.setStatus(jobj.getInt("status"));
				r.reqcode = reqCode;
				r.setDevmac(jobj2.getString("devmac")) ;
				r.setDevcode(jobj2.getString("devcode")) ;
				r.setActivatestatus(jobj2.getString("activatestatus")) ;
				r.setDevip(jobj2.getString("devip")) ;	
				postView(r, mEnvRespose);
			}
		}
	
	}
	
	/**
	 * Sends data as a POST body on a new thread per call, bypassing mClient. All outcomes reach
	 * the listener as an RSuc or an ErrorData, and callers get no return value.
	 */
	public void postData(final String urlName, final String data, final int reqCode) {
		Runnable r = new Runnable() {
			public void run() {
				LOG.D(TAG, "Http post data-->" + data);
				HttpURLConnection httpConn = null;
				try {
					String urlStr = CONSTANT.Url+ urlName; 
					urlStr += "?orgid=201";
					LOG.D(urlStr);
					// HttpGet is used only to hold the built URL; its url field is read back and
					// the request is then made with HttpURLConnection.
					HttpGet httpGet = new HttpGet(urlStr);
					URL url = new URL(httpGet.url);
					httpConn = (HttpURLConnection) url.openConnection();
					httpConn.setDoOutput(true);
					httpConn.setDoInput(true);
					httpConn.setUseCaches(false);
					httpConn.setRequestMethod("POST");
					// The length header counts UTF-8 bytes, not characters: a two-character
					// Chinese string is 6 bytes.
					byte[] requestStringBytes = data.getBytes("utf-8");
					httpConn.setRequestProperty("Content-length", "" + requestStringBytes.length);
					httpConn.setRequestProperty("Content-Type", "application/octet-stream");
					httpConn.setRequestProperty("Connection", "Keep-Alive");
					httpConn.setRequestProperty("Charset", "UTF-8");
					// The body is written and the stream closed before getResponseCode is called,
					// which is what sends the request.
					OutputStream outputStream = httpConn.getOutputStream();
					try {
						outputStream.write(requestStringBytes);
					} finally {
						outputStream.close();
					}
					int responseCode = httpConn.getResponseCode();
					if (HttpURLConnection.HTTP_OK == responseCode) {
						StringBuffer sb = new StringBuffer();
						String readLine = new String();
						BufferedReader responseReader = new BufferedReader(new InputStreamReader(httpConn.getInputStream(), "utf-8"));
						try {
							// Each line is re-joined with a newline, so the text handed to RetData
							// is the full body plus a trailing newline.
							while ((readLine = responseReader.readLine()) != null) {
								sb.append(readLine).append("\n");
							}
						} finally {
							responseReader.close();
						}
						try {
							LOG.D(TAG, "Http post rec data-->" + sb.toString());
							RetData retData = new RetData(sb.toString());
							// Status 0 posts an RSuc whose data1 is the server's hbpinfo. Any
							// other status becomes error code 222 with the status number as the
							// message text.
							if (retData.status == 0) {
								RSuc r = new RSuc();
								r.reqCode = reqCode;
								r.data1 = retData.hbpinfo;
								postView(r, mEnvRespose);
							} else {
								Message msg = new Message();
								msg.what = 400;
								msg.arg1 = reqCode;
								msg.arg2 = 222;
								msg.obj = "" + retData.status;
								mHandler.handleMessage(msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Message msg = new Message();
							msg.what = 400;
							msg.arg1 = reqCode;
							msg.arg2 = 221;
							msg.obj = "";
							mHandler.handleMessage(msg);
						}
					} else {
						sendErrorData(reqCode, ErrorData.Error_NetEx, "");
					}
				} catch (IOException e) {
					e.printStackTrace();
					sendErrorData(reqCode, ErrorData.Error_NetEx, "");
				} finally {
					if (httpConn != null) {
						httpConn.disconnect();
					}
				}
			}
		};
		new Thread(r).start();
	}
	
	/**
	 * Static form of the Version2 logic without error reporting: returns HcPackageInfo for status
	 * 0, and null for any other status or any parse failure.
	 */
	public static HcPackageInfo laodusJson(final String data) {
		HcPackageInfo d = null;
		try {
			JSONObject json = new JSONObject(data);
			JSONObject jobj = json.getJSONObject("hbpinfo");
			int status = jobj.getInt("status");
			if (status == 0) {
				d = new HcPackageInfo(jobj.getString("versioninfo"));
			}
		} catch (Exception e) {
		}
		return d;
	}
	
}
