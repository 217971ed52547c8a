/*
 * Wrapper whose only content is one DeluxePKDateInfo held under data.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class DeluxePKDateResultInfo implements Serializable {

    private DeluxePKDateInfo data;

    public DeluxePKDateInfo getData() {
        return data;
    }
}
