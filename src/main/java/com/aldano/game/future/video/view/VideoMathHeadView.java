package com.aldano.game.future.video.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.future.match.activity.ChannelParListActivity;
import com.aldano.game.future.match.activity.SwitchMatchActivity;
import com.aldano.game.future.rest.activity.GeneralWebActivity;
import com.aldano.game.future.usercenter.view.RoundedAuthImageView;
import com.aldano.game.future.video.entry.MathVideoModel;
import com.aldano.game.server.api.API_Match;
import com.aldano.game.server.entry.SelectADInfo;
import com.aldano.game.utils.ADUtils;
import com.aldano.game.utils.BitmapLoader;
import com.aldano.game.utils.DeviceUtil;
import com.aldano.game.utils.GsonUtils;
import com.aldano.game.utils.PreferenceHelper;
import com.aldano.game.utils.views.JustifyTextView;
import com.aldano.library.log.DLOG;
import com.aldano.library.net.StringResponseCallback;
import com.aldano.library.util.StringUtil;
import com.aldano.library.widget.roundimg.RoundedImageView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;

/**
 * 直播详情/热点详情 头部标题
 */
public class VideoMathHeadView extends LinearLayout {
    private FrameLayout bannerContainer;
    private LinearLayout listLayout;
    private TextView copyrightText;
    private TextView videoNumText;//合辑  视频
    private TextView releaseTimeText;
    private TextView channelNameText;
    private RoundedAuthImageView userIcon;
    private LinearLayout videoLayout;
    private JustifyTextView contentText;

    private TextView lookCountText;
    private LinearLayout moreContainer;
    private Context context;
    /**
     * Receives the total height after each successful list rebuild; it is called without a null
     * check, so constructors must be given one.
     */
    HeightCallback listener;

    /**
     * Inflated without a parent and attached as the first child of listLayout on every rebuild,
     * which is why row positions map to child index + 1.
     */
    private View headerView;
    /**
     * Tag sent with each related-list request.
     */
    String logTag = "VideoFinalHeadView";


    public VideoMathHeadView(Context context, HeightCallback listener, AttributeSet attrs) {
        super(context, attrs);
        initView(context, listener);
    }

