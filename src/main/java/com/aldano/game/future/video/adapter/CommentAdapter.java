/*
 * Binds video comments into RecyclerView rows. Each row shows the avatar with a small badge, the
 * nickname, a relative time and the collapsible text. When the comment has replies, the row also
 * shows a one-line preview of one sub-comment, parsed from JSON. The reply button, the content and
 * the look-more view each open a CommentPopup anchored on parentView. The popup's count callback
 * writes the new reply count into the bean and restyles the reply button. Tapping the avatar or
 * nickname opens the author's profile through PersonActionDetailActivity.
 */
package com.aldano.game.future.video.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.future.rest.activity.PersonActionDetailActivity;
import com.aldano.game.future.usercenter.view.RoundedAuthImageView;
import com.aldano.game.server.entry.CommentNewBean;
import com.aldano.game.utils.BitmapLoader;
import com.aldano.game.utils.views.CollapsibleTextView;
import com.aldano.game.utils.views.popup.CommentPopup;
import com.aldano.library.util.ClickUtil;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentAdapter extends BaseRecyclerAdapter<CommentNewBean> {

    /**
     * Anchor for every popup; when it is null, the three popup click handlers do nothing after the
     * double-click check.
     */
    private View parentView;
    private final Context context;
    private boolean allowReply;
    private String videoId;

    public CommentAdapter(Context context, List<CommentNewBean> beans, View parentView, String videoId, boolean allowReply) {
        super(beans);
        this.context = context;
        this.parentView = parentView;
        this.allowReply = allowReply;
        this.videoId = videoId;
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_final_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, CommentNewBean data) {
        // The cast holds because onCreateViewHolder creates only CommentViewHolder rows.
        bindItem((CommentViewHolder) holder, position, data);
    }

    public void bindItem(final CommentViewHolder holder, final int position, final CommentNewBean comment) {
        // getIv_avatar hides the badge, so the badge is set on the next line, after the avatar has
        // been fetched.
        BitmapLoader.ins().loadImage(context, (comment.getHeaderimage_bz()), R.drawable.ic_def_avatar, holder.avatar.getIv_avatar());
        holder.avatar.setSmallAuthBadge(comment.getFirm_finish(), comment.getIdcard_finish());

        // This popup passes true as its fourth argument, while the content and look-more popups
        // pass false. The three handlers are otherwise the same, and each reads allowReply at
        // click time, so setAllowReply affects rows that are already bound.
        holder.replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastDoubleClick()) return;
                if (parentView != null) {
                    CommentPopup popup = new CommentPopup(context, comment, allowReply, true, videoId, position, new CommentPopup.CommentCountCallBack() {
                        @Override
                        public void commentCount(int count) {
                            // The count is stored in the bean so the next bind of this row shows
                            // the same number. The button is then restyled at once: e.g. a count
                            // of 3 gives the text "3回复", padding 14,5,14,5 and the filled
                            // background.
                            comment.setComment_count(count);
                            holder.replyButton.setText(count + "回复");
                            holder.replyButton.setPadding(14, 5, 14, 5);
                            holder.replyButton.setBackgroundResource(R.drawable.shape_comment_huifu);
                        }
                    });
                    popup.show(parentView);
                }
            }
        });

        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastDoubleClick()) return;
                if (parentView != null) {
                    CommentPopup popup = new CommentPopup(context, comment, allowReply, false, videoId, position, new CommentPopup.CommentCountCallBack() {
                        @Override
                        public void commentCount(int count) {
                            comment.setComment_count(count);
                            holder.replyButton.setText(count + "回复");
                            holder.replyButton.setPadding(14, 5, 14, 5);
                            holder.replyButton.setBackgroundResource(R.drawable.shape_comment_huifu);
                        }
                    });
                    popup.show(parentView);
                }
            }
        });


        holder.lookMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastDoubleClick()) return;
                if (parentView != null) {
                    CommentPopup popup = new CommentPopup(context, comment, allowReply, false, videoId, position, new CommentPopup.CommentCountCallBack() {
                        @Override
                        public void commentCount(int count) {
                            comment.setComment_count(count);
                            holder.replyButton.setText(count + "回复");
                            holder.replyButton.setPadding(14, 5, 14, 5);
                            holder.replyButton.setBackgroundResource(R.drawable.shape_comment_huifu);
                        }
                    });
                    popup.show(parentView);
                }
            }
        });
        holder.contentView.setFullString(comment.getContent());
        holder.nicknameView.setText(comment.getNickname());
        holder.timeView.setText(GameEnvironment.formatTimeAgo(comment.getComment_time(), context));
        // If getSub_comment returns null, toString throws and the catch falls back to an empty
        // string. A value whose string form is "null" is treated like an empty one in the test
        // below.
        String sub_comment = "";
        try {
            sub_comment = comment.getSub_comment().toString();
        } catch (Exception e) {
            sub_comment = "";
        }
        // The preview needs both a nonzero count and a sub-comment. For example, a count of 0 with
        // a sub-comment still takes the else branch, which shows a plain "回复" and hides the
        // preview.
        if (comment.getComment_count() != 0 && !TextUtils.isEmpty(sub_comment) && !TextUtils.equals(sub_comment, "null")) {
            String format = comment.getSub_comment().toString();
            Spanned span = null;
            JSONObject cc = null;
            try {
                // optString gives empty strings for missing keys. The nickname is wrapped in bold
                // black markup and followed by a full-width colon and the sub-comment content.
                cc = new JSONObject(format);
                span = Html.fromHtml("<strong><font color=#000000>" + cc.optString("nickname") + "</font></strong>：" + cc.optString("content"));
                holder.subCommentView.setText(span);
                holder.replyButton.setText(comment.getComment_count() + "回复");
                holder.subCommentLayout.setVisibility(View.VISIBLE);
                holder.replyButton.setVisibility(View.VISIBLE);
            } catch (JSONException e) {
                e.printStackTrace();
                holder.replyButton.setText(comment.getComment_count() + "回复");
                holder.replyButton.setPadding(0, 0, 0, 0);
                holder.replyButton.setBackgroundResource(R.drawable.shape_comment_huifu_null);
                holder.subCommentLayout.setVisibility(View.GONE);
            }
            // These two lines run after either path of the try. So whenever the count is nonzero
            // and a sub-comment string exists, the button ends with the filled background and
            // 14,5,14,5 padding.
            holder.replyButton.setBackgroundResource(R.drawable.shape_comment_huifu);
            holder.replyButton.setPadding(14, 5, 14, 5);
        } else {
            holder.replyButton.setText("回复");
            holder.replyButton.setPadding(0, 0, 0, 0);
            holder.replyButton.setBackgroundResource(R.drawable.shape_comment_huifu_null);
            holder.subCommentLayout.setVisibility(View.GONE);
        }
        // The avatar and nickname both open the profile with the nickname and uid. Unlike the
        // popup handlers, these two have no double-click guard.
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonActionDetailActivity.start(context, comment.getNickname(), comment.getUid());
            }
        });
        holder.nicknameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonActionDetailActivity.start(context, comment.getNickname(), comment.getUid());
            }
        });

    }

    /**
     * Looks up the row's views once when the holder is created. The avatar id comes from the
     * com.cheng.channel.R class and the rest from the app's R. tv_cotent holds the sub-comment
     * preview text.
     */
    class CommentViewHolder extends BaseRecyclerViewHolder {

        public View itemView;
        public TextView replyButton, subCommentView, nicknameView, timeView;
        public RoundedAuthImageView avatar;
        public View lookMoreView, subCommentLayout;
        public CollapsibleTextView contentView;

        public CommentViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            avatar = (RoundedAuthImageView) itemView.findViewById(com.cheng.channel.R.id.icon);
            nicknameView = (TextView) itemView.findViewById(R.id.tv_name);
            contentView = (CollapsibleTextView) itemView.findViewById(R.id.tv_content);
            timeView = (TextView) itemView.findViewById(R.id.tv_timer);
            replyButton = (TextView) itemView.findViewById(R.id.tv_reply);
            subCommentView = (TextView) itemView.findViewById(R.id.tv_cotent);
            subCommentLayout = itemView.findViewById(R.id.ll_zi_comment);
            lookMoreView = itemView.findViewById(R.id.tv_look_more);
        }
    }


    /**
     * The value is read when a popup is built, so it applies to the next click on any row without
     * a rebind.
     */
    public void setAllowReply(boolean allowReply) {
        this.allowReply = allowReply;
    }
}
