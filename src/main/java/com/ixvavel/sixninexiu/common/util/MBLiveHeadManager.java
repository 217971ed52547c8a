/*
 * Binds the header views of a live-room chat screen, found by id under one root view, and routes
 * every click on them to the owning fragment. initAnchorInfo picks which header block shows, based
 * on the fragment's room type (8 and 10 use the sound-room views, other values use the regular
 * anchor block). It sets the PK badges and then calls setAnchorInfo to fill in names, counts and
 * follow buttons. Later calls refresh parts of the header: online count, hot value and follow
 * state, the last two posted to the UI thread through the Activity context. The love-fans hint
 * slides in with startLoveFansAnimation and out with endLoveFansAnimation, which restarts the
 * icon's frame animation; setLoveFansIcon stops that animation and shows a static icon.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.fragment.MBLiveChatFragment;
import com.ixvavel.sixninexiu.lib.view.CircularImageView;

public class MBLiveHeadManager implements View.OnClickListener {

    private ImageView mListBtnIv;
    private LinearLayout ll_liveroom_coin,ll_liveroom_anchor_info;
	private ImageView iv_lovefans;
	private LinearLayout ll_lovefans_hint;
	private FrameLayout fl_liveinfo;
	private View fl_souds_anchor_info;
    /**
     * Frame animation taken from iv_lovefans after the lovefans_anim resource is set; it is kept
     * so setLoveFansIcon can check whether it is running and stop it.
     */
    private AnimationDrawable lovefansAnimation;
    private View mRoomAttentionBtn;
    private TextView mGuardGateWayTv;

    /**
     * Both hint animations are reloaded on every start or end call, so these fields only hold the
     * most recent instance.
     */
    private Animation lovefans_out;
    private Animation lovefans_in;

	private ImageView iv_pk_punishment;
	private TextView tv_pk_record, iv_sounds_attention;
	private View mSofaGatewayVv;
    private TextView tv_anchor_fans, tv_anchor_coin, tv_anchor_name, tv_fans_count, tv_fans_value,tv_liveroom_anchor_name;
	private CircularImageView mAnchorAvatarIv;
	private View mLiveDescRoot;
	private FrameLayout fl_right_button;
	private RelativeLayout rl_sound_type;
	
	private View rootView;
	/**
	 * Receives every click from the header views and supplies the current RoomInfo read by several
	 * methods.
	 */
	private MBLiveChatFragment mbLiveChatFragment;
	/**
	 * Must be an Activity, because setAttentionStatus and updateHotvalue cast it to post work to
	 * the UI thread; it is also used for string resources.
	 */
	private Context context;
	
	/**
	 * All view lookups happen here, once; with a null rootView no view is found and initAnchorInfo
	 * returns at once.
	 */
	public MBLiveHeadManager(MBLiveChatFragment fragment,Context context, View rootView) {
		this.mbLiveChatFragment = fragment;
		this.context = context;
		this.rootView = rootView;
		initViews();
	}

	/**
	 * Results are dereferenced straight away (for example
	 * fl_souds_anchor_info.setOnClickListener), so each listed id must exist in the layout or a
	 * NullPointerException is thrown.
	 */
	private void initViews() {
		if (rootView == null) {
			return;
		}
		fl_liveinfo = (FrameLayout) rootView.findViewById(R.id.fl_liveinfo);
		fl_souds_anchor_info  = rootView.findViewById(R.id.fl_souds_anchor_info);
		rl_sound_type  = (RelativeLayout) rootView.findViewById(R.id.rl_sound_type);
		mListBtnIv = (ImageView) rootView.findViewById(R.id.iv_sounds_anchor_list_btn);
		fl_souds_anchor_info.setOnClickListener(this);
		ll_liveroom_anchor_info = (LinearLayout) rootView.findViewById(R.id.ll_liveroom_anchor_info);
        mAnchorAvatarIv = (CircularImageView) rootView.findViewById(R.id.iv_anchor_avatar);
        iv_pk_punishment = (ImageView) rootView.findViewById(R.id.iv_pk_punishment);
		tv_pk_record = (TextView) rootView.findViewById(R.id.tv_pk_record);
        mAnchorAvatarIv.setOnClickListener(this);
        iv_pk_punishment.setOnClickListener(this);
        ll_liveroom_coin = (LinearLayout) rootView.findViewById(R.id.ll_liveroom_coin);
        ll_liveroom_coin.setOnClickListener(this);
        tv_anchor_coin = (TextView) rootView.findViewById(R.id.tv_anchor_coin);
        mGuardGateWayTv = (TextView) rootView.findViewById(R.id.tv_guard_gateway);
        mLiveDescRoot = rootView.findViewById(R.id.ll_liveroom_liveinfo);
        mLiveDescRoot.setOnClickListener(this);
        tv_anchor_fans = (TextView) rootView.findViewById(R.id.tv_anchor_fans);
        tv_anchor_name = (TextView) rootView.findViewById(R.id.tv_anchor_name);
        fl_right_button = (FrameLayout) rootView.findViewById(R.id.fl_right_button);
        mRoomAttentionBtn = rootView.findViewById(R.id.iv_add_attention);
        iv_lovefans = (ImageView) rootView.findViewById(R.id.iv_lovefans);
        ll_lovefans_hint = (LinearLayout) rootView.findViewById(R.id.ll_lovefans_hint);
		
        iv_sounds_attention = (TextView) rootView.findViewById(R.id.iv_sounds_attention);
        tv_liveroom_anchor_name = (TextView) rootView.findViewById(R.id.tv_liveroom_anchor_name);
        tv_fans_count = (TextView) rootView.findViewById(R.id.tv_fans_count);
        tv_fans_value = (TextView) rootView.findViewById(R.id.tv_fans_value);
        
        tv_liveroom_anchor_name.setOnClickListener(this);
        iv_sounds_attention.setOnClickListener(this);
        
        mRoomAttentionBtn.setOnClickListener(this);
        iv_lovefans.setOnClickListener(this);
        ll_lovefans_hint.setOnClickListener(this);
        mGuardGateWayTv.setOnClickListener(this);
        mSofaGatewayVv = rootView.findViewById(R.id.iv_sofa_gateway);
        mSofaGatewayVv.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		mbLiveChatFragment.onClick(v);
	}
	
	/**
	 * showType 8 or 10 writes to the sound-room count, any other value to the regular anchor
	 * count; for example 25 is passed as the text "25" into the mb_liveroom_anchorinfo format.
	 */
	public void updateRoomOnlineCount(int onlineCount,int showType){
		if (showType == 8 || showType == 10) {
			if (tv_fans_count != null) {
				tv_fans_count.setText(NsApp.applicationContext.getResources().getString(R.string.mb_liveroom_anchorinfo,  onlineCount+""));
			}
		}else {
			if (tv_anchor_fans != null) {
				tv_anchor_fans.setText(NsApp.applicationContext.getResources().getString(R.string.mb_liveroom_anchorinfo,  onlineCount+""));
			}
		}
		
	}

	/**
	 * Room type comes from the fragment's RoomInfo, while the argument's black-house data drives
	 * the PK badges, and the argument is then handed to setAnchorInfo.
	 */
	public void initAnchorInfo(RoomInfo roomInfo) {
		if (rootView == null) {
            return;
        }
		if (fl_liveinfo == null) {
			if (rootView != null) {
				fl_liveinfo =  (FrameLayout) rootView.findViewById(R.id.fl_liveinfo);
			}
		}else{
			if (rl_sound_type == null	||
				mListBtnIv	== null	||
				rootView != null
					) {
				rl_sound_type  			= (RelativeLayout) rootView.findViewById(R.id.rl_sound_type);
				mListBtnIv 				= (ImageView) rootView.findViewById(R.id.iv_sounds_anchor_list_btn);
			}
		}
		// Type 8 shows the sound-room header and hides the regular live info, coin and gateway
		// views; background and list button depend on the rid compared as a string, and any other
		// rid keeps the current images.
		if(mbLiveChatFragment.getRoomInfo().getRoomType() == 8){
			UIShowsUtils.showsMeaneger(this.fl_souds_anchor_info, View.VISIBLE);
			UIShowsUtils.showsMeaneger(this.fl_liveinfo, View.GONE);
			UIShowsUtils.showsMeaneger(this.ll_liveroom_anchor_info, View.VISIBLE);
			UIShowsUtils.showsMeaneger(this.mGuardGateWayTv, View.INVISIBLE);
			UIShowsUtils.showsMeaneger(this.mSofaGatewayVv,this.ll_liveroom_coin, View.GONE);
			if ("666".equals(""+mbLiveChatFragment.getRoomInfo().getRid())) {
				rl_sound_type.setBackgroundResource(R.drawable.mb_live_sounds_anchor_bg);
				mListBtnIv.setImageResource(R.drawable.mb_live_sounds_anchor_bt);
			}else if("999".equals(""+mbLiveChatFragment.getRoomInfo().getRid())){
				rl_sound_type.setBackgroundResource(R.drawable.mb_live_xuanwu_anchor_bg);
				mListBtnIv.setImageResource(R.drawable.mb_live_xuanwu_anchor_bt);
			}
		}else if (10 == mbLiveChatFragment.getRoomInfo().getRoomType()) {
			UIShowsUtils.showsMeaneger(mGuardGateWayTv, View.INVISIBLE);
			UIShowsUtils.showsMeaneger(mSofaGatewayVv, View.GONE);
			rl_sound_type.setBackgroundResource(R.drawable.activity_room_head);
		} else{
			if (fl_liveinfo != null) {
				UIShowsUtils.showsMeaneger(this.fl_liveinfo, View.VISIBLE);
			}
			
			UIShowsUtils.showsMeaneger(
					this.fl_souds_anchor_info, 
					this.ll_liveroom_anchor_info, 
					View.GONE);
			UIShowsUtils.showsMeaneger(this.ll_liveroom_coin,this.mGuardGateWayTv,mSofaGatewayVv, View.VISIBLE);
		}
		
		// With black-house 0 both PK views are hidden first, and the record reappears only when
		// succnum is numeric text of 3 or more; Integer.valueOf throws NumberFormatException on
		// other non-empty text.
		if (roomInfo.getBlackHouse() == 0) {
			UIShowsUtils.showsMeaneger(iv_pk_punishment,tv_pk_record, View.GONE);
			if (roomInfo.getBhouse() != null)
				if(!TextUtils.isEmpty(roomInfo.getBhouse().getSuccnum())){
					if (Integer.valueOf(roomInfo.getBhouse().getSuccnum()) >= 3) {
					UIShowsUtils.showsMeaneger(tv_pk_record, View.VISIBLE);
					// Counts below 10 get a leading space, so "5" shows as " 5" while "12" shows
					// as "12"; only 3 to 9 reach the padded branch.
					if (Integer.valueOf(roomInfo.getBhouse().getSuccnum()) >= 10) {
						UIShowsUtils.setText(tv_pk_record, roomInfo.getBhouse().getSuccnum());
					}else{
						UIShowsUtils.setText(tv_pk_record, " "+roomInfo.getBhouse().getSuccnum());
					}
				}
			}
		}else{
			// A nonzero black-house value shows the punishment icon and leaves the record text as
			// it was.
			UIShowsUtils.showsMeaneger(iv_pk_punishment, View.VISIBLE);
		}
		setAnchorInfo(roomInfo);
	}

    /**
     * For types 8 and 10 the sound attention button follows the voice-mic isFollow (0 shows it);
     * other types drive mRoomAttentionBtn from isfollow, and signed 1 shows the right-side frame
     * and love-fans icon.
     */
    public void setAttentionStatus(final RoomInfo roomInfo) {
    	if (roomInfo == null) {
			return;
		}
        ((Activity)context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
            	if (roomInfo.getRoomType() == 8 || roomInfo.getRoomType() == 10) {
					iv_sounds_attention.setVisibility(mbLiveChatFragment.getRoomInfo().isfollow() ? View.GONE : View.VISIBLE);
					if (roomInfo.getVoiceMicInfo().getIsFollow() == 0) {
						iv_sounds_attention.setVisibility(View.VISIBLE);
					}else {
						iv_sounds_attention.setVisibility(View.GONE);
					}
				}else {
					if (roomInfo.isfollow()) {//关注  隐藏关注
						mRoomAttentionBtn.setVisibility(View.GONE);
					} else {
						mRoomAttentionBtn.setVisibility(View.VISIBLE);
					}
					iv_sounds_attention.setVisibility(View.VISIBLE);
				}
                if (roomInfo.getSigned() == 1) {
                    fl_right_button.setVisibility(View.VISIBLE);
                    iv_lovefans.setVisibility(View.VISIBLE);
                } else {
                    iv_lovefans.setVisibility(View.GONE);
                    fl_right_button.setVisibility(View.GONE);
                }
                // The fragment's RoomInfo is marked followed after either branch runs.
                mbLiveChatFragment.getRoomInfo().setIsfollow(true);
            }
        });
    }

	/**
	 * The cast assumes lovefans_anim yields an AnimationDrawable; the same drawable reference is
	 * later used by setLoveFansIcon.
	 */
	public void showLoveFansAnimation() {
		
		if (iv_lovefans != null) {
			iv_lovefans.setImageResource(R.drawable.lovefans_anim);
			lovefansAnimation = (AnimationDrawable) iv_lovefans.getDrawable();
			lovefansAnimation.start();
		}
	}

	/**
	 * Returns true only when the hint view exists and the animation is not disabled, so the caller
	 * learns whether the hint was shown; the hint becomes visible when the slide-in starts, not
	 * before.
	 */
	public boolean startLoveFansAnimation(boolean disableLoveFansAnim) {
		if (ll_lovefans_hint != null && !disableLoveFansAnim) {
			lovefans_in = AnimationUtils.loadAnimation(NsApp.applicationContext, R.anim.lovefans_in);
			lovefans_in.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					ll_lovefans_hint.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {

				}
			});
			ll_lovefans_hint.startAnimation(lovefans_in);
			return true;
		}
		return false;
	}

	/**
	 * After the slide-out ends, the hint is hidden and the icon's frame animation restarts, but
	 * only while the activity is not finishing, so views of a closing screen are left alone.
	 */
	public void endLoveFansAnimation(final Activity activity, boolean disableLoveFansAnim) {
		if (!disableLoveFansAnim) {
			lovefans_out = AnimationUtils.loadAnimation(NsApp.applicationContext, R.anim.lovefans_out);
			lovefans_out.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}


				@Override
				public void onAnimationEnd(Animation animation) {
					if (activity != null && !activity.isFinishing()) {
						ll_lovefans_hint.setVisibility(View.GONE);
						iv_lovefans.setImageResource(R.drawable.lovefans_anim);
						lovefansAnimation = (AnimationDrawable) iv_lovefans.getDrawable();
						lovefansAnimation.start();
					}
				}
			});
			ll_lovefans_hint.startAnimation(lovefans_out);
		}
	}

	/**
	 * Acts only while the frame animation runs: it swaps in the static icon and stops the old
	 * drawable, after which isRunning is false and repeat calls do nothing.
	 */
	public void setLoveFansIcon() {
		if (lovefansAnimation != null && lovefansAnimation.isRunning()) {
			iv_lovefans.setImageResource(R.drawable.mblive_lovefans_icon);
			lovefansAnimation.stop();
		}
	}

	/**
	 * The long is written as decimal text, for example 12345 becomes "12345", into the sound-room
	 * or regular field according to the fragment's room type.
	 */
	public void updateHotvalue(final long hotvalue){
		((Activity)context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mbLiveChatFragment.getRoomInfo().getRoomType() == 8
						|| mbLiveChatFragment.getRoomInfo().getRoomType() == 10) {
					if (tv_fans_value != null) {
						tv_fans_value.setText(new StringBuffer().append(hotvalue).toString());
					}
				}else {
					if (tv_anchor_coin != null) {
						tv_anchor_coin.setText(new StringBuffer().append(hotvalue).toString());
					}
				}
				
			}
		});
	}
	
	/**
	 * Returns without change if any of the four text views is missing; room types other than 8 and
	 * 10 fill the regular block, and 8 or 10 fill the sound-room block.
	 */
	public void setAnchorInfo(final RoomInfo roomInfo) {
		if (tv_liveroom_anchor_name == null ||
				tv_anchor_name == null ||
				tv_anchor_coin == null ||
				tv_anchor_fans == null) {
			return;
		}
		if (roomInfo.getRoomType() != 8
				&& roomInfo.getRoomType() != 10) {
			tv_anchor_name.setText(roomInfo.getNickname());
			tv_anchor_coin.setText(""+roomInfo.getHotprice());
			// The user count is read from the fragment's RoomInfo, not from the argument.
			tv_anchor_fans.setText(context.getResources().getString(R.string.mb_liveroom_anchorinfo, mbLiveChatFragment.getRoomInfo().getUsercount()+""));
			if (roomInfo.isfollow()) {//关注  隐藏关注
				mRoomAttentionBtn.setVisibility(View.GONE);
			} else {
				mRoomAttentionBtn.setVisibility(View.VISIBLE);
			}
			NsApp.displayImage(mAnchorAvatarIv, roomInfo.getHeadimage());
			// The love-fans icon shows only when the room is followed and signed is 1; the
			// right-side frame is hidden only when both it and the follow button are gone.
			iv_lovefans.setVisibility((roomInfo.isfollow() && roomInfo.getSigned() == 1)? View.VISIBLE : View.GONE);
			if (mRoomAttentionBtn.getVisibility()==View.GONE && iv_lovefans.getVisibility()==View.GONE) {
				fl_right_button.setVisibility(View.GONE);
			}else{
				fl_right_button.setVisibility(View.VISIBLE);
			}
		}else {
			String micNickname = roomInfo.getVoiceMicInfo().getMicNickname();
			// An empty mic nickname or "0" counts as no anchor, giving the placeholder name and a
			// hidden attention button; otherwise the button shows unless isFollow is 1.
			if (!TextUtils.isEmpty(micNickname) && !micNickname.equals("0")) {
				tv_liveroom_anchor_name.setText(roomInfo.getVoiceMicInfo().getMicNickname());
				iv_sounds_attention.setVisibility(roomInfo.getVoiceMicInfo().getIsFollow() != 1?View.VISIBLE:View.GONE);
			}else {
				tv_liveroom_anchor_name.setText("暂无主播");
				UIShowsUtils.showsMeaneger(iv_sounds_attention, View.GONE);
			}
			tv_fans_count.setText(context.getResources().getString(R.string.mb_liveroom_anchorinfo, mbLiveChatFragment.getRoomInfo().getUsercount()+""));
			tv_fans_value.setText(roomInfo.getHotprice()+"");
		}
	}
}
