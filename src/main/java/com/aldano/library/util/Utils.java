/*
 * An empty utility class that declares no fields or methods.
 */
package com.aldano.library.util;

public class Utils {

}
