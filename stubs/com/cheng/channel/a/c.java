// Stand-in for the channel editor library: the channel groups shown by the channel view, the first being my channels.
package com.cheng.channel.a;

import com.cheng.channel.Channel;

import java.util.LinkedHashMap;
import java.util.List;

public class c {

    private final LinkedHashMap<String, List<Channel>> channelData;

    public c(LinkedHashMap<String, List<Channel>> channelData) {
        this.channelData = channelData;
    }

    public LinkedHashMap<String, List<Channel>> getChannelData() {
        return channelData;
    }
}
