/*
 * Full-screen swipeable photo viewer. The launching intent supplies either a list of photo objects
 * (when dynamicType is 2) or a list of URL strings, and every count, title and page lookup
 * branches on that same value. The inner pager adapter inflates one zoomable PhotoView per page,
 * loads the "_b." variant of each URL and keeps currentPhoto pointed at the page on screen, while
 * page changes update mCurPosition and the "n/total" title. Long-pressing a photo opens a bottom
 * popup to save or report it. The owner of a photo list gets a footer to save or delete instead,
 * and a delete goes through a server request that then shrinks the list and rebuilds the pages.
 */
package com.ixvavel.sixninexiu.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.adapter.PhotoAlbumAdapter;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.AnchorPhotoInfo;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.LiveUtil;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ixvavel.sixninexiu.view.photoview.PhotoView;
import com.ixvavel.sixninexiu.view.photoview.PhotoViewAttacher;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看相册
 */
public class AlbumBrowerActivity extends Activity {
    private ViewPager mViewPager;
    /**
     * Index of the page being shown. It starts from the "curPosition" extra (0 if absent), is
     * updated by onPageSelected, and is read by save, delete and the title.
     */
    private int mCurPosition;
    private LayoutInflater mLayoutInflater;
    private DisplayImageOptions mOptions;
    /**
     * Image URLs used when dynamicType is not 2. The "photoList" extra replaces the whole list in
     * onCreate.
     */
    private List<String> mAllMedias = new ArrayList<String>();
    /**
     * ImageView of the page on screen. It is set in instantiateItem and corrected in
     * setPrimaryItem, and the footer save button reads it.
     */
    private ImageView currentPhoto;
    private TextView photo_select_tag;
    private String uid;// 用户id
    private RelativeLayout rl_photo_footer;
    private TextView photo_save_btn;
    private TextView photo_delete_btn;
    private PagerViewAdapter mPageViewAdapter;
    /**
     * Progress dialog shown while a delete request runs; cancleDialog dismisses it.
     */
    private Dialog dialog;
    /**
     * 照片展示List
     **/
    private ArrayList<AnchorPhotoInfo> mPhotoList = new ArrayList<AnchorPhotoInfo>();

