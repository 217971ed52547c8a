/*
 * Shows the detail page of one dynamic post: it reads the post id, type and start page from the
 * activity's intent extras, fetches the post, and fills a fixed header (author, time, counts,
 * praise state, body) that stays above a two-page ViewPager holding the praise list and the
 * comment list. onCreateView runs the setup once, and setData stores the loaded post in mdata,
 * which the praise, comment, reply and delete handlers then depend on. The child fragments report
 * their list heights back through reset, and the pager is resized from those heights. fragmentType
 * records the active tab, so reaching the scroll bottom loads more for that tab. Pull-to-refresh
 * reloads the detail and both lists together.
 */
package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.activity.AlbumBrowerActivity;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.AnchorDynamicDetailResult;
import com.ixvavel.sixninexiu.bean.CommentData;
import com.ixvavel.sixninexiu.bean.CommentResult;
import com.ixvavel.sixninexiu.bean.Dynamic;
import com.ixvavel.sixninexiu.bean.DynamicPhotoInfo;
import com.ixvavel.sixninexiu.bean.DynamicSystemMsg;
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper;
import com.ixvavel.sixninexiu.broadcast.NSDataBroadcast;
import com.ixvavel.sixninexiu.common.inter.ViewPagerResetHeightListener;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.DynamicCommentLiveFaceManager;
import com.ixvavel.sixninexiu.common.util.Logger;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.NSLog;
import com.ixvavel.sixninexiu.common.util.SmileyParser;
import com.ixvavel.sixninexiu.common.util.TimeUtil;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.fragment.AnchorDynamicCommentFragment.ReplyDynamicCommentListener;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.NSScrollView;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrClassicFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrDefaultHandler;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrFrameLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ixvavel.sixninexiu.lib.view.CircularImageView;
import com.ixvavel.sixninexiu.sdk.NsLive;
import com.ixvavel.sixninexiu.view.AutoSplitGraidView;
import com.ixvavel.sixninexiu.view.StopScrollViewpager;
import com.ixvavel.sixninexiu.view.VerticalImageSpan;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for its own clicks, takes list-height callbacks from the two child fragments, and takes
 * reply requests from the comment fragment, which then opens the input bar aimed at one comment.
 */
@SuppressLint("NewApi")
public class AnchorDynamicDetailFragment extends BaseFragment implements OnClickListener, ViewPagerResetHeightListener, ReplyDynamicCommentListener {
	private TextView title;
	private StopScrollViewpager viewPager;
	private AnchorDynamicLoveFragment anchorDynamicLoveFragment;
	private AnchorDynamicCommentFragment anchorDynamicCommentFragment;
	/**
	 * Index 0 holds the praise list and index 1 the comment list. The adapter serves this array
	 * directly, so these positions are the tab numbers used by fragmentType, setTabSelect and
	 * reset.
	 */
	private Fragment[] fragements = new Fragment[2];
	/**
	 * Active tab, 0 or 1. It starts at 1 in initView and afterwards changes only through
	 * changeTab. It decides which child loads more at the scroll bottom and which height report
	 * resizes the pager.
	 */
	private int fragmentType = 0;
	/**
	 * Cleared the first time its page is selected so that page loads only once; the public setters
	 * below can turn them back on.
	 */
	private boolean isFirstLoadDynamicDatas = true;
	private boolean isFirstLoadPraiseDatas = true;
	/**
	 * 上面固定的头布局相关 start
	 */
	private PtrClassicFrameLayout ptrClassicFrameLayout;
	private TextView deleteBtn;
	private NSScrollView mScrollView;
	private LinearLayout ns_emptyview;
	private View loadingView;
	
	private CircularImageView anchor_icon;
	private TextView anchor_name;
	private ImageView anchor_level;
	private TextView refresh_time;
	
	private TextView text_text, textAndImage_text;
	private CircularImageView iv_dynamic_anchor_icon;
	private ImageView iv_system_tag;
	
	private LinearLayout ll_textAndImage_text, ll_textAndImage;
	private RelativeLayout ll_dynamic_text;
	private LinearLayout ll_freshnews_love, ll_freshnews_comment;
	private TextView love_num, comment_num;
	private LinearLayout top_love_comment_ll, top_love_ll, top_comment_ll,top_right_up_arrow_ll, top_left_up_arrow_ll;
	private TextView top_love_num_tv, top_comment_num_tv;
	private RelativeLayout rl_freshnew_commentoredit;
	private LinearLayout middle_left_up_arrow_ll, middle_right_up_arrow_ll;
	private LinearLayout bottom_love_ll, bottom_comment_ll;
	private FrameLayout textAndImage_image, fl_system_icon;
	
	private ImageView top_love_icon_iv, middle_love_iv, bottom_love_icon_iv;
	/**
	 * 上面固定的头布局相关 end
	 */
	private int MAXWIDTH_HEIGH = 200;
	/**
	 * Last list heights the praise (0) and comment (1) fragments reported through reset, reused
	 * when the user switches tabs.
	 */
	private int praiseListViewHeight = 0;
	private int commentListViewHeight = 0;
	
	/**
	 * Read from the "type" extra (default 0), passed to the comment fragment, and sent as the
	 * "type" parameter when posting a comment.
	 */
	private int type;//动态类型，4：系统消息
	/**
	 * Read from the "id" extra, defaulting to 0 when absent, and used as the id of the detail
	 * request and of both child lists.
	 */
	private long dynamicId;//动态id
	/**
	 * Stays empty until setData puts the owner's "uid" in it; it is the payload of the comment and
	 * praise refresh broadcasts.
	 */
	private Bundle bundle =new Bundle();
	/**
	 * Read from the "toPage" extra (default 1) and handed to both child fragments when they are
	 * created.
	 */
	private int toPage = 1;
	
	/**
	 * Progress dialog created on the first delete or comment request and then reused by both.
	 */
	private Dialog mDialog;
	/**
	 * Post last rendered by setData; null until a detail load succeeds, which is why click
	 * handlers test it before sending requests.
	 */
	private Dynamic mdata;
	/**
	 * Mirrors the post's ispraise flag. Once true, the bottom praise button sends no further
	 * request.
	 */
	private boolean isPraise = false;
	private ImageLoader mImageLoader; // 加载网络图片
	private DisplayImageOptions mOptions;
	private View popView;
	private PopupWindow popupWindow;
	private TextView tv_delete, tv_cancel;
	private LinearLayout tv_out_cacle;
	/**
	 * Own client instance used only for the detail request; the other requests use the shared
	 * NSAsyncHttpClient.getInstance().
	 */
	private NSAsyncHttpClient asyncHttpClient;
	private SmileyParser mSmileyParser;
	/**
	 * 评论，回复相关
	 */
	private EditText input_comment;
	/**
	 * Whole input bar; it stays hidden until a comment or reply is started and hides again on send
	 * or on any touch of the scroll view.
	 */
	private View input_edittext;
	private DynamicCommentLiveFaceManager faceManager;
	private ImageView faceBtn;
	private TextView tv_send_comment;
	
