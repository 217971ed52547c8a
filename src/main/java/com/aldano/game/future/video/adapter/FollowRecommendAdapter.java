/*
 * Shows recommended users, each row a fifth of the screen wide with an avatar, a name and a follow
 * button. Tapping follow sends signed-out users to login; otherwise it calls the follow API. On
 * success it records the follow and plays the plus-to-check animation on the button. 2600 ms later
 * it drops the user from follows and from the shared GameVideoApplication.allUser pool, may append
 * a replacement from that pool, and redraws. setShowFollowAnim makes every bind replay the
 * animation.
 */
package com.aldano.game.future.video.adapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.GameVideoApplication;
import com.aldano.game.future.login.LoginActivity;
import com.aldano.game.server.api.API_User;
import com.aldano.game.server.entry.MyFollow;
import com.aldano.game.utils.BitmapLoader;
import com.aldano.game.utils.ToastUtil;
import com.aldano.game.utils.logic.UserManager;
import com.aldano.game.utils.views.CircularImageView;
import com.aldano.library.log.DLOG;
import com.aldano.library.net.JsonResponseCallback;
import com.aldano.library.runtime.event.EventManager;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;

import java.util.ArrayList;

import org.json.JSONObject;

public class FollowRecommendAdapter extends BaseRecyclerAdapter<MyFollow> {

    private Context context;
    private final int screenWidth;
    /**
     * Edited by the delayed follow handler, which calls notifyDataSetChanged afterwards.
     */
    ArrayList<MyFollow> follows;
    /**
     * When true, each bind starts the follow animation on that row's button.
     */
    boolean showFollowAnim = false;

    public FollowRecommendAdapter(Context context, ArrayList<MyFollow> datas) {
        super(datas);
        this.context = context;
        this.follows = datas;
        // Read once at construction, so every row width is based on the screen width at that
        // moment.
        screenWidth = GameEnvironment.getScreenWidth();
    }

    @Override
    public FollowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FollowViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_follow_recommend, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, MyFollow data) {
        bindItem((FollowViewHolder) holder, position, data);
    }

    public void bindItem(final FollowViewHolder holder, final int position, final MyFollow follow) {
        if (follow == null || follow == null) return;
        // Integer division drops any remainder: e.g. a 1080-pixel screen gives rows 216 pixels
        // wide.
        holder.itemLayout.getLayoutParams().width = screenWidth / 5;
        BitmapLoader.ins().loadImage(context, follow.getHeaderimage(), holder.avatarView);
        holder.nameView.setText("" + follow.getNickname());
        // Reset on every bind because playFollowAnimation leaves the button INVISIBLE, and a
        // recycled holder would otherwise keep it hidden.
        holder.followButton.setVisibility(View.VISIBLE);
        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserManager.ins().isLogin()) {
                    LoginActivity.start(context);
                    return;
                }
                API_User.ins().addsAttentionList("http", follow.getUid(), new JsonResponseCallback() {
                    @Override
                    public boolean onJsonResponse(JSONObject jsonObject, int errorCode, String errorMessage, int actionId, boolean isCache) {
                        // Only code 200 counts as success; any other code shows the returned error
                        // message as a toast.
                        if (errorCode == 200) {
                            /**
                             * 修改关注别人成功后的状态，做个事件添加操作
                             */
                            GameVideoApplication.addFollowCount(follow.getUid());
                            // The animation runs for 1700 ms in all (1000 ms of rotation, a 600 ms
                            // fade-out, then a 100 ms fade-in). That ends before the 2600 ms delay
                            // below removes the row.
                            playFollowAnimation(holder.followButton);
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Looks up the followed user's current index in follows.
                                    // If allUser has more than five entries, its sixth
                                    // entry is appended as the replacement.
                                    int index = follows.indexOf(follow);
                                    // If follows no longer holds this user, the runnable stops
                                    // here, leaving allUser and the view untouched.
                                    if (index < 0) return;
                                    String uid = follows.get(index).getUid();
                                    follows.remove(index);
                                    // The replacement is read before the followed uid is removed
                                    // from the pool below. For example, with 7 pooled users the
                                    // sixth is appended, even though the pool then shrinks to 6.
                                    if (GameVideoApplication.allUser.size() > 5) {
                                        follows.add(GameVideoApplication.allUser.get(5));
                                    }


                                    // Matching is by uid, not object identity, so a pooled bean
                                    // that is a different object from the row's bean is still
                                    // removed.
                                    for (int i = 0; i < GameVideoApplication.allUser.size(); i++) {
                                        if(uid.equals(GameVideoApplication.allUser.get(i).getUid())){
                                            GameVideoApplication.allUser.remove(GameVideoApplication.allUser.get(i));
                                        }
                                    }

                                    if (GameVideoApplication.allUser.size() == 0) {
                                        // no recommended users left
                                        EventManager.ins().sendEvent(36887, 0, 0, null);
                                    }
                                    // Refreshes everything because a removal and a possible append
                                    // both shift positions.
                                    notifyDataSetChanged();
                                }
                            }, 2600);
                            DLOG.e(GameVideoApplication.allUser.size() + "=====");
                        } else {
                            ToastUtil.showToast(errorMessage);
                        }
                        return false;
                    }
                });
            }
        });
        if (showFollowAnim) {
            playFollowAnimation(holder.followButton);
        }
    }

    /**
     * Takes effect at the next bind; rows already on screen are not animated until they are
     * rebound.
     */
    public void setShowFollowAnim(boolean showFollowAnim) {
        this.showFollowAnim = showFollowAnim;
    }

    class FollowViewHolder extends BaseRecyclerViewHolder {

        private final TextView nameView;
        private final ImageView followButton;
        private final CircularImageView avatarView;
        private final RelativeLayout itemLayout;

        public FollowViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.item_name);
            followButton = (ImageView) view.findViewById(R.id.item_guanzhu);
            avatarView = (CircularImageView) view.findViewById(R.id.item_icon);
            itemLayout = (RelativeLayout) view.findViewById(R.id.item_rel);
        }
    }

    /**
     * Chains three animators. The plus icon rotates once over 1000 ms and becomes the check icon
     * when the rotation ends. The button then fades out over 600 ms and is set INVISIBLE. Finally
     * alpha returns to 1 over 100 ms, after which the plus icon is restored and the set is
     * cancelled. The view stays INVISIBLE until a bind shows it again.
     */
    public void playFollowAnimation(final ImageView imageView) {
        final AnimatorSet animatorSet = new AnimatorSet();
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.drawable.guanzhu_plus);
        ObjectAnimator rotate = ObjectAnimator.ofFloat(imageView, "rotation", 0, 359).setDuration(1000);
        ObjectAnimator alpha1 = ObjectAnimator.ofFloat(imageView, "alpha", 1f, 0.9f, 0.8f, 0.7f, 0.6f, 0f).setDuration(600);
        ObjectAnimator alpha2 = ObjectAnimator.ofFloat(imageView, "alpha", 0f, 1f).setDuration(100);
        rotate.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                DLOG.a("AAA");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                imageView.setImageResource(R.drawable.guanzhu_right);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        alpha1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                DLOG.a("DDD");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                imageView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        alpha2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                imageView.clearAnimation();
                animatorSet.cancel();
                imageView.setImageResource(R.drawable.guanzhu_plus);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Orders rotate first, then alpha1, then alpha2, so the check icon set when the rotation
        // ends is what fades out.
        animatorSet.play(alpha1).before(alpha2).after(rotate);
        animatorSet.start();

    }
}
