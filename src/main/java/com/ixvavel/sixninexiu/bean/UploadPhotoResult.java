/*
 * Carries an AnchorPhotoInfo payload on top of the BaseResultInfo fields.
 */
package com.ixvavel.sixninexiu.bean;

public class UploadPhotoResult extends BaseResultInfo {

    private AnchorPhotoInfo data;

    public AnchorPhotoInfo getData() {
        return data;
    }
}
