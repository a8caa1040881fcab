/*
 * All keys live in private SharedPreferences; getString returns null for a missing key, and writes
 * use commit, so they are stored when the call returns.
 */
package com.galvovex.foundersdk.constants;

import android.content.Context;

/**
 * SDK 的本地存储。按名称写入的调用没有 Context，使用最近一次传入的 Context。
 */
public class PrefsHelper {
	private static Context appContext;

	public static String getString(Context context, String key) {
		appContext = context.getApplicationContext();
		return appContext.getSharedPreferences(SdkConstants.brandName, Context.MODE_PRIVATE)
				.getString(key, null);
	}

	public static void putString(Context context, String key, String value) {
		appContext = context.getApplicationContext();
		putString(SdkConstants.brandName, key, value);
	}

	/**
	 * Requires an earlier Context-taking call in this process, since appContext starts null.
	 */
	public static void putString(String prefsName, String key, String value) {
		appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit()
				.putString(key, value).commit();
	}
}
