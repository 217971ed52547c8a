/*
 * Slides a full-screen panel over the live room and hosts one list fragment in it, chosen by a
 * TYPE_FLOAT_ constant. showFloat inflates the ViewStub on first use, broadcasts that the
 * background and close button should hide, animates the panel in and swaps in the fragment.
 * goneFloat animates it out and broadcasts the reverse. mOutAnimator tracks the single exit
 * animation allowed to finish: its end removes the fragment and hides the panel. showFloat cancels
 * it so that a panel being reopened is not torn down.
 */
package com.ixvavel.sixninexiu.common.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper;
import com.ixvavel.sixninexiu.broadcast.NSDataBroadcast;
import com.ixvavel.sixninexiu.fragment.ActiveFansFragment;
import com.ixvavel.sixninexiu.fragment.AudienceFragment;
import com.ixvavel.sixninexiu.fragment.GuardListFragment;
import com.ixvavel.sixninexiu.fragment.MBLiveFansFragment;
import com.ixvavel.sixninexiu.fragment.MBLiveSpeciaListslFragment;
import com.ixvavel.sixninexiu.fragment.SongsFragment;

public class MBContentFloatManager implements View.OnClickListener {


    public static final int TYPE_FLOAT_SONG = 1;
    public static final int TYPE_FLOAT_GUARDLIST = 2;
    public static final int TYPE_FLOAT_AUDIENCE = 3;
    public static final int TYPE_FLOAT_FANS = 4;
    public static final int TYPE_FLOAT_LOVEFANS = 5;

    public static final int TYPE_FLOAT_SOUNDS_ROOM_RANK = 6;
    public static final int TYPE_FLOAT_GOOD_DETAIL = 7;
    private FrameLayout mContentLayout;
    private ViewStub mContentFloatVs;
    private Context mContext;
    private LiveBaseInterface mLiveBaseInterface;
    /**
     * Fetched once in the constructor; getRoomInfo is not called again.
     */
    private RoomInfo roomInfo;
    private FragmentManager mFragmentManager;
    private ObjectAnimator mOutAnimator;

    /**
     * Read only when an audience fragment is built, so it must be set before showFloat to take
     * effect.
     */
    private boolean isLandSpace = false; //观众列表横屏

    public MBContentFloatManager(Context context, ViewStub contentFloatVs, LiveBaseInterface liveBaseInterface, FragmentManager mFragmentManager) {
        this.mContext = context;
        this.mContentFloatVs = contentFloatVs;
        this.mLiveBaseInterface = liveBaseInterface;
        this.mFragmentManager = mFragmentManager;
        this.roomInfo = liveBaseInterface.getRoomInfo();
    }

    public void setLandSpace(boolean landSpace) {
        isLandSpace = landSpace;
    }

    public void showFloat(int type, Bundle b) {
        // A ViewStub inflates only once. Later calls reuse the layout, and a tap on its background
        // closes the panel.
        if (mContentLayout == null) {
            mContentFloatVs.setLayoutResource(R.layout.mb_live_content_float_layout);
            mContentLayout = (FrameLayout) mContentFloatVs.inflate();
            mContentLayout.setOnClickListener(this);
        }
        mContentLayout.setVisibility(View.VISIBLE);

        AppBroadcastHelper.getInstance().sendBroadcast("action_hide_background_view", NSDataBroadcast.TYPE_OPERATION_DEFAULT, null);
        AppBroadcastHelper.getInstance().sendBroadcast("action_hide_mblive_close_btn", NSDataBroadcast.TYPE_OPERATION_DEFAULT, null);

        // Screen height plus 10dp starts the panel fully off screen; landscape uses the same
        // distance along X.
        int distanceY = NsApp.getScreenHeight(mContext) + Utils.dip2px(mContext, 10);
        // mOutAnimator is cleared before cancel because cancel still fires onAnimationEnd. That
        // listener then finds it is no longer current and skips removing the fragment and hiding
        // the panel that is being shown again.
        if (mOutAnimator != null) {
            ObjectAnimator out = mOutAnimator;
            mOutAnimator = null;
            out.cancel();
        }
        startAnimEnterFromBottom(mContentLayout, distanceY);

        // Runs after the enter animation starts and replaces whatever fragment the panel already
        // holds.
        addFragment(type, b);
    }

