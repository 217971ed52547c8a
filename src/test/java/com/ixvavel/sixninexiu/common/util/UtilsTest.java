/*
 * Checks the static helpers of Utils. These cover how opening a room picks the activity and packs
 * its extras, and how logout clears the static user and notifies a listener. They also cover the
 * plain conversions for auth digests, province ids and stored strings.
 */
package com.ixvavel.sixninexiu.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixvavel.sixninexiu.activity.LiveRoomActivity;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.activity.MBLiveRoomActivity;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.fragment.DeluxeRoomLiveFragment;
import com.ixvavel.sixninexiu.login.IUserManager;
import com.ixvavel.sixninexiu.sdk.NsLive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void openingARoomStartsTheRoomActivityOfItsType() {
        // A bare Activity serves as the starting context; its shadow records the Intent that
        // openLiveRoom starts.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With room type 5 the room opens in MBLiveRoomActivity, and the room data travels as a
        // serialized AnchorInfo under mb_anchor in the bundle extra.
        Utils.openLiveRoom(activity, 5, "1234", 1, "nick");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MBLiveRoomActivity.class.getName(), intent.getComponent().getClassName());
        AnchorInfo anchor = (AnchorInfo) intent.getBundleExtra("bundle").getSerializable("mb_anchor");
        assertEquals("1234", anchor.getRid());
        assertEquals(5, anchor.getRoomType());

        // With room type 1 and 0 as the fourth argument, LiveRoomActivity opens instead. It is
        // given the fragment class to host and the room id as a plain roomId string.
        Utils.openLiveRoom(activity, 1, "88", 0, "nick");
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveRoomActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(DeluxeRoomLiveFragment.class, intent.getSerializableExtra(LiveRoomActivity.CLASSFRAMENT));
        assertEquals("88", intent.getBundleExtra("bundle").getString("roomId"));
    }

    @Test
    public void logoutClearsTheUserAndTellsTheListeners() {
        NsLive.initSDK(RuntimeEnvironment.getApplication());
        // A non-null user is planted so that clearing it can be seen.
        NsApp.mUserBase = new UserBase();
        final int[] calls = {0};
        NsApp.getManager().add(new IUserManager() {
            @Override
            public void IUserStateChanged() {
                calls[0]++;
            }
        });
        Utils.logout();
        assertNull(NsApp.mUserBase);
        // The listener added above is told exactly once.
        assertEquals(1, calls[0]);
    }

    @Test
    public void authValueIsTheMd5OfTheJoinedValues() {
        // The argument is the already joined string, so callers concatenate values before hashing.
        // abc gives its MD5 in lowercase hex, and null yields a fixed digest instead of an
        // exception.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Utils.getAuthValue("a" + "b" + "c"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Utils.getAuthValue(null));
    }

    @Test
    public void provinceNamesMapToTheirTableIds() {
        // Ids follow the province table with 北京 as 1, so 广东 has id 20 and sits at index 19 of
        // SqliteHandler.queryProvince. The 市, 省 and 自治区 suffixes are accepted, and null maps to 0.
        assertEquals(1, Utils.dealAddress("北京市"));
        assertEquals(20, Utils.dealAddress("广东省"));
        assertEquals(7, Utils.dealAddress("内蒙古自治区"));
        assertEquals(0, Utils.dealAddress(null));
    }

    @Test
    public void storedFieldsEncodeAndDecodeBack() {
        // The round trip has to keep Chinese characters and the space intact.
        assertEquals("昵称 abc", Utils.stringDecode(Utils.stringEncode("昵称 abc")));
    }
}
