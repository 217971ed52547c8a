// Stand-in for the Baidu location SDK: listener of location results (never called, there is no fix).
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
