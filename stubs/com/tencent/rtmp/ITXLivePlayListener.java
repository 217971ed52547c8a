// Stand-in for the Tencent live player SDK: listener of player events (none is sent, nothing is decoded).
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {

    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
