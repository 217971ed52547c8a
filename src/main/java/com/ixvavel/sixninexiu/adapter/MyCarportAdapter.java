/*
 * Lists the user's garage cars. Each row shows an image, a name and the days left, plus a toggle
 * for the active car and a buy button for cars near or past expiry. Flipping the toggle sends a
 * setcar request through enableCar or disableCar. Their callbacks change the active flags in the
 * shared cars list and call notifyDataSetChanged, so the toggle is redrawn from the model. On a
 * server error code or network failure the model is left unchanged, and the refresh returns the
 * toggle to its stored state.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.GarageItem;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.NSLog;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.fragment.ShopFragment;
import com.ixvavel.sixninexiu.view.MyToggleButton;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCarportAdapter extends BaseAdapter
{
    /**
     * Backing list, held by reference. The request callbacks change its items' active flags in
     * place.
     */
    private ArrayList<GarageItem> cars;
    private Context context;

    public MyCarportAdapter(Context context, ArrayList<GarageItem> cars)
    {
        this.cars = cars;
        this.context = context;
    }

    @Override
    public int getCount()
    {
        return cars.size();
    }

    @Override
    public Object getItem(int arg0)
    {
        // getItem and getItemId carry no data; getView reads rows from cars by position.
        return null;
    }

    @Override
    public long getItemId(int arg0)
    {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup arg2)
    {
        final GarageItem item = cars.get(position);
        CarItemHolder itemHolder = null;
        // Inflates and caches the child views once. Recycled views reuse the holder from the tag.
        if (view == null) {
            itemHolder = new CarItemHolder();
            view = LayoutInflater.from(context).inflate(R.layout.ns_mycar_item, null);
            itemHolder.deadline = (TextView) view.findViewById(R.id.tv_validity);
            itemHolder.carImage = (ImageView) view.findViewById(R.id.iv_car_img);
            itemHolder.carName = (TextView) view.findViewById(R.id.tv_carname);
            itemHolder.carStatus = (MyToggleButton) view.findViewById(R.id.v_switch_layout);
            itemHolder.tvGoBuycar = (TextView) view.findViewById(R.id.tv_buy_car);
            view.setTag(itemHolder);
        } else {
            itemHolder = (CarItemHolder) view.getTag();
        }

        // The toggle mirrors the model, so each refresh overwrites any user change the server has
        // not confirmed.
        if (item.isActive()) {
            itemHolder.carStatus.setStatus(true);
        } else {
            itemHolder.carStatus.setStatus(false);
        }

        // Days left decide the text. At 0 or less it reads as expired and shows buy. From 1 to 10
        // it counts down and shows buy, so 5 gives 还有5天过期. Above 10 it shows the validity and
        // hides buy.
        if (item.getDeadline() <= 0) {
            itemHolder.deadline.setText("已过期，请续费");
            itemHolder.tvGoBuycar.setVisibility(View.VISIBLE);
        } else if (item.getDeadline() <= 10 && item.getDeadline() > 0) {
            itemHolder.deadline.setText("还有" + item.getDeadline() + "天过期");
            itemHolder.tvGoBuycar.setVisibility(View.VISIBLE);
        } else {
            itemHolder.deadline.setText("有效期:" + item.getDeadline() + "天");
            //隐藏
            itemHolder.tvGoBuycar.setVisibility(View.GONE);
        }

        NsApp.displayImage(itemHolder.carImage, item.getCarIconUrl());
        itemHolder.carName.setText(item.getCarName());

        // Listeners are set on every bind so a recycled row acts on its current item and position,
        // not the ones it was created for.
        itemHolder.tvGoBuycar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens SubPageActivity hosting ShopFragment, with toPage 2 in the extras.
                Intent mIntent = new Intent(context, SubPageActivity.class);
                mIntent.putExtra("CLASSFRAMENT", ShopFragment.class);
                Bundle mBundle = new Bundle();
                mBundle.putInt("toPage", 2);
                mIntent.putExtras(mBundle);
                context.startActivity(mIntent);
            }
        });

        itemHolder.carStatus.setOnToggleStateChangeListener(new MyToggleButton.onToggleStateChangeListener() {
            @Override
            public void onToggleStateChange(boolean state) {
                NSLog.i("MyCarportAdapter", "MyToggleButton state ==" + position + ":" + state);
                // true asks the server to enable this car, false to disable it.
                if (state) {
                    enableCar(item);
                } else {
                    disableCar(item);
                }
            }
        });

        return view;

    }

    /**
     * Sends type 1, which enables the car, with the user token and car id.
     */
    private void enableCar(final GarageItem item) {
        NSAsyncHttpClient httpClient = new NSAsyncHttpClient();
        NSRequestParams params = new NSRequestParams();
        params.put("token", NsApp.mUserBase.getToken());
        params.put("id", "" + item.getCarId());
        params.put("type", "1");
        httpClient.get("http://api.service.example/user/setcar", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1,
                                  String arg2) {
                try {
                    JSONObject json = new JSONObject(arg2);

                    int code = json.optInt("code");

                    // Code 200 clears every car's active flag before setting this one, so at most
                    // one car in the list is active afterwards.
                    if (code == 200) {
                        for (GarageItem car : cars) {
                            car.setActive(false);
                        }

                        item.setActive(true);

                        MyCarportAdapter.this.notifyDataSetChanged();
                    } else {
                        Utils.MakeToast("启用座驾失败");
                        MyCarportAdapter.this.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2,
                                  Throwable arg3) {
                // Network failure shows a toast and rebinds the toggle to the unchanged model.
                Utils.MakeToast("连接超时");
                MyCarportAdapter.this.notifyDataSetChanged();
            }
        });
    }

    /**
     * Sends type 0, which disables the car. Unlike enableCar, it leaves other cars' flags as they
     * are.
     */
    private void disableCar(final GarageItem item) {
        NSAsyncHttpClient httpClient = new NSAsyncHttpClient();
        NSRequestParams params = new NSRequestParams();
        params.put("token", NsApp.mUserBase.getToken());
        params.put("id", "" + item.getCarId());
        params.put("type", "0");
        httpClient.get("http://api.service.example/user/setcar", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1,
                                  String arg2) {
                try {
                    // A null body skips both the update and the refresh.
                    if (arg2 != null) {
                        JSONObject json = new JSONObject(arg2);
                        int code = json.optInt("code");
                        if (code == 200) {
                            item.setActive(false);
                            MyCarportAdapter.this.notifyDataSetChanged();
                        } else {
                            Utils.MakeToast("停用座驾失败");
                            MyCarportAdapter.this.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2,
                                  Throwable arg3) {
                Utils.MakeToast("连接超时");
                MyCarportAdapter.this.notifyDataSetChanged();

            }
        });
    }

    /**
     * View cache kept in each row's tag.
     */
    public class CarItemHolder {
        public TextView deadline;
        public ImageView carImage;
        public TextView carName;
        public MyToggleButton carStatus;
        public TextView tvGoBuycar;
    }

}
