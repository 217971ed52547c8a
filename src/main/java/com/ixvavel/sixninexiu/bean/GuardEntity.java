/*
 * Serializable guard entry whose identity is its long uid alone. equals and hashCode ignore every
 * other field, so two entries with the same uid but different nicknames count as equal in sets,
 * maps and list lookups.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class GuardEntity implements Serializable {

    private String headimage;
    private String url;
    private String nickname;
    private int online;
    private int level;
    private int gid;
    private String wealthlevel;
    private String fbadge;
    private int wealth;
    private long uid;

    public String getHeadimage() {
        return headimage;
    }

    public String getUrl() {
        return url;
    }

    public String getNickname() {
        return nickname;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public int getLevel() {
        return level;
    }

    public int getGid() {
        return gid;
    }

    public String getWealthlevel() {
        return wealthlevel;
    }

    public String getFbadge() {
        return fbadge;
    }

    public int getWealth() {
        return wealth;
    }

    public GuardEntity() {
    }

    /**
     * Builds a probe that carries only a uid, so a call such as contains(new GuardEntity(uid))
     * finds the full entry, since equality checks nothing else.
     */
    public GuardEntity(long uid) {
        this.uid = uid;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GuardEntity && ((GuardEntity) o).uid == uid;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit uid into 32 bits as Long.hashCode does; for example, uid 4294967297
        // gives 1 ^ 1 = 0.
        return (int) (uid ^ (uid >>> 32));
    }
}
