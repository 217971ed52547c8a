/*
 * Shows a transparent, screen-wide popup with four actions for a comment and places it relative to
 * an anchor view. The two-argument constructor first delegates to the layout constructor, which
 * builds the views and wires every action, and only then stores the description text. Two actions
 * report a fixed index (0 or 2) to the registered listener, one copies the description to the
 * clipboard, and one only closes. Every action dismisses the popup.
 */
package com.aldano.game.utils.views.popup;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.utils.DeviceUtil;
import com.aldano.game.utils.ToastUtil;

public class CommentActionPop extends PopupWindow {
    private static final String TAG = "UnLikeInforPop";
    private OnItemClickListener itemClickListener;
    /**
     * Read only when the copy action fires, so it holds whatever was assigned after the delegated
     * constructor returned. It stays null when the attribute constructor is used on its own.
     */
    private String desStr;

    public CommentActionPop(String desStr, final Context context) {
        // All view setup runs in the delegated constructor before desStr is assigned. This works
        // because the copy listener reads the field at click time and does not capture it.
        this(context, null);
        this.desStr = desStr;
    }

    public CommentActionPop(final Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_comment_action, null);
        // The layout params give the inflated view the same full screen width as the window, so
        // the content spans the whole popup.
        view.setLayoutParams(new LinearLayout.LayoutParams(GameEnvironment.getScreenWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
        setWidth(GameEnvironment.getScreenWidth());
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setContentView(view);
        // A transparent but non-null background, together with outside-touchable and focusable,
        // lets touches outside the popup close it.
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        setOutsideTouchable(true);
        setFocusable(true);
        // This action reports index 0 before dismissing, while the index 2 action below dismisses
        // first. Either way the listener receives the same fixed value.
        view.findViewById(R.id.txt_huifu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onClick(0);
                }
                dismiss();
            }
        });
        view.findViewById(R.id.txt_fenxiang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        view.findViewById(R.id.txt_tousu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (itemClickListener != null) {
                    itemClickListener.onClick(2);
                }
            }
        });
        view.findViewById(R.id.txt_fuzhi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip label is a fixed tag. The copied text is whatever desStr holds at the
                // moment of the click, which is null when the attribute constructor is used
                // directly.
                ClipData clip = ClipData.newPlainText("des", desStr);
                clipboard.setPrimaryClip(clip);
                ToastUtil.showToast("已复制到剪贴板");
                dismiss();
            }
        });
    }

    public void showAction(View anchor) {
        int[] location = new int[2];
        // getLocationOnScreen fills index 0 with x and index 1 with y; only y is used below.
        anchor.getLocationOnScreen(location);
        // Screen coordinates are used: x is a fixed 62 dp from the left edge, and y is 50 dp above
        // the anchor's top. For example, with the anchor top at 500 px and 50 dp converting to 150
        // px, the popup's y is 350 px.
        showAtLocation(anchor, Gravity.NO_GRAVITY, DeviceUtil.dipToPixel(62, anchor.getContext()), location[1] - DeviceUtil.dipToPixel(50, anchor.getContext()));
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    /**
     * Receives 0 or 2 depending on which action was tapped.
     */
    public interface OnItemClickListener {
        /**
         * @param position 位置
         */
        void onClick(int position);
    }


}
