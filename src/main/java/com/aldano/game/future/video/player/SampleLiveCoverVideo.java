/*
 * Extends the library's standard video player into a cover-style player for live and recorded
 * streams. It adds a rotating loading spinner, a quality picker built from one base URL, a mute
 * toggle, a mobile-data prompt, an end-of-play overlay with share buttons, and reporting of view,
 * read and share counts. A quality switch prepares a temporary second manager on the new URL and
 * seeks it to the current position. Once that seek is done, it becomes the global manager; on
 * error the selection rolls back. A Handler drives one-second loops for stall detection, position
 * saving and a fifteen-tick read timer. On entering and leaving fullscreen, model, quality list,
 * index and type are copied between the two player instances, and videoType strings decide which
 * overlay widgets each UI state shows.
 */
package com.aldano.game.future.video.player;

import android.content.Context;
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
 * The player keeps its own state here alongside base-class fields such as mUrl, mOriginUrl, mCache
 * and mCurrentState. Methods that change the played stream write those inherited fields so the
 * base prepare and start logic picks them up.
 */
public class SampleLiveCoverVideo extends StandardGSYVideoPlayer {


    private ImageView loadingView;
    private Animation rotateAnimation;
    private TextView qualityView;
    private RelativeLayout qualityLayout;
    private WrapRecyclerView qualityList;
    private QualityAdapter qualityAdapter;
    private UMShareUtil shareUtil;
    private RelativeLayout overLayout;
    private RelativeLayout sizeLayout;
    private LinearLayout wxShareLayout;
    private LinearLayout wxCircleShareLayout;
    private LinearLayout qqShareLayout;
    private LinearLayout qzoneShareLayout;
    private TextView sizeText;
    private ImageView overBackView;
    private TextView playButton;
    private TextView rebroadView;
    /**
     * Full list of selectable qualities built by setVideoSources. Entry 0 is always the unmodified
     * URL, and later entries carry a quality suffix. The fullscreen copy is handed this same list
     * object, not a new one.
     */
    private ArrayList<SwitchVideoModel> switchModels = new ArrayList<>();
    /**
     * Copy of switchModels that backs the picker adapter. It is refilled each time the picker
     * opens.
     */
    private ArrayList<SwitchVideoModel> qualityModels = new ArrayList<>();
    private TextView qualityTipText;
    /**
     * Starts at 3 and is overwritten only by the posted runnable in adjustTitleHeight: 1 for
     * portrait, 2 for landscape.
     */
    private int titleMode = 3;
    private ImageView voiceView;
    /**
     * Mirrors the mute toggle; true means sound is on. The actual mute state lives in the global
     * GSYVideoManager, which updateVoiceIcon reads.
     */
    private boolean voiceOn = true;
    private boolean smallVideoShown;
    /**
     * Index into switchModels of the quality being played or being switched to.
     */
    private int qualityIndex;
    /**
     * Index held before the last picker selection, restored by onVideoError when a switch fails.
     */
    private int lastQualityIndex;
    private ImageView landShareView;
    private TextView durationView;
    private ImageView coverImage;
    private GSYVideoOptionBuilder optionBuilder;
    private VideoModel videoModel;
    private ImageView startImageView;

    private String videoType;
    private ImageView coverBgView;
    private View shareRoot;
    /**
     * Static, so every instance, including the fullscreen copy, sees the same flag. It is set only
     * when playback ends in fullscreen and cleared in onPrepared, and it keeps the end overlay up
     * in changeUiToNormal and changeUiToCompleteShow.
     */
    private static boolean autoCompleted;
    /**
     * Non-null only while a quality switch is in flight. It is created in the picker, swapped in
     * as the global manager in onSeekDone, and cleared by loadCurrentUrl or releaseSwitchManager.
     */
    private GSYVideoManager switchManager;
    /**
     * Module tag passed to every count and read API call from this player.
     */
    private String moduleName="SampleCoverVideo";
    AutoListener autoListener;
    String newsId;
    /**
     * True while the user is interacting with the controls. While false, the playing and buffering
     * states hide the bottom bar and start button, and changeUiToNormal resets it.
     */
    protected boolean touching;




    /**
     * Returns the cached flag; it can drift from the global mute state if the manager is muted
     * elsewhere.
     */
    public boolean isVoice() {
        return voiceOn;
    }

    public void setVoice(boolean s) {
        voiceOn = s;
    }



    /**
     * fullFlag is handed to the base class, which sets mIfCurrentIsFullscreen before init runs, so
     * getLayoutId picks the landscape layout for fullscreen copies.
     */
    public SampleLiveCoverVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SampleLiveCoverVideo(Context context) {
        super(context);
    }

