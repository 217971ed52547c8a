/*
 * Shows the sign layout in a focusable popup sized to the full screen. It closes when the view
 * with id x is tapped or when the pop_ll container itself is tapped.
 */
package com.aldano.game.utils.views.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;

public class UserSignPop extends PopupWindow {

    public UserSignPop(final Context context) {
        super(context);
        setWidth(GameEnvironment.getScreenWidth());
        setHeight(GameEnvironment.getScreenHeight());
        // Sets a background drawable instead of leaving it null, so the popup has a window
        // background.
        setBackgroundDrawable(new BitmapDrawable());

        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_sign, null, false);
        this.setContentView(contentView);
        this.setFocusable(true);

        contentView.findViewById(R.id.x).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserSignPop.this.dismiss();
            }
        });
        // A tap on the container closes the popup too, unless a child view handles the click
        // first.
        contentView.findViewById(R.id.pop_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserSignPop.this.dismiss();
            }
        });

    }
}
