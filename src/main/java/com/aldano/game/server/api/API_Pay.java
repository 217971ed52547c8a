/*
 * Sends payment requests to a separate HTTPS base address. Both methods read uid and token from
 * UserManager at call time, which attaches the current login to each request. They then post the
 * map through HttpUtils with CacheMode.DEFAULT and the flag set to true.
 */
package com.aldano.game.server.api;

import com.lzy.okgo.cache.CacheMode;
import com.aldano.game.server.net.HttpMethod;
import com.aldano.game.server.net.HttpUtils;
import com.aldano.game.utils.logic.UserManager;
import com.aldano.library.net.JsonResponseCallback;
import com.aldano.library.net.ResponseCallback;

import java.util.HashMap;

/**
 * 描述：支付相关接口
 */
public class API_Pay
{
    private static final String PAY_ALI          = "pay/pay";

    private static final String PAY_EFFICACY          = "pay/searchorder";




    /**
     * 通知服务器，返回支付宝拉起用的支付信息的字符串
     *
     * @param TAG 标签
     * @param cash 支付的钱
     * @param payment_type 支付类型
     * @param memo 支付的备注
     * @param subject 支付的标题
     * @param body 支付的内容
     * @param callback
     */
    public void payAliOrder(String TAG,int cash,int payment_type,String memo, String subject, String body, ResponseCallback callback)
    {
        // uid and token are read again on every call rather than held in a field, so a login
        // change between calls shows up in the next request.
        String token = UserManager.ins().getToken();
        String uid = UserManager.ins().getUid();
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("token", token);
        // cash and payment_type are stored as boxed Integer values; this method does not convert
        // or validate them.
        map.put("cash", cash);
        map.put("payment_type", payment_type);
        map.put("memo",memo);
        map.put("subject",subject);
        map.put("body",body);

        HttpUtils.ins().connected(HttpMethod.POST, getRealUrl(PAY_ALI), TAG, map, CacheMode.DEFAULT, true, callback);
    }


    /**
     * 查询充值支付信息
     *
     * @param TAG 标签
     * @param callback
     */
    public void payAliOrder(String TAG,String order_no, JsonResponseCallback callback)
    {
        // This overload shares its name with the order-creating call, but it posts order_no to the
        // order-search path and replies through a JsonResponseCallback. The argument list alone
        // decides which overload runs.
        String token = UserManager.ins().getToken();
        String uid = UserManager.ins().getUid();
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("order_no", order_no);

        HttpUtils.ins().connected(HttpMethod.POST, getRealUrl(PAY_EFFICACY), TAG, map, CacheMode.DEFAULT, true, callback);
    }





    // ************************************************************************************************************************** 单例
    private static volatile API_Pay api;

    public static API_Pay ins()
    {
        if (api == null)
        {
            synchronized (API_Pay.class)
            {
                if (api == null) api = new API_Pay();
            }
        }
        return api;
    }

    public String getRealUrl(String str)
    {
        return "https://pay.newsapp.example/" + str;
    }
}
