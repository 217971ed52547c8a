/*
 * Three-picture variant of BaseFeedAdHolder. The base constructor runs first, sizing the
 * description, so the layout must still hold tv_listitem_ad_desc. This class repeats the shared
 * lookups by the same ids and adds image1 to image3, which bindAd does not touch.
 */
package com.aldano.game.future.information.feedad;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.aldano.esports.R;

public class ThreeImageFeedAdHolder extends BaseFeedAdHolder {

    public ImageView image1;
    public ImageView image2;
    public ImageView image3;

    public ThreeImageFeedAdHolder(View itemView, int newsType, Context context, boolean isFullScreen) {
        super(itemView, newsType, context,isFullScreen);
        title = itemView.findViewById(R.id.tv_listitem_ad_title);
        source = itemView.findViewById(R.id.tv_listitem_ad_source);
        description = itemView.findViewById(R.id.tv_listitem_ad_desc);
        image1 = itemView.findViewById(R.id.iv_listitem_image1);
        image2 = itemView.findViewById(R.id.iv_listitem_image2);
        image3 = itemView.findViewById(R.id.iv_listitem_image3);
        icon = itemView.findViewById(R.id.iv_listitem_icon);
        creativeButton = itemView.findViewById(R.id.btn_listitem_creative);
        stopButton = itemView.findViewById(R.id.btn_listitem_stop);
        removeButton = itemView.findViewById(R.id.btn_listitem_remove);
    }
}
