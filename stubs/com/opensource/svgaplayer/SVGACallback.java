// Stand-in for the SVGAPlayer library: hears how the playing of an SVGAImageView goes.
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
