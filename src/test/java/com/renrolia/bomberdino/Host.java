package com.renrolia.bomberdino;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.locks.ReentrantLock;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.render.GameRenderer;

/** The host's part under Robolectric: a surface over a 480x320 bitmap, media info, touches, waits. */
public final class Host implements SurfaceHolder {

	public final Bitmap bitmap = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
	public volatile int frames;
	private final ReentrantLock lock = new ReentrantLock();
	public ActivityMain activity;

	/** Starts the activity and hands its game view this surface; a game left by an earlier test ends first. */
	public static Host start() {
		stopGame();
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Host host = new Host();
		host.activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
		GameRenderer.instance.surfaceView.surfaceCreated(host);
		return host;
	}

	/** Ends the game loop and clears what startApp and the loop read, as a new process would have it. */
	public static void stopGame() {
		if (GameLauncher.thread != null) {
			BomberDinoGame.quitRequested = true;
			try {
				GameLauncher.thread.join(5000);
			} catch (InterruptedException e) {
			}
		}
		GameLauncher.thread = null;
		GameLauncher.instance = null;
		GameRenderer.sharedGraphics = null;
		BomberDinoGame.quitRequested = false;
		BomberDinoGame.logoShown = false;
		BomberDinoGame.gfxReady = false;
		BomberDinoGame.frameCounter = 0;
		BomberDinoGame.screenState = BomberDinoGame.SCREEN_LOGO;
		BomberDinoGame.languageMissing = false;
		BomberDinoGame.hasSavedLevel = false;
		BomberDinoGame.levelIndex = 0;
		BomberDinoGame.continueCount = 0;
		BomberDinoGame.levelStarted = false;
		GameScreen.levelWon = false;
		Layout.language = 0;
		BomberDinoGame.stopMusic();
		BomberDinoGame.soundOn = false;
		BomberDinoGame.soundPhase = 0;
		ScreenRenderer.screenState = ScreenRenderer.stateSetup;
		ScreenRenderer.slot = 0;
	}

	/** Waits, idling the main looper, until the condition holds; fails after ten seconds. */
	public void until(java.util.function.BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			waitMs(20);
		}
	}

	/** A game key code pressed and released between frames, one loop step apart. */
	public void key(int code) {
		betweenFrames(() -> GameRenderer.instance.surfaceView.onKeyDown(code, null));
		waitMs(150);
		betweenFrames(() -> GameRenderer.instance.surfaceView.onKeyUp(code, null));
		waitMs(150);
	}

	/** Waits while the game runs, idling the main looper. */
	public void waitMs(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
		} while (System.currentTimeMillis() < end);
	}

	public void touch(int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		GameRenderer.instance.surfaceView.onTouchEvent(e);
		e.recycle();
	}

	/** Holds the game for one step between two taps, so the loop sees the press. */
	public void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		waitMs(150);
		touch(MotionEvent.ACTION_UP, x, y);
		waitMs(150);
	}

	public int pixel(int x, int y) {
		lock.lock();
		try {
			return bitmap.getPixel(x, y);
		} finally {
			lock.unlock();
		}
	}

	public void screenshot(File file) throws Exception {
		file.getParentFile().mkdirs();
		lock.lock();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			lock.unlock();
		}
	}

	@Override public Canvas lockCanvas() { lock.lock(); return new Canvas(bitmap); }
	@Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
	@Override public void unlockCanvasAndPost(Canvas canvas) { frames++; lock.unlock(); }
	@Override public void addCallback(Callback callback) {}
	@Override public void removeCallback(Callback callback) {}
	@Override public boolean isCreating() { return false; }
	@Override public void setType(int type) {}
	@Override public void setFixedSize(int width, int height) {}
	@Override public void setSizeFromLayout() {}
	@Override public void setFormat(int format) {}
	@Override public void setKeepScreenOn(boolean screenOn) {}
	@Override public Surface getSurface() { return null; }
	@Override public Rect getSurfaceFrame() { return new Rect(0, 0, 480, 320); }

	/** Runs r between two frames: the game draws only while it holds the surface lock. */
	public void betweenFrames(Runnable r) {
		lock.lock();
		try {
			r.run();
		} finally {
			lock.unlock();
		}
	}
}
