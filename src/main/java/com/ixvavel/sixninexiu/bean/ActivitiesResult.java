/*
 * Result wrapper whose data holds a list of ActivityInfo, alongside the inherited code and
 * message.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class ActivitiesResult extends BaseResultInfo {

    private ActivitesData data;

    public ActivitesData getData() {
        return data;
    }

    /**
     * getData and getList each return null when unset, so reaching an entry needs two null checks.
     */
    public static class ActivitesData implements Serializable {

        private List<ActivityInfo> list;

        public List<ActivityInfo> getList() {
            return list;
        }
    }
}
