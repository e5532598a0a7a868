/*
 * Picks one of three text sizes, scaled by the resolution index, and measures text height with a
 * Paint set up from style flags.
 */
package app.render;

import android.graphics.Paint;

import app.engine.GameSettings;

public final class TextSizer {
	

	public static final float[] scales = { 0.75F, 1.0F, 1.5F };

	/**
	 * These are computed once when the class loads, so GameSettings.resolutionIndex must be set
	 * before first use; index 1 gives 16, 24, 32 and index 0 gives 12, 18, 24.
	 */
	public static final float smallTextSize = 16.0F * scales[GameSettings.resolutionIndex];

	public static final float mediumTextSize = 24.0F * scales[GameSettings.resolutionIndex];

	public static final float largeTextSize = 32.0F * scales[GameSettings.resolutionIndex];

	public static int[] textSizes = {(int) smallTextSize, (int) mediumTextSize,
			(int) largeTextSize};
	
	
	private Paint paint;
	
	private int textSize;
	
	private int flags;
	
	private int sizeCode;
	

	private TextSizer(int _flags,int _sizeCode){
		flags=_flags;
		sizeCode=_sizeCode;
		
		// sizeCode 0 selects medium, 16 selects large, and any other value keeps small.
		textSize=textSizes[0];
		
		if(sizeCode==0)
			textSize=textSizes[1];
		
		if(sizeCode==16)
			textSize=textSizes[2];
		
		paint=new Paint();
		paint.setAntiAlias(true);
	}
	

	public static TextSizer create(int flags, int sizeCode) {
		return new TextSizer(flags,sizeCode);
	}

	public final int getTextSize(){
		return textSize;
	}
	

	
	public final int getTextHeight(){
		paint.setTextSize(textSize);
		// Bit 1 sets bold and bit 4 sets underline; other bits are ignored.
		paint.setFakeBoldText((flags&1)!=0);
		paint.setUnderlineText((flags&4)!=0);
		
		// ascent is negative above the baseline, so it is negated to give a positive height.
		return (int)(-paint.ascent());
	}

}
