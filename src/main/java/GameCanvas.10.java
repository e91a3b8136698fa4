import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas implements Runnable {

	Image[] images;
    StringBuffer textBuffer;
	long lastTick;
	int barWidth;
	int cellIndex;
	int pauseTimer;
	
	static int[] state = new int[50];
	static short[][] objects = new short[25][];
	static byte[] states = new byte[60];
    
	private void drawObjects(Graphics g) {
		// Slots 23 to 52 of states are scanned; 53 and 54 sit just past them and hold the decoded
		// table and offset, so the scan range must not grow past 52 without moving them.
		for (cellIndex = 23; cellIndex < 53; cellIndex++) {
			// The current slot is copied into state[25] because the case 4 branches clear the slot
			// through it rather than through cellIndex.
			state[25] = cellIndex;
			if (states[cellIndex] != 0) {
				// high nibble picks the object table, low nibble the 12-entry record inside it
				states[53] = (byte) ((states[cellIndex] & 255) / 16 + 3);
				// Each record is 12 shorts, so low nibble 5 starts at offset 60. Byte storage caps
				// the offset at 127, which covers low nibble values 0 to 10 only.
				states[54] = (byte) ((states[cellIndex] & 15) * 12);
				// The same offset is also kept as an int in state[27]; tables 13 and 15 read
				// through it, the rest through states[54].
				state[27] = (states[cellIndex] & 15) * 12;
				// Only tables 12 to 17 are drawn, which means high nibbles 9 to 14; any other
				// nonzero slot is skipped and stays set.
				switch (states[53]) {
				case 12:
					// The low three bits of a record's first short are its phase: 1 is drawn
					// normally, 2 to 4 step through a three-frame sprite sequence and then free
					// the slot.
					switch(objects[states[53]][states[54]] & 7) {
					case 1:
						// Table 12 draws its image only for the record at offset 0; records at
						// other offsets are drawn in the 2 to 4 sequence but not in phase 1.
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
						// Bits 3 to 6 of the first short choose the look when the phase is 1: none
						// set gives a plain red circle, otherwise bits 3, 4 and 5 are tested in
						// that order, so the lowest set bit wins. Bit 6 alone draws nothing.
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
							// Field 7 picks one of two shapes; values other than 0 and 1 draw
							// nothing.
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
					// Cases 2 and 3 are a countdown: each frame draws frame 0 or 1 of sprite set 3
					// and adds one to the low bits, so a record set to 2 advances to 3 and then 4
					// on the next two frames.
					case 3:
						paintSprite(g,3,objects[states[53]][state[27]+1],objects[states[53]][state[27]+2],1);
						objects[states[53]][state[27]]++;
						break;
					// Last frame: the record is zeroed and its slot released. Only this table also
					// decrements objects[0][19], so a count kept there drops once per finished
					// record.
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
						// The clip limits drawing to a 26x8 window, so only one half of the image
						// strip shows. Field 6 switches between offset 13 and offset 39, and the
						// mask flips it 0 to 1 to 0 on each frame.
						g.setClip(objects[states[53]][states[54]+1]-13,objects[states[53]][states[54]+2]-4,26,8);
						if (objects[states[53]][states[54]+6]==0) g.drawImage(images[19],objects[states[53]][states[54]+1]-13,objects[states[53]][states[54]+2]-4,0);
						else g.drawImage(images[19],objects[states[53]][states[54]+1]-39,objects[states[53]][states[54]+2]-4,0);
						objects[states[53]][states[54]+6]= (short)((objects[states[53]][states[54]+6]+1) & 1);
						// The clip goes back to the full state[3] by state[4] area so that later
						// drawing is not cut to the window.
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
			// Bit 5 of objects[10][9] selects the colour ramp and its low five bits set the width.
			// For example a low part of 21 gives (21-11)/2 = 5. Values under 13 give a width of 0
			// or less, so fillRect draws nothing.
			if ((objects[10][9] & 32) != 0) {
				barWidth = ((objects[10][9] & 31)-11) / 2;
				g.setColor(128 + barWidth * 20,128 + barWidth * 20,255);    			
			} else {
				barWidth = ((objects[10][9] & 31)-11) / 2;
				g.setColor(228,228,255 - barWidth * 40);    			
			}
    		// Both bars are centred on x positions 21 and 23 and run from y position 22 down to
    		// state[49].
    		g.fillRect(objects[18][21]-barWidth/2,objects[18][22],barWidth,state[49]-objects[18][22]);
    		g.fillRect(objects[18][23]-barWidth/2,objects[18][22],barWidth,state[49]-objects[18][22]);
    	} else
    	if (objects[18][20] == 2) {
    		g.setColor(0x0000FF00);
    		g.drawLine(objects[18][21],objects[18][22],objects[18][21],state[49]);
    		g.drawLine(objects[18][23],objects[18][22],objects[18][23],state[49]);
    	}
	}
}
