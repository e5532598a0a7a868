package app.platform.media;

import java.io.IOException;
import java.io.InputStream;

import app.player.Playable;
import app.player.SoundPlayer;
import app.store.MediaException;

/**
 * Builds a player over a stream of the given content type.
 */
public final class PlayerFactory
{
    public static Playable create(InputStream stream, String type) throws MediaException, IOException
    {
        return new SoundPlayer(stream, type);
    }
}
