/*
 * ContentObserver that, on each change notification, reads the music-stream volume from
 * AudioManager and posts it as the payload of event 4102 through EventManager.
 */
package com.aldano.game.receiver;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

import com.aldano.library.runtime.event.EventManager;

public class VolumeObserver extends ContentObserver {

    /**
     * Kept from the constructor; onChange uses it to look up the audio service.
     */
    Context context;

    public VolumeObserver(Context c, Handler handler) {
        super(handler);
        context = c;
    }

    /**
     * Only delegates, so self-notification keeps the ContentObserver default.
     */
    @Override
    public boolean deliverSelfNotifications() {
        return super.deliverSelfNotifications();
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        AudioManager audio = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        EventManager.ins().sendEvent(4102, 0, 0, currentVolume);
    }
}
