package com.aldano.game;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** TEMPORARY debugging aid (F1), not to be committed. */
public class F1Dump {
    public static void dump(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = "";
        if (view.getId() > 0) {
            try { id = " #" + view.getResources().getResourceEntryName(view.getId()); } catch (Exception e) { id = " #" + view.getId(); }
        }
        String text = view instanceof TextView && ((TextView) view).length() > 0 ? " \"" + ((TextView) view).getText() + "\"" : "";
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        System.out.println("DUMP " + indent + view.getClass().getSimpleName() + id + text + " " + view.getWidth() + "x" + view.getHeight() + " @" + at[0] + "," + at[1]);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) dump(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