    /**
     * Builds a new fragment for the type. It returns null for any type without a case, such as
     * TYPE_FLOAT_GOOD_DETAIL, or when reflective creation throws; those exceptions are only
     * printed.
     */
    public Fragment getFragmentByType(int type) {
        Fragment fragment = null;
        switch (type) {
            case TYPE_FLOAT_SOUNDS_ROOM_RANK: {
                try {
                    // The rank list gets rid and the room type as arguments, plus the live
                    // interface and this manager.
                    fragment = MBLiveSpeciaListslFragment.class.newInstance();
                    Bundle bundle = new Bundle();
                    bundle.putString("rid", roomInfo.getRid() + "");
                    bundle.putInt("type", roomInfo.getRoomType());
                    fragment.setArguments(bundle);
                    ((MBLiveSpeciaListslFragment) fragment).setLiveBaseInterface(mLiveBaseInterface,this);
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

            }
            break;
            case TYPE_FLOAT_LOVEFANS: {
                try {
                    fragment = ActiveFansFragment.class.newInstance();
                    ((ActiveFansFragment) fragment).setLiveBaseInterface(roomInfo.getRid() + "",
                            mLiveBaseInterface,this);
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            break;
            case TYPE_FLOAT_FANS:
                try {
                    // The fans fragment gets no setup here; its only arguments are the bundle
                    // passed to addFragment.
                    fragment = MBLiveFansFragment.class.newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            case TYPE_FLOAT_AUDIENCE:
                try {
                    fragment = AudienceFragment.class.newInstance();
                    ((AudienceFragment) fragment).setLiveBaseInterface(mLiveBaseInterface, 1);
                    ((AudienceFragment) fragment).setIsLandspace(isLandSpace);
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            case TYPE_FLOAT_SONG:
                try {
                    fragment = SongsFragment.class.newInstance();
                    Bundle args = new Bundle();
                    // Song arguments come from the room: credit level, rid as a string and
                    // nickname.
                    args.putInt("LEVEL", roomInfo.getCreditlevel());
                    args.putString("ROOMID", roomInfo.getRid() + "");
                    args.putString("NICKNAME", roomInfo.getNickname());
                    fragment.setArguments(args);
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            case TYPE_FLOAT_GUARDLIST:
                try {
                    fragment = GuardListFragment.class.newInstance();
                    ((GuardListFragment) fragment).setManager(MBContentFloatManager.this);
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
        }
        return fragment;
    }

    public void goneFloat() {
        if (mContentLayout != null) {
            // Only a visible panel animates out. It stays VISIBLE until the exit ends, so
            // isFloatViewShow returns true meanwhile.
            if (UIUtils.isViewVisible(mContentLayout)) {
                int distanceY = NsApp.getScreenHeight(mContext) + Utils.dip2px(mContext, 10);
                startAnimOutToBottom(mContentLayout, (float) distanceY);

                AppBroadcastHelper.getInstance().sendBroadcast("action_show_background_view", NSDataBroadcast.TYPE_OPERATION_DEFAULT, null);
                AppBroadcastHelper.getInstance().sendBroadcast("action_show_mblive_close_btn", NSDataBroadcast.TYPE_OPERATION_DEFAULT, null);

            }
        }
    }

    public void addFragment(int type, Bundle b) {
        Fragment fragment = getFragmentByType(type);
        // A non-null b replaces the arguments set in getFragmentByType, so for the rank and song
        // types those keys are lost unless b carries them.
        if(b != null && fragment != null){
            fragment.setArguments(b);
        }
        if (fragment != null) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            transaction.replace(R.id.fl_content_float, fragment);
            // commitAllowingStateLoss avoids the exception a plain commit throws after the
            // activity has saved its state, but the change may then be lost on restore.
            transaction.commitAllowingStateLoss();
        }
    }

    public void removeFragment() {
        // The transaction is committed only when the container holds a fragment; otherwise it is
        // dropped unused.
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        Fragment temp = mFragmentManager.findFragmentById(R.id.fl_content_float);
        if (temp != null) {
            transaction.remove(temp);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        goneFloat();
    }

    public void startAnimEnterFromBottom(final View view, float distanceY) {
        ObjectAnimator animator;
        // Landscape slides the panel in along X, from the right, instead of up from the bottom.
        if (Utils.getIsScreenLandscape()) {
            animator = ObjectAnimator.ofFloat(view, "translationX", distanceY,
                    0.0f);
        } else {
            animator = ObjectAnimator.ofFloat(view, "translationY",
                    distanceY, 0.0f);
        }
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        // This animator is not kept in a field, so an exit started meanwhile runs on its own from
        // 0.
        animator.setDuration(350);
        animator.start();
    }

    public void startAnimOutToBottom(final View view, float distanceY) {
        ObjectAnimator animator;
        if (Utils.getIsScreenLandscape()) {
            animator = ObjectAnimator.ofFloat(view, "translationX",
                    0.0f, distanceY);
        } else {
            animator = ObjectAnimator.ofFloat(view, "translationY",
                    0.0f, distanceY);
        }
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the exit animator still held in mOutAnimator may clean up. One cancelled by
                // showFloat or replaced by a later goneFloat returns here without touching the
                // panel.
                if (mOutAnimator != animation) {
                    return;
                }
                mOutAnimator = null;
                removeFragment();
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        animator.setDuration(350);
        // Stored before start so the identity check in onAnimationEnd can match it.
        mOutAnimator = animator;
        animator.start();
    }

    public boolean isFloatViewShow() {
        return UIUtils.isViewVisible(mContentLayout);
    }
}
