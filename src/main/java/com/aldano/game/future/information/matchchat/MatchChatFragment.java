/*
 * Runs a match chat room. On first view creation it joins the match's server-side group, logging
 * into the messaging service first when no user is logged in. A successful join response shows an
 * optional notice and calls enterGroup with the match id, which loads the group info, the member
 * list and up to 20 history messages. Text typed in the input box, or a face picked from the face
 * panel, is sent through the group conversation, and a sent message is added to the list through
 * onChatEvent. onDestroyView leaves the group, logs out and removes the event listeners, and the
 * cached view rejoins when it is shown again.
 */
package com.aldano.game.future.information.matchchat;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.future.information.adapter.ChatMessageAdapter;
import com.aldano.game.future.information.adapter.GroupMemberAdapter;
import com.aldano.game.future.login.LoginActivity;
import com.aldano.game.future.video.entry.JionGroupBean;
import com.aldano.game.server.api.API_User;
import com.aldano.game.server.entry.TimMatchChatEvent;
import com.aldano.game.utils.GsonUtils;
import com.aldano.game.utils.SoftKeyboardUtil;
import com.aldano.game.utils.TimManager;
import com.aldano.game.utils.ToastUtil;
import com.aldano.game.utils.logic.UserManager;
import com.aldano.game.utils.umeng.CustomShareBoard;
import com.aldano.library.base.BaseFragment;
import com.aldano.library.net.StringResponseCallback;
import com.aldano.library.runtime.event.EventListener;
import com.aldano.library.runtime.event.EventManager;
import com.aldano.library.util.AndroidBug5497Workaround;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;
import com.tencent.qcloud.uikit.TUIKit;
import com.tencent.qcloud.uikit.business.chat.model.MessageInfo;
import com.tencent.qcloud.uikit.business.chat.model.MessageInfoUtil;
import com.tencent.qcloud.uikit.common.component.face.Emoji;
import com.tencent.qcloud.uikit.common.component.face.FaceFragment;
import com.tencent.qcloud.uikit.common.component.face.FaceManager;
import com.tencent.qcloud.uikit.common.utils.UIUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MatchChatFragment extends BaseFragment implements TextWatcher, View.OnClickListener, AndroidBug5497Workaround.OnKeyboardToggleListener{

	/**
	 * Key under which newInstance stores the match id in the arguments and onCreate reads it back.
	 */
	private static final String MATCH_ID_KEY = "match_id";

	private static final int STATE_NONE = -1;
	private static final int STATE_KEYBOARD = 0;
	private static final int STATE_FACE = 1;
	 LinearLayout switcherLayout	;
	 TextView noticeText;
	 LinearLayout contentLayout;
	 RelativeLayout facePanel;
	 Button sendButton;
	ImageView faceButton;	//表情按钮
	RecyclerView chatList;	//聊天列表
	 LinearLayout pageTitleLayout;	//title
	RecyclerView onlinePersonList;	//人员列表
	TextView personNumText;	//人员数量
	 ImageView chatRoomIcon;	//直播间icon，现已无用
	 EditText inputEdit;	//输入框
	private ImageView moreMessageButton;	//有新消息时显示的滚动按钮
	private View halfBackground;
	private LinearLayout talkLayout;    //会话栏
	private LinearLayout inputLayout;	//输入栏布局
	private ImageButton inputCloseButton;	//输入关闭按钮
	private Button sendTextButton;	//输入框发送按钮
	String tag = "MatchChatFragment";
	private Handler handler = new Handler();
	/**
	 * True only while the trimmed input is non-empty, so whitespace-only text passes the isEmpty
	 * checks in the send paths but is never sent.
	 */
	private boolean hasInputText;     //是否有文本输入
	private int lineCount;        //文本行数
	private FragmentManager fragmentManager;
	private FaceFragment faceFragment;
	private ChatMessageAdapter chatAdapter;
	private GroupMemberAdapter memberAdapter;    //用户列表适配器
	private LinearLayoutManager messageLayoutManager;
	/**
	 * Starts at 0, which is STATE_KEYBOARD, until showKeyboard, hideKeyboard or a face-button
	 * click sets it; the face-button toggle only compares it against STATE_FACE.
	 */
	private int state;
	/**
	 * Holds null until enterGroup runs from a successful join response; sends and onChatEvent
	 * filtering use this value.
	 */
	private String groupId;
	private String matchId;
	private int listPosition = 0;
	private final int initialState = STATE_FACE;
	/**
	 * Cached across onCreateView calls, so the views, adapters and scroll listener are set up once
	 * per fragment instance.
	 */
	private View rootView;
	private Activity activity;
	public static MatchChatFragment newInstance(String matchId){
		MatchChatFragment fragment = new MatchChatFragment();
		Bundle bundle = new Bundle();
		bundle.putString(MATCH_ID_KEY,matchId);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// Without arguments the match id is an empty string, and that string is passed as is to
		// the join and leave requests.
		matchId = bundle != null ? bundle.getString(MATCH_ID_KEY) :"";
		activity = getActivity();
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The view is built once per fragment instance; later calls return the cached view after
		// registering the event listeners and joining the group again.
		if (rootView == null){
			// Registers this fragment as the keyboard toggle listener, so onKeyboardShown and
			// onKeyboardClosed show and hide the input bar and half background.
			AndroidBug5497Workaround.assistActivity(getActivity(), this);
			rootView = inflater.inflate(R.layout.fragment_chat,null);
			switcherLayout = (LinearLayout) rootView.findViewById(R.id.ll_switcher);
			noticeText = (TextView) rootView.findViewById(R.id.ts_content);
			contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_content);
			facePanel = (RelativeLayout) rootView.findViewById(R.id.more_groups);
			sendButton = (Button) rootView.findViewById(R.id.send_btn);
			faceButton = (ImageView) rootView.findViewById(R.id.face_btn);
			chatList = (RecyclerView) rootView.findViewById(R.id.chat_rv);
			pageTitleLayout = (LinearLayout) rootView.findViewById(R.id.chat_page_title);
			onlinePersonList = (RecyclerView) rootView.findViewById(R.id.rv_online_person);
			personNumText = (TextView) rootView.findViewById(R.id.tv_person_num);
			chatRoomIcon = (ImageView) rootView.findViewById(R.id.iv_chat_room);
			inputEdit = (EditText) rootView.findViewById(R.id.et_input);
			moreMessageButton = (ImageView) rootView.findViewById(R.id.iv_moremessage);
			halfBackground = rootView.findViewById(R.id.bg_half);
			talkLayout = (LinearLayout) rootView.findViewById(R.id.ll_talk);
			inputLayout = (LinearLayout) rootView.findViewById(R.id.ll_input);
			inputCloseButton = (ImageButton) rootView.findViewById(R.id.ib_input_close);
			sendTextButton = (Button) rootView.findViewById(R.id.btn_send);
			talkLayout.setOnClickListener(this);
			ImageView imShare = (ImageView) rootView.findViewById(R.id.img_share);
			inputCloseButton.setOnClickListener(this);
			sendTextButton.setOnClickListener(this);
			faceButton.setOnClickListener(this);
			imShare.setOnClickListener(this);
			sendButton.setOnClickListener(this);
			contentLayout.setOnClickListener(this);
			moreMessageButton.setOnClickListener(this);
			// Code 1048577 delivers an incoming message to the chat adapter and 4097 triggers a
			// rejoin; both are removed in onDestroyView.
			EventManager.ins().registListener(1048577, eventListener);
			EventManager.ins().registListener(4097, eventListener);
			// setupViews also calls joinImGroup, so the first creation joins once through that
			// call.
			setupViews();
			chatList.addOnScrollListener(new RecyclerView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
					super.onScrollStateChanged(recyclerView, newState);
					//未滚动到底部时显示，否则隐藏
					if (recyclerView.canScrollVertically(1)) {
						moreMessageButton.setVisibility(View.VISIBLE);
					} else {
						moreMessageButton.setVisibility(View.GONE);
					}
				}

				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					super.onScrolled(recyclerView, dx, dy);
				}
			});

		}else{
			// Listeners and group membership were dropped in onDestroyView, so a reused view
			// registers and joins again.
			EventManager.ins().registListener(1048577, eventListener);
			EventManager.ins().registListener(4097, eventListener);
			joinImGroup();
		}
		return rootView;

	}
	/**
	 * A message event is added only when state is 0, and param is cast to MessageInfo; unlike
	 * onChatEvent it does not check the group id or scroll.
	 */
	EventListener eventListener = new EventListener() {
		@Override
		public void handleMessage(int eventCode, int state, int errid, Object param) {
			if(1048577 == eventCode){
				if(state==0)
					chatAdapter.addMessage((MessageInfo)param);
			}else if(4097 == eventCode){
				joinImGroup();
			}
		}
	};
	private void setupViews(){

		// Starts empty and is filled by refreshMembers once loadMembers returns.
		memberAdapter = new GroupMemberAdapter(new ArrayList<TIMGroupMemberInfo>());
		memberAdapter.setActivity(getActivity());
		onlinePersonList.setNestedScrollingEnabled(false);
		onlinePersonList.setLayoutManager(new LinearLayoutManager(onlinePersonList.getContext(), LinearLayoutManager.HORIZONTAL, false));
		onlinePersonList.setAdapter(memberAdapter);
		chatAdapter = new ChatMessageAdapter();
		chatAdapter.setActivity(getActivity());
		messageLayoutManager = new LinearLayoutManager(getActivity());
		chatList.setLayoutManager(messageLayoutManager);
		chatList.setAdapter(chatAdapter);
		// The join runs after both adapters exist because its response path adds messages and
		// members to them.
		joinImGroup();

		inputEdit.addTextChangedListener(this);
		inputEdit.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				showKeyboard();
				// Returning false lets the EditText still handle the touch, such as placing the
				// cursor.
				return false;
			}
		});
		inputEdit.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				return false;
			}
		});
		inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Same checks as the send button and face-panel send: login, empty text, then
				// hasInputText; returning true marks the action as handled even when nothing is
				// sent.
				if (actionId == EditorInfo.IME_ACTION_SEND){
					if(!checkLogin())
						return true;
					if (TextUtils.isEmpty(inputEdit.getText().toString())) {
						UIUtils.toastLongMessage("请输入内容后发送");
						return true;
					}
					if (hasInputText) {
						sendMessage(groupId, MessageInfoUtil.buildTextMessage(inputEdit.getText().toString()));
					}
					return true;
				}
				return false;
			}
		});

		chatList.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
			@Override
			public void onRequestDisallowInterceptTouchEvent(boolean b) {

			}

			@Override
			public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent ev) {
				// Only finger-up events are inspected, and the method always returns false, so the
				// list still scrolls and its items still receive the touch.
				if (MotionEvent.ACTION_UP != ev.getAction()){
					return false;
				}
				View view = recyclerView.findChildViewUnder(ev.getX(), ev.getY());
				// A tap below the last item hits no child view and closes the keyboard.
				if (view == null){
					hideKeyboard();
				}else{
					if (view instanceof ViewGroup){
						ViewGroup viewGroup = (ViewGroup) view;
						int viewChildCount = viewGroup.getChildCount();
						View clickView = null;
						float x = ev.getRawX();
						float y = ev.getRawY();
						View viewChild;
						int position[];
						// Children are scanned from last to first and compared in raw screen
						// coordinates; a child at (100, 400) sized 200 by 80 matches x from 100 to
						// 300 and y from 400 to 480.
						for (int i = viewChildCount - 1; i >= 0; i--){
							viewChild = viewGroup.getChildAt(i);
							position = new int[2];
							viewChild.getLocationOnScreen(position);

							if (x >= position[0] && x <= position[0] + viewChild.getMeasuredWidth()
									&& y >= position[1] && y <= position[1] + viewChild.getMeasuredHeight()){
								clickView = viewChild;
								break;
							}
						}
						// A tap inside an item row but outside all of its children closes the
						// keyboard, while a tap on a child leaves it open.
						if (clickView == null){
							hideKeyboard();
						}
					}else{
						return false;
					}
				}
				return false;
			}

			@Override
			public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

			}

		});
	}

	private void joinImGroup(){
		// With a TIM user already logged in, the server join runs directly; otherwise a TIM
		// account is fetched first. On login error a toast is shown and the join is never
		// attempted.
		if(!TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())){
			// The tag labels the request, and joinCallback handles the response.
			API_User.ins().imjoingroup(tag,matchId, joinCallback);
		}else{
			TimManager.getInstance().getTimUserAccount(new TimManager.LoginListener() {
				@Override
				public void onLoginSuccess() {
					API_User.ins().imjoingroup(tag,matchId, joinCallback);
				}

				@Override
				public void onLoginError() {
					ToastUtil.showCenterToast("唉！网络出现问题了！");


				}
			});
		}
	}


	@Override
	public void onResume() {
		super.onResume();
	}

	private void showKeyboard() {
		state = STATE_KEYBOARD;
		// Resets the face icon and hides the face panel, so the keyboard and the panel are never
		// both requested here.
		faceButton.setImageResource(R.drawable.icon_biaoqing);

		inputEdit.requestFocus();
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(inputEdit, 0);

		// scrollToBottom also hides the new-message button.
		scrollToBottom();
		facePanel.setVisibility(View.GONE);
	}

	/**
	 * Also hides the face panel and sets state to STATE_NONE, so callers that want STATE_FACE must
	 * set it afterwards.
	 */
	public void hideKeyboard(){
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
		inputEdit.clearFocus();
		facePanel.setVisibility(View.GONE);
		state = STATE_NONE;
	}

	private void showFacePanel() {
		if (fragmentManager == null){
			// Uses the activity saved in onCreate, because the face fragment is placed in the
			// activity's fragment manager.
			fragmentManager =  activity.getFragmentManager();
		}
		if (faceFragment == null) {
			faceFragment = new FaceFragment();
		}
		hideKeyboard();

		facePanel.setVisibility(View.VISIBLE);
		// Focus is restored after hideKeyboard cleared it, so emoji insertion uses the input's
		// cursor position.
		inputEdit.requestFocus();

		// Both listeners are set again and the fragment is replaced on every opening, so the
		// latest listeners always apply.
		faceFragment.setOnSendClickListener(new FaceFragment.OnSendClickListener() {
			@Override
			public void onSendClick() {
				if(!checkLogin())
					return;
				if (TextUtils.isEmpty(inputEdit.getText().toString())) {
					UIUtils.toastLongMessage("请输入内容后发送");
					return;
				}
				if (hasInputText) {
					sendMessage(groupId, MessageInfoUtil.buildTextMessage(inputEdit.getText().toString()));
				}
			}
		});

		faceFragment.setListener(new FaceFragment.OnEmojiClickListener() {
			@Override
			public void onEmojiDelete() {
				final int start = inputEdit.getSelectionStart();
				Editable editable = inputEdit.getText();
				// At the start of the text there is nothing before the cursor to delete.
				if (start <= 0) {
					return;
				}
				boolean isDeleted = false; // 是否是删除一个表情
				// With text "hi[ab]" and the cursor at 6, the character at 5 is ']', the scan
				// finds '[' at 2, and "[ab]" is deleted whole if FaceManager knows it; the scan
				// stops at the first '[' either way.
				if (editable.charAt(start - 1) == ']') {
					for (int i = start - 2; i >= 0; i--) {
						if (editable.charAt(i) == '[') {
							String faceChar = editable.subSequence(i, start).toString();
							if (FaceManager.isFaceChar(faceChar)) {
								editable.delete(i, start); // 删除整个表情
								isDeleted = true;
								break;
							}
							break;
						}

					}
				}
				// Otherwise only the single character before the cursor is removed.
				if (!isDeleted) {
					editable.delete(start - 1, start);  // 删除一个字符
				}


			}

			@Override
			public void onEmojiClick(Emoji emoji) {
				final int index = inputEdit.getSelectionStart(); // 获取光标所在位置
				Editable editable = inputEdit.getText();
				editable.insert(index, emoji.getFilter()); // 插入文字
				FaceManager.handlerEmojiText(inputEdit, editable.toString()); // 对所有表情符文本进行染色
			}

			@Override
			public void onCustomFaceClick(int groupIndex, Emoji emoji) {

				// A custom face is sent straight away as its own message instead of being inserted
				// into the input text.
				sendMessage(groupId, MessageInfoUtil.buildCustomFaceMessage(groupIndex, emoji.getFilter()));

			}
		});

		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.more_groups, faceFragment).commitAllowingStateLoss();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Over the limit, the characters past the limit are removed in one pass. The delete fires
		// afterTextChanged once more, which then finds the text within the limit.
		if (s.length() > TUIKit.getBaseConfigs().getMaxInputTextLength()) {
			s.delete(TUIKit.getBaseConfigs().getMaxInputTextLength(), s.length());
			UIUtils.toastLongMessage("已达最大消息长度");
			return;
		}
		// For example, "  " trims to empty and sets hasInputText to false, which blocks sending.
		if (!TextUtils.isEmpty(s.toString().trim())) {
			hasInputText = true;
			if (inputEdit.getLineCount() != lineCount) {
				lineCount = inputEdit.getLineCount();
			}
		} else {
			hasInputText = false;
		}

	}

	public void postDelayed(Runnable runnable, int delay){
		handler.postDelayed(runnable, delay);
	}

	/**
	 * 收到直播聊天相关事件
	 * @param event 房间号与聊天内容
	 */
	public void onChatEvent(TimMatchChatEvent event){
		// Only messages for the current group are added, and a null event is ignored.
		if (event != null && TextUtils.equals(event.getPeer(),groupId)) {
			if (chatAdapter != null){
				chatAdapter.addMessage(event.getMsgInfo());
				scrollToBottom();
			}
		}
	}

	/**
	 * 滚动到列表底部
	 */
	public void scrollToBottom(){
		if (chatAdapter != null && chatList != null){
			chatList.scrollToPosition(chatAdapter.getItemCount() - 1);
		}
		// The button is hidden even when the adapter or the list is not ready.
		moreMessageButton.setVisibility(View.GONE);
	}

	@Override
	public void onKeyboardShown(int keyboardHeight) {
		keyboardShown = true;
		inputLayout.setVisibility(View.VISIBLE);
		halfBackground.setVisibility(View.VISIBLE);
	}

	@Override
	public void onKeyboardClosed() {
		keyboardShown = false;
		inputLayout.setVisibility(View.GONE);
		halfBackground.setVisibility(View.GONE);
	}
	private boolean keyboardShown = false;
	/**
	 * goLast is passed to loadHistory as its scroll flag, and the content area is shown while the
	 * loads are still running.
	 */
	public void enterGroup(String groupId, boolean goLast) {
		this.groupId = groupId;
		loadGroupInfo(this.groupId, goLast);
		contentLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * msg is not read; setText("") fires afterTextChanged, which sets hasInputText back to false.
	 */
	public void clearInput(MessageInfo msg) {
		inputEdit.setText("");
	}


	public void refreshMembers(List<TIMGroupMemberInfo> data){
		if (memberAdapter != null){
			memberAdapter.addMembers(data, true);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		//隐藏键盘
		hideSoftKeyboard(getActivity());
	}
	@Override
	public void onDestroyView() {
		// Tells the server to leave the group, logs out of messaging and removes both listeners;
		// rootView is kept, so the next onCreateView registers the listeners and joins again.
		API_User.ins().imbackgroup(tag,matchId,leaveCallback);
		TimManager.getInstance().logOut();
		EventManager.ins().removeListener(1048577, eventListener);
		EventManager.ins().removeListener(4097, eventListener);
		super.onDestroyView();
	}

	/**
	 * Stops any fling first so it cannot override the jump. addMessages passes the number of
	 * loaded messages, so 20 loaded messages target position 20, then the layout manager aligns it
	 * at the given offset.
	 */
	private void scrollTo(int messageCount, int offset){
		if (chatList != null){
			chatList.stopScroll();
			chatList.scrollToPosition(messageCount);
		}

		messageLayoutManager.scrollToPositionWithOffset(messageCount, offset);
	}


	/**
	 * On HTTP 200 it shows the notice, if the response has one, and enters the group whose id is
	 * the match id; any other code only shows a toast, so the group is not entered.
	 */
	StringResponseCallback joinCallback = new StringResponseCallback() {
		@Override
		public boolean onStringResponse(String responseString, int code, String url, int id, boolean cancel) {
			if(code == HttpURLConnection.HTTP_OK){
				JionGroupBean bean = GsonUtils.json2Bean(responseString,JionGroupBean.class);
				if(bean!=null&& !TextUtils.isEmpty(bean.getNotification())){
					// The prefix is five characters long, which matches the 0 to 5 span that
					// showNotice colours blue.
					String notication = "系统公告:"+bean.getNotification();
					showNotice(notication);
				}
				enterGroup(matchId,false);
			}else{
				ToastUtil.showCenterToast("唉！网络出现问题了！");
			}
			return false;
		}
	};
	/**
	 * The leave response is ignored.
	 */
	StringResponseCallback leaveCallback = new StringResponseCallback() {
		@Override
		public boolean onStringResponse(String responseString, int code, String url, int id, boolean cancel) {
			return false;
		}
	};
	/**
	 * 加载直播间信息
	 */
	public void loadGroupInfo(String groupId, final boolean scrollToBottom) {
		List<String> groupList = new ArrayList<>();
		groupList.add(groupId);
		// Requests one group, so only the first result is read when setting the member count.
		TIMGroupManager.getInstance().getGroupInfo(groupList, new TIMValueCallBack<List<TIMGroupDetailInfoResult>>() {//获取群详细资料
			@Override
			public void onError(int i, String s) {
				ToastUtil.showCenterToast("唉！网络出现问题了！");
			}

			@Override
			public void onSuccess(List<TIMGroupDetailInfoResult> timGroupDetailInfoResults) {
				// Reads the field rather than the parameter, so a later enterGroup call changes
				// which group's members are loaded. On error a toast is shown and the old count
				// and members stay.
				loadMembers(MatchChatFragment.this.groupId);
				loadHistory(MatchChatFragment.this.groupId, null, scrollToBottom);

				if (personNumText != null){
					personNumText.setText(timGroupDetailInfoResults.get(0).getMemberNum()+"");
				}
			}
		});

	}

	/**
	 * 加载历史消息
	 */
	public void loadHistory(String groupId, MessageInfo last, final boolean scrollToBottom) {
		// Fetches 20 messages before the given message, or the newest ones when last is null.
		TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId);
		TIMMessage lastMessage = null;
		if (last != null) {
			lastMessage = last.getTIMMessage();
		}
		conversation.getMessage(20, lastMessage, new TIMValueCallBack<List<TIMMessage>>() {//获取此会话的消息
			@Override
			public void onError(int code, String desc) {

			}

			@Override
			public void onSuccess(List<TIMMessage> msgs) {
				// Nothing is added for an empty or null result, and errors are ignored.
				if (msgs != null && msgs.size() > 0) {

					List<MessageInfo> messageInfos =  MessageInfoUtil.TIMMessages2MessageInfos(msgs, true);
					// Reversed before adding, so the list shows the messages in the opposite order
					// to the one getMessage returned.
					Collections.reverse(messageInfos);
					addMessages(messageInfos, scrollToBottom);
				}
			}
		});
	}

	private void addMessages(List<MessageInfo> messages, boolean scrollToBottom){
		if (chatAdapter != null){
			chatAdapter.addMessageList(messages,scrollToBottom);
			// Called after every history load, so the list jumps to the position equal to the
			// number of added messages.
			scrollTo(messages.size(), 0);
		}
	}

	/**
	 * 加载群成员
	 */
	public void loadMembers(String groupId){

		// Errors are ignored, so the member list keeps its previous contents.
		TIMGroupManager.getInstance().getGroupMembers(groupId, new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
			@Override
			public void onError(int i, String s) {

			}

			@Override
			public void onSuccess(List<TIMGroupMemberInfo> timGroupMemberInfos) {
				refreshMembers(timGroupMemberInfos);
			}
		});

	}

	/**
	 * 发送消息
	 */
	public void sendMessage(final String peer, final MessageInfo msg) {
		TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, peer);
		// Peer and the self, read, group and sender fields are set before sending so the same
		// MessageInfo can be shown as the user's own message after success.
		msg.setPeer(peer);
		msg.setSelf(true);
		msg.setRead(true);
		msg.setGroup(true);
		msg.setFromUser(TIMManager.getInstance().getLoginUser());
		conversation.sendMessage(msg.getTIMMessage(), new TIMValueCallBack<TIMMessage>() {//发送消息回调
			@Override
			public void onError(int code, String desc) {

				// For code 10007 it logs out and calls joinImGroup, which fetches an account first
				// if no user remains logged in; other codes only show the code in a toast.
				if (code == 10007){
					ToastUtil.showToast("发送失败,请重新发送");
					TimManager.getInstance().logOut();
					joinImGroup();
				}else {
					ToastUtil.showToast("发送失败，请退出直播间重新登录" + code);
				}

			}

			@Override
			public void onSuccess(TIMMessage timMessage) {
				// On success the keyboard and input bar close, the input clears, and the message
				// goes through onChatEvent so it appears only if peer still matches groupId.
				if (getActivity() != null)
					hideSoftKeyboard(getActivity());
				keyboardShown=false;
				inputLayout.setVisibility(View.GONE);
				halfBackground.setVisibility(View.GONE);
				clearInput(msg);
				TimMatchChatEvent event = new TimMatchChatEvent();
				event.setMsgInfo(msg);
				event.setPeer(peer);
				onChatEvent(event);
			}
		});

	}

	private void showNotice(String notice){
		if (!TextUtils.isEmpty(notice)) {
			SpannableString title = new SpannableString(notice);
			// The first five characters, the notice prefix, are blue and the rest grey;
			// joinCallback always passes a prefixed text, so its length is at least five.
			title.setSpan(new ForegroundColorSpan(Color.parseColor("#006FE1")), 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			title.setSpan(new ForegroundColorSpan(Color.parseColor("#B3B3B3")), 5, notice.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			noticeText.setText(title);

		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ib_input_close) {
			SoftKeyboardUtil.hideSoftKeyboard(inputEdit);
			hideKeyboard();
		} else if (v.getId() == R.id.ll_talk) {
			inputEdit.requestFocus();
			SoftKeyboardUtil.showSoftKeyboard(inputEdit);
		} else if (v.getId() == R.id.face_btn) {

			// Toggles the face panel. The state is set after showFacePanel because hideKeyboard
			// inside it resets the state to STATE_NONE.
			if (state == STATE_FACE) {
				state = STATE_NONE;
				facePanel.setVisibility(View.GONE);
			} else {
				showFacePanel();
				state = STATE_FACE;
			}
		}else if (v.getId() == R.id.btn_send) {
			if(!checkLogin())
				return;
			if (TextUtils.isEmpty(inputEdit.getText().toString())) {
				UIUtils.toastLongMessage("请输入内容后发送");
				return;
			}
			if (hasInputText) {
				sendMessage(groupId, MessageInfoUtil.buildTextMessage(inputEdit.getText().toString()));
			}
		} else if (v.getId() == R.id.ll_content) {
			hideKeyboard();
		} else if (v.getId() == R.id.iv_moremessage) {
			scrollToBottom();
		}else if(v.getId() == R.id.img_share){
			showShareBoard();
		}

	}

	/**
	 * When the user is not logged in it asks the server to leave the group and returns false at
	 * once; only a 200 response then logs out and opens the login screen.
	 */
	private boolean checkLogin(){
		if(!UserManager.ins().isLogin()){
			API_User.ins().imbackgroup(tag,matchId, new StringResponseCallback() {
				@Override
				public boolean onStringResponse(String responseString, int code, String url, int id, boolean cancel) {
					if(code == HttpURLConnection.HTTP_OK){
						TimManager.getInstance().logOut();
						LoginActivity.start(getContext());
					}else{
						ToastUtil.showCenterToast("唉！网络出现问题了！");
					}

					return false;
				}
			});
			return false;
		}
		return true;
	}

	private void showShareBoard(){
		CustomShareBoard shareBoard = new CustomShareBoard(getActivity());
		// Shares the app name, the description with its HTML removed, and the download address
		// from API_User, with the three middle fields empty.
		shareBoard.setShareInfo(getString(com.cheng.channel.R.string.app_name), Html.fromHtml(getString(R.string.desc)).toString(), "", "", "", API_User.ins().getDownload());
		shareBoard.showPopup(true);
	}

	/**
	 * Uses the decor view's token, so the keyboard closes whichever view has focus.
	 */
	public static void hideSoftKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
	}


}
