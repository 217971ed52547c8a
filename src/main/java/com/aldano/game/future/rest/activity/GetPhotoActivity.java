package com.aldano.game.future.rest.activity;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.aldano.esports.R;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.utils.PathUtil;
import com.aldano.game.utils.ToastUtil;
import com.aldano.game.utils.logic.ImagePickerManager;
import com.aldano.game.utils.permission.OnPermissionListener;
import com.aldano.game.utils.permission.PermissionUtil;
import com.aldano.library.log.DLOG;
import com.aldano.library.runtime.event.EventManager;

import java.io.File;
import java.util.ArrayList;

public class GetPhotoActivity extends BaseActivity {
    public static final String ACTION_TAKE_PHOTO = "take_photo";
    public static final String ACTION_PICK_PHOTO = "pick_photo";
    public static final String NEED_CROP = "need_crop";
    public static final int CODE_PICK_PHOTO = 998;
    public static final int CODE_TAKE_PHOTO = 999;
    public String picturePath;
    /**
     * Holds the camera output Uri before capture, or the picked content Uri after a pick;
     * onSaveInstanceState stores only its path.
     */
    private Uri mImageCaptureUri;
    private boolean needCrop = false;

    @Override
    protected void init(Bundle bundle) {
        super.init(bundle);
        // The bundle is non-null only on recreation; the saved path goes back into
        // ImagePickerManager, not into mImageCaptureUri.
        if (bundle != null) {
            String imagePath = bundle.getString("image_path");
            if (!TextUtils.isEmpty(imagePath)) {
                ImagePickerManager.ins().setImageUri(Uri.fromFile(new File(imagePath)));
            }
        }
    }

    @Override
    public void initView() {
        if (getIntent() != null) {
            needCrop = getIntent().getBooleanExtra(NEED_CROP, false);
            String action = getIntent().getAction();
            // The picker or camera is launched straight from initView, so showing this activity
            // starts the request at once.
            if (ACTION_PICK_PHOTO.equals(action)) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                startActivityForResult(intent, CODE_PICK_PHOTO);
            } else if (ACTION_TAKE_PHOTO.equals(action)) {
                try {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The output Uri and EXTRA_OUTPUT are set only when a camera app resolves;
                    // otherwise the intent is still started, and a failure to start it lands in
                    // the catch below.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        mImageCaptureUri = ImagePickerManager.ins().getImageUri();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // setFlags replaces the CLEAR_TOP flag set above, so on N and later
                            // only the write-grant flag remains.
                            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        }
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                    }
                    startActivityForResult(intent, CODE_TAKE_PHOTO);
                } catch (Exception e) {
                    // Any failure here shows the insert_sdcard toast and closes the activity.
                    e.printStackTrace();
                    ToastUtil.showToast(getString(R.string.insert_sdcard));
                    finish();
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mImageCaptureUri != null) {
            // Only the path component is kept, and it is restored through Uri.fromFile, so the
            // restored Uri is always a file Uri built from that path.
            outState.putString("image_path", mImageCaptureUri.getPath());

        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String imagePath = savedInstanceState.getString("image_path");
        if (!TextUtils.isEmpty(imagePath)) {
            ImagePickerManager.ins().setImageUri(Uri.fromFile(new File(imagePath)));
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result closes the activity without sending any event.
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        switch (requestCode) {
            case CODE_PICK_PHOTO: {
                mImageCaptureUri = data != null ? data.getData() : null;
                if (data == null || data.getData() == null) {
                    finish();
                    return;
                }
                String path = "";
                // If PathUtil throws, path stays empty and the empty-path branch below shows
                // photo_empty.
                try {
                    path = PathUtil.getPath(this, mImageCaptureUri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(path)) {
                    ToastUtil.showToast(getString(R.string.photo_empty));
                    finish();
                    break;
                }
                if (needCrop && path != null) {
                    DLOG.d("photo","path:"+path);
                    gotoCropView(new File(path).getAbsolutePath());
                } else {
                    EventManager.ins().sendEvent(6145, 1, 0, "file://" + path);
                    finish();
                }
                break;
            }
            case CODE_TAKE_PHOTO: {
                String path = "";
                try {
                    // The path is resolved from mImageCaptureUri, the output Uri set when the
                    // camera was launched.
                    path = PathUtil.getFilePathFromURI(this, mImageCaptureUri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                File file = new File(path);
                if (file != null && file.exists()) {
                    // Cropping is skipped when ImagePickerManager reports the image came from the
                    // gallery, even if NEED_CROP was set.
                    if (needCrop && path != null && !ImagePickerManager.ins().isFromGallery()) {
                        DLOG.d("photo","path:"+path);
                        gotoCropView(new File(path).getAbsolutePath());
                    } else {
                        // RESULT_OK is set and finish is called before the event is sent.
                        setResult(RESULT_OK);
                        finish();
                        EventManager.ins().sendEvent(6145, 1, 0, "file://" + path);
                    }
                } else {
                    ToastUtil.showToast(getString(R.string.photo_empty));
                    finish();
                }
            }
            break;
        }
    }

    String getRealPathFromURI(Uri contentUri) {
        if (contentUri != null && contentUri.toString().startsWith("file://")) {
            return contentUri.toString().substring("file://".length());
        } else {
            String[] proj = {MediaStore.Images.Media.DATA};

            Cursor cursor = managedQuery(contentUri, proj, null, null, null);
            if (cursor == null)
                return null;
            int column_index =
                    cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        }
    }



    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

    }





    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Asks for READ_EXTERNAL_STORAGE first. When it is granted, the single path is sent as a
     * one-element list under "image_pick_path" and this activity finishes. When it is denied,
     * nothing happens and the activity stays open.
     */
    public void gotoCropView(final String path) {
        PermissionUtil.requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, new OnPermissionListener() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(GetPhotoActivity.this, ImageCropActivity.class);
                ArrayList<String> list = new ArrayList<String>();
                list.add(path);
                intent.putExtra("image_pick_path", list);
                startActivity(intent);
                finish();
            }

            @Override
            public void onDenied() {

            }
        });
    }


}
