/*
 * Runs the launch screen: it asks for storage permissions (plus phone-state below API 29), starts
 * NsLive and creates the game directories, loads the user, checks for an app update, then shows a
 * splash ad before opening MainActivity. Control passes through a chain of callbacks. The
 * permission result posts MESSAGE_WHAT_GOTO to mHandler, which loads user info and calls update().
 * update() either shows an update dialog or calls initAD(), which picks a server-served ad or the
 * SDK splash ad. The ad paths end by posting MESSAGE_WHAT_LOAD_IMG, whose handler calls
 * startMainActivity(); isStrtat and the top-activity check keep a late or repeated post from
 * launching MainActivity again.
 */
package com.aldano.game.future.main.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.google.gson.Gson;
import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.GameVideoApplication;
import com.aldano.game.server.api.API_AD;
import com.aldano.game.server.api.API_Stting;
import com.aldano.game.server.entry.ADBean;
import com.aldano.game.server.entry.UpdataBean;
import com.aldano.game.utils.BitmapLoader;
import com.aldano.game.utils.PreferenceHelper;
import com.aldano.game.utils.ToastUtil;
import com.aldano.game.utils.logic.UserManager;
import com.aldano.game.utils.permission.OnPermissionListener;
import com.aldano.game.utils.permission.PermissionUtil;
import com.aldano.library.base.AppStatusManager;
import com.aldano.library.dialog.UpdataDialog;
import com.aldano.library.log.DLOG;
import com.aldano.library.net.StringResponseCallback;
import com.aldano.library.runtime.event.EventListener;
import com.aldano.library.runtime.event.EventManager;
import com.aldano.library.util.GsonUtils;
import com.aldano.library.util.PackageUtil;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.sdk.NsLive;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;

/**
 * The activity is its own click listener, for both the ad image and the skip/countdown text.
 */
public class SplashActivity extends AppCompatActivity implements View.OnClickListener
{

