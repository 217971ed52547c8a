/*
 * Pages a fixed list of fragments, with the titles taken from a parallel array by the same index.
 * Each instantiateItem call records the tag built in FragmentPagerAdapter's
 * "android:switcher:<viewId>:<itemId>" form in tags. getItemPosition returns POSITION_NONE, so on
 * notifyDataSetChanged the pager treats every page as changed and instantiates the pages again.
 */
package com.aldano.game.utils.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class CustomPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList;
    private String[] tabTitles;
    /**
     * Only appended to here, so a page instantiated twice is recorded twice.
     */
    private List<String> tags;
    private FragmentManager fm;
    public CustomPagerAdapter(FragmentManager fm, List<Fragment> fragmentList, String[] tabTitles) {
        super(fm);
        this.fm = fm;
        this.fragmentList = fragmentList;
        this.tabTitles = tabTitles;
        tags = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // tabTitles needs an entry for every fragment position, otherwise this throws
        // ArrayIndexOutOfBoundsException.
        return tabTitles[position];
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The name is recorded before delegating, using the container id and getItemId(position),
        // which by default is the position.
        tags.add(makeFragmentName(container.getId(), getItemId(position)));
        return super.instantiateItem(container, position);
    }

    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }


}
