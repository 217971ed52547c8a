/*
 * Large-image variant of BaseFeedAdHolder. After the base constructor binds the shared views and
 * sizes the description, it looks them up again by the same ids and adds largeImage, which is the
 * same view as the inherited image field since both use iv_listitem_image.
 */
package com.aldano.game.future.information.feedad;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.library.util.PhoneUtil;

public class LargeImageFeedAdHolder extends BaseFeedAdHolder {

    public ImageView largeImage;

    public LargeImageFeedAdHolder(View itemView, int newsType, Context context, boolean isFullScreen) {
        super(itemView, newsType, context,isFullScreen);
        title = itemView.findViewById(R.id.tv_listitem_ad_title);
        description = itemView.findViewById(R.id.tv_listitem_ad_desc);
        source = itemView.findViewById(R.id.tv_listitem_ad_source);
        largeImage = itemView.findViewById(R.id.iv_listitem_image);
        icon = itemView.findViewById(R.id.iv_listitem_icon);
        creativeButton = itemView.findViewById(R.id.btn_listitem_creative);
        stopButton = itemView.findViewById(R.id.btn_listitem_stop);
        removeButton = itemView.findViewById(R.id.btn_listitem_remove);
        // largeImage takes the screen width minus dip2px(…, 32) and a height of width * 200 / 343
        // in integer math. For example, a width of 984 gives a height of 573.
        largeImage.getLayoutParams().width =
                GameEnvironment.getScreenWidth() - PhoneUtil.dip2px(GameEnvironment.application, 32);
        largeImage.getLayoutParams().height =
                (GameEnvironment.getScreenWidth() - PhoneUtil.dip2px(GameEnvironment.application, 32)) * 200 / 343;
    }
}
