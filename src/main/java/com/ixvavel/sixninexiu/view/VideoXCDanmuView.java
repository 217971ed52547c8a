/*
 * A danmu overlay that floats text items across the screen in a few horizontal rows. add inflates
 * an item through createDanmuView, stores it under the message key and posts that key to mHandler
 * after mDelayDuration. onLayout parks new items just off the screen edge, and the handler moves
 * each one across the full screen width at a randomly chosen speed, removing the view and its map
 * entry when the move ends. start and hide fade the whole layer in or out and set whether add
 * accepts items, while stop hides it at once and drops pending messages.
 */
package com.ixvavel.sixninexiu.view;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.bean.DanmuItem;
import com.ixvavel.sixninexiu.common.ConfigSpHelper;
import com.ixvavel.sixninexiu.common.util.SmileyParser;

import java.util.Random;
import java.util.Set;
import java.util.WeakHashMap;

public class VideoXCDanmuView extends RelativeLayout
{
	public enum XCAction
	{
		SHOW, HIDE
	}

	public enum XCDirection
	{
		FROM_RIGHT_TO_LEFT, FORM_LEFT_TO_RIGHT
	}

	private boolean mIsWorking = false;
	private int mWidth;
	private int mMaxShowNum = 30;
	/**
	 * 弹幕屏幕上的行数
	 */
	private int mRowNum = 4;

	/**
	 * Move durations in ms, picked at random by the handler; since nextInt(100) % 4 hits each
	 * index 25 times out of 100, 8000 ms is chosen half the time.
	 */
	private int[] mSpeeds = new int[] { 5000, 12000, 8000, 8000 };
	/**
	 * Row of the previous item, so that two consecutive items never share a row.
	 */
	int lastRow = 0;
	/**
	 * 每次弹幕之间出现的时间间隔
	 */
	private int mDelayDuration = 150;

	/**
	 * Row spacing factors in px; an item's top margin is one of these times its row number, so row
	 * 0 always sits at the top.
	 */
	private int[] mRowPos = new int[] { 150, 140, 160, 150 };

	private int mCurentShownCount;

	private int mScreenWidth;

	private XCDirection mDirection = XCDirection.FROM_RIGHT_TO_LEFT;
	/**
	 * Maps each message key to its item view, from createDanmuView until the item's move ends.
	 */
	private WeakHashMap<String, View> mDanMuMap;

