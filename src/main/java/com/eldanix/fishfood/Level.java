package com.eldanix.fishfood;

/**
 * Passed to the Map constructor.
 */
public class Level {
	
	/* 
	 * Info for the map constructor
	 */

	int screenWidth;
	int screenHeight;
	int cellsWidth;
	int cellsHeight;
	int spriteSize;

}
