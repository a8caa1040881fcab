/*
 * Groups the callback interfaces that report font downloads, cloud font lists, applied typefaces
 * and locally usable fonts to the app, plus one that download threads report through.
 * FontCenterInitListener adds no methods, so an init result arrives through the same onSuccess and
 * onFailed as a list fetch.
 */
package com.galvovex.foundersdk.CloudCenter;

import android.graphics.Typeface;
import android.widget.TextView;

import com.galvovex.foundersdk.ControllerCenter.JSONCenter.entiy.FounderFont;

import java.util.ArrayList;

/**
 * 字体中心对外回调接口
 */
public class FontContactListener {

	/** 字体下载回调 */
	public interface FontCenterDownFontListener {
		void downloading(int fontId, int percent);

		void onSuccess(int fontId);

		void onFailed(int fontId, String message);
	}

	/** 云端字体列表回调 */
	public interface FontCenterGetFontListListener {
		void onSuccess(ArrayList<FounderFont> fonts);

		void onFailed(int code, String message);
	}

	/** 字体加载回调 */
	public interface FontCenterGetFontListener {
		void onSuccess(TextView textView, Typeface typeface);

		void onFailed();
	}

	/** 本地可用字体回调 */
	public interface FontCenterGetVisableFonts {
		void onSuccess(ArrayList<FounderFont> fonts);
	}

	/** 初始化回调，成功时得到云端字体列表 */
	public interface FontCenterInitListener extends FontCenterGetFontListListener {
	}

	/** 下载线程上报 */
	public interface FontCenterInnerListener {
		/**
		 * A per-thread running total, passed by DownloadTask after each buffer it writes.
		 */
		void completeSize(int threadId, int fontId, int completeSize);

		void onFailed();
	}
}
