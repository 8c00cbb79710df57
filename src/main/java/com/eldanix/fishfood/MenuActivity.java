/*
 * Runs the main menu: a flipper of panels reached through Start, then a game type, then a
 * difficulty, plus buttons that open the tutorial, settings, high scores and credits. Choosing a
 * game type stores it in GameActivity.gameType and slides to the next panel. Choosing a difficulty
 * saves it to the default preferences, clears the saved game's level and score, shows the loading
 * layout and starts GameActivity. Resume is offered only when SavedGame holds a non-empty level,
 * and it restores the stored type before starting the game. Intro music follows the "music"
 * preference across resume and pause.
 */
package com.eldanix.fishfood;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;

import com.greystripe.android.sdk.GSSDK;

public class MenuActivity extends Activity {

   private SharedPreferences savedGame ;
   private MyViewFlipper flipper;
   private SharedPreferences prefs;
   private boolean continueMusic;
   /**
    * Public and static, so the handle created in onCreate can be reached without a reference to
    * the activity.
    */
   public static GSSDK greystripe ;


   /**
    * Called when the activity is first created.
    */
   @Override
   public void onCreate(Bundle inState) {
      // Preferences load first because showMainMenu reads savedGame to decide whether Resume is
      // shown; requestWindowFeature has to be called before the content view is set, which
      // showMainMenu does.
      super.onCreate(inState);

      loadPreferences();

      // turn off status bar, and title bar
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);

      // show the main menu
      showMainMenu();

      // catch sound stream adjusting
      setVolumeControlStream(AudioManager.STREAM_MUSIC);

      // start playing some background music
      RokonMusic.load("audio/music_introscreen.mp3", this, true, true);

