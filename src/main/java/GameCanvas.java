import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.FullCanvas;

import java.io.DataInputStream;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class GameCanvas extends FullCanvas implements Runnable {
    // Const
    private final int maxLevel = 90;

    private final byte stateSetup = 2;
    private final byte stateWait = 3;

    private final byte stateMenu = 4;
    private final byte stateSelect = 5;
    private final byte stateLevel = 6;
    private final byte stateEnd = 7;
    private final byte stateHelp = 8;
    private final byte stateScore = 9;
    private final byte stateSave = 10;
    private final byte statePause = 11;
    private final byte stateLoad = 20;
    private final byte stateOver = 50;
    private final byte stateQuit = 60;

    private final byte stateReplay = 100;

    private final byte typeNormal = 2;
    private final byte typeSpecial = 3;
    private final byte typeBonus = 4;
    private final byte typeMax = 4;

    // Const external
    static final byte STATE_MENU = 0;
    static final byte STATE_GAME = 1;

    // interface declaration
    private int frameCounter; //frame counter

    // interface arrays
    Image[] images2 = new Image[4]; // normal images

    private int listTop, scrollOffset, originY, originX, frameCounter2 = 0; // list
    private int imageWidth, halfHeight, screenWidth, screenHeight, midY, thirdHeight; // logo
    private int imageX, maxScroll, pressCount = 0, speed = 15; // logo

    private int rows = 10;

    int[][] offsetTable = new int[][]{
            {0, 37, 65, 0, 0},
            {0, 0, 0, 41, 49}
    };
    int[][] sizeTable = new int[][]{
            {37, 28, 48, 84, 104},
            {41, 29, 17, 8, 11}
    };

    // engine
    Fighter engine; // game class

    // record store
    RecordStore saveStore;

    // basic interface
    int tick;
    byte[] buffer = new byte[8]; // array to store data

    Font font, largeFont; // main font
    Image[] images = new Image[38]; // game images
    Graphics graphics;
    Random random; // random object

    StringBuffer textBuffer2 = new StringBuffer(), textBuffer = new StringBuffer();
    StringBuffer[] menuItems = new StringBuffer[6]; // headers

    char[] message = new char[]{
            '按', '左', '软', '键', '继', '续'
    };
    char currentChar; // last character read from the dialog file

    long lastTick, frameTime,
            elapsedA, elapsedB, pressedAt, releasedAt;  // timing

    int index, step,
            barWidth, cursorX = 0,
            index2, cellIndex, cols,
            pauseTimer, charCount2, dialogState,
            hitCount, charCount, cursorY,
            byteCount, newFlag;

    static int animTick, animFrame;
    static int[] values = new int[50];
    int[] pageLengths = new int[10];

    int actionCode = 0;

    int[] spriteX = new int[18], spriteY = new int[18]; // sprites
    int[] spriteFlags = new int[]{0, 128, 128, 0, 0, 0, 128, 128, 30, 98, 98, 30, 20, 20, 108, 108};
    static short[][] objects = new short[25][];
    static boolean[] flags = new boolean[25];
    static byte[] states = new byte[60];
    byte[] bgmData = new byte[]{ // bgm
            0x02, 0x4A, 0x3A, 0x40, 0x04, 0x00, 0x6F, 0x1C, (byte) 0x83, (byte) 0x90, 0x49, 0x36, 0x20, (byte) 0xE4, 0x12, 0x59, (byte) 0x85, 0x58, (byte) 0x83, (byte) 0x90,
            0x49, 0x36, 0x20, (byte) 0xE4, 0x12, 0x59, (byte) 0x85, 0x48, 0x56, 0x05, 0x60, 0x56, 0x05, 0x60, 0x5A, 0x05, 0x60, 0x56, 0x05, 0x60, 0x5A, 0x05, 0x60, (byte) 0x83, (byte) 0x90, 0x49,
            0x36, 0x20, (byte) 0xE4, 0x12, 0x69, (byte) 0x86, 0x58, (byte) 0x83, (byte) 0x90, 0x49, 0x36, 0x20, (byte) 0xE4, 0x12, 0x69, (byte) 0x86, 0x50, 0x65, (byte) 0x86, 0x60, 0x66, 0x06, 0x58,
            0x66, 0x06, 0x58, 0x66, 0x06, 0x50, 0x00
    };
    byte[] effectData = new byte[]{ // effect
            0x02, 0x4A, 0x3A, 0x40, 0x04, 0x00, 0x17, 0x22, (byte) 0x82, 0x28, 0x28, (byte) 0x82, (byte) 0xC5, 0x49, 0x12, (byte) 0xA0,
            (byte) 0xD9, 0x0C, 0x14, (byte) 0xA1, 0x40, 0x00
    };

    Sound[] sounds = new Sound[2];
    int soundIndex;
    DataInputStream dialogStream; // dialog file stream

    int attempts;

    public GameCanvas() {
        try {
            initGame();
            changeState(STATE_MENU);
        } catch(Exception e) {}
    }

    protected void hideNotify() {  // canvas hidden
        try {
            // Remembers that sound was on so it can be resumed once the canvas is shown again.
            if (flags[19])
                flags[20] = true;
            // Going into the background always stops the sound through stateOver, except when the
            // game is already in stateOver or stateLoad.
            if ((states[0] != stateOver) && (states[0] != stateLoad))
                changeState(stateOver);
            flags[2] = true;
        } catch (Exception e) {}
    }

    protected void showNotify() {}

    protected void keyPressed(int keyCode) {
        // flags[8] is true only between a release and the next press, so a held key is counted
        // once and auto-repeat is ignored.
        if (flags[8]) {
            // While states[4] is 0 in the select state only the two soft keys are taken; other
            // keys leave flags[8] set so the next press is still accepted.
            if ((states[4] == 0) && (states[0] == stateSelect)) {
                if ((keyCode == KEY_SOFT1) || (keyCode == KEY_SOFT2)) {
                    values[0] |= keyToMask(keyCode);
                    pressedAt = System.currentTimeMillis();
                    // Time since the last release, capped at 3000 ms so the cast to int always
                    // fits.
                    values[34] = (int) Math.min(3000L, System.currentTimeMillis() - releasedAt);
                    flags[8] = false;
                }
            }
            else {
                values[0] |= keyToMask(keyCode);
                pressedAt = System.currentTimeMillis();
                values[34] = (int) Math.min(3000L, System.currentTimeMillis() - releasedAt);
                flags[8] = false;
            }
        }
    }

    protected void keyReleased(int keyCode) {
        // Clears only this key's bit, so other keys still held stay set in values[0].
        values[0] &= ~keyToMask(keyCode);
        releasedAt = System.currentTimeMillis();
        // How long the key was held, capped at 3000 ms the same way.
        values[33] = (int) Math.min(3000L, System.currentTimeMillis() - pressedAt);
        flags[8] = true;
    }

    private int keyToMask(int keyCode) {
        // Reset first so an unmapped key returns 0 and adds nothing to the key mask.
        values[22] = 0;
        // Negative codes are the device's soft and arrow keys; zero and up are character codes.
        if (keyCode < 0) {
            switch (keyCode) {
                case -7: // soft2
                    values[22] = 131072;
                    break;
                case -6: // soft1
                    values[22] = 65536;
                    break;
                case -4: // right
                    values[22] = 8192;
                    break;
                case -3: // left
                    values[22] = 32768;
                    break;
                case -2: // down
                    values[22] = 16384;
                    break;
                case -1: // up
                    values[22] = 4096;
            }
        }
        else {
            if (keyCode < 48) {
                switch (keyCode) {
                    // Code 9 gets the same bit as soft2 (131072).
                    case 9:
                        values[22] = 131072;
                        return values[22];
                    case 35: // #
                        values[22] = 2048;
                        return values[22];
                    case 42: // *
                        values[22] = 1024;
                        return values[22];
                    default: // other key codes
                        return values[22];
                }
            }
            if (keyCode <= 57) // 0-9
            {
                // Digits 0-9 map to bits 0-9, so key '0' (48) gives 1 and key '9' (57) gives 512;
                // the other keys use bits 10 and up so every key has its own bit in values[0].
                values[22] = 1 << keyCode - 48;
            }
        }
        return values[22];
    }

    private void initGame() { // basic initialization
        // interface initialization
        images = new Image[38];

        // states and flag initialization
        index = 0;
        // Only the first 20 flags and 40 states are reset here; higher slots keep their static
        // values, and the flags set below lie above this range.
        while (index < 20) {
            flags[index] = false;
            index++;
        }
        index = 0;
        while (index < 40){
            states[index] = 0;
            index++;
        }
        index = 0;
        while (index < 50){
            values[index] = 0;
            index++;
        }
        index = 0;
        while (index < 6){
            menuItems[index] = new StringBuffer();
            index++;
        }
        // Entries 0-19 are allocated here; entries 20-24 stay null, so they must be assigned
        // before use.
        objects[0] = new short[30];
        objects[1] = new short[40];
        objects[2] = new short[120];
        objects[3] = new short[40];
        objects[4] = new short[40];
        objects[5] = new short[40];
        objects[6] = new short[40];
        objects[7] = new short[60];
        objects[8] = new short[20];
        objects[9] = new short[60];
        objects[10] = new short[30];
        objects[11] = new short[60];
        objects[12] = new short[24];
        objects[13] = new short[156];
        objects[14] = new short[24];
        objects[15] = new short[156];
        objects[16] = new short[24];
        objects[17] = new short[72];
        objects[18] = new short[36];
        objects[19] = new short[20];

        // flags and variables initialization
        flags[8] = true;

        // values[3] and values[4] are a 128x128 area; values[49] = 104 is the vertical reference
        // that setupLayout centres object 0 on.
        values[3] = 128;
        values[4] = 128;

        values[49] = 104;

        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        largeFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_LARGE);
        random = new Random(System.currentTimeMillis());

        // Text metrics are taken from the first character of message; values[36] adds one pixel of
        // line spacing to the font height.
        values[35] = font.charWidth(message[0]);
        values[36] = font.getHeight() + 1;
        values[37] = font.getBaselinePosition();

        index = 0;
        while (index < 8) {
            spriteX[index] = (short) nextRandom(values[3]);
            spriteY[index] = (short) nextRandom(30);
            index++;
        }
        index = 8;
        while (index < 16) {
            spriteX[index] = (short) nextRandom(values[3]);
            // With values[4] = 128 the range is 0..84, so only 60..84 passes the check below.
            spriteY[index] = (short) nextRandom(values[4] * 2 / 3);
            // Stars in the lower band must sit at y 60 or more; a lower draw undoes the increment
            // so the same slot is drawn again until it fits.
            if (spriteY[index] < 60)
                index--;
            index++;
        }

        // initialize the game class
        engine = new Fighter(this);

        // Initialize sound
        sounds[0] = new Sound(bgmData, Sound.FORMAT_TONE);
        sounds[1] = new Sound(effectData, Sound.FORMAT_TONE);
        soundIndex = 0;

        flags[2] = false;
        flags[19] = true; // sound flag
        flags[20] = false;
        flags[22] = false;
    }

    private void changeState(byte state) { // change state
        try {
            // The state in force before the change is saved in states[3], even for the cases that
            // return without setting a new one.
            states[3] = states[0];
            switch (state) {
                case STATE_MENU: // loading menu
                    index = 0;
                    while (index < 3) {
                        images2[index] = Image.createImage("/" + index + ".png");
                        index++;
                    }
                    screenWidth = getWidth();
                    screenHeight = getHeight();
                    // Centres a 128x128 play area; on a smaller screen the origin goes negative.
                    originX = (screenWidth - 128) / 2;
                    originY = (screenHeight - 128) / 2;
                    midY = screenHeight / 2;
                    thirdHeight = screenHeight / 3;
                    index = 0;
                    while (index < 12) {
                        spriteX[index] = (short) nextRandom(screenWidth);
                        // Slots 0-11 are placed in the top third of the screen.
                        spriteY[index] = (short) nextRandom(thirdHeight);
                        index++;
                    }
                    index = 12;
                    while (index < 16) {
                        spriteX[index] = (short) nextRandom(screenWidth);
                        spriteY[index] = (short) nextRandom(thirdHeight * 2);
                        // A sprite above the screen middle is redrawn in the same slot, so slots
                        // 12-15 always end up between midY and two thirds of the height.
                        if (spriteY[index] < midY)
                            index--;
                        index++;
                    }
                    // listTop starts at rows (10), scrolling starts at 0.
                    listTop = rows;
                    scrollOffset = 0;
                    states[0] = 0;
                    return;
                case stateSetup: // 2
                    images2[3] = Image.createImage("/3.png");
                    imageWidth = images2[3].getWidth();
                    halfHeight = images2[3].getHeight() / 2;
                    // Image 3 is centred using screenWidth, so the menu state must have run first
                    // to set it.
                    imageX = (screenWidth - imageWidth) / 2;
                    // Scrolling stops 4 pixels before the full width of image 3.
                    maxScroll = imageWidth - 4;
                    states[0] = 2;
                    return;
                case stateWait: // 3
                    states[0] = 3;
                    return;
                case stateMenu: // 4
                    states[1] = 0;
                    values[6] = 0;
                    states[0] = 4;
                    return;
                case stateLevel: // 6
                    states[1] = 0;
                    // The option is stored before moving to stateWait, which reads states[4].
                    states[4] = (byte) chooseOption();
                    changeState(stateWait);
                    return;
                case stateEnd: // 7
                    states[1] = 0;
                    states[0] = 7;
                    return;
                case stateHelp: // 8
                    prepareScene();
                    states[0] = 8;
                    return;
                case stateScore: // 9
                    states[0] = 9;
                    return;
                case stateSave: // 10
                    states[2] = 0;
                    resetState(true);
                    states[0] = 10;
                    return;
                case statePause: { // 11
                    states[1] = 0;
                    textBuffer.delete(0, textBuffer.length());
                    dialogStream = new DataInputStream(getClass().getResourceAsStream("/dia.dat"));
                    flags[4] = false;
                    // The loop ends only when the entry ending in '$' has been copied; if no entry
                    // id matches states[57], readChar reaches end of file and throws, and the
                    // outer catch leaves the state unchanged.
                    while (!flags[4]) {
                        currentChar = dialogStream.readChar();
                        if (currentChar == '|') {
                            // Entry ids are two ASCII digits after '|', so "|07" gives 0*10 + 7 =
                            // 7.
                            step = ((dialogStream.readChar() - '0') * 10) + (dialogStream.readChar() - '0');
                            if (step == states[57]) {
                                while (true) {
                                    currentChar = dialogStream.readChar();
                                    // Line breaks are dropped so the stored text is a single run,
                                    // and the '$' end marker is kept in textBuffer.
                                    if ((currentChar != '\r') && (currentChar != '\n')) {
                                        textBuffer.append(currentChar);
                                        if (currentChar == '$') {
                                            flags[4] = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    dialogStream.close();
                    charCount2 = 0;
                    attempts = 0;
                    dialogState = 0;
                    flags[16] = false;
                    flags[15] = true;
                    states[0] = 11;
                    return;
                }
                case stateLoad: // 20
                    states[1] = 0;
                    values[7] = 0;
                    // The sound is stopped by soundIndex, so that index must point at the clip
                    // that is playing.
                    sounds[soundIndex].stop();
                    states[0] = 20;
                    return;
                case stateOver: // 50
                    sounds[soundIndex].stop();
                    states[0] = 50;
                    return;
                case stateReplay: // 100
                    states[1] = 0;
                    values[10] = 0;
                    states[0] = 100;
                // stateReplay falls through here and returns after setting state 100.
                default:
                    return;
            }
        } catch (Exception e) { }
    }

    // Misc
    private void setupLayout(int layout) { // sets up object 0 for the given layout
        flags[11] = true;
        switch (layout) {
            case 1:
            case 3:
            case 4:
                objects[0][0] = 0;
                objects[0][1] = 20;
                objects[0][3] = 28;
                objects[0][4] = 23;
                // Object 0 is centred vertically on values[49]: with 104 and a height of 23 this
                // gives 104 - 11 = 93.
                objects[0][2] = (short) (values[49] - objects[0][4] / 2);
                objects[0][5] = 0;
                objects[0][6] = 2;
                objects[0][7] = 0;
                objects[0][8] = 150;
                // Only layout 3 sets field 9 to 100; layouts 1 and 4 set it to 0.
                objects[0][9] = layout == 3 ? (short) 100 : (short) 0;
                objects[0][10] = 0;
                objects[0][11] = 11;
                objects[0][12] = 16;
                objects[0][13] = 0;
                objects[0][14] = 4;
                objects[0][15] = 0;
                objects[0][16] = 0;
                // Field 17 follows the option chosen in states[4]: 0 keeps it at 0, any other
                // value gives 11.
                objects[0][17] = states[4] == 0 ? (short) 0 : (short) 11;
                objects[0][18] = 0;
                objects[0][19] = 0;
                objects[0][20] = 5;
                objects[1][0] = 0;
                objects[1][20] = 0;
                break;
            case 2:
                objects[0][0] = 5;
                objects[0][1] = 35;
                objects[0][2] = 60;
                objects[0][3] = 24;
                objects[0][4] = 24;
                objects[0][5] = 1;
                objects[0][6] = 2;
                objects[0][7] = 0;
                objects[0][8] = 150;
                objects[0][9] = 100;
                objects[0][10] = 0;
                objects[0][11] = 18;
                objects[0][12] = 16;
                objects[0][13] = 5;
                objects[0][14] = 4;
                objects[0][15] = 3;
                objects[0][16] = 3;
                objects[0][17] = 11;
                objects[0][18] = 0;
                objects[0][19] = 0;
                objects[0][20] = 12;
                objects[1][0] = 2;
                break;
            case 5:
                objects[0][0] = 8;
                objects[0][1] = 25;
                objects[0][2] = 98;
                objects[0][3] = 28;
                objects[0][4] = 17;
                objects[0][5] = 0;
                objects[0][6] = 2;
                objects[0][7] = 0;
                objects[0][8] = 150;
                objects[0][9] = 100;
                objects[0][10] = 0;
                objects[0][11] = 18;
                objects[0][12] = 12;
                objects[0][13] = 8;
                objects[0][14] = 4;
                objects[0][15] = 3;
                objects[0][16] = 3;
                objects[0][17] = 11;
                objects[0][18] = 0;
                objects[0][19] = 0;
                objects[0][20] = 5;
                objects[1][0] = 0;
                objects[1][20] = 0;
                // Returns rather than breaks; the effect is the same, since no code follows the
                // switch.
                return;
            case 6:
                objects[0][0] = 5;
                objects[0][1] = 35;
                objects[0][3] = 24;
                objects[0][4] = 24;
                objects[0][2] = (short) (values[49] - objects[0][4] / 2);
                objects[0][5] = 1;
                objects[0][6] = 2;
                objects[0][7] = 0;
                objects[0][8] = 150;
                objects[0][10] = 0;
                objects[0][11] = 18;
                objects[0][12] = 16;
                objects[0][13] = 5;
                objects[0][14] = 4;
                objects[0][15] = 0;
                objects[0][16] = 0;
                objects[0][17] = 11;
                objects[0][18] = 0;
                objects[0][19] = 0;
                objects[0][20] = 12;
                objects[1][0] = 2;
                objects[1][20] = 0;
                // Layout 6 is the only one that clears flags[11]; every other layout leaves it
                // true.
                flags[11] = false;
                break;
            // Layouts 7 and 8 leave fields 0, 8, 13, 17 and 18 as they were, so earlier values
            // carry over before setState runs.
            case 7:
                objects[0][1] = 30;
                objects[0][2] = 64;
                objects[0][3] = 24;
                objects[0][4] = 24;
                objects[0][5] = 1;
                objects[0][6] = 2;
                objects[0][7] = 0;
                objects[0][9] = 100;
                objects[0][10] = 0;
                objects[0][11] = 18;
                objects[0][12] = 16;
                objects[0][14] = 4;
                objects[0][15] = 3;
                objects[0][16] = 3;
                objects[0][19] = 0;
                objects[0][20] = 12;
                objects[1][0] = 2;
                setState(5);
                break;
            case 8:
                objects[0][1] = 45;
                objects[0][3] = 32;
                objects[0][4] = 22;
                objects[0][2] = (short) (values[49] - objects[0][4] / 2);
                objects[0][5] = 1;
                objects[0][6] = 2;
                objects[0][7] = 0;
                objects[0][9] = 100;
                objects[0][10] = 0;
                objects[0][11] = 24;
                objects[0][12] = 20;
                objects[0][14] = 4;
                objects[0][15] = 3;
                objects[0][16] = 0;
                objects[0][19] = 0;
                objects[0][20] = 6;
                objects[1][20] = 2;
                setState(6);
        }
    }

}
