/*
 * Groups a named set of media: a list of Image entries and a list of EntityVideo entries. Either
 * list may stay null until a constructor, a setter or the first successful add call supplies it;
 * items added through addImage or addVideo are filtered first.
 */
package com.aldano.game.future.usercenter.entry;

import com.aldano.game.server.entry.EntityVideo;
import com.aldano.game.utils.Utils;

import java.util.ArrayList;

public class Folder {
    private String name;
    /**
     * Null unless set by the two-argument constructor, by setImages or by the first accepted
     * addImage, so callers of getImages must allow for null.
     */
    private ArrayList<Image> images;
    private ArrayList<EntityVideo> videos;

    public Folder(String name) {
        this.name = name;
    }

    public Folder(String name, ArrayList<Image> images) {
        this.name = name;
        this.images = images;
    }

    public Folder(ArrayList<EntityVideo> videos, String name) {
        this.name = name;
        this.videos = videos;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<Image> getImages() {
        return images;
    }

    public ArrayList<EntityVideo> getVideos() {
        return videos;
    }

    public void setVideos(ArrayList<EntityVideo> videos) {
        this.videos = videos;
    }

    public void setImages(ArrayList<Image> images) {
        this.images = images;
    }

    public void addImage(Image image) {
        // Nothing is stored when the image is null or Utils.isNotEmptyString rejects its path, so
        // entries added through this method always have a path that passed that check.
        if (image == null || !Utils.isNotEmptyString(image.getPath())) return;
        if (images == null) {
            images = new ArrayList<>();
        }
        images.add(image);
    }

    public void addVideo(EntityVideo video) {
        // Same filter as addImage: a null video or a path rejected by Utils.isNotEmptyString is
        // dropped, and the list is created only on the first accepted video.
        if (video == null || !Utils.isNotEmptyString(video.getPath())) return;
        if (videos == null) {
            videos = new ArrayList<>();
        }
        videos.add(video);
    }

    /**
     * Prints the name and the images only; videos do not appear in the text.
     */
    @Override
    public String toString() {
        return "Folder{" +
                "name='" + name + '\'' +
                ", images=" + images +
                '}';
    }
}