	@SuppressLint("NewApi")
	private Handler mHandler = new Handler()
	{
		@SuppressLint("NewApi")
		@TargetApi(12)
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// Below API level 12 the item is never moved and stays parked off screen.
			if (Build.VERSION.SDK_INT < 12)
				return;
			final String key = (String) msg.obj;
			ViewPropertyAnimator vpa;
			if (mDirection == XCDirection.FROM_RIGHT_TO_LEFT) {
				// Moving by the screen width plus the item width carries an item from just past
				// one edge to just past the other; for example, on a 1080 px screen a 300 px item
				// starts at 1080 to 1380 and ends at -300 to 0.
				vpa = mDanMuMap.get(key).animate()
						.translationXBy(-(mScreenWidth + mDanMuMap.get(key).getWidth()));
			} else {
				vpa = mDanMuMap.get(key).animate()
						.translationXBy(mScreenWidth + mDanMuMap.get(key).getWidth());
			}
			int velovity = new Random(System.currentTimeMillis()).nextInt(100) % mSpeeds.length;
			vpa.setDuration(mSpeeds[velovity]);
			vpa.setInterpolator(new LinearInterpolator());
			vpa.setListener(new Animator.AnimatorListener()
			{
				@Override
				public void onAnimationStart(Animator arg0)
				{

				}

				@SuppressLint("NewApi")
				@TargetApi(12)
				@Override
				public void onAnimationRepeat(Animator arg0)
				{

				}

				@SuppressLint("NewApi")
				@TargetApi(12)
				@Override
				public void onAnimationEnd(Animator arg0)
				{
					// Removing both the view and the key after each pass keeps finished items from
					// piling up in the layer.
					VideoXCDanmuView.this.removeView(mDanMuMap.get(key));
					mDanMuMap.remove(key);
				}

				@SuppressLint("NewApi")
				@TargetApi(12)
				@Override
				public void onAnimationCancel(Animator arg0)
				{

				}
			});
			vpa.start();
		}

	};

	public boolean isWorking()
	{
		return mIsWorking;
	}

	private Context mContext;

	public VideoXCDanmuView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	public VideoXCDanmuView(Context context)
	{
		this(context, null);
	}

	public VideoXCDanmuView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	private Random mRandom;

	private SmileyParser mSmileyParser;

	private void init()
	{
		mScreenWidth = getScreenWidth();
		mRandom = new Random();
		mDanMuMap = new WeakHashMap<String, View>();
		mCurentShownCount = ConfigSpHelper.getInstance().getShowDefaultDanmuCount();
		mSmileyParser = SmileyParser.getInstance();
	}

	public void setDirection(XCDirection direction)
	{
		this.mDirection = direction;
	}

	boolean isFirst = true;

	/**
	 * 创建弹幕的单个条目view，并且添加到mDanMuMap里；然后加入到View中
	 */
	public void createDanmuView(DanmuItem message)
	{

		// Message keys must be distinct while their items are on screen, because the map holds one
		// view per key.
		View item = View.inflate(mContext, R.layout.video_item_danmu, null);
		TextView tv = (TextView) item.findViewById(R.id.tv_send_content);
		int velovity = mRandom.nextInt(100) % mRowNum;
		String content = message.postContent;
		tv.setText(mSmileyParser.addSmileySpans1(content));
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Redraws until the row differs from the last one, which can only end if mRowNum stays
		// above 1.
		int row = mRandom.nextInt(100) % mRowNum;
		while (row == lastRow) {
			row = mRandom.nextInt(100) % mRowNum;
		}
		int index = mRandom.nextInt(100) % mRowNum;
		// Example: row 2 with index 1 gives 140 × 2 = 280 px from the top.
		lp.topMargin = mRowPos[index % 5] * (row);
		lastRow = row;
		item.setLayoutParams(lp);
		addView(item);
		mDanMuMap.put(message.key, item);

	}

	public void start()
	{
		switchAnimation(XCAction.SHOW);
		mIsWorking = true;
	}

	public void add(DanmuItem message)
	{
		// Items are ignored until start has been called, and again after hide or stop.
		if (mIsWorking) {
			createDanmuView(message);
			Message msg = mHandler.obtainMessage();
			msg.what = 0;
			msg.obj = message.key;
			mHandler.sendMessageDelayed(msg, mDelayDuration);
			mIsWorking = true;
		}
	}

	public void hide()
	{
		switchAnimation(XCAction.HIDE);
		mIsWorking = false;
	}

	public void stop()
	{
		// Hides the layer at once with no fade, unlike hide.
		setVisibility(View.GONE);
		Set<String> keys = mDanMuMap.keySet();
		if (keys != null && keys.size() > 0) {
			for (String key : keys) {
				View view = mDanMuMap.get(key);
				if (view != null) {
					view.clearAnimation();
				}
			}
		}
		// Drops queued start messages, so items added within the last mDelayDuration never begin
		// moving.
		mHandler.removeCallbacksAndMessages(null);
		mIsWorking = false;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
		int cCount = getChildCount();
		for (int i = 0; i < cCount; i++) {
			View view = getChildAt(i);
			RelativeLayout.LayoutParams lp = (LayoutParams) view.getLayoutParams();

			{
				// New items carry a left margin of 0, so each child is placed just outside the
				// screen edge it enters from, and the later translation moves it from there.
				if (lp.leftMargin <= 0) {
					if (mDirection == XCDirection.FORM_LEFT_TO_RIGHT)
						view.layout(-view.getMeasuredWidth(), lp.topMargin, 0, lp.topMargin + view.getMeasuredHeight());
					else
						view.layout(mScreenWidth, lp.topMargin, view.getMeasuredWidth() + mScreenWidth, lp.topMargin
								+ view.getMeasuredHeight());
				}
			}
		}
	}

	private void switchAnimation(final XCAction actrion)
	{
		AlphaAnimation alphaAnimation;
		if (actrion == XCAction.HIDE) {
			// Hiding fades out over 400 ms and showing fades in over 1000 ms; visibility is set
			// only when the fade ends.
			alphaAnimation = new AlphaAnimation(1.0f, 0);
			alphaAnimation.setDuration(400);
		} else {
			alphaAnimation = new AlphaAnimation(0, 1.0f);
			alphaAnimation.setDuration(1000);
		}
		startAnimation(alphaAnimation);
		alphaAnimation.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation arg0)
			{
			}

			@Override
			public void onAnimationRepeat(Animation arg0)
			{
			}

			@Override
			public void onAnimationEnd(Animation arg0)
			{
				if (actrion == XCAction.HIDE) {
					VideoXCDanmuView.this.setVisibility(View.GONE);
				} else {
					VideoXCDanmuView.this.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	private int getScreenWidth()
	{
		// Display width in pixels, read once in init, so a later change in display width is not
		// picked up.
		WindowManager wm = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}

}
