/*
 * Shows user search results with the matched part of each nickname highlighted, an avatar with
 * verification badges, a signature line and a follow toggle. bindUser fills a recycled row and
 * attaches listeners. Tapping the row opens the person's page. Tapping the toggle sends a
 * logged-out user to login, or else calls cancelFollow or addFollow. Those methods call the user
 * API; on a 200 result they update the app-wide follow count, broadcast events, flip the item's
 * is_follow flag, and repaint the button if it still shows the same item.
 */
package com.aldano.game.future.rest.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameVideoApplication;
import com.aldano.game.future.login.LoginActivity;
import com.aldano.game.future.rest.activity.PersonActionDetailActivity;
import com.aldano.game.future.usercenter.view.RoundedAuthImageView;
import com.aldano.game.server.api.API_User;
import com.aldano.game.server.entry.Information;
import com.aldano.game.utils.BitmapLoader;
import com.aldano.game.utils.ToastUtil;
import com.aldano.game.utils.logic.UserManager;
import com.aldano.library.net.JsonResponseCallback;
import com.aldano.library.runtime.event.EventManager;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;

import java.util.List;

import org.json.JSONObject;

public class SearchUserAdapter extends BaseRecyclerAdapter {

    /**
     * Search term fixed at construction, highlighted in each nickname that contains it.
     */
    private String keyword;
    private Context context;

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, Object data) {
        bindUser((UserViewHolder) holder, position, (Information) data);
    }

    public SearchUserAdapter(Context context, List<Information> list,String keyword){
        super(list);
        this.keyword = keyword;
        this.context = context;
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_search_user,null);
        UserViewHolder holder = new UserViewHolder(v);
        return holder;
    }

    public void bindUser(final UserViewHolder holder, int position, final Information information){
        if(information==null){
            return;
        }
        // Colours only the first occurrence. For nickname "proGamer" and keyword "Game", indexOf
        // gives 3 and the span covers 3 to 7.
        if(information.getNickname().contains(keyword)){
            SpannableStringBuilder style=new SpannableStringBuilder(information.getNickname());
            int idx = information.getNickname().indexOf(keyword);
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#E10000")),idx,idx+ keyword.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.nameText.setText(style);
        }else{
            holder.nameText.setText(information.getNickname());
        }

        // is_follow holds "1" when followed, and any other value is treated as not followed. The
        // last setText in each branch is what the button ends up showing.
        if(information.getIs_follow().equals("1")){
            holder.followButton.setText(context.getString(R.string.follow_ok));
            holder.followButton.setBackgroundResource(R.drawable.shape_guanzhu_success);
            holder.followButton.setTextColor(ContextCompat.getColor(context,R.color.ccccccc));
            holder.followButton.setText("已关注");
        }else{
            holder.followButton.setText(context.getString(R.string.personal_follow_add));
            holder.followButton.setBackgroundResource(R.drawable.shape_guanzhu_normal);
            holder.followButton.setTextColor(ContextCompat.getColor(context,R.color.white));
            holder.followButton.setText("关注");
        }
        // The tag records which item this button currently shows. The follow callbacks compare
        // against it before repainting, because by the time a response arrives the holder may have
        // been rebound to another user.
        holder.followButton.setTag(information);
        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no one is logged in, the tap opens login and leaves the follow state
                // untouched.
                if(!UserManager.ins().isLogin()){
                    LoginActivity.start(context);
                    return;
                }
                // Reads the flag at click time rather than bind time, so a second tap after a
                // successful request takes the opposite action.
                if(information.getIs_follow().equals("1")){
                    cancelFollow(information,holder);
                }else{
                    addFollow(information,holder);
                }
            }
        });

        // Hides the toggle on the viewer's own entry. The else branch restores it on recycled
        // rows.
        if(UserManager.ins().isLogin()&&UserManager.ins().getUid().equals(information.getUid())) {
            holder.followButton.setVisibility(View.GONE);
        }else{
            holder.followButton.setVisibility(View.VISIBLE);
        }

        holder.descText.setText(information.getSignature()+" ");
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonActionDetailActivity.start(context,information.getNickname(),information.getUid());
            }
        });

        BitmapLoader.ins().loadImage(context,information.getHeaderimage(),R.drawable.ic_def_avatar,holder.avatar.getIv_avatar());
        holder.avatar.setAuthBadge(information.getFirm_finish(),information.getIdcard_finish());

    }

    /**
     * Unfollows through the user API. On errCode 200 it decrements the app-wide follow count for
     * this uid, sends two EventManager events, sets is_follow to "0" and shows a toast. Any other
     * code only shows the server's description.
     */
    private void cancelFollow(final Information information, final UserViewHolder holder) {
        if (information == null)
            return;
        API_User.ins().canaelAttentionList("http", String.valueOf(information.getUid()), new JsonResponseCallback() {
            @Override
            public boolean onJsonResponse(JSONObject response, int errCode, String desc, int loadtag, boolean isOffline) {
                if (errCode == 200) {
                    //取消关注  1关注 0 未关注
                    GameVideoApplication.reduceFollowCount(String.valueOf(information.getUid()));
                    EventManager.ins().sendEvent(36887, 0, 0,null);
                    // Updating the item itself means the next bind of this user shows the
                    // unfollowed state, even if the row was recycled in the meantime.
                    information.setIs_follow("0");
                    ToastUtil.showToast("取消关注");
                    // Reference check against the tag set in bindUser: the button is repainted
                    // only while the holder still shows this same item.
                    if (holder.followButton.getTag() == information) {
                        holder.followButton.setText(context.getString(R.string.personal_follow_add));
                        holder.followButton.setBackgroundResource(R.drawable.shape_guanzhu_normal);
                        holder.followButton.setTextColor(ContextCompat.getColor(context,R.color.white));
                    }
                    EventManager.ins().sendEvent(12328, 0, 0, null);
                } else {
                    ToastUtil.showToast(desc);
                }
                return false;
            }
        });

    }

    /**
     * Mirrors cancelFollow. On success it increments the follow count, sets is_follow to "1", and
     * repaints to the followed style when the tag still matches. Failures only show desc.
     */
    private void addFollow(final Information information, final UserViewHolder holder) {
        if (information == null)
            return;
        API_User.ins().addsAttentionList("http", String.valueOf(information.getUid()), new JsonResponseCallback() {
            @Override
            public boolean onJsonResponse(JSONObject response, int errCode, String desc, int loadtag, boolean isOffline) {
                if (errCode == 200) {
                    //已经关注
                    GameVideoApplication.addFollowCount(String.valueOf(information.getUid()));
                    EventManager.ins().sendEvent(36887, 0, 0,null);
                    information.setIs_follow("1");
                    ToastUtil.showToast("关注成功");
                    if (holder.followButton.getTag() == information) {
                        holder.followButton.setText(context.getString(R.string.follow_ok));
                        holder.followButton.setBackgroundResource(R.drawable.shape_guanzhu_success);
                        holder.followButton.setTextColor(ContextCompat.getColor(context,R.color.ccccccc));
                    }
                    EventManager.ins().sendEvent(12328, 0, 0, null);
                } else {
                    ToastUtil.showToast(desc);
                }
                return false;
            }
        });
    }


    public class UserViewHolder extends BaseRecyclerViewHolder {

        View rootView;

        RoundedAuthImageView avatar;

        TextView nameText;

        TextView descText;

        TextView followButton;

        public UserViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            avatar = (RoundedAuthImageView) itemView.findViewById(R.id.img_avatar);
            nameText = (TextView) itemView.findViewById(R.id.txt_name);
            descText = (TextView) itemView.findViewById(R.id.txt_des);
            followButton = (TextView) itemView.findViewById(R.id.txt_follow);
        }
    }
}
