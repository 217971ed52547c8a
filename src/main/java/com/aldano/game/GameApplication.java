package com.aldano.game;

import android.app.Application;

/**
 * The application under its older name: the same Application that GameEnvironment keeps.
 */
public class GameApplication {
    public static Application application = GameEnvironment.getApp();
}
