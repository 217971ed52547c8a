/*
 * Shows a room's fan ranking panel inside a ViewStub, inflating it and fetching its data lazily.
 * initFansManager must run before showLiveFansView. On its first call, showLiveFansView inflates
 * the stub, binds the views and requests the fans list for the stored rid; later calls only replay
 * the show animation. A successful response fills a day list and a month list, each shown as a
 * ListView page in a ViewPager. The tab headers and the pager pages are kept in step through
 * changeTabBg, and goneGiftView hides the panel and resets it to the day page.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.adapter.LiveFansAdapter;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveFansManager implements View.OnClickListener
{
    /**
     * Process-wide single instance; exit() clears it, so the next getInstance() builds a fresh
     * manager that needs initFansManager again.
     */
    private static LiveFansManager instance = null;
    private Dialog mDialog;
    private Context mContext;
    private RelativeLayout btnClose;
    private ViewStub mFansStub;
    /**
     * Null until the stub is first inflated; showLiveFansView uses it to tell a first show
     * (inflate and load) from a repeat show (animate only).
     */
    private View mFansView;
    private LinearLayout thistime;
    private LinearLayout thismonth;
    private ImageView dayTab;
    private ImageView monthTab;
    private TextView dayText;
    private TextView monthText;
    private ViewPager fansPage;
    private ListView thismonthView;
    private ListView thistimeView;
    /**
     * Pager pages: index 0 is the day list and index 1 the month list, matching the positions used
     * by changeTabBg and onClick.
     */
    private ArrayList<ListView> childViews;
    private List<UserBase> dayFansList;
    private List<UserBase> monthFansList;
    private LiveFansAdapter dayAdapter;
    private LiveFansAdapter monthAdapter;
    private String rid;
    
    private LiveFansManager()
    {
    }
    
    public static LiveFansManager getInstance()
    {
        if (instance == null)
        {
            instance = new LiveFansManager();
        }
        return instance;
    }
    
    /**
     * Only stores its arguments; nothing is inflated or requested here, and rid is read later when
     * the fans request is built.
     */
    public void initFansManager(Context context, ViewStub fansStub, String rid)
    {
        this.mContext = context;
        this.mFansStub = fansStub;
        this.rid = rid;
    }
    
    public void showLiveFansView()
    {
        if (mFansView == null)
        {
            // First show: the layout appears without the show animation, and findViewByFans starts
            // the only network load, so later shows of this instance never refetch the data.
            mFansStub.setLayoutResource(R.layout.live_room_fans);
            mFansView = mFansStub.inflate();
            findViewByFans();
        }
        else
        {
            Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.live_hostinfo_show);
            mFansView.startAnimation(anim);
            mFansView.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * 初始化控件
     */
    private void findViewByFans()
    {
        // mContext must be an Activity; the views are found through the activity's window, which
        // now holds the just-inflated stub content.
        Activity activity = (Activity)mContext;
        thistime = (LinearLayout)activity.findViewById(R.id.thistime);
        thismonth = (LinearLayout)activity.findViewById(R.id.thismonth);
        thistime.setOnClickListener(this);
        thismonth.setOnClickListener(this);
        fansPage = (ViewPager)activity.findViewById(R.id.fansviewpager);
        dayTab = (ImageView)activity.findViewById(R.id.dayimage);
        monthTab = (ImageView)activity.findViewById(R.id.monthimage);
        
        dayText = (TextView)activity.findViewById(R.id.daytext);
        monthText = (TextView)activity.findViewById(R.id.monthtext);
        
        // Each ListView is inflated with no parent so the pager adapter can add and remove it as a
        // page.
        thistimeView = (ListView)LayoutInflater.from(mContext).inflate(R.layout.live_room_fans_listview, null);
        thismonthView = (ListView)LayoutInflater.from(mContext).inflate(R.layout.live_room_fans_listview, null);
        
        initContent();
        btnClose = (RelativeLayout)activity.findViewById(R.id.view_close_btn);
        btnClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                goneGiftView();
            }
        });
    }
    
    private void initContent()
    {
        // Fresh lists are created before the request, so the success callback appends to empty
        // lists.
        dayFansList = new ArrayList<UserBase>();
        monthFansList = new ArrayList<UserBase>();
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        NSRequestParams params = new NSRequestParams();
        params.put("rid", rid);
        client.get("http://api.liveshow.example/room/getroomfans", params, new TextHttpResponseHandler()
        {
            public void onStart()
            {
                // One progress dialog is created lazily and reused on later requests.
                if (mDialog != null)
                {
                    mDialog.show();
                }
                else
                {
                    mDialog = Utils.showProgressDialog(((Activity)mContext), "加载粉丝信息……", true);
                    mDialog.show();
                }
            }
            
            public void onSuccess(int statusCode, Header[] headers, String responseString)
            {
                Logger.i("LiveFansManager", "responseString" + responseString);
                // The dialog is dismissed before parsing, so it closes on every success callback
                // even when the body turns out to be unusable.
                if (mDialog.isShowing())
                {
                    mDialog.dismiss();
                }
                if (responseString != null)
                {
                    try
                    {
                        JSONObject object = new JSONObject(responseString);
                        String code = object.optString("code");
                        // optString turns a numeric code into its text, so both 200 and "200" in
                        // the payload match here.
                        if ("200".equals(code))
                        {
                            JSONObject dataObj = object.optJSONObject("data");
                            JSONArray dayArray = dataObj.optJSONArray("day");
                            for (int i = 0; i < dayArray.length(); i++)
                            {
                                // getJSONObject throws if an entry is not an object; the catch
                                // below then prints it, and the pager is left without an adapter.
                                UserBase mUserBase = parseUser(dayArray.getJSONObject(i));
                                dayFansList.add(mUserBase);
                            }
                            JSONArray monthArray = dataObj.optJSONArray("month");
                            for (int i = 0; i < monthArray.length(); i++)
                            {
                                UserBase mUserBase = parseUser(monthArray.getJSONObject(i));
                                monthFansList.add(mUserBase);
                            }
                            // Adapters and pager are built only after both arrays are parsed, so
                            // initView works on complete lists.
                            dayAdapter = new LiveFansAdapter(mContext, dayFansList);
                            monthAdapter = new LiveFansAdapter(mContext, monthFansList);
                            initView();
                        }
                        else
                        {
                            Utils.MakeToast("初始化信息失败，请重试");
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            
            public void onFailure(int statusCode, Header[] headers, String responseString,
                Throwable error)
            {
                if (mDialog.isShowing())
                {
                    mDialog.dismiss();
                }
                Utils.MakeToast("网络连接超时,请重试");
            }
        });
    }
    
    /** 单独设置userbase的属性 */
    private UserBase parseUser(JSONObject json)
    {
        // Missing keys fall back to 0 for optLong/optInt and an empty string for optString instead
        // of throwing.
        UserBase userBase = new UserBase();
        userBase.setUid(json.optLong("uid"));
        userBase.setTotalprice(json.optLong("totalprice"));
        userBase.setNickname(json.optString("nickname"));
        userBase.setAvatarUrl120(json.optString("headimage120"));
        // 财富
        userBase.setWealth(json.optLong("wealth"));
        userBase.setWealthlevel(json.optInt("wealth_level"));
        userBase.setStar(json.optInt("star"));
        return userBase;
    }
    
    private void initView()
    {
        childViews = new ArrayList<ListView>();
        thistimeView.setAdapter(dayAdapter);
        thismonthView.setAdapter(monthAdapter);
        childViews.add(thistimeView);
        childViews.add(thismonthView);
        // The pages are the ListViews themselves: instantiateItem adds a view and returns it as
        // the key, and isViewFromObject matches the two by identity.
        fansPage.setAdapter(new PagerAdapter()
        {
            @Override
            public boolean isViewFromObject(View view, Object object)
            {
                return view == object;
            }
            
            @Override
            public int getCount()
            {
                return childViews.size();
            }
            
            @Override
            public void destroyItem(ViewGroup container, int position, Object object)
            {
                container.removeView(childViews.get(position));
            }
            
            @Override
            public Object instantiateItem(ViewGroup container, int position)
            {
                container.addView(childViews.get(position));
                return childViews.get(position);
            }
        });
        fansPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrollStateChanged(int state)
            {
                
            }
            
            @Override
            public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels)
            {
                
            }
            
            @Override
            public void onPageSelected(int position)
            {
                // Swiping keeps the tab header in step with the page.
                changeTabBg(position);
            }
        });
    }
    
    private void changeTabBg(int position)
    {
        // Position 0 highlights the day tab and 1 the month tab; any other value leaves both
        // unchanged.
        switch (position)
        {
            case 0:
                dayTab.setImageResource(R.drawable.fans_checked);
                monthTab.setImageResource(R.drawable.fans_unchecked);
                dayText.setTextColor(mContext.getResources().getColor(
                    R.color.public_selece_textcolor));
                monthText.setTextColor(mContext.getResources().getColor(
                    R.color.text_color_title));
                break;
            case 1:
                dayTab.setImageResource(R.drawable.fans_unchecked);
                monthTab.setImageResource(R.drawable.fans_checked);
                dayText.setTextColor(mContext.getResources().getColor(R.color.text_color_title));
                monthText.setTextColor(mContext.getResources().getColor(
                    R.color.public_selece_textcolor));
            default:
                break;
        }
    }
    
    @Override
    public void onClick(View v)
    {
        // A tab tap updates the header at once and then moves the pager, which fires
        // onPageSelected for the same position if the page actually changes.
        if (v.getId() == R.id.thistime)
        {
            changeTabBg(0);
            fansPage.setCurrentItem(0);
        }
        else if (v.getId() == R.id.thismonth)
        {
            changeTabBg(1);
            fansPage.setCurrentItem(1);
        }
    }
    
    /**
     * 释放内存
     */
    public void exit()
    {
        // Only drops the static reference; views and listeners already bound keep pointing at this
        // object.
        instance = null;
    }
    
    /** 只在使用状态时候添加动画 */
    public boolean goneGiftView()
    {
        // Returns true only when a visible panel was hidden here; if it was never inflated or is
        // already gone, nothing happens and false is returned.
        if (mFansView != null && mFansView.getVisibility() == View.VISIBLE)
        {
            Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.live_hostinfo_close);
            mFansView.startAnimation(anim);
            mFansView.setVisibility(View.GONE);
            // Resetting to the day tab makes the next show open on the day page.
            changeTabBg(0);
            fansPage.setCurrentItem(0);
            return true;
        }
        return false;
    }
}
