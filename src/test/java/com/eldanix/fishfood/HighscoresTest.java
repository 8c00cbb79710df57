/*
 * Fills Highscore tables directly through table(), then checks how HighscoresActivity lays them
 * out and how addScore ranks entries. The preference keys hold both the type and the difficulty,
 * so each pair is a table of its own.
 */
package com.eldanix.fishfood;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The highscore tables: kept apart for each mode and difficulty, and shown by tab and difficulty.
 */
public class HighscoresTest extends GameTestBase {

	/**
	 * Highscore reads gameType on every call, not only when it is made, so a later table() call
	 * also moves any earlier Highscore to the new type.
	 */
	private Highscore table(int type, int difficulty) {
		GameActivity.gameType = type;
		Highscore h = new Highscore(RuntimeEnvironment.getApplication());
		h.setDifficulty(difficulty);
		return h;
	}

	/**
	 * Row 0 is the header; in the other rows column 0 is the rank, column 1 the name and column 2
	 * the score.
	 */
	private String cell(TableLayout t, int row, int column) {
		return ((TextView) ((TableRow) t.getChildAt(row)).getChildAt(column)).getText().toString();
	}

	private HighscoresActivity open() {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		menu.findViewById(R.id.Highscores).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		return Robolectric.buildActivity(HighscoresActivity.class, intent).setup().get();
	}

	/**
	 * The xhdpi qualifier is what makes the text-size check below hold.
	 */
	@Test
	@Config(qualifiers = "xhdpi")
	public void eachTabAndDifficultyShowsItsOwnTable() {
		table(0, 2).addScore("Ann", 300);
		table(0, 2).addScore("Bob", 900);
		table(1, 3).addScore("Cy", 50);

		HighscoresActivity screen = open();
		TableLayout classic = (TableLayout) screen.findViewById(R.id.highscoreTableClassic);
		TableLayout drop = (TableLayout) screen.findViewById(R.id.highscoreTableDrop);
		// A header and ten rank rows are shown even for an empty table; the easy table shown first
		// has no entries, so its first name is empty.
		assertEquals(11, classic.getChildCount());
		assertEquals("", cell(classic, 1, 1));

		// Medium shows Bob's 900 above Ann's 300, and the empty third rank shows a score of 0.
		screen.findViewById(R.id.buttonClassicMedium).performClick();
		assertEquals(11, classic.getChildCount());
		assertEquals("Name", cell(classic, 0, 1));
		assertEquals("1.", cell(classic, 1, 0));
		assertEquals("Bob", cell(classic, 1, 1));
		assertEquals("900", cell(classic, 1, 2));
		assertEquals("Ann", cell(classic, 2, 1));
		assertEquals("0", cell(classic, 3, 2));
		// 12 dp at a density of 2
		assertEquals(24f, ((TextView) ((TableRow) classic.getChildAt(1)).getChildAt(1)).getTextSize(), 0.01f);

		// Switching to the drop tab and Hard shows Cy, while the classic table keeps its medium
		// entries.
		screen.getTabHost().setCurrentTab(1);
		screen.findViewById(R.id.buttonDropHard).performClick();
		assertEquals("Cy", cell(drop, 1, 1));
		assertEquals("Bob", cell(classic, 1, 1));
	}

	@Test
	public void aTableKeepsTheTenBestFirst() {
		Highscore h = table(0, 1);
		// Twelve scores from 100 to 1200 fill ten ranks; 100 and 200 drop off, leaving 300 at the
		// bottom.
		for (int score = 100; score <= 1200; score += 100) h.addScore("p" + score, score);
		// 250 is below every one of the ten full ranks, so it is not filed.
		h.addScore("low", 250);
		// addScore passes over ranks whose score is >= the new one, so a tie with the last full
		// rank ends up past rank 10 as well.
		h.addScore("tie", 300);	// below all of ten full ranks

		for (int rank = 0; rank < 10; rank++) {
			assertEquals(1200 - rank * 100, h.getScore(rank));
			assertEquals("p" + (1200 - rank * 100), h.getName(rank));
		}
		// 750 goes below p800 into rank 5, p300 drops off and rank 9 becomes 400.
		h.addScore("mid", 750);
		assertEquals("p800", h.getName(4));
		assertEquals("mid", h.getName(5));
		assertEquals("p700", h.getName(6));
		assertEquals(400, h.getScore(9));

		// Keys for another type or difficulty were never written, so they read as an empty name
		// and 0.
		assertEquals("", table(1, 1).getName(0));
		assertEquals(0, table(0, 2).getScore(0));
	}
}
