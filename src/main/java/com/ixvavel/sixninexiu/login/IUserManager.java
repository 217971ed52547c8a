/*
 * Declares one no-argument callback, IUserStateChanged, that implementers must provide.
 */
package com.ixvavel.sixninexiu.login;

public interface IUserManager {
	void IUserStateChanged();
}
