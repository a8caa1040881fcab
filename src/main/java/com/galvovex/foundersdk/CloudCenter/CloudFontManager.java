/*
 * Runs the font SDK: `init` fills the static `AppConfig` from the credentials and device info,
 * builds storage paths under external storage, and loads completed fonts from `DownloadStore`. It
 * then reconciles those fonts with the zip files on disk and asks `FontListController` to fetch
 * the remote list. `downFont` looks up a `FontInfo` in `fontsById`, which `cacheFonts` fills, and
 * either reports an already-installed TTF or starts a shared `DownloadTask` whose
 * `FontDownloadListener` later updates `fontList` and `fontsById`. `applyFont` turns an installed
 * TTF into a `Typeface`. The paths are set only in `init`, so `downFont`, `applyFont` and
 * `syncLocalFonts` depend on `init` having run first.
 */
package com.galvovex.foundersdk.CloudCenter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.TextView;

import com.galvovex.foundersdk.CloudCenter.FontContactListener.FontCenterDownFontListener;
import com.galvovex.foundersdk.CloudCenter.FontContactListener.FontCenterGetFontListListener;
import com.galvovex.foundersdk.CloudCenter.FontContactListener.FontCenterGetFontListener;
import com.galvovex.foundersdk.CloudCenter.FontContactListener.FontCenterGetVisableFonts;
import com.galvovex.foundersdk.CloudCenter.FontContactListener.FontCenterInitListener;
import com.galvovex.foundersdk.ControllerCenter.JSONCenter.entiy.FontInfo;
import com.galvovex.foundersdk.ControllerCenter.JSONCenter.entiy.FontRecord;
import com.galvovex.foundersdk.ControllerCenter.JSONCenter.entiy.FounderFont;
import com.galvovex.foundersdk.ControllerCenter.JSONCenter.entiy.UploadEntity;
import com.galvovex.foundersdk.ControllerCenter.controller.FontListController;
import com.galvovex.foundersdk.DownCenter.DownloadStore;
import com.galvovex.foundersdk.DownCenter.DownloadTask;
import com.galvovex.foundersdk.config.AppConfig;
import com.galvovex.foundersdk.constants.DeviceInfo;
import com.galvovex.foundersdk.constants.Logger;
import com.galvovex.foundersdk.constants.PrefsHelper;
import com.galvovex.foundersdk.constants.SdkConstants;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 字体管理类，负责初始化环境、刷新字体列表、下载字体以及加载已下载的字体。
 */
public class CloudFontManager {
	/**
	 * Singleton created lazily on the first `getInstance` call and kept for the life of the
	 * process.
	 */
	private static CloudFontManager instance = null;
	/**
	 * Holds the key and secret only when `setAppCredentials` is called; `init` writes its
	 * credentials to `AppConfig` instead.
	 */
	private FontRecord fontRecord = null;

	/**
	 * 所有字体列表 key=Font的ID
	 */
	HashMap fontsById = null;
	// 下载任务缓存，key为下载地址
	private static Map downloadTasks = new HashMap();
	// 下载文件信息，key为字体ID字符串
	static Map downloadInfos = new HashMap();
	/**
	 * Only the listener from the most recent `downFont` call is kept, and `FontDownloadListener`
	 * reports through this field, so a later `downFont` call receives the callbacks of an earlier
	 * download still running.
	 */
	FontCenterDownFontListener downFontListener = null;

	/**
	 * 字体下载缓存
	 */
	DownloadStore downloadManager;

	/**
	 * 字体信息列表
	 */
	ArrayList fontList;

	public static CloudFontManager getInstance() {
		if (instance == null) {
			instance = new CloudFontManager();
		}
		return instance;
	}

	/**
	 * 设置凭证
	 * 
	 * @param key
	 * @param secret
	 */
	public void setAppCredentials(String key, String secret) {
		// Creates the record on first use; later calls overwrite key and secret on the same
		// object.
		if (fontRecord == null) {
			fontRecord = new FontRecord();
		}
		fontRecord.setAppKey(key);
		fontRecord.setAppSecret(secret);
	}

	/**
	 * 加入缓存
	 * 
	 * @param arrayList
	 */
	public void cacheFonts(ArrayList arrayList) {
		// Replaces the whole cache: cleared, then refilled, so fonts missing from the new list
		// disappear. For duplicate ids the last entry wins. A null list throws, and any element
		// that is not a `FontInfo` throws `ClassCastException`.
		if (fontsById == null) {
			fontsById = new HashMap();
		} else {
			fontsById.clear();
		}
		Iterator i = arrayList.iterator();
		while (i.hasNext()) {
			FontInfo fontInfo = (FontInfo) i.next();
			fontsById.put(fontInfo.getFontId(), fontInfo);
		}
	}

