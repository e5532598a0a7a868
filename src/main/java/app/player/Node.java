package app.player;

/**
 * A control of a player.
 */
public interface Node
{
}
