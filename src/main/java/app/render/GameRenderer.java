/*
 * Owns the game's drawing surface and turns surface and input events into calls on empty hook
 * methods that subclasses override. The constructor loads the context, then creates the
 * GameSurfaceView, which routes key, touch and focus events back into these hooks. drawFrame locks
 * that view's canvas, passes a shared DrawTarget to onDraw and posts the result, but only while a
 * surface holder exists and the renderer is not paused.
 */
package app.render;

import android.graphics.Canvas;

import app.engine.platform.ContextHolder;
import com.renrolia.bomberdino.ActivityMain;

public class GameRenderer extends SceneBase {
	
	public GameSurfaceView surfaceView;
		
	public static GameRenderer instance;
	public static DrawTarget sharedGraphics;
	
	public static char lastKeyChar;
		
	private boolean paused = false;
	
	/**
	 * GameSurfaceView's constructor passes ContextHolder.context to its super call, so the context
	 * is set up first. A failure in initContext stops the construction.
	 */
	public GameRenderer () {
		
		//Ensure that context is loaded before doing anything about views
		 
		if (ContextHolder.context == null) {
			// The view's super call needs the context, so a failed load is rethrown here rather
			// than leaving a view with no context.
			try {
				ActivityMain.instance.initContext();
			} catch (Exception ex) {		
				throw new IllegalStateException(ex);
			}		
		}
		
		surfaceView = new GameSurfaceView(this);
		
		instance = this;
	}
	
	protected void onKeyDown(int key) {
		
	}
	
	protected void onTouchDown(int x,int y){
		
	}
	
	protected void onDraw(DrawTarget g) {
		
	}
	
	protected void onKeyUp(int key) {
		
	}
	
	protected void onTouchMove(int x,int y){
		
	}
	
	protected void onTouchUp(int x,int y){
		
	}
	
	protected void onPause() {
		
	}
	
	protected void onLoad() {
	
	}
	
	
	public final void drawFrame() {
		
		Canvas canvas=null;

		if ((surfaceView == null) || (surfaceView.surfaceHolder == null) || paused) {
			return;
		}
		
		try{
			canvas = surfaceView.surfaceHolder.lockCanvas(null);
			
			// The DrawTarget is built once, from the first canvas locked, and the same object is
			// handed to onDraw on every later frame.
			if(sharedGraphics==null)
				sharedGraphics=new DrawTarget(canvas);

			onDraw(sharedGraphics);
			
		} catch (Exception ex){
			ex.printStackTrace();
		} finally {
			// The canvas is posted in finally so a failing onDraw still releases the surface lock.
			if (canvas != null) {
				surfaceView.surfaceHolder.unlockCanvasAndPost(canvas);
			}
		}
		
	}
	
	public final void pause() {
		paused = true;
		onPause();
	}
	
	/**
	 * Only clears the flag; unlike pause, there is no hook call.
	 */
	public final void resume() {
		paused=false;
	}
	
}
