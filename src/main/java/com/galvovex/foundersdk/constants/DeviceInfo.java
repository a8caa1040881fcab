/*
 * Static lookups of device and app details: build serial and brand, an active network interface
 * name, app version and package name, the telephony subscriber id, and the stored user id and
 * token. The interface and version lookups return an empty string rather than throw.
 */
package com.galvovex.foundersdk.constants;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * 设备与应用信息
 */
public class DeviceInfo {

	public static String getDeviceId() {
		return Build.SERIAL;
	}

	/** 第一个在用的非回环网络接口名 */
	public static String getNetwork() {
		try {
			// Interfaces are checked in the system's enumeration order, so the first one up and
			// not loopback wins; a SocketException is logged and gives the empty result.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (ni.isUp() && !ni.isLoopback()) {
					return ni.getName();
				}
			}
		} catch (SocketException e) {
			Logger.log(DeviceInfo.class, e.toString());
		}
		return "";
	}

	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** 需要 READ_PHONE_STATE 权限，否则抛出 SecurityException */
	public static String getImsi(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSubscriberId();
	}

	public static String getUserId(Context context) {
		return PrefsHelper.getString(context, SdkConstants.userIdKey);
	}

	public static String getToken(Context context) {
		return PrefsHelper.getString(context, SdkConstants.tokenKey);
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	public static String getBrand(Context context) {
		return Build.BRAND;
	}
}
