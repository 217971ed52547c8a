/*
 * Reads the "IMAGE_INFO" extra as a list of path strings rather than ImageInfo objects, falling
 * back to an empty list; everything else is the same as PicPreviewActivity.
 */
package com.aldano.game.future.rest.activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地图片预览：与 PicPreviewActivity 相同，"IMAGE_INFO" 是图片路径列表
 */
public class PicPreviewActivityNew extends PicPreviewActivity {

    @Override
    protected List<String> readImageUrls() {
        List<String> paths = (List<String>) getIntent().getSerializableExtra("IMAGE_INFO");
        return paths != null ? paths : new ArrayList<String>();
    }
}
