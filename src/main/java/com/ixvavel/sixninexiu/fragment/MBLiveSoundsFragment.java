/*
 * Shows two pager tabs for the room whose id arrives in the "rid" argument: a list of anchors on
 * the mic, with a countdown on the first entry, and a ranking of user contributions. Once the
 * activity exists it sends two GET requests. The ranking reply is parsed by hand with org.json
 * into UserBase objects, and the mic reply is parsed with Gson into SoundsRoomRankInfo. A single
 * shared no-data view is shown or hidden by refreshPage to match the list behind a page. A Handler
 * ticks once a second while the first mic entry has time left, the "action_sounds_room_list"
 * broadcast reloads the mic list, and each mic row's follow button calls a follow request.
 */
package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.TextHttpResponseHandler;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.adapter.MBLiveFansListAdapter;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.SoundsRoomRankInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.LiveBaseInterface;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.lib.indicator.PagerSlidingTabStrip;
import com.ixvavel.sixninexiu.lib.view.CircularImageView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间听音页面
 */
@SuppressLint("SimpleDateFormat")
public class MBLiveSoundsFragment extends BasePagerFragment implements View.OnClickListener {
    /**
     * Set together with mContext in initViews; both hold the same host activity.
     */
    private Activity activity;
    private View view;
    private LinearLayout ll_fans;
    private PagerSlidingTabStrip indicator;
    private ViewPager fansPager;
    /**
     * Contribution ranking for page 1, emptied and refilled in place by each successful ranking
     * reply.
     */
    private List<UserBase> localRichList = new ArrayList<>();

