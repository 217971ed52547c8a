/*
 * A small popup of four image buttons for picking a message color. Each tap reports an int code to
 * an optional listener and then closes the popup. The constructor inflates pop_danmu, sizes the
 * window and sends all four buttons' clicks to this object's onClick, which maps the clicked view
 * id to a code. The listener is read at click time, so setOnDanmuSelectedListener may be called
 * before or after the popup is shown.
 */
package com.aldano.game.utils.views.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.aldano.esports.R;
import com.aldano.library.util.PhoneUtil;

public class DanmuPop extends PopupWindow implements View.OnClickListener {
    private Context mContext;

    /**
     * Receives 3 for red, 2 for yellow, 1 for blue and 0 for the normal button, as mapped in
     * onClick.
     */
    public interface OnDanmuSelectedListener {
        void danmuSelected(int color);
    }

    /**
     * Stays null until setOnDanmuSelectedListener is called; every click branch checks it, so taps
     * still close the popup when no listener is set.
     */
    private OnDanmuSelectedListener selectedListener;

    private ImageButton ib_danmu_normal;
    private ImageButton ib_danmu_red;
    private ImageButton ib_danmu_yellow;
    private ImageButton ib_danmu_blue;

    public DanmuPop(Context context) {
        this.mContext = context;
        //设置可以获得焦点
        setFocusable(true);
        //设置弹窗外可点击
        setOutsideTouchable(true);
        //设置弹窗的宽度和高度
        setWidth(PhoneUtil.dipToPixel(75, mContext));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // An empty ColorDrawable draws nothing, but giving PopupWindow a background lets it handle
        // outside touches and the back key for dismissal on older platforms.
        setBackgroundDrawable(new ColorDrawable());
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setAnimationStyle(R.style.BottomMenuAnimationStyle);
        // Inflated without a parent, so the layout root's own width and height are dropped and the
        // window size set above applies.
        View danmuView = LayoutInflater.from(context).inflate(R.layout.pop_danmu, null);
        setContentView(danmuView);
        ib_danmu_red = (ImageButton) danmuView.findViewById(R.id.ib_danmu_red);
        ib_danmu_yellow = (ImageButton) danmuView.findViewById(R.id.ib_danmu_yellow);
        ib_danmu_blue = (ImageButton) danmuView.findViewById(R.id.ib_danmu_blue);
        ib_danmu_normal = (ImageButton) danmuView.findViewById(R.id.ib_danmu_normal);

        ib_danmu_red.setOnClickListener(this);
        ib_danmu_yellow.setOnClickListener(this);
        ib_danmu_blue.setOnClickListener(this);
        ib_danmu_normal.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_danmu_red:
                if (selectedListener != null) {
                    selectedListener.danmuSelected(3);
                }
                // Each branch dismisses after the callback, whether or not a listener is set.
                dismiss();
                break;

            case R.id.ib_danmu_yellow:
                if (selectedListener != null) {
                    selectedListener.danmuSelected(2);
                }
                dismiss();
                break;

            case R.id.ib_danmu_blue:
                if (selectedListener != null) {
                    selectedListener.danmuSelected(1);
                }
                dismiss();
                break;

            case R.id.ib_danmu_normal:
                if (selectedListener != null) {
                    selectedListener.danmuSelected(0);
                }
                dismiss();
                break;

            default:
                break;
        }
    }

    public void setOnDanmuSelectedListener(OnDanmuSelectedListener listener) {
        this.selectedListener = listener;
    }
}
