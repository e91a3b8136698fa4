import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas implements Runnable {

  StringBuffer textBuffer;

  long time;

  int partIndex;

  int cellIndex;

  Image[] images;

  static int[] state = new int[50];
  static short[][] objects = new short[25][]; // objects with states
  static byte[] states = new byte[60];
  
  /**
   * Draws the occupied cells of states[13..22]; a zero entry means the cell is empty and is
   * skipped. Each entry packs a table index (high nibble) and a record number (low nibble).
   * Drawing also advances each object's phase in objects[table][base] (low 3 bits), so every
   * repaint moves an animation one step.
   */
  private void drawCells(Graphics graphics) {
    for (cellIndex = 13; cellIndex < 23; cellIndex++) {
      // state[24] keeps the cell being drawn so the finishing branches can clear that same cell
      // through states[state[24]] = 0.
      state[24] = cellIndex;
      if (states[cellIndex] == 0) {
        continue;
      }
      
      // high nibble selects the object table, low nibble the 20-entry record inside it
      states[53] = (byte) ((states[cellIndex] & 0x000000FF) / 16);
      // Record base offset, e.g. entry 0x32 gives table 3 and base 2 * 20 = 40. With 20 entries
      // per record, a nonzero low nibble needs the table row to hold at least (nibble + 1) * 20
      // shorts.
      states[54] = (byte) ((states[cellIndex] & 0x0000000F) * 20);
      
      // Records are read as: +1,+2 centre x,y; +3,+4 width,height; +19 image index. Draws are
      // clipped to the box whose top-left is (x - w/2, y - h/2), and the clip is reset to the full
      // screen (state[3] by state[4]) afterwards so later drawing is not cut off.
      switch (states[53]) {
      case 0x2:
        graphics.setClip
            (objects[states[53]][states[54] + 0x01] - objects[states[53]][states[54] + 0x03] / 0x2, 
                objects[states[53]][states[54] + 0x02] - objects[states[53]][states[54] + 0x04] / 0x2, 
                objects[states[53]][states[54] + 0x03], objects[states[53]][states[54] + 0x04]);
        // Shifts the image left by width times field +0x11, so a horizontal strip shows one frame
        // through the clip. For example, with w=16 and +0x11=2, the image starts 32 pixels further
        // left and the third 16-pixel frame shows.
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
        // Phase 1 draws the object. Phase 2 draws it plus the first burst frame. Phases 3-5 play
        // the rest of the burst. Phase 5 then frees the cell and calls handleDeath.
        switch (objects[states[53]][states[54]] & 0x7) {
        case 0x01:
          graphics.setClip
          (objects[states[53]][states[54] + 0x01] - objects[states[53]][states[54] + 0x03] / 0x2, 
              objects[states[53]][states[54] + 0x02] - objects[states[53]][states[54] + 0x04] / 0x2, 
              objects[states[53]][states[54] + 0x03], objects[states[53]][states[54] + 0x04]);
          // Below 4 in field +9, the image is drawn through DirectGraphics with manipulation
          // 0x2000, a flip variant; otherwise it is drawn plain.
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
          if (objects[states[53]][states[54] + 0x0a] < 0x4) {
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
          // The burst is drawn after the clip reset, so it is not limited to the object box.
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
          // Zeroing the phase and the cell entry together makes later passes skip this record.
          // state[43] goes up and state[41] goes down once per finished object. This must run only
          // once, which the zeroed cell ensures.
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
          // Below 5 in field +9, the image is offset a further full width left, so the second
          // frame of the strip shows.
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
        // This table uses sprite 2 with a shorter burst. The cell is freed at phase 4, and
        // handleDeath is not called here.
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

        // Extra marker drawn, unclipped, 4 pixels up and left of the point held in objects[12]
        // fields 13 and 14, when field 12 equals 1.
        if (objects[12][1 + 0xb] == 1) {
          graphics.drawImage(images[0x1f],
              objects[12][1 + 0xc] - 0x4, objects[12][1 + 0xd] - 0x4, 0x00);
        }
        
        // This branch always draws the burst parts around objects[10], whatever record the cell
        // names. Phases 3-6 play sprite 4 there, and phase 6 calls resetState(true) as well as
        // handleDeath.
        switch (objects[states[53]][states[54]] & 0x07) {
        case 0x01:
          // Three clipped slices of one image are drawn. The left piece has width (field 9 & 0x1f)
          // and ends 8 pixels left of centre. The right piece starts 8 pixels right of centre. The
          // fixed centre piece is 16 by 40. All are 40 high, from y - 20. Changing the 0x1b or
          // 0x13 offsets shifts which part of the image lands in each slice.
          graphics.setClip
          (objects[states[53]][states[54] + 0x01] - 0x8 - (objects[states[53]][states[54] + 0x09] & 0x1f), 
              objects[states[53]][states[54] + 0x02] - 20, 
              (objects[states[53]][states[54] + 0x09] & 0x1f), 40);
          graphics.drawImage(images[objects[states[53]][states[54] + 19]],
              objects[states[53]][states[54] + 0x01] - 0x8 - (objects[states[53]][states[54] + 9] & 0x1f), 
              objects[states[53]][states[54] + 0x02] - 20, 0x00);
          
          // The clip width here uses field 9 unmasked, while the offset uses the masked value.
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
            // A frame over 2 restarts the part. The new word leaves the frame bits at zero.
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
            
            // Part offsets are measured from the top-left corner of the objects[10] box.
            paintSprite(graphics, 0x3, objects[10][1] - objects[10][3] / 0x2 + state[29], 
                objects[10][2] - objects[10][4] / 0x2 + state[30], state[31]);
          }
          
          // Field +26 counts repaints in phase 2. After more than 35 of them (36 draws), the phase
          // moves to 3. A record using this must have at least 27 entries past its base.
          objects[states[53]][states[54] + 26]++;
          if (objects[states[53]][states[54] + 26] > 35) {
            objects[states[53]][states[54]]++;
          }
          break;
        case 0x03:
          paintSprite(graphics, 4, objects[10][1], objects[10][2], (int) 0x0);
          objects[states[53]][states[54]]++;
          break;
        case 0x04:
          paintSprite(graphics, 4, objects[10][1], objects[10][2], (int) 0x1);
          objects[states[53]][states[54]]++;
          break;
        case 0x05:
          paintSprite(graphics, 4, objects[10][1], objects[10][2], (int) 0x2);
          objects[states[53]][states[54]]++;
          break;
        case 0x6:
          paintSprite(graphics, 4, objects[10][1], objects[10][2], (int) 0x3);
          objects[states[53]][states[54]] = 0;
          states[state[24]] = 0; 
          resetState(true);
          handleDeath();
          break;
        }
        break;
        case 0xb:
          // Phases 1-3 only draw, and nothing here moves the phase forward past them. Phases 4-7
          // play the burst, and phase 7 frees the cell without calling handleDeath.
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
            // Extra image drawn at a fixed y of 39, 12 pixels left of the object centre, after the
            // clip is reset.
            graphics.drawImage(images[0x12],
                objects[states[53]][states[54] + 0x01] - 12, 39, 0x00);
            break;
          case 0x03:
            graphics.setClip
            (objects[states[53]][states[54] + 0x01] - objects[states[53]][states[54] + 0x03] / 0x2, 
                objects[states[53]][states[54] + 0x02] - objects[states[53]][states[54] + 0x04] / 0x2, 
                objects[states[53]][states[54] + 0x03], objects[states[53]][states[54] + 0x04]);
            // Shifts the image one width further left to show the second frame of the strip.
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

}
