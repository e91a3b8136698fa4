/*
 * Drives the game through each job a player meets, from the intro to exit. Phone builds a fresh
 * Game, and the test thread paints frames and sends keys to the canvas directly. Each test then
 * reads the static arrays of GameCanvas to see what changed. Two tests also call startApp so that
 * the real loop thread runs. They stop it with flags[0] or the exit entry, then check through
 * endLoop that the thread has ended and Game.instance is null.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import org.junit.Test;

/** One test for each job in ../shared/JOBS.md, through the canvas that Game creates. */
public class GameJobsTest {
    /**
     * These fields point at the canvas's own static arrays, not copies, so they show every write
     * the canvas makes during a paint or a key event.
     */
    static final short[][] objects = GameCanvas.objects;
    static final byte[] states = GameCanvas.states;
    static final int[] state = GameCanvas.state;

    /**
     * The thread running GameCanvas.run once it has started, failing if there are two. While it
     * runs, a test paints at most one frame: back-to-back paints keep flags[22] set, and HotSpot
     * can compile the loop's busy-wait on it into an endless loop.
     */
    static Thread loopThread() throws Exception {
        Thread loop = null;
        // Polls up to 100 times, 10 ms apart, so for about a second, for a thread with
        // GameCanvas.run on its stack, and returns null if none shows up in that time.
        for (int i = 0; i < 100 && loop == null; i++) {
            Thread.sleep(10);
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                for (StackTraceElement e : t.getStackTrace()) {
                    if (e.getClassName().equals("GameCanvas") && e.getMethodName().equals("run")) {
                        // The break below leaves only the stack-frame loop, and the scan of the
                        // other threads goes on, so a second thread inside run trips this assert
                        // instead of being missed.
                        assertNull("a second loop thread", loop);
                        loop = t;
                        break;
                    }
                }
            }
        }
        return loop;
    }

    /** Lets the loop thread that startApp began see state 100 and end the MIDlet. */
    static void endLoop(Thread loop) throws Exception {
        // Waits at most 2 s; isAlive then tells a timeout apart from a real end of the loop.
        loop.join(2000);
        assertFalse(loop.isAlive());
        assertNull(Game.instance);
    }

    @Test
    public void startShowsTheCanvasRunsTheLoopAndPlaysTheIntro() throws Exception {
        Game game = Phone.start();
        GameCanvas c = game.screen;
        // Right after construction, before any frame is painted, the canvas is in state 0 and has
        // already loaded its first image.
        assertEquals(0, states[0]);
        assertNotNull(c.images2[0]);
        // Painting on the test thread steps through the intro with no loop thread at all: state 2
        // within 100 frames, then state 5 within 40 more.
        Phone.until(c, 100, () -> states[0] == 2);
        assertNotNull(c.images2[3]);
        Phone.until(c, 40, () -> states[0] == 5);
        // In this state 5, reached from the intro, states[4] is still 0, where a new game sets it
        // to 1.
        assertEquals(0, states[4]);

        // Only here does the canvas become current and the loop thread start.
        game.startApp();
        // setCurrent may take effect later, so this polls up to 40 times, 50 ms apart, for the
        // display to switch.
        for (int i = 0; i < 40 && Display.getDisplay(game).getCurrent() != c; i++) {
            Thread.sleep(50);
        }
        assertSame(c, Display.getDisplay(game).getCurrent());
        Thread loop = loopThread();
        assertNotNull(loop);
        // The phone calls startApp again when it resumes the MIDlet.
        game.startApp();
        Thread.sleep(100);
        // The second startApp must not start another loop: after 100 ms the scan still finds
        // exactly the same single thread.
        assertSame(loop, loopThread());

        // The test paints no frame while the loop runs; setting flags[0] is what lets the loop
        // end.
        GameCanvas.flags[0] = true;
        endLoop(loop);
    }

    @Test
    public void attractTutorialMovesByItselfAndSoftKeyOpensTheMenu() throws Exception {
        GameCanvas c = Phone.start().screen;
        Phone.until(c, 200, () -> states[0] == 5);
        // Saves objects[0][1] before the wait, so the attract tutorial has to change it with no
        // key pressed.
        int x = objects[0][1];
        Phone.until(c, 100, () -> objects[0][1] != x);
        // SOFT1 leaves the attract tutorial for the main menu, state 4, within 5 frames.
        Phone.tap(c, Phone.SOFT1);
        Phone.until(c, 5, () -> states[0] == 4);
        assertEquals("开始", c.menuItems[0].toString());
    }

    @Test
    public void mainMenuEntriesChangeWithLeftAndRight() throws Exception {
        GameCanvas c = Phone.toMenu();
        // RIGHT and '6' each raise the menu index in state[6] by one, and '4' and LEFT each lower
        // it.
        Phone.tap(c, Phone.RIGHT);
        assertEquals(1, state[6]);
        Phone.tap(c, '6');
        assertEquals(2, state[6]);
        Phone.tap(c, '4');
        Phone.tap(c, Phone.LEFT);
        assertEquals(0, state[6]);
        // LEFT from 0 wraps to 5, so there are six entries; one more LEFT gives 4, which opens
        // state 9, as aboutGoesBackToTheMenu also shows.
        Phone.tap(c, Phone.LEFT);
        assertEquals(5, state[6]);
        Phone.tap(c, Phone.LEFT);
        Phone.tap(c, Phone.SOFT1);
        Phone.until(c, 50, () -> states[0] != 4);
        assertEquals(9, states[0]);
    }

    @Test
    public void newGameLoadsLevelOne() throws Exception {
        GameCanvas c = Phone.toMenu();
        Phone.choose(c, 0);
        // One frame after the menu has gone, play state 5 holds level 1 in states[4] and the
        // level's images are loaded.
        Phone.frames(c, 1);
        assertEquals(5, states[0]);
        assertEquals(1, states[4]);
        assertNotNull(c.images[0]);
    }

    @Test
    public void continueLoadsTheSavedLevel() throws Exception {
        GameCanvas c = Phone.toMenu();
        // Saving 4 first makes Continue load level 4, so the level comes from the save record.
        c.writeRecordOne(4);
        Phone.choose(c, 1);
        Phone.frames(c, 1);
        assertEquals(5, states[0]);
        assertEquals(4, states[4]);
    }

    @Test
    public void playingWalksTheFighterAndScrollsTheWorld() throws Exception {
        GameCanvas c = Phone.play();
        // state[8] is what holding RIGHT raises, while holding '4' lowers the fighter's own
        // objects[0][1].
        int scroll = state[8];
        // hold clears releasedAt, so this press is not taken as the second half of a double tap,
        // which gives mode 3 in fighterWalksJumpsDashesAndShoots.
        Phone.hold(c, Phone.RIGHT);
        Phone.frames(c, 10);
        c.keyReleased(Phone.RIGHT);
        assertTrue(state[8] > scroll);
        int x = objects[0][1];
        Phone.hold(c, '4');
        Phone.frames(c, 5);
        c.keyReleased('4');
        assertTrue(objects[0][1] < x);
    }

    @Test
    public void storyDialoguePagesAndPlayResumes() throws Exception {
        GameCanvas c = Phone.toDialogue();
        // One frame lays the first line out into textBuffer2. After one SOFT1 and a frame, the
        // second line shows and state[39] is 1. The next SOFT1 returns to state 5 at once, with no
        // frame painted.
        Phone.frames(c, 1);
        assertEquals("敌军来袭，前方发现大批飞行器。", c.textBuffer2.toString());
        Phone.tap(c, Phone.SOFT1);
        Phone.frames(c, 1);
        assertEquals("明白，我立即出击！", c.textBuffer2.toString());
        assertEquals(1, state[39]);
        Phone.tap(c, Phone.SOFT1);
        assertEquals(5, states[0]);
    }

    @Test
    public void levelCompleteSavesAndLoadsTheNextLevel() throws Exception {
        GameCanvas c = Phone.play();
        c.writeRecordOne(1);
        // Forces the end of level 1: the scroll is set to 13 * 90 = 1170, states[57] to 2 and
        // objects[0][0] to 5. One frame then reaches state 10.
        state[8] = 13 * 90;
        states[57] = 2;
        objects[0][0] = 5;
        Phone.frames(c, 1);
        assertEquals(10, states[0]);
        // State 10 has already saved the next level, 2, before the 300-frame wait brings level 2
        // into play.
        assertEquals(2, c.readRecordOne());
        Phone.until(c, 300, () -> states[0] == 5);
        assertEquals(2, states[4]);
    }

    @Test
    public void endingAfterTheLastLevelReturnsToTheMenu() throws Exception {
        GameCanvas c = Phone.toMenu();
        // With 6 saved, Continue needs no key to reach state 10 with states[2] at 5 within 300
        // frames; SOFT1 there leads to the menu.
        c.writeRecordOne(6);
        Phone.choose(c, 1);
        Phone.until(c, 300, () -> states[0] == 10 && states[2] == 5);
        Phone.tap(c, Phone.SOFT1);
        Phone.until(c, 5, () -> states[0] == 4);
    }

    @Test
    public void missionFailedSavesAndReturnsToTheMenu() throws Exception {
        GameCanvas c = Phone.play();
        c.writeRecordOne(5);
        // objects[0][8] at 0 sends play into state 60. The test waits for states[1] to reach 1
        // before tapping SOFT1, and afterwards the saved 5 has become 1.
        objects[0][8] = 0;
        Phone.until(c, 5, () -> states[0] == 60);
        Phone.until(c, 40, () -> states[1] == 1);
        Phone.tap(c, Phone.SOFT1);
        assertEquals(1, c.readRecordOne());
        Phone.until(c, 5, () -> states[0] == 4);
    }

    @Test
    public void inGameMenuMovesChoosesAndResumes() throws Exception {
        GameCanvas c = Phone.play();
        // SOFT1 in play opens state 20 after one frame, and SOFT2 there resumes play at once.
        Phone.tap(c, Phone.SOFT1);
        Phone.frames(c, 1);
        assertEquals(20, states[0]);
        Phone.tap(c, Phone.SOFT2);
        assertEquals(5, states[0]);

        // On the second visit, DOWN and '8' each move state[7] on by one, from 0 to 2, and UP
        // brings it back to 1. SOFT1 on that entry, whose text is checked above, goes back to the
        // menu and resets the save from 3 to 1.
        c.writeRecordOne(3);
        Phone.tap(c, Phone.SOFT1);
        Phone.frames(c, 1);
        assertEquals("重新游戏", c.menuItems[1].toString());
        Phone.tap(c, Phone.DOWN);
        Phone.tap(c, '8');
        assertEquals(2, state[7]);
        Phone.tap(c, Phone.UP);
        Phone.tap(c, Phone.SOFT1);
        Phone.until(c, 5, () -> states[0] == 4);
        assertEquals(1, c.readRecordOne());
    }

    @Test
    public void settingsToggleMusicAndAutoFire() throws Exception {
        GameCanvas c = Phone.toMenu();
        Phone.choose(c, 2);
        assertEquals(7, states[0]);
        // states[59] is zeroed before the keys, so RIGHT acts on flags[19]. After DOWN, LEFT flips
        // flags[11]. SOFT1 then goes straight back to state 4.
        states[59] = 0;
        Phone.tap(c, Phone.RIGHT);
        assertFalse(GameCanvas.flags[19]);
        Phone.tap(c, Phone.DOWN);
        boolean autoFire = GameCanvas.flags[11];
        Phone.tap(c, Phone.LEFT);
        assertEquals(!autoFire, GameCanvas.flags[11]);
        Phone.tap(c, Phone.SOFT1);
        assertEquals(4, states[0]);
    }

    @Test
    public void helpShowsEntry99AndPages() throws Exception {
        GameCanvas c = Phone.toMenu();
        Phone.choose(c, 3);
        assertEquals(8, states[0]);
        // textBuffer2 is filled as soon as help opens. After one frame, DOWN moves dialogState,
        // the start of the shown page, forward, and UP brings it back to 0.
        assertTrue(c.textBuffer2.toString().startsWith("操作说明"));
        Phone.frames(c, 1);
        Phone.tap(c, Phone.DOWN);
        assertTrue(c.dialogState > 0);
        Phone.tap(c, Phone.UP);
        assertEquals(0, c.dialogState);
        Phone.tap(c, Phone.SOFT1);
        assertEquals(4, states[0]);
    }

    @Test
    public void aboutGoesBackToTheMenu() throws Exception {
        GameCanvas c = Phone.toMenu();
        Phone.choose(c, 4);
        assertEquals(9, states[0]);
        Phone.tap(c, Phone.SOFT1);
        assertEquals(4, states[0]);
    }

    @Test
    public void interruptPausesAndResumesWithTheMusic() throws Exception {
        GameCanvas c = Phone.play();
        // Sound state 0 means playing and 1 means stopped. hideNotify goes into state 50 and stops
        // the tune; SOFT2 resumes both play and the tune.
        assertEquals(0, c.sounds[0].getState());
        c.hideNotify();
        assertEquals(50, states[0]);
        assertEquals(1, c.sounds[0].getState());
        Phone.frames(c, 1);
        Phone.tap(c, Phone.SOFT2);
        assertEquals(5, states[0]);
        assertEquals(0, c.sounds[0].getState());
    }

    @Test
    public void exitEndsTheLoopAndDestroysTheMidlet() throws Exception {
        Game game = Phone.start();
        GameCanvas c = Phone.toMenu(game.screen);
        // Entry 5 sets state 100 at once. After startApp the loop is running, and this test paints
        // only one frame while it runs.
        Phone.choose(c, 5);
        assertEquals(100, states[0]);
        game.startApp();
        Thread loop = loopThread();
        Phone.frames(c, 1);
        endLoop(loop);
    }

    @Test
    public void musicFollowsTheGameAndTheSetting() throws Exception {
        GameCanvas c = Phone.play();
        // soundIndex picks the tune: 0 in play and 1 after failure state 60, and in each case the
        // chosen Sound is playing.
        assertEquals(0, c.soundIndex);
        assertEquals(0, c.sounds[0].getState());
        objects[0][8] = 0;
        Phone.until(c, 5, () -> states[0] == 60);
        assertEquals(1, c.soundIndex);
        assertEquals(0, c.sounds[1].getState());

        // A second toMenu builds a new Game over the same static arrays, and flags[19] is cleared
        // before New Game, so the play tune stays stopped.
        c = Phone.toMenu();
        GameCanvas.flags[19] = false;
        Phone.choose(c, 0);
        Phone.frames(c, 1);
        assertEquals(5, states[0]);
        assertEquals(1, c.sounds[0].getState());
    }
}
