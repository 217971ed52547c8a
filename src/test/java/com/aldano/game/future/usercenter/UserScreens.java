package com.aldano.game.future.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.Screens;
import com.aldano.game.future.main.activity.MainActivity;
import com.aldano.game.utils.logic.UserManager;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** Going from the main screen's user tab to the pages it opens, as a user does. */
class UserScreens {

    /** A user taps no faster than the screens' double-click guard, which reads the wall clock, allows. */
    static void tap(View v) {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        Screens.tap(v);
    }

    /** The screen that the activity has just started. */
    static Activity next(Activity from) {
        Intent intent = Screens.waitFor(() -> shadowOf(from).getNextStartedActivity());
        try {
            return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The user tab of the main screen, once it shows the user. */
    static MainActivity userTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        Screens.waitFor(() -> Screens.texts(main).contains(UserManager.ins().getNickname()));
        return main;
    }

    static View viewWithText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** The item of the list that shows the text, scrolled to as a finger does. */
    static View item(RecyclerView list, String text) {
        View v = Screens.waitFor(() -> Screens.scrollToRow(list, text));
        while (v.getParent() != list) v = (View) v.getParent();
        return v;
    }

    /** Opens an entry of the user tab's grid by its name. */
    static Activity gridEntry(String name) {
        MainActivity main = userTab();
        tap(item(main.findViewById(R.id.usercenter_wrapview), name));
        return next(main);
    }
}
