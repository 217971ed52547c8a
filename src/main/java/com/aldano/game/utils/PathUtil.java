/*
 * Resolves a file or content Uri to a filesystem path; file Uris give their path directly, and the
 * rest go through queryData, which reads the MediaStore data column of the first matching row or
 * returns null.
 */
package com.aldano.game.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Uri 转本地文件路径
 */
public class PathUtil {

    /**
     * 相册返回的 Uri：file 直接取路径；相册文档按 id 查媒体库；其余按 _data 列查
     */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Media document ids have the form type:id; the part after the colon is used as a row id
        // in the external images table, and an id without a colon throws.
        if (DocumentsContract.isDocumentUri(context, uri) && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            return queryData(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media._ID + "=?", new String[]{split[1]});
        }
        return queryData(context, uri, null, null);
    }

    /**
     * 拍照输出的 Uri 转路径
     */
    public static String getFilePathFromURI(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        return queryData(context, uri, null, null);
    }

    private static String queryData(Context context, Uri uri, String selection, String[] args) {
        // The projection holds only the data column, so index 0 is that column; finally closes the
        // cursor on every path, including a thrown exception.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, args, null);
        if (cursor == null) return null;
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
