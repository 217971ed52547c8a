/*
 * Resolves a directory for update packages, preferring app-specific external storage and falling
 * back to internal files, and creates .apk files there. createFile reports its outcome through two
 * static fields instead of a return value, so read them right after the call and before another
 * createFile overwrites them.
 */
package com.ixvavel.sixninexiu.common.util;

import android.content.Context;
import android.net.Uri;

import com.ixvavel.sixninexiu.application.NsApp;

import java.io.File;
import java.io.IOException;

/**
 * 文件工具：安装包的下载位置与新建文件
 */
public class FileUtil {

	/** 最近一次 createFile 是否成功 */
	public static boolean isCreateFileSucess;
	/** 最近一次 createFile 建的安装包文件 */
	public static File updateFile;

	private static File getUpdateDir() {
		File dir = NsApp.applicationContext.getExternalFilesDir("update");
		// getExternalFilesDir returns null when external storage is unavailable, which is why
		// internal storage is used as the fallback.
		if (dir == null) {
			dir = new File(NsApp.applicationContext.getFilesDir(), "update");
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/** 名为 name 的安装包的路径 */
	public static String getUpdateFilePath(String name) {
		// For example, the name "v2" gives <update dir>/v2.apk.
		return new File(getUpdateDir(), name + ".apk").getAbsolutePath();
	}

	/**
	 * 建名为 name 的安装包文件，结果见 isCreateFileSucess 和 updateFile
	 */
	public static void createFile(String name) {
		updateFile = new File(getUpdateFilePath(name));
		try {
			// An existing file counts as success and is left as it is.
			isCreateFileSucess = updateFile.exists() || updateFile.createNewFile();
		} catch (IOException e) {
			isCreateFileSucess = false;
		}
	}

	/** 文件不在时连同目录一起建出 */
	public static File openOrCreateFile(String path) throws IOException {
		File file = new File(path);
		if (!file.exists()) {
			File parent = file.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			file.createNewFile();
		}
		return file;
	}

	public static String getPath(Context context, Uri uri) {
		return Utils.getPath(context, uri);
	}
}
