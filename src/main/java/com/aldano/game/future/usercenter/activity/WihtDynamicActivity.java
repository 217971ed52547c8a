/*
 * Lets the user write a short text post and attach pictures, then publishes it. Pictures enter the
 * shared potos list through the 6145 event, from either the camera or a picker screen, and the
 * grid adapter shows that same list. Publishing first asks the server for one upload token per
 * picture and pairs each path with its token by index. It then uploads the pictures while counting
 * successes and failures. Only when every picture has reported with no failure does it send the
 * text with the returned op id. One progress dialog, opened by uploadImage, is shared by all these
 * steps and is closed when publishing ends, fails or is cancelled.
 */
package com.aldano.game.future.usercenter.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.future.rest.activity.PhtotoWingsActivity;
import com.aldano.game.future.usercenter.adapter.PicGridAdapter;
import com.aldano.game.server.api.API_Informatcion;
import com.aldano.game.server.api.API_News;
import com.aldano.game.server.entry.ImageGetTokenBean;
import com.aldano.game.server.entry.UpLoadbitmapInfo;
import com.aldano.game.utils.BitUpLoads;
import com.aldano.game.utils.EvtRunManager;
import com.aldano.game.utils.ToastUtil;
import com.aldano.game.utils.Utils;
import com.aldano.game.utils.logic.ImagePickerManager;
import com.aldano.game.utils.logic.UserManager;
import com.aldano.game.utils.permission.OnPermissionListener;
import com.aldano.game.utils.permission.PermissionUtil;
import com.aldano.game.utils.views.InnerGridView;
import com.aldano.game.utils.views.popup.SelectPicPop;
import com.aldano.library.log.DLOG;
import com.aldano.library.net.StringResponseCallback;
import com.aldano.library.runtime.event.EventListener;
import com.aldano.library.runtime.event.EventManager;
import com.aldano.library.util.ClickUtil;

import java.util.ArrayList;

public class WihtDynamicActivity extends BaseActivity implements View.OnClickListener {

    private InnerGridView gridview;
    private PicGridAdapter addImageAdapter;
    /**
     * Paths of the chosen pictures. The same list object is handed to the adapter, so changes
     * appear after notifyDataSetChanged, and its size is both the number of tokens requested and
     * the number of uploads waited for.
     */
    private ArrayList<String> potos = new ArrayList<>();

    private View upload_error;
    private TextView tv_upload;
    private EditText et_photo_dynamic;
    private TextView text_length;
    private String[] mPermissionList = {Manifest.permission.CAMERA};

    /**
     * Counts of finished picture uploads in the current attempt. Publishing goes ahead when their
     * sum reaches potos.size(); they are reset at each new attempt, on cancel and after
     * examineIssue.
     */
    private int succeed = 0;
    private int eorr = 0;
    private ArrayList<String> eorrs = new ArrayList<>();
    /**
     * Set when the user confirms cancel in the progress dialog; the token response handler and
     * examineIssue check it so a cancelled attempt does not go on to publish.
     */
    private boolean uploadCancel = false;
    /**
     * Progress dialog of the current attempt; its dismiss listener sets it to null, so every later
     * use checks for null first.
     */
    private AlertDialog scanDialog;
    private boolean isQuest = false;
    /**
     * Token response of the last picture upload request; uploadBitMap reads its tokens and issue
     * reads its op id.
     */
    private ImageGetTokenBean videoGetTokenBean;


    @Override
    public void onClick(View v) {
        // Ignores taps while the screen is closing and rapid repeat taps as judged by ClickUtil,
        // so a double tap does not start a second publish.
        if (isFinishing() || ClickUtil.isFastChatSend()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_cancel_dialog://取消
                finish();
                break;
            case R.id.left_btn:
                upload();
                isQuest = true;

                break;
        }
    }

