/*
 * Shows a list of followed-anchor notifications, with an optional system-message row pinned on
 * top, and lets the user open or delete each entry. The adapter reads the shared lists in NsApp
 * directly, so deleting removes the entry from NsApp.anchorNotifications and from the database,
 * then calls refreshMessageCenter() and sends a broadcast. The fragment's receiver handles that
 * broadcast by redrawing the list again. Rows are swipe views, and unCloseSwipeViews tracks which
 * ones are open. While any row is open, a scroll or a tap closes them instead of opening anything.
 */
package com.ixvavel.sixninexiu.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.activity.SystemMsgActivity;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.AnchorNotification;
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper;
import com.ixvavel.sixninexiu.broadcast.NSDataBroadcast;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.db.NotiDbHelper;
import com.ixvavel.sixninexiu.lib.view.CircularImageView;
import com.ixvavel.sixninexiu.values.Global;
import com.ixvavel.sixninexiu.view.SwipeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class MessageListAnchorFragment extends BasePagerFragment implements AbsListView.OnScrollListener
{

	private ListView listView;
	private View rootView;
	/**
	 * Rebuilt by initData() on every onCreateView and onResume, and set to null in onDestroy, so
	 * refreshMessageCenter() does nothing after destruction.
	 */
	public NotiAnchorAdapter anchorAdapter;

	public static final int TYPE_ANCHOR = 0;
	private int type;
	/**
	 * Adds one extra row at position 0 when true. The adapter's count and position mapping both
	 * depend on it.
	 */
	public boolean isHaveSystemMsg = false;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across view re-creation, so the list and its listeners are set
		// up only once.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.ns_messagelist, container, false);
			listView = (ListView) rootView.findViewById(R.id.msglist);
			View emptyView = rootView.findViewById(R.id.ns_emptyview);
			listView.setEmptyView(emptyView);
			listView.setOnScrollListener(this);
		}

		initData();

		return rootView;
	}

	/**
	 * Reads the system-message flag before building the adapter, because getCount() depends on it.
	 */
	private void initData(){
		if (NsApp.activityNotifications.size()>0) {
			isHaveSystemMsg = true;
		}else {
			isHaveSystemMsg = false;
		}
		anchorAdapter = new NotiAnchorAdapter(getActivity(), NsApp.anchorNotifications);
		listView.setAdapter(anchorAdapter);
	}


	@Override
	public void onResume() {
		initData();
		super.onResume();
	}

	/**
	 * Swipe rows that are currently open or being swiped. The listener below keeps at most one of
	 * them open.
	 */
	private ArrayList<SwipeView> unCloseSwipeViews = new ArrayList<SwipeView>();

	private void closeAllLayout() {
		for (int i = 0; i < unCloseSwipeViews.size(); i++) {
			unCloseSwipeViews.get(i).close();
		}
	}

	class NotiAnchorAdapter extends BaseAdapter {

		private List<AnchorNotification> mNotificationList;
		private Context mContext;
		private ViewHolder holder;

		public NotiAnchorAdapter(Context context, List<AnchorNotification> mNotificationList) {
			this.mContext = context;
			this.mNotificationList = mNotificationList;
			// The caller's list is not reordered. Rows read it from the end, so the newest entry is
			// shown first.
		}

		public void add(AnchorNotification object) {
			if (mNotificationList != null) {
				mNotificationList.add(object);
			}

		}

		/**
		 * One more than the notification count when the system row is shown. For example, 4
		 * notifications plus a system row gives 5 rows.
		 */
		@Override
		public int getCount() {
			if (isHaveSystemMsg) {
				return mNotificationList.size() + 1;
			} else {
				return mNotificationList.size();
			}
		}

		/**
		 * Returns null and 0 for every position. Clicks are handled by per-row listeners, not by
		 * looking up items.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.ns_anchormessage_item, null);
			}
			// Recycled views keep their holder as a tag, so the views are looked up only once per
			// row view.
			final ViewHolder holder = getHolder(convertView);
			
			// The system row shows only the first entry of NsApp.activityNotifications, with its
			// body, or its title when the body is null.
			if (isHaveSystemMsg && position == 0) {
				// Recycled rows may still be swiped open, so each bind snaps the row shut first.
				holder.swipeView.fastClose();
				holder.name.setText("系统消息");
				holder.time.setText(secondToDate(NsApp.activityNotifications.get(0).getTime()));
				holder.imageView.setImageResource(R.drawable.system_icon);
				
				if (NsApp.activityNotifications.get(0).getBody() == null) {
					holder.content_text.setText(NsApp.activityNotifications.get(0).getTitle());
				} else {
					holder.content_text.setText(NsApp.activityNotifications.get(0).getBody());
				}
				
				holder.delete.setText("删除");
				holder.swipeView.setOnSwipeStatusChangeListener(mOnSwipeStatusChangeListener);
				holder.delete.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						holder.swipeView.fastClose();
						// Deleting the system row clears every system message and resets the
						// unread anchor count to zero.
						NsApp.activityNotifications.clear();
						NsApp.unreadAnchors = 0;
						refreshMessageCenter();
						AppBroadcastHelper.getInstance().sendBroadcast("action_refersh_message_center", NSDataBroadcast.TYPE_OPERATION_DEFAULT, null);
						isHaveSystemMsg = false;
					}
				});
				holder.content.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// While any row is swiped open, a tap only closes the open rows and does
						// not navigate.
						if (unCloseSwipeViews.size() > 0) {
							closeAllLayout();
							return;
						}
						startActivity(new Intent(getActivity(), SystemMsgActivity.class));
					}
				});
				return convertView;
			}

			if (isHaveSystemMsg) {
				// This maps the list position to a data index. For example, with a system row
				// present, position 3 reads the third entry counted from the newest.
				position = position - 1;
			}

			// Example: with 5 notifications and no system row, position 0 reads index 4, the
			// newest.
			final AnchorNotification notification = mNotificationList.get(mNotificationList.size() - 1 - position);
			
			
			holder.swipeView.fastClose();

			holder.name.setText(notification.getName());
			holder.time.setText(secondToDate(notification.getTime()));
			NsApp.displayImage(holder.imageView, notification.getAvatar());
			if (notification.getBody() == null) {
				holder.content_text.setText("您关注的主播" + notification.getName() + "开播了,快来围观吧!");
			} else {
				holder.content_text.setText(notification.getBody());
			}

			holder.delete.setText("删除");

		
			holder.swipeView.setOnSwipeStatusChangeListener(mOnSwipeStatusChangeListener);
			holder.delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					holder.swipeView.fastClose();
					// Each deletion lowers the unread count by one, whether or not the entry was
					// clicked. An unclicked entry also cancels the status-bar notification with id
					// 3.
					if (NsApp.anchorNotifications != null && NsApp.mUserBase != null) {
						if (notification.getClicked().equals("false")) {
							NsApp.unreadAnchors--;
							NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
							manager.cancel(3);
						} else {
							NsApp.unreadAnchors--;
						}
					}
					if (NsApp.mUserBase != null) {
						// The adapter holds this same list, so removing the entry here is what
						// drops the row on the next redraw.
						NsApp.anchorNotifications.remove(notification);
						NotiDbHelper.GetInstance(mContext).deleteeAnchorNoti(notification);
						refreshMessageCenter();
					}
					AppBroadcastHelper.getInstance().sendBroadcast("action_refersh_message_center", NSDataBroadcast.TYPE_OPERATION_DEFAULT, null);
				}
			});
			holder.content.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (unCloseSwipeViews.size() > 0) {
						closeAllLayout();
						return;
					} 
					// Builds a minimal anchor from the notification to enter the room. The status
					// is 1 only when the notification status is the string "1".
					AnchorInfo anchor = new AnchorInfo();
					anchor.setRid(notification.getRoomid());
					anchor.setPhonehallposter(notification.getHostimage());
					anchor.setHeadimage120(notification.getHostimage());
					anchor.setStatus(notification.getStatus().equals("1") ? 1 : 0);
					anchor.setRoomType(notification.getRoom_type());
					Bundle bundle = new Bundle();
					bundle.putSerializable("mb_anchor", anchor);
					bundle.putInt("notificationtype", TYPE_ANCHOR);
					bundle.putSerializable("notification", notification);
					Utils.enterMBliveRoom(mContext, bundle);
				}
			});
			holder.content.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					// A long press runs the same deletion as the swipe delete button, but only
					// after the user confirms the dialog.
					Utils.remindUserDialog(mContext, "您确定删除该条信息吗？", Global.REMIND_USER_TYPE_WARN, new Utils.CustomDialogListenner() {
						@Override
						public void confirm(String msg) {
							if (NsApp.anchorNotifications != null && NsApp.mUserBase != null) {
								if (notification.getClicked().equals("false")) {
									NsApp.unreadAnchors--;
									NotificationManager manager = (NotificationManager) mContext
											.getSystemService(Context.NOTIFICATION_SERVICE);
									manager.cancel(3);
								} else {
									NsApp.unreadAnchors--;
								}
							}
							if (NsApp.mUserBase != null) {
								NsApp.anchorNotifications.remove(notification);
								NotiDbHelper.GetInstance(mContext).deleteeAnchorNoti(notification);
								refreshMessageCenter();
							}
							AppBroadcastHelper.getInstance().sendBroadcast("action_refersh_message_center", NSDataBroadcast.TYPE_OPERATION_DEFAULT, null);
						}

						@Override
						public void cancle() {

						}
					});
					return true;
				}
			});
			return convertView;
		}

		/**
		 * 
		 * 获取convertView上的ViewHolder，没有时创建并保存
		 * 
		 * @param convertView
		 * @return
		 */
		private ViewHolder getHolder(View convertView) {
			ViewHolder holder = (ViewHolder) convertView.getTag();
			if (holder == null) {
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}
			return holder;
		}

		class ViewHolder {
			SwipeView swipeView;
			LinearLayout content;
			TextView delete;
			TextView name;
			TextView time;
			CircularImageView imageView;
			TextView content_text;

			public ViewHolder(View parentView) {
				swipeView = (SwipeView) parentView.findViewById(R.id.swipeView);
				content = (LinearLayout) parentView.findViewById(R.id.content);
				delete = (TextView) parentView.findViewById(R.id.delete);
				name = (TextView) parentView.findViewById(R.id.anchor_title);
				time = (TextView) parentView.findViewById(R.id.anchor_time);
				imageView = (CircularImageView) parentView.findViewById(R.id.anchor_image);
				content_text = (TextView) parentView.findViewById(R.id.anchor_content);
			}

		}
	}

	/**
	 * Treats the string as seconds since the epoch and formats it as month and day in the default
	 * time zone. For example, "86400" becomes 86,400,000 ms. A null or empty string returns "",
	 * and non-numeric text makes parseLong throw.
	 */
	public String secondToDate(String paramsString) {
		if (!TextUtils.isEmpty(paramsString)) {
			long msecond = Long.parseLong(paramsString);

			Date date = new Date(msecond * 1000);
			SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
			return sdf.format(date);
		}

		return "";
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Scrolling closes any open swipe row, so a recycled view is not left half-open.
		if (unCloseSwipeViews.size() > 0) {
			closeAllLayout();
		}
	}
	
	SwipeView.OnSwipeStatusChangeListener mOnSwipeStatusChangeListener = new SwipeView.OnSwipeStatusChangeListener() {

		@Override
		public void onOpen(SwipeView openView) {
			for (int i = 0; i < unCloseSwipeViews.size(); i++) {
				if (unCloseSwipeViews.get(i) != openView) {
					unCloseSwipeViews.get(i).close();
				}
			}

			if (!unCloseSwipeViews.contains(openView)) {
				unCloseSwipeViews.add(openView);
			}
		}

		@Override
		public void onClose(SwipeView closeView) {
			unCloseSwipeViews.remove(closeView);
		}

		@Override
		public void onSwiping(SwipeView view) {
			//添加每个可滑动的view之前关闭其他的view
			closeAllLayout();
			if (!unCloseSwipeViews.contains(view)) {
				unCloseSwipeViews.add(view);
			}
		}
	};

	public void refreshMessageCenter() {
		if (anchorAdapter != null) {
			anchorAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onReceive(String action, int type, Bundle intent) {
		super.onReceive(action, type, intent);
		// Every delete path sends this action, so all fragments that listen for it redraw.
		if (action.equals("action_refersh_message_center")) {
			refreshMessageCenter();
		}
	}

	@Override
	public void setBroadcastFilter(IntentFilter filter) {
		super.setBroadcastFilter(filter);
		// Subscribes to the same action that the delete handlers broadcast.
		filter.addAction("action_refersh_message_center");
	}

	@Override
	public boolean registerReceiver() {
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (anchorAdapter != null) {
			anchorAdapter = null;
		}
	}

	@Override
	public String getFragmentTag() {
		return "消息列表";
	}

}
