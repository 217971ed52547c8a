/*
 * Builds and shows the PK reward dialogs and reports their button taps by app broadcast. Callers
 * first turn server results or plain numbers into PkDialogContentBean lists with a build method,
 * then pass that list and a TYPE_ constant to showAwardDialog. Each bean's type picks its row
 * layout, while the dialog TYPE_ picks the visible buttons. One PkDialogBtnClieckListener serves
 * all four buttons and sends "pk_dialog_btn_click" carrying dialogType and clickMsg.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.FragmentsResult;
import com.ixvavel.sixninexiu.bean.OpenBoxResult;
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：PK的一些Dialog
 */

public class PkDialogUtils {

    /**
     * Each value equals the bean type its build method sets (task 0, task box 1, dan 2, open box
     * 3, fragments 4), but showAwardDialog and getDialogItemContent read the two separately.
     */
    public static final int TYPE_TASK_AWARD = 0;//普通任务奖励弹窗
    public static final int TYPE_TASK_BOX_AWARD = 1;//任务福袋奖励弹窗
    public static final int TYPE_DAN_UPGRADE = 2;//段位升级弹窗
    public static final int TYPE_OPEN_BOX = 3;//开福袋弹窗
    public static final int TYPE_FRAGMENTS_EXCHANGE = 4;//碎片抽奖兑换弹窗


    public static final int MSG_CLICK_SURE = 1;
    public static final int MSG_CLICK_CACLE = 2;


    /**
     * Returns silently on a null context. Back and outside touches cannot cancel the dialog, so
     * only its buttons close it. Rows are added in list order, one per bean.
     */
    public static void showAwardDialog(Context mContext, int type, String title, List<PkDialogContentBean> datas) {

        if (mContext == null) {
            return;
        }

        AlertDialog mdialog = new AlertDialog.Builder(mContext, R.style.CustomBgTransparentDialog).create();

        Dialog dialog = mdialog;

        // show() comes before setContentView because an AlertDialog installs its own layout when
        // first shown, which would replace content set on the window earlier.
        dialog.show();

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();

        LayoutInflater inflater = LayoutInflater.from(mContext);

        View contetnt = inflater.inflate(R.layout.pk_get_award_dialog, null);

        window.setContentView(contetnt);
        // 清除输入法相关标志
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        //初始化全局view
        View btnGo = contetnt.findViewById(R.id.iv_go_on);
        View btnSure = contetnt.findViewById(R.id.iv_sure);
        View btnLuck = contetnt.findViewById(R.id.iv_go_luck);
        View btnZxb = contetnt.findViewById(R.id.iv_go_zxb);

        TextView tv_title = contetnt.findViewById(R.id.tv_title);
        tv_title.setText(title);

        LinearLayout llContent = contetnt.findViewById(R.id.ll_dialog_container);

        for (PkDialogContentBean bean : datas) {
            View v = getDialogItemContent(mContext, inflater, bean);
            llContent.addView(v);
        }

        // Only makes buttons visible; a type outside 0 to 4 leaves all four as the layout declares
        // them.
        switch (type) {
            case TYPE_TASK_AWARD://普通任务领奖弹窗
                btnSure.setVisibility(View.VISIBLE);

                break;
            case TYPE_TASK_BOX_AWARD://福袋弹窗
                btnSure.setVisibility(View.VISIBLE);
                break;
            case TYPE_DAN_UPGRADE://段位升级
                btnGo.setVisibility(View.VISIBLE);
                btnZxb.setVisibility(View.VISIBLE);
                break;
            case TYPE_OPEN_BOX://开宝箱
                btnSure.setVisibility(View.VISIBLE);
                btnLuck.setVisibility(View.VISIBLE);
                break;
            case TYPE_FRAGMENTS_EXCHANGE://碎片兑换
                btnSure.setVisibility(View.VISIBLE);
                break;
        }


        // All four buttons get the listener whether visible or not; it holds the dialog so a tap
        // can dismiss it.
        PkDialogBtnClieckListener listener = new PkDialogBtnClieckListener(dialog, type);
        btnGo.setOnClickListener(listener);
        btnSure.setOnClickListener(listener);
        btnLuck.setOnClickListener(listener);
        btnZxb.setOnClickListener(listener);

    }

