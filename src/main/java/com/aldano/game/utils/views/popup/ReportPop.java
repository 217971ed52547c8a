/*
 * A bottom popup that lists report reasons from the reportArray string resource and closes after a
 * reason is picked or cancel is pressed. The constructor sets up the window and inflates the
 * layout. initView then wires cancel, and initData binds a ReportReasonAdapter that calls back
 * into onReport. The area behind can be shaded either by dimming the window through
 * backgroundAlpha or by showing a mask view from the caller, and dismiss undoes both.
 */
package com.aldano.game.utils.views.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.future.rest.adapter.ReportReasonAdapter;
import com.aldano.game.utils.ToastUtil;
import com.aldano.library.util.NetUtils;

public class ReportPop extends PopupWindow implements View.OnClickListener, ReportReasonAdapter.OnReportListener {

    private Context mContext;
    private ListView lv_report;
    private Button btn_cancel;
    private String[] reportArray;
    private ReportReasonAdapter reportAdapter;
    private View maskView;
    public String uid;
    public String vid;
    private  int  ctype;

    public ReportPop(final Context mContext, String uid, String vid,int  ctype) {
        this.mContext = mContext;
        this.uid = uid;
        this.vid = vid;
        this.ctype = ctype;
        this.setWidth(GameEnvironment.getScreenWidth());
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable());
        // Applies the shared popup enter and exit animation to show and dismiss.
        this.setAnimationStyle(R.style.popupwindow_anim_style);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //加载布局
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.popup_report, null);
        this.setContentView(rootView);
        // initView must run before initData, because initData sets the adapter on the lv_report
        // that initView looks up.
        initView(rootView);
        initData();
    }

    private void initView(View rootView) {
        lv_report = rootView.findViewById(R.id.lv_report);
        btn_cancel = rootView.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
    }

    private void initData() {
        reportArray = mContext.getResources().getStringArray(R.array.reportArray);
        reportAdapter = new ReportReasonAdapter(reportArray);
        reportAdapter.setReportListener(this);
        lv_report.setAdapter(reportAdapter);
    }

    /**
     * 响应用户单击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        //判断是否有网络
        if (v.getId() != R.id.btn_cancel && !NetUtils.isConnection(GameEnvironment.appContext)) {
            ToastUtil.showBottomToast(GameEnvironment.appContext.getResources().getString(R.string.net_error));
            return;
        }
        // Cancel always closes, even offline, because the network check above leaves btn_cancel
        // out. Any other view shows the network error toast when there is no connection and
        // otherwise does nothing here.
        if(v.getId()==R.id.btn_cancel){
            this.dismiss();
        }
    }



    @Override
    public void dismiss() {
        super.dismiss();
        // The alpha is reset on every close, even when the popup was shaded with the mask. This
        // keeps both shading paths undone whichever show overload was used.
        backgroundAlpha(1);
        if (maskView != null) maskView.setVisibility(View.GONE);
    }

    /**
     * Must be called before show(parent, false) for a mask to appear. Without it, that call opens
     * the popup with no shading.
     */
    public void setMaskView(View v) {
        this.maskView = v;
    }

    public void show(View parent) {
        if (!this.isShowing()) {
            this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            backgroundAlpha(0.5f);
        }
    }

    /**
     * 展示弹框：isShowMask为true时背景变为半透明，为false时显示遮罩层
     *
     * @param parent
     * @param isShowMask
     */
    public void show(View parent, boolean isShowMask) {
        if (!this.isShowing()) {
            this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            if (isShowMask) {
                backgroundAlpha(0.5f);
            } else if (maskView != null) {
                maskView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onSelect(int position) {

    }

    /**
     * Called by the adapter when a reason is chosen. dismiss then restores alpha and hides the
     * mask, as cancel does.
     */
    @Override
    public void onReport(String reason) {
        addReport(reason);
        this.dismiss();
    }
    public void addReport(String reason) {
        ToastUtil.showCenterToast("正在开发中22");

    }


    /**
     * 设置背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Requires an Activity Context. The modified params have to be set back for the new alpha
        // to take effect.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

}
