/*
 * Adds nothing to BaseResultInfo; it inherits whatever that class holds under its own type name.
 */
package com.ixvavel.sixninexiu.bean;

public class OperationGiftResultInfo extends BaseResultInfo {
}
