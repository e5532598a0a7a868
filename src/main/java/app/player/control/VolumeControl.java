/*
 * Adds one call to Node that sets the volume to maximum; SoundPlayer implements it.
 */
package app.player.control;

import app.player.Node;

public abstract interface VolumeControl extends Node
{
    void setMaxVolume();
}
