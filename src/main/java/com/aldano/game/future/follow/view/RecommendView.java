/*
 * Header that shows up to five users from the shared GameVideoApplication.allUser list in a
 * horizontal list, with buttons to show another batch and to follow every shown user. The fragment
 * calls refreshVisibility, which hides the block when the shared list is empty and otherwise loads
 * the first five. Follow-all sends the shown uids, plays the adapter's follow animation, then
 * after 2600 ms removes the followed users from the shared list, refills the view and sends event
 * 36887 once none remain. Both buttons first require a network connection, and follow-all and item
 * clicks send users who are not logged in to the login screen.
 */
package com.aldano.game.future.follow.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.GameVideoApplication;
import com.aldano.game.future.login.LoginActivity;
import com.aldano.game.future.video.adapter.FollowRecommendAdapter;
import com.aldano.game.server.api.API_User;
import com.aldano.game.server.entry.MyFollow;
import com.aldano.game.utils.ToastUtil;
import com.aldano.game.utils.logic.UserManager;
import com.aldano.library.net.JsonResponseCallback;
import com.aldano.library.runtime.event.EventManager;
import com.aldano.library.util.NetUtils;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;
import com.aldano.library.widget.recycle.WrapRecyclerView;

import java.util.ArrayList;

import org.json.JSONObject;

/***
 * 推荐视图
 */
