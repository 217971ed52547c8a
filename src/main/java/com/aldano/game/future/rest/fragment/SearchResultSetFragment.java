/*
 * Shows a combined search page for one keyword, with up to four sections (news, video, match and
 * user) filled from a single TYPE_ALL request. searchCallback goes through the response entries
 * and matches each one by its title string to a section list and total count. refreshSections then
 * rebuilds each section's adapter with the keyword coloured, hides empty sections, and shows a
 * "more" link when a total is above 2. Requests come from initViews, the retry button, a new
 * keyword, search() and event 12328. Each uses TAG so onDestroy can cancel them, and the root view
 * is built at most once per instance.
 */
package com.aldano.game.future.rest.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.future.rest.activity.SearchResultFragment;
import com.aldano.game.future.rest.adapter.MatchVideoAdapter;
import com.aldano.game.future.rest.adapter.SearchInformationAdapter;
import com.aldano.game.future.rest.adapter.SearchUserAdapter;
import com.aldano.game.future.rest.adapter.SearchVideoAdapter;
import com.aldano.game.server.api.API_News;
import com.aldano.game.server.entry.Information;
import com.aldano.game.server.entry.SeekInformation;
import com.aldano.game.server.net.HttpUtils;
import com.aldano.game.utils.ToastUtil;
import com.aldano.library.base.BaseFragment;
import com.aldano.library.log.DLOG;
import com.aldano.library.net.StringResponseCallback;
import com.aldano.library.runtime.event.EventListener;
import com.aldano.library.runtime.event.EventManager;
import com.aldano.library.util.GsonUtils;
import com.aldano.library.util.UIShowsUtils;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;
import com.aldano.library.widget.recycle.WrapRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SearchResultSetFragment extends BaseFragment implements View.OnClickListener, SearchResultFragment.SearchListener,BaseRecyclerAdapter.OnItemClickListener{

    /**
     * Attached to every request from this fragment so onDestroy can cancel the pending ones
     * through HttpUtils.cancelTag.
     */
    private static final String TAG = "SearchResultSetFragment";
    //搜索的关键字
    private String keyword;
    /**
     * Kept from onCreateView because initViews inflates with them, and initViews can also be
     * reached from refreshSections.
     */
    private LayoutInflater inflater;
    private ViewGroup container;
    private View rootView;
    private RecyclerView newsRecycler;
    private RecyclerView userRecycler;
    private RecyclerView videoRecycler;

    private View emptyView;

    private LinearLayout newsContainer;
    private LinearLayout userContainer;
    private LinearLayout videoContainer;

    private TextView newsTitle;
    private TextView userTitle;
    private TextView videoTitle;

    private TextView newsCountView;
    private TextView userCountView;
    private TextView videoCountView;

    private RelativeLayout newsMore;
    private RelativeLayout userMore;
    private RelativeLayout videoMore;
    /**
     * Current results for each section, replaced as a whole by searchCallback. initViews creates
     * new news, video and user lists; matchList keeps its first instance.
     */
    private ArrayList<Information> newsList = new ArrayList<>();
    private List<Information> videoList = new ArrayList<>();
    private List<Information> userList = new ArrayList<>();

    private ArrayList<Information> matchList = new ArrayList<>();
    private RecyclerView matchRecycler;
    private LinearLayout matchContainer;
    private TextView matchCountView;
    private RelativeLayout matchMore;
    private TextView matchTitle;

    private Context context;
    /**
     * Total result count the server reports for each section. It is shown as "N条结果" and compared
     * with 2 to decide whether the more link appears, and it is reset to 0 when a section comes
     * back empty.
     */
    private int newsTotal,videoTotal,userTotal,matchTotal;

    private int from;

    /**
     * When event 12328 is posted through EventManager, this runs the combined search again for the
     * current keyword. It is registered in initViews and removed in onDestroy.
     */
    private EventListener eventListener = new EventListener() {
        @Override
        public void handleMessage(int eventType, int arg1, int arg2, Object obj) {
            switch (eventType) {
                case 12328:
                    API_News.ins().getCorrelationParticulars(TAG, keyword, 1, TYPE_ALL, searchCallback);
                    break;
            }
        }
    };

    /**
     * Every request in this class passes TYPE_ALL, so one response holds entries for all sections.
     */
    private static final int DEFAULT_TYPE = 0;
    public static final int TYPE_ALL = 0;
    public static final int TYPE_NEWS = 1;
    public static final int TYPE_USER = 2;
    public static final int TYPE_VIDEO = 3;
    public static final int TYPE_MATCH = 4;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        this.inflater = inflater;
        this.container = container;
        // keyword and from are read from the arguments again on every onCreateView, even when
        // rootView already exists.
        keyword = getArguments().getString("key");
        from = getArguments().getInt("from");
        initViews();
        return rootView;
    }

    public void initViews() {
        // Builds the views, sends the first request and registers the listener only once; later
        // calls change nothing.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_searchresultset, container, false);
            emptyView = rootView.findViewById(R.id.empty_view);

            newsTitle = (TextView) rootView.findViewById(R.id.txt_title_2);
            videoTitle = (TextView) rootView.findViewById(R.id.txt_title_4);
            newsMore = (RelativeLayout) rootView.findViewById(R.id.txt_more_2);
            videoMore = (RelativeLayout) rootView.findViewById(R.id.txt_more_4);
            newsCountView = (TextView) rootView.findViewById(R.id.txt_total_num_2);
            videoCountView = (TextView) rootView.findViewById(R.id.txt_total_num_4);
            newsRecycler = (WrapRecyclerView) rootView.findViewById(R.id.recycle_part_2);
            videoRecycler = (WrapRecyclerView) rootView.findViewById(R.id.recycle_part_4);
            newsContainer = (LinearLayout) rootView.findViewById(R.id.ll_recycle2);
            videoContainer = (LinearLayout) rootView.findViewById(R.id.ll_recycle4);
            userTitle = (TextView) rootView.findViewById(R.id.txt_title_3);
            userMore = (RelativeLayout) rootView.findViewById(R.id.txt_more_3);
            userCountView = (TextView) rootView.findViewById(R.id.txt_total_num_3);
            userRecycler = (WrapRecyclerView) rootView.findViewById(R.id.recycle_part_3);
            userContainer = (LinearLayout) rootView.findViewById(R.id.ll_recycle3);
            newsRecycler.setOverScrollMode(View.OVER_SCROLL_NEVER);
            userRecycler.setOverScrollMode(View.OVER_SCROLL_NEVER);
            videoRecycler.setOverScrollMode(View.OVER_SCROLL_NEVER);

            matchContainer = (LinearLayout) rootView.findViewById(R.id.ll_recycle5);
            matchCountView = (TextView) rootView.findViewById(R.id.txt_total_num_5);
            matchRecycler = (WrapRecyclerView) rootView.findViewById(R.id.recycle_part_5);
            matchMore = (RelativeLayout) rootView.findViewById(R.id.txt_more_5);
            matchTitle = (TextView) rootView.findViewById(R.id.txt_title_5);

            newsList = new ArrayList<>();
            videoList = new ArrayList<>();
            userList = new ArrayList<>();

            // The loading dialog is shown only before this first request; searchCallback hides it
            // on every response.
            showLoadingDialog();
            API_News.ins().getCorrelationParticulars(TAG, keyword, 1, TYPE_ALL, searchCallback);

            rootView.findViewById(R.id.loadAgain).setOnClickListener(this);
            EventManager.ins().registListener(12328, eventListener);
        }
    }

    @Override
    public void loadSearchResult(String key, int type) {
        // A keyword equal to the current one sends no request; TextUtils.equals also counts two
        // nulls as equal.
        if (TextUtils.equals(keyword, key)) {
            return;
        }
        keyword = key;
        API_News.ins().getCorrelationParticulars(TAG, keyword, 1, TYPE_ALL, searchCallback);
    }

    /**
     * Parses the response as a list of SeekInformation and replaces each section's list and total
     * with the entry whose title names that section. Entries with other titles are skipped, and a
     * section whose title is not in the response keeps its earlier items. Returns false.
     */
    StringResponseCallback searchCallback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String response, int responseCode, String message, int httpid, boolean iscache) {
            hideLoadingDialog();
            if (responseCode == 200 && response != null) {
                DLOG.i(response);
                ArrayList<SeekInformation> commontList = (ArrayList<SeekInformation>) GsonUtils.jsonToList(response, SeekInformation.class);
                // A null or empty parsed list changes no section, but refreshSections still runs
                // and redraws from the current lists.
                if (commontList != null && commontList.size() > 0) {
                    for (int i = 0; i < commontList.size(); i++) {
                        if (commontList.get(i).getTitle().equals("视频")) {     //视频
                            // A section is replaced by its entry's data. With null or empty data, it
                            // is emptied and its total set to 0.
                            if (commontList.get(i).getData() != null && commontList.get(i).getData().size() > 0) {
                                videoList.clear();
                                videoList.addAll(commontList.get(i).getData());
                                videoTotal = commontList.get(i).getCount();
                            } else {
                                videoList.clear();
                                videoTotal = 0;
                            }
                        } else if (commontList.get(i).getTitle().equals("用户")) {       //用户
                            if (commontList.get(i).getData() != null && commontList.get(i).getData().size() > 0) {
                                userList.clear();
                                userList.addAll(commontList.get(i).getData());
                                userTotal = commontList.get(i).getCount();
                            } else {
                                userList.clear();
                                userTotal = 0;
                            }
                        } else if (commontList.get(i).getTitle().equals("资讯")) {       //资讯
                            if (commontList.get(i).getData() != null && commontList.get(i).getData().size() > 0) {
                                newsList.clear();
                                newsList.addAll(commontList.get(i).getData());
                                newsTotal = commontList.get(i).getCount();
                            } else {
                                newsList.clear();
                                newsTotal = 0;
                            }
                        }else if (commontList.get(i).getTitle().equals("赛事")) {       //赛事
                            if (commontList.get(i).getData() != null && commontList.get(i).getData().size() > 0) {
                                matchList.clear();
                                matchList.addAll(commontList.get(i).getData());
                                matchTotal = commontList.get(i).getCount();
                            } else {
                                matchList.clear();
                                matchTotal = 0;
                            }
                        }
                    }
                }
                // Runs once, after all entries are read, so each section is rebuilt from its final
                // list.
                refreshSections();
            } else {
                // On a non-200 code or a null body the sections keep their old content; the empty
                // view is shown and the server's message is toasted.
                UIShowsUtils.showsMeaneger(emptyView, View.VISIBLE);
                ToastUtil.showBottomToast(message);
            }
            return false;
        }
    };

    @Override
    public void search(String key) {
        keyword = key;
        // Unlike loadSearchResult, this always fetches, even when key equals the current keyword.
        API_News.ins().getCorrelationParticulars(TAG, key, 1, TYPE_ALL, searchCallback);
    }

    /**
     * Rebuilds the sections in the order news, video, match, user, then sets the shared empty
     * view. Each non-empty section gets a new layout manager and a new adapter over its coloured
     * list, and an empty section's container is hidden.
     */
    private void refreshSections() {
        // Binds the views if a response arrives before they have been looked up.
        if (newsTitle == null) {
            initViews();
        }
        newsTitle.setText("资讯");
        if (newsList == null || newsList.size() == 0 ) {
            newsContainer.setVisibility(View.GONE);
        } else {
            newsContainer.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            newsRecycler.setLayoutManager(layoutManager);
            ArrayList<Information> informationList = highlightTitles(newsList);
            SearchInformationAdapter newsAdapter = new SearchInformationAdapter(getContext(), informationList);
            newsRecycler.setAdapter(newsAdapter);
            newsCountView.setText(newsTotal + "条结果");
            // Example: newsTotal 5 shows the more link and newsTotal 2 hides it. A click posts
            // event 12310 with the section number as its object: 1 for news, 2 video, 3 match and
            // 4 user.
            if (newsTotal <= 2) {
                newsMore.setVisibility(View.GONE);
            } else {
                newsMore.setVisibility(View.VISIBLE);
                newsMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventManager.ins().sendEvent(12310, 0, 0, 1);
                    }
                });
            }
        }

        videoTitle.setText("视频");
        if (videoList == null || videoList.size() == 0) {
            videoContainer.setVisibility(View.GONE);
        } else {
            videoContainer.setVisibility(View.VISIBLE);
            // The video and user sections are built only while the host activity is not finishing.
            // Otherwise the method returns here, and the sections after it and the empty view are
            // not updated. context is cast to Activity because it came from getActivity.
            if (context != null && !((Activity)context).isFinishing()) {
                // A grid with one column lays the items out as a single vertical column.
                GridLayoutManager layoutManager = new GridLayoutManager(context, 1);
                videoRecycler.setLayoutManager(layoutManager);
                // The cast holds because initViews always sets videoList to an ArrayList; the same
                // is true of userList below.
                ArrayList<Information> informationList = highlightTitles((ArrayList<Information>) videoList);
                SearchVideoAdapter videoAdapter = new SearchVideoAdapter(getContext(), informationList);
                videoRecycler.setAdapter(videoAdapter);
                videoCountView.setText(videoTotal + "条结果");
                if (videoTotal <= 2) {
                    videoMore.setVisibility(View.GONE);
                } else {
                    videoMore.setVisibility(View.VISIBLE);
                    videoMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventManager.ins().sendEvent(12310, 0, 0, 2);
                        }
                    });
                }
            } else {
                return;
            }
        }
        matchTitle.setText("赛事");
        if (matchList == null || matchList.size() == 0) {
            matchContainer.setVisibility(View.GONE);
        } else {
            matchContainer.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            matchRecycler.setLayoutManager(layoutManager);
            ArrayList<Information> informationList = highlightTitles(matchList);
            MatchVideoAdapter newsAdapter = new MatchVideoAdapter(getContext(), informationList);
            matchRecycler.setAdapter(newsAdapter);
            matchCountView.setText(matchTotal + "条结果");
            if (matchTotal <= 2) {
                matchMore.setVisibility(View.GONE);
            } else {
                matchMore.setVisibility(View.VISIBLE);
                matchMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventManager.ins().sendEvent(12310, 0, 0, 3);
                    }
                });
            }
        }
        userTitle.setText("用户");
        if (userList == null || userList.size() == 0) {
            userContainer.setVisibility(View.GONE);
        } else {
            userContainer.setVisibility(View.VISIBLE);
            if (context != null && !((Activity)context).isFinishing()) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                userRecycler.setLayoutManager(layoutManager);
                // Only the user section colours nicknames; the other three colour titles.
                ArrayList<Information> informationList = highlightNicknames((ArrayList<Information>) userList);
                SearchUserAdapter adapter = new SearchUserAdapter(getContext(), informationList, keyword);
                userRecycler.setAdapter(adapter);
                userCountView.setText(userTotal + "条结果");
                if (userTotal <= 2) {
                    userMore.setVisibility(View.GONE);
                } else {
                    userMore.setVisibility(View.VISIBLE);
                    userMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventManager.ins().sendEvent(12310, 0, 0, 4);
                        }
                    });
                }
            } else {
                return;
            }
        }

        // The empty view is shown only when all four section lists are empty.
        if ((newsList == null || newsList.size() == 0)  && (userList == null || userList.size() == 0) &&
                (videoList == null || videoList.size() == 0) && (matchList == null || matchList.size() == 0)) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onItemClick(View view, int position, long unique) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending requests and the event listener are released only when the fragment itself is
        // destroyed.
        HttpUtils.ins().cancelTag(TAG);
        EventManager.ins().removeListener(12328, eventListener);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.loadAgain) {
            // The retry button sends the combined page 1 search again for the current keyword.
            API_News.ins().getCorrelationParticulars(TAG, keyword, 1, TYPE_ALL, searchCallback);
        }
    }

    /**
     * 修改昵称字体 变色
     */
    private ArrayList<Information> highlightNicknames(ArrayList<Information> informationList) {
        // In each item, the first match of keyword in the nickname gets a red span. Example:
        // keyword "ab" in nickname "xabc" gives indexOf 1 and a span from 1 to 3. Items with no
        // match get a plain builder so every item has one set; the list is changed in place and
        // returned.
        for (int i = 0; i < informationList.size(); i++) {
            if (informationList.get(i).getNickname().contains(keyword)) {
                SpannableStringBuilder highlight = new SpannableStringBuilder(informationList.get(i).getNickname());
                int indexOf = informationList.get(i).getNickname().indexOf(keyword);
                ForegroundColorSpan red = new ForegroundColorSpan(Color.parseColor("#E10000"));
                highlight.setSpan(red, indexOf, indexOf + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                informationList.get(i).setBuilder(highlight);
            } else {
                informationList.get(i).setBuilder(SpannableStringBuilder.valueOf(informationList.get(i).getNickname()));
            }
        }
        return informationList;
    }

    /**
     * 修改标题颜色 变色
     */
    private ArrayList<Information> highlightTitles(ArrayList<Information> informationList) {
        // Works like highlightNicknames but on the title. Example: keyword "cup" in title "Spring
        // cup final" gives indexOf 7 and a span from 7 to 10. The list is changed in place and
        // returned, so the section list and the adapter's list are the same.
        for (int i = 0; i < informationList.size(); i++) {
            if(informationList.get(i).getTitle().contains(keyword)) {
                SpannableStringBuilder highlight = new SpannableStringBuilder(informationList.get(i).getTitle());
                int indexOf = informationList.get(i).getTitle().indexOf(keyword);
                ForegroundColorSpan red = new ForegroundColorSpan(Color.parseColor("#E10000"));
                highlight.setSpan(red, indexOf, indexOf + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                informationList.get(i).setBuilder(highlight);
            } else {
                informationList.get(i).setBuilder(SpannableStringBuilder.valueOf(informationList.get(i).getTitle()));
            }
        }
        return informationList;
    }

}
