/*
 * Sorts anchor photos by id in descending order, so id 9 comes before id 4; callers share one
 * comparator instance created on first request.
 */
package com.ixvavel.sixninexiu.common.util;

import com.ixvavel.sixninexiu.bean.AnchorPhotoInfo;

import java.util.Comparator;

public class ComparatorPhotoId implements Comparator<AnchorPhotoInfo> {
	private static ComparatorPhotoId instance;

	private ComparatorPhotoId() {

	}

	public static ComparatorPhotoId getInstance() {
		if (instance == null) {
			instance = new ComparatorPhotoId();
		}
		return instance;
	}

	@Override
	public int compare(AnchorPhotoInfo lhs, AnchorPhotoInfo rhs) {
		if (lhs.getId() > rhs.getId()) {
			return -1;
		} else if (lhs.getId() < rhs.getId()) {
			return 1;
		}
		return 0;
	}
}