    public SampleLiveCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }






    @Override
    public int getLayoutId() {
        // Fullscreen instances inflate a separate landscape layout. Views that exist only in one
        // layout, like the refresh button, are looked up under the same condition in init.
        if (mIfCurrentIsFullscreen) {
            return R.layout.video_layout_live_land;
        }
        return R.layout.video_layout_cover_live;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        if (GameEnvironment.debug) {
            Debuger.enable();
        }
        // The title height is adjusted in a posted runnable, because screen size checks need the
        // view attached.
        adjustTitleHeight();
        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
        this.mContext = context;
        loadingView = (ImageView) findViewById(R.id.myloading);
        qualityView = (TextView) findViewById(R.id.quality);
        voiceView = (ImageView) findViewById(R.id.ib_voice);
        qualityTipText = (TextView) findViewById(R.id.qualityText);
        shareRoot = findViewById(R.id.shara_root);
        overLayout = (RelativeLayout) findViewById(R.id.video_over_rel);
        overBackView = (ImageView) findViewById(R.id.over_back);
        sizeLayout = (RelativeLayout) findViewById(R.id.video_size_rel);
        sizeText = (TextView) findViewById(R.id.video_size);

        playButton = (TextView) findViewById(R.id.player);
        // The cast requires the hosting context to be a BaseActivity; any other context throws
        // ClassCastException here.
        shareUtil = new UMShareUtil((BaseActivity) mContext, shareListener);
        coverBgView = (ImageView) findViewById(R.id.iv_cover_bg);
        wxShareLayout = (LinearLayout) findViewById(R.id.share_wx);
        wxCircleShareLayout = (LinearLayout) findViewById(R.id.share_wx_pyq);
        qqShareLayout = (LinearLayout) findViewById(R.id.share_qq);
        qzoneShareLayout = (LinearLayout) findViewById(R.id.share_qzone);
        rebroadView = (TextView) findViewById(R.id.rebroad);

        voiceView.setOnClickListener(this);
        sizeLayout.setOnClickListener(this);
        overBackView.setOnClickListener(this);
        qualityView.setOnClickListener(this);
        playButton.setOnClickListener(this);
        coverBgView.setOnClickListener(this);
        rebroadView.setOnClickListener(this);
        wxShareLayout.setOnClickListener(this);
        wxCircleShareLayout.setOnClickListener(this);
        qqShareLayout.setOnClickListener(this);
        qzoneShareLayout.setOnClickListener(this);

        durationView = (TextView) findViewById(R.id.tv_duration);

        landShareView = (ImageView) findViewById(R.id.ib_share_land);
        landShareView.setOnClickListener(this);

        coverImage = (ImageView) findViewById(R.id.thumbImage);
        // Tapping the cover starts playback directly, with the same steps as the data-usage play
        // button: spinner on, size prompt hidden, start button back, then startPlayLogic.
        coverImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                setViewShowState(sizeLayout, View.GONE);
                setViewShowState(mStartButton, View.VISIBLE);
                startPlayLogic();
            }
        });
        optionBuilder = GameEnvironment.getVideoOptionBuilder();
        // A state of -1 counts as not yet played, alongside normal and error, so the thumbnail
        // layer shows on a fresh view. setVisibility is used directly because the overridden
        // setViewShowState would also allow this.
        if (mThumbImageViewLayout != null && (mCurrentState == -1
                || mCurrentState == GSYVideoPlayer.CURRENT_STATE_NORMAL || mCurrentState == GSYVideoPlayer.CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }
        DLOG.a("打印横竖屏"+mIfCurrentIsFullscreen);
        // The refresh button exists only in the landscape layout, so it is wired only for
        // fullscreen instances. It restarts playback from the current URL.
        if(mIfCurrentIsFullscreen){
          findViewById(R.id.iv_live_refresh).setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  startPlayLogic();
              }
          });
        }


    }


    @Override
    public void onSeekComplete() {
        // After any seek, the stall detector restarts one second later. Removing first keeps only
        // one progressMsg loop pending.
        super.onSeekComplete();
        DLOG.e("onSeekComplete2222");
        handler.removeMessages(progressMsg);
        handler.sendEmptyMessageDelayed(progressMsg, 1000);

    }

    private int timerCount = 0;
    // Handler message ids
    private final int timerMsg = 1001;
    private final int progressMsg = 1002;
    private final int hideSeekTipMsg = 1003;
    private final int saveProgressMsg = 1004;
    private final int resumeMsg = 1005;

    /**
     * Static, so fullscreen and normal instances share it. It is written every second by
     * saveProgressMsg and read by resumeMsg to seek back after an error restart.
     */
    private static int savedPosition;


    /**
     * When title_head exists, a posted check runs: if height exceeds width (portrait), the header
     * is resized to the status bar height so content sits below it; otherwise only titleMode is
     * set.
     */
    private void adjustTitleHeight() {
        final View titleHead = findViewById(R.id.title_head);
        if (titleHead != null) {
            titleHead.post(new Runnable() {
                @Override
                public void run() {
                    if (GameEnvironment.getScreenHeight() > GameEnvironment.getScreenWidth()) {
                        titleMode = 1;
                        ViewGroup.LayoutParams ll = titleHead.getLayoutParams();
                        ll.height = GameEnvironment.getStatusBarHeight(getContext());
                        titleHead.setLayoutParams(ll);
                    } else {
                        titleMode = 2;
                    }
                }
            });
        }
    }

    public boolean isSmallVideoShown() {
        return smallVideoShown;
    }

    /**
     * Clears the flag before asking the base class to remove the floating window, so
     * isSmallVideoShown is false even while removal is in progress.
     */
    public void closeSmallVideo() {
        smallVideoShown = false;
        hideSmallVideo();
    }

    /**
     * Called on the fullscreen copy after switchModels and qualityIndex have been copied in, so
     * the adapter opens with the current quality selected. Only the copy wires qualityLayout and
     * qualityList here.
     */
    private void initQualityList() {
        qualityLayout = (RelativeLayout) findViewById(R.id.video_quality);
        qualityList = (WrapRecyclerView) findViewById(R.id.video_quality_list);
        qualityLayout.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        qualityList.setLayoutManager(linearLayoutManager);
        qualityAdapter = new QualityAdapter(mContext, qualityModels, qualityIndex);
        qualityList.setAdapter(qualityAdapter);
    }

    public void showLoading() {
        // Clearing first restarts the rotation from the beginning instead of stacking a second
        // animation on the view.
        loadingView.clearAnimation();
        loadingView.startAnimation(rotateAnimation);
        setViewShowState(loadingView, View.VISIBLE);
    }

    public void hideLoading() {
        loadingView.clearAnimation();
        setViewShowState(loadingView, View.GONE);
    }

    /**
     * duration is parsed as a long and formatted by TimeUtil. A non-numeric or null string throws
     * inside the try, so the label is hidden rather than showing stale text.
     */
    public void setDuration(String duration) {
        try {
            if (durationView != null) {
                durationView.setVisibility(View.VISIBLE);
                durationView.setText(TimeUtil.formatDuration1(Long.parseLong(duration)));
            }
        } catch (Exception e) {
            durationView.setVisibility(GONE);
        }
    }

    @Override
    public void onCompletion() {
        // End of play tears down everything tied to this stream: the floating window, other
        // players through releaseVideos, pending handler loops and any in-flight quality switch.
        super.onCompletion();
        closeSmallVideo();
        releaseVideos();
        // The duration label returns only in the inline view, and only if setDuration left text in
        // it.
        if (!mIfCurrentIsFullscreen && !TextUtils.isEmpty(durationView.getText().toString().trim())) {
            setViewShowState(durationView, View.VISIBLE);
        }
        DLOG.e("----------------------onCompletion--------------------");
        handler.removeMessages(timerMsg);
        handler.removeMessages(progressMsg);
        handler.removeMessages(hideSeekTipMsg);
        handler.removeMessages(saveProgressMsg);
        releaseSwitchManager();
    }


    @Override
    public void onVideoPause() {
        // Stops the read timer and the stall detector so a paused video neither counts toward the
        // fifteen-second read nor shows the spinner for a still position.
        super.onVideoPause();
        DLOG.e("----------------------onVideoPause--------------------");
        handler.removeMessages(timerMsg);
        handler.removeMessages(progressMsg);
    }

    public View getDurationView() {
        return durationView;
    }



    public void setVideoModel(VideoModel param) {
        videoModel = param;
    }

    public VideoModel getVideoModel() {
        return videoModel;
    }


    public void setVideoType(String param) {
        videoType = param;
    }




    @Override
    public void onVideoSizeChanged() {
        super.onVideoSizeChanged();
        DLOG.e("onVideoSizeChanged");
        // A size change means frames are arriving, so the spinner is hidden here as well as in
        // onPrepared.
        hideLoading();
    }

    /**
     * Called at the end of a quality switch and on switch error. switchManager is nulled first, so
     * applyCacheParams leaves mUrl alone and the name lookup only touches the current entry.
     */
    private void loadCurrentUrl() {
        switchManager=null;
        // Throws IndexOutOfBoundsException if qualityIndex is past the list end, before anything
        // else happens.
        switchModels.get(qualityIndex).getName();
        String url = switchModels.get(qualityIndex).getUrl();
        applyCacheParams(mCache, mCachePath, url);
    }


    /**
     * Writes the cache flag, cache directory and URL into the base fields, but only while a switch
     * manager exists. Outside a quality switch this is a no-op.
     */
    private void applyCacheParams(boolean mCache, File cacheDir, String url) {
        if (switchManager != null) {
            this.mCache = mCache;
            mCachePath = cacheDir;
            mOriginUrl = url;
            mUrl = url;
        }
    }

    @Override
    public void onClick(View v) {
        // Lets the base class handle its own controls first, then dispatches this player's extra
        // buttons by id.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ib_share_land:
                if (videoModel == null) {
                    return;
                }
                // The share board needs a news id and issuer from the model, so the case returns
                // early when no model is set.
                CustomShareBoard shareBoard = new CustomShareBoard((BaseActivity)mContext,
                        CustomShareBoard.ShareFrom.DETAIL, videoModel.getNews_id(), videoModel.getIssuer());

                mContext.getString(com.cheng.channel.R.string.app_name);
                String title = TextUtils.isEmpty(videoModel.getTitle()) ? mContext.getString(R.string.share_desc) : videoModel.getTitle();
                String sinaContent = title + "@" + mContext.getString(R.string.share_prefix_sina);
                String url = "";
                // Uses the first picture as share image. A null or empty list throws into the
                // empty catch, leaving url as "".
                try {
                    ArrayList<String> pics = videoModel.getPic();
                    url = pics.get(0);
                } catch (Exception e) {
                }

                // The board's bottom part is hidden in fullscreen and shown inline.
                if (mIfCurrentIsFullscreen) {
                    shareBoard.setBottomVisiable(false);
                } else {
                    shareBoard.setBottomVisiable(true);
                }
                // Integer.parseInt on the news id throws NumberFormatException for a non-numeric
                // id before the board is shown.
                shareBoard.setShareInfo(title, videoModel.getNickname() + " - " + mContext.getString(com.cheng.channel.R.string.app_name),
                        sinaContent, url, url,
                        ServerAddressManager.getVideoShareUrl(Integer.parseInt(videoModel.getNews_id())));

                shareBoard.setReportInfo(1, String.valueOf(videoModel.getNews_id()));
                shareBoard.showPopup();
                break;
            case R.id.ib_voice:
                // Toggles the local flag, swaps the icon and applies mute on the global manager,
                // so the setting follows the stream into fullscreen and back.
                voiceOn = !voiceOn;
                if (voiceView != null) {
                    voiceView.setImageResource(voiceOn ? R.drawable.img_voice_dakai : R.drawable.img_voice_guanbi);
                }
                GSYVideoManager.instance().setNeedMute(!voiceOn);
                break;
            case R.id.over_back:
                // Leaves fullscreen through the library. resolveNormalVideoShow then copies
                // quality state back into the inline player.
                GSYVideoManager.backFromWindowFull(mContext);
                break;
            case R.id.player:
                // Confirming play on the data-usage prompt stores false under "wifi_is_remind", so
                // showWifiDialog later starts playback directly.
                PreferenceHelper.ins().storeBooleanShareData("wifi_is_remind", false);
                PreferenceHelper.ins().commit();
                showLoading();
                setViewShowState(sizeLayout, View.GONE);
                setViewShowState(mStartButton, View.VISIBLE);
                startPlayLogic();
                break;

            case R.id.quality:
                // Toggles the picker. Opening it rebuilds the adapter from a fresh copy of
                // switchModels with the current index selected, so edits made while closed show
                // up.
                if (qualityLayout.getVisibility() == View.VISIBLE) {
                    qualityLayout.setVisibility(View.GONE);
                } else {
                    qualityLayout.setVisibility(View.VISIBLE);
                    qualityModels.clear();
                    qualityModels.addAll(switchModels);
                    qualityAdapter = new QualityAdapter(mContext, qualityModels, qualityIndex);
                    qualityList.setAdapter(qualityAdapter);
                    qualityAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {

                        @Override
                        public void onItemClick(View view, int position, long itemId) {
                            // Picking the current quality only closes the picker; any other
                            // position starts a background switch.
                            if (position != qualityIndex) {

                                lastQualityIndex = qualityIndex;
                                qualityIndex = position;
                                qualityAdapter.setSelectedIndex(qualityIndex);
                                String url = switchModels.get(position).getUrl();
                                changeUiToPlayingClear();
                                // A temporary manager prepares the new URL beside the playing one.
                                // applyCacheParams writes mUrl now because switchManager is
                                // already set, and prepare reads mUrl.
                                switchManager = GSYVideoManager.tmpInstance(playerListener);
                                switchManager.initContext(getContext().getApplicationContext());
                                applyCacheParams(mCache, mCachePath, url);
                                switchManager.prepare(mUrl, mMapHeadData, mLooping, mSpeed, mCache, mCachePath);
                                changeUiToPlayingBufferingShow();
                                setViewShowState(mBottomContainer, View.GONE);
                                // The picker button stays disabled until onSeekDone or
                                // onVideoError re-enables it, which blocks a second switch while
                                // one is running.
                                qualityView.setEnabled(false);
                                Spanned spanned = Html.fromHtml("正在为你切换 <strong>" + switchModels.get(position).getName() + "</strong> 画质");
                                qualityTipText.setVisibility(View.VISIBLE);
                                qualityTipText.setText(spanned);
                            }
                            qualityLayout.setVisibility(View.GONE);
                            // Runs on both paths. After a new pick the button already shows the
                            // target quality, even though the old stream plays until the swap.
                            qualityView.setText(switchModels.get(qualityIndex).getName());
                        }
                    });
                }
                break;
            case R.id.video_quality:
                qualityLayout.setVisibility(View.GONE);
                break;
            case R.id.rebroad:
                // Replay from the end overlay: hides the overlay, restores start button and title,
                // and restarts from mUrl.
                setViewShowState(overLayout, View.GONE);
                setViewShowState(mStartButton, View.VISIBLE);
                setViewShowState(mTitleTextView, View.VISIBLE);
                startPlayLogic();
                break;

            case R.id.share_wx:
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
            default:
                break;
        }
    }

    @Override
    protected void updateStartImage() {
        DLOG.i("updateStartImage");
        if(previousPosition/1000!=getCurrentPositionWhenPlaying()/1000){
            setViewShowState(loadingView, GONE);
        }
        setViewShowState(overLayout, View.GONE);
        setViewShowState(sizeLayout, View.GONE);
        setViewShowState(mProgressBar, View.INVISIBLE);
        setViewShowState(mCurrentTimeTextView, View.INVISIBLE);
        setViewShowState(mTotalTimeTextView, View.INVISIBLE);
        if (mStartButton instanceof ImageView) {
            startImageView = (ImageView) mStartButton;
            // An error state restarts playback at once and, 500 ms later, resumeMsg seeks back to
            // savedPosition, so a dropped stream resumes near where it failed.
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                startImageView.setImageResource(R.drawable.icon_video_pause);
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                DLOG.e("播放失败="+savedPosition);
                startImageView.setImageResource(R.drawable.video_click_error_selector);
                startPlayLogic();
                handler.removeMessages(resumeMsg);
                handler.sendEmptyMessageDelayed(resumeMsg, 500);

            } else {
                startImageView.setImageResource(R.drawable.icon_video_start);
            }
        }
    }

    public void hideDuration() {
        setViewShowState(durationView, View.INVISIBLE);
    }



    private void updateVoiceIcon(ImageView view) {
        // Reads mute from the global manager rather than voiceOn, so the icon matches what is
        // actually heard.
        if (!GSYVideoManager.instance().isNeedMute()) {
            if (view != null)
                view.setImageResource(R.drawable.img_voice_dakai);
        } else {
            if (view != null)
                view.setImageResource(R.drawable.img_voice_guanbi);
        }
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The base class creates a new instance of this class for fullscreen. Everything below
        // copies this instance's state onto it before it is shown.
        GSYBaseVideoPlayer gsyBaseVideoPlayer = super.startWindowFullscreen(context, actionBar, statusBar);
        SampleLiveCoverVideo sampleCoverVideo = (SampleLiveCoverVideo) gsyBaseVideoPlayer;
        if (sampleCoverVideo != null) {
            sampleCoverVideo.setVideoModel(getVideoModel());
            sampleCoverVideo.setVoice(isVoice());
            sampleCoverVideo.updateVoiceIcon((ImageView)sampleCoverVideo.findViewById(R.id.ib_voice));
            // The list reference is shared, so both instances see the same quality entries until
            // one of them calls setVideoSources.
            sampleCoverVideo.switchModels =this.switchModels;
            sampleCoverVideo.qualityIndex = this.qualityIndex;
            sampleCoverVideo.initQualityList();
            sampleCoverVideo.updateQualityText();
            sampleCoverVideo.hideDuration();
            // Touch gestures are first set from the "video_switch" preference and then forced off
            // a few lines down, so gestures stay disabled in fullscreen.
            sampleCoverVideo.setIsTouchWigetFull(PreferenceHelper.ins().getBooleanShareData("video_switch", true));
            sampleCoverVideo.setIsTouchWiget(PreferenceHelper.ins().getBooleanShareData("video_switch", true));
            sampleCoverVideo.videoType = videoType;
            // Re-resolves the tip view on this inline instance, not on the fullscreen copy.
            qualityTipText=(TextView)findViewById(R.id.qualityText);
            sampleCoverVideo.hideLandShareInCompetition();
            sampleCoverVideo.setIsTouchWigetFull(false);
            sampleCoverVideo.setIsTouchWiget(false);
            setViewShowState(landShareView, View.GONE);
        }
        DLOG.i("startWindowFullscreen");
        return gsyBaseVideoPlayer;

    }

    private void hideLandShareInCompetition() {
        // The land share button is hidden only for a fullscreen player of type VIDEO_COMPETITION.
        if (this.mIfCurrentIsFullscreen && TextUtils.equals(videoType, "VIDEO_COMPETITION")) {
            setViewShowState(landShareView, View.GONE);
        }
    }

    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        // Runs when fullscreen closes. The fullscreen instance is passed in, and its quality list,
        // index and type are pulled back so the inline player continues with the chosen quality.
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
        SampleLiveCoverVideo sampleCoverVideo = (SampleLiveCoverVideo) gsyVideoPlayer;
        if (sampleCoverVideo != null) {
            sampleCoverVideo.setVideoModel(getVideoModel());
            this.switchModels=sampleCoverVideo.switchModels;
            this.qualityIndex=sampleCoverVideo.qualityIndex;
            this.videoType=sampleCoverVideo.videoType;
            sampleCoverVideo.setIsTouchWigetFull(PreferenceHelper.ins().getBooleanShareData("video_switch", true));
            sampleCoverVideo.setIsTouchWiget(PreferenceHelper.ins().getBooleanShareData("video_switch", true));
            updateVoiceIcon(voiceView);
            sampleCoverVideo.setIsTouchWigetFull(false);
            sampleCoverVideo.setIsTouchWiget(false);
        }
    }

    public void updateQualityText() {
        // Shows the current quality name only in fullscreen. An out-of-range index or empty list
        // throws into the catch, leaving blank text.
        if (qualityView == null) return;
        try {
            if (mIfCurrentIsFullscreen) {
                qualityView.setVisibility(VISIBLE);
                qualityView.setText(switchModels.get(qualityIndex).getName());
            } else {
                qualityView.setVisibility(GONE);
            }
        } catch (Exception e) {
            qualityView.setText("");
        }
    }

    @Override
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        // Only VIDEO_LIVE_FY players may float. Any other type returns null without calling the
        // base class.
        if (!"VIDEO_LIVE_FY".equals(videoType)) {
            return null;
        }
        SampleLiveCoverVideo smallVideo = (SampleLiveCoverVideo) super.showSmallVideo(size, actionBar, statusBar);
        if (smallVideo != null) {
            // The floating copy has no start, back or bottom controls. Nulling mStartButton makes
            // base-class calls that check it for null skip the start button in the small window.
            smallVideo.mStartButton.setVisibility(GONE);
            smallVideo.mBackButton.setVisibility(GONE);
            smallVideo.mBottomContainer.setVisibility(GONE);
            smallVideo.mStartButton = null;
            smallVideoShown = true;
        }
        DLOG.i("showSmallVideo");
        return smallVideo;
    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        // Once a surface exists, the thumbnail layer is hidden directly, because the
        // setViewShowState override refuses to hide it.
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == View.VISIBLE) {
            mThumbImageViewLayout.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    protected void setViewShowState(View view, int visibility) {
        // Keeps the thumbnail layer from being hidden by any state change routed through
        // setViewShowState; it can still be made visible.
        if (view == mThumbImageViewLayout
                && visibility != View.VISIBLE) {
            return;
        }
        super.setViewShowState(view, visibility);
    }




    public void setOnAutoLinstener(AutoListener listener) {
        autoListener = listener;

    }

    /**
     * The outer test passes for any non-null model, since a size cannot equal both "0" and "null".
     * The inner test picks the text: a size like "12" goes into the megabyte message, while empty,
     * "null" or "0" gives the generic mobile-data message.
     */
    public void showSizeTip() {
        if (videoModel != null && !TextUtils.equals(videoModel.getSize(), "0") || videoModel != null && !TextUtils.equals(videoModel.getSize(), "null")) {
            if (!TextUtils.isEmpty(videoModel.getSize()) && !TextUtils.equals("null",videoModel.getSize())&& !TextUtils.equals("0", videoModel.getSize()))
                sizeText.setText("播放将消耗" + videoModel.getSize() + "M流量");
            else
                sizeText.setText("播放将消耗移动流量");
        } else {
            sizeText.setText("播放将消耗移动流量");
        }
        setViewShowState(sizeLayout, View.VISIBLE);
        setViewShowState(mStartButton, View.GONE);
    }

    @Override
    protected void showWifiDialog() {
        DLOG.e("打印" + PreferenceHelper.ins().getBooleanShareData("wifi_remind", true) + "," +
                PreferenceHelper.ins().getBooleanShareData("wifi_is_remind", true));
        if (PreferenceHelper.ins().getBooleanShareData("wifi_is_remind", true)) {
            if (videoModel != null && !TextUtils.equals(videoModel.getSize(), "0") || videoModel != null && !TextUtils.equals(videoModel.getSize(), "null")) {
                if (!TextUtils.isEmpty(videoModel.getSize())&& !TextUtils.equals("null",videoModel.getSize()) && !TextUtils.equals("0", videoModel.getSize()))
                    sizeText.setText("播放将消耗" + videoModel.getSize() + "M流量");
                else
                    sizeText.setText("播放将消耗移动流量");
            } else {
                sizeText.setText("播放将消耗移动流量");
            }
            setViewShowState(sizeLayout, View.VISIBLE);
            setViewShowState(mStartButton, View.GONE);
        } else {
            startPlayLogic();
        }
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    @Override
    protected void prepareVideo() {
        super.prepareVideo();
        DLOG.e("prepareVideo");
        if (!TextUtils.equals(videoType, "VIDEO_COMPETITION")) {
            if(!TextUtils.isEmpty(newsId)){
                API_User.ins().readCount(moduleName, newsId, new ResponseCallback() {
                    @Override
                    public boolean onResponse(Object response, int id, String errMsg, int hashId, boolean isCache) {
                        return false;
                    }
                });
            }else if(videoModel!=null){
                API_User.ins().readCount(moduleName, videoModel.getNews_id(), new ResponseCallback() {
                    @Override
                    public boolean onResponse(Object response, int id, String errMsg, int hashId, boolean isCache) {
                        return false;
                    }
                });
            }

        }
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        DLOG.e("onPrepared");
        // Prepared means the first frame can play, so the spinner goes and a previous end state is
        // forgotten. The read-look call feeds lookCallback, which starts the fifteen-second read
        // timer on success.
        hideLoading();
        autoCompleted = false;
        setViewShowState(durationView, View.INVISIBLE);
        if (!TextUtils.equals(videoType, "VIDEO_COMPETITION")) {
            if(!TextUtils.isEmpty(newsId)){
                API_Task.ins().userReadLook(moduleName, newsId, lookCallback);
            }else if(videoModel!=null){
                API_Task.ins().userReadLook(moduleName, videoModel.getNews_id(), lookCallback);
            }
        }
        updateVoiceIcon(voiceView);
        handler.removeMessages(saveProgressMsg);
        // Starts the once-per-second loop that records the play position into savedPosition.
        handler.sendEmptyMessageDelayed(saveProgressMsg, 1000);
    }

    @Override
    public void onAutoCompletion() {
        // The listener is notified before any overlay change. For types other than VIDEO_SMALL the
        // replay and share overlay appears, with its back button only in fullscreen, where
        // autoCompleted is also set.
        super.onAutoCompletion();
        DLOG.i("onAutoCompletion");
        if (autoListener != null) {
            autoListener.onAutoComplete();
        }
        if (TextUtils.equals(videoType, "VIDEO_COMPETITION")) {
            setViewShowState(shareRoot, View.INVISIBLE);
        }
        setViewShowState(mBottomContainer, View.INVISIBLE);
        if (!TextUtils.equals("VIDEO_SMALL", videoType)) {
            setViewShowState(overLayout, View.VISIBLE);
            if (mIfCurrentIsFullscreen) {
                autoCompleted = true;
                overBackView.setVisibility(VISIBLE);
            } else {
                overBackView.setVisibility(View.GONE);
            }
        }
        setViewShowState(mStartButton, View.INVISIBLE);
        setViewShowState(mTitleTextView, View.INVISIBLE);
        // A quality switch still pending at the end is abandoned so its temporary player does not
        // outlive the stream.
        releaseSwitchManager();

    }

    /**
     * Releases the temporary player only if a switch is in flight, then nulls the field so later
     * callbacks treat the switch as finished.
     */
    private void releaseSwitchManager(){
        if(switchManager !=null){
            switchManager.releaseMediaPlayer();
            switchManager =null;
        }
    }

    @Override
    protected void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        DLOG.i("changeUiToPauseShow");
        if (mIfCurrentIsFullscreen) {
            if (TextUtils.equals(videoType, "VIDEO_COMPETITION")) {
                setViewShowState(landShareView, View.GONE);
            }
            setViewShowState(getBackButton(), View.VISIBLE);
        } else {
            if (TextUtils.equals(videoType, "VIDEO_DETAIL")) {
                setViewShowState(getBackButton(), View.INVISIBLE);
            } else if (TextUtils.equals(videoType, "VIDEO_COMPETITION")) {
                setViewShowState(landShareView, View.GONE);
            }
        }
        setViewShowState(voiceView, View.VISIBLE);
    }

    @Override
    protected void changeUiToPauseClear() {
        // Auto-hiding controls while paused also hides the mute button and, in fullscreen or for
        // VIDEO_DETAIL, the land share button.
        super.changeUiToPauseClear();
        DLOG.i("changeUiToPauseClear");
        if (mIfCurrentIsFullscreen) {

            setViewShowState(landShareView, View.GONE);
        }
        if (TextUtils.equals(videoType, "VIDEO_DETAIL")) {
            setViewShowState(landShareView, View.GONE);
            setViewShowState(getBackButton(), View.INVISIBLE);
        }
        setViewShowState(voiceView, View.INVISIBLE);
    }


    @Override
    protected void onClickUiToggle() {
        DLOG.i("onClickUiToggle");
        // When the fullscreen screen lock is active, a tap only reveals the lock icon. Otherwise
        // the tap counts as user interaction and toggles the controls through the base class.
        if (mIfCurrentIsFullscreen && mLockCurScreen && mNeedLockFull) {
            setViewShowState(mLockScreen, VISIBLE);
        } else {
            touching=true;
            super.onClickUiToggle();
        }

    }

    @Override
    protected void changeUiToNormal() {
        // The normal state clears touching. When playback has ended (autoCompleted) outside
        // VIDEO_SMALL, the bottom bar stays hidden so the end overlay is not covered.
        super.changeUiToNormal();
        DLOG.i("changeUiToNormal");
        hideLoading();
        if (mIfCurrentIsFullscreen) {
            setViewShowState(landShareView,View.GONE);

        }
        if (TextUtils.equals(videoType, "VIDEO_DETAIL")) {
            setViewShowState(getTitleTextView(), View.INVISIBLE);
            setViewShowState(landShareView, View.GONE);
            setViewShowState(getBackButton(), View.INVISIBLE);
        }
        if (!TextUtils.equals("VIDEO_SMALL", videoType) && autoCompleted) {
            setViewShowState(mBottomContainer, View.INVISIBLE);
        }
        touching=false;
    }

    @Override
    protected void changeUiToCompleteShow() {
        super.changeUiToCompleteShow();
        DLOG.i("changeUiToCompleteShow");
        // The base complete state would show the normal controls. After a fullscreen
        // auto-completion, the end overlay is shown instead, without its back button.
        if (!TextUtils.equals("VIDEO_SMALL", videoType) && autoCompleted) {
            setViewShowState(overLayout, View.VISIBLE);
            setViewShowState(overBackView, View.INVISIBLE);
            setViewShowState(mBottomContainer, View.INVISIBLE);
        }
    }


    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        // Shows the spinner and hides the bottom bar and start button while the stream connects.
        showLoading();
        DLOG.i("changeUiToPreparingShow");
        setViewShowState(mBottomContainer, View.INVISIBLE);
        setViewShowState(mStartButton, View.INVISIBLE);
    }

    @Override
    protected void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
        DLOG.i("changeUiToPlayingClear");
        if (mIfCurrentIsFullscreen) {
            setViewShowState(landShareView, View.GONE);
            // In fullscreen a pending quality tip stays visible even when controls auto-hide; only
            // a non-blank tip text is shown.
            if (!TextUtils.isEmpty(qualityTipText.getText().toString().trim())) {
                qualityTipText.setVisibility(VISIBLE);
            }
        }
        if (TextUtils.equals(videoType, "VIDEO_DETAIL")) {
            setViewShowState(landShareView, View.GONE);
            setViewShowState(getBackButton(), View.INVISIBLE);
        }
        // Live players of type VIDEO_LIVE_FY hide the mute button whenever the controls clear.
        if (TextUtils.equals(videoType, "VIDEO_LIVE_FY")) {
            setViewShowState(voiceView, View.INVISIBLE);
        }
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        // The spinner is shown during buffering. Controls are hidden only when the user is not
        // touching, so a seek drag does not lose its bar.
        super.changeUiToPlayingBufferingShow();
        showLoading();
        DLOG.i("changeUiToPlayingBufferingShow");
        if(!touching){
            setViewShowState(mBottomContainer, View.INVISIBLE);
            setViewShowState(mStartButton, View.INVISIBLE);
        }

    }

    @Override
    protected void hideAllWidget() {
        super.hideAllWidget();
        DLOG.i("hideAllWidget");
        if (mIfCurrentIsFullscreen) {
            setViewShowState(landShareView, View.GONE);
            if (!TextUtils.isEmpty(qualityTipText.getText().toString().trim())) {
                qualityTipText.setVisibility(VISIBLE);
            }
        }
        if (TextUtils.equals(videoType, "VIDEO_DETAIL")) {
            setViewShowState(landShareView, View.GONE);
            setViewShowState(getBackButton(), View.INVISIBLE);
        }
        if (TextUtils.equals(videoType, "VIDEO_LIVE_FY")) {
            setViewShowState(voiceView, View.INVISIBLE);
        }
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        DLOG.i("changeUiToPlayingShow");

        // Showing the controls in fullscreen hides the quality tip, while the inline player always
        // hides the land share button.
        if (mIfCurrentIsFullscreen) {
            if (TextUtils.equals(videoType, "VIDEO_LIVE_FY")) {
                setViewShowState(landShareView, View.GONE);
            }
            if (!TextUtils.isEmpty(qualityTipText.getText().toString().trim())) {
                qualityTipText.setVisibility(GONE);
            }
        } else {
            setViewShowState(landShareView, View.GONE);
        }
        // Back button and share visibility depend on type. Only VIDEO_DETAIL shows back in
        // fullscreen, and only other types in fullscreen keep the share button.
        if (TextUtils.equals(videoType, "VIDEO_DETAIL")) {
            if (mIfCurrentIsFullscreen) {
                setViewShowState(getBackButton(), View.VISIBLE);
            } else {
                setViewShowState(getBackButton(), View.INVISIBLE);
            }

        } else if (TextUtils.equals(videoType, "VIDEO_LIVE_FY")) {
            setViewShowState(landShareView, View.GONE);
        } else if (TextUtils.equals(videoType, "VIDEO_COMPETITION")) {
            setViewShowState(landShareView, View.GONE);

        } else {
            if (!mIfCurrentIsFullscreen) {
                setViewShowState(landShareView, View.GONE);
            }
        }
        if (TextUtils.equals(videoType, "VIDEO_LIVE_FY")) {
            setViewShowState(voiceView, View.VISIBLE);
        }
        // Unless the user is interacting, the bottom bar and start button are hidden again right
        // after the base class shows them, leaving only the thin bottom progress bar.
        if(!touching){
            setViewShowState(mBottomContainer, View.INVISIBLE);
            setViewShowState(mStartButton, View.INVISIBLE);
        }
    }

    @Override
    public void startAfterPrepared() {
        // On start the end overlay is cleared and only the bottom progress bar stays. Controls
        // appear again on a tap through onClickUiToggle.
        super.startAfterPrepared();
        setViewShowState(overLayout, View.GONE);
        DLOG.i("startAfterPrepared");
        setViewShowState(mBottomContainer, View.INVISIBLE);
        setViewShowState(mStartButton, View.INVISIBLE);
        setViewShowState(mBottomProgressBar, View.VISIBLE);

        if (TextUtils.equals(videoType, "VIDEO_DETAIL")) {
            setViewShowState(getBackButton(), View.INVISIBLE);
        }
        if (TextUtils.equals(videoType, "VIDEO_LIVE_FY")) {
            setViewShowState(voiceView, View.INVISIBLE);
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Marks interaction before the base class reacts, so buffering during a drag does not hide
        // the bottom bar.
        touching = true;
        super.onStartTrackingTouch(seekBar);
    }

    public void setVideoTitle(String title) {
        // These setters only configure optionBuilder; nothing reaches a player until setVideoBuild
        // applies the builder.
        optionBuilder.setVideoTitle(title);
    }

    public void setVideoTag(String tag) {
        optionBuilder.setPlayTag(tag);
    }

    public void setVideoCover(String url) {
        // Loads the cover image into this player's own thumbnail view and registers that view as
        // the builder's thumbnail.
        BitmapLoader.ins().loadImage(GameEnvironment.appContext, url, R.drawable.ic_def_game, coverImage);
        optionBuilder.setThumbImageView(coverImage);
    }

    public void setVideoCoverTv(String url) {
        BitmapLoader.ins().loadImage(GameEnvironment.appContext, url, R.drawable.ic_def_game, coverImage);
        optionBuilder.setThumbImageView(coverImage);
    }

    public void setVideoBuild(SampleLiveCoverVideo video) {
        // Applies the accumulated builder options to the given player, normally this one.
        optionBuilder.build(video);
    }

    /**
     * Builds the quality list from one base URL and a quality level "0" to "4". Each level adds
     * one more derived entry by suffix, and unknown levels fall back to the original URL only. A
     * null or empty argument leaves list and index unchanged.
     */
    public void setVideoSources(String url, String quality) {

        DLOG.e("quality="+quality+", url="+url);
        if(TextUtils.isEmpty(url)||TextUtils.isEmpty(quality)){
            return;
        }
            DLOG.d("mUrl=======" + url);

            switchModels.clear();
            switch (quality){
                case "0":
                    switchModels.add(new SwitchVideoModel("原画", "" + url));
                    qualityIndex=0;
                    break;
                case "1":
                    switchModels.add(new SwitchVideoModel("原画", "" + url));
                    switchModels.add(new SwitchVideoModel("标清", url + "@_bd"));
                    qualityIndex=1;
                    break;
                case "2":
                    switchModels.add(new SwitchVideoModel("原画", "" + url));
                    switchModels.add(new SwitchVideoModel("高清", url + "@_hd"));
                    switchModels.add(new SwitchVideoModel("标清", url + "@_bd"));
                    qualityIndex=1;
                    break;
                case "3":
                    switchModels.add(new SwitchVideoModel("原画", "" + url));
                    switchModels.add(new SwitchVideoModel("超清", url + "@_fhd"));
                    switchModels.add(new SwitchVideoModel("高清", url + "@_hd"));
                    switchModels.add(new SwitchVideoModel("标清", url + "@_bd"));
                    qualityIndex=1;
                    break;
                case "4":
                    switchModels.add(new SwitchVideoModel("原画", "" + url));
                    switchModels.add(new SwitchVideoModel("蓝光", url + "@_uhd"));
                    switchModels.add(new SwitchVideoModel("超清", url + "@_fhd"));
                    switchModels.add(new SwitchVideoModel("高清", url + "@_hd"));
                    switchModels.add(new SwitchVideoModel("标清", url + "@_bd"));
                    qualityIndex=1;
                    break;
                default:
                    switchModels.add(new SwitchVideoModel("原画", "" + url));
                    qualityIndex=0;
                    break;
            }
            // Picks the entry whose URL ends with the same quality suffix as the input, starting
            // from index 1. A URL without a known suffix leaves index 0. For example, level "2"
            // and a URL ending in "@_bd" match entry 2, whose URL ends in "@_bd@_bd".
            if(!TextUtils.isEmpty(url)){
                String suffix = "";
                if(url.endsWith("@_bd")){
                    suffix="@_bd";
                }else if(url.endsWith("@_hd")){
                    suffix="@_hd";
                }else if(url.endsWith("@_fhd")){
                    suffix="@_fhd";
                }else if(url.endsWith("@_uhd")){
                    suffix="@_uhd";
                }
                qualityIndex=0;
                for(int i=1;i<switchModels.size()&&!suffix.isEmpty();i++){
                    if(switchModels.get(i).getUrl().endsWith(suffix))
                        qualityIndex=i;
                }
            }

            // A stored preferred quality name overrides the suffix choice when some entry has that
            // name. The default is the name given to the "@_hd" entry, so with nothing stored and
            // level "3" the index ends at 2.
            String name = PreferenceHelper.ins().getStringShareData("video_type", "高清");
            for(int i=0;i<switchModels.size();i++){
                if(TextUtils.equals(switchModels.get(i).getName(),name))
                    qualityIndex=i;
            }
            DLOG.a(qualityIndex + "," + name + "打印控制");

            // Both base URL fields are set, so the next prepare plays the chosen entry.
            mUrl = switchModels.get(qualityIndex).getUrl();
            mOriginUrl = switchModels.get(qualityIndex).getUrl();





    }

    /**
     * Sets the base cache flag directly; it is read by the next prepare and by a quality switch.
     */
    public void setSwitchCache(boolean cache) {
        mCache = cache;
    }

    public void setSwitchTitle(String title1) {
        mTitle = title1;
    }


    /**
     * Reattaches this view to the running global manager: adds a texture view, registers this
     * player as listener, and syncs UI to the manager's state. This allows a player view to take
     * over a stream that is already playing.
     */
    public void attachPlayer() {
        addTextureView();
        getGSYVideoManager().setListener(this);
        checkoutState();
    }

    /**
     * Creates a fresh player and copies this one's base parameters into it through the library's
     * cloneParams.
     */
    public SampleLiveCoverVideo createCopy() {
        SampleLiveCoverVideo newPlayer = new SampleLiveCoverVideo(getContext());
        cloneParams(this, newPlayer);
        return newPlayer;
    }

    public void copyParamsFrom(SampleLiveCoverVideo old) {
        cloneParams(old, this);
    }
    /**
     * Callback fired from onAutoCompletion before the end overlay is shown.
     */
    public interface AutoListener{
        public void onAutoComplete();
    }


    /**
     * Listener for the temporary switch manager only. The sequence is prepared, start and seek to
     * the current position, then swap on seek done; any error rolls back.
     */
    private VideoPlayerListener playerListener = new VideoPlayerListener() {


        @Override
        public void onVideoPrepared() {
            DLOG.e("onPrepareds");
            if (switchManager != null) {
                // The new stream starts muted relative to the UI only in the sense that it is not
                // yet displayed. Seeking to the old player's position makes the swap continue from
                // the same moment.
                switchManager.start();
               switchManager.seekTo(getCurrentPositionWhenPlaying());
            }
        }

        @Override
        public void onError(int what, int extra) {
            // Delegates to the interface's default handling before logging; the rollback is done
            // in onVideoError.
            super.onError(what, extra);
            DLOG.e("onError   what=" + what + ", extra =" + extra);
        }

        @Override
        public void onSeekDone() {
            DLOG.e("onSeekCompletes");
            // The seek landed, so the new manager becomes global. It inherits the old manager's
            // listeners and the current surface before the old player is released, which keeps UI
            // callbacks and picture continuous.
            if (switchManager != null) {
                GSYVideoBaseManager baseManager = GSYVideoManager.instance();
                GSYVideoManager.changeManager(switchManager);
                switchManager.setLastListener(baseManager.lastListener());
                switchManager.setListener(baseManager.listener());
                switchManager.setDisplay(mSurface);
                changeUiToPlayingClear();
                // Clears switchManager so later callbacks treat the switch as finished. mUrl
                // already holds the new URL from the picker step.
                loadCurrentUrl();
                baseManager.releaseMediaPlayer();
                Spanned spanned = Html.fromHtml("你已切换到 <strong>" + switchModels.get(qualityIndex).getName() + "</strong> 画质");
                qualityTipText.setText(spanned);
                handler.removeMessages(hideSeekTipMsg);
                // The confirmation tip disappears after 1.5 s, and the chosen quality name is
                // stored as the preference that setVideoSources reads next time.
                handler.sendEmptyMessageDelayed(hideSeekTipMsg, 1500);
                qualityView.setEnabled(true);
                PreferenceHelper.ins().storeShareStringData("video_type", switchModels.get(qualityIndex).getName());
                PreferenceHelper.ins().commit();
            }
        }

        @Override
        public void onVideoError(int what, int extra) {
            DLOG.e("onErrors   what=" + what + ", extra =" + extra);
            if (switchManager != null) {
                // The temporary player is released at once. The rollback runs on the UI thread
                // because listener callbacks may arrive on another thread.
                switchManager.releaseMediaPlayer();
            }
            post(new Runnable() {
                @Override
                public void run() {
                    if (switchManager != null) {
                        // Restores the index saved when the pick was made, points mUrl back at
                        // that entry and clears the tip, so the old stream keeps playing
                        // unchanged.
                        qualityIndex = lastQualityIndex;
                        mUrl = switchModels.get(qualityIndex).getUrl();
                        mOriginUrl = mUrl;
                        qualityAdapter.setSelectedIndex(qualityIndex);
                        qualityView.setText(switchModels.get(qualityIndex).getName());
                        qualityTipText.setText("");
                        qualityTipText.setVisibility(GONE);
                    }
                    // Always clears switchManager and re-enables the picker, even if the switch
                    // had already finished.
                    loadCurrentUrl();
                    qualityView.setEnabled(true);
                }
            });

        }
    };

    /**
     * Share result callbacks are only logged; nothing in the player reacts to success, error or
     * cancel.
     */
    UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            DLOG.e("onStart(SHARE_MEDIA");
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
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

    /**
     * Shares the model's page through the chosen platform. A model is required. For WEIXIN and
     * WEIXIN_CIRCLE without the app installed, a toast is shown and the share call still runs.
     */
    public void setShareView(SHARE_MEDIA share_media) {
        if (videoModel == null) {
            DLOG.e("videoModel 为空");
            return;
        }
        if ((share_media == SHARE_MEDIA.WEIXIN || share_media == SHARE_MEDIA.WEIXIN_CIRCLE)
                && !shareUtil.checkWXInstalled()) {
            ToastUtil.showToast(GameEnvironment.getString2(R.string.uninstallWx));
        }
        // The first picture is the share image, with getHar_pic used when the picture list is null
        // or empty.
        if (videoModel.getPic() != null && videoModel.getPic().size() > 0) {
            shareUtil.shareWeb(share_media, videoModel.getTitle(),
                    videoModel.getNickname() + "-游戏世界",
                    videoModel.getPic().get(0), ServerAddressManager.getVideoShareUrl(Integer.parseInt(videoModel.getNews_id())));
        } else {
            shareUtil.shareWeb(share_media, videoModel.getTitle(),
                    videoModel.getNickname() + "-游戏世界",
                    videoModel.getHar_pic(), ServerAddressManager.getVideoShareUrl(Integer.parseInt(videoModel.getNews_id())));

        }
        // Reports the share count after starting the share, without waiting for the share result.
        API_User.ins().shareCount(moduleName, videoModel.getNews_id(), new ResponseCallback() {
            @Override
            public boolean onResponse(Object response, int id, String errMsg, int hashId, boolean isCache) {
                return false;
            }
        });
    }




    @Override
    protected int getBrightnessLayoutId() {
        // These two overrides make the library's brightness and volume gesture dialogs inflate
        // this app's own layouts.
        return R.layout.video_brightness1;
    }


    @Override
    protected int getVolumeLayoutId() {
        return R.layout.video_volume_dialog1;
    }

    public void setVideoUrl(String url){ }

    /**
     * Handles the read report sent after fifteen counted seconds. A 200 id sends a fixed event
     * through EventManager, and any non-empty "note" in the response is shown as a toast.
     */
    JsonResponseCallback readCallback=new JsonResponseCallback() {
        @Override
        public boolean onJsonResponse(JSONObject json, int id, String errMsg, int hashId, boolean isCache) {
            if(id==200){
                EventManager.ins().sendEvent(21795,0,0,null);
            }
            if(json!=null&&!TextUtils.isEmpty(json.optString("note"))){
                ToastUtil.showToast(json.optString("note"));
            }
            return false;
        }
    };

    /**
     * Last position sampled by the stall detector, in milliseconds. updateStartImage compares its
     * whole seconds against the current position.
     */
    int previousPosition=0;

    /**
     * All loops run on the thread that created the player and reschedule themselves. Senders
     * remove pending messages of the same id first, so each loop has one message in flight.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case timerMsg:
                    // after 15 ticks of one second, report the read
                    DLOG.e("timer="+timerCount);
                    // The counter starts from 0 when lookCallback succeeds. Tick 15 resets it,
                    // stops the loop and sends one read report, newsId first, else the model's
                    // news id.
                    timerCount++;
                    if(timerCount==15){
                        timerCount=0;
                        handler.removeMessages(timerMsg);
                        if(!TextUtils.isEmpty(newsId)){
                            API_Task.ins().userRead(moduleName, newsId,readCallback);
                        }else if(videoModel!=null){
                            API_Task.ins().userRead(moduleName, videoModel.getNews_id(),readCallback);
                        }
                    }else{
                        handler.sendEmptyMessageDelayed(timerMsg, 1000);
                    }
                    break;
                case progressMsg:
                    // show the loading spinner while the position does not advance
                    handler.sendEmptyMessageDelayed(progressMsg, 1000);
                    if(getCurrentPositionWhenPlaying()!=0){
                        // Samples once a second. The same non-zero position as last time means
                        // playback is stuck, so the spinner shows; any change hides it. For
                        // example, 8000 then 8000 shows it, and 8000 then 9000 hides it.
                        if(previousPosition==getCurrentPositionWhenPlaying()){
                            showLoading();
                        }else{
                            hideLoading();
                        }
                        previousPosition=getCurrentPositionWhenPlaying();
                    }

                    break;
                case hideSeekTipMsg:
                    qualityTipText.setText("");
                    qualityTipText.setVisibility(GONE);
                    break;
                case saveProgressMsg:
                    // A position of 0 is skipped so a restart does not overwrite the last real
                    // position with zero.
                    if(getCurrentPositionWhenPlaying()!=0)
                    savedPosition=getCurrentPositionWhenPlaying();

                    handler.sendEmptyMessageDelayed(saveProgressMsg,1000);
                    break;
                case resumeMsg:
                    // Fires 500 ms after an error restart and seeks to the last saved position.
                    hideLoading();
                    seekTo(savedPosition);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Starts the read timer once the read-look call returns id 200. The counter is reset first, so
     * each successful prepare begins a fresh fifteen-second count.
     */
    JsonResponseCallback lookCallback=new JsonResponseCallback() {
        @Override
        public boolean onJsonResponse(JSONObject json, int id, String errMsg, int hashId, boolean isCache) {
            if(id==200){
                timerCount=0;
                handler.removeMessages(timerMsg);
                handler.sendEmptyMessageDelayed(timerMsg,1000);
            }

            return false;
        }
    };

}
