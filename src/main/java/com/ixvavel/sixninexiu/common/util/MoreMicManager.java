/*
 * Builds and shows a bottom popup whose ViewPager has two list pages, switched by two tab buttons
 * and by an indicator that slides half the tab bar's width. Page 0 is filled at once from the
 * fragment's anchor list, keeping only the entries on mic slots "0", "1" and "2", in that order.
 * Page 1 is filled by an HTTP GET that runs when that page is selected, and it runs again on later
 * selections until a code-200 response has been handled. showMoreMic must run before getRoomCARD,
 * because the callbacks use views that findViewById creates. The fragment is cast to
 * DeluxeRoomLiveFragment throughout, so it must be of that class.
 */
package com.ixvavel.sixninexiu.common.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.adapter.CARDInfoAdapter;
import com.ixvavel.sixninexiu.adapter.DeluxeRoomAnthorAdapter;
import com.ixvavel.sixninexiu.bean.CARDInfo;
import com.ixvavel.sixninexiu.bean.DeluxeRoomAnchorInfo;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.fragment.DeluxeRoomLiveFragment;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 麦上主播/巨星卡
 *
 */
public class MoreMicManager implements View.OnClickListener{
    private ListView micListView, CARDListView;
    private LinearLayout mic_nodate, CARD_nodate;
    private View micLoading, CARDLoading;
    /**
     * Set only after a code-200 response has been parsed and shown, and cleared in findViewById,
     * so each new popup fetches the cards once.
     */
    protected boolean CRADLoaded = false;
    protected DeluxeRoomAnthorAdapter deluxeRoomAnthorAdapter;
    private ViewPager moremicpager;
    private TextView micCARD_button01, micCARD_button02;
    private FrameLayout micCARD_fl;
    private ImageView iv_index;
    private Context mContext;
    /**
     * Tab bar width, measured on the first tab change and kept while it is nonzero; a zero reading
     * is taken again on the next change.
     */
    private int ll_width;
    private int x;
    private PopupWindow popupWindow;
    private RelativeLayout moreMicRela,CARDRela;

    /**
     * Pager pages in order: index 0 is the mic list and index 1 the card list. The adapter's count
     * and items come straight from this list.
     */
    private ArrayList<RelativeLayout> micCARDViews;
    private List<DeluxeRoomAnchorInfo> micDate = new ArrayList<DeluxeRoomAnchorInfo>();
    private List<CARDInfo> cradDate = new ArrayList<>();
    //记录当前的位置
    private int currentIndex = 0;

    /**
     * Supplies the room id, context, anchor view and anchor list. It is also cast to
     * DeluxeRoomLiveFragment for its activity, so any other implementation throws
     * ClassCastException.
     */
    private LiveBaseInterface fragment;

    public MoreMicManager(LiveBaseInterface fragment) {
        this.fragment = fragment;
        mContext = fragment.getContext();
    }

