/*
 * Declares no fields or methods; it only names a serializable type.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class MBLoveFansResult implements Serializable {
}
