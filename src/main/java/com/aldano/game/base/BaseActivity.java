/*
 * Base activity for the game screens. When AppStatusManager reports status -1, it opens
 * SplashActivity and finishes itself before the normal creation runs.
 */
package com.aldano.game.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.aldano.game.future.main.activity.SplashActivity;
import com.aldano.library.base.AppStatusManager;
import com.aldano.library.log.DLOG;

public class BaseActivity extends com.aldano.library.base.BaseActivity {
      @Override
    protected void onCreate(Bundle savedInstanceState) {
          if(AppStatusManager.getInstance().getAppStatus()==-1){//进程被回收 重新启动

               DLOG.e("被系统回收");
           Intent notifyIntent = new Intent(this,
                  SplashActivity.class);

           startActivity(notifyIntent);
           finish();
        }
          // super.onCreate still runs after finish(), because Android requires every onCreate to
          // call it and throws otherwise.
          super.onCreate(savedInstanceState);
    }

    /**
     * These are no-op defaults, so a subclass overrides only the callbacks it uses.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }
}
