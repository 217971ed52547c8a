/*
 * Keeps one advertisement image on disk and its JSON description in shared preferences. download
 * starts a thread that runs saveFile. saveFile streams a URL to Constants.ADVERTISE_FILE_PATH plus
 * mFileName, and getBitmap decodes that same file when external storage is mounted. The JSON
 * string and a first-use flag live in the "advertiseMentInfo" preferences through SPUtil, and
 * jsonStrChangeToBean parses the saved string with Gson. mFileName is static but set only in the
 * constructor, so saveFile and getBitmap rely on getInstance having run first.
 */
package com.ixvavel.sixninexiu.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.AdvertiseMent;
import com.ixvavel.sixninexiu.bean.AdvertiseMentResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AdvertiseMentManager {
	
	private static AdvertiseMentManager advertiseMentManager;
	
	private static String mFileName ;
	
	private AdvertiseMent mAdvertiseMent;
	
	private static final String SP_CONFIG_FILE = "advertiseMentInfo";
	
	private AdvertiseMentManager(){
		mFileName = "/advertiseMent.jpg";
		mSpUtil = new SPUtil(NsApp.applicationContext, SP_CONFIG_FILE);
	}
	
	public static AdvertiseMentManager getInstance(){
		if( advertiseMentManager == null ){
			advertiseMentManager = new AdvertiseMentManager();
		}
		return advertiseMentManager;
	}
	
	/**
	 * Each call starts its own thread, so two overlapping calls write to the same file.
	 */
	public void download(final String path){
        new Thread(new Runnable(){
        	
			@Override
			public void run() {
                saveFile(path);
			}
        }).start();
    }
	
	//json 字符串转bean
	public AdvertiseMentResult jsonStrChangeToBean(String jsonStr){
		// A null or empty string gives null without parsing; malformed JSON makes Gson throw.
		if(!TextUtils.isEmpty(jsonStr)){
			return new Gson().fromJson(jsonStr, AdvertiseMentResult.class);
		}
		return null;
	}

    public  void saveFile(String path) {
    	File file = new File(Constants.ADVERTISE_FILE_PATH + mFileName);
    	HttpURLConnection conn = null;
    	FileOutputStream output = null;
    	InputStream in = null;
    	try {
    		URL url = new URL(path);
    		conn = (HttpURLConnection) url.openConnection();
    		// Connect timeout is 70 s and read timeout is 50 s.
    		conn.setConnectTimeout(70*1000);
    		conn.setReadTimeout(50*1000);
    		// Any status other than 200 leaves the existing image untouched and logs nothing.
    		if (conn.getResponseCode() == 200) {
    			in = conn.getInputStream();
    			// Opening the stream truncates the old image, so the file holds partial data until
    			// the copy loop ends.
    			output = new FileOutputStream(Constants.ADVERTISE_FILE_PATH + mFileName);
    			byte[] buffer = new byte[1024];
    			int len ;
    			// Copies in 1024-byte chunks until read returns -1 at the end of the stream.
    			while( (len = in.read(buffer)) != -1 ){
    				output.write(buffer, 0, len);
    			}
   				Log.i("AdvertiseMentManager", "下载完成");
    		} 
    	}catch (Exception e) {
    		// An exception after writing starts deletes the partial file. A failure before that
    		// keeps the previously saved image.
    		if (output != null) {
    			file.delete();
    		}
    		Log.i("AdvertiseMentManager", e.toString());
    		e.printStackTrace();
    	}finally{
    		// The stream and the connection are closed here after both success and failure; close
    		// errors are only printed.
    		if (output != null){
    			try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
    		}
    		if(in != null){
    			try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
    		}
    		if(conn !=null){
    			conn.disconnect();
    		}
    	}
    }
    
    /**
     * 删除文件
     */
    public static void delFile(String path ){
    	// path is appended straight to the base directory, so it needs the same leading slash that
    	// mFileName has.
    	File file = new File(Constants.ADVERTISE_FILE_PATH+path);
    	if( file.exists() ){
    		file.delete() ;
    	}
    }
    
    /**
     * 获取图片
     */
    public Bitmap getBitmap(){
    	Bitmap image = null ;
    	// Returns null when storage is not mounted, the file is missing or decoding fails.
    	if( Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED ) ){
    		File file = new File( Constants.ADVERTISE_FILE_PATH + mFileName );
    			if( file.exists() ){
					NSLog.e("AdvertiseMentManager", "SD卡存在！！！" );
					image = BitmapFactory.decodeFile(file.getPath());
				}
    	}
    	return image ;
    }
    
    /**
     * Declared here but assigned in the constructor, before any of the methods below can run.
     */
    private SPUtil mSpUtil = null;
    
    
    /**
	 * 保存广告页面bean的json字符串
	 */
	public void setAdvertiseMentInfo(String advertiseMentJsonStr) {
		mSpUtil.writeStringValue("jsonStr",advertiseMentJsonStr);
	}
	
	/**
	 * 获取广告页面bean的json字符串
	 */
	public String getAdvertiseMentInfo() {
		// Gives "" when nothing was saved, which jsonStrChangeToBean turns into null.
		return mSpUtil.getStringValue("jsonStr", "");
	}
	
	/**
	 * 设置首次使用标记
	 */
	public void setAdvertiseMentisFirst(boolean isFirst) {
		mSpUtil.writeBooleanValue("isfirst",isFirst);
	}
	
	/**
	 * 获取首次使用标记
	 */
	public boolean getAdvertiseMentisFirst() {
		// Reads false until setAdvertiseMentisFirst has written a value.
		return mSpUtil.getBooleanValue("isfirst", false);
	}

}
