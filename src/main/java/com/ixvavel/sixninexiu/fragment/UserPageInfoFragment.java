/*
 * Shows a user's profile details, which a caller pushes in through setUI after the view exists.
 * onCreateView inflates the layout once and keeps it, and onDestroyView detaches it from its
 * parent so it can be returned again. onResume shows a guide overlay for logged-in non-anchor
 * users while NotitySettingManager's guide flag is set. Tapping the privilege row opens
 * AdvertiseActivity, calls seveGuide and hides the overlay.
 */
package com.ixvavel.sixninexiu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.UserPageInfoBean;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.db.NotitySettingManager;

/**
 * des:  个人中心 个人详情
 */
public class UserPageInfoFragment extends BasePagerFragment {

    /**
     * Kept across view destruction so the same inflated hierarchy and its looked-up children are
     * reused.
     */
    private View rootView;
    private String TAG = "UserPageInfoFragment";
    private TextView tv_sex, tv_beauty_number, tv_user_money, tv_user_id, tv_city;
    private ImageView iv_userlevel_icon;
    private View personal_center_guide;
    private View loadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.user_page_info_fragment_layout, container, false);
            loadingView = rootView.findViewById(R.id.loading_layout);
            tv_sex = (TextView) rootView.findViewById(R.id.tv_sex);
            tv_beauty_number = (TextView) rootView.findViewById(R.id.tv_beauty_number);
            tv_user_id = (TextView) rootView.findViewById(R.id.tv_user_id);
            tv_city = (TextView) rootView.findViewById(R.id.tv_area);
            iv_userlevel_icon = (ImageView) rootView.findViewById(R.id.iv_userlevel_icon);
            tv_user_money = (TextView) rootView.findViewById(R.id.tv_user_money);
            personal_center_guide = rootView.findViewById(R.id.personal_center_guide);

        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only shows the overlay. Hiding happens in the click handler set by setUI.
        if (NsApp.mAccountManager.isUserLogin()) {
            NotitySettingManager notitySettingManager = new NotitySettingManager(getActivity());
            if (notitySettingManager.getGuide() && NsApp.mUserBase.getIs_anchor() == 0) {
                personal_center_guide.setVisibility(View.VISIBLE);
            }
        }
    }

    /***
     * 设置个人信息
     */
    public void setUI(final UserPageInfoBean.UserBean data) {

        // A null tv_sex means onCreateView has not run yet. The data is then dropped, not kept for
        // later.
        if (data == null || tv_sex == null) {
            return;
        }
        String sex = data.getSex();
        if (!TextUtils.isEmpty(sex)) {
            // sex must be numeric text: "1" shows 男 and any other number shows 女.
            int i = Integer.parseInt(sex);
            tv_sex.setText(i == 1 ? "男" : "女");
        }
        tv_city.setText(data.getArea());
        tv_user_id.setText(data.getUid());
        tv_beauty_number.setText(data.getAccountid());
        /*** 设置用户等级图标 */
        Utils.setUserLevelByInt("" + data.getWealthlevel(), iv_userlevel_icon);
        // For example, a getDiffNextWealth of 500 shows "还差500九币升级".
        tv_user_money.setText("还差" + data.getDiffNextWealth() + "九币升级");

        // Each setUI call replaces the listener, so the link always carries the uid of the latest
        // data.
        rootView.findViewById(R.id.rl_like_color).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent info = new Intent(getActivity(), AdvertiseActivity.class);
                    info.putExtra("url", "https://www.liveapp.example/mobileapp/mobile_privilege?uid=" + data.getUid());
                    info.putExtra("title", "个人资料详情");
                    info.putExtra("advertiseMentTitle", "个人资料详情");
                    info.putExtra("noShare", true);
                    startActivity(info);
                    NotitySettingManager notitySettingManager = new NotitySettingManager(getActivity());
                    notitySettingManager.seveGuide();
                    personal_center_guide.setVisibility(View.GONE);
                }
            });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The retained rootView is returned again by onCreateView. A View can have only one
        // parent, so it must be removed here or adding it to a new container throws
        // IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

}
