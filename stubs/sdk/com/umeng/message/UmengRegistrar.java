// Stand-in for the Umeng push SDK's device registration: the device token is made here, once,
// and kept in SharedPreferences, so it is stable and there at once (no push server is reached).
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

public class UmengRegistrar {
	private static final String PREFS = "umeng_push_standin";
	private static final String KEY_TOKEN = "device_token";
	private static final int TOKEN_LENGTH = 44;
	private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

	/** The device token: made on the first call and the same on every later one. */
	public static synchronized String getRegistrationId(Context context) {
		SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String token = sp.getString(KEY_TOKEN, null);
		if (token == null) {
			SecureRandom random = new SecureRandom();
			StringBuilder sb = new StringBuilder(TOKEN_LENGTH);
			for (int i = 0; i < TOKEN_LENGTH; i++) {
				sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
			}
			token = sb.toString();
			sp.edit().putString(KEY_TOKEN, token).commit();
		}
		return token;
	}
}
