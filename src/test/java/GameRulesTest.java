/*
 * Checks the lower-level rules the job tests depend on: key masks, hit tests, the save record,
 * dialogue lookup, help paging, object slots and the fighter's modes. Private canvas methods are
 * called by name through Phone.call. Each test first sets up with Phone.start, toMenu or play,
 * then either calls one method or sends keys and frames, and asserts on the shared static arrays.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;
import org.junit.Test;

/** The rules the jobs rest on: keys, hit tests, the save record, the dialogue file, paging, spawning, the fighter's modes. */
public class GameRulesTest {
    static final short[][] objects = GameCanvas.objects;
    static final byte[] states = GameCanvas.states;
    static final int[] state = GameCanvas.state;
    static final boolean[] flags = GameCanvas.flags;

    /**
     * Phone.call matches by name and argument count, so the key goes in boxed and the result comes
     * back as an Integer.
     */
    static int mask(GameCanvas c, int key) throws Exception {
        return (Integer) Phone.call(c, "keyToMask", key);
    }

    @Test
    public void keyToMaskGivesEachKeyItsBit() throws Exception {
        GameCanvas c = Phone.start().screen;
        // '0' maps to bit 0 and '9' to bit 9; '*' and '#' take bits 10 and 11, and the arrow keys
        // and soft keys take bits 12 to 17. Any other code, printable or negative, maps to 0.
        assertEquals(0x10000, mask(c, Phone.SOFT1));
        assertEquals(0x20000, mask(c, Phone.SOFT2));
        assertEquals(0x1000, mask(c, Phone.UP));
        assertEquals(0x4000, mask(c, Phone.DOWN));
        assertEquals(0x8000, mask(c, Phone.LEFT));
        assertEquals(0x2000, mask(c, Phone.RIGHT));
        assertEquals(1, mask(c, '0'));
        assertEquals(0x200, mask(c, '9'));
        assertEquals(0x400, mask(c, '*'));
        assertEquals(0x800, mask(c, '#'));
        assertEquals(0, mask(c, 'a'));
        assertEquals(0, mask(c, ' '));
        assertEquals(0, mask(c, -10));
    }

    @Test
    public void aHeldKeyIsCountedOnceAndTheTutorialTakesOnlySoftKeys() throws Exception {
        GameCanvas c = Phone.start().screen;
        // While RIGHT is down, '#' adds nothing, so state[0] stays 0x2000. After the release, '#'
        // sets its own bit alone.
        c.keyPressed(Phone.RIGHT);
        c.keyPressed('#');
        assertEquals(0x2000, state[0]);
        c.keyReleased(Phone.RIGHT);
        assertEquals(0, state[0]);
        c.keyPressed('#');
        assertEquals(0x800, state[0]);
        c.keyReleased('#');

        // In the attract tutorial, state 5, an arrow press sets no bit but SOFT2 does.
        Phone.until(c, 200, () -> states[0] == 5);
        c.keyPressed(Phone.RIGHT);
        assertEquals(0, state[0] & 0x2000);
        c.keyPressed(Phone.SOFT2);
        assertEquals(0x20000, state[0] & 0x20000);
    }

    @Test
    public void pointTestsAreStrictAndBoxTestsInclusive() throws Exception {
        GameCanvas c = Phone.start().screen;
        // The point at x 10 fails where x 11 passes, and isPointInside takes 29 but not 30 on the
        // same arguments, so points on the edge are excluded; hitTestCenter leaves 15 and 6 in
        // state[20] and state[21].
        assertTrue((Boolean) Phone.call(c, "hitTestCenter", 11, 5, 20, 8, 20, 8));
        assertEquals(15, state[20]);
        assertEquals(6, state[21]);
        assertFalse((Boolean) Phone.call(c, "hitTestCenter", 10, 8, 20, 8, 20, 8));
        assertFalse((Boolean) Phone.call(c, "hitTestCenter", 20, 12, 20, 8, 20, 8));
        assertTrue(c.engine.isPointInside(29, 11, 20, 8, 20, 8));
        assertFalse(c.engine.isPointInside(30, 8, 20, 8, 20, 8));
        assertFalse(flags[4]);

        // Boxes that only touch, at x 10 or y 10, count as a hit, and a gap of one at 11 does not;
        // collidesWith leaves 5 in state[20].
        assertTrue((Boolean) Phone.call(c, "collidesWith", 0, 0, 10, 10, 10, 0, 10, 10));
        assertEquals(5, state[20]);
        assertFalse((Boolean) Phone.call(c, "collidesWith", 0, 0, 10, 10, 11, 0, 10, 10));
        assertTrue(c.engine.rectsOverlap(0, 0, 10, 10, 0, 10, 10, 10));
        assertFalse(c.engine.rectsOverlap(0, 0, 10, 10, 0, 11, 10, 10));
    }

