/*
 * Collects stateless static helpers: blank checks and URL encoding of strings, a broadcast-address
 * calculation, relative "today/yesterday" time labels, two small modular-exponentiation ciphers,
 * and lookups that turn server codes and weather or AQI text into Chinese labels or Android
 * drawable IDs. The address calculation runs execCalc, then intTOstr on each octet, then parseIp,
 * which calls strToint. encode and decode share modEPro, and encrypt and decrypt go through
 * encryptChar and decryptChar into modChar. getAQIText and getAQILeftIcon both bucket their input
 * with getAQILevel first. All keys and moduli are constants, so callers need no setup or call
 * order.
 */
package com.hc.qingcaohe.utils;

import com.hc.qingcaohe.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StrUtil {
	public static boolean isEncrypt = true;

	/**
	 * 判断字符串是否为空
	 */
	public static boolean isEmpty(String str) {
		// Trimming first means "", "   ", "null" and " null " all count as empty, so text holding
		// the word null from a server is treated like a missing value.
		return (str == null || "".equals(str.trim()) || "null".equals(str
				.trim()));
	}

	/**
	 * URLEncode
	 */
	public static String URLEncode(String str) {
		// If UTF-8 is reported unsupported, the exception is swallowed and the input comes back
		// unencoded.
		try {
			str = URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return str;
	}

	/**
	 * Decodes a page's share text: a stray % and a + stay as they are, not refused or made a
	 * space.
	 */
	public static String decodeShareText(String str) {
		// The regex rewrites any % not followed by two hex digits to %25, and + becomes %2B, so
		// decoding restores them as literals. For example "50%+a" becomes "50%25%2Ba" and decodes
		// back to "50%+a". The one-argument decode uses the platform default charset.
		return URLDecoder.decode(str.replaceAll("%(?![0-9a-fA-F]{2})", "%25").replace("+", "%2B"));
	}

	/**
	 * URLDecode
	 */
	public static String URLDecode(String str) {
		try {
			str = URLDecoder.decode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return str;
	}

	/**
	 * 获取图片名称
	 */
	public static String getImgName(String url) {
		String name = "";
		// split drops trailing empty strings, so "a/b/" yields "b". "/" yields an empty array,
		// which the length check turns into "".
		String[] ss = url.split("/");
		if (ss.length > 0) {
			name = ss[ss.length - 1];
		}
		return name;
	}

	/**
	 * 网段计算
	 * */
	public static String execCalc(String netmask, String netaddr) {
		String[] tm = netmask.split("\\.");
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < tm.length; i++) {
			// The complement of an octet from 0 to 255 is negative, for example ~255 is -256 and
			// ~0 is -1. Every value passed on is therefore negative.
			tm[i] = String.valueOf(~Integer.parseInt(tm[i]));
		}

		String[] tm2 = netaddr.split("\\.");
		for (int i = 0; i < tm.length; i++) {
			// ORing with a negative complement keeps the high bits set: 192 | -256 gives -64 and
			// 10 | -1 gives -1. Only the low 8 bits matter later.
			tm[i] = String.valueOf(Integer.parseInt(tm2[i])
					| Integer.parseInt(tm[i]));
		}
		for (int i = 0; i < tm.length; i++) {
			sb.append(intTOstr(tm[i]));
			sb.append(".");
		}
		// Removes the trailing dot left by the loop.
		sb.deleteCharAt(sb.length() - 1);
		return parseIp(sb.toString());
	}

	/**
	 * 网段计算 intTOstr
	 * */
	private static String intTOstr(String num) {
		return intTOstr(Integer.parseInt(num));
	}

	/**
	 * intTOstr ------ 私有
	 * */
	private static String intTOstr(int num) {
		// Short binary strings are left-padded to 8 digits. A negative value gives 32 digits, so c
		// turns negative and only the last 8 bits are kept. For example -64 becomes "11000000".
		String tm = Integer.toBinaryString(num);
		int c = 8 - tm.length();
		for (int i = 0; i < c; i++) {
			tm = "0" + tm;
		}
		if (c < 0) {
			tm = tm.substring(24, 32);
		}
		return tm;
	}

	/**
	 * 网段计算 parseIp
	 * */
	private static String parseIp(String fbg) {
		// Turns each 8-digit binary group back into a decimal octet, so "11000000" gives 192.
		String[] tm = fbg.split("\\.");
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < tm.length; i++) {
			sb.append(strToint(tm[i]));
			sb.append(".");
		}
		sb.deleteCharAt(sb.length() - 1);
		return sb.toString();
	}

	/**
	 * strToint ---- 私有
	 * */
	private static int strToint(String str) {
		int total = 0;
		int top = str.length();
		for (int i = 0; i < str.length(); i++) {
			String h = String.valueOf(str.charAt(i));
			// Each digit is weighted by a power of two that counts down from the leftmost
			// position, so "101" gives 4 + 0 + 1 = 5. Any character other than 0 or 1 still goes
			// through Integer.parseInt.
			total += (int) Math.pow(2, --top) * Integer.parseInt(h);
		}
		return total;
	}

	public static String intToIp(int i) {

		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
				+ "." + (i >> 24 & 0xFF);
	}

	/**
	 * 获取格式化日期
	 * */
	public static String getFormatDateStr(Date date, String format) {
		// A new formatter is built on each call, so no SimpleDateFormat instance is shared between
		// threads.
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(date);
	}

	/**
	 * 获取格式化日期
	 * */
	public static String getDateStr(String dateStr) {
		String ret = "";
		String todySDF = "今天 HH:mm";
		String yesterDaySDF = "昨天 HH:mm";
		String otherSDF = "M月d日 HH:mm";

		Date date = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			// On a parse failure the stack trace is printed, date stays null and the method
			// returns "".
			date = sdf.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (date != null) {

			Calendar dateCalendar = Calendar.getInstance();
			dateCalendar.setTime(date);

			Date now = new Date();
			Calendar targetCalendar = Calendar.getInstance();
			targetCalendar.setTime(now);
			// targetCalendar is moved to midnight today. Times strictly after it, future ones
			// included, get the today format.
			targetCalendar.set(Calendar.HOUR_OF_DAY, 0);
			targetCalendar.set(Calendar.MINUTE, 0);
			targetCalendar.set(Calendar.SECOND, 0);
			targetCalendar.set(Calendar.MILLISECOND, 0);

			if (dateCalendar.after(targetCalendar)) {
				SimpleDateFormat sdf1 = new SimpleDateFormat(todySDF);
				ret = sdf1.format(date);
			} else {
				// Moving back one day makes the second test match times after midnight yesterday.
				// Because after() is strict, a time of exactly 00:00:00 today falls into the
				// yesterday branch, and exactly midnight yesterday gets the month/day format.
				targetCalendar.add(Calendar.DATE, -1);
				if (dateCalendar.after(targetCalendar)) {
					SimpleDateFormat sdf1 = new SimpleDateFormat(yesterDaySDF);
					ret = sdf1.format(date);
				} else {
					SimpleDateFormat sdf1 = new SimpleDateFormat(otherSDF);
					ret = sdf1.format(date);
				}
			}
		}
		return ret;
	}

	public static int unsignedByteToInt(byte b) {
		// Masking drops sign extension, so byte -1 becomes 255.
		return (int) b & 0xFF;
	}

	/**
	 * 模运算乘法 x^b mod c
	 * */
	private static byte modEPro(int x, int b, int c) {
		// Multiplies b times and reduces after each step, so r stays below c and the product fits
		// in an int. For example x=2, b=5, c=195 gives 32.
		int r = 1;
		for (int i = 0; i < b; i++) {
			r = (r * x) % c;
		}
		// Results from 128 to 194 become negative bytes here, which is why decode widens each byte
		// with unsignedByteToInt before exponentiating.
		return (byte) r;
	}

	/**
	 * 加密
	 * */
	public static byte[] encode(String data) {
		// getBytes uses the platform default charset, and each signed byte is exponentiated in
		// place in the new array.
		byte[] bs = data.getBytes();
		for (int i = 0; i < bs.length; i++) {
			bs[i] = modEPro(bs[i], KEY_E, KEY_N);
		}
		return bs;
	}

	/**
	 * 解密
	 * */
	public static String decode(byte[] bs) {
		// The input array is overwritten in place, so a caller who reuses it sees the changed
		// bytes.
		for (int i = 0; i < bs.length; i++) {
			bs[i] = modEPro(unsignedByteToInt(bs[i]), KEY_D, KEY_N);
		}
		return new String(bs);
	}

	/**
	 * Exponent and modulus for encryptChar and decryptChar. They are char only so modChar can take
	 * them as char parameters.
	 */
	private static final char KEY_CHAR_E = 5;
	private static final char KEY_CHAR_D = (char) 101;
	private static final char KEY_CHAR_N = (char) 195;

	/**
	 * 加密字符串
	 * */
	public static String encrypt(String src) {
		// Each char is mapped on its own, so the output has the same length as the input and every
		// output char lies from 0 to 194.
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < src.length(); i++) {
			char c = src.charAt(i);
			buf.append(encryptChar(c));
		}
		return buf.toString();
	}

	/**
	 * 解密字符串
	 * */
	public static String decrypt(String src) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < src.length(); i++) {
			char c = src.charAt(i);

			buf.append(decryptChar(c));
		}
		return buf.toString();
	}

	/**
	 * 加密字符
	 * */
	public static char encryptChar(char x) {
		return modChar(x, KEY_CHAR_E, KEY_CHAR_N);
	}

	/**
	 * 解密字符
	 * */
	public static char decryptChar(char x) {
		return modChar(x, KEY_CHAR_D, KEY_CHAR_N);
	}

	/**
	 * x^b mod c
	 * */
	private static char modChar(char x, char b, char c) {
		int r = 1;
		// x can be up to 65535 and r stays below c, so r * x stays well within int range.
		for (char i = 0; i < b; i++) {
			r = (r * x) % c;
		}
		return (char) r;
	}

	/**
	 * 返回错误信息
	 */
	public static String getErrMsg(String code) {
		String ret = "";
		// A non-numeric code leaves errcode at 0, which has no case, so the result is "" just as
		// for empty input and unknown codes.
		if (!StrUtil.isEmpty(code)) {
			int errcode = 0;
			try {
				errcode = Integer.parseInt(code);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			switch (errcode) {
			case 1:
				ret = "帐号不存在";
				break;
			case 2:
				ret = "认证失败";
				break;
			case 3:
				ret = "帐号已存在";
				break;
			case 4:
				ret = "会话超时";
				break;
			case 5:
				ret = "用户未登录,请先登录";
				break;
			case 7:
				ret = "活动已经关闭";
				break;
			case 8:
				ret = "重复赞";
				break;
			case 9:
				ret = "数据为空";
				break;
			case 94:
				ret = "手机验证码过期";
				break;
			case 95:
				ret = "验证码错误";
				break;
			case 96:
				ret = "请求参数错误";
				break;
			case 97:
				ret = "系统忙";
				break;
			case 98:
				ret = "非法请求命令";
				break;
			case 99:
				ret = "系统错误";
				break;
			}
		}
		return ret;
	}

	/**
	 * 得到综合质量
	 */
	public static String getzhzs_x(String zhzs) {
		// zhzs must not be null, since equals is called on it. Any grade outside the five listed
		// gives "". Both 差 and 劣 share one message.
		return zhzs.equals("优") ? "环境质量很好!" : zhzs.equals("良") ? "环境质量良好!"
				: zhzs.equals("中") ? "有待改进!" : zhzs.equals("差") ? "急需改进!"
						: zhzs.equals("劣") ? "急需改进!" : "";
	}

	public static String getActState(int status, int state) {
		String s = "";
		// State only matters when status is 1. Other status values are labelled alone, and
		// unlisted combinations give "".
		if (status == 1) {
			switch (state) {
			case 2:
				s = "活动结束";
				break;
			case 3:
				s = "报名中";
				break;
			case 4:
				s = "报名结束";
				break;
			case 5:
				s = "无需报名";
				break;
			}
		} else {
			switch (status) {
			case 0:
				s = "未提交审核";
				break;
			case 2:
				s = "未审核";
				break;
			case 3:
				s = "已下线";
				break;
			}
		}
		return s;
	}

	public static String getActState(int status) {
		String s = "";
		switch (status) {
		case 0:
			// This overload labels status 0 to 3 differently from the two-argument form. Any other
			// value gives "".
			s = "审核未通过";
			break;
		case 1:
			s = "已上架";
			break;
		case 2:
			s = "审核中";
			break;
		case 3:
			s = "已下架";
			break;
		}
		return s;
	}

	public static String getEnvState(int state) {
		String s = "";
		switch (state) {
		case 0:
			s = "未处理";
			break;
		case 1:
			s = "处理完毕";
			break;
		case 2:
			s = "处理中";
			break;
		}
		return s;
	}

	/**
	 * 判断是否含有汉字
	 */
	public static boolean hasHZ(String str) {
		// find() matches a character from the U+4E00 to U+9FA5 range anywhere in the string, not
		// the whole string.
		String regEx = "[\\u4e00-\\u9fa5]"; // 汉字编码区间
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.find();
	}

	/**
	 * 得到aqi 等级
	 */
	public static int getAQILevel(int aqi) {
		// Each bound is exclusive: 50 is level 0, 51 is level 1, 150 is level 2 and 151 is level
		// 3. Zero and negative values fall to level 0.
		return aqi > 300 ? 5 : aqi > 200 ? 4 : aqi > 150 ? 3 : aqi > 100 ? 2
				: aqi > 50 ? 1 : 0;
	}

	/**
	 * 得到aqi text
	 */
	public static String getAQIText(int aqi) {
		// Reuses the same bands as getAQILeftIcon, so text and icon always agree for one value.
		int level = getAQILevel(aqi);
		String s;
		switch (level) {
		case 1:
			s = "良";
			break;
		case 2:
			s = "轻度";
			break;
		case 3:
			s = "中度";
			break;
		case 4:
			s = "重度";
			break;
		case 5:
			s = "严重";
			break;

		default:
			s = "优";
			break;
		}
		return s;
	}

	/**
	 * 得到aqi left
	 */
	public static int getAQILeftIcon(int aqi) {
		int level = getAQILevel(aqi);
		int i;
		switch (level) {
		case 1:
			i = R.drawable.yz1;
			break;
		case 2:
			i = R.drawable.yz2;
			break;
		case 3:
			i = R.drawable.yz3;
			break;
		case 4:
			i = R.drawable.yz4;
			break;
		case 5:
			i = R.drawable.yz5;
			break;

		default:
			i = R.drawable.yz0;
			break;
		}
		return i;
	}

	// 得到背景图片
	public static int getWbg(String weather) {
		// The first matching keyword wins, so order decides mixed text. "雷阵雨" matches 雷 before 雨,
		// and "雨夹雪" matches 雪. Text with no keyword falls back to the qing image. getfbg and
		// gettbg use the same order with other image suffixes.
		return weather.contains("霾") ? R.drawable.wbg_mai_b
				: weather.contains("雪") ? R.drawable.wbg_xue_b : weather
						.contains("雾") ? R.drawable.wbg_wu_b : weather
						.contains("雷") ? R.drawable.wbg_lei_b : weather
						.contains("雨") ? R.drawable.wbg_yu_b : weather
						.contains("多云") ? R.drawable.wbg_duoyun_b : weather
						.contains("阴") ? R.drawable.wbg_yin_b
						: R.drawable.wbg_qing_b;
	}

	// 得到背景图片
	public static int getfbg(String weather) {
		return weather.contains("霾") ? R.drawable.wbg_mai_f
				: weather.contains("雪") ? R.drawable.wbg_xue_f : weather
						.contains("雾") ? R.drawable.wbg_wu_f : weather
						.contains("雷") ? R.drawable.wbg_lei_f : weather
						.contains("雨") ? R.drawable.wbg_yu_f : weather
						.contains("多云") ? R.drawable.wbg_duoyun_f : weather
						.contains("阴") ? R.drawable.wbg_yin_f
						: R.drawable.wbg_qing_f;
	}

	// 得到背景图片
	public static int gettbg(String weather) {
		return weather.contains("霾") ? R.drawable.wbg_mai_t
				: weather.contains("雪") ? R.drawable.wbg_xue_t : weather
						.contains("雾") ? R.drawable.wbg_wu_t : weather
						.contains("雷") ? R.drawable.wbg_lei_t : weather
						.contains("雨") ? R.drawable.wbg_yu_t : weather
						.contains("多云") ? R.drawable.wbg_duoyun_t : weather
						.contains("阴") ? R.drawable.wbg_yin_t
						: R.drawable.wbg_qing_t;
	}

	// 得到城市天空气图片
	public static int cityaqi(String weather) {
		// Same mapping as gettkqt. Text matching no keyword, including 严重, gives kqt5.
		return weather.contains("优") ? R.drawable.kqt0 : weather.contains("良") ? R.drawable.kqt1
				: weather.contains("轻度") ? R.drawable.kqt2 : weather
						.contains("中度") ? R.drawable.kqt3 : weather
						.contains("重度") ? R.drawable.kqt4 : weather
						.contains("严重") ? R.drawable.kqt5 : R.drawable.kqt5;

	}

	// 得到天空气图片
	public static int gettkqt(String weather) {
		return weather.contains("优") ? R.drawable.kqt0 : weather.contains("良") ? R.drawable.kqt1
				: weather.contains("轻度") ? R.drawable.kqt2 : weather
						.contains("中度") ? R.drawable.kqt3 : weather
						.contains("重度") ? R.drawable.kqt4 : weather
						.contains("严重") ? R.drawable.kqt5 : R.drawable.kqt5;

	}

	// 得到最高气温
	public static String getWD_H(String temp) {
		// The character just before "~" is dropped, which suits a unit after the first number:
		// "25℃~18℃" gives "25°". Without a "~", begin is -1 and substring throws.
		int begin = temp.indexOf("~");
		return temp.substring(0, begin - 1) + "°";
	}

	// 得到最低气温
	public static String getWD_D(String temp) {
		int begin = temp.indexOf("~");
		// The last character is dropped: "25℃~18℃" gives "18°".
		return temp.substring(begin + 1, temp.length() - 1) + "°";
	}

	// 得到图标
	public static int getWIcon(String weather) {
		// More specific phrases are tested before the keywords they contain. 特大暴雨 comes before 大暴雨
		// and 暴雨, and 雨夹雪 comes before 雪. 雷 is tested before 雹, so text containing both gets the
		// thunder icon. Unmatched text gets the duoyun icon.
		return weather.contains("霾") ? R.drawable.w_mai
				: weather.contains("暴雪") ? R.drawable.w_baoxue
				: weather.contains("大雪") ? R.drawable.w_daxue
				: weather.contains("中雪") ? R.drawable.w_zhongxue
				: weather.contains("阵雪") ? R.drawable.w_zhenxue
				: weather.contains("雨夹雪") ? R.drawable.w_yujiaxue
				: weather.contains("雪") ? R.drawable.w_xiaoxue
				: weather.contains("雾") ? R.drawable.w_wu
				: weather.contains("雷") ? R.drawable.w_leizhenyu
				: weather.contains("雹") ? R.drawable.w_leiyubingbao
				: weather.contains("特大暴雨") ? R.drawable.w_tedabaoyu
				: weather.contains("大暴雨") ? R.drawable.w_dabaoyu
				: weather.contains("暴雨") ? R.drawable.w_baoyu
				: weather.contains("大雨") ? R.drawable.w_dayu
				: weather.contains("中雨") ? R.drawable.w_zhongyu
				: weather.contains("冻雨") ? R.drawable.w_dongyu
				: weather.contains("阵雨") ? R.drawable.w_zhenyu
				: weather.contains("雨") ? R.drawable.w_xiaoyu
				: weather.contains("浮尘") ? R.drawable.w_fuchen
				: weather.contains("沙尘暴") ? R.drawable.w_shachenbao
				: weather.contains("扬沙") ? R.drawable.w_yangsha
				: weather.contains("多云") ? R.drawable.w_duoyun
				: weather.contains("阴") ? R.drawable.w_yin
				: weather.contains("晴") ? R.drawable.w_qing
				// 中间可加入更多判断，若天气文件存在则加入到这里
				: R.drawable.w_duoyun;
	}

	// 得到风向
	public static int getWse(String weather) {
		// 复合风向放前面
		return weather.contains("东北") ? R.drawable.dongbei
				: weather.contains("东南") ? R.drawable.dongnan
				: weather.contains("西南") ? R.drawable.xinan
				: weather.contains("西北") ? R.drawable.xibei
				: weather.contains("北") ? R.drawable.bei
				: weather.contains("东") ? R.drawable.dong
				: weather.contains("南") ? R.drawable.wind
				: weather.contains("西") ? R.drawable.xi
				: R.drawable.wufeng;
	}

	// 得到图片
	public static int getImg(String weather) {
		// Matches substrings, not whole codes, so "1505" contains "05" and gives icx_5 before "15"
		// is tested. Anything else gives icon_my_tower1.
		return weather.contains("05") ? R.drawable.icx_5
				: weather.contains("15") ? R.drawable.icx_4
						: weather.contains("14") ? R.drawable.icx_3
								: weather.contains("09") ? R.drawable.icx_1
										: weather.contains("07") ? R.drawable.icx_2
												: R.drawable.icon_my_tower1;
	}

	// 得到动态类型
	public static String getDyncText(int type) {
		String s;
		switch (type) {
		case 6:
			s = "发表了动态";
			break;
		case 7:
			s = "发布了活动";
			break;
		case 8:
			s = "发表了文章";
			break;
		case 9:
			s = "参加了活动";
			break;
		default:
			s = "";
			break;
		}
		return s;
	}

	// 得到颜色图片
	public static int getcol(int color) {
		// Color 4 and any other unlisted value keep this default.
		int i = R.drawable.wcw_col_4;
		switch (color) {
		case 1:
			i = R.drawable.wcw_col_1;
			break;
		case 2:
			i = R.drawable.wcw_col_2;
			break;
		case 3:
			i = R.drawable.wcw_col_3;
			break;
		default:
			break;
		}
		return i;
	}

	/**
	 * 根据weather和color得到不同图片
	 */
	public static int getwcw(int weather, int color) {
		// i serves only weather 11 with colors 3 or 4. Any weather outside 1 to 16, or a color
		// without a case in its branch, falls through to icon_msgtype_yj.
		int i = R.drawable.sd_1;
		if (weather == 1) {
			switch (color) {
			case 1:
				// In most branches color 1 maps to the highest suffix and color 4 to _1. Weather
				// 13, 14 and 15 reuse some images across colors.
				return R.drawable.tf_4;

			case 2:
				return R.drawable.tf_3;

			case 3:
				return R.drawable.tf_2;

			case 4:
				return R.drawable.tf_1;

			}
		} else if (weather == 2) {
			switch (color) {
			case 1:
				return R.drawable.by_4;

			case 2:
				return R.drawable.by_3;

			case 3:
				return R.drawable.by_2;

			case 4:
				return R.drawable.by_1;
			}
		} else if (weather == 3) {
			switch (color) {
			case 1:
				return R.drawable.bx_4;

			case 2:
				return R.drawable.bx_3;

			case 3:
				return R.drawable.bx_2;

			case 4:
				return R.drawable.bx_1;

			}
		} else if (weather == 4) {
			switch (color) {
			case 1:
				return R.drawable.hc_4;

			case 2:
				return R.drawable.hc_3;

			case 3:
				return R.drawable.hc_2;

			case 4:
				return R.drawable.hc_1;

			}
		} else if (weather == 5) {
			switch (color) {
			case 1:
				return R.drawable.df_4;

			case 2:
				return R.drawable.df_3;

			case 3:
				return R.drawable.df_2;

			case 4:
				return R.drawable.df_1;
			}
		} else if (weather == 6) {
			switch (color) {
			case 2:
				return R.drawable.sb_3;

			case 3:
				return R.drawable.sb_2;

			case 4:
				return R.drawable.sb_1;
			}
		} else if (weather == 7) {
			switch (color) {
			case 2:
				return R.drawable.gw_3;

			case 3:
				return R.drawable.gw_2;

			case 4:
				return R.drawable.gw_1;
			}
		} else if (weather == 8) {
			switch (color) {
			case 3:
				return R.drawable.gh_2;

			case 4:
				return R.drawable.gh_1;

			}
		} else if (weather == 9) {
			switch (color) {
			case 1:
				return R.drawable.ld_4;

			case 2:
				return R.drawable.ld_3;

			case 3:
				return R.drawable.ld_2;

			case 4:
				return R.drawable.ld_1;

			}
		} else if (weather == 10) {
			switch (color) {
			case 3:
				return R.drawable.bb_2;

			case 4:
				return R.drawable.bb_1;
			}
		} else if (weather == 11) {
			switch (color) {
			case 1:
				return R.drawable.sd_3;

			case 2:
				return R.drawable.sd_2;

			case 3:
				return i;

			case 4:
				return i;
			}
		} else if (weather == 12) {
			switch (color) {
			case 2:
				return R.drawable.dw_3;

			case 3:
				return R.drawable.dw_2;

			case 4:
				return R.drawable.dw_1;
			}
		} else if (weather == 13) {
			switch (color) {
			case 1:
				return R.drawable.m_3;

			case 2:
				return R.drawable.m_3;

			case 3:
				return R.drawable.m_2;

			case 4:
				return R.drawable.m_1;
			}
		} else if (weather == 14) {
			switch (color) {
			case 1:
				return R.drawable.db_2;

			case 2:
				return R.drawable.db_3;

			case 3:
				return R.drawable.db_2;

			case 4:
				return R.drawable.db_1;
			}
		} else if (weather == 15) {
			switch (color) {
			case 1:
				return R.drawable.sh_1;

			case 2:
				return R.drawable.sh_3;

			case 3:
				return R.drawable.sh_2;

			case 4:
				return R.drawable.sh_1;
			}
		} else if (weather == 16) {
			switch (color) {
			case 1:
				return R.drawable.lf_4;

			case 2:
				return R.drawable.lf_3;

			case 3:
				return R.drawable.lf_2;

			case 4:
				return R.drawable.lf_1;

			}
		}

		return R.drawable.icon_msgtype_yj;
	}

	/**
	 * 检查字符串,为空返回""
	 */
	public static String checkStr(String s) {
		// Null, blank and literal "null" become "", so callers can display the result directly.
		return isEmpty(s) ? "" : s;
	}

	private final static int KEY_E = 5;// 公开密钥
	private final static int KEY_D = 101;// 私有密钥
	/**
	 * Shared modulus for encode and decode. Every value is reduced below 195 before the byte cast.
	 */
	private final static int KEY_N = 195;
}
