package app.sprite;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.render.DrawTarget;
import app.render.Image;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpriteTest {

	/** A 240x160 frame, red on its left half and blue on its right, transformed and painted at (100, 50). */
	private static Bitmap painted(int transform) {
		Image image = Image.createBlank();
		DrawTarget frame = image.getGraphics();
		frame.setColor(255, 0, 0);
		frame.fillRect(0, 0, 120, 160);
		frame.setColor(0, 0, 255);
		frame.fillRect(120, 0, 120, 160);
		Sprite sprite = new Sprite(image, 240, 160);
		sprite.setTransform(transform);
		sprite.setPosition(100, 50);
		Bitmap screen = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
		sprite.paint(new DrawTarget(screen));
		return screen;
	}

	@Test
	public void mirroredAndTurnedFramesFillTheirBoxAtThePosition() {
		Bitmap mirrored = painted(2);
		assertEquals(Color.BLUE, mirrored.getPixel(101, 51));
		assertEquals(Color.RED, mirrored.getPixel(338, 208));
		// Turned 90: the box is 160 wide and 240 high, the frame's left half on top.
		Bitmap turned = painted(5);
		assertEquals(Color.RED, turned.getPixel(101, 51));
		assertEquals(Color.BLUE, turned.getPixel(258, 288));
	}
}
