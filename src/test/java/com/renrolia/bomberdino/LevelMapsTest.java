/*
 * Checks level data and bitmap fonts. The first test loads the game's assets through
 * LevelPlayTest.enter, stops the loop, then reads each of the 15 map files' header and runs its
 * level setup through GameRulesTest.level. It asserts that the map has 50 × 50 tiles and that the
 * player, walkers, crates, flyers and brothers all start on open floor. The second test draws text
 * in both font sets while the game runs.
 */
package com.renrolia.bomberdino;

import static com.renrolia.bomberdino.LevelPlayTest.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.io.DataInputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.render.DrawTarget;

/** The level maps as each level's setup loads them, and the bitmap fonts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LevelMapsTest {

	@After
	public void endGame() {
		Host.stopGame();
	}

	private static void onFloor(String what, int x, int y) {
		// Pixels become tiles by dividing by 40, so (680, 480) is checked at tile (17, 12).
		assertEquals(what + " at " + x + "," + y, GameScreen.tileOpenFloor, tile(x / 40, y / 40));
	}

	@Test
	public void eachMapLoadsAtFiftyByFiftyAndItsSetupPutsEveryoneOnFloor() throws Exception {
		LevelPlayTest.enter(0, 1);
		Host.stopGame();
		GameRulesTest.draw = new DrawTarget(Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 15; i++) {
			// i runs through five maps per group: 0 gives "11.map", 7 gives "23.map" and 14 gives
			// "35.map".
			String map = (i / 5 + 1) + "" + (i % 5 + 1) + ".map";
			try (DataInputStream in = new DataInputStream(GameLauncher.assets.open(map))) {
				// The header holds two ints: the column count, which must equal
				// GameScreen.mapColumns, then 50.
				assertEquals(map, GameScreen.mapColumns, in.readInt());
				assertEquals(map, 50, in.readInt());
			}
			// Cleared first, so the length check proves this level's setup loaded a map and did
			// not leave the previous one in place.
			GameScreen.tileMap = null;
			GameRulesTest.level(i);
			assertEquals(map, 50 * 50, GameScreen.tileMap.length);
			onFloor(map + " player", GameScreen.cameraX + GameScreen.playerScreenX, GameScreen.cameraY + GameScreen.playerScreenY);
			for (int[] p : GameScreen.walkerPositions)
				onFloor(map + " walker", p[0], p[1]);
			for (int[] p : GameScreen.crates)
				onFloor(map + " crate", p[0], p[1]);
			for (int[] p : GameScreen.flyerPositions)
				onFloor(map + " flyer", p[0], p[1]);
			for (int[] p : GameScreen.brotherPositions)
				onFloor(map + " brother", p[0], p[1]);
		}
	}

	@Test
	public void textDrawnThroughFontRendererLeavesGlyphPixels() {
		Host host = Host.start();
		host.until(() -> host.frames > 0);
		for (int set = 0; set < 2; set++) {
			Bitmap b = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
			int s = set;
			// Drawn under the surface lock so it does not overlap a frame; each set must leave
			// over 100 fully opaque pixels.
			host.betweenFrames(() -> FontRenderer.drawText(new DrawTarget(b), s, "LEVEL 1-1", 240, 160, -4, 17, -1));
			int opaque = 0;
			for (int y = 0; y < 320; y++)
				for (int x = 0; x < 480; x++)
					opaque += b.getPixel(x, y) >>> 24 == 255 ? 1 : 0;
			assertTrue("set " + set + ": " + opaque, opaque > 100);
		}
	}
}
