// Stand-in for the AndPermission library: what to do with the result of a request.
package com.yanzhenjie.permission;

public interface Action<T> {
    void onAction(T data);
}
