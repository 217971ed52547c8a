package com.ixvavel.sixninexiu.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.view.VerticalImageSpan;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Lazily created singleton that turns smiley codes in text into image spans. live_face_list texts
 * and comment_face_list names are both mapped by index onto Constants.liveFaceListRes, so all
 * three arrays must have the same length and order.
 */
public class SmileyParser {
    /**
     * addSmileySpans2 rewrites these options on every match, so concurrent calls share and change
     * the same object.
     */
    BitmapFactory.Options options = new BitmapFactory.Options();
    private final Context mContext;
    public Integer[] sIconIds;
    private String[] mSmileyTexts;
    private String[] mSmileyNames;
    private final HashMap<String, Integer> mSmileyIdToRes;//ID - 资源
    private final HashMap<String, Integer> mSmileyNameToRes;
    private final Pattern mPatternId;
    private Pattern mPatternName;
    private static SmileyParser sInstance;


    public static SmileyParser getInstance() {
        // The first call must come after NsApp.applicationContext is set, because the constructor
        // reads resources through it.
        if (sInstance == null) {
            sInstance = new SmileyParser();
        }
        return sInstance;
    }

    private SmileyParser() {
        mContext = NsApp.applicationContext;

        mSmileyTexts = mContext.getResources().getStringArray(R.array.live_face_list);
        mSmileyNames = mContext.getResources().getStringArray(R.array.comment_face_list);

        sIconIds = Constants.liveFaceListRes;

        // Maps must be built before the patterns, and each map throws IllegalStateException if its
        // array length differs from sIconIds. Duplicate keys keep the last index.
        mSmileyIdToRes = buildSmileyToRes();

        mSmileyNameToRes = buildSmileyNameToRes();

        mPatternId = buildIDPattern();

        mPatternName = buildNamePattern();
    }

    /**
     * Builds the hashtable we use for mapping the string version of a smiley to a
     * resource ID for the icon version.
     */
    private HashMap<String, Integer> buildSmileyToRes() {
        if (sIconIds.length != mSmileyTexts.length) {
            // Resource IDs and smiley texts must stay in step.
            throw new IllegalStateException("Smiley resource ID/text mismatch");
        }

        HashMap<String, Integer> smileyToRes =
                new HashMap<String, Integer>(mSmileyTexts.length);
        for (int i = 0; i < mSmileyTexts.length; i++) {
            smileyToRes.put(mSmileyTexts[i], sIconIds[i]);
        }

        return smileyToRes;
    }

    /**
     * Builds the hashtable we use for mapping the name version of a smiley to a
     * resource ID for the icon version.
     */
    private HashMap<String, Integer> buildSmileyNameToRes() {
        if (sIconIds.length != mSmileyNames.length) {
            // Resource IDs and smiley names must stay in step.
            throw new IllegalStateException("Smiley resource ID/name mismatch");
        }

        // Using mSmileyTexts.length here matches mSmileyNames.length only because buildSmileyToRes
        // already checked texts against the same ids.
        HashMap<String, Integer> smileyToRes = new HashMap<String, Integer>(mSmileyTexts.length);
        for (int i = 0; i < mSmileyTexts.length; i++) {//注意指向id
            smileyToRes.put(mSmileyNames[i], sIconIds[i]);
        }

        return smileyToRes;
    }

    /**
     * Builds the regular expression we use to find smileys in {@link #addSmileySpans}.
     */
    private Pattern buildIDPattern() {
        /*
         * The regular expression being built looks like this:
         * (:-\)|:\)|:-\(|:\(|...)
         * Note that we quote (escape) the smileys, as some of them have
         * back-slashes, stars, pluses, etc.
         */
        StringBuilder patternString = new StringBuilder(mSmileyTexts.length * 3);

        // With an empty array the result is ")", and Pattern.compile throws
        // PatternSyntaxException. Alternatives are tried left to right, so a smiley that is a
        // prefix of a later one wins.
        patternString.append('(');
        for (String s : mSmileyTexts) {
            patternString.append(Pattern.quote(s));
            patternString.append('|');
        }
        // Replace the extra '|' with a ')'
        patternString.replace(patternString.length() - 1, patternString.length(), ")");

        return Pattern.compile(patternString.toString());
    }

    /**
     * Builds the regular expression we use to find smileys in {@link #addSmileySpans3}.
     */
    private Pattern buildNamePattern() {
        /*
         * The regular expression being built looks like this:
         * (:-\)|:\)|:-\(|:\(|...)
         * Note that we quote (escape) the smileys, as some of them have
         * back-slashes, stars, pluses, etc.
         */
        StringBuilder patternString = new StringBuilder(mSmileyNames.length * 3);

        patternString.append('(');
        for (String s : mSmileyNames) {
            patternString.append(Pattern.quote(s));
            patternString.append('|');
        }
        // Replace the extra '|' with a ')'
        patternString.replace(patternString.length() - 1, patternString.length(), ")");

        return Pattern.compile(patternString.toString());
    }

