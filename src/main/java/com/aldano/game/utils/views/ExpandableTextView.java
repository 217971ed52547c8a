/*
 * A vertical LinearLayout that folds a child text view to a set number of lines and animates
 * between that folded height and the full text height when the "more" row is tapped. onMeasure
 * does most of the work: after new text is set, it measures the text with no line limit to get its
 * full height, then limits it again if collapsed. It also posts a task that records the folded
 * height and the gap between this layout and the text view. A custom Animation then drives this
 * layout's height and the text view's max height between those values, and touches are intercepted
 * while it runs.
 */
package com.aldano.game.utils.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.utils.ToastUtil;
import com.aldano.library.util.NetUtils;

/**
 * Expandable TextView
 */
public class ExpandableTextView extends LinearLayout {
    /**
     * Child views are bound by id in onFinishInflate, so they are null until inflation finishes.
     * The setText methods and onMeasure use them directly.
     */
    TextView id_source_textview;
    TextView id_remark_textview;
    ImageView id_img;
    TextView id_expand_textview;
    RelativeLayout rl_more_content;
    int maxExpandLines = 0; // 显示的最大行数
    int duration = 0; // 动画执行时间
    boolean isChange = false; // 用来标记当内容改变时，是否需要重新更新ExpandTextView展示状态

    int realTextViewHeigt = 0; // TextView 折叠 or 展开时的高度

    boolean isCollapsed = true; // 默认情况下是折叠状态
    int collapsedHeight = 0; // 折叠后的高度
    /**
     * Measured as this layout's height minus the text view's height, so the animation can subtract
     * it to get the height left for the text itself.
     */
    int lastHeight = 0; // 内容和控件的高度差

    /**
     * True from animation start to end. onInterceptTouchEvent returns it, so children get no
     * touches in between.
     */
    boolean isAnimate = false;

    public TextView getId_source_textview() {
        return id_source_textview;
    }

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * 初始化
     *
     * @param context
     * @param attrs
     */
    private void init(Context context, AttributeSet attrs) {
        this.setOrientation(VERTICAL);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextViewAttr);
        // When the attributes are absent, the defaults are 3 lines and 500 ms.
        maxExpandLines = typedArray.getInteger(R.styleable.ExpandableTextViewAttr_maxExpandLines, 3);
        duration = typedArray.getInteger(R.styleable.ExpandableTextViewAttr_animDuration, 500);
        typedArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // 根据ID获取对应控件
        id_source_textview = (TextView) findViewById(R.id.id_source_textview);
        id_remark_textview = (TextView) findViewById(R.id.id_remark_textview);
        id_expand_textview = (TextView) findViewById(R.id.id_expand_textview);
        id_img = (ImageView) findViewById(R.id.id_img);
        rl_more_content = (RelativeLayout) findViewById(R.id.rl_more_content);

        // Each tap flips the state and animates from the layout's current height. A tap during an
        // animation therefore starts from wherever the height is at that moment.
        rl_more_content.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no network connection, the tap only shows a toast and the state does not
                // change.
                if (!NetUtils.isConnection(GameEnvironment.application)) {
                    ToastUtil.showBottomToast(GameEnvironment.application.getResources().getString(R.string.net_error));
                    return;
                }
                isCollapsed = !isCollapsed;
                ExpandCollapseAnimation expandAni;
                // 根据折叠或者扩展状态设置文字和启动动画
                if (isCollapsed) {
                    id_expand_textview.setText("查看全部");
                    id_img.setImageResource(R.drawable.img_xiala);
                    // The listener receives the new expanded state, the opposite of isCollapsed.
                    if (listener != null) listener.onExpandStateChanged(false);
                    // Collapsing targets the collapsedHeight recorded by the task posted in
                    // onMeasure. Expanding targets the full text height plus the gap, so text of
                    // 400 px with a 60 px gap animates to 460 px.
                    expandAni = new ExpandCollapseAnimation(ExpandableTextView.this.getHeight(), collapsedHeight);
                } else {
                    id_expand_textview.setText("收起");
                    id_img.setImageResource(R.drawable.img_shangla);
                    if (listener != null) listener.onExpandStateChanged(true);
                    expandAni = new ExpandCollapseAnimation(ExpandableTextView.this.getHeight(), realTextViewHeigt + lastHeight);
                }

                // Fill-after keeps the end frame. onAnimationEnd then clears the animation, and
                // the height stays as the last applyTransformation wrote it into the layout
                // params.
                expandAni.setFillAfter(true);

