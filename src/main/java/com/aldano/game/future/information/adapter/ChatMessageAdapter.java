/*
 * Shows chat text messages in a RecyclerView, one row per MessageInfo held in an in-memory list.
 * Callers fill the list with addMessageList, which puts a batch at the front, or with addMessage,
 * which adds one message at the end. Each change triggers a full rebind. Binding asks the IM
 * friendship manager for the sender's profile and writes the row text from that callback. The
 * row's tag records which message the row currently shows, so a stale callback can tell that it no
 * longer applies.
 */
package com.aldano.game.future.information.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldano.esports.R;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.uikit.business.chat.model.MessageInfo;
import com.tencent.qcloud.uikit.common.component.face.FaceManager;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageAdapter extends RecyclerView.Adapter {

    /**
     * Position in this list is the row position: getMessage, binding and getItemCount all index
     * into it directly.
     */
    List<MessageInfo> messages = new ArrayList<>();
    Activity activity;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a ChatViewHolder, whatever
        // the viewType.
        bindTextMessage((ChatViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createChatViewHolder(parent, viewType);
    }

    public MessageInfo getMessage(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getItemCount() - 1, as
        // ArrayList.get does.
        return messages.get(position);
    }

    /**
     * Inserts the batch before the existing messages and keeps the batch's own order. With clear
     * true it replaces the list. Example: list [C] plus batch [A, B] gives [A, B, C].
     */
    public void addMessageList(List<MessageInfo> messageList, boolean clear) {
        if (clear) {
            messages.clear();
        }
        messages.addAll(0, messageList);
        notifyDataSetChanged();
    }

    public void addMessage(MessageInfo message) {
        messages.add(message);
        notifyDataSetChanged();
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    public ChatViewHolder createChatViewHolder(ViewGroup parent, int viewType) {
        ChatViewHolder result;
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_text, null);
        result = new ChatViewHolder(root);
        return result;
    }


    /**
     * Only messages whose first element is a TIMTextElem get text here. For any other message this
     * method clears the row's text.
     */
    public void bindTextMessage(@NonNull ChatViewHolder holder, int position) {
        MessageInfo messageInfo = messages.get(position);
        // Both callbacks compare this tag by identity. If the holder has been rebound to another
        // message before the profile lookup returns, the callback leaves the row alone.
        holder.itemView.setTag(messageInfo);
        // Cleared first so that a recycled row does not keep the previous message's text while the
        // lookup is pending.
        holder.contentView.setText("");
        TIMMessage timMessage = messageInfo.getTIMMessage();
        if (timMessage.getElement(0) instanceof TIMTextElem) {
            TIMTextElem textElem = (TIMTextElem) timMessage.getElement(0);
            TIMFriendshipManager.getInstance().queryUserProfile(messageInfo.getFromUser());
            //查询资料，若缓存中有，即可同步返回结果
            ArrayList<String> users = new ArrayList<>();
            users.add(messageInfo.getFromUser());
            TIMFriendshipManager.getInstance().getUsersProfile(users, true, new TIMValueCallBack<List<TIMUserProfile>>() {
                @Override
                public void onSuccess(List<TIMUserProfile> res) {
                    handleProfiles(res);
                }

                @Override
                public void onError(int i, String s) {
                    if (holder.itemView.getTag() != messageInfo) {
                        return;
                    }
                    // When the lookup fails, the raw sender id is the displayed name. The message
                    // text is passed with a leading colon, so text "hi" becomes ":hi".
                    FaceManager.handlerEmojiText(holder.contentView, messageInfo.isSelf(), messageInfo.getFromUser(), ":" + textElem.getText(), false, null, null);
                }

                public void handleProfiles(List<TIMUserProfile> res) {
                    if (holder.itemView.getTag() != messageInfo) {
                        return;
                    }
                    // Each returned profile rewrites the same TextView, so the last profile in the
                    // list wins. An empty list leaves the cleared text.
                    for (TIMUserProfile profile : res) {
                        profile.getCustomInfo();//获取自定义字段
                        // A non-empty nickname is preferred as the name given to FaceManager;
                        // otherwise the sender id is used, as in onError.
                        if (!TextUtils.isEmpty(profile.getNickName())) {
                            FaceManager.handlerEmojiText(holder.contentView, messageInfo.isSelf(), profile.getNickName() + (TextUtils.isEmpty("") ? "" : null), ":" + textElem.getText(), false, null,null);
                        } else {
                            FaceManager.handlerEmojiText(holder.contentView, messageInfo.isSelf(),  messageInfo.getFromUser() + (TextUtils.isEmpty("") ? "" : null), ":" + textElem.getText(), false, null,null);
                        }
                    }
                }
            });

        }
    }


    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Looks up the row's views once at creation; contentView receives the name and message text
     * during binding.
     */
    public static class ChatViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatarView;

        private TextView contentView;



        public ChatViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_user_icon);
            contentView = itemView.findViewById(R.id.tv_content);
          }
    }
}
