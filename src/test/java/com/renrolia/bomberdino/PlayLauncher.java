/*
 * Drives the running game from a whitespace-separated script in the play system property, with one
 * Host started before the first step. Each step is a verb and optional comma-separated numbers.
 * With no property set, it waits three seconds and saves one screenshot named start.
 */
package com.renrolia.bomberdino;

import android.view.MotionEvent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the game and replays the player's steps from -Dplay, e.g.
 * "wait:3000 shot:logo tap:240,160 down:100,200 drag:140,200 up:140,200 key:-5 shot:menu".
 * Screenshots go to target/play/NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayLauncher {

	@Test
	public void play() throws Exception {
		Host host = Host.start();
		// Trimming and then splitting on runs of whitespace stops doubled spaces from making empty
		// steps, which would fall to the default case and throw.
		for (String step : System.getProperty("play", "wait:3000 shot:start").trim().split("\\s+")) {
			// The limit of 2 splits only at the first colon. A step without a colon gets an empty
			// argument array, so any verb that reads a[0] or p[1] then fails with an index error.
			String[] p = step.split(":", 2);
			String[] a = p.length > 1 ? p[1].split(",") : new String[0];
			switch (p[0]) {
				case "wait": host.waitMs(Long.parseLong(a[0])); break;
				case "tap": host.tap(Integer.parseInt(a[0]), Integer.parseInt(a[1])); break;
				case "down": host.touch(MotionEvent.ACTION_DOWN, Integer.parseInt(a[0]), Integer.parseInt(a[1])); break;
				case "drag": host.touch(MotionEvent.ACTION_MOVE, Integer.parseInt(a[0]), Integer.parseInt(a[1])); break;
				case "up": host.touch(MotionEvent.ACTION_UP, Integer.parseInt(a[0]), Integer.parseInt(a[1])); break;
				case "key": host.key(Integer.parseInt(a[0])); break;
				case "shot":
					File f = new File("target/play/" + p[1] + ".png");
					host.screenshot(f);
					System.out.println("screenshot: " + f);
					break;
				default: throw new IllegalArgumentException("unknown step " + step);
			}
		}
	}
}
