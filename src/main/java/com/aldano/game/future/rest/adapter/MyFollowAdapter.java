/*
 * Shows a list of followed users in a RecyclerView, with a follow button per row that shows and
 * toggles is_attention. bindFollow draws each row from the item's state and, in edit mode, adds a
 * relative follow time. A button click sends a follow or unfollow request. attentionCallback
 * updates the item, the app-wide follow count and that one row when the server answers 200.
 * Tapping elsewhere on the row opens the user's detail page.
 */
package com.aldano.game.future.rest.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.GameVideoApplication;
import com.aldano.game.future.rest.activity.PersonActionDetailActivity;
import com.aldano.game.future.usercenter.view.RoundedAuthImageView;
import com.aldano.game.server.api.API_User;
import com.aldano.game.server.entry.MyFollow;
import com.aldano.game.utils.BitmapLoader;
import com.aldano.game.utils.ToastUtil;
import com.aldano.library.net.JsonResponseCallback;
import com.aldano.library.runtime.event.EventManager;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;

import java.util.List;

import org.json.JSONObject;

public class MyFollowAdapter extends BaseRecyclerAdapter<MyFollow> {
    String tag = "MyNewFollowAdapter";
    private Context context;
    /**
     * When true, bindFollow shows the follow-time line. Rows already on screen change only when
     * they are bound again.
     */
    private boolean editMode = false;

    public MyFollowAdapter(Context context, List<MyFollow> myFollows) {
        super(myFollows);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, MyFollow itemData) {
        bindFollow((MyFollowViewHolder) holder, position, (MyFollow) itemData);
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Turning edit mode off clears every entry from the data list; turning it on leaves the
        // list untouched.
        if (!editMode) {
            if (getDataList() != null)
                getDataList().clear();
        }
    }

    @Override
    public MyFollowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyFollowViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_myfollow_manager, null));
    }

    public void bindFollow(MyFollowViewHolder holder, final int position, final MyFollow follow) {
        if (follow == null) {
            return;
        }
        final String avatarUrl = follow.getHeaderimage();
        holder.nameText.setText(follow.getNickname());
        // The time line is set to VISIBLE or GONE on every bind because holders are reused between
        // rows.
        if (this.editMode) {
            holder.timeText.setVisibility(View.VISIBLE);
            // The fixed suffix is appended to the relative time. Any exception from formatting
            // leaves the line blank instead of failing the bind.
            try {
                holder.timeText.setText(GameEnvironment.formatTimeAgo(follow.getFollow_time(),context) + "  关注了你");
            } catch (Exception e) {
                holder.timeText.setText("");
            }
        } else {
            holder.timeText.setVisibility(View.GONE);
        }
        // Only 0 counts as not followed and gets the red outline style with the follow label.
        // Every other value gets the grey followed style.
        if (follow.getIs_attention() == 0) {
            holder.followButton.setBackgroundResource(R.drawable.bg_news_follow_no_broder);
            holder.followButton.setText("关注");
            holder.followButton.setTextColor(Color.parseColor("#E10000"));
        } else {
            holder.followButton.setBackgroundResource(R.drawable.bg_news_follow_yes_broder);
            holder.followButton.setText("已关注");
            holder.followButton.setTextColor(Color.parseColor("#cccccc"));
        }

        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toast reflects the state before the request, naming the action about to be
                // sent.
                if (follow.getIs_attention() == 0) {
                    ToastUtil.showCenterToast("关注："+follow.getNickname());

                } else {
                    ToastUtil.showCenterToast("取消关注："+follow.getNickname());
                }
                // State 0 sends a follow request and any other value sends an unfollow request.
                // Both answer through a callback of their own, holding this row's item and its state
                // at click time.
                if (follow.getIs_attention() == 0) {
                    API_User.ins().addsAttentionList("MyFollowManagerAdapter", follow.getUid(), attentionCallback(follow, follow.getIs_attention()));
                } else {
                    API_User.ins().canaelAttentionList("MyFollowManagerAdapter", follow.getUid(), attentionCallback(follow, follow.getIs_attention()));
                }
            }
        });
        BitmapLoader.ins().loadImage(context, avatarUrl, R.drawable.ic_def_avatar, holder.avatar.getIv_avatar());
        holder.avatar.setSmallAuthBadge(follow.getFirm_finish(), follow.getIdcard_finish());
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PersonActionDetailActivity.start(context, follow.getNickname(), follow.getUid());
            }
        });
    }

    public List<MyFollow> getMyFollows() {
        return getDataList();
    }

    /**
     * followState is the value at click time, so the callback flips relative to what was sent, not
     * to what the item holds when the answer arrives.
     */
    private JsonResponseCallback attentionCallback(final MyFollow follow, final int followState) {
        return new JsonResponseCallback() {
            @Override
            public boolean onJsonResponse(JSONObject json, int code, String message, int requestCode, boolean cache) {
                if (code == 200) {
                    // An event with a fixed id and zero arguments is sent through EventManager
                    // before the item changes.
                    EventManager.ins().sendEvent(36887,0,0,null);
                    // Example: a successful click on state 0 sets the item to 1 and raises the
                    // follow count. A successful click on state 1 lowers the count and sets the
                    // item to 0.
                    if (followState == 0) {
                        follow.setIs_attention(1);
                        GameVideoApplication.addFollowCount("moni");
                    } else {
                        GameVideoApplication.reduceFollowCount("moni");
                        follow.setIs_attention(0);
                    }
                    // Only the clicked user's row is rebound, if it is still listed, so its button is
                    // redrawn from the new is_attention.
                    List<MyFollow> follows = getDataList();
                    // indexOf finds the row by equality. A null list, or an item no longer
                    // present, skips the refresh.
                    int index = follows == null ? -1 : follows.indexOf(follow);
                    if (index >= 0)
                        notifyItemChanged(index);
                } else {
                    // On failure the item keeps its state, and a non-empty server message is shown
                    // as a toast.
                    if (!TextUtils.isEmpty(message))
                        ToastUtil.showToast(message);
                }
                return false;
            }
        };
    }

    /**
     * Looks up the row's views once per inflation; timeText is the follow-time line.
     */
    class MyFollowViewHolder extends BaseRecyclerViewHolder {
        private View root;
        private final Button followButton;
        private final RoundedAuthImageView avatar;
        private final TextView nameText;
        private final TextView timeText;

        public MyFollowViewHolder(View view) {
            super(view);
            root = view;
            followButton = (Button) view.findViewById(R.id.btn_follow);
            avatar = (RoundedAuthImageView) view.findViewById(R.id.myNewFollow_iv_headimg);
            nameText = (TextView) view.findViewById(R.id.follow_name);
            timeText = (TextView) view.findViewById(R.id.follow_timer);
        }
    }
}
