/*
 * Single-method listener that receives a string value and an int position.
 */
package com.ixvavel.sixninexiu.bean;

public interface CallBack {

    void doClick(String value, int position);
}
