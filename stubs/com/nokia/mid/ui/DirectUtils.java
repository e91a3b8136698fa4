// Stand-in for the Nokia UI API's DirectUtils (no registry serves com.nokia.mid.ui): hands the
// DirectGraphics drawing on to MIDP 2's Graphics.drawRegion, which does the real flip.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class DirectUtils {
    public static DirectGraphics getDirectGraphics(final Graphics g) {
        return new DirectGraphics() {
            public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
                // Any other manipulation draws unflipped, unlike Nokia's.
                g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(),
                        manipulation == FLIP_HORIZONTAL ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE,
                        x, y, anchor);
            }
        };
    }
}
