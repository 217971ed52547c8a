/*
 * Hosts two child pages in a ViewPager under a two-tab header: tab 0, labelled "我管理的直播间", shows
 * MyManagerRoomFragment, and tab 1, labelled "我的管理员", shows MyManagerFragment. Tab taps and page
 * swipes both go through setTabSelect, which recolours the two labels, sizes and shows the
 * underline under the chosen label, and moves the pager, so the header and the page stay in step.
 * The view tree and the child fragments are built only on the first onCreateView and are reused
 * afterwards.
 */
package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.lib.view.widget.RippleImageButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的管理
 *<p>
 *根据指定的条件 UI界面进行处理
 *</p>
 *
 */
public class MyManagementFragment extends BasePagerFragment {
    /** 我的管理文本标题*/
    private TextView my_manager;
    /** 我的管理室文本标题*/
    private TextView my_manager_room;
    /** 我的管理室选顶线*/
    private View guard_me_line;
    /** 我的管理选顶线*/
    private View my_guard_line;

    /**
     * Cached after the first inflation so that initViews and the child fragments are created only
     * once.
     */
    private View rootView;
    /** 我的管理员 */
    private MyManagerFragment myManagerFragment;
    /** 我的管理室*/
    private MyManagerRoomFragment myManagerRoomFragment;
    /**
     * managerLayout holds the tab for index 0 and managerRoomLayout the tab for index 1, despite
     * what their names suggest.
     */
    private RelativeLayout managerRoomLayout, managerLayout;
    /** 左上的返回键*/
    private RippleImageButton exitBtn;
    /** 标题*/
    private TextView tittle;
    /**  记录当前所在fragment*/
    private int currentIndex;
    /** 页面*/
    private ViewPager viewPager;


    private List<Fragment> fragmentList;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On later calls the cached tree is returned as is, with its listeners and pager adapter
        // already set.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.myguard_layout, container, false);
            initViews(rootView);
        }
        return rootView;
    }

    private void initViews(View view) {
        my_manager_room = (TextView) view.findViewById(R.id.tv_guard_me);
        my_manager = (TextView) view.findViewById(R.id.tv_my_guard);
        my_manager.setText("我管理的直播间");
        my_manager_room.setText("我的管理员");
        guard_me_line = view.findViewById(R.id.guard_me_line);
        my_guard_line = view.findViewById(R.id.my_guard_line);
        managerRoomLayout = (RelativeLayout) view.findViewById(R.id.rl_guard_me);
        managerLayout = (RelativeLayout) view.findViewById(R.id.rl_my_guard);
        viewPager = (ViewPager)view.findViewById(R.id.content_viewpager);
        exitBtn = (RippleImageButton) view.findViewById(R.id.left_btn);
        tittle = (TextView) view.findViewById(R.id.title);
        tittle.setText("管理");
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity()!=null)
                    getActivity().finish();
            }
        });
        managerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabSelect(0);
            }
        });
        managerRoomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabSelect(1);
            }
        });

        //设置界面
        fragmentList = new ArrayList<>();
        //我的管理员
        myManagerFragment = new MyManagerFragment();
        //我管理的直播间
        myManagerRoomFragment = new MyManagerRoomFragment();

        // The list order fixes the page indexes: the room list is page 0 and the manager list is
        // page 1, matching the tab numbers used in the click listeners.
        fragmentList.add(myManagerRoomFragment);
        fragmentList.add(myManagerFragment);

        // The child fragment manager is used so that the pages belong to this fragment rather than
        // to the activity.
        viewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager(),fragmentList));
        //设置ViewPager滑动监听事件
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setTabSelect(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Selects tab 0 at start so the label colours and the underline are set before any user
        // input.
        setTabSelect(0);
    }

    /**
     * Both header taps and onPageSelected call this, so the label colours, the underline and the
     * pager all follow one position.
     */
    public void setTabSelect(int position){
        my_manager.setTextColor(getResources().getColor(position==0? R.color.public_selece_textcolor:R.color.live_tab_title_normal));
        my_manager_room.setTextColor(getResources().getColor(position==1?R.color.public_selece_textcolor:R.color.live_tab_title_normal));
        currentIndex = position;
        calculateIndexLength(currentIndex);
        viewPager.setCurrentItem(position);
    }

    @SuppressLint("NewApi")
    public void calculateIndexLength(int index){
        int width = 0;
        switch (index){
            case 0:
                ViewGroup.LayoutParams layoutParams = my_guard_line.getLayoutParams();
                width = Utils.getTextViewLength(my_manager, my_manager.getText().toString());
                layoutParams.width =  width + Utils.dip2px(getActivity(),8);
                my_guard_line.setVisibility(View.VISIBLE);
                guard_me_line.setVisibility(View.INVISIBLE);
                my_guard_line.setLayoutParams(layoutParams);
                break;
            case 1:
                ViewGroup.LayoutParams guardMeLineParams = guard_me_line.getLayoutParams();
                width = Utils.getTextViewLength( my_manager_room,  my_manager_room.getText().toString());
                guardMeLineParams.width = width + Utils.dip2px(getActivity(),8);
                my_guard_line.setVisibility(View.INVISIBLE);
                guard_me_line.setVisibility(View.VISIBLE);
                guard_me_line.setLayoutParams(guardMeLineParams);
                break;
        }

    }

    /**
     * ViewPager适配器
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * Keeps the caller's list itself, so getCount follows that list, which here always has two
         * entries.
         */
        private List<Fragment> fragments;

        public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments=fragments;
        }
        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter keeps each created page in the fragment manager, so this
            // returns the same instance held in the list.
            return fragments.get(position);
        }
        @Override
        public int getCount() {
            return fragments.size();
        }

    }

}
