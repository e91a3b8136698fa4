/*
 * Runs a whole side-scrolling shooter on one full-screen canvas: run() repaints about every 90 ms,
 * and paint() dispatches on the screen byte states[0] to draw the intro, title, menus, dialogue
 * and levels. Key events only set bits in state[0]; each screen reads and clears them on its next
 * paint. A play frame calls updateSprites, engine.update and updateEntities, then paintBackground
 * and paintScene, all working on the shared arrays state, states, flags and objects. Enemies are
 * registered in states[13..22] and projectiles in states[23..52] by a packed row-and-record byte.
 * A record store keeps the level to continue from.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.DataInputStream;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class GameCanvas extends FullCanvas implements Runnable {
    // Const
    private final byte stateTitle = 2;
    private final byte stateLoad = 3;

    /**
     * Values stored in states[0]. changeState switches between them and paint() dispatches on
     * them; statePlay and stateFailed are also written straight into states[0] by paint().
     * stateExit makes the next paint set flags[0], which ends the run loop.
     */
    private final byte stateMenu = 4;
    private final byte statePlay = 5;
    private final byte stateContinue = 6;
    private final byte stateSettings = 7;
    private final byte stateHelp = 8;
    private final byte stateAbout = 9;
    private final byte stateLevelEnd = 10;
    private final byte stateDialogue = 11;
    private final byte stateGameMenu = 20;
    private final byte statePause = 50;
    private final byte stateFailed = 60;

    private final byte stateExit = 100;

    // offsets inside a 20-short object slot
    private static final short EXIST = 0, X = 1, Y = 2,

    DX = 11,

    DY = 12,

    TYPE = 19;

    // Const external
    static final byte STATE_INTRO = 0;

    // interface arrays
    Image[] images2 = new Image[4]; // normal images

    /**
     * Intro state. introFramesLeft counts down the frames left in the current intro step, and
     * introStep picks which logo parts paintScroll draws and which one is still moving. originX
     * and originY centre a 128-pixel square on the screen. loadingSegments counts title frames,
     * which is also the number of loading-bar segments drawn (0 to 33).
     */
    private int introFramesLeft, introStep, originY, originX, loadingSegments = 0; // intro
    /**
     * Title layout. imageWidth and halfHeight come from images2[3], whose two stacked halves are
     * drawn one over the other. screenWidth and screenHeight are read once when the intro starts;
     * midY is half the height and thirdHeight a third of it. Example on a 128x128 screen: midY 64,
     * thirdHeight 42.
     */
    private int imageWidth, halfHeight, screenWidth, screenHeight, midY, thirdHeight; // logo
    /**
     * imageX centres the title image. maxScroll (image width minus 4) is where the highlight
     * column wraps, and highlightX is that column. loadingBarFromBottom places the loading bar 15
     * pixels above the bottom edge.
     */
    private int imageX, maxScroll, highlightX = 0, loadingBarFromBottom = 15; // title

    /**
     * Frames per intro step. paintScroll divides by it, so it must not be zero. With 10 frames a
     * step and eight steps, the intro lasts 80 frames.
     */
    private int introStepFrames = 10;

    /**
     * Source regions of the intro parts inside images2[0], used by drawImageItem for indices 0 to
     * 4. Row 0 holds each region's x offset and row 1 its y offset.
     */
    int[][] offsetTable = new int[][]{
            {0, 37, 65, 0, 0},
            {0, 0, 0, 41, 49}
    };
    /**
     * Width (row 0) and height (row 1) of each region, used as the clip size. For index 3 the clip
     * is 84x8 and the image is shifted by (0, 41), so that region lands at the target point.
     */
    int[][] sizeTable = new int[][]{
            {37, 28, 48, 84, 104},
            {41, 29, 17, 8, 11}
    };

    // engine
    Fighter engine; // game class

    // record store
    RecordStore saveStore;

    // basic interface
    int recordValue;
    /**
     * Bytes written as the saved record; writeRecord sets only byte 0, the level to continue from.
     * readRecord replaces this array with the record it reads, so later writes send that array.
     */
    byte[] buffer = new byte[8]; // array to store data

    /**
     * Small monospace font for text. initGame takes from it the glyph width and line height that
     * drawWrappedText lays text out with.
     */
    Font font, largeFont; // main font
    /**
     * Level images, loaded by index in loadLevel and cleared by releaseImages before each load.
     * Some indices are also read from object records (offset 19) and from states[5..9], so those
     * values must name slots that the level loaded.
     */
    Image[] images = new Image[38]; // game images
    Graphics graphics;
    Random random; // random object

    /**
     * textBuffer holds one whole dialogue section read from the dialogue file, up to and including
     * '$'. textBuffer2 holds the piece on screen (or the whole help text), and drawWrappedText
     * pages through it.
     */
    StringBuffer textBuffer2 = new StringBuffer(), textBuffer = new StringBuffer();
    /**
     * Six labels reused by the main menu (filled in loadLevel case 7) and the in-game menu (filled
     * in its first sub-step). Both cursors index them modulo 6.
     */
    StringBuffer[] menuItems = new StringBuffer[6]; // headers

    /**
     * Prompt characters drawn by drawBlinkingText and under dialogue. initGame also takes the
     * glyph width of the first character as the cell width for text layout.
     */
    char[] message = new char[]{
            '按', '左', '软', '键', '继', '续'
    };
    char currentChar; // last character read from the dialog file

    /**
     * lastTick and frameTime time one run-loop frame. pressedAt and releasedAt are the press and
     * release times from which the key timings in state[33] and state[34] are taken.
     */
    long lastTick, frameTime,
            glideStartedAt, pressedAt, releasedAt;  // timing

    /**
     * Scratch counters shared by many methods. Because they are fields, a called method can
     * overwrite a caller's counter; fillTemplate, for instance, sets index and index2. charCount,
     * cursorY, cols, pauseTimer, byteCount and newFlag are drawWrappedText's layout values.
     * charCount2 is the current page's character count and dialogState its start in textBuffer2.
     * barWidth doubles as a spawn loop counter and the roof-laser width.
     */
    int index, step,
            barWidth,
            index2, cellIndex, cols,
            pauseTimer, charCount2, dialogState,
            charCount, cursorY,
            byteCount, newFlag;
    /**
     * Loop counter for the boss's six spark parts in drawCells.
     */
    int partIndex;

    /**
     * Working position of the projectile being moved. updateEntities computes it; updateShot reads
     * it and may move it to an impact point or to the ground crossing; updateEntities then stores
     * it back into the record.
     */
    static int shotX, shotY; // 当前子弹的 x, y
    /**
     * General int state. Uses shown in this class: state[0] holds the bits of keys now down and
     * state[1] the last key a screen consumed. state[3] and state[4] are the 128x128 play area,
     * state[8] and state[9] scroll counters, and state[20] and state[21] the last collision
     * midpoint. state[35] to state[37] are font metrics, state[38] the length of textBuffer2 and
     * state[49] the ground line at 104. Most other entries are per-screen scratch.
     */
    static int[] state = new int[50];
    /**
     * Character count of each help page, indexed by page number (actionCode), so paging back can
     * subtract the previous page's length from dialogState.
     */
    int[] pageLengths = new int[10];

    /**
     * Current help page number; loadDialog resets it to 0.
     */
    int actionCode = 0;

    /**
     * Title and ending star positions, with x in spriteX and y in cells. Level 2 and the second
     * demo scene reuse cells as two packed 16-bit background dots per entry. Level 6 uses it as
     * one packed firework per entry, and the ending uses both arrays as per-tile velocities.
     */
    int[] spriteX = new int[18], cells = new int[18]; // sprites
    /**
     * Object table, with 20 rows allocated in initGame. Row 0 is the player and row 1 a scripted
     * object with a second record from offset 20. Rows 2 to 11 hold enemy kinds in 20-short
     * records and rows 12 to 17 projectiles in 12-short records. Row 18 holds the attack beam
     * (offset 0) and the roof laser (offset 20), and row 19 four 4-short rising drops.
     */
    static short[][] objects = new short[25][];
    /**
     * Shared booleans. For example, flags[0] stops the run loop, flags[5] tells whether enemies
     * are alive and flags[8] gates key presses. flags[11] is the setting shown as auto-fire,
     * flags[19] means sound on, flags[20] that the sound objects need rebuilding and flags[22] a
     * paint in progress. flags[4], flags[12] and flags[14] carry results out of helper methods.
     */
    static boolean[] flags = new boolean[25];
    /**
     * Shared bytes. states[0] is the current screen, states[1] a sub-step, states[2] a level's
     * sub-scene, states[3] the screen to return to and states[4] the level (7 means main menu).
     * states[5..9] are background tile image indices, states[13..22] enemy slots and
     * states[23..52] projectile slots. states[53] and states[54] hold a decoded row and offset,
     * states[57] dialogue progress and states[59] the settings cursor.
     */
    static byte[] states = new byte[60];
    /**
     * Tone-format data for sounds[0], the music started when a level begins.
     */
    byte[] bgmData = new byte[]{ // bgm
            0x02, 0x4A, 0x3A, 0x40, 0x04, 0x00, 0x6F, 0x1C, (byte) 0x83, (byte) 0x90, 0x49, 0x36, 0x20, (byte) 0xE4, 0x12, 0x59, (byte) 0x85, 0x58, (byte) 0x83, (byte) 0x90,
            0x49, 0x36, 0x20, (byte) 0xE4, 0x12, 0x59, (byte) 0x85, 0x48, 0x56, 0x05, 0x60, 0x56, 0x05, 0x60, 0x5A, 0x05, 0x60, 0x56, 0x05, 0x60, 0x5A, 0x05, 0x60, (byte) 0x83, (byte) 0x90, 0x49,
            0x36, 0x20, (byte) 0xE4, 0x12, 0x69, (byte) 0x86, 0x58, (byte) 0x83, (byte) 0x90, 0x49, 0x36, 0x20, (byte) 0xE4, 0x12, 0x69, (byte) 0x86, 0x50, 0x65, (byte) 0x86, 0x60, 0x66, 0x06, 0x58,
            0x66, 0x06, 0x58, 0x66, 0x06, 0x50, 0x00
    };
    /**
     * Tone-format data for sounds[1], played once when a level is failed.
     */
    byte[] effectData = new byte[]{ // effect
            0x02, 0x4A, 0x3A, 0x40, 0x04, 0x00, 0x17, 0x22, (byte) 0x82, 0x28, 0x28, (byte) 0x82, (byte) 0xC5, 0x49, 0x12, (byte) 0xA0,
            (byte) 0xD9, 0x0C, 0x14, (byte) 0xA1, 0x40, 0x00
    };

    /**
     * soundIndex picks which of the two sounds is current. The pause, game menu and failure
     * screens stop or replay sounds[soundIndex].
     */
    Sound[] sounds = new Sound[2];
    int soundIndex;
    /**
     * Opened and closed inside changeState and loadDialog. readChar reads two bytes per character,
     * so the file holds 16-bit big-endian characters.
     */
    DataInputStream dialogStream; // dialog file stream

    /**
     * Read position inside textBuffer for the next dialogue piece; it goes back to 0 when a
     * section's '$' is reached.
     */
    int attempts;

    /**
     * Any exception during setup is swallowed, so a missing resource leaves the canvas partly set
     * up instead of failing construction.
     */
    public GameCanvas() {
        try {
            initGame();
            changeState(STATE_INTRO);
        } catch(Exception e) {}
    }

    /**
     * Called when the canvas is hidden. flags[20] makes the pause screen rebuild the sound objects
     * before it lets play resume. flags[2] makes the dialogue screen repaint the scene behind its
     * text once.
     */
    protected void hideNotify() {  // canvas hidden
        try {
            if (flags[19])
                flags[20] = true;
            // Going into the background always stops the sound through statePause, except when the
            // game is already in statePause or stateGameMenu.
            if ((states[0] != statePause) && (states[0] != stateGameMenu))
                changeState(statePause);
            flags[2] = true;
        } catch (Exception e) {}
    }

    protected void showNotify() {}

    /**
     * A press is taken only while flags[8] is set. keyReleased sets it and a taken press clears
     * it, so a key must be released before another press registers. state[34] records how long no
     * key was held before this press, capped at 3000 ms.
     */
    protected void keyPressed(int keyCode) {
        if (flags[8]) {
            // In play on level 0 (states[4], the attract tutorial) only the two soft keys are
            // taken; other keys leave flags[8] set so the next press is still accepted.
            if ((states[4] == 0) && (states[0] == statePlay)) {
                if ((keyCode == KEY_SOFT1) || (keyCode == KEY_SOFT2)) {
                    state[0] |= keyToMask(keyCode);
                    pressedAt = System.currentTimeMillis();
                    state[34] = (int) Math.min(3000L, System.currentTimeMillis() - releasedAt);
                    flags[8] = false;
                }
            }
            else {
                state[0] |= keyToMask(keyCode);
                pressedAt = System.currentTimeMillis();
                state[34] = (int) Math.min(3000L, System.currentTimeMillis() - releasedAt);
                flags[8] = false;
            }
        }
    }

    /**
     * Also sets flags[8] so the next press is accepted, and stores in state[33] how long the key
     * was held, capped at 3000 ms.
     */
    protected void keyReleased(int keyCode) {
        // Clears only this key's bit, so other keys still held stay set in state[0].
        state[0] &= ~keyToMask(keyCode);
        releasedAt = System.currentTimeMillis();
        state[33] = (int) Math.min(3000L, System.currentTimeMillis() - pressedAt);
        flags[8] = true;
    }

    /**
     * Maps a key code to one bit of state[0] and also leaves it in state[22]. Directions use bits
     * 12 to 15 (up 0x1000, right 0x2000, down 0x4000, left 0x8000), the soft keys bits 16 and 17,
     * '*' and '#' bits 10 and 11, and digits bits 0 to 9. Screens test pairs: 0x1004 is up or 2,
     * 0x4100 down or 8, 0x2040 right or 6, and 0x8010 left or 4. Codes not listed give 0.
     */
    private int keyToMask(int keyCode) {
        state[22] = 0;
        if (keyCode < 0) {
            switch (keyCode) {
                case -7: // soft2
                    state[22] = 131072;
                    break;
                case -6: // soft1
                    state[22] = 65536;
                    break;
                case -4: // right
                    state[22] = 8192;
                    break;
                case -3: // left
                    state[22] = 32768;
                    break;
                case -2: // down
                    state[22] = 16384;
                    break;
                case -1: // up
                    state[22] = 4096;
            }
        }
        else {
            // Codes below the digit range: 9 is mapped like the right soft key and every other one
            // gives 0.
            if (keyCode < 48) {
                switch (keyCode) {
                    case 9:
                        state[22] = 131072;
                        return state[22];
                    case 35: // #
                        state[22] = 2048;
                        return state[22];
                    case 42: // *
                        state[22] = 1024;
                        return state[22];
                    default: // other key codes
                        return state[22];
                }
            }
            if (keyCode <= 57) // 0-9
            {
                // Digits 0-9 map to bits 0-9, so key '0' (48) gives 1 and key '9' (57) gives 512;
                // the other keys use bits 10 and up so every key has its own bit in state[0].
                state[22] = 1 << keyCode - 48;
            }
        }
        return state[22];
    }

    /**
     * Called once from the constructor. It resets the shared arrays, allocates the object rows,
     * measures the font, scatters the stars, creates the engine with this canvas and builds the
     * two sounds.
     */
    private void initGame() { // basic initialization
        // interface initialization
        images = new Image[38];

        // states and flag initialization
        index = 0;
        // Only flags 0 to 19 and states 0 to 39 are cleared here; state is cleared in full.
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
            state[index] = 0;
            index++;
        }
        index = 0;
        while (index < 6){
            menuItems[index] = new StringBuffer();
            index++;
        }
        // Row sizes fix how many records each row holds. Rows 1 to 11 use 20-short records: row 2
        // has six, rows 3 to 6 two, rows 7, 9 and 11 three, and row 8 one. Row 10 has one record
        // plus the boss's packed parts at 20 to 27. Rows 12 to 17 use 12-short records: rows 13
        // and 15 have thirteen and row 17 six. resetState takes its loop bounds from these
        // lengths.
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

        // state[3] and state[4] are a 128x128 area; state[49] = 104 is the vertical reference
        // that setupLayout centres object 0 on.
        state[3] = 128;
        state[4] = 128;

        state[49] = 104;

        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        largeFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_LARGE);
        // Seeded from the clock, so star layouts and spawn choices differ between runs.
        random = new Random(System.currentTimeMillis());

        // Text metrics are taken from the first character of message; state[36] adds one pixel of
        // line spacing to the font height.
        state[35] = font.charWidth(message[0]);
        state[36] = font.getHeight() + 1;
        state[37] = font.getBaselinePosition();

        index = 0;
        // The first eight stars go in the top 30 pixels.
        while (index < 8) {
            spriteX[index] = nextRandom(state[3]);
            cells[index] = nextRandom(30);
            index++;
        }
        index = 8;
        while (index < 16) {
            spriteX[index] = nextRandom(state[3]);
            // With state[4] = 128 the range is 0..84, so only 60..84 passes the check below.
            cells[index] = nextRandom(state[4] * 2 / 3);
            // A value below 60 is drawn again by stepping index back, so the loop repeats until
            // eight values in 60..84 are found.
            if (cells[index] < 60)
                index--;
            index++;
        }

        // initialize the game class
        engine = new Fighter(this);

        // Initialize sound
        sounds[0] = new Sound(bgmData, Sound.FORMAT_TONE);
        sounds[1] = new Sound(effectData, Sound.FORMAT_TONE);
        soundIndex = 0;

        // Sound starts enabled (flags[19]) and no rebuild is pending.
        flags[2] = false;
        flags[19] = true; // sound flag
        flags[20] = false;
        flags[22] = false;
    }

    /**
     * Switches states[0] and does each screen's setup. It first keeps in states[3] the screen
     * being left; settings, help, about and pause return to that screen. Exceptions are swallowed,
     * and each case assigns states[0] last, so a failed image or file load leaves states[0]
     * unchanged.
     */
    private void changeState(byte state) { // change state
        try {
            states[3] = states[0];
            switch (state) {
                case STATE_INTRO: // intro logo
                    index = 0;
                    while (index < 3) {
                        // Loads /0.png to /2.png into images2[0..2]. drawImageItem cuts its parts
                        // from images2[0] and draws the other two whole.
                        images2[index] = Image.createImage("/" + index + ".png");
                        index++;
                    }
                    screenWidth = getWidth();
                    screenHeight = getHeight();
                    // originX and originY centre the 128x128 logo area. On a 176x208 screen they
                    // are 24 and 40.
                    originX = (screenWidth - 128) / 2;
                    originY = (screenHeight - 128) / 2;
                    midY = screenHeight / 2;
                    thirdHeight = screenHeight / 3;
                    index = 0;
                    // Twelve stars in the top third of the screen.
                    while (index < 12) {
                        spriteX[index] = nextRandom(screenWidth);
                        cells[index] = nextRandom(thirdHeight);
                        index++;
                    }
                    index = 12;
                    // Four more stars between midY and two thirds of the height, by the same
                    // reject-and-retry loop. On a 128x128 screen the draw range is 0..83 and only
                    // 64..83 is kept.
                    while (index < 16) {
                        spriteX[index] = nextRandom(screenWidth);
                        cells[index] = nextRandom(thirdHeight * 2);
                        if (cells[index] < midY)
                            index--;
                        index++;
                    }
                    // introFramesLeft starts at introStepFrames (10), scrolling starts at 0.
                    introFramesLeft = introStepFrames;
                    introStep = 0;
                    states[0] = STATE_INTRO;
                    return;
                case stateTitle: // 2
                    // The title image holds two halves stacked vertically. halfHeight is the
                    // visible height, and paintTitle draws the image twice under a clip of that
                    // height.
                    images2[3] = Image.createImage("/3.png");
                    imageWidth = images2[3].getWidth();
                    halfHeight = images2[3].getHeight() / 2;
                    imageX = (screenWidth - imageWidth) / 2;
                    maxScroll = imageWidth - 4;
                    states[0] = stateTitle;
                    return;
                case stateLoad: // 3
                    states[0] = stateLoad;
                    return;
                case stateMenu: // 4
                    // Resets the menu animation sub-step and the menu cursor.
                    states[1] = 0;
                    GameCanvas.state[6] = 0;
                    states[0] = stateMenu;
                    return;
                case stateContinue: // 6
                    states[1] = 0;
                    // The option is stored before moving to stateLoad, which reads states[4].
                    states[4] = (byte) readRecordOne();
                    changeState(stateLoad);
                    return;
                case stateSettings: // 7
                    states[1] = 0;
                    states[0] = stateSettings;
                    return;
                case stateHelp: // 8
                    // The help text is read at once into textBuffer2, and paging starts from the
                    // first page.
                    loadDialog();
                    states[0] = stateHelp;
                    return;
                case stateAbout: // 9
                    states[0] = stateAbout;
                    return;
                case stateLevelEnd: // 10
                    states[2] = 0;
                    // Clears all object records and slots before the level-end animation.
                    resetState(true);
                    states[0] = stateLevelEnd;
                    return;
                case stateDialogue: { // 11
                    states[1] = 0;
                    textBuffer.delete(0, textBuffer.length());
                    // Scans the file for a '|' followed by two digit characters that give a
                    // section number. The section matching states[57] is copied into textBuffer
                    // without CR and LF, ending with and including '$'. Example: the marker |05
                    // selects section 5. If no section matches, readChar reaches the end of the
                    // file and the exception skips the switch to stateDialogue.
                    dialogStream = new DataInputStream(getClass().getResourceAsStream("/dia.dat"));
                    flags[4] = false;
                    while (!flags[4]) {
                        currentChar = dialogStream.readChar();
                        if (currentChar == '|') {
                            step = ((dialogStream.readChar() - '0') * 10) + (dialogStream.readChar() - '0');
                            if (step == states[57]) {
                                while (true) {
                                    currentChar = dialogStream.readChar();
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
                    // Playback starts at the first character. flags[15] set makes paint fetch the
                    // first piece, and flags[16] stays clear until '$' has been read.
                    charCount2 = 0;
                    attempts = 0;
                    dialogState = 0;
                    flags[16] = false;
                    flags[15] = true;
                    states[0] = stateDialogue;
                    return;
                }
                case stateGameMenu: // 20
                    states[1] = 0;
                    GameCanvas.state[7] = 0;
                    // Music stops while the in-game menu is open; choosing to continue replays it.
                    sounds[soundIndex].stop();
                    states[0] = stateGameMenu;
                    return;
                case statePause: // 50
                    sounds[soundIndex].stop();
                    states[0] = statePause;
                    return;
                case stateExit: // 100
                    states[1] = 0;
                    // state[10] is cleared before the exit screen, whose paint case sets flags[0].
                    GameCanvas.state[10] = 0;
                    states[0] = stateExit;
                // stateExit falls through here and returns after setting state 100.
                default:
                    return;
            }
        } catch (Exception e) { }
    }

    // Misc
    private void setupLayout(int layout) { // sets up object 0 for the given layout
        // Places and sizes the player (objects row 0) for a level layout. Offsets used elsewhere:
        // 1 and 2 position, 3 and 4 frame size, 5 frame column, 6 facing, 8 health (150 fills the
        // bar), 9 a second meter, 11 and 12 the hit box, and 17 a blink counter. flags[11] is set
        // for every layout except 6. Layouts 7 and 8 pick the player's state through setState.
        flags[11] = true;
        switch (layout) {
            case 1:
            case 3:
            case 4:
                // The low nibble of offset 0 is the player's state. drawSprite draws states 0 to
                // 4, 7 and 9 from images[0], 5 from images[1], 6 from images[2] and 8 from
                // images[3].
                objects[0][0] = 0;
                objects[0][1] = 20;
                objects[0][3] = 28;
                objects[0][4] = 23;
                // Object 0 is centred vertically on state[49]: with 104 and a height of 23 this
                // gives 104 - 11 = 93.
                objects[0][2] = (short) (state[49] - objects[0][4] / 2);
                objects[0][5] = 0;
                objects[0][6] = 2;
                objects[0][7] = 0;
                objects[0][8] = 150;
                // Layout 3 starts the second meter full (100); layouts 1 and 4 leave it empty.
                objects[0][9] = layout == 3 ? (short) 100 : (short) 0;
                objects[0][10] = 0;
                objects[0][11] = 11;
                objects[0][12] = 16;
                objects[0][13] = 0;
                objects[0][14] = 4;
                objects[0][15] = 0;
                objects[0][16] = 0;
                // The blink counter starts at 0 in level 0 and at 11 otherwise, so on entering a
                // real level the player alternates frames while it counts down.
                objects[0][17] = states[4] == 0 ? (short) 0 : (short) 11;
                objects[0][18] = 0;
                objects[0][19] = 0;
                objects[0][20] = 5;
                // Both records of row 1 start free.
                objects[1][0] = 0;
                objects[1][20] = 0;
                break;
            case 2:
                // Layout 2 starts in state 5, the state drawn from images[1], with the second
                // meter full.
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
                // Status 2 in row 1's first record is not drawn, since paintScene draws only
                // statuses 1 and 3 there.
                objects[1][0] = 2;
                break;
            case 5:
                // Layout 5 starts in state 8, drawn from images[3], at a fixed y of 98.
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
                return;
            case 6:
                // Layout 6 is centred on the ground line like layout 1, but in state 5, and it
                // clears flags[11].
                objects[0][0] = 5;
                objects[0][1] = 35;
                objects[0][3] = 24;
                objects[0][4] = 24;
                objects[0][2] = (short) (state[49] - objects[0][4] / 2);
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
                flags[11] = false;
                break;
            case 7:
                // Layouts 7 and 8 leave offsets 0, 8, 13, 17 and 18 as they were. They set the
                // state through setState, which also keeps the hit bits 0x70.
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
                objects[0][2] = (short) (state[49] - objects[0][4] / 2);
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


    // 释放所有图片
    private void releaseImages() {
        index2 = 0;
        while (true) {
            if (index2 >= 4) break;
            images2[index2] = null;
            index2++;
        }
        index2 = 0;
        while (true) {
            if (index2 >= 38) break;
            images[index2] = null;
            index2++;
        }
        System.gc();
        try { Thread.sleep(10L); } catch (Exception e) {}
    }

    // 重置对象状态
    private void resetState(boolean mode) {
        index2 = mode ? 1 : 2;
        while (true) {
            if (index2 >= 12) break;
            step = 0;
            while (true) {
                // The record count comes from the row length: row 2 (120 shorts) has six records,
                // row 10 (30 shorts) one.
                if (step >= objects[index2].length / 20) break;
                objects[index2][step * 20] = 0;
                step++;
            }
            index2++;
        }
        index2 = 12;
        while (true) {
            if (index2 >= 18) break;
            step = 0;
            while (true) {
                // Rows 12 to 17 use 12-short records; row 13's 156 shorts give thirteen.
                if (step >= objects[index2].length / 12) break;
                objects[index2][step * 12] = 0;
                step++;
            }
            index2++;
        }
        // Row 18 holds the attack beam at 0 and the roof laser at 20; row 19 holds four rising
        // drops.
        objects[18][0] = 0;
        objects[18][20] = 0;
        index2 = 0;
        while (true) {
            if (index2 >= 4) break;
            objects[19][index2 * 4] = 0;
            index2++;
        }
        index2 = 13;
        while (true) {
            if (index2 >= 42) break;
            if (mode) {
                states[index2] = 0;
            } else {
                // Indices 13 to 41 cover every enemy slot and projectile slots 23 to 41. With mode
                // false, a byte whose high nibble is 1 refers to row 1 and is kept, so the
                // scripted object stays registered.
                if (states[index2] / 16 == 1) { index2++; continue; }
                states[index2] = 0;
            }
            index2++;
        }
        // drawObjects decrements objects[0][19] when a row-13 shot finishes exploding; zeroing it
        // here restarts that count.
        objects[0][19] = 0;
        flags[5] = false;
    }

    // 加载关卡数据
    private void loadLevel(int level) {
        try {
            // 重置游戏状态
            flags[17] = false;
            // Clearing state[0] and state[1] drops keys pressed on the previous screen, so they do
            // not act in the new one.
            state[1] = state[0] = 0;
            state[30] = state[29] = 0;
            state[42] = state[41] = state[40] = 0;
            state[44] = state[43] = 0;
            state[47] = 0;
            states[1] = 0;
            // states[57] restarts the level's dialogue sections from the first.
            states[57] = 0;

            // state[8] to state[19] hold scroll, spawn timers and menu animation values; all of
            // them restart at 0.
            index2 = 8;
            while (true) {
                if (index2 >= 20) break;
                state[index2] = 0;
                index2++;
            }

            resetState(true);

            // 加载关卡资源
            switch (level) {
                case 0:
                    switch (states[2]) {
                        case 0:
                            images[0] = Image.createImage("/a_chr1.png");
                            images[4] = Image.createImage("/a_spark.png");     // 火花
                            images[5] = Image.createImage("/a_jet.png");       // 喷射
                            images[6] = Image.createImage("/a_jet2.png");      // 喷射2
                            images[10] = Image.createImage("/a_effect2.png");  // 特效2
                            images[11] = Image.createImage("/a_bg1.png");      // 背景1
                            images[12] = Image.createImage("/a_bg2a.png");     // 背景2a
                            images[13] = Image.createImage("/a_bg2b.png");     // 背景2b
                            images[14] = Image.createImage("/a_bg2c.png");     // 背景2c
                            images[15] = Image.createImage("/a_effect3.png"); // 特效3
                            images[20] = Image.createImage("/b_bg3a.png");     // 背景3
                            images[22] = Image.createImage("/b_bg4a.png");     // 背景4
                            states[58] = 1;

                            // The demo's first scene uses layout 1, then writes status 1 straight
                            // into offset 0 (which also clears any hit bits) and sets offset 7 to
                            // 2.
                            setupLayout(1);
                            refreshBackground(1, 0);
                            objects[0][0] = 1;
                            objects[0][7] = 2;
                            flags[11] = false;
                            break;

                        case 1:
                            images[0] = Image.createImage("/a_chr1.png");
                            images[1] = Image.createImage("/a_chr2.png");
                            images[4] = Image.createImage("/a_spark.png");
                            images[5] = Image.createImage("/a_jet.png");
                            images[6] = Image.createImage("/a_jet2.png");
                            images[10] = Image.createImage("/a_effect2.png");
                            images[34] = Image.createImage("/t_stone.png");    // 岩石

                            setupLayout(7);

                            // 将随机参数打包进 cells 的低16位和高16位
                            index2 = 0;
                            while (true) {
                                if (index2 >= 8) break;
                                // Each cell holds two 16-bit dot records. Bits 0 to 7 are x, bits
                                // 8 to 12 a row (times 4 gives y), bit 13 a speed flag and bits 14
                                // and 15 a kind. Example: x 40, row 5, flag 1, kind 2 gives 32768
                                // + 8192 + 1280 + 40 = 42280.
                                cells[index2] &= -65536;
                                // x is a multiple of 4 in 0..124, so it fits the 8-bit field.
                                state[10] = nextRandom(32) * 4;
                                state[11] = nextRandom(32);
                                state[12] = nextRandom(2);
                                state[13] = nextRandom(4);
                                state[15] = 0;
                                state[15] |= state[13] << 14;
                                state[15] |= state[12] << 13;
                                state[15] |= state[11] << 8;
                                state[15] |= state[10];
                                cells[index2] |= state[15];
                                // Masking to the low half clears the upper record before the new
                                // one is ORed in at bit 16.
                                cells[index2] &= 65535;

                                state[10] = nextRandom(32) * 4;
                                state[11] = nextRandom(32);
                                state[12] = nextRandom(2);
                                state[13] = nextRandom(4);
                                state[15] = 0;
                                state[15] |= state[13] << 14;
                                state[15] |= state[12] << 13;
                                state[15] |= state[11] << 8;
                                state[15] |= state[10];
                                cells[index2] |= state[15] << 16;
                                // state[29] is the asteroid spawn timer of this scene. Starting it
                                // at 13 makes the first asteroid appear on the third frame, when
                                // the count passes 15.
                                state[29] = 13;
                                index2++;
                            }
                            flags[11] = false;
                            break;

                        case 2:
                            images[0] = Image.createImage("/a_chr1.png");
                            images[2] = Image.createImage("/a_chr3.png");
                            images[4] = Image.createImage("/a_spark.png");
                            images[5] = Image.createImage("/a_jet.png");
                            images[6] = Image.createImage("/a_jet2.png");
                            images[10] = Image.createImage("/a_effect2.png");
                            images[11] = Image.createImage("/a_bg1.png");
                            images[12] = Image.createImage("/a_bg2a.png");
                            images[13] = Image.createImage("/a_bg2b.png");
                            images[14] = Image.createImage("/a_bg2c.png");
                            images[15] = Image.createImage("/a_effect3.png");
                            images[20] = Image.createImage("/b_bg3a.png");
                            images[22] = Image.createImage("/b_bg4a.png");

                            // The demo's third scene uses layout 8 and the ground-scroll
                            // background of scene 0.
                            setupLayout(8);
                            refreshBackground(3, 0);
                            break;
                    }
                    // flags[11] is cleared after every demo scene, overriding what setupLayout
                    // set.
                    flags[11] = false;
                    break;

                case 1: // 第一关
                    images[0] = Image.createImage("/a_chr1.png");
                    images[1] = Image.createImage("/a_chr2.png");
                    images[4] = Image.createImage("/a_spark.png");
                    images[5] = Image.createImage("/a_jet.png");
                    images[6] = Image.createImage("/a_jet2.png");
                    images[7] = Image.createImage("/a_head.png");
                    images[8] = Image.createImage("/a_hp.png");
                    images[9] = Image.createImage("/a_effect1.png");
                    images[10] = Image.createImage("/a_effect2.png");
                    images[11] = Image.createImage("/a_bg1.png");
                    images[12] = Image.createImage("/a_bg2a.png");
                    images[13] = Image.createImage("/a_bg2b.png");
                    images[14] = Image.createImage("/a_bg2c.png");
                    images[15] = Image.createImage("/a_effect3.png");
                    images[20] = Image.createImage("/b_bg3a.png");
                    images[22] = Image.createImage("/b_bg4a.png");
                    images[23] = Image.createImage("/c_enemy1a.png");  // 敌人1a
                    images[24] = Image.createImage("/c_enemy1.png");   // 敌人1
                    images[27] = Image.createImage("/c_enemy4.png");   // 敌人4
                    images[29] = Image.createImage("/c_enemy6.png");   // 敌人6
                    images[30] = Image.createImage("/d_missile1.png"); // 导弹1
                    states[58] = 1;

                    // Level 1 starts with the scripted object in row 1 free.
                    setupLayout(level);
                    refreshBackground(level, 0);
                    objects[1][0] = 0;
                    objects[1][20] = 0;
                    break;

                case 2: // 第二关
                    images[0] = Image.createImage("/a_chr1.png");
                    images[1] = Image.createImage("/a_chr2.png");
                    images[4] = Image.createImage("/a_spark.png");
                    images[5] = Image.createImage("/a_jet.png");
                    images[6] = Image.createImage("/a_jet2.png");
                    images[7] = Image.createImage("/a_head.png");
                    images[8] = Image.createImage("/a_hp.png");
                    images[10] = Image.createImage("/a_effect2.png");
                    images[15] = Image.createImage("/a_effect3.png");
                    images[25] = Image.createImage("/c_enemy2.png");   // 敌人2
                    images[34] = Image.createImage("/t_stone.png");

                    // Level 2 uses layout 2 and packed background dots like the demo's second
                    // scene, with no ground strip.
                    setupLayout(level);

                    index2 = 0;
                    while (true) {
                        if (index2 >= 8) break;
                        // Only the low half is cleared here, and the new upper record is ORed over
                        // whatever upper bits cells[index2] already held.
                        cells[index2] &= -65536;
                        state[10] = nextRandom(32) * 4;
                        state[11] = nextRandom(32);
                        state[12] = nextRandom(2);
                        state[13] = nextRandom(4);
                        state[15] = 0;
                        state[15] |= state[13] << 14;
                        state[15] |= state[12] << 13;
                        state[15] |= state[11] << 8;
                        state[15] |= state[10];
                        cells[index2] |= state[15];
                        // This clears the upper half of the cell, so the second record ORed in at
                        // bit 16 starts from zero bits.
                        cells[index2] &= 65535;

                        state[10] = nextRandom(32) * 4;
                        state[11] = nextRandom(32);
                        state[12] = nextRandom(2);
                        state[13] = nextRandom(4);
                        state[15] = 0;
                        state[15] |= state[13] << 14;
                        state[15] |= state[12] << 13;
                        state[15] |= state[11] << 8;
                        state[15] |= state[10];
                        cells[index2] |= state[15] << 16;
                        index2++;
                    }
                    break;

                case 3: // 第三关
                    images[0] = Image.createImage("/a_chr1.png");
                    images[2] = Image.createImage("/a_chr3.png");
                    images[4] = Image.createImage("/a_spark.png");
                    images[5] = Image.createImage("/a_jet.png");
                    images[6] = Image.createImage("/a_jet2.png");
                    images[7] = Image.createImage("/a_head.png");
                    images[8] = Image.createImage("/a_hp.png");
                    images[9] = Image.createImage("/a_effect1.png");
                    images[10] = Image.createImage("/a_effect2.png");
                    images[11] = Image.createImage("/a_bg1.png");
                    images[12] = Image.createImage("/a_bg2a.png");
                    images[13] = Image.createImage("/a_bg2b.png");
                    images[14] = Image.createImage("/a_bg2c.png");
                    images[15] = Image.createImage("/a_effect3.png");
                    images[20] = Image.createImage("/b_bg3a.png");
                    images[22] = Image.createImage("/b_bg4a.png");
                    images[23] = Image.createImage("/c_enemy1a.png");
                    images[24] = Image.createImage("/c_enemy1.png");
                    images[26] = Image.createImage("/c_enemy3.png");   // 敌人3
                    images[27] = Image.createImage("/c_enemy4.png");
                    images[29] = Image.createImage("/c_enemy6.png");
                    images[30] = Image.createImage("/d_missile1.png");
                    images[31] = Image.createImage("/d_missile2.png"); // 导弹2

                    // These two shorts are written before setupLayout and refreshBackground, and
                    // only for level 3.
                    objects[1][23] = 32;
                    objects[1][24] = 22;

                    setupLayout(level);
                    refreshBackground(level, 0);
                    break;

                case 4: // 第四关
                    images[0] = Image.createImage("/a_chr1.png");
                    images[4] = Image.createImage("/a_spark.png");
                    images[5] = Image.createImage("/a_jet.png");
                    images[6] = Image.createImage("/a_jet2.png");
                    images[7] = Image.createImage("/a_head.png");
                    images[8] = Image.createImage("/a_hp.png");
                    images[9] = Image.createImage("/a_effect1.png");
                    images[10] = Image.createImage("/a_effect2.png");
                    images[11] = Image.createImage("/a_bg1.png");
                    images[12] = Image.createImage("/a_bg2a.png");
                    images[13] = Image.createImage("/a_bg2b.png");
                    images[14] = Image.createImage("/a_bg2c.png");
                    images[15] = Image.createImage("/a_effect3.png");
                    images[19] = Image.createImage("/c_effect7.png");
                    images[20] = Image.createImage("/b_bg3a.png");
                    images[22] = Image.createImage("/b_bg4a.png");
                    images[29] = Image.createImage("/c_enemy6.png");
                    images[31] = Image.createImage("/d_missile2.png");
                    images[35] = Image.createImage("/x_boss.png");     // Boss

                    setupLayout(level);
                    refreshBackground(level, 0);
                    // flags[18] records that level 4's boss has been spawned; it starts false.
                    flags[18] = false;
                    break;

                case 5: // 第五关
                    images[3] = Image.createImage("/a_chr4.png");
                    images[4] = Image.createImage("/a_spark.png");
                    images[7] = Image.createImage("/a_head.png");
                    images[8] = Image.createImage("/a_hp.png");
                    images[10] = Image.createImage("/a_effect2.png");
                    images[11] = Image.createImage("/a_bg1.png");
                    images[12] = Image.createImage("/a_bg2a.png");
                    images[13] = Image.createImage("/a_bg2b.png");
                    images[14] = Image.createImage("/a_bg2c.png");
                    images[15] = Image.createImage("/a_effect3.png");
                    images[16] = Image.createImage("/c_effect4.png");
                    images[17] = Image.createImage("/c_effect5.png");
                    images[18] = Image.createImage("/c_effect6.png");
                    images[20] = Image.createImage("/b_bg3b.png");
                    images[28] = Image.createImage("/c_enemy5.png");
                    images[32] = Image.createImage("/d_pipe.png");     // 管道

                    setupLayout(level);
                    refreshBackground(level, 0);

                    // Three of row 19's four drops start live, with x 4..123, y 75..124 and speed
                    // 1..4. paintBackground scene 5 moves them up and respawns them.
                    index2 = 0;
                    while (true) {
                        if (index2 >= 3) break;
                        if (objects[19][index2 * 4] == 0) {
                            objects[19][index2 * 4 + 1] = (short)(nextRandom(120) + 4);
                            objects[19][index2 * 4 + 2] = (short)(nextRandom(50) + 75);
                            objects[19][index2 * 4 + 3] = (short)(nextRandom(4) + 1);
                            objects[19][index2 * 4] = 1;
                        }
                        index2++;
                    }
                    break;

                case 6: // 第六关
                    images[1] = Image.createImage("/a_chr2.png");
                    images[9] = Image.createImage("/a_effect1.png");
                    images[10] = Image.createImage("/a_effect2.png");
                    images[11] = Image.createImage("/a_bg1.png");
                    images[12] = Image.createImage("/a_bg2a.png");
                    images[13] = Image.createImage("/a_bg2b.png");
                    images[14] = Image.createImage("/a_bg2c.png");
                    images[15] = Image.createImage("/a_effect3.png");
                    images[20] = Image.createImage("/b_bg3a.png");
                    images[22] = Image.createImage("/b_bg4a.png");
                    // Level 6 reloads the title image into images2[3] for the ending sequence.
                    images2[3] = Image.createImage("/3.png");

                    setupLayout(level);
                    refreshBackground(level, 0);
                    flags[11] = false;

                    // Cells 0 to 7 each pack one firework. x sits at bits 24..31 (8 to 113 in
                    // steps of 15), y at bits 16..23 (5 to 35 in steps of 10), a paintSprite kind
                    // at bits 8..15 and a frame at bits 0..7. Cells 8 to 15 are zeroed. Kind 2 is
                    // replaced by 4, so kinds are 0, 1, 3 or 4; kind 4 has four frames and the
                    // others three.
                    index2 = 0;
                    while (true) {
                        if (index2 >= 16) break;
                        cells[index2] = 0;
                        if (index2 >= 8) {
                            index2++;
                            continue;
                        }
                        state[10] = 8 + nextRandom(8) * 15;
                        state[11] = 5 + nextRandom(4) * 10;
                        state[12] = nextRandom(4);
                        if (state[12] == 2) state[12] = 4;
                        state[13] = state[12] == 4 ? nextRandom(4) : nextRandom(3);
                        cells[index2] |= state[10] << 24;
                        cells[index2] |= state[11] << 16;
                        cells[index2] |= state[12] << 8;
                        cells[index2] |= state[13];
                        index2++;
                    }
                    break;

                case 7: // 主菜单
                    // Level 7 is the main menu. It fills the labels, loads the menu images and
                    // clears the slide-in counters state[10] to state[15].
                    setBufferText(menuItems[0], "开始");
                    setBufferText(menuItems[1], "继续");
                    setBufferText(menuItems[2], "设置");
                    setBufferText(menuItems[3], "帮助");
                    setBufferText(menuItems[4], "关于");
                    setBufferText(menuItems[5], "退出");

                    images[11] = Image.createImage("/a_bg1.png");
                    images[20] = Image.createImage("/b_bg3a.png");
                    images[36] = Image.createImage("/y_menu.png");
                    images[37] = Image.createImage("/y_title.png");

                    index2 = 10;
                    for (; index2 < 16;) {
                        state[index2] = 0;
                        index2++;
                    }
                    states[1] = 0;
                    break;
            }
        } catch (Exception e) {
            // 加载失败时静默处理
        }
    }

	/**
	 * Draws a rounded text box and lays out textBuffer2 from dialogState one character at a time,
	 * wrapping at the box edge; it also turns pages on the keys. Example for the help box (124 by
	 * 94) with 12-pixel glyphs and a 13-pixel line: 10 columns with a 2-pixel margin and 7 rows
	 * with a 1-pixel margin, so at most 70 characters a page. The count actually drawn ends up in
	 * charCount2 and pageLengths[actionCode].
	 */
	private void drawWrappedText(Graphics g, int x, int y, int width, int height, int bgColor) {
		// 计算每行的字符数和总行数
		cols = width / state[35];
		byteCount = width % state[35] / 2;
		pauseTimer = height / state[36];
		newFlag = height % state[36] / 2;
		charCount2 = cols * pauseTimer;
		// Starts as the full page capacity and is trimmed below when the text or the rows run out.
		pageLengths[actionCode] = charCount2;

		// 起始绘制位置（余下的空白两边平分）
		charCount = x + byteCount;
		cursorY = y + newFlag;

		// 绘制文本框
		g.setColor(bgColor);
		g.fillRoundRect(x, y, width, height, 10, 10);// x, y, w, h, arcWidth, arcHeight)
		g.setColor(0xFFFFFF);
		g.drawRoundRect(x, y, width, height, 10, 10);

		// 逐字绘制：'^' 换行，'_' 空一个字宽
		g.setFont(font);

		for (index2 = 0; index2 < charCount2; index2++) {
			// Stops at the end of the text (state[38]) and records the shorter page length.
			if (index2 + dialogState >= state[38]) {
				charCount2 = index2;
				pageLengths[actionCode] = charCount2;
				break;
			}
			currentChar = textBuffer2.charAt(index2 + dialogState);
			// While the line has room and the character is not '^' (the line-break marker), the
			// character is drawn in place.
			if (charCount <= x + width - state[35] && currentChar != '^') {
				if (currentChar == '_') {
					charCount += state[35];
					continue;
				}
				// 行首不画标点
				if (charCount == x + byteCount
						&& (currentChar == ',' || currentChar == '。' || currentChar == '!' || currentChar == '！'
								|| currentChar == '，')) {
					continue;
				}
				g.drawChar(currentChar, charCount, cursorY, Graphics.TOP | Graphics.LEFT);
				charCount += font.charWidth(currentChar);

			} else {
				// A wrap moves to the next line, except for a '^' at the very start of the page,
				// which would only leave the first line blank.
				if (cursorY != y + newFlag || currentChar != '^' || charCount != x + byteCount) {
					charCount = x + byteCount;
					cursorY += state[36];

				}
				// If the new line does not fit in the box, the page ends before this character, so
				// the next page starts with it.
				if (cursorY + state[36] > y + height) {
					charCount2 = index2;
					pageLengths[actionCode] = charCount2;
					break;
				}
				// The break marker, and a comma or '。' that would start the new line, are dropped.
				if (currentChar == '^' || currentChar == ',' || currentChar == '。') {
					continue;
				}
				g.drawChar(currentChar, charCount, cursorY, Graphics.TOP | Graphics.LEFT);
				charCount += font.charWidth(currentChar);
			}
		} // end of for

		// 翻页和跳转
		if ((state[0] & 0x10000) != 0 && states[0] == stateDialogue) { // 下一页，或到末尾时结束对话
			// On the left soft key: if the page reaches the end of the piece, flags[15] asks paint
			// for the next piece; otherwise the start moves past the characters shown. state[1]
			// records the consumed key and state[0] is cleared, so one press acts once.
			if (charCount2 + dialogState >= state[38]) {
				flags[15] = true;
			} else {
				dialogState += charCount2;
			}
			state[1] = 65536;
			state[0] = 0;
		} else if (states[0] == stateHelp) {
			// Help paging. Up or 2 goes back one page by subtracting that page's stored length;
			// down or 8 goes forward only while text remains. Only the tested bits are cleared.
			if ((state[0] & 0x1004) != 0) { // 向前翻页
				actionCode = Math.max(actionCode - 1, 0);
				// Example: with pages of 70 and 64 characters, dialogState is 70 on page 1; going
				// back subtracts pageLengths[0] = 70 and reaches 0.
				dialogState = Math.max(dialogState - pageLengths[actionCode], 0);

				state[0] &= ~0x1004;
			} else if ((state[0] & 0x4100) != 0) {// 向后翻页
				if (dialogState + pageLengths[actionCode] < state[38]) {
					dialogState += pageLengths[actionCode];
					actionCode++;

				}
				state[0] &= ~0x4100;
			}
		}

	}

	/******************************** 绘图函数 ***************************************/

	private void drawCircle(Graphics g, int cx, int cy, int r, int fill) {
		// fill 0 draws an outline, any other value a filled disc, of radius r around (cx, cy).
		if (fill == 0)
			g.drawArc(cx - r, cy - r, 2 * r, 2 * r, 0, 360);
		else
			g.fillArc(cx - r, cy - r, 2 * r, 2 * r, 0, 360);
	}

	/**
	 * Type 1 plots one pixel. Type 2 draws a 5-pixel plus with a small square outline at its
	 * centre, the brighter twinkle that the title and ending give one random star each frame.
	 */
	private void drawCross(Graphics g, int centerX, int centerY, int type) {
		if (type == 1)
			g.drawLine(centerX, centerY, centerX, centerY);
		else if (type == 2) {
			g.drawLine(centerX - type, centerY, centerX + type, centerY);
			g.drawLine(centerX, centerY - type, centerX, centerY + type);
			g.drawRect(centerX - 1, centerY - 1, type, type);
		}
	}

	// 按样式绘制小像素图案
	private void drawBevel(Graphics g, int bevel, int borderX, int borderY) {
		// Draws a background dot at (borderX, borderY) plus single pixels 45 and 20 above it and
		// 20, 30 and 60 below it, in three shades. The pattern at the point depends on bevel.
		// paintBackground passes the 1-bit speed flag, so there only patterns 0 and 1 appear.
		g.setColor(0x321E14);
		g.drawLine(borderX, borderY + 30, borderX, borderY + 30);
		g.setColor(0x64503C);
		g.drawLine(borderX, borderY - 45, borderX, borderY - 44);
		g.setColor(0x968C82);
		g.drawLine(borderX, borderY - 20, borderX - 1, borderY - 19);
		g.drawLine(borderX + 1, borderY + 20, borderX, borderY + 21);
		g.drawLine(borderX, borderY + 60, borderX, borderY + 60);

		switch (bevel) {
		case 0:
			g.setColor(0x321E14);
			g.drawLine(borderX, borderY, borderX, borderY);
			g.setColor(0x64503C);
			g.drawLine(borderX, borderY + 1, borderX, borderY + 1);
			g.setColor(0x968C82);
			g.drawLine(borderX - 1, borderY - 1, borderX - 1, borderY);
			g.drawLine(borderX + 1, borderY, borderX + 1, borderY);
			break;

		case 1:
			g.setColor(0x968C82);
			g.drawLine(borderX - 1, borderY, borderX + 2, borderY);
			g.drawLine(borderX - 1, borderY + 1, borderX + 1, borderY + 1);
			g.drawLine(borderX, borderY - 1, borderX, borderY + 2);
			g.setColor(0x64503C);
			g.drawLine(borderX - 1, borderY + 1, borderX, borderY + 1);
			g.drawLine(borderX + 1, borderY, borderX + 1, borderY);
			g.setColor(0x321E14);
			g.drawLine(borderX, borderY, borderX, borderY);
			break;

		case 2:
			g.setColor(0x968C82);
			g.drawLine(borderX - 1, borderY, borderX - 1, borderY);
			g.drawLine(borderX, borderY - 1, borderX + 1, borderY - 1);

			g.setColor(0x64503C);
			g.drawLine(borderX, borderY, borderX + 1, borderY);

			g.setColor(0x321E14);
			g.drawLine(borderX + 2, borderY, borderX + 2, borderY);
			g.drawLine(borderX, borderY + 1, borderX + 1, borderY + 1);
			break;

		case 3:
			g.setColor(0x968C82);
			g.drawLine(borderX - 1, borderY, borderX - 1, borderY + 1);
			g.drawLine(borderX + 1, borderY - 2, borderX + 1, borderY - 2);
			g.drawLine(borderX, borderY - 1, borderX + 1, borderY - 1);

			g.setColor(0x64503C);
			g.drawLine(borderX, borderY + 1, borderX, borderY + 1);
			g.drawLine(borderX + 1, borderY, borderX + 1, borderY);

			g.setColor(0x321E14);
			g.drawLine(borderX, borderY, borderX, borderY);
			break;

		default:
			break;
		}
	}

	/******************************** 游戏引擎函数 ***************************************/

	// 生成一个介于0（含）至 upperLimit（不含）之间的随机数
	private int nextRandom(int upperLimit) {
		// Shifting left and then unsigned right by one clears the sign bit, so the remainder is in
		// 0..upperLimit-1; upperLimit must be positive. Example: nextRandom(3) gives 0, 1 or 2.
		return (random.nextInt() << 1 >>> 1) % upperLimit;
	}

	/**
	 * True when (x, y) is strictly inside the w-by-h box centred at (cx, cy); the result is also
	 * left in flags[4]. On a hit, state[20] and state[21] get the midpoint between the point and
	 * the centre. Example: cx 64, cy 64, w 128, h 128 accepts x and y from 1 to 127.
	 */
	private boolean hitTestCenter(int x, int y, int cx, int cy, int w, int h) {
		flags[4] = false;
		if (x > cx - w / 2 && x < cx + w / 2 && y > cy - h / 2 && y < cy + h / 2) {
			flags[4] = true;
			// 记录两点的中点
			state[20] = x + (cx - x) / 2;
			state[21] = y + (cy - y) / 2;
		}

		return flags[4];
	}

	/**
	 * True when the w-by-h box centred at (centerX, centerY) touches or overlaps the cw-by-ch box
	 * centred at (cx, cy). The bounds are inclusive, so boxes that only share an edge count. On
	 * contact, state[20] and state[21] get the midpoint of the two centres, which updateShot uses
	 * as the impact point.
	 */
	private boolean collidesWith(int centerX, int centerY, int w, int h, int cx, int cy, int cw, int ch) {
		flags[4] = false;
		if (centerX + w / 2 >= cx - cw / 2 && cx + cw / 2 >= centerX - w / 2 && centerY + h / 2 >= cy - ch / 2
				&& cy + ch / 2 >= centerY - h / 2) {
			flags[4] = true;
			// 记录两个中心的中点
			state[20] = centerX + (cx - centerX) / 2;
			state[21] = centerY + (cy - centerY) / 2;
		}
		return flags[4];
	}

	/**
	 * 更新子弹对象
	 * @param type 0: 按 x 推算轨迹; 其他: 按 y 推算轨迹
	 * @param objIndex 子弹所在的对象序号
	 * @param recIndex 子弹记录在数组中的起始下标
	 * @param maxY 可打击区域的下边界
	 * @return 子弹是否离开区域或击中玩家
	 */
	private boolean updateShot(int type, int objIndex, int recIndex, int maxY) {

		// Record layout of a 12-short projectile: 0 status (1 in flight, 2 and up exploding), 1
		// and 2 current position, 3 and 4 origin, 5 and 6 direction, 7 major axis, 8 speed, 9
		// damage, 10 and 11 hit-box size. The caller has already put the new position in shotX and
		// shotY.
		flags[12] = false;

		if (type == 0) {
			// The area is the screen width by maxY tall. A shot that leaves through the left, top
			// or right is freed; one that reaches maxY turns into an explosion at that level.
			if (!hitTestCenter(shotX, shotY, state[3] / 2, maxY / 2, state[3], maxY)) { // 子弹离开可打击区域
				if (shotY >= maxY) {
					objects[objIndex][recIndex] = 2;
					// 沿轨迹查找到达下边界的位置
					index2 = objects[objIndex][recIndex + 1];
					// Walks x forward from the stored position, using the line through (rec+3,
					// rec+4) with slope rec+6 / rec+5, until y is within 1 of maxY; if none is
					// found shotY keeps the last computed value. rec+5 must not be zero.
					while (index2 < shotX) {
						shotY = objects[objIndex][recIndex + 6] * (index2 - objects[objIndex][recIndex + 3])
								/ objects[objIndex][recIndex + 5] + objects[objIndex][recIndex + 4];
						if (Math.abs(shotY - maxY) <= 1) {
							shotX = index2;
							break;
						}
						index2++;
					}
					objects[objIndex][recIndex + 1] = (short) shotX;
					objects[objIndex][recIndex + 2] = (short) shotY;
				} else {
					// A shot that left any other way is freed together with its projectile slot,
					// whose index the caller left in state[25].
					objects[objIndex][recIndex] = 0;
					states[state[25]] = 0;
				}
				flags[12] = true;
				return flags[12];
			}
			// Bits 0x10, 0x20 and 0x40 of the player's status make the player immune, and the shot
			// keeps flying.
			if ((objects[0][0] & 0x70) != 0)
				return flags[12];

			// Tests contact with the player's hit box, offsets 11 and 12 of row 0.
			if (collidesWith(shotX, shotY, objects[objIndex][recIndex + 10], objects[objIndex][recIndex + 11],
					objects[0][1], objects[0][2], objects[0][11], objects[0][12])) {
				if (objIndex != 16) {
					objects[objIndex][recIndex] = 2;
				} // 对象16的子弹碰撞后不消失

				// Outside states 5 and 6, the damage comes off health (offset 8) and sets a hit
				// bit with a blink counter: 0x40 and 11 frames for row-16 lasers, 0x20 and 5
				// frames for others. drawSprite clears both bits when the counter reaches 0, which
				// ends the immunity tested above.
				if ((objects[0][0] & 0xf) != 5 && (objects[0][0] & 0xf) != 6) {
					objects[0][8] -= objects[objIndex][recIndex + 9];
					if (objIndex == 16) {
						objects[0][0] |= 0x40;
						objects[0][17] = 11;
					} else {
						objects[0][0] |= 0x20;
						objects[0][17] = 5;
					}
				} else { // 状态5、6时扣另一项数值，伤害三倍
					// Example: damage 2 in state 5 removes 6 from offset 9.
					objects[0][9] -= objects[objIndex][recIndex + 9] * 3;
					objects[0][17] = 5;
				}

				// The explosion is placed at the contact midpoint left by collidesWith.
				shotX = state[20];
				shotY = state[21];

				flags[12] = true;
			} // end of collidesWith
			// The position is written back here as well; callers then store shotX and shotY again.
			objects[objIndex][recIndex + 1] = (short) shotX;
			objects[objIndex][recIndex + 2] = (short) shotY;

		} else {
			// The y-major case mirrors the x-major one, but a ground crossing is solved directly
			// from the line: x = dx * (maxY - oy) / dy + ox. Example: origin (60, 20), direction
			// (10, 40) and maxY 104 give 10 * 84 / 40 + 60 = 81.
			if (!hitTestCenter(shotX, shotY, state[3] / 2, maxY / 2, state[3], maxY)) { // 子弹离开可打击区域
				if (shotY >= maxY) {
					objects[objIndex][recIndex] = 2;
					// 由下边界推算 x
					shotY = maxY;
					shotX = objects[objIndex][recIndex + 5] * (shotY - objects[objIndex][recIndex + 4])
							/ objects[objIndex][recIndex + 6] + objects[objIndex][recIndex + 3];
					objects[objIndex][recIndex + 1] = (short) shotX;
					objects[objIndex][recIndex + 2] = (short) shotY;
				} else {
					objects[objIndex][recIndex] = 0;
					states[state[25]] = 0;
				}
				flags[12] = true;
				return flags[12];
			}
			if ((objects[0][0] & 0x70) != 0)
				return flags[12];

			if (collidesWith(shotX, shotY, objects[objIndex][recIndex + 10], objects[objIndex][recIndex + 11],
					objects[0][1], objects[0][2], objects[0][11], objects[0][12])) {
				// Here the shot is spent on contact whatever its row.
				objects[objIndex][recIndex] = 2;
				if ((objects[0][0] & 0xf) != 5 && (objects[0][0] & 0xf) != 6) {
					objects[0][8] -= objects[objIndex][recIndex + 9];
					if (objIndex == 16) {
						objects[0][0] |= 0x40;
						objects[0][17] = 11;
					} else {
						objects[0][0] |= 0x20;
						objects[0][17] = 5;
					}
				} else { // 状态5、6时扣另一项数值，伤害三倍
					objects[0][9] -= objects[objIndex][recIndex + 9] * 3;
					objects[0][17] = 5;
				}

				shotX = state[20];
				shotY = state[21];

				flags[12] = true;
			} // end of collidesWith
			objects[objIndex][recIndex + 1] = (short) shotX;
			objects[objIndex][recIndex + 2] = (short) shotY;
		} // end of type

		// True when the shot left the area or hit the player.
		return flags[12];
	}

	/**
	 * Replaces the buffer's contents in place, so the label buffers are reused rather than
	 * replaced.
	 */
	private void setBufferText(StringBuffer textBuffer, String content) {
		textBuffer.delete(0, textBuffer.length());
		textBuffer.append(content);
	}

    // Moves the objects held in slots 23..52, then applies the attack area and the hazard kept in row 18.
    private void updateEntities() {
        // Each slot byte holds a row nibble and a record nibble: row = high nibble + 3 and offset
        // = record * 12. Examples: 0x90 (stored as -112) is row 12 record 0, 0xB0 (-80) row 14
        // record 0, 0xC0 + i row 15 record i, 0xD0 + i row 16 and 0xE0 + i row 17. The & 0xFF
        // undoes the sign of the stored byte.
        cellIndex = 23;
        while (cellIndex < 53) {
            // state[25] tells updateShot which slot to free.
            state[25] = cellIndex;
            if (states[cellIndex] != 0) {
                states[53] = (byte) ((states[cellIndex] & 0xFF) / 16 + 3);
                // Rows 13 and 15 index through the int copy in state[27]. Their records 11 and 12
                // sit at offsets 132 and 144, which do not fit the byte states[54].
                states[54] = (byte) ((states[cellIndex] & 0xF) * 12);
                state[27] = (states[cellIndex] & 0xF) * 12;
                switch (states[53]) {
                    case 12:
                        if ((objects[12][states[54]] & 0x7) == 1) {
                            if (states[54] == 0) {
                                objects[12][(states[54] + 1)] = (short) (objects[12][(states[54] + 1)] - objects[12][(states[54] + 7)]);
                                objects[12][(states[54] + 8)] = (short) (objects[12][(states[54] + 8)] + 2);
                                objects[12][(states[54] + 2)] = (short) (objects[12][(states[54] + 2)] + objects[12][(states[54] + 8)]);
                                if (objects[12][(states[54] + 2)] > state[49] - objects[12][(states[54] + 4)] / 2) {
                                    objects[12][(states[54] + 2)] = (short) (state[49] - objects[12][(states[54] + 4)] / 2);
                                    objects[12][(states[54] + 8)] = (short) (0 - objects[12][(states[54] + 8)] * 3 / 4);
                                    objects[12][(states[54] + 7)] = (short) (objects[12][(states[54] + 7)] + 2);
                                }
                                shotX = objects[12][(states[54] + 1)];
                                shotY = objects[12][(states[54] + 2)];
                                updateShot(Math.abs(objects[12][(states[54] + 7)]) > Math.abs(objects[12][(states[54] + 8)]) ? 0 : 1, 12, states[54], state[4]);
                            } else if (collidesWith(objects[0][1], objects[0][2], objects[0][11], objects[0][12], objects[12][(states[54] + 1)], objects[12][(states[54] + 2)], objects[12][(states[54] + 5)], objects[12][(states[54] + 6)])) {
                                objects[0][8] = (short) (objects[0][8] - objects[12][(states[54] + 9)]);
                                objects[0][0] |= 32;
                                objects[0][17] = 5;
                                objects[12][states[54]] = 2;
                            }
                        }
                        break;
                    case 13:
                        if ((objects[13][(state[27])] & 0x7) == 1) {
                            if (objects[13][(state[27] + 7)] == 0) {
                                flags[14] = false;
                                index = 13;
                                while (index < 23) {
                                    if ((states[index] != 0) && (((objects[(states[index] & 0xFF) / 16][((states[index] & 0xFF) & 0xF) * 20] == 1) || ((states[index] & 0xFF) / 16 == 11) && (objects[(states[index] & 0xFF) / 16][((states[index] & 0xFF) & 0xF) * 20] < 4)))) {
                                        if ((Math.abs(objects[13][(state[27] + 1)] - objects[(states[index] & 0xFF) / 16][(((states[index] & 0xFF) & 0xF) * 20 + 1)]) < 10) && (Math.abs(objects[13][(state[27] + 2)] - objects[(states[index] & 0xFF) / 16][(((states[index] & 0xFF) & 0xF) * 20 + 2)]) < 10)) {
                                            flags[14] = true;
                                            break;
                                        }
                                    }
                                    index++;
                                }
                                if (flags[14]) {
                                    step = 0;
                                    while (step < objects[13][(state[27] + 8)]) {
                                        shotX = objects[13][(state[27] + 1)] + (objects[13][(state[27] + 5)] > 0 ? 3 : -3);
                                        shotY = objects[13][(state[27] + 6)] * (shotX - objects[13][(state[27] + 3)]) / objects[13][(state[27] + 5)] + objects[13][(state[27] + 4)];
                                        if (engine.tryHit(13, state[27], -1, -1, state[4])) {
                                            break;
                                        }
                                        index = 13;
                                        while (index < 23) {
                                            state[24] = index;
                                            flags[13] = false;
                                            if ((states[index] != 0) && (((objects[(states[index] & 0xFF) / 16][((states[index] & 0xFF) & 0xF) * 20] == 1) || ((states[index] & 0xFF) / 16 == 11) && (objects[(states[index] & 0xFF) / 16][((states[index] & 0xFF) & 0xF) * 20] < 4)))) {
                                                if (engine.tryHit(13, state[27], (states[index] & 0xFF) / 16, ((states[index] & 0xFF) & 0xF) * 20, state[4])) {
                                                    flags[13] = true;
                                                    break;
                                                }
                                            }
                                            index++;
                                        }
                                        if (flags[13]) {
                                            break;
                                        }
                                        step += 3;
                                    }
                                } else {
                                    shotX = objects[13][(state[27] + 1)] + (objects[13][(state[27] + 5)] > 0 ? objects[13][(state[27] + 8)] : 0 - objects[13][(state[27] + 8)]);
                                    shotY = objects[13][(state[27] + 6)] * (shotX - objects[13][(state[27] + 3)]) / objects[13][(state[27] + 5)] + objects[13][(state[27] + 4)];
                                    if (!engine.tryHit(13, state[27], -1, -1, state[4])) {
                                        index = 13;
                                        while (index < 23) {
                                            state[24] = index;
                                            flags[13] = false;
                                            if ((states[index] != 0) && (((objects[(states[index] & 0xFF) / 16][((states[index] & 0xFF) & 0xF) * 20] == 1) || ((states[index] & 0xFF) / 16 == 11) && (objects[(states[index] & 0xFF) / 16][((states[index] & 0xFF) & 0xF) * 20] < 4)))) {
                                                if (engine.tryHit(13, state[27], (states[index] & 0xFF) / 16, ((states[index] & 0xFF) & 0xF) * 20, state[4])) {
                                                    flags[13] = true;
                                                    break;
                                                }
                                            }
                                            index++;
                                        }
                                    }
                                }
                                objects[13][(state[27] + 1)] = (short) shotX;
                                objects[13][(state[27] + 2)] = (short) shotY;
                            } else {
                                flags[14] = false;
                                index = 13;
                                while (index < 23) {
                                    if ((states[index] != 0) && ((objects[(states[index] & 0xFF) / 16][((states[index] & 0xFF) & 0xF) * 20] == 1))) {
                                        if ((Math.abs(objects[13][(state[27] + 2)] - objects[(states[index] & 0xFF) / 16][(((states[index] & 0xFF) & 0xF) * 20 + 2)]) < 10) && (Math.abs(objects[13][(state[27] + 1)] - objects[(states[index] & 0xFF) / 16][(((states[index] & 0xFF) & 0xF) * 20 + 1)]) < 10)) {
                                            flags[14] = true;
                                            break;
                                        }
                                    }
                                    index++;
                                }
                                if (flags[14]) {
                                    step = 0;
                                    while (step < objects[13][(state[27] + 8)]) {
                                        shotY = objects[13][(state[27] + 2)] + (objects[13][(state[27] + 6)] > 0 ? 3 : -3);
                                        shotX = objects[13][(state[27] + 5)] * (shotY - objects[13][(state[27] + 4)]) / objects[13][(state[27] + 6)] + objects[13][(state[27] + 3)];
                                        shotX -= (objects[13][(state[27] + 9)]);
                                        if (engine.tryHit(13, state[27], -1, -1, state[4])) {
                                            break;
                                        }
                                        index = 13;
                                        while (index < 23) {
                                            state[24] = index;
                                            flags[13] = false;
                                            if ((states[index] != 0) && ((objects[(states[index] & 0xFF) / 16][((states[index] & 0xFF) & 0xF) * 20] == 1) && (engine.tryHit(13, state[27], (states[index] & 0xFF) / 16, ((states[index] & 0xFF) & 0xF) * 20, state[4])))) {
                                                flags[13] = true;
                                                break;
                                            }
                                            index++;
                                        }
                                        if (flags[13]) {
                                            break;
                                        }
                                        step += 3;
                                    }
                                } else {
                                    shotY = objects[13][(state[27] + 2)] + (objects[13][(state[27] + 6)] > 0 ? objects[13][(state[27] + 8)] : 0 - objects[13][(state[27] + 8)]);
                                    shotX = objects[13][(state[27] + 5)] * (shotY - objects[13][(state[27] + 4)]) / objects[13][(state[27] + 6)] + objects[13][(state[27] + 3)];

                                    // Both y-major branches subtract the +9 offset, the scroll
                                    // since the shot was fired, from x after solving the line.
                                    shotX -= (objects[13][(state[27] + 9)]);

                                    if (!engine.tryHit(13, state[27], -1, -1, state[4])) {
                                        index = 13;
                                        while (index < 23) {
                                            state[24] = index;
                                            if ((states[index] != 0) && ((objects[(states[index] & 0xFF) / 16][((states[index] & 0xFF) & 0xF) * 20] == 1) && (engine.tryHit(13, state[27], (states[index] & 0xFF) / 16, ((states[index] & 0xFF) & 0xF) * 20, state[4])))) {
                                                break;
                                            }
                                            index++;
                                        }
                                    }
                                }
                                objects[13][(state[27] + 1)] = (short) shotX;
                                objects[13][(state[27] + 2)] = (short) shotY;
                            }
                        }
                        break;
                    case 14:
                        if (objects[14][(states[54])] == 1) {
                            if (objects[14][(states[54] + 7)] == 0) {
                                // Rows 14 and 15 use the same stepping but test the player, within
                                // 15 on both axes, and stop when updateShot reports contact
                                // instead of calling tryHit.
                                if ((Math.abs(objects[14][(states[54] + 1)] - objects[0][1]) < 15) && (Math.abs(objects[14][(states[54] + 2)] - objects[0][2]) < 15)) {
                                    step = 0;
                                    while (step < objects[14][(states[54] + 8)]) {
                                        shotX = objects[14][(states[54] + 1)] + (objects[14][(states[54] + 5)] > 0 ? 3 : -3);
                                        shotY = objects[14][(states[54] + 6)] * (shotX - objects[14][(states[54] + 3)]) / objects[14][(states[54] + 5)] + objects[14][(states[54] + 4)];
                                        if (updateShot(0, 14, states[54], state[49])) {
                                            break;
                                        }
                                        step += 3;
                                    }
                                } else {
                                    shotX = objects[14][(states[54] + 1)] + (objects[14][(states[54] + 5)] > 0 ? objects[14][(states[54] + 8)] : 0 - objects[14][(states[54] + 8)]);
                                    shotY = objects[14][(states[54] + 6)] * (shotX - objects[14][(states[54] + 3)]) / objects[14][(states[54] + 5)] + objects[14][(states[54] + 4)];
                                    updateShot(0, 14, states[54], state[49]);
                                }
                            } else {
                                if ((Math.abs(objects[14][(states[54] + 2)] - objects[0][2]) < 15) && (Math.abs(objects[14][(states[54] + 1)] - objects[0][1]) < 15)) {
                                    step = 0;
                                    while (step < objects[14][(states[54] + 8)]) {
                                        shotY = objects[14][(states[54] + 2)] + (objects[14][(states[54] + 6)] > 0 ? 3 : -3);
                                        shotX = objects[14][(states[54] + 5)] * (shotY - objects[14][(states[54] + 4)]) / objects[14][(states[54] + 6)] + objects[14][(states[54] + 3)];
                                        if (updateShot(1, 14, states[54], state[49])) {
                                            break;
                                        }
                                        step += 3;
                                    }
                                } else {
                                    shotY = objects[14][(states[54] + 2)] + (objects[14][(states[54] + 6)] > 0 ? objects[14][(states[54] + 8)] : 0 - objects[14][(states[54] + 8)]);
                                    shotX = objects[14][(states[54] + 5)] * (shotY - objects[14][(states[54] + 4)]) / objects[14][(states[54] + 6)] + objects[14][(states[54] + 3)];
                                    updateShot(1, 14, states[54], state[49]);
                                }
                                objects[14][(states[54] + 8)] = (short) (objects[14][(states[54] + 8)] + 2);
                            }
                            objects[14][(states[54] + 1)] = (short) shotX;
                            objects[14][(states[54] + 2)] = (short) shotY;
                        }
                        break;
                    case 15:
                        if (objects[15][(state[27])] == 1) {
                            if (objects[15][(state[27] + 7)] == 0) {
                                if ((Math.abs(objects[15][(state[27] + 1)] - objects[0][1]) < 15) && (Math.abs(objects[15][(state[27] + 2)] - objects[0][2]) < 15)) {
                                    step = 0;
                                    while (step < objects[15][(state[27] + 8)]) {
                                        shotX = objects[15][(state[27] + 1)] + (objects[15][(state[27] + 5)] > 0 ? 3 : -3);
                                        shotY = objects[15][(state[27] + 6)] * (shotX - objects[15][(state[27] + 3)]) / objects[15][(state[27] + 5)] + objects[15][(state[27] + 4)];
                                        if (updateShot(0, 15, state[27], ((states[4] == 2) || (states[4] == 5)) ? state[4] : state[49])) {
                                            break;
                                        }
                                        step += 3;
                                    }
                                } else {
                                    shotX = objects[15][(state[27] + 1)] + (objects[15][(state[27] + 5)] > 0 ? objects[15][(state[27] + 8)] : 0 - objects[15][(state[27] + 8)]);
                                    shotY = objects[15][(state[27] + 6)] * (shotX - objects[15][(state[27] + 3)]) / objects[15][(state[27] + 5)] + objects[15][(state[27] + 4)];
                                    updateShot(0, 15, state[27], ((states[4] == 2) || (states[4] == 5)) ? state[4] : state[49]);
                                }
                            } else {
                                if ((Math.abs(objects[15][(state[27] + 2)] - objects[0][2]) < 15) && (Math.abs(objects[15][(state[27] + 1)] - objects[0][1]) < 15)) {
                                    step = 0;
                                    while (step < objects[15][(state[27] + 8)]) {
                                        shotY = objects[15][(state[27] + 2)] + (objects[15][(state[27] + 6)] > 0 ? 3 : -3);
                                        shotX = objects[15][(state[27] + 5)] * (shotY - objects[15][(state[27] + 4)]) / objects[15][(state[27] + 6)] + objects[15][(state[27] + 3)];
                                        if (updateShot(1, 15, state[27], ((states[4] == 2) || (states[4] == 5)) ? state[4] : state[49])) {
                                            break;
                                        }
                                        step += 3;
                                    }
                                } else {
                                    shotY = objects[15][(state[27] + 2)] + (objects[15][(state[27] + 6)] > 0 ? objects[15][(state[27] + 8)] : 0 - objects[15][(state[27] + 8)]);
                                    shotX = objects[15][(state[27] + 5)] * (shotY - objects[15][(state[27] + 4)]) / objects[15][(state[27] + 6)] + objects[15][(state[27] + 3)];
                                    updateShot(1, 15, state[27], ((states[4] == 2) || (states[4] == 5)) ? state[4] : state[49]);
                                }
                            }
                            objects[15][(state[27] + 1)] = (short) shotX;
                            objects[15][(state[27] + 2)] = (short) shotY;
                        }
                        break;
                    case 16:
                        if (objects[16][(states[54])] == 1) {
                            if ((Math.abs(objects[16][(states[54] + 1)] - objects[0][1]) < 15) && (Math.abs(objects[16][(states[54] + 2)] - objects[0][2]) < 15)) {
                                step = 0;
                                if (step < objects[16][(states[54] + 8)]) {
                                    shotX = objects[16][(states[54] + 1)] + (objects[16][(states[54] + 5)] > 0 ? 3 : -3);
                                    shotY = objects[16][(states[54] + 4)];
                                    if (updateShot(0, 16, states[54], state[4])) {
                                    }
                                }
                            } else {
                                shotX = objects[16][(states[54] + 1)] + (objects[16][(states[54] + 5)] > 0 ? objects[16][(states[54] + 8)] : 0 - objects[16][(states[54] + 8)]);
                                shotY = objects[16][(states[54] + 4)];
                                updateShot(0, 16, states[54], state[4]);
                            }
                            objects[16][(states[54] + 1)] = (short) shotX;
                            objects[16][(states[54] + 2)] = (short) shotY;
                        } else {
                            objects[16][states[54]] = 0;
                            states[state[25]] = 0;
                        }
                        break;
                    case 17:
                        if (objects[17][(states[54])] == 1) {
                            shotX = objects[17][(states[54] + 1)] + (objects[17][(states[54] + 5)] > 0 ? objects[17][(states[54] + 8)] : 0 - objects[17][(states[54] + 8)]);
                            shotY = objects[17][(states[54] + 6)] * (shotX - objects[17][(states[54] + 3)]) / objects[17][(states[54] + 5)] + objects[17][(states[54] + 4)];
                            updateShot(0, 17, states[54], state[4]);
                            objects[17][(states[54] + 1)] = (short) shotX;
                            objects[17][(states[54] + 2)] = (short) shotY;
                        }
                        break;
                }
            }
            cellIndex++;
        }

        // Row 18 holds the player's attack area; its origin and reach follow the facing in
        // objects[0][6] while the player's low-nibble state is 0, 1, 2 or 4, and fixed offsets in
        // states 5, 7 and 8.
        if (objects[18][0] == 1) {
            switch (objects[0][0] & 0xF) {
                case 0:
                case 1:
                case 2:
                case 4:
                    switch (objects[0][6]) {
                        case 1:
                            objects[18][1] = (objects[18][5] = (short) (objects[0][1] + 4));
                            objects[18][2] = (short) (objects[0][2] - 13);
                            objects[18][6] = (short) (0 - state[4] - 8);
                            objects[18][7] = 1;
                            break;
                        case 2:
                            objects[18][1] = ((short) (objects[0][1] + 10));
                            objects[18][2] = (objects[18][6] = (short) (objects[0][2] + 3));
                            objects[18][5] = (short) (state[3] + 8);
                            objects[18][7] = 0;
                            break;
                        case 6:
                            objects[18][1] = ((short) (objects[0][1] - 11));
                            objects[18][2] = (objects[18][6] = (short) (objects[0][2] + 3));
                            objects[18][5] = (short) (0 - state[3] - 8);
                            objects[18][7] = 0;
                            break;
                        case 7:
                            objects[18][1] = (objects[18][5] = (short) (objects[0][1] - 4));
                            objects[18][2] = (short) (objects[0][2] - 13);
                            objects[18][6] = (short) (0 - state[4] - 8);
                            objects[18][7] = 1;
                            break;
                    }
                    break;
                case 7:
                    if (objects[0][5] == 0) {
                        objects[18][1] = (objects[18][3] = (short) (objects[0][1] + 10));
                        objects[18][2] = (objects[18][4] = (objects[18][6] = (short) (objects[0][2] + 3)));
                        objects[18][5] = (short) (state[3] + 8);
                        objects[18][7] = 0;
                    } else if (objects[0][5] == 3) {
                        objects[18][1] = (objects[18][3] = (short) (objects[0][1] + 13));
                        objects[18][2] = (objects[18][4] = (objects[18][6] = (short) (objects[0][2] + 2)));
                        objects[18][5] = (short) (state[3] + 8);
                        objects[18][7] = 0;
                    }
                    break;
                case 5:
                case 8:
                    objects[18][1] = ((objects[18][3] = (short) (objects[0][1] + 13)));
                    objects[18][2] = (objects[18][4] = (objects[18][6] = (short) (objects[0][2] + 2)));
                    objects[18][5] = (short) (state[3] + 8);
                    objects[18][7] = 0;
                    break;
            }

            objects[18][3] = 16;
            objects[18][4] = 8;
            index = 13;
            while (index < 23) {
                if (states[index] != 0) {
                    states[53] = (byte) ((states[index] & 0xFF) / 16);
                    states[54] = (byte) ((states[index] & 0xF) * 20);
                    if ((states[53] != 1) && (objects[states[53]][states[54]] == 1)) {
                        switch (objects[0][6]) {
                            case 1:
                            case 7:
                                if ((Math.abs(objects[states[53]][(states[54] + 1)] - objects[18][1]) < objects[states[53]][(states[54] + 5)] / 2) && (objects[states[53]][(states[54] + 2)] < objects[18][2])) {
                                    objects[states[53]][states[54]] |= 8;
                                    objects[states[53]][(states[54] + 7)] -= (states[53] == 10 ? 3 : 25);
                                }
                                break;
                            case 2:
                                if ((Math.abs(objects[states[53]][(states[54] + 2)] - objects[18][2]) < objects[states[53]][(states[54] + 6)] / 2) && (objects[states[53]][(states[54] + 1)] > objects[18][1])) {
                                    objects[states[53]][states[54]] |= 8;
                                    objects[states[53]][(states[54] + 7)] -= (states[53] == 10 ? 3 : 25);
                                }
                                break;
                            case 6:
                                if ((Math.abs(objects[states[53]][(states[54] + 2)] - objects[18][2]) < objects[states[53]][(states[54] + 6)] / 2) && (objects[states[53]][(states[54] + 1)] < objects[18][1])) {
                                    objects[states[53]][states[54]] |= 8;
                                    objects[states[53]][(states[54] + 7)] -= (states[53] == 10 ? 3 : 25);
                                }
                                break;
                        }
                    }
                }
                index++;
            }
            objects[18][8] = ((short) (objects[18][8] + 1));
            if (objects[18][8] > 15) {
                objects[18][0] = 0;
            }
        }

        if ((objects[18][20] == 1) && ((objects[0][0] & 0x60) == 0)) {
            if ((Math.abs(objects[0][1] - objects[18][21]) < objects[0][11] / 2) && (objects[0][2] > objects[18][22])) {
                objects[0][0] |= 64;
                objects[0][17] = 11;
                objects[0][8] = ((short) (objects[0][8] - 10));
            } else if ((Math.abs(objects[0][1] - objects[18][23]) < objects[0][11] / 2) && (objects[0][2] > objects[18][22])) {
                objects[0][0] |= 64;
                objects[0][17] = 11;
                objects[0][8] = ((short) (objects[0][8] - 10));
            }
        }
    }

	private void fillTemplate(int objToLoad, int objSlot, int variant) {
		// each object kind keeps its slots one after another, 20 shorts per slot
		index2 = (objSlot - 1) * 20;

		flags[14] = false;

		switch (objToLoad) {

		case 2: {

			if (objects[2][index2 + EXIST] == 0) {

				objects[2][index2 + X] = (short) (state[3] + nextRandom(3) * 5 + 10);
				objects[2][index2 + Y] = (short) (nextRandom(6) * 16 + 35);
				objects[2][index2 + 3] = objects[2][index2 + 4] = 13;
				objects[2][index2 + 5] = objects[2][index2 + 6] = 12;
				objects[2][index2 + 7] = 100;
				objects[2][index2 + 9] = objects[2][index2 + 10] = 6;
				objects[2][index2 + DX] = (short) (nextRandom(3) + 1);
				objects[2][index2 + DY] = objects[2][index2
						+ 13] = objects[2][index2 + 15] = objects[2][index2
						+ 16] = objects[2][index2 + 17] = objects[2][index2 + 18] = 0;
				objects[2][index2 + 14] = (short) (nextRandom(4) + 1);
				objects[2][index2 + TYPE] = 34;
				flags[14] = true;

			}
		}
			break;

		case 3: {

			if (objects[3][index2 + EXIST] == 0) {

				objects[3][index2 + X] = (short) (state[3] + 20);
				objects[3][index2 + Y] = 20;
				objects[3][index2 + 3] = 30;
				objects[3][index2 + 4] = 24;
				objects[3][index2 + 5] = 24;
				objects[3][index2 + 6] = 18;
				objects[3][index2 + 7] = 100;
				objects[3][index2 + 8] = (short) variant;
				objects[3][index2 + 9] = 6;
				objects[3][index2 + 10] = 6;
				objects[3][index2 + DX] = 3;
				objects[3][index2 + DY] = 0;
				objects[3][index2 + 13] = 0;
				objects[3][index2 + 14] = 1;
				objects[3][index2 + 15] = variant == 1 ? (short) 20
						: (short) 10;
				objects[3][index2 + 16] = 1;
				objects[3][index2 + 17] = 1;
				objects[3][index2 + 18] = 0;
				objects[3][index2 + 18] = 0;
				objects[3][index2 + TYPE] = 23;

				flags[14] = true;
			}
		}
			break;

		case 4: {

			if (objects[4][index2 + EXIST] == 0) {

				objects[4][index2 + X] = (short) (state[3] + 20);
				objects[4][index2 + Y] = 20;
				objects[4][index2 + 3] = 30;
				objects[4][index2 + 4] = 24;
				objects[4][index2 + 5] = 24;
				objects[4][index2 + 6] = 18;
				objects[4][index2 + 7] = 100;
				objects[4][index2 + 8] = (short) variant;
				objects[4][index2 + 9] = 6;
				objects[4][index2 + 10] = 6;
				objects[4][index2 + DX] = variant == 1 ? (short) 5
						: (short) 7;
				objects[4][index2 + DY] = 0;
				objects[4][index2 + 13] = 0;
				objects[4][index2 + 14] = 1;
				objects[4][index2 + 15] = variant == 1 ? (short) 20
						: (short) 10;
				objects[4][index2 + 16] = 1;
				objects[4][index2 + 17] = 1;
				objects[4][index2 + 18] = (short) (nextRandom(state[3] / 3) + 60);
				objects[4][index2 + TYPE] = 24;
				flags[14] = true;
			}
		}
			break;

		case 5: {

			if (objects[5][index2 + EXIST] == 0) {

				objects[5][index2 + Y] = 93;
				objects[5][index2 + 3] = 20;
				objects[5][index2 + 4] = 22;
				objects[5][index2 + 5] = 12;
				objects[5][index2 + 6] = 22;
				objects[5][index2 + 7] = 100;
				objects[5][index2 + 8] = (short) variant;

				objects[5][index2 + DX] = variant == 1 ? (short) 2
						: (short) 3;
				objects[5][index2 + DY] = 0;
				objects[5][index2 + 13] = 6;

				// variant values other than 1..3 leave offset 14 unchanged.
				switch (variant) {
				case 1:
					objects[5][index2 + 14] = 15;
					break;

				case 2:
					objects[5][index2 + 14] = 13;
					break;

				case 3:
					objects[5][index2 + 14] = 10;
					break;
				}

				objects[5][index2 + 15] = variant == 1 ? (short) 17
						: (short) 14;

				objects[5][index2 + 16] = 1;
				objects[5][index2 + 17] = 1;

				objects[5][index2 + TYPE] = 27;

				switch (objSlot) {
				case 1: {

					objects[5][index2 + X] = (short) (state[3] + 20);

					objects[5][index2 + 9] = 6;
					objects[5][index2 + 10] = 6;
					objects[5][index2 + 18] = (short) (state[3] - 10 - nextRandom(state[3] / 5));

				}
					break;

				case 2: {

					objects[5][index2 + X] = -20;

					objects[5][index2 + 9] = 2;
					objects[5][index2 + 10] = 2;
					objects[5][index2 + 18] = (short) (nextRandom(state[3] / 5) + 10);

				}
					break;
				}
				flags[14] = true;
			}
		}
			break;

		case 6: { // Bullet

			if (objects[6][index2 + EXIST] == 0) {

				objects[6][index2 + 3] = 10;
				objects[6][index2 + 4] = 10;
				objects[6][index2 + 5] = 7;
				objects[6][index2 + 6] = 7;
				objects[6][index2 + 7] = 100;
				objects[6][index2 + 8] = (short) variant;
				objects[6][index2 + 9] = 0;
				objects[6][index2 + 10] = 0;
				objects[6][index2 + 13] = 15;

				switch (variant) {
				case 1:
					objects[6][index2 + 14] = 45;
					break;

				case 2:
					objects[6][index2 + 14] = 38;
					break;

				case 3:
					objects[6][index2 + 14] = 30;
					break;
				}

				objects[6][index2 + 15] = variant == 1 ? (short) 25
						: (short) -15;
				objects[6][index2 + 16] = 1;
				objects[6][index2 + 17] = 1;
				objects[6][index2 + 18] = 0;
				objects[6][index2 + TYPE] = 29;

				if ((objects[10][0] & 7) == 0) {

					switch (objSlot) {
					case 1: {
						objects[6][index2 + X] = (short) state[3];
						objects[6][index2 + Y] = (short) (64 - nextRandom(30));
						objects[6][index2 + DX] = variant == 1 ? (short) -2
								: (short) -3;
						objects[6][index2 + DY] = variant == 1 ? (short) -2
								: (short) -3;

					}
						break;

					case 2: {
						objects[6][index2 + X] = 0;
						objects[6][index2 + Y] = (short) (64 - nextRandom(30));
						objects[6][index2 + DX] = variant == 1 ? (short) 2
								: (short) 3;
						objects[6][index2 + DY] = variant == 1 ? (short) -2
								: (short) -3;

					}
						break;
					}
				}

				else if ((objects[10][0] & 7) == 1) {

					objects[6][index2 + X] = objects[10][X];
					objects[6][index2 + Y] = (short) (objects[10][Y] + 24);

					objects[6][index2 + DX] = index2 == 0 ? (short) -3
							: (short) 3;
					objects[6][index2 + DY] = 3;
				}

				flags[14] = true;
			}
		}
			break;

		case 7: {

			if (objects[7][index2 + EXIST] == 0) {

				objects[7][index2 + X] = (short) (state[3] + 15);
				objects[7][index2 + Y] = (short) (nextRandom(3) * 25 + 35);
				objects[7][index2 + 3] = 32;
				objects[7][index2 + 4] = 23;
				objects[7][index2 + 5] = 26;
				objects[7][index2 + 6] = 17;
				objects[7][index2 + 7] = 100;
				objects[7][index2 + 8] = (short) variant;
				objects[7][index2 + 9] = 6;
				objects[7][index2 + 10] = 6;
				objects[7][index2 + DX] = (short) (nextRandom(2) + 1);
				objects[7][index2 + DY] = 0;
				objects[7][index2 + 13] = 20;
				objects[7][index2 + 14] = 30;
				objects[7][index2 + 15] = variant == 1 ? (short) 40
						: (short) 25;
				objects[7][index2 + 16] = 1;
				objects[7][index2 + 17] = 1;
				objects[7][index2 + 18] = 0;
				objects[7][index2 + TYPE] = 25;

				flags[14] = true;
			}
		}
			break;

		case 8: {

			if (objects[8][index2 + EXIST] == 0) {

				objects[8][index2 + X] = -20;
				objects[8][index2 + Y] = 20;
				objects[8][index2 + 3] = 25;
				objects[8][index2 + 4] = 15;
				objects[8][index2 + 5] = 23;
				objects[8][index2 + 6] = 10;
				objects[8][index2 + 7] = 100;
				objects[8][index2 + 8] = (short) variant;
				objects[8][index2 + 9] = 2;
				objects[8][index2 + 10] = 2;
				objects[8][index2 + DX] = variant == 1 ? (short) 5
						: (short) 7;
				objects[8][index2 + DY] = 0;
				objects[8][index2 + 13] = 0;
				objects[8][index2 + 14] = 15;
				objects[8][index2 + 15] = 40;
				objects[8][index2 + 16] = 0;
				objects[8][index2 + 17] = 0;
				objects[8][index2 + 18] = (short) (state[3] - objects[8][index2
						+ 3] / 2);
				objects[8][index2 + TYPE] = 26;

				flags[14] = true;
			}
		}
			break;

		case 9: {

			if (objects[9][index2 + EXIST] == 0) {

				objects[9][index2 + X] = (short) (state[3] + 20);
				objects[9][index2 + Y] = (short) (nextRandom(5) * 9 + 66);
				objects[9][index2 + 3] = 25;
				objects[9][index2 + 4] = 14;
				objects[9][index2 + 5] = 23;
				objects[9][index2 + 6] = 12;
				objects[9][index2 + 7] = 100;
				objects[9][index2 + 8] = (short) variant;
				objects[9][index2 + 9] = (short) (nextRandom(5) * 5);
				objects[9][index2 + 10] = objects[9][index2 + Y];
				objects[9][index2 + DX] = (short) (nextRandom(2) + 2);
				objects[9][index2 + DY] = 2;
				objects[9][index2 + 13] = 25;
				objects[9][index2 + 14] = 40;
				objects[9][index2 + 15] = variant == 1 ? (short) 40
						: (short) 25;
				objects[9][index2 + 16] = 0;
				objects[9][index2 + 17] = 0;
				objects[9][index2 + 18] = 0;
				objects[9][index2 + TYPE] = 28;

				flags[14] = true;
			}
		}
			break;

		case 10: { // BOSS

			if (objects[10][EXIST] == 0) {

				objects[10][X] = (short) (state[3] + 20);
				objects[10][Y] = 23;
				objects[10][3] = 54;
				objects[10][4] = 40;
				objects[10][5] = 28;
				objects[10][6] = 36;
				objects[10][7] = 100;
				objects[10][8] = 0;
				objects[10][9] = 11;
				objects[10][10] = 6;
				objects[10][DX] = 1;
				objects[10][DY] = 0;
				objects[10][13] = 0;
				objects[10][14] = 25;
				objects[10][15] = 1;
				objects[10][16] = 1;
				objects[10][17] = 1;
				objects[10][18] = 0;
				objects[10][TYPE] = 35;

				index2 = 0;

				// BARRELS SETTING: three random values packed into each of slots 20..25

				while (index2 < 6) {

					state[29] = nextRandom(objects[10][9] * 2) + 4;
					state[30] = nextRandom(35) + 3;
					state[31] = nextRandom(3);

					objects[10][20 + index2] = 0;

					objects[10][20 + index2] |= (state[31] << 12);
					objects[10][20 + index2] |= (state[29] << 6);
					objects[10][20 + index2] |= state[30];
					index2++;
				}

				objects[10][26] = 0;

				for (index = 13; index < 23; index++) {

					if (states[index] == 0) {
						states[index] = (byte) (objToLoad << 4);
						objects[10][EXIST] = 1;
						break;
					}
				}
			}
		}
			break;

		case 11: {

			if (objects[11][index2 + EXIST] == 0) {

				objects[11][index2 + X] = (short) (objects[0][X] + nextRandom(4) * 15);
				objects[11][index2 + Y] = -9;
				objects[11][index2 + 3] = 21;
				objects[11][index2 + 4] = 18;
				objects[11][index2 + 5] = 15;
				objects[11][index2 + 6] = 10;
				objects[11][index2 + 7] = 100;
				objects[11][index2 + 8] = (short) variant;
				objects[11][index2 + 10] = 0;
				objects[11][index2 + DX] = 0;
				objects[11][index2 + DY] = 0;
				objects[11][index2 + 15] = variant == 1 ? (short) 40
						: (short) 25;
				objects[11][index2 + TYPE] = 32;

				flags[14] = true;
			}
		}
			break;
		}

		// save slot: register the object in the first free entry of states[13..22]
				if (flags[14]) {

					for (index = 13; index < 23; index++) {

						if (states[index] == 0) {
							states[index] = (byte) (objToLoad * 16 + (objSlot - 1));
							objects[objToLoad][index2] = 1;

							if (objToLoad != 2)
								state[41]++;
							return;
						}
					}
				}
	}

  private void updateSprites()
  {
    // Each entry of states[13..22] refers to a live sprite: the high nibble
    // is its kind, the low nibble its record (20 shorts each) in objects[kind].
    for (index = 13; index < 23; index++)
      {
        state[24] = index;
        if (states[index] != 0)
          {
            states[53] = (byte) ((states[index] & 255) / 16);
            if (states[53] != 1)
              {
                states[54] = (byte) ((states[index] & 15) * 20);
                if ((objects[states[53]][states[54]] & 7) == 1 ||
                    (states[53] == 11 && objects[states[53]][states[54]] < 4))
                  {
                    if (states[53] != 1)
                      {
                        if (objects[states[53]][states[54] + 7] <= 0 &&
                            objects[0][8] > 0)
                          { //Destroyed?
                            if (states[53] == 11 &&
                                (objects[states[53]][states[54]] & 7) < 4)
                              {
                                objects[states[53]][states[54]] = 4;
                                return;
                              }
                            else
                              {
                                if (states[53] == 10)
                                  { //Boss
                                    objects[18][20] = 0;//Shutdown roof laser
                                    objects[16][0] = 0;//Shutdown left laser
                                    objects[16][12] = 0;//Shutdown right laser
                                    if (objects[12][12] == 1)//Half open
                                      {
                                        objects[12][12] = 2;//Close it
                                      }
                                    //Missile launchers off of rails
                                    if (objects[6][0] == 1)
                                      objects[6][0] = 2;
                                    if (objects[6][20] == 1)
                                      objects[6][20] = 2;
                                    for (index2 = 0; index2 < 12; index2++)
                                      { //Force pulses off.
                                        objects[15][index2 * 12] = 0;
                                      }
                                  }
                                //Otherwise, issue 'die' command.
                                objects[states[53]][states[54]] = 2;
                                return;
                              }
                          }

                        if (states[53] != 9 && states[53] != 11)
                          {
                            if ((objects[states[53]][states[54] + 10] & 8) !=
                                0)
                              { // Back-to-normal entrance move?
                                objects[states[53]][states[54] + 2] = (short)
                                    Math.min(objects[states[53]][states[54] + 2] +
                                             objects[states[53]][states[54] + 12],
                                             state[49] -
                                             objects[states[53]][states[54] + 4] / 2);
                                if (objects[states[53]][states[54] + 2] ==
                                    state[49] -
                                    objects[states[53]][states[54] + 4] / 2)
                                  {
                                    // Turn off back-to-normal entrance move.
                                    objects[states[53]][states[54] + 10] &=
                                        ~8;
                                  }
                              }

                            switch (objects[states[53]][states[54] + 10] & 7)
                              { // Move handling.
                                case 1:
                                  objects[states[53]][states[54] + 1] +=
                                      objects[states[53]][states[54] + 11];
                                  objects[states[53]][states[54] + 2] -=
                                      objects[states[53]][states[54] + 12];
                                  break;
                                case 2:
                                  objects[states[53]][states[54] + 1] +=
                                      objects[states[53]][states[54] + 11];
                                  break;
                                case 3:
                                  objects[states[53]][states[54] + 1] +=
                                      objects[states[53]][states[54] + 11];
                                  objects[states[53]][states[54] + 2] +=
                                      objects[states[53]][states[54] + 12];
                                  break;
                                case 5:
                                  objects[states[53]][states[54] + 1] -=
                                      objects[states[53]][states[54] + 11];
                                  objects[states[53]][states[54] + 2] +=
                                      objects[states[53]][states[54] + 12];
                                  break;
                                case 6:
                                  objects[states[53]][states[54] + 1] -=
                                      objects[states[53]][states[54] + 11];
                                  break;
                                case 7:
                                  objects[states[53]][states[54] + 1] -=
                                      objects[states[53]][states[54] + 11];
                                  objects[states[53]][states[54] + 2] -=
                                      objects[states[53]][states[54] + 12];
                                  break;
                                default:
                                  break;
                              } // Move handling.
                          } //Not a pulse or blast, then.
                        //Test the sprite against the screen area.
                        if (hitTestCenter(objects[states[53]][states[54] + 1],
                                          objects[states[53]][states[54] + 2],
                                          state[3] / 2,
                                          state[4] / 2, state[3] - 20, state[4]))
                          flags[5] = true;
                      }
                    switch (states[53])
                      {
                        case 2: //Asteroid
                          if (objects[2][states[54] + 1] < -
                              (objects[2][states[54] + 3] / 2))
                            {
                              objects[2][states[54]] = 0;
                              states[state[24]] = 0;
                            }
                          objects[2][states[54] + 16]++; //Increment rotation
                          if (objects[2][states[54] + 16] >
                              objects[2][states[54] + 14])
                            {
                              objects[2][states[54] + 17] =
                                  (short) ((objects[2][states[54] + 17] + 1) %
                                           12);
                              objects[2][states[54] + 16] = 0;
                            }
                          if ((objects[2][states[54]] & 8) != 0)
                            {
                              //Asteroids need no back-to-normal handling.  Turn it off.
                              objects[2][states[54]] &= ~8;
                            }
                          break;
                        case 3: //Interceptor 1
                          //Do entrance boundary check.  If the sprite is outside the
                          //entrance boundary, turn it around.
                          if (!hitTestCenter(objects[3][states[54] + 1],
                                             objects[3][states[54] + 2],
                                             state[3] / 2 /*left*/,
                                             state[4] / 2 /*top*/,
                                             state[3] + 30 * 2, state[4] + 30 * 2))
                            {
                              if (objects[3][states[54] + 10] > 4 &&
                                  objects[3][states[54] + 1] < -30)
                                {
                                  //Off left,  go toward right
                                  objects[3][states[54] + 1] = -20;
                                  objects[3][states[54] + 10] = 2;
                                  objects[3][states[54] + 9] = 2;
                                  objects[3][states[54] + 14] = (short)
                                      (objects[3][states[54] + 13] +
                                       objects[3][states[54] + 17]);
                                }
                              else if (objects[3][states[54] + 10] < 4 &&
                                       objects[3][states[54] + 1] > state[3] + 30)
                                {
                                  //Off right, go toward left
                                  objects[3][states[54] + 1] = (short)
                                      (state[3] + 20);
                                  objects[3][states[54] + 10] = 6;
                                  objects[3][states[54] + 9] = 6;
                                  objects[3][states[54] + 14] = (short)
                                      (objects[3][states[54] + 13] +
                                       objects[3][states[54] + 17]);
                                }
                            }
                          //Handle firing, if ready.
                          if (objects[3][states[54] + 13] <
                              objects[3][states[54] + 14])
                            { //Is ready
                              if (Math.abs(objects[3][states[54] + 1] - objects[0][1]) <
                                  40)
                                {
                                  if (nextRandom(2)== 1)
                                    {
                                      if (hitTestCenter(objects[3][states[54] + 1],
                                                        objects[3][states[54] + 2],
                                                        state[3] / 2,
                                                        state[4] / 2,
                                                        state[3], state[4]))
                                        {
                                          if (objects[14][0] ==
                                              0)
                                            {
                                              //Location:
                                              if (objects[3][states[54] + 10] < 4)
                                                {
                                                  objects[14][1] = objects[14][3] = (short)
                                                      (objects[3][states[54] + 1] + 5);
                                                }
                                              else
                                                {
                                                  objects[14][1] = objects[14][3] = (short)
                                                      (objects[3][states[54] + 1] - 5);
                                                }
                                              objects[14][2] = objects[14][4] = (short)
                                                  (objects[3][states[54] + 2] + 12);
                                              //Heading
                                              objects[14][5] = (short) (objects[0][1] - objects[14][1]);
                                              objects[14][6] = (short) (objects[0][2] - objects[14][2]);
                                              objects[14][7] = (short) ( ( (Math.abs(objects[14][5]) -
                                                                            Math.abs(objects[14][6])) >= 0) ? 0 : 1);
                                              //Animation
                                              if (objects[14][7] == 0)
                                                {
                                                  objects[14][8] = (short) 4;
                                                }
                                              else
                                                {
                                                  objects[14][8] = (short) 1;
                                                }
                                              //Delay
                                              objects[14][9] = 10;
                                              objects[14][10] = 7;
                                              //Used by hit detection
                                              objects[14][11] = 13;
                                              //Signal pulse launch
                                              for (cellIndex = 23; cellIndex < 53;
                                                   cellIndex++)
                                                { //Find state (and segment)
                                                  if (states[cellIndex] == 0)
                                                    {
                                                      //Found open segment.   Put pulse at that segment and set active.
                                                      states[cellIndex] = (byte) -80;
                                                      objects[14][0] = 1;
                                                      objects[3][states[54] + 13]++;
                                                      break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                          if ((objects[3][states[54]] & 8) != 0)
                            {
                              //No need for back-to-normal handling.
                              //Turn it off.
                              objects[3][states[54]] &= ~8;
                            }
                          break;
                        case 4: //Interceptor 2
                          //Do entrance boundary check.  If the sprite is outside the
                          //entrance boundary, turn it around.
                          if (!hitTestCenter(objects[4][states[54] + 1],
                                             objects[4][states[54] + 2],
                                             state[3] / 2 /*left*/,
                                             state[4] / 2 /*top*/,
                                             state[3] + 30 * 2, state[4] + 30 * 2))
                            {
                              if (objects[4][states[54] + 10] > 4 &&
                                  objects[4][states[54] + 1] < -30)
                                {
                                  //Off left,  go toward right
                                  objects[4][states[54] + 1] = -20;
                                  objects[4][states[54] + 10] = 2;
                                  objects[4][states[54] + 9] = 2;
                                  objects[4][states[54] + 14] = (short)
                                      (objects[4][states[54] + 13] +
                                       objects[4][states[54] + 17]);
                                  objects[4][states[54] + 18] = (short)
                                                                ( (nextRandom(state[3] /
                                      3)) +
                                      10);
                                }
                              else if (objects[4][states[54] + 10] < 4 &&
                                       objects[4][states[54] + 1] > state[3] + 30)
                                {
                                  //Off right, go toward left
                                  objects[4][states[54] + 1] = (short)
                                      (state[3] + 20);
                                  objects[4][states[54] + 10] = 6;
                                  objects[4][states[54] + 9] = 6;
                                  objects[4][states[54] + 14] = (short)
                                      (objects[4][states[54] + 13] +
                                       objects[4][states[54] + 17]);
                                  objects[4][states[54] + 18] = (short)
                                                                ( (nextRandom(state[3] /
                                      3)) +
                                      60);
                                }
                            }
                          //Handle firing, if ready.
                          if (objects[4][states[54] + 13] <
                              objects[4][states[54] + 14])
                            { //Is ready
                              if (Math.abs(objects[4][states[54] + 1] - objects[4][states[54] + 18]) <
                                  objects[4][states[54] + 11])
                                {
                                  state[15] = ( (nextRandom(10)));
                                  if (state[15] < 2)
                                    { //Number of shots = 1
                                      objects[4][states[54] + 16] = 1;
                                    }
                                  else if (state[15] < 6)
                                    { //Number of shots = 2
                                      objects[4][states[54] + 16] = 2;
                                    }
                                  else
                                    { //Number of shots = 3
                                      objects[4][states[54] + 16] = 3;
                                    }
                                  //For shots,
                                  for (step = 0;
                                       step < objects[4][states[54] + 16];
                                       step++)
                                    {
                                      for (index2 = 0; index2 < 12; index2++)
                                        { //For logical sprites
                                          if (objects[15][index2 * 12] == 0)
                                            { //Is the sprite active?  No: continue
                                              //Location:
                                              if (objects[4][states[54] + 10] < 4)
                                                {
                                                  objects[15][index2 * 12 + 1] = objects[15][index2 * 12 + 3] = (short)
                                                      (objects[4][states[54] + 1] + 5);
                                                }
                                              else
                                                {
                                                  objects[15][index2 * 12 + 1] = objects[15][index2 * 12 + 3] = (short)
                                                      (objects[4][states[54] + 1] - 5);
                                                }
                                              objects[15][index2 * 12 + 2] = objects[15][index2 * 12 + 4] = (short)
                                                  (objects[4][states[54] + 2] + 12);
                                              switch (step)
                                                {
                                                  case 0:
                                                    state[15] = 0;
                                                    break;
                                                  case 1:
                                                    state[15] = (objects[0][7] & 7) > 4 ? -
                                                                50 :
                                                                50;
                                                    break;
                                                  case 2:
                                                    state[15] = (objects[0][7] & 7) > 4 ? 50 :
                                                                -50;
                                                    break;
                                                  default:
                                                    break;
                                                }
                                              //Heading
                                              objects[15][index2 * 12 + 5] = (short)
                                                  (objects[0][1] + state[15] -
                                                   objects[15][index2 * 12 + 1]);
                                              objects[15][index2 * 12 + 6] = (short)
                                                  (objects[0][2] -
                                                   objects[15][index2 * 12 + 2]);
                                              objects[15][index2 * 12 + 7] = (short) (
                                                  (Math.abs(objects[15][index2 * 12 + 5]) >
                                                   Math.abs(objects[15][index2 * 12 + 6])) ?
                                                  0 : 1);
                                              //Animation
                                              objects[15][index2 * 12 + 8] = (short) 4;
                                              //Delay
                                              objects[15][index2 * 12 + 9] = 5;
                                              objects[15][index2 * 12 + 10] = 2;
                                              //Used by hit detection
                                              objects[15][index2 * 12 + 11] = 2;
                                              //Signal pulse launch
                                              for (cellIndex = 23; cellIndex < 53;
                                                   cellIndex++)
                                                { //Find state (and segment)
                                                  if (states[cellIndex] == 0)
                                                    {
                                                      //Found open segment.   Put pulse at that segment and set active.
                                                      states[cellIndex] = (byte) (192 + index2);
                                                      objects[15][index2 * 12] = 1;
                                                      break;
                                                    }
                                                }
                                              if (objects[15][index2 * 12] == 1)
                                                { //Processed; move to next force pulse.
                                                  break;
                                                }
                                            }
                                        }
                                    }
                                  objects[4][states[54] + 13]++;
                                }
                            }
                          if ((objects[4][states[54]] & 8) != 0)
                            {
                              //No need for back-to-normal handling.
                              //Turn it off.
                              objects[4][states[54]] &= ~8;
                            }
                          break;
                        case 5: //Enemy 2
                          objects[5][states[54] + 13]++; //Force 'charged'
                          //Keep the ship within the allowed region.
                          objects[5][states[54] + 1] =
                              (short)Math.max(objects[5][states[54] + 1], 45);
                          if ( (objects[5][states[54] + 10] & 8) == 0 &&
                              (objects[0][7] & 16) == 0)
                            {
                              if (objects[5][states[54] + 1] >
                                  state[3] - 15)
                                objects[5][states[54] + 10] = 6;
                              else if (Math.abs(objects[0][1] - objects[5][states[54] + 1]) > 65)
                                objects[5][states[54] + 10] = 6;
                              else if (Math.abs(objects[0][1] - objects[5][states[54] + 1]) > 45)
                                {
                                  if ( (objects[0][7] & 7) == 0)
                                    objects[5][states[54] + 10] = 0;
                                  else if ( (objects[0][7] & 7) > 4)
                                    objects[5][states[54] + 10] = 6;
                                  else
                                    objects[5][states[54] + 10] = 2;
                                }
                              else
                                objects[5][states[54] + 10] = 2;
                              //Do retaliation handling.   If a forcepulse is close,
                              //then attack it.
                              for (index2 = 0; index2 < 12; index2++)
                                { //For logical sprites
                                  if (objects[13][index2 * 12] == 0)
                                    { //Is the sprite active?
                                      continue;
                                    }
                                  else
                                    {
                                      if (objects[13][index2 * 12 + 5] > 0)
                                        {
                                          if (Math.abs(objects[5][states[54] + 1] - objects[13][index2 * 12 + 1]) <=
                                              30)
                                            { //Close: in "coverage area"
                                              //Do evade
                                              if ( (nextRandom(5 -
                                                  objects[5][states[
                                                          54] + 8])) ==
                                                  0)
                                                {
                                                  objects[5][states[54] + 10] = 8;
                                                  objects[5][states[54] + 12] = -10;
                                                }
                                            }
                                        }
                                      break;
                                    }
                                }
                            }
                          else if ( (objects[5][states[54] + 10] & 8) != 0)
                            { //Backing up and out of bounds
                              objects[5][states[54] + 12] += 2;
                            }

                          if (objects[5][states[54] + 13] >=
                              objects[5][states[54] + 14] &&
                              objects[5][states[54] + 1] <=
                              state[3] - 10 &&
                              objects[5][states[54] + 1] >= 10)
                            { //Is ready to fire
                              //Determine if it is necessary to fire in a different direction
                              if (Math.abs(objects[5][states[54] + 2] -
                                           state[49]) < 10)
                                { //It is almost reaching bottom
                                  objects[5][states[54] + 16] = 0;
                                }
                              else if (Math.abs(objects[0][1] - objects[5][states[54] + 1]) <= 10)
                                { //It is directly vertical to
                                  objects[5][states[54] + 16] = 1;
                                }
                              if (objects[5][states[54] + 16] == 0)
                                { //Fire straight ahead.
                                  for (step = 0;
                                       step < objects[5][states[54] + 8];
                                       step++)
                                    {
                                      for (index2 = 0; index2 < 12; index2++)
                                        { //For logical sprites
                                          if (objects[15][index2 * 12] == 0)
                                            { //Is the sprite active?
                                              if (step == 0)
                                                { //If object 1,
                                                  state[14] =
                                                      (int) (objects[5][states[54] + 1]) - 10;
                                                }
                                              objects[15][index2 * 12 + 1] = objects[15][index2 * 12 + 3] = (short)
                                                  (state[14] -
                                                   step * 5);
                                              objects[15][index2 * 12 + 2] = objects[15][index2 * 12 + 4] =
                                                  objects[5][states[54] + 2];
                                              objects[15][index2 * 12 + 5] = -1;
                                              objects[15][index2 * 12 + 6] = 0;
                                              objects[15][index2 * 12 + 7] = 0;
                                              //Animation
                                              objects[15][index2 * 12 + 8] = (short) 4;
                                              //Delay
                                              objects[15][index2 * 12 + 9] = 5;
                                              objects[15][index2 * 12 + 10] = 2;
                                              //Used by hit detection
                                              objects[15][index2 * 12 + 11] = 2;
                                              //Signal pulse launch
                                              for (cellIndex = 23; cellIndex < 53;
                                                   cellIndex++)
                                                { //Find state (and segment)
                                                  if (states[cellIndex] == 0)
                                                    {
                                                      //Found open segment.   Put fp at that segment and set active.
                                                      states[cellIndex] = (byte) (192 + index2);
                                                      objects[15][index2 * 12] = 1;
                                                      break;
                                                    }
                                                }
                                              if (objects[15][index2 * 12] == 1)
                                                { //Processed; move to next force pulse.
                                                  break;
                                                }
                                            }
                                        }
                                    }
                                  objects[5][states[54] + 13] = 0;
                                }
                              else if (objects[5][states[54] + 16] == 1)
                                { //Fire at player.
                                  for (index2 = 0; index2 < 12; index2++)
                                    { //For logical sprites
                                      if (objects[15][index2 * 12] == 0)
                                        { //Is the sprite active?  No: continue
                                          state[14] = objects[5][states[54] +
                                                               1] - 10;
                                          state[15] = objects[5][states[54] +
                                                               2];
                                          //Location:
                                          objects[15][index2 * 12 + 1] = objects[15][index2 * 12 + 3] =
                                              (short) state[14]; //x,ox
                                          objects[15][index2 * 12 + 2] = objects[15][index2 * 12 + 4] =
                                              (short) state[15]; //y,oy
                                          //Heading
                                          objects[15][index2 * 12 + 5] = (short) (objects[0][1] -
                                              objects[15][index2 * 12 + 1]);
                                          objects[15][index2 * 12 + 6] = (short) (objects[0][2] -
                                              objects[15][index2 * 12 + 2]);
                                          objects[15][index2 * 12 + 7] = (short) (
                                              (Math.abs(objects[15][index2 * 12 + 5]) >
                                               Math.abs(objects[15][index2 * 12 + 6])) ?
                                              0 : 1);
                                          //Animation
                                          objects[15][index2 * 12 + 8] = (short) 4;
                                          //Delay
                                          objects[15][index2 * 12 + 9] = 5;
                                          objects[15][index2 * 12 + 10] = 2;
                                          //Used by hit detection
                                          objects[15][index2 * 12 + 11] = 2;
                                          //Signal pulse launch
                                          for (cellIndex = 23; cellIndex < 53;
                                               cellIndex++)
                                            { //Find state (and segment)
                                              if (states[cellIndex] == 0)
                                                {
                                                  //Found open segment.   Put fp at that segment and set active.
                                                  states[cellIndex] = (byte) (192 + index2);
                                                  objects[15][index2 * 12] = 1;
                                                  break;
                                                }
                                            }
                                          if (objects[15][index2 * 12] == 1)
                                            { //Processed; move to next force pulse.
                                              break;
                                            }
                                        }
                                    }
                                  objects[5][states[54] + 13] = 0;
                                }
                            }

                          if ((objects[5][states[54]] & 8) != 0)
                            {
                              //No need for back-to-normal handling.
                              //Turn it off.
                              objects[5][states[54]] &= ~8;
                            }
                          break;
                        case 6: //Blast sprite
                          //Increment firing time.
                          objects[6][states[54] + 13]++;
                          //Handle out of bounds; cause it to rebound
                          if (!hitTestCenter(objects[6][states[54] +
                                             1],
                                             objects[6][states[54] +
                                             2], state[3] / 2, state[49] / 2,
                                             (state[3] -
                                              objects[6][states[54] +
                                              3]) / 2,
                                             (state[49] -
                                              objects[6][states[54] +
                                              4]) / 2))
                            {
                              //It is outside the 'allowed area'
                              if (objects[6][states[54] + 1] < objects[6][states[54] + 3] / 2)
                                { //Bounce back from left
                                  objects[6][states[54] + 1] = (short) (objects[6][states[54] +
                                      3] / 2);
                                  objects[6][states[54] + 11] =
                                      (short) -objects[6][states[54] + 11];
                                }
                              else if (objects[6][states[54] + 1] > state[3] - objects[6][states[54] + 3] / 2)
                                { //Bounce back from right
                                  objects[6][states[54] + 1] = (short) (state[3] -
                                      objects[6][states[54] +
                                      3] / 2);
                                  objects[6][states[54] + 11] =
                                      (short) -objects[6][states[54] + 11];
                                }

                              if (objects[6][states[54] + 2] < objects[6][states[54] + 4] / 2)
                                { //Bounce back from Top
                                  objects[6][states[54] + 2] = (short) (objects[6][states[54] +
                                      4] / 2);
                                  objects[6][states[54] + 12] =
                                      (short) -objects[6][states[54] + 12];
                                }
                              else if (objects[6][states[54] + 2] >
                                       state[49] -
                                       objects[6][states[54] + 4] / 2)
                                { //Bounce back from Bottom
                                  objects[6][states[54] + 2] = (short) (state[49] -
                                      objects[6][states[54] +
                                      4] / 2);
                                  objects[6][states[54] + 12] =
                                      (short) -objects[6][states[54] + 12];
                                }
                            }
                          //Move to new position as allowed by heading
                          objects[6][states[54] + 1] += objects[6][states[54] + 11];
                          objects[6][states[54] + 2] += objects[6][states[54] + 12];
                          //Increment explosion cycle
                          objects[6][states[54] + 9] =
                              (short) ( (objects[6][states[54] + 9] + 1) % 10);
                          //Handle fire.
                          if (objects[6][states[54] + 13] >
                              objects[6][states[54] + 14])
                            { //Ready to fire
                              //Is it far enough from the player?
                              if (Math.abs(objects[6][states[54] +
                                           1] -
                                           objects[0][1]) >
                                  50 ||
                                  Math.abs(objects[6][states[54] +
                                           2] -
                                           objects[0][2]) >
                                  50)
                                {
                                  if ( (objects[10][0] & 7) == 1 &&
                                      nextRandom(2) == 1)
                                    {
                                      //Don't fire
                                      objects[6][states[54] + 13] = 0;
                                      break;
                                    }
                                  for (index2 = 0; index2 < 12; index2++)
                                    { //For logical sprites
                                      if (objects[15][index2 * 12] == 0)
                                        { //Is the sprite active?
                                          //Spawn pulse
                                          objects[15][index2 * 12 + 1] = objects[15][index2 * 12 + 3] = objects[6][states[54] + 1];
                                          objects[15][index2 * 12 + 2] = objects[15][index2 * 12 + 4] = objects[6][states[54] + 2];
                                          //Heading
                                          objects[15][index2 * 12 + 5] = (short) (objects[0][1] -
                                              objects[15][index2 * 12 + 1]);
                                          objects[15][index2 * 12 + 6] = (short) (objects[0][2] -
                                              objects[15][index2 * 12 + 2]);
                                          objects[15][index2 * 12 + 7] = (short) (
                                              (Math.abs(objects[15][index2 * 12 + 5]) >
                                               Math.abs(objects[15][index2 * 12 + 6])) ?
                                              0 : 1);
                                          //Animation
                                          objects[15][index2 * 12 + 8] = (short) 4;
                                          //Delay
                                          objects[15][index2 * 12 + 9] = 5;
                                          objects[15][index2 * 12 + 10] = 2;
                                          //Used by hit detection
                                          objects[15][index2 * 12 + 11] = 2;
                                          //Signal pulse launch
                                          for (cellIndex = 23;
                                               cellIndex < 53;
                                               cellIndex++)
                                            { //Find state (and segment)
                                              if (states[cellIndex] == 0)
                                                {
                                                  //Found open segment.   Put around sprite.
                                                  states[cellIndex] = (byte) (192 + index2);
                                                  objects[15][index2 * 12] = 1;
                                                  break;
                                                }
                                            }
                                          if (objects[15][index2 * 12] == 1)
                                            { //Processed; move to next sprite.
                                              break;
                                            }
                                        }
                                    }
                                  objects[6][states[54] + 13] = 0;
                                }
                            }

                          if ((objects[6][states[54]] & 8) != 0)
                            { //No need for back-to-normal handling
                              objects[6][states[54]] &= ~8;
                            }
                          break;
                        case 7: //Enemy 3
                          if (objects[7][states[54] + 1] < -
                              (objects[7][states[54] + 3] / 2))
                            {
                              objects[7][states[54]] = 0;
                              states[state[24]] = 0;
                              state[41]--;
                              break;
                            }
                          objects[7][states[54] + 13]++; //Force 'charged'
                          if (objects[7][states[54] + 13] >
                              objects[7][states[54] + 14])
                            { //Is ready to fire
                              if (objects[7][states[54] + 1] > 80)
                                {
                                  if ( (nextRandom(2)) ==
                                      0)
                                    {
                                      //Aimed shot
                                      objects[7][states[54] + 16] = 1;
                                    }
                                  else
                                    {
                                      //Three-way spread
                                      objects[7][states[54] + 16] = 2;
                                    }
                                }
                              else
                                {
                                  //Aimed shot
                                  objects[7][states[54] + 16] = 1;
                                }
                              if (objects[7][states[54] + 16] == 1)
                                {
                                  for (index2 = 0; index2 < 12; index2++)
                                    { //For logical sprites
                                      if (objects[15][index2 * 12] == 0)
                                        { //Is the sprite active?  No: continue
                                          //Location:
                                          objects[15][index2 * 12 + 1] = objects[15][index2 * 12 + 3] = (short)
                                              (objects[7][states[54] + 1] -
                                               16);
                                          objects[15][index2 * 12 + 2] = objects[15][index2 * 12 + 4] = (short) (objects[7][
                                              states[54] + 2] + 3);
                                          //Heading
                                          objects[15][index2 * 12 + 5] = (short) (objects[0][1] -
                                              objects[15][index2 * 12 + 1]);
                                          objects[15][index2 * 12 + 6] = (short) (objects[0][2] -
                                              objects[15][index2 * 12 + 2]);
                                          objects[15][index2 * 12 + 7] = (short) (
                                              (Math.abs(objects[15][index2 * 12 + 5]) >=
                                               Math.abs(objects[15][index2 * 12 + 6])) ?
                                              0 : 1);
                                          //Animation
                                          objects[15][index2 * 12 + 8] = (short) 3;
                                          //Delay
                                          objects[15][index2 * 12 + 9] = 5;
                                          objects[15][index2 * 12 + 10] = 2;
                                          //Used by hit detection
                                          objects[15][index2 * 12 + 11] = 2;
                                          //Signal pulse launch
                                          for (cellIndex = 23; cellIndex < 53;
                                               cellIndex++)
                                            { //Find state (and segment)
                                              if (states[cellIndex] == 0)
                                                {
                                                  //Found open segment.   Put pulse at that segment and set active.
                                                  states[cellIndex] = (byte) (192 + index2);
                                                  objects[15][index2 * 12] = 1;
                                                  break;
                                                }
                                            }
                                          if (objects[15][index2 * 12] == 1)
                                            { //Processed
                                              break;
                                            }
                                        }
                                    }
                                }
                              else
                                {
                                  for (step = 0; step < 3; step++)
                                    {
                                      for (index2 = 0; index2 < 12; index2++)
                                        { //For logical sprites
                                          if (objects[15][index2 * 12] == 0)
                                            { //Is the sprite active?  No: continue
                                              //Location:
                                              objects[15][index2 * 12 + 1] = objects[15][index2 * 12 + 3] = (short)
                                                  (objects[7][
                                                  states[54] +
                                                  1] - 16);
                                              objects[15][index2 * 12 + 2] = objects[15][index2 * 12 + 4] = (short) (
                                                  objects[7][
                                                  states[54] + 2] +
                                                  3);
                                              //Heading
                                              switch (step)
                                                {
                                                  case 0:
                                                    objects[15][index2 * 12 + 5] = (short) -
                                                        1;
                                                    objects[15][index2 * 12 + 6] = (short) 0;
                                                    break;
                                                  case 1:
                                                    objects[15][index2 * 12 + 5] = (short) -
                                                        1;
                                                    objects[15][index2 * 12 + 6] = (short) -
                                                        1;
                                                    break;
                                                  case 2:
                                                    objects[15][index2 * 12 + 5] = (short) -
                                                        1;
                                                    objects[15][index2 * 12 + 6] = (short) 1;
                                                    break;
                                                  default:
                                                    break;
                                                }
                                              objects[15][index2 * 12 + 7] = (short) 0;
                                              //Animation
                                              objects[15][index2 * 12 + 8] = (short) 3;
                                              //Delay
                                              objects[15][index2 * 12 + 9] = 5;
                                              objects[15][index2 * 12 + 10] = 2;
                                              //Used by hit detection
                                              objects[15][index2 * 12 + 11] = 2;
                                              //Signal pulse launch
                                              for (cellIndex = 23;
                                                   cellIndex < 53;
                                                   cellIndex++)
                                                { //Find state (and segment)
                                                  if (states[cellIndex] == 0)
                                                    {
                                                      //Found open segment.   Put pulse at that segment and set active.
                                                      states[cellIndex] = (byte) (192 + index2);
                                                      objects[15][index2 * 12] = 1;
                                                      break;
                                                    }
                                                }
                                              if (objects[15][index2 * 12] == 1)
                                                { //Processed
                                                  break;
                                                }
                                            }
                                        }
                                    }
                                }
                              objects[7][states[54] + 13] = 0;
                            }

                          if ((objects[7][states[54]] & 8) != 0)
                            {
                              //No need for back-to-normal handling.
                              //Turn it off.
                              objects[7][states[54]] &= ~8;
                            }
                          break;
                        case 8: //Kamikazi 1
                          if (objects[8][states[54] + 1] >
                              state[3] + objects[8][states[54] + 3] / 2)
                            {
                              objects[8][states[54]] = 0;
                              states[state[24]] = 0;
                              state[41]--;
                              handleDeath();
                              break;
                            }
                          if (Math.abs(objects[8][states[54] + 1] - 64) <
                              3)
                            {
                              for (index2 = 0; index2 < 12; index2++)
                                { //For logical sprites
                                  if (objects[15][index2 * 12] == 0)
                                    { //Is the sprite active?  No: continue
                                      //Location:
                                      objects[15][index2 * 12 + 1] = objects[15][index2 * 12 + 3] = objects[8][states[54] + 1];
                                      objects[15][index2 * 12 + 2] = objects[15][index2 * 12 + 4] = (short)
                                          (objects[8][states[54] +
                                           2] + 8);
                                      //Heading
                                      objects[15][index2 * 12 + 5] = (short) (objects[0][1] -
                                          objects[15][index2 * 12 + 1]);
                                      objects[15][index2 * 12 + 6] = (short) (objects[0][2] -
                                          objects[15][index2 * 12 + 2]);
                                      objects[15][index2 * 12 + 7] = (short) (
                                          (Math.abs(objects[15][index2 * 12 + 5]) >=
                                           Math.abs(objects[15][index2 * 12 + 6])) ?
                                          0 : 1);
                                      //Animation
                                      objects[15][index2 * 12 + 8] = (short) 3;
                                      //Delay
                                      objects[15][index2 * 12 + 9] = 5;
                                      objects[15][index2 * 12 + 10] = 2;
                                      //Used by hit detection
                                      objects[15][index2 * 12 + 11] = 2;
                                      //Signal pulse launch
                                      for (cellIndex = 23; cellIndex < 53;
                                           cellIndex++)
                                        { //Find state (and segment)
                                          if (states[cellIndex] == 0)
                                            {
                                              //Found open segment.   Put pulse at that segment and set active.
                                              states[cellIndex] = (byte) (192 + index2);
                                              objects[15][index2 * 12] = 1;
                                              break;
                                            }
                                        }
                                      if (objects[15][index2 * 12] == 1)
                                        { //Processed
                                          break;
                                        }
                                    }
                                }
                            }
                          else if ( (Math.abs(objects[8][states[54] + 1] -
                                              (state[3] -
                                               objects[8][states[54] + 3] / 2))) < 3 &&
                                   objects[8][states[54] + 13] <
                                   objects[8][states[54] + 14]) {
                            //Kamikazi go!
                            objects[8][states[54] + 13]++; //Until its done (!)
                            objects[8][states[54] + 10] = 0; //Jam down the accelerator!
                            //Do once!
                            if (objects[8][states[54] + 17] == 0 &&
                                objects[8][states[54] + 13] == 6)
                              {
                                objects[8][states[54] + 17] = 1;
                                if (objects[12][0] == 0)
                                  { //Spawn
                                    objects[12][1] = objects[8][states[54] + 1];
                                    objects[12][2] = (short) (objects[8][states[54] + 2] + 8);
                                    objects[12][3] = (short) 9;
                                    objects[12][4] = (short) 9;
                                    objects[12][5] = objects[12][6] = (short) 7;
                                    objects[12][7] = 0;
                                    objects[12][8] = (short) 0;
                                    objects[12][9] = (short) 10;
                                    objects[12][10] = (short) 7;
                                    objects[12][11] = (short) 7;
                                    //Signal pulse launch
                                    for (cellIndex = 23; cellIndex < 53;
                                         cellIndex++)
                                      { //Find state (and segment)
                                        if (states[cellIndex] == 0)
                                          {
                                            //Found open segment.   Put pulse at that segment and set active.
                                            states[cellIndex] = (byte) -112;
                                            objects[12][0] = 1;
                                            break;
                                          }
                                      }
                                  }
                              }
                          }
                          else
                            { //Else,  move towards extreme position
                              objects[8][states[54] + 10] = 2;
                            }
                          if ((objects[8][states[54]] & 8) != 0)
                            { //Turn off back-to-normal entrance.
                              objects[8][states[54]] &= ~8;
                            }
                          break;
                        case 9: //Kamikazi 3
                          if (objects[9][states[54] + 1] < -
                              (objects[9][states[54] + 3] / 2))
                            {
                              objects[9][states[54]] = 0;
                              states[state[24]] = 0;
                              state[41]--;
                              break;
                            }
                          objects[9][states[54] + 1] -= objects[9][states[54] + 11];
                          objects[9][states[54] + 2] += objects[9][states[54] + 12];
                          //Bounce vertically between limits
                          if (objects[9][states[54] + 2] < 58)
                            {
                              objects[9][states[54] + 2] = 58;
                              objects[9][states[54] + 12] = (short)
                                  -objects[9][states[54] + 12];
                            }
                          else if (objects[9][states[54] + 2] > 120)
                            {
                              objects[9][states[54] + 2] = 120;
                              objects[9][states[54] + 12] = (short)
                                  -objects[9][states[54] + 12];
                            }
                          else if (Math.abs(objects[9][states[54] + 2] - objects[9][states[54] + 10]) >
                                   objects[9][states[54] + 9])
                            {
                              objects[9][states[54] + 12] = (short)
                                  -objects[9][states[54] + 12];
                            }
                          objects[9][states[54] + 17] = (short)
                              ( (objects[9][states[54] + 17] + 1) % 3);
                          objects[9][states[54] + 13]++;
                          if (objects[9][states[54] + 13] >
                              objects[9][states[54] + 14])
                            { //Check if charged
                              for (index2 = 0; index2 < 6; index2++)
                                { //For logical sprites
                                  if (objects[17][index2 * 12] == 0)
                                    {
                                      //Is the sprite active?  No: continue
                                      //Location:
                                      objects[17][index2 * 12 + 1] = objects[17][index2 * 12 + 3] = (short)
                                          (objects[9][states[54] + 1] - 13);
                                      objects[17][index2 * 12 + 2] = objects[17][index2 * 12 + 4] =
                                          objects[9][states[54] + 2];
                                      //Heading
                                      objects[17][index2 * 12 + 5] = -1;
                                      objects[17][index2 * 12 + 6] = 0;
                                      objects[17][index2 * 12 + 7] = 0;
                                      //Animation
                                      objects[17][index2 * 12 + 8] = (short) 3;
                                      //Delay
                                      objects[17][index2 * 12 + 9] = 6;
                                      objects[17][index2 * 12 + 10] = 8;
                                      //Used by hit detection
                                      objects[17][index2 * 12 + 11] = 2;
                                      //Signal pulse launch
                                      for (cellIndex = 23; cellIndex < 53;
                                           cellIndex++)
                                        { //Find state (and segment)
                                          if (states[cellIndex] == 0)
                                            {
                                              //Found open segment.   Put pulse at that segment and set active.
                                              states[cellIndex] = (byte) (
                                                  (14 * 16) +
                                                  index2);
                                              objects[17][index2 * 12] = 1;
                                              break;
                                            }
                                        }
                                      if (objects[17][index2 * 12] == 1)
                                        { //Processed
                                          break;
                                        }
                                    }
                                }
                              objects[9][states[54] + 13] = 0; //Recharge
                            }

                          if ((objects[9][states[54]] & 8) != 0)
                            {
                              //No need for back-to-normal handling.
                              //Turn it off.
                              objects[9][states[54]] &= ~8;
                            }
                          break;
                        case 10: //Boss
                          //Always keep boss on screen.
                          if (objects[10][  //X
                              states[
                              54] +
                              1] <=
                              0 &&
                              objects[10][ //Heading
                              states[54] +
                              10] ==
                              6)
                            { //Moving left
                              objects[10][states[54] + 10] = 2; //Switch left or right...
                            }
                          else if (objects[10][  //X
                                   states[
                                   54] +
                                   1] >=
                                   state[3] &&
                                   objects[10][ //Heading
                                   states[
                                   54] +
                                   10] ==
                                   2
                                  )
                            { //Moving right
                              objects[10][states[54] + 10] = 6;
                            }
                          objects[10][states[54] + 13]++;
                          if (objects[10][states[54] +
                                          13] >
                              objects[10][states[54] + 14] &&
                              objects[10][states[54] +
                                          8] ==
                              0)
                            { //Fire
                            //Enter attack mode.
                            objects[10][states[54] + 8] = 1;
                            //Fire state
                            states[1] = 0;
                          }
                          if (objects[10][states[54] + 8] == 1)
                            { //Attack mode
                              switch (states[1])
                                {
                                  case 0:
                                    if (Math.abs(objects[10][states[54] +
                                                 1] - 14 -
                                                 objects[0][1]) < 10 |
                                        Math.abs(objects[10][states[54] +
                                                 1] + 14 -
                                                 objects[0][1]) < 10
                                       )
                                      { //Is exactly below
                                        //Jam speed!  >fire<
                                        objects[10][states[54] + 10] = 0;
                                        states[1]++;
                                      }
                                    else {
                                      //Else chase player.
                                      if (objects[10][states[54] +
                                                      13] >
                                          objects[10][states[54] +
                                                      14] *
                                          2)
                                        {
                                          objects[10][states[54] + 10] = 0;
                                          if (nextRandom(3) == 0 &&
                                              objects[6][0] == 0 &&
                                              objects[6][20] == 0)
                                            {
                        fillTemplate(6,1,1);
                        objects[10][states[54] + 13] = 0;
                        objects[10][states[54] + 8] = 0; //Are now complete
                        states[1] = 0;
                        break;
                                            }
                                          objects[10][states[54] + 27] = 0; //Warning delay
                                          states[1]++;
                                        }
                                      else
                                        {
                                          //Close: Ready to fire on player
                                          if (Math.abs(objects[10][states[54] + 1] - objects[0][1]) < 6)
                                            { //He is within 6 pixels.  Good enough for me!
                                              for (index2 = 0; index2 < 12;
                                                   index2++)
                                                { //For logical sprites
                                                  if (objects[15][index2 * 12] == 0)
                                                    { //Is the sprite active?  No: continue
                                                      //Location:
                                                      objects[15][index2 * 12 + 1] = objects[15][index2 * 12 + 3] =
                                                          objects[
                                                          10][states[
                                                              54] + 1];
                                                      objects[15][index2 * 12 + 2] = objects[15][index2 * 12 +
                                                          4] = (short) (objects[
                                                          10][states[
                                                              54] +
                                                          2] + 20);
                                                      //Heading
                                                      objects[15][index2 * 12 + 5] = (short) (objects[0][1] -
                                                          objects[15][index2 * 12 + 1]);
                                                      objects[15][index2 * 12 + 6] = (short) (objects[0][2] -
                                                          objects[15][index2 * 12 + 2]);
                                                      objects[15][index2 * 12 + 7] = (short) (
                                                          (Math.abs(objects[15][index2 * 12 + 5]) >=
                                                           Math.abs(objects[15][index2 * 12 + 6])) ?
                                                          0 : 1);
                                                      //Animation
                                                      objects[15][index2 * 12 + 8] = (short) 2;
                                                      //Delay
                                                      objects[15][index2 * 12 + 9] = 5;
                                                      objects[15][index2 * 12 + 10] = 2;
                                                      //Used by hit detection
                                                      objects[15][index2 * 12 + 11] = 2;
                                                      //Signal pulse launch
                                                      for (cellIndex = 23;
                                                           cellIndex < 53;
                                                           cellIndex++)
                                                        { //Find state (and segment)
                                                          if (states[cellIndex] == 0)
                                                            {
                                                              //Found open segment.   Put fp at that segment and set active.
                                                              states[cellIndex] = (byte) (192 + index2);
                                                              objects[15][index2 * 12] = 1;
                                                              break;
                                                            }
                                                        }
                                                      if (objects[15][index2 * 12] == 1)
                                                        { //Processed
                                                          break;
                                                        }
                                                    }
                                                }
                                              objects[10][states[54] + 27] = 0; //Warning delay
                                              states[1]++;
                                            }
                                          else if (objects[10][states[54] + 1] > objects[0][1])
                                          {
                                              //Too far right
                                              objects[10][states[54] + 10] = 6; //Come left
                                          }
                                          else //Too far left:
                                            objects[10][states[54] + 10] = 2; //Come right
                                        }
                                    }
                                    break;
                                  case 1:
                                    objects[10][states[54] + 27]++;
                                    if (objects[10][states[54] + 27] > 10)
                                    {
                                        objects[10][states[54] + 27] = 0;
                                        states[1]++;
                                        break;
                                    }
                                    objects[18][20] = 2; //State 2. Warnings flashing
                                    objects[18][22] = (short) (objects[10][states[54] + 2] + 20);
                                    objects[18][21] = (short) (objects[10][states[54] + 1] -
                                        8 -
                                        ((objects[10][states[54] + 9] & 31) -6)); //Two triangles left
                                    objects[18][23] = (short) (objects[10][states[54] + 1] +
                                        8 +
                                        (( objects[10][states[54] + 9] & 31) -6)); //Two triangles right
                                    break;
                                  case 2:
                                    //Conditional branch
                                    if (objects[18][20] != 1)
                                    { //Restart
                                        objects[18][20] = 1; //Turn roof laser on
                                        objects[18][21] = (short)(objects[10][states[54] + 1] - 8 -
                                                    ((objects[10][states[54] + 9] & 31) -6)); //Two triangles left
                                        objects[18][23] = (short)(objects[10][states[54] + 1] + 8 +
                                                    (( objects[10][states[54] + 9] & 31) -6)); //Two triangles right
                                        objects[18][22] = (short) (objects[10][states[54] + 2] + 20);
                                        objects[18][24] = 0; //Direction
                                        objects[18][25] = 15; //Speed
                                        objects[10][states[54] + 9] = 32 + 11;
                                        break;
                                    }
                                    if ((objects[10][states[54] + 9] & 32) != 0)
                                    { //More to the right
                                        objects[10][states[54] + 9]++;
                                        if ((objects[10][states[54] + 9] & 31) > 19)
                                        {
                                            objects[10][states[54] + 9] = 19;
                                        }
                                    }
                                    else
                                    { //More to the left
                                        objects[10][states[54] + 9]--;
                                        if ((objects[10][states[54] + 9] & 31) < 11)
                                        {
                                            objects[10][states[54] + 9] = 11;
                                            objects[18][20] = 0; //Turn laser off
                                            states[1]++;
                                            break;
                                        }
                                    }
                                    objects[18][21] = (short)(objects[10][states[54] + 1] - 8 -
                                                    ((objects[10][states[54] + 9] & 31) -6)); //Two triangles left
                                    objects[18][23] = (short)(objects[10][states[54] + 1] + 8 +
                                                    ((objects[10][states[54] + 9] & 31) -6)); //Two triangles right
                                    break;
                                  case 3:
                                    if (objects[12][12] == 0)
                                    {
                                        objects[12][13] = objects[10][states[54] + 1];
                                        objects[12][14] = (short)(objects[10][states[54] + 2] + 15);
                                        objects[12][15] = (short)9;
                                        objects[12][16] = 9;
                                        objects[12][17] = 3;
                                        objects[12][18] = 7;
                                        objects[12][19] = 0;
                                        objects[12][20] = 0;
                                        objects[12][21] = (short)5;
                                        //Signal pulse launch
                                        for (cellIndex = 23; cellIndex < 53; cellIndex++) { //Find state (and segment)
                                          if (states[cellIndex] == 0) {
                                            //Found open segment.   Put pulse at that segment and set active.
                                            states[cellIndex] = (byte) -111;
                                            objects[12][12] = 1;
                                            break;
                                          }
                                        }
                                        states[1]++;
                                    }
                                    break;
                                  case 4:
                                    if (objects[12][14] < objects[10][states[54] + 2] + 23)
                                    {
                                        objects[12][13] = objects[10][states[54] + 1];
                                        objects[12][14]++;
                                        break;
                                    }
                                    states[1]++;
                                    break;
                                  case 5:
                                    if (objects[12][12] == 1)
                                    {
                                        objects[12][20] += 2;
                                        objects[12][14] += objects[12][20];
                                        if (objects[12][14] >= state[49])
                                        {
                                            objects[12][14] = (short)state[49];
                                            objects[12][12] = 2;
                                            states[1]++;
                                        }
                                        break;
                                    }
                                    states[1]++;
                                    break;
                                  case 6:
                                    if (objects[12][12] < 3 && objects[12][12] != 0)
                                    { //Don't fire
                                        break;
                                    }
                                    //Send lasers out to left and right.
                                    for (index2 = 0; index2 < 2; index2++) { //2 lasers
                                        if (objects[16][index2 * 12] == 0)//Is sprite active? Not: continue
                                        {
                                            objects[16][index2 * 12 + 1] = objects[16][index2 * 12 + 3] = objects[10][states[54] + 1];
                                            objects[16][index2 * 12 + 2] = objects[16][index2 * 12 + 4] = (short) 100;
                                            objects[16][index2 * 12 + 6] = objects[16][index2 * 12 + 7] = (short)0; //Doesn't apply for laser
                                            objects[16][index2 * 12 + 8] = (short)4;
                                            objects[16][index2 * 12 + 9] = 10;
                                            objects[16][index2 * 12 + 10] = 24; //Lifespan
                                            objects[16][index2 * 12 + 11] = 4;
                                            if (index2 == 0) {
                                                objects[16][index2 * 12 + 5] = (short)(1);
                                            }
                                            else {
                                                objects[16][index2 * 12 + 5] = (short) - 1;
                                            }
                                            //Signal pulse launch
                                            for (cellIndex = 23; cellIndex < 53; cellIndex++) { //Find state (and segment)
                                                if (states[cellIndex] == 0) { //Found open segment
                                                    states[cellIndex] = (byte) (208 + index2);
                                                    objects[16][index2 * 12] = 1;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    states[1] = 20;
                                    break;
                                  case 20:
                                    //Leave attack mode and reset the charge.
                                    objects[10][states[54] + 8] = 0;
                                    objects[10][states[54] + 13] = 0;
                                    states[1] = 0;
                                    break;
                                }
                            }
                            else
                            {
                                //Follow the player
                                if (objects[10][  //X
                                    states[54] + 1] > objects[0][1] ) //Determine limits
                                    objects[10][states[54] + 10] = 6; //Go left
                                else
                                    objects[10][states[54] + 10] = 2; //Go right
                            }
                            if ((objects[10][states[54]] & 8) != 0)
                            { //Turn back-to-normal move off.
                                objects[10][states[54]] &= ~8;
                            }
                            break;
                        case 11: //Free sprite
                            //Drift down, settle at the bottom, then scroll off to the left.
                            switch (objects[11][states[54]] & 7)
                            {
                                case 1://Accelerating drift down
                                    objects[11][states[54] + 2] += objects[11][states[54] + 12];
                                    objects[11][states[54] + 12]++;
                                    if (objects[11][states[54] + 2] > 50)
                                    {
                                        objects[11][states[54]] = 2;
                                    }
                                    break;
                                case 2://Slowing drift down
                                    objects[11][states[54] + 12] = (short)Math.max(objects[11][states[54] + 12] - 3, 2);
                                    objects[11][states[54] + 2] += objects[11][states[54] + 12];
                                    if (objects[11][states[54] + 2] > 60)
                                    {
                                        objects[11][states[54]] = 3;
                                    }
                                    break;
                                case 3://Settle and scroll left
                                    //Max
                                    objects[11][states[54] + 12] = (short)Math.max(objects[11][states[54] + 12] - 3, 2);
                                    //Increment Y
                                    objects[11][states[54] + 2] = (short)Math.min(objects[11][states[54] + 2] + objects[11][states[54] + 12], 119);
                                    //When at bottom of 'screen' region, move left
                                    if (objects[11][states[54] + 2] == 119)
                                    {
                                        objects[11][states[54] + 1] -= 2;
                                    }
                                    //Check if off left.
                                    if (objects[11][states[54] + 1] < -15)
                                    {
                                        objects[11][states[54]] = 4;
                                    }
                                    break;
                            }
                            if ((objects[11][states[54]] & 8) != 0)
                            { //Back-to-normal movement for this sprite
                                objects[11][states[54]] &= ~8;
                            }
                            break;
                      }
                  }
              }
          }
      }
  }


	private void setState(int value){
		objects[0][0] &= 0x70;
		objects[0][0] |= value;
		flags[5] = hasActiveEntries();
	}

	private void paintBackground(Graphics graphics, int scene){
		switch(scene){
		case 1:
		case 3:
		case 4:
		case 6:
			graphics.setColor(0);
			graphics.fillRect(0, 18, state[3], 50);

			for(index2 = 0; index2 < 3; ++index2){
				graphics.drawImage(images[11], -(state[8] % 64) + index2 * 64, 0, 0);
				graphics.drawImage(images[22], -(state[9] % 16) + 4 * index2 * 16, state[49], 0);
				graphics.drawImage(images[22], -(state[9] % 16) + (4 * index2 + 1) * 16, state[49], 0);
				graphics.drawImage(images[22], -(state[9] % 16) + (4 * index2 + 2) * 16, state[49], 0);
				graphics.drawImage(images[22], -(state[9] % 16) + (4 * index2 + 3) * 16, state[49], 0);
			}

			for(index2 = 0; index2 < 5; ++index2){
				graphics.drawImage(images[states[index2 + 5]], -state[9] + index2 * 32, 18, 0);
				graphics.drawImage(images[20], -state[9] + index2 * 32, 68, 0);
			}
			break;
		case 2:
			graphics.setColor(0);
			graphics.fillRect( 0, 0,
					   state[3], state[4]);

			// each cell holds two packed 16-bit entries: x (8 bits), row (5 bits), 1-bit flag, 2-bit kind
			for(index2 = 0; index2 < 8; ++index2){
				state[15] = cells[index2] & '\uffff';
				state[10] = state[15] & 255;
				state[11] = state[15] >> 8 & 31;
				state[12] = state[15] >> 13 & 1;
				state[13] = state[15] >> 14 & 3;
				if (states[0] == statePlay){
					state[10] -= state[12] + 1;
				}
				if (state[10] < 0){
					cells[index2] &= -65536;
					state[10] = 128;
					state[11] = nextRandom(32);
					state[12] = nextRandom(2);
					state[13] = nextRandom(4);
					state[15] = 0;
					state[15] |= state[13] << 14;
					state[15] |= state[12] << 13;
					state[15] |= state[11] << 8;
					state[15] |= state[10];
					cells[index2] |= state[15];
				}else{
					drawBevel(graphics, state[12], state[10], state[11] * 4);
					state[15] = 0;
					cells[index2] &= -65536;
					state[15] |= state[13] << 14;
					state[15] |= state[12] << 13;
					state[15] |= state[11] << 8;
					state[15] |= state[10];
					cells[index2] |= state[15];
				}

				state[15] = cells[index2] >> 16 & '\uffff';
				state[10] = state[15] & 255;
				state[11] = state[15] >> 8 & 31;
				state[12] = state[15] >> 13 & 1;
				state[13] = state[15] >> 14 & 3;
				if (states[0] == statePlay){
					state[10] -= state[12] + 1;
				}
				if (state[10] < 0){
					cells[index2] &= '\uffff';
					state[10] = 128;
					state[11] = nextRandom(32);
					state[12] = nextRandom(2);
					state[13] = nextRandom(4);
					state[15] = 0; 
					state[15] |= state[13] << 14;
					state[15] |= state[12] << 13;
					state[15] |= state[11] << 8;
					state[15] |= state[10];
					cells[index2] |= state[15] << 16;
				}else{
					drawBevel(graphics, state[12], state[10], state[11] * 4);
					cells[index2] &= '\uffff';
					state[15] = 0;
					state[15] |= state[13] << 14;
					state[15] |= state[12] << 13;
					state[15] |= state[11] << 8;
					state[15] |= state[10];
					cells[index2] |= state[15] << 16;
				}
			}
			break;
		case 5:
			graphics.setColor(0);
			graphics.fillRect(0,0,state[3],50);
			for(index2 = 0; index2 < 5; ++index2){

				graphics.drawImage(images[states[index2 + 5]], -state[9] + index2 * 32, 0, 0);
				graphics.drawImage(images[20], -state[9] + index2 * 32, 50, 0);
			}

			for(index2 = 0; index2 < 3; ++index2){
				if (objects[19][index2 * 4] == 0){
					objects[19][index2 * 4 + 1] = (short)(nextRandom(120) + 4);
					objects[19][index2 * 4 + 2] = (short)(state[4] + nextRandom(10) * 5);
					objects[19][index2 * 4 + 3] = (short)(nextRandom(3) + 1);
					objects[19][index2 * 4] = 1;
				}else{
					objects[19][index2 * 4 + 2] -= objects[19][index2 * 4 + 3];
					if (objects[19][index2 * 4 + 2] < 53){
						objects[19][index2 * 4] = 0;
					}else{
						graphics.setClip(objects[19][index2 * 4 + 1] - 3, Math.max(67, objects[19][index2 * 4 + 2] - 7), 6, objects[19][index2 * 4 + 2] - 7 < 67 ? objects[19][index2 * 4 + 2] - 59 : 15);
						graphics.drawImage(images[17], objects[19][index2 * 4 + 1] - 3, objects[19][index2 * 4 + 2] - 7, 0);
					}
				}
			}

			graphics.setClip(0, 0, state[3], state[4]);
			break;
		}
	}



	void refreshBackground(int scene, int step){
		switch(scene){
		case 0:
		case 1:
		case 3:
		case 4:
		case 5:
		case 6:
			if (step == 0){
			for(index2 = 0; index2 < 5; ++index2){
				states[5 + index2] = (byte)(nextRandom(3) + 12);
			}
			break;
			}

			// shift the strip left and pick a new tile for the last slot
			for(index2 = 0; index2 < 4; ++index2){
				states[5 + index2] = states[6 + index2];
			}
			states[9] = (byte)(nextRandom(3) + 12);
			break;
		case 2:
		}
	}


	public boolean hasActiveEntries(){
		flags[14] = false;

		for(index2 = 13; index2 < 23; ++index2){
			if (states[index2] != 0 && states[index2] / 16 != 1){
				flags[14] = true;
			}
		}

		return flags[14];
	}

	private void paintSprite(Graphics graphics, int kind, int x, int y, int frame){
		switch(kind){
		case 1:
			graphics.setClip(x - 9, y - 9, 18, 18);
			graphics.drawImage(images[9], x - 9 - frame * 18, y - 9, 0);
			graphics.setClip(0, 0, state[3], state[4]);
			break;
		case 2:
			graphics.setClip(x - 9, y - 9, 18, 18);
			graphics.drawImage(images[16], x - 9 - frame * 18, y - 9, 0);
			graphics.setClip(0, 0, state[3], state[4]);
			break;
		case 3:
			graphics.setClip(x - 5, y - 5, 10, 10);
			graphics.drawImage(images[10], x - 5 - frame * 10, y - 5, 0);
			graphics.setClip(0, 0, state[3], state[4]);
			break;
		case 4:
			graphics.setClip(x - 21, y - 20, 42, 40);
			graphics.drawImage(images[15], x - 21 - frame * 42, y - 20, 0);
			graphics.setClip(0, 0, state[3], state[4]);
			break;
    	}
    }
  
  private void drawCells(Graphics graphics) {
    for (cellIndex = 13; cellIndex < 23; cellIndex++) {
      state[24] = cellIndex;
      if (states[cellIndex] == 0) {
        continue;
      }
      
      // high nibble selects the object table, low nibble the 20-entry record inside it
      states[53] = (byte) ((states[cellIndex] & 0x000000FF) / 16);
      states[54] = (byte) ((states[cellIndex] & 0x0000000F) * 20);
      
      switch (states[53]) {
      case 0x2:
        graphics.setClip
            (objects[states[53]][states[54] + 0x01] - objects[states[53]][states[54] + 0x03] / 0x2, 
                objects[states[53]][states[54] + 0x02] - objects[states[53]][states[54] + 0x04] / 0x2, 
                objects[states[53]][states[54] + 0x03], objects[states[53]][states[54] + 0x04]);
        graphics.drawImage(images[0x22],
            objects[states[53]][states[54] + 0x01] - objects[states[53]][states[54] + 0x03] / 0x2 -
            objects[states[53]][states[54] + 0x03] * objects[states[53]][states[54] + 0x11], 
            objects[states[53]][states[54] + 0x02] - objects[states[53]][states[54] + 0x04] / 0x2, 0x00);
        graphics.setClip(0x00, 0x00, state[0x03], state[0x04]);
        break;
      case 0x3:
      case 0x4:
      case 0x5:
      case 0x7:
        switch (objects[states[53]][states[54]] & 0x7) {
        case 0x01:
          graphics.setClip
          (objects[states[53]][states[54] + 0x01] - objects[states[53]][states[54] + 0x03] / 0x2, 
              objects[states[53]][states[54] + 0x02] - objects[states[53]][states[54] + 0x04] / 0x2, 
              objects[states[53]][states[54] + 0x03], objects[states[53]][states[54] + 0x04]);
          if (objects[states[53]][states[54] + 0x09] < 0x4) {
            com.nokia.mid.ui.DirectUtils.getDirectGraphics(graphics).drawImage
            (images[objects[states[53]][states[54] + 19]],
                objects[states[53]][states[54] + 0x01] - objects[states[53]][states[54] + 0x03] / 0x2, 
                objects[states[53]][states[54] + 0x02] - objects[states[53]][states[54] + 0x04] / 0x2, 
                0x00, 0x2000);
          } else {
            graphics.drawImage
            (images[objects[states[53]][states[54] + 19]],
                objects[states[53]][states[54] + 0x01] - objects[states[53]][states[54] + 0x03] / 0x2, 
                objects[states[53]][states[54] + 0x02] - objects[states[53]][states[54] + 0x04] / 0x2, 0x00);
          }
          graphics.setClip(0x00, 0x00, state[0x03], state[0x04]);
          break;
        case 0x02:
          graphics.setClip
          (objects[states[53]][states[54] + 0x01] - objects[states[53]][states[54] + 0x03] / 0x2, 
              objects[states[53]][states[54] + 0x02] - objects[states[53]][states[54] + 0x04] / 0x2, 
              objects[states[53]][states[54] + 0x03], objects[states[53]][states[54] + 0x04]);
          if (objects[states[53]][states[54] + 0x09] < 0x4) {
            com.nokia.mid.ui.DirectUtils.getDirectGraphics(graphics).drawImage
            (images[objects[states[53]][states[54] + 19]],
                objects[states[53]][states[54] + 0x01] - objects[states[53]][states[54] + 0x03] / 0x2, 
                objects[states[53]][states[54] + 0x02] - objects[states[53]][states[54] + 0x04] / 0x2, 
                0x00, 0x2000);
          } else {
            graphics.drawImage
            (images[objects[states[53]][states[54] + 19]],
                objects[states[53]][states[54] + 0x01] - objects[states[53]][states[54] + 0x03] / 0x2, 
                objects[states[53]][states[54] + 0x02] - objects[states[53]][states[54] + 0x04] / 0x2, 0x00);
          }
          graphics.setClip(0x00, 0x00, state[0x03], state[0x04]);
          paintSprite(graphics, 4, objects[states[53]][states[54] + 0x01], objects[states[53]][states[54] + 0x02], 0x0);
          objects[states[53]][states[54]]++;
          break;
        case 0x03:
          paintSprite(graphics, 4, objects[states[53]][states[54] + 0x01], objects[states[53]][states[54] + 0x02], 0x1);
          objects[states[53]][states[54]]++;
          break;
        case 0x04:
          paintSprite(graphics, 4, objects[states[53]][states[54] + 0x01], objects[states[53]][states[54] + 0x02], 0x2);
          objects[states[53]][states[54]]++;
          break;
        case 0x05:
          paintSprite(graphics, 4, objects[states[53]][states[54] + 0x01], objects[states[53]][states[54] + 0x02], 0x3);
          objects[states[53]][states[54]] = 0;
          states[state[24]] = 0;
          state[43]++;
          state[41]--;
          handleDeath();
          break;
        }
        break;
      case 0x6: 
        switch (objects[states[53]][states[54]] & 0x7) {
        case 0x01:
          graphics.setClip
          (objects[states[53]][states[54] + 0x01] - objects[states[53]][states[54] + 0x03] / 0x2, 
              objects[states[53]][states[54] + 0x02] - objects[states[53]][states[54] + 0x04] / 0x2, 
              objects[states[53]][states[54] + 0x03], objects[states[53]][states[54] + 0x04]);
          if (objects[states[53]][states[54] + 0x09] < 0x5) {
            graphics.drawImage(images[0x1d],
                objects[states[53]][states[54] + 0x01] - objects[states[53]][states[54] + 0x03] * 0x3 / 0x2, 
                objects[states[53]][states[54] + 0x02] - objects[states[53]][states[54] + 0x04] / 0x2, 0x00); 
          } else {
            graphics.drawImage(images[0x1d],
                objects[states[53]][states[54] + 0x01] - objects[states[53]][states[54] + 0x03] / 0x2, 
                objects[states[53]][states[54] + 0x02] - objects[states[53]][states[54] + 0x04] / 0x2, 0x00);
          }
          graphics.setClip(0x00, 0x00, state[0x03], state[0x04]);
          break;
        case 0x02:
          graphics.setClip
          (objects[states[53]][states[54] + 0x01] - objects[states[53]][states[54] + 0x03] / 0x2, 
              objects[states[53]][states[54] + 0x02] - objects[states[53]][states[54] + 0x04] / 0x2, 
              objects[states[53]][states[54] + 0x03], objects[states[53]][states[54] + 0x04]);
          if (objects[states[53]][states[54] + 0x09] < 0x5) {
            graphics.drawImage(images[0x1d],
                objects[states[53]][states[54] + 0x01] - objects[states[53]][states[54] + 0x03] * 0x3 / 0x2, 
                objects[states[53]][states[54] + 0x02] - objects[states[53]][states[54] + 0x04] / 0x2, 0x00); 
          } else {
            graphics.drawImage(images[0x1d],
                objects[states[53]][states[54] + 0x01] - objects[states[53]][states[54] + 0x03] / 0x2, 
                objects[states[53]][states[54] + 0x02] - objects[states[53]][states[54] + 0x04] / 0x2, 0x00);
          }
          graphics.setClip(0x00, 0x00, state[0x03], state[0x04]);
          paintSprite(graphics, 4, objects[states[53]][states[54] + 0x01], objects[states[53]][states[54] + 0x02], 0x0);
          objects[states[53]][states[54]]++;
          break;
        case 0x03:
          paintSprite(graphics, 4, objects[states[53]][states[54] + 0x01], objects[states[53]][states[54] + 0x02], 0x1);
          objects[states[53]][states[54]]++;
          break;
        case 0x04:
          paintSprite(graphics, 4, objects[states[53]][states[54] + 0x01], objects[states[53]][states[54] + 0x02], 0x2);
          objects[states[53]][states[54]]++;
          break;
        case 0x05:
          paintSprite(graphics, 4, objects[states[53]][states[54] + 0x01], objects[states[53]][states[54] + 0x02], 0x3);
          objects[states[53]][states[54]] = 0;
          states[state[24]] = 0;
          state[43]++;
          state[41]--;
          handleDeath();
          break;
        }
        break;
      case 0x8: 
        switch (objects[states[53]][states[54]] & 0x7) {
        case 0x01:
          graphics.setClip
          (objects[states[53]][states[54] + 0x01] - objects[states[53]][states[54] + 0x03] / 0x2, 
              objects[states[53]][states[54] + 0x02] - objects[states[53]][states[54] + 0x04] / 0x2, 
              objects[states[53]][states[54] + 0x03], objects[states[53]][states[54] + 0x04]);
          graphics.drawImage(images[0x1a],
              objects[states[53]][states[54] + 0x01] - objects[states[53]][states[54] + 0x03] / 0x2, 
              objects[states[53]][states[54] + 0x02] - objects[states[53]][states[54] + 0x04] / 0x2, 0x00);
          graphics.setClip(0x00, 0x00, state[0x03], state[0x04]);
          break;
        case 0x02:
          graphics.setClip
          (objects[states[53]][states[54] + 0x01] - objects[states[53]][states[54] + 0x03] / 0x2, 
              objects[states[53]][states[54] + 0x02] - objects[states[53]][states[54] + 0x04] / 0x2, 
              objects[states[53]][states[54] + 0x03], objects[states[53]][states[54] + 0x04]);
          graphics.drawImage(images[0x1a],
              objects[states[53]][states[54] + 0x01] - objects[states[53]][states[54] + 0x03] / 0x2, 
              objects[states[53]][states[54] + 0x02] - objects[states[53]][states[54] + 0x04] / 0x2, 0x00);
          graphics.setClip(0x00, 0x00, state[0x03], state[0x04]);
          paintSprite(graphics, 4, objects[states[53]][states[54] + 0x01], objects[states[53]][states[54] + 0x02], 0x0);
          objects[states[53]][states[54]]++;
          break;
        case 0x03:
          paintSprite(graphics, 4, objects[states[53]][states[54] + 0x01], objects[states[53]][states[54] + 0x02], 0x1);
          objects[states[53]][states[54]]++;
          break;
        case 0x04:
          paintSprite(graphics, 4, objects[states[53]][states[54] + 0x01], objects[states[53]][states[54] + 0x02], 0x2);
          objects[states[53]][states[54]]++;
          break;
        case 0x05:
          paintSprite(graphics, 4, objects[states[53]][states[54] + 0x01], objects[states[53]][states[54] + 0x02], 0x3);
          objects[states[53]][states[54]] = 0;
          states[state[24]] = 0;
          state[43]++;
          state[41]--;
          handleDeath();
          break;
        }
        break;
      case 0x9: 
        switch (objects[states[53]][states[54]] & 0x7) {
        case 0x01:
          graphics.setClip
          (objects[states[53]][states[54] + 0x01] - objects[states[53]][states[54] + 0x03] / 0x2, 
              objects[states[53]][states[54] + 0x02] - objects[states[53]][states[54] + 0x04] / 0x2, 
              objects[states[53]][states[54] + 0x03], objects[states[53]][states[54] + 0x04]);
          graphics.drawImage(images[0x1c],
              objects[states[53]][states[54] + 0x01] - objects[states[53]][states[54] + 0x03] / 0x2 -
              objects[states[53]][states[54] + 0x03] * objects[states[53]][states[54] + 0x11], 
              objects[states[53]][states[54] + 0x02] - objects[states[53]][states[54] + 0x04] / 0x2, 0x00);
          graphics.setClip(0x00, 0x00, state[0x03], state[0x04]);
          break;
        case 0x02:
          graphics.setClip
          (objects[states[53]][states[54] + 0x01] - objects[states[53]][states[54] + 0x03] / 0x2, 
              objects[states[53]][states[54] + 0x02] - objects[states[53]][states[54] + 0x04] / 0x2, 
              objects[states[53]][states[54] + 0x03], objects[states[53]][states[54] + 0x04]);
          graphics.drawImage(images[0x1c],
              objects[states[53]][states[54] + 0x01] - objects[states[53]][states[54] + 0x03] / 0x2 -
              objects[states[53]][states[54] + 0x03] * objects[states[53]][states[54] + 0x11], 
              objects[states[53]][states[54] + 0x02] - objects[states[53]][states[54] + 0x04] / 0x2, 0x00);
          graphics.setClip(0x00, 0x00, state[0x03], state[0x04]);
          paintSprite(graphics, 2, objects[states[53]][states[54] + 0x01], objects[states[53]][states[54] + 0x02], 0x0);
          objects[states[53]][states[54]]++;
          break;
        case 0x03:
          paintSprite(graphics, 2, objects[states[53]][states[54] + 0x01], objects[states[53]][states[54] + 0x02], 0x1);
          objects[states[53]][states[54]]++;
          break;
        case 0x04:
          paintSprite(graphics, 2, objects[states[53]][states[54] + 0x01], objects[states[53]][states[54] + 0x02], 0x2);
          objects[states[53]][states[54]] = 0;
          states[state[24]] = 0;
          state[43]++;
          state[41]--;
          break;
        }
        break;

      case 0xa:

        if (objects[12][1 + 0xb] == 1) {
          graphics.drawImage(images[0x1f],
              objects[12][1 + 0xc] - 0x4, objects[12][1 + 0xd] - 0x4, 0x00);
        }
        
        switch (objects[states[53]][states[54]] & 0x07) {
        case 0x01:
          graphics.setClip
          (objects[states[53]][states[54] + 0x01] - 0x8 - (objects[states[53]][states[54] + 0x09] & 0x1f), 
              objects[states[53]][states[54] + 0x02] - 20, 
              (objects[states[53]][states[54] + 0x09] & 0x1f), 40);
          graphics.drawImage(images[objects[states[53]][states[54] + 19]],
              objects[states[53]][states[54] + 0x01] - 0x8 - (objects[states[53]][states[54] + 9] & 0x1f), 
              objects[states[53]][states[54] + 0x02] - 20, 0x00);
          
          graphics.setClip
          (objects[states[53]][states[54] + 0x01] + 8, objects[states[53]][states[54] + 0x02] - 20, 
              objects[states[53]][states[54] + 0x09], 40);
          graphics.drawImage(images[objects[states[53]][states[54] + 19]],
              objects[states[53]][states[54] + 0x01] - 0x1b - (0x13 - (objects[states[53]][states[54] + 0x09] & 0x1f)), 
              objects[states[53]][states[54] + 0x02] - 20, 0x00);
          
          graphics.setClip
          (objects[states[53]][states[54] + 0x01] - 8, objects[states[53]][states[54] + 0x02] - 20, 16, 40);
          graphics.drawImage(images[objects[states[53]][states[54] + 19]],
              objects[states[53]][states[54] + 0x01] - 0x1b, 
              objects[states[53]][states[54] + 0x02] - 20, 0x00);
          graphics.setClip(0x00, 0x00, state[0x03], state[0x04]);
          break;
        case 0x02:
          graphics.setClip
          (objects[states[53]][states[54] + 0x01] - 0x8 - (objects[states[53]][states[54] + 0x09] & 0x1f), 
              objects[states[53]][states[54] + 0x02] - 20, 
              (objects[states[53]][states[54] + 0x09] & 0x1f), 40);
          graphics.drawImage(images[objects[states[53]][states[54] + 19]],
              objects[states[53]][states[54] + 0x01] - 0x8 - (objects[states[53]][states[54] + 9] & 0x1f), 
              objects[states[53]][states[54] + 0x02] - 20, 0x00);
          
          graphics.setClip
          (objects[states[53]][states[54] + 0x01] + 8, objects[states[53]][states[54] + 0x02] - 20, 
              objects[states[53]][states[54] + 0x09], 40);
          graphics.drawImage(images[objects[states[53]][states[54] + 19]],
              objects[states[53]][states[54] + 0x01] - 0x1b - (0x13 - (objects[states[53]][states[54] + 0x09] & 0x1f)), 
              objects[states[53]][states[54] + 0x02] - 20, 0x00);
          
          graphics.setClip
          (objects[states[53]][states[54] + 0x01] - 8, objects[states[53]][states[54] + 0x02] - 20, 16, 40);
          graphics.drawImage(images[objects[states[53]][states[54] + 19]],
              objects[states[53]][states[54] + 0x01] - 0x1b, 
              objects[states[53]][states[54] + 0x02] - 20, 0x00);
          graphics.setClip(0x00, 0x00, state[0x03], state[0x04]);

          // each part is packed as frame << 12 | x << 6 | y
          for (partIndex = 0; partIndex < 6; partIndex++) {
            state[29] = (objects[10][20 + partIndex] >> 6) & 0x3f;
            state[30] = objects[10][20 + partIndex] & 0x3f;
            state[31] = (objects[10][20 + partIndex] >> 12) & 0x3;
            state[31]++;
            if (state[31] > 2) {
              state[29] = (nextRandom(40) + (4));
              state[30] = (nextRandom(35) + (0x3));
              state[31] = 0x0;
              objects[10][20 + partIndex] = 0;
              objects[10][20 + partIndex] |= (state[29] & 0x3f) << 6;
              objects[10][20 + partIndex] |= state[30] & 0x3f;
            } else {
              objects[10][20 + partIndex] = 0;
              objects[10][20 + partIndex] |= (state[31] << 12);
              objects[10][20 + partIndex] |= (state[29] << 6);
              objects[10][20 + partIndex] |= state[30];
            }
            
            paintSprite(graphics, 0x3, objects[10][1] - objects[10][3] / 0x2 + state[29], 
                objects[10][2] - objects[10][4] / 0x2 + state[30], state[31]);
          }
          
          objects[states[53]][states[54] + 26]++;
          if (objects[states[53]][states[54] + 26] > 35) {
            objects[states[53]][states[54]]++;
          }
          break;
        case 0x03:
          paintSprite(graphics, 4, objects[10][1], objects[10][2], 0);
          objects[states[53]][states[54]]++;
          break;
        case 0x04:
          paintSprite(graphics, 4, objects[10][1], objects[10][2], 1);
          objects[states[53]][states[54]]++;
          break;
        case 0x05:
          paintSprite(graphics, 4, objects[10][1], objects[10][2], 2);
          objects[states[53]][states[54]]++;
          break;
        case 0x6:
          paintSprite(graphics, 4, objects[10][1], objects[10][2], 3);
          objects[states[53]][states[54]] = 0;
          states[state[24]] = 0; 
          resetState(true);
          handleDeath();
          break;
        }
        break;
        case 0xb:
          switch (objects[states[53]][states[54]] & 0x7) {
          case 0x01:
            graphics.setClip
            (
                objects[states[53]][states[54] + 0x01] - objects[states[53]][states[54] + 0x03] / 0x2, 
                objects[states[53]][states[54] + 0x02] - objects[states[53]][states[54] + 0x04] / 0x2, 
                objects[states[53]][states[54] + 0x03], objects[states[53]][states[54] + 0x04]); // Crop from original size
            graphics.drawImage(images[objects[states[53]][states[54] + 19]],
                objects[states[53]][states[54] + 0x01] - objects[states[53]][states[54] + 0x03] / 0x2, 
                objects[states[53]][states[54] + 0x02] - objects[states[53]][states[54] + 0x04] / 0x2, 
                0x00); // Paint original size
            graphics.setClip(0x00, 0x00, state[0x03], state[0x04]);
            break;
          case 0x02:
            graphics.setClip
            (objects[states[53]][states[54] + 0x01] - objects[states[53]][states[54] + 0x03] / 0x2, 
                objects[states[53]][states[54] + 0x02] - objects[states[53]][states[54] + 0x04] / 0x2, 
                objects[states[53]][states[54] + 0x03], objects[states[53]][states[54] + 0x04]);
            graphics.drawImage(images[objects[states[53]][states[54] + 19]],
                objects[states[53]][states[54] + 0x01] - objects[states[53]][states[54] + 0x03] / 0x2, 
                objects[states[53]][states[54] + 0x02] - objects[states[53]][states[54] + 0x04] / 0x2, 0x00);
            graphics.setClip(0x00, 0x00, state[0x03], state[0x04]);
            graphics.drawImage(images[0x12],
                objects[states[53]][states[54] + 0x01] - 12, 39, 0x00);
            break;
          case 0x03:
            graphics.setClip
            (objects[states[53]][states[54] + 0x01] - objects[states[53]][states[54] + 0x03] / 0x2, 
                objects[states[53]][states[54] + 0x02] - objects[states[53]][states[54] + 0x04] / 0x2, 
                objects[states[53]][states[54] + 0x03], objects[states[53]][states[54] + 0x04]);
            graphics.drawImage(images[objects[states[53]][states[54] + 19]],
                objects[states[53]][states[54] + 0x01] - objects[states[53]][states[54] + 0x03] * 0x3 / 0x2, 
                objects[states[53]][states[54] + 0x02] - objects[states[53]][states[54] + 0x04] / 0x2, 0x00);
            graphics.setClip(0x00, 0x00, state[0x03], state[0x04]);
            break;
          case 0x04:
            paintSprite(graphics, 4, objects[states[53]][states[54] + 0x01], objects[states[53]][states[54] + 0x02], 0x0);
            objects[states[53]][states[54]]++;
            break;
          case 0x05:
            paintSprite(graphics, 4, objects[states[53]][states[54] + 0x01], objects[states[53]][states[54] + 0x02], 0x1);
            objects[states[53]][states[54]]++;
            break;
          case 0x06:
            paintSprite(graphics, 4, objects[states[53]][states[54] + 0x01], objects[states[53]][states[54] + 0x02], 0x2);
            objects[states[53]][states[54]]++;
            break;
          case 0x07:
            paintSprite(graphics, 4, objects[states[53]][states[54] + 0x01], objects[states[53]][states[54] + 0x02], 0x3);
            objects[states[53]][states[54]] = 0;
            states[state[24]] = 0;
            state[43]++;
            state[41]--;
            break;
          }
          break;
        }
    }
  }

	/**
	 * Рисует спрайт объекта 0 по его типу и состоянию; при нечётном значении
	 * счётчика objects[0][17] берётся другой кадр спрайта
	 */
	private void drawSprite(Graphics g) {
		objects[0][17] = (short) Math.max(objects[0][17] - 1, 0);
		g.setClip((int) objects[0][1] - (int) objects[0][3] / 2,
				(int) objects[0][2] - (int) objects[0][4] / 2,
				(int) objects[0][3], (int) objects[0][4]);
		switch (objects[0][0] & 0xF) {
		case 1:
		case 2:
		case 0:
            switch(objects[0][6]){    
            case 7:
            case 6:
				if ((objects[0][17] & 1) == 0)
					DirectUtils.getDirectGraphics(g).drawImage(
							images[0],
							(int) objects[0][1] - (int) objects[0][3] / 2
									- (int) objects[0][3]
									* (3 - (int) objects[0][5]),
							(int) objects[0][2] - (int) objects[0][4] / 2, 0,
							DirectGraphics.FLIP_HORIZONTAL);
				else
					DirectUtils.getDirectGraphics(g).drawImage(
							images[0],
							(int) objects[0][1] - (int) objects[0][3] / 2
									- (int) objects[0][3]
									* (3 - (int) objects[0][5]),
							(int) objects[0][2] - (int) objects[0][4] * 3 / 2,
							0, DirectGraphics.FLIP_HORIZONTAL);
                break;
            case 2:
            case 1:
                if ((objects[0][17] & 1) == 0)
                    g.drawImage(images[0],
                	    (int) objects[0][1] - (int) objects[0][3] / 2
                	    - (int) objects[0][3] * (int) objects[0][5],
                	    (int) objects[0][2] - (int) objects[0][4] / 2, 0);
                else
                    g.drawImage(images[0],
                	    (int) objects[0][1] - (int) objects[0][3] / 2
                	    - (int) objects[0][3] * (int) objects[0][5],
                	    (int) objects[0][2] - (int) objects[0][4] * 3 / 2,
                	    0);
                break;
            }
            break;
		case 3:
		    switch(objects[0][6]){       
		    case 6:		    
		        if ((objects[0][17] & 1) == 0)
				    DirectUtils.getDirectGraphics(g).drawImage(
						images[0],
						(int) objects[0][1] - (int) objects[0][3] / 2
								- (int) objects[0][3]
								* (3 - (int) objects[0][5]),
						(int) objects[0][2] - (int) objects[0][4] / 2, 0,
						DirectGraphics.FLIP_HORIZONTAL);
	            else
	    		    DirectUtils.getDirectGraphics(g).drawImage(
					    images[0],
					    (int) objects[0][1] - (int) objects[0][3] / 2
							    - (int) objects[0][3]
							    * (3 - (int) objects[0][5]),
					    (int) objects[0][2] - (int) objects[0][4] * 3 / 2,
					    0, DirectGraphics.FLIP_HORIZONTAL);
	            g.setClip((int) objects[0][1] - (int) objects[0][3] / 2 + 25,
					    (int) objects[0][2] - (int) objects[0][4] / 2 + 11, 9,
						4);
	            g.drawImage(images[6],
		    	    (int) objects[0][1] - (int) objects[0][3] / 2 + 16,
				    (int) objects[0][2] - (int) objects[0][4] / 2 + 11, 0);
                break;   
            case 2:
                if ((objects[0][17] & 1) == 0)
                    g.drawImage(images[0], (int) objects[0][1]
                    		- (int) objects[0][3] / 2
                    		- (int) objects[0][3] * (int) objects[0][5],
                    		(int) objects[0][2] - (int) objects[0][4]
                    		/ 2, 0);
                else
                    g.drawImage(images[0], (int) objects[0][1]
                    		- (int) objects[0][3] / 2
                    		- (int) objects[0][3] * (int) objects[0][5],
                    		(int) objects[0][2] - (int) objects[0][4]
                    		* 3 / 2, 0);
	            g.setClip((int) objects[0][1] - (int) objects[0][3] / 2 - 6,
		    	(int) objects[0][2] - (int) objects[0][4] / 2 + 11, 9, 4);
	            g.drawImage(images[6], (int) objects[0][1]
	            		- (int) objects[0][3] / 2 - 6,
	            		(int) objects[0][2] - (int) objects[0][4] / 2
	            		+ 11, 0);
                break;
		    }                
			break;
		case 4:
		    switch(objects[0][6]){ 
		    case 7:
		    case 6:
                if ((objects[0][17] & 1) == 0)
                    DirectUtils.getDirectGraphics(g).drawImage(images[0],
                	    (int) objects[0][1] - (int) objects[0][3] / 2
                	    - (int) objects[0][3] * (3 - (int) objects[0][5]),
                	    (int) objects[0][2] - (int) objects[0][4] / 2, 0,
                	    DirectGraphics.FLIP_HORIZONTAL);
                else
                    DirectUtils.getDirectGraphics(g).drawImage(images[0],
                	    (int) objects[0][1] - (int) objects[0][3] / 2
                	    - (int) objects[0][3] * (3 - (int) objects[0][5]),
                	    (int) objects[0][2] - (int) objects[0][4] * 3 / 2,
                	    0, DirectGraphics.FLIP_HORIZONTAL);
                g.setClip((int) objects[0][1] - (int) objects[0][3] / 2 + 20,
                	    (int) objects[0][2] - (int) objects[0][4] / 2 + 19, 4,
                	    10);            	
                g.drawImage(images[5],
            		    (int) objects[0][1] - (int) objects[0][3] / 2 + 20,
                    	    (int) objects[0][2] - (int) objects[0][4] / 2 + 19, 0);				    
                break;   
		    case 2:		    
                if ((objects[0][17] & 1) == 0)
		            g.drawImage(images[0], (int) objects[0][1]
				    - (int) objects[0][3] / 2 - (int) objects[0][3]
				    * (int) objects[0][5], (int) objects[0][2]
				    - (int) objects[0][4] / 2, 0);
    		    else
    	                g.drawImage(images[0], (int) objects[0][1]
				- (int) objects[0][3] / 2 - (int) objects[0][3]
				* (int) objects[0][5], (int) objects[0][2]
				- (int) objects[0][4] * 3 / 2, 0);        
                g.setClip((int) objects[0][1] - (int) objects[0][3] / 2 + 4,
				    (int) objects[0][2] - (int) objects[0][4] / 2 + 19, 4,
				    10);
                g.drawImage(images[5], (int) objects[0][1]
                		- (int) objects[0][3] / 2 + 4, (int) objects[0][2]
                		- (int) objects[0][4] / 2 + 19, 0);
                break;
            case 1:
                if ((objects[0][17] & 1) == 0)
                    g.drawImage(images[0], (int) objects[0][1]
                    		- (int) objects[0][3] / 2 - (int) objects[0][3]
                    		* (int) objects[0][5], (int) objects[0][2]
                    		- (int) objects[0][4] / 2, 0);
                else
                    g.drawImage(images[0], (int) objects[0][1]
                		- (int) objects[0][3] / 2 - (int) objects[0][3]
                		* (int) objects[0][5], (int) objects[0][2]
                		- (int) objects[0][4] * 3 / 2, 0);
                g.setClip((int) objects[0][1] - (int) objects[0][3] / 2 + 4,
                		(int) objects[0][2] - (int) objects[0][4] / 2 + 19, 4,
                		10);
                g.drawImage(images[5], (int) objects[0][1]
                		- (int) objects[0][3] / 2 + 4, (int) objects[0][2]
                		- (int) objects[0][4] / 2 + 19, 0);
		    }        	    
			break;
		case 5:
			if ((objects[0][17] & 1) == 0)
				g.drawImage(images[1],
						(int) objects[0][1] - (int) objects[0][3] / 2
								- (int) objects[0][3]
								* (int) objects[0][5], (int) objects[0][2]
								- (int) objects[0][4] / 2, 0);
			else
				g.drawImage(images[1],
						(int) objects[0][1] - (int) objects[0][3] / 2
								- (int) objects[0][3]
								* (int) objects[0][5], (int) objects[0][2]
								- (int) objects[0][4] * 3 / 2, 0);
			break;
		case 6:
			if ((objects[0][0] & 0x10) == 0)
				if ((objects[0][17] & 1) == 0)
					g.drawImage(images[2],
						(int) objects[0][1] - (int) objects[0][3] / 2 - (int) objects[0][3]
							* (int) objects[0][5], (int) objects[0][2] - (int) objects[0][4] / 2, 0);
				else
					g.drawImage(images[2],
						(int) objects[0][1] - (int) objects[0][3] / 2 - (int) objects[0][3]
							* (int) objects[0][5], (int) objects[0][2] - (int) objects[0][4] * 3 / 2, 0);
			else
				g.drawImage(images[0],
						(int) objects[0][1] - (int) objects[0][3] / 2 - (int) objects[0][3]
							* (int) objects[0][5], (int) objects[0][2] - (int) objects[0][4] / 2, 0);
			break;
		case 7:
            if (objects[0][5] == 0) {
                if ((objects[0][17] & 1) == 0)
                    g.drawImage(images[0], (int) objects[0][1]
                    		- (int) objects[0][3] / 2 - (int) objects[0][3]
                    		* (int) objects[0][5], (int) objects[0][2]
                    		- (int) objects[0][4] / 2, 0);
                else
                    g.drawImage(images[0], (int) objects[0][1]
                    		- (int) objects[0][3] / 2 - (int) objects[0][3]
                    		* (int) objects[0][5], (int) objects[0][2]
                    		- (int) objects[0][4] * 3 / 2, 0);
		        g.setClip((int) objects[0][1] - (int) objects[0][3] / 2 + 4,
			            (int) objects[0][2] - (int) objects[0][4] / 2 + 19, 4, 10);
		        g.drawImage(images[5], (int) objects[0][1]
                		- (int) objects[0][3] / 2 + 4, (int) objects[0][2]
                		- (int) objects[0][4] / 2 + 19, 0);
            } else if (objects[0][5] == 3) {
                if ((objects[0][17] & 1) == 0)
                    g.drawImage(images[0],
                    	    (int) objects[0][1] - (int) objects[0][3] / 2 - (int) objects[0][3]
                    	    * (int) objects[0][5], (int) objects[0][2] - (int) objects[0][4]
                    	    / 2, 0);
                else
                    g.drawImage(images[0], (int) objects[0][1]
                    	    - (int) objects[0][3] / 2 - (int) objects[0][3]
                    	    * (int) objects[0][5], (int) objects[0][2]
                    	    - (int) objects[0][4] * 3 / 2, 0);
		        g.setClip((int) objects[0][1] - (int) objects[0][3] / 2 - 6,
		                (int) objects[0][2] - (int) objects[0][4] / 2 + 11, 9, 4);
                g.drawImage(images[6], (int) objects[0][1]
                		- (int) objects[0][3] / 2 - 6, (int) objects[0][2]
                		- (int) objects[0][4] / 2 + 11, 0);
            }
        	break;
		case 8:
		    if ((objects[0][17] & 1) == 0)
			    g.drawImage(images[3], (int) objects[0][1]
					    - (int) objects[0][3] / 2 - (int) objects[0][3]
					    * (int) objects[0][5], (int) objects[0][2]
					    - (int) objects[0][4] / 2, 0);
		    else
			    g.drawImage(images[3], (int) objects[0][1]
					    - (int) objects[0][3] / 2 - (int) objects[0][3]
					    * (int) objects[0][5], (int) objects[0][2]
					    - (int) objects[0][4] * 3 / 2, 0);
		    break;
		case 9:
			switch (objects[0][7] & 0x10) {
			case 0:
				g.drawImage(images[0], (int) objects[0][1]
						- (int) objects[0][3] / 2 - (int) objects[0][3]
						* (int) objects[0][5], (int) objects[0][2]
						- (int) objects[0][4] / 2, 0);
				break;
			case 0x10: // флаг 0x10 установлен: поверх рисуется ещё и images[5]
				g.drawImage(images[0], (int) objects[0][1]
						- (int) objects[0][3] / 2 - (int) objects[0][3]
						* (int) objects[0][5], (int) objects[0][2]
						- (int) objects[0][4] / 2, 0);
				g.setClip((int) objects[0][1] - (int) objects[0][3] / 2 + 4,
						(int) objects[0][2] - (int) objects[0][4] / 2 + 19, 4,
						10);
				g.drawImage(images[5], (int) objects[0][1]
						- (int) objects[0][3] / 2 + 4, (int) objects[0][2]
						- (int) objects[0][4] / 2 + 19, 0);
				break;
			}
			break;
		}
		g.setClip(0, 0, state[3], state[4]);
		if (objects[0][17] == 0) // счётчик дошёл до нуля: сбрасываем биты 0x20 и 0x40
			objects[0][0] &= ~0x60;
		if (flags[6]) {
			g.drawImage(images[4], state[17] - 3, state[18] - 3, 0);
			flags[6] = false;
		}
	}
    
	private void drawObjects(Graphics g) {
		for (cellIndex = 23; cellIndex < 53; cellIndex++) {
			state[25] = cellIndex;
			if (states[cellIndex] != 0) {
				// high nibble picks the object table, low nibble the 12-entry record inside it
				states[53] = (byte) ((states[cellIndex] & 255) / 16 + 3);
				states[54] = (byte) ((states[cellIndex] & 15) * 12);
				state[27] = (states[cellIndex] & 15) * 12;
				switch (states[53]) {
				case 12:
					switch(objects[states[53]][states[54]] & 7) {
					case 1:
						if (states[54]==0) g.drawImage(images[31],objects[states[53]][states[54]+1]-4,objects[states[53]][states[54]+2]-4,0);
						break;
					case 2:
						paintSprite(g,1,objects[states[53]][states[54]+1],objects[states[53]][states[54]+2],0);
						objects[states[53]][states[54]]++;
						break;
					case 3:
						paintSprite(g,1,objects[states[53]][states[54]+1],objects[states[53]][states[54]+2],1);
						objects[states[53]][states[54]]++;
						break;
					case 4:
						paintSprite(g,1,objects[states[53]][states[54]+1],objects[states[53]][states[54]+2],2);
						objects[states[53]][states[54]] = 0;
						states[state[25]] = 0;
						break;
					}
					break;				
				case 13:
					switch(objects[states[53]][state[27]] & 7) {
					case 1:
						if ((objects[states[53]][state[27]] & 120) == 0) {
	    					g.setColor(0x00FF0000);
	    					drawCircle(g,objects[states[53]][state[27]+1],objects[states[53]][state[27]+2],2,1);
						} else if ((objects[states[53]][state[27]] & 8) != 0) {
							g.setColor(0x00FF4040);
							drawCircle(g,objects[states[53]][state[27]+1],objects[states[53]][state[27]+2],2,1);
							g.setColor(0x00FFFF80);
							g.drawLine(objects[states[53]][state[27]+1],objects[states[53]][state[27]+2],objects[states[53]][state[27]+1],objects[states[53]][state[27]+2]);
						} else if ((objects[states[53]][state[27]] & 16) != 0) {
	    					g.setColor(0x00FF00FF);
	    					g.drawLine(objects[states[53]][state[27]+1]-1,objects[states[53]][state[27]+2]-1,objects[states[53]][state[27]+1]+1,objects[states[53]][state[27]+2]-1);
	    					g.drawLine(objects[states[53]][state[27]+1]-1,objects[states[53]][state[27]+2]+1,objects[states[53]][state[27]+1]+1,objects[states[53]][state[27]+2]+1);
	    					g.drawLine(objects[states[53]][state[27]+1]-1,objects[states[53]][state[27]+2]-2,objects[states[53]][state[27]+1]-1,objects[states[53]][state[27]+2]+2);
	    					g.setColor(0x0000FFFF);
	    					g.drawLine(objects[states[53]][state[27]+1]+1,objects[states[53]][state[27]+2],objects[states[53]][state[27]+1]+3,objects[states[53]][state[27]+2]);
						} else if ((objects[states[53]][state[27]] & 32) != 0) {
							if (objects[states[53]][state[27]+7]==0) {
		    					g.setColor(0x00FF0000);
		    					g.drawLine(objects[states[53]][state[27]+1]-1,objects[states[53]][state[27]+2]-1,objects[states[53]][state[27]+1]+1,objects[states[53]][state[27]+2]-1);
		    					g.drawLine(objects[states[53]][state[27]+1]-1,objects[states[53]][state[27]+2]+1,objects[states[53]][state[27]+1]+1,objects[states[53]][state[27]+2]+1);
		    					g.drawLine(objects[states[53]][state[27]+1]-1,objects[states[53]][state[27]+2]-2,objects[states[53]][state[27]+1]-1,objects[states[53]][state[27]+2]+2);
		    					g.setColor(0x00FFFF00);
		    					g.drawLine(objects[states[53]][state[27]+1]+1,objects[states[53]][state[27]+2],objects[states[53]][state[27]+1]+3,objects[states[53]][state[27]+2]);
							} else if (objects[states[53]][state[27]+7]==1) {
		    					g.setColor(0x00FF0000);
		    					g.drawLine(objects[states[53]][state[27]+1]-1,objects[states[53]][state[27]+2],objects[states[53]][state[27]+1]-1,objects[states[53]][state[27]+2]-1);
		    					g.drawLine(objects[states[53]][state[27]+1]+1,objects[states[53]][state[27]+2],objects[states[53]][state[27]+1]+1,objects[states[53]][state[27]+2]-1);
		    					g.drawLine(objects[states[53]][state[27]+1],objects[states[53]][state[27]+2]-1,objects[states[53]][state[27]+1],objects[states[53]][state[27]+2]-3);
		    					g.setColor(0x00FFFF00);
		    					g.drawLine(objects[states[53]][state[27]+1]-1,objects[states[53]][state[27]+2],objects[states[53]][state[27]+1]+1,objects[states[53]][state[27]+2]);
		    					g.drawLine(objects[states[53]][state[27]+1],objects[states[53]][state[27]+2],objects[states[53]][state[27]+1],objects[states[53]][state[27]+2]+2);
							}
						}
						break;
					case 2:
						paintSprite(g,3,objects[states[53]][state[27]+1],objects[states[53]][state[27]+2],0);
						objects[states[53]][state[27]]++;
						break;
					case 3:
						paintSprite(g,3,objects[states[53]][state[27]+1],objects[states[53]][state[27]+2],1);
						objects[states[53]][state[27]]++;
						break;
					case 4:
						paintSprite(g,3,objects[states[53]][state[27]+1],objects[states[53]][state[27]+2],2);
						objects[states[53]][state[27]] = 0;
						states[state[25]] = 0;
						objects[0][19]--;
						break;
					}
					break;				
				case 14:
					switch(objects[states[53]][states[54]] & 7) {
					case 1:
						g.drawImage(images[30],objects[states[53]][states[54]+1]-3,objects[states[53]][states[54]+2]-6,0);
						break;
					case 2:
						paintSprite(g,1,objects[states[53]][states[54]+1],objects[states[53]][states[54]+2],0);
						objects[states[53]][states[54]]++;
						break;
					case 3:
						paintSprite(g,1,objects[states[53]][states[54]+1],objects[states[53]][states[54]+2],1);
						objects[states[53]][states[54]]++;
						break;
					case 4:
						paintSprite(g,1,objects[states[53]][states[54]+1],objects[states[53]][states[54]+2],2);
						objects[states[53]][states[54]] = 0;
						states[state[25]] = 0;
						break;
					}
					break;				
				case 15:
					switch(objects[states[53]][state[27]] & 7) {
					case 1:
    					g.setColor(0x00FFFF00);
    					drawCircle(g,objects[states[53]][state[27]+1],objects[states[53]][state[27]+2],2,1);
						break;
					case 2:
						paintSprite(g,3,objects[states[53]][state[27]+1],objects[states[53]][state[27]+2],0);
						objects[states[53]][state[27]]++;
						break;
					case 3:
						paintSprite(g,3,objects[states[53]][state[27]+1],objects[states[53]][state[27]+2],1);
						objects[states[53]][state[27]]++;
						break;
					case 4:
						paintSprite(g,3,objects[states[53]][state[27]+1],objects[states[53]][state[27]+2],2);
						objects[states[53]][state[27]] = 0;
						states[state[25]] = 0;
						break;
					}
					break;
				case 16:
					switch(objects[states[53]][states[54]] & 7) {
					case 1:
						g.setClip(objects[states[53]][states[54]+1]-13,objects[states[53]][states[54]+2]-4,26,8);
						if (objects[states[53]][states[54]+6]==0) g.drawImage(images[19],objects[states[53]][states[54]+1]-13,objects[states[53]][states[54]+2]-4,0);
						else g.drawImage(images[19],objects[states[53]][states[54]+1]-39,objects[states[53]][states[54]+2]-4,0);
						objects[states[53]][states[54]+6]= (short)((objects[states[53]][states[54]+6]+1) & 1);
						g.setClip(0,0,state[3],state[4]);						
						break;
					}
					break;				
				case 17:
					switch(objects[states[53]][states[54]] & 7) {
					case 1:
						g.setColor(0x00000000);
						g.drawLine(objects[states[53]][states[54]+1]-4,objects[states[53]][states[54]+2],objects[states[53]][states[54]+1]+2,objects[states[53]][states[54]+2]);
						g.drawLine(objects[states[53]][states[54]+1]-3,objects[states[53]][states[54]+2]-1,objects[states[53]][states[54]+1],objects[states[53]][states[54]+2]-1);
						g.drawLine(objects[states[53]][states[54]+1]-2,objects[states[53]][states[54]+2]-2,objects[states[53]][states[54]+1]+1,objects[states[53]][states[54]+2]-2);
						g.drawLine(objects[states[53]][states[54]+1]+3,objects[states[53]][states[54]+2]-2,objects[states[53]][states[54]+1]+3,objects[states[53]][states[54]+2]-2);
						g.drawLine(objects[states[53]][states[54]+1]-3,objects[states[53]][states[54]+2]+1,objects[states[53]][states[54]+1],objects[states[53]][states[54]+2]+1);
						g.drawLine(objects[states[53]][states[54]+1]+2,objects[states[53]][states[54]+2]+1,objects[states[53]][states[54]+1]+2,objects[states[53]][states[54]+2]+1);
						g.drawLine(objects[states[53]][states[54]+1]-2,objects[states[53]][states[54]+2]+2,objects[states[53]][states[54]+1]+1,objects[states[53]][states[54]+2]+2);						
						break;
					case 2:
						paintSprite(g,3,objects[states[53]][states[54]+1],objects[states[53]][states[54]+2],0);
						objects[states[53]][states[54]]++;
						break;
					case 3:						
						paintSprite(g,3,objects[states[53]][states[54]+1],objects[states[53]][states[54]+2],1);
						objects[states[53]][states[54]]++;
						break;
					case 4:
						paintSprite(g,3,objects[states[53]][states[54]+1],objects[states[53]][states[54]+2],2);
						objects[states[53]][states[54]] = 0;
						states[state[25]] = 0;
						break;
					}
					break;
				}					
			}
		}
    	g.setColor(0x00FFFF00);
		if (objects[18][0] == 1) g.drawLine(objects[18][1],objects[18][2],objects[18][5],objects[18][6]);
		if (objects[18][20] == 1) {
			if ((objects[10][9] & 32) != 0) {
				barWidth = ((objects[10][9] & 31)-11) / 2;
				g.setColor(128 + barWidth * 20,128 + barWidth * 20,255);    			
			} else {
				barWidth = ((objects[10][9] & 31)-11) / 2;
				g.setColor(228,228,255 - barWidth * 40);    			
			}
    		g.fillRect(objects[18][21]-barWidth/2,objects[18][22],barWidth,state[49]-objects[18][22]);
    		g.fillRect(objects[18][23]-barWidth/2,objects[18][22],barWidth,state[49]-objects[18][22]);
    	} else
    	if (objects[18][20] == 2) {
    		g.setColor(0x0000FF00);
    		g.drawLine(objects[18][21],objects[18][22],objects[18][21],state[49]);
    		g.drawLine(objects[18][23],objects[18][22],objects[18][23],state[49]);
    	}
	}
  /**
   * Game loop: repaints, then sleeps so each frame takes about 90 ms; ends when flags[0] is set,
   * then calls Game.exit().
   */
  public void run()
  {
    try
    {
      while (!flags[0])
      {
        lastTick = System.currentTimeMillis();
        // Busy-waits with no sleep while flags[22] is set, holding the frame until it clears.
        while(flags[22])
        {
        }
        repaint();
        // serviceRepaints blocks until paint finishes, so frameTime covers the real draw time.
        serviceRepaints();
        frameTime = System.currentTimeMillis() - lastTick;
        // keep a frame period of about 90 ms
        if(frameTime < 90L)
        {
          state[2] = 90 - (int)frameTime;
          System.gc();
        } else
        {
          state[2] = 5;
        }
        Thread.sleep(state[2]);
      }
      Game.exit();
    }
    catch(Exception exception) { }
  }
  
  private void paintScene(Graphics g)
  {
    drawCells(g);
    switch(states[4])
    {
      case 1:
      case 2:
        if(objects[1][0] == 1 || objects[1][0] == 3)
          drawEffectSprite(g);
        break;
      case 3:
        if(objects[1][20] > 0 && objects[1][20] != 2)
          drawAnimatedSprite(g);
        break;
  
    }
    drawSprite(g);
    drawObjects(g);
    drawStatusBars(g);
  }
  
  private void drawAnimatedSprite(Graphics g)
  {
    switch(objects[1][20])
    {
      case 1:
        if(objects[1][32] == 1)
        {
          g.setClip(objects[1][21] - objects[1][23] / 2, objects[1][22] - objects[1][24] / 2, objects[1][23], objects[1][24]);
          g.drawImage(images[2], objects[1][21] - objects[1][23] / 2, objects[1][22] - objects[1][24] / 2, 0);
          g.setClip(0, 0, state[3], state[4]);
        } else
        {
          g.setClip(objects[1][21] - objects[1][23] / 2, objects[1][22] - objects[1][24] / 2, objects[1][23], objects[1][24]);
          g.drawImage(images[2], objects[1][21] - objects[1][23] / 2, objects[1][22] - objects[1][24] * 3 / 2, 0);
          g.setClip(0, 0, state[3], state[4]);
        }
        objects[1][32] = (short)((objects[1][32] + 1) & 1);
        break;
      case 3:
        g.setClip(objects[1][21] - objects[1][23] / 2, objects[1][22] - objects[1][24] / 2, objects[1][23], objects[1][24]);
        g.drawImage(images[2], objects[1][21] - objects[1][23] / 2, objects[1][22] - objects[1][24] / 2, 0);
        g.setClip(0, 0, state[3], state[4]);
        for(index2 = 0; index2 < 3; index2++)
          switch(index2)
          {
            case 0:
              paintSprite(g, 3, objects[1][21] - 5, objects[1][22] + 3, objects[1][25 + index2]);
              break;
            case 1:
              paintSprite(g, 3, objects[1][21], objects[1][22] + 8, objects[1][25 + index2]);
              break;
            case 2:
              paintSprite(g, 3, objects[1][21] + 5, objects[1][22] + 5, objects[1][25 + index2]);
              break;
          }
        break;
      case 4:
        g.setClip(objects[1][21] - objects[1][23] / 2, objects[1][22] - objects[1][24] / 2, objects[1][23], objects[1][24]);
        g.drawImage(images[2], objects[1][21] - objects[1][23] / 2, objects[1][22] - objects[1][24] / 2, 0);
        g.setClip(0, 0, state[3], state[4]);
        paintSprite(g, 4, objects[1][21], objects[1][22], 0);
        objects[1][20]++;
        break;
      case 5:
        paintSprite(g, 4, objects[1][21], objects[1][22], 1);
        objects[1][20]++;
        break;
      case 6:
        paintSprite(g, 4, objects[1][21], objects[1][22], 2);
        objects[1][20]++;
        break;
      case 7:
        paintSprite(g, 4, objects[1][21], objects[1][22], 3);
        objects[1][20] = 0;
        for(index = 13; index < 23; index++)
          if (states[index] / 16 == 1)
            states[index] = 0;
  
        break;
    }
  }
  
  private void drawEffectSprite(Graphics g)
  {
    if(objects[1][0] == 1)
    {
      if(objects[1][12] == 1)
      {
        g.setClip(objects[1][1] - objects[1][3] / 2, objects[1][2] - objects[1][4] / 2, objects[1][3], objects[1][4]);
        g.drawImage(images[1], objects[1][1] - objects[1][3] / 2, objects[1][2] - objects[1][4] / 2, 0);
        g.setClip(0, 0, state[3], state[4]);
      } else
      {
        g.setClip(objects[1][1] - objects[1][3] / 2, objects[1][2] - objects[1][4] / 2, objects[1][3], objects[1][4]);
        g.drawImage(images[1], objects[1][1] - objects[1][3] / 2, objects[1][2] - objects[1][4] * 3 / 2, 0);
        g.setClip(0, 0, state[3], state[4]);
      }
      objects[1][12] = (short)((objects[1][12] + 1) & 1);
    } else
    if(objects[1][0] == 3)
    {
      g.setClip(objects[1][1] - objects[1][3] / 2, objects[1][2] - objects[1][4] / 2, objects[1][3], objects[1][4]);
      g.drawImage(images[1], objects[1][1] - objects[1][3] / 2, objects[1][2] - objects[1][4] / 2, 0);
      g.setClip(0, 0, state[3], state[4]);
      for(index2 = 0; index2 < 3; index2++)
        switch(index2)
        {
          case 0:
            paintSprite(g, 3, objects[1][1] - 5, objects[1][2] + 3, objects[1][7 + index2]);
            break;
          case 1:
            paintSprite(g, 3, objects[1][1], objects[1][2] + 8, objects[1][7 + index2]);
            break;
          case 2:
            paintSprite(g, 3, objects[1][1] + 5, objects[1][2] + 5, objects[1][7 + index2]);
            break;
        }
  
    }
  }
  
  // Draws the characters in one colour over a one-pixel outline in another.
  void drawOutlinedChars(Graphics g, char chars[], int x, int y, int anchor, int color, int outlineColor)
  {
    g.setColor(outlineColor);
    g.drawChars(chars, 0, chars.length, x - 1, y - 1, anchor);
    g.drawChars(chars, 0, chars.length, x, y - 1, anchor);
    g.drawChars(chars, 0, chars.length, x + 1, y - 1, anchor);
    g.drawChars(chars, 0, chars.length, x - 1, y, anchor);
    g.drawChars(chars, 0, chars.length, x + 1, y, anchor);
    g.drawChars(chars, 0, chars.length, x - 1, y + 1, anchor);
    g.drawChars(chars, 0, chars.length, x, y + 1, anchor);
    g.drawChars(chars, 0, chars.length, x + 1, y + 1, anchor);
    g.setColor(color);
    g.drawChars(chars, 0, chars.length, x, y, anchor);
  }
  
  // Draws the string in one colour over a one-pixel outline in another.
  void drawOutlinedString(Graphics graphics, String s, int x, int y, int anchor, int color, int outlineColor)
  {
    graphics.setColor(outlineColor);
    graphics.drawString(s, x - 1, y - 1, anchor);
    graphics.drawString(s, x, y - 1, anchor);
    graphics.drawString(s, x + 1, y - 1, anchor);
    graphics.drawString(s, x - 1, y, anchor);
    graphics.drawString(s, x + 1, y, anchor);
    graphics.drawString(s, x - 1, y + 1, anchor);
    graphics.drawString(s, x, y + 1, anchor);
    graphics.drawString(s, x + 1, y + 1, anchor);
    graphics.setColor(color);
    graphics.drawString(s, x, y, anchor);
  }
  
  void drawBlinkingText(Graphics g)
  {
    state[48] = (state[48] + 1) % 14;
    if(state[48] > 6)
    {
      g.setFont(font);
      drawOutlinedChars(g, message, 64, 112, 17, 0x4040ff, 0xffff40);
    }
  }
  
  private void drawStatusBars(Graphics graphics)
  {
    switch(states[4])
    {
      case 0:
        if((objects[0][7] & 0x10) != 0) {
          graphics.drawImage(images[5], 64, (state[4] - 12), 0);
          graphics.setColor(0x4040ff);
          graphics.fillRect(70, (state[4] - 10), ((10000 - state[15]) * 30) / 10000, 4);
        }
        break;
      case 1:
      case 4:
        graphics.setColor(0);
        graphics.fillRect(15, (state[4] - 10), 43, 4);
        graphics.setColor(0xff0000);
        graphics.fillRect(15, (state[4] - 10), (Math.min(objects[0][8], 150) * 43) / 150, 4);
        graphics.drawImage(images[8], 5, (state[4] - 15), 0);
        if((objects[0][7] & 0x10) != 0) {
          graphics.drawImage(images[5], 64, (state[4] - 12), 0);
          graphics.setColor(0x4040ff);
          graphics.fillRect(70, (state[4] - 10), ((10000 - state[15]) * 30) / 10000, 4);
        }
        if(objects[10][0] != 0) {
          graphics.setColor(0xff4000);
          graphics.fillRect(0, 0, (objects[10][7] * state[3]) / 100, 3);
        }
        break;
      case 2:
      case 5:
        graphics.setColor(0);
        graphics.fillRect((state[3] - 50), 8, 43, 4);
        graphics.setColor(0xff0000);
        graphics.fillRect((state[3] - 50), 8, (Math.min(objects[0][8], 150) * 43) / 150, 4);
        graphics.drawImage(images[8], (state[3] - 60), 3, 0);
        if((objects[0][0] & 0xf) == 5) {
          graphics.setClip(2, -2, objects[0][3], objects[0][4]);
          graphics.drawImage(images[1], 2, -2, 0);
          graphics.setClip(0, 0, state[3], state[4]);
          graphics.setColor(255);
          graphics.fillRect(32, 8, (objects[0][9] * 25) / 100, 3);
        }
        break;
      case 3:
      case 6:
        graphics.setColor(0);
        graphics.fillRect(15, (state[4] - 10), 43, 4);
        graphics.setColor(0xff0000);
        graphics.fillRect(15, (state[4] - 10), (Math.min(objects[0][8], 150) * 43) / 150, 4);
        graphics.drawImage(images[8], 5, (state[4] - 15), 0);
        if((objects[0][7] & 0x10) != 0) {
          graphics.drawImage(images[5], 64, (state[4] - 12), 0);
          graphics.setColor(0x4040ff);
          graphics.fillRect(70, (state[4] - 10), ((10000 - state[15]) * 30) / 10000, 4);
        }
        else if((objects[0][0] & 0xf) == 6) {
          graphics.setClip(64, state[4] - 24, objects[0][3], objects[0][4]);
          graphics.drawImage(images[2], 64, state[4] - 24, 0);
          graphics.setClip(0, 0, state[3], state[4]);
          graphics.setColor(255);
          graphics.fillRect(98, (state[4] - 6), (objects[0][9] * 25) / 100, 3);
        }
        break;
    }
  }
  
  public void handleDeath()
  {
    if((objects[0][0] & 0xf) <= 4 || (objects[0][0] & 0x10) != 0)
    {
      flags[5] = hasActiveEntries();
      if(!flags[5])
      {
        resetState(false);
        objects[0][13] = objects[0][0];
        objects[0][6] = 2;
        objects[0][7] &= 0x18;
        setState(9);
      }
    }
  }

	protected void paint(Graphics graphics) {
		flags[22] = true;
		try {
			switch (states[0]) {
			case STATE_INTRO:
				paintScroll(graphics);
				advanceScroll();
				if ((state[0] & 0x20000) != 0) {
					state[1] = 131072;
					state[0] &= ~0x20000;
					changeState(statePause);
				}
				break;
			case stateTitle:
				if (loadingSegments < 33) {
					paintTitle(graphics);
					loadingSegments++;
				} else {
					paintTitle(graphics);
					loadingSegments = 0;
					images2[3] = null;
					System.gc();
					states[4] = 0;
					states[2] = 0;
					changeState(stateLoad);
				}
				break;
			case stateLoad:
				releaseImages();
				loadLevel(states[4]);
				if (states[4] < 7) {
					states[0] = statePlay;
					if (flags[19] && states[4] != 0) {
						soundIndex = 0;
						sounds[soundIndex].play(0);
					}
				} else
					states[0] = stateMenu;
				break;
			case stateMenu: {
				graphics.setColor(0);
				graphics.fillRect(0, 0, state[3], state[4]);
				switch (states[1]) {
				case 0: {
					for (index2 = 0; index2 < 2; index2++) {
						graphics.drawImage(images[11], 0 + index2 * 64, -18 + state[10], 0);
					}
					for (index2 = 0; index2 < 4; index2++) {
						graphics.drawImage(images[20], 0 + index2 * 32, state[4] - state[11], 0);
					}
					graphics.drawImage(images[37], -128 + state[12], 22, 0);
					state[10] += 3;
					state[10] = Math.min(state[10], 18);
					if (state[10] == 18) {
						if (state[13] < 5 && (state[13] & 1) != 0)
							state[10] = 13 + state[13];
						state[13]++;
					}
					state[11] += 5;
					state[11] = Math.min(state[11], 36);
					if (state[11] == 36) {
						if (state[14] < 5 && (state[14] & 1) != 0)
							state[11] = 31 + state[14];
						state[14]++;
					}
					state[12] += 22;
					state[12] = Math.min(state[12], 128);
					if (state[12] == 128) {
						if (state[15] < 5 && (state[15] & 1) != 0)
							state[12] = 123 + state[15];
						state[15]++;
					}
					if (state[13] >= 5 && state[14] >= 5 && state[15] >= 5) {
						for (index2 = 10; index2 < 16; index2++)
							state[index2] = 0;
						state[11] = 1;
						states[1]++;
					}
					break;
				}
				case 1: {
					graphics.drawImage(images[36], 64, state[4] - 36 - state[10], 17);
					if (state[10] < 6)
						state[10]++;
					else {
						state[10] += state[11];
						state[11]++;
					}
					state[10] = Math.min(state[10], 33);
					if (state[10] == 33) {
						if (state[13] < 5 && (state[13] & 1) != 0)
							state[10] = 28 + state[13];
						state[13]++;
					}
					if (state[13] >= 5) {
						state[13] = 0;
						state[11] = 0;
						state[10] = 0;
						states[1]++;
					}
					for (index2 = 0; index2 < 2; index2++) {
						graphics.drawImage(images[11], 0 + index2 * 64, 0, 0);
					}
					for (index2 = 0; index2 < 4; index2++) {
						graphics.drawImage(images[20], 0 + index2 * 32, state[4] - 36, 0);
					}
					graphics.drawImage(images[37], 64, 22, 17);
					break;
				}
				case 2: {
					graphics.drawImage(images[36], 64, state[4] - 36 - 33, 17);
					graphics.setColor(16777215);
					graphics.setFont(font);
					graphics.drawString(menuItems[state[6]].toString(), 64, 62, 17);
					for (index2 = 0; index2 < 2; index2++)
						graphics.drawImage(images[11], 0 + index2 * 64, 0, 0);
					for (index2 = 0; index2 < 4; index2++)
						graphics.drawImage(images[20], 0 + index2 * 32, state[4] - 36, 0);
					graphics.drawImage(images[37], 64, 22, 17);
					if ((state[0] & 0x10000) != 0) {
						states[1]++;
						state[0] = 0;
						state[10] = 18;
						state[11] = 36;
						state[12] = 128;
						state[13] = 69;
						break;
					} else if ((state[0] & 0x2040) != 0) {
						state[6] = (state[6] + 1) % 6;
						state[0] = 0;
						break;
					} else if ((state[0] & 0x8010) != 0) {
						state[6] = (state[6] + 5) % 6;
						state[0] = 0;
					}
					break;
				}
				case 3: {
					graphics.drawImage(images[36], 64, state[4] - state[13], 17);
					for (index2 = 0; index2 < 2; index2++)
						graphics.drawImage(images[11], 0 + index2 * 64, -18 + state[10], 0);
					for (index2 = 0; index2 < 4; index2++)
						graphics.drawImage(images[20], 0 + index2 * 32, state[4] - state[11], 0);
					graphics.drawImage(images[37], -128 + state[12], 22, 0);
					state[10] -= 3;
					state[11] -= 5;
					state[12] -= 22;
					state[13] -= 15;
					if (state[10] < 0 && state[11] < 0 && state[12] < 0 && state[13] < 0) {
						for (index2 = 10; index2 < 14; index2++)
							state[index2] = 0;
						states[1]++;
					}
					break;
				}
				case 4:
					switch (state[6]) {
					case 0:
						states[4] = 1;
						changeState(stateLoad);
						break;
					case 1:
						changeState(stateContinue);
						break;
					case 2:
						changeState(stateSettings);
						break;
					case 3:
						changeState(stateHelp);
						break;
					case 4:
						changeState(stateAbout);
						break;
					case 5:
						changeState(stateExit);
						break;
					}
					state[6] = 0;
				}
				break;
			}
			case statePlay:
				if ((state[0] & 0x20000) != 0) {
					if (states[4] != 0) {
						state[1] = 0;
						state[0] = 0;
						changeState(statePause);
					}
				} else if ((state[0] & 0x10000) != 0) {
					if (states[4] == 0) {
						state[1] = 0;
						state[0] = 0;
						states[4] = 7;
						flags[19] = true;
						flags[20] = false;
						changeState(stateLoad);
					} else {
						state[1] = 0;
						state[0] = 0;
						changeState(stateGameMenu);
					}
				}
				state[40] = state[8] / 90;
				switch (states[4]) {
				case 0:
					switch (states[2]) {
					case 0:
						state[44]++;
						switch (states[1]) {
						case 1:
							if (state[44] > 20) {
								flags[11] = true;
								state[44] = 0;
								state[0] = 1;
								states[1]++;
							}
							break;
						case 2:
							if (state[44] > 5) {
								state[0] = 4100;
								state[44] = 0;
								states[1]++;
							}
							break;
						case 3:
							if (objects[0][0] != 2) {
								state[0] = 4100;
								state[44] = 0;
								states[1]++;
							}
							break;
						case 4:
							if (state[44] > 15) {
								state[0] = 8256;
								state[44] = 0;
								states[1]++;
							}
							break;
						case 5:
							objects[0][6] = 2;
							objects[0][7] = 2;
							objects[0][15] = 8;
							objects[0][11] = 16;
							objects[0][12] = 12;
							setState(3);
							state[44] = 0;
							states[1]++;
							break;
						case 6:
							if (state[44] > 10) {
								state[0] = 32784;
								state[44] = 0;
								states[1]++;
							}
							break;
						case 7:
							if (state[44] > 5) {
								state[0] = 4100;
								state[44] = 0;
								states[1]++;
							}
							break;
						case 8:
							if (state[44] > 10) {
								state[0] = 32784;
								state[44] = 0;
								states[1]++;
							}
							break;
						case 9:
							objects[0][6] = 6;
							objects[0][7] = 6;
							objects[0][15] = 8;
							objects[0][11] = 16;
							objects[0][12] = 12;
							setState(3);
							state[44] = 0;
							states[1]++;
							break;
						case 10:
							if (objects[0][0] != 3) {
								state[0] = 8256;
								state[44] = 0;
								states[1]++;
							}
							break;
						case 11:
							if (state[44] > 20) {
								state[0] = 1;
								state[44] = 0;
								states[1]++;
							}
							break;
						case 12:
							if (state[44] < 10) {
								state[0] = 1;
								break;
							} else if (state[44] == 10) {
								state[0] = 32784;
								break;
							} else if (state[44] == 20) {
								state[0] = 4100;
								break;
							} else if (state[44] == 30) {
								state[0] = 8256;
								break;
							} else if (state[44] == 40) {
								state[0] = 16640;
								break;
							} else if (state[44] > 50) {
								state[44] = 0;
								states[1] = 20;
							}
							break;
						}
						if (states[1] != 20 && states[1] != 0) {
							updateSprites();
							engine.update();
							updateEntities();
							paintBackground(graphics, 1);
							paintScene(graphics);
							drawBlinkingText(graphics);
						}
						if (states[1] == 0) {
							paintBackground(graphics, 1);
							drawSprite(graphics);
							states[1]++;
						} else if (states[1] == 20) {
							state[44] = 0;
							states[2] = (byte) ((states[2] + 1) % 3);
							changeState(stateLoad);
						}
						break;
					case 1:
						state[44]++;
						state[29]++;
						if (state[29] > 15) {
							for (barWidth = 1; barWidth < 6; barWidth++) {
								if (objects[2][(barWidth - 1) * 20] == 0) {
									fillTemplate(2, barWidth, 1);
									state[29] = 0;
									break;
								}
							}
						}
						switch (states[1]) {
						case 1:
							if (state[44] > 20) {
								flags[11] = true;
								states[1]++;
							}
							break;
						case 2:
							if (state[44] > 140) {
								states[1] = 20;
								break;
							}
							switch ((state[44] / 10) % 4) {
							case 0:
								state[0] = 8256;
								break;
							case 1:
								state[0] = 16640;
								break;
							case 2:
								state[0] = 32784;
								break;
							case 3:
								state[0] = 4100;
								break;
							}
							break;
						}
						if (states[1] != 20 && states[1] != 0) {
							updateSprites();
							engine.update();
							updateEntities();
							paintBackground(graphics, 2);
							paintScene(graphics);
							drawBlinkingText(graphics);
						}
						if (states[1] == 0) {
							paintBackground(graphics, 2);
							drawSprite(graphics);
							states[1]++;
						} else if (states[1] == 20) {
							paintBackground(graphics, 2);
							drawSprite(graphics);
							state[44] = 0;
							states[2] = (byte) ((states[2] + 1) % 3);
							changeState(stateLoad);
						}
						break;
					case 2:
						state[44]++;
						switch (states[1]) {
						case 1:
							if (state[44] > 10) {
								flags[11] = true;
								state[0] = 8256;
								state[44] = 0;
								states[1]++;
							}
							break;
						case 2:
							if (state[44] > 20) {
								state[0] = 32784;
								state[44] = 0;
								states[1]++;
							}
							break;
						case 3:
							if (state[44] > 20) {
								state[0] = 8256;
								state[44] = 0;
								states[1]++;
							}
							break;
						case 4:
							if (state[44] > 15) {
								state[0] = 1;
								state[44] = 0;
								states[1]++;
							}
							break;
						case 5:
							if (state[44] > 40)
								states[1] = 20;
							break;
						}
						if (states[1] != 20 && states[1] != 0) {
							engine.update();
							updateEntities();
							paintBackground(graphics, 1);
							paintScene(graphics);
							drawBlinkingText(graphics);
						}
						if (states[1] == 0) {
							paintBackground(graphics, 1);
							drawSprite(graphics);
							states[1]++;
						} else if (states[1] == 20) {
							paintBackground(graphics, 1);
							drawSprite(graphics);
							state[44] = 0;
							states[2] = (byte) ((states[2] + 1) % 3);
							objects[0][0] = 1;
							objects[0][7] = 2;
							changeState(stateLoad);
						}
						break;
					}
					break;
				case 1:
					if ((objects[0][0] & 15) == 10) {
						states[1] = 0;
						state[29] = 0;
						soundIndex = 1;
						if (flags[19])
							sounds[soundIndex].play(1);
						states[0] = stateFailed;
						flags[22] = false;
						return;
					}
					switch (state[40]) {
					case 0:
						if (states[57] < 1 && state[8] > 10) {
							states[57] = 1;
							changeState(stateDialogue);
						}
						break;
					case 1:
					case 2:
						if (state[42] < state[40]) {
							state[42] = state[40];
							fillTemplate(5, 1, 1);
						}
						break;
					case 3:
					case 4:
						if (state[42] < state[40]) {
							state[42] = state[40];
							fillTemplate(4, 1, 1);
						}
						break;
					case 5:
						if (state[42] < state[40]) {
							state[42] = state[40];
							fillTemplate(6, 1, 1);
						}
						break;
					case 6:
					case 7:
					case 8:
						if (state[42] < state[40]) {
							state[42] = state[40];
							fillTemplate(nextRandom(2) + 4, 1, 1);
						}
						break;
					case 9:
						if (state[42] < state[40]) {
							state[42] = state[40];
							fillTemplate(6, 1, 1);
						}
						break;
					case 10:
						if (state[42] < state[40]) {
							state[42] = state[40];
							fillTemplate(3, 1, 1);
						}
						break;
					case 11:
						if (state[42] < state[40]) {
							state[42] = state[40];
							fillTemplate(5, 1, 1);
						}
						break;
					case 12:
						if (state[42] < state[40]) {
							state[42] = state[40];
							fillTemplate(6, 1, 1);
							fillTemplate(6, 2, 1);
						}
						break;
					default:
						if (objects[1][0] == 1 && objects[1][1] < state[3] - objects[1][3] && states[57] < 2) {
							states[57] = 2;
							changeState(stateDialogue);
							flags[22] = false;
							return;
						}
						if ((objects[0][0] & 15) == 5) {
							writeRecordOne(states[4] + 1);
							changeState(stateLevelEnd);
							flags[22] = false;
							return;
						}
						if (state[42] < state[40]) {
							state[42] = state[40];
							if (objects[1][0] == 0) {
								objects[1][3] = 24;
								objects[1][4] = 24;
								objects[1][5] = 22;
								objects[1][6] = 16;
								objects[1][10] = 0;
								objects[1][11] = 0;
								objects[1][12] = 1;
								objects[1][1] = (short) (state[3] + objects[1][3] / 2);
								objects[1][2] = (short) (state[49] - (objects[1][4] / 2));
								for (index = 13; index < 23; index++) {
									if (states[index] == 0) {
										states[index] = 16;
										objects[1][0] = 1;
										break;
									}
								}
							}
						}
						break;
					}
					updateSprites();
					engine.update();
					updateEntities();
					paintBackground(graphics, states[4]);
					paintScene(graphics);
					break;
				case 2:
					state[8] += 3;
					state[29]++;
					state[30]++;
					if ((objects[0][0] & 15) == 10) {
						states[1] = 0;
						state[29] = 0;
						soundIndex = 1;
						if (flags[19])
							sounds[soundIndex].play(1);
						states[0] = stateFailed;
						flags[22] = false;
						return;
					}
					switch (state[40]) {
					case 1:
						if (state[42] < state[40] && states[57] < 3) {
							state[42] = state[40];
							states[57] = 3;
							changeState(stateDialogue);
						}
						break;
					default:
						if (state[40] < 12) {
							if (objects[2][0] == 0 && objects[2][20] == 0 && objects[2][40] == 0 && objects[2][60] == 0 && objects[2][80] == 0) {
								fillTemplate(2, 1, 1);
								state[29] = 0;
								break;
							}
							if (state[29] > 20) {
								for (barWidth = 1; barWidth < 6; barWidth++) {
									if (objects[2][(barWidth - 1) * 20] == 0) {
										fillTemplate(2, barWidth, 1);
										state[29] = 0;
										break;
									}
								}
							}
						} else if (state[40] < 25) {
							if (objects[2][0] == 0 && objects[2][20] == 0 && objects[2][40] == 0 && objects[2][60] == 0 && objects[2][80] == 0) {
								fillTemplate(2, 1, 1);
								state[29] = 0;
								break;
							}
							if (state[29] > 8) {
								for (barWidth = 1; barWidth < 6; barWidth++) {
									if (objects[2][(barWidth - 1) * 20] == 0) {
										fillTemplate(2, barWidth, 1);
										state[29] = 0;
										break;
									}
								}
							}
						} else if (state[40] < 50) {
							if (objects[2][0] == 0 && objects[2][20] == 0 && objects[2][40] == 0 && objects[2][60] == 0 && objects[2][80] == 0) {
								fillTemplate(2, 1, 1);
								state[29] = 0;
							} else if (state[29] > 30) {
								for (barWidth = 1; barWidth < 6; barWidth++) {
									if (objects[2][(barWidth - 1) * 20] == 0) {
										fillTemplate(2, barWidth, 1);
										state[29] = 0;
										break;
									}
								}
							}
							if (objects[7][0] == 0 && objects[7][20] == 0 && objects[7][40] == 0) {
								fillTemplate(7, 1, 1);
								state[30] = 0;
								break;
							}
							if (state[30] > 30) {
								for (barWidth = 1; barWidth < 4; barWidth++) {
									if (objects[7][(barWidth - 1) * 20] == 0) {
										fillTemplate(7, barWidth, 1);
										state[30] = 0;
										break;
									}
								}
							}
							break;
						} else {
							if (states[57] < 4 && state[40] > 80) {
								resetState(true);
								state[42] = state[40];
								states[57] = 4;
								changeState(stateDialogue);
								flags[22] = false;
								return;
							} else if (states[57] == 4) {
								writeRecordOne(states[4] + 1);
								changeState(stateLevelEnd);
								flags[22] = false;
								return;
							}
							if (objects[7][0] == 0 && objects[7][20] == 0 && objects[7][40] == 0) {
								fillTemplate(7, 1, 1);
								state[30] = 0;
								break;
							}
							if (state[30] > 15) {
								for (barWidth = 1; barWidth < 4; barWidth++) {
									if (objects[7][(barWidth - 1) * 20] == 0) {
										fillTemplate(7, barWidth, 1);
										state[30] = 0;
										break;
									}
								}
							}
							break;
						}
						break;
					}
					if (objects[1][0] != 0) {
						if (objects[1][0] == 1) {
							objects[1][1] -= objects[1][10];
							if (objects[1][1] < -(objects[1][3] / 2))
								objects[1][0] = 0;
						} else if (objects[1][0] == 3) {
							objects[1][1] += objects[1][10];
							objects[1][2] += objects[1][11];
							objects[1][11]++;
							for (index2 = 0; index2 < 3; index2++)
								objects[1][7 + index2] = (short) ((objects[1][7 + index2] + 1) % 3);
							if (!hitTestCenter(objects[1][1], objects[1][2], state[3] / 2, state[4] / 2, state[3], state[4])) {
								objects[1][0] = 0;
								for (index = 13; index < 23; index++) {
									if ((states[index] / 16) == 1)
										states[index] = 0;
								}
							}
						}
					} else if (state[40] % 4 == 0) {
						objects[1][3] = 24;
						objects[1][4] = 24;
						objects[1][5] = 22;
						objects[1][6] = 16;
						objects[1][10] = 1;
						objects[1][11] = 0;
						objects[1][12] = 1;
						objects[1][1] = (short) (state[3] + objects[1][3] / 2);
						objects[1][2] = (short) (nextRandom(70) + 30);
						for (index = 13; index < 23; index++) {
							if (states[index] == 0) {
								states[index] = 16;
								objects[1][0] = 1;
								break;
							}
						}
					}
					flags[9] = objects[1][0] == 2;
					updateSprites();
					engine.update();
					updateEntities();
					paintBackground(graphics, states[4]);
					paintScene(graphics);
					break;
				case 3:
					if ((objects[0][0] & 15) == 10) {
						states[1] = 0;
						state[29] = 0;
						soundIndex = 1;
						if (flags[19])
							sounds[soundIndex].play(1);
						states[0] = stateFailed;
						flags[22] = false;
						return;
					}
					switch (state[40]) {
					case 0:
						if (states[57] < 5 && state[8] > 20) {
							state[42] = state[40];
							states[57] = 5;
							changeState(stateDialogue);
						}
						break;
					case 1:
					case 2:
						if (state[42] < state[40]) {
							state[42] = state[40];
							fillTemplate(4, 1, 1);
						}
						break;
					case 3:
						if (state[42] < state[40]) {
							state[42] = state[40];
							fillTemplate(3, 1, 1);
						}
						break;
					case 4:
						if (state[42] < state[40]) {
							state[42] = state[40];
							fillTemplate(5, 1, 1);
						}
						break;
					case 5:
						if (state[42] < state[40]) {
							state[42] = state[40];
							fillTemplate(4, 1, 1);
							fillTemplate(5, 1, 1);
						}
						if (objects[1][20] == 0) {
							objects[1][23] = 32;
							objects[1][24] = 22;
							objects[1][25] = 24;
							objects[1][26] = 20;
							objects[1][27] = 0;
							objects[1][28] = 1;
							objects[1][29] = 2;
							objects[1][30] = 0;
							objects[1][31] = 0;
							objects[1][32] = 1;
							objects[1][33] = 0;
							objects[1][21] = (short) (state[3] + objects[1][23] / 2 + 10);
							objects[1][22] = (short) (state[49] - (objects[1][24] / 2));
							for (index = 13; index < 23; index++) {
								if (states[index] == 0) {
									states[index] = 17;
									objects[1][20] = 1;
									break;
								}
							}
						}
						break;
					case 6:
						if (objects[1][20] == 1 && objects[1][21] < state[3] - objects[1][23] / 2 && state[42] < state[40] && states[57] < 6) {
							state[42] = state[40];
							states[57] = 6;
							changeState(stateDialogue);
						}
						break;
					default:
						if (states[57] < 7 && (state[43] > 30 || state[40] > 50)) {
							resetState(false);
							handleDeath();
							state[42] = state[40];
							states[57] = 7;
							changeState(stateDialogue);
							flags[22] = false;
							return;
						} else if (states[57] == 7) {
							writeRecordOne(states[4] + 1);
							changeState(stateLevelEnd);
							flags[22] = false;
							return;
						}
						if (state[42] < state[40]) {
							state[42] = state[40];
							if ((objects[0][0] & 15) != 6) {
								fillTemplate(nextRandom(3) + 3, 1, 1);
								break;
							} else {
								if (nextRandom(10) == 0)
									fillTemplate(4, 1, 1);
								fillTemplate(8, 1, 1);
								break;
							}
						}
						break;
					}
					if (objects[1][20] != 0) {
						if (objects[1][20] == 3) {
							for (index2 = 0; index2 < 3; index2++)
								objects[1][25 + index2] = (short) ((objects[1][25 + index2] + 1) % 3);
							objects[1][33]++;
						}
						if (objects[1][21] < -(objects[1][23] / 2)) {
							objects[1][20] = 0;
							for (index = 13; index < 23; index++) {
								if ((states[index] / 16) == 1)
									states[index] = 0;
							}
						} else if (objects[1][33] > 15) {
							objects[1][20] = 4;
							objects[1][33] = 0;
						}
					} else if ((objects[0][0] & 15) != 6 && state[40] >= 6 && state[40] % 4 == 0) {
						objects[1][23] = 32;
						objects[1][24] = 22;
						objects[1][25] = 24;
						objects[1][26] = 20;
						objects[1][27] = 0;
						objects[1][28] = 1;
						objects[1][29] = 2;
						objects[1][30] = 0;
						objects[1][31] = 0;
						objects[1][32] = 1;
						objects[1][33] = 0;
						objects[1][21] = (short) (state[3] + objects[1][23] / 2 + 10);
						objects[1][22] = (short) (state[49] - (objects[1][24] / 2));
						for (index = 13; index < 23; index++) {
							if (states[index] == 0) {
								states[index] = 17;
								objects[1][20] = 1;
								break;
							}
						}
					}
					updateSprites();
					engine.update();
					updateEntities();
					paintBackground(graphics, states[4]);
					paintScene(graphics);
					break;
				case 4:
					if ((objects[0][0] & 15) == 10) {
						states[1] = 0;
						state[29] = 0;
						soundIndex = 1;
						if (flags[19])
							sounds[soundIndex].play(1);
						states[0] = stateFailed;
						flags[22] = false;
						return;
					}
					switch (state[40]) {
					case 0:
						if (state[8] > 30 && states[57] < 8) {
							state[42] = state[40];
							states[57] = 8;
							changeState(stateDialogue);
						}
						break;
					case 1:
						break;
					default:
						if (state[42] < state[40] && !flags[18]) {
							fillTemplate(10, 1, 1);
							flags[18] = true;
						}
						if (objects[10][1] < state[3] - 5 && states[57] < 9) {
							state[42] = state[40];
							states[57] = 9;
							flags[5] = true;
							changeState(stateDialogue);
							flags[22] = false;
							return;
						} else if (objects[10][0] == 0 && states[57] == 9) {
							states[57] = 10;
							changeState(stateDialogue);
							flags[22] = false;
							return;
						} else if (states[57] == 10) {
							writeRecordOne(states[4] + 1);
							changeState(stateLevelEnd);
							flags[22] = false;
							return;
						}
						break;
					}
					updateSprites();
					engine.update();
					updateEntities();
					paintBackground(graphics, states[4]);
					paintScene(graphics);
					break;
				case 5:
					if ((objects[0][0] & 15) == 10) {
						states[1] = 0;
						state[29] = 0;
						soundIndex = 1;
						if (flags[19])
							sounds[soundIndex].play(1);
						states[0] = stateFailed;
						flags[22] = false;
						return;
					}
					switch (state[40]) {
					case 0:
						state[8] += 2;
						state[9] += 2;
						if (state[9] > 32) {
							refreshBackground(states[4], 1);
							state[9] -= 32;
						}
						if (state[8] > 40 && states[57] < 11) {
							state[42] = state[40];
							states[57] = 11;
							changeState(stateDialogue);
						}
						break;
					default:
						state[29]++;
						state[30]++;
						state[14]++;
						state[8] += 2;
						state[9] += 2;
						if (state[9] > 32) {
							refreshBackground(states[4], 1);
							state[9] -= 32;
						}
						if (states[57] < 12) {
							if (state[43] > 30 || (state[43] > 15 && state[40] > 35)) {
								resetState(true);
								state[42] = state[40];
								states[57] = 12;
								changeState(stateDialogue);
								flags[22] = false;
								return;
							}
						} else if (states[57] == 12) {
							changeState(stateLevelEnd);
							flags[22] = false;
							return;
						}
						if (objects[9][0] == 0 && objects[9][20] == 0 && objects[9][40] == 0) {
							fillTemplate(9, 1, 1);
							state[14] = 0;
						} else if (state[14] > 20) {
							for (barWidth = 1; barWidth < 4; barWidth++) {
								if (objects[9][(barWidth - 1) * 20] == 0) {
									fillTemplate(9, barWidth, 1);
									state[14] = 0;
									break;
								}
							}
						}
						if (state[29] > 40) {
							for (barWidth = 1; barWidth < 4; barWidth++) {
								if (objects[11][(barWidth - 1) * 20] == 0) {
									fillTemplate(11, barWidth, 1);
									state[29] = 0;
									break;
								}
							}
						}
						break;
					}
					updateSprites();
					engine.update();
					updateEntities();
					paintBackground(graphics, states[4]);
					paintScene(graphics);
					break;
				case 6:
					changeState(stateLevelEnd);
					break;
				}
				break;
			case stateSettings: {
				graphics.setColor(128);
				graphics.fillRect(0, 0, state[3], state[4]);
				if (states[59] == 0) {
					drawOutlinedString(graphics, "音    乐", 64, 10, 17, 16711680, 16776960);
					drawOutlinedString(graphics, flags[19] ? "开" : "关", 64, 30, 17, 16711680, 16776960);
					graphics.setColor(16777215);
					graphics.drawString("自动射击", 64, 60, 17);
					graphics.drawString(flags[11] ? "开" : "关", 64, 80, 17);
				} else if (states[59] == 1) {
					graphics.setColor(16777215);
					graphics.drawString("音    乐", 64, 10, 17);
					graphics.drawString(flags[19] ? "开" : "关", 64, 30, 17);
					drawOutlinedString(graphics, "自动射击", 64, 60, 17, 16711680, 16776960);
					drawOutlinedString(graphics, flags[11] ? "开" : "关", 64, 80, 17, 16711680, 16776960);
				}
				graphics.setColor(16777215);
				graphics.setFont(font);
				graphics.drawString("返回", 2, 113, 0);
				if ((state[0] & 0x1004) != 0 || (state[0] & 0x4100) != 0) {
					states[59] = (byte) ((states[59] + 1) & 1);
					state[0] = 0;
				}
				if ((state[0] & 0x2040) != 0 || (state[0] & 0x8010) != 0) {
					if (states[59] == 0)
						flags[19] = !flags[19];
					else
						flags[11] = !flags[11];
					state[0] = 0;
				}
				if ((state[0] & 0x10000) != 0) {
					state[1] = 65536;
					state[0] &= ~0x10000;
					states[1] = 0;
					states[0] = states[3];
				}
				break;
			}
			case stateHelp:
				graphics.setColor(128);
				graphics.fillRect(0, 0, state[3], state[4]);
				drawWrappedText(graphics, 2, 17, 124, 94, 128);
				graphics.drawString("返回", 2, 114, 0);
				graphics.drawString("帮助信息", 64, 2, 17);
				if ((state[0] & 0x10000) != 0) {
					state[1] = 65536;
					state[0] &= ~0x10000;
					states[1] = 0;
					states[0] = states[3];
				}
				break;
			case stateAbout:
				graphics.setColor(128);
				graphics.fillRect(0, 0, state[3], state[4]);
				graphics.setColor(16777215);
				graphics.setFont(font);
				graphics.drawString("www.gamestudio.example", 64, 10, 17);
				graphics.drawString("版本:1.0.0", 64, 30, 17);
				graphics.drawString("客服电话:", 2, 50, 0);
				graphics.drawString("(000)00000000", 10, 70, 0);
				graphics.drawString("Email:", 2, 90, 0);
				graphics.drawString("service@gamestudio.example", 10, 110, 0);
				if ((state[0] & 0x10000) != 0) {
					state[1] = 65536;
					state[0] &= ~0x10000;
					states[1] = 0;
					states[0] = states[3];
				}
				break;
			case stateLevelEnd:
				switch (states[4]) {
				case 1:
					switch (states[2]) {
					case 0:
						state[29] = (state[29] + 1) & 1;
						if (state[29] == 0) {
							objects[0][15]++;
							objects[0][1] = (short) Math.max(40, objects[0][1] - 1);
						}
						state[8] += objects[0][15];
						state[9] += objects[0][15];
						if (state[9] > 32) {
							refreshBackground(states[4], 1);
							state[9] -= 32;
						}
						paintBackground(graphics, states[4]);
						drawSprite(graphics);
						if (objects[0][15] >= 20) {
							state[29] = objects[0][15];
							objects[0][15] = 1;
							objects[0][16] = 1;
							states[2]++;
						}
						break;
					case 1:
						state[8] += state[29];
						state[9] += state[29];
						if (state[9] > 32) {
							refreshBackground(states[4], 1);
							state[9] -= 32;
						}
						objects[0][15] = (short) Math.max(objects[0][15] + 1, 3);
						objects[0][1] += objects[0][15];
						objects[0][2] -= objects[0][16];
						paintBackground(graphics, states[4]);
						drawSprite(graphics);
						if (!hitTestCenter(objects[0][1], objects[0][2], state[3] / 2, state[4] / 2, state[3] + 20, state[4])) {
							state[30] = 0;
							states[2]++;
						}
						break;
					case 2:
						paintBackground(graphics, states[4]);
						states[4] = 2;
						changeState(stateLoad);
					}
					break;
				case 2:
					paintBackground(graphics, states[4]);
					drawSprite(graphics);
					states[4] = 3;
					changeState(stateLoad);
					break;
				case 3:
					paintBackground(graphics, states[4]);
					drawSprite(graphics);
					states[4] = 4;
					changeState(stateLoad);
					break;
				case 4:
					paintBackground(graphics, states[4]);
					drawSprite(graphics);
					states[4] = 5;
					changeState(stateLoad);
					break;
				case 5:
					paintBackground(graphics, states[4]);
					drawSprite(graphics);
					states[4] = 6;
					changeState(stateLoad);
					break;
				case 6:
					state[29]++;
					state[30]++;
					switch (states[2]) {
					case 0:
						states[2]++;
						break;
					case 1:
						if (state[29] > 5) {
							objects[0][15] = (short) Math.min(objects[0][15] + 2, 15);
							state[29] = 0;
						}
						state[8] += objects[0][15];
						state[9] += objects[0][15];
						if (state[9] > 32) {
							refreshBackground(states[4], 1);
							state[9] -= 32;
						}
						paintBackground(graphics, states[4]);
						drawSprite(graphics);
						if (objects[0][15] > 1) {
							// Each cell packs x, y, effect type and frame into one int
							for (index2 = 0; index2 < 8; index2++) {
								state[10] = (cells[index2] >> 24) & 255;
								state[11] = (cells[index2] >> 16) & 255;
								state[12] = (cells[index2] >> 8) & 255;
								state[13] = cells[index2] & 255;
								paintSprite(graphics, state[12], state[10], state[11], state[13]);
								state[13]++;
								if ((state[12] == 4 && state[13] > 3) || (state[12] != 4 && state[13] > 2)) {
									state[10] = nextRandom(8) * 15 + 8;
									state[11] = nextRandom(4) * 10 + 5;
									state[12] = nextRandom(4);
									if (state[12] == 2)
										state[12] = 4;
									state[13] = 0;
								}
								cells[index2] = 0;
								cells[index2] |= state[10] << 24;
								cells[index2] |= state[11] << 16;
								cells[index2] |= state[12] << 8;
								cells[index2] |= state[13];
							}
						}
						if (objects[0][15] == 15)
							states[2]++;
						break;
					case 2:
						state[8] += objects[0][15];
						state[9] += objects[0][15];
						objects[0][2]--;
						objects[0][1] += 3;
						if (state[9] > 32) {
							refreshBackground(states[4], 1);
							state[9] -= 32;
						}
						paintBackground(graphics, states[4]);
						drawSprite(graphics);
						if (objects[0][15] > 1) {
							for (index2 = 0; index2 < 8; index2++) {
								state[10] = (cells[index2] >> 24) & 255;
								state[11] = (cells[index2] >> 16) & 255;
								state[12] = (cells[index2] >> 8) & 255;
								state[13] = cells[index2] & 255;
								paintSprite(graphics, state[12], state[10], state[11], state[13]);
								state[13]++;
								if ((state[12] == 4 && state[13] > 3) || (state[12] != 4 && state[13] > 2)) {
									state[10] = nextRandom(8) * 15 + 8;
									state[11] = nextRandom(4) * 10 + 5;
									state[12] = nextRandom(4);
									if (state[12] == 2)
										state[12] = 4;
									state[13] = 0;
								}
								cells[index2] = 0;
								cells[index2] |= state[10] << 24;
								cells[index2] |= state[11] << 16;
								cells[index2] |= state[12] << 8;
								cells[index2] |= state[13];
							}
						}
						if (!hitTestCenter(objects[0][1], objects[0][2], state[3] / 2, state[4] / 2, state[3] + 30, state[4]))
							states[2]++;
						break;
					case 3:
						if (state[9] > 16) {
							state[8] += objects[0][15];
							state[9] += objects[0][15];
							if (state[9] > 32) {
								refreshBackground(states[4], 1);
								state[9] -= 32;
							}
						} else
							state[9] = 0;
						paintBackground(graphics, states[4]);
						if (state[9] == 0) {
							spriteX[0] = 3;
							cells[0] = 4;
							spriteX[1] = -4;
							cells[1] = 2;
							spriteX[2] = 4;
							cells[2] = -2;
							spriteX[3] = 2;
							cells[3] = -4;
							spriteX[4] = 4;
							cells[4] = -6;
							spriteX[5] = -2;
							cells[5] = -2;
							spriteX[6] = 5;
							cells[6] = -2;
							spriteX[7] = -2;
							cells[7] = -5;
							spriteX[8] = -5;
							cells[8] = -2;
							spriteX[9] = -2;
							cells[9] = -5;
							for (index2 = 10; index2 < 18; index2++) {
								spriteX[index2] = (nextRandom(2) == 0 ? 1 : -1) * (nextRandom(3) + 2);
								cells[index2] = (nextRandom(2) == 0 ? 1 : -1) * (nextRandom(3) + 2);
							}
							state[10] = 0;
							state[11] = images2[3].getWidth();
							state[12] = images2[3].getHeight() / 2;
							state[13] = (state[3] - state[11]) / 2;
							state[14] = state[11] - 4;
							state[29] = 0;
							states[2]++;
						}
						break;
					case 4:
						graphics.setColor(0);
						graphics.fillRect(0, 0, state[3], state[4]);
						for (index2 = 0; index2 < 31; index2++) {
							graphics.setColor(index2, index2, index2 * 5);
							graphics.drawLine(0, index2 * 2 + 64, state[3], index2 * 2 + 64);
							graphics.drawLine(0, index2 * 2 + 64 + 1, state[3], index2 * 2 + 64 + 1);
						}
						graphics.setClip(state[13], 30, state[11], state[12]);
						graphics.drawImage(images2[3], state[13], 30, 0);
						graphics.drawImage(images2[3], state[13], 30 - state[12], 0);
						graphics.setClip(0, 0, state[3], state[4]);
						graphics.setColor(16777215);
						state[29]++;
						graphics.drawImage(images[11], 0 + spriteX[0] * state[29], 0 + cells[0] * state[29], 0);
						graphics.drawImage(images[11], 64 + spriteX[1] * state[29], 0 + cells[1] * state[29], 0);
						graphics.drawImage(images[22], 0 + spriteX[2] * state[29], state[49] + cells[2] * state[29], 0);
						graphics.drawImage(images[22], 16 + spriteX[3] * state[29], state[49] + cells[3] * state[29], 0);
						graphics.drawImage(images[22], 32 + spriteX[4] * state[29], state[49] + cells[4] * state[29], 0);
						graphics.drawImage(images[22], 48 + spriteX[5] * state[29], state[49] + cells[5] * state[29], 0);
						graphics.drawImage(images[22], 64 + spriteX[6] * state[29], state[49] + cells[6] * state[29], 0);
						graphics.drawImage(images[22], 80 + spriteX[7] * state[29], state[49] + cells[7] * state[29], 0);
						graphics.drawImage(images[22], 96 + spriteX[8] * state[29], state[49] + cells[8] * state[29], 0);
						graphics.drawImage(images[22], 112 + spriteX[9] * state[29], state[49] + cells[9] * state[29], 0);
						graphics.drawImage(images[20], 0 + spriteX[10] * state[29], 68 + cells[10] * state[29], 0);
						graphics.drawImage(images[20], 32 + spriteX[11] * state[29], 68 + cells[11] * state[29], 0);
						graphics.drawImage(images[20], 64 + spriteX[12] * state[29], 68 + cells[12] * state[29], 0);
						graphics.drawImage(images[20], 96 + spriteX[13] * state[29], 68 + cells[13] * state[29], 0);
						for (index2 = 0; index2 < 4; index2++) {
							graphics.drawImage(images[states[index2 + 5]], index2 * 32 + spriteX[index2 + 14] * state[29], 18 + cells[index2 + 14] * state[29], 0);
						}
						if (state[29] > 50) {
							for (index2 = 0; index2 < 8; index2++) {
								spriteX[index2] = nextRandom(state[3]);
								cells[index2] = nextRandom(30);
							}
							for (index2 = 8; index2 < 16; index2++) {
								spriteX[index2] = nextRandom(state[3]);
								cells[index2] = nextRandom(state[4] * 2 / 3);
								if (cells[index2] < 60)
									index2--;
							}
							state[29] = 0;
							states[2]++;
						}
						break;
					case 5:
						if ((state[0] & 0x10000) != 0) {
							states[4] = 7;
							sounds[0].stop();
							changeState(stateLoad);
						}
						graphics.setColor(0);
						graphics.fillRect(0, 0, state[3], state[4]);
						for (index2 = 0; index2 < 31; index2++) {
							graphics.setColor(index2, index2, index2 * 5);
							graphics.drawLine(0, index2 * 2 + 64, state[3], index2 * 2 + 64);
							graphics.drawLine(0, index2 * 2 + 64 + 1, state[3], index2 * 2 + 64 + 1);
						}
						graphics.setClip(state[13], 30, state[11], state[12]);
						graphics.drawImage(images2[3], state[13], 30, 0);
						for (index2 = 0; index2 < 3; index2++) {
							graphics.setColor(255 - index2 * 10, 255 - index2 * 10, 140 - index2 * 30);
							graphics.drawLine(state[10] + index2 + state[13], 30, state[10] + index2 + state[13], 30 + state[12]);
							graphics.drawLine(state[10] - index2 + state[13], 30, state[10] - index2 + state[13], 30 + state[12]);
						}
						graphics.drawImage(images2[3], state[13], 30 - state[12], 0);
						graphics.setClip(0, 0, state[3], state[4]);
						state[10] = (state[10] + 7) % state[14];
						graphics.setColor(16777215);
						for (index2 = 0; index2 < 16; index2++) {
							drawCross(graphics, spriteX[index2], cells[index2], 1);
						}
						index2 = nextRandom(16);
						drawCross(graphics, spriteX[index2], cells[index2], 2);
						drawBlinkingText(graphics);
						break;
					}
					break;
				}
				break;
			case stateDialogue:
				if (flags[2]) {
					paintBackground(graphics, states[4]);
					paintScene(graphics);
					flags[2] = false;
				}
				if (flags[15]) {
					// Read the next piece of dialogue text up to an '@' or the closing '$'
					textBuffer2.delete(0, textBuffer2.length());
					while (true) {
						currentChar = textBuffer.charAt(attempts++);
						if (currentChar == '@' && flags[15]) {
							flags[15] = false;
							state[39] = Character.digit(textBuffer.charAt(attempts++), 10);
							continue;
						} else if (currentChar == '@') {
							attempts--;
							break;
						} else if (currentChar == '$') {
							attempts = 0;
							flags[16] = true;
							break;
						}
						textBuffer2.append(currentChar);
					}
					state[38] = textBuffer2.length();
					charCount2 = 0;
					dialogState = 0;
				}
				graphics.setClip(8, 2, 28, 28);
				graphics.drawImage(images[7], 8 - 28 * (state[39] == 1 ? 1 : 0), 2, 0);
				graphics.setClip(0, 0, state[3], state[4]);
				drawWrappedText(graphics, 8, 32, 112, 45, 0);
				if (flags[15])
					if (flags[16]) {
						states[3] = states[0];
						states[0] = statePlay;
					}
				drawOutlinedChars(graphics, message, 64, 112, 17, 4210943, 16777024);
				break;
			case stateGameMenu:
				graphics.setColor(128);
				graphics.fillRect(0, 0, state[3], state[4]);
				switch (states[1]) {
				case 0:
					setBufferText(menuItems[0], "继续游戏");
					setBufferText(menuItems[1], "重新游戏");
					setBufferText(menuItems[2], "设置");
					setBufferText(menuItems[3], "帮助");
					setBufferText(menuItems[4], "关于");
					setBufferText(menuItems[5], "退出");
					states[1]++;
					break;
				case 1:
					graphics.setFont(font);
					for (index2 = 0; index2 < 6; index2++) {
						if (index2 == state[7])
							drawOutlinedString(graphics, menuItems[index2].toString(), state[3] / 2, index2 * (state[36] + 3) + 25, 17, 16728128, 65535);
						else {
							graphics.setColor(16776960);
							graphics.drawString(menuItems[index2].toString(), state[3] / 2, index2 * (state[36] + 3) + 25, 17);
						}
					}
					if ((state[0] & 0x10000) != 0) {
						states[1]++;
						state[0] = 0;
					} else if ((state[0] & 0x4100) != 0) {
						state[7] = (state[7] + 1) % 6;
						state[0] = 0;
					} else if ((state[0] & 0x1004) != 0) {
						state[7] = (state[7] + 5) % 6;
						state[0] = 0;
					} else if ((state[0] & 0x20000) != 0) {
						states[1] = 0;
						states[0] = statePlay;
						if (flags[19])
							sounds[soundIndex].play(soundIndex == 0 ? 0 : 1);
						state[0] = 0;
					}
					break;
				case 2:
					states[1] = 0;
					switch (state[7]) {
					case 0:
						states[0] = statePlay;
						if (flags[19])
							sounds[soundIndex].play(soundIndex == 0 ? 0 : 1);
						break;
					case 1:
						writeRecordOne(states[4]);
						states[4] = 7;
						state[6] = 1;
						changeState(stateLoad);
						break;
					case 2:
						changeState(stateSettings);
						break;
					case 3:
						changeState(stateHelp);
						break;
					case 4:
						changeState(stateAbout);
						break;
					case 5:
						writeRecordOne(states[4]);
						states[1] = 0;
						changeState(stateExit);
						break;
					}
					break;
				}
				break;
			case statePause:
				graphics.setFont(font);
				graphics.setColor(128);
				graphics.fillRect(0, 0, 128, 128);
				graphics.setColor(16777215);
				graphics.drawString("继续", 100, 114, 0);
				drawOutlinedString(graphics, "游戏暂停", 64, 40, 17, 16711680, 16776960);
				if (flags[20]) {
					if (soundIndex == 0)
						sounds[soundIndex] = new Sound(bgmData, 1);// Format_Tone
					else if (soundIndex == 1)
						sounds[soundIndex] = new Sound(effectData, 1);// Format_Tone
					if (sounds[soundIndex].getState() == 1)
						flags[20] = false;
				}
				if (!flags[20] && (state[0] & 0x20000) != 0) {
					state[1] = 131072;
					state[0] &= ~0x20000;
					states[0] = states[3];
					if (flags[19])
						if (states[0] == statePlay || states[0] == stateDialogue)
							sounds[soundIndex].play(soundIndex == 0 ? 0 : 1);
				}
				break;
			case stateFailed:
				switch (states[1]) {
				case 0:
					paintScene(graphics);
					state[29] = Math.min(state[29] + 4, state[4] / 2);
					graphics.setColor(0);
					graphics.fillRect(0, 0, state[3], state[29]);
					graphics.fillRect(0, state[4] - state[29], state[3], state[29]);
					if (state[29] == state[4] / 2)
						states[1]++;
					break;
				case 1:
					graphics.setColor(0);
					graphics.fillRect(0, 0, state[3], state[4]);
					drawOutlinedString(graphics, "任务失败", 64, 55, 17, 16711680, 16776960);
					drawBlinkingText(graphics);
					if ((state[0] & 0x10000) != 0) {
						states[1] = 0;
						writeRecordOne(states[4]);
						sounds[soundIndex].stop();
						states[4] = 7;
						state[6] = 1;
						changeState(stateLoad);
					}
					break;
				}
				break;
			case stateExit:
				flags[0] = true;
				break;
			}
		} catch (Exception e) {
		}
		;
		flags[22] = false;
	}

/*____________________________________________________RMS PART___________________________________________________________*/

	final int readRecordOne() {
		return readRecord(1);
	}

	final void writeRecordOne(int level) {
		writeRecord(1, level);
	}

	final private void writeRecord(int rec, int level) {
		try {
			if (saveStore == null) {
				saveStore = RecordStore.openRecordStore("shenfa", true);
				do {
					if (saveStore.getNumRecords() != 0) {
						break;
					}
					initRecordStore();
				} while (true);
			}

			buffer[0] = (byte) level;

			saveStore.setRecord(rec, buffer, 0, buffer.length);

		} catch (Exception e) {
			System.out.println("rmsWrite() Error " + e.getMessage());
		} finally {
			try {
				saveStore.closeRecordStore();
				saveStore = null;
				System.gc();
				Thread.yield();
			} catch (Exception e) {
				System.out.println("rms close Error " + e.getMessage());
			}
		}
	}

	final int readRecord(int rec) {
		try {
			saveStore = RecordStore.openRecordStore("shenfa", true);
			do {
				if (saveStore.getNumRecords() != 0) {
					break;
				}
				initRecordStore();
			} while (true);

			buffer = saveStore.getRecord(rec);
			recordValue = buffer[0];

		} catch (Exception e) {
			System.out.println("rmsread() Error " + e.getMessage());
			recordValue = 1;
		} finally {
			try {
				saveStore.closeRecordStore();
				saveStore = null;
				System.gc();
				Thread.yield();
			} catch (Exception e) {
				System.out.println("rms close Error " + e.getMessage());
			}
		}

		return recordValue;
	}

	private final void initRecordStore() {
		try {
			for (index2 = 0; index2 < 8; index2++) {
				buffer[index2] = 0;
			}
			buffer[0] = 1;
			saveStore.addRecord(buffer, 0, buffer.length);
		} catch (Exception e) {
			System.out.println("rmsInit() addRecord error! " + e.getMessage());
		}
	}

/*==================================================IMAGES AND TEXT PART========================================================*/
	private void advanceScroll() {
		try {
			// Steps 0 to 6 each last introStepFrames frames; step 7 is the last one and, when it
			// runs out, frees the intro images and switches state.
			switch (introStep) {
			case 7:
				introFramesLeft--;
				if (introFramesLeft <= 0) {
					introStep = 0;
					introFramesLeft = 0;
					images2[0] = null;
					images2[1] = null;
					images2[2] = null;
					System.gc();
					changeState(stateTitle);
				}
				break;
			default:
				introFramesLeft--;
				if (introFramesLeft <= 0) {
					introStep++;
					// The frame counter restarts at introStepFrames, so every step lasts the same
					// number of frames.
					introFramesLeft = introStepFrames;
				}
				break;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Each step draws the parts already in place and slides one more part in. The offset scales
	 * with introFramesLeft / introStepFrames, e.g. 30 * introStepFrames / introStepFrames = 30
	 * pixels at the start of a step, falling to 0 at its end.
	 */
	private void paintScroll(Graphics g) { // #Scroll
		g.setColor(0xffffff);
		g.fillRect(0, 0, screenWidth, screenHeight);

		switch (introStep) {
		case 0:
			drawImageItem(g, 0, originX + 10 - (30 * introFramesLeft / introStepFrames), originY + 30, Graphics.TOP | Graphics.LEFT);
			break;
		case 1:
			drawImageItem(g, 1, originX + 35, originY + 25 - (65 * introFramesLeft / introStepFrames), Graphics.TOP | Graphics.LEFT);
			drawImageItem(g, 0, originX + 10, originY + 30, Graphics.TOP | Graphics.LEFT);
			break;
		case 2:
			drawImageItem(g, 1, originX + 35, originY + 25, Graphics.TOP | Graphics.LEFT);
			drawImageItem(g, 0, originX + 10, originY + 30, Graphics.TOP | Graphics.LEFT);
			drawImageItem(g, 2, originX + 55 + (75 * introFramesLeft / introStepFrames), originY + 44, Graphics.TOP | Graphics.LEFT);

			break;
		case 3:
			drawImageItem(g, 1, originX + 35, originY + 25, Graphics.TOP | Graphics.LEFT);
			drawImageItem(g, 0, originX + 10, originY + 30, Graphics.TOP | Graphics.LEFT);
			drawImageItem(g, 2, originX + 55, originY + 44, Graphics.TOP | Graphics.LEFT);

			drawImageItem(g, 3, originX + 20, originY + 65 + (80 * introFramesLeft / introStepFrames), Graphics.TOP | Graphics.LEFT);

			break;
		case 4:
			drawImageItem(g, 1, originX + 35, originY + 25, Graphics.TOP | Graphics.LEFT);
			drawImageItem(g, 0, originX + 10, originY + 30, Graphics.TOP | Graphics.LEFT);
			drawImageItem(g, 2, originX + 55, originY + 44, Graphics.TOP | Graphics.LEFT);
			drawImageItem(g, 3, originX + 20, originY + 65, Graphics.TOP | Graphics.LEFT);
			drawImageItem(g, 4, (screenWidth - sizeTable[0][4]) / 2, originY + 75 + (65 * introFramesLeft / introStepFrames),
					Graphics.TOP | Graphics.LEFT);
			break;
		case 5:
			drawImageItem(g, 1, originX + 35, originY + 25, Graphics.TOP | Graphics.LEFT);
			drawImageItem(g, 0, originX + 10, originY + 30, Graphics.TOP | Graphics.LEFT);
			// This part falls from above: its offset shrinks as introFramesLeft counts down to 0.
			drawImageItem(g, 5, originX + 75, originY + 2- (65 * introFramesLeft / introStepFrames) , Graphics.TOP | Graphics.LEFT);
			drawImageItem(g, 2, originX + 55, originY + 44, Graphics.TOP | Graphics.LEFT);
			drawImageItem(g, 3, originX + 20, originY + 65, Graphics.TOP | Graphics.LEFT);
			drawImageItem(g, 4, (screenWidth - sizeTable[0][4]) / 2, originY + 75, Graphics.TOP | Graphics.LEFT);
			
			break;
		case 6:
			drawImageItem(g, 1, originX + 35, originY + 25, Graphics.TOP | Graphics.LEFT);
			drawImageItem(g, 0, originX + 10, originY + 30, Graphics.TOP | Graphics.LEFT);
			drawImageItem(g, 5, originX + 75, originY + 2, Graphics.TOP | Graphics.LEFT);
			drawImageItem(g, 2, originX + 55, originY + 44, Graphics.TOP | Graphics.LEFT);
			drawImageItem(g, 3, originX + 20, originY + 65, Graphics.TOP | Graphics.LEFT);
			drawImageItem(g, 4, (screenWidth - sizeTable[0][4]) / 2, originY + 75, Graphics.TOP | Graphics.LEFT);
			drawImageItem(g, 6, screenWidth / 2, originY + 127 + (15 * introFramesLeft / introStepFrames), Graphics.HCENTER | Graphics.BOTTOM);
			break;

		default:
			drawImageItem(g, 1, originX + 35, originY + 25, Graphics.TOP | Graphics.LEFT);
			drawImageItem(g, 0, originX + 10, originY + 30, Graphics.TOP | Graphics.LEFT);
			drawImageItem(g, 5, originX + 75, originY + 2, Graphics.TOP | Graphics.LEFT);
			drawImageItem(g, 2, originX + 55, originY + 44, Graphics.TOP | Graphics.LEFT);
			drawImageItem(g, 3, originX + 20, originY + 65, Graphics.TOP | Graphics.LEFT);
			drawImageItem(g, 4, (screenWidth - sizeTable[0][4]) / 2, originY + 75, Graphics.TOP | Graphics.LEFT);
			drawImageItem(g, 6, screenWidth / 2, originY + 127, Graphics.HCENTER | Graphics.BOTTOM);
			break;
		}
	}

	private void paintTitle(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, screenWidth, screenHeight);

		// BACKGROUND //
		for (index2 = 0; index2 < midY; index2++) {
			g.setColor(index2, index2, Math.min(255, index2 * 5));
			g.drawLine(0, (index2 * 2) + midY, screenWidth, (index2 * 2) + midY);
			g.drawLine(0, (index2 * 2) + midY + 1, screenWidth, (index2 * 2) + midY + 1);
		}

		// TITLE //
		g.setClip(imageX, thirdHeight, imageWidth, halfHeight);
		g.drawImage(images2[3], imageX, thirdHeight, 0);
		for (index2 = 0; index2 < 2; index2++) {
			g.setColor(255 - index2 * 10, 255 - index2 * 10, 140 - index2 * 30);
			g.drawLine(highlightX + index2 + imageX, thirdHeight, highlightX + index2 + imageX,
					thirdHeight + halfHeight - 5);
			g.drawLine(highlightX - index2 + imageX, thirdHeight, highlightX - index2 + imageX,
					thirdHeight + halfHeight - 5);
		}
		g.drawImage(images2[3], imageX, thirdHeight - halfHeight, 0);
		g.setClip(0, 0, screenWidth, screenHeight);
		highlightX = (highlightX + 7) % maxScroll;

		// STARS //
		g.setColor(0xffffff);
		for (index2 = 0; index2 < 16; index2++) {
			drawCross(g, spriteX[index2], cells[index2], 1);
		}
		index2 = nextRandom(16);
		drawCross(g, spriteX[index2], cells[index2], 2);

		// LOADING BAR //
		g.setColor(0xE4DC04);
		g.drawRoundRect((screenWidth - 101) / 2, screenHeight - loadingBarFromBottom, 101, 6, 2, 2);
		for (index2 = 0; index2 < loadingSegments; index2++) {
			g.setColor(250 - index2 * 7, 150 + index2 * 3, index2 * 3);
			g.fillRect((screenWidth - 101) / 2 + 3 * index2 + 2, screenHeight - loadingBarFromBottom + 2, 2, 3);
		}
		g.setClip(0, 0, screenWidth, screenHeight);
	}

	// Indices below 5 are regions of the first image; the rest are whole images
	private void drawImageItem(Graphics g, int index, int x, int y, int anchor) {
		if 	(index < 5) {
			g.setClip(x, y, sizeTable[0][index], sizeTable[1][index]);
			g.drawImage(images2[0], x - offsetTable[0][index], y - offsetTable[1][index], anchor);
		} else {
			g.setClip(0, 0, screenWidth, screenHeight);
			g.drawImage(images2[index - 4], x, y, anchor);
		}
	}

	private void loadDialog() {
		try {
			textBuffer2.delete(0, textBuffer2.length());
			dialogStream = new DataInputStream(getClass().getResourceAsStream("/dia.dat"));
			flags[4] = true;

			while (flags[4]) {
				currentChar = dialogStream.readChar();

				if (currentChar == '|') {
					step = (dialogStream.readChar() - 48) * 10
							+ dialogStream.readChar() - 48;

					if (step == 99) {
						flags[4] = false;
						do {
							currentChar = dialogStream.readChar();
							if (currentChar == '$') {
								break;
							}
							if (currentChar == '\r' || currentChar == '\n') {
							} else {
								textBuffer2.append(currentChar);
							}
						} while (true);
					}
				}
			}

			dialogStream.close();
			charCount2 = 0;
			attempts = 0;
			dialogState = 0;
			state[38] = textBuffer2.length();
			actionCode = 0;

			for (index2 = 0; index2 < 10; index2++) {
				pageLengths[index2] = 0;
			}
		} catch (Exception e) {
		}
	}
}
