/*
 * Runs the live-room text input overlay. The overlay is inflated lazily from a ViewStub and
 * switches between a chat layer and a broadcast layer, which share one panel root for faces and
 * hot words. showInputView and menuShowInputView inflate it on first use (initView, then
 * findViewById, then initChatData) and afterwards only re-show the chat layer.
 * showLiveBroadCastView does the same for the broadcast layer. The flags isChatShowing,
 * isLastChatShowing and isBroadcastChat record which layer is up; the keyboard listener reads them
 * to decide whether a closing keyboard hides the overlay and fires the dismiss listener. Chat text
 * goes through the room's talk util, or through LiveBroadCastManager as a barrage when the
 * fly-message box is checked, while broadcast text goes to an HTTP endpoint whose JSON code picks
 * the feedback.
 */
package com.ixvavel.sixninexiu.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelFrameLayout;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.adapter.TagAdapter;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper;
import com.ixvavel.sixninexiu.broadcast.NSDataBroadcast;
import com.ixvavel.sixninexiu.common.inter.InputLayoutDismissListener;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.lib.view.FlowTagLayout.FlowTagLayout;
import com.ixvavel.sixninexiu.lib.view.FlowTagLayout.OnTagClickListener;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * One instance serves as the click listener for every button registered in findViewById and as the
 * barrage callback, whose onSuccess clears the chat field.
 */
public class MBInputHelper implements View.OnClickListener, LiveBroadCastManager.SendBarrageCallBack {

    /**
     * Inflated at most once; after that mInputView is non-null, and the show methods use that as
     * their lazy-init check.
     */
    private ViewStub mInputStub;
    private View mInputView;//输入框的容器

    public EditText mInputEt;
    public LiveBaseInterface mLiveBaseInterface;
    /**
     * Panel under the keyboard that holds the face and hot-word sub-panels; the keyboard listener
     * reads its visibility to tell a switch to the panel from a plain keyboard close.
     */
    KPSwitchFSPanelFrameLayout mPanelRoot;

    public Context mContext;

    /**
     * Input field of the broadcast layer, kept separate from mInputEt so the two layers keep their
     * own text and focus.
     */
    private EditText bInputEt;

    private LinearLayout ll_broadcast_layer;
    private Button bSendBtn;
    private ImageView bFaceBtn;
    private View quick_layout;

    private LinearLayout ll_chat_layer;
    private View mSendBtn;
    public ImageView mFaceBtn;
    private LinearLayout faceLayout;
    /**
     * Set only by initChatData, so toPanel does nothing before the chat layer has been set up
     * once.
     */
    private MBLiveFaceManager mFaceManager;
    private CheckBox mFlyMsgCheckBox;

    private FlowTagLayout flowTagLayout;

    private ImageView ic_automatic_bt;
    private View sw_ic_automatic_bg;
    private View v_input_touch;
    /**
     * Chat hint that is restored when the fly-message box is unchecked; initView and
     * setInputViewHint rebuild it.
     */
    private String hintString = "";//输入框提示语
    private boolean isHotWord = false;//是否可以使用热词
    private boolean isBroadcastChat = false;//当前输入的是否是广播
    /**
     * True after a chat show, false after the broadcast view or onlyGoneInputView; while true, a
     * closing keyboard with no panel hides the overlay.
     */
    private boolean isChatShowing;
    /**
     * Set false by initBroadcastData, so the next chat show first restores chat-layer visibility
     * and hint.
     */
    private boolean isLastChatShowing;//弹出的键盘是否是聊天
    private String roomId;
    private OnDismissListener onDismissListener;
    private TagAdapter<String> mHotWordAdapter;
    private ScrollView hotWordLayout;
    private LinearLayout ll_doutu;
    InputLayoutDismissListener mInputLayoutDismissListener;
    private TextView mTvQuick1;
    private TextView mTvQuick2;
    private TextView mTvQuick3;
    private TextView mTvQuickMore;

