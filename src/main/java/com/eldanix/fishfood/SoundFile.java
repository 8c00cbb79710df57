package com.eldanix.fishfood;

/**
 * One sound loaded by a RokonAudio, played once per call unless that RokonAudio is muted.
 */
public class SoundFile {

	private RokonAudio audio;
	private int soundId;

	SoundFile(RokonAudio _audio, int _soundId) {
		audio = _audio;
		soundId = _soundId;
	}

	public void play() {
		if(!audio.muted) {
			audio.soundPool.play(soundId, 1, 1, 0, 0, 1);
		}
	}
}
