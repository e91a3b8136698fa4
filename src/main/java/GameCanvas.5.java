import com.nokia.mid.ui.FullCanvas;

public class GameCanvas extends FullCanvas implements Runnable {
	private static final short MAX_CELL_TYPES = 25;

	private static final int MAX_COLUMNS = 12, MAX_ROWS = 5;

	private static final int MAX_CELLS = MAX_COLUMNS * MAX_ROWS;

	// offsets inside a 20-short object slot
	private static final short EXIST = 0, X = 1, Y = 2,

	DX = 11,

	DY = 12,

	TYPE = 19;

	StringBuffer textBuffer;

	long	lastTick;

	int index2;

	int index;

	static int state[] = new int[50];

	static short[][] objects = new short[MAX_CELL_TYPES][];
	static boolean flags[] = new boolean[25];

	static byte[] states = new byte[MAX_CELLS];

	/**
	 * Fills the first free instance of object kind objToLoad, using slot objSlot (1-based), then
	 * registers it in states[13..22]. An already-existing slot is left untouched and nothing is
	 * registered.
	 */
	private void fillTemplate(int objToLoad, int objSlot, int someFlag) {
		// each object kind keeps its slots one after another, 20 shorts per slot
		index2 = (objSlot - 1) * 20;

		// flags[14] records whether a template was written; registration below depends on it, so
		// it must be reset before the switch.
		flags[14] = false;

		switch (objToLoad) {

		case 2: {

			if (objects[2][index2 + EXIST] == 0) {

				// Spawn position example: nextRandom(6) * 16 + 35 gives rows 35, 51, ... 115 when
				// the result is 0..5.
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
				objects[3][index2 + 8] = (short) someFlag;
				objects[3][index2 + 9] = 6;
				objects[3][index2 + 10] = 6;
				objects[3][index2 + DX] = 3;
				objects[3][index2 + DY] = 0;
				objects[3][index2 + 13] = 0;
				objects[3][index2 + 14] = 1;
				objects[3][index2 + 15] = someFlag == 1 ? (short) 20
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
				objects[4][index2 + 8] = (short) someFlag;
				objects[4][index2 + 9] = 6;
				objects[4][index2 + 10] = 6;
				objects[4][index2 + DX] = someFlag == 1 ? (short) 5
						: (short) 7;
				objects[4][index2 + DY] = 0;
				objects[4][index2 + 13] = 0;
				objects[4][index2 + 14] = 1;
				objects[4][index2 + 15] = someFlag == 1 ? (short) 20
						: (short) 10;
				objects[4][index2 + 16] = 1;
				objects[4][index2 + 17] = 1;
				// nextRandom receives state[3] / 3. With state[3] = 120 that is 60 plus a random
				// value below 40.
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
				objects[5][index2 + 8] = (short) someFlag;

				objects[5][index2 + DX] = someFlag == 1 ? (short) 2
						: (short) 3;
				objects[5][index2 + DY] = 0;
				objects[5][index2 + 13] = 6;

				// someFlag values other than 1..3 leave offset 14 unchanged.
				switch (someFlag) {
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

				objects[5][index2 + 15] = someFlag == 1 ? (short) 17
						: (short) 14;

				objects[5][index2 + 16] = 1;
				objects[5][index2 + 17] = 1;

				objects[5][index2 + TYPE] = 27;

				// Slot 1 enters from the right of state[3], slot 2 from the left at -20. Any other
				// objSlot leaves X, 9, 10 and 18 unset.
				switch (objSlot) {
				case 1: {

					objects[5][index2 + X] = (short) (state[3] + 20);

					objects[5][index2 + 9] = 6;
					objects[5][index2 + 10] = 6;
					// With state[3] = 100 this is 90 minus a random value below 20.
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
				objects[6][index2 + 8] = (short) someFlag;
				objects[6][index2 + 9] = 0;
				objects[6][index2 + 10] = 0;
				objects[6][index2 + 13] = 15;

				switch (someFlag) {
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

				objects[6][index2 + 15] = someFlag == 1 ? (short) 25
						: (short) -15;
				objects[6][index2 + 16] = 1;
				objects[6][index2 + 17] = 1;
				objects[6][index2 + 18] = 0;
				objects[6][index2 + TYPE] = 29;

				// The low three bits of the boss EXIST field choose how the bullet spawns. Value 0
				// launches it from the right or left edge by objSlot. Value 1 drops it from the
				// boss position. Any other value leaves X, Y, DX and DY as they were.
				if ((objects[10][0] & 7) == 0) {

					switch (objSlot) {
					case 1: {
						objects[6][index2 + X] = (short) state[3];
						objects[6][index2 + Y] = (short) (64 - nextRandom(30));
						objects[6][index2 + DX] = someFlag == 1 ? (short) -2
								: (short) -3;
						objects[6][index2 + DY] = someFlag == 1 ? (short) -2
								: (short) -3;

					}
						break;

					case 2: {
						objects[6][index2 + X] = 0;
						objects[6][index2 + Y] = (short) (64 - nextRandom(30));
						objects[6][index2 + DX] = someFlag == 1 ? (short) 2
								: (short) 3;
						objects[6][index2 + DY] = someFlag == 1 ? (short) -2
								: (short) -3;

					}
						break;
					}
				}

				else if ((objects[10][0] & 7) == 1) {

					objects[6][index2 + X] = objects[10][X];
					objects[6][index2 + Y] = (short) (objects[10][Y] + 24);

					// The first bullet slot (index2 0) moves left, the second moves right.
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
				objects[7][index2 + 8] = (short) someFlag;
				objects[7][index2 + 9] = 6;
				objects[7][index2 + 10] = 6;
				objects[7][index2 + DX] = (short) (nextRandom(2) + 1);
				objects[7][index2 + DY] = 0;
				objects[7][index2 + 13] = 20;
				objects[7][index2 + 14] = 30;
				objects[7][index2 + 15] = someFlag == 1 ? (short) 40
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
				objects[8][index2 + 8] = (short) someFlag;
				objects[8][index2 + 9] = 2;
				objects[8][index2 + 10] = 2;
				objects[8][index2 + DX] = someFlag == 1 ? (short) 5
						: (short) 7;
				objects[8][index2 + DY] = 0;
				objects[8][index2 + 13] = 0;
				objects[8][index2 + 14] = 15;
				objects[8][index2 + 15] = 40;
				objects[8][index2 + 16] = 0;
				objects[8][index2 + 17] = 0;
				// Offset 18 is set to state[3] minus half the width in offset 3 (25 / 2 = 12).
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
				objects[9][index2 + 8] = (short) someFlag;
				objects[9][index2 + 9] = (short) (nextRandom(5) * 5);
				// Offset 10 stores the spawn Y, with offset 9 holding 0, 5, 10, 15 or 20.
				objects[9][index2 + 10] = objects[9][index2 + Y];
				objects[9][index2 + DX] = (short) (nextRandom(2) + 2);
				objects[9][index2 + DY] = 2;
				objects[9][index2 + 13] = 25;
				objects[9][index2 + 14] = 40;
				objects[9][index2 + 15] = someFlag == 1 ? (short) 40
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

				// The boss uses a single record, so index2 is free here and is reused as the
				// barrel counter.
				index2 = 0;

				// BARRELS SETTING: three random values packed into each of slots 20..25

				while (index2 < 6) {

					// Each barrel value is packed as (state[31] << 12) | (state[29] << 6) |
					// state[30]. state[30] is 3..37 and must stay below 64 to fit in the low six
					// bits. state[29] is 4 plus a random value below twice objects[10][9], that is
					// 4..25, and must stay below 64 to fit in bits 6..11. state[31] 0..2 fits in
					// bits 12..13. Example: 2, 10, 5 gives 8192 + 640 + 5 = 8837.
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

				// The boss registers itself and sets EXIST here, as flags[14] is never set in this
				// case.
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

				// Spawns at objects[0] X plus 0, 15, 30 or 45, starting just above the top (Y =
				// -9).
				objects[11][index2 + X] = (short) (objects[0][X] + nextRandom(4) * 15);
				objects[11][index2 + Y] = -9;
				objects[11][index2 + 3] = 21;
				objects[11][index2 + 4] = 18;
				objects[11][index2 + 5] = 15;
				objects[11][index2 + 6] = 10;
				objects[11][index2 + 7] = 100;
				objects[11][index2 + 8] = (short) someFlag;
				objects[11][index2 + 10] = 0;
				objects[11][index2 + DX] = 0;
				objects[11][index2 + DY] = 0;
				objects[11][index2 + 15] = someFlag == 1 ? (short) 40
						: (short) 25;
				objects[11][index2 + TYPE] = 32;

				flags[14] = true;
			}
		}
			break;
		}

		// save slot: register the object in the first free entry of states[13..22]
				if (flags[14]) {

					// If all ten entries are taken, the template stays written but EXIST and the
					// counter are left unchanged.
					for (index = 13; index < 23; index++) {

						if (states[index] == 0) {
							// Entry packs kind and slot into one byte: kind in the high four bits,
							// slot index in the low four. Kind 9, slot 2 gives 9*16+1 = 145,
							// stored as a byte. The boss case writes only objToLoad << 4, meaning
							// slot 0.
							states[index] = (byte) (objToLoad * 16 + (objSlot - 1));
							// index2 is the start of the slot, so this writes EXIST. For kind 10
							// index2 was moved to 6 by the barrel loop, but flags[14] stays false
							// there, so this point is not reached for the boss.
							objects[objToLoad][index2] = 1;

							// Kind 2 is left out of the state[41] count; every other registered
							// object increments it.
							if (objToLoad != 2)
								state[41]++;
							return;
						}
					}
				}
	}
}
