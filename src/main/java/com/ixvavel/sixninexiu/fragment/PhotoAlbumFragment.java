/*
 * Shows a paged list of a user's photos with pull-to-refresh and load-more and, when the fragment
 * was given arguments, a selection mode for deleting photos. getAnchorPhotoDatas requests the page
 * held in pageNum, which advances only after a non-empty page arrives; page 0 replaces photoLists
 * and builds a new adapter, while later pages append to the same list. The adapter reports
 * selection counts through changeSelectedNum, which enables the delete bar, and deletePhotos posts
 * the selected ids and prunes photoLists from the reply. The broadcast action, and onStart when
 * the adapter's static refresh flag is set, reload from page 0.
 */
package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.TextHttpResponseHandler;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.adapter.PhotoAlbumAdapter;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.AnchorPhotoDatas;
import com.ixvavel.sixninexiu.bean.AnchorPhotoInfo;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.NSLog;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrClassicFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrDefaultHandler;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrFrameLayout;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoAlbumFragment extends BaseFragment {

	private View no_data;
	private TextView no_data_text;
	private View loading_layout;
	private PtrClassicFrameLayout ptrClassicFrameLayout;
	private PhotoAlbumAdapter albumAdapter;
	private ListView listView;
	/**
	 * Next page to request; 0 means the reply replaces the list instead of appending to it.
	 */
	private int pageNum = 0;
	private NSAsyncHttpClient asyncHttpClient;
	/**
	 * The same list instance is handed to the adapter, so changing it and calling
	 * notifyDataSetChanged updates the screen.
	 */
	private ArrayList<AnchorPhotoInfo> photoLists = new ArrayList<AnchorPhotoInfo>();
	private View rootView;
	/**
	 * 1 when arguments were supplied (delete mode), 0 otherwise; passed to the adapter and checked
	 * in onStart.
	 */
	private int flag = 0;

	private TextView select_photo_num,back_btn;
	private RelativeLayout rl_photo_delete,tittle;
	/**
	 * Set through setFragment before loading; when empty, the logged-in user's uid is sent
	 * instead.
	 */
	private String uid;
	private Dialog dialog;
	/**
	 * True only while at least one photo is selected; written by changeSelectedNum and read by the
	 * delete bar's click handler.
	 */
	private boolean deleteble = false;

	@Override
	public String getFragmentTag() {
		return "主播相册";
	}

	@Override
	public boolean registerReceiver() {
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	/**
	 * 设置要查看相册的用户uid
	 * @param uid
	 */
	public void setFragment(String uid){
		this.uid=uid;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view is built once and reused, so the list, adapter and listeners survive view
		// teardown and initView runs only once per instance.
		if (rootView == null) {
			rootView = super.onCreateView(inflater, container, savedInstanceState);
			initView(rootView);
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A view can have only one parent, so the cached root view is detached here to let it be
		// added to a new container later.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
	}

	private void initView(View view) {
		if (asyncHttpClient == null) {
			asyncHttpClient = new NSAsyncHttpClient();
		}
		ptrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptrpFrameLayout);
		listView = (ListView)view.findViewById(R.id.listview);

		tittle = (RelativeLayout)view.findViewById(R.id.photo_delete_title_rl);
		back_btn = (TextView)view.findViewById(R.id.photo_delete_back_btn);
		select_photo_num = (TextView)view.findViewById(R.id.photo_delete_selected_number_tv);
		rl_photo_delete = (RelativeLayout)view.findViewById(R.id.rl_photo_delete);
		rl_photo_delete.setClickable(false);
		rl_photo_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (deleteble) {
					// Deletion runs only from the confirm callback; cancelling leaves the
					// selection as it is.
					Utils.remindUserDialog(getContext(), "确定", "取消", "是否确定删除", 1, new Utils.CustomDialogListenner() {
						@Override
						public void confirm(String string) {
							deletePhotos();
						}

						@Override
						public void cancle() {
						}
					});
				}


			}
		});
		// Any arguments bundle, whatever it holds, switches on delete mode with the title bar and
		// delete bar shown.
		if (getArguments() != null) {
			NSLog.e("bundle" , "buddle!=null");
			flag = 1;
			rl_photo_delete.setVisibility(View.VISIBLE);
			tittle.setVisibility(View.VISIBLE);
		} else {
			flag = 0;
			rl_photo_delete.setVisibility(View.INVISIBLE);
			tittle.setVisibility(View.GONE);
		}
		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		ptrClassicFrameLayout.setLoadMoreEnable(true);
		no_data = (LinearLayout) rootView.findViewById(R.id.no_data);
		no_data_text = (TextView) rootView.findViewById(R.id.no_data_text);

		loading_layout = rootView.findViewById(R.id.loading_layout);
		ptrClassicFrameLayout.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
			@Override
			public void loadMore() {
				getAnchorPhotoDatas(false);
			}
		});

		// Pull-down starts again from page 0; passing true keeps the full-screen loading layout
		// hidden during the request.
		ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				pageNum = 0;
				getAnchorPhotoDatas(true);
			}
		});
	}

	@Override
	@SuppressLint("HandlerLeak")
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first load is not a pull refresh, so the full-screen loading layout is shown while
		// it runs.
		pageNum = 0;
		getAnchorPhotoDatas(false);
	}

	/**
	 * Builds uid, page and, when logged in, token parameters, then fetches one page; the reply is
	 * parsed by parseResponse and merged into photoLists according to pageNum.
	 */
	public void getAnchorPhotoDatas(final boolean isPullRefresh) {
		if (isPullRefresh) {
			pageNum = 0;
		}
		asyncHttpClient.setURLEncodingEnabled(false);
		NSRequestParams nsRequestParams = new NSRequestParams();
		// If no uid was set and nobody is logged in, the empty uid is still sent.
		if (TextUtils.isEmpty(uid)&&NsApp.mUserBase!=null){//如果没有传进来的uid，就取个人的uid，注意这个时候uid有可能为空
			nsRequestParams.put("uid",NsApp.mUserBase.getUid());
		}else {
		nsRequestParams.put("uid", uid);
		}
		nsRequestParams.put("page", pageNum);
		if (null != NsApp.mUserBase) {
			nsRequestParams.put("token", NsApp.mUserBase.getToken());
		}

		asyncHttpClient.get("http://api.photoshow.example/dynamic/photo/getPhotoList", nsRequestParams, new BaseJsonHttpResponseHandler<AnchorPhotoDatas>() {

			@Override
			public void onStart() {
				super.onStart();
				// Only a first-page, non-pull load uses the full-screen loading layout; load-more
				// and pull-down rely on the refresh layout's own indicators.
				if (!isPullRefresh && pageNum == 0) {
					loading_layout.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String response, AnchorPhotoDatas anchorPhotoDatas) {
				// Both the refresh and the load-more indicators are ended, whichever of them
				// started the request.
				if (ptrClassicFrameLayout != null) {
					ptrClassicFrameLayout.refreshComplete();
					ptrClassicFrameLayout.loadMoreComplete(true);
				}
				loading_layout.setVisibility(View.GONE);
				no_data.setVisibility(View.GONE);
				// pageNum is read when the reply arrives; for example a first load with 10 photos
				// sets pageNum to 1, replaces the list, creates a new adapter and resets the
				// selection count to 0.
				if (pageNum == 0) {
					if (anchorPhotoDatas != null && anchorPhotoDatas.getData() != null
							&& anchorPhotoDatas.getData().size() != 0&&getActivity()!=null) {
						pageNum++;
						photoLists.clear();
						photoLists.addAll(anchorPhotoDatas.getData());
						albumAdapter = new PhotoAlbumAdapter(getActivity(), photoLists,flag,changeSelectedNum,uid);
						listView.setAdapter(albumAdapter);
						changeSelectedNum.changeTittle(0);
					} else {
						// 设置数据为空
						no_data.setVisibility(View.VISIBLE);
						no_data_text.setText("还没有数据");
					}
				} else {
					// No more data is declared for a null reply, null data, or an empty page once
					// more than 15 photos are loaded; an empty page with 15 or fewer loaded
					// changes nothing.
					if (anchorPhotoDatas == null || anchorPhotoDatas.getData() == null
							|| (anchorPhotoDatas.getData().size() == 0 && photoLists != null && photoLists.size() > 15)) {
						MyToast.MakeToast(getActivity(), "没有更多数据啦！");
						ptrClassicFrameLayout.setNoMoreData();
					} else {
						if (anchorPhotoDatas != null && anchorPhotoDatas.getData() != null
								&& anchorPhotoDatas.getData().size() != 0) {
							pageNum++;
							// Appending happens only when an adapter already exists from a
							// first-page load.
							if (albumAdapter != null) {
								photoLists.addAll(anchorPhotoDatas.getData());
								albumAdapter.notifyDataSetChanged();
							}
						}
					}
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					String errString, AnchorPhotoDatas anchorPhotoDatas) {
				if (ptrClassicFrameLayout != null) {
					ptrClassicFrameLayout.refreshComplete();
					ptrClassicFrameLayout.loadMoreComplete(true);
				}
				loading_layout.setVisibility(View.GONE);
				Utils.MakeToast("网络连接超时，请重试");

			}

			@Override
			protected AnchorPhotoDatas parseResponse(String response, boolean arg1) {
				Gson gson = new GsonBuilder().create();
				AnchorPhotoDatas photoDatas = null;
				try {
					photoDatas = gson.fromJson(response, AnchorPhotoDatas.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				return photoDatas;
			}

		});
	}

	@Override
	public void setBroadcastFilter(IntentFilter intentFilter) {
		// Registers the action that onReceive answers by reloading from page 0.
		intentFilter.addAction("PhotoShareActivity");
	}

	@Override
	public void onReceive(String action, int code, Bundle intent) {

		if ("PhotoShareActivity".equals(action)) {
			pageNum = 0;
			getAnchorPhotoDatas(false);
		}
	}

	@Override
	protected View inflate(LayoutInflater inflater) {
		return inflater.inflate(R.layout.ns_live_anchor_photo_layout2, null, false);
	}

	/**
	 * 删除照片
	 */
	public void deletePhotos(){
		if (asyncHttpClient == null) {
			asyncHttpClient = new NSAsyncHttpClient();
		}
		NSRequestParams mParams = new NSRequestParams();
		// The delete bar becomes active only through selection counts reported by an adapter, so
		// albumAdapter is expected to be set here; ids is final so the callbacks can read and
		// shrink it.
		final ArrayList<Long> ids = albumAdapter.getSelectedIds();//选中的照片id

		mParams.put("ids", ids.toArray());
		asyncHttpClient.post("http://api.photoshow.example/dynamic/photo/delPhoto", mParams, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				// The dialog is kept in a field so cancleDialog can close it from either callback.
				dialog = Utils.showProgressDialog2(getContext(), "删除中...", true);

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				cancleDialog();

				try {
					JSONObject jsonObject = new JSONObject(responseString);
					Utils.MakeToast(jsonObject.optString("message"));
					// Code 200 means every selected id was deleted: each id removes the first
					// photo in photoLists with that id.
					if (jsonObject.optInt("code")==200){

						for (int i =0;i<ids.size();i++){
							for (int j =0;j<photoLists.size();j++){
								if (photoLists.get(j).getId()==ids.get(i)){
									photoLists.remove(j);
									break;
								}
							}
						}
						refresh(ids);

					}else{
						// On any other code, data.suc lists the ids that were deleted; for ids [5,
						// 9, 12] and suc [9], photo 9 is removed, ids becomes [5, 12], and photos
						// 5 and 12 are unselected. If suc is missing or empty, nothing changes.
						JSONObject data = jsonObject.optJSONObject("data");
						JSONArray jsonArray = data == null ? null : data.optJSONArray("suc");
						if (jsonArray != null && jsonArray.length()>0){

							for (int i =0;i<jsonArray.length();i++){
								long sucId = jsonArray.optLong(i);
								for (int j=0;j<photoLists.size();j++){
									if (photoLists.get(j).getId()==sucId){
										photoLists.remove(j);
										break;
									}
								}
								// Boxing with Long.valueOf selects remove(Object) rather than
								// remove(int index).
								ids.remove(Long.valueOf(sucId));
							}
							for (int i =0;i<ids.size();i++){
								for (int j =0;j<photoLists.size();j++){
									if (photoLists.get(j).getId()==ids.get(i)){
										photoLists.get(j).setSelect(false);
										break;
									}
								}
							}
							refresh(ids);
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
					// Invalid JSON in the reply leaves the list and the selection unchanged.
					Utils.MakeToast("解析数据出错，请重试！");
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {

				cancleDialog();
				Utils.MakeToast("服务器出错，请重试！");
			}
		});
	}

	/**
	 * 更新已选照片数量和删除按钮状态
	 */
	private PhotoAlbumAdapter.Change changeSelectedNum = new PhotoAlbumAdapter.Change() {
		@Override
		public void changeTittle(int selectedNumble) {
			select_photo_num.setText("选择照片（"+selectedNumble+"）");
			if (selectedNumble==0){
				rl_photo_delete.setBackgroundColor(getResources().getColor(R.color.grey_2));
				deleteble = false;
			}else{
				rl_photo_delete.setBackgroundColor(getResources().getColor(R.color.blue));
				deleteble =true;
			}
		}
	};

	@Override
	public void onStart() {
		super.onStart();
		if (albumAdapter!=null){
			// Only view mode reloads, and only after a deletion has set the adapter's static flag;
			// the flag is cleared so the reload runs once.
			if (flag == 0 && PhotoAlbumAdapter.isToRefresh()){
				pageNum = 0;
				getAnchorPhotoDatas(false);
				PhotoAlbumAdapter.setToRefresh(false);
			}
		}

	}

	public void cancleDialog(){

		// dialog is null until a delete request has started.
		if (dialog != null){

			dialog.dismiss();
		}

	}

	//刷新删除后的状态
	private void refresh(ArrayList<Long> ids) {
		albumAdapter.notifyDataSetChanged();
		PhotoAlbumAdapter.setToRefresh(true);
		ids.clear();
		changeSelectedNum.changeTittle(0);

	}
}
