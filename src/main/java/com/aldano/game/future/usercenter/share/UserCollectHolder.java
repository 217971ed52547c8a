/*
 * Binds one row of a user's collected or posted items (articles, short videos, dynamics, live
 * entries) in a RecyclerView. The constructor looks up the child views its viewType's layout
 * needs, and bind then bindData fill them from a CollectInformation: a cover or picture grid
 * chosen by the type argument, author info, counts and the like icon, plus click handlers for
 * share, comment and like. The field boundInfo records which item the holder currently shows, so
 * like responses arriving from the server after the row was rebound update only the model and not
 * the recycled views. The context is cast to Activity, ShareCallback and BaseActivity, so it must
 * be all three. An optional RecommendView is created once per holder and attached during binding
 * according to recommendStyle.
 */
package com.aldano.game.future.usercenter.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cheng.channel.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.future.follow.view.RecommendView;
import com.aldano.game.future.rest.adapter.PictureAdapter;
import com.aldano.game.future.rest.activity.GameInformationDetailActivity;
import com.aldano.game.future.usercenter.activity.DynamicDetailActivity;
import com.aldano.game.future.usercenter.view.RoundedAuthImageView;
import com.aldano.game.future.video.activity.SwitchDetailActivity;
import com.aldano.game.future.video.helper.VideoPlayerHelper;
import com.aldano.game.future.video.player.SampleCoverVideo;
import com.aldano.game.server.api.API_User;
import com.aldano.game.server.entry.CollectInformation;
import com.aldano.game.server.entry.ShareInfo;
import com.aldano.game.server.net.ServerAddressManager;
import com.aldano.game.utils.BitmapLoader;
import com.aldano.game.utils.ToastUtil;
import com.aldano.game.utils.umeng.CustomShareBoard;
import com.aldano.library.log.DLOG;
import com.aldano.library.net.JsonResponseCallback;
import com.aldano.library.util.TimeUtil;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;
import com.aldano.library.widget.recycle.WrapRecyclerView;
import com.aldano.library.widget.roundimg.RoundedImageView;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserCollectHolder extends BaseRecyclerAdapter.BaseRecyclerViewHolder {
   private String tag = "UserCollectHolder";
   private Context context;
   private View itemView;
   /**
    * Fixed at construction; decides which optional views (picture, video, picture grid) are looked
    * up, so it must match the inflated layout.
    */
   private final int viewType;
   public boolean isSelected = false;
   public RoundedAuthImageView avatarView;
   public TextView channelName;
   public TextView releaseTime;//发布时间
   public TextView shareCount;//分享数
   public TextView commentCount;//回复数
   public TextView likeCount;//点赞数
   public ImageView deleteIcon;
   private TextView titleText;
   private TextView durationText;
   private RoundedImageView picView;
   public SampleCoverVideo videoView;
   public WrapRecyclerView recyclerView;
   public View shareLayout;
   public View commentLayout;
   public View likeLayout;
   public View playButton;
   public View videoRootLayout;
   private final LinearLayout recommendLayout;
   private RecommendView recommendView;
   /**
    * Set by bind just before bindData reads it; calling bindData directly keeps the style from the
    * previous bind.
    */
   private int recommendStyle;//0:不显示推荐，1:显示推荐，其他：仅position为1时显示
   private boolean isFromCollect;
   /**
    * Item most recently passed to bindData, null included; like callbacks compare against it to
    * tell whether this holder still shows their item.
    */
   private CollectInformation boundInfo;
   /**
    * The hosting context must implement this; bindData calls it on every bind and stores the
    * returned view in the ShareInfo.
    */
   public interface ShareCallback {
      View  sharacallback();
   }

   /**
    * Common views are found for every layout; picView, videoView and recyclerView are found only
    * for their matching viewType and stay null otherwise, which is why the cover loaders look
    * iv_pic up again lazily.
    */
   public UserCollectHolder(View itemView, int viewType, Context context,boolean isFromCollect,boolean showRecommend) {
      super(itemView);
      this.isFromCollect = isFromCollect;
      this.showRecommend = showRecommend;
      this.context = context;
      this.itemView = itemView;
      this.viewType = viewType;
      avatarView = (RoundedAuthImageView) itemView.findViewById(R.id.icon);
      channelName = (TextView) itemView.findViewById(com.aldano.esports.R.id.txt_left);
      releaseTime = (TextView) itemView.findViewById(com.aldano.esports.R.id.txt_time);
      shareCount = (TextView) itemView.findViewById(com.aldano.esports.R.id.txt_share);
      commentCount = (TextView) itemView.findViewById(com.aldano.esports.R.id.txt_comment2);
      likeCount = (TextView) itemView.findViewById(com.aldano.esports.R.id.txt_zan);
      titleText = (TextView) itemView.findViewById(com.aldano.esports.R.id.txt_top);
      durationText = (TextView) itemView.findViewById(com.aldano.esports.R.id.tv_time);
      deleteIcon = (ImageView) itemView.findViewById(com.aldano.esports.R.id.iv_delect);
      shareLayout = itemView.findViewById(com.aldano.esports.R.id.rl_share);
      commentLayout =  itemView.findViewById(com.aldano.esports.R.id.rl_comment2);
      likeLayout = itemView.findViewById(com.aldano.esports.R.id.rl_zan);
      recommendLayout = (LinearLayout) itemView.findViewById(com.aldano.esports.R.id.recommendview);
      if (viewType == 1) {
         picView = (RoundedImageView) itemView.findViewById(com.aldano.esports.R.id.iv_pic);
      } else if (viewType == 2) {
         picView = (RoundedImageView) itemView.findViewById(com.aldano.esports.R.id.iv_pic);
      }else if (viewType == 11) {
         videoView = (SampleCoverVideo) itemView.findViewById(com.aldano.esports.R.id.video_view);
         videoRootLayout = itemView.findViewById(com.aldano.esports.R.id.rl_video_rootview);
         playButton = itemView.findViewById(com.aldano.esports.R.id.bt_video);
      }else if (viewType == 4) {
         recyclerView = (WrapRecyclerView) itemView.findViewById(com.aldano.esports.R.id.recyler);
      }
      // One RecommendView per holder, reused across binds; bindData re-attaches it instead of
      // creating a new one.
      if(showRecommend){
         recommendView = new RecommendView(context);
      }

   }
   /**
    * Stores the style first because bindData's recommend block reads the field rather than a
    * parameter.
    */
   public void bind(int type, final int position, final CollectInformation information, int recommendStyle) {
      this.recommendStyle = recommendStyle;
      bindData(type,position,information);
   }
   public void bindData(int type, final int position, final CollectInformation information) {
      // Assigned before the null check, so binding null also makes pending like callbacks skip
      // their view updates.
      boundInfo = information;
      if (null == information) {
         DLOG.a("L----date is not");
         return;
      }
      // Collects the share data (picture, author id, item id, title); the Activity cast throws
      // ClassCastException if the holder was built with a non-Activity context.
      final ShareInfo info = new ShareInfo();
      info.setMContext((Activity) context);
      // Types 1, 2 and 5 show the first picture with rounded corners, 4 shows a picture grid, 6
      // and 7 pick the cover by news type; any other type loads no cover.
      switch (type) {
         case 1: {
            loadRoundCover(position, information);
            break;
         }
         case 2: {
            loadRoundCover(position, information);
            break;
         }
         case 4: {
            bindPicList(position, information);
            break;
         }
         case 5: {
            loadRoundCover(position, information);
            break;
         }
         case 6:
            loadCover(position, information);
            break;
         case 7:
            loadCover(position, information);
            break;
      }
      DLOG.a("打印type参数" +information.getNews_type());
      //用户资料
      if (information.getNews_type().equals("4")) {
         if(avatarView.getIv_avatar()!=null){
            BitmapLoader.ins().loadImage(context, information.getChannel_icon(), com.aldano.esports.R.drawable.ic_def_avatar, avatarView.getIv_avatar());
         }
         channelName.setText("" + information.getChannel_name());
         info.setPic(information.getHar_pic());
      } else {
         if(avatarView.getIv_avatar()!=null){
            BitmapLoader.ins().loadImage(context, information.getHeaderimage_bz(), com.aldano.esports.R.drawable.ic_def_avatar, avatarView.getIv_avatar());
         }
         avatarView.setSmallAuthBadge(information.getFirm_finish(), information.getIdcard_finish());
         channelName.setText("" + information.getNickname());
         // A null or empty picture list gives an empty share picture instead of an index error.
         if (information.getPic() == null || information.getPic().size() == 0) {
            info.setPic("");
         } else {
            info.setPic(information.getPic().get(0));
         }
         info.setBuid(information.getUid());
      }
      releaseTime.setText("" + GameEnvironment.formatTimeAgo(information.getRelease_time(), context));
      // The picture-grid layout (type 4) shows the body text in the title view; every other type
      // shows the title.
      if (type==4 ) {
         titleText.setText("" + information.getContent());
      }else{
         titleText.setText("" + information.getTitle());
      }
      shareCount.setText("" + information.getShare_count());
      commentCount.setText("" + information.getComment_count());
      likeCount.setText("" + information.getHit_count());
      info.setAid(information.getNews_id());
      // An empty or null title becomes "" for both share content and share title, so neither is
      // left null.
      if (TextUtils.isEmpty(information.getTitle())) {
         info.setContent("");
         info.setShareTitle("");
      } else {
         info.setContent(information.getTitle());
         info.setShareTitle(information.getTitle());
      }
      // The cast fails unless the context implements ShareCallback.
      info.setSharView(((ShareCallback) context).sharacallback());
      // The branch is chosen from news_type when the click happens, not when the row is bound.
      shareLayout.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            //直播，暂不支持分享
            if (information.getNews_type().equals("4")) {
               ToastUtil.showToast("本视频无法分享");
            } else if (information.getNews_type().equals("1")) {//资讯
               // Share heading is the title plus the app name, e.g. title "Finals recap" gives
               // "Finals recap - " followed by the app name.
               String title = information.getTitle() + " - " + context.getString(R.string.app_name);
               CustomShareBoard shareBoard = new CustomShareBoard((BaseActivity)context, CustomShareBoard.ShareFrom.DETAIL, Integer.parseInt(information.getNews_id()),information.getIssuer() + "");
               String shareTitle = information.getTitle();
               String des = shareTitle + "@" + context.getString(com.aldano.esports.R.string.share_prefix_sina);
               String image = "";
               // Share image prefers the first picture and falls back to har_pic; with neither it
               // stays "".
               if (information.getPic() != null && information.getPic().size() > 0) {
                  image = information.getPic().get(0);
               } else if (information.getHar_pic() != null) {
                  image = information.getHar_pic();
               }
               // The article body is JSON with an "items" array; the first item whose type is 1
               // supplies the share text. For {"items":[{"type":2},{"type":1,"content":"Hi"}]} the
               // text becomes "Hi". Any parse error keeps the plain title.
               try {
                  JSONObject obj = new JSONObject(information.getContent());
                  JSONArray items = obj.getJSONArray("items");
                  for (int i = 0; i < items.length(); i++) {
                     JSONObject item = (JSONObject) items.get(i);
                     if (item.optInt("type") == 1) {
                        shareTitle = item.optString("content");
                        break;
                     }
                  }
               } catch (Exception e) {
               }
               shareBoard.setBottomVisiable(false);
               // Html.fromHtml turns the chosen text into plain text, dropping markup from the
               // item content.
               shareBoard.setShareInfo(title, Html.fromHtml(shareTitle).toString(), des, image, image, ServerAddressManager.getInforShareUrl(Integer.parseInt(information.getNews_id())));
               shareBoard.setReportInfo(2,information.getNews_id());
               shareBoard.showPopup(false);
            } else if (information.getNews_type().equals("2")) { //短视频
               // Short videos share the title, or the share_desc string when the title is empty,
               // with the nickname and app name as the second line.
               CustomShareBoard shareBoard = new CustomShareBoard((BaseActivity)context, CustomShareBoard.ShareFrom.DETAIL, information.getNews_id(),information.getUid());
               String title = context.getString(R.string.app_name);
               String shareTitle = "";
               if (!TextUtils.isEmpty(information.getTitle())) {
                  shareTitle = information.getTitle();
               } else {
                  shareTitle = context.getString(com.aldano.esports.R.string.share_desc);
               }
               // Description format is "<shareTitle>@<share_prefix_sina>", the same pattern as
               // articles.
               String des = shareTitle + "@" + context.getString(com.aldano.esports.R.string.share_prefix_sina);
               String image = "";
               if (information.getHar_pic() != null) {
                  image = information.getHar_pic();
               }
               shareBoard.setBottomVisiable(false);
               shareBoard.setShareInfo(shareTitle, information.getNickname() + " - " + context.getString(R.string.app_name), des, image, image, ServerAddressManager.getVideoShareUrl(Integer.parseInt(information.getNews_id())));
               shareBoard.setReportInfo(1, String.valueOf(information.getNews_id()));
               shareBoard.showPopup();
            } else if (information.getNews_type().equals("3")) { //动态
               // Dynamics share their content text with no description or image, linking to the
               // dynamic share URL.
               CustomShareBoard shareBoard = new CustomShareBoard((BaseActivity)context, CustomShareBoard.ShareFrom.DETAIL, information.getNews_id(),information.getIssuer());
               shareBoard.setShareInfo(information.getContent(), information.getNickname() + " - " + context.getString(R.string.app_name), "", "", "", ServerAddressManager.getDynamicShareUrl(information.getNews_id()));
               shareBoard.showPopup();
            } else if (information.getNews_type().equals("4")) {//直播 暂时不做
               CustomShareBoard shareBoard = new CustomShareBoard((BaseActivity)context, CustomShareBoard.ShareFrom.DETAIL, information.getNews_id(),information.getIssuer());
               shareBoard.setShareInfo(information.getContent(), information.getNickname() + " - " + context.getString(R.string.app_name), "", "", "", ServerAddressManager.getDynamicShareUrl(information.getNews_id()));
               shareBoard.showPopup();
            }
         }
      });
      // Opens the detail screen matching the news type: 1 the article page, 2 the video page,
      // everything else the dynamic page.
      commentLayout.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {

            if (information.getNews_type().equals("1")) {
               GameInformationDetailActivity.start(context, information.getNews_id(), 1);
            } else if (information.getNews_type().equals("2")) {
               // The player is cached and set as the manager's last listener before the video page
               // opens; the last flag is true only when the current playback position is non-zero.
               VideoPlayerHelper.cacheVideo(videoView);
               videoView.getGSYVideoManager().setLastListener(videoView);
               SwitchDetailActivity.startTActivity((BaseActivity) context, information.getNews_id(), true, videoView.getCurrentPositionWhenPlaying() != 0);
            } else {
               DynamicDetailActivity.start(context, information.getNews_id());
            }
         }
      });

      // The listener captures this bind's item, so a tap updates the item that was shown when it
      // was bound.
      likeLayout.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            toggleLike(information);
         }
      });

      // This sets the red icon for liked rows and the default icon otherwise. toggleLike later swaps the icon and count
      // after the server replies.
      if (TextUtils.equals(information.getIs_hitlike(), "1")) {
         information.setIs_hitlike("1");
         Drawable drawable = context.getResources().getDrawable(com.aldano.esports.R.drawable.follow_zan_red);
         /// 这一步必须要做,否则不会显示.
         drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
         likeCount.setCompoundDrawables(drawable, null, null, null);
      } else {
         Drawable drawable = context.getResources().getDrawable(com.aldano.esports.R.drawable.follow_zan);
         drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
         likeCount.setCompoundDrawables(drawable, null, null, null);
      }
      // removeAllViews runs first because the same RecommendView is reused and a view that already
      // has a parent cannot be added again. With style 2, position 1 gets the view and position 0
      // gets none.
      if(showRecommend){
         recommendLayout.removeAllViews();
         if(recommendStyle==0){

         }else if(recommendStyle ==1){
            recommendLayout.addView(recommendView);
            recommendView.refreshVisibility();
         }else{//仅position为1时显示
            if(position==1){
               recommendLayout.addView(recommendView);
               recommendView.refreshVisibility();
            }else{

            }
         }
      }

   }
   /**
    * Set once in the constructor; when false, no RecommendView exists and bindData skips the
    * recommend block.
    */
   boolean showRecommend;
   /**
    * The duration is seconds as text, formatted with TimeUtil.secondToTime; a null or empty
    * duration leaves the duration view unchanged. News type "1" uses video_pic, "2" uses the first
    * picture, and other news types set no cover.
    */
   private void loadCover( int type, CollectInformation information) {
      if (durationText!=null) {
         if(information.getDuration()!=null&&!information.getDuration().equals("")){

            durationText.setText(TextUtils.isEmpty(information.getDuration()) ? "" : "" + TimeUtil.secondToTime(Long.parseLong(information.getDuration())));
         }
      }
      if (information.getNews_type().equals("1")) {
         if ( information.getVideo_pic() != null ) {
            // Lazy lookup for layouts whose viewType did not find iv_pic in the constructor.
            if (picView == null) {
               picView = (RoundedImageView) itemView.findViewById(com.aldano.esports.R.id.iv_pic);
            }
            // The scheme is rewritten with replace, which changes every "https" in the URL string,
            // before loading with the ic_def_game placeholder.
            BitmapLoader.ins().loadImage(context, information.getVideo_pic().replace("https", "http"), com.aldano.esports.R.drawable.ic_def_game, picView);
         } else {
            if (picView == null) {
               picView = (RoundedImageView) itemView.findViewById(com.aldano.esports.R.id.iv_pic);
            }
            picView.setImageResource(com.aldano.esports.R.drawable.ic_def_game);
         }
      } else if (information.getNews_type().equals("2")) {
         // News type "2" takes its cover from the first entry of the picture list instead of
         // video_pic.
         if ( information.getPic() != null && information.getPic().size() > 0) {
            if (picView == null) {
               picView = (RoundedImageView) itemView.findViewById(com.aldano.esports.R.id.iv_pic);
            }
            BitmapLoader.ins().loadImage(context, information.getPic().get(0).replace("https", "http"), com.aldano.esports.R.drawable.ic_def_game, picView);
         } else {
            if (picView == null) {
               picView = (RoundedImageView) itemView.findViewById(com.aldano.esports.R.id.iv_pic);
            }
            picView.setImageResource(com.aldano.esports.R.drawable.ic_def_game);
         }
      }
   }

   /**
    * Builds a picture grid for the dynamic layout; an item with no pictures clears the adapter so
    * a recycled row shows no old pictures.
    */
   private void bindPicList(final int position, final CollectInformation information) {
      if (null == information || null == information.getPic_arr() || information.getPic_arr().size() == 0) {
         recyclerView.setAdapter(null);
         return;
      }
      GridLayoutManager manager;
      // One picture fills a single column; more use three columns, e.g. 5 pictures give rows of 3
      // and 2.
      if (information.getPic_arr().size() == 1) {
         manager = new GridLayoutManager(context, 1);
      } else {
         manager = new GridLayoutManager(context, 3);
      }
      recyclerView.setLayoutManager(manager);
      // A fresh adapter is made on every bind, holding this item's picture list.
      PictureAdapter pictureAdapter = new PictureAdapter(context, information.getPic_arr());
      recyclerView.setAdapter(pictureAdapter);
      pictureAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
         @Override
         public void onItemClick(View view, int pos, long id) {
            // Opens the image viewer at the tapped index with the whole list, so the user can page
            // through every picture.
            DynamicDetailActivity.seeImage(context, pos, information.getPic_arr());
         }
      });
   }
   /**
    * is_hitlike "0" sends a like request; any other value sends a cancel. Only a 200 result
    * changes anything, and the model is updated before the view check so the state stays correct
    * after the row is recycled.
    */
   private void toggleLike(final CollectInformation data) {
      if (data.getIs_hitlike().equals("0")) {
         API_User.ins().addGood(tag, data.getNews_id(), new JsonResponseCallback() {
            @Override
            public boolean onJsonResponse(JSONObject response, int resultCode, String msg, int requestCode, boolean isCacheData) {
               if (resultCode == 200) {
                  data.setIs_hitlike("1");
                  // If the holder was rebound to another item, its views now belong to that item
                  // and must not change.
                  if (data != boundInfo) return false;
                  Drawable drawable = context.getResources().getDrawable(com.aldano.esports.R.drawable.follow_zan_red);
                  /// 这一步必须要做,否则不会显示.
                  drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                  likeCount.setCompoundDrawables(drawable, null, null, null);
                  // The count comes from the shown text plus one, e.g. "12" becomes "13", rather
                  // than from the model's hit count.
                  likeCount.setText("" + (Integer.parseInt(likeCount.getText().toString()) + 1));
               }
               return false;
            }
         });
      } else {
         API_User.ins().likecancel(tag, data.getNews_id(), new JsonResponseCallback() {
            @Override
            public boolean onJsonResponse(JSONObject response, int resultCode, String msg, int requestCode, boolean isCacheData) {
               if (resultCode == 200) {
                  // Mirrors the like branch: mark the model unliked first, then touch the views
                  // only if this item is still bound.
                  data.setIs_hitlike("0");
                  if (data != boundInfo) return false;
                  Drawable drawable = context.getResources().getDrawable(com.aldano.esports.R.drawable.follow_zan);
                  /// 这一步必须要做,否则不会显示.
                  drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                  likeCount.setCompoundDrawables(drawable, null, null, null);
                  // Decrements the displayed count, e.g. "13" becomes "12".
                  likeCount.setText("" + (Integer.parseInt(likeCount.getText().toString()) - 1));
               }
               return false;
            }
         });
      }
   }

   /**
    * Loads the first picture with rounded corners. With no pictures it shows ic_def_game.
    */
   private void loadRoundCover( int position, CollectInformation information) {
      if (information.getPic() != null && information.getPic().size() > 0) {
         if (picView == null) {
            picView = (RoundedImageView) itemView.findViewById(com.aldano.esports.R.id.iv_pic);
         }
         // Rounded loading uses ic_def_game as the placeholder while the first picture loads.
         BitmapLoader.ins().loadRoundImage(context, information.getPic().get(0), com.aldano.esports.R.drawable.ic_def_game, picView);
      } else {
         // The layout lookup runs again so a layout without iv_pic leaves picView null, which the
         // check below handles.
         if (picView == null) {
            picView = (RoundedImageView) itemView.findViewById(com.aldano.esports.R.id.iv_pic);
         }
         // A layout without a picture (type 5) has no iv_pic.
         if (picView != null) {
            picView.setImageResource(com.aldano.esports.R.drawable.ic_def_game);
         }
      }
   }

}
