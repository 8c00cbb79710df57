/*
 * Bundles an ordered frame list with a loop flag and name.
 */
package com.eldanix.fishfood;

import java.util.ArrayList;

class AnimationSequence {
	public ArrayList<FrameInfo> sequence;
	public boolean loop = false;
	public String name = "idle";
}
