/*
 * Runs the emoticon panel of a live room. The panel is inflated from a ViewStub the first time it
 * is shown and then switched between three tabs: common faces, VIP faces and a grid of fixed
 * phrases. initContent builds the grid pages for each tab once and wraps each tab's pages in a
 * pager adapter. selectface then swaps the adapter, the tab colors, the page indicator and the
 * buy-VIP bar. A tapped face inserts its smiley text at the chat input's cursor, and the last cell
 * of a face grid deletes backwards. A tapped phrase is sent through the fragment's talk util by
 * its position. isShow records whether the panel was last shown or hidden.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.adapter.LiveFaceAdapter;
import com.ixvavel.sixninexiu.adapter.LiveFaceGiftPagerAdapter;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.fragment.ShopFragment;
import com.ixvavel.sixninexiu.lib.indicator.CirclePageIndicator;
import com.ixvavel.sixninexiu.values.Global;
import com.ixvavel.sixninexiu.view.FaceViewPager;

import java.util.ArrayList;

public class LiveFaceManager {

	private Context mContext;
	/**
	 * Smiley strings indexed by a face cell's item id; setFaceContentInput uses them.
	 */
	private String[] mSmileyTexts;
	private EditText mChatInput;

	private ViewStub mLiveFaceStub;
	private View mLiveFaceView;

	private FaceViewPager mLiveFaceViewPager;
	private LinearLayout ll_bug_vip;
	private TextView tv_bug_vip;

	private CirclePageIndicator mLiveFaceCirclePageIndicator;
	private TextView common_face;
	private TextView vip_face;
	private TextView caitiao;

	private SmileyParser mSmileyParser;
	/**
	 * Grid pages for each tab, filled once in initContent and then handed to the three pager
	 * adapters below.
	 */
	ArrayList<View> commonFaceviews = new ArrayList<View>();
	ArrayList<View> vipfaceviews = new ArrayList<View>();
	ArrayList<View> caitiaoviews = new ArrayList<View>();
	private LiveFaceGiftPagerAdapter commentfaceadapter;
	private LiveFaceGiftPagerAdapter vipfaceadapter;
	private LiveFaceGiftPagerAdapter caitiaoadapter;



	private LiveBaseInterface mfragment;

	/**
	 * Set true on every show and cleared only when goneFaceView actually hides a visible panel.
	 */
	private boolean isShow = false;

	public LiveFaceManager(LiveBaseInterface mFragment, Context context, EditText chatInput, ViewStub stub) {
		mContext = context;
		mChatInput = chatInput;
		mLiveFaceStub = stub;
		mfragment = mFragment;
		mSmileyParser = SmileyParser.getInstance();
		mSmileyTexts = mSmileyParser.getSmileyTexts();
	}

	/**
	 * 显示表情布局
	 */
	public void showLiveFaceView() {
		Utils.hiddenKeyBoard(mContext);
		// A ViewStub can be inflated only once, so the first call inflates and wires the views,
		// and later calls only make the panel visible.
		if (mLiveFaceView == null) {
			mLiveFaceStub.setLayoutResource(R.layout.live_room_face);
			mLiveFaceView = mLiveFaceStub.inflate();
			findViewByFace();
		} else {
			mLiveFaceView.setVisibility(View.VISIBLE);
		}
		
		isShow = true;
	}
	/**
	 * 隐藏表情布局
	 */
	public boolean goneFaceView() {
		// Returns whether it actually hid the panel; it returns false if the panel was never
		// inflated or is already gone.
		if (mLiveFaceView != null && mLiveFaceView.getVisibility() == View.VISIBLE) {
			mLiveFaceView.setVisibility(View.GONE);
			isShow = false;
			return true;
		}
		return false;
	}

	private void findViewByFace() {
		mLiveFaceViewPager = (FaceViewPager) mLiveFaceView.findViewById(R.id.live_room_face_viewpager);
		ll_bug_vip = (LinearLayout)mLiveFaceView.findViewById(R.id.ll_bug_vip);
		tv_bug_vip = (TextView) mLiveFaceView.findViewById(R.id.tv_bug_vip);
		mLiveFaceCirclePageIndicator = (CirclePageIndicator) mLiveFaceView
				.findViewById(R.id.live_room_face_viewpager_indicator);
		common_face = (TextView) mLiveFaceView.findViewById(R.id.common_face);
		 vip_face = (TextView) mLiveFaceView.findViewById(R.id.vip_face);
		 caitiao = (TextView) mLiveFaceView.findViewById(R.id.caitiao_face);
		// initContent must run before selectface(0) so that the adapters exist. selectface skips
		// setting the pager adapter while the matching adapter is null.
		initContent();
		selectface(0);


		common_face.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                 selectface(0);
			}
		});
		vip_face.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectface(1);
			}
		});
		caitiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectface(2);
			}
		});
		tv_bug_vip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Utils.remindUserDialog(mContext,"VIP表情,是否购买VIP?", Global.REMIND_USER_TYPE_SHOP, new Utils.CustomDialogListenner() {
					@Override
					public void confirm(String edit_text) {
						Utils.hiddenKeyBoard(mContext );
						Intent intent = new Intent(mContext, SubPageActivity.class);
						intent.putExtra("CLASSFRAMENT",ShopFragment.class);
						mContext.startActivity(intent);
					}

					@Override
					public void cancle() {

					}
				});
			}
		});
	}

	private void selectface(int i) {
		// The buy-VIP bar appears only on the VIP tab, when no user is logged in or the user's VIP
		// id is 0. The first test catches the null user before getVipId is called.
		if ((NsApp.mUserBase == null && i ==1) ||(i ==1 && NsApp.mUserBase.getVipId() ==0) ){
			ll_bug_vip.setVisibility(View.VISIBLE);
		}else{
			ll_bug_vip.setVisibility(View.GONE);
		}
		// The phrase tab has a single page, so its indicator is set invisible (the space stays
		// reserved); the face tabs show it.
		if (i == 2) {
			mLiveFaceCirclePageIndicator.setVisibility(View.INVISIBLE);
		}else{
			mLiveFaceCirclePageIndicator.setVisibility(View.VISIBLE);
		}

		common_face.setTextColor(i == 0?mContext.getResources().getColor(R.color.white):mContext.getResources().getColor(R.color.face_buttom_normal_textcolor));
		common_face.setBackgroundColor(i == 0?mContext.getResources().getColor(R.color.public_selece_textcolor):mContext.getResources().getColor(R.color.face_buttom_normal_bg));
		vip_face.setTextColor(i == 1?mContext.getResources().getColor(R.color.white):mContext.getResources().getColor(R.color.face_buttom_normal_textcolor));
		vip_face.setBackgroundColor(i == 1?mContext.getResources().getColor(R.color.public_selece_textcolor):mContext.getResources().getColor(R.color.face_buttom_normal_bg));
		caitiao.setTextColor(i == 2?mContext.getResources().getColor(R.color.white):mContext.getResources().getColor(R.color.face_buttom_normal_textcolor));
		caitiao.setBackgroundColor(i == 2?mContext.getResources().getColor(R.color.public_selece_textcolor):mContext.getResources().getColor(R.color.face_buttom_normal_bg));

		if (i == 0 && commentfaceadapter != null) {
			mLiveFaceViewPager.setAdapter(commentfaceadapter);
			mLiveFaceCirclePageIndicator.setVisibility(View.VISIBLE);
		}else if(i == 1&& vipfaceadapter != null) {
			mLiveFaceViewPager.setAdapter(vipfaceadapter);
			mLiveFaceCirclePageIndicator.setVisibility(View.VISIBLE);
		}else if (i == 2&& caitiaoadapter != null){

			mLiveFaceViewPager.setAdapter(caitiaoadapter);
			mLiveFaceCirclePageIndicator.setVisibility(View.INVISIBLE);
		}

		// Rebinds the indicator after each switch so it tracks the page count of the adapter now
		// set.
		mLiveFaceCirclePageIndicator.setViewPager(mLiveFaceViewPager);
	}

	private void initContent() {

		// Rounds length/20 up to a whole page count. For example, 45 resources give 45/20 = 2 plus
		// 1 for the remainder 5, so 3 pages.
		int size = Constants.liveFaceCommonListRes.length / 20 + (Constants.liveFaceCommonListRes.length % 20 > 0 ? 1 : 0);

		GridView gv;

		for (int i = 0; i < size; i++) {
			gv = (GridView) View.inflate(mContext, R.layout.live_room_face_gridview, null);
			// Each grid gets its page index i and false, marking the common set, so the adapter
			// can choose which slice to show.
			gv.setAdapter(new LiveFaceAdapter(mContext, i,false));
			gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The last cell of every face grid deletes instead of inserting. Other cells
					// return an item id used as an index into mSmileyTexts.
					if (position == (parent.getAdapter().getCount() - 1)) {
						delFaceContentInput();
					} else {
						long key = parent.getAdapter().getItemId(position);
						// 填充聊天输入框
						setFaceContentInput((int) key);
					}
				}
			});
			commonFaceviews.add(gv);
		}
		// Same rounded-up page count, using 21 as the divisor for the VIP list.
		int vipSize = Constants.liveFaceVipListRes.length / 21 + (Constants.liveFaceVipListRes.length % 21 > 0 ? 1 : 0);

		for (int i = 0; i < vipSize; i++) {
			gv = (GridView) View.inflate(mContext, R.layout.live_room_face_gridview, null);
			gv.setAdapter(new LiveFaceAdapter(mContext, i,true));
			gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					//vip表情
					if (NsApp.mUserBase != null && NsApp.mUserBase.getViplevel() >= 1) {
						if (position == (parent.getAdapter().getCount() - 1)) {
							delFaceContentInput();
						} else {
							long key = parent.getAdapter().getItemId(position);
							// 填充聊天输入框
							setFaceContentInput((int) key);
						}
					}
				}
			});
			vipfaceviews.add(gv);
		}
		//cai tiao 表情
		gv = (GridView) View.inflate(mContext, R.layout.live_room_caitiao_gridview, null);
		gv.setAdapter(new CaitiaoAdapter());
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// With no logged-in user the tap opens login. Otherwise the phrase's position is
				// sent, with the negated private-chat flag, but only when a talk util exists.
				if(NsApp.mUserBase ==null){
					Utils.startLogin((Activity)mContext, NsApp.applicationContext.getResources().getString(R.string.live_login_audience));
				} else if(mfragment.getTalkUtil() !=null)
					mfragment.getTalkUtil().sendCaitiaoMsg(position,!mfragment.isprivateChat());
			}
		});
		caitiaoviews.add(gv);

		commentfaceadapter = new LiveFaceGiftPagerAdapter(commonFaceviews);
		vipfaceadapter = new LiveFaceGiftPagerAdapter(vipfaceviews);
		caitiaoadapter = new LiveFaceGiftPagerAdapter(caitiaoviews);

	}


	/**
	 * 填充内容到编辑框 EditText中
	 * 
	 * @param key
	 */
	private void setFaceContentInput(int key) {
		// Inserts the smiley text plus a trailing space at the cursor as spans.
		// delFaceContentInput relies on that "] " ending to remove a whole face at once.
		mChatInput.getText().insert(mChatInput.getSelectionStart(), mSmileyParser.addSmileySpans1(mSmileyTexts[key] + " "));
	}
	
	
	/**
	 * Lists nine fixed phrase labels; the position of a label is the value sent when it is tapped.
	 */
	class CaitiaoAdapter extends BaseAdapter{
		String[] typeName = new String[]{
				
				"冒个泡","真好听","加油!加油","红心","太感动了","太强悍了","你真棒","啪啪啪","赞赞赞"
		};

		@Override
		public int getCount() {
			
			return typeName.length;
		}

		@Override
		public Object getItem(int position) {
			
			return typeName[position];
		}

		@Override
		public long getItemId(int position) {
			
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			TypeViewHold holder = null;
			View view = convertView;
			// Inflates a row and stores its TextView in a holder tag only when no view is
			// recycled; recycled rows reuse the holder.
			if (convertView == null) {
				holder = new TypeViewHold();
				view = View.inflate(mContext, R.layout.ns_live_caitiao_item, null);
				holder.typeText = (TextView) view.findViewById(R.id.type_name);
				holder.typeText.setTextColor(mContext.getResources().getColor(R.color.black));
				view.setTag(holder);
			}else{
				holder = (TypeViewHold) convertView.getTag();
			}
			holder.typeText.setText(typeName[position]);
			return view;
		}

		final class TypeViewHold {
			public TextView typeText;

		}
		
	}
	
	
	/**
	 * 删除编辑框文本
	 */
	private void delFaceContentInput() {
		// Worked example: with text "hi[ab] " and the cursor at 7, index1 is 2 and index2 is 5+2 =
		// 7. Because 7 is not less than 7, characters 2 to 7 are removed, so "[ab] " goes at once.
		int selection = mChatInput.getSelectionStart();

		// 光标在开头，左边无字符，不删除字符
		if (selection <= 0) {
			return;
		} else {
			String text = mChatInput.getText().toString();
			if (!TextUtils.isEmpty(text)) {
				int maxLength = selection;

				String beforeCursor = text.substring(0, selection);

				int index1 = beforeCursor.lastIndexOf("[");
				int index2 = beforeCursor.lastIndexOf("] ") + 2;

				// When "] " is absent, lastIndexOf gives -1, so index2 becomes 1. In that case, or
				// when there is no "[", only the single character before the cursor is deleted.
				// For example, "hi[a" with the cursor at 4 loses "a".
				if(index1 == -1 || index2 == 1){
					mChatInput.getEditableText().delete(beforeCursor.length()-1, selection);
				}else{
					// A face that ends before the cursor means plain text follows it, so only one
					// character is removed. For example, "[ab] x" with the cursor at 6 loses "x".
					if (index2 < maxLength) {
						mChatInput.getEditableText().delete(selection - 1, selection);
					} else {
						mChatInput.getEditableText().delete(index1, selection);
					}
				}
			}
		}
	}
	
	public boolean getIsShow() {
		return isShow;
	}

}
