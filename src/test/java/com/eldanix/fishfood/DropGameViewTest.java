/*
 * Drives DropGameView by hand: each onProcess call made after the drop interval has passed adds
 * one creature, and frames() moves time on so it falls. The tests count the filled slots to follow
 * the drops and read the thread state to see when the game ends.
 */
package com.eldanix.fishfood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Drop play: creatures fall in one at a time, faster as the score rises, until the top row is full.
 */
public class DropGameViewTest extends GameTestBase {

	/**
	 * Counts non-null slots over the whole Map, so it equals the number of creatures dropped while
	 * none are removed.
	 */
	private int creatures() {
		int n = 0;
		for (int y = 0; y < Map.height; y++) {
			for (int x = 0; x < Map.width; x++) if (cell(x, y) != null) n++;
		}
		return n;
	}

	@Test
	public void creaturesDropInAndFallUntilTheTopRowIsFull() {
		startGame(1, 1);
		assertTrue(view instanceof DropGameView);
		assertEquals(0, creatures());

		view.onProcess();
		assertEquals(1, creatures());
		frames(30);
		int column = 0;
		while (cell(column, 5) == null) column++;
		assertNull(cell(column, 0));	// it fell to the bottom

		// 29 more drops, each 1001 ms after the last so it passes the easy interval of 1000 ms,
		// fill all 5 x 6 = 30 slots while the game stays ready.
		for (int drops = 1; drops < 30; drops++) {
			view.timeCurrent += 1001;
			view.onProcess();
			frames(30);
		}
		assertEquals(30, creatures());
		assertEquals(GameThread.STATE_READY, view.getThread().getCurrentState());

		// With every slot full, the test expects the next due drop to end the game.
		view.timeCurrent += 1001;
		view.onProcess();
		assertEquals(GameThread.STATE_OVER, view.getThread().getCurrentState());
	}

	@Test
	public void theDropIntervalFollowsDifficultyAndScore() {
		startGame(1, 1);
		// Rows are {difficulty, score, interval ms}; for example, medium at 200000 points waits
		// 350 ms. Advancing exactly the interval must add nothing and 1 ms more must add one
		// creature, so the interval has to be strictly exceeded.
		int[][] settings = {{1, 0, 1000}, {1, 100000, 600}, {2, 0, 750}, {2, 200000, 350}, {3, 0, 500}, {3, 100000, 300}};
		for (int[] s : settings) {
			prefs().edit().putInt("difficulty", s[0]).commit();
			view.loadPreferences();
			// The counts below start again at 1 for each row, so loadLevel must reset the board;
			// timeLastDrop = 0 makes the next onProcess drop at once.
			view.loadLevel();
			GameView.score = s[1];
			view.timeLastDrop = 0;
			view.onProcess();	// drops at once and sets the interval

			view.timeCurrent += s[2];
			view.onProcess();
			assertEquals(1, creatures());
			view.timeCurrent += 1;
			view.onProcess();
			assertEquals(2, creatures());
		}
	}
}
