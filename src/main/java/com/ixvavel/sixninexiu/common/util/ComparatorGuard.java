/*
 * Orders guard entries for sorting: online (1) before offline (2), then higher level first, then
 * higher wealth first, and 0 only when all three tie; callers share one instance created on first
 * request.
 */
package com.ixvavel.sixninexiu.common.util;

import com.ixvavel.sixninexiu.bean.GuardEntity;

import java.util.Comparator;

public class ComparatorGuard implements Comparator<GuardEntity> {

	private static ComparatorGuard instance;

	/** 在线状态（1 在线，2 离线） **/
	private final int ONLINE = 1, OFFLINE = 2;

	private ComparatorGuard() {
		super();
	}

	public static ComparatorGuard getInstance() {

		if (null == instance) {
			instance = new ComparatorGuard();
		}

		return instance;
	}

	@Override
	public int compare(GuardEntity lhs, GuardEntity rhs) {
		// Only a mixed pair of states 1 and 2 decides here; equal or other state values fall
		// through. Example: offline level 5 against online level 3 returns 1, so the online entry
		// sorts first.
		if (lhs.getOnline() == OFFLINE && rhs.getOnline() == ONLINE) {
			return 1;
		}
		if (lhs.getOnline() == ONLINE && rhs.getOnline() == OFFLINE) {
			return -1;
		}

		if (lhs.getLevel() > rhs.getLevel()) {
			return -1;
		} else if (lhs.getLevel() < rhs.getLevel()) {
			return 1;
		}

		if (lhs.getWealth() > rhs.getWealth()) {
			return -1;
		} else if (lhs.getWealth() < rhs.getWealth()) {
			return 1;
		}
		return 0;
	}
}
