/*
 * Compresses an image with SiliCompressor into a gamefy/images folder on external storage, then
 * reports either the output path or the exception's text through ComPressCallBack.
 */
package com.aldano.game.utils;

import android.os.Environment;

import com.iceteck.silicompressorr.SiliCompressor;
import com.aldano.game.GameEnvironment;

import java.io.File;

public class BitCompressUtils {


    public static void comPressUtils(String imagePath, ComPressCallBack mComPressCallBack) {

        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    String filePath = SiliCompressor.with(GameEnvironment.application)
                            .compress(imagePath,
                                    new File(Environment.getExternalStorageDirectory().toString()
                                            + "/gamefy/images"));
                    mComPressCallBack.succeed(filePath);
                } catch (Exception e) {
                    mComPressCallBack.error(e.toString());
                }
            }
        };
        // run() is called directly, not on a new thread, so compression blocks the caller and the
        // callback fires before comPressUtils returns.
        myRunnable.run();
    }


    public interface ComPressCallBack {
        void succeed(String compressPath);

        void error(String errorInfo);
    }

}
