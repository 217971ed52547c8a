// Stand-in for the OkServer download library: the type of a value that carries a priority.
package com.lzy.okserver;

public interface d<T> {
}
