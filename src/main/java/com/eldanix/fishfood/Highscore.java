package com.eldanix.fishfood;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Ten ranks, best first, for each game type (GameActivity.gameType, read at each call) and each
 * difficulty, kept in their own SharedPreferences so they outlast the app. An empty rank reads as
 * an empty name and a score of 0.
 */
public class Highscore {

	private static final int RANKS = 10;

	private SharedPreferences scores;
	private int difficulty = GameView.DIFFICULTY_EASY;

	public Highscore(Context context) {
		scores = context.getSharedPreferences("Highscores", 0);
	}

	public void setDifficulty(int _difficulty) {
		difficulty = _difficulty;
	}

	/**
	 * The score takes the first rank that is empty or lower; the ranks below move down one and the
	 * tenth drops off. A score below all of ten full ranks is not filed.
	 */
	public void addScore(String name, int score) {
		int rank = 0;
		while(rank < RANKS && scores.contains(key("score", rank)) && getScore(rank) >= score) {
			rank++;
		}
		if(rank == RANKS) {
			return;
		}

		SharedPreferences.Editor e = scores.edit();
		for(int r = RANKS - 1; r > rank; r--) {
			if(scores.contains(key("score", r - 1))) {
				e.putString(key("name", r), getName(r - 1));
				e.putInt(key("score", r), getScore(r - 1));
			}
		}
		e.putString(key("name", rank), name);
		e.putInt(key("score", rank), score);
		e.commit();
	}

	public String getName(int rank) {
		return scores.getString(key("name", rank), "");
	}

	public int getScore(int rank) {
		return scores.getInt(key("score", rank), 0);
	}

	private String key(String field, int rank) {
		return field + "_" + GameActivity.gameType + "_" + difficulty + "_" + rank;
	}
}
