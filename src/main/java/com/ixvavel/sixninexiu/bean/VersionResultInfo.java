/*
 * Result wrapper whose payload is a list of game Version entries, returned by getData.
 */
package com.ixvavel.sixninexiu.bean;

import com.ixvavel.sixninexiu.game.Version;
import java.util.List;

public class VersionResultInfo extends BaseResultInfo {

    private List<Version> data;

    public List<Version> getData() {
        return data;
    }
}
