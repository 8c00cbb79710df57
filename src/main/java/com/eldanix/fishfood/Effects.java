/*
 * Keeps one static list of short-lived effects, sprite animations and score bubbles, that any code
 * can add to through the static methods. draw paints the list each frame and drops finished
 * effects. The constructor resets the list and loads the shared sprite sheet only when it is
 * absent or recycled. An Effects must therefore exist before addSprite or addScoreBubble is used.
 */
package com.eldanix.fishfood;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

public class Effects {

	private static Context context;
	private static ArrayList<DrawableEffect> sprites;
	private Iterator<DrawableEffect> spritesIter;
	public static Bitmap tileSheet;
	
	public Effects(Context _context) {
		context = _context;
		sprites = new ArrayList<DrawableEffect>();
		if(tileSheet == null || tileSheet.isRecycled())
			tileSheet = BitmapFactory.decodeResource(context.getResources(), R.drawable.effects_sprites);
	}
	
    public synchronized void draw(Canvas canvas) {
    	spritesIter = sprites.iterator();
    	
    	try {
    		while(spritesIter.hasNext()) {
        		DrawableEffect s = spritesIter.next();
        		
        		if(s.getFinished()) {
        			// Removing through the iterator lets finished effects be dropped during the
        			// loop without a concurrent-modification error.
        			spritesIter.remove();
        		} else {
        			s.draw(canvas);
        		}    		
            }
        } catch(Exception e) {
            // An exception ends only this frame's pass; the effects not yet drawn are tried again
            // next frame.
            Log.e("ERROR", "ERROR IN SPRITE LOOP:"+e.toString());
        }
    }

    public static void addSprite(String _type, Vector2D _position) {
    	Sprite s = new Sprite(tileSheet, "effects");
    	s.setAnimation(_type, 0);
    	s.setPosition(_position);
		sprites.add(s);
    }
    
    public static void addScoreBubble(String _score, Vector2D _position, Paint _paint, int _length) {
    	sprites.add(new ScoreBubble(_score, _position, _paint, _length));
    }
}