    private String TAG ="SplashActivity" ;
    /**
     * Used at API 28 and below; at API 29 and above the shorter mPermissionList10 is requested,
     * which leaves out READ_PHONE_STATE.
     */
    private String[] mPermissionList = new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE , Manifest.permission.READ_EXTERNAL_STORAGE , Manifest.permission.READ_PHONE_STATE};
    private String[] mPermissionList10 = new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE , Manifest.permission.READ_EXTERNAL_STORAGE };
    private ImageView iv_advert;//广告内容
    private final int MESSAGE_WHAT_LOAD_IMG = 1001;
    private final int MESSAGE_WHAT_GOTO = 1002;
    /**
     * Seconds the ad stays up, 5 until showAD replaces it with the ad's showtime. It sizes both
     * countdowns and the delay used when an ad image fails to load.
     */
    private int timerS = 5;
    /**
     * Starts at 4, so taps on the ad image do nothing until showAD stores the ad's own type.
     */
    private int showType = 4;//type为4时点击广告不跳转
    private TextView timer_num;
    private ADBean mADBean;
    private RelativeLayout rl_advert;
    /**
     * Set once an ad tap has already launched MainActivity, so startMainActivity ignores any start
     * message that is still queued.
     */
    private boolean isStrtat = false;//是否加载主页

    /**
     * Set when the user opens the update download link; onResume then clears it and starts the ad
     * flow.
     */
    private boolean isClickCheckVersion = false;
    private CountDownTimer mCountDownTimer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // initView may call finish() and return early, but onCreate still goes on to initData.
        initView();
        initData();
        AppStatusManager.getInstance( ).setAppStatus( 1 );
    }

    @Override
    public void onClick(View view)
    {
        // Tapping the ad opens MainActivity directly with the ADBean attached, while tapping the
        // timer skips the wait by posting the start message with no delay.
        switch (view.getId()){
            case R.id.iv_advert:
                if (showType==4) return;
                isStrtat = true;
                // Drops any queued start message so only this tap's launch runs.
                mHandler.removeMessages(MESSAGE_WHAT_LOAD_IMG);
                Intent intent = new Intent(SplashActivity.this , MainActivity.class);
                intent.putExtra("ADBean" , mADBean);
                startActivity(intent);
                finish();
                break;
            case R.id.timer:
                // Removing first keeps at most one pending start message, whatever countdown or
                // timeout had queued.
                mHandler.removeMessages(MESSAGE_WHAT_LOAD_IMG);
                mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_LOAD_IMG,0);
                break;
        }
    }

    public void initView()
    {
        // With this flag, the splash was only brought forward over an existing task, so it closes
        // itself and skips the rest of view setup.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0)
        {
            finish();
            return;
        }

        // Copies the debuggable flag of the installed build into the global GameEnvironment.debug
        // before the environment is initialised.
        if (!isApkInDebug(SplashActivity.this)) {
            GameEnvironment.debug = false;
        } else {
            GameEnvironment.debug = true;
        }

        GameEnvironment.getInstance().init(GameVideoApplication.instance);

        iv_advert = (ImageView) findViewById(R.id.iv_advert);
        rl_advert = (RelativeLayout) findViewById(R.id.rl_advert);
        timer_num = (TextView) findViewById(R.id.timer);
        timer_num.setOnClickListener(this);
        iv_advert.setOnClickListener(this);
        // Both counters go back to 0 on every launch, and commit() is needed for the stored values
        // to take effect.
        PreferenceHelper.ins( ).storeIntShareData( "ad_info_count", 0 );
        PreferenceHelper.ins( ).storeIntShareData( "ad_detail_count", 0 );
        PreferenceHelper.ins( ).commit( );
        AppStatusManager.getInstance( ).setAppStatus( 1 );
    }

    /**
     * Reads FLAG_DEBUGGABLE from the app's ApplicationInfo and returns false if reading it throws.
     */
    public boolean isApkInDebug(Context context)
    {
        try
        {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        } catch (Exception e)
        {
            return false;
        }
    }



    public void initData()
    {
        // Event 65553 reruns the user load and update check through the listener field; onDestroy
        // removes the same registration.
        EventManager.ins().registListener(65553, listener);

        // Above API 28 the startup goes on whether or not the permissions are granted. At API 28
        // and below a denial closes the splash instead.
        if (Build.VERSION.SDK_INT > 28)
        {
            PermissionUtil.requestPermission(this, mPermissionList10, new OnPermissionListener()
            {
                @Override
                public void onGranted() {
                    NsLive.initSDK(getApplication());
                    GameEnvironment.createDirs();
                    // The one-second delay is a fixed wait before the user-load and update step
                    // runs on the main thread.
                    mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_GOTO, 1000);
                }

                @Override
                public void onDenied()
                {
                    NsLive.initSDK(getApplication());
                    GameEnvironment.createDirs();
                    mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_GOTO, 1000);
                }
            });
        }
        else
        {
            PermissionUtil.requestPermission(this, mPermissionList, new OnPermissionListener() {
                @Override
                public void onGranted() {
                    NsLive.initSDK(getApplication());
                    GameEnvironment.createDirs();
                    mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_GOTO, 1000);
                }

                @Override
                public void onDenied() {
                    finish();
                }
            });
        }
    }

    /**
     * 检查是否需要升级
     */
    private void update() {
        // Outcomes: a 200 with a body goes to the update check, and a 200 with an empty body goes
        // straight to the ads. Any other code shows a network toast and still goes on to the ads,
        // so a failed check never blocks startup.
        API_Stting.ins().Updata(TAG, new StringResponseCallback() {
            @Override
            public boolean onStringResponse(String result, int mark, String errMsg, int id, boolean isNet) {
                if (mark == 200) {
                    if(TextUtils.isEmpty(result)) {
                        initAD();
                    }else {
                        UpdataBean mUpdata = new Gson().fromJson(result, UpdataBean.class);
                        checkVieson(mUpdata);
                    }
                } else {
                    initAD();
                    ToastUtil.showToast("网络出现问题");
                }
                return false;
            }
        });
    }


    /**
     * Caches the selected-ad response under "ad_select" only when the request returns 200 with a
     * non-empty body. Failures leave any earlier cached value in place, and the splash flow never
     * waits on this call.
     */
    private void getSelectAD()
    {
        API_AD.ins().getSelectAD(TAG, new StringResponseCallback()
        {
            @Override
            public boolean onStringResponse(String response, int code, String desc, int requestCode, boolean cache)
            {
                if (code == 200) {
                    if (!TextUtils.isEmpty(response)) {
                        PreferenceHelper.ins( ).storeShareStringData( "ad_select", response );
                        PreferenceHelper.ins( ).commit( );
                    }
                }

                return false;
            }
        });

    }



    /**
     * 检查是否需要升级
     */
    private void checkVieson(final UpdataBean mUpdata) {
        // Returns if the activity is already closing, because the dialog needs a live window.
        if (isFinishing()) return;
        if (mUpdata == null){
            initAD();
            return;
        }
        // A force_update of 1 makes the update mandatory, and any other value makes it optional.
        boolean b = mUpdata.getForce_update() == 1 ? true:false;
        final String downloadUrl = mUpdata.getDownload_url();

        String newVersionCode = mUpdata.getVersion();
        String intro = mUpdata.getIntro();

        try
        {
            // A version string that is not an integer is replaced by "0", so the parse below
            // cannot throw. "0" then counts as newer only if the installed version code is below
            // 0.
            Integer.parseInt(newVersionCode);
        } catch (Exception e)
        {
            newVersionCode = "0";
        }
        DLOG.a("打印当前版本" + PackageUtil.getVersionCode(SplashActivity.this) + "打印最新版本" + Integer.parseInt((newVersionCode)));
        // Example: installed code 12 with server version "13" shows the dialog, while "12" or
        // "abc" (read as 0) goes straight to initAD.
        if (PackageUtil.getVersionCode(SplashActivity.this) < Integer.parseInt((newVersionCode))) {
            UpdataDialog mDialog = new UpdataDialog(SplashActivity.this);
            // The dialog can be dismissed only through its two buttons.
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setCancelable(false);
            mDialog.setTextDes(intro);

            final boolean finalB = b;
            mDialog.setButton1(getString(R.string.action_ok), new UpdataDialog.DialogButtonOnClickListener() {

                        @Override
                        public void onClick(View view, UpdataDialog dialog) {
                            dialog.dismiss();
                            // The link opens only when the server sent one. Setting
                            // isClickCheckVersion makes onResume start the ads when the user
                            // returns.
                            if (!TextUtils.isEmpty(downloadUrl)) {
                                Uri uri = Uri.parse(downloadUrl);
                                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                                startActivity(intent);
                                isClickCheckVersion = true;
                            }
                            // For a forced update, confirming still closes the splash, so the app
                            // cannot go on until it is updated.
                            if (finalB){
                                finish();
                            }else {
                                onPause();
                            }
                        }
                    });
            final boolean finalB1 = b;
            mDialog.setButton2(getString(R.string.action_cancel), new UpdataDialog.DialogButtonOnClickListener() {
                @Override
                public void onClick(View view, UpdataDialog dialog) {
                    dialog.dismiss();
                    // Cancelling a forced update closes the splash. An optional update's ads are
                    // already running.
                    if (finalB1){
                        finish();
                    }

                }
            });
            mDialog.show();
            // Only a forced update holds the start: with an optional one the ads run on to main.
            if (!b) {
                initAD();
            }
        } else {
            initAD();
        }
    }

    private void initAD()
    {
        DLOG.e("开屏页检测A");
        // Counts launches in a cycle of nine: the incremented count is compared before the modulo
        // is stored. Example: a stored 8 becomes 9, forcing the server ad and saving 0; stored 0
        // to 7 give 1 to 8.
        int count = PreferenceHelper.ins( ).getIntShareData( "AD_HOM_NUM", 0 );
        count++;
        PreferenceHelper.ins( ).storeIntShareData( "AD_HOM_NUM", count % 9);
        PreferenceHelper.ins( ).commit( );


        String gdtSwitch = PreferenceHelper.ins( ).getStringShareData( "ad_gdt_switch", "0" );
        // With the SDK switch set to "1", the SDK splash ad is used on eight launches out of nine
        // and the server ad on every ninth. Any other switch value always uses the server ad.
        if (count==9 || !gdtSwitch.equals("1"))
        {
            API_AD.ins( ).getSpreadAD( TAG, 2, new StringResponseCallback( )
            {
                @Override
                public boolean onStringResponse(String response, int code, String desc, int requestCode, boolean cache)
                {
                    if (code == 200)
                    {
                        if (TextUtils.isEmpty( response ))
                        {
                            isExistAD( );
                        }
                        else
                        {
                            // Only the first ad in the list is shown. The whole response is cached
                            // under "AD_HOM" so isExistAD can reuse it when a later request fails.
                            ArrayList<ADBean> mList = (ArrayList<ADBean>) GsonUtils.jsonToList( response, ADBean.class );
                            if (mList != null && mList.size( ) > 0)
                            {
                                PreferenceHelper.ins( ).storeShareStringData( "AD_HOM", response );
                                PreferenceHelper.ins( ).commit( );
                                showAD( mList.get( 0 ) );
                            }
                            else
                            {
                                isExistAD( );
                            }
                        }
                    }
                    else
                    {
                        isExistAD( );
                    }
                    return false;
                }
            } );
        }
        else
        {
            fetchSplashAD();
        }

        // Runs on every initAD call, next to whichever splash ad was chosen, without waiting for
        // it.
        getSelectAD();
    }

    private void fetchSplashAD()
    {
        // timer_num is handed to the SDK as its skip view, and rl_advert is the container it
        // renders into.
        SplashAD splashAD = new SplashAD( this, timer_num, "YOUR_GDT_APP_ID", "YOUR_GDT_SPLASH_POS_ID", new SplashADListener( )
        {
            @Override
            public void onNoAD(AdError error)
            {
                DLOG.e( "onADError:" + error.getErrorMsg( ) );
                mHandler.removeMessages( MESSAGE_WHAT_LOAD_IMG );
                mHandler.sendEmptyMessageDelayed( MESSAGE_WHAT_LOAD_IMG, 0 );
            }

            @Override
            public void onADPresent()
            {
                DLOG.e( "onADPresent:" );
                timer_num.setVisibility( View.VISIBLE );
                // The activity runs its own countdown next to the SDK ad, using the same timerS
                // seconds and label format as the server ad.
                mCountDownTimer = new CountDownTimer( timerS * 1000, 1000 )
                {
                    @Override
                    public void onTick(long millisUntilFinished)
                    {
                        timer_num.setText( "跳过 " + (millisUntilFinished / 1000 + 1) );
                    }

                    @Override
                    public void onFinish()
                    {
                        timer_num.setText( "跳过 1" );
                        // Also checks that the splash is still the top activity, so a countdown
                        // that ends while another screen is showing posts nothing.
                        if (!isFinishing( ) && GameEnvironment.isTopActivity( SplashActivity.this ))
                        {
                            mHandler.removeMessages( MESSAGE_WHAT_LOAD_IMG );
                            mHandler.sendEmptyMessageDelayed( MESSAGE_WHAT_LOAD_IMG, 0 );
                        }
                    }
                }.start( );
            }

            @Override
            public void onADDismissed()
            {

            }

            @Override
            public void onADTick(long millisUntilFinished)
            {

            }

            @Override
            public void onADClicked()
            {
                DLOG.e( "onADClicked:" );
            }

            @Override
            public void onADExposure()
            {
                // Exposure replaces any pending start with one half a second later. Whichever of
                // this and the countdown posts last decides when MainActivity opens.
                DLOG.e( "onADTick:" );
                mHandler.removeMessages( MESSAGE_WHAT_LOAD_IMG );
                mHandler.sendEmptyMessageDelayed( MESSAGE_WHAT_LOAD_IMG, 500 );
            }
        }, 0 );

        //获取开屏广告实例后，开始获取并渲染广告
        splashAD.fetchAndShowIn( rl_advert );
    }

    //判断缓存中是否存在有广告
    private void isExistAD() {
        String adHomJson = PreferenceHelper.ins().getStringShareData("AD_HOM","");
        if(TextUtils.isEmpty(adHomJson)){
            mHandler.removeMessages(MESSAGE_WHAT_LOAD_IMG);
            mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_LOAD_IMG,3000);
        }else {
            ArrayList<ADBean> mList = (ArrayList<ADBean>) GsonUtils.jsonToList(adHomJson, ADBean.class);
            if (mList !=null && mList.size()>0) {
                showAD(mList.get(0));
            }else{
                mHandler.removeMessages(MESSAGE_WHAT_LOAD_IMG);
                mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_LOAD_IMG,3000);
            }
        }
    }

    /**
     * Stores the ad, its click type and its duration before loading the image, so the tap handler
     * and both timers read the new values.
     */
    private void showAD(final ADBean mADBean) {
        this.mADBean = mADBean;
        showType = this.mADBean.getType();
        timerS = this.mADBean.getShowtime();
        try {
            BitmapLoader.ins().loadImage1(SplashActivity.this, mADBean.getPic_url(), iv_advert, new RequestListener<BitmapDrawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<BitmapDrawable> target, boolean isFirstResource) {
                    mHandler.removeMessages(MESSAGE_WHAT_LOAD_IMG);
                    // If the image fails, the splash still waits the ad's full duration before
                    // moving on.
                    mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_LOAD_IMG, timerS * 1000);
                    return false;
                }

                @Override
                public boolean onResourceReady(BitmapDrawable resource, Object model, Target<BitmapDrawable> target, DataSource dataSource, boolean isFirstResource) {
                    timer_num.setVisibility(View.VISIBLE);
                    timer_num.setText("跳过 "+timerS);
                    mCountDownTimer = new CountDownTimer(timerS * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Adding one rounds up the remaining seconds. Example: with 5 seconds
                            // the ticks near 4999, 3999, … 999 ms show 5, 4, … 1.
                            timer_num.setText("跳过 " + (millisUntilFinished / 1000 + 1));
                        }
                        @Override
                        public void onFinish() {
                            timer_num.setText("跳过 1");
                            // Unlike the SDK path, this only checks isFinishing; startMainActivity
                            // still applies its own top-activity check.
                            if (!isFinishing()){
                                mHandler.removeMessages(MESSAGE_WHAT_LOAD_IMG);
                                mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_LOAD_IMG, 0);
                            }
                        }
                    }.start();
                    return false;
                }
            });
        } catch (Exception e) {
            // Any exception while starting the load gets the same timed fallback as a failed
            // image.
            mHandler.removeMessages(MESSAGE_WHAT_LOAD_IMG);
            mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_LOAD_IMG, timerS * 1000);
        }
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Removes the listener, clears queued handler messages and cancels the countdown, so none
        // of them calls back into the destroyed activity.
        EventManager.ins( ).removeListener( 65553, listener );
        mHandler.removeCallbacksAndMessages( null );
        if (mCountDownTimer != null) mCountDownTimer.cancel( );
    }

    EventListener listener = new EventListener( )
    {
        @Override
        public void handleMessage(int event, int arg1, int arg2, Object obj)
        {
            switch (event)
            {
                case 65553:
                    // Event 65553 repeats the user load and update check, as MESSAGE_WHAT_GOTO
                    // does.
                    UserManager.ins( ).loadUserInfo( new UserManager.LoadCallBack( )
                    {
                        @Override
                        public void onComlpete()
                        {
                            update( );
                        }
                    } );
                    break;
                case 65554:
                    // Event 65554 only cancels a pending start; it does not launch MainActivity.
                    mHandler.removeMessages( MESSAGE_WHAT_LOAD_IMG );
                    break;
                default:
                    break;
            }
        }
    };

    Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case MESSAGE_WHAT_LOAD_IMG:
                    startMainActivity( );
                    break;
                case MESSAGE_WHAT_GOTO :
                    try {
                        // With no user base loaded, the app logs out before the user info load
                        // that precedes the update check.
                        if (NsApp.mUserBase == null){
                            UserManager.ins( ).logout( SplashActivity.this );
                        }
                        UserManager.ins( ).loadUserInfo( new UserManager.LoadCallBack( )
                        {
                            @Override
                            public void onComlpete()
                            {
                                update( );
                            }
                        } );
                    } catch (Exception e) {
                        DLOG.e( "MESSAGE_WHAT_GOTO----"+e);
                    }
                    break;
            }
        }
    };


    private void startMainActivity( )
    {
        // Skips the launch if an ad tap already opened MainActivity, or if another activity is on
        // top.
        if (isStrtat) return;
        if (!GameEnvironment.isTopActivity( this )) return;
        Intent intent = new Intent( this, MainActivity.class );
        // These flags reuse an existing MainActivity instance in the task instead of stacking a
        // new one.
        intent.addFlags( Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        // Copies the "msgType", "linkUrl" and "newId" extras from the launching intent onward, but
        // only those that are non-empty.
        if (!TextUtils.isEmpty( getIntent( ).getStringExtra( "msgType" ) ))
        {
            intent.putExtra( "msgType", getIntent( ).getStringExtra( "msgType" ) );
        }

        if (!TextUtils.isEmpty( getIntent( ).getStringExtra( "linkUrl" ) ))
        {
            intent.putExtra( "linkUrl", getIntent( ).getStringExtra( "linkUrl" ) );
        }

        if (!TextUtils.isEmpty( getIntent( ).getStringExtra( "newId" ) ))
        {
            intent.putExtra( "newId", getIntent( ).getStringExtra( "newId" ) );
        }

        startActivity( intent );
        finish();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        DLOG.e("onResume");
        // Runs only after the user left through the update link, so the ads start once they come
        // back.
        if ( isClickCheckVersion){
            isClickCheckVersion=false;
            initAD();
        }
    }

    protected void hideBottomMenu()
    {
        // API levels 12 to 18 pass View.GONE as the flags value. API 19 and up hide the navigation
        // and status bars with sticky immersive mode, which keeps them hidden after a swipe
        // reveals them briefly.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19)
        {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19)
        {
            View decorView = getWindow().getDecorView();
            int uiOptions =  View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        // On return to the splash the permissions are requested again. Above API 28 either result
        // reruns the user-load and update step after one second, dropping any pending start first.
        if (Build.VERSION.SDK_INT > 28)
        {
            PermissionUtil.requestPermission(this, mPermissionList10, new OnPermissionListener()
            {
                @Override
                public void onGranted() {
                    mHandler.removeMessages( MESSAGE_WHAT_LOAD_IMG );
                    mHandler.sendEmptyMessageDelayed( MESSAGE_WHAT_GOTO, 1000 );
                }

                @Override
                public void onDenied()
                {
                    mHandler.removeMessages( MESSAGE_WHAT_LOAD_IMG );
                    mHandler.sendEmptyMessageDelayed( MESSAGE_WHAT_GOTO,1000 );
                }
            });
        }
        else
        {
            PermissionUtil.requestPermission(this, mPermissionList, new OnPermissionListener()
            {
                @Override
                public void onGranted() {
                    mHandler.removeMessages( MESSAGE_WHAT_LOAD_IMG );
                    // At API 28 and below a grant goes straight to MainActivity without the update
                    // check, and a denial closes the splash.
                    mHandler.sendEmptyMessageDelayed( MESSAGE_WHAT_LOAD_IMG,0 );
                }

                @Override
                public void onDenied() {
                    finish();
                }
            });
        }
    }



}
