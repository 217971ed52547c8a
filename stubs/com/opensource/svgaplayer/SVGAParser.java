// Stand-in for the SVGAPlayer library: finds an animation in the assets or at a URL and hands it on undecoded.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public class SVGAParser {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private FileDownloader fileDownloader = new FileDownloader();

    public SVGAParser(Context context) {
        this.context = context;
    }

    public void setFileDownloader(FileDownloader fileDownloader) {
        this.fileDownloader = fileDownloader;
    }

    public void parse(String assetsName, ParseCompletion callback) {
        try {
            InputStream in = context.getAssets().open(assetsName);
            in.close();
            complete(callback);
        } catch (IOException e) {
            error(callback);
        }
    }

    public void parse(URL url, final ParseCompletion callback) {
        // Unlike SVGAPlayer, which first looks for an already cached copy of the URL and skips the
        // download when it finds one, this stub always downloads.
        fileDownloader.resume(url, new Function1<InputStream, Unit>() {
            @Override
            public Unit invoke(InputStream in) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
                complete(callback);
                return Unit.INSTANCE;
            }
        }, new Function1<Exception, Unit>() {
            @Override
            public Unit invoke(Exception e) {
                error(callback);
                return Unit.INSTANCE;
            }
        });
    }

    private void complete(final ParseCompletion callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Unlike SVGAPlayer, which decodes the file into its frames and images, this stub
                // never reads the bytes and hands on an empty entity.
                callback.onComplete(new SVGAVideoEntity());
            }
        });
    }

    private void error(final ParseCompletion callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError();
            }
        });
    }

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    /** Fetches a URL on its own thread; the returned function cancels the fetch. */
    public static class FileDownloader {
        public Function0<Unit> resume(final URL url, final Function1<? super InputStream, Unit> complete,
                                      final Function1<? super Exception, Unit> failure) {
            final boolean[] cancelled = {false};
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        InputStream in = connection.getInputStream();
                        if (!cancelled[0]) complete.invoke(in);
                    } catch (Exception e) {
                        if (!cancelled[0]) failure.invoke(e);
                    }
                }
            }).start();
            return new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    cancelled[0] = true;
                    return Unit.INSTANCE;
                }
            };
        }
    }
}