    /**
     * //房间内巨星卡
     */
    public void getRoomCARD() {

        NSAsyncHttpClient httpClient = NSAsyncHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("rid", fragment.getRoomId());
        httpClient.get("http://www.live.example/room/user_activity_mic/getGrandCards", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] arg1, String arg2, Throwable arg3) {
                // On failure the spinner is hidden and CRADLoaded stays false, so selecting the
                // card page again retries. The toast is skipped when the fragment has no activity.
                CARDLoading.setVisibility(View.GONE);

                if (((DeluxeRoomLiveFragment) fragment).getActivity() != null) {
                    Utils.MakeToast("连接超时");
                }

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {

                Log.e("getRoomCARD", "st  = " + response);
                // A null body leaves the spinner visible and changes nothing else.
                if (response != null) {
                    CARDLoading.setVisibility(View.GONE);
                    try {
                        JSONObject stockSrc = new JSONObject(response);
                        // Only code 200 fills the list; any other code shows an error toast and
                        // leaves CRADLoaded false.
                        if (stockSrc.optInt("code") == 200) {
                            JSONArray joMem = stockSrc.optJSONArray("data");
                            JSONUtil.parseCARDInfoArray(cradDate, joMem);

                            // An empty array swaps the list for the empty view; otherwise a new
                            // adapter is set on each successful load.
                            if (cradDate.size() == 0) {
                                CARDListView.setVisibility(View.GONE);
                                CARD_nodate.setVisibility(View.VISIBLE);
                            } else {
                                CARDInfoAdapter adapter = new CARDInfoAdapter(((DeluxeRoomLiveFragment) fragment).getActivity(), cradDate);
                                CARDListView.setAdapter(adapter);
                            }
                            CRADLoaded = true;
                        } else {
                            if (((DeluxeRoomLiveFragment) fragment).getActivity() != null)
                                Utils.MakeToast("获取信息失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Each call builds a fresh popup with fresh page views, so nothing from an earlier popup is
     * reused.
     */
    public void showMoreMic() {
        View view = LayoutInflater.from(fragment.getContext()).inflate(
                R.layout.ns_live_moremic_layout, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // A background drawable, here fully transparent, lets touches outside the PopupWindow
        // dismiss it on older Android versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow.dismiss();
            }
        });
        findViewById(popupWindow.getContentView());
        popupWindow.showAtLocation(fragment.getCurrentView(), Gravity.BOTTOM, 0, 0);
    }

    private void findViewById(View v) {
        moremicpager = (ViewPager) v.findViewById(R.id.moremicpager);
        // Both pages inflate the same layout, so each gets its own list, empty view and loading
        // view.
        moreMicRela = (RelativeLayout) ((DeluxeRoomLiveFragment) fragment).getActivity().getLayoutInflater().inflate(R.layout.ns_live_audience_listview, null);
        CARDRela = (RelativeLayout) ((DeluxeRoomLiveFragment) fragment).getActivity().getLayoutInflater().inflate(R.layout.ns_live_audience_listview, null);
        micCARDViews = new ArrayList<>();
        micCARDViews.add(moreMicRela);
        micCARDViews.add(CARDRela);

        micListView = (ListView) moreMicRela.findViewById(R.id.listview);
        mic_nodate = (LinearLayout) moreMicRela.findViewById(R.id.ns_emptyview);
        micLoading = moreMicRela.findViewById(R.id.loading_layout);
        // The mic page reads local data, so its spinner is hidden at once and the page is filled
        // now, since it is the page shown first.
        micLoading.setVisibility(View.GONE);
        initDateDeluxe();

        CARD_nodate = (LinearLayout) CARDRela.findViewById(R.id.ns_emptyview);
        CARDListView = (ListView) CARDRela.findViewById(R.id.listview);
        CARDListView.setSelector(new ColorDrawable(0));
        CARDLoading = CARDRela.findViewById(R.id.loading_layout);

        micCARD_button01 = (TextView) v.findViewById(R.id.deluxeroom_button01);
        micCARD_button02 = (TextView) v.findViewById(R.id.deluxeroom_button02);
        iv_index = (ImageView) v.findViewById(R.id.iv_index);
        micCARD_fl = (FrameLayout) v.findViewById(R.id.deluxe_live_room_fans);
        micCARD_button01.setOnClickListener(this);
        micCARD_button02.setOnClickListener(this);
        // Reset for each popup so the card page loads again and the indicator starts on the first
        // tab.
        CRADLoaded = false;
        currentIndex = 0;
        moremicpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Tab colours and the indicator update first, and then the selected page's data is
                // loaded.
                changeAudienceTabBg(position);
                switch (position) {
                    case 0:
                        //麦上主播
                        initDateDeluxe();
                        break;
                    case 1:
                        if (!CRADLoaded) {
                            //巨星卡
                            getRoomCARD();
                        }
                        break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // destroyItem removes a page from the container but keeps it in micCARDViews, so a page
        // that comes back shows the same view and adapter.
        moremicpager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                //返回页卡的数量
                return micCARDViews.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                //移除一个页卡
                container.removeView( micCARDViews.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container,
                                          int position) {
                container.addView( micCARDViews.get(position));
                return  micCARDViews.get(position);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view==object;
            }

        });


        moremicpager.setCurrentItem(0);


    }

    /**
     * //房间内麦上主播
     */
    private void initDateDeluxe() {
        micDate.clear();
        List<DeluxeRoomAnchorInfo> listAnchorinfo = ((DeluxeRoomLiveFragment) fragment).getDeluxeAnthor();
        // The result follows slot order, not list order. For example, a list holding slots "2"
        // then "0" gives micDate [slot 0, slot 2]. Missing slots are skipped.
        DeluxeRoomAnchorInfo anchorInfo1 = getMicIndexAnchorinfo(listAnchorinfo, "0");
        DeluxeRoomAnchorInfo anchorInfo2 = getMicIndexAnchorinfo(listAnchorinfo, "1");
        DeluxeRoomAnchorInfo anchorInfo3 = getMicIndexAnchorinfo(listAnchorinfo, "2");
        if (anchorInfo1 != null)
            micDate.add(anchorInfo1);
        if (anchorInfo2 != null)
            micDate.add(anchorInfo2);
        if (anchorInfo3 != null)
            micDate.add(anchorInfo3);
        if (micDate.size() == 0) {//没有直播
            micListView.setVisibility(View.GONE);
            mic_nodate.setVisibility(View.VISIBLE);
        } else {
            // A new adapter is built on every call rather than updating the old one.
            deluxeRoomAnthorAdapter = new DeluxeRoomAnthorAdapter(((DeluxeRoomLiveFragment) fragment).getActivity(), micDate);
            micListView.setAdapter(deluxeRoomAnthorAdapter);
            micListView.setVisibility(View.VISIBLE);
            mic_nodate.setVisibility(View.GONE);
        }
    }


    /**
     * Returns the first entry whose mic equals the argument, or null if none does. An entry with a
     * null mic never matches, because the comparison is made on the argument.
     */
    private DeluxeRoomAnchorInfo getMicIndexAnchorinfo(List<DeluxeRoomAnchorInfo> listAnchorinfo, String mic) {
        for (int i = 0; i < listAnchorinfo.size(); i++) {
            if (mic.equals(listAnchorinfo.get(i).getMic())) {
                return listAnchorinfo.get(i);
            }
        }
        return null;
    }

    /**
     * Swaps the two tab colours, and slides the indicator only when the page actually changes. For
     * example, with ll_width 720, going from tab 0 to tab 1 animates it from 0 to 360 px over 100
     * ms, and fill-after keeps it there.
     */
    private void changeAudienceTabBg(int page) {
        if (ll_width == 0) {
            int[] location = new int[2];
            micCARD_fl.getLocationOnScreen(location);
            ll_width = micCARD_fl.getWidth();
            x = location[0];
        }

        switch (page) {
            case 0:
                micCARD_button01.setTextColor(mContext.getResources().getColor(R.color.common_color_11));
                micCARD_button02.setTextColor(mContext.getResources().getColor(R.color.public_selece_textcolor));

                if (currentIndex == 1) {
                    animation = new TranslateAnimation(ll_width / 2, 0, 0, 0);
                    animation.setDuration(100);
                    animation.setFillEnabled(true);
                    animation.setFillAfter(true);
                    iv_index.startAnimation(animation);
                }

                break;
            case 1:
                micCARD_button01.setTextColor(mContext.getResources().getColor(R.color.public_selece_textcolor));
                micCARD_button02.setTextColor(mContext.getResources().getColor(R.color.common_color_11));

                if (currentIndex == 0) {
                    animation = new TranslateAnimation(0, ll_width / 2, 0, 0);
                    animation.setDuration(100);
                    animation.setFillEnabled(true);
                    animation.setFillAfter(true);
                    iv_index.startAnimation(animation);
                }

                break;
        }
        // Recorded after the direction check so the next call knows which way to slide.
        currentIndex = page;
    }

    @Override
    public void onClick(View v) {

        // Clicks only move the pager; when the page changes, the page-change listener does the
        // colour, indicator and loading work.
        if (v.getId() == R.id.deluxeroom_button01) {
            moremicpager.setCurrentItem(0);
        } else if (v.getId() == R.id.deluxeroom_button02) {
            moremicpager.setCurrentItem(1);
        }
    }


    /**
     * Holds the most recent indicator animation; each tab change replaces it.
     */
    TranslateAnimation animation;

}
