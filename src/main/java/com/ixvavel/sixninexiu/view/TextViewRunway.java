/*
 * A horizontal marquee that scrolls a queue of clickable text items across the view and reports
 * when the whole run has passed. Callers add a text together with its chat message through
 * addBroadCastTextView or addAndPop. setStringList turns the parallel text and message lists into
 * TextViews, and startRoll rebuilds the first child LinearLayout as a blank spacer followed by
 * those views. move then starts a SafeHandler tick loop, and each tick in handleMessage scrolls
 * the strip 3 px and reposts itself every 30 ms. When the offset passes the strip width, realReset
 * clears all state and the Dismiss listener fires, while clicks on an item are routed through
 * TextListenner using the LiveBaseInterface given to setBaseInterface.
 */
package com.ixvavel.sixninexiu.view;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.LiveBaseInterface;
import com.ixvavel.sixninexiu.common.util.SafeHandler;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.game.GameCenterHelper;
import com.ixvavel.sixninexiu.game.Version;

import java.util.ArrayList;
import java.util.List;

public class TextViewRunway extends HorizontalScrollView implements SafeHandler.IHandlerHost {

	private final static String TAG = TextViewRunway.class.getSimpleName();
	private LinearLayout linearLayout;
	private List<TextView> textViewList;
	private int screenWidth;// 屏幕宽度
	/**
	 * Current horizontal offset of the strip in pixels; it grows by 3 per tick and startRoll does
	 * not reset it, so adding items keeps the current scroll position.
	 */
	private int scrollX = 0;
	/**
	 * Besides 0, move reacts to 1 by dropping the front item and to 3 by clearing the strip.
	 */
	private int type = 0; // 1待关闭
	/**
	 * Parallel to msgList: index i of both describes the same item, and setStringList reads
	 * msgList at every index of this list, so the two lists must always change together.
	 */
	private List<CharSequence> stringList = new ArrayList<>();
	private List<ChatMessage> msgList = new ArrayList<>();
	private boolean scrollAble = true;
	private Dismiss dismissListenner;
	private SafeHandler mRunwayHandler = null;
	private LinearLayout childLinearLayout;
	/**
	 * Width of the leading blank spacer; startRoll recomputes it while it is 0 or still equals the
	 * screen width.
	 */
	private int ruanwayWidth;
	private LiveBaseInterface baseInterface = null;

	public TextViewRunway(Context context) {
		super(context);
		// The context must be an Activity, or this cast throws ClassCastException during
		// construction.
		screenWidth = getScreenWidth((Activity) getContext());
	}

	public TextViewRunway(Context context, AttributeSet attrs) {
		super(context, attrs);
		screenWidth = getScreenWidth((Activity) getContext());
	}

	public TextViewRunway(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		screenWidth = getScreenWidth((Activity) getContext());
	}

