// Stand-in for the Baidu Cloud Push SDK: no push server is reached. It keeps, in
// SharedPreferences, whether the push work is started and which tags the app set.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PushManager {
	private static final String PREFS = "baidu_push_standin";
	private static final String KEY_STARTED = "started";
	private static final String KEY_TAGS = "tags";

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static void startWork(Context context, int loginType, String apiKey) {
		prefs(context).edit().putBoolean(KEY_STARTED, true).commit();
	}

	public static void stopWork(Context context) {
		prefs(context).edit().putBoolean(KEY_STARTED, false).commit();
	}

	public static synchronized void setTags(Context context, List<String> tags) {
		Set<String> all = new HashSet<String>(prefs(context).getStringSet(KEY_TAGS, new HashSet<String>()));
		if (tags != null) {
			all.addAll(tags);
		}
		prefs(context).edit().putStringSet(KEY_TAGS, all).commit();
	}

	/** Removes the given tags; null removes them all. */
	public static synchronized void delTags(Context context, List<String> tags) {
		Set<String> all = new HashSet<String>(prefs(context).getStringSet(KEY_TAGS, new HashSet<String>()));
		if (tags == null) {
			all.clear();
		} else {
			all.removeAll(tags);
		}
		prefs(context).edit().putStringSet(KEY_TAGS, all).commit();
	}
}
