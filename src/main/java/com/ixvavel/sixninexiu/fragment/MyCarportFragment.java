/*
 * Shows the signed-in user's cars. After the activity is created, it fetches them from the server
 * and fills a list, or shows an empty-state panel with a link to the shop. getUserCars() shows a
 * progress dialog, sends a GET request carrying the user token, and dismisses the dialog in both
 * the success and failure callbacks. Only cars whose end time is still in the future are listed.
 * onDestroy also dismisses the dialog, so it does not stay up if the fragment goes away before the
 * response arrives. onResume and onPause report page start and end to statistics.
 */
package com.ixvavel.sixninexiu.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.adapter.MyCarportAdapter;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.GarageItem;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.Constants;
import com.ixvavel.sixninexiu.common.util.NSLog;
import com.ixvavel.sixninexiu.common.util.Utils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCarportFragment extends Fragment {

    private Dialog mDialog;
    private ArrayList<GarageItem> cars;
    private ListView myCarportLv;
    private TextView toShop_car;
    private LinearLayout linear_content;
    /**
     * Base path for car icons. Each icon URL is this value, then the car's gid, then ".png".
     */
    private String mBaseCarImgUrl = "http://static.showcase.example/public/img/car/big/";
    /**
     * Divider under the title bar. It is shown only when at least one car is listed.
     */
    private View titleBottomSpliteView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_my_carport_layout, container, false);
        initTitleBar(view);
        initView(view);
        setOnClick(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The request starts here rather than in onCreateView, so the dialog is created with an
        // attached activity.
        getUserCars();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }


    private void initView(View view) {
        myCarportLv = (ListView) view.findViewById(R.id.lv_my_carport);
        linear_content = (LinearLayout) view.findViewById(R.id.no_data_car);
        toShop_car = (TextView) view.findViewById(R.id.to_carport_guide);
    }

    private void setOnClick(View view) {
        view.findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null){
                    getActivity().finish();
                }
            }
        });

        // Opens the shop in SubPageActivity on page index 2, then finishes this screen, so Back
        // does not return to the empty garage.
        toShop_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SubPageActivity.class);
                intent.putExtra("CLASSFRAMENT", ShopFragment.class);
                Bundle bundle = new Bundle();
                bundle.putInt("toPage", 2);
                intent.putExtras(bundle);
                startActivity(intent);
                getActivity().finish();
            }
        });
    }

    private void initTitleBar(View currentView) {
        ((TextView) currentView.findViewById(R.id.title)).setText("车库");
        currentView.findViewById(R.id.line_shadow).setVisibility(View.VISIBLE);
        titleBottomSpliteView = currentView.findViewById(R.id.title_bottom_splite_view);
    }


    /**
     * 获取用户的车
     */
    public void getUserCars() {
        // The dialog is kept in a field so that both callbacks and onDestroy can dismiss it.
        mDialog = Utils.showProgressDialog(getActivity(), "加载中..", true);
        mDialog.show();
        // A new list is made on each call, so a repeated fetch does not add duplicate cars to an
        // earlier result.
        cars = new ArrayList<>();
        NSAsyncHttpClient client = NSAsyncHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        // Without a signed-in user, no token is sent, and the request goes out with empty
        // parameters.
        if (NsApp.mUserBase != null) {
            params.put("token", NsApp.mUserBase.getToken());
        }
        client.get(Constants.HTTP_GET_USRER_CARS, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // Callbacks can arrive after the fragment is detached, so the toast and the
                // adapter update run only while an activity is attached.
                if (getActivity() != null) {
                    Utils.MakeToast("连接超时");
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if (responseString != null) {
                    NSLog.e("MyCarportFragment", "responseString = =" + responseString);
                    try {
                        JSONObject object = new JSONObject(responseString);
                        // Any code other than 200 shows a failure toast and leaves the list
                        // unchanged.
                        if (object.optInt("code") == 200) {
                            JSONArray array = object.optJSONArray("data");
                            for (int i = 0; array != null && i < array.length(); i++) {
                                JSONObject temper = array.getJSONObject(i);
                                long endTime = temper.optLong("endtime");
                                long nowTime = System.currentTimeMillis()/1000;
                                // Remaining time in seconds, from the server end time minus the
                                // current epoch seconds. For example, an end time 3600 s ahead
                                // gives 3600 and is listed, while an end time equal to now gives 0
                                // and is skipped.
                                long deadline = endTime - nowTime;
                                if(deadline > 0){
                                    GarageItem item = new GarageItem();
                                    item.setCarName(temper.optString("carname"));
                                    item.setCarId(temper.optInt("id"));
                                    item.setCarIconUrl(mBaseCarImgUrl + temper.optString("gid") + ".png");
                                    if (temper.optInt("isactive") == 1) {
                                        item.setActive(true);
                                    } else {
                                        item.setActive(false);
                                    }
                                    item.setDeadlineBySecond(deadline);
                                    cars.add(item);
                                }
                            }
                            // No unexpired cars: hide the list and divider, and show the empty
                            // panel with the shop link.
                            if(cars == null || cars.size() == 0){
                                myCarportLv.setVisibility(View.GONE);
                                linear_content.setVisibility(View.VISIBLE);
                                titleBottomSpliteView.setVisibility(View.GONE);
                            }
                            if (getActivity() != null) {
                                MyCarportAdapter carportAdapter = new MyCarportAdapter(getActivity(),
                                        cars);
                                myCarportLv.setAdapter(carportAdapter);
                                // The adapter is set even when the list is empty. The divider is
                                // then hidden again.
                                titleBottomSpliteView.setVisibility(cars.size() > 0 ? View.VISIBLE : View.GONE);
                            }
                        } else {
                            if (getActivity() != null) {
                                Utils.MakeToast("获取信息失败");
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed response is only logged. The dialog was already dismissed,
                        // and the list is left as it was.
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticsUtil.onPageStart("我的车库");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtil.onPageEnd("我的车库");
    }

}
