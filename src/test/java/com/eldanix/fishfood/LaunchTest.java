/*
 * Starts the app as a launcher does, by asking the package manager for the package's launch intent
 * and building whichever activity it names, then checks the first screen and the music. Before
 * each test a media info provider gives every data source a duration, so Robolectric's shadow
 * media player can handle the music tracks.
 */
package com.eldanix.fishfood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The app's start: the package's launch intent opens the main menu, as the README's start command
 * shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Before
	public void mediaInfo() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	private Activity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The activity class is resolved by name from the intent's component, so the test follows
		// the manifest rather than naming MenuActivity itself.
		Class<? extends Activity> start = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(start, intent).setup().get();
	}

	@Test
	public void launchIntentOpensTheMainMenuWithMusic() throws Exception {
		Activity menu = launch();

		assertTrue(menu instanceof MenuActivity);
		// Child 0 is the first panel, and all five of its main buttons are visible.
		assertEquals(0, ((MyViewFlipper) menu.findViewById(R.id.menuFlipper)).getDisplayedChild());
		for (int id : new int[] {R.id.StartGame, R.id.Help, R.id.Settings, R.id.Highscores, R.id.Credits}) {
			assertEquals(View.VISIBLE, menu.findViewById(id).getVisibility());
		}
		// RokonMusic reports the intro track as current and playing.
		assertEquals("audio/music_introscreen.mp3", RokonMusic.getPlaying());
		assertTrue(RokonMusic.isPlaying());
		assertNotNull(MenuActivity.greystripe);
	}

	@Test
	public void musicSettingOffKeepsTheMenuSilent() throws Exception {
		// The setting is committed before launch, so the menu reads it when it starts.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.edit().putBoolean("music", false).commit();

		launch();

		assertFalse(RokonMusic.isPlaying());
	}
}
