/*
 * Plays a live FLV stream for one match room with a Tencent live player, above a pager holding a
 * single chat tab. initView reads the video and chat ids from the intent, wires up the player, the
 * quality list and the tab pager, then requests the room data. The callback builds a VideoModel,
 * fills the shared quality list strs and starts playback. The VideoModel play URL is read or
 * written by refresh, quality switching and onResume, so playback can only begin after a
 * successful response. Clicks toggle pause, landscape fullscreen, the quality panel and a control
 * overlay that the handler hides again after three seconds.
 */
package com.aldano.game.future.video.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.future.information.matchchat.MatchChatFragment;
import com.aldano.game.future.match.adapter.MatchRoutineTabAdapter;
import com.aldano.game.future.video.entry.MatchZhiBoBean;
import com.aldano.game.future.video.entry.VideoModel;
import com.aldano.game.server.api.API_Video;
import com.aldano.game.utils.GsonUtils;
import com.aldano.game.utils.MiUtils;
import com.aldano.game.utils.ToastUtil;
import com.aldano.game.utils.adapter.TabAdapter;
import com.aldano.library.log.DLOG;
import com.aldano.library.net.JsonResponseCallback;
import com.aldano.library.util.SystemBarHelper;
import com.aldano.library.widget.magicindicator.MagicIndicator;
import com.aldano.library.widget.magicindicator.ViewPagerHelper;
import com.aldano.library.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.aldano.library.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.aldano.library.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.aldano.library.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.aldano.library.widget.magicindicator.text.ScaleTransitionPagerTitleView;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;
import com.aldano.library.widget.recycle.WrapRecyclerView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;

import org.json.JSONObject;

