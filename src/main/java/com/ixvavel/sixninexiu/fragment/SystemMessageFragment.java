/*
 * Lists activity notifications from the app-wide NsApp.activityNotifications list, with the last
 * list element shown at the top. The adapter keeps a reference to that shared list, so taps and
 * long-press deletions remove entries from it directly. A static adapter reference lets other
 * screens call refreshMessageCenter; it is replaced each time initData runs and cleared in
 * onDestroy. Tapping an entry opens the activity page through an intent action and drops the
 * entry. A confirmed long press also updates the unread count, the notification tray and the
 * database.
 */
package com.ixvavel.sixninexiu.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.ActivityNotification;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.db.NotiDbHelper;
import com.ixvavel.sixninexiu.values.Global;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SystemMessageFragment extends BaseFragment {

	public static final int TYPE_ACTIVITY = 1;

	private ListView listView;

	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view and its list are set up once, and later calls return the cached view.
		if (view == null) {
			view = super.onCreateView(inflater, container, savedInstanceState);
			listView = (ListView) view.findViewById(R.id.msglist);

			View emptyView = view.findViewById(R.id.ns_emptyview);
			// The empty view appears whenever the adapter count is zero.
			listView.setEmptyView(emptyView);

			view.findViewById(R.id.noti_left).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(getActivity()!=null)
						getActivity().finish();
				}
			});
			
			initData();
		}
		return view;
	}

	private void initData() {
		// A new adapter is created on every call, from both onCreateView and onResume, and stored
		// in the static field that refreshMessageCenter uses.
		activityAdapter = new MyNotiActivityAdapter(getActivity(),NsApp.activityNotifications);
		listView.setAdapter(activityAdapter);
	}

	@Override
	public void onResume() {
		initData();
		super.onResume();
	}

	private static MyNotiActivityAdapter activityAdapter;

	public static void refreshMessageCenter() {
		if (activityAdapter != null)
			activityAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (activityAdapter != null) {
			// Clearing the static reference turns refreshMessageCenter into a no-op after
			// destruction.
			activityAdapter = null;
		}
	}

	public class MyNotiActivityAdapter extends BaseAdapter {
		private Context mContext;
		private List<ActivityNotification> mNotificationList;

		public MyNotiActivityAdapter(Context context,List<ActivityNotification> notifications) {
			mContext = context;
			mNotificationList = notifications;
		}

		public void add(ActivityNotification activityNotification) {
			if (mNotificationList != null)
				mNotificationList.add(activityNotification);
		}

		public int getCount() {
			return mNotificationList.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are shown in reverse list order: with 3 entries, position 0 reads index 2 and
			// position 2 reads index 0.
			final ActivityNotification activityNotification = mNotificationList.get(getCount() - 1 - position);

			Holder holder = null;

			if (convertView == null) {
				holder = new Holder();
				convertView = View.inflate(mContext,
						R.layout.ns_activitymessage_item, null);

				holder.title = (TextView) convertView
						.findViewById(R.id.noti_title_info);

				holder.time = (TextView) convertView
						.findViewById(R.id.noti_time);

				holder.imageView = (ImageView) convertView
						.findViewById(R.id.noti_activity_img);

		
				holder.content = (TextView) convertView
						.findViewById(R.id.noti_content);

				holder.linear = (LinearLayout) convertView
						.findViewById(R.id.messageitemlayout);

				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			holder.title.setText(activityNotification.getTitle());
			holder.time.setText(secondToDate(activityNotification.getTime()));

			// A missing body falls back to a fixed prompt text.
			if (activityNotification.getBody() == null) {
				holder.content.setText("有新活动了，快来围观吧！");
			} else {
				holder.content.setText(activityNotification.getBody());
			}

			NsApp.displayImage(holder.imageView, activityNotification.getImageUrl());

			// Listeners are set again on every bind, so a recycled row acts on the notification it
			// now shows.
			holder.linear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The flag is set to "false" before the intent is sent. The long-press handler
					// lowers the unread count only for entries whose flag is "false".
					activityNotification.setClicked("false");
					Intent intent = new Intent("com.ixvavel.sixninexiu.advertiseactivity");
					intent.putExtra("url", activityNotification.getUrl());
					intent.putExtra("title", activityNotification.getTitle());
					intent.putExtra("notificationtype", TYPE_ACTIVITY);
					intent.putExtra("notification", activityNotification);
					mContext.startActivity(intent);//点击活动消息后，进入活动界面，进入后把此条消息删除。
					// The entry leaves the shared list and the adapter is notified at once.
					NsApp.activityNotifications.remove(activityNotification);
					notifyDataSetChanged();
				}
			});

			holder.linear.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					Utils.remindUserDialog(mContext, "您确定删除该条信息吗？",
							Global.REMIND_USER_TYPE_WARN, new Utils.CustomDialogListenner() {
								@Override
								public void confirm(String info) {
									if (NsApp.activityNotifications != null) {
										NsApp.activityNotifications
												.remove(activityNotification);

										// Only entries whose clicked flag is "false" decrement
										// NsApp.unreadActivities and cancel the tray notification.
										if (activityNotification.getClicked().equals(
														"false")) {
											NsApp.unreadActivities -= 1;
											NotificationManager notificationManager = (NotificationManager) mContext
													.getSystemService(Context.NOTIFICATION_SERVICE);

											notificationManager.cancel(2);
											
										}
									}
									// The database row is deleted only when a user is signed in.
									// The in-memory list is changed regardless.
									if(NsApp.mUserBase!=null) {
										NotiDbHelper.GetInstance(mContext)
												.deleteActivityrNoti(activityNotification);
									}
									// Both the personal center message count and this list are
									// refreshed afterwards. refreshMessageCenter does nothing when
									// no adapter is registered.
									PersonalCenterFragment.refreshMsgCount();
									SystemMessageFragment.refreshMessageCenter();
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

		class Holder {
			TextView title;
			TextView content;
			TextView time;
			ImageView imageView;
			LinearLayout linear;
		}

		public String secondToDate(String time) {

			if (!TextUtils.isEmpty(time)) {
				// The value is in seconds since the epoch and is scaled to milliseconds, e.g.
				// "86400" becomes 86400000 ms. A non-numeric string makes Long.valueOf throw
				// NumberFormatException.
				long seconds = Long.valueOf(time);

				Date date = new Date(seconds * 1000);

				SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
				return sdf.format(date);
			} else {
				return "";
			}

		}
	}

	@Override
	protected View inflate(LayoutInflater inflater) {
		// Supplies this fragment's layout to BaseFragment.
		return inflater.inflate(R.layout.system_msg_layout, null, false);
	}

	@Override
	public String getFragmentTag() {
		return "活动消息";
	}

}