    @Test
    public void theSaveRecordIsSeededWithOneAndAFailedReadGivesOne() throws Exception {
        GameCanvas c = Phone.start().screen;
        // Deleting the store, ignored if there is none yet, makes the first read give 1. Record 2
        // also reads as 1, and a write after a second delete creates the store again.
        try {
            RecordStore.deleteRecordStore("shenfa");
        } catch (Exception noStoreYet) {
        }
        assertEquals(1, c.readRecordOne());
        c.writeRecordOne(5);
        assertEquals(5, c.readRecordOne());
        assertEquals(1, c.readRecord(2));
        RecordStore.deleteRecordStore("shenfa");
        c.writeRecordOne(3);
        assertEquals(3, c.readRecordOne());
    }

    @Test
    public void aDialogueIdMissingFromTheFileLeavesTheStateUnchanged() throws Exception {
        GameCanvas c = Phone.start().screen;
        // changeState to 11 looks up the dialogue id in states[57]. Id 42 is not found and
        // states[0] stays 0; id 12 is found, and its raw text, @ markers and closing $ included,
        // fills textBuffer.
        states[57] = 42;
        Phone.call(c, "changeState", (byte) 11);
        assertEquals(0, states[0]);
        states[57] = 12;
        Phone.call(c, "changeState", (byte) 11);
        assertEquals(11, states[0]);
        assertEquals("@0所有敌人都被消灭了。@1任务完成，返回基地。$", c.textBuffer.toString());
    }

    @Test
    public void helpPagesStopAtBothEndsOfTheText() throws Exception {
        GameCanvas c = Phone.toMenu();
        Phone.choose(c, 3);
        Phone.frames(c, 1);
        int pages = 0;
        // Turns pages while the current page start plus its length, pageLengths[actionCode], stays
        // below the text length in state[38]; actionCode then counts the pages turned.
        while (c.dialogState + c.pageLengths[c.actionCode] < state[38]) {
            Phone.tap(c, Phone.DOWN);
            Phone.frames(c, 1);
            pages++;
        }
        assertTrue(pages > 0);
        int last = c.dialogState;
        // On the last page '8' leaves the offset as it is. pages + 1 presses of '2', one more than
        // needed, still stop at offset 0 and page 0.
        Phone.tap(c, '8');
        assertEquals(last, c.dialogState);
        assertEquals(pages, c.actionCode);
        for (int i = 0; i <= pages; i++) {
            Phone.tap(c, '2');
        }
        assertEquals(0, c.dialogState);
        assertEquals(0, c.actionCode);
    }

    @Test
    public void fillTemplateLeavesASlotInUseAndRegistersAFreeOne() throws Exception {
        GameCanvas c = Phone.play();
        // Zeroing states[13] to states[22] empties the entries that fillTemplate writes.
        for (int i = 13; i < 23; i++) {
            states[i] = 0;
        }
        // With objects[5][20] at 1 and objects[5][0] as play left it, template 2 changes nothing.
        // Once objects[5][0] is 0, template 1 fills the slot and stores 5 * 16 = 80 in states[13].
        objects[5][20] = 1;
        short[] before = objects[5].clone();
        Phone.call(c, "fillTemplate", 5, 2, 1);
        assertArrayEquals(before, objects[5]);
        assertEquals(0, states[13]);

        objects[5][0] = 0;
        Phone.call(c, "fillTemplate", 5, 1, 1);
        assertEquals(1, objects[5][0]);
        assertEquals(20, objects[5][3]);
        assertEquals(5 * 16, states[13]);
    }

