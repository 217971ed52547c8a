/*
 * Pairs a list of FaceListBean short-video entries with the index of the entry in focus, so both
 * travel as one Serializable object; setList stores the caller's list reference rather than a
 * copy.
 */
package com.aldano.game.future.video.entry;

import com.aldano.game.server.entry.FaceListBean;
import java.io.Serializable;
import java.util.List;

/**
 * 颜值小视频列表及当前位置
 */
public class FaceSmallVideoBean implements Serializable {
    private List<FaceListBean> list;
    /**
     * Defaults to 0. Nothing here checks that it falls inside the bounds of list.
     */
    private int position;

    public List<FaceListBean> getList() {
        return list;
    }

    public int getPosition() {
        return position;
    }

    public void setList(List<FaceListBean> list) {
        this.list = list;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
