package com.eldanix.fishfood;

/**
 * A slot on the board: column x, row y.
 */
public class Grid2D {

	private int x;
	private int y;

	public Grid2D(int _x, int _y) {
		x = _x;
		y = _y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void addX(int _x) {
		x += _x;
	}

	public void addY(int _y) {
		y += _y;
	}

	public Grid2D copy() {
		return new Grid2D(x, y);
	}
}
