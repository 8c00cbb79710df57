package com.eldanix.fishfood;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Sub class for running the game loop and the
 * interations through draw etc..
 */
public class GameThread extends Thread {

	public static final int STATE_INIT = 0;
	public static final int STATE_PAUSE = 1;
	public static final int STATE_READY = 2;
	public static final int STATE_GAME = 3;
	public static final int STATE_OVER = 4;
	
	private volatile int state = STATE_INIT;
	private volatile boolean running = false;
	public SurfaceHolder surfaceHolder;
	private GameView parent;

	public GameThread(SurfaceHolder _surfaceHolder, GameView _parent) {
		super();
		this.surfaceHolder = _surfaceHolder;
		this.parent = _parent;
	}

	@Override
	public void run() {

		while(this.running) {
			// In STATE_INIT the loop spins without drawing until a state is set.
			if (this.state != STATE_INIT) {
				Canvas c = null;
				
				try {
					c = this.surfaceHolder.lockCanvas(null);
					
					// Holding the holder lock lets pause() wait for a frame to finish before
					// changing state.
					synchronized (this.surfaceHolder) {
						parent.timeCurrent = System.currentTimeMillis();
						
						if( state == STATE_GAME) {
							parent.onProcess();
						} else {
							// if paused keep updating our time delay
							parent.timePaused += parent.timeCurrent - parent.timeLast;
						}
						
						parent.onDraw(c);
						
						if(state == STATE_READY) {
							// The ready state draws its overlay on top of the normal frame.
							parent.onReady(c);
						}
						
						parent.timeLast = parent.timeCurrent;
					}
				} finally {
					// Posted even if drawing threw, so the surface is not left locked.
					if (c != null) {
						surfaceHolder.unlockCanvasAndPost(c);
					}
				}
			}
		}
	}

	/**
	 * Pauses the physics update & animation.
	 */
	public void pause() {
		synchronized (surfaceHolder) {
			setState(STATE_PAUSE);
		}
	}

	/**
	 * Resumes from a pause.
	 */
	public void unpause() {
		 // Move the real time clock up to now
		parent.timeLastMoved = parent.timeBeep = parent.timeBubble = parent.timeCurrent = parent.timeLast = System.currentTimeMillis() + 100;
		this.setState(STATE_READY);
	}

	/**
	 * Returns the state.
	 * 
	 * @return the state
	 */
	public int getCurrentState() {
		return state;
	}
	
	/**
	 * Set the state.
	 */
	public void setState(int _state) {
		// Written without the lock, unlike pause(); the field is volatile, so the loop sees the
		// change.
		this.state = _state;
	}
	
	/**
	 * Used to signal the thread whether it should be running or not. Passing
	 * true allows the thread to run; passing false will shut it down if it's
	 * already running. Calling start() after this was most recently called with
	 * false will result in an immediate shutdown.
	 * 
	 * @param _running
	 *            true to run, false to shut down
	 */
	public void setRunning(boolean _running) {
		this.running = _running;
	}
}
