// Stand-in for the AndPermission library: lets a rationale go on with or cancel the request.
package com.yanzhenjie.permission;

public interface RequestExecutor {
    void execute();

    void cancel();
}
