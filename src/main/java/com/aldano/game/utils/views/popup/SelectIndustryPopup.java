/*
 * A near full-screen popup that fetches an industry list from the server and shows it as an
 * expandable list: groups are industry titles and children are each industry's items. initView
 * sizes and sets up the window, inflates the layout, and sends the request whose reply arrives in
 * cityCallBack. On code 200 the JSON is parsed into IndustryInfo objects, and a new
 * IndustryAdapter is built with the IndustryCallBack from the constructor, so item picks reach the
 * caller through that adapter. Any other code shows a failure toast. The Context must be an
 * Activity, because the real screen height lookup casts it.
 */
package com.aldano.game.utils.views.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.future.usercenter.adapter.IndustryAdapter;
import com.aldano.game.server.api.API_User;
import com.aldano.game.server.entry.IndustryInfo;
import com.aldano.game.server.entry.Recharge;
import com.aldano.game.utils.ToastUtil;
import com.aldano.library.log.DLOG;
import com.aldano.library.net.StringResponseCallback;
import com.aldano.library.util.ClickUtil;

import java.util.ArrayList;

/**
 *
 * @description:选择行业
 */
public class SelectIndustryPopup extends PopupWindow implements View.OnClickListener{
    private Context mContext;
    private IPaySelectListener iPaySelectListener;
    private ExpandableListView rv_community;
    /**
     * Parallel lists: index i of groupString and of childString come from the same IndustryInfo.
     */
    public ArrayList<String> groupString = new ArrayList<>();
    public ArrayList<ArrayList<IndustryInfo.IndastryItem>> childString = new
            ArrayList<ArrayList<IndustryInfo.IndastryItem>>();


    private IndustryCallBack mIndustryCallBack;

    public SelectIndustryPopup(final Context mContext,final IndustryCallBack industryCallBack){
        super(mContext);
        this.mContext = mContext;
        this.mIndustryCallBack = industryCallBack;
        initView();
    }

    //回调
    StringResponseCallback cityCallBack = new StringResponseCallback() {

        @Override
        public boolean onStringResponse(String response, int code, String msg, int order, boolean cache) {
            if(code == 200){
                groupString.clear();
                Gson gson = new Gson();
                // A TypeToken is needed because the list's element type is erased at runtime.
                // Without it Gson could not build IndustryInfo elements.
                ArrayList<IndustryInfo> industries = gson.fromJson(response, new TypeToken<ArrayList<IndustryInfo>>(){}.getType());

                for (int i = 0; i < industries.size(); i++) {
                    groupString.add(industries.get(i).getTitle());
                    childString.add(industries.get(i).getContent());
                }

                IndustryAdapter adapter=new IndustryAdapter(groupString,childString, mContext,mIndustryCallBack);
                rv_community.setAdapter(adapter);
            }else {
                ToastUtil.showCenterToast("行业信息加载失败...");
            }

            return false;
        }
    };

    private void initView() {
        // Turning clipping off lets the window be laid out past the screen bounds, so the full
        // height set below is not clamped.
        setClippingEnabled(false);
        this.setWidth(GameEnvironment.getScreenWidth());

        float realScreenHeight = GameEnvironment.getRealScreenHeight((Activity) mContext);//真实的屏幕高度
        int screenHeight = GameEnvironment.getScreenHeight();

        // The gap between real and usable height picks the popup height. For example, a real
        // height of 2340 and a usable height of 2208 give a gap of 132, which is over 100, so the
        // height is 2208. If both are 2340, the gap is 0 and the status bar height is subtracted
        // from 2340.
        float heightDifference = realScreenHeight - screenHeight;
        if(heightDifference>100){
            this.setHeight(GameEnvironment.getScreenHeight());
        }else {
            this.setHeight(GameEnvironment.getScreenHeight()-GameEnvironment.getStatusBarHeight(mContext));
        }


        this.setAnimationStyle(R.style.popupwindow_anim_style);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // A background drawable is required for the outside-touch setting above to close the
        // popup.
        this.setBackgroundDrawable(new ColorDrawable()); // 点击外部关闭

        //加载布局
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.activity_modify_address, null);
        TextView tv_title = rootView.findViewById(R.id.tv_title);
        rootView.findViewById(R.id.btn_cancel).setOnClickListener(this);
        tv_title.setText("选择行业");
        // rv_community must be assigned before the request at the end of initView is sent, because
        // the response handler sets its adapter. The calls below remove the divider, the cache
        // color hint and the default group arrow.
        rv_community = rootView.findViewById(R.id.rv_community);
        rv_community.setDivider(null);
        rv_community.setCacheColorHint(0);
        rv_community.setGroupIndicator(null);
        this.setContentView(rootView);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

       //请求行业列表
       API_User.ins().selectIndustry("SelectIndustryPopup",cityCallBack);
    }

    @Override
    public void onClick(View v) {
        // Clicks for which ClickUtil.isFastChatSend returns true are ignored.
        if (ClickUtil.isFastChatSend()) return;
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;

        }
    }




    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void show(View parent) {
        if(!this.isShowing()) {
            // Unlike the bottom-anchored popups, this one is placed below the anchor view, with
            // the size set in initView.
            this.showAsDropDown(parent);     // 显示在控件下
        }
        // Logs the showing state and height on every call, including when the popup was already
        // open.
        DLOG.log("是否正在显示"+isShowing()+"高度"+getHeight());
    }

    /**
     * Closes only when the popup is showing, so it does nothing if the popup is already closed.
     */
    public void dissmiss() {
        if (isShowing()) {
            dismiss();
        }

    }


    public interface IPaySelectListener{
        void onSelect(int payType,Recharge recharge);
    }


    //回调接口
    public interface IndustryCallBack{
        void IndusCallBack(String industryName, String code_int);
    }
}
