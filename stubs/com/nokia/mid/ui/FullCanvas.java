// Stand-in for the Nokia UI API's FullCanvas (no registry serves com.nokia.mid.ui): a MIDP Canvas
// that takes the whole screen, with the Nokia soft key codes.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {
    public static final int KEY_SOFT1 = -6;
    public static final int KEY_SOFT2 = -7;

    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
