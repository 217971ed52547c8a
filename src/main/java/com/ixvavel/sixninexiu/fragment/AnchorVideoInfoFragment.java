/*
 * Shows a recorded anchor video with its player, timed flying comments, an anchor header, comment
 * and hot-ranking tabs, and a gift panel. onCreateView reads the AnchorVideo argument, and
 * initView wires the views and fires two requests. The detail request fills videoInfoData and the
 * gift list, then starts playback through initViewData. The barrage request fills a map from play
 * second to texts. Once the player reports that rendering started, mHandler ticks once per second,
 * advancing playTime, the seek bar and the flying comments until finish drops the handler.
 * Comments, barrages, gifts, deletions and praise are posted with HTTP clients whose success
 * handlers refresh the comment tab or the header.
 */
package com.ixvavel.sixninexiu.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.ijkplayer.widget.media.IjkVideoView;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.AnchorVideo;
import com.ixvavel.sixninexiu.bean.AnchorVideoBarrageDatas;
import com.ixvavel.sixninexiu.bean.AnchorVideoDetailsData;
import com.ixvavel.sixninexiu.bean.AnchorVideoDetailsDatas;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.CommentResult;
import com.ixvavel.sixninexiu.bean.DanmuItem;
import com.ixvavel.sixninexiu.bean.GiftInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper;
import com.ixvavel.sixninexiu.broadcast.NSDataBroadcast;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.AnchorVideoInputManager;
import com.ixvavel.sixninexiu.common.util.LiveAnsyHttpUtil;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.NSLog;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ixvavel.sixninexiu.lib.indicator.PagerSlidingTabStrip;
import com.ixvavel.sixninexiu.lib.view.CircularImageView;
import com.ixvavel.sixninexiu.view.ResizeLayout;
import com.ixvavel.sixninexiu.view.ToggleLayout;
import com.ixvavel.sixninexiu.view.VideoXCDanmuView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 直播视频详情fragment
 */

public class AnchorVideoInfoFragment extends BaseFragment implements View.OnClickListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener {
    private VideoXCDanmuView mDanmuView;
    /**
     * Both tab fragments are created only while null and then reused, so a rebuilt view gets the
     * same instances with the video set once.
     */
    private AnchorVideoCommentFragment videoCommentFragment;
    private AnchorVideoHotFragment videoHotFragment;

    /**
     * Video being shown: first the object passed in the arguments, then replaced by the video from
     * the detail response in initViewData.
     */
    private AnchorVideo videoinfo;
    private AnchorInfo anchorinfo;
    /**
     * Detail payload, null until the detail request succeeds with code 200; the follow and praise
     * handlers read it, so they depend on that response having arrived.
     */
    private AnchorVideoDetailsData videoInfoData;

    // 播放的视频数据
    private IjkVideoView mVideoView;

    private TextView tv_videoinfo_back;
    private TextView tv_videoinfo_hotNum;
    private CircularImageView iv_anthoricon;
    private TextView tv_anthor_name;
    private TextView tv_anthor_describe;
    private TextView tv_add_attention;
    private ImageView iv_add_praise;
    private TextView tv_praiseNum;

    private ViewPager viewPager;
    private PagerSlidingTabStrip indicator;
    private TypePagerAdapter adapter;
    /**
     * Backing list for TypePagerAdapter, which reads indexes 0 and 1 directly; initView clears it
     * and adds the comment fragment then the hot fragment in that order.
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();

    private DisplayImageOptions mOptions;
    private ImageLoader mImageLoader;
    private PopupWindow popupWindow;

    //房间礼物
    private LinearLayout giftcontainer;
    private TextView mGiftMoney;
    private TextView mGiftCoin;
    private TextView mGiftPay;
    private TextView mGiftCount;
    private Button giftGiveing_button;

    /**
     * Replaced from the detail response; fillGiftView creates one item view per entry the first
     * time the gift panel is built.
     */
    private ArrayList<GiftInfo> mGiftList = new ArrayList<GiftInfo>();
    /**
     * Selected gift and its highlighted frame. fillGiftView preselects the gift at
     * selectGiftIndex, which starts at 0, so the first gift is selected before any tap.
     */
    protected GiftInfo selectGiftInfo;
    protected View lastselectView;
    /**
     * Number of gifts sent per tap of the give button; starts at 1 and is changed by the preset
     * count list or the custom number input.
     */
    protected int mGroupCount = 1;
    private int selectGiftIndex;

    private int screenWidth;

    private ViewStub giftNumInputStub;
    public View giftNumInputView;
    private EditText giftNum;
    private TextView confirmGiftNumBtn;

    private AnchorVideoInputManager inputManager;
    /**
     * A single instance: setReplyUserbase and resetReplyUserbase overwrite its fields instead of
     * replacing it, so the object returned by getReplyUserbase always reflects the current reply
     * target.
     */
    private UserBase replyUserBase = new UserBase();

    // 播放相关
    private View mTitleLayout;
    private View mVideoCtrlLayout;
    private ImageView mIvPlayOrStop;
    private TextView playingTime;
    private TextView endTime;
    private SeekBar seekbar;
    /**
     * Current play position in whole seconds. Ticks advance it, seeks and rendering start reset
     * it, and addComment and addBarrage send it as the times value.
     */
    private int playTime = 0;
    /**
     * Video length in seconds, read from the player when rendering starts; it stays 0 before that,
     * which refershSeekbar guards against.
     */
    private int videoTime;
    /**
     * Gates the per-second tick: false while the user drags the seek bar and after finish, true
     * once playVideo runs or a drag ends.
     */
    private boolean isRefersh;
    private LiveAnsyHttpUtil liveAnsyHttpUtil;

