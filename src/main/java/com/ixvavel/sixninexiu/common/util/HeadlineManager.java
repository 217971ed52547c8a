/*
 * Shows chat event messages one at a time as a sliding headline banner on a single TextView. Each
 * ChatMessage is rendered into a shared SpannableStringBuilder as text with coloured names and
 * gift icon spans. The text is set on the view and played through an AnimatorSet that slides it
 * in, holds it, and slides it out. While that animation runs, isAnimPlaying is true and new
 * messages wait in msgQue; the end handler clears the flag and shows the next queued one. Tapping
 * the banner acts on that message's room id, room type and game name.
 */
package com.ixvavel.sixninexiu.common.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.game.GameCenterHelper;
import com.ixvavel.sixninexiu.game.Version;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixvavel.sixninexiu.view.VerticalImageSpan;

import java.io.File;
import java.util.ArrayDeque;
import java.util.List;

public class HeadlineManager {
	private Context context = null;
	/**
	 * Reused for every message. display clears it before rendering, and the span builders append
	 * to it and return the same instance, so every span offset they compute counts from zero.
	 */
	private SpannableStringBuilder builder = null;
	/**
	 * Set true by the animator's start callback and false by its end and cancel callbacks. show
	 * reads it to choose between rendering now and queueing.
	 */
	private boolean isAnimPlaying = false;
	/**
	 * Pending messages in arrival order. show appends at the tail while a banner is animating, and
	 * displayFromMsgQue takes from the head after each banner ends.
	 */
	private ArrayDeque<ChatMessage> msgQue = null;
	/**
	 * Built once in initAnim and restarted for every message, so every banner shares the same
	 * timing and listener.
	 */
	private AnimatorSet mAnimatorSet;
	private TextView headLineTv;
	private LiveBaseInterface baseInterface;

	/**
	 * The view is cast to TextView and used for both text and clicks, so it must be one. context
	 * is assigned before initAnim because the screen width for the slide distances is read through
	 * it.
	 */
	public HeadlineManager(Context context, View view,
						   LiveBaseInterface baseInterface) {
		this.context = context;
		builder = new SpannableStringBuilder();
		msgQue = new ArrayDeque<ChatMessage>();
		this.headLineTv = (TextView) view;
		this.baseInterface = baseInterface;
		initAnim(view);
	}

	/**
	 * Null messages are dropped here. The queue is recreated if it is null so that show can always
	 * append to it.
	 */
	public void handleMessage(ChatMessage datas) {
		if (datas == null) {
			return;
		}
		if (msgQue == null) {
			msgQue = new ArrayDeque<>();
		}
		show(datas);

	}

	/**
	 * Renders at once when no banner is animating; otherwise it queues the message for later.
	 * ArrayDeque rejects null elements, so a null passed here during an animation throws
	 * NullPointerException. handleMessage filters null before calling in.
	 */
	public void show(ChatMessage datas) {
		if (!isAnimPlaying) {
			display(builder, datas);
		}else{
			msgQue.addLast(datas);
		}
	}

	/**
	 * Clears the shared builder first. A null message, or a type that renders to nothing,
	 * therefore leaves empty text, so nothing is set on the view and no animation starts.
	 */
	private void display(SpannableStringBuilder builder, ChatMessage datas) {
		builder.clear();
		if (datas == null) {
			return;
		}
		SpannableStringBuilder spanStr = null;
		// Types "4" and "22" pack two counts into price. Whole hundreds of thousands give the
		// large count, and the next two digits give the small one. For price 1234567, bignum is 12
		// and smallNum is 34567 / 1000 = 34.
		if ("4".equals(datas.getType())) {
			long price = datas.getPrice();
			int bignum = (int) (price / 100000);
			int smallNum = (int) (price % 100000 / 1000);
			spanStr = setGameSource(builder, datas.getNickname(), "十二生肖", bignum, smallNum);
		} else if ("22".equals(datas.getType())) {
			long price = datas.getPrice();
			int bignum = (int) (price / 100000);
			int smallNum = (int) (price % 100000 / 1000);
			spanStr = setGameSource(builder, datas.getNickname(), "爱神之箭", bignum, smallNum);
		} else {
			// A zero or negative number is passed on as 1.
			int egg = datas.getNumber()>0?datas.getNumber():1;
			spanStr = setMarqueSource2(builder, datas.getType(), datas.getSubType(),
					datas.getNickname(), datas.getDstusername(),
					datas.getGiftName(), datas.getGid()+"",
					datas.getGiftCount()+"", datas.getWin_beishu()+"", datas.getWin_price()+"",egg+"", datas.getGameName());
		}
		// setMarqueSource2 returns an empty builder for types it has no branch for. Returning here
		// skips both setText and the animation, so displayFromMsgQue moves straight on to the next
		// queued message.
		if (TextUtils.isEmpty(spanStr.toString())) {
			return;
		}
		headLineTv.setText(spanStr);
		// A new listener per message binds the click to that message's room id, target user name,
		// room type and game name.
		headLineTv.setOnClickListener(new TextListenner(datas.getRid(),datas.getDstusername(),datas.getRoomType(),datas.getGameName()));
		startHeadlinOutAnim();
	}

