package app.engine.platform;

import android.app.Activity;
import android.content.res.AssetManager;

/**
 * MIDlet-like base of the app: the activity and its assets, set by ActivityMain.initContext.
 */
public abstract class ContextHolder {

	public static Activity context;

	public static AssetManager assets;

	public abstract void startApp();
}
