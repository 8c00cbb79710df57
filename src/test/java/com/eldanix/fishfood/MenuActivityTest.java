/*
 * Builds a fresh MenuActivity before each test and drives it with button clicks and Back presses,
 * reading the flipper's displayed child to see which panel is shown. The clicks in
 * panelsStepForwardAndBack show that panel 0 holds the main buttons, 1 the mode choice and 2 the
 * difficulty choice.
 */
package com.eldanix.fishfood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The menu's panels, a new game from them, and the tutorial and credits it opens.
 */
public class MenuActivityTest extends GameTestBase {

	private MenuActivity menu;

	@Before
	public void openMenu() {
		menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
	}

	private int panel() {
		return ((MyViewFlipper) menu.findViewById(R.id.menuFlipper)).getDisplayedChild();
	}

	private void back() {
		// Sends a whole press, down then up, through dispatchKeyEvent, so the activity gets Back
		// as a key press arrives.
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void panelsStepForwardAndBack() {
		menu.findViewById(R.id.StartGame).performClick();
		assertEquals(1, panel());
		// With no saved game in these fresh preferences, Resume stays hidden.
		assertEquals(View.GONE, menu.findViewById(R.id.buttonResume).getVisibility());

		// Choosing a mode sets the static gameType at once and moves to the difficulty panel.
		menu.findViewById(R.id.buttonDrop).performClick();
		assertEquals(1, GameActivity.gameType);
		assertEquals(2, panel());
		back();
		assertEquals(1, panel());
		menu.findViewById(R.id.buttonClassic).performClick();
		assertEquals(0, GameActivity.gameType);
		assertEquals(2, panel());

		// Two Backs from the difficulty panel return to panel 0; only a third Back, pressed on
		// panel 0, finishes the activity.
		back();
		back();
		assertEquals(0, panel());
		assertFalse(menu.isFinishing());
		back();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void aDifficultyStartsANewGameOnTheChosenBoard() {
		// A leftover save is planted so the test can see a new game wipe it.
		menu.getSharedPreferences("SavedGame", 0).edit().putString("level", "1,2,3").putInt("score", 90).commit();
		menu.findViewById(R.id.StartGame).performClick();
		menu.findViewById(R.id.buttonDrop).performClick();
		menu.findViewById(R.id.buttonHard).performClick();

		// Hard stores difficulty 3, writes an empty saved level and a score of 0, and replaces the
		// content with a layout whose first child is a ProgressBar, so the flipper is gone.
		assertEquals(3, prefs().getInt("difficulty", 0));
		assertEquals("", menu.getSharedPreferences("SavedGame", 0).getString("level", null));
		assertEquals(0, menu.getSharedPreferences("SavedGame", 0).getInt("score", -1));
		assertTrue(((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0) instanceof ViewGroup);
		assertTrue(((ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0) instanceof ProgressBar);
		assertNull(menu.findViewById(R.id.menuFlipper));

		// The intent the menu started opens a drop game at difficulty 3.
		startGame(shadowOf(menu).getNextStartedActivity());
		assertTrue(view instanceof DropGameView);
		assertEquals(3, GameView.difficulty);

		// With gameType set to 0, an intent with no extras builds the classic view, so the mode
		// follows gameType.
		GameActivity.gameType = 0;
		startGame(new Intent(menu, GameActivity.class));
		assertFalse(view instanceof DropGameView);
	}

	@Test
	public void theTutorialTurnsFourPages() {
		menu.findViewById(R.id.Help).performClick();
		Dialog tutorial = ShadowDialog.getLatestDialog();
		assertTrue(tutorial instanceof TutorialDialog);

		// Each page has its own next button, and clicking the fourth closes the dialog.
		int[] next = {R.id.button_next_1, R.id.button_next_2, R.id.button_next_3, R.id.button_next_4};
		for (int id : next) {
			assertTrue(tutorial.isShowing());
			tutorial.findViewById(id).performClick();
		}
		assertFalse(tutorial.isShowing());
	}

	@Test
	public void creditsShowTheCreditsLayout() {
		menu.findViewById(R.id.Credits).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(CreditsActivity.class.getName(), intent.getComponent().getClassName());

		Activity credits = Robolectric.buildActivity(CreditsActivity.class, intent).setup().get();
		// The credits content is a single ImageView with a drawable set.
		View content = ((ViewGroup) credits.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(((ImageView) content).getDrawable() != null);
	}
}
