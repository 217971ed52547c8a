/*
 * Builds a MultiLineRadioGroup in code from two LinearLayout rows of two RadioButtons each, with
 * ids 100 to 103. It checks that checking a button in the second row unchecks the one in the first
 * row and reports the new id to the listener. A plain RadioGroup manages only its direct children,
 * so it would miss buttons nested in rows.
 */
package com.ixvavel.sixninexiu.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MultiLineRadioGroupTest {

    @Test
    public void onlyOneButtonAcrossRowsStaysChecked() {
        Context context = RuntimeEnvironment.getApplication();
        MultiLineRadioGroup group = new MultiLineRadioGroup(context);
        RadioButton[] buttons = new RadioButton[4];
        for (int row = 0; row < 2; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int i = 0; i < 2; i++) {
                buttons[row * 2 + i] = new RadioButton(context);
                // The id is 100 plus the index, so buttons[3] gets 103, the value the listener
                // must report.
                buttons[row * 2 + i].setId(100 + row * 2 + i);
                line.addView(buttons[row * 2 + i]);
            }
            group.addView(line);
        }
        // Called by hand because no inflater runs for a group built in code; the group is expected
        // to find its nested buttons here.
        group.onFinishInflate();
        // A one-element array, so the anonymous listener can write the id it is given.
        final int[] checkedId = {0};
        group.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup g, int id) {
                checkedId[0] = id;
            }
        });

        buttons[0].setChecked(true);
        buttons[3].setChecked(true);

        assertFalse(buttons[0].isChecked());
        assertTrue(buttons[3].isChecked());
        assertEquals(103, checkedId[0]);
    }
}
