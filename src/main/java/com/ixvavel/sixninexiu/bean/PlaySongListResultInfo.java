/*
 * Extends BaseResultInfo with a list of PlaySongEntity under data.
 */
package com.ixvavel.sixninexiu.bean;

import java.util.List;

public class PlaySongListResultInfo extends BaseResultInfo {

    private List<PlaySongEntity> data;

    public List<PlaySongEntity> getData() {
        return data;
    }
}
