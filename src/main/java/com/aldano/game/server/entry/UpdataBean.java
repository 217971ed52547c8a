/*
 * Read-only update record; version is a String, so comparing versions as text orders "1.10" before
 * "1.9". force_update is an int flag that reads 0 when absent.
 */
package com.aldano.game.server.entry;

import java.io.Serializable;

/**
 * 版本更新
 */
public class UpdataBean implements Serializable {
    private String download_url;
    private int force_update;
    private String intro;
    private String version;

    public String getDownload_url() {
        return download_url;
    }

    public int getForce_update() {
        return force_update;
    }

    public String getIntro() {
        return intro;
    }

    public String getVersion() {
        return version;
    }
}
