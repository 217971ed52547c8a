/*
 * Shows a user's profile page: the target uid and name come from the launching Intent, or from the
 * logged-in user when type is 5, and initView wires up the stretchable header, tab views and
 * scroll handling before initData requests the profile through API_User.getUserHomInfo.
 * detailCallBack fills in the nickname, counts, follow state and avatar, and rebuilds the strings
 * list of sections that the PersonPagerAdapter, the tab click handler and the page listener all
 * index into. Scroll offsets from both MyBehavior and MyCoordinatorLayout go to getScollYDistance,
 * which fades in the title bar. Follow and unfollow requests share jsonResponseCallback, which
 * reads isfollw as it stood before the request, and an event listener registered in initView and
 * removed in onDestroy reloads the profile.
 */
package com.aldano.game.future.rest.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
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
import com.aldano.game.base.BaseActivity;
import com.aldano.game.future.information.popup.MainRightTopPopupWindow;
import com.aldano.game.future.login.LoginActivity;
import com.aldano.game.future.rest.adapter.PersonPagerAdapter;
import com.aldano.game.future.usercenter.popup.JuBaoPopupWindow;
import com.aldano.game.future.usercenter.view.RoundedAuthImageView;
import com.aldano.game.server.api.API_User;
import com.aldano.game.server.entry.UserInfoNew;
import com.aldano.game.server.net.HttpUtils;
import com.aldano.game.utils.BitmapLoader;
import com.aldano.game.utils.DeviceUtil;
import com.aldano.game.utils.ToastUtil;
import com.aldano.game.utils.logic.UserManager;
import com.aldano.game.utils.views.MyBehavior;
import com.aldano.game.utils.views.MyCoordinatorLayout;
import com.aldano.game.utils.views.ObservableScrollView;
import com.aldano.game.utils.views.flexible.FlexibleLayout;
import com.aldano.game.utils.views.flexible.callback.OnReadyPullListener;
import com.aldano.library.log.DLOG;
import com.aldano.library.net.JsonResponseCallback;
import com.aldano.library.net.StringResponseCallback;
import com.aldano.library.runtime.event.EventListener;
import com.aldano.library.runtime.event.EventManager;
import com.aldano.library.util.ClickUtil;
import com.aldano.library.util.StringUtil;
import com.aldano.library.util.SystemBarHelper;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 个人主页
 */
public class PersonActionDetailActivity extends BaseActivity implements View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener {
    /**
     * Request tag passed to every API_User call in this screen and to HttpUtils.cancelTag in
     * onDestroy.
     */
    private static final String TAG = "InfoRecommentFragment";
    /**
     * Static, so one value is shared by every instance and outlives any one screen; in the shown
     * code it is only written, set to false in onDestroy.
     */
    public static boolean mCanVerticalScroll;
    private ObservableScrollView sl_room;
    private ImageButton ib_back, ib_more;
    private ViewPager pg_pager;
    private Button btn_follow1,btn_follow2, product_manager1, product_manager;
    private View title_bg, rl_head_hom, rl_title_wrap;

    private TextView tv_nick1, tv_fans, tv_hit, tv_nick2,issue_dynamic,issue_information,issue_video;
    private RoundedAuthImageView civ_headimage_1;
    private ImageView iv_image;
    private AppBarLayout appbarlayout;
    /**
     * Set in initView to the 271dp header height minus the 35dp title bar and the status bar; at
     * 3x density with a 72px status bar that is 813 - (105 + 72) = 636 px.
     */
    private int HeadHeiht;
    private View v_shado;// 头部白色布局
    /**
     * Latest vertical offset reported by MyBehavior; the FlexibleLayout ready check lets the
     * header stretch only while it is at most 10.
     */
    private int ScrollY = 0;
    private MainRightTopPopupWindow fabuPop;
    private PersonPagerAdapter myPersonPagerFragmentAdapter;
    private String name;
    private String uid;
    private JuBaoPopupWindow signPop;
    /**
     * Blacklist flag from the profile response; 1 hides both follow buttons, and its value at
     * first tap on the more button is handed to the report popup.
     */
    private int is_black;
    private AnimationDrawable loading_anim;
    private ImageView loading_iv;
    private ImageView empty_iv ;
    private View tv_empty_iv;
    private RelativeLayout loading_rel;
    private MyCoordinatorLayout coord_root;
    private RelativeLayout rl_head_root;
    /**
     * Launches nothing when userId is null or empty; the "name" and "uid" extras set here are the
     * ones initView reads back.
     */
    public static void start(Context context, String name, String userId) {
        if (TextUtils.isEmpty(userId)) return;
        Intent it = new Intent(context, PersonActionDetailActivity.class);
        it.putExtra("name", name);
        it.putExtra("uid", userId);
        context.startActivity(it);
    }

