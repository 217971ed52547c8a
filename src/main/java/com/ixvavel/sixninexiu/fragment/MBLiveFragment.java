/*
 * Runs one live-room session from entry to exit. onCreate reads the room id and type, and
 * onCreateView builds the two-page pager once. onActivityCreated requests room entry only while
 * roomInfo is still null, so recreating the view does not enter the room again. A successful entry
 * stores roomInfo, gives it to the chat page and starts ClientManager with mHandler; socket events
 * then reach the chat page through that handler. Player control reaches the activity by direct
 * calls or broadcasts, and finish() tears everything down once, guarded by isFinish.
 */
package com.ixvavel.sixninexiu.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.activity.MBLiveRoomActivity;
import com.ixvavel.sixninexiu.adapter.MBLiveMoreAdapter;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.EnterRoomResultInfo;
import com.ixvavel.sixninexiu.bean.PKAnchorInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.ClientManager;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.RoomUtils;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.db.EffectSettingManager;
import com.ixvavel.sixninexiu.view.ScaleLinearLayout;

import java.util.Arrays;

import cz.msebera.android.httpclient.Header;

/**
 * The room of MBLiveRoomActivity. An empty page and the chat page (MBLiveChatFragment) sit in a
 * pager; swiping to the empty page clears the screen. It enters the room, starts the chat client,
 * joins the room when the socket connects and hands the room info and each chat-server message
 * to the chat page. The player is the activity's.
 */
public class MBLiveFragment extends BasePagerFragment {
	/**
	 * These indexes match the page order returned by the adapter's getItem.
	 */
	private static final int PAGE_EMPTY = 0;
	private static final int PAGE_CHAT = 1;
	private String roomId;
	private int roomType;
	private RoomInfo roomInfo;
	private View rootView;
	private ViewPager mViewPager;
	private MBLiveEmptyFragment mEmptyFragment;
	private MBLiveChatFragment mChatFragment;
	private GridView mMoreGridView;
	private MBLiveMoreAdapter mMoreAdapter;
	private ClientManager mClientManager;
	private EffectSettingManager effectSettingManager;
	private Dialog mDialog;
	/**
	 * The more menu toggles this flag, and isShowAllChat() exposes it.
	 */
	private boolean isShowAllChat = true;
	/**
	 * showPKVideoView sets this and hidePKVideoView clears it. getPkViewStatus reports it.
	 */
	private boolean isPkViewShow = false;
	/**
	 * Set only in finish(). Once set, it stops messages from reaching the chat page and makes
	 * onDestroy skip a second client exit.
	 */
	private boolean isFinish = false;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These globals are cleared again in finish(), or in onDestroy if finish() never ran.
		RoomUtils.IS_IN_LIVE_ROOM = true;
		NsApp.roomType = "MBLiveFragment";
		// The activity passes its "bundle" extra: "roomId" and "roomType", or only the anchor.
		Bundle bundle = getArguments();
		if (bundle != null) {
			roomId = bundle.getString("roomId");
			roomType = bundle.getInt("roomType");
			// When an anchor is present, its room type always replaces roomType. Its rid is used
			// only when no roomId was passed.
			AnchorInfo anchor = (AnchorInfo) bundle.getSerializable("mb_anchor");
			if (anchor != null) {
				if (TextUtils.isEmpty(roomId)) {
					roomId = anchor.getRid() + "";
				}
				roomType = anchor.getRoomType();
			}
		}
		effectSettingManager = new EffectSettingManager(getActivity());
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// rootView is kept across view recreation, so the pager and both child pages are built
		// only once.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.mb_liveroom_layout, null);
			mViewPager = (ViewPager) rootView.findViewById(R.id.mb_liveroom_viewpager);
			mMoreGridView = (GridView) rootView.findViewById(R.id.mb_liveroom_more_grid);
			mEmptyFragment = new MBLiveEmptyFragment();
			mEmptyFragment.setMBLiveFragment(this);
			// Needs the roomId and roomType read in onCreate, which runs before this.
			mChatFragment = MBLiveChatFragment.newInstance(roomId, roomType);
			mChatFragment.setMBLiveFragment(this);
			mChatFragment.setViewPager(mViewPager);
			// Uses the child fragment manager because the pages are nested inside this fragment.
			mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
				@Override
				public Fragment getItem(int position) {
					return position == PAGE_EMPTY ? mEmptyFragment : mChatFragment;
				}

