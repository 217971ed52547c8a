package com.aldano.game.utils.logic;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.aldano.game.GameEnvironment;
import com.aldano.game.future.rest.activity.GetPhotoActivity;
import com.aldano.game.utils.FileUtils;

import java.io.File;

/**
 * 拍照/相册取图：记下拍照输出的文件和图片来源，由 GetPhotoActivity 完成取图
 */
public class ImagePickerManager {
    private static ImagePickerManager instance;
    private Uri imageUri;
    private boolean fromGallery;

    public static synchronized ImagePickerManager ins() {
        if (instance == null) {
            instance = new ImagePickerManager();
        }
        return instance;
    }

    /**
     * 拍照，照片存到 imageDir 下的新文件
     */
    public void takePhoto(Activity activity, boolean needCrop) {
        fromGallery = false;
        FileUtils.createOrExistsDir(GameEnvironment.imageDir);
        imageUri = Uri.fromFile(new File(GameEnvironment.imageDir, "IMG_" + System.currentTimeMillis() + ".jpg"));
        start(activity, GetPhotoActivity.ACTION_TAKE_PHOTO, needCrop);
    }

    public void pickPhoto(Activity activity, boolean needCrop) {
        fromGallery = true;
        start(activity, GetPhotoActivity.ACTION_PICK_PHOTO, needCrop);
    }

    private void start(Activity activity, String action, boolean needCrop) {
        Intent intent = new Intent(activity, GetPhotoActivity.class);
        intent.setAction(action);
        intent.putExtra(GetPhotoActivity.NEED_CROP, needCrop);
        activity.startActivity(intent);
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    public boolean isFromGallery() {
        return fromGallery;
    }
}