    private View mDanmuRootLayout;

    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * Only stores references and reads the room id once, so mLiveBaseInterface must be non-null
     * here; no view is touched until a show method runs.
     */
    public MBInputHelper(Context mContext, ViewStub inputStub,
                         LiveBaseInterface mLiveBaseInterface, OnDismissListener onDismissListener) {

        this.mContext = mContext;
        this.mLiveBaseInterface = mLiveBaseInterface;
        this.mInputStub = inputStub;
        this.roomId = mLiveBaseInterface.getRoomId();
        this.onDismissListener = onDismissListener;

    }

    /**
     * ViewStub.inflate can succeed only once, because the stub leaves its parent, so this must run
     * only while mInputView is null. It looks up both layers, registers click and editor
     * listeners, attaches the keyboard listener and fills the hot-word adapter.
     */
    private void findViewById() {
        mInputStub.setLayoutResource(R.layout.mb_layout_liveroom_input);
        mInputView = mInputStub.inflate();
        mPanelRoot = (KPSwitchFSPanelFrameLayout) mInputView.findViewById(R.id.root_panel_face);
        ll_doutu = (LinearLayout) mInputView.findViewById(R.id.ll_doutu);
        quick_layout = mInputView.findViewById(R.id.quick_layout);//快捷键盘

        ic_automatic_bt = (ImageView) mInputView.findViewById(R.id.ic_automatic_bt);
        ic_automatic_bt.setOnClickListener(this);
        v_input_touch = mInputView.findViewById(R.id.v_input_touch);
        sw_ic_automatic_bg = mInputView.findViewById(R.id.sw_ic_automatic_bg);


        quick_layout.setVisibility(View.VISIBLE);
        ll_chat_layer = (LinearLayout) mInputView.findViewById(R.id.ll_chat_layer);
        mSendBtn = mInputView.findViewById(R.id.bt_mb_liveroom_input_send);
        mSendBtn.setOnClickListener(this);

        mFaceBtn = (ImageView) mInputView.findViewById(R.id.iv_mb_liveroom_input_face);
        mFaceBtn.setOnClickListener(this);

        faceLayout = (LinearLayout) mInputView.findViewById(R.id.live_face_layout);
        mInputEt = (EditText) mInputView.findViewById(R.id.et_mb_liveroom_input);
        mInputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the IME send action and a hardware Enter key go to handlerSendEvent;
                // returning true consumes the event so the editor does not handle it further.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    handlerSendEvent();
                    return true;
                }
                return false;
            }
        });
        mTvQuick1 = (TextView) mInputView.findViewById(R.id.tv_quicku_1);
        mTvQuick2 = (TextView) mInputView.findViewById(R.id.tv_quicku_2);
        mTvQuick3 = (TextView) mInputView.findViewById(R.id.tv_quicku_3);
        mTvQuickMore = (TextView) mInputView.findViewById(R.id.tv_quick_more);
        mTvQuick1.setOnClickListener(this);
        mTvQuick2.setOnClickListener(this);
        mTvQuick3.setOnClickListener(this);

        //点击热词标签直接发送该热词
        flowTagLayout = (FlowTagLayout) mInputView.findViewById(R.id.flow_tag);
        //适配器
        mHotWordAdapter = new TagAdapter<>(mContext);
        flowTagLayout.setAdapter(mHotWordAdapter);
        flowTagLayout.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                // The tag text replaces whatever was typed, is sent through the normal chat path
                // and is then cleared.
                mInputEt.setText(parent.getAdapter().getItem(position).toString());
                sendChatMsg(mInputEt);
                mInputEt.setText("");
            }

        });
        hotWordLayout = (ScrollView) mInputView.findViewById(R.id.live_hot_word_layout);
        mFlyMsgCheckBox = (CheckBox) mInputView.findViewById(R.id.cb_fly_message);

        // In the room with id "99003" a click forces the box back to unchecked and shows a toast,
        // so fly mode never turns on there; other rooms swap the hint when the box is checked.
        if (TextUtils.equals(roomId, "99003")) {
            mFlyMsgCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFlyMsgCheckBox.setChecked(false);
                    MyToast.makeToastMiddle(mContext, "当前房间暂不开放飞屏功能，请谅解...");
                }
            });
        } else {
            mFlyMsgCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton v, boolean isChecked) {
                    if (isChecked) {
                        mInputEt.setHint(R.string.mb_liveroom_iput_edt_danmucharge_hint);
                    } else {
                        mInputEt.setHint(hintString);
                    }
                }
            });
        }

        mDanmuRootLayout = mInputView.findViewById(R.id.fl_danmu_switch_root);

        ll_broadcast_layer = (LinearLayout) mInputView.findViewById(R.id.ll_broadcast_layer);
        bSendBtn = (Button) mInputView.findViewById(R.id.bt_mb_send);
        bSendBtn.setOnClickListener(this);
        bFaceBtn = (ImageView) mInputView.findViewById(R.id.iv_mb_broadcast_input_face);
        bInputEt = (EditText) mInputView.findViewById(R.id.et_mb_edit_content);

        // The cast requires mContext to be an Activity. The listener is told each time the soft
        // keyboard shows or hides.
        cn.dreamtobe.kpswitch.util.KeyboardUtil.attach((Activity) mContext, mPanelRoot,
                new cn.dreamtobe.kpswitch.util.KeyboardUtil.OnKeyboardShowingListener() {
                    @Override
                    public void onKeyboardShowing(boolean isShowing) {
                        if (mInputLayoutDismissListener != null) {
                            mInputLayoutDismissListener.onKeyboardShowing(isShowing);
                        }
                        if (mHotWordAdapter != null) {
                            mHotWordAdapter.notifyDataSetChanged();//刷新热词
                        }
                        // When the keyboard shows, only the face button of the active layer is
                        // reset to level 0.
                        if (isShowing) {
                            if (isBroadcastChat) {
                                bFaceBtn.setImageLevel(0);
                            } else {
                                mFaceBtn.setImageLevel(0);
                            }
                        } else {
                            // Keyboard hidden while the panel is visible means the user switched
                            // to the panel, so the overlay stays and the face button shows level
                            // 1.
                            if (mPanelRoot.getVisibility() == View.VISIBLE) {
                                if (isBroadcastChat) {
                                    bFaceBtn.setImageLevel(1);
                                } else {
                                    mFaceBtn.setImageLevel(1);
                                }
                            } else {
                                // In broadcast mode a closing keyboard hides the overlay, fires
                                // dismiss and sends the show-chat-and-footer broadcast, undoing
                                // hideBrocastBackground.
                                if (isBroadcastChat) {
                                    bFaceBtn.setImageLevel(0);
                                    mInputView.setVisibility(View.GONE);
                                    dismiss();
                                    showBrocastBackground();
                                } else {
                                    mFaceBtn.setImageLevel(0);
                                }
                                // Chat mode also hides the overlay once the keyboard closes
                                // without the panel taking its place.
                                if (isChatShowing) {
                                    //当键盘从弹出到收起状态时隐藏键盘弹出层
                                    mInputView.setVisibility(View.GONE);
                                    dismiss();
                                }
                                if (mInputLayoutDismissListener != null) {
                                    mInputLayoutDismissListener.onInputLayoutDismiss();
                                }


                            }
                        }
                    }
                });
        // Runs after the adapter is set on flowTagLayout, because clearAndAddAll fills that
        // adapter.
        initHotWordData();
    }

    /**
     * Makes the chat layer active and moves focus to mInputEt. It builds a new MBLiveFaceManager
     * and re-attaches the conflict util on every call, with mFaceBtn triggering the face sub-panel
     * and mTvQuickMore triggering the hot-word sub-panel.
     */
    private void initChatData() {
        ll_chat_layer.setVisibility(View.VISIBLE);
        ll_broadcast_layer.setVisibility(View.GONE);

        mInputEt.setHint(hintString);
        bInputEt.clearFocus();

        mInputEt.requestFocus();

        mFaceManager = new MBLiveFaceManager(mLiveBaseInterface, mContext, mInputEt,
                mPanelRoot, true);

        cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil.attach(mPanelRoot, mInputEt, new cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil.SwitchClickListener() {
            @Override
            public void onClickSwitch(View v, boolean switchToPanel) {

                StatisticsUtil.onEvent("90009");
                // Focus leaves the field when the panel replaces the keyboard and returns to it
                // when switching back.
                if (switchToPanel) {
                    mInputEt.clearFocus();
                } else {
                    mInputEt.requestFocus();
                }
            }
        }, new cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil.SubPanelAndTrigger(faceLayout, mFaceBtn),
                //热词布局
                new cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil.SubPanelAndTrigger(hotWordLayout,
                        mTvQuickMore));
    }

    /**
     * Broadcast counterpart of initChatData; its face manager is not stored, so toPanel keeps
     * using the chat one.
     */
    private void initBroadcastData() {
        mInputView.setVisibility(View.VISIBLE);
        ll_chat_layer.setVisibility(View.GONE);
        ll_broadcast_layer.setVisibility(View.VISIBLE);
        mInputEt.clearFocus();

        bInputEt.requestFocus();

        new MBLiveFaceManager(mLiveBaseInterface, mContext, bInputEt,
                mPanelRoot, false);


        cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil.attach(
                mPanelRoot, bFaceBtn, bInputEt,
                new cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil.SwitchClickListener() {
                    @Override
                    public void onClickSwitch(View v, boolean switchToPanel) {
                        StatisticsUtil.onEvent("90009");
                        if (switchToPanel) {
                            bInputEt.clearFocus();
                        } else {
                            bInputEt.requestFocus();
                        }
                    }
                });

        // In portrait the keyboard is toggled directly; in landscape focus is requested again
        // after 500 ms instead.
        if (!Utils.getIsScreenLandscape()) {
            Utils.showAndHideKeyBoard(bInputEt.getContext());
        } else {
            bInputEt.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bInputEt.requestFocus();
                }
            }, 500);
        }
        // Marks broadcast as last shown so the next chat show resets the layers.
        isLastChatShowing = false;
    }


    /**
     * Shared by requestPermissions and the AfterPermissionGranted annotation, so EasyPermissions
     * calls toAccessMicPer again after the user grants the permission.
     */
    private static final int MIC_REQUEST_CODE = 110;
    //获取麦克风权限
    private String[] micPermissionList = {
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * The hint names "大家" for the room owner and "主播" otherwise. findViewById must come before
     * initChatData, which uses the views it finds.
     */
    private void initView(boolean isRoomOwner) {
        if (isRoomOwner) {
            hintString = mContext.getString(R.string.mb_liveroom_iput_edt_hint, "大家");
        } else {
            hintString = mContext.getString(R.string.mb_liveroom_iput_edt_hint, "主播");
        }
        findViewById();
        initChatData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_mb_liveroom_input_send) {//发送评论信息
            if (Utils.isNotClickable()) {
                return;
            }
            handlerSendEvent();
        } else if (id == R.id.bt_mb_send) {//发送广播信息
            // Text is trimmed first, so input made only of whitespace gets the "please enter
            // content" toast.
            String bMsg = bInputEt.getText().toString().trim();
            if (!TextUtils.isEmpty(bMsg)) {
                sendBroadCast(bMsg);
            } else {
                Utils.MakeToast("请输入内容");
            }
            bInputEt.setText("");
            StatisticsUtil.onEvent("90044");
        } else if (id == R.id.tv_quicku_1) {//简单快速聊天按钮1
            if (Utils.isNotClickable()) {
                return;
            }
            if (mInputEt != null) {
                // Quick phrases reuse the hot-word pattern: fill the field, send, clear.
                mInputEt.setText(mTvQuick1.getText());
                sendChatMsg(mInputEt);
                mInputEt.setText("");
            }
        } else if (id == R.id.tv_quicku_2) {//简单快速聊天按钮2
            if (Utils.isNotClickable()) {
                return;
            }
            if (mInputEt != null) {
                mInputEt.setText(mTvQuick2.getText());
                sendChatMsg(mInputEt);
                mInputEt.setText("");
            }
        } else if (id == R.id.tv_quicku_3) {//简单快速聊天按钮3
            if (Utils.isNotClickable()) {
                return;
            }
            if (mInputEt != null) {
                mInputEt.setText(mTvQuick3.getText());
                sendChatMsg(mInputEt);
                mInputEt.setText("");
            }
        } else if (id == R.id.ic_automatic_bt) {
            toAccessMicPer(ic_automatic_bt, mInputEt, sw_ic_automatic_bg, v_input_touch);
        }
    }

    //触发获取麦克风
    @pub.devrel.easypermissions.AfterPermissionGranted(MIC_REQUEST_CODE)
    private void toAccessMicPer(View view, EditText edit, View micBg, View touchErr) {
        // When the permission is missing it is requested. After a grant the annotation re-enters
        // this method, which then takes the else branch and logs the event.
        if (!checkMicPermisson()) {
            EasyPermissions.requestPermissions((Activity) mContext, mContext.getString(R.string.tips_miss_mic_permisson), MIC_REQUEST_CODE, micPermissionList);
        } else {
            StatisticsUtil.onEvent("92900");
        }
    }

    /**
     * 检查麦克风权限
     */
    public boolean checkMicPermisson() {
        // Returns false when there is no context, which the permission request treats as missing.
        if (mContext != null) {
            return EasyPermissions.hasPermissions(mContext, micPermissionList);
        } else {
            return false;
        }

    }


    /**
     * Returns true whenever the overlay has been inflated, whether or not a panel or keyboard was
     * actually showing.
     */
    public boolean hidePanelAndKeyboard() {
        if (mPanelRoot != null) {
            cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelRoot);
            return true;
        }
        return false;
    }

    /**
     * Returns true only if the overlay was visible and is now hidden. Outside chat mode it also
     * restores the chat and footer views through the broadcast.
     */
    public boolean goneInputLayout() {
        if (mInputView != null) {
            if (mInputView.getVisibility() == View.VISIBLE) {
                mInputView.setVisibility(View.GONE);
                dismiss();
                if (!isChatShowing) {
                    showBrocastBackground();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * The first call inflates; later calls restore the chat layer if broadcast was shown last,
     * then rerun initChatData. Only non-owners get focus and the keyboard, with the panel set
     * INVISIBLE first. The three flags are updated last.
     */
    public void showInputView(boolean isChat, boolean isRoomOwner) {

        if (mInputView == null) {
            initView(isChat);
        } else {
            if (!isLastChatShowing) {
                ll_chat_layer.setVisibility(View.VISIBLE);
                ll_broadcast_layer.setVisibility(View.GONE);
                quick_layout.setVisibility(View.VISIBLE);
                mInputEt.setHint(hintString);
                bInputEt.clearFocus();
            }
            initChatData();
            mInputView.setVisibility(View.VISIBLE);
        }
        if (!isRoomOwner) {
            mInputEt.requestFocus();
            mPanelRoot.setVisibility(View.INVISIBLE);
            cn.dreamtobe.kpswitch.util.KeyboardUtil.showKeyboard(mInputEt);
        }
        isChatShowing = true;
        isLastChatShowing = true;
        isBroadcastChat = false;
    }

    public void showInputView(boolean isChat, boolean isRoomOwner, boolean isChatShowing) {
    }

    /**
     * Same flow as showInputView, except that the keyboard is always toggled through
     * Utils.showAndHideKeyBoard, whatever the owner flag.
     */
    public void menuShowInputView(boolean isRoomOwner) {

        if (mInputView == null) {
            initView(isRoomOwner);
        } else {
            if (!isLastChatShowing) {
                ll_chat_layer.setVisibility(View.VISIBLE);
                ll_broadcast_layer.setVisibility(View.GONE);
                quick_layout.setVisibility(View.VISIBLE);
                mInputEt.setHint(hintString);
                bInputEt.clearFocus();
            }
            initChatData();
            mInputView.setVisibility(View.VISIBLE);
        }
        Utils.showAndHideKeyBoard(mInputEt.getContext());
        isChatShowing = true;
        isLastChatShowing = true;
        isBroadcastChat = false;
    }

    /**
     * Requires the overlay to be inflated, because mFlyMsgCheckBox is looked up in findViewById.
     * While fly mode is checked only the fly hint is shown, and hintString keeps its earlier
     * value.
     */
    public void setInputViewHint(String nickName) {
        if (mFlyMsgCheckBox.isChecked()) {
            mInputEt.setHint(R.string.mb_liveroom_iput_edt_danmucharge_hint);
        } else {
            hintString = mContext.getString(R.string.mb_liveroom_iput_edt_hint, nickName);
            mInputEt.setHint(hintString);
        }
    }

    /**
     * Toggles the keyboard through the field of the layer that is currently active, and only while
     * the overlay is visible.
     */
    public void goneKeyBoard() {
        if (mInputView != null) {
            if (mInputView.getVisibility() == View.VISIBLE) {
                if (isChatShowing) {
                    Utils.showAndHideKeyBoard(mInputEt.getContext());
                } else {
                    Utils.showAndHideKeyBoard(bInputEt.getContext());
                }
            }
        }
    }

    /**
     * Hides the overlay without the dismiss callback or the footer broadcast, and clears
     * isChatShowing.
     */
    public void onlyGoneInputView() {
        if (mInputView != null) {
            mInputView.setVisibility(View.GONE);
            isChatShowing = false;
        }
    }

    /**
     * Does nothing if the room interface or its talk util is missing; otherwise the talk util
     * reads the given field.
     */
    public void sendChatMsg(EditText inputEt) {
        if (mLiveBaseInterface != null && mLiveBaseInterface.getTalkUtil() != null) {
            mLiveBaseInterface.getTalkUtil().sendBtn(false, inputEt);
        }
    }

    @Override
    public void onSuccess() {
        if (mInputEt != null) {
            mInputEt.setText("");
        }
    }

    public void setInputLayoutDismissListener(InputLayoutDismissListener mInputLayoutDismissListener) {
        this.mInputLayoutDismissListener = mInputLayoutDismissListener;
    }

    /**
     * Requires the overlay to be inflated. In fly mode, empty text gets a toast and any other text
     * must be under 50 characters: 49 characters are sent as a barrage, 50 get the too-long toast.
     * Without fly mode the text goes out as normal chat.
     */
    public void handlerSendEvent() {
        if (mFlyMsgCheckBox.isChecked()) {
            String msg = mInputEt.getEditableText().toString();
            if (TextUtils.isEmpty(msg)) {
                Utils.MakeToast("请输入飞屏的内容。");
            } else {
                if (msg.length() < 50) {
                    LiveBroadCastManager.sendBarrage(mContext, mLiveBaseInterface.getRoomId(), msg, this);
                    StatisticsUtil.onEvent("90047");
                } else {
                    Utils.MakeToast("飞屏内容过长，请保持在50个字以内。");
                }
            }
        } else {
            sendChatMsg(mInputEt);
            StatisticsUtil.onEvent("90042");
        }
    }

    /**
     * Inflates without running initChatData when needed. It hides the background chat and footer,
     * then sets isBroadcastChat so the keyboard listener applies broadcast rules.
     */
    public void showLiveBroadCastView() {
        if (mInputView == null) {
            findViewById();
        }
        hideBrocastBackground();
        initBroadcastData();
        mPanelRoot.setVisibility(View.INVISIBLE);
        quick_layout.setVisibility(View.GONE);
        isChatShowing = false;
        isBroadcastChat = true;
    }

    /**
     * Sends rid and msg as GET parameters. Code 200 shows success, 4202 opens the buy window and
     * any other code shows the server message or a default text. A null body is ignored and a body
     * that is not JSON is only logged.
     */
    private void sendBroadCast(String msg) {
        NSAsyncHttpClient httpClient = NSAsyncHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("rid", roomId);
        params.put("msg", msg);
        httpClient.get(Constants.LIVE_SEND_LOUDSPEAKER, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String responseString) {
                if (responseString != null) {
                    JSONObject json;
                    try {
                        json = new JSONObject(responseString);
                        int code = json.optInt("code");
                        String message = json.optString("message");
                        if (code == 200) {
                            Utils.MakeToast("广播发送成功");
                        } else if(code == 4202) {
                            MyDialogs.showBuyWindow(MBInputHelper.this.mContext);
                        }else{
                            Utils.MakeToast(TextUtils.isEmpty(message) ? "发送广播失败" : message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                // Any transport failure gets the same timeout toast, whatever the status code.
                Utils.MakeToast("连接超时");
            }
        });
    }

    /**
     * Hides the overlay, the panel and the keyboard. It takes the window token from the Activity's
     * current focus.
     */
    private void goneBroadCastView() {
        if (mInputView != null) {
            mInputView.setVisibility(View.GONE);
            if (mPanelRoot.getVisibility() == View.VISIBLE) {
                cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelRoot);
            }
            if (mContext != null) {
                InputMethodManager imm = (InputMethodManager) mContext
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(((Activity) mContext)
                            .getCurrentFocus().getWindowToken(), 0);
                }
            }
            isChatShowing = false;
        }
    }

    private void hideBrocastBackground() {
        // Paired with showBrocastBackground through the action string; listeners for these actions
        // hide and re-show the chat and footer views.
        AppBroadcastHelper.getInstance().sendBroadcast("action_hide_chat_and_footer_view", NSDataBroadcast.TYPE_OPERATION_DEFAULT, null);
    }

    private void showBrocastBackground() {
        AppBroadcastHelper.getInstance().sendBroadcast("action_show_chat_and_footer_view", NSDataBroadcast.TYPE_OPERATION_DEFAULT, null);
    }

    /**
     * A null listener makes this a no-op, so callers need no check.
     */
    private void dismiss() {
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }

    /**
     * 初始化热词数据
     */
    private void initHotWordData() {
        // Defaults used only when the app-level hot-word list is null or empty.
        List<String> list = new ArrayList<>();
        list.add("嗨!");
        list.add("画面太美我不敢看!");
        list.add("大家好!");
        list.add("666");
        list.add("主播好漂亮!");
        list.add("真棒!");
        list.add("感觉身体被掏空了");
        list.add("我就静静看一会!");
        list.add("我的心里只有你没有他");
        //优先使用应用中保存的热词，如果取不到，使用默认数据
        List<String> hotWorkList = NsApp.getHotWordList();
        if (hotWorkList != null && hotWorkList.size() > 0) {
            mHotWordAdapter.clearAndAddAll(hotWorkList);
        } else {
            mHotWordAdapter.clearAndAddAll(list);
        }
    }

    /**
     * Does nothing until initChatData has created mFaceManager. Otherwise it opens the panel,
     * shows the face layout and passes the argument to selectface.
     */
    public void toPanel(int gone) {
        if (mFaceManager != null) {
            cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil.showPanel(mPanelRoot);
            faceLayout.setVisibility(View.VISIBLE);
            mFaceManager.selectface(gone);
        }
    }

    /**
     * Forwards the window to the panel root; a no-op before inflation.
     */
    public void recordKeyboardStatus(Window window) {
        if (mPanelRoot != null) {
            mPanelRoot.recordKeyboardStatus(window);
        }
    }
}
