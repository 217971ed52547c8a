/*
 * Builds the user-center screen: a profile header, a grid of entries read from the asset file
 * usercenter.json, and a set of login-gated shortcuts to other activities. The view is built once
 * and kept in rootView. Profile data comes from the server in refreshUserInfo, is saved into
 * UserManager, and is then drawn by updateUserView, which also requests the gold total. A listener
 * for event 4097 repeats that refresh; it is registered when the views are first built and removed
 * in onDestroy. Clicks route through onClick, and when nobody is logged in, most targets send the
 * user to LoginActivity instead.
 */
package com.aldano.game.future.usercenter.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.GameVideoApplication;
import com.aldano.game.future.information.activity.SettingActivity;
import com.aldano.game.future.login.LoginActivity;
import com.aldano.game.future.pay.PayActionActivity;
import com.aldano.game.future.rest.activity.GeneralWebActivity;
import com.aldano.game.future.rest.activity.PersonActionDetailActivity;
import com.aldano.game.future.rest.activity.ProductManagerActivity;
import com.aldano.game.future.usercenter.activity.AboutActivity;
import com.aldano.game.future.usercenter.activity.HistoryActivity;
import com.aldano.game.future.usercenter.activity.TaskActivity;
import com.aldano.game.future.usercenter.activity.UserSettingActivity;
import com.aldano.game.future.usercenter.view.RoundedAuthImageView;
import com.aldano.game.server.api.API_User;
import com.aldano.game.server.entry.GetGoldInfo;
import com.aldano.game.server.entry.User;
import com.aldano.game.server.entry.UserBean;
import com.aldano.game.server.entry.UserCenterWrapBean;
import com.aldano.game.utils.BitmapLoader;
import com.aldano.game.utils.ToastUtil;
import com.aldano.game.utils.adapter.UserCenterWrapAdapter;
import com.aldano.game.utils.logic.UserManager;
import com.aldano.game.utils.umeng.UMLoginUtil;
import com.aldano.library.base.BaseFragment;
import com.aldano.library.log.DLOG;
import com.aldano.library.net.JsonResponseCallback;
import com.aldano.library.net.StringResponseCallback;
import com.aldano.library.runtime.event.EventListener;
import com.aldano.library.runtime.event.EventManager;
import com.aldano.library.util.GsonUtils;
import com.aldano.library.util.StringUtil;
import com.aldano.library.util.SystemBarHelper;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;
import com.aldano.library.widget.recycle.WrapRecyclerView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONObject;

