import com.nokia.mid.ui.FullCanvas;

import java.io.DataInputStream;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class GameCanvas extends FullCanvas implements Runnable {

/*___________________ VARIABLE DECLARATIONS __________________*/

	long lastTime;

	private int rows;
	private int screenWidth;
	// Frames per step of the intro animation, Screen dimensions (width and height in pixels)
	private int thirdHeight;
	// Vertical position of the title image
	private int imageX;
	// Horizontal position of the title image
	private int maxScroll;
	private int midY;
	// Wrap-around width for the title highlight, Start row and line count of the background gradient
	private int originY;
	// Vertical offset of the intro logo
	private int halfHeight;
	// Height of the title clip area
	private int pressCount;
	// Horizontal offset of the title highlight
	private int imageWidth;
	// Width of the title clip area
	private int originX;
	// Horizontal offset of the intro logo
	private int frameCounter2;
	private int speed;
	// Number of filled loading bar segments, Distance of the loading bar from the bottom of the screen
	private int screenHeight;
	// Screen dimensions (width and height in pixels)
	private int listTop;
	// Frames left in the current intro animation step
	private int scrollOffset;
	// Current intro animation step

	Image[] images2;

	int[][] spriteOffsets;
	int[][] sizeTable;
	// Arrays storing information about sprite image offsets and image sizes

	RecordStore saveStore;
	// RecordStore used for storing user/game save data

	byte[] buffer;
	byte[] effectData;
	// Buffers used for storing data while working with RecordStore

	int[] spriteX;
	int[] cells;
	DataInputStream dialogStream;
	// Star positions on the title screen
	// Stream for reading dialogs from resource files

	int actionCode;
	char currentChar;
	int step, charCount2, attempts, dialogState, index2, recordCount, tick;
	static int[] state = new int[50];

	int[] pageLengths;
	static boolean[] flags = new boolean[25];
	// Lengths of text pages or dialog lines for UI rendering
	// Array of boolean flags used as operational switches

	StringBuffer textBuffer, textBuffer2;
	// String buffers used for building games texts and item descriptions

/*____________________________________________________RMS PART___________________________________________________________*/

	final int readRecordOne() {
		return readRecord(1);
	}

	final void writeRecordOne(int yemek) {
		writeRecord(1, yemek);
	}

	final private void writeRecord(int rec, int level) {
		try {
			if (saveStore == null) {
				saveStore = RecordStore.openRecordStore("shenfa", true);
				// Opening with create=true can yield an empty store; this loop adds the default
				// record until one exists, so setRecord(rec) below has a record to overwrite. If
				// initRecordStore keeps failing, the loop never ends.
				do {
					if (saveStore.getNumRecords() != 0) {
						break;
					}
					initRecordStore();
				} while (true);
			}

			// Only the first byte carries the value; it is cast to byte, so levels above 127 wrap
			// to negative when read back.
			buffer[0] = (byte) level;

			// The whole buffer is rewritten, so buffer must already hold a record, from an earlier
			// read or from initRecordStore.
			saveStore.setRecord(rec, buffer, 0, buffer.length);

		} catch (Exception e) {
			System.out.println("rmsWrite() Error " + e.getMessage());
		} finally {
			try {
				// The store is closed after every write and reopened on the next access, so no
				// handle stays open between saves.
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
			recordCount = saveStore.getNumRecords();
			// Same guard as in writeRecord: an empty store is seeded with one default record
			// before getRecord is called.
			do {
				if (saveStore.getNumRecords() != 0) {
					break;
				}
				initRecordStore();
			} while (true);

			// The buffer is replaced by the stored record, so its length follows the record and
			// later writes reuse that length.
			buffer = saveStore.getRecord(rec);
			tick = buffer[0];

		} catch (Exception e) {
			System.out.println("rmsread() Error " + e.getMessage());
			// Any read failure falls back to 1, the same value a freshly seeded record holds.
			tick = 1;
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

		return tick;
	}

	private final void initRecordStore() {
		try {
			// Clears the first eight bytes, so buffer must hold at least eight bytes before this
			// is called.
			for (index2 = 0; index2 < 8; index2++) {
				buffer[index2] = 0;
			}
			// A new save starts with value 1 in its first byte and zeros after it.
			buffer[0] = 1;
			saveStore.addRecord(buffer, 0, buffer.length);
		} catch (Exception e) {
			System.out.println("rmsInit() addRecord error! " + e.getMessage());
		}
	}

/*==================================================IMAGES AND TEXT PART========================================================*/
	private void advanceScroll() {
		try {
			// Steps 0 to 6 each last rows frames; step 7 is the last one and, when it runs out,
			// frees the intro images and switches state.
			switch (scrollOffset) {
			case 7:
				listTop--;
				if (listTop <= 0) {
					scrollOffset = 0;
					listTop = 0;
					// The intro images are released before the state change so memory can be
					// reclaimed for the next screen.
					images2[0] = null;
					images2[1] = null;
					images2[2] = null;
					System.gc();
					changeState((byte) 2);
				}
				break;
			default:
				listTop--;
				if (listTop <= 0) {
					scrollOffset++;
					// The frame counter restarts at rows, so every step lasts the same number of
					// frames.
					listTop = rows;
				}
				break;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Each step draws the parts already in place and slides one more part in. The offset scales
	 * with listTop / rows, e.g. 30 * rows / rows = 30 pixels at the start of a step, falling to 0
	 * at its end.
	 */
	private void paintScroll(Graphics g) { // #Scroll
		g.setColor(0xffffff);
		g.fillRect(0, 0, screenWidth, screenHeight);

		switch (scrollOffset) {
		case 0:
			drawImageItem(g, 0, originX + 10 - (30 * listTop / rows), originY + 30, Graphics.TOP | Graphics.LEFT);
			break;
		case 1:
			drawImageItem(g, 1, originX + 35, originY + 25 - (65 * listTop / rows), Graphics.TOP | Graphics.LEFT);
			drawImageItem(g, 0, originX + 10, originY + 30, Graphics.TOP | Graphics.LEFT);
			break;
		case 2:
			drawImageItem(g, 1, originX + 35, originY + 25, Graphics.TOP | Graphics.LEFT);
			drawImageItem(g, 0, originX + 10, originY + 30, Graphics.TOP | Graphics.LEFT);
			drawImageItem(g, 2, originX + 55 + (75 * listTop / rows), originY + 44, Graphics.TOP | Graphics.LEFT);

			break;
		case 3:
			drawImageItem(g, 1, originX + 35, originY + 25, Graphics.TOP | Graphics.LEFT);
			drawImageItem(g, 0, originX + 10, originY + 30, Graphics.TOP | Graphics.LEFT);
			drawImageItem(g, 2, originX + 55, originY + 44, Graphics.TOP | Graphics.LEFT);

			drawImageItem(g, 3, originX + 20, originY + 60 + (80 * listTop / rows), Graphics.TOP | Graphics.LEFT);

			break;
		case 4:
			drawImageItem(g, 1, originX + 35, originY + 25, Graphics.TOP | Graphics.LEFT);
			drawImageItem(g, 0, originX + 10, originY + 30, Graphics.TOP | Graphics.LEFT);
			drawImageItem(g, 2, originX + 55, originY + 44, Graphics.TOP | Graphics.LEFT);
			drawImageItem(g, 3, originX + 20, originY + 65, Graphics.TOP | Graphics.LEFT);
			drawImageItem(g, 4, (screenWidth - sizeTable[0][4]) / 2, originY + 75 + (65 * listTop / rows),
					Graphics.TOP | Graphics.LEFT);
			break;
		case 5:
			drawImageItem(g, 1, originX + 35, originY + 25, Graphics.TOP | Graphics.LEFT);
			drawImageItem(g, 0, originX + 10, originY + 30, Graphics.TOP | Graphics.LEFT);
			// This part falls from above: its offset shrinks as listTop counts down to 0.
			drawImageItem(g, 5, originX + 75, originY + 2- (65 * listTop / rows) , Graphics.TOP | Graphics.LEFT);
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
			drawImageItem(g, 6, screenWidth / 2, originY + 127 + (15 * listTop / rows), Graphics.HCENTER | Graphics.BOTTOM);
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
			// The blue channel rises five times faster than red and green and is capped at 255, so
			// the gradient turns blue quickly and brightens slowly.
			g.setColor(index2, index2, Math.min(255, index2 * 5));
			// Each colour is drawn on two lines, so midY steps fill 2 * midY lines starting at
			// midY.
			g.drawLine(0, (index2 * 2) + midY, screenWidth, (index2 * 2) + midY);
			g.drawLine(0, (index2 * 2) + midY + 1, screenWidth, (index2 * 2) + midY + 1);
		}

		// TITLE //
		g.setClip(imageX, thirdHeight, imageWidth, halfHeight);
		g.drawImage(images2[3], imageX, thirdHeight, 0);
		for (index2 = 0; index2 < 2; index2++) {
			g.setColor(255 - index2 * 10, 255 - index2 * 10, 140 - index2 * 30);
			g.drawLine(pressCount + index2 + imageX, thirdHeight, pressCount + index2 + imageX,
					thirdHeight + halfHeight - 5);
			g.drawLine(pressCount - index2 + imageX, thirdHeight, pressCount - index2 + imageX,
					thirdHeight + halfHeight - 5);
		}
		// The image is drawn again, shifted up by halfHeight, over the highlight lines.
		g.drawImage(images2[3], imageX, thirdHeight - halfHeight, 0);
		g.setClip(0, 0, screenWidth, screenHeight);
		// The highlight moves 7 pixels a frame and wraps at maxScroll, which must not be zero.
		pressCount = (pressCount + 7) % maxScroll;

		// STARS //
		g.setColor(0xffffff);
		for (index2 = 0; index2 < 16; index2++) {
			drawCross(g, spriteX[index2], cells[index2], 1);
		}
		// One random star is drawn larger each frame, which makes the stars twinkle.
		index2 = nextRandom(16);
		drawCross(g, spriteX[index2], cells[index2], 2);

		// LOADING BAR //
		g.setColor(0xE4DC04);
		g.drawRoundRect((screenWidth - 101) / 2, screenHeight - speed, 101, 6, 2, 2);
		for (index2 = 0; index2 < frameCounter2; index2++) {
			g.setColor(250 - index2 * 7, 150 + index2 * 3, index2 * 3);
			// Each segment is 3 pixels apart inside the 101 pixel frame, so about 33 segments fit
			// before they pass its edge.
			g.fillRect((screenWidth - 101) / 2 + 3 * index2 + 2, screenHeight - speed + 2, 2, 3);
		}
		g.setClip(0, 0, screenWidth, screenHeight);
	}

	// Indices below 5 are regions of the first image; the rest are whole images
	private void drawImageItem(Graphics g, int index, int alignmentCode, int clipWidth, int clipHeight) {
		if 	(index < 5) {
			// The clip keeps only this region of the sheet; the sheet is drawn shifted by the
			// region's offset so the region lands at the given position.
			g.setClip(alignmentCode, clipWidth, sizeTable[0][index], sizeTable[1][index]);
			g.drawImage(images2[0], alignmentCode - spriteOffsets[0][index], clipWidth - spriteOffsets[1][index], clipHeight);
		} else {
			g.setClip(0, 0, screenWidth, screenHeight);
			// Index 5 maps to images2[1], 6 to images2[2], and so on.
			g.drawImage(images2[index - 4], alignmentCode, clipWidth, clipHeight);
		}
	}

	private void loadDialog() {
		try {
			textBuffer2.delete(0, textBuffer2.length());
			dialogStream = new DataInputStream(getClass().getResourceAsStream("/dia.dat"));
			flags[4] = true;

			while (flags[4]) {
				currentChar = (char) dialogStream.readChar();

				if (currentChar == '|') {
					// The two characters after '|' are ASCII digits, e.g. '9','9' gives (57-48)*10
					// + 57-48 = 99.
					step = (((int) dialogStream.readChar()) - 48) * 10
							+ ((int) dialogStream.readChar()) - 48;

					// Only section 99 is kept; its text runs until '$', and line breaks are
					// dropped.
					if (step == 99) {
						flags[4] = false;
						do {
							currentChar = (char) dialogStream.readChar();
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

			// If the data ends before section 99, readChar throws, the catch swallows it, and the
			// stream is not closed and the counters are not reset.
			dialogStream.close();
			charCount2 = 0;
			attempts = 0;
			dialogState = 0;
			// state[38] holds the loaded text length for later paging.
			state[38] = textBuffer2.length();
			actionCode = 0;

			for (index2 = 0; index2 < 10; index2++) {
				pageLengths[index2] = 0;
			}
		} catch (Exception e) {
		}
	}
}
