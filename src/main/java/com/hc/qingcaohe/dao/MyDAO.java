/*
 * Reads and writes the city, followed-city and news tables of the SQLite database that MyDBManager
 * opens in the constructor. City queries are built by string concatenation, and each cursor row is
 * mapped into a CityInfo. The follow list lives in r_city_account, keyed by account. Every method
 * here that takes an account stores and queries a null account as -1. focusCity appends one follow
 * up to a cap, sortMyCities rewrites the whole list with positions 1..n in ordertype, and
 * getMyCities reads it back in that order. All methods share one SQLiteDatabase handle, so none
 * should run after close.
 */
package com.hc.qingcaohe.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.hc.qingcaohe.data.CityInfo;
import com.hc.qingcaohe.data.NewsInfo;
import com.hc.qingcaohe.utils.LOG;
import com.hc.qingcaohe.utils.StrUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyDAO {
	private static final String TAG = MyDAO.class.getName();
	
	/**
	 * Opened once in the constructor and shared by every method; close releases it only while it
	 * is still open.
	 */
	private SQLiteDatabase db;

	//表名
	public static final String TABLE_CITY = "t_city";
	
	public static final String TABLE_CITY_LAT_LON = "t_citylatlon";
	
	public static final String TABLE_R_CITY_ACCOUNT = "r_city_account";
	
	
	/**
	 * These column names are used both in SQL text and to find cursor indexes, so each must match
	 * the actual table column or getColumnIndex finds nothing.
	 */
	public static final String cityId = "alias_code";
	public static final String cityName = "region_name";
	public static final String COL_PINYIN = "pinyin";
	public static final String COL_JIANPIN = "jianpin";
	public static final String COL_CITY = "city";
	public static final String COL_IS_HOT = "ishot";
	public static final String COL_ACCOUNT = "account";
	public static final String COL_CREATE_DATE = "create_date";
	public static final String COL_ORDER = "ordertype";
	public static final String COL_DEVICENO = "deviceNo";
	public static final String COL_REGION_CODE = "region_code";
	public static final String COL_TAG = "tag";
	public static final String COL_PTAG = "ptag";
	
	public static final String COL_CITY_LAT = "lat";
	public static final String COL_CITY_LON = "lon";
		
	public MyDAO(Context context) {
		MyDBManager dbm = new MyDBManager(context);
		db = dbm.getDatabase();
	}

	public void close(){
		if(db.isOpen()){
			db.close();
		}
	}
	
	
	/**
	 * 查询所有城市
	 * @param keyword
	 * @param account
	 * @return
	 */
	public ArrayList<CityInfo> getCities(String keyword,Integer account){
		
		// Lists only cities the account does not yet follow: the subquery excludes every city id
		// that r_city_account holds for that account. A non-empty keyword adds a prefix match on
		// region_name when StrUtil.hasHZ accepts it, and otherwise on pinyin or jianpin, so "bj"
		// becomes the two args "bj%" and "bj%". Hot cities come first, then the order is by tag
		// and jianpin.
		String sql = "select " + cityId + "," + cityName + "," + COL_PINYIN + "," + COL_IS_HOT+","+COL_REGION_CODE+","+COL_TAG+","+COL_PTAG;
		sql += " from " + TABLE_CITY;
		sql += " where "+cityId+" not in (select distinct "+COL_CITY+" from "+TABLE_R_CITY_ACCOUNT+" where "+COL_ACCOUNT;
		if(account==null){
			sql += " =-1)";
		}else{
			sql += "="+account+")";
		}
		String[] args = null;
		if(!TextUtils.isEmpty(keyword)){
			if(StrUtil.hasHZ(keyword)){
				sql += " and "+cityName+" like ?";
				args = new String[]{keyword+"%"};
			}else{
				sql += " and ("+COL_PINYIN+" like ? or "+COL_JIANPIN+" like ?)";
				args = new String[]{keyword+"%", keyword+"%"};
			}
		}
		sql += " order by "+COL_IS_HOT+" desc,"+COL_TAG+","+COL_JIANPIN;
		Log.e(TAG, sql);
		// args stays null when there is no keyword, which matches SQL that then has no
		// placeholders.
		Cursor cursor = db.rawQuery(sql,args);
		ArrayList<CityInfo> clocks = new ArrayList<CityInfo>();
		while(cursor.moveToNext()){
			CityInfo group = new CityInfo();
			group.cityId = cursor.getInt(cursor.getColumnIndex(cityId));
			group.cityName = cursor.getString(cursor.getColumnIndex(cityName));
			group.cityPinyin = cursor.getString(cursor.getColumnIndex(COL_PINYIN));
			group.isHot = cursor.getInt(cursor.getColumnIndex(COL_IS_HOT));
			group.regionCode = cursor.getInt(cursor.getColumnIndex(COL_REGION_CODE));
			group.tag = cursor.getString(cursor.getColumnIndex(COL_TAG));
			group.ptag = cursor.getString(cursor.getColumnIndex(COL_PTAG));
			clocks.add(group);
		}
		cursor.close();
		return clocks;
	}
	
	/**
	 * 查询所有城市
	 * @param keyword
	 * @param account
	 * @return
	 */
	public ArrayList<CityInfo> getCities1(String keyword,Integer account){
		
		// Same columns, keyword filter and ordering as getCities, but over all cities, followed
		// ones included; the account argument is not read. With no earlier condition, the keyword
		// filter opens with where instead of and.
		String sql = "select " + cityId + "," + cityName + "," + COL_PINYIN + "," + COL_IS_HOT+","+COL_REGION_CODE+","+COL_TAG+","+COL_PTAG;
		sql += " from " + TABLE_CITY;
		String[] args = null;
		if(!TextUtils.isEmpty(keyword)){
			if(StrUtil.hasHZ(keyword)){
				sql += " where "+cityName+" like ?";
				args = new String[]{keyword+"%"};
			}else{
				sql += " where ("+COL_PINYIN+" like ? or "+COL_JIANPIN+" like ?)";
				args = new String[]{keyword+"%", keyword+"%"};
			}
		}
		sql += " order by "+COL_IS_HOT+" desc,"+COL_TAG+","+COL_JIANPIN;
		Log.e(TAG, sql);
		Cursor cursor = db.rawQuery(sql,args);
		ArrayList<CityInfo> clocks = new ArrayList<CityInfo>();
		while(cursor.moveToNext()){
			CityInfo group = new CityInfo();
			group.cityId = cursor.getInt(cursor.getColumnIndex(cityId));
			group.cityName = cursor.getString(cursor.getColumnIndex(cityName));
			group.cityPinyin = cursor.getString(cursor.getColumnIndex(COL_PINYIN));
			group.isHot = cursor.getInt(cursor.getColumnIndex(COL_IS_HOT));
			group.regionCode = cursor.getInt(cursor.getColumnIndex(COL_REGION_CODE));
			group.tag = cursor.getString(cursor.getColumnIndex(COL_TAG));
			group.ptag = cursor.getString(cursor.getColumnIndex(COL_PTAG));
			clocks.add(group);
		}
		cursor.close();
		return clocks;
	}

	
	/**
	 * Looks up one city by alias_code and fills at most the first row. With no match it returns an
	 * empty CityInfo rather than null; regionCode and ptag are never read here.
	 */
	private CityInfo getCity(int cityid){
		String sql = "select " + cityId + "," + cityName + "," + COL_PINYIN + "," + COL_IS_HOT+","+COL_TAG;
		sql += " from " + TABLE_CITY;
		sql += " where "+cityId+"="+cityid;
		LOG.D(TAG, sql);
		CityInfo group = new CityInfo();
		Cursor cursor = db.rawQuery(sql,null);
		if(cursor.moveToNext()){
			group.cityId = cursor.getInt(cursor.getColumnIndex(cityId));
			group.cityName = cursor.getString(cursor.getColumnIndex(cityName));
			group.cityPinyin = cursor.getString(cursor.getColumnIndex(COL_PINYIN));
			group.isHot = cursor.getInt(cursor.getColumnIndex(COL_IS_HOT));
			group.tag = cursor.getString(cursor.getColumnIndex(COL_TAG));
		}
		cursor.close();
		return group;
	}

	
	/**
	 * Maps a region_code to its alias_code using the first matching row. With no match, the result
	 * is whatever cityId a new CityInfo holds.
	 */
	public int getCityId(int region_code){
		String sql = "select " + cityId;
		sql += " from " + TABLE_CITY;
		sql += " where "+COL_REGION_CODE+"="+region_code;
		LOG.D(TAG, sql);
		CityInfo group = new CityInfo();
		Cursor cursor = db.rawQuery(sql,null);
		if(cursor.moveToNext()){
			group.cityId = cursor.getInt(cursor.getColumnIndex(cityId));
		}
		cursor.close();
		return group.cityId;
	}
	
	/**
	 * 我的所有城市
	 * @param account
	 * @return
	 */
	public ArrayList<CityInfo> getMyCities(Integer account){
		// Joins follow rows to their cities for one account and sorts by ordertype, the position
		// that sortMyCities writes. The query uses select * because deviceNo comes from the follow
		// table while the other fields come from t_city. Each result is marked isMy = 1.
		StringBuffer buf = new StringBuffer();
		buf.append("select * from ").append(TABLE_R_CITY_ACCOUNT).append(" a,").append(TABLE_CITY)
		.append(" b where a.").append(COL_CITY).append("=b.").append(cityId)
		.append(" and a.").append(COL_ACCOUNT);
		if(account==null){
			buf.append("=").append(-1);
		}else{
			buf.append("=").append(account);
		}
		buf.append(" order by ").append(COL_ORDER);
		String sql = buf.toString();
		LOG.D(TAG, sql);
		Cursor cursor = db.rawQuery(sql,null);
		ArrayList<CityInfo> clocks = new ArrayList<CityInfo>();
		while(cursor.moveToNext()){
			CityInfo group = new CityInfo();
			group.cityId = cursor.getInt(cursor.getColumnIndex(cityId));
			group.cityName = cursor.getString(cursor.getColumnIndex(cityName));
			group.cityPinyin = cursor.getString(cursor.getColumnIndex(COL_PINYIN));
			group.isHot = cursor.getInt(cursor.getColumnIndex(COL_IS_HOT));
			group.regionCode = cursor.getInt(cursor.getColumnIndex(COL_REGION_CODE));
			group.tag = cursor.getString(cursor.getColumnIndex(COL_TAG));
			group.ptag = cursor.getString(cursor.getColumnIndex(COL_PTAG));
			group.isMy = 1;
			group.deviceNo = cursor.getString(cursor.getColumnIndex(COL_DEVICENO));
			clocks.add(group);
		}
		cursor.close();
		return clocks;
	}

	/**
	 * 关注某一城市
	 * @param cityid
	 * @param account
	 */
	public void focusCity(int cityid,Integer account,int index) throws Exception{
		// Allows at most 13 distinct cities per account. With 13 already followed, getCount is 13
		// and the insert is refused with an exception; with 12, the 13th city is added.
		final int MAX_FOCUS_CITY = 13;
		StringBuffer buf = new StringBuffer();
		buf.append("select distinct ").append(COL_CITY).append(" from ").append(TABLE_R_CITY_ACCOUNT)
		.append(" where ").append(COL_ACCOUNT);
		if(account==null){
			buf.append("=").append(-1);
		}else{
			buf.append("=").append(account);
		}
		String qSql = buf.toString();
		Log.d(TAG, qSql);
		Cursor cursor = db.rawQuery(qSql,null);
		// The count cursor is closed before the limit check.
		int focusCount = cursor.getCount();
		cursor.close();
		if(focusCount>=MAX_FOCUS_CITY){
			throw new Exception("关注城市不能多于"+MAX_FOCUS_CITY+"个!");
		}
		
		StringBuffer buf1 = new StringBuffer();
		buf1.append("insert into ").append(TABLE_R_CITY_ACCOUNT)
		.append("(").append(COL_CITY).append(",").append(COL_ACCOUNT)
		.append(",").append(COL_CREATE_DATE).append(",").append(COL_ORDER)
		.append(") values (").append(cityid).append(",");
		if(account==null){
			buf1.append(-1);
		}else{
			buf1.append(account);
		}
		// create_date is epoch milliseconds at insert time, and ordertype takes the caller's index
		// as given. deviceNo is left unset here, unlike in sortMyCities.
		buf1.append(",").append(new Date().getTime());
		buf1.append(",").append(index).append(")");
		String sql = buf1.toString();
		Log.e(TAG, sql);
		// Insert failures, such as a duplicate follow if the table forbids it, are passed on to
		// the caller.
		try{
		db.execSQL(sql);
		}catch(Exception e){
			throw e;
			
		}
	}
	
	/**
	 * 插入最新消息
	 * @throws Exception
	 */
	public void insertNews(String title,String content,String msgid,String date) throws Exception{
		
		try{
		// Values are bound as parameters, so quotes in the title or content need no escaping. A
		// failure is printed and rethrown to the caller.
		db.execSQL("INSERT INTO news_center(new_title,new_content,new_msgid,new_date) Values (?,?,?,?);",
				new Object[]{title, content, msgid, date});
		}catch(Exception e){
			e.printStackTrace();
			throw e;
		}
	}
	
	/**
	 * 选择最新消息
	 */
	public  ArrayList<NewsInfo> selectNews(){
		
		// No order by is given, so messages come back in whatever order SQLite returns them.
		Cursor cursor = db.rawQuery("select * from news_center",null);
		ArrayList<NewsInfo> clocks = new ArrayList<NewsInfo>();
		while(cursor.moveToNext()){
			NewsInfo group = new NewsInfo();
			group.setTitle(cursor.getString(cursor.getColumnIndex("new_title")));
			group.setContent(cursor.getString(cursor.getColumnIndex("new_content")));
			group.setMsgid(cursor.getString(cursor.getColumnIndex("new_msgid")));
			group.setDate(cursor.getString(cursor.getColumnIndex("new_date")));
			clocks.add(group);
		}
		cursor.close();
		return clocks;
	}
	
	/**
	 * 删除最新消息
	 * @throws Exception
	 */
	public  void deleNews() throws Exception{
		
		try{
		// Clears every stored message, whatever its msgid.
		db.execSQL("delete from news_center");
		}catch(Exception e){
			e.printStackTrace();
			throw e;
		}
	}
	
	/**
	 * 取消关注
	 * @param cityid
	 * @param account
	 */
	public void unFocusCity(int cityid,Integer account){
		// Removes the follow rows for this city and account; a city that is not followed simply
		// deletes nothing.
		StringBuffer buf = new StringBuffer();
		buf.append("delete from ").append(TABLE_R_CITY_ACCOUNT).append(" where ")
		.append(COL_CITY).append("=").append(cityid)
		.append(" and ").append(COL_ACCOUNT);
		if(account==null){
			buf.append("=").append(-1);
		}else{
			buf.append("=").append(account);
		}
		String sql = buf.toString();
		Log.d(TAG, sql);
		db.execSQL(sql);
	}
	
	public CityInfo getCityLatLon(int cityid){
		// Coordinates live in a separate table keyed by the same alias_code. lat and lon are read
		// as strings and stay unset when the city has no row.
		String sql = "select " + cityId + "," + COL_CITY_LAT + "," + COL_CITY_LON;
		sql += " from " + TABLE_CITY_LAT_LON;
		sql += " where "+cityId+"="+cityid;
		LOG.D(TAG, sql);
		CityInfo group = new CityInfo();
		Cursor cursor = db.rawQuery(sql,null);
		if(cursor.moveToNext()){
			group.cityId = cursor.getInt(cursor.getColumnIndex(cityId));
			group.setLat(cursor.getString(cursor.getColumnIndex(COL_CITY_LAT)));
			group.setLon(cursor.getString(cursor.getColumnIndex(COL_CITY_LON)));
		}
		cursor.close();
		return group;
	}

	/**
	 * 排序我的城市
	 * @param cities
	 * @param account
	 */
	public void sortMyCities(List<CityInfo> cities,Integer account){
		// Rewrites the account's follow list so that it matches the given list order. List
		// position i is stored as ordertype i+1, so three cities get 1, 2 and 3, which getMyCities
		// then sorts by.
		StringBuffer buf = new StringBuffer();
		buf.append("delete from ").append(TABLE_R_CITY_ACCOUNT).append(" where ")
		.append(COL_ACCOUNT);
		if(account==null){
			buf.append("=").append(-1);
		}else{
			buf.append("=").append(account);
		}
		String sql = buf.toString();
		Log.d(TAG, sql);
		// Every row is deleted before any insert inside one transaction, so a failed insert below
		// rolls the whole re-order back.
		db.beginTransaction();
		try{
		db.execSQL(sql);
		for(int i=0;i<cities.size();i++){
			CityInfo cityInfo = cities.get(i);
			
			buf = new StringBuffer();
			buf.append("insert into ").append(TABLE_R_CITY_ACCOUNT)
			.append("(").append(COL_CITY).append(",").append(COL_ACCOUNT)
			.append(",").append(COL_CREATE_DATE).append(",").append(COL_ORDER)
			.append(",").append(COL_DEVICENO)
			.append(") values (").append(cityInfo.cityId).append(",");
			if(account==null){
				buf.append(-1);
			}else{
				buf.append(account);
			}
			buf.append(",").append(new Date().getTime());
			buf.append(",").append(i+1).append(",");
			// When deviceNo is present it is bound as the only parameter. Otherwise the SQL holds
			// a literal null, and the empty bind array matches the absence of placeholders.
			Object[] bindArgs = new Object[0];
			if(cityInfo.deviceNo!=null){
				buf.append("?");
				bindArgs = new Object[]{cityInfo.deviceNo};
			}else{
				buf.append("null");
			}
			buf.append(")");
			sql = buf.toString();
			Log.d(TAG, sql);
			try{
			db.execSQL(sql, bindArgs);
			}catch(Exception e){
				return;
				
			}
		}
		// This is reached only when every insert has succeeded. An empty list still commits the
		// delete, which leaves the account with no followed cities.
		db.setTransactionSuccessful();
		}finally{
			db.endTransaction();
		}
	}
	
	
}
