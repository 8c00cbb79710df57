/*
 * Runs the play screen of a tile-matching game on a SurfaceView. The surface callbacks start, stop
 * and restart a GameThread, while the public hooks onReady, onProcess and onDraw draw and step the
 * game. onTouchEvent turns finger drags into cell moves and pops on the Map. A bubble meter drains
 * on a timer, addScore refills it, and the game ends when it reaches zero, which is reported
 * through the Handler given to setHandler, so that must be set first. Score, bubbles, difficulty
 * and speed are static, which lets addScore and updateSpeed run without an instance. Progress
 * lives in the "SavedGame" preferences: saveGame writes counters plus a hex-encoded grid, and init
 * reads them back through resumeGame.
 */
package com.eldanix.fishfood;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.HashMap;
import java.util.Random;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {
		
	protected Bitmap bubblesBitmap;
	public Bitmap background;
	public Bitmap bufferBitmap;
	public Canvas bufferCanvas;
	
	protected GameThread thread;
	protected Handler handler;
	protected SharedPreferences prefs;
	protected SharedPreferences savedGame;
	protected Vibrator vibrator;
	public static Context context;
	
	/**
	 * Used as a size multiplier, not rounded: on a density-2.0 screen this is 2.5, so HUD text
	 * size 18 becomes 45 px and twitch becomes 35 px.
	 */
	protected final float scale = getContext().getResources().getDisplayMetrics().density + 0.5f;
	
	public int canvasWidth;
	public int canvasHeight;
	
	protected Cell dragging;
	protected Cell helperCell;
	protected Map map;
	/**
	 * Current finger position, measured against fingerdown, the press point, to pick a drag
	 * direction.
	 */
	protected Vector2D finger = new Vector2D(0,0);
	protected Vector2D fingerdown = new Vector2D(0,0);
	
	public SoundEffects sound;
	
	protected Paint hudLeft;
	protected Paint hudRight;
	protected Paint hudCenter;	
	public static Paint tinyCenter;		
	protected Typeface hudType;	
	
	public long timeStart;
	public long timePaused;
	public long timeTotal;
	public long timeLast;
	public long timeCurrent;
	public long timeLastMoved;
	public long timeLastDrop;
	public long timeBubble;
	public long timeBeep;
	
	public static int score = 0;
	/**
	 * Bubble meter. loadPreferences resets it per difficulty, updateBubbles drains it and clamps
	 * it to 1000, and addScore refills it.
	 */
	public static double bubbles = 400;
	protected static double bubbleSpeed = 0.5;	
	/**
	 * Below this, drawBubbleBar uses the lower (warning) half of the bar image and updateBubbles
	 * beeps.
	 */
	protected int bubbleswarning = 100;
	
	/**
	 * Minimum finger travel in px along the dominant axis before a drag aims at a neighbouring
	 * cell.
	 */
	protected float twitch = 14 * scale;
	
	public static int difficulty = 1;
	public static int screenVibration = 0;
	
	protected final int vibrationIntensity = 4;

	protected static final int DIFFICULTY_EASY = 1;
	protected static final int DIFFICULTY_MEDIUM = 2;
	protected static final int DIFFICULTY_HARD = 3;
	
	static Paint combotext;
	static Paint scorebubbles;
	
	protected static Effects effects;
	/**
	 * Set by flushGame once the bitmaps are recycled, so onDraw stops using them; restart clears
	 * it.
	 */
	protected boolean gameFlushed = false;

	// Constructor
	public GameView(Context _context, AttributeSet attrs) {	
		super(_context, attrs);
		
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		
		// Created here but only started in surfaceCreated.
		thread = new GameThread(holder, this);
		context = _context;
		
		setFocusable(true); // make sure we get key events
	}
	
	/**
	 * Called from surfaceChanged once the surface size is known. loadLevel needs canvasWidth and
	 * canvasHeight, and loadMusic and the sound setup read prefs, so loadPreferences must run
	 * before both.
	 */
	public void init(){

		System.gc();
		savedGame = context.getSharedPreferences("SavedGame", 0);		

		createCanvasBuffers();
		loadPreferences();
		loadMusic();	
		loadFonts();
		loadLevel();

		vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
		
		if(sound == null){		// prevent duplicate sound object
			sound = new SoundEffects();
			sound.init(prefs.getBoolean("effects", true));
		}
		
		// The clock is reset before resumeGame, because resumeGame back-dates timeStart from
		// timeCurrent.
		score = 0;
		timeCurrent = System.currentTimeMillis();
		timeLastMoved = timeCurrent;
		timeLast = timeCurrent;
		timeStart = timeCurrent;
		timeTotal = 0;
		timePaused = 0;
		
		resumeGame();
	}
	

	
	/**
	 * Unlike init, this keeps the bitmaps, fonts, music and sound, and also resets timeLastDrop.
	 */
	public void restart(){
		// re-set variables to 0 or in a starting state

		loadPreferences();
		loadLevel();
		
		score = 0;
		timeCurrent = System.currentTimeMillis();
		timeLastMoved = timeCurrent;
		timeLastDrop = timeCurrent;
		timeLast = timeCurrent;
		timeStart = timeCurrent;
		timeTotal = 0;
		timePaused = 0;
	
		gameFlushed = false;
	}
	
	
	public void flushGame(){

		boolean retry = true;
		// The join loop retries until the thread has really ended, so the bitmaps are never
		// recycled while it may still draw them. init must run again before anything is drawn.
		thread.setRunning(false);
		
		while (retry) {
			try {
				thread.join();
				retry = false;
			} 
			catch (InterruptedException e) {}
		}
	
		gameFlushed = true;
		
		bubblesBitmap.recycle();
		background.recycle();
		Map.tileSheet.recycle();
		Effects.tileSheet.recycle();
		
		map = null;
		effects = null;
		sound = null;
	}
	
	/**
	 * A difficulty other than 1 to 3 leaves bubbles and bubbleSpeed unchanged. For example, medium
	 * gives 500 bubbles drained by 0.7 every 60 ms, about 714 ticks or 43 s without scoring.
	 */
	protected void loadPreferences() {
		prefs = PreferenceManager.getDefaultSharedPreferences(this.getContext());
		difficulty = prefs.getInt("difficulty", DIFFICULTY_EASY);
		
	    switch(difficulty){
	    case DIFFICULTY_EASY:	// easy
	    	bubbles = 1000;
	    	bubbleSpeed = 0.5;
	    	break;
	    case DIFFICULTY_MEDIUM:	// medium
	    	bubbles = 500;
	    	bubbleSpeed = 0.7;
	    	break;
	    case DIFFICULTY_HARD:	// hard
	    	bubbles = 100;
	    	bubbleSpeed = 1.0;
	    }
		
	}
	
	/**
	 * Builds a new Map and Effects for the current canvas size, with the grid 5 cells wide.
	 */
	protected void loadLevel(){

		Level level = new Level();
		
		level.screenWidth = canvasWidth;
		level.screenHeight = canvasHeight;
		level.cellsWidth = 5;
		
		effects = new Effects(context);
		map = new Map(level, context, false);
		map.setOffset(canvasWidth, canvasHeight);
		
	}
	
	protected void loadMusic() {

		if(prefs.getBoolean("music", true)){
			RokonMusic.play("audio/music_ingame.mp3", context, true, true);
		}
	}
	
	/**
	 * Each Paint copies an earlier one, so it inherits the typeface, white colour and
	 * anti-aliasing and changes only size or alignment. combotext's setARGB also resets the 220
	 * alpha it took from scorebubbles back to 255.
	 */
	protected void loadFonts(){		
	        
        hudType = Typeface.createFromAsset(this.getContext().getAssets(), "fonts/SharkSoftBites.ttf");
        
        hudLeft = new Paint();
        hudLeft.setTypeface(hudType);
        hudLeft.setTextSize(18 * scale);
        hudLeft.setARGB(255,255,255,255);
        hudLeft.setAntiAlias(true);
        hudLeft.setTextAlign(Paint.Align.LEFT);		
        
        hudRight = new Paint(hudLeft);
        hudRight.setTextAlign(Paint.Align.RIGHT);				
	        
        hudCenter = new Paint(hudLeft);
        hudCenter.setTextSize(35 * scale);
        hudCenter.setTextAlign(Paint.Align.CENTER);

        tinyCenter = new Paint(hudCenter);
        tinyCenter.setTextSize(11 * scale);
        
        scorebubbles = new Paint(hudLeft);
        scorebubbles.setTextSize(20 * scale);
        scorebubbles.setAlpha(220);
        scorebubbles.setTextAlign(Paint.Align.CENTER);
        
        combotext = new Paint(scorebubbles);
        combotext.setTextSize(30 * scale);
        combotext.setARGB(255, 116, 203, 240);
	}	
	
	/**
	 * A press picks the cell under the finger. A move shifts the target one cell along the axis
	 * the finger travelled more on, once past twitch. For example, with twitch 35, a 40 px right
	 * and 10 px down move aims at x+1. Releasing over a cell of type 4 or more pops it. Returning
	 * true consumes every event.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			
			// Outside the playing state the first touch only switches to it and does not pick a
			// cell.
			if(thread.getCurrentState() != GameThread.STATE_GAME){
				thread.setState(GameThread.STATE_GAME);
			}
			else{
				fingerdown.setX(event.getX());
				fingerdown.setY(event.getY());
				
				Cell c = map.getCellAtPoint(fingerdown);
				
				if(c != null){
					dragging = c;
					c.sprite.setAnimation("touched"+c.getType(), 0);
					
					if(prefs.getBoolean("vib_touch", false)){
						vibrator.vibrate(100);
					}
				}
			}
			
			break;
		case MotionEvent.ACTION_MOVE:
			if(dragging != null){

				finger.setX(event.getX());
				finger.setY(event.getY());

				// A copy, so that stepping the target does not shift the dragged cell's own grid
				// position.
				Grid2D target = dragging.getGrid().copy();

				double xdiff = finger.getX() - fingerdown.getX();
				double ydiff = finger.getY() - fingerdown.getY();

				if(Math.abs(xdiff) > Math.abs(ydiff)){
					if(xdiff < -twitch){ target.addX(-1); }
					else if(xdiff > twitch){ target.addX(1); }
				}
				else{
					if(ydiff < -twitch){ target.addY(-1); }
					else if(ydiff > twitch){ target.addY(1); }
				}

				if(dragging.getType()<=4 && target != dragging.getGrid()){
					if(!dragging.getMoving()){
						
						int t = map.getCellTypeAtGrid(target);
						
						// The move is only allowed onto a cell whose type is exactly one below the
						// dragged cell's type. For example, a type-3 cell can only move onto a
						// type-2 cell, and t>0 blocks a type-1 cell from moving.
						if(t == (dragging.getType()-1) && t>0){

							dragging.setIdle();
							dragging.moveToGrid(target);
							// Clearing dragging ends the drag, so later move events do nothing
							// until the next press.
							dragging = null;

							SoundEffects.chomps.get(new Random().nextInt(2)+1).play(); // 1 or 2
							
							resetHelper();
						}	
					}				
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			
			finger.setX(event.getX());
			finger.setY(event.getY());

			// d is only used when a drag is still active; after a successful move dragging is
			// already null.
			Cell d = map.getCellAtPoint(finger);
			
			if(dragging != null){
				dragging.setIdle();				
				
				if(d != null){

					if(d.getType()>= 4){

						map.popFromCell(d, 1);

						if(prefs.getBoolean("vib_seq", true)){
							vibrator.vibrate(500);
						}
						
						resetHelper();
					}
					else if(d.getType() < 4){
						SoundEffects.happy.get(new Random().nextInt(2)+1).play(); // 1 or 2
					}
				}
				dragging = null;
			}
			
			break;

		}
		
        return true;
    
	}
	
	/**
	 * Dims the frame with translucent black. A score above zero here means a saved game was
	 * resumed, hence the "Resume" text.
	 */
	public void onReady(Canvas canvas) {

		canvas.drawARGB(100, 0, 0, 0);
    	
    	if(score > 0){
    		canvas.drawText("Touch to Resume!", getWidth()/2, getHeight()/2, hudCenter);
    	}
    	else{
    		canvas.drawText("Touch to Start!", getWidth()/2, getHeight()/2, hudCenter);
    	}
	}
	
	public void onProcess() {

		updateBubbles();
		updateHelper();
	}
	
	/**
	 * Draws in layers, with the background first and the HUD last so it stays on top; checkTopRow
	 * runs before the map is drawn.
	 */
	public void onDraw(Canvas canvas){
		if(!gameFlushed){
			
			updateVibration();

			canvas.drawBitmap(background, 0, 0, null);		

			map.checkTopRow();
			map.draw(canvas);		
			
			effects.draw(canvas);

			drawBubbleBar(canvas);
			drawScore(canvas);
		}
	}
	
	/**
	 * Reused on every frame, so the score text costs no new String; 100 chars fit "SCORE " plus
	 * any int.
	 */
	static final char[] scoreChars = new char[100];
	static final StringBuilder sb = new StringBuilder(100);
	
	protected void drawScore(Canvas canvas){

		sb.setLength(0);
		sb.append("SCORE ");
		sb.append(score);
		
		sb.getChars(0, sb.length(), scoreChars, 0);
	
	    // Right-aligned 15 px from the right edge.
	    canvas.drawText(scoreChars, 0, sb.length(), this.getWidth() - 15, 70 * Map.scale, hudRight);
		
	}
	
	/**
	 * bubblesBitmapHeight holds half the image height, because the bar image stacks the normal bar
	 * above the warning bar.
	 */
	private int bubblesBitmapWidth = 0;
	private int bubblesBitmapHeight = 0;
	
	private Rect bubbleBarSource = new Rect();
	private Rect bubbleBarDest = new Rect();
	
	private int borderside = 20;
	private int bordertop = 8;
	
	/**
	 * Clamps the meter to 1000 and scales it to the image width. For example, a 300 px wide bar
	 * with 250 bubbles draws 75 px. Source and destination share that width, so the bar is
	 * cropped, not stretched.
	 */
	protected void drawBubbleBar(Canvas canvas){

		double length;
		
		if(bubbles > 1000){
			length = 1000;
		}
		else{
			length = bubbles;
		}
		
		length = length * (bubblesBitmapWidth/1000f);
		
		// source rect
		if(bubbles < bubbleswarning){
			bubbleBarSource.set(0, bubblesBitmapHeight, (int)length, bubblesBitmapHeight*2);
		}
		else{
			bubbleBarSource.set(0, 0, (int)length, bubblesBitmapHeight);
		}
		
		// destination rect
		bubbleBarDest.set(borderside, bordertop, (int)length+borderside, bordertop+bubblesBitmapHeight);
		
		canvas.drawBitmap(bubblesBitmap, bubbleBarSource, bubbleBarDest, null);	
	}
	
	/**
	 * After 5 s without a move it asks the Map once for a movable cell and flashes it on easy.
	 * When none is found helperCell stays null, so the game-over check repeats on every later
	 * call.
	 */
	protected void updateHelper(){
		
		if(timeLastMoved < timeCurrent-5000 && helperCell == null){
			
			helperCell = map.getMoveableCell();
			
			if(helperCell != null){
				if(difficulty == DIFFICULTY_EASY){
					helperCell.sprite.setAnimation("flash"+helperCell.getType(), 1);
				}
			}
			else{
				if(map.getGameOver()){
					gameOver();
				}
			}
		}
	}
	
	/**
	 * Restarts the 5 s idle timer and allows a new hint.
	 */
	protected void resetHelper(){
		
		timeLastMoved = timeCurrent;
		helperCell = null;
	}
	
	/**
	 * Counts frames down and buzzes 50 ms each frame when "vib_seq" is on. A start value of 30
	 * becomes 29 and is clamped to 16 on the first frame, so it runs on 17 frames, with cancel
	 * called when the counter reaches 1.
	 */
	protected void updateVibration(){
		
		if(screenVibration > 0){

				screenVibration--;
				if(screenVibration>vibrationIntensity*4){
					screenVibration = vibrationIntensity*4;
				}
				
				if(prefs.getBoolean("vib_seq", true)){
					vibrator.vibrate(50);
				}
				
				if(screenVibration==1){
					vibrator.cancel();
				}	
			}
	}
	
	/**
	 * On a tick where the meter is above 1000 it is clamped instead of drained. On easy, 1000
	 * bubbles at 0.5 per tick last 2000 ticks, or 120 s. The beep repeats at most every 500 ms.
	 */
	protected void updateBubbles(){
		
		if(timeCurrent - timeBubble >= 60){	// every 60 ms
			timeBubble = timeCurrent;
					
			if(bubbles > 1000){	// don't allow more than 1000 bubbles
				bubbles = 1000;
			}
			else{
				bubbles = bubbles - bubbleSpeed;
			}
			
			if(bubbles <= 0){
				bubbles = 0;
				gameOver();
			}
			else if(bubbles < bubbleswarning && timeCurrent - timeBeep >= 500){
				timeBeep = timeCurrent;
				SoundEffects.beep.play();
			}
		}
	}
	
	/**
	 * Reachable from both updateBubbles and updateHelper.
	 */
	protected void gameOver(){
		
		handler.sendEmptyMessage(0);
		thread.setState(GameThread.STATE_OVER);
	}

	/**
	 * For example, start 10000, current 70000 and paused 5000 give 55000 ms.
	 */
	public long getGameTime() {
		
		timeTotal = timeCurrent - timeStart - timePaused;		
		return timeTotal;
	}

	public int getScore() {
		return score;
	}

	protected void createCanvasBuffers() {
		
		background = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_dim);
		bubblesBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bubblebar);
		bubblesBitmapWidth = bubblesBitmap.getWidth();
		bubblesBitmapHeight = bubblesBitmap.getHeight()/2;
	}

	/**
	 * Math.round yields whole numbers, so the speed steps up instead of rising smoothly. On easy
	 * it stays at 0.5 until score 20000 (0.5 rounds to 1), then reaches 2 at score 60000. On hard
	 * it stays at 1 until about 42857.
	 */
	public static void updateSpeed(){

		switch(difficulty)
	    {
	    case DIFFICULTY_EASY:	// easy
	    	bubbleSpeed = Math.round(score * 0.000025);
	    	if(bubbleSpeed < 0.5){bubbleSpeed = 0.5;}
	    	break;
	    case DIFFICULTY_MEDIUM:	// medium
	    	bubbleSpeed = Math.round(score * 0.00003);
	    	if(bubbleSpeed < 0.7){bubbleSpeed = 0.7;}
	    	break;
	    case DIFFICULTY_HARD:	// hard
	    	bubbleSpeed = Math.round(score * 0.000035);
	    	if(bubbleSpeed < 1.0){bubbleSpeed = 1.0;}
	    }		
	}

	public static void addScore(int _points, Vector2D _position, int _type) {
		
		score = score+_points;
		// Integer division: 25 points add 2 bubbles.
		bubbles = bubbles + (_points/10);
		updateSpeed();
		
		// The effect gets its own Paint copy, so its changes do not touch the shared scorebubbles.
		Effects.addScoreBubble("+"+_points, _position, new Paint(scorebubbles), 25);
	}
	
	public GameThread getThread() {
		return thread;
	}
	
	/**
	 * Each cell takes three hex values (type, step, pop flag) at index ((width*y)+x)*3; with width
	 * 5, cell (2,1) starts at 21. Only the first two values are read. Cells saved as type 0, or
	 * that fail to parse, are left as they are. Missing cells are created with a random type 1 to
	 * 4 and then overwritten.
	 */
	public void resumeLevel(){

		String savedLevel = savedGame.getString("level", "");

		if(savedLevel != ""){
			
			final int p = 3;
			String[] strings = savedLevel.split(",");
			
			int[] resumedLevel = new int[strings.length];
			
			for(int i = 0; i < resumedLevel.length; ++i) {
			    try {
			        resumedLevel[i] = Integer.parseInt(strings[i] ,16);
			      } 
			    catch(NumberFormatException nfe) {}
			}
			
			for(int y=0; y < Map.height; y++){
				HashMap<Integer, Cell> _row = Map.cells.get(y);
				
				for(int x=0; x < Map.width; x++){
					
					int i = ((Map.width*y) + x) * p;
				
					if(resumedLevel[i] > 0){
						
						if(_row.get(x) == null){
							_row.put(x, new Cell(0, new Grid2D(x,y), Map.level.spriteSize, Map.tileSheet, new Random().nextInt(4) + 1, context));
						}
						Cell c = _row.get(x);
						c.setType(resumedLevel[i]);
						c.setTypeStep(resumedLevel[i + 1]);
					}
				}
			}
		}
	}
	
	public void saveLevel(){

		final int p = 3;
		// Sized from row 0, with three slots per cell; empty cells stay 0.
		int[] state = new int[Map.cells.size() * Map.cells.get(0).size() * p];
		
		for(int y=0; y < Map.height; y++){
			HashMap<Integer, Cell> _row = Map.cells.get(y);
			
			for(int x=0; x < Map.width; x++){
				if(_row.get(x) != null){
					
					int i = ((Map.width*y) + x) * p;
					Cell c = _row.get(x);
					
					state[i] = c.getType();
					state[i+1] = c.typestep;
					state[i+2] = c.readytopop ? 1 : 0;
				}
			}
		}
		
		// generate checksum
		
		int c = 0;
		
		// XOR of every value; for example, 3, 2 and 0 give 1.
		for(int t : state){
			c = c ^ t;
		}
		
		// replace the typestep in the array with the checksum
		
		state[1] = c;
	
		StringBuilder sb = new StringBuilder();
		
		for (int s : state){
		    sb.append(Integer.toHexString(s)).append(',');
		}
		
		sb.setLength(sb.length()-1); // hack to cut off last comma
		
		SharedPreferences.Editor editor = savedGame.edit();
		editor.putString("level", sb.toString());
		
		// commit writes synchronously before returning.
		editor.commit();
		
	}	
	

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus){
		
		// pause the game when the window loses focus

		if(!hasWindowFocus){
			// Regaining focus does not resume here; the next press in onTouchEvent switches back
			// to the game state.
			thread.pause();
		}
	}

	/**
	 * Runs on every size change, so the bitmaps are decoded again and the saved game is reloaded.
	 * READY then waits for a touch.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		
        canvasWidth = width;
        canvasHeight = height;
		
		init();
		thread.setState(GameThread.STATE_READY);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		
		// A Thread can be started only once, so after surfaceDestroyed has joined it a new
		// GameThread is built.
		if(thread.getState() == Thread.State.TERMINATED){
			thread = new GameThread(this.getHolder(), this);
			thread.setRunning(true);
			thread.start();
		}
		else{

			thread.setRunning(true);
			thread.start();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
		// Blocks until the thread ends, so nothing draws on the surface after it is released.
		boolean retry = true;
		thread.setRunning(false);
		
		while (retry) {
			try {
				thread.join();
				retry = false;
			} 
			catch (InterruptedException e) {}
		}	
	}
	
	/**
	 * Skipped when init has never run. Bubbles are truncated to an int, and saveLevel commits the
	 * grid separately.
	 */
	public void saveGame() {
		
		if(savedGame != null){
			
			SharedPreferences.Editor editor = savedGame.edit();
			editor.putInt("type", GameActivity.gameType);
			editor.putInt("score", score);
			editor.putInt("bubbles", (int) bubbles);
			editor.putInt("difficulty", difficulty);
			editor.putLong("timeTotal", getGameTime());
			editor.commit();
			saveLevel();
		}
	}	
	
	public void resumeGame() {
		
		// A saved score of 0 counts as no saved game, so a game saved before any points starts
		// fresh.
		if(savedGame.getInt("score", 0) != 0){
			
			score = savedGame.getInt("score", 0);
			bubbles = savedGame.getInt("bubbles", 1000);
			difficulty = savedGame.getInt("difficulty", DIFFICULTY_EASY);
			
			// Back-dates the start so getGameTime continues: a saved 30000 makes timeStart equal
			// to timeCurrent - 30000.
			timeStart = (timeCurrent - savedGame.getLong("timeTotal", 0));	
			
			resumeLevel();
		}
	}
	
	public void wipeGame() {
		
		SharedPreferences.Editor editor = savedGame.edit();
		editor.putInt("type", 0);
		editor.putInt("score", 0);
		editor.putInt("bubbles", 0);
		editor.putInt("difficulty", 0);
		editor.putLong("timeTotal", 0);
		// An empty level string makes resumeLevel skip the grid restore.
		editor.putString("level", "");
		editor.commit();
	}	

	public void setHandler(Handler _handler) {
		handler = _handler;
	}
}
