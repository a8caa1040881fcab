/*
 * prepare must run first: it needs a 200 reply with a known positive length, preallocates the
 * local file to that size and reports any error through fail. download gives each thread an
 * inclusive byte range and blocks until all have joined. The failed flag, set once under the lock,
 * mutes later reports and ends other threads' read loops.
 */
package com.galvovex.foundersdk.DownCenter;

import android.content.Context;

import com.galvovex.foundersdk.CloudCenter.FontContactListener.FontCenterInnerListener;
import com.galvovex.foundersdk.constants.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 多线程下载：文件按线程数分段，每个线程用 Range 请求下载自己的一段并写入 path。
 * 每个线程上报自己的累计完成数；上报与失败逐个进行，失败只报一次。
 */
public class DownloadTask {

	private final int fontId;
	private final String url;
	private final String path;
	private final int threadCount;
	private final FontCenterInnerListener listener;
	private volatile boolean downloading;
	private volatile boolean failed;

	public DownloadTask(int fontId, String url, String path, int threadCount,
			Context context, FontCenterInnerListener listener) {
		this.fontId = fontId;
		this.url = url;
		this.path = path;
		this.threadCount = threadCount;
		this.listener = listener;
	}

	public boolean isDownloading() {
		return downloading;
	}

	public int getFontId() {
		return fontId;
	}

	/**
	 * 取得文件大小并建好本地文件；失败时上报并返回 null
	 */
	public DownloadFileInfo prepare() {
		downloading = true;
		failed = false;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			int total = conn.getContentLength();
			int code = conn.getResponseCode();
			conn.disconnect();
			// getContentLength gives -1 when the length is unknown, and neither that nor zero can
			// be split into ranges or preallocated.
			if (code != HttpURLConnection.HTTP_OK || total <= 0) {
				throw new IOException("HTTP " + code + ", length " + total);
			}
			RandomAccessFile file = new RandomAccessFile(path, "rw");
			file.setLength(total);
			file.close();
			return new DownloadFileInfo(total);
		} catch (IOException e) {
			fail(e);
			downloading = false;
			return null;
		}
	}

	/**
	 * 启动各线程下载，全部结束后返回
	 */
	public void download(DownloadFileInfo fileInfo) {
		// The last thread takes the remainder: 10 bytes over 3 threads gives block 3 and ranges
		// 0-2, 3-5 and 6-9.
		int block = fileInfo.getTotalCount() / threadCount;
		Thread[] threads = new Thread[threadCount];
		for (int i = 0; i < threadCount; i++) {
			int end = i == threadCount - 1 ? fileInfo.getTotalCount() - 1 : (i + 1) * block - 1;
			final DownloadThreadInfo info = new DownloadThreadInfo(i, i * block, end, 0, url);
			threads[i] = new Thread(new Runnable() {
				@Override
				public void run() {
					fetch(info);
				}
			});
			threads[i].start();
		}
		try {
			for (Thread thread : threads) {
				thread.join();
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		downloading = false;
	}

	private void fetch(DownloadThreadInfo info) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(info.url).openConnection();
			conn.setRequestProperty("Range", "bytes=" + info.startPos + "-" + info.endPos);
			// Only 206 shows the server honoured the range; a 200 would be the whole file, wrong
			// to write at this thread's offset.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			RandomAccessFile file = new RandomAccessFile(path, "rw");
			file.seek(info.startPos);
			byte[] buffer = new byte[8192];
			int n;
			// Checked before each read, so another thread's failure stops this one after its
			// current buffer; the short-range check below then calls fail, which does nothing once
			// failed is set.
			while (!failed && (n = in.read(buffer)) != -1) {
				file.write(buffer, 0, n);
				info.completeSize += n;
				report(info);
			}
			file.close();
			in.close();
			// A stream that ends before the range is full counts as failure even without an
			// exception: range 6-9 needs completeSize 4.
			if (info.completeSize < info.endPos - info.startPos + 1) {
				throw new IOException("thread " + info.threadId + " ended early");
			}
		} catch (IOException e) {
			fail(e);
		}
	}

	private synchronized void report(DownloadThreadInfo info) {
		if (!failed) {
			listener.completeSize(info.threadId, fontId, info.completeSize);
		}
	}

	private synchronized void fail(IOException e) {
		if (!failed) {
			failed = true;
			Logger.log(DownloadTask.class, "download failed: " + e);
			listener.onFailed();
		}
	}
}
