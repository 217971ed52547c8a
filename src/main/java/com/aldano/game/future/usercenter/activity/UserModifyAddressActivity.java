/*
 * Shows a province list that expands into cities, for picking an address. initView configures the
 * expandable list and immediately sends the request. The string callback hides the loading dialog,
 * parses the JSON with Gson, and fills two index-aligned lists that back a CityListAdapter. A
 * non-200 code only shows a failure toast.
 */
package com.aldano.game.future.usercenter.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.google.gson.Gson;
import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.future.usercenter.adapter.CityListAdapter;
import com.aldano.game.server.api.API_Common;
import com.aldano.game.server.entry.CityBean;
import com.aldano.game.server.entry.CitysInfo;
import com.aldano.game.utils.ToastUtil;
import com.aldano.library.net.StringResponseCallback;

import java.util.ArrayList;

/**
 * 修改地址的Activity
 */
public class UserModifyAddressActivity extends BaseActivity {
    private String TAG = "UserModifyAddressActivity";
    private ExpandableListView rv_community;
    private String myAddress ="";
    /**
     * groupString holds province names and childString holds their city lists. Entry i of one
     * belongs to entry i of the other, which is the pairing CityListAdapter receives.
     */
    public ArrayList<String> groupString =new ArrayList<>();
    public ArrayList<ArrayList<CityBean>> childString =new ArrayList<>();

    public UserModifyAddressActivity() {
    }
    public static void startActivity(Context context) {
        Intent i = new Intent(context, UserModifyAddressActivity.class);
        context.startActivity(i);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_address;
    }

    @Override
    public void initView() {
        rv_community = (ExpandableListView) findViewById(R.id.rv_community);
        rv_community.setDivider(null); //去掉分割线
        // A cache colour hint of 0 is transparent, so list rows keep their own background while
        // scrolling.
        rv_community.setCacheColorHint(0);
        rv_community.setGroupIndicator(null); //去掉默认箭头
        getCitys();
        // back button
        findViewById(2131297275).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserModifyAddressActivity.this.finish();
            }
        });
        GameEnvironment.setWhiteStatusBar(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The dialog is shown after the request is queued, and cityCallBack hides it on both success
     * and failure.
     */
    private void getCitys(){
        API_Common.ins().payAliOrder(TAG,cityCallBack);
        showLoadingDialog();
    }


    /**
     * 城市列表
     */
    StringResponseCallback cityCallBack =new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String result, int errCode, String errMsg, int id, boolean isDataCallBack) {
            hideLoadingDialog();
            if(errCode ==200){
                groupString.clear();
                // Gson maps the whole body onto CitysInfo. Each entry of getProvList supplies one
                // province name and its cities.
                CitysInfo citysInfo =new Gson().fromJson(result,CitysInfo.class);
                ArrayList<CitysInfo> cityList = citysInfo.getProvList();
                for(int i=0;i<cityList.size();i++){
                    groupString.add(cityList.get(i).getProvName());
                    childString.add(cityList.get(i).getCitys());
                }
                // A new adapter is built on every successful response, since the lists are passed
                // in only at construction.
                rv_community.setAdapter(new CityListAdapter(groupString,childString,UserModifyAddressActivity.this));
            }else{
                ToastUtil.showCenterToast("城市加载失败...");
            }
            return false;
        }
    };
}
