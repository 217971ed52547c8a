/*
 * Checks that QuickData turns a name into upper-case pinyin and sorts by it, so 安徽 (ANHUI) comes
 * before 北京 (BEIJING) and 上海 comes last.
 */
package com.ixvavel.sixninexiu.bean;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class QuickDataTest {

    @Test
    public void provincesSortByUpperCasePinyin() {
        List<QuickData> datas = new ArrayList<>();
        datas.add(new QuickData("上海"));
        datas.add(new QuickData("北京"));
        datas.add(new QuickData("安徽"));
        Collections.sort(datas);
        assertEquals("安徽", datas.get(0).getName());
        assertEquals("ANHUI", datas.get(0).getPinyin());
        assertEquals("BEIJING", datas.get(1).getPinyin());
        assertEquals('S', datas.get(2).getPinyin().charAt(0));
    }

    @Test
    public void charactersWithoutPinyinAreKept() {
        // Latin letters have no pinyin and are kept, only upper-cased, so hk becomes HK.
        assertEquals("HK", new QuickData("hk").getPinyin());
    }
}
