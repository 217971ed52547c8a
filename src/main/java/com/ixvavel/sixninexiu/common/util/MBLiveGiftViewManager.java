/*
 * Runs a two-slot overlay that shows gift messages in a live room. The dispatcher singleton posts
 * chat messages to this class's Handler under slot ids 3910 and 3911. For each message the handler
 * fills that slot's avatar, text, gift image and count, then slides the slot in. A single gift
 * stays for 2.5 seconds before fading out. A combo gift (isGroup 1) keeps its slot, refreshes the
 * count on each message and polls again until three empty replies in a row start the fade-out.
 * When a fade-out ends the slot is freed, its occupancy flag and combo key are cleared, and the
 * dispatcher is asked for that slot's next gift.
 */
package com.ixvavel.sixninexiu.common.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.common.LiveGiftMsgDispatcher;
import com.ixvavel.sixninexiu.lib.jazzypager.ViewHelper;
import com.ixvavel.sixninexiu.lib.view.CircularImageView;
import com.ixvavel.sixninexiu.view.NSTextView;

/**
 * 类名 MBLiveGiftViewManager.java
 * 类说明  管理MBLiveGiftView的显示及隐藏 
 */
public class MBLiveGiftViewManager {

    /**1号展示位连发礼物再次收取消息*/
    private static final int GET_DOWN_AGAIN = 10001;
    /**2号展示位连发礼物再次收取消息*/
    private static final int GET_UP_AGAIN = 10002;
    
    /**第一个显示位单发礼物定时器*/
    private static final int DOWN_SINGLE_END = 10003;
    /**第二个显示位单发礼物定时器*/
    private static final int UP_SINGLE_END = 10004;

	/**
	 * Views of display slot one, bound in findViewByNickName; the matching group below is slot
	 * two.
	 */
	private LinearLayout ll_showgift_one;
	private CircularImageView senduser_icon_one;
	private TextView tv_showgift_info_one;
	private ImageView iv_showgift_icon_one;
	private NSTextView tv_gift_count_one;
	private LinearLayout ll_showgift_two;
	private CircularImageView senduser_icon_two;
	private TextView tv_showgift_info_two;
	private ImageView iv_showgift_icon_two;
	private NSTextView tv_gift_count_two;
	/**
	 * Full entry sequence of each slot: row slide-in, then the count pop and the gift-icon slide
	 * together; built in initGiftCountAnima.
	 */
	private AnimatorSet fristAnimatorSet5;
	private AnimatorSet secondAnimatorSet5;
	
	/**
	 * Count pop alone (shrink, then bounce to normal size); also nested inside the entry set and
	 * replayed by itself whenever a count changes.
	 */
	private AnimatorSet fristAnimatorSet3;
	private AnimatorSet secondAnimatorSet3;
	
	/**
	 * Two separate instances of the same fade-out resource, each with its own listener, so the end
	 * callback knows which slot finished.
	 */
	private Animation giftView_firstout_animation;
	private Animation giftView_secondout_animation;
	private GiftOutAnimationListener fristGiftOutAnimationListener;
	private GiftOutAnimationListener secondGiftOutAnimationListener;
	/**
	 * Root of the inflated stub layout; hide and show toggle it without touching slot state.
	 */
	private View mGiftView;

	private Context mContext;

	private LiveGiftMsgDispatcher mbLiveGiftMsgDispatcher;
	/**
	 * A slot counts as occupied from the start of its entry animation until its fade-out ends or
	 * exitLiveRoom runs.
	 */
	public boolean fristViewOccupation = false;
	public boolean secondViewOccupation = false;

