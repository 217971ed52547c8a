// Stand-in for the channel editor library: listener of the channel view (the names are those the app calls).
package com.cheng.channel.a;

import com.cheng.channel.Channel;

import java.util.List;

public interface b {

    /** A channel of mine was clicked outside editing. */
    void a(int position, Channel channel);

    /** A channel was clicked while editing (and moved to the other group). */
    void b(int position, Channel channel);

    /** Editing ended; my channels as they now are. */
    void a(List<Channel> myChannel);

    /** The user closed the channel view. */
    void a();

    /** Editing started. */
    void b();
}
