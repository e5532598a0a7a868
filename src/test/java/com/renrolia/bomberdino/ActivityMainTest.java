/*
 * Starts ActivityMain through Host and checks that the game's surface view is the first content
 * child and that frames reach Host's bitmap. The @After hook stops the game loop so its static
 * state does not carry into other tests.
 */
package com.renrolia.bomberdino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.render.GameRenderer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityMainTest {

	@After
	public void endGame() {
		Host.stopGame();
	}

	@Test
	public void startsWithTheGameViewAndDrawsFramesThroughItsSurface() {
		Host host = Host.start();
		ViewGroup content = host.activity.findViewById(android.R.id.content);
		assertSame(GameRenderer.instance.surfaceView, content.getChildAt(0));
		// frames counts unlockCanvasAndPost calls; waiting past five gives the logo screen time to
		// fill the buffer.
		host.until(() -> host.frames > 5);
		// The logo screen fills the buffer white before the logo fades in.
		assertEquals(0xffffffff, host.pixel(5, 5));
	}
}
