/*
 * Shows a full-screen popup that pages through a list of ImageInfo. Each page loads its large
 * image with Glide into a zoomable PhotoView inside a FloatViewPager. Tapping an image toggles a
 * download button. Pressing that button asks for storage permission, then a background thread has
 * Glide fetch the original file into its cache and copies it to the download directory, with a
 * toast on the main thread to report the result. The page listener keeps currentPage up to date,
 * and the download uses it to pick the image to save. Flinging the pager out or tapping the mask
 * closes the popup, and closing it also stops any playing video and sends an event.
 */
package com.aldano.game.future.information.popup;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.github.chrisbanes.photoview.PhotoView;
import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.server.entry.ImageInfo;
import com.aldano.game.utils.ToastUtil;
import com.aldano.game.utils.permission.OnPermissionListener;
import com.aldano.game.utils.permission.PermissionUtil;
import com.aldano.game.utils.views.FloatViewPager;
import com.aldano.library.log.DLOG;
import com.aldano.library.runtime.event.EventManager;
import com.aldano.library.util.NetUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * <p/>
 * 大图预览窗口
 */

public class PicPreviewPopupWindow extends PopupWindow implements View.OnClickListener {

    public static final int DEFAULT_CAPACITY = 200;
    /**
     * 当前图片列表索引
     */
    public static final String EXTRA_CURRENT_ITEM = "CURRENT_ITEM";
    public static final String EXTRA_IMAGE_INFO = "IMAGE_INFO";
    private PagerAdapter pagerAdapter;
    private FloatViewPager picPager;
    private ImageView downloadView;
    private ImageButton menuButton;
    private TextView pagerText;
    /** 屏幕尺寸 */
    private int screenWidth;
    private int screenHeight;
    /** 窗口内容部分布局 */
    private RelativeLayout contentLayout;
    /**
     * The context is kept so onClick and fetchImageFile can reach PermissionUtil and Glide after
     * the constructor has returned.
     */
    Context context;
    /**
     * Set to the initial position, then changed by onPageSelected, which is registered after the
     * initial setCurrentItem call.
     */
    private int currentPage = 0;
    private int offsetX;
    private int offsetY;
    /**
     * Each instantiateItem call overwrites this field, so it holds the most recently created page.
     * That may be a neighbouring page that is preloaded rather than the one on screen.
     */
    private View currentItemView;
    /**
     * 图片信息列表
     */
    List<ImageInfo> imageInfos;