	private SpannableStringBuilder builder;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the keyboard from opening when the page appears; it is shown only when the input
		// bar is opened on purpose.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		mSmileyParser = SmileyParser.getInstance();
		mImageLoader = NsApp.getImageLoaderConfig();
		// Options for the system-message avatar and grid photos: one placeholder for stub, empty,
		// failed and loading states, RGB_565 bitmaps and sampled decoding to cut memory, and disc
		// caching.
		mOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).showStubImage(R.drawable.anthor_moren).showImageForEmptyUri(R.drawable.anthor_moren)
				.showImageOnFail(R.drawable.anthor_moren).showImageOnLoading(R.drawable.anthor_moren).cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Setup and the first request run only while the inherited view is still null; a later
		// call returns the existing view without refetching. initView must run first, since it
		// sets dynamicId and the HTTP client the request needs, and both init methods must run
		// before setListener, which binds their views.
		if(view==null){
			view = super.onCreateView(inflater, container, savedInstanceState);
			initView(view);
			initFaceView(view);
			setListener();
			getAnchorDynamicDetailDatas(false);
		}
		return view;
	}
	
	/**
	 * Reuses the live-chat input layout: the gift and delete buttons are hidden, the send button
	 * is shown, and the whole bar starts hidden. The face manager inserts emoticons into the
	 * EditText and inflates its panel from the given stub.
	 */
	private void initFaceView(View rootView){
		faceBtn = (ImageView) rootView.findViewById(R.id.live_face_icon);
		input_edittext = rootView.findViewById(R.id.input_edittext);
		input_comment = (EditText) rootView.findViewById(R.id.live_chat_input);
		input_edittext.setVisibility(View.GONE);
		tv_send_comment = (TextView) rootView.findViewById(R.id.live_chat_send);
		tv_send_comment.setVisibility(View.VISIBLE);
		View live_chat_gift = rootView.findViewById(R.id.live_chat_gift);
		live_chat_gift.setVisibility(View.GONE);
		View live_face_del = rootView.findViewById(R.id.live_face_del);
		live_face_del.setVisibility(View.GONE);
		faceManager = new DynamicCommentLiveFaceManager(getActivity(), input_comment, (ViewStub)rootView.findViewById(R.id.live_face_stub));
		
	}
	
	/**
	 * Resets the toggle icon to the face icon and returns whether the manager reports it hid the
	 * panel; false when no manager exists.
	 */
	public boolean goneFace(){
		faceBtn.setImageResource(R.drawable.live_input_face_icon);
		if(faceManager != null)
			return faceManager !=null ? faceManager.goneFaceView() : false;
		return false;
	}
	
	/**
	 * 获取主播动态详情数据
	 */
	private void getAnchorDynamicDetailDatas(final boolean isPullToRefresh){
		if(getActivity() == null) return;
		NSRequestParams params = new NSRequestParams();
		params.put("id", dynamicId);
		if(NsApp.mUserBase!=null){
			params.put("token", NsApp.mUserBase.getToken());
		}
		asyncHttpClient.get("https://api.liveshow.example/dynamic/dynamic/getDynamicDetail", params, new BaseJsonHttpResponseHandler<AnchorDynamicDetailResult>() {
			@Override
			protected AnchorDynamicDetailResult parseResponse(String rawJsonData, boolean isFromCache) {
				NSLog.i("AnchorDynamicFragment", "rawJsonData" + rawJsonData);
				Gson gson = new GsonBuilder().create();
				AnchorDynamicDetailResult couponsResult = null;
				try {
					couponsResult = gson.fromJson(rawJsonData, AnchorDynamicDetailResult.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				return couponsResult;
			}

			@Override
			public void onStart() {
				super.onStart();
				if (!isPullToRefresh) {
					loadingView.setVisibility(View.VISIBLE);
				} 
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, AnchorDynamicDetailResult response) {
				loadingView.setVisibility(View.GONE);
				// Success is a code of 200 inside the body. Any other code shows the empty view
				// and a toast with the code and message. A null result, from unparseable JSON,
				// shows the empty view without a toast.
				if(response != null && response.getCode() == 200){
					ns_emptyview.setVisibility(View.GONE);
					// setData needs a live activity for resources and screen width, so a response
					// arriving after detach is dropped.
					if(response.getData() != null && getActivity()!=null){
						setData(response.getData());
					}
				}else{
					ns_emptyview.setVisibility(View.VISIBLE);
					if(response != null){
						MyToast.MakeToast(getActivity(), "code = " + response.getCode() + " message = " + response.getMessage());
					}
				}
				
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, AnchorDynamicDetailResult t) {
				loadingView.setVisibility(View.GONE);
				ns_emptyview.setVisibility(View.VISIBLE);
				Utils.MakeToast("网络连接超时，请重试");
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Pairs with onPageEnd in onPause so page time is counted under getFragmentTag.
		StatisticsUtil.onPageStart(getFragmentTag());
	}
	
	@SuppressLint("NewApi")
	private void setData(Dynamic data){
		NsApp.displayImage(anchor_icon, data.getInfo().getHeadimage());
		anchor_name.setText(data.getInfo().getNickname());
		
		refresh_time.setText(""+ TimeUtil.getDescriptionTimeFromTimestamp2(data.getAddtime()));
		//level
		Utils.setHostLevel(""+data.getInfo().getCreditLevel(), anchor_level);
		// A count of zero shows the word label instead of "0". The middle bar and the sticky top
		// bar always receive the same text.
		if(data.getUpnum() !=0){
			love_num.setText(""+data.getUpnum());
			top_love_num_tv.setText(""+data.getUpnum());
			
		}else{
			love_num.setText("喜欢");
			top_love_num_tv.setText("喜欢");
		}

		if (data.getReplynum() != 0) {
			comment_num.setText(""+data.getReplynum());
			top_comment_num_tv.setText(""+data.getReplynum());
		} else {
			comment_num.setText("评论");
			top_comment_num_tv.setText("评论");
		}
		// Only an ispraise value of 1 counts as praised; any other value shows the unselected icon
		// on all three praise buttons.
		if(data.getIspraise() == 1){
			isPraise = true;
			top_love_icon_iv.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.freshnews_praise__icon_select));
			bottom_love_icon_iv.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.freshnews_praise__icon_select));
			middle_love_iv.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.freshnews_praise__icon_select));
		}else{
			isPraise = false;
			top_love_icon_iv.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.freshnews_praise__icon_unselect));
			bottom_love_icon_iv.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.freshnews_praise__icon_unselect));
			middle_love_iv.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.freshnews_praise__icon_unselect));
		}
		
		//只有主播并且当前为自己发的动态的时候才显示删除
		if(NsApp.mUserBase != null && NsApp.mUserBase.getIs_anchor() == 1 && !TextUtils.isEmpty(data.getInfo().getUid()) && data.getInfo().getUid().equals("" +NsApp.mUserBase.getUid())){
			deleteBtn.setVisibility(View.VISIBLE);
		}else{
			deleteBtn.setVisibility(View.GONE);
		}
		
		// Stored only after the header is filled. From here on, the broadcasts carry the owner
		// uid, and the comment fragment knows whose post it lists.
		this.mdata = data;
		bundle.putString("uid", mdata.getInfo().getUid());
		anchorDynamicCommentFragment.setUid(data.getInfo().getUid());
		
		// Types 0 and 1 use the text-and-photo layout, type 4 is a system message whose content is
		// itself JSON, and any other type shows the content as plain text with smileys.
		if (0 == data.getType() || 1 == data.getType()) {
			ll_textAndImage.setVisibility(View.VISIBLE);
			ll_dynamic_text.setVisibility(View.GONE);
			
			if(!TextUtils.isEmpty(data.getContent())){
				ll_textAndImage_text.setVisibility(View.VISIBLE);
				builder = new SpannableStringBuilder(data.getContent());
				textAndImage_text.setText(mSmileyParser.addSmileySpans1(builder));
			}else{
				ll_textAndImage_text.setVisibility(View.GONE);
			}
			
			if(data.getPhoto()!=null&& data.getPhoto().size()>0){
				
				textAndImage_image.setVisibility(View.VISIBLE);
				LayoutParams layoutParams = (LayoutParams) textAndImage_image.getLayoutParams();
				// Grid width is the screen width minus 20 dp of margin. The height then depends on
				// the photo count: one photo is sized by its aspect ratio, 2 to 3 photos take one
				// third of the width (one row), 4 to 6 take two thirds, and more than 6 take the
				// full width. With a 1020 px width and 5 photos, that is 680 px.
				float imagewidth = NsApp.getScreenWidth(getActivity()) - Utils.dip2px(getActivity(), 20);
				
				layoutParams.width = (int) imagewidth;
				if(data.getPhoto().size()==1){
					int thumbw =  data.getPhoto().get(0).getThumbw();
					int thumbh =  data.getPhoto().get(0).getThumbh();
					// Landscape thumbnails scale to at most 200 dp, for example 600x300 gives 100
					// dp; portrait or square thumbnails take the full 200 dp.
					if(thumbw > thumbh){
						layoutParams.height = Utils.dip2px(getActivity(), thumbh*MAXWIDTH_HEIGH/thumbw);
					}else{
						layoutParams.height = Utils.dip2px(getActivity(), MAXWIDTH_HEIGH);
					}
				}else if(data.getPhoto().size()>1&& data.getPhoto().size() <=3){
					layoutParams.height = (NsApp.getScreenWidth(getActivity())-Utils.dip2px(getActivity(), 20))/3;
				}else if(data.getPhoto().size()>3 &&data.getPhoto().size() <=6){
					layoutParams.height = (NsApp.getScreenWidth(getActivity())-Utils.dip2px(getActivity(), 20))*2/3;
				}else if(data.getPhoto().size()>6){
					layoutParams.height = (NsApp.getScreenWidth(getActivity())-Utils.dip2px(getActivity(), 20));
				}
				textAndImage_image.setLayoutParams(layoutParams);  

				// Clears the previous grid so a refresh does not stack a second grid in the same
				// frame.
				textAndImage_image.removeAllViews();
				AutoSplitGraidView autoSplitView = getAutoSplitView(data.getPhoto());
				textAndImage_image.addView(autoSplitView);
				
			}else{
				textAndImage_image.setVisibility(View.GONE);
			}
		} else if(data.getType()==4){
			ll_textAndImage.setVisibility(View.GONE);
			ll_dynamic_text.setVisibility(View.VISIBLE);
			// A parse failure leaves systemMsg null, which falls through to an empty text with no
			// icon.
			Gson gson = new GsonBuilder().create();
			DynamicSystemMsg systemMsg = null;
			try {
				systemMsg = gson.fromJson(data.getContent(), DynamicSystemMsg.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			if(systemMsg!=null){
				// Level-up message: a space is inserted before every occurrence of the level
				// number, and an image span running from the first occurrence to the end of the
				// text draws the level badge in that place. With level 12 and content "Level 12!",
				// the text becomes "Level  12!" and the span covers "12!" from index 7.
				if(systemMsg.getType()==1){
					fl_system_icon.setVisibility(View.VISIBLE);
					mImageLoader.displayImage(data.getInfo().getHeadimage(), iv_dynamic_anchor_icon, mOptions);
					iv_system_tag.setImageResource(R.drawable.system_msg_leveup);
					String level = systemMsg.getLevel()+"";
					String replace = systemMsg.getContent().replace(level, " "+level);
					int indexOf = replace.indexOf(level);
					SpannableStringBuilder style = new SpannableStringBuilder(replace); 
					int drawable = Utils.getHostLevelDrawable(systemMsg.getLevel());
					VerticalImageSpan imgSpan = new VerticalImageSpan(getActivity(), drawable,0);
					style.setSpan(imgSpan,indexOf, replace.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					text_text.setText(style);
				}else if(systemMsg.getType() ==2){
					fl_system_icon.setVisibility(View.VISIBLE);
					mImageLoader.displayImage(data.getInfo().getHeadimage(), iv_dynamic_anchor_icon, mOptions);
					iv_system_tag.setImageResource(R.drawable.system_msg_guard);
					
					text_text.setText(systemMsg.getContent());
				}else{
					fl_system_icon.setVisibility(View.GONE);
					text_text.setText(systemMsg.getContent());
				}
			}else{
				fl_system_icon.setVisibility(View.GONE);
				text_text.setText("");
			}
		} else {
			ll_textAndImage.setVisibility(View.GONE);
			ll_dynamic_text.setVisibility(View.VISIBLE);
			fl_system_icon.setVisibility(View.GONE);
			builder = new SpannableStringBuilder(data.getContent());
			text_text.setText(mSmileyParser.addSmileySpans1(builder));
		} 
		

		
	}
	
	@SuppressWarnings("deprecation")
	private AutoSplitGraidView getAutoSplitView(List<DynamicPhotoInfo> dyPhotoList) {
		// 根据参数初始化相关变量
		AutoSplitGraidView photoContainer = new AutoSplitGraidView(getActivity());
		if(dyPhotoList.size() == 1){
			DynamicPhotoInfo dynamicPhotoInfo = dyPhotoList.get(0);
			photoContainer.setOneImageInfo(dynamicPhotoInfo.getThumbw(), dynamicPhotoInfo.getThumbh());
		}
		photoContainer.setGraidCount(dyPhotoList.size());
		for (int i = 0; i < dyPhotoList.size(); i++) {
			ImageView imageView = new ImageView(getActivity());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			mImageLoader.displayImage(dyPhotoList.get(i).getPhotothumburl(), imageView, mOptions);
			imageView.setOnClickListener(new AutoSplitGraidViewItemClick(dyPhotoList, i));
			photoContainer.addView(imageView);
		}
		return photoContainer;
	}
	
	/**
	 * Opens the album browser at the tapped index with every thumbnail URL of the post in order,
	 * using the zoom-in transition.
	 */
	class AutoSplitGraidViewItemClick implements OnClickListener {
		public int index;
		public List<DynamicPhotoInfo> dyPhotoList;
		public AutoSplitGraidViewItemClick(List<DynamicPhotoInfo> dyPhotoList, int index) {
			this.index = index;
			this.dyPhotoList = dyPhotoList;
		}
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getContext(),AlbumBrowerActivity.class);
			intent.putExtra("curPosition", index);
			intent.putExtra("dynamicType", 1);
			ArrayList<String> photoList = new ArrayList<String>();
			for(int i = 0;i<dyPhotoList.size();i++){
				photoList.add(dyPhotoList.get(i).getPhotothumburl());
			}
			intent.putStringArrayListExtra("photoList", photoList);
			getActivity().startActivity(intent);
			getActivity().overridePendingTransition(R.anim.zoom_in, 0);
		}
	}
	
	/**
	 * The intent extras are read into dynamicId, type and toPage before the child fragments are
	 * built, because those values are handed to the children at creation. The local bundle here is
	 * the intent's extras, not the broadcast bundle field.
	 */
	private void initView(View rootView) {
		//接收Intent中传过来的数据
		Bundle bundle = getActivity().getIntent().getExtras();
		if(bundle!=null){
			dynamicId = bundle.getLong("id",0);
			type = bundle.getInt("type",0);
			toPage = bundle.getInt("toPage",1);
		}
		mSmileyParser = SmileyParser.getInstance();
		title = (TextView) rootView.findViewById(R.id.title);
		title.setText("详情");
		rootView.findViewById(R.id.left_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(getActivity()!=null){
					getActivity().finish();
				}
			}
		});
		rootView.findViewById(R.id.line_shadow).setVisibility(View.VISIBLE);
		deleteBtn = (TextView) rootView.findViewById(R.id.right_tv);
		deleteBtn.setText("删除");
		
		asyncHttpClient = new NSAsyncHttpClient();
		ptrClassicFrameLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptrpFrameLayout);
		mScrollView = (NSScrollView) rootView.findViewById(R.id.anchor_scrollview);
		//上面一部分在切换的时候是不动的
		anchor_icon = (CircularImageView) rootView.findViewById(R.id.iv_header);
		anchor_name = (TextView) rootView.findViewById(R.id.owner_name);
		anchor_level = (ImageView) rootView.findViewById(R.id.anchor_level);
		refresh_time = (TextView) rootView.findViewById(R.id.freshnews_time);
		loadingView = rootView.findViewById(R.id.loading_layout);
		
		// Parts of the shared layout that this detail page does not use are hidden.
		rootView.findViewById(R.id.fl_freshnews_icon).setVisibility(View.GONE);
		rootView.findViewById(R.id.ll_freshnews_describe).setVisibility(View.GONE);
		//系统消息
		fl_system_icon = (FrameLayout) rootView.findViewById(R.id.fl_system_icon);
		iv_dynamic_anchor_icon = (CircularImageView) rootView.findViewById(R.id.iv_dynamic_anchor_icon);
		iv_system_tag = (ImageView) rootView.findViewById(R.id.iv_system_tag);
		
		//文字和图片
		rootView.findViewById(R.id.fl_dynamic_textAndImage).setVisibility(View.VISIBLE);
		ll_textAndImage = (LinearLayout) rootView.findViewById(R.id.ll_dynamic_textAndImage);
		ll_textAndImage_text = (LinearLayout) rootView.findViewById(R.id.ll_dynamic_textAndImage_text);
		textAndImage_text = (TextView) rootView.findViewById(R.id.tv_dynamic_textAndImage_text);
		// Removes any line limit so the full post text is shown.
		textAndImage_text.setMaxLines(Integer.MAX_VALUE);
		//文字和照片
		textAndImage_image = (FrameLayout) rootView.findViewById(R.id.fl_textAndImage_image2);
		
		ll_dynamic_text = (RelativeLayout) rootView.findViewById(R.id.rl_dynamic_text);
		text_text = (TextView) rootView.findViewById(R.id.tv_dynamic_text);
		
		ll_freshnews_love = (LinearLayout) rootView.findViewById(R.id.ll_freshnews_love);
		love_num = (TextView) rootView.findViewById(R.id.love_num);
		ll_freshnews_comment = (LinearLayout) rootView.findViewById(R.id.ll_freshnews_comment);
		comment_num = (TextView) rootView.findViewById(R.id.comment_num);
		
		top_love_comment_ll = (LinearLayout) rootView.findViewById(R.id.top_love_comment_ll);
		top_love_ll = (LinearLayout) rootView.findViewById(R.id.top_love_ll);
		top_love_num_tv =(TextView) rootView.findViewById(R.id.top_love_num_tv);
		top_love_icon_iv = (ImageView) rootView.findViewById(R.id.top_love_icon_iv);
		
		top_left_up_arrow_ll = (LinearLayout) rootView.findViewById(R.id.top_left_up_arrow_ll);
		top_right_up_arrow_ll = (LinearLayout) rootView.findViewById(R.id.top_right_up_arrow_ll);
		
		
		top_comment_ll = (LinearLayout) rootView.findViewById(R.id.top_comment_ll);
		top_comment_num_tv = (TextView) rootView.findViewById(R.id.top_comment_num_tv);
		rl_freshnew_commentoredit = (RelativeLayout) rootView.findViewById(R.id.rl_freshnew_commentoredit);
		
		middle_left_up_arrow_ll = (LinearLayout) rootView.findViewById(R.id.left_up_arrow_ll);
		middle_right_up_arrow_ll = (LinearLayout) rootView.findViewById(R.id.right_up_arrow_ll);
		middle_love_iv = (ImageView) rootView.findViewById(R.id.love_iv);
		
		bottom_love_ll = (LinearLayout) rootView.findViewById(R.id.bottom_love_ll);
		bottom_comment_ll = (LinearLayout) rootView.findViewById(R.id.bottom_comment_ll);
		bottom_love_icon_iv = (ImageView) rootView.findViewById(R.id.bottom_love_icon_iv);
		
		ns_emptyview = (LinearLayout) rootView.findViewById(R.id.ns_emptyview);
		
		viewPager = (StopScrollViewpager) rootView.findViewById(R.id.tab_viewpager);
		// A limit of 2 keeps both pages alive, so switching tabs never destroys a child fragment
		// or its loaded list.
		viewPager.setOffscreenPageLimit(2);
		anchorDynamicLoveFragment = new AnchorDynamicLoveFragment();
		anchorDynamicLoveFragment.setFragment(this, mSmileyParser, ptrClassicFrameLayout, dynamicId, toPage);
		fragements[0] = anchorDynamicLoveFragment;//喜欢
		anchorDynamicCommentFragment = new AnchorDynamicCommentFragment();
		anchorDynamicCommentFragment.setFragment(this, mSmileyParser, ptrClassicFrameLayout, dynamicId, type, toPage);
		anchorDynamicCommentFragment.setReplyDynamicCommentListener(this);
		fragements[1] = anchorDynamicCommentFragment;//评论
		viewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
		// Starts on the comment tab. The page-change listener is attached later in setListener, so
		// this initial selection does not go through onPageSelected.
		setTabSelect(1);
		viewPager.setCurrentItem(1);//默认选中
		fragmentType = 1;
		// A pull refresh reloads the detail and both lists with the refresh flag set; each child
		// handles the flag in its own code.
		ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				getAnchorDynamicDetailDatas(true);
				if(anchorDynamicLoveFragment!=null){
					anchorDynamicLoveFragment.getAnchorDynamicLoveDatas(true);
				}
				if(anchorDynamicCommentFragment!=null){
					anchorDynamicCommentFragment.getAnchorDynamicCommentDatas(true);
				}
			}
		});
	
	}
	/**
	 * All header, bottom bar and input controls route to onClick below, which tells them apart by
	 * id.
	 */
	private void setListener(){
		deleteBtn.setOnClickListener(this);
		ll_freshnews_comment.setOnClickListener(this);
		ll_freshnews_love.setOnClickListener(this);
		top_love_ll.setOnClickListener(this);
		top_comment_ll.setOnClickListener(this);
		bottom_comment_ll.setOnClickListener(this);
		bottom_love_ll.setOnClickListener(this);
		tv_send_comment.setOnClickListener(this);
		textAndImage_image.setOnClickListener(this);
		input_comment.setOnClickListener(this);
		faceBtn.setOnClickListener(this);
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					if (isFirstLoadPraiseDatas ) {// 第一次切换到该Tab时去拉取数据
						isFirstLoadPraiseDatas = false;
						anchorDynamicLoveFragment.getAnchorDynamicLoveDatas(false);
					}
					break;
				case 1:
					if (isFirstLoadDynamicDatas) {
						isFirstLoadDynamicDatas = false;
						anchorDynamicCommentFragment.getAnchorDynamicCommentDatas(true);
					}
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		mScrollView.setOnScrollListener(new NSScrollView.OnScrollListener() {
			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				//获取它在屏幕上的位置
				rl_freshnew_commentoredit.getLocationOnScreen(location);
				LayoutParams layoutParams = (LayoutParams) rl_freshnew_commentoredit.getLayoutParams();
				if(location[1] < layoutParams.height/2){
					top_love_comment_ll.setVisibility(View.VISIBLE);
				}else{
					top_love_comment_ll.setVisibility(View.GONE);
				}
			}
		});
		// Any touch hides the input bar and the keyboard. On ACTION_UP the page counts as scrolled
		// to the bottom when the content height is at most scrollY plus the view height, for
		// example 3000 <= 1200 + 1800, and then the active tab loads its next page. Returning
		// false lets the scroll view still scroll.
		mScrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				//触摸到ScrollView隐藏评论回复框
				input_comment.clearFocus();
				Utils.hiddenKeyBoard(input_edittext.getContext());
				input_edittext.setVisibility(View.GONE);
				
				if (event.getAction() == MotionEvent.ACTION_UP) {
					NSScrollView scroller = (NSScrollView) v;
					View child = scroller.getChildAt(0);
					NSLog.i("AnchorDynamicDetailFragment", "mScrollView   setOnTouchListener");
					int scrollHeight = child.getMeasuredHeight();
					int bottomScroll = v.getScrollY();
					if (scrollHeight <= (bottomScroll + v.getHeight())) { // 判断滑动到底部
						Logger.i("PersonalHomePageFragment", "高度2" + fragmentType);
						switch (fragmentType) {
						case 0:
							anchorDynamicLoveFragment.getAnchorDynamicLoveDatas(false);
							break;
						case 1:
							anchorDynamicCommentFragment.getAnchorDynamicCommentDatas(false);
							break;
						}
					}
				}
				return false;
			}
		});
		
	}
	
	/**
	 * Let a child fragment re-arm the first-load flag so the next selection of its page loads
	 * again.
	 */
	public void setFristSatate2Dynamic(boolean isFirstLoadDynamicDatas){
		this.isFirstLoadDynamicDatas = isFirstLoadDynamicDatas;
	}
	
	public void setFristSatate2Praise(boolean isFirstLoadPraiseDatas){
		this.isFirstLoadPraiseDatas = isFirstLoadPraiseDatas;
	}
	
	/**
	 * Supplies the page layout inflated without a parent and without attaching.
	 */
	@Override
	protected View inflate(LayoutInflater inflater) {
		return inflater.inflate(R.layout.anchor_dynamic_detail_layout, null, false);
	}
	
	/**
	 * One reused buffer for getLocationOnScreen, so a scroll event does not allocate an array.
	 */
	private int[] location = new int[2];
	/**
	 * Serves the fixed fragment array, so the page count is always 2 and the positions match the
	 * tab numbers.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int position) {
			return fragements[position];
		}

		@Override
		public int getCount() {
			return fragements.length;
		}
	}
	
	@Override
	public void onClick(View v) {
		if(getActivity() == null) return;
		if (!NsApp.mAccountManager.isUserLogin()) {
			Utils.startLogin(getActivity(),getString(R.string.login_dynam));
			return;
		}
		if (v.getId() == R.id.right_tv) { //删除
			if (NsApp.mUserBase != null && NsApp.mUserBase.getIs_anchor() == 1 && mdata != null && !TextUtils.isEmpty(mdata.getInfo().getUid()) && mdata.getInfo().getUid().equals("" + NsApp.mUserBase.getUid())) {
				initPopupWindow();
			}
		}else if(v.getId() == R.id.top_love_ll || v.getId() == R.id.ll_freshnews_love){//喜欢
			viewPager.setCurrentItem(0);
			changeTab(0, praiseListViewHeight);
		}else if(v.getId() == R.id.top_comment_ll || v.getId() == R.id.ll_freshnews_comment){//评论
			viewPager.setCurrentItem(1);
			changeTab(1, commentListViewHeight);
		}else if(v.getId() == R.id.bottom_love_ll){//点赞
			if(NsApp.mUserBase == null && NsLive.loginListener != null){
				NsLive.loginListener.stratLogin();
			}
			if(!Utils.isFastDoubleClick() && !isPraise && mdata != null){
				doPraiseTask(mdata);
			}
		}else if(v.getId() == R.id.bottom_comment_ll){//评论
			mcommentData = null;
			input_edittext.setVisibility(View.VISIBLE);
			input_comment.requestFocus();
			Utils.showAndHideKeyBoard(input_comment.getContext());
			input_comment.setHint("发表评论");
		} else if(v.getId() == R.id.live_chat_send){//发送
			NSLog.i("AnchorDynamicDetailFragment", "点击");
			if(mdata != null && !TextUtils.isEmpty(input_comment.getText().toString())){
				input_edittext.setVisibility(View.GONE);
				Utils.hiddenKeyBoard(getActivity());
				NSLog.i("AnchorDynamicDetailFragment", "发送数据");
				if(mcommentData == null){
					replyComment(type, mdata.getDynamicid(), mcommentData, input_comment.getText().toString());
				}else{
					replyComment(type, mdata.getDynamicid(), mcommentData, input_comment.getText().toString());
				}
			}else{
				if(getActivity()!=null){
					MyToast.MakeToast(getActivity(), "您输入的数据为空");
				}
			}
			
		}else if(v.getId() == R.id.fl_textAndImage_image2){//图片
			// 点击Item图片 ,跳转Detail的View
			Intent intent = new Intent(getActivity(), AlbumBrowerActivity.class);
			intent.putExtra("curPosition", 0);//选择第几张图片
			intent.putExtra("dynamicType", 1);
			intent.putExtra("eId", mdata.getDynamicid());
			intent.putExtra("owerId", mdata.getInfo().getUid());
			ArrayList<String> photoList = new ArrayList<String>();
			if(mdata.getPhoto() != null && mdata.getPhoto().size() > 0){
				for (int i = 0; i < mdata.getPhoto().size(); i++) {
					photoList.add(mdata.getPhoto().get(i).getPhotothumburl());
				}
			}
			intent.putStringArrayListExtra("photoList", photoList);
			getActivity().startActivity(intent);
			getActivity().overridePendingTransition(R.anim.zoom_in, 0);
		}else if(v.getId() == R.id.live_face_icon){//表情
			if(getIsShow()){
				faceBtn.setImageResource(R.drawable.live_input_face_icon);
				faceManager.goneFaceView();
				NSLog.e("live_face_icon  getIsShow true");
				input_comment.requestFocus();
				Utils.showAndHideKeyBoard(input_comment.getContext());
			} else {
				faceBtn.setImageResource(R.drawable.live_input_icon);
				faceBtn.postDelayed(new Runnable() {

					@Override
					public void run() {
						faceManager.showLiveFaceView();
					}
				}, 50);
				
			}
		}else if(v.getId() == R.id.live_chat_input){
			goneFace();
		}
		
	}
	
	/**
	 * The menu view and window are created once and reused; the three click handlers are rebound
	 * on every call. The reused album menu relabels its save item as delete and hides the report
	 * item. The menu is shown at the bottom, anchored to the root view.
	 */
	private void initPopupWindow() {
		if (null == popView&& getActivity()!=null) {
			LayoutInflater mLayoutInflater = getActivity().getLayoutInflater();
			popView = mLayoutInflater.inflate( R.layout.popupwindow_albumbrower, null);
		}
		if (null == popupWindow) {
			popupWindow = new PopupWindow(popView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());// 触摸外面,可关闭
			popupWindow.setOutsideTouchable(true);
			tv_delete = (TextView) popView.findViewById(R.id.tv_save);
			tv_delete.setText("删除");
			View view = popView.findViewById(R.id.tv_report);
			view.setVisibility(View.GONE);
			tv_cancel = (TextView) popView.findViewById(R.id.tv_cancel);
			tv_out_cacle = (LinearLayout) popView.findViewById(R.id.popuwindow_ll);
		}

		tv_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
				deleteDynamicTask();
			}
		});
		tv_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});
		tv_out_cacle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * True only when a face manager exists and reports its panel as shown.
	 */
	public boolean getIsShow(){
		if(faceManager != null){
			return faceManager !=null ? faceManager.getIsShow() : false;
		}
		return false;
	}
	
	
	/**
	 * 删除动态
	 */
	private void deleteDynamicTask() {
		if(getActivity() == null) return;
		NSAsyncHttpClient httpClient = NSAsyncHttpClient.getInstance();
		httpClient.setURLEncodingEnabled(false);
		NSRequestParams params = new NSRequestParams();
		params.put("id", mdata.getDynamicid());
		if (NsApp.mUserBase != null) {
			params.put("token", NsApp.mUserBase.getToken());
		}
		httpClient.get("https://api.liveshow.example/dynamic/dynamic/delDynamic", params, new BaseJsonHttpResponseHandler<CommentResult>() {
			@Override
			public void onStart() {
				super.onStart();
				// No dialog is shown when the activity has gone or is finishing.
				if (getActivity() == null || getActivity().isFinishing()) {
					return;
				}
				if (mDialog == null) {
					mDialog = Utils.showProgressDialog(
							getActivity(), "删除中……",
							false);
				}
				mDialog.show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String rawJsonResponse, CommentResult response) {
				if (mDialog != null) {
					mDialog.dismiss();
				}
				if (response != null && 200 == response.getCode()) {
					NSLog.i("SquareFragment", "通知删除数据");
					Bundle bundle = new Bundle();
					bundle.putString("uid", mdata.getInfo().getUid());
					bundle.putLong("dynamicid", mdata.getDynamicid());
					// 发送删除的广播
					AppBroadcastHelper.getInstance().sendBroadcast(
							"android.dynamic.square.refersh", NSDataBroadcast.TYPE_OPERATION_DEFAULT, bundle);
					getActivity().finish();
				} else {
					if (response != null) {
						MyToast.MakeToast(
								getActivity(),
								"code == " + response.getCode() + " message == "
										+ response.getMessage());
					}
				}
			}

			@Override
			protected CommentResult parseResponse(
					String rawJsonData, boolean isFromCache) throws Throwable {
				NSLog.i("deleteDynamicTask", "rawJsonData" + rawJsonData);
				Gson gson = new GsonBuilder().create();
				CommentResult couponsResult = null;
				try {
					couponsResult = gson.fromJson(rawJsonData,
							CommentResult.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				return couponsResult;
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, String rawJsonData, CommentResult t) {
				if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
				}
			}
		});
	}
	
	/**
	 * Order: highlight the tab, resize the pager for its list, then record it as active so later
	 * height reports for this tab apply.
	 */
	public void changeTab(int fragmentType,int listViewHeight) {
	    setTabSelect(fragmentType);
	    resetViewPagerHeight(fragmentType, listViewHeight);
	    this.fragmentType = fragmentType;
	}
	
	/**
	 * Tab 0 darkens the love labels and shows the left arrows; tab 1 darkens the comment labels
	 * and shows the right arrows. INVISIBLE keeps the hidden arrow's space, so the bars do not
	 * shift.
	 */
	private void setTabSelect(int fragmentType){
		switch (fragmentType) {
		case 0:
			love_num.setTextColor(getResources().getColor(R.color.black));
			comment_num.setTextColor(getResources().getColor(R.color.text_color_title_2));
			
			top_love_num_tv.setTextColor(getResources().getColor(R.color.black));
			top_comment_num_tv.setTextColor(getResources().getColor(R.color.text_color_title_2));
			
			top_left_up_arrow_ll.setVisibility(View.VISIBLE);
			top_right_up_arrow_ll.setVisibility(View.INVISIBLE);
			
			middle_left_up_arrow_ll.setVisibility(View.VISIBLE);
			middle_right_up_arrow_ll.setVisibility(View.INVISIBLE);
			
			break;
		case 1:
			love_num.setTextColor(getResources().getColor(R.color.text_color_title_2));
			comment_num.setTextColor(getResources().getColor(R.color.black));
			
			top_love_num_tv.setTextColor(getResources().getColor(R.color.text_color_title_2));
			top_comment_num_tv.setTextColor(getResources().getColor(R.color.black));
			
			top_left_up_arrow_ll.setVisibility(View.INVISIBLE);
			top_right_up_arrow_ll.setVisibility(View.VISIBLE);
			
			middle_left_up_arrow_ll.setVisibility(View.INVISIBLE);
			middle_right_up_arrow_ll.setVisibility(View.VISIBLE);
			
			break;
		}
	}
	
	/**
	 * 重置当前容器的高度
	 */
	public void resetViewPagerHeight(int fragmentType, int listViewHeight) {
		// The pager is at least the screen height minus the status bar and 48 dp, so a short list
		// still fills the page; a taller list gets its height plus 2 px. With 1920 px, 72 px and
		// 144 px, the minimum is 1704: a 1200 px list gives 1704 and a 2500 px list gives 2502.
		// Nothing changes until the pager has a child at that index.
		if(getActivity() == null) return;
		int height = NsApp.getScreenHeight(getActivity()) - NsApp.getStatusBarHeight(getActivity()) - Utils.dip2px(getActivity(), 48);
		NSLog.i("resetViewPagerHeight", "params.height" + NsApp.getScreenHeight(getActivity()) + "::" + NsApp.getStatusBarHeight(getActivity()) + "::" + Utils.dip2px(getActivity(), 48));
		if(null != viewPager.getChildAt(fragmentType)){
			LayoutParams params = (LayoutParams) viewPager.getLayoutParams();
			if(listViewHeight < height){
				params.height = height;
			}else{
				params.height = listViewHeight + 2;
			}
			
			viewPager.setLayoutParams(params);
		}
	}
	
	@Override
	public void reset(int menuType, int listViewHeight) {
		if(menuType == fragmentType){
			resetViewPagerHeight(menuType, listViewHeight);
		}
		if(menuType == 0){
			praiseListViewHeight = listViewHeight;
		}else{
			commentListViewHeight = listViewHeight;
		}
		
	}
	
	/**
	 * 评论，回复 动态的任务
	 */
	public void replyComment(int type, long subid, final CommentData commentData, String content) {
		if (NsApp.mUserBase == null) {
			MyToast.MakeToast(getActivity(), "请先登录！");
			return;
		}
		NSAsyncHttpClient httpClient = NSAsyncHttpClient.getInstance();
		NSRequestParams params = new NSRequestParams();
		params.put("type", type);
		params.put("subid", subid);
		if (commentData == null) {
			params.put("touid", 0);
		} else {
			params.put("touid", commentData.getUid());
		}

		params.put("content", content);
		httpClient.post("https://api.liveshow.example/dynamic/comment/addComment?token=" + NsApp.mUserBase.getToken(), params, new BaseJsonHttpResponseHandler<CommentResult>() {
			@Override
			public void onStart() {
				super.onStart();
				Logger.i("AnchorDynamicDetailFragment", "onStart+");
				if (getActivity() == null || getActivity().isFinishing()) {
					return;
				}
				if (mDialog == null) {
					mDialog = Utils.showProgressDialog(getActivity(), "发送中……", false);
				}
				mDialog.show();
			}

			@Override
			protected CommentResult parseResponse(String rawJsonData, boolean isFromCache) throws Throwable {
				Logger.i("AnchorDynamicDetailFragment", "rawJsonData+" + rawJsonData);
				Gson gson = new GsonBuilder().create();
				CommentResult couponsResult = null;
				try {
					couponsResult = gson.fromJson(rawJsonData, CommentResult.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					MyToast.MakeToast(getActivity(), "数据解析异常，请重试");
				}
				return couponsResult;
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, CommentResult response) {
				if (mDialog != null) {
					mDialog.dismiss();
				}
				if (response != null && response.getCode() == 200) {
					CommentData data = new CommentData();
					// Stored in seconds, matching the server's timestamps.
					data.setCurtime(System.currentTimeMillis() / 1000);
					data.setUid(NsApp.mUserBase.getUid());
					data.setHeadimage(NsApp.mUserBase.getAvatarUrl120());
					data.setNickname(NsApp.mUserBase.getNickname());
					if (commentData != null) {
						data.setTouid(commentData.getUid());
						data.setToguardgid(commentData.getGuardgid());
						data.setTonickname(commentData.getNickname());
					}
					if (commentData != null) {
						data.setContent(input_comment.getText().toString());
						input_comment.setText("");
						input_comment.setHint("回复评论");
					} else {
						data.setContent(input_comment.getText().toString());
						input_comment.setText("");
						input_comment.setHint("发表评论");
					}
					// 更新数据
					anchorDynamicCommentFragment.updateDadas(data);
					//更新评论个数
					mdata.setReplynum(mdata.getReplynum()+1);
					if(mdata.getReplynum()>0 && getActivity()!=null){
						comment_num.setText("评论 （" + mdata.getReplynum() + "）");
						top_comment_num_tv.setText("评论 （" + mdata.getReplynum() + "）");
					}else{
						comment_num.setText("评论");
						top_comment_num_tv.setText("评论");
					}
					//刷新广播
					refreshComment();
					mcommentData = null;
				} else {
					if (response != null) {
						MyToast.MakeToast(getActivity(), "code = " + response.getCode() + " message = " + response.getMessage());
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, CommentResult t) {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				MyToast.MakeToast(getActivity(), "网络连接超时，请重试");
			}
		});

	}
	
	/**
	 * 动态--点赞的任务
	 * 
	 * @param data
	 */
	public void doPraiseTask(final Dynamic data) {
		if(!NsApp.mAccountManager.isUserLogin()){
			Utils.startLogin(getActivity(),getString(R.string.login_dynam));
			return ;
		}
		NSAsyncHttpClient httpClient = NSAsyncHttpClient.getInstance();
		httpClient.setURLEncodingEnabled(false);
		NSRequestParams params = new NSRequestParams();
		params.put("subid", data.getDynamicid());
		if (NsApp.mUserBase != null) {
			params.put("token", NsApp.mUserBase.getToken());
		}
		httpClient.get("https://api.liveshow.example/dynamic/praise/addPraise", params, new BaseJsonHttpResponseHandler<CommentResult>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, CommentResult response) {
				if (response != null && 200 == response.getCode()) {
					isPraise = true;
					CommentData praiseData = new CommentData();
					if(NsApp.mUserBase != null){
						praiseData.setHeadimage(NsApp.mUserBase.getAvatarUrl120());
						praiseData.setNickname(NsApp.mUserBase.getNickname());
						praiseData.setAddtime("" + System.currentTimeMillis()/1000);
						praiseData.setContent("喜欢了这条动态");
						data.setIspraise(1);
						anchorDynamicLoveFragment.updateDadas(praiseData);
						// 设置喜欢总数
						mdata.setUpnum(mdata.getUpnum()+1);
						if(mdata.getUpnum()>0 && getActivity()!=null){
							love_num.setText(""+mdata.getUpnum());
							top_love_num_tv.setText(""+mdata.getUpnum());
						}else{
							love_num.setText("喜欢");
							top_love_num_tv.setText("喜欢");
						}
					}
					NSLog.i("doPraiseTask", "设置完成");
					
					
					top_love_icon_iv.setBackgroundDrawable(top_love_icon_iv.getResources().getDrawable(R.drawable.freshnews_praise__icon_select));
					bottom_love_icon_iv.setBackgroundDrawable(bottom_love_icon_iv.getResources().getDrawable(R.drawable.freshnews_praise__icon_select));
					middle_love_iv.setBackgroundDrawable(middle_love_iv.getResources().getDrawable(R.drawable.freshnews_praise__icon_select));
					
					Animation shake = AnimationUtils.loadAnimation(bottom_love_icon_iv.getContext(), R.anim.praise_scale_shake);// 加载动画资源文件
					bottom_love_icon_iv.startAnimation(shake); // 给组件播放动画效果
					
					//刷新广播
					refreshPraise();
					isPraise = true;
				} else {
					if (response != null) {
						MyToast.MakeToast(getActivity(), "code == " + response.getCode() + " message == " + response.getMessage());
					}
				}
			}

			@Override
			protected CommentResult parseResponse(String rawJsonData, boolean isFromCache) throws Throwable {
				Gson gson = new GsonBuilder().create();
				CommentResult couponsResult = null;
				try {
					couponsResult = gson.fromJson(rawJsonData, CommentResult.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				return couponsResult;
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, CommentResult t) {
			}
		});
	}
	
	/**
	 * Reply target: null means a new top-level comment. It is set by the comment fragment's reply
	 * callback and cleared by the bottom comment button and after a successful post.
	 */
	private CommentData mcommentData;
	@Override
	public void replyComment(CommentData data) {
		input_edittext.setVisibility(View.VISIBLE);
		input_comment.requestFocus();
		Utils.showAndHideKeyBoard(input_comment.getContext());
		input_comment.setHint("回复   " + data.getNickname());
		mcommentData = data;
	}
	
	/**
	 * 刷新评论数据
	 */
	public void refreshComment() {
		AppBroadcastHelper.getInstance().sendBroadcast("com.nineshow.dynamic.comment", NSDataBroadcast.TYPE_OPERATION_DEFAULT, bundle);
	}
	/**
	 * 刷新点赞数据
	 */
	public void refreshPraise() {
		AppBroadcastHelper.getInstance().sendBroadcast("com.nineshow.dynamic.praise", NSDataBroadcast.TYPE_OPERATION_DEFAULT, bundle);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		StatisticsUtil.onPageEnd(getFragmentTag());
	}
	
	@Override
	public String getFragmentTag() {
		return "主播动态详情";
	}
	@Override
	public void reset(int menuType) {
		
	}
	
}
