/*
 * Looks up a video ad row's views into fields inherited from BaseFeedHolder. The video goes in a
 * FrameLayout container found by iv_listitem_video, which must be a FrameLayout in the layout for
 * the assignment to hold. The constructor then fixes the container's size.
 */
package com.aldano.game.future.information.feedad;

import android.view.View;
import android.widget.FrameLayout;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.future.video.holder.BaseFeedHolder;
import com.aldano.library.util.PhoneUtil;

public class VideoAdHolder extends BaseFeedHolder {
    public FrameLayout videoContainer;
    public VideoAdHolder( View itemView) {
        super(itemView);
        titleText = itemView.findViewById(R.id.tv_listitem_ad_title);
        descText = itemView.findViewById(R.id.tv_listitem_ad_desc);
        sourceText = itemView.findViewById(R.id.tv_listitem_ad_source);
        videoContainer = itemView.findViewById(R.id.iv_listitem_video);
        iconImage = itemView.findViewById(R.id.iv_listitem_icon);
        actionText = itemView.findViewById(R.id.btn_listitem_creative);
        downloadButton = itemView.findViewById(R.id.btn_listitem_stop);
        cancelButton= itemView.findViewById(R.id.btn_listitem_remove);
        // The width is screen width minus dip2px(…, 32), and the height is that width * 200 / 343.
        // Multiplying first keeps the integer result from collapsing: a width of 984 yields 573.
        videoContainer.getLayoutParams().width =
                GameEnvironment.getScreenWidth() - PhoneUtil.dip2px(GameEnvironment.application, 32);
        videoContainer.getLayoutParams().height =
                (GameEnvironment.getScreenWidth() - PhoneUtil.dip2px(GameEnvironment.application, 32)) * 200 / 343;
    }
}
