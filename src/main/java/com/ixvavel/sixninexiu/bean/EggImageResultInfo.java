/*
 * Result type carrying one EggImageResult under data, alongside BaseResultInfo's members.
 */
package com.ixvavel.sixninexiu.bean;

public class EggImageResultInfo extends BaseResultInfo {

    private EggImageResult data;

    public EggImageResult getData() {
        return data;
    }
}
