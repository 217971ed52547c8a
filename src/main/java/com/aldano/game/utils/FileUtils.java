/*
 * Directory helpers: ensure one exists, or empty one recursively; CrashUtils calls the first
 * before each crash file is written.
 */
package com.aldano.game.utils;

import java.io.File;

/**
 * 目录的创建与清空
 */
public class FileUtils {

    /**
     * 目录已存在或创建成功时返回 true
     */
    public static boolean createOrExistsDir(String dirPath) {
        File file = new File(dirPath);
        // An existing plain file at the path gives false.
        return file.exists() ? file.isDirectory() : file.mkdirs();
    }

    /**
     * 删除目录下的全部内容，保留目录本身
     */
    public static boolean deleteAllInDir(String dirPath) {
        File[] files = new File(dirPath).listFiles();
        // A missing path, a plain file or an unreadable directory yields null here and counts as
        // success.
        if (files == null) return true;
        for (File file : files) {
            // Stops at the first failure; whatever was deleted before it stays deleted.
            if (file.isDirectory() && !deleteAllInDir(file.getPath())) return false;
            if (!file.delete()) return false;
        }
        return true;
    }
}
