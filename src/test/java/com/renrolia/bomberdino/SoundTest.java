/*
 * Checks which songs and effects are playing at each point by reading each Playable's private
 * MediaPlayer through reflection and asking Robolectric's ShadowMediaPlayer for its state. Tests
 * move through the game by touch and keys using chained helpers: toMenu answers the prompts, toMap
 * starts a new game, startLevel enters a level between frames, and leaveLevel exits to the menu
 * and comes back to the map. Every wait goes through await, which polls in 50 ms game steps for up
 * to 20 seconds of wall time and, on timeout, fails with the list of players still playing.
 */
package com.renrolia.bomberdino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import app.engine.platform.ContextHolder;
import app.platform.media.PlayerFactory;
import app.player.Playable;
import app.player.SoundPlayer;
import app.render.GameRenderer;

/** Songs and effects as the sound settings say, read from the shadows of the game's own players. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SoundTest {

	/**
	 * Set by toMenu. Every later helper uses it.
	 */
	private Host host;

	@After
	public void endGame() {
		Host.stopGame();
	}

	private static MediaPlayer media(Playable p) {
		try {
			// The field is looked up on SoundPlayer, so p must be a SoundPlayer instance. A
			// missing or inaccessible field becomes an AssertionError.
			java.lang.reflect.Field f = SoundPlayer.class.getDeclaredField("mediaPlayer");
			f.setAccessible(true);
			return (MediaPlayer) f.get(p);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static State state(Playable p) {
		return shadowOf(media(p)).getState();
	}

	private static boolean playing(Playable p) {
		// A null player counts as not playing, because the game can drop a player; the pause test
		// waits for jungleMusic to become null.
		return p != null && state(p) == State.STARTED;
	}

	/** The game's players that are playing, e.g. "jungle egg". */
	private static String playingNow() {
		// names and players are parallel arrays, with index i of one labelling index i of the
		// other, so both must change together.
		String[] names = {"menu", "win", "jungle", "mountain", "volcano", "gameover", "ending", "boom", "egg", "item", "brother"};
		Playable[] players = {BomberDinoGame.menuMusic, BomberDinoGame.winMusic, BomberDinoGame.jungleMusic,
				BomberDinoGame.mountainMusic, BomberDinoGame.volcanoMusic, BomberDinoGame.gameOverMusic,
				BomberDinoGame.endingMusic, BomberDinoGame.boomSound, BomberDinoGame.eggSound,
				BomberDinoGame.itemSound, BomberDinoGame.brotherSound};
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < names.length; i++) {
			// Joins the labels with single spaces, for example "jungle egg". Nothing playing gives
			// the empty string that the tests compare against.
			if (playing(players[i])) s.append(s.length() > 0 ? " " : "").append(names[i]);
		}
		return s.toString();
	}

	private void await(String what, BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) fail("timed out waiting for " + what + ", playing: " + playingNow());
			// Each round lets the game run another 50 ms before checking the condition again.
			host.waitMs(50);
		}
	}

	private void awaitScreen(byte screen) {
		await("screen " + screen, () -> BomberDinoGame.screenState == screen && BomberDinoGame.gfxReady);
	}

	/** Starts the game and answers the sound prompt by touch. */
	private void toMenu(boolean sound) {
		host = Host.start();
		await("first screen", () -> BomberDinoGame.screenState == BomberDinoGame.SCREEN_LANGUAGE
				|| BomberDinoGame.screenState == BomberDinoGame.SCREEN_SOUND);
		// The language prompt appears only when no language is stored, so the first screen may
		// already be the sound prompt.
		if (BomberDinoGame.screenState == BomberDinoGame.SCREEN_LANGUAGE) {
			host.tap(240, 160);
			await("sound prompt", () -> BomberDinoGame.screenState == BomberDinoGame.SCREEN_SOUND);
		}
		host.tap(240, sound ? Layout.buttonRightX : Layout.buttonCenterX);
		await("story", () -> BomberDinoGame.screenState == BomberDinoGame.SCREEN_STORY);
		// A tap in the bottom-right corner skips the story.
		host.tap(470, 310);
		awaitScreen(BomberDinoGame.SCREEN_MENU);
	}

	/** Play, then new game, by touch. */
	private void toMap() {
		host.tap(120, 160);
		await("play choice", () -> ScreenRenderer.screenState == ScreenRenderer.stateResults);
		host.tap(240, Layout.buttonCenterX);
		awaitScreen(BomberDinoGame.SCREEN_MAP);
	}

	/** The map's key, given between two frames as a device gives key events between paints. */
	private void startLevel(int index) {
		// The level index is set and canMove cleared within one gap between frames, and the key
		// press and release go straight to the surface view without a KeyEvent. canMove turning
		// true again shows the new level has started.
		host.betweenFrames(() -> {
			BomberDinoGame.levelIndex = (byte) index;
			GameScreen.canMove = false;
			GameRenderer.instance.surfaceView.onKeyDown(-5, null);
			GameRenderer.instance.surfaceView.onKeyUp(-5, null);
		});
		await("level " + index, () -> BomberDinoGame.screenState == BomberDinoGame.SCREEN_GAME && GameScreen.canMove);
	}

	/** Pause corner, exit, yes, then back to the map. */
	private void leaveLevel() {
		// Point (475, 5) hits the pause corner, and menuY + 180 is the exit entry. The yes answer
		// leads to the main menu, from which toMap starts a new game.
		host.tap(475, 5);
		await("pause menu", () -> GameScreen.paused);
		host.tap(240, GameScreen.menuY + 180);
		await("exit question", () -> GameScreen.confirmDialog);
		host.tap(240, Layout.buttonRightX);
		awaitScreen(BomberDinoGame.SCREEN_MENU);
		toMap();
	}

	private void layEgg() {
		// Compares against the count from before the key, so an egg laid earlier cannot satisfy
		// the wait.
		int before = GameScreen.eggsPlaced;
		host.key(-5);
		await("egg laid", () -> GameScreen.eggsPlaced > before);
	}

	private void walkRightUntil(String what, BooleanSupplier done) {
		// Holds the key down only while waiting and releases it once the condition holds, so the
		// walk stops there.
		GameRenderer.instance.surfaceView.onKeyDown(-4, null);
		await(what, done);
		GameRenderer.instance.surfaceView.onKeyUp(-4, null);
	}

	/** Not looping; once run out, nothing starts it again. */
	private void assertOnce(Playable jingle) {
		// Idles the main looper for 2 seconds so the shadow player completes. The game then runs
		// another second to show the player stays completed and nothing else has started.
		assertFalse(media(jingle).isLooping());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(State.PLAYBACK_COMPLETED, state(jingle));
		host.waitMs(1000);
		assertEquals(State.PLAYBACK_COMPLETED, state(jingle));
		assertEquals("", playingNow());
	}

	@Test
	public void eachPlayerGetsItsOwnPrivateFileAlsoWhereWorldReadableFilesAreRefused() throws Exception {
		// Uses a bare Activity as the context, with targetSdkVersion 35, and reports every data
		// source as 1000 ms long with no preparation delay. Two players are then built from
		// different one-byte streams, and different data sources show each got its own file.
		ContextHolder.context = Robolectric.buildActivity(Activity.class).get();
		ContextHolder.context.getApplicationInfo().targetSdkVersion = 35;
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Playable first = PlayerFactory.create(new ByteArrayInputStream(new byte[] {1}), "audio/wav");
		Playable second = PlayerFactory.create(new ByteArrayInputStream(new byte[] {2}), "audio/wav");
		assertNotEquals(shadowOf(media(first)).getDataSource(), shadowOf(media(second)).getDataSource());
	}

	@Test
	public void soundPromptYesPlaysTheMenuSongOnMenusAndMapAndLosingFocusStopsIt() {
		toMenu(true);
		assertEquals(true, BomberDinoGame.soundOn);
		assertEquals(3, BomberDinoGame.soundPhase);
		await("menu song", () -> playing(BomberDinoGame.menuMusic));
		toMap();
		await("menu song on the map", () -> playing(BomberDinoGame.menuMusic));
		Playable song = BomberDinoGame.menuMusic;
		// Losing focus pauses the song at once. Regaining it must start a new menuMusic object
		// rather than resume the paused one.
		GameRenderer.instance.surfaceView.onWindowFocusChanged(false);
		assertEquals(State.PAUSED, state(song));
		assertEquals("", playingNow());
		GameRenderer.instance.surfaceView.onWindowFocusChanged(true);
		await("menu song reloaded", () -> playing(BomberDinoGame.menuMusic) && BomberDinoGame.menuMusic != song);
	}

	@Test
	public void soundPromptNoPlaysNothing() {
		toMenu(false);
		assertFalse(BomberDinoGame.soundOn);
		toMap();
		startLevel(0);
		// With sound off, laying an egg and running 1.5 seconds must leave every player idle.
		layEgg();
		host.waitMs(1500);
		assertEquals("", playingNow());
	}

	@Test
	public void eachWorldPlaysItsSong() {
		toMenu(true);
		toMap();
		// Levels 4, 5 and 10 each play only their own world song. leaveLevel between them passes
		// through the main menu.
		startLevel(4);
		await("jungle song", () -> playing(BomberDinoGame.jungleMusic));
		assertEquals("jungle", playingNow());
		leaveLevel();
		startLevel(5);
		await("mountain song", () -> playing(BomberDinoGame.mountainMusic));
		assertEquals("mountain", playingNow());
		leaveLevel();
		startLevel(10);
		await("volcano song", () -> playing(BomberDinoGame.volcanoMusic));
		assertEquals("volcano", playingNow());
	}

	@Test
	public void effectsPlayForItemBrotherEggAndBlast() {
		toMenu(true);
		toMap();
		startLevel(0);
		// Level 0 starts on tile (17, 12); map rows are stored 6 down.
		host.betweenFrames(() -> GameScreen.tileMap[18 * 50 + 18] = GameScreen.tileEggItem);
		walkRightUntil("item effect", () -> playing(BomberDinoGame.itemSound));
		// Places the first brother 300 pixels right of and 160 below the camera, in the walking
		// direction.
		host.betweenFrames(() -> GameScreen.brotherPositions[0] = new int[] {GameScreen.cameraX + 300, GameScreen.cameraY + 160});
		walkRightUntil("brother effect", () -> playing(BomberDinoGame.brotherSound));
		layEgg();
		await("egg effect", () -> playing(BomberDinoGame.eggSound));
		await("blast effect", () -> playing(BomberDinoGame.boomSound));
		// The effects must play without stopping the level song.
		assertEquals(true, playing(BomberDinoGame.jungleMusic));
	}

	@Test
	public void optionsCycleEffectsThenMusicThenBothThenOff() {
		toMenu(false);
		host.tap(360, 160);
		await("options", () -> ScreenRenderer.screenState == ScreenRenderer.stateOptions);
		// Each tap on the first options row advances the phase. Phase 1 plays only the brother
		// effect, phase 2 the menu song, and phase 3 both with a new effect player. Phase 0 pauses
		// the song and leaves nothing playing.
		host.tap(240, Layout.buttonCenterX);
		await("phase 1 effect", () -> BomberDinoGame.soundPhase == 1 && playing(BomberDinoGame.brotherSound));
		host.waitMs(500);
		assertEquals("brother", playingNow());
		host.tap(240, Layout.buttonCenterX);
		await("phase 2 music", () -> BomberDinoGame.soundPhase == 2 && playing(BomberDinoGame.menuMusic));
		Playable effect = BomberDinoGame.brotherSound;
		host.tap(240, Layout.buttonCenterX);
		await("phase 3 both", () -> BomberDinoGame.soundPhase == 3 && playing(BomberDinoGame.menuMusic)
				&& playing(BomberDinoGame.brotherSound) && BomberDinoGame.brotherSound != effect);
		Playable song = BomberDinoGame.menuMusic;
		host.tap(240, Layout.buttonCenterX);
		await("off", () -> BomberDinoGame.soundPhase == 0 && !BomberDinoGame.soundOn && playingNow().isEmpty());
		assertEquals(State.PAUSED, state(song));
	}

	@Test
	public void levelsPlayOnlyWhatThePhaseAllows() {
		toMenu(true);
		// Phase 1 is set directly after the prompt's yes, so the levels that follow get effects
		// but no songs.
		BomberDinoGame.soundPhase = 1;
		toMap();
		startLevel(0);
		layEgg();
		await("egg effect", () -> playing(BomberDinoGame.eggSound));
		assertEquals("egg", playingNow());
		// In phase 1 the win must stay silent. Point (10, 310) is the bottom-left corner that
		// leads on to the map.
		GameScreen.brothersRescued = GameScreen.brotherTotal;
		await("level won", () -> GameScreen.levelWon);
		host.waitMs(1000);
		assertEquals("", playingNow());
		host.tap(10, 310);
		awaitScreen(BomberDinoGame.SCREEN_MAP);
		startLevel(1);
		layEgg();
		await("egg effect after a won level", () -> playing(BomberDinoGame.eggSound));
		leaveLevel();
		// In phase 2 the level song plays but the egg effect stays silent.
		BomberDinoGame.soundPhase = 2;
		startLevel(0);
		await("jungle song", () -> playing(BomberDinoGame.jungleMusic));
		layEgg();
		host.waitMs(1500);
		assertEquals("jungle", playingNow());
	}

	@Test
	public void pausingStopsTheSongResumingReloadsItAndThePauseMenuSwitchesSound() {
		toMenu(true);
		toMap();
		startLevel(0);
		await("jungle song", () -> playing(BomberDinoGame.jungleMusic));
		Playable first = BomberDinoGame.jungleMusic;
		host.tap(475, 5);
		// Pausing pauses the song, and resuming at menuY + 60 makes a new jungleMusic. A second
		// pause drops the player to null. Switching sound off at menuY + 120 keeps the resumed
		// level silent, and switching it on again brings the song back.
		await("pause stops the song", () -> GameScreen.paused && state(first) == State.PAUSED);
		host.tap(240, GameScreen.menuY + 60);
		await("song reloaded", () -> !GameScreen.paused && playing(BomberDinoGame.jungleMusic));
		assertNotSame(first, BomberDinoGame.jungleMusic);
		host.tap(475, 5);
		await("paused", () -> GameScreen.paused && BomberDinoGame.jungleMusic == null);
		host.tap(240, GameScreen.menuY + 120);
		await("sound off", () -> !BomberDinoGame.soundOn);
		host.tap(240, GameScreen.menuY + 60);
		await("resumed", () -> !GameScreen.paused);
		host.waitMs(1000);
		assertEquals("", playingNow());
		host.tap(475, 5);
		await("paused", () -> GameScreen.paused);
		host.tap(240, GameScreen.menuY + 120);
		await("sound on", () -> BomberDinoGame.soundOn);
		host.tap(240, GameScreen.menuY + 60);
		await("song back", () -> playing(BomberDinoGame.jungleMusic));
	}

	@Test
	public void jinglesPlayOnceAndTheEndingSongFollowsTheLastLevel() {
		toMenu(true);
		toMap();
		startLevel(14);
		// Level 14 is played twice, once ending in game over and once in a win. Each jingle is
		// checked with assertOnce after its pending flag clears, and the corner after the last win
		// opens the ending, whose song loops.
		GameScreen.lives = 0;
		await("game over jingle", () -> playing(BomberDinoGame.gameOverMusic) && !BomberDinoGame.gameOverPending);
		assertOnce(BomberDinoGame.gameOverMusic);
		host.tap(10, 310);
		awaitScreen(BomberDinoGame.SCREEN_MENU);
		toMap();
		startLevel(14);
		GameScreen.brothersRescued = GameScreen.brotherTotal;
		await("win jingle", () -> playing(BomberDinoGame.winMusic) && !BomberDinoGame.winPending);
		assertOnce(BomberDinoGame.winMusic);
		host.tap(10, 310);
		await("ending song", () -> BomberDinoGame.screenState == BomberDinoGame.SCREEN_ENDING
				&& playing(BomberDinoGame.endingMusic) && media(BomberDinoGame.endingMusic).isLooping());
	}
}
