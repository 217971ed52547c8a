/*
 * Stores a few playback and effect switches in one private SharedPreferences file named
 * EFFECTSETTINGMANAGER. Each getter and setter opens that file again through the stored Context,
 * so all instances share the same values.
 */
package com.ixvavel.sixninexiu.db;

import android.content.Context;
import android.content.SharedPreferences;

public class EffectSettingManager {

	
	private Context context = null;

	private final String GIFT = "GIFT";

	private final String PRIZE = "PRIZE";

	private final String speed = "speedUp";

	private final String videoLine = "videoLine";

	private final String EFFECTSETTINGMANAGER = "EFFECTSETTINGMANAGER";

	public EffectSettingManager(Context context) {

		this.context = context;
	}

	/**
	 * Gift and prize effects default to on when they were never saved.
	 */
	public boolean isGift() {
		return context.getSharedPreferences(EFFECTSETTINGMANAGER, Context.MODE_PRIVATE).getBoolean(GIFT, true);
	}

	public boolean isPrize() {
		return context.getSharedPreferences(EFFECTSETTINGMANAGER, Context.MODE_PRIVATE).getBoolean(PRIZE, true);

	}

	public void saveGift(boolean isGift) {

		SharedPreferences.Editor editor = context.getSharedPreferences(EFFECTSETTINGMANAGER, Context.MODE_PRIVATE)
				.edit();
		editor.putBoolean(GIFT, isGift);
		// commit writes to disk synchronously on the calling thread, and its boolean result is
		// ignored.
		editor.commit();
	}

	public void savePrize(boolean isPrize) {

		SharedPreferences.Editor editor = context.getSharedPreferences(EFFECTSETTINGMANAGER, Context.MODE_PRIVATE).edit();
		editor.putBoolean(PRIZE, isPrize);
		editor.commit();

	}

	public boolean isSpeed() {
		// Speed-up defaults to off when it was never saved.
		return context.getSharedPreferences(EFFECTSETTINGMANAGER, Context.MODE_PRIVATE).getBoolean(speed, false);

	}

	public void saveSpeed(boolean isSpeed) {

		SharedPreferences.Editor editor = context.getSharedPreferences(EFFECTSETTINGMANAGER, Context.MODE_PRIVATE).edit();
		editor.putBoolean(speed, isSpeed);
		editor.commit();

	}
	
	
	public int getVideoLine(){
		// Returns 0 until a line is saved; any int is stored as given, with no range check.
		return context.getSharedPreferences(EFFECTSETTINGMANAGER, Context.MODE_PRIVATE).getInt(videoLine, 0);
	}

	public void saveVideoLine(int type){
		SharedPreferences.Editor sharedata = context.getSharedPreferences(EFFECTSETTINGMANAGER, Context.MODE_PRIVATE).edit();
		sharedata.putInt(videoLine, type);
		sharedata.commit();
	}
}
