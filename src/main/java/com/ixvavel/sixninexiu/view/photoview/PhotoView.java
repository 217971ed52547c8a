/*
 * An ImageView that attaches a PhotoViewAttacher when constructed, so pinch zoom works with no
 * setup and tap listeners pass straight through to the attacher.
 */
package com.ixvavel.sixninexiu.view.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可双指缩放、单击回调的图片视图；手势由 PhotoViewAttacher 处理
 */
public class PhotoView extends ImageView {
    private PhotoViewAttacher mAttacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAttacher = new PhotoViewAttacher(this);
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        mAttacher.setOnPhotoTapListener(listener);
    }
}
