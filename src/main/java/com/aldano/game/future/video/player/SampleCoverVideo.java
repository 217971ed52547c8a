/*
 * Extends the GSY standard video player with a cover image, a mobile-data size prompt, quality
 * switching, sharing, read and view reporting, and a resume position saved per video. Base-player
 * callbacks drive it: onPrepared seeks to the position saved in preferences and starts the
 * periodic handler messages, setProgressAndTime keeps updating that position, and completion or
 * pause cancels the messages. A quality switch prepares the new URL on a temporary manager, seeks
 * it to the current position, and then swaps it in as the global manager. Entering and leaving
 * fullscreen copy the video model, quality list and index between the normal and fullscreen
 * instances, while the static fields videoType, fullscreenCompleted and savedPosition are shared
 * by every instance.
 */
package com.aldano.game.future.video.player;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.future.video.adapter.QualityAdapter;
import com.aldano.game.future.video.entry.SwitchVideoModel;
import com.aldano.game.future.video.entry.VideoModel;
import com.aldano.game.future.video.player2.VideoPlayerListener;
import com.aldano.game.server.api.API_Task;
import com.aldano.game.server.api.API_User;
import com.aldano.game.server.net.ServerAddressManager;
import com.aldano.game.utils.BitmapLoader;
import com.aldano.game.utils.PreferenceHelper;
import com.aldano.game.utils.ToastUtil;
import com.aldano.game.utils.umeng.CustomShareBoard;
import com.aldano.game.utils.umeng.UMShareUtil;
import com.aldano.library.log.DLOG;
import com.aldano.library.net.JsonResponseCallback;
import com.aldano.library.net.ResponseCallback;
import com.aldano.library.runtime.event.EventManager;
import com.aldano.library.util.TimeUtil;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;
import com.aldano.library.widget.recycle.WrapRecyclerView;
import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 带封面的视频播放器，支持画质切换、分享，以及正常和全屏效果切换
 */

public class SampleCoverVideo extends StandardGSYVideoPlayer {
    /**
     * Passed as the request tag to every API_User and API_Task call made in this class.
     */
    private String readTag = SampleCoverVideo.class.getSimpleName();

    private ImageView watermark;
    private TextView qualityText;
    private ImageView voiceIv;

    private TextView qualityTipText;
    private TextView playText;
    private TextView sizeText;
    private RelativeLayout sizeLayout;
    private WrapRecyclerView qualityList;
    /**
     * Quality entries built by setupQualities, in the order the picker shows them; the entry
     * without a URL suffix is always last. qualityIndex indexes into this list, and the fullscreen
     * transitions hand the same list object between instances by reference, not by copy.
     */
    private ArrayList<SwitchVideoModel> switchModels = new ArrayList<>();
    /**
     * Backing list for the picker adapter. It is refilled from switchModels each time the picker
     * opens, so changes to switchModels only appear on the next open.
     */
    private ArrayList<SwitchVideoModel> qualityModels = new ArrayList<>();
    private RelativeLayout qualityLayout;
    /**
     * Position in switchModels of the quality playing now, or of the one being switched to.
     * lastQualityIndex keeps the previous position so onVideoError can roll back to it.
     */
    private int qualityIndex;
    private int lastQualityIndex;
    private QualityAdapter qualityAdapter;

    private View shareRoot;
    private RelativeLayout overLayout;
    private ImageView overBackButton;
    private TextView rebroadText;
    private ShareViewListener shareViewListener;
    private UMShareUtil shareUtil;
    private ImageView coverBg;
    private TextView playNumText;

    private LinearLayout shareWxLayout;
    private LinearLayout shareWxPyqLayout;
    private View bottomShadow;


    private LinearLayout shareQqLayout;
    private LinearLayout shareQzoneLayout;

    /**
     * Static so the normal-size player sees a value set by the fullscreen instance:
     * onAutoCompletion sets it in fullscreen, onPrepared clears it, and changeUiToNormal and
     * changeUiToCompleteShow read it to keep the end-of-video layout.
     */
    private static boolean fullscreenCompleted;//全屏播放是否已结束

    private TextView durationText;
    String newsId;
    private VideoModel videoModel;

    private ErrorClickListener errorClickListener;
    private StartViewClickListener startViewClickListener;
    AutoPlayListener autoPlayListener;

    /**
     * Last non-zero playback position, sampled once a second by msgSaveProgress. It is static, so
     * every instance shares it, and msgResumeProgress seeks to it.
     */
    static int savedPosition = 0;

    private ImageView shareLandButton;

    private boolean listVideo = false;//列表小视频，不支持全屏时手势进度
    /**
     * Set to 1 (portrait) or 2 by the runnable that adjustTitleHeight posts; it stays 3 until that
     * runnable runs, or for good when the layout has no title view.
     */
    private int screenMode = 3;

    private Animation loadingAnim;
    private ImageView loadingView;
    private ImageView coverIv;
    private ImageView startImage;
    private GSYVideoManager switchManager;//视频切换的管理类
    private int startImageRes;//视频开始封面

    private GSYVideoOptionBuilder optionBuilder;//视频设置信息


    private boolean voiceOn = true;//视频声音
    private boolean fromDetail;
    /**
     * True from showSmallVideo until dismissSmallVideo, which onCompletion also calls.
     */
    private boolean smallVideoShowing;

    public boolean isVoiceOn() {
        return voiceOn;
    }

    public void setVoice(boolean voiceOn) {
        this.voiceOn = voiceOn;
    }

    public SampleCoverVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SampleCoverVideo(Context context) {
        super(context);
    }

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Static, so setting it through any instance changes layout selection and UI rules for all of
     * them. getLayoutId reads it, so its value at the time a layout is chosen decides which
     * landscape layout is used.
     */
    public static String videoType;

    /**
     * Fullscreen instances get the live landscape layout only when videoType equals VIDEO_LIVE_FY,
     * and the cover landscape layout for any other type, null included. Non-fullscreen instances
     * always get the cover layout.
     */
    @Override
    public int getLayoutId() {
        DLOG.e("getLayoutId  videotype----" + videoType);
        if (mIfCurrentIsFullscreen) {
            if (TextUtils.equals("VIDEO_LIVE_FY", videoType))
                return R.layout.video_layout_live_land;
            return R.layout.video_layout_cover_land;
        } else
            return R.layout.video_layout_cover;
    }

    /**
     * When true, touchSurfaceMove returns early and the base player's drag handling on the surface
     * is skipped.
     */
    public void setIsListVieo(boolean isListVideo) {
        listVideo = isListVideo;
    }

    /**
     * super.init runs first, so the layout is inflated before the findViewById lookups. mContext
     * is assigned before initQualityList and UMShareUtil use it. The cast to BaseActivity means
     * the view must be created with a BaseActivity context, or a ClassCastException is thrown.
     */
    @Override
    protected void init(Context context) {
        super.init(context);
        if (GameEnvironment.debug)
            Debuger.enable();

        adjustTitleHeight();
        mContext = context;
        loadingAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);
        LinearInterpolator lin = new LinearInterpolator();//匀速转行
        loadingAnim.setInterpolator(lin);
        loadingView = (ImageView) findViewById(R.id.myloading);
        qualityText = (TextView) findViewById(R.id.quality);
        watermark = (ImageView) findViewById(R.id.logo_shuiyin);
        voiceIv = (ImageView) findViewById(R.id.ib_voice);
        qualityTipText = (TextView) findViewById(R.id.qualityText);
        initQualityList();
        shareRoot = findViewById(R.id.shara_root);
        overLayout = (RelativeLayout) findViewById(R.id.video_over_rel);
        overBackButton = (ImageView) findViewById(R.id.over_back);
        sizeLayout = (RelativeLayout) findViewById(R.id.video_size_rel);
        sizeText = (TextView) findViewById(R.id.video_size);
        playText = (TextView) findViewById(R.id.player);
        shareUtil = new UMShareUtil((BaseActivity) mContext, umShareListener);
        coverBg = (ImageView) findViewById(R.id.iv_cover_bg);
        playNumText = (TextView) findViewById(R.id.play_num);
        shareWxLayout = (LinearLayout) findViewById(R.id.share_wx);
        shareWxPyqLayout = (LinearLayout) findViewById(R.id.share_wx_pyq);
        bottomShadow = findViewById(R.id.layout_bottom_shadow);


