/*
 * Ad holder that relies wholly on the BaseFeedAdHolder constructor and bindAd for its view
 * lookups, sizing and binding.
 */
package com.aldano.game.future.information.feedad;

import android.content.Context;
import android.view.View;

public class SimpleFeedAdHolder extends BaseFeedAdHolder {
    public SimpleFeedAdHolder(View itemView, int newsType, Context context, boolean isFullScreen) {
        super(itemView, newsType, context,isFullScreen);
    }
}
