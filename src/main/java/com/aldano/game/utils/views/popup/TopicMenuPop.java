/*
 * A bottom menu popup with share and cancel buttons that shades the screen behind it with a
 * caller-supplied mask view rather than window alpha. show makes the mask visible and dismiss
 * hides it again. Share closes the popup first and then calls the OnSharelistener, if one is set.
 */
package com.aldano.game.utils.views.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;

/**
 *
 * @description:话题菜单  分享  取消
 */
public class TopicMenuPop extends PopupWindow implements View.OnClickListener{
    private View rootView;
    private Context mContext;
    private Button btn_share,btn_cancel;
    /**
     * May be null, in which case showing and closing change no shading.
     */
    private View mask_view;

    private OnSharelistener listener;

    public View getRootView(){
        return this.rootView;
    }

    public TopicMenuPop(final Context mContext, View mask_view){
        super(mContext);
        this.mContext = mContext;
        this.mask_view = mask_view;
        this.setWidth(GameEnvironment.getScreenWidth());
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable()); // 点击外部关闭
        this.rootView = LayoutInflater.from(mContext).inflate(R.layout.pop_topic_menu, null);

        this.setContentView(rootView);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        btn_share = rootView.findViewById(R.id.btn_share);
        btn_cancel = rootView.findViewById(R.id.btn_cancel);

        btn_share.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_share:
                // Closing before the callback hides the mask before the share action runs.
                dismiss();
                if (listener!=null)listener.shareClick();
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Outside touches also close the popup through this override, so the mask is hidden on
        // that path too.
        if(mask_view!=null) mask_view.setVisibility(View.GONE);
    }

    public void show(View parent) {
        if(!this.isShowing()) {
            this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            if(mask_view!=null) mask_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置背景透明度
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // show and dismiss in this class never call this, so a caller that dims with it must
        // restore 1f itself. It needs an Activity Context.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    public interface OnSharelistener{
        public void shareClick();
    }

    public void setOnSharelistener(OnSharelistener sharelistener){
        this.listener = sharelistener;
    }
}
