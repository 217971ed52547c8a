// Stand-in for the Umeng push SDK: the alias tracker's callback.
package com.umeng.message;

public class UTrack {

    public interface ICallBack {
        void onMessage(boolean success, String message);
    }
}
