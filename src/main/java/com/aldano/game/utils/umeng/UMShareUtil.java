/*
 * Wraps Umeng sharing. Each public method builds a media object (a web card, a video or an image),
 * puts it in a ShareAction for the chosen platform and calls doShare. Results go to the listener
 * given to the constructor. Web shares to Sina are turned into image shares. When no image is
 * given, the web and Bitmap-image paths fall back to the bundled ic_share_logo drawable.
 */
package com.aldano.game.utils.umeng;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.aldano.esports.R;
import com.aldano.game.server.net.ServerAddressManager;
import com.aldano.library.log.DLOG;
import com.aldano.library.util.StringUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;

/**
 * 类描述：分享设置
 */
public class UMShareUtil {
    private Activity mContext;
    private UMShareAPI mShareAPI = null;
    /**
     * Receives the result of every doShare call made by this instance.
     */
    private UMShareListener shareListener;


    public UMShareUtil(Activity context, UMShareListener listener) {
        this.mContext = context;
        this.shareListener = listener;
        mShareAPI = UMShareAPI.get(context);
    }

    /**
     * 分享到第三方网站
     *
     * @param platform
     * @param title
     */
    public void shareWeb(SHARE_MEDIA platform, String title, String content, String image, String target_url) {
        if (!TextUtils.isEmpty(image)){
            image = image.replace("https","http");
        }
        // For Sina the target_url is dropped and an image is shared. An empty image goes through
        // the Bitmap overload, whose null check loads the bundled logo.
        if (platform == SHARE_MEDIA.SINA) {//微博改为分享图片
            if (TextUtils.isEmpty(image)) {
                shareImage(platform, title, content, (Bitmap) null);
            } else {
                shareImage(platform, title, content, image);
            }
        } else {
            UMWeb web = new UMWeb(target_url);
            if (!StringUtil.isEmpty(title)) {
                web.setTitle(title);//标题
            }
            if (!StringUtil.isEmpty(content)) {
                web.setDescription(content);//描述
            }
            UMImage thumb;
            if (TextUtils.isEmpty(image)) {
                // Assigned only so the log line shows a URL; the thumbnail itself uses the bundled
                // drawable.
                image = ServerAddressManager.SHARE_DEFAULT_LOGO_URL;
                thumb = new UMImage(mContext, R.drawable.ic_share_logo);
            }else {
                thumb= new UMImage(mContext, image);
            }
            DLOG.d("share_image_url=="+image);
            web.setThumb(thumb);  //缩略图
            ShareAction shareAction = new ShareAction(mContext);
            shareAction.withMedia(web);
            shareAction.setPlatform(platform);
            // Title and description are set only when non-empty, so either can be omitted.
            mShareAPI.doShare(mContext, shareAction, shareListener);
        }
    }
    /**
     * Works like the URL version, but a null bitmap is decoded from the bundled logo, and no https
     * rewrite is needed.
     */
    public void shareWeb(SHARE_MEDIA platform, String title, String content, Bitmap bitmap, String target_url) {
        if (platform == SHARE_MEDIA.SINA) {//微博改为分享图片
            shareImage(platform, title, content, bitmap);
        } else {
            UMWeb web = new UMWeb(target_url);
            if (!StringUtil.isEmpty(title)) {
                web.setTitle(title);//标题
            }
            if (!StringUtil.isEmpty(content)) {
                web.setDescription(content);//描述
            }
            UMImage thumb = null;
            if (bitmap==null) {
                bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_share_logo);
            }
            // thumb is always set here, because bitmap is non-null after the fallback above.
            thumb = new UMImage(mContext, bitmap);
            web.setThumb(thumb);  //缩略图
            ShareAction shareAction = new ShareAction(mContext);
            shareAction.withMedia(web);
            shareAction.setPlatform(platform);
            mShareAPI.doShare(mContext, shareAction, shareListener);
        }
    }

    /**
     * 分享视频
     *
     * @param platform
     * @param title
     */
    public void shareVideo(SHARE_MEDIA platform, String title, String content, String videoUrl) {
        // Shares a video with no thumbnail and no Sina special case.
        UMVideo umVideo = new UMVideo(videoUrl);
        if (!StringUtil.isEmpty(title)) {
            umVideo.setTitle(title);//标题
        }
        if (!StringUtil.isEmpty(content)) {
            umVideo.setDescription(content);//描述
        }
        ShareAction shareAction = new ShareAction(mContext);
        shareAction.withMedia(umVideo);
        shareAction.setPlatform(platform);
        mShareAPI.doShare(mContext, shareAction, shareListener);
    }

    /**
     * 分享到第三方网站
     *
     * @param platform
     * @param title
     */
    public void shareLink(SHARE_MEDIA platform, String title, String content, String target_url) {
        // Like shareWeb but with no thumbnail and no Sina conversion, so Sina receives a web card
        // too.
        UMWeb web = new UMWeb(target_url);
        if (!StringUtil.isEmpty(title)) {
            web.setTitle(title);//标题
        }
        if (!StringUtil.isEmpty(content)) {
            web.setDescription(content);//描述
        }
        ShareAction shareAction = new ShareAction(mContext);
        shareAction.withMedia(web);
        shareAction.setPlatform(platform);
        mShareAPI.doShare(mContext, shareAction, shareListener);
    }

    /**
     * 分享图片
     *
     * @param platform
     * @param title
     * @param content
     * @param target_icon 图片url
     */
    public void shareImage(SHARE_MEDIA platform, String title, String content, String target_icon) {
        // This URL overload has no empty-input fallback; target_icon is passed as given.
        UMImage umimage = new UMImage(mContext, target_icon);
        if (!TextUtils.isEmpty(title)) {
            umimage.setTitle(title);
        }
        if (!TextUtils.isEmpty(content)) {
            umimage.setDescription(content);
        }
        ShareAction shareAction = new ShareAction(mContext);
        shareAction.withMedia(umimage);
        // Sina also gets the content as share text, so the description appears in the post body.
        if (platform == SHARE_MEDIA.SINA) {
            // 微博附带分享文字
            if (!TextUtils.isEmpty(content)) {
                shareAction.withText(content);
            }
        }
        shareAction.setPlatform(platform);
        mShareAPI.doShare(mContext, shareAction, shareListener);
    }
    /**
     * A null bitmap falls back to the bundled logo, which makes this the fallback target for
     * shareWeb's Sina branch.
     */
    public void shareImage(SHARE_MEDIA platform, String title, String content, Bitmap bitmap) {
        if (bitmap==null) {
            bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_share_logo);
        }
        UMImage umimage = new UMImage(mContext, bitmap);

        if (!TextUtils.isEmpty(title)) {
            umimage.setTitle(title);
        }
        if (!TextUtils.isEmpty(content)) {
            umimage.setDescription(content);
        }
        ShareAction shareAction = new ShareAction(mContext);
        shareAction.withMedia(umimage);
        if (platform == SHARE_MEDIA.SINA) {
            // 微博附带分享文字
            if (!TextUtils.isEmpty(content)) {
                shareAction.withText(content);
            }
        }
        shareAction.setPlatform(platform);
        mShareAPI.doShare(mContext, shareAction, shareListener);
    }


    public boolean checkWXInstalled() {
        // Lets callers check for the WeChat app before calling a share method.
        return mShareAPI.isInstall(mContext, SHARE_MEDIA.WEIXIN);
    }

}
