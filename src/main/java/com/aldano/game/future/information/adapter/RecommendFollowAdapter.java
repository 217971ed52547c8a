/*
 * Renders recommended accounts as fixed-proportion cards with an avatar, nickname, signature and a
 * follow button. Each bind returns the button to the look it had when inflated. It then wires the
 * button to a follow request and the avatar to the account's detail page. Following needs a
 * logged-in user. A successful server reply switches the button to its followed style and text,
 * and that text stops further requests from the card.
 */
package com.aldano.game.future.information.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.future.login.LoginActivity;
import com.aldano.game.future.rest.activity.PersonActionDetailActivity;
import com.aldano.game.server.api.API_User;
import com.aldano.game.server.entry.HomeNewsInfoBean;
import com.aldano.game.utils.BitmapLoader;
import com.aldano.game.utils.ToastUtil;
import com.aldano.game.utils.logic.UserManager;
import com.aldano.game.utils.umeng.UMUtil;
import com.aldano.library.net.JsonResponseCallback;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;
import com.aldano.library.widget.roundimg.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RecommendFollowAdapter extends BaseRecyclerAdapter {

    private Context context;
    /**
     * Screen width read once at construction; card sizes scale from it.
     */
    private final int itemWidth;
    private String sourceType;

    public RecommendFollowAdapter(Context context, String sourceType, ArrayList<HomeNewsInfoBean.SectionListBean.SourceListBean> data) {
        super(data);
        this.context = context;
        itemWidth = GameEnvironment.getScreenWidth();
        this.sourceType = sourceType;
    }

    @Override
    public FollowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_recommend_newfollow_item_item, null);
        FollowViewHolder viewHolder = new FollowViewHolder(inflate);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, Object data) {
        bindFollow((FollowViewHolder) holder, position, (HomeNewsInfoBean.SectionListBean.SourceListBean) data);
    }

    public void bindFollow(FollowViewHolder holder, int position, HomeNewsInfoBean.SectionListBean.SourceListBean sourceListBean) {
        if (sourceListBean == null) {
            return;
        }
        //158 177
        holder.containerView.getLayoutParams().width = itemWidth * 158 / 375;
        holder.containerView.getLayoutParams().height = itemWidth * 177 / 375;

        BitmapLoader.ins().loadImage(context, sourceListBean.getHeaderimage(), R.drawable.ic_def_avatar
                , holder.avatarView);
        // A null or empty nickname or signature is shown as empty text, so a recycled card does
        // not keep the previous account's strings.
        holder.nameView.setText(TextUtils.isEmpty(sourceListBean.getNickname()) ? "" : sourceListBean.getNickname());
        holder.descView.setText(TextUtils.isEmpty(sourceListBean.getSignature()) ? "" : sourceListBean.getSignature());

        // A recycled card starts again from the button's inflated text and style.
        holder.followButton.setBackground(holder.followBackground);
        holder.followButton.setTextColor(holder.followTextColors);
        holder.followButton.setText(holder.followText);

        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a login the user is sent to LoginActivity and no request is made.
                if (!UserManager.ins().isLogin()) {
                    LoginActivity.start(context);
                    return;
                }

                // The button's current text serves as the follow state. Only the unfollowed label
                // triggers a request, so a card already showing the followed label does nothing on
                // click.
                String trim = holder.followButton.getText().toString().trim();
                if (TextUtils.equals(trim, "关注")) {
                    API_User.ins().addsAttentionList("http", sourceListBean.getUid() , new JsonResponseCallback() {
                        @Override
                        public boolean onJsonResponse(JSONObject response, int errno, String errmsg, int rcode, boolean fromCache) {
                            // Only errno 200 counts as success. Any other value shows the server's
                            // errmsg as a toast and leaves the button unchanged.
                            if (errno == 200) {
                                holder.followButton.setBackgroundResource(R.drawable.shape_new_follow_select);
                                holder.followButton.setTextColor(Color.parseColor("#7f333333"));
                                holder.followButton.setText("已关注");
                            } else {
                                ToastUtil.showToast(errmsg);
                            }
                            return false;
                        }
                    });
                }
            }
        });

        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The analytics event is sent before the detail page opens. It carries the
                // sourceType given to the constructor and the clicked account's uid and nickname.
                Map<String, Object> map = new HashMap<>();
                map.put("recommend_sub_type", sourceType);
                map.put("recommend_item_id", sourceListBean.getUid());
                map.put("recommend_item_itle", sourceListBean.getNickname());
                UMUtil.eventWithParams(context.getApplicationContext(), "event_click_recommend_channel", map);
                PersonActionDetailActivity.start(context, sourceListBean.getNickname(),sourceListBean.getUid());
            }
        });
    }

    public static class FollowViewHolder extends BaseRecyclerViewHolder {

        private final RelativeLayout containerView;
        private final RoundedImageView avatarView;
        private final TextView nameView;
        private final TextView descView;
        private final TextView followButton;
        /**
         * Captured in the constructor, before any bind has changed the button, so these hold the
         * layout's original values.
         */
        private final Drawable followBackground;
        private final ColorStateList followTextColors;
        private final CharSequence followText;

        public FollowViewHolder(View itemView) {
            super(itemView);
            containerView = itemView.findViewById(R.id.rel);
            avatarView = itemView.findViewById(com.cheng.channel.R.id.icon);
            nameView = itemView.findViewById(R.id.name);
            descView = itemView.findViewById(R.id.des);
            followButton = itemView.findViewById(R.id.follow);
            followBackground = followButton.getBackground();
            followTextColors = followButton.getTextColors();
            followText = followButton.getText();
        }
    }

}
