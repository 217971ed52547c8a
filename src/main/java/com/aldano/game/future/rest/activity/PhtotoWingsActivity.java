/*
 * Lets the user pick JPEG and PNG images from device folders and hands the selection back to the
 * caller. initView reads the caller's extras into mSelectedImage, selectSizi and isVideo. initData
 * then queries MediaStore on a worker thread and groups the results by parent directory into
 * mImageFloders. When the scan finishes, mHandler fills the grid from DCIM/Camera, and tapping the
 * title opens a popup over the scanned folders whose choice reloads the grid. mImgDir is shared
 * state: the sort comparator resolves bare file names against it, so it must point at the listed
 * folder before every sort.
 */
package com.aldano.game.future.rest.activity;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.future.rest.adapter.BaseItemAdapter;
import com.aldano.game.future.rest.adapter.CommonViewHolder;
import com.aldano.game.future.rest.adapter.PhotoSelectAdapter;
import com.aldano.game.utils.BitmapLoader;
import com.aldano.game.utils.DeviceUtil;
import com.aldano.game.utils.ToastUtil;
import com.aldano.game.utils.views.MyPopWindow;
import com.aldano.library.runtime.event.EventListener;
import com.aldano.library.runtime.event.EventManager;
import com.aldano.library.util.ClickUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

public class PhtotoWingsActivity extends BaseActivity {
    /**
     * Set in initView and cleared in onDestroy only while it still refers to the instance being
     * destroyed, so a newer instance's reference is not wiped by an older one closing.
     */
    public static PhtotoWingsActivity instansce;
    /**
     * Paths picked so far; when filled from the launching intent it keeps at most 9 distinct
     * entries.
     */
    public ArrayList<String> mSelectedImage = new ArrayList<String>();
    private GridView mGirdView;
    public PhotoSelectAdapter mAdapter;
    private HashSet<String> mDirPaths = new HashSet<String>();
    /**
     * Handles any message, not only the 0x110 sent by the scan thread, and runs on the thread that
     * built the activity, so touching the dialog and grid here is allowed.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            mProgressDialog.dismiss();
            data2View();
        };
    };
    private ProgressDialog mProgressDialog;

    private RelativeLayout rl_photo_title;
    private TextView photo_title;
    private View photo_title_cancel;

    private ListView mListDir;
    private List<ImageFolder> mImageFloders = new ArrayList<ImageFolder>();
    private MyPopWindow dirPopWind;
    /**
     * Running sum of matching file counts over every folder found by the scan.
     */
    int totalCount = 0;
    private TextView bt_send_pic;

    public List<String> mImgs;
    private File mImgDir;

    public static int PLAY_POTOTYPE_CARSUL = 1001;

    /**
     * Passed to each PhotoSelectAdapter: true when the intent carries no "selectPhoto" list, false
     * when it carries one, even an empty one; it stays null if there is no intent.
     */
    private Boolean isVideo;//包含视频

    private boolean isRepetition;

    /**
     * Number of photos the caller had already chosen in repeat mode, added to the count shown on
     * the preview button.
     */
    public int selectSizi = 0;

