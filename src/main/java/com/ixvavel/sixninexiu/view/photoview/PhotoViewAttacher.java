/*
 * Installs itself as the image view's touch listener and feeds every event to both a scale
 * detector and a gesture detector. Pinches keep a running scale clamped to 1–3: above 1 the view
 * switches to matrix mode and the matrix is scaled about the pinch focus, and at exactly 1 it
 * returns to fit-centre. Confirmed single taps are reported as fractions of the displayed image.
 */
package com.ixvavel.sixninexiu.view.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * 给 ImageView 加上双指缩放（1 到 3 倍）和单击回调。单击位置按图片宽高换算成 0 到 1 的比例。
 */
public class PhotoViewAttacher implements View.OnTouchListener {
    private static final float MAX_SCALE = 3f;
    private final ImageView mImageView;
    private final Matrix mMatrix = new Matrix();
    /**
     * Total zoom relative to fit-centre; kept in step with mMatrix by applying only the ratio of
     * new to old scale.
     */
    private float mScale = 1f;
    private OnPhotoTapListener mPhotoTapListener;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        imageView.setOnTouchListener(this);
        mScaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Example: a scale of 2.5 with a pinch factor of 1.4 asks for 3.5, is clamped to
                // 3, and the matrix is scaled by 3 / 2.5 = 1.2.
                float scale = Math.max(1f, Math.min(MAX_SCALE, mScale * detector.getScaleFactor()));
                float factor = scale / mScale;
                mScale = scale;
                // The matrix is not reset here; the view simply shows fit-centre again, and the
                // next zoom copies the image matrix afresh.
                if (mScale == 1f) {
                    mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    return true;
                }
                if (mImageView.getScaleType() != ImageView.ScaleType.MATRIX) {
                    // 从当前居中显示的位置开始缩放
                    mMatrix.set(mImageView.getImageMatrix());
                    mImageView.setScaleType(ImageView.ScaleType.MATRIX);
                }
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                mImageView.setImageMatrix(mMatrix);
                return true;
            }
        });
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mPhotoTapListener != null && mImageView.getWidth() > 0 && mImageView.getHeight() > 0) {
                    Drawable d = mImageView.getDrawable();
                    if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
                        // 按图片当前显示区域换算比例
                        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                        // Mapped through the current image matrix and then shifted by the padding,
                        // this is the image's rectangle in the view, so taps outside the image
                        // give values below 0 or above 1.
                        mImageView.getImageMatrix().mapRect(rect);
                        rect.offset(mImageView.getPaddingLeft(), mImageView.getPaddingTop());
                        mPhotoTapListener.onPhotoTap(mImageView, (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                    } else {
                        // Without a measurable drawable, the fractions are taken of the view's own
                        // size.
                        mPhotoTapListener.onPhotoTap(mImageView, e.getX() / mImageView.getWidth(), e.getY() / mImageView.getHeight());
                    }
                }
                // Consumed whether or not a listener is set.
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Returning true keeps the whole gesture here, so the image view's own click handling does
        // not run.
        return true;
    }
}
