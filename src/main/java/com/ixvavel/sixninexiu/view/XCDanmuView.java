/*
 * Floating comment ("danmu") overlay that inflates one row view per message, places it off one
 * screen edge and slides it across with a linear animation, then removes it. The add methods build
 * the view and post a delayed handler message carrying the item key; the handler looks the view up
 * in the shared key-to-view map and starts the animation, and the end listener removes the view
 * and the map entry. Messages are only accepted between start() and hide() or stop(). The span
 * helpers at the end build chat text with level icons and a coloured nickname.
 */
package com.ixvavel.sixninexiu.view;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.LruCache;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.DanmuItem;
import com.ixvavel.sixninexiu.common.ConfigSpHelper;
import com.ixvavel.sixninexiu.common.util.NSLog;
import com.ixvavel.sixninexiu.common.util.SmileyParser;
import com.ixvavel.sixninexiu.common.util.Utils;

import java.util.Iterator;
import java.util.Random;
import java.util.Set;
import java.util.WeakHashMap;

public class XCDanmuView extends RelativeLayout {
	private int mScreenWidth;
	private int mWidth;

	private boolean mIsWorking = false;
	
	/**
	 * Pixels are per-row vertical steps; the chosen topMargin is one of these multiplied by the
	 * row number.
	 */
	private int mMaxShowNum = 30;
	private int mRowNum = 3;
	/**
	 * Candidate durations in milliseconds for ordinary items; one is picked at random for each
	 * animation.
	 */
	private int[] mSpeeds = { 10000, 12000, 10500, 12500 };

	/**
	 * Row used by the last portrait item, so consecutive items never share a row.
	 */
	int lastRow = 0;
	
	private int[] mRowPos;
	{
		mRowPos = new int[]{150, 140, 160, 150};
	}

	/**
	 * Fixed duration for chat items, chosen when the message has arg1 equal to 6.
	 */
	private static final int CHAT_SPEED = 7000;
	/** 弹幕关联<TAG,View>的map **/
	private WeakHashMap<String, View> mDanMuMap;

	private Random mRandom;

	private Context mContext;

	/**
	 * Delay before the slide starts, which gives the new view a layout pass to get its measured
	 * width.
	 */
	private int mDelayDuration = 150;
	private Handler mHandler;
	private XCDirection mDirection = XCDirection.FROM_RIGHT_TO_LEFT;
	
	/**
	 * Upper bound on how many built-in welcome items are ever shown, compared with the count kept
	 * in ConfigSpHelper.
	 */
	private final int sMaxDefaultDanmuCount  = 4;  //默认显示的弹幕数量
	private int mCurentShownCount; 

	private String mLevelTag = "[level]";
	private String mVipTag = "[vip]";
	private String mGuardTag = "[guard]";
	private String mLoveTag = "[love]";
	private String mRankTag = "[rank]";
	private String mDoutuTag = "[doutu]";

	boolean isFirst = true;

	public XCDanmuView(Context context) {
		this(context, null);
	}

	public XCDanmuView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public XCDanmuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	public boolean isWorking() {
		return mIsWorking;
	}
	
	/**
	 * Selects the layout fill in createDanmuView: 0 shows the sender name, level and avatar, and 1
	 * shows only the content.
	 */
	int danMuType = 0;

	public enum XCDirection {
		FROM_RIGHT_TO_LEFT, FORM_LEFT_TO_RIGHT
	}

	public enum XCAction {
		SHOW, HIDE;
	}

