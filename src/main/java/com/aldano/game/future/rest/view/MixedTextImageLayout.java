/*
 * Builds a vertical stack of child views from tagged rich text: text blocks with bold runs, gray
 * captions, images sized to the screen width, animated GIFs and divider lines. A list of typed
 * items, as JSON or as Items, is first flattened into a tag string by convertJsonToTags or
 * convertItemsToTags. setContent then scans that string with one regex and appends a view for each
 * text gap and each tag, in order. The fields lastType and lastMatchEnd carry scan state between
 * steps and choose the margins. imageUrls and imageIndex record images in document order, so
 * tapping any image opens PicPreviewActivity with the whole list and that image's position.
 */
package com.aldano.game.future.rest.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.Gson;
import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.future.rest.activity.PicPreviewActivity;
import com.aldano.game.server.entry.ImageInfo;
import com.aldano.game.server.entry.Items;
import com.aldano.game.server.entry.Items.Pentry;
import com.aldano.game.utils.BitmapLoader;
import com.aldano.game.utils.DeviceUtil;
import com.aldano.game.utils.ToastUtil;
import com.aldano.library.util.NetUtils;
import com.aldano.library.util.PhoneUtil;

import java.io.IOException;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every child is created in code by setContent; the tap handlers cast the context to Activity to
 * turn off the window transition.
 */
public class MixedTextImageLayout extends LinearLayout {

    private Context context;
    private int lastMatchEnd = 0;   //标记上一个标签后的(下表)位置
    /**
     * Cursor used only inside addTextView while stripping <b> tags; addTextView sets it back to 0
     * on each call.
     */
    private int textOffset = 0;

    /**
     * Six alternatives: a bare </hr> and five paired tags. The lazy (.*?) stops at the first
     * closing tag, so tags cannot nest. Without DOTALL the dot does not match a line break, so a
     * tag whose body holds a newline is not matched and stays in the text.
     */
    private final static String tagPattern = "((</hr>)|(<gimg>(.*?)</gimg>)|(<img>(.*?)</img>)|(<ides>(.*?)</ides>)|(<video>(.*?)</video>)|(<vdes>(.*?)</vdes>))";
    /**
     * The body has the same limits: a <b> run that contains a newline is not matched, and its tags
     * stay as literal text.
     */
    private final static String boldPattern = "<b>(.*?)</b>";

    /**
     * These values, plus 0 for "nothing emitted yet", are stored in lastType and decide the top
     * margin of the next view.
     */
    private final static int STATE_IMAGE = 1;
    private final static int STATE_DESCRIPTION = 2;
    private final static int STATE_TEXT = 3;

    /**
     * setContent resets this to 0 when it finishes, so each call starts as if at the top of the
     * content.
     */
    private int lastType = 0;   //标记当前标签的类型

    private List<String> imageUrls = new ArrayList<>();  //存放图片url，用于图片预览
    /**
     * Each image or GIF URL is appended to imageUrls just before this is post-incremented. The
     * first image gets index 0, which is also its position in imageUrls.
     */
    private int imageIndex = 0; //当前图片的索引，用于图片预览
    /**
     * Subtracted from the window Y of a tapped image, so the preview receives a Y measured from
     * below the status bar.
     */
    private int statusBarHeight;

    /**
     * All three constructors do the same setup: a vertical orientation so children stack top to
     * bottom, and a cached status bar height.
     */
    public MixedTextImageLayout(Context context) {
        super(context);
        this.context = context;
        setOrientation(VERTICAL);
        statusBarHeight = PhoneUtil.getStatusHeight(context);
    }

