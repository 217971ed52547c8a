/*
 * Drives the comment input bar of a video info fragment. It binds the text field and its face,
 * reply-clear, send and gift buttons, and routes their clicks back to the fragment. A text watcher
 * swaps send and gift depending on whether any text is typed. The hint and the reply-clear button
 * follow the fragment's current reply target. Every click is first gated on login, and the face
 * panel is owned by a DynamicCommentLiveFaceManager built over a ViewStub in the same layout.
 */
package com.ixvavel.sixninexiu.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.net.NetUtils;
import com.ixvavel.sixninexiu.fragment.AnchorVideoInfoFragment;

public class AnchorVideoInputManager implements View.OnClickListener {
	private EditText inputEidt;
	private View sendBtn;
	private View sendGiftBtn;
	private Context mContext;
	private ImageView faceBtn;
	private DynamicCommentLiveFaceManager faceManager;
	private View live_face_del;
	private AnchorVideoInfoFragment fragment;
	private View mLiveInputView;

	/**
	 * The fragment must be non-null here, because view setup ends by reading its reply target; a
	 * null input view makes setup inflate ns_chat_layout instead.
	 */
	public AnchorVideoInputManager(Context mContext,  View mLiveInputView, AnchorVideoInfoFragment fragment) {
		this.mContext = mContext;
		this.fragment = fragment;
		this.mLiveInputView = mLiveInputView;
		findViewByFace();
	}

	public boolean goneFace() {
		faceBtn.setImageResource(R.drawable.live_input_face_icon);
		if(faceManager != null)
			return faceManager != null?faceManager.goneFaceView():false;
		return false;
	}