        shareQqLayout = (LinearLayout) findViewById(R.id.share_qq);
        shareQzoneLayout = (LinearLayout) findViewById(R.id.share_qzone);
        rebroadText = (TextView) findViewById(R.id.rebroad);

        voiceIv.setOnClickListener(this);
        sizeLayout.setOnClickListener(this);
        overBackButton.setOnClickListener(this);
        qualityText.setOnClickListener(this);
        playText.setOnClickListener(this);
        coverBg.setOnClickListener(this);
        rebroadText.setOnClickListener(this);
        shareWxLayout.setOnClickListener(this);
        shareWxPyqLayout.setOnClickListener(this);
        shareQqLayout.setOnClickListener(this);
        shareQzoneLayout.setOnClickListener(this);

        durationText = (TextView) findViewById(R.id.tv_duration);

        shareLandButton = (ImageView) findViewById(R.id.ib_share_land);
        shareLandButton.setOnClickListener(this);

        coverIv = (ImageView) findViewById(R.id.thumbImage);
        // Tapping the cover does the same as the play button in the size prompt, except that it
        // leaves the wifi_is_remind preference as it is.
        coverIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoading();
                setViewShowState(sizeLayout, GONE);
                setViewShowState(mStartButton, VISIBLE);
                startPlayLogic();
            }
        });

        // Setters such as setVideoTitle, setFaceVideoUrl, setVideoTag and setVideoCover change
        // only this builder; they reach a player when setVideoBuild builds it.
        optionBuilder = GameEnvironment.getVideoOptionBuilder();

        // Uses setVisibility directly. The override of setViewShowState lets callers show this
        // layout but never hide it, and only onSurfaceUpdated hides it, once frames arrive.
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1 ||
                        mCurrentState == CURRENT_STATE_NORMAL ||
                        mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * 竖屏时把title的高度设为状态栏高度
     */
    private void adjustTitleHeight() {
        final View titleView = findViewById(R.id.title_head);
        if (titleView != null) {
            // Posted to the view's message queue, so the screen-size check runs after init
            // returns. In portrait, for example 1080 by 2340, the title row takes the status bar
            // height; in landscape it is left as inflated.
            titleView.post(new Runnable() {
                @Override
                public void run() {
                    int screenHeight = GameEnvironment.getScreenHeight();
                    int screenWidth = GameEnvironment.getScreenWidth();
                    if (screenHeight > screenWidth) {
                        screenMode = 1;
                        int statusBarHeight = GameEnvironment.getStatusBarHeight(getContext());
                        ViewGroup.LayoutParams lp = titleView.getLayoutParams();
                        lp.height = statusBarHeight;
                        titleView.setLayoutParams(lp);
                    } else {
                        screenMode = 2;
                    }
                }
            });
        }
    }

    @Override
    public void onSeekComplete() {
        super.onSeekComplete();
        DLOG.e("onSeekComplete2222");
        handler.removeMessages(msgSeekCheck);
        handler.sendEmptyMessageDelayed(msgSeekCheck, 1000);
    }

    @Override
    protected void touchSurfaceMove(float deltaX, float deltaY, float y) {
        if (listVideo) {
            return;
        }
        super.touchSurfaceMove(deltaX, deltaY, y);
    }

    public boolean isSmallVideoShowing() {
        return smallVideoShowing;
    }

    int lastCurrentTime = 0;

    @Override
    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime) {
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime);
        if (videoModel != null && !TextUtils.isEmpty(videoModel.getNews_id())) {
            if (progress > 95 || progress < 3) {
                if (progress != 0 && currentTime != 0) {
                    PreferenceHelper.ins().storeLongShareData("time" + videoModel.getNews_id(), 0);
                    DLOG.e("hhhhhhhh", "news_id =" + videoModel.getNews_id() + ",currentTime" + currentTime + ",progress=" + progress);
                }
            } else {
                PreferenceHelper.ins().storeLongShareData("time" + videoModel.getNews_id(), currentTime);
                DLOG.e("hhhhhhhh", "news_id =" + videoModel.getNews_id() + ",currentTime" + currentTime + ",progress=" + progress);
            }
            PreferenceHelper.ins().commit();
            // Hides the spinner once the time has moved by more than one unit since the previous
            // tick. With lastCurrentTime 3000, a currentTime of 4000 hides it, while 3001 does
            // not, because 3001 is not greater than 3001.
            if (currentTime > lastCurrentTime + 1) {
                hideLoading();
            }
            lastCurrentTime = currentTime;
        }

    }

    @Override
    protected int getBrightnessLayoutId() {
        return R.layout.video_brightness1;
    }

    @Override
    protected int getVolumeLayoutId() {
        return R.layout.video_volume_dialog1;
    }

    public void dismissSmallVideo() {
        // Clears the flag before hiding the small window, so isSmallVideoShowing is already false
        // while hideSmallVideo runs.
        smallVideoShowing = false;
        hideSmallVideo();
    }

    /**
     * Called from init, and again on the fullscreen instance once its switchModels and
     * qualityIndex are copied. The adapter built here gets the current qualityIndex, and it is
     * replaced each time the picker opens.
     */
    private void initQualityList() {
        qualityLayout = (RelativeLayout) findViewById(R.id.video_quality);
        qualityList = (WrapRecyclerView) findViewById(R.id.quality_list);

        qualityLayout.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        qualityList.setLayoutManager(linearLayoutManager);
        qualityAdapter = new QualityAdapter(mContext, qualityModels, qualityIndex);
        qualityList.setAdapter(qualityAdapter);
    }

    //显示水印
    public void setSuiYin(boolean isShow) {
        if (isShow) {
            watermark.setVisibility(VISIBLE);
        } else {
            watermark.setVisibility(GONE);
        }
    }

    public void showLoading() {
        DLOG.e("显示隐藏------");
        // Clearing first restarts the rotation from its start angle each time the spinner is
        // shown.
        loadingView.clearAnimation();
        loadingView.startAnimation(loadingAnim);
        setViewShowState(loadingView, View.VISIBLE);
    }

    public void hideLoading() {
        DLOG.e("隐藏------");
        // Clears the animation as well as hiding the view, so the rotation does not keep running
        // on a gone view.
        loadingView.clearAnimation();
        setViewShowState(loadingView, View.GONE);
    }

    public void showPlayNum() {
        try {
            if (playNumText != null) {
                playNumText.setVisibility(VISIBLE);
            }
        } catch (Exception e) {
            if (playNumText != null) {
                playNumText.setVisibility(GONE);
            }
        }
    }

    /**
     * duration is parsed as a long and formatted by TimeUtil.formatDuration1. A null or
     * non-numeric string makes parseLong throw, and the catch hides the label; the catch is
     * reached only after the null check has passed.
     */
    public void setDuration(String duration) {
        try {
            if (durationText != null) {
                durationText.setVisibility(VISIBLE);
                durationText.setText(TimeUtil.formatDuration1(Long.parseLong(duration)));
            }
        } catch (Exception e) {
            durationText.setVisibility(GONE);
        }
    }

    public void setOnStartViewClickListener(StartViewClickListener startViewClickListener) {
        this.startViewClickListener = startViewClickListener;
    }

    public void setOnErrorClickListener(ErrorClickListener errorClickListener) {
        this.errorClickListener = errorClickListener;
    }

    public void setOnShareViewListener(ShareViewListener shareViewListener) {
        this.shareViewListener = shareViewListener;
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        dismissSmallVideo();//隐藏小窗口
        releaseVideos();
        DLOG.e("----------------------onCompletion--------------------");

        if (!mIfCurrentIsFullscreen) {
            // The duration label is restored only when it has text, so a duration that setDuration
            // hid after a parse failure is not shown empty.
            if (!TextUtils.isEmpty(durationText.getText().toString().trim())) {
                setViewShowState(durationText, VISIBLE);
            }
            if (playNumText != null) {
                setViewShowState(playNumText, VISIBLE);
            }
        }
        setViewShowState(voiceIv, View.GONE);
        // The title stays hidden when no videoType has been set.
        if (TextUtils.isEmpty(videoType)) {
            setViewShowState(mTitleTextView, INVISIBLE);
        } else {
            setViewShowState(mTitleTextView, VISIBLE);
        }
        handler.removeMessages(msgReadTimer);
        handler.removeMessages(msgSeekCheck);
        handler.removeMessages(msgHideTip);
        handler.removeMessages(msgSaveProgress);
        releaseSwitchManager();
    }


    /**
     * 视频暂停
     */
    @Override
    public void onVideoPause() {
        // Stops the read timer, the stall check and position sampling; msgHideTip is left in place
        // so a pending tip still clears. They start again only from onSeekComplete, onPrepared and
        // lookCallback.
        super.onVideoPause();
        DLOG.e("----------------------onVideoPause--------------------");
        handler.removeMessages(msgReadTimer);
        handler.removeMessages(msgSeekCheck);
        handler.removeMessages(msgSaveProgress);
    }

    public View getDurationView() {
        return durationText;
    }

    /**
     * The model's news id keys the saved resume position, and it is the fallback id for reporting
     * when newsId is empty.
     */
    public void setVideoModel(VideoModel videoModel) {
        if (videoModel != null) {
            DLOG.e("hhhhhhhh", "News_id=" + videoModel.getNews_id());
        }
        this.videoModel = videoModel;
    }

    public VideoModel getVideoModel() {
        return videoModel;
    }


    /**
     * Writes the static field, so the new type applies to every instance of this class.
     */
    public void setVideoType(String type) {
        videoType = type;
        DLOG.e("打印type---" + type);
    }

    @Override
    public void onVideoSizeChanged() {
        super.onVideoSizeChanged();
        DLOG.e("onVideoSizeChanged");
        hideLoading();
    }

    /**
     * Leaves switchManager null, so a later releaseSwitchManager call from onCompletion or
     * onAutoCompletion skips the manager that onSeekDone has just made the global one.
     */
    private void reloadUrl() {
        switchManager = null;
        String name = switchModels.get(qualityIndex).getName();
        String url = switchModels.get(qualityIndex).getUrl();
        applyCacheSettings(mCache, mCachePath, url);
    }

    /**
     * Writes the cache flag, cache path and both URL fields only while switchManager is non-null.
     * In the picker this call comes right after tmpInstance, so mUrl already holds the chosen
     * entry's URL when prepare reads it.
     */
    private void applyCacheSettings(boolean cache, File cachePath, String url) {
        if (switchManager != null) {
            mCache = cache;
            mCachePath = cachePath;
            mOriginUrl = url;
            mUrl = url;
        }
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first so the base player handles its own controls; the cases below
        // cover only ids from this class's layouts.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.over_back:
                GSYVideoManager.backFromWindowFull(mContext);
                break;
            case R.id.quality:
                // The picker toggles. Each open rebuilds the adapter from a fresh copy of
                // switchModels with the current qualityIndex marked as selected.
                if (qualityLayout.getVisibility() == VISIBLE) {
                    qualityLayout.setVisibility(GONE);
                } else {
                    qualityLayout.setVisibility(VISIBLE);
                    qualityModels.clear();
                    qualityModels.addAll(switchModels);
                    qualityAdapter = new QualityAdapter(mContext, qualityModels, qualityIndex);
                    qualityList.setAdapter(qualityAdapter);

                    qualityAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position, long viewType) {
                            // Picking the entry already playing only closes the picker and resets
                            // the label.
                            if (position != qualityIndex) {
                                // Keeps the old index for rollback, then prepares the new URL on a
                                // temporary manager from GSYVideoManager.tmpInstance, reusing the
                                // headers, looping, speed and cache settings, while the current
                                // stream keeps playing. playerListener completes the swap. The
                                // quality button stays disabled until onSeekDone or onVideoError
                                // enables it again, so a second switch cannot start while one is
                                // running.
                                lastQualityIndex = qualityIndex;
                                qualityIndex = position;
                                qualityAdapter.setSelectedIndex(qualityIndex);
                                String url = switchModels.get(position).getUrl();

                                changeUiToPlayingClear();
                                switchManager = GSYVideoManager.tmpInstance(playerListener);
                                switchManager.initContext(getContext().getApplicationContext());
                                applyCacheSettings(mCache, mCachePath, url);
                                switchManager.prepare(mUrl, mMapHeadData, mLooping, mSpeed, mCache, mCachePath);
                                changeUiToPlayingBufferingShow();
                                setViewShowState(mBottomContainer, INVISIBLE);
                                qualityText.setEnabled(false);

                                // Html.fromHtml renders the chosen entry's name in bold inside the
                                // tip line.
                                Spanned itemName = Html.fromHtml("正在为你切换 <strong>" + switchModels.get(position).getName() + "</strong> 画质");
                                qualityTipText.setVisibility(VISIBLE);
                                qualityTipText.setText(itemName);
                            }
                            qualityLayout.setVisibility(GONE);
                            // Runs for every pick, so the label always shows the entry at
                            // qualityIndex, which during a switch is the new one.
                            qualityText.setText(switchModels.get(qualityIndex).getName());
                        }
                    });
                }
                break;
            case R.id.ib_voice:
                // Mutes or unmutes the global manager and keeps voiceOn and the icon in step;
                // startWindowFullscreen copies voiceOn to the fullscreen instance.
                voiceOn = !voiceOn;
                if (voiceIv != null) {
                    voiceIv.setImageResource(voiceOn ? R.drawable.img_voice_dakai : R.drawable.img_voice_guanbi);
                }
                GSYVideoManager.instance().setNeedMute(!voiceOn);
                break;
            case R.id.video_quality:
                qualityLayout.setVisibility(GONE);
                break;
            //点击开始按钮直接播放
            case R.id.player:
                // Clearing wifi_is_remind makes later showWifiDialog calls start playback at once
                // instead of showing the size prompt.
                PreferenceHelper.ins().storeBooleanShareData("wifi_is_remind", false);
                PreferenceHelper.ins().commit();
                showLoading();
                setViewShowState(sizeLayout, GONE);
                setViewShowState(mStartButton, VISIBLE);
                startPlayLogic();
                break;
            case R.id.ib_share_land:
                // Nothing is shown without a model. Any exception from getPic().get(0), for
                // example a null or empty picture list, is swallowed and leaves an empty picture
                // URL. getNews_id must parse as an int: Integer.parseInt throws
                // NumberFormatException otherwise, and nothing here catches it.
                if (videoModel == null) {
                    return;
                }
                CustomShareBoard shareKXYLayout = new CustomShareBoard((BaseActivity) this.mContext
                        , CustomShareBoard.ShareFrom.DETAIL, videoModel.getNews_id(), videoModel.getIssuer());
                String shareAppName = mContext.getString(com.cheng.channel.R.string.app_name);
                String shareContent = TextUtils.isEmpty(videoModel.getTitle()) ?
                        mContext.getString(R.string.share_desc) : videoModel.getTitle();
                String shareUrl = shareContent + "@" + mContext.getString(R.string.share_prefix_sina);
                String picUrl = "";
                try {
                    picUrl = videoModel.getPic().get(0);
                } catch (Exception e) {
                }

                // In fullscreen the share board opens without its bottom section.
                if(mIfCurrentIsFullscreen){
                    shareKXYLayout.setBottomVisiable(false);
                }else {
                    shareKXYLayout.setBottomVisiable(true);
                }
                shareKXYLayout.setShareInfo(shareContent,
                        videoModel.getNickname() + " - " + mContext.getString(com.cheng.channel.R.string.app_name),
                        shareUrl, picUrl, picUrl,
                        ServerAddressManager.getVideoShareUrl(Integer.parseInt(videoModel.getNews_id())));
                shareKXYLayout.setReportInfo(1, String.valueOf(videoModel.getNews_id()));
                shareKXYLayout.showPopup();
                break;
            case R.id.rebroad:
                // Replays from the end screen: the overlay is hidden and the start button and
                // title are restored before playback restarts.
                setViewShowState(overLayout, View.GONE);
                setViewShowState(mStartButton, VISIBLE);
                setViewShowState(mTitleTextView, VISIBLE);
                startPlayLogic();
                break;
            case R.id.share_wx:
                // Each share target button goes through setShareView, which also reports the share
                // count.
                setShareView(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.share_wx_pyq:
                setShareView(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.share_qq:
                setShareView(SHARE_MEDIA.QQ);
                break;
            case R.id.share_qzone:
                setShareView(SHARE_MEDIA.QZONE);
                break;
        }
    }

    /**
     * 0 means no custom icon, and updateStartImage then uses the default start drawable.
     */
    public void setStartImage(int startImage) {
        startImageRes = startImage;
    }

    @Override
    protected void updateStartImage() {//播放暂停
        // Compares whole seconds: with lastPlayPosition 4200 and a current position of 5100,
        // seconds 4 and 5 differ and the spinner is hidden, while 4200 against 4900 gives 4 both
        // times and leaves it. The end overlay and the size prompt are hidden on every call.
        DLOG.i("updateStartImage");
        if (lastPlayPosition / 1000 != getCurrentPositionWhenPlaying() / 1000) {
            setViewShowState(loadingView, GONE);
        }
        setViewShowState(overLayout, View.GONE);
        setViewShowState(sizeLayout, View.GONE);
        // Only an ImageView start button gets icons. Playing shows the pause icon and hides the
        // bottom shadow; every other state shows startImageRes, or the default start icon when it
        // is 0.
        if (mStartButton instanceof ImageView) {
            startImage = (ImageView) mStartButton;
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                startImage.setImageResource(R.drawable.icon_video_pause);
                if (bottomShadow != null)
                    bottomShadow.setVisibility(GONE);
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                DLOG.e("播放失败=" + savedPosition);
                if (startImageRes != 0) {
                    startImage.setImageResource(startImageRes);
                } else {
                    startImage.setImageResource(R.drawable.icon_video_start);
                }
                // The error listener is notified on each call made while the state is error, not
                // just once.
                if (errorClickListener != null)
                    errorClickListener.onErrorClick();
            } else {
                if (startImageRes != 0) {
                    startImage.setImageResource(startImageRes);
                } else {
                    startImage.setImageResource(R.drawable.icon_video_start);
                }
            }
        }

    }

    /**
     * INVISIBLE keeps the labels' space in the layout, so the cover layout does not shift while
     * they are hidden.
     */
    public void hideDurationAndPlayNum() {
        if (durationText != null) {
            setViewShowState(durationText, INVISIBLE);
        }

        if(playNumText != null){
            setViewShowState(playNumText, INVISIBLE);
        }
    }

    public void updateVoiceIcon(ImageView voiceIc) {
        // Reads mute from the global manager rather than voiceOn, so the icon follows the player's
        // real state; a null view leaves nothing to update.
        boolean isMute = GSYVideoManager.instance().isNeedMute();
        if (!isMute) {
            if (voiceIc != null) {
                voiceIc.setImageResource(R.drawable.img_voice_dakai);
            }
        } else {
            if (voiceIc != null) {
                voiceIc.setImageResource(R.drawable.img_voice_guanbi);
            }
        }
    }


    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // super creates the fullscreen instance, and this instance's state is then copied to it.
        // switchModels is assigned by reference, so both instances share one list, and
        // initQualityList and updateQualityText must run after the list and index are set. Touch
        // gestures follow the video_switch preference, true by default, and are turned off for
        // both live types. The null check covers super returning null.
        GSYBaseVideoPlayer gsyBaseVideoPlayer = super.startWindowFullscreen(context, actionBar, statusBar);
        SampleCoverVideo sampleCoverVideo = (SampleCoverVideo) gsyBaseVideoPlayer;
        if (sampleCoverVideo != null) {
            sampleCoverVideo.setVideoModel(getVideoModel());
            sampleCoverVideo.setVoice(isVoiceOn());

            sampleCoverVideo.updateVoiceIcon((ImageView) sampleCoverVideo.findViewById(R.id.ib_voice));
            sampleCoverVideo.switchModels = switchModels;
            sampleCoverVideo.qualityIndex = qualityIndex;
            sampleCoverVideo.initQualityList();
            sampleCoverVideo.updateQualityText();
            sampleCoverVideo.hideDurationAndPlayNum();
            sampleCoverVideo.setIsTouchWigetFull(PreferenceHelper.ins().getBooleanShareData("video_switch", true));
            sampleCoverVideo.setIsTouchWiget(PreferenceHelper.ins().getBooleanShareData("video_switch", true));
            sampleCoverVideo.videoType = videoType;
            // Looks up the tip view again in this instance's own layout, not in the fullscreen
            // instance's.
            qualityTipText = (TextView) findViewById(R.id.qualityText);

            sampleCoverVideo.hideShareLandIfCompetition();
            if (TextUtils.equals("VIDEO_LIVE_FY", videoType)) {
                sampleCoverVideo.setIsTouchWigetFull(false);
                sampleCoverVideo.setIsTouchWiget(false);
                setViewShowState(shareLandButton, GONE);
            }
            if (TextUtils.equals("VIDEO_LIVE_FY_MATCH", videoType)) {
                sampleCoverVideo.setIsTouchWigetFull(false);
                sampleCoverVideo.setIsTouchWiget(false);
                setViewShowState(shareLandButton, GONE);
            }
        }
        DLOG.i("startWindowFullscreen");
        return gsyBaseVideoPlayer;
    }

    private void hideShareLandIfCompetition() {
        // Applies only when this instance is fullscreen and the type is VIDEO_COMPETITION.
        if (mIfCurrentIsFullscreen && TextUtils.equals(videoType, "VIDEO_COMPETITION")) {
            setViewShowState(shareLandButton, GONE);
        }
    }

    /**
     * 退出全屏时，把全屏播放器的视频信息和画质同步回来
     */
    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
        SampleCoverVideo sampleCoverVideo = (SampleCoverVideo) gsyVideoPlayer;
        if (sampleCoverVideo != null) {
            sampleCoverVideo.setVideoModel(getVideoModel());
            // Takes the list and index back from the fullscreen instance, so a quality picked in
            // fullscreen stays selected in the normal view.
            switchModels = sampleCoverVideo.switchModels;
            qualityIndex = sampleCoverVideo.qualityIndex;

            videoType = sampleCoverVideo.videoType;
            sampleCoverVideo.setIsTouchWigetFull(PreferenceHelper.ins().getBooleanShareData("video_switch", true));
            sampleCoverVideo.setIsTouchWiget(PreferenceHelper.ins().getBooleanShareData("video_switch", true));
            // The icon reads the global mute state, which the fullscreen instance may have
            // toggled.
            updateVoiceIcon(voiceIv);

            if (TextUtils.equals("VIDEO_LIVE_FY", videoType)) {
                sampleCoverVideo.setIsTouchWigetFull(false);
                sampleCoverVideo.setIsTouchWiget(false);
            }
            if (TextUtils.equals("VIDEO_LIVE_FY_MATCH", videoType)) {
                sampleCoverVideo.setIsTouchWigetFull(false);
                sampleCoverVideo.setIsTouchWiget(false);
            }
        }
    }

    public void updateQualityText() {
        // The label is shown only in fullscreen. An empty switchModels or an index past its end
        // makes get throw IndexOutOfBoundsException, and the catch leaves an empty label.
        if (qualityText == null) {
            return;
        }
        try {
            if (mIfCurrentIsFullscreen) {
                qualityText.setVisibility(VISIBLE);
                qualityText.setText(switchModels.get(qualityIndex).getName());
            } else {
                qualityText.setVisibility(GONE);
            }
        } catch (Exception e) {
            qualityText.setText("");
        }

    }

    @Override
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        // Removes the start, back, bottom and voice controls from the floating instance and sets
        // its mStartButton to null; smallVideoShowing is set on this instance, not on the floating
        // one.
        SampleCoverVideo sampleCoverVideo = (SampleCoverVideo) super.showSmallVideo(size, actionBar, statusBar);
        if (sampleCoverVideo != null) {
            sampleCoverVideo.mStartButton.setVisibility(GONE);
            sampleCoverVideo.mBackButton.setVisibility(GONE);
            sampleCoverVideo.mBottomContainer.setVisibility(GONE);
            sampleCoverVideo.voiceIv.setVisibility(GONE);
            sampleCoverVideo.mStartButton = null;
            smallVideoShowing = true;
        }
        DLOG.i("showSmallVideo");
        return sampleCoverVideo;
    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
        // Hides the cover once the surface is updated, calling setVisibility directly because
        // setViewShowState ignores requests to hide this layout.
        super.onSurfaceUpdated(surface);
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
            mThumbImageViewLayout.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void setViewShowState(View view, int visibility) {
        // Base-class UI changes may show the thumbnail layout but never hide it, so the cover
        // stays up until onSurfaceUpdated hides it once video frames are drawn.
        if (view == mThumbImageViewLayout && visibility != VISIBLE) {
            return;
        }
        super.setViewShowState(view, visibility);
    }

    public void setFromDetail(boolean fromDetail) {
        this.fromDetail = fromDetail;
    }

    /**
     * 分享回调
     */
    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {//开始分享
            DLOG.e("onStart(SHARE_MEDIA");
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {//成功
            DLOG.e("onResult(SHARE_MEDIA");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            DLOG.e("onError(SHARE_MEDIA");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            DLOG.e("onCancel(SHARE_MEDIA");
        }
    };

    public void setOnAutoLinstener(AutoPlayListener autoPlayListener) {
        this.autoPlayListener = autoPlayListener;
    }

    public void updateSizeText() {
        // Does nothing while the global manager is playing; otherwise it shows the size prompt in
        // place of the start button.
        if (!GSYVideoManager.instance().isPlaying()) {
            // With a non-null model the outer test always passes, since a size cannot equal both
            // strings at once; a null model takes the generic text. The inner test shows the size
            // only when it is non-empty and neither null nor 0: a size of 35 produces the message
            // with 35 in it.
            if (videoModel != null && !TextUtils.equals(videoModel.getSize(), "0") || (videoModel != null && !TextUtils.equals(videoModel.getSize(), "null"))) {
                if (!TextUtils.isEmpty(videoModel.getSize()) && !TextUtils.equals("null", videoModel.getSize()) && !TextUtils.equals("0", videoModel.getSize())) {
                    sizeText.setText("播放将消耗" + videoModel.getSize() + "M流量");
                } else {
                    sizeText.setText("播放将消耗移动流量");
                }
            } else {
                sizeText.setText("播放将消耗移动流量");
            }

            setViewShowState(sizeLayout, View.VISIBLE);
            setViewShowState(mStartButton, View.GONE);
        }
    }

    @Override
    protected void showWifiDialog() {
        DLOG.e("打印" + PreferenceHelper.ins().getBooleanShareData("wifi_remind", true) + "," + PreferenceHelper.ins().getBooleanShareData("wifi_is_remind", true));
        if (PreferenceHelper.ins().getBooleanShareData("wifi_is_remind", true)) {
            if (!GSYVideoManager.instance().isPlaying()) {
                // Same size selection as in updateSizeText: a non-null model always passes the
                // outer test, and the size appears only when it is non-empty and neither null nor
                // 0.
                if (videoModel != null && !TextUtils.equals(videoModel.getSize(), "0") || (videoModel != null && !TextUtils.equals(videoModel.getSize(), "null"))) {
                    if (!TextUtils.isEmpty(videoModel.getSize()) && !TextUtils.equals("null", videoModel.getSize()) && !TextUtils.equals("0", videoModel.getSize())) {
                        sizeText.setText("播放将消耗" + videoModel.getSize() + "M流量");
                    } else {
                        sizeText.setText("播放将消耗移动流量");
                    }
                } else {
                    sizeText.setText("播放将消耗移动流量");
                }

                setViewShowState(sizeLayout, View.VISIBLE);
                setViewShowState(mStartButton, View.GONE);
            }
        } else {
            startPlayLogic();
        }

    }

    /**
     * When non-empty, newsId takes priority over the model's news id for reporting, but resume
     * positions always use the model's id.
     */
    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    @Override
    protected void prepareVideo() {
        super.prepareVideo();
        DLOG.e("prepareVideo");
        if (!TextUtils.equals(videoType, "VIDEO_COMPETITION")) {
            if (!TextUtils.isEmpty(newsId)) {
                API_User.ins().readCount(readTag, newsId, new ResponseCallback() {
                    @Override
                    public boolean onResponse(Object data, int state, String msg, int totalcount, boolean getFromNet) {
                        return false;
                    }
                });
            } else {
                if (videoModel != null) {
                    API_User.ins().readCount(readTag, videoModel.getNews_id(), new ResponseCallback() {
                        @Override
                        public boolean onResponse(Object data, int state, String msg, int totalcount, boolean getFromNet) {
                            return false;
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onPrepared() {
        // Seeks to the saved position, hides the spinner and the list-style labels, clears
        // fullscreenCompleted, reports the view, and starts position sampling.
        super.onPrepared();
        if (videoModel != null && !TextUtils.isEmpty(videoModel.getNews_id())) {
            // A stored 0, which is the default or what setProgressAndTime writes near either end,
            // starts playback from the beginning.
            seekTo(PreferenceHelper.ins().getLongShareData("time" + videoModel.getNews_id(), 0));
            DLOG.d("hhhhhhhh", "news_id =" + videoModel.getNews_id() + ",progress=" + PreferenceHelper.ins().getLongShareData("time" + videoModel.getNews_id(), 0));
        } else {
            DLOG.d("newsId=" + newsId);
        }
        DLOG.e("onPrepared");
        DLOG.e("videoType------------" + videoType);
        hideLoading();
        fullscreenCompleted = false;
        if (durationText != null) {
            setViewShowState(durationText, INVISIBLE);
        }

        if(playNumText != null){
            setViewShowState(playNumText,INVISIBLE);
        }

        // Success of this view report, handled in lookCallback, starts the read timer; competition
        // videos report nothing and never start it.
        if (!TextUtils.equals(videoType, "VIDEO_COMPETITION")) {
            if (!TextUtils.isEmpty(newsId)) {
                API_Task.ins().userReadLook(readTag, newsId, lookCallback);
            } else {
                if (videoModel != null) {
                    API_Task.ins().userReadLook(readTag, videoModel.getNews_id(), lookCallback);
                }
            }
        }
        // Removing first keeps a single msgSaveProgress chain when prepare runs more than once.
        handler.removeMessages(msgSaveProgress);
        handler.sendEmptyMessageDelayed(msgSaveProgress, 1000);
    }

    @Override
    public void onAutoCompletion() {
        // The auto-play listener is called before any end-screen UI is set up.
        super.onAutoCompletion();
        DLOG.i("onAutoCompletion");
        if (autoPlayListener != null) {
            autoPlayListener.onAutoPlay();
        }
        if (TextUtils.equals(videoType, "VIDEO_COMPETITION")) {
            setViewShowState(shareRoot, View.INVISIBLE);
        }
        setViewShowState(mBottomContainer, View.INVISIBLE);
        // VIDEO_SMALL skips the end overlay and the broadcast. For other types the broadcast uses
        // broadcastTag as its action and, as a string, as the tabId extra, so setBroacastTag
        // should be called first; with a null tag the extra is the string null.
        if (!TextUtils.equals("VIDEO_SMALL", videoType)) {
            setViewShowState(overLayout, View.VISIBLE);
            Intent intent = new Intent();
            intent.setAction(broadcastTag);
            intent.putExtra("tabId", "" + broadcastTag);
            getContext().sendBroadcast(intent);
            // Only a fullscreen completion sets the static flag, which makes the normal view keep
            // its end layout after leaving fullscreen.
            if (mIfCurrentIsFullscreen) {
                fullscreenCompleted = true;
                overBackButton.setVisibility(VISIBLE);
            } else {
                overBackButton.setVisibility(GONE);
            }
        }

        setViewShowState(mStartButton, View.INVISIBLE);
        setViewShowState(mTitleTextView, View.INVISIBLE);
        releaseSwitchManager();
    }

    private void releaseSwitchManager() {
        // The field is set to null after release, so a second call does nothing.
        if (switchManager != null) {
            switchManager.releaseMediaPlayer();
            switchManager = null;
        }
    }

    @Override
    protected void changeUiToPauseShow() {//暂停
        super.changeUiToPauseShow();
        DLOG.i("changeUiToPauseShow");
        if (mIfCurrentIsFullscreen) {
            if (!TextUtils.equals(videoType, "VIDEO_COMPETITION")) {
                setViewShowState(shareLandButton, GONE);
            } else {
                setViewShowState(shareLandButton, GONE);
            }

            setViewShowState(getBackButton(), View.VISIBLE);
        } else {
            if (TextUtils.equals(videoType, "VIDEO_DETAIL"))
                setViewShowState(getBackButton(), View.VISIBLE);
            else
                setViewShowState(getBackButton(), View.INVISIBLE);
        }

        if (TextUtils.equals(videoType, "VIDEO_LIVE_FY")) {
            setViewShowState(voiceIv, VISIBLE);
        }

        if (TextUtils.equals(videoType, "VIDEO_LIVE_FY_MATCH")) {
            setViewShowState(voiceIv, GONE);
            setViewShowState(qualityText, VISIBLE);
        }
    }

    @Override
    protected void changeUiToPauseClear() {
        // In fullscreen the share button stays hidden when the paused controls clear.
        super.changeUiToPauseClear();
        DLOG.i("changeUiToPauseClear");
        if (mIfCurrentIsFullscreen) {
            setViewShowState(shareLandButton, GONE);
        }
    }

    @Override
    protected void onClickUiToggle() {
        DLOG.i("onClickUiToggle");
        if (mIfCurrentIsFullscreen && mLockCurScreen && mNeedLockFull) {
            setViewShowState(mLockScreen, View.VISIBLE);
            return;
        }
        uiLocked = true;
        super.onClickUiToggle();
    }


    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        DLOG.i("changeUiToNormal");
        hideLoading();
        if (mIfCurrentIsFullscreen) {
            setViewShowState(shareLandButton, View.GONE);
        }
        if (TextUtils.equals(videoType, "VIDEO_DETAIL")) {
            setViewShowState(getTitleTextView(), View.INVISIBLE);
            setViewShowState(shareLandButton, View.GONE);
            setViewShowState(getBackButton(), View.VISIBLE);
        }
        if (!TextUtils.equals("VIDEO_SMALL", videoType)) {
            if (fullscreenCompleted) {
                setViewShowState(mBottomContainer, View.INVISIBLE);
            }
        }
        uiLocked = false;
    }

    /**
     * Set by a UI toggle or a seek-bar drag, cleared by changeUiToNormal; while set, buffering
     * does not hide the bottom bar or the start button.
     */
    protected boolean uiLocked;


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        uiLocked = true;
        super.onStartTrackingTouch(seekBar);
    }

    @Override
    protected void changeUiToCompleteShow() {

        super.changeUiToCompleteShow();
        DLOG.i("changeUiToCompleteShow");
        if (!TextUtils.equals("VIDEO_SMALL", videoType)) {
            if (fullscreenCompleted) {
                setViewShowState(overLayout, View.VISIBLE);
                setViewShowState(overBackButton, View.INVISIBLE);
                setViewShowState(mBottomContainer, View.INVISIBLE);
            }
        }
    }

    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        if (startViewClickListener != null)
            startViewClickListener.onStartClick();
        showLoading();
        DLOG.i("changeUiToPreparingShow");
        DLOG.d("videoType------------" + videoType);
        setViewShowState(mBottomContainer, View.INVISIBLE);
        setViewShowState(mStartButton, View.INVISIBLE);
    }

    @Override
    protected void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
        DLOG.i("changeUiToPlayingClear");
        DLOG.e("videoType==" + videoType);
        if (mIfCurrentIsFullscreen) {
            setViewShowState(shareLandButton, GONE);
            if (!TextUtils.isEmpty(qualityTipText.getText().toString().trim())) {
                qualityTipText.setVisibility(VISIBLE);
            }
        } else {
            setViewShowState(mTitleTextView, View.INVISIBLE);
            if (TextUtils.equals(videoType, "VIDEO_DETAIL"))
                setViewShowState(getBackButton(), View.VISIBLE);
            else
                setViewShowState(getBackButton(), View.INVISIBLE);
            DLOG.d("videoType!!!!!!!!!!!!!!!!!!!!" + videoType);
        }
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        showLoading();
        DLOG.i("changeUiToPlayingBufferingShow");
        if (!uiLocked) {
            setViewShowState(mBottomContainer, View.INVISIBLE);
            setViewShowState(mStartButton, View.INVISIBLE);
        }
    }

    @Override
    protected void hideAllWidget() {
        super.hideAllWidget();
        DLOG.i("hideAllWidget");
        if (mIfCurrentIsFullscreen) {
            setViewShowState(shareLandButton, GONE);
            if (!TextUtils.isEmpty(qualityTipText.getText().toString().trim())) {
                qualityTipText.setVisibility(VISIBLE);
            }
        } else {
            setViewShowState(mTitleTextView, View.INVISIBLE);

            if (TextUtils.equals(videoType, "VIDEO_DETAIL"))
                setViewShowState(getBackButton(), View.VISIBLE);
            else
                setViewShowState(getBackButton(), View.INVISIBLE);

        }
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        DLOG.i("changeUiToPlayingShow");
        if (mIfCurrentIsFullscreen) {
            if (TextUtils.equals(videoType, "VIDEO_LIVE_FY")) {
                setViewShowState(shareLandButton, GONE);
                setViewShowState(mCurrentTimeTextView, View.GONE);
                setViewShowState(mTotalTimeTextView, View.GONE);
            } else if (TextUtils.equals(videoType, "VIDEO_LIVE_FY_MATCH")) {
                setViewShowState(shareLandButton, GONE);
                setViewShowState(mCurrentTimeTextView, View.GONE);
                setViewShowState(mTotalTimeTextView, View.GONE);
            } else {
                setViewShowState(shareLandButton, GONE);
            }

            if (!TextUtils.isEmpty(qualityTipText.getText().toString().trim())) {
                qualityTipText.setVisibility(GONE);
            }
        } else {
            setViewShowState(shareLandButton, GONE);
            if (TextUtils.equals(videoType, "VIDEO_DETAIL")) {
                setViewShowState(mTitleTextView, View.INVISIBLE);
                setViewShowState(getBackButton(), View.VISIBLE);
                DLOG.d("videoType!!!!!!!!!!!!!!!!!!!!" + videoType);
            } else {
                setViewShowState(mTitleTextView, View.VISIBLE);
                if (TextUtils.equals(videoType, "VIDEO_DETAIL"))
                    setViewShowState(getBackButton(), View.VISIBLE);
                else
                    setViewShowState(getBackButton(), View.INVISIBLE);
            }
        }
    }

    @Override
    public void startAfterPrepared() {
        super.startAfterPrepared();
        setViewShowState(overLayout, View.GONE);
        DLOG.i("startAfterPrepared");
        setViewShowState(mBottomContainer, View.INVISIBLE);
        setViewShowState(mStartButton, View.INVISIBLE);
        setViewShowState(mBottomProgressBar, View.VISIBLE);
        DLOG.d("videoType========" + videoType);
        if (TextUtils.equals(videoType, "VIDEO_LIVE_FY")) {
            setViewShowState(voiceIv, VISIBLE);
            setViewShowState(mTopContainer, View.INVISIBLE);
            setViewShowState(mBottomContainer, View.INVISIBLE);
            setViewShowState(mProgressBar, View.INVISIBLE);
            setViewShowState(mCurrentTimeTextView, View.INVISIBLE);
            setViewShowState(mTotalTimeTextView, View.INVISIBLE);

        } else if (TextUtils.equals(videoType, "VIDEO_LIVE_FY_MATCH")) {
            setViewShowState(qualityText, VISIBLE);
            setViewShowState(mTopContainer, View.INVISIBLE);
            setViewShowState(mBottomContainer, View.INVISIBLE);
            setViewShowState(mProgressBar, View.INVISIBLE);
            setViewShowState(mCurrentTimeTextView, View.INVISIBLE);
            setViewShowState(mTotalTimeTextView, View.INVISIBLE);
        } else if (TextUtils.equals(videoType, "VIDEO_DETAIL")) {
            setViewShowState(getBackButton(), VISIBLE);
            setViewShowState(voiceIv, View.INVISIBLE);
            setViewShowState(mBottomContainer, View.INVISIBLE);
            setViewShowState(mTopContainer, View.VISIBLE);
            setViewShowState(mProgressBar, View.VISIBLE);
            setViewShowState(mCurrentTimeTextView, View.VISIBLE);
            setViewShowState(mTotalTimeTextView, View.VISIBLE);

        } else {
            setViewShowState(mTopContainer, View.INVISIBLE);
            setViewShowState(mBottomContainer, View.VISIBLE);
            setViewShowState(mProgressBar, View.VISIBLE);
            setViewShowState(mCurrentTimeTextView, View.VISIBLE);
            setViewShowState(mTotalTimeTextView, View.VISIBLE);


        }


    }

    /**
     * Built with the no-argument Handler constructor, so messages run on the Looper of the thread
     * that creates this view. msgReadTimer, msgSeekCheck and msgSaveProgress reschedule themselves
     * one second later until they are removed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case msgReadTimer:
                    DLOG.e("timer=" + timerTicks);
                    // One tick per second. On the 15th tick, about 15 seconds after lookCallback
                    // started the count, the counter resets and the read is reported once with
                    // readCallback; ticks 1 to 14 only reschedule.
                    timerTicks++;
                    if (timerTicks == 15) {
                        timerTicks = 0;
                        handler.removeMessages(msgReadTimer);
                        if (!TextUtils.isEmpty(newsId)) {
                            API_Task.ins().userRead(readTag, newsId, readCallback);
                        } else {
                            if (videoModel != null) {
                                API_Task.ins().userRead(readTag, videoModel.getNews_id(), readCallback);
                            }
                        }
                    } else {
                        handler.sendEmptyMessageDelayed(msgReadTimer, 1000);
                    }
                    break;
                case msgSeekCheck:
                    // Rescheduled before the checks, so the early break for position 0 does not
                    // end the chain. A position equal to the one seen a second earlier is treated
                    // as a stall and shows the spinner.
                    handler.sendEmptyMessageDelayed(msgSeekCheck, 1000);
                    if (getCurrentPositionWhenPlaying() == 0) {
                        break;
                    }
                    if (lastPlayPosition == getCurrentPositionWhenPlaying()) {
                        showLoading();
                    } else {
                        hideLoading();
                    }
                    lastPlayPosition = getCurrentPositionWhenPlaying();
                    break;
                case msgHideTip:
                    // Sent 1500 ms after a successful switch, so the confirmation tip disappears.
                    qualityTipText.setText("");
                    qualityTipText.setVisibility(GONE);
                    break;
                case msgSaveProgress:
                    // A position of 0 does not overwrite the last saved value.
                    if (getCurrentPositionWhenPlaying() != 0)
                        savedPosition = getCurrentPositionWhenPlaying();
                    handler.sendEmptyMessageDelayed(msgSaveProgress, 1000);
                    break;
                case msgResumeProgress:
                    // Hides the spinner and returns to the last sampled position.
                    hideLoading();
                    seekTo(savedPosition);
                    break;
            }
        }
    };
    /**
     * Counts msgReadTimer ticks; lookCallback resets it to 0 before each new count.
     */
    private int timerTicks = 0;
    /**
     * The message ids only need to be distinct within this handler.
     */
    private final int msgReadTimer = 1001;
    private final int msgSeekCheck = 1002;
    private final int msgHideTip = 1003;
    private final int msgSaveProgress = 1004;
    private final int msgResumeProgress = 1005;


    /**
     * On state 200 it sends event 21795 through EventManager. Separately, a non-empty note field
     * in the response is shown as a toast, whatever the state.
     */
    JsonResponseCallback readCallback = new JsonResponseCallback() {
        @Override
        public boolean onJsonResponse(JSONObject response, int state, String msg, int totalcount, boolean getFromNet) {
            if (state == 200) {
                EventManager.ins().sendEvent(21795, 0, 0, null);
            }
            if (response != null && !TextUtils.isEmpty(response.optString("note"))) {
                ToastUtil.showToast(response.optString("note"));
            }
            return false;
        }
    };
    /**
     * Only a 200 response starts the read timer, from a zero count, with any pending tick removed
     * first.
     */
    JsonResponseCallback lookCallback = new JsonResponseCallback() {
        @Override
        public boolean onJsonResponse(JSONObject response, int state, String msg, int totalcount, boolean getFromNet) {
            if (state == 200) {
                timerTicks = 0;
                handler.removeMessages(msgReadTimer);
                handler.sendEmptyMessageDelayed(msgReadTimer, 1000);
            }
            return false;
        }
    };

    /**
     * Attached only to the temporary manager created in the picker, so these callbacks follow the
     * new-quality stream rather than the one on screen.
     */
    private VideoPlayerListener playerListener = new VideoPlayerListener() {
        @Override
        public void onVideoPrepared() {
            DLOG.e("onPrepareds");
            // Starts the new stream and seeks it to the on-screen position, so playback continues
            // from the same point once onSeekDone swaps it in.
            if (switchManager != null) {
                switchManager.start();
                switchManager.seekTo(getCurrentPositionWhenPlaying());
            }

        }

        @Override
        public void onError(int errorCode, int errorMsg) {
            super.onError(errorCode, errorMsg);
            DLOG.e("onError" + "   what=" + errorCode + ", extra =" + errorMsg);
        }

        @Override
        public void onSeekDone() {
            DLOG.e("onSeekCompletes");

            // Order matters: the temporary manager becomes the global one, takes over the old
            // manager's listeners and the current surface, and only then is the old player
            // released. reloadUrl clears switchManager so completion handling will not release the
            // new global player. The chosen name is saved under video_type, which setupQualities
            // uses to pick the default quality next time.
            if (switchManager != null) {
                GSYVideoBaseManager tmpManager = GSYVideoManager.instance();
                GSYVideoManager.changeManager(switchManager);

                switchManager.setLastListener(tmpManager.lastListener());
                switchManager.setListener(tmpManager.listener());
                switchManager.setDisplay(mSurface);
                changeUiToPlayingClear();
                reloadUrl();
                tmpManager.releaseMediaPlayer();

                Spanned itemName = Html.fromHtml("你已切换到 <strong>" + switchModels.get(qualityIndex).getName() + "</strong> 画质");
                qualityTipText.setText(itemName);
                handler.removeMessages(msgHideTip);
                handler.sendEmptyMessageDelayed(msgHideTip, 1500);
                qualityText.setEnabled(true);

                PreferenceHelper.ins().storeShareStringData("video_type", switchModels.get(qualityIndex).getName());
                PreferenceHelper.ins().commit();
            }

        }

        @Override
        public void onVideoError(int errorCode, int errorMsg) {
            DLOG.e("onErrors" + "   what=" + errorCode + ", extra =" + errorMsg);

            // On failure the temporary player is released and the current stream keeps playing,
            // so its quality, url and name are taken back. The follow-up runs posted on the view's
            // thread.
            if (switchManager != null) {
                switchManager.releaseMediaPlayer();
            }
            post(new Runnable() {
                @Override
                public void run() {
                    // Still non-null unless onSeekDone has already cleared it. The rollback
                    // restores the previous index, both URL fields, the adapter selection and the
                    // label.
                    if (switchManager != null) {
                        qualityIndex = lastQualityIndex;
                        mUrl = switchModels.get(qualityIndex).getUrl();
                        mOriginUrl = mUrl;
                        qualityAdapter.setSelectedIndex(qualityIndex);
                        qualityText.setText(switchModels.get(qualityIndex).getName());
                        qualityTipText.setText("");
                        qualityTipText.setVisibility(GONE);
                    }
                    // Clears switchManager, so the next switch starts from a null field and later
                    // release calls skip the player that was released above.
                    reloadUrl();
                    qualityText.setEnabled(true);
                }
            });
        }
    };

    /**
     * Position seen by the previous msgSeekCheck; updateStartImage also compares against it in
     * whole seconds.
     */
    int lastPlayPosition = 0;

    /**
     * Called from updateStartImage on each call made while the state is error.
     */
    public interface ErrorClickListener {
        void onErrorClick();
    }

    /**
     * Called each time changeUiToPreparingShow runs.
     */
    public interface StartViewClickListener {
        void onStartClick();
    }

    /**
     * Called at the start of setShareView, before the model check, so it fires even when nothing
     * is shared.
     */
    public interface ShareViewListener {
        void onShare();
    }

    /**
     * Called first in onAutoCompletion, before the end-screen UI is set up.
     */
    public interface AutoPlayListener {
        void onAutoPlay();
    }

    public void setShareView(SHARE_MEDIA share_media) {
        // The app check only shows a toast; sharing still goes ahead when the app is missing. The
        // first picture is used when the list has one, otherwise getHar_pic. getNews_id must parse
        // as an int or NumberFormatException propagates, and the share count is reported only
        // after shareWeb returns.
        if (shareViewListener != null)
            shareViewListener.onShare();
        if (videoModel == null) {
            DLOG.e("videoModel 为空");
            return;
        }
        if (share_media == SHARE_MEDIA.WEIXIN || share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
            if (!shareUtil.checkWXInstalled()) {
                ToastUtil.showToast(GameEnvironment.getString2(R.string.uninstallWx));
            }
        }
        if (videoModel.getPic() != null && videoModel.getPic().size() > 0) {
            shareUtil.shareWeb(share_media, videoModel.getTitle(), videoModel.getNickname() + "-游戏世界", videoModel.getPic().get(0),
                    ServerAddressManager.getVideoShareUrl(Integer.parseInt(videoModel.getNews_id())));
        } else {
            shareUtil.shareWeb(share_media, videoModel.getTitle(), videoModel.getNickname() + "-游戏世界", videoModel.getHar_pic(),
                    ServerAddressManager.getVideoShareUrl(Integer.parseInt(videoModel.getNews_id())));
        }
        API_User.ins().shareCount(readTag, videoModel.getNews_id(), new ResponseCallback() {
            @Override
            public boolean onResponse(Object data, int state, String msg, int totalcount, boolean getFromNet) {
                return false;
            }
        });

    }

    public void setVideoTitle(String videoTitle) {
        // Like the other builder setters, this takes effect only when setVideoBuild applies the
        // builder.
        optionBuilder.setVideoTitle(videoTitle);
    }

    //设置播放数量
    public void setSetPlayNum(String num) {
        // playNumText is used without a null check, so this must be called after init has found
        // the view.
        playNumText.setText(num + "次播放");
    }

    //设置视频来源
    public void setFaceVideoUrl(String url) {
        optionBuilder.setUrl(url);
    }

    //设置视频播放的TAG
    public void setVideoTag(String tag) {
        optionBuilder.setPlayTag(tag);
    }

    //设置视频图片
    public void setVideoCover(String cover) {
        // Loads the cover into coverIv with a default placeholder and registers that view as the
        // builder's thumbnail.
        BitmapLoader.ins().loadImage(GameEnvironment.application, cover, R.drawable.ic_def_game, coverIv);
        optionBuilder.setThumbImageView(coverIv);
    }

    /**
     * 设置封面缩放方式，"2" 为 FIT_CENTER，其余为 CENTER_CROP
     */
    public void setThumbImageviewType(String flag) {
        if (flag != null && flag.equals("2")) {
            coverIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            coverIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    //设置视频封面
    public void setVideoCoverTv(String cover) {
        BitmapLoader.ins().loadImage(GameEnvironment.application, cover, R.drawable.ic_def_game, coverIv);
        optionBuilder.setThumbImageView(coverIv);
    }


    //将各种信息帮定到视频上
    public void setVideoBuild(SampleCoverVideo sampleCoverVideo) {
        // Applies every setting collected in optionBuilder to the given player, which may be a
        // different instance from this one.
        optionBuilder.build(sampleCoverVideo);
    }

    //设置画质切换信息
    public void setupQualities(String videUrl, String typeQuality) {
        // Does nothing when either argument is empty.
        if (!TextUtils.isEmpty(videUrl) && !TextUtils.isEmpty(typeQuality)) {
            switchModels.clear();
            // typeQuality 0 to 4 builds one to five entries, with the suffix-free URL always last.
            // Any other value leaves the list empty, and the get at the end of this method then
            // throws IndexOutOfBoundsException.
            switch (typeQuality) {
                case "0":
                    switchModels.add(new SwitchVideoModel("原画", videUrl + ""));
                    qualityIndex = 0;
                    break;
                case "1":
                    switchModels.add(new SwitchVideoModel("标清", videUrl + "@_bd"));
                    switchModels.add(new SwitchVideoModel("原画", videUrl + ""));
                    qualityIndex = 0;
                    break;
                case "2":
                    switchModels.add(new SwitchVideoModel("标清", videUrl + "@_bd"));
                    switchModels.add(new SwitchVideoModel("高清", videUrl + "@_hd"));
                    switchModels.add(new SwitchVideoModel("原画", videUrl + ""));
                    qualityIndex = 1;
                    break;
                case "3":
                    switchModels.add(new SwitchVideoModel("标清", videUrl + "@_bd"));
                    switchModels.add(new SwitchVideoModel("高清", videUrl + "@_hd"));
                    switchModels.add(new SwitchVideoModel("超清", videUrl + "@_fhd"));
                    switchModels.add(new SwitchVideoModel("原画", videUrl + ""));
                    qualityIndex = 2;
                    break;
                case "4":
                    switchModels.add(new SwitchVideoModel("标清", videUrl + "@_bd"));
                    switchModels.add(new SwitchVideoModel("高清", videUrl + "@_hd"));
                    switchModels.add(new SwitchVideoModel("超清", videUrl + "@_fhd"));
                    switchModels.add(new SwitchVideoModel("蓝光", videUrl + "@_uhd"));
                    switchModels.add(new SwitchVideoModel("原画", videUrl + ""));
                    qualityIndex = 3;
                    break;
            }

            // A suffix on the given URL overrides the index the switch chose, and a URL without a
            // known suffix resets it to 0. Example: typeQuality 2 with a plain URL gives three
            // entries, the switch sets 1 and this check sets 0.
            if (!TextUtils.isEmpty(videUrl)) {
                if (videUrl.endsWith("@_bd")) {
                    qualityIndex = 0;
                } else if (videUrl.endsWith("@_hd")) {
                    qualityIndex = 1;
                } else if (videUrl.endsWith("@_fhd")) {
                    qualityIndex = 2;
                } else if (videUrl.endsWith("@_uhd")) {
                    qualityIndex = 3;
                } else {
                    qualityIndex = 0;
                }
            }

            // The quality name saved by onSeekDone wins when it matches an entry's name, and a
            // fixed default name is used when none is saved. Continuing the example, a match on
            // the second entry sets the index back to 1.
            String shareIndex = PreferenceHelper.ins().getStringShareData("video_type", "高清");
            for (int i = 0; i < switchModels.size(); i++) {
                if (TextUtils.equals(switchModels.get(i).getName(), shareIndex)) {
                    qualityIndex = i;
                }
            }
            DLOG.a(qualityIndex + "," + shareIndex + "打印控制");

            // Both URL fields point at the chosen entry, so playback starts in that quality.
            mUrl = switchModels.get(qualityIndex).getUrl();
            mOriginUrl = switchModels.get(qualityIndex).getUrl();
        }
    }

    /**
     * 设置缓存
     */
    public void setSwitchCache(boolean cache) {
        // Only sets the flag; it takes effect on the next prepare, including a quality switch,
        // which passes mCache on.
        mCache = cache;
    }

    public void setSwitchTitle(String title) {
        mTitle = title;
    }

    public void setVideoUrl(String url) {

    }

    public void reattachTexture() {
        // Re-adds the texture view, points the global manager's listener back at this instance,
        // then lets checkoutState bring the UI in line with the current state.
        addTextureView();
        getGSYVideoManager().setListener(this);
        checkoutState();
    }

    public SampleCoverVideo cloneVideo() {
        // Builds a new instance with the one-argument constructor and copies this player's
        // parameters into it with cloneParams.
        SampleCoverVideo sample = new SampleCoverVideo(getContext());
        cloneParams(this, sample);
        return sample;
    }

    public void copyParamsFrom(SampleCoverVideo sample) {
        // Copies parameters the other way, from the given player into this one.
        cloneParams(sample, this);
    }

    /**
     * Action and tabId extra of the broadcast sent in onAutoCompletion.
     */
    private String broadcastTag;

    public void setBroacastTag(String tag) {
        broadcastTag = tag;
    }
}
