/*
 * Converts between Date and strings using a minute-precision "yyyy-MM-dd HH:mm" default format,
 * and turns a past time into a relative label. Each method builds its own SimpleDateFormat, so no
 * formatter is shared between calls.
 */
package com.hc.qingcaohe.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
	/**
	 * 字符串转换到时间格式，解析失败时返回当前时间
	 * @param dateString 需要转换的字符串
	 * @param formatType 格式化的类型
	 * @return Date       返回转换后的时间
	 */
	public static Date strToDate(String dateString,String formatType){
		Date result=new Date();
		DateFormat formater = new SimpleDateFormat(formatType);
		try {
			result = formater.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}
	public static String DateToStr(Date date){ 
	//用"yyyy-MM-dd HH:mm"(写成YYYY-MM-DD HH:MM:SS有bug!!!)的格式，换成其他的格式出错率大
	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm"); 
	return format.format(date);
	}
	public static Date strToDate(String dateString){
	        return strToDate(dateString,"yyyy-MM-dd HH:mm");
	}
	 /** * 获取当前日期字符串 * @return */ 
	 public static String getNowDateString(){
		 SimpleDateFormat df   =   new   SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
		 return	df.format(new Date());
	 }
	 
	 /**
	  * Parsing here uses "yyyy年MM月dd日 HH:mm", not the default format; if parsing fails, strToDate
	  * returns now and the label is "刚刚". The largest whole unit wins: a time 90 minutes ago gives
	  * days 0 and hours 1, so "1小时前". A future time gives negative values and also ends at "刚刚".
	  */
	 public static String getDateSub(String timeStartStr){
		// 当前时间
		Date date1 = new Date(); 
		// 第二个时间
		Date date2 = strToDate(timeStartStr, "yyyy年MM月dd日 HH:mm"); 
		long diff = date1.getTime() - date2.getTime(); 
		long days = diff / (1000 * 60 * 60 * 24); 
		if(days > 0)
			return days+"天前";
		long hours = diff/(1000 * 60 * 60); 
		if(hours > 0)
		    return hours+"小时前";
		long minutes = diff/(1000* 60);
		if(minutes > 0)
			return minutes+"分钟前";
		return "刚刚";
	 }
	 
	 
	 
	 
}
