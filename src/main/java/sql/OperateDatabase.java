/*
 * Reads single columns from the city_name table through the provider's CONTENT_URI_CITY. Each
 * method runs one parameterized query, reads the first row, closes the cursor and returns null or
 * false when nothing suitable was found. The methods differ in how they match: exact equality,
 * prefix LIKE, or LIKE on the raw name. They also differ in whether they demand exactly one row or
 * take the first of several.
 */
package sql;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

/**
 * 对数据库表中，一些经常用到的操作，进行一层封装
 * 主要是对城市信息的查询
 */
public final class OperateDatabase {
	private static final String TAG = "OperateDatabase#";
	/**
	 * 通过城市的id获取城市所在的省
	 */
	public static String getProvinceById(Context context, String lid) {
		// Exact match on city_zipcode. A result comes back only when exactly one row matches, so a
		// missing or duplicated zipcode gives null.
		String city_province_result = null;
		ContentResolver resolver = context.getContentResolver();
		String[] columns = { "city_province" };

		Cursor cursor_city = resolver.query(HcProvider.CONTENT_URI_CITY,
				columns, "city_zipcode=?",
				new String[] { lid }, null);
		if (cursor_city != null && cursor_city.getCount() == 1) {
			cursor_city.moveToFirst();
			city_province_result = cursor_city.getString(0);
		}
		// Closed whether or not a row was read, and only after the string was copied out of it.
		if (cursor_city != null)
			cursor_city.close();
		return city_province_result;
	}

	/**
	 * ---------------- 表city_name的操作 ---------------- 
	 * 通过城市的 lid 获取城市名
	 */
	public static String getCityName(Context context, String lid) {
		ContentResolver resolver = context.getContentResolver();
		String city_name_result = null;
		String[] columns = { "city_name" };

		Cursor cursor_city = resolver.query(HcProvider.CONTENT_URI_CITY,
				columns, "city_zipcode LIKE ?",
				new String[] { lid + "%" }, null);
		if (cursor_city != null && cursor_city.getCount() >= 1) {
			cursor_city.moveToFirst();
			city_name_result = cursor_city.getString(0);
		}
		if (cursor_city != null)
			cursor_city.close();
		return city_name_result;
	}

	/**
	 * 根据城市名称，获取城市的id
	 */
	public static String getCityId(Context context, String city_name) {
		ContentResolver resolver = context.getContentResolver();
		String city_id_result = null;
		String[] columns = { "city_zipcode" };

		Cursor cursor_city = resolver.query(HcProvider.CONTENT_URI_CITY,
				columns, "city_name LIKE ?",
				new String[] { city_name + "%" }, null);
		if (cursor_city != null && cursor_city.getCount() >= 1) {
			cursor_city.moveToFirst();
			city_id_result = cursor_city.getString(0);
		}
		if (cursor_city != null)
			cursor_city.close();
		return city_id_result;
	}

	/**
	 * 查找此城市名是否属于知名城市
	 */
	public static boolean isFamous(Context context, String city_name) {
		boolean isFamousCity = false;		// 默认不属于知名城市

		ContentResolver resolver = context.getContentResolver();
		String[] columns = { "city_famous" };
		// LIKE without an appended "%" matches the whole name, but SQLite's LIKE ignores ASCII
		// case, and any % or _ in city_name acts as a wildcard.
		Cursor cursor_city = resolver.query(HcProvider.CONTENT_URI_CITY,
				columns, "city_name LIKE ?",
				new String[] { city_name }, null);
		if (cursor_city != null && cursor_city.getCount() == 1) {
			cursor_city.moveToFirst();
			// Only the stored value 1 counts as famous. Any other value, no row, or several rows
			// leave the default false.
			if (cursor_city.getInt(0) == 1)
				isFamousCity = true;
		}
		if (cursor_city != null)
			cursor_city.close();

		return isFamousCity;
	}

	/**
	 * 通过城市名查找该城市所在的省
	 */
	public static String getProvince(Context context, String city_name) {
		String city_province_result = null;
		ContentResolver resolver = context.getContentResolver();
		String[] columns = { "city_province" };

		// Same whole-name LIKE as isFamous, and it likewise requires exactly one row, so an
		// ambiguous name yields null.
		Cursor cursor_city = resolver.query(HcProvider.CONTENT_URI_CITY,
				columns, "city_name LIKE ?",
				new String[] { city_name }, null);
		if (cursor_city != null && cursor_city.getCount() == 1) {
			cursor_city.moveToFirst();
			city_province_result = cursor_city.getString(0);
		}
		if (cursor_city != null)
			cursor_city.close();
		return city_province_result;
	}

}
