// Stand-in for the Umeng push SDK: a push message (none ever arrives).
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {

    public String display_type;
    public String ticker;
    public String custom;
    public int builder_id;
    public Map<String, String> extra;
}
