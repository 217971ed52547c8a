/*
 * Crops the first picked image to the largest centred area with the ratio minx:miny, saves it as a
 * JPEG in the cache directory, announces its file URI through event 6145 and then closes. When no
 * path is given or the image cannot be decoded, a toast is shown and the screen finishes.
 */
package com.aldano.game.future.rest.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.aldano.esports.R;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.utils.ToastUtil;
import com.aldano.library.runtime.event.EventManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 裁剪图片："image_pick_path" 里的一张图按 minx:miny（默认 1:1）的比例取中间最大的一块，
 * 存成 JPEG 后以事件 6145 发出 "file://" 路径。
 */
public class ImageCropActivity extends BaseActivity {
    private Bitmap bitmap;
    private float ratioX;
    private float ratioY;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_crop;
    }

    @Override
    public void initView() {
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
    }

    @Override
    public void initData() {
        ratioX = getIntent().getFloatExtra("minx", 1f);
        ratioY = getIntent().getFloatExtra("miny", 1f);
        ArrayList<String> paths = getIntent().getStringArrayListExtra("image_pick_path");
        // bitmap is assigned inside the condition, so the image view below is set only when
        // decoding succeeded.
        if (paths == null || paths.isEmpty() || (bitmap = BitmapFactory.decodeFile(paths.get(0))) == null) {
            ToastUtil.showCenterToast("图片读取失败");
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.iv_crop)).setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_ok) {
            // The timestamp in the name gives each crop its own file in the cache directory.
            File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
            if (saveCrop(file)) {
                EventManager.ins().sendEvent(6145, 1, 0, "file://" + file.getAbsolutePath());
                finish();
            } else {
                ToastUtil.showCenterToast("裁剪失败");
            }
        } else if (v.getId() == R.id.tv_cancel) {
            finish();
        }
    }

    private boolean saveCrop(File file) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int cropWidth = width;
        // Starts from the full width. For example, a 1000×800 image at 1:1 first gives a height of
        // 1000, which is too tall, so the height becomes 800 and the width 800.
        int cropHeight = Math.round(width * ratioY / ratioX);
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = Math.round(height * ratioX / ratioY);
        }
        // The offsets centre the crop; in the example they are (1000 - 800) / 2 = 100 and (800 -
        // 800) / 2 = 0.
        Bitmap crop = Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // compress's result is returned as the outcome, and the stream is closed in finally on
            // every path.
            return crop.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
