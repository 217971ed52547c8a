/*
 * Manages a panel of recent private-chat partners. The panel is inflated from a ViewStub on first
 * show, then shown and hidden with animations that depend on orientation, and each change
 * broadcasts a hide or show action for the close button. An incoming chat message either raises
 * the unread count of a listed user or starts a profile request. The fetched profile is put at the
 * front of a list capped at 15, and the adapter shares that list. Tapping a row clears its unread
 * count and opens the private chat through the parent, and swiping a row reveals a delete item.
 */
package com.ixvavel.sixninexiu.common.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.adapter.MBLiveLatelyUserAdapter;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.MBUserInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper;
import com.ixvavel.sixninexiu.broadcast.NSDataBroadcast;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.view.swipemenulistview.SwipeMenu;
import com.ixvavel.sixninexiu.view.swipemenulistview.SwipeMenuCreator;
import com.ixvavel.sixninexiu.view.swipemenulistview.SwipeMenuItem;
import com.ixvavel.sixninexiu.view.swipemenulistview.SwipeMenuListView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class MBLiveLatelyUserManager implements View.OnClickListener {

	private Context mContext;

	/**
	 * The adapter is built over this same list instance, so the list is changed in place and then
	 * notifyDataSetChanged is called to refresh the rows. Entries are newest first.
	 */
	private List<UserBase> latelyUBs = new ArrayList<>();
	private FrameLayout touchLayout;

	private ViewStub latelyUserStub;
	private View mlatelyUaerView;
	/**
	 * Becomes true after every show and false after every hide call, even when no view exists yet.
	 */
	private boolean isShowLatelyUser = false;
	private LiveBaseInterface parentFragment;

	private MBLiveLatelyUserAdapter latelyuserAdapter;
	private View latelyuser_back;
	private ImageView latelyuser_del;
	private SwipeMenuListView latelyuserLV;
	private String roomId;

	public MBLiveLatelyUserManager(Context mContext,String roomid, ViewStub latelyUserStub,
			LiveBaseInterface parentFragment) {
		this.mContext = mContext;
		this.parentFragment = parentFragment;
		this.latelyUserStub = latelyUserStub;
		this.roomId =roomid;
	}

	public void showLatelyUsBView() {
		AppBroadcastHelper.getInstance().sendBroadcast(
				"action_hide_mblive_close_btn",
				NSDataBroadcast.TYPE_OPERATION_DEFAULT, null);

		Utils.hiddenKeyBoard(mContext);
		// Null means the stub has not been inflated yet or resetLatelyUserView cleared it. A
		// ViewStub inflates only once, so later calls reuse the view, and only those calls
		// animate.
		if (mlatelyUaerView == null) {
			latelyUserStub.setLayoutResource(R.layout.ns_mblive_room_lately_user);
			mlatelyUaerView = latelyUserStub.inflate();
			findViewByNickName(mlatelyUaerView);
		} else {
			if (Utils.getIsScreenLandscape()) {
				mlatelyUaerView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_in_right));
			} else {
				mlatelyUaerView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in));
			}
			mlatelyUaerView.setVisibility(View.VISIBLE);
		}
		isShowLatelyUser = true;
	}

	/**
	 * Drops the inflated view so the next show inflates this new stub and binds a new adapter to
	 * the kept latelyUBs. Until then, latelyuserLV and the adapter still point at the old views.
	 */
	public void resetLatelyUserView(ViewStub latelyUserStub){
		mlatelyUaerView = null;
		this.latelyUserStub = latelyUserStub;
	}

	/**
	 * Returns true only when the panel was visible and this call hid it. In every case the shown
	 * flag ends up false.
	 */
	public boolean goneLatelyUsBView() {
		if (mlatelyUaerView != null && mlatelyUaerView.getVisibility() == View.VISIBLE) {
			AppBroadcastHelper.getInstance().sendBroadcast(
					"action_show_mblive_close_btn",
					NSDataBroadcast.TYPE_OPERATION_DEFAULT, null);

			if (Utils.getIsScreenLandscape()) {
				mlatelyUaerView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_out_right));
			} else {
				mlatelyUaerView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_out));
			}
			mlatelyUaerView.setVisibility(View.GONE);
			// Closes any row left swiped open so the panel does not reappear with a delete button
			// exposed. latelyuserLV is set here because a non-null view means findViewByNickName
			// has run.
			latelyuserLV.smoothCloseMenu();
			isShowLatelyUser = false;
			return true;
		}
		isShowLatelyUser = false;
		return false;
	}

	public boolean latelyUserViewIsShow() {
		return isShowLatelyUser;
	}

	/**
	 * Binds the inflated layout's views, creates the adapter over latelyUBs, installs the row tap
	 * and swipe-delete handlers, and routes the three closing views to onClick.
	 */
	private void findViewByNickName(View view) {
		touchLayout = (FrameLayout) view.findViewById(R.id.interception_touch);
		latelyuser_back = view.findViewById(R.id.latelyuser_back);
		latelyuser_del = (ImageView) view.findViewById(R.id.latelyuser_del);
		latelyuserLV = (SwipeMenuListView) view.findViewById(R.id.latelyuser_list);
		latelyuserAdapter = new MBLiveLatelyUserAdapter(mContext, latelyUBs);
		latelyuserLV.setAdapter(latelyuserAdapter);
		latelyuserLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Drops taps that Utils.isNotClickable rejects, which keeps a burst of taps from
				// opening the chat repeatedly.
				if (Utils.isNotClickable()) {
					return;
				}
				UserBase ub = latelyUBs.get(position);
				if (ub != null && parentFragment != null && parentFragment.getTalkUtil() != null) {
					// The unread count is cleared and the rows refreshed before the chat opens, so
					// the badge disappears right away.
					ub.setUnRead(0);
					if (latelyuserAdapter != null) {
						latelyuserAdapter.notifyDataSetChanged();
					}
					parentFragment.getTalkUtil().setPrivateChatObject(ub);
					parentFragment.showPrivateChatView(ub);
				}

			}
		});
		// Every row gets exactly one red menu item, so index 0 in the click listener is always the
		// delete action.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {

				SwipeMenuItem locationItem = new SwipeMenuItem(NsApp.applicationContext);
				locationItem.setBackground(new ColorDrawable(Color.parseColor("#ffff2f58")));
				locationItem.setWidth(Utils.dip2px(NsApp.applicationContext, 90));
				locationItem.setTitle("删除");
				locationItem.setTitleSize(16);
				locationItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(locationItem);
			}
		};
		latelyuserLV.setMenuCreator(creator);
		latelyuserLV.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// The position maps straight into latelyUBs because the adapter shows that list in
				// order.
				UserBase item = latelyUBs.get(position);
				switch (index) {
				case 0:
					latelyUBs.remove(item);
					latelyuserAdapter.notifyDataSetChanged();
					break;
				}
				return false;
			}
		});
		touchLayout.setOnClickListener(this);
		latelyuser_back.setOnClickListener(this);
		latelyuser_del.setOnClickListener(this);
	}

	/**
	 * Matches by uid. For example, uid 5 listed with unread 2 becomes 3 and the method returns.
	 * Uid 9, not listed, triggers a profile fetch for room roomId.
	 */
	public void checkLatelyUser(ChatMessage chatMsg) {
		for (UserBase u : latelyUBs) {
			if (chatMsg.getUid() == u.getUid()) {
				u.setUnRead(u.getUnRead() + 1);
				return;
			}
		}
		getUserInfo(chatMsg.getUid() + "", roomId);
	}

	/**
	 * Ignores a user whose uid is already listed. At 15 entries it removes the last, oldest one
	 * before inserting at index 0, so 15 entries plus a new user still leaves 15.
	 */
	public void updateLatelyUbdate(UserBase u) {
		for (UserBase ub : latelyUBs) {
			if (u.getUid() == ub.getUid()) {
				return;
			}
		}
		if (latelyUBs.size() >= 15) {
			latelyUBs.remove(latelyUBs.size() - 1);
		}
		latelyUBs.add(0,u);
		if (latelyuserAdapter != null) {
			latelyuserAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// All three views close the panel through the parent's goneLatelyChatUserView rather than
		// hiding it directly.
		if (id == R.id.interception_touch || id == R.id.latelyuser_back || id == R.id.latelyuser_del) {
			parentFragment.goneLatelyChatUserView();
		}
	}

	/**
	 * Sends a GET with uid and rid, plus the token when someone is logged in. Failures are
	 * ignored, so the sender simply does not appear.
	 */
	private void getUserInfo(String uid, String rid) {
		NSAsyncHttpClient mClient = NSAsyncHttpClient.getInstance();
		mClient.setURLEncodingEnabled(false);

		NSRequestParams params = new NSRequestParams();
		params.put("uid", uid);
		params.put("rid", rid);
		if (NsApp.mUserBase != null) {
			params.put("token", NsApp.mUserBase.getToken());
		}

		mClient.get("https://api.liveshow.example/live/userlist/getUserBaseInfo", params, new BaseJsonHttpResponseHandler<MBUserInfo>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2, MBUserInfo mbUserInfo) {
				// A code of 200 with data is the only accepted result. Unread starts at 1 to count
				// the message that triggered the lookup.
				if (mbUserInfo != null && mbUserInfo.getCode() == 200 && mbUserInfo.getData() != null) {
					UserBase ub = mbUserInfo.getData();
					ub.setUnRead(1);
					updateLatelyUbdate(ub);
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable arg2, String arg3, MBUserInfo mbUserInfo) {

			}

			@Override
			protected MBUserInfo parseResponse(String rawJsonData, boolean isOk) throws Throwable {
				NSLog.i("MBOperationManager", "rawJsonData" + rawJsonData);
				MBUserInfo userInfo = null;
				Gson gson = new GsonBuilder().create();
				try {
					userInfo = gson.fromJson(rawJsonData, MBUserInfo.class);
				} catch (JsonSyntaxException ex) {
					ex.printStackTrace();
				}
				return userInfo;
			}

		});
	}
}
