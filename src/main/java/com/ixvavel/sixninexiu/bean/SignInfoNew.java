/*
 * Wraps a SignDataNew in a public data field that callers read and assign directly, with no
 * accessors.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class SignInfoNew implements Serializable {

    public SignDataNew data;
}
