/*
 * Shows the credits layout full screen and plays the intro-screen music while it is in the
 * foreground, unless the "music" preference is off (it defaults to on). onCreate loads the
 * preferences before onResume reads them. Each onResume clears continueMusic, so every pause that
 * follows stops the music.
 */
package com.eldanix.fishfood;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;
import android.view.WindowManager;

public class CreditsActivity extends Activity {

	private SharedPreferences prefs;
	private boolean continueMusic = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.loadPreferences();
		// Window features must be requested before setContentView, so this call has to stay ahead
		// of it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(R.layout.credits);
	}
	
	private void loadPreferences() {
		this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		continueMusic = false;
		if(prefs.getBoolean("music", true))
			RokonMusic.play("audio/music_introscreen.mp3", this, true, false);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if(!continueMusic)
			RokonMusic.pause();
	}
}
