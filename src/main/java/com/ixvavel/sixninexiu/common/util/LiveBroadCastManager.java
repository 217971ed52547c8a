/*
 * Shows a bottom popup where the user writes a paid broadcast or a flying-screen message for one
 * room, and sends it to the server. The popup and its views are built once, on the first show, and
 * reused on later shows; `type` and the text watcher are reset on each show. Two paged face grids,
 * common and VIP, insert face codes into the shared EditText or delete back from the cursor.
 * Submitting picks the broadcast or barrage request by `type`, and the static `sendBarrage` lets
 * other callers send a barrage without the popup.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.activity.MBLiveRoomActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.adapter.LiveFaceAdapter;
import com.ixvavel.sixninexiu.adapter.LiveFaceGiftPagerAdapter;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.fragment.ShopFragment;
import com.ixvavel.sixninexiu.lib.indicator.CirclePageIndicator;
import com.ixvavel.sixninexiu.values.Global;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks on its own views: the two face toggles and the submit button.
 */
public class LiveBroadCastManager implements View.OnClickListener {


    /**
     * Called by the static sendBarrage on every response body it can parse, whatever the code.
     */
    public interface SendBarrageCallBack {
        void onSuccess();
    }

    /**
     * Any other value passed to showLiveBroadCastView is treated as a flying-screen (barrage)
     * request.
     */
    public static final int TYPE_BROADCAST = 4;
	private View mBroadCastView;
	private PopupWindow popupWindow;
	private RelativeLayout btnClose;
	private EditText content;
	private Button submit;
	private LiveBaseInterface fragment;
	private String roomId;
	private TextView title;
	private TextView count;
	private TextWatcher watcher;
	private LinearLayout faceLinear;
	private LinearLayout vipFaceLinear;
	private ImageView face;
	private ImageView vipFace;
	/**
	 * Set on every show and read later by initText and by submit to choose the request.
	 */
	private int type;
	/**
	 * Cursor position captured in afterTextChanged and used to trim the overflow from before the
	 * cursor.
	 */
	private int editStart;
	private Context mContext;

	/**
	 * The context is taken from the fragment once, here, so the fragment must already have a
	 * context when this is built.
	 */
	public LiveBroadCastManager(LiveBaseInterface fragment, String roomid) {
		this.fragment = fragment;
		this.roomId = roomid;
		mContext=fragment.getContext();
	}

