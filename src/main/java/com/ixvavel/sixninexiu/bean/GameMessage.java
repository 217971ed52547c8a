/*
 * Envelope that pairs a GameBodyInfo body with a header holding just an int message id. Either
 * part is null until populated.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class GameMessage implements Serializable {

    private GameBodyInfo msgbody;
    private MsgheadBean msghead;

    public GameBodyInfo getMsgbody() {
        return msgbody;
    }

    public MsgheadBean getMsghead() {
        return msghead;
    }

    public static class MsgheadBean implements Serializable {

        private int msgid;

        public int getMsgid() {
            return msgid;
        }
    }
}