    @Test
    public void fighterWalksJumpsDashesAndShoots() throws Exception {
        GameCanvas c = Phone.play();
        // A held '6' gives mode 1 in objects[0][0] & 15, which ends within 2 frames of release. A
        // press right after that release gives mode 3, and a held '0' gives mode 2.
        Phone.hold(c, '6');
        Phone.frames(c, 1);
        assertEquals(1, objects[0][0] & 15);
        c.keyReleased('6');
        Phone.until(c, 2, () -> (objects[0][0] & 15) == 0);

        c.keyPressed('6');
        Phone.frames(c, 1);
        assertEquals(3, objects[0][0] & 15);
        c.keyReleased('6');
        Phone.until(c, 20, () -> (objects[0][0] & 15) == 0);

        Phone.hold(c, '0');
        Phone.frames(c, 1);
        assertEquals(2, objects[0][0] & 15);
        c.keyReleased('0');
        Phone.until(c, 30, () -> (objects[0][0] & 15) == 0);

        boolean autoFire = flags[11];
        // '*' flips flags[11], and its bit is cleared from state[0] once handled.
        Phone.tap(c, '*');
        assertEquals(!autoFire, flags[11]);
        assertEquals(0, state[0] & 0x400);

        // Once objects[18][0] is 0, holding '#' with pressedAt moved back by 900 fills objects[18]
        // and clears the '#' bit.
        Phone.until(c, 100, () -> objects[18][0] == 0);
        Phone.hold(c, '#');
        c.pressedAt -= 900;
        Phone.frames(c, 1);
        assertNotEquals(0, objects[18][0]);
        assertEquals(0, state[0] & 0x800);
        c.keyReleased('#');
    }

    @Test
    public void theChargedBeamStartsAtTheVehicleAndHurtsATargetInAnyRecord() throws Exception {
        GameCanvas c = Phone.toMenu();
        // With 2 saved, Continue reaches mode 5 within 50 frames. objects[5] is then filled from
        // template 2, with fields 21 and 22 set to 100 and to objects[0][2] + 2.
        c.writeRecordOne(2);
        Phone.choose(c, 1);
        Phone.until(c, 50, () -> states[0] == 5 && (objects[0][0] & 15) == 5);
        Phone.until(c, 100, () -> objects[18][0] == 0);
        objects[18][1] = objects[18][2] = 0;
        for (int i = 13; i < 23; i++) {
            states[i] = 0;
        }
        objects[5][0] = objects[5][20] = 0;
        Phone.call(c, "fillTemplate", 5, 2, 1);
        objects[5][21] = 100;
        objects[5][22] = (short) (objects[0][2] + 2);
        Phone.hold(c, '#');
        c.pressedAt -= 900;
        Phone.frames(c, 1);
        c.keyReleased('#');
        // The beam starts 13 past objects[0][1] and 2 past objects[0][2]. The target is hit even
        // though it sits in objects[5]: field 20 becomes 9 and field 27 becomes 75.
        assertEquals(objects[0][1] + 13, objects[18][1]);
        assertEquals(objects[0][2] + 2, objects[18][2]);
        assertEquals(9, objects[5][20]);
        assertEquals(75, objects[5][27]);
    }

    @Test
    public void aShotFiredUpStaysScrolledWhenItNearsATarget() throws Exception {
        GameCanvas c = Phone.play();
        flags[11] = false;
        // With auto-fire off and objects[0][19] at 0, '2' then '#' fires a shot. Its record in
        // objects[13] is found by stepping 12 shorts at a time, and its field 7 is 1.
        Phone.until(c, 100, () -> objects[0][19] == 0);
        Phone.hold(c, '2');
        Phone.frames(c, 1);
        c.keyReleased('2');
        Phone.tap(c, '#');
        int shot = 0;
        while (objects[13][shot] == 0) {
            shot += 12;
        }
        assertEquals(1, objects[13][shot + 7]);
        // A target goes at the shot's field 1 and its field 2 minus 8. After one frame, the shot's
        // field 1 equals the old field 3 minus the 10 written to field 9.
        objects[13][shot + 9] = 10;
        for (int i = 13; i < 23; i++) {
            states[i] = 0;
        }
        objects[5][0] = 0;
        Phone.call(c, "fillTemplate", 5, 1, 1);
        objects[5][1] = objects[13][shot + 1];
        objects[5][2] = (short) (objects[13][shot + 2] - 8);
        int x = objects[13][shot + 3];
        Phone.frames(c, 1);
        assertEquals(x - 10, objects[13][shot + 1]);
    }
}
