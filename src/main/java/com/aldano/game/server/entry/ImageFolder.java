package com.aldano.game.server.entry;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageFolder implements Serializable{
    public String path;
    public String name;
    public ImageItem cover;
    public ArrayList<ImageItem> images;

    /**
     * Folders are equal when path and name match, ignoring case. Any other type falls back to
     * identity comparison.
     */
    @Override
    public boolean equals(Object o) {
        try {
            ImageFolder other = (ImageFolder) o;
            return this.path.equalsIgnoreCase(other.path) && this.name.equalsIgnoreCase(other.name);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }
}
