/*
 * Shows one channel's sub-categories. A horizontal list acts as the tab strip and a pager holds
 * one video list fragment per sub-category. The channel id and sub list arrive through the
 * arguments set by newInstance and are read once, when the view is first built. Taps on the strip
 * move the pager; page changes move the strip highlight, stop any playing video and log the
 * sub-category name. HomeInformationFragment creates it only for tabs with a non-null, non-empty
 * sub list, and setupViews relies on that.
 */
package com.aldano.game.future.information.matchchat;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aldano.esports.R;
import com.aldano.game.future.follow.view.CustomViewPager;
import com.aldano.game.future.match.adapter.MatchRoutineTabAdapter2;
import com.aldano.game.future.video.fragment.VideoListFragment;
import com.aldano.game.server.entry.Tabs;
import com.aldano.game.utils.adapter.TabAdapter;
import com.aldano.game.utils.umeng.UMUtil;
import com.aldano.library.base.BaseFragment;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;
import com.aldano.library.widget.recycle.WrapRecyclerView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;

public class SubInformationFragment extends BaseFragment {


    String tag = HomeInformationFragment.class.getSimpleName();
    private View rootView;
    private WrapRecyclerView recyclerView;
    private CustomViewPager viewPager;
    private TabAdapter adapter;
    private List<Fragment> fragments = new ArrayList<>();
    private VideoListFragment currentFragment;
    private ArrayList<Tabs.SubBean> subBeans;
    private String tabId;

    /**
     * The list is stored as a Serializable argument, so the id and the list are both available
     * when the view is created later.
     */
    public static SubInformationFragment newInstance(String id, ArrayList<Tabs.SubBean> subBeans) {
        SubInformationFragment subInformationFragment = new SubInformationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tabId", id);
        bundle.putSerializable("subBeans", subBeans);
        subInformationFragment.setArguments(bundle);
        return subInformationFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Built once, and later calls return the cached view. tabId falls back to "0" when the
        // argument is absent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_information_item, container, false);
            recyclerView = rootView.findViewById(R.id.magic_indicator);
            viewPager = rootView.findViewById(R.id.view_pager);
            adapter = new TabAdapter(getChildFragmentManager());
            tabId = getArguments().getString("tabId", "0");
            subBeans = (ArrayList<Tabs.SubBean>) getArguments().getSerializable("subBeans");
            setupViews();
        }
        return rootView;
    }

    private void setupViews() {

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        final MatchRoutineTabAdapter2 routineAdapter = new MatchRoutineTabAdapter2(getActivity(), subBeans);
        recyclerView.setAdapter(routineAdapter);
        // A tap jumps to the page without animation and also sets the highlight directly, besides
        // the page listener doing the same.
        routineAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long id) {
                viewPager.setCurrentItem(position, false);
                routineAdapter.setSelectedPosition(position);
            }
        });

        // Each sub-category gets a VideoListFragment for the parent tabId, its own sub id and
        // index 0. currentFragment ends up holding the last one created.
        for (int i = 0; i < subBeans.size(); i++) {
            currentFragment = VideoListFragment.newInstance(tabId, subBeans.get(i).getId(), 0);
            fragments.add(currentFragment);
            adapter.addFragment(currentFragment, subBeans.get(i).getName());
        }
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // The listener is added after setCurrentItem(0), so the initial selection neither releases
        // videos nor logs an event.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Releasing all videos on each page change stops playback in the page being left.
                // position indexes subBeans directly because pages were added in list order.
                GSYVideoManager.onPause();
                GSYVideoManager.releaseAllVideos();
                routineAdapter.setSelectedPosition(position);
                UMUtil.eventWithoutParam(getActivity(), "djtt_channel_sub",subBeans.get(position).getName());

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
