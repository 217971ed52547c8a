/*
 * Renders CommentNewBean items as comment rows in a BaseRecyclerAdapter. The base class hands each
 * item to onBindViewHolder, which casts it and passes it, with a CommentHolder made by
 * onCreateViewHolder, to bindComment. Each row shows the nickname, an avatar with verification
 * badges, the text and a relative time. Tapping the nickname or avatar opens
 * PersonActionDetailActivity for the comment's author.
 */
package com.aldano.game.future.usercenter.adapter;

import android.content.Context;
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
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;

import java.util.List;

public class CommentAdapter extends BaseRecyclerAdapter {

    /**
     * Kept from the constructor for image loading, time formatting and starting the profile
     * screen.
     */
    private Context context;

    /**
     * The casts rely on every item being a CommentNewBean and every holder coming from
     * onCreateViewHolder.
     */
    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder baseRecyclerViewHolder, int i, Object o) {
        bindComment((CommentHolder) baseRecyclerViewHolder, i, (CommentNewBean) o);
    }

    public CommentAdapter(Context context, List<CommentNewBean> arrayList) {
        super(arrayList);
        this.context = context;
    }

    @Override
    public CommentHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.popup_comment_item, null);
        return new CommentHolder(view);
    }

    public void bindComment(CommentHolder vh, int i, final CommentNewBean data) {
        vh.nickname.setText(data.getNickname());
        // Loads the author's image into the avatar's inner ImageView, with the default avatar as
        // placeholder.
        BitmapLoader.ins().loadImage(context, data.getHeaderimage_bz(), R.drawable.ic_def_avatar, vh.avatar.getIv_avatar());
        // The badge reflects the firm and ID-card completion flags from the bean.
        vh.avatar.setSmallAuthBadge(data.getFirm_finish(), data.getIdcard_finish());
        vh.content.setText(data.getContent());
        vh.time.setText(GameEnvironment.formatTimeAgo(data.getComment_time(), context));
        vh.nickname.setText(data.getNickname());


        // Both listeners capture this row's bean, so rebinding a recycled row replaces them with
        // the new author's.
        vh.nickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PersonActionDetailActivity.start(context, data.getNickname(), data.getUid());
            }
        });
        vh.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PersonActionDetailActivity.start(context, data.getNickname(), data.getUid());
            }
        });
    }

    class CommentHolder extends BaseRecyclerAdapter.BaseRecyclerViewHolder {

        private TextView nickname;
        private RoundedAuthImageView avatar;
        private TextView content;
        private TextView time;

        public CommentHolder(View itemView) {
            super(itemView);
            nickname = (TextView) itemView.findViewById(R.id.tv_hom_name);
            avatar = (RoundedAuthImageView) itemView.findViewById(R.id.iv_avatar2);
            content = (TextView) itemView.findViewById(R.id.tv_context);
            time = (TextView) itemView.findViewById(R.id.tv_content_timer);
        }

    }
}