    @Override
    public void onClick(View v) {
        // Returns before any branch runs when ClickUtil reports a fast double click.
        if(ClickUtil.isFastDoubleClick())return;
        switch (v.getId()) {
            case R.id.issue_dynamic:
                // The pager index is looked up by label because sections with a zero count are
                // left out of strings, so positions shift; with no dynamic posts the information
                // tab sits at index 0.
                pg_pager.setCurrentItem(strings.indexOf("动态"));
                break;
            case R.id.issue_information:
                pg_pager.setCurrentItem(strings.indexOf("资讯"));
                break;
            case R.id.issue_video:
                pg_pager.setCurrentItem(strings.indexOf("视频"));
                break;
            case R.id.ib_back:
                if (!isFinishing()) {
                    finish();
                }
                break;
            case R.id.ib_more:
                // This branch returns after opening login, so the popup is only built and shown
                // for a logged-in user.
                if(!UserManager.ins().isLogin()){
                    startActivity(new Intent(this,LoginActivity.class));
                    return;
                }
                // The popup is created on first use and then reused, so is_black and the listener
                // are bound from the state current at that first tap.
                if (signPop == null)
                    signPop=new JuBaoPopupWindow(PersonActionDetailActivity.this, uid,is_black, btn_follow1, btn_follow2, new JuBaoPopupWindow.JuBaoActionListener() {
                        @Override
                        public void onBlackListed() {//拉黑
                            btn_follow2.setBackgroundResource(R.drawable.bg_news_follow_no);
                            btn_follow1.setBackgroundResource(R.drawable.bg_news_follow_no);
                            btn_follow2.setTextColor(Color.parseColor("#ffffff"));
                            btn_follow1.setTextColor(Color.parseColor("#ffffff"));
                            btn_follow1.setText("关注");
                            btn_follow2.setText("关注");
                            isfollw = false;
                        }

                        @Override
                        public void onBlackListCanceled() {//取消拉黑
                            btn_follow2.setBackgroundResource(R.drawable.bg_news_follow_no);
                            btn_follow1.setBackgroundResource(R.drawable.bg_news_follow_no);
                            btn_follow2.setTextColor(Color.parseColor("#ffffff"));
                            btn_follow1.setTextColor(Color.parseColor("#ffffff"));
                            btn_follow1.setText("关注");
                            btn_follow2.setText("关注");
                            isfollw = false;
                        }
                    });
                signPop.showAtLocation(ib_more, Gravity.NO_GRAVITY, 0, 0);
                break;
            case R.id.fabu_btn:
                // A new popup is built on every tap and anchored to the publish button, which
                // initView makes visible only on the user's own profile.
                new MainRightTopPopupWindow(this, MainRightTopPopupWindow.Location.BOOTTOM)
                        .showAtLocation((View) findViewById(R.id.fabu_btn), Gravity.NO_GRAVITY, 0, 0);
                break;
            case R.id.btn_follow1:
            case R.id.btn_follow2:
                if (!UserManager.ins().isLogin()) {
                    startActivity(new Intent(PersonActionDetailActivity.this, LoginActivity.class));
                    return;
                }
                // isfollw chooses between the cancel and add requests; it changes only after a
                // response arrives, so jsonResponseCallback still sees the state from before the
                // request.
                if(isfollw){//取消关注
                    API_User.ins().canaelAttentionList(TAG, uid, jsonResponseCallback);
                }else {//关注
                    API_User.ins().addsAttentionList(TAG,uid, jsonResponseCallback);
                }
                break;
            case R.id.product_manager1:
            case R.id.product_manager:
                ProductManagerActivity.start(this, uid);
                break;
            case R.id.empty_iv:
                // Tapping the empty-state image acts as a retry: the loading overlay comes back
                // and the profile is requested again through the same callback.
                startAnimation();
                API_User.ins().getUserHomInfo(TAG, uid,detailCallBack);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_hom_layout;
    }

    @Override
    public void initView() {
        name = getIntent().getStringExtra("name");
        uid = getIntent().getStringExtra("uid");
        // The type extra is consulted only when no name was passed; with type 5 a logged-in user
        // gets their own nickname and uid, a logged-out one is sent to login and this screen
        // finishes before any view is bound, and any other type keeps the passed uid.
        if(TextUtils.isEmpty(name)){
            int type = getIntent().getIntExtra("type", 0);
            if(type==5&&UserManager.ins().isLogin()){//type 为 5 时打开自己的主页
                name=UserManager.ins().getNickname();
                uid=UserManager.ins().getUid();
            }else if(type==5&&!UserManager.ins().isLogin()){
                startActivity(new Intent(this,LoginActivity.class));
                finish();
                return;
            }
        }
        btn_follow1 = (Button) findViewById(R.id.btn_follow1);
        product_manager1 = (Button) findViewById(R.id.product_manager1);
        tv_nick2 = (TextView) findViewById(R.id.tv_nick2);
        title_bg = findViewById(R.id.title_bg);
        // The title background starts fully transparent; getScollYDistance raises its alpha as the
        // content scrolls.
        title_bg.getBackground().setAlpha(0);
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_more = (ImageButton) findViewById(R.id.ib_more);
        tv_nick2 = (TextView) findViewById(R.id.tv_nick2);
        rl_title_wrap = findViewById(R.id.rl_title_wrap);
        sl_room = (ObservableScrollView) findViewById(R.id.sl_room);

        appbarlayout = (AppBarLayout) findViewById(R.id.appbarlayout);
        findViewById(R.id.fabu_btn).setOnClickListener(this);//发布
        rl_head_hom = findViewById(R.id.rl_head_hom);
        pg_pager = (ViewPager) findViewById(R.id.pg_pager);
        v_shado = findViewById(R.id.v_shado);
        product_manager = (Button) findViewById(R.id.product_manager);
        iv_image = (ImageView) findViewById(R.id.iv_image);
        tv_nick1 = (TextView) findViewById(R.id.tv_nick1);
        btn_follow2 = (Button) findViewById(R.id.btn_follow2);
        tv_fans = (TextView) findViewById(R.id.tv_fans);
        tv_hit = (TextView) findViewById(R.id.tv_hit);
        issue_dynamic= (TextView)findViewById(R.id.issue_dynamic);
        issue_information= (TextView)findViewById(R.id.issue_information);
        issue_video= (TextView)findViewById(R.id.issue_video);
        coord_root = (MyCoordinatorLayout) findViewById(R.id.coord_root);
        rl_head_root = (RelativeLayout) findViewById(R.id.rl_head_root);
        issue_dynamic.setVisibility(View.GONE);
        issue_information.setVisibility(View.GONE);
        issue_video.setVisibility(View.GONE);
        civ_headimage_1 = (RoundedAuthImageView) findViewById(R.id.civ_headimage_1);

        btn_follow2.setOnClickListener(this);
        product_manager.setOnClickListener(this);
        issue_information.setOnClickListener(this);
        issue_video.setOnClickListener(this);
        issue_dynamic.setOnClickListener(this);
        product_manager1.setOnClickListener(this);
        btn_follow1.setOnClickListener(this);
        ib_more.setOnClickListener(this);
        ib_back.setOnClickListener(this);
        SystemBarHelper.immersiveStatusBar(this);
        SystemBarHelper.setStatusBarDarkMode(this, false);
        HeadHeiht = DeviceUtil.dipToPixel(271, this)  - (
                DeviceUtil.dipToPixel(35, this) + GameEnvironment.getStatusBarHeight(this));
        sl_room.post(new Runnable() {
            @Override
            public void run() {
                // Runs after the layout pass and sizes the pager to the area under the pinned title.
                ViewGroup.LayoutParams layoutParams = pg_pager.getLayoutParams();
                // Example: a 1920px screen at 3x density with a 72px status bar gives 1920 - 105 -
                // 72 = 1743 px, the same formula initData applies directly.
                layoutParams.height = GameEnvironment.getScreenHeight() - DeviceUtil.dipToPixel(35, PersonActionDetailActivity.this) - GameEnvironment.getStatusBarHeight(PersonActionDetailActivity.this);
                layoutParams.width = GameEnvironment.getScreenWidth();
                pg_pager.setLayoutParams(layoutParams);
            }
        });
        pg_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Maps the page position back to its label through strings, turning the matching
                // tab black and the other two grey.
                String text = strings.get(position);
                switch (text) {
                    case "动态":
                        issue_dynamic.setTextColor(Color.parseColor("#000000"));
                        issue_information.setTextColor(Color.parseColor("#999999"));
                        issue_video.setTextColor(Color.parseColor("#999999"));
                        break;
                    case "资讯":
                        issue_dynamic.setTextColor(Color.parseColor("#999999"));
                        issue_information.setTextColor(Color.parseColor("#000000"));
                        issue_video.setTextColor(Color.parseColor("#999999"));
                        break;
                    case "视频":
                        issue_dynamic.setTextColor(Color.parseColor("#999999"));
                        issue_information.setTextColor(Color.parseColor("#999999"));
                        issue_video.setTextColor(Color.parseColor("#000000"));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        ViewGroup.LayoutParams layoutParams1 = rl_head_root.getLayoutParams();
        // The header card is the screen width less 16dp, e.g. 1080 - 48 = 1032 px at 3x density.
        layoutParams1.width=GameEnvironment.getScreenWidth()-DeviceUtil.dipToPixel(16,this);
        rl_head_root.setLayoutParams(layoutParams1);
        ((FlexibleLayout)findViewById(R.id.fv_title)).setHeader(rl_head_hom,DeviceUtil.dipToPixel(271, this)).setReadyListener(new OnReadyPullListener() {
            @Override
            public boolean isReady() {
                if (ScrollY <= 10) {
                    return true;
                } else {
                    return false;
                }
            }
        }).setRefreshable(true);
        // The behavior reports the pager's vertical offset; storing it in ScrollY feeds the
        // isReady check above, and the title bar is updated from the same value.
        MyBehavior myBehavior = new MyBehavior(new MyBehavior.MyScollCallBack() {
            @Override
            public void ScollCallY(int y) {
                ScrollY = y;
                getScollYDistance(ScrollY);
            }
        });
        ViewGroup.LayoutParams layoutParams = pg_pager.getLayoutParams();
        // This cast requires the pager's direct parent to be a CoordinatorLayout, since only then
        // are its params CoordinatorLayout.LayoutParams.
        CoordinatorLayout.LayoutParams SEParams = (CoordinatorLayout.LayoutParams)layoutParams;
        SEParams.setBehavior(myBehavior);

        if (UserManager.ins().isLogin()) {
            // The publish button is shown only when the page's uid equals the logged-in user's
            // uid.
            if (uid.equals(UserManager.ins().getUid())) {
                findViewById(R.id.fabu_btn).setVisibility(View.VISIBLE);
            }
        }
        // Registered under the same id and listener object that onDestroy removes; the handler
        // reloads the profile.
        EventManager.ins().registListener(21798,linstener);
    }
    @Override
    public void initData() {

        //判断是否是自己
        if (UserManager.ins().isLogin()) {

            if (uid.equals(UserManager.ins().getUid())) {
                // On the user's own page the follow buttons become INVISIBLE, keeping their space
                // in the layout, while the more button is removed from layout entirely and the
                // product management buttons appear.
                btn_follow1.setVisibility(View.INVISIBLE);
                btn_follow2.setVisibility(View.INVISIBLE);
                ib_more.setVisibility(View.GONE);
                product_manager.setVisibility(View.VISIBLE);
                product_manager1.setVisibility(View.VISIBLE);
            }

        }
        // The passed name is shown at once and is replaced by the server nickname when the
        // response arrives.
        tv_nick1.setText(name);
        tv_nick2.setText(name);
        API_User.ins().getUserHomInfo(TAG, uid,detailCallBack);
        coord_root.setScrollViewListener(new MyCoordinatorLayout.ScrollViewListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldx, int oldy) {
                getScollYDistance(y);
            }
        });
        loading_rel = (RelativeLayout) findViewById(R.id.loading_rel);
        loading_iv = (ImageView) findViewById(R.id.loading_iv);
        empty_iv = (ImageView) findViewById(R.id.empty_iv);
        tv_empty_iv = findViewById(R.id.tv_empty_iv);
        empty_iv.setOnClickListener(this);
        // The loading image's background must be an AnimationDrawable, or this cast throws.
        loading_anim = (AnimationDrawable) loading_iv.getBackground();
        startAnimation();
        ViewGroup.LayoutParams layoutParams = pg_pager.getLayoutParams();
        layoutParams.height = GameEnvironment.getScreenHeight() - DeviceUtil.dipToPixel(35, this) - GameEnvironment.getStatusBarHeight(this);
        layoutParams.width = GameEnvironment.getScreenWidth();
        pg_pager.setLayoutParams(layoutParams);

        // The overlay is given the same LayoutParams object as the pager, so it covers exactly the
        // pager's area.
        loading_rel.setLayoutParams(layoutParams);
    }

