/*
 * Lets the user publish a picked video with a category, a title, an optional description and an
 * optional cover image. The video arrives as an EntityVideo in the start intent or in a later
 * event; eventListener also receives the chosen category and cover path from the screens this one
 * opens. Publishing runs as one chain: validate the form, request upload tokens, upload the cover
 * (if any) and then the video file through BitUpLoads, and finally post the metadata with
 * API_User.issueVideo. A progress dialog stays up for the whole chain, and its cancel button stops
 * the chain between steps.
 */
package com.aldano.game.future.usercenter.activity;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.future.login.LoginActivity;
import com.aldano.game.future.rest.activity.PhtotoWingsActivity;
import com.aldano.game.server.api.API_Informatcion;
import com.aldano.game.server.api.API_User;
import com.aldano.game.server.entry.EntityVideo;
import com.aldano.game.server.entry.VideoGetTokenBean;
import com.aldano.game.utils.BitUpLoads;
import com.aldano.game.utils.BitmapLoader;
import com.aldano.game.utils.EvtRunManager;
import com.aldano.game.utils.ToastUtil;
import com.aldano.game.utils.Utils;
import com.aldano.game.utils.logic.UserManager;
import com.aldano.library.dialog.NormalDialog;
import com.aldano.library.log.DLOG;
import com.aldano.library.net.StringResponseCallback;
import com.aldano.library.runtime.event.EventListener;
import com.aldano.library.runtime.event.EventManager;
import com.aldano.library.util.ClickUtil;
import com.aldano.library.util.StringUtil;
import com.aldano.library.widget.roundimg.RoundedImageView;

import java.io.File;

/**
 * Form state is split between views and fields: videoUrl and headPic are set from events, and
 * channel_id and sub_channel_id are set when a category is chosen; the send button reads all of
 * them.
 */
public class VideoPublishActivity extends BaseActivity {
    private static final String TAG="VideoPublishActivity";
    private final String FILE_PATH="gamevideo";
    private EntityVideo video;
    private TextView tvFenlei,tvChange,tvError;
    private EditText etTitle,et_content;
    private RelativeLayout rlFenlei,rlHead,rl_pre;
    private RoundedImageView ri_cover;
    private  View iv_start;
    private TextView tv_send;
    private VideoGetTokenBean videoGetTokenBean;
    private String videoUrl,headPic;
    private int channel_id,sub_channel_id;
    //标题最大字限制
    private static final int MAX_TYPE=60;

    //标题字符串限制
    private static final int MIN_TYPE=16;

    private static final int MAX_TYPE_CONTENT=120;
    private NormalDialog tipDialog;
    private TextView warn_content;
    private ImageView ivStart;

