// Stand-in for the Umeng share SDK: something to be shared, with its title and description.
package com.umeng.socialize.media;

public abstract class BaseMediaObject {

    private String title;
    private String description;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
