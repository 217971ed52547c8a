/*
 * Single-method callback handed a Dynamic and a DynamicCommentSimple reply target when comment
 * input is requested.
 */
package com.ixvavel.sixninexiu.common.util;

import com.ixvavel.sixninexiu.bean.Dynamic;
import com.ixvavel.sixninexiu.bean.DynamicCommentSimple;

/**
 *
 *动态广场评论写评论回复评论
 */
public interface DynamicSquareCommetInput {
    public void commentInput(Dynamic dynamic, DynamicCommentSimple reply);
}
