/*
 * Tracks one font download: it sums the byte counts reported by the task's two threads, turns them
 * into a percentage for the manager's `downFontListener`, and finishes once the sum equals the
 * total in `downloadInfos`. On completion it unzips the archive with `cipherKey`, moves the first
 * extracted file to the TTF path, registers the font in the store and `fontList`, removes it from
 * `fontsById`, records the statistic and reports success. On failure it deletes the partial
 * archive and records a failed download.
 */
package com.galvovex.foundersdk.CloudCenter;

import android.content.Context;

import com.galvovex.foundersdk.CloudCenter.FontContactListener.FontCenterInnerListener;
import com.galvovex.foundersdk.ControllerCenter.JSONCenter.entiy.FontInfo;
import com.galvovex.foundersdk.ControllerCenter.JSONCenter.entiy.FounderFont;
import com.galvovex.foundersdk.DownCenter.DownloadFileInfo;
import com.galvovex.foundersdk.config.AppConfig;
import com.galvovex.foundersdk.zip.ZipUtils;
import com.galvovex.foundersdk.constants.Logger;
import com.galvovex.foundersdk.constants.SdkConstants;
import net.lingala.zip4j.exception.ZipException;

import java.io.File;
import java.util.HashMap;

class FontDownloadListener implements FontCenterInnerListener{
	private final String path;
	/**
	 * 各字体对应的下载线程完成数 key是字体号，value是各线程的完成数
	 */
	HashMap threadProgress;

	final CloudFontManager owner;

	private final FontInfo fontInfo;

	private final Context context;
	
	FontDownloadListener(CloudFontManager owner,final String path,FontInfo fontInfo ,Context context) {
		this.owner = owner;
		this.path=path;
		this.fontInfo=fontInfo;
		this.context=context;
		// Progress map local to this listener, keyed by font id.
		threadProgress = new HashMap();
	}

	@Override
	public void completeSize(int threadId, int fontId, int completeSize) {
		Logger.log(CloudFontManager.class, "\u5b57\u4f53\u53f7:"+fontId+",\u7ebf\u7a0b"+threadId+"\u4e0a\u62a5\u5b8c\u6210\u6570->"+completeSize);
		// One int[2] per font, the slot chosen by `threadId % 2`. For example, thread 0 at 300 and
		// thread 1 at 500 sum to 800; with a total of 1000 that reports 80. The 100L keeps the
		// multiplication in long, so large files do not overflow int.
		if (threadProgress.get(fontId) == null) {
			threadProgress.put(fontId,new int[2]);
		}
		((int[]) threadProgress.get(fontId))[threadId % 2] = completeSize;
		int totalFinished = 0;
		for (int temp : ((int[]) threadProgress.get(fontId))) {
			totalFinished += temp;
		}
		// Looked up by the font id as a string; the entry must exist with a nonzero total before
		// progress arrives.
		DownloadFileInfo fileInfo = (DownloadFileInfo) owner.downloadInfos
				.get(String.valueOf(fontId));
		owner.downFontListener
				.downloading(fontId, (int) (totalFinished * 100L / fileInfo.getTotalCount()));
		// Completion needs the sum to equal the total exactly; the zip at `path` is left in place,
		// which `syncLocalFonts` relies on.
		if (totalFinished == fileInfo.getTotalCount()) {
			// 解压文件
			try {
				File dir=new File(AppConfig.tempPath + fontId);
				ZipUtils.unzip(path, dir.getAbsolutePath(),
						SdkConstants.cipherKey);
				File newFile = new File(AppConfig.ttfPath+"/"+fontId+"_font.ttf");
				newFile.getParentFile().mkdirs();
				// The first extracted entry becomes "<ttfPath>/<id>_font.ttf"; `File.delete` then
				// removes the temp directory only if it is empty.
				dir.listFiles()[0].renameTo(newFile);
				dir.delete();
				FounderFont font = new FounderFont(fontInfo);
				owner.downloadManager.saveCompleteFont(font);
				owner.fontList.add(font);
				owner.fontsById.remove(fontInfo.getFontId());
				owner.recordDownload(context,fontInfo, true);
				owner.downFontListener.onSuccess(fontId);
			} catch (ZipException e) {
				Logger.log(CloudFontManager.class, "\u89e3\u538b\u7f29\u5f02\u5e38");
				owner.downFontListener.onFailed(fontId,
						"\u6587\u4ef6\u4e0d\u5b8c\u6574,\u89e3\u538b\u7f29\u5931\u8d25");
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onFailed() {
		// The partial archive is removed so the next attempt starts clean before the failure is
		// reported and recorded.
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
		owner.downFontListener.onFailed(fontInfo.getFontId(), "network error");
		owner.recordDownload(context,fontInfo, false);
	}

}
