package com.aldano.game.utils;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * String related tool methods.
 *
 */
public abstract class StringUtil {
    private static final String TAG = "StringUtil";

    /**
     * Returns true if the given string is null, blank or the text "null"
     * (ignoring case).
     *
     * @param str
     *            a string reference to check
     * @return <code>true</code> if the string is null, blank or "null"
     */
    public static boolean isNullOrEmpty(String str) {
        // The literal text "null", in any case, also counts as empty.
        return str == null || str.trim().length() == 0
                || str.toLowerCase().equals("null");
    }

    /**
     * Returns true if the string1 equals to string2.
     *
     * @param str
     *            a string1 reference to check
     * @return <code>true</code> if the string1 equals to string2
     */
    public static boolean equals(String str, String str2) {
        return (str == str2) || ((str != null) && str.equals(str2));
    }

    /**
     * Ignores case.compares the contents of two strings, either or both of
     * which may be null.
     *
     * @param str
     * @param str2
     * @return true if two string equal, otherwise false.
     */
    public static boolean equalsIgnoreCase(final String str, final String str2) {
        // Unlike equals, two nulls give false here.
        return str != null && str.equalsIgnoreCase(str2);
    }

    public static boolean contains(final String str, final String str2) {
        return str != null && str.contains(str2);
    }
    /**
     * filter string which is surrounded in html tag.
     *
     * @param inputString
     * @return the string which is not suorrounded in html.
     */
    public static String filterHtmlTag(String inputString){
        String htmlStr = inputString; //含html标签的字符串
        String textStr ="";
        java.util.regex.Pattern p_script;
        java.util.regex.Matcher m_script;
        java.util.regex.Pattern p_style;
        java.util.regex.Matcher m_style;
        java.util.regex.Pattern p_html;
        java.util.regex.Matcher m_html;

        // Script and style blocks go first, with their contents. Stripping plain tags first would
        // leave their code behind as text. A failure returns "" or whatever was filtered so far.
        try
        {
            //定义script的正则表达式{或<script[^>]*?>[\\s\\S]*?<///script> }
            String regEx_script="<[\\s]*?script[^>]*?>[\\s\\S]*?<[\\s]*?/[\\s]*?script[\\s]*?>";
            //定义style的正则表达式{或<style[^>]*?>[\\s\\S]*?<///style> }
            String regEx_style="<[\\s]*?style[^>]*?>[\\s\\S]*?<[\\s]*?/[\\s]*?style[\\s]*?>";
            String regEx_html="<[^>\"]+>"; //定义HTML标签的正则表达式
            p_script=java.util.regex.Pattern.compile(regEx_script,java.util.regex.Pattern.CASE_INSENSITIVE);
            m_script=p_script.matcher(htmlStr);
            textStr=m_script.replaceAll(""); //过滤script标签
            p_style=java.util.regex.Pattern.compile(regEx_style,java.util.regex.Pattern.CASE_INSENSITIVE);
            m_style=p_style.matcher(textStr);
            textStr=m_style.replaceAll(""); //过滤style标签
            //过滤html标签
            p_html=java.util.regex.Pattern.compile(regEx_html,java.util.regex.Pattern.CASE_INSENSITIVE);
            m_html=p_html.matcher(textStr);
            textStr=m_html.replaceAll(""); //过滤html标签

        }
        catch(Exception e) {
            System.err.println("Html2Text: " + e.getMessage());
        }
        return textStr;//返回文本字符串
    }

    /**
     * Combines string array to string.
     *
     * @param array
     * @param splitor
     *            the default spliptor is ',' if it is null
     * @return combined string,the empty string if the array is null or empty
     */
    public static String arrayToString(String[] array, final String splitor) {
        StringBuffer buffer = new StringBuffer();
        if (array != null) {
            // A null separator falls back to ",". A null element is appended as "null".
            final String pSpliptor = (splitor == null) ? "," : splitor;
            for (int i = 0, length = array.length; i < length; i++) {
                buffer.append(array[i]);
                if (i != (length - 1)) {
                    buffer.append(pSpliptor);
                }
            }
        }
        return buffer.toString();
    }

    public static String listToString(Collection<String> collection,
                                      final String splitor) {
        String array[] = null;
        if (collection != null) {
            array = new String[collection.size()];
            collection.toArray(array);
        }
        return arrayToString(array, splitor);
    }

