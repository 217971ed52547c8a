/*
 * FrameLayout that takes over a content view's slot in its parent and stacks three layers. They
 * are the content, a centred progress bar and a clickable image-and-text panel for empty or error
 * states. show makes exactly one layer visible. showEmpty and showError share the panel and differ
 * only in the text set before it is shown, and a panel click goes to the listener from
 * setEmptyButtonClickListener.
 */
package com.aldano.library.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 页面状态: 加载中、空数据、出错、正文. 创建时把正文View包进来, 占用它原来的位置
 */
public class EmptyLayout extends FrameLayout {

    private final View mContentView;
    private final ProgressBar mLoadingView;
    private final LinearLayout mEmptyView;
    private final ImageView mEmptyImage;
    private final TextView mEmptyTextView;
    /**
     * Current empty text; setEmptyText replaces it, so later showEmpty calls use the new value.
     */
    private String mEmptyText = "暂无数据";
    /**
     * Error text; no setter changes it.
     */
    private String mErrorText = "网络不给力，点击屏幕重试";
    private OnClickListener mEmptyButtonClickListener;

    public EmptyLayout(Context context, View contentView) {
        super(context);
        mContentView = contentView;
        // The parent is read before removal, after which contentView has none.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(contentView);
            ViewGroup.LayoutParams lp = contentView.getLayoutParams();
            // The content must be detached first, because the addView below throws for a view that
            // still has a parent.
            parent.removeView(contentView);
            // Same index and original layout params, so siblings keep their order and the wrapper
            // takes the content's size.
            parent.addView(this, index, lp);
        }
        // The content fills the frame; when it had no parent, it is only wrapped and the caller
        // must attach this layout.
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mLoadingView = new ProgressBar(context);
        // Added after the content, so it draws on top of it.
        addView(mLoadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mEmptyView = new LinearLayout(context);
        mEmptyView.setOrientation(LinearLayout.VERTICAL);
        mEmptyView.setGravity(Gravity.CENTER);
        mEmptyImage = new ImageView(context);
        mEmptyView.addView(mEmptyImage);
        mEmptyTextView = new TextView(context);
        mEmptyTextView.setGravity(Gravity.CENTER);
        mEmptyView.addView(mEmptyTextView);
        // The click reads the field at click time, so a listener set later still works.
        mEmptyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEmptyButtonClickListener != null) {
                    mEmptyButtonClickListener.onClick(v);
                }
            }
        });
        addView(mEmptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Starts with the content layer showing.
        showContent();
    }

    private void show(View shown) {
        // Each call sets all three layers, so exactly one is visible.
        mContentView.setVisibility(shown == mContentView ? VISIBLE : GONE);
        mLoadingView.setVisibility(shown == mLoadingView ? VISIBLE : GONE);
        mEmptyView.setVisibility(shown == mEmptyView ? VISIBLE : GONE);
    }

    public void showContent() {
        show(mContentView);
    }

    public void showLoading() {
        show(mLoadingView);
    }

    public void showEmpty() {
        mEmptyTextView.setText(mEmptyText);
        show(mEmptyView);
    }

    public void showError() {
        mEmptyTextView.setText(mErrorText);
        show(mEmptyView);
    }

    /**
     * -1 为网络错误, 其它按空数据显示
     */
    public void showEmptyOrError(int code) {
        // -1 matches the code StringResponseCallback reports for parse failures and a missing
        // envelope code; every other code, server errors included, shows the empty text.
        if (code == -1) {
            showError();
        } else {
            showEmpty();
        }
    }

    public void setEmptyText(String text) {
        mEmptyText = text;
        // Also updates the visible text, so if the error state is showing, its text is replaced
        // too.
        mEmptyTextView.setText(text);
    }

    public void setEmptyDrawable(int resId) {
        mEmptyImage.setImageResource(resId);
    }

    /**
     * 空页面的类别(评论、点赞、收藏、动态等)
     */
    public void setImage(String type) {
        // Only sets the image's content description; the drawable itself is unchanged.
        mEmptyImage.setContentDescription(type);
    }

    /**
     * 点击空页面(重试)
     */
    public void setEmptyButtonClickListener(OnClickListener listener) {
        mEmptyButtonClickListener = listener;
    }
}
