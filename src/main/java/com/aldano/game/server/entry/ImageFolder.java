/*
 * Describes one local image folder with its path, name, cover and images; two folders are equal
 * when both path and name match, ignoring case.
 */
package com.aldano.game.server.entry;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageFolder implements Serializable{
    public String path;
    public String name;
    public ImageItem cover;
    public ArrayList<ImageItem> images;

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

    @Override
    public int hashCode() {
        // foldHash lowercases each uppercased char, matching the case folding of equalsIgnoreCase,
        // so names that differ only in case get equal hashes; for "Ab" it takes 97 and then
        // 31*97+98 = 3105.
        return 31 * foldHash(path) + foldHash(name);
    }

    private static int foldHash(String s) {
        if (s == null) {
            return 0;
        }
        int h = 0;
        for (int i = 0; i < s.length(); i++) {
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(s.charAt(i)));
        }
        return h;
    }
}
