// Stand-in for the Tencent IM UI kit: an emoji, known by the text token ("filter") that stands for it in a message.
package com.tencent.qcloud.uikit.common.component.face;

public class Emoji {

    private final String filter;

    public Emoji(String filter) {
        this.filter = filter;
    }

    public String getFilter() {
        return filter;
    }
}
