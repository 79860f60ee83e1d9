/*
 * Acts as a singleton facade that forwards each call to the shared HcHttpRequest and rebroadcasts
 * responses to registered Observers. The constructor registers this object through setEnvRespose.
 * Whenever the IHttpRespose callback notify is invoked, every Observer added with addObserver
 * receives the response object in update. None of the forwarding methods returns a result, so
 * callers start a request here and collect its outcome asynchronously in their Observer.
 */
package com.hc.qingcaohe.http;

import com.hc.qingcaohe.data.ActInfo;
import com.hc.qingcaohe.data.PushSetInfo;

import java.util.Observable;

import org.json.JSONArray;

public class HcData extends Observable implements IHttpRespose {
	/**
	 * Created during class initialisation, so the single instance and its listener registration
	 * exist before any caller reaches getInstance.
	 */
	private static final HcData hcEnvData = new HcData();

	private HcData() {
		mRequest.setEnvRespose(this);
	}

	/**
	 * Always returns the same instance; the private constructor prevents other callers from making
	 * more.
	 */
	public final static HcData getInstance() {
		return hcEnvData;
	}

	/**
	 * Although it appears after the constructor, this field initialiser runs before the
	 * constructor body. mRequest is therefore already set when setEnvRespose is called.
	 */
	private HcHttpRequest mRequest = HcHttpRequest.getRequest();

	/**
	 * setChanged must come first; without it, Observable.notifyObservers returns without calling
	 * any observer.
	 */
	@Override
	public void notify(Object obj) {
		setChanged();
		notifyObservers(obj);
	}


	/**
	 * login and fastLogin are the only methods here that take a reqCode from the caller. It is
	 * forwarded unchanged with the other arguments.
	 */
	public void login(int reqCode, String userName, String password, String AdrOrIosId, String devId) {
		mRequest.sendLoginCmd(reqCode, userName,password, AdrOrIosId, devId);
	}

	public void logout(String IMEI) {
		mRequest.sendLogOut(IMEI);
	}

	public void getCityAdv(String cityId, String orgId) {
		mRequest.getCityAdv(cityId, orgId);
	}

	/**
	 * senVersion and senVersion2 take no arguments. Which version request is made depends only on
	 * which of the two is called.
	 */
	public void senVersion() {
		mRequest.sendVersion();
	}
	public void getStartAdv(String cityId, String orgId) {
		mRequest.getStartAdv(cityId, orgId);
	}
	public void senVersion2() {
		mRequest.sendVersion2();
	}

	public void fastLogin(int reqCode, String accountNumber, String Android, String nickname, String portraitUrl, String introduce, int gender
	, String devId) {
		mRequest.sendFastLoginCmd(reqCode, accountNumber, Android, nickname, portraitUrl,
				introduce, gender, devId);
	}

	public void getEnvQLast(String account, String loginToken,
			String findCode) {
		mRequest.sendEnvQLastCmd(account, loginToken, findCode);
	}

	public void getKqtYs(int userId) {
		mRequest.sendkqt(userId);
	}

	public void sendAdvice(String devId, String devName, String appVersion, String appContent, String userId,
			String userName, String userTel, String userEmail) {
		mRequest.sendAdvice(devId, devName, appVersion, appContent, userId,
				userName, userTel, userEmail);
	}

	public void changePw(String userId, String userName, String userPassword) {
		mRequest.sendChangePw(userId, userName, userPassword);
	}

	/**
	 * getLive and getLiveNoLogin take identical arguments but go to separate request methods, so
	 * the caller decides which one applies.
	 */
	public void getLive(String orgId, int pageNum, int pageSize, int userId) {
		mRequest.getLive(orgId, pageNum, pageSize, userId);
	}
	public void getLiveNoLogin(String orgId, int pageNum, int pageSize, int userId) {
		mRequest.getLiveNoLogin(orgId, pageNum, pageSize, userId);
	}
	/**
	 * Forwards to getLiveLikeLogin, the counterpart of getLiveLikeNoLogin below. account, videoid
	 * and actiontype are passed in the same order.
	 */
	public void getLiveLike(String account, String videoid, String actiontype) {
		mRequest.getLiveLikeLogin(account, videoid, actiontype);
	}

