/*
 * Reads the province and city tables through SqliteHandler on the Robolectric application. A fresh
 * handler is opened before each test and closed after it.
 */
package com.ixvavel.sixninexiu.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SqliteHandlerTest {

    private SqliteHandler handler;

    @Before
    public void setUp() {
        handler = new SqliteHandler(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        handler.close();
    }

    @Test
    public void provincesComeInIdOrder() {
        ArrayList<String> provinces = handler.queryProvince();
        // There is one row per PROVINCES entry in id order, so index 19 holds the province whose
        // id is 20.
        assertEquals(SqliteHandler.PROVINCES.length, provinces.size());
        assertEquals("北京", provinces.get(0));
        assertEquals("广东", provinces.get(19));
    }

    @Test
    public void citiesBelongToTheirProvinceOnly() {
        // queryTown and queryCity both take a province name and return only that province's
        // cities, with 广州 first for 广东.
        ArrayList<String> cities = handler.queryTown("广东");
        assertEquals("广州", cities.get(0));
        assertTrue(cities.contains("深圳"));
        assertTrue(!cities.contains("杭州"));
        assertTrue(handler.queryCity("上海").contains("浦东新区"));
    }

    @Test
    public void unknownProvinceHasNoCities() {
        // An unknown province gives an empty list, not null, so callers can loop over it without a
        // check.
        assertTrue(handler.queryCity("火星").isEmpty());
    }
}
