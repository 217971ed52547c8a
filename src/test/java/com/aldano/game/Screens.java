package com.aldano.game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Supplier;

import replacement.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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

    /** The innermost list row (a RecyclerView's or a list view's child) under v that shows the text; null while none does. */
    public static View row(View v, String text) {
        if (!(v instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View found = row(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        for (int i = 0; (v instanceof RecyclerView || v instanceof AbsListView) && i < ((ViewGroup) v).getChildCount(); i++) {
            if (find(((ViewGroup) v).getChildAt(i), text) != null) return ((ViewGroup) v).getChildAt(i);
        }
        return null;
    }

    /**
     * Taps the view as a finger does: brings it into sight first (its scrolling parents scroll to it), then fails
     * unless it is shown, has a width and a height and lies at least partly inside its window, and only then clicks.
     */
    public static void tap(View v) {
        assertTrue("nothing to tap", v != null);
        shadowOf(Looper.getMainLooper()).idle();
        // the view's own rectangle in its content's coordinates, which a single line of centred text scrolls
        Rect drawn = new Rect();
        v.getDrawingRect(drawn);
        v.requestRectangleOnScreen(drawn, true);
        shadowOf(Looper.getMainLooper()).idle();
        String name = name(v);
        assertTrue(name + " is not shown", v.isShown());
        assertTrue(name + " has no size (" + v.getWidth() + "x" + v.getHeight() + ")", v.getWidth() > 0 && v.getHeight() > 0);
        assertTrue(name + " lies outside the window", v.getGlobalVisibleRect(new Rect()));
        if (v.getParent() instanceof AdapterView && !v.hasOnClickListeners()) {
            // a list row: the finger's tap reaches the list, which hands on the row's place
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else {
            v.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets ms of the app's time pass as a phone's frames do, drawing the window every 16 ms: the host draws nothing by
     * itself, and a smooth scroll (a ViewPager turning to the page whose tab was tapped) moves only while it is drawn.
     */
    public static void frames(View v, long ms) {
        View root = v.getRootView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (long t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(canvas);
        }
    }

    /**
     * The texts of a list's rows, each row once and in the list's order, as the user reads them scrolling down a screen
     * at a time from where the list stands; at its end it lets moreMs pass for the list to load more, and goes on if it does.
     */
    public static List<String> read(RecyclerView list, long moreMs) throws InterruptedException {
        Map<Integer, List<String>> rows = new TreeMap<>();
        for (int i = 0; i < 50; i++) {
            for (int c = 0; c < list.getChildCount(); c++) {
                rows.put(list.getChildAdapterPosition(list.getChildAt(c)), texts(list.getChildAt(c)));
            }
            if (!list.canScrollVertically(1)) {
                if (moreMs > 0) Host.pass(moreMs);
                if (!list.canScrollVertically(1)) break;
            }
            list.scrollBy(0, list.getHeight() * 3 / 4);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> out = new ArrayList<>();
        for (List<String> row : rows.values()) out.addAll(row);
        return out;
    }

    /** A finger on the list drags it up by half its height and lifts. */
    public static void drag(View list) {
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f, y = at[1] + list.getHeight() * 3 / 4f;
        View window = list.getRootView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y - i * list.getHeight() / 20f, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 176, MotionEvent.ACTION_UP, x, y - list.getHeight() / 2f, 0));
    }

    /** Taps the view with that id in the activity's window. */
    public static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    /**
     * The row of a list under v that shows the text, as a finger finds it: scrolling each list down a screen at a
     * time until the row is laid out (null when no list holds it). Tap it, or a view in it, with tap().
     */
    public static View scrollToRow(View v, String text) {
        View found = row(v, text);
        if (found != null || !(v instanceof ViewGroup)) return found;
        if (v.isShown() && (v instanceof RecyclerView || v instanceof AbsListView)) {
            for (int i = 0; i < 50 && found == null && v.canScrollVertically(1); i++) {
                if (v instanceof RecyclerView) ((RecyclerView) v).scrollBy(0, Math.max(1, v.getHeight() * 3 / 4));
                else ((AbsListView) v).scrollListBy(Math.max(1, v.getHeight() * 3 / 4));
                shadowOf(Looper.getMainLooper()).idle();
                found = row(v, text);
            }
            return found;
        }
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            found = scrollToRow(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static String name(View v) {
        try {
            return v.getClass().getSimpleName() + " #" + v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return v.getClass().getSimpleName() + (v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "");
        }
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

    /** Runs the main looper until the value is there (not null, not false), for up to 30 s: longer than a Cupid round (20 s). */
    public static <T> T waitFor(Supplier<T> value) {
        for (long end = System.nanoTime() + 30_000_000_000L; System.nanoTime() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            T v = value.get();
            if (v != null && !Boolean.FALSE.equals(v)) return v;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no answer in 30 s");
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

    /** Types the character times over on the keyboard, which puts each in at the cursor, here the end of the text. */
    public static void keyIn(EditText box, String character, int times) {
        box.requestFocus();
        InputConnection keyboard = box.onCreateInputConnection(new EditorInfo());
        for (int i = 0; i < times; i++) {
            keyboard.commitText(character, 1);
        }
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Types the number on the login screen; a registered number goes on to the password screen. */
    public static PhonePwdActivity passwordScreen(LoginActivity login, String mobile) {
        tap(login, R.id.phone_login);
        type(login, R.id.et_phone, mobile);
        // typing takes the user longer than the screen's double-click guard, which reads the wall clock
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        tap(login, R.id.btn_login);
        Intent next = waitFor(() -> shadowOf(login).getNextStartedActivity());
        assertEquals(PhonePwdActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(PhonePwdActivity.class, next).setup().get();
    }

    /** Logs in through the login screens with the password. */
    public static void logIn(String mobile, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        PhonePwdActivity pwd = passwordScreen(login, mobile);
        type(pwd, R.id.et_code, password);
        tap(pwd, R.id.btn_finish);
        waitFor(pwd::isFinishing);
    }

    /**
     * Whether nothing holds what ref names once Android would have let it go: the app's time passes (what it queued
     * runs), the host forgets the dialogs it recorded as shown (Android keeps no such list), and the collector runs.
     */
    public static boolean letGo(WeakReference<?> ref) throws InterruptedException {
        Host.pass(2000);
        ShadowDialog.reset();
        ShadowAlertDialog.reset();
        for (int i = 0; i < 20 && ref.get() != null; i++) {
            System.gc();
            Thread.sleep(50);
        }
        return ref.get() == null;
    }
}
