/*
 * Supplies the pages of a person's profile pager, one page per title. Each page is a fragment that
 * receives the user id and its title as arguments, and the title chooses the fragment type. The
 * fragments list follows the pages created by getItem until destroyItem drops them.
 */
package com.aldano.game.future.rest.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.aldano.game.future.rest.fragment.DynamicListFragment;
import com.aldano.game.future.rest.fragment.InformationRecommendFragment;
import com.aldano.library.base.BaseFragment;
import com.aldano.library.log.DLOG;

import java.util.ArrayList;
import java.util.List;

public class PersonPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * One entry per page, setting both the page count and the tab labels. It must hold no null
     * entries, because getItem calls equals on them.
     */
    private List<String> titles;
    private List<BaseFragment> fragments = new ArrayList<>();
    private String userId;
    private View headerView;

    public PersonPagerAdapter(FragmentManager fm, List<String> titles, String userId,View headerView) {
        super(fm);
        DLOG.e("MyPersonPagerFragmentAdapter()");
        this.titles = titles;
        this.headerView = headerView;
        this.userId = userId;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;
        // Only this exact title gets the dynamic list; every other title gets the recommendation
        // list.
        if (titles.get(position).equals("动态")) {
            fragment = DynamicListFragment.newInstance();
        } else {
            fragment = new InformationRecommendFragment();
        }
        // Each getItem call adds an entry, and the pager calls getItem again when it recreates a
        // destroyed page. destroyItem removes the entry when the page is destroyed.
        fragments.add(fragment);

        // Every page gets the same buid, news_type and check_status. Only Type varies, carrying
        // the page's title.
        Bundle bundle = new Bundle();
        bundle.putString("buid", userId);
        bundle.putString("Type", titles.get(position));
        bundle.putString("news_type", "3");
        bundle.putString("check_status", "1");
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The fragment the pager passes for this position is removed by equality before the base
        // class tears the page down.
        fragments.remove(object);
        super.destroyItem(container, position, object);
    }

    private boolean loaded = false;
}
