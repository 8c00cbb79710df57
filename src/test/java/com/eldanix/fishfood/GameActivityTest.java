/*
 * Runs GameActivity through its lifecycle with Robolectric's controller and checks what leaving
 * writes to the "SavedGame" preferences, which dialog ShadowDialog reports as latest, and the game
 * thread's state after keys and clicks. Most tests start from the menu through
 * GameTestBase.startGame, and they set the static GameView score, bubbles and difficulty directly,
 * so those values carry from one step to the next within a test.
 */
package com.eldanix.fishfood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The game screen: resume from the menu, the pause dialog, the game-over dialog and the first
 * game's tutorial.
 */
public class GameActivityTest extends GameTestBase {

	/**
	 * The same file that a new game from the menu clears; read here to see what leaving the
	 * activity wrote.
	 */
	private SharedPreferences savedGame() {
		return game.getSharedPreferences("SavedGame", 0);
	}

	private void back() {
		// Calls onKeyDown directly rather than dispatching the key, so the activity's own Back
		// handling runs.
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
	}

	@Test
	public void aLeftDropGameResumesFromTheMenuAsItWas() {
		startGame(1, 3);
		// Twelve drops 1000 ms apart on hard fill part of the board; 30 frames after each drop let
		// the creature fall before the next one.
		for (int drop = 0; drop < 12; drop++) {
			view.timeCurrent += 1000;
			view.onProcess();
			frames(30);
		}
		int[][] types = new int[6][5];
		int[][] steps = new int[6][5];
		// Rows 1 to 5 are recorded, and each creature's typestep is forced to (x + y) % 3 so the
		// restored board can be told apart from fresh defaults.
		for (int y = 1; y < 6; y++) {
			for (int x = 0; x < 5; x++) {
				Cell c = cell(x, y);
				if (c != null) {
					c.setTypeStep((x + y) % 3);
					types[y][x] = c.getType();
					steps[y][x] = c.typestep;
				}
			}
		}
		GameView.score = 1234;
		GameView.bubbles = 321;
		view.timeCurrent = view.timeStart + 65000;
		// Running onPause through the controller is what writes the game to the save.
		controller.pause();	// leaving the activity saves the game

		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		View resume = menu.findViewById(R.id.buttonResume);
		assertEquals(View.VISIBLE, resume.getVisibility());
		// gameType is cleared first, so the assert after the click proves that the resume button
		// restored it.
		GameActivity.gameType = 0;
		resume.performClick();
		assertEquals(1, GameActivity.gameType);
		// Score and difficulty are changed before the game starts, so the asserts below pass only
		// if the values come from the save.
		GameView.score = 0;
		GameView.difficulty = 1;
		startGame(shadowOf(menu).getNextStartedActivity());
		assertTrue(view instanceof DropGameView);
		assertEquals(1234, GameView.score);
		assertEquals(321, GameView.bubbles, 0);
		assertEquals(3, GameView.difficulty);
		// timeCurrent was timeStart + 65000 when the game was saved, and the resumed clock must
		// report exactly 65000 ms.
		assertEquals(65000, view.getGameTime());
		for (int y = 1; y < 6; y++) {
			for (int x = 0; x < 5; x++) {
				assertEquals(types[y][x], cell(x, y) == null ? 0 : cell(x, y).getType());
				if (cell(x, y) != null) assertEquals(steps[y][x], cell(x, y).typestep);
			}
		}
	}

	@Test
	public void backPausesAndThePauseDialogResumesRestartsOrLeaves() {
		startGame(0, 1);
		view.getThread().setState(GameThread.STATE_GAME);

		back();
		Dialog pause = ShadowDialog.getLatestDialog();
		assertTrue(pause.isShowing());
		assertEquals(GameThread.STATE_PAUSE, view.getThread().getCurrentState());
		click(pause, R.id.buttonResume);
		assertFalse(pause.isShowing());
		assertEquals(GameThread.STATE_READY, view.getThread().getCurrentState());

		GameView.score = 500;
		view.timeCurrent = view.timeStart + 65000;
		// With 60000 ms paused out of 65000 elapsed, getGameTime should give 65000 - 60000 = 5000
		// ms once the surface returns.
		view.timePaused = 60000;
		controller.pause();	// leaving saves and shows the dialog
		assertTrue(pause.isShowing());
		assertEquals(500, savedGame().getInt("score", 0));
		assertFalse(savedGame().getString("level", "").isEmpty());
		// The surface callback brings the game back while the pause dialog stays up for the
		// restart click below.
		view.surfaceChanged(view.getHolder(), PixelFormat.RGBA_8888, 480, 800);	// back to the game
		assertEquals(5000, view.getGameTime());

		Cell before = cell(0, 0);
		// Restart resets the score, writes an empty saved level and builds a new board, so cell
		// (0, 0) is a different object.
		click(pause, R.id.buttonRestart);
		assertFalse(pause.isShowing());
		assertEquals(0, GameView.score);
		assertEquals(100, view.getGameTime());	// unpause sets the clock 100 ms on
		assertEquals("", savedGame().getString("level", null));
		assertNotSame(before, cell(0, 0));

		// Back opens the pause dialog again; onPause then saves with score 700, and the saved
		// score of 0 after Main shows that the button overwrote what onPause wrote.
		back();
		GameView.score = 700;
		game.onPause();
		click(pause, R.id.buttonMain);
		assertEquals(0, savedGame().getInt("score", -1));
		assertTrue(game.isFinishing());
	}

