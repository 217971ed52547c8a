/*
 * Each test drives the app through the shared Screens helpers against Screens.server. It then
 * takes the service Intent the app asked for from Robolectric's shadow application and runs that
 * service by hand with buildService and startCommand, because Robolectric only records
 * startService calls. Finally it polls with Screens.waitFor until the expected files appear. The
 * static helpers pictures, next, row and shown serve as the polling predicates.
 */
package com.ixvavel.sixninexiu.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ListView;
import android.widget.TextView;

import com.aldano.game.Screens;
import com.aldano.game.future.main.activity.MainActivity;
import com.ixvavel.sixninexiu.activity.MBLiveRoomActivity;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.fragment.MBLiveFragmentChatTest;
import com.ixvavel.sixninexiu.game.UpdateService;
import com.nineshow.nineshowsdk.R;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.function.Predicate;
import java.util.function.Supplier;

import replacement.EggPictures;
import replacement.Server;
import replacement.SystemMessages;

/**
 * The SDK's picture downloads, run as Android runs a service the app starts: the egg game's pictures once the live tab
 * has the egg list, the gifts' and cars' pictures the chat asks for again, and a game's package, which UpdateService
 * fetches once the user taps the game in a system message of a room's chat and agrees to install it.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h640dp")
public class DownloadServicesTest {

    /**
     * Screens.server is shared by every test in the class, so it is stopped once, after the last
     * test.
     */
    @AfterClass
    public static void stop() {
        Screens.server.stop();
    }

    /**
     * Returns true only when every named file exists and its second byte is 'P', as in the PNG
     * signature. An empty or one-byte file throws on the index and counts as not yet written, so
     * polling goes on.
     */
    static boolean pictures(File dir, String... names) {
        for (String name : names) {
            File f = new File(dir, name);
            try {
                if (!f.exists() || Files.readAllBytes(f.toPath())[1] != 'P') return false;
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void theLiveTabFetchesTheEggPictures() throws Exception {
        MainActivity m = Screens.launch();
        Screens.tab(m, "直播");
        // getNextStartedService hands out, and removes, the next recorded start request, polled
        // here until the live tab has made one.
        Intent started = Screens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertEquals(LuckDrawDownLoadService.class.getName(), started.getComponent().getClassName());
        // The recorded intent is replayed into a service built by hand, with flags 0 and startId
        // 1.
        Robolectric.buildService(LuckDrawDownLoadService.class, started).create().startCommand(0, 1);
        File dir = Utils.getLuckDrawCachDir(RuntimeEnvironment.getApplication());
        assertTrue(Screens.waitFor(() -> pictures(dir, "egga", "eggb", "eggc")));
    }

    @Test
    public void eggPicturesWhoseNamesHaveNoExtensionAreFetchedToo() throws Exception {
        // Swaps the egg-image route for one that lists addresses without ".png", then reruns the
        // live-tab test. The finally block puts the old route back so later tests get the usual
        // addresses.
        Server.Route egg = EggPictures.withoutExtension(Server.start());
        try {
            theLiveTabFetchesTheEggPictures();
        } finally {
            EggPictures.restore(Screens.server, egg);
        }
    }

    @Test
    public void aGameNamedInTheRoomsChatIsDownloadedFromItsDialog() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a phone's shared storage
        MBLiveRoomActivity room = MBLiveFragmentChatTest.fromHall("13800000001", "secret123", "峡谷主播");
        ListView chat = (ListView) room.findViewById(R.id.lv_chat_list);
        // Waits for a known earlier row so the pushed message lands in a chat that already shows
        // rows.
        Screens.waitFor(() -> row(chat, "电竞小王"));
        // Pushes a type-34 system message to room 600001 naming game 4005. The chat must render it
        // as a row with a clickable game link.
        SystemMessages.send(Screens.server, "600001", "德州扑克开桌了", "4005");
        Screens.waitFor(() -> row(chat, "德州扑克开桌了"));
        // the finger taps the game's link in the row that the chat list shows
        TextView row = Screens.waitFor(() -> shown(chat, "德州扑克开桌了"));
        // The link is tapped only once the row is laid out and visible, so the test fails here if
        // the list never scrolled it into view.
        assertTrue(row.isShown() && row.getWidth() > 0 && row.getHeight() > 0 && row.getGlobalVisibleRect(new Rect()));
        Thread.sleep(1100); // the link's double-tap guard reads the wall clock
        ((Spanned) row.getText()).getSpans(0, row.length(), ClickableSpan.class)[0].onClick(row);
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The dialog must name the game from the message and ask whether to download and install
        // it.
        assertEquals("德州扑克 尚未安装，是否下载安装？", ((TextView) ask.findViewById(R.id.update_content)).getText().toString());
        Screens.tap(ask.findViewById(R.id.update));
        // Other services may have been started too, so next skips intents until UpdateService's.
        Intent started = next(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(), i -> UpdateService.class.getName().equals(i.getComponent().getClassName()));
        Robolectric.buildService(UpdateService.class, started).create().startCommand(0, 1);
        // When the download ends, UpdateService starts an ACTION_VIEW activity on the saved file,
        // and that file is read back.
        Intent install = next(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), i -> Intent.ACTION_VIEW.equals(i.getAction()));
        byte[] apk = Files.readAllBytes(new File(install.getData().getPath()).toPath());
        // An APK is a zip, so its first two bytes must be "PK".
        assertEquals("PK", new String(apk, 0, 2, "UTF-8"));
    }

    @Test
    public void theFinishedGamesNotificationOpensItsInstall() throws Exception {
        // Reruns the whole download so the finished notification exists before it is inspected.
        aGameNamedInTheRoomsChatIsDownloadedFromItsDialog();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up under the id R.layout.notification_item. Its PendingIntent
        // is then unwrapped to the Intent it would send.
        Intent open = shadowOf(shadowOf(nm).getNotification(R.layout.notification_item).contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(new File(open.getData().getPath()).length() > 0);
    }

    /** The first of the intents next hands out that is one the test waits for. */
    static Intent next(Supplier<Intent> next, Predicate<Intent> wanted) {
        // Drains the supplier until it yields a wanted intent or null, and waitFor polls again on
        // null. Intents skipped on the way are lost for good when the supplier removes what it
        // hands out, as the shadow getNext methods do.
        return Screens.waitFor(() -> {
            Intent i = next.get();
            while (i != null && !wanted.test(i)) i = next.get();
            return i;
        });
    }

    /**
     * Builds each adapter row afresh with getView(i, null, chat), so a message is found whether or
     * not its row is on screen. Null means no row holds part yet.
     */
    static TextView row(ListView chat, String part) {
        for (int i = 0; i < chat.getAdapter().getCount(); i++) {
            TextView row = (TextView) chat.getAdapter().getView(i, null, chat).findViewById(R.id.tv_content);
            if (row.getText().toString().contains(part)) return row;
        }
        return null;
    }

    /** The row of the chat list on screen whose text holds part, once the list has scrolled to its end. */
    static TextView shown(ListView chat, String part) {
        // Walks only the attached children, from the bottom up, so the match is the lowest
        // on-screen row. Children without tv_content are skipped.
        for (int i = chat.getChildCount() - 1; i >= 0; i--) {
            TextView row = (TextView) chat.getChildAt(i).findViewById(R.id.tv_content);
            if (row != null && row.getText().toString().contains(part)) return row;
        }
        return null;
    }

    @Test
    public void theGiftAndCarPicturesAreFetchedAgain() throws Exception {
        Screens.launch();
        // The getgiftlist action with isReload true asks DownLoadService to fetch the gift and car
        // pictures again.
        Intent reload = new Intent("com.ixvavel.sixninexiu.service.DownLoadService.getgiftlist");
        reload.putExtra("isReload", true);
        Robolectric.buildService(DownLoadService.class, reload).create().startCommand(0, 1);
        // Gift and car pictures go to the general cache directory, not the egg game's one.
        File dir = Utils.getCachDir(RuntimeEnvironment.getApplication());
        assertTrue(Screens.waitFor(() -> pictures(dir, "mgift1", "mgift2", "mgift3", "car101", "car102")));
    }
}
