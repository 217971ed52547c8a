/*
 * Shows a room's song list fetched from the server and lets the user request a song for a fee that
 * depends on the anchor level. The user either taps a listed song or types a name and singer into
 * the add-song popup. A second popup then asks for a recipient name, and `buySong` sends the
 * request. The chosen song waits in the `song` field between these two steps. `setDatas` must run
 * before `onCreateView`, since the warning text reads `level`, the recipient field reads
 * `nickName` and both requests send `roomId`. A successful purchase is appended to
 * `SongListFragment`'s shared adapter so that list updates without a reload.
 */
package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.PlaySongEntity;
import com.ixvavel.sixninexiu.bean.PlaySongListResultInfo;
import com.ixvavel.sixninexiu.bean.SongEntity;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.MyDialogs;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrClassicFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrDefaultHandler;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrFrameLayout;
import com.ixvavel.sixninexiu.sdk.NsLive;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 拥有所有歌的列表的点歌界面
 * 
 */
@SuppressLint("SimpleDateFormat")
public class PlayListFragment extends BasePagerFragment {
	/**
	 * Created in initViews but attached to the ListView only when the first song-list response
	 * arrives.
	 */
	private MyBaseAdapter myBaseAdapter = null;
	private PtrClassicFrameLayout ptrClassicFrameLayout;
	private ListView listView;
	private View loadingLayout;
	private int level;
	private String roomId;
	/**
	 * Progress dialog created lazily by the first buySong call and reused by later ones.
	 */
	private Dialog mDialog;
	private PopupWindow popupWindow = null;
	private PopupWindow inputPopup = null;
	private EditText songNameEdit;
	private EditText singerNameEdit;
	/**
	 * Song waiting for the recipient popup. It is set by the add-song dialog or by a list row's
	 * button, and read when that popup is confirmed or cancelled.
	 */
	private PlaySongEntity song;
	/**
	 * Prefills the recipient field once, when createToDialog runs. A later setDatas call does not
	 * change text already placed there.
	 */
	private String nickName = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ns_song_playlist, container,
				false);
		// Both popups are built here, while getActivity() is available, so updateAddSongDialog and
		// updateToDialog can just show them later.
		initViews(view);
		createAddSongDialog();
		createToDialog();
		TextView warnText = (TextView) view.findViewById(R.id.warn_text);
		warnText.setText("该主播点歌需花费" + getMoney(level) + "九币");
		return view;
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The loading layout stays visible until either getSongList callback hides it.
		loadingLayout.setVisibility(View.VISIBLE);
		getSongList();
	}

	@Override
	public void onDestroyView() {
		// Both popups are shown over getView(), so they are dismissed before that view goes away.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		if (inputPopup != null && inputPopup.isShowing()) {
			inputPopup.dismiss();
		}
		super.onDestroyView();

	}

	private void initViews(View view) {
		loadingLayout = view.findViewById(R.id.loading_layout);
		ptrClassicFrameLayout = (PtrClassicFrameLayout) view
				.findViewById(R.id.ptrpFrameLayout);
		listView = (ListView) view.findViewById(R.id.listview);
		myBaseAdapter = new MyBaseAdapter();
		// Pull-to-refresh reissues the same request. Both callbacks call refreshComplete to end
		// the refresh animation.
		ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				getSongList();
			}
		});
	}

	public void getSongList() {
		NSAsyncHttpClient httpClient = NSAsyncHttpClient.getInstance();
		httpClient.setURLEncodingEnabled(false);
		NSRequestParams params = new NSRequestParams();
		params.put("rid", "" + roomId);
		httpClient.get("http://api.app.example/room/getSongList", params,
				new BaseJsonHttpResponseHandler<PlaySongListResultInfo>() {

					@Override
					public void onStart() {
						super.onStart();

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString, PlaySongListResultInfo result) {
						// Refresh and loading are ended for any parsed result. A non-200 code
						// leaves the adapter's current data on screen.
						ptrClassicFrameLayout.refreshComplete();
						loadingLayout.setVisibility(View.GONE);
						if (result != null) {
							int code = result.getCode();
							if (code == 200) {
								// The adapter is attached lazily so its placeholder row is not
								// shown before the first response.
								if (listView.getAdapter() == null) {
									listView.setAdapter(myBaseAdapter);
								}
								myBaseAdapter.setData(result.getData());
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, String responseString,
							PlaySongListResultInfo result) {
						MyToast.MakeToast(getActivity(), "网络连接超时，请重试");
						ptrClassicFrameLayout.refreshComplete();
						loadingLayout.setVisibility(View.GONE);
						if (listView.getAdapter() == null) {
							listView.setAdapter(myBaseAdapter);
						}
						// Clearing the data makes getCount return 1, so the list shows the
						// placeholder row with a network or empty message.
						myBaseAdapter.setData(null);
					}

					@Override
					protected PlaySongListResultInfo parseResponse(
							String rawJsonData, boolean isFromCache)
							throws Throwable {
						Gson gson = new GsonBuilder().create();
						PlaySongListResultInfo playSongListResultInfo = null;
						try {
							playSongListResultInfo = gson.fromJson(
									rawJsonData, PlaySongListResultInfo.class);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
							// Rethrowing lets the handler treat unparsable JSON as a failed
							// request instead of passing a null result to onSuccess.
							throw e;
						}
						return playSongListResultInfo;
					}
				});
	}

	/**
	 * Songs typed by the user have no id, so they are sent by name and, if a singer was entered,
	 * by original. Listed songs are sent by id only. An empty toName leaves out the toname
	 * parameter.
	 */
	public void buySong(final PlaySongEntity song, String toName) {
		NSAsyncHttpClient httpClient = new NSAsyncHttpClient();
		httpClient.setURLEncodingEnabled(false);
		NSRequestParams params = new NSRequestParams();
		if (song.getId() == null) {
			params.put("name", song.getName());
			if (!song.getOriginal().equals("")) {
				params.put("original", song.getOriginal());
			}
		} else {
			params.put("id", song.getId());
		}
		if (!"".equals(toName)) {
			params.put("toname", toName);
		}
		params.put("rid", "" + roomId);
		httpClient.get("http://api.app.example/send/buySong", params,
				new BaseJsonHttpResponseHandler<BaseResultInfo>() {

					@Override
					public void onStart() {
						super.onStart();
						// The dialog exists only after the first purchase, so it is created on the
						// first call and reused afterwards.
						if (mDialog != null) {
							mDialog.show();
						} else {
							mDialog = Utils.showProgressDialog(
									getActivity(), "初始化房间信息……", false);
							mDialog.show();
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString, BaseResultInfo result) {
						// mDialog is non-null here because onStart always creates or shows it
						// before a response arrives.
						if (mDialog.isShowing()) {
							mDialog.dismiss();
						}
						if (result != null) {
							if (result.getCode() == 200) {
								MyToast.MakeToast(getActivity(), "点歌成功");
								// Builds a local entry stamped with the current HH:mm time and
								// status "1", then appends it to SongListFragment's static adapter
								// on the UI thread.
								final SongEntity entity = new SongEntity();
								entity.setSongname(song.getName());
								entity.setOriginal(song.getOriginal());
								entity.setTime(getHourTime());
								entity.setStatus("1");
								entity.setNickname(NsApp.mUserBase
										.getNickname());
								// getActivity() returns null once the fragment is detached, so the
								// list update is skipped in that case.
								if (getActivity() != null) {
									getActivity().runOnUiThread(
											new Runnable() {

												@Override
												public void run() {
													if (SongListFragment.myBaseAdapter != null) {
														SongListFragment.myBaseAdapter
																.getData()
																.add(entity);
														SongListFragment.myBaseAdapter
																.notifyDataSetChanged();
													}
												}
											});
								}
								// The typed fields are cleared after any successful purchase,
								// including one made from a listed song.
								songNameEdit.setText("");
								singerNameEdit.setText("");
							} else if (result.getCode() == 4250) {
								MyToast.MakeToast(getActivity(), "房间编码错误！");
							} else if (result.getCode() == 4255) {
								// Result code 4255 opens the buy window instead of showing a
								// toast.
								MyDialogs.showBuyWindow(getActivity());
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, String responseString,
							BaseResultInfo result) {
						if (mDialog.isShowing()) {
							mDialog.dismiss();
						}
						MyToast.MakeToast(getActivity(), "网络连接超时，请重试");
					}

					@Override
					protected BaseResultInfo parseResponse(
							String rawJsonData, boolean isFromCache)
							throws Throwable {
						Gson gson = new GsonBuilder().create();
						BaseResultInfo playSongListResultInfo = null;
						try {
							playSongListResultInfo = gson.fromJson(
									rawJsonData, BaseResultInfo.class);
						} catch (JsonSyntaxException e) {
							// Unlike getSongList, the parse error is swallowed here. A null result
							// therefore reaches onSuccess, which only dismisses the dialog.
							e.printStackTrace();
						}
						return playSongListResultInfo;
					}
				});
	}

	private String getLastUpdateTimeStamp() {
		// Month and day followed by a 24-hour time, e.g. 3月7日   09:05.
		SimpleDateFormat format = new SimpleDateFormat("M月d日   HH:mm");
		String timeStamp = format
				.format(new Date(System.currentTimeMillis()));
		return timeStamp;
	}

	private String getHourTime() {
		// 24-hour time, e.g. a request at 2:05 pm is stored as "14:05".
		SimpleDateFormat formart = new SimpleDateFormat("HH:mm");
		String timeStamp = formart
				.format(new Date(System.currentTimeMillis()));
		return timeStamp;
	}

	/**
	 * Popup width is 80% of the display width, e.g. 1080 px gives 864 px. The final argument makes
	 * it focusable so its EditTexts can take the keyboard.
	 */
	private void createAddSongDialog() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.ns_add_song_input_dialog, null);
		int width = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth();
		popupWindow = new PopupWindow(view, (int) (width / 10f * 8), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		// A non-null background lets outside touches dismiss the popup.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Hides the SongFragment overlay that updateToDialog makes visible.
				Fragment fragment = getActivity()
						.getSupportFragmentManager()
						.findFragmentById(R.id.main);
				if (fragment instanceof SongFragment) {
					((SongFragment) fragment).setFloatVisibility(View.GONE);
				}
			}
		});
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		songNameEdit = (EditText) view.findViewById(R.id.song_name_edit);
		singerNameEdit = (EditText) view.findViewById(R.id.singer_edit);
		View add = view.findViewById(R.id.add_song_btn);
		add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the song name is required. An empty singer is kept as "", and buySong then
				// leaves out the original parameter.
				if (songNameEdit.getText().toString().equals("")) {
					MyToast.MakeToast(getActivity(), "您尚未输入歌曲名称");
				} else {
					// A fresh entity with no id, so buySong sends it by name rather than by id.
					song = new PlaySongEntity();
					song.setName(songNameEdit.getText().toString());
					song.setOriginal(singerNameEdit.getText().toString());
					popupWindow.dismiss();
					// Closing the add dialog leads straight into the recipient popup, which uses
					// the song built above.
					updateToDialog();
				}
			}
		});
		View cancel = view.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				songNameEdit.setText("");
				singerNameEdit.setText("");
			}
		});
	}

	/**
	 * If nobody is logged in, this asks the SDK login listener to start a login, when one is
	 * registered, and returns without showing the popup.
	 */
	public void updateAddSongDialog() {
		if (NsApp.mUserBase == null) {
			if (NsLive.loginListener != null) {
				NsLive.loginListener.stratLogin();
			}
			return;
		}
		popupWindow.update();
		popupWindow.showAtLocation(getView(), Gravity.CENTER, 0, 0);
		popupWindow.getContentView().findViewById(R.id.song_name_edit).requestFocus();
		InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggling the input method after requesting focus brings up the keyboard over the centred
        // popup.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Builds the recipient popup, with the same width and touch settings as the add-song dialog.
	 */
	private void createToDialog() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.ns_song_input_dialog, null);
		int width = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth();
		inputPopup = new PopupWindow(view, (int) (width / 10f * 8), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		inputPopup.setTouchable(true);
		inputPopup.setOutsideTouchable(true);
		inputPopup.setFocusable(true);
		inputPopup.setBackgroundDrawable(new ColorDrawable(0));
		inputPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				Fragment fragment = getActivity()
						.getSupportFragmentManager()
						.findFragmentById(R.id.main);
				if (fragment instanceof SongFragment) {
					((SongFragment) fragment).setFloatVisibility(View.GONE);
				}
			}
		});
		inputPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		final Button confirmBtn = (Button) view
				.findViewById(R.id.txt_standard_dialog_confirm);
		final Button cancelBtn = (Button) view
				.findViewById(R.id.txt_standard_dialog_cancel);
		final EditText inputEdit = (EditText) view
				.findViewById(R.id.txt_dialog_edit);
		inputEdit.setText(nickName);
		confirmBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirm needs a non-empty recipient. Cancel still buys the song, passing "" so
				// no toname is sent.
				if (inputEdit.getText().toString().equals("")) {
					MyToast.MakeToast(getActivity(), "您尚未输入内容");
				} else {
					// The isShowing check means only a click on the visible popup triggers a
					// purchase.
					if (inputPopup != null && inputPopup.isShowing()) {
						inputPopup.dismiss();
						buySong(song, inputEdit.getText().toString());
					}
				}
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (inputPopup != null && inputPopup.isShowing()) {
					inputPopup.dismiss();
					buySong(song, "");
				}
			}
		});
	}

	/**
	 * Same login guard as updateAddSongDialog. When the user is logged in, the SongFragment
	 * overlay is shown under the recipient popup.
	 */
	private void updateToDialog() {
		if (NsApp.mUserBase == null) {
			if (NsLive.loginListener != null) {
				NsLive.loginListener.stratLogin();
			}
			return;
		}
		Fragment fragment = getActivity()
				.getSupportFragmentManager().findFragmentById(
						R.id.main);
		if (fragment instanceof SongFragment) {
			((SongFragment) fragment).setFloatVisibility(View.VISIBLE);
		}
		inputPopup.update();
		inputPopup.showAtLocation(getView(), Gravity.CENTER, 0, 0);
		inputPopup.getContentView().findViewById(R.id.txt_dialog_edit).requestFocus();
		InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Must be called before the view is created, because onCreateView and createToDialog read
	 * level and nickName, and both requests send roomId.
	 */
	public void setDatas(int level, String nickName, String roomId) {
		this.level = level;
		this.nickName = nickName;
		this.roomId = roomId;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	// 获得当前用于点歌花费
	private int getMoney(int level) {
		// Levels below 6 cost 5000, levels 6 to 10 cost 10000, and 11 or above cost 15000. For
		// example, level 8 costs 10000.
		int money = 5000;
		if (level < 6) {
			money = 5000;
		} else if (level < 11) {
			money = 10000;
		} else {
			money = 15000;
		}
		return money;
	}

	@Override
	public String getFragmentTag() {
		return "歌单列表";
	}

	/**
	 * 适配器
	 * 
	 */
	class MyBaseAdapter extends BaseAdapter {

		/**
		 * Null until setData runs, and set to null again when a request fails.
		 */
		List<PlaySongEntity> entitys = null;

		@Override
		public int getCount() {
			// An empty or null list still reports one row, so getView can draw the placeholder.
			if (entitys != null && entitys.size() != 0) {
				return entitys.size();
			} else {
				return 1;
			}
		}

		@Override
		public Object getItem(int index) {
			return entitys.get(index);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View root, final ViewGroup parent) {
			// Rows are inflated once and their views are cached in a ViewHolder tag for reuse.
			ViewHolder holder = null;
			if (root == null) {
				root = getActivity().getLayoutInflater().inflate(
						R.layout.ns_song_playlist_item, parent, false);
				holder = new ViewHolder();
				holder.name = (TextView) root.findViewById(R.id.name);
				holder.original = (TextView) root.findViewById(R.id.original);
				holder.btn = (TextView) root.findViewById(R.id.btn);
				holder.noDataView = root.findViewById(R.id.no_data);
				holder.noDataText = (TextView) root.findViewById(R.id.no_data_text);
				holder.line = root.findViewById(R.id.line);
				root.setTag(holder);
			} else {
				holder = (ViewHolder) root.getTag();
			}
			// The placeholder row shows the network-failure text when there is no connection, and
			// the empty-data text otherwise.
			if (entitys == null || entitys.size() == 0) {
				holder.noDataView.setVisibility(View.VISIBLE);
				if (!Utils.isNetwokAvailable(getActivity())) {
					holder.noDataText.setText(getResources().getString(R.string.net_fail));
				} else {
					holder.noDataText.setText(getResources().getString(R.string.data_null));
				}
				holder.name.setVisibility(View.GONE);
				holder.original.setVisibility(View.GONE);
				holder.btn.setVisibility(View.GONE);
				holder.line.setVisibility(View.GONE);
			} else {
				final PlaySongEntity entity = entitys.get(position);
				holder.name.setText(entity.getName());
				// An empty singer is shown as 佚名.
				holder.original.setText(entity.getOriginal().equals("") ? "佚名"
						: entity.getOriginal());
				holder.noDataView.setVisibility(View.GONE);
				holder.name.setVisibility(View.VISIBLE);
				holder.original.setVisibility(View.VISIBLE);
				holder.btn.setVisibility(View.VISIBLE);
				holder.line.setVisibility(View.VISIBLE);
				// The listener is reassigned on every bind because recycled rows would otherwise
				// keep a previous song.
				holder.btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// song is assigned right after the popup opens. The popup's buttons need a
						// user click, so they always read the new value.
						updateToDialog();
						song = entity;
					}
				});
			}
			return root;
		}

		/**
		 * Replaces the list reference without copying it and redraws every row.
		 */
		public void setData(List<PlaySongEntity> entitys) {
			this.entitys = null;
			this.entitys = entitys;
			notifyDataSetChanged();
		}

		public List<PlaySongEntity> getData() {
			return entitys;
		}
	}

	/**
	 * Caches one row's views. The no-data view and the song views are toggled so one layout serves
	 * both kinds of row.
	 */
	static class ViewHolder {
		public View noDataView;
		TextView name;
		TextView original;
		TextView btn;
		TextView noDataText;
		public View line;
	}
}
