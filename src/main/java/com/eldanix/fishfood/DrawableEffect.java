package com.eldanix.fishfood;

import android.graphics.drawable.Drawable;

/**
 * Something Effects draws each frame until it reports itself finished.
 */
public abstract class DrawableEffect extends Drawable {

	public abstract boolean getFinished();
}
