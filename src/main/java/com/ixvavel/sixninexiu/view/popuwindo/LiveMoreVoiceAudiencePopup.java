/*
 * Shows a full-screen popup for one seat in a multi-person voice room and sends the requests that
 * change that seat: applying for the mic, withdrawing the application, muting or unmuting, hanging
 * up, and reading how many applications are queued. The constructor picks a layout from the type
 * constant and binds whichever of the known views that layout contains. Callers then chain the
 * set...Listener methods to wire the buttons. Each click posts the room id, and usually micNum,
 * through NSAsyncHttpClient; on code 200 it reports to the listener or swaps icons, and most
 * failures end in security(), which dismisses. setLayoutData, setQuiteUid and setLianmaiCancle
 * only rearrange visibility and the 1-based micNum that later requests send.
 */
package com.ixvavel.sixninexiu.view.popuwindo;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.GetRequestListInfo;
import com.ixvavel.sixninexiu.bean.MoreVoiceUserInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.NSLog;
import com.ixvavel.sixninexiu.common.util.UIShowsUtils;

import cz.msebera.android.httpclient.Header;

/**
 *  多人语音房间内
 *  麦上的弹框
 *  自己的/别人的，在房间内的 //申请连麦，麦序列表的
 */
public class LiveMoreVoiceAudiencePopup extends PopupWindow {
    /**
     * Tag for the response logs written by the request handlers below.
     */
    private static final String TAG = LiveMoreVoiceAudiencePopup.class.getSimpleName();
    //我的位置没有发送申请矿昆
    public static final int LIAN_MAI_NOT_POST = 1;
    //我的位置 观众
    public static final int LIAN_MAI_AUDIENCE = 2;
    // 我的位置 连麦主播
    public static final int LIAN_MAI_BEING = 3;

    /**
     * These view fields stay null when the inflated layout has no matching id. The listener
     * binders check them first, while setLayoutData, setQuiteUid and setLianmaiCancle expect a
     * layout that contains the mic controls.
     */
    private Button btnLianmaiPost;
    private Button btnLianmaiCanclePost;
    private ConstraintLayout clLianmaiCancle;
    // 闭麦
    private ImageView ivLianmaiCancle;
    // 开麦
    private ImageView ivLianmaiOpen;
    private Button btnLianmaiCancle;
    private RecyclerView rvList;
    private TextView tvTitleContent;

    /**
     * Context used for inflating, reading the audio service, loading animations and showing
     * toasts.
     */
    private Context mContext;
    private View mContentView;
    /**
     * One of the three LIAN_MAI_* int constants; initView uses it to choose which layout to
     * inflate.
     */
    private int mType;
    /**
     * setLayoutData switches on these exact strings; any other text changes no visibility but
     * still triggers update().
     */
    public static final String LIAN_MAI_CONNECT = "申请连麦";
    public static final String LIAN_MAI_REFUSE = "取消连麦";
    public static final String LIAN_MAI_HANG_UP = "挂断";

    private RoomInfo roomInfo;
    /**
     * 1-based seat number sent as the "micNum" request parameter. The constructor, setMicNum and
     * setLianmaiCancle all add 1 to a 0-based index, so index 0 becomes seat 1.
     */
    private int micNum;
    private ImageView iv_user_icon;
    private TextView tvNoHeadphonesTitle;
    /**
     * User id passed to setQuiteUid, compared with the current user's uid before the close-mic
     * request; while it is null the check is skipped.
     */
    private String setQuiteUid;

    /**
     * Stores the context, type and room, and turns the 0-based seat index into the 1-based micNum
     * before binding views. The log prints the index before the add, so an argument of 4 logs 4
     * but stores 5.
     */
    public LiveMoreVoiceAudiencePopup(Context context, int type, int micNum, RoomInfo roomInfo) {
        this.mContext = context;
        this.mType = type;
        this.micNum = micNum+1;
        NSLog.e("麦序为","micNum----"+micNum);
        this.roomInfo = roomInfo;
        NSLog.d("roomInfo----",roomInfo.toString());
        initView();
    }

    /**
     * Leaves roomInfo null and micNum at 0. Every click handler and setTvTitleContent read
     * roomInfo.getRid(), so those paths expect the four-argument constructor.
     */
    public LiveMoreVoiceAudiencePopup(Context context,int type) {
        this.mContext = context;
        this.mType = type;
        initView();
    }