    public VideoMathHeadView(Context context, HeightCallback listener, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, listener);
    }

    public VideoMathHeadView(Context context, String newsId, HeightCallback listener) {
        super(context);
        // newsId is set before initView, which parses it for the first request; the other
        // constructors leave it null, so parsing fails and id 0 is requested.
        this.newsId = newsId;
        initView(context, listener);
    }

    private void initView(final Context context, HeightCallback listener) {
        this.context = context;
        this.listener = listener;
        // Inflates the outer layout into this LinearLayout; headerView below is a separate tree
        // that is only attached later by detailCallback.
        View view = LayoutInflater.from(context).inflate(R.layout.head_video_final, this);
        bannerContainer = view.findViewById(R.id.banner_container);
        listLayout = view.findViewById(R.id.linearlayout);
        headerView = View.inflate(context, R.layout.head_video_math_headr, null);
        bindViews(headerView);

        //版权声明
        copyrightText = headerView.findViewById(R.id.tv_tort);
        videoNumText = headerView.findViewById(R.id.tv_numer);
        userIcon = headerView.findViewById(R.id.user_icon);
        channelNameText = headerView.findViewById(R.id.tv_title);
        releaseTimeText = headerView.findViewById(R.id.tv_timer);
        userIcon = headerView.findViewById(R.id.user_icon);
        if (!TextUtils.isEmpty(PreferenceHelper.ins().getStringShareData("copyright_notice", ""))) {
            copyrightText.setText(PreferenceHelper.ins().getStringShareData("copyright_notice", ""));
        } else {
            copyrightText.setVisibility(GONE);
        }

        refreshAd();
        moreContainer = view.findViewById(R.id.ll_more);
        int id = 0;
        try {
            // A null or non-numeric newsId leaves id at 0.
            id = Integer.parseInt(newsId);
        } catch (Exception e) {
        }
        API_Match.ins().getCorrelationParticulars(logTag, id, detailCallback);
    }

    public void refreshAd() {
        // The CSJ banner is used unless the stored counter ad_detail_count equals 9 or the switch
        // is off. The fallback shows a selected image ad inside headerView and resets the counter
        // to 0.
        if ((PreferenceHelper.ins().getIntShareData("ad_detail_count", 0) != 9) && ADUtils.checkCSJAdSwitch()) {
            bannerContainer.setVisibility(VISIBLE);
            ADUtils.setCSJVideoDetailAd(context, bannerContainer);
        } else {
            final RoundedImageView picView = (RoundedImageView) headerView.findViewById(R.id.iv_pic);
            final View contentView = headerView.findViewById(R.id.contentWrap);
            ADUtils.getParticularsSelectAD(new ADUtils.GetParticularsADCallBack() {
                @Override
                public void getAD(final SelectADInfo.ADItem item) {
                    // The image spans the screen width minus 23dp at a 3.72:1 aspect. On a 1080px
                    // screen where 23dp is 69px, w = 1011 and the height is (int)(1011 / 3.72) =
                    // 271.
                    float w = GameEnvironment.getScreenWidth() - DeviceUtil.dipToPixel(23.0F, context);
                    ViewGroup.LayoutParams p = picView.getLayoutParams();
                    p.height = (int) (w / 3.72);
                    picView.setLayoutParams(p);
                    contentView.setVisibility(View.VISIBLE);
                    BitmapLoader.ins().loadImage(context, item.getPic(), R.drawable.ic_def_game, picView);

                    picView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GeneralWebActivity.start(context, " ", item.getLink_url());
                        }
                    });
                }
            });
            // The banner is hidden and the counter reset right away, without waiting for the ad
            // callback.
            bannerContainer.setVisibility(GONE);
            PreferenceHelper.ins().storeIntShareData("ad_detail_count", 0);
            PreferenceHelper.ins().commit();
        }
    }

    private String newsId;

    /**
     * Replaces the related list with the one for id; the same callback rebuilds the views and
     * reports the height again.
     */
    public void setNewDetail(int id) {
        API_Match.ins().getCorrelationParticulars(logTag, id, detailCallback);
    }

    private ArrayList<MathVideoModel> videoList = new ArrayList<>();

    StringResponseCallback detailCallback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String response, int status, String desc, int statusCode, boolean isNetSuccess) {
            // Any status other than 200 leaves the current views as they are and does not call the
            // height callback.
            if (status == 200) {
                DLOG.e(response);
                videoList.clear();
                try {
                    // A parse failure leaves the list empty, so only the header is added back.
                    videoList.addAll(GsonUtils.jsonToList(response, MathVideoModel.class));
                } catch (Exception e) {
                    videoList.clear();
                }
                listLayout.removeAllViews();
                listLayout.removeAllViewsInLayout();
                // The header goes back in first so that item i sits at child i + 1, the offset
                // VideoFinalOtherView uses to hide rows.
                listLayout.addView(headerView);
                for (int i = 0; i < videoList.size(); i++) {
                    addVideoItem(context, i, videoList.get(i));
                }
                // Measured heights update only after a layout pass, so the height is read 50 ms
                // later rather than right after the views are added.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onHeightReady(getViewHeight());
                    }
                }, 50);
            }
            return false;
        }
    };

    private void addVideoItem(Context context, int idx, final MathVideoModel model) {
        // Rows are built without a close button, but bindMathVideo still registers each one for
        // event 20483 with listLayout as its container.
        VideoFinalOtherView videoView = new VideoFinalOtherView(getContext());
        videoView.hideCloseButton();
        videoView.bindMathVideo(context, idx, model, listLayout);
        listLayout.addView(videoView);
        videoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is paused and all players are released before the next match opens; the
                // cast requires context to be a BaseActivity.
                GSYVideoManager.onPause();
                GSYVideoManager.releaseAllVideos();
                SwitchMatchActivity.startTActivity((BaseActivity) context,model.getNews_id(),"1");
            }
        });
    }

    private void bindViews(View view) {
        contentText = view.findViewById(com.cheng.channel.R.id.content);//标题
        lookCountText = view.findViewById(R.id.look_count);//浏览次数
        videoLayout = view.findViewById(R.id.video_ll);
    }

    public int getViewHeight() {
        // The sum of measured heights of listLayout and moreContainer only, so it is 0 before the
        // first measure.
        return listLayout.getMeasuredHeight() + moreContainer.getMeasuredHeight();
    }

    public void setVideoInfo(final MathVideoModel info) {
        contentText.setText("" + info.getTitle());
        //浏览数
        lookCountText.setText(StringUtil.formatCount(Long.parseLong(info.getRead_count())+1) + "次播放");
        BitmapLoader.ins().loadImage(context, info.getChannel_icon(), userIcon.getIv_avatar());
        videoNumText.setText(StringUtil.formatCount(Long.parseLong(info.getChannel_video_num())) + "视频");
        channelNameText.setText(info.getChannel_name());
        releaseTimeText.setText(GameEnvironment.formatDate(info.getRelease_time()));
        // Tapping the title block opens the channel's list by channel_id.
        headerView.findViewById(R.id.ll_title).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ChannelParListActivity.startActivity(context, info.getChannel_id());
            }
        });

    }

    /**
     * Implemented by the owner to learn the header's height once the related list is laid out.
     */
    public interface HeightCallback {
        void onHeightReady(int height);
    }
}
