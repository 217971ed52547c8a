/*
 * A feed holder that, on refresh, fills a tab strip and pager with seven day tabs: today followed
 * by the next six days. Each tab is backed by a MatchProgrammeFragment built from the day's index
 * and start-of-day time. The content area stays hidden from construction until the first refresh.
 * The magic indicator gets a navigator whose titles switch the pager and is then bound to the
 * pager, so scrolling and title selection follow each other; every refresh rebuilds the fragments
 * and replaces the pager's adapter.
 */
package com.aldano.game.future.match.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.aldano.esports.R;
import com.aldano.game.future.match.fragment.MatchProgrammeFragment;
import com.aldano.game.future.video.holder.BaseFeedHolder;
import com.aldano.game.server.entry.MatchProgrammeBean;
import com.aldano.game.utils.adapter.TabAdapter;
import com.aldano.library.util.TimeUtil;
import com.aldano.library.widget.magicindicator.MagicIndicator;
import com.aldano.library.widget.magicindicator.ViewPagerHelper;
import com.aldano.library.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.aldano.library.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.aldano.library.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.aldano.library.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.aldano.library.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.aldano.library.widget.magicindicator.text.ScaleTransitionPagerTitleView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Tab
 */
public class ProgramTabViewHolder extends BaseFeedHolder {
    public static final String TAG = "ProgramItemViewHolder";

    private View rootView;

    private LinearLayout contentLayout;
    private TabAdapter tabAdapter;
    private FragmentManager fm;

    protected Context context = null;
    /**
     * Fragments of the current tab set, cleared and filled again on every rebuild.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;

    public ProgramTabViewHolder(Context context, View rootView, FragmentManager fm) {
        super(rootView);
        this.context = context;
        this.rootView = rootView;

        magicIndicator = (MagicIndicator) this.rootView.findViewById(R.id.magic_indicator);
        viewPager = (ViewPager) this.rootView.findViewById(R.id.vp_tabs);
        contentLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_content);

        contentLayout.setVisibility(View.GONE);
        this.fm = fm;
        // Replaced by a fresh adapter on each buildTabs call.
        tabAdapter = new TabAdapter(fm);
    }


    /**
     * Each call rebuilds every tab from the current date, so the tabs move forward when refreshed
     * on a later day.
     */
    public void refresh(String sourceTag) {
        //刷新
        buildTabs();
    }

    private void buildTabs() {
        // The content is first shown here, once the tabs are being built.
        contentLayout.setVisibility(View.VISIBLE);
        ArrayList<MatchProgrammeBean> programmes = new ArrayList<>();
        // Ids run from "0" to "6", one per day.
        for (int i = 0; i < 7; i++) {
            MatchProgrammeBean matchProgrammeBean = new MatchProgrammeBean();
            matchProgrammeBean.setId(i + "");
            if (i == 0) {
                Calendar calendar = Calendar.getInstance();
                // Start of today: hours, minutes and seconds are set to zero in the default time
                // zone.
                calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
                matchProgrammeBean.setTime(calendar.getTime().getTime());
                matchProgrammeBean.setName("今天");
            } else {
                Calendar calendar = Calendar.getInstance();
                // Adding i to the day of month relies on the calendar rolling past month ends, so
                // day 30 plus 3 in a 31-day month becomes day 2 of the next month. Tabs after
                // today are named by that date's weekday string.
                calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH) + i, 0, 0, 0);
                matchProgrammeBean.setTime(calendar.getTime().getTime());
                matchProgrammeBean.setName(TimeUtil.getWeekOfDateString(calendar.getTime()));
            }
            programmes.add(matchProgrammeBean);
        }

        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Always seven here, because the list is filled above.
                if (programmes != null && programmes.size() > 0) {
                    return programmes.size();
                }
                return 0;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView scaleTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
                scaleTransitionPagerTitleView.setMinScale(1f);
                scaleTransitionPagerTitleView.setText(programmes.get(index).getName() + "");
                scaleTransitionPagerTitleView.setTextSize(14);
                scaleTransitionPagerTitleView.setNormalColor(Color.parseColor("#999999"));
                scaleTransitionPagerTitleView.setSelectedColor(Color.parseColor("#333333"));
                scaleTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The captured index makes each title switch the pager to its own day.
                        viewPager.setCurrentItem(index);
                    }
                });
                return scaleTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setRoundRadius(5);
                indicator.setColors(context.getResources().getColor(R.color.main_color));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding after setNavigator links the indicator's scroll and selection to the pager's
        // page changes.
        ViewPagerHelper.bind(magicIndicator, viewPager);

        // Starting a new TabAdapter each time, rather than adding to the old one, keeps repeated
        // refreshes from stacking duplicate tabs.
        fragments.clear();
        tabAdapter = new TabAdapter(fm);
        if (programmes == null || programmes.size() == 0) {
            return;
        } else {
            for (int i = 0; i < programmes.size(); i++) {
                // Each fragment gets its day's id and start time in milliseconds, and the same day
                // name labels its adapter page.
                MatchProgrammeFragment fragment = MatchProgrammeFragment.newInstance(programmes.get(i).getId(), programmes.get(i).getTime());
                fragments.add(fragment);
                tabAdapter.addFragment(fragment, programmes.get(i).getName());
            }

            // Setting the adapter last puts the full set of pages in place at once.
            viewPager.setAdapter(tabAdapter);

        }
    }
}
