/*
 * Read-only holder of one image URL string, which is null until populated.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class ImageSuccessfullyUploadBean implements Serializable {

    private String imgurl;

    public String getImgurl() {
        return imgurl;
    }
}