    @Override
    public void initView() {
        // Registers the listener that receives picked pictures; onDestroy removes it so the closed
        // activity is no longer called.
        EvtRunManager.Companion.startEvent(eventListener);
        GameEnvironment.setWhiteStatusBar(this);

        gridview = (InnerGridView) findViewById(R.id.gridview);
        View iv = findViewById(R.id.iv_cancel_dialog);
        et_photo_dynamic = (EditText) findViewById(R.id.et_photo_dynamic);
        text_length = findViewById(R.id.text_length);

        findViewById(R.id.left_btn).setOnClickListener(this);
        iv.setOnClickListener(this);

    }

    @Override
    public void initData() {


        // The adapter shares potos; its add button opens a chooser where type 0 means the camera
        // and type 1 the picture picker screen.
        addImageAdapter = new PicGridAdapter(this, potos, new PicGridAdapter.OnAddClickListener() {
            @Override
            public void onAddClick() {
                SelectPicPop selectPicPop = new SelectPicPop(WihtDynamicActivity.this);
                selectPicPop.setSelectPicListener(new SelectPicPop.ISelectPicListener() {
                    @Override
                    public void onSelect(int type) {
                        if (type == 0) {
                            startCamera();
                        } else if (type == 1) {
                            // Opened with startActivity, so nothing comes back through a result
                            // callback in this class; potos changes only in the 6145 handler. The
                            // current URLs are passed along so the picker can show what is already
                            // chosen.
                            Intent intent = new Intent(WihtDynamicActivity.this, PhtotoWingsActivity.class);
                            intent.putExtras(new Bundle());
                            intent.putStringArrayListExtra("selectPhoto", addImageAdapter.getUrls());
                            intent.putExtra("isRepetition", true);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }

                    }
                });
                selectPicPop.show(getWindow().getDecorView());

            }
        });
        et_photo_dynamic.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the length against 200 and turns red past it, e.g. 205 characters shows
                // "205/200" in red; empty text shows "0/200" in grey. The limit is only displayed
                // here.
                if (!TextUtils.isEmpty(s.toString())) {
                    text_length.setText(s.toString().length() + "/200");
                    if (s.toString().length()>200){
                        text_length.setTextColor(Color.parseColor("#E10000"));
                    }else{
                        text_length.setTextColor(Color.parseColor("#DAD9D9"));
                    }
                } else {
                    text_length.setText("0/200");
                    text_length.setTextColor(Color.parseColor("#DAD9D9"));
                }
            }
        });
        gridview.setAdapter(addImageAdapter);

    }

    EventListener eventListener = new EventListener() {

        @Override
        public void handleMessage(int key, int ag0, int ag1, Object obj) {
            switch (key) {
                // pictures selected
                case 6145:
                    if (obj != null) {
                        // ag1 == 1 means replace, so the list is cleared before adding. ag0 == 1
                        // means obj is a single path String; otherwise it is cast to an ArrayList
                        // of paths, and any other type would throw ClassCastException.
                        if (ag1 == 1) {
                            potos.clear();
                        }
                        if (ag0 == 1)
                            potos.add((String) obj);
                        else
                            potos.addAll((ArrayList<String>) obj);
                        addImageAdapter.notifyDataSetChanged();

                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener added in initView so picker events no longer reach this
        // finished screen.
        EvtRunManager.Companion.delect(eventListener);
    }

    private void startCamera() {
        //权限申请
        PermissionUtil.requestPermission(this, mPermissionList, new OnPermissionListener() {
            @Override
            public void onGranted() {
                ImagePickerManager.ins().takePhoto(WihtDynamicActivity.this, true);
            }

            @Override
            public void onDenied() {

            }
        });
    }

    private void upload() {

        // An empty title stops publishing before any request is made or dialog is shown.
        if (TextUtils.isEmpty(et_photo_dynamic.getText().toString())) {
            ToastUtil.showCenterToast("请输入动态标题");
            isQuest = false;
            return;
        }

        // With pictures, one token per picture is requested first; without pictures the text is
        // published at once.
        if (potos.size() > 0) {
                API_Informatcion.ins().getUpdateOpenids("VideoPublishActivity", potos.size(), new StringResponseCallback() {
                    @Override
                    public boolean onStringResponse(String json, int code, String message, int flage, boolean fromHttp) {
                        isQuest = false;
                        if (uploadCancel) {
                            return false;
                        }

                        if (code == 200 && !TextUtils.isEmpty(json)) {
                            videoGetTokenBean = new Gson().fromJson(json, ImageGetTokenBean.class);

                            upLoadText(uploadBitMap(), tv_upload);
                        } else {
                            ToastUtil.showCenterToast("发布失败" + message);
                            if (scanDialog != null && scanDialog.isShowing()) {
                                scanDialog.dismiss();
                            }
                        }

                        return false;
                    }
                });


        } else {
            isQuest = false;
            issue();
        }
        // Runs after the request is started in both branches. It opens the progress dialog and
        // assigns tv_upload and scanDialog, which the response handlers then use.
        uploadImage(false);

    }

    /**
     * isAgain true would keep the counters so a retry continues the tallies; the only call here
     * passes false.
     */
    private void uploadImage(boolean isAgain) {
        if (!isAgain) {
            succeed = 0;
            eorr = 0;
            eorrs.clear();
        }
        uploadCancel = false;
        scanDialog = new AlertDialog.Builder(this, R.style.CustomBgTransparentDialog).create();
        scanDialog.show();
        scanDialog.setCancelable(false);
        scanDialog.setCanceledOnTouchOutside(false);
        Window window = scanDialog.getWindow();

        final View dialogLayout = LayoutInflater.from(this).inflate(R.layout.upload_scan_dialog, null);
        WindowManager.LayoutParams lp = scanDialog.getWindow().getAttributes();
        lp.width = GameEnvironment.getScreenWidth();
        scanDialog.getWindow().setAttributes(lp);
        window.setContentView(dialogLayout);
        window.setGravity(Gravity.CENTER);
        View waitAnim = dialogLayout.findViewById(R.id.ptr_classic_header_rotate_view);

        tv_upload = (TextView) dialogLayout.findViewById(R.id.tv_upload);
        upload_error = dialogLayout.findViewById(R.id.upload_error);

        // Cancel takes two steps: tv_cancel shows a confirm panel, tv_up_confirm hides it again,
        // and tv_up_cancle really cancels.
        dialogLayout.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogLayout.findViewById(R.id.upload_cancle).setVisibility(View.VISIBLE);
            }
        });
        dialogLayout.findViewById(R.id.tv_up_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogLayout.findViewById(R.id.upload_cancle).setVisibility(View.INVISIBLE);
            }
        });

        dialogLayout.findViewById(R.id.tv_up_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting the counters makes late upload callbacks count again from zero, and
                // uploadCancel makes examineIssue skip publishing.
                scanDialog.dismiss();
                succeed = 0;
                eorr = 0;
                eorrs.clear();
                uploadCancel = true;
            }
        });

        ObjectAnimator animator = Utils.rota(waitAnim);
        // Stops the rotation and clears the field so later code treats the dialog as closed.
        scanDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                animator.cancel();
                scanDialog = null;
            }
        });

    }

    /**
     * 执行上传图片返回成功
     */
    private void upLoadText(final ArrayList<UpLoadbitmapInfo> upLoadbitmapInfos, final TextView textView) {


        // An empty list skips uploading and goes straight to examineIssue.
        if (upLoadbitmapInfos.size() > 0) {
            textView.setVisibility(View.VISIBLE);
            textView.setText("正在上传第" + 1 + "/" + potos.size() + "张图片");


            BitUpLoads bitUpLoads = new BitUpLoads(this);
            bitUpLoads.setUpLoadbitmapInfos(upLoadbitmapInfos);
            eorrs.clear();

            bitUpLoads.setItemView(new BitUpLoads.upLoadCallBack() {
                @Override
                public void upLoadsucceed() {
                    succeed++;
                    textView.setText("正在上传第" + (succeed) + "/" + potos.size() + "张图片");
                    // Publishing waits until every picture has reported. For 3 pictures with 2
                    // successes and 1 failure, the third callback makes 2 + 1 == 3 and
                    // examineIssue reports the 1 failure.
                    if((succeed + eorr) == potos.size()) {
                        textView.setText("上传成功正在发布");
                        examineIssue();
                    }
                }

                @Override
                public void upLoadDeferted() {
                    eorr++;
                    if ((succeed + eorr) == potos.size())
                                examineIssue();
                }
            });
        } else {
            examineIssue();
        }

    }

    private void examineIssue() {

        // Any failed picture stops the whole post and closes the dialog so the user can publish
        // again; the counters are reset below in every case.
        if ( eorr > 0) {
            ToastUtil.showCenterToast("有" + eorr + "张图片上传失败啦！请重新发布喔！");
            if (scanDialog != null && scanDialog.isShowing()) {
                scanDialog.dismiss();
            }
        } else if (!uploadCancel) {
                issue();
        }

        eorr = 0;
        succeed = 0;
    }

    /**
     * 发布动态
     */
    public void issue() {
        // A single space is sent when there is no op id, e.g. for a post without pictures and with
        // no earlier token response.
        String opid = " ";
        if (videoGetTokenBean != null && !TextUtils.isEmpty(videoGetTokenBean.getOp_id()))opid =  videoGetTokenBean.getOp_id();
            API_News.ins().releaseDynamic("WihtDynamicActivity", et_photo_dynamic.getText().toString(), opid, new StringResponseCallback() {
                        @Override
                        public boolean onStringResponse(String json, int code, String message, int flage, boolean fromHttp) {

                            DLOG.log( "上传图片结果");
                            if (code == 200) {
                                try {
                                    // Raises the locally kept post count. It is stored as a
                                    // string, so a value that is not numeric is left unchanged by
                                    // the catch.
                                    UserManager.ins().setDynamic_count((Long.parseLong(UserManager.ins().getDynamic_count()) + 1) + "");
                                } catch (Exception e) {
                                    // count not numeric: leave it unchanged
                                }
                                // Event 21798 is sent to listeners before the screen closes; all
                                // of this is skipped if the screen is already closing.
                                if (!isFinishing()) {
                                    EventManager.ins().sendEvent(21798, 0, 0, null);
                                    GameEnvironment.hideKeyboard(WihtDynamicActivity.this);
                                    finish();
                                    ToastUtil.showCenterToast( "发布成功");
                                }
                            } else {
                                ToastUtil.showCenterToast( "发布失败：" + message);
                            }
                            // The dialog is dismissed on both outcomes; scanDialog may already be
                            // null after a cancel.
                            if (scanDialog != null) {
                                if (scanDialog.isShowing()) {
                                    scanDialog.dismiss();
                                }
                            }
                            isQuest = false;
                            return false;
                        }
                    }
            );
    }



    /**
     * Pairs each path with the token at the same index. It needs a token bean holding at least
     * potos.size() tokens, the count sent to getUpdateOpenids; with fewer tokens it throws
     * IndexOutOfBoundsException.
     */
    public ArrayList<UpLoadbitmapInfo> uploadBitMap() {
        ArrayList<UpLoadbitmapInfo> upLoadbitmapInfos = new ArrayList<>();
        for (int i = 0; i < potos.size(); i++) {
            UpLoadbitmapInfo upLoadbitmapInfo = new UpLoadbitmapInfo();
            upLoadbitmapInfo.setBitMapFile(potos.get(i));
            upLoadbitmapInfo.setBitMapfkey(videoGetTokenBean.getTokens().get(i).getFkey());
            upLoadbitmapInfo.setBitMapSort(videoGetTokenBean.getTokens().get(i).getSort());
            upLoadbitmapInfo.setBitMapToken(videoGetTokenBean.getTokens().get(i).getToken());
            upLoadbitmapInfos.add(upLoadbitmapInfo);



        }
        return upLoadbitmapInfos;

    }

    @Override
    protected int getLayoutId() {
        // Layout inflated for this screen by the base activity.
        return R.layout.activity_photo_share;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

}
