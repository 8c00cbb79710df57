/*
 * Shows the top ten scores in two tabs, one per game mode (0 classic, 1 drop), each with easy,
 * medium and hard buttons. Every button press and tab change calls createHighscoreTable, which
 * sets GameActivity.gameType and the Highscore's difficulty and then refills that tab's
 * TableLayout from the Highscore names and scores. While the activity is resumed it plays the
 * intro music, and it pauses it on leave.
 */
package com.eldanix.fishfood;

import android.app.TabActivity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class HighscoresActivity extends TabActivity {

	private SharedPreferences prefs;
	private Highscore highscore;
	
	private boolean continueMusic = true;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// prefs must be loaded here, before onResume reads "music".
		loadPreferences();
		
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.highscores);
		
		
		TabHost tabHost = getTabHost();  // The activity TabHost
		TabHost.TabSpec spec;
		
		// Classic Tab
		
		spec = tabHost.newTabSpec("highscores_classic").setIndicator("Classic Mode").setContent(R.id.highscoresClassic);
		tabHost.addTab(spec);
		
		// Drop Tab
		
		spec = tabHost.newTabSpec("highscores_drop").setIndicator("Drop Mode").setContent(R.id.highscoresDrop);
		tabHost.addTab(spec);
		
		// Watch for tab changes
		
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			public void onTabChanged(String tabId) {
				if(tabId == "highscores_classic"){ createHighscoreTable(GameView.DIFFICULTY_EASY, 0); }
				if(tabId == "highscores_drop"){ createHighscoreTable(GameView.DIFFICULTY_EASY, 1); }
			}
		});
		
		// Difficulty Tab changers
		// Classic
		
		Button buttonClassicEasy = (Button) findViewById(R.id.buttonClassicEasy);
		buttonClassicEasy.setOnClickListener(new tableSwitchListener(GameView.DIFFICULTY_EASY, 0));
		
		Button buttonClassicMedium = (Button) findViewById(R.id.buttonClassicMedium);
		buttonClassicMedium.setOnClickListener(new tableSwitchListener(GameView.DIFFICULTY_MEDIUM, 0));
		
		Button buttonClassicHard = (Button) findViewById(R.id.buttonClassicHard);
		buttonClassicHard.setOnClickListener(new tableSwitchListener(GameView.DIFFICULTY_HARD, 0));
		
		// Drop
		
		Button buttonDropEasy = (Button) findViewById(R.id.buttonDropEasy);
		buttonDropEasy.setOnClickListener(new tableSwitchListener(GameView.DIFFICULTY_EASY, 1));
		
		Button buttonDropMedium = (Button) findViewById(R.id.buttonDropMedium);
		buttonDropMedium.setOnClickListener(new tableSwitchListener(GameView.DIFFICULTY_MEDIUM, 1));
		
		Button buttonDropHard = (Button) findViewById(R.id.buttonDropHard);
		buttonDropHard.setOnClickListener(new tableSwitchListener(GameView.DIFFICULTY_HARD, 1));		
		
		highscore = new Highscore(this);
		
		// Create the initial content for each tab
		
		createHighscoreTable(GameView.DIFFICULTY_EASY, 0);
		createHighscoreTable(GameView.DIFFICULTY_EASY, 1);
		
	}
	
	/**
	 * Each button gets its own listener that holds one difficulty and mode pair.
	 */
	private class tableSwitchListener implements View.OnClickListener {
		
		private int difficulty;
		private int gameType;
		
		public tableSwitchListener(int _difficulty, int _gameType){
			difficulty = _difficulty;
			gameType = _gameType;
		}
		
		public void onClick(View v){
			createHighscoreTable(difficulty, gameType);
		}
	}

	/**
	 * The new TableLayout is replaced for modes 0 and 1; any other mode fills a table that is not
	 * on screen.
	 */
	private void createHighscoreTable(int _difficulty, int _gameType){
		
		TableLayout tl = new TableLayout(this);
		
		switch(_gameType){
			case 0: tl = (TableLayout) findViewById(R.id.highscoreTableClassic); break;	// classic
			case 1: tl = (TableLayout) findViewById(R.id.highscoreTableDrop); break;	// drop
		}
		
		// Clearing first keeps repeated presses from stacking duplicate rows.
		tl.removeAllViews();
					
		// Shared static state, set before the Highscore is read.
		GameActivity.gameType = _gameType;
		highscore.setDifficulty(_difficulty);

		// Create title Row
		
		tl.addView(highscoreRow(_difficulty, "Rank", "Name", "Score"), new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
		
		// Create data rows

		for(int current=0; current < 10; current++){
		    tl.addView(highscoreRow(current, (current+1)+".", highscore.getName(current), ""+highscore.getScore(current)), new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
		}
		
		tl.setStretchAllColumns(true);
	}
	
	/**
	 * Row ids are _id+100, the number and name views get _id+200, and the score view gets _id.
	 * Sizes are dp converted to px with rounding: at density 1.5, padding is 9 px and text is 18
	 * px.
	 */
	private TableRow highscoreRow(int _id, String _number, String _name, String _score){
		
		int padding = (int) (6 * getResources().getDisplayMetrics().density + 0.5f);
		int textSize = (int) (12 * getResources().getDisplayMetrics().density + 0.5f);
		
		//Create a new row to be added.	    	  
    	TableRow tr = new TableRow(this);
    	tr.setId(_id+100);
    	tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

    	// Create number
    	TextView numberTV = new TextView(this);
    	numberTV.setId(_id+200);
    	numberTV.setText(_number);
    	
    	numberTV.setPadding(padding, padding, padding, padding);
    	// The value is already in px, so it is given as px.
    	numberTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    	numberTV.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
    	tr.addView(numberTV);// Add the TextView to the new TableRow.
    	
    	// Create name
    	TextView nameTV = new TextView(this);
    	nameTV.setId(_id+200);
    	nameTV.setText(_name);
    	
    	nameTV.setPadding(padding, padding, padding, padding);
    	nameTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    	nameTV.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
    	tr.addView(nameTV);// Add the TextView to the new TableRow.
    	
    	// Create value
    	TextView valueTV = new TextView(this);
    	valueTV.setId(_id);
    	valueTV.setText(_score);
    	
    	valueTV.setPadding(padding, padding, padding, padding);
    	valueTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    	// Right-aligns the score column.
    	valueTV.setGravity(Gravity.RIGHT);
    	valueTV.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
    	tr.addView(valueTV);// Add the TextView to the new TableRow.
    	
    	return tr;
	}
	
	private void loadPreferences() {
		prefs = PreferenceManager.getDefaultSharedPreferences(this);		
	}
	
	public void onResume() {
		super.onResume();
		
		// With this false, the next onPause pauses the music.
		continueMusic = false;
		
		if(prefs.getBoolean("music", true)){
			RokonMusic.play("audio/music_introscreen.mp3", this, true, false);
		}
	}
	
	public void onPause(){
		super.onPause();

		if(!continueMusic){
			RokonMusic.pause();
		}
	}
}