	/**
	 * 初始化环境及参数，并加载字体库缓存
	 * 
	 * @param context
	 *            上下文
	 * @param appKey
	 *            The appKey
	 * @param secret
	 *            The Secret
	 * @param initListener
	 *            初始化监听者
	 */
	public void init(Context context, String appKey, String secret,
			FontCenterInitListener initListener) {

		//1.初始化配置文件路径
		if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(secret)) {
			// 初始化参数错误
			initListener.onFailed(1001, "\u521d\u59cb\u5316\u5931\u8d25");
			// With an empty key or secret the listener gets code 1001 and nothing below runs, so
			// `AppConfig` and the paths keep whatever an earlier `init` set.
			return;
		}
		AppConfig.appKey = appKey;
		AppConfig.appSecret = secret;
		AppConfig.deviceId = DeviceInfo.getDeviceId();
		AppConfig.network =DeviceInfo.getNetwork();
		AppConfig.appVersion = DeviceInfo.getAppVersion(context);
		// If any of these three getters throws, all three fall back to empty strings, including
		// values already assigned before the exception.
		try {
			AppConfig.imsi = DeviceInfo.getImsi(context);
			AppConfig.userId = DeviceInfo.getUserId(context);
			AppConfig.token = DeviceInfo.getToken(context);
		} catch (Exception e) {
			AppConfig.imsi = "";
			AppConfig.userId = "";
			AppConfig.token = "";
		}

		AppConfig.packageName=DeviceInfo.getPackageName(context);
		AppConfig.brand = DeviceInfo.getBrand(context);
		// Relative directories built from the package name, e.g. "com.example.app" gives
		// "/Android/data/com.example.app/files/fonds/"; `ttfDir` is used as `SdkConstants` already
		// holds it.
		SdkConstants.fontsDir = "/Android/data/" + AppConfig.packageName
				+ "/files/fonds/";
		SdkConstants.tempDir = "/Android/data/" + AppConfig.packageName
				+ "/files/temp/";
		// Absolute paths are the external storage root plus the relative directory.
		AppConfig.fontsPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + SdkConstants.fontsDir;
		
		AppConfig.tempPath=Environment.getExternalStorageDirectory()
				.getAbsolutePath() + SdkConstants.tempDir;
		
