// Stand-in for the Baidu location SDK: a location result (none is ever made).
package com.baidu.location;

public class BDLocation {

    private String province;

    public String getProvince() {
        return province;
    }
}
