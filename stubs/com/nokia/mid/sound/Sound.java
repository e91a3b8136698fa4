// Stand-in for the Nokia UI API's Sound, the phone's tone player (a device; no registry serves
// com.nokia.mid.sound). It keeps the tone data and format and the state that play, stop and
// getState report; it makes no noise.
package com.nokia.mid.sound;

public class Sound {
    public static final int FORMAT_TONE = 1;
    static final int SOUND_PLAYING = 0;
    static final int SOUND_STOPPED = 1;

    byte[] data;
    int format;
    int state = SOUND_STOPPED;

    public Sound(byte[] data, int format) {
        this.data = data;
        this.format = format;
    }

    /**
     * Ignores loop and sounds nothing, unlike Nokia's.
     */
    public void play(int loop) {
        state = SOUND_PLAYING;
    }

    public void stop() {
        state = SOUND_STOPPED;
    }

    public int getState() {
        return state;
    }
}
