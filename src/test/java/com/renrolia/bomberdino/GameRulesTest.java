/*
 * The game loop is stopped after LevelPlayTest.enter, so renderFrame runs only when a test calls
 * it and statics can be set between frames without locking. level() repeats the map screen's first
 * level frame, and frames() advances the three tick counters as the loop would before each frame.
 * Each test then asserts on GameScreen and BomberDinoGame statics.
 */
package com.renrolia.bomberdino;

import static com.renrolia.bomberdino.LevelPlayTest.setTile;
import static com.renrolia.bomberdino.LevelPlayTest.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.render.DrawTarget;

/**
 * GameScreen's rules, frame by frame: the game's sprites are loaded through the map screen, then the
 * loop is ended and renderFrame is driven here. Level 0 puts the player on tile (17, 12), pixel (680, 480).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameRulesTest {

	/**
	 * Static so that LevelMapsTest can drive level() with its own target.
	 */
	static DrawTarget draw;

	@Before
	public void loadGameGraphics() {
		LevelPlayTest.enter(0, 1);
		Host.stopGame();
		draw = new DrawTarget(Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888));
	}

	/** Sets the level up as the first frame after the map screen does, then ends the intro. */
	static void level(int index) {
		BomberDinoGame.levelIndex = (byte) index;
		// With levelStarted false, the next renderFrame runs the level's setup; intro and movement
		// flags are forced on only after that frame.
		BomberDinoGame.levelStarted = false;
		BomberDinoGame.gfxReady = true;
		GameScreen.renderFrame(draw);
		GameScreen.introDone = true;
		GameScreen.canMove = true;
	}

	/** Passes of the loop: the ticks as run() steps them at animSpeed 2, then a frame. */
	static void frames(int n) {
		for (int i = 0; i < n; i++) {
			// Each tick gains 2 and wraps to 0. blinkTick goes 2,4,6,8,0 (every 5 frames),
			// pulseTick 2,4,0 (every 3), and animTick 2,0, so animTick is 0 on every second frame.
			if ((BomberDinoGame.blinkTick += 2) >= 10)
				BomberDinoGame.blinkTick = 0;
			if ((BomberDinoGame.pulseTick += 2) >= 5)
				BomberDinoGame.pulseTick = 0;
			if ((BomberDinoGame.animTick += 2) >= 3)
				BomberDinoGame.animTick = 0;
			GameScreen.renderFrame(draw);
		}
	}

	private static void fire() {
		// The egg is laid at the player's pixel position during that one frame.
		BomberDinoGame.selectPressed = true;
		frames(1);
	}

	@Test
	public void eggsTakeTheSlotsInTurnUpToTheCapacity() {
		level(0);
		fire();
		// The first egg goes into slot 1 at (680, 480), the second into slot 0; a third is refused
		// at capacity 2.
		assertTrue(GameScreen.eggActive[1]);
		assertEquals(680, GameScreen.eggX[1]);
		assertEquals(480, GameScreen.eggY[1]);
		fire();
		assertTrue(GameScreen.eggActive[0]);
		fire();
		assertEquals(2, GameScreen.eggsPlaced);
		// The press is cleared even when no slot is free.
		assertFalse("the press is used up", BomberDinoGame.selectPressed);
		assertFalse(GameScreen.eggActive[2]);
	}

	/** Frames with an animation tick from the egg's frame to its burst. */
	private static int fuse(int slot) {
		int ticks = 0;
		// Counts frames whose animTick wrapped to 0, for at most 200 frames or until the slot is
		// freed; 19 ticks take about 38 frames.
		for (int f = 0; f < 200 && GameScreen.eggActive[slot]; f++) {
			frames(1);
			ticks += BomberDinoGame.animTick == 0 ? 1 : 0;
		}
		return ticks;
	}

	@Test
	public void theFuseBurnsNineteenAnimationTicksAlsoAfterALevelLeftWithAnEggOut() {
		// The first egg is left unburst after 20 frames; the level is entered again and a fresh
		// egg must still take the full fuse.
		level(0);
		fire();
		frames(20);
		level(0);
		fire();
		// The frame that laid the egg counts as a tick if its animTick wrapped to 0.
		int onTheEggsFrame = BomberDinoGame.animTick == 0 ? 1 : 0;
		assertEquals(19, onTheEggsFrame + fuse(1));
		assertTrue(GameScreen.blastActive[1]);
		// The burst frees the slot for a blast and gives the egg back, so eggsPlaced drops to 0.
		assertEquals(0, GameScreen.eggsPlaced);
	}

	@Test
	public void blastArmsStopAtTheFirstSolidTileAndWallsStayAlsoAfterALevelLeftMidBlast() {
		level(0);
		// A first blast, its right arm stopped by a block, is left with the level.
		setTile(18, 12, GameScreen.tileBlock);
		fire();
		for (int f = 0; f < 200 && !GameScreen.blastActive[1]; f++)
			frames(1);
		// Two frames into the first blast, the level is left.
		frames(2);
		level(0);
		// Power 3 reaches three tiles per arm. Right: (19,12) breaks to rubble and (20,12) behind
		// it stays. Up: (17,10) becomes a life item. Down: (17,15) breaks at distance 3. Left: the
		// wall at (15,12) stays, even after the earlier blast was cut off.
		GameScreen.blastPower = 3;
		// Nothing solid beside the player, which would change the way the blast throws him.
		setTile(19, 12, GameScreen.tileBlock);
		setTile(20, 12, GameScreen.tileBlock);
		setTile(17, 10, GameScreen.tileLifeBlock);
		setTile(17, 15, GameScreen.tileBlock);
		fire();
		// Runs until slot 1 has neither an egg nor a blast left, so every tile change is done.
		for (int f = 0; f < 200 && (GameScreen.eggActive[1] || GameScreen.blastActive[1]); f++)
			frames(1);
		assertEquals(GameScreen.tileRubble, tile(19, 12));
		assertEquals(GameScreen.tileBlock, tile(20, 12));
		assertEquals(GameScreen.tileLifeItem, tile(17, 10));
		assertEquals(GameScreen.tileRubble, tile(17, 15));
		assertEquals(GameScreen.tileWall, tile(15, 12));
	}

	@Test
	public void itemsUnderThePlayerArePickedUpAndBlastPowerStopsAtFour() {
		level(0);
		// (17,13) is the tile that is picked up; (17,11) stays. Capacity goes 2 to 3, power 1 to
		// 2, and a power item at power 4 leaves it at 4.
		setTile(17, 11, GameScreen.tileLifeItem);
		setTile(17, 13, GameScreen.tileEggItem);
		frames(1);
		assertEquals(3, GameScreen.eggCapacity);
		assertEquals(GameScreen.tileOpenFloor, tile(17, 13));
		setTile(17, 13, GameScreen.tilePowerItem);
		frames(1);
		assertEquals(2, GameScreen.blastPower);
		GameScreen.blastPower = 4;
		setTile(17, 13, GameScreen.tilePowerItem);
		frames(1);
		assertEquals(4, GameScreen.blastPower);
		assertEquals("a tile above the feet is out of reach", 3, GameScreen.lives);
		assertEquals(GameScreen.tileLifeItem, tile(17, 11));
	}

	@Test
	public void aHitThrowsThePlayerForTenFramesThenBlinksUntilHitTimerFortyTwo() {
		level(0);
		// The walker is put back at camera + (230, 160) each frame, so the player is hit again as
		// soon as the hit timer allows. canMove stays false while hitTimer is under 10. Blinking
		// hides the player on 15 frames. The next hit comes on frame 42, and the throw has moved
		// the camera 40 px.
		int x = GameScreen.cameraX, frame = 0, blinks = 0;
		// A walker just left of the player, put back there every frame.
		for (; GameScreen.lives >= 2 && frame < 100; frame++) {
			GameScreen.walkerPositions[1] = new int[] { GameScreen.cameraX + 230, GameScreen.cameraY + 160 };
			frames(1);
			if (frame == 0) {
				assertEquals(2, GameScreen.lives);
				assertTrue("thrown right, away from the walker", GameScreen.knockRight);
			}
			assertEquals(GameScreen.hitTimer >= 10, GameScreen.canMove);
			blinks += GameScreen.blinkHidden ? 1 : 0;
		}
		assertEquals("hit again once hitTimer has passed 41", 42, frame);
		assertEquals(15, blinks);
		assertEquals(x + 40, GameScreen.cameraX);
	}

	@Test
	public void eachBrotherCountsOnceAndTheWinWaitsForARunningHitToEnd() {
		level(0);
		// (650, 480) is 30 px left of the player. Brother 0 is counted once over three frames;
		// brother 1 is counted while hitTimer is 30, but the win only follows once the hit has
		// ended within the next 12 frames.
		GameScreen.brotherPositions[0] = new int[] { 650, 480 };
		frames(3);
		assertEquals(1, GameScreen.brothersRescued);
		GameScreen.hitTimer = 30;
		GameScreen.brotherPositions[1] = new int[] { 650, 480 };
		frames(1);
		assertEquals(2, GameScreen.brothersRescued);
		assertFalse(GameScreen.levelWon);
		frames(12);
		assertTrue(GameScreen.levelWon);
		assertFalse(GameScreen.canMove);
	}

	@Test
	public void aDeathUsesOneContinueAndTheGameEndsNineAnimationTicksAfterTheHit() {
		level(0);
		BomberDinoGame.continueCount = 3;
		// With one life, a walker 10 px left of the player takes it. The game ends nine animation
		// ticks later, using one of three continues.
		GameScreen.lives = 1;
		GameScreen.walkerPositions[1] = new int[] { 670, 480 };
		frames(1);
		assertEquals(0, GameScreen.lives);
		int ticks = 0;
		for (int f = 0; f < 100 && !GameScreen.gameOver; f++) {
			frames(1);
			ticks += BomberDinoGame.animTick == 0 ? 1 : 0;
		}
		assertEquals(9, ticks);
		assertEquals(2, BomberDinoGame.continueCount);
	}

	@Test
	public void evenWalkersInViewSpitFromLevelIndexFiveOn() {
		// Walker 0, the even one, is put in view: it spits at level index 5 but not at 4.
		for (int index = 4; index <= 5; index++) {
			level(index);
			GameScreen.projectileActive = false;
			GameScreen.walkerPositions[0] = new int[] { GameScreen.cameraX + 80, GameScreen.cameraY + 80 };
			frames(1);
			assertEquals(index == 5, GameScreen.projectileActive);
		}
	}
}