    /**
     * Types 1 and 3 share one layout and type 2 uses another. Any other value leaves mContentView
     * null, and the null checks below then skip every view lookup.
     */
    private void initView() {
        switch (mType) {
            case LIAN_MAI_NOT_POST:
                mContentView = View.inflate(mContext, R.layout.pw_live_lian_mai_user, null);
                break;
            case LIAN_MAI_AUDIENCE:
                mContentView = View.inflate(mContext, R.layout.pw_audience_lianmai_layout, null);
                break;
            case LIAN_MAI_BEING:
                mContentView = View.inflate(mContext, R.layout.pw_live_lian_mai_user, null);
                break;
        }



        setContentView(mContentView);
        // Gives the popup a non-null, empty background, which PopupWindow relies on, on older
        // platform versions, to react to outside touches and the back key.
        setBackgroundDrawable(new BitmapDrawable());
        // Full-screen size makes mContentView cover the whole window, and that view is where
        // setContentClickListner attaches its handler.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Each lookup is guarded so one binder serves both layouts; an id the inflated layout
        // lacks leaves its field null.
        if (mContentView != null && mContentView.findViewById(R.id.btn_lianmai_post) != null)
            btnLianmaiPost = mContentView.findViewById(R.id.btn_lianmai_post);

        if (mContentView != null && mContentView.findViewById(R.id.btn_lianmai_cancle_post) != null)
            btnLianmaiCanclePost = mContentView.findViewById(R.id.btn_lianmai_cancle_post);

        if (mContentView != null && mContentView.findViewById(R.id.cl_lianmai_cancle) != null)
            clLianmaiCancle = mContentView.findViewById(R.id.cl_lianmai_cancle);

        if (mContentView != null && mContentView.findViewById(R.id.iv_lianmai_voice_close) != null)
            ivLianmaiCancle = mContentView.findViewById(R.id.iv_lianmai_voice_close);

        if (mContentView != null && mContentView.findViewById(R.id.iv_lianmai_voice_open) != null)
            ivLianmaiOpen = mContentView.findViewById(R.id.iv_lianmai_voice_open);

        if (mContentView != null && mContentView.findViewById(R.id.btn_lianmai_cancle) != null)
            btnLianmaiCancle = mContentView.findViewById(R.id.btn_lianmai_cancle);

        if (mContentView != null && mContentView.findViewById(R.id.rv_list) != null)
            rvList = mContentView.findViewById(R.id.rv_list);

        if (mContentView != null && mContentView.findViewById(R.id.tv_title_content) != null)
            tvTitleContent = mContentView.findViewById(R.id.tv_title_content);

        // The avatar is loaded only when a logged-in user exists; otherwise the image keeps
        // whatever the layout gives it.
        if (mContentView != null && mContentView.findViewById(R.id.iv_user_icon) != null) {
            iv_user_icon = mContentView.findViewById(R.id.iv_user_icon);
            if (NsApp.mUserBase!=null)
                NsApp.displayImage(iv_user_icon,NsApp.mUserBase.getAvatarUrl120());
        }

        // The no-headphones hint is decided once, here, from the wired-headset state at
        // construction. It is not re-checked later, so plugging in a headset while the popup is
        // open does not hide it.
        if (mContentView != null && mContentView.findViewById(R.id.tv_no_headphones_title) != null) {
            tvNoHeadphonesTitle = mContentView.findViewById(R.id.tv_no_headphones_title);
            AudioManager systemService = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            if (!systemService.isWiredHeadsetOn()){
                tvNoHeadphonesTitle.setVisibility(View.VISIBLE);
            } else {
                tvNoHeadphonesTitle.setVisibility(View.GONE);
            }
        }
        initData();
    }

    private void initData() {

    }

