/*
 * Shows the signed-in user's followed anchors in a pull-to-refresh list. The data comes from a GET
 * request carrying the user token, is parsed with Gson into a result object and goes through
 * setData, which creates the adapter on first use and afterwards only swaps its list. With no
 * signed-in user (NsApp.mUserBase null), setData gets null instead of a request being made, and
 * the same choice is made at first view creation, on pull-to-refresh and on every resume.
 * notifySubscribe lets other screens add or remove one entry locally without a reload.
 */
package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.adapter.SubscribeListAdapter;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.ReadAnchorInfo;
import com.ixvavel.sixninexiu.bean.SubscribeAnchorInfo;
import com.ixvavel.sixninexiu.bean.SubscribeResultInfo;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrClassicFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrDefaultHandler;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrFrameLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class SubscribeFragment extends Fragment{ 
	private View rootView;
	private View loadingView;
	private ListView listView;
	private PtrClassicFrameLayout ptrClassicFrameLayout;
	private SubscribeListAdapter subscribeAdapter;
	/**
	 * One client is reused for every request this fragment makes.
	 */
	private NSAsyncHttpClient asyncHttpClient = new NSAsyncHttpClient();
	private View titleBar;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.e("SubscribeReadFragment", "onCreate");
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.e("SubscribeReadFragment", "onActivityCreated");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		Log.e("SubscribeFragment", "onCreateView");
		// The root view is built and first loaded only once. Later calls return the cached view,
		// which onDestroyView has detached from its old parent.
		if(rootView==null){
			rootView = inflater.inflate(R.layout.ns_subscribe_layout, null);
			loadingView=rootView.findViewById(R.id.loading_layout);
			initViews(rootView, inflater);
			if (NsApp.mUserBase == null) {
				setData(null);
			}else {
				// The loading indicator is shown only for this first load. Both the success and
				// failure handlers hide it.
				loadingView.setVisibility(View.VISIBLE);
				getSubscribe();
			}
		}
		return rootView;
	}
	
	private void initViews(View rootView, LayoutInflater inflater) {
		titleBar=rootView.findViewById(R.id.title_bar);
		titleBar.setVisibility(View.VISIBLE);
		((TextView)rootView.findViewById(R.id.title)).setText("我的关注");
		rootView.findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(getActivity()!=null&&!getActivity().isFinishing()){
					getActivity().finish();
				}
			}
		});
		rootView.findViewById(R.id.line_shadow).setVisibility(View.VISIBLE);
		ptrClassicFrameLayout=(PtrClassicFrameLayout) rootView.findViewById(R.id.ptrpFrameLayout);
		listView = (ListView) rootView.findViewById(R.id.subscribe_list);
		View view = inflater.inflate(R.layout.title_bottom_splite_view_layout, null);
		listView.addHeaderView(view);
		// Image loading pauses while the list is touch-scrolled but not during a fling.
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, false, null));
		ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
			
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				if (NsApp.mUserBase == null) {
					setData(null);
				}else {
					getSubscribe();
				}
			}
			
		});
		
	}
	
	private void setData(List<SubscribeAnchorInfo> anchorInfos){
		// The change listener is attached only when the adapter is first created. So
		// setSubscribeChangeListener must be called before the first setData to take effect.
		if(subscribeAdapter==null){
			subscribeAdapter= new SubscribeListAdapter(anchorInfos, rootView.getContext(),loadingView);
			listView.setAdapter(subscribeAdapter);
			subscribeAdapter.setSubscribeChangeListener(subscribeChangeListener);
		}else{
			subscribeAdapter.resetList(anchorInfos);
			subscribeAdapter.notifyDataSetChanged();
		}
		// refreshComplete runs on every path, including the first load and the signed-out case, so
		// the pull-to-refresh header is closed whichever path ran.
		ptrClassicFrameLayout.refreshComplete();
	}
	
	private void getSubscribe(){
		 	// URL encoding is turned off before the request is built. The token is added as a
		 	// request parameter while the URL already ends in an empty token= query. Callers check
		 	// that mUserBase is non-null before calling.
		 	asyncHttpClient.setURLEncodingEnabled(false);
		    NSRequestParams nsRequestParams = new NSRequestParams();
			nsRequestParams.put("token", NsApp.mUserBase.getToken());
			asyncHttpClient.get("https://api.liveapp.example/index.php/user/getSubscribeList?token=", nsRequestParams, new BaseJsonHttpResponseHandler<SubscribeResultInfo>() {

				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String rawJsonData, SubscribeResultInfo response) {
					loadingView.setVisibility(View.GONE);
					List<SubscribeAnchorInfo> anchorInfos = null;
					// A null response, as when parsing failed, leads to setData(null), the same
					// outcome as a failure.
					if (response!=null) {
						anchorInfos = response.getData();
					}
					setData(anchorInfos);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, String rawJsonData,
						SubscribeResultInfo errorResponse) {
					loadingView.setVisibility(View.GONE);
					List<SubscribeAnchorInfo> anchorInfos = null;
					setData(anchorInfos);
					throwable.printStackTrace();
				}

				@Override
				protected SubscribeResultInfo parseResponse(String rawJsonData,
						boolean isFailure) throws Throwable {
					Log.i("getSubscribe", "SubscribeResultInfo" + rawJsonData);
					Gson gson=new GsonBuilder().create();
					SubscribeResultInfo info=null;
					// Malformed JSON is caught and yields null instead of failing the request, so
					// the success handler receives a null response.
					try {
						info=gson.fromJson(rawJsonData, SubscribeResultInfo.class);
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					}
					return info;
				}
				
			});
		
	}
	
	private String getLastUpdateTimeStamp(){
		SimpleDateFormat dateFormat=new SimpleDateFormat("M月d日   HH:mm");
		String timeStamp=dateFormat.format(new Date(System.currentTimeMillis()));
		return timeStamp;
	}
	
	public void notifySubscribe(ReadAnchorInfo info,boolean isSubscribe){
		if (isSubscribe) {
			SubscribeAnchorInfo subscribeAnchorInfo=new SubscribeAnchorInfo();
			subscribeAnchorInfo.setCreditlevel(info.getCreditlevel()+"");
			subscribeAnchorInfo.setFollowuid(info.getArtistuid()+"");
			subscribeAnchorInfo.setHeadimage(info.getHeadimage());
			subscribeAnchorInfo.setNickname(info.getNickname());
			subscribeAnchorInfo.setRid(info.getRid()+"");
			// Status is "0" when the open time is an empty string and "1" otherwise. The numeric
			// fields above become strings by concatenation with "".
			subscribeAnchorInfo.setStatus(info.getOpentime().equals("")?"0":"1");
			subscribeAnchorInfo.setUsercount(info.getUsercount());
			// This needs the adapter to exist, i.e. setData must have run. The new entry is
			// appended to the adapter's own list.
			subscribeAdapter.getDatas().add(subscribeAnchorInfo);
			subscribeAdapter.notifyDataSetChanged();
		}else {
			// Removal goes through the iterator so that every entry whose follow uid equals the
			// artist uid, duplicates included, can be dropped during the loop.
			Iterator<SubscribeAnchorInfo> iterator=subscribeAdapter.getDatas().iterator();
			while (iterator.hasNext()) {
				SubscribeAnchorInfo subscribeAnchorInfo=iterator.next();
				if (subscribeAnchorInfo.getFollowuid().equals(info.getArtistuid()+"")) {
					iterator.remove();
				}
			}
			subscribeAdapter.notifyDataSetChanged();
		}
	}
	
	private SubscribeListAdapter.SubscribeChangeListener subscribeChangeListener;

	public void setSubscribeChangeListener(
			SubscribeListAdapter.SubscribeChangeListener subscribeChangeListener) {
		this.subscribeChangeListener = subscribeChangeListener;
	}

	@Override
	public void onDestroyView() {
		
		super.onDestroyView();
		// Detaching the cached root lets onCreateView hand it out again without it still belonging
		// to the old container.
		ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
        	parent.removeView(rootView);
        }
	}

	@Override
	public void onResume() {
		super.onResume();
		StatisticsUtil.onPageStart(getFragmentTag());
		// Every resume reloads the list, or clears it when signed out. So on first display a
		// request is made from both onCreateView and here.
		if (NsApp.mUserBase == null) {
			setData(null);
		} else {
			getSubscribe();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		StatisticsUtil.onPageEnd(getFragmentTag());
	}

	   
    /**
     * Page name reported to StatisticsUtil on resume and on pause.
     */
    public String getFragmentTag() {
        return "首页关注";
    }

	
}
