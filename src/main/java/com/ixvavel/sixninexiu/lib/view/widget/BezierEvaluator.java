package com.ixvavel.sixninexiu.lib.view.widget;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * 三阶贝塞尔曲线：起点、终点由动画给出，两个控制点由构造给出
 */
public class BezierEvaluator implements TypeEvaluator<PointF> {

    private final PointF pointF1;
    private final PointF pointF2;

    public BezierEvaluator(PointF pointF1, PointF pointF2) {
        this.pointF1 = pointF1;
        this.pointF2 = pointF2;
    }

    @Override
    public PointF evaluate(float t, PointF start, PointF end) {
        float u = 1 - t;
        PointF point = new PointF();
        point.x = u * u * u * start.x + 3 * pointF1.x * t * u * u + 3 * pointF2.x * t * t * u + end.x * t * t * t;
        point.y = u * u * u * start.y + 3 * pointF1.y * t * u * u + 3 * pointF2.y * t * t * u + end.y * t * t * t;
        return point;
    }
}
