// Stand-in for the GDT ad SDK: listener of a splash ad.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {

    void onNoAD(AdError error);

    void onADPresent();

    void onADDismissed();

    void onADTick(long millisUntilFinished);

    void onADClicked();

    void onADExposure();
}
