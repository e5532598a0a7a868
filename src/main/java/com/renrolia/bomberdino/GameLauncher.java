package com.renrolia.bomberdino;

import app.engine.platform.ContextHolder;

public final class GameLauncher extends ContextHolder
{
    public static GameLauncher instance;

    public static BomberDinoGame loop;

    public static Thread thread;

    public static app.render.ViewRegistry manager;

    @Override
    public final void startApp()
    {
        // The first call builds the game, registers the view and starts the loop thread. Later
        // calls only reload.
        if ( !BomberDinoGame.logoShown )
        {
            instance = this;

            loop = new BomberDinoGame ();
            
            manager = app.render.ViewRegistry.forOwner(instance);
            app.render.ViewRegistry.showGameView();
            thread = new Thread ( loop );
            thread.start ();
            thread.setPriority ( Thread.MIN_PRIORITY );
            // The flag is set last, so every later startApp call takes the onLoad path.
            BomberDinoGame.logoShown = true;
        }
        else
        {
            loop.onLoad();
        }
    }

    /** Ends the game loop and finishes the activity. */
    public static void quit()
    {
        BomberDinoGame.quitRequested = true;
        context.finish();
    }

}
