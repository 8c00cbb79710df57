/*
 * Shows the settings screen built from the preferences XML, full screen over a dimmed background.
 * While the screen is open it plays the intro music if the "music" preference is on, and it pauses
 * the music when the screen pauses.
 */
package com.eldanix.fishfood;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.WindowManager;

public class PreferencesActivity extends PreferenceActivity {

   private SharedPreferences prefs;
   private boolean continueMusic = true;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      loadPreferences();

      // turn off status bar
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);


      addPreferencesFromResource(R.xml.preferences);
      getListView().setBackgroundResource(R.drawable.bg_dim);

   }

   // load saved prefs
   private void loadPreferences() {
      this.prefs = PreferenceManager.getDefaultSharedPreferences(this);

   }

   /**
    * The preference is read on every resume, so a change to "music" takes effect the next time
    * this screen resumes; continueMusic is reset here, so the following onPause pauses playback.
    */
   @Override
   public void onResume() {
      super.onResume();

      // start the music playing (if user wants to)
      continueMusic = false;
      if(prefs.getBoolean("music", true) == true) {
         RokonMusic.play("audio/music_introscreen.mp3", this, true, false);
      }
   }

   @Override
   public void onPause() {
      super.onPause();
      if(continueMusic == false)
         RokonMusic.pause();
   }
}
