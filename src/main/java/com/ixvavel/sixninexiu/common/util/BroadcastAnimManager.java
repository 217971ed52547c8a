/*
 * One AnimatorSet, built in the constructor, is reused for every message. isAnimPlaying and the
 * deque decide whether a new message plays now or waits. When the set ends, the view is hidden and
 * the next queued message, if there is one, starts, so messages play strictly in arrival order.
 */
package com.ixvavel.sixninexiu.common.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.ChatMessage;

import java.util.ArrayDeque;

/**
 * 全服广播（12 号消息）：一条一条地从右侧滑入、停留后滑出，播放中到来的消息排队。
 */
public class BroadcastAnimManager {
	private Context context;
	private TextView broadcastTv;
	private LiveBaseInterface baseInterface;
	private ArrayDeque<ChatMessage> msgQue = new ArrayDeque<ChatMessage>();
	private AnimatorSet mAnimatorSet;
	private boolean isAnimPlaying = false;

	public BroadcastAnimManager(Context context, View view, LiveBaseInterface baseInterface) {
		this.context = context;
		this.broadcastTv = (TextView) view;
		this.baseInterface = baseInterface;
		int screenWidth = NsApp.getScreenWidth(context);
		// Each message takes 8.4 s in total: 1.2 s sliding in, a 6 s hold at 0, and 1.2 s sliding
		// out to the left. The distances use the screen width read once here.
		ObjectAnimator inAnim = ObjectAnimator.ofFloat(view, "translationX", screenWidth, 0);
		inAnim.setDuration(1200);
		ObjectAnimator stay = ObjectAnimator.ofFloat(view, "translationX", 0, 0);
		stay.setDuration(6000);
		ObjectAnimator outAnim = ObjectAnimator.ofFloat(view, "translationX", 0, -screenWidth);
		outAnim.setDuration(1200);
		mAnimatorSet = new AnimatorSet();
		mAnimatorSet.playSequentially(inAnim, stay, outAnim);
		mAnimatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				broadcastTv.setVisibility(View.GONE);
				isAnimPlaying = false;
				ChatMessage next = msgQue.pollFirst();
				if (next != null) {
					display(next);
				}
			}
		});
	}

	public void handleMessage(ChatMessage msg) {
		// A null message is dropped before it can reach the queue or the view.
		if (msg == null) {
			return;
		}
		if (isAnimPlaying) {
			msgQue.addLast(msg);
		} else {
			display(msg);
		}
	}

	private void display(ChatMessage msg) {
		String content = msg.getContent() == null ? "" : msg.getContent();
		// 去掉外层的 <em style=...> 标签
		if (content.startsWith("<em style=") && content.endsWith("</em>")) {
			content = content.substring(content.indexOf(">") + 1, content.lastIndexOf("</em>"));
		}
		broadcastTv.setText(SmileyParser.getInstance().addSmileySpans1(msg.getNickname() + "：" + content));
		broadcastTv.setVisibility(View.VISIBLE);
		isAnimPlaying = true;
		mAnimatorSet.start();
	}
}
