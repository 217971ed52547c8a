/*
 * Covers file uploads and a third-party token request. uploadPic signs with
 * SignRequestParams.initSign from signKey and retime, puts type, uid, token, retime and the
 * resulting ncode into HttpParams, and calls HttpUtils.upload. uploadFile passes its arguments,
 * including a caller-supplied key, straight to HttpUtils.uploadFile. getJXToken posts uid, token
 * and a fixed type through connected.
 */
package com.aldano.game.server.api;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpParams;
import com.aldano.game.server.net.HttpMethod;
import com.aldano.game.server.net.HttpUtils;
import com.aldano.game.server.net.SignRequestParams;
import com.aldano.game.utils.logic.UserManager;
import com.aldano.library.net.ResponseCallback;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadOptions;

import java.util.HashMap;

/**
 *
 * 描述：sdk基本功能接口
 */
public class API_SDK
{

    //**********************   通用接口
    public static final String UPLOAD_PIC = "safeauth/getUploadToken"; // 获取上传图片的ftoken

    //**********************   APP相关功能接口
    public static final String JIUXIU_TOKEN = "login/third_access_token"; // 获取九秀token

    /**
     * Holds 1, a value callers can pass as the type argument of uploadPic.
     */
    public static int PICTURE_TYPE_HEAD_IMAGE = 1;

    /**
     * 获取七牛文件上传的token
     *
     * @param filePath                文件路径
     * @param fileName                文件名字
     * @param retime                  当前时间戳
     * @param signKey                 签证的key
     * @param type                    上传图片的类型
     * @param progressHandler
     * @param completeHandler
     */
    public void uploadPic(String filePath, String fileName, long retime, String signKey, int type, UpCompletionHandler progressHandler, UploadOptions completeHandler)
    {
        // retime feeds initSign and is also sent as its own field, so the timestamp sent is the
        // one the ncode was computed from.
        String ncode = SignRequestParams.initSign(signKey, retime);
        HttpParams params = new HttpParams();
        params.put("type", type);
        params.put("uid", UserManager.ins().getUid());
        params.put("token", UserManager.ins().getToken());
        params.put("retime", retime);
        params.put("ncode", ncode);
        HttpUtils.ins().upload(getRealUrl(UPLOAD_PIC), filePath, fileName, params, progressHandler, completeHandler);
    }

    /**
     * 上传图片到七牛云服务器
     *
     * @param filePath
     * @param fileName
     * @param key
     * @param progressHandler
     * @param completeHandler
     */
    public void uploadFile(String filePath, String fileName, String key, UpCompletionHandler progressHandler, UploadOptions completeHandler)
    {
        // No request to this class's base address happens here; the key goes to
        // HttpUtils.uploadFile unchanged.
        HttpUtils.ins().uploadFile(filePath, fileName, key, progressHandler, completeHandler);
    }

    public String getRealUrl(String str)
    {
        return "https://login.newsapp.example/" + str;
    }

    /**
     * The instance field is declared below this method, which Java allows for a static field read
     * inside a method body; volatile on it makes the double-checked locking publish a fully built
     * object.
     */
    public static API_SDK ins()
    {
        if (instance == null)
        {
            synchronized (API_SDK.class)
            {
                if (instance == null) instance = new API_SDK();
            }
        }
        return instance;
    }

    private static volatile API_SDK instance;


    /**
     * 获取九秀token值
     *
     * @param TAG
     */
    public void getJXToken(String TAG, ResponseCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", UserManager.ins().getUid());
        map.put("token", UserManager.ins().getToken());
        // The type value is a fixed literal, and no parameter changes it.
        map.put("type", "jiuxiu");      //需要传入 jiuxiu

        HttpUtils.ins().connected(HttpMethod.POST, getRealUrl(JIUXIU_TOKEN), TAG, map, CacheMode.DEFAULT, true, callback);
    }
}
