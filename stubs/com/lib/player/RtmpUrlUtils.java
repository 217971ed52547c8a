// Stand-in for the live player's stream-line helper: switches a stream URL to another line's host; no CDN is probed.
package com.lib.player;

import android.net.Uri;
import android.text.TextUtils;

public class RtmpUrlUtils {

    /** Host of the Qiniu line. There is no CDN here: the name only marks the line. */
    public static final String QNIU_PATH_HOST = "qiniu-line.live";

    /** The same stream on the given host: rtmp://a.b/live/ with "c.d" gives rtmp://c.d/live/. */
    public static String changeVideoLine(String url, String host) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(host)) {
            return url;
        }
        String oldHost = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(oldHost)) {
            return url;
        }
        int at = url.indexOf(oldHost);
        return url.substring(0, at) + host + url.substring(at + oldHost.length());
    }

    /** Measures the Wangsu lines; there is no CDN to measure here. */
    public static void initSpeedWangSuIp() {
    }

    /** Measures the Qiniu lines; there is no CDN to measure here. */
    public static void initSpeedQiniuIp() {
    }
}