    /**
     * Message codes for mHandler: a steady tick, the first tick after rendering starts, and a
     * delayed replay after completion.
     */
    private static final int MSG_WHAT_PLAYING = 5003;
    private static final int MSG_WHAT_DISMISS_VIDEO_LOADING = 5004;
    private static final int MSG_RETY_PLAY = 5005;
    private ToggleLayout mToggleLayout;
    /**
     * Barrage texts keyed by play second as a decimal string, e.g. the entry "12" holds the texts
     * flown when playTime reaches 12; null until the barrage request succeeds.
     */
    private Map<String, List<String>> barrageMapList;
    /**
     * Allows one queued replay per completion: onCompletion sets it false when it queues
     * MSG_RETY_PLAY, and the handler sets it true again after restarting, so further completion
     * callbacks before the replay queue nothing extra.
     */
    private AtomicBoolean isRetryPlay = new AtomicBoolean(true);
    /**
     * Drives the play clock on the main thread. With videoTime 3, rendering start leads to
     * DISMISS_VIDEO_LOADING showing 0 and posting PLAYING; PLAYING then shows 1, 2 and 3 a second
     * apart and stops rescheduling once playTime equals videoTime.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_DISMISS_VIDEO_LOADING:
                    refershSeekbar(playTime);
                    updatePlayBtnState();
                    playTime++;
                    mHandler.sendEmptyMessageDelayed(MSG_WHAT_PLAYING, 1 * 1000);
                    break;
                case MSG_WHAT_PLAYING:
                    // While ticking is paused the message is consumed without rescheduling, so the
                    // chain ends until the play button, buffering end or a seek posts PLAYING
                    // again.
                    if (isRefersh) {
                        refershSeekbar(playTime);
                        handlerFlyWord(playTime + "");
                        if (playTime < videoTime) {
                            playTime++;
                            // Dropping any queued tick first keeps a single one-second chain alive
                            // when another path has also posted PLAYING.
                            mHandler.removeMessages(MSG_WHAT_PLAYING);
                            mHandler.sendEmptyMessageDelayed(MSG_WHAT_PLAYING, 1 * 1000);
                        }
                    }
                    break;
                case MSG_RETY_PLAY:
                    playVideo();
                    isRetryPlay.set(true);
                    break;
                default:
                    break;
            }
        }
    };
    private boolean hasSetAnchorName = false;

    /**
     * Callback of the follow request. Only a true result updates the cached fan flag, hides the
     * follow button and broadcasts action_attention_success; a false result changes nothing, and
     * the null check returns early when the button was never bound.
     */
    private LiveAnsyHttpUtil.AttentionAnchorNumListener attentionAnchorNumListener = new LiveAnsyHttpUtil.AttentionAnchorNumListener() {

        @Override
        public void isAttentionSuccess(boolean isAttention) {
            if (tv_add_attention == null)
                return;
            if (isAttention) {
                videoInfoData.setIsfans(isAttention);
                tv_add_attention.setVisibility(View.GONE);
                AppBroadcastHelper.getInstance().sendBroadcast("action_attention_success",
                        NSDataBroadcast.TYPE_OPERATION_DEFAULT, null);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this page is open by setting the flag on the host activity's
        // window.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mImageLoader = ImageLoader.getInstance();
        // Shared options for the anchor avatar and gift thumbnails: a stub drawable until loaded,
        // RGB_565 bitmaps and disc caching.
        mOptions =
                new DisplayImageOptions.Builder()
                        .showStubImage(R.drawable.ns_live_gift_default)
                        .bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisc(true)
                        .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // The video comes in under the key videoInfo; resetReplyUserbase reads its id, so it only
        // runs when that argument is present.
        Bundle arguments = getArguments();
        if (arguments != null) {
            videoinfo = (AnchorVideo) arguments.get("videoInfo");
        }

        if (videoinfo != null)
            resetReplyUserbase();

        initView(root);
        return root;
    }

    private void initView(View root) {
        // screenWidth has to be set before resetPlayerViewSize below, which derives the player
        // height from it.
        screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        inputManager = new AnchorVideoInputManager(getActivity(), root, this);
        // Clearing first keeps the list at exactly two entries when the view is recreated around
        // the existing fragments.
        fragmentList.clear();
        giftNumInputStub = (ViewStub) root.findViewById(R.id.vs_giftnum_input);
        ResizeLayout resizeLayout = (ResizeLayout) root.findViewById(R.id.rszl_root);

        if (videoCommentFragment == null) {
            videoCommentFragment = new AnchorVideoCommentFragment();
            videoCommentFragment.setVideoInfo(videoinfo);
            videoCommentFragment.setFragment(this);
        }
        fragmentList.add(videoCommentFragment);

        if (videoHotFragment == null) {
            videoHotFragment = new AnchorVideoHotFragment();
            videoHotFragment.setVideoInfo(videoinfo);
        }
        fragmentList.add(videoHotFragment);

        liveAnsyHttpUtil = new LiveAnsyHttpUtil();

        //视频大小
        FrameLayout fl_videoarea = (FrameLayout) root.findViewById(R.id.fl_videoarea);
        resetPlayerViewSize(fl_videoarea);
        mTitleLayout = root.findViewById(R.id.rl_videoinfo_titlte);
        mVideoCtrlLayout = root.findViewById(R.id.rl_videoinfo_ctrl_layout);
        // Title bar and controls stay visible for one second after the view is built and then
        // hide; taps on click_areas toggle them back.
        mTitleLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTitleLayout.setVisibility(View.INVISIBLE);
                mVideoCtrlLayout.setVisibility(View.INVISIBLE);
            }
        }, 1000);
        root.findViewById(R.id.click_areas).setOnClickListener(this);

        // Info, error and completion listeners are attached; the info callback is what starts the
        // play clock.
        mVideoView = (IjkVideoView) root.findViewById(R.id.ijk_videoview);
        mVideoView.setOnInfoListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnCompletionListener(this);

