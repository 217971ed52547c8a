/*
 * Looks up a three-picture ad row. Title, source, description, icon, action text, and the download
 * and cancel buttons go into BaseFeedHolder's fields. The pictures come from iv_listitem_image1 to
 * iv_listitem_image3 and go into image1 to image3. None of the pictures is resized here, so their
 * size comes from the layout.
 */
package com.aldano.game.future.information.feedad;

import android.view.View;
import android.widget.ImageView;

import com.aldano.esports.R;
import com.aldano.game.future.video.holder.BaseFeedHolder;

public class ThreeImageAdHolder extends BaseFeedHolder {

    public ImageView image1;
    public ImageView image2;
    public ImageView image3;

    public ThreeImageAdHolder( View itemView) {
        super(itemView);
        titleText = itemView.findViewById(R.id.tv_listitem_ad_title);
        sourceText = itemView.findViewById(R.id.tv_listitem_ad_source);
        descText = itemView.findViewById(R.id.tv_listitem_ad_desc);
        image1 = itemView.findViewById(R.id.iv_listitem_image1);
        image2 = itemView.findViewById(R.id.iv_listitem_image2);
        image3 = itemView.findViewById(R.id.iv_listitem_image3);
        iconImage = itemView.findViewById(R.id.iv_listitem_icon);
        actionText = itemView.findViewById(R.id.btn_listitem_creative);
        downloadButton = itemView.findViewById(R.id.btn_listitem_stop);
        cancelButton = itemView.findViewById(R.id.btn_listitem_remove);
    }
}