      // initialize greystripe
      greystripe = GSSDK.initialize(this, "YOUR_GREYSTRIPE_APP_ID");
      greystripe.setOrientation(Configuration.ORIENTATION_PORTRAIT);
   }

   /**
    * Inflates the layout again and wires every listener, so each call also rechecks whether a
    * saved game exists and shows or hides Resume to match.
    */
   private void showMainMenu() {
      setContentView(R.layout.main);
      flipper = (MyViewFlipper) this.findViewById(R.id.menuFlipper);

      // handle the startGame button
      Button StartGameButton = (Button) this.findViewById(R.id.StartGame);
      // Start moves forward one panel, sliding in from the right.
      StartGameButton.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            // show the next menu panel
            flipper.setInAnimation(inFromRightAnimation());
            flipper.setOutAnimation(outToLeftAnimation());
            flipper.showNext();
         }
      });

      // handle the tutorial button
      Button TutorialButton = (Button) this.findViewById(R.id.Help);
      TutorialButton.setOnClickListener(new View.OnClickListener() {
         public void onClick(final View v) {
            System.gc();
            final TutorialDialog dialog = new TutorialDialog(MenuActivity.this);
            dialog.setTitle("Tutorial");
            dialog.show();
         }
      });

      Button OptionsButton = (Button) this.findViewById(R.id.Settings);
      OptionsButton.setOnClickListener(new View.OnClickListener() {
         public void onClick(final View v) {
            Intent SettingsIntent = new Intent(MenuActivity.this, PreferencesActivity.class);
            MenuActivity.this.startActivity(SettingsIntent);
         }
      });

      // handle the highscores button
      Button HighscoresButton = (Button) this.findViewById(R.id.Highscores);
      HighscoresButton.setOnClickListener(new View.OnClickListener() {
         public void onClick(final View v) {
            Intent HighscoresIntent = new Intent(MenuActivity.this, HighscoresActivity.class);
            MenuActivity.this.startActivity(HighscoresIntent);
         }
      });

      // handle the credits button
      Button CreditsButton = (Button) this.findViewById(R.id.Credits);
      CreditsButton.setOnClickListener(new View.OnClickListener() {
         public void onClick(final View v) {
            Intent CreditsIntent = new Intent(MenuActivity.this, CreditsActivity.class);
            MenuActivity.this.startActivity(CreditsIntent);
         }
      });

      // handle the difficulty buttons
      Button buttonEasy = (Button) this.findViewById(R.id.buttonEasy);
      buttonEasy.setOnClickListener(new difficultyListener(GameView.DIFFICULTY_EASY));

      Button buttonMedium = (Button) this.findViewById(R.id.buttonMedium);
      buttonMedium.setOnClickListener(new difficultyListener(GameView.DIFFICULTY_MEDIUM));

      Button buttonHard= (Button) this.findViewById(R.id.buttonHard);
      buttonHard.setOnClickListener(new difficultyListener(GameView.DIFFICULTY_HARD));

      Button buttonResume = (Button) this.findViewById(R.id.buttonResume);
      // A missing key and an empty value both hide Resume; difficultyListener writes an empty
      // level, so a new game removes the Resume option on the next rebuild.
      final String level = savedGame.getString("level", "");
      if (!"".equals(level)){
         buttonResume.setOnClickListener(new resumeListener());
         buttonResume.setVisibility(View.VISIBLE);
      }else{
         buttonResume.setVisibility(View.GONE);
      }

      // handle the game type buttons
      Button buttonClassic = (Button) this.findViewById(R.id.buttonClassic);
      // Classic is stored as type 0 and Drop as type 1, and resumeListener falls back to 0 when no
      // type is saved.
      buttonClassic.setOnClickListener(new gameListener(0));

      Button buttonDrop = (Button) this.findViewById(R.id.buttonDrop);
      buttonDrop.setOnClickListener(new gameListener(1));
   }

   private void showLoadingMenu() {
      setContentView(R.layout.loading);
   }


   /**
    * Back on any panel after the first steps back one panel with mirrored slides; on the first
    * panel it falls through to the default handling.
    */
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      boolean handled = false;

      if ( (keyCode == KeyEvent.KEYCODE_BACK) && (flipper.getDisplayedChild() != 0) ) {
         // show the previous menu panel
         flipper.setInAnimation(inFromLeftAnimation());
         flipper.setOutAnimation(outToRightAnimation());
         flipper.showPrevious();
         handled = true;
      } else {
         // process default way
         handled = super.onKeyDown(keyCode, event);
      }

      return handled;
   }


   // load saved prefs
   private void loadPreferences() {
      savedGame = getSharedPreferences("SavedGame", 0);
      this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
   }

   /**
    * Slides across one parent width into place over 300 ms with acceleration; it pairs with
    * outToLeftAnimation for forward moves, and the other two helpers mirror them for moving back.
    */
   private Animation inFromRightAnimation() {
      Animation inFromRight = new TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
            Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
      inFromRight.setDuration(300);
      inFromRight.setInterpolator(new AccelerateInterpolator());
      return inFromRight;
   }

   private Animation outToLeftAnimation() {
      Animation outtoLeft = new TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f,
            Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
      outtoLeft.setDuration(300);
      outtoLeft.setInterpolator(new AccelerateInterpolator());
      return outtoLeft;
   }

   private Animation inFromLeftAnimation() {
      Animation inFromLeft = new TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
            Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
      inFromLeft.setDuration(300);
      inFromLeft.setInterpolator(new AccelerateInterpolator());
      return inFromLeft;
   }

   private Animation outToRightAnimation() {
      Animation outtoRight = new TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, +1.0f,
            Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
      outtoRight.setDuration(300);
      outtoRight.setInterpolator(new AccelerateInterpolator());
      return outtoRight;
   }

   /**
    * continueMusic is reset here, so the matching onPause pauses the music; when the preference is
    * off, the music is paused at once.
    */
   @Override
   public void onResume() {
      super.onResume();

      // rebuild the main menu so its first panel is shown
      showMainMenu();

      // start the music playing (if user wants to)
      continueMusic = false;
      if(prefs.getBoolean("music", true) == true) {
         RokonMusic.play("audio/music_introscreen.mp3", this, true, false);
      } else {
         RokonMusic.pause();
      }
   }

   @Override
   public void onPause() {
      super.onPause();
      if(continueMusic == false)
         RokonMusic.pause();
   }

   /**
    * Ends the music when the menu is destroyed, since the menu loaded the track in onCreate.
    */
   @Override
   public void onDestroy() {
      super.onDestroy();
      RokonMusic.end();
   }

   /**
    * Starts a new game at a fixed difficulty. Both edits are committed before GameActivity starts,
    * so it reads the new difficulty and a blank level with a score of 0.
    */
   private class difficultyListener implements View.OnClickListener {
      private int difficulty;

      public difficultyListener(int _difficulty){
         difficulty = _difficulty;
      }

      public void onClick(final View v) {
         System.gc();

         Editor e = prefs.edit();
         e.putInt("difficulty", difficulty);
         e.commit();

         e = savedGame.edit();
         e.putString("level", "");
         e.putInt("score", 0);
         e.commit();

         // and actually change screens
         showLoadingMenu();
         Intent StartGameIntent = new Intent(MenuActivity.this, GameActivity.class);
         MenuActivity.this.startActivity(StartGameIntent);
      }
   }

   /**
    * Stores the chosen type in a static field on GameActivity rather than in preferences, then
    * advances to the difficulty panel.
    */
   private class gameListener implements View.OnClickListener {

      private int type;

      public gameListener(int _type){
         type = _type;
      }

      public void onClick(final View v) {
         // set type
         GameActivity.gameType = type ;
         // show the next menu panel
         flipper.setInAnimation(inFromRightAnimation());
         flipper.setOutAnimation(outToLeftAnimation());
         flipper.showNext();
      }
   }

   /**
    * Reopens SavedGame on each click, so it reads the current stored type, and starts GameActivity
    * without resetting the saved level or score.
    */
   private class resumeListener implements View.OnClickListener {

      public resumeListener(){

      }

      public void onClick(final View v) {
         // fetch preferences
         savedGame = getSharedPreferences("SavedGame", 0);
         GameActivity.gameType = savedGame.getInt("type", 0) ;

         showLoadingMenu();
         Intent StartGameIntent = new Intent(MenuActivity.this, GameActivity.class);
         MenuActivity.this.startActivity(StartGameIntent);
      }
   }

}
