// Stand-in for the channel editor library: a channel, with its name, type and the object it stands for.
package com.cheng.channel;

public class Channel {

    private final String channelName;
    private final int channelBelong;
    private final Object obj;

    public Channel(String channelName) {
        this(channelName, 0, null);
    }

    public Channel(String channelName, int channelBelong, Object obj) {
        this.channelName = channelName;
        this.channelBelong = channelBelong;
        this.obj = obj;
    }

    public String getChannelName() {
        return channelName;
    }

    public Object getObj() {
        return obj;
    }

    @Override
    public String toString() {
        return channelName;
    }
}
