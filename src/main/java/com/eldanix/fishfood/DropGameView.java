/*
 * Runs the falling-cell variant of the game, where a cell is dropped in from the top on a timer
 * and the game ends when a drop fails. init builds the canvas buffers, loads preferences, music,
 * fonts and a five-column level, creates the shared Effects and SoundEffects if they are missing,
 * resets the score and timers, and then resumes. On each game tick onProcess checks for a drop and
 * for the idle helper, and onDraw paints the background, map, effects and score.
 */
package com.eldanix.fishfood;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

public class DropGameView extends GameView implements SurfaceHolder.Callback {

    // how long (in milliseconds) to wait between each drop
	private static double dropSpeed = 500;
	
	public DropGameView(Context _context, AttributeSet attrs) {
		super(_context, attrs);
	}
	
	public void init() {
	    System.gc();

		// references to files
		savedGame = context.getSharedPreferences("SavedGame", 0);

	    // create the two canvas buffers
	    this.createCanvasBuffers();


        // load resources common to Menu and Game
        this.loadPreferences();
        this.loadMusic();
        this.loadFonts();

        // load game specific resources
        this.loadLevel();

		// doesnt really belong here.
		this.vibrator = (Vibrator) this.getContext().getSystemService(Context.VIBRATOR_SERVICE);

		// create static classes if they dont exist
		if(effects == null) effects = new Effects(this.context);
		if(sound == null) {
			sound = new SoundEffects();
			sound.init(prefs.getBoolean("effects", true));
		}

		// game management variables
		score = 0;

		// All timers start at the same instant, so elapsed and idle times begin at zero.
		timeLastMoved
				= timeLast
				= timeCurrent
				= timeStart
				= System.currentTimeMillis();		// initial marker

		timeTotal = 0;
		timePaused = 0;

		this.resumeGame();
	}

	protected void loadPreferences() {
		this.prefs = PreferenceManager.getDefaultSharedPreferences(this.getContext());
		// With no stored value the game defaults to easy; a value outside the three cases leaves
		// dropSpeed as it was.
		difficulty = prefs.getInt("difficulty", DIFFICULTY_EASY);
		switch(difficulty) {
		case DIFFICULTY_EASY:
			dropSpeed = 1500;
			break;
		case DIFFICULTY_MEDIUM:
			dropSpeed = 750;
			break;
		case DIFFICULTY_HARD:
			dropSpeed = 400;
			break;
		}
	}

    protected void loadLevel() {
        // we need to pass a level later on
        Level level = new Level();
        level.screenWidth = canvasWidth;
        level.screenHeight = canvasHeight;
		level.cellsWidth = 5;
        map = new Map(level, context, true);
        map.draw(bufferCanvas);
		map.setOffset(canvasWidth, canvasHeight);
    }
	
	public void onProcess() {
		this.checkDrop();
		this.updateHelper();
	}

    public void onDraw(Canvas canvas) {
        if(!gameFlushed) {
	        this.updateVibration();
            canvas.drawBitmap(background, 0 ,0, null);
            map.draw(canvas);
            effects.draw(canvas);
	        this.drawScore(canvas);
        }
    }
	
	private void checkDrop() {
		// A drop happens once more than dropSpeed ms have passed since the last one; with
		// dropSpeed 750 and the last drop at 10000, the next comes on the first tick after 10750.
		// The interval is checked before updateDifficulty runs, so the preference value only
		// governs the first drop.
		if(timeLastDrop < (timeCurrent - dropSpeed)) {
			timeLastDrop = timeCurrent;
			
			this.updateDifficulty();
			
			// A false result from randomFromTop ends the game.
			if(!map.randomFromTop()) {
				this.gameOver();
			}
			
		}
	}
	
	protected void updateHelper() {
		// After 5 s without a move, a movable cell is picked, but only easy flashes it. On other
		// difficulties helperCell is still set, so no new pick happens until resetHelper clears
		// it.
		if(timeLastMoved < (timeCurrent - 5000) && helperCell == null) {
			helperCell = map.getMoveableCell();		
			if(helperCell != null && difficulty == DIFFICULTY_EASY) {
				helperCell.sprite.setAnimation("flash"+helperCell.getType(), 1);
			}
		}
	}
	
	protected void resetHelper() {
		timeLastMoved = timeCurrent;
		helperCell = null;
	}
	
	public void updateDifficulty() {
		switch(difficulty) {
		case DIFFICULTY_EASY:        // easy
			// For example, easy at score 50000 gives 1000 - 200 = 800 ms between drops.
			dropSpeed = 1000L - Math.round(score * 0.004);        // speed up less with easy game
			break;
		case DIFFICULTY_MEDIUM:        // medium
			// Medium at score 100000 gives 750 - 300 = 450 ms; the 350 floor is reached from about
			// score 133,300.
			dropSpeed = 750 - Math.round(score * 0.003);
			if(dropSpeed < 350) dropSpeed = 350;            // cap difficulty
			break;
		case DIFFICULTY_HARD:        // hard
			// Hard at score 50000 gives 500 - 150 = 350 ms; the 300 floor is reached from about
			// score 66,700.
			dropSpeed = 500L - Math.round(score * 0.003);
			if(dropSpeed < 300) dropSpeed = 300;            // cap difficulty
			break;
		}
	}
}
