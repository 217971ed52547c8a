/*
 * Gives the industry picker list a second class name. It adds no state or behaviour of its own and
 * passes the group titles, per-group items, context and selection callback to IndustryListAdapter.
 */
package com.aldano.game.future.usercenter.adapter;

import android.content.Context;

import com.aldano.game.server.entry.IndustryInfo;
import com.aldano.game.utils.views.popup.SelectIndustryPopup;

import java.util.ArrayList;

/**
 * 行业选择列表，即 IndustryListAdapter
 */
public class IndustryAdapter extends IndustryListAdapter {

    /**
     * children is a list of item lists and groups a list of titles; this constructor forwards both
     * unchanged.
     */
    public IndustryAdapter(ArrayList<String> groups, ArrayList<ArrayList<IndustryInfo.IndastryItem>> children, Context hostContext, SelectIndustryPopup.IndustryCallBack callBack) {
        super(groups, children, hostContext, callBack);
    }
}
