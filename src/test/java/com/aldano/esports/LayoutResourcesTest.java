/*
 * Robolectric checks that resources the code relies on exist in the expected shape: the tab cell's
 * views and titles, an id literal, two format strings, a selector drawable and parallel robot
 * lists of equal length. A plain Application is used, so no app start-up code runs.
 */
package com.aldano.esports;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutResourcesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void tabCellHoldsTheViewsMainActivityBinds() {
        View cell = LayoutInflater.from(context).inflate(R.layout.cell_tab, null);
        assertTrue(cell.findViewById(R.id.tv_title) instanceof TextView);
        assertTrue(cell.findViewById(R.id.iv_tab_icon) instanceof ImageView);
        assertArrayEquals(new String[] {"资讯", "赛事", "直播", "我的"},
                context.getResources().getStringArray(R.array.tab_titles));
    }

    @Test
    public void backButtonKeepsTheNumberTheCodeUses() {
        // Pins the generated id to the literal, so code that finds the button by number still gets
        // an ImageButton in activity_modify_nick.
        assertEquals(2131297275, R.id.ib_back);
        View screen = LayoutInflater.from(context).inflate(R.layout.activity_modify_nick, null);
        assertTrue(screen.findViewById(2131297275) instanceof ImageButton);
    }

    @Test
    public void formatStringsTakeTheArgumentsTheCodePasses() {
        assertEquals("版本号：1.1.0", context.getString(R.string.about_version, "1.1.0"));
        // Three placeholders are filled in order; the bracketed markers stay as literal text.
        assertEquals("[level] [guard] [vip] [love] [yunying] 小九 对 阿竞 说：你好", context.getString(R.string.live_chat_user_say2b, "小九", "阿竞", "你好"));
    }

    @Test
    public void tabIconShowsItsSelectedState() {
        StateListDrawable icon = (StateListDrawable) context.getResources().getDrawable(R.drawable.tab_home_selector);
        // setState returns true only when the new state changes the drawable shown, so the
        // selector must have a selected entry that differs from its default.
        assertTrue(icon.setState(new int[] {android.R.attr.state_selected}));
    }

    @Test
    public void robotListsHaveOneEntryPerName() {
        // The names are stored Base64-encoded and separated by $$$; each other list has its own
        // separator and must give the same count.
        String names = new String(Base64.decode(context.getString(R.string.name), Base64.DEFAULT));
        int count = names.split("\\$\\$\\$").length;
        assertEquals(count, context.getString(R.string.wealth).split("\\$-").length);
        assertEquals(count, context.getString(R.string.num).split("\\$").length);
        assertEquals(count, context.getString(R.string.url).split(",").length);
    }
}
