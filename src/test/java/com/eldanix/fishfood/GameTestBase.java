package com.eldanix.fishfood;

import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts games as the menu does and plays the host's part: the media player's media info, the
 * surface's size and canvas, the game thread's frames and the player's touches. The surface is
 * 480 x 800, so the board is 5 x 6 cells of 96 px, starting 112 px down.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

	protected final Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
	protected ActivityController<GameActivity> controller;
	protected GameActivity game;
	protected GameView view;

	@Before
	public void mediaInfo() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/** Sprites, animations and effects log their failures under ERROR. */
	@After
	public void drewWithoutErrors() {
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertNotEquals(item.msg, "ERROR", item.tag);
		}
	}

	protected SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Starts a game from the menu: Start game, the mode, then the difficulty. */
	protected GameView startGame(int type, int difficulty) {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		menu.findViewById(R.id.StartGame).performClick();
		menu.findViewById(type == 0 ? R.id.buttonClassic : R.id.buttonDrop).performClick();
		menu.findViewById(new int[] {R.id.buttonEasy, R.id.buttonMedium, R.id.buttonHard}[difficulty - 1]).performClick();
		return startGame(shadowOf(menu).getNextStartedActivity());
	}

	protected GameView startGame(Intent intent) {
		controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
		game = controller.get();
		view = (GameView) game.findViewById(R.id.game);
		view.surfaceChanged(view.getHolder(), PixelFormat.RGBA_8888, 480, 800);
		return view;
	}

	/** Frames as the game thread draws them, 20 ms apart. */
	protected void frames(int n) {
		for (int i = 0; i < n; i++) {
			view.timeCurrent += 20;
			view.onDraw(canvas);
		}
	}

	protected Cell cell(int x, int y) {
		return Map.cells.get(y).get(x);
	}

	/** Sets the types of the board, row by row. */
	protected void board(int[][] types) {
		for (int y = 0; y < types.length; y++) {
			for (int x = 0; x < types[y].length; x++) {
				cell(x, y).setType(types[y][x]);
			}
		}
	}

	protected void touch(int action, double x, double y) {
		view.onTouchEvent(MotionEvent.obtain(0, 0, action, (float) (48 + 96 * x), (float) (160 + 96 * y), 0));
	}

	/** Takes the cell at (x, y) and drags it 40 px along (dx, dy). */
	protected void drag(int x, int y, int dx, int dy) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_MOVE, x + dx * 0.42, y + dy * 0.42);
		touch(MotionEvent.ACTION_UP, x + dx * 0.42, y + dy * 0.42);
	}
}