        tv_videoinfo_back = (TextView) root.findViewById(R.id.tv_videoinfo_back);
        tv_videoinfo_hotNum = (TextView) root.findViewById(R.id.tv_videoinfo_hotNum);
        mIvPlayOrStop = (ImageView) root.findViewById(R.id.iv_playorstop);
        mIvPlayOrStop.setOnClickListener(this);
        playingTime = (TextView) root.findViewById(R.id.tv_video_playingTime);
        endTime = (TextView) root.findViewById(R.id.tv_video_endTime);
        seekbar = (SeekBar) root.findViewById(R.id.seekbar);
        seekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListenerImp());

        tv_videoinfo_back.setOnClickListener(this);

        iv_anthoricon = (CircularImageView) root.findViewById(R.id.iv_anthoricon);
        tv_anthor_name = (TextView) root.findViewById(R.id.tv_anthor_name);
        tv_anthor_describe = (TextView) root.findViewById(R.id.tv_anthor_describe);
        tv_add_attention = (TextView) root.findViewById(R.id.tv_add_attention);
        iv_add_praise = (ImageView) root.findViewById(R.id.iv_add_praise);
        tv_praiseNum = (TextView) root.findViewById(R.id.tv_praiseNum);
        tv_add_attention.setOnClickListener(this);

        viewPager = (ViewPager) root.findViewById(R.id.videoinfo_viewPager);
        indicator = (PagerSlidingTabStrip) root.findViewById(R.id.videoinfo_indicator);
        adapter = new TypePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // A limit of 2 keeps both tab pages alive since the adapter has only two.
        viewPager.setOffscreenPageLimit(2);
        indicator.setViewPager(viewPager);
        indicator.setTextColorResource(R.color.public_selece_textcolor, R.color.livehall_tab_text_unselected);
        indicator.setTextSize(getResources().getDimensionPixelSize(R.dimen.livehall_tab_textsize));
        indicator.setTextSelectSize(getResources().getDimensionPixelSize(R.dimen.livehall_tab_textselect_size));
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int postion) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        // Both requests are keyed by the video id. Playback waits for the detail response, because
        // initViewData is what calls playVideo.
        if (videoinfo != null) {
            getAnchorVideoInfo(videoinfo.getId() + "");
            getBarrageData(videoinfo.getId() + "");
        }

        mDanmuView = (VideoXCDanmuView) root.findViewById(R.id.rl_video_danmu);
        mToggleLayout = (ToggleLayout) root.findViewById(R.id.tl_video_danmu_switch);
        // mToggleLayout.onClick() runs once 200 ms after the view is built, the same call a tap
        // makes below, but without starting or hiding mDanmuView.
        mToggleLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mToggleLayout.onClick();
            }
        }, 200);
        root.findViewById(R.id.rl_video_danmu_switch_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while Utils.isNotClickable() returns true. Otherwise the switch
                // flips and mDanmuView starts or hides to match the new checked state.
                if (Utils.isNotClickable()) {
                    return;
                }
                mToggleLayout.onClick();

                if (mToggleLayout.isChecked()) {
                    mDanmuView.start();
                } else {
                    mDanmuView.hide();

                }
            }
        });
        resizeLayout.setOnKeyboardShowListener(new ResizeLayout.OnkeyboardShowListener() {

            @Override
            public void onKeyboardShowOver() {
            }

            @Override
            public void onKeyboardShow(int height) {
            }

            // When the soft keyboard closes while the custom gift number input is showing, that
            // input is dismissed and the gift panel reopened.
            @Override
            public void onKeyboardHide() {
                if (giftNumInputView != null && giftNumInputView.isShown())
                    hideGiftNumInputView();
            }
        });

    }

    /**
     * The player area spans the width with a 4:3 height, e.g. a 1080 px wide screen gives 1080 * 3
     * / 4 = 810 px.
     */
    private void resetPlayerViewSize(FrameLayout fl_videoarea) {
        ViewGroup.LayoutParams params = fl_videoarea.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = screenWidth * 3 / 4;
        fl_videoarea.setLayoutParams(params);
    }

    /**
     * Updates the elapsed and total labels and maps the position onto a 0 to 100 bar with integer
     * division, e.g. playTime 30 of videoTime 120 gives 30 * 100 / 120 = 25.
     */
    public void refershSeekbar(int playTime) {
        playingTime.setText(Utils.formatSecond(getContext(), playTime));
        endTime.setText(Utils.formatSecond(getContext(), videoTime));
        seekbar.setEnabled(true);
        seekbar.setMax(100);
        if (videoTime == 0)
            // 避免除以0
            seekbar.setProgress(0);
        else
            seekbar.setProgress(playTime * 100 / videoTime);
    }

    /**
     * Fills the header from the detail response and then starts playback; without a response it
     * returns before playing.
     */
    private void initViewData() {
        //显示主播信息
        if (videoInfoData == null) {
            return;
        }

        tv_videoinfo_hotNum.setText("热度：" + videoInfoData.getVideoHot());

        // The response's video replaces the argument, so later requests and the praise count use
        // the server's copy.
        videoinfo = videoInfoData.getVideo();
        anchorinfo = videoInfoData.getAnchorinfo();
        if (null != anchorinfo) {
            mImageLoader.displayImage(anchorinfo.getHeadimage120(), iv_anthoricon, mOptions);
            tv_anthor_name.setText(anchorinfo.getNickname());
            // getResources() needs the fragment to be attached. While detached, the level icon is
            // skipped and only the name text is set.
            if (isAdded()) {
                Drawable drawable = getResources().getDrawable(Utils.getHostLevelDrawable(anchorinfo.getCreditLevel()));
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_anthor_name.setCompoundDrawables(drawable, null, null, null);
                hasSetAnchorName = true;
            }
            tv_anthor_describe.setText(anchorinfo.getPublicnotice());
            if (videoInfoData.isIsfans())
                tv_add_attention.setVisibility(View.GONE);
            else
                tv_add_attention.setVisibility(View.VISIBLE);

            // Praised 0 means not yet praised: the outline icon shows and taps go to onClick. Any
            // other value shows the filled icon and removes the listener, so no praise request can
            // be sent.
            iv_add_praise.setImageResource(videoInfoData.getPraised() == 0 ? R.drawable.video_cancel_praise : R.drawable.video_praise);
            iv_add_praise.setOnClickListener(videoInfoData.getPraised() == 0 ? AnchorVideoInfoFragment.this : null);
            tv_praiseNum.setText(videoinfo.getUpnum() + " 赞");
        }
        // Runs even when anchorinfo is null, so playback does not depend on the anchor block.
        playVideo();
    }

    /**
     * When the view is already playing, a() is called on it before the new path is set and
     * started.
     */
    private void startPlay(String url) {
        if (mVideoView.isPlaying()) {
            mVideoView.a();
        }
        mVideoView.setVideoPath(url);
        mVideoView.start();
    }

    /**
     * mVideoView is cleared after a() and a(true), so playVideo does nothing from then on.
     */
    public void stopPlay() {
        if (null != mVideoView) {
            mVideoView.a();
            mVideoView.a(true);
            mVideoView = null;
        }
    }

    /**
     * Needs both the player and the video. It sets isRefersh so ticks resume, and starts the danmu
     * view whatever the switch state.
     */
    public void playVideo() {
        if (mVideoView != null && videoinfo != null) {
            startPlay(videoinfo.getVideourl());
            NSLog.e("play url = " + videoinfo.getVideourl());
            isRefersh = true;
            mDanmuView.start();
        }
    }

    /**
     * Looks up the texts for the given second and flies each one; seconds without an entry, or a
     * map not loaded yet, add nothing.
     */
    public void handlerFlyWord(String nowTime) {
        if (barrageMapList == null) return;
        List<String> list = barrageMapList.get(nowTime);
        if (list != null) {
            for (String str : list) {
                addString2Danmaku(str);
            }
        }
    }

    /**
     * The item key is the current time in milliseconds as a string.
     */
    public void addString2Danmaku(String str) {
        DanmuItem item = new DanmuItem();
        item.key = System.currentTimeMillis() + "";
        item.postContent = str;
        mDanmuView.add(item);
    }

    /****视频数据 请求 ***/
    private void getAnchorVideoInfo(String vid) {
        // Loads video details. parseResponse returns null on malformed JSON, which onSuccess
        // reports as a server data error; a non-200 code shows the server's message instead.
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        client.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("id", vid);
        String url = "http://api.videoshow.example/dynamic/video/getPlayVideoInfo";
        client.get(url, params, new BaseJsonHttpResponseHandler<AnchorVideoDetailsDatas>() {

            @Override
            protected AnchorVideoDetailsDatas parseResponse(String rawJson, boolean isFailure) throws Throwable {
                NSLog.e(rawJson + "rawjson");
                Gson gson = new GsonBuilder().create();
                AnchorVideoDetailsDatas info = null;
                try {
                    info = gson.fromJson(rawJson, AnchorVideoDetailsDatas.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

                return info;
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, AnchorVideoDetailsDatas response) {
                //解析json数据
                if (response != null && response.getData() != null) {
                    if (200 == response.getCode()) {
                        // On code 200 the gift list is replaced before initViewData runs, so a
                        // gift panel built later uses the fresh list; the reply target's uid then
                        // becomes the returned video id.
                        videoInfoData = response.getData();
                        mGiftList.clear();
                        mGiftList.addAll(videoInfoData.getGiftlist());
                        initViewData();
                        replyUserBase.setUid(videoInfoData.getVideo().getId());
                    } else {
                        Utils.MakeToast(response.getMessage());
                    }
                } else {
                    Utils.MakeToast("服务器数据异常～");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e,
                                  String rawJsonData, AnchorVideoDetailsDatas errorResponse) {
                Utils.MakeToast("网络连接超时，请重试");
            }

        });

    }

    /**
     * Loads the second-to-texts map used by handlerFlyWord. A null result or payload leaves
     * barrageMapList as it was, so no flying texts are added from it.
     */
    private void getBarrageData(String vid) {
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        client.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("subid", vid);
        String url = "http://api.videoshow.example/dynamic/comment/getBarrage";
        client.get(url, params, new BaseJsonHttpResponseHandler<AnchorVideoBarrageDatas>() {

            @Override
            protected AnchorVideoBarrageDatas parseResponse(String rawJson, boolean isFailure) throws Throwable {
                Gson gson = new GsonBuilder().create();
                AnchorVideoBarrageDatas info = null;
                try {
                    info = gson.fromJson(rawJson, AnchorVideoBarrageDatas.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return info;
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, AnchorVideoBarrageDatas response) {
                if (response != null && response.getData() != null) {
                    barrageMapList = response.getData();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e,
                                  String rawJsonData, AnchorVideoBarrageDatas errorResponse) {
                e.printStackTrace();
                Utils.MakeToast("网络连接超时，请重试");
            }

        });

    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the end of this page to statistics under the name from getFragmentTag.
        StatisticsUtil.onPageEnd(getFragmentTag());
    }

    @Override
    protected View inflate(LayoutInflater inflater) {
        // Layout for the whole page, inflated without a parent.
        return inflater.inflate(R.layout.ns_anchorvideo_info_layout, null);
    }


    /**
     * 视频播放相关回调
     *
     * @param mp
     */
    @Override
    public void onCompletion(IMediaPlayer mp) {
        // At the end of playback the bar drops to 0, ticking stops and a replay is queued one
        // second later. isRetryPlay stops another completion callback from queuing a second replay
        // until MSG_RETY_PLAY has run.
        if (isRetryPlay.get()) {
            refershSeekbar(0);

            mHandler.removeMessages(MSG_WHAT_PLAYING);
            mHandler.sendEmptyMessageDelayed(MSG_RETY_PLAY, 1000);
            isRetryPlay.set(false);
        }
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // Returns false, so the error is reported as not handled here.
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {

    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        NSLog.i("OnInfo", " what == " + what);
        // Rendering start resets the clock and reads the duration, e.g. 125000 ms gives videoTime
        // 125, then starts ticking after 80 ms. Buffering end resyncs playTime from the player,
        // e.g. 61500 ms gives 61, before ticking resumes.
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                playTime = 0;
                videoTime = (int) mVideoView.getDuration() / 1000;
                mHandler.sendEmptyMessageDelayed(MSG_WHAT_DISMISS_VIDEO_LOADING, 80);
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                playTime = mVideoView.getCurrentPosition() / 1000;
                mHandler.sendEmptyMessageDelayed(MSG_WHAT_PLAYING, 80);
                break;
            default:
                break;
        }
        return false;
    }

    public UserBase getReplyUserbase() {
        return replyUserBase;
    }

    /**
     * Points replies at a tapped user and opens the keyboard with the input hint naming that user;
     * addComment then sends that uid as touid.
     */
    public void setReplyUserbase(UserBase userbase) {
        this.replyUserBase.setUid(userbase.getUid());
        this.replyUserBase.setNickname(userbase.getNickname());
        inputManager.setHitEditText(replyUserBase);
        inputManager.showKeyBord();
    }

    /**
     * Points the reply target back at the video with an empty nickname, which addComment treats as
     * having no reply target. It dereferences videoinfo, so that must be set.
     */
    public void resetReplyUserbase() {
        replyUserBase.setUid(videoinfo.getId());
        replyUserBase.setNickname("");
    }

    /**
     * 视频网络请求
     */

    /*添加评论*/
    public void addComment(final String content) {
        // The text flies on screen at once, before the server answers, and stays even if the post
        // fails.
        addString2Danmaku(content);
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        client.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("type", 3);
        params.put("subid", videoinfo.getId());
        // times records the current play second with the comment.
        params.put("times", playTime);
        // touid is sent only while a reply target with a nickname is set, that is, after
        // setReplyUserbase and before the next reset.
        if (!TextUtils.isEmpty(replyUserBase.getNickname())) {
            params.put("touid", replyUserBase.getUid());
        }
        params.put("content", content);
        String url = "http://api.videoshow.example/dynamic/comment/addComment";
        client.post(url, params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {

            @Override
            protected BaseResultInfo parseResponse(String rawJson, boolean isFailure) throws Throwable {
                Gson gson = new GsonBuilder().create();
                BaseResultInfo info = null;
                try {
                    info = gson.fromJson(rawJson, BaseResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

                return info;
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResultInfo response) {
                NSLog.e("-----rawJsonResponse = " + rawJsonResponse);
                if (response != null) {
                    // On success the reply target reverts to the video, the input hint and text
                    // are reset, and the comment tab reloads.
                    if (response.getCode() == 200) {
                        Utils.MakeToast("评论成功");
                        resetReplyUserbase();
                        inputManager.setHitEditText(getReplyUserbase());
                        inputManager.resetEditText();
                        if (videoCommentFragment != null)
                            videoCommentFragment.refershData();
                    } else {
                        Utils.MakeToast("评论失败：" + response.getMessage());
                    }
                } else {
                    Utils.MakeToast("网络连接失败，请重试");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e,
                                  String rawJsonData, BaseResultInfo errorResponse) {
                e.printStackTrace();
                Utils.MakeToast("网络连接超时，请重试");
            }

        });
    }

    /*添加弹幕*/
    public void addBarrage(final String content) {
        // Same flow as addComment with type 4 and no reply target; success only reloads the
        // comment tab.
        addString2Danmaku(content);
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        client.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("type", 4);
        params.put("subid", videoinfo.getId());
        params.put("times", playTime);
        params.put("content", content);
        String url = "http://api.videoshow.example/dynamic/comment/addBarrage";
        client.post(url, params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {

            @Override
            protected BaseResultInfo parseResponse(String rawJson, boolean isFailure) throws Throwable {
                Gson gson = new GsonBuilder().create();
                BaseResultInfo info = null;
                try {
                    info = gson.fromJson(rawJson, BaseResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

                return info;
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResultInfo response) {
                NSLog.e("--rawJsonResponse--" + rawJsonResponse);
                if (response != null) {
                    if (response.getCode() == 200) {
                        if (videoCommentFragment != null)
                            videoCommentFragment.refershData();
                    } else {
                        Utils.MakeToast("操作失败：" + response.getMessage());
                    }
                } else {
                    Utils.MakeToast("网络连接失败，请重试");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e,
                                  String rawJsonData, BaseResultInfo errorResponse) {
                e.printStackTrace();
                Utils.MakeToast("网络连接超时，请重试");
            }

        });
    }

    /*送礼物*/
    public void sendGift(final GiftInfo info, final int gcount) {
        // Sends gcount of the gift for this video. On success a summary from
        // video_send_gift_content goes through addBarrage, so it both flies on screen and is
        // posted as a barrage. The total is price times count, e.g. price 10 and gcount 5 give
        // "x5" and "50".
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        client.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("videoId", videoinfo.getId());
        params.put("gid", info.getGid());
        params.put("count", gcount);
        String url = "http://api.videoshow.example/dynamic/video/sendGift";
        client.post(url, params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {

            @Override
            protected BaseResultInfo parseResponse(String rawJson, boolean isFailure) throws Throwable {
                Gson gson = new GsonBuilder().create();
                BaseResultInfo info = null;
                try {
                    info = gson.fromJson(rawJson, BaseResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

                return info;
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResultInfo response) {
                if (response != null) {
                    if (response.getCode() == 200) {
                        Utils.MakeToast("赠送成功");
                        String content = getContext().getString(
                                R.string.video_send_gift_content, NsApp.mUserBase
                                        .getNickname(), info.getName(), "x" + gcount, info.getPrice() * gcount + "");
                        addBarrage(content);
                    } else {
                        Utils.MakeToast("赠送失败：" + response.getMessage());
                    }
                } else {
                    Utils.MakeToast("网络连接失败，请重试");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e,
                                  String rawJsonData, BaseResultInfo errorResponse) {
                e.printStackTrace();
                Utils.MakeToast("网络连接超时，请重试");
            }

        });
    }

    /**
     * Deletes a comment by id with a GET of type 3 and reloads the comment tab on success.
     */
    public void delComment(String commentId) {
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        client.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("type", 3);
        params.put("subid", videoinfo.getId());
        params.put("id", commentId);
        String url = "http://api.videoshow.example/dynamic/comment/delComment";
        client.get(url, params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {

            @Override
            protected BaseResultInfo parseResponse(String rawJson, boolean isFailure) throws Throwable {
                Gson gson = new GsonBuilder().create();
                BaseResultInfo info = null;
                try {
                    info = gson.fromJson(rawJson, BaseResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

                return info;
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResultInfo response) {
                if (response != null) {
                    if (response.getCode() == 200) {
                        Utils.MakeToast("删除成功");
                        if (videoCommentFragment != null)
                            videoCommentFragment.refershData();
                    } else {
                        Utils.MakeToast("删除失败：" + response.getMessage());
                    }
                } else {
                    Utils.MakeToast("网络连接失败，请重试");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e,
                                  String rawJsonData, BaseResultInfo errorResponse) {
                e.printStackTrace();
                Utils.MakeToast("网络连接超时，请重试");
            }

        });
    }

    /**
     * 视频礼物
     */

    public void showVideoGiftView() {
        // Hides the keyboard and creates the bottom popup only once, then reuses it.
        Utils.hiddenKeyBoard(getContext());
        if (popupWindow == null) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.ns_anchorvideo_gift, null);
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            popupWindow.setAnimationStyle(R.style.bottomAnimation);
            popupWindow.update();
        }
        // The gift grid is built only while the container is missing or empty; otherwise just the
        // balances are refreshed, so items are never added twice.
        if (giftcontainer == null || giftcontainer.getChildCount() < 1) {
            findViewByGift(popupWindow.getContentView());
            fillGiftView();
        } else {
            if (NsApp.mUserBase != null) {
                mGiftMoney.setText(NsApp.mUserBase.getMoney() + "");
                mGiftCoin.setText(NsApp.mUserBase.getTokencoin() + "");
            }
        }
        // The count selector listener is set each time the panel shows, replacing the previous
        // one.
        popupWindow.getContentView().findViewById(R.id.count_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showGiftCountView();
            }
        });
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Binds the panel views and fixes the gift row at 100 dp. The give button sends users who are
     * not logged in to login; otherwise it sends the selected gift mGroupCount times, and does
     * nothing when no gift is selected.
     */
    private void findViewByGift(View popView) {
        giftcontainer = (LinearLayout) popView.findViewById(R.id.giftcontainer);
        mGiftMoney = (TextView) popView.findViewById(R.id.anchorvideo_gift_money);
        mGiftCoin = (TextView) popView.findViewById(R.id.anchorvideo_gift_coin);
        mGiftPay = (TextView) popView.findViewById(R.id.anchorvideo_gift_pay);
        mGiftCount = (TextView) popView.findViewById(R.id.anchorvideo_gift_count);
        giftGiveing_button = (Button) popView.findViewById(R.id.iv_giftGiveing_button);

        LinearLayout.LayoutParams giftclayoutParams = (LinearLayout.LayoutParams) giftcontainer.getLayoutParams();
        giftclayoutParams.height = (int) Utils.dip2px(getContext(), 100);
        giftclayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        giftcontainer.setLayoutParams(giftclayoutParams);

        giftGiveing_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NsApp.mAccountManager.isUserLogin() && getActivity() != null) {
                    Utils.startLogin(getActivity(), getString(R.string.anchor_dynamic_tips));
                    return;
                }
                if (selectGiftInfo != null) {
                    sendGift(selectGiftInfo, mGroupCount);
                }
            }
        });
    }


    /**
     * Appends one item per gift to giftcontainer, sized 80 dp high with 15 dp side margins, and
     * shows the balances when a user is present.
     */
    private void fillGiftView() {
        if (NsApp.mUserBase != null) {
            mGiftMoney.setText(NsApp.mUserBase.getMoney() + "");
            mGiftCoin.setText(NsApp.mUserBase.getTokencoin() + "");
        }
        int groupNums = mGiftList.size();
        for (int index = 0; index < groupNums; index++) {
            View convertView = View.inflate(getContext(), R.layout.ns_live_gift_item, null);
            final GiftInfo info = mGiftList.get(index);
            LinearLayout gift_ll = (LinearLayout) convertView.findViewById(R.id.gift_ll);
            final FrameLayout fl_gift_item = (FrameLayout) convertView.findViewById(R.id.fl_gift_item);
            ImageView gift_tag = (ImageView) convertView.findViewById(R.id.gift_tag);
            ImageView gift_thumb = (ImageView) convertView.findViewById(R.id.gift_thumb);
            TextView gift_name = (TextView) convertView.findViewById(R.id.gift_name);
            TextView gift_price = (TextView) convertView.findViewById(R.id.gift_price);
            LinearLayout.LayoutParams giftclayoutParams = (LinearLayout.LayoutParams) gift_ll.getLayoutParams();
            giftclayoutParams.height = (int) Utils.dip2px(getContext(), 80);
            giftclayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            giftclayoutParams.leftMargin = (int) Utils.dip2px(getContext(), 15);
            giftclayoutParams.rightMargin = (int) Utils.dip2px(getContext(), 15);
            gift_ll.setLayoutParams(giftclayoutParams);
            // The item at selectGiftIndex starts highlighted and becomes the selection, so a
            // rebuilt grid keeps the last choice.
            if (selectGiftIndex == index) {
                fl_gift_item.setBackgroundResource(R.drawable.shape_gift_rbtn_press);
                lastselectView = fl_gift_item;
                selectGiftInfo = info;
            } else {
                fl_gift_item.setBackgroundResource(R.drawable.shape_gift_rbtn_normal);
            }
            gift_price.setText(info.getPrice() + "九币");
            gift_name.setText(info.getName());
            gift_name.setVisibility(View.VISIBLE);
            gift_tag.setVisibility(View.GONE);
            // The thumbnail URL is built from the gift id.
            displayImage(gift_thumb, "http://img.videoshow.example/resource/mobile/image/gift/mgift" + info.getGid() + ".png");
            // After the login check, a tap moves the highlight from the previous item to this one
            // and records the gift and its index.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NsApp.mAccountManager.isUserLogin() && getActivity() != null) {
                        Utils.startLogin(getActivity(), getString(R.string.anchor_dynamic_tips));
                        return;
                    }
                    if (lastselectView != null) {
                        lastselectView.setBackgroundResource(R.drawable.shape_gift_rbtn_normal);
                    }
                    selectGiftInfo = info;
                    selectGiftIndex = mGiftList.indexOf(info);
                    fl_gift_item.setBackgroundResource(R.drawable.shape_gift_rbtn_press);
                    lastselectView = fl_gift_item;
                }
            });
            giftcontainer.addView(convertView);
        }
    }


    /**
     * Shows the preset gift counts from gift_group_count in a small list popup above the count
     * field.
     */
    private void showGiftCountView() {
        final String[] giftCounts = getContext().getResources().getStringArray(R.array.gift_group_count);
        final View countLayout = popupWindow.getContentView().findViewById(R.id.count_layout);
        View chatView = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.room_pop_chat_to, null);
        final ListView listView = (ListView) chatView.findViewById(R.id.chat_list);

        // The popup is at least six times 13 dp wide. When the count field is narrower, the popup
        // is centred on it, e.g. 156 px over a 100 px field at left 40 gives offset 40 - (156 -
        // 100) / 2 = 12.
        int width = (int) Utils.dip2px(getActivity(), 13) * 6;
        int offestX;
        int defaultWidth = countLayout.getWidth();
        if (defaultWidth > width) {
            width = defaultWidth;
            offestX = countLayout.getLeft();
        } else {
            offestX = countLayout.getLeft() - (width - defaultWidth) / 2;
        }
        int height = (int) getContext().getResources().getDimension(R.dimen.pop_group_gift_height);
        final PopupWindow giftCountPopup = new PopupWindow(chatView, width, height);
        BaseAdapter adapter = new BaseAdapter() {

            class Holder {
                public TextView text;
                public ImageView image;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                Holder holder;
                if (convertView == null) {
                    holder = new Holder();
                    convertView = View.inflate(getContext(), R.layout.ns_live_pop_chat_to_item1, null);
                    holder.text = (TextView) convertView.findViewById(R.id.text1);
                    holder.image = (ImageView) convertView.findViewById(R.id.image);
                    convertView.setTag(holder);
                } else {
                    holder = (Holder) convertView.getTag();
                }
                holder.text.setText(giftCounts[position] + "");
                holder.image.setVisibility(View.GONE);
                return convertView;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public int getCount() {
                return giftCounts.length;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int pos, long arg3) {
                // Item 0 closes both popups and opens the custom number input; every other item is
                // parsed as the new group count and shown on the label.
                if (pos != 0) {
                    mGiftCount.setText(giftCounts[pos]);
                    mGroupCount = Integer.valueOf(giftCounts[pos]);
                    giftCountPopup.dismiss();
                } else {
                    giftCountPopup.dismiss();
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    showInputView();
                }
            }
        });
        giftCountPopup.setOutsideTouchable(true);
        giftCountPopup.setTouchable(true);
        giftCountPopup.setFocusable(true);
        giftCountPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        View popLayout = popupWindow.getContentView().findViewById(R.id.gift_count_layout);
        giftCountPopup.showAtLocation(view, Gravity.LEFT | Gravity.BOTTOM,
                offestX, popLayout.getHeight() - popLayout.getPaddingTop());
    }

    /**
     * Two-tab adapter over fragmentList: position 0 is the comment fragment and 1 the hot-ranking
     * fragment, titled by TITLES in the same order.
     */
    public class TypePagerAdapter extends FragmentStatePagerAdapter {
        private String[] TITLES = {"弹幕评论", "热度排行"};

        public TypePagerAdapter(FragmentManager fm) {
            super(fm);

        }

        public String[] getTITLES() {
            return TITLES;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        /**
         * Returns the prebuilt fragments instead of creating new ones; any position past 1 yields
         * null.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = fragmentList.get(0);

                    break;
                case 1:
                    fragment = fragmentList.get(1);

                    break;
                default:
                    break;
            }
            return fragment;
        }

    }

    /**
     * Loads an image only when the loader was set up in onCreate.
     */
    private void displayImage(ImageView view, String path) {
        if (mImageLoader != null)
            mImageLoader.displayImage(path, view, mOptions, null);
    }

    /**
     * Routes taps by view id: back, follow, praise, overlay toggle and play or pause.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_videoinfo_back) {
            finish();
        } else if (v.getId() == R.id.tv_add_attention) {
            if (!NsApp.mAccountManager.isUserLogin() && getActivity() != null) {
                Utils.startLogin(getActivity(), getString(R.string.anchor_dynamic_tips));
            } else if (getActivity() != null) {
                // Follow requires login. doUnAttTask gets the anchor uid from videoInfoData and
                // reports back through attentionAnchorNumListener.
                liveAnsyHttpUtil.doUnAttTask(getActivity(), videoInfoData.getAnchorinfo().getUid()
                        + "", false, attentionAnchorNumListener);
            }
        } else if (v.getId() == R.id.iv_add_praise) {
            if (!NsApp.mAccountManager.isUserLogin() && getActivity() != null) {
                Utils.startLogin(getActivity(), getString(R.string.anchor_dynamic_tips));
                return;
            }
            doPraiseTask();
        } else if (v.getId() == R.id.click_areas) {
            inputManager.hindeKeyBord();
            // A tap on the video hides the keyboard and flips the title bar and controls together.
            if (mTitleLayout.getVisibility() == View.INVISIBLE) {
                mTitleLayout.setVisibility(View.VISIBLE);
                mVideoCtrlLayout.setVisibility(View.VISIBLE);
            } else {
                mTitleLayout.setVisibility(View.INVISIBLE);
                mVideoCtrlLayout.setVisibility(View.INVISIBLE);
            }
        } else if (v.getId() == R.id.iv_playorstop) {
            // Pausing removes queued ticks so the clock stops; resuming posts an immediate tick so
            // the clock continues from playTime.
            if (mVideoView.isPlaying()) {
                mHandler.removeMessages(MSG_WHAT_PLAYING);
                mVideoView.pause();
            } else {
                mHandler.sendEmptyMessage(MSG_WHAT_PLAYING);
                mVideoView.start();
            }

            updatePlayBtnState();
        }
    }

    private void updatePlayBtnState() {
        if (mVideoView.isPlaying()) {
            mIvPlayOrStop.setImageResource(R.drawable.video_stop);
        } else {
            mIvPlayOrStop.setImageResource(R.drawable.video_play);
        }
    }

    /**
     * Unlike the other requests, this uses the shared client instance and adds the user token when
     * a user is present.
     */
    public void doPraiseTask() {
        NSAsyncHttpClient client = NSAsyncHttpClient.getInstance();
        client.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("subid", videoinfo.getId());
        params.put("type", 3);
        if (NsApp.mUserBase != null) {
            params.put("token", NsApp.mUserBase.getToken());
        }

        String url = "http://api.videoshow.example/dynamic/praise/addPraise";
        client.get(url, params, new BaseJsonHttpResponseHandler<CommentResult>() {

            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, CommentResult response) {
                // A null parse result is ignored without a toast.
                if (response != null) {
                    if (200 == response.getCode()) {
                        // On success the local count rises by one and the praise icon gets a
                        // listener that does nothing, so a second tap sends no request.
                        videoInfoData.setPraised(1);
                        videoinfo.setUpnum(videoinfo.getUpnum() + 1);
                        tv_praiseNum.setText(videoinfo.getUpnum() + "赞");
                        iv_add_praise.setImageResource(R.drawable.video_praise);
                        iv_add_praise.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    } else {
                        MyToast.MakeToast(getActivity(), "code == " + response.getCode() + " message == " + response.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, String rawJsonData, CommentResult errorResponse) {
                MyToast.MakeToast(getActivity(), "网络连接超时，请重试");
            }

            @Override
            protected CommentResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                Gson gson = new GsonBuilder().create();
                CommentResult info = null;
                try {
                    info = gson.fromJson(rawJsonData, CommentResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return info;
            }

        });

    }

    /**
     * Name used for this page in the statistics call in onPause.
     */
    @Override
    public String getFragmentTag() {
        return "视频详情";
    }

    /**
     * Consumes every key: back finishes the page and all other keys are swallowed too.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return true;
    }

    /**
     * Stops the player, stops ticking by clearing isRefersh and dropping mHandler, stops the danmu
     * view, then finishes the host activity.
     */
    public void finish() {
        stopPlay();

        if (null != mHandler) {
            isRefersh = false;
            mHandler = null;
        }
        mDanmuView.stop();

        if (getActivity() != null)
            getActivity().finish();
    }

    /**
     * Drag flow: onStartTrackingTouch pauses ticking, onProgressChanged shows a preview time, and
     * onStopTrackingTouch seeks and restarts ticking.
     */
    private class OnSeekBarChangeListenerImp implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Changes made by refershSeekbar arrive while isRefersh is true and are ignored.
            // During a drag the label shows progress * videoTime / 100 seconds, e.g. 40 on a 150 s
            // video gives 60.
            if (!isRefersh) {
                mHandler.removeMessages(MSG_WHAT_PLAYING);
                playingTime.setText(Utils.formatSecond(getContext(), progress * videoTime / 100));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            isRefersh = false;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            isRefersh = true;
            int value = seekBar.getProgress();
            if (null != mVideoView) {
                // Maps the bar back to seconds, e.g. 50 on a 120 s video gives playTime 60 and a
                // seek to 60000 ms. Ticking restarts after one second only if the player is still
                // playing.
                playTime = value * videoTime / 100;
                mVideoView.seekTo(playTime * 1000);
                refershSeekbar(playTime);
                mHandler.removeMessages(MSG_WHAT_PLAYING);
                if (mVideoView.isPlaying()) {
                    mHandler.sendEmptyMessageDelayed(MSG_WHAT_PLAYING, 1 * 1000);
                }
            }
        }

    }


    /**
     * Inflates the custom count input from the stub on first use and wires its listeners once.
     * Later calls just show it and focus the field, then call Utils.showAndHideKeyBoard after 200
     * ms.
     */
    private void showInputView() {
        if (getActivity() == null || popupWindow == null) {
            return;
        }
        if (giftNumInputView == null) {
            giftNumInputStub.setLayoutResource(R.layout.live_custom_giftnum_layout);
            giftNumInputView = giftNumInputStub.inflate();
            giftNum = (EditText) giftNumInputView.findViewById(R.id.et_gift_othernum);
            confirmGiftNumBtn = (TextView) giftNumInputView.findViewById(R.id.btn_giftnum_confirm);
            giftNum.addTextChangedListener(new TextWatcher() {

                // Value before the edit, or -1 when the field was empty; afterTextChanged compares
                // against it so its own rewrite does not loop.
                private int temp = 0;

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                    if (TextUtils.isEmpty(s)) {
                        temp = -1;
                    } else {
                        temp = Integer.valueOf(s.toString());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Returns when the text stays empty, or when the value equals the previous one
                    // and the text is not a multi-digit zero such as "00". Typing 2 after 1 gives
                    // "12", which is rewritten; the rewrite fires the watcher again with temp 12
                    // and "12", which returns here.
                    if (TextUtils.isEmpty(s) && temp == -1 || (!TextUtils.isEmpty(s)
                            && (Integer.valueOf(s.toString()) != 0 || s.toString().length() <= 1) && (temp == Integer
                            .valueOf(s.toString())))) {
                        return;
                    }

                    //判断是否已经以0开头
                    while (s.toString().length() > 1 && s.toString().startsWith("0")) {
                        // Each pass drops one leading zero, e.g. "007" becomes "7" and "00"
                        // becomes "0".
                        s.delete(0, 1);
                    }

                    // More than five digits is clamped to 99999. The limit toast appears only when
                    // the value was already 99999 before the edit, e.g. typing a sixth 9.
                    if (s.length() > 5) {
                        if (temp == 99999) {
                            Utils.MakeToast("已到最大数量99999个");
                            giftNum.setText("99999");
                            giftNum.setSelection(5);
                        } else {
                            giftNum.setText("99999");
                            giftNum.setSelection(5);
                        }
                    } else {
                        // Writes back the cleaned text and moves the cursor to its end.
                        giftNum.setText(s);
                        giftNum.setSelection(s.length());
                    }
                }
            });

            giftNum.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId,
                                              KeyEvent event) {
                    // Done on the keyboard hides it and applies a non-zero count to the label and
                    // mGroupCount; an empty or zero entry returns false.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputMethodManager.isActive()) {
                            inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }
                        String count = giftNum.getText().toString().trim();
                        if (!TextUtils.isEmpty(count) && Integer.valueOf(count) != 0) {
                            mGiftCount.setText(count);
                            mGroupCount = Integer.valueOf(count);
                        } else {
                            return false;
                        }
                        return true;
                    }
                    return false;
                }
            });
            confirmGiftNumBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Confirm applies a non-zero count and goes back to the gift panel; an empty
                    // or zero entry leaves the input open.
                    String count = giftNum.getText().toString().trim();
                    if (!TextUtils.isEmpty(count) && Integer.valueOf(count) != 0) {
                        giftNumInputView.setVisibility(View.INVISIBLE);
                        showVideoGiftView();
                        mGiftCount.setText(count);
                        mGroupCount = Integer.valueOf(mGiftCount.getText().toString().trim());
                        giftNum.setText("");
                        Utils.hiddenKeyBoard(getActivity());
                    }
                }
            });
            // A tap outside the field cancels: the text is cleared and the gift panel comes back
            // with the previous count.
            giftNumInputView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    giftNumInputView.setVisibility(View.INVISIBLE);
                    giftNum.setText("");
                    showVideoGiftView();
                    Utils.hiddenKeyBoard(getActivity());
                }
            });
        }
        giftNumInputView.setVisibility(View.VISIBLE);

        giftNum.setFocusable(true);
        giftNum.requestFocus();
        // One-shot Timer: its task cancels the timer after the single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Utils.showAndHideKeyBoard(giftNum.getContext());
                timer.cancel();
            }
        }, 200);

    }

    /**
     * Called when the keyboard closes; reopens the gift panel without applying the typed count.
     */
    public void hideGiftNumInputView() {
        giftNumInputView.setVisibility(View.INVISIBLE);
        giftNum.setText("");
        showVideoGiftView();
    }
}
