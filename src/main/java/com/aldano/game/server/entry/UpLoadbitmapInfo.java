/*
 * Groups four strings for one image upload (file, sort, key and token) with plain getters and
 * setters. The fields are package-private and have no defaults, so they read null until set and
 * can be written directly from the same package.
 */
package com.aldano.game.server.entry;

public class UpLoadbitmapInfo {

	String bitMapFile;

	String bitMapSort;

	String bitMapfkey;

	String bitMapToken;


	public String getBitMapFile() {
		return bitMapFile;
	}

	public void setBitMapFile(String bitMapFile) {
		this.bitMapFile = bitMapFile;
	}

	public String getBitMapSort() {
		return bitMapSort;
	}

	public void setBitMapSort(String bitMapSort) {
		this.bitMapSort = bitMapSort;
	}

	public String getBitMapfkey() {
		return bitMapfkey;
	}

	public void setBitMapfkey(String bitMapfkey) {
		this.bitMapfkey = bitMapfkey;
	}

	public String getBitMapToken() {
		return bitMapToken;
	}

	public void setBitMapToken(String bitMapToken) {
		this.bitMapToken = bitMapToken;
	}
}
