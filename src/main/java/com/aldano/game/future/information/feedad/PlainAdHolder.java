/*
 * Looks up a plain ad row's title, source, description, cover image, icon, action text, and
 * download and cancel buttons into fields inherited from BaseFeedHolder. No view is resized here
 * and the dislike id is not read.
 */
package com.aldano.game.future.information.feedad;

import android.view.View;

import com.aldano.esports.R;
import com.aldano.game.future.video.holder.BaseFeedHolder;

public class PlainAdHolder extends BaseFeedHolder {

    public PlainAdHolder( View itemView) {
        super(itemView);
        titleText = itemView.findViewById(R.id.tv_listitem_ad_title);
        sourceText = itemView.findViewById(R.id.tv_listitem_ad_source);
        descText = itemView.findViewById(R.id.tv_listitem_ad_desc);
        coverImage = itemView.findViewById(R.id.iv_listitem_image);
        iconImage = itemView.findViewById(R.id.iv_listitem_icon);
        actionText = itemView.findViewById(R.id.btn_listitem_creative);
        downloadButton = itemView.findViewById(R.id.btn_listitem_stop);
        cancelButton = itemView.findViewById(R.id.btn_listitem_remove);
    }
}
