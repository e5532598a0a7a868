package app.player;

/**
 * Playback contract; getHeight returns a numeric state code.
 */
public abstract interface Playable extends Sound
{
    void getWidth();

    int getHeight();

    void reset();

    void setLooping();

    void play();

    void pause();
}