	private void init() {
		this.mScreenWidth = getScreenWidth();
		this.mRandom = new Random();
		this.mDanMuMap = new WeakHashMap<String, View>();
		// Restores the persisted welcome-item count so the limit in addDefaultDamu carries across
		// new instances.
		this.mCurentShownCount = ConfigSpHelper.getInstance().getShowDefaultDanmuCount();
		this.mHandler = new Handler() {
			@SuppressLint("NewApi")
			@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				// ViewPropertyAnimator.setListener needs API 12, so below that the message is
				// dropped and the view stays parked off-screen.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1)
					return;

				final String key = (String) msg.obj;
				int what = msg.arg1;
				ViewPropertyAnimator mAnimator = null;
				// The distance is the screen width plus the view width, so a view laid out just
				// past one edge travels until it has fully left by the other edge.
				if (mDirection == XCDirection.FROM_RIGHT_TO_LEFT) {
					mAnimator = mDanMuMap
							.get(key)
							.animate()
							.translationXBy(
									-(mScreenWidth + mDanMuMap.get(key)
											.getWidth()));
				} else {
					mAnimator = mDanMuMap
							.get(key)
							.animate()
							.translationXBy(
									(mScreenWidth + mDanMuMap.get(key).getWidth()));
				}
				if (what != 6) {
					// A fresh Random seeded with the time gives a value from 0 to 99 reduced
					// modulo 4; for example 57 % 4 = 1 picks 12000 ms.
					int index = new Random(System.currentTimeMillis()).nextInt(100) % mSpeeds.length;
					mAnimator.setDuration(mSpeeds[index]);
				} else {
					mAnimator.setDuration(CHAT_SPEED);
				}
				mAnimator.setInterpolator(new LinearInterpolator());
				mAnimator.setListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {
					}
					@Override
					public void onAnimationRepeat(Animator animation) {
					}
					@Override
					public void onAnimationEnd(Animator animation) {
						// The view and its key are released only when the slide ends, so the map
						// holds every item still on screen.
						removeView(mDanMuMap.get(key));
						NSLog.e(mDanMuMap.size()+"-------size");
						mDanMuMap.remove(key);
					}
					@Override
					public void onAnimationCancel(Animator animation) {
					}
				});
				mAnimator.start();
			}
		};
	}

	public void setDirection(XCDirection d) {
		this.mDirection = d;
	}

	public void createDanmuView(DanmuItem item) {
		View vText = null;
		if (danMuType == 0){
			vText = inflate(mContext, R.layout.item_danmu, null);
			TextView vPosterName = (TextView) vText.findViewById(R.id.tv_sender_name);
			TextView vPostContent = (TextView) vText.findViewById(R.id.tv_send_content);
			ImageView vPosterAvatar = (ImageView) vText.findViewById(R.id.iv_poster_avatar);
			
			// This row value is not used for placement; placement uses the separate draw below.
			int row = mRandom.nextInt(100) % mRowNum;
			vPosterName.setText(item.posterName);
			Drawable drawable = null;
			if ("神秘人".equals(item.posterName)) {
				drawable = mContext.getResources().getDrawable(R.drawable.mystery_level_icon);
				vPosterAvatar.setImageResource(R.drawable.sendgift_mystery_head_icon);
			} else {
				drawable = mContext.getResources().getDrawable(
						Utils.getUserLevelDrawable(item.wealthlevel));
				if (!TextUtils.isEmpty(item.posterAvatarUrl))
					NsApp.displayImage(vPosterAvatar, item.posterAvatarUrl);
			}
			// The level icon is drawn to the left of the sender name.
			vPosterName.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null,null);
			vPostContent.setText(SmileyParser.getInstance().addSmileyDanmuSpans(item.postContent));
		} else {
			// A wwj danmu shows only its content, without the sender's name, level or avatar.
			vText = inflate(mContext, R.layout.item_danmu, null);
			((TextView) vText.findViewById(R.id.tv_send_content)).setText(SmileyParser.getInstance().addSmileyDanmuSpans(item.postContent));
		}
		// Rows are only assigned in portrait; in landscape the view keeps default params and a
		// topMargin of 0.
		if(!Utils.getIsScreenLandscape()){
			LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);

			// Redraws until the row differs from the last one; with 3 rows this ends. For example
			// row 2 and step index 1 give a topMargin of 140 * 2 = 280, while row 0 always gives
			// 0.
			int row = mRandom.nextInt(100) % mRowNum;
			while (row == lastRow) {
				row = mRandom.nextInt(100) % mRowNum;
			}
			int nextIndex = mRandom.nextInt(100) % mRowNum;
			params.topMargin = mRowPos[nextIndex] * row;
			lastRow = row;
			vText.setLayoutParams(params);
		}
		addView(vText);
		mDanMuMap.put(item.key, vText);

	}

	/**
	 * 创建聊天的弹幕
	 */
	public boolean createChatDanmuView(DanmuItem item) {
		// Chat items appear only in landscape; returning false tells addChat not to schedule an
		// animation.
		if (!Utils.getIsScreenLandscape()) {
			return false;
		}
		View vText = inflate(mContext, R.layout.item_danmu_chat, null);
		TextView vPostContent = (TextView) vText.findViewById(R.id.tv_send_content);
		// The current user's own messages are tinted yellow and everyone else's are white.
		if (NsApp.mUserBase != null && NsApp.mUserBase.getNickname().equals(item.posterName)) {
			vPostContent.setTextColor(ContextCompat.getColor(mContext, R.color.play_end_layout_yellow2));
		} else {
			vPostContent.setTextColor(ContextCompat.getColor(mContext, R.color.white));
		}
		vPostContent.setText(SmileyParser.getInstance().addSmileyDanmuSpans(item.postContent));
		addView(vText);
		mDanMuMap.put(item.key, vText);
		return true;
	}

	/**
	 * 切换到显示状态
	 */
	public void start() {
		// A fade-in is played, and visibility becomes VISIBLE when it ends.
		switchAnimation(XCAction.SHOW);
		mIsWorking = true;
	}

	/**
	 * 添加一条普通的弹幕信息
	 */
	public void add(DanmuItem item) {
		// Items arriving while the view is not working are ignored completely, with no view
		// created.
		if (mIsWorking) {
			danMuType =  0 ;
			createDanmuView(item);
			Message msg = mHandler.obtainMessage();
			msg.what = 0;
			msg.obj = item.key;
			mHandler.sendMessageDelayed(msg, mDelayDuration);
			mIsWorking = true;
		}
	}


	public void addChat(DanmuItem item) {
		if (mIsWorking && createChatDanmuView(item)) {
			danMuType =  0 ;
			Message msg = mHandler.obtainMessage();
			msg.what = 0;
			// Marks this message as a chat item so the handler uses CHAT_SPEED instead of a random
			// speed.
			msg.arg1 = 6;
			msg.obj = item.key;
			mHandler.sendMessageDelayed(msg, mDelayDuration);
			mIsWorking = true;
		}
	}

	public void addWwjDanmu(DanmuItem wwjDanmu){
		if(mIsWorking){
			// Must be set before createDanmuView, which reads it to choose the content-only
			// layout.
			danMuType = 1;//wwj
			createDanmuView(wwjDanmu);
			Message msg = mHandler.obtainMessage();
			msg.what = 0;
			msg.obj = wwjDanmu.key;
			mHandler.sendMessageDelayed(msg, mDelayDuration);
			mIsWorking = true;
		}
	}
	
	public void hide() {
		// Fades out and sets GONE at the end; later add calls are ignored until start() is called
		// again.
		switchAnimation(XCAction.HIDE);
		mIsWorking = false;
	}

	/**
	 * Hides the view immediately, clears view animations on tracked children and drops pending
	 * start messages, so queued items never begin to slide.
	 */
	public void stop() {
		setVisibility(View.GONE);
		Set<String> keys = mDanMuMap.keySet();
		if(keys != null && keys.size() > 0){
			Iterator<String> it = keys.iterator();
			while (it.hasNext()) {
				String key = it.next();
				View curView = mDanMuMap.get(key);
				if(curView != null){
					curView.clearAnimation();
				}
			}
		}
		// A null token removes every pending message posted to this handler.
		mHandler.removeCallbacksAndMessages(null);
		mIsWorking = false;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			LayoutParams params = (LayoutParams) child.getLayoutParams();
			// Children without a positive left margin are placed entirely outside the screen on
			// the side the slide starts from, so they enter from off-screen rather than appearing
			// in place.
			if (params.leftMargin <= 0) {
				if (mDirection == XCDirection.FORM_LEFT_TO_RIGHT){
					// Left-to-right items are parked with their right edge at x = 0.
					child.layout( -child.getMeasuredWidth(), params.topMargin, 0, params.topMargin
									+ child.getMeasuredHeight());
				} else {
					// Right-to-left items are parked with their left edge at the screen width.
					child.layout(mScreenWidth, params.topMargin, mScreenWidth + child.getMeasuredWidth(), params.topMargin
							+ child.getMeasuredHeight());
				}
			}
		}
	}

	private void switchAnimation(final XCAction action) {
		AlphaAnimation mAnimation = null;
		if (action == XCAction.HIDE){
			mAnimation = new AlphaAnimation(1.0f, 0.0f);
			mAnimation.setDuration(400);
		} else {
			mAnimation = new AlphaAnimation(0.0f, 1.0f);
			mAnimation.setDuration(1000);
		}
		// The listener is attached after startAnimation, but the end callback still runs because
		// the animation is driven on later frames.
		startAnimation(mAnimation);
		mAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				if (action == XCAction.HIDE) {
					setVisibility(View.GONE);
				} else {
					setVisibility(View.VISIBLE);
				}

			}
		});
	}

	/**
	 * Uses the full display width rather than this view's width, so the travel distance matches
	 * the screen edge.
	 */
	private int getScreenWidth() {
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}
	
	/**
	 * 添加一条默认的弹幕消息
	 */
	public void addDefaultDamu(){
		// Stops after 4 welcome items; each one shown bumps and persists the counter.
		if(mCurentShownCount < sMaxDefaultDanmuCount){
			DanmuItem defaultDurl = new DanmuItem();
			defaultDurl.posterAvatarUrl = "";
			defaultDurl.postContent = "欢迎进入新的飞屏时代～";
			defaultDurl.posterName = "飞屏助手";
			// The current time in milliseconds serves as a unique map key.
			defaultDurl.key = ""+System.currentTimeMillis();
			add(defaultDurl);
			mCurentShownCount = mCurentShownCount + 1;
			ConfigSpHelper.getInstance().setShowDefaultDanmuCount(mCurentShownCount);
		}
	}
	
	/**
	 * Strips each tag together with its trailing space; the level tag is removed only when
	 * wealthlevel is -1.
	 */
	public String removeTagForContent(String content,DanmuItem item){
		content = content.replace(mGuardTag + " ", "");
		content = content.replace(mVipTag + " ", "");
		content = content.replace(mRankTag + " ", "");
		content = content.replace(mDoutuTag + " ", "");
		content = content.replace(mLoveTag + " ", "");
		if (item.wealthlevel == -1 && item.wealthlevel == -1) {
			content = content.replace(mLevelTag, "");
		}
		return content;
	}
	/**
	 * 设置文字颜色，图标
	 */
	public void setChatContentSpan(String content,DanmuItem item,SpannableStringBuilder style){
		// For example, content starting with the level tag (7 chars) and wealthlevel 5 gives start
		// 8, and the name "abc" gives end 8 + 1 + 3 = 12.
		int start = setSrcNameTag(content, item, style);
		// Uses the possibly converted nickname from dealName, so the coloured range matches the
		// text that was actually inserted.
		int end = start + 1 + dealName(item.posterName).length();
		style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.mb_live_chat_user_name)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	}
	private String dealName(String userName){
		return NsApp.mUserBase != null ? Utils.convertNickname(userName,  NsApp.mUserBase.getNickname()) : userName;
	}
 
	/**
	 * 设置等级图标
	 * @return 返回昵称的起始位置
	 */
	public int setSrcNameTag(String content,DanmuItem item,SpannableStringBuilder style) {
		int lengthOfTags;
		// For the mystery sender, every present tag is covered by one mystery icon. The level tag
		// adds its length and each other tag adds its length plus one space, so "[level][vip] "
		// gives 7 + 6 = 13 and returns 14.
		if ("神秘人".equals(item.posterName)) {
			lengthOfTags = 0;
			if (content.contains(mLevelTag)) {
				lengthOfTags += mLevelTag.length();
			}
			if (content.contains(mRankTag)) {
				lengthOfTags += mRankTag.length() + 1;
			}
			if (content.contains(mGuardTag)) {
				lengthOfTags += mGuardTag.length() + 1;
			}
			if (content.contains(mVipTag)) {
				lengthOfTags += mVipTag.length() + 1;
			}
			if (content.contains(mDoutuTag)) {
				lengthOfTags += mDoutuTag.length() + 1;
			}
			if (content.contains(mLoveTag)) {
				lengthOfTags += mLoveTag.length() + 1;
			}
			setLevelDrawable(style, -1,(int) item.wealthlevel, 0, lengthOfTags);
		} else {
			if (content.contains(mLevelTag)) {
				lengthOfTags = mLevelTag.length();
				// A level tag with wealthlevel -1 gets no icon and returns 1, so the name span
				// starts at index 1.
				if (item.wealthlevel == -1
						&& item.wealthlevel == -1) {
					return 1;
				}
				// Both branches of the ternary give 1, so the user-level icon set is always used
				// here.
				setLevelDrawable(style, (int) (item.wealthlevel > 0 ? 1 : 1),(int) item.wealthlevel,
						0, lengthOfTags);
			} else {
				lengthOfTags = 0;
			}
		}
		return lengthOfTags + 1;
	}
	
	/**
	 * Holds up to 10 image spans keyed by drawable resource id so each icon bitmap is decoded
	 * once; a cached span object is reused across builders.
	 */
	private LruCache<Integer, VerticalImageSpan> littleUserLevelCache;
	{
		littleUserLevelCache = new LruCache<>(10);
	}
	/**
	 * 在字符串start...end位置加个图标
	 */
	public void setLevelDrawable(SpannableStringBuilder style, int type,
								 int level, int start, int end) {
		int levelId = 0;
		// Type -1 is the mystery icon, 0 a host level and 1 a user level; any other type leaves id
		// 0.
		if (type == -1) {
			levelId = R.drawable.mystery_level_icon;
		} else if (type == 0) {
			levelId = Utils.getHostLevelDrawable(level);
		} else if (type == 1) {
			levelId = Utils.getUserLevelDrawable(level);
		}

		if (littleUserLevelCache.get(levelId) == null) {
			Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(),levelId);
			VerticalImageSpan vis = new VerticalImageSpan(mContext,bitmap);
			style.setSpan(vis, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			littleUserLevelCache.put(levelId, vis);
		} else {
			style.setSpan(littleUserLevelCache.get(levelId), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		}
	}
}
