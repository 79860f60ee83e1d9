/*
 * Keeps app settings and the signed-in user's details in Android SharedPreferences through static
 * setter/getter pairs. Each call opens the store by name and writes with commit(), so there is no
 * in-memory state and any later read sees the value. Most pairs share the "hc_qch" file. The
 * location pair uses its own "location" file. Nine save/read pairs Java-serialize an object,
 * Base64-encode it and keep it under keys oAuth_1 to oAuth_9 in a "base64" file. Getters return a
 * fixed default for keys never written. outLogin clears the login-related keys in one commit and
 * marks the user logged out.
 */
package com.hc.qingcaohe.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.location.Location;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 * Holds only key constants and static methods, so it is never instantiated for state; every method
 * needs a Context only to open the preference file.
 */
public class SettingHelper {
	/**
	 * Preference file name used by every accessor except setLoc/getLoc, which use LOCATION, and
	 * the object slots, which use the "base64" file.
	 */
	private static final String SETTING_PREFERENCES = "hc_qch";
	/**
	 * String-valued city key used by setCityid/getCityid. It is a different entry from KEY_City_ID
	 * (an int) and from KEY_LOCATE_CITY_ID (an int), so writing one never changes the others.
	 */
	public static final String KEY_CITY_ID = "app_cityid";
	public static final String KEY_USER_ACCOUNT = "user_account";
	/**
	 * Second account entry, written by setAccount2. outLogin does not remove it, so it survives a
	 * logout while KEY_USER_ACCOUNT is cleared.
	 */
	public static final String KEY_USER_ACCOUNT2 = "user_account2";
	public static final String KEY_USER_PASSWORD = "user_password";
	public static final String KEY_USER_ID = "user_id";
	public static final String KEY_USER_SESSIONTOKEN = "user_sessiontoken";
	public static final String KEY_USER_NICKNAME = "user_nickname";
	public static final String KEY_USER_EMAIL = "user_email";
	public static final String KEY_USER_PHONE = "user_phone";
	public static final String KEY_USER_FACE = "user_face";
	public static final String KEY_USER_DEVS = "user_devs";
	public static final String KEY_USER_SINA = "user_sina";
	public static final String KEY_USER_WEIXIN = "user_weixin";
	public static final String KEY_USER_QQ = "user_qq";
	public static final String KEY_USER_SEX = "user_sex";
	/**
	 * SetDevice_token and getDevice_token read and write KEY_DEVICE_CODEID ("device_tokenid"), not
	 * this "device_token" name.
	 */
	private static final String DEVICE_TOKEN = "device_token";
	public static final String KEY_DEVICE_CODEID = "device_tokenid";
	public static final String KEY_MSG_COUNT = "msg_count";
	public static final String KEY_MSG_ID = "msg_id";
	/**
	 * Boolean login flag. outLogin writes false rather than removing it, and isLogin also defaults
	 * to false, so both cases read the same.
	 */
	public static final String KEY_LOGIN = "login_state";
	private static final String KEY_APP_VERSION = "app_version";
	private static final String KEY_SERVER_IP = "server_ip";
	private static final String KEY_LOCALDB_VERSION = "localdb_version";
	public static final String KEY_ADVID = "adv_id";
	private static final String KEY_PUSH_SETTING = "push_setting";
	private static final String KEY_TYPE = "type";
	/**
	 * Latitude and longitude are kept as strings in the LOCATION file, not in SETTING_PREFERENCES.
	 */
	public static final String KEY_lat = "lat";
	public static final String KEY_lon = "lon";
	/**
	 * This is a preference file name, not a key inside SETTING_PREFERENCES.
	 */
	private static final String LOCATION = "location";
	/**
	 * Int flag that outLogin resets to 0, matching the default getCorpFlg returns when unset.
	 */
	private static final String KEY_CORPFLG = "corpFlg";
	private static final String KEY_MYCITY = "mycity";
	private static final String KEY_USER_MSGS = "userMsgs";
	public static final String KEY_ADVDATE="adv_date";
	private static final String KEY_HASLOGINED = "hasLogined";
	public static final String KEY_LOCATE_CITY_ID = "locate_city_id";
	public static final String KEY_LOCATE_CITY_NAME = "locate_city_name";
	/**
	 * Int city key used by setCity/getCity, where a stored 0 reads back as null. The similarly
	 * named KEY_CITY_ID holds a string; reading one key with the other type's getter would throw
	 * ClassCastException.
	 */
	public static final String KEY_City_ID = "city_id1";
	public static final String KEY_VERSION_NO = "version_no";
	
	/**
	 * commit() writes to disk before returning; its boolean result is ignored here and in every
	 * other setter of this class.
	 */
	public static void setLocateCityId(Context context, int cityId) {
		SharedPreferences sp = context.getSharedPreferences(
				SETTING_PREFERENCES, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt(KEY_LOCATE_CITY_ID, cityId);
		editor.commit();
	}
	/**
	 * Passing null to putString removes the key, so getLocateCityName then returns its null
	 * default.
	 */
	public static void setLocateCityName(Context context, String cityName) {
		SharedPreferences sp = context.getSharedPreferences(
				SETTING_PREFERENCES, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString(KEY_LOCATE_CITY_NAME, cityName);
		editor.commit();
	}
	/**
	 * Returns 0 when unset, unlike getCity, which turns 0 into null.
	 */
	public static int getLocateCityId(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				SETTING_PREFERENCES, Context.MODE_PRIVATE);
		return sp.getInt(KEY_LOCATE_CITY_ID, 0);
	}
	/**
	 * Stores the value under KEY_DEVICE_CODEID, so the getter below must use the same key.
	 */
	public static void SetDevice_token(Context context, String devname) {
		SharedPreferences sp = context.getSharedPreferences(
				SETTING_PREFERENCES, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString(KEY_DEVICE_CODEID, devname);
		editor.commit();
	}
	/**
	 * Defaults to null, not "", so callers must null-check before using the result.
	 */
	public static String getDevice_token(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				SETTING_PREFERENCES, Context.MODE_PRIVATE);
		return sp.getString(KEY_DEVICE_CODEID, null);
	}
	/**
	 * Kept under KEY_VERSION_NO, separate from KEY_APP_VERSION used by setLastAppVersion; the two
	 * never share a value.
	 */
	public static void setVersionISno(Context context, String devname) {
		SharedPreferences sp = context.getSharedPreferences(
				SETTING_PREFERENCES, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString(KEY_VERSION_NO, devname);
		editor.commit();
	}
	/**
	 * Null when never written.
	 */
	public static String getVersionISno(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				SETTING_PREFERENCES, Context.MODE_PRIVATE);
		return sp.getString(KEY_VERSION_NO, null);
	}
	/**
	 * Null when never written, the same default as getDevice_token and getVersionISno.
	 */
	public static String getLocateCityName(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				SETTING_PREFERENCES, Context.MODE_PRIVATE);
		return sp.getString(KEY_LOCATE_CITY_NAME, null);
	}

