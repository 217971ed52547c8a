/*
 * Builds the pages of a voice-room pager. Page 0 shows the room's head image, and an optional page
 * 1 shows a background picture set through setBackground. pagerNum holds the page count (1 or 2)
 * and pagerBgStr holds the picture path; both change only in setBackground, cancelBackground and
 * the cancel click, and each of these then calls notifyDataSetChanged. Because getItemPosition
 * answers POSITION_NONE, every such change makes the pager drop and re-inflate its pages, so
 * instantiateItem reads the new state. A scroll listener on the given ViewPager shows or hides the
 * title view and the right arrow based on the page count and the page in view.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.common.util.MBLiveVoiceManeger;
import com.ixvavel.sixninexiu.common.util.MyAnimationUtils;
import com.ixvavel.sixninexiu.common.util.NSLog;
import com.ixvavel.sixninexiu.common.util.UIShowsUtils;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ixvavel.sixninexiu.view.photowings.PhtotoWingsActivity;

public class VoiceUserPagerAdapter extends PagerAdapter {
    private Context mContext;
    private MBLiveVoiceManeger.AdapterCallBack adapterCallBack;
    private ImageLoaderConfiguration configuration;
    private ImageLoader mImageLoader;
    /**
     * Page count returned by getCount: it starts at 1, becomes 2 after setBackground, and goes
     * back to 1 on either cancel path.
     */
    private int pagerNum=1;
    private DisplayImageOptions options;
    private MyAnimationUtils myAnimationUtils;
    boolean isAnchor;
    private RoomInfo roomInfo;
    private ViewPager aloneRootVP;
    private View cv_title;

    /**
     * Path loaded into page 1's background; it is reset to null whenever pagerNum drops back to 1.
     */
    private String pagerBgStr;
    /**
     * Root view of the current page 1, kept so the cancel click can remove it from the container
     * directly.
     */
    private View pagerInflate;
    private ImageView pagerImageView;

    /**
     * aloneVP must be non-null, because a listener is added to it before the constructor returns;
     * the one-page paths check title for null before using it. The shared ImageLoader singleton is
     * given a single loading thread and a weak-reference memory cache.
     */
    public VoiceUserPagerAdapter(Context context, MBLiveVoiceManeger.AdapterCallBack adapterCallBack, boolean isAnchor, RoomInfo roomInfo,
                                 ViewPager aloneVP,View title){
        this.aloneRootVP=aloneVP;
        this.cv_title=title;
        this.roomInfo=roomInfo;
        this.mContext=context;
        this.adapterCallBack=adapterCallBack;
        this.isAnchor=isAnchor;
        configuration = new ImageLoaderConfiguration.Builder(context).threadPoolSize(1).memoryCache(new WeakMemoryCache()).build();
        this.mImageLoader = ImageLoader.getInstance();
        mImageLoader.init(configuration);
        myAnimationUtils=new MyAnimationUtils();
        viewPagerVisible();
    }

    private void viewPagerVisible() {
        aloneRootVP.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // With two pages, i is the index of the leftmost visible page. While it is 0 (page
                // 0 in view or partly scrolled), the title hides only for a viewer in a room whose
                // status is 0, and the right arrow shows. Once page 1 fills the view, both hide.
                if (getCount()==2) {
                    if (i==0) {
                        Log.e("RRRRRR", "i= 0 ~~");
                        if (roomInfo.getStatus()==0&&!isAnchor) {
                            cv_title.setVisibility(View.GONE);
                        }else {
                            cv_title.setVisibility(View.VISIBLE);
                        }
                        iv_voice_pager_right.setVisibility(View.VISIBLE);
                    } else {
                        Log.e("RRRRRR", "i= " + i);
                        cv_title.setVisibility(View.GONE);
                        iv_voice_pager_right.setVisibility(View.GONE);
                    }
                }else{
                    // With one page, only the anchor's title is made visible; for viewers the
                    // title keeps whatever visibility it already had.
                    if (isAnchor&&cv_title!=null) {
                        cv_title.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public int getCount() {
        return pagerNum;
    }

    @Override
    public void destroyItem(ViewGroup view, int position, Object object) {
        // The object is the inflated page view returned by instantiateItem, so it is removed from
        // the container as it is.
        view.removeView((View) object);
    }

    /**
     * Arrow views captured from the latest page 0 and page 1; the scroll listener reads the right
     * one.
     */
    private View iv_voice_pager_right;
    private View iv_voice_pager_left;


    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        // A fresh page is inflated on every call and added to the container before it is
        // configured; the returned view also serves as the page key that isViewFromObject compares
        // by identity.
        View inflate =  View.inflate(mContext, R.layout.voice_pager_item, null);
        ImageView iv_pager_bg = (ImageView) inflate.findViewById(R.id.iv_pager_bg);
        ImageView user_icon = (ImageView) inflate.findViewById(R.id.user_icon);
        View cv_change = inflate.findViewById(R.id.cv_change);
        View cv_cancel_show = inflate.findViewById(R.id.cv_cancel_show);
        View right_ico = inflate.findViewById(R.id.iv_voice_pager_right_ico);
        View left_ico = inflate.findViewById(R.id.iv_voice_pager_left_ico);
        container.addView(inflate);
        Log.e("RRRRRR", "instantiateItem  position="+position+" pagerNum="+pagerNum);
        // Page 0 loads the room's head image and passes the background, change and cancel views
        // with GONE to UIShowsUtils.showsMeaneger. With two pages it shows only the right arrow,
        // which points to page 1.
        if (position==0){
            iv_voice_pager_right=right_ico;
            UIShowsUtils.showsMeaneger(iv_pager_bg,cv_change,cv_cancel_show, View.GONE);
            NsApp.displayImage(user_icon,roomInfo.getHeadimage());
            if (pagerNum==2) {
                left_ico.setVisibility(View.GONE);
                right_ico.setVisibility(View.VISIBLE);
            }else if (pagerNum==1&&cv_title!=null&&isAnchor){
                cv_title.setVisibility(View.VISIBLE);
            }
        }else if (position==1){
            iv_voice_pager_left=(View) left_ico;
            left_ico.setVisibility(View.VISIBLE);
            right_ico.setVisibility(View.GONE);
            pagerImageView=iv_pager_bg;
            pagerInflate=inflate;
            NSLog.e("设置图片"+pagerBgStr);
            NsApp.displayImage(iv_pager_bg,pagerBgStr);
        }
        // Cancel returns the pager to one page: it clears the path, removes the stored page 1
        // view, tells adapterCallBack, then notifies so the pager rebuilds with a single page.
        cv_cancel_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pagerNum=1;
                pagerBgStr=null;
                container.removeView(pagerInflate);
                adapterCallBack.cancelShowImage();
                notifyDataSetChanged();
            }
        });
        cv_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shows = new Intent(mContext, PhtotoWingsActivity.class);
                shows.putExtra("potoType", PhtotoWingsActivity.PLAY_POTOTYPE_CARSUL);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity.
                shows.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(shows);
            }
        });
        //观看者禁止点击背景
        if (!isAnchor) {
            UIShowsUtils.showsMeaneger(cv_change,cv_cancel_show, View.GONE);
        }
        return inflate;
    }





    /**
     * Example: from one page, setBackground(p) makes getCount return 2, and because every page is
     * marked stale, the next instantiateItem(container, 1) loads p into page 1.
     */
    public void setBackground(String picPath){
       pagerNum=2;
       pagerBgStr=picPath;
       notifyDataSetChanged();
    }

    /**
     * Same reset as the cancel click, but it neither removes the view itself nor calls
     * adapterCallBack; the rebuild that follows removes page 1 through destroyItem.
     */
    public void cancelBackground(){
       pagerNum=1;
       pagerBgStr=null;
       Log.e("RRRRRR", "cancelBackground");
       notifyDataSetChanged();
    }
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every page stale, so each notifyDataSetChanged destroys and
        // re-creates all pages instead of reusing them.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
