/*
 * Renders each reply under a comment as one line of text in a RecyclerView list, with the sender
 * part tinted and the reply body after a colon. onBindViewHolder casts the generic list item to a
 * reply entity and passes it to bindReply, which builds the styled string. setCurrentUid supplies
 * the viewer's id, which decides whether the reply's addressee is named.
 */
package com.aldano.game.future.rest.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.server.entry.Comment;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;

import java.util.List;

public class CommentReplyAdapter extends BaseRecyclerAdapter {

    /**
     * Viewer's id. It is null until setCurrentUid is called, and bindReply compares it with each
     * reply's target id.
     */
    private String currentUid;
    private Context context;

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, Object data) {
        bindReply((ReplyViewHolder) holder, position, (Comment.CommentReplyListEntity) data);
    }

    public CommentReplyAdapter(Context context, List<Comment.CommentReplyListEntity> list){
        super(list);
        this.context = context;
    }

    @Override
    public ReplyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_comment_reply,null);
        ReplyViewHolder holder = new ReplyViewHolder(v);
        return holder;
    }

    public void bindReply(ReplyViewHolder holder, int position, final Comment.CommentReplyListEntity reply){
        if(reply==null){
            return;
        }
        // Only the sender is shown when the reply targets its own author or the viewer. Otherwise
        // the text reads "sender 回复 target". While currentUid is unset (null), a reply whose
        // target id is also null matches too, because TextUtils.equals treats two nulls as equal.
        String name = TextUtils.equals(reply.getUid(), reply.getToUid())||TextUtils.equals(reply.getToUid(), currentUid)?
                reply.getNickname():(reply.getNickname()+" 回复 "+reply.getToNickname());
        String content = ": "+reply.getContent();
        SpannableString replyStr = new SpannableString(name+content);
        // Tints only the name prefix. For name "Tom" and content ": hi", the span covers indices 0
        // to 3, leaving ": hi" in the view's own colour.
        replyStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,R.color.black_50)),0,name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.replyText.setText(replyStr);
    }

    public void setCurrentUid(String currentUid){
        this.currentUid = currentUid;
    }

    static class ReplyViewHolder extends BaseRecyclerViewHolder {

        TextView replyText;

        public ReplyViewHolder(View itemView) {
            super(itemView);
            replyText = (TextView) itemView.findViewById(R.id.tv_reply);
        }
    }
}
