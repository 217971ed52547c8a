/*
 * Builds an uppercase, tone-free pinyin key from a name when constructed and orders instances by
 * that key, so sorting a list of them sorts the names by pinyin. A null name fails at toCharArray
 * in the constructor.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class QuickData implements Serializable, Comparable<QuickData> {

    private String pinyin;
    private String name;

    public String getPinyin() {
        return pinyin;
    }

    public String getName() {
        return name;
    }

    public QuickData(String name) {
        this.name = name;
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder sb = new StringBuilder();
        // Each char is converted on its own, and when a char has several readings only the first,
        // arr[0], is kept.
        for (char c : name.toCharArray()) {
            String[] arr = null;
            try {
                arr = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            // A char with no reading, or with a failed lookup, falls back to itself uppercased, so
            // "ab1" yields "AB1".
            sb.append(arr != null && arr.length > 0 ? arr[0] : String.valueOf(c).toUpperCase());
        }
        this.pinyin = sb.toString();
    }

    @Override
    public int compareTo(QuickData another) {
        // Compares the keys in plain String order, so two different names with the same pinyin
        // compare as 0.
        return pinyin.compareTo(another.pinyin);
    }
}
