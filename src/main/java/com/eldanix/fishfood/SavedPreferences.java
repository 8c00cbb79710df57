/*
 * Holds the game's settings in plain fields. The constructor fills them with built-in defaults
 * through reset(), and update() overwrites them from the app's default shared preferences, so the
 * getters return those defaults until update() is called.
 */
package com.eldanix.fishfood;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SavedPreferences {
	
	private int difficulty;
	private boolean music;
	private boolean effects;
	private boolean vibrateTouch;
	private boolean vibrateSequence;
	
	public SavedPreferences() {
		reset();
	}
	
	public int difficulty() {
		return difficulty;
	}
	
	public boolean playMusic() {
		return music;
	}
	
	public boolean playEffects() {
		return effects;
	}
	
	public boolean vibrateTouch() {
		return vibrateTouch;
	}
	
	public boolean vibrateSequence() {
		return vibrateSequence;
	}
	
	public void reset() {
		difficulty = 1;
		music = true;
		effects = true;
		vibrateTouch = false;
		vibrateSequence = true;
	}
	
	/**
	 * Each key missing from storage falls back to the same value reset() uses; for example, no
	 * stored "difficulty" gives 1.
	 */
	public void update(Activity activity) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		this.difficulty = prefs.getInt("difficulty", 1);
		this.music = prefs.getBoolean("music", true);
		this.effects = prefs.getBoolean("effects", true);
		this.vibrateTouch =  prefs.getBoolean("vib_touch", false);
		this.vibrateSequence =  prefs.getBoolean("vib_seq", true);		
		
	}

}
