/*
 * Adds a preExecute hook for preliminary work to the message listener.
 */
package com.aldano.library.runtime.event;

public interface EventPresetListener  extends EventListener{

    /**
     * 预先执行操作
     */
    public void preExecute();
}
