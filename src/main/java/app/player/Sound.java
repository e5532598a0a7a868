package app.player;

/**
 * A player that hands out its control node.
 */
public interface Sound
{
    Node getControl();
}