    /**
     * Selects the data source: 2 means mPhotoList and any other value means mAllMedias. It is also
     * sent, together with eId, when reporting.
     */
    private int dynamicType;
    private long eId;
    /**
     * The popup and its view are built on the first long press and reused after that.
     */
    private PopupWindow popupWindow;
    private View popView;
    private TextView tv_save;
    private TextView tv_report;
    private TextView tv_cancel;
    private long owerId;// 动态发表者id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_albumbrower_layout);
        mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // RGB_565 decoding uses half the memory per pixel of ARGB_8888. One placeholder drawable
        // covers loading, an empty URI and failure, and images are cached on disk.
        mOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .showStubImage(R.drawable.anthor_moren).showImageForEmptyUri(R.drawable.anthor_moren)
                .showImageOnFail(R.drawable.anthor_moren).showImageOnLoading(R.drawable.anthor_moren).cacheOnDisc()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
        Intent intent = getIntent();
        uid = intent.getStringExtra("uid");
        mCurPosition = intent.getIntExtra("curPosition", 0);
        dynamicType = intent.getIntExtra("dynamicType", 0);
        eId = intent.getLongExtra("eId", 0);
        owerId = intent.getLongExtra("owerId", 0);
        // Only one of the two lists is filled from the intent and the other keeps its empty
        // initial list, so every reader must branch on dynamicType the same way.
        if (dynamicType == 2) {
            mPhotoList = (ArrayList<AnchorPhotoInfo>) intent.getSerializableExtra("datas");
        } else {
            mAllMedias = intent.getStringArrayListExtra("photoList");
        }
        initData();
    }

    private void initData() {
        mViewPager = (ViewPager) findViewById(R.id.album_viewpager);
        photo_select_tag = (TextView) findViewById(R.id.photo_select_tag);
        // resetTittle needs photo_select_tag, so the view is looked up just before this call.
        resetTittle();
        mPageViewAdapter = new PagerViewAdapter();
        mViewPager.setAdapter(mPageViewAdapter);
        // The page-change listener is attached only after this jump, so the title for the start
        // page comes from the resetTittle call above.
        mViewPager.setCurrentItem(mCurPosition);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurPosition = position;
                resetTittle();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        mViewPager.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_photo_footer = (RelativeLayout) findViewById(R.id.rl_photo_footer);
        // The save/delete footer appears only for a photo list (dynamicType 2) whose uid matches
        // the logged-in user's uid, compared as strings.
        if (!TextUtils.isEmpty(uid) && dynamicType == 2 && (NsApp.mUserBase != null)
                && uid.equals(NsApp.mUserBase.getUid() + "")) {
            rl_photo_footer.setVisibility(View.VISIBLE);
        } else {
            rl_photo_footer.setVisibility(View.GONE);
        }
        photo_save_btn = (TextView) findViewById(R.id.photo_save_btn);
        photo_delete_btn = (TextView) findViewById(R.id.photo_delete_btn);
        photo_save_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 保存照片
                try {
                    // Saves the bitmap the visible page currently draws, named after the current
                    // entry of mPhotoList. That list is filled only when dynamicType is 2, and the
                    // footer is shown only in that case.
                    currentPhoto.setDrawingCacheEnabled(true);
                    Bitmap bitmap = currentPhoto.getDrawingCache();
                    String photothumburl = mPhotoList.get(mCurPosition).getPhotothumburl();
                    // The file name is the URL's last path segment with "_s." turned into "_b.".
                    // For example, .../p/abc_s.jpg gives abc_b.jpg, which matches the larger image
                    // the pager displays.
                    String fileName = photothumburl.substring(photothumburl.lastIndexOf("/") + 1);
                    fileName = fileName.replace("_s.", "_b.");
                    Utils.saveFile(bitmap, fileName);
                    Utils.MakeToast("保存照片成功！");

                    // 保存图片后发送广播通知更新数据库
                    File file = new File(Utils.SAVE_REAL_PATH, fileName);
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(file);
                    intent.setData(uri);
                    sendBroadcast(intent);

                    MyToast.MakeToast(AlbumBrowerActivity.this, "图片已保存至" + Utils.SAVE_REAL_PATH + "文件夹");
                } catch (IOException e) {
                    e.printStackTrace();
                    MyToast.MakeToast(AlbumBrowerActivity.this, "保存失败");
                }

            }
        });
        photo_delete_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 删除照片
                Utils.remindUserDialog(AlbumBrowerActivity.this, "确定", "取消", "是否确定删除", 1,
                        new Utils.CustomDialogListenner() {

                            @Override
                            public void confirm(String msg) {
                                deletePhoto();
                            }

                            @Override
                            public void cancle() {

                            }
                        });

            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsUtil.onPageEnd(this);
        StatisticsUtil.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsUtil.onPageStart(this);
        StatisticsUtil.onResume(this);
    }

    /**
     * Shows the bottom popup for a long-pressed photo. The report entry is hidden when the
     * logged-in user is the publisher (owerId), and this is decided only when the popup is first
     * built. Click listeners are rebound on every call, so save uses this call's bitmap and file
     * name.
     */
    private void initPopupWindow(View v, Bitmap bm, String fileName) {
        if (popView == null) {
            popView = getLayoutInflater().inflate(R.layout.popupwindow_albumbrower, null);
        }
        if (popupWindow == null) {
            // 创建PopupWindow对象,布局参数
            popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            // The background drawable is set so that touching outside the focusable popup
            // dismisses it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            tv_save = (TextView) popView.findViewById(R.id.tv_save);
            tv_report = (TextView) popView.findViewById(R.id.tv_report);
            tv_cancel = (TextView) popView.findViewById(R.id.tv_cancel);
            if (NsApp.mUserBase != null && owerId == NsApp.mUserBase.getUid()) {
                tv_report.setVisibility(View.GONE);
            } else {
                tv_report.setVisibility(View.VISIBLE);
            }
        }

        tv_save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupWindow != null)
                    popupWindow.dismiss();
                // 保存图片
                try {
                    // bm is the drawing cache captured when the photo was long-pressed.
                    Utils.saveFile(bm, fileName);
                    // 保存图片后发送广播通知更新数据库
                    File file = new File(Utils.SAVE_REAL_PATH, fileName);
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(file);
                    intent.setData(uri);
                    sendBroadcast(intent);
                    MyToast.MakeToast(AlbumBrowerActivity.this, "图片已保存至" + Utils.SAVE_REAL_PATH + "文件夹");
                } catch (IOException e) {
                    e.printStackTrace();
                    MyToast.MakeToast(AlbumBrowerActivity.this, "保存失败");
                }

            }
        });
        tv_report.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupWindow != null)
                    popupWindow.dismiss();
                // 举报图片
                Utils.remindUserDialog(AlbumBrowerActivity.this, "举报", "取消", "确定举报此条动态", 1, new Utils.CustomDialogListenner() {

                    @Override
                    public void confirm(String msg) {
                        // The report sends the item type and id taken from the intent, not the
                        // photo's own id.
                        LiveUtil.reportEntertainment(dynamicType, eId);
                    }

                    @Override
                    public void cancle() {

                    }
                });
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupWindow != null)
                    popupWindow.dismiss();
            }
        });
        // Shown at the bottom of the window that contains v.
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Every close goes through here, so the zoom-out exit animation applies to the back key, photo
     * taps, the pager click and a list emptied by deletion.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.zoom_out);
    }

    /**
     * Builds one page per photo. The page count and the URL lookup follow dynamicType, the same
     * way the title does.
     */
    class PagerViewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            if (dynamicType == 2) {
                // A null list counts as zero pages.
                return null != mPhotoList ? mPhotoList.size() : 0;
            } else {
                return null != mAllMedias ? mAllMedias.size() : 0;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public View instantiateItem(View container, int position) {
            RelativeLayout view = (RelativeLayout) mLayoutInflater.inflate(R.layout.viewpageritem_image_layout, null);
            final PhotoView imageView = (PhotoView) view.findViewById(R.id.iv_photo);
            String photothumburl = "";
            if (dynamicType == 2) {
                photothumburl = mPhotoList.get(position).getPhotothumburl();
            } else {
                photothumburl = mAllMedias.get(position);
            }

            // The file name and the displayed URL both swap "_s." for "_b.". The pager therefore
            // loads the larger variant and saves it under the matching name.
            String fileName = photothumburl.substring(photothumburl.lastIndexOf("/") + 1);
            fileName = fileName.replace("_s.", "_b.");
            final String pathNewName = fileName;
            photothumburl = photothumburl.replace("_s.", "_b.");

            NsApp.mImageLoader.displayImage(photothumburl, imageView, mOptions);
            if (imageView != null) {
                imageView.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        // When the viewer owns this uid, the long press is consumed and no popup
                        // opens.
                        if (uid != null && NsApp.mUserBase != null && uid.equals("" + NsApp.mUserBase.getUid())) {
                            return true;
                        }
                        imageView.setDrawingCacheEnabled(true);
                        Bitmap bitmap = imageView.getDrawingCache();
                        initPopupWindow(imageView, bitmap, pathNewName);
                        return true;
                    }
                });
                imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

                    @Override
                    public void onPhotoTap(View view, float x, float y) {
                        finish();
                    }

                });
                // ViewPager also instantiates neighbouring pages, so this can point at an adjacent
                // photo until setPrimaryItem corrects it.
                currentPhoto = imageView;
            }
            ((ViewPager) container).addView(view);
            return view;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // Keeps currentPhoto on the page actually shown, which is the one the footer save
            // button reads.
            currentPhoto = (ImageView) ((View) object).findViewById(R.id.iv_photo);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, which is
            // needed after a deletion shifts positions.
            return POSITION_NONE;
        }
    }

    /**
     * 删除照片
     */
    private void deletePhoto() {
        // Sends the current photo's id as a one-element array. onStart opens the progress dialog,
        // and both success and failure close it. The server message is toasted for any reply that
        // parses. The list changes only when code is 200: the current entry is removed, the screen
        // closes if no entries remain, the pages are rebuilt, the title is refreshed and
        // PhotoAlbumAdapter is flagged to refresh.
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        NSRequestParams params = new NSRequestParams();
        Long[] ids = {Long.valueOf(mPhotoList.get(mCurPosition).getId())};
        params.put("ids", ids);
        client.post("http://api.example/dynamic/photo/delPhoto", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                cancleDialog();
                try {
                    JSONObject json = new JSONObject(content);
                    Utils.MakeToast(json.optString("message"));
                    int code = json.optInt("code");
                    if (code == 200) {
                        mPhotoList.remove(mCurPosition);
                        if (mPhotoList.size() == 0) {
                            AlbumBrowerActivity.this.finish();
                        }
                        mPageViewAdapter.notifyDataSetChanged();
                        resetTittle();
                        PhotoAlbumAdapter.setToRefresh(true);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Utils.MakeToast("数据解析出错，请重试！");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
                cancleDialog();
                Utils.MakeToast("服务器出错，请重试！");
            }

            @Override
            public void onStart() {
                super.onStart();
                dialog = Utils.showProgressDialog2(AlbumBrowerActivity.this, "删除中...", true);
            }

        });
    }

    /**
     * Does nothing if no delete request has started. Otherwise it dismisses the last dialog shown.
     */
    public void cancleDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 重置头标题
     */
    private void resetTittle() {
        Spannable spannable = null;
        int totalNumber;
        if (dynamicType == 2) {
            totalNumber = mPhotoList.size();
        } else {
            totalNumber = mAllMedias.size();
        }
        // The title reads "position/total" with a 1-based position. With mCurPosition 2 and 10
        // photos it is "3/10", and the span colours characters 0 to 1, which is just "3". At
        // position 9 the text is "10/10" and the span covers "10".
        spannable = new SpannableStringBuilder((mCurPosition + 1) + "/" + totalNumber);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.public_selece_textcolor)), 0,
                ("" + (mCurPosition + 1)).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        photo_select_tag.setText(spannable);
    }
}
