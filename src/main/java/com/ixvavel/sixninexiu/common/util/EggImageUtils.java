/*
 * Fetches egg image metadata from the server and stores it in NsApp.eggImageData. It then checks
 * whether the three image files named after the returned paths are in the luck-draw cache
 * directory. If any is missing, it wipes that directory and starts LuckDrawDownLoadService.
 * parseResponse turns the body into EggImageResultInfo with Gson before onSuccess or onFailure
 * sees it.
 */
package com.ixvavel.sixninexiu.common.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.EggImageResult;
import com.ixvavel.sixninexiu.bean.EggImageResultInfo;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.service.LuckDrawDownLoadService;

import cz.msebera.android.httpclient.Header;

import java.io.File;

public class EggImageUtils {

    public static final String TAG = "EggImageUtils";

    public static void loadLuckDraw(final Context context){
        NSAsyncHttpClient client = NSAsyncHttpClient.getInstance();
        client.setURLEncodingEnabled(false);
        client.get("http://api.liveshow.example/game/dropegg/eggImage", new BaseJsonHttpResponseHandler<EggImageResultInfo>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, EggImageResultInfo result) {
                // Only response code 200 with non-null data does anything; other codes, a null
                // parse result and missing data are dropped without logging.
                if(result != null && result.getCode() == 200) {
                    if(result.getData() != null){
                        // The data is published to NsApp.eggImageData before the cache check, so
                        // it is updated even when no download follows.
                        NsApp.eggImageData = result.getData();
                        boolean isNeedDownLoad = isNeddChangeEggImage(result.getData(),context);
                        if(!isNeedDownLoad){
                            return;
                        }
                        // The service is started only after a cache miss, by which time
                        // isNeddChangeEggImage has already cleared the cache directory.
                        ComponentName componentName = new ComponentName(context, LuckDrawDownLoadService.class);
                        Intent intent = new Intent();
                        intent.setComponent(componentName);

                        context.startService(intent);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, EggImageResultInfo result) {
                NSLog.i(TAG,"网络连接超时，请重试");
            }

            @Override
            protected EggImageResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                EggImageResultInfo result = null;
                Gson gson = new GsonBuilder().create();
                try {
                    result = gson.fromJson(rawJsonData, EggImageResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    NSLog.i(TAG,"数据解析异常，请重试");
                }
                return result;
            }

        });
    }

    /**
     * Cache files are named by the path's last segment minus its extension: "a/b/egg1.png" becomes
     * "egg1"; a path without a "." after its last "/" keeps its whole last segment.
     */
    public static boolean isNeddChangeEggImage(EggImageResult data, Context context) {

        // A null path becomes "", so the name extraction below never sees null.
        String eggpatha = data.getEggpatha() == null ? "" : data.getEggpatha();
        String eggpathb = data.getEggpathb() == null ? "" : data.getEggpathb();
        String eggpathc = data.getEggpathc() == null ? "" : data.getEggpathc();

        int imga_start_index = eggpatha.lastIndexOf("/");
        int imga_end_index = eggpatha.lastIndexOf(".");
        String imaga_name = eggpatha.substring(imga_start_index+1,imga_end_index > imga_start_index ? imga_end_index : eggpatha.length());

        int imgb_start_index = eggpathb.lastIndexOf("/");
        int imgb__end_index = eggpathb.lastIndexOf(".");
        String imagb_name = eggpathb.substring(imgb_start_index+1,imgb__end_index > imgb_start_index ? imgb__end_index : eggpathb.length());

        int imgc_start_index = eggpathc.lastIndexOf("/");
        int imgc_end_index = eggpathc.lastIndexOf(".");
        String imagc_name = eggpathc.substring(imgc_start_index+1,imgc_end_index > imgc_start_index ? imgc_end_index : eggpathc.length());

        File cachFile = Utils.getLuckDrawCachDir(context);

        File imga_file = new File(cachFile,imaga_name);
        File imgb_file = new File(cachFile,imagb_name);
        File imgc_file = new File(cachFile,imagc_name);

        // 任一图片缺失则清空缓存目录并重新下载
        if(!imga_file.exists()){
            // The whole directory is deleted, not only the missing file, so the other images go
            // too; the checks stop at the first miss.
            Utils.deleteDir(cachFile);
            return true;
        }

        if(!imgb_file.exists()){
            Utils.deleteDir(cachFile);
            return true;
        }

        if(!imgc_file.exists()){
            Utils.deleteDir(cachFile);
            return true;
        }
        return false;
    }
}