public class RecommendView extends LinearLayout implements View.OnClickListener {
    String TAG = "RecommendView";
    private WrapRecyclerView recyclerView;
    private LinearLayout container;
    private LinearLayout changeButton;
    private TextView followAllButton;
    private ImageView rotateIcon;
    private ObjectAnimator rotateAnimator;
    private AnimatorSet animatorSet;
    FollowRecommendAdapter adapter;
    /**
     * Backing list of the adapter; it is cleared and refilled in place, never replaced, so the
     * adapter always sees the current batch.
     */
    private ArrayList<MyFollow> recommendUsers = new ArrayList<>();

    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.cell_recommend_follow,
                this, true);
        container = (LinearLayout) view.findViewById(R.id.ll);
        rotateIcon = (ImageView) view.findViewById(R.id.huanyipi_icon);
        changeButton = (LinearLayout) view.findViewById(R.id.huanyipi);
        followAllButton = (TextView) view.findViewById(R.id.all_follow);
        animatorSet = new AnimatorSet();
        // A 600 ms spin from 0 to 359 degrees, replayed on each change-batch click.
        rotateAnimator = ObjectAnimator.ofFloat(rotateIcon, "rotation", 0f, 359f);
        rotateAnimator.setDuration(600);
        changeButton.setOnClickListener(this);
        followAllButton.setOnClickListener(this);
        recyclerView = (WrapRecyclerView) view.findViewById(R.id.wraprecylerview);
        recyclerView.getLayoutParams().width = GameEnvironment.getScreenWidth();
        recyclerView.setHasFixedSize(false);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);//去除拖动时边缘效果
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        adapter = new FollowRecommendAdapter(context, recommendUsers);
        recyclerView.setAdapter(adapter);
        // Item clicks only check the network and login; for a logged-in user nothing further
        // happens here.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos, long data) {
                if (!NetUtils.isConnection(GameEnvironment.application)) {
                    ToastUtil.showBottomToast
                            (GameEnvironment.application.getResources().getString(R.string.net_error));
                    return;
                }
                if (!UserManager.ins().isLogin()) {
                    LoginActivity.start(getContext());
                }
            }
        });

    }

    public RecommendView(Context context) {
        super(context);
        initViews(context);
    }

    // 取五个数据放入列表
    private void loadRecommendUsers() {
        recommendUsers.clear();
        // Example: with 12 shared users the first 5 are shown; with 3, all 3 are shown.
        if (GameVideoApplication.allUser.size() > 5) {
            recommendUsers.addAll(GameVideoApplication.allUser.subList(0, 5));
        } else {
            recommendUsers.addAll(GameVideoApplication.allUser);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (!NetUtils.isConnection(GameEnvironment.application)) {
            ToastUtil.showBottomToast
                    (GameEnvironment.application.getResources().getString(R.string.net_error));
            return;
        }
        switch (v.getId()) {
            case R.id.all_follow: // 一键关注
                if (!UserManager.ins().isLogin()) {
                    LoginActivity.start(getContext());
                    return;
                }
                // Stays disabled until the failure branch or the delayed task re-enables it,
                // blocking a second submission.
                followAllButton.setEnabled(false);
                StringBuilder s = new StringBuilder();
                // Builds a comma-separated uid string and strips the trailing comma. Example: uids
                // 7 and 9 give "7,9," and then "7,9"; no shown users give an empty string.
                for (int i = 0; i < recommendUsers.size(); i++) {
                    s.append(recommendUsers.get(i).getUid() + ",");
                }
                String userIds;
                if (s.toString().endsWith(",")) {
                    userIds = s.toString().substring(0, s.toString().length() - 1);
                } else {
                    userIds = s.toString();
                }
                API_User.ins().addsAttentionList("http", userIds, new JsonResponseCallback() {
                    @Override
                    public boolean onJsonResponse(JSONObject content, int errorNum, String msg, int requestTag, boolean cacheData) {
                        if (errorNum == 200) {
                            GameVideoApplication.addFollowCount(userIds);
                            adapter.setShowFollowAnim(true);
                            adapter.notifyDataSetChanged();
                            // The 2600 ms delay keeps the follow animation visible before the
                            // followed users are taken out of the list.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Collects the shared-list entries whose uid matches a shown
                                    // user, then removes them from the shared list by uid.
                                    int length = GameVideoApplication.allUser.size();// 集合长度
                                    ArrayList<MyFollow> am = new ArrayList<>();
                                    am.clear();// 清空下
                                    for (int i = 0; i < length; i++) {
                                        for (int j = 0; j < recommendUsers.size(); j++) {
                                            if (TextUtils.equals(
                                                    GameVideoApplication.allUser.get(i).getUid(),
                                                    recommendUsers.get(j).getUid())) {
                                                am.add(GameVideoApplication.allUser.get(i));
                                            }
                                        }
                                    }
                                    for (int i = 0; i < am.size(); i++) {
                                        for (int j = 0; j < GameVideoApplication.allUser.size(); j++) {
                                            if (TextUtils.equals(am.get(i).getUid(),
                                                    GameVideoApplication.allUser.get(j).getUid())) {
                                                // 去除两个相同的集合数据
                                                GameVideoApplication.allUser.remove(GameVideoApplication.allUser.get(j));
                                            }
                                        }
                                    }
                                    recommendUsers.clear();// 清空当前界面的数据
                                    // Five or fewer remaining users are all shown; otherwise getZF
                                    // picks the batch.
                                    if (GameVideoApplication.allUser.size() <= 5) {
                                        recommendUsers.addAll(GameVideoApplication.allUser);
                                    } else {
                                        recommendUsers.addAll(GameVideoApplication.getZF(GameVideoApplication.allUser));
                                    }
                                    adapter.setShowFollowAnim(false);
                                    adapter.notifyDataSetChanged();
                                    // With no users left, the block is hidden and event 36887
                                    // makes LiveFollowFragment reload its feed from page 1.
                                    if (GameVideoApplication.allUser.size() == 0) {
                                        container.setVisibility(View.GONE);
                                        EventManager.ins().sendEvent(36887, 0, 0, null);
                                    } else {
                                        container.setVisibility(View.VISIBLE);
                                    }
                                    followAllButton.setEnabled(true);
                                }
                            }, 2600);
                        } else {
                            // On failure the button is re-enabled and the server message is shown;
                            // the shared list is left as it was.
                            followAllButton.setEnabled(true);
                            ToastUtil.showToast(msg);
                        }
                        return false;
                    }
                });
                break;
            case R.id.huanyipi:// 换一批
                changeButton.setEnabled(false);
                if (recommendUsers.size() != 0) {
                    // 换一批：把当前显示的数据移到列表末尾
                    GameVideoApplication.allUser.removeAll(recommendUsers);
                    GameVideoApplication.allUser.addAll(recommendUsers);
                    loadRecommendUsers();
                }
                // The batch change runs synchronously, so the button can be re-enabled at once.
                changeButton.setEnabled(true);
                animatorSet.play(rotateAnimator);
                animatorSet.start();
                break;
            default:
                break;
        }
    }

    /**
     * An empty shared list hides the whole block; otherwise it is shown again and reloaded from
     * the start of the shared list.
     */
    public void refreshVisibility() {
        if (GameVideoApplication.allUser.size() == 0) {
            container.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);
            loadRecommendUsers();
        }

    }

}
