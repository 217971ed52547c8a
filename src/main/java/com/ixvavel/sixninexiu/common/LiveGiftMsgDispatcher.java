/*
 * Orders incoming gift chat messages and hands them out one at a time on request, using two worker
 * threads with their own Loopers. handlerMsg posts each message to the filing thread, which puts
 * it in a shared FIFO queue or, for repeat messages with the same key, in that key's queue held in
 * an LRU cache. dispatcherMsgTo posts a key to the dispatch thread, which takes the next message,
 * preferring that key's queue, and sends it to the Handler given to initDispatcher. Both threads
 * touch the queues under sPoolSync.
 */
package com.ixvavel.sixninexiu.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.common.util.NSLog;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 礼物消息分发处理器
 */
public class LiveGiftMsgDispatcher {
    /**
     * Request codes for dispatcherMsgTo, reused as the what of each result sent to the dispatcher
     * Handler; other codes are ignored.
     */
    public static final int MESSAGE_GIFT_VIEW_DOWN = 3910;
    public static final int MESSAGE_GIFT_VIEW_UP = 3911;

    /*处理分发消息*/
    public static LiveGiftMsgDispatcher instance;

    //处理消息队列
    public static final int MSG_WHAT_HANDLER_CHATMSG = 101;
    public static final int MSG_WHAT_DISPATCHER_CHATMSG = 102;
    public static final int MSG_WHAT_HANDLER_REMOVE_QUE = 103;

    private MsgDispatcherTask mMsgDispatcherTask;
    private MsgHandlerTask mHandlerMsgTask;

    private Handler mDispatcherHandler = null;

    private LinkedBlockingQueue<ChatMessage> msgQueue;
    /**
     * Maps a makeMsgKey result to the queue of follow-up messages for that key. At most 30 queues
     * are kept, and adding a 31st evicts the least recently used one along with whatever it still
     * holds.
     */
    private LruCache<String, LinkedBlockingQueue<ChatMessage>> continuateQueues;

    public static final int CONTINU_QUEUES_MAX_SIZE = 30;

    /**
     * Guards msgQueue and continuateQueues so that a lookup and its put or poll happen as one step
     * across both threads.
     */
    private static final Object sPoolSync = new Object();

    public static LiveGiftMsgDispatcher getInstance() {
        if (instance == null) {
            instance = new LiveGiftMsgDispatcher();
        }
        return instance;
    }

    private LiveGiftMsgDispatcher() {
        mHandlerMsgTask = null;
        msgQueue = new LinkedBlockingQueue<>();
        continuateQueues = new LruCache<String, LinkedBlockingQueue<ChatMessage>>(CONTINU_QUEUES_MAX_SIZE);
    }

    private void startDispatcherTask() {
        // Each thread creates its Handler on itself, so the task's mHandler field stays null until
        // that thread has run.
        initHandlerMsgTask();
        initMsgDispatcherTask();
    }

    private void initHandlerMsgTask() {
        mHandlerMsgTask = new MsgHandlerTask();
        new Thread(mHandlerMsgTask).start();
    }

    private void initMsgDispatcherTask() {
        mMsgDispatcherTask = new MsgDispatcherTask();
        new Thread(mMsgDispatcherTask).start();
    }

    private void stopDispatcherTask() {
        if (mMsgDispatcherTask != null) {
            if (mMsgDispatcherTask.mHandler != null) {
                mMsgDispatcherTask.mHandler.removeCallbacksAndMessages(null);
                mMsgDispatcherTask.mHandler.getLooper().quit();
            }
            // With the field cleared, a thread that has not reached Looper.loop yet returns
            // instead of looping, since run checks that it is still the current task.
            mMsgDispatcherTask = null;
        }

        if (mHandlerMsgTask != null) {
            if (mHandlerMsgTask.mHandler != null) {
                mHandlerMsgTask.mHandler.removeCallbacksAndMessages(null);
                mHandlerMsgTask.mHandler.getLooper().quit();
            }
            mHandlerMsgTask = null;
        }
    }

    public void handlerMsg(ChatMessage msg) {
        if (mHandlerMsgTask != null) {
            if (mHandlerMsgTask.mHandler != null) {
                Message message = mHandlerMsgTask.mHandler.obtainMessage();
                message.what = MSG_WHAT_HANDLER_CHATMSG;
                message.obj = msg;
                mHandlerMsgTask.mHandler.sendMessage(message);
            }
        } else {
            // With no filing task, a new one is started in place of posting.
            initHandlerMsgTask();
        }
    }

    public void removeQueWithKey(String key) {
        if (mHandlerMsgTask != null && mHandlerMsgTask.mHandler != null) {
            Message message = mHandlerMsgTask.mHandler.obtainMessage();
            message.what = MSG_WHAT_HANDLER_REMOVE_QUE;
            message.obj = key;
            // Removal goes through the filing thread, so it happens after messages already posted
            // there.
            mHandlerMsgTask.mHandler.sendMessage(message);
        }
    }

    /**
     * 分发队列 消息类型
     *
     * @param msgType
     * @param uniqueKey
     */
    public void dispatcherMsgTo(int msgType, String uniqueKey) {
        if (mMsgDispatcherTask != null) {
            if (mMsgDispatcherTask.mHandler != null) {
                Message message = mMsgDispatcherTask.mHandler.obtainMessage();
                message.what = msgType;
                message.obj = uniqueKey;
                mMsgDispatcherTask.mHandler.sendMessage(message);
            }
        } else {
            initMsgDispatcherTask();
        }
    }

