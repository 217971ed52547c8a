/*
 * Turns two circle widths in pixels into a signed offset.
 */
package com.aldano.library.util;

public class MathUtil {
    /**
     * 返回大圆边 - 小圆边的差边长度
     */
    public static int margePx(int cMore, int cLWidth) {
        double circle1 = (double) (cMore / 2);
        double circle2 = (double) (cLWidth / 2);
        double square1 = Math.sqrt(circle1 * circle1 * 2.0);
        double square2 = Math.sqrt(circle2 * circle2 * 2.0);
        double diff = square1 - square2 - circle1;

        // Example: 100 and 20 give radii 50 and 10, diff 70.71-14.14-50=6.57, result 6.57/√2=4.64,
        // cast to 4; odd widths halve with integer division.
        return (int)(Math.sqrt(diff * diff / 2.0) * (diff > 0 ? 1 : -1));
    }
}
