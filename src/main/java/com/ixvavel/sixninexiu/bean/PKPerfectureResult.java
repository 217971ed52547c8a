/*
 * Extends BaseResultInfo with one PKPrefecture payload under data.
 */
package com.ixvavel.sixninexiu.bean;

public class PKPerfectureResult extends BaseResultInfo {

    private PKPrefecture data;

    public PKPrefecture getData() {
        return data;
    }
}
