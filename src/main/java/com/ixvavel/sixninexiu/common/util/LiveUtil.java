/*
 * Plays live-room effects inside two containers given at construction: a RelativeLayout surface
 * and a FrameLayout overlay. The effects are web pages in WebViews, SVGA animations, group gifts
 * laid out from XML coordinates, and flying text, plus a timed air-drop sequence. Most effects are
 * attached to a container and then removed by a delayed runnable, so each one cleans up after
 * itself. Gift messages reach mHandler through showGiftWithMobileLive, and the handler dispatches
 * them on its looper. svg_layout, svg_view, countDown and countDownTimer are shared mutable state
 * between the festival effect, the air-drop stages and the countdown timer. The static helpers
 * fetch a room token, file a report and change the blacklist over HTTP, then report back by
 * callback or toast.
 */
package com.ixvavel.sixninexiu.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.Xml;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.EnterRoomResultInfo;
import com.ixvavel.sixninexiu.bean.Position;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.view.GiftWebView;
import com.ixvavel.sixninexiu.view.NSEffectView;
import com.ixvavel.sixninexiu.view.ScrollTextView;
import com.ixvavel.sixninexiu.view.TextViewRunway;
import com.ixvavel.sixninexiu.view.YearMonsterView;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Not thread-safe. Most methods touch views and must run on the UI thread. showGroupGift is the
 * exception: it parses on a worker thread and posts the view work back.
 */
public class LiveUtil {

    /**
     * Luxury-gift scheduling state: showTime is a delay multiplier capped at 5, lastPlayTime is
     * when the last batch began, and currentTime is the timestamp of the latest check.
     */
    private int showTime = 0;
    private long lastPlayTime = 0;
    private long currentTime = 0;

    /**
     * surfaceView hosts the festival SVGA, air-drop and countdown views. groupGiftView hosts group
     * gifts, activity effects and achievement effects.
     */
    private RelativeLayout surfaceView;
    private FrameLayout groupGiftView;
    private TextView countDown;
    /**
     * Remaining air-drop seconds. It is lowered by one on each handler tick and reset by shunt and
     * by the first startTimers call.
     */
    private int countDownTimer = 0;

    /**
     * Message codes for mHandler. The countdown tick uses TIMERSNUMBER (101), which the handler
     * matches as a literal.
     */
    public static final int SHOWGIFT_COMMENTGROUP_START = 4003;
    public static final int SHOWGIFT_LUXURY_START = 4005;

    /**
     * Set by showGiftWithMobileLive or setWidthHight. surfaceWidth is passed on to showGroupGift
     * when a group gift message is handled.
     */
    private int surfaceWidth;
    private int surfaceHeight;
    /**
     * Written by readXML from the first attribute of the points tag; showGroupGift passes it on to
     * addGroupGift.
     */
    private int leftPosition;

