/*
 * Plays Classic games through touches on the 480 x 800 surface and checks the score, the bubbles
 * and the board after a fixed number of 20 ms frames. The tests overwrite the random board with
 * board() and fixed type grids, so each move has a known outcome. They compare Cell objects by
 * identity to follow a creature as it moves, or to tell that it was removed.
 */
package com.eldanix.fishfood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Classic play on GameView, and the rules under it: eating, growing, popping chains, bombs, the
 * bubble bar and the hint.
 */
public class GameViewTest extends GameTestBase {

	/**
	 * Every cell is type 3 except the bottom row, 2, 1, 1, 1, 3, where a type 2 at the left can
	 * eat three 1s to its right before the 3 blocks it.
	 */
	private static final int[][] LOW = {
			{3, 3, 3, 3, 3}, {3, 3, 3, 3, 3}, {3, 3, 3, 3, 3},
			{3, 3, 3, 3, 3}, {3, 3, 3, 3, 3}, {2, 1, 1, 1, 3}};

	private void startClassic() {
		startGame(0, 1);
		touch(MotionEvent.ACTION_DOWN, 0, 0);	// the first touch starts the game
		assertEquals(GameThread.STATE_GAME, view.getThread().getCurrentState());
	}

	private boolean onBoard(Cell c) {
		for (int y = 0; y < Map.height; y++) {
			// Uses containsValue on each row's map, so the test can ask whether one particular
			// Cell object is still anywhere on the board.
			if (Map.cells.get(y).containsValue(c)) return true;
		}
		return false;
	}

	/** A board of type 1 creatures over the given bottom row. */
	private int[][] ones(int... bottom) {
		int[][] types = new int[6][];
		for (int y = 0; y < 5; y++) types[y] = new int[] {1, 1, 1, 1, 1};
		types[5] = bottom;
		return types;
	}

	private void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	private List<Cell> row(int y) {
		return new ArrayList<Cell>(Map.cells.get(y).values());
	}

	@Test
	public void classicBoardFillsTheSurfaceAndAnEaterRunsOnAndGrows() {
		startClassic();
		assertEquals(5, Map.width);
		assertEquals(6, Map.height);
		for (int y = 0; y < Map.height; y++) {
			for (int x = 0; x < Map.width; x++) {
				assertTrue(cell(x, y).getType() >= 1 && cell(x, y).getType() <= 4);
			}
		}
		board(LOW);
		Cell eater = cell(0, 5);

		// Drags right from (0, 5); 40 frames give the eater time to run three cells.
		drag(0, 5, 1, 0);
		frames(40);

		// three eats in a row to the right, stopped by the type 3, make the type 2 a type 3
		assertSame(eater, cell(3, 5));
		assertEquals(3, eater.getType());
		assertEquals(0, eater.typestep);
		// The three eats in the run score 100, 200 and 300, each 100 more than the last.
		assertEquals(100 + 200 + 300, GameView.score);
	}

	@Test
	public void aCreatureEatsOnlyANeighbourOneTypeLower() {
		startClassic();
		board(LOW);
		Cell three = cell(4, 5);

		// None of these three drags is an allowed eat, so the type 3 keeps its slot and the score
		// stays 0.
		drag(4, 5, 0, -1);	// onto the same type
		drag(4, 5, -1, 0);	// onto a type 1, two lower
		drag(1, 5, 1, 0);	// a type 1 onto a type 1
		frames(20);
		assertSame(three, cell(4, 5));
		assertEquals(0, GameView.score);

		// After a tap releases (0, 5), a touch that starts above the board, at row -1, and moves
		// right must not drag anything.
		tap(0, 5);	// a released creature is not moved by a later drag off the board
		touch(MotionEvent.ACTION_DOWN, 0, -1);
		touch(MotionEvent.ACTION_MOVE, 0.42, -1);
		frames(20);
		assertEquals(0, GameView.score);

		board(LOW);
		cell(2, 5).setType(2);
		cell(3, 5).setType(1);
		Cell eater = cell(1, 5);
		eater.setType(3);
		// The type 3 eats the type 2 and moves to (2, 5). Its typestep of 1, with the type still
		// 3, shows one eat counted without growth, while the first test's three eats grew the
		// eater and reset typestep to 0.
		drag(1, 5, 1, 0);	// eats the type 2, then finds no type 2 ahead
		frames(20);
		assertSame(eater, cell(2, 5));
		assertEquals(1, eater.typestep);
		assertEquals(3, eater.getType());
	}

	@Test
	public void poppedCreaturesChainDoublingAndTheTopRefills() {
		startClassic();
		// Bottom row 4, 4, 4, 1, 1 under rows of 1s: tapping a type 4 pops the three joined 4s for
		// 100, 200 and 400, doubling at each step.
		board(ones(4, 4, 4, 1, 1));
		List<Cell> popped = row(5).subList(0, 3);
		double bubbles = GameView.bubbles;

		tap(0, 5);
		frames(60);

		for (Cell c : popped) assertFalse(onBoard(c));
		assertEquals(100 + 200 + 400, GameView.score);
		assertTrue(GameView.bubbles > bubbles);
		// Every slot is filled again after 60 frames, so popped cells are replaced.
		for (int y = 0; y < Map.height; y++) {
			for (int x = 0; x < Map.width; x++) assertNotNull(cell(x, y));
		}
	}

