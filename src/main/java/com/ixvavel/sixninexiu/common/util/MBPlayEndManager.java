/*
 * Shows an end-of-live dialog for an anchor, filled from a RoomInfo when one is given and
 * otherwise from an AnchorInfo. showPlayEndPage builds and sizes an AlertDialog, inflates its
 * layout and wires clicks. initData then fills the header and requests four recommended anchors
 * for a horizontal list. The follow button sends a request whose listener marks the anchor
 * followed, shows the fan count plus one and broadcasts a follow action. Tapping a recommended
 * anchor either opens its live room or opens its home page, then closes the dialog. finish also
 * ends the host fragment when it is an MBLiveFragment. Each new show overwrites the stored dialog
 * state.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.activity.TranslucentSubPageActivity;
import com.ixvavel.sixninexiu.adapter.EndRecommedAdapter;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.AdviseAnchorInfo;
import com.ixvavel.sixninexiu.bean.AdviseAnchorListResult;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper;
import com.ixvavel.sixninexiu.broadcast.NSDataBroadcast;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.fragment.MBLiveFragment;
import com.ixvavel.sixninexiu.fragment.PersonalHomePageFragment;
import com.ixvavel.sixninexiu.lib.view.CircularImageView;
import com.ixvavel.sixninexiu.view.VpgRecyclerView;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class MBPlayEndManager implements View.OnClickListener{
    private CircularImageView anchor_icon;
    private TextView anchor_name, fans_count, pay_attention_btn;
    private VpgRecyclerView rv_recommend_anchor;
    private ImageView pk_end_talk_btn, pk_end_leave_btn, back_btn, anchor_poster;
    /**
     * Follow state of the shown anchor, loaded from the room or anchor info and set true after a
     * successful follow. While it is true the follow button does nothing.
     */
    private boolean isPayAttention;
    private View view;
    private RoomInfo roomInfo;
    private AnchorInfo anchorInfo;
    private Activity activity;
    private Fragment fragment;
    private LiveAnsyHttpUtil liveAnsyHttpUtil;
    /**
     * Fan count as loaded, used as the base for the plus-one display after a follow.
     */
    private int fansCount;
    /**
     * The current dialog, also used to refuse a second show while one is open.
     */
    private AlertDialog dialog;

    private static MBPlayEndManager instance;

    /**
     * 显示PlayEnd控件
     */
    public void showPlayEndPage(final Activity activity, final RoomInfo roomInfo, final AnchorInfo anchorInfo, final Fragment fragment) {

        // Shows nothing if the activity is null or finishing, the fragment is null, or a dialog is
        // already showing. roomInfo and anchorInfo may both be null; initData then fills nothing.
        if (activity == null) {
            return;
        }

        if (activity != null && activity.isFinishing()) {
            return;
        }

        if (fragment == null) {
            return;
        }

        if (dialog != null && dialog.isShowing()) {
            return;
        }

        this.activity = activity;
        this.roomInfo = roomInfo;
        this.fragment = fragment;
        this.anchorInfo = anchorInfo;

        dialog = new AlertDialog.Builder(activity, R.style.CustomBgTransparentDialog).create();


        // The dialog is shown before its window is sized and given content. The window gets the
        // screen width and the screen height minus the status bar, e.g. 1080x1920 with a 63px bar
        // gives 1080x1857.
        if(!dialog.isShowing()) {
            dialog.show();
        }
        Window window = dialog.getWindow();
        window.setLayout(NsApp.getScreenWidth(activity), NsApp.getScreenHeight(activity) - NsApp.getStatusBarHeight(activity));
        dialog.setCanceledOnTouchOutside(true);
        window = dialog.getWindow();
        View view = LayoutInflater.from(activity).inflate(R.layout.play_end_layout, null);
        window.setContentView(view);
        // initView must run first because initData writes to the views it looks up.
        initView(view);
        initData();

    }

    private void initView(View view) {
        anchor_icon = (CircularImageView) view.findViewById(R.id.anchor_icon);
        anchor_name = (TextView) view.findViewById(R.id.anchor_name);
        fans_count = (TextView) view.findViewById(R.id.fans_count);
        rv_recommend_anchor = (VpgRecyclerView) view.findViewById(R.id.rv_recommend_anchor);
        pay_attention_btn = (TextView) view.findViewById(R.id.pay_attention_btn);
        pk_end_talk_btn = (ImageView) view.findViewById(R.id.pk_end_talk_btn);
        pk_end_leave_btn = (ImageView) view.findViewById(R.id.pk_end_leave_btn);
        back_btn = (ImageView) view.findViewById(R.id.back_btn);

        // Only the background has a branch in onClick, so a tap there dismisses the dialog. The
        // content area is registered too but matches no branch, so taps on it do nothing.
        view.findViewById(R.id.play_end_background).setOnClickListener(this);
        view.findViewById(R.id.play_end_centent).setOnClickListener(this);

        pay_attention_btn.setOnClickListener(this);
        back_btn.setOnClickListener(this);
        pk_end_talk_btn.setOnClickListener(this);
        pk_end_leave_btn.setOnClickListener(this);
    }

    private void initData() {
        // If only one source is non-null, roomInfo takes priority for every field below. With both
        // null, no request is made and the views keep their layout defaults.
        if (roomInfo == null && anchorInfo == null)
            return;

        liveAnsyHttpUtil = new LiveAnsyHttpUtil();
        getAdviseAnchorList();

        NsApp.displayImage(anchor_icon, roomInfo == null ? anchorInfo.getHeadimage120() : roomInfo.getHeadimage());
        anchor_name.setText(roomInfo == null ? anchorInfo.getNickname() : roomInfo.getNickname());
        fansCount = roomInfo == null ? anchorInfo.getFanscount() : roomInfo.getFans_count();
        fans_count.setText("关注人数：" + fansCount);

        if (roomInfo != null) {
            isPayAttention = roomInfo.isfollow();
        }else {
            // AnchorInfo stores the follow state as an int, where 1 means followed.
            isPayAttention =  anchorInfo.getIsfollow() == 1;
        }

        pay_attention_btn.setVisibility(View.VISIBLE);
        setPayAttentionBtnState(isPayAttention);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.pay_attention_btn) {
            // Ignored when the anchor is already followed, when clicks are being throttled, or
            // when no user is logged in.
            if (isPayAttention) {
                return;
            }

            if (Utils.isNotClickable()) {
                return;
            }

            if (NsApp.mUserBase == null) {
                Utils.MakeToast("登陆后才可以进行此项设置！");
                return;
            }

            // Uses the room's artist uid when room info exists, otherwise the anchor info's uid;
            // the result arrives in attentionAnchorNumListener.
            if (roomInfo != null) {
                liveAnsyHttpUtil.doUnAttTask(activity, roomInfo.getArtistuid() + "", false, attentionAnchorNumListener);
            }else if (anchorInfo != null) {
                liveAnsyHttpUtil.doUnAttTask(activity, anchorInfo.getUid(), false, attentionAnchorNumListener);
            }
        } else if (id == R.id.back_btn) {
            // Back, talk and background taps only dismiss the dialog; leave also ends the host
            // fragment.
            dialog.dismiss();
        } else if (id == R.id.pk_end_talk_btn) {
            dialog.dismiss();
        } else if (id == R.id.pk_end_leave_btn) {
            finish();
        } else if (id == R.id.play_end_background) {
            dialog.dismiss();
        }
    }

    /**
     * Dismisses the dialog, then finishes the host only if it is an MBLiveFragment; dialog must
     * already exist, so this is meaningful only after showPlayEndPage.
     */
    public void finish() {

        dialog.dismiss();
        if (fragment instanceof MBLiveFragment) {
            ((MBLiveFragment) fragment).finish();
        }
    }

    /**
     * 获取随机推荐主播数据
     */
    public void getAdviseAnchorList() {
        // Adds a roomType parameter only for room types 18 and 19. Any other type, or no room
        // info, sends none, and the query always asks for four anchors.
        NSAsyncHttpClient instance = NSAsyncHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        if (roomInfo != null && roomInfo.getRoomType() == 18) {
            params.put("roomType", 18);
        }else if (roomInfo != null && roomInfo.getRoomType() == 19) {
            params.put("roomType", 19);
        }
        String url = "http://api.liveshow.example/v2/main/shuffleRecommend?num=4";
        instance.get(url, params, new BaseJsonHttpResponseHandler<AdviseAnchorListResult>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String str, AdviseAnchorListResult result) {
                // A null or empty list leaves the recommendation list empty without any message.
                if (result != null && result.getData() != null && result.getData().size() > 0) {
                    setAdviseAnchorInfo(result.getData());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, AdviseAnchorListResult result) {
                // On failure a timeout toast is shown and the page closes, which also finishes an
                // MBLiveFragment host.
                MyToast.MakeToast(activity, "网络连接超时");
                finish();
            }

            @Override
            protected AdviseAnchorListResult parseResponse(String responseString, boolean isFailure) throws Throwable {
                // A JSON syntax error shows a toast and returns null, which the null check in
                // onSuccess then skips.
                Gson gson = new GsonBuilder().create();
                AdviseAnchorListResult result = null;
                try {
                    result = gson.fromJson(responseString, AdviseAnchorListResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    MyToast.MakeToast(activity, "数据解析异常");
                    return null;

                }
                return result;
            }
        });
    }

    private void setAdviseAnchorInfo(List<AdviseAnchorInfo> list) {

        // The response may arrive after the activity has finished; binding is skipped then.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        final EndRecommedAdapter adapter = new EndRecommedAdapter(R.layout.play_end_recommend_item, list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        rv_recommend_anchor.setLayoutManager(layoutManager);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (Utils.isNotClickable()) {
                    return;
                }
                AdviseAnchorInfo adviseAnchorInfo = (AdviseAnchorInfo) adapter.getData().get(position);

                // Status "1" builds an AnchorInfo from the recommendation and opens that live
                // room. Integer.valueOf parses the room type and status strings. The dialog is
                // closed before the room opens.
                if (TextUtils.equals(adviseAnchorInfo.getStatus(), "1")) {

                    AnchorInfo anchorInfo = new AnchorInfo();
                    anchorInfo.setRoomType(Integer.valueOf(adviseAnchorInfo.getRoom_type()));
                    anchorInfo.setStatus(Integer.valueOf(adviseAnchorInfo.getStatus()));
                    anchorInfo.setRid(adviseAnchorInfo.getRid());
                    anchorInfo.setPhonehallposter(adviseAnchorInfo.getPhonehallposter());
                    anchorInfo.setHeadimage(adviseAnchorInfo.getHeadimage());
                    anchorInfo.setHeadimage120(adviseAnchorInfo.getHeadimage120());
                    finish();
                    Utils.openLiveRoom(activity, anchorInfo);

                } else {
                    // Otherwise it opens the personal home page in a translucent activity. It
                    // passes artist_id when that is non-empty, else uid, and closes the dialog
                    // after starting it.
                    Intent intent = new Intent(activity, TranslucentSubPageActivity.class);
                    intent.putExtra("CLASSFRAMENT", PersonalHomePageFragment.class);
                    Bundle bundle = new Bundle();
                    if (!TextUtils.isEmpty(adviseAnchorInfo.getArtist_id())) {
                        bundle.putString("uid", adviseAnchorInfo.getArtist_id());
                    } else {
                        bundle.putString("uid", adviseAnchorInfo.getUid());
                    }
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    finish();

                }
            }
        });

        rv_recommend_anchor.setAdapter(adapter);
    }

    /**
     * 设置关注状态
     */
    private void setPayAttentionBtnState(boolean isPayAttention) {
        if (isPayAttention) {
            pay_attention_btn.setText("已关注");
            pay_attention_btn.setBackgroundResource(R.drawable.play_end_pay_attention_btn);
        } else {
            pay_attention_btn.setText("关注");
            pay_attention_btn.setBackgroundResource(R.drawable.play_end_pay_attention_btn);
        }
    }

    /**
     * Passed to doUnAttTask. On true it marks the anchor followed, updates the button, shows
     * fansCount plus one (57 shows 58) and broadcasts. fansCount itself is not changed, and false
     * leaves everything as it was.
     */
    private LiveAnsyHttpUtil.AttentionAnchorNumListener attentionAnchorNumListener = new LiveAnsyHttpUtil.AttentionAnchorNumListener() {

        @Override
        public void isAttentionSuccess(boolean b) {
            if (b) {
                isPayAttention = true;
                setPayAttentionBtnState(true);
                fans_count.setText("关注人数：" + (fansCount + 1));
                AppBroadcastHelper.getInstance().sendBroadcast("action_attention_success", NSDataBroadcast.TYPE_OPERATION_DEFAULT, null);
            }

        }
    };
}
