/*
 * Carries out the popup's voice-connection actions against the server and reports the results to
 * the popup view. Every action returns without a request when no user is logged in
 * (NsApp.mUserBase), and sends the room id taken from that user. The hang-up, accept, mute and
 * unmute actions post requests whose replies Gson parses into BaseResultInfo. On code 200 they
 * update the bean where needed and call the matching view method with the same bean and position;
 * any other code shows the server message as a toast. The request-list load uses GET and shows the
 * loading view first; on failure it reports the error to the view and marks the adapter's
 * load-more as failed.
 */
package com.ixvavel.sixninexiu.adapter.contract;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.ixvavel.sixninexiu.adapter.MoreVoiceAnchorAdapter;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.GetRequestListInfo;
import com.ixvavel.sixninexiu.bean.MoreVoiceUserInfo;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.NSLog;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class LiveVoicePopupPresenter implements LiveVoicePopupContract.PopupPresenter<MoreVoiceUserInfo> {
    /**
     * Used here only to show toasts.
     */
    private Context mContext;
    /**
     * Log tag supplied by the caller; every success handler uses it to log the raw response.
     */
    private String TAG;
    /**
     * Receives every result; it is set once in the constructor.
     */
    private LiveVoicePopupContract.PopupView popupView;

    public LiveVoicePopupPresenter(Context context,LiveVoicePopupContract.PopupView view,String tag){
        this.popupView=view;
        this.TAG=tag;
        this.mContext=context;
        // The fields are assigned before this call, so the view receives a presenter that is
        // already fully set up.
        view.setPresenter(this);
    }

    @Override
    public void prepareLiveVoiceView() {

    }
    /**
     * mCurrentCounter is the adapter's item count after the last successful list load and is
     * reused in failure reports. isErr is set by a failed list load and cleared by a successful one.
     */
    private int mCurrentCounter;
    private boolean isErr;
    /**
     * 主播挂到连麦
     */
    @Override
    public void hangUpPrepareTask(final MoreVoiceUserInfo bean, final int pos) {
        // Without a logged-in user there is no room id to send, so the call returns without a
        // request or a message.
        if (NsApp.mUserBase == null) {
            return;
        }
        NSRequestParams params = new NSRequestParams();
        params.put("rid", NsApp.mUserBase.getRid());
        params.put("micNum", bean.getMicNum());
        NSAsyncHttpClient.getInstance().post("https://api.live.example/live/audoconnect/exitConnect", params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                BaseResultInfo info = null;
                try {
                    Gson gson = new Gson();
                    info = gson.fromJson(rawJsonData, BaseResultInfo.class);
                } catch (Exception e) {
                    NSLog.e(e.toString());
                }
                return info;
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResultInfo response) {
                NSLog.i(TAG,"===================" + rawJsonResponse);
                if (response != null) {
                    // Only code 200 counts as done; any other code shows the server's message and
                    // leaves both the bean and the view unchanged.
                    if (response.getCode() == 200) {
                        popupView.reHangUp(bean,pos);
                    } else {
                        MyToast.MakeToast(mContext, response.getMessage());
                    }
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseResultInfo errorResponse) {
            }
        });
    }
    /**
     *主播接受连麦
     */
    @Override
    public void answerPrepareTask(final MoreVoiceUserInfo bean, final int pos) {

        if (NsApp.mUserBase == null) {
            return;
        }
        NSRequestParams params = new NSRequestParams();
        params.put("rid", NsApp.mUserBase.getRid());
        // Unlike the hang-up and mute calls, which send the mic number, acceptance identifies the
        // requester by the bean's userId, sent as srcuid.
        params.put("srcuid", bean.userId);
        NSAsyncHttpClient.getInstance().post("https://api.live.example/live/audoconnect/acceptRequest", params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                BaseResultInfo info = null;
                try {
                    Gson gson = new Gson();
                    info = gson.fromJson(rawJsonData, BaseResultInfo.class);
                } catch (Exception e) {
                    NSLog.e(e.toString());
                }
                return info;
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResultInfo response) {
                NSLog.i(TAG,"===================" + rawJsonResponse);
                if (response != null) {
                    if (response.getCode() == 200) {
                        popupView.reAnswer(bean,pos);
                        // The statistics event is recorded only after the server confirms the
                        // acceptance.
                        StatisticsUtil.onEvent("67771");
                    } else {
                        MyToast.MakeToast(mContext, response.getMessage());
                    }
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseResultInfo errorResponse) {
            }
        });
    }
    /**
     * 获取连麦请求列表
     */
    @Override
    public void prepareDataTask(final MoreVoiceAnchorAdapter mAdapter, final View loadingLayout, final List<MoreVoiceUserInfo> mList) {
        if (NsApp.mUserBase == null) {
            return;
        }
        // The loading view becomes visible before the request for the room's pending connection
        // requests is sent.
        loadingLayout.setVisibility(View.VISIBLE);
        NSRequestParams params = new NSRequestParams();
        params.put("rid", NsApp.mUserBase.getRid());
        NSAsyncHttpClient.getInstance().get("https://api.live.example/live/audoconnect/getRequestList", params, new BaseJsonHttpResponseHandler<GetRequestListInfo>() {
            @Override
            protected GetRequestListInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                return null;
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, GetRequestListInfo response) {
                NSLog.i(TAG,"===================" + rawJsonResponse +"----"+response);
                if (response != null) {
                    if (response.getCode() == 200) {
                        mList.clear();
                        mAdapter.getData().clear();
                        // Each server entry is copied into a new MoreVoiceUserInfo twice: once
                        // through the setters and once into the public fields userName, uLevel,
                        // userId, headImage and isVoice.
                        for (int i = 0; i <response.getData().getList().size() ; i++) {
                            MoreVoiceUserInfo user = new MoreVoiceUserInfo(0);
                            user.setHeadimage(response.getData().getList().get(i).getHeadimage());
                            user.setMicNum(response.getData().getList().get(i).getMicNum());
                            user.setConnectStatus(response.getData().getList().get(i).getConnectStatus());
                            user.setIsQuiet(response.getData().getList().get(i).getIsQuiet());
                            user.setUid(response.getData().getList().get(i).getUid());
                            user.setWealth(response.getData().getList().get(i).getWealth());
                            user.setNikename(response.getData().getList().get(i).getNickname());
                            user.setIsStealth(response.getData().getList().get(i).getIsStealth());

                            user.userName=response.getData().getList().get(i).getNickname();
                            user.uLevel=response.getData().getList().get(i).getWealth();
                            user.userId=response.getData().getList().get(i).getUid();
                            user.headImage=response.getData().getList().get(i).getHeadimage();
                            // isVoice takes the server's quiet flag, the same field that the mute
                            // calls later set to 1 or 0.
                            user.isVoice=response.getData().getList().get(i).getIsQuiet();
                            // reqNum is a single list-wide value, so the same number is copied
                            // into every entry.
                            user.reqNum=response.getData().getReqNum();

                            mList.add(user);
                        }
                        NSLog.e("----mList----",""+mList.size());
                        mCurrentCounter = mAdapter.getData().size();
                        mAdapter.loadMoreEnd();
                        loadingLayout.setVisibility(View.GONE);
                        isErr = false;
                        popupView.reRequestList(mCurrentCounter,isErr,mList);
                        } else {
                        MyToast.MakeToast(mContext, response.getMessage());
                    }
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, GetRequestListInfo errorResponse) {
                // The view gets the count from the last successful load, the error flag and the
                // list as it stands; after the optional toast, the adapter's load-more state is
                // marked failed.
                isErr = true;
                popupView.reRequestList(mCurrentCounter,isErr,mList);
                if (errorResponse != null) {
                    Toast.makeText(mContext, errorResponse.getMessage(), Toast.LENGTH_LONG).show();
                }
                mAdapter.loadMoreFail();
            }
        });
    }

    /**
     * 主播关闭静音
     */
    @Override
    public void openVoice(final MoreVoiceUserInfo bean, final int pos, String uId) {
        // A non-null uId that differs from the logged-in user's uid stops the call with a toast
        // naming bean.userName, and no request is sent; a null uId skips this check. The uid is
        // turned into text before comparing, so uid 123 matches uId "123" and the request goes
        // ahead.
        if (uId!=null&&NsApp.mUserBase!=null&&!TextUtils.equals(uId, NsApp.mUserBase.getUid() + "")){
            MyToast.MakeToast(mContext, bean.userName + "已开启静音");
            return;
        }
        if (NsApp.mUserBase == null) {
            return;
        }
        NSRequestParams params = new NSRequestParams();
        params.put("rid", NsApp.mUserBase.getRid());
        params.put("micNum", bean.getMicNum());
        // Lifting the mute posts to the server's close-quiet call, so on code 200 isVoice is set
        // to 0.
        NSAsyncHttpClient.getInstance().post("https://api.live.example/live/audoconnect/closeQuiet", params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                BaseResultInfo info = null;
                try {
                    Gson gson = new Gson();
                    info = gson.fromJson(rawJsonData, BaseResultInfo.class);
                } catch (Exception e) {
                    NSLog.e(e.toString());
                }
                return info;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResultInfo response) {
                NSLog.i(TAG, "===================" + rawJsonResponse);
                if (response != null) {
                    if (response.getCode() == 200) {
                        // The bean is changed in place before the view is told, so the view sees
                        // the new flag through the same object it passed in.
                        bean.isVoice=0;
                        popupView.reOpenVoice(bean,pos);
                    } else {
                        MyToast.MakeToast(mContext, response.getMessage());
                    }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseResultInfo errorResponse) {
        }
    });
    }

    /**
     * 主播开启静音
     */
    @Override
    public void closeVoice(final MoreVoiceUserInfo bean, final int pos) {
        // Mirrors openVoice without the uid check: it posts to the open-quiet call and on code 200
        // sets isVoice to 1 before calling reCloseVoice.
        if (NsApp.mUserBase == null) {
            return;
        }
        NSRequestParams params = new NSRequestParams();
        params.put("rid", NsApp.mUserBase.getRid());
        params.put("micNum", bean.getMicNum());
        NSAsyncHttpClient.getInstance().post("https://api.live.example/live/audoconnect/openQuiet", params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                BaseResultInfo info = null;
                try {
                    Gson gson = new Gson();
                    info = gson.fromJson(rawJsonData, BaseResultInfo.class);
                } catch (Exception e) {
                    NSLog.e(e.toString());
                }
                return info;
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResultInfo response) {
                NSLog.i(TAG,"===================" + rawJsonResponse);
                if (response != null) {
                    if (response.getCode() == 200) {
                        bean.isVoice=1;
                        popupView.reCloseVoice(bean,pos);
                    } else {
                        MyToast.MakeToast(mContext, response.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseResultInfo errorResponse) {
            }
        });
    }
}
