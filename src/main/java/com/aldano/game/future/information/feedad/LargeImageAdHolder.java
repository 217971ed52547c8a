/*
 * Looks up a large-image ad row's views into fields inherited from BaseFeedHolder, with the main
 * picture in its own image field and the dislike id stored in logoImage. The constructor then
 * fixes the picture's size from the screen width.
 */
package com.aldano.game.future.information.feedad;

import android.view.View;
import android.widget.ImageView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.future.video.holder.BaseFeedHolder;
import com.aldano.library.util.PhoneUtil;

public class LargeImageAdHolder extends BaseFeedHolder {

    public ImageView image;

    public LargeImageAdHolder( View itemView) {
        super(itemView);
        titleText = itemView.findViewById(R.id.tv_listitem_ad_title);
        descText = itemView.findViewById(R.id.tv_listitem_ad_desc);
        sourceText = itemView.findViewById(R.id.tv_listitem_ad_source);
        image = itemView.findViewById(R.id.iv_listitem_image);
        iconImage = itemView.findViewById(R.id.iv_listitem_icon);
        actionText = itemView.findViewById(R.id.btn_listitem_creative);
        downloadButton = itemView.findViewById(R.id.btn_listitem_stop);
        cancelButton = itemView.findViewById(R.id.btn_listitem_remove);
        logoImage = itemView.findViewById(R.id.iv_listitem_dislike);
        // The width is screen width minus dip2px(…, 32). The height multiplies before dividing so
        // integer math keeps precision: a width of 984 gives 984 * 200 / 343 = 573 px, whereas 200
        // / 343 alone would be 0.
        image.getLayoutParams().width =
                GameEnvironment.getScreenWidth() - PhoneUtil.dip2px(GameEnvironment.application, 32);
        image.getLayoutParams().height =
                (GameEnvironment.getScreenWidth() - PhoneUtil.dip2px(GameEnvironment.application, 32)) * 200 / 343;
    }
}
