/*
 * Drives the live-room chat input bar: face, send, gift and clear-target buttons around one
 * EditText. The constructor binds the views, inflating a fresh layout if none is passed, and
 * creates a LiveFaceManager over the same EditText and a face stub. Text changes swap the send and
 * gift buttons and decide whether the clear-target button shows. Clicks route through onClick by
 * view id, and most first require a logged-in NsApp.mUserBase. Chat state (private flag, public
 * target, room send rules, keyboard state) is read from the LiveBaseInterface passed in.
 */
package com.ixvavel.sixninexiu.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.net.NetUtils;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;

public class LiveInputManager implements View.OnClickListener
{
    /** 表情按钮 */
    private ImageView faceBtn;
    /** 取消私聊 */
    private View live_face_del;
    /** 输入框 */
    private EditText inputEidt;
    /** 发送按钮 */
    private View sendBtn;
    /** 礼物按钮 */
    private View sendGiftBtn;
    private Context mContext;
    /** 表情控制器 */
    private LiveFaceManager faceManager;
    /**
     * Source of room and chat state; the text watcher and setHitEditText return early when it is
     * null.
     */
    private LiveBaseInterface fragment;
    private TextView mChatGiftRoot;
    private View mLiveInputView;
    
    public LiveInputManager(Context context, View liveinputview, LiveBaseInterface f)
    {
        this.mContext = context;
        this.fragment = f;
        this.mLiveInputView = liveinputview;
        findViewByFace();
        
    }
    
    /** 收起表情 */
    public boolean goneFace()
    {
        faceBtn.setImageResource(R.drawable.live_input_face_icon);
        if (faceManager != null)
        {
            // The icon is reset first in every case; the result is whatever goneFaceView reports,
            // which the gift click uses to decide whether to scroll the chat.
            return faceManager == null ? false : faceManager.goneFaceView();
        }
        return false;
    }
    
    /**
     * 初始化控件
     */
    @SuppressLint("NewApi")
    private void findViewByFace()
    {
        // With no view passed in, a detached ns_chat_layout is inflated so the lookups below still
        // find their views.
        if (mLiveInputView == null)
        {
            NSLog.i("LiveInputManager", "mLiveInputView  被回收 ");
            mLiveInputView = View.inflate(mContext, R.layout.ns_chat_layout, null);
        }
        faceBtn = (ImageView)mLiveInputView.findViewById(R.id.live_face_icon);
        live_face_del = mLiveInputView.findViewById(R.id.live_face_del);
        inputEidt = (EditText)mLiveInputView.findViewById(R.id.live_chat_input);
        sendBtn = mLiveInputView.findViewById(R.id.live_chat_send);
        sendGiftBtn = mLiveInputView.findViewById(R.id.live_chat_gift);
        
        sendGiftBtn.setOnClickListener(this);
        // Looked up with the same id as sendGiftBtn under the same root, so both fields refer to
        // the gift view.
        mChatGiftRoot = (TextView)mLiveInputView.findViewById(R.id.live_chat_gift);
        mChatGiftRoot.setOnClickListener(this);
        sendBtn.setOnClickListener(this);
        live_face_del.setOnClickListener(this);
        faceBtn.setOnClickListener(this);
        inputEidt.setOnClickListener(this);
        inputEidt.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }
            
