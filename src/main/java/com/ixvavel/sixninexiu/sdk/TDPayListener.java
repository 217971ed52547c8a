/*
 * Host callback to start a payment from a pay type, order id and rexserver.
 */
package com.ixvavel.sixninexiu.sdk;

public interface TDPayListener {

    void startPay(int paytype, String orderid, String rexserver);
}