	/**
	 * Logs the user out by removing the session token, face, nickname, phone, WeiXin, password,
	 * devices, email, user id and account. It then writes login=false and corpFlg=0, all in a
	 * single commit. QQ, Sina, sex, account2, the city keys and the message keys are left as they
	 * are.
	 */
	public static void outLogin(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SETTING_PREFERENCES, Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		try {
			// Each removal is guarded by contains(), so only keys that exist are queued on the
			// editor.
			if (sp.contains(KEY_USER_SESSIONTOKEN)) {
				edit.remove(KEY_USER_SESSIONTOKEN);
			}
			if (sp.contains(KEY_USER_FACE)) {
				edit.remove(KEY_USER_FACE);
			}
			if (sp.contains(KEY_USER_NICKNAME)) {
				edit.remove(KEY_USER_NICKNAME);
			}
			if (sp.contains(KEY_USER_PHONE)) {
				edit.remove(KEY_USER_PHONE);
			}
			if (sp.contains(KEY_USER_WEIXIN)) {
				edit.remove(KEY_USER_WEIXIN);
			}
			if (sp.contains(KEY_USER_PASSWORD)) {
				edit.remove(KEY_USER_PASSWORD);
			}
			if (sp.contains(KEY_USER_DEVS)) {
				edit.remove(KEY_USER_DEVS);
			}
			if (sp.contains(KEY_USER_EMAIL)) {
				edit.remove(KEY_USER_EMAIL);
			}
			if (sp.contains(KEY_USER_ID)) {
				edit.remove(KEY_USER_ID);
			}
			// Written rather than removed: isLogin reads false and getCorpFlg reads 0 here, the
			// same values a fresh install returns.
			edit.putBoolean(SettingHelper.KEY_LOGIN, false); 
			edit.putInt(KEY_CORPFLG,0);
			// Only the first account is cleared; KEY_USER_ACCOUNT2 remains for the next login
			// screen.
			if(sp.contains(KEY_USER_ACCOUNT)){
				edit.remove(KEY_USER_ACCOUNT);
			}
			// All removals and puts land in one commit. If an exception is thrown before this
			// point, none of them are written and the catch only logs it.
			edit.commit();
		} catch (Exception e) {
			  LOG.D("SettingHelper clearUserInfo Exception:" + e);
		}
	}
  
