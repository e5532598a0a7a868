/*
 * Plays levels through the running loop the way a player would, using touches and key codes sent
 * to the game's surface view via Host. enter starts the game and leaves the map screen, and play
 * waits for the intro to end. Tests change game statics only inside betweenFrames or once the loop
 * shows the result, and wait with host.until. tile and setTile convert column and row to tileMap's
 * layout, and GameRulesTest and LevelMapsTest use them too.
 */
package com.renrolia.bomberdino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.render.DrawTarget;
import app.render.GameRenderer;

/** The level as a player drives it: touches and key codes into the running game. Level 0 starts on tile (17, 12). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LevelPlayTest {

	@After
	public void endGame() {
		Host.stopGame();
	}

	/** Starts the game and, once its logo has read the stores, leaves the map screen into the level. */
	static Host enter(int index, int mode) {
		Host host = Host.start();
		host.until(() -> host.frames > 0);
		// Applied under the surface lock so the loop sees all these changes at once, between two
		// frames; key -5 is pressed and released in the same pause.
		host.betweenFrames(() -> {
			Layout.controlScheme = (byte) mode;
			BomberDinoGame.levelIndex = (byte) index;
			BomberDinoGame.screenState = BomberDinoGame.SCREEN_MAP;
			GameScreen.canMove = false;
			GameRenderer.instance.surfaceView.onKeyDown(-5, null);
			GameRenderer.instance.surfaceView.onKeyUp(-5, null);
		});
		host.until(() -> BomberDinoGame.levelStarted);
		return host;
	}

	/** In the level with the intro over. */
	private static Host play(int index, int mode) {
		Host host = enter(index, mode);
		host.until(() -> GameScreen.canMove);
		return host;
	}

	static int tile(int col, int row) {
		// Row r is stored at (r + 6) × 50 + col, so tile (17, 12) is index 18 × 50 + 17 = 917.
		return GameScreen.tileMap[(row + 6) * 50 + col];
	}

	static void setTile(int col, int row, int id) {
		GameScreen.tileMap[(row + 6) * 50 + col] = (byte) id;
	}

	/** Holds a key until the camera has moved px pixels from where it was. */
	private static void walk(Host host, int key, int px) {
		// Movement is measured as the sum of the x and y change, so any direction counts towards
		// px.
		int x = GameScreen.cameraX, y = GameScreen.cameraY;
		GameRenderer.instance.surfaceView.onKeyDown(key, null);
		host.until(() -> Math.abs(GameScreen.cameraX - x) + Math.abs(GameScreen.cameraY - y) >= px);
		GameRenderer.instance.surfaceView.onKeyUp(key, null);
	}

	/** Presses at (x, y) until the camera has moved 40 pixels on the given axis, then lifts. */
	private static void holdUntilMoved(Host host, int x, int y, boolean horizontal, int sign) {
		int from = horizontal ? GameScreen.cameraX : GameScreen.cameraY;
		// sign +1 waits for x or y to grow and -1 for it to shrink, both by at least one 40 px
		// tile.
		host.touch(MotionEvent.ACTION_DOWN, x, y);
		host.until(() -> ((horizontal ? GameScreen.cameraX : GameScreen.cameraY) - from) * sign >= 40);
		host.touch(MotionEvent.ACTION_UP, x, y);
		// The pause after lifting lets the loop see the release before the next press.
		host.waitMs(150);
	}

	@Test
	public void modeZeroSteersTowardsThePressSeenFromTheCentre() {
		Host host = play(0, 0);
		// Measured from the centre (240, 160), presses to the right, below, left and above move
		// the camera that way; once lifted, it stays still for 300 ms.
		holdUntilMoved(host, 420, 160, true, 1);
		holdUntilMoved(host, 240, 300, false, 1);
		holdUntilMoved(host, 60, 160, true, -1);
		holdUntilMoved(host, 240, 20, false, -1);
		int x = GameScreen.cameraX, y = GameScreen.cameraY;
		host.waitMs(300);
		assertEquals(x, GameScreen.cameraX);
		assertEquals(y, GameScreen.cameraY);
	}

	@Test
	public void modeOneSteersByTheDragFromWhereThePressBegan() {
		Host host = play(0, 1);
		int x = GameScreen.cameraX, y = GameScreen.cameraY;
		host.touch(MotionEvent.ACTION_DOWN, 300, 200);
		// A 10 px drag does not steer; 60 px right steers right, and 60 px down then steers down.
		// A new press dragged 60 px up and left moves both ways at once.
		host.touch(MotionEvent.ACTION_MOVE, 310, 200);
		host.waitMs(300);
		assertEquals("a drag within the threshold does not steer", x, GameScreen.cameraX);
		host.touch(MotionEvent.ACTION_MOVE, 360, 200);
		host.until(() -> GameScreen.cameraX >= x + 40);
		host.touch(MotionEvent.ACTION_MOVE, 360, 260);
		host.until(() -> GameScreen.cameraY >= y + 40);
		host.touch(MotionEvent.ACTION_UP, 360, 260);
		host.touch(MotionEvent.ACTION_DOWN, 300, 200);
		host.touch(MotionEvent.ACTION_MOVE, 240, 140);
		host.until(() -> GameScreen.cameraX < x && GameScreen.cameraY < y);
		host.touch(MotionEvent.ACTION_UP, 240, 140);
	}

	/** A quick tap, then waits for the egg count it should leave (fuses run about two seconds). */
	private static void tapFor(Host host, int x, int y, int eggs) {
		// Down and up are sent with no wait between them; the egg count is waited for instead.
		host.touch(MotionEvent.ACTION_DOWN, x, y);
		host.touch(MotionEvent.ACTION_UP, x, y);
		host.until(() -> GameScreen.eggsPlaced == eggs);
	}

	@Test
	public void theFireButtonAndTapsLayEggsUpToTheCapacity() {
		Host host = play(0, 0);
		host.betweenFrames(() -> GameScreen.eggCapacity = 3);
		// In mode 0, (100, 100) only steers. (245, 170) near the centre and (450, 290) each lay an
		// egg. In mode 1 a tap anywhere lays one, and a tap over capacity 3 leaves the count at 3.
		host.tap(100, 100);
		assertEquals("mode 0: a tap away from the player steers only", 0, GameScreen.eggsPlaced);
		tapFor(host, 245, 170, 1);
		tapFor(host, 450, 290, 2);
		Layout.controlScheme = 1;
		tapFor(host, 100, 100, 3);
		host.tap(450, 290);
		assertEquals(3, GameScreen.eggsPlaced);
		int eggs = 0;
		for (boolean a : GameScreen.eggActive)
			eggs += a ? 1 : 0;
		assertEquals(3, eggs);
	}

	@Test
	public void theBlastBreaksBlocksAndTurnsItemBlocksIntoItems() {
		Host host = play(0, 1);
		host.betweenFrames(() -> {
			setTile(18, 12, GameScreen.tileBlock);
			setTile(17, 11, GameScreen.tileEggBlock);
			setTile(16, 12, GameScreen.tilePowerBlock);
		});
		// The egg is laid at (17, 12), then the player walks 120 px away so the blast does not
		// reach him and lives stay at 3.
		host.tap(100, 100);
		walk(host, -2, 120);
		host.until(() -> tile(18, 12) != GameScreen.tileBlock && tile(17, 11) != GameScreen.tileEggBlock);
		assertEquals(GameScreen.tileRubble, tile(18, 12));
		assertEquals(GameScreen.tileEggItem, tile(17, 11));
		assertEquals(GameScreen.tilePowerItem, tile(16, 12));
		assertEquals(3, GameScreen.lives);
	}

	@Test
	public void walkingOverItemsRaisesEggsBlastPowerAndLives() {
		Host host = play(0, 1);
		host.betweenFrames(() -> {
			setTile(18, 12, GameScreen.tileEggItem);
			setTile(19, 12, GameScreen.tilePowerItem);
			setTile(20, 12, GameScreen.tileLifeItem);
		});
		// 120 px is three tiles, over the egg, power and life items at columns 18 to 20.
		walk(host, -4, 120);
		host.until(() -> tile(20, 12) == GameScreen.tileOpenFloor);
		assertEquals(3, GameScreen.eggCapacity);
		assertEquals(2, GameScreen.blastPower);
		assertEquals(4, GameScreen.lives);
		assertEquals(GameScreen.tileOpenFloor, tile(18, 12));
	}

	@Test
	public void theBlastKillsWalkersAndHitsCratesAndFlyers() {
		// Level index 8 starts on tile (34, 29) with crates and a flyer; walker 1 is odd, so it does not spit.
		Host host = play(8, 1);
		host.tap(100, 100);
		walk(host, -1, 120);
		// Once eggTimer[1] reaches 18, the walker and crate are put on (35, 29) and the flyer on
		// (33, 29), next to the egg's tile (34, 29), written under the lock.
		host.until(() -> GameScreen.eggTimer[1] >= 18);
		host.betweenFrames(() -> {
			GameScreen.walkerPositions[1] = new int[] { 35 * 40, 29 * 40 };
			GameScreen.crates[0] = new int[] { 35 * 40, 29 * 40 };
			GameScreen.flyerPositions[0] = new int[] { 33 * 40, 29 * 40 };
		});
		host.until(() -> GameScreen.walkerDead[1] && GameScreen.crateHitPoints[0] == 2 && GameScreen.flyerHitPoints[0] == 4);
	}

	@Test
	public void walkersSpitFromLevelIndexFive() {
		Host host = play(5, 1);
		// Placed at (80, 80) on screen, walker 0 is in view; the test then waits for the
		// projectile to move or disappear.
		host.betweenFrames(() -> GameScreen.walkerPositions[0] = new int[] { GameScreen.cameraX + 80, GameScreen.cameraY + 80 });
		host.until(() -> GameScreen.projectileActive);
		int x = GameScreen.projectileX, y = GameScreen.projectileY;
		host.until(() -> GameScreen.projectileX != x || GameScreen.projectileY != y || !GameScreen.projectileActive);
	}

	@Test
	public void touchingAnEnemyCostsALifeWithKnockBackAndBlinking() {
		Host host = play(0, 1);
		int x = GameScreen.cameraX;
		// Just left of the player, so the throw is to the right, into the open.
		host.betweenFrames(() -> GameScreen.walkerPositions[1] = new int[] { x + 230, GameScreen.cameraY + 160 });
		host.until(() -> GameScreen.lives == 2);
		// The walker is moved to (0, 0) so it cannot hit again. The throw moves the camera right,
		// and lives stay at 2 once the timer has run out.
		host.betweenFrames(() -> GameScreen.walkerPositions[1] = new int[] { 0, 0 });
		host.until(() -> GameScreen.blinkHidden);
		assertTrue(GameScreen.cameraX > x);
		host.until(() -> GameScreen.hitTimer == 0 && GameScreen.canMove);
		assertEquals(2, GameScreen.lives);
	}

	/** Puts brother i a tile right of the player and drags right into him. */
	private static void walkInto(Host host, int i) {
		// 300 px from the camera's left edge, right of the player; the 60 px drag right walks him
		// into the brother.
		host.betweenFrames(() -> GameScreen.brotherPositions[i] = new int[] { GameScreen.cameraX + 300, GameScreen.cameraY + 160 });
		host.touch(MotionEvent.ACTION_DOWN, 300, 200);
		host.touch(MotionEvent.ACTION_MOVE, 360, 200);
		host.until(() -> GameScreen.brotherRescued[i]);
		host.touch(MotionEvent.ACTION_UP, 360, 200);
	}

	@Test
	public void touchingBrothersRescuesThemAndRescuingAllWins() {
		Host host = play(0, 1);
		walkInto(host, 0);
		// One rescue out of two leaves levelWon false; the second wins.
		host.waitMs(300);
		assertEquals(1, GameScreen.brothersRescued);
		assertFalse(GameScreen.levelWon);
		walkInto(host, 1);
		host.until(() -> GameScreen.levelWon);
		assertEquals(2, GameScreen.brothersRescued);
	}

	/** The screen matches text drawn through FontRenderer where its glyphs are opaque. */
	private static boolean shows(Bitmap screen, String text, int x) {
		// Draws the text in font set 1 at y 50 into a blank bitmap. Only rows 40 to 89 where that
		// reference is fully opaque are compared, so the HUD background does not matter.
		Bitmap ref = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
		FontRenderer.drawText(new DrawTarget(ref), 1, text, x, 50, -4, 17, -1);
		for (int py = 40; py < 90; py++)
			for (int px = 0; px < 480; px++)
				if (ref.getPixel(px, py) >>> 24 == 255 && screen.getPixel(px, py) != ref.getPixel(px, py))
					return false;
		return true;
	}

	@Test
	public void theHudCountsEggsBrothersAndLives() {
		Host host = play(0, 1);
		// With one egg laid, the copy taken under the lock must show "X1" eggs, "0/2" brothers and
		// "X3" lives. "X2" must not match, which shows the check can fail.
		host.tap(100, 100);
		host.until(() -> GameScreen.eggsPlaced == 1);
		host.waitMs(200);
		Bitmap[] shot = new Bitmap[1];
		host.betweenFrames(() -> shot[0] = host.bitmap.copy(Bitmap.Config.ARGB_8888, false));
		assertTrue(shows(shot[0], "X1", Layout.hudEggsX));
		assertFalse(shows(shot[0], "X2", Layout.hudEggsX));
		assertTrue(shows(shot[0], "0/2", Layout.hudRescuedX));
		assertTrue(shows(shot[0], "X3", Layout.hudLivesX));
	}
}
