/*
 * Background step that has the DownloadTask size the remote file, then keys the resulting info by
 * the font id's decimal string before the blocking download starts.
 */
package com.galvovex.foundersdk.CloudCenter;

import android.os.AsyncTask;

import com.galvovex.foundersdk.DownCenter.DownloadFileInfo;
import com.galvovex.foundersdk.DownCenter.DownloadTask;

/**
 * 在线程池中执行下载任务，并把文件信息登记到 CloudFontManager.downloadInfos
 */
class FontDownloadTask extends AsyncTask<DownloadTask, Void, Void> {

	final CloudFontManager owner;

	FontDownloadTask(CloudFontManager owner) {
		this.owner = owner;
	}

	@Override
	protected Void doInBackground(DownloadTask... tasks) {
		DownloadTask task = tasks[0];
		DownloadFileInfo fileInfo = task.prepare();
		// Null means prepare already reported the failure, so nothing is registered or fetched.
		if (fileInfo != null) {
			CloudFontManager.downloadInfos.put(String.valueOf(task.getFontId()), fileInfo);
			task.download(fileInfo);
		}
		return null;
	}
}