    private TextView fansNow, fansMonth;
    /**
     * Pager pages in order: index 0 is the mic list and index 1 is the ranking list. The order
     * must match the adapter's TITLES.
     */
    private ArrayList<ListView> childViews;
    private ListView localRichListView , micListView;
    private Dialog mDilaog;
    private LiveBaseInterface liveBaseInterface;
    private Context mContext;
    private MBLiveFansListAdapter localRankAdapter;
    /**
     * Zero means not yet computed, so changeTabBg computes it only on its first call.
     */
    private int ll_width;
    private View loadingView;
    private String rid;
    private MBliveSoudsListAdapter micAdapter ;
    /**
     * Replaced by the reply's own list on each successful mic request. The countdown handler reads
     * and changes element 0.
     */
    private List<SoundsRoomRankInfo.DataBean> micsList = new ArrayList<>();
    private TextView tv_nodata_content;
    /**
     * Stays true until the first successful ranking reply. Until then, selecting a page does not
     * touch the no-data view.
     */
    private boolean isLoading = true;
    private LinearLayout noDataView;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read on every onCreateView, even when the cached view is returned, so an arguments
        // bundle must be present.
        rid = getArguments().getString("rid");
        // The inflated view is kept in a field, so initViews runs only once even if the view
        // hierarchy is created again.
        if (view == null) {
            view = inflater.inflate(R.layout.mblive_more_fans, null);
            initViews(view, inflater);
        }
        return view;
    }


    @SuppressLint("HandlerLeak")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after initViews, so the list views, pager and loadingView already exist when the
        // replies arrive.
        getSoundsRoomRank();
        getSoundsList();
    }

    private void initViews(View view, LayoutInflater inflater) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Asks the enclosing parent not to steal the touch, so swipes reach the pager.
                // Returning false lets the event carry on to the normal handlers.
                view.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        mContext = activity = getActivity();
        ll_fans = (LinearLayout) view.findViewById(R.id.ll_fans);
        ViewGroup.LayoutParams lp = ll_fans.getLayoutParams();
        // The panel takes three fifths of the screen height; for example, 1920 px gives 1152 px.
        lp.height = NsApp.getScreenHeight(mContext) * 3 /5;
        ll_fans.setLayoutParams(lp);
        fansPager = (ViewPager) view.findViewById(R.id.mblive_fans_pager);
        indicator = (PagerSlidingTabStrip) view.findViewById(R.id.ns_song_tab);
        indicator.setShouldExpand(true);
        indicator.setTextColorResource(R.color.public_selece_textcolor, R.color.text_color_navigate);
        indicator.setTextSize(activity.getResources().getDimensionPixelSize(R.dimen.livehall_tab_textsize));
        // Starting padding of a tenth of the screen width. changeTabBg(0) at the end of initViews
        // replaces it.
        indicator.setIndicatorPadding(NsApp.getScreenWidth(NsApp.applicationContext) / 10);
        loadingView = view.findViewById(R.id.loading_layout);
        // Both lists come from the same layout with no parent; the pager adapter adds them as
        // pages.
        localRichListView = (ListView) LayoutInflater.from(mContext).inflate(R.layout.mb_live_fans_listview, null);
        //听音交友
        micListView = (ListView) LayoutInflater.from(mContext).inflate(R.layout.mb_live_fans_listview, null);
        noDataView = (LinearLayout) view.findViewById(R.id.mb_live_fans_nodata);
        tv_nodata_content = (TextView) view.findViewById(R.id.tv_nodata);
        tv_nodata_content.setText("暂无数据");
        noDataView.setVisibility(View.GONE);
        fansNow = (TextView) view.findViewById(R.id.mblive_fans_now);
        fansNow.setText("出场主播");
        fansNow.setOnClickListener(this);
        fansMonth = (TextView) view.findViewById(R.id.mblive_fans_month);
        fansMonth.setText("房间贡献");
        fansMonth.setOnClickListener(this);

        View headerView = inflater.inflate(R.layout.mblive_sounds_room_list_header,null);
        ImageView sound_logo = (ImageView) headerView.findViewById(R.id.sounds_room_logo);
        TextView sound_content = (TextView) headerView.findViewById(R.id.sounds_room_content);
        // The header is added only when rid is "666" or "999", and before getSoundsList sets the
        // adapter. For any other rid the mic list has no header.
        if ("666".equals(rid)){
            sound_logo.setImageResource(R.drawable.mb_live_sounds_room_logo);
            sound_content.setText(R.string.sounds_room_title);
            micListView.addHeaderView(headerView);
        } else if ("999".equals(rid)){
            sound_logo.setImageResource(R.drawable.mb_live_xuanwu_room_logo);
            sound_content.setText(R.string.xuanwu_room_title);
            micListView.addHeaderView(headerView);
        }
        setPagerData();

        // The pager starts on page 0 and no scroll callback has fired yet, so the first tab is
        // colored and the indicator is sized by hand.
        changeTabBg(0);
    }

    private void setPagerData() {
        childViews = new ArrayList<>();
        childViews.add(micListView);
        childViews.add(localRichListView);

        fansPager.setAdapter(new PagerAdapter() {
            // Indexed by page position; its two entries line up with the two entries of
            // childViews.
            private final String[] TITLES = new String[]{"出场主播", "房间贡献"};

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }

            @Override
            public int getCount() {
                return childViews.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the same prebuilt list view that instantiateItem added, so pages are
                // reused and never inflated again.
                container.removeView(childViews.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The list view itself serves as the page key, and isViewFromObject matches it by
                // identity.
                container.addView(childViews.get(position));
                return childViews.get(position);
            }

            @Override
            public boolean isViewFromObject(View pageView, Object object) {
                return pageView == object;
            }
        });
        fansPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Recolors the tabs for the position reported while the page scrolls, so the
                // highlight follows the drag.
                changeTabBg(position);
            }

            @Override
            public void onPageSelected(int position) {
                // Before the first ranking reply, page changes leave the no-data view as it is.
                if(isLoading)return;
                refreshPage(position);
            }
        });
        indicator.setViewPager(fansPager);
        // This listener is set on the strip after setViewPager, and it also recolors the tabs as
        // the page scrolls.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                changeTabBg(position);
            }

            @Override
            public void onPageSelected(int position) {
            }
        });
    }

    private void changeTabBg(int pagerId) {
        // Screen width minus 60 dp; for example, 1080 px at density 3 gives 1080 - 180 = 900.
        if (ll_width == 0)
            ll_width = NsApp.getScreenWidth(NsApp.applicationContext) - Utils.dip2px(mContext, 60);
        // The tab whose index matches gets the highlight color and the other gets the hint color.
        // An index other than 0 or 1 leaves both tabs in the hint color.
        fansNow.setTextColor(pagerId == 0 ? mContext.getResources().getColor(R.color.mb_liveroom_head_desc_bg) : mContext.getResources().getColor(R.color.chat_input_hint));
        fansMonth.setTextColor(pagerId == 1 ? mContext.getResources().getColor(R.color.mb_liveroom_head_desc_bg) : mContext.getResources().getColor(R.color.chat_input_hint));
        calculateIndexLength(pagerId);
    }

    @SuppressLint("NewApi")
    public void calculateIndexLength(int position) {
        // Stays 0 for positions other than 0 and 1, which gives the indicator a padding of -30.
        int padding = 0;
        switch (position) {
            case 0:
                padding = Utils.getTextViewLength(fansNow, fansNow.getText().toString());
                break;
            case 1:
                padding = Utils.getTextViewLength(fansMonth, fansMonth.getText().toString());
                break;
            default:
                break;
        }
        // Indicator padding is the measured label width minus 30 px; for example, a 120 px label
        // gives 90.
        indicator.setIndicatorPadding(padding - 30);

    }

    @Override
    public void onClick(View clickedView) {
        // The tab labels act as buttons. setCurrentItem fires the pager listeners, which recolor
        // the tabs and refresh the no-data view.
        if (clickedView.getId() == R.id.mblive_fans_now) {
            fansPager.setCurrentItem(0);
        } else if (clickedView.getId() == R.id.mblive_fans_month) {
            fansPager.setCurrentItem(1);
        }
    }

    private UserBase parseUser(JSONObject object) {
        // Each opt call falls back to 0 or an empty string when its key is missing, so a partial
        // record still produces a UserBase.
        UserBase userBase = new UserBase();
        userBase.setUid(object.optLong("uid"));
        userBase.setTotalprice(object.optLong("totalprice"));
        userBase.setNickname(object.optString("nickname"));
        userBase.setHeadimage120(object.optString("headimage120"));
        userBase.setWealth(object.optLong("wealth"));
        userBase.setWealthlevel(object.optInt("wealth_level"));
        userBase.setStar(object.optInt("star"));
        userBase.setFamilyBadge(object.optString("familyBadge"));
        userBase.setMemberType(object.optInt("memberType"));
        return userBase;
    }

    public void showProgressDialog() {
        // Creates and shows a dialog only while mDilaog is null and a context is present.
        if (mDilaog == null && mContext != null) {
            mDilaog = Utils.showProgressDialog(mContext, "加载中...", false);
            mDilaog.show();
        }
    }

    public void dismissProgressDialog() {
        if (mDilaog != null && mDilaog.isShowing()) {
            mDilaog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending countdown ticks so the handler stops driving the adapter once the view is
        // gone.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    /**
     * There is one no-data view for both pages, so its visibility reflects only the list of the
     * page passed in.
     */
    private void refreshPage(int pageId) {
        switch (pageId) {
            case 0:
                if (micsList.isEmpty()){
                    noDataView.setVisibility(View.VISIBLE);
                } else
                    noDataView.setVisibility(View.GONE);
                break;
            case 1:
                if (localRichList.isEmpty())
                    noDataView.setVisibility(View.VISIBLE);
                else
                    noDataView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }


    /**********************听音间和宣武间使用 start ***************************/
    /**
     * 获取贡献值
     */
    public void getSoundsRoomRank() {
        NSAsyncHttpClient params = new NSAsyncHttpClient();
        NSRequestParams requestParams = new NSRequestParams();

        // When rid is null or empty, the query is sent without it.
        if (!TextUtils.isEmpty(rid)) {
            requestParams.put("rid", rid);
        }

        params.get("http://api.example/voiceroom/rankList", requestParams, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String response,
                                  Throwable throwable) {
                // On failure only a toast appears; the loading view stays visible and isLoading
                // stays true.
                MyToast.MakeSysToast(NsApp.applicationContext, "获取贡献值信息失败!");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                // Clearing the list first makes a repeated reply replace the ranking instead of
                // adding to it.
                if (localRichList == null) {
                    localRichList = new ArrayList<UserBase>();
                } else {
                    localRichList.clear();
                }
                try {
                    JSONObject object = new JSONObject(response);
                    // optString turns a numeric code into text, so both 200 and "200" match the
                    // check below.
                    String code = object.optString("code");

                    if ("200".equals(code)) {
                        // getJSONArray throws JSONException when "data" is missing or is not an
                        // array; the catch below turns that into a toast.
                        JSONArray data = object.getJSONArray("data");
                        if (data != null) {
                            JSONObject userObj = null;
                            UserBase user;
                            for (int i = 0; i < data.length(); i++) {
                                userObj = data.getJSONObject(i);
                                user = parseUser(userObj);
                                localRichList.add(user);
                            }
                        }
                        // Only the success path hides the loading view and clears isLoading; error
                        // codes leave both as they are.
                        loadingView.setVisibility(View.GONE);
                        isLoading = false;
                        // A new adapter is built on each reply over the same list object.
                        localRankAdapter = new MBLiveFansListAdapter(mContext, localRichList);
                        localRichListView.setAdapter(localRankAdapter);
                        // Shows or hides the no-data view to match whichever page is currently
                        // visible.
                        refreshPage(fansPager.getCurrentItem());
                    } else {
                        MyToast.MakeSysToast(NsApp.applicationContext, "获取贡献值失败!错误代码:" + code);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    MyToast.MakeSysToast(NsApp.applicationContext, "获取贡献值信息失败!");
                }
            }
        });
    }

    @Override
    public void setBroadcastFilter(IntentFilter filter) {
        // Subscribes to the reload action that onReceive handles.
        filter.addAction("action_sounds_room_list");

    }

    @Override
    public boolean registerReceiver() {
        return true;
    }


    @Override
    public void onReceive(String action, int id, Bundle bundle) {
        // Requests the mic list again; a successful reply restarts the countdown.
        if (action.equals("action_sounds_room_list")) {
            getSoundsList();

        }
    }
    /**
     * 获取听音交友内容
     */
    private  void getSoundsList(){

        NSAsyncHttpClient params = new NSAsyncHttpClient();
        NSRequestParams requestParams = new NSRequestParams();
        if (!TextUtils.isEmpty(rid)) {
            requestParams.put("rid", rid);
        }

        params.get("http://api.example/voiceroom/anchorMicList", requestParams, new BaseJsonHttpResponseHandler<SoundsRoomRankInfo>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response, SoundsRoomRankInfo result) {
                // parseResponse returns null on malformed JSON, so a bad reply or a finished
                // activity ends here without a toast.
                if(result == null || getActivity() == null || getActivity().isFinishing()){
                    return;
                }
                if(result.getCode() == 200){
                    if (micsList == null) {
                        micsList = new ArrayList<>();
                    } else {
                        micsList.clear();
                    }
                    // From here on, micsList is the reply's own list, shared by the new adapter
                    // and the countdown handler. The handler's decrements therefore appear in the
                    // rows when the adapter is notified.
                    micsList = result.getData();
                    micAdapter = new MBliveSoudsListAdapter(getActivity(),micsList);
                    micAdapter.notifyDataSetChanged();
                    micListView.setAdapter(micAdapter);
                    // Evaluates the no-data view against the mic list, the list behind page 0.
                    refreshPage(0);
                    // 只保留一个倒计时
                    handler.removeMessages(1);
                    // The first tick comes one second after the list arrives; each tick then
                    // schedules the next one itself.
                    handler.sendEmptyMessageDelayed(1,1000);
                }else
                    MyToast.MakeSysToast(getActivity(),"获取麦序信息出错 code ==" + result.getCode());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String stringResult, SoundsRoomRankInfo result) {
                MyToast.MakeSysToast(getActivity(),"获取麦序信息出错,请重试!");
            }

            @Override
            protected SoundsRoomRankInfo parseResponse(String response, boolean isCache) throws Throwable {
                // Only JsonSyntaxException is caught and turned into null; any other exception
                // thrown here goes to the handler's failure path.
                Gson gson = new GsonBuilder().create();
                SoundsRoomRankInfo bean = null;
                try {
                    bean = gson.fromJson(response, SoundsRoomRankInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return  bean;
            }
        });
    }
    /**********************听音间和宣武间使用 end ***************************/

    /***************听音间倒计时***************/
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 is the only tick type; it is sent by getSoundsList and by this handler
            // itself.
            switch (msg.what) {
                case 1:
                    // With no entries or no adapter the tick stops, and nothing schedules another
                    // until the next successful mic reply.
                    if (micsList.isEmpty() || micAdapter == null)
                        return;
                    // Only the first entry counts down; for example, an outtime of 3 goes to 2, 1
                    // and 0, and then the chain stops.
                    long time = micsList.get(0).getOuttime();
                    if (time <= 0)
                        return;
                    // The new value is stored as an int, one second lower, on the same bean the
                    // adapter displays.
                    micsList.get(0).setOuttime((int) (time - 1));
                    micAdapter.notifyDataSetChanged();
                    // Schedules the next tick, one second apart, for as long as the time stays
                    // positive.
                    handler.sendEmptyMessageDelayed(1,1000);
                    break;
            }
        }
    };

    /**
     * Rows for the mic list. The adapter keeps the list it is given, so changes made by the
     * countdown show up on notifyDataSetChanged.
     */
    private class MBliveSoudsListAdapter extends BaseAdapter {
        private Context mContext;
        private List<SoundsRoomRankInfo.DataBean> mFansList;

        public MBliveSoudsListAdapter(Context context, List<SoundsRoomRankInfo.DataBean> users) {
            mContext = context;
            mFansList = users;
        }

        @Override
        public int getCount() {
            // A null list gives zero rows instead of an exception.
            if (mFansList != null)
                return mFansList.size();
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return mFansList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final SoundsRoomRankInfo.DataBean info = mFansList.get(position);
            final Holder holder;
            // A new row is inflated only when none is recycled; the Holder kept in its tag saves
            // repeated findViewById calls.
            if (convertView == null) {
                holder = new Holder();
                convertView = View.inflate(mContext, R.layout.mb_sounds_room_list_item, null);
                holder.rankCount = (TextView) convertView.findViewById(R.id.mb_rank_count);
                holder.avatar = (CircularImageView) convertView.findViewById(R.id.mb_rank_avatar);
                holder.rankName = (TextView) convertView.findViewById(R.id.mb_rank_nickname);
                holder.time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.subscribe = (TextView) convertView.findViewById(R.id.mb_live_sounds_subscribe);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }


            // Ranks shown to the user start at 1.
            holder.rankCount.setText("" + (position + 1));
            // The remaining time shows only on the first row, and only while its outtime is
            // nonzero. Recycled rows hide it in every other case.
            if (position == 0 && info.getOuttime() != 0){
                holder.time.setVisibility(View.VISIBLE);
                holder.time.setText("剩余时间: " + Utils.countDownTimePRCFormat(info.getOuttime()));
            } else {
                holder.time.setVisibility(View.GONE);
            }

            // The avatar's tag holds the last loaded image address, so a recycled row reloads the
            // image only when that address changes.
            if (holder.avatar.getTag() == null || !info.getHeadimage().equals(holder.avatar.getTag())) {
                NsApp.displayImage(holder.avatar, info.getHeadimage());
                holder.avatar.setTag(info.getHeadimage());
            }

            holder.rankName.setText(info.getNickname());

            // The follow button shows only for anchors with isFollow equal to 0.
            if (info.getIsFollow() == 0)
                holder.subscribe.setVisibility(View.VISIBLE);
            else
                holder.subscribe.setVisibility(View.GONE);
            // The listener is set again on each bind so it captures this row's position and bean,
            // not those of a recycled row.
            holder.subscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickSubscribe(holder.subscribe,position,info);
                }
            });

            return convertView;
        }

        class Holder {
            TextView rankCount;
            CircularImageView avatar;
            TextView rankName;
            TextView subscribe ,time;
        }
    }

    /**
     * 关注主播
     */
    public void onClickSubscribe(final TextView bt, final int position, final SoundsRoomRankInfo.DataBean info){
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        // The parameters are sent as they are, without URL encoding.
        client.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        // The id comes from the row's bean; identify is always 1.
        params.put("followuid", info.getUid());
        params.put("identify", 1);
        client.get("http://api.example/user/subscribeFollow", params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {


            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String stringResult, BaseResultInfo responseBean) {
                // A null bean, meaning a parse failure, or a finished activity ends the callback
                // without feedback.
                if (responseBean == null || getActivity() == null
                        || getActivity().isFinishing())
                    return;
                if (responseBean.getCode() == 200) {
                    MyToast.MakeToast(getActivity(), "关注成功！");
                    if (getActivity() != null) {
                        // Hides the button on the UI thread. Setting isFollow to 1 below keeps it
                        // hidden when the row binds again.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                bt.setVisibility(View.GONE);
                            }
                        });
                    }
                    info.setIsFollow(1);
                    // Only a follow from the first row sends the "action_refersh" broadcast.
                    if (position == 0)
                        AppBroadcastHelper.getInstance().sendBroadcast("action_refersh");

                } else if (4403 == responseBean.getCode()) {
                    // Codes 4403, 4404 and 4405 each map to a fixed message.
                    MyToast.MakeToast(getActivity(), "不是主播，无法关注！");
                } else if (4404 == responseBean.getCode()) {
                    MyToast.MakeToast(getActivity(), "用户在您的黑名单列表，无法关注！");
                } else if (4405 == responseBean.getCode()) {
                    MyToast.MakeToast(getActivity(), "您被对方拉黑了，无法关注！");
                } else {
                    // Other codes use the server's message, or one built from the code when that
                    // message is empty; for example, code 500 with no message shows "关注失败！ 错误码 =
                    // 500".
                    String msg = responseBean.getMessage();
                    if (TextUtils.isEmpty(msg)) {
                        msg = "关注失败！ 错误码 = " + responseBean.getCode();
                    }
                    MyToast.MakeToast(getActivity(), msg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String stringResult, BaseResultInfo responseBean) {
                // Every failure reaching this callback shows the same network-timeout toast.
                MyToast.MakeToast(getActivity(), "网络连接超时，请重试");
            }

            @Override
            protected BaseResultInfo parseResponse(String rawJsonData, boolean isCache) throws Throwable {
                // Malformed JSON is logged and returns null, which onSuccess treats as a silent
                // stop.
                Gson gson = new GsonBuilder().create();
                BaseResultInfo bean = null;
                try {
                    bean = gson.fromJson(rawJsonData, BaseResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return bean;
            }
        });
    }
}