	public void getLiveLikeNoLogin(String account, String videoid, String actiontype) {
		mRequest.getLiveLikeNoLogin(account, videoid, actiontype);
	}
	public void reSetPw(String userId, String userPassword) {
		mRequest.sendReSetPw(userId, userPassword);
	}

	public void sendSaveUser(String userId, String userName, String userTel, String userSign, String userCorpName,
			String userPosition, String userArea, String userDesc, String userOther, String userAddr, String userOrg,
			String userUse, String userMade, String userYears, String userArea2, String appver, String appver2, String userArea3) {
		mRequest.sendSaveUser(userId, userName, userTel, userSign, userCorpName,
				userPosition, userArea, userDesc, userOther, userAddr, userOrg,
				userUse, userMade, userYears, userArea2, appver, appver2, userArea3);
	}

	public void getUserInfo(String loginid) {
		mRequest.sendGetUserInfo(loginid);
	}

	public void bindDev(String aliascode) {
		mRequest.sendBindDev(aliascode);
	}

	public void register(String userName, String userPassword, String pid) {
		mRequest.sendRegister(userName, userPassword, pid);
	}

	public void sendCheck(String loginid) {
		mRequest.sendCheck(loginid);
	}

	public void sendCheckFindBack(String loginid) {
		mRequest.sendCheckFindBack(loginid);
	}

	public void sendGetPWBack(String userId, String userPassword) {
		mRequest.sendGetPWBack(userId, userPassword);
	}

	/**
	 * sendFlag is forwarded as is to sendGetPhoneSMS, which determines its meaning.
	 */
	public void getVercode(String poneNo, int sendFlag) {
		mRequest.sendGetPhoneSMS(poneNo, sendFlag);
	}

	public void sendCheckVercode(String userId, String userPassword) {
		mRequest.sendCheckPhoneSMS(userId, userPassword);
	}

	public void sendBindPhoneNum(String loginid, String userTel, String verCode) {
		mRequest.sendBindPhoneNum(loginid, userTel, verCode);
	}

	public void getMessageList(String account, String accountnumber, String maxmsgid, String pageNo, int pageSize,
			int bizType) {
		mRequest.sendGetMSGList(account, accountnumber, maxmsgid, pageNo,
				pageSize, bizType);
	}

	public void getMessageList0(String account, String accountnumber,
			 String maxmsgid, String pageNo, int pageSize, int bizType) {
		mRequest.sendGetMSGList0(account, accountnumber, maxmsgid, pageNo,
				pageSize, bizType);
	}

	public void sendRemoveMsg(String account, String accountnumber,
			JSONArray msgIdArr) {
		mRequest.sendRemoveMsg(account, accountnumber, msgIdArr);
	}

    /**
     * This two-argument overload sends bizType 0. Use the three-argument form to target another
     * bizType.
     */
    public void sendCleanMsg(String account,String accountnumber) {
        mRequest.sendCleanMsg(account, accountnumber,0);
    }

    public void sendCleanMsg(String account,String accountnumber,int bizType) {
        mRequest.sendCleanMsg(account, accountnumber,bizType);
    }
	
	public void getMessageDetail(String account, String accountnumber) {
		mRequest.sendGetMSGDetail(account, accountnumber);
	}

	public void getMessageCount(String account, String accountnumber) {
		mRequest.sendGetMSGCount(account, accountnumber);
	}

	public void getSaleurl(int i) {
		mRequest.sendSaleurl(i);
	}
	public void setControl(String cityCode, String stationName, String startTime,
						   String endTime, String stationMode, String aliascode,
						   int minTemp, int windtype, String orgname, String devid) {
		mRequest.sendSetControl(cityCode, stationName, startTime, endTime, stationMode,
				aliascode, minTemp, windtype, orgname, devid);
	}

