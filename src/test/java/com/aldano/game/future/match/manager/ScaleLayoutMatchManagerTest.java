/*
 * Checks ScaleLayoutMatchManager's snapping on a horizontal RecyclerView of five 100-pixel items
 * inside a 300 by 100 list, with looping off and a minimum scale of 0.5. After each scroll it
 * reads the position the manager would snap to and the distance to that snap, once mid-list and
 * once past the end.
 */
package com.aldano.game.future.match.manager;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScaleLayoutMatchManagerTest {

    @Test
    public void snapsToTheNearestPageAndStopsAtTheLastWithoutLoop() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recyclerView = new RecyclerView(activity);
        ScaleLayoutMatchManager manager = new ScaleLayoutMatchManager(activity, 0);
        manager.setMinScale(0.5f);
        manager.setLoopEnabled(false);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = new View(parent.getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                // Five items, so the last position is 4.
                return 5;
            }
        });
        activity.setContentView(recyclerView);
        // Measured and laid out by hand at 300 by 100, three items' width, so the list has a known
        // size and laid-out children before the scrolls.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 300, 100);

        // 130 pixels is 1.3 items of 100: the nearest item is position 1, and the distance to it
        // is -30, the 30 pixels scrolled past it.
        recyclerView.scrollBy(130, 0);
        assertEquals(1, manager.getCurrentSnapPosition());
        assertEquals(-30, manager.getDistanceToSnap());

        // 1000 more goes far past the end; with looping off the list stops at the last item,
        // position 4, already aligned, so the distance is 0.
        recyclerView.scrollBy(1000, 0);
        assertEquals(4, manager.getCurrentSnapPosition());
        assertEquals(0, manager.getDistanceToSnap());
    }
}
