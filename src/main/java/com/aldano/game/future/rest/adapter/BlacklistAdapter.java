/*
 * Shows the user's blacklist in a RecyclerView and lets each entry be removed. Each row binds
 * name, avatar and auth badge, and its button sends a cancel request for that user. cancelCallback
 * removes the row from the data list once the server answers with code 200. Tapping the row opens
 * the user's detail page.
 */
package com.aldano.game.future.rest.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.future.rest.activity.PersonActionDetailActivity;
import com.aldano.game.future.usercenter.view.RoundedAuthImageView;
import com.aldano.game.server.api.API_Stting;
import com.aldano.game.server.entry.MyFollow;
import com.aldano.game.utils.BitmapLoader;
import com.aldano.game.utils.ToastUtil;
import com.aldano.library.net.JsonResponseCallback;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;

import java.util.List;

import org.json.JSONObject;

public class BlacklistAdapter extends BaseRecyclerAdapter<MyFollow> {
    String tag = "MyNewFollowAdapter";
    private Context context;
    /**
     * Read only through isEditMode; bindFollow draws rows the same way in both modes.
     */
    private boolean editMode = false;

    public BlacklistAdapter(Context context, List<MyFollow> myFollows) {
        super(myFollows);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, MyFollow itemData) {
        bindFollow((BlacklistViewHolder) holder, position, (MyFollow) itemData);
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Turning edit mode off clears every entry from getDataList; turning it on leaves the list
        // as it is.
        if (!editMode) {
            if (getDataList() != null)
                getDataList().clear();
        }
    }

    @Override
    public BlacklistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BlacklistViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_blacklist_manager, null));
    }

    private int lastClickPosition    = 0;

    public void bindFollow(BlacklistViewHolder holder, final int position, final MyFollow follow) {
        // A null entry returns early, so its holder keeps whatever a previous bind put there.
        if (follow == null) {
            return;
        }
        final String avatarUrl = follow.getHeaderimage();
        holder.nameText.setText(follow.getNickname());
        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback holds this row's user rather than its position, so the matching
                // entry is removed even if rows shift before the answer arrives.
                API_Stting.ins().cancelBlackList("MyFollowManagerAdapter",follow.getUid(), cancelCallback(follow));

            }
        });
        // ic_def_avatar is passed to the loader as the default image for this avatar.
        BitmapLoader.ins().loadSpecilImage(context, avatarUrl, R.drawable.ic_def_avatar, holder.avatar.getIv_avatar());
        // The badge is drawn from the firm_finish and idcard_finish values.
        holder.avatar.setSmallAuthBadge(follow.getFirm_finish(), follow.getIdcard_finish());
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PersonActionDetailActivity.start(context, follow.getNickname(), follow.getUid());
            }
        });
    }


    /**
     * Returns the same object as getDataList, so changes made through it show on the next refresh.
     */
    public List<MyFollow> getMyFollows() {
        return getDataList();
    }

    /**
     * Each request gets its own callback, holding the user it was sent for. Code 200 is success and
     * removes that user's row; any other code shows the server message if it is not empty.
     */
    JsonResponseCallback cancelCallback(final MyFollow follow) {
        return new JsonResponseCallback() {
            @Override
            public boolean onJsonResponse(JSONObject json, int code, String message, int requestCode, boolean cache) {
                if (code == 200) {
                    //取消成功
                    getDataList().remove(follow);
                    // remove drops the first element equal to follow. The full refresh then
                    // redraws every row, so the rows below it move up one place.
                    notifyDataSetChanged();
                } else {
                    if (!TextUtils.isEmpty(message))
                        ToastUtil.showToast(message);
                }
                return false;
            }
        };
    }

    /**
     * Looks up the row's views once per inflation, so bindFollow does no lookups.
     */
    class BlacklistViewHolder extends BaseRecyclerViewHolder {
        private View root;
        private final Button followButton;
        private final RoundedAuthImageView avatar;
        private final TextView nameText;

        public BlacklistViewHolder(View view) {
            super(view);
            root = view;
            followButton = (Button) view.findViewById(R.id.btn_follow);
            avatar = (RoundedAuthImageView) view.findViewById(R.id.myNewFollow_iv_headimg);
            nameText = (TextView) view.findViewById(R.id.follow_name);
        }
    }
}
