/*
 * Small-image variant of BaseFeedAdHolder. It repeats the base constructor's lookups with the same
 * ids, so each field lands on the same view as before. Only the base class's description width is
 * set, and no image is resized.
 */
package com.aldano.game.future.information.feedad;

import android.content.Context;
import android.view.View;

import com.aldano.esports.R;

public class SmallImageFeedAdHolder extends  BaseFeedAdHolder {

    public SmallImageFeedAdHolder(View itemView, int newsType, Context context, boolean isFullScreen) {
        super(itemView, newsType, context,isFullScreen);
        title = itemView.findViewById(R.id.tv_listitem_ad_title);
        source = itemView.findViewById(R.id.tv_listitem_ad_source);
        description = itemView.findViewById(R.id.tv_listitem_ad_desc);
        image = itemView.findViewById(R.id.iv_listitem_image);
        icon = itemView.findViewById(R.id.iv_listitem_icon);
        creativeButton = itemView.findViewById(R.id.btn_listitem_creative);
        stopButton = itemView.findViewById(R.id.btn_listitem_stop);
        removeButton = itemView.findViewById(R.id.btn_listitem_remove);
    }
}