    private ChatMessage obtainChatMessage(String key) {
        synchronized (sPoolSync) {
            if (TextUtils.isEmpty(key)) {
                // Without a key only the shared queue is read; poll yields null when it is empty.
                return msgQueue.poll();
            } else {
                // The key's queue wins. If it is missing or empty, the next shared message is
                // taken, and null results when both are empty.
                ChatMessage msg = getMsgFromGroup(key);
                if (msg != null) {
                    return msg;
                }
                return msgQueue.poll();
            }
        }
    }

    public String makeMsgKey(ChatMessage message) {
        if (message != null) {
            StringBuffer sb = new StringBuffer();
            // Uid followed by streamer id with no separator: uid 12 and streamer 345 give 12345.
            sb.append(message.getUid());
            sb.append(message.getStreamerId());
            return sb.toString();
        }
        return null;
    }

    public ChatMessage getMsgFromGroup(String groupKey) {
        if (TextUtils.isEmpty(groupKey)) {
            return null;
        }

        LinkedBlockingQueue<ChatMessage> msgQue = continuateQueues.get(groupKey);
        if (null != msgQue) {
            return msgQue.poll();
        } else {
            return null;
        }
    }

    public void initDispatcher(Handler handler) {
        mDispatcherHandler = handler;
        // The target Handler is set first so that results from the new dispatch thread have
        // somewhere to go.
        startDispatcherTask();
    }

    /**
     * 释放此类所有数据资源
     */
    public void releaseData() {

        stopDispatcherTask();

        if (mDispatcherHandler != null) {
            mDispatcherHandler.removeCallbacksAndMessages(null);
        }

        msgQueue.clear();

        // Messages in the shared queue and in every group queue are discarded; initDispatcher can
        // start the threads again.
        continuateQueues.evictAll();
    }

    public class MsgHandlerTask implements Runnable {

        public Handler mHandler;

        @Override
        public void run() {
            // Binds a Looper to this worker thread so the Handler created next handles messages
            // here, not on the caller's thread.
            Looper.prepare();
            mHandler = new Handler() {
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case MSG_WHAT_HANDLER_CHATMSG:
                            ChatMessage chatMsg = (ChatMessage) msg.obj;
                            //消息分组存储
                            synchronized (sPoolSync) {
                                try {

                                    LinkedBlockingQueue<ChatMessage> msgGroup = continuateQueues.get(makeMsgKey(chatMsg));
                                    if (null == msgGroup) {
                                        // Without a group queue, a message with isGroup 1 opens
                                        // one under its key but still goes to the shared queue
                                        // itself; later messages with that key join the group
                                        // until it is removed or evicted. Example: the first gift
                                        // for key 12345 lands in msgQueue, and the second and
                                        // third go to group 12345.
                                        if (1 == chatMsg.getIsGroup()) {
                                            msgGroup = new LinkedBlockingQueue<>();
                                            continuateQueues.put(makeMsgKey(chatMsg), msgGroup);
                                        }
                                        msgQueue.put(chatMsg);
                                    } else {
                                        msgGroup.put(chatMsg);
                                    }
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        case MSG_WHAT_HANDLER_REMOVE_QUE:
                            synchronized (sPoolSync) {
                                String key = (String) msg.obj;
                                NSLog.i("MBLiveGiftViewManager", " 移除 -- MSG_WHAT_HANDLER_REMOVE_QUE   Key = " + key);
                                // Later messages with this key go back through the no-group path,
                                // where isGroup 1 opens a fresh group.
                                continuateQueues.remove(key);
                            }
                            break;
                        default:
                            break;
                    }
                }
            };
            if (mHandlerMsgTask != this) {
                return;
            }
            Looper.loop();
        }
    }

    public class MsgDispatcherTask implements Runnable {

        private Handler mHandler;

        @Override
        public void run() {
            Looper.prepare();
            mHandler = new Handler() {
                // Last key seen for each direction, read only by the log lines.
                private String upKey = null;
                private String downKey = null;

                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case MESSAGE_GIFT_VIEW_DOWN:
                            downKey = (String) msg.obj;
                            NSLog.i("MBLiveGiftViewManager", "MESSAGE_GIFT_VIEW_DOWN   downKey = " + downKey);
                            // downMsg may be null when nothing is queued; it is forwarded anyway.
                            ChatMessage downMsg = obtainChatMessage(downKey);
                            sendMsgToMainThread(downMsg, MESSAGE_GIFT_VIEW_DOWN);
                            break;
                        case MESSAGE_GIFT_VIEW_UP:
                            upKey = (String) msg.obj;
                            NSLog.i("MBLiveGiftViewManager", "MESSAGE_GIFT_VIEW_UP   upKey = " + upKey);
                            ChatMessage upMsg = obtainChatMessage(upKey);
                            sendMsgToMainThread(upMsg, MESSAGE_GIFT_VIEW_UP);
                            break;
                        default:
                            break;
                    }
                }
            };
            if (mMsgDispatcherTask != this) {
                return;
            }
            Looper.loop();
        }

        private void sendMsgToMainThread(ChatMessage msg, int msgType) {
            // Results are dropped while no Handler has been given to initDispatcher.
            if (mDispatcherHandler != null) {
                Message message = mDispatcherHandler.obtainMessage();
                message.what = msgType;
                message.obj = msg;
                mDispatcherHandler.sendMessage(message);
            }
        }
    }

}
