/*
 * Generic view contract through which a presenter of type T is attached.
 */
package com.ixvavel.sixninexiu.adapter.contract;

public interface BaseView<T> {
    //里面可以写一些视图控制相关的方法。
    void setPresenter(T presenter);
}
