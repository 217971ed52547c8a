/*
 * Works out where downloaded game APKs are kept on external storage, and how a game package
 * compares with what the device has installed. createFile and getApkLocalPath derive the same path
 * from the download URL, so the file created before a download is the one later written and
 * installed. createFile reports its outcome only through the static flag isCreateFileSucess, which
 * callers read right after the call.
 */
package com.ixvavel.sixninexiu.game;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class GameFileUtil {

	/**
	 * Overwritten by each createFile call. It is false when storage is not mounted or the empty
	 * file cannot be created.
	 */
	public static boolean isCreateFileSucess;
	public static boolean isApkDownload;
	/**
	 * Never assigned, so it holds 0 and stays distinct from UNINSTALLED (1) and INSTALLED_UPDATE
	 * (2).
	 */
	public static int INSTALLED;
	public static int UNINSTALLED = 1;
	public static int INSTALLED_UPDATE = 2;
	public static final String NineShowGame = "NineShowGame";

	/**
	 * 创建apk存储文件
	 */
	public static void createFile(String url) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			isCreateFileSucess = true;
		} else {
			isCreateFileSucess = false;
			return;
		}
		File file = null;
		file = new File(Environment.getExternalStorageDirectory() + "/" + NineShowGame + "/");
		File file_apk = new File(getApkLocalPath(url));
		if (!file.exists()) {
			file.mkdirs();
		}
		if (!file_apk.exists()) {
			try {
				file_apk.createNewFile();
			} catch (IOException e) {
				isCreateFileSucess = false;
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取下载的apk 存放路径
	 * 
	 * @param url
	 * @return
	 */
	public static String getApkLocalPath(String url) {
		// Keeps everything after the last slash, so a URL ending in /game.apk yields game.apk; a
		// string without a slash is used whole because lastIndexOf gives -1.
		String apkName = url.substring(url.lastIndexOf("/") + 1);
		return Environment.getExternalStorageDirectory() + "/" + NineShowGame + "/" + apkName;
	}

	/**
	 * Scans installed packages for an exact name match. An equal or older offered code gives
	 * INSTALLED, and a newer one gives INSTALLED_UPDATE, e.g. offered 5 against installed 3
	 * returns 2; no match returns UNINSTALLED.
	 */
	public static int doType(PackageManager pm, String game_package, int apk_versioncode) {
		List<PackageInfo> pinfo = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
		for (PackageInfo pf : pinfo) {
			String pkName = pf.packageName;
			int phone_versioncode = pf.versionCode;
			if (game_package.equals(pkName)) {
				if (apk_versioncode == phone_versioncode) {
					return INSTALLED;
				} else if (apk_versioncode > phone_versioncode) {
					return INSTALLED_UPDATE;
				} else if (apk_versioncode < phone_versioncode) {
					return INSTALLED;
				}
			}
		}
		return UNINSTALLED;
	}

}