    public static boolean isEmail(final String str) {
        return str != null
                && str.matches("(\\w[\\w\\.\\-]*)@\\w[\\w\\-]*[\\.(com|cn|org|edu|hk)]+[a-z]$");
    }

    public static boolean isNumeric(final String str) {
        // The empty string matches too, so "" counts as numeric.
        return str != null && str.matches("[0-9]*");
    }

    public static boolean isMobile(final String str) {
        // Exactly 11 digits, with 1 as the first.
        return str != null && str.matches("1[0-9]{10}");
    }

    public static String encodeString(String text) {
        if (text == null) {
            return "";
        } else {
            // '&' is escaped first so the '&' inside the other entities is not escaped a second
            // time.
            return text.replaceAll("&", "&amp;").replaceAll("<", "&lt;")
                    .replaceAll(">", "&gt;").replaceAll("'", "&apos;")
                    .replaceAll("\"", "&quot;");
        }
    }

    public static String decodeString(String text) {
        if (text == null) {
            return "";
        } else {
            // "&amp;" is decoded last, so "&amp;lt;" becomes "&lt;" and not "<".
            return text.replaceAll("&lt;", "<").replaceAll("&gt;", ">")
                    .replaceAll("&apos;", "'").replaceAll("&quot;", "\"")
                    .replaceAll("&amp;", "&");
        }
    }

