/*
 * Hosts one game session. It picks the swipe or drop layout from the static gameType, links the
 * view to a Handler that opens the game-over dialog, and handles pause, restart, save and exit
 * through two dialogs. The back key, the game-over dialog's key listener and onPause all go
 * through the game thread's pause and unpause. gameFinished decides whether leaving saves the game
 * or wipes it. On the first play a tutorial is shown and a preference records that it was shown.
 */
package com.eldanix.fishfood;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class GameActivity extends Activity {

    // gametype = 0, default = SwipeView
    // gametype = 1, drop = DropView
    public static int gameType = 0;
	
	private GameView gameView;
	private Dialog dialogPause;
	private Dialog dialogGameOver;
	private SharedPreferences prefs;
	private Highscore highscore;
	
	private boolean gameFinished = false;
	private int finalScore = 0;
    
    @Override
    protected void onCreate(Bundle inState) {
        super.onCreate(inState);
        
    	// full screen without a title bar
    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // which view to use
        if(gameType == 0) this.setContentView(R.layout.gameview);
        if(gameType == 1) this.setContentView(R.layout.dropgameview);

        // so we can pause, draw and resume the game
        gameView = (GameView) findViewById(R.id.game);
        gameView.setHandler(handler);

        // dialogs
        this.dialogPause = new Dialog(this);
        this.dialogGameOver = new Dialog(this);
        this.loadPreferences();
        this.highscore = new Highscore(this);
        
        // use appropriate volume controls for game
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // want to show the player how to play first game
        if(prefs.getBoolean("firstplay", true)) {
            // The flag is committed only after show returns. If an OutOfMemoryError is caught, the
            // tutorial is therefore attempted again on the next game.
            try {
                TutorialDialog dialog = new TutorialDialog(this);
                dialog.setTitle("Tutorial");
                dialog.show();

                SharedPreferences.Editor e = prefs.edit();
                e.putBoolean("firstplay", false);
                e.commit();
            } catch(OutOfMemoryError E) {
                Log.e("TUTORIAL", E.toString());
            }
        }
    }


    /**
     * The Handler is built with the activity on the main thread, so the dialog opens on the UI
     * thread. The message contents are ignored; time and score are read from the view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message m) {
			onGameOver(gameView.getGameTime(), gameView.getScore());
        }
    };


    public void onGameOver(long _time, int _score) {
    	
    	// Set first so that the back key and onPause treat the session as over, wiping the game
    	// instead of saving it.
    	this.gameFinished = true;
    	
    	if(prefs.getBoolean("music", true)) RokonMusic.play("audio/music_gameover.mp3", this, true, true);
	    
    	this.dialogGameOver.setContentView(R.layout.gameover);
        this.dialogGameOver.setTitle("Game Over");
        this.dialogGameOver.setOnKeyListener(new dialogKeyListener());
        
        TextView textTime = (TextView) this.dialogGameOver.findViewById(R.id.textTime);
        textTime.setText(Util.getElapsedTimeHoursMinutesSecondsString(_time));
        
        TextView textHighscore = (TextView) this.dialogGameOver.findViewById(R.id.textHighscore);
        textHighscore.setText(_score+"");
        
        EditText textName = (EditText) this.dialogGameOver.findViewById(R.id.editTextName);
        // Pre-fills the name saved from the last highscore entry, or an empty field the first
        // time.
        textName.setText(prefs.getString("player", ""));
        
        // setup event watchers for dialog buttons
        Button buttonSave = (Button)this.dialogGameOver.findViewById(R.id.buttonSave);
        buttonSave.setOnClickListener(new saveListener(this.dialogGameOver));
       
        Button buttonTweet = (Button)this.dialogGameOver.findViewById(R.id.buttonTweet);
        buttonTweet.setOnClickListener(new tweetListener(_score));
        
        // Kept for saveListener, which stores this value when the name is confirmed.
        this.finalScore = gameView.getScore();
        
        this.dialogGameOver.show();
    }
    
    private void loadPreferences() {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
	}
    
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean handled = false;
    	
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			this.backButtonPressed();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
	    
		return handled;
    }
    
    private void backButtonPressed() {
    	// todo: test if menu is already opened
		if(this.gameFinished) {
			this.dialogGameOver.dismiss();
			// Shows an ad before leaving, then finishes and flushes the view.
			MenuActivity.greystripe.displayAd(this);		// show ad at 1st break
			this.finish();
			this.gameView.flushGame();
			System.gc();
		} else if(!dialogPause.isShowing()) {
			this.gameView.getThread().pause();
			this.showPauseDialog();
		} else {
			this.gameView.getThread().unpause();
			dialogPause.dismiss();
		}
    }
    
    private void showPauseDialog() {
    	// The thread is paused here as well, so every path that opens the dialog stops the game
    	// loop.
    	this.gameView.getThread().pause();
    	
        dialogPause.setContentView(R.layout.pausedialog);
        dialogPause.setTitle("Paused");
        
        // set up listeners for each button
        Button buttonResume = (Button)this.dialogPause.findViewById(R.id.buttonResume);
        buttonResume.setOnClickListener(new resumeListener(this.dialogPause));
        
        Button buttonRestart = (Button)this.dialogPause.findViewById(R.id.buttonRestart);
        buttonRestart.setOnClickListener(new restartListener(this.dialogPause));
        
        Button buttonMainMenu = (Button)this.dialogPause.findViewById(R.id.buttonMain);
        buttonMainMenu.setOnClickListener(new mainmenuListener());
        
        dialogPause.show();  	
    }
    
    @Override
    protected void onPause() 
	{
    	super.onPause();
        // The thread is always paused. An unfinished game gets the pause dialog, so coming back
        // needs an explicit resume, and it is saved. A finished game is wiped, so it cannot be
        // resumed.
        gameView.getThread().pause();
        if(!this.gameFinished) {
	    	if(!this.dialogPause.isShowing()) this.showPauseDialog();
	        gameView.saveGame();
        } else {
        	this.gameView.wipeGame();
        }
    	
    	// Music stops whenever the activity leaves the foreground.
    	RokonMusic.pause();
	}
    
    private class dialogKeyListener implements DialogInterface.OnKeyListener {
    	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    		boolean handled = false;
    		
    		// An open dialog receives the key events, so back is routed to the same logic as the
    		// activity's key handler.
    		if(keyCode == KeyEvent.KEYCODE_BACK) {
    			backButtonPressed();

	    		handled = true;
	    	}
	    	
	    	return handled;
        }
    }
    
    private class mainmenuListener implements View.OnClickListener {
        public void onClick(View v) {
        	// Wiping first means leaving to the menu abandons the game instead of saving it for
        	// later.
        	gameView.wipeGame();
        	finish();
        }
    }
    
    private class restartListener implements View.OnClickListener {
    	
    	private Dialog dialog;
    	
    	public restartListener(Dialog dialog) {
    		this.dialog = dialog;
    	}
    	
        public void onClick(View v) {
        	// Cleared so the next back press or pause treats the game as live. The old state is
        	// wiped before the restart, and unpause sets the thread to the ready state with fresh
        	// timers.
        	gameFinished = false;
        	gameView.wipeGame();
        	gameView.restart();
        	gameView.getThread().unpause();
        	dialog.dismiss();
        }
    }
    
    private class resumeListener implements View.OnClickListener {
    	
    	private Dialog dialog;
    	
    	public resumeListener(Dialog dialog) {
    		this.dialog = dialog;
    	}
    	
        public void onClick(View v) {
            gameView.getThread().unpause();
            dialog.dismiss();
        }
    }  
    
    
    private class saveListener implements View.OnClickListener {
    	
    	private Dialog dialog;
    	
    	public saveListener(Dialog dialog) {
    		this.dialog = dialog;
    	}
    	
        public void onClick(View v) {
        	EditText textName = (EditText) this.dialog.findViewById(R.id.editTextName);
        	// The score is stored under the current static difficulty, and the name is kept as the
        	// default for the next game over.
        	highscore.setDifficulty(GameView.difficulty);
        	highscore.addScore(textName.getText().toString(), finalScore);
        	SharedPreferences.Editor e = prefs.edit();
            e.putString("player", textName.getText().toString());
            e.commit();

            this.dialog.dismiss();
            gameView.flushGame();
            System.gc();
            // Any failure showing the ad is ignored, so finish always runs.
            try {
                MenuActivity.greystripe.displayAd(GameActivity.this);
            } catch(Exception e1) {}
            GameActivity.this.finish();
        }
    }
    
    private class tweetListener implements View.OnClickListener {
    	
    	private int score;
    	
    	public tweetListener(int _score) {
    		this.score = _score;
    	}
    	
        public void onClick(View v) {
        	// Opens a web page through a VIEW intent, with the score placed in the pre-filled
        	// status text.
        	Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://twitter.com/home?status=I%20just%20got%20a%20highscore%20of%20" + score + "%20on%20Fish%20Food%20for%20%23android%21%20http%3A%2F%2Fgame.example"));
        	startActivity(viewIntent);
        }
    }
}