		AppConfig.ttfPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + SdkConstants.ttfDir;
		Logger.log(CloudFontManager.class, "\u672c\u5730\u6570\u636e\u521d\u59cb\u5316\u5b8c\u6bd5");
        //2.加载本地字体库列表
		downloadManager = DownloadStore.getInstance(context);
		fontList = downloadManager.getCompleteFonts();
		downloadManager.close();
		//字体文件与字体信息同步
		fontList = syncLocalFonts(fontList);
		//3.刷新网络字库列表
		FontListController.getInstance().fetchFontList(context, initListener);
		// The fetch reports to the init listener; `start` is called right after without waiting
		// for that result.
		FontListController.getInstance().start(context);
	}

	/**
	 * 刷新字体缓存
	 * 
	 * @param fontCenterGetFontListListener
	 */
	public void loadFontList(Context context,
			FontCenterGetFontListListener fontCenterGetFontListListener) {
		// Refreshes the remote list only; `fontList` is not touched here.
		FontListController.getInstance().fetchFontList(context,
				fontCenterGetFontListListener);
	}

	/**
	 * 获取可见字体列表
	 */
	public void getVisibleFonts(
			FontCenterGetVisableFonts fontCenterGetVisableFonts) {
		// Hands out the live `fontList` itself, which is null until `init` has run and grows as
		// downloads finish.
		fontCenterGetVisableFonts.onSuccess(fontList);
	}

	/**
	 * 安装某个指定的字体库
	 * 
	 * @param context
	 *            上下文
	 * @param fontId
	 *            字体ID
	 * @param fontCenterDownFontListener
	 *            安装监听器
	 */
	public void downFont(final Context context, int fontId,
        FontCenterDownFontListener	fontCenterDownFontListener) {
		
		this.downFontListener = fontCenterDownFontListener;
		// 判断当前要下载的字体是否在缓存列表中
		FontInfo fontInfo = (FontInfo) fontsById.get(fontId);
		if (fontInfo == null) {
			// 下载失败 字体不存在！
			fontCenterDownFontListener.onFailed(fontId, "fontId is null");
			return;
		}

		String downUrl = fontInfo.getDownUrl();
		String version = fontInfo.getVersion();
		Logger.log(CloudFontManager.class, "\u4e0b\u8f7d\u5730\u5740:" + downUrl);
		File dir = new File(AppConfig.fontsPath);
		// Archive name that `syncLocalFonts` later parses: font 12 with version "1.0" gives
		// "<fontsPath>/Font_12_1.0.zip". The id sits in the second underscore field and the
		// version in the third.
		String path = dir + "/" + "Font_" + fontId + "_" + version + ".zip";
		
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// 已存在字体文件时直接返回成功
		File oldFile = new File(AppConfig.ttfPath+"/"+fontId+"_font.ttf");
		// An installed TTF counts as success without downloading. The font is saved to the store,
		// added to `fontList` unless `FounderFont.equals` finds it, and removed from `fontsById`
		// as no longer pending.
		if(oldFile.exists()){
			fontCenterDownFontListener.onSuccess(fontId);
			FounderFont font=new FounderFont(fontInfo);
			downloadManager.saveCompleteFont(font);
			if(!fontList.contains(font)){
				fontList.add(font);
			}
			fontsById.remove(fontInfo.getFontId());
			return ;
		}
		File zipFile = new File(path);
		// A leftover archive from an earlier attempt is removed so the download writes a fresh
		// file.
		if (zipFile.exists()) {
			zipFile.delete();
		}
		FontDownloadListener listener = new FontDownloadListener(this, path,fontInfo,context);
		// Tasks are cached by download URL, so repeated calls share one task. The listener built
		// just above reaches only a newly created task; a cached task keeps the listener it was
		// created with.
		DownloadTask task = (DownloadTask) downloadTasks.get(downUrl);
		// Two threads per download; `FontDownloadListener` keeps exactly two progress slots to
		// match.
		int THREAD_COUNT = 2;
		if (task == null) {
			task = new DownloadTask(fontId, downUrl, path, THREAD_COUNT,
					context, listener);
			downloadTasks.put(downUrl, task);
		}
		// A running task is not started twice. Otherwise it runs through `FontDownloadTask` on a
		// newly created cached thread pool, one pool per start.
		if (task.isDownloading()) {
			return;
		}
		// 使用线程池，执行下载任务。
		new FontDownloadTask(this).executeOnExecutor(
				Executors.newCachedThreadPool(), task);
	}

	/**
	 * 记录字体下载
	 */

	public void recordDownload(Context context, FontInfo fontInfo,
			boolean isSuccess) {
		// Appends one statistics entry to the JSON array stored in preferences and writes the
		// whole array back. A missing or empty value starts from "[]"; malformed stored JSON is
		// caught and nothing is saved.
		String payload = PrefsHelper.getString(context,
				SdkConstants.statisticsKey);
		if (payload == null || payload.isEmpty()) {
			payload = "[]";
		}
		try {
			JSONArray array = new JSONArray(payload);
			UploadEntity uploadEntity = new UploadEntity();
			uploadEntity.setFontId(fontInfo.getFontId());
			// The network field is always "1" here, independent of `AppConfig.network`.
			uploadEntity.setNetwork("1");
			uploadEntity.setInfo("\u4e0b\u8f7d");
			// Local time to the second, formatted with the pattern shown.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			uploadEntity.setTime(df.format(new Date(System
					.currentTimeMillis())));
			// Type "1" marks a successful download, "0" a failed one; the message text differs
			// accordingly.
			if (isSuccess) {
				uploadEntity.setMessage("\u6210\u529f");
				uploadEntity.setType("1");
			} else {
				uploadEntity.setMessage("\u7f51\u7edc\u5f02\u5e38\u4e2d\u65ad");
				uploadEntity.setType("0");
			}

			array.put(uploadEntity.toJson());
			PrefsHelper.putString(context, SdkConstants.statisticsKey,
					array.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 使用字体
	 * 
	 * @param fontInfo
	 * @param textView
	 * @param fontCenterGetFontListener
	 */
	public void applyFont(FounderFont fontInfo, TextView textView,
			FontCenterGetFontListener fontCenterGetFontListener) {
		// Same file name that `FontDownloadListener` writes after unzipping:
		// "<ttfPath>/<id>_font.ttf".
		File file = new File(AppConfig.ttfPath + "/" + fontInfo.getFontID()
				+ "_font.ttf");
		if (file.exists()) {
			Typeface typeface = Typeface.createFromFile(file);
			fontCenterGetFontListener.onSuccess(textView, typeface);
		} else {
			fontCenterGetFontListener.onFailed();
		}
		return;
	}

	/**
	 * 数据同步
	 */
	private ArrayList syncLocalFonts(ArrayList fontList) {
		// Keeps only stored fonts that still have an archive in `fontsPath`, returning the store's
		// own objects, so stored fonts without a zip are dropped. Archives with no matching stored
		// font get `deleteCompleteFont` with their id string.
		File dir = new File(AppConfig.fontsPath);
		Logger.log(CloudFontManager.class, "\u5730\u5740-->" + dir);
		ArrayList<FounderFont> localFonts = new ArrayList<FounderFont>();
		if (dir.exists()) {
			File[] files = dir.listFiles();
			for (File f : files) {
				String fontName = f.getName();
				// For "Font_12_1.0.zip" the split gives ["Font", "12", "1.0.zip"], so the id is
				// "12" and the version "1.0". A non-numeric id makes `Integer.valueOf` throw.
				String fontId = fontName.split("_")[1];
				String fontVersion = fontName.split("_")[2].replace(".zip", "");
				Logger.log(CloudFontManager.class, fontName + "," + fontId + ","
						+ fontVersion);
				FounderFont font=new FounderFont(Integer.valueOf(fontId), fontVersion);
				// Matching goes through `FounderFont.equals` in `contains` and `indexOf`, built
				// here from id and version only.
				if(fontList.contains(font)){
					localFonts.add((FounderFont) fontList.get(fontList.indexOf(font)));
				}else{
					//删除本地文件
					downloadManager.deleteCompleteFont(fontId);
				}
			}
		} else {
			// With no directory there are no archives, so the result is an empty list.
			dir.mkdirs();
		}
		return localFonts;
	}
}
