/*
 * Declares the two enum constants phone_regist and login, which have no fields or behaviour.
 */
package com.aldano.game.utils.umeng;

public enum UMConstant {
    phone_regist, login;
}
