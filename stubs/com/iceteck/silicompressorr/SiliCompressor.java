// Stand-in for the SiliCompressor library: images are not compressed, the path of the original is handed back.
package com.iceteck.silicompressorr;

import android.content.Context;

import java.io.File;

public class SiliCompressor {

    public static SiliCompressor with(Context context) {
        return new SiliCompressor();
    }

    public String compress(String imagePath, File destination) {
        return imagePath;
    }
}
