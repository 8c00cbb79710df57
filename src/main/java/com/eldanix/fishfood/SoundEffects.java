/*
 * Creates every game sound through one RokonAudio instance and publishes the sounds in static
 * fields, so other code reaches them without holding this object; loaded tells callers that init
 * has run.
 */
package com.eldanix.fishfood;

import java.util.ArrayList;

public class SoundEffects {
	public static ArrayList<SoundFile> chomps = new ArrayList<SoundFile>();
	public static ArrayList<SoundFile> happy = new ArrayList<SoundFile>();
	public static ArrayList<SoundFile> pop = new ArrayList<SoundFile>();
	
	public static SoundFile bang;
	public static SoundFile beep;
	public static SoundFile combo;
	
	public static boolean loaded = false;
	
	public RokonAudio audio = new RokonAudio();
	
	/**
	 * Fills the static lists afresh, so each game plays the sounds made for it.
	 */
	public void init(boolean on) {
		
		// load the effects
		chomps.clear();
		// Clearing before adding keeps a repeated init call from leaving old entries in the lists.
		happy.clear();
		pop.clear();
		chomps.add( audio.createSoundFile("audio/chomp1.ogg") );
		chomps.add( audio.createSoundFile("audio/chomp2.ogg") );
		chomps.add( audio.createSoundFile("audio/chomp3.ogg") );
		chomps.add( audio.createSoundFile("audio/chomp3.ogg") );
		
		happy.add( audio.createSoundFile("audio/happy1.ogg") );
		happy.add( audio.createSoundFile("audio/happy2.ogg") );
		happy.add( audio.createSoundFile("audio/happy3.ogg") );
		
		pop.add( audio.createSoundFile("audio/pop.ogg") );
		pop.add( audio.createSoundFile("audio/pop1.ogg") );
		pop.add( audio.createSoundFile("audio/pop2.ogg") );
		pop.add( audio.createSoundFile("audio/pop3.ogg") );
		
		bang = audio.createSoundFile("audio/bang.ogg");
		beep = audio.createSoundFile("audio/beep.ogg");
		combo = audio.createSoundFile("audio/combo.ogg");

		// Muting comes after every sound is created, so the static fields are filled even when
		// effects are off.
		if (!on) {
			audio.mute();
		}
		
		loaded = true;
	}

}
