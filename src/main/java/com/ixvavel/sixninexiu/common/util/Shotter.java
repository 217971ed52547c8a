/*
 * Captures one screenshot through MediaProjection. The constructor turns the capture-consent
 * Intent into a projection and a screen-sized ImageReader. startScreenShot mirrors the display
 * into that reader, waits 300 ms, takes the latest frame and passes it to SaveTask on the thread
 * pool. SaveTask writes a PNG under the external nineShow/screenshot directory and into the media
 * store. It then releases the virtual display on the main thread and reports to the listener.
 * Below Lollipop nothing is captured and the listener is never called.
 */
package com.ixvavel.sixninexiu.common.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.ixvavel.sixninexiu.application.NsApp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.nio.ByteBuffer;

public class Shotter {

    /**
     * Held softly so the Context is not pinned; getContext returns null once the reference is
     * cleared.
     */
    private final SoftReference<Context> mRefContext;
    private MediaProjection mMediaProjection;
    private VirtualDisplay mVirtualDisplay;
    private ImageReader mImageReader;
    private OnShotListener mOnShotListener;
    /**
     * Set only by the two-argument startScreenShot and never cleared, so later one-argument calls
     * reuse the last name and overwrite that file.
     */
    private String fileName;

    public Shotter(Context context, Intent data) {
        mRefContext = new SoftReference<Context>(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // data must be the Intent returned by the system capture-consent screen; it is always
            // paired with RESULT_OK here.
            mMediaProjection = getMediaProjectionManager()
                    .getMediaProjection(Activity.RESULT_OK, data);
            // A maxImages of 1 keeps just the newest frame, which is all acquireLatestImage needs.
            mImageReader = ImageReader.newInstance(
                    getScreenWidth(), getScreenHeight(), PixelFormat.RGBA_8888, 1);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void virtualDisplay() {
        // Each shot creates a new virtual display, which is released only in onPostExecute, so
        // wait for the listener before starting another shot.
        mVirtualDisplay = mMediaProjection.createVirtualDisplay("screen-mirror",
                getScreenWidth(), getScreenHeight(), Resources.getSystem().getDisplayMetrics().densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mImageReader.getSurface(), null, null);
    }


    /**
     * 带文件名的截屏
     * @param shotListener
     * @param fileName
     */
    public void startScreenShot(OnShotListener shotListener,String fileName) {
    	this.fileName = fileName;
    	startScreenShot(shotListener);
    }
    
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void startScreenShot(OnShotListener shotListener) {
        mOnShotListener = shotListener;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            virtualDisplay();
            //稍作延迟，等待虚拟屏幕输出画面后再取图
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                	 Image image = mImageReader.acquireLatestImage();
                     new SaveTask().executeOnExecutor(
                             AsyncTask.THREAD_POOL_EXECUTOR, image);
                }
            },300);
            
           
        }
    }


    private MediaProjectionManager getMediaProjectionManager() {
        return (MediaProjectionManager) getContext()
                .getSystemService(Context.MEDIA_PROJECTION_SERVICE);
    }

    /**
     * 将截取的画面转为bitmap并保存到存储卡与相册
     */
    public class SaveTask extends AsyncTask<Image, Void, Bitmap> {

        @Override
        @TargetApi(Build.VERSION_CODES.KITKAT)
        protected Bitmap doInBackground(Image... params) {
            if (params == null || params.length < 1 || params[0] == null) {
                return null;
            }
            Image image = params[0];
            int width = image.getWidth();
            int height = image.getHeight();
            final Image.Plane[] planes = image.getPlanes();
            final ByteBuffer buffer = planes[0].getBuffer();
            int pixelStride = planes[0].getPixelStride();
            int rowStride = planes[0].getRowStride();
            // Rows can be padded beyond width*pixelStride. For example, width 1080, pixelStride 4
            // and rowStride 4352 give rowPadding 32. The bitmap is therefore made 1088 wide to
            // match the buffer, then cropped back to 1080.
            int rowPadding = rowStride - pixelStride * width;
            Bitmap bitmap;
            bitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height,
                    Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(buffer);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
            // Closing returns the buffer to the reader, so it must come after the pixel copy.
            image.close();

            File fileImage = null;
            if (bitmap != null) {
                try {
                	File dir = new File(Environment.getExternalStorageDirectory(), "nineShow/screenshot/");
                    if(!dir.exists()){
                        dir.mkdirs();
                    }
                    // With no name given, a millisecond timestamp gives each shot its own file.
                    if(TextUtils.isEmpty(fileName)){
	                    fileImage = new File(dir, "screenshot_" + System.currentTimeMillis() + ".png");
                    }else{
                    	fileImage = new File(dir, fileName);
                    }
                    
                    if (!fileImage.exists()) {
                        fileImage.createNewFile();
                    }
                    FileOutputStream out = new FileOutputStream(fileImage);
                    if (out != null) {
                        try {
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                            out.flush();
                        } finally {
                            out.close();
                        }
                    }
                    // Also inserts the bitmap into the media store with an empty title and
                    // description.
                    MediaStore.Images.Media.insertImage(NsApp.applicationContext.getContentResolver(), bitmap, "", "");
                  
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    fileImage = null;
                } catch (IOException e) {
                    e.printStackTrace();
                    fileImage = null;
                }
            }

            // The bitmap is returned only when the file was written; a caught I/O error yields
            // null.
            if (fileImage != null) {
                return bitmap;
            }
            return null;
        }

        @Override
        @TargetApi(Build.VERSION_CODES.KITKAT)
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // Runs on the main thread whether or not saving succeeded; the projection and reader
            // are left open.
            if (mVirtualDisplay != null) mVirtualDisplay.release();
            if (mOnShotListener != null) {
                mOnShotListener.onFinish(result);
            }

        }
    }

    public interface OnShotListener {
        public void onFinish(Bitmap bitmap);
    }


    private Context getContext() {
        return mRefContext.get();
    }

    private int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    private int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
