/*
 * Miscellaneous helpers: five list de-duplicators, each keeping the first element per key in
 * original order through a LinkedHashMap and returning a new list, plus an endless spinning
 * animator and a slide-in for a TextView.
 */
package com.aldano.game.utils;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.aldano.game.server.entry.CollectInformation;
import com.aldano.game.server.entry.CommentInformation;
import com.aldano.game.server.entry.CommentNewBean;
import com.aldano.game.server.entry.MyFollow;
import com.aldano.game.server.entry.WalletInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 列表去重、等待动画等杂项
 */
public class Utils {

    public static boolean isNotEmptyString(String str) {
        // True for any non-null string with at least one character, whitespace-only ones included.
        return str != null && str.length() > 0;
    }

    /**
     * 评论去重（同一 comment_id 只留第一条），顺序不变
     */
    public static ArrayList<CommentNewBean> removeDuplicateUser(ArrayList<CommentNewBean> list) {
        // Keys are added once in encounter order, so the first occurrence of each id wins; a null
        // comment_id is also a valid key, so all null-id comments collapse into one.
        LinkedHashMap<String, CommentNewBean> map = new LinkedHashMap<>();
        for (CommentNewBean bean : list) {
            if (!map.containsKey(bean.getComment_id())) map.put(bean.getComment_id(), bean);
        }
        return new ArrayList<>(map.values());
    }

    /**
     * 我的评论去重：同一用户同一时间的同一内容只留第一条
     */
    public static ArrayList<CommentInformation> removeCommentlistDup(ArrayList<CommentInformation> list) {
        LinkedHashMap<String, CommentInformation> map = new LinkedHashMap<>();
        for (CommentInformation info : list) {
            // Joins the three fields with underscores: uid 7, time 100 and content hi give the key
            // 7_100_hi.
            String key = info.getUid() + "_" + info.getComment_time() + "_" + info.getContent();
            if (!map.containsKey(key)) map.put(key, info);
        }
        return new ArrayList<>(map.values());
    }

    /**
     * 关注/粉丝去重（按 uid）
     */
    public static ArrayList<MyFollow> removeFansDup(ArrayList<MyFollow> list) {
        LinkedHashMap<String, MyFollow> map = new LinkedHashMap<>();
        for (MyFollow follow : list) {
            if (!map.containsKey(follow.getUid())) map.put(follow.getUid(), follow);
        }
        return new ArrayList<>(map.values());
    }

    /**
     * 金币记录去重：时间、标题、金币数都相同的只留第一条
     */
    public static ArrayList<WalletInfo> removeGoldUser(ArrayList<WalletInfo> list) {
        LinkedHashMap<String, WalletInfo> map = new LinkedHashMap<>();
        for (WalletInfo info : list) {
            // Same joining scheme; a null field becomes the text null inside the key.
            String key = info.getTime() + "_" + info.getTitle() + "_" + info.getGetgold();
            if (!map.containsKey(key)) map.put(key, info);
        }
        return new ArrayList<>(map.values());
    }

    /**
     * 资讯去重（按 news_id）
     */
    public static ArrayList<CollectInformation> removeNewsDup(ArrayList<CollectInformation> list) {
        LinkedHashMap<String, CollectInformation> map = new LinkedHashMap<>();
        for (CollectInformation info : list) {
            if (!map.containsKey(info.getNews_id())) map.put(info.getNews_id(), info);
        }
        return new ArrayList<>(map.values());
    }

    /**
     * 一直转圈的等待动画，已开始，由调用方 cancel
     */
    public static ObjectAnimator rota(View view) {
        // 0 to 360 degrees in 1000 ms, repeated with linear speed, gives a steady
        // one-turn-per-second spin; since it never ends, the caller must cancel the returned
        // animator to stop it.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
        return animator;
    }

    /**
     * 提示条显示出来并从上方滑入
     */
    public static void translate(TextView view) {
        view.setVisibility(View.VISIBLE);
        // Starts one full view height above its laid-out place; getHeight is 0 before layout, so a
        // call on an unmeasured view shows no slide.
        TranslateAnimation animation = new TranslateAnimation(0, 0, -view.getHeight(), 0);
        animation.setDuration(300);
        view.startAnimation(animation);
    }
}
