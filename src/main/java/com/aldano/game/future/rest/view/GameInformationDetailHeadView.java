/*
 * Builds the header of an article detail screen: author, title, counters, and the follow, like,
 * collect and share actions, with the article body drawn inside a web view. setData stores the
 * article, renders it through renderDetail, and loads a local HTML asset. When that page reports
 * it has finished loading, hideLoadingLayout pushes the article content into the page through
 * JavaScript and only then makes the header visible. setData also starts an ad load and a request
 * for related articles, which are shown newest first. The host must supply praiseView,
 * authorAvatar2, nick2, nick3, fansCountView and loadingView through the setters before setData,
 * because renderDetail, the follow callbacks and hideLoadingLayout use them without null checks.
 */
package com.aldano.game.future.rest.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.GameVideoApplication;
import com.aldano.game.future.information.adapter.RelatedInformationAdapter;
import com.aldano.game.future.login.LoginActivity;
import com.aldano.game.future.rest.activity.GeneralWebActivity;
import com.aldano.game.future.rest.activity.PersonActionDetailActivity;
import com.aldano.game.future.rest.activity.PicPreviewActivity;
import com.aldano.game.future.usercenter.view.RoundedAuthImageView;
import com.aldano.game.server.api.API_News;
import com.aldano.game.server.api.API_User;
import com.aldano.game.server.entry.Comment;
import com.aldano.game.server.entry.Game;
import com.aldano.game.server.entry.ImageInfo;
import com.aldano.game.server.entry.InforDetail;
import com.aldano.game.server.entry.Information;
import com.aldano.game.server.entry.SelectADInfo;
import com.aldano.game.utils.ADUtils;
import com.aldano.game.utils.BitmapLoader;
import com.aldano.game.utils.DeviceUtil;
import com.aldano.game.utils.PreferenceHelper;
import com.aldano.game.utils.SPUtils;
import com.aldano.game.utils.ToastUtil;
import com.aldano.game.utils.logic.UserManager;
import com.aldano.game.utils.views.LSWebView;
import com.aldano.library.dialog.LoadingDialog;
import com.aldano.library.log.DLOG;
import com.aldano.library.net.JsonResponseCallback;
import com.aldano.library.net.StringResponseCallback;
import com.aldano.library.runtime.event.EventManager;
import com.aldano.library.util.ClickUtil;
import com.aldano.library.util.NetUtils;
import com.aldano.library.util.StringUtil;
import com.aldano.library.widget.roundimg.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stays GONE from inflation until the web page finishes loading. Clicks on its own children and on
 * views the host injects all go through the single onClick, which dispatches on the view id.
 */
public class GameInformationDetailHeadView extends LinearLayout implements View.OnClickListener {
    private static final String  TAG = "GameInformationDetailHeadView";
    /**
     * Called with a null view when the web page finishes loading, so the host gets a page-ready
     * signal rather than a real click.
     */
    private View.OnClickListener externalClickListener;
    /**
     * Supplied by the host through setPraise; renderDetail and toggleLike write its icon without
     * checking for null.
     */
    private ImageView            praiseView;
    private View                 loadingView;
    private LoadingDialog loadingDialog;
    /**
     * Optional collect icon supplied by the host; every write to it is null-checked, so leaving it
     * unset is allowed.
     */
    private ImageView              imgCollect;
    private RoundedAuthImageView          authorAvatar2;
    private TextView               nick2;
    private TextView               nick3;
    private TextView               timeText2;
    private TextView               fansCountView;
    /**
     * Current article model. setData replaces it, and so does updateFollowButton, which
     * renderDetail calls, so updateDetail swaps it in too. Every action reads and mutates this one
     * object.
     */
    private InforDetail            detail;
    /**
     * Raw article content. It is pushed into the web page only when it is longer than 80
     * characters; otherwise the web view is hidden.
     */
    private String                 newsContent;
    private RecyclerView           hotRecyclerView;
    private View                   titleRootView;
    private RoundedImageView       avatar;
    private TextView               nickText;
    private TextView               postTimeText;
    private TextView               praiseCountText;
    private TextView               noGoodCountText;
    private TextView               collectCountText;
    private Button                 followButton;
    private LSWebView              webView;
    private MixedTextImageLayout   contentView;
    private RelativeLayout         praiserLayout;
    private RelativeLayout         collectLayout;
    private RelativeLayout         shareLayout;
    private RelativeLayout         praiseNoLayout;
    private TextView               titleText;
    private RelativeLayout         gameLayout;
    private RoundedImageView       gameIcon;
    private TextView               gameNameText;
    private TextView               gameEnter;
    private TextView               copyrightText;
    private LinearLayout           hotLayout;
    private ImageView              praiseIcon;
    private ImageView              shareIcon;
    private View                   adContainer;
    private FrameLayout            bannerContainer;
    private ImageView              collectIcon;
    private RoundedImageView       adImage;
    private TextView               originalTag;
    private TextView               factoryText;      //厂商
    private StartProgressView      startProgressView;  //游戏评分
    private LinearLayout           actionLayout;
    private LinearLayout           gamePartLayout;
    private LinearLayout           relationLayout;
    private View                   relationDivider;
    private RelatedInformationAdapter relatedAdapter;
    private RecyclerView               relationRecyclerView;
    /**
     * The game block in hideLoadingLayout is filled only when this is non-null, and the game_enter
     * click returns early while it is null.
     */
    private Game                  game;
    private boolean               pageLoaded = false;
    /**
     * This is the same list instance the related adapter is built on, so every related response
     * clears and refills it in place.
     */
    private List<Information>        relatedList=new ArrayList<>();
    private List<Comment>         commentList = new ArrayList<>();

