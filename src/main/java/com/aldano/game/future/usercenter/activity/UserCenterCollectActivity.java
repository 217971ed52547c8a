/*
 * Runs the "my collections" screen, a three-page pager of collected items, comments and praised
 * items switched by custom tab buttons instead of swiping. It also hosts an edit mode for the
 * first and third pages. Clicks on the tab layouts first leave edit mode, then recolour the tabs
 * and move the pager. Fragments report list-size changes through getViewPageDataSize or a 4385
 * event; isShowEdit then shows or hides the search and edit buttons. The event listener is
 * registered in initView and removed in onDestroy, and the "type" intent extra picks the starting
 * title and page.
 */
package com.aldano.game.future.usercenter.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.future.information.activity.SearchVideoActivity;
import com.aldano.game.future.usercenter.fragment.CollectInfoFragment;
import com.aldano.game.future.usercenter.fragment.CommentListFragment;
import com.aldano.game.future.usercenter.fragment.InfoPraiseFragment;
import com.aldano.game.future.usercenter.share.UserCollectHolder;
import com.aldano.game.future.usercenter.view.NoScrollViewPager;
import com.aldano.game.utils.EvtRunManager;
import com.aldano.game.utils.ToastUtil;
import com.aldano.game.utils.adapter.CustomPagerAdapter;
import com.aldano.library.log.DLOG;
import com.aldano.library.runtime.event.EventListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the share anchor view to UserCollectHolder through ShareCallback, and handles clicks
 * for the tabs, back and edit buttons.
 */
public class UserCenterCollectActivity extends BaseActivity implements UserCollectHolder.ShareCallback {
    private RelativeLayout history_video_rel, history_info_rel, history_game_rel, history_live_rel;
    private NoScrollViewPager vp_history;
    private TextView history_video_tx, history_info_tx, history_game_tx;
    private View history_video_line, history_info_line, history_game_line;
    private ImageView img_search;
    private TextView tv_modification, tv_title;

    private List<Fragment> fragmentList;
    private CollectInfoFragment collectFragment;
    private CommentListFragment commentFragment;
    private InfoPraiseFragment praiseFragment;
    private ImageButton history_back;
    private CustomPagerAdapter pagerAdapter;
    private View sharaview;
    private int extras;
    private String[] tabTitles;
    /**
     * True while the visible list is in multi-select mode. It is changed only through chageEdit,
     * so the edit button's label stays in step with it.
     */
    private boolean isEdit = false;

    public UserCenterCollectActivity() {
    }

    public static void startActivity(Context context) {
        Intent i = new Intent(context, UserCenterCollectActivity.class);
        context.startActivity(i);
    }

    /**
     * Pager indices are fixed by the order fragments are added in initView: 0 is collected, 1 is
     * comments, 2 is praised. The edit button only acts on pages 0 and 2.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.history_video_rel:
                // exitEdit must run before setCurrentItem, because it reads getCurrentItem to find
                // which fragment is still in edit mode; swapping the order would clear the wrong
                // page.
                exitEdit();
                setVideoTab();
                vp_history.setCurrentItem(0);
                break;
            case R.id.history_info_rel:
                exitEdit();
                setInfoTab();
                vp_history.setCurrentItem(1);
                break;
            case R.id.history_game_rel:
                exitEdit();
                setGameTab();
                vp_history.setCurrentItem(2);
                break;
            case R.id.history_back:
                finish();
                break;
            case R.id.tv_modification:
                // An empty list only shows a toast, so edit mode is never entered with nothing to
                // select. The praised page tests getSelectedCount rather than an adapter count.
                if (vp_history.getCurrentItem() == 0) {
                    if (collectFragment.getAdapterCount() == 0) {
                        ToastUtil.showCenterToast("此页数据为空喔~");
                    } else {
                        chageEdit();
                        collectFragment.setChecked(isEdit);
                    }
                } else if (vp_history.getCurrentItem() == 2) {
                    if (praiseFragment.getSelectedCount() == 0) {
                        ToastUtil.showCenterToast("此页数据为空喔~");
                    } else {
                        chageEdit();
                        praiseFragment.setChecked(isEdit);
                    }
                }
                break;
        }
    }


    /**
     * Flips isEdit and sets the button label at the same time. Callers then push the new state
     * into the visible fragment themselves.
     */
    private void chageEdit() {
        if (isEdit) {
            isEdit = false;
            tv_modification.setText("编辑");
        } else {
            isEdit = true;
            tv_modification.setText("取消");
        }
    }

