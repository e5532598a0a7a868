/*
 * Wraps a Bitmap that is either a blank surface-sized image or an asset decoded from the folder
 * for the current resolution. Drawing into it goes through a new DrawTarget per getGraphics call.
 */
package app.render;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import app.engine.GameSettings;
import app.engine.platform.ContextHolder;

public final class Image {
	
	private Bitmap bitmap;
	
	private Image(){
	
		bitmap=Bitmap.createBitmap(GameSettings.surfaceWidth, GameSettings.surfaceHeight, Bitmap.Config.ARGB_8888);
		// 0xffffff has a zero alpha byte, so every pixel is transparent.
		bitmap.eraseColor(0xffffff);
	}
	
	private Image (String assetName) throws IOException {

		try {
			
			String newPath=GameSettings.resolutionFolders[GameSettings.resolutionIndex];
			
			// The first character of assetName is dropped, so "/a.png" becomes the resolution
			// folder followed by "a.png".
			newPath+=assetName.substring(1,assetName.length());
			
			InputStream is = ContextHolder.assets.open(newPath);
			
			bitmap = BitmapFactory.decodeStream(is);
			is.close();

		} catch (Exception e) {
		}
		
		// Any exception above is swallowed, and decodeStream returns null for data it can't
		// decode, so both cases end here as an IOException.
		if(bitmap==null)
			throw new IOException();
	}

	public static Image loadAsset(String assetName) throws IOException {
		return new Image(assetName);
	}
	
	public static Image createBlank(){
		return new Image();
	}
	
	public final DrawTarget getGraphics(){
		return new DrawTarget(bitmap);
	}
	
	public final Bitmap getBitmap() {
		return bitmap;
	}

	public final int getHeight() {
		return bitmap.getHeight();
	}

	public final int getWidth() {
		return bitmap.getWidth();
	}
	
}
