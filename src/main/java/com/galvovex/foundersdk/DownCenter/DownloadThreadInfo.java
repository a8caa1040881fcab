/*
 * Only completeSize changes, raised by the one thread fetching this range; bytes 0-2 are done at
 * completeSize 3.
 */
package com.galvovex.foundersdk.DownCenter;

/**
 * 一个下载线程负责的字节区间 [startPos, endPos] 及其已完成数
 */
public class DownloadThreadInfo {

	final int threadId;
	final int startPos;
	final int endPos;
	int completeSize;
	final String url;

	public DownloadThreadInfo(int threadId, int startPos, int endPos, int completeSize, String url) {
		this.threadId = threadId;
		this.startPos = startPos;
		this.endPos = endPos;
		this.completeSize = completeSize;
		this.url = url;
	}
}
