/*
 * Holds one image folder's directory, first image path and image count; setting the directory also
 * derives the display name.
 */
package com.ixvavel.sixninexiu.view.photowings;

/**
 * 一个图片文件夹：路径、名字、第一张图和图片数
 */
public class ImageFloder {
	private String dir;
	private String firstImagePath;
	private String name;
	private int count;

	public String getDir() {
		return dir;
	}

	public void setDir(String dir) {
		this.dir = dir;
		// The name is the text after the last slash: "/a/DCIM" gives "DCIM"; with no slash,
		// lastIndexOf gives -1 and the whole string is kept.
		this.name = dir.substring(dir.lastIndexOf("/") + 1);
	}

	public String getFirstImagePath() {
		return firstImagePath;
	}

	public void setFirstImagePath(String firstImagePath) {
		this.firstImagePath = firstImagePath;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
