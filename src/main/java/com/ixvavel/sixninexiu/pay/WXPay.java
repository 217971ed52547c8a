/*
 * Declares an empty class with no fields or methods.
 */
package com.ixvavel.sixninexiu.pay;

public class WXPay {
}