	public void getDic(String aliascode) {
		mRequest.sendGetDic(aliascode);
	}

	public void getDevInfo(String orgId, String userId) {
		mRequest.sendGetDevinfo(orgId, userId);
	}

	public void getDevInfo1(String orgId, String userId) {
		mRequest.sendGetDevinfo1(orgId, userId);
	}

	/**
	 * The PushSetInfo object is handed to sendSetPush together with the user and device
	 * identifiers.
	 */
	public void setPush(String userName, String nickName, PushSetInfo psInfo,
			String devId) {
		mRequest.sendSetPush(userName, nickName, psInfo, devId);
	}

	public void getPushSet(String userName, String nickName, String devId) {
		mRequest.getPushSet(userName, nickName, devId);
	}

    public void getWeather(int userId) {
        mRequest.sendGetWeather(userId);
    }
    
    public void getAQI(int userId){
    	mRequest.sendGetAQI(userId);
    }
    /**
     * Uses the sendGetAQI overload that takes coordinates, while getAQI sends only userId. The
     * boxed Double values are passed through unchecked, so a null reaches sendGetAQI unchanged.
     */
    public void getAQI2(int userId,Double longitude,Double latgitude){
    	mRequest.sendGetAQI(userId,longitude,latgitude);
    }
    public void getZS(int userId) {
        mRequest.sendGetZS(userId);
    }

	/**
	 * getHomeCom, getHomeCom1 and getHomeCom2 differ only in their arguments and request method.
	 * pageSize is a String in the first and last, and getHomeCom1 sends no page size at all.
	 */
	public void getHomeCom(int pageNum, double longitude, double latgitude, String pageSize,String devId) {
		mRequest.sendGetHomeCom(pageNum, longitude, latgitude, pageSize,devId);
	}

	public void getHomeCom2(int pageNum, double longitude, double latgitude, String pageSize, int cityid, int page) {
		mRequest.sendGetHomeCom2(pageNum, longitude, latgitude, pageSize, cityid, page);
	}

	public void getHomeCom1(int pageNum, double longitude, double latgitude) {
		mRequest.sendGetHomeCom1(pageNum, longitude, latgitude);
	}

	public void getAirReports(int pageNum, int pageSize) {
		mRequest.sendAirReports(pageNum, pageSize);
	}
	public void getSqHomeCom(int pageNum, double longitude, double latgitude, String pageSize,String environmentCode) {
		mRequest.sendSqHomeCom(pageNum, longitude, latgitude, pageSize,environmentCode);
	}

	//添加/取消 关注
	public void sendWyyAttent(String account, String disSymbol, String method) {
		mRequest.sendWyyAttent(account, disSymbol, method);
	}

	//详情
	public void getWyyDetail(String account, String disSymbol) {
		mRequest.getWyyDetail(account, disSymbol);
	}

	//24小时走势图
	public void getWyyDetailPage(String disSymbol) {
		mRequest.getWyyDetail24hour(disSymbol);
	}

	/**
	 * The two getDynamic overloads differ only in their last parameter, an int industrylabTypeId
	 * or a String page2. Each forwards to the matching sendGetDynamic overload.
	 */
	public void getDynamic(int userId, String page, int pageSize,
			int id, int industrylabTypeId) {
		mRequest.sendGetDynamic(userId, page, pageSize, id, industrylabTypeId);
	}

	public void getDynamic(int userId, String page, int pageSize,
			int id, String page2) {
		mRequest.sendGetDynamic(userId, page, pageSize, id, page2);
	}

	public void sendweather1(String orgId, String userId) {
		mRequest.sendWeateh1(orgId, userId);
	}