	// 两个展示位当前连发礼物的key
	public String fristContinuousKey = "";
	public String secondContinuousKey = "";
	
	
	/**
	 * Views and animators are built before the dispatcher is initialised, so the first message the
	 * handler receives finds them ready. mDispatcherHandler is a field initialiser, so it already
	 * exists when the constructor body passes it on.
	 */
	public MBLiveGiftViewManager(Context context, ViewStub giftViewStub, RoomInfo roomInfo){
		mContext = context;
		// In a new instance the field is still null, so the stub is inflated each time; a ViewStub
		// can only be inflated once.
		if(mGiftView == null){
			giftViewStub.setLayoutResource(R.layout.mb_live_showgift_layout);
			mGiftView = giftViewStub.inflate();
			findViewByNickName(mGiftView);
		}
		mbLiveGiftMsgDispatcher = LiveGiftMsgDispatcher.getInstance();
		mbLiveGiftMsgDispatcher.initDispatcher(mDispatcherHandler);
	}
	
	
	
	
	/**
	 * initGiftCountAnima has to run last here, because its ObjectAnimators hold the view
	 * references found above. Rows, gift icons and counts start GONE; the entry animation brings
	 * them back.
	 */
	private void findViewByNickName(View view) {
		ll_showgift_one = (LinearLayout) view.findViewById(R.id.ll_showgift_one);
		senduser_icon_one = (CircularImageView) view.findViewById(R.id.senduser_icon_one);
		tv_showgift_info_one = (TextView) view.findViewById(R.id.tv_showgift_info_one);
		iv_showgift_icon_one = (ImageView) view.findViewById(R.id.iv_showgift_icon_one);
		tv_gift_count_one = (NSTextView) view.findViewById(R.id.tv_gift_count_one);
		ll_showgift_two = (LinearLayout) view.findViewById(R.id.ll_showgift_two);
		senduser_icon_two = (CircularImageView) view.findViewById(R.id.senduser_icon_two);
		tv_showgift_info_two = (TextView) view.findViewById(R.id.tv_showgift_info_two);
		iv_showgift_icon_two = (ImageView) view.findViewById(R.id.iv_showgift_icon_two);
		tv_gift_count_two = (NSTextView) view.findViewById(R.id.tv_gift_count_two);
		
		giftView_firstout_animation = AnimationUtils.loadAnimation(mContext, R.anim.giftview_out);
		fristGiftOutAnimationListener = new GiftOutAnimationListener(1);
		giftView_firstout_animation.setAnimationListener(fristGiftOutAnimationListener);
		giftView_secondout_animation = AnimationUtils.loadAnimation(mContext, R.anim.giftview_out);
		secondGiftOutAnimationListener = new GiftOutAnimationListener(2);
		giftView_secondout_animation.setAnimationListener(secondGiftOutAnimationListener);
		
		ll_showgift_one.setVisibility(View.GONE);
		iv_showgift_icon_one.setVisibility(View.GONE);
		tv_gift_count_one.setStyle("#ffffff", "#e91c99", "#e91c99", 2f, 15);
		tv_gift_count_one.setVisibility(View.GONE);
		
		ll_showgift_two.setVisibility(View.GONE);
		iv_showgift_icon_two.setVisibility(View.GONE);
		tv_gift_count_two.setStyle("#ffffff", "#e91c99", "#e91c99", 2f, 15);
		tv_gift_count_two.setVisibility(View.GONE);
		
		//给控件添加动画
		initGiftCountAnima();
		
	}
	
	
	/**
	 * A null message returns before the occupancy flag is set, so the slot stays free.
	 */
	public void startFirstInViewAnimation(ChatMessage chatMsg) {
		if (chatMsg == null) {
			return;
		}
		fristViewOccupation = true;
		String info = mContext.getResources().getString(R.string.mb_live_gift_info, chatMsg.getNickname(),chatMsg.getGiftName());
		SpannableStringBuilder builder = new SpannableStringBuilder(info);
		ForegroundColorSpan redSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.live_chat_description_gift));
		// Colouring starts one character past the nickname's length and runs to the end. With
		// nickname "Ann" it starts at index 4, which covers the gift part only when the format
		// string puts the nickname first, followed by one character.
		builder.setSpan(redSpan,chatMsg.getNickname().length()+1, info.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		tv_showgift_info_one.setText(builder);
		// The gift image URL is built from the gift id; gid 12 gives ".../mgift12.png".
		NsApp.displayImage(iv_showgift_icon_one, "http://img.cdn.example/resource/mobile/image/gift/mgift" + chatMsg.getGid() + ".png");
		NsApp.displayImage(senduser_icon_one,chatMsg.getHeadimage120());
		// The text and images are set before the slide-in starts, so the row never appears with
		// the previous gift's content.
		fristInStartAnima();
		NSLog.i("MBLiveGiftViewManager", "1号展示位显示动画开始执行");
	}
	
	public void startSecondInViewAnimation(ChatMessage chatMsg) {
		if (chatMsg == null) {
			return;
		}
		secondViewOccupation = true;
		String info =  mContext.getResources().getString(R.string.mb_live_gift_info, chatMsg.getNickname(),chatMsg.getGiftName());
		SpannableStringBuilder builder = new SpannableStringBuilder(info);
		ForegroundColorSpan redSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.live_chat_description_gift));
		builder.setSpan(redSpan, chatMsg.getNickname().length()+1, info.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		tv_showgift_info_two.setText(builder);
		NsApp.displayImage(iv_showgift_icon_two, "http://img.cdn.example/resource/mobile/image/gift/mgift" + chatMsg.getGid() + ".png");
		NsApp.displayImage(senduser_icon_two,chatMsg.getHeadimage120());
		secondInStartAnima();
		NSLog.i("MBLiveGiftViewManager", "2号展示位显示动画开始执行");
	}
	
	/**
	 * The id selects the slot (3910 is slot one, 3911 is slot two); any other id does nothing.
	 * chatMsg must be non-null for a matching id. A streamer count of 0 shows "X1" and 7 shows
	 * "X7". The pop animation then replays on the updated count.
	 */
	public void refershGiftView(int id,ChatMessage chatMsg) {
		if (id == 3910&&tv_gift_count_one!=null) {
			if (chatMsg.getStreamerNum() == 0) {
				tv_gift_count_one.setText("X1");
			} else {
				tv_gift_count_one.setText("X" + chatMsg.getStreamerNum());
			}
			if(fristAnimatorSet3!=null){
				fristAnimatorSet3.start();
			}
		}
		if (id == 3911&&tv_gift_count_two!=null) {
			if (chatMsg.getStreamerNum() == 0) {
				tv_gift_count_two.setText("X1");
			} else {
				tv_gift_count_two.setText("X" + chatMsg.getStreamerNum());
			}
			if(secondAnimatorSet3!=null){
				secondAnimatorSet3.start();
			}
		}
	}
	
	/**
	 * <p>Title: startFirstOutViewAnimation</p>
	 * <p>Description: 执行1号展示位隐藏动画</p>
	 * void
	 */
	public void startFirstOutViewAnimation() {
		// Cancelling any running animation first makes the fade-out start from the beginning; when
		// it ends, the listener frees the slot.
		NSLog.i("MBLiveGiftViewManager", "1号展示位隐藏动画开始执行");
		ll_showgift_one.clearAnimation();
		if (giftView_firstout_animation != null) {
			ll_showgift_one.startAnimation(giftView_firstout_animation);
		}
	}

	public void startSecondOutViewAnimation() {
		NSLog.i("MBLiveGiftViewManager", "2号展示位隐藏动画开始执行");
		ll_showgift_two.clearAnimation();
		if (giftView_secondout_animation != null) {
			ll_showgift_two.startAnimation(giftView_secondout_animation);
		}
	}

	/**
	 * A non-empty key asks for the next message of that combo; an empty key asks for any queued
	 * gift.
	 */
	public void getGiftMsg4MessageQueue(int id,String key) {
		if(mbLiveGiftMsgDispatcher!=null) {
			mbLiveGiftMsgDispatcher.dispatcherMsgTo(id,key);
		}
	}
	
	/**
	 * Lazily restores the dispatcher and reattaches this manager's handler, just as the
	 * constructor does.
	 */
	public LiveGiftMsgDispatcher getGiftMsgDispatcher(){
		if(mbLiveGiftMsgDispatcher==null){
			mbLiveGiftMsgDispatcher =LiveGiftMsgDispatcher.getInstance();
			mbLiveGiftMsgDispatcher.initDispatcher(mDispatcherHandler);
		}
		return mbLiveGiftMsgDispatcher;
	}
	
	/**
	 * One instance serves each slot, chosen by tag 1 or 2; each instance reads only the flag that
	 * matches its tag.
	 */
	class GiftOutAnimationListener implements Animation.AnimationListener {

		/**
		 * Reset when the fade-out starts and set at its first end, so the slot-release work runs
		 * at most once per start.
		 */
		private boolean fristIsEnd = false;
		private boolean secondIsEnd = false;
		
		private int tag;

		public GiftOutAnimationListener(int tag) {
			this.tag = tag;
		}

		@Override
		public void onAnimationStart(Animation animation) {
			if (tag == 1) {
				this.fristIsEnd = false;
			}
			if (tag == 2) {
				this.secondIsEnd = false;
			}
		}

		@SuppressLint("NewApi")
		@Override
		public void onAnimationEnd(Animation animation) {
			// Drops the slot's combo queue while the key is still known, because the key is
			// emptied a few lines later.
			if (tag == 1) {
				if (!this.fristIsEnd) {
					if (!TextUtils.isEmpty(fristContinuousKey) && mbLiveGiftMsgDispatcher!=null) {
						mbLiveGiftMsgDispatcher.removeQueWithKey(fristContinuousKey);
						
					}
					this.fristIsEnd = true;
					ll_showgift_one.clearAnimation();
					// Alpha 0 hides the row but keeps its layout; the next entry animation sets
					// alpha back to 1.
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
						ll_showgift_one.setAlpha(0);
					} else {
						ViewHelper.setAlpha(ll_showgift_one, 0);
					}
					fristViewOccupation = false;
					fristContinuousKey = "";
					NSLog.i("MBLiveGiftViewManager", "1号展示位显示结束；获取消息队列中的礼物消息，进入下一次显示礼物");
					// Freeing the slot and then asking for the next gift keeps the slot busy as
					// long as messages are queued.
					getGiftMsg4MessageQueue(3910,"" );
				}
			}
			if (tag == 2) {
				if (!this.secondIsEnd) {
					if (!TextUtils.isEmpty(secondContinuousKey) && mbLiveGiftMsgDispatcher!=null) {
						mbLiveGiftMsgDispatcher.removeQueWithKey(secondContinuousKey);
					}
					this.secondIsEnd = true;
					ll_showgift_two.clearAnimation();
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
						ll_showgift_two.setAlpha(0);
					} else {
						ViewHelper.setAlpha(ll_showgift_two, 0);
					}
					secondViewOccupation = false;
					secondContinuousKey = "";
					NSLog.i("MBLiveGiftViewManager", "2号展示位显示结束；获取消息队列中的礼物消息，进入下一次显示礼物");
					getGiftMsg4MessageQueue(3911,"" );
				}
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

	}
	
	
	/**
	 * Created on the constructing thread's Looper; dispatcher replies, combo polls and single-gift
	 * timers are all handled here, in order.
	 */
	private Handler mDispatcherHandler = new Handler() {
		
		/**1号展示位连发礼物时未取到消息的次数*/
		private int downGetMsgCount = 0;
		
		/**2号展示位连发礼物时未取到消息的次数*/
		private int upGetMsgCount = 0;
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case 3910: // 1号展示位
				// obj may be null, which means the dispatcher had no message for this slot.
				ChatMessage chatMsgOne = (ChatMessage) msg.obj;
				NSLog.i("MBLiveGiftViewManager", "1号展示位"+"   从消息队列中取  chatMsg = "+mbLiveGiftMsgDispatcher.makeMsgKey(chatMsgOne));
				if(chatMsgOne!=null) {//有消息
					if(chatMsgOne.getIsGroup()==1){ //连发
						// The entry animation replays only when the combo key changes; later
						// messages of the same combo just update the count.
						if(!fristContinuousKey.equals(mbLiveGiftMsgDispatcher.makeMsgKey(chatMsgOne))){ //新的连发
							startFirstInViewAnimation(chatMsgOne);
						}
						refershGiftView(3910, chatMsgOne);
						// The key is stored after the refresh, so the comparison above always
						// checks against the previous combo.
						fristContinuousKey = mbLiveGiftMsgDispatcher.makeMsgKey(chatMsgOne);
						downGetMsgCount = 0;
						// Pending polls are cleared before a new one is scheduled, so each slot
						// never has more than one poll from this path waiting.
						mDispatcherHandler.removeMessages(GET_DOWN_AGAIN);
						mDispatcherHandler.sendEmptyMessageDelayed(GET_DOWN_AGAIN, 800);
						NSLog.i("MBLiveGiftViewManager", "1号展示位"+"   第"+downGetMsgCount+"次    从消息队列中取  fristContinuousKey = "+fristContinuousKey+" 连发礼物");
					}else{ // 单发
						// Clearing the key means a later empty reply schedules no poll for this
						// slot.
						fristContinuousKey = "";
						// The fade-out is scheduled before the entry animation starts, so the
						// single gift stays visible for about 2.5 seconds from here.
						mDispatcherHandler.sendEmptyMessageDelayed(DOWN_SINGLE_END, 2500);
						startFirstInViewAnimation(chatMsgOne);
						if (chatMsgOne.getStreamerNum() == 0) {
							// Single gifts use a lowercase "x", while combo refreshes use "X".
							tv_gift_count_one.setText("x1");
						} else {
							tv_gift_count_one.setText("x" + chatMsgOne.getStreamerNum());
						}
						if(fristAnimatorSet3!=null){
							fristAnimatorSet3.start();
						}
						NSLog.i("MBLiveGiftViewManager", "1号展示位"+"   第"+downGetMsgCount+"次    从消息队列中取  fristContinuousKey = "+fristContinuousKey+" 单发礼物");
					} 
				}else{ //无消息
					// Empty replies count only during a combo; otherwise the slot simply waits for
					// the dispatcher.
					if (!TextUtils.isEmpty(fristContinuousKey)) {
						downGetMsgCount ++;
						mDispatcherHandler.sendEmptyMessageDelayed(GET_DOWN_AGAIN, 1000);
						NSLog.i("MBLiveGiftViewManager", "1号展示位"+"  连发礼物   第"+downGetMsgCount+"次    从消息队列中取  fristContinuousKey = "+fristContinuousKey);
					}
				}
				break;
			
			case 3911: // 2号展示位
				ChatMessage chatMsgTwo = (ChatMessage) msg.obj;
				NSLog.i("MBLiveGiftViewManager", "2号展示位"+"   从消息队列中取  chatMsg = "+mbLiveGiftMsgDispatcher.makeMsgKey(chatMsgTwo));
				if(chatMsgTwo!=null) {//有消息
					if(chatMsgTwo.getIsGroup()==1){ //连发
						if(!secondContinuousKey.equals(mbLiveGiftMsgDispatcher.makeMsgKey(chatMsgTwo))){ //新的连发
							startSecondInViewAnimation(chatMsgTwo);
						}
						refershGiftView(3911, chatMsgTwo);
						secondContinuousKey = mbLiveGiftMsgDispatcher.makeMsgKey(chatMsgTwo);
						upGetMsgCount = 0;
						mDispatcherHandler.removeMessages(GET_UP_AGAIN);
						mDispatcherHandler.sendEmptyMessageDelayed(GET_UP_AGAIN, 800);
						NSLog.i("MBLiveGiftViewManager", "2号展示位"+"   第"+upGetMsgCount+"次    从消息队列中取  secondContinuousKey = "+secondContinuousKey+"  连发礼物");
					}else{ // 单发
						secondContinuousKey = "";
						mDispatcherHandler.sendEmptyMessageDelayed(UP_SINGLE_END, 2500);
						startSecondInViewAnimation(chatMsgTwo);
						if (chatMsgTwo.getStreamerNum() == 0) {
							tv_gift_count_two.setText("x1");
						} else {
							tv_gift_count_two.setText("x" + chatMsgTwo.getStreamerNum());
						}
						if(secondAnimatorSet3!=null){
							secondAnimatorSet3.start();
						}
						NSLog.i("MBLiveGiftViewManager", "2号展示位"+"   从消息队列中取  chatMsg = "+mbLiveGiftMsgDispatcher.makeMsgKey(chatMsgTwo)+"  单发礼物");
					} 
				}else{ //无消息
					if (!TextUtils.isEmpty(secondContinuousKey)) {
						upGetMsgCount ++;
						mDispatcherHandler.sendEmptyMessageDelayed(GET_UP_AGAIN, 1000);
						NSLog.i("MBLiveGiftViewManager", "2号展示位"+"   连发礼物   第"+upGetMsgCount+"次    从消息队列中取  secondContinuousKey = "+secondContinuousKey);
					}
				}
				break;
			case GET_DOWN_AGAIN:
				// Trace: the poll at 800 ms gets null, so the count becomes 1; it polls again
				// after 1000 ms, gets null, and the count becomes 2; then null again makes it 3,
				// and 3 > 2 starts the fade-out. Any message for the combo in between resets the
				// count to 0.
				if (downGetMsgCount <= 2) {
					getGiftMsg4MessageQueue(3910, fristContinuousKey);
				} else {
					startFirstOutViewAnimation();
				}
				break;
			case GET_UP_AGAIN:
				if (upGetMsgCount <= 2) {
					getGiftMsg4MessageQueue(3911, secondContinuousKey);
				} else {
					startSecondOutViewAnimation();
				}
				break;
				
			// Single-gift timers go straight to fade-out, whatever messages are still queued.
			case DOWN_SINGLE_END:  //单发第一个展示位定时器
				startFirstOutViewAnimation();
				break;
			case UP_SINGLE_END:  //单发第二个展示位定时器
				startSecondOutViewAnimation();	
				break;

			default:
				break;
			}
		}
	};
	
	
	/**
	 * Alpha returns to 1 because the last fade-out left it at 0. The gift icon stays hidden until
	 * the row slide ends, when the animator listener shows it together with the count.
	 */
	@SuppressLint("NewApi")
	public void fristInStartAnima() {
		if (fristAnimatorSet5 != null) {
			fristAnimatorSet5.start();
		}
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			ll_showgift_one.setAlpha(1);
		} else {
			ViewHelper.setAlpha(ll_showgift_one, 1);
		}
		iv_showgift_icon_one.setVisibility(View.GONE);
		ll_showgift_one.setVisibility(View.VISIBLE);
	}

	@SuppressLint("NewApi")
	public void secondInStartAnima() {
		if (secondAnimatorSet5 != null) {
			secondAnimatorSet5.start();
		}
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			ll_showgift_two.setAlpha(1);
		} else {
			ViewHelper.setAlpha(ll_showgift_two, 1);
		}
		iv_showgift_icon_two.setVisibility(View.GONE);
		ll_showgift_two.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Slot one: the row slides in from -250 dp over 200 ms, the icon over 100 ms, and the count
	 * shrinks from 2.0 to 0.5 over 100 ms, then goes 0.5, 1.2, 1.2, 1.0 over 200 ms.
	 */
	public void initGiftCountAnima() {
		Interpolator interpolator = new AccelerateDecelerateInterpolator();
		// 第一个位置
		ObjectAnimator ll_showgift_oneTranslationX = ObjectAnimator.ofFloat(ll_showgift_one, "translationX", Utils.dip2px(mContext, -250f), 0);
		ll_showgift_oneTranslationX.setDuration(200);
		ll_showgift_oneTranslationX.setInterpolator(interpolator);
		ll_showgift_oneTranslationX.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {}

			@Override
			public void onAnimationEnd(Animator animation) {
				// The icon and count appear only after the row slide finishes, so they don't show
				// ahead of the row.
				iv_showgift_icon_one.setVisibility(View.VISIBLE);
				tv_gift_count_one.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {}

			@Override
			public void onAnimationRepeat(Animator animation) {}
		});

		ObjectAnimator iv_showgift_iconOneTranslationX = ObjectAnimator.ofFloat(iv_showgift_icon_one, "translationX", Utils.dip2px(mContext, -250f), 0);
		iv_showgift_iconOneTranslationX.setDuration(100);
		iv_showgift_iconOneTranslationX.setInterpolator(interpolator);

		ObjectAnimator tv_gift_count_oneScaleX1 = ObjectAnimator.ofFloat(tv_gift_count_one, "scaleX", 2.0f, 0.5f);
		tv_gift_count_oneScaleX1.setDuration(100);
		ObjectAnimator tv_gift_count_oneScaleY1 = ObjectAnimator.ofFloat(tv_gift_count_one, "scaleY", 2.0f, 0.5f);
		tv_gift_count_oneScaleY1.setDuration(100);
		ObjectAnimator tv_gift_count_oneScaleX2_1 = ObjectAnimator.ofFloat(tv_gift_count_one, "scaleX", 0.5f, 1.2f, 1.2f, 1.0f);
		tv_gift_count_oneScaleX2_1.setDuration(200);
		ObjectAnimator tv_gift_count_oneScaleY2_1 = ObjectAnimator.ofFloat(tv_gift_count_one, "scaleY", 0.5f, 1.2f, 1.2f, 1.0f);
		tv_gift_count_oneScaleY2_1.setDuration(200);

		AnimatorSet tv_gift_count_oneAnimatorSet3 = new AnimatorSet();
		tv_gift_count_oneAnimatorSet3.play(tv_gift_count_oneScaleX2_1).with(tv_gift_count_oneScaleY2_1);

		fristAnimatorSet3 = new AnimatorSet();
		// The shrink phase runs on both axes together, and the bounce set starts only after it
		// ends.
		fristAnimatorSet3.play(tv_gift_count_oneScaleX1).with(tv_gift_count_oneScaleY1).before(tv_gift_count_oneAnimatorSet3);
		fristAnimatorSet5 = new AnimatorSet();
		// Both before calls attach to the slide, so the count pop and the icon slide start
		// together once the slide ends.
		fristAnimatorSet5.play(ll_showgift_oneTranslationX).before(fristAnimatorSet3).before(iv_showgift_iconOneTranslationX);

		// 第二个位置
		ObjectAnimator ll_showgift_twoTranslationX = ObjectAnimator.ofFloat(ll_showgift_two, "translationX", Utils.dip2px(mContext, -250f), 0);
		// Slot two uses longer timings: a 300 ms row slide and a 200 ms icon slide.
		ll_showgift_twoTranslationX.setDuration(300);
		ll_showgift_twoTranslationX.setInterpolator(interpolator);
		ll_showgift_twoTranslationX.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {}
			@Override
			public void onAnimationEnd(Animator animation) {
				iv_showgift_icon_two.setVisibility(View.VISIBLE);
				tv_gift_count_two.setVisibility(View.VISIBLE);
			}
			@Override
			public void onAnimationCancel(Animator animation) {}
			@Override
			public void onAnimationRepeat(Animator animation) {}
		});
		ObjectAnimator iv_showgift_iconTowTranslationX = ObjectAnimator.ofFloat(iv_showgift_icon_two, "translationX", Utils.dip2px(mContext, -250f), 0);
		iv_showgift_iconTowTranslationX.setDuration(200);
		iv_showgift_iconTowTranslationX.setInterpolator(interpolator);
		ObjectAnimator tv_gift_count_twoScaleX1 = ObjectAnimator.ofFloat(tv_gift_count_two, "scaleX", 2.0f, 0.5f);
		tv_gift_count_twoScaleX1.setDuration(100);
		ObjectAnimator tv_gift_count_twoScaleY1 = ObjectAnimator.ofFloat(tv_gift_count_two, "scaleY", 2.0f, 0.5f);
		tv_gift_count_twoScaleY1.setDuration(100);
		ObjectAnimator tv_gift_count_twoScaleX2_1 = ObjectAnimator.ofFloat(tv_gift_count_two, "scaleX", 0.5f, 1.2f, 1.2f, 1.0f);
		tv_gift_count_twoScaleX2_1.setDuration(200);
		ObjectAnimator tv_gift_count_twoScaleY2_1 = ObjectAnimator.ofFloat(tv_gift_count_two, "scaleY", 0.5f, 1.2f, 1.2f, 1.0f);
		tv_gift_count_twoScaleY2_1.setDuration(200);

		AnimatorSet tv_gift_count_twoAnimatorSet3 = new AnimatorSet();
		tv_gift_count_twoAnimatorSet3.play(tv_gift_count_twoScaleX2_1).with(tv_gift_count_twoScaleY2_1);

		secondAnimatorSet3 = new AnimatorSet();
		secondAnimatorSet3.play(tv_gift_count_twoScaleX1).with(tv_gift_count_twoScaleY1).before(tv_gift_count_twoAnimatorSet3);
		secondAnimatorSet5 = new AnimatorSet();
		secondAnimatorSet5.play(ll_showgift_twoTranslationX).before(secondAnimatorSet3).before(iv_showgift_iconTowTranslationX);

	}
	
	
	
	/**
	 * <p>Title: exitLiveRoom</p>
	 * <p>Description: 退出房间，释放对象</p>
	 * void
	 */
	public void exitLiveRoom(){
		// State is reset and the context released only when a dispatcher exists; the timers and
		// animations below are stopped either way.
		if(mbLiveGiftMsgDispatcher!=null){
			mbLiveGiftMsgDispatcher.releaseData();
			fristContinuousKey = "";
			fristViewOccupation = false;
			secondContinuousKey = "";
			secondViewOccupation = false;
			mContext = null;
		}
		// A null token removes every pending poll and single-gift timer, so no fade-out or request
		// fires after exit.
		mDispatcherHandler.removeCallbacksAndMessages(null);
		// Only the entry sets are nulled; after this, the entry and fade-out methods skip their
		// animations through their null checks.
		if(fristAnimatorSet5!=null){
			fristAnimatorSet5.end();
			fristAnimatorSet5 = null;
		}
		if(secondAnimatorSet5!=null){
			secondAnimatorSet5.end();
			secondAnimatorSet5 = null;
		}
		
		if(giftView_firstout_animation!=null){
			giftView_firstout_animation.cancel();
			giftView_firstout_animation = null;
		}
		if(giftView_secondout_animation!=null){
			giftView_secondout_animation.cancel();
			giftView_secondout_animation = null;
		}
	}
	
	/**
	 * <p>Title: isGiftViewShowing</p>
	 * <p>Description: 两个展示位之一是否显示</p>
	 */
	public boolean isGiftViewShowing(){
		// True while either slot is between its entry animation and the end of its fade-out.
		return (fristViewOccupation || secondViewOccupation);
	}
	
	/**
	 * <p>Title: hide</p>
	 * <p>Description: 隐藏特效View</p>
	 * void
	 */
	public void hide(){
		// Only visibility changes here; queued timers and slot state keep running while hidden.
		if(mGiftView!=null){
			mGiftView.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * <p>Title: show</p>
	 * <p>Description: 显示特效View</p>
	 * void
	 */
	public void show(){
		// Shows the whole overlay again; slots whose fade-out has finished keep alpha 0 until
		// their next gift.
		if(mGiftView!=null){
			mGiftView.setVisibility(View.VISIBLE);
		}
	}
}
