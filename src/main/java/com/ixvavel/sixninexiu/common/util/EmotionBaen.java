/*
 * Mutable holder of three int fields, with a toString that prints all three.
 */
package com.ixvavel.sixninexiu.common.util;

public class EmotionBaen {


	public int emotionId;

	public  int emotionType;

	public  int emotionResult;

	@Override
	public String toString() {
		return "EmotionBaen{" +
				"emotionId=" + emotionId +
				", emotionType=" + emotionType +
				", emotionResult=" + emotionResult +
				'}';
	}
}
