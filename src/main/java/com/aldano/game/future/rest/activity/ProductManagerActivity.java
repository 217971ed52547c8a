/*
 * Shows product categories as a row of tab titles above a pager with one page per category.
 * initView finds the views, creates the pager adapter and requests the tab list. The response
 * callback parses that list into `tabs`, puts an aggregate entry first whose count is the sum of
 * all the others, and then calls initMainTabs. initMainTabs builds the indicator titles and the
 * pager pages from that same `tabs` list, so title i and page i always match. The back button
 * closes the screen.
 */
package com.aldano.game.future.rest.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.future.rest.fragment.InfoRecommendFragment;
import com.aldano.game.server.api.API_Informatcion;
import com.aldano.game.server.entry.Tabs;
import com.aldano.game.utils.GsonUtils;
import com.aldano.game.utils.adapter.TabAdapter;
import com.aldano.game.utils.logic.UserManager;
import com.aldano.library.log.DLOG;
import com.aldano.library.net.StringResponseCallback;
import com.aldano.library.widget.magicindicator.MagicIndicator;
import com.aldano.library.widget.magicindicator.ViewPagerHelper;
import com.aldano.library.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.aldano.library.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.aldano.library.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.aldano.library.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.aldano.library.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.aldano.library.widget.magicindicator.text.ScaleTransitionPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class ProductManagerActivity extends BaseActivity {
    /**
     * Passed as the request tag for the tab request.
     */
    String TAG = "ProductManagerActivity";
    private ImageButton ic_back;
    private MagicIndicator magicIndicator;
    private ViewPager fragmentViewPager;

    private TabAdapter fragmentPagerAdapter;
    /**
     * Stays null until a response with code 200 is parsed; both the navigator adapter and the page
     * loop read this shared list.
     */
    private ArrayList<Tabs.DataBean> tabs;
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Starts the screen from any context and stores the uid under the extra key "uid".
     */
    public static void start(Context context, String uid) {
        Intent intent = new Intent(context, ProductManagerActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        GameEnvironment.setWhiteStatusBar(this);
        setSwipeBackEnable(false);
        ic_back = (ImageButton) findViewById(R.id.ic_back);
        ic_back.setOnClickListener(this);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        fragmentViewPager = findViewById(R.id.fragmentviewpager);
        // The adapter is only attached to the pager at the end of initMainTabs, after all pages
        // are added.
        fragmentPagerAdapter = new TabAdapter(getSupportFragmentManager());
        //初始化标签
        API_Informatcion.ins().productTabs(TAG, tabCallback);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ic_back) {
            finish();
        }
    }

    /**
     * Handles the tab-list response and triggers the building of titles and pages.
     */
    StringResponseCallback tabCallback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String responseString, int errCode, String errMsg, int requestCode, boolean fromCache) {
            // Any code other than 200 leaves the screen with no titles and no pages.
            if (errCode == 200) {
                DLOG.e(responseString);
                tabs = (ArrayList<Tabs.DataBean>) GsonUtils.jsonToList(responseString, Tabs.DataBean.class);
                // Sums every category count for the aggregate entry; for example, counts 3, 5 and
                // 2 give 10.
                int count = 0;
                for (int i = 0; i < tabs.size(); i++) {
                    count += tabs.get(i).getCount();
                }
                Tabs.DataBean all = new Tabs.DataBean();
                // The id "-1" marks the aggregate entry; initMainTabs turns it into an empty id
                // when it creates that entry's page.
                all.setId("-1");
                all.setTitle("全部");
                all.setCount(count);
                // Inserting at index 0 makes the aggregate entry the first title and the first
                // page.
                tabs.add(0, all);
                if (errCode == 200 && tabs != null && tabs.size() != 0) {
                    initMainTabs();
                }
            }
            return false;
        }
    };

    private void initMainTabs() {
        final CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 0 while `tabs` is null, so no titles are drawn.
                if (tabs != null && tabs.size() > 0) {
                    return tabs.size();
                } else {
                    return 0;
                }
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                // A minimum scale of 1 keeps titles that are not selected at full size.
                simplePagerTitleView.setMinScale(1f);
                simplePagerTitleView.setText(tabs.get(position).getTitle() + "");
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#333333"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title selects the page at the same index, because titles and
                        // pages share the order of `tabs`.
                        fragmentViewPager.setCurrentItem(position);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {

                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setRoundRadius(5);
                indicator.setColors(getResources().getColor(R.color.main_color));
                return indicator;

            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Links the indicator to the pager so that page changes move the indicator.
        ViewPagerHelper.bind(magicIndicator, fragmentViewPager);
        fragments.clear();
        if (tabs == null || tabs.size() == 0) {
            return;
        }
        for (int i = 0; i < tabs.size(); i++) {
            // Maps the aggregate entry's "-1" id to an empty string; every other page gets its own
            // category id.
            String id = TextUtils.equals("-1", tabs.get(i).getId()) ? "" : tabs.get(i).getId();
            // Each page gets the current user's uid, the fixed value "0", the category id and that
            // category's count.
            InfoRecommendFragment fragment = InfoRecommendFragment.newInstance(UserManager.ins().getUid(), "0", id, tabs.get(i).getCount());
            fragments.add(fragment);
            fragmentPagerAdapter.addFragment(fragment, tabs.get(i).getTitle());
        }
        // The adapter is attached only after every page has been added to it.
        fragmentViewPager.setAdapter(fragmentPagerAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_manager;
    }

    /**
     * Does nothing here; all loading starts in initView.
     */
    @Override
    public void initData() {

    }
}
