// Stand-in for the Tencent IM UI kit: the emoji panel, a grid of emoji tokens with delete and send buttons.
package com.tencent.qcloud.uikit.common.component.face;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FaceFragment extends Fragment {

    private static final int COLUMNS = 7;

    public interface OnEmojiClickListener {
        void onEmojiDelete();

        void onEmojiClick(Emoji emoji);

        void onCustomFaceClick(int groupIndex, Emoji emoji);
    }

    public interface OnSendClickListener {
        void onSendClick();
    }

    private OnEmojiClickListener listener;
    private OnSendClickListener sendClickListener;

    public void setListener(OnEmojiClickListener listener) {
        this.listener = listener;
    }

    public void setOnSendClickListener(OnSendClickListener listener) {
        this.sendClickListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout panel = new LinearLayout(inflater.getContext());
        panel.setOrientation(LinearLayout.VERTICAL);
        GridLayout grid = new GridLayout(inflater.getContext());
        grid.setColumnCount(COLUMNS);
        // Only the emoji tokens are shown as text, and onCustomFaceClick is never called here,
        // whereas the UI kit's panel draws emoji images and offers custom face groups.
        for (final Emoji emoji : FaceManager.getEmojiList()) {
            TextView item = new TextView(inflater.getContext());
            item.setText(emoji.getFilter());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onEmojiClick(emoji);
                    }
                }
            });
            grid.addView(item);
        }
        panel.addView(grid);
        LinearLayout buttons = new LinearLayout(inflater.getContext());
        Button delete = new Button(inflater.getContext());
        delete.setText("删除");
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEmojiDelete();
                }
            }
        });
        buttons.addView(delete);
        Button send = new Button(inflater.getContext());
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendClickListener != null) {
                    sendClickListener.onSendClick();
                }
            }
        });
        buttons.addView(send);
        panel.addView(buttons);
        return panel;
    }
}
