package com.hc.qingcaohe.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Push helpers: the values the manifest names as meta-data, whether the push service is bound and
 * the push log, both kept in the preferences.
 */
public class PushUtils {
	private static final String PREFS = "push_utils";
	private static final String KEY_BIND = "bind_flag";
	private static final String KEY_LOG = "log_text";

	public static String logStringCache = "";

	/** The manifest's meta-data value for the key, or null. */
	public static String getMetaValue(Context context, String metaKey) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (ai.metaData != null) {
				return ai.metaData.getString(metaKey);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static boolean hasBind(Context context) {
		return prefs(context).getBoolean(KEY_BIND, false);
	}

	public static void setBind(Context context, boolean flag) {
		prefs(context).edit().putBoolean(KEY_BIND, flag).commit();
	}

	public static String getLogText(Context context) {
		return prefs(context).getString(KEY_LOG, "");
	}

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