	@Test
	public void theGameThreadDrawsOnceSizedAndBackPausesItAfterATripToTheBackground() throws Exception {
		GameActivity.gameType = 0;
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		game = controller.get();
		view = (GameView) game.findViewById(R.id.game);
		// Two posts are required, so the thread must draw at least twice, not only once, after the
		// surface is sized.
		CountDownLatch drawn = new CountDownLatch(2);
		// Gives out the test's bitmap canvas on every lock and counts each post, so the draw loop
		// runs with no real surface.
		SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas(Rect dirty) {
				return canvas;
			}

			@Override
			public void unlockCanvasAndPost(Canvas c) {
				drawn.countDown();
			}
		};
		// The thread is pointed at the fake holder before the surface callbacks, so every frame it
		// draws goes through the fake.
		view.getThread().surfaceHolder = holder;
		try {
			view.surfaceCreated(holder);
			view.surfaceChanged(holder, PixelFormat.RGBA_8888, 480, 800);
			assertTrue(drawn.await(5, TimeUnit.SECONDS));

			// After destroy and create the holder is set again on whatever getThread() now
			// returns, and Back must still reach STATE_PAUSE.
			view.surfaceDestroyed(holder);	// Home, then back to the game
			view.surfaceCreated(holder);
			view.getThread().surfaceHolder = holder;
			back();
			assertEquals(GameThread.STATE_PAUSE, view.getThread().getCurrentState());
		} finally {
			// Stops and joins the thread even when an assert fails, so it does not keep drawing
			// into later tests.
			view.getThread().setRunning(false);
			view.getThread().join(1000);
		}
	}

	@Test
	public void gameOverShowsTimeScoreAndNameAndSavesTheHighscore() {
		prefs().edit().putString("player", "Ann").commit();
		startGame(1, 2);
		GameView.score = 4200;
		// 3725000 ms past the start formats as 1:02:05 with Util's hours-minutes-seconds string.
		view.timeCurrent = view.timeStart + 3725000;
		view.gameOver();
		// Idling the main looper runs the queued work, so the dialog that the asserts read is
		// shown first.
		shadowOf(Looper.getMainLooper()).idle();

		Dialog over = ShadowDialog.getLatestDialog();
		assertTrue(over.isShowing());
		assertEquals("audio/music_gameover.mp3", RokonMusic.getPlaying());
		assertEquals("1:02:05", ((TextView) over.findViewById(R.id.textTime)).getText().toString());
		assertEquals("4200", ((TextView) over.findViewById(R.id.textHighscore)).getText().toString());
		EditText name = (EditText) over.findViewById(R.id.editTextName);
		assertEquals("Ann", name.getText().toString());

		click(over, R.id.buttonTweet);
		Intent tweet = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, tweet.getAction());
		// The score appears URL-encoded in the link, with spaces as %20.
		assertTrue(tweet.getDataString().contains("highscore%20of%204200%20"));

		name.setText("Bob");
		click(over, R.id.buttonSave);
		assertFalse(over.isShowing());
		assertTrue(game.isFinishing());
		assertEquals("Bob", prefs().getString("player", ""));
		// Highscore reads gameType on every call, and it is still 1 from startGame, so this reads
		// the drop table for difficulty 2, medium.
		Highscore drop = new Highscore(game);
		drop.setDifficulty(2);
		assertEquals("Bob", drop.getName(0));
		assertEquals(4200, drop.getScore(0));
	}

	@Test
	public void backClosesTheGameOverDialog() {
		startGame(0, 1);
		view.gameOver();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog over = ShadowDialog.getLatestDialog();

		// Back goes to the dialog, not the activity; it must close the dialog, finish the game and
		// leave no saved score.
		over.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

		assertFalse(over.isShowing());
		assertTrue(game.isFinishing());
		assertEquals(0, savedGame().getInt("score", 0));
	}

	@Test
	public void theFirstGameShowsTheTutorialOnce() {
		// Fresh preferences have no firstplay entry, so the first start shows the TutorialDialog.
		startGame(0, 1);
		Dialog tutorial = ShadowDialog.getLatestDialog();
		assertTrue(tutorial instanceof TutorialDialog);
		assertTrue(tutorial.isShowing());

		// A second start opens no new dialog: the latest is still the first tutorial, and
		// firstplay now reads false.
		startGame(0, 1);
		assertEquals(tutorial, ShadowDialog.getLatestDialog());
		assertFalse(prefs().getBoolean("firstplay", true));
	}
}