	@Test
	public void aChainOfSixteenQueuesABombThatClearsItsRowOrColumn() {
		startClassic();
		// Five 4s in a row score 100, 200, 400, 800 and 1600, and the chain leaves exactly one
		// type 5 bomb on the board.
		board(ones(4, 4, 4, 4, 4));

		tap(0, 5);
		frames(60);

		assertEquals(100 + 200 + 400 + 800 + 1600, GameView.score);
		int bombs = 0;
		for (int y = 0; y < Map.height; y++) {
			for (Cell c : row(y)) if (c.getType() == 5) bombs++;
		}
		assertEquals(1, bombs);

		for (boolean vertical : new boolean[] {false, true}) {
			int[][] types = ones(1, 1, 1, 1, 1);
			types[2][2] = 5;
			board(types);
			Cell bomb = cell(2, 2);
			// verticalbomb picks the line: false clears row 2 across all 5 columns, true clears
			// column 2 down all 6 rows, and cell (1, 1) lies on neither.
			bomb.verticalbomb = vertical;
			List<Cell> line = new ArrayList<Cell>();
			for (int i = 0; i < (vertical ? Map.height : Map.width); i++) {
				line.add(vertical ? cell(2, i) : cell(i, 2));
			}
			Cell spared = cell(1, 1);

			tap(2, 2);
			frames(10);

			for (Cell c : line) assertFalse(onBoard(c));
			assertTrue(onBoard(spared));
			// board() calls setType on every slot, so the board must refill before the next pass
			// sets it.
			frames(60);
		}
	}

	@Test
	public void bubblesDrainToGameOverAndPointsAddBubblesAndSpeed() {
		startClassic();
		assertEquals(1000, GameView.bubbles, 0);

		// Here 100 points add 10 bubbles, taking the bar from 1000 to 1010.
		GameView.addScore(100, new Vector2D(0, 0), 1);
		assertEquals(1010, GameView.bubbles, 0);
		view.timeCurrent += 60;
		view.onProcess();
		assertEquals(1000, GameView.bubbles, 0);	// capped at 1000

		// With the bar at the cap, a 60 ms step on easy drains 0.5.
		view.timeCurrent += 60;
		view.onProcess();
		assertEquals(999.5, GameView.bubbles, 0);

		// 60000 points raise the drain per step, taking the bar from 3 to 1 in one step; setting
		// bubbles after addScore discards the bubbles it added.
		GameView.addScore(60000, new Vector2D(0, 0), 1);
		GameView.bubbles = 3;
		view.timeCurrent += 60;
		view.onProcess();
		assertEquals(1, GameView.bubbles, 0);	// speed 2 at 60000 points

		// 30 ms is half a step, so nothing drains; the next 30 ms completes the step, empties the
		// bar and ends the game.
		view.timeCurrent += 30;
		view.onProcess();
		assertEquals(1, GameView.bubbles, 0);	// one step per 60 ms
		view.timeCurrent += 30;
		view.onProcess();
		assertEquals(0, GameView.bubbles, 0);
		assertEquals(GameThread.STATE_OVER, view.getThread().getCurrentState());
	}

	@Test
	public void eachDifficultySetsBubblesAndDrain() {
		startClassic();
		// Rows are {difficulty, starting bubbles, bubbleSpeed}, and loadPreferences applies each
		// one.
		double[][] settings = {{1, 1000, 0.5}, {2, 500, 0.7}, {3, 100, 1.0}};
		for (double[] s : settings) {
			prefs().edit().putInt("difficulty", (int) s[0]).commit();
			view.loadPreferences();
			assertEquals(s[1], GameView.bubbles, 0);
			assertEquals(s[2], GameView.bubbleSpeed, 0);
		}
	}

	@Test
	public void aFinishedAnimationGoesOnWithAShorterDefaultFromItsFirstFrame() {
		startClassic();
		// Cuts idle1 down to its first frame in the shared animationStore, so the default
		// animation has a single frame.
		List<FrameInfo> idle = Map.animationStore.get("animcreature").get("idle1").sequence;
		idle.subList(1, idle.size()).clear();
		Sprite sprite = new Sprite(Map.tileSheet, "animcreature");
		sprite.setDefaultAnimation("idle1");
		// Starting flash1 on its last frame means two draws should leave the sprite finished and
		// on frame 0 of the one-frame default.
		sprite.setAnimation("flash1", 3);	// its last frame

		sprite.draw(canvas);
		sprite.draw(canvas);

		assertTrue(sprite.getFinished());
		assertEquals(0, sprite.getCurrentFrame());
	}

	@Test
	public void aHintIsChosenAfterFiveSecondsWithoutAMove() {
		startClassic();
		board(LOW);
		// Records a move now so the idle time counts from here: at exactly 5000 ms there is no
		// hint, and at 5001 ms one is chosen.
		view.timeLastMoved = view.timeCurrent;

		view.timeCurrent += 5000;
		view.onProcess();
		assertNull(view.helperCell);

		view.timeCurrent += 1;
		view.onProcess();
		assertNotNull(view.helperCell);
		// The hinted cell must be one that cellMoveable accepts on the LOW board.
		assertTrue(view.map.cellMoveable(view.helperCell));
		frames(20);	// it flashes on easy

		// Any drag clears the hint.
		drag(0, 5, 1, 0);
		assertNull(view.helperCell);
	}
}
