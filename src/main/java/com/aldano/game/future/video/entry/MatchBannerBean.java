/*
 * Read-only record for one match carousel slide: the ids of the match, its live group and its
 * stream, plus a display name, picture and status. Every field is a string from the response.
 */
package com.aldano.game.future.video.entry;

import java.io.Serializable;

/**
 * 赛事轮播
 */
public class MatchBannerBean implements Serializable {
    private String live_group_id;
    private String live_huya_id;
    private String match_id;
    private String name;
    private String pic;
    /**
     * Status is a String, so callers must compare it as text, not as a number.
     */
    private String status;

    public String getLive_group_id() {
        return live_group_id;
    }

    public String getLive_huya_id() {
        return live_huya_id;
    }

    public String getMatch_id() {
        return match_id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getStatus() {
        return status;
    }
}