    public MixedTextImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(VERTICAL);
        statusBarHeight = PhoneUtil.getStatusHeight(context);
    }

    public MixedTextImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOrientation(VERTICAL);
        statusBarHeight = PhoneUtil.getStatusHeight(context);
    }

    /**
     * Clears only the two string cursors; lastType, imageUrls and imageIndex are not touched here.
     */
    private void resetPositions() {
        textOffset = 0;
        lastMatchEnd = 0;
    }

    /**
     * Returns null for null or empty input. Item types map as follows: 1 gives plain text, 2 gives
     * <img> followed by an optional <ides> caption, 3 gives </hr>, and 4 gives <gimg>. Any other
     * type adds nothing.
     */
    public String convertJsonToTags(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        // Raw tabs, line feeds and carriage returns are removed from the whole JSON text before
        // parsing, including any inside string values.
        String replaceStr = str.replaceAll("\t", "");
        replaceStr = replaceStr.replaceAll("\n", "");
        replaceStr = replaceStr.replaceAll("\r", "");
        // Malformed JSON makes Gson throw a JsonSyntaxException, which is not caught here.
        Items model = new Gson().fromJson(replaceStr, Items.class);
        StringBuffer desc = new StringBuffer();
        // True only while the previous item was text. Example: [text "A", text "B", image "u"]
        // gives "A\n\nB<img>u</img>", and the blank line later shows as a paragraph gap.
        Boolean isTextAdd = false;
        for (Pentry pentry : model.getItems()) {
            if (pentry.getType() == 2) {//图片
                isTextAdd = false;
                desc.append("<img>");
                desc.append(pentry.getContent());
                desc.append("</img>");
                if (!TextUtils.isEmpty(pentry.getRemark())) {
                    desc.append("<ides>");
                    desc.append(pentry.getRemark());
                    desc.append("</ides>");
                }
            } else if (pentry.getType() == 1) {//文本
                if (isTextAdd) {
                    desc.append("\n\n");
                }
                isTextAdd = true;
                desc.append(pentry.getContent());
            } else if (pentry.getType() == 4) {
                isTextAdd = false;
                desc.append("<gimg>");
                desc.append(pentry.getContent());
                desc.append("</gimg>");
            } else if (pentry.getType() == 3) {//分割线
                isTextAdd = false;
                desc.append("</hr>");
            } else {
                isTextAdd = false;
            }
        }
        return desc.toString();
    }

    /**
     * Same mapping as convertJsonToTags, but consecutive text items are joined with no separator:
     * [text "A", text "B"] gives "AB". Null input returns null.
     */
    public String convertItemsToTags(Items items) {
        if (items == null) {
            return null;
        }
        StringBuffer desc = new StringBuffer();
        for (Pentry pentry : items.getItems()) {
            if (pentry.getType() == 2) {//图片
                desc.append("<img>");
                desc.append(pentry.getContent());
                desc.append("</img>");
                if (!TextUtils.isEmpty(pentry.getRemark())) {
                    desc.append("<ides>");
                    desc.append(pentry.getRemark());
                    desc.append("</ides>");
                }
            } else if (pentry.getType() == 1) {//文本
                desc.append(pentry.getContent());
            } else if (pentry.getType() == 4) {
                desc.append("<gimg>");
                desc.append(pentry.getContent());
                desc.append("</gimg>");
            } else if (pentry.getType() == 3) {//分割线
                desc.append("</hr>");
            }
        }
        return desc.toString();
    }

    /**
     * For every tag match, the text between the previous match and this one is emitted first, then
     * the tag's own view. The text after the last tag is emitted at the end. lastType chooses each
     * top margin: 0 dp for the first element, 15 dp after earlier content. Views are appended
     * after any existing children.
     */
    public void setContent(String content) {
        resetPositions();

        setGravity(Gravity.CENTER_HORIZONTAL);
        // Must run before matching, so that entity-encoded tags such as &lt;img&gt; become real
        // tags the regex can see. Null content becomes "" and adds no views.
        content = unescapeHtml(content);
        Matcher tagMatcher = Pattern.compile(tagPattern).matcher(content);
        while (tagMatcher.find()) {
            String text = content.substring(lastMatchEnd, tagMatcher.start());
            if (!TextUtils.isEmpty(text)) {
                // Text after an image gets a 15 dp top margin; after anything else it gets none.
                if (lastType == STATE_IMAGE) {  //上个是图片
                    addTextView(normalizeBoldTags(text), false, 15);
                } else {
                    // A lone line break is skipped only when it is the entire gap before the very
                    // first tag. Text like "<br>Hi" is still added.
                    if (lastType == 0 && (TextUtils.equals(text, "<br>") || TextUtils.equals(text, "<br/>") || TextUtils.equals(text, "</br>"))) {
                        // 开头的单独换行不添加
                    } else {
                        addTextView(normalizeBoldTags(text), false, 0);
                    }
                }
                lastType = STATE_TEXT;
            }
            // Holds the rest of the string from the match start; startsWith tells which
            // alternative matched. The offsets below strip the tag names: <img> is 5 characters
            // and </img> is 6; <ides> and <gimg> are 6 with 7 for the closers; <video> is 7 with
            // 8.
            String tag = content.substring(tagMatcher.start());
            if (tag.startsWith("<img>")) {
                imageUrls.add(content.substring(tagMatcher.start() + 5, tagMatcher.end() - 6));
                if (lastType == STATE_DESCRIPTION) {
                    // The second argument is true only when the tag closes exactly at the end of
                    // the content, which adds a 25 dp bottom margin.
                    addImageView(content.substring(tagMatcher.start() + 5, tagMatcher.end() - 6), tagMatcher.end() == content.length(), 15, imageIndex++);
                } else if (lastType == 0) {
                    addImageView(content.substring(tagMatcher.start() + 5, tagMatcher.end() - 6), tagMatcher.end() == content.length(), 0, imageIndex++);
                } else {
                    addImageView(content.substring(tagMatcher.start() + 5, tagMatcher.end() - 6), tagMatcher.end() == content.length(), 15, imageIndex++);
                }

                lastType = STATE_IMAGE;
            } else if (tag.startsWith("<ides>")) {
                addDescriptionView(content.substring(tagMatcher.start() + 6, tagMatcher.end() - 7));
                lastType = STATE_DESCRIPTION;
            } else if (tag.startsWith("<video>")) {
                showVideoNotSupported(content.substring(tagMatcher.start() + 7, tagMatcher.end() - 8));
            } else if (tag.startsWith("<vdes>")) {
                addDescriptionView(content.substring(tagMatcher.start() + 6, tagMatcher.end() - 7));
            } else if (tag.startsWith("<gimg>")) {
                // Added in the same order as <img> URLs, so GIFs and still images share one
                // preview list and one index sequence.
                imageUrls.add(content.substring(tagMatcher.start() + 6, tagMatcher.end() - 7));
                if (lastType == STATE_TEXT || lastType == STATE_IMAGE) {
                    addGifView(content.substring(tagMatcher.start() + 6, tagMatcher.end() - 7), tagMatcher.end() == content.length(), 15, imageIndex++);
                } else if (lastType == 0) {
                    addGifView(content.substring(tagMatcher.start() + 6, tagMatcher.end() - 7), tagMatcher.end() == content.length(), 0, imageIndex++);
                } else {
                    addGifView(content.substring(tagMatcher.start() + 6, tagMatcher.end() - 7), tagMatcher.end() == content.length(), 15, imageIndex++);
                }
                lastType = STATE_IMAGE;
            } else if (tag.startsWith("</hr>")) {
                if (lastType == STATE_TEXT || lastType == STATE_IMAGE) {
                    addDivider(15, tagMatcher.end() == content.length());
                } else if (lastType == 0) {
                    addDivider(0, tagMatcher.end() == content.length());
                } else {
                    addDivider(15, tagMatcher.end() == content.length());
                }
            }
            // Moves the cursor past this tag, so the next gap starts right after it.
            lastMatchEnd = tagMatcher.end();
        }

        String text = content.substring(lastMatchEnd);
        if (!TextUtils.isEmpty(text)) {
            // Trailing text gets a larger 25 dp gap after an image or text, and always gets the 25
            // dp bottom margin because isEnd is true.
            if (lastType == STATE_IMAGE || lastType == STATE_TEXT) {    //末尾文本前面是图片或文本时，上边距25dp
                addTextView(normalizeBoldTags(text), true, 25);
            } else {
                addTextView(normalizeBoldTags(text), true, 0);
            }

            lastType = STATE_TEXT;
        }

        lastType = 0;
    }

    /**
     * Line-break tags are first turned into newlines. Then each <b> run is stripped while its
     * range in the output is recorded, and bold spans are applied afterwards. Example: "Hi
     * <b>you</b>!" builds "Hi " (length 3) and stores key 4. After appending "you" the length is
     * 6, so the entry is 4→6. The span runs from 4-1=3 to 6 and covers "you". Empty content adds
     * no view.
     */
    private void addTextView(String content, boolean isEnd, int topPadding) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // This runs before the bold scan, so a <b> run that contained a break now spans a newline
        // and is left unmatched.
        content = content.replaceAll("</br>", "\n").replaceAll("<br/>", "\n").replaceAll("<br>", "\n");
        textOffset = 0;
        TextView textView = new TextView(context);
        textView.setTextIsSelectable(true);
        StringBuffer sb = new StringBuffer();
        HashMap<Integer, Integer> boldPositions = new HashMap<>();
        Matcher tagMatcher = Pattern.compile(boldPattern).matcher(content);
        while (tagMatcher.find()) {
            String text = content.substring(textOffset, tagMatcher.start());
            if (!TextUtils.isEmpty(text)) {
                sb.append(text);
            }
            String bold = content.substring(tagMatcher.start() + 3, tagMatcher.end() - 4);
            // The key is stored one past the real start, and the span call subtracts 1 again.
            int start = sb.length() + 1;
            sb.append(bold);
            boldPositions.put(start, sb.length());
            textOffset = tagMatcher.end();
        }

        String lastText = content.substring(textOffset);
        if (!TextUtils.isEmpty(lastText)) {
            sb.append(lastText);
        }

        SpannableStringBuilder spannableString = new SpannableStringBuilder(sb.toString());
        Iterator iterator = boldPositions.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            StyleSpan sp = new StyleSpan(android.graphics.Typeface.BOLD);
            // Exclusive-exclusive flags mean text inserted at either edge later would not become
            // bold.
            spannableString.setSpan(sp, (Integer) entry.getKey() - 1, (Integer) entry.getValue(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        textView.setGravity(Gravity.LEFT);
        textView.setTextColor(getResources().getColor(R.color.c3f3f3f));
        textView.setLineSpacing(DeviceUtil.dipToPixel(7, getContext()), 1);
        // The size is given in pixels, converted from 17 dp; line spacing adds 7 dp on top of the
        // normal height.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dipToPixel(17, getContext()));

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // A zero padding leaves the margin at its default instead of computing 0 dp.
        if (topPadding != 0) {
            params.topMargin = DeviceUtil.dipToPixel(topPadding, getContext());
        }
        if (isEnd) {
            params.bottomMargin = DeviceUtil.dipToPixel(25, getContext());
        }
        textView.setLayoutParams(params);
        addView(textView);
        textView.setText(spannableString);
    }

    /**
     * Adds a centered, selectable gray caption in 12 dp text with 15 dp above and below. Null or
     * empty text adds nothing.
     */
    private void addDescriptionView(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        TextView textView = new TextView(context);
        textView.setTextIsSelectable(true);
        textView.setText(content);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dipToPixel(12, getContext()));
        textView.setTextColor(getResources().getColor(R.color.c9f9fb4));
        textView.setLineSpacing(DeviceUtil.dipToPixel(8, context), 1);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.bottomMargin = DeviceUtil.dipToPixel(15, getContext());
        params.topMargin = DeviceUtil.dipToPixel(15, getContext());
        textView.setLayoutParams(params);
        addView(textView);
    }

    /**
     * The view is added at once showing a placeholder. A background thread reads only the remote
     * image's header to learn its size, then posts the final layout size and the real load to the
     * main thread. Example: a 1080 px wide screen at density 3 gives 1080-120=960 px; a 1920×1080
     * image scales by 0.5 to a height of 540.
     */
    private void addImageView(final String url, final boolean addMargin, int topPadding, final int index) {
        final ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.ic_def_game);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        final int imageWidth = DeviceUtil.getScreenWidth(getContext()) - DeviceUtil.dipToPixel(40, getContext());

        // 先读取图片尺寸，再按屏幕宽度等比设置高度
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL netUrl = null;
                HttpURLConnection conn = null;
                try {
                    netUrl = new URL(url);
                    conn = (HttpURLConnection) netUrl.openConnection();
                    // Network I/O runs on a worker thread because Android forbids it on the main
                    // thread.
                    conn.connect();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // With inJustDecodeBounds, decodeStream returns no bitmap and only fills
                    // outWidth and outHeight.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(conn.getInputStream(), null, options);
                    int width = DeviceUtil.getScreenWidth(getContext()) - DeviceUtil.dipToPixel(40, getContext());
                    double imageScale = width * 1.0 / options.outWidth;
                    int height = (int) (imageScale * options.outHeight);
                    final LayoutParams params = new LayoutParams(imageWidth, height);
                    if (addMargin) {
                        params.bottomMargin = dpToPx(25);
                    }
                    params.topMargin = DeviceUtil.dipToPixel(topPadding, getContext());
                    // Layout changes and the Glide-based load must happen on the UI thread, so
                    // they are posted to the main looper.
                    new Handler(Looper.getMainLooper())
                            .post(new Runnable() {
                                @Override
                                public void run() {
                                    if (getContext() == null) {
                                        return;
                                    }
                                    imageView.setLayoutParams(params);
                                    NetUtils.isMobile(getContext());
                                    // For an Activity context the load is skipped once the
                                    // Activity is finishing.
                                    if (getContext() instanceof Activity) {
                                        if (!((Activity) getContext()).isFinishing()) {
                                            BitmapLoader.ins().loadSpecilImage(getContext(), url, R.drawable.ic_def_game, imageView);
                                        }
                                    } else {
                                        BitmapLoader.ins().loadSpecilImage(getContext(), url, R.drawable.ic_def_game, imageView);
                                    }
                                }
                            });
                } catch (MalformedURLException e) {
                    // If the URL or connection fails, the error is only printed and the view keeps
                    // its placeholder at default size; finally still disconnects.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();

        // The view is added synchronously, so its position among the children follows tag order
        // even though sizing finishes later.
        addView(imageView);

        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network, a toast is shown and the preview does not open.
                if (!NetUtils.isConnection(GameEnvironment.application)) {
                    ToastUtil.showBottomToast(GameEnvironment.application.getResources().getString(R.string.net_error));
                    return;
                }
                List<ImageInfo> imageInfo = new ArrayList<ImageInfo>();
                for (String url : imageUrls) {
                    ImageInfo imageInfos = new ImageInfo();
                    imageInfos.setBigImageUrl(url);
                    // Every entry gets the bounds of the tapped view, not of the image its URL
                    // belongs to.
                    imageInfos.imageViewWidth = v.getWidth();
                    imageInfos.imageViewHeight = v.getHeight();
                    int[] imageLocation = new int[2];
                    v.getLocationInWindow(imageLocation);   //获取在当前窗口内的绝对坐标
                    imageInfos.imageViewX = imageLocation[0];
                    imageInfos.imageViewY = imageLocation[1] - statusBarHeight;
                    imageInfo.add(imageInfos);
                }

                Intent intent = new Intent(getContext(), PicPreviewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("IMAGE_INFO", (Serializable) imageInfo);
                bundle.putInt("CURRENT_ITEM", index);
                intent.putExtras(bundle);
                // CURRENT_ITEM is the index captured when this view was built, so the preview
                // opens on this image within the full list.
                getContext().startActivity(intent);
                ((Activity) getContext()).overridePendingTransition(0, 0);
            }
        });
    }

    /**
     * Adds a zoomable PhotoView that is the screen width minus 100 dp wide with wrap-content
     * height, centered. It shows the placeholder until the GIF arrives, then starts the animation.
     * Its tap handler passes only URLs to the preview, with no view bounds.
     */
    private void addGifView(final String url, final boolean end, int topMargin, final int index) {
        PhotoView imageView = new PhotoView(context);
        LayoutParams params = new LayoutParams((GameEnvironment.getScreenWidth() - DeviceUtil.dipToPixel(100, context)), LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = DeviceUtil.dipToPixel(topMargin, context);
        if (end) {
            params.bottomMargin = DeviceUtil.dipToPixel(25, context);
        }
        imageView.setLayoutParams(params);
        addView(imageView);
        // A freshly created view has no drawable, so the placeholder is always set here.
        if (imageView.getDrawable() == null) {
            imageView.setImageResource(R.drawable.ic_def_game);
        }

        if (context == null) {
            return;
        }
        BitmapLoader.ins().loadGif(context, url, R.drawable.ic_def_game, new SimpleTarget() {
            @Override
            public void onResourceReady(Object resource, Transition transition) {
                // The loader's result is cast to GifDrawable. A null result is ignored in
                // showResource.
                showResource((GifDrawable) resource, transition);
            }

            public void showResource(GifDrawable resourceGif, Transition transition) {
                if (resourceGif == null) {
                    return;
                }
                imageView.setImageDrawable(resourceGif);
                // The animation does not run until start is called.
                resourceGif.start();
            }
        });

        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetUtils.isConnection(GameEnvironment.application)) {
                    ToastUtil.showBottomToast(GameEnvironment.application.getResources().getString(R.string.net_error));
                    return;
                }
                List<ImageInfo> imageInfo = new ArrayList<ImageInfo>();
                for (String url : imageUrls) {
                    ImageInfo imageInfos = new ImageInfo();
                    imageInfos.setBigImageUrl(url);
                    imageInfo.add(imageInfos);
                }

                Intent intent = new Intent(getContext(), PicPreviewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("IMAGE_INFO", (Serializable) imageInfo);
                bundle.putInt("CURRENT_ITEM", index);
                intent.putExtras(bundle);
                getContext().startActivity(intent);
                ((Activity) getContext()).overridePendingTransition(0, 0);
            }
        });

    }

    /**
     * Adds a full-width, 1 dp tall line in the black_10 color. topMargin is in dp, and isEnd adds
     * a 25 dp bottom margin.
     */
    private void addDivider(int topMargin, boolean isEnd) {
        View line = new View(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DeviceUtil.dipToPixel(1, context));
        params.topMargin = DeviceUtil.dipToPixel(topMargin, context);
        if (isEnd) {
            params.bottomMargin = DeviceUtil.dipToPixel(25, context);
        }
        line.setLayoutParams(params);
        line.setBackgroundColor(getResources().getColor(R.color.black_10));
        addView(line);
    }

    /**
     * Instead of adding a view, shows a fixed centered toast saying the video module is still
     * under development.
     */
    private void showVideoNotSupported(String content) {
        ToastUtil.showCenterToast("待开发视频模块");
    }

    private String unescapeHtml(String text) {
        if (TextUtils.isEmpty(text)) {
            // An empty or null input returns "", so setContent finds no tags and adds no views.
            return "";
        }
        // The order matters. "&nbsp;&nbsp;" becomes a tab before single "&nbsp;" is handled, and
        // the final step deletes tabs. So a pair of &nbsp; disappears and a single one becomes a
        // space: "&nbsp;&nbsp;&nbsp;" gives "\t " and then " ".
        return text.replaceAll("&amp;", "&")
                .replaceAll("&quot;", "\"")
                .replaceAll("&nbsp;&nbsp;", "\t")
                .replaceAll("&nbsp;", " ")
                .replaceAll("&lt;", "<")
                .replaceAll("&gt;", ">")
                .replaceAll("&mdash;", "-")
                .replaceAll("\r", "")
                .replaceAll("\t", "");
    }

    /**
     * Rewrites <strong> pairs as <b>, so addTextView's single bold pattern handles both. Tags with
     * attributes, such as <strong class="x">, are left unchanged.
     */
    private String normalizeBoldTags(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return text.replaceAll("<strong>", "<b>").replaceAll("</strong>", "</b>");
    }

    /**
     * 获取手机屏幕宽高中较小的一边
     */
    public int getDeviceScreenWidth() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Returns the shorter side, so the value is the same in either orientation: 1080×2340 and
        // 2340×1080 both give 1080.
        if (width > height) {
            width = height;
        }
        return width;
    }

    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 2.75, 25 dp gives
        // 68.75+0.5=69.25, which becomes 69.
        int px = (int) (displayMetrics.density * dp + 0.5);
        return px;
    }

}
