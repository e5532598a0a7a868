package app.render;

import java.util.Vector;

/**
 * Base of GameRenderer. Each instance starts with an empty item list.
 */
public abstract class SceneBase
{

	private Vector items;
	
	public SceneBase( )
	{
		items = new Vector( );		
	}

	
}
