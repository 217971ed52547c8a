/*
 * Builds and shows the PK dialogs for a live room: a punishment dialog for the current room, a
 * result dialog with up to four anchor slots, a two-anchor ranked result dialog with fan avatars,
 * a dan upgrade dialog, and two static dialogs for a contribution list and a punishment picker.
 * Each instance holds the Activity and RoomInfo given to its constructor, and its view fields are
 * bound by findViewById or findQualifyingViewById before the fill methods write to them. Result
 * data goes from a ChatMessage into pkAnchorResultList, or into the ranked views after a fan
 * request returns, and is then drawn into the bound views. Rescue, room lookup and fan list
 * requests go through NSAsyncHttpClient, and the handler closes the punishment dialog three
 * seconds after a rescue succeeds.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.EnterRoomResultInfo;
import com.ixvavel.sixninexiu.bean.PKAnchorResult;
import com.ixvavel.sixninexiu.bean.PkUserThmeBean;
import com.ixvavel.sixninexiu.bean.QualifyingPkResultInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ixvavel.sixninexiu.lib.view.CircularImageView;
import com.ixvavel.sixninexiu.sdk.NsLive;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PK 相关弹窗
 */

public class MBLivePKPopupUtils {
    /**
     * Read by the ranked dialog's back button: when true, closing that dialog opens the dan
     * upgrade dialog. The field is public, so callers set it before the user presses back.
     */
    public boolean isDanChange = false;
    /**
     * The dan that showDanUpDialog passes to showUpgradeDialog; it stays 0 until a caller assigns
     * it.
     */
    public int showDan = 0;
    /**
     * Room of the current screen. Its bhouse data fills the punishment text, its rid is sent for a
     * type 1 rescue and is compared with each anchor's rid in the ranked dialog, and a successful
     * type 1 rescue sets its black house flag to 0.
     */
    private RoomInfo roomInfo;
    private ImageView iv_punishment_del, iv_pk_del;
    private TextView pk_punishment_content, punishment_save;

    /**
     * Row containers for result slots 0 to 3. All four rows have the same child ids, so each child
     * below is looked up inside its own row and not in the whole dialog view.
     */
    private View ll_frist, ll_second, ll_third, ll_fourth;
    private ImageView frist_pkAnchor_icon, frist_pk_result, frist_pk_blackhouse, frist_pk_win_number_1, frist_pk_win_number_2;
    private TextView frist_pkAnchor_name, frist_pkAnchor_contribution, frist_pkAnchor_record, frist_pk_save, frist_pkAnchor_record_content;

    private ImageView second_pkAnchor_icon, second_pk_result, second_pk_blackhouse, second_pk_win_number_1, second_pk_win_number_2;
    private TextView second_pkAnchor_name, second_pkAnchor_contribution, second_pkAnchor_record, second_pk_save, second_pkAnchor_record_content;

    private ImageView third_pkAnchor_icon, third_pk_result, third_pk_blackhouse, third_pk_win_number_1, third_pk_win_number_2;
    private TextView third_pkAnchor_name, third_pkAnchor_contribution, third_pkAnchor_record, third_pk_save, third_pkAnchor_record_content;
    private ImageView fourth_pkAnchor_icon, fourth_pk_result, fourth_pk_blackhouse, fourth_pk_win_number_1, fourth_pk_win_number_2;
    private TextView fourth_pkAnchor_name, fourth_pkAnchor_contribution, fourth_pkAnchor_record, fourth_pk_save, fourth_pkAnchor_record_content;

    /**
     * Replaced each time showPkAnchorPunishment runs; the handler cancels whichever instance is
     * stored here when it gets what 1.
     */
    private AlertDialog punishmentDialog;
    /**
     * Each call to showPkEndResule dismisses the previous dialog if it is still showing, then
     * stores the new one here, so only one result dialog stays open.
     */
    private AlertDialog pkDialog;
    private AlertDialog qualifyingDialog;
    private Activity activity;
    /**
     * Slot data for the result dialog: entry 0 is the logged-in user's own anchor when one is
     * found, followed by the other anchors in message order. A list index is the slot index used
     * by fillItemView and by the save listeners. The list is cleared when the dialog is dismissed.
     */
    private List<PKAnchorResult> pkAnchorResultList = new ArrayList<>();
    /**
     * Filled from the message when the ranked dialog opens and cleared when it is dismissed.
     */
    private List<PKAnchorResult> qualifyingPkAnchorResultList = new ArrayList<>();


    /**
     * Fan avatar containers, three per anchor side; fillQualifyingDataView makes visible only as
     * many of them as the fan list has entries.
     */
    private View one_fans_one;
    private View one_fans_two;
    private View one_fans_three;
    private View two_fans_one;
    private View two_fans_two;
    private View two_fans_three;
    private CircularImageView one_item_one, one_item_two, one_item_three, two_item_one, two_item_two, two_item_three;
    private CircularImageView anchor_icon_first, anchor_icon_second;
    /**
     * Show the bonus of each ranked anchor as "加成" followed by the value and a percent sign.
     */
    private TextView left_tv_addition, right_tv_addition;
    private ImageView result_back, result_back_share;
    private ImageView img_mvp_one,img_mvp_two;

    private TextView anchor_one_name, anchor_one_record, anchor_one_value, anchor_two_name, anchor_two_record, anchor_two_value;
    private View ll_frist_item, ll_second_item;
    private ImageView iv_pk_result;

    /**
     * Shared image loader taken from NsApp; the ranked dialog uses it with mOptions for anchor and
     * fan avatars.
     */
    public ImageLoader mImageLoader = null;
    /**
     * Static, so every constructor call rebuilds it and all instances use the options built most
     * recently.
     */
    public static DisplayImageOptions mOptions;

    /**
     * Kept by showPkEndResule so fillItemView can read the PK type; fillItemView relies on it
     * being set before any slot is filled.
     */
    private ChatMessage chatMessage;

    /**
     * Keeps the Activity and room for later dialogs and sets up image loading; no view is created
     * until a show method runs.
     */
    public MBLivePKPopupUtils(Activity activity, RoomInfo roomInfo) {
        this.activity = activity;
        this.roomInfo = roomInfo;
        mImageLoader = NsApp.getImageLoaderConfig();
        // RGB_565 uses two bytes per pixel instead of four for ARGB_8888, disc caching keeps
        // avatars across loads, and IN_SAMPLE_INT decodes at power-of-two reduced sizes.
        mOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

    }

