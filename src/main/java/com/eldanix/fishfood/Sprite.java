/*
 * Plays frame animations from a tile sheet, taking each frame's source rectangle and delay from
 * the animation set that Map.animationStore holds under the name given at construction. draw()
 * copies the current frame to the canvas at the position shifted by Map.offsetx and Map.offsety,
 * then calls update(). update() advances frames by elapsed time and either loops or falls back to
 * the default animation. Until setAnimation() is called, currentAnimation is null and draw() only
 * logs an error.
 */
package com.eldanix.fishfood;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.util.Log;

import java.util.Hashtable;
import java.util.Random;

public class Sprite extends DrawableEffect {

    private int currentFrame;
    private long lastFrameTime;
    private int delay;
    private String currentAnimation;
    private String defaultAnimation;
    private Bitmap tileSheet;
    private Vector2D position;
    private Hashtable<String, AnimationSequence> animations;
    private Rect dest;
    
    private Boolean finished = false;
    
	public Sprite(Bitmap _tileSheet, String _animation) {
		tileSheet = _tileSheet;
		position = new Vector2D(0,0);
	       
		dest = new Rect();
		lastFrameTime = System.currentTimeMillis();
		animations = Map.animationStore.get(_animation);
	}
	
	public void setDefaultAnimation(String _anim) {
		defaultAnimation = _anim;
	} 
	
	public void setAnimation(String _anim, int _frame) {
		currentAnimation = _anim;
		if (_frame >= 0) {
			currentFrame = _frame;
		} else {
			// A negative frame picks a random start within the sequence; for example, a 4-frame
			// sequence gives a frame from 0 to 3.
			currentFrame = new Random().nextInt( animations.get(currentAnimation).sequence.size() );
		}
	}
	
    public void setPosition(Vector2D _position) {
    	position = _position;
    }
    
    public Vector2D getPosition() {
    	return position;
    }

    public boolean getFinished() {
    	return finished;
    }
    
    public int getCurrentFrame() {
    	return currentFrame;
    }
    
	
	public void draw(Canvas canvas) {
		
		try {
			Rect rclip = animations.get(currentAnimation).sequence.get(currentFrame).rect;
			// The destination keeps the clip rectangle's width and height, so frames are drawn
			// unscaled at the position plus the map offset.
			dest.set( (int) position.getX() + Map.offsetx, (int) position.getY() + Map.offsety, (int) position.getX() + Map.offsetx + (rclip.right - rclip.left) , (int) position.getY() + Map.offsety + (rclip.bottom - rclip.top));
			canvas.drawBitmap(tileSheet, rclip, dest, null);
			update();
		} catch (Exception e) {
			Log.e("ERROR", "Error during " + currentAnimation + " : " + e.toString());
		}

	}
	
	public void update() {
		// delay starts at 0, so the first update advances at once; after that it holds the delay
		// of the frame being shown.
		if ( (System.currentTimeMillis() - lastFrameTime) >= delay ) {
			
			// On the last frame, a looping animation wraps to frame 0. A non-looping one switches
			// to the default animation at its frame 0, and is marked finished.
			if (currentFrame >= animations.get(currentAnimation).sequence.size()-1) {
				if (animations.get(currentAnimation).loop == true) {
					currentFrame = 0;
				} else {
					if (defaultAnimation != null) {
						currentAnimation = defaultAnimation;
						currentFrame = 0;
					}
					// Without a default animation, the sprite stays on its last frame.
					finished = true;
				}
			} else {
				currentFrame++;
			}
			delay = animations.get(currentAnimation).sequence.get(currentFrame).delay;
			lastFrameTime = System.currentTimeMillis();
		} 
	 }

	@Override
	public void setAlpha(int alpha) {
		
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		
	}

	@Override
	public int getOpacity() {
		return 0;
	}
}
