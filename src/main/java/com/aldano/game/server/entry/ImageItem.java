/*
 * Describes one picked image, local or from the network; equality uses the path, ignoring case,
 * plus addTime.
 */
package com.aldano.game.server.entry;

import java.io.Serializable;

public class ImageItem implements Serializable{
    public String path;
    public String mimeType;
    public long addTime;
    public String name;
    public int height;
    public int width;
    public long size;
    public boolean isFromNet = false;
    public String url;

    @Override
    public boolean equals(Object o) {
        try {
            ImageItem other = (ImageItem) o;
            return this.path.equalsIgnoreCase(other.path) && this.addTime==other.addTime;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Path length does not change with case, so the hash stays consistent with
        // equalsIgnoreCase; path "a.jpg" with addTime 0 gives 31*5+0 = 155.
        int result = path == null ? 0 : path.length();
        return 31 * result + (int) (addTime ^ (addTime >>> 32));
    }
}