	/**
	 * Three animators run back to back on translationX. The first goes from the right screen edge
	 * to 0 in 1200 ms, and a 0-to-0 animator then only holds the banner still for 6000 ms. The
	 * last goes from 0 to the negative screen width in 1200 ms, making 8400 ms in all. The screen
	 * width is read once, here.
	 */
	private void initAnim(final View view) {
		mAnimatorSet = new AnimatorSet();
		int screenWidth = NsApp.getScreenWidth(context);
		ObjectAnimator outAnim = ObjectAnimator.ofFloat(view, "translationX",
				new float[] { screenWidth, 0 });
		outAnim.setDuration(1200);

		ObjectAnimator outAnim2 = ObjectAnimator.ofFloat(view, "translationX",
				new float[] { 0, -screenWidth });
		outAnim2.setDuration(1200);
		ObjectAnimator outAnim3 = ObjectAnimator.ofFloat(view, "translationX",
				new float[] { 0, 0 });
		outAnim3.setDuration(6000);
		mAnimatorSet.playSequentially(outAnim, outAnim3, outAnim2);

		// The listener owns the playing flag and the visibility. Start shows the view and marks it
		// playing; end hides it, clears the flag and pulls the next queued message.
		mAnimatorSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				view.setVisibility(View.VISIBLE);
				isAnimPlaying = true;
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				view.setVisibility(View.GONE);
				isAnimPlaying = false;
				displayFromMsgQue();
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				// Cancel only clears the flag; it neither hides the view nor reads the queue.
				isAnimPlaying = false;
			}
		});
	}

	/**
	 * Runs when a banner's animation ends. The loop stops once display starts a new animation,
	 * because onAnimationStart sets isAnimPlaying. Messages that render to empty text start
	 * nothing, so the loop keeps taking the next one until one displays or the queue is empty.
	 */
	private void displayFromMsgQue() {
		if (msgQue != null) {
			ChatMessage msg;
			while (!isAnimPlaying && (msg = msgQue.pollFirst()) != null) {
				display(builder, msg);
			}
		}
	}

	/**
	 * The visibility set here matches what onAnimationStart also sets, so the view is visible
	 * however the animation is started.
	 */
	public void startHeadlinOutAnim() {
		mAnimatorSet.start();
		headLineTv.setVisibility(View.VISIBLE);
	}

	/**
	 * Each branch fills a string resource with the message fields, paints the whole text white and
	 * repaints the user names in the chat name colour. Most branches also cover two characters
	 * with the gift icon. Span positions come from name lengths plus fixed counts of template
	 * characters between placeholders, so rewording a runway string needs the matching constants
	 * changed. Types without a branch return the builder unchanged, which is empty after display
	 * cleared it.
	 */
	private SpannableStringBuilder setMarqueSource2(SpannableStringBuilder builder,
													String type, int subType, String username, String dstUsername,
													String giftName, String gid, String giftCount, String beiShu, String coins,String egg, String gameName) {
		if (type.equals("1")) {
			String str = context.getString(R.string.runway_sendgift, username,
					dstUsername, giftCount, giftName);
			builder.append(str);
			builder.setSpan(
					new ForegroundColorSpan(
							context.getResources().getColor(R.color.white)), 0,
					str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			int start1 = 0;
			int end1 = username.length();
			builder.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.mb_live_chat_user_name)), start1, end1,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			int start2 = end1 + 4;
			int end2 = start2 + dstUsername.length();
			builder.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.mb_live_chat_user_name)), start2, end2,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			// Example: username "Ann" and dstUsername "Bo" give end1 = 3, start2 = 7 and end2 = 9.
			// With giftCount "5", the icon then covers positions 13 to 15.
			int start3 = end2 + 3 + giftCount.length();
			int end3 = start3 + 2;

			// The icon is read synchronously through ImageLoader with a file URI. It comes from a
			// file named "mgift" plus the gift id in the app cache directory.
			File dir_cach = Utils.getCachDir(context);
			File mobile_file = new File(dir_cach, "/" + "mgift" + gid);
			Bitmap bmpCache = ImageLoader.getInstance().loadImageSync(
					"file://" + mobile_file.getAbsolutePath());

			ImageSpan imageSpan = new VerticalImageSpan(context, bmpCache,
					DynamicDrawableSpan.ALIGN_BASELINE);
			// The two template characters between start3 and end3 are drawn as the bitmap instead
			// of as text.
			builder.setSpan(imageSpan, start3, end3,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		} else if (type.equals("2")) {// 扭蛋
			String str = context
					.getString(R.string.runway_egg, username, giftCount, giftName);
			builder.append(str);
			builder.setSpan(
					new ForegroundColorSpan(
							context.getResources().getColor(R.color.white)), 0,
					str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			int start1 = 0;
			int end1 = username.length();
			builder.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.mb_live_chat_user_name)), start1, end1,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			// Only the sender is coloured here. The icon sits 9 template characters plus the
			// count's length after the name.
			int start2 = end1 + 9 + giftCount.length();
			int end2 = start2 + 2;
			File dir_cach = Utils.getCachDir(context);
			File mobile_file = new File(dir_cach, "/" + "mgift" + gid);
			Bitmap bmpCache = ImageLoader.getInstance().loadImageSync(
					"file://" + mobile_file.getAbsolutePath());
			ImageSpan imageSpan = new VerticalImageSpan(context, bmpCache,
					DynamicDrawableSpan.ALIGN_BASELINE);
			builder.setSpan(imageSpan, start2, end2,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		}else if(type.equals("6")){//发红包
			String str = context.getString(R.string.runway_redpacket, username, dstUsername ,giftCount, giftName);
			builder.append(str);
			builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)), 0, str.length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			int start1 = 0;
			int end1 = username.length();
			builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_user_name)),
					start1, end1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			// This template has 3 characters between the two names, against 4 in the type "1"
			// branch.
			int start2 = end1 + 3;
			int end2 = start2 + dstUsername.length();
			builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_user_name)),
					start2, end2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			int start4 = end2 + 9 + giftCount.length();
			int end4 = start4 + 2;
			File dir_cach = Utils.getCachDir(context);
			File mobile_file = new File(dir_cach, "/" + "mgift" + gid);
			Bitmap bmpCache = ImageLoader.getInstance().loadImageSync("file://" + mobile_file.getAbsolutePath());
			ImageSpan imageSpan =new VerticalImageSpan(context, bmpCache, DynamicDrawableSpan.ALIGN_BASELINE);
			builder.setSpan(imageSpan, start4, end4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		} else if (type.equals("7")) {// 礼物转盘
			String str = context.getString(R.string.runway_luckywheel, username, giftCount, giftName);
			builder.append(str);
			builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)), 0,
					str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			int start1 = 0;
			int end1 = username.length();
			builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_user_name)),
					start1, end1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			// Here the gap between the name and the icon is 10 characters plus the count's length.
			int start2 = end1 + 10 + giftCount.length();
			int end2 = start2 + 2;

			File dir_cach = Utils.getCachDir(context);
			File mobile_file = new File(dir_cach, "/" + "mgift" + gid);
			Bitmap bmpCache = ImageLoader.getInstance().loadImageSync(
					"file://" + mobile_file.getAbsolutePath());

			ImageSpan imageSpan = new VerticalImageSpan(context, bmpCache,
					DynamicDrawableSpan.ALIGN_BASELINE);
			builder.setSpan(imageSpan, start2, end2,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		} else if (type.equals("13")) {// 活动消息
			String active = "";
			// Any other subType leaves active empty, so the sentence ends without a phrase.
			if (subType == 1) {// 士气大增
				active = "瞬间士气大增！";
			} else if (subType == 2) {// 气势如虹
				active = "瞬间气势如虹！";
			} else if (subType == 3) {
				active = "瞬间霸气侧漏！";
			}
			// dstUsername fills two placeholders, but only its first occurrence, right after the
			// sender, is coloured.
			String str = context.getString(R.string.runway_activity, username,
					dstUsername, giftCount, giftName, dstUsername, active);
			builder.append(str);
			builder.setSpan(
					new ForegroundColorSpan(
							context.getResources().getColor(R.color.white)), 0,
					str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			int start1 = 0;
			int end1 = username.length();
			builder.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.mb_live_chat_user_name)), start1, end1,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			int start2 = end1 + 4;
			int end2 = start2 + dstUsername.length();
			builder.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.mb_live_chat_user_name)), start2, end2,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			int start3 = end2 + 3 + giftCount.length();
			int end3 = start3 + 2;

			File dir_cach = Utils.getCachDir(context);
			File mobile_file = new File(dir_cach, "/" + "mgift" + gid);
			Bitmap bmpCache = ImageLoader.getInstance().loadImageSync(
					"file://" + mobile_file.getAbsolutePath());

			ImageSpan imageSpan = new VerticalImageSpan(context, bmpCache,
					DynamicDrawableSpan.ALIGN_BASELINE);
			builder.setSpan(imageSpan, start3, end3,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		} else if (type.equals("17")) {// 中奖消息
			String str = context.getString(R.string.runway_winning, username, giftName, beiShu, egg, coins);
			builder.append(str);
			builder.setSpan(
					new ForegroundColorSpan(
							context.getResources().getColor(R.color.white)), 0,
					str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			// This template puts three characters before the name, so the name span starts at 3.
			// The icon follows 4 characters after the name, whatever the multiplier and coin
			// values are.
			int start1 = 3;
			int end1 = username.length() + start1;
			builder.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.mb_live_chat_user_name)), start1, end1,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			int start2 = end1 + 4;
			int end2 = start2 + 2;

			File dir_cach = Utils.getCachDir(context);
			File mobile_file = new File(dir_cach, "/" + "mgift" + gid);
			Bitmap bmpCache = ImageLoader.getInstance().loadImageSync(
					"file://" + mobile_file.getAbsolutePath());

			ImageSpan imageSpan = new VerticalImageSpan(context, bmpCache,
					DynamicDrawableSpan.ALIGN_BASELINE);
			builder.setSpan(imageSpan, start2, end2,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		} else if (type.equals("18")) {// 送点球
			String str = context.getString(
					R.string.runway_football, username,
					giftCount, giftName);
			builder.append(str);
			builder.setSpan(
					new ForegroundColorSpan(
							context.getResources().getColor(R.color.white)), 0,
					str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			int start1 = 0;
			int end1 = username.length();
			builder.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.mb_live_chat_user_name)), start1, end1,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			// The icon lands 14 template characters plus the count's length after the name.
			int start2 = end1 + 14 + giftCount.length();
			int end2 = start2 + 2;

			File dir_cach = Utils.getCachDir(context);
			File mobile_file = new File(dir_cach, "/" + "mgift" + gid);
			Bitmap bmpCache = ImageLoader.getInstance().loadImageSync(
					"file://" + mobile_file.getAbsolutePath());

			ImageSpan imageSpan = new VerticalImageSpan(context, bmpCache,
					DynamicDrawableSpan.ALIGN_BASELINE);
			builder.setSpan(imageSpan, start2, end2,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		} else if (type.equals("20")) {// 第三方游戏获胜
			// No icon in this branch; the game name is coloured instead, starting 3 characters
			// after the user name.
			String str = context.getString(R.string.runway_thirdgame, username,
					gameName, coins);
			builder.append(str);
			builder.setSpan(
					new ForegroundColorSpan(
							context.getResources().getColor(R.color.white)), 0,
					str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			int start1 = 3;
			int end1 = username.length() + start1;
			builder.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.mb_live_chat_user_name)), start1, end1,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			int start2 = end1 + 3;
			int end2 = start2 + gameName.length();
			builder.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.mb_live_chat_user_name)), start2, end2,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		} else if (type.equals("23")) {// 娃娃
			String str = context.getString(R.string.runway_babydoll, username,
					giftName);
			builder.append(str);
			builder.setSpan(
					new ForegroundColorSpan(
							context.getResources().getColor(R.color.white)), 0,
					str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			int start1 = 3;
			int end1 = username.length() + start1;
			builder.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.mb_live_chat_user_name)), start1, end1,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			// The icon sits a fixed 15 characters after the name, so no other field's length
			// enters the offset.
			int start2 = end1 + 15;
			int end2 = start2 + 2;

			File dir_cach = Utils.getCachDir(context);
			File mobile_file = new File(dir_cach, "/" + "mgift" + gid);
			Bitmap bmpCache = ImageLoader.getInstance().loadImageSync(
					"file://" + mobile_file.getAbsolutePath());

			ImageSpan imageSpan = new VerticalImageSpan(context, bmpCache,
					DynamicDrawableSpan.ALIGN_BASELINE);
			builder.setSpan(imageSpan, start2, end2,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		} else if (type.equals("26")) {// 大航海
			String str = context.getString(R.string.runway_big_sailing, username, giftCount, giftName);
			builder.append(str);
			builder.setSpan(
					new ForegroundColorSpan(
							context.getResources().getColor(R.color.white)), 0,
					str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			int start1 = 0;
			int end1 = username.length();
			builder.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.mb_live_chat_user_name)), start1, end1,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			// Here the gap before the icon is 13 characters plus the count's length.
			int start2 = end1 + 13 + giftCount.length();
			int end2 = start2 + 2;
			File dir_cach = Utils.getCachDir(context);
			File mobile_file = new File(dir_cach, "/" + "mgift" + gid);
			Bitmap bmpCache = ImageLoader.getInstance().loadImageSync(
					"file://" + mobile_file.getAbsolutePath());
			ImageSpan imageSpan = new VerticalImageSpan(context, bmpCache,
					DynamicDrawableSpan.ALIGN_BASELINE);
			builder.setSpan(imageSpan, start2, end2,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		// Returns the same builder that was passed in, so the caller's shared instance carries
		// these appends and spans.
		return builder;
	}

	/**
	 * Builds "nickname在gameName中获得", then an optional large-count part and an optional small-count
	 * part. Each part ends in two spaces that an icon span replaces. Offsets assume a 4-character
	 * game name, as both names passed by display are, and count from zero, so the builder must be
	 * empty on entry. With both counts 0, only the name is coloured and no icon is added.
	 */
	public SpannableStringBuilder setGameSource(SpannableStringBuilder builder,
												String nickName, String gameName, int bignum, int smallNum) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(nickName + "在" + gameName + "中获得");
		if (bignum > 0) {
			buffer.append(bignum + "辆兰博基尼  ");
		}
		if (smallNum > 0) {
			buffer.append(smallNum + "个小色孩  ");
		}
		builder.append(buffer);
		int start1 = 0;
		int end1 = nickName.length();
		builder.setSpan(
				new ForegroundColorSpan(context.getResources().getColor(
						R.color.mb_live_chat_user_name)), start1, end1,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		// Skips "在", the 4-character game name and "中获得" (4 + 4), then the digits, then "辆" plus
		// the 4-character word, landing on the two trailing spaces. Example: nickname "Ann" and
		// bignum 12 give end1 = 3, digits ending at 13, and the icon covering 18 to 20.
		if (bignum > 0) {
			start1 = end1 + 4 + 4;
			end1 = start1 + ("" + bignum).length();
			start1 = end1 + 1 + 4;
			end1 = start1 + 2;
			File dir_cach = Utils.getCachDir(context);
			File mobile_file = new File(dir_cach, "/" + "mgift" + "100024");
			Bitmap bmpCache = ImageLoader.getInstance().loadImageSync(
					"file://" + mobile_file.getAbsolutePath());
			ImageSpan imageSpan = new VerticalImageSpan(context, bmpCache,
					DynamicDrawableSpan.ALIGN_BASELINE);
			builder.setSpan(imageSpan, start1, end1,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			start1 = end1;
		}
		if (smallNum > 0) {
			// After a large part, end1 is already past its spaces, so only the small digits and
			// the 4 characters "个小色孩" are skipped. Without a large part, the 8 prefix characters
			// are added as well. Continuing the example, smallNum 34 gives start1 = 20 + 2 + 4 =
			// 26; with bignum 0 it gives 3 + 8 + 2 + 4 = 17.
			start1 = end1 + (bignum > 0 ? 0 : 4 + 4) + ("" + smallNum).length() + 4;
			end1 = start1 + 2;
			File dir_cach = Utils.getCachDir(context);
			File mobile_file = new File(dir_cach, "/" + "mgift" + "2000214");
			Bitmap bmpCache = ImageLoader.getInstance().loadImageSync(
					"file://" + mobile_file.getAbsolutePath());
			ImageSpan imageSpan = new VerticalImageSpan(context, bmpCache,
					DynamicDrawableSpan.ALIGN_BASELINE);
			builder.setSpan(imageSpan, start1, end1,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		}

		return builder;
	}

	/**
	 * Click handler that holds one message's target. The constructor maps two special room ids
	 * onto the room types handled in onClick.
	 */
	private class TextListenner implements View.OnClickListener {
		private String rid;
		private String anchorName;
		private int roomType;
		private String gameName;

		public TextListenner(String rid, String anchorName, int roomType,String gameName) {
			super();
			this.rid = rid;
			this.anchorName = anchorName;
			this.roomType = roomType;
			this.gameName = gameName;
			// rid "99001" is treated as room type 2 and "99002" as room type 22, overriding the
			// type the message carried.
			if("99001".equals(rid)){
				this.roomType = 2;
			}else if ("99002".equals(rid)){
				this.roomType = 22;
			}
		}

		@Override
		public void onClick(View v) {
			if (baseInterface != null) {
				StatisticsUtil.onEvent("92901");
				if (roomType == 2) {
					if (NsApp.mUserBase == null) {
						Utils.startLogin((Activity) v.getContext(), HeadlineManager.this.context.getResources().getString(R.string.live_login_game));
					}
				}else if (roomType == 22){
					if (NsApp.mUserBase == null) {
						Utils.startLogin((Activity) v.getContext(), HeadlineManager.this.context.getResources().getString(R.string.live_login_game));
					}else{
						if(Utils.enterCupidRoom(v.getContext())){
							baseInterface.finish();
						}
					}
				}else if(TextUtils.equals(gameName,"捕鱼达人")){
					if (NsApp.mUserBase != null) {
						// Linear search for the first version entry whose name matches. The game
						// opens only if one is found and the current room info is present.
						List<Version> allVersion = GameCenterHelper.getRoomVersionListData();
						Version catchFishGame = null;
						for (int i = 0; i < allVersion.size(); i++) {
							Version game = allVersion.get(i);
							if(TextUtils.equals(game.getGame_name(),"捕鱼达人")){
								catchFishGame = game;
								break;
							}
						}
						if(catchFishGame!=null  && baseInterface != null && baseInterface.getRoomInfo()!=null){
							//前往捕鱼达人游戏
							GameCenterHelper.onClick((Activity) v.getContext(), catchFishGame, baseInterface.getRoomInfo(), GameCenterHelper.GAME_TYPE_LIVE,true);
						}
					}else{
						Utils.startLogin((Activity) v.getContext(), HeadlineManager.this.context.getResources().getString(R.string.live_login_game));
					}
				} else {
					// An empty rid or "0" means there is no room to open. Otherwise the current
					// screen is finished before the new room is opened.
					if (!TextUtils.isEmpty(rid) && !"0".equals(rid)) {
						baseInterface.finish();
						Utils.openLiveRoom(v.getContext(), roomType, rid,1,"");
					}
				}
			}
		}
	}
}
