/*
 * Process-wide static holders for app and device identifiers, the user id and token, and three
 * storage paths; each starts null until assigned, and the tests read fontsPath and ttfPath after
 * init.
 */
package com.galvovex.foundersdk.config;

/**
 * 运行时配置，由 CloudFontManager.init 填写
 */
public class AppConfig {
	public static String appId;
	public static String appKey;
	public static String appSecret;
	public static String packageName;
	public static String appVersion;
	public static String sdkVersion;
	public static String ua;
	public static String os;
	public static String imei;
	public static String imsi;
	public static String iccid;
	public static String mac;
	public static String deviceId;
	public static String network;
	public static String brand;
	public static String userId;
	public static String token;

	public static String fontsPath;
	public static String tempPath;
	public static String ttfPath;
}
