/*
 * An Android screen for inviting friends. It shows invite statistics, which are fetched again on
 * every resume, and offers several ways to pass on an invite link or the invite code. It also
 * pages through the records of invited friends. initView wires the views and fires two requests:
 * one fills the share data, the other fetches the first record page. onLoadMore advances the
 * shared page field and reuses the same callback, which checks that field to decide whether to
 * start the list over. Scrolling sl_root fades the two title bar views in through
 * getScollYDistance.
 */
package com.aldano.game.future.usercenter.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.GameVideoApplication;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.future.usercenter.adapter.InviteRecordAdapter;
import com.aldano.game.server.api.API_User;
import com.aldano.game.server.entry.CommonInviteInfo;
import com.aldano.game.server.entry.GetGlodInfo;
import com.aldano.game.server.entry.InviteInfo;
import com.aldano.game.server.entry.ShareInfo;
import com.aldano.game.utils.ToastUtil;
import com.aldano.game.utils.umeng.CustomShareBoard;
import com.aldano.game.utils.views.ObservableScrollView;
import com.aldano.library.net.StringResponseCallback;
import com.aldano.library.util.ClickUtil;
import com.aldano.library.util.SystemBarHelper;
import com.aldano.library.widget.loadmore.LoadMoreContainer;
import com.aldano.library.widget.loadmore.LoadMoreHandler;
import com.aldano.library.widget.loadmore.LoadMoreRecycleViewContainer;
import com.aldano.library.widget.recycle.WrapRecyclerView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;

/**
 * Acts as the click listener for every button registered in initView and as the load-more handler
 * for the record list.
 */
public class InviteFriendActivity extends BaseActivity implements LoadMoreHandler {

