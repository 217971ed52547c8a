/*
 * Shows a list of the user's own comments, each paired with a card for the item it was made on: an
 * article, a video or a dynamic post. getItemViewType picks a row layout from the item's news_type
 * and template_id, and onCreateViewHolder inflates that layout. onBindViewHolder hands each item
 * to bindCommentItem, which fills the card, the comment text (with any quoted parent comment), the
 * counts and the click handlers. A like tap goes to toggleLike, which waits for the server and
 * then updates the list's News object and the row's label. The Context must be a BaseActivity that
 * also implements UserCollectHolder.ShareCallback, because bindCommentItem casts it to both.
 */
package com.aldano.game.future.usercenter.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.future.rest.activity.GameInformationDetailActivity;
import com.aldano.game.future.rest.activity.PersonActionDetailActivity;
import com.aldano.game.future.usercenter.activity.DynamicDetailActivity;
import com.aldano.game.future.usercenter.share.UserCollectHolder;
import com.aldano.game.future.usercenter.view.RoundedAuthImageView;
import com.aldano.game.future.video.activity.SwitchDetailActivity;
import com.aldano.game.future.video.helper.VideoPlayerHelper;
import com.aldano.game.future.video.player.SampleCoverVideo;
import com.aldano.game.server.api.API_User;
import com.aldano.game.server.entry.CommentInformation;
import com.aldano.game.server.entry.ShareInfo;
import com.aldano.game.utils.BitmapLoader;
import com.aldano.game.utils.GsonUtils;
import com.aldano.game.utils.ToastUtil;
import com.aldano.game.utils.logic.UserManager;
import com.aldano.library.log.DLOG;
import com.aldano.library.net.JsonResponseCallback;
import com.aldano.library.util.TimeUtil;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;
import com.aldano.library.widget.roundimg.RoundedImageView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentAdapter2 extends BaseRecyclerAdapter {

    /**
     * View-type ids shared by getItemViewType and onCreateViewHolder. TYPE_COMMENT and
     * TYPE_COMMENT_SUB inflate the same layout. getItemViewType only ever returns 1, 5, 6 or 7.
     */
    public static final int TYPE_COMMENT = 1;
    public static final int TYPE_COMMENT_SUB = 2;
    public static final int TYPE_DYNAMIC_FOLLOW = 4;
    /**
     * 文字类型
     */
    public static final int TYPE_TEXT = 5;
    /**
     * 文字视频右边图类型
     */
    public static final int TYPE_TEXT_VIDEO = 6;
    /**
     * 文字视频左边图类型
     */
    public static final int TYPE_LEFT_TEXT_VIDEO = 7;

    private Context context;
    /**
     * This is the same list handed to the base adapter. getItemViewType and bindCommentItem index
     * it by position, so it has to stay in step with the adapter's data.
     */
    public ArrayList<CommentInformation> comments;
    public boolean editMode = false;

    /**
     * The list is kept both here and in the base adapter. The Context is used for image loading,
     * resources and starting activities.
     */
    public CommentAdapter2(Context context, ArrayList<CommentInformation> comments) {
        super(comments);
        this.context = context;
        this.comments = comments;
    }


    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each layout is inflated with a null parent, so layout params on its root element are
        // ignored. Layouts do not all contain every view the holder looks up.
        CommentViewHolder commentViewHolder;
        if (viewType == TYPE_COMMENT_SUB || viewType == TYPE_COMMENT) {
            commentViewHolder = new CommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .cell_information_comment_item, null));
        } else if (viewType == TYPE_DYNAMIC_FOLLOW) {
            commentViewHolder = new CommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .cell_information_dynamic_follow, null));
        } else if (viewType == TYPE_TEXT_VIDEO) {
            commentViewHolder = new CommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .cell_information_comment_text_video, null));
        } else if (viewType == TYPE_LEFT_TEXT_VIDEO) {
            commentViewHolder = new CommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .cell_information_comment_left_text_video, null));
        } else if (viewType == TYPE_TEXT) {
            commentViewHolder = new CommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .cell_information_comment_text, null));
        } else {
            // Type ids returned by getItemViewType never reach this branch.
            commentViewHolder = null;
        }
        return commentViewHolder;
    }


    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder baseRecyclerViewHolder, final int i, Object o) {
        // The casts assume the base adapter passes the CommentInformation stored at position i.
        CommentViewHolder holde = (CommentViewHolder) baseRecyclerViewHolder;
        final CommentInformation commentInformation = (CommentInformation) o;
        bindCommentItem(holde, i, commentInformation);
    }

    /**
     * Fills one row. There are two paths: when the news card can be read, the full card and bottom
     * tab are shown; otherwise a reduced row shows only the user and the raw news text. A null
     * item returns early, so a recycled row keeps whatever it showed before.
     */
    public void bindCommentItem(final CommentViewHolder holder, int position, final CommentInformation information) {
        if (information == null) {
            DLOG.a("L----date is not");
            return;
        }

        CommentInformation.News news;
        try {
            // news is produced by serialising getNews() with Gson and reading it back through
            // GsonUtils.json2Bean. If that throws, news stays null and the reduced branch runs.
            // Cover, counts, like flag and listeners read news. The header image, title, duration
            // and nickname, and the object passed to toggleLike, come from information.getNews().
            news = GsonUtils.json2Bean(new Gson().toJson(information.getNews()), CommentInformation.News.class);
        } catch (Exception e) {
            DLOG.e(e.getMessage());
            news = null;
        }
        if (news != null) {
            //设置被评价的数据
            if (holder.contentIcon != null) {
                BitmapLoader.ins().loadImage(context, information.getNews().getHeaderimage_bz(), R.drawable
                        .ic_def_avatar, holder.contentIcon.getIv_avatar());
            }
            if (holder.titleText != null) {
                holder.titleText.setText("" + information.getNews().getTitle());
            }
            if (holder.durationText != null) {
                // An empty duration shows blank. Otherwise the string must be whole seconds that
                // Long.parseLong accepts; for example "125" is passed to TimeUtil.secondToTime as
                // 125L.
                holder.durationText.setText(TextUtils.isEmpty(information.getNews().getDuration()) ? "" : "" +
                        TimeUtil.secondToTime(Long.parseLong(information.getNews().getDuration())));
            }
            if (holder.contentNameText != null) {
                holder.contentNameText.setText("" + information.getNews().getNickname());
            }
            if (holder.coverImage != null) {
                // The cover is chosen by type. Type 3 uses the first pic_arr entry, or the
                // placeholder if there is none. Type 1 in a video layout (6 or 7) uses video_pic,
                // or har_pic when that is null. Every other case uses the first pic entry, falling
                // back to har_pic.
                if (news.getNews_type() == 3) {
                    if (news.getPic_arr() != null && news.getPic_arr().size() > 0) {
                        BitmapLoader.ins().loadRoundImage(context, news.getPic_arr().get(0).getPic(), R.drawable
                                .ic_def_game, holder.coverImage);
                    } else {
                        BitmapLoader.ins().loadRoundImage(context, "", R.drawable.ic_def_game, holder.coverImage);
                    }
                } else {
                    if (comments.get(position).getNews().getNews_type() == 1) {
                        if (holder.getItemViewType() == TYPE_TEXT_VIDEO || holder.getItemViewType() == TYPE_LEFT_TEXT_VIDEO) {
                            if (news.getVideo_pic() != null) {
                                BitmapLoader.ins().loadRoundImage(context, news.getVideo_pic(), R.drawable.ic_def_game,
                                        holder.coverImage);
                            } else {
                                BitmapLoader.ins().loadRoundImage(context, news.getHar_pic(), R.drawable.ic_def_game,
                                        holder.coverImage);
                            }
                        } else {
                            if (news.getPic() != null && news.getPic().size() > 0) {
                                BitmapLoader.ins().loadRoundImage(context, news.getPic().get(0), R.drawable
                                        .ic_def_game, holder.coverImage);
                            } else {
                                BitmapLoader.ins().loadRoundImage(context, news.getHar_pic(), R.drawable
                                        .ic_def_game, holder.coverImage);
                            }
                        }
                    } else {
                        if (news.getPic() != null && news.getPic().size() > 0) {
                            BitmapLoader.ins().loadRoundImage(context, news.getPic().get(0), R.drawable.ic_def_game,
                                    holder.coverImage);
                        } else {
                            BitmapLoader.ins().loadRoundImage(context, news.getHar_pic(), R.drawable.ic_def_game,
                                    holder.coverImage);
                        }

                    }
                }
            }
            //设置个人信息
            holder.nicknameText.setText(UserManager.ins().getNickname());
            // The name, avatar and auth badge come from UserManager, not from the comment. Every
            // row therefore shows the same person.
            BitmapLoader.ins().loadRoundImage(context, UserManager.ins().getHeaderimage(), R.drawable.ic_def_avatar,
                    holder.avatarImage.getIv_avatar());
            holder.avatarImage.setSmallAuthBadge(UserManager.ins().getFirm_finish(), UserManager.ins().getIdcard_finish
                    ());
            // The comment text is set plainly first. It is replaced below only when a parent
            // comment parses.
            holder.timeText.setText(GameEnvironment.formatTimeAgo(information.getComment_time(), context));
            holder.commentText.setText("" + information.getContent());
            if (holder.newsContentText != null) {
                // Dynamic posts (type 3) show their body text here. Other types show their title.
                if (news.getNews_type() != 3) {
                    holder.newsContentText.setText("" + news.getTitle());
                } else {
                    holder.newsContentText.setText("" + news.getContent());
                }
            }

            // These counts are the values at bind time. toggleLike later rewrites the like label
            // and the list's hit_count directly.
            holder.shareCountText.setText(news.getShare_count() + "");
            holder.commentCountText.setText(news.getComment_count() + "");
            holder.likeCountText.setText(news.getHit_count() + "");
            //被评论
            if (!TextUtils.isEmpty(information.getP_comment().toString())) {
                String pcomment = information.getP_comment().toString();
                try {
                    JSONObject jsonObject = new JSONObject(pcomment);
                    String nickname = jsonObject.optString("nickname");
                    String content = jsonObject.optString("content");
                    String mentionHtml = "<strong><font color=#206B8D>@" + TextUtils.htmlEncode(nickname);
                    String contentHtml = "</font></strong>：" + TextUtils.htmlEncode(content);
                    Spanned string = Html.fromHtml(TextUtils.htmlEncode("" + information.getContent()) + "//" + mentionHtml + contentHtml);
                    holder.commentText.setText(string);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The share data is rebuilt on every bind from the item's title, id and first picture.
            // A picture is only set when the pic list is non-empty.
            final ShareInfo shareInfo = new ShareInfo();
            shareInfo.setMContext((BaseActivity) context);
            shareInfo.setShareTitle(news.getTitle());
            shareInfo.setAid(news.getNews_id());

            if (news.getPic() != null && news.getPic().size() > 0) {
                shareInfo.setPic(news.getPic().get(0));
            }
            shareInfo.setContent(news.getTitle());
            // This cast and the BaseActivity cast above throw ClassCastException if the adapter
            // was created with a Context that is not that activity type.
            shareInfo.setSharView(((UserCollectHolder.ShareCallback) context).sharacallback());
            shareInfo.setBuid("0");
            // The listeners below capture this final reference to the bound item's news, not the
            // holder's later contents.
            final CommentInformation.News finalNews = news;
            holder.shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dynamic posts (3) and type-4 videos show a toast instead of opening the
                    // share board. Both remaining branches open the same board.
                    if (finalNews.getNews_type() == 3) {
                        ToastUtil.showToast("动态无法分享");
                    } else if (finalNews.getNews_type() == 4) {
                        ToastUtil.showToast("本视频无法分享");
                    } else {
                        if (finalNews.getPic() != null && finalNews.getPic().size() > 0) {
                            GameEnvironment.showShareBoard(shareInfo);
                        } else {
                            GameEnvironment.showShareBoard(shareInfo);
                        }
                    }

                }

            });

            holder.commentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DLOG.a("打印当前跳转" + finalNews.getNews_type());
                    // The tap is routed by type. Type 1 opens the article detail by news_id. Type
                    // 2 caches the holder's player and registers it as the last listener before
                    // opening the video detail. Type 3 opens the dynamic detail by dynamic_id. Any
                    // other type does nothing.
                    if (finalNews.getNews_type() == 1) {
                        GameInformationDetailActivity.start(context, finalNews.getNews_id(), 1);
                    } else if (finalNews.getNews_type() == 2) {
                        VideoPlayerHelper.cacheVideo(holder.videoPlayer);
                        holder.videoPlayer.getGSYVideoManager().setLastListener(holder.videoPlayer);
                        SwitchDetailActivity.startTActivity((BaseActivity) context, finalNews.getNews_id(), true, false);
                    } else if (finalNews.getNews_type() == 3) {
                        DynamicDetailActivity.start(context, finalNews.getDynamic_id());
                    }
                }
            });

            holder.likeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passing information.getNews() lets the flag and count changes made by
                    // toggleLike survive into the next bind.
                    toggleLike(information.getNews(), holder);
                }
            });

            // "1" shows the red icon; any other value shows the plain one. setCompoundDrawables
            // draws a drawable only within its bounds, so the bounds are set to the minimum size
            // first.
            if (news.getIs_hitlike().equals("1")) {
                Drawable attentionDwable = context.getResources().getDrawable(R.drawable.follow_zan_red);
                attentionDwable.setBounds(0, 0, attentionDwable.getMinimumWidth(), attentionDwable.getMinimumHeight());
                holder.likeCountText.setCompoundDrawables(attentionDwable, null, null, null);
            } else {
                Drawable attentionDwable = context.getResources().getDrawable(R.drawable.follow_zan);
                attentionDwable.setBounds(0, 0, attentionDwable.getMinimumWidth(), attentionDwable.getMinimumHeight());
                holder.likeCountText.setCompoundDrawables(attentionDwable, null, null, null);
            }

            holder.avatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonActionDetailActivity.start(context, UserManager.ins().getNickname(), information.getUid());
                }
            });
            // Both views are made visible again because a recycled holder may have been hidden by
            // the reduced branch.
            holder.bottomTab.setVisibility(View.VISIBLE);
            holder.contentWrap.setVisibility(View.VISIBLE);
        } else {
            // The reduced row hides the card and the counts tab. It shows the news object's
            // toString as the comment text, with the same user header and click handling as the
            // full row.
            holder.contentWrap.setVisibility(View.GONE);
            holder.bottomTab.setVisibility(View.GONE);
            holder.commentText.setText(information.getNews().toString());
            holder.timeText.setText(GameEnvironment.formatTimeAgo(information.getComment_time(), context));
            holder.nicknameText.setText(UserManager.ins().getNickname());
            BitmapLoader.ins().loadRoundImage(context, UserManager.ins().getHeaderimage(), R.drawable.ic_def_avatar,
                    holder.avatarImage.getIv_avatar());
            holder.avatarImage.setSmallAuthBadge(UserManager.ins().getFirm_finish(), UserManager.ins().getIdcard_finish
                    ());
            holder.avatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonActionDetailActivity.start(context, UserManager.ins().getNickname(), information.getUid());
                }
            });
        }
    }


    /**
     * 点赞/取消点赞
     */
    private void toggleLike(final CommentInformation.News news, final CommentViewHolder holder) {
        // "0" means not yet liked, so a like is sent; any other value cancels the like. On success
        // the flag and icon flip, and the count is read back from the label and adjusted, so "12"
        // becomes "13" or "11". The label must hold a plain integer. Flag and count are kept in the
        // list's own item, so a rebind shows them. On failure the flag and icon are reset to their
        // previous state and the count is left unchanged.
        if (news.getIs_hitlike().equals("0")) {
            // The flag changes only inside the server callback. A second tap before the response
            // arrives therefore sends the same request again.
            API_User.ins().addGood("UserCollectHolder", news.getNews_id(), new JsonResponseCallback() {
                @Override
                public boolean onJsonResponse(JSONObject obj, int code, String msg, int key, boolean isCache) {
                    if (code == 200) {
                        news.setIs_hitlike("1");
                        Drawable attentionDwable = context.getResources().getDrawable(R.drawable.follow_zan_red);
                        attentionDwable.setBounds(0, 0, attentionDwable.getMinimumWidth(), attentionDwable
                                .getMinimumHeight());
                        holder.likeCountText.setCompoundDrawables(attentionDwable, null, null, null);
                        int hit = Integer.parseInt(holder.likeCountText.getText().toString()) + 1;
                        news.setHit_count("" + hit);
                        holder.likeCountText.setText("" + hit);
                    } else {
                        news.setIs_hitlike("0");
                        Drawable attentionDwable = context.getResources().getDrawable(R.drawable.follow_zan);
                        attentionDwable.setBounds(0, 0, attentionDwable.getMinimumWidth(), attentionDwable
                                .getMinimumHeight());
                        holder.likeCountText.setCompoundDrawables(attentionDwable, null, null, null);
                    }
                    return false;
                }
            });
        } else {
            API_User.ins().likecancel("UserCollectHolder", news.getNews_id(), new JsonResponseCallback() {
                @Override
                public boolean onJsonResponse(JSONObject obj, int code, String msg, int key, boolean isCache) {
                    if (code == 200) {
                        news.setIs_hitlike("0");
                        Drawable attentionDwable = context.getResources().getDrawable(R.drawable.follow_zan);
                        attentionDwable.setBounds(0, 0, attentionDwable.getMinimumWidth(), attentionDwable
                                .getMinimumHeight());
                        holder.likeCountText.setCompoundDrawables(attentionDwable, null, null, null);
                        int hit = Integer.parseInt(holder.likeCountText.getText().toString()) - 1;
                        news.setHit_count("" + hit);
                        holder.likeCountText.setText("" + hit);
                    } else {
                        news.setIs_hitlike("1");
                        Drawable attentionDwable = context.getResources().getDrawable(R.drawable.follow_zan_red);
                        attentionDwable.setBounds(0, 0, attentionDwable.getMinimumWidth(), attentionDwable
                                .getMinimumHeight());
                        holder.likeCountText.setCompoundDrawables(attentionDwable, null, null, null);
                    }
                    return false;
                }
            });
        }
    }


    @Override
    public int getItemViewType(int position) {
        // The view type is chosen by news_type. For news_type 1, template_id 4 gives TYPE_TEXT, 5
        // gives TYPE_TEXT_VIDEO, 6 gives TYPE_LEFT_TEXT_VIDEO, and 1 to 3 give TYPE_COMMENT.
        // news_type 2 always gives TYPE_TEXT_VIDEO, so video comments use the right-image video
        // layout. Every other news_type, dynamic posts included, gives TYPE_COMMENT.
        if (comments.get(position).getNews().getNews_type() == 1) {//图文类型
            int template_id = comments.get(position).getNews().getTemplate_id();
            if (template_id == 1) {
                return TYPE_COMMENT;
            } else if (template_id == 2) {
                return TYPE_COMMENT;
            } else if (template_id == 3) {
                return TYPE_COMMENT;
            } else if (template_id == 4) {
                return TYPE_TEXT;
            } else if (template_id == 5) {
                //文字视频右边图
                return TYPE_TEXT_VIDEO;
            } else if (template_id == 6) {
                //文字视频左边图
                return TYPE_LEFT_TEXT_VIDEO;
            }
            // Any other template id falls back to TYPE_COMMENT.
            return TYPE_COMMENT;
        } else if (comments.get(position).getNews().getNews_type() == 2) {
            return TYPE_TEXT_VIDEO;
        }
        return TYPE_COMMENT;
    }

    /**
     * Looks up every view any row layout might hold. A view missing from the inflated layout is
     * null. bindCommentItem checks contentIcon, titleText, durationText, contentNameText,
     * coverImage and newsContentText for null, but not the rest, so the others must exist in every
     * layout used.
     */
    class CommentViewHolder extends BaseRecyclerViewHolder {


        private TextView nicknameText, commentText, titleText, timeText, shareCountText,
                commentCountText, likeCountText, newsContentText, durationText, contentNameText;

        private RoundedImageView coverImage;

        private RoundedAuthImageView avatarImage, contentIcon;

        private View shareView, commentView, likeView;
        private View rootView;
        private RelativeLayout contentWrap;
        private LinearLayout bottomTab;

        private SampleCoverVideo videoPlayer;

        public CommentViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            avatarImage = (RoundedAuthImageView) itemView.findViewById(com.cheng.channel.R.id.icon);
            shareView = itemView.findViewById(R.id.rl_share);
            commentView = itemView.findViewById(R.id.rl_comment2);
            likeView = itemView.findViewById(R.id.rl_zan);
            nicknameText = (TextView) itemView.findViewById(R.id.txt_left);
            timeText = (TextView) itemView.findViewById(R.id.txt_time);
            commentText = (TextView) itemView.findViewById(R.id.txt_top);
            titleText = (TextView) itemView.findViewById(R.id.txt_title);
            coverImage = (RoundedImageView) itemView.findViewById(R.id.iv_pic);
            newsContentText = (TextView) itemView.findViewById(R.id.txt_content);
            shareCountText = (TextView) itemView.findViewById(R.id.txt_share);
            commentCountText = (TextView) itemView.findViewById(R.id.txt_comment2);
            likeCountText = (TextView) itemView.findViewById(R.id.txt_zan);
            // The player is built in code with the adapter's context and put in list mode. It is
            // used only when a type-2 card is tapped.
            videoPlayer = new SampleCoverVideo(context);
            videoPlayer.setIsListVieo(true);
            shareView = itemView.findViewById(R.id.rl_share);
            commentView = itemView.findViewById(R.id.rl_comment2);
            contentWrap = itemView.findViewById(R.id.contentWrap);
            bottomTab = itemView.findViewById(R.id.bottom_tab);
            contentIcon = itemView.findViewById(R.id.content_icon);
            contentNameText = itemView.findViewById(R.id.txt_content_name);
            durationText = (TextView) itemView.findViewById(R.id.tv_time);

        }

    }

    /**
     * Stores the flag and rebinds every visible row. isEditMode reports the flag to callers.
     */
    public void setEditMode(boolean isEdit) {
        this.editMode = isEdit;
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return editMode;
    }

}
