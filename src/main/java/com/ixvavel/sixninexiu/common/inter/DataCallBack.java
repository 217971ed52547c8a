/*
 * Generic callback that reports either a result of type T or a failure that carries no details.
 */
package com.ixvavel.sixninexiu.common.inter;

public interface DataCallBack<T> {

    public void onSuccess(T data);

    public void onFail();
}
