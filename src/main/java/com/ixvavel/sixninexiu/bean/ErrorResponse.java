/*
 * Declares no members, so it carries exactly what BaseResultInfo defines.
 */
package com.ixvavel.sixninexiu.bean;

public class ErrorResponse extends BaseResultInfo {
}
