/*
 * Checks that the language, level and continues written during one game start are read back by the
 * next start, by calling Host.start again within the same test. Tests reach a menu or level by
 * setting the static screen and slot fields directly and then sending key codes. The game is
 * stopped after each test.
 */
package com.renrolia.bomberdino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The language, progress and continues that one start saves and the next start's logo reads. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavedProgressTest {

	@After
	public void endGame() {
		Host.stopGame();
	}

	/** Starts the game as a new process would and waits until its logo has read the stores and moved on. */
	private static Host nextStart() {
		Host host = Host.start();
		host.until(() -> BomberDinoGame.screenState != BomberDinoGame.SCREEN_LOGO);
		return host;
	}

	/** Continues at the level of the given index from the results, through its map. */
	private static Host inLevel(int index) {
		Host host = nextStart();
		// Sets the saved level and opens the results with slot 0 chosen, so the two key presses
		// that follow go on to the map and then into the level.
		BomberDinoGame.levelIndex = (byte) index;
		BomberDinoGame.hasSavedLevel = true;
		BomberDinoGame.screenState = BomberDinoGame.SCREEN_MENU;
		ScreenRenderer.screenState = ScreenRenderer.stateResults;
		ScreenRenderer.slot = 0;
		host.key(-5);
		host.key(-5);
		// Also waits for continuesSaved to be false, so that a later die() waiting for it to turn
		// true sees the save made by this level's death and not an earlier one.
		host.until(() -> BomberDinoGame.levelStarted && !GameScreen.continuesSaved);
		return host;
	}

	@Test
	public void theFirstStartAsksTheLanguageAndTheNextStartUsesTheChosenOne() {
		Host host = nextStart();
		assertEquals(BomberDinoGame.SCREEN_LANGUAGE, BomberDinoGame.screenState);
		host.key(-2);
		host.key(-5);
		assertEquals(1, Layout.language);
		assertEquals(BomberDinoGame.SCREEN_SOUND, BomberDinoGame.screenState);

		// A second start finds the stored language, skips the language prompt and opens on the
		// sound prompt with the same index.
		nextStart();
		assertEquals(BomberDinoGame.SCREEN_SOUND, BomberDinoGame.screenState);
		assertEquals(1, Layout.language);
	}

	@Test
	public void theOptionsStoreANewLanguage() {
		Host host = nextStart();
		// Jumps straight into the options with slot 1 chosen instead of going through the menus by
		// touch.
		BomberDinoGame.screenState = BomberDinoGame.SCREEN_MENU;
		ScreenRenderer.screenState = ScreenRenderer.stateOptions;
		ScreenRenderer.slot = 1;
		host.key(-5);
		host.key(-5);
		host.key(-7);
		assertEquals(ScreenRenderer.stateSetup, ScreenRenderer.screenState);

		// Reading language 2 after a fresh start shows the options wrote the change to the store,
		// not only to Layout.language.
		nextStart();
		assertEquals(2, Layout.language);
		assertEquals(BomberDinoGame.SCREEN_SOUND, BomberDinoGame.screenState);
	}

	@Test
	public void aWinStoresTheNextLevelWhichTheNextStartContinuesFrom() {
		inLevel(2).until(() -> {
			// Every poll marks all brothers rescued until the level reports a win. The win stores
			// the next index, 2 + 1 = 3.
			GameScreen.brothersRescued = GameScreen.brotherTotal;
			return GameScreen.levelWon;
		});
		nextStart();
		assertTrue(BomberDinoGame.hasSavedLevel);
		assertEquals(3, BomberDinoGame.levelIndex);
	}

	private static void die(Host host) {
		host.until(() -> {
			// Zeroes the lives on every poll until continuesSaved turns true, that is, until the
			// death has been written.
			GameScreen.lives = 0;
			return GameScreen.continuesSaved;
		});
	}

	@Test
	public void deathsStoreTheContinuesLeftAndTheLastOneStartsOverAtTheFirstLevel() {
		Host host = inLevel(7);
		BomberDinoGame.continueCount = 3;
		// Three continues less this death leaves 2 for the next start to read.
		die(host);
		nextStart();
		assertEquals(2, BomberDinoGame.continueCount);

		BomberDinoGame.loadLevelRecord();
		// Writes a level record before the second run. With one continue left, the death spends
		// it, and the next start still finds 5 continues and level 0.
		BomberDinoGame.writeLevelRecord("level24");
		host = inLevel(8);
		BomberDinoGame.continueCount = 1;
		die(host);
		nextStart();
		assertEquals(5, BomberDinoGame.continueCount);
		assertEquals(0, BomberDinoGame.levelIndex);
	}

	@Test
	public void erasingDeletesTheSavedLevelAndContinues() {
		Host host = nextStart();
		BomberDinoGame.loadLevelRecord();
		// Both records are written first, so the asserts after the erase show they were removed
		// and not merely never written.
		BomberDinoGame.writeLevelRecord("level24");
		BomberDinoGame.loadContinueRecord();
		BomberDinoGame.writeContinueRecord("continues2");
		BomberDinoGame.screenState = BomberDinoGame.SCREEN_MENU;
		ScreenRenderer.screenState = ScreenRenderer.stateEraseSave;
		ScreenRenderer.slot = 1;
		// In the erase question with slot 1 chosen, the key erases and returns to the results.
		host.key(-5);
		assertEquals(ScreenRenderer.stateResults, ScreenRenderer.screenState);

		nextStart();
		assertFalse(BomberDinoGame.hasSavedLevel);
		assertEquals(0, BomberDinoGame.levelIndex);
		assertEquals(5, BomberDinoGame.continueCount);
	}
}