    /**
     * The video goes into the "path" extra, which initView reads back with getSerializableExtra.
     */
    public static void start(Context context,EntityVideo video){
        Intent intent=new Intent(context,VideoPublishActivity.class);
        intent.putExtra("path",video);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Drops taps that come too quickly after the last one, so a double tap on send cannot
        // request upload tokens twice.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()){
            case R.id.tv_send:
                //上传视频
                if(TextUtils.isEmpty(videoUrl)){
                    ToastUtil.showToast("请上传视频");
                    return;
                }
                //发布视频
                if (TextUtils.isEmpty(tvFenlei.getText().toString().trim())) {
                    ToastUtil.showToast("请选择分类");
                    return;
                }
                if (TextUtils.isEmpty(etTitle.getText().toString())) {
                    ToastUtil.showToast("请输入标题");
                    return;
                }
                // The count from StringUtil.getTotalBytes must lie from MIN_TYPE to MAX_TYPE
                // inclusive: 16 passes, 15 and 61 are rejected.
                if (StringUtil.getTotalBytes(etTitle.getText().toString()) < MIN_TYPE) {
                    ToastUtil.showToast("请填入完整的标题内容");
                    return;
                }
                if (StringUtil.getTotalBytes(etTitle.getText().toString()) > MAX_TYPE) {
                    ToastUtil.showToast("标题内容过长");
                    return;
                }
                // Login is checked only after the form passes, so a user who is not logged in is
                // sent to LoginActivity and their entries stay on this screen.
                if(!UserManager.ins().isLogin()){
                    startActivity(new Intent(VideoPublishActivity.this,LoginActivity.class));
                    return;
                }
                //获取上传凭证
                API_Informatcion.ins().getUpdateVoideOpenid("VideoPublishActivity", GameEnvironment.getFileExtension(videoUrl), new StringResponseCallback() {
                    @Override
                    public boolean onStringResponse(String result, int what, String msg, int datecatch, boolean isSucc) {
                        DLOG.a("打印获取参数");
                        //上传视频
                        if(what==200&&!TextUtils.isEmpty(result)){
                            videoGetTokenBean=new Gson().fromJson(result,VideoGetTokenBean.class);
                            upLoad();
                        }else{
                            ToastUtil.showCenterToast("上传失败"+msg);
                        }
                        return false;
                    }
                });
                break;

            case R.id.rl_fenlei:
                // The chosen category comes back through the 12311 event, not as an activity
                // result.
                startActivity(new Intent(VideoPublishActivity.this,PublishTagActivity.class));
                break;

            case R.id.tv_change:
                // A newly picked video comes back through the 36866 event.
                VideoSelectActivity.start(this, true);
                break;
            case R.id.tv_change_fengmian:
                //图片封面选择
                Intent intent = new Intent(VideoPublishActivity.this, PhtotoWingsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.root_left:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void initView() {
        GameEnvironment.setWhiteStatusBar(this);
        video= (EntityVideo) getIntent().getSerializableExtra("path");
        ri_cover= (RoundedImageView) findViewById(R.id.ri_cover);
        rlHead= (RelativeLayout) findViewById(R.id.rl_head);
        tv_send= (TextView) findViewById(R.id.tv_send);
        rl_pre= (RelativeLayout) findViewById(R.id.rl_pre);
        tvError= (TextView) findViewById(R.id.tv_error);
        rlFenlei= (RelativeLayout) findViewById(R.id.rl_fenlei);
        tvFenlei= (TextView) findViewById(R.id.tv_fenlei);
        etTitle= (EditText) findViewById(R.id.et_title);
        iv_start=findViewById(R.id.iv_start);
        tvChange=(TextView)findViewById(R.id.tv_change);
        ivStart=(ImageView)findViewById(R.id.img_start);
        et_content= (EditText) findViewById(R.id.et_content);
        warn_content = (TextView) findViewById(R.id.warn_content);
        // Sets the preview height to 0.53 of the screen width, so on a 1080 pixel wide screen the
        // preview is 1080 by 572.
        rl_pre.setLayoutParams(new LinearLayout.LayoutParams(GameEnvironment.getScreenWidth(), (int) (GameEnvironment.getScreenWidth() * 0.53)));
        findViewById(R.id.root_left).setOnClickListener(this);
        findViewById(R.id.tv_change_fengmian).setOnClickListener(this);
        rlFenlei.setOnClickListener(this);
        tvChange.setOnClickListener(this);
        ivStart.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        iv_start.setOnClickListener(this);
        // Consumes Enter and Space key events in the title field, so they never reach the text.
        etTitle.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER|| keyCode == KeyEvent.KEYCODE_SPACE) {
                    return true;
                }
                return false;
            }
        });

        // Registers eventListener for category, video and cover events; onDestroy removes it
        // again.
        EvtRunManager.Companion.startEvent(eventListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EvtRunManager.Companion.delect(eventListener);
    }

    @Override
    public void initData() {
        // A missing video leaves nothing to publish, so the screen closes before any thumbnail
        // work.
        if(video==null){
            finish();
            return;
        }
        videoUrl= video.getPath();
        createVideoThumbnail(videoUrl);

    }

    @Override
    public void onBackPressed() {
        // The confirm dialog is skipped only when all four hold: no video path, a non-empty
        // category text, an empty title and no cover path. In every other case, back asks first.
        if (!(TextUtils.isEmpty(videoUrl) && !TextUtils.isEmpty(tvFenlei.getText().toString().trim()) && TextUtils.isEmpty(etTitle.getText().toString()) && TextUtils.isEmpty(headPic))) {

            // The dialog is created once and reused, and its text and buttons are set again on
            // each back press.
            if (tipDialog == null) {
                tipDialog = new NormalDialog(this);
            }
            tipDialog.setTextDes("是否放弃编辑?");
            tipDialog.setButton1("否", new NormalDialog.DialogButtonOnClickListener() {
                @Override
                public void onClick(View view, NormalDialog dialog) {
                    dialog.dismiss();
                }
            });
            tipDialog.setButton2("是", new NormalDialog.DialogButtonOnClickListener() {
                @Override
                public void onClick(View view, NormalDialog dialog) {
                    dialog.dismiss();
                    finish();
                }
            });
            tipDialog.show();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_publish;
    }

    /**
     * Gets results from the screens opened in onClick. Each tag carries its payload differently:
     * 12311 uses var and datecatch as the category and sub-category ids and msg as the label text;
     * 36866 and 6145 carry their value in msg.
     */
    private EventListener eventListener=new EventListener() {
        @Override
        public void handleMessage(int tag, int var, int datecatch, Object msg) {
            if (12311==tag){
                channel_id=var;
               sub_channel_id=datecatch;
                String content= (String) msg;
                tvFenlei.setText(content);
            }else if(36866==tag) {
                // Replaces the video object that issueVideo reads for path and duration, updates
                // videoUrl to its path and refreshes the thumbnail.
                video= (EntityVideo) msg;
                videoUrl= video.getPath();
                createVideoThumbnail(videoUrl);
            } else if(6145==tag) {
                headPic = (String) msg;
                // An empty cover path leaves the cover row as it is.
                if (!TextUtils.isEmpty(headPic)) {
                    rlHead.setVisibility(View.VISIBLE);
                    BitmapLoader.ins().loadSpecilImage(VideoPublishActivity.this, headPic, R.drawable.ic_def_game, ri_cover);
                }
            }
        }
    };

    private AlertDialog scanDialog;
    private BitUpLoads bitUpLoads;
    /**
     * Holds the video size in MB rounded to two places, as set in upLoadText; the progress texts
     * show it.
     */
    float length;//视频大小（MB）
    /**
     * True while the cover is uploading and false while the video is uploading; the shared
     * callback reads it to know which step just ended.
     */
    boolean isbitMap=true;//是否是图片上传
    /**
     * Set by the dialog's cancel confirm; the upload callback checks it and then does not start
     * the next step.
     */
    private boolean uploadCance=false;

    private void upLoad(){
        // Token data from the server is needed for both upload keys and the publish call.
        if(videoGetTokenBean==null){
            ToastUtil.showCenterToast("上传失败请重试");
            return;
        }
        uploadCance=false;
        // Builds a new, non-cancellable progress dialog for each upload, so only the in-dialog
        // buttons can end it.
        scanDialog = new AlertDialog.Builder(this, R.style.CustomBgTransparentDialog).create();
        scanDialog.show();
        scanDialog.setCancelable(false);
        scanDialog.setCanceledOnTouchOutside(false);
        Window window = scanDialog.getWindow();
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.upload_scan_dialog, null);
        WindowManager.LayoutParams lp = scanDialog.getWindow().getAttributes();
        lp.width = GameEnvironment.getScreenWidth();
        scanDialog.getWindow().setAttributes(lp);
        window.setContentView(dialogView);
        window.setGravity(Gravity.CENTER);
        View viewRotate= dialogView.findViewById(R.id.ptr_classic_header_rotate_view);
        final  TextView tvUpload=(TextView)dialogView.findViewById(R.id.tv_upload);
       // Cancel only shows the confirm panel; the upload keeps running until the user confirms.
       dialogView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               dialogView.findViewById(R.id.upload_cancle).setVisibility(View.VISIBLE);
           }
       });

        dialogView.findViewById(R.id.tv_up_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the confirm panel again and leaves the upload running.
                dialogView.findViewById(R.id.upload_cancle).setVisibility(View.INVISIBLE);
            }
        });
        dialogView.findViewById(R.id.tv_up_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops the chain by setting uploadCance; the callback then skips the next step.
                scanDialog.dismiss();
                uploadCance=true;
            }
        });
        // The rotation runs while the dialog is shown, and the dismiss listener stops it and
        // clears scanDialog. Any later check of scanDialog for null tells whether the dialog is
        // still up.
        final ObjectAnimator rotaAnimator= Utils.rota(viewRotate);
        scanDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                rotaAnimator.cancel();
                scanDialog=null;
            }
        });
        upLoadText(tvUpload);
    }
    /**
     * 计算视频大小并上传封面与视频
     */
    private void upLoadText(final TextView progressView){
        // Bytes are turned into MB and rounded to two places: 5,000,000 bytes gives 4.768 MB,
        // 476.8 rounds to 477, so length is 4.77.
        float sumLegth=(float) new File(videoUrl).length();
        length = sumLegth / 1024 / 1024;
        length = (float) Math.round(length * 100) / 100;
        // Files over 300 MB are refused before any upload starts, and the dialog is closed.
        if(length>300){
            ToastUtil.showCenterToast("上传不成功，视频超过300MB");
            if(scanDialog.isShowing()){
                scanDialog.dismiss();
            }
            return;
        }
        // One BitUpLoads is created on first use and reused for later uploads.
        if(bitUpLoads==null){
            bitUpLoads=new BitUpLoads(VideoPublishActivity.this);
        }
        isbitMap=true;
        progressView.setVisibility(View.VISIBLE);
        progressView.setText("正在上传视频封面0/1");
        //上传进度条的信息
        BitUpLoads.upLoadFileCallBack upLoadFileCallBack=new BitUpLoads.upLoadFileCallBack() {
            @Override
            public void upLoadsucceed() {
                // After a cancel, a late success from the current upload starts nothing more.
                if(uploadCance){
                    return;
                }
                if(isbitMap){
                    progressView.setText("正在上传视频0MB/"+length+"MB");
                    isbitMap=false;
                    // Passes this same callback, so the video upload's success and progress come
                    // back here with isbitMap now false.
                    bitUpLoads.setItemFile(this,videoUrl,videoGetTokenBean.getPlay_url().getFkey(),videoGetTokenBean.getPlay_url().getToken(),isbitMap);
                }else {
                    progressView.setText("上传成功正在发布");
                    issueVideo();
                }
            }
            @Override
            public void upLoadDeferted() {
                ToastUtil.showCenterToast("哎呀！上传失败啦！");
                if(scanDialog!=null&&scanDialog.isShowing()){
                    // cancel also dismisses, so the dismiss listener stops the rotation and clears
                    // scanDialog.
                    scanDialog.cancel();
                }
            }

            @Override
            public void upSchedule(int progress) {
                // Progress is shown only for the video step. For progress 40 and length 4.77: 0.4
                // × 4.77 = 1.908, 190.8 rounds to 191, so the text shows 1.91MB/4.77MB.
                if(!isbitMap&&!isFinishing()) {
                    float value=progress / 100.0f * length;
                    value=(float) Math.round(value * 100) / 100;
                    progressView.setText("正在上传视频" + value + "MB/" + length + "MB");
                }
            }
        };
        //优先处理上传封面图片
        if(!TextUtils.isEmpty(headPic)) {
            // The cover path is passed after cutFile has dropped its first six characters.
            DLOG.a("打印上传图片" + cutFile(headPic));
            bitUpLoads.setItemFile(upLoadFileCallBack, cutFile(headPic), videoGetTokenBean.getHar_pic().getFkey(), videoGetTokenBean.getHar_pic().getToken(), isbitMap);
        }else {
            progressView.setText("正在上传视频0MB/"+length+"MB");
            isbitMap=false;
            bitUpLoads.setItemFile(upLoadFileCallBack,videoUrl,videoGetTokenBean.getPlay_url().getFkey(),videoGetTokenBean.getPlay_url().getToken(),isbitMap);
        }

    }

    /**发布视频*/
    private void issueVideo() {
        if(videoGetTokenBean==null){
            ToastUtil.showCenterToast("发布失败请重试");
        }
        // This size is in MB with no rounding, unlike length; a zero-byte file is sent as 0.
        float videoSize=(float)new File(video.getPath()).length();
        if(videoSize!=0){
            videoSize=(videoSize/1024/1024);
        }
        DLOG.a("打印大小"+videoSize);
        String contentStr = et_content.getText().toString();
        // An empty description is replaced by a single space before it is sent.
        if(TextUtils.isEmpty(contentStr)){
            //视频描述不能为空
            contentStr = " ";
        }
        // Ids are sent as strings, the duration as EntityVideo.getDuration gives it, together with
        // the op_id from the token response.
        API_User.ins().issueVideo("VideoPublishActivity", videoGetTokenBean.getOp_id(), etTitle.getText().toString(),""+channel_id, ""+sub_channel_id, String.valueOf(video.getDuration()), String.valueOf(videoSize),contentStr, new StringResponseCallback() {
            @Override
            public boolean onStringResponse(String result, int what, String msg, int datecatch, boolean isSucc) {
                // The dialog closes on every response, whether the publish worked or not.
                if(scanDialog!=null){
                    scanDialog.cancel();
                }
                if(what==200){
                    ToastUtil.showCenterToast("发布成功");
                    // Sends events 37017 and 21798 and then closes this screen, but only while the
                    // activity is not already finishing.
                    if(!isFinishing()){
                        EventManager.ins().sendEvent(37017, 0,0, null);
                        EventManager.ins().sendEvent(21798, 0,0, null);
                        finish();
                    }
                }else{
                    ToastUtil.showCenterToast("发布失败："+msg);
                }
                return false;
            }
        });
    }


    public void createVideoThumbnail(String url) {
       // Reads the frame nearest to the 1 microsecond mark, taking the closest sync frame, and
       // sets it as the cover preview. This runs on the calling thread.
       if(!isFinishing()){
           MediaMetadataRetriever retriever = new MediaMetadataRetriever();
           retriever.setDataSource(url);
           Bitmap bitmap = retriever.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
           try {
               // A failure to release is only logged, so the frame that was already read is still
               // shown.
               retriever.release();
           } catch (Exception e) {
               DLOG.a("retriever release failed");
           }
           ri_cover.setImageBitmap(bitmap);
       }
    }

    /**
     * Keeps everything from index 6 to the end, so the path must be at least six characters long.
     */
    public String cutFile(String path){
        return path.substring(6,path.length());
    }

}
