/*
 * Plays SVGA animations queued by name on two image views inflated from a layout. startPlay
 * appends a name to a deque. The primary view takes the head whenever it is neither animating nor
 * loading, and once more than five names wait, the second view takes the tail. A view tag marks
 * each view as busy from the start of parsing until it completes or fails. The finish and error
 * callbacks call startPlay(null) so the queue keeps draining, and remote files are fetched by a
 * custom downloader that uses OkHttp on its own thread.
 */
package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.nineshow.nineshowsdk.R;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public class NSEffectView extends FrameLayout {

    private Context mContext;
    private SVGAImageView mGiftIv;
    private SVGAImageView mGiftSecIv;
    private SVGAParser parser;

    public NSEffectView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public NSEffectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NSEffectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The parser and its downloader must exist before any load. The layout is attached to this
     * view, so findViewById can then find both image views.
     */
    private void init(Context context) {
        mContext = context;
        parser = new SVGAParser(this.mContext);
        resetDownloader(parser);
        LayoutInflater.from(context).inflate(R.layout.ns_effect_palyer_layout, this, true);
        mGiftIv = findViewById(R.id.il_gift_effect);
        setSvgaImageView(mGiftIv);
        mGiftSecIv = findViewById(R.id.il_gift_second_effect);
        setSvgaImageView(mGiftSecIv);
    }

    /**
     * Pending animation names. They are added at the tail; the primary view polls the head and the
     * second view polls the tail.
     */
    LinkedList<String> dtss = new LinkedList<>();


    private void setSvgaImageView(SVGAImageView mSv) {
        mSv.setClearsAfterStop(true);

        mSv.setCallback(new SVGACallback() {
            @Override
            public void onStep(int i, double v) {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onRepeat() {

            }

            // A null argument adds nothing to the queue, so this only starts the next queued name
            // on whichever view is idle.
            @Override
            public void onFinished() {
                Log.e("ns"," onFinished -----");
                mSv.clearAnimation();
                startPlay(null);
            }
        });


    }

    /**
     * For example, if the primary view is animating and six names are queued after the add, the
     * size 6 is greater than 5, so an idle second view takes the newest name and five remain.
     */
    public void startPlay(String filename) {
        if (filename != null) {
            dtss.add(filename);
        }

        // The loading tag is checked as well as isAnimating, because a view that is still parsing
        // is not yet animating and could otherwise be handed a second file.
        if (!mGiftIv.isAnimating() && !getSvgaIvLoading(mGiftIv)) {
            String first = dtss.pollFirst();
            if (first != null) {
                Log.e("ns", "filename  1111  = " + first);
                loadGiftEffect(first);
            }
        }

        // When the queue backs up, the second view plays from the tail
        if (dtss.size() > 5 && !mGiftSecIv.isAnimating() && !getSvgaIvLoading(mGiftSecIv)) {
            String last = dtss.pollLast();
            if (last != null) {
                Log.e("ns", "filename 2222 = " + last);
                loadGiftSecEffect(last);
            }
        }
    }

    /**
     * A view that has never loaded has no tag and counts as not loading.
     */
    private boolean getSvgaIvLoading(SVGAImageView mSVGAImageView) {
        Object obj = mSVGAImageView.getTag(R.id.tag_svg_loading);
        if (obj != null) {
            return (boolean) obj;
        }
        return false;
    }

    public void loadGiftEffect(String filename) {
        loadAnimation(filename, mGiftIv);
    }

    public void loadGiftSecEffect(String filename) {
        loadAnimation(filename, mGiftSecIv);
    }

    public void release() {
        if (mGiftIv != null) {
            mGiftIv.stopAnimation();
        }
        if (mGiftSecIv != null) {
            mGiftSecIv.stopAnimation();
        }
    }

    private void loadAnimation(String filename, final SVGAImageView mSVGAImageView) {
        final long startTime = System.currentTimeMillis();
        // The tag is set before parsing starts, so startPlay calls made during the parse see this
        // view as busy. Both callbacks clear it.
        mSVGAImageView.setTag(R.id.tag_svg_loading, true);
        SVGAParser.ParseCompletion parseCompletion = new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                long endTime = System.currentTimeMillis();
                Log.e("ns", "time  1111  = " + (endTime - startTime));
                SVGADrawable drawable = new SVGADrawable(videoItem);
                mSVGAImageView.setImageDrawable(drawable);
                mSVGAImageView.startAnimation();
                // The tag is cleared only after startAnimation, so isAnimating takes over as the
                // busy marker without a gap.
                mSVGAImageView.setTag(R.id.tag_svg_loading, false);
            }

            @Override
            public void onError() {
                mSVGAImageView.setTag(R.id.tag_svg_loading, false);
                // After a failure, the next queued name is started so one bad file does not stall
                // the queue.
                startPlay(null);
            }
        };
        // Any name beginning with "http", which includes "https", is parsed as a URL; other names
        // take the string overload.
        if ((!filename.startsWith("http")) && !filename.startsWith("https")) {
            parser.parse(filename, parseCompletion);
        } else {
            try {
                // 加载动画
                parser.parse(new URL(filename), parseCompletion);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // A malformed URL goes through the same error path, which clears the loading tag
                // and advances the queue.
                parseCompletion.onError();
            }
        }
    }

    // Downloads remote animations with OkHttp on a background thread
    private void resetDownloader(SVGAParser parser) {
        parser.setFileDownloader(new SVGAParser.FileDownloader() {
            @Override
            public Function0<Unit> resume(URL url, Function1<? super InputStream, Unit> complete, Function1<? super Exception, Unit> failure) {

                // Each download builds a new client and runs the request synchronously on this
                // thread. The body stream is handed to complete, and any IOException is handed to
                // failure.
                new Thread(() -> {

                    OkHttpClient client = new OkHttpClient();
                    Request request = new Request.Builder()
                            .url(url)
                            .get()
                            .build();
                    try {
                        Response response = client.newCall(request).execute();
                        complete.invoke(response.body().byteStream());
                    } catch (IOException e) {
                        e.printStackTrace();
                        failure.invoke(e);
                    }
                }).start();
                // The returned function is the cancel hook the parser receives; it does nothing.
                return () -> Unit.INSTANCE;
            }
        });
    }
}
