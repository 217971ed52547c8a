// Stand-in for the channel editor library: shows my channels and the other groups; while editing, a tap moves a channel between my channels and the other channels and a long press moves one of mine a place forward; the listener is told of each step.
package com.cheng.channel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cheng.channel.a.b;
import com.cheng.channel.a.c;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChannelView extends LinearLayout {

    private static final int COLUMNS = 4;

    private final List<Channel> myChannel = new ArrayList<>();
    private final List<Channel> initialChannel = new ArrayList<>();
    private final List<String> otherTitles = new ArrayList<>();
    private final List<List<Channel>> otherGroups = new ArrayList<>();
    private String myTitle = "";
    private int channelFixedCount;
    private boolean editing;
    private b onChannelListener;

    public ChannelView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ChannelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** The first channels of mine that cannot be moved. */
    public void setChannelFixedCount(int channelFixedCount) {
        this.channelFixedCount = channelFixedCount;
    }

    public void setOnChannelListener(b onChannelListener) {
        this.onChannelListener = onChannelListener;
    }

    /** Shows the groups of the adapter, the first being my channels. */
    public void setStyleAdapter(c adapter) {
        myChannel.clear();
        otherTitles.clear();
        otherGroups.clear();
        boolean first = true;
        for (Map.Entry<String, List<Channel>> group : adapter.getChannelData().entrySet()) {
            if (first) {
                myTitle = group.getKey();
                myChannel.addAll(group.getValue());
                first = false;
            } else {
                otherTitles.add(group.getKey());
                otherGroups.add(new ArrayList<>(group.getValue()));
            }
        }
        initialChannel.clear();
        initialChannel.addAll(myChannel);
        refresh();
    }

    public List<Channel> getMyChannel() {
        return myChannel;
    }

    /** The channels of the other groups, in order. */
    public List<Channel> getOtherChannel() {
        List<Channel> other = new ArrayList<>();
        for (List<Channel> group : otherGroups) {
            other.addAll(group);
        }
        return other;
    }

    /** Whether my channels changed (in content or order) since the adapter was set. */
    public boolean b() {
        return !myChannel.equals(initialChannel);
    }

    private void refresh() {
        removeAllViews();
        LinearLayout header = new LinearLayout(getContext());
        header.addView(text(myTitle));
        TextView edit = text(editing ? "完成" : "编辑");
        edit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditing(!editing);
            }
        });
        header.addView(edit);
        TextView close = text("关闭");
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditing(false);
                if (onChannelListener != null) {
                    onChannelListener.a();
                }
            }
        });
        header.addView(close);
        addView(header);
        GridLayout mine = new GridLayout(getContext());
        mine.setColumnCount(COLUMNS);
        for (int i = 0; i < myChannel.size(); i++) {
            final int position = i;
            TextView item = text(myChannel.get(i).getChannelName());
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickMine(position);
                }
            });
            item.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return moveForward(position);
                }
            });
            mine.addView(item);
        }
        addView(mine);
        for (int g = 0; g < otherGroups.size(); g++) {
            addView(text(otherTitles.get(g)));
            GridLayout grid = new GridLayout(getContext());
            grid.setColumnCount(COLUMNS);
            final List<Channel> group = otherGroups.get(g);
            for (int i = 0; i < group.size(); i++) {
                final int position = i;
                TextView item = text(group.get(i).getChannelName());
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickOther(group, position);
                    }
                });
                grid.addView(item);
            }
            addView(grid);
        }
    }

    private TextView text(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    private void setEditing(boolean editing) {
        if (this.editing == editing) {
            return;
        }
        this.editing = editing;
        refresh();
        if (onChannelListener != null) {
            if (editing) {
                onChannelListener.b();
            } else {
                onChannelListener.a(myChannel);
            }
        }
    }

    /** Outside editing a tap opens the channel; while editing it moves a movable one to the other channels. */
    private void clickMine(int position) {
        Channel channel = myChannel.get(position);
        if (!editing) {
            if (onChannelListener != null) {
                onChannelListener.a(position, channel);
            }
            return;
        }
        if (position < channelFixedCount) {
            return;
        }
        myChannel.remove(position);
        if (otherGroups.isEmpty()) {
            otherTitles.add("");
            otherGroups.add(new ArrayList<Channel>());
        }
        otherGroups.get(0).add(0, channel);
        refresh();
        if (onChannelListener != null) {
            onChannelListener.b(position, channel);
        }
    }

    /** While editing, a tap on another channel adds it at the end of mine. */
    private void clickOther(List<Channel> group, int position) {
        if (!editing) {
            return;
        }
        Channel channel = group.remove(position);
        myChannel.add(channel);
        refresh();
        if (onChannelListener != null) {
            onChannelListener.b(position, channel);
        }
    }

    private boolean moveForward(int position) {
        if (!editing || position <= channelFixedCount) {
            return false;
        }
        myChannel.add(position - 1, myChannel.remove(position));
        refresh();
        return true;
    }
}
