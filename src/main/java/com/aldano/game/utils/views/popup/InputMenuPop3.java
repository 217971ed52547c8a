/*
 * A full-screen popup centered over the anchor's window that offers a single tv_change_background
 * action. Tapping that item closes the popup and then calls the optional listener. A touch
 * anywhere on the root that no child handles closes the popup without a callback. show displays
 * the popup only when it is not already visible.
 */
package com.aldano.game.utils.views.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;

public class InputMenuPop3 extends PopupWindow implements View.OnClickListener{
    private TextView btnItem1;

    private Context mContext;
    private View rootView;

    public interface OnInputMenuLinstener{
        void  click();
    }
    /**
     * Returns the inflated pop_per_background view, so callers can reach its other children.
     */
    public View getRootView() {
        return rootView;
    }
    //监听回调
    private OnInputMenuLinstener listener;


    public InputMenuPop3(Context context) {
        super(context);
        this.mContext = context;

        setWidth(GameEnvironment.getScreenWidth());
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable());
        rootView = LayoutInflater.from(context).inflate(R.layout.pop_per_background, null);
        setContentView(rootView);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        btnItem1 = (TextView) rootView.findViewById(R.id.tv_change_background);
        btnItem1.setOnClickListener(this);
        // The root's touch listener only receives touches that its clickable child did not
        // consume; returning false leaves each touch unconsumed, and dismiss runs on the first
        // event received.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_change_background:
                // Closes the popup before notifying, so the listener runs after the popup is gone.
                dismiss();
                if (listener != null) {
                    listener.click();
                }
                break;

            default:
                break;
        }

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void show(View v) {
        if (!isShowing()) {
            showAtLocation(v, Gravity.CENTER, 0, 0);
        }
    }

    public void setListener(OnInputMenuLinstener listener) {
        this.listener = listener;
    }
}
