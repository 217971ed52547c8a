/*
 * Fetches the songs already requested in a room and lists them with pull-to-refresh. setDatas must
 * give the room id before the first fetch, which runs in onActivityCreated; a pull runs
 * getSongList again. Gson turns the response into a SongListResultInfo in parseResponse. A code of
 * 200 fills the adapter, while a failure clears it so a single placeholder row appears. The
 * adapter lives in a static field that initViews sets and onDestroyView clears; the callbacks
 * check it so a late response does nothing after the view is gone.
 */
package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrClassicFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrDefaultHandler;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrFrameLayout;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 已点歌列表fragment
 */
@SuppressLint("SimpleDateFormat")
public class SongListFragment extends BasePagerFragment
{
	private ListView listView;
	private View loadingLayout;
	private PtrClassicFrameLayout ptrClassicFrameLayout; 
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.ns_song_list, container, false);
		initViews(view);
		return view;
	}
	
	@SuppressLint("HandlerLeak")
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		loadingLayout.setVisibility(View.VISIBLE);
		getSongList();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing the static adapter makes pending callbacks return early.
		myBaseAdapter = null;
	}
	
	public static SongListFragment.MyBaseAdapter myBaseAdapter;
	
	private void initViews(View view)
	{
		loadingLayout = view.findViewById(R.id.loading_layout);
		ptrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptrpFrameLayout);
		listView = (ListView) view.findViewById(R.id.listview);
		ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				getSongList();
			}
		});
		myBaseAdapter = new MyBaseAdapter();
	}
	private String roomId;
	public void getSongList()
	{
		// Uses the shared client with URL encoding off; the room id is concatenated, so a null one
		// is sent as the text "null".
		NSAsyncHttpClient instance = NSAsyncHttpClient.getInstance();
		instance.setURLEncodingEnabled(false);
		NSRequestParams params = new NSRequestParams();
		params.put("rid", ""+roomId);
		instance.get("http://api.showapp.example/room/getSelectSongList", params, new BaseJsonHttpResponseHandler<SongListResultInfo>()
		{
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String response, SongListResultInfo t) {
				if(ptrClassicFrameLayout!=null){
					// Ends the pull-to-refresh animation on both the success and failure paths.
					ptrClassicFrameLayout.refreshComplete();
				}
				loadingLayout.setVisibility(View.GONE);
				// A null result or a code other than 200 leaves the current list shown.
				if(t==null||t.getCode()!=200||myBaseAdapter==null){
					return;
				}
				// The first response attaches the adapter; later ones only swap its data.
				if (listView.getAdapter() == null) {
					myBaseAdapter.setData(t.getData());
					listView.setAdapter(myBaseAdapter);
				}else {
					myBaseAdapter.setData(t.getData());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, String errorResponse, SongListResultInfo t) {
				loadingLayout.setVisibility(View.GONE);
				MyToast.MakeToast(getActivity(), "网络连接超时，请重试");
				if(ptrClassicFrameLayout!=null){
					ptrClassicFrameLayout.refreshComplete();
				}
				if (myBaseAdapter == null) {
					return;
				}
				if (listView.getAdapter() == null) {
					// Null data makes the adapter draw its placeholder row with a network or empty
					// message.
					myBaseAdapter.setData(null);
					listView.setAdapter(myBaseAdapter);
				}else {
					myBaseAdapter.setData(null);
				}
			}
			@Override
			protected SongListResultInfo parseResponse(String rawData, boolean isOnSuccess) throws Throwable {
				Gson gson = new GsonBuilder().create();
				SongListResultInfo fromJson=null;
				try {
					// A syntax error is logged and rethrown to the response handler rather than
					// returned as null.
					fromJson = gson.fromJson(rawData, SongListResultInfo.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					throw e;
				}
				return fromJson;
			}
		});
	}
	
	public void setDatas(String roomId)
	{
		this.roomId = roomId;
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) 
	{
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	@Override
	public String getFragmentTag() {
		return "已点歌列表";
	}
	
	/**
	 * getCount returns 1 for a null or empty list so one placeholder row is drawn: 0 songs give 1
	 * row, 3 songs give 3.
	 */
	class MyBaseAdapter extends BaseAdapter {
		List<SongEntity> entitys = new ArrayList<SongEntity>();
		@Override
		public int getCount() {
			return entitys == null||entitys.size() == 0 ? 1 : entitys.size();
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
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder viewHolder;
			 // Inflates a row only when there is none to reuse, and caches its views in a
			 // ViewHolder tag.
			 if (convertView == null)
		        {
		            convertView = getActivity().getLayoutInflater().inflate(R.layout.ns_song_list_item,parent,false);
		            viewHolder = new ViewHolder();
		            viewHolder.text = (TextView) convertView.findViewById(R.id.name);
		            viewHolder.noDataView = convertView.findViewById(R.id.no_data);
		            viewHolder.noDataText = (TextView) convertView.findViewById(R.id.no_data_text);
		            viewHolder.contextLayout = convertView.findViewById(R.id.context_layout);
		            viewHolder.status=(TextView) convertView.findViewById(R.id.status);
		            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
		            viewHolder.fans = (TextView) convertView.findViewById(R.id.fans_name);
		            viewHolder.original = (TextView) convertView.findViewById(R.id.original);
		            convertView.setTag(viewHolder);
		        }
		        else
		        {
		            viewHolder = (ViewHolder)convertView.getTag();
		        }
			 // The placeholder text depends on connectivity: net_fail when offline, data_null
			 // otherwise; the return skips entitys.get on the empty list.
			 if (entitys == null||entitys.size() == 0) {
				 viewHolder.noDataView.setVisibility(View.VISIBLE);
				 if (!Utils.isNetwokAvailable(getActivity())) {
					 viewHolder.noDataText.setText(getResources().getString(R.string.net_fail));
				 }else {
					 viewHolder.noDataText.setText(getResources().getString(R.string.data_null));
				 }
				 viewHolder.contextLayout.setVisibility(View.GONE);
				 return convertView;
			 }
			 SongEntity songEntity = entitys.get(position);
			 viewHolder.text.setText(songEntity.getSongname());
			 // An empty original singer is shown as "佚名".
			 viewHolder.original.setText(songEntity.getOriginal().equals("")?"佚名":songEntity.getOriginal());
			 String status=songEntity.getStatus();
			 // Status "1", "2" and "3" map to pending, agreed and refused styling; any other value
			 // clears the text and background.
			 if("1".equals(status)){
				 viewHolder.status.setText("待处理");
				 viewHolder.status.setBackgroundResource(R.drawable.song_status_untreated);
				 viewHolder.status.setTextColor(getResources().getColor(R.color.song_untreated));
			 }else if ("2".equals(status)) {
				 viewHolder.status.setText("已同意");
				 viewHolder.status.setBackgroundResource(R.drawable.song_status_agree);
				 viewHolder.status.setTextColor(getResources().getColor(R.color.public_selece_textcolor));
			 }else if ("3".equals(status)) {
				 viewHolder.status.setText("已拒绝");
				 viewHolder.status.setBackgroundResource(R.drawable.song_status_refuse);
				 viewHolder.status.setTextColor(getResources().getColor(R.color.song_refuse));
			 }else{
				 viewHolder.status.setText("");
				 viewHolder.status.setBackgroundResource(0);
			 }
			 viewHolder.time.setText(songEntity.getTime());
			 viewHolder.fans.setText(songEntity.getNickname());
			 // A reused row may have been the placeholder, so both visibilities are set again.
			 viewHolder.noDataView.setVisibility(View.GONE);
			 viewHolder.contextLayout.setVisibility(View.VISIBLE);
			return convertView;
		}
		

		
		/**
		 * Stores the given list reference, which may be null, and redraws the list.
		 */
		public void setData(List<SongEntity> entitys) {
			this.entitys = null;
			this.entitys = entitys;
			notifyDataSetChanged();
		}
		public List<SongEntity> getData() {
			return entitys;
		}
	}
	
	static class  ViewHolder {
		TextView text;
		TextView time;
		TextView fans;
		TextView status;
		TextView original;
		View noDataView;
		TextView noDataText;
		View contextLayout;
	}
}
