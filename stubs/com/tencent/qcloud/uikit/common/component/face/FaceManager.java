// Stand-in for the Tencent IM UI kit: the emoji set; emoji are shown as their text tokens (no images are drawn).
package com.tencent.qcloud.uikit.common.component.face;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class FaceManager {

    private static final String[] FILTERS = {"[微笑]", "[大笑]", "[可爱]", "[得意]", "[惊讶]", "[流泪]", "[发怒]",
            "[疑问]", "[鼓掌]", "[赞]", "[握手]", "[胜利]", "[爱心]", "[玫瑰]"};

    private static final List<Emoji> emojiList = new ArrayList<>();

    static {
        for (String filter : FILTERS) {
            emojiList.add(new Emoji(filter));
        }
    }

    public static List<Emoji> getEmojiList() {
        return emojiList;
    }

    public static boolean isFaceChar(String text) {
        for (Emoji emoji : emojiList) {
            if (emoji.getFilter().equals(text)) {
                return true;
            }
        }
        return false;
    }

    /** Shows the text with its emoji; the tokens already are the text, so it stays as it is. */
    public static void handlerEmojiText(TextView textView, String text) {
    }

    /** Shows a chat line: the sender's name, then the content; a colour given for either is applied. */
    public static void handlerEmojiText(TextView textView, boolean self, String name, String content, boolean typing,
                                        Integer nameColor, Integer contentColor) {
        SpannableStringBuilder line = new SpannableStringBuilder();
        line.append(name).append(content);
        if (nameColor != null) {
            line.setSpan(new ForegroundColorSpan(nameColor), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (contentColor != null) {
            line.setSpan(new ForegroundColorSpan(contentColor), name.length(), line.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(line);
    }
}
