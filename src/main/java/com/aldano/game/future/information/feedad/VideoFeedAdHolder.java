/*
 * Video variant of BaseFeedAdHolder. After the base constructor binds and sizes the shared views,
 * it looks them up again by the same ids and adds videoContainer, a FrameLayout found by
 * iv_listitem_video. bindAd fills only the shared text, icon and buttons, not the container.
 */
package com.aldano.game.future.information.feedad;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.library.util.PhoneUtil;

public class VideoFeedAdHolder extends BaseFeedAdHolder {

    public FrameLayout videoContainer;

    public VideoFeedAdHolder(View itemView, int newsType, Context context, boolean isFullScreen) {
        super(itemView, newsType, context,isFullScreen);
        title = itemView.findViewById(R.id.tv_listitem_ad_title);
        description = itemView.findViewById(R.id.tv_listitem_ad_desc);
        source = itemView.findViewById(R.id.tv_listitem_ad_source);
        videoContainer = itemView.findViewById(R.id.iv_listitem_video);
        icon = itemView.findViewById(R.id.iv_listitem_icon);
        creativeButton = itemView.findViewById(R.id.btn_listitem_creative);
        stopButton = itemView.findViewById(R.id.btn_listitem_stop);
        removeButton = itemView.findViewById(R.id.btn_listitem_remove);
        // The container takes the screen width minus dip2px(…, 32) and a height of width * 200 /
        // 343, computed in integer math. For example, a width of 984 gives a height of 573.
        videoContainer.getLayoutParams().width =
                GameEnvironment.getScreenWidth() - PhoneUtil.dip2px(GameEnvironment.application, 32);
        videoContainer.getLayoutParams().height =
                (GameEnvironment.getScreenWidth() - PhoneUtil.dip2px(GameEnvironment.application, 32)) * 200 / 343;
    }
}