    /**
     * 构建spannable
     *
     * @param s
     */
    public CharSequence addSmileySpans(CharSequence s) {
        // Null or empty input returns a plain "" rather than a Spannable.
        if (TextUtils.isEmpty(s)) {
            return "";
        }

        // 生成spannable

        SpannableStringBuilder builder = new SpannableStringBuilder(s);

        Matcher matcher = mPatternId.matcher(s);
        while (matcher.find()) {
            // Matched text is always a map key because the pattern was built from the same array.
            // A missing key would throw on unboxing.
            int resId = mSmileyIdToRes.get(matcher.group());

            Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), resId);
            float density = mContext.getResources().getDisplayMetrics().density;
            // Scaled to a 40dp square without keeping the aspect ratio. At density 3.0 this gives
            // 120 px.
            int  scaleWH = (int) (density*40);

            bitmap =  Bitmap.createScaledBitmap(bitmap, scaleWH , scaleWH , true);

            builder.setSpan(new VerticalImageSpan(mContext, bitmap, 0),
                    matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        return builder;
    }
    /**
     * 构建spannable - 图片将不会再去解析一次
     *
     * @param s
     */
    public SpannableStringBuilder addSmileySpans1(CharSequence s) {
        if (TextUtils.isEmpty(s)) {
            return new SpannableStringBuilder();
        }

        // 生成spannable
        SpannableStringBuilder builder = new SpannableStringBuilder(s);

        Matcher matcher = mPatternId.matcher(s);
        while (matcher.find()) {
            int resId = mSmileyIdToRes.get(matcher.group());
            // Only the resource id is passed. No bitmap is decoded or scaled here.
            builder.setSpan(new VerticalImageSpan(mContext, resId, 1),
                    matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        return builder;
    }

    /**
     * 构建spannable - 图片将不会再去解析一次
     * 设置  flag为true,在弹幕使用
     * @param s
     */
    public CharSequence addSmileyDanmuSpans(CharSequence s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }

        // 生成spannable
        SpannableStringBuilder builder = new SpannableStringBuilder(s);

        Matcher matcher = mPatternId.matcher(s);
        while (matcher.find()) {
            int resId = mSmileyIdToRes.get(matcher.group());
            builder.setSpan(new VerticalImageSpan(mContext, resId, 1, true),
                    matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        return builder;
    }

    public CharSequence addSmileySpans3(CharSequence s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }

        // 生成spannable
        SpannableStringBuilder builder = new SpannableStringBuilder(s);

        // Uses the name pattern and table, not the text ones used by the other methods.
        Matcher matcher = mPatternName.matcher(s);
        while (matcher.find()) {
            int resId = mSmileyNameToRes.get(matcher.group());//获取对应ID资源
            builder.setSpan(new VerticalImageSpan(mContext, resId, 0), matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return builder;
    }

    /**
     * 构建spannable
     *
     * @param s
     */
    public CharSequence addSmileySpans2(CharSequence s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }

        // 生成spannable

        SpannableStringBuilder builder = new SpannableStringBuilder(s);

        Matcher matcher = mPatternId.matcher(s);
        while (matcher.find()) {
            int resId = mSmileyIdToRes.get(matcher.group());

            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, this pass reads only the size into options and returns
            // no bitmap.
            Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), resId,options);
            int width =  options.outWidth;
            int height =  options.outHeight;

            options.inJustDecodeBounds = false;
            // BitmapFactory treats values of 1 or less as no subsampling.
            options.inSampleSize = 0;
            bitmap = BitmapFactory.decodeResource(mContext.getResources(), resId,options);



            float density = mContext.getResources().getDisplayMetrics().density;
            int  scaleWH = (int) (density*40);

            bitmap =  Bitmap.createScaledBitmap(bitmap, scaleWH , scaleWH , true);

            builder.setSpan(new VerticalImageSpan(mContext, bitmap, 0),
                    matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        return builder;
    }


    /**
     * Returns the internal array itself, not a copy.
     */
    public String[] getSmileyTexts() {
        return mSmileyTexts;
    }


    public Bitmap BitmapClipBitmap(Bitmap src, int dx, int dy, int dst_w, int dst_h) {
        // Throws IllegalArgumentException if the rectangle reaches past src.
        return Bitmap.createBitmap(src, dx, dy, dst_w, dst_h);
    }

}
