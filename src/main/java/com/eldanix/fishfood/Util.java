package com.eldanix.fishfood;

public class Util {

	/**
	 * Hours, then minutes and seconds with two digits each: 3725000 ms gives "1:02:05".
	 */
	public static String getElapsedTimeHoursMinutesSecondsString(long millis) {
		long seconds = millis / 1000;
		return String.format("%d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
	}
}
