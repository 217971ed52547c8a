/*
 * Runs a search screen made of a tab strip and a pager, whose pages are chosen from a category
 * list sent by the server. onCreateView reads the keyword, origin and starting tab from the
 * arguments and then requests that list. On success, each entry's numeric id picks a page type,
 * and every page receives the same "from" and "key" arguments. The tab strip and the pager then
 * drive each other, and selecting a page asks that page to load results for the current keyword.
 * An event listener is registered after a successful load so other code can switch pages;
 * onDestroyView removes it.
 */
package com.aldano.game.future.rest.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.future.rest.fragment.SearchArticleFragment;
import com.aldano.game.future.rest.fragment.SearchGameFragment;
import com.aldano.game.future.rest.fragment.SearchResultSetFragment;
import com.aldano.game.future.rest.fragment.SearchVideoFragment;
import com.aldano.game.future.rest.fragment.SearchVideoFragment2;
import com.aldano.game.server.api.API_News;
import com.aldano.game.server.entry.MatchListInfo;
import com.aldano.game.utils.DeviceUtil;
import com.aldano.game.utils.ToastUtil;
import com.aldano.game.utils.adapter.TabAdapter;
import com.aldano.library.base.BaseFragment;
import com.aldano.library.net.StringResponseCallback;
import com.aldano.library.runtime.event.EventListener;
import com.aldano.library.runtime.event.EventManager;
import com.aldano.library.widget.tablayout.CommonTabLayout2;
import com.aldano.library.widget.tablayout.listener.CustomTabEntity;
import com.aldano.library.widget.tablayout.listener.OnTabSelectListener;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SearchResultFragment extends BaseFragment {
    private String keyword;
    private int from;
    /**
     * Argument keys read back in onCreateView.
     */
    public static final String TYPE_KEY = "type_key";
    public static final String TYPE_FROM = "type_from";
    public static final String TYPE_ITEM = "type_item";
    private ViewPager viewPager;
    private TabAdapter pagerAdapter;
    private EditText searchEdit;
    private CommonTabLayout2 tabLayout;
    /**
     * Holds the same page objects as `searchListeners`, in the same order; both stay null until
     * the title list arrives.
     */
    private BaseFragment[] fragments;
    private ArrayList<SearchListener> searchListeners;
    private TextView countView;
    private View rootView;
    private ImageButton clearButton;
    private int initialTab;
    private String[] titles;
    BaseFragment currentFragment;
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    /**
     * Server category ids mapped to page types in the switch below; note that typeFourth is 3 and
     * typeFifth is 4.
     */
    private final int typeDefault = 0, typeSecond = 1, typeThird = 2, typeFifth = 4, typeFourth = 3;

    /**
     * Packs the keyword, the origin and the starting tab index into the arguments for
     * onCreateView.
     */
    public static SearchResultFragment newInstance(String keyword, int from, int initialTab) {
        SearchResultFragment resultSetFragment = new SearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TYPE_KEY, keyword);
        bundle.putInt(TYPE_FROM, from);
        bundle.putInt(TYPE_ITEM, initialTab);
        resultSetFragment.setArguments(bundle);
        return resultSetFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstance) {
        rootView = inflater.inflate(R.layout.activity_search_result_set, null);
        clearButton = rootView.findViewById(R.id.ib_clear);
        // The keyword must be non-null, because its length sets the cursor position below.
        keyword = getArguments().getString(TYPE_KEY);
        from = getArguments().getInt(TYPE_FROM, 0);
        initialTab = getArguments().getInt(TYPE_ITEM, 0);
        tabLayout = rootView.findViewById(R.id.tablayout);
        searchEdit = rootView.findViewById(R.id.et_search);
        searchEdit.setText(keyword);
        // Places the cursor after the prefilled keyword.
        searchEdit.setSelection(keyword.length());
        searchEdit.clearFocus();
        viewPager = (ViewPager) rootView.findViewById(R.id.fragmentviewpager);
        pagerAdapter = new TabAdapter(getChildFragmentManager());
        // Captures the root view at request time; the callback compares it with `rootView` before
        // registering the listener, and onDestroyView clears `rootView`.
        final View requestView = rootView;
        API_News.ins().searchTitleList("SearchResultSetActivity", new StringResponseCallback() {
            @Override
            public boolean onStringResponse(String responseString, int errCode, String errMsg, int requestCode, boolean fromCache) {
                if (!TextUtils.isEmpty(responseString) && errCode == 200) {
                    Type type = new TypeToken<ArrayList<MatchListInfo>>() {
                    }.getType();
                    ArrayList<MatchListInfo> datas = new Gson().fromJson(responseString, type);
                    // Both arrays are sized to the number of categories returned.
                    fragments = new BaseFragment[datas.size()];
                    searchListeners = new ArrayList<>();
                    titles = new String[datas.size()];
                    for (int i = 0; i < titles.length; i++) {
                        titles[i] = datas.get(i).getTitle();
                        // Each id creates one page; for example, id 2 creates a
                        // SearchVideoFragment2. An id outside 0–4 adds no page.
                        switch (datas.get(i).getId()) {
                            case typeDefault:
                                searchListeners.add(new SearchResultSetFragment());
                                break;

                            case typeSecond:
                                searchListeners.add(new SearchArticleFragment());
                                break;

                            case typeThird:
                                searchListeners.add(new SearchVideoFragment2());
                                break;

                            case typeFourth:
                                searchListeners.add(new SearchGameFragment());
                                break;

                            case typeFifth:
                                searchListeners.add(new SearchVideoFragment());
                                break;
                        }
                    }
                    // initTabs reads `titles`, so it must run after the loop above has filled that
                    // array.
                    initTabs();
                    for (int i = 0; i < titles.length; i++) {
                        // Each page object is used both as a SearchListener and as a BaseFragment.
                        fragments[i] = (BaseFragment) searchListeners.get(i);
                    }

                    Fragment[] pages = fragments;
                    int pageCount = pages.length;
                    for (int index = 0; index < pageCount; ++index) {
                        Fragment fragment = pages[index];
                        // Every page gets its own bundle holding the same origin and keyword.
                        Bundle bundle = new Bundle();
                        bundle.putInt("from", from);
                        bundle.putString("key", keyword);
                        fragment.setArguments(bundle);
                        // The class name is used as the page title in the adapter.
                        pagerAdapter.addFragment(fragment, fragment.getClass().getName());
                    }
                    viewPager.setAdapter(pagerAdapter);
                    // Keeps up to five pages on each side of the current one alive, so pages are
                    // not rebuilt while swiping.
                    viewPager.setOffscreenPageLimit(5);


                    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Keeps the tab strip in step with swipes, then asks the newly
                            // selected page to search with the current keyword.
                            tabLayout.setCurrentTab(position);
                            currentFragment = (BaseFragment) fragments[position];
                            fragments[position].loadSearchResult(keyword, from);
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                    tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                        @Override
                        public void onTabSelect(int position) {
                            // Tab taps drive the pager, which in turn fires onPageSelected above.
                            viewPager.setCurrentItem(position);
                        }

                        @Override
                        public void onTabReselect(int position) {

                        }
                    });
                    // Registers only if this view is still the one that made the request.
                    if (rootView != null && rootView == requestView) {
                        EventManager.ins().registListener(12310, eventListener);
                    }
                    int screenWidth = GameEnvironment.getScreenWidth();
                    // Divides the screen width evenly across the pages; for example, 1080 px over
                    // 5 pages gives 216 px, which is converted to dip, and then 40 is subtracted.
                    tabLayout.setIconWidth(DeviceUtil.pixelToDip(screenWidth / fragments.length, getActivity()) - 40);
                } else {
                    ToastUtil.showCenterToast(errMsg);
                }
                // Runs on both success and failure and selects the starting tab taken from the
                // arguments.
                viewPager.setCurrentItem(initialTab);
                return false;
            }
        });
        return rootView;
    }

    /**
     * Receives a tab index as an Integer in `obj`. An index at or past the page count selects the
     * page before it; for example, with 5 pages, index 5 selects page 4.
     */
    EventListener eventListener = new EventListener() {
        @Override
        public void handleMessage(int what, int arg1, int arg2, Object obj) {
            if (what == 12310) {

                Integer currentTab = (Integer) obj;
                if (currentTab >= searchListeners.size()) {
                    setCurrentPage(currentTab - 1);
                } else {
                    setCurrentPage(currentTab);
                }
            }
        }
    };

    @Override
    public void loadSearchResult(String key, int from) {
        if (keyword == key) return;
        keyword = key;
        this.from = from;
        // Returns to the first page, then passes the new keyword to every page once pages exist.
        viewPager.setCurrentItem(0);
        // Before the title list arrives, `fragments` is null, so no page is searched.
        if (fragments != null && fragments.length > 0) {
            for (SearchListener listener : searchListeners) {
                listener.search(key);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Removes the listener; clearing `rootView` also stops a late response from registering it
        // again.
        EventManager.ins().removeListener(12310, eventListener);
        rootView = null;
        super.onDestroyView();
    }

    public void setCurrentPage(int currentPage) {
        // Does nothing if the view has not been created.
        if (viewPager != null) viewPager.setCurrentItem(currentPage);
    }

    private void initTabs() {
        tabEntities.clear();
        for (String title : titles) {
            // Each tab entity returns its own title and 0 for both icons.
            CustomTabEntity tabEntity = new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return title;
                }

                @Override
                public int getTabSelectedIcon() {
                    return 0;
                }

                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }
            };
            tabEntities.add(tabEntity);
        }
        // Computes the tab width as (screen width − 12 × 15dp in px) / 10; for example, at 1080 px
        // with 15dp = 45 px: (1080 − 540) / 10 = 54.
        float tabWidth = (GameEnvironment.getScreenWidth() - DeviceUtil.dp2px(getResources(), 15.0F) * 12.0F) / 5.0F / 2.0F;
        tabLayout.setTabData(tabEntities, tabWidth);
    }

    /**
     * Implemented by each page type so that loadSearchResult can pass a new keyword to all of
     * them.
     */
    public interface SearchListener {
        public void search(String key);
    }
}
