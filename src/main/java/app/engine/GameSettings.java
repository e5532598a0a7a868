package app.engine;

/**
 * Sizes filled by ActivityMain.initContext. Every screen draws in the 480x320 surface; touches are
 * scaled from view pixels to it.
 */
public final class GameSettings {

	public static int surfaceWidth = 480;
	public static int surfaceHeight = 320;

	public static float viewWidth = 480;
	public static float viewHeight = 320;

	public static float touchScaleX = 1;
	public static float touchScaleY = 1;

	/** Asset folder per TextSizer scale; index 1 holds the 480x320 set. */
	public static final String[] resolutionFolders = { "ldpi/", "mdpi/", "hdpi/" };
	public static int resolutionIndex = 1;

	/** The display's width and height. */
	public static int screenWidth = 480;
	public static int screenHeight = 320;
}
