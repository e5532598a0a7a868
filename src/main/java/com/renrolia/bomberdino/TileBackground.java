/*
 * Tiles the image over a 480 by 320 area from the top-left, one column and one row past the last
 * whole tile; a 100 by 64 image gives 5 columns and 6 rows.
 */
package com.renrolia.bomberdino;

import app.render.DrawTarget;
import app.render.Image;

public final class TileBackground {

    public static void drawTiledBackground( DrawTarget g, Image img ) {
        for(int i = 0; i < (480 / img.getWidth()) + 1; ++i) {
            g.drawImage(img, i * img.getWidth(), 0, 20);
            for(int j = 0; j < (320 / img.getHeight()) + 1; ++j) {
                g.drawImage(img, i * img.getWidth(), j * img.getHeight(), 20);
            }
        }
    }

}
