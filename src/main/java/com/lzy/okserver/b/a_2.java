/*
 * Abstract base implementing d that stores one object, given to its constructor, in the public
 * final field a.
 */
package com.lzy.okserver.b;

import com.lzy.okserver.d;

public abstract class a_2<T> implements d<T> {
    public final Object a;

    public a_2(Object value) {
        this.a = value;
    }

}