	@SuppressLint("NewApi")
	private void findViewByFace() {
		if (mLiveInputView == null) {
			mLiveInputView = View.inflate(mContext, R.layout.ns_chat_layout, null);
		}
		faceBtn = (ImageView) mLiveInputView.findViewById(R.id.live_face_icon);
		live_face_del = mLiveInputView.findViewById(R.id.live_face_del);

		inputEidt = (EditText) mLiveInputView.findViewById(R.id.live_chat_input);
		sendBtn = mLiveInputView.findViewById(R.id.live_chat_send);
		sendGiftBtn = mLiveInputView.findViewById(R.id.live_chat_gift);
		sendGiftBtn.setOnClickListener(this);
		sendBtn.setOnClickListener(this);
		live_face_del.setOnClickListener(this);
		faceBtn.setOnClickListener(this);
		inputEidt.setOnClickListener(this);

		inputEidt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				if(fragment == null){
					return;
				}
				// Any typed character shows send and hides gift, and an empty field shows gift.
				// The isShown check skips re-setting visibility when send is already on screen.
				if (editable != null && editable.toString().length() > 0) {
					if(!sendBtn.isShown()){
						sendBtn.setVisibility(View.VISIBLE);
						sendGiftBtn.setVisibility(View.GONE);
					}
				} else {
					sendBtn.setVisibility(View.GONE);
					sendGiftBtn.setVisibility(View.VISIBLE);
				}
				// With a nicknamed reply target, the clear button shows only on an empty field:
				// replying to someone and typing "x" hides it, and deleting the "x" brings it
				// back.
				if(fragment.getReplyUserbase() != null){
					if(TextUtils.isEmpty(fragment.getReplyUserbase().getNickname())){
						live_face_del.setVisibility(View.GONE);
					}else{
						if (editable != null && editable.toString().length() > 0) {
							live_face_del.setVisibility(View.GONE);
						}else {
							live_face_del.setVisibility(View.VISIBLE);
						}
					}
				}

			}
		});

		faceManager = new DynamicCommentLiveFaceManager(mContext,inputEidt,(ViewStub) mLiveInputView.findViewById(R.id.live_face_stub));
		// The clear button starts hidden, and setHitEditText shows it again if the fragment
		// already has a nicknamed reply target.
		live_face_del.setVisibility(View.GONE);
		setHitEditText(fragment.getReplyUserbase());
	}

	/**
	 * 此方法的作用，从数据层把输入框内的信息清空
	 */
	public void resetEditText() {
		inputEidt.setText("");
	}
	/**
	 * A non-empty nickname gives a reply hint naming that user and shows the clear button;
	 * anything else gives the plain comment hint. It never hides the button, so the clear click
	 * hides it separately.
	 */
	public void setHitEditText(UserBase userbase) {
		if(fragment == null){
			return;
		}
		if(userbase!=null&&!TextUtils.isEmpty(userbase.getNickname())){
			live_face_del.setVisibility(View.VISIBLE);
		}
		if(userbase!=null&&!TextUtils.isEmpty(userbase.getNickname())){
			inputEidt.setHint("回复" + userbase.getNickname() + "说");
		}else{
			inputEidt.setHint("评论一下");
		}
	}

    public void hindeKeyBord(){
        if(faceManager!=null && faceManager.getIsShow()){
			faceBtn.setImageResource(R.drawable.live_input_face_icon);
            faceManager.goneFaceView();
        }
        if(inputEidt!=null){
			Utils.hiddenKeyBoard(inputEidt.getContext());
        }
    }

	public void showKeyBord(){
		if(inputEidt!=null){
			Utils.showKeyBoard(inputEidt.getContext());
		}
	}

	@Override
	public void onClick(View v) {

		// Applies to every click: a logged-out user with an attached activity is sent to login and
		// nothing else runs. The per-button checks below repeat the same test.
		if (!NsApp.mAccountManager.isUserLogin() && fragment.getActivity() != null) {
			Utils.startLogin(fragment.getActivity(), fragment.getString(R.string.live_login_audience));
			return;
		}
		if (v.getId() == R.id.live_face_del) {

			fragment.resetReplyUserbase();
			setHitEditText(fragment.getReplyUserbase());
			live_face_del.setVisibility(View.GONE);

		} else if (v.getId() == R.id.live_chat_send) {// 发言
			// The network check runs before login, so an offline user gets a toast and a refreshed
			// network state; empty text gets a prompt toast instead of reaching addComment.
			if(NsApp.currentNetType.equals(NsApp.NetType.NONET)){
				Utils.MakeToast("当前没有网络！");
				NetUtils.updateNetState();
				return;
			}
			if (!NsApp.mAccountManager.isUserLogin()	&& fragment.getActivity() != null) {
				Utils.startLogin(fragment.getActivity(), fragment.getString(R.string.live_login_audience));
				return;
			}
			if (!TextUtils.isEmpty(inputEidt.getText().toString())) {
				fragment.addComment(inputEidt.getText().toString());
			} else {
				MyToast.MakeToast(mContext, "请输出评论内容");
			}
		} else if (v.getId() == R.id.live_face_icon) {
			if (!NsApp.mAccountManager.isUserLogin() && fragment.getActivity() != null) {
				Utils.startLogin(fragment.getActivity(), fragment.getString(R.string.live_login_audience));
				return;
			}
			// Toggles the panel: when open, it closes it and restores the face icon; when closed,
			// it switches to the input icon and opens the panel 50 ms later through the button's
			// message queue.
			if (getIsShow()) {
				faceBtn.setImageResource(R.drawable.live_input_face_icon);
				faceManager.goneFaceView();
			} else {
				faceBtn.setImageResource(R.drawable.live_input_icon);
				faceBtn.postDelayed(new Runnable() {
					@Override
					public void run() {
						faceManager.showLiveFaceView();
					}
				}, 50);
			}
		} else if (v.getId() == R.id.live_chat_gift) {
			if (!NsApp.mAccountManager.isUserLogin() && fragment.getActivity() != null) {
				Utils.startLogin(fragment.getActivity(), fragment.getString(R.string.live_login_audience));
				return;
			}
			Utils.hiddenKeyBoard(mContext);
			fragment.showVideoGiftView();
		}
	}

	public boolean getIsShow() {
		return faceManager != null?faceManager.getIsShow():false;
	}

}
