/*
 * Sends the server requests for payment orders and polls for order status. The static methods each
 * post one asynchronous request and report the outcome through a listener interface. An instance
 * runs a polling loop on a given Handler, calling OrderRequest.checkOrder at a fixed period until
 * a request limit, then reporting failure. The handler, runnable, period and check counter are
 * shared between checkOrder, doCheck and stopCheck, so one instance drives one polling loop.
 */
package com.ixvavel.sixninexiu.pay;

import android.content.Context;
import android.os.Handler;

import com.loopj.android.http.TextHttpResponseHandler;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class PayUtil {
	//最小充值数量
	public static final int MIN_CHARGE_NUM = 10;
	public static final String PAY_PATH = "https://pay.liveshow.example";
	// 创建订单
	public static final String CREATE_ORDER = PAY_PATH + "/mobile/pay/createorder";
    // 查询订单
	public static final String CHECK_ORDER = PAY_PATH + "/mobile/pay/checkorder";
	public static final String GET_EBANK_DEBUG = "http://api.liveshow.example/common/ebankdebug";
	
	/**
	 * Passed as a string, unlike the integer constants around it.
	 */
	public static final String UNION_PAY_MODE = "00";
    public static final int COUNT = 20;
	/**
	 * The message codes below are plain ints; their meaning comes only from whichever Handler
	 * receives them.
	 */
	public static final int MSG_PAY_SUCCESS = 200;
	
	public static final int MSG_PAY_TO_WX = 1;
	public static final int MSG_ZHIFUBAO = 2;
	public static final int MSG_NOTIFY_MONEY = 3;
	public static final int MSG_MOBILE_CARD_SUCCESS = 4;
	public static final int MSG_MOBILE_CARD_FAILURE = 5;
	public static final int MSG_CHECK_SUCCESS = 6;
	public static final int MSG_CHECK_FAILURE = 7;
	public static final int MSG_CHECK_CANCLE = 8;
	public static final int MSG_PAY_THIRD = 23;
	/**
	 * The three periods are millisecond intervals, the same unit that checkOrder hands to
	 * postDelayed.
	 */
	public static final int PERIOD_MOBILECARD = 1000;//手机卡支付轮询间隔
	public static final int PERIOD_ZHIFUBAO = 5000;//阿里支付  5s 轮询一次
	public static final int PERIOD_THIRE = 1000;//三方支付  1s 轮询一次
	public static final int TRUE_LOVE_POWDER = 10001;

	public static final int ONE_RED_ENVELOPE = 10002;
	public static final int TYPE_FROM_ONEAR = 10003;


	/** 支付宝支付类型*/
	public static final int PAY_TYPE_JX_ALIPAY = 110;
	/** 微信支付类型*/
	public static final int PAY_TYPE_JX_WXPAY = 126;
	public static final int PAY_TYPE_JX_WX_KUAIPAY = 146;
	public static final int PAY_TYPE_BD_ALIPAY = 155;
	public static final int PAY_TYPE_BD_WXPAY = 153;
	/**微信支付类型*/
	public static final int PAY_TYPE_YGX_WXPAY = 179;
	/**支付宝支付类型*/
	public static final int PAY_TYPE_YGX_ALIPAY = 178;
	public static final int PAY_TYPE_KF_APP_WXPAY = 181;


	public static final String CHARGE_SUB_TYPE_ONEAR = "oneAr";
    private Handler handler;
	private Runnable runnable;
	private long period;

	private int checkCount = 0;

    /**
     * Returns with no callback at all when the token is null, so a caller waiting on the listener
     * gets neither success nor failure; a null user throws instead. On success, the raw response
     * text is handed over unparsed.
     */
    public static void createOrderRequest(String nums, String type, UserBase user, int chargeSubType, final Context context, final CreateOrderListener createOrderListener){
        if(user.getToken() == null)
            return;
        NSAsyncHttpClient httpClient = new NSAsyncHttpClient();
        NSRequestParams params = new NSRequestParams();
        params.put("amount", nums);
        params.put("type", type);
        // A chargeSubType of 0 means no "rid" field is sent; any other value is added.
        if (chargeSubType != 0) {
            params.put("rid", chargeSubType);
        }
        httpClient.post(CREATE_ORDER, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                createOrderListener.failure();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                createOrderListener.success(response);
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });
    }

    /**
     * Calls success only when the response parses, its "code" is the string "200", and data.is_pay
     * is true. A non-200 code or an is_pay of false calls neither listener method. A null body,
     * malformed JSON or a missing "data" object calls failure.
     */
    public static void checkOrderRequest(String orderId, UserBase user, final CheckOrderListener checkOrderListener){
        NSAsyncHttpClient httpClient = new NSAsyncHttpClient();
        NSRequestParams params = new NSRequestParams();
        params.put("orderid", orderId);
        httpClient.post(CHECK_ORDER, params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                checkOrderListener.failure();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                try {
                    if(response != null){
                        JSONObject jsonObject = new JSONObject(response);
                        String code = jsonObject.optString("code");
                        if("200".equals(code)){//支付更新成功
                            boolean isPay = jsonObject.getJSONObject("data").optBoolean("is_pay");
                            // optInt yields 0 when "firstcharge" is absent, so success(0) cannot
                            // tell a missing field from a zero value.
                            int firstCharge = jsonObject.getJSONObject("data").optInt("firstcharge");
                            if(isPay){
                                checkOrderListener.success(firstCharge);
                            }
                        }
                    }else{
                        checkOrderListener.failure();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    checkOrderListener.failure();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });
    }

    /**
     * Posts with an empty parameter set and passes the raw response straight through.
     */
    public static void notifyUserInfoRequest(UserBase user, final NotifyUserInfoListener notifyUserInfoListener){
        String url = "http://api.liveshow.example/user/getuserinfo";
        NSAsyncHttpClient httpClient = new NSAsyncHttpClient();
        NSRequestParams params = new NSRequestParams();
        httpClient.post(url, params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                notifyUserInfoListener.failure();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                notifyUserInfoListener.success(response);
            }
        });
    }
	/**
	 * The first poll runs after firstDelay ms, and every later one runs period ms after the
	 * previous one. The callbacks run on the handler's thread.
	 */
	public void checkOrder(final OrderRequest orderRequest, int period, int firstDelay, final int maxRequestCount, Handler handler){
		this.handler = handler;
		this.period = period;
		runnable = new Runnable() {
			@Override
			public void run() {
				doCheck(orderRequest,maxRequestCount);
			}
		};
		this.handler.postDelayed(runnable,firstDelay);
	}
	/**
	 * The counter rises before the test, so only maxRequestCount - 1 checks run. With
	 * maxRequestCount 3, runs 1 and 2 check; run 3 stops and calls failure. With maxRequestCount
	 * 20 and period 5000, failure comes at firstDelay + 95000 ms.
	 */
	private void doCheck(OrderRequest orderRequest,int maxRequestCount){
		checkCount++;
		if(checkCount < maxRequestCount){
			orderRequest.checkOrder();
			// Re-posting the same runnable is what keeps the loop going; leaving this out would
			// stop polling after one check.
			handler.postDelayed(runnable,period);
		}else{
			// Removes any other pending post of this runnable before failure is reported, so no
			// later check follows the failure.
			stopCheck();
			orderRequest.failure();
		}
	}
	/**
	 * Does nothing if checkOrder was never called. It leaves checkCount unchanged, so a later
	 * checkOrder on the same instance continues from the old count.
	 */
	public void stopCheck(){
		if(handler != null)
			handler.removeCallbacks(runnable);
	}
	public interface PayEndListener {
		public void success(int nums,int apayProfit);
		public void failure();
	}
    public interface CreateOrderListener{
        public void success(String response);
        public void failure();
    }
    public interface NotifyUserInfoListener{
        public void success(String response);
        public void failure();
    }
	public interface CheckOrderListener{
		public void success(int firstCharge);
		public void failure();
	}
    /**
     * checkOrder is invoked once per poll; failure is invoked once, when the limit is reached.
     */
    public interface OrderRequest{
        public void checkOrder();
        public void failure();
    }
}
