package app.player;

/**
 * Playback contract; getState returns a numeric state code.
 */
public abstract interface Playable extends Sound
{
    void close();

    int getState();

    void reset();

    void setLooping();

    void play();

    void pause();
}
