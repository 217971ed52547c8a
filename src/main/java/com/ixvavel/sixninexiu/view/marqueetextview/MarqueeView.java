/*
 * A ViewFlipper whose items slide up: each incoming child moves from one own height below into
 * place while the outgoing one leaves upward, both over 500 ms. A MarqueeFactory supplies the
 * children once attached through setMarqueeFactory.
 */
package com.ixvavel.sixninexiu.view.marqueetextview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * 上下滚动轮播 MarqueeFactory 生成的条目
 */
public class MarqueeView extends ViewFlipper {

	public MarqueeView(Context context) {
		this(context, null);
	}

	public MarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setInAnimation(slide(1f, 0f));
		setOutAnimation(slide(0f, -1f));
	}

	private Animation slide(float fromY, float toY) {
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		animation.setDuration(500);
		return animation;
	}

	public void setMarqueeFactory(MarqueeFactory<? extends View, ?> factory) {
		factory.attachedToMarqueeView(this);
	}

	void setItemViews(List<? extends View> views) {
		// Replaces all children with the given views, in list order.
		removeAllViews();
		for (View view : views) {
			addView(view);
		}
	}
}
