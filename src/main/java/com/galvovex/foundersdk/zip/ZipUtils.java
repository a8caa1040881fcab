/*
 * One-call wrapper over zip4j's ZipFile; extraction errors reach the caller as zip4j's
 * ZipException.
 */
package com.galvovex.foundersdk.zip;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;

public class ZipUtils {

	/** 用密码解压 zipPath 中的全部文件到 destDir */
	public static void unzip(String zipPath, String destDir, String password) throws ZipException {
		new ZipFile(zipPath, password.toCharArray()).extractAll(destDir);
	}
}
