/*
 * Shows a screen-wide drop-down popup with one delete action and hands the position given at
 * construction back to a listener when that action is tapped. The constructor sets up the window
 * and inflates the layout. show places the popup just below an anchor view, lifted by 8 dp.
 * Touches that reach the root view dismiss the popup.
 */
package com.aldano.game.utils.views.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.utils.DeviceUtil;

public class ActionDeletePop extends PopupWindow implements View.OnClickListener {
    private View rootView;
    private Context mContext;
    /**
     * An opaque index that is only passed back unchanged to the listener; the popup never reads
     * it.
     */
    private int position;
    private TextView tvDelete;
    private OnInputMenuLinstener listener;

    public View getRootView() {
        return rootView;
    }

    public ActionDeletePop(Context context, int position) {
        super(context);
        this.position = position;
        this.mContext = context;
        setWidth(GameEnvironment.getScreenWidth());
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A non-null background drawable lets the outside-touch setting dismiss the popup when the
        // user touches outside it.
        setBackgroundDrawable(new ColorDrawable());
        rootView = LayoutInflater.from(context).inflate(R.layout.pop_delete, null);
        setContentView(rootView);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        tvDelete = (TextView) rootView.findViewById(R.id.tv_delete);
        tvDelete.setOnClickListener(this);
        // The clickable delete label consumes its own touches, so only touches elsewhere in the
        // layout reach the root and close the popup. Returning false leaves the event unconsumed.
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
        // The popup is dismissed before the listener is notified, so whatever the listener does
        // runs with the popup already closing.
        if (v.getId() == R.id.tv_delete) {
            dismiss();
            if (listener != null) {
                listener.click(position);
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void show(View parent) {
        // The guard prevents a second showAsDropDown call on a window that is already visible.
        if (!isShowing()) {
            // The negative y offset lifts the popup by 8 dp, converted to pixels for the anchor's
            // display, so it overlaps the anchor's bottom edge.
            showAsDropDown(parent, 0, -DeviceUtil.dipToPixel(8, parent.getContext()));
        }
    }

    public void setListener(OnInputMenuLinstener listener) {
        this.listener = listener;
    }

    /**
     * Receives the constructor's position after a delete tap. With no listener set, the tap only
     * dismisses the popup.
     */
    public interface OnInputMenuLinstener {
        void click(int position);
    }
}