public class UserCenterFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private RelativeLayout messageLayout,zoneLayout;
    private RelativeLayout backButton;
    private LinearLayout userInfoLayout;
    private RoundedAuthImageView avatarImage;
    private RelativeLayout aboutLayout,settingLayout,fansLayout,noLoginLayout,followLayout;
    private TextView nameText,goldText;
    private RelativeLayout redPointLayout;
    private TextView redPointText,followCountText,dynamicCountText,fansCountText;
    private UMLoginUtil umLoginUtil;
    private WrapRecyclerView recyclerView;
    private UserCenterWrapAdapter adapter;
    private View attestationView;//主播认证
    private View signView;//签到
    /**
     * Request tag for both getUserInfo and getGoldRecord.
     */
    private final String TAG="UserCenterFragment";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation, view wiring and listener registration run only when rootView is null, which
        // is the first call or the first call after onDestroy; the status-bar mode is applied on
        // every call.
        if(rootView==null){
            rootView=inflater.inflate(R.layout.fragment_user_center,null);
            initViews();
            initUmLogin();
        }
        SystemBarHelper.setStatusBarDarkMode(getActivity(),true);
        return rootView;
    }

    private void initUmLogin() {
        umLoginUtil=new UMLoginUtil(getActivity());
    }

    public void initViews() {
        backButton= (RelativeLayout) rootView.findViewById(R.id.user_back);
        backButton.setOnClickListener(this);
        // The back button shows only when the arguments carry "from" set to true; missing
        // arguments or a false value hide it.
        if(getArguments()!=null){
            boolean from=getArguments().getBoolean("from",false);
            if(from){
                backButton.setVisibility(View.VISIBLE);
            }else{
                backButton.setVisibility(View.GONE);
            }
        }else{
            backButton.setVisibility(View.GONE);
        }
        dynamicCountText= (TextView) rootView.findViewById(R.id.user_dongtai);
        followCountText= (TextView) rootView.findViewById(R.id.user_guanzhu);
        fansCountText= (TextView) rootView.findViewById(R.id.user_fensi);
        rootView.findViewById(R.id.user_production).setOnClickListener(this);
        redPointText= (TextView) rootView.findViewById(R.id.red_point_text);
        redPointLayout= (RelativeLayout) rootView.findViewById(R.id.red_point);
        redPointLayout.setVisibility(View.GONE);
        fansLayout= (RelativeLayout) rootView.findViewById(R.id.user_center_fans);
        fansLayout.setOnClickListener(this);
        noLoginLayout= (RelativeLayout) rootView.findViewById(R.id.usercenter_info_no_login);
        noLoginLayout.setOnClickListener(this);
        zoneLayout= (RelativeLayout) rootView.findViewById(R.id.user_center_zone_rel_dt);
        zoneLayout.setOnClickListener(this);
        userInfoLayout= (LinearLayout) rootView.findViewById(R.id.usercenter_info);
        userInfoLayout.setOnClickListener(this);
        messageLayout= (RelativeLayout) rootView.findViewById(R.id.user_message);
        messageLayout.setOnClickListener(this);
        avatarImage= (RoundedAuthImageView) rootView.findViewById(R.id.user_icon);
        nameText= (TextView) rootView.findViewById(R.id.user_name);
        goldText= (TextView) rootView.findViewById(R.id.user_bi);//金币
        settingLayout= (RelativeLayout) rootView.findViewById(R.id.user_setting);
        aboutLayout= (RelativeLayout) rootView.findViewById(R.id.user_about);
        settingLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        signView=rootView.findViewById(R.id.is_sign);//签到
        View historyLayout=rootView.findViewById(R.id.user_history);
        View taskLayout = rootView.findViewById(R.id.user_task);
        //个人空间
        View zoneLayout = rootView.findViewById(R.id.user_my_space);
        taskLayout.setOnClickListener(this);
        zoneLayout.setOnClickListener(this);
        historyLayout.setOnClickListener(this);
        followLayout= (RelativeLayout) rootView.findViewById(R.id.user_center_follow_rel);
        //主播认证
        attestationView = rootView.findViewById(R.id.user_attestation);
        attestationView.setOnClickListener(this);
        followLayout.setOnClickListener(this);
        //注册登录成功监听
        EventManager.ins().registListener(4097, eventListener);
        // Any failure while reading or parsing the asset is logged and swallowed, which can leave
        // recyclerView or adapter null; onResume checks both before using them.
        try {
            String usercenterString = readAssetFile(getActivity(), "usercenter.json");
            final ArrayList<UserCenterWrapBean> items = GsonUtils.jsonToList(usercenterString, UserCenterWrapBean.class);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
            recyclerView = (WrapRecyclerView)rootView.findViewById(R.id.usercenter_wrapview);
            recyclerView.setLayoutManager(gridLayoutManager);
            adapter = new UserCenterWrapAdapter(getActivity(), items);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, long l) {
                    // Every grid item requires login; a logged-out tap goes straight to the login
                    // screen.
                    if(!UserManager.ins().isLogin()){
                        navigateToLogin();
                        return;
                    }
                    // Type 6 always opens HistoryActivity, whatever class name the item holds.
                    if(items.get(position).getType()==6){
                        startActivity(new Intent(getActivity(),HistoryActivity.class));
                        return;
                    }
                    try {
                        // The item's clazz is a fully qualified class name resolved by reflection;
                        // a name that cannot be loaded throws ClassNotFoundException and shows the
                        // "in development" toast instead.
                        Intent intent=new Intent(getActivity(), Class.forName(items.get(position).getClazz()));
                        // Only PersonActionDetailActivity also gets the user id, as a string;
                        // every launched item gets its numeric type under "type".
                        if(TextUtils.equals(items.get(position).getClazz(),"com.aldano.game.future.rest.activity.PersonActionDetailActivity")){
                            intent.putExtra("uid",""+ UserManager.ins().getUid());
                        }
                        intent.putExtra("type",items.get(position).getType());
                        startActivity(intent);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                        ToastUtil.showCenterToast("该功能正在开发中");
                    }
                }
            });
        }catch (Exception e){DLOG.e(e.getMessage());}
        //充值
        rootView.findViewById(R.id.user_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().startActivity(new Intent(getActivity(), PayActionActivity.class));
            }
        });
        //修改状态栏高度
        View statusBarView = rootView.findViewById(R.id.view_title);
        // Sets the placeholder view's height to the device's status-bar height so the title
        // content below it is not covered by the status bar.
        ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
        params.height = GameEnvironment.getStatusBarHeight((Context) getActivity());
        statusBarView.setLayoutParams(params);

        // Runs after the count TextViews are assigned, since the logged-out branch writes "0" into
        // them.
        refreshUserInfo();
    }

    /**
     * Reads an asset line by line and joins the lines with no separator, which is harmless for
     * JSON. On an IOException it returns whatever was read so far, possibly an empty string, and
     * the reader is closed in finally either way. The InputStreamReader uses the platform default
     * charset.
     */
    public String readAssetFile(Context context, String fileName) {
        StringBuilder info = new StringBuilder();
        BufferedReader br = null;
        try {
            AssetManager am = context.getAssets();
            br = new BufferedReader(new InputStreamReader(am.open(fileName)));
            String line;
            while ((line = br.readLine()) != null) {
                info.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return info.toString();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reattaches the adapter on every resume when the grid was built.
        if(adapter!=null&&recyclerView!=null)
        recyclerView.setAdapter(adapter);
        // Draws the cached UserManager data at once, then asks the server; a logged-in refresh
        // redraws through updateUserView again, so the gold total is requested on both passes.
        updateUserView();
        refreshUserInfo();
    }

    private void refreshUserInfo() {
        if(UserManager.ins().isLogin()){
            API_User.ins().getUserInfo(TAG, new StringResponseCallback() {
                @Override
                public boolean onStringResponse(String response, int errCode, String errMsg, int reference, boolean fromCache) {
                    // An empty response is only logged. A non-empty one is parsed and saved into
                    // UserManager before the rootView check, so the stored user is updated even
                    // after onDestroy has cleared the view.
                    if (!TextUtils.isEmpty(response)) {
                        UserBean userBean = new Gson().fromJson(response, UserBean.class);
                        User data = userBean.getUserinfo();
                        UserManager.ins().saveUserInfo(data);
                        if (rootView == null) {
                            return false;
                        }
                        // An is_sign of 0 shows the sign-in marker; any other value hides it with
                        // INVISIBLE, which keeps its space in the layout.
                        if (data.getIs_sign() == 0) {
                            signView.setVisibility(View.VISIBLE);
                        } else {
                            signView.setVisibility(View.INVISIBLE);
                        }
                        updateUserView();
                    } else {
                        DLOG.e("errCode=" + errCode + ",errMsg" + errMsg);
                    }
                    return false;
                }
            });
        }else{
            // Logged out: the three counters show "0" and no request is made.
            fansCountText.setText("0");
            followCountText.setText("0");
            dynamicCountText.setText("0");
        }
    }

    private void updateUserView() {
        if(!UserManager.ins().isLogin()){
            noLoginLayout.setVisibility(View.VISIBLE);
            userInfoLayout.setVisibility(View.GONE);
        }else{
            noLoginLayout.setVisibility(View.GONE);
            userInfoLayout.setVisibility(View.VISIBLE);
        }
        if (UserManager.ins() != null && UserManager.ins().isLogin()) {
            // Logged in: the header is filled from values already stored in UserManager, and the
            // gold total is fetched separately into goldCallback.
            BitmapLoader.ins().loadSpecilImage(getContext(),UserManager.ins().getHeadpic(),R.drawable.ic_def_avatar,avatarImage.getIv_avatar());//头像
            avatarImage.setAuthBadge(UserManager.ins().getFirm_finish(),UserManager.ins().getIdcard_finish());//认证
            nameText.setText(UserManager.ins().getNickname());//昵称
            fansCountText.setText(""+UserManager.ins().getFans_count());//粉丝数
            followCountText.setText(""+UserManager.ins().getFollow_count());//关注
            dynamicCountText.setText(""+UserManager.ins().getDynamic_count());//动态
            API_User.ins().getGoldRecord(TAG,goldCallback);//金币
        }else{
            // Logged out: the avatar returns to the default image, and both badge flags are set to
            // 0.
            avatarImage.getIv_avatar().setImageResource(R.drawable.ic_def_avatar);
            avatarImage.setAuthBadge(0,0);
        }
    }

    StringResponseCallback goldCallback=new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String result, int errCode, String errMsg, int reference, boolean fromCache) {
            // goldText is nulled in onDestroy, so a late reply returns here without touching the
            // view.
            if(goldText==null){
                return false;
            }
            // Only code 200 changes the text. If parsing fails, or the total is not a valid long,
            // the label shows a formatted 0; other codes leave the old value.
            if(errCode==200){
                try{
                    GetGoldInfo info= new Gson().fromJson(result, GetGoldInfo.class);
                    goldText.setText(StringUtil.formatNumber(getContext(),Long.parseLong(info.getTotal())));
                }catch(Exception e){
                    goldText.setText(StringUtil.formatNumber(getContext(),0L));
                }
            }
            return false;
        }
    };

    @Override
    public void onClick(View v) {
        // Most targets open their screen only when logged in and otherwise go to login; setting
        // and about open without any check, and back finishes the host activity.
        switch (v.getId()){
            case R.id.user_back:
                getActivity().finish();
                break;
            case R.id.usercenter_info:
                if(UserManager.ins().isLogin()){
                    UserSettingActivity.startActivity(getContext());
                }
                break;
            case R.id.usercenter_info_no_login:
                navigateToLogin();
                break;
            // These two cases act only when logged out, by opening the login screen.
            case R.id.user_icon:
                if(!UserManager.ins().isLogin()){
                    navigateToLogin();
                    return;
                }
                break;
            case R.id.user_production://作品
                if(UserManager.ins().isLogin())
                    ProductManagerActivity.start(getActivity(),UserManager.ins().getUid());
                else
                    navigateToLogin();
                break;
            case R.id.user_message:
                if(!UserManager.ins().isLogin()){
                    navigateToLogin();
                    return;
                }
                break;
            case R.id.user_setting:
                SettingActivity.startActivity(getContext());
                break;
            case R.id.user_task://任务中心
                if(UserManager.ins().isLogin()){
                    startActivity(new Intent(getActivity(),TaskActivity.class));
                }else
                    navigateToLogin();

                break;
            case R.id.user_about:
                AboutActivity.start(getActivity());
                break;
            case R.id.user_attestation://主播认证
                if(UserManager.ins().isLogin())
                     GeneralWebActivity.start(getContext(),"","http://m.vendor.example/author/personal/index.html");
                else
                    navigateToLogin();
                break;
            // Fans and follows share one activity; the boolean picks the list, false for fans and
            // true for follows.
            case R.id.user_center_fans:
                if(UserManager.ins().isLogin())
                    UserCenterFollowActivity.startActivity(getContext(),false);
                else
                    navigateToLogin();
                break;
            case R.id.user_center_zone_rel_dt://时间轴
                if(UserManager.ins().isLogin()){
                    // Opens the timeline with type 5 as an int and no uid, while the
                    // personal-space case below passes the uid and type "5" as a string.
                    Intent intent=new Intent(getActivity(), PersonActionDetailActivity.class);
                    intent.putExtra("type",5);
                    startActivity(intent);
                }else
                    navigateToLogin();
                break;
            case R.id.user_center_follow_rel://关注
                if(UserManager.ins().isLogin()){
                    UserCenterFollowActivity.startActivity(getContext(),true);
                }else
                    navigateToLogin();
                break;
            case R.id.user_my_space://个人空间
                if(UserManager.ins().isLogin()){
                    Intent intent=new Intent(getActivity(), PersonActionDetailActivity.class);
                    intent.putExtra("uid",""+UserManager.ins().getUid());
                    intent.putExtra("type","5");
                    startActivity(intent);
                }else
                    navigateToLogin();
                break;
            case R.id.user_history://观看历史
                if(UserManager.ins().isLogin())
                    startActivity(new Intent(getActivity(),HistoryActivity.class));
                else
                    navigateToLogin();
                break;
        }
    }

    /**
     * Logs the missing login and opens LoginActivity; it is the common path for every gated action
     * here.
     */
    private void navigateToLogin() {
        DLOG.e("未登录");
        LoginActivity.start(getContext());
    }

    /**
     * Maps platform 2 to "qq" and 3 to "wechat", and any other value to an empty type. A non-null
     * result is saved as the current user, and event 4097 is broadcast so that eventListener
     * refreshes this screen.
     */
    private void thirdLogin2(String userid,int platform,String accessToken) {
        String type="";
        if(platform==2)
            type="qq";
        else if(platform==3)
            type="wechat";
        API_User.ins().thirdLogin(TAG, userid, accessToken, type, new JsonResponseCallback() {
            @Override
            public boolean onJsonResponse(JSONObject result, int errCode, String errMsg, int reference, boolean fromCache) {
                hideLoadingDialog();
                if (result != null) {
                    DLOG.e(result.toString());
                    User data = User.formatUser(result.toString());
                    UserManager.ins().saveUserInfo(data);
                    EventManager.ins().sendEvent(4097, 0, 0, null);
                    GameVideoApplication.addAlias();
                } else {
                    DLOG.e("fuck");
                }
                return false;
            }
        });
    }

    /**
     * Reacts only to event 4097, the one it is registered for, by reloading the profile.
     */
    private EventListener eventListener = new EventListener() {
        @Override
        public void handleMessage(int what, int arg1, int arg2, Object obj) {
            if (what == 4097) {
                refreshUserInfo();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the listener lets EventManager release this fragment. The nulled fields make
        // late callbacks stop at their rootView or goldText checks, and they also make the next
        // onCreateView rebuild the view.
        EventManager.ins().removeListener(4097, eventListener);
        rootView=null;
        messageLayout=null;
        userInfoLayout=null;
        zoneLayout=null;
        backButton=null;
        avatarImage=null;
        settingLayout=null;
        noLoginLayout=null;
        followLayout=null;
        nameText=null;
        goldText=null;
    }
}
