/*
 * Lists the user's guards as rows, each showing the days left, the anchor's name, a live marker,
 * level and avatar images, and an on/off toggle for the entrance effect. Flipping the toggle sends
 * the new state to the server, and a failed or rejected request puts the toggle back to off;
 * switching off asks for confirmation first. The renew button opens a purchase dialog whose views
 * are stored in adapter fields, so only the most recently opened dialog's views are referenced.
 * Its month tiles route through the adapter's own onClick, which highlights the tile and records
 * the month count. The open button sends that count, and handleCode acts on the returned code.
 */
package com.ixvavel.sixninexiu.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.GuardItem;
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.MyDialogs;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.NSLog;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.lib.view.CircularImageView;
import com.ixvavel.sixninexiu.view.MyToggleButton;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as both the list adapter and the click listener for the purchase dialog's month tiles.
 */
public class MyGuradAdapter extends BaseAdapter implements OnClickListener {

    /**
     * The constructor replaces this initial list with the caller's list, which may be null.
     */
    private List<GuardItem> infos = new ArrayList<GuardItem>();
    private Context mContext;

    /**
     * Keeps a reference to the caller's list rather than a copy, so edits to it appear after
     * notifyDataSetChanged.
     */
    public MyGuradAdapter(List<GuardItem> infos, Context mContext, View mConvertView) {
        super();
        this.infos = infos;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // A null list is treated as zero rows.
        return infos == null ? 0 : infos.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final GuardItem info;

        // Recycled rows reuse the views cached in their ViewHolder tag; every listener below is
        // set again on each bind so it captures the current row's info.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ns_mygurad_item, null);
            holder.headImage = (CircularImageView) convertView.findViewById(R.id.ns_live_subscribe_avatar);
            holder.anchor_name = (TextView) convertView.findViewById(R.id.anchor_name);
            holder.id = (TextView) convertView.findViewById(R.id.id);
            holder.isplay = (TextView) convertView.findViewById(R.id.isplay);
            holder.level = (ImageView) convertView.findViewById(R.id.level);
            holder.ll_ns_live_subscribe_btn = (Button) convertView.findViewById(R.id.ll_ns_live_subscribe_btn);
            holder.contextLayout = convertView.findViewById(R.id.context_layout);
            holder.mSplitLine = convertView.findViewById(R.id.ns_split_line);
            holder.guardButton = (MyToggleButton) convertView.findViewById(R.id.gurad_btn);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        info = infos.get(position);
        // Zero or negative days shows the expired text; for example, 5 gives "还有 5 天到期".
        if (info.getDueTime() <= 0) {
            holder.id.setText("守护已到期");
        } else {
            holder.id.setText("还有 " + info.getDueTime() + " 天到期");
        }
        holder.anchor_name.setText("守护: " + info.getAnchor_nickname());
        NSLog.e("MyGuardAdapter", "holder.anchor_name=" + holder.anchor_name + "; info.getAnchor_isplay()=" + info.getAnchor_isplay());
        // Only the exact string "1" shows the marker, so null or any other value hides it.
        if ("1".equals(info.getAnchor_isplay())) {//直播中
            holder.isplay.setVisibility(View.VISIBLE);
        } else {
            holder.isplay.setVisibility(View.GONE);
        }

        NsApp.displayImage(holder.level, info.getUrl());

        NsApp.displayImage(holder.headImage, info.getHeadimage());

        holder.ll_ns_live_subscribe_btn.setBackgroundResource(R.drawable.song_status_cancel);
        holder.ll_ns_live_subscribe_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a fresh purchase dialog for this row, replacing the adapter's dialog view
                // fields.
                showGuardBuyWindow(mContext, info);
            }
        });

        NsApp.displayImage(holder.headImage, info.getHeadimage());
        holder.contextLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The live flag is parsed as an int ("1" becomes 1), so a non-numeric value throws
                // NumberFormatException when the row is tapped.
                Utils.openLiveRoom(mContext, 0, info.getRid(), Integer.parseInt(info.getAnchor_isplay()), info.getAnchor_nickname());
            }
        });

        // The toggle starts on only when guard_status is "1".
        if ("1".equals(info.getGuard_status()))
            holder.guardButton.setGiftStatus(true);
        else {
            holder.guardButton.setGiftStatus(false);
        }
        holder.guardButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        holder.guardButton.setOnToggleStateChangeListener(new MyToggleButton.onToggleStateChangeListener() {
            @Override
            public void onToggleStateChange(boolean isChecked) {
                // Turning off needs confirmation: confirm sends the change, while cancel switches
                // the toggle back on without any request.
                if (isChecked == false) {  //关闭确认提示
                    Utils.remindUserDialog(mContext, "是否关闭专属进场特效", 1, new Utils.CustomDialogListenner() {
                        @Override
                        public void confirm(String str) {
                            // The button already reports the new state, which is off here, so the
                            // request asks to close the effect.
                            showGuard(holder.guardButton.getStatus(), info, holder.guardButton);
                        }

                        @Override
                        public void cancle() {
                            holder.guardButton.setGiftStatus(true);
                        }
                    });
                } else {
                    // Turning on skips the prompt and sends the request at once.
                    showGuard(holder.guardButton.getStatus(), info, holder.guardButton);
                }
            }
        });
        // Hides the divider under the last row only; with 3 items, positions 0 and 1 show it and
        // position 2 hides it.
        if (position < infos.size() - 1) {
            holder.mSplitLine.setVisibility(View.VISIBLE);
        } else {
            holder.mSplitLine.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Sends the requested on/off state for the row's room. The toggle is left as is on success,
     * and is forced off on any error code, parse error or network failure, whichever way it was
     * flipped.
     */
    private void showGuard(boolean status, GuardItem info, final MyToggleButton guardButton) {
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        NSRequestParams params = new NSRequestParams();
//		rid	String	直播间id
//		status	number	1 开启、2 关闭
        params.put("rid", info.getRid());
        if (status)
            params.put("status", 1);
        else {
            params.put("status", 2);
        }


        client.get("http://api.showlive.example/user/guardCar", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                // An empty response body does nothing, so the toggle keeps whatever the user set.
                if (!TextUtils.isEmpty(content)) {
                    try {
                        JSONObject object = new JSONObject(content);
                        int code = object.optInt("code");
                        String message = object.optString("message");
                        // On code 200 the server's message is shown, and the toggle's current
                        // state is applied again so it stays as the user left it.
                        if (code == 200) {
                            MyToast.MakeToast(mContext, message);
                            if (guardButton.getStatus())
                                guardButton.setGiftStatus(true);
                            else
                                guardButton.setGiftStatus(false);
                        } else {
                            // Any other code switches the toggle off.
                            MyToast.MakeToast(mContext, "专属进场特效启用失败!" + "错误码:" + code + " 错误原因: " + message);
                            guardButton.setGiftStatus(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        MyToast.MakeToast(mContext, "专属进场特效启用失败!");
                        guardButton.setGiftStatus(false);
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
                // Network failure also forces the toggle off.
                MyToast.MakeToast(mContext, "专属进场特效启用失败!");
                guardButton.setGiftStatus(false);
            }
        });

    }

    /**
     * Caches one row's child views so getView can skip findViewById on recycled rows.
     */
    class ViewHolder {
        public CircularImageView headImage;
        public TextView anchor_name;
        private TextView id;
        public TextView isplay;
        public View contextLayout;
        public ImageView level;
        Button ll_ns_live_subscribe_btn;
        public View mSplitLine;
        public MyToggleButton guardButton;
    }


    /**
     * Views of the open purchase dialog, overwritten each time showGuardBuyWindow runs.
     */
    private LinearLayout one_ll;
    private LinearLayout three_ll;
    private LinearLayout six_ll;
    private LinearLayout twelve_ll;
    private TextView one_money_tv, three_money_tv, six_money_tv, twelve_money_tv;
    private TextView vip_my_money;//我的钱
    private Button open;
    private TextView vip_title, tv_one_month, tv_tree_month, tv_six_month, tv_twelve_month;

    @Override
    public void onClick(View v) {
        // Each branch highlights the tapped tile, which also sets the month count, and stores the
        // tile index. Views with other ids are ignored.
        if (v.getId() == R.id.shop_vip_month_one_ll) {
            changeBackground(ONE_MONTH);
            CHOICE_STATE = ONE_MONTH;
            return;
        }

        if (v.getId() == R.id.shop_vip_month_three_ll) {
            changeBackground(THREE_MONTH);
            CHOICE_STATE = THREE_MONTH;
            return;
        }

        if (v.getId() == R.id.shop_vip_month_six_ll) {
            changeBackground(SIX_MONTH);
            CHOICE_STATE = SIX_MONTH;
            return;
        }

        if (v.getId() == R.id.shop_vip_month_twelve_ll) {
            changeBackground(TWELVE_MONTH);
            CHOICE_STATE = TWELVE_MONTH;
            return;
        }

    }

    /**
     * Builds the renewal dialog for one guard. It sets the width, binds the views into the adapter
     * fields, shows the balance, picks the title and price table by guard type, and wires the
     * tiles and the open button.
     */
    private void showGuardBuyWindow(Context mContext, final GuardItem info) {
        final AlertDialog mDialog = new AlertDialog.Builder(mContext, R.style.CustomBgTransparentDialog).create();
        mDialog.show();
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(true);
        Window window = mDialog.getWindow();

        View view = LayoutInflater.from(mContext).inflate(R.layout.replenish_vip_dialog, null);


        LayoutParams params = mDialog.getWindow().getAttributes();
        WindowManager mWindowManager = (WindowManager) (view.getContext()
                .getSystemService(Context.WINDOW_SERVICE));

        // dialog takes nine tenths of the screen width
        float w = mWindowManager.getDefaultDisplay().getWidth();
        // For example, a 1080-pixel-wide display gives a 972-pixel dialog.
        params.width = (int) (w / 10 * 9);
        mDialog.getWindow().setAttributes(params);
        window.setContentView(view);

        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard interact with the dialog's window.
        window.clearFlags(LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // Resets the selection for each new dialog; the month count set on the next line is
        // overwritten to 1 by changeBackground(ONE_MONTH) further down.
        CHOICE_STATE = ONE_MONTH;
        CHOICE_MEMBER_STATE = 0;

        open = (Button) view.findViewById(R.id.shop_vip_now_open);
        one_ll = (LinearLayout) view.findViewById(R.id.shop_vip_month_one_ll);
        three_ll = (LinearLayout) view.findViewById(R.id.shop_vip_month_three_ll);
        six_ll = (LinearLayout) view.findViewById(R.id.shop_vip_month_six_ll);
        twelve_ll = (LinearLayout) view.findViewById(R.id.shop_vip_month_twelve_ll);

        one_money_tv = (TextView) view.findViewById(R.id.shop_vip_one_montn_money);
        three_money_tv = (TextView) view.findViewById(R.id.shop_vip_three_montn_money);
        six_money_tv = (TextView) view.findViewById(R.id.shop_vip_six_montn_money);
        twelve_money_tv = (TextView) view.findViewById(R.id.shop_vip_twelve_montn_money);
        vip_my_money = (TextView) view.findViewById(R.id.shop_super_restmoney);
        // Reads NsApp.mUserBase directly, so a user must be loaded when the dialog opens; the
        // login check happens only later, in buyNobelTask.
        vip_my_money.setText(NsApp.mUserBase.getMoney() + "");
        vip_title = (TextView) view.findViewById(R.id.dialog_title_tv);

        tv_one_month = (TextView) view.findViewById(R.id.tv_vip_month_1);
        tv_tree_month = (TextView) view.findViewById(R.id.tv_vip_month_3);
        tv_six_month = (TextView) view.findViewById(R.id.tv_vip_month_6);
        tv_twelve_month = (TextView) view.findViewById(R.id.tv_vip_month_12);

        changeBackground(ONE_MONTH);

        // Type 0 and type 1 pick different title and price tables; any other type leaves the title
        // and prices as the layout defines them.
        if (info.getGuardType() == 0) {
            vip_title.setText("普通守护: " + info.getAnchor_nickname());
            changeNobleMoney(0);
        } else if (info.getGuardType() == 1) {
            vip_title.setText("钻石守护: " + info.getAnchor_nickname());
            changeNobleMoney(1);
        }

        one_ll.setOnClickListener(this);
        three_ll.setOnClickListener(this);
        six_ll.setOnClickListener(this);
        twelve_ll.setOnClickListener(this);

        Utils.addRippleEffect(open);

        open.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The purchase uses whatever month count the tiles last set.
                buyNobelTask(info, mDialog);
            }
        });
    }


    /**
     * Tile indices stored in CHOICE_STATE, which changeBackground maps to month counts.
     */
    private final int ONE_MONTH = 0, THREE_MONTH = 1, SIX_MONTH = 2, TWELVE_MONTH = 3;
    // 文本显示
    private final String NINE_COIN = "九币";
    // 记录所选择的状态，有4种，分别是：一月、季度、半年、年的状态
    private int CHOICE_STATE = 0;
    /**
     * Month count sent as the "month" parameter; changeBackground sets it to 1, 3, 6 or 12.
     */
    private int CHOICE_MEMBER_STATE = 0;

    /**
     * Fills the four price labels: type 0 is 299000 a month (×3 = 897000, ×6 = 1794000, ×12 =
     * 3588000) and type 1 is 499000 (×3 = 1497000, ×6 = 2994000, ×12 = 5988000). The six- and
     * twelve-month labels and their colours are set for any type.
     */
    protected void changeNobleMoney(int type) {
        if (type == 0) {
            one_money_tv.setText("299000" + NINE_COIN);
            three_money_tv.setText("897000" + NINE_COIN);
            six_money_tv.setText("1794000" + NINE_COIN);
            twelve_money_tv.setText("3588000" + NINE_COIN);
        } else if (type == 1) {
            one_money_tv.setText("499000" + NINE_COIN);
            three_money_tv.setText("1497000" + NINE_COIN);
            six_money_tv.setText("2994000" + NINE_COIN + "(赠送15天)");
            twelve_money_tv.setText("5988000" + NINE_COIN);
        }
        tv_six_month.setText("六个月(赠送15天)");
        tv_twelve_month.setText("十二个月(赠送30天)");
        initNobleTypeTextColor();
    }

    // 月份文本颜色重新初始化
    private void initNobleTypeTextColor() {
        // Both bonus-bearing month labels get the same fixed opaque colour.
        tv_six_month.setTextColor(Color.argb(0xFF, 0xF0, 0x8A, 0x4A));
        tv_twelve_month.setTextColor(Color.argb(0xFF, 0xF0, 0x8A, 0x4A));

    }

    @SuppressLint("NewApi")
    private void changeBackground(int pass) {
        switch (pass) {
            case ONE_MONTH:
                one_ll.setBackgroundColor(mContext.getResources().getColor(R.color.pink));
                three_ll.setBackgroundColor(
                        mContext.getResources().getColor(R.color.transparent));
                six_ll.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                twelve_ll.setBackgroundColor(
                        mContext.getResources().getColor(R.color.transparent));
                // Index 0 maps to 1 month; the next cases map 1 to 3, 2 to 6 and 3 to 12.
                CHOICE_MEMBER_STATE = 1;
                break;

            case THREE_MONTH:
                one_ll.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                three_ll.setBackgroundColor(mContext.getResources().getColor(R.color.pink));
                six_ll.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                twelve_ll.setBackgroundColor(
                        mContext.getResources().getColor(R.color.transparent));
                CHOICE_MEMBER_STATE = 3;
                break;

            case SIX_MONTH:
                one_ll.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                three_ll.setBackgroundColor(
                        mContext.getResources().getColor(R.color.transparent));
                six_ll.setBackgroundColor(mContext.getResources().getColor(R.color.pink));
                twelve_ll.setBackgroundColor(
                        mContext.getResources().getColor(R.color.transparent));
                CHOICE_MEMBER_STATE = 6;
                break;

            case TWELVE_MONTH:
                one_ll.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                three_ll.setBackgroundColor(
                        mContext.getResources().getColor(R.color.transparent));
                six_ll.setBackgroundColor(
                        mContext.getResources().getColor(R.color.transparent));
                twelve_ll.setBackgroundColor(mContext.getResources().getColor(R.color.pink));
                CHOICE_MEMBER_STATE = 12;
                break;

            default:
                break;
        }
    }

    /**
     * Requests the purchase of this guard for the selected month count and hands the response code
     * to handleCode.
     */
    private void buyNobelTask(final GuardItem info, final AlertDialog dialog) {
        // Without a logged-in user, only a toast appears and the dialog stays open.
        if (NsApp.mUserBase == null) {
            Utils.MakeToast("请登录！");
            return;
        }

        NSAsyncHttpClient client = new NSAsyncHttpClient();

        NSRequestParams params = new NSRequestParams();
//		gid 守护id
//		month	number	月数(1,3,6,12)
//		anchor_uid	String	主播uid
        params.put("gid", info.getGid());
        // For example, tapping the six-month tile before open sends month=6.
        params.put("month", CHOICE_MEMBER_STATE);
        params.put("anchor_uid", info.getUid());

        client.get("http://api.showlive.example/shop/buyGuard", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                Log.e("buynobel", "onSuccess" + content);
                // A null body leaves the dialog open and shows nothing.
                if (content != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        // The code is read as a string, so a numeric 200 becomes "200" for
                        // handleCode's string comparisons.
                        String status = jsonObject.optString("code");
                        handleCode(status, jsonObject, dialog);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utils.MakeToast("购买失败，请重试！");
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String content,
                                  Throwable error) {
                // Network failure shows a timeout toast and closes the dialog.
                Log.e("buyvip", "onFailure" + content);
                Utils.MakeToast("网络连接超时");
                dialog.dismiss();
            }

            @Override
            public void onStart() {
                super.onStart();
                Log.e("buynobel", "start");
            }


        });
    }


    /**
     * Maps the purchase result code to UI: success closes the dialog, broadcasts a refresh and
     * updates the balance; 4305 and 4301 keep the dialog open; anything else closes it with a
     * failure toast.
     */
    private void handleCode(String status, JSONObject jsonObject, AlertDialog dialog) {
        if ("200".equals(status)) {// 购买成功
            dialog.dismiss();
            Utils.MakeToast("购买成功");
            // Lets other listeners reload their data after the purchase.
            AppBroadcastHelper.getInstance().sendBroadcast("action_refersh");
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            // Only the first data element is used, to update the user's money and token coins.
            if (jsonArray.length() > 0) {
                JSONObject firstData;
                try {
                    firstData = jsonArray.getJSONObject(0);
                    // The user is checked again here because the response arrives asynchronously.
                    if (NsApp.mUserBase != null) {
                        NsApp.mUserBase.setMoney(firstData.optLong("money"));
                        NsApp.mUserBase.setTokencoin(firstData.optLong("tokencoin"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if ("4305".equals(status)) {
            Utils.MakeToast("已经存在欲购买的贵族守护，或者已存在的比欲购买的等级高");
        } else if ("4301".equals(status)) {
            // Calls MyDialogs.showBuyWindow and leaves the purchase dialog open behind it.
            MyDialogs.showBuyWindow(mContext);
        } else {
            Utils.MakeToast("购买失败");
            dialog.dismiss();
        }
    }
}
