/*
 * Result wrapper whose payload is an ArrayList of ZodiacHistoryItem records.
 */
package com.ixvavel.sixninexiu.bean;

import java.util.ArrayList;

public class ZodiacHistoryInfos extends BaseResultInfo {

    private ArrayList<ZodiacHistoryItem> data;

    public ArrayList<ZodiacHistoryItem> getData() {
        return data;
    }
}
