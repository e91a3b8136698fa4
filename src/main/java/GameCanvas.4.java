import com.nokia.mid.ui.FullCanvas;

public class GameCanvas extends FullCanvas implements Runnable {
    Fighter engine;
    StringBuffer textBuffer;
    long lastTick;
    long frameTime;
    int step;
    int index;
    int cellIndex;
    static int animTick;
    static int animFrame;
    static int[] state = new int[50];
    static short[][] objects = new short[25][];
    static boolean[] flags = new boolean[25];
    static byte[] states = new byte[60];

    // Moves the objects held in slots 23..52, then applies the attack area and the hazard kept in row 18.
    private void updateEntities() {
        // Slots 23..52 hold the moving objects; slots 13..22 hold the targets scanned below, and
        // slots 53 and 54 are scratch for the decoded row and offset, so the loop must stop before
        // 53.
        cellIndex = 23;
        while (cellIndex < 53) {
            state[25] = cellIndex;
            if (states[cellIndex] != 0) {
                // The high nibble of a slot byte picks the row (plus 3, so 0x90 maps to row 12)
                // and the low nibble picks a 12-short record within it; masking with 0xFF first
                // keeps bytes above 127 from turning negative before the division.
                states[53] = (byte) ((states[cellIndex] & 0xFF) / 16 + 3);
                states[54] = (byte) ((states[cellIndex] & 0xF) * 12);
                state[27] = (states[cellIndex] & 0xF) * 12;
                switch (states[53]) {
                    case 12:
                        if ((objects[12][states[54]] & 0x7) == 1) {
                            if (states[54] == 0) {
                                // Velocity in +7 moves x and gravity adds 2 to +8 each frame
                                // before y moves; for example, with +8 at 4, y grows by 6 this
                                // frame.
                                objects[12][(states[54] + 1)] = (short) (objects[12][(states[54] + 1)] - objects[12][(states[54] + 7)]);
                                objects[12][(states[54] + 8)] = (short) (objects[12][(states[54] + 8)] + 2);
                                objects[12][(states[54] + 2)] = (short) (objects[12][(states[54] + 2)] + objects[12][(states[54] + 8)]);
                                // On reaching the floor in state[49], less half the height, y is
                                // clamped and the vertical speed reverses at three quarters: a
                                // speed of 8 becomes -6, so each bounce is lower.
                                if (objects[12][(states[54] + 2)] > state[49] - objects[12][(states[54] + 4)] / 2) {
                                    objects[12][(states[54] + 2)] = (short) (state[49] - objects[12][(states[54] + 4)] / 2);
                                    objects[12][(states[54] + 8)] = (short) (0 - objects[12][(states[54] + 8)] * 3 / 4);
                                    objects[12][(states[54] + 7)] = (short) (objects[12][(states[54] + 7)] + 2);
                                }
                                animTick = objects[12][(states[54] + 1)];
                                animFrame = objects[12][(states[54] + 2)];
                                // The frame index is 0 while horizontal speed is larger in
                                // magnitude than vertical speed, and 1 otherwise.
                                updateSprite(Math.abs(objects[12][(states[54] + 7)]) > Math.abs(objects[12][(states[54] + 8)]) ? 0 : 1, 12, states[54], state[4]);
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
                            // A zero at +7 means the object travels mainly along x, and y is
                            // solved from the line through (+3,+4) with slope +6/+5; any other
                            // value means it travels mainly along y, and x is solved from y. A
                            // zero in the divisor field makes these lines throw.
                            if (objects[13][(state[27] + 7)] == 0) {
                                flags[14] = false;
                                index = 13;
                                while (index < 23) {
                                    // A target counts as live when its record's first short is 1,
                                    // or, for row 11 only, when it is below 4; target records are
                                    // 20 shorts long, not 12.
                                    if ((states[index] != 0) && (((objects[(states[index] & 0xFF) / 16][((states[index] & 0xFF) & 0xF) * 20] == 1) || ((states[index] & 0xFF) / 16 == 11) && (objects[(states[index] & 0xFF) / 16][((states[index] & 0xFF) & 0xF) * 20] < 4)))) {
                                        if ((Math.abs(objects[13][(state[27] + 1)] - objects[(states[index] & 0xFF) / 16][(((states[index] & 0xFF) & 0xF) * 20 + 1)]) < 10) && (Math.abs(objects[13][(state[27] + 2)] - objects[(states[index] & 0xFF) / 16][(((states[index] & 0xFF) & 0xF) * 20 + 2)]) < 10)) {
                                            flags[14] = true;
                                            break;
                                        }
                                    }
                                    index++;
                                }
                                // Near a target (within 10 on both axes) the move is split into
                                // steps of 3 so a fast object cannot jump across it; each step
                                // checks the scene first and then every target, and stops at the
                                // first hit.
                                if (flags[14]) {
                                    step = 0;
                                    while (step < objects[13][(state[27] + 8)]) {
                                        // Each step is measured from the stored position, which is
                                        // only written back after the loop, so the position
                                        // reached is always one 3-pixel step, whichever step ended
                                        // the loop.
                                        animTick = objects[13][(state[27] + 1)] + (objects[13][(state[27] + 5)] > 0 ? 3 : -3);
                                        // For example, with start (10,20), +5 = 4 and +6 = 2, x =
                                        // 16 gives y = 2*(16-10)/4+20 = 23; integer division
                                        // truncates toward zero.
                                        animFrame = objects[13][(state[27] + 6)] * (animTick - objects[13][(state[27] + 3)]) / objects[13][(state[27] + 5)] + objects[13][(state[27] + 4)];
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
                                    // Far from all targets the whole speed in +8 is applied in one
                                    // move, with the sign taken from +5.
                                    animTick = objects[13][(state[27] + 1)] + (objects[13][(state[27] + 5)] > 0 ? objects[13][(state[27] + 8)] : 0 - objects[13][(state[27] + 8)]);
                                    animFrame = objects[13][(state[27] + 6)] * (animTick - objects[13][(state[27] + 3)]) / objects[13][(state[27] + 5)] + objects[13][(state[27] + 4)];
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
                                objects[13][(state[27] + 1)] = (short) animTick;
                                objects[13][(state[27] + 2)] = (short) animFrame;
                            } else {
                                flags[14] = false;
                                index = 13;
                                while (index < 23) {
                                    // This branch accepts only targets in state 1; unlike the
                                    // x-major branch, row 11 targets below 4 are never considered.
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
                                        animFrame = objects[13][(state[27] + 2)] + (objects[13][(state[27] + 6)] > 0 ? 3 : -3);
                                        animTick = objects[13][(state[27] + 5)] * (animFrame - objects[13][(state[27] + 4)]) / objects[13][(state[27] + 6)] + objects[13][(state[27] + 3)];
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
                                    animFrame = objects[13][(state[27] + 2)] + (objects[13][(state[27] + 6)] > 0 ? objects[13][(state[27] + 8)] : 0 - objects[13][(state[27] + 8)]);
                                    animTick = objects[13][(state[27] + 5)] * (animFrame - objects[13][(state[27] + 4)]) / objects[13][(state[27] + 6)] + objects[13][(state[27] + 3)];

                                    // This branch alone subtracts the +9 offset from x after
                                    // solving the line.
                                    animTick -= (objects[13][(state[27] + 9)]);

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
                                objects[13][(state[27] + 1)] = (short) animTick;
                                objects[13][(state[27] + 2)] = (short) animFrame;
                            }
                        }
                        break;
                    case 14:
                        if (objects[14][(states[54])] == 1) {
                            if (objects[14][(states[54] + 7)] == 0) {
                                // Rows 14 and 15 use the same stepping but test the player, within
                                // 15 on both axes, and stop when updateSprite reports contact
                                // instead of calling tryHit.
                                if ((Math.abs(objects[14][(states[54] + 1)] - objects[0][1]) < 15) && (Math.abs(objects[14][(states[54] + 2)] - objects[0][2]) < 15)) {
                                    step = 0;
                                    while (step < objects[14][(states[54] + 8)]) {
                                        animTick = objects[14][(states[54] + 1)] + (objects[14][(states[54] + 5)] > 0 ? 3 : -3);
                                        animFrame = objects[14][(states[54] + 6)] * (animTick - objects[14][(states[54] + 3)]) / objects[14][(states[54] + 5)] + objects[14][(states[54] + 4)];
                                        if (updateSprite(0, 14, states[54], state[49])) {
                                            break;
                                        }
                                        step += 3;
                                    }
                                } else {
                                    animTick = objects[14][(states[54] + 1)] + (objects[14][(states[54] + 5)] > 0 ? objects[14][(states[54] + 8)] : 0 - objects[14][(states[54] + 8)]);
                                    animFrame = objects[14][(states[54] + 6)] * (animTick - objects[14][(states[54] + 3)]) / objects[14][(states[54] + 5)] + objects[14][(states[54] + 4)];
                                    updateSprite(0, 14, states[54], state[49]);
                                }
                            } else {
                                if ((Math.abs(objects[14][(states[54] + 2)] - objects[0][2]) < 15) && (Math.abs(objects[14][(states[54] + 1)] - objects[0][1]) < 15)) {
                                    step = 0;
                                    while (step < objects[14][(states[54] + 8)]) {
                                        animFrame = objects[14][(states[54] + 2)] + (objects[14][(states[54] + 6)] > 0 ? 3 : -3);
                                        animTick = objects[14][(states[54] + 5)] * (animFrame - objects[14][(states[54] + 4)]) / objects[14][(states[54] + 6)] + objects[14][(states[54] + 3)];
                                        if (updateSprite(1, 14, states[54], state[49])) {
                                            break;
                                        }
                                        step += 3;
                                    }
                                } else {
                                    animFrame = objects[14][(states[54] + 2)] + (objects[14][(states[54] + 6)] > 0 ? objects[14][(states[54] + 8)] : 0 - objects[14][(states[54] + 8)]);
                                    animTick = objects[14][(states[54] + 5)] * (animFrame - objects[14][(states[54] + 4)]) / objects[14][(states[54] + 6)] + objects[14][(states[54] + 3)];
                                    updateSprite(1, 14, states[54], state[49]);
                                }
                                // A y-major row 14 object speeds up by 2 every frame, whether or
                                // not it was near the player.
                                objects[14][(states[54] + 8)] = (short) (objects[14][(states[54] + 8)] + 2);
                            }
                            objects[14][(states[54] + 1)] = (short) animTick;
                            objects[14][(states[54] + 2)] = (short) animFrame;
                        }
                        break;
                    case 15:
                        if (objects[15][(state[27])] == 1) {
                            if (objects[15][(state[27] + 7)] == 0) {
                                if ((Math.abs(objects[15][(state[27] + 1)] - objects[0][1]) < 15) && (Math.abs(objects[15][(state[27] + 2)] - objects[0][2]) < 15)) {
                                    step = 0;
                                    while (step < objects[15][(state[27] + 8)]) {
                                        animTick = objects[15][(state[27] + 1)] + (objects[15][(state[27] + 5)] > 0 ? 3 : -3);
                                        animFrame = objects[15][(state[27] + 6)] * (animTick - objects[15][(state[27] + 3)]) / objects[15][(state[27] + 5)] + objects[15][(state[27] + 4)];
                                        // Row 15 uses the bound in state[4] while states[4] is 2
                                        // or 5, and the floor bound in state[49] otherwise.
                                        if (updateSprite(0, 15, state[27], ((states[4] == 2) || (states[4] == 5)) ? state[4] : state[49])) {
                                            break;
                                        }
                                        step += 3;
                                    }
                                } else {
                                    animTick = objects[15][(state[27] + 1)] + (objects[15][(state[27] + 5)] > 0 ? objects[15][(state[27] + 8)] : 0 - objects[15][(state[27] + 8)]);
                                    animFrame = objects[15][(state[27] + 6)] * (animTick - objects[15][(state[27] + 3)]) / objects[15][(state[27] + 5)] + objects[15][(state[27] + 4)];
                                    updateSprite(0, 15, state[27], ((states[4] == 2) || (states[4] == 5)) ? state[4] : state[49]);
                                }
                            } else {
                                if ((Math.abs(objects[15][(state[27] + 2)] - objects[0][2]) < 15) && (Math.abs(objects[15][(state[27] + 1)] - objects[0][1]) < 15)) {
                                    step = 0;
                                    while (step < objects[15][(state[27] + 8)]) {
                                        animFrame = objects[15][(state[27] + 2)] + (objects[15][(state[27] + 6)] > 0 ? 3 : -3);
                                        animTick = objects[15][(state[27] + 5)] * (animFrame - objects[15][(state[27] + 4)]) / objects[15][(state[27] + 6)] + objects[15][(state[27] + 3)];
                                        if (updateSprite(1, 15, state[27], ((states[4] == 2) || (states[4] == 5)) ? state[4] : state[49])) {
                                            break;
                                        }
                                        step += 3;
                                    }
                                } else {
                                    animFrame = objects[15][(state[27] + 2)] + (objects[15][(state[27] + 6)] > 0 ? objects[15][(state[27] + 8)] : 0 - objects[15][(state[27] + 8)]);
                                    animTick = objects[15][(state[27] + 5)] * (animFrame - objects[15][(state[27] + 4)]) / objects[15][(state[27] + 6)] + objects[15][(state[27] + 3)];
                                    updateSprite(1, 15, state[27], ((states[4] == 2) || (states[4] == 5)) ? state[4] : state[49]);
                                }
                            }
                            objects[15][(state[27] + 1)] = (short) animTick;
                            objects[15][(state[27] + 2)] = (short) animFrame;
                        }
                        break;
                    case 16:
                        if (objects[16][(states[54])] == 1) {
                            if ((Math.abs(objects[16][(states[54] + 1)] - objects[0][1]) < 15) && (Math.abs(objects[16][(states[54] + 2)] - objects[0][2]) < 15)) {
                                step = 0;
                                // Despite the step variable, this runs at most once: the object
                                // moves one 3-pixel step toward the player and its result is
                                // ignored.
                                if (step < objects[16][(states[54] + 8)]) {
                                    animTick = objects[16][(states[54] + 1)] + (objects[16][(states[54] + 5)] > 0 ? 3 : -3);
                                    // Row 16 objects keep y fixed at the line's start y, so they
                                    // move only horizontally.
                                    animFrame = objects[16][(states[54] + 4)];
                                    if (updateSprite(0, 16, states[54], state[4])) {
                                    }
                                }
                            } else {
                                animTick = objects[16][(states[54] + 1)] + (objects[16][(states[54] + 5)] > 0 ? objects[16][(states[54] + 8)] : 0 - objects[16][(states[54] + 8)]);
                                animFrame = objects[16][(states[54] + 4)];
                                updateSprite(0, 16, states[54], state[4]);
                            }
                            objects[16][(states[54] + 1)] = (short) animTick;
                            objects[16][(states[54] + 2)] = (short) animFrame;
                        } else {
                            // A row 16 record not in state 1 is cleared together with its slot,
                            // which frees the slot for reuse; other rows keep their slots when
                            // inactive.
                            objects[16][states[54]] = 0;
                            states[state[25]] = 0;
                        }
                        break;
                    case 17:
                        if (objects[17][(states[54])] == 1) {
                            animTick = objects[17][(states[54] + 1)] + (objects[17][(states[54] + 5)] > 0 ? objects[17][(states[54] + 8)] : 0 - objects[17][(states[54] + 8)]);
                            animFrame = objects[17][(states[54] + 6)] * (animTick - objects[17][(states[54] + 3)]) / objects[17][(states[54] + 5)] + objects[17][(states[54] + 4)];
                            updateSprite(0, 17, states[54], state[4]);
                            objects[17][(states[54] + 1)] = (short) animTick;
                            objects[17][(states[54] + 2)] = (short) animFrame;
                        }
                        break;
                }
            }
            cellIndex++;
        }

        // Row 18 holds the player's attack area; its origin and reach follow the facing in
        // objects[0][6] while the player's low-nibble state is 0, 1, 2 or 4, and fixed offsets in
        // states 7 and 8.
        if (objects[18][0] == 1) {
            switch (objects[0][0] & 0xF) {
                case 0:
                case 1:
                case 2:
                case 4:
                    switch (objects[0][6]) {
                        case 1:
                            // Upward facings (1 and 7) reach state[4] plus 8 above and set +7 to
                            // 1, marking a vertical area; sideways facings reach state[3] plus 8
                            // and set +7 to 0.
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
                case 8:
                    objects[18][1] = ((objects[18][3] = (short) (objects[0][1] + 13)));
                    objects[18][2] = (objects[18][4] = (objects[18][6] = (short) (objects[0][2] + 2)));
                    objects[18][5] = (short) (state[3] + 8);
                    objects[18][7] = 0;
                    break;
            }

            // These assignments replace the +3 and +4 written in cases 7 and 8, so the area is
            // always recorded as 16 by 8.
            objects[18][3] = 16;
            objects[18][4] = 8;
            index = 13;
            while (index < 23) {
                if (states[index] != 0) {
                    states[53] = (byte) ((states[index] & 0xFF) / 16);
                    // Here the low nibble is used as the offset itself, unlike the multiplied
                    // offsets above.
                    states[54] = (byte) (states[index] & 0xF);
                    // Row 1 targets are skipped; any other live target in line with the area,
                    // inside half its width or height, gets flag 8 and loses 3 health if in row 10
                    // or 25 otherwise, each frame it stays in range.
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
            // The area lasts 16 frames: the counter is raised first and the area is switched off
            // once it passes 15.
            objects[18][8] = ((short) (objects[18][8] + 1));
            if (objects[18][8] > 15) {
                objects[18][0] = 0;
            }
        }

        // The hazard in row 18 from +20 on is only tested while both player hit bits (32 and 64)
        // are clear, so the player cannot be damaged by it again until those bits are reset
        // elsewhere.
        if ((objects[18][20] == 1) && ((objects[0][0] & 0x60) == 0)) {
            // The hazard has two x positions, +21 and +23, sharing the line at +22; being under
            // either within half the player's width costs 10 and sets bit 64 with a timer of 11,
            // and the else ensures one hit per frame.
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
}
