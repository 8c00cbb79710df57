/*
 * Holds a mutable pair of doubles that callers read, set or shift in place; copy() returns a new
 * instance, so shifting the copy leaves the source unchanged.
 */
package com.eldanix.fishfood;

/**
 * A point on the screen, in pixels.
 */
public class Vector2D {

	private double x;
	private double y;

	public Vector2D(double _x, double _y) {
		x = _x;
		y = _y;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public void setX(double _x) {
		x = _x;
	}

	public void setY(double _y) {
		y = _y;
	}

	public void addX(double _x) {
		x += _x;
	}

	public void addY(double _y) {
		y += _y;
	}

	public Vector2D copy() {
		return new Vector2D(x, y);
	}
}
