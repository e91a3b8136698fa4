import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas implements Runnable {

	Image[] images;
	StringBuffer textBuffer;
	long lastTick;
	int index2;
	int charCount;
	static int[] state = new int[50];
	int actionCode;
	int[] cells;
	static short[][] objects = new short[25][];
	static boolean[] flags = new boolean[25];
	static byte[] states = new byte[60];


	private void setState(int value){
		// Only the bits under 0x70 survive, so value should fit outside them, for example in the
		// low 4 bits.
		objects[0][0] &= 0x70;
		objects[0][0] |= value;
		flags[5] = hasActiveEntries();
	}

	private void paintScene(Graphics graphics, int scene){
		switch(scene){
		case 1:
		case 3:
		case 4:
		case 6:
			graphics.setColor(0);
			graphics.fillRect(0, 18, state[3], 50);

			for(index2 = 0; index2 < 3; ++index2){
				// Scroll offsets are taken modulo the tile width so three 64-pixel or twelve
				// 16-pixel tiles always cover the strip.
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
				// Only the low half is read here; the high half is read and rewritten separately
				// below, so each cell carries two independent entries.
				state[15] = cells[index2] & '\uffff';
				state[10] = state[15] & 255;
				state[11] = state[15] >> 8 & 31;
				state[12] = state[15] >> 13 & 1;
				state[13] = state[15] >> 14 & 3;
				if (states[0] == 5){
					// Speed is the flag bit plus one, so flagged entries move 2 pixels per frame
					// and others 1.
					state[10] -= state[12] + 1;
				}
				if (state[10] < 0){
					// Clearing the low 16 bits with -65536 (0xFFFF0000) keeps the high entry
					// intact before the respawned entry is OR-ed back in.
					cells[index2] &= -65536;
					// An entry whose x drops below zero respawns at x = 128 with a new random row,
					// flag and kind.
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
					// Row is scaled by 4, so rows 0 to 31 map to y = 0 to 124.
					drawBevel(graphics, state[12], state[10], state[11] * 4);
					state[15] = 0;
					cells[index2] &= -65536;
					state[15] |= state[13] << 14;
					state[15] |= state[12] << 13;
					state[15] |= state[11] << 8;
					state[15] |= state[10];
					cells[index2] |= state[15];
				}

				// The high entry sits in bits 16 to 31; the mask drops any sign extension from the
				// shift.
				state[15] = cells[index2] >> 16 & '\uffff';
				state[10] = state[15] & 255;
				state[11] = state[15] >> 8 & 31;
				state[12] = state[15] >> 13 & 1;
				state[13] = state[15] >> 14 & 3;
				if (states[0] == 5){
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
					// The repacked entry is shifted back into the high half; the low half was kept
					// by the 0xFFFF mask.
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
				// objects[19] holds three 4-short records: active flag, x, y and upward speed of 1
				// to 3.
				if (objects[19][index2 * 4] == 0){
					objects[19][index2 * 4 + 1] = (short)(nextRandom(120) + 4);
					objects[19][index2 * 4 + 2] = (short)(state[4] + nextRandom(10) * 5);
					objects[19][index2 * 4 + 3] = (short)(nextRandom(3) + 1);
					objects[19][index2 * 4] = 1;
				}else{
					objects[19][index2 * 4 + 2] -= objects[19][index2 * 4 + 3];
					// Entries that rise above y = 53 are freed so the spawn branch reuses the slot
					// on a later frame.
					if (objects[19][index2 * 4 + 2] < 53){
						objects[19][index2 * 4] = 0;
					}else{
						// The clip is cut at y = 67 so an entry never draws above that line; once
						// y - 7 passes 67 the height shrinks to y - 59.
						graphics.setClip(objects[19][index2 * 4 + 1] - 3, Math.max(67, objects[19][index2 * 4 + 2] - 7), 6, objects[19][index2 * 4 + 2] - 7 < 67 ? objects[19][index2 * 4 + 2] - 59 : 15);
						graphics.drawImage(images[17], objects[19][index2 * 4 + 1] - 3, objects[19][index2 * 4 + 2] - 7, 0);
					}
				}
			}

			graphics.setClip(0, 0, state[3], state[4]);
			break;
		}
	}



	void refreshSprites(int scene, int step){
		switch(scene){
		case 0:
		case 1:
		case 3:
		case 4:
		case 5:
		case 6:
			// Step 0 fills all five slots; any later step scrolls by one slot instead.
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
			// Entries whose value lies in 16 to 31 (value / 16 == 1) are not counted as active.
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
			// The strip holds 18-pixel frames side by side; the clip shows only the one chosen by
			// frame.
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

}
