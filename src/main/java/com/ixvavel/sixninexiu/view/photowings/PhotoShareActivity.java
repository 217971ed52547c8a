/*
 * Builds a photo post from up to nine local images and a text of at most 150 characters, which can
 * include smiley tokens picked from a paged panel. Images come from the launching intent, an album
 * picker or the camera, and uploadPathList holds them. Pressing send uploads the images one at a
 * time through ImageUtils.uploadToServer. The handler gathers each reply into photoResult and,
 * after the last one, calls sendDynamicInfo to post everything together. The handler's counter,
 * uploadPathList and photoResult are shared between the click handler, the upload loop and the
 * grid adapter. A "PhotoShareActivity" broadcast closes this screen.
 */
package com.ixvavel.sixninexiu.view.photowings;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.activity.BaseActivity;
import com.ixvavel.sixninexiu.adapter.LiveFaceAdapter;
import com.ixvavel.sixninexiu.adapter.LiveFaceGiftPagerAdapter;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.AnchorPhotoInfo;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.UploadPhotoResult;
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper;
import com.ixvavel.sixninexiu.broadcast.NSDataBroadcast;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.Constants;
import com.ixvavel.sixninexiu.common.util.FileUtil;
import com.ixvavel.sixninexiu.common.util.ImageUtils;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.NSLog;
import com.ixvavel.sixninexiu.common.util.SmileyParser;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme;
import com.ixvavel.sixninexiu.lib.indicator.CirclePageIndicator;
import com.ixvavel.sixninexiu.view.FaceViewPager;
import com.aldano.game.utils.views.InnerGridView;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the click listener for the send button, the edit toggle and the smiley icon, which
 * setListener wires to this object.
 */
public class PhotoShareActivity extends BaseActivity implements OnClickListener {
	private GridAdapter adapter;
	private ImageLoader mImageLoader;
	private InnerGridView gridview;
	private TextView right_btn, tv_edit, text_length;
	private EditText et_photo_dynamic;
	private ImageView live_face_icon;
	/**
	 * Edit mode: while true, each photo cell shows its delete icon and tapping the add tile does
	 * nothing.
	 */
	private boolean isShowdel = false;
	/**
	 * Local image paths in display and upload order; the grid position, the upload index and the
	 * handler's counter all index into this list.
	 */
	private ArrayList<String> uploadPathList = new ArrayList<String>();

