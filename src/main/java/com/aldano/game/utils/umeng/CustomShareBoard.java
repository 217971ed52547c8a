/*
 * Bottom popup that shares content to social platforms through UMShareUtil, copies or
 * system-shares a link, blacklists a user or opens a report screen. Callers store content with
 * shareWeb, shareWebWithBitmap, shareVideo or shareLink, each of which also opens the popup;
 * setShareInfo instead preloads per-platform text and images without showing anything. A platform
 * tap runs setShare, which lets initShareInfo choose fields per platform, fills blank text with
 * defaults and hands off to UMShareUtil. The single shareListener then drives the loading dialog,
 * the success callback, toasts and dismissal. Showing the popup dims the activity window, and the
 * dismiss override restores it.
 */
package com.aldano.game.utils.umeng;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.future.login.LoginActivity;
import com.aldano.game.future.rest.fragment.JuBaoActivity;
import com.aldano.game.server.api.API_Stting;
import com.aldano.game.server.api.API_User;
import com.aldano.game.server.entry.ShareInfo;
import com.aldano.game.utils.BitmapLoader;
import com.aldano.game.utils.ToastUtil;
import com.aldano.game.utils.logic.UserManager;
import com.aldano.library.dialog.LoadingDialog;
import com.aldano.library.log.DLOG;
import com.aldano.library.net.JsonResponseCallback;
import com.aldano.library.net.StringResponseCallback;
import com.aldano.library.runtime.event.EventManager;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.SocializeUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomShareBoard extends PopupWindow implements View.OnClickListener {
    /**
     * Request tag passed to the API calls made from this board.
     */
    String TAG = "CustomShareBoard";
    private Activity activity;
    /**
     * Built with shareListener, so every share started here reports back to that one listener.
     */
    private UMShareUtil shareUtil;
    private LoadingDialog dialog;
    private Button btn_cancel;
    private RelativeLayout rl_sina;
    private RelativeLayout rl_wechat;
    private RelativeLayout rl_wechat_circle;
    private RelativeLayout rl_qq;
    private RelativeLayout rl_qzone;
    private LinearLayout bottom_rel;
    /**
     * Optional overlay that showPopup(false) shows instead of dimming; dismiss hides it again.
     */
    private View maskView;
    Context mContext;
    private RelativeLayout rl_lahei,rl_lianjie,rl_system;
    private RelativeLayout rl_land_report;
    private HorizontalScrollView rl_top_share;

    /**
     * Leaves shareFrom null and aid 0, so the report entry stays visible and initShareInfo sends
     * no share count.
     */
    public CustomShareBoard(Activity activity) {
        super(activity);
        this.activity = activity;
        // shareListener is an instance field initializer, which Java runs after super() and before
        // this body, so it is already set when passed here.
        shareUtil = new UMShareUtil(activity, shareListener);
        dialog = new LoadingDialog(activity);
        dialog.setContent("");
        initView(activity);
    }

    private ShareFrom shareFrom;
    /**
     * A nonzero aid turns on share counting in initShareInfo, and together with buid it fills the
     * report screen.
     */
    public CustomShareBoard(Activity activity,ShareFrom shareFrom,int aid, String buid) {
        super(activity);
        this.activity = activity;
        this.shareFrom = shareFrom;
        this.aid = aid;
        this.buid = buid;
        shareUtil = new UMShareUtil(activity, shareListener);
        dialog = new LoadingDialog(activity);
        dialog.setContent("");
        initView(activity);
    }
    public CustomShareBoard(Activity activity,ShareFrom shareFrom,String aid, String buid) {
        super(activity);
        this.activity = activity;
        this.shareFrom = shareFrom;
        // An id too large for int, such as "3000000000" (above 2147483647), lands in aid1 while
        // aid stays 0. The report entry then uses aid1, and share counting, which checks only aid,
        // is skipped.
        try {
            this.aid = Integer.parseInt(aid);
        }catch(Exception e) {
            this.aid1 = Long.parseLong(aid);
        }
        this.buid = buid;
        shareUtil = new UMShareUtil(activity, shareListener);
        dialog = new LoadingDialog(activity);
        dialog.setContent("");
        initView(activity);
    }
    /**
     * Hiding uses GONE, so the bottom block also gives up its space in the layout.
     */
    public void setBottomVisiable(boolean b){
        if (b){
            bottom_rel.setVisibility(View.VISIBLE);
        }else{
            bottom_rel.setVisibility(View.GONE);
        }
    }
    private OnViewClickListener onViewClickListener;
    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }
    /**
     * The callback receives the clicked view's id, not a list position, whatever the parameter
     * name says.
     */
    public interface OnViewClickListener{
        void onViewClick(int position);
    }

    /**
     * Runs at the end of each constructor, after shareFrom is assigned, because the report entry's
     * visibility depends on it.
     */
    private void initView(Context context) {
        this.mContext = context;
        View popupView = LayoutInflater.from(context).inflate(R.layout.view_share_custom_board, null);
        rl_sina = (RelativeLayout) popupView.findViewById(R.id.rl_sina);
        rl_wechat = (RelativeLayout) popupView.findViewById(R.id.rl_wechat);
        rl_wechat_circle = (RelativeLayout) popupView.findViewById(R.id.rl_wechat_circle);
        rl_qq = (RelativeLayout) popupView.findViewById(R.id.rl_qq);
        rl_qzone = (RelativeLayout) popupView.findViewById(R.id.rl_qzone);
        bottom_rel = (LinearLayout) popupView.findViewById(R.id.bottom_rel);
        rl_lahei= (RelativeLayout) popupView.findViewById(R.id.rl_lahei);
        rl_lianjie= (RelativeLayout) popupView.findViewById(R.id.rl_lianjie);
        rl_system= (RelativeLayout) popupView.findViewById(R.id.rl_system);
        rl_land_report= (RelativeLayout) popupView.findViewById(R.id.rl_land_report);
        rl_top_share = (HorizontalScrollView)popupView.findViewById(R.id.rl_top_share);

        btn_cancel = (Button) popupView.findViewById(R.id.btn_cancel);
        rl_sina.setOnClickListener(this);
        rl_wechat.setOnClickListener(this);
        rl_wechat_circle.setOnClickListener(this);
        rl_qq.setOnClickListener(this);
        rl_qzone.setOnClickListener(this);
        rl_lahei.setOnClickListener(this);
        rl_lianjie.setOnClickListener(this);
        rl_system.setOnClickListener(this);
        rl_land_report.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);

        setContentView(popupView);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // A focusable popup with a background drawable set closes on back presses and outside
        // touches.
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.popupwindow_anim_style);
        setTouchable(true);
        // Both orientations make the same choices: the top row is shown, and for ShareFrom.NINE
        // the report entry is hidden but keeps its space (INVISIBLE).
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rl_top_share.setVisibility(View.VISIBLE);
            if (shareFrom == ShareFrom.NINE){
                rl_land_report.setVisibility(View.INVISIBLE);
            }else {
                rl_land_report.setVisibility(View.VISIBLE);
            }
            startAnimation(rl_wechat, 100);
            startAnimation(rl_wechat_circle, 150);
            startAnimation(rl_qq, 250);
            startAnimation(rl_land_report, 300);
        } else {
            rl_top_share.setVisibility(View.VISIBLE);
            if (shareFrom == ShareFrom.NINE){
                rl_land_report.setVisibility(View.INVISIBLE);
            }else {
                rl_land_report.setVisibility(View.VISIBLE);
            }
            startAnimation(rl_wechat, 100);
            startAnimation(rl_wechat_circle, 150);
            startAnimation(rl_qq, 250);
            startAnimation(rl_land_report, 300);
        }
    }

    private void startAnimation(final View rl_wechat, int time) {
    }

    @Override
    public void dismiss() {
        super.dismiss();
        backgroundAlpha(1f);
        if (maskView != null)
            maskView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
        int id = v.getId();
        // Each of the five platform entries notifies onViewClickListener first and then starts the
        // share for its own platform.
        if (id == R.id.rl_sina) {
            if (onViewClickListener!=null){
                onViewClickListener.onViewClick(v.getId());
            }
            setShare(platform.SINA);
        } else if (id == R.id.rl_wechat) {
            if (onViewClickListener!=null){
                onViewClickListener.onViewClick(v.getId());
            }
            setShare(platform.WEIXIN);
        } else if (id == R.id.rl_wechat_circle) {
            if (onViewClickListener!=null){
                onViewClickListener.onViewClick(v.getId());
            }
            setShare(platform.WEIXIN_CIRCLE);
        } else if (id == R.id.rl_qq) {
            if (onViewClickListener!=null){
                onViewClickListener.onViewClick(v.getId());
            }
            setShare(platform.QQ);
        } else if (id == R.id.rl_qzone) {
            if (onViewClickListener!=null){
                onViewClickListener.onViewClick(v.getId());
            }
            setShare(platform.QZONE);
        } else if (id == R.id.rl_lahei){
            // Blacklisting requires a login. Without one, the login screen opens and the board
            // stays up.
            if (!UserManager.ins().isLogin()) {
                LoginActivity.start(mContext);
                return;
            }
            API_Stting.ins().blackListUploading(TAG,buid, new JsonResponseCallback() {
                @Override
                public boolean onJsonResponse(JSONObject object, int errno, String errmsg, int requestCode, boolean isCache) {
                    // errno 200 is treated as success; any other code shows the server's message.
                    if (errno == 200) {
                        ToastUtil.showCenterToast("拉黑成功");
                    } else {
                        ToastUtil.showCenterToast(errmsg);
                    }
                    return false;
                }
            });
        }else if (id == R.id.rl_land_report) {
            if (!UserManager.ins().isLogin()) {
                LoginActivity.start(activity);
                return;
            }
            // Example: a board built with "3000000000" has aid 0, so the report screen receives
            // "3000000000" from aid1.
            if (aid != 0){
                JuBaoActivity.start(activity, 1, buid, String.valueOf(aid));
            }else {
                JuBaoActivity.start(activity, 1, buid, String.valueOf(aid1));
            }
            dismiss();
        } else if (id == R.id.rl_lianjie){
            onClickCopy(targetUrl);
        } else if (id == R.id.rl_system){
            //系统分享
            Intent intent = new Intent(Intent.ACTION_SEND);
            // The system share sends targetUrl as plain text and uses title as the chooser
            // heading.
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT,targetUrl);
            activity.startActivity(Intent.createChooser(intent, title));
        }else if (id == R.id.btn_cancel) {
            dismiss();
        }
    }
    public void onClickCopy(String contentStr) {
        // The clip label is null; only the text is put on the clipboard, followed by a
        // confirmation toast.
        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText(null, contentStr));
        ToastUtil.showBottomToast("复制成功，可以发给朋友们了。");
    }

    /**
     * One listener serves the board's whole lifetime. Every outcome closes the loading dialog and
     * dismisses the popup.
     */
    UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
            SocializeUtils.safeShowDialog(dialog);
            // Handler() binds to the calling thread's looper. The 3000 ms close therefore runs
            // there even if no result callback ever arrives.
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // 此处设置3秒之后，尝试关闭友盟的进度条
                    SocializeUtils.safeCloseDialog(dialog);
                    dismiss();
                }
            };
            handler.postDelayed(runnable, 3000);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            DLOG.e("targetUrl="+targetUrl);
            SocializeUtils.safeCloseDialog(dialog);
            // The success callback runs right away, before the toast and dismissal posted to the
            // UI thread.
            if (successListener != null){
                successListener.onSuccess();
            }
            // Posting through runOnUiThread keeps the toast and dismiss on the main thread,
            // whichever thread delivers the result.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(GameEnvironment.getString2(R.string.share_success));
                    dismiss();
                }
            });


        }
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            DLOG.a("分享失败原因" + platform.toString() + t.toString());
            SocializeUtils.safeCloseDialog(dialog);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(GameEnvironment.getString2(R.string.share_failed));
                    dismiss();
                }
            });
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            SocializeUtils.safeCloseDialog(dialog);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
        }
    };

    /**
     * initShareInfo picks the per-platform image and text, then blank title and desc fall back to
     * the app name and default description. A missing WeChat only shows a toast; the share still
     * runs. A board set up by shareVideo shares its video; otherwise a loaded bitmap takes
     * precedence over imageUrl.
     */
    private void setShare(SHARE_MEDIA media) {
        if (media == SHARE_MEDIA.WEIXIN || media == SHARE_MEDIA.WEIXIN_CIRCLE) {
            if (!shareUtil.checkWXInstalled()) {
                ToastUtil.showToast(GameEnvironment.getString2(R.string.uninstallWx));
            }
        }
        initShareInfo(media);
        if (TextUtils.isEmpty(title))
            title = GameEnvironment.getString2(com.cheng.channel.R.string.app_name);
        // The fallbacks are written back into the fields, so later taps reuse them. Example: on a
        // Sina tap with descSina null, initShareInfo sets desc to null and this line replaces it
        // with share_desc.
        if (TextUtils.isEmpty(desc))
            desc = GameEnvironment.getString2(R.string.share_desc);
        DLOG.d("title==" + title);
        DLOG.d("desc==" + desc);
        DLOG.d("imageUrl==" + imageUrl);
        DLOG.d("targetUrl==" + targetUrl);
        // Example: after setShareInfo, a QQ tap before the big image has loaded finds shareBitmap
        // null and sends smallImageUrl; after loading, it sends the big bitmap.
        if (shareType == ShareType.VIDEO)
            shareUtil.shareVideo(media, title, desc, videoUrl);
        else if (shareBitmap == null)
            shareUtil.shareWeb(media, title, desc, imageUrl, targetUrl);
        else
            shareUtil.shareWeb(media, title, desc, shareBitmap, targetUrl);
    }
    /**
     * Variant for callers holding a ShareInfo. It still counts the share and applies the
     * per-platform choice, but only title and desc come from the fields, each falling back to
     * shareInfo. Picture and link always come from shareInfo, and shareType is not consulted.
     */
    public void setShare(SHARE_MEDIA media,ShareInfo shareInfo) {
        if (media == SHARE_MEDIA.WEIXIN || media == SHARE_MEDIA.WEIXIN_CIRCLE) {
            if (!shareUtil.checkWXInstalled()) {
                ToastUtil.showToast(GameEnvironment.getString2(R.string.uninstallWx));
            }
        }
        initShareInfo(media);
        if (TextUtils.isEmpty(title))
            title = shareInfo.getShareTitle();
        if (TextUtils.isEmpty(desc))
            desc = shareInfo.getContent();
        shareUtil.shareWeb(media, title, desc, shareInfo.getPic(), shareInfo.getUrl());
    }
    /**
     * Only VIDEO changes setShare's path; any other type goes through shareWeb.
     */
    public enum ShareType {IMAGE, VIDEO, LINK;}

    /**
     * NINE hides the report entry in initView.
     */
    public enum ShareFrom{LIST,DETAIL,NINE;}

    private ShareType shareType;

    /**
     * These fields are mutable state shared by all shares. The share methods set them,
     * initShareInfo overwrites imageUrl, shareBitmap and, for Sina, desc, and setShare fills in
     * blanks.
     */
    private String desc;
    private String title;
    private String descSina;
    private String descWX;
    private String videoUrl;
    private String imageUrl;
    private String smallImageUrl;
    private String bigImageUrl;
    private String targetUrl;
    private Bitmap shareBitmap = null;
    private Bitmap shareBigBitmap = null;
    private Bitmap shareSmallBitmap = null;

    public void shareWeb(String title, String desc, String imageUrl, String targetUrl) {
        shareType = ShareType.LINK;
        this.title = title;
        this.desc = desc;
        this.imageUrl = imageUrl;
        this.targetUrl = targetUrl;
        showPopup();
    }

    /**
     * All three bitmap fields get the same bitmap, so every platform's choice in initShareInfo
     * ends up with it. desc is not set here, so non-Sina shares keep the earlier desc or fall back
     * to share_desc.
     */
    public void shareWebWithBitmap(String title, String descSina, String descWX, Bitmap bitmap, String targetUrl) {
        shareType = ShareType.LINK;
        this.title = title;
        this.descSina = descSina;
        this.descWX = descWX;
        this.shareBitmap = bitmap;
        this.shareSmallBitmap = bitmap;
        this.shareBigBitmap = bitmap;
        this.targetUrl = targetUrl;
        showPopup();
    }

    public void shareVideo(String title, String desc, String videoUrl) {
        shareType = ShareType.VIDEO;
        this.title = title;
        this.desc = desc;
        this.videoUrl = videoUrl;
        showPopup();
    }

    /**
     * Same as shareWeb but without an image argument; imageUrl and the bitmaps keep whatever
     * earlier calls left in them.
     */
    public void shareLink(String title, String desc, String targetUrl) {
        shareType = ShareType.LINK;
        this.title = title;
        this.desc = desc;
        this.targetUrl = targetUrl;
        showPopup();
    }
    public interface OnShareSuccessListener {
        void onSuccess();
    }
    /**
     * Does not open the popup. imageUrl starts as the big image. Both bitmaps load asynchronously
     * and simply replace their fields when ready, so a tap before loading shares by URL instead.
     */
    public void setShareInfo(String title, String desc, String descSina, String smallImageUrl, String bigImageUrl, String targetUrl) {
        this.title = title;
        this.desc = desc;
        this.descSina = descSina;
        this.imageUrl = bigImageUrl;
        this.smallImageUrl = smallImageUrl;
        this.bigImageUrl = bigImageUrl;
        this.targetUrl = targetUrl;
        BitmapLoader.ins().loadBitmap(activity, bigImageUrl, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                shareBigBitmap = resource;
            }
        });
        BitmapLoader.ins().loadBitmap(activity, smallImageUrl, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                shareSmallBitmap = resource;
            }
        });
    }
    private OnShareSuccessListener successListener;
    private String report_id;
    private int report_type;

    public void setReportInfo(int report_type, String report_id) {
        this.report_type = report_type;
        this.report_id = report_id;
    }

    public void setMaskView(View maskView) {
        this.maskView = maskView;
    }

    private boolean bgAlpha = true;

    /**
     * Anchors the popup at the bottom of the decor view and dims the window to half alpha; dismiss
     * restores it to 1.
     */
    public void showPopup() {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        backgroundAlpha(0.5f);
    }

    /**
     * With false, the window keeps full alpha and maskView, if one is set, is shown instead as the
     * backdrop.
     */
    public void showPopup(boolean bgAlpha) {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        if (bgAlpha)
            backgroundAlpha(0.5f);
        else {
            this.bgAlpha = bgAlpha;
            if (maskView != null)
                maskView.setVisibility(View.VISIBLE);
        }
    }

    public void setOnShareSuccessListener(OnShareSuccessListener successListener) {
        this.successListener = successListener;
    }

    private int aid = 0;
    private String buid;
    private long aid1;

    /**
     * Runs on every platform tap, so each tap with a nonzero aid reports one share to the server.
     * When a successful response contains the coin text checked below, an app event is sent and
     * the JSON "note" field is shown as a toast.
     */
    private void initShareInfo(SHARE_MEDIA media){
        if(aid != 0) {
            API_User.ins().shareCount(TAG, aid+"", new StringResponseCallback() {
                @Override
                public boolean onStringResponse(String data, int errno, String errmsg, int requestCode, boolean isCache) {
                    if (errno == 200 && !TextUtils.isEmpty(data)) {
                        if (data.indexOf("金币") != -1) {
                            EventManager.ins().sendEvent(21795, 0, 0, null);
                            try {
                                ToastUtil.showCenterToast(new JSONObject(data).optString("note"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    return false;
                }
            });
        }
        // WeChat, Moments, QQ and QZone all send the small image URL, but only QQ and QZone pair
        // it with the big bitmap. Sina uses the big image and its own description. Any other media
        // keeps the current fields.
        switch (media){
            case WEIXIN:
                imageUrl = smallImageUrl;
                shareBitmap = shareSmallBitmap;
                break;
            case WEIXIN_CIRCLE:
                imageUrl = smallImageUrl;
                shareBitmap = shareSmallBitmap;
                break;
            case QQ:
                imageUrl = smallImageUrl;
                shareBitmap = shareBigBitmap;
                break;
            case QZONE:
                imageUrl = smallImageUrl;
                shareBitmap = shareBigBitmap;
                break;
            case SINA:
                imageUrl = bigImageUrl;
                shareBitmap = shareBigBitmap;
                desc = descSina;
                break;
            default:break;
        }
    }

    /**
     * Closes through PopupWindow directly, leaving the window dim and the mask as they are.
     */
    public void closePopup() {
        super.dismiss();
    }


    /**
     * The alpha applies to the whole activity window: 0.5 dims it behind the popup and 1 restores
     * it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        activity.getWindow().setAttributes(lp);
    }
}
