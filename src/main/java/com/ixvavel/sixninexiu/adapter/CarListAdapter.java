/*
 * Feeds an ExpandableListView of shop cars: each group is a CarDatas title, and each child row
 * shows two Car cells side by side. A cell's buy button opens a purchase dialog whose views are
 * bound to this adapter's fields, so only the latest dialog's state is live. sendTo picks self or
 * another recipient, buyUnit picks month or year, and buyTime holds the chosen count. setMoney
 * recomputes the total from those fields. The buy button either orders directly or first checks
 * the recipient through searchAccountId; buyCarTask then sends the order, and handleCode updates
 * the cached user balance and the activity result.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.Car;
import com.ixvavel.sixninexiu.bean.CarDatas;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.MyDialogs;
import com.ixvavel.sixninexiu.common.util.NSLog;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarListAdapter extends BaseExpandableListAdapter {

    private LayoutInflater mInflater;
    /**
     * Group data; getGroupCount treats null as zero groups.
     */
    private List<CarDatas> list;
    /**
     * Held as an Activity because handleCode calls setResult on it.
     */
    private Activity context;
    private TextView recieverName;
    private EditText recieverAccount;
    private TextView buyPrice;
    private TextView buyBtn;
    private TextView sendType;
    private int sendTo = 0;// 0 发送给自己 1 发送给他人
    private TextView buyTime;
    /**
     * Choices for the purchase-length popup. initList rebuilds the list in place, so the popup
     * adapter picks up the new values.
     */
    private ArrayList<String> dlist;
    private TextView timeUnit;
    private int buyUnit = 0; //0 月 1 年
    private static final int MONTH = 0;
    private static final int YEAR = 1;
    private TextView monthly;
    private TextView yearly;
    private TextView restMoney;
    /**
     * Adapter of the most recent popup, kept so setSelect can refresh it after the unit changes;
     * null until the length picker is first opened.
     */
    private SuperAccountDialogListViewAdapter adapter;
    private PopupWindow pop;
    private String reciever_accountId;
    private int wh;
    /**
     * Progress dialog shared by both network requests; each request's onStart replaces it and that
     * request's callbacks dismiss it.
     */
    private Dialog mDialog;
    private DisplayImageOptions mOptions;
    public CarListAdapter(Activity context, List<CarDatas> list) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        wh = context.getWindowManager().getDefaultDisplay().getWidth();
        this.list = list;
        // Every loading state (stub, empty uri, failure, loading) shows the same default car
        // image, and RGB_565 with in-sample scaling keeps bitmap memory small.
        this.mOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showStubImage(R.drawable.car_list_adapter_car_default)
                .showImageForEmptyUri(R.drawable.car_list_adapter_car_default)
                .showImageOnFail(R.drawable.car_list_adapter_car_default)
                .showImageOnLoading(R.drawable.car_list_adapter_car_default)
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Taps are handled by the buy buttons inside each cell, not by row selection.
        return false;
    }

    private static class GroupViewHolder {
        TextView groupName;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public int getGroupCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Two cars per row, rounded up: 5 cars give 5/2+1 = 3 rows, and 4 cars give 2.
        int count = list.get(groupPosition).getData1().size();
        return count % 2 == 0 ? count / 2 : count / 2 + 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition).getTitle();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getData1().get(childPosition);
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder gvh = null;
        if (convertView == null) {
            gvh = new GroupViewHolder();
            convertView = mInflater.inflate(R.layout.shop_car_listview_group, null);
            gvh.groupName = (TextView) convertView.findViewById(R.id.group_name);
            convertView.setTag(gvh);
        } else {
            gvh = (GroupViewHolder) convertView.getTag();
        }
        gvh.groupName.setText(list.get(groupPosition).getTitle());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v){

            }
        });
        return convertView;
    }

    /**
     * One child row holds two cell holders, filled from the left and right halves of the row
     * layout.
     */
    private static class ChildViewHolder{
        CarViewHolder carLeft = new CarViewHolder();
        CarViewHolder carRight = new CarViewHolder();
    }

    private static class CarViewHolder {
        LinearLayout ll;
        TextView car_title;
        ImageView car_img;
        TextView car_price;
        RelativeLayout buy_car;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ChildViewHolder cvh = null;
        // A new row view is inflated and both halves are looked up once; a recycled view reuses
        // the holder stored in its tag.
        if (convertView == null){
            cvh = new ChildViewHolder();
            convertView = mInflater.inflate(R.layout.shop_car_listview_child, null);
            View leftView = convertView.findViewById(R.id.car_left);
            initChildViews(cvh.carLeft,leftView);
            View rightView = convertView.findViewById(R.id.car_right);
            initChildViews(cvh.carRight,rightView);
            convertView.setTag(cvh);
        }else{
            cvh = (ChildViewHolder) convertView.getTag();
        }
        ArrayList<Car> data = list.get(groupPosition).getData1();
        // Row n shows cars 2n and 2n+1. For row 2 of a 5-car group these are indexes 4 and 5;
        // index 5 is out of range, so the right cell is hidden.
        intCarData(data, 2 * childPosition, cvh.carLeft);
        intCarData(data, 2 * childPosition + 1, cvh.carRight);
        return convertView;
    }

    private void initChildViews(CarViewHolder cvh,View view) {
        cvh.ll = (LinearLayout) view.findViewById(R.id.shop_car_gridview_ll);
        cvh.car_title = (TextView) view.findViewById(R.id.car_title);
        cvh.car_img = (ImageView) view.findViewById(R.id.car_img);
        cvh.car_price = (TextView) view.findViewById(R.id.car_price);
        cvh.buy_car = (RelativeLayout) view.findViewById(R.id.buy_car);
    }

    /**
     * Fills one cell from list[position], or hides it when position is past the end; INVISIBLE
     * keeps the cell's space in the row.
     */
    private void intCarData(final ArrayList<Car> list, int position, CarViewHolder cvh) {
        if (list.size() > position){
            cvh.ll.setVisibility(View.VISIBLE);
            final Car car = list.get(position);
            cvh.car_title.setText(car.getName());
            cvh.car_price.setText(car.getPrice() + "");
            NsApp.getImageLoaderConfig().displayImage(car.getImgurl(), cvh.car_img, mOptions, null);
            // Cars of type 5 stay on display but have no buy button.
            if (car.getType() == 5){
                cvh.buy_car.setVisibility(View.INVISIBLE);
            }else{
                cvh.buy_car.setVisibility(View.VISIBLE);
            }
            // A new listener is set on every bind because a recycled cell may now show a different
            // car.
            cvh.buy_car.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick (View v){
                    // The dialog opens only when Utils.isNotClickable() returns false.
                    if (!Utils.isNotClickable()) {
                        showBuyWindow(context, car);
                    }
                }
            });
        }else{
            cvh.ll.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds a new purchase dialog for one car and rebinds every dialog field to its views, which
     * drops any earlier dialog's state. The month unit and send-to-self are reset first.
     */
    private void showBuyWindow(final Context mContext, final Car car) {
        buyUnit = MONTH;
        sendTo = 0;
        final AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.CustomBgTransparentDialog).create();
        // The dialog is shown before its window is configured; its content is then replaced with
        // the custom layout.
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        View view = LayoutInflater.from(mContext).inflate(R.layout.shop_super_account_dialog, null);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        WindowManager wm = (WindowManager)view.getContext().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // Nine tenths of the screen width, e.g. 1080 px gives 972 px.
        params.width = (int)(width/10f*9);
        dialog.getWindow().setAttributes(params);
        window.setContentView(view);
        // Clearing this flag lets the account EditText in the dialog raise the soft keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        recieverName = (TextView) view.findViewById(R.id.shop_super_recievername);
        recieverAccount = (EditText) view.findViewById(R.id.shop_super_recieveraccount);
        sendType = (TextView) view.findViewById(R.id.shop_super_sendtype);
        monthly = (TextView) view.findViewById(R.id.shop_super_buymonthly);
        yearly = (TextView) view.findViewById(R.id.shop_super_buyyear);
        buyTime = (TextView) view.findViewById(R.id.shop_super_buytime);
        timeUnit = (TextView) view.findViewById(R.id.shop_super_timeunit);
        buyPrice = (TextView) view.findViewById(R.id.shop_super_buyprice);
        restMoney = (TextView) view.findViewById(R.id.shop_super_restmoney);
        buyBtn = (TextView) view.findViewById(R.id.shop_super_buy);
        // Needs a logged-in user with a nickname; otherwise the method returns before any listener
        // or price is set.
        if (NsApp.mUserBase == null || NsApp.mUserBase.getNickname() == null){
            return;
        }
        recieverName.setText(NsApp.mUserBase.getNickname());
        sendType.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles the recipient mode. Switching to another recipient shows a cleared
                // account field and relabels the button with the send-to-self text, so the label
                // names the mode the next tap switches to.
                switch (sendTo) {
                    case 0:
                        recieverName.setVisibility(View.GONE);
                        recieverAccount.setVisibility(View.VISIBLE);
                        recieverAccount.setText("");
                        sendType.setText(mContext.getResources().getString(R.string.sendToSelf));
                        sendTo = 1;
                        break;
                    case 1:
                        recieverName.setVisibility(View.VISIBLE);
                        recieverAccount.setVisibility(View.GONE);
                        sendType.setText(mContext.getResources().getString(R.string.sendToOthers));
                        sendTo = 0;
                        break;
                }
            }
        });
        monthly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v){
                // setSelect runs only when the unit actually changes, because it also resets the
                // count to 1; tapping the active unit just recomputes the price.
                if (buyUnit == YEAR) {
                    setSelect(MONTH);
                }
                setMoney(car);
            }
        });
        yearly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v){
                if (buyUnit == MONTH) {
                    setSelect(YEAR);
                }
                setMoney(car);
            }
        });
        // A new list for each dialog, filled for the month unit to match the buyUnit reset above.
        dlist = new ArrayList<String>();
        initList(buyUnit);
        buyTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap builds a new list and a popup as wide as buyTime, and stores the
                // adapter so setSelect can refresh it.
                ListView listview = new ListView(mContext);
                listview.setCacheColorHint(0);// 防止拖动时背景是黑色的
                listview.setVerticalScrollBarEnabled(false);
                listview.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                listview.setCacheColorHint(0);
                listview.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_rectangle_corner));
                pop = new PopupWindow(listview, buyTime.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
                adapter = new SuperAccountDialogListViewAdapter(car);
                listview.setAdapter(adapter);
                pop.setBackgroundDrawable(new ColorDrawable(0));
                // Dropped below buyTime and raised 5 px.
                pop.showAsDropDown(buyTime, 0, -5);
            }
        });
        // Initial total for the current unit and count.
        setMoney(car);
        // Shows the cached balance; handleCode updates the cache but not this view.
        restMoney.setText(NsApp.mUserBase.getMoney() + "");
        buyBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A gift needs a non-empty account id, which searchAccountId checks with the
                // server before buying. A self purchase goes straight to buyCarTask with an empty
                // recipient, and the dialog closes at once.
                if (sendTo == 1){
                    reciever_accountId = recieverAccount.getText().toString().trim();
                    if (TextUtils.isEmpty(reciever_accountId)){
                        Utils.MakeToast("请输入对方靓号");
                        return;
                    }
                    searchAccountId(reciever_accountId, car, dialog);
                } else {
                    buyCarTask(car, "");
                    dialog.dismiss();
                }
            }
        });

    }

    /**
     * Total = unit price × count taken from the buyTime text. A monthly price of 100 with count 3
     * gives 300; the yearly unit uses getYear_price. The text must parse as an integer.
     */
    private void setMoney(final Car car) {
        int timesInt = Integer.valueOf(buyTime.getText().toString().trim());
        price_long = (buyUnit == 0?car.getPrice():car.getYear_price()) * timesInt;
        buyPrice.setText(price_long + "");
    }

    /**
     * Last total computed by setMoney.
     */
    long price_long ;
    /**
     * Swaps the month/year tab colors and unit label, resets the count to 1, rebuilds dlist for
     * the new unit and refreshes the popup adapter if one exists.
     */
    private void setSelect(int i) {
        switch (i) {
            case MONTH:
                monthly.setBackgroundDrawable(context.getResources()
                        .getDrawable(R.drawable.shape_rectangle_cornerandredsolid));
                monthly.setTextColor(context.getResources().getColor(R.color.white));
                yearly.setBackgroundDrawable(context.getResources()
                        .getDrawable(R.drawable.shape_rectangle_cornerandgreysolid));
                yearly.setTextColor(context.getResources().getColor(R.color.black));
                timeUnit.setText(context.getResources().getString(R.string.month));
                buyTime.setText("1");
                buyUnit = 0;
                initList(buyUnit);
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                break;
            case YEAR:
                monthly.setBackgroundDrawable(context.getResources()
                        .getDrawable(R.drawable.shape_rectangle_cornerandgreysolid));
                monthly.setTextColor(context.getResources().getColor(R.color.black));
                yearly.setBackgroundDrawable(context.getResources()
                        .getDrawable(R.drawable.shape_rectangle_cornerandredsolid));
                yearly.setTextColor(context.getResources().getColor(R.color.white));
                timeUnit.setText(context.getResources().getString(R.string.year));
                buyTime.setText("1");
                buyUnit = 1;
                initList(buyUnit);
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                break;

            default:
                break;
        }
    }

    /**
     * Month offers counts 1 to 11 and year offers 1 to 2; any other value leaves dlist unchanged.
     */
    private void initList(int i) {
        switch (i) {
            case MONTH:
                dlist.clear();
                for (int j = 1; j <= 11; j++) {
                    dlist.add(j + "");
                }
                break;
            case YEAR:
                dlist.clear();
                for (int j = 1; j <= 2; j++) {
                    dlist.add(j + "");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Lists the counts in the shared dlist for the popup. It reads the outer field on each call,
     * so initList changes show after notifyDataSetChanged.
     */
    public class SuperAccountDialogListViewAdapter extends BaseAdapter {
        private Car car;

        public SuperAccountDialogListViewAdapter(Car car) {
            super();
            this.car = car;
        }

        @Override
        public int getCount() {
            return dlist == null ? 0 : dlist.size();
        }

        @Override
        public Object getItem(int position) {
            return dlist == null ? null : dlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return dlist == null ? 0 : position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a new item view on every call and ignores convertView.
            convertView = LayoutInflater.from(context).inflate(R.layout.shop_superaccount_dialog_list_item,
                    parent, false);
            TextView tView = (TextView) convertView.findViewById(R.id.tv_name);
            tView.setText(dlist.get(position));
            tView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Picking a count closes the popup, writes the count to buyTime and recomputes
                    // the total for this car.
                    pop.dismiss();
                    buyTime.setText(dlist.get(position));
                    setMoney(car);

                }
            });
            return convertView;
        }
    }

    // 1、查询赠送人ID是否存在
    public void searchAccountId(final String accountid, final Car car, final Dialog dialog) {
        // Checks the gift recipient's account id with the server. Only code "200" closes the
        // purchase dialog and buys for that id.
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        NSRequestParams params = new NSRequestParams();
        params.put("accountid", accountid);
        client.get("https://api.showhub.example/shop/searchAccountid", params, new TextHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                mDialog = Utils.showProgressDialog(context, "查询中...", true);
                mDialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                mDialog.dismiss();
                if (responseString != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(responseString);
                        String msg = jsonObj.optString("message");
                        String code = jsonObj.optString("code");
                        NSLog.e("buyvip", "searchAccountId：responseString=" + responseString + ";msg="
                                + msg);
                        if ("200".equals(code)) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            buyCarTask(car, accountid);
                        } else if ("4303".equals(code)) {
                            Utils.remindUserDialog(context, "确定", "抱歉，您输入的数字id查无此人！", 1,
                                    new Utils.CustomDialogListenner() {

                                        @Override
                                        public void confirm(String tips) {
                                        }

                                        @Override
                                        public void cancle() {
                                        }
                                    });
                        } else {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            if (!TextUtils.isEmpty(msg))
                                Utils.MakeToast(msg);
                            else
                                Utils.MakeToast("服务端异常！");
                        }

                    } catch (Exception e) {
                        // A response that fails to parse closes the purchase dialog and asks the
                        // user to retry.
                        e.printStackTrace();
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Utils.MakeToast("查询失败，请重试！");
                    }

                } else {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Utils.MakeToast("服务端异常！");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                // A network failure closes both the progress dialog and the purchase dialog.
                mDialog.dismiss();
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                Utils.MakeToast("网络连接超时");
            }
        });
    }

    // 2、购买,赠送座驾
    private void buyCarTask(final Car car, String accountid) {
        // Sends the order with these parameters: gid is the car id, touser is the recipient id
        // (empty for self), type is buyUnit (0 month, 1 year), and times is the count read from
        // buyTime at call time.
        if (NsApp.mUserBase == null) {
            Utils.MakeToast("请登录！");
            return;
        }
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        NSRequestParams params = new NSRequestParams();
        params.put("gid", car.getId());
        params.put("touser", accountid);
        params.put("type", buyUnit);
        params.put("times", buyTime.getText().toString().trim());
        client.get("https://api.showhub.example/shop/buyCar", params, new TextHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                Log.e("buyCar", "start");
                mDialog = Utils.showProgressDialog(context, "购买中...", true);
                mDialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("buyCar", "onSuccess" + responseString);
                mDialog.dismiss();
                // A null body only closes the progress dialog and shows no message.
                if (responseString != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(responseString);
                        String code = jsonObj.optString("code");
                        // Parse errors, and any exception thrown inside handleCode other than the
                        // JSONException it catches, end in a retry toast.
                        handleCode(code, jsonObj, car.getName());
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utils.MakeToast("购买失败，请重试！");
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                Log.e("buyCar", "onFailure" + responseString);
                mDialog.dismiss();
                Utils.MakeToast("网络连接超时");
            }
        });
    }

    /**
     * Code "200" reports success to the activity through setResult(24) with the car name, and
     * copies money and tokencoin from the first data entry into the cached user; with a null
     * context nothing is done. Code "4301" opens MyDialogs.showBuyWindow, and other codes show a
     * toast.
     */
    private void handleCode(String code, JSONObject jsonObj, String carName) {
        if ("200".equals(code)) {
            if (context != null) {
                Utils.MakeToast("购买成功");
                Intent intent = new Intent();
                intent.putExtra("carName", carName +"");
                context.setResult(24, intent);
                JSONArray ja = jsonObj.optJSONArray("data");
                // Missing or empty data leaves the cached balances unchanged, and missing keys
                // read as 0 through optLong.
                if (ja != null && ja.length() > 0) {
                    try {
                        JSONObject itemObj = ja.getJSONObject(0);
                        if (NsApp.mUserBase != null) {
                            NsApp.mUserBase.setMoney(itemObj.optLong("money"));
                            NsApp.mUserBase.setTokencoin(itemObj.optLong("tokencoin"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
        } else if ("4301".equals(code)) {
            MyDialogs.showBuyWindow(context);
        } else if ("4302".equals(code)) {
            Utils.MakeToast("用户未登录");
        } else {
            Utils.MakeToast("购买失败");
        }
    }
}