    /**
     *
     * Generate xml string from map. The key is used as tag, value is put in tag
     * e.g. <number>100</number>
     *
     *
     * @param map
     *            key-value pairs
     * @return xml string
     */
    public static String generateXml(Map<String, Object> map) {
        StringBuffer xml=new StringBuffer();
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        xml.append("<root>");
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                final String key = entry.getKey();
                xml.append("<").append(key).append(">").append(entry.getValue())
                        .append("</").append(key).append(">");
            }
        }
        xml.append("</root>");
        return xml.toString();
    }

    /**
     *
     * Generate xml string from parameters. The key is used as tag, value is put
     * in tag e.g. <number>100</number>
     *
     *
     * @param keyValues
     *            key-value pairs. The first item of a pair is used as key, and
     *            the second is used as value.
     * @return xml string
     */
    public static String generateXml(String... keyValues) {
        StringBuffer xml=new StringBuffer();
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        xml.append("<root>");
        if (keyValues != null) {
            // Pairs are read as key, value. An odd trailing key is dropped, so ("a","1","b") gives
            // <root><a>1</a></root>.
            final int length = keyValues.length >> 1;
            for (int i = 0; i < length; i++) {
                xml.append("<").append(keyValues[(i << 1)]).
                        append(">")
                        .append(keyValues[(i << 1) + 1]).append("</")
                        .append(keyValues[(i << 1)]).append(">");
            }
        }
        xml.append("</root>");
        return xml.toString();
    }

    /**
     *
     * Convert the given string to list. The default separator is comma.
     *
     * @param src
     *            the string split with separator
     * @param separator
     *            the separator
     * @return list
     */
    public static List<String> parseStringToList(String src, String separator){
        if(!isNullOrEmpty(src)){
            String pSeparator = (separator == null) ? "," : separator;
            // The separator is a regex, as String.split uses. Trailing empty items are dropped.
            // Input that is null, blank or "null" returns null, not an empty list.
            String[] array = src.split(pSeparator);
            //may return 1 if contains only one element
            if(array != null && array.length > 0){
                List<String> list = new ArrayList<String>(array.length);
                for(String element : array){
                    list.add(element);
                }
                return list;
            }
        }
        return null;
    }

    /**
     * 将http://开始的非首项变为/
     * @param url
     * @return
     */
    public static String fixUrl(String url){
        StringBuffer sb=new StringBuffer(url);
        int index =0;
        index = sb.indexOf("//");
        index+=2;
        index=sb.indexOf("//", index);
        while(index!=-1){
            sb.deleteCharAt(index);
            index++;
            index=sb.indexOf("//", index);
        }
        return sb.toString();
    }

    /**
     * 计算双字符数，一个汉字算 2个字符
     *
     * @param str
     * @return 计算双字符数
     */
    public static int count2BytesChar(String str) {
        int ret = 0;
        if (str != null) {
            char[] tempChar = str.toCharArray();
            // Anything isChinese accepts, including general and full-width punctuation, counts as
            // 2. For example, "ab中" gives 4.
            for (char a : tempChar) {
                if (isChinese(a))
                    ret = ret + 2;
                else
                    ret++;
            }
        }
        return ret;
    }

    /**
     * @param str
     * @return 含有汉字则true，反之false
     */
    public static boolean hasChinese(String str) {
        boolean ret = false;
        if (str != null) {
            char[] tempChar = str.toCharArray();
            for (char a : tempChar) {
                if (isChinese(a)) {
                    return true;
                }
            }
        }
        return ret;
    }

    /**
     * 截取字符串
     *
     * @param str
     * @param tvLenLimit
     *            允许超过原字符串的长度
     * @return
     */
    public static String subString(String str, int tvLenLimit) {
        String ret = str;
        if (str != null) {
            char[] tempChar = str.toCharArray();
            int nLength = tempChar.length;
            int charNo = 0;
            int omitPos = 0;
            // Counts the limit in width units, 2 per isChinese char. With "ab中c", limit 4 gives
            // "ab中", while limit 3 gives "ab" because a wide char that would overshoot is dropped.
            for (int i = 0; i < nLength; i++) {
                charNo++;
                tvLenLimit--;
                if (isChinese(tempChar[i]))
                    tvLenLimit--;
                if (tvLenLimit <= 0) {
                    if (tvLenLimit < 0)
                        charNo--;
                    break;
                }
            }
            omitPos = charNo;
            ret = str.substring(0, omitPos);
        }
        return ret;
    }

    public static String trim(String str, int maxLength) {
        int len = 0;
        boolean out = false;
        int i = 0;
        String s = str;
        // The "..." is not counted against maxLength. For example, "abc中" with maxLength 4 gives
        // "abc...".
        for (; i < str.length(); i++) {
            char a = str.charAt(i);
            if (isChinese(a))
                len += 2;
            else
                len++;
            if (len > maxLength) {
                out = true;
                break;
            }
        }
        if (out)
            s = s.substring(0, i) + "...";
        return s;
    }

    public static boolean isChinese(char a) {
        if (java.lang.Character.UnicodeBlock.of(a) == java.lang.Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || java.lang.Character.UnicodeBlock.of(a) == java.lang.Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || java.lang.Character.UnicodeBlock.of(a) == java.lang.Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || java.lang.Character.UnicodeBlock.of(a) == java.lang.Character.UnicodeBlock.GENERAL_PUNCTUATION
                || java.lang.Character.UnicodeBlock.of(a) == java.lang.Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || java.lang.Character.UnicodeBlock.of(a) == java.lang.Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
            return true;
        }
        return false;
    }

    /**
     * 判断字符串是几种复合的密码，几种打勾的
     * @param pwd
     * @return
     */
    public static int checkStrong(String pwd) {
        boolean keep1 = false;// 代表数字
        boolean keep2 = false;//小写字母
        boolean keep3 = false;//大写
        boolean keep4 = false;//其他
        // The classes are digit, lowercase, uppercase and other. The result is 1 when exactly one
        // of the first three is present, 2 when two classes are present, 3 for three or more, and
        // 0 otherwise. For example, "abc" gives 1, "abc1" gives 2, "aB1" gives 3, and both "!!!"
        // and "" give 0.
        for (int i = 0; i < pwd.length(); i++) {
            if (pwd.codePointAt(i) >= 48 && pwd.codePointAt(i) <= 57) {
                keep1 = true;
            } else if (pwd.codePointAt(i) >= 97 && pwd.codePointAt(i) <= 122) {
                keep2 = true;
            } else if (pwd.codePointAt(i) >= 65 && pwd.codePointAt(i) <= 90) {
                keep3 = true;
            } else {
                keep4 = true;
            }
        }
        int result = keep1 ? 1 : 0;
        int count = result;
        if (keep2) {
            result++;
            count++;
        }
        if (keep3) {
            result++;
            count++;
        }
        if (keep4) {
            result++;
        }
        if (count == 1 && keep4 == false)
            return 1;
        if (result == 2)
            return 2;
        if (result >= 3) {
            return 3;
        }
        return 0;
    }

    /**
     * 随机创建STRING
     *
     * @return
     */
    public static String createRandomString(int min, int max) {
        String base = "abcdefghijklmnopqrstuvwxyz";
        StringBuffer randomStr = new StringBuffer();
        Random random = new Random();
        // The length is in [min, max] inclusive. For example, min 4 and max 6 give 4 to 6 letters.
        // When max <= min the length is exactly min.
        if (max > min)
            min += random.nextInt(max - min + 1);
        for (int i = 0; i < min; i++) {
            randomStr.append(base.charAt(random.nextInt(base.length())));
        }
        return randomStr.toString();
    }

    /**
     * 字符计算 中文2个字符
     *
     * @param str
     * @return 返回字符长度
     */
    public static int getStringLeng(String str) {
        int width = count2BytesChar(str);
        // Rounds half width units up. For example, "abc" has width 3, which gives 2.
        return (int) Math.ceil(width / 2.0);

    }

    /**
     * get the matched string after the match string in xml
     *
     * @param xml stuff
     * @param match match string
     * @return
     */
    public static String getXmlValue(String xml, String match) {
        String result = null;
        if (xml != null && match != null) {
            match = match.replace("<", "");
            match = match.replace(">", "");
            int startIndex = xml.indexOf(match);
            if(startIndex != -1){
                // The +1 skips the '>' after the bare tag name. For example, "<a>5</a>" with match
                // "<a>" gives "5".
                result = xml.substring(startIndex + match.length() + 1, xml.indexOf('<', startIndex));
            }
        }

        return result;
    }

    /**
     * delete the country code of phone no
     *
     * @param phone
     * @return
     */
    public static String replaceCountryCode(String phone, String cc) {
        try {
            if (phone.startsWith(cc)) {
                phone = phone.replace(cc, "");
            }
        } catch (Exception e) {
            // A null phone or cc lands here, and phone is returned unchanged.
            Log.e(TAG, "has no country code" + e.toString());
        }
        return phone;
    }

    /**
     * generate String with UUID, 32 length
     *
     * @return
     */
    public static String generateUniqueID() {
        UUID uuid = UUID.randomUUID();
        String token = uuid.toString();
        // The 36-char UUID text minus its 4 hyphens leaves 32 hex chars.
        token = token.replaceAll("-", "");
        return token;
    }

    /**
     * <p>Gets the substring between the first occurrence of a separate tag.
     * The separate tag is not returned.</p>
     *
     * <p>A {@code null} input String returns {@code null}.
     * A {@code null} tag returns {@code null}.</p>
     *
     * <pre>
     * StringUtil.substringBetween(null, *)            = null
     * StringUtil.substringBetween("", "")             = ""
     * StringUtil.substringBetween("", "tag")          = null
     * StringUtil.substringBetween("tagabctag", null)  = null
     * StringUtil.substringBetween("tagabctag", "")    = ""
     * StringUtil.substringBetween("tagabctag", "tag") = "abc"
     * </pre>
     *
     * @param str  the String containing the substring, may be null
     * @param tag  the String before and after the substring, may be null
     * @return the substring, {@code null} if no match
     */
    public static String substringBetween(final String str, final String tag) {
        return substringBetween(str, tag, tag);
    }

    /**
     * <p>Gets the substring between two separated tags.
     * location between the separated tags is not returned.</p>
     *
     * <p>a {@code null} input String returns {@code null}.
     * A {@code null} open/close returns {@code null} (no more match).</p>
     *
     * <pre>
     * StringUtil.substringBetween(null, *)            = null
     * StringUtil.substringBetween("", "", "")         = ""
     * StringUtil.substringBetween({abc}, "{", "}")     = "abc"
     * StringUtil.substringBetween("wx[b]yz", "[", "]") = "b"
     * StringUtil.substringBetween(null, *, *)          = null
     * StringUtil.substringBetween(*, null, *)          = null
     * StringUtil.substringBetween(*, *, null)          = null
     * StringUtil.substringBetween("", "", "]")         = null
     * StringUtil.substringBetween("", "[", "]")        = null
     * StringUtil.substringBetween("yabcz", "", "")     = ""
     * StringUtil.substringBetween("yabcz", "y", "z")   = "abc"
     * StringUtil.substringBetween("yabczyabcz", "y", "z")   = "abc"
     * </pre>
     *
     * @param str  the String containing the substring, may be null
     * @param open  the String before the substring, may be null
     * @param close  the String after the substring, may be null
     * @return the substring, {@code null} if no match
     */
    public static String substringBetween(final String str, final String open, final String close) {
        if (str == null || open == null || close == null) {
            return null;
        }
        final int start = str.indexOf(open);
        if (start != -1) {
            final int end = str.indexOf(close, start + open.length());
            if (end != -1) {
                return str.substring(start + open.length(), end);
            }
        }
        return null;
    }

    /**
     * 小數後保留兩位
     * @param source
     * @return
     */
    public static String getNoSSWR(String source){
        // Checked first because new BigDecimal("NaN") throws.
        if(source.equals("NaN")){
            return "0.0";
        }
        DecimalFormat df = new DecimalFormat("0.00");
        // FLOOR rounds toward negative infinity. For example, "3.149" gives "3.14" and "-1.005"
        // gives "-1.01".
        df.setRoundingMode(RoundingMode.FLOOR);
        String result=df.format(new BigDecimal(source));
        if(result.equals("NaN")){
            return "0.0";
        }else {
            return result;
        }
    }

    /**
     * 小數後不保留位
     * @param source
     * @return
     */
    public static String getNoSSWR2(String source){
        DecimalFormat df = new DecimalFormat("0");
        df.setRoundingMode(RoundingMode.FLOOR);
        String result=df.format(new BigDecimal(source));
        if(result.equals("NaN")){
            return "0.0";
        }else {
            return result;
        }
    }

    /**
     * 小數後不保留位
     * @param source
     * @return
     */
    public static String getNoSSWR4(String source){
        DecimalFormat df = new DecimalFormat("0");
        df.setRoundingMode(RoundingMode.FLOOR);
        String result=df.format(new BigDecimal(source));
        if(result.equals("NaN")){
            return "0";
        }else {
            return result;
        }
    }
    
    public static String getNoSSWR3(double source){
    	// This uses the default DecimalFormat rounding, HALF_EVEN, not FLOOR like the methods
    	// above.
    	DecimalFormat df = new DecimalFormat("0.00");
        String result=df.format(source);
        if(result.equals("NaN")){
            return "0.0";
        }else {
            return result + "";
        }
    }

    /**
     * Removes "mainland:" and returns the part before the last colon.
     * @param source
     * @return
     */
    public static String cookAddress(String source) {
        String value = "";
        if (!isNullOrEmpty(source)) {
            StringBuilder current = new StringBuilder(source);

            String str = String.valueOf(current);
            // For example, "mainland:Beijing:Chaoyang" gives "Beijing" here and "Chaoyang" in
            // cookAddresscore. Text with no colon gives "".
            str = str.replace("mainland:", "");
            StringBuilder sb = new StringBuilder(str);

            if (sb.length() > 0&&sb.toString().contains(":")) {
                value = sb.substring(0, sb.lastIndexOf(":"));
            }
        }
        return value;
    }

    /**
     * Removes "mainland:" and returns the part after the last colon.
     * @param source
     * @return
     */
    public static String cookAddresscore(String source) {
        String value = "";
        if (!isNullOrEmpty(source)) {
            StringBuilder current = new StringBuilder(source);

            String str = String.valueOf(current);
            str = str.replace("mainland:", "");
            StringBuilder sb = new StringBuilder(str);

            if (sb.length() > 0&&sb.toString().contains(":")) {
                value = sb.substring(sb.lastIndexOf(":") + 1);
            }
        }
        return value;
    }



    /**
     * 转换时间格式
     *
     * @param timestamp
     * @return
     */
    public static String cookTime(String timestamp) {
        String date = timestamp;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // The input is seconds since the epoch, formatted in the default time zone. Text that
            // does not parse is returned as given.
            long time = Long.parseLong(timestamp);
            date = format.format(new Date(time * 1000L));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * use the method when you don't know the digit
     * expample:2000
     * @param s
     * @return
     */
    public static String subZeroAndDot(String s){
        // Only runs when a '.' appears past index 0, so "2000" stays whole. For example, "2.500"
        // gives "2.5" and "2.0" gives "2".
        if(s.indexOf(".") > 0){
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }

    public static String md5(String string) {

        byte[] hash;

        try {

            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));

        } catch (NoSuchAlgorithmException e) {

            throw new RuntimeException("Huh, MD5 should be supported?", e);

        } catch (UnsupportedEncodingException e) {

            throw new RuntimeException("Huh, UTF-8 should be supported?", e);

        }



        StringBuilder hex = new StringBuilder(hash.length * 2);

        for (byte b : hash) {

            // Pads to two hex digits per byte, so 0x0F is written "0f" and the result is always 32
            // chars.
            if ((b & 0xFF) < 0x10) hex.append("0");

            hex.append(Integer.toHexString(b & 0xFF));

        }



        return hex.toString();

    }

    public static String fixPortalPhoneNumber(String from)
    {
        return from;
    }

    public static String getString(String str){
        if(str == null){
            return "";
        } else {
            return str;
        }
    }
}