    @Override
    public void initView() {
        // Paired with the removal in onDestroy; event 6145 closes this screen.
        EventManager.ins().registListener(6145, eventListener);

        instansce = this;
        Intent intent = getIntent();
        isRepetition = intent.getBooleanExtra("isRepetition", false);
        if (null != intent) {
            ArrayList<String> selectPhoto = intent.getStringArrayListExtra("selectPhoto");
            if (selectPhoto != null && selectPhoto.size() > 0) {
                // In repeat mode the incoming paths are only counted, not copied into
                // mSelectedImage.
                if (isRepetition) {
                    selectSizi = selectPhoto.size();
                } else {
                    for (String phto : selectPhoto) {
                        // The cap and duplicate check mean 12 distinct incoming paths keep only
                        // the first 9, and a repeated path is stored once.
                        if (mSelectedImage.size() < 9) {
                            if (!mSelectedImage.contains(phto))
                                mSelectedImage.add(phto);
                        }
                    }
                }
                isVideo = false;
            } else if (selectPhoto == null) {
                isVideo = true;
            } else {
                isVideo = false;
            }
        }
        rl_photo_title = (RelativeLayout) findViewById(R.id.rl_photo_title);
        photo_title = (TextView) findViewById(R.id.photo_title);
        photo_title_cancel = findViewById(R.id.photo_title_cancel);
        mGirdView = (GridView) findViewById(R.id.id_gridView);
        left_btn = findViewById(R.id.left_btn);
        bt_send_pic = (TextView) findViewById(R.id.bt_send_pic);
        // Shows the preselected count at once, before any image is tapped.
        initChangeTextButton(mSelectedImage.size());
        GameEnvironment.hideKeyboard(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_winglists;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 初始化发送按钮
     */
    public void initChangeTextButton(int step) {
        // Called before the view is bound would be a no-op thanks to this check. Example: step 2
        // with selectSizi 3 shows "预览(5)", while step 0 shows the plain label even if selectSizi
        // is above zero.
        if (bt_send_pic != null) {
            bt_send_pic.setVisibility(View.VISIBLE);
            if (step > 0) {
                bt_send_pic.setText("预览(" + (step + selectSizi) + ")");
            } else {
                bt_send_pic.setText("预览");
            }
        }
    }

    private View left_btn;

    /**
     * 显示相机目录下的图片
     */
    private void data2View() {
        // The first grid always shows the camera folder, whatever folder the MediaStore scan found
        // first.
        mImgDir = new File(getSDCardPath() + "/DCIM/Camera");
        // An empty or unlistable folder ends here with a toast, and no adapter is set.
        if (mImgDir == null || mImgDir.list() == null || mImgDir.list().length == 0) {
            Toast.makeText(getApplicationContext(), "相册中没有扫描到图片，请选择其他文件", Toast.LENGTH_SHORT).show();
            return;
        }
        // Copied into an ArrayList because the fixed-size list from Arrays.asList cannot have
        // entries removed by selecteImageUrls.
        mImgs = new ArrayList<String>(Arrays.asList(mImgDir.list()));

        selecteImageUrls(mImgs);
        // 可以看到文件夹下的所有图片
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        // Newest first; ModifiedTimeComparator resolves each name against mImgDir set just above.
        Collections.sort(mImgs, new ModifiedTimeComparator());
        // 使用适配器
        mAdapter = new PhotoSelectAdapter(this, mImgs,
                R.layout.show_picture_grid_item, mImgDir.getAbsolutePath(), isVideo);
        mGirdView.setAdapter(mAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventManager.ins().removeListener(6145, eventListener);
        if (instansce == this) {
            instansce = null;
        }
    }

    private EventListener eventListener = new EventListener() {
        public void handleMessage(int what, int arg1, int arg2, Object msg) {
            switch (what) {
                case 6145:
                    if (!isFinishing())
                        finish();
                    break;
            }
        }
    };

    @Override
    public void initData() {
        // Without mounted storage nothing is scanned, no dialog appears and setListener is never
        // reached, so the buttons get no click handlers.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
            return;
        }
        // Dismissed by mHandler once the worker thread finishes.
        mProgressDialog = ProgressDialog.show(this, null, "正在加载...");
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        String firstImage = null;
                        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        ContentResolver mContentResolver = getContentResolver();

                        // 只查询jpeg和png的图片
                        Cursor mCursor = mContentResolver.query(mImageUri, null, MediaStore.Images.Media.MIME_TYPE + "=? or "
                                        + MediaStore.Images.Media.MIME_TYPE + "=?", new String[]{"image/jpeg", "image/png"},
                                MediaStore.Images.Media.DATE_MODIFIED);
                        Log.e("TAG", mCursor.getCount() + "");
                        while (mCursor.moveToNext()) {
                            // 获取图片的路径
                            String path = mCursor.getString(mCursor
                                    .getColumnIndex(MediaStore.Images.Media.DATA));
                            // 拿到第一张图片的路径
                            if (firstImage == null)
                                firstImage = path;
                            // 获取该图片的父路径名
                            File parentFile = new File(path).getParentFile();
                            // A path without a parent cannot form a folder entry.
                            if (parentFile == null)
                                continue;
                            String dirPath = parentFile.getAbsolutePath();
                            ImageFolder imageFloder = null;
                            // 利用一个HashSet防止多次扫描同一个文件夹
                            if (mDirPaths.contains(dirPath)) {
                                continue;
                            } else {
                                mDirPaths.add(dirPath);
                                // 初始化imageFloder
                                imageFloder = new ImageFolder();
                                imageFloder.setDirPath(dirPath);
                                imageFloder.setFirstImagePath(path);
                            }

                            // The folder's count comes from listing the directory on disk with the
                            // same extension rule used elsewhere, not from counting MediaStore
                            // rows.
                            String[] imageNames = parentFile.list(new FilenameFilter() {
                                @Override
                                public boolean accept(File dir, String filename) {
                                    if (filename.endsWith(".jpg") || filename.endsWith(".png")
                                            || filename.endsWith(".jpeg")
                                            || filename.endsWith(".JPG") || filename.endsWith(".PNG")
                                            || filename.endsWith(".JPEG"))
                                        return true;
                                    return false;
                                }
                            });
                            int picSize = 0;
                            if (imageNames != null) {
                                picSize = imageNames.length;
                            }
                            totalCount += picSize;

                            imageFloder.setCount(picSize);
                            // Filled on the worker thread; the popup adapter later reads this same
                            // list object.
                            mImageFloders.add(imageFloder);
                        }
                        mCursor.close();

                        // 扫描完成，辅助的HashSet也就可以释放内存了
                        mDirPaths = null;

                        // 通知Handler扫描图片完成
                        mHandler.sendEmptyMessage(0x110);
                    }
                }).start();
        // Runs right after the thread starts, without waiting for the scan.
        setListener();
    }

    private void setListener() {
        photo_title_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Drops a second tap that ClickUtil treats as too fast.
                if (ClickUtil.isFastDoubleClick()) {
                    return;
                }
                // Confirming broadcasts event 6145 carrying the selection, which also reaches this
                // activity's own listener, then closes; with nothing selected it only shows a
                // toast.
                if (mSelectedImage != null && mSelectedImage.size() > 0) {
                    EventManager.ins().sendEvent(6145, 0, 0, mSelectedImage);
                    finish();
                } else {
                    ToastUtil.showCenterToast("请先选择图片");
                }
            }
        });
        bt_send_pic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastDoubleClick()) {
                    return;
                }
                if (mSelectedImage != null && mSelectedImage.size() > 0) {
                    // Opens the preview on the first selected item, with the ArrayList passed as
                    // Serializable and the transition animation turned off by the zero resources
                    // below.
                    Intent intent = new Intent(PhtotoWingsActivity.this, PicPreviewActivityNew.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("IMAGE_INFO", mSelectedImage);
                    bundle.putInt("CURRENT_ITEM", 0);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                } else {
                    ToastUtil.showCenterToast("请先选择图片");
                }
            }
        });

        // The title toggles the folder popup: tapping while it shows closes it.
        photo_title.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (dirPopWind != null && dirPopWind.isShowing()) {
                    dirPopWind.dismiss();
                } else {
                    initDirPopWind();
                }
            }

        });

        // Back closes the screen without sending any event, so the caller gets no selection.
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 为GridView设置图片文件夹
     */
    public void selected(ImageFolder floder) {
        // Reassigned before sorting because the comparator reads mImgDir.
        mImgDir = new File(floder.getDirPath());
        // Same extension filter as the scan, wrapped in an ArrayList copy so the list can later be
        // changed.
        mImgs = new ArrayList<String>(Arrays.asList(mImgDir.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                if (filename.endsWith(".jpg") || filename.endsWith(".png")
                        || filename.endsWith(".jpeg") || filename.endsWith(".JPG")
                        || filename.endsWith(".PNG") || filename.endsWith(".JPEG"))
                    return true;
                return false;
            }
        })));
        // 可以看到文件夹下的所有图片mImgs
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        Collections.sort(mImgs, new ModifiedTimeComparator());
        // A fresh adapter replaces the old one, so the grid shows only the chosen folder.
        mAdapter = new PhotoSelectAdapter(this, mImgs,
                R.layout.show_picture_grid_item, mImgDir.getAbsolutePath(), isVideo);
        mGirdView.setAdapter(mAdapter);
        if (dirPopWind != null && dirPopWind.isShowing()) {
            dirPopWind.dismiss();
        }

    }

    private void initDirPopWind() {
        // Prevents stacking a second popup over one already showing.
        if (dirPopWind != null && dirPopWind.isShowing()) {
            return;
        }
        View contentView = getLayoutInflater().inflate(R.layout.show_picture_list_dir, null);

        // Full width and content height, focusable, so it can take touches and be closed by
        // tapping outside.
        dirPopWind = new MyPopWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true, this);
        dirPopWind.setAnimationStyle(R.style.mypopwindow_anim_style);
        dirPopWind.setOutsideTouchable(true);
        dirPopWind.setBackgroundDrawable(new ColorDrawable(0));
        dirPopWind.setFocusable(true);
        // Anchored at the title bar's top-left corner.
        dirPopWind.showAtLocation(rl_photo_title, Gravity.NO_GRAVITY, 0, 0);

        mListDir = (ListView) contentView.findViewById(R.id.id_list_dir);
        View v_title = contentView.findViewById(R.id.v_title);
        ViewGroup.LayoutParams layoutparams = v_title.getLayoutParams();
        // The title strip is fixed at 40dp, converted to pixels for this device.
        layoutparams.height = DeviceUtil.dipToPixel(40.0f, this);
        v_title.setLayoutParams(layoutparams);
        v_title.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dirPopWind.dismiss();
            }
        });

        // Built over mImageFloders itself, so the rows are whatever folders the scan has added by
        // the time the popup opens.
        mListDir.setAdapter(new BaseItemAdapter<ImageFolder>(this, mImageFloders,
                R.layout.show_picture_list_dir_item) {
            @Override
            public void bindItem(CommonViewHolder helper, int index,
                                 ImageFolder imageFolder) {
                ((TextView) helper.getView(R.id.id_dir_item_name)).setText(imageFolder.getName());

                ImageView img_showgame = (ImageView) helper.getView(R.id.id_dir_item_image);
                String imgurl = "file://" + imageFolder.getFirstImagePath();
                BitmapLoader.ins().loadSpecilImage(context, imgurl, R.drawable.ic_def_game, img_showgame);
                helper.setText2(R.id.id_dir_item_count, imageFolder.getCount() + "张");
            }
        });

        mListDir.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes the same list the adapter displays.
                selected(mImageFloders.get(position));

            }
        });
        // Resets window opacity to fully opaque while the popup is shown.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1.0f;
        getWindow().setAttributes(lp);
    }

    /**
     * Returns null when external storage is not mounted.
     */
    public static String getSDCardPath() {
        String sdcardPath = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            sdcardPath = Environment.getExternalStorageDirectory().toString();
        }
        return sdcardPath;
    }

    /**
     * 移除不是图片的文件
     *
     * @param photoPaths 文件名列表
     */
    private void selecteImageUrls(List<String> photoPaths) {
        // Names are gathered first and removed afterwards, because removing during the for-each
        // would throw ConcurrentModificationException.
        List<String> clearPath = new ArrayList<String>();

        for (String phtoPath : photoPaths) {
            // Matching is case-sensitive on six spellings, so "a.JPG" stays while "b.Jpg" and
            // "c.gif" are removed.
            if (!phtoPath.endsWith(".jpg") && !phtoPath.endsWith(".png")
                    && !phtoPath.endsWith(".jpeg")
                    && !phtoPath.endsWith(".JPG")
                    && !phtoPath.endsWith(".PNG")
                    && !phtoPath.endsWith(".JPEG")) {
                clearPath.add(phtoPath);
            }
        }
        photoPaths.removeAll(clearPath);
    }

    /**
     * Raw Comparator over bare file names that orders newer files first. Example: A modified at
     * 200 and B at 100 gives compare(A, B) = -1, so A sorts ahead.
     */
    private class ModifiedTimeComparator implements Comparator {
        private File fileA;
        private File fileB;

        @Override
        public int compare(Object store1, Object store2) {
            return compareFiles((String) store1, (String) store2);
        }

        public int compareFiles(String file1, String file2) {
            // Names are resolved against the current mImgDir on every call, and the file times are
            // read from disk on each comparison.
            fileA = new File(mImgDir.getAbsolutePath(), file1);
            fileB = new File(mImgDir.getAbsolutePath(), file2);
            if (fileA.lastModified() < fileB.lastModified()) {
                return 1;
            } else if (fileA.lastModified() == fileB.lastModified()) {
                return 0;
            } else {
                return -1;
            }

        }
    }

    /**
     * 用于展示图片文件夹的数据结构
     */
    public class ImageFolder {
        /**
         * 图片的文件夹路径
         */
        private String dirPath;

        /**
         * 第一张图片的路径
         */
        private String firstImagePath;

        /**
         * 文件夹的名称
         */
        private String name;

        /**
         * 图片的数量
         */
        private int count;

        public String getDirPath() {
            return dirPath;
        }

        /**
         * The name keeps the leading slash. Example: "/storage/emulated/0/DCIM/Camera" gives
         * "/Camera". Paths from getAbsolutePath always contain a slash, so lastIndexOf is never -1
         * here.
         */
        public void setDirPath(String dirPath) {
            this.dirPath = dirPath;

            int lastIndexOf = this.dirPath.lastIndexOf("/");

            this.name = this.dirPath.substring(lastIndexOf);
        }

        public String getFirstImagePath() {
            return firstImagePath;
        }

        public void setFirstImagePath(String firstImagePath) {
            this.firstImagePath = firstImagePath;
        }

        public String getName() {
            return name;
        }

        public int getCount() {
            return count;
        }

        /**
         * Set from the directory listing taken during the scan and shown as "N张" in the popup.
         */
        public void setCount(int count) {
            this.count = count;
        }

    }
}