    public GameInformationDetailHeadView(Context context, @Nullable AttributeSet attrs){
        super(context,attrs);
    }

    /**
     * Chooses between two ad sources, then fetches related articles on its own request. Example:
     * stored count 3 with the switch on shows the video ad in bannerContainer. Count 9, or the
     * switch off, requests the selected ad image and resets the stored count to 0.
     */
    private void loadAdAndRelated(int newsId) {
        if (PreferenceHelper.ins().getIntShareData("ad_detail_count", 0) != 9 && ADUtils.checkCSJAdSwitch()) {
            ADUtils.setCSJVideoDetailAd(getContext(), bannerContainer);
        } else{
            ADUtils.getParticularsSelectAD(new ADUtils.GetParticularsADCallBack() {
                @Override
                public void getAD(final SelectADInfo.ADItem adItem) {
                    // Inside the image-ad callback, the container is shown only when the switch is
                    // on. The image, its size and its click target are set either way.
                    if (ADUtils.checkCSJAdSwitch()) {
                        adContainer.setVisibility(VISIBLE);
                    } else {
                        adContainer.setVisibility(GONE);
                    }
                    BitmapLoader.ins().loadImage(getContext(), adItem.getPic(), R.drawable.ic_def_game, adImage);
                    // The ad image is 3.72 times wider than it is tall. Example: a 1080 px screen
                    // at density 3 loses 69 px for 23 dp, leaving 1011, so the height is 1011 /
                    // 3.72 = 271 px after truncation.
                    float itemWidth = GameEnvironment.getScreenWidth() - DeviceUtil.dipToPixel(23.0F, getContext());
                    ViewGroup.LayoutParams lp = adImage.getLayoutParams();
                    lp.height = (int) (itemWidth / 3.72);
                    adImage.setLayoutParams(lp);
                    adImage.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GeneralWebActivity.start(getContext(), " ", adItem.getLink_url());
                        }
                    });
                }
            });
            // Stores 0 and commits it at once, so the next screen reads the reset value even if
            // the process ends.
            PreferenceHelper.ins().storeIntShareData("ad_detail_count", 0);
            PreferenceHelper.ins().commit();
        }
        API_News.ins().getCorrelationParticulars(TAG, newsId, new StringResponseCallback() {
            @Override
            public boolean onStringResponse(String response, int statusCode, String error_msg, int param, boolean isCache) {
                // A non-200 status or an empty body falls to the else branch, which hides both the
                // related section and its divider.
                if (statusCode == 200 && !TextUtils.isEmpty(response)) {
                    if (TextUtils.isEmpty(response)) {
                        return false;
                    }
                    if (relatedList != null) {
                        relatedList.clear();
                    }
                    // Gson builds an ArrayList for a List type token, which is what allows the
                    // cast passed to sortByReleaseTime.
                    List<Information> list = new Gson().fromJson(response, new TypeToken<List<Information>>() {
                    }.getType());
                    // The list is sorted in place, newest first, before it is copied into
                    // relatedList.
                    ArrayList<Information> sortList =  sortByReleaseTime((ArrayList<Information>)list);
                    relatedList.addAll(sortList);
                    // Each successful non-empty response builds a new layout manager and a new
                    // adapter over relatedList. An empty result hides the section instead.
                    if (relatedList.size() != 0) {
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        relationRecyclerView.setLayoutManager(layoutManager);
                        relatedAdapter = new RelatedInformationAdapter(getContext(), relatedList);
                        relationRecyclerView.setAdapter(relatedAdapter);
                    } else {
                        relationLayout.setVisibility(GONE);
                        relationDivider.setVisibility(GONE);
                    }
                } else {
                    relationLayout.setVisibility(GONE);
                    relationDivider.setVisibility(GONE);
                }
                // Returns false on every path.
                return false;
            }
        });
    }

    /**
     * Binds every child view and wires click handlers. The whole header is hidden here and shown
     * again in hideLoadingLayout after the article is injected.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setVisibility(GONE);
        copyrightText = (TextView) findViewById(R.id.tv_tort);
        if (!TextUtils.isEmpty(PreferenceHelper.ins().getStringShareData("copyright_notice",""))) {
            copyrightText.setText(PreferenceHelper.ins().getStringShareData("copyright_notice",""));
        } else {
            copyrightText.setVisibility(GONE);
        }
        actionLayout = (LinearLayout) findViewById(R.id.ll_action);
        gamePartLayout = (LinearLayout) findViewById(R.id.ll_game_part);


        relationLayout = (LinearLayout) findViewById(R.id.ll_relation);
        relationDivider=findViewById(R.id.rl_center);
        relationRecyclerView=(RecyclerView)findViewById(R.id.rl_relation);
        factoryText=(TextView) findViewById(R.id.txt_factory);
        startProgressView=(StartProgressView)findViewById(R.id.game_fenshu);

        collectIcon = (ImageView) findViewById(R.id.img_collect);
        praiseIcon = (ImageView) findViewById(R.id.img_praise);
        shareIcon = (ImageView) findViewById(R.id.img_share);

        adContainer = findViewById(R.id.contentWrap);
        bannerContainer = (FrameLayout) findViewById(R.id.banner_container);
        titleRootView = findViewById(R.id.rl_title_root);
        gameLayout = (RelativeLayout) findViewById(R.id.ll_game);
        gameIcon = (RoundedImageView) findViewById(R.id.game_icon);
        gameNameText = (TextView) findViewById(R.id.game_name);
        gameEnter = (TextView) findViewById(R.id.game_enter);
        gameEnter.setOnClickListener(this);
        hotLayout = (LinearLayout) findViewById(R.id.ll_hot);
        hotRecyclerView = (RecyclerView) findViewById(R.id.rl_hot);
        titleText = (TextView) findViewById(R.id.txt_title);
        noGoodCountText = (TextView) findViewById(R.id.tv_praise_no_count);
        collectCountText = (TextView) findViewById(R.id.tv_collect_count);
        praiseNoLayout = (RelativeLayout) findViewById(R.id.ll_praise_no);
        avatar = (RoundedImageView) findViewById(R.id.iv_avatar);
        nickText = (TextView) findViewById(R.id.tv_nick);
        postTimeText = (TextView) findViewById(R.id.tv_post_time);
        originalTag = (TextView) findViewById(R.id.titlename);
        praiseCountText = (TextView) findViewById(R.id.tv_praise_count);
        adImage = (RoundedImageView) findViewById(R.id.iv_pic);
        followButton = (Button) findViewById(R.id.btn_follow);

        webView = (LSWebView) findViewById(R.id.contentWebView);
        // Exposes JsBridge to page script under the name JSBridge, so the page can call goBrowser,
        // clickImage and getContentWH.
        webView.addJavascriptInterface(new JsBridge(), "JSBridge");
        contentView = (MixedTextImageLayout) findViewById(R.id.contentView);
        webView.setOnOpenUrlListener(new LSWebView.OnOpenUrlListener() {

            @Override
            public void onOpenUrl(String url) {

            }

            @Override
            public void showLoadingLayout() {

            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            public void hideLoadingLayout(int type, int errCode) {
                if (null != externalClickListener) {
                    externalClickListener.onClick(null);
                }
                pageLoaded = true;

                if (pageLoaded && null != game) {
                    gameLayout.setVisibility(VISIBLE);
                    gameNameText.setText(game.getName());
                    // The icon is loaded only while the context is a live Activity. isDestroyed
                    // needs API 17, which is why the method carries the API annotation.
                    if (null != getContext() && getContext() instanceof Activity && !((Activity) getContext()).isDestroyed()) {
                        BitmapLoader.ins().loadImage(getContext(), game.getIcon(), R.drawable.ic_def_game, gameIcon);
                    }
                    factoryText.setText("厂商:"+game.getFromPublisher());
                    // The star layout is configured before the score is set.
                    startProgressView.setStarLayout(10,3);
                    startProgressView.setScore(game.getScore());
                }

                // JSONObject.quote turns the content into an escaped JS string literal, and
                // JSON.parse in the page turns it back into an object; the stored font size
                // defaults to "middle". Example: content of 50 characters skips injection and
                // hides the web view.
                if (!TextUtils.isEmpty(newsContent) && newsContent.length() > 80) {
                    webView.loadUrl("javascript:getArticleDetail(JSON.parse(" + JSONObject.quote(newsContent) + "),'" + PreferenceHelper.ins().getStringShareData("font", "middle") + "')");
                } else {
                    webView.setVisibility(GONE);
                }
                // The header becomes visible only here. loadingView must have been set through
                // setlogdingView or this step fails.
                setVisibility(VISIBLE);
                loadingView.setVisibility(GONE);
                titleRootView.setVisibility(VISIBLE);
                detail.getContentApp();
                DLOG.i("webviewtest", "结束时间="+System.currentTimeMillis());
            }

            @Override
            public void onReceivedError() {

            }
        });
        praiserLayout = (RelativeLayout) findViewById(R.id.ll_praiser);
        collectLayout = (RelativeLayout) findViewById(R.id.ll_collect);
        shareLayout = (RelativeLayout) findViewById(R.id.ll_share);


        avatar.setOnClickListener(this);
        followButton.setOnClickListener(this);
        praiserLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        praiseNoLayout.setOnClickListener(this);

        // In the layout editor, inflation stops here and skips the RecyclerView setup that needs a
        // runtime context.
        if (isInEditMode())
            return;
        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        hotRecyclerView.setLayoutManager(lm);
    }

    /**
     * Every click first needs a network connection and passes the fast-double-click guard; only
     * then is the view id dispatched. Offline, every button just shows the network error toast.
     */
    @Override
    public void onClick(View v) {
        if(!NetUtils.isConnection(GameEnvironment.application)){
            ToastUtil.showToast(GameEnvironment.application.getResources().getString(R.string.net_error));
            return;
        }
        if(ClickUtil.isFastDoubleClick()){
            return;
        }
        switch (v.getId()) {
            case R.id.btn_follow:
                // Following needs a logged-in user; otherwise the login screen opens. A focus
                // status of 1 means already followed, so the click unfollows; any other value
                // follows.
                if (!UserManager.ins().isLogin()) {
                    LoginActivity.start(getContext());
                    return;
                }
                if(null == detail)return;
                if(detail.getFocusStatus() == 1){
                    cancelFollow();
                }else{
                    follow();
                }
                break;
            case R.id.game_enter:
                if (null == game) return;
                // Returns when no game is set or its id is 0.
                if(game.getGid() == 0 ){
                    return;
                }
                break;
            // The avatar and both nickname views open the author's page with the nickname and
            // issuer id taken from detail.
            case R.id.iv_avatar:
            case R.id.iv_avatar2:
                if(null != detail) {
                    PersonActionDetailActivity.start(getContext(), detail.getNickname(), String.valueOf(detail.getIssuer()));
                }
                break;
            case R.id.tv_nick2:
            case R.id.tv_nick3:
                if(null != detail) {
                    PersonActionDetailActivity.start(getContext(), detail.getNickname(), String.valueOf(detail.getIssuer()));
                }
                break;
            case R.id.ll_praiser:
            case R.id.img_dianzan:
                // For likes, the missing-detail check comes before the login check. The collect
                // branch does these in the reverse order.
                if(null == detail) return;
                if (!UserManager.ins().isLogin()) {
                    LoginActivity.start(getContext());
                    return;
                }
                toggleLike();
                break;
            case R.id.ll_collect:
            case R.id.img_collect:
                if (!UserManager.ins().isLogin()) {
                    LoginActivity.start(getContext());
                    return;
                }
                if (null == detail) return;
                // Passes the current collect flag as the request type: 0 adds a collect and 1
                // removes it.
                toggleCollect(detail.getIs_collect());
                break;
            case R.id.ll_share:
            case R.id.img_share:
                if (null == detail) return;
                // Sharing only emits event 20484 through EventManager; this view does no other
                // share work.
                share();
                break;
        }
    }

    /**
     * Also replaces this.detail. The button is hidden when the issuer id, as a string, equals the
     * logged-in uid. Otherwise it is styled as followed when focus status is 1, or as not followed
     * for any other value.
     */
    public void updateFollowButton(InforDetail detail) {
        this.detail = detail;
        if (!TextUtils.equals(String.valueOf(this.detail.getIssuer()), UserManager.ins().getUid())) {
            if (this.detail.getFocusStatus() == 1) { //已关注
                if (null != followButton) {
                    followButton.setText(getContext().getString(R.string.follow_ok));
                    followButton.setBackgroundResource(R.drawable.a_rectangle_line_gray);
                    followButton.setTextColor(ContextCompat.getColor(getContext(),R.color.tv_follow_yes_color));
                }
            } else { //未关注
                if (null != followButton) {
                    followButton.setText("关注");
                    followButton.setBackgroundResource(R.drawable.a_rectangle_bg_red);
                    followButton.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
                }
            }
        } else {
            if (null != followButton) {
                followButton.setVisibility(GONE);
            }
        }
    }

    /**
     * Sends add or cancel depending on is_hitlike (0 adds, anything else cancels). The model, icon
     * and count change only after the server answers 200. Example: hit_count 7 becomes 8 on add
     * and 6 on cancel; a failure toasts the server message.
     */
    private void toggleLike() {
        if (null == detail) return;
        if (detail.getIs_hitlike() == 0) {//未点赞
            API_User.ins().addGood("http", String.valueOf(detail.getNews_id()), new JsonResponseCallback() {
                @Override
                public boolean onJsonResponse(JSONObject response, int error_code, String error_msg, int requestId, boolean isCached) {
                    if (error_code == 200) {
                        ToastUtil.showToast("点赞成功");
                        detail.setIs_hitlike(1);
                        detail.setHit_count(detail.getHit_count() + 1);
                        praiseView.setImageResource(R.drawable.ic_video_detail_zan_yes);
                        praiseCountText.setText(StringUtil.formatNumber(getContext(), detail.getHit_count()));
                        // Emits event 20482 after the model has changed.
                        EventManager.ins().sendEvent(20482, 0, 0, null);
                    } else {
                        ToastUtil.showToast(error_msg);
                    }
                    return false;
                }
            });
        } else {//已点赞
            API_User.ins().likecancel("http", String.valueOf(detail.getNews_id()), new JsonResponseCallback() {
                @Override
                public boolean onJsonResponse(JSONObject response, int error_code, String error_msg, int requestId, boolean isCached) {
                    if (error_code == 200) {
                        ToastUtil.showToast("取消成功");
                        detail.setIs_hitlike(0);
                        detail.setHit_count(detail.getHit_count() - 1);
                        praiseView.setImageResource(R.drawable.ic_video_detail_zan);
                        praiseCountText.setText(StringUtil.formatNumber(getContext(), detail.getHit_count()));
                        EventManager.ins().sendEvent(20482, 0, 0, null);
                    } else {
                        ToastUtil.showToast(error_msg);
                    }
                    return false;
                }
            });
        }
    }

    private void share() {
        EventManager.ins().sendEvent(20484, 0, 0, null);
    }

    /**
     * 取消关注
     */
    private void cancelFollow() {
        // On success the issuer's fan count drops by one and fansCountView is rewritten, so
        // setFansCount must have been called first. It also updates the app-wide follow record,
        // sets focus status 0, restyles the button, and emits three events.
        if (null == detail) return;
        API_User.ins().canaelAttentionList("http", String.valueOf(detail.getIssuer()), new JsonResponseCallback() {

            @Override
            public boolean onJsonResponse(JSONObject response, int error_code, String error_msg, int requestId, boolean isCached) {
                if (error_code == 200) {
                    GameVideoApplication.reduceFollowCount(String.valueOf(detail.getIssuer()));
                    detail.setFans_count(detail.getFans_count() - 1);
                    fansCountView.setText(StringUtil.formatCount(detail.getFans_count()) + "粉丝");
                    EventManager.ins().sendEvent(36887, 0, 0, null);
                    ToastUtil.showToast("取消关注成功");
                    detail.setFocusStatus(0);
                    if (null != followButton) {
                        followButton.setText("关注");
                        followButton.setBackgroundResource(R.drawable.a_rectangle_bg_red);
                        followButton.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
                    }
                    EventManager.ins().sendEvent(20482, 0, 0, null);
                    EventManager.ins().sendEvent(12328, 0, 0, null);
                } else {
                    ToastUtil.showToast(error_msg);
                }
                return false;
            }
        });
    }

    /**
     * 关注
     */
    private void follow() {
        // Mirrors cancelFollow. On success the fan count rises by one, focus status becomes 1, the
        // button takes the followed style, and the same events are emitted.
        if (null == detail) return;
        API_User.ins().addsAttentionList("http", String.valueOf(detail.getIssuer()), new JsonResponseCallback() {
            @Override
            public boolean onJsonResponse(JSONObject response, int error_code, String error_msg, int requestId, boolean isCached) {
                if (error_code == 200) {
                    GameVideoApplication.addFollowCount(String.valueOf(detail.getIssuer()));
                    detail.setFans_count(detail.getFans_count() + 1);
                    fansCountView.setText(StringUtil.formatCount(detail.getFans_count()) + "粉丝");
                    EventManager.ins().sendEvent(36887, 0, 0, null);
                    ToastUtil.showToast("关注成功");
                    detail.setFocusStatus(1);
                    if (null != followButton) {
                        followButton.setText(getContext().getString(R.string.follow_ok));
                        followButton.setBackgroundResource(R.drawable.a_rectangle_line_gray);
                        followButton.setTextColor(ContextCompat.getColor(getContext(),R.color.tv_follow_yes_color));
                    }
                    EventManager.ins().sendEvent(20482, 0, 0, null);
                    EventManager.ins().sendEvent(12328, 0, 0, null);
                } else {
                    ToastUtil.showToast(error_msg);
                }
                return false;
            }
        });
    }


    /**
     * 收藏
     */
    private void toggleCollect(final int type) {
        // The caller must ensure detail is non-null. type 0 adds the collect and any other value
        // removes it; on success the count, flag and both icons are updated. Example: collectNum 5
        // with type 0 becomes 6 with is_collect 1.
        API_User.ins().addCollect("VideoDetailActivity", String.valueOf(detail.getNews_id()), type, new StringResponseCallback() {
            @Override
            public boolean onStringResponse(String response, int error_code, String error_msg, int requestId, boolean isCached) {
                if (error_code == 200) {
                    if (type == 0) {
                        ToastUtil.showToast("收藏成功");
                        collectIcon.setImageResource(R.drawable.img_shoucang_yes);
                        detail.setCollectNum(detail.getCollectNum() + 1);
                        collectCountText.setText(String.valueOf(detail.getCollectNum()));
                        detail.setIs_collect(1);
                        if (null != imgCollect)
                            imgCollect.setImageResource(R.drawable.img_shoucang_yes);
                    } else {
                        ToastUtil.showToast("取消收藏成功");
                        collectIcon.setImageResource(R.drawable.ic_video_detail_collect);
                        detail.setCollectNum(detail.getCollectNum() - 1);
                        collectCountText.setText(String.valueOf(detail.getCollectNum()));
                        detail.setIs_collect(0);
                        if (null != imgCollect)
                            imgCollect.setImageResource(R.drawable.ic_video_detail_collect);
                    }
                } else {
                    ToastUtil.showToast(error_msg);
                }
                return false;
            }
        });
    }

    /**
     * Clicks go to onClick, which dispatches on the view id, so the supplied view needs the
     * img_collect id to reach the collect branch.
     */
    public void setImg_collect(ImageView img_collect) {
        this.imgCollect = img_collect;
        img_collect.setOnClickListener(this);
    }

    /**
     * Like the collect icon, this view is handled only if its id is iv_avatar2. renderDetail loads
     * the author avatar into it and sets its auth badge without a null check.
     */
    public void setIv_avatar2(RoundedAuthImageView iv_avatar2) {
        this.authorAvatar2 = iv_avatar2;
        iv_avatar2.setOnClickListener(this);
    }

    /**
     * Only stored here; renderDetail sets its text and attaches the click listener.
     */
    public void setTv_nick2(TextView tv_nick2) {
        this.nick2 = tv_nick2;

    }

    public void setTv_nick3(TextView tv_nick3) {
        this.nick3 = tv_nick3;

    }

    /**
     * Required before any follow or unfollow succeeds, since both callbacks write to this view
     * without a null check.
     */
    public void setFansCount(TextView tvTvFansCount) {
        this.fansCountView = tvTvFansCount;

    }

    public RoundedImageView getIv_avatar() {
        return avatar;
    }


    public LinearLayout getLlAction() {
        return actionLayout;
    }

    public void clearContent() {
        contentView.removeAllViews();
    }


    /**
     * A null detail is ignored and no state changes. Otherwise it stores the listener, content and
     * model, renders the header, and starts the local page that later triggers hideLoadingLayout.
     * The game part is shown when the game ids are non-empty. The news id must be numeric, or
     * Integer.parseInt throws NumberFormatException.
     */
    public void setData(String content, InforDetail detail, View.OnClickListener listener) {
        if (detail == null) {
            return;
        }
        this.externalClickListener = listener;
        this.newsContent = content;
        this.detail = detail;
        renderDetail(this.detail);
        webView.loadUrl("file:///android_asset/news_detail.html");
        if(!TextUtils.isEmpty(detail.getGameids())){
            gamePartLayout.setVisibility(View.VISIBLE);
        }else{
            gamePartLayout.setVisibility(View.GONE);
        }
        loadAdAndRelated(Integer.parseInt(detail.getNews_id()));
    }


    /**
     * Page script calls these methods on a WebView background thread, not the main thread. That is
     * why getContentWH hands its layout change to a Handler.
     */
    class JsBridge {

        /**
         * Tries an external ACTION_VIEW intent first. If that throws, for example because no app
         * handles the URI, it opens the URL in the in-app web activity.
         */
        @JavascriptInterface
        public void goBrowser(String url) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                getContext().startActivity(intent);
            } catch (Exception e) {
                GeneralWebActivity.start(getContext(), "", url);
            }
        }

        @JavascriptInterface
        public void clickImage(String url) {
            try {
                if (!TextUtils.isEmpty(url) && url.contains("?")) {
                    url = url.split("\\?")[0];
                }

                StringBuilder imageUrl = new StringBuilder();

                JSONObject jsonObject = new JSONObject(detail.getContent());
                JSONArray jsonArray = jsonObject.getJSONArray("items");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = (JSONObject) jsonArray.get(i);
                    int type = item.optInt("type");
                    if (type == 2) {
                        String pic = item.optString("content");
                        imageUrl.append(pic).append(",");
                    }
                }
                showImagePreview(imageUrl.toString(), url);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        /**
         * The no-argument Handler binds to the looper of the thread that builds JsBridge, which is
         * the main thread during onFinishInflate. The resize therefore runs on the UI thread.
         */
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
                    FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) layoutParams;
                    // The page reports CSS pixels, so the height is scaled by screen density.
                    // Example: h = 500 at density 3 gives 1500 px. The cast needs the web view's
                    // parent to be a FrameLayout, or it throws ClassCastException.
                    linearParams.height = (int) ((int) msg.obj * getResources().getDisplayMetrics().density);
                    webView.setLayoutParams(linearParams);
                }
            }
        };

        @JavascriptInterface
        public void getContentWH(int w, int h) {
            DLOG.i("width=" + w + ", height=" + h);
            if (webView != null) {
                Message msg = Message.obtain();
                msg.obj = h;
                msg.what = 1;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Re-renders without assigning this.detail directly. renderDetail calls updateFollowButton,
     * which does replace it, so the new model becomes current whenever rendering gets that far.
     */
    public void updateDetail(InforDetail detail) {
        if (detail == null)
            return;
        renderDetail(detail);

    }

    public void setlogdingView(View loadingView) {
        this.loadingView = loadingView;
    }

    /***
     * 根据发布时间降序排序
     * @param list
     * @return
     */
    private ArrayList<Information> sortByReleaseTime(ArrayList<Information> list) {
        int length = list.size();
        for(int i = 0;i < length;i++){
            for(int j = 0;j < length-i- 1; j++){
                if(Long.parseLong(list.get(j).getRelease_time())<Long.parseLong(list.get(j+1).getRelease_time())){
                    Information temp=(Information)list.get(j);
                    list.set(j, list.get(j+1));
                    list.set(j+1, temp);
                }
            }
        }
        return list;
    }

    public void setPraise(View praise) {
        // The view must be an ImageView or the cast throws.
        praiseView = (ImageView) praise;
        praise.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!NetUtils.isConnection(GameEnvironment.application)){
                    ToastUtil.showToast(GameEnvironment.application.getResources().getString(R.string.net_error));
                    return;
                }
                // Forwards the click as if praiserLayout had been tapped, so it takes the like
                // branch of onClick and the network check runs a second time there.
                GameInformationDetailHeadView.this.onClick(praiserLayout);
            }
        });
    }

    /**
     * Returns before touching any view when the nickname is empty. For a logged-out user, the like
     * state comes from the locally saved like record for this news id rather than from the server.
     */
    public void renderDetail(InforDetail detail) {
        if (detail == null)
            return;
        if (TextUtils.isEmpty(detail.getNickname()))
            return;
        if (!UserManager.ins().isLogin()) {
            detail.setIs_hitlike(SPUtils.checkLikeInfo(String.valueOf(detail.getNews_id())) ? 1 : 0);
        }

        // The mixed text and image layout stays hidden because the body is drawn by the web view.
        contentView.setVisibility(View.GONE);
        titleText.setText(detail.getTitle());
        nickText.setText(detail.getNickname());

        if(null != nick2){
            nick2.setText(detail.getNickname());
        }
        if(null != nick3){
            nick3.setText(detail.getNickname());
        }
        if(null != fansCountView){
            fansCountView.setText( StringUtil.formatCount(detail.getFans_count())+"粉丝");
        }

        // These listeners are attached on every render, so nick2 and nick3 must already be set.
        nick3.setOnClickListener(this);
        nick2.setOnClickListener(this);

        BitmapLoader.ins().loadSpecilImage(getContext(), detail.getHeaderimage_bz(), R.drawable.ic_def_avatar, avatar);
        BitmapLoader.ins().loadSpecilImage(getContext(), detail.getHeaderimage_bz(), R.drawable.ic_def_avatar, authorAvatar2.getIv_avatar());
        authorAvatar2.setAuthBadge(detail.getFirm_finish(),detail.getIdcard_finish());
        if (detail.getIs_hitlike() == 1) {
            praiseView.setImageResource(R.drawable.ic_video_detail_zan_yes);
        } else {
            praiseView.setImageResource(R.drawable.ic_video_detail_zan);
        }

        if (detail.getIs_collect() == 1) {
            collectIcon.setImageResource(R.drawable.img_shoucang_yes);
            if(null != imgCollect){
                imgCollect.setImageResource(R.drawable.img_shoucang_yes);
            }

        } else {
            collectIcon.setImageResource(R.drawable.ic_video_detail_collect);
            if(null != imgCollect){
                imgCollect.setImageResource(R.drawable.ic_video_detail_collect);
            }
        }
        updateFollowButton(detail);
        nickText.setText(detail.getNickname());
        // Each of the non-zero codes 1, 2 and 3 sets its own label text. Any other non-empty,
        // non-zero value shows the tag with whatever text it already had.
        if (detail.getIs_original() != null &&
                !detail.getIs_original().equals("") &&
                !detail.getIs_original().equals("0")) {
            originalTag.setVisibility(View.VISIBLE);
            if (detail.getIs_original().equals("1")) {
                originalTag.setText("原创");
            } else if (detail.getIs_original().equals("2")) {
                originalTag.setText("置顶");
            } else if (detail.getIs_original().equals("3")) {
                originalTag.setText("热门");
            }
        } else {
            originalTag.setVisibility(View.GONE);
        }
        postTimeText.setText(GameEnvironment.formatTimeAgo(String.valueOf(detail.getRelease_time()), GameEnvironment.application));
        if(timeText2 != null) {
            timeText2.setText(GameEnvironment.formatTimeAgo(String.valueOf(detail.getRelease_time()), GameEnvironment.application));
        }
        // Negative counts are clamped to 0 before formatting.
        praiseCountText.setText(StringUtil.formatNumber(getContext(), detail.getHit_count() < 0 ? 0 : detail.getHit_count()));
        noGoodCountText.setText(StringUtil.formatNumber(getContext(), detail.getNogoodNum() < 0 ? 0 : detail.getNogoodNum()));
        collectCountText.setText(StringUtil.formatNumber(getContext(), detail.getCollectNum() < 0 ? 0 : detail.getCollectNum()));
    }

    /**
     * Drops one trailing comma, splits the list, and opens the preview at the index of the URL
     * that exactly equals currentShowImage. If several match, the last one wins; if none match,
     * the index is 0. Example: "a,b,c," with "b" gives three images at index 1, and an empty list
     * yields a single empty URL.
     */
    public void showImagePreview(String imageUrl, String currentShowImage) {
        ArrayList<ImageInfo> listImageInfo = new ArrayList<>();
        int currentItem = 0;
        if (imageUrl.endsWith(",")) {
            imageUrl = imageUrl.substring(0, imageUrl.length() - 1);
        }
        String[] urls = imageUrl.split(",");
        for (int i = 0; i < urls.length; i++) {
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.bigImageUrl = urls[i];
            listImageInfo.add(imageInfo);
            if (TextUtils.equals(urls[i], currentShowImage)) {
                currentItem = i;
            }
        }
        Intent intent = new Intent(getContext(), PicPreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("IMAGE_INFO", listImageInfo);
        bundle.putInt("CURRENT_ITEM", currentItem);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }

    public void destroyWebView() {
        // After this, nothing may call into webView, including setData and the JS bridge
        // callbacks.
        webView.destroy();
    }

    public void setBtn_follow2(Button btn_follow2) {
    }
}