                expandAni.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                        isAnimate = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        clearAnimation();
                        isAnimate = false;
                    }
                });

                clearAnimation();
                // 执行动画
                startAnimation(expandAni);
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 在动画过程中拦截触摸事件
        return isAnimate;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the first measure pass after setText, when isChange is true, recomputes the
        // heights. Every other pass measures normally.
        if (getVisibility() == View.GONE || !isChange) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            isChange = false;
            // 强制设置为Gone状态，是为了精准计算出实际的行数与realTextViewHeigt
            if (rl_more_content != null) {
                rl_more_content.setVisibility(GONE);
            } else {
                id_expand_textview.setVisibility(GONE);
            }
            // 设置最大行数，用于计算行数
            id_source_textview.setMaxLines(Integer.MAX_VALUE);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // 如果没有超过最大显示行
            if (id_source_textview.getLineCount() <= maxExpandLines) {
                return;
            }

            // 获取实际高度（包含自定义的 lineSpcae 会精准测量）
            realTextViewHeigt = getRealTextViewHeight(id_source_textview);

            // 如果是折叠状态，重新设置最大行数，如果是展开状态，让其正常显示
            if (isCollapsed) {
                id_source_textview.setMaxLines(maxExpandLines);
            }

            if (rl_more_content != null) {
                rl_more_content.setVisibility(View.VISIBLE);
            } else {
                id_expand_textview.setVisibility(VISIBLE);
            }

            // 重新执行测量，此时的尺寸是受限制的
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            if (isCollapsed) {
                // 获取到折叠时的高度,id_source_textview.post是为了当重新设置maxLine时，onMeasure重新执行，
                // 便于在onMeasure里面重置collapsedHeight与lastHeight属性值
                id_source_textview.post(new Runnable() {

                    @Override
                    public void run() {
                        // 真实高度-测量高度，是为了计算折叠后的高度差
                        lastHeight = getHeight() - id_source_textview.getHeight();
                        // getMeasuredHeight获取View折叠时的高度
                        collapsedHeight = getMeasuredHeight();
                    }
                });
            } else {
                // When expanded, the folded height comes from the text layout: the top of line
                // maxExpandLines, plus the vertical compound padding, plus the gap. For example,
                // 150 + 10 + 60 gives 220.
                id_source_textview.post(new Runnable() {

                    @Override
                    public void run() {
                        lastHeight = getHeight() - id_source_textview.getHeight();
                        // 展开时按最大显示行数计算折叠后的高度
                        collapsedHeight = id_source_textview.getLayout().getLineTop(maxExpandLines)
                                + id_source_textview.getCompoundPaddingTop()
                                + id_source_textview.getCompoundPaddingBottom() + lastHeight;
                    }
                });
            }
        }
    }

    /**
     * 获取实际高度（包含自定义的 lineSpcae 会精准测量）
     *
     * @param textView
     * @return
     */
    private int getRealTextViewHeight(TextView textView) {
        // getLineTop(lineCount) is the bottom of the last line, so line spacing is included. For
        // example, 5 lines ending at 250 px plus 8 px of padding give 258.
        int textHeight = textView.getLayout().getLineTop(textView.getLineCount());
        int padding = textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();
        return textHeight + padding;
    }

    /**
     * 设置文本扩展状态改变监听
     */
    private OnExpandStateChangeListener listener;

    /**
     * 为ExpandableTextView设置显示的文字，动态加载会使用到
     *
     * @param text View展示的文字
     */
    public void setText(String text) {
        // isChange makes the next onMeasure pass recompute the folded and full heights for the new
        // text.
        isChange = true;
        id_source_textview.setText(text);
    }

    public void setRemarkText(String text) {
        id_remark_textview.setText(text);
    }

    /**
     * 为ExpandableTextView设置显示的文字
     *
     * @param text        View展示的文字
     * @param isExpand    初始化View的状态
     */
    public void setText(String text, boolean isExpand) {
        // The flag is stored as isCollapsed unchanged. Passing true starts the view folded with
        // the 查看全部 label, and false starts it unfolded with 收起.
        isCollapsed = isExpand;

        if(isCollapsed){
            id_expand_textview.setText("查看全部");
            id_img.setImageResource(R.drawable.img_xiala);
        }else{
            id_expand_textview.setText("收起");
            id_img.setImageResource(R.drawable.img_shangla);
        }
        clearAnimation();
        setText(text);
        // Resets any fixed height left by an earlier animation so the new text is measured at its
        // natural size. The view must already have layout params, that is, a parent.
        getLayoutParams().height = LayoutParams.WRAP_CONTENT;
    }

    /**
     * 收缩动画
     */
    private class ExpandCollapseAnimation extends Animation {
        // 扩展和折叠的起始位置
        int startValue = 0;
        int endValue = 0;

        public ExpandCollapseAnimation(int startValue, int endValue) {
            setDuration(duration);
            this.startValue = startValue;
            this.endValue = endValue;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // 计算每次测量的高度
            int value = (int) ((endValue - startValue) * interpolatedTime + startValue);
            // 为TextView设置最大高度。间接限制了TextView的显示行数
            id_source_textview.setMaxHeight(value - lastHeight);

            // 根据真实每次高度设置自身Layout实际高度
            getLayoutParams().height = value;

            // 每次动画执行完毕后，都必须重新draw自身View
            requestLayout();
        }

        // 动态View，设置为true
        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }

    /**
     * 文本扩展状态改变监听器
     */
    public interface OnExpandStateChangeListener {
        /**
         * @param textExpanded 文本是否扩展
         */
        void onExpandStateChanged(boolean textExpanded);
    }

    /**
     * Holds a single listener, so a new call replaces the old one. Null stops notifications,
     * because both callers check for null first.
     */
    public void setListener(OnExpandStateChangeListener listener) {
        this.listener = listener;
    }
}
