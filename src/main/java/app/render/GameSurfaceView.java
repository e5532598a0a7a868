/*
 * Android SurfaceView that renders at a fixed size taken from GameSettings and forwards input to
 * its GameRenderer. It registers itself as its holder's callback, and surfaceCreated stores the
 * holder that GameRenderer.drawFrame needs before any frame is drawn. Key and touch events become
 * calls to the renderer's hooks, and focus changes pause or resume it.
 */
package app.render;

import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.engine.GameSettings;
import app.engine.platform.ContextHolder;

public final class GameSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	
	final GameRenderer renderer;
	
	public SurfaceHolder surfaceHolder;


	public GameSurfaceView(GameRenderer _renderer) {
		super( ContextHolder.context);
		renderer = _renderer;

		final SurfaceHolder holder=getHolder();
		
		holder.setFixedSize(GameSettings.surfaceWidth, GameSettings.surfaceHeight);
		holder.addCallback(this);
				
		// Both calls are needed for the view to receive key events in touch mode as well.
		setFocusable(true); 
		setFocusableInTouchMode(true);		
	}
	

	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		getLayoutParams().width = (int)GameSettings.viewWidth;
		getLayoutParams().height = (int)GameSettings.viewHeight;
	}
	
	@Override
	public final boolean onKeyDown(int keyCode,KeyEvent event) {
		boolean result=true;
		
		if(event!=null){
			 // getUnicodeChar returns 0 for keys with no character, so lastKeyChar becomes char 0
			 // for them.
			 String unicodeKey =""+(char)event.getUnicodeChar();
			 GameRenderer.lastKeyChar=unicodeKey.toLowerCase().charAt(0);
		}
		
		switch(keyCode){
		
			// Returning false for these keys leaves them to the system and keeps them from
			// reaching the renderer.
			case KeyEvent.KEYCODE_MENU:
			case KeyEvent.KEYCODE_HOME:
			case KeyEvent.KEYCODE_VOLUME_UP:
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				
				result=false;
				break;
		}
		
		if(result)
			this.renderer.onKeyDown(keyCode);
		
		return result;
	}

	@Override
	public final boolean onKeyUp(int keyCode,KeyEvent event) {
		boolean result=true;

		switch(keyCode){
			case KeyEvent.KEYCODE_MENU:
			case KeyEvent.KEYCODE_HOME:
			case KeyEvent.KEYCODE_VOLUME_UP:
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				result=false;
				break;
		}

		if(result)
			this.renderer.onKeyUp(keyCode);
		return result;
	}







	/**
	 * Losing window focus stops drawFrame from drawing; regaining it lets drawing continue.
	 */
	@Override
	public final void onWindowFocusChanged(boolean focus) {
		if(focus==false){
			renderer.pause();
		}else{
			renderer.resume();
		}
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		
		// Until this runs surfaceHolder is null and drawFrame returns without drawing.
		surfaceHolder= holder;
		
		try{
			// An IllegalArgumentException from setFixedSize is ignored, so the surface keeps
			// whatever size it already has.
			surfaceHolder.setFixedSize(GameSettings.surfaceWidth, GameSettings.surfaceHeight);
		}catch(IllegalArgumentException ex){}
		
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		
	}
	

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		
		boolean r=true;
		
		int action = event.getAction();
		
		// Screen coordinates are scaled into game coordinates, e.g. x 200 with touchScaleX 0.5
		// becomes 100; actions other than down, move and up return false.
		if (action == MotionEvent.ACTION_DOWN)
			this.renderer.onTouchDown((int)(event.getX()*GameSettings.touchScaleX), (int)( event.getY()*GameSettings.touchScaleY));
		else if (action == MotionEvent.ACTION_MOVE)
			this.renderer.onTouchMove((int)(event.getX()*GameSettings.touchScaleX),(int)( event.getY()*GameSettings.touchScaleY));
		else if (action == MotionEvent.ACTION_UP)
			this.renderer.onTouchUp((int)(event.getX()*GameSettings.touchScaleX),(int)( event.getY()*GameSettings.touchScaleY));
		else 
			r= false;
		
		return r;
	}

}
