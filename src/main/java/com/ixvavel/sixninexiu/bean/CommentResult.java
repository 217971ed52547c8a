/*
 * Extends BaseResultInfo without adding fields, so it carries only code and message.
 */
package com.ixvavel.sixninexiu.bean;

public class CommentResult extends BaseResultInfo {
}