    /**
     * Wires the apply button if the layout has one and returns this for chaining. The listener
     * runs only on code 200 and receives the parsed BaseResultInfo.
     */
    public LiveMoreVoiceAudiencePopup setConnectListener(ConnectListener connectListener) {
        if (btnLianmaiPost != null)
            btnLianmaiPost.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a logged-in user the click is ignored silently, with no toast and no
                    // request.
                    if (NsApp.mUserBase ==null)
                        return;

                    // Stealth state 1 blocks applying with a toast before any request is sent.
                    if (NsApp.mUserBase.getStealthState() == 1) {
                        MyToast.MakeToast(mContext, "神秘人状态不能连麦");
                        return;
                    }
                    NSLog.e("LIVE_AUDIO_ROOM_SEND_REQUEST", "micNum----" + micNum);
                    NSRequestParams params = new NSRequestParams();
                    // micNum is read when the click happens, so a later setMicNum or
                    // setLianmaiCancle changes which seat this request names.
                    params.put("rid", roomInfo.getRid());
                    params.put("micNum", micNum);
                    NSAsyncHttpClient.getInstance().post("https://api.voiceroom.example/live/audoconnect/sendRequest", params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {
                        @Override
                        public void onSuccess(int statusCode, Header[]headers, String response, BaseResultInfo info) {
                            NSLog.i(TAG, "===================" + response);
                            // info is null when parsing failed; the response is then dropped with
                            // no message.
                            if (info != null) {
                                if (info.getCode() == 200) {
                                    connectListener.connect(info);
                                } else {
                                    MyToast.MakeToast(mContext, info.getMessage());
                                }
                            }
                        }

                        // Gson errors are logged and null is returned instead of being thrown, so
                        // the library still calls onSuccess, where the null check ends handling.
                        @Override
                        protected BaseResultInfo parseResponse(String rawJsonData,
                                                               boolean isFailure) throws Throwable {
                            BaseResultInfo info = null;
                            try {
                                info = new Gson().fromJson(rawJsonData, BaseResultInfo.class);
                            } catch (Exception e) {
                                NSLog.e(e.toString());
                            }

                            return info;
                        }

                        // A network or HTTP failure only shows a retry toast; the popup stays
                        // open.
                        @Override
                        public void onFailure(int statusCode, Header[]headers, Throwable throwable,
                                              String responseString, BaseResultInfo baseLiveGiftInfo) {
                            MyToast.MakeToast(mContext, "请重试");
                        }
                    });
                }
            });
        return this;
    }

    /**
     * Wires the withdraw button. Unlike the other requests it sends only the room id, no micNum,
     * and on code 200 it hands the result to the listener.
     */
    public LiveMoreVoiceAudiencePopup setRefuseListener(RefuseListener refuseListener) {
        if (btnLianmaiCanclePost != null)
            btnLianmaiCanclePost.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (NsApp.mUserBase ==null)
                        return;

                    NSRequestParams params = new NSRequestParams();
                    params.put("rid", roomInfo.getRid());
                    NSAsyncHttpClient.getInstance().post("https://api.voiceroom.example/live/audoconnect/cancelRequest", params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {
                        @Override
                        public void onSuccess(int statusCode, Header[]headers, String response, BaseResultInfo info) {
                            NSLog.i(TAG, "===================" + response);
                            if (info != null) {
                                if (info.getCode() == 200) {
                                    refuseListener.refuseConnect(info);
                                } else {
                                    MyToast.MakeToast(mContext, info.getMessage());
                                }
                            }
                        }

                        @Override
                        protected BaseResultInfo parseResponse(String rawJsonData,
                                                               boolean isFailure) throws Throwable {
                            BaseResultInfo info = null;
                            try {
                                info = new Gson().fromJson(rawJsonData, BaseResultInfo.class);
                            } catch (Exception e) {
                                NSLog.e(e.toString());
                            }

                            return info;
                        }

                        // A failed withdraw request is ignored: no toast, no dismiss, no callback.
                        @Override
                        public void onFailure(int statusCode, Header[]headers, Throwable throwable,
                                              String responseString, BaseResultInfo baseLiveGiftInfo) {

                        }
                    });
                }
            });
        return this;
    }

    /**
     * Wires both mute icons. Each successful request swaps which icon is visible, so normally only
     * one of the two shows, and reports the new state to the listener.
     */
    public LiveMoreVoiceAudiencePopup setVoiceListener(VoiceListener voiceListener) {
        if (ivLianmaiCancle != null)//	1打开  0 关闭
            ivLianmaiCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If a silencing uid is stored and differs from the current user's uid, the
                    // request is blocked with a toast. For example, a stored "123" against user
                    // 456 blocks, while a stored "456" or null lets it through; the uid is turned
                    // into a string to compare.
                    if (setQuiteUid!=null && NsApp.mUserBase!=null && !TextUtils.equals(setQuiteUid,""+NsApp.mUserBase.getUid())){
                        MyToast.MakeToast(mContext,"你已被闭麦,请联系主播");
                        return;
                    }

                    // Checked after the silencing test, which guards its own null user.
                    if (NsApp.mUserBase ==null)
                        return;

                    NSRequestParams params = new NSRequestParams();
                    params.put("rid", roomInfo.getRid());
                    params.put("micNum", micNum);
                    NSAsyncHttpClient.getInstance().post("https://api.voiceroom.example/live/audoconnect/closeQuiet", params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {
                        @Override
                        public void onSuccess(int statusCode, Header[]headers, String response, BaseResultInfo info) {
                            NSLog.i(TAG, "LiveMoreVoiceAudiencePopup===================" + response);
                            if (info != null) {
                                if (info.getCode() == 200) {
                                    // Close succeeded: show the open icon in place of the close
                                    // icon and report 0.
                                    ivLianmaiCancle.setVisibility(View.GONE);
                                    ivLianmaiOpen.setVisibility(View.VISIBLE);
                                    voiceListener.hasVoice(0);
                                } else {
                                    // A server rejection dismisses the popup first and then shows
                                    // the retry toast.
                                    security();
                                    MyToast.MakeToast(mContext, "请重试");
                                }
                            }
                        }

                        // A transport failure dismisses the popup without a toast.
                        @Override
                        public void onFailure(int statusCode, Header[]headers, Throwable throwable,
                                              String responseString, BaseResultInfo baseLiveGiftInfo) {
                            security();
                        }

                        @Override
                        protected BaseResultInfo parseResponse(String rawJsonData,
                                                               boolean isFailure) throws Throwable {
                            BaseResultInfo info = null;
                            try {
                                info = new Gson().fromJson(rawJsonData, BaseResultInfo.class);
                            } catch (Exception e) {
                                NSLog.e(e.toString());
                            }

                            return info;
                        }
                    });
                }
            });

        // Mirror of the close handler: it calls openQuiet for the same seat and, on code 200,
        // shows the close icon and reports 1.
        if (ivLianmaiOpen != null)
            ivLianmaiOpen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (NsApp.mUserBase ==null)
                        return;

                    NSRequestParams params = new NSRequestParams();
                    params.put("rid", roomInfo.getRid());
                    params.put("micNum", micNum);
                    NSAsyncHttpClient.getInstance().post("https://api.voiceroom.example/live/audoconnect/openQuiet", params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {
                        @Override
                        public void onSuccess(int statusCode, Header[]headers, String response, BaseResultInfo info) {
                            NSLog.i(TAG, "===================" + response);
                            if (info != null) {
                                if (info.getCode() == 200) {
                                    // Open succeeded: show the close icon in place of the open
                                    // icon.
                                    ivLianmaiCancle.setVisibility(View.VISIBLE);
                                    ivLianmaiOpen.setVisibility(View.GONE);
                                    voiceListener.hasVoice(1);
                                } else {
                                    security();
                                    MyToast.MakeToast(mContext, "请重试");
                                }
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[]headers, Throwable throwable,
                                              String responseString, BaseResultInfo baseLiveGiftInfo) {
                            security();
                        }

                        @Override
                        protected BaseResultInfo parseResponse(String rawJsonData,
                                                               boolean isFailure) throws Throwable {
                            BaseResultInfo info = null;
                            try {
                                info = new Gson().fromJson(rawJsonData, BaseResultInfo.class);
                            } catch (Exception e) {
                                NSLog.e(e.toString());
                            }

                            return info;
                        }
                    });

                }
            });
        return this;
    }

    /**
     * Wires the hang-up button to the exitConnect request for the current room and seat; on code
     * 200 the listener receives the integer 1.
     */
    public LiveMoreVoiceAudiencePopup setHangUpListener(HangUpListener hangUpListener) {
        if (btnLianmaiCancle != null)
            btnLianmaiCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (NsApp.mUserBase ==null)
                        return;

                    NSRequestParams params = new NSRequestParams();
                    params.put("rid", roomInfo.getRid());
                    params.put("micNum", micNum);
                    NSAsyncHttpClient.getInstance().post("https://api.voiceroom.example/live/audoconnect/exitConnect", params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {
                        @Override
                        public void onSuccess(int statusCode, Header[]headers, String response, BaseResultInfo info) {
                            NSLog.i(TAG, "===================" + response);
                            if (info != null) {
                                if (info.getCode() == 200) {
                                    hangUpListener.hangUp(1);
                                } else {
                                    security();
                                    MyToast.MakeToast(mContext, "请重试");
                                }
                            }
                        }

                        // Unlike the mute handlers, a failed hang-up both dismisses and shows the
                        // retry toast.
                        @Override
                        public void onFailure(int statusCode, Header[]headers, Throwable throwable,
                                              String responseString, BaseResultInfo baseLiveGiftInfo) {
                            security();
                            MyToast.MakeToast(mContext, "请重试");
                        }

                        @Override
                        protected BaseResultInfo parseResponse(String rawJsonData,
                                                               boolean isFailure) throws Throwable {
                            BaseResultInfo info = null;
                            try {
                                info = new Gson().fromJson(rawJsonData, BaseResultInfo.class);
                            } catch (Exception e) {
                                NSLog.e(e.toString());
                            }

                            return info;
                        }
                    });

                }
            });

        return this;
    }

    /**
     * The caller's listener runs first, then the exit animation plays and its end dismisses the
     * popup. Because mContentView fills the window, a tap anywhere on it that a child view does
     * not consume reaches this handler.
     */
    public LiveMoreVoiceAudiencePopup setContentClickListner(View.OnClickListener clickListner) {
        if (mContentView != null)
            mContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListner.onClick(view);
                    startDismissAnimation();
                }
            });

        return this;
    }

    /**
     * Plays the slide-out animation and defers dismissal to onAnimationEnd; calling dismiss at
     * once would remove the window before the animation could be seen.
     */
    private void startDismissAnimation() {
        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.activity_games_bottom_out);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                security();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Needs mContentView to be non-null, as with every layout type handled in initView.
        mContentView.startAnimation(anim);
    }

    /**
     * Plays the slide-in animation on the content view; nothing happens when it ends.
     */
    public void startAnimation() {
        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.activity_games_bottom_in);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mContentView.startAnimation(anim);
    }

    /**
     * Fetches the room's mic-request list and shows the queued count in the title. update() at the
     * end runs at once, before the asynchronous response arrives; the visibility changes in the
     * callback happen later.
     */
    public void setTvTitleContent(){

        if (NsApp.mUserBase ==null)
            return;

        NSRequestParams params = new NSRequestParams();
        params.put("rid", roomInfo.getRid());
        NSAsyncHttpClient.getInstance().get("https://api.voiceroom.example/live/audoconnect/getRequestList", params, new BaseJsonHttpResponseHandler<GetRequestListInfo>() {
            @Override
            public void onSuccess(int statusCode, Header[]headers, String response, GetRequestListInfo info) {
                NSLog.i(TAG, "===================" + response+"----"+info);
                if (info != null) {
                    if (info.getCode() == 200) {
                        // When data is null the title keeps its current visibility and text.
                        if (info.getData()!=null){
                            // A count of 0 hides the title; otherwise the count fills the format
                            // resource, so reqNum 3 puts 3 into that string.
                            if (info.getData().getReqNum()==0){
                                tvTitleContent.setVisibility(View.GONE);
                            } else {
                                tvTitleContent.setText(String.format(mContext.getResources().getString(R.string.mb_voice_tips_lianmia_tv_title_content), info.getData().getReqNum()));
                                tvTitleContent.setVisibility(View.VISIBLE);
                            }

                        }
                    } else {
                        // A non-200 code hides the title and shows the server's message.
                        tvTitleContent.setVisibility(View.GONE);
                        MyToast.MakeToast(mContext, info.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[]headers, Throwable throwable,
                                  String responseString, GetRequestListInfo getRequestListInfo) {
                // A failure toast is shown only when a body could be parsed into an info object.
                if (getRequestListInfo != null)
                    Toast.makeText(mContext,getRequestListInfo.getMessage(),Toast.LENGTH_LONG).show();
            }

            // Only JsonSyntaxException is caught here, with a parse-error toast and a null result;
            // other exception types go on to the HTTP library.
            @Override
            protected GetRequestListInfo parseResponse(String rawJsonData,
                                                       boolean isFailure) throws Throwable {
                GetRequestListInfo info = null;
                Gson gson = new GsonBuilder().create();
                try {
                    info = gson.fromJson(rawJsonData,GetRequestListInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    MyToast.MakeToast(mContext, "数据解析异常，请重试");
                }

                return info;
            }
        });
        update();
    }

    /**
     * Rearranges the seat controls for one of the three state strings. UIShowsUtils is given
     * INVISIBLE, so the hidden controls keep their layout space.
     */
    public void setLayoutData(String type) {
        if (null != mContentView) {
            TextView tvTitle = mContentView.findViewById(R.id.tv_title);
            switch (type) {
                // After applying: show the withdraw button and the queue count, and hide the apply
                // button and the mic panel.
                case LIAN_MAI_CONNECT:
                    btnLianmaiCanclePost.setVisibility(View.VISIBLE);
                    tvTitleContent.setVisibility(View.VISIBLE);
                    UIShowsUtils.showsMeaneger(btnLianmaiPost,clLianmaiCancle,View.INVISIBLE);
                    break;
                // After withdrawing: show the apply button and the queue count again, and hide the
                // withdraw button and the mic panel.
                case LIAN_MAI_REFUSE:
                    btnLianmaiPost.setVisibility(View.VISIBLE);
                    tvTitleContent.setVisibility(View.VISIBLE);
                    UIShowsUtils.showsMeaneger(btnLianmaiCanclePost,clLianmaiCancle,View.INVISIBLE);
                    break;
                // On the mic: show the mic panel with the open icon, and hide the queue count and
                // both request buttons.
                case LIAN_MAI_HANG_UP:
                    clLianmaiCancle.setVisibility(View.VISIBLE);
                    tvTitleContent.setVisibility(View.GONE);
                    ivLianmaiCancle.setVisibility(View.GONE);
                    ivLianmaiOpen.setVisibility(View.VISIBLE);
                    UIShowsUtils.showsMeaneger(btnLianmaiCanclePost,btnLianmaiPost,View.INVISIBLE);
                    break;
            }
        }
        // Runs even when mContentView is null or the string matched no case.
        update();
    }

    /**
     * Stores the uid checked by the close-mic handler. micState 6 shows the close icon, 7 shows
     * the open icon, and any other value only stores the uid.
     */
    public void setQuiteUid(String s,int micState) {
        this.setQuiteUid = s;
        switch (micState){
            case 6:
                ivLianmaiCancle.setVisibility(View.VISIBLE);
                ivLianmaiOpen.setVisibility(View.GONE);
                break;
            case 7:
                ivLianmaiCancle.setVisibility(View.GONE);
                ivLianmaiOpen.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The type parameter is generic; this class passes Integer 0 after closeQuiet succeeds and 1
     * after openQuiet succeeds.
     */
    public interface VoiceListener {
        public <T> void hasVoice(T voice);
    }

    /**
     * This class passes the BaseResultInfo parsed from the apply response.
     */
    public interface ConnectListener {
        public <T> void connect(T connect);
    }

    public interface ContentViewListener{
        public void contentView();
    }

    /**
     * This class passes the BaseResultInfo parsed from the withdraw response.
     */
    public interface RefuseListener {
        public <T> void refuseConnect(T refuse);
    }

    /**
     * This class passes Integer 1 after exitConnect succeeds.
     */
    public interface HangUpListener {
        public <T> void hangUp(T hangUp);
    }

    /**
     * Points the popup at another seat and syncs the icons with its isQuiet flag; the log prints
     * the raw index. For example, index 0 with isQuiet 1 gives micNum 1 and the close icon shown,
     * and an isQuiet value other than 0 or 1 changes only micNum.
     */
    public void setLianmaiCancle(MoreVoiceUserInfo moreVoiceUserInfo, int index) {
        micNum = index+1;
        NSLog.e("区分开启关闭静音状态","micNum----"+index);
        switch (moreVoiceUserInfo.getIsQuiet()){
            case 0:
                ivLianmaiCancle.setVisibility(View.GONE);
                ivLianmaiOpen.setVisibility(View.VISIBLE);
                break;
            case 1:
                ivLianmaiCancle.setVisibility(View.VISIBLE);
                ivLianmaiOpen.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Converts a 0-based position to the seat number later requests send, so position 2 gives
     * micNum 3.
     */
    public void setMicNum(int position) {
        micNum = position+1;
    }

    /**
     * Returns the 1-based seat number, not the index passed to the setters.
     */
    public int getMicNum() {
        return micNum;
    }

    /**
     * Shared dismiss path used by the request failure branches and by the end of the exit
     * animation.
     */
    public void security() {
        dismiss();
    }
}
