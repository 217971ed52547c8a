package com.ixvavel.sixninexiu.bean;

import java.util.List;

/**
 * Carries a list of SongEntity entries on top of the BaseResultInfo fields.
 */
public class SongListResultInfo extends BaseResultInfo {

    private List<SongEntity> data;

    public List<SongEntity> getData() {
        return data;
    }
}