    /**
     * 惩罚弹窗
     */
    public void showPkAnchorPunishment() {
        // Shows nothing when there is no activity or the room has no bhouse data, because the text
        // below reads its day and paycoin values.
        if (activity == null || roomInfo.getBhouse() == null) return;
        punishmentDialog = new AlertDialog.Builder(activity, R.style.CustomBgTransparentDialog).create();
        // show() comes first so the dialog installs its own layout, and only then is the window
        // content replaced with the custom view; this order is used for every dialog in this
        // class.
        punishmentDialog.show();
        Window window = punishmentDialog.getWindow();
        // In the Android Dialog, setCanceledOnTouchOutside(true) also sets cancelable back to
        // true, so after the next line the back key closes this dialog as well.
        punishmentDialog.setCancelable(false);
        punishmentDialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(activity).inflate(R.layout.mblive_pk_punishment_pop, null);
        window.setContentView(view);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets this window interact with the input method normally.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        iv_punishment_del = (ImageView) view.findViewById(R.id.iv_punishment_del);
        pk_punishment_content = (TextView) view.findViewById(R.id.pk_punishment_content);
        punishment_save = (TextView) view.findViewById(R.id.punishment_save);
        punishment_save.setVisibility(View.VISIBLE);
        // The format string takes three arguments: the bhouse day count twice, then the pay coin
        // amount.
        pk_punishment_content.setText(activity.getResources().getString(R.string.pk_punishment_content, roomInfo.getBhouse().getDay(), roomInfo.getBhouse().getDay(), roomInfo.getBhouse().getPaycoin()));
        iv_punishment_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked so a tap that arrives while the activity is finishing does not dismiss a
                // dialog whose window is going away.
                if (activity != null && !activity.isFinishing()) {
                    if (punishmentDialog != null) {
                        punishmentDialog.dismiss();
                    }
                }
            }
        });
        // Type 1 rescues this room's own anchor; when it succeeds, saveAnchor clears the room's
        // black house flag and hides this button.
        punishment_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When Utils.isNotClickable() reports true, the tap is ignored and no request is
                // sent.
                if (Utils.isNotClickable())
                    return;
                saveAnchor(roomInfo.getRid(), 1);
            }
        });
    }

    /**
     * PK结果弹窗
     *
     * type    1 解救按钮不显示，否则相反
     */
    public void showPkEndResule(ChatMessage chatMessage, int type) {
        if (activity == null && chatMessage.getPkresult().getPkresult() != null && chatMessage.getPkresult().getPkresult().size() > 0)
            return;
        // Nothing is shown once the activity is finishing, since a dialog cannot be added to a
        // window that is being torn down.
        if (activity.isFinishing())
            return;


        // Saved before any slot is filled because fillItemView reads this message's PK type.
        this.chatMessage = chatMessage;
        pkAnchorResultList.clear();

        // Moves the first entry whose rid, as a string, equals the logged-in user's rid to the
        // front. Example: message list [A rid 5, B rid 9, C rid 12] with user rid "9" gives
        // pkAnchorResultList [B, A, C]. The entry is also removed from the message's own list, so
        // that list now holds only [A, C]. With no logged-in user or no match, the order stays as
        // in the message.
        for (int i = 0; i < chatMessage.getPkresult().getPkresult().size(); i++) {
            if (NsApp.mUserBase != null && !TextUtils.isEmpty(NsApp.mUserBase.getRid()) && TextUtils.equals(chatMessage.getPkresult().getPkresult().get(i).getRid() + "", NsApp.mUserBase.getRid())) {
                pkAnchorResultList.add(chatMessage.getPkresult().getPkresult().get(i));
                chatMessage.getPkresult().getPkresult().remove(i);
                break;
            }
        }
        // Appends the remaining anchors after the user's own entry, keeping their message order.
        pkAnchorResultList.addAll(chatMessage.getPkresult().getPkresult());
        if (pkDialog != null && pkDialog.isShowing()) {
            pkDialog.dismiss();
        }
        pkDialog = new AlertDialog.Builder(activity, R.style.CustomBgTransparentDialog).create();
        pkDialog.show();
        Window window = pkDialog.getWindow();
        pkDialog.setCancelable(false);
        // Neither the back key nor an outside touch closes this dialog; only the close button or
        // the one-minute timer does.
        pkDialog.setCanceledOnTouchOutside(false);
        final View view = LayoutInflater.from(activity).inflate(R.layout.mblive_pk_endresult_pop, null);
        window.setContentView(view);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Closes the dialog when the timer fires, provided the activity is still alive and the
        // dialog is still showing; cancel() also runs the dismiss listener below.
        Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                if (activity != null && !activity.isFinishing()) {
                    if (pkDialog != null && pkDialog.isShowing()) {
                        if (activity != null) {
                            pkDialog.cancel();
                        }
                    }
                    return;
                }
            }
        };
        // Whichever way the dialog closes, this listener clears the slot list so upDataPKResult
        // finds nothing, and removes the pending timer so it cannot cancel a later dialog.
        pkDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                pkAnchorResultList.clear();
                if (mRunnable != null) {
                    view.removeCallbacks(mRunnable);
                }
            }
        });
        // Order matters: views must be bound before listeners are set, and fillDataView runs last.
        // A View holds one click listener, so for each slot that gets data, fillItemView replaces
        // the save listener set by setListener; setListener's listener stays only on rows that end
        // up hidden.
        findViewById(view, type);
        setListener();
        fillDataView();
        //一分钟消失
        view.postDelayed(mRunnable, 1 * 60 * 1000);
    }

    //socket 不关进小黑屋更新界面
    public void upDataPKResult(String rid) {
        if (TextUtils.isEmpty(rid))
            return;
        int position = -1;
        if (pkDialog != null && pkDialog.isShowing()) {
            for (int i = 0; i < pkAnchorResultList.size(); i++) {
                if (rid.equals(pkAnchorResultList.get(i).getRid() + "")) {
                    position = i;
                    // This changes the same object the slot's click listener captured, so after
                    // the redraw a tap opens that anchor's room instead of sending a rescue.
                    pkAnchorResultList.get(i).setFailnum(0);
                    pkAnchorResultList.get(i).setIs_bhouse(0);
                    break;
                }
            }
            if (position >= 0) {
                fillItemView(position);
            }
        }
    }

    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * creates this object and must be created on a thread that has one, normally the main thread.
     * Message 1 is sent three seconds after a successful rescue and cancels the punishment dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (null != punishmentDialog) {
                        punishmentDialog.cancel();
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Sets the close button and the save buttons of slots 1 to 3; each save handler checks the
     * list size first so it never reads past the list.
     */
    private void setListener() {
        iv_pk_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null && !activity.isFinishing()) {
                    if (pkDialog != null) {
                        pkDialog.dismiss();
                    }
                }
            }
        });

        second_pk_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pkAnchorResultList.size() > 1) {
                    if (Utils.isNotClickable())
                        return;
                    // Type 2 is the rescue type used for anchors shown in the result dialog.
                    saveAnchor(pkAnchorResultList.get(1).getRid(), 2);
                }
            }
        });

        third_pk_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pkAnchorResultList.size() > 2) {
                    if (Utils.isNotClickable())
                        return;
                    saveAnchor(pkAnchorResultList.get(2).getRid(), 2);
                }
            }
        });

        fourth_pk_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pkAnchorResultList.size() > 3) {
                    if (Utils.isNotClickable())
                        return;
                    saveAnchor(pkAnchorResultList.get(3).getRid(), 2);
                }
            }
        });


    }

    /**
     * Binds every field of the four result rows, then sets save button visibility from type. With
     * type 1 all four buttons are INVISIBLE, which keeps their space in the layout; fillItemView
     * changes their text and listener but never their visibility, so the choice made here holds.
     */
    private void findViewById(View view, int type) {
        iv_pk_del = (ImageView) view.findViewById(R.id.iv_pk_del);

        ll_frist = view.findViewById(R.id.ll_frist);
        ll_second = view.findViewById(R.id.ll_second);
        ll_third = view.findViewById(R.id.ll_third);
        ll_fourth = view.findViewById(R.id.ll_fourth);

        frist_pkAnchor_icon = (ImageView) ll_frist.findViewById(R.id.pk_anchor_icon);
        frist_pk_result = (ImageView) ll_frist.findViewById(R.id.pk_end_result);
        frist_pk_blackhouse = (ImageView) ll_frist.findViewById(R.id.pk_blackhouse);
        frist_pkAnchor_name = (TextView) ll_frist.findViewById(R.id.pk_anchor_name);
        frist_pkAnchor_contribution = (TextView) ll_frist.findViewById(R.id.pk_anchor_contributionvalue);
        frist_pkAnchor_record = (TextView) ll_frist.findViewById(R.id.pk_anchor_record);
        frist_pkAnchor_record_content = (TextView) ll_frist.findViewById(R.id.pk_anchor_record_content);
        frist_pk_save = (TextView) ll_frist.findViewById(R.id.pk_save);
        frist_pk_win_number_1 = (ImageView) ll_frist.findViewById(R.id.pk_win_number_1);
        frist_pk_win_number_2 = (ImageView) ll_frist.findViewById(R.id.pk_win_number_2);

        second_pkAnchor_icon = (ImageView) ll_second.findViewById(R.id.pk_anchor_icon);
        second_pk_result = (ImageView) ll_second.findViewById(R.id.pk_end_result);
        second_pk_blackhouse = (ImageView) ll_second.findViewById(R.id.pk_blackhouse);
        second_pkAnchor_name = (TextView) ll_second.findViewById(R.id.pk_anchor_name);
        second_pkAnchor_contribution = (TextView) ll_second.findViewById(R.id.pk_anchor_contributionvalue);
        second_pkAnchor_record = (TextView) ll_second.findViewById(R.id.pk_anchor_record);
        second_pkAnchor_record_content = (TextView) ll_second.findViewById(R.id.pk_anchor_record_content);
        second_pk_save = (TextView) ll_second.findViewById(R.id.pk_save);
        second_pk_win_number_1 = (ImageView) ll_second.findViewById(R.id.pk_win_number_1);
        second_pk_win_number_2 = (ImageView) ll_second.findViewById(R.id.pk_win_number_2);

        third_pkAnchor_icon = (ImageView) ll_third.findViewById(R.id.pk_anchor_icon);
        third_pk_result = (ImageView) ll_third.findViewById(R.id.pk_end_result);
        third_pk_blackhouse = (ImageView) ll_third.findViewById(R.id.pk_blackhouse);
        third_pkAnchor_name = (TextView) ll_third.findViewById(R.id.pk_anchor_name);
        third_pkAnchor_contribution = (TextView) ll_third.findViewById(R.id.pk_anchor_contributionvalue);
        third_pkAnchor_record = (TextView) ll_third.findViewById(R.id.pk_anchor_record);
        third_pkAnchor_record_content = (TextView) ll_third.findViewById(R.id.pk_anchor_record_content);
        third_pk_save = (TextView) ll_third.findViewById(R.id.pk_save);
        third_pk_win_number_1 = (ImageView) ll_third.findViewById(R.id.pk_win_number_1);
        third_pk_win_number_2 = (ImageView) ll_third.findViewById(R.id.pk_win_number_2);

        fourth_pkAnchor_icon = (ImageView) ll_fourth.findViewById(R.id.pk_anchor_icon);
        fourth_pk_result = (ImageView) ll_fourth.findViewById(R.id.pk_end_result);
        fourth_pk_blackhouse = (ImageView) ll_fourth.findViewById(R.id.pk_blackhouse);
        fourth_pkAnchor_name = (TextView) ll_fourth.findViewById(R.id.pk_anchor_name);
        fourth_pkAnchor_contribution = (TextView) ll_fourth.findViewById(R.id.pk_anchor_contributionvalue);
        fourth_pkAnchor_record = (TextView) ll_fourth.findViewById(R.id.pk_anchor_record);
        fourth_pkAnchor_record_content = (TextView) ll_fourth.findViewById(R.id.pk_anchor_record_content);
        fourth_pk_save = (TextView) ll_fourth.findViewById(R.id.pk_save);
        fourth_pk_win_number_1 = (ImageView) ll_fourth.findViewById(R.id.pk_win_number_1);
        fourth_pk_win_number_2 = (ImageView) ll_fourth.findViewById(R.id.pk_win_number_2);


        if (type == 1) {
            fourth_pk_save.setVisibility(View.INVISIBLE);
            third_pk_save.setVisibility(View.INVISIBLE);
            second_pk_save.setVisibility(View.INVISIBLE);
            frist_pk_save.setVisibility(View.INVISIBLE);
        } else {
            fourth_pk_save.setVisibility(View.VISIBLE);
            third_pk_save.setVisibility(View.VISIBLE);
            second_pk_save.setVisibility(View.VISIBLE);
            frist_pk_save.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Fills the four slots in order; any slot whose index is not below the list size is hidden.
     */
    private void fillDataView() {
        fillItemView(0);
        fillItemView(1);
        fillItemView(2);
        fillItemView(3);
    }

    /**
     * Draws one slot from pkAnchorResultList: icon, black house marker, name, contribution, button
     * text and action, result image and win or loss text. The view locals start at the first row
     * so they are always assigned; an index outside 0 to 3 would therefore draw into the first
     * row.
     */
    private void fillItemView(final int index) {
        /**
         * pkAnchorResultList 第一个为自己
         */
        View pk_view = ll_frist;
        ImageView pkAnchor_icon = frist_pkAnchor_icon;
        ImageView pk_result = frist_pk_result;
        ImageView pk_blackhouse = frist_pk_blackhouse;
        TextView pkAnchor_name = frist_pkAnchor_name;
        TextView pkAnchor_contribution = frist_pkAnchor_contribution;
        TextView pkAnchor_record = frist_pkAnchor_record;
        TextView pkAnchor_record_content = frist_pkAnchor_record_content;
        TextView pk_save = frist_pk_save;
        ImageView pk_win_number_1 = frist_pk_win_number_1;
        ImageView pk_win_number_2 = frist_pk_win_number_2;
        switch (index) {
            case 0:
                pk_view = ll_frist;
                pkAnchor_icon = frist_pkAnchor_icon;
                pk_result = frist_pk_result;
                pk_blackhouse = frist_pk_blackhouse;
                pkAnchor_name = frist_pkAnchor_name;
                pkAnchor_contribution = frist_pkAnchor_contribution;
                pkAnchor_record = frist_pkAnchor_record;
                pkAnchor_record_content = frist_pkAnchor_record_content;
                pk_save = frist_pk_save;
                pk_win_number_1 = frist_pk_win_number_1;
                pk_win_number_2 = frist_pk_win_number_2;
                break;
            case 1:
                pk_view = ll_second;
                pkAnchor_icon = second_pkAnchor_icon;
                pk_result = second_pk_result;
                pk_blackhouse = second_pk_blackhouse;
                pkAnchor_name = second_pkAnchor_name;
                pkAnchor_contribution = second_pkAnchor_contribution;
                pkAnchor_record = second_pkAnchor_record;
                pkAnchor_record_content = second_pkAnchor_record_content;
                pk_save = second_pk_save;
                pk_win_number_1 = second_pk_win_number_1;
                pk_win_number_2 = second_pk_win_number_2;
                break;
            case 2:
                pk_view = ll_third;
                pkAnchor_icon = third_pkAnchor_icon;
                pk_result = third_pk_result;
                pk_blackhouse = third_pk_blackhouse;
                pkAnchor_name = third_pkAnchor_name;
                pkAnchor_contribution = third_pkAnchor_contribution;
                pkAnchor_record = third_pkAnchor_record;
                pkAnchor_record_content = third_pkAnchor_record_content;
                pk_save = third_pk_save;
                pk_win_number_1 = third_pk_win_number_1;
                pk_win_number_2 = third_pk_win_number_2;
                break;
            case 3:
                pk_view = ll_fourth;
                pkAnchor_icon = fourth_pkAnchor_icon;
                pk_result = fourth_pk_result;
                pk_blackhouse = fourth_pk_blackhouse;
                pkAnchor_name = fourth_pkAnchor_name;
                pkAnchor_contribution = fourth_pkAnchor_contribution;
                pkAnchor_record = fourth_pkAnchor_record;
                pkAnchor_record_content = fourth_pkAnchor_record_content;
                pk_save = fourth_pk_save;
                pk_win_number_1 = fourth_pk_win_number_1;
                pk_win_number_2 = fourth_pk_win_number_2;
                break;
        }
        if (index < pkAnchorResultList.size()) {
            pk_view.setVisibility(View.VISIBLE);
            final PKAnchorResult pkAnchorResult = pkAnchorResultList.get(index);
            NsApp.displayImage(pkAnchor_icon, pkAnchorResult.getHeadimage());
            // is_bhouse 0 hides the black house icon and leaves the note line's space empty; any
            // other value shows both before the PK type rules below adjust the note.
            pk_blackhouse.setVisibility(pkAnchorResult.getIs_bhouse() == 0 ? View.GONE : View.VISIBLE);
            pkAnchor_record_content.setVisibility(pkAnchorResult.getIs_bhouse() == 0 ? View.INVISIBLE : View.VISIBLE);
            /**
             * 9,10:表示游戏PK
             * */
            if (chatMessage.getmPkData().getType() == 9 || chatMessage.getmPkData().getType() == 10) {
                if (pkAnchorResult.getGameFailNum() > 0) {
                    if (NsApp.mUserBase != null && pkAnchorResult.getUid() == NsApp.mUserBase.getUid()) {
                        pkAnchor_record_content.setText(String.format(NsApp.applicationContext.getResources().getString(R.string.mb_pk_content), pkAnchorResult.getGameFailNum()));
                        pkAnchor_record_content.setVisibility(View.VISIBLE);
                    }else{
                        pkAnchor_record_content.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (pkAnchorResult.getIs_bhouse() == 1) {
                        pkAnchor_record_content.setVisibility(View.VISIBLE);
                        pkAnchor_record_content.setText("(被关进小黑屋)");
                    } else {
                        pkAnchor_record_content.setVisibility(View.INVISIBLE);
                    }
                }
            } else if (chatMessage.getmPkData().getType() == 31 || chatMessage.getmPkData().getType() == 32) {
                if (pkAnchorResult.getMvpFailNum() > 0) {
                    if (NsApp.mUserBase != null && pkAnchorResult.getUid() ==NsApp.mUserBase.getUid()) {
                        pkAnchor_record_content.setText(String.format(NsApp.applicationContext.getResources().getString(R.string.mb_pk_content), pkAnchorResult.getMvpFailNum()));
                        pkAnchor_record_content.setVisibility(View.VISIBLE);
                    }else{
                        pkAnchor_record_content.setVisibility(View.INVISIBLE);
                    }

                } else {
                    if (pkAnchorResult.getIs_bhouse() == 1) {
                        pkAnchor_record_content.setVisibility(View.VISIBLE);
                        pkAnchor_record_content.setText("(被关进小黑屋)");
                    } else {
                        pkAnchor_record_content.setVisibility(View.INVISIBLE);
                    }
                }
            }
            pkAnchor_name.setText(pkAnchorResult.getNickname());
            // Shown as "贡献:" followed by the total price value.
            pkAnchor_contribution.setText("贡献" + ":" + pkAnchorResult.getTotalprice());
            // is_bhouse 0 offers "去看他" (open that anchor's room); any other value offers "解救"
            // (send a type 2 rescue).
            pk_save.setText(pkAnchorResult.getIs_bhouse() == 0 ? "去看他" : "解救");
            // Replaces any earlier listener on this button. The decision reads is_bhouse from the
            // captured object at click time, so a later upDataPKResult change to that object is
            // honoured without setting the listener again.
            pk_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pkAnchorResultList.size() > 0) {
                        if (Utils.isNotClickable())
                            return;
                        if (pkAnchorResult.getIs_bhouse() == 0) {
                            if (Utils.isNotClickable())
                                return;

                            MyToast.MakeToast(activity, "正在获取主播信息...");
                            // A toast is shown first because the switch only happens after
                            // getRoominfo's request returns.
                            getRoominfo(String.valueOf(pkAnchorResultList.get(index).getRid()), index);
                        } else {
                            saveAnchor(pkAnchorResultList.get(index).getRid(), 2);
                        }
                    }
                }
            });

            // Result 0 is a draw, 1 a win, and any other value a loss.
            if (pkAnchorResult.getResult() == 0) {
                pk_result.setImageResource(R.drawable.pk_end_dogfall);
            } else if (pkAnchorResult.getResult() == 1) {
                pk_result.setImageResource(R.drawable.pk_win_01);
            } else {
                pk_result.setImageResource(R.drawable.pk_end_fail);
            }

            //胜利
            if (pkAnchorResult.getResult() == 1) {
                //连胜
                if (pkAnchorResult.getSuccnum() > 1) {
                    pk_result.setImageResource(R.drawable.pk_win_02);
                    disposeWin(pkAnchorResult.getSuccnum(), pk_win_number_1,
                            pk_win_number_2);
                } else {
                    pk_win_number_1.setVisibility(View.INVISIBLE);
                    pk_win_number_2.setVisibility(View.INVISIBLE);
                    pkAnchor_record.setText("胜利");
                }
            } else if (pkAnchorResult.getResult() == 0) {//平局
                pkAnchor_record.setText("平");
            } else {//失败

                // A loss with failnum above 1 shows the count: failnum 3 gives "3连败"; otherwise
                // the text is "失败".
                if (pkAnchorResult.getFailnum() > 1) {
                    pkAnchor_record.setText(pkAnchorResult.getFailnum() + "连败");
                } else {
                    pkAnchor_record.setText("失败");
                }

            }

        } else {
            // GONE removes the empty slot from the layout, so the remaining rows close up.
            pk_view.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the tapped anchor's room and switches to it. On a parsed response, the room type
     * and nickname come from the response and the rid from the slot at index, so that list entry
     * must still be present when the response arrives.
     */
    private void getRoominfo(String rid, final int index) {
        NSRequestParams requestParams = new NSRequestParams();
        requestParams.put("rid", rid);
        NSAsyncHttpClient.getInstance().get("https://api.liveshow.example/v2/room_live/getRoomInfo", requestParams, new BaseJsonHttpResponseHandler<EnterRoomResultInfo>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, EnterRoomResultInfo data) {
                if (data != null) {
                    RoomInfo roomInfo = data.getData();
                    StatisticsUtil.onEvent("920003");
                    Utils.openLiveRoom(activity, roomInfo.getRoomType(), pkAnchorResultList.get(index).getRid() + "", 1,roomInfo.getNickname());
                    // The current activity is finished, then a bundle with act and destroy set to
                    // true is broadcast on the act_mb_play_control channel.
                    activity.finish();
                    //销毁
                    Bundle args = new Bundle();
                    args.putInt("act", 123323);
                    args.putBoolean("destroy", true);
                    AppBroadcastHelper.getInstance().sendBroadcast("act_mb_play_control", args);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, EnterRoomResultInfo errorResponse) {
                // Any failed request, including a non-2xx status, only shows a toast asking the
                // user to retry; the dialog stays open.
                MyToast.MakeToast(activity, "由于网络原因，切换失败，请重试！");
            }

            @Override
            protected EnterRoomResultInfo parseResponse(String content, boolean isMock) throws Throwable {
                // A JSON syntax error is caught and turned into a null result plus a toast, and
                // onSuccess skips null data, so nothing opens.
                Gson gson = new GsonBuilder().create();
                EnterRoomResultInfo resultInfo = null;
                try {
                    resultInfo = gson.fromJson(content, EnterRoomResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    MyToast.MakeToast(activity, "数据解析异常，请重试");
                }
                return resultInfo;
            }
        });
    }

    /**
     * Draws a win count with two digit images: imv_win_number_1 gets the ones digit and
     * imv_win_number_2 the tens digit. Below 10 only the first view shows; a count of 1 leaves its
     * background unchanged. Example: 23 gives 23 % 10 = 3 on the first view and 23 / 10 = 2 on the
     * second. At 100 or more, win / 10 is above 9, matches no case, and leaves the second view's
     * background as it was.
     */
    private void disposeWin(int win, ImageView imv_win_number_1,
                            ImageView imv_win_number_2) {
        if (win < 10) {
            imv_win_number_1.setVisibility(View.VISIBLE);
            imv_win_number_2.setVisibility(View.INVISIBLE);
            switch (win) {
                case 1:
                    break;
                case 2:
                    imv_win_number_1
                            .setBackgroundResource(R.drawable.pk_win_number_2);
                    break;
                case 3:
                    imv_win_number_1
                            .setBackgroundResource(R.drawable.pk_win_number_3);
                    break;
                case 4:
                    imv_win_number_1
                            .setBackgroundResource(R.drawable.pk_win_number_4);
                    break;
                case 5:
                    imv_win_number_1
                            .setBackgroundResource(R.drawable.pk_win_number_5);
                    break;
                case 6:
                    imv_win_number_1
                            .setBackgroundResource(R.drawable.pk_win_number_6);
                    break;
                case 7:
                    imv_win_number_1
                            .setBackgroundResource(R.drawable.pk_win_number_7);
                    break;
                case 8:
                    imv_win_number_1
                            .setBackgroundResource(R.drawable.pk_win_number_8);
                    break;
                case 9:
                    imv_win_number_1
                            .setBackgroundResource(R.drawable.pk_win_number_9);
                    break;
                default:
                    break;
            }
        } else {
            imv_win_number_1.setVisibility(View.VISIBLE);
            imv_win_number_2.setVisibility(View.VISIBLE);
            switch (win % 10) {
                case 0:
                    imv_win_number_1
                            .setBackgroundResource(R.drawable.pk_win_number_0);
                    break;
                case 1:
                    imv_win_number_1
                            .setBackgroundResource(R.drawable.pk_win_number_1);
                    break;
                case 2:
                    imv_win_number_1
                            .setBackgroundResource(R.drawable.pk_win_number_2);
                    break;
                case 3:
                    imv_win_number_1
                            .setBackgroundResource(R.drawable.pk_win_number_3);
                    break;
                case 4:
                    imv_win_number_1
                            .setBackgroundResource(R.drawable.pk_win_number_4);
                    break;
                case 5:
                    imv_win_number_1
                            .setBackgroundResource(R.drawable.pk_win_number_5);
                    break;
                case 6:
                    imv_win_number_1
                            .setBackgroundResource(R.drawable.pk_win_number_6);
                    break;
                case 7:
                    imv_win_number_1
                            .setBackgroundResource(R.drawable.pk_win_number_7);
                    break;
                case 8:
                    imv_win_number_1
                            .setBackgroundResource(R.drawable.pk_win_number_8);
                    break;
                case 9:
                    imv_win_number_1
                            .setBackgroundResource(R.drawable.pk_win_number_9);
                    break;

            }
            switch (win / 10) {
                case 0:
                    imv_win_number_2
                            .setBackgroundResource(R.drawable.pk_win_number_0);
                    break;
                case 1:
                    imv_win_number_2
                            .setBackgroundResource(R.drawable.pk_win_number_1);
                    break;
                case 2:
                    imv_win_number_2
                            .setBackgroundResource(R.drawable.pk_win_number_2);
                    break;
                case 3:
                    imv_win_number_2
                            .setBackgroundResource(R.drawable.pk_win_number_3);
                    break;
                case 4:
                    imv_win_number_2
                            .setBackgroundResource(R.drawable.pk_win_number_4);
                    break;
                case 5:
                    imv_win_number_2
                            .setBackgroundResource(R.drawable.pk_win_number_5);
                    break;
                case 6:
                    imv_win_number_2
                            .setBackgroundResource(R.drawable.pk_win_number_6);
                    break;
                case 7:
                    imv_win_number_2
                            .setBackgroundResource(R.drawable.pk_win_number_7);
                    break;
                case 8:
                    imv_win_number_2
                            .setBackgroundResource(R.drawable.pk_win_number_8);
                    break;
                case 9:
                    imv_win_number_2
                            .setBackgroundResource(R.drawable.pk_win_number_9);
                    break;

            }
        }

    }


    //解救主播
    private void saveAnchor(long rid, final int type) {
        NSAsyncHttpClient instance = NSAsyncHttpClient.getInstance();
        NSRequestParams nsRequestParams = new NSRequestParams();
        nsRequestParams.put("rid", rid);
        nsRequestParams.put("type", type);
        instance.get("https://api.liveshow.example/anchorpk/saveAnchor", nsRequestParams, new BaseJsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onSuccess(int i, Header[] headers, String responseString, BaseResultInfo data) {
                // Success always schedules message 1, whatever the type; when no punishment dialog
                // was ever shown, the handler finds null and does nothing.
                if (data != null && data.getCode() == 200) {
                    if (type == 1) {
                        // Only a type 1 rescue clears the room's black house flag; a type 2
                        // success does not touch the result rows, which change only when
                        // upDataPKResult is called.
                        roomInfo.setBlackHouse(0);
                    }
                    MyToast.MakeToast(activity, "解救成功");
                    if (punishment_save != null) {
                        punishment_save.setVisibility(View.GONE);
                    }
                    // The button is hidden directly and again through a posted Runnable, so the
                    // second hide runs on the handler's thread even if this callback runs on
                    // another one.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (punishment_save != null) {
                                punishment_save.setVisibility(View.GONE);
                            }
                        }
                    });
                    // 3000 ms after success, message 1 cancels the punishment dialog so the
                    // success toast can be read first.
                    handler.sendEmptyMessageDelayed(1, 3000);
                } else {
                    // A parsed response with another code shows its message after "解救失败"; a null
                    // result shows only the prefix.
                    MyToast.MakeToast(activity, "解救失败 " + (data != null ? data.getMessage() : ""));
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s, BaseResultInfo baseResultInfo) {

            }

            @Override
            protected BaseResultInfo parseResponse(String content, boolean isMock) throws Throwable {
                Gson gson = new GsonBuilder().create();
                BaseResultInfo resultInfo = null;
                try {
                    resultInfo = gson.fromJson(content, BaseResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    MyToast.MakeToast(activity, "数据解析异常，请重试");
                }
                return resultInfo;
            }
        });
    }

    /*
    *   排位赛PK弹窗
    *
    * */
    public void showQualifyingPkEndResule(ChatMessage chatMessage, final OnPkEndCallBack callBack) {
        if (activity == null || chatMessage == null)
            return;
        if (activity.isFinishing())
            return;
        // The list is refilled on every show and cleared again by the dismiss listener below.
        qualifyingPkAnchorResultList.clear();
        qualifyingPkAnchorResultList.addAll(chatMessage.getPkresult().getPkresult());
        // Any ranked dialog still open is closed before the new one replaces it in the field.
        if (qualifyingDialog != null && qualifyingDialog.isShowing()) {
            qualifyingDialog.dismiss();
        }
        qualifyingDialog = new AlertDialog.Builder(activity, R.style.CustomBgTransparentDialog).create();
        qualifyingDialog.show();
        Window window = qualifyingDialog.getWindow();
        // Unlike the normal result dialog, this one can be closed with the back key and by
        // touching outside.
        qualifyingDialog.setCancelable(true);
        qualifyingDialog.setCanceledOnTouchOutside(true);
        final View view = LayoutInflater.from(activity).inflate(R.layout.mblive_qualifying_pk_endresult_pop, null);
        window.setContentView(view);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        qualifyingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                qualifyingPkAnchorResultList.clear();
            }
        });
        findQualifyingViewById(view, qualifyingDialog, callBack);
        getQulifyingPkResult(chatMessage);
    }

    /*
     *   显示晋级dialog
     *
     * */
    public void showDanUpDialog() {
        showUpgradeDialog(activity, showDan);
    }


    /*
     *   显示晋级dialog
     *
     * */
    public void showUpgradeDialog(Context context, int dan) {
        if (context == null)
            return;
        int preDan = 0;
        if (dan == 8 || dan >= 8) {
            preDan = dan;
        } else {
            preDan = dan - 1;
        }
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.CustomBgTransparentDialog).create();
        dialog.show();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        final View view = LayoutInflater.from(context).inflate(R.layout.qualifying_upgrade_dialog, null);
        window.setContentView(view);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView mTvTitle = view.findViewById(R.id.tv_upgrade_title);
        ImageView mCurrentDanIv = view.findViewById(R.id.current_dan_iv);
        ImageView mTargetDanIv = view.findViewById(R.id.target_dan_iv);
        TextView mTvCurrenDan = view.findViewById(R.id.tv_current_dan);
        TextView mTvTargetDan = view.findViewById(R.id.tv_target_dan);
        // Both image addresses are built by appending the dan number and ".png" to the same path,
        // so preDan and dan select which images load.
        NsApp.displayImage(mCurrentDanIv, "https://img.img.liveshow.example/css-js/others/images/2018pk/dan/a" + preDan + ".png");
        NsApp.displayImage(mTargetDanIv, "https://img.img.liveshow.example/css-js/others/images/2018pk/dan/a" + dan + ".png");
        String dan_name = Utils.getDanName(dan);
        // The congratulation title is set only when Utils.getDanName returns a non-empty name;
        // otherwise the layout's default title stays.
        if (!TextUtils.isEmpty(dan_name))
            mTvTitle.setText(Html.fromHtml("恭喜你获得 <font color=\"#d19f4b\">" + dan_name + "</font>段位"));
        if (dan >= 8)
            mTvCurrenDan.setText(Utils.getDanName(dan));
        else
            mTvCurrenDan.setText(Utils.getDanName(preDan));
        mTvTargetDan.setText(dan_name);
        // Cancels after 5000 ms if still showing; it checks this instance's activity field, not
        // the context passed in.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    if (activity != null) {
                        dialog.cancel();
                    }
                }
            }
        }, 5000);
    }


    /**
     * Requests the fan list for the message's pkid. The body must be a JSON object; only code 200
     * is used, and its data string is parsed as a map from anchor uid to fan list, then drawn by
     * fillQualifyingDataView. Other codes and malformed outer JSON leave the dialog unfilled.
     */
    public void getQulifyingPkResult(final ChatMessage mChatMessage) {
        NSAsyncHttpClient instance = NSAsyncHttpClient.getInstance();
        NSRequestParams nsRequestParams = new NSRequestParams();
        nsRequestParams.put("pkid", mChatMessage.getPkid());

        NSLog.e("A打印PK结束数据" + mChatMessage.getPkid());
        instance.get("https://api.liveshow.example/activity/activity_pk_s4/getPkUsers", nsRequestParams, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] d_2s, String s) {
                NSLog.e("打印PK结束数据成功" + s);
                try {
                    JSONObject jo = new JSONObject(s);
                    int code = jo.optInt("code");
                    if (code == 200) {
                        String data = jo.optString("data");
                        //排位赛PK信息
                        Map<String, List<QualifyingPkResultInfo>> mMapQualifyingPkResultInfo = new HashMap<>();
                        // The TypeToken keeps the generic type Map<String,
                        // List<QualifyingPkResultInfo>>, which Gson needs in order to build the
                        // right value type for each key.
                        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
                        mMapQualifyingPkResultInfo = gson.fromJson(data, new TypeToken<Map<String, List<QualifyingPkResultInfo>>>() {
                        }.getType());

                        NSLog.e("2222打印PK结束数据" + (data + "-----" + String.valueOf(mChatMessage)));
                        fillQualifyingDataView(mMapQualifyingPkResultInfo, mChatMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] d_2s, String s, Throwable throwable) {
                // A failed request is only logged, so the dialog keeps its unfilled layout.
                NSLog.e("打印PK结束数据失败" + s);

            }
        });

    }

    /**
     * Binds the two anchor sides of the ranked dialog and sets its three buttons. Both sides use
     * the same child ids, so each lookup is made inside its own item container.
     */
    private void findQualifyingViewById(View view, final AlertDialog dialog, final OnPkEndCallBack callBack) {
        result_back = (ImageView) view.findViewById(R.id.result_back);
        result_back_share = (ImageView) view.findViewById(R.id.result_back_share);
        ll_frist_item = view.findViewById(R.id.ll_frist_item);
        iv_pk_result = (ImageView) view.findViewById(R.id.iv_pk_result);
        anchor_icon_first = (CircularImageView) ll_frist_item.findViewById(R.id.pk_anchor_icon);
        anchor_one_name = (TextView) ll_frist_item.findViewById(R.id.pk_anchor_name);
        anchor_one_record = (TextView) ll_frist_item.findViewById(R.id.pk_anchor_record);
        anchor_one_value = (TextView) ll_frist_item.findViewById(R.id.pk_anchor_value);
        one_item_one = (CircularImageView) ll_frist_item.findViewById(R.id.pk_fans_one);
        one_item_two = (CircularImageView) ll_frist_item.findViewById(R.id.pk_fans_two);
        one_item_three = (CircularImageView) ll_frist_item.findViewById(R.id.pk_fans_three);
        one_fans_one = ll_frist_item.findViewById(R.id.rl_pk_user1);
        one_fans_two = ll_frist_item.findViewById(R.id.rl_pk_user2);
        one_fans_three = ll_frist_item.findViewById(R.id.rl_pk_user3);
        left_tv_addition = (TextView) ll_frist_item.findViewById(R.id.tv_addition);
        img_mvp_one = (ImageView) ll_frist_item.findViewById(R.id.img_mvp);



        ll_second_item = view.findViewById(R.id.ll_second_item);
        anchor_icon_second = (CircularImageView) ll_second_item.findViewById(R.id.pk_anchor_icon);
        anchor_two_name = (TextView) ll_second_item.findViewById(R.id.pk_anchor_name);
        anchor_two_record = (TextView) ll_second_item.findViewById(R.id.pk_anchor_record);
        anchor_two_value = (TextView) ll_second_item.findViewById(R.id.pk_anchor_value);
        two_item_one = (CircularImageView) ll_second_item.findViewById(R.id.pk_fans_one);
        two_item_two = (CircularImageView) ll_second_item.findViewById(R.id.pk_fans_two);
        two_item_three = (CircularImageView) ll_second_item.findViewById(R.id.pk_fans_three);
        right_tv_addition = (TextView) ll_second_item.findViewById(R.id.tv_addition);
        two_fans_one = ll_second_item.findViewById(R.id.rl_pk_user1);
        two_fans_two = ll_second_item.findViewById(R.id.rl_pk_user2);
        two_fans_three = ll_second_item.findViewById(R.id.rl_pk_user3);

        img_mvp_two = (ImageView) ll_second_item.findViewById(R.id.img_mvp);

        // Back cancels the dialog and, only when isDanChange is true, opens the dan upgrade dialog
        // right after.
        result_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    if (activity != null) {
                        dialog.cancel();
                        if (isDanChange) {
                            showDanUpDialog();
                        }
                    }
                }
            }
        });
        // The share button does not close the dialog; it only reports true through the callback.
        result_back_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onQulifyingPKEnd(true);
            }
        });

        //点击查看活动详情
        view.findViewById(R.id.iv_particulars).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a logged-in user, opens the activity details page in AdvertiseActivity; the
                // user's token is appended to the page address as a query parameter, and noShare
                // is set to true.
                if (NsApp.mUserBase != null) {
                    Intent intent = new Intent(activity, AdvertiseActivity.class);
                    intent.putExtra("url", "https://www.liveshow.example/activity/activity_2019pk/mobile?token=" + NsApp.mUserBase.getToken());
                    intent.putExtra("title", "活动详情");
                    intent.putExtra("advertiseMentTitle", "活动详情");
                    intent.putExtra("noShare", true);
                    activity.startActivity(intent);
                } else {
                    if (NsApp.mUserBase == null) {
                        // Without a user, asks the user to log in and starts the login flow
                        // through NsLive.loginListener when one is set; otherwise only a middle
                        // toast is shown.
                        MyToast.MakeToast(activity, "请您先登录");
                        if (NsLive.loginListener != null) {
                            NsLive.loginListener.stratLogin();
                        } else {
                            MyToast.makeToastMiddle(activity, "调起合作方登录");
                        }

                    }
                }
            }
        });
    }


    /*
    *  展示排位赛PK结束信息
    *  */
    private void fillQualifyingDataView(Map<String, List<QualifyingPkResultInfo>> mMapQualifyingPkResultInfo, ChatMessage mChatMessage) {

        List<PKAnchorResult> pkResultList = mChatMessage.getPkresult().getPkresult();
        int anchorOnePositon = 0;//主播位置状态
        int anchorTwoPositon = 0;
        PKAnchorResult anchorOneInfo = null;
        PKAnchorResult anchorTwoInfo = null;

        //开始设置底图
        iv_pk_result.setImageResource(R.drawable.qualifying_pk_win);

        // Only indexes 0 and 1 are used; a null entry at either index leaves that side's info
        // null, and entries after the second are ignored.
        for (int i = 0; i < pkResultList.size(); i++) {//获取主播信息，0位置处理，1位置处理
            PKAnchorResult mPKAnchorResult = pkResultList.get(i);
            if (i == 0 && mPKAnchorResult != null) {
                anchorOneInfo = mPKAnchorResult;
            }
            if (i == 1 && mPKAnchorResult != null) {
                anchorTwoInfo = mPKAnchorResult;
            }
        }

        // Marks the winning side with 1. Example: anchor one result 2 and anchor two result 1
        // gives anchorTwoPositon = 1 and anchorOnePositon = 0; with no result of 1 on either side,
        // both stay 0.
        if(anchorOneInfo!=null && anchorOneInfo.getResult()==1){
            anchorOnePositon=1;
            anchorTwoPositon=0;
        }
        else if(anchorTwoInfo!=null && anchorTwoInfo.getResult()==1){
            anchorTwoPositon=1;
            anchorOnePositon=0;
        }else{
            anchorTwoPositon=0;
            anchorOnePositon=0;
        }

        // Chooses the background from this room's point of view. Example: room rid 77, anchor one
        // result 2, anchor two rid 77 with result 0; the first three tests fail and the fourth
        // matches, so the tie image is shown. When no test matches, the lose image is used.
        if(anchorOneInfo.getResult()==1 && anchorOneInfo.getRid() == roomInfo.getRid()) {
            iv_pk_result.setImageResource(R.drawable.qualifying_pk_win);
        }else if(anchorTwoInfo.getResult()==1&& anchorTwoInfo.getRid() == roomInfo.getRid()) {
            iv_pk_result.setImageResource(R.drawable.qualifying_pk_win);
        }else if(anchorOneInfo.getResult()==0&& anchorOneInfo.getRid() == roomInfo.getRid()) {
            iv_pk_result.setImageResource(R.drawable.qualifying_pk_tie);
        }else if(anchorTwoInfo.getResult()==0&& anchorTwoInfo.getRid() == roomInfo.getRid()) {
            iv_pk_result.setImageResource(R.drawable.qualifying_pk_tie);
        }else{
            iv_pk_result.setImageResource(R.drawable.qualifying_pk_lose);
        }

            if (anchorOneInfo != null) {
                mImageLoader.displayImage(anchorOneInfo.getHeadimage(), anchor_icon_first, mOptions, null);
                anchor_one_name.setText(anchorOneInfo.getNickname());
                // Each of the three branches writes succnum to the record view and totalprice to
                // the value view, so the text shown is the same whether the anchor won, drew or
                // lost.
                if (anchorOnePositon != 0) {//胜利
                    String success = anchorOneInfo.getSuccnum() + "";
                    String input_mvp = anchorOneInfo.getTotalprice();
                    anchor_one_record.setText(success);
                    anchor_one_value.setText(input_mvp);
                } else {
                    if (anchorOneInfo.getResult() == 0) {//平
                        String success = anchorOneInfo.getSuccnum() + "";
                        String input_mvp = anchorOneInfo.getTotalprice() + "";
                        anchor_one_record.setText(success);
                        anchor_one_value.setText(input_mvp);
                    } else {
                        String success =anchorOneInfo.getSuccnum() +"";
                        String input_mvp = anchorOneInfo.getTotalprice()+ "";
                        anchor_one_record.setText(success);
                        anchor_one_value.setText(input_mvp);
                    }

                }
                anchorOneInfo.getBonus();
                // Shows "加成" followed by the bonus and "%"; for example a bonus of 15 reads
                // "加成15%".
                left_tv_addition.setText("加成" + anchorOneInfo.getBonus()+ "%");


            }
            if (anchorTwoInfo != null) {
                mImageLoader.displayImage(anchorTwoInfo.getHeadimage(), anchor_icon_second, mOptions, null);
                anchor_two_name.setText(anchorTwoInfo.getNickname());

                if (anchorTwoPositon != 0) {//胜利
                    String success = anchorTwoInfo.getSuccnum() + "";
                    String input_mvp = anchorTwoInfo.getTotalprice() + "";
                    // The winning second anchor's texts go through Html.fromHtml, so any HTML tags
                    // in succnum or totalprice are rendered instead of shown as text.
                    anchor_two_record.setText(Html.fromHtml(success));
                    anchor_two_value.setText(Html.fromHtml(input_mvp));
                } else {
                    if (anchorTwoInfo.getResult() == 0) {
                        String success = anchorTwoInfo.getSuccnum() + "";
                        String input_mvp = anchorTwoInfo.getTotalprice() + "";
                        anchor_two_record.setText(success);
                        anchor_two_value.setText(input_mvp);
                    } else {
                        String success = anchorTwoInfo.getSuccnum() +"";
                        String input_mvp = anchorTwoInfo.getTotalprice()+ "";
                        anchor_two_record.setText(success);
                        anchor_two_value.setText(input_mvp);
                    }
                }
                right_tv_addition.setText("加成" + anchorTwoInfo.getBonus() + "%");

            }
        //key 为主播 uid，value 为该主播的粉丝列表
            for (Map.Entry<String, List<QualifyingPkResultInfo>> entry : mMapQualifyingPkResultInfo.entrySet()) {
                String mKey = entry.getKey();
                if (mKey.equals(anchorOneInfo.getUid() + "")) {
                    List<QualifyingPkResultInfo> value = entry.getValue();
                    if(value!=null){
                        if(value.size()>=1&&value.get(0).getTag()!=0){
                            img_mvp_one.setVisibility(View.VISIBLE);
                        }
                    }
                    if (value == null || value.size() == 0) {//do nothing
                    } else if (value.size() == 1) {

                        mImageLoader.displayImage(value.get(0).getHeadimage(), one_item_one, mOptions, null);
                        one_fans_one.setVisibility(View.VISIBLE);
                        // The border color follows the anchor's result and the fan's tag, so a
                        // winning side's MVP fan gets a different border from the other fans.
                        setBorder(one_item_one, anchorOneInfo.getResult(), value.get(0).getTag());

                    } else if (value.size() == 2) {
                        mImageLoader.displayImage(value.get(0).getHeadimage(), one_item_one, mOptions, null);
                        mImageLoader.displayImage(value.get(1).getHeadimage(), one_item_two, mOptions, null);
                        one_fans_one.setVisibility(View.VISIBLE);
                        one_fans_two.setVisibility(View.VISIBLE);
                        setBorder(one_item_one, anchorOneInfo.getResult(), value.get(0).getTag());
                        setBorder ( one_item_two, anchorOneInfo.getResult(), value.get(1).getTag());

                    } else if (value.size() == 3) {
                        mImageLoader.displayImage(value.get(0).getHeadimage(), one_item_one, mOptions, null);
                        mImageLoader.displayImage(value.get(1).getHeadimage(), one_item_two, mOptions, null);
                        mImageLoader.displayImage(value.get(2).getHeadimage(), one_item_three, mOptions, null);
                        one_fans_one.setVisibility(View.VISIBLE);
                        one_fans_two.setVisibility(View.VISIBLE);
                        one_fans_three.setVisibility(View.VISIBLE);
                        setBorder(one_item_one, anchorOneInfo.getResult(), value.get(0).getTag());
                        setBorder(one_item_two, anchorOneInfo.getResult(), value.get(1).getTag());
                        setBorder( one_item_three, anchorOneInfo.getResult(), value.get(2).getTag());
                    }
                }
                if (mKey.equals(anchorTwoInfo.getUid() + "")) {
                    List<QualifyingPkResultInfo> value = entry.getValue();
                    if (value != null) {
                        if (value.size() >= 1 && value.get(0).getTag() != 0) {
                            img_mvp_two.setVisibility(View.VISIBLE);
                        }
                    }
                    if (value == null || value.size() == 0) {//do nothing
                    } else if (value.size() == 1) {
                        two_fans_one.setVisibility(View.VISIBLE);
                        setBorder(two_item_one, anchorTwoInfo.getResult(), value.get(0).getTag());
                        mImageLoader.displayImage(value.get(0).getHeadimage(), two_item_one, mOptions, null);

                    } else if (value.size() == 2) {
                        mImageLoader.displayImage(value.get(0).getHeadimage(), two_item_one, mOptions, null);
                        mImageLoader.displayImage(value.get(1).getHeadimage(), two_item_two, mOptions, null);
                        two_fans_one.setVisibility(View.VISIBLE);
                        two_fans_two.setVisibility(View.VISIBLE);
                        setBorder( two_item_one, anchorTwoInfo.getResult(), value.get(0).getTag());
                        setBorder(two_item_two, anchorTwoInfo.getResult(), value.get(1).getTag());

                    } else if (value.size() == 3) {
                        mImageLoader.displayImage(value.get(0).getHeadimage(), two_item_one, mOptions, null);
                        mImageLoader.displayImage(value.get(1).getHeadimage(), two_item_two, mOptions, null);
                        mImageLoader.displayImage(value.get(2).getHeadimage(), two_item_three, mOptions, null);
                        two_fans_one.setVisibility(View.VISIBLE);
                        two_fans_two.setVisibility(View.VISIBLE);
                        two_fans_three.setVisibility(View.VISIBLE);
                        setBorder(two_item_one, anchorTwoInfo.getResult(), value.get(0).getTag());
                        setBorder( two_item_two, anchorTwoInfo.getResult(), value.get(1).getTag());
                        setBorder(two_item_three, anchorTwoInfo.getResult(), value.get(2).getTag());
                    }
                }
            }
    }

    /*
     *  头像边框
     *  result 1 胜利 ,0 平局，其他失败
     *  tag 1 MVP 其他非MVP
     *
     * */
    private void setBorder( CircularImageView circularImageView, int result, int tag) {
        if(result == 1){//赢
            if(tag==1) {
                circularImageView.setBorderColor(activity.getResources().getColor(R.color.qualifying_pk_user_mvp));
            }else{
                circularImageView.setBorderColor(activity.getResources().getColor(R.color.qualifying_pk_user_win));
            }
        }else if(result == 0){//平-红线 色值
            circularImageView.setBorderColor(activity.getResources().getColor(R.color.qualifying_tie_red));
        }else{
            circularImageView.setBorderColor(activity.getResources().getColor(R.color.qualifying_pk_user_lose));//输
        }

    }


    /**
     * Shows a full-width contribution list for one side of a PK and returns the dialog, or returns
     * null when orienTation is neither LEFT nor RIGHT. The two tabs switch the list between the
     * left and right lists; an empty side shows the tv_pk_contribution view instead. Tapping an
     * entry hands its uid to callBack, except for "神秘人" entries, which only get a toast.
     */
    public static AlertDialog popupFinalsPK(Context mContext, ArrayList<PkUserThmeBean> left, ArrayList<PkUserThmeBean> right, PKEnumUtils.OrienTation orienTation, final CampGamePKManager.ClickUserCallBack callBack) {

        if (orienTation != PKEnumUtils.OrienTation.LEFT && orienTation != PKEnumUtils.OrienTation.RIGHT)
            return null;

        final AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.CustomBgTransparentDialog).create();
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();

        final View view = LayoutInflater.from(mContext).inflate(R.layout.mb_pk_contribution_list, null);
        // The width is set to the full screen width through the window's attributes before the
        // content view is set.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();//获得当前窗体的参数

        int screenWidth = NsApp.getScreenWidth(mContext);
        lp.width = screenWidth;
        dialog.getWindow().setAttributes(lp);//设置生效
        window.setContentView(view);
        window.setGravity(Gravity.CENTER);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        final View tv_pk_contribution = view.findViewById(R.id.tv_pk_contribution);
        final TextView tv_left_contribution = (TextView) view.findViewById(R.id.tv_left_contribution);
        final TextView tv_right_contribution = (TextView) view.findViewById(R.id.tv_right_contribution);
        final ListView listView = (ListView) view.findViewById(R.id.lv_pk_contribution);
        // The adapter reads from this list, so the tab handlers change it in place and then notify
        // the adapter.
        final ArrayList<PkUserThmeBean> pkUserThmeBeans = new ArrayList<>();

        // LEFT keeps the layout's default tab styling; RIGHT restyles both tabs to show the right
        // tab selected. An empty or null source list shows the empty-state view instead of rows.
        if (orienTation == PKEnumUtils.OrienTation.LEFT) {
            if (left != null && left.size() > 0) {
                pkUserThmeBeans.addAll(left);
            } else {
                tv_pk_contribution.setVisibility(View.VISIBLE);
            }

        }else{
            if (right != null && right.size() > 0) {
                pkUserThmeBeans.addAll(right);
            } else {
                tv_pk_contribution.setVisibility(View.VISIBLE);
            }
            tv_left_contribution.setBackgroundResource(R.drawable.pk_contribute_title_no_selet);
            tv_right_contribution.setBackgroundResource(R.drawable.pk_contribute_title_right_selet);
            tv_left_contribution.setTextColor(Color.parseColor("#b8b8b8"));
            tv_right_contribution.setTextColor(Color.parseColor("#6781f0"));
        }

        final BaseAdapter baseAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return pkUserThmeBeans.size();
            }

            @Override
            public Object getItem(int i) {
                return pkUserThmeBeans.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(final int i, View convertView, ViewGroup viewGroup) {

                // Recycled rows reuse the holder kept in the view's tag, so the child views are
                // looked up only when a row is first inflated.
                ChildViewHolder holder = null;
                if (convertView == null) {
                    holder = new ChildViewHolder();
                    convertView = View.inflate(mContext, R.layout.mvp_pk_rank_item, null);
                    holder.tv_user_number = (TextView) convertView.findViewById(R.id.tv_user_number);
                    holder.iv_user_image = (CircularImageView) convertView.findViewById(R.id.iv_user_image);
                    holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
                    holder.tv_numericl = (TextView) convertView.findViewById(R.id.tv_numericl);
                    holder.iv_user_image.setTag(pkUserThmeBeans.get(i).getNickname());
                    convertView.setTag(holder);
                } else {
                    holder = (ChildViewHolder) convertView.getTag();
                }
                //序号
                holder.tv_user_number.setText(i + 1 + "");
                //昵称
                holder.tv_user_name.setText(pkUserThmeBeans.get(i).getNickname() + "");
                //贡献值
                holder.tv_numericl.setText(pkUserThmeBeans.get(i).getScore() + "");
                //设置头像
                final ChildViewHolder finalHolder = holder;
                // For "神秘人" entries, the loaded avatar is replaced with the mystery head icon once
                // loading finishes, so such users never show a real picture.
                NsApp.displayImage(holder.iv_user_image, pkUserThmeBeans.get(i).getHeadimage(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String s, View tag, Bitmap bitmap) {
                        if (pkUserThmeBeans.get(i).getNickname().equals("神秘人")) {
                            finalHolder.iv_user_image.setImageResource(R.drawable.sendgift_mystery_head_icon);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                    }
                });
                return convertView;
            }

            class ChildViewHolder {
                CircularImageView iv_user_image;
                TextView tv_user_name, tv_user_number, tv_numericl;
            }
        };
        listView.setAdapter(baseAdapter);

        // Selecting the left tab restyles both tabs; the list is replaced only when the left list
        // has entries, so tapping an empty side keeps the previous rows and shows the empty-state
        // view above them.
        View.OnClickListener leftClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tv_left_contribution.setBackgroundResource(R.drawable.pk_contribute_title_left_selet);
                tv_right_contribution.setBackgroundResource(R.drawable.pk_contribute_title_no_selet);
                tv_left_contribution.setTextColor(Color.parseColor("#ffbb28"));
                tv_right_contribution.setTextColor(Color.parseColor("#b8b8b8"));

                if (left != null && left.size() > 0) {
                    // removeAll with the list itself as argument empties it before the chosen
                    // side's entries are added.
                    pkUserThmeBeans.removeAll(pkUserThmeBeans);
                    pkUserThmeBeans.addAll(left);
                    tv_pk_contribution.setVisibility(View.INVISIBLE);
                } else {
                    tv_pk_contribution.setVisibility(View.VISIBLE);
                }
                // Needed because the adapter's data list was changed in place; without it the
                // ListView keeps drawing the old rows.
                baseAdapter.notifyDataSetChanged();
            }
        };
        tv_left_contribution.setOnClickListener(leftClickListener);

        // Same steps as the left tab, using the right list and the right tab's selected styling.
        tv_right_contribution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tv_left_contribution.setBackgroundResource(R.drawable.pk_contribute_title_no_selet);
                tv_right_contribution.setBackgroundResource(R.drawable.pk_contribute_title_right_selet);
                tv_left_contribution.setTextColor(Color.parseColor("#b8b8b8"));
                tv_right_contribution.setTextColor(Color.parseColor("#6781f0"));

                if (right != null && right.size() > 0) {
                    pkUserThmeBeans.removeAll(pkUserThmeBeans);
                    pkUserThmeBeans.addAll(right);
                    tv_pk_contribution.setVisibility(View.INVISIBLE);
                } else {
                    tv_pk_contribution.setVisibility(View.VISIBLE);
                }
                baseAdapter.notifyDataSetChanged();
            }
        });

        view.findViewById(R.id.v_pk_contribute_delect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close control cancels the dialog only while it is showing, so repeated taps
                // do nothing.
                if (dialog.isShowing()) {
                    dialog.cancel();
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                if (Utils.isNotClickable())
                    return;
                // The index is checked against the current list size, which can change whenever a
                // tab is switched.
                if (i < pkUserThmeBeans.size()) {
                    if (pkUserThmeBeans.get(i).getNickname().equals("神秘人")) {
                        MyToast.MakeSysToast(mContext, "无法查看神秘人信息");
                    } else {
                        callBack.userTitleWindow(pkUserThmeBeans.get(i).getUid());
                    }
                }
            }
        });
        return dialog;

    }


    /**
     * Shows a bottom sheet listing punishment texts and sends the chosen text, together with this
     * dialog, to pkManager.selectObb when the confirm button is pressed; this method itself never
     * closes the dialog.
     */
    public static void popupSelectPunish(Context mContext, final ArrayList<String> selectTexts, final CampGamePKManager pkManager) {

        final AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.CustomBgTransparentDialog).create();
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();

        final View view = LayoutInflater.from(mContext).inflate(R.layout.mb_pk_select_punish, null);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();//获得当前窗体的参数

        int screenWidth = NsApp.getScreenWidth(mContext);
        lp.width = screenWidth;
        dialog.getWindow().setAttributes(lp);//设置生效
        window.setContentView(view);
        window.setWindowAnimations(R.style.bottomAnimation);
        window.setGravity(Gravity.BOTTOM);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        ListView listView = (ListView) view.findViewById(R.id.lv_punish);

        // A one-element array lets the anonymous listeners write the chosen index. It starts at 0,
        // so pressing confirm without tapping any item sends the first text; an empty list makes
        // that lookup fail.
        final int[] select = new int[1];

        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return selectTexts.size();
            }

            @Override
            public Object getItem(int position) {
                return selectTexts.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int i, View convertView, ViewGroup parent) {

                // Recycled row views are reused, and the click listener is set again on every bind
                // so that it captures the index of the row now being shown.
                if (convertView == null) {
                    convertView = View.inflate(mContext, R.layout.mb_play_item_text_view, null);
                }
                final TextView tv_item = (TextView) convertView.findViewById(R.id.tv_item);

                tv_item.setText(selectTexts.get(i));
                tv_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records the tapped index and colors that item; the colors of items
                        // tapped earlier are not reset here.
                        select[0] = i;
                        tv_item.setTextColor(Color.parseColor("#ff638a"));
                    }
                });
                return convertView;
            }
        });

        view.findViewById(R.id.btn_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pkManager.selectObb(selectTexts.get(select[0]), dialog);
            }
        });

    }

    /**
     * Called by the ranked result dialog; its share button calls onQulifyingPKEnd with true.
     */
    public interface OnPkEndCallBack {
        public void onQulifyingPKEnd(boolean share);
    }
}
