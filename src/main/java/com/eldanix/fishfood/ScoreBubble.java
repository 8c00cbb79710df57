/*
 * Draws a score string that floats upward and fades out over a fixed number of draw calls, then
 * reports itself finished so its owner can drop it.
 */
package com.eldanix.fishfood;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;

public class ScoreBubble extends DrawableEffect {
	 
	private Vector2D position;
	private Paint paint;
	private int currentFrame = 1;
	private int animationLength = 20;
	private int animationSpeed = 2;
	private int alphaperframe;
	private String score ="";
	private boolean finished = false;

	
	public ScoreBubble(String _score, Vector2D _position, Paint _paint, int _length) {
		score = _score;
		paint = _paint;
		animationLength = _length;
		// Integer division runs before rounding, so a length of 20 gives 255/20 = 12 alpha per
		// frame.
		alphaperframe = Math.round(255/_length);
		position = _position;
		position.addY(Map.level.spriteSize);
		position.addX(Map.level.spriteSize);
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
    
	public void draw(Canvas canvas) {
	    
		position.addY(-animationSpeed);
		// Alpha falls linearly from frame 1: at 12 per frame, frame 1 draws at 243 and frame 20 at
		// 15.
		paint.setAlpha(255 - (alphaperframe * currentFrame));
		canvas.drawText(score, (float) position.getX() - Map.level.spriteSize/2, (float) position.getY(), paint);
		
		// The post-increment compares the frame just drawn, so finished is set on the draw of
		// frame animationLength, which is the 20th call for a length of 20.
		if (currentFrame++ >= animationLength) {
			finished = true;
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
