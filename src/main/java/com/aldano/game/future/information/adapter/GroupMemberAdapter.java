/*
 * Shows group members' avatars in a list backed by BaseRecyclerAdapter's mDataList. For each
 * member it uses the profile returned by queryUserProfile when there is one, and otherwise
 * requests the profile and draws the avatar in the callback. The holder's boundUser field ties an
 * async result to the row that is still showing that user. loadFace chooses between a remote face
 * image and one of six bundled default avatars.
 */
package com.aldano.game.future.information.adapter;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.aldano.esports.R;
import com.aldano.game.utils.BitmapLoader;
import com.aldano.game.utils.StringUtil;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GroupMemberAdapter extends BaseRecyclerAdapter {

    List<TIMGroupMemberInfo> members = new ArrayList<>();
    Activity activity;

    /**
     * Default avatars. loadFace indexes into this array both for the placeholder shown during
     * remote loads and for the avatar of members without a face URL.
     */
    private int[] avatarResIds = {
            R.drawable.chat_avatar_1,
            R.drawable.chat_avatar_2,
            R.drawable.chat_avatar_3,
            R.drawable.chat_avatar_4,
            R.drawable.chat_avatar_5,
            R.drawable.chat_avatar_6
    };

    public GroupMemberAdapter(List list) {
        super(list);
    }

    /**
     * Puts the members ahead of the current entries, clearing first when asked; appendMembers adds
     * them at the end instead.
     */
    public void addMembers(List<TIMGroupMemberInfo> memberList, boolean clear) {
        if (clear) {
            mDataList.clear();
        }
        mDataList.addAll(0, memberList);
        notifyDataSetChanged();
    }

    public void appendMembers(List<TIMGroupMemberInfo> memberList) {
        mDataList.addAll(memberList);
        notifyDataSetChanged();
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public GroupMemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_match_group_online_item, null);
        GroupMemberViewHolder result = new GroupMemberViewHolder(root);
        return result;
    }


    public void bindMember(GroupMemberViewHolder holder, int position, TIMGroupMemberInfo memberInfo) {
        // Set before any lookup, so that a late profile callback can tell whether this holder
        // still shows the same member.
        holder.boundUser = memberInfo.getUser();
        TIMUserProfile profile = TIMFriendshipManager.getInstance().queryUserProfile(memberInfo.getUser());
        // A non-null profile is drawn during binding; otherwise the profile is requested and drawn
        // in the callback.
        if (profile!= null) {
            loadFace(profile, holder.avatarView);
        } else {
            List<String> users = new ArrayList<>();
            users.add(memberInfo.getUser());
            TIMFriendshipManager.getInstance().getUsersProfile(users, false, new TIMValueCallBack<List<TIMUserProfile>>() {
                @Override
                public void onSuccess(List<TIMUserProfile> res) {
                    handleProfiles(res);
                }

                @Override
                public void onError(int i, String s) {
                    // A failed request only logs; the avatar view is not changed here.
                    Log.e("getUsersProfile" , "getUsersProfile failed: " + i + " desc");
                }

                public void handleProfiles(List<TIMUserProfile> res) {
                    // Compares user ids by value. If the holder was rebound to a different user
                    // while the request ran, the result is ignored.
                    if (!TextUtils.equals(holder.boundUser, memberInfo.getUser())) {
                        return;
                    }
                    for (TIMUserProfile profile : res) {
                        loadFace(profile, holder.avatarView);
                    }
                }
            });
        }
    }

    private void loadFace(TIMUserProfile profile, ImageView imageView) {
        if (!TextUtils.isEmpty(profile.getFaceUrl())) {
            // The placeholder shown during the remote load is picked at random from the six
            // defaults, so it can differ between binds.
            BitmapLoader.ins().loadImage(activity, profile.getFaceUrl(), avatarResIds[new Random().nextInt(avatarResIds.length)],imageView);
        } else {
            int index;
            try {
                // Without a face URL, the avatar comes from the identifier's hash. Its first
                // character is read as a hex digit (0 to 15) and reduced modulo 6. Example: a hash
                // starting with "b" gives 11 % 6 = 5, the sixth avatar.
                String uid = StringUtil.md5(profile.getIdentifier());
                index  = Integer.parseInt("" + uid.charAt(0), 16) % avatarResIds.length;
            } catch (Exception e) {
               // If hashing or parsing throws, a random default is used instead.
               index = new Random().nextInt(avatarResIds.length);
            }
            imageView.setImageResource(avatarResIds[index]);
        }
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, Object data) {
        bindMember((GroupMemberViewHolder) holder, position, (TIMGroupMemberInfo) data);
    }


    class GroupMemberViewHolder extends BaseRecyclerViewHolder {

        private ImageView avatarView;
        /**
         * User id this holder was last bound to; the profile callback reads it.
         */
        private String boundUser;



        public GroupMemberViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_head);
        }
    }
}
