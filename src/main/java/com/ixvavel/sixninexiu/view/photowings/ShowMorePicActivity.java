/*
 * Previews photos in a ViewPager in one of two modes picked by the selectType extra. Mode 1 shows
 * the single takePhotoPath with a fixed 1/1 counter. Mode 2 pages through
 * PhtotoWingsActivity.instansce.mAdapter's list and lets the user toggle each page in the shared
 * mSelectedImage list, up to 9. setContentView reads the extras and wires the views, and onResume
 * then builds the pager for the mode. Confirming starts PhotoShareActivity with the chosen paths
 * and sends a "PhotoShareActivity" broadcast, the same action this activity subscribes to;
 * onReceive answers it by clearing selectList and finishing.
 */
package com.ixvavel.sixninexiu.view.photowings;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.activity.BaseActivity;
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper;
import com.ixvavel.sixninexiu.broadcast.NSDataBroadcast;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class ShowMorePicActivity extends BaseActivity implements View.OnClickListener{

	private final static String TAG = "WingsPicActivity";
	
	private View left_btn;
	private ViewPager photo_viewpager;
	private MyPagerAdapter mPagerAdapter;
	private ImageView iv_pic_select;
	private TextView tv_photo_num;
	private TextView photo_select_ok;
	private Bitmap normalBmp;
	private Bitmap selectBmp;
	private List<String> listDate;
	/**
	 * picIndex is the page shown first in mode 2; selectType chooses the mode (1 or 2).
	 */
	private int picIndex,selectType;
	private String takePhotoPath;
	/**
	 * Paths carried in from the "selectPhoto" extra; in mode 1 it is what gets sent on, with the
	 * taken photo appended.
	 */
	private ArrayList<String> selectList=new ArrayList<String>();
	

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_photopreview);
		Intent intent = getIntent();
		Bundle data = intent.getExtras();
		picIndex=data.getInt("picIndex");
		selectType=data.getInt("selectType");
		takePhotoPath=data.getString("takePhotoPath");
		if(intent!=null){
			ArrayList<String> uploadPathList=intent.getStringArrayListExtra("selectPhoto");
			if(uploadPathList!=null&&uploadPathList.size()>0){
				for(String str:uploadPathList){
					// Keeps at most 9 distinct paths in arrival order, e.g. ["a","b","a"] becomes
					// ["a","b"].
					if(selectList.size()<9&& !selectList.contains(str)){
						selectList.add(str);
					}
				}
			}
		}
		findViewById();
		setListener();
	}

	private void findViewById() {
		left_btn = findViewById(R.id.left_btn);
		tv_photo_num = (TextView) findViewById(R.id.tv_photo_num);
		photo_select_ok = (TextView) findViewById(R.id.photo_select_ok);
		iv_pic_select = (ImageView) findViewById(R.id.photo_select_tag);
		photo_viewpager = (ViewPager) findViewById(R.id.photo_viewpager);
		
		// Both tag bitmaps are decoded once here and reused for every page change and toggle.
		normalBmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.picture_unselected);// 未选中
		selectBmp = BitmapFactory.decodeResource(getResources(),R.drawable.pictures_selected);// 选中
		// The select tag is hidden in mode 1 because the single taken photo is not toggled; any
		// other selectType leaves the layout's own visibility.
		if(selectType==1){
			iv_pic_select.setVisibility(View.GONE);
		}else if(selectType==2){
			iv_pic_select.setVisibility(View.VISIBLE);
		}
	}
	@Override
	protected void onResume() {
		// The pager and counter are rebuilt on every resume, so they pick up changes made to
		// mSelectedImage while this screen was in the background.
		if(selectType==1){
			initTakePhotoFillImage();
		}else if(selectType==2){
			initPhotoFillImage();
		}
		super.onResume();
	}
	
	/**
	 * 显示相册选择的图片
	 */
	private void initPhotoFillImage(){
		SpannableStringBuilder builder = new SpannableStringBuilder(PhtotoWingsActivity.instansce.mSelectedImage.size()+"/9");
		//ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
		ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.public_selece_textcolor));   
		// Colours only the first character, which is the whole count while it has one digit, e.g.
		// "3/9" colours just "3".
		builder.setSpan(redSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		if(PhtotoWingsActivity.instansce.mSelectedImage.size()>0){
			tv_photo_num.setText(builder);
		}else{
			tv_photo_num.setText(builder);
		}
		//viewpager 数据
		listDate = PhtotoWingsActivity.instansce.mAdapter.getListDate();
		mPagerAdapter = new MyPagerAdapter();
		photo_viewpager.setAdapter(mPagerAdapter);
		// picIndex must be a valid index into listDate, or the listDate.get lookup below throws
		// IndexOutOfBoundsException.
		photo_viewpager.setCurrentItem(picIndex);
		if(PhtotoWingsActivity.instansce.mSelectedImage.contains(listDate.get(picIndex))){
			iv_pic_select.setImageBitmap(selectBmp);
		}else{
			iv_pic_select.setImageBitmap(normalBmp);
		}

		photo_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Keeps the tag image in step with whichever page is now visible.
				if(PhtotoWingsActivity.instansce.mSelectedImage.contains(listDate.get(position))){
					iv_pic_select.setImageBitmap(selectBmp);
				}else{
					iv_pic_select.setImageBitmap(normalBmp);
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}
	
	/**
	 * 拍照
	 */
	private void initTakePhotoFillImage(){
		SpannableStringBuilder builder = new SpannableStringBuilder("1/1");
		ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.public_selece_textcolor)); 
		builder.setSpan(redSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		tv_photo_num.setText(builder);
		// listDate stays null until a resume fills it, and getCount treats null as zero pages.
		if(listDate==null){
			listDate= new ArrayList<String>();
		}
		// Clearing first leaves exactly one page, matching the "1/1" counter.
		listDate.clear();
		listDate.add(takePhotoPath);
		mPagerAdapter = new MyPagerAdapter();
		photo_viewpager.setAdapter(mPagerAdapter);
	}
	
	private void setListener() {
		left_btn.setOnClickListener(this);
		photo_select_ok.setOnClickListener(this);
		iv_pic_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			   // The bounds check stops the tap from throwing when the pager is empty.
			   if(photo_viewpager.getCurrentItem()<listDate.size()){
				   String selectPath=listDate.get(photo_viewpager.getCurrentItem());
				   if (PhtotoWingsActivity.instansce.mSelectedImage.contains(selectPath)){//已经选择
					   PhtotoWingsActivity.instansce.mSelectedImage.remove(selectPath);
					   iv_pic_select.setImageBitmap(normalBmp);
					   
				   }else{
					    // At 9 selected, a tenth tap is refused with a toast and the list is left
					    // unchanged.
					    if( PhtotoWingsActivity.instansce.mSelectedImage.size()<9){
					    	PhtotoWingsActivity.instansce.mSelectedImage.add(selectPath);
					    	iv_pic_select.setImageBitmap(selectBmp);
					      }else{
					    	  MyToast.MakeToast(ShowMorePicActivity.this, "最多选取9张图片");
					      }
				   }
				   // The counter is rebuilt after either a removal or an addition, so it always
				   // shows the list's current size.
				   SpannableStringBuilder builder = new SpannableStringBuilder(PhtotoWingsActivity.instansce.mSelectedImage.size()+"/9");
					//ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
					ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.public_selece_textcolor));   
					builder.setSpan(redSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); 
				   tv_photo_num.setText(builder);
			   }
			}
		});
	}


	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.left_btn){
			finish();
		}else if(v.getId()==R.id.photo_select_ok){
			// Returns without acting whenever Utils.isNotClickable() reports true.
			if(Utils.isNotClickable()){
				return;
			}
			Intent intent = new Intent(this, PhotoShareActivity.class);
			// Mode 1 adds the taken photo only if it is not already in selectList, so it is never
			// listed twice.
			if(selectType==1){
				if(selectList.contains(takePhotoPath)){
				}else{
					selectList.add(takePhotoPath);
				}
				intent.putStringArrayListExtra("uploadPathList", selectList);
			}else{
				// Mode 2 passes the shared mSelectedImage list as the upload paths.
				intent.putStringArrayListExtra("uploadPathList",PhtotoWingsActivity.instansce.mSelectedImage);
			}
			startActivity(intent);
			// The action matches the one added in setBroadcastFilter.
			AppBroadcastHelper.getInstance().sendBroadcast("PhotoShareActivity",
					NSDataBroadcast.TYPE_OPERATION_DEFAULT, null);
		}
	}
	
	@Override
	public void setBroadcastFilter(IntentFilter intentFilter) {
		intentFilter.addAction("PhotoShareActivity");
	}

	@Override
	public void onReceive(String TAG, int task_code, Bundle bundle) {
		// Only the "PhotoShareActivity" action is acted on; on it the carried selection is dropped
		// and the screen closes.
		if ("PhotoShareActivity".equals(TAG)) {
			if(selectList!=null){
				selectList.clear();
			}
			ShowMorePicActivity.this.finish();
		}
	}

	@Override
	public boolean registerReceiver() {
		return true;
	}
	class MyPagerAdapter extends PagerAdapter {
		/**
		 * Uses one loader thread and a WeakMemoryCache for decoded images.
		 */
		private ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).threadPoolSize(1)
				.memoryCache(new WeakMemoryCache()).build();
		private ImageLoader mImageLoader = ImageLoader.getInstance();
		public MyPagerAdapter() {
			// Every new adapter calls init on the ImageLoader singleton with this configuration.
			mImageLoader.init(configuration);
		}
		
		@Override
		public int getCount() {
			// A null list counts as zero pages.
			if(listDate==null)return 0;
			return listDate.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			PhotoPreview photoView = new PhotoPreview(getApplicationContext());
			((ViewPager) container).addView(photoView);

			// Each page is a new PhotoPreview that loads its path through the shared loader.
			photoView.loadImage(mImageLoader,listDate.get(position));
			return photoView;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Works because instantiateItem returns the page view itself as the key object.
			return view == object;
		}
	}
}
