/*
 * Shows the song requests of one room in a pull-to-refresh list. setDatas stores the room id. Then
 * onActivityCreated, and each pull-down through the handler set in initViews, calls getSongList,
 * which sends a GET with that id as "rid" and feeds the parsed result to the adapter. A response
 * with code 200 replaces the rows, while a failed request clears them. The adapter always reports
 * at least one row, and with no entries that row becomes a placeholder whose text depends on
 * whether the network is available when it is drawn.
 */
package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.bean.SongEntity;
import com.ixvavel.sixninexiu.bean.SongListResultInfo;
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
import java.util.List;

/**
 * 歌曲列表
 */
@SuppressLint("SimpleDateFormat")
public class NewSongListFragment extends BasePagerFragment {
	
	private PtrClassicFrameLayout ptrClassicFrameLayout;
	private ListView listView;
	/**
	 * Created in initViews but attached to the list only by the first response, so the list has no
	 * adapter and no rows until a request finishes.
	 */
	private MyBaseAdapter myBaseAdapter = null;
	/**
	 * Root view kept across view recreation. onCreateView inflates and wires it only while this is
	 * null, so later calls hand back the same view with the same list state.
	 */
	private View view;
	private String roomId;
	
	private View loadingLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NSLog.e("-----onCreate------");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		NSLog.e("-----onCreateView------");
		if(view == null){
			view = inflater.inflate(R.layout.ns_song_list_new, container, false);
			initViews(view);
		}
		return view;
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		NSLog.e("-----onActivityCreated------");
		// The loading view is hidden before the first request, and both response callbacks set it
		// to GONE.
		loadingLayout.setVisibility(View.INVISIBLE);
		getSongList();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	private void initViews(View view){
		loadingLayout = view.findViewById(R.id.loading_layout);
		ptrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptrpFrameLayout);
		listView = (ListView) view.findViewById(R.id.listview);
		// A pull-down reruns the same request, and refreshComplete in either callback ends the
		// refresh animation.
		ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
			
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				getSongList();
			}
		});
		myBaseAdapter = new MyBaseAdapter();
	}

	public void getSongList(){
		
		NSAsyncHttpClient client=new NSAsyncHttpClient();
		client.setURLEncodingEnabled(false);
		NSRequestParams params=new NSRequestParams();
		// roomId is filled by setDatas; if that was never called, the string concatenation sends
		// the text "null" as rid.
		params.put("rid",""+ roomId);
		client.get("http://api.liveroom.example/room/getSelectSongList",params, new BaseJsonHttpResponseHandler<SongListResultInfo>() {
			
			@Override
			public void onStart()
			{
				super.onStart();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString, SongListResultInfo object) {
				if(ptrClassicFrameLayout!=null)
				ptrClassicFrameLayout.refreshComplete();
				loadingLayout.setVisibility(View.GONE);
				// Only code 200 replaces the list. A null object or any other code keeps the rows
				// already shown. The refresh indicator and loading view are still cleared.
				if(object!=null &&object.getCode()==200)
				{
					// The first response attaches the adapter and later ones only swap its data;
					// setData notifies the list to redraw.
					if(listView.getAdapter()==null)
					{
						myBaseAdapter.setData(object.getData());
						listView.setAdapter(myBaseAdapter);
					}else{
						myBaseAdapter.setData(object.getData());
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, String responseString,
					SongListResultInfo object) {
				loadingLayout.setVisibility(View.GONE);
				MyToast.MakeToast(getActivity(), "网络连接超时，请重试");
				if(ptrClassicFrameLayout!=null){
					ptrClassicFrameLayout.refreshComplete();
				}
				// Failure drops any rows already shown: with null data getCount returns 1, and
				// that row becomes the placeholder.
				if(listView.getAdapter()==null)
				{
					myBaseAdapter.setData(null);
					listView.setAdapter(myBaseAdapter);
				}else{
					myBaseAdapter.setData(null);
				}
			}
			
			@Override
			protected SongListResultInfo parseResponse(String rawJsonData, boolean isFailure)
					throws Throwable {
				Gson gson = new GsonBuilder().create();
				SongListResultInfo data = null;
				// A JSON syntax error is rethrown, and the library hands it to onFailure.
				try
				{
					data = gson.fromJson(rawJsonData, SongListResultInfo.class);
				}
				catch (JsonSyntaxException e)
				{
					e.printStackTrace();
					throw e;
				}
				return data;
			}
			
		});
	}
	
	
	/**
	 * Adapter over a list of SongEntity that setData replaces whole; a null or empty list shows
	 * one placeholder row instead of songs.
	 */
	class MyBaseAdapter extends BaseAdapter{
		
		List<SongEntity> entitys = new ArrayList<SongEntity>();

		@Override
		public int getCount() {
			// For example 3 entries give 3 rows, while 0 entries or a null list give 1 row, the
			// placeholder.
			return entitys!=null && entitys.size()!=0?entitys.size():1;
		}

		@Override
		public Object getItem(int position) {
			return entitys.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView==null){
				// Each row view is inflated once and its child views cached in a ViewHolder on the
				// tag, so recycled rows skip the lookups.
				convertView = getActivity().getLayoutInflater().inflate(R.layout.ns_song_list_item_new, parent,false);
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.name);
				holder.original = (TextView) convertView.findViewById(R.id.original);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.status = (TextView) convertView.findViewById(R.id.status);
				holder.noDataView = convertView.findViewById(R.id.no_data);
				holder.noDataText = (TextView) convertView.findViewById(R.id.no_data_text);
				holder.song_status_view = (LinearLayout) convertView.findViewById(R.id.rl_song_status);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			// With entries the placeholder is hidden and the song fields shown, otherwise the
			// reverse, so a recycled view never shows both.
			if(entitys!=null && entitys.size()!=0){
				holder.noDataView.setVisibility(View.GONE);
				holder.song_status_view.setVisibility(View.VISIBLE);
				SongEntity entity = entitys.get(position);
				holder.text.setText(entity.getSongname());
				// An empty original field shows "佚名" instead of a blank.
				holder.original.setText(entity.getOriginal().equals("")?"佚名":entity.getOriginal());
				String status = entity.getStatus();
				// Status "1", "2" and "3" each set their own label, background and colour. Any
				// other value clears the label and background, so a recycled row shows no
				// earlier label.
				if("1".equals(status)){
					holder.status.setText("待处理");
					holder.status.setBackgroundResource(R.drawable.song_status_untreated);
					holder.status.setTextColor(getResources().getColor(R.color.song_untreated));
				}else if("2".equals(status)){
					holder.status.setText("已同意");
					holder.status.setBackgroundResource(R.drawable.song_status_agree);
					holder.status.setTextColor(getResources().getColor(R.color.public_selece_textcolor));
				}else if("3".equals(status)){
					holder.status.setText("已拒绝");
					holder.status.setBackgroundResource(R.drawable.song_status_refuse);
					holder.status.setTextColor(getResources().getColor(R.color.song_refuse));
				}else{
					holder.status.setText("");
					holder.status.setBackgroundResource(0);
				}
				holder.time.setText(entity.getTime());
			}else {
				holder.noDataView.setVisibility(View.VISIBLE);
				holder.song_status_view.setVisibility(View.GONE);
				// The placeholder text is picked at draw time: net_fail when no network is
				// available, data_null otherwise, so an empty 200 response with the network up
				// reads as no data.
				if(!Utils.isNetwokAvailable(getActivity())){
					holder.noDataText.setText(getResources().getString(R.string.net_fail));
				}else {
					holder.noDataText.setText(getResources().getString(R.string.data_null));
				}
			}
			return convertView;
		}
		
		/**
		 * Keeps the given list itself and accepts null; notifyDataSetChanged makes the list call
		 * getCount and getView again.
		 */
		public void setData(List<SongEntity> entitys){
			this.entitys = null;
			this.entitys= entitys;
			notifyDataSetChanged();
		}
		
		public List<SongEntity> getData(){
			return entitys;
		}
		
	}
	
	/**
	 * Child views of one row, stored as the row's tag; song_status_view holds the song fields and
	 * is swapped with noDataView.
	 */
	static class ViewHolder{
		TextView text,original,time,status;
		View noDataView;
		TextView noDataText;
		private LinearLayout song_status_view;
	}
	
	public void setDatas(String roomId){
		// Only stores the id, which the next getSongList reads, so it must be set before
		// onActivityCreated for the first request to carry it.
		this.roomId = roomId;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public String getFragmentTag() {
		// Fixed label this fragment reports as its tag.
		return "已点歌列表";
	}
	
	
}
