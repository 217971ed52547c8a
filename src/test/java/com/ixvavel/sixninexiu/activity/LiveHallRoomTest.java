/*
 * Exercises the live SDK's hall and room screens under Robolectric on a 360 by 640 dp screen. The
 * first test starts the hall and checks that it hosts the hall fragment with a four-page pager
 * opened on index 1. It then opens a room from an anchor card and checks the room's fragment and
 * its video, pager, chat and gift views. The second test opens a room by id from the application
 * context and polls until the room finishes itself with a timeout toast.
 */
package com.ixvavel.sixninexiu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.fragment.LiveHallFragment;
import com.ixvavel.sixninexiu.fragment.MBLiveFragment;
import com.ixvavel.sixninexiu.sdk.NsLive;
import com.nineshow.nineshowsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LiveHallRoomTest {

    @Test
    public void hallOpensAndItsCardOpensTheRoom() {
        // The SDK is initialized with the Robolectric application before any of its screens is
        // built.
        NsLive.initSDK(RuntimeEnvironment.getApplication());
        LiveHallActivity hall = Robolectric.buildActivity(LiveHallActivity.class).setup().get();
        // Runs the main looper's pending tasks so that posted fragment work is done before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hall.getSupportFragmentManager().findFragmentById(R.id.content) instanceof LiveHallFragment);
        ViewPager tabs = (ViewPager) hall.findViewById(R.id.moretab_viewPager);
        // The pager has four pages and starts on index 1.
        assertTrue(tabs.getAdapter().getCount() == 4 && tabs.getCurrentItem() == 1);

        AnchorInfo card = new AnchorInfo();
        card.setRid("600001");
        card.setIsplay(1);
        card.setNickname("anchor");
        Utils.openLiveRoom(hall, card);
        // openLiveRoom only starts an activity; the recorded intent is read from the shadow and
        // used to build the room by hand.
        Intent intent = shadowOf(hall).getNextStartedActivity();
        MBLiveRoomActivity room = Robolectric.buildActivity(MBLiveRoomActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(room.getSupportFragmentManager().findFragmentById(R.id.main) instanceof MBLiveFragment);
        assertNotNull(room.findViewById(R.id.ijk_videoview));
        assertNotNull(room.findViewById(R.id.mb_liveroom_viewpager));
        assertNotNull(room.findViewById(R.id.lv_chat_list));
        assertNotNull(room.findViewById(R.id.iv_mb_liveroom_gift));
    }

    @Test
    public void roomThatCannotBeEnteredCloses() throws InterruptedException {
        NsLive.initSDK(RuntimeEnvironment.getApplication());
        Utils.openLiveRoom(RuntimeEnvironment.getApplication(), 0, "600001", 1, "anchor");
        // The room was started from the application context, so its intent is read from the
        // application's shadow.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MBLiveRoomActivity room = Robolectric.buildActivity(MBLiveRoomActivity.class, intent).setup().get();
        // Polls up to 100 times with 50 ms real sleeps, about five seconds, idling the main looper
        // each round so that results posted from other threads are run.
        for (int i = 0; i < 100 && !room.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(room.isFinishing());
        // The room is expected to close with this network-timeout toast.
        assertEquals("网络连接超时，请重试!", ShadowToast.getTextOfLatestToast());
    }
}