	//广告ID
	public static void setAdvId(Context context, int advid) {
		SharedPreferences sp = context.getSharedPreferences(
				SETTING_PREFERENCES, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt(KEY_ADVID, advid);
		editor.commit();
	}
	/**
	 * Boxes the stored int, so the result is never null; an unset id reads as 0.
	 */
	public static Integer getAdvId(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				SETTING_PREFERENCES, Context.MODE_PRIVATE);
		return sp.getInt(KEY_ADVID, 0);
	}
	
	
	//保存用户ID
	public static void setUserId(Context context, int userId) {
		SharedPreferences sp = context.getSharedPreferences(
				SETTING_PREFERENCES, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt(KEY_USER_ID, userId);
		editor.commit();
	}

	/**
	 * Maps 0 to null. For example, setUserId(ctx, 42) reads back 42, while setUserId(ctx, 0) or no
	 * write at all reads back null, so callers must unbox with care.
	 */
	public static Integer getUserId(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				SETTING_PREFERENCES, Context.MODE_PRIVATE);
		int ret = sp.getInt(KEY_USER_ID, 0);
		return ret == 0 ? null : ret;
	}
	/**
	 * The argument is stored under KEY_City_ID as an int despite its parameter name.
	 */
	public static void setCity(Context context, int userId) {
		SharedPreferences sp = context.getSharedPreferences(
				SETTING_PREFERENCES, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt(KEY_City_ID, userId);
		editor.commit();
	}

	/**
	 * Same 0-to-null rule as getUserId: a stored 0 and an unset key both return null.
	 */
	public static Integer getCity(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				SETTING_PREFERENCES, Context.MODE_PRIVATE);
		int ret = sp.getInt(KEY_City_ID, 0);
		return ret == 0 ? null : ret;
	}
	//缓存地址
	public static void setLoc(Context context, Location location) {
		SharedPreferences sp = context.getSharedPreferences(
				LOCATION, Context.MODE_PRIVATE);
		if (sp == null){
			return;
		}
		Editor editor = sp.edit();
		// Empty strings act as the "no location" marker that getLoc tests for.
		if (location == null) {
			editor.putString(KEY_lat, "");
			editor.putString(KEY_lon, "");
		} else {
			// Concatenation uses Double's string form; for example, latitude 31.23 and longitude
			// 121.47 are stored as "31.23" and "121.47".
			editor.putString(KEY_lat, location.getLatitude() + "");
			editor.putString(KEY_lon, location.getLongitude() + "");
		}
		editor.commit();
	}
	/**
	 * Returns "lat,lon" from the cached pair, or null when either part is missing or empty.
	 */
	public static String getLoc(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				LOCATION, Context.MODE_PRIVATE);
		String lat = sp.getString(KEY_lat, "");
		String lon = sp.getString(KEY_lon, "");
		// With the values above this returns "31.23,121.47". After setLoc(ctx, null) or before any
		// write, both are "" and the result is null.
		if(lon.equals("")||lat.equals("")){
			return null;
		}
		return lat +","+ lon;
	}
	
	//保存用户名(登录1)
	public static void setAccount(Context context, String account) {
		SharedPreferences sp = context.getSharedPreferences(
				SETTING_PREFERENCES, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString(KEY_USER_ACCOUNT, account);
		editor.commit();
	}
	/**
	 * Defaults to "" rather than null.
	 */
	public static String getAccount(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				SETTING_PREFERENCES, Context.MODE_PRIVATE);
		return sp.getString(KEY_USER_ACCOUNT, "");
	}
	
	//登录2
	public static void setAccount2(Context context, String account) {
		SharedPreferences sp = context.getSharedPreferences(
				SETTING_PREFERENCES, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString(KEY_USER_ACCOUNT2, account);
		editor.commit();
	}
	/**
	 * Defaults to "" when never written.
	 */
	public static String getAccount2(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				SETTING_PREFERENCES, Context.MODE_PRIVATE);
		return sp.getString(KEY_USER_ACCOUNT2, "");
	}
	

	//保存广告时间
	public static void setAdvDate(Context context, String account) {
		SharedPreferences sp = context.getSharedPreferences(
				SETTING_PREFERENCES, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString(KEY_ADVDATE, account);
		editor.commit();
	}
	/**
	 * Returns "" when no date has been saved, so callers comparing dates must handle the empty
	 * case.
	 */
	public static String getAdvDate(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				SETTING_PREFERENCES, Context.MODE_PRIVATE);
		return sp.getString(KEY_ADVDATE, "");
	}
	
	// 保存MSG_COUNT，读取时最多为20
	public static void setMsgCount(Context context, int account) {
		SharedPreferences sp = context.getSharedPreferences(
				SETTING_PREFERENCES, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt(KEY_MSG_COUNT, account);
		editor.commit();
	}

	public static int getMsgCount(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				SETTING_PREFERENCES, Context.MODE_PRIVATE);
		int ret = sp.getInt(KEY_MSG_COUNT, 0);
		// Only the upper bound is enforced: a stored 35 reads as 20, while a stored -3 is returned
		// unchanged. An unset key gives 0.
		if(ret>20){
			ret = 20;
		}
		return ret;
	}
	
	/**
	 * Message id is kept as a string, not an int.
	 */
	public static void setMsgId(Context context, String id) {
		SharedPreferences sp = context.getSharedPreferences(
				SETTING_PREFERENCES, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString(KEY_MSG_ID, id);
		editor.commit();
	}

	/**
	 * Defaults to the string "0", not "", so an unset id looks like id zero to callers.
	 */
	public static String getMsgId(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				SETTING_PREFERENCES, Context.MODE_PRIVATE);
		return sp.getString(KEY_MSG_ID, "0");
	}
	
	
	
	//保存密码
	public static void setPassword(Context context, String account) {
		SharedPreferences sp = context.getSharedPreferences(
				SETTING_PREFERENCES, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString(KEY_USER_PASSWORD, account);
		editor.commit();
	}
	/**
	 * Defaults to "" when never set or after outLogin.
	 */
	public static String getPassword(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				SETTING_PREFERENCES, Context.MODE_PRIVATE);
		return sp.getString(KEY_USER_PASSWORD, "");
	}
	
	
	
	//保存sessiontoken
	public static void setSessiontoken(Context context, String sessiontoken) {
		SharedPreferences sp = context.getSharedPreferences(
				SETTING_PREFERENCES, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString(KEY_USER_SESSIONTOKEN, sessiontoken);
		editor.commit();
	}
	/**
	 * Defaults to "" rather than null.
	 */
	public static String getSessiontoken(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				SETTING_PREFERENCES, Context.MODE_PRIVATE);
		return sp.getString(KEY_USER_SESSIONTOKEN, "");
	}
	
	
	//保存与读取devices
	public static void setDevs(Context context, String devs) {
		// Every write of the device list is passed to LOG.D along with its content.
		LOG.D("setDevs-->"+devs);
		SharedPreferences sp = context.getSharedPreferences(
				SETTING_PREFERENCES, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString(KEY_USER_DEVS, devs);
		editor.commit();
	}
	public static String getDevs(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				SETTING_PREFERENCES, Context.MODE_PRIVATE);
		// Returns "" when unset or after outLogin, and passes the value read to LOG.D as well.
		String ret = sp.getString(KEY_USER_DEVS, "");
		LOG.D("getDevs-->"+ret);
		return ret;
	}
	
	//设置头像
	public static void setFace(Context context, String Face) {
		SharedPreferences sp = context.getSharedPreferences(
				SETTING_PREFERENCES, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString(KEY_USER_FACE, Face);
		editor.commit();
	}
	/**
	 * Defaults to "" when unset.
	 */
	public static String getFace(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				SETTING_PREFERENCES, Context.MODE_PRIVATE);
		return sp.getString(KEY_USER_FACE, "");
	}

	//设置昵称
	public static void setNickname(Context context, String Nickname) {
		SharedPreferences sp = context.getSharedPreferences(
				SETTING_PREFERENCES, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString(KEY_USER_NICKNAME, Nickname);
		editor.commit();
	}
	/**
	 * Defaults to "" when unset.
	 */
	public static String getNickname(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				SETTING_PREFERENCES, Context.MODE_PRIVATE);
		return sp.getString(KEY_USER_NICKNAME, "");
	}

		// 将Object序列化为base64字符串保存
		public static void saveObject(Context context,Object oAuth_1) {    
		 	      
		  // context.MODE_PRIVATE is the static Context constant reached through an instance; it is
		  // the same value as Context.MODE_PRIVATE.
		  SharedPreferences preferences = context.getSharedPreferences("base64", context.MODE_PRIVATE);  
		          
		    // 创建字节输出流  
		     ByteArrayOutputStream baos = new ByteArrayOutputStream();  
		          
		    // On an IOException nothing is committed and the previous slot content stays. The
		    // error is logged, and the success log line runs only after a commit.
		    try {  
		        // 创建对象输出流，并封装字节流  
		        ObjectOutputStream oos = new ObjectOutputStream(baos);  
		        // 将对象写入字节流  
		        oos.writeObject(oAuth_1);  
		        // 将字节流编码成base64的字符串  
		        String oAuth_Base64 = new String(Base64.encode(baos.toByteArray(),Base64.NO_WRAP));  
		        // NO_WRAP keeps the Base64 text on a single line with no newline characters. A
		        // non-Serializable object makes writeObject throw NotSerializableException, an
		        // IOException, so it never reaches this point.
		        Editor editor = preferences.edit();  
		        // Slot key "oAuth_1" must match the key readObject reads. Each save overwrites the
		        // previous object in this slot only.
		        editor.putString("oAuth_1", oAuth_Base64); 
		        editor.commit();
		        Log.i("ok", "存储成功");  
		    } catch (IOException e) {  
		        Log.e("SettingHelper", "saveObject failed", e);  
		    }  
		          
		    	      
		    }  
		    // 将base64转换成Object  
		    public static Object readObject(Context context) {  
		    	// Starts as null, so every failure path below returns null instead of throwing.
		    	Object oAuth_1 = null;    
		       
		    	SharedPreferences preferences = context.getSharedPreferences("base64", context.MODE_PRIVATE);  
		        // An unset slot yields "", which decodes to zero bytes.
		        String productBase64 = preferences.getString("oAuth_1", "");  
		           
		            //读取字节  
		        byte[] base64 = Base64.decode(productBase64.getBytes(),Base64.NO_WRAP);  
		       
		        //封装到字节流  
		        ByteArrayInputStream bais = new ByteArrayInputStream(base64);  
		        // With zero bytes, the ObjectInputStream constructor hits end of stream while
		        // reading the stream header. That throws EOFException, caught as IOException, so
		        // an unset slot returns null.
		        try {  
		            //再次封装  
		            ObjectInputStream bis = new ObjectInputStream(bais);  
		            try {  
		            	// Fails with ClassNotFoundException if the stored class is not available,
		            	// or with InvalidClassException (an IOException) if it changed
		            	// incompatibly. Both paths return null. Callers receive a plain Object and
		            	// must cast it to the saved type.
		            	oAuth_1 = bis.readObject();  
		            } catch (ClassNotFoundException e) {  
		                e.printStackTrace();  
		            }  
		        } catch (StreamCorruptedException e) {  
		            // StreamCorruptedException is a subclass of IOException, so it must be caught
		            // before the general IOException; both only print the stack trace.
		            e.printStackTrace();  
		        } catch (IOException e) {  
		            e.printStackTrace();  
		        }  
		       
		        //将流序列化成对象  
		        return oAuth_1;  
		    }  
		    
			/**
			 * Same pipeline as saveObject but writes slot "oAuth_2"; the nine slots share the
			 * "base64" file and never overwrite each other.
			 */
			public static void saveObject2(Context context,Object oAuth_1) {    
			 	      
				  SharedPreferences preferences = context.getSharedPreferences("base64", context.MODE_PRIVATE);  
				          
				    // 创建字节输出流  
				     ByteArrayOutputStream baos = new ByteArrayOutputStream();  
				          
				    try {  
				        // 创建对象输出流，并封装字节流  
				        ObjectOutputStream oos = new ObjectOutputStream(baos);  
				        // 将对象写入字节流  
				        oos.writeObject(oAuth_1);  
				        // 将字节流编码成base64的字符串  
				        String oAuth_Base64 = new String(Base64.encode(baos.toByteArray(),Base64.NO_WRAP));  
				        Editor editor = preferences.edit();  
				        // Key must match readObject2. Saving null stores a serialized null
				        // reference, so the reader returns null, which looks the same as an empty
				        // slot.
				        editor.putString("oAuth_2", oAuth_Base64); 
				        editor.commit();
				        Log.i("ok", "存储成功");
				    } catch (IOException e) {  
				        // On failure nothing is committed and the earlier oAuth_2 value is left in
				        // place.
				        Log.e("SettingHelper", "saveObject2 failed", e);
				    }  
				          
				          
				    	      
				    }  
		    
		    
		    //读取信息
		    public static Object readObject2(Context context) {  
		    	// Stays null when the slot is unset or cannot be deserialized.
		    	Object oAuth_1 = null;    
		       
		    	SharedPreferences preferences = context.getSharedPreferences("base64", context.MODE_PRIVATE);  
		        // Reads slot "oAuth_2", the one written by saveObject2.
		        String productBase64 = preferences.getString("oAuth_2", "");  
		           
		            //读取字节  
		        byte[] base64 = Base64.decode(productBase64.getBytes(),Base64.NO_WRAP);  
		       
		        //封装到字节流  
		        ByteArrayInputStream bais = new ByteArrayInputStream(base64);  
		        // An empty slot decodes to no bytes and ends in EOFException at stream
		        // construction, so null is returned.
		        try {  
		            //再次封装  
		            ObjectInputStream bis = new ObjectInputStream(bais);  
		            try {  
		            	oAuth_1 = bis.readObject();  
		            } catch (ClassNotFoundException e) {  
		                e.printStackTrace();  
		            }  
		        } catch (StreamCorruptedException e) {  
		            e.printStackTrace();  
		        } catch (IOException e) {  
		            e.printStackTrace();  
		        }  
		       
		        //将流序列化成对象  
		        return oAuth_1;  
		    } 
		    
		    
		    /**
		     * Serializes into slot "oAuth_3"; the reader is readObject3.
		     */
		    public static void saveObject3(Context context,Object oAuth_1) {    
			 	      
				  SharedPreferences preferences = context.getSharedPreferences("base64", context.MODE_PRIVATE);  
				          
				    // 创建字节输出流  
				     ByteArrayOutputStream baos = new ByteArrayOutputStream();  
				          
				    try {  
				        // 创建对象输出流，并封装字节流  
				        ObjectOutputStream oos = new ObjectOutputStream(baos);  
				        // 将对象写入字节流  
				        oos.writeObject(oAuth_1);  
				        // 将字节流编码成base64的字符串  
				        String oAuth_Base64 = new String(Base64.encode(baos.toByteArray(),Base64.NO_WRAP));  
				        Editor editor = preferences.edit();  
				        // Overwrites only "oAuth_3" in the "base64" file.
				        editor.putString("oAuth_3", oAuth_Base64); 
				        editor.commit();
				        Log.i("ok", "存储成功");
				    } catch (IOException e) {  
				        Log.e("SettingHelper", "saveObject3 failed", e);
				    }  
				          
				          
				    	      
				    }  
		    //读取信息
		    public static Object readObject3(Context context) {  
		    	// Null result covers unset, corrupt and unloadable data alike.
		    	Object oAuth_1 = null;    
		       
		    	SharedPreferences preferences = context.getSharedPreferences("base64", context.MODE_PRIVATE);  
		        // Key matches saveObject3.
		        String productBase64 = preferences.getString("oAuth_3", "");  
		           
		            //读取字节  
		        byte[] base64 = Base64.decode(productBase64.getBytes(),Base64.NO_WRAP);  
		       
		        //封装到字节流  
		        ByteArrayInputStream bais = new ByteArrayInputStream(base64);  
		        try {  
		            //再次封装  
		            ObjectInputStream bis = new ObjectInputStream(bais);  
		            try {  
		            	oAuth_1 = bis.readObject();  
		            } catch (ClassNotFoundException e) {  
		                e.printStackTrace();  
		            }  
		        } catch (StreamCorruptedException e) {  
		            e.printStackTrace();  
		        } catch (IOException e) {  
		            e.printStackTrace();  
		        }  
		       
		        //将流序列化成对象  
		        return oAuth_1;  
		    } 
		    
		    /**
		     * Serializes into slot "oAuth_4"; the reader is readObject4.
		     */
		    public static void saveObject4(Context context,Object oAuth_1) {    
			 	      
				  SharedPreferences preferences = context.getSharedPreferences("base64", context.MODE_PRIVATE);  
				          
				    // 创建字节输出流  
				     ByteArrayOutputStream baos = new ByteArrayOutputStream();  
				          
				    try {  
				        // 创建对象输出流，并封装字节流  
				        ObjectOutputStream oos = new ObjectOutputStream(baos);  
				        // 将对象写入字节流  
				        oos.writeObject(oAuth_1);  
				        // 将字节流编码成base64的字符串  
				        String oAuth_Base64 = new String(Base64.encode(baos.toByteArray(),Base64.NO_WRAP));  
				        Editor editor = preferences.edit();  
				        // Overwrites only "oAuth_4".
				        editor.putString("oAuth_4", oAuth_Base64); 
				        editor.commit();
				        Log.i("ok", "存储成功");
				    } catch (IOException e) {  
				        Log.e("SettingHelper", "saveObject4 failed", e);
				    }  
				          
				          
				    	      
				    }  
		  
		  //读取信息
			    public static Object readObject4(Context context) {  
			    	// Null when the slot is empty or deserialization fails.
			    	Object oAuth_1 = null;    
			       
			    	SharedPreferences preferences = context.getSharedPreferences("base64", context.MODE_PRIVATE);  
			        // Key matches saveObject4.
			        String productBase64 = preferences.getString("oAuth_4", "");  
			           
			            //读取字节  
			        byte[] base64 = Base64.decode(productBase64.getBytes(),Base64.NO_WRAP);  
			       
			        //封装到字节流  
			        ByteArrayInputStream bais = new ByteArrayInputStream(base64);  
			        try {  
			            //再次封装  
			            ObjectInputStream bis = new ObjectInputStream(bais);  
			            try {  
			            	oAuth_1 = bis.readObject();  
			            } catch (ClassNotFoundException e) {  
			                e.printStackTrace();  
			            }  
			        } catch (StreamCorruptedException e) {  
			            e.printStackTrace();  
			        } catch (IOException e) {  
			            e.printStackTrace();  
			        }  
			       
			        //将流序列化成对象  
			        return oAuth_1;  
			    } 
		
			    /**
			     * Serializes into slot "oAuth_5"; the reader is readObject5.
			     */
			    public static void saveObject5(Context context,Object oAuth_1) {    
				 	      
					  SharedPreferences preferences = context.getSharedPreferences("base64", context.MODE_PRIVATE);  
					          
					    // 创建字节输出流  
					     ByteArrayOutputStream baos = new ByteArrayOutputStream();  
					          
					    try {  
					        // 创建对象输出流，并封装字节流  
					        ObjectOutputStream oos = new ObjectOutputStream(baos);  
					        // 将对象写入字节流  
					        oos.writeObject(oAuth_1);  
					        // 将字节流编码成base64的字符串  
					        String oAuth_Base64 = new String(Base64.encode(baos.toByteArray(),Base64.NO_WRAP));  
					        Editor editor = preferences.edit();  
					        // Overwrites only "oAuth_5".
					        editor.putString("oAuth_5", oAuth_Base64); 
					        editor.commit();
					        Log.i("ok", "存储成功");
					    } catch (IOException e) {  
					        Log.e("SettingHelper", "saveObject5 failed", e);
					    }  
					          
					          
					    	      
					    }  
			  
			  //读取信息
				    public static Object readObject5(Context context) {  
				    	// Null when the slot is empty or deserialization fails.
				    	Object oAuth_1 = null;    
				       
				    	SharedPreferences preferences = context.getSharedPreferences("base64", context.MODE_PRIVATE);  
				        // Key matches saveObject5.
				        String productBase64 = preferences.getString("oAuth_5", "");  
				           
				            //读取字节  
				        byte[] base64 = Base64.decode(productBase64.getBytes(),Base64.NO_WRAP);  
				       
				        //封装到字节流  
				        ByteArrayInputStream bais = new ByteArrayInputStream(base64);  
				        try {  
				            //再次封装  
				            ObjectInputStream bis = new ObjectInputStream(bais);  
				            try {  
				            	oAuth_1 = bis.readObject();  
				            } catch (ClassNotFoundException e) {  
				                e.printStackTrace();  
				            }  
				        } catch (StreamCorruptedException e) {  
				            e.printStackTrace();  
				        } catch (IOException e) {  
				            e.printStackTrace();  
				        }  
				       
				        //将流序列化成对象  
				        return oAuth_1;  
				    } 
				    
				    /**
				     * Serializes into slot "oAuth_6"; the reader is readObject6.
				     */
				    public static void saveObject6(Context context,Object oAuth_1) {    
					 	      
						  SharedPreferences preferences = context.getSharedPreferences("base64", context.MODE_PRIVATE);  
						          
						    // 创建字节输出流  
						     ByteArrayOutputStream baos = new ByteArrayOutputStream();  
						          
						    try {  
						        // 创建对象输出流，并封装字节流  
						        ObjectOutputStream oos = new ObjectOutputStream(baos);  
						        // 将对象写入字节流  
						        oos.writeObject(oAuth_1);  
						        // 将字节流编码成base64的字符串  
						        String oAuth_Base64 = new String(Base64.encode(baos.toByteArray(),Base64.NO_WRAP));  
						        Editor editor = preferences.edit();  
						        // Overwrites only "oAuth_6".
						        editor.putString("oAuth_6", oAuth_Base64); 
						        editor.commit();
						        Log.i("ok", "存储成功");
						    } catch (IOException e) {  
						        Log.e("SettingHelper", "saveObject6 failed", e);
						    }  
						          
						          
						    	      
						    }  
				  
				  //读取信息
					    public static Object readObject6(Context context) {  
					    	// Null when the slot is empty or deserialization fails.
					    	Object oAuth_1 = null;    
					       
					    	SharedPreferences preferences = context.getSharedPreferences("base64", context.MODE_PRIVATE);  
					        // Key matches saveObject6.
					        String productBase64 = preferences.getString("oAuth_6", "");  
					           
					            //读取字节  
					        byte[] base64 = Base64.decode(productBase64.getBytes(),Base64.NO_WRAP);  
					       
					        //封装到字节流  
					        ByteArrayInputStream bais = new ByteArrayInputStream(base64);  
					        try {  
					            //再次封装  
					            ObjectInputStream bis = new ObjectInputStream(bais);  
					            try {  
					            	oAuth_1 = bis.readObject();  
					            } catch (ClassNotFoundException e) {  
					                e.printStackTrace();  
					            }  
					        } catch (StreamCorruptedException e) {  
					            e.printStackTrace();  
					        } catch (IOException e) {  
					            e.printStackTrace();  
					        }  
					       
					        //将流序列化成对象  
					        return oAuth_1;  
					    } 
					    
					    /**
					     * Serializes into slot "oAuth_7"; the reader is readObject7.
					     */
					    public static void saveObject7(Context context,Object oAuth_1) {    
						 	      
							  SharedPreferences preferences = context.getSharedPreferences("base64", context.MODE_PRIVATE);  
							          
							    // 创建字节输出流  
							     ByteArrayOutputStream baos = new ByteArrayOutputStream();  
							          
							    try {  
							        // 创建对象输出流，并封装字节流  
							        ObjectOutputStream oos = new ObjectOutputStream(baos);  
							        // 将对象写入字节流  
							        oos.writeObject(oAuth_1);  
							        // 将字节流编码成base64的字符串  
							        String oAuth_Base64 = new String(Base64.encode(baos.toByteArray(),Base64.NO_WRAP));  
							        Editor editor = preferences.edit();  
							        // Overwrites only "oAuth_7".
							        editor.putString("oAuth_7", oAuth_Base64); 
							        editor.commit();
							        Log.i("ok", "存储成功");
							    } catch (IOException e) {  
							        Log.e("SettingHelper", "saveObject7 failed", e);
							    }  
							          
							          
							    	      
							    }  
					  
					  //读取信息
						    public static Object readObject7(Context context) {  
						    	// Null when the slot is empty or deserialization fails.
						    	Object oAuth_1 = null;    
						       
						    	SharedPreferences preferences = context.getSharedPreferences("base64", context.MODE_PRIVATE);  
						        // Key matches saveObject7.
						        String productBase64 = preferences.getString("oAuth_7", "");  
						           
						            //读取字节  
						        byte[] base64 = Base64.decode(productBase64.getBytes(),Base64.NO_WRAP);  
						       
						        //封装到字节流  
						        ByteArrayInputStream bais = new ByteArrayInputStream(base64);  
						        try {  
						            //再次封装  
						            ObjectInputStream bis = new ObjectInputStream(bais);  
						            try {  
						            	oAuth_1 = bis.readObject();  
						            } catch (ClassNotFoundException e) {  
						                e.printStackTrace();  
						            }  
						        } catch (StreamCorruptedException e) {  
						            e.printStackTrace();  
						        } catch (IOException e) {  
						            e.printStackTrace();  
						        }  
						       
						        //将流序列化成对象  
						        return oAuth_1;  
						    } 
						    
						    /**
						     * Serializes into slot "oAuth_8"; the reader is readObject8.
						     */
						    public static void saveObject8(Context context,Object oAuth_1) {    
							 	      
								  SharedPreferences preferences = context.getSharedPreferences("base64", context.MODE_PRIVATE);  
								          
								    // 创建字节输出流  
								     ByteArrayOutputStream baos = new ByteArrayOutputStream();  
								          
								    try {  
								        // 创建对象输出流，并封装字节流  
								        ObjectOutputStream oos = new ObjectOutputStream(baos);  
								        // 将对象写入字节流  
								        oos.writeObject(oAuth_1);  
								        // 将字节流编码成base64的字符串  
								        String oAuth_Base64 = new String(Base64.encode(baos.toByteArray(),Base64.NO_WRAP));  
								        Editor editor = preferences.edit();  
								        // Overwrites only "oAuth_8".
								        editor.putString("oAuth_8", oAuth_Base64); 
								        editor.commit();
								        Log.i("ok", "存储成功");
								    } catch (IOException e) {  
								        Log.e("SettingHelper", "saveObject8 failed", e);
								    }  
								          
								          
								    	      
								    }  
						  
						  //读取信息
							    public static Object readObject8(Context context) {  
							    	// Null when the slot is empty or deserialization fails.
							    	Object oAuth_1 = null;    
							       
							    	SharedPreferences preferences = context.getSharedPreferences("base64", context.MODE_PRIVATE);  
							        // Key matches saveObject8.
							        String productBase64 = preferences.getString("oAuth_8", "");  
							           
							            //读取字节  
							        byte[] base64 = Base64.decode(productBase64.getBytes(),Base64.NO_WRAP);  
							       
							        //封装到字节流  
							        ByteArrayInputStream bais = new ByteArrayInputStream(base64);  
							        try {  
							            //再次封装  
							            ObjectInputStream bis = new ObjectInputStream(bais);  
							            try {  
							            	oAuth_1 = bis.readObject();  
							            } catch (ClassNotFoundException e) {  
							                e.printStackTrace();  
							            }  
							        } catch (StreamCorruptedException e) {  
							            e.printStackTrace();  
							        } catch (IOException e) {  
							            e.printStackTrace();  
							        }  
							       
							        //将流序列化成对象  
							        return oAuth_1;  
							    }
							    /**
							     * Serializes into slot "oAuth_9", the last of the nine slots; the
							     * reader is readObject9.
							     */
							    public static void saveObject9(Context context,Object oAuth_1) {    
								 	      
									  SharedPreferences preferences = context.getSharedPreferences("base64", context.MODE_PRIVATE);  
									          
									    // 创建字节输出流  
									     ByteArrayOutputStream baos = new ByteArrayOutputStream();  
									          
									    try {  
									        // 创建对象输出流，并封装字节流  
									        ObjectOutputStream oos = new ObjectOutputStream(baos);  
									        // 将对象写入字节流  
									        oos.writeObject(oAuth_1);  
									        // 将字节流编码成base64的字符串  
									        String oAuth_Base64 = new String(Base64.encode(baos.toByteArray(),Base64.NO_WRAP));  
									        Editor editor = preferences.edit();  
									        // Overwrites only "oAuth_9".
									        editor.putString("oAuth_9", oAuth_Base64); 
									        editor.commit();
									        Log.i("ok", "存储成功");
									    } catch (IOException e) {  
									        Log.e("SettingHelper", "saveObject9 failed", e);
									    }  
									          
									          
									    	      
									    }  
							  
							  //读取信息
								    public static Object readObject9(Context context) {  
								    	// Null when the slot is empty or deserialization fails.
								    	Object oAuth_1 = null;    
								       
								    	SharedPreferences preferences = context.getSharedPreferences("base64", context.MODE_PRIVATE);  
								        // Key matches saveObject9.
								        String productBase64 = preferences.getString("oAuth_9", "");  
								           
								            //读取字节  
								        byte[] base64 = Base64.decode(productBase64.getBytes(),Base64.NO_WRAP);  
								       
								        //封装到字节流  
								        ByteArrayInputStream bais = new ByteArrayInputStream(base64);  
								        try {  
								            //再次封装  
								            ObjectInputStream bis = new ObjectInputStream(bais);  
								            try {  
								            	oAuth_1 = bis.readObject();  
								            } catch (ClassNotFoundException e) {  
								                e.printStackTrace();  
								            }  
								        } catch (StreamCorruptedException e) {  
								            e.printStackTrace();  
								        } catch (IOException e) {  
								            e.printStackTrace();  
								        }  
								       
								        //将流序列化成对象  
								        return oAuth_1;  
								    } 
	
	//QQ
		public static void setQQ(Context context, String Nickname) {
			// outLogin does not remove this key, so the value survives a logout.
			SharedPreferences sp = context.getSharedPreferences(
					SETTING_PREFERENCES, Context.MODE_PRIVATE);
			Editor editor = sp.edit();
			editor.putString(KEY_USER_QQ, Nickname);
			editor.commit();
		}
		/**
		 * Defaults to "".
		 */
		public static String getQQ(Context context) {
			SharedPreferences sp = context.getSharedPreferences(
					SETTING_PREFERENCES, Context.MODE_PRIVATE);
			return sp.getString(KEY_USER_QQ, "");
		}
				
	//SINA
		public static void setSina(Context context, String Nickname) {
			SharedPreferences sp = context.getSharedPreferences(
					SETTING_PREFERENCES, Context.MODE_PRIVATE);
			Editor editor = sp.edit();
			editor.putString(KEY_USER_SINA, Nickname);
			editor.commit();
		}
		/**
		 * Defaults to "".
		 */
		public static String getSina(Context context) {
			SharedPreferences sp = context.getSharedPreferences(
					SETTING_PREFERENCES, Context.MODE_PRIVATE);
			return sp.getString(KEY_USER_SINA, "");
		}
				
				//WeiXin
		public static void setWeiXin(Context context, String Nickname) {
			SharedPreferences sp = context.getSharedPreferences(
					SETTING_PREFERENCES, Context.MODE_PRIVATE);
			Editor editor = sp.edit();
			editor.putString(KEY_USER_WEIXIN, Nickname);
			editor.commit();
		}
		/**
		 * Defaults to "", including after a logout.
		 */
		public static String getWeiXin(Context context) {
			SharedPreferences sp = context.getSharedPreferences(
					SETTING_PREFERENCES, Context.MODE_PRIVATE);
			return sp.getString(KEY_USER_WEIXIN, "");
		}
				//Sex
		public static void setSex(Context context, String Nickname) {
			SharedPreferences sp = context.getSharedPreferences(
					SETTING_PREFERENCES, Context.MODE_PRIVATE);
			Editor editor = sp.edit();
			editor.putString(KEY_USER_SEX, Nickname);
			editor.commit();
		}
		/**
		 * Defaults to "".
		 */
		public static String getSex(Context context) {
			SharedPreferences sp = context.getSharedPreferences(
					SETTING_PREFERENCES, Context.MODE_PRIVATE);
			return sp.getString(KEY_USER_SEX, "");
		}
				//phone
		public static void setPhone(Context context, String Nickname) {
				SharedPreferences sp = context.getSharedPreferences(
						SETTING_PREFERENCES, Context.MODE_PRIVATE);
				Editor editor = sp.edit();
				editor.putString(KEY_USER_PHONE, Nickname);
				editor.commit();
			}
		/**
		 * Defaults to "", including after a logout.
		 */
		public static String getPhone(Context context) {
				SharedPreferences sp = context.getSharedPreferences(
						SETTING_PREFERENCES, Context.MODE_PRIVATE);
				return sp.getString(KEY_USER_PHONE, "");
			}
		//Email
		public static void setEmail(Context context, String Nickname) {
				SharedPreferences sp = context.getSharedPreferences(
						SETTING_PREFERENCES, Context.MODE_PRIVATE);
				Editor editor = sp.edit();
				editor.putString(KEY_USER_EMAIL, Nickname);
				editor.commit();
			}
		/**
		 * Defaults to "".
		 */
		public static String getEmail(Context context) {
				SharedPreferences sp = context.getSharedPreferences(
						SETTING_PREFERENCES, Context.MODE_PRIVATE);
				return sp.getString(KEY_USER_EMAIL, "");
			}
		//cityid
		public static void setCityid(Context context, String Nickname) {
				SharedPreferences sp = context.getSharedPreferences(
						SETTING_PREFERENCES, Context.MODE_PRIVATE);
				Editor editor = sp.edit();
				editor.putString(KEY_CITY_ID, Nickname);
				editor.commit();
			}
		/**
		 * Defaults to "" when unset.
		 */
		public static String getCityid(Context context) {
				SharedPreferences sp = context.getSharedPreferences(
						SETTING_PREFERENCES, Context.MODE_PRIVATE);
				return sp.getString(KEY_CITY_ID, "");
			}
		/**
		 * Same flag that outLogin forces to false.
		 */
		public static void setLoginState(Context context,boolean Nickname) {
			SharedPreferences sp = context.getSharedPreferences(
					SETTING_PREFERENCES, Context.MODE_PRIVATE);
			Editor editor = sp.edit();
			editor.putBoolean(KEY_LOGIN, Nickname);
			editor.commit();
		}
		/**
		 * False until setLoginState(ctx, true) is called, and again after outLogin.
		 */
		public static boolean isLogin(Context context) {
			SharedPreferences sp = context.getSharedPreferences(
					SETTING_PREFERENCES, Context.MODE_PRIVATE);
			return sp.getBoolean(KEY_LOGIN, false);
		}
		
		/**
		 * Kept under KEY_APP_VERSION, separate from KEY_VERSION_NO.
		 */
		public static void setLastAppVersion(Context context,String version) {
			SharedPreferences sp = context.getSharedPreferences(
					SETTING_PREFERENCES, Context.MODE_PRIVATE);
			Editor editor = sp.edit();
			editor.putString(KEY_APP_VERSION, version);
			editor.commit();
		}
		public static String getLastAppVersion(Context context) {
			SharedPreferences sp = context.getSharedPreferences(
					SETTING_PREFERENCES, Context.MODE_PRIVATE);
			return sp.getString(KEY_APP_VERSION, "1.0.0.0");
		}
		
		/**
		 * Overrides the fallback address returned by getServerIP.
		 */
		public static void setServerIP(Context context, String Nickname) {
			SharedPreferences sp = context.getSharedPreferences(
					SETTING_PREFERENCES, Context.MODE_PRIVATE);
			Editor editor = sp.edit();
			editor.putString(KEY_SERVER_IP, Nickname);
			editor.commit();
		}
		/**
		 * Returns the stored address, or the built-in fallback string when none was saved.
		 */
		public static String getServerIP(Context context) {
			SharedPreferences sp = context.getSharedPreferences(
					SETTING_PREFERENCES, Context.MODE_PRIVATE);
			return sp.getString(KEY_SERVER_IP, "203.0.113.8");
		}

		// 保存推送设置
		public static void setPushSet(Context context, String account) {
			SharedPreferences sp = context.getSharedPreferences(
					SETTING_PREFERENCES, Context.MODE_PRIVATE);
			Editor editor = sp.edit();
			editor.putString(KEY_PUSH_SETTING, account);
			editor.commit();
		}

		/**
		 * The only getter here opened with MODE_MULTI_PROCESS, which asks Android to recheck the
		 * file for changes written by another process of the app before reading.
		 */
		public static String getPushSet(Context context) {
			SharedPreferences sp = context.getSharedPreferences(
					SETTING_PREFERENCES, Context.MODE_MULTI_PROCESS);
			return sp.getString(KEY_PUSH_SETTING, "");
		}
		
		/**
		 * Stores the local database version as an int.
		 */
		public static void setLocalDBVersion(Context context,int version) {
			SharedPreferences sp = context.getSharedPreferences(
					SETTING_PREFERENCES, Context.MODE_PRIVATE);
			Editor editor = sp.edit();
			editor.putInt(KEY_LOCALDB_VERSION, version);
			editor.commit();
		}
		/**
		 * 0 means no version has been recorded.
		 */
		public static int getLocalDBVersion(Context context) {
			SharedPreferences sp = context.getSharedPreferences(
					SETTING_PREFERENCES, Context.MODE_PRIVATE);
			return sp.getInt(KEY_LOCALDB_VERSION, 0);
		}
		

		// 保存类型
		public static void setType(Context context, int type) {
			SharedPreferences sp = context.getSharedPreferences(
					SETTING_PREFERENCES, Context.MODE_PRIVATE);
			Editor editor = sp.edit();
			editor.putInt(KEY_TYPE, type);
			editor.commit();
		}

		/**
		 * Defaults to 0 when unset.
		 */
		public static int getType(Context context) {
			SharedPreferences sp = context.getSharedPreferences(
					SETTING_PREFERENCES, Context.MODE_PRIVATE);
			return sp.getInt(KEY_TYPE, 0);
		}
		
		
		/**
		 * Separate from the locate-city and city-id keys.
		 */
		public static void setMyCity(Context context, String city) {
			SharedPreferences sp = context.getSharedPreferences(
					SETTING_PREFERENCES, Context.MODE_PRIVATE);
			Editor editor = sp.edit();
			editor.putString(KEY_MYCITY, city);
			editor.commit();
		}

		/**
		 * Defaults to "".
		 */
		public static String getMyCity(Context context) {
			SharedPreferences sp = context.getSharedPreferences(
					SETTING_PREFERENCES, Context.MODE_PRIVATE);
			return sp.getString(KEY_MYCITY, "");
		}
		
		/**
		 * Also reset to 0 by outLogin.
		 */
		public static void setCorpFlg(Context context, int corpFlg) {
			SharedPreferences sp = context.getSharedPreferences(
					SETTING_PREFERENCES, Context.MODE_PRIVATE);
			Editor editor = sp.edit();
			editor.putInt(KEY_CORPFLG, corpFlg);
			editor.commit();
		}
		/**
		 * Returns 0 both when unset and after a logout.
		 */
		public static int getCorpFlg(Context context) {
			SharedPreferences sp = context.getSharedPreferences(
					SETTING_PREFERENCES, Context.MODE_PRIVATE);
			return sp.getInt(KEY_CORPFLG, 0);
		}
		
		/**
		 * Kept across outLogin, since that method does not touch KEY_USER_MSGS.
		 */
		public static void setMsgs(Context context, String msgs) {
			SharedPreferences sp = context.getSharedPreferences(
					SETTING_PREFERENCES, Context.MODE_PRIVATE);
			Editor editor = sp.edit();
   			editor.putString(KEY_USER_MSGS, msgs);
			editor.commit();
		}
		/**
		 * Defaults to "".
		 */
		public static String getMsgs(Context context) {
			SharedPreferences sp = context.getSharedPreferences(
					SETTING_PREFERENCES, Context.MODE_PRIVATE);
			return sp.getString(KEY_USER_MSGS, "");
		}
		
		/**
		 * Stored as an int flag; outLogin leaves it unchanged.
		 */
		public static void setHasLogined(Context context,int isFirst) {
			SharedPreferences sp = context.getSharedPreferences(
					SETTING_PREFERENCES, Context.MODE_PRIVATE);
			Editor editor = sp.edit();
   			editor.putInt(KEY_HASLOGINED, isFirst);
			editor.commit();
		}
		/**
		 * 0 when the flag was never written.
		 */
		public static int getHasLogined(Context context) {
			SharedPreferences sp = context.getSharedPreferences(
					SETTING_PREFERENCES, Context.MODE_PRIVATE);
			return sp.getInt(KEY_HASLOGINED, 0);
		}
	}
