/*
 * Binds one feed item (an Information object) into a reused list row whose inflated views depend
 * on an integer view type. The constructor looks up the views each type's layout has. bind or
 * bindData then fills them and wires the taps: image, video and picture-grid cards, an inline
 * video player, and an ad banner. Like and follow taps call API_User and update both the item and
 * the row when the server answers with code 200. The information field is shared: bindData sets
 * it, and the comment-count event listener and the like button read it later to check which item
 * the row is showing now.
 */
package com.aldano.game.future.information.feedad;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.GameVideoApplication;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.future.follow.view.RecommendView;
import com.aldano.game.future.login.LoginActivity;
import com.aldano.game.future.rest.activity.GameInformationDetailActivity;
import com.aldano.game.future.rest.activity.GeneralWebActivity;
import com.aldano.game.future.rest.activity.PersonActionDetailActivity;
import com.aldano.game.future.rest.adapter.ThreeImageAdapter;
import com.aldano.game.future.usercenter.view.RoundedAuthImageView;
import com.aldano.game.future.video.activity.SwitchDetailActivity;
import com.aldano.game.future.video.helper.VideoPlayerHelper;
import com.aldano.game.future.video.entry.VideoModel;
import com.aldano.game.future.video.player.SampleCoverVideo;
import com.aldano.game.server.api.API_User;
import com.aldano.game.server.entry.Information;
import com.aldano.game.server.net.ServerAddressManager;
import com.aldano.game.utils.BitmapLoader;
import com.aldano.game.utils.ToastUtil;
import com.aldano.game.utils.logic.UserManager;
import com.aldano.game.utils.umeng.CustomShareBoard;
import com.aldano.game.utils.views.RatioImageView;
import com.aldano.library.log.DLOG;
import com.aldano.library.net.JsonResponseCallback;
import com.aldano.library.runtime.event.EventListener;
import com.aldano.library.runtime.event.EventManager;
import com.aldano.library.util.NetUtils;
import com.aldano.library.util.PhoneUtil;
import com.aldano.library.util.StringUtil;
import com.aldano.library.util.TimeUtil;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;
import com.aldano.library.widget.recycle.WrapRecyclerView;
import com.aldano.library.widget.roundimg.RoundedImageView;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One instance is rebound to many items as the list scrolls. Most view fields stay null when the
 * inflated layout lacks that id, which is why most binding steps check a view for null before
 * touching it.
 */
public class NewsViewHolder extends BaseRecyclerAdapter.BaseRecyclerViewHolder {
    /**
     * Passed to the player through setVideoTag in bindVideoPlayer; the field is public and not
     * final.
     */
    public static String TAG = "NewsViewHolder";
    /**
     * Written only by bind and read only by the recommend step at the end of bindData. Calling
     * bindData directly reuses the mode from the last bind call, or 0 if bind was never called.
     */
    private int recommendMode;

    private final int viewType;

    /**
     * The item currently shown. bindData replaces it first, so replyCountListener and the like
     * button's click handler always see the latest item. The like callbacks compare against it to
     * notice that the row was rebound while a request was pending.
     */
    private Information information;
    private Context context;
    public View view;
    public TextView topText;
    private TextView leftText;
    public TextView timeText;
    public TextView topTagText;
    public TextView releaseTimeText;
    private RatioImageView imageOne, imageTwo, imageThree;
    public RoundedImageView picView;
    private final LinearLayout recommendLayout;
    private RoundedAuthImageView avatarView;
    public TextView likeText;
    public TextView shareText;
    public TextView commentText;
    TextView followText;
    private TextView likeCountText;
    private TextView commentCountText;
    private View followProgress;
    /**
     * Found only for view type 4, so bindVideoPlayer must run only for rows built with that type.
     */
    private SampleCoverVideo videoView;
    private View videoRoot;
    public LinearLayout rootLayout;
    private WrapRecyclerView picRecycler;
    public ImageView deleteView;
    public View closeView;
    private TextView adText, praiseText;
    private final TextView durationText;
    /**
     * When false, bindData skips the recommend step for every mode, leaving recommendLayout as it
     * already is.
     */
    boolean showRecommend;


    /**
     * Reacts only to event 12337, and only when arg1 equals the numeric news id of the bound item.
     * The string form of obj is parsed as a long and shown plus one with the comment suffix. For
     * example, obj 9 and arg1 matching the id give formatCountPay(10) followed by the suffix in
     * timeText.
     */
    EventListener  replyCountListener = new EventListener() {
        @Override
        public void handleMessage(int what, int arg1, int arg2, Object obj) {
            if(what == 12337){
                // Before the first bind, or for an item without an id, the event is ignored.
                if(information == null || information.getNews_id() == null){
                    return;
                }
                // Integer.parseInt runs outside the try below, so the stored news id must be a
                // decimal int string for this comparison to run.
                if(arg1 != Integer.parseInt(information.getNews_id())){
                    return;
                }
                try{
                    // Any exception from parsing or setting the text is caught, and the text then
                    // stays as it was.
                    long newCount = Long.parseLong(String.valueOf(obj));
                    //评论数+1
                    timeText.setText(StringUtil.formatCountPay(newCount+1) + "评论");
                }catch(Exception e){

                }

            }
        }
    };

