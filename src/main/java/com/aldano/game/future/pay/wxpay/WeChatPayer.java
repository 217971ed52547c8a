/*
 * Starts a WeChat app payment from a JSON string of prepared order fields. init only stores the
 * context, so it must run before doPay. Each doPay call creates and registers a fresh IWXAPI,
 * copies the JSON fields into a PayReq and hands it to the WeChat SDK through sendReq.
 */
package com.aldano.game.future.pay.wxpay;

import android.content.Context;
import android.util.Log;

import com.aldano.game.future.pay.BasePayActivity;
import com.aldano.game.future.pay.PayHandler;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatPayer extends PayHandler {

    /**
     * Set by init and read by doPay; null until init has run.
     */
    private Context context;
    private IWXAPI api;


    @Override
    public void init(Context context, boolean isSandboxRelease) {
        this.context = context;
    }

    @Override
    public void doPay(String payParam, BasePayActivity.PayCallback callback) {
        try {
            // A new API object is created and registered on every pay call, replacing any earlier
            // one held in api.
            api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
            api.registerApp("YOUR_WECHAT_APP_ID");
            JSONObject json = new JSONObject(payParam);
            PayReq req = new PayReq();
            // optString does not throw for a missing key, so absent fields go into the request as
            // defaults. Only a payParam that is not a JSON object reaches the catch below.
            req.appId = json.optString("appid");
            req.partnerId = json.optString("partnerid");
            req.prepayId = json.optString("prepayid");
            req.packageValue = json.optString("package");
            req.nonceStr = json.optString("noncestr");
            req.timeStamp = json.optString("timestamp");
            req.sign = json.optString("sign");
            List<NameValue> signParams = new LinkedList<NameValue>();
            signParams.add(new NameValue("appid", req.appId));
            signParams.add(new NameValue("noncestr", req.nonceStr));
            signParams.add(new NameValue("package", req.packageValue));
            signParams.add(new NameValue("partnerid", req.partnerId));
            signParams.add(new NameValue("prepayid", req.prepayId));
            signParams.add(new NameValue("timestamp", req.timeStamp));

            Log.e("sing2", req.sign);
            api.sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Holds one name and value pair; both fields can be changed through the setters.
     */
    public class NameValue {

        private String name;
        private String value;

        public NameValue(String aName, String aValue) {
            name = aName;
            value = aValue;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

    }
}