    /**
     * Leaves edit mode on the visible page before another tab is shown.
     */
    private void exitEdit() {
        if (isEdit) {
            chageEdit();
            if (vp_history.getCurrentItem() == 0) {
                collectFragment.setChecked(false);
            } else if (vp_history.getCurrentItem() == 2) {
                praiseFragment.setChecked(false);
            }
        }
    }

    @Override
    public void initView() {
        initTab();
        // Titles are indexed by the "type" extra minus one, so type 1..3 maps to entries 0..2.
        tabTitles = new String[]{"我的收藏", "我的评论", "我的点赞"};
        vp_history = (NoScrollViewPager) findViewById(R.id.vp_history);
        tv_title = (TextView) findViewById(R.id.tv_title);
        img_search = (ImageView) findViewById(R.id.img_search);
        // Swiping is disabled, so pages change only through the tab clicks or initData.
        vp_history.setNoScroll(true);
        fragmentList = new ArrayList<>();
        collectFragment = new CollectInfoFragment();
        praiseFragment = new InfoPraiseFragment();
        commentFragment = new CommentListFragment();
        fragmentList.add(collectFragment);
        fragmentList.add(commentFragment);
        fragmentList.add(praiseFragment);
        pagerAdapter = new CustomPagerAdapter(getSupportFragmentManager(), fragmentList, tabTitles);
        // A limit of 2 with three pages keeps every fragment alive, so the count methods used by
        // the edit logic can be called whichever page is visible.
        vp_history.setOffscreenPageLimit(2);
        vp_history.setAdapter(pagerAdapter);
        // Read again in initData. Here it only picks the title; a missing extra gives 0 and leaves
        // the layout's title unchanged.
        int type = getIntent().getIntExtra("type", 0);
        img_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SearchVideoActivity.start(UserCenterCollectActivity.this, 2,"");
            }
        });
        // The range check keeps out-of-range types from indexing past tabTitles. For example, type
        // 3 shows tabTitles[2], while 0 or 4 changes nothing.
        if (type > 0 && type <= tabTitles.length) {
            tv_title.setText("" + tabTitles[type - 1]);
        }
        history_back = (ImageButton) findViewById(R.id.history_back);
        history_back.setOnClickListener(this);
        // The first tab is highlighted by default. initData moves the highlight when type is 2 or
        // 3.
        setVideoTab();
        GameEnvironment.setWhiteStatusBar(this);
        // Registers the listener that refreshes the edit button. onDestroy must remove it again.
        EvtRunManager.Companion.startEvent(eventListener);
    }

    /**
     * Called with a code naming which list changed. Code 2 refreshes only when the collected page
     * is visible and code 1 only when the praised page is. The comments page always hides the
     * buttons.
     */
    public void getViewPageDataSize(int dataSize) {
        if (vp_history != null) {
            if (vp_history.getCurrentItem() == 0) {
                if (dataSize == 2) {
                    isShowEdit(collectFragment.getAdapterCount());
                }
            } else if (vp_history.getCurrentItem() == 1) {
                isShowEdit(0);
            } else if (vp_history.getCurrentItem() == 2) {
                if (dataSize == 1) {
                    isShowEdit(praiseFragment.getSelectedCount());
                }
            }
        }
    }

    /**
     * Applies the same page/code rules as getViewPageDataSize, with arg1 carrying the code. Events
     * arriving before vp_history is set are ignored.
     */
    EventListener eventListener = new EventListener() {
        @Override
        public void handleMessage(int what, int arg1, int arg2, Object data) {
            // 4385: collect/praise list data changed, refresh the edit button
            if(what == 4385){
                if(vp_history != null){
                    if (vp_history.getCurrentItem() == 0) {
                        if(arg1==2){
                            isShowEdit(collectFragment.getAdapterCount());
                        }
                    } else if (vp_history.getCurrentItem() == 1) {
                        isShowEdit(0);
                    } else if (vp_history.getCurrentItem() == 2) {
                        if(arg1 == 1){
                            isShowEdit(praiseFragment.getSelectedCount());
                        }
                    }
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener added in initView so that events no longer reach a destroyed
        // activity.
        EvtRunManager.Companion.delect(eventListener);
    }

    private void initTab() {
        history_video_rel = (RelativeLayout) findViewById(R.id.history_video_rel);
        history_info_rel = (RelativeLayout) findViewById(R.id.history_info_rel);
        history_game_rel = (RelativeLayout) findViewById(R.id.history_game_rel);
        history_video_tx = (TextView) findViewById(R.id.history_video_tx);
        history_video_line = findViewById(R.id.history_video_line);
        history_info_tx = (TextView) findViewById(R.id.history_info_tx);
        history_info_line = findViewById(R.id.history_info_line);
        history_game_tx = (TextView) findViewById(R.id.history_game_tx);
        history_game_line = findViewById(R.id.history_game_line);
        tv_modification = (TextView) findViewById(R.id.tv_modification);
        sharaview = findViewById(R.id.sharaview);
        tv_modification.setOnClickListener(this);
        history_video_rel.setOnClickListener(this);
        history_info_rel.setOnClickListener(this);
        history_game_rel.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_usercenter_collect;
    }

    @Override
    public void initData() {
        int type = getIntent().getIntExtra("type", 0);
        switch (type) {
            case 1:
                // Type 1 needs no tab recolouring because initView already highlighted the first
                // tab. Any type other than 1..3 leaves page 0 shown.
                vp_history.setCurrentItem(0);
                DLOG.a("显示4");
                break;
            case 2:
                setInfoTab();
                vp_history.setCurrentItem(1);
                DLOG.a("隐藏10");
                break;
            case 3:
                setGameTab();
                vp_history.setCurrentItem(2);
                DLOG.a("隐藏11");
                break;
        }
    }


    /**
     * Each tab setter colours one tab black with its underline visible and greys out the other
     * two, so exactly one tab looks selected.
     */
    private void setVideoTab() {
        history_video_tx.setTextColor(Color.parseColor("#000000"));
        history_video_line.setVisibility(View.VISIBLE);
        history_info_tx.setTextColor(Color.parseColor("#666666"));
        history_info_line.setVisibility(View.GONE);
        history_game_tx.setTextColor(Color.parseColor("#666666"));
        history_game_line.setVisibility(View.GONE);
    }

    private void setInfoTab() {
        history_video_tx.setTextColor(Color.parseColor("#666666"));
        history_video_line.setVisibility(View.GONE);
        history_info_tx.setTextColor(Color.parseColor("#000000"));
        history_info_line.setVisibility(View.VISIBLE);
        history_game_tx.setTextColor(Color.parseColor("#666666"));
        history_game_line.setVisibility(View.GONE);
    }

    private void setGameTab() {
        history_video_tx.setTextColor(Color.parseColor("#666666"));
        history_video_line.setVisibility(View.GONE);
        history_info_tx.setTextColor(Color.parseColor("#666666"));
        history_info_line.setVisibility(View.GONE);
        history_game_tx.setTextColor(Color.parseColor("#000000"));
        history_game_line.setVisibility(View.VISIBLE);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first leaves a full-screen video if one is showing, and consumes the key. Only
            // otherwise does the default back handling run.
            if (GSYVideoManager.backFromWindowFull(this)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the Umeng share SDK so share flows launched from this screen receive
        // their outcome.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns the view the share holder uses as its anchor. It is null if called before initTab.
     */
    @Override
    public View sharacallback() {
        return sharaview;
    }

    /**
     * The search icon and edit button are shown or hidden together. Any size of 1 or more shows
     * both, and 0 or less hides both.
     */
    private void isShowEdit(int size) {
        if (size > 0) {
            img_search.setVisibility(View.VISIBLE);
            tv_modification.setVisibility(View.VISIBLE);
        } else {
            img_search.setVisibility(View.GONE);
            tv_modification.setVisibility(View.GONE);
        }
    }
}
