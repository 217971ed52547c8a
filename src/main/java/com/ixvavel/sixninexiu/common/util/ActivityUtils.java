/*
 * Downloads and deletes activity poster images in the app's activity cache directory.
 * downActivityTask fetches the images that the activity type needs and returns false as soon as
 * one download fails. delActivity removes the files in that directory.
 */
package com.ixvavel.sixninexiu.common.util;

import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.ActivityInformation;

import java.io.File;

public class ActivityUtils {
	// 下载活动图标
	public static boolean downActivityTask(ActivityInformation activityInformation ) { 
		File fileDir = Utils.getActivityCachDir( NsApp.applicationContext );
		// Type 2 and the default both fetch only posterbg; type 3 also fetches one image for each
		// generation.
		switch (activityInformation.getActivity_type()) {
		case 2:
			if ( !Utils.downloadActivity(fileDir,
					activityInformation.getPosterbg()) ) {
				return false;
			}
			break;
		case 3:
			String posterbg = activityInformation.getPosterbg();
			if ( !Utils.downloadActivity(fileDir, posterbg ) ) {
				return false;
			}
			for( int i = 0 ; i < activityInformation.getTotalGeneration() ; i++ ){
				// The stem is posterbg up to its last dot, so "a/b.png" with 3 generations fetches
				// "a/b_1.png", "a/b_2.png" and "a/b_3.png"; a posterbg with no dot makes substring
				// throw.
				String firstGeneration = posterbg.substring(0, posterbg.lastIndexOf("."));
				if( !Utils.downloadActivity( fileDir,  firstGeneration +"_" + ( i + 1 ) + ".png" ) ){
					return false;
				}
			}
			break;
		default:
			if ( !Utils.downloadActivity(fileDir,
					activityInformation.getPosterbg()) ) {
				return false;
			}
			break;
		}
		return true ;
	}
	
	//删除所有图片
	public static void delActivity( ){
		File fileDir = Utils.getActivityCachDir( NsApp.applicationContext );
		// listFiles returns null when the directory is missing or can't be listed; a non-empty
		// subdirectory is not removed, because File.delete fails on it.
		File[] files = fileDir.listFiles() ;
		if( files == null ){
			return ;
		}
		for( File file : files ){
			if( file != null ){
				file.delete() ;
			}
		}
	}
}
