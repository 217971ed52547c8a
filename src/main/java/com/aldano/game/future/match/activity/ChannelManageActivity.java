/*
 * Shows the tabs handed in by the caller as channels in a ChannelView and closes on the view's a()
 * callback, sending the view's channel list back as an event under the caller's tag. startActivity
 * packs the tabs and tag into extras, and initView unpacks them. initData reads those fields, so
 * it must run after initView. It builds the channel groups and attaches the adapter and listener.
 */
package com.aldano.game.future.match.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.cheng.channel.Channel;
import com.cheng.channel.ChannelView;
import com.cheng.channel.a.b;
import com.cheng.channel.a.c;
import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.server.entry.Tabs;
import com.aldano.library.runtime.event.EventManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ChannelManageActivity extends BaseActivity {
    private static final String TAG = "ChannelManageActivity";
    private ChannelView channelView;
    private int eventTag;
    /**
     * LinkedHashMap keeps insertion order, so iteration yields the customized group first.
     */
    private LinkedHashMap<String, List<Channel>> data = new LinkedHashMap<>();
    private ArrayList<Tabs.DataBean> tabs = new ArrayList<>();

    /**
     * Callers should open the screen through this method so that both extras are set: eventTag
     * falls back to 0, but initData walks tabs without a null check.
     */
    public static void startActivity(Context context, ArrayList<Tabs.DataBean> data, int eventTag) {
        Intent intent = new Intent(context, ChannelManageActivity.class);
        intent.putExtra("tabs", data);
        intent.putExtra("eventTag", eventTag);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        this.tabs = (ArrayList) getIntent().getSerializableExtra("tabs");
        this.eventTag = getIntent().getIntExtra("eventTag", 0);
        this.channelView = (ChannelView) findViewById(R.id.channelView);
        GameEnvironment.setWhiteStatusBar(this);
    }

    @Override
    public void initData() {
        String[] hotChannelNames = new String[0];
        List<Channel> customizedChannels = new ArrayList<>();
        List<Channel> hotChannels = new ArrayList<>();
        for (int i = 0; i < this.tabs.size(); i++) {
            // Each tab becomes a Channel made from its name, the constant 1 and its gameid, in the
            // order the caller sent them.
            customizedChannels.add(new Channel(this.tabs.get(i).getName(), 1, this.tabs.get(i).getGameid()));
        }
        for (String name : hotChannelNames) {
            hotChannels.add(new Channel(name));
        }
        this.data.put("已定制频道", customizedChannels);
        this.data.put("热门频道", hotChannels);
        this.channelView.setChannelFixedCount(0);
        this.channelView.setStyleAdapter(new c(this.data));
        this.channelView.setOnChannelListener(new b() {
            @Override
            public void a(int position, Channel channel) {
                Log.i(ChannelManageActivity.TAG, position + ".." + channel);
            }

            @Override
            public void b(int position, Channel channel) {
                Log.i(ChannelManageActivity.TAG, "EditState:" + position + ".." + channel);
            }

            @Override
            public void a(List<Channel> myChannel) {
                Log.i(ChannelManageActivity.TAG, myChannel.toString());
                Log.i(ChannelManageActivity.TAG, "" + ChannelManageActivity.this.channelView.b());
                Log.i(ChannelManageActivity.TAG, ChannelManageActivity.this.channelView.getOtherChannel().toString());
            }

            @Override
            public void a() {
                // The event is sent only when channelView.b() returns true; the screen finishes
                // either way.
                if (ChannelManageActivity.this.channelView.b()) {
                    EventManager.ins().sendEvent(ChannelManageActivity.this.eventTag, 0, 0, ChannelManageActivity.this.channelView.getMyChannel());
                }
                ChannelManageActivity.this.finish();
            }

            @Override
            public void b() {
                Log.i(ChannelManageActivity.TAG, "channelEditStart");
            }
        });
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_channel_mannage;
    }
}
