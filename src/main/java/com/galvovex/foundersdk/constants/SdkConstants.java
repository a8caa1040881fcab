/*
 * Gathers the shared strings and numbers of the SDK. These are local storage keys and app folders
 * under /Android/data, and API endpoints built by joining one base address with a path. They also
 * cover request parameter and response field names, signing and cipher keys, and integer request
 * tags.
 */
package com.galvovex.foundersdk.constants;

public class SdkConstants {

	//本地存储键及字体、临时、TTF目录
    public static String brandName = "founder";
    /**
     * Like every field here this is public static and non-final, so any code can reassign it at
     * runtime.
     */
    public static String tokenKey = "token";
    public static String userIdKey = "userid";
    public static String statisticsKey = "statistics";
    /**
     * Each folder path starts and ends with a slash, so joining a storage root, the path and a
     * file name needs no extra separator.
     */
    public static String fontsDir = "/Android/data/com.galvovex.foundersdk/files/fonds/";
    public static String tempDir = "/Android/data/com.galvovex.foundersdk/files/temp/";
    public static String ttfDir = "/Android/data/com.galvovex.foundersdk/files/ttf/";

	//字库api
	private static String apiBaseUrl = "https://api.typeface-service.example/mt.php/";

	// 启动接口
	public static String startUrl = apiBaseUrl + "Start/index";
	// 字体列表接口
	public static String fontListUrl = apiBaseUrl + "SdkFontlist/index.html";
	// 日志接口
	public static String logUrl = apiBaseUrl + "SdkLog/index";

	//请求参数
	public static String tagKey = "tag";
	/**
	 * Each value is the literal parameter name placed in requests, so changing one changes what
	 * the server receives.
	 */
	public static String appIdKey = "appid";
    public static String appKeyKey = "appkey";
    public static String packageNameKey = "packagename";
    public static String sdkVersionKey = "sdk_version";
	public static String appVersionKey = "app_version";
    public static String osKey = "os";
	public static String uaKey = "ua";
	public static String imsiKey = "imsi";
	public static String imeiKey = "imei";
	public static String iccidKey = "iccid";
	public static String macKey = "mac";
	/**
	 * Same value as userIdKey, but kept separate for use as a request parameter name.
	 */
	public static String userIdParamKey = "userid";
	public static String errCodeKey = "errcode";
	public static String messageKey = "message";
	public static String tokenParamKey = "token";
	public static String secretKey = "secret";

	//接口加密 key
	public static String signSecret = "YOUR_SIGN_SECRET";
	public static String cipherKey = "YOUR_CIPHER_KEY";

	//接口返回的数据结构
	public static String listKey = "list";
	/**
	 * Response field names; fontIdKey, nameKey, sizeKey, versionKey and imageUrlKey line up with
	 * the complete_info columns that store a finished font.
	 */
	public static String fontIdKey = "fontid";
	public static String fontStringKey = "fontstring";
	public static String nameKey = "name";
	public static String sizeKey = "size";
	public static String numKey = "num";
    public static String imageUrlKey = "imageurl";
    public static String stateKey = "state";
    public static String downUrlKey = "downurl";
    public static String versionKey = "version";

	/**
	 * Keys for statistics report entries, separate from the statisticsKey storage key above.
	 */
	public static String statisticsTypeKey = "statistics_type";
	public static String statisticsInfoKey = "statistics_info";
	public static String statisticsListKey = "statistics_list";
	public static String timeKey = "time";
	public static String statusKey = "status";
	public static String countKey = "count";
	public static String networkKey = "network";

	//请求标识
	public static int tagStart = 100;
	/**
	 * Start, font list and notice requests use tags 100 to 102, while statistics uses 200.
	 */
	public static int tagFontList = 101;
	public static int tagNotice = 102;
	public static int tagStatistics = 200;

}
