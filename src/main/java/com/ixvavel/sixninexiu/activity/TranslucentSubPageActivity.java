/*
 * Hosts one fragment on a translucent layout. The fragment class comes from the CLASSFRAMENT
 * Intent extra, is created by reflection, gets the ARGMENT_KEY bundle as arguments and is placed
 * in R.id.main. The status bar is made transparent with dark mode first, then one named fragment
 * class switches it to light mode. Activity results and back presses go to the hosted fragment or
 * to BackPressHandler.
 */
package com.ixvavel.sixninexiu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.common.util.BackPressHandler;
import com.ixvavel.sixninexiu.common.util.NSLog;
import com.ixvavel.sixninexiu.common.util.StatusBarUtil;

public class TranslucentSubPageActivity extends AppCompatActivity implements
        View.OnClickListener {

    public static final String CLASSFRAMENT = "CLASSFRAMENT";

    private Fragment fragment;
    public final static String ARGMENT_KEY = "bundle";

    private boolean isLight = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.ns_sub_main_transparent);
        Intent intent = getIntent();

        isLight = intent.getBooleanExtra("statusMode", true);

        setStatusBar();

        // Without this extra no fragment is added and the container stays empty.
        if (intent.getSerializableExtra(CLASSFRAMENT) != null) {
            @SuppressWarnings("unchecked")
            Class<? extends Fragment> clazz = (Class<? extends Fragment>) intent
                    .getSerializableExtra(CLASSFRAMENT);

            // The fully qualified class name is compared, and this runs after setStatusBar so its
            // light mode takes effect.
            TitileTextColor(clazz.getName());

            changeFragment(clazz);
        }

    }

    private void changeFragment(Class<? extends Fragment> clazz) {
        try {
            // newInstance needs an accessible no-argument constructor. If it fails, the error is
            // printed and nothing is added.
            fragment = clazz.newInstance();
            NSLog.bfE("Fragment name  = " + clazz.getSimpleName());
            fragment.setArguments(getIntent().getBundleExtra(ARGMENT_KEY));
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager
                    .beginTransaction();
            transaction.replace(R.id.main, fragment);
            // This commit goes through even after state has been saved, but the change may then be
            // lost if the activity is restored.
            transaction.commitAllowingStateLoss();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置状态栏样式
     */
    private void TitileTextColor(String name) {
        if ("com.ixvavel.sixninexiu.fragment.ShopFragment".equals(name)) {
            StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
            StatusBarUtil.setLightMode(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_btn) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results of fragment-started requests are routed by super; other results go to the fragment in R.id.main.
        super.onActivityResult(requestCode, resultCode, data);
        // Example: request code 5 shifted right by 16 gives 0, so it is forwarded. 0x10005 gives
        // 1, so it is left to super.
        if ((requestCode >> 16) == 0) {
            getSupportFragmentManager().findFragmentById(R.id.main).onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onBackPressed() {
        // BackPressHandler gets the first chance at the back press. The default back behaviour
        // runs only when it returns false.
        if (!BackPressHandler.handleBackPress(this)) {
            super.onBackPressed();
        }

    }


    /**
     * 状态栏设置
     */
    protected void setStatusBar() {
        // Called in onCreate before the fragment is added, so later StatusBarUtil calls in
        // TitileTextColor override it.
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        StatusBarUtil.setDarkMode(this);
    }
}
