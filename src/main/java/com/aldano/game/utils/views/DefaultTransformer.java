/*
 * Fades each page by its distance from the centre and moves it against its horizontal position and
 * along its vertical one. At position 0.5 the alpha is 0.5, and at ±1 or beyond it is 0.
 */
package com.aldano.game.utils.views;

import android.support.v4.view.ViewPager;
import android.view.View;

/*
 * 淡入淡出并沿对角方向平移的页面切换效果
 */
public class DefaultTransformer implements ViewPager.PageTransformer {


    @Override
    public void transformPage(View page, float position) {
        float alpha = 0;
        if (0 <= position && position <= 1) {
            alpha = 1 - position;
        } else if (-1 < position && position < 0) {
            alpha = position + 1;
        }
        page.setAlpha(alpha);
        page.setTranslationX(page.getWidth()
                * -position);
        page.setTranslationY(position * page.getHeight());
    }
}
