/*
 * Static wrappers around a shared MediaPlayer and SoundPool: pause and resume act only when a
 * player exists, and releaseSound frees the pool and drops both references so later pause and
 * resume calls do nothing. Every call swallows exceptions. Both id tables are empty, so soundCount
 * and musicCount are 0.
 */
package com.renrolia.bomberdino;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.SoundPool;

public class SndManager extends Activity
{
    public static void pauseMusic()
    {
        try
        {
            if ( player != null ) {
                player.pause();
            }
        }
        catch(Exception exception)
        {
        }
    }

    public static void resumeMusic()
    {
        try
        {
            if ( player != null ) {
                player.start();
            }
        }
        catch(Exception exception)
        {
        }
    }

    static void releaseSound()
    {
        try
        {
            // If soundPool is already null this throws, and the catch returns before player is
            // cleared.
            soundPool.release();
            soundPool = null;
            player = null;
            return;
        }
        catch(Exception exception)
        {
            return;
        }
    }

    private static SoundPool soundPool;
    private static MediaPlayer player;

    private static final int[] soundIds = {  };
    static final byte soundCount = (byte) soundIds.length;

    private static final int[] musicIds = {  };
    static final byte musicCount = (byte) musicIds.length;
}
