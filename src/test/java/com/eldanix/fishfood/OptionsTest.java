/*
 * Checks, under Robolectric, that the options screen reached from the menu shows four check boxes
 * with their defaults, and that the game and SavedPreferences read what is stored. openOptions
 * clicks the menu's Settings button and builds the preferences activity from the intent that click
 * queued, so each test reaches the screen the way a player does. Game start, touches and the
 * stored preferences come from inherited helpers.
 */
package com.eldanix.fishfood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.preference.CheckBoxPreference;
import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The options screen, and the settings the game reads from it.
 */
public class OptionsTest extends GameTestBase {

	private PreferencesActivity openOptions() {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		menu.findViewById(R.id.Settings).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		return Robolectric.buildActivity(PreferencesActivity.class, intent).setup().get();
	}

	/**
	 * findPreference and CheckBoxPreference belong to the deprecated android.preference API, hence
	 * the suppression.
	 */
	@SuppressWarnings("deprecation")
	@Test
	public void optionsShowTheSettingsAndTheGameReadsThem() {
		PreferencesActivity options = openOptions();
		String[] keys = {"music", "effects", "vib_touch", "vib_seq"};
		// Expected values line up with keys by index, so only vib_touch starts unchecked.
		boolean[] defaults = {true, true, false, true};
		for (int i = 0; i < keys.length; i++) {
			assertEquals(defaults[i], ((CheckBoxPreference) options.findPreference(keys[i])).isChecked());
		}

		((CheckBoxPreference) options.findPreference("vib_touch")).setChecked(true);
		// The box is checked before startGame, so this tests that a new game picks up the changed
		// value.
		startGame(0, 1);
		touch(MotionEvent.ACTION_DOWN, 0, 0);
		touch(MotionEvent.ACTION_DOWN, 0, 0);
		Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue(shadowOf(vibrator).isVibrating());
		// Two touches are expected to leave a 100 ms vibration running.
		assertEquals(100, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void savedPreferencesReadTheSettingsWithTheDefaultsOfReset() {
		PreferencesActivity options = openOptions();
		SavedPreferences read = new SavedPreferences();
		// Nothing is stored yet, so comparing with a fresh SavedPreferences checks that both fall
		// back to the same defaults.
		read.update(options);
		SavedPreferences reset = new SavedPreferences();
		assertEquals(reset.difficulty(), read.difficulty());
		assertEquals(reset.playMusic(), read.playMusic());
		assertEquals(reset.playEffects(), read.playEffects());
		assertEquals(reset.vibrateTouch(), read.vibrateTouch());
		assertEquals(reset.vibrateSequence(), read.vibrateSequence());

		// commit writes synchronously, so the next update sees all five new values.
		prefs().edit().putInt("difficulty", 3).putBoolean("music", false).putBoolean("effects", false)
				.putBoolean("vib_touch", true).putBoolean("vib_seq", false).commit();
		read.update(options);
		assertEquals(3, read.difficulty());
		assertFalse(read.playMusic());
		assertFalse(read.playEffects());
		assertTrue(read.vibrateTouch());
		assertFalse(read.vibrateSequence());
	}
}
