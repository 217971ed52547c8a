/*
 * Scans the device's MediaStore for images or videos on a new background thread, groups the
 * results into Folder objects by parent directory name, and hands the list to
 * ResultCallback.onLoaded. Each load method builds its list, reverses it and passes it to
 * buildImageFolders or buildVideoFolders. Those put an all-items folder first, then use
 * getParentFolderName and findOrCreateFolder to place each item. The callback runs on that worker
 * thread, not the main thread, so receivers must switch threads before touching views.
 */
package com.aldano.game.future.rest.media;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.aldano.game.future.usercenter.entry.Folder;
import com.aldano.game.future.usercenter.entry.Image;
import com.aldano.game.server.entry.EntityVideo;
import com.aldano.game.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 加载本地媒体文件（图片或视频）封装
 * 调用该类的load****()方法，会启动一个线程来扫描本地媒体文件并按文件夹整理，
 * 然后通过ResultCallback返回。
 */
public class MediaLoader {

    public static void loadImages(final Context context, final ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Images are sorted by DATE_ADDED ascending (the SQL default) and later reversed,
                // so the callback gets them newest first. A null cursor yields only the all-images
                // folder with an empty list.
                Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                String[] projection = new String[] {
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.DISPLAY_NAME,
                        MediaStore.Images.Media.DATE_ADDED,
                        MediaStore.Images.Media._ID,
                        MediaStore.Images.Media.WIDTH,
                        MediaStore.Images.Media.HEIGHT};
                Cursor cursor = context.getContentResolver().query(
                        uri,
                        projection,
                        null,
                        null,
                        MediaStore.Images.Media.DATE_ADDED);
                ArrayList<Image> images = new ArrayList<Image>();
                if (cursor != null) {
                    // 扫描结果集合
                    Image image;
                    String path;
                    while (cursor.moveToNext()) {
                        // 查询数据
                        path = cursor.getString(cursor.getColumnIndex("_data"));
                        String name = cursor.getString(cursor.getColumnIndex("_display_name"));
                        long date = cursor.getLong(cursor.getColumnIndex("date_added"));
                        int w = cursor.getInt(cursor.getColumnIndex("width"));
                        int h = cursor.getInt(cursor.getColumnIndex("height"));
                        // 排除没有下载完的图片
                        if ("downloading".equals(MediaLoader.getFileExtension(path))) {
                            continue;
                        }
                        // The last argument is an orientation flag: 1 when the image is taller
                        // than wide, 2 otherwise. A 1080x1920 image gets 1, and a square one gets
                        // 2.
                        image = new Image(path, date, name, w < h ? 1 : 2);
                        images.add(image);
                    }
                    cursor.close();
                }

                Collections.reverse(images);    // 按时间顺序逆置
                ArrayList folders = buildImageFolders(images);  // 整理文件夹
                callback.onLoaded(folders);
            }
        }).start();
    }

    public static void loadVideos(final Context context, final ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Unlike loadImages, a null cursor here delivers null to the callback instead of a
                // folder list. The query has no sort order, so the later reversal only flips the
                // provider's own order.
                String[] tmp = new String[]
                        {
                                MediaStore.Video.Thumbnails.DATA,
                                MediaStore.Video.Thumbnails.VIDEO_ID
                        };

                String[] proj = new String[]
                        {
                                MediaStore.Video.VideoColumns._ID,/*0*/
                                MediaStore.MediaColumns.DATA,/*1*/
                                MediaStore.Audio.AudioColumns.DURATION,/*2*/
                        };
                Cursor cursor = context.getContentResolver().query(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, null,
                        null, null);
                ArrayList<EntityVideo> videos = new ArrayList();
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do {
                            EntityVideo video = new EntityVideo();
                            int videoId = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                            // Runs one extra thumbnail query per video, filtered by VIDEO_ID; when
                            // no thumbnail row exists, the thumb path is left unset.
                            Cursor thumbCursor = context.getContentResolver().query(
                                    MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, tmp, MediaStore.Video.Thumbnails.VIDEO_ID + "=" + videoId, null, null);
                            if (thumbCursor != null) {
                                if (thumbCursor.moveToFirst()) {
                                    String image = thumbCursor.getString(thumbCursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
                                    video.setThumbPath(image);
                                }
                                thumbCursor.close();
                            }
                            // getColumnIndexOrThrow throws IllegalArgumentException if the column
                            // is absent, which ends the worker thread without calling the
                            // callback.
                            video.setPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                            video.setDuration(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
                            videos.add(video);
                        } while (cursor.moveToNext());
                    }
                    cursor.close();

                    Collections.reverse(videos);    // 按时间顺序逆置
                    ArrayList result = buildVideoFolders(videos);  // 整理文件夹
                    callback.onLoaded(result);
                } else {
                    callback.onLoaded(null);
                }
            }
        }).start();
    }

    /**
     * 利用图片列表建立文件夹分组
     */
    private static ArrayList<Folder> buildImageFolders(ArrayList<Image> imageList) {
        // Items are grouped by directory name only, so two directories with the same name at
        // different paths share one folder. Every item also appears in the first folder, which is
        // built from the whole list.
        ArrayList<Folder> folders = new ArrayList<Folder>();

        // 定义一个包含全部图片的文件夹
        folders.add(new Folder("全部图片",imageList));

        if(imageList == null || imageList.isEmpty())
            return folders;

        // 扫描所有图片，按文件夹归类
        Folder folder;
        int count = imageList.size();
        for (int i = 0; i < count; i++) {
            String folderName = getParentFolderName(imageList.get(i).getPath()); // 根据全路径获取父文件夹名
            if (Utils.isNotEmptyString(folderName)) {
                folder = findOrCreateFolder(folderName, folders); // 查找或创建folderName文件夹
                folder.addImage(imageList.get(i)); // 把图片加入此文件夹
            }
        }

        return folders;
    }

    private static ArrayList<Folder> buildVideoFolders(ArrayList<EntityVideo> list) {
        // Same grouping as buildImageFolders, applied to videos with addVideo.
        ArrayList<Folder> folders = new ArrayList<Folder>();

        // 定义一个包含全部视频的文件夹
        folders.add(new Folder(list, "全部视频"));

        if(list == null || list.isEmpty())
            return folders;

        // 扫描所有视频，按文件夹归类
        Folder folder;
        int count = list.size();
        for (int i = 0; i < count; i++) {
            String folderName = getParentFolderName(list.get(i).getPath()); // 根据全路径获取父文件夹名
            if (Utils.isNotEmptyString(folderName)) {
                folder = findOrCreateFolder(folderName, folders); // 查找或创建folderName文件夹
                folder.addVideo(list.get(i)); // 把视频加入此文件夹
            }
        }

        return folders;
    }

    /**
     * 获得文件扩展名（不含点）
     * @return 没有扩展名时返回""
     */
    public static String getFileExtension(String fileName) {
        // Uses the last dot in the whole string: "IMG_1.jpg" gives "jpg", and "photo." gives ""
        // because the dot is the last character. A dot only in a directory, as in "a.b/c", gives
        // "b/c".
        if (fileName != null && fileName.length() > 0) {
            int dot = fileName.lastIndexOf('.');
            if (dot > -1 && dot < (fileName.length() - 1)) {
                return fileName.substring(dot + 1);
            }
        }
        return "";
    }

    /**
     * 利用全路径获取文件的父文件夹名称
     */
    private static String getParentFolderName(String path) {
        if(Utils.isNotEmptyString(path)) {
            // Splits on File.separator and takes the second-to-last part, so
            // "/sdcard/DCIM/Camera/a.jpg" gives "Camera". A bare "a.jpg" has one part and gives
            // "".
            String[] strings = path.split(File.separator);
            int length = strings.length;
            if(length >= 2)
                return strings[length - 2];
        }
        return "";
    }

    /**
     * 根据父文件夹名称寻找Folder，如果不存在则创建
     */
    private static Folder findOrCreateFolder(String folderName, List<Folder> folders) {
        // Linear search by name across all folders, including the leading all-items folder. A new
        // folder is appended, so folders appear in the order their first item was met.
        if(!folders.isEmpty()) {
            int size = folders.size();
            Folder folder;
            for(int i = 0; i < size; i++) {
                folder = folders.get(i);
                if(folderName.equals(folder.getName())) // 如果找到此文件夹，直接返回
                    return folder;
            }
        }
        // 如果没有找到此文件夹，则新建
        Folder newFolder = new Folder(folderName);
        folders.add(newFolder);
        return newFolder;
    }

    /**
     * Can receive null from loadVideos when the video query returns no cursor.
     */
    public interface ResultCallback {
        void onLoaded(ArrayList<Folder> folders);
    }

}
