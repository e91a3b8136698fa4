// Stand-in for the Nokia UI API's DirectGraphics (no registry serves com.nokia.mid.ui): only the
// image drawing with a manipulation that the game calls.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

public interface DirectGraphics {
    int FLIP_HORIZONTAL = 0x2000;

    void drawImage(Image img, int x, int y, int anchor, int manipulation);
}
