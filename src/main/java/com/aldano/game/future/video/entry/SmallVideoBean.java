/*
 * A Serializable holder that pairs an ArrayList of VideoModel with an int position, with no bounds
 * check between them. After a Java serialization round trip, each item's transient ad is null.
 */
package com.aldano.game.future.video.entry;

import com.aldano.game.future.video.entry.VideoModel;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 小视频列表及当前位置
 */
public class SmallVideoBean implements Serializable {
    private ArrayList<VideoModel> list;
    private int position;

    public ArrayList<VideoModel> getList() {
        return list;
    }

    public int getPosition() {
        return position;
    }

    public void setList(ArrayList<VideoModel> list) {
        this.list = list;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
