/*
 * Lets the user pick a local video from a four-column grid grouped by folder, preview it, and hand
 * it on. The flow runs from initView through a storage permission check and
 * MediaLoader.loadVideos, which fills mFolders; the first folder is then shown. Tapping a long
 * enough tile stores currentVideo and opens a preview fragment in fl_content. The event listener,
 * registered in initView and removed in onDestroy, reacts to numbered events: it can hide the
 * preview, open VideoPublishActivity or send event 36866 with currentVideo (chosen by the "edit"
 * extra), switch folders by index into mFolders, or close the screen.
 */
package com.aldano.game.future.usercenter.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.future.rest.fragment.VideoFolderFragment;
import com.aldano.game.future.rest.fragment.VideoPreviewFragment;
import com.aldano.game.future.rest.media.MediaLoader;
import com.aldano.game.future.usercenter.adapter.VideoSelectAdapter;
import com.aldano.game.future.usercenter.entry.Folder;
import com.aldano.game.server.entry.EntityVideo;
import com.aldano.game.utils.EvtRunManager;
import com.aldano.library.dialog.NormalDialog;
import com.aldano.library.runtime.event.EventListener;
import com.aldano.library.runtime.event.EventManager;
import com.aldano.library.util.ClickUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoSelectActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult ignores results
     * carrying any other code.
     */
    private static final int PERMISSION_REQUEST_CODE = 0x00000011;

    private TextView tv_empty, tv_folder;
    private FrameLayout flContent;
    private VideoSelectAdapter adapter;
    private RecyclerView gridview;
    private ImageView ivBack;
    private VideoPreviewFragment videoSelectPreFragment;
    private VideoFolderFragment videoFolderFragment;
    /**
     * Backing list given to the adapter; setFolder replaces it with the chosen folder's own video
     * list.
     */
    private List<EntityVideo> mData = new ArrayList<>();
    /**
     * Folder currently shown in the grid; setFolder compares against it to skip reloading the same
     * folder.
     */
    private Folder mFolder;
    /**
     * Set from the MediaLoader callback; event 36869 indexes into it, so it must be loaded before
     * a folder pick arrives.
     */
    public ArrayList<Folder> mFolders;
    /**
     * Read from the "edit" intent extra in initView; it decides where a confirmed video goes in
     * the event listener.
     */
    private boolean fromEdit = false;
    private NormalDialog tipDialog;
    /**
     * Last video accepted for preview; the confirm event forwards this object rather than the
     * event payload.
     */
    private EntityVideo currentVideo;

    /**
     * The flag is stored under the "edit" key, which initView reads back with a default of false.
     */
    public static void start(Context context, boolean fromEdit) {
        Intent intent = new Intent(context, VideoSelectActivity.class);
        intent.putExtra("edit", fromEdit);
        context.startActivity(intent);
    }

    public boolean isFromEdit() {
        return fromEdit;
    }

    @Override
    public void onClick(View v) {
        // Repeated taps in quick succession are dropped so a fragment is not added or a back press
        // run twice.
        if (com.aldano.library.util.ClickUtil.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_folder:
                showFolderFragment();
                break;
        }
    }

    @Override
    public void initView() {
        GameEnvironment.setWhiteStatusBar(this);
        fromEdit = getIntent().getBooleanExtra("edit", false);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        tv_folder = (TextView) findViewById(R.id.tv_folder);
        flContent = (FrameLayout) findViewById(R.id.fl_content);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        gridview = (RecyclerView) findViewById(R.id.rv_gridview);
        // Four columns per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        gridview.setLayoutManager(gridLayoutManager);
        adapter = new VideoSelectAdapter(this, mData);
        adapter.setOnItemClickListener(new VideoSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, EntityVideo entityMedia) {
                // videos shorter than 6 seconds are rejected
                if (entityMedia.getDuration() / 1000 < 6) {
                    if (tipDialog == null) {
                        tipDialog = new NormalDialog(VideoSelectActivity.this);
                    }
                    // The same dialog instance is reused; its text and both buttons are reset on
                    // each rejected tap, and either button only dismisses it.
                    tipDialog.setTextDes("您的视频时长不足6s，请更换时长更长的视频");
                    tipDialog.setButton1("确定", new NormalDialog.DialogButtonOnClickListener() {

                        @Override
                        public void onClick(View view, NormalDialog dialog) {
                            dialog.dismiss();
                        }
                    });
                    tipDialog.setButton2("取消", new NormalDialog.DialogButtonOnClickListener() {

                        @Override
                        public void onClick(View view, NormalDialog dialog) {
                            dialog.dismiss();
                        }
                    });
                    tipDialog.show();
                } else {
                    currentVideo = entityMedia;
                    showVideoPre(position, entityMedia);
                }
            }
        });
        gridview.setAdapter(adapter);

        tv_folder.setOnClickListener(this);
        // The loading dialog stays up until the MediaLoader callback hides it on the UI thread.
        showLoadingDialog();
        checkPermissionAndLoadImages();
        // Registers the listener for the events handled below; onDestroy removes the same
        // instance.
        EvtRunManager.Companion.startEvent(eventListener);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EvtRunManager.Companion.delect(eventListener);
    }

    /**
     * Event 36869 expects an Integer index into mFolders as payload, and event 36865 casts its
     * payload to a String that is not used further.
     */
    private EventListener eventListener = new EventListener() {
        @Override
        public void handleMessage(int handlerType, int tabType, int id, Object t) {
            if (handlerType == 36864) {
                hideVideoPre();
            } else if (handlerType == 36865) {
                String path = (String) t;
                if (!fromEdit) {
                    VideoPublishActivity.start(VideoSelectActivity.this, currentVideo);
                } else {
                    EventManager.ins().sendEvent(36866, 0, 0, currentVideo);
                }
            } else if (36869 == handlerType) {
                hideFolderFragment();
                setFolder(mFolders.get((Integer) t));
            } else if (handlerType == 37017) {
                // Guard keeps finish from being called again on an activity already finishing.
                if (!VideoSelectActivity.this.isFinishing())
                    finish();
            }
        }
    };


    /**
     * The preview fragment is created once with the path in its arguments; later calls reuse it,
     * showing it and calling playVideo with the new path instead of adding another instance.
     */
    private void showVideoPre(int position, EntityVideo entityMedia) {
        flContent.setVisibility(View.VISIBLE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (videoSelectPreFragment == null) {
            videoSelectPreFragment = new VideoPreviewFragment();
            Bundle bundle = new Bundle();
            bundle.putString("path", entityMedia.getPath());
            videoSelectPreFragment.setArguments(bundle);
            transaction.add(R.id.fl_content, videoSelectPreFragment);
        } else {
            transaction.show(videoSelectPreFragment);
            videoSelectPreFragment.playVideo(entityMedia.getPath());
        }
        transaction.commit();
    }

    /**
     * Pauses playback through the fragment before hiding it so the video does not keep playing
     * behind the grid.
     */
    private void hideVideoPre() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (videoSelectPreFragment != null) {
            videoSelectPreFragment.onPause();
        }
        transaction.hide(videoSelectPreFragment);
        transaction.commit();
    }

    /**
     * The fragment is added to fl_content only on first use and shown afterwards;
     * commitAllowingStateLoss lets the commit proceed even after state has been saved.
     */
    private void showFolderFragment() {
        if (videoFolderFragment == null) {
            videoFolderFragment = new VideoFolderFragment();
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.top_to_current, R.anim.current_to_top);
        if (!videoFolderFragment.isAdded()) {
            transaction.add(R.id.fl_content, videoFolderFragment);
        }
        transaction.show(videoFolderFragment).commitAllowingStateLoss();
        flContent.setVisibility(View.VISIBLE);
    }

    /**
     * Returns false when it actually hid a visible folder list, and true when there was nothing to
     * hide.
     */
    public boolean hideFolderFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (videoFolderFragment != null && videoFolderFragment.isVisible()) {
            transaction.setCustomAnimations(R.anim.top_to_current, R.anim.current_to_top);
            transaction.hide(videoFolderFragment).commitAllowingStateLoss();
            // Hiding the folder list also collapses the content container, which the preview
            // shares.
            flContent.setVisibility(View.GONE);
            return false;
        }
        return true;
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
    }

    /**
     * Set when the user is sent to the system settings screen from the permission dialog, so
     * onStart knows to retry.
     */
    private boolean isToSettings;

    @Override
    protected void onStart() {
        super.onStart();
        // On return from settings the load is retried only if no folders have been loaded yet, so
        // a visit to settings does not reload existing data.
        if (isToSettings) {
            isToSettings = false;
            if (mFolders == null || mFolders.size() == 0) {
                checkPermissionAndLoadImages();
            }
        }
    }

    private void checkPermissionAndLoadImages() {
        // Nothing is loaded when external storage is not mounted.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        int hasWriteContactsPermission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasWriteContactsPermission == PackageManager.PERMISSION_GRANTED) {
            loadImageForSDCard();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // An empty grantResults array is treated like a denial and leads to the settings
            // dialog.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadImageForSDCard();
            } else {
                showExceptionDialog();
            }
        }
    }


    private void showExceptionDialog() {
        // The dialog cannot be cancelled by tapping outside; the negative button closes the
        // activity and the positive button opens the app's settings page and flags the retry.
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle("提示")
                .setMessage("该相册需要赋予访问存储的权限，请到“设置”>“应用”>“权限”中配置权限。")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        finish();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                startAppSettings();
                isToSettings = true;
            }
        }).show();

    }


    private void loadImageForSDCard() {
        // The callback may arrive off the main thread, so mFolders is stored first and all view
        // work is posted with runOnUiThread.
        com.aldano.game.future.rest.media.MediaLoader.loadVideos(this, new MediaLoader.ResultCallback() {
            @Override
            public void onLoaded(ArrayList<Folder> data) {
                mFolders = data;
                VideoSelectActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingDialog();
                        // A single folder with a null or empty video list counts as no videos: the
                        // empty text is shown and the folder picker click is removed. Otherwise,
                        // with at least one folder, the first folder is shown.
                        if (mFolders != null && mFolders.size() == 1 && (mFolders.get(0).getVideos() == null || mFolders.get(0).getVideos().size() == 0)) {
                            tv_empty.setVisibility(View.VISIBLE);
                            tv_folder.setOnClickListener(null);
                        } else if (mFolders != null && !mFolders.isEmpty()) {
                            setFolder(mFolders.get(0));
                        }
                    }
                });

            }
        });
    }


    private void setFolder(Folder folder) {
        // Calls before the adapter exists or with a null folder are ignored.
        if (folder == null || adapter == null) return;
        if (folder.equals(mFolder)) return;
        mFolder = folder;
        tv_folder.setText(folder.getName());
        // The grid returns to the top before the data is swapped, so a new folder is not shown at
        // the old scroll offset.
        gridview.scrollToPosition(0);
        mData = folder.getVideos();
        adapter.updateData(mData);
    }


    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI points the details screen at this app.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back closes the preview first, then the folder list, and only then leaves the activity,
        // so each press peels off one layer.
        if (videoSelectPreFragment != null && videoSelectPreFragment.isVisible()) {
            hideVideoPre();
        } else if (videoFolderFragment != null && videoFolderFragment.isVisible()) {
            hideFolderFragment();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_video;
    }
}
