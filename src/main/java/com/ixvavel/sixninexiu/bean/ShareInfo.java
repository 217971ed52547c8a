/*
 * Declares no fields or methods, so a serialized instance carries no data of its own.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class ShareInfo implements Serializable {
}
