/*
 * Full-screen popup with two actions on the user named userName: opening a report screen, or
 * toggling that user's blacklist state through API_Stting. blackStatus decides the toggle's label
 * and whether it blocks or unblocks. The popup updates the label, the status and the caller's
 * JuBaoActionListener as soon as the request is sent; the server's answer only produces a toast.
 */
package com.aldano.game.future.usercenter.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.future.rest.fragment.JuBaoActivity;
import com.aldano.game.server.api.API_Stting;
import com.aldano.game.utils.ToastUtil;
import com.aldano.library.net.JsonResponseCallback;

import org.json.JSONObject;

public class JuBaoPopupWindow extends PopupWindow {
    private String userName;
    /**
     * 0 means not blacklisted and any other value means blacklisted; the toggle flips it between 0
     * and 1.
     */
    private int blackStatus;
    private Context context;
    private View anchorView;
    private View footerView;
    private TextView blackLabel;

    public JuBaoPopupWindow(Context context, final String userName, int blackStatus, View anchorView, View footerView,
                            final JuBaoActionListener listener) {
        super(context);
        this.userName = userName;
        this.blackStatus = blackStatus;
        this.context = context;
        // Sized to the whole screen rather than wrapping its content.
        setWidth(GameEnvironment.getScreenWidth());
        setHeight(GameEnvironment.getScreenHeight());
        setBackgroundDrawable(new BitmapDrawable());
        View popupView = LayoutInflater.from(context).inflate(
                R.layout.pop_main_jubao, null);
        blackLabel = (TextView) popupView.findViewById(R.id.with_the_lahei);
        // The label reflects the state at creation: 0 offers blocking, and anything else offers
        // removal from the blacklist.
        if (blackStatus == 0) {
            blackLabel.setText("拉黑该作者");
        } else {
            blackLabel.setText("取消黑名单");
        }
        setContentView(popupView);
        // Focusable so the popup receives key events such as back.
        setFocusable(true);
        // Tapping pop_ll closes the popup without any action.
        popupView.findViewById(R.id.pop_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        popupView.findViewById(R.id.with_the_jubao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes 2 and the user name to JuBaoActivity, then closes the popup.
                JuBaoActivity.start(JuBaoPopupWindow.this.context, 2, userName, null);
                dismiss();
            }
        });
        popupView.findViewById(R.id.with_the_lahei).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks the field, not the constructor argument, so a toggle already made in this
                // popup is respected.
                if (JuBaoPopupWindow.this.blackStatus == 0) {
                    API_Stting.ins().blackListUploading("JuBaoPopupWindow", userName, new JsonResponseCallback() {
                        @Override
                        public boolean onJsonResponse(JSONObject data, int errorCode, String errorMsg, int sign, boolean fromCache) {
                            if (errorCode == 200) {
                                ToastUtil.showCenterToast("拉黑成功");
                            } else {
                                ToastUtil.showCenterToast(errorMsg);
                            }
                            return false;
                        }
                    });
                    // The label, state and listener change right after the request is queued,
                    // without waiting for the response; a failure only shows the server's message
                    // as a toast.
                    blackLabel.setText("取消黑名单");
                    JuBaoPopupWindow.this.blackStatus = 1;
                    listener.onBlackListed();
                    dismiss();
                } else {
                    API_Stting.ins().cancelBlackList("JuBaoPopupWindow", userName, new JsonResponseCallback() {
                        @Override
                        public boolean onJsonResponse(JSONObject data, int errorCode, String errorMsg, int sign, boolean fromCache) {
                            if (errorCode == 200) {
                                ToastUtil.showCenterToast("取消拉黑成功");
                            } else {
                                ToastUtil.showCenterToast(errorMsg);
                            }
                            return false;
                        }
                    });
                    // Unblocking mirrors the block path, but it dismisses before notifying the
                    // listener, the reverse of the block branch's order.
                    blackLabel.setText("拉黑该作者");
                    JuBaoPopupWindow.this.blackStatus = 0;
                    dismiss();
                    listener.onBlackListCanceled();
                }
            }
        });
    }

    /**
     * Lets the opener react to a toggle. The matching method is called once per click on that
     * branch, whatever the server later answers.
     */
    public interface JuBaoActionListener{
        void onBlackListed();
        void onBlackListCanceled();
    }
}
