package com.eldanix.fishfood;

import android.graphics.Rect;

/**
 * Holds information for an animation sprite sheets
 * configuration and details regarding its name,
 * frames and positioning of those frames.
 *
 */
class FrameInfo {
	/**
	 * Source rectangle of this frame in the sprite sheet, and how long it is held.
	 */
	public Rect rect = new Rect();
	public int delay = 0;
}
