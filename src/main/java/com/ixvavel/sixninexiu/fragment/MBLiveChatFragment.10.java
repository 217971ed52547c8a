package com.ixvavel.sixninexiu.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.f;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.adapter.MBChatAdapter;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.DynamicAnchorInfo;
import com.ixvavel.sixninexiu.bean.GuardEntity;
import com.ixvavel.sixninexiu.bean.HtmlUserInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.ActivityManagerUtils;
import com.ixvavel.sixninexiu.common.util.LiveBaseInterface;
import com.ixvavel.sixninexiu.common.util.MBContentFloatManager;
import com.ixvavel.sixninexiu.common.util.MBLiveHeadManager;
import com.ixvavel.sixninexiu.common.util.MBLivePKManager;
import com.ixvavel.sixninexiu.common.util.MBLivePKPopupUtils;
import com.ixvavel.sixninexiu.common.util.NSLog;
import com.ixvavel.sixninexiu.common.util.PKLiveFragemt;
import com.ixvavel.sixninexiu.common.util.UIUtils;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.common.util.WebViewInterface;
import com.ixvavel.sixninexiu.common.util.WebViewJsCallback;
import com.ixvavel.sixninexiu.view.XCDanmuView;

import cz.msebera.android.httpclient.d_2;

import java.util.ArrayList;
import java.util.List;
import pub.devrel.easypermissions.c;

public class MBLiveChatFragment extends BasePagerFragment implements View.OnClickListener, ActivityManagerUtils.ActivityManagerListener, LiveBaseInterface, MBLivePKPopupUtils.OnPkEndCallBack,PKLiveFragemt,c.a_2 {
    private String roomId;
    private List<UserBase> roomUser = new ArrayList<>();
    //左侧聊天列表
    private ListView mChatListLv;
    private ViewStub lockChatLvStub;
    //悬浮View
    private ViewStub mContentFloatStub;
    private MBContentFloatManager mContentFltManager;
    private boolean mIsLandScape;
    private MBLiveHeadManager headManager;
    private WebView webView;
    // 活动充值
    private ViewStub activity_webview;
    private WebView taskWebview;
    private ViewStub task_webview;  // 任务福利
    //当前主播信息
    public RoomInfo roomInfo;
    public AnchorInfo anchorInfo;
    private UserBase anchor;
    private boolean isFloatViewShowing = false;
    public boolean isWebviewInited = false;
    public boolean isTaskWebviewInited = false;
    private boolean webviewIsShowing = false;
    private boolean taskWebviewIsShowing = false;

    private MBChatAdapter mChatAdapter;

    private TextView tv_lock;
    private boolean isLock;
    private View lockView;
    public ImageView iv_star_num;
    private int unRead;
    private FrameLayout ns_groupgiftview;
    private ArrayList<UserBase> roomUserRobot;
    private ImageView mScreenModIv;
    private XCDanmuView mDanmuView;
    private MBLivePKManager mbLivePkManage;  // pk
    @SuppressLint("HandlerLeak")
    Handler handler;

    /**
     * 显示歌单View
     */
    public void showSong() {
        this.isFloatViewShowing = true;
        if (mContentFltManager == null) {
            mContentFltManager = new MBContentFloatManager(getActivity(), mContentFloatStub, this, getActivity().getSupportFragmentManager());
            mContentFltManager.setLandSpace(mIsLandScape);
        }
        mContentFltManager.showFloat(1, null);
    }

    /**
     * 获取主播信息
     */
    public void fetchAnchorInfo(final String rid, final boolean isShowGuardList) {
        if (TextUtils.isEmpty(rid)) {
            return;
        }
        NSAsyncHttpClient httpClient = NSAsyncHttpClient.getInstance();
        httpClient.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("rid", rid);
        httpClient.get("http://api.liveshow.example/v2/room_userlist/getAnchorInfo", params, new f<DynamicAnchorInfo>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, d_2[] headers, String content, DynamicAnchorInfo response) {
                if (response != null && response.getCode() == 200 && response.getData() != null) {
                    anchorInfo = response.getData();
                    if(isShowGuardList)showGuardList((ArrayList<GuardEntity>) anchorInfo.getGuardList());
                }
            }

            @Override
            public void onFailure(int statusCode, d_2[] headers, Throwable e, String content, DynamicAnchorInfo response) {
                e.printStackTrace();
            }

            @Override
            protected DynamicAnchorInfo parseResponse(String content, boolean isFailure) {
                Gson gson = new GsonBuilder().create();
                DynamicAnchorInfo userInfo = null;
                try {
                    userInfo = gson.fromJson(content, DynamicAnchorInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return userInfo;
            }
        });
    }

