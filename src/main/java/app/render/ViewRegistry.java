/*
 * Keeps one ViewRegistry per ContextHolder in a static table, and shows the game view, which needs
 * GameRenderer.instance to have been constructed.
 */
package app.render;

import java.util.Hashtable;

import app.engine.platform.ContextHolder;

public final class ViewRegistry {
	
	private static final Hashtable registry = new Hashtable(1);

	private ContextHolder owner;

	private ViewRegistry(ContextHolder holder) {
		this.owner = holder;
	}

	public static ViewRegistry forOwner(ContextHolder holder) {
		ViewRegistry entry = (ViewRegistry)registry.get(holder);

		if (entry == null) {
			entry = new ViewRegistry(holder);
			registry.put(holder, entry);
		}
		return entry; 

	}
	
	public static void showGameView(){
		ContextHolder.context.setContentView(GameRenderer.instance.surfaceView);
	}
}
