/*
 * Checks that Gson fills the recommend page's bean from JSON keyed by the server's snake_case
 * names. The JSON holds one banner, one channel and one news item, and each value is then read
 * back through the bean's getters, with nested lists giving their first element.
 */
package com.aldano.game.server.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

public class HomeInfoBannerBeanTest {

    @Test
    public void recommendPageJsonFillsBannersChannelsAndHeadlinesByTheServersNames() {
        // template_id and firm_finish are JSON numbers and news_type is a JSON string, so the
        // asserts below pin the Java type each getter returns.
        String json = "{\"banner_list\":[{\"banner_id\":\"b1\",\"img_url\":\"http://i/1.jpg\",\"jump_type\":\"2\",\"jump_news_id\":\"n9\"}],"
                + "\"channel_list\":[{\"id\":\"c1\",\"name\":\"LOL\",\"icon\":\"http://i/c.png\"}],"
                + "\"news_list\":[{\"news_id\":\"n1\",\"news_type\":\"1\",\"template_id\":3,\"firm_finish\":1,\"pic\":[\"http://i/p.jpg\"],"
                + "\"pic_arr\":[{\"pic\":\"http://i/a.jpg\",\"width\":\"100\",\"height\":\"50\"}]}]}";
        HomeInfoBannerBean bean = new Gson().fromJson(json, HomeInfoBannerBean.class);

        assertEquals("n9", bean.getBanner_list().get(0).getJump_news_id());
        assertEquals("LOL", bean.getChannel_list().get(0).getName());
        Information info = bean.getNews_list().get(0);
        assertEquals(3, info.getTemplate_id());
        assertEquals(1, info.getFirm_finish());
        assertEquals("1", info.getNews_type());
        assertEquals("http://i/p.jpg", info.getPic().get(0));
        assertEquals("50", info.getPic_arr().get(0).getHeight());
        // The JSON has no key for cAd, and the bean must leave it null then.
        assertTrue(info.getcAd() == null);
    }
}
