/*
 * Measures and clears the app's internal and external cache directories. getTotalCacheSize walks
 * both trees with getFolderSize and turns the byte total into readable text with getFormatSize.
 * clearAllCache removes both trees with the recursive deleteDir. The external cache is counted or
 * cleared only when external storage reports MEDIA_MOUNTED.
 */
package com.aldano.game.utils

import android.annotation.SuppressLint
import android.content.Context
import android.os.Environment
import com.aldano.library.log.DLOG
import java.io.File
import java.math.BigDecimal

class DataCleanManager {
    companion object {

        @SuppressLint("NewApi")
        fun getTotalCacheSize(conetxt: Context): String {
            var cacheSize: Long = getFolderSize(conetxt.getCacheDir())
            // Without mounted storage the total covers the internal cache alone.
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                cacheSize = cacheSize + getFolderSize(conetxt.getExternalCacheDir())
            }

            return getFormatSize(cacheSize.toDouble())
        }

        fun clearAllCache(context: Context): Boolean {
            deleteDir(context.cacheDir)
            // The result of deleting the internal cache is discarded, so the returned value comes
            // only from the external deletion and is false whenever storage is not mounted.
            return if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                deleteDir(context.externalCacheDir)
            } else false
        }

        // 递归删除目录下的所有文件及子目录下所有文件
        private fun deleteDir(dir: File?): Boolean {
            // Children are deleted depth-first because a directory must be empty before its own
            // delete can succeed; the first child that fails ends the walk with false, leaving
            // this directory in place.
            if (dir != null && dir.isDirectory) {
                val children = dir.list()
                for (i in children.indices) {
                    val success = deleteDir(File(dir, children[i]))
                    if (!success) {
                        return false
                    }
                }
            }
            return dir!!.delete()
        }

        fun getFolderSize(file: File): Long {
            var size: Long = 0
            try {
                // File lengths are summed recursively; if anything in the walk throws, the
                // exception is printed and the size counted so far is returned.
                val fileList = file.listFiles()
                for (i in fileList.indices) {
                    // 如果下面还有文件
                    if (fileList[i].isDirectory()) {
                        size = size + getFolderSize(fileList[i])
                    } else {
                        size = size + fileList[i].length()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                DLOG.e("error---hom detection")
            }

            return size
        }

        fun getFormatSize(size: Double): String {
            // The value is divided by 1024 per unit until it is below 1 at the next unit; for
            // example, 1536 bytes gives 1.5 KB, which is under 1 MB, so the result is "1.50KB",
            // while anything under 1024 bytes returns "0K".
            val kiloByte = size / 1024
            if (kiloByte < 1) {
                return "0K"
            }

            val megaByte = kiloByte / 1024
            if (megaByte < 1) {
                val result1 = BigDecimal(kiloByte.toString())
                return (result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                        .toPlainString() + "KB")
            }

            val gigaByte = megaByte / 1024
            if (gigaByte < 1) {
                val result2 = BigDecimal(megaByte.toString())
                return (result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                        .toPlainString() + "M")
            }

            val teraBytes = gigaByte / 1024
            if (teraBytes < 1) {
                val result3 = BigDecimal(gigaByte.toString())
                return (result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                        .toPlainString() + "GB")
            }
            val result4 = BigDecimal(teraBytes)
            return (result4.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "TB")
        }
    }

}
