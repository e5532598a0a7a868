package app.render;

/**
 * Base of GameRenderer.
 */
public abstract class SceneBase
{

}
