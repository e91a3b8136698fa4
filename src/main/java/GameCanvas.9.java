import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The object, flag and state tables are static, so every instance of this canvas shares them.
 */
public class GameCanvas extends FullCanvas implements Runnable {
	Image[] images;
	StringBuffer textBuffer;
	int newFlag;
	static int[] state = new int[50];
	static short[][] objects = new short[25][];
	static boolean[] visibleFlags = new boolean[25];

	/**
	 * Рисует спрайт объекта 0 по его типу и состоянию; при нечётном значении
	 * счётчика objects[0][17] берётся другой кадр спрайта
	 */
	private void drawSprite(Graphics g) {
		// The counter drops by one per call and stays at 0 instead of going negative. Its parity
		// picks the sprite row below. Reaching 0 clears bits 0x20 and 0x40 at the end of this
		// method.
		objects[0][17] = (short) Math.max(objects[0][17] - 1, 0);
		// Clip to the object's box, centred on (objects[0][1], objects[0][2]) with width [3] and
		// height [4]. The whole sheet is then drawn shifted so that only one frame falls inside
		// this box. Any drawImage call in the switch relies on this clip being set first.
		g.setClip((int) objects[0][1] - (int) objects[0][3] / 2,
				(int) objects[0][2] - (int) objects[0][4] / 2,
				(int) objects[0][3], (int) objects[0][4]);
		// Only the low 4 bits choose the branch. Values 10 to 15 match no case and draw nothing;
		// the clip reset after the switch still runs. Within a branch, a direction in [6] with no
		// case also draws nothing.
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
	            // The overlay gets its own 9x4 clip. It is drawn 9 px left of that clip, so only a
	            // slice of images[6] shows. Moving either offset alone changes which slice is
	            // visible.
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
                // The overlay clip is 4x10 and matches the draw position, so the top-left 4x10 of
                // images[5] shows.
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
			// With bit 0x10 set, this type draws images[0] at the frame-0 row regardless of
			// counter parity.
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
            // Only directions 0 and 3 draw anything here; other values of [5] leave this type
            // invisible.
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
			// This type ignores counter parity and always uses the first row. Only bit 0x10 of [7]
			// decides whether the images[5] overlay is added.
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
		// Restore a full-screen clip of state[3] by state[4]. Every branch leaves a narrowed clip,
		// and the marker below and later drawing would otherwise be cut off.
		g.setClip(0, 0, state[3], state[4]);
		if (objects[0][17] == 0) // счётчик дошёл до нуля: сбрасываем биты 0x20 и 0x40
			objects[0][0] &= ~0x60;
		// One-shot marker: the flag is cleared after drawing, so it shows for one frame unless set
		// again. It is drawn 3 px up and left of (state[17], state[18]).
		if (visibleFlags[6]) {
			g.drawImage(images[4], state[17] - 3, state[18] - 3, 0);
			visibleFlags[6] = false;
		}
	}
}
