/*
 * A bottom popup for choosing an image source, camera or album. The constructor inflates the
 * layout and registers this popup as the click listener of the rel view and three buttons. onClick
 * maps btn_camera to onSelect(0) and btn_photo to onSelect(1), and each of the four views closes
 * the popup.
 */
package com.aldano.game.utils.views.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;

/**
 *
 * @description:选择图片来源  拍照  相册
 */
public class SelectPicPop extends PopupWindow implements View.OnClickListener{
    private View rootView;
    private Context mContext;
    private Button btn_camera,btn_photo,btn_cancel;
    /**
     * Final because it is assigned once in the constructor and never replaced.
     */
    private final RelativeLayout rel;

    private ISelectPicListener listener;

    public View getRootView(){
        return this.rootView;
    }

    public SelectPicPop(final Context mContext){
        super(mContext);
        this.mContext = mContext;
        this.setWidth(GameEnvironment.getScreenWidth());
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable()); // 点击外部关闭
        this.rootView = LayoutInflater.from(mContext).inflate(R.layout.pop_select_pic, null);

        this.setContentView(rootView);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        rel = rootView.findViewById(R.id.rel);
        btn_camera = rootView.findViewById(R.id.btn_camera);
        btn_photo = rootView.findViewById(R.id.btn_photo);
        btn_cancel = rootView.findViewById(R.id.btn_cancel);
        rel.setOnClickListener(this);
        btn_photo.setOnClickListener(this);
        btn_camera.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // rel falls through to the cancel case, so tapping it closes the popup without
            // reporting a choice.
            case R.id.rel:
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_camera:
                // The listener is optional: with none set, the button only closes the popup.
                if (listener!=null){
                    listener.onSelect(0);
                }
                dismiss();
                break;
            case R.id.btn_photo:
                if (listener!=null){
                    listener.onSelect(1);
                }
                dismiss();
                break;
        }
    }

    /**
     * Does nothing while already open. This popup does not dim the window or show a mask.
     */
    public void show(View parent) {
        if(!this.isShowing()) {
            this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    public void setSelectPicListener(ISelectPicListener listener) {
        this.listener = listener;
    }

    public interface ISelectPicListener{

        /**
         * type is 0 for the camera button and 1 for the album button, as set in onClick.
         */
        void onSelect(int type);
    }
}