	@Override
	public void handleMessage(Message msg) {
		// Message 0 is the scroll tick, 1 drops the front item, and 3 empties the lists and the
		// strip.
		switch (msg.what) {
		case 0:
			// Scrolls to the offset before incrementing it, so the first tick of a run draws at
			// the old position.
			linearLayout.scrollTo(scrollX, 0);
			int measureWidth = linearLayout.getWidth();
			scrollX = scrollX + 3;
			// Example: with a 1200 px strip the offset reaches 1203 after 401 ticks, about 12 s at
			// 30 ms per tick, and the run ends.
			if (scrollX > measureWidth) {//文本滚动一遍后回调,关闭窗口
				realReset();
				if (dismissListenner != null) {
					dismissListenner.onDismiss();
				}
			} else {
				if (scrollAble) {
					// Clearing pending ticks first keeps a single loop alive, even though every
					// startRoll queues another tick through move.
					mRunwayHandler.removeMessages(0);
					mRunwayHandler.sendEmptyMessageDelayed(0, 30);
				}
			}
			break;
		case 1:
			if (stringList != null && stringList.size() > 0) {
				// Shifting the offset back by the width of the dropped item keeps the remaining
				// items at the same place on screen once the strip is rebuilt without it.
				int titleWidth = textViewList.get(0).getWidth();
				scrollX = scrollX - titleWidth;
				// With only one item left there is nothing to keep, so the run ends as if it had
				// finished scrolling.
				if (1 == stringList.size()) {
					realReset();
					if (dismissListenner != null) {
						dismissListenner.onDismiss();
					}
					return;
				}
				stringList.remove(0);
				msgList.remove(0);
				setStringList(stringList);
				startRoll();
			}
			break;
		case 3:
			scrollX = 0;
			type = 0;
			if (stringList != null) {
				stringList.clear();
			}
			if (msgList != null) {
				msgList.clear();
			}
			if (textViewList != null) {
				for (int i = 0; i < textViewList.size(); i++) {
					TextView view = textViewList.get(i);
					view.setVisibility(View.GONE);
				}
			}
			if (linearLayout != null) {
				linearLayout.removeAllViews();
				linearLayout.scrollTo(scrollX, 0);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * When false, the next tick does not repost itself, so scrolling halts after the current
	 * frame; startRoll sets it back to true.
	 */
	public void setIsScrollable(boolean isScrollable) {
		scrollAble = isScrollable;
	}

	/**
	 * Requires the first child of this view to be a LinearLayout, which is emptied and refilled on
	 * each call, so setStringList must have built the current TextViews beforehand.
	 */
	public void startRoll() {
		setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
		linearLayout = (LinearLayout) this.getChildAt(0);
		linearLayout.removeAllViews();
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		// Prefers the measured width of this view; before the first measure it is 0 and the screen
		// width is used instead, and that value marks the width to be tried again on the next
		// call.
		if (ruanwayWidth == 0 || ruanwayWidth == screenWidth) {
			ruanwayWidth = getMeasuredWidth();
			if (ruanwayWidth == 0) {
				ruanwayWidth = screenWidth;
			}
		}
        // The blank child of runway width pushes the text views right, so they enter from the
        // right edge as the strip scrolls.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ruanwayWidth, FrameLayout.LayoutParams.MATCH_PARENT);
        childLinearLayout = new LinearLayout(getContext());
        childLinearLayout.setLayoutParams(params);
        linearLayout.addView(childLinearLayout);
		if (textViewList != null) {
			for (int i = 0; i < textViewList.size(); i++) {
				TextView view = textViewList.get(i);
				linearLayout.addView(view);
			}
		}
		setIsScrollable(true);
		move();
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	/**
	 * Stops the tick loop by disabling reposting and empties the lists and the strip; unlike
	 * message 3 it also discards the TextViews themselves.
	 */
	private void realReset() {
		setIsScrollable(false);
		scrollX = 0;
		type = 0;
		if (stringList != null) {
			stringList.clear();
		}
		if (msgList != null) {
			msgList.clear();
		}
		if (textViewList != null) {
			textViewList.clear();
		}
		if (linearLayout != null) {
			linearLayout.removeAllViews();
			linearLayout.scrollTo(scrollX, 0);
		}
	}
	/**
	 * Holds at most five items: at five, the oldest text and message are dropped before appending,
	 * so the count stays at five; the strip is then rebuilt and rolling restarts.
	 */
	public void addBroadCastTextView(CharSequence temp, ChatMessage msg) {
		if (stringList != null) {
			if (stringList.size() >= 5) {
				stringList.remove(0);
				msgList.remove(0);
			}
			stringList.add(temp);
			msgList.add(msg);
			setStringList(stringList);
			startRoll();
		}
	}

	/**
	 * Works like addBroadCastTextView but holds at most three items.
	 */
	public void addAndPop(CharSequence temp, ChatMessage msg) {
		if (stringList != null) {
			if (stringList.size() >= 3) {
				stringList.remove(0);
				msgList.remove(0);
			}
			stringList.add(temp);
			msgList.add(msg);
			setStringList(stringList);
			startRoll();
		}
	}

	/**
	 * Creates the handler on first use and queues an immediate tick; a type of 1 or 3 also queues
	 * that message, so while the type is set, every restart drops the front item or clears the
	 * strip.
	 */
	private void move() {
		if (mRunwayHandler == null) {
			mRunwayHandler = new SafeHandler(this);
		}
		mRunwayHandler.sendEmptyMessage(0);
		switch (type) {
		case 1:
			mRunwayHandler.sendEmptyMessage(1);
			break;
		case 3:
			mRunwayHandler.sendEmptyMessage(3);
			break;
		default:
			break;
		}
	}

	/**
	 * 设置滚动的内容
	 * 
	 * @param stringList
	 */
	public void setStringList(List<CharSequence> stringList) {
		// Builds a fresh list, and views already in the strip stay until startRoll replaces them;
		// msgList must hold at least as many entries as the list passed in.
		List<TextView> textViewList = new ArrayList<>();
		for (int i = 0; i < stringList.size(); i++) {
			final TextView textView = new TextView(getContext());
			ChatMessage msg = msgList.get(i);
			textView.append(stringList.get(i));
			textView.setGravity(Gravity.CENTER);
			// The 60 px right padding is the gap between consecutive items in the strip.
			textView.setPadding(0, 0, 60, 0);
			textView.setSingleLine();
			textView.setTextColor(getResources().getColor(R.color.white));
			String rid = msg.getRid();
			String name = msg.getDstusername();
			TextListenner textListenner = new TextListenner(rid, name, msg.getRoomType(), msg.getGameName());
			textView.setOnClickListener(textListenner);
			textViewList.add(textView);
		}
		this.textViewList = textViewList;
	}

	public static int getScreenWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		Display display = activity.getWindowManager().getDefaultDisplay();
		display.getMetrics(dm);
		return dm.widthPixels;
	}

	/**
	 * Captures the room id, anchor name, room type and game name of one item when its view is
	 * built, and on click decides whether to ask for login, open a game or open a live room.
	 */
	private class TextListenner implements View.OnClickListener {
		private String rid = null;
		private String anchorName = null;
		private String gameName;
		private int roomType = 0;

		public TextListenner(String rid, String anchorName, int roomType, String gameNme) {
			this.rid = rid;
			this.anchorName = anchorName;
			this.roomType = roomType;
			this.gameName = gameNme;
			// Two specific room ids override the message's room type, which sends those items to
			// the type 2 and type 22 branches of onClick.
			if ("99001".equals(rid)) {
				this.roomType = 2;
			} else if ("99002".equals(rid)) {
				this.roomType = 22;
			}
		}

		@Override
		public void onClick(View v) {
			// Clicks are ignored until setBaseInterface has been called; otherwise each click is
			// counted once in statistics before branching.
			if (baseInterface != null) {
				StatisticsUtil.onEvent("92902");// 点击跑马灯 92902
				// Type 2 only prompts a logged-out user to log in; for a logged-in user the click
				// does nothing more.
				if (roomType == 2) {
					if (NsApp.mUserBase == null) {
						Utils.startLogin((Activity) v.getContext(), getResources().getString(R.string.live_login_game));
					}
				} else if (roomType == 22) {
					if (NsApp.mUserBase == null) {
						Utils.startLogin((Activity) v.getContext(), getResources().getString(R.string.live_login_game));
					} else {
						// The current room is closed only when entering the other room reports
						// success.
						if (Utils.enterCupidRoom(v.getContext())) {
							baseInterface.finish();
						}
					}
				} else {
					// Items tied to one named game open that game from the room version list when
					// the user is logged in; if no entry has that name or there is no room info,
					// nothing opens.
					if (TextUtils.equals(gameName, "捕鱼达人")) {
						if (NsApp.mUserBase != null) {
							Version version = null;
							List<Version> versions = GameCenterHelper.getRoomVersionListData();
							for (int i = 0; i < versions.size(); i++) {
								Version candidate = versions.get(i);
								if (TextUtils.equals(candidate.getGame_name(), "捕鱼达人")) {
									version = candidate;
									break;
								}
							}
							if (version != null && baseInterface != null && baseInterface.getRoomInfo() != null) {
								GameCenterHelper.onClick((Activity) v.getContext(), version, baseInterface.getRoomInfo(), GameCenterHelper.GAME_TYPE_LIVE, true);
							}
							return;
						} else {
							Utils.startLogin((Activity) v.getContext(), getResources().getString(R.string.live_login_game));
						}
					} else {
						// A missing or "0" room id gives no room to open.
						if (TextUtils.isEmpty(rid) || "0".equals(rid)) {
							return;
						}
						baseInterface.finish();
						Utils.openLiveRoom(v.getContext(), roomType, rid, 1, "");
					}
				}
			}
		}
	}

	public void setDismissListenner(Dismiss dismissListenner) {
		this.dismissListenner = dismissListenner;
	}

	public interface Dismiss {
		void onDismiss();
	}

	public void setBaseInterface(LiveBaseInterface baseInterface) {
		this.baseInterface = baseInterface;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Both dimensions take the spec size for EXACTLY and AT_MOST and 0 for UNSPECIFIED,
		// replacing what the superclass measured.
		int measureWidth = measureDimension(widthMeasureSpec);
		int measureHeight = measureDimension(heightMeasureSpec);
		setMeasuredDimension(measureWidth, measureHeight);
	}

	public int measureDimension(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else if (specMode == MeasureSpec.AT_MOST) {
			result = specSize;
		}
		return result;
	}

	public void release() {
		// Dropping every pending message ends the tick loop; the items and views are left as they
		// are.
		if (mRunwayHandler != null) {
			mRunwayHandler.removeCallbacksAndMessages(null);
		}
	}
}
