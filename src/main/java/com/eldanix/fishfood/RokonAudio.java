package com.eldanix.fishfood;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import java.io.IOException;

/**
 * Short sound effects from the assets, played through one SoundPool; mute() silences every sound
 * made here.
 */
public class RokonAudio {

	SoundPool soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
	boolean muted = false;

	/**
	 * The assets come through GameView.context, which the game view sets before any sound is made.
	 */
	public SoundFile createSoundFile(String _name) {
		int soundId = 0;
		try {
			AssetFileDescriptor afd = GameView.context.getAssets().openFd(_name);
			soundId = soundPool.load(afd, 1);
			afd.close();
		} catch (IOException e) {
			Log.e("error", "CANNOT FIND " + _name + " IN ASSETS");
		}
		return new SoundFile(this, soundId);
	}

	public void mute() {
		muted = true;
	}
}