    /**
     * Every new holder registers replyCountListener with EventManager under event 12337, again
     * each time its row is attached to the window, and removes it when the row leaves. Type 4
     * also looks up the player and its root, type 101 the extra counters, and type 102 its picture
     * through initPicView.
     */
    public NewsViewHolder(View view, int viewtype, Context context,boolean showRecommend) {
        super(view);
        // Registering here as well as on attach makes the listener receive events even before the
        // row first reaches the window.
        EventManager.ins().registListener(12337, replyCountListener);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                EventManager.ins().registListener(12337, replyCountListener);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // After detach the row no longer tracks comment counts; the next attach registers
                // the listener again.
                EventManager.ins().removeListener(12337, replyCountListener);
            }
        });
        this.showRecommend = showRecommend;
        // The sequence of operations is very important
        this.context = context;
        this.view = view;
        this.viewType = viewtype;
        // initPicView reads this.view, so it has to run after the assignment above; any earlier,
        // it would find view still null.
        initPicView(viewtype);
        this.topText = (TextView) view.findViewById(R.id.txt_top);
        this.leftText = (TextView) view.findViewById(R.id.txt_left);
        this.timeText = (TextView) view.findViewById(R.id.txt_time);
        this.topTagText = (TextView) view.findViewById(R.id.txt_zhiding);
        this.releaseTimeText = (TextView) view.findViewById(R.id.txt_comment2);
        this.picRecycler = (WrapRecyclerView) view.findViewById(R.id.recyler);
        this.rootLayout = (LinearLayout) view.findViewById(R.id.ll_root);
        this.imageOne = (RatioImageView) view.findViewById(R.id.iv_one);
        this.imageTwo = (RatioImageView) view.findViewById(R.id.iv_two);
        this.imageThree = (RatioImageView) view.findViewById(R.id.iv_three);
        closeView = view.findViewById(R.id.txt_x);
        deleteView = (ImageView) view.findViewById(R.id.iv_delect);
        this.picView = view.findViewById(R.id.iv_pic);
        this.recommendLayout = view.findViewById(R.id.recommendview);
        this.avatarView = view.findViewById(R.id.ri_avatar);
        this.likeText = view.findViewById(R.id.tv_video_detail_list_item_zan);
        this.shareText = view.findViewById(R.id.tv_video_detail_list_item_share);
        this.commentText = view.findViewById(R.id.tv_video_detail_list_item_comment);
        this.followText = view.findViewById(R.id.guanzhu);
        this.durationText = view.findViewById(R.id.tv_time);
        this.followProgress = view.findViewById(R.id.guanzhu_progress);
        if (viewtype == 2 || viewtype == 1) {
            this.picView = view.findViewById(R.id.iv_pic);
        }
        if (viewtype == 6 || viewtype == 7) {
            this.picView = view.findViewById(R.id.iv_pic);
        }
        // Type 4 takes both the player and ll_root. bindVideoPlayer uses ll_root as the tap target
        // that opens the detail screen.
        if (viewtype == 4) {
            this.videoView = view.findViewById(R.id.video_view);
            videoRoot = view.findViewById(R.id.ll_root);
        } else if (viewtype==101) {
            this.picView = view.findViewById(R.id.iv_pic);
            picView.setCornerRadius(5);//圆角
            this.likeCountText = view.findViewById(R.id.txt_like);
            this.commentCountText = view.findViewById(R.id.txt_comment);
            this.adText = view.findViewById(R.id.txt_ad);
            this.praiseText = view.findViewById(R.id.img_praise);
        }
    }



    /**
     * Acts only for type 102 and leaves picView untouched for every other type.
     */
    private void initPicView(int viewtype) {
        if (viewtype==102) {
            this.picView = view.findViewById(R.id.iv_pic);
        }
    }

    /**
     * The mode is stored before bindData because its final recommend step reads the field, not a
     * parameter.
     */
    public void bind(int viewtype, int position, Information information, int recommendMode) {
        this.recommendMode = recommendMode;
        bindData(viewtype, position, information);
    }

    /**
     * Dispatch by type: 1, 2, 5 and 101 go to bindImageInfo, 3 to bindPicGrid, 4 to
     * bindVideoPlayer, and 6 and 7 to bindVideoInfo. Type 102 fills an ad and returns. Any other
     * value skips the type-specific part. Every case except 102 then runs the shared tag, title,
     * nickname, time, comment-count and recommend steps below.
     */
    public void bindData(int viewtype, int position, final Information info) {
        // Assigned before anything else so the like button, built inside the type-specific
        // binders, reads the new item through this field.
        this.information = info;
        switch (viewtype) {
            case 1:
                bindImageInfo(position, info);
                break;
            case 2:
                bindImageInfo(position, info);
                break;
            case 3:
                bindPicGrid(position, info);
                break;
            case 4:
                bindVideoPlayer(position, info);
                break;
            case 5:
                bindImageInfo(position, info);
                break;
            case 6:
                bindVideoInfo(position, info);
                break;
            case 7:
                bindVideoInfo(position, info);
                break;
            default:
                switch (viewtype) {
                    case 101:
                        bindImageInfo(position, info);
                        // The whole row opens the detail screen. The listener is set again on each
                        // bind, so a reused row opens the item it shows now.
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GameInformationDetailActivity.start(context, info.getNews_id());
                            }
                        });
                        break;
                    case 102:
                        // The ad picture comes from getADPci, with the default game drawable as
                        // its placeholder. A tap opens GeneralWebActivity with a one-space title
                        // and the ad link.
                        BitmapLoader.ins().loadImage(context, info.getADPci(), R.drawable.ic_def_game, picView);
                        picView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GeneralWebActivity.start(context," ",info.getADLink());
                            }
                        });
                        // Returning here skips every shared step below, so an ad row never gets a
                        // tag, title, counts or a recommend view.
                        return;
                }
                break;
        }
        if(topTagText != null){
            // A null is_original hides the tag. "0" hides the tag, and "1", "2" and "3" show a
            // label. Any other value shows the tag with whatever text it already had.
            if(info.getIs_original()== null){
                topTagText.setVisibility(View.GONE);
            }else{
                if(info.getIs_original().equals("0")){
                    topTagText.setVisibility(View.GONE);
                }else{
                    topTagText.setVisibility(View.VISIBLE);
                    if(info.getIs_original().equals("1")){
                        topTagText.setText("原创");
                    }else if(info.getIs_original().equals("2")){
                        topTagText.setText("置顶");
                    }else if(info.getIs_original().equals("3")){
                        topTagText.setText("热门");
                    }
                }
            }

        }
        if(topText != null){
            // A null title clears the text. A null nickname or release time leaves the text from
            // the previous item bound to this holder.
            if(info.getTitle() == null){
                topText.setText("");
            }else{
                topText.setText(""+info.getTitle());
            }
        }
        if(info.getNickname() == null){

        }else{
            if(leftText != null){
                leftText.setText(""+info.getNickname());
            }
        }

        if(info.getRelease_time() == null){

        }else{
            if(releaseTimeText != null){
                // GameEnvironment.formatTimeAgo turns the raw release time into the shown text
                // using the context.
                String text = GameEnvironment.formatTimeAgo(info.getRelease_time(),context);
                releaseTimeText.setText(""+text);
            }
        }
        if(info.getComment_count() == null){

        }else{
            if(timeText != null){
                // Type 2 shows the bare formatted count; other types add the comment suffix. The
                // count must parse as a long: "12" becomes formatCountPay(12), with the suffix
                // added when the type is not 2.
                if(viewtype == 2){
                    timeText.setText(""+StringUtil.formatCountPay(Long.parseLong(info.getComment_count())));
                }else{
                    timeText.setText(StringUtil.formatCountPay(Long.parseLong(info.getComment_count()))+"评论");
                }
            }
        }

        // Modes 1 and 2 add one RecommendView at every position, and the child-count check keeps
        // it to one across rebinds. Any other non-zero mode keeps it only at position 1. For
        // example, mode 3 at position 1 adds a view, while mode 3 at position 2 clears the layout.
        // Mode 0, or showRecommend false, leaves the layout as it was, including a view added by
        // an earlier bind.
        if (!showRecommend || recommendMode == 0) {
        } else if (recommendMode == 1) {
            if (recommendLayout.getChildCount() == 0) {
                RecommendView view = new RecommendView(context);
                recommendLayout.addView(view);
            }
        }else if(recommendMode == 2){
            if (recommendLayout.getChildCount() == 0) {
                RecommendView view = new RecommendView(context);
                recommendLayout.addView(view);
            }
        } else {
            if (position == 1) {
                if (recommendLayout.getChildCount() == 0) {
                    RecommendView view = new RecommendView(context);
                    recommendLayout.addView(view);
                }
            } else {
                recommendLayout.removeAllViews();
                recommendLayout.removeAllViewsInLayout();
            }
        }
    }

    /**
     * 视频
     * @param position
     * @param info
     */
    private void bindVideoInfo(int position, final Information info) {
        // A null duration keeps the previous text and an empty one clears it. Otherwise the string
        // is parsed as a long and formatted by TimeUtil.secondToTime.
        if(durationText != null){
            if(info.getDuration() == null){

            }else{
                durationText.setText(TextUtils.isEmpty(info.getDuration())?"":""+TimeUtil.secondToTime(Long.parseLong(info.getDuration())));
            }
        }
        // getNews_type must be non-null here. "1" takes the cover from getVideo_pic and "2" takes
        // the first entry of getPic. Any other value sets no picture, so the image from the
        // previous bind remains.
        if (info.getNews_type().equals("1")) {
            if (info.getVideo_pic() != null) {
                if (picView == null) {
                    this.picView = view.findViewById(R.id.iv_pic);
                }
                BitmapLoader.ins().loadImage(context, info.getVideo_pic().replace("https","http"), R.drawable.ic_def_game, picView);
            }else{
                // This branch relies on picView already being set; the constructor finds it for
                // types 6 and 7.
                picView.setImageResource(R.drawable.ic_def_game);
            }
        } else if (info.getNews_type().equals("2")) {
            if (info.getPic() != null && info.getPic().size() > 0) {
                if (picView == null) {
                    this.picView = view.findViewById(R.id.iv_pic);
                }
                BitmapLoader.ins().loadImage(context, info.getPic().get(0).replace("https","http"), R.drawable.ic_def_game, picView);
            }else{
                picView.setImageResource(R.drawable.ic_def_game);
            }
        }
        if (avatarView != null) {
            // The avatar loads getHeaderimage_bz with the default avatar as placeholder. The badge
            // is built from getFirm_finish and getIdcard_finish, and a tap opens the person screen
            // with the nickname and uid.
            BitmapLoader.ins().loadImage(context, info.getHeaderimage_bz(), R.drawable.ic_def_avatar, avatarView.getIv_avatar());
            avatarView.setSmallAuthBadge(info.getFirm_finish(), info.getIdcard_finish());
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PersonActionDetailActivity.start(context, info.getNickname(), info.getUid());
                }
            });
        }
        DLOG.e("打印当前的点赞数" +info.getHit_count() + "-----"+info.getChannel_name());
        if(commentText!=null){
            // A count of "0" shows a single space instead of the digit. Any other value, null
            // included, is shown through string concatenation.
            if("0".equals(info.getComment_count())){
                commentText.setText(" ");
            }else{
                commentText.setText(""+info.getComment_count());
            }
        }
        // bindLikeButton reads the information field rather than info; they are the same object
        // because bindData assigned the field first.
        bindLikeButton();

        if (shareText != null) {
            if ("0".equals(info.getShare_count())) {
                shareText.setText(" ");
            } else {
                shareText.setText(""+info.getShare_count());
            }
            shareText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cast requires the context to be a BaseActivity; the share board is built
                    // for that activity with the news id and uid.
                    com.aldano.game.utils.umeng.CustomShareBoard shareBoard1 = new com.aldano.game.utils.umeng.CustomShareBoard((BaseActivity) context, com.aldano.game.utils.umeng.CustomShareBoard.ShareFrom.DETAIL, info.getNews_id() ,info.getUid());
                    context.getString(com.cheng.channel.R.string.app_name);
                    // An empty or null title falls back to the share_desc string. The description
                    // is that title, "@", and the share_prefix_sina string.
                    String title = TextUtils.isEmpty(info.getTitle())? context.getString(R.string.share_desc):info.getTitle() ;
                    String des = title + "@"+context.getString(R.string.share_prefix_sina);
                    String picPath = "";
                    // When the picture list is null or empty the exception is caught and picPath
                    // stays an empty string, which is then passed as both image paths.
                    try{
                        picPath = info.getPic().get(0);
                    }catch (Exception e){

                    }
                    shareBoard1.setBottomVisiable(true);
                    //分享
                    shareBoard1.setShareInfo(title,info.getNickname() +" - "+ context.getString(com.cheng.channel.R.string.app_name),des, picPath, picPath , ServerAddressManager.getVideoShareUrl(Integer.parseInt(info.getNews_id())));
                    //举报
                    shareBoard1.setReportInfo(1,String.valueOf(info.getNews_id()));
                    shareBoard1.setOnViewClickListener(new com.aldano.game.utils.umeng.CustomShareBoard.OnViewClickListener() {
                        @Override
                        public void onViewClick(int clickType) { }
                    });
                    shareBoard1.showPopup();
                }
            });
        }
        // Only "0" shows the not-followed label in #F64446. Every other value, null included,
        // shows the followed label in #999999.
        if(followText!=null){
            if("0".equals(info.getIs_follow())){
                followText.setTextColor(Color.parseColor("#F64446"));
                followText.setText("关注");
            }else{
                followText.setTextColor(Color.parseColor("#999999"));
                followText.setText("已关注");
            }
            followText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no network a bottom toast appears. When logged out the login screen
                    // opens. In both cases the method returns before any progress is shown or a
                    // request is sent.
                    if(!NetUtils.isConnection(context)){
                        ToastUtil.showBottomToast(context.getString(R.string.net_error));
                        return;
                    }
                    if(!UserManager.ins().isLogin()){
                        LoginActivity.start(context);
                        return;
                    }
                    followText.setVisibility(View.VISIBLE);
                    // The progress view stays visible until a response arrives; the callback sets
                    // it INVISIBLE, so it keeps its place in the layout.
                    followProgress.setVisibility(View.VISIBLE);
                    // Only "0" follows. Any other value, shown as 已关注, unfollows.
                    if(!"0".equals(info.getIs_follow())){
                        API_User.ins().canaelAttentionList("http", info.getUid(),
                                new JsonResponseCallback() {
                                    @Override
                                    public boolean onJsonResponse(JSONObject response, int code, String msg, int extra, boolean cache) {
                                        followText.setVisibility(View.VISIBLE);
                                        followProgress.setVisibility(View.INVISIBLE);
                                        if (code == 200) {//取消关注成功
                                            GameVideoApplication.reduceFollowCount(info.getUid());
                                            // The item is changed in place, so a later bind of the
                                            // same object shows the new state. The colour and
                                            // label are then recomputed from the field, which is
                                            // now "0".
                                            info.setIs_follow("0");
                                            followText.setTextColor(Color.parseColor("1".equals(info.getIs_follow())?"#999999":"#F64446"));
                                            followText.setText("1".equals(info.getIs_follow())?"已关注":"关注");;
                                            ToastUtil.showToast("取消关注成功");
                                            // Event 36887 is sent with zero arguments after a
                                            // successful unfollow, as it is after a successful
                                            // follow below.
                                            EventManager.ins().sendEvent(36887, 0, 0, null);
                                        } else {//取消关注失败
                                            ToastUtil.showToast(msg);
                                        }
                                        return false;
                                    }
                                });
                    }else  if("0".equals(info.getIs_follow())){
                        API_User.ins().addsAttentionList("http", info.getUid(),
                                new JsonResponseCallback() {
                                    @Override
                                    public boolean onJsonResponse(JSONObject response, int code, String msg, int extra, boolean cache) {
                                        followText.setVisibility(View.VISIBLE);
                                        followProgress.setVisibility(View.INVISIBLE);
                                        if (code == 200) {//关注成功
                                            GameVideoApplication.addFollowCount(info.getUid());
                                            EventManager.ins().sendEvent(36887, 0, 0, null);
                                            info.setIs_follow("1");
                                            followText.setTextColor(Color.parseColor("1".equals(info.getIs_follow())?"#999999":"#F64446"));
                                            followText.setText("1".equals(info.getIs_follow())?"已关注":"关注");;
                                            ToastUtil.showToast("关注成功");
                                        } else {//关注失败
                                            // On failure the server message is shown and neither
                                            // the item nor the label changes.
                                            ToastUtil.showToast(msg);
                                        }
                                        return false;
                                    }
                                });
                    }

                }
            });
        }
    }

    /**
     * 初始化点赞按钮
     */
    private void bindLikeButton() {
        // The count shows a space for "0". The icon is the red one only when getIs_hitlike is "1";
        // any other value shows the plain icon.
        if (likeText != null) {
            if ("0".equals(information.getHit_count())) {
                likeText.setText(" ");
            } else {
                likeText.setText("" + information.getHit_count());
            }

            if ("1".equals(information.getIs_hitlike())) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.follow_zan_red);
                /// 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                likeText.setCompoundDrawables(drawable, null, null, null);
            }else{
                Drawable drawable = context.getResources().getDrawable(R.drawable.follow_dianzan2);
                /// 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                likeText.setCompoundDrawables(drawable, null, null, null);
            }
            // The handler reads information when tapped, not when bound, so a rebound row acts on
            // whichever item it shows at that moment.
            likeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!NetUtils.isConnection(context)){
                        ToastUtil.showBottomToast(context.getString(R.string.net_error));
                        return;
                    }
                    if(!UserManager.ins().isLogin()){
                        LoginActivity.start(context);
                        return;
                    }
                    // The tapped item is captured here, so the callbacks update the item that was
                    // tapped even if the row is rebound before the server answers.
                    final Information item = information;
                    // Only "1" sends a cancel. Any other value, including null, sends a like.
                    if(!"1".equals(item.getIs_hitlike())){
                        API_User.ins().addGood("http", item.getNews_id(), new JsonResponseCallback() {
                            @Override
                            public boolean onJsonResponse(JSONObject response, int code, String msg, int extra, boolean cache) {
                                if(code == 200){
                                    // The count is kept as a string: "5" becomes "6", and an empty
                                    // or null count becomes "1".
                                    item.setIs_hitlike("1");
                                    if(TextUtils.isEmpty(item.getHit_count())){
                                        item.setHit_count("1");
                                    }else{
                                        int number = Integer.valueOf(item.getHit_count());
                                        item.setHit_count((number + 1)+"");
                                    }
                                    // The holder may show another item by now; then only the
                                    // tapped item is updated.
                                    if(item != information){
                                        ToastUtil.showToast("点赞成功");
                                        return false;
                                    }
                                    // Here information is the same object as item, so the label
                                    // and icon are redrawn from the updated item, and the icon is
                                    // always the red one.
                                    likeText.setText(""+information.getHit_count());

                                    if ("1".equals(information.getIs_hitlike())) {
                                        Drawable drawable = context.getResources().getDrawable(R.drawable.follow_zan_red);
                                        /// 这一步必须要做,否则不会显示.
                                        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                                                drawable.getMinimumHeight());
                                        likeText.setCompoundDrawables(drawable, null, null, null);
                                    }else{
                                        Drawable drawable = context.getResources().getDrawable(R.drawable.follow_dianzan2);
                                        /// 这一步必须要做,否则不会显示.
                                        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                                                drawable.getMinimumHeight());
                                        likeText.setCompoundDrawables(drawable, null, null, null);
                                    }
                                    ToastUtil.showToast("点赞成功");
                                }else{
                                    ToastUtil.showToast(msg);
                                }
                                return false;
                            }
                        });
                    }else{
                        API_User.ins().likecancel("http", item.getNews_id(), new JsonResponseCallback() {
                            @Override
                            public boolean onJsonResponse(JSONObject response, int code, String msg, int extra, boolean cache) {
                                if(code == 200){
                                    // The reverse of a like: "1" becomes "0", and an empty or null
                                    // count becomes an empty string.
                                    item.setIs_hitlike("0");
                                    if(TextUtils.isEmpty(item.getHit_count())){
                                        item.setHit_count("");
                                    }else{
                                        int number = Integer.valueOf(item.getHit_count());
                                        item.setHit_count((number - 1)+"");
                                    }
                                    if(item != information){
                                        ToastUtil.showToast("取消成功");
                                        return false;
                                    }
                                    // As in the like callback, the redraw reads the updated item,
                                    // so after a cancel the plain icon is drawn.
                                    likeText.setText(""+information.getHit_count());
                                    if ("1".equals(information.getIs_hitlike())) {
                                        Drawable drawable = context.getResources().getDrawable(R.drawable.follow_zan_red);
                                        /// 这一步必须要做,否则不会显示.
                                        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                                                drawable.getMinimumHeight());
                                        likeText.setCompoundDrawables(drawable, null, null, null);
                                    }else{
                                        Drawable drawable = context.getResources().getDrawable(R.drawable.follow_dianzan2);
                                        /// 这一步必须要做,否则不会显示.
                                        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                                                drawable.getMinimumHeight());
                                        likeText.setCompoundDrawables(drawable, null, null, null);
                                    }
                                    ToastUtil.showToast("取消成功");
                                }else{
                                    ToastUtil.showToast(msg);
                                }
                                return false;
                            }
                        });
                    }

                }
            });
        }
    }

    /**
     * 图集
     * @param position
     * @param info
     */
    private void bindImageInfo(int position, final Information info) {
        // Logs the first picture address, after the same https-to-http swap used when loading,
        // together with getHeaderimage.
        DLOG.e("打印当前图片链接--" + (info.getPic() != null && info.getPic().size() > 0 ? info.getPic().get(0).replace("https","http") : "")+"-------"+info.getHeaderimage());
        // The first picture from getPic is loaded. With no pictures the default drawable is set
        // directly, which needs picView to exist in this layout.
        if(info.getPic() != null && info.getPic().size()>0){
            if (picView == null) {
                this.picView = view.findViewById(R.id.iv_pic);
            }
            BitmapLoader.ins().loadImage(context, info.getPic().get(0).replace("https","http"), R.drawable.ic_def_game, picView);
        }else{
            picView.setImageResource(R.drawable.ic_def_game);
        }
        if (avatarView != null) {
            BitmapLoader.ins().loadImage(context, info.getHeaderimage_bz(), R.drawable.ic_def_avatar, avatarView.getIv_avatar());
            avatarView.setSmallAuthBadge(info.getFirm_finish(), info.getIdcard_finish());
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PersonActionDetailActivity.start(context, info.getNickname(), info.getUid());
                }
            });
        }
        // Same duration rules as in bindVideoInfo: null keeps the old text, an empty string clears
        // it, and anything else is parsed as a long.
        if(durationText!=null){
            if(info.getDuration() == null){

            }else{
                durationText.setText(TextUtils.isEmpty(info.getDuration())?"":""+TimeUtil.secondToTime(Long.parseLong(info.getDuration())));
            }

        }
        DLOG.e("打印当前的点赞数" +info.getHit_count() + "-----"+info.getChannel_name());
        if(commentText!=null){
            if("0".equals(info.getComment_count())){
                commentText.setText(" ");
            }else{
                commentText.setText(""+info.getComment_count());
            }
        }
        // Called after the comment count, and again reads the information field that bindData set
        // before this method ran.
        bindLikeButton();

        if (shareText != null) {
            if ("0".equals(info.getShare_count())) {
                shareText.setText(" ");
            } else {
                shareText.setText(""+info.getShare_count());
            }
            // Builds the same share popup as bindVideoInfo, using the same title fallback, empty
            // image path when there are no pictures, and numeric-id share address.
            shareText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomShareBoard shareBoard1 = new CustomShareBoard((BaseActivity) context, CustomShareBoard.ShareFrom.DETAIL, info.getNews_id() ,info.getUid());
                    context.getString(com.cheng.channel.R.string.app_name);
                    String title = TextUtils.isEmpty(info.getTitle())? context.getString(R.string.share_desc):info.getTitle() ;
                    String des = title + "@"+context.getString(R.string.share_prefix_sina);
                    String picPath = "";
                    try{
                        picPath = info.getPic().get(0);
                    }catch (Exception e){

                    }
                    shareBoard1.setBottomVisiable(true);
                    //分享
                    shareBoard1.setShareInfo(title,info.getNickname() +" - "+ context.getString(com.cheng.channel.R.string.app_name),des, picPath, picPath , ServerAddressManager.getVideoShareUrl(Integer.parseInt(info.getNews_id())));
                    //举报
                    shareBoard1.setReportInfo(1,String.valueOf(info.getNews_id()));
                    shareBoard1.setOnViewClickListener(new CustomShareBoard.OnViewClickListener() {
                        @Override
                        public void onViewClick(int clickType) { }
                    });
                    shareBoard1.showPopup();
                }
            });
        }
        if(followText!=null){
            if("0".equals(info.getIs_follow())){
                followText.setTextColor(Color.parseColor("#F64446"));
                followText.setText("关注");
            }else{
                followText.setTextColor(Color.parseColor("#999999"));
                followText.setText("已关注");
            }
            // Same follow toggle as bindVideoInfo. Only "0" sends a follow request and every other
            // value sends an unfollow; each success updates the item, the label and the
            // application's follow count.
            followText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!NetUtils.isConnection(context)){
                        ToastUtil.showBottomToast(context.getString(R.string.net_error));
                        return;
                    }
                    if(!UserManager.ins().isLogin()){
                        LoginActivity.start(context);
                        return;
                    }
                    followText.setVisibility(View.VISIBLE);
                    followProgress.setVisibility(View.VISIBLE);
                    if(!"0".equals(info.getIs_follow())){
                        API_User.ins().canaelAttentionList("http", info.getUid(),
                                new JsonResponseCallback() {
                                    @Override
                                    public boolean onJsonResponse(JSONObject response, int code, String msg, int extra, boolean cache) {
                                        followText.setVisibility(View.VISIBLE);
                                        followProgress.setVisibility(View.INVISIBLE);
                                        if (code == 200) {//取消关注成功
                                            GameVideoApplication.reduceFollowCount(info.getUid());
                                            info.setIs_follow("0");
                                            followText.setTextColor(Color.parseColor("1".equals(info.getIs_follow())?"#999999":"#F64446"));
                                            followText.setText("1".equals(info.getIs_follow())?"已关注":"关注");;
                                            ToastUtil.showToast("取消关注成功");
                                            EventManager.ins().sendEvent(36887, 0, 0, null);
                                        } else {//取消关注失败
                                            ToastUtil.showToast(msg);
                                        }
                                        return false;
                                    }
                                });
                    }else if("0".equals(info.getIs_follow())){
                        API_User.ins().addsAttentionList("http", info.getUid(),
                                new JsonResponseCallback() {
                                    @Override
                                    public boolean onJsonResponse(JSONObject response, int code, String msg, int extra, boolean cache) {
                                        followText.setVisibility(View.VISIBLE);
                                        followProgress.setVisibility(View.INVISIBLE);
                                        if (code == 200) {//关注成功
                                            GameVideoApplication.addFollowCount(info.getUid());
                                            EventManager.ins().sendEvent(36887, 0, 0, null);
                                            info.setIs_follow("1");
                                            followText.setTextColor(Color.parseColor("1".equals(info.getIs_follow())?"#999999":"#F64446"));
                                            followText.setText("1".equals(info.getIs_follow())?"已关注":"关注");;
                                            ToastUtil.showToast("关注成功");
                                        } else {//关注失败
                                            ToastUtil.showToast(msg);
                                        }
                                        return false;
                                    }
                                });
                    }

                }
            });
        }
    }


    private void bindPicGrid(int position, Information info) {
        // A null item or an empty or missing picture list clears the adapter, so a reused row does
        // not keep the pictures of its previous item. picRecycler must exist, as it does for type
        // 3.
        if (info == null || info.getPic()==null|| info.getPic().size()==0) {
            picRecycler.setAdapter(null);
            return;
        }

        GridLayoutManager layoutManager = null;
        // One picture fills a single column, while two or more use three columns. For example,
        // four pictures lay out as a row of three and then a row of one.
        if (info.getPic().size()==1) {
            layoutManager = new GridLayoutManager(context, 1);
        }else{
            layoutManager = new GridLayoutManager(context, 3);
        }
        picRecycler.setLayoutManager(layoutManager);
        // A fresh adapter is made on every bind, wrapping this item's picture list.
        ThreeImageAdapter adapter = new ThreeImageAdapter(context, info.getPic());
        picRecycler.setAdapter(adapter);
    }

    private void bindVideoPlayer(int position, final Information info) {
        DLOG.d("打印初始化" + position);
        // The player is sized to the screen width minus 20 dp, at a 16:9 ratio in integer pixels.
        // For example, 1080 px wide at a density of 3 gives 1080 − 60 = 1020 wide and 1020 × 9 /
        // 16 = 573 high.
        videoView.getLayoutParams().width = (context.getResources().getDisplayMetrics().widthPixels - PhoneUtil.dip2px(context, 20));
        videoView.getLayoutParams().height = (context.getResources().getDisplayMetrics().widthPixels - PhoneUtil.dip2px(context, 20)) * 9 / 16;

        videoView.setDuration(info.getDuration());
        // The VideoModel carries the id, title, har_pic, nickname and pictures that are passed on
        // with the player through setVideoModel.
        VideoModel videoModel = new VideoModel();
        videoModel.setNews_id(info.getNews_id());
        videoModel.setTitle(info.getTitle());
        videoModel.setHar_pic(info.getHar_pic());
        videoModel.setNickname(info.getNickname());
        videoModel.setPic(info.getPic());
        videoView.setTag("InfoRecommentFragment");
        videoView.setVideoModel(videoModel);
        videoView.setVideoType("");
        videoView.setVideoTitle(info.getTitle());
        videoView.setVideoUrl(info.getPlay_url());
        // The first picture becomes the cover; with no pictures the cover is not set in this call.
        if (info.getPic() != null && info.getPic().size() > 0) {
            videoView.setVideoCover(info.getPic().get(0));
        }
        videoView.setVideoBuild(videoView);
        // The adapter position is handed to the player through setPlayPosition.
        videoView.setPlayPosition(position);
        videoView.setVideoTag(TAG);
        videoView.setOnStartViewClickListener(new SampleCoverVideo.StartViewClickListener() {
            @Override
            public void onStartClick() {
                Map<String, String> map = new HashMap<>();
                map.put("view_click", "view_video_play");
                map.put("video_id", info.getNews_id());
                map.put("video_channel_from", context.getClass().getSimpleName());
                if (UserManager.ins().isLogin()) {
                    map.put("video_player_id", UserManager.ins().getUid());
                }
            }
        });
        // setupPlayer receives the play address, the true flag, the title and the quality. The
        // back button, title and duration views are hidden only after that call.
        VideoPlayerHelper.setupPlayer(videoView, info.getPlay_url(), true, info.getTitle(), info.getQuality());
        videoView.getBackButton().setVisibility(View.GONE);
        videoView.getTitleTextView().setVisibility(View.GONE);
        videoView.getDurationView().setVisibility(View.GONE);
        //直接横屏
        videoView.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFullscreen(videoView);
            }
        });
        if (videoRoot != null) {
            videoRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Before the detail screen opens, GameEnvironment.needUpdate is set, the
                    // player is cached, and the player is made the manager's last listener.
                    GameEnvironment.needUpdate = true;
                    VideoPlayerHelper.cacheVideo(videoView);
                    videoView.getGSYVideoManager().setLastListener(videoView);
                    // The final argument is true only when getCurrentPositionWhenPlaying is
                    // non-zero.
                    SwitchDetailActivity.startTActivity((BaseActivity) context, info.getNews_id(), videoView.getCurrentPositionWhenPlaying() != 0);
                }
            });
        }
    }

    /**
     * Opens the player's window fullscreen with this holder's context; both boolean flags are
     * passed as true.
     */
    private void startFullscreen(StandardGSYVideoPlayer standardGSYVideoPlayer) {
        standardGSYVideoPlayer.startWindowFullscreen(context, true, true);

    }


}
