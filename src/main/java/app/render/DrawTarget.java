package app.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import app.engine.GameSettings;

/**
 * J2ME-style graphics over an Android Canvas. Anchors: 1 HCENTER, 2 VCENTER, 4 LEFT, 8 RIGHT,
 * 16 TOP, 32 BOTTOM; 0 is top-left.
 */
public final class DrawTarget {

	public Canvas canvas;

	private final Paint fill = new Paint();
	private final Paint imagePaint = new Paint();
	private float scaleX = 1, scaleY = 1;

	public DrawTarget(Canvas canvas) {
		this.canvas = canvas;
		fill.setAntiAlias(true);
		imagePaint.setFilterBitmap(true);
		canvas.save();
	}

	public DrawTarget(Bitmap bitmap) {
		this(new Canvas(bitmap));
	}

	public void setColor(int r, int g, int b) {
		fill.setColor(0xff000000 | (r & 0xff) << 16 | (g & 0xff) << 8 | (b & 0xff));
	}

	/** Alpha of the images drawn from here on, 0 to 255. */
	public void setAlpha(int a) {
		imagePaint.setAlpha(Math.max(0, Math.min(255, a)));
	}

	/** Scale of the images drawn from here on, about their anchor point. */
	public void setScale(float sx, float sy) {
		scaleX = sx;
		scaleY = sy;
	}

	public void fillRect(int x, int y, int w, int h) {
		canvas.drawRect(x, y, x + w, y + h, fill);
	}

	/** Fills a full-width band of height h from y. */
	public void fillBand(int y, int h) {
		fillRect(0, y, GameSettings.surfaceWidth, h);
	}

	/** Replaces the clip. */
	public void setClip(int x, int y, int w, int h) {
		canvas.restore();
		canvas.save();
		canvas.clipRect(x, y, x + w, y + h);
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		if (img == null)
			return;
		float w = img.getWidth() * scaleX, h = img.getHeight() * scaleY;
		float left = anchorX(x, w, anchor), top = anchorY(y, h, anchor);
		canvas.drawBitmap(img.getBitmap(), null, new RectF(left, top, left + w, top + h), imagePaint);
	}

	public void drawString(String s, int x, int y, int anchor) {
		fill.setTextSize(TextSizer.textSizes[1]);
		Paint.FontMetrics m = fill.getFontMetrics();
		float h = m.descent - m.ascent;
		canvas.drawText(s, anchorX(x, fill.measureText(s), anchor), anchorY(y, h, anchor) - m.ascent, fill);
	}

	/** The language screen's arrow: a triangle with corners (240, tipY), (225, leftY) and (255, rightY). */
	public void drawArrow(int tipY, int leftY, int rightY) {
		Path p = new Path();
		p.moveTo(240, tipY);
		p.lineTo(225, leftY);
		p.lineTo(255, rightY);
		p.close();
		canvas.drawPath(p, fill);
	}

	/** Copies the 480x320 buffer over the whole target; transform 6 turns it by 270 degrees. */
	public void drawBackground(Image img, int transform) {
		float w = canvas.getWidth(), h = canvas.getHeight();
		Matrix m = new Matrix();
		if (transform == 6) {
			m.setScale(h / img.getWidth(), w / img.getHeight());
			m.postRotate(270);
			m.postTranslate(0, h);
		} else {
			m.setScale(w / img.getWidth(), h / img.getHeight());
		}
		canvas.drawBitmap(img.getBitmap(), m, null);
	}

	private static float anchorX(float x, float w, int anchor) {
		if ((anchor & 1) != 0)
			return x - w / 2;
		return (anchor & 8) != 0 ? x - w : x;
	}

	private static float anchorY(float y, float h, int anchor) {
		if ((anchor & 2) != 0)
			return y - h / 2;
		return (anchor & 32) != 0 ? y - h : y;
	}
}