    /**
     * Both containers are kept for the lifetime of the object and used by the instance effect
     * methods without null checks, except where a method checks surfaceView itself.
     */
    public LiveUtil(RelativeLayout surfaceView, FrameLayout groupGiftView) {
        this.surfaceView = surfaceView;
        this.groupGiftView = groupGiftView;
    }

    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * constructs LiveUtil. Construct this object on the main thread so that its handled messages
     * can touch views.
     */
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            synchronized (message) {
                // Message 101 is sent empty, so obj is null for that case; only the gift cases
                // dereference lxMsg.
                ChatMessage lxMsg = (ChatMessage) message.obj;
                switch (message.what) {
                    case SHOWGIFT_COMMENTGROUP_START:
                        // The cached file for this gift id becomes the image of every placed view.
                        // The count is bucketed here and bucketed again inside showGroupGift,
                        // which is harmless because each bucket value maps to itself.
                        showGroupGift(new File(Utils.getCachDir(surfaceView.getContext()).getAbsolutePath() + "/mgift" + lxMsg.getGid()), giftCountManage(lxMsg.getGiftCount()), 12000,groupGiftView,surfaceWidth);
                        break;
                    case SHOWGIFT_LUXURY_START:
                        showHaoHuaGift(groupGiftView, lxMsg);
                        break;
                    case 101:
                        // Post-decrement: the tick passes the value held before lowering
                        // countDownTimer by one, so at 0 startTimers tears the countdown down and
                        // the field becomes -1.
                        startTimers(countDownTimer--);
                        break;
                }
            }
        }
    };



    /**
     * 组合礼物解析xml坐标
     *
     * @param inputStream
     * @return
     */
    private List<Position> readXML(InputStream inputStream) {
        // Pulls positions out of a points/point document: each point tag contributes one Position
        // from its first two attributes (x, then y), and the list is filled in document order.
        List<Position> positions = null;
        Position position = null;
        XmlPullParser xmlPullParser = Xml.newPullParser();

        try {
            xmlPullParser.setInput(inputStream, "UTF-8"); //为Pull解释器设置要解析的XML数据
            int eventType = xmlPullParser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT: //判断当前事件是否是文档开始事件
                        positions = new ArrayList<>(); //初始化positions集合
                        break;
                    case XmlPullParser.START_TAG: //判断当前事件是否是标签元素开始事件
                        if (xmlPullParser.getName().equals("points")) { //判断开始标签元素是否是points
                            // Reads attributes by index, not by name, so the attribute order in
                            // the asset file matters.
                            leftPosition = Integer.parseInt(xmlPullParser.getAttributeValue(0));
                        } else if (xmlPullParser.getName().equals("point")) { //判断开始标签元素是否是point
                            position = new Position();        //实例化position对象
                            // A non-numeric attribute throws NumberFormatException, which the
                            // catch below turns into a null result.
                            position.setX(Integer.parseInt(xmlPullParser.getAttributeValue(0)));
                            position.setY(Integer.parseInt(xmlPullParser.getAttributeValue(1)));
                        } else if (xmlPullParser.getName().equals("points")) {
                        }
                        break;
                    case XmlPullParser.END_TAG: //判断当前事件是否是标签元素结束事件
                        if (xmlPullParser.getName().equals("point")) { //判断结束标签元素是否是point
                            // A position is added only on the closing point tag, so a point that
                            // never closes is dropped.
                            positions.add(position); //将position对象添加到positions集合
                            position = null;
                        }
                        break;
                }
                eventType = xmlPullParser.next(); //进入下一个元素并触发相应事件
            }
        } catch (Exception e) {
            // Any parse or I/O error yields null rather than a partial list.
            NSLog.e("Exception = " + e.toString());
            return null;
        }

        return positions;
    }

    /**
     * 随机一个坐标点
     *
     * @return
     */
    private int[] randomXY(Random random, LinkedList<Integer> listX, LinkedList<Integer> listY) {
        //随机先选择X的坐标
        int indexX = random.nextInt(listX.size());
        // Removing the picked value makes each coordinate single-use, so within one call no two
        // gifts share an x or a y slot. Callers must keep both lists the same length and
        // non-empty.
        int x = listX.remove(indexX);

        int indexY = random.nextInt(listY.size());
        int y = listY.remove(indexY);

        return new int[]{x, y};
    }

    /**
     * Once the container holds more than this many children, showGiftOnScreen adds nothing at all.
     */
    private static final int MAX_CHILD_COUNT = 60;

    /**
     * 在随机位置显示多个礼物
     *
     * @param pic
     * @param count
     */
    public void showGiftOnScreen(String pic, int count, ViewGroup surfaceView,int width,int height) {

        // The check runs once up front, so a large count can still push the child count past 60 in
        // one call.
        if (surfaceView.getChildCount() > MAX_CHILD_COUNT) return;

        Random random = new Random();

        // Slots are spaced by one thirtieth of the size and only 20 are built. For a width of 600
        // the x offsets are 0, 20, …, 380, so gifts start within the first two thirds of the area.
        int yWidth = width / 30;
        int yHeight = height / 30;

        LinkedList<Integer> listX = new LinkedList<>();
        LinkedList<Integer> listY = new LinkedList<>();

        for (int i = 0; i < 20; i++) {
            listX.add(i * yWidth);
            listY.add(i * yHeight);
        }

        // At most 20 gifts are placed per call, because each one uses up one slot from both lists.
        for (int j = 0; j < count && !listX.isEmpty(); j++) {
            final WebView gifView = getWebView(surfaceView.getContext());
            gifView.loadUrl(pic);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each WebView is sized to the full width and height passed in; the random margins
            // only shift where it starts.
            layoutParams.width = width;
            layoutParams.height = height;
            int[] randomXY = randomXY(random, listX, listY);

            layoutParams.leftMargin = randomXY[0];
            layoutParams.topMargin = randomXY[1];

            gifView.setLayoutParams(layoutParams);
            surfaceView.addView(gifView);

            // Each gift is hidden and detached 5 seconds after it is added, independent of the
            // other gifts.
            surfaceView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    gifView.setVisibility(View.GONE);
                    surfaceView.removeView(gifView);
                }
            }, 5000);
        }
    }

    /**
     * 放组合礼物动画
     *
     * @param xmlPath
     * @param giftCount
     */
    public void showGroupGift(final File xmlPath, final int giftCount, final int time, final FrameLayout giftView,final double width) {
        // Parsing runs on a new background thread. Only addGroupGift's posted runnable touches the
        // view tree.
        new Thread() {
            @Override
            public void run() {
                super.run();
                List<Position> positions = null;
                // giftCountManage always returns one of 50, 99, 188, 520, 1314 or 3344, so exactly
                // one switch case below opens an asset.
                int count = giftCountManage(giftCount);
                NSLog.e("groupCount = " + count);
                Uri gifUri = Uri.fromFile(xmlPath);
                AssetManager assets = giftView.getContext().getAssets();
                try {

                    InputStream v_50 = null;
                    switch (count) {
                        case 50:
                            v_50 = assets.open("v_50.xml");
                            break;
                        case 99:
                            v_50 = assets.open("v_99.xml");
                            break;
                        case 188:
                            v_50 = assets.open("v_188.xml");
                            break;
                        case 520:
                            v_50 = assets.open("v_520.xml");
                            break;
                        case 1314:
                            v_50 = assets.open("v_1314.xml");
                            break;
                        case 3344:
                            v_50 = assets.open("v_3344.xml");
                            break;
                    }

                    // readXML also sets the leftPosition field as a side effect before it is
                    // passed on.
                    positions = readXML(v_50);

                    // The stream is closed only on the success path.
                    v_50.close();
                    addGroupGift(giftView, positions, gifUri, leftPosition, count);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }

    /**
     * 按坐标摆放礼物图片并播放渐隐动画
     *
     * @param giftView
     */
    private void addGroupGift(final FrameLayout giftView, final List<Position> positions, Uri giftUri, int leftPosition, int giftCount) {
        // Runs on the worker thread: it builds the ImageViews, then posts their attachment and the
        // fade animation to the UI thread.
        final List<ImageView> imageViews = new ArrayList<>();
        // Coordinates are authored for a 720×540 box and scaled to a box as wide as the screen and
        // 3/4 as tall. For example, a 1080 px screen gives 1080/720 = 1.5 and (1080/4*3 = 810)/540
        // = 1.5.
        float widthNum = NsApp.screenWidth / 720f;
        float heightNum = (NsApp.screenWidth/4*3)/540f;
        Random random  = new Random();
        // A single random offset in 0–79 is shared by all points, so the whole figure shifts up
        // and left as one without being distorted.
        int rm = random.nextInt(80);
        for (int i = 0; i < positions.size(); i++) {
            ImageView dynamicImage = new ImageView(giftView.getContext());
            dynamicImage.setImageURI(giftUri);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(Utils.dip2px(giftView.getContext(), 20), Utils.dip2px(giftView.getContext(), 20));
            // Example: x = 300 and rm = 20 at a scale of 1.5 gives a left margin of (300 − 20) ×
            // 1.5 = 420 px. Each image is a fixed 20×20 dp.
            layoutParams.leftMargin = (int) ((positions.get(i).getX()-rm) * widthNum);
            layoutParams.topMargin = (int) ((positions.get(i).getY()-rm) * heightNum );
            dynamicImage.setLayoutParams(layoutParams);
            imageViews.add(dynamicImage);
        }

        giftView.post(new Runnable() {
            @Override
            public void run() {
                // The cast requires groupGiftView to sit directly inside a RelativeLayout. Its
                // size is set to the same screen-width-based box the margins were scaled for.
                RelativeLayout.LayoutParams layoutParams_group = (RelativeLayout.LayoutParams) giftView.getLayoutParams();
                layoutParams_group.width = NsApp.screenWidth;
                layoutParams_group.height = NsApp.screenWidth/4*3;
                giftView.setLayoutParams(layoutParams_group);
                // Clears the previous group gift first, so a new one replaces an animation still
                // running.
                giftView.removeAllViews();
                for (int i = 0; i < positions.size(); i++) {
                    giftView.addView(imageViews.get(i));
                }

                // The overlay is emptied when the alpha animation ends, so the animation resource
                // sets how long the group gift stays on screen.
                Animation animation = AnimationUtils.loadAnimation(giftView.getContext(), R.anim.alpha);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        giftView.removeAllViews();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                giftView.startAnimation(animation);
            }
        });

    }

    public static void getRoomToken(RoomInfo roomInfo, final RoomInfoCallBack callback) {
        // A null room returns without calling back either method.
        if (roomInfo == null) return;
        NSAsyncHttpClient httpClient = NSAsyncHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("rid", roomInfo.getRid());
        String url = "http://api.liveshow.example/api/getroomc/get";
        httpClient.get(url, params, new BaseJsonHttpResponseHandler<EnterRoomResultInfo>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String response, EnterRoomResultInfo result) {
                // parseResponse returns null on malformed JSON, so a successful HTTP response with
                // a bad body is reported as a failure.
                if (result != null) {
                    callback.onSuccess(result.getData());
                } else {
                    callback.onFailure();
                }
            }

            @Override
            protected EnterRoomResultInfo parseResponse(String rawJsonData,
                                                        boolean isFailure) throws Throwable {
                NSLog.i("LiveUtil", "获取token 信息 " + rawJsonData);
                // A new Gson is built for each response. JsonSyntaxException is swallowed to
                // produce the null result above.
                Gson gson = new GsonBuilder().create();
                EnterRoomResultInfo resultInfo = null;
                try {
                    resultInfo = gson.fromJson(rawJsonData, EnterRoomResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return resultInfo;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, String rawJsonData, EnterRoomResultInfo errorResponse) {
                callback.onFailure();
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });

    }


    //获取WebView
    @SuppressLint("NewApi")
    private GiftWebView getWebView(Context context) {
        // Builds a transparent WebView with JavaScript on, for animated effect pages; every
        // web-based effect in this class gets its view here.
        GiftWebView giftWebView = new GiftWebView(context);

        giftWebView.getSettings().setJavaScriptEnabled(true);
        giftWebView.getSettings().setUseWideViewPort(true);  //适配手机屏幕
        giftWebView.getSettings().setLoadsImagesAutomatically(true);  //支持自动加载图片
        giftWebView.setBackgroundColor(Color.TRANSPARENT);

        // Software layering is applied on API 11 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            giftWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        giftWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On a load error the view only hides itself. It stays attached until the caller's
                // delayed removal runs.
                view.setVisibility(View.GONE);
            }
        });

        return giftWebView;

    }

    // 获取弹幕随机高度
    private int getRandomBarageHeight(int height) {
        // Picks one of five evenly spaced rows starting 50 px down. For a height of 550, space is
        // 100, so the result is one of 50, 150, 250, 350 or 450.
        Random random = new Random();
        int space = (height - 50) / 5;
        int YHeight = 5;
        Log.e("surfaceHeight", "" + height);
        Log.e("qwertyuiop", "" + space);
        LinkedList<Integer> listH = new LinkedList<>();
        for (int i = 0; i < YHeight; i++) {
            listH.add(i * space);
        }

        // The list is rebuilt on every call, so the removal does not stop later calls from landing
        // on the same row.
        int indexH = random.nextInt(listH.size());
        return 50 + listH.remove(indexH);

    }




    /**
     * 显示豪华礼物
     *
     * @param surfaceView
     * @param msg
     */
    public void showHaoHuaGift(final ViewGroup surfaceView, ChatMessage msg) {
        // Loads the page keyed by the message's gift id and centres it horizontally. The delay
        // below uses getPlayTime(), except that −1 means the 20-second default.
        final GiftWebView webView = getWebView(surfaceView.getContext());
        webView.loadUrl("https://img.liveshow.example/resource/mobile/html5/mgift" + msg.getGid()+"/index.html");
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        surfaceView.addView(webView, layoutParams);
        surfaceView.postDelayed(new Runnable() {
            @Override
            public void run() {
                surfaceView.removeView(webView);
            }
        }, msg.getPlayTime() == -1 ? 20000 : msg.getPlayTime());
    }


    /**
     * Shared by showFestivalEffect and the air-drop methods, so the most recent of these calls
     * owns the layout and view.
     */
    private FrameLayout svg_layout;
    private SVGAImageView svg_view;

    /**
     * 显示节日SVGA特效
     */
    public void showFestivalEffect(String svgaPath) {
        // Without a surface there is nowhere to attach, so the call is ignored.
        if (surfaceView == null) {
            return;
        }
        // A previous effect is stopped and detached only while it is still animating; a finished
        // one was already removed by its onFinished.
        if(svg_view != null){
            if(svg_view.isAnimating()){
                svg_view.stopAnimation();
                if(svg_layout != null){
                    surfaceView.removeView(svg_layout);
                }
            }
        }
        svg_layout = new FrameLayout(surfaceView.getContext());
        svg_view = new SVGAImageView(surfaceView.getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        svg_layout.setLayoutParams(layoutParams);
        svg_layout.addView(svg_view);
        surfaceView.addView(svg_layout);
        SVGAParser parser = new SVGAParser(surfaceView.getContext());
        // Parsing completes asynchronously. onError does nothing, so a failed parse leaves the
        // empty layout attached.
        parser.parse(svgaPath, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                SVGADrawable drawable = new SVGADrawable(videoItem);
                svg_view.setImageDrawable(drawable);
                svg_view.setCallback(new SVGACallback() {
                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onFinished() {
                        // Reads the field at finish time, so if a newer call has replaced
                        // svg_layout, the newer layout is the one removed.
                        if (surfaceView != null) {
                            if(svg_layout != null){
                                surfaceView.removeView(svg_layout);
                            }
                        }
                    }

                    @Override
                    public void onRepeat() {
                        // Stopping on the first repeat makes the festival effect play only once,
                        // whatever loop count the file carries.
                        if (svg_view != null) {
                            svg_view.stopAnimation();
                        }
                    }

                    @Override
                    public void onStep(int i, double v) {

                    }
                });
                svg_view.startAnimation();
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Injected through setNSEffectView and released and cleared by release(), so SVGA gifts are
     * skipped until it is set again.
     */
    NSEffectView mNSEffectView = null;

    public void setNSEffectView(NSEffectView mNSEffectView) {
        this.mNSEffectView = mNSEffectView;
    }

    /**
     * 显示礼物动画
     *
     * @param svgaPath
     */
    private void showGiftAnimBySvga(String svgaPath) {
        // Silently skipped when no effect view has been attached.
        if (mNSEffectView != null) {
            mNSEffectView.startPlay(svgaPath);
        }
    }

    /**
     * Same injection pattern as mNSEffectView; the level is passed straight to the view.
     */
    YearMonsterView yearMonsterView = null;

    public void setYearMonsterView(YearMonsterView yearMonsterView) {
        this.yearMonsterView = yearMonsterView;
    }


    public void showYearAnimSvga(int level) {
        if (yearMonsterView != null) {
            yearMonsterView.startPlay(level);
        }
    }

    /**
     * Only releases the view; the reference is kept, unlike in release().
     */
    public void stopMonsterAnim() {
        if (yearMonsterView != null) {
            yearMonsterView.release();
        }
    }

    /**
     * 财神特效
     */
    public void showAward(final ViewGroup surfaceView, int goldNum) {
        // Only goldNum values of 500 and 2000 select an effect page. The view is removed after 20
        // seconds regardless.
        final GiftWebView webView = getWebView(surfaceView.getContext());
        String url = "";
       switch (goldNum){
           case 500:
               url = "https://img.liveshow.example/resource/mobile/html5/effect_wealth_god/index.html";
               break;
           case 2000:
               url = "https://img.liveshow.example/resource/mobile/html5/effect_wealth_2000god/index.html";
               break;
       }
        webView.loadUrl(url);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        surfaceView.addView(webView, layoutParams);
        surfaceView.postDelayed(new Runnable() {
            @Override
            public void run() {
                surfaceView.removeView(webView);
            }
        }, 20000);
    }

    /**
     * 展示飞屏
     *
     * @param surfaceView
     * @param content
     */
    public void showFly(final RelativeLayout surfaceView, String content, int scrollWidth, int height) {
        // Builds a scrolling text line with smiley spans. Scrolling is paused while width, text,
        // colour and size are set, then restarted.
        SpannableStringBuilder source = new SpannableStringBuilder(content);
        final ScrollTextView clickTextView = new ScrollTextView(surfaceView.getContext());
        clickTextView.pauseScroll();
        clickTextView.setScrollWidth(scrollWidth);
        clickTextView.setText(SmileyParser.getInstance().addSmileySpans2(source));
        clickTextView.setTextColor(surfaceView.getContext().getResources().getColor(R.color.fly_color));
        // getDimensionPixelSize returns pixels, but the one-argument setTextSize reads its value
        // as scaled sp.
        clickTextView.setTextSize(surfaceView.getResources().getDimensionPixelSize(R.dimen.fly_text_size));
        clickTextView.startScroll();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each flying line lands on one of five random rows; see getRandomBarageHeight.
        layoutParams.topMargin = getRandomBarageHeight(height);
        Log.e("height___",""+layoutParams.topMargin);
        clickTextView.setLayoutParams(layoutParams);
        surfaceView.addView(clickTextView);
        // Removed after 14 seconds whether or not the scroll has finished.
        surfaceView.postDelayed(new Runnable() {
            @Override
            public void run() {
                surfaceView.removeView(clickTextView);
            }
        }, 14000);
    }

    /**
     * 显示手机直播活动特效
     *
     * @param lxMsg
     */
    public void showEffect(ChatMessage lxMsg) {
        // The page path comes from the message's resource field; the view sits on the overlay for
        // 20 seconds.
        final GiftWebView webview = getWebView(groupGiftView.getContext());
        webview.loadUrl("https://img.liveshow.example/resource/mobile/activity/h5/" + lxMsg.getResource() + "/index.html");
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        groupGiftView.addView(webview, layoutParams);
        groupGiftView.postDelayed(new Runnable() {
            @Override
            public void run() {
                groupGiftView.removeView(webview);
            }
        }, 20000);
    }

    /**
     * 显示成就动画
     *
     * @param msg
     */
    public void showAchieveEffect(final ChatMessage msg) {
        // Achievement effects reuse the luxury gift page path on the overlay, so the gift id and
        // play time of msg decide the page and duration.
        showHaoHuaGift(groupGiftView, msg);
    }

    /**
     * 显示手机直播礼物动画
     */
    public void showGiftWithMobileLive(ChatMessage lxMsg, int surfaceViewWidth, int surfaceViewHeight) {
        // Routes a gift by type. Type 1 with at least 50 gifts goes through mHandler as a group
        // gift. Type 2 plays SVGA when issvg is 1, and otherwise schedules web pages only for
        // prices of 20000 and up. Every other case shows nothing.
        surfaceWidth = surfaceViewWidth;
        surfaceHeight = surfaceViewHeight;
        if (lxMsg.getResType() == 1) {//组合礼物
            // Counts below 50 show no group gift, even though giftCountManage would round them up
            // to 50.
            if (lxMsg.getGiftCount() >= 50) {
                Message msg = mHandler.obtainMessage();
                msg.what = SHOWGIFT_COMMENTGROUP_START;
                msg.obj = lxMsg;
                mHandler.sendMessage(msg);
            }
        } else if (lxMsg.getResType() == 2) {
            if (lxMsg.getIssvg() == 1){
                NSLog.e("gid = " + lxMsg.getGid());
                //展示SVGA动画
                showGiftAnimBySvga("https://img.liveshow.example/resource/mobile/svga/mgift" + lxMsg.getGid() + ".svga");
            }else {//展示网页动画
                if (lxMsg.getGiftPrice() >= 20000) {
                    currentTime = System.currentTimeMillis();
                    // Within 10 seconds of the last batch, the new batch is pushed back by a
                    // growing multiple of the elapsed time, so that it queues behind pages still
                    // playing.
                    if ((currentTime - lastPlayTime) < 10000) {
                        long currentMargin = currentTime - lastPlayTime;
                        for (int i = 0; i < lxMsg.getGiftCount() && i < 20; i++) {
                            // showTime rises by one per copy up to 5 and is reset only by the
                            // quiet-period branch, so the back-off carries across calls.
                            if (showTime < 5) showTime = ++showTime;
                            Message msg = mHandler.obtainMessage();
                            msg.what = SHOWGIFT_LUXURY_START;
                            msg.obj = lxMsg;
                            // The gap is floored at 5000 ms. Example: last batch 3000 ms ago with
                            // showTime 0 and three gifts gives delays of 5000, 5000×2+20000 =
                            // 30000 and 5000×3+40000 = 55000 ms.
                            if (currentMargin < 5000) {
                                currentMargin = 5000;
                            }
                            if (i == 0) {
                                // lastPlayTime is updated only for the first copy of a batch.
                                mHandler.sendMessageDelayed(msg, currentMargin * showTime);
                                lastPlayTime = System.currentTimeMillis();
                            } else {
                                mHandler.sendMessageDelayed(msg, currentMargin * showTime + 20000 * i);
                            }
                        }
                    } else {
                        // After a 10-second quiet period the first copy plays at once and the rest
                        // follow 20 s apart, e.g. 0, 20000, 40000 ms for three gifts. At most 20
                        // copies are queued.
                        showTime = 0;
                        for (int i = 0; i < lxMsg.getGiftCount() && i < 20; i++) {
                            Message msg = mHandler.obtainMessage();
                            msg.what = SHOWGIFT_LUXURY_START;
                            msg.obj = lxMsg;
                            if (i == 0) {
                                mHandler.sendMessage(msg);
                                lastPlayTime = System.currentTimeMillis();
                            } else {
                                mHandler.sendMessageDelayed(msg, 20000 * i);
                            }
                        }
                    }
                }
            }
        }
    }

    //显示活动礼物特效
    public void showActivityGift(final ViewGroup surfaceView) {
        // Always loads the same fixed activity page, full-size and centred, for 20 seconds.
        final GiftWebView webView = getWebView(surfaceView.getContext());
        webView.loadUrl("https://img.liveshow.example/resource/mobile/html5/mgift2000165/index.html");
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        surfaceView.addView(webView, layoutParams);
        surfaceView.postDelayed(new Runnable() {
            @Override
            public void run() {
                surfaceView.removeView(webView);
            }
        }, 20000);
    }


    /**
     * 展示等级动画
     *
     * @param surfaceView
     * @param actLevel
     */
    public void showActLevelAnim(final ViewGroup surfaceView, int actLevel) {
        // The level number is used directly as the gift id in the page path, the same path pattern
        // as showHaoHuaGift.
        final GiftWebView webView = getWebView(surfaceView.getContext());
        String url = "https://img.liveshow.example/resource/mobile/html5/mgift" + actLevel + "/index.html";
        webView.loadUrl(url);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        surfaceView.addView(webView, layoutParams);
        surfaceView.postDelayed(new Runnable() {
            @Override
            public void run() {
                surfaceView.removeView(webView);
            }
        }, 20000);
    }

    /**
     * 设置粉丝数文字
     */
    public void setSubscribe(TextView subscribeTx, TextView subscribedTx) {
        // Only the first TextView is changed: its label is set and its compound drawables cleared.
        subscribeTx.setText("粉丝数");
        subscribeTx.setCompoundDrawables(null, null, null, null);
    }


    /**
     * 展示元宝动画
     *
     * @param surfaceView
     * @param iconNum     1或10，对应不同的元宝动画
     */
    public void showHeart(Context context, final ViewGroup surfaceView, int marginBottom, int iconNum) {
        // Pages and removal timers exist only for iconNum 1 (5 s) and 10 (4 s). The view is
        // bottom-aligned with marginBottom underneath it.
        final GiftWebView webView = getWebView(context);
        if (iconNum == 1) {
            String url = "https://img.liveshow.example/resource/mobile/ios_html5/ingot/index.html";
            webView.loadUrl(url);
        } else if (iconNum == 10) {
            String url = "https://img.liveshow.example/resource/mobile/ios_html5/ingot_10/index.html";
            webView.loadUrl(url);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, 0, 0, marginBottom);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        webView.setLayoutParams(layoutParams);
        surfaceView.addView(webView);

        // The two animations are removed on different schedules, so each value has its own delay.
        if (iconNum == 1) {
            surfaceView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    surfaceView.removeView(webView);
                }
            }, 5000);
        } else if (iconNum == 10) {
            surfaceView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    surfaceView.removeView(webView);
                }
            }, 4000);
        }
    }

    /**
     * 设置跑道文字
     *
     * @param source
     * @param context
     * @param userName
     * @param message
     */
    public SpannableStringBuilder setMarqueSource(SpannableStringBuilder source, Context context, String userName, String message) {
        StringBuffer messageBuffer = new StringBuffer(userName + ": " + message);
        source.append(messageBuffer);
        // Spans are placed from index 0, so source must be empty on entry. Example: user "Ann" and
        // message "hi" give "Ann: hi", with "Ann" in the name colour and ": hi" in white.
        int userNameLength = userName.length();
        // 滚动文本中设置 昵称的段落
        source.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_user_name)), 0, userNameLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // 滚动文本中设置 内容的段落
        source.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)), userNameLength, messageBuffer.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return source;
    }

    /**
     * 显示跑道 共用
     */
    public void showBroadCast(final LinearLayout mBraodCastLayout, TextViewRunway mRunwayTextView, final ChatMessage currMsg, final LiveBaseInterface baseInterface) {
        // Shows a runway line "nickname: content". The layout is made visible first and hidden
        // again when the runway reports that it has been dismissed.
        SpannableStringBuilder source = new SpannableStringBuilder();
        String chatContent = currMsg.getContent();
        // Strips one outer em wrapper: content between the first '>' and the last closing tag is
        // kept, so <em style="x">hi</em> becomes hi.
        if (chatContent.startsWith("<em style=") && chatContent.endsWith("</em>")) {
            NSLog.i("LiveUtil", "chatContent 更改前 == " + chatContent);
            int beginDex = chatContent.indexOf(">");
            int lastDex = chatContent.lastIndexOf("</em>");
            chatContent = chatContent.substring(beginDex + 1, lastDex);
            // The stripped text is written back into the message itself, so later readers of
            // currMsg see it without the wrapper.
            currMsg.setContent(chatContent);
            NSLog.i("LiveUtil", "chatContent 更改后 == " + chatContent);
        }
        SpannableStringBuilder messagerSource = setMarqueSource(source, mRunwayTextView.getContext(), currMsg.getNickname(), currMsg.getContent());
        mBraodCastLayout.setVisibility(View.VISIBLE);
        mRunwayTextView.setBaseInterface(baseInterface);
        mRunwayTextView.setDismissListenner(new TextViewRunway.Dismiss() {
            @Override
            public void onDismiss() {
                mBraodCastLayout.setVisibility(View.GONE);
            }
        });
        // Smileys are applied after colouring, to the already coloured builder.
        mRunwayTextView.addBroadCastTextView(SmileyParser.getInstance().addSmileySpans1(messagerSource), currMsg);
    }

    /**
     * Only updates the cached sizes; nothing is redrawn.
     */
    public void setWidthHight(int width,int height) {
        surfaceWidth = width;
        surfaceHeight = height;
    }

    /**
     * Used only by getRoomToken: onSuccess receives the data of the parsed result, and onFailure
     * covers both HTTP failure and unparseable bodies.
     */
    public interface RoomInfoCallBack {
        void onSuccess(RoomInfo mInfo);

        void onFailure();
    }


    /**
     * 举报
     *
     * @param type
     * @param subId
     */
    public static void reportEntertainment(int type, long subId) {
        // Requires a logged-in user. Without one it prompts to log in and sends nothing.
        if (NsApp.mUserBase == null) {
            MyToast.MakeToast(NsApp.applicationContext, "请先登录！");
            return;
        }
        NSAsyncHttpClient client = NSAsyncHttpClient.getInstance();
        String url = "http://api.liveshow.example/homepage/addReport";
        NSRequestParams params = new NSRequestParams();
        // Sent as a GET with type, subid, the user's token and os = 1.
        params.put("type", type);
        params.put("subid", subId);
        if (NsApp.mUserBase != null)
            params.put("token", NsApp.mUserBase.getToken());
        params.put("os", 1);
        client.get(url, params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            protected BaseResultInfo parseResponse(String rawJsonData,
                                                   boolean isFailure) throws Throwable {
                Gson gson = new GsonBuilder().create();
                BaseResultInfo sendGiftResult = null;
                try {
                    sendGiftResult = gson.fromJson(rawJsonData, BaseResultInfo.class);

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    MyToast.MakeToast(NsApp.applicationContext, "举报成功");
                }

                return sendGiftResult;
            }

            // Success and failure show different toasts; the response body is not inspected.
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String rawJsonResponse, BaseResultInfo response) {
                MyToast.MakeToast(NsApp.applicationContext, "举报成功");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, String rawJsonData,
                                  BaseResultInfo errorResponse) {
                // Any HTTP-level failure gives the same failure toast; no status code is shown.
                MyToast.MakeToast(NsApp.applicationContext, "举报失败");

            }

            @Override
            public void onStart() {
                super.onStart();
            }

        });
    }

    /**
     * 加入黑名单
     *
     * @param type       1:拉黑 其他:移出黑名单
     * @param uid
     * @param ptblLis
     */
    public static void pushToBlacklist(final int type, long uid,
                                       final PushToBlackListListener ptblLis) {
        // Same login guard as reportEntertainment. The request carries only uid and type.
        if (NsApp.mUserBase == null) {
            MyToast.MakeToast(NsApp.applicationContext, "请先登录！");
            return;
        }
        NSAsyncHttpClient client = NSAsyncHttpClient
                .getInstance();
        String url = "http://api.liveshow.example/user/setBlack";
        NSRequestParams params = new NSRequestParams();
        params.put("uid", uid);
        params.put("type", type);
        // Uses the text handler, so the JSON body is parsed by hand in onSuccess.
        client.get(url, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String responseString) {
                if (responseString != null) {
                    try {
                        JSONObject data = new JSONObject(responseString);
                        // The code is compared as a string, so a numeric 200 in the JSON still
                        // matches "200" through optString.
                        String code103_status = data.optString("code");
                        NSLog.e("LiveUtil", "responseString=" + responseString);
                        if ("200".equals(code103_status)) {
                            // The listener is notified only when a block (type 1) succeeds.
                            // Removal and every error code produce a toast alone.
                            if (type == 1) {
                                Utils.MakeToast("拉黑成功！");
                                if (ptblLis != null)
                                    ptblLis.isPushToBlackListSuccess(true);
                            } else {
                                Utils.MakeToast("移出黑名单成功！");
                            }
                        } else if ("4403".equals(code103_status)) {
                            Utils.MakeToast("用户不存在！");
                        } else if ("405".equals(code103_status)) {
                            Utils.MakeToast("不能将自己加入黑名单！");
                        } else if ("401".equals(code103_status)) {
                            Utils.MakeToast("您黑名单数量已达上限！");
                        } else if ("402".equals(code103_status)) {
                            Utils.MakeToast("此用户已经在您的黑名单！");
                        } else if ("400".equals(code103_status)) {
                            Utils.MakeToast("操作失败！");
                        } else {
                            Utils.MakeToast("操作失败！code="
                                    + code103_status);
                        }
                    } catch (Exception e) {
                        // A body that is not a JSON object lands here and shows a parse-error
                        // toast.
                        e.printStackTrace();
                        Utils.MakeToast("数据解析出错！");

                    }

                } else {
                    Utils.MakeToast("服务端异常！");
                }

            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String arg1, Throwable arg2) {
                // Every failure, not only timeouts, shows the timeout toast.
                Utils.MakeToast("网络连接超时");
            }
        });
    }


    /**
     * Callback for pushToBlacklist; it is only ever called with true.
     */
    public interface PushToBlackListListener {
        public void isPushToBlackListSuccess(boolean isSuccess);
    }



    /*礼物数量管理*/
    public int giftCountManage(int giftCount){
        // Rounds a count down to the nearest group-gift size with an asset, and treats anything
        // below 99, zero and negatives included, as 50. Example: 150 → 99 and 5000 → 3344.
        int count = 0;
        if (giftCount < 99){
            count = 50;
        }else if (giftCount >= 99 && giftCount < 188){
            count = 99;
        }else if (giftCount >= 188 && giftCount < 520){
            count = 188;
        }else if (giftCount >= 520 && giftCount < 1314){
            count = 520;
        }else if (giftCount >= 1314 && giftCount < 3344){
            count = 1314;
        }else if (giftCount >= 3344){
            count = 3344;
        }
        return count;
    }

    /**
     * Releases and drops both injected effect views. Web views, the countdown and messages already
     * queued on mHandler are left as they are.
     */
    public void release() {
        if (mNSEffectView != null) {
            mNSEffectView.release();
            mNSEffectView = null;
        }

        if (yearMonsterView != null) {
            yearMonsterView.release();
            yearMonsterView = null;
        }


    }


    /**
     * Set when the countdown reaches zero; it makes shunt refuse every stage after 0 until a new
     * stage-0 call clears it.
     */
    private boolean isDissmissAirDrop = false;
    public static final int TIMERSNUMBER = 101;

    /**
     * 显示空投动画
     *
     * @param stage         分发阶段
     * @param sumUpTimer    累计时间
     * @param isPromptlyRun 是否立即开始倒计时
     */
    public void showAirDrop(final int stage, int sumUpTimer, final boolean isPromptlyRun) {//合法性判断
        // shunt both decides and performs side effects (removing layouts, resetting timers,
        // replaying at stage 2 and beyond), so a null result can still have changed the screen.
        String svagPath = shunt(stage, sumUpTimer);
        if (TextUtils.isEmpty(svagPath)) {
            return;
        } else {
            svg_layout = new FrameLayout(surfaceView.getContext());
            svg_view = new SVGAImageView(surfaceView.getContext());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            svg_layout.setLayoutParams(layoutParams);
            svg_layout.addView(svg_view);
            surfaceView.addView(svg_layout);
            SVGAParser parser = new SVGAParser(surfaceView.getContext());
            // Plays once and keeps the last frame visible instead of clearing, so the drop stays
            // on screen between stages.
            svg_view.setLoops(1);
            svg_view.setClearsAfterStop(false);
            // The SVGA is parsed asynchronously; the returned callback starts playback and chains
            // the next stage.
            parser.parse(svagPath, mSVGAcallback(stage, isPromptlyRun));
        }
    }

    /**
     * Links the stages: when an animation finishes, the next stage runs 8 seconds later with the
     * current countdown value, and the countdown may start.
     */
    private SVGAParser.ParseCompletion mSVGAcallback(final int stage, final boolean isPromptlyRun) {
        return new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                SVGADrawable drawable = new SVGADrawable(videoItem);
                svg_view.setImageDrawable(drawable);
                svg_view.setCallback(new SVGACallback() {
                    @Override
                    public void onFinished() {
                        // showAirDrop re-enters shunt, which assigns countDownTimer to this same
                        // value, leaving it unchanged.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showAirDrop(stage + 1, countDownTimer, false);
                            }
                        }, 8000);
                        // Parsed as (stage 0 and a 60-second timer) or isPromptlyRun, so a prompt
                        // run starts the countdown at any stage.
                        if (stage == 0 && countDownTimer == 60 || isPromptlyRun) {
                            startTimers(countDownTimer);
                        }
                    }

                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onRepeat() {

                    }

                    @Override
                    public void onStep(int i, double v) {

                    }
                });
                svg_view.startAnimation();
            }

            @Override
            public void onError() {

            }
        };
    }

    /**
     * Holds the total seconds given at stage 0; shunt's stage-2 guard measures against it.
     */
    int sumUpTimer = 0;

    private String shunt(int stage, int sumUp) {
        // Returns null for "do not parse anything", including when there is no surface.
        if (surfaceView == null) {
            return null;
        }
        String svgName;
        //移除上一个空投动画布局
        if (svg_layout != null && stage < 2) {
            // Stages 0 and 1 replace the previous layout; later stages keep it, because they
            // replay the view already in it.
            surfaceView.removeView(svg_layout);
        }
        // From stage 2 on, nothing happens until at least 10 seconds have elapsed. Example: with a
        // 60-second total, calls return here while countDownTimer is above 50.
        if (countDownTimer > sumUpTimer - 10 && stage >= 2) {
            return null;
        }
        // Stage 0 starts a fresh drop: it records the total, clears the dismissed flag and uses
        // the first animation.
        if (stage == 0) {
            sumUpTimer = sumUp;
            svgName = "air-drop-1.svga";
            isDissmissAirDrop = false;
            if (svg_layout != null) {
                surfaceView.removeView(svg_layout);
            }
        } else {
            if (isDissmissAirDrop) {
                return null;
            } else {
                svgName = "air-drop-2.svga";
            }
        }
        // The countdown is reset to the value passed in; for chained calls this is countDownTimer
        // itself.
        countDownTimer = sumUp;
        // From stage 2 on, the current svg_view is restarted instead of parsed anew. If it still
        // has the callback from stage 1, its onFinished schedules stage 2 again, so replays repeat
        // until a guard returns null.
        if (stage >= 2) {//第三阶段起不再加载新动画
            svg_view.startAnimation();
            return null;
        }
        return svgName;
    }

    /**
     * 开始计时器
     *
     * @param timer
     */
    public void startTimers(int timer) {
        // At zero or below, the countdown and the air-drop layout are removed together only when
        // both exist, but the dismissed flag is set in every case.
        if (timer <= 0) {
            if (countDown != null && svg_layout != null) {
                surfaceView.removeView(countDown);
                surfaceView.removeView(svg_layout);
                countDown = null;
                svg_layout = null;
            }
            isDissmissAirDrop = true;
            return;
        }
        // The first call creates the badge and adopts timer as the countdown. Later calls only
        // update the text. Each call queues one more tick.
        if (countDown == null) {
            countDownTimer = timer;
            countDown = new TextView(surfaceView.getContext());
            surfaceView.addView(countDown);
            // addView without params gives the child RelativeLayout.LayoutParams from the
            // RelativeLayout surface, so this cast holds.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) countDown.getLayoutParams();
            layoutParams.width = Utils.dip2px(surfaceView.getContext(), 18);
            layoutParams.height = Utils.dip2px(surfaceView.getContext(), 16);
            countDown.setTextSize(7);
            countDown.setTextColor(Color.parseColor("#330066"));
            countDown.setBackgroundResource(R.drawable.aird_rop_timer);
            countDown.setGravity(Gravity.CENTER);
            // Placed 19 dp from the right edge and 57% down. For a surface 1000 px tall the top
            // margin is 570 px. The size is read now, so the surface should already be laid out.
            layoutParams.setMargins(surfaceView.getWidth() - Utils.dip2px(surfaceView.getContext(), 19), surfaceView.getHeight() * 57 / 100, 0, 0);
            countDown.setLayoutParams(layoutParams);
            countDown.setText("" + timer);
            // The tick goes through mHandler's case 101, which lowers countDownTimer and calls
            // back in here one second later.
            mHandler.sendEmptyMessageDelayed(TIMERSNUMBER, 1000);
        } else {
            countDown.setText("" + timer);
            mHandler.sendEmptyMessageDelayed(TIMERSNUMBER, 1000);
        }
    }


}
