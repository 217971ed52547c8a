package com.aldano.game.utils.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.aldano.esports.R;
import com.aldano.library.util.PhoneUtil;

/**
 * 自定义礼物数字显示view
 */
public class CustomGiftNumView extends View {

    public static final int GIFT_NUM_COLOR_YELLOW = 1; //礼物数字颜色yellow
    public static final int GIFT_NUM_COLOR_BLUE = 2; //礼物数字颜色blue

    private String prefix = "gift_num_yellow_"; //资源前缀
    private int number = 0;
    /**
     * Evaluated during construction, after the View constructor has set the context; this is the
     * fallback height whenever the parent does not fix the height.
     */
    private int minHeight = PhoneUtil.dipToPixel(26, getContext());

    private int number_color_type = GIFT_NUM_COLOR_YELLOW;

    public CustomGiftNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Indices 0 and 1 are positions within R.styleable.CustomGiftNumView: 0 is the number
        // (default 0) and 1 is the colour type (default yellow).
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomGiftNumView);
        number = array.getInt(R.styleable.CustomGiftNumView_number, 0);
        number_color_type = array.getInteger(R.styleable.CustomGiftNumView_numberColorType, GIFT_NUM_COLOR_YELLOW);
        // The TypedArray must not be read after recycle.
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(number_color_type == GIFT_NUM_COLOR_YELLOW){
            prefix = "gift_num_yellow_";
        } else if(number_color_type == GIFT_NUM_COLOR_BLUE){
            prefix = "gift_num_blue_";
        }
        // Drawables are looked up by name, e.g. "gift_num_yellow_x"; getIdentifier returns 0 when
        // no such drawable exists, so the multiplier glyph is simply skipped.
        int resId = getContext().getResources().getIdentifier(prefix + "x", "drawable", getContext().getPackageName());
        if (resId > 0) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
            Rect src = new Rect();
            src.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            RectF dst = new RectF();
            // The multiplier glyph is drawn 6dp lower than the digits.
            dst.set(getPaddingLeft(), getPaddingTop() + PhoneUtil.dip2px(getContext(), 6), getPaddingLeft() + bitmap.getWidth(), getPaddingTop() + bitmap.getHeight()+ PhoneUtil.dip2px(getContext(), 6));
            canvas.drawBitmap(bitmap, src, dst, new Paint());
        }


        // Each decimal character becomes one glyph, e.g. 123 gives "gift_num_yellow_1", "_2",
        // "_3". The number must be non-negative: a '-' character makes Integer.parseInt throw.
        String numberStr = String.valueOf(number);
        for (int i = 0; i < numberStr.length(); i++) {
            int num = Integer.parseInt(numberStr.substring(i, i + 1));
            int id = getContext().getResources().getIdentifier(prefix + num, "drawable", getContext().getPackageName());
            if (id > 0) {
                Bitmap numBitmap = BitmapFactory.decodeResource(getResources(), id);
                // Digit i goes in slot i + 1, leaving slot 0 for the "x" glyph. With 40px-wide
                // glyphs, digit 0 starts at paddingLeft + 40 and digit 1 at paddingLeft + 80.
                canvas.drawBitmap(numBitmap, getPaddingLeft() + numBitmap.getWidth() * (i + 1), getPaddingTop(), new Paint());
            }
        }
    }

    public void setNumber(int num) {
        this.number = num;
        // The digit count changes the measured width, so a relayout is needed as well as a redraw;
        // postInvalidate may be called off the UI thread.
        requestLayout();
        postInvalidate();
    }

    /**
     * 设置数字颜色
     * @param numberColor
     */
    public void setNumberColor(int numberColor){
        number_color_type = numberColor;
        requestLayout();
        postInvalidate();
    }

    /**
     * Determines the width of this view
     *
     * @param measureSpec A measureSpec packed into an int
     * @return The width of the view, honoring constraints from measureSpec
     */
    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            //we were told how big to be
            result = specSize;
        } else {
            // Width allows 20dp per glyph plus one slot for the "x", e.g. 123 gives 4 slots =
            // 80dp, plus horizontal padding.
            int numLength = String.valueOf(number).length();
            //w(x) + num * w(num);
            result = PhoneUtil.dipToPixel(20 * (numLength + 1), getContext()) + getPaddingLeft() + getPaddingRight();
            if (specMode == MeasureSpec.AT_MOST) {
                //respect AT_MOST value if that was what is called for by measureSpec
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    /**
     * Determines the height of this view
     *
     * @param measureSpec A measureSpec packed into an int
     * @return The height of the view, honoring constraints from measureSpec
     */
    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            //we were told how big to be
            result = specSize;
        } else {
            // Height is the fixed 26dp minimum plus vertical padding.
            result = minHeight + getPaddingTop() + getPaddingBottom();
            if (specMode == MeasureSpec.AT_MOST) {
                //respect AT_MOST value if that was what is called for by measureSpec
                result = Math.min(result, specSize);
            }
        }
        return result;
    }
}
