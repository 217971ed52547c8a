/*
 * Describes one task with a status, type, name, description and id, and nests its reward as a
 * PkPrizeEntity. No field has a setter, and prize is null when absent.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class PkTaskInfo implements Serializable {

    private int status;
    private String name;
    private String desc;
    private PkPrizeEntity prize;
    private int type;
    private String id;

    public int getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public PkPrizeEntity getPrize() {
        return prize;
    }

    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }
}
