/*
 * Serializable holder for one photo of a dynamic: a name, a thumbnail URL and the thumbnail's
 * width and height.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class DynamicPhotoInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String photoname;
	private String photothumburl;
	/**
	 * Plain ints that stay 0 until set, with no positivity check, so dividing by thumbw or thumbh
	 * on an unset photo throws ArithmeticException.
	 */
	private int thumbw;
	private int thumbh;

	public String getPhotoname() {
		return photoname;
	}

	public void setPhotoname(String photoname) {
		this.photoname = photoname;
	}

	public String getPhotothumburl() {
		return photothumburl;
	}

	public void setPhotothumburl(String photothumburl) {
		this.photothumburl = photothumburl;
	}

	public int getThumbw() {
		return thumbw;
	}

	public void setThumbw(int thumbw) {
		this.thumbw = thumbw;
	}

	public int getThumbh() {
		return thumbh;
	}

	public void setThumbh(int thumbh) {
		this.thumbh = thumbh;
	}


}
