/*
 * Fixed total length read by prepare, which download divides among its threads.
 */
package com.galvovex.foundersdk.DownCenter;

/**
 * 下载文件信息
 */
public class DownloadFileInfo {

	private final int totalCount;

	public DownloadFileInfo(int totalCount) {
		this.totalCount = totalCount;
	}

	// 文件总字节数
	public int getTotalCount() {
		return totalCount;
	}
}
