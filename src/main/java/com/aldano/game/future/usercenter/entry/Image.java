/*
 * Holds one media entry's path, timestamp, display name, status and kind, and can be passed
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must handle
 * the five fields in the same order, and CREATOR routes unparcelling through that constructor.
 */
package com.aldano.game.future.usercenter.entry;

import android.os.Parcel;
import android.os.Parcelable;

public class Image implements Parcelable {

    /**
     * Android looks this static field up by name to rebuild Image objects and Image arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<Image> CREATOR = new Creator<Image>() {

        @Override
        public Image createFromParcel(Parcel source) {
            return readImage(source);
        }

        public Image readImage(Parcel source) {
            return new Image(source);
        }

        @Override
        public Image[] newArray(int size) {
            return newImages(size);
        }

        public Image[] newImages(int size) {
            return new Image[size];
        }
    };
    /**
     * The null checks in Folder.addImage read this path.
     */
    private String path;
    private long timestamp;
    private String displayName;

    private int status;
    private int kind;

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }



    /**
     * New images start with status 0; only setStatus or unparcelling gives another value.
     */
    public Image(String path, long timestamp, String displayName,int kind) {
        this.path = path;
        this.timestamp = timestamp;
        this.displayName = displayName;
        this.status = 0;
        this.kind = kind;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is path, timestamp, displayName, status, kind. Adding or reordering a
        // field means changing the Parcel constructor in the same way, or every later field reads
        // the wrong data.
        dest.writeString(this.path);
        dest.writeLong(this.timestamp);
        dest.writeString(this.displayName);
        dest.writeInt(this.status);
        dest.writeInt(this.kind);
    }

    /**
     * Reads in exactly the order writeToParcel wrote; a null path or displayName written as a
     * string comes back as null.
     */
    protected Image(Parcel in) {
        this.path = in.readString();
        this.timestamp = in.readLong();
        this.displayName = in.readString();
        this.status = in.readInt();
        this.kind = in.readInt();
    }
}