    /**
     * 重新获取主播信息
     */
    public void resetAnchorInfo(final String rid) {
        if(TextUtils.isEmpty(rid)){
            return  ;
        }
        NSAsyncHttpClient httpClient = NSAsyncHttpClient.getInstance();
        httpClient.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("rid", rid);
        httpClient.get("http://api.liveshow.example/v2/room_userlist/getAnchorInfo", params, new f<DynamicAnchorInfo>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, d_2[] headers, String content, final DynamicAnchorInfo response) {
                if (response != null && response.getCode() == 200 && response.getData() != null) {
                    if(getActivity() == null){
                        return ;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            anchorInfo = response.getData();
                            roomInfo.getVoiceMicInfo().setMicNickname(response.getData().getNickname());
                            roomInfo.getVoiceMicInfo().setIsFollow(response.getData().getIsfollow());
                            roomInfo.getVoiceMicInfo().setMicUid(Integer.parseInt(response.getData().getUid()));
                            roomInfo.getVoiceMicInfo().setMicRid(Integer.parseInt(rid));
                            headManager.setAnchorInfo(roomInfo);
                            anchor.setUid(Integer.parseInt(response.getData().getUid()));
                            addToSendGiftData(anchor);
                        }
                    });
                }
            }

            @Override
            public void onFailure(int statusCode, d_2[] headers, Throwable e, String content, DynamicAnchorInfo response) {
                e.printStackTrace();
            }

            @Override
            protected DynamicAnchorInfo parseResponse(String content, boolean isFailure) {
                Gson gson = new GsonBuilder().create();
                DynamicAnchorInfo userInfo = null;
                try {
                    userInfo = gson.fromJson(content, DynamicAnchorInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return userInfo;
            }
        });
    }
    public void showGuardList(ArrayList<GuardEntity> guardList) {
        isFloatViewShowing = true;
        if (mContentFltManager == null) {
            mContentFltManager = new MBContentFloatManager(getActivity(), mContentFloatStub, this, getActivity().getSupportFragmentManager());
            mContentFltManager.setLandSpace(mIsLandScape);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("guardList", guardList);
        mContentFltManager.showFloat(2, bundle);
    }
    private void hideBackGroundView(){
        hideView(mDanmuView);
        hideView(ns_groupgiftview);
    }

    private void showBackGroundView(){
        showView(mDanmuView);
        showView(ns_groupgiftview);
    }

    private void hideView(View view){
        if(UIUtils.isViewVisible(view)){
            view.setVisibility(View.INVISIBLE);
        }
    }
    private void showView(View view){
        if(view!=null && view.getVisibility() == View.INVISIBLE){
            view.setVisibility(View.VISIBLE);
        }
    }
    private void sendStarAnima(){
        ObjectAnimator scaleXAnimatorUp = ObjectAnimator.ofFloat(iv_star_num, "scaleX", 1f,1.8f);
        scaleXAnimatorUp.setDuration(100);
        ObjectAnimator scaleYAnimatorUp = ObjectAnimator.ofFloat(iv_star_num, "scaleY", 1f,1.8f);
        scaleYAnimatorUp.setDuration(100);
        ObjectAnimator translationUp = ObjectAnimator.ofFloat(iv_star_num, "translationY",0,Utils.dip2px(getActivity(),-12));
        translationUp.setDuration(100);
        AnimatorSet animationUp = new AnimatorSet();
        animationUp.play(scaleXAnimatorUp).with(scaleYAnimatorUp).with(translationUp);


        ObjectAnimator scaleXAnimatorDown = ObjectAnimator.ofFloat(iv_star_num, "scaleX", 1.8f,1f);
        scaleXAnimatorUp.setDuration(300);
        ObjectAnimator scaleYAnimatorDown = ObjectAnimator.ofFloat(iv_star_num, "scaleY", 1.8f,1f);
        scaleYAnimatorUp.setDuration(300);
        ObjectAnimator translationDown = ObjectAnimator.ofFloat(iv_star_num, "translationY",Utils.dip2px(getActivity(),-12),0);
        translationUp.setDuration(300);
        AnimatorSet animationDown = new AnimatorSet();
        animationDown.play(scaleXAnimatorDown).with(scaleYAnimatorDown).with(translationDown);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animationUp).with(animationDown);
        animatorSet.start();
    }
    private void showAudienceList() {
        if(getActivity()==null || getActivity().isFinishing()){
            return;
        }
        this.isFloatViewShowing = true;
        if (mContentFltManager == null) {
            mContentFltManager = new MBContentFloatManager(getActivity(), mContentFloatStub, this, getActivity().getSupportFragmentManager());
            mContentFltManager.setLandSpace(mIsLandScape);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("roomInfo", roomInfo);
        bundle.putSerializable("anchorInfo", anchorInfo);
        bundle.putSerializable("roomUserRobot", roomUserRobot);
        mContentFltManager.showFloat(3, bundle);
    }
    private void showFans(){
        if(getActivity()==null || getActivity().isFinishing()){
            return;
        }
        this.isFloatViewShowing = true;
        if(mContentFltManager == null){
            mContentFltManager = new MBContentFloatManager(getActivity(), mContentFloatStub, this, getActivity().getSupportFragmentManager());
            mContentFltManager.setLandSpace(mIsLandScape);
        }
        Bundle bundle = new Bundle();
        bundle.putString("rid", roomId);
        mContentFltManager.showFloat(4, bundle);
    }
    private void cleanMysteryMen(){
        if(roomUser.size()>0){
            for(int i=0; i<roomUser.size(); i++){
                UserBase user = roomUser.get(i);
                if (user.getStealthCard() == 1 || user.getStealthState() == 1){
                    roomUser.remove(i);
                    i--;
                }
            }
        }
    }
    public static MBLiveChatFragment newInstance(String roomId, int type) {
        MBLiveChatFragment fragment = new MBLiveChatFragment();
        Bundle args = new Bundle();
        args.putString("roomId", roomId);
        args.putInt("roomType", type);
        fragment.setArguments(args);
        return fragment;
    }

    public void showLockView() {
        if(!isAdded()){
            NSLog.e("MBLiveChatFragment showLockView getActivity  = "+getActivity());
            return ;
        }
        isLock = true;
        unRead = 1;
        if(lockView==null){
            lockChatLvStub.setLayoutResource(R.layout.ns_mb_lockview_layout);
            lockView = lockChatLvStub.inflate();
            tv_lock = (TextView) lockView.findViewById(R.id.tv_lock);
            lockView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isHidingLockView)
                        return;
                    forbidLock = true;
                    hideLockView();
                    handler.sendEmptyMessageDelayed(6, 2000);
                    Utils.smoothScrollToPosition("MBLiveFragment", mChatListLv, mChatAdapter.getCount() - 1);
                }
            });
        }
        tv_lock.setText(getResources().getString(R.string.unread_msg,unRead+""));
        lockView.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getActivity(),R.anim.lockview_bottom_in);
        lockView.startAnimation(animation);

    }
    private boolean forbidLock;
    private boolean isHidingLockView;
    public void hideLockView() {
        if(lockView==null ||getActivity()==null){
        }else {
            isHidingLockView = true;
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.lockview_bottom_out);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    lockView.setVisibility(View.GONE);
                    isLock = false;
                    isHidingLockView = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            lockView.startAnimation(animation);
        }
        unRead = 0;
    }

    public void updateLockView() {
        unRead++;
        if(Utils.isNotUpdaptable() || isHidingLockView){
            return ;
        }
        if (!this.isAdded()) {
            NSLog.e("MBLiveChatFragment updateLockView  getActivity  = " + getActivity());
            return;
        }
        if (lockView != null) {
            if (unRead > 999) {
                tv_lock.setText(getResources().getString(R.string.unread_msg, "999+"));
            } else {
                tv_lock.setText(getResources().getString(R.string.unread_msg, unRead + ""));
            }
        }
    }
    public void endAllPkStuff(){
        if (mbLivePkManage!=null){
            mbLivePkManage.handlePkViewOnEnd();
        }
    }
    @Override
    public void onQulifyingPKEnd(boolean mopk) {
        doScreenShort(mopk);
    }
    public void showChargeActivityView(){
        HtmlUserInfo mhuInfo = Utils.makeHtmlInfo(roomId);
        Utils.hiddenKeyBoard(getContext());
        if (!isWebviewInited) {
            activity_webview.setLayoutResource(R.layout.ns_mblive_room_activity_view);
            View view  = activity_webview.inflate();
            FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.interception_touch);
            webView = (WebView) view.findViewById(R.id.webview_activity);
            ViewGroup.LayoutParams params = webView.getLayoutParams();
            params.height = NsApp.getScreenHeight(getContext())-NsApp.getScreenWidth(getContext()) * 3 / 4-NsApp.getStatusBarHeight(getContext())-Utils.dip2px(getActivity(),45);
            params.width = NsApp.getScreenWidth(getActivity());
            webView.setLayoutParams(params);
            frameLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    hideWebView();
                }
            });
            isWebviewInited = true;
        }
        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        if (webView != null) {
            webView.loadUrl("https://www.liveshow.example/activity/activity_2018pk/pay");
            webView.setWebViewClient(new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (getActivity()!= null){
                        Intent intent = new Intent(getActivity(), AdvertiseActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("title", "九秀活动");
                        getActivity().startActivity(intent);
                    }
                   return true;
                }
            });
            WebViewInterface wvi = new WebViewInterface(getActivity(), mhuInfo, new WebViewJsCallback(getActivity(), String.valueOf(mhuInfo.getRid()), 2) {

                @Override
                public void resetWebViewBackground() {
                    webView.setBackgroundColor(0);
                }

                @Override
                public void closeWebViewPage() {
                    hideWebView();
                }
            });
            webView.addJavascriptInterface(wvi, "myFun");
        }
        webviewIsShowing = true;
        activity_webview.startAnimation(AnimationUtils.loadAnimation(
                NsApp.applicationContext, R.anim.push_bottom_in));
        activity_webview.setVisibility(View.VISIBLE);
    }

    public void showTaskView() {
        HtmlUserInfo mhuInfo = Utils.makeHtmlInfo(roomId);
        Utils.hiddenKeyBoard(getContext());
        if (!isTaskWebviewInited) {
            task_webview.setLayoutResource(R.layout.ns_mblive_room_task_view);
            View view = task_webview.inflate();
            FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.interception_touch);
            taskWebview = (WebView) view.findViewById(R.id.webview_task);
            ViewGroup.LayoutParams params = taskWebview.getLayoutParams();
            params.height = NsApp.getScreenHeight(getContext())-NsApp.getScreenWidth(getContext()) * 3 / 4-NsApp.getStatusBarHeight(getContext())-Utils.dip2px(getActivity(),45);
            params.width = NsApp.getScreenWidth(getActivity());
            taskWebview.setLayoutParams(params);
            frameLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    hideTaskWebView();
                }
            });
            isTaskWebviewInited = true;
        }
        WebSettings webSettings = taskWebview.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        taskWebview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN){
                    if (i == KeyEvent.KEYCODE_BACK){
                        if (taskWebview.canGoBack()){
                            taskWebview.goBack();
                            return true;
                        }else {
                            hideTaskWebView();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        taskWebview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        if (taskWebview != null) {
            taskWebview.loadUrl("https://www.liveshow.example/mobileapp/mobile_task?openSource=2&token=" + NsApp.mUserBase.getToken());
            taskWebview.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // 证书无效时不继续加载
                    handler.cancel();
                }
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    taskWebview.loadUrl(url);
                    return true;
                }
            });

            WebViewInterface wvi = new WebViewInterface(getActivity(), mhuInfo, new WebViewJsCallback(getActivity(), "", 2) {
                @Override
                public void resetWebViewBackground() {
                    taskWebview.setBackgroundColor(0);
                }

                @Override
                public void closeWebViewPage() {
                    hideTaskWebView();
                }
            });
            taskWebview.addJavascriptInterface(wvi, "myFun");
        }
        taskWebviewIsShowing = true;
        task_webview.startAnimation(AnimationUtils.loadAnimation(
                NsApp.applicationContext, R.anim.push_bottom_in));
        task_webview.setVisibility(View.VISIBLE);
    }

    public void resetPortrait() {
        if (mScreenModIv != null) {
            mScreenModIv.performClick();
        }
    }

}
