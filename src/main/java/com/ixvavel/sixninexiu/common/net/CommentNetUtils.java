/*
 * Empty class with no members; it declares nothing beyond its name.
 */
package com.ixvavel.sixninexiu.common.net;

public class CommentNetUtils{
}