    /**
     * These permissions are requested only when the download button is pressed.
     */
    String[] storagePermissions = new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};
    private View maskView;

    public PicPreviewPopupWindow(final Context context, final List<ImageInfo> infos, int position) {
        super(context);
        imageInfos = infos;
        this.context = context;
        setWidth(GameEnvironment.getScreenWidth());
        setHeight(GameEnvironment.getScreenHeight());
        setBackgroundDrawable(new BitmapDrawable());
        //绑定布局
        View view = LayoutInflater.from(context).inflate(R.layout.activity_pic_preview, null);
        setContentView(view);
        setFocusable(true);
        contentLayout = (RelativeLayout) view.findViewById(R.id.rl_content);
        picPager = (FloatViewPager) view.findViewById(R.id.vp_pic);
        downloadView = (ImageView) view.findViewById(R.id.download_bitmao);
        // The download button stays hidden until a tap on an image shows it.
        downloadView.setVisibility(View.GONE);
        pagerText = (TextView) view.findViewById(R.id.tv_pager);
        menuButton = (ImageButton) view.findViewById(R.id.ib_menu);
        maskView = view.findViewById(R.id.mask_view);
        //下载按钮
        downloadView.setOnClickListener(this);
        //菜单按钮
        menuButton.setOnClickListener(this);
        // Clicks from the pager and the menu button also reach onClick. There they pass the
        // network check but match no branch, so when online they do nothing.
        picPager.setOnClickListener(this);
        screenWidth = GameEnvironment.getScreenWidth();
        screenHeight = GameEnvironment.getScreenHeight();
        pagerAdapter = new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, final int position) {

                // A new page view is inflated without attaching it to the container; it is added
                // to the container explicitly further down.
                currentItemView = LayoutInflater.from(context).inflate(R.layout.item_image, container, false);
                PhotoView photoView = (PhotoView) currentItemView.findViewById(com.cheng.channel.R.id.image);
                // getCount equals infos.size(), so position is always in range and the modulo
                // leaves it unchanged; for example, 3 % 5 = 3. An empty list gives a count of 0,
                // so this method is never called.
                final int pagerPosition = position % infos.size();
                Glide.with(context).load(infos.get(pagerPosition).getBigImageUrl()).into(photoView);
                photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // When offline, the tap shows the network-error toast and leaves the
                        // download button as it was.
                        if (!NetUtils.isConnection(GameEnvironment.application)) {
                            ToastUtil.showBottomToast(GameEnvironment.application.getResources().getString(R.string.net_error));
                            return;
                        }
                        DLOG.e(infos.get(pagerPosition).getBigImageUrl());
                        // Each tap flips the shared download button between visible and gone,
                        // whichever page was tapped.
                        if (downloadView.getVisibility() == View.VISIBLE) {
                            downloadView.setVisibility(View.GONE);
                        } else {
                            downloadView.setVisibility(View.VISIBLE);
                        }
                    }
                });
                container.addView(currentItemView);
                return currentItemView;
            }

            @Override
            public int getCount() {
                return infos.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages are keyed by their own views, so the object passed in is the view to
                // remove.
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // Returning POSITION_NONE makes notifyDataSetChanged destroy and re-create every
                // page instead of keeping existing ones.
                return POSITION_NONE;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        };
        picPager.setAdapter(pagerAdapter);
        picPager.setCurrentItem(position);
        currentPage = position;
        picPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                currentPage = arg0;
                // The label shows only the total image count followed by a space, the same text
                // set at construction, so it does not change from page to page.
                pagerText.setText(infos.size() + " ");
            }
        });
        picPager.setPositionListener(new FloatViewPager.OnPositionChangeListener() {
            @Override
            public void onPositionChange(int lastPosition, int currentPosition, float percent) {
                Math.min(1f, percent * 5);
                // The content fades as the pager is dragged out. For example, percent 0.25 gives
                // alpha 0.75, and any percent of 1 or more is clamped to 0.
                contentLayout.setAlpha(Math.max(0f, 1 - percent));
            }

            @Override
            public void onFlingOutFinish() {
                // Once the fling-out animation ends, the popup closes.
                dismiss();
            }
        });
        pagerText.setText(infos.size() + " ");
        View maskView = view.findViewById(R.id.mask_view);
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The isShowing check stops a tap from calling dismiss on a popup that is already
                // closed.
                if (isShowing()){
                    dismiss();
                }
            }
        });
    }

    @Override
    public void dismiss() {
        // The window is closed first. Stopping the video is wrapped in a try block, so a failure
        // there is only printed and does not break the close.
        super.dismiss();
        try {
            if (GSYVideoManager.instance().isPlaying()){
                GSYVideoManager.instance().stop();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Every dismiss path sends this event with zero arguments and a null payload, including
        // fling-out and mask taps.
        EventManager.ins().sendEvent(12308,0,0,null);
    }

    @Override
    public void onClick(View view) {
        // Any click is ignored while offline, apart from the error toast.
        if (!NetUtils.isConnection(GameEnvironment.application)) {
            ToastUtil.showBottomToast(GameEnvironment.application.getResources().getString(R.string.net_error));
            return;
        }
        if (view.getId() == R.id.download_bitmao) {
            PermissionUtil.requestPermission(context, storagePermissions, new OnPermissionListener() {
                @Override
                public void onGranted() {
                    // The directories are created before the copy starts, so the destination
                    // folder exists when the output file is opened.
                    GameEnvironment.createDirs();
                    // fetchImageFile blocks until Glide finishes downloading, so the fetch and the
                    // file copy run on a separate thread instead of the main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            // currentPage is read when the thread runs, so it saves the page that
                            // is showing at that moment.
                            String path = fetchImageFile(imageInfos.get(currentPage).getBigImageUrl());
                            DLOG.e("path=" + path);
                            // The file name is the current time in milliseconds plus ".jpg", so
                            // each save gets a new name inside downloadDir.
                            final boolean isSuccess = copyFile(path, GameEnvironment.downloadDir + System.currentTimeMillis() + ".jpg");
                            if (isSuccess) {
                                DLOG.e("保存至" + GameEnvironment.imageDir);
                            } else {
                                DLOG.e("保存失败");
                            }
                            // Toasts need a Looper, so the result is shown on the main thread.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (isSuccess) {
                                        ToastUtil.showBottomToast("保存至" + GameEnvironment.downloadDir + "文件夹下");
                                    } else {
                                        ToastUtil.showBottomToast("保存失败");
                                    }
                                }
                            });
                        }
                    }).start();
                }

                @Override
                public void onDenied() {
                    //没有获取SD权限
                    DLOG.e("没有获取SD的权限");
                    // When storage permission is denied, the user is told with a toast and nothing
                    // is saved.
                    ToastUtil.showBottomToast("没有获取SD的权限");
                }
            });
        }
    }


    /**
     * 获取Glide缓存文件
     *
     * @param imageUrl 图片URL
     * @return 缓存路径
     */
    private String fetchImageFile(String imageUrl) {
        String imageFilePath = null;
        // Integer.MIN_VALUE: 原始尺寸
        FutureTarget<File> target = Glide.with(context).download(imageUrl).submit(Integer.MIN_VALUE, Integer.MIN_VALUE);
        try {
            File imageFile = target.get();
            imageFilePath = imageFile.getAbsolutePath();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
        return imageFilePath;
    }

    /**
     * Returns false when an exception is thrown. For example, a null oldPath from a failed fetch
     * makes new File throw NullPointerException, which the catch turns into false.
     */
    public boolean copyFile(String oldPath, String newPath) {
        try {
            File oldFile = new File(oldPath);
            if (oldFile.exists()) { //文件存在时
                InputStream inStream = new FileInputStream(oldPath); //读入原文件
                // The nested finally blocks close the output stream and then the input stream,
                // even if a read or write throws.
                try {
                    FileOutputStream fs = new FileOutputStream(newPath);
                    try {
                        // The file is copied in 1444-byte chunks until read returns -1 at end of
                        // file. byteSum keeps a running total of bytes copied, which is printed
                        // after each chunk.
                        byte[] buffer = new byte[1444];
                        int length;
                        int byteSum = 0;
                        while ((length = inStream.read(buffer)) != -1) {
                            byteSum += length;
                            System.out.println(byteSum);
                            fs.write(buffer, 0, length);
                        }
                    } finally {
                        fs.close();
                    }
                } finally {
                    inStream.close();
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
