/*
 * Local image picker. On creation it reads a type flag and up to nine preselected paths, then
 * binds the views and scans MediaStore for jpeg/png images on a worker thread, building one
 * ImageFloder per parent directory with its image count. When the scan ends, mHandler dismisses
 * the progress dialog and fills the GridView from the camera folder, newest first. Tapping the
 * title opens a popup listing the folders, and choosing one re-lists that directory into a new
 * MyAdapter. Send starts PhotoShareActivity with mSelectedImage and broadcasts
 * "PhotoShareActivity", which this activity receives itself to clear the selection and finish.
 */
package com.ixvavel.sixninexiu.view.photowings;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.activity.BaseActivity;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper;
import com.ixvavel.sixninexiu.broadcast.NSDataBroadcast;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.NSLog;
import com.ixvavel.sixninexiu.common.util.StatusBarUtil;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.ixvavel.sixninexiu.view.MyPopWindow;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

/**
 * 描述: 本地图库展示页
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class PhtotoWingsActivity extends BaseActivity implements OnImageDirSelected {
	
	private static final String TAG = "ShowPictureActivity";

	/**
	 * GridView 的数据源
	 */
	public List<String> mImgs;
	/**
	 * GridView 的自定义适配器
	 */
	public MyAdapter mAdapter;
	/**
	 * GridView 的控件对象
	 */
	private GridView mGirdView;
	/**
	 * 展示的图片的文件路径
	 */
	private File mImgDir;
	/**
	 * 加载图片时显示的进度框
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * 用于存储图片的文件夹的路径
	 */
	private HashSet<String> mDirPaths = new HashSet<String>();

	/**
	 * 数据源List
	 */
	private List<ImageFloder> mImageFloders = new ArrayList<ImageFloder>();
	/**
	 * 展示图册列表的 ListView
	 */
	private ListView mListDir;
	/**
	 * 标题栏部分的 RelativeLayout 的控件对象
	 */
	private RelativeLayout rl_photo_title;
	/**
	 * 标题: 所有图片, 点击展示相册列表, 以文件夹的形式展示
	 */
	private TextView photo_title;
	/**
	 * 发送 按钮
	 */
	private TextView bt_send_pic;
	/**
	 * 预览按钮
	 */
	private TextView tv_preview;
	/**
	 * 已选中的图片列表
	 */
	public ArrayList<String> mSelectedImage = new ArrayList<String>();
	
	/**
	 * 返回键
	 */
	private View photo_title_cancel;
	private View left_btn;
	
	/**
	 * Assigned to the newest instance in setContentView.
	 */
	public static PhtotoWingsActivity instansce;
	
	/**
	 * Sum of per-folder image counts added by the scan thread; each folder adds once because
	 * mDirPaths skips folders already seen.
	 */
	int totalCount = 0;
	
	/**
	 * 上个页面传过来的方便这个页面做的判断
	 */
	private int potoType = 0;
	
	/**
	 * Compared with potoType in initView to show the single-image return bar.
	 */
	public static int PLAY_POTOTYPE_CARSUL = 1001;
	
	@Override
	protected void setContentView() {
		StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
		StatusBarUtil.setLightMode(this);
		instansce = this;
		setContentView(R.layout.activity_photo_wings);
		NSLog.i(TAG, "setContentView  跳转到图库页面");
		
		// Incoming paths are deduplicated and capped at nine, the same limit shown by
		// initChangeTextButton; for example [a, a, b] becomes [a, b].
		Intent mIntent = getIntent();
		if(mIntent!=null){
			potoType = mIntent.getIntExtra("potoType",0);
			
			ArrayList<String> mSelectedImageIn = mIntent.getStringArrayListExtra("selectPhoto");
			if(mSelectedImageIn!=null && mSelectedImageIn.size()>0){
				for(String photoPath : mSelectedImageIn){
					if(mSelectedImage.size()<9){
						if(!mSelectedImage.contains(photoPath)){
							mSelectedImage.add(photoPath);
						}
					}
				}
			}
		}
		
		// Must run after the layout is set; initView binds mGirdView before getImages starts the
		// scan whose handler calls data2View on that grid.
		findViewById();
		setListener();
	}

	/**
	 * 初始化控件并扫描图片
	 */
	private void findViewById() {
		initView();
		getImages();
	}
	
	@Override
	protected void onResume() {
		// Re-sets the existing adapter so the grid redraws, and refreshes the counter; mAdapter
		// stays null until the first scan lists the camera folder, so nothing happens before that.
		refershViewDate();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// A scan still running when the page goes away must not leave the dialog's window behind;
		// the handler's later dismiss is then a no-op.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		super.onDestroy();
	}

	private void setListener() {
		if(photo_title_cancel!=null){
			photo_title_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		if(photo_title!=null){
			photo_title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (dirPopWind!=null&&dirPopWind.isShowing()) {
						dirPopWind.dismiss();
					}else{
						initDirPopWind();
					}
				}
			});
		}
		if(left_btn!=null){
			left_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		if(bt_send_pic!=null){
			bt_send_pic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Ignores rapid repeat taps so PhotoShareActivity is not started twice.
					if(Utils.isNotClickable()){
						return;
					}
					Intent intent = new Intent(PhtotoWingsActivity.this,PhotoShareActivity.class);
					intent.putStringArrayListExtra("uploadPathList", mSelectedImage);
					startActivity(intent);
					//需要finish 图库页面接入界面
					AppBroadcastHelper.getInstance().sendBroadcast("PhotoShareActivity", NSDataBroadcast.TYPE_OPERATION_DEFAULT, null);
				}
			});
		}
	}

	private void data2View() {
		// The first grid always shows the camera folder under the SD card path; if that folder is
		// missing (list() returns null) or empty, only a toast is shown and the grid stays
		// unbound.
		mImgDir = new File(Utils.getSDCardPath()+"/DCIM/Camera");
		if (mImgDir == null || mImgDir.list() == null || mImgDir.list().length == 0) {
			Toast.makeText(getApplicationContext(), "相册中没有扫描到图片，请选择其他文件", Toast.LENGTH_SHORT).show();
			return;
		}
		mImgs = Arrays.asList(mImgDir.list());
		// Arrays.asList is fixed-size, so it is copied to an ArrayList before selecteImageUrls
		// removes entries from it in place.
		mImgs = new ArrayList<String>(mImgs);
		selecteImageUrls(mImgs);
		// Requests the legacy merge sort; FileComparator reads lastModified from disk on every
		// comparison, so results may shift while sorting.
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
		Collections.sort(mImgs, new FileComparator());
		mAdapter = new MyAdapter(PhtotoWingsActivity.this, mImgs, R.layout.show_picture_grid_item,
				mImgDir.getAbsolutePath(), potoType);
		mGirdView.setAdapter(mAdapter);
	}

	/**
	 * 刷新页面数据
	 */
	private void refershViewDate() {
		if(mAdapter!=null){
			mGirdView.setAdapter(mAdapter);
			initChangeTextButton(mSelectedImage.size());
		}
	}

	public Long getChatId() {
		return chatId;
	}

	private long chatId = 0;

	private MyPopWindow dirPopWind;

	/**
	 * 初始化展示文件夹的popupWindw
	 */
	private void initDirPopWind() {
		// A second tap while the popup is open would otherwise stack a new window.
		if (dirPopWind != null && dirPopWind.isShowing()) {
			return;
		}
		View contentView = getLayoutInflater().inflate(R.layout.show_picture_list_dir, null);
		// 自定义点击空白区域popupwindow消失效果
		dirPopWind = new MyPopWindow(contentView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true, this);
		dirPopWind.setOutsideTouchable(true);
		// A non-null background is what lets the outside touch dismiss the PopupWindow on older
		// platforms.
		dirPopWind.setBackgroundDrawable(new ColorDrawable(0));//点击外部要能取消
		dirPopWind.setFocusable(true); 

		int[] location = new int[2];
		
		rl_photo_title.getLocationOnScreen(location);
		
		int heightSF = rl_photo_title.getHeight();
		
		// The y offset places the popup under the title bar: status bar height plus title height
		// plus 3dp.
		dirPopWind.showAtLocation(rl_photo_title, Gravity.NO_GRAVITY, 0, NsApp.getStatusBarHeight(this)+heightSF+Utils.dip2px(this, 3));

		mListDir = (ListView) contentView.findViewById(R.id.id_list_dir);
		mListDir.setAdapter(new CommonAdapter<ImageFloder>(this, mImageFloders, R.layout.show_picture_list_dir_item) {
			@Override
			public void convert(ViewHolder holder, int position, ImageFloder item) {
				((TextView) holder.getView(R.id.id_dir_item_name)).setText(item.getName());
				ImageView imageView = (ImageView) holder.getView(R.id.id_dir_item_image);
				// RGB_565 uses two bytes per pixel instead of four for cover thumbnails; the same
				// placeholder shows while loading and on failure.
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.anthor_moren)
						.showImageOnFail(R.drawable.anthor_moren)
						.cacheInMemory(true).cacheOnDisk(true)
						.bitmapConfig(Bitmap.Config.RGB_565).build();
				String imageUrl = item.getFirstImagePath();
				// ImageLoader needs a scheme, so the raw path is wrapped as a file URI.
				imageUrl = ImageDownloader.Scheme.FILE.wrap(imageUrl);
				ImageLoader.getInstance().displayImage(imageUrl, imageView, options);
				holder.setText(R.id.id_dir_item_count, "" + item.getCount() + "张");
			}
		});
		// 选择相册
		mListDir.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
				if (Utils.isNotClickable()) {
					return;
				}
				// The position indexes mImageFloders directly because the list adapter is built on
				// that same list.
				selected(mImageFloders.get(position));
			}
		});
		
		// Resets window alpha to fully opaque, so the page behind the popup is not dimmed.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 1.0f;
		getWindow().setAttributes(lp);
		
	}

	private void getImages() {
		// Without mounted storage no scan runs and no message reaches mHandler, so the grid stays
		// empty.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
			return;
		}
		// 显示进度条
		mProgressDialog = ProgressDialog.show(this, null, "正在加载...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				ContentResolver mContentResolver = PhtotoWingsActivity.this.getContentResolver();
				// 扫描图片
				Cursor mCursor = mContentResolver.query(mImageUri, null, MediaStore.Images.Media.MIME_TYPE + "=? or "
						+ MediaStore.Images.Media.MIME_TYPE + "=?", new String[] { "image/jpeg", "image/png" },MediaStore.Images.Media.DATE_MODIFIED);
				Log.e("TAG", mCursor.getCount() + "");
				String firstImag = null;
				while (mCursor.moveToNext()) {
					// 获取图片的路径
					String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
					if (firstImag == null) {
						firstImag = path;
					}
					// 获取该图片的父路径名
					File parentFile = new File(path).getParentFile();
					if (parentFile == null) {
						continue;
					}
					String dirPath = parentFile.getAbsolutePath();
					ImageFloder imageFloder = null;
					// 利用一个HashSet防止多次扫描同一个文件夹（不加这个判断，图片多起来还是相当恐怖的~~）
					if (mDirPaths.contains(dirPath)) {
						continue;
					} else {
						mDirPaths.add(dirPath);
						// 初始化imageFloder
						imageFloder = new ImageFloder();
						imageFloder.setDir(dirPath);
						imageFloder.setFirstImagePath(path);
					}
					// The count comes from the directory listing, not from cursor rows, and the
					// suffix check is case-exact; a folder holding a.jpg, b.PNG, c.Jpg and d.gif
					// counts 2.
					String[] picNames = parentFile.list(new FilenameFilter() {
						@Override
						public boolean accept(File dir, String filename) {
							if (filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg")
									|| filename.endsWith(".JPG") || filename.endsWith(".PNG")
									|| filename.endsWith(".JPEG"))
								return true;
							return false;
						}
					});
					int picSize = 0;
					if (picNames != null) {
						picSize = picNames.length;
					}
					totalCount += picSize;

					imageFloder.setCount(picSize);
					mImageFloders.add(imageFloder);

				}
				mCursor.close();
				// 扫描完成，辅助的HashSet也就可以释放内存了
				mDirPaths = null;
				// 通知Handler扫描图片完成
				mHandler.sendEmptyMessage(0x110);

			}
		}).start();
	}

	/**
	 * 初始化展示视图
	 */
	private void initView() {
		rl_photo_title = (RelativeLayout)findViewById(R.id.rl_photo_title);
		photo_title = (TextView) findViewById(R.id.photo_title);
		tv_preview = (TextView) findViewById(R.id.tv_preview);

		photo_title_cancel = findViewById(R.id.photo_title_cancel);
		mGirdView = (GridView) findViewById(R.id.id_gridView);
		left_btn = findViewById(R.id.left_btn);
		
		bt_send_pic = (TextView) findViewById(R.id.bt_send_pic);
		
		// Shows the count of any preselected images before the scan finishes.
		initChangeTextButton(mSelectedImage.size());
		
		rl_send_pic_show = findViewById(R.id.rl_send_pic_show);
		bt_send_pic_show = findViewById(R.id.bt_send_pic_show);
		
		// In this mode the extra button returns only the first selected path, under key
		// "Imagelinks", through the "select_image_return" broadcast, then closes the page.
		if(potoType == PLAY_POTOTYPE_CARSUL){
			rl_send_pic_show.setVisibility(View.VISIBLE);
			
			bt_send_pic_show.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mSelectedImage == null || mSelectedImage.size() == 0){
						MyToast.MakeToast(getApplicationContext(), "请先选择图片");
					}else{
						String iamge = mSelectedImage.get(0);
						Bundle mBundle = new Bundle();
						mBundle.putString("Imagelinks", iamge);
						AppBroadcastHelper.getInstance().sendBroadcast("select_image_return", mBundle);
						PhtotoWingsActivity.this.finish();
					}
				}
			});
		}
	}
	
	private View rl_send_pic_show;
	private View bt_send_pic_show;

	public void initChangeTextButton(int index){
		if(bt_send_pic!=null){
			bt_send_pic.setVisibility(View.VISIBLE);
			// Shows the selection count against the fixed limit of nine, e.g. "完成(3/9)".
			bt_send_pic.setText("完成(" + index + "/"+9+")");
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always closes the page directly and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void selected(ImageFloder floder) {
		// mImgDir must be replaced before sorting, because FileComparator resolves each name
		// against mImgDir.
		mImgDir = new File(floder.getDir());
		mImgs = Arrays.asList(mImgDir.list(new FilenameFilter() {

			@Override
			public boolean accept(File dir, String filename) {
				if (filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg")
						|| filename.endsWith(".JPG") || filename.endsWith(".PNG") || filename.endsWith(".JPEG"))
					return true;
				return false;
			}
		}));
		
		mImgs = new ArrayList<String>(mImgs);
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
		Collections.sort(mImgs, new FileComparator());
		mAdapter = new MyAdapter(this, mImgs, R.layout.show_picture_grid_item, mImgDir.getAbsolutePath(), potoType);
		mGirdView.setAdapter(mAdapter);
		// dirPopWind is set here, since folders are only chosen from that popup.
		dirPopWind.dismiss();
	}
	@Override
	public void setBroadcastFilter(IntentFilter intent) {
		// Registers the action handled in onReceive.
		intent.addAction("PhotoShareActivity");
	}

	@Override
	public void onReceive(String action, int type, Bundle bundle) {
		if ("PhotoShareActivity".equals(action)) {
			if(mSelectedImage != null){
				mSelectedImage.clear();
			}
			finish();
		}
	}
	
	@Override
	public boolean registerReceiver() {
		return true;
	}
	
	/**
	 * 按修改时间降序排列
	 */
	private class FileComparator implements Comparator<String> {

		/**
		 * Scratch fields overwritten on every compare call.
		 */
		private File lFile;
		private File rFile;

		@Override
		public int compare(String lhs, String rhs) {
			lFile = new File(mImgDir.getAbsolutePath(), lhs);
			rFile = new File(mImgDir.getAbsolutePath(), rhs);
			// Newer files sort first: if lhs was modified at 200 and rhs at 100, the result is -1,
			// so lhs comes first; equal times return 0.
			if (lFile.lastModified() < rFile.lastModified()) {
				return 1;
			} else if (lFile.lastModified() == rFile.lastModified()) {
				return 0;
			}
			return -1;
		}

	}
	
	/**
	 * Mutates the given list in place, so it must be modifiable; names whose suffix does not
	 * exactly match one of the six listed forms are removed, e.g. "a.Jpg" is dropped.
	 */
	private void selecteImageUrls(List<String> pictureUrls) {
		ArrayList<String> removeUrlList = new ArrayList<String>();
		for (String eachPic : pictureUrls) {
			if (!eachPic.endsWith(".jpg") && !eachPic.endsWith(".png") && !eachPic.endsWith(".jpeg")
					&& !eachPic.endsWith(".JPG") && !eachPic.endsWith(".PNG") && !eachPic.endsWith(".JPEG")) {
				removeUrlList.add(eachPic);
			}
		}
		pictureUrls.removeAll(removeUrlList);
	}
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs once the scan thread finishes: closes the dialog shown in getImages, then lists
			// the camera folder.
			mProgressDialog.dismiss();
			// 为View绑定数据
			data2View();
		}
	};
	
}
