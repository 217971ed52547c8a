// Stand-in for the Tencent IM SDK: told of the messages others send to the user's groups, on the main thread.
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {

    boolean onNewMessages(List<TIMMessage> msgs);
}
