/*
 * Draws a text box near the bottom of a 480-wide screen: a light grey panel inset by textMargin on
 * each side, a black rectangle inside it, then a white fill that covers it except for a one-pixel
 * black edge on its left and top.
 */
package com.renrolia.bomberdino;

import app.render.DrawTarget;

public final class MenuFrame {

    public static byte frameStyle = 0;
    public static int frameX;
    public static int frameY;
    public static int frameWidth;
    public static int frameHeight;

    public static void drawFrame(DrawTarget g)
    {
        g.setColor( 200, 200, 200 );
        g.fillRect(BomberDinoGame.textMargin, 165, 480 - (BomberDinoGame.textMargin << 1), 130 - BomberDinoGame.textMargin);
        g.setColor( 0, 0, 0 );
        g.fillRect(BomberDinoGame.textMargin + 7 - 1, 164 + 7, (480 - (BomberDinoGame.textMargin << 1)) - 2*(7) + 1, 103);
        g.setColor( 0xff, 0xff, 0xff );
        g.fillRect(BomberDinoGame.textMargin + 7, (164 + 8), (480 - (BomberDinoGame.textMargin << 1)) - 2*(7), (102));
    }
}
