/*
 * A plain holder for the three strings of an invite share: content, title and text. Unlike the
 * other entries here it is not Serializable, and each field stays null until its setter runs.
 */
package com.aldano.game.server.entry;

public class CommonInviteInfo {
    private String invite_share;
    private String invite_title;
    private String invite_text;

    public String getInvite_share() {
        return invite_share;
    }

    public void setInvite_share(String invite_share) {
        this.invite_share = invite_share;
    }

    public String getInvite_title() {
        return invite_title;
    }

    public String getInvite_text() {
        return invite_text;
    }

    public void setInvite_text(String invite_text) {
        this.invite_text = invite_text;
    }

    public void setInvite_title(String invite_title) {
        this.invite_title = invite_title;
    }
}
