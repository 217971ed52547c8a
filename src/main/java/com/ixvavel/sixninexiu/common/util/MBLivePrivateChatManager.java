/*
 * Manages a private-chat panel that is inflated lazily from a ViewStub and shows one conversation
 * at a time, while messages for every peer are cached in a map keyed by that peer's uid as a
 * string. showPrivateChatView sets the current uid and binds that peer's cached list to a new
 * adapter. updateCacheAndView files each sent or received message under the other party's uid, and
 * refreshes the list only when that uid is the one on screen. Hiding the panel trims the shown
 * peer's cache to its newest 20 messages and broadcasts an action. resetChatView must be given a
 * fresh stub before the panel can be inflated again.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelFrameLayout;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.adapter.MBLivePrivateChatAdapter;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper;
import com.ixvavel.sixninexiu.broadcast.NSDataBroadcast;
import com.ixvavel.sixninexiu.common.inter.InputLayoutDismissListener;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MBLivePrivateChatManager implements View.OnClickListener {
    private Context mContext;
    private ViewStub latelyChatStub;
    private View mChatView;
    private TextView latelychat_back;
    private ImageView latelychat_del;
    private TextView mblive_privatechat_title;
    private ImageView iv_privatechat_face;
    private EditText  et_mb_privatechat_input;
    private Button bt_mb_privatechat_input_send;
    private ListView latelychatLV;
    private View interception_touch;
    private LiveBaseInterface parentFragment;
    private UserBase userBase;
    private List<ChatMessage> chatMsglist;
    /**
     * Per-peer message history keyed by the peer's uid as a decimal string. Lists stay here across
     * show and hide, so reopening a peer's chat restores its earlier messages.
     */
    private Map<String,List<ChatMessage>> usBChatMap = new HashMap();
    /**
     * Uid of the peer currently or last shown. It starts empty, and updateCacheAndView rejects
     * empty keys, so no message can match it before the first show.
     */
    private String uid = "";
    /**
     * Set by initdata and cleared by gonePrivateChatView; privateChatViewIsShow reports it.
     */
    private boolean isShowPrivateChatView = false;
    private SmileyParser mSmileyParser ;
    MBLivePrivateChatAdapter chatMsgAdapter ;
    InputLayoutDismissListener mInputLayoutDismissListener ;
    /**
     * Kept so resetChatView can detach it from the Activity; null when nothing is attached.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mKeyboardLayoutListener;
    public MBLivePrivateChatManager(Context context,ViewStub latelyChatStub,LiveBaseInterface parentFragment){
        mContext = context ;
        this.latelyChatStub = latelyChatStub ;
        this.parentFragment = parentFragment ;
        mSmileyParser = SmileyParser.getInstance();
    }
    public void showPrivateChatView(UserBase userBase){
        // String concatenation gives the same key format as getKey4cacheData, e.g. uid 12345
        // becomes "12345".
        uid = "" + userBase.getUid();
        this.userBase = userBase ;
        // The first call inflates the stub and wires its views with no animation. Later calls
        // reuse the view and slide it in from the right in landscape or push it up from the bottom
        // in portrait.
        if(mChatView == null){
            latelyChatStub.setLayoutResource(R.layout.ns_mblive_room_lately_privatechat);
            mChatView = latelyChatStub.inflate();
            findViewByNickName(mChatView);
        }else{
            if(Utils.getIsScreenLandscape()){
                mChatView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_in_right));
            }else{
                mChatView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in));
            }
            mChatView.setVisibility(View.VISIBLE);
        }
        // Runs on both paths so the title, hint and adapter follow the new peer.
        initdata();
    }

    /**
     * Drops the inflated view so the next showPrivateChatView inflates from the given stub. The
     * keyboard listener was registered on the Activity, so it is detached here explicitly;
     * mContext is cast to Activity, so it must be one.
     */
    public void resetChatView(ViewStub stub) {
        if (mChatView != null) {
            if (mKeyboardLayoutListener != null) {
                KeyboardUtil.detach((Activity) mContext, mKeyboardLayoutListener);
                mKeyboardLayoutListener = null;
            }
            mChatView = null;
        }
        latelyChatStub = stub;
    }
    private void initdata(){
        isShowPrivateChatView = true ;
        // chatMsglist is the same list object stored in the map, so messages appended through the
        // map by updateCacheAndView appear in the adapter without copying.
        chatMsglist = usBChatMap.get(uid);
        if(chatMsglist == null){
            chatMsglist = new ArrayList<ChatMessage>();
            usBChatMap.put(uid,chatMsglist);
        }
        mblive_privatechat_title.setText(userBase.getNickname());
        et_mb_privatechat_input.setHint(mContext.getString(R.string.mb_privatechat_iput_edt_hint,userBase.getNickname()));
        chatMsgAdapter = new MBLivePrivateChatAdapter(mContext,userBase,chatMsglist,mSmileyParser);
        latelychatLV.setAdapter(chatMsgAdapter);
    }

    public void gonePrivateChatView(){
        // The animation and trimming run only when the view is visible. The flag is cleared and
        // the broadcast sent in every case.
        if(mChatView != null && mChatView.getVisibility() == View.VISIBLE) {
            if(Utils.getIsScreenLandscape()){
                mChatView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_out_right));
            }else{
                mChatView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_out));
            }
            mChatView.setVisibility(View.GONE);
            List<ChatMessage> chatMessages = usBChatMap.get(uid);
            if (chatMessages != null) {
                // Removes the oldest messages from the front until 20 remain, e.g. 27 cached
                // messages lose the first 7. Only the current peer's list is trimmed.
                while (chatMessages.size() > 20) {
                    chatMessages.remove(0);
                }
            }
        }
        isShowPrivateChatView = false ;
        AppBroadcastHelper.getInstance().sendBroadcast("action_show_mblive_close_btn", NSDataBroadcast.TYPE_OPERATION_DEFAULT, null);
    }

    public String getPrivateChatUid(){
        return uid ;
    }
    public boolean privateChatViewIsShow() {
        return isShowPrivateChatView ;
    }
    private void findViewByNickName(View rootView){
        interception_touch = rootView.findViewById(R.id.interception_touch);
        mblive_privatechat_title = (TextView)rootView.findViewById(R.id.mblive_privatechat_title);
        latelychat_back =  (TextView)rootView.findViewById(R.id.latelychat_back);
        latelychat_del =  (ImageView)rootView.findViewById(R.id.latelychat_del);
        iv_privatechat_face = (ImageView) rootView.findViewById(R.id.iv_privatechat_face);
        et_mb_privatechat_input =  (EditText)rootView.findViewById(R.id.et_mb_privatechat_input);
        bt_mb_privatechat_input_send = (Button)rootView.findViewById(R.id.bt_mb_privatechat_input_send);
        latelychatLV = (ListView)rootView.findViewById(R.id.latelychat_list);
        // The touch-interception area, delete and back buttons all route to onClick.
        interception_touch.setOnClickListener(this);
        latelychat_del.setOnClickListener(this);
        latelychat_back.setOnClickListener(this);
        iv_privatechat_face.setOnClickListener(this);
        bt_mb_privatechat_input_send.setOnClickListener(this);
        KPSwitchFSPanelFrameLayout root = (KPSwitchFSPanelFrameLayout) rootView.findViewById(R.id.panel_root);
        // Keyboard show and hide events are passed to mInputLayoutDismissListener when one is set.
        // The returned listener is kept so resetChatView can detach it.
        mKeyboardLayoutListener = KeyboardUtil.attach((Activity) mContext,root, new KeyboardUtil.OnKeyboardShowingListener() {
            @Override
            public void onKeyboardShowing(boolean isShowing) {
                if(mInputLayoutDismissListener != null){
                    mInputLayoutDismissListener.onKeyboardShowing(isShowing);
                }
            }
        });
        // The face icon toggles between the face panel and the keyboard; input focus is cleared
        // when switching to the panel and requested again when switching back.
        KPSwitchConflictUtil.attach(root,iv_privatechat_face,et_mb_privatechat_input, new KPSwitchConflictUtil.SwitchClickListener(){
            @Override
            public void onClickSwitch(View v, boolean switchToPanel) {
                if(switchToPanel){
                    et_mb_privatechat_input.clearFocus();
                }else{
                    et_mb_privatechat_input.requestFocus();
                }
            }
        });
    }

    public void updateCacheAndView(ChatMessage chatMessage) {
        String cacheKey = getKey4cacheData(chatMessage);
        // A message where neither sender nor receiver is the logged-in user gets an empty key and
        // is dropped.
        if (TextUtils.isEmpty(cacheKey)) {
            return;
        }
        List<ChatMessage> cacheMessage = usBChatMap.get(cacheKey);
        if (cacheMessage == null) {
            cacheMessage = new ArrayList<>();
            cacheMessage.add(chatMessage);
            usBChatMap.put(cacheKey, cacheMessage);
        } else {
            cacheMessage.add(chatMessage);
        }
        // Messages for any other peer are only cached, with no view refresh.
        if (!cacheKey.equals(uid))
            return;
        // Reached only when cacheKey equals uid, which is non-empty only after showPrivateChatView
        // has run initdata, so the adapter and list view exist. chatMsglist is the list just
        // appended to, so its last index is the new message.
        chatMsgAdapter.notifyDataSetChanged();
        Utils.smoothScrollToPosition("MBLivePrivateChatManager", latelychatLV,chatMsglist.size() -1);
    }

    /**
     * 获取存储到缓存中的key
     */
    public String getKey4cacheData(ChatMessage chatMessage) {
        String key = "";
        // If the logged-in user sent the message, the key is the recipient; if the user received
        // it, the key is the sender. E.g. with the user as 100, both 100→200 and 200→100 give
        // "200".
        if (chatMessage.getUid() == NsApp.mUserBase.getUid()) {
            key = chatMessage.getDstuid() + "";
        } else if (chatMessage.getDstuid() == NsApp.mUserBase.getUid()){
            key = chatMessage.getUid() + "";
        }
        return key;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back hides the chat and returns to the recent-chat user list. Delete and the
        // touch-interception area only hide it. Every one of these paths also hides the keyboard.
        if (id == R.id.latelychat_back) {
            parentFragment.gonePrivateChatView();
            parentFragment.showLatelyChatUserView();
            Utils.hiddenKeyBoard(mContext);
        } else if (id == R.id.latelychat_del || id == R.id.interception_touch) {
            parentFragment.gonePrivateChatView();
            Utils.hiddenKeyBoard(mContext);
        } else if (id == R.id.bt_mb_privatechat_input_send) {
            // Records a statistics event, then hands the input field to the talk util's sendBtn,
            // which does the sending.
            StatisticsUtil.onEvent(mContext,"90043");

            if (parentFragment != null && parentFragment.getTalkUtil() != null) {
                parentFragment.getTalkUtil().sendBtn(true, et_mb_privatechat_input);
            }
        }
    }

    public void setInputLayoutDismissListener(InputLayoutDismissListener mInputLayoutDismissListener) {
        this.mInputLayoutDismissListener = mInputLayoutDismissListener;
    }
}
