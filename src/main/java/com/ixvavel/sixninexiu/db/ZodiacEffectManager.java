/*
 * Stores one on/off flag under the GIFT key of a private preferences file and reads it back; the
 * flag reads as true until it is first saved.
 */
package com.ixvavel.sixninexiu.db;

import android.content.Context;
import android.content.SharedPreferences;

public class ZodiacEffectManager
{
	private Context context = null;

	private final String GIFT = "GIFT";
	private final String EFFECTSETTINGMANAGER = "ZODIACEFFECTMANAGER";

	public ZodiacEffectManager(Context context)
	{
		super();
		this.context = context;
	}

	public boolean isGift()
	{
		SharedPreferences sp = context.getSharedPreferences(EFFECTSETTINGMANAGER, Context.MODE_PRIVATE);
		return sp.getBoolean(GIFT, true);
	}
	/**
	 * commit writes synchronously, so a following isGift call sees the new value.
	 */
	public void saveGift(boolean b)
	{
		SharedPreferences sp = context.getSharedPreferences(EFFECTSETTINGMANAGER, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(GIFT, b);
		editor.commit();
	}

}