    /**
     * Maps bean.type to a row: 0 and 1 use the gift layout with text from dialog_pk_award_desc, 3
     * and 4 use the car-or-badge layout with "name * n" text, and 2 shows only an image. Any other
     * type returns null.
     */
    private static View getDialogItemContent(Context context, LayoutInflater inflate, PkDialogContentBean bean) {
        View v = null;
        ImageView iv;
        TextView tv;
        switch (bean.type) {
            case 0://任务奖品
            case 1://福袋奖品

                v = inflate.inflate(R.layout.dialog_pk_award_item_gift, null);
                iv = v.findViewById(R.id.iv_award_icon);
                tv = v.findViewById(R.id.tv_award_desc);

                // Box prizes (type 1) carry an image url, while task prizes (type 0) carry a local
                // drawable id from buildPkTaskBean.
                if (bean.type == 1) {
                    NsApp.displayImage(iv, bean.url);
                } else {
                    iv.setImageResource(bean.resId);
                }
                tv.setText(context.getString(R.string.dialog_pk_award_desc, bean.name, bean.num));

                break;

            case 4://碎片兑换类型的信息展示

                v = inflate.inflate(R.layout.dialog_pk_award_item_car_or_badge, null);
                iv = v.findViewById(R.id.iv_award_icon);
                tv = v.findViewById(R.id.tv_award_desc);
                NsApp.displayImage(iv, bean.url);
                // The text always ends in " * 1", whatever bean.num holds.
                tv.setText(bean.name + " * 1");

                break;

            case 3://开宝箱奖品

                v = inflate.inflate(R.layout.dialog_pk_award_item_car_or_badge, null);

                iv = v.findViewById(R.id.iv_award_icon);
                tv = v.findViewById(R.id.tv_award_desc);

                NsApp.displayImage(iv, bean.url);
                tv.setText(bean.name + " * " + bean.num);
                break;
            // The text view is left untouched, so a dan row shows only the badge image whose url
            // buildPKDanUpBean derives from the level.
            case 2://段位升级，只显示图片
                v = inflate.inflate(R.layout.dialog_pk_award_item_car_or_badge, null);
                iv = v.findViewById(R.id.iv_award_icon);
                NsApp.displayImage(iv, bean.url);

                break;
        }

        return v;
    }

    /**
     * 开宝箱的钻石奖品
     *
     * @param prizelistBeans
     */
    public static List<PkDialogContentBean> buildDiamondPrizePkBean(List<OpenBoxResult.DataBean.PrizelistBean> prizelistBeans) {

        // One type-3 bean per prize, in order; the icon file name joins gift type and id, so
        // gifttype 2 and gid 15 give 2_15.png.
        List<PkDialogContentBean> datas = new ArrayList<>();
        for (int i = 0; i < prizelistBeans.size(); i++) {
            PkDialogContentBean dialogContentBean = new PkDialogContentBean();
            OpenBoxResult.DataBean.PrizelistBean item = prizelistBeans.get(i);
            dialogContentBean.gid = item.getGid() + "";
            dialogContentBean.name = item.getGiftname();
            dialogContentBean.num = item.getNum();
            dialogContentBean.type = 3;
            dialogContentBean.url = "https://img.cdn.example/css-js/others/images/2018pk/gift/" + item.getGifttype() + "_" + item.getGid() + ".png";
            datas.add(dialogContentBean);
        }
        return datas;
    }

    /**
     * 碎片兑换奖品的buidBean
     */
    public static List<PkDialogContentBean> buildFragmentsPkBean(FragmentsResult.DataBean.PrizeBean prizeBean) {
        // Wraps the single exchanged prize as a one-element type-4 list; its icon url comes
        // straight from the response.
        List<PkDialogContentBean> datas = new ArrayList<>();
        PkDialogContentBean dialogContentBean = new PkDialogContentBean();
        dialogContentBean.gid = prizeBean.getGid() + "";
        dialogContentBean.name = prizeBean.getGiftname();
        dialogContentBean.num = prizeBean.getNum();
        dialogContentBean.url = prizeBean.getIcon();
        dialogContentBean.type = 4;
        datas.add(dialogContentBean);

        return datas;
    }

    /**
     * 构建领取任务奖励的item
     */
    private static PkDialogContentBean buildPkTaskBean(String name, int num, int resId) {

        PkDialogContentBean item = new PkDialogContentBean();
        item.type = 0;
        item.resId = resId;
        item.name = name;
        item.num = num;
        return item;
    }


