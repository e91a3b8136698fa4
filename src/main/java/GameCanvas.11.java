import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas implements Runnable
{
  /**
   * Game loop: repaints, then sleeps so each frame takes about 90 ms; ends when flag[0] is set,
   * then calls Game.exit().
   */
  public void run()
  {
    try
    {
      while (!flag[0])
      {
        time = System.currentTimeMillis();
        // Busy-waits with no sleep while flag[22] is set, holding the frame until it clears.
        while(flag[22])
        {
        }
        repaint();
        // serviceRepaints blocks until paint finishes, so onScreenTime covers the real draw time.
        serviceRepaints();
        onScreenTime = System.currentTimeMillis() - time;
        // keep a frame period of about 90 ms
        if(onScreenTime < 90L)
        {
          // Sleep for the rest of the 90 ms; a 30 ms frame sleeps 60 ms. Spare time also goes to a
          // GC hint.
          state[2] = 90 - (int)onScreenTime;
          System.gc();
        } else
        {
          // A frame of 90 ms or more still sleeps 5 ms so other threads can run.
          state[2] = 5;
        }
        Thread.sleep(state[2]);
      }
      Game.exit();
    }
    catch(Exception exception) { }
  }
  
  /**
   * Order sets layering: cells first, then the state-specific sprite, sprite, objects, and status
   * bars on top.
   */
  private void paintScene(Graphics g)
  {
    drawCells(g);
    switch(states[4])
    {
      case 1:
      case 2:
        if(objects[1][0] == 1 || objects[1][0] == 3)
          drawEffectSprite(g);
        break;
      case 3:
        if(objects[1][20] > 0 && objects[1][20] != 2)
          drawAnimatedSprite(g);
        break;
  
    }
    drawSprite(g);
    drawObjects(g);
    drawStatusBars(g);
  }
  
  private void drawAnimatedSprite(Graphics g)
  {
    switch(objects[1][20])
    {
      case 1:
        if(objects[1][32] == 1)
        {
          // Clip to a box of width [23] and height [24] centred on ([21], [22]) so only one frame
          // of images[2] shows.
          g.setClip(objects[1][21] - objects[1][23] / 2, objects[1][22] - objects[1][24] / 2, objects[1][23], objects[1][24]);
          g.drawImage(images[2], objects[1][21] - objects[1][23] / 2, objects[1][22] - objects[1][24] / 2, 0);
          g.setClip(0, 0, state[3], state[4]);
        } else
        {
          g.setClip(objects[1][21] - objects[1][23] / 2, objects[1][22] - objects[1][24] / 2, objects[1][23], objects[1][24]);
          // Shifting the image up one frame height shows its second frame through the same clip.
          g.drawImage(images[2], objects[1][21] - objects[1][23] / 2, objects[1][22] - objects[1][24] * 3 / 2, 0);
          g.setClip(0, 0, state[3], state[4]);
        }
        // Toggles [32] between 0 and 1 so the two frames alternate each paint.
        objects[1][32] = (short)((objects[1][32] + 1) & 1);
        break;
      case 3:
        g.setClip(objects[1][21] - objects[1][23] / 2, objects[1][22] - objects[1][24] / 2, objects[1][23], objects[1][24]);
        g.drawImage(images[2], objects[1][21] - objects[1][23] / 2, objects[1][22] - objects[1][24] / 2, 0);
        g.setClip(0, 0, state[3], state[4]);
        // Three small sprites at fixed offsets from the centre, frames taken from [25], [26] and
        // [27].
        for(index2 = 0; index2 < 3; index2++)
          switch(index2)
          {
            case 0:
              paintSprite(g, 3, objects[1][21] - 5, objects[1][22] + 3, objects[1][25 + index2]);
              break;
            case 1:
              paintSprite(g, 3, objects[1][21], objects[1][22] + 8, objects[1][25 + index2]);
              break;
            case 2:
              paintSprite(g, 3, objects[1][21] + 5, objects[1][22] + 5, objects[1][25 + index2]);
              break;
          }
        break;
      case 4:
        g.setClip(objects[1][21] - objects[1][23] / 2, objects[1][22] - objects[1][24] / 2, objects[1][23], objects[1][24]);
        g.drawImage(images[2], objects[1][21] - objects[1][23] / 2, objects[1][22] - objects[1][24] / 2, 0);
        g.setClip(0, 0, state[3], state[4]);
        paintSprite(g, 4, objects[1][21], objects[1][22], 0);
        // Cases 4 to 7 step one frame per paint, then reset [20] to 0, ending the sequence.
        objects[1][20]++;
        break;
      case 5:
        paintSprite(g, 4, objects[1][21], objects[1][22], 1);
        objects[1][20]++;
        break;
      case 6:
        paintSprite(g, 4, objects[1][21], objects[1][22], 2);
        objects[1][20]++;
        break;
      case 7:
        paintSprite(g, 4, objects[1][21], objects[1][22], 3);
        objects[1][20] = 0;
        // On the last frame, entries 13 to 22 whose value is 16 to 31 are cleared.
        for(index = 13; index < 23; index++)
          if (states[index] / 16 == 1)
            states[index] = 0;
  
        break;
    }
  }
  
  private void drawEffectSprite(Graphics g)
  {
    if(objects[1][0] == 1)
    {
      if(objects[1][12] == 1)
      {
        g.setClip(objects[1][1] - objects[1][3] / 2, objects[1][2] - objects[1][4] / 2, objects[1][3], objects[1][4]);
        g.drawImage(images[1], objects[1][1] - objects[1][3] / 2, objects[1][2] - objects[1][4] / 2, 0);
        g.setClip(0, 0, state[3], state[4]);
      } else
      {
        g.setClip(objects[1][1] - objects[1][3] / 2, objects[1][2] - objects[1][4] / 2, objects[1][3], objects[1][4]);
        g.drawImage(images[1], objects[1][1] - objects[1][3] / 2, objects[1][2] - objects[1][4] * 3 / 2, 0);
        g.setClip(0, 0, state[3], state[4]);
      }
      // Toggles [12] between 0 and 1 to alternate the two frames of images[1].
      objects[1][12] = (short)((objects[1][12] + 1) & 1);
    } else
    if(objects[1][0] == 3)
    {
      g.setClip(objects[1][1] - objects[1][3] / 2, objects[1][2] - objects[1][4] / 2, objects[1][3], objects[1][4]);
      g.drawImage(images[1], objects[1][1] - objects[1][3] / 2, objects[1][2] - objects[1][4] / 2, 0);
      g.setClip(0, 0, state[3], state[4]);
      for(index2 = 0; index2 < 3; index2++)
        switch(index2)
        {
          case 0:
            paintSprite(g, 3, objects[1][1] - 5, objects[1][2] + 3, objects[1][7 + index2]);
            break;
          case 1:
            paintSprite(g, 3, objects[1][1], objects[1][2] + 8, objects[1][7 + index2]);
            break;
          case 2:
            paintSprite(g, 3, objects[1][1] + 5, objects[1][2] + 5, objects[1][7 + index2]);
            break;
        }
  
    }
  }
  
  // Draws the characters in one colour over a one-pixel outline in another.
  void drawOutlinedChars(Graphics g, char chars[], int x, int y, int anchor, int color, int outlineColor)
  {
    g.setColor(outlineColor);
    // Eight offset copies in the outline colour form the border; the text is drawn last so it
    // stays on top.
    g.drawChars(chars, 0, chars.length, x - 1, y - 1, anchor);
    g.drawChars(chars, 0, chars.length, x, y - 1, anchor);
    g.drawChars(chars, 0, chars.length, x + 1, y - 1, anchor);
    g.drawChars(chars, 0, chars.length, x - 1, y, anchor);
    g.drawChars(chars, 0, chars.length, x + 1, y, anchor);
    g.drawChars(chars, 0, chars.length, x - 1, y + 1, anchor);
    g.drawChars(chars, 0, chars.length, x, y + 1, anchor);
    g.drawChars(chars, 0, chars.length, x + 1, y + 1, anchor);
    g.setColor(color);
    g.drawChars(chars, 0, chars.length, x, y, anchor);
  }
  
  // Draws the string in one colour over a one-pixel outline in another.
  void drawOutlinedString(Graphics graphics, String s, int x, int y, int anchor, int color, int outlineColor)
  {
    graphics.setColor(outlineColor);
    graphics.drawString(s, x - 1, y - 1, anchor);
    graphics.drawString(s, x, y - 1, anchor);
    graphics.drawString(s, x + 1, y - 1, anchor);
    graphics.drawString(s, x - 1, y, anchor);
    graphics.drawString(s, x + 1, y, anchor);
    graphics.drawString(s, x - 1, y + 1, anchor);
    graphics.drawString(s, x, y + 1, anchor);
    graphics.drawString(s, x + 1, y + 1, anchor);
    graphics.setColor(color);
    graphics.drawString(s, x, y, anchor);
  }
  
  void drawBlinkingText(Graphics g)
  {
    // Counter runs 0 to 13; text shows on 7 to 13, so it is visible 7 of every 14 frames.
    state[48] = (state[48] + 1) % 14;
    if(state[48] > 6)
    {
      g.setFont(font);
      drawOutlinedChars(g, message, 64, 112, 17, 0x4040ff, 0xffff40);
    }
  }
  
  private void drawStatusBars(Graphics graphics)
  {
    switch(states[4])
    {
      case 0:
        // Bit 0x10 of [7] enables the gauge; state[15] counts down from 10000 and the bar grows to
        // 30 px as it falls, e.g. 5000 gives 15 px.
        if((objects[0][7] & 0x10) != 0) {
          graphics.drawImage(images[5], 64, (state[4] - 12), 0);
          graphics.setColor(0x4040ff);
          graphics.fillRect(70, (state[4] - 10), ((10000 - state[15]) * 30) / 10000, 4);
        }
        break;
      case 1:
      case 4:
        graphics.setColor(0);
        graphics.fillRect(15, (state[4] - 10), 43, 4);
        graphics.setColor(0xff0000);
        // Value is capped at 150 and scaled to a 43 px bar drawn over a black 43 px background; 75
        // gives 21 px.
        graphics.fillRect(15, (state[4] - 10), (Math.min(objects[0][8], 150) * 43) / 150, 4);
        graphics.drawImage(images[8], 5, (state[4] - 15), 0);
        if((objects[0][7] & 0x10) != 0) {
          graphics.drawImage(images[5], 64, (state[4] - 12), 0);
          graphics.setColor(0x4040ff);
          graphics.fillRect(70, (state[4] - 10), ((10000 - state[15]) * 30) / 10000, 4);
        }
        if(objects[10][0] != 0) {
          graphics.setColor(0xff4000);
          // Full-width strip at the top, [7] read as a percentage of screen width state[3].
          graphics.fillRect(0, 0, (objects[10][7] * state[3]) / 100, 3);
        }
        break;
      case 2:
      case 5:
        graphics.setColor(0);
        graphics.fillRect((state[3] - 50), 8, 43, 4);
        graphics.setColor(0xff0000);
        graphics.fillRect((state[3] - 50), 8, (Math.min(objects[0][8], 150) * 43) / 150, 4);
        graphics.drawImage(images[8], (state[3] - 60), 3, 0);
        if((objects[0][0] & 0xf) == 5) {
          // Clip shows only the top-left frame of images[1], sized by [3] by [4]; the full clip is
          // restored after.
          graphics.setClip(2, -2, objects[0][3], objects[0][4]);
          graphics.drawImage(images[1], 2, -2, 0);
          graphics.setClip(0, 0, state[3], state[4]);
          graphics.setColor(255);
          // [9] as a percentage of a 25 px bar; 100 gives the full 25 px.
          graphics.fillRect(32, 8, (objects[0][9] * 25) / 100, 3);
        }
        break;
      case 3:
      case 6:
        graphics.setColor(0);
        graphics.fillRect(15, (state[4] - 10), 43, 4);
        graphics.setColor(0xff0000);
        graphics.fillRect(15, (state[4] - 10), (Math.min(objects[0][8], 150) * 43) / 150, 4);
        graphics.drawImage(images[8], 5, (state[4] - 15), 0);
        if((objects[0][7] & 0x10) != 0) {
          graphics.drawImage(images[5], 64, (state[4] - 12), 0);
          graphics.setColor(0x4040ff);
          graphics.fillRect(70, (state[4] - 10), ((10000 - state[15]) * 30) / 10000, 4);
        }
        else if((objects[0][0] & 0xf) == 6) {
          graphics.setClip(64, state[4] - 24, objects[0][3], objects[0][4]);
          graphics.drawImage(images[2], 64, state[4] - 24, 0);
          graphics.setClip(0, 0, state[3], state[4]);
          graphics.setColor(255);
          graphics.fillRect(98, (state[4] - 6), (objects[0][9] * 25) / 100, 3);
        }
        break;
    }
  }
  
  public void handleDeath()
  {
    // Acts only when the low four bits of [0] are 4 or less, or bit 0x10 is set, and
    // hasActiveEntries() is false.
    if((objects[0][0] & 0xf) <= 4 || (objects[0][0] & 0x10) != 0)
    {
      flag[5] = hasActiveEntries();
      if(!flag[5])
      {
        resetState(false);
        // Saves the current [0] in [13] before switching to state 9.
        objects[0][13] = objects[0][0];
        objects[0][6] = 2;
        // Clears every bit of [7] except 0x08 and 0x10.
        objects[0][7] &= 0x18;
        setState(9);
      }
    }
  }
  
  Font font;
  Image images[];
  StringBuffer textBuffer;
  char message[];
  long time;
  long onScreenTime;
  int index2;
  int index;
  int charCount;
  int newFlag;
  static int state[] = new int[50];
  int actionCode;
  static short objects[][] = new short[25][];
  static boolean flag[] = new boolean[25];
  static byte states[] = new byte[60];
}