	private PopupWindow popupWindow;
	private LinearLayout ll_pop;
	private View popView;
	private TextView tv_photoalbum, tv_takephoto, tv_cancel;
	/**
	 * Set by takePhoto before the camera opens; onActivityResult uses data.getData() only when
	 * this is still null.
	 */
	private Uri photoUri;
	private LinearLayout ll_faceView;
	private FaceViewPager face_viewpager;
	private CirclePageIndicator face_viewpager_indicator;
	private LiveFaceGiftPagerAdapter commentfaceadapter;
	private ImageLoaderConfiguration configuration;
	private SmileyParser mSmileyParser;
	private String[] mSmileyTexts;
	/**
	 * Progress dialog created on the first send and reused for later sends; the handler dismisses
	 * it on any final success or failure.
	 */
	protected Dialog mDilaog;
	private String cachePath;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_photo_share);
		// Uses one loader thread and a weak memory cache, applied to the shared loader instance
		// that the grid cells draw through.
		configuration = new ImageLoaderConfiguration.Builder(this)
				.threadPoolSize(1).memoryCache(new WeakMemoryCache()).build();
		mImageLoader = ImageLoader.getInstance();
		mImageLoader.init(configuration);

		mSmileyParser = SmileyParser.getInstance();
		// The smiley texts are indexed by the face item id, which setFaceContentInput uses as its
		// position.
		mSmileyTexts = mSmileyParser.getSmileyTexts();

		Intent intent = getIntent();
		if (intent != null) {
			ArrayList<String> list = intent.getStringArrayListExtra("uploadPathList");
			// Copies the paths passed in, skipping duplicates and ignoring any after the ninth;
			// for example, 12 distinct paths keep only the first 9.
			if (list != null && list.size() > 0) {
				Iterator<String> iterator = list.iterator();
				while (iterator.hasNext()) {
					String next = iterator.next();
					if (uploadPathList.size() < 9) {
						if (!uploadPathList.contains(next)) {
							uploadPathList.add(next);
						}
					}
				}
			}
		}
		// initView must run first, because setListener and initContent use the views it looks up.
		initView();
		setListener();
		initContent();
	}

	// 填充表情内容
	private void initContent() {

		float commonFaceCount = Constants.liveFaceCommonListRes.length;// 以20个一个index
		// Ceiling division into pages of 20 faces; for example, 45 faces gives 2 full pages plus 1
		// partial page, so 3 pages.
		int faceCommonPageCont = (int) commonFaceCount / 20
				+ ((commonFaceCount % 20 > 0) ? 1 : 0);
		for (int i = 0; i < faceCommonPageCont; i++) {
			GridView gridview = (GridView) View.inflate(this,
					R.layout.live_room_face_gridview, null);
			// Each page's adapter gets its page index i, so each grid shows its own slice of
			// faces.
			gridview.setAdapter(new LiveFaceAdapter(this, i,
					false));

			gridview.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The last cell of every page acts as the backspace key; every other cell
					// inserts the face whose index is its item id.
					if (position == parent.getAdapter().getCount() - 1) {
						delFaceContentInput();
					} else {
						long faceIndex = parent.getAdapter().getItemId(position);
						setFaceContentInput((int) faceIndex);
					}

				}
			});
			// commonFaceviews is a field initialised where it is declared, so it already exists
			// when this runs.
			commonFaceviews.add(gridview);
		}

		commentfaceadapter = new LiveFaceGiftPagerAdapter(commonFaceviews);
		face_viewpager.setAdapter(commentfaceadapter);
		face_viewpager_indicator.setViewPager(face_viewpager);
	}

	/**
	 * 删除表情
	 * 
	 */
	private void delFaceContentInput() {
		// Works only on the text before the cursor; with the cursor at position 0 there is nothing
		// to delete.
		int pos = this.et_photo_dynamic.getSelectionStart();
		if (pos > 0) {
			String str = et_photo_dynamic.getText().toString();
			if (!TextUtils.isEmpty(str)) {
				String stratStr = str.substring(0, pos);
				int lastindex = stratStr.lastIndexOf("[");
				// The +2 points just past a "] " match, so a value of 1 means no "] " was found.
				int lastindexEnd = stratStr.lastIndexOf("] ") + 2;
				if (lastindex != -1 && lastindexEnd != 1) {
					// For example, in "hi[a] x" with the cursor at 7, the last "] " ends at 6,
					// which is before the cursor, so only "x" is removed.
					if(lastindexEnd < pos){// 光标位置在 "] " 之后
						et_photo_dynamic.getEditableText().delete(pos - 1, pos);
					}else{
						// For example, in "hi[a] " with the cursor at 6, lastindex is 2 and
						// lastindexEnd is 6, so "[a] " is removed as one unit.
						et_photo_dynamic.getEditableText().delete(lastindex, pos);
					}
				} else {
					// With no "[" or no "] " before the cursor, this removes the single character
					// just before the cursor.
					et_photo_dynamic.getEditableText().delete(stratStr.length() - 1,
							pos);
				}

			}
		}
	}

	/**
	 * 选择,设置相应表情
	 * 
	 */
	private void setFaceContentInput(int position) {
		Editable editText = et_photo_dynamic.getText();
		
		// The check adds only the smiley text's length to the current length; the inserted string
		// is that text plus one space, rendered as a smiley span.
		if(editText.toString().length() + mSmileyTexts[position].length() <= 150 ){
			editText.insert(et_photo_dynamic.getSelectionStart(),
					this.mSmileyParser.addSmileySpans1(mSmileyTexts[position] + " "));
		}else{
			MyToast.MakeToast(this, "剩余字数不足输入一个表情！");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adapter != null) {
			// Redraws the photo grid each time the screen comes back to the front.
			adapter.notifyDataSetChanged(); 
		}
	}

	/**
	 * 设置监听器
	 * 
	 */
	private void setListener() {
		right_btn.setOnClickListener(this);
		tv_edit.setOnClickListener(this);
		live_face_icon.setOnClickListener(this);
	}

	/**
	 * 初始化控件
	 * 
	 */
	private void initView() {
		gridview = (InnerGridView) findViewById(R.id.gridview);
		right_btn = (TextView) findViewById(R.id.right_btn);
		tv_edit = (TextView) findViewById(R.id.tv_edit);
		text_length = (TextView) findViewById(R.id.text_length);
		et_photo_dynamic = (EditText) findViewById(R.id.et_photo_dynamic);
		live_face_icon = (ImageView) findViewById(R.id.live_face_icon);
		//表情相关视图初始化
		ll_faceView  = (LinearLayout)findViewById(R.id.ll_faceView);
		face_viewpager = (FaceViewPager)findViewById(R.id.face_viewpager);
		face_viewpager_indicator = (CirclePageIndicator)findViewById(R.id.face_viewpager_indicator);
		// The smiley panel starts hidden; the smiley icon toggles it in onClick.
		ll_faceView.setVisibility(View.GONE);	
		
		// The counter starts at the full limit of 150 remaining characters.
		text_length.setText(getResources().getString(
				R.string.dynamic_describe_length, 150));

		adapter = new GridAdapter(this);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The add tile sits at index uploadPathList.size(), and getCount creates it only
				// when there are fewer than 9 photos; in edit mode the tap is ignored.
				if (!isShowdel && position == uploadPathList.size()) {
					Utils.hiddenKeyBoard(PhotoShareActivity.this);				
					ll_faceView.setVisibility(View.GONE);
					// Hides the keyboard and the smiley panel first so the picker popup is not
					// covered.
					initPopupWindow(gridview);
				}
			}
		});
		et_photo_dynamic.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Shows the characters left; for example, 20 typed characters shows 130.
				text_length
						.setText(getResources().getString(
								R.string.dynamic_describe_length,
								150
										- s.toString().length()));

			}
		});
	}

	@Override
	public void setBackListener() {
		findViewById(R.id.left_btn).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes at once only when there are no photos and no text; otherwise the user
				// must confirm that the draft is discarded.
				if (uploadPathList.size() <= 0
						&& TextUtils.isEmpty(et_photo_dynamic.getText()
								.toString())) {
					finish();
				} else {
					showSaveInfoDialog();
				}
			}
		});
	}

	private void initPopupWindow(View view) {
		// The popup's view and window are built once and reused on later calls; the child views
		// are looked up only on that first build.
		if (popView == null) {
			popView = getLayoutInflater().inflate(
					R.layout.popupwindow_selectphoto, null);
		}
		if (popupWindow == null) {
			popupWindow = new PopupWindow(popView,
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			// Focusable, with a background and outside touches enabled, so a tap outside the popup
			// or a press of back dismisses it.
			popupWindow.setFocusable(true); // 设置PopupWindow可获得焦点
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(true);
			ll_pop = (LinearLayout) popView.findViewById(R.id.ll_pop);
			tv_photoalbum = (TextView) popView.findViewById(R.id.tv_photoalbum);
			tv_takephoto = (TextView) popView.findViewById(R.id.tv_takephoto);
			tv_cancel = (TextView) popView.findViewById(R.id.tv_cancel);
		}

		// A tap on the popup's container dismisses it; the listeners are set again on every call.
		ll_pop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});
		tv_photoalbum.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}

				Intent intent = new Intent(PhotoShareActivity.this, PhtotoWingsActivity.class);
				Bundle bundle = new Bundle();
				intent.putExtras(bundle);
				// The album picker receives the current selection under "selectPhoto", so it can
				// show which images are already chosen.
				intent.putStringArrayListExtra("selectPhoto", PhotoShareActivity.this.uploadPathList);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				PhotoShareActivity.this.startActivity(intent);
			}
		});
		tv_takephoto.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
				takePhoto();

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

		// Shown at the bottom of the screen, using the grid only for its window token.
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled capture leaves every field unchanged.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		// Request code 2 is the one takePhoto uses for the camera.
		if (requestCode == 2) {
			if (photoUri == null && data != null && data.getData() != null) {
				photoUri = data.getData();
			}
			if (photoUri != null) {
				// The rotation helper may return a different URI, which is then resolved to a file
				// path.
				photoUri = Utils.handleImageRotate(this, photoUri);
				String path = Utils.getPath( this, photoUri);
				NSLog.i("PersonalHomePageFragment", "存储路径---------------" + path);
				if (path == null) {
					MyToast.MakeToast(this, "拍照失败   path 为 :null");
					return;
				}
				// Decoded into memory before the file below is deleted, so the image survives to
				// be saved into the cache directory.
				final Bitmap bitmap = Utils.decodeBitmap(path);	
				File file;
				if (path != null) {
					file = new File(path);
					if (file.exists()) {
						// Resolves the captured path through its file URI and deletes the file at
						// the path that comes back.
						Uri uri = Uri.fromFile(file);
						String realPath = Utils.getPath(this, uri);
						if (path != null) {
							file = new File(realPath);
							if (file != null)
								file.delete();
						}
					}
				}
				// Keeps the captured file name inside the post cache directory; for example, a
				// path ending in "/123.jpg" becomes the cache directory plus "/123.jpg".
				cachePath = Utils.getDynamicPicCachDirPath().concat( path.substring(path.lastIndexOf("/")));
				Utils.savebitmap2SD( bitmap, cachePath);				
				Intent intent = new Intent( this, ShowMorePicActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("takePhotoPath", cachePath);
				// The preview screen receives the cached photo, start index 0, select type 1 and
				// the current selection list.
				bundle.putInt("picIndex", 0);/* 表明拍照的图片相对的第一张 */
				bundle.putInt("selectType", 1);
				intent.putExtras(bundle);
				intent.putStringArrayListExtra("selectPhoto", PhotoShareActivity.this.uploadPathList);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);			

			} else {
				MyToast.MakeToast(this, "拍照失败   photoUri 为 :null");
			}
		}
	}

	/**
	 * 拍照功能
	 * 
	 */
	public void takePhoto() {
		String sdStatus = Environment.getExternalStorageState();
		// The camera is started only while external storage is mounted; otherwise a toast explains
		// why nothing happens.
		boolean isFlag = sdStatus.equals(Environment.MEDIA_MOUNTED);
		if (isFlag) {
			Intent openCameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			NSLog.i("PersonalHomePageFragment", "---------------  拍照开始");
			// A new timestamp-named .jpg in the post cache directory is the capture target.
			String file = Utils.getDynamicPicCachDirFile(this)
					+ "/" + System.currentTimeMillis() + ".jpg";
			try {
				FileUtil.openOrCreateFile(file);
			} catch (IOException e) {
				// A failure to create the file is only logged, and the camera still opens.
				e.printStackTrace();
			}
			ContentValues cValues = new ContentValues();
			cValues.put(Media.DATA, file);
			// Registering the file path in the media store produces a content URI, which the
			// camera receives as EXTRA_OUTPUT and writes the picture to.
			photoUri = this.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, cValues);			
			openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(openCameraIntent, 2);
		} else {
			MyToast.MakeToast(this, "本地没有SD卡或SD卡不可用");
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.right_btn) {
			// Saved to a field so the handler posts the same text after the asynchronous uploads
			// finish.
			dynamicStr = et_photo_dynamic.getText().toString();
			if (!TextUtils.isEmpty(dynamicStr) && uploadPathList.size() > 0) {
				if (mDilaog == null) {
					mDilaog = Utils.showProgressDialog(PhotoShareActivity.this,
							"图片上传中...", false);
					mDilaog.show();
				} else {
					mDilaog.show();
				}
				// Turned off to stop duplicate sends; every final handler outcome turns it back
				// on, and success also closes the screen.
				right_btn.setClickable(false);
				// When photoResult already holds one entry per path, for example after the uploads
				// worked but the post failed, only the post is retried.
				if (uploadPathList.size() == photoResult.size()) {
					// 直接发送动态接口
					sendDynamicInfo(photoResult, dynamicStr);
				} else {
					// 先上传图片在发送动态接口
					startUploadPhoto(0);
				}
			} else {
				// When both are missing, the missing-text toast takes priority.
				if (TextUtils.isEmpty(dynamicStr)) {
					MyToast.MakeToast(PhotoShareActivity.this, "发送动态时，请捎上一句话吧！");
				} else if (uploadPathList.size() == 0) {
					MyToast.MakeToast(PhotoShareActivity.this, "发送动态时，请捎上一张靓照吧！");
				}
			}

		} else if (v.getId() == R.id.tv_edit) {
			if (isShowdel) {
				isShowdel = false;
				// A new adapter is set in both branches so every cell is rebuilt with the current
				// delete-icon state.
				adapter = new GridAdapter(PhotoShareActivity.this);
				gridview.setAdapter(adapter);
				tv_edit.setText("编辑");
			} else {
				isShowdel = true;
				adapter = new GridAdapter(this);
				gridview.setAdapter(adapter);
				tv_edit.setText("取消");
			}
		} else if (v.getId() == R.id.live_face_icon) {
			// Opening the smiley panel hides the keyboard and swaps the icon; closing it brings
			// the keyboard back.
			if (ll_faceView.getVisibility() == View.GONE) {
				live_face_icon.setImageResource(R.drawable.live_input_icon);
				ll_faceView.setVisibility(View.VISIBLE);
				Utils.hiddenKeyBoard(PhotoShareActivity.this);
			} else {
				live_face_icon.setImageResource(R.drawable.live_input_face_icon);
				ll_faceView.setVisibility(View.GONE);
				Utils.showAndHideKeyBoard(this);
			}
		}
	}

	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		/**
		 * Adds one extra cell for the add tile while there are fewer than 9 photos; for example, 3
		 * photos give 4 cells and 9 photos give 9.
		 */
		public int getCount() {
			return (uploadPathList.size() < 9) ? (uploadPathList.size() + 1)
					: uploadPathList.size();// 最多9张
		}

		public Object getItem(int i) {
			return null;
		}

		public long getItemId(int i) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Copied into a final local so the delete listener removes the item at this cell's
			// position.
			final int location = position;
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.show_picture_grid_item, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.id_item_image);
				holder.imageDel = (ImageView) convertView.findViewById(R.id.id_item_select);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();

			}
			if (isShowdel) {
				holder.imageDel.setVisibility(View.VISIBLE);
			} else {
				holder.imageDel.setVisibility(View.GONE);
			}

			if (uploadPathList.size() < 9) {
				// The add tile is the last cell; it never shows a delete icon and uses a fixed
				// bitmap.
				if (position == uploadPathList.size()) {
					holder.imageDel.setVisibility(View.GONE);
					holder.image.setScaleType(ScaleType.FIT_XY);
					holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.add_photo_icon));
				} else {
					if(mImageLoader !=null){
						// Local paths are wrapped in the loader's file scheme so it can load them
						// from disk.
						final String imageUri = Scheme.FILE.wrap(uploadPathList.get(position));
						holder.image.setScaleType(ScaleType.CENTER_CROP);
						mImageLoader.displayImage(imageUri, holder.image);
					}
				}
			} else {
				if (mImageLoader != null) {
					final String imageUri = Scheme.FILE.wrap(uploadPathList.get(position));
					holder.image.setScaleType(ScaleType.CENTER_CROP);
					mImageLoader.displayImage(imageUri, holder.image);
				}
			}

			holder.imageDel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Removing the item shifts every later path down one index;
					// notifyDataSetChanged redraws the grid so each cell gets its new position.
					uploadPathList.remove(location);
					GridAdapter.this.notifyDataSetChanged();

				}
			});
			return convertView;
		}

	};

	/**
	 * Holds a grid cell's image and delete icon so recycled cells skip the view lookups.
	 */
	public class ViewHolder {
		public ImageView image;
		public ImageView imageDel;
	}

	public void startUploadPhoto(int paramterIndex) {
		// An index past the end does nothing; the handler decides when to stop by comparing its
		// counter to the list size.
		if (paramterIndex < uploadPathList.size()) {
			String picPath = uploadPathList.get(paramterIndex);
			if (picPath != null) {
				File picFile = new File(picPath);
				if (picFile != null && picFile.exists()) {
					// The upload name is the part after the last "/", for example "123.jpg".
					String picName = picPath.substring(picPath
							.lastIndexOf("/") + 1);
					String urlPath = uploadImageMakePostURL(picName);
					// The reply comes back to the handler, whose code 1000 branch reads msg.obj as
					// the JSON result.
					ImageUtils.uploadToServer(urlPath, picPath, handler);
				} else {
					// A missing file ends the round through COMMPRESS_PIC_FAILURE, which clears
					// partial results and resets the counter.
					Message msgMessage = new Message();
					msgMessage.what = COMMPRESS_PIC_FAILURE;
					handler.sendMessage(msgMessage);
					MyToast.MakeToast(this, "压缩图片出错，请重新选择上传图片");
				}
			}
		}
	}

	/**
	 * 生成上传图片接口的请求地址
	 * 
	 * @param photoName 图片名称
	 * @return 请求地址
	 */
	public String uploadImageMakePostURL(String photoName) {
		// The same request time goes into reqtime and into the ncode input, so both describe one
		// moment.
		String mrt = Utils.getCurrentTime();
		StringBuffer mString = new StringBuffer("http://upload.photoshare.example/uploadImage.php");
		mString.append("?os=1&imei=" + NsApp.IMEIcode);
		mString.append("&reqtime=" + mrt);
		if (NsApp.mUserBase != null && !TextUtils.isEmpty(NsApp.mUserBase.getToken())) {
			// With a login token, ncode is computed from the token, the IMEI, "1" (the os value)
			// and the time; without a token, from the same inputs minus the token.
			mString.append("&token=" + NsApp.mUserBase.getToken() + "&ncode="
					+ Utils.getAuthValue(NsApp.mUserBase.getToken() + NsApp.IMEIcode + "1"
							+ mrt));
		} else {
			mString.append("&ncode="
					+ Utils.getAuthValue(NsApp.IMEIcode + "1" + mrt));
		}

		mString.append("&img_path=photo");
		// Encoded so that any characters in the file name are escaped in the query string.
		mString.append("&photoname=" + Uri.encode(photoName));
		mString.append("&way=1");
		return mString.toString();
	}

	/**
	 * Internal outcome codes; 1000, 1001 and 1002 in the switch are separate codes handled as raw
	 * upload replies.
	 */
	private static final int UPLOAD_PHOTO_SUCCESS = 0x0001;
	private static final int UPLOAD_PHOTO_FAILURE = 0x0002;
	private static final int UPLOAD_DYNAMIC_SUCCESS = 0x0003;
	private static final int UPLOAD_DYNAMIC_FAILURE = 0x0004;
	private static final int COMMPRESS_PIC_FAILURE = 0x0005;
	Handler handler = new Handler() {
		// Counts the successful uploads in the current round and doubles as the next index to
		// upload, so uploads run strictly one after another.
		int successNum;

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case UPLOAD_PHOTO_SUCCESS:
				NSLog.i("PhotoShareActivity", "图片上传成功");
				successNum++;
				// For example, with 3 paths: upload 0 succeeds and the count becomes 1, which
				// uploads index 1; after the third success the count is 3, equal to the size, so
				// the post is sent.
				if (successNum < uploadPathList.size()) {
					startUploadPhoto(successNum);
				} else if (successNum == uploadPathList.size()) {
					sendDynamicInfo(photoResult, dynamicStr);
				}
				break;
			case UPLOAD_PHOTO_FAILURE:
				NSLog.i("PhotoShareActivity", "图片上传失败");
				// Clearing the results and resetting the counter makes the next send upload every
				// image again from index 0.
				photoResult.clear();// 清除
				successNum = 0;
				right_btn.setClickable(true);
				if (!isFinishing() && mDilaog != null && mDilaog.isShowing()) {
					mDilaog.dismiss();
				}
				break;
			case UPLOAD_DYNAMIC_SUCCESS:
				NSLog.i("PhotoShareActivity", "动态上传成功");
				right_btn.setClickable(true);
				if (!isFinishing() && mDilaog != null && mDilaog.isShowing()) {
					mDilaog.dismiss();
				}
				// Tells other listeners that the post finished; this screen's own onReceive also
				// finishes on this key.
				AppBroadcastHelper.getInstance().sendBroadcast("PhotoShareActivity", NSDataBroadcast.TYPE_OPERATION_DEFAULT, null);		
				finish();
				break;
			case UPLOAD_DYNAMIC_FAILURE:
				NSLog.i("PhotoShareActivity", "动态上传失败");
				right_btn.setClickable(true);
				if (!isFinishing() && mDilaog != null && mDilaog.isShowing()) {
					mDilaog.dismiss();
				}
				break;
			case COMMPRESS_PIC_FAILURE:
				NSLog.i("PhotoShareActivity", "压缩图片失败");
				photoResult.clear();// 清除
				successNum = 0;
				right_btn.setClickable(true);
				if (!isFinishing() && mDilaog != null && mDilaog.isShowing()) {
					mDilaog.dismiss();
				}
				break;
			case 1000: {
				// 单张图片上传返回的结果
				String resultJson = (String) msg.obj;
				if (!TextUtils.isEmpty(resultJson)) {
					Gson gson = new GsonBuilder().create();
					try {
						UploadPhotoResult uploadResult = gson.fromJson(resultJson, UploadPhotoResult.class);
						// A reply counts as a success only with code 200 and a data object;
						// anything else takes the failure path with the server's code and message
						// shown.
						if (uploadResult.getCode() == 200 && uploadResult.getData() != null) {
							NSLog.i("PhotoShareActivity", "onSuccess");
							photoResult.add(uploadResult.getData());
							Message successMsg = handler.obtainMessage();
							successMsg.what = UPLOAD_PHOTO_SUCCESS;
							handler.sendMessage(successMsg);
						} else {
							Message failureMsg = handler.obtainMessage();
							failureMsg.what = UPLOAD_PHOTO_FAILURE;
							handler.sendMessage(failureMsg);
							Utils.MakeToast("图片上传失败    code = "
									+ uploadResult.getCode() + " message = "
									+ uploadResult.getMessage());
						}
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
						Message failureMsg = handler.obtainMessage();
						failureMsg.what = UPLOAD_PHOTO_FAILURE;
						handler.sendMessage(failureMsg);
						Utils.MakeToast("图片上传失败   解析异常");
					}
				} else {
					Message failureMsg = handler.obtainMessage();
					failureMsg.what = UPLOAD_PHOTO_FAILURE;
					handler.sendMessage(failureMsg);
					Utils.MakeToast("网络连接异常 上传失败");
				}
				break;
			}
			// Both codes are treated as a network failure and take the same failure path.
			case 1001:
			case 1002: {
				Message failureMsg = handler.obtainMessage();
				failureMsg.what = UPLOAD_PHOTO_FAILURE;
				handler.sendMessage(failureMsg);
				Utils.MakeToast("网络连接异常 上传失败");
				break;
			}
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Server-side details of each uploaded image, appended in upload order; packageParams
	 * serialises them in that order.
	 */
	private List<AnchorPhotoInfo> photoResult = new ArrayList<AnchorPhotoInfo>();
	ArrayList<View> commonFaceviews = new ArrayList<View>();  // 常用表情
	private String dynamicStr = "";

	/**
	 * 发送动态请求数据
	 * 
	 * @param photoResult
	 * @param content
	 */
	private void sendDynamicInfo(final List<AnchorPhotoInfo> photoResult,
			String content) {
		try {
			// A new client and new parameters are built on each call; the reply callbacks report
			// back only through handler messages.
			NSAsyncHttpClient asyncHttpClient = new NSAsyncHttpClient();
			NSRequestParams param = new NSRequestParams();
			packageParams(param, photoResult, content);
			asyncHttpClient.post("http://api.photoshare.example/dynamic/dynamic/addDynamic", param,
					new BaseJsonHttpResponseHandler<BaseResultInfo>() {

						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseString, BaseResultInfo baseResult) {
							NSLog.i("PhotoShareActivity", "url222222:::  onSuccess");
							// Only code 200 counts as success; a null result comes from
							// parseResponse failing to parse the body.
							if (baseResult != null && baseResult.getCode() == 200) {								
								Utils.MakeToast("上传成功");
								Message msg = new Message();
								msg.what = UPLOAD_DYNAMIC_SUCCESS;
								handler.sendMessage(msg);
							} else if (baseResult != null) {
								Message msg = new Message();
								msg.what = UPLOAD_DYNAMIC_FAILURE;
								handler.sendMessage(msg);
								Utils.MakeToast("动态发布失败    code = "
										+ baseResult.getCode() + " message = "
										+ baseResult.getMessage());
							} else {
								Message msg = new Message();
								msg.what = UPLOAD_DYNAMIC_FAILURE;
								handler.sendMessage(msg);
								Utils.MakeToast("动态发布失败   解析异常");
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, String responseString,
								BaseResultInfo baseResult) {
							Message msg = new Message();
							msg.what = UPLOAD_DYNAMIC_FAILURE;
							handler.sendMessage(msg);
							Utils.MakeToast("网络连接超时，动态发布失败请重新发布");
						}

						@Override
						protected BaseResultInfo parseResponse(
								String rawJsonData, boolean isFailure)
								throws Throwable {
							Gson gson = new GsonBuilder().create();
							BaseResultInfo gsonResult = null;
							// Returns null instead of throwing on malformed JSON, which routes the
							// reply to the parse-error branch of onSuccess.
							try {
								gsonResult = gson.fromJson(rawJsonData,
										BaseResultInfo.class);
							} catch (com.google.gson.JsonSyntaxException e) {
								e.printStackTrace();
							}
							return gsonResult;
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void packageParams(NSRequestParams params,
			final List<AnchorPhotoInfo> photoResult, String content) {
		StringBuffer urlBuffer = new StringBuffer();
		StringBuffer nameBuffer = new StringBuffer();
		StringBuffer smallsizeBuffer = new StringBuffer();
		StringBuffer bigsizeBuffer = new StringBuffer();
		// Joins each field across the photos without a trailing separator: for two photos,
		// thumbnails "u1,u2", sizes "s1,s2" and names "n1@#$n2".
		for (int i = 0; i < photoResult.size(); i++) {
			if (i == photoResult.size() - 1) {
				urlBuffer.append(photoResult.get(i).getPhotothumburl());
				nameBuffer.append(photoResult.get(i).getPhotoname());
				smallsizeBuffer.append(photoResult.get(i).getSmallsize());
				bigsizeBuffer.append(photoResult.get(i).getBigsize());
			} else {
				urlBuffer.append(photoResult.get(i).getPhotothumburl() + ",");
				nameBuffer.append(photoResult.get(i).getPhotoname() + "@#$");
				smallsizeBuffer.append(photoResult.get(i).getSmallsize() + ",");
				bigsizeBuffer.append(photoResult.get(i).getBigsize() + ",");
			}
		}
		params.put("photo", urlBuffer.toString());
		params.put("content", content);
		params.put("photoname", nameBuffer.toString());
		params.put("smallsize", smallsizeBuffer.toString());
		params.put("bigsize", bigsizeBuffer.toString());
		// Sent as 1, matching os=1 in the upload URL.
		params.put("os", 1);
	}
	
	@Override
	public void onBackPressed() {
		// Same rule as the title bar's back button: leave directly only when the draft is empty.
		if (uploadPathList.size() <= 0
				&& TextUtils.isEmpty(et_photo_dynamic.getText()
						.toString())) {
			finish();
		} else {
			showSaveInfoDialog();
		}
	}
	
	public void showSaveInfoDialog() {
		Utils.remindUserDialog(PhotoShareActivity.this, "确定要取消本次内容发布吗？",
				1, false,
				new Utils.CustomDialogListenner() {

					@Override
					public void confirm(String msg) {
						// Clears the selection and broadcasts the "PhotoShareActivity" key before
						// closing.
						uploadPathList.clear();
						AppBroadcastHelper.getInstance().sendBroadcast("PhotoShareActivity", NSDataBroadcast.TYPE_OPERATION_DEFAULT, null);	
						finish();
					}

					@Override
					public void cancle() {

					}
				});
	}
	
	
	@Override
	public void setBroadcastFilter(IntentFilter intentFilter) {
		// Subscribes to the same action that this screen broadcasts on success and on discard.
		intentFilter.addAction("PhotoShareActivity");
	}
	
	@Override
	public void onReceive(String receiverKey, int sendKey, Bundle bundle) {
		// Any broadcast with this screen's key closes it, including the broadcasts this screen
		// sends itself.
		if ("PhotoShareActivity".equals(receiverKey)) {		
			finish();
		}
	}
	
	@Override
	public boolean registerReceiver() {
		// Always returns true; it works together with the filter and onReceive above.
		return true;
	}
}