    /**
     * Returns two rows in fixed order: buildPKTaskBean(50, 10) gives "经验" with 50, then "活跃度" with
     * 10, each with its own large drawable.
     */
    public static List<PkDialogContentBean> buildPKTaskBean(int jingyan, int activedu) {
        List<PkDialogContentBean> datas = new ArrayList<>(2);
        datas.add(buildPkTaskBean("经验", jingyan, R.drawable.ic_task_award_exp_big));
        datas.add(buildPkTaskBean("活跃度", activedu, R.drawable.ic_task_award_active_big));
        return datas;
    }

    /**
     * 任务福袋奖励内容
     *
     * @param giftId
     * @param names
     * @param nums
     * @param giftType
     */
    public static List<PkDialogContentBean> buildPKTaskBoxBean(int giftId, String names, int nums, int giftType) {

        // One type-1 row whose url uses the same giftType_giftId.png naming as box prizes, e.g.
        // giftType 1 and giftId 8 give 1_8.png.
        List<PkDialogContentBean> datas = new ArrayList<>(1);

        PkDialogContentBean item = new PkDialogContentBean();
        item.type = 1;
        item.name = names;
        item.url = "https://img.cdn.example/css-js/others/images/2018pk/gift/" + giftType + "_" + giftId + ".png";
        item.num = nums;
        datas.add(item);

        return datas;

    }

    /**
     * 段位升级奖励内容
     */
    public static List<PkDialogContentBean> buildPKDanUpBean(int danLeve) {

        // One type-2 row with an empty name and num 0, as only the image is shown; level 5 gives a
        // url ending in a5.png.
        List<PkDialogContentBean> datas = new ArrayList<>();

        PkDialogContentBean item = new PkDialogContentBean();
        item.type = 2;
        item.name = "";
        item.url = "https://img.cdn.example/css-js/others/images/2018pk/dan/a" + (danLeve) + ".png";
        NSLog.e("dan url = " + item.url);
        item.num = 0;
        datas.add(item);

        return datas;

    }


    /**
     * Turns a tap into a broadcast, echoing the dialog type given at construction so receivers can
     * tell which dialog the tap came from.
     */
    public static class PkDialogBtnClieckListener implements View.OnClickListener {
        private Dialog dialog;
        private int dialogType;

        public PkDialogBtnClieckListener(Dialog dlg, int type) {
            this.dialog = dlg;
            this.dialogType = type;
        }

        @Override
        public void onClick(View v) {

            // A view id matching no branch keeps the default true, closes the dialog and
            // broadcasts without a clickMsg.
            boolean isClose = true;
            Bundle data = new Bundle();
            data.putInt("dialogType", dialogType);

            int id = v.getId();
            if (id == R.id.iv_go_on) {
                isClose = true;
                data.putInt("clickMsg", MSG_CLICK_CACLE);
            } else if (id == R.id.iv_go_luck) {
                isClose = true;
                data.putInt("clickMsg", MSG_CLICK_SURE);
            } else if (id == R.id.iv_sure) {
                // The confirm button reports "sure" only for plain task awards; for the other
                // dialog types it reports cancel.
                if (dialogType == TYPE_TASK_AWARD) {
                    data.putInt("clickMsg", MSG_CLICK_SURE);

                } else {
                    data.putInt("clickMsg", MSG_CLICK_CACLE);

                }
                isClose = true;
            } else if (id == R.id.iv_go_zxb) {
                // 该按钮不关闭弹窗
                isClose = false;
                data.putInt("clickMsg", MSG_CLICK_SURE);
            }

            // The dialog is dismissed before the broadcast goes out; iv_go_zxb is the only button
            // that keeps it showing.
            if (dialog != null && isClose) {
                dialog.dismiss();
            }

            AppBroadcastHelper.getInstance().sendBroadcast("pk_dialog_btn_click", data);
        }
    }


    /**
     * One dialog row; type (0 to 4) selects the layout and whether resId or url supplies the icon.
     * Only the box and fragment builders fill gid.
     */
    public static class PkDialogContentBean {

        public String name;

        public int resId;
        public String url;
        public int num;
        public int type;
        public String gid;
    }


}
