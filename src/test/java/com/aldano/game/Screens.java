package com.aldano.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.esports.start.Host;
import com.aldano.game.future.main.activity.MainActivity;
import com.aldano.game.future.login.LoginActivity;
import com.aldano.game.future.login.PhonePwdActivity;
import com.aldano.game.server.entry.User;
import com.aldano.game.utils.logic.UserManager;
import com.aldano.library.base.AppStatusManager;
import com.ixvavel.sixninexiu.sdk.NsLive;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import replacement.Server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the screen tests against the server replacement share: the start, waiting for answers, reading the screen. */
public class Screens {

    /**
     * Logged out, with what the splash sets up, and the server replacement running. The server starts
     * here, inside the test's environment, and not in @BeforeClass: started before Robolectric puts in
     * its TLS provider, it stalls the app's handshakes.
     */
    public static Server start() throws Exception {
        UserManager.loginUser = new User();
        GameEnvironment.getInstance().init(RuntimeEnvironment.getApplication());
        AppStatusManager.getInstance().setAppStatus(1);
        NsLive.initSDK(RuntimeEnvironment.getApplication());
        return Server.start();
    }

    /**
     * The app as its user starts it: the server replacement running, then the launcher activity through the
     * splash (which stores the settings later screens read) on to MainActivity, which this returns.
     */
    public static MainActivity launch() throws Exception {
        server = Server.start();
        return (MainActivity) Host.launch();
    }

    /** The server that launch() started, for @AfterClass to stop. */
    public static Server server;

    /** Starts the activity that from started last, as Android would, once it has started one (up to 20 s). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) throws Exception {
        Intent next = waitFor(() -> shadowOf(from).getNextStartedActivity());
        return (T) Host.start(next);
    }

    /**
     * Taps the main screen's tab with that title. The host's TabHost keeps the tab views outside its TabWidget,
     * so the tap is what the TabWidget's click hands the host: the tab's index, which is its title's place.
     */
    public static void tab(MainActivity main, String title) {
        TabHost host = main.findViewById(android.R.id.tabhost);
        host.setCurrentTab(java.util.Arrays.asList(main.getResources().getStringArray(R.array.tab_titles)).indexOf(title));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The innermost list row (a RecyclerView's child) under v that shows the text; null while none does. */
    public static View row(View v, String text) {
        if (!(v instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View found = row(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        for (int i = 0; v instanceof RecyclerView && i < ((ViewGroup) v).getChildCount(); i++) {
            if (find(((ViewGroup) v).getChildAt(i), text) != null) return ((ViewGroup) v).getChildAt(i);
        }
        return null;
    }

    /** The first shown TextView under v with that text. */
    public static TextView find(View v, String text) {
        if (v.isShown() && v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Runs the main looper until the value is there (not null, not false), for up to 20 s. */
    public static <T> T waitFor(Supplier<T> value) {
        for (long end = System.nanoTime() + 20_000_000_000L; System.nanoTime() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            T v = value.get();
            if (v != null && !Boolean.FALSE.equals(v)) return v;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no answer in 20 s");
    }

    /** The texts shown under the view. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (!v.isShown()) return out;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    public static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Types the number on the login screen; a registered number goes on to the password screen. */
    public static PhonePwdActivity passwordScreen(LoginActivity login, String mobile) {
        type(login, R.id.et_phone, mobile);
        // typing takes the user longer than the screen's double-click guard
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        login.findViewById(R.id.btn_login).performClick();
        Intent next = waitFor(() -> shadowOf(login).getNextStartedActivity());
        assertEquals(PhonePwdActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(PhonePwdActivity.class, next).setup().get();
    }

    /** Logs in through the login screens with the password. */
    public static void logIn(String mobile, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        PhonePwdActivity pwd = passwordScreen(login, mobile);
        type(pwd, R.id.et_code, password);
        pwd.findViewById(R.id.btn_finish).performClick();
        waitFor(pwd::isFinishing);
    }
}
