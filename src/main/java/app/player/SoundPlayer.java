/*
 * Plays audio supplied as a stream through an Android MediaPlayer. The constructor picks a file
 * suffix from the content type, copies the bytes to a private temporary file and prepares a player
 * on it. play, pause, reset and close then drive that player and record an integer state for
 * getState. getState reports 2 in place of 4 once the player has stopped by itself. The object is
 * also its own volume control, returned by getControl.
 */
package app.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import app.engine.platform.ContextHolder;
import app.player.control.VolumeControl;
import app.store.MediaException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class SoundPlayer implements VolumeControl, Sound, Playable
{
    private int state;
    
    private static int fileIndex = 0;
    
    private MediaPlayer mediaPlayer;

    private String contentType;

    /**
     * The stream null check runs first; a null type then fails at the first indexOf.
     */
    public SoundPlayer(final InputStream stream,
                       final String type) throws MediaException, IOException
    {
        this.contentType = type; 
        if (stream == null)
        {
            throw new NullPointerException();
        }
        String postfix;
        // The substring tests run in this order, so a type containing both "mid" and "mpeg" gets
        // ".mid". For any other type the constructor returns with no file written and mediaPlayer
        // left null.
        if (contentType.indexOf("mid") != -1)
        	postfix = ".mid";
        else if(contentType.indexOf("mpeg") != -1)
        	postfix = ".mp3";
        else if(contentType.indexOf("amr") != -1)
        	postfix = ".amr";
        else if(contentType.indexOf("wav") != -1)
        	postfix = ".wav";
        else
            return;
        // Copy the stream into a private temporary file that MediaPlayer can open; each player
        // takes the next of 20 names, so a newer player leaves an older one's file alone
        FileOutputStream fos =  ContextHolder.context.openFileOutput("temp" + fileIndex + postfix, 
        		Context.MODE_PRIVATE);
        int num = 0;
        byte[] buf = new byte[256];
        // Copies 256 bytes at a time until read returns -1 at the end of the stream.
        while((num = stream.read(buf)) > 0)
        	fos.write(buf,0,num);
        fos.flush();
        fos.close();
        try
        {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(ContextHolder.context.getApplication().getFilesDir().
					getAbsolutePath() + File.separator + "temp" + fileIndex + postfix);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.prepare();
			// The index advances only after prepare succeeds, so the next attempt reuses a failed
			// attempt's name; after index 19 it wraps to 0.
			fileIndex++;
			if(fileIndex >= 20)
				fileIndex = 0;
		}
        catch (Exception e) {
        	// Releases a partly set-up player before wrapping the failure as the cause of a
        	// MediaException.
        	if (mediaPlayer != null)
        		mediaPlayer.release();
        	throw (MediaException) new MediaException().initCause(e);
		}
    }

    @Override
    public final Node getControl()
    {
    	return this;
    }

    @Override
    public final void close()
    {
    	if(mediaPlayer != null)
    		mediaPlayer.release();
        // state becomes 1 even when there was no player to release.
        state = 1;
    }

    @Override
    public final int getState()
    {
		// Playback that ended by itself is reported as state 2
		if (state == 4 && !mediaPlayer.isPlaying()) {
			return 2;
		}
		return state;
    }

    @Override
    public final void reset()
    {
        // Only the recorded state changes; the player itself is neither stopped nor rewound.
        state = 2;
    }

    @Override
    public final void setLooping()
    {
        mediaPlayer.setLooping(true);
    }

    @Override
    public final void play()
    {
        // Calling play during playback rewinds to the start instead of calling start again.
        if (mediaPlayer.isPlaying()) {
			mediaPlayer.seekTo(0);
		} else {
			mediaPlayer.start();
		}
        state = 4;
    }

    @Override
    public final void pause()
    {
    	// Pausing also rewinds to 0 and then blocks the calling thread for one second. When
    	// nothing is playing the player is left alone, but state still becomes 3.
    	if(mediaPlayer.isPlaying())
    	{
    		mediaPlayer.pause();
    		mediaPlayer.seekTo(0);
    		try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
    	}
        state = 3;
    }

    @Override
    public final void setMaxVolume()
    {
        // 1 is the top of MediaPlayer's 0 to 1 gain scale, applied to both left and right.
        mediaPlayer.setVolume(1, 1);
    }
}
