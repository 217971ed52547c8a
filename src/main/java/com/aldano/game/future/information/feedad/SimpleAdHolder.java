/*
 * Ad row holder that only passes its view to BaseFeedHolder and looks up nothing itself.
 */
package com.aldano.game.future.information.feedad;

import android.view.View;

import com.aldano.game.future.video.holder.BaseFeedHolder;

public class SimpleAdHolder extends BaseFeedHolder {

    public SimpleAdHolder( View itemView) {
        super(itemView);
    }
}