    /**
     * Each view is null-checked, so a call made before initData has looked up the loading views
     * leaves them untouched.
     */
    private void startAnimation() {
        if (loading_iv != null)
            loading_iv.setVisibility(View.VISIBLE);
        if (loading_anim != null)
            loading_anim.start();
        if (loading_rel != null) {
            loading_rel.setVisibility(View.VISIBLE);
            if (empty_iv != null) {
                empty_iv.setVisibility(View.GONE);
                tv_empty_iv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs 500 ms later on a Handler bound to the calling thread's Looper; true keeps the overlay
     * but swaps the spinner for the empty image and text, false hides the whole overlay, and the
     * animation stops in both cases.
     */
    private void stopAnimation(final boolean visble) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loading_anim != null)
                    loading_anim.stop();
                if (visble) {
                    if (loading_rel != null)
                        loading_rel.setVisibility(View.VISIBLE);
                    if (empty_iv != null){
                        empty_iv.setVisibility(View.VISIBLE);
                        tv_empty_iv.setVisibility(View.VISIBLE);
                    }
                    if (loading_iv != null)
                        loading_iv.setVisibility(View.GONE);
                } else {
                    if (loading_rel != null)
                        loading_rel.setVisibility(View.GONE);
                }
            }
        }, 500);
    }

    /**
     * Ordered labels of the sections that have content, always in the order dynamic, information,
     * video; cleared and rebuilt on each profile response.
     */
    private ArrayList<String> strings = new ArrayList<>();
    StringResponseCallback detailCallBack=new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String content, int what, String msg, int responseid, boolean isFromCache) {
            // Only what == 200 with a non-empty body fills the page; an empty body or any other
            // code leaves the empty state showing and toasts either the server message or a
            // network hint.
            if (what == 200) {
                DLOG.e(content);
                if (!TextUtils.isEmpty(content)) {
                    Gson gson = new Gson();
                    mUserInfo = gson.fromJson(content, UserInfoNew.class);

                    String nickname = mUserInfo.getNickname();
                    String fans_count = mUserInfo.getFans_count();
                    String follow_count = mUserInfo.getFollow_count();
                    is_black = mUserInfo.getIs_black();
                    tv_nick1.setText(nickname);
                    tv_nick2.setText(nickname);
                    // Counts arrive as strings and must be decimal integers, since Long.parseLong
                    // throws on anything else.
                    tv_fans.setText(StringUtil.formatCount(Long.parseLong(fans_count)));
                    tv_hit.setText(StringUtil.formatCount(Long.parseLong(follow_count)));
                    // An is_follow of "0" means not followed and any other value means followed;
                    // follwBt sets isfollw to match.
                    if(mUserInfo.getIs_follow().equals("0")){//未关注
                        follwBt(false);
                    }else {//已关注
                        follwBt(true);
                    }
                    if (is_black==1){
                        btn_follow2.setVisibility(View.GONE);
                        btn_follow1.setVisibility(View.GONE);
                    }else{
                        btn_follow2.setVisibility(View.VISIBLE);
                        btn_follow1.setVisibility(View.VISIBLE);
                    }
                    strings.clear();


                    // A section is added unless its count string is exactly "0"; counts of 0, 5
                    // and 2 give strings of the information and video labels at positions 0 and 1.
                    if (!TextUtils.equals(mUserInfo.getDynamic_count(), "0")){
                        issue_dynamic.setText(Html.fromHtml("动态<small>(" + mUserInfo.getDynamic_count() + ")<small/>"));
                        strings.add("动态");
                        issue_dynamic.setVisibility(View.VISIBLE);
                    }else{
                        issue_dynamic.setVisibility(View.GONE);
                    }


                    if (!TextUtils.equals(mUserInfo.getTxt_count(), "0")){
                        issue_information.setText(Html.fromHtml("资讯<small>(" + mUserInfo.getTxt_count() + ")<small/>"));
                        strings.add("资讯");
                        issue_information.setVisibility(View.VISIBLE);
                    }else{
                        issue_information.setVisibility(View.GONE);
                    }

                    if (!TextUtils.equals(mUserInfo.getVideo_count(), "0")){
                        issue_video.setText(Html.fromHtml("视频<small>(" + mUserInfo.getVideo_count() + ")<small/>"));
                        strings.add("视频");
                        issue_video.setVisibility(View.VISIBLE);
                    }else{
                        issue_video.setVisibility(View.GONE);
                    }

                    // A new adapter replaces the old one on every response, built from the freshly
                    // rebuilt strings list.
                    myPersonPagerFragmentAdapter = new PersonPagerAdapter(getSupportFragmentManager(), strings, uid, sl_room);
                    pg_pager.setAdapter(myPersonPagerFragmentAdapter);
                    pg_pager.setOffscreenPageLimit(3);
                    pg_pager.setCurrentItem(0);
                    // With no sections the empty state is shown; otherwise the overlay is hidden
                    // and the first tab is colored directly here, using the same colors as
                    // onPageSelected.
                    if(strings.size()==0){
                        stopAnimation(true);
                    }else{
                        stopAnimation(false);
                        switch (strings.get(0)) {
                            case "动态":
                                issue_dynamic.setTextColor(Color.parseColor("#000000"));
                                issue_information.setTextColor(Color.parseColor("#999999"));
                                issue_video.setTextColor(Color.parseColor("#999999"));
                                break;
                            case "资讯":
                                issue_dynamic.setTextColor(Color.parseColor("#999999"));
                                issue_information.setTextColor(Color.parseColor("#000000"));
                                issue_video.setTextColor(Color.parseColor("#999999"));
                                break;
                            case "视频":
                                issue_dynamic.setTextColor(Color.parseColor("#999999"));
                                issue_information.setTextColor(Color.parseColor("#999999"));
                                issue_video.setTextColor(Color.parseColor("#000000"));
                                break;
                        }
                    }



                    Resources res = getResources();
                    Drawable drawable;
                    // A sex value of "1" selects one icon and anything else the other;
                    // setCompoundDrawables draws with the drawable's own bounds, so they are set
                    // first.
                    if (mUserInfo.getSex().equals("1")) {
                        drawable = res.getDrawable(R.drawable.man_ico);
                    } else {
                        drawable = res.getDrawable(R.drawable.women_ico);
                    }
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_nick1.setCompoundDrawables(null, null, drawable, null);
                    String headerimage = mUserInfo.getHeaderimage();

                    // The avatar loads into the badge view's inner image with the default avatar
                    // as placeholder, and the listener blurs the same bitmap into the header
                    // background; the cast in onResourceReady assumes BitmapLoader delivers a
                    // Bitmap.
                    BitmapLoader.ins().loadImage(PersonActionDetailActivity.this, headerimage, R.drawable.ic_def_avatar, civ_headimage_1.getIv_avatar(), new RequestListener() {
                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            return applyBlurredBitmap((Bitmap) resource,model,target,dataSource,isFirstResource);
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                            // When loading fails, the default avatar resource is blurred instead,
                            // so the header background still gets an image.
                            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_def_avatar, null);
                            Bitmap bitmap1 = blurBitmap(PersonActionDetailActivity.this,bitmap);
                            iv_image.setImageBitmap(bitmap1);
                            return false;
                        }

                        public boolean applyBlurredBitmap(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            Bitmap bitmap = blurBitmap(PersonActionDetailActivity.this,resource);
                            iv_image.setImageBitmap(bitmap);
                            // Returning false lets Glide go on to set the resource on the avatar
                            // target as usual.
                            return false;
                        }
                    });
                    //认证在此
                    civ_headimage_1.setAuthBadge(mUserInfo.getFirm_finish(),mUserInfo.getIdcard_finish());
                }else{
                    stopAnimation(true);
                    ToastUtil.showToast("请检查网络");
                }
            } else {
                if (!TextUtils.isEmpty(msg)) {
                    stopAnimation(true);
                    ToastUtil.showToast(msg);
                } else {
                    stopAnimation(true);
                    ToastUtil.showToast("请检查网络");
                }
            }
            return false;
        }
    };
    /**
     * 关注的回掉
     */
    JsonResponseCallback jsonResponseCallback=new JsonResponseCallback() {
        @Override
        public boolean onJsonResponse(JSONObject jObj, int what, String msg, int responseid, boolean isFromCache) {
            // Because isfollw still holds the pre-request state, true here means an unfollow
            // succeeded; the app-wide follow count and the local fans count move by one, e.g. "12"
            // becomes "11", and event 36887 is then sent.
            if (what == 200) {
                if (isfollw) {
                    GameVideoApplication.reduceFollowCount(uid);
                    ToastUtil.showToast("取消关注成功");
                    follwBt(false);
                    if (mUserInfo != null) {
                        mUserInfo.setFans_count((Long.parseLong(mUserInfo.getFans_count())-1)+"");
                        tv_fans.setText(StringUtil.formatCount(Long.parseLong(mUserInfo.getFans_count())));
                    }
                } else {
                    GameVideoApplication.addFollowCount(uid);
                    if (mUserInfo != null) {
                        mUserInfo.setFans_count((Long.parseLong(mUserInfo.getFans_count())+1)+"");
                        tv_fans.setText(StringUtil.formatCount(Long.parseLong(mUserInfo.getFans_count())));
                    }
                    ToastUtil.showToast( "关注成功");
                    follwBt(true);
                }
                EventManager.ins().sendEvent(36887,0,0,null);
            } else {
                ToastUtil.showCenterToast(msg);
            }
            return false;
        }
    };
    private UserInfoNew mUserInfo;
    /*
    *
    *移动距离改变的回调
    * */
    public void getScollYDistance(int position) {
        // Negative offsets are ignored; above 300 px the title bar switches to dark icons with the
        // shadow and name strip, otherwise to white icons with both hidden.
        if (position < 0) {
            return;
        }
        if (position > 300) {
            v_shado.setVisibility(View.VISIBLE);
            ib_back.setImageResource(R.drawable.ic_back_gray);
            ib_more.setImageResource(R.drawable.more_black);
            rl_title_wrap.setVisibility(View.VISIBLE);
        } else {
            v_shado.setVisibility(View.GONE);
            ib_back.setImageResource(R.drawable.ic_back_white);
            ib_more.setImageResource(R.drawable.more_witer);
            rl_title_wrap.setVisibility(View.INVISIBLE);
        }
        // Alpha is two thirds of the offset in integer math, capped at 255: 150 gives 100, 383
        // gives 255, and 400 would give 266 so it is clamped.
        if (position * 2 / 3 <= 255) {
            title_bg.getBackground().setAlpha(position * 2 / 3);
        } else {
            title_bg.getBackground().setAlpha(255);
        }
    }

    @Override
    public void onItemClick(View view, int position, long id) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    protected void onDestroy() {
        // Removes the event listener, resets the shared scroll flag and cancels requests tagged
        // with TAG.
        super.onDestroy();
        EventManager.ins().removeListener(21798,linstener);
        mCanVerticalScroll=false;
        HttpUtils.ins().cancelTag(TAG);
    }
    /*
    *关注的收的切换
    **/
    private boolean isfollw;
    /**
     * Sets both follow buttons identically and records the state in isfollw, which decides the
     * next follow tap's request.
     */
    public void follwBt(boolean bool) {
        if (bool) {
            btn_follow2.setBackgroundResource(R.drawable.bg_news_follow_yes);
            btn_follow2.setTextColor(Color.parseColor("#cccccc"));
            btn_follow1.setBackgroundResource(R.drawable.bg_news_follow_yes);
            btn_follow1.setTextColor(Color.parseColor("#cccccc"));
            btn_follow1.setText("已关注");
            btn_follow2.setText("已关注");
            isfollw=true;
        } else {
            btn_follow2.setBackgroundResource(R.drawable.bg_news_follow_no);
            btn_follow1.setBackgroundResource(R.drawable.bg_news_follow_no);
            btn_follow2.setTextColor(Color.parseColor("#ffffff"));
            btn_follow1.setTextColor(Color.parseColor("#ffffff"));
            btn_follow1.setText("关注");
            btn_follow2.setText("关注");
            isfollw=false;
        }
    }

    //毛玻璃
    @SuppressLint("NewApi")
    public Bitmap blurBitmap(Context mContext, Bitmap inputBitmap) {
        // The input is scaled to 40% before blurring, e.g. 200x200 becomes 80x80, and the smaller
        // blurred bitmap is what gets returned.
        float BLUR_RADIUS = 5f;
        float SCALE = 0.4f;

        int width = Math.round(inputBitmap.getWidth() * SCALE);
        int height = Math.round(inputBitmap.getHeight() * SCALE);
        // Scale down
        inputBitmap = Bitmap.createScaledBitmap(inputBitmap, width, height, false);
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

        RenderScript renderer = RenderScript.create(mContext);
        // The script is created for U8_4 elements, four 8-bit channels per pixel, so the bitmaps
        // passed to it must use that pixel layout.
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(renderer, Element.U8_4(renderer));

        // Allocate memory for Renderscript to work with
        Allocation tmpIn = Allocation.createFromBitmap(renderer, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(renderer, outputBitmap);
        // Set the blur radius
        script.setRadius(BLUR_RADIUS);
        // Set the input of the script
        script.setInput(tmpIn);
        // Run the script on every pixel
        script.forEach(tmpOut);
        // Copy to the outputBitmap
        tmpOut.copyTo(outputBitmap);
        // A RenderScript context, script and both allocations are created on every call and all
        // destroyed here before returning.
        tmpIn.destroy();
        tmpOut.destroy();
        script.destroy();
        renderer.destroy();

        return outputBitmap;
    }

    /**
     * On event 21798 the profile is requested again through detailCallBack, which rebuilds the tab
     * list, the adapter and the follow state.
     */
    EventListener linstener = new EventListener() {
        @Override
        public void handleMessage(int id, int what, int arg1, Object param) {
            switch (id) {
                case 21798:
                    API_User.ins().getUserHomInfo(TAG, uid,detailCallBack);
                    break;
            }
        }
    };
}
