/*
 * Lists a one-to-one private chat between the logged-in user (NsApp.mUserBase) and one other user
 * (userBase). A message whose uid matches the logged-in user uses the outgoing layout and that
 * user's avatar. Every other message uses the incoming layout and the peer's avatar, or a mystery
 * head when the peer's stealth card value is 1. getView picks the view type, then reuses the
 * recycled view or inflates a new one through newView. It caches the avatar URL in the image tag
 * and renders the text either as a single colour-bar expression taken from image markup or through
 * SmileyParser.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.util.NSLog;
import com.ixvavel.sixninexiu.common.util.SmileyParser;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.lib.view.CircularImageView;

import java.util.List;

public class MBLivePrivateChatAdapter extends BaseAdapter {
	private final String TAG = "MBLPrivateChatAdapter";
	private Context mContext;
	private UserBase userBase;
	private List<ChatMessage> chatList;
	private SmileyParser mSmileyParser;

	/**
	 * View type ids must stay in the range 0 to getViewTypeCount() - 1, as the adapter contract
	 * for recycling requires.
	 */
	private final int COME_MSG = 0;
	private final int TO_MSG = 1;



	public MBLivePrivateChatAdapter(Context mContext, UserBase userBase,List<ChatMessage> chatList,SmileyParser mSmileyParser) {
		this.mSmileyParser = mSmileyParser;
		this.mContext = mContext;
		this.chatList = chatList;
		this.userBase = userBase;
	}

	@Override
	public int getCount() {
		return chatList.size();
	}

	@Override
	public Object getItem(int position) {
		return chatList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// A position past the end is clamped to the last message, and a refresh is requested.
		if (position >= chatList.size()) {
			position = chatList.size() - 1;
			notifyDataSetChanged();
		}
		ChatMessage chatMessage = chatList.get(position);
		if (NsApp.mUserBase.getUid() == chatMessage.getUid()){
			return TO_MSG;
		}else{
			return COME_MSG;
		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		int type = getItemViewType(position);
		ChatHolder chatHolder = null;
		if(convertView != null){
			chatHolder = (ChatHolder) convertView.getTag();
			// When a recycled view was inflated for the other type, a new view of the right type
			// is inflated and the same holder is refilled, so the avatar and text views always
			// come from the correct layout.
			if(chatHolder.type != type){
				Log.e(TAG, "复用错误的view");
				convertView = newView(type, chatHolder);
			}
		}else{
			chatHolder = new ChatHolder();
			convertView = newView(type, chatHolder);
		}

		ChatMessage chatMessage = null;
		// If the list shrank under the view, chatMessage stays null. The avatar is still bound and
		// the text view is hidden further down.
		try {
			chatMessage = chatList.get(position);
		} catch (IndexOutOfBoundsException e) {
			NSLog.e("MBLivePrivateChatAdapter", "e.getMessage()="+""+e.getMessage()+";"+"捕捉到IndexOutOfBoundsException");
			notifyDataSetChanged();
		}


		if (type == TO_MSG) {
			// Comparing with the URL stored in the tag avoids reloading the same avatar on every
			// rebind.
			if(!NsApp.mUserBase.getAvatarUrl120().equals(chatHolder.iv_user_image.getTag())){
				NsApp.displayImage(chatHolder.iv_user_image, NsApp.mUserBase.getAvatarUrl120());
				chatHolder.iv_user_image.setTag(NsApp.mUserBase.getAvatarUrl120());
			}
		}else{
			if(!userBase.getHeadimage120().equals(chatHolder.iv_user_image.getTag())){
				// With a stealth card, the loader is called with an empty URL before the mystery
				// head resource is set. The tag still records the real URL, so later binds skip
				// this block while the URL is unchanged.
				if (userBase.getStealthCard()==1){
					NsApp.displayImage(chatHolder.iv_user_image, "");
					chatHolder.iv_user_image.setImageResource(R.drawable.mystery_head_icon);
				}else {
					NsApp.displayImage(chatHolder.iv_user_image, userBase.getHeadimage120());
				}
				chatHolder.iv_user_image.setTag(userBase.getHeadimage120());
			}
		}

		if (chatMessage != null && chatMessage.getEmojiId() == -1) {
			chatHolder.tv_content.setVisibility(View.VISIBLE);
			// Image markup with ".gif" uses the text after the last "_" before it. For example, "..._12.gif" becomes "
			// [#colorbar12#] ", which the \[#\w+#\] pattern turns into an expression.
			if(chatMessage.getContent().indexOf("<img style=") != -1 && chatMessage.getContent().indexOf(".gif") != -1){

				int gifIndex = chatMessage.getContent().indexOf(".gif");
				// The search runs backwards from ".gif". If no "_" comes before it, lastIndex is
				// -1 and the number is taken from the start of the content.
				int lastIndex = chatMessage.getContent().lastIndexOf("_", gifIndex);
				String content = " [#colorbar"+chatMessage.getContent().substring(lastIndex + 1, gifIndex) + "#] ";
				SpannableStringBuilder expressionString = Utils.getExpressionString(mContext, content, "\\[#\\w+#\\]");
				chatHolder.tv_content.setText(expressionString);
			}else {
				String content = chatMessage.getContent();
				SpannableStringBuilder spannableString = new SpannableStringBuilder(content);
				chatHolder.tv_content.setText(mSmileyParser.addSmileySpans1( spannableString));
			}
		}else{
			chatHolder.tv_content.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Inflates the layout for the given type, fills the holder's views and type, and attaches the
	 * holder as the view's tag.
	 */
	private View newView(int type, ChatHolder chatHolder) {
		View convertView = null;
		switch (type) {
		case COME_MSG:
			convertView = View.inflate(mContext, R.layout.privatechat_from_item, null);
			break;
		case TO_MSG:
			convertView = View.inflate(mContext, R.layout.privatechat_to_item, null);
			break;
		}

		chatHolder.iv_user_image = (CircularImageView) convertView.findViewById(R.id.iv_user_image);
		chatHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
		chatHolder.type = type;
		convertView.setTag(chatHolder);
		return convertView;
	}

	/**
	 * The type field records which layout the view was inflated with, so getView can detect a
	 * recycled view of the wrong kind.
	 */
	public static class ChatHolder{
		
		CircularImageView iv_user_image;
		TextView tv_content;
		int type;
	}

}
