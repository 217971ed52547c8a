/*
 * A bottom popup that shows a recharge order's amount and price and lets the user pick one of two
 * payment rows before confirming. The constructor inflates the layout, fills the title and price
 * from the Recharge, and wires row clicks that flip currentPay between 0 and 1 while swapping the
 * two tick icons. The confirm button reports currentPay and the same Recharge to the listener
 * given to setiPaySelectListener, then closes. show dims the host window to half alpha and dismiss
 * restores it, so the Context passed in must be an Activity.
 */
package com.aldano.game.utils.views.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.constraint.ConstraintLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.server.entry.Recharge;

/**
 *
 * @description:支付列表  微信  支付宝选择
 */
public class PaySwitchPop extends PopupWindow implements View.OnClickListener{
    private View rootView;
    private Context mContext;
    private ImageView iv_wechat,iv_zhifubao,iv_close;
    private TextView tv_pay_title,txt_jiage;
    private TextView btn_send;
    private ConstraintLayout cl_weixin,cl_zhifubao;

    private IPaySelectListener iPaySelectListener;

    /**
     * Selected payment row: 0 means the cl_zhifubao row and 1 means the cl_weixin row. Starting at
     * 0 makes the cl_zhifubao tick show first.
     */
    private int currentPay=0;

    public View getRootView(){
        return this.rootView;
    }

    public PaySwitchPop(final Context mContext,final int from,final Recharge recharge){
        super(mContext);
        this.mContext = mContext;
        this.setWidth(GameEnvironment.getScreenWidth());
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // PopupWindow only reacts to outside touches when it has a background drawable, so an
        // empty ColorDrawable is set to make setOutsideTouchable work.
        this.setBackgroundDrawable(new ColorDrawable()); // 点击外部关闭
        this.rootView = LayoutInflater.from(mContext).inflate(R.layout.pop_pay_switch, null);
        cl_weixin = rootView.findViewById(R.id.cl_weixin);
        cl_zhifubao = rootView.findViewById(R.id.cl_zhifubao);
        iv_wechat = rootView.findViewById(R.id.iv_wechat);
        iv_zhifubao = rootView.findViewById(R.id.iv_zhifubao);
        tv_pay_title = rootView.findViewById(R.id.tv_pay_title);
        iv_close = rootView.findViewById(R.id.iv_close);
        txt_jiage = rootView.findViewById(R.id.txt_jiage);
        btn_send = rootView.findViewById(R.id.btn_send);
        // from == 0 labels the amount as diamonds and any other value labels it as gold coins,
        // while the price line is the same in both cases. For example, diamond 60 and money 6 give
        // "订单信息：60钻石" and "价格：￥6".
        if (from==0){
            tv_pay_title.setText("订单信息："+recharge.getDiamond()+"钻石");
            txt_jiage.setText("价格：￥"+recharge.getMoney());
        }else {
            tv_pay_title.setText("订单信息："+recharge.getDiamond()+"金币");
            txt_jiage.setText("价格：￥"+recharge.getMoney());
        }
        // The initial icons are derived from currentPay, so with its start value of 0 only
        // iv_zhifubao shows the selected icon.
        iv_wechat.setImageResource(currentPay==1?R.drawable.icon_pay_select_ok:R.drawable.icon_pay_select_un);
        iv_zhifubao.setImageResource(currentPay==0?R.drawable.icon_pay_select_ok:R.drawable.icon_pay_select_un);
        cl_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row that is already selected changes nothing. Only a real switch
                // updates the state and both icons together.
                if (currentPay!=1){
                    currentPay=1;
                    iv_wechat.setImageResource(R.drawable.icon_pay_select_ok);
                    iv_zhifubao.setImageResource(R.drawable.icon_pay_select_un);
                }
            }
        });
        cl_zhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentPay!=0){
                    currentPay=0;
                    iv_wechat.setImageResource(R.drawable.icon_pay_select_un);
                    iv_zhifubao.setImageResource(R.drawable.icon_pay_select_ok);
                }
            }
        });
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // currentPay is only ever set to 0 or 1, so one branch always runs. Without a
               // listener the popup still closes but reports nothing.
               if (currentPay==0){//选择了支付宝
                   if (iPaySelectListener!=null){
                       iPaySelectListener.onSelect(0,recharge);
                   }
               }else if (currentPay==1){//选择了微信
                   if (iPaySelectListener!=null){
                       iPaySelectListener.onSelect(1,recharge);
                   }
               }
               // This goes through the dismiss override, so the window alpha is restored after a
               // confirm.
               dismiss();
            }
        });
        rootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        this.setContentView(rootView);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // PopupWindow closes itself on an outside touch by calling dismiss, so this override runs
        // then too and undoes the dimming from show.
        backgroundAlpha(1f); // 关闭弹出框则变为恢复透明
    }

    public void show(View parent) {
        // The guard stops a second showAtLocation and a second dimming call while the popup is
        // already open.
        if(!this.isShowing()) {
            this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            backgroundAlpha(0.5f); // 展示则背景变为半透明
        }
    }

    /**
     * 设置背景透明度
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // The cast throws ClassCastException for a non-Activity Context. setAttributes is needed
        // because changing the returned params alone does not update the window.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow()
                .getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    /**
     * payType carries currentPay: 0 for the cl_zhifubao row, 1 for the cl_weixin row.
     */
    public interface IPaySelectListener{
        void onSelect(int payType,Recharge recharge);
    }

    public void setiPaySelectListener(IPaySelectListener iPaySelectListener) {
        this.iPaySelectListener = iPaySelectListener;
    }
}