	public void sendweather2(String orgId, String userId) {
		mRequest.sendWeateh2(orgId, userId);
	}
	public void getAQIRank(String orgId,int rankType, int userId, int pageSize) {
		mRequest.sendAQIRank(orgId, rankType, userId, pageSize);
	}
	public void getAQIRank1(int rankType, int userId, int pageSize) {
		mRequest.sendAQIRank1(rankType, userId, pageSize);
	}
	public void sendActivatedevice(String aliascode,String status, String stationname,String starttime, String endtime,String activatetype,boolean mafrag){
		mRequest.sendActivatedevice(aliascode, status, stationname, starttime, endtime, activatetype, mafrag);
	}
	public void getTowerRank(int rankType, int userId, int pageSize) {
		mRequest.sendTowerRank(rankType,userId, pageSize);
	}

	public void getActList(String loginId, int page, int pageSize, int orgId) {
		mRequest.sendGetActList(loginId, page, pageSize, orgId);
	}
	public void dAct(int activityId, int activitySourceType, String loginId) {
		mRequest.sendDAct(activityId, activitySourceType, loginId);
	}
	public void getOrgList(String key, int page, int pageSize) {
		mRequest.sendGetOrgList(key, page, pageSize);
	}

	/**
	 * Defaults mafrag to false, so callers that don't care about it use this shorter form.
	 */
	public void sendGetHomePage(String loginId, int orgId) {
		sendGetHomePage(loginId, orgId, false);
	}

	public void sendGetHomePage(String loginId, int orgId, boolean mafrag) {
		mRequest.sendGetHomePage(loginId, orgId,  mafrag);
	}

	public void getWatchList(String loginId, int pageNum, int pageSize) {
		mRequest.sendGetWatchList(loginId, pageNum, pageSize);
	}
	public void getMyDevice(String loginId) {
		mRequest.sendGetMyDevice(loginId);
	}

	public void dyncfb(String loginId, String circleId, String dynamicContent) {
		mRequest.sendDyncfb(loginId, circleId, dynamicContent);
	}

	public void actOne(int activityId, int activitySourceType) {
		mRequest.sendGetActOne(activityId, activitySourceType);
	}

	/**
	 * Forwards loginId and the ActInfo to sendActUpdate. Nothing in ActInfo is checked here.
	 */
	public void actUpdate(String loginId, ActInfo actInfo){
        mRequest.sendActUpdate(loginId,actInfo);
    }

    public  void attentCity(String account,int cityCode){
        mRequest.sendAttentCity(account,cityCode);
    }

    public  void attent(String account,int followedUserId,int industryLabDetailId,int orgId){
        mRequest.sendAttent(account,followedUserId,industryLabDetailId,orgId);
    }

    public  void joinIn(String account,int industryLabId,int orgId){
        mRequest.sendJoinin(account,industryLabId,orgId);
    }
	/**
	 * Unlike HcApi.cityCode, this version goes through HcHttpRequest, also sends deviceNo, and
	 * delivers its result to the observers rather than returning it.
	 */
	public void cityCode(String lat, String lon,String deviceNo){
		mRequest.setCityCode(lat, lon, deviceNo);
	}
	public void weatherWarningr(int id) {
		mRequest.setWeatherwarningr(id);
	}

	public void weatherWarningr1(String deviceNo) {
		mRequest.setWeatherwarningr1(deviceNo);
	}

	/**
	 * Takes no input and simply triggers setSH on the shared request object.
	 */
	public void getSH(){
		mRequest.setSH();
	}
	/**
	 * loginId, userId, industryLabId, orgId and page are forwarded to setGetFollowMembers in the
	 * same order.
	 */
	public void getFollowMembers(String loginId, int userId, int industryLabId, int orgId, int page){
		mRequest.setGetFollowMembers(loginId, userId, industryLabId, orgId, page);
	}
	/**
	 * No paging state is kept here, so callers must track and advance page themselves.
	 */
	public void searchMember(String loginId, String key, int orgId, int page){
		mRequest.setSearchMember(loginId, key, orgId, page);
	}
}
