/*
 * Checks that effects play through a SoundPool and stay silent with effects switched off, and that
 * starting a game replaces and releases the menu's music player. played counts playbacks by
 * reading the shadow's private playedSounds list. playEffects fires one sound from each of the
 * three groups plus bang, so each call adds four playbacks.
 */
package com.eldanix.fishfood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * Sound: the effects load through RokonAudio and play through SoundPool, silent with the
 * "effects" setting off; the music plays from the assets.
 */
public class SoundTest extends GameTestBase {

	private int played(SoundPool pool) {
		// Reflection is needed because playedSounds is a private field of Robolectric's shadow,
		// not an exposed accessor.
		List<?> playbacks = ReflectionHelpers.getField(shadowOf(pool), "playedSounds");
		return playbacks.size();
	}

	private void playEffects() {
		SoundEffects.chomps.get(1).play();
		SoundEffects.happy.get(2).play();
		SoundEffects.pop.get(3).play();
		SoundEffects.bang.play();
	}

	@Test
	public void effectsPlayThroughSoundPoolAndAreMutedWhenSwitchedOff() {
		startGame(0, 1);
		assertEquals("audio/music_ingame.mp3", RokonMusic.getPlaying());
		assertTrue(RokonMusic.isPlaying());
		assertTrue(RokonMusic.isContinuous());
		SoundPool first = view.sound.audio.soundPool;
		playEffects();
		assertEquals(4, played(first));

		prefs().edit().putBoolean("effects", false).commit();
		// A second game with effects off gets a new pool, and the groups keep their sizes, so the
		// sounds still load but none play.
		startGame(0, 1);
		SoundPool second = view.sound.audio.soundPool;
		assertEquals(4, SoundEffects.chomps.size());
		assertEquals(3, SoundEffects.happy.size());
		assertEquals(4, SoundEffects.pop.size());
		playEffects();
		// The first pool stays at four, so the muted round did not reach it either.
		assertEquals(4, played(first));
		assertEquals(0, played(second));
	}

	@Test
	public void theMenuPlaysAgainAfterItClosedAndANewTuneReleasesTheOldPlayer() {
		Robolectric.buildActivity(MenuActivity.class).setup().pause().stop().destroy();	// ends the music
		// as the other screens ask for the menu's tune when they resume
		RokonMusic.play("audio/music_introscreen.mp3", RuntimeEnvironment.getApplication(), true, false);
		assertEquals("audio/music_introscreen.mp3", RokonMusic.getPlaying());
		assertTrue(RokonMusic.isPlaying());
		MediaPlayer intro = RokonMusic.getMediaPlayer();

		startGame(0, 1);

		// END on the intro player shows it was released once the in-game tune began.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(intro).getState());
	}
}