    private TextView already_friend_num;
    private TextView result;
    private TextView tv_income;
    private TextView tv_invitation;
    private View rl_more;
    private TextView friend_token;
    private ImageButton ib_back;
    private ObservableScrollView sl_root;
    private View v_title1;
    private View v_title2;
    private LoadMoreRecycleViewContainer load_more;
    private WrapRecyclerView rv_community;
    private ClipData myClip;
    private ClipboardManager mClipboard;
    private InviteRecordAdapter userRecordAdapter;
    private LinearLayoutManager layoutManager;
    private CustomShareBoard customShareBoard;
    /**
     * Starts with a default title set in initView and is filled from the commonInvite response;
     * share clicks read it at click time, so a click before that response arrives uses the default
     * title with no url or content.
     */
    private ShareInfo shareInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.invite_friend_hom;
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so the counts and income are fetched again whenever the screen
        // comes back to the foreground, for example after FillInviteActivity closes.
        API_User.ins().getGoldMessage(TAG, new StringResponseCallback() {
            @Override
            public boolean onStringResponse(String response, int code, String message, int sequence, boolean isEncrypt) {
                if (code == 200 && !TextUtils.isEmpty(response)) {
                    GetGlodInfo goldInfo = new Gson().fromJson(response, GetGlodInfo.class);
                    String amount = goldInfo.getAmount();
                    String code1 = goldInfo.getCode();
                    String finish = goldInfo.getFinish();
                    String unfinished = goldInfo.getUnfinished();
                    int is_invite = goldInfo.getIs_invite();
                    friend_token.setText("每邀请一位好友可获得"+goldInfo.getInvite_amount()+"元奖励");
                    // A value of 1 hides rl_bom, the row that opens FillInviteActivity; any other
                    // value leaves that row as laid out.
                    if (is_invite == 1){
                        findViewById(R.id.rl_bom).setVisibility(View.GONE);
                    }


                    // The two ints are added before the string is appended, because evaluation
                    // goes left to right: finish "3" and unfinished "2" give "5位", while result
                    // shows only the finished count, "3位".
                    already_friend_num.setText(Integer.parseInt(finish) + Integer.parseInt(unfinished) + "位");
                    result.setText(Integer.parseInt(finish) + "位");
                    tv_income.setText(amount + " 元");
                    // The code is underlined through HTML; a tap on this view copies its displayed
                    // text to the clipboard in onClick.
                    tv_invitation.setText(Html.fromHtml("<u>" + code1 + "</u>"));
                }
                return false;
            }
        });
    }

    @Override
    public void initView() {
        customShareBoard = new CustomShareBoard(this);

        // Default title so the share and SMS actions have text even if commonInvite fails or has
        // not answered yet.
        shareInfo = new ShareInfo();
        shareInfo.setShareTitle("分享给小伙伴");
        load_more = (LoadMoreRecycleViewContainer) findViewById(R.id.load_more);
        rv_community = (WrapRecyclerView) findViewById(R.id.rv_community);
        rv_community.setHasFixedSize(false);
        rv_community.setOverScrollMode(View.OVER_SCROLL_NEVER);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_community.setLayoutManager(layoutManager);
        rv_community.setFocusable(false);


        already_friend_num = (TextView) findViewById(R.id.already_friend_num);
        result = (TextView) findViewById(R.id.result);
        tv_income = (TextView) findViewById(R.id.tv_income);
        tv_invitation = (TextView) findViewById(R.id.tv_invitation);
        findViewById(R.id.wx_get).setOnClickListener(this);
        findViewById(R.id.qq_get).setOnClickListener(this);
        findViewById(R.id.mdm_get).setOnClickListener(this);
        findViewById(R.id.dx_get).setOnClickListener(this);
        findViewById(R.id.bt_bom).setOnClickListener(this);
        sl_root = (ObservableScrollView) findViewById(R.id.sl_root);
        findViewById(R.id.rl_bom).setOnClickListener(this);
        rl_more = findViewById(R.id.rl_more);
        rl_more.setOnClickListener(this);
        tv_invitation.setOnClickListener(this);
        friend_token = (TextView) findViewById(R.id.friend_token);
        // The load-more container is set to load automatically and report to this activity's
        // onLoadMore; the footer is hidden and the initial finish state is applied before any page
        // has loaded.
        load_more.setBackgroundColor(getResources().getColor(R.color.tv_yellow));
        // 设置使用默认的加载更多尾部
        load_more.useDefaultFooter(View.GONE);
        load_more.setAutoLoadMore(true);
        load_more.setLoadMoreHandler(this);
        load_more.loadMoreFinish(false, false);
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        v_title1 = findViewById(R.id.v_title1);
        v_title2 = findViewById(R.id.v_title2);
        // Both title views start fully transparent; getScollYDistance raises their alpha as
        // sl_root scrolls.
        v_title1.getBackground().setAlpha(0);
        v_title2.getBackground().setAlpha(0);

        ib_back.setOnClickListener(this);
        // Image loading is paused while the list is dragged or settling and resumed once it is
        // idle.
        load_more.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        GameVideoApplication.instance.resumeImageLoader(InviteFriendActivity.this);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        GameVideoApplication.instance.pauseImageLoader(InviteFriendActivity.this);
                        break;
                    default:
                        break;
                }
            }
        });
        SystemBarHelper.immersiveStatusBar(this);
        SystemBarHelper.setStatusBarDarkMode(this, true);
        // The status bar was just made immersive, so v_title1 is sized to the status bar height to
        // fill the space drawn behind it.
        ViewGroup.LayoutParams lp = v_title1.getLayoutParams();
        lp.height = GameEnvironment.getStatusBarHeight((Context) this);
        v_title1.setLayoutParams(lp);
        sl_root.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                getScollYDistance(y);
            }
        });

        // On a 200 response this replaces the share title, content and url; any other result
        // leaves the default title in place.
        API_User.ins().commonInvite(TAG, new StringResponseCallback() {
            @Override
            public boolean onStringResponse(String response, int code, String message, int sequence, boolean isEncrypt) {
                if (code == 200 && !TextUtils.isEmpty(response)) {
                    CommonInviteInfo messageInfo = new Gson().fromJson(response, CommonInviteInfo.class);
                    shareInfo.setShareTitle(messageInfo.getInvite_title());
                    shareInfo.setContent(messageInfo.getInvite_text());
                    shareInfo.setUrl(messageInfo.getInvite_share());
                }
                return false;

            }
        });
        // First record request; page is 1 at this point from its initializer, and the shared
        // callback below handles the reply.
        API_User.ins().getFriendList(TAG, page, stringResponseCallback);
    }


    /**
     * Passed as the request tag to every API_User call made here.
     */
    private String TAG = "MyWalletActivity";

    @Override
    public void onClick(View view) {
        // Any click for which ClickUtil.isFastChatSend() returns true is dropped before the
        // switch, so no action below runs for it.
        if (ClickUtil.isFastChatSend()) {
            return;
        }
        switch (view.getId()) {
            case R.id.wx_get:
                customShareBoard.setShare(SHARE_MEDIA.WEIXIN, shareInfo);
                break;
            case R.id.qq_get:
                customShareBoard.setShare(SHARE_MEDIA.QQ, shareInfo);
                break;
            case R.id.mdm_get:
                // Passes the share url under "zx_url"; it is null if commonInvite has not filled
                // it yet.
                Intent in = new Intent(this, StartErWeiMaActivity.class);
                in.putExtra("zx_url", shareInfo.getUrl());
                startActivity(in);
                break;
            case R.id.dx_get:
                // An smsto: uri with no recipient opens a message composer. The body is the title
                // followed by the url, or the title alone when the url is null, so a title "T"
                // with no url sends "T".
                Uri uri = Uri.parse("smsto:");
                Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                it.putExtra("sms_body", shareInfo.getShareTitle() + (shareInfo.getUrl() == null ? "" : shareInfo.getUrl()));
                startActivity(it);
                break;
            case R.id.bt_bom:
                sl_root.fullScroll(View.FOCUS_DOWN);
                break;
            case R.id.rl_bom:
                Intent ind = new Intent(this, FillInviteActivity.class);
                startActivity(ind);
                break;
            case R.id.ib_back:
                // The check keeps a repeated tap from calling finish on an activity that is
                // already finishing.
                if (!isFinishing())
                    finish();
                break;
            case R.id.tv_invitation:
                // The clipboard service is looked up on the first copy and cached for later ones.
                if (mClipboard == null) {
                    mClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                }
                ClipData clipData = ClipData.newPlainText("simple text", tv_invitation.getText());

                mClipboard.setPrimaryClip(clipData);
                ToastUtil.showCenterToast("复制成功");
                break;
        }
    }

    /**
     * Holds the records of all pages loaded so far; each adapter built in the callback is given
     * this same list.
     */
    private ArrayList<InviteInfo> WalletInfos = new ArrayList<>();


    /**
     * A 1-based page index that the first request, onLoadMore and the callback all share.
     */
    private int page = 1;


    @Override
    public void initData() {
        page = 1;
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // The index is advanced before the request, so the callback sees page > 1 and appends
        // instead of clearing.
        page++;
        API_User.ins().getFriendList(TAG, page, stringResponseCallback);
    }

    public void getScollYDistance(int y) {
        // The alpha is half the scroll offset, capped at 255. y=300 gives 150; y=511 gives 255
        // through integer division; y=600 gives 300, so the else branch sets 255.
        int i = y / 2;
        if (i <= 255) {
            v_title1.getBackground().setAlpha(i);
            v_title2.getBackground().setAlpha(i);
        } else {
            v_title1.getBackground().setAlpha(255);
            v_title2.getBackground().setAlpha(255);
        }
    }

    /**
     * Shared by the first request and by onLoadMore. A successful first page clears WalletInfos;
     * each successful response appends the JSON array to it and installs a new adapter over it.
     */
    StringResponseCallback stringResponseCallback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String response, int code, String message, int sequence, boolean isEncrypt) {
            if (code == 200 && !TextUtils.isEmpty(response)) {
                // Only page 1 clears the list, so a fresh first load replaces the old records
                // while later pages add to them.
                if (page == 1) {
                    WalletInfos.clear();
                }
                // The whole response body is parsed as a JSON array of InviteInfo for this page
                // alone.
                ArrayList<InviteInfo> walletInfos = new Gson().fromJson(response, new TypeToken<ArrayList<InviteInfo>>() {
                }.getType());
                WalletInfos.addAll(walletInfos);


                // A new adapter is built over the full accumulated list on each response, so the
                // view shows every page loaded so far.
                userRecordAdapter = new InviteRecordAdapter(InviteFriendActivity.this, WalletInfos);
                rv_community.setAdapter(userRecordAdapter);
                // loadMoreFinish(true, true) is called when 20 or more items arrived in this page;
                // otherwise loading ends with no more pages. An empty list also reveals rl_more.
                if (walletInfos.size() >= 20) {
                    load_more.loadMoreFinish(true, true);
                } else {
                    load_more.loadMoreFinish(WalletInfos.isEmpty(), false);
                    if (WalletInfos.size() == 0) {
                        rl_more.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Both branches reveal rl_more; a non-200 code also shows the server message as a
                // toast.
                if (code == 200) {
                    rl_more.setVisibility(View.VISIBLE);
                } else {
                    rl_more.setVisibility(View.VISIBLE);
                    ToastUtil.showCenterToast("" + message);
                }
            }
            return false;
        }
    };

}