public class MatchVideoDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final String OPTION_VIEW = "view";
    public static final String URL = "url";
    String TAG = "MatchVideoDetailActivity";
    private ViewPager fragmentViewPager;
    private TabAdapter fragmentPagerAdapter;
    private MagicIndicator magicIndicator;
    private ImageView back_back;
    private ImageView ic_bofang, ic_refersh, ic_quanping, myLoading;
    private TXCloudVideoView mView;
    private TXLivePlayer mLivePlayer;
    private LinearLayout ll_qingxidu;
    private TextView tv_qingxidu, tv_try;
    private RelativeLayout myrlvideo, rl_rotation;
    private WrapRecyclerView qingxirecycler;
    private MatchRoutineTabAdapter qingxiadapter;
    /**
     * Holds the line details of the first FLV entry from the last successful response; the adapter
     * and the item click handler index into it by position, so it is cleared and refilled in
     * place.
     */
    private ArrayList<MatchZhiBoBean.FlvMultiBean.LineDetailBean> strs = new ArrayList<>();
    /**
     * Created only when a response carries stream data; while it is null, refresh and retry
     * request the room again and onResume does nothing.
     */
    private VideoModel videoModel;
    private String videoid;
    private String imid;

    private Animation operatingAnim;
    /**
     * Message code the handler uses to hide the control overlay after a delay.
     */
    private final int ICONUNLOOK = 1001;

    /**
     * Starts the screen for a room id and a chat id; FLAG_ACTIVITY_NEW_TASK lets a non-activity
     * context launch it.
     */
    public static void startTActivity(Context context, String videoid, String im, String isNextUi) {
        Intent intent = new Intent(context, MatchVideoDetailActivity.class);
        intent.putExtra("videoid", videoid);
        intent.putExtra("imid", im);
        intent.putExtra("isNextUi", isNextUi);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_match_detail;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        setSwipeBackEnable(false);
        // The screen always opens in the portrait state, which the fullscreen toggle reads as 0.
        mCurrentRenderRotation = 0;
        videoid = getIntent().getStringExtra("videoid");
        imid = getIntent().getStringExtra("imid");

        // Above Lollipop the status bar is set to black whenever it is not black already.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (getWindow().getStatusBarColor() != getResources().getColor(android.R.color.black)) {
                Window win = getWindow();
                win.setStatusBarColor(getResources().getColor(android.R.color.black));
            }
        }


        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        back_back = (ImageView) findViewById(R.id.back_back);
        ll_qingxidu = (LinearLayout) findViewById(R.id.ll_qingxidu);
        ll_qingxidu.setOnClickListener(this);
        mView = (TXCloudVideoView) findViewById(R.id.video_view);
        myrlvideo = (RelativeLayout) findViewById(R.id.rl_video);
        // Keeps the video area at 16:9 of the screen width; e.g. a 1080 px wide screen gives 1080
        // * 9 / 16 = 607 px after integer division.
        myrlvideo.getLayoutParams().height = GameEnvironment.getScreenWidth() * 9 / 16;
        ic_bofang = (ImageView) findViewById(R.id.ic_bofang);
        ic_refersh = (ImageView) findViewById(R.id.ic_refersh);
        ic_quanping = (ImageView) findViewById(R.id.ic_quanping);
        tv_qingxidu = (TextView) findViewById(R.id.tv_qingxidu);
        rl_rotation = (RelativeLayout) findViewById(R.id.rl_rotation);
        // A linear interpolator makes the spinner rotate at constant speed, with no easing at each
        // cycle.
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        myLoading = (ImageView) findViewById(R.id.myloading);
        tv_try = (TextView) findViewById(R.id.tv_try);
        mView.setOnClickListener(this);
        tv_try.setOnClickListener(this);
        mLivePlayer = new TXLivePlayer(this);
        mLivePlayer.setPlayListener(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int event, Bundle bundle) {
                // Event codes 2004 and 2003 hide the loading spinner and 2007 shows it; 2012
                // carries a byte payload under EVT_GET_MSG, which is decoded as UTF-8 and toasted,
                // or toasted as an empty string when missing or undecodable.
                if (event == 2004) {
                    stopLoadingAnimation();
                } else if (event == 2007) {
                    startLoadingAnimation();
                } else if (event == 2003) {
                    stopLoadingAnimation();
                } else if (event == 2012) {
                    if (bundle != null) {
                        byte[] data = bundle.getByteArray("EVT_GET_MSG");
                        String strmsg = "";
                        if (data != null && data.length > 0) {
                            try {
                                strmsg = new String(data, "UTF-8");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        Toast.makeText(getApplicationContext(), strmsg, Toast.LENGTH_SHORT).show();
                    }
                }
                // Any negative event code is also toasted with its EVT_MSG text, independent of
                // the branches above.
                if (event < 0) {
                    Toast.makeText(getApplicationContext(), bundle.getString("EVT_MSG"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNetStatus(Bundle bundle) {

            }

        });
        mLivePlayer.setPlayerView(mView);
        mLivePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
        back_back.setOnClickListener(this);
        tv_qingxidu.setOnClickListener(this);
        ic_refersh.setOnClickListener(this);
        qingxirecycler = (WrapRecyclerView) findViewById(R.id.recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, so the quality options lie in one row.
        layoutManager.setOrientation(0);
        qingxirecycler.setLayoutManager(layoutManager);
        qingxiadapter = new MatchRoutineTabAdapter(this, strs);
        qingxirecycler.setAdapter(qingxiadapter);
        qingxiadapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, long id) {
                // The tapped option is marked selected even when the switch below cannot happen.
                qingxiadapter.setSelectedIndex(position);
                if (mLivePlayer != null && strs != null && strs.size() > position) {
                    mLivePlayer.switchStream(strs.get(position).getUrl());
                    // Writing the new URL back into videoModel makes later refreshes and onResume
                    // restarts use the chosen quality instead of the default.
                    if (videoModel != null) {
                        videoModel.setPlay_url(strs.get(position).getUrl());
                    }
                    ToastUtil.showToast("切换成功");
                    tv_qingxidu.setText(strs.get(position).getDisplayName() + "");
                } else {
                    ToastUtil.showToast("切换失败，请切换其他清晰度");
                }
                ll_qingxidu.setVisibility(View.GONE);
            }
        });
        fragmentViewPager = (ViewPager) findViewById(R.id.viewpager);
        // The room request is sent here, before the tab pager is built; its result arrives in
        // callback.
        API_Video.ins().getMathZhiBo(TAG, videoid, callback);
        ic_bofang.setOnClickListener(this);
        ic_quanping.setOnClickListener(this);
        fragmentPagerAdapter = new TabAdapter(getSupportFragmentManager());
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // Exactly one tab, matching the single chat fragment added below.
                return 1;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView colorTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context, 5);
                colorTransitionPagerTitleView.setText("聊天");
                colorTransitionPagerTitleView.setTextSize(20);
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#333333"));
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#e10000"));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragmentViewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator is drawn under the tab title.
                return null;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, fragmentViewPager);

        // The chat fragment is keyed by the imid extra read at the start of initView.
        MatchChatFragment matchChatFragment = MatchChatFragment.newInstance(imid);
        fragmentPagerAdapter.addFragment(matchChatFragment, "聊天");
        fragmentViewPager.setAdapter(fragmentPagerAdapter);
    }

    private void startLoadingAnimation() {
        // Clearing first makes the rotation restart from its beginning if the spinner was already
        // running.
        myLoading.clearAnimation();
        myLoading.startAnimation(operatingAnim);
        myLoading.setVisibility(View.VISIBLE);
    }

    private void stopLoadingAnimation() {
        myLoading.clearAnimation();
        myLoading.setVisibility(View.GONE);
    }

    /**
     * Handles the room response: a 200 code, a non-null body and a non-null flvMulti list build
     * the VideoModel and may start playback. Any other outcome shows the retry text.
     */
    JsonResponseCallback callback = new JsonResponseCallback() {
        @Override
        public boolean onJsonResponse(JSONObject response, int err, String msg, int requestCode, boolean isFromCache) {
            if (err == 200 && response != null) {
                DLOG.e(response.toString());
                MatchZhiBoBean bean = GsonUtils.json2Bean(response.toString(), MatchZhiBoBean.class);
                if (bean.getFlvMulti() != null) {
                    tv_try.setVisibility(View.GONE);
                    videoModel = new VideoModel();
                    videoModel.setHar_pic(bean.getScreenshot());
                    ArrayList<String> strings = new ArrayList<>();
                    strings.add(bean.getScreenshot() + "");
                    videoModel.setPic(strings);
                    videoModel.setNews_id("0");
                    videoModel.setVideo_desc(bean.getRoomName());
                    videoModel.setTags(bean.getGameFullName());
                    if (videoModel != null) {
                        // The default quality is entry 1 of the first line list, so at least two
                        // entries are required; e.g. with three entries the second becomes the
                        // play URL and the label. With one entry no URL is set, the list is still
                        // filled below, and playback waits until the user picks an option.
                        if (!bean.getFlvMulti().isEmpty() && bean.getFlvMulti().get(0) != null && bean.getFlvMulti().get(0).getLineDetail() != null && bean.getFlvMulti().get(0).getLineDetail().size() > 1) {
                            videoModel.setPlay_url(bean.getFlvMulti().get(0).getLineDetail().get(1).getUrl());
                            tv_qingxidu.setText(bean.getFlvMulti().get(0).getLineDetail().get(1).getDisplayName() + "");
                        }
                        if (!bean.getFlvMulti().isEmpty() && bean.getFlvMulti().get(0) != null && bean.getFlvMulti().get(0).getLineDetail() != null) {
                            // Clearing before refilling keeps a retried request from duplicating
                            // the options.
                            strs.clear();
                            strs.addAll(bean.getFlvMulti().get(0).getLineDetail());
                            qingxiadapter.setmDataList(strs);
                            String play_url = videoModel.getPlay_url();
                            // Playback starts only when a default URL was chosen above.
                            if (play_url != null && !play_url.equals(""))
                                mLivePlayer.startPlay(play_url, TXLivePlayer.PLAY_TYPE_LIVE_FLV); // FLV播放地址
                        }
                    }
                } else {
                    tv_try.setVisibility(View.VISIBLE);
                }
            } else {
                tv_try.setVisibility(View.VISIBLE);
            }
            return false;
        }
    };
    /**
     * Fullscreen state, toggled only between 0 for portrait and 270 for landscape.
     */
    private int mCurrentRenderRotation;
    /**
     * Flips on each tap of tv_qingxidu and decides whether that tap opens or closes the quality
     * panel.
     */
    private boolean isqingxidu = false;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_back:
                finish();
                break;
            case R.id.ic_bofang:
                // The icon is swapped on each tap to match the player's new paused or playing
                // state.
                if (mLivePlayer.isPlaying()) {
                    mLivePlayer.pause();
                    ic_bofang.setImageResource(R.drawable.icon_match_detail_play);
                } else {
                    mLivePlayer.resume();
                    ic_bofang.setImageResource(R.drawable.icon_match_detail_unplay);
                }
                break;
            case R.id.ic_quanping:
                if (mLivePlayer == null) return;
                // Entering landscape sets the width to the screen height. The real height is used
                // when it exceeds the usable height by more than 100 px; e.g. 2340 real against
                // 2200 usable differs by 140, so 2340 is used. The height becomes the screen width
                // minus the status bar.
                if (mCurrentRenderRotation == 0) {
                    if (GameEnvironment.getRealScreenHeight(MatchVideoDetailActivity.this) - GameEnvironment.getScreenHeight() > 100) {
                        myrlvideo.getLayoutParams().width = (int) GameEnvironment.getRealScreenHeight(MatchVideoDetailActivity.this);
                    } else {
                        myrlvideo.getLayoutParams().width = GameEnvironment.getScreenHeight();
                    }
                    myrlvideo.getLayoutParams().height = GameEnvironment.getScreenWidth() - SystemBarHelper.getStatusBarHeight(this);
                    ic_quanping.setImageResource(R.drawable.ic_quanping);
                    mCurrentRenderRotation = 270;
                    // The chat pager is hidden while in landscape.
                    fragmentViewPager.setVisibility(View.GONE);
                    MatchVideoDetailActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (mCurrentRenderRotation == 270) {
                    myrlvideo.getLayoutParams().width = GameEnvironment.getScreenHeight();
                    myrlvideo.getLayoutParams().height = (GameEnvironment.getScreenHeight() * 9 / 16);
                    ic_quanping.setImageResource(R.drawable.ic_quanping);
                    mCurrentRenderRotation = 0;
                    fragmentViewPager.setVisibility(View.VISIBLE);
                    MatchVideoDetailActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }

                // The player's own render rotation stays 0 in both states; only the activity's
                // requested orientation changes.
                mLivePlayer.setRenderRotation(0);
                break;
            // Refresh and retry share one path: with a known play URL the stream restarts on it,
            // otherwise the room is requested again and playback starts from callback.
            case R.id.ic_refersh:
            case R.id.tv_try:
                tv_try.setVisibility(View.GONE);
                mLivePlayer.stopPlay(false);
                if (videoModel != null && videoModel.getPlay_url() != null && !videoModel.getPlay_url().equals("")) {
                    mLivePlayer.stopPlay(true);
                    mLivePlayer.startPlay(videoModel.getPlay_url(), TXLivePlayer.PLAY_TYPE_LIVE_FLV); // FLV播放地址
                } else {
                    API_Video.ins().getMathZhiBo(TAG, videoid, callback);
                }
                break;
            case R.id.ll_qingxidu:
                // Tapping the open quality panel closes it.
                if (ll_qingxidu.getVisibility() == View.VISIBLE) {
                    ll_qingxidu.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_qingxidu:
                // With no quality options loaded the panel stays closed and a toast says the
                // quality cannot be switched.
                if (strs != null && strs.size() > 0) {
                    if (isqingxidu) {
                        isqingxidu = false;
                        ll_qingxidu.setVisibility(View.GONE);
                    } else {
                        isqingxidu = true;
                        ll_qingxidu.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtil.showToast("不可切换清晰度");
                }
                break;
            case R.id.video_view:
                // isshowIcon keeps repeated taps from queuing extra hide messages while the
                // overlay is visible; the handler sets it back after 3000 ms.
                if (isshowIcon) {
                    isshowIcon = false;
                    rl_rotation.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessageDelayed(ICONUNLOOK, 3000);
                }
                break;
        }
    }

    /**
     * 判断是否显示模拟键的高度
     */
    public static int getMiSupplementHeight(Context context) {
        // Returns 0 when the device is not MIUI; otherwise it looks up the system
        // navigation_bar_height dimension in pixels, and also returns 0 when that resource id is
        // not found.
        int result = 0;
        if (!MiUtils.isMIUI()) {
            return 0;
        }
        int resourceId = 0;

        // On API 17+ the height only counts when the navigation bar is not hidden
        if (Build.VERSION.SDK_INT >= 17) {
            if (Settings.Global.getInt(context.getContentResolver(), "force_fsg_nav_bar", 0) == 0) {
                return 0;
            }
        }
        Resources res = context.getResources();
        resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = res.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private boolean isshowIcon = true;
    /**
     * Only ICONUNLOOK is handled: it hides the overlay and re-enables the next tap on the video.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == ICONUNLOOK) {
                isshowIcon = true;
                rl_rotation.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When GSYVideoManager reports that it handled the back press from a full-window
            // player, the event is consumed and the activity stays open.
            if (GSYVideoManager.backFromWindowFull(this)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume runs before the room response arrives, so videoModel is still null
        // and the callback starts playback instead; later resumes restart the stream stopped in
        // onPause.
        if (mLivePlayer != null && !mLivePlayer.isPlaying() && videoModel != null && videoModel.getPlay_url() != null) {
            mLivePlayer.startPlay(videoModel.getPlay_url(), TXLivePlayer.PLAY_TYPE_LIVE_FLV); // FLV播放地址
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops whenever the screen leaves the foreground; onResume restarts it.
        mLivePlayer.stopPlay(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player and its view, then drops any pending hide message so the handler
        // does not touch the overlay after destroy.
        mLivePlayer.stopPlay(true);
        mView.onDestroy();
        if (handler != null && handler.hasMessages(ICONUNLOOK)) {
            handler.removeMessages(ICONUNLOOK);
        }
    }
}
