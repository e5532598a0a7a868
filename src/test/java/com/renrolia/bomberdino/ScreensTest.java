/*
 * Walks through every screen of the game with taps at fixed points on a 480x320 landscape layout,
 * checking the static fields of BomberDinoGame, ScreenRenderer, MenuFrame, GameScreen and Layout
 * after each step. The helpers build on each other: toSoundPrompt starts the Host and answers the
 * language prompt, toMenu goes on through the sound prompt and story, and toLevel continues a
 * saved game through the results and map into play. Each tap waits for its condition and then for
 * further frames. clearState resets the shared static fields before every test.
 */
package com.renrolia.bomberdino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.render.GameRenderer;

/** Every screen driven by touch (and by key codes where a screen takes them), as ActivityMain starts the game. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {

	// Touch points on the 480x320 layout: the bottom corners, the three rows under a header, the menu eggs.
	static final int LEFT_X = 60, RIGHT_X = 420, CORNER_Y = 300, ROW1 = 160, ROW2 = 208, ROW3 = 256;

	/**
	 * Set by toSoundPrompt. Every helper that taps or reads pixels needs it to have run first.
	 */
	Host host;

	@Before
	public void clearState() {
		BomberDinoGame.menuSelection = 0;
		BomberDinoGame.soundOn = false;
		BomberDinoGame.soundPhase = 0;
		BomberDinoGame.advanceRequested = false;
		BomberDinoGame.creditsStage = 0;
		BomberDinoGame.touchState = 0;
		Layout.controlScheme = 1;
		MenuFrame.frameStyle = 0;
		// stateSetup is the main-menu state that the tests expect again after each back tap.
		ScreenRenderer.screenState = ScreenRenderer.stateSetup;
		ScreenRenderer.slot = 0;
		ScreenRenderer.dialogState = 0;
		GameScreen.paused = false;
		GameScreen.confirmDialog = false;
	}

	@After
	public void endGame() {
		Host.stopGame();
	}

	/** Taps and waits until the condition holds and the loop has drawn on (a stopped song holds it a second). */
	void tap(int x, int y, BooleanSupplier then) {
		host.tap(x, y);
		host.until(then);
		// frames(2) makes the loop draw the reached screen before the next tap arrives, so that
		// tap lands on the new screen.
		frames(2);
	}

	/** From the start through the language prompt (English) to the sound prompt. */
	void toSoundPrompt() {
		host = Host.start();
		host.until(() -> BomberDinoGame.screenState == BomberDinoGame.SCREEN_LANGUAGE);
		tap(240, ROW1, () -> BomberDinoGame.screenState == BomberDinoGame.SCREEN_SOUND);
	}

	/** On through the sound prompt (no sound) and the story's skip to the main menu. */
	void toMenu() {
		toSoundPrompt();
		tap(240, ROW1, () -> BomberDinoGame.screenState == BomberDinoGame.SCREEN_STORY);
		// Also waits for gfxReady, because the tests that follow tap the menu eggs and read drawn
		// pixels.
		tap(RIGHT_X, CORNER_Y, () -> BomberDinoGame.screenState == BomberDinoGame.SCREEN_MENU && BomberDinoGame.gfxReady);
	}

	/** Continues a saved game at the given level: play, continue, the map's next. */
	void toLevel(int index) {
		toMenu();
		// hasSavedLevel makes the play egg offer a continue. Row 1 continues to the map, and the
		// left corner enters the level, which is ready once the player can move.
		BomberDinoGame.levelIndex = (byte) index;
		BomberDinoGame.hasSavedLevel = true;
		tap(120, 160, () -> ScreenRenderer.screenState == ScreenRenderer.stateResults);
		tap(240, ROW1, () -> BomberDinoGame.screenState == BomberDinoGame.SCREEN_MAP);
		tap(LEFT_X, CORNER_Y, () -> BomberDinoGame.levelStarted && GameScreen.canMove);
	}

	void win() {
		host.until(() -> {
			// Marks all brothers rescued on every poll until the level reports a win.
			GameScreen.brothersRescued = GameScreen.brotherTotal;
			return GameScreen.levelWon;
		});
	}

	/** A hash of the drawn rows y0..y1. */
	int rows(int y0, int y1) {
		// Samples every second pixel across the 480-pixel width for rows y0 inclusive to y1
		// exclusive, folding them with multiplier 31 and letting int overflow wrap. Tests compare
		// the hash of one band before and after a state change.
		int h = 0;
		for (int y = y0; y < y1; y++)
			for (int x = 0; x < 480; x += 2)
				h = h * 31 + host.pixel(x, y);
		return h;
	}

	int darkPixels(int y0, int y1) {
		int n = 0;
		for (int y = y0; y < y1; y++)
			for (int x = 0; x < 480; x++)
				if ((host.pixel(x, y) & 0xff) < 0x80)
					n++;
		return n;
	}

	void frames(int n) {
		// Reads the frame count now and waits until it exceeds f + n, which is n + 1 more frames.
		// For example, with f = 10 and n = 2 the wait ends at frame 13.
		int f = host.frames;
		host.until(() -> host.frames > f + n);
	}

	@Test
	public void theSoundPromptsYesTurnsSoundOnAndStartsTheStory() {
		toSoundPrompt();
		// Row 2 of the sound prompt is yes here. soundPhase 3 is the same value the options test
		// reaches with sound fully on.
		tap(240, ROW2, () -> BomberDinoGame.screenState == BomberDinoGame.SCREEN_STORY);
		assertTrue(BomberDinoGame.soundOn);
		assertEquals(3, BomberDinoGame.soundPhase);
	}

	@Test
	public void theStorysNextTurnsThePageAndSkipOpensTheMenu() {
		toSoundPrompt();
		tap(240, ROW1, () -> BomberDinoGame.screenState == BomberDinoGame.SCREEN_STORY);
		// Next turns the story page, seen as frameStyle becoming 1. Skip in the right corner then
		// leaves for the main menu.
		tap(LEFT_X, CORNER_Y, () -> MenuFrame.frameStyle == 1);
		tap(RIGHT_X, CORNER_Y, () -> BomberDinoGame.screenState == BomberDinoGame.SCREEN_MENU);
		assertEquals(ScreenRenderer.stateSetup, ScreenRenderer.screenState);
	}

	@Test
	public void theMenusFourEggsOpenPlayOptionsHelpAndCredits() {
		toMenu();
		// Each egg opens its screen and the right corner returns to stateSetup, except the
		// credits, which return on a tap in the middle.
		tap(120, 160, () -> ScreenRenderer.screenState == ScreenRenderer.stateResults);
		tap(RIGHT_X, CORNER_Y, () -> ScreenRenderer.screenState == ScreenRenderer.stateSetup);
		tap(360, 160, () -> ScreenRenderer.screenState == ScreenRenderer.stateOptions);
		tap(RIGHT_X, CORNER_Y, () -> ScreenRenderer.screenState == ScreenRenderer.stateSetup);
		tap(120, 260, () -> ScreenRenderer.screenState == ScreenRenderer.stateDialog);
		tap(RIGHT_X, CORNER_Y, () -> ScreenRenderer.screenState == ScreenRenderer.stateSetup);
		tap(360, 260, () -> ScreenRenderer.screenState == ScreenRenderer.stateCredits);
		tap(240, 160, () -> ScreenRenderer.screenState == ScreenRenderer.stateSetup);
	}

	@Test
	public void theExitQuestionsNoReturnsAndYesEndsTheLoopAndFinishesTheActivity() {
		toMenu();
		tap(RIGHT_X, CORNER_Y, () -> ScreenRenderer.screenState == ScreenRenderer.stateConfirm);
		tap(240, ROW1, () -> ScreenRenderer.screenState == ScreenRenderer.stateSetup);
		tap(RIGHT_X, CORNER_Y, () -> ScreenRenderer.screenState == ScreenRenderer.stateConfirm);
		// Uses host.tap instead of tap, because tap waits for more frames and those stop coming
		// once yes ends the loop. The launcher thread ending is the signal instead.
		host.tap(240, ROW2);
		host.until(() -> !GameLauncher.thread.isAlive());
		assertTrue(BomberDinoGame.quitRequested);
		assertTrue(host.activity.isFinishing());
	}

	@Test
	public void theOptionsCycleTheSoundTheLanguageAndTheTouchMode() {
		toMenu();
		tap(360, 160, () -> ScreenRenderer.screenState == ScreenRenderer.stateOptions);
		// Four row-1 taps cycle the phase through 1, 2, 3 and back to 0, and soundOn is true for
		// every phase except 0.
		int[] phases = {1, 2, 3, 0};
		for (int phase : phases) {
			tap(240, ROW1, () -> BomberDinoGame.soundPhase == phase);
			assertEquals(phase != 0, BomberDinoGame.soundOn);
		}
		// Row 2 steps the language from 1 to 2. Toggling the touch mode on row 3 and back must
		// leave the language at 2.
		tap(240, ROW2, () -> Layout.language == 1);
		tap(240, ROW2, () -> Layout.language == 2);
		tap(240, ROW3, () -> Layout.controlScheme == 0);
		assertEquals(2, Layout.language);
		tap(240, ROW3, () -> Layout.controlScheme == 1);
		tap(RIGHT_X, CORNER_Y, () -> ScreenRenderer.screenState == ScreenRenderer.stateSetup);
		assertEquals(2, Layout.language);
	}

	@Test
	public void theHelpPagesTurnWithNextAndTheSecondShowsTheTouchControlsOnTouchScreens() {
		toSoundPrompt();
		tap(240, ROW1, () -> BomberDinoGame.screenState == BomberDinoGame.SCREEN_STORY);
		// The story read to its end with next: its last next must not turn the first help page too.
		for (int page = 1; page < 5; page++) {
			int next = page;
			tap(LEFT_X, CORNER_Y, () -> MenuFrame.frameStyle == next);
		}
		// A fifth next after the four story pages ends at the main menu. The help dialog opened
		// next must still be on page 0 thirty frames later.
		tap(LEFT_X, CORNER_Y, () -> BomberDinoGame.screenState == BomberDinoGame.SCREEN_MENU && BomberDinoGame.gfxReady);
		tap(120, 260, () -> ScreenRenderer.screenState == ScreenRenderer.stateDialog);
		frames(30);
		assertEquals(0, ScreenRenderer.dialogState);
		tap(LEFT_X, CORNER_Y, () -> ScreenRenderer.dialogState == 1);
		// textProgress is set high before hashing, so the touch and key captures below share the
		// same progress value.
		BomberDinoGame.textProgress = 1000;
		frames(3);
		// Hashes rows 140 to 260 once with touchscreenDevice true and once with it false.
		// Different hashes show the page draws something different for each. The flag is then
		// restored for the taps that follow.
		int touchPage = rows(140, 260);
		BomberDinoGame.touchscreenDevice = false;
		frames(3);
		int keyPage = rows(140, 260);
		BomberDinoGame.touchscreenDevice = true;
		assertNotEquals(touchPage, keyPage);
		tap(LEFT_X, CORNER_Y, () -> ScreenRenderer.dialogState == 2);
		tap(LEFT_X, CORNER_Y, () -> ScreenRenderer.screenState == ScreenRenderer.stateSetup);
		// Leaving help from its last page leaves slot 2 chosen in the main menu.
		assertEquals(2, ScreenRenderer.slot);
	}

	@Test
	public void theCreditsShowTheManifestsVersionAndKeysOpenTheLevelSelector() {
		toMenu();
		assertEquals("1.0", ActivityMain.versionName);
		tap(360, 260, () -> ScreenRenderer.screenState == ScreenRenderer.stateCredits);
		// Counts dark pixels in rows 150 to 175, where the version line sits. A longer version
		// name draws more dark text there, so the count must rise. The name is then put back to
		// 1.0.
		int line = darkPixels(150, 175);
		ActivityMain.versionName = "1.0.2345678";
		frames(3);
		assertTrue(darkPixels(150, 175) > line);
		ActivityMain.versionName = "1.0";
		// This key sequence, sent on the credits, opens the level selector.
		for (int code : new int[] {-3, -4, -3, -4})
			host.key(code);
		host.until(() -> BomberDinoGame.screenState == BomberDinoGame.SCREEN_LEVEL_SELECT);
		host.key(-4);
		host.key(-4);
		host.key(-3);
		assertEquals(1, BomberDinoGame.levelIndex);
		// Taps in the middle and in the right corner must leave the selector open after three
		// frames. Only key -7 returns to the menu.
		host.tap(240, 160);
		host.tap(RIGHT_X, CORNER_Y);
		frames(3);
		assertEquals(BomberDinoGame.SCREEN_LEVEL_SELECT, BomberDinoGame.screenState);
		host.key(-7);
		host.until(() -> BomberDinoGame.screenState == BomberDinoGame.SCREEN_MENU);
	}

	@Test
	public void theResultsContinueOrAskBeforeErasingForANewGame() {
		toMenu();
		// With level 6 saved, row 2 asks before erasing. Row 1 of the question keeps the save,
		// while row 2 erases it and resets to level 0 with 5 continues.
		BomberDinoGame.levelIndex = 6;
		BomberDinoGame.hasSavedLevel = true;
		tap(120, 160, () -> ScreenRenderer.screenState == ScreenRenderer.stateResults);
		tap(240, ROW2, () -> ScreenRenderer.screenState == ScreenRenderer.stateEraseSave);
		tap(240, ROW1, () -> ScreenRenderer.screenState == ScreenRenderer.stateResults);
		assertTrue(BomberDinoGame.hasSavedLevel);
		tap(240, ROW2, () -> ScreenRenderer.screenState == ScreenRenderer.stateEraseSave);
		tap(240, ROW2, () -> ScreenRenderer.screenState == ScreenRenderer.stateResults);
		assertFalse(BomberDinoGame.hasSavedLevel);
		assertEquals(0, BomberDinoGame.levelIndex);
		assertEquals(5, BomberDinoGame.continueCount);
		tap(240, ROW1, () -> BomberDinoGame.screenState == BomberDinoGame.SCREEN_MAP);
	}

	@Test
	public void theMapShowsTheLevelsNameAndTheContinuesAndNextEntersTheLevel() {
		toMenu();
		BomberDinoGame.continueCount = 3;
		tap(120, 160, () -> ScreenRenderer.screenState == ScreenRenderer.stateResults);
		tap(240, ROW1, () -> BomberDinoGame.screenState == BomberDinoGame.SCREEN_MAP && BomberDinoGame.gfxReady);
		frames(3);
		// Hashes the top band (rows 0 to 35) and the name band (rows 38 to 75) separately.
		// Changing levelIndex must change only the name band, and changing continueCount from 3 to
		// 2 must change the top band.
		int continues = rows(0, 35), name = rows(38, 75);
		BomberDinoGame.levelIndex = 1;
		frames(3);
		assertNotEquals(name, rows(38, 75));
		assertEquals(continues, rows(0, 35));
		BomberDinoGame.continueCount = 2;
		frames(3);
		assertNotEquals(continues, rows(0, 35));
		tap(LEFT_X, CORNER_Y, () -> BomberDinoGame.levelStarted);
		assertEquals(BomberDinoGame.SCREEN_GAME, BomberDinoGame.screenState);
	}

	@Test
	public void thePauseCornerOpensThePauseMenuWhichResumesSwitchesSoundAndLeavesAfterAQuestion() {
		toLevel(0);
		// Point (450, 30) is the pause corner. In the pause menu, y 160 switches the sound, y 100
		// resumes, and y 220 asks before leaving.
		tap(450, 30, () -> GameScreen.paused);
		tap(240, 160, () -> BomberDinoGame.soundOn);
		tap(240, 100, () -> !GameScreen.paused);
		tap(450, 30, () -> GameScreen.paused);
		tap(240, 220, () -> GameScreen.confirmDialog);
		// Row 1 of the question cancels back to the still-open pause menu. Row 2 answers yes and
		// leads to the main menu.
		tap(240, ROW1, () -> !GameScreen.confirmDialog);
		assertTrue(GameScreen.paused);
		tap(240, 220, () -> GameScreen.confirmDialog);
		tap(240, ROW2, () -> BomberDinoGame.screenState == BomberDinoGame.SCREEN_MENU);
		assertEquals(ScreenRenderer.stateSetup, ScreenRenderer.screenState);
	}

	@Test
	public void losingWindowFocusPausesTheLevel() {
		toLevel(0);
		// Called directly on the view, losing focus pauses at once. Regaining focus must not
		// resume, which is checked three frames later.
		GameRenderer.instance.surfaceView.onWindowFocusChanged(false);
		assertTrue(GameScreen.paused);
		GameRenderer.instance.surfaceView.onWindowFocusChanged(true);
		frames(3);
		assertTrue(GameScreen.paused);
	}

	@Test
	public void aWinsCornerOpensTheNextLevelsMap() {
		toLevel(3);
		win();
		// The bottom-left corner at x 40 acts after the win, taking level 3 on to the map of level
		// 4.
		tap(40, CORNER_Y, () -> BomberDinoGame.screenState == BomberDinoGame.SCREEN_MAP);
		assertEquals(4, BomberDinoGame.levelIndex);
	}

	@Test
	public void aWinOfTheLastLevelShowsTheTwoEndingPagesThenTheMenu() {
		// Level 14 is the last level, so its win leads to the ending and not to a map.
		toLevel(14);
		win();
		tap(40, CORNER_Y, () -> BomberDinoGame.screenState == BomberDinoGame.SCREEN_ENDING);
		tap(LEFT_X, CORNER_Y, () -> MenuFrame.frameStyle == 1);
		assertEquals(BomberDinoGame.SCREEN_ENDING, BomberDinoGame.screenState);
		tap(LEFT_X, CORNER_Y, () -> BomberDinoGame.screenState == BomberDinoGame.SCREEN_MENU);
		assertEquals(ScreenRenderer.stateSetup, ScreenRenderer.screenState);
	}

	@Test
	public void aDeathShowsTheGameOverScreenWhoseCornerReturnsToTheMenu() {
		toLevel(0);
		host.until(() -> {
			GameScreen.lives = 0;
			return GameScreen.gameOverShown;
		});
		// Waits until blastFrame[0] reaches 5, then two more frames. The screen pixel at column
		// 240, one player height above screenCenterY, must then equal pixel (120, 40) of the
		// game-over image.
		host.until(() -> GameScreen.blastFrame[0] >= 5);
		frames(2);
		int y = GameScreen.screenCenterY - GameScreen.playerHeight;
		assertEquals(BomberDinoGame.gameOverImage.getBitmap().getPixel(120, 40), host.pixel(240, y));
		tap(40, CORNER_Y, () -> BomberDinoGame.screenState == BomberDinoGame.SCREEN_MENU);
		assertEquals(ScreenRenderer.stateSetup, ScreenRenderer.screenState);
	}

	@Test
	public void theBottomLeftCornerActsOnlyOnAWonOrLostLevelAndThePauseCornerOnlyInPlay() {
		toLevel(0);
		// Uses host.tap with plain frame waits, because nothing should change. The corner must not
		// leave play before a win, and the pause corner must not pause after one.
		host.tap(40, CORNER_Y);
		frames(5);
		assertEquals(BomberDinoGame.SCREEN_GAME, BomberDinoGame.screenState);
		win();
		host.tap(450, 30);
		frames(5);
		assertFalse(GameScreen.paused);
	}

	@Test
	public void inDragModeAPressDrawsThePadAtItsOriginUntilReleased() {
		toLevel(0);
		// Samples (140, 200), 40 pixels right of the press at (100, 200). The pad covers it while
		// the press is held, and the ground shows again after release.
		int ground = host.pixel(140, 200);
		host.touch(MotionEvent.ACTION_DOWN, 100, 200);
		frames(3);
		assertNotEquals(ground, host.pixel(140, 200));
		host.touch(MotionEvent.ACTION_UP, 100, 200);
		frames(3);
		assertEquals(ground, host.pixel(140, 200));
	}
}