            @Override
            public void afterTextChanged(Editable s)
            {
                if (fragment == null)
                {
                    return;
                }
                // Empty text shows the gift button in place of send; the isShown check limits the
                // swap back to when send is not already displayed.
                if (s == null || s.toString().length() <= 0)
                {
                    sendBtn.setVisibility(View.GONE);
                    sendGiftBtn.setVisibility(View.VISIBLE);
                }
                else if (!sendBtn.isShown())
                {
                    sendBtn.setVisibility(View.VISIBLE);
                    sendGiftBtn.setVisibility(View.GONE);
                }
                // Hidden in private chat; in public chat, shown only for a specific target (uid
                // not 0) while the input is empty, and a null target leaves it unchanged.
                if (fragment.isprivateChat())
                {
                    live_face_del.setVisibility(View.GONE);
                }
                else if (fragment.getPublicChatObject() != null)
                {
                    if (fragment.getPublicChatObject().getUid() == 0)
                    {
                        live_face_del.setVisibility(View.GONE);
                    }
                    else if (s == null || s.toString().length() <= 0)
                    {
                        live_face_del.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        live_face_del.setVisibility(View.GONE);
                    }
                }
            }
        });
        faceManager = new LiveFaceManager(fragment, mContext, inputEidt,
            (ViewStub)mLiveInputView.findViewById(R.id.live_face_stub));
        // Starts hidden until a text change or setHitEditText decides otherwise.
        live_face_del.setVisibility(View.GONE);
    }
    
    public void setHitEditText(UserBase userBase)
    {
        if (fragment == null)
        {
            return;
        }
        if (fragment.isprivateChat())
        {
            live_face_del.setVisibility(View.GONE);
        }
        else
        {
            // In public chat the button is only ever shown here, never hidden; a null or uid 0
            // target leaves its current state.
            if (userBase != null && userBase.getUid() != 0)
            {
                live_face_del.setVisibility(View.VISIBLE);
            }
        }
        // uid 0 means everyone: a target with uid 0 gets the hint 对所有人说, while a target nicknamed
        // A with uid 5 gets 对A说.
        if (userBase != null && userBase.getUid() != 0)
        {
            inputEidt.setHint("对" + userBase.getNickname() + "说");
        }
        else
        {
            inputEidt.setHint("对所有人说");
        }
    }
    
    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.live_face_del)
        {
            if (NsApp.mUserBase == null)
            { // 提示对话框
                Utils.startLogin(
                    (Activity)mContext,
                    NsApp.applicationContext.getResources().getString(
                        R.string.live_login_audience));
                return;
            }
            // Resets the public target to the uid 0 entry for everyone, then refreshes the hint
            // from the stored target.
            fragment.getTalkUtil().setPublicChatObject(new UserBase(0, "所有人"));
            setHitEditText(fragment.getTalkUtil().getPublicChatObject());
            live_face_del.setVisibility(View.GONE);
            
        }
        else if (v.getId() == R.id.live_chat_send)
        {
            if (NsApp.mUserBase == null)
            { // 提示对话框
                Utils.startLogin(
                    (Activity)mContext,
                    NsApp.applicationContext.getResources().getString(
                        R.string.live_login_audience));
                return;
            }
            if (NsApp.currentNetType.equals(NsApp.NetType.NONET))
            {
                Utils.MakeToast("当前没有网络！");
                NetUtils.updateNetState();
                return;
            }
            
            // Checks run in the order login, network, room send rule; only when all pass is the
            // input handed to the talk util along with the private flag.
            if (!publicChatSetting())
            {
                return;
            }
            fragment.getTalkUtil().sendBtn(fragment.isprivateChat(), inputEidt);
        }
        else if (v.getId() == R.id.live_face_icon)
        {
            if (NsApp.mUserBase == null)
            { // 提示对话框
                Utils.startLogin(
                    (Activity)mContext,
                    NsApp.applicationContext.getResources().getString(
                        R.string.live_login_audience));
                return;
            }
            // 点击表情埋
            StatisticsUtil.onEvent("90009");
            // If the face panel is up, a tap closes it and returns focus and keyboard to the
            // input; otherwise the icon switches to live_input_icon and the panel opens 50 ms
            // later through a post on faceBtn.
            if (getIsShow())
            {
                faceBtn.setImageResource(R.drawable.live_input_face_icon);
                faceManager.goneFaceView();
                NSLog.e("live_face_icon  getIsShow true");
                inputEidt.requestFocus();
                Utils.showAndHideKeyBoard(inputEidt.getContext());
            }
            else
            {
                faceBtn.setImageResource(R.drawable.live_input_icon);
                faceBtn.postDelayed(new Runnable()
                {
                    public void run()
                    {
                        faceManager.showLiveFaceView();
                    }
                }, 50);
            }
        }
        else if (v.getId() == R.id.live_chat_gift)
        {
            if (NsApp.mUserBase == null)
            { // 提示对话框
                Utils.startLogin(
                    (Activity)mContext,
                    NsApp.applicationContext.getResources().getString(R.string.live_login_gift));
                return;
            }
            StatisticsUtil.onEvent("90012");
            // With the keyboard up, the pager is told not to intercept touches and the keyboard is
            // hidden; if goneFace also hid the face panel, the chat list scrolls to the bottom.
            // The gift panel opens either way.
            if (fragment.isKeyShow())
            {
                // 隐藏所有软键盘
                fragment.getViewPager().requestDisallowInterceptTouchEvent(true);
                Utils.hiddenKeyBoard(mContext);
                if (goneFace())
                {
                    fragment.chatListToBottom();
                }
            }
            fragment.showGift();
        }
        else if (v.getId() == R.id.live_chat_input)
        {
            if (NsApp.mUserBase == null)
            { // 提示对话框
                // A logged-out tap on the input hides the keyboard before the login prompt;
                // logged-in taps do nothing more here.
                Utils.hiddenKeyBoard(mContext);
                Utils.startLogin(
                    (Activity)mContext,
                    NsApp.applicationContext.getResources().getString(
                        R.string.live_login_audience));
                return;
            }
        }
    }
    
    private boolean publicChatSetting()
    {
        
        // Send type 0 lets anyone speak, 1 needs wealth level above 0, 2 needs manager level above
        // 0; any other type, or no logged-in user, returns false without a toast. Example: type 1
        // with wealth level 0 shows the toast and returns false.
        int sendType = fragment.getRoomInfo().getSendType();
        UserBase userbase = NsApp.mUserBase;
        if (userbase != null)
        {
            switch (sendType)
            {
                case 0:
                    return true;
                case 1:// 判断财富等级
                    if (userbase.getWealthlevel() > 0)
                    {
                        return true;
                    }
                    else
                    {
                        MyToast.MakeToast(mContext, "当前房间仅允许一富以及以上用户发言");
                    }
                    break;
                case 2:// 判断房间管理员
                    if (userbase.getManagerLevel() > 0)
                    {
                        return true;
                    }
                    else
                    {
                        MyToast.MakeToast(mContext, "当前房间仅允许房间管理员发言");
                    }
                    break;
            }
        }
        return false;
    }
    
    /** 用于判断表情键盘和输入法的开关状态 */
    public boolean getIsShow()
    {
        // False when no face manager exists.
        return faceManager == null ? false : faceManager.getIsShow();
    }
    
    public int getGiftBtnWidth()
    {
        if(mChatGiftRoot != null)
        {
            ViewGroup.LayoutParams params = mChatGiftRoot.getLayoutParams();
            // Only an explicit positive pixel width counts; MATCH_PARENT (-1) and WRAP_CONTENT
            // (-2) both yield -1, as does a missing gift view.
            if(params.width > 0)
            {
                return params.width;
            }
        }
        return -1 ;
    }
}