				@Override
				public int getCount() {
					return 2;
				}
			});
			// Opens on the chat page; the empty page lies to its left.
			mViewPager.setCurrentItem(PAGE_CHAT);
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// roomInfo is set only by a successful entry, so a later onActivityCreated skips the
		// request.
		if (roomInfo == null) {
			enterRoom();
		}
	}

	/**
	 * @describe 从服务器获取进入房间的信息
	 */
	private void enterRoom() {
		NSAsyncHttpClient client = NSAsyncHttpClient.getInstance();
		NSRequestParams params = new NSRequestParams();
		params.put("rid", roomId);
		params.put("mac", NsApp.IMEIcode);
		if (NsApp.mUserBase != null) {
			// The token is sent only when a user is logged in; rid and mac are always sent.
			params.put("token", NsApp.mUserBase.getToken());
		}
		client.get("https://api.liveshow.example/v2/room_live/enterRoom", params, new BaseJsonHttpResponseHandler<EnterRoomResultInfo>() {
			@Override
			public void onStart() {
				super.onStart();
				// The dialog is created lazily once and then reused. It is skipped while the
				// fragment is detached.
				if (mDialog == null && getActivity() != null) {
					mDialog = Utils.showProgressDialog(getActivity(), "初始化房间信息……", false);
				}
				if (mDialog != null) {
					mDialog.show();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String response, EnterRoomResultInfo obj) {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				// parseResponse returns null when the JSON cannot be parsed, and that case leaves
				// the room.
				if (obj != null) {
					setEnterRoom(obj);
				} else {
					finish();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, String content, EnterRoomResultInfo obj) {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				// Any failed request leaves the room after the toast.
				MyToast.MakeToast(getActivity(), "网络连接超时，请重试!");
				finish();
			}

			@Override
			protected EnterRoomResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
				EnterRoomResultInfo obj = null;
				Gson gson = new GsonBuilder().create();
				try {
					obj = gson.fromJson(rawJsonData, EnterRoomResultInfo.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				return obj;
			}
		});
	}

	// 进房成功回调处理
	private void setEnterRoom(EnterRoomResultInfo obj) {
		// The response can arrive after the fragment has been detached, and it is then ignored.
		if (getActivity() == null) {
			return;
		}
		// Codes 200 and 5001 are both treated as a successful entry. Every other branch shows a
		// toast and calls finish().
		if (obj.getCode() == 200 || 5001 == obj.getCode()) {
			RoomInfo info = obj.getData();
			// The ban check and the kick check both exit before roomInfo is set, so the chat
			// client is never started for a blocked or kicked user.
			if (info.isIs_block()) {
				MyToast.MakeToast(getActivity(), "你已被封禁，请联系官方人员解禁");
				finish();
				return;
			}
			if (info.isIs_kicked()) {
				MyToast.MakeToast(getActivity(), "你已被踢出房间");
				finish();
				return;
			}
			roomInfo = info;
			// The chat page receives the room info before the chat client is set up and connected.
			mChatFragment.setEnterRoom(roomInfo);
			mClientManager = ClientManager.getInstance();
			// mHandler becomes the client's callback. The 80001 connect event then calls joinRoom
			// in handleMessage.
			mClientManager.init(NsApp.mUserBase, mHandler, roomInfo);
			mClientManager.connectToChatServer();
		} else if (4401 == obj.getCode()) {
			MyToast.MakeToast(getActivity(), "已在黑名单");
			finish();
		} else if (4402 == obj.getCode()) {
			MyToast.MakeToast(getActivity(), "已在房间中");
			finish();
		} else {
			MyToast.MakeToast(getActivity(), MyToast.showMessageByCode(obj.getCode()));
			finish();
		}
	}

	/**
	 * 80000 carries a chat-server message as JSON text; 80001 says the socket connected, so the
	 * room is joined. Every message then goes on to the chat page.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Stays null for any code other than 80000, so the chat page gets the raw Message with
			// a null ChatMessage.
			ChatMessage chatmsg = null;
			if (msg.what == 80000) {
				String data = (String) msg.obj;
				// An empty payload is dropped and not forwarded.
				if (TextUtils.isEmpty(data)) {
					return;
				}
				chatmsg = new ChatMessage();
				chatmsg.parseJson(data);
			} else if (msg.what == 80001 && mClientManager != null) {
				mClientManager.joinRoom();
			}
			// After finish(), no further messages reach the chat page.
			if (mChatFragment != null && !isFinish) {
				mChatFragment.handleMessage(msg, chatmsg);
			}
		}
	};

	public EffectSettingManager getEffectSettingManager() {
		return effectSettingManager;
	}

	public boolean isShowAllChat() {
		return isShowAllChat;
	}

	public boolean getPkViewStatus() {
		return isPkViewShow;
	}

	/**
	 * 清屏：true 切到空白页，false 回到聊天页
	 */
	public void checkHideScreen(boolean hide) {
		// mViewPager is null until onCreateView has run, and the call then does nothing.
		if (mViewPager != null) {
			mViewPager.setCurrentItem(hide ? PAGE_EMPTY : PAGE_CHAT);
		}
	}

	private MBLiveRoomActivity getRoomActivity() {
		// Returns null when the host is another activity, so the forwarding methods below do
		// nothing.
		return getActivity() instanceof MBLiveRoomActivity ? (MBLiveRoomActivity) getActivity() : null;
	}

	public void switchVideoMode(boolean isFull, ImageView screenModIv, boolean hasAnima) {
		if (getRoomActivity() != null) {
			getRoomActivity().switchVideoMode(isFull, hasAnima);
		}
	}

	public void resetRadio(int roomType) {
		if (getRoomActivity() != null) {
			getRoomActivity().resetRadio(roomType);
		}
	}

	public void releaseWhithoutStopPlay() {
		if (getRoomActivity() != null) {
			getRoomActivity().releaseWhithoutStopPlay();
		}
	}

	/**
	 * 主播切换后按新的地址播放
	 */
	public void restPlayUrl(String rid, String videoLinedown, String playUrl, String videoLine) {
		// Sends a start-play action with playUrl as "url" on the "act_mb_play_control" broadcast.
		Bundle bundle = new Bundle();
		bundle.putInt("act", MBLiveRoomActivity.MBLIVE_PLAYER_START);
		bundle.putString("url", playUrl);
		AppBroadcastHelper.getInstance().sendBroadcast("act_mb_play_control", bundle);
	}

	/**
	 * 展示pk双视频：对方主播的视频流放在第二个播放器里
	 */
	public void showPKVideoView(PKAnchorInfo pkAnchorInfo, String url) {
		// The flag is set before the broadcast, so getPkViewStatus reports true right away.
		isPkViewShow = true;
		Bundle bundle = new Bundle();
		bundle.putInt("pk_act", MBLiveRoomActivity.MBLIVE_PK_PLAYER_START_PLAY);
		bundle.putString("url", url);
		AppBroadcastHelper.getInstance().sendBroadcast("act_mb_pk_play_control", bundle);
	}

	public void hidePKVideoView(View fl_anchor) {
		isPkViewShow = false;
		Bundle bundle = new Bundle();
		bundle.putInt("pk_act", MBLiveRoomActivity.MBLIVE_PK_PLAYER_HIDE);
		AppBroadcastHelper.getInstance().sendBroadcast("act_mb_pk_play_control", bundle);
		// The anchor view is optional and is hidden only when one is given.
		if (fl_anchor != null) {
			fl_anchor.setVisibility(View.GONE);
		}
	}

	public void changePKViewvoice(boolean isClosed) {
		Bundle bundle = new Bundle();
		bundle.putInt("pk_act", MBLiveRoomActivity.MBLIVE_PK_PLAYER_CHANGE_VOICE);
		bundle.putBoolean("isClosed", isClosed);
		AppBroadcastHelper.getInstance().sendBroadcast("act_mb_pk_play_control", bundle);
	}

	/**
	 * 礼物提示只在聊天页的礼物按钮上显示
	 */
	public void notifyGiftTip(boolean isShow) {
	}

	/**
	 * 主播正在天籁语音直播：询问后进入该语音房
	 */
	public void showTianlaiDialog(final String rid) {
		// Does nothing while detached or when no room id is given.
		if (getActivity() == null || TextUtils.isEmpty(rid)) {
			return;
		}
		new AlertDialog.Builder(getActivity()).setMessage("主播正在语音直播，是否前往？")
				.setNegativeButton("取消", null)
				.setPositiveButton("前往", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(getActivity(), MBLiveRoomActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("roomId", rid);
						AnchorInfo anchorInfo = new AnchorInfo();
						anchorInfo.setRid(rid);
						anchorInfo.setStatus(1);
						bundle.putSerializable("mb_anchor", anchorInfo);
						intent.putExtra(MBLiveRoomActivity.CLASSFRAMENT, MBLiveFragment.class);
						intent.putExtra("bundle", bundle);
						// finish() exits the current chat client and clears IS_IN_LIVE_ROOM. The
						// new room's onCreate sets the flag to true again.
						finish();
						startActivity(intent);
					}
				}).show();
	}

	/**
	 * 更多菜单：清屏时先回到聊天页，再打开或收起菜单。点一项交给聊天页，仅聊天/显示全部在这里切换
	 */
	public void openOrCloseDrawer() {
		// Leaves clear-screen mode first, so the menu opens over the chat page.
		checkHideScreen(false);
		// The adapter is built on the first open and reused. Icons and labels pair by index, ten
		// of each.
		if (mMoreAdapter == null) {
			Integer[] iconID = {R.drawable.live_more_charge, R.drawable.live_more_shop, R.drawable.live_more_task,
					R.drawable.live_more_song, R.drawable.live_more_broadcast, R.drawable.live_more_service,
					R.drawable.live_more_guard, R.drawable.ns_live_more_netchek, R.drawable.mb_live_setting_btn,
					R.drawable.mb_live_only_chat_btn};
			String[] textID = {"充值", "商城", "任务", "点歌", "全场广播", "客服中心", "守护席", "网络检测", "设置", "仅聊天"};
			mMoreAdapter = new MBLiveMoreAdapter(getActivity(), Arrays.asList(iconID), Arrays.asList(textID), isShowAllChat);
			mMoreAdapter.setOnLayoutClickListenear(new ScaleLinearLayout.OnLayoutClickListener() {
				@Override
				public void onLayoutClick(View v) {
					// The tag holds the drawable id of the tapped item. The grid closes after any
					// tap.
					int tag = (int) v.getTag(R.id.tag_live_more);
					mMoreGridView.setVisibility(View.GONE);
					// Only-chat and show-all swap with each other. Example: isShowAllChat starts
					// true and the tag is only_chat. A tap sets the flag to false and changes the
					// tag to show_all; the next tap reverses both.
					if (tag == R.drawable.mb_live_only_chat_btn || tag == R.drawable.mb_live_show_all_btn) {
						isShowAllChat = tag == R.drawable.mb_live_show_all_btn;
						v.setTag(R.id.tag_live_more, isShowAllChat ? R.drawable.mb_live_only_chat_btn : R.drawable.mb_live_show_all_btn);
						mMoreAdapter.notifyDataSetChanged();
					} else {
						mChatFragment.handleClickListener(tag);
					}
				}
			});
			mMoreGridView.setAdapter(mMoreAdapter);
		}
		mMoreGridView.setVisibility(mMoreGridView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back consumes the key and leaves the room. Other keys return false so they are handled
		// elsewhere.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return false;
	}

	/**
	 * 退出房间：断开聊天服务器，停止播放并关闭界面
	 */
	public void finish() {
		// Later calls return at once, so back presses and error paths that both call finish()
		// clean up only once.
		if (isFinish) {
			return;
		}
		isFinish = true;
		RoomUtils.IS_IN_LIVE_ROOM = false;
		if (mClientManager != null) {
			mClientManager.exit();
		}
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		if (getActivity() != null) {
			// Finishing the activity leads to onDestroy, which sees isFinish set and skips a
			// second exit.
			getActivity().finish();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Activity results are passed on to the chat page.
		if (mChatFragment != null) {
			mChatFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Covers destruction without finish(): the client exits and the flag is cleared only in
		// that case.
		if (!isFinish && mClientManager != null) {
			mClientManager.exit();
		}
		if (!isFinish) {
			RoomUtils.IS_IN_LIVE_ROOM = false;
		}
		// The progress dialog is dismissed on both paths.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}
}
