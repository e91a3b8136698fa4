import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import org.microemu.EmulatorContext;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.j2se.J2SEDevice;

/**
 * Test helper: the emulator's headless phone with an in-memory record store, and the frames and
 * keys that GameCanvas.run and the phone would give the canvas.
 */
class Phone {
    /**
     * Negative codes for the soft keys and arrows; SOFT1 and SOFT2 match FullCanvas.KEY_SOFT1 and
     * KEY_SOFT2.
     */
    static final int SOFT1 = -6, SOFT2 = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;
    static Graphics screen;

    /** Sets up the device as org.microemu.app.Headless does, then creates the MIDlet as the phone does. */
    static Game start() throws Exception {
        // The emulator is set up once per JVM, and later starts reuse it.
        if (screen == null) {
            // Reflection reads Headless's context field.
            Field context = Headless.class.getDeclaredField("context");
            context.setAccessible(true);
            // An in-memory record store, so saves last only as long as the JVM, and a 128 × 128
            // screen.
            new Common((EmulatorContext) context.get(new Headless())).initParams(
                    new ArrayList<>(Arrays.asList("--rms", "memory", "--resizableDevice", "128", "128")),
                    new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false),
                    J2SEDevice.class);
            // Frames are painted into this off-screen image.
            screen = Image.createImage(128, 128).getGraphics();
        }
        // A launch on the phone starts with fresh static fields; flags[0] ends the loop.
        GameCanvas.flags[0] = false;
        return new Game();
    }

    static void frames(GameCanvas c, int n) {
        for (int i = 0; i < n; i++) {
            c.paint(screen);
        }
    }

    /** Paints frames until the condition holds, failing after max frames. */
    static void until(GameCanvas c, int max, BooleanSupplier done) {
        // The condition is checked before each frame, so no frame is painted if it already holds.
        for (int i = 0; i < max && !done.getAsBoolean(); i++) {
            c.paint(screen);
        }
        assertTrue("not reached in " + max + " frames", done.getAsBoolean());
    }

    /** A key pressed for one frame, then released. */
    static void tap(GameCanvas c, int key) {
        c.keyPressed(key);
        c.paint(screen);
        c.keyReleased(key);
    }

    /** Presses a key a while after the last release, as a player does when not double-tapping. */
    static void hold(GameCanvas c, int key) {
        // releasedAt 0 puts the last release long ago, so the press is never a double tap.
        c.releasedAt = 0;
        c.keyPressed(key);
    }

    /** From the start, through the intro, the title and the attract tutorial, to the main menu. */
    static GameCanvas toMenu() throws Exception {
        return toMenu(start().screen);
    }

    static GameCanvas toMenu(GameCanvas c) {
        until(c, 200, () -> GameCanvas.states[0] == 5);
        tap(c, SOFT1);
        // Waits for state 4 with states[1] at 2.
        until(c, 100, () -> GameCanvas.states[0] == 4 && GameCanvas.states[1] == 2);
        return c;
    }

    /** Chooses a main menu entry with the left soft key and waits until the menu has gone. */
    static void choose(GameCanvas c, int entry) {
        // Steps right until state[6] equals entry.
        while (GameCanvas.state[6] != entry) {
            tap(c, RIGHT);
        }
        tap(c, SOFT1);
        until(c, 50, () -> GameCanvas.states[0] != 4);
    }

    /** Starts a new game and walks right in level 1 until its first story dialogue opens. */
    static GameCanvas toDialogue() throws Exception {
        GameCanvas c = toMenu();
        choose(c, 0);
        until(c, 5, () -> GameCanvas.states[0] == 5);
        hold(c, RIGHT);
        until(c, 100, () -> GameCanvas.states[0] == 11);
        c.keyReleased(RIGHT);
        return c;
    }

    /** Level 1 in play, its first story dialogue paged through. */
    static GameCanvas play() throws Exception {
        GameCanvas c = toDialogue();
        // Each SOFT1 turns a page until play resumes.
        while (GameCanvas.states[0] == 11) {
            tap(c, SOFT1);
        }
        return c;
    }

    static Object call(Object target, String name, Object... args) throws Exception {
        // The first declared method with that name and argument count; overloads with the same
        // count are not told apart.
        for (Method m : target.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                return m.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(name);
    }
}