	/** 
	 * 显示广播/飞屏输入窗口
	 * @param  type
	 */
	public void showLiveBroadCastView(int type) {
		// Stored before anything else, so initText and a later submit see the mode of the current
		// show.
		this.type = type;
		Utils.hiddenKeyBoard(mContext);
		// The window and every view lookup happen only once; later calls just show it again and
		// reset the text.
		if (popupWindow == null) {
			View view = LayoutInflater.from(fragment.getContext())
					.inflate(R.layout.edit_broadcast, null);
			popupWindow = new PopupWindow(view,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);

			popupWindow.setTouchable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));// 此行代码是让popupwindow监听到back事件
			popupWindow.setAnimationStyle(R.style.bottomAnimation);
			popupWindow
					.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			//监听popwindow的收回
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					Utils.hiddenKeyBoard(mContext);
				}
			});

			// The content view is read back from the window so findViewByBroadCast can look up its
			// children.
			popupWindow.update();
			mBroadCastView = popupWindow.getContentView();
			findViewByBroadCast();
		}
		popupWindow
				.showAtLocation(fragment.getCurrentView(), Gravity.BOTTOM, 0, 0);
		// Runs after findViewByBroadCast has filled the view fields, on the first show as well, so
		// none of them is null here.
		initText();
	}

	/** 
	 * 实例化控件
	 */
	private void findViewByBroadCast() {
		title = (TextView) mBroadCastView.findViewById(R.id.title);
		content = (EditText) mBroadCastView.findViewById(R.id.editcontent);
		face = (ImageView) mBroadCastView.findViewById(R.id.face);
		vipFace = (ImageView) mBroadCastView.findViewById(R.id.live_vip_icon);
		count = (TextView) mBroadCastView.findViewById(R.id.maxcount);
		faceLinear = (LinearLayout) mBroadCastView
				.findViewById(R.id.face_panel);
		vipFaceLinear = (LinearLayout) mBroadCastView
				.findViewById(R.id.vip_face_panel);
		ViewPager facepager = (ViewPager) mBroadCastView.findViewById(R.id.face_viewpager);
		CirclePageIndicator pagerIndicator = (CirclePageIndicator) mBroadCastView.findViewById(R.id.face_viewpager_indicator);
		ViewPager vipFacePager = (ViewPager) mBroadCastView.findViewById(R.id.vip_face_viewpager);
		CirclePageIndicator vipPagerIndicator = (CirclePageIndicator) mBroadCastView.findViewById(R.id.vip_face_viewpager_indicator);
		submit = (Button) mBroadCastView.findViewById(R.id.submit);
		face.setOnClickListener(this);
		vipFace.setOnClickListener(this);
		submit.setOnClickListener(this);
		LiveFaceGiftPagerAdapter pagerAdapter;
		List<View> al = new ArrayList<View>();
		int pageSize = 20;
		// Ceiling division into pages of 20 faces: 45 faces gives 45/20 = 2, remainder 5, so 3
		// pages.
		int max = Constants.liveFaceCommonListRes.length / pageSize;
		int yu = Constants.liveFaceCommonListRes.length % pageSize;
		if (yu > 0) {
			max = max + 1;
		}

		// 将表情分页，并绑定给每一个GridView
		for (int i = 0; i < max; i++) {
            GridView gridView = (GridView) View.inflate(mContext, R.layout.live_room_face_gridview, null);
			// The page index and the false flag go to the adapter for each grid; the adapter code
			// is not shown here.
			LiveFaceAdapter mLiveFaceAdapter = new LiveFaceAdapter(mContext,i,false);
			gridView.setAdapter(mLiveFaceAdapter);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View v,
										int position, long id) {
					if (Utils.isNotClickable()) {
						return;
					}

					// The item id is used later as an index into the smiley text array, so the
					// adapter's ids must match that array's order.
					long face_id=parent.getAdapter().getItemId(position);

					SmileyParser msp=SmileyParser.getInstance();
					String[] ss=msp.getSmileyTexts();
					Editable mEditable = content.getText();
					int index=content.getSelectionStart();

					// Once the text is longer than 36 characters (for example 37 leaves 50 - 37 =
					// 13, less than 14), only the last cell, the delete key, still works.
					if (50 - mEditable.toString().length() < 14) {
						if (position < parent.getAdapter().getCount() - 1) {
							MyToast.MakeToast(mContext,
											"表情输入已达上限");
							return;
						}
					}

					// The last cell of each page acts as backspace; a cursor at 0 leaves nothing
					// to delete.
					if (position == parent.getAdapter().getCount() - 1) {
						if(index > 0){
							String str = content.getText().toString();
							if (!TextUtils.isEmpty(str)) {
								String beforeCursor = str.substring(0, index);
								int idx1 = beforeCursor.lastIndexOf("[");
								int idx2 = beforeCursor.lastIndexOf("] ");
                               // Plus 2 moves idx2 past the "] " pair, so "not found" (-1) becomes
                               // 1, which the next check tests for.
                               idx2 = idx2 + 2;
								// With "ab[x] " and the cursor at 6: idx1 = 2 and idx2 = 4 + 2 =
								// 6, which is not less than 6, so the whole "[x] " from 2 to 6 is
								// deleted as one face.
								if(idx1 != -1 && idx2 != 1){
									if(idx2 < index){
										content.getEditableText().delete(index - 1, index);
									}else{
										content.getEditableText().delete(idx1, index);
									}
								}else{
									// With no complete face token before the cursor, one character
									// is removed; beforeCursor.length() equals index here.
									content.getEditableText().delete(beforeCursor.length() - 1, index);
								}
							}
						}
					} else {
						// 如果点击了图片，则进行转换
						mEditable.insert(index, msp.addSmileySpans1(ss[(int) face_id] + " "));
					}


				}
			});
			al.add(gridView);
		}
		pagerAdapter = new LiveFaceGiftPagerAdapter(al);

		facepager.setAdapter(pagerAdapter);
		pagerIndicator.setViewPager(facepager);
		List<View> vipAl = new ArrayList<View>();
		// VIP faces use 21 per page with the same rounding up: 42 faces gives exactly 2 pages.
		int pageSize1 = 21;
		int max1 = Constants.liveFaceVipListRes.length / pageSize1;
		int yu1 = Constants.liveFaceVipListRes.length % pageSize1;
		if (yu1 > 0) {
			max1 = max1 + 1;
		}

		// 将表情分页，并绑定给每一个GridView
		for (int i = 0; i < max1; i++) {
            GridView gridView = (GridView) View.inflate(mContext, R.layout.live_room_face_gridview, null);
			// The true flag tells the adapter to serve the VIP set for this page.
			LiveFaceAdapter mLiveFaceAdapter = new LiveFaceAdapter(mContext,i,true);
			gridView.setAdapter(mLiveFaceAdapter);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				private int selectIndex;
				private int selectionEnd;
				private SmileyParser mSmileyParser;

				@Override
				public void onItemClick(AdapterView<?> parent, View v,
										int position, long id) {
					if (Utils.isNotClickable()) {
						return;
					}

					long face_id=parent.getAdapter().getItemId(position);

					mSmileyParser = SmileyParser.getInstance();
					String[] ss = mSmileyParser.getSmileyTexts();
					Editable mEditable = content.getText();
					selectIndex = content.getSelectionStart();
					selectionEnd = content.getSelectionEnd();

					// Same 14-character reserve as the common grid: adding a face is refused once
					// the text exceeds 36 characters.
					if (50 - mEditable.toString().length() < 14) {
						if (position < parent.getAdapter().getCount() - 1) {
							MyToast.MakeToast(mContext,
									"表情输入已达上限");
							return;
						}
					}

					if (position == parent.getAdapter().getCount() - 1) {
						if(selectIndex > 0){
							String str = content.getText().toString();
							if (!TextUtils.isEmpty(str)) {
								String beforeCursor = str.substring(0, selectIndex);
								int idx1 = beforeCursor.lastIndexOf("[");
								int idx2 = beforeCursor.lastIndexOf("] ");
								// Same marker shift as the common grid: a missing "] " ends up as
								// 1.
								idx2 = idx2 + 2;
								if(idx1 != -1 && idx2 != 1){
									if(idx2 < selectIndex){
										content.getEditableText().delete(selectIndex - 1, selectIndex);
									}else{
										content.getEditableText().delete(idx1, selectIndex);
									}
								}else{
									content.getEditableText().delete(beforeCursor.length() - 1, selectIndex);
								}
							}
						}
					} else {
						// 如果点击了图片，则进行转换
						String item = ss[(int) face_id] + " ";
						// The face code plus a trailing space goes in at the cursor; that space is
						// what the "] " search in the delete branch looks for.
						mEditable.insert(selectIndex, mSmileyParser.addSmileySpans1(item));
					}
				}
			});
			vipAl.add(gridView);
		}
		pagerAdapter = new LiveFaceGiftPagerAdapter(vipAl);

		vipFacePager.setAdapter(pagerAdapter);
		vipPagerIndicator.setViewPager(vipFacePager);
		// The close button only dismisses the popup; the dismiss listener then hides the keyboard.
		btnClose = (RelativeLayout) mBroadCastView.findViewById(R.id.view_close_btn);
		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goneBroadCastView();
			}
		});

	}

	private void initText() {
		// Both modes share the 50-character limit and hide both face panels; only the title and
		// the button label differ.
		if (type == TYPE_BROADCAST) {
			title.setText("发布广播(价格5000九币)");
			setEditTextListenner(50);
			setLeftCount(50);
			submit.setText("发布广播");
			face.setVisibility(View.VISIBLE);
			faceLinear.setVisibility(View.GONE);
			vipFace.setVisibility(View.VISIBLE);
			vipFaceLinear.setVisibility(View.GONE);
		} else {
			title.setText("发布飞屏(价格1000九币)");
			setEditTextListenner(50);
			setLeftCount(50);
			submit.setText("发布飞屏");
			face.setVisibility(View.VISIBLE);
			faceLinear.setVisibility(View.GONE);
			vipFace.setVisibility(View.VISIBLE);
			vipFaceLinear.setVisibility(View.GONE);
		}

	}

	/**
	 * 限制字数
	 */
	private void setEditTextListenner(final int textMax) {
		// The old watcher is removed first, so repeated shows do not stack several watchers on the
		// same EditText.
		content.removeTextChangedListener(watcher);
		watcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The cursor is read after the change, so the loop trims characters just before
				// it: what was typed or pasted last.
				editStart = content.getSelectionStart();

				// Deletes one character before the cursor per loop until the length is back within
				// textMax.
				while (s.toString().length() > textMax)
					s.delete(editStart - 1, editStart);

				setLeftCount(textMax);
			}

		};
		content.addTextChangedListener(watcher);
	}

	/**
	 * 计算已经输入的字数
	 */
	private int getInputCount() {
		return content.getText().toString().length();
	}

	/**
	 * 显示剩余字数
	 */
	private void setLeftCount(int textMax) {
		// A negative value means the text is over the limit, for example 53 - 50 gives some = -3.
		int some = textMax - getInputCount();
		if (some >= 0) {
			count.setText("最多能输入" + some + "字");
		} else {
			count.setText("最多能输入0字");
			// getInputCount() + some equals textMax, so 53 characters are cut to the first 50.
			content.setText(content.getText().toString()
					.substring(0, getInputCount() + some));
		}

	}

	/**
	 * 表情面板切换与发布
	 */
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// Opening one face panel always closes the other, so at most one is visible at a time.
		if (viewId == R.id.face) {
			if (faceLinear.getVisibility() == View.GONE) {
				vipFaceLinear.setVisibility(View.GONE);
				faceLinear.setVisibility(View.VISIBLE);
			} else {
				faceLinear.setVisibility(View.GONE);
			}
		} else if (viewId == R.id.live_vip_icon) {
			// Users below VIP level 1 get a prompt to buy VIP, and the VIP panel stays closed.
			if (NsApp.mUserBase.getViplevel() < 1) {
				Utils.remindUserDialog(mContext, "VIP表情,是否购买VIP?",
						Global.REMIND_USER_TYPE_SHOP,
						new Utils.CustomDialogListenner() {

							@Override
							public void confirm(String text) {
								// Clears the host activity's isStopPlay flag before opening the
								// shop page, when the host is that activity.
								if(mContext instanceof MBLiveRoomActivity){
									((MBLiveRoomActivity)mContext).isStopPlay = false;
								}
								Intent intent = new Intent(mContext,
										SubPageActivity.class);
								// The fragment class is passed as an extra so that SubPageActivity
								// can load the shop page.
								intent.putExtra("CLASSFRAMENT",
										ShopFragment.class);
								mContext.startActivity(intent);
							}

							@Override
							public void cancle() {
							}
						});
			} else {
				if (vipFaceLinear.getVisibility() == View.GONE) {
					faceLinear.setVisibility(View.GONE);
					vipFaceLinear.setVisibility(View.VISIBLE);
				} else {
					vipFaceLinear.setVisibility(View.GONE);
				}
			}
		} else if (viewId == R.id.submit) {
			if (mContext != null) {
				InputMethodManager inputMethodManager = (InputMethodManager) mContext
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Assumes the context is an Activity; any other Context here throws
				// ClassCastException.
				View localView = ((Activity) mContext).getCurrentFocus();
				if (inputMethodManager != null && localView != null) {
					inputMethodManager.hideSoftInputFromWindow(localView
							.getWindowToken(), 0);
				}
			}
			// The text is trimmed, so input made only of spaces counts as empty and is not sent.
			String mContent = content.getText().toString().trim();
			if (!TextUtils.isEmpty(mContent)) {
				if (type == TYPE_BROADCAST) {
					NSLog.e("LiveBroadCastManager","sendBroadCast(mContent)");
					sendBroadCast(mContent);
				} else {
					NSLog.e("LiveBroadCastManager","sendBarrage(mContent)");
					sendBarrage(mContent);
				}
			} else {
				Utils.MakeToast("请输入内容");
			}

			// The input is cleared right after the request starts, before the server replies, and
			// also when the input was empty.
			content.setText("");
		}
	}

	/**
	 * 关闭广播窗口
	 */
	public void goneBroadCastView() {
		// Safe to call before the first show, while the window is still null.
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	/** 
	 * 发送广播
	 * @param  message
	 */
	private void sendBroadCast(String message) {
		// Sends a GET with the room id and the message text; failures only show a toast and leave
		// the popup open.
		NSAsyncHttpClient client = NSAsyncHttpClient.getInstance();
		NSRequestParams params = new NSRequestParams();
		params.put("rid", roomId);
		params.put("msg", message);
		client.get(Constants.LIVE_SEND_LOUDSPEAKER, params,
				new TextHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
										  String responseBody, Throwable error) {
						Utils.MakeToast("连接超时");
						NSLog.e("LiveBroadCastManager","sendBroadCast_failure");
					}
					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  String responseBody) {
						if (responseBody != null) {
							try {
								JSONObject json = new JSONObject(responseBody);
								// optInt returns 0 when "code" is missing, so such replies take
								// the error-toast branch.
								int code = json.optInt("code");
								String msg = json.optString("message");
								// 200 closes the popup and 4202 opens the buy window; any other
								// code shows the server's message, or a default text when it is
								// empty.
								if (code == 200) {
									goneBroadCastView();
								} else if(code == 4202){
									MyDialogs.showBuyWindow(mContext);
								}else {
									Utils.MakeToast(TextUtils.isEmpty(msg) ? "发送广播失败" : msg);
								}

							} catch (JSONException e) {
								NSLog.e("LiveBroadCastManager","sendBroadCast_error");
								e.printStackTrace();
							}
						}
					}
				});
	}

	/** 
	 * 发送飞屏
	 * @param  message
	 */
	private void sendBarrage(String message) {
		// Same flow as sendBroadCast but sent to the flying-screen endpoint; failures and JSON
		// errors log nothing here.
		NSAsyncHttpClient client = NSAsyncHttpClient.getInstance();
		NSRequestParams params = new NSRequestParams();
		params.put("rid", roomId);
		params.put("msg", message);
		client.get(Constants.LIVE_SEND_FLYWORD, params,
				new TextHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
										  String responseBody, Throwable error) {
						Utils.MakeToast("连接超时");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  String responseBody) {
						if (responseBody != null) {
							try {
								JSONObject json = new JSONObject(responseBody);
								int code = json.optInt("code");
								String msg = json.optString("message");
								// The popup closes only on code 200; on every other code it stays
								// open so the user can retry.
								if (code == 200) {
									goneBroadCastView();
								} else if(code == 4202){
									MyDialogs.showBuyWindow(mContext);
								} else {
									Utils.MakeToast(TextUtils.isEmpty(msg) ? "发送飞屏失败" : msg);
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**  
	 * 发送飞屏接口  供外部
	 * @param  message
	 */
	public static void sendBarrage(final Context context, String rid, String message, final SendBarrageCallBack mSendBarrageCallBack) {
		// Unlike the instance method, this one also sends the user's wealth level as srclevel and
		// reads NsApp.mUserBase without a null check.
		NSAsyncHttpClient client = NSAsyncHttpClient.getInstance();
		NSAsyncHttpClient.getInstance();
		NSRequestParams params = new NSRequestParams();
		params.put("rid", rid);
		params.put("msg", message);
		params.put("srclevel", NsApp.mUserBase.getWealthlevel());
		client.get(Constants.LIVE_SEND_FLYWORD, params,
				new TextHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
										  String responseBody, Throwable error) {
						Utils.MakeToast("连接超时");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  String responseBody) {
						if (responseBody != null) {
							try {
								JSONObject json = new JSONObject(responseBody);
								int code = json.optInt("code");
								String msg = json.optString("message");
								// The callback runs on 200, on 4202 and on any other code, but not
								// on network failure, a null body or a JSON parse error.
								if (code == 200) {
									mSendBarrageCallBack.onSuccess();
									msg = "发送飞屏成功";
								} else if(code == 4202){
									mSendBarrageCallBack.onSuccess();
									MyDialogs.showBuyWindow(context);
									msg = "余额不足！";
								}else{
									mSendBarrageCallBack.onSuccess();
									msg = TextUtils.isEmpty(msg) ? "发送飞屏失败" : msg;
								}

								// A toast follows every parsed reply: a fixed success text, the
								// low-balance text for 4202, or the server message or default.
								Utils.MakeToast(msg);

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}
}
