package com.aldano.game.future.information.matchchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.Screens;
import com.aldano.game.future.login.LoginActivity;
import com.aldano.game.future.main.activity.MainActivity;
import com.aldano.game.future.video.activity.MatchVideoDetailActivity;
import com.aldano.game.utils.logic.UserManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import replacement.ServerTest;
import replacement.Sms;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MatchChatFragmentTest {

    /** Each test starts as a new user: the login the test before left in the app's singletons, which outlive a test here, is cleared. */
    @Before
    public void loggedOut() {
        UserManager.ins().saveUserInfo(null);
    }

    @AfterClass
    public static void stopServer() {
        Screens.server.stop();
    }

    /** The live match's chat group (seed.json). */
    private static final String GROUP = "match_live_5";

    @Test
    public void twoFansTalkInTheLiveMatchChat() throws Exception {
        MainActivity m = Screens.launch();
        // another fan, on another client: logged in with an SMS code, in the group, says something first
        String token = otherFanInTheGroup();
        JsonObject sig = ServerTest.post("http://api.gamevendor.example/im/index/getSig", "token", token).getAsJsonObject("data");
        say(sig, "开赛了");

        Screens.tab(m, "赛事");
        View row = Screens.waitFor(() -> Screens.find(m.getWindow().getDecorView(), "小组赛第5场"));
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        Screens.tap(row);
        MatchVideoDetailActivity live = Screens.follow(m);
        // the stream plays: a tap on the picture shows its quality
        Screens.tap(live, R.id.video_view);
        Screens.waitFor(() -> Screens.texts(live).contains("超清"));
        // a visitor who wants to talk logs in first
        send(live, "加油");
        assertEquals(LoginActivity.class.getName(), Screens.waitFor(() -> shadowOf(live).getNextStartedActivity()).getComponent().getClassName());
        Screens.logIn("13800000001", "secret123");
        // in the group now: what was said before, then the fan's own line
        Screens.waitFor(() -> Screens.texts(live).contains("路人甲:开赛了"));
        send(live, "加油");
        Screens.waitFor(() -> Screens.texts(live).contains("电竞小王:加油"));

        // the other fan reads it and answers; the answer comes to the page
        JsonObject last = ServerTest.post("http://im.tim.example/group/messages", "identifier", sig.get("identifier").getAsString(),
                "usersig", sig.get("usersig").getAsString(), "group_id", GROUP, "count", "1").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("10000001", last.get("sender").getAsString());
        assertEquals("加油", last.getAsJsonArray("elems").get(0).getAsJsonObject().get("text").getAsString());
        say(sig, "收到");
        Screens.waitFor(() -> Screens.texts(live).contains("路人甲:收到"));
    }

    @Test
    public void theLiveMatchChatShowsAFaceForEachFanInTheGroup() throws Exception {
        MainActivity m = Screens.launch();
        // another fan, on another client, is in the group
        otherFanInTheGroup();

        Screens.tab(m, "赛事");
        View row = Screens.waitFor(() -> Screens.find(m.getWindow().getDecorView(), "小组赛第5场"));
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        Screens.tap(row);
        MatchVideoDetailActivity live = Screens.follow(m);
        send(live, "加油");
        assertEquals(LoginActivity.class.getName(), Screens.waitFor(() -> shadowOf(live).getNextStartedActivity()).getComponent().getClassName());
        Screens.logIn("13800000001", "secret123");
        // two fans in the group now: the count says so, and the online row shows a face for each
        Screens.waitFor(() -> "2".equals(((TextView) live.findViewById(R.id.tv_person_num)).getText().toString()));
        RecyclerView online = live.findViewById(R.id.rv_online_person);
        Screens.frames(online, 200);
        assertTrue("online row not shown", online.isShown());
        assertEquals(2, online.getChildCount());
    }

    /** Another fan logs in on another client with an SMS code and joins the group; gives that fan's token. */
    private static String otherFanInTheGroup() throws Exception {
        ServerTest.post("http://login.gamevendor.example/safeauth/sendCode", "mobile", "13800000004", "smstype", "1");
        String token = ServerTest.post("http://login.gamevendor.example/login/login", "mobile", "13800000004",
                "code", Sms.codeFor(Screens.server, "13800000004")).getAsJsonObject("data").get("token").getAsString();
        ServerTest.post("http://api.gamevendor.example/im/index/joinGroup", "token", token, "live_group_id", GROUP);
        return token;
    }

    private static void send(MatchVideoDetailActivity live, String text) {
        Screens.tap(live, R.id.ll_talk);
        keyboard(live);
        ((EditText) live.findViewById(R.id.et_input)).setText(text);
        Screens.tap(live, R.id.btn_send);
    }

    /**
     * The tap asks for the soft keyboard, and the page shows its input bar when the keyboard takes the bottom of the
     * window, as its keyboard watcher (AndroidBug5497Workaround) reports it. Robolectric has no keyboard that would
     * shrink the window: the keyboard's arrival is reported here as that watcher reports it.
     */
    private static void keyboard(MatchVideoDetailActivity live) {
        InputMethodManager imm = (InputMethodManager) RuntimeEnvironment.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue("no keyboard asked for", shadowOf(imm).isSoftInputVisible());
        chat(live.getSupportFragmentManager()).onKeyboardShown(live.getWindow().getDecorView().getHeight() / 3);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The chat page among the fragments under fm. */
    private static MatchChatFragment chat(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof MatchChatFragment) return (MatchChatFragment) f;
            MatchChatFragment in = f.isAdded() ? chat(f.getChildFragmentManager()) : null;
            if (in != null) return in;
        }
        return null;
    }

    private static void say(JsonObject sig, String text) throws Exception {
        JsonArray elems = new JsonArray();
        JsonObject elem = new JsonObject();
        elem.addProperty("type", "text");
        elem.addProperty("text", text);
        elems.add(elem);
        JsonObject sent = ServerTest.post("http://im.tim.example/group/send", "identifier", sig.get("identifier").getAsString(),
                "usersig", sig.get("usersig").getAsString(), "group_id", GROUP, "elems", elems.toString());
        assertEquals(200, sent.get("code").getAsInt());
    }
}
