/*
 * Runs a paging strip of activity posters inside a given view. The constructor finds the pager and
 * the page label and creates a single-thread scheduler. showActivityPosterView fills the list,
 * builds the adapter and sets the page listeners. With more than one poster it schedules
 * ViewPagerTask, which bumps currentItem on the scheduler thread and posts a message to the
 * handler, which then moves the pager. changeActivityGeneration edits a poster in place and needs
 * the adapter made by showActivityPosterView. cleanData shuts down the scheduler and clears the
 * handler's messages.
 */
package com.ixvavel.sixninexiu.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.adapter.MBLiveActivityAdapter;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.ActivityInformation;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.view.CustomViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ActivityManagerUtils {
	
	private List<ActivityInformation> activityInfos = new ArrayList<ActivityInformation>();
	private CustomViewPager ad_pager;
	private TextView ad_plan;
	private Context mContext ;
	private MBLiveActivityAdapter actViewPagerAdapter;
	private ScheduledExecutorService scheduledExecutorService;// viewpager运行线程或线程池
	/**
	 * volatile because ViewPagerTask writes it on the scheduler thread, the page listener writes
	 * it on the main thread, and handleMessage reads it.
	 */
	private volatile int currentItem = 0;// 当前页数
	private ScheduledFuture<?> pagerTaskFuture;
	private ViewPager.OnPageChangeListener pageListener;
	private boolean isStartWebActivitys = false;
	private RoomInfo mRoomInfo;
	private ActivityManagerListener activityManagerListener ;
	private View activity_poster_view ;
	
	/**
	 * The views are looked up at once, so activity_poster_view must contain ad_pager and ad_plan.
	 */
	public ActivityManagerUtils(Context context,ActivityManagerListener activityManagerListener , RoomInfo mRoomInfo, View activity_poster_view){
		this.activityManagerListener = activityManagerListener ;
		this.mRoomInfo = mRoomInfo;
		this.mContext = context ;
		this.activity_poster_view = activity_poster_view ;
		
		findViewByNickName(activity_poster_view);
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
	}
	
	/**
	 * 用于更换活动阶段的图标
	 * @param activityInformation
	 */
	public void changeActivityGeneration(ActivityInformation activityInformation ){
		// 房间 99003 不显示活动海报
		if( mRoomInfo == null ||  activityInformation == null || mRoomInfo.getRid() == 99003 ){
			return ;
		}
		NSLog.i("ActivityManagerUtils","更换活动阶段的图标 活动id = "+activityInformation.getId() +"    活动阶段 = "+activityInformation.getCurGeneration() );
		// Matches by id and updates only the first match; the adapter is refreshed even when no
		// poster matched.
		for( ActivityInformation information : activityInfos ){
			if( information.getId() == activityInformation.getId() ){
				information.setPosterbg(activityInformation.getPosterbg());
				information.setCurGeneration(activityInformation.getCurGeneration());
				break ;
			}
		}
		// actViewPagerAdapter is null until showActivityPosterView has run at least once.
		actViewPagerAdapter.changeDateList(activityInfos);
	}
	
	private void findViewByNickName(View convertView) {
		ad_pager = (CustomViewPager) convertView.findViewById(R.id.ad_pager);
		ad_plan = (TextView) convertView.findViewById(R.id.ad_plan);
		ad_pager.setmPager(ad_pager);// 置一个自引用 以方便另一控件自给
	}
	
	public void hideActivityPosterView(){
		activity_poster_view.setVisibility(View.GONE);
	}
	public void showActivityPosterView(List<ActivityInformation> list){
		// Room 99003 hides the strip and returns before the data, adapter or scheduler are
		// touched.
		if( mRoomInfo != null && mRoomInfo.getRid() == 99003 ){
			activity_poster_view.setVisibility(View.GONE);
			return ;
		}
		activity_poster_view.setVisibility(View.VISIBLE);
		activityInfos.clear() ;
		activityInfos.addAll(list);
		// The adapter gets the caller's list, while activityInfos keeps its own copy that the page
		// label and generation updates use.
		actViewPagerAdapter = new MBLiveActivityAdapter(
					list, mContext , mRoomInfo, activityManagerListener );
			ad_pager.setAdapter(actViewPagerAdapter);
			if ( list.size() > 1 ) {
				ad_plan.setVisibility(View.VISIBLE);
			} else {
				ad_plan.setVisibility(View.INVISIBLE);
			}
			// The label starts at 1/N, for example "1/3" for three posters; with one poster it is
			// set but stays invisible.
			ad_plan.setText("1/" + list.size());// 页码 + 总页数

			if( pageListener != null ){
				ad_pager.removeOnPageChangeListener(pageListener);
			}
			ad_pager.addOnPageChangeListener(pageListener = new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrollStateChanged(int state) {
				}

				@Override
				public void onPageSelected(int position) {
					currentItem = position;
					if( activityInfos.size() > 0 ){
						// The modulo folds the pager position onto the poster count: position 7
						// with 3 posters gives 7 % 3 + 1 = 2, so the label reads "2/3".
						ad_plan.setText(position % activityInfos.size() + 1 + "/"
								+ activityInfos.size());// 页码 + 总页数
					}
				}

				@Override
				public void onPageScrolled(int position,
						float positionOffset, int positionOffsetPixels) {
				}
			});
			ad_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {// 设置图片页码
						@Override
						public void onPageSelected(int position) {
							currentItem = position;
							if( activityInfos.size() > 0 ){
								ad_plan.setText(position % activityInfos.size() + 1 + "/"
										+ activityInfos.size());// 页码+总页数
							}
						}

						@Override
						public void onPageScrolled(int position,
								float positionOffset, int positionOffsetPixels) {
						}

						@Override
						public void onPageScrollStateChanged(int state) {
						}
					});
			
			if( activityInfos.size() > 1 ){
				if( scheduledExecutorService != null  && !scheduledExecutorService.isShutdown() ){
					// The first advance comes after 2 s, then one every 5 s. Each call with more
					// than one poster replaces the previously scheduled task on the same executor.
					if( pagerTaskFuture != null ){
						pagerTaskFuture.cancel(false);
					}
					// scheduleAtFixedRate gives a first run after 2 s, then one every 5 s, until
					// the future is cancelled or the executor is shut down.
					pagerTaskFuture = scheduledExecutorService.scheduleAtFixedRate(new ViewPagerTask(), 2, 5, TimeUnit.SECONDS);
				}
			}
	}
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds this object, so
	 * handleMessage moves the pager on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				ad_pager.setCurrentItem(currentItem, true);// 切换当前显示的图片
			}
		};
	};
	
	private class ViewPagerTask implements Runnable {
		@Override
		public void run() {
			// At Integer.MAX_VALUE the counter goes back to 0 instead of overflowing to a negative
			// page.
			if (currentItem < Integer.MAX_VALUE) {
				currentItem++;
			} else {
				currentItem = 0;
			}
			// The task only advances the counter; the view changes in handleMessage, because views
			// must be touched on the handler's thread.
			Message message = handler.obtainMessage();
			message.what = 1;
			message.sendToTarget();
		}
	}

	/**
	 * true hides the poster strip and false shows it, but each does so only when
	 * isStartWebActivitys is set.
	 */
	public void changeActivityViewShow( boolean isVisibility ){
		if( isVisibility ){
			//相当于activity 压入了栈
			if( isStartWebActivitys ){
				activity_poster_view.setVisibility(View.GONE);
			}
		}else{//相当于activity 弹出了栈
			if( isStartWebActivitys ){
				activity_poster_view.setVisibility(View.VISIBLE);
			}
		}
	}
	
	
	/**
	 * 将活动海报视图的底部边距设为78dp
	 */
	public void movePosterViewTop(){
		if( activity_poster_view != null ){
			ViewGroup.LayoutParams params = activity_poster_view.getLayoutParams();
			((LinearLayout.LayoutParams)params).bottomMargin = Utils.dip2px(NsApp.applicationContext, 78);
			activity_poster_view.setLayoutParams(params);
		}
	}
	
	public void cleanData(){
		/** 停止滚动执行 **/
		if( scheduledExecutorService != null && !scheduledExecutorService.isShutdown() ){
			// shutdownNow interrupts the paging task, and a shut-down executor can't be reused, so
			// later showActivityPosterView calls no longer page on their own.
			scheduledExecutorService.shutdownNow();
		}
		if( handler != null ){
			// Removing all messages drops any page change that was posted but not yet handled.
			handler.removeCallbacksAndMessages(null);
		}
	}
	
	/**
	 * Passed to the adapter so that poster taps reach the owner of this helper.
	 */
	public interface ActivityManagerListener {
		public void onActivityClick(ActivityInformation mActivityInformation );
	}
}
