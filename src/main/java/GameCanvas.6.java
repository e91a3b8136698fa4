import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.FullCanvas;

/**
 * Sprite update for the game canvas. All game state lives in shared static arrays indexed by fixed
 * positions.
 */
public class GameCanvas extends FullCanvas implements Runnable
{
  StringBuffer textBuffer;
  long lastTick;
  int index2,step,index,cellIndex,byteCount;
  /**
   * state holds frame-wide integers. Index 3 is the screen width, 4 is the height used for bounds
   * tests, 49 is the bottom limit, and 24 is the slot being processed.
   */
  static int[] state = new int[50];
  /**
   * objects[kind] holds the fixed-size records for each sprite kind. Enemy kinds use 20 shorts per
   * record, and projectile pools use 12.
   */
  static short[][] objects = new short[25][];
  static boolean[] flags = new boolean[25];
  /**
   * Slots 13..22 reference enemies and slots 23..52 reference projectiles. Each nonzero byte is
   * kind * 16 + record, and 0 marks the slot free.
   */
  static byte[] states = new byte[60];
  Sound[] sounds;

  /**
   * Runs one frame of enemy behaviour for every referenced sprite. It stops early for the frame
   * when a sprite is killed.
   */
  private void updateSprites()
  {
    // Each entry of states[13..22] refers to a live sprite: the high nibble
    // is its kind, the low nibble its record (20 shorts each) in objects[kind].
    for (index = 13; index < 23; index++)
      {
        // The slot index is saved in state[24] so the per-kind cases can free it.
        state[24] = index;
        if (states[index] != 0)
          {
            // Masking with 255 before dividing keeps bytes stored as negative numbers in the 8..15
            // kind range. For example, -80 becomes 176, which is kind 11, record 0.
            states[53] = (byte) ((states[index] & 255) / 16);
            if (states[53] != 1)
              {
                // Each record holds 20 shorts, so record 3 starts at offset 60. Field k of the
                // sprite is objects[kind][states[54] + k].
                states[54] = (byte) ((states[index] & 15) * 20);
                // The sprite is processed only when the low three bits of its command word are 1.
                // Kind 11 is the exception: any command word below 4 lets it through, so its
                // phases 1 to 3 all run.
                if ((objects[states[53]][states[54]] & 7) == 1 ||
                    (states[53] == 11 && objects[states[53]][states[54]] < 4))
                  {
                    if (states[53] != 1)
                      {
                        // Field 7 at zero or below kills the sprite, but only while objects[0][8]
                        // is positive. When objects[0][8] is zero or less, sprites are never
                        // destroyed here.
                        if (objects[states[53]][states[54] + 7] <= 0 &&
                            objects[0][8] > 0)
                          { //Destroyed?
                            // A destroyed kind-11 sprite gets command word 4 rather than the die
                            // command 2.
                            if (states[53] == 11 &&
                                (objects[states[53]][states[54]] & 7) < 4)
                              {
                                // Writing 4 also clears every other bit of the command word,
                                // including the back-to-normal bit 8.
                                objects[states[53]][states[54]] = 4;
                                // Returning here ends the whole update for this frame, so sprites
                                // in later slots are not moved until the next call.
                                return;
                              }
                            else
                              {
                                if (states[53] == 10)
                                  { //Boss
                                    // Killing the boss also stops every weapon its attack phases
                                    // may have left running. Without this, a laser or pulse could
                                    // outlive the boss.
                                    objects[18][20] = 0;//Shutdown roof laser
                                    objects[16][0] = 0;//Shutdown left laser
                                    objects[16][12] = 0;//Shutdown right laser
                                    // Value 1 is the state that boss phase 3 sets when it launches
                                    // the record at objects[12][12].
                                    if (objects[12][12] == 1)//Half open
                                      {
                                        objects[12][12] = 2;//Close it
                                      }
                                    //Missile launchers off of rails
                                    if (objects[6][0] == 1)
                                      objects[6][0] = 2;
                                    if (objects[6][20] == 1)
                                      objects[6][20] = 2;
                                    // objects[15] holds 12 pulse records of 12 shorts each. Word 0
                                    // of each record is its active flag.
                                    for (index2 = 0; index2 < 12; index2++)
                                      { //Force pulses off.
                                        objects[15][index2 * 12] = 0;
                                      }
                                  }
                                //Otherwise, issue 'die' command.
                                objects[states[53]][states[54]] = 2;
                                // This return also skips the remaining slots this frame.
                                return;
                              }
                          }

                        // Kinds 9 and 11 move themselves in their own cases below, so they skip
                        // the generic heading movement.
                        if (states[53] != 9 && states[53] != 11)
                          {
                            // Bit 8 of field 10 marks a back-to-normal move. Field 12 is added to
                            // y each frame, and y is clamped so the sprite never goes below
                            // state[49] minus half its height (field 4). With state[49] = 120 and
                            // a height of 20, the limit is 110.
                            if ((objects[states[53]][states[54] + 10] & 8) !=
                                0)
                              { // Back-to-normal entrance move?
                                objects[states[53]][states[54] + 2] = (short)
                                    Math.min(objects[states[53]][states[54] + 2] +
                                             objects[states[53]][states[54] + 12],
                                             state[49] -
                                             objects[states[53]][states[54] + 4] / 2);
                                // The bit clears only when y lands exactly on the clamp value,
                                // which the min above guarantees once the limit is reached.
                                if (objects[states[53]][states[54] + 2] ==
                                    state[49] -
                                    objects[states[53]][states[54] + 4] / 2)
                                  {
                                    // Turn off back-to-normal entrance move.
                                    objects[states[53]][states[54] + 10] &=
                                        ~8;
                                  }
                              }

                            // The low three bits of field 10 are the heading. Values 1 to 3 move
                            // right and 5 to 7 move left, with 1 and 7 moving up and 3 and 5
                            // moving down. Fields 11 and 12 are the x and y speeds. Headings 0 and
                            // 4 do not move the sprite, and neither does 8 once it is masked to 0.
                            switch (objects[states[53]][states[54] + 10] & 7)
                              { // Move handling.
                                case 1:
                                  objects[states[53]][states[54] + 1] +=
                                      objects[states[53]][states[54] + 11];
                                  objects[states[53]][states[54] + 2] -=
                                      objects[states[53]][states[54] + 12];
                                  break;
                                case 2:
                                  objects[states[53]][states[54] + 1] +=
                                      objects[states[53]][states[54] + 11];
                                  break;
                                case 3:
                                  objects[states[53]][states[54] + 1] +=
                                      objects[states[53]][states[54] + 11];
                                  objects[states[53]][states[54] + 2] +=
                                      objects[states[53]][states[54] + 12];
                                  break;
                                case 5:
                                  objects[states[53]][states[54] + 1] -=
                                      objects[states[53]][states[54] + 11];
                                  objects[states[53]][states[54] + 2] +=
                                      objects[states[53]][states[54] + 12];
                                  break;
                                case 6:
                                  objects[states[53]][states[54] + 1] -=
                                      objects[states[53]][states[54] + 11];
                                  break;
                                case 7:
                                  objects[states[53]][states[54] + 1] -=
                                      objects[states[53]][states[54] + 11];
                                  objects[states[53]][states[54] + 2] -=
                                      objects[states[53]][states[54] + 12];
                                  break;
                                default:
                                  break;
                              } // Move handling.
                          } //Not a pulse or blast, then.
                        //Test the sprite against the screen area.
                        if (isPointInside(objects[states[53]][states[54] + 1],
                                          objects[states[53]][states[54] + 2],
                                          state[3] / 2,
                                          state[4] / 2, state[3] - 20, state[4]))
                          flags[5] = true;
                      }
                    // The per-kind logic below runs for every active sprite, including one that
                    // just went through the generic move above.
                    switch (states[53])
                      {
                        case 2: //Asteroid
                          // Once the asteroid's right edge passes x = 0 (x below minus half its
                          // width), both its record and its slot are freed. There is no break, so
                          // the rotation code below still runs on the freed record this frame.
                          if (objects[2][states[54] + 1] < -
                              (objects[2][states[54] + 3] / 2))
                            {
                              objects[2][states[54]] = 0;
                              states[state[24]] = 0;
                            }
                          // Field 16 counts frames. Once it exceeds the delay in field 14, the
                          // rotation frame in field 17 advances.
                          objects[2][states[54] + 16]++; //Increment rotation
                          if (objects[2][states[54] + 16] >
                              objects[2][states[54] + 14])
                            {
                              // The rotation frame wraps through 0..11.
                              objects[2][states[54] + 17] =
                                  (short) ((objects[2][states[54] + 17] + 1) %
                                           12);
                              objects[2][states[54] + 16] = 0;
                            }
                          if ((objects[2][states[54]] & 8) != 0)
                            {
                              //Asteroids need no back-to-normal handling.  Turn it off.
                              objects[2][states[54]] &= ~8;
                            }
                          break;
                        case 3: //Interceptor 1
                          //Do entrance boundary check.  If the sprite is outside the
                          //entrance boundary, turn it around.
                          if (!isPointInside(objects[3][states[54] + 1],
                                             objects[3][states[54] + 2],
                                             state[3] / 2 /*left*/,
                                             state[4] / 2 /*top*/,
                                             state[3] + 30 * 2, state[4] + 30 * 2))
                            {
                              // A heading above 4 means the sprite is moving left. It is turned
                              // around only after going more than 30 pixels past the left edge.
                              if (objects[3][states[54] + 10] > 4 &&
                                  objects[3][states[54] + 1] < -30)
                                {
                                  //Off left,  go toward right
                                  objects[3][states[54] + 1] = -20;
                                  // The sprite reappears at x = -20, inside the -30 threshold, so
                                  // it is not turned around again on the next frame.
                                  objects[3][states[54] + 10] = 2;
                                  objects[3][states[54] + 9] = 2;
                                  // The shot limit in field 14 becomes the current shot count plus
                                  // the quota in field 17. This gives the sprite a fresh allowance
                                  // of shots for each pass.
                                  objects[3][states[54] + 14] = (short)
                                      (objects[3][states[54] + 13] +
                                       objects[3][states[54] + 17]);
                                }
                              else if (objects[3][states[54] + 10] < 4 &&
                                       objects[3][states[54] + 1] > state[3] + 30)
                                {
                                  //Off right, go toward left
                                  objects[3][states[54] + 1] = (short)
                                      (state[3] + 20);
                                  objects[3][states[54] + 10] = 6;
                                  objects[3][states[54] + 9] = 6;
                                  objects[3][states[54] + 14] = (short)
                                      (objects[3][states[54] + 13] +
                                       objects[3][states[54] + 17]);
                                }
                            }
                          //Handle firing, if ready.
                          if (objects[3][states[54] + 13] <
                              objects[3][states[54] + 14])
                            { //Is ready
                              // The sprite fires only when it is within 40 pixels of the player
                              // horizontally, passes a random check, and is on screen.
                              if (Math.abs(objects[3][states[54] + 1] - objects[0][1]) <
                                  40)
                                {
                                  if (nextRandom(2)== 1)
                                    {
                                      if (isPointInside(objects[3][states[54] + 1],
                                                        objects[3][states[54] + 2],
                                                        state[3] / 2,
                                                        state[4] / 2,
                                                        state[3], state[4]))
                                        {
                                          // objects[14] holds a single record, so this sprite kind
                                          // has at most one pulse in flight at a time.
                                          if (objects[14][0] ==
                                              0)
                                            {
                                              //Location:
                                              if (objects[3][states[54] + 10] < 4)
                                                {
                                                  // The shot starts 5 pixels ahead of the sprite in
                                                  // its direction of travel. Words 1 to 4 hold the
                                                  // current and the original position.
                                                  objects[14][1] = objects[14][3] = (short)
                                                      (objects[3][states[54] + 1] + 5);
                                                }
                                              else
                                                {
                                                  objects[14][1] = objects[14][3] = (short)
                                                      (objects[3][states[54] + 1] - 5);
                                                }
                                              objects[14][2] = objects[14][4] = (short)
                                                  (objects[3][states[54] + 2] + 12);
                                              //Heading
                                              objects[14][5] = (short) (objects[0][1] - objects[14][1]);
                                              objects[14][6] = (short) (objects[0][2] - objects[14][2]);
                                              // Here a tie between the axes counts as horizontal,
                                              // because the comparison uses >= 0.
                                              objects[14][7] = (short) ( ( (Math.abs(objects[14][5]) -
                                                                            Math.abs(objects[14][6])) >= 0) ? 0 : 1);
                                              //Animation
                                              if (objects[14][7] == 0)
                                                {
                                                  objects[14][8] = (short) 4;
                                                }
                                              else
                                                {
                                                  objects[14][8] = (short) 1;
                                                }
                                              //Delay
                                              objects[14][9] = 10;
                                              objects[14][10] = 7;
                                              //Used by hit detection
                                              objects[14][11] = 13;
                                              //Signal pulse launch
                                              for (cellIndex = 23; cellIndex < 53;
                                                   cellIndex++)
                                                { //Find state (and segment)
                                                  // Slots 23..52 of states are the shared pool for
                                                  // projectiles. If every slot is taken, the pulse is
                                                  // not launched, and neither the active flag nor the
                                                  // shot count changes.
                                                  if (states[cellIndex] == 0)
                                                    {
                                                      //Found open segment.   Put pulse at that segment and set active.
                                                      states[cellIndex] = (byte) -80;
                                                      objects[14][0] = 1;
                                                      // Each launched shot uses up one shot of the
                                                      // allowance set in field 14.
                                                      objects[3][states[54] + 13]++;
                                                      break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                          if ((objects[3][states[54]] & 8) != 0)
                            {
                              //No need for back-to-normal handling.
                              //Turn it off.
                              objects[3][states[54]] &= ~8;
                            }
                          break;
                        case 4: //Interceptor 2
                          //Do entrance boundary check.  If the sprite is outside the
                          //entrance boundary, turn it around.
                          if (!isPointInside(objects[4][states[54] + 1],
                                             objects[4][states[54] + 2],
                                             state[3] / 2 /*left*/,
                                             state[4] / 2 /*top*/,
                                             state[3] + 30 * 2, state[4] + 30 * 2))
                            {
                              if (objects[4][states[54] + 10] > 4 &&
                                  objects[4][states[54] + 1] < -30)
                                {
                                  //Off left,  go toward right
                                  objects[4][states[54] + 1] = -20;
                                  objects[4][states[54] + 10] = 2;
                                  objects[4][states[54] + 9] = 2;
                                  objects[4][states[54] + 14] = (short)
                                      (objects[4][states[54] + 13] +
                                       objects[4][states[54] + 17]);
                                  // Field 18 is the x position where this interceptor fires. It is
                                  // random from 10 upward within a third of the screen width, and
                                  // from 60 upward on the return pass heading left.
                                  objects[4][states[54] + 18] = (short)
                                                                ( (nextRandom(state[3] /
                                      3)) +
                                      10);
                                }
                              else if (objects[4][states[54] + 10] < 4 &&
                                       objects[4][states[54] + 1] > state[3] + 30)
                                {
                                  //Off right, go toward left
                                  objects[4][states[54] + 1] = (short)
                                      (state[3] + 20);
                                  objects[4][states[54] + 10] = 6;
                                  objects[4][states[54] + 9] = 6;
                                  objects[4][states[54] + 14] = (short)
                                      (objects[4][states[54] + 13] +
                                       objects[4][states[54] + 17]);
                                  objects[4][states[54] + 18] = (short)
                                                                ( (nextRandom(state[3] /
                                      3)) +
                                      60);
                                }
                            }
                          //Handle firing, if ready.
                          if (objects[4][states[54] + 13] <
                              objects[4][states[54] + 14])
                            { //Is ready
                              // The sprite fires once it is within one speed step (field 11) of
                              // its chosen x. This way it cannot move past the spot without
                              // firing.
                              if (Math.abs(objects[4][states[54] + 1] - objects[4][states[54] + 18]) <
                                  objects[4][states[54] + 11])
                                {
                                  // state[15] is scratch space here. It is reused below as the
                                  // horizontal aim offset.
                                  state[15] = ( (nextRandom(10)));
                                  if (state[15] < 2)
                                    { //Number of shots = 1
                                      // Field 16 is the number of shots in this volley: 1, 2 or 3
                                      // depending on the random value.
                                      objects[4][states[54] + 16] = 1;
                                    }
                                  else if (state[15] < 6)
                                    { //Number of shots = 2
                                      objects[4][states[54] + 16] = 2;
                                    }
                                  else
                                    { //Number of shots = 3
                                      objects[4][states[54] + 16] = 3;
                                    }
                                  //For shots,
                                  for (step = 0;
                                       step < objects[4][states[54] + 16];
                                       step++)
                                    {
                                      for (index2 = 0; index2 < 12; index2++)
                                        { //For logical sprites
                                          if (objects[15][index2 * 12] == 0)
                                            { //Is the sprite active?  No: continue
                                              //Location:
                                              if (objects[4][states[54] + 10] < 4)
                                                {
                                                  objects[15][index2 * 12 + 1] = objects[15][index2 * 12 + 3] = (short)
                                                      (objects[4][states[54] + 1] + 5);
                                                }
                                              else
                                                {
                                                  objects[15][index2 * 12 + 1] = objects[15][index2 * 12 + 3] = (short)
                                                      (objects[4][states[54] + 1] - 5);
                                                }
                                              objects[15][index2 * 12 + 2] = objects[15][index2 * 12 + 4] = (short)
                                                  (objects[4][states[54] + 2] + 12);
                                              // The first shot aims at the player. The second and
                                              // third aim 50 pixels to either side, with the side
                                              // swapped according to whether the player's heading
                                              // (low three bits of objects[0][7]) is above 4.
                                              switch (step)
                                                {
                                                  case 0:
                                                    state[15] = 0;
                                                    break;
                                                  case 1:
                                                    state[15] = (objects[0][7] & 7) > 4 ? -
                                                                50 :
                                                                50;
                                                    break;
                                                  case 2:
                                                    state[15] = (objects[0][7] & 7) > 4 ? 50 :
                                                                -50;
                                                    break;
                                                  default:
                                                    break;
                                                }
                                              //Heading
                                              objects[15][index2 * 12 + 5] = (short)
                                                  (objects[0][1] + state[15] -
                                                   objects[15][index2 * 12 + 1]);
                                              objects[15][index2 * 12 + 6] = (short)
                                                  (objects[0][2] -
                                                   objects[15][index2 * 12 + 2]);
                                              // Unlike the single-shot kinds, a tie between the
                                              // axes counts as vertical here, because the
                                              // comparison is strict.
                                              objects[15][index2 * 12 + 7] = (short) (
                                                  (Math.abs(objects[15][index2 * 12 + 5]) >
                                                   Math.abs(objects[15][index2 * 12 + 6])) ?
                                                  0 : 1);
                                              //Animation
                                              objects[15][index2 * 12 + 8] = (short) 4;
                                              //Delay
                                              objects[15][index2 * 12 + 9] = 5;
                                              objects[15][index2 * 12 + 10] = 2;
                                              //Used by hit detection
                                              objects[15][index2 * 12 + 11] = 2;
                                              //Signal pulse launch
                                              for (cellIndex = 23; cellIndex < 53;
                                                   cellIndex++)
                                                { //Find state (and segment)
                                                  if (states[cellIndex] == 0)
                                                    {
                                                      //Found open segment.   Put pulse at that segment and set active.
                                                      states[cellIndex] = (byte) (192 + index2);
                                                      objects[15][index2 * 12] = 1;
                                                      break;
                                                    }
                                                }
                                              // Break after one record per step, so each shot
                                              // takes exactly one record. If no state slot was
                                              // free, the record stays inactive and the next one
                                              // is tried.
                                              if (objects[15][index2 * 12] == 1)
                                                { //Processed; move to next force pulse.
                                                  break;
                                                }
                                            }
                                        }
                                    }
                                  // This counts volleys, not individual shots, against the limit
                                  // in field 14.
                                  objects[4][states[54] + 13]++;
                                }
                            }
                          if ((objects[4][states[54]] & 8) != 0)
                            {
                              //No need for back-to-normal handling.
                              //Turn it off.
                              objects[4][states[54]] &= ~8;
                            }
                          break;
                        case 5: //Enemy 2
                          // The charge in field 13 grows every frame. The sprite fires when it
                          // reaches the limit in field 14.
                          objects[5][states[54] + 13]++; //Force 'charged'
                          //Keep the ship within the allowed region.
                          objects[5][states[54] + 1] =
                              (short)Math.max(objects[5][states[54] + 1], 45);
                          // The heading is re-chosen only while no back-to-normal move is running
                          // and bit 16 of the player's objects[0][7] is clear.
                          if ( (objects[5][states[54] + 10] & 8) == 0 &&
                              (objects[0][7] & 16) == 0)
                            {
                              // Near the right edge, or more than 65 pixels from the player, the
                              // sprite heads left. Between 45 and 65 pixels away it stops, or
                              // follows the player's direction. Closer than 45 pixels it heads
                              // right.
                              if (objects[5][states[54] + 1] >
                                  state[3] - 15)
                                objects[5][states[54] + 10] = 6;
                              else if (Math.abs(objects[0][1] - objects[5][states[54] + 1]) > 65)
                                objects[5][states[54] + 10] = 6;
                              else if (Math.abs(objects[0][1] - objects[5][states[54] + 1]) > 45)
                                {
                                  if ( (objects[0][7] & 7) == 0)
                                    objects[5][states[54] + 10] = 0;
                                  else if ( (objects[0][7] & 7) > 4)
                                    objects[5][states[54] + 10] = 6;
                                  else
                                    objects[5][states[54] + 10] = 2;
                                }
                              else
                                objects[5][states[54] + 10] = 2;
                              //Do retaliation handling.   If a forcepulse is close,
                              //then attack it.
                              for (index2 = 0; index2 < 12; index2++)
                                { //For logical sprites
                                  // This loop looks at only the first active record in
                                  // objects[13]. The break below fires after that record whether
                                  // or not the sprite evades.
                                  if (objects[13][index2 * 12] == 0)
                                    { //Is the sprite active?
                                      continue;
                                    }
                                  else
                                    {
                                      if (objects[13][index2 * 12 + 5] > 0)
                                        {
                                          // Evasion happens only when the first active pulse is
                                          // moving right and is within 30 pixels horizontally. The
                                          // odds depend on field 8.
                                          if (Math.abs(objects[5][states[54] + 1] - objects[13][index2 * 12 + 1]) <=
                                              30)
                                            { //Close: in "coverage area"
                                              //Do evade
                                              if ( (nextRandom(5 -
                                                  objects[5][states[
                                                          54] + 8])) ==
                                                  0)
                                                {
                                                  // Heading 8 sets the back-to-normal bit and nothing
                                                  // moves through the heading switch. With field 12 at
                                                  // -10 and +2 per frame (see the branch below), y
                                                  // changes by -10, -8, ... 0, +2 ... This backs the
                                                  // sprite up, then lets it return until it reaches
                                                  // the bottom clamp.
                                                  objects[5][states[54] + 10] = 8;
                                                  objects[5][states[54] + 12] = -10;
                                                }
                                            }
                                        }
                                      break;
                                    }
                                }
                            }
                          else if ( (objects[5][states[54] + 10] & 8) != 0)
                            { //Backing up and out of bounds
                              objects[5][states[54] + 12] += 2;
                            }

                          // Firing also requires the sprite to be at least 10 pixels inside both
                          // horizontal screen edges.
                          if (objects[5][states[54] + 13] >=
                              objects[5][states[54] + 14] &&
                              objects[5][states[54] + 1] <=
                              state[3] - 10 &&
                              objects[5][states[54] + 1] >= 10)
                            { //Is ready to fire
                              //Determine if it is necessary to fire in a different direction
                              if (Math.abs(objects[5][states[54] + 2] -
                                           state[49]) < 10)
                                { //It is almost reaching bottom
                                  objects[5][states[54] + 16] = 0;
                                }
                              else if (Math.abs(objects[0][1] - objects[5][states[54] + 1]) <= 10)
                                { //It is directly vertical to
                                  objects[5][states[54] + 16] = 1;
                                }
                              if (objects[5][states[54] + 16] == 0)
                                { //Fire straight ahead.
                                  // Field 8 sets the number of straight shots. Each shot is placed
                                  // 5 pixels further left: x-10, x-15, x-20 and so on.
                                  for (step = 0;
                                       step < objects[5][states[54] + 8];
                                       step++)
                                    {
                                      for (index2 = 0; index2 < 12; index2++)
                                        { //For logical sprites
                                          if (objects[15][index2 * 12] == 0)
                                            { //Is the sprite active?
                                              if (step == 0)
                                                { //If object 1,
                                                  // state[14] is set only on the first step. Later
                                                  // steps reuse it, so the whole row stays anchored to
                                                  // the same x.
                                                  state[14] =
                                                      (int) (objects[5][states[54] + 1]) - 10;
                                                }
                                              objects[15][index2 * 12 + 1] = objects[15][index2 * 12 + 3] = (short)
                                                  (state[14] -
                                                   step * 5);
                                              objects[15][index2 * 12 + 2] = objects[15][index2 * 12 + 4] =
                                                  objects[5][states[54] + 2];
                                              // Heading (-1, 0) sends the pulse straight left, and
                                              // word 7 = 0 marks the axis as horizontal.
                                              objects[15][index2 * 12 + 5] = -1;
                                              objects[15][index2 * 12 + 6] = 0;
                                              objects[15][index2 * 12 + 7] = 0;
                                              //Animation
                                              objects[15][index2 * 12 + 8] = (short) 4;
                                              //Delay
                                              objects[15][index2 * 12 + 9] = 5;
                                              objects[15][index2 * 12 + 10] = 2;
                                              //Used by hit detection
                                              objects[15][index2 * 12 + 11] = 2;
                                              //Signal pulse launch
                                              for (cellIndex = 23; cellIndex < 53;
                                                   cellIndex++)
                                                { //Find state (and segment)
                                                  if (states[cellIndex] == 0)
                                                    {
                                                      //Found open segment.   Put fp at that segment and set active.
                                                      states[cellIndex] = (byte) (192 + index2);
                                                      objects[15][index2 * 12] = 1;
                                                      break;
                                                    }
                                                }
                                              if (objects[15][index2 * 12] == 1)
                                                { //Processed; move to next force pulse.
                                                  break;
                                                }
                                            }
                                        }
                                    }
                                  // The charge resets even when no pulse could be launched.
                                  objects[5][states[54] + 13] = 0;
                                }
                              else if (objects[5][states[54] + 16] == 1)
                                { //Fire at player.
                                  for (index2 = 0; index2 < 12; index2++)
                                    { //For logical sprites
                                      if (objects[15][index2 * 12] == 0)
                                        { //Is the sprite active?  No: continue
                                          state[14] = objects[5][states[54] +
                                                               1] - 10;
                                          state[15] = objects[5][states[54] +
                                                               2];
                                          //Location:
                                          objects[15][index2 * 12 + 1] = objects[15][index2 * 12 + 3] =
                                              (short) state[14]; //x,ox
                                          objects[15][index2 * 12 + 2] = objects[15][index2 * 12 + 4] =
                                              (short) state[15]; //y,oy
                                          //Heading
                                          objects[15][index2 * 12 + 5] = (short) (objects[0][1] -
                                              objects[15][index2 * 12 + 1]);
                                          objects[15][index2 * 12 + 6] = (short) (objects[0][2] -
                                              objects[15][index2 * 12 + 2]);
                                          objects[15][index2 * 12 + 7] = (short) (
                                              (Math.abs(objects[15][index2 * 12 + 5]) >
                                               Math.abs(objects[15][index2 * 12 + 6])) ?
                                              0 : 1);
                                          //Animation
                                          objects[15][index2 * 12 + 8] = (short) 4;
                                          //Delay
                                          objects[15][index2 * 12 + 9] = 5;
                                          objects[15][index2 * 12 + 10] = 2;
                                          //Used by hit detection
                                          objects[15][index2 * 12 + 11] = 2;
                                          //Signal pulse launch
                                          for (cellIndex = 23; cellIndex < 53;
                                               cellIndex++)
                                            { //Find state (and segment)
                                              if (states[cellIndex] == 0)
                                                {
                                                  //Found open segment.   Put fp at that segment and set active.
                                                  states[cellIndex] = (byte) (192 + index2);
                                                  objects[15][index2 * 12] = 1;
                                                  break;
                                                }
                                            }
                                          if (objects[15][index2 * 12] == 1)
                                            { //Processed; move to next force pulse.
                                              break;
                                            }
                                        }
                                    }
                                  // Aimed fire launches one shot per volley and then resets the
                                  // charge.
                                  objects[5][states[54] + 13] = 0;
                                }
                            }

                          if ((objects[5][states[54]] & 8) != 0)
                            {
                              //No need for back-to-normal handling.
                              //Turn it off.
                              objects[5][states[54]] &= ~8;
                            }
                          break;
                        case 6: //Blast sprite
                          //Increment firing time.
                          objects[6][states[54] + 13]++;
                          //Handle out of bounds; cause it to rebound
                          if (!isPointInside(objects[6][states[54] +
                                             1],
                                             objects[6][states[54] +
                                             2], state[3] / 2, state[49] / 2,
                                             (state[3] -
                                              objects[6][states[54] +
                                              3]) / 2,
                                             (state[49] -
                                              objects[6][states[54] +
                                              4]) / 2))
                            {
                              //It is outside the 'allowed area'
                              if (objects[6][states[54] + 1] < objects[6][states[54] + 3] / 2)
                                { //Bounce back from left
                                  // The sprite is clamped back to the border and its x speed is
                                  // negated. This keeps it from being stuck outside and flipping
                                  // direction every frame.
                                  objects[6][states[54] + 1] = (short) (objects[6][states[54] +
                                      3] / 2);
                                  objects[6][states[54] + 11] =
                                      (short) -objects[6][states[54] + 11];
                                }
                              else if (objects[6][states[54] + 1] > state[3] - objects[6][states[54] + 3] / 2)
                                { //Bounce back from right
                                  objects[6][states[54] + 1] = (short) (state[3] -
                                      objects[6][states[54] +
                                      3] / 2);
                                  objects[6][states[54] + 11] =
                                      (short) -objects[6][states[54] + 11];
                                }

                              // The vertical checks are independent of the horizontal ones, so a
                              // corner hit reverses both speeds.
                              if (objects[6][states[54] + 2] < objects[6][states[54] + 4] / 2)
                                { //Bounce back from Top
                                  objects[6][states[54] + 2] = (short) (objects[6][states[54] +
                                      4] / 2);
                                  objects[6][states[54] + 12] =
                                      (short) -objects[6][states[54] + 12];
                                }
                              else if (objects[6][states[54] + 2] >
                                       state[49] -
                                       objects[6][states[54] + 4] / 2)
                                { //Bounce back from Bottom
                                  objects[6][states[54] + 2] = (short) (state[49] -
                                      objects[6][states[54] +
                                      4] / 2);
                                  objects[6][states[54] + 12] =
                                      (short) -objects[6][states[54] + 12];
                                }
                            }
                          //Move to new position as allowed by heading
                          objects[6][states[54] + 1] += objects[6][states[54] + 11];
                          objects[6][states[54] + 2] += objects[6][states[54] + 12];
                          //Increment explosion cycle
                          objects[6][states[54] + 9] =
                              (short) ( (objects[6][states[54] + 9] + 1) % 10);
                          //Handle fire.
                          if (objects[6][states[54] + 13] >
                              objects[6][states[54] + 14])
                            { //Ready to fire
                              //Is it far enough from the player?
                              if (Math.abs(objects[6][states[54] +
                                           1] -
                                           objects[0][1]) >
                                  50 ||
                                  Math.abs(objects[6][states[54] +
                                           2] -
                                           objects[0][2]) >
                                  50)
                                {
                                  // While boss record 0 is in its active state, half of the ready
                                  // shots are skipped and the charge is reset. The break leaves
                                  // the case, so the bit-8 clear below is skipped for this frame.
                                  if ( (objects[10][0] & 7) == 1 &&
                                      nextRandom(2) == 1)
                                    {
                                      //Don't fire
                                      objects[6][states[54] + 13] = 0;
                                      break;
                                    }
                                  for (index2 = 0; index2 < 12; index2++)
                                    { //For logical sprites
                                      if (objects[15][index2 * 12] == 0)
                                        { //Is the sprite active?
                                          //Spawn pulse
                                          objects[15][index2 * 12 + 1] = objects[15][index2 * 12 + 3] = objects[6][states[54] + 1];
                                          objects[15][index2 * 12 + 2] = objects[15][index2 * 12 + 4] = objects[6][states[54] + 2];
                                          //Heading
                                          objects[15][index2 * 12 + 5] = (short) (objects[0][1] -
                                              objects[15][index2 * 12 + 1]);
                                          objects[15][index2 * 12 + 6] = (short) (objects[0][2] -
                                              objects[15][index2 * 12 + 2]);
                                          objects[15][index2 * 12 + 7] = (short) (
                                              (Math.abs(objects[15][index2 * 12 + 5]) >
                                               Math.abs(objects[15][index2 * 12 + 6])) ?
                                              0 : 1);
                                          //Animation
                                          objects[15][index2 * 12 + 8] = (short) 4;
                                          //Delay
                                          objects[15][index2 * 12 + 9] = 5;
                                          objects[15][index2 * 12 + 10] = 2;
                                          //Used by hit detection
                                          objects[15][index2 * 12 + 11] = 2;
                                          //Signal pulse launch
                                          for (cellIndex = 23;
                                               cellIndex < 53;
                                               cellIndex++)
                                            { //Find state (and segment)
                                              if (states[cellIndex] == 0)
                                                {
                                                  //Found open segment.   Put around sprite.
                                                  states[cellIndex] = (byte) (192 + index2);
                                                  objects[15][index2 * 12] = 1;
                                                  break;
                                                }
                                            }
                                          if (objects[15][index2 * 12] == 1)
                                            { //Processed; move to next sprite.
                                              break;
                                            }
                                        }
                                    }
                                  objects[6][states[54] + 13] = 0;
                                }
                            }

                          if ((objects[6][states[54]] & 8) != 0)
                            { //No need for back-to-normal handling
                              objects[6][states[54]] &= ~8;
                            }
                          break;
                        case 7: //Enemy 3
                          // Once its right edge passes x = 0, the sprite is freed and state[41] is
                          // decremented. The break skips firing on the freed record.
                          if (objects[7][states[54] + 1] < -
                              (objects[7][states[54] + 3] / 2))
                            {
                              objects[7][states[54]] = 0;
                              states[state[24]] = 0;
                              state[41]--;
                              break;
                            }
                          objects[7][states[54] + 13]++; //Force 'charged'
                          if (objects[7][states[54] + 13] >
                              objects[7][states[54] + 14])
                            { //Is ready to fire
                              // Only beyond x = 80 can the sprite choose the three-way spread.
                              // Closer in, it always aims.
                              if (objects[7][states[54] + 1] > 80)
                                {
                                  if ( (nextRandom(2)) ==
                                      0)
                                    {
                                      //Aimed shot
                                      objects[7][states[54] + 16] = 1;
                                    }
                                  else
                                    {
                                      //Three-way spread
                                      objects[7][states[54] + 16] = 2;
                                    }
                                }
                              else
                                {
                                  //Aimed shot
                                  objects[7][states[54] + 16] = 1;
                                }
                              if (objects[7][states[54] + 16] == 1)
                                {
                                  for (index2 = 0; index2 < 12; index2++)
                                    { //For logical sprites
                                      if (objects[15][index2 * 12] == 0)
                                        { //Is the sprite active?  No: continue
                                          //Location:
                                          objects[15][index2 * 12 + 1] = objects[15][index2 * 12 + 3] = (short)
                                              (objects[7][states[54] + 1] -
                                               16);
                                          objects[15][index2 * 12 + 2] = objects[15][index2 * 12 + 4] = (short) (objects[7][
                                              states[54] + 2] + 3);
                                          //Heading
                                          objects[15][index2 * 12 + 5] = (short) (objects[0][1] -
                                              objects[15][index2 * 12 + 1]);
                                          objects[15][index2 * 12 + 6] = (short) (objects[0][2] -
                                              objects[15][index2 * 12 + 2]);
                                          objects[15][index2 * 12 + 7] = (short) (
                                              (Math.abs(objects[15][index2 * 12 + 5]) >=
                                               Math.abs(objects[15][index2 * 12 + 6])) ?
                                              0 : 1);
                                          //Animation
                                          objects[15][index2 * 12 + 8] = (short) 3;
                                          //Delay
                                          objects[15][index2 * 12 + 9] = 5;
                                          objects[15][index2 * 12 + 10] = 2;
                                          //Used by hit detection
                                          objects[15][index2 * 12 + 11] = 2;
                                          //Signal pulse launch
                                          for (cellIndex = 23; cellIndex < 53;
                                               cellIndex++)
                                            { //Find state (and segment)
                                              if (states[cellIndex] == 0)
                                                {
                                                  //Found open segment.   Put pulse at that segment and set active.
                                                  states[cellIndex] = (byte) (192 + index2);
                                                  objects[15][index2 * 12] = 1;
                                                  break;
                                                }
                                            }
                                          if (objects[15][index2 * 12] == 1)
                                            { //Processed
                                              break;
                                            }
                                        }
                                    }
                                }
                              else
                                {
                                  // The spread uses heading vectors (-1,0), (-1,-1) and (-1,1):
                                  // left, up-left and down-left. Each spread shot needs its own
                                  // pulse record.
                                  for (step = 0; step < 3; step++)
                                    {
                                      for (index2 = 0; index2 < 12; index2++)
                                        { //For logical sprites
                                          if (objects[15][index2 * 12] == 0)
                                            { //Is the sprite active?  No: continue
                                              //Location:
                                              objects[15][index2 * 12 + 1] = objects[15][index2 * 12 + 3] = (short)
                                                  (objects[7][
                                                  states[54] +
                                                  1] - 16);
                                              objects[15][index2 * 12 + 2] = objects[15][index2 * 12 + 4] = (short) (
                                                  objects[7][
                                                  states[54] + 2] +
                                                  3);
                                              //Heading
                                              switch (step)
                                                {
                                                  case 0:
                                                    objects[15][index2 * 12 + 5] = (short) -
                                                        1;
                                                    objects[15][index2 * 12 + 6] = (short) 0;
                                                    break;
                                                  case 1:
                                                    objects[15][index2 * 12 + 5] = (short) -
                                                        1;
                                                    objects[15][index2 * 12 + 6] = (short) -
                                                        1;
                                                    break;
                                                  case 2:
                                                    objects[15][index2 * 12 + 5] = (short) -
                                                        1;
                                                    objects[15][index2 * 12 + 6] = (short) 1;
                                                    break;
                                                  default:
                                                    break;
                                                }
                                              objects[15][index2 * 12 + 7] = (short) 0;
                                              //Animation
                                              objects[15][index2 * 12 + 8] = (short) 3;
                                              //Delay
                                              objects[15][index2 * 12 + 9] = 5;
                                              objects[15][index2 * 12 + 10] = 2;
                                              //Used by hit detection
                                              objects[15][index2 * 12 + 11] = 2;
                                              //Signal pulse launch
                                              for (cellIndex = 23;
                                                   cellIndex < 53;
                                                   cellIndex++)
                                                { //Find state (and segment)
                                                  if (states[cellIndex] == 0)
                                                    {
                                                      //Found open segment.   Put pulse at that segment and set active.
                                                      states[cellIndex] = (byte) (192 + index2);
                                                      objects[15][index2 * 12] = 1;
                                                      break;
                                                    }
                                                }
                                              if (objects[15][index2 * 12] == 1)
                                                { //Processed
                                                  break;
                                                }
                                            }
                                        }
                                    }
                                }
                              // The charge resets after either attack, whether or not any pulse
                              // was placed.
                              objects[7][states[54] + 13] = 0;
                            }

                          if ((objects[7][states[54]] & 8) != 0)
                            {
                              //No need for back-to-normal handling.
                              //Turn it off.
                              objects[7][states[54]] &= ~8;
                            }
                          break;
                        case 8: //Kamikazi 1
                          // Once the sprite's left edge passes the right screen edge, it is freed,
                          // state[41] is decremented, and handleDeath runs.
                          if (objects[8][states[54] + 1] >
                              state[3] + objects[8][states[54] + 3] / 2)
                            {
                              objects[8][states[54]] = 0;
                              states[state[24]] = 0;
                              state[41]--;
                              handleDeath();
                              break;
                            }
                          // The sprite fires at the player when x is within 2 of 64. This can
                          // repeat on each frame it spends in that window, as long as pulse
                          // records are free.
                          if (Math.abs(objects[8][states[54] + 1] - 64) <
                              3)
                            {
                              for (index2 = 0; index2 < 12; index2++)
                                { //For logical sprites
                                  if (objects[15][index2 * 12] == 0)
                                    { //Is the sprite active?  No: continue
                                      //Location:
                                      objects[15][index2 * 12 + 1] = objects[15][index2 * 12 + 3] = objects[8][states[54] + 1];
                                      objects[15][index2 * 12 + 2] = objects[15][index2 * 12 + 4] = (short)
                                          (objects[8][states[54] +
                                           2] + 8);
                                      //Heading
                                      objects[15][index2 * 12 + 5] = (short) (objects[0][1] -
                                          objects[15][index2 * 12 + 1]);
                                      objects[15][index2 * 12 + 6] = (short) (objects[0][2] -
                                          objects[15][index2 * 12 + 2]);
                                      objects[15][index2 * 12 + 7] = (short) (
                                          (Math.abs(objects[15][index2 * 12 + 5]) >=
                                           Math.abs(objects[15][index2 * 12 + 6])) ?
                                          0 : 1);
                                      //Animation
                                      objects[15][index2 * 12 + 8] = (short) 3;
                                      //Delay
                                      objects[15][index2 * 12 + 9] = 5;
                                      objects[15][index2 * 12 + 10] = 2;
                                      //Used by hit detection
                                      objects[15][index2 * 12 + 11] = 2;
                                      //Signal pulse launch
                                      for (cellIndex = 23; cellIndex < 53;
                                           cellIndex++)
                                        { //Find state (and segment)
                                          if (states[cellIndex] == 0)
                                            {
                                              //Found open segment.   Put pulse at that segment and set active.
                                              states[cellIndex] = (byte) (192 + index2);
                                              objects[15][index2 * 12] = 1;
                                              break;
                                            }
                                        }
                                      if (objects[15][index2 * 12] == 1)
                                        { //Processed
                                          break;
                                        }
                                    }
                                }
                            }
                          else if ( (Math.abs(objects[8][states[54] + 1] -
                                              (state[3] -
                                               objects[8][states[54] + 3] / 2))) < 3 &&
                                   objects[8][states[54] + 13] <
                                   objects[8][states[54] + 14]) {
                            //Kamikazi go!
                            objects[8][states[54] + 13]++; //Until its done (!)
                            objects[8][states[54] + 10] = 0; //Jam down the accelerator!
                            //Do once!
                            if (objects[8][states[54] + 17] == 0 &&
                                objects[8][states[54] + 13] == 6)
                              {
                                objects[8][states[54] + 17] = 1;
                                // The launch happens only if that record is free. Because field 17
                                // is already set, a busy record means this sprite never launches
                                // it.
                                if (objects[12][0] == 0)
                                  { //Spawn
                                    objects[12][1] = (short) (objects[8][states[54] + 1]);
                                    objects[12][2] = (short) (objects[8][states[54] + 2] + 8);
                                    objects[12][3] = (short) 9;
                                    objects[12][4] = (short) 9;
                                    objects[12][5] = objects[12][6] = (short) 7;
                                    objects[12][7] = 0;
                                    objects[12][8] = (short) 0;
                                    objects[12][9] = (short) 10;
                                    objects[12][10] = (short) 7;
                                    objects[12][11] = (short) 7;
                                    //Signal pulse launch
                                    for (cellIndex = 23; cellIndex < 53;
                                         cellIndex++)
                                      { //Find state (and segment)
                                        if (states[cellIndex] == 0)
                                          {
                                            //Found open segment.   Put pulse at that segment and set active.
                                            states[cellIndex] = (byte) -112;
                                            objects[12][0] = 1;
                                            break;
                                          }
                                      }
                                  }
                              }
                          }
                          else
                            { //Else,  move towards extreme position
                              // Heading 2 moves the sprite right until it reaches the extreme
                              // position.
                              objects[8][states[54] + 10] = 2;
                            }
                          if ((objects[8][states[54]] & 8) != 0)
                            { //Turn off back-to-normal entrance.
                              objects[8][states[54]] &= ~8;
                            }
                          break;
                        case 9: //Kamikazi 3
                          // The sprite is freed once its right edge passes x = 0, and state[41] is
                          // decremented.
                          if (objects[9][states[54] + 1] < -
                              (objects[9][states[54] + 3] / 2))
                            {
                              objects[9][states[54]] = 0;
                              states[state[24]] = 0;
                              state[41]--;
                              break;
                            }
                          // This kind moves itself, always leftward by field 11, and is not
                          // handled by the generic heading switch.
                          objects[9][states[54] + 1] -= objects[9][states[54] + 11];
                          objects[9][states[54] + 2] += objects[9][states[54] + 12];
                          //Bounce vertically between limits
                          if (objects[9][states[54] + 2] < 58)
                            {
                              objects[9][states[54] + 2] = 58;
                              objects[9][states[54] + 12] = (short)
                                  -objects[9][states[54] + 12];
                            }
                          else if (objects[9][states[54] + 2] > 120)
                            {
                              objects[9][states[54] + 2] = 120;
                              objects[9][states[54] + 12] = (short)
                                  -objects[9][states[54] + 12];
                            }
                          else if (Math.abs(objects[9][states[54] + 2] - objects[9][states[54] + 10]) >
                                   objects[9][states[54] + 9])
                            {
                              objects[9][states[54] + 12] = (short)
                                  -objects[9][states[54] + 12];
                            }
                          // The animation frame in field 17 cycles 0, 1, 2.
                          objects[9][states[54] + 17] = (short)
                              ( (objects[9][states[54] + 17] + 1) % 3);
                          objects[9][states[54] + 13]++;
                          if (objects[9][states[54] + 13] >
                              objects[9][states[54] + 14])
                            { //Check if charged
                              // objects[17] holds 6 records of 12 shorts. At most one pulse is
                              // launched per charge.
                              for (index2 = 0; index2 < 6; index2++)
                                { //For logical sprites
                                  if (objects[17][index2 * 12] == 0)
                                    {
                                      //Is the sprite active?  No: continue
                                      //Location:
                                      objects[17][index2 * 12 + 1] = objects[17][index2 * 12 + 3] = (short)
                                          (objects[9][states[54] + 1] - 13);
                                      objects[17][index2 * 12 + 2] = objects[17][index2 * 12 + 4] =
                                          objects[9][states[54] + 2];
                                      //Heading
                                      objects[17][index2 * 12 + 5] = -1;
                                      objects[17][index2 * 12 + 6] = 0;
                                      objects[17][index2 * 12 + 7] = 0;
                                      //Animation
                                      objects[17][index2 * 12 + 8] = (short) 3;
                                      //Delay
                                      objects[17][index2 * 12 + 9] = 6;
                                      objects[17][index2 * 12 + 10] = 8;
                                      //Used by hit detection
                                      objects[17][index2 * 12 + 11] = 2;
                                      //Signal pulse launch
                                      for (cellIndex = 23; cellIndex < 53;
                                           cellIndex++)
                                        { //Find state (and segment)
                                          if (states[cellIndex] == 0)
                                            {
                                              //Found open segment.   Put pulse at that segment and set active.
                                              states[cellIndex] = (byte) (
                                                  (14 * 16) +
                                                  index2);
                                              objects[17][index2 * 12] = 1;
                                              break;
                                            }
                                        }
                                      if (objects[17][index2 * 12] == 1)
                                        { //Processed
                                          break;
                                        }
                                    }
                                }
                              objects[9][states[54] + 13] = 0; //Recharge
                            }

                          if ((objects[9][states[54]] & 8) != 0)
                            {
                              //No need for back-to-normal handling.
                              //Turn it off.
                              objects[9][states[54]] &= ~8;
                            }
                          break;
                        case 10: //Boss
                          //Always keep boss on screen.
                          if (objects[10][  //X
                              states[
                              54] +
                              1] <=
                              0 &&
                              objects[10][ //Heading
                              states[54] +
                              10] ==
                              6)
                            { //Moving left
                              objects[10][states[54] + 10] = 2; //Switch left or right...
                            }
                          else if (objects[10][  //X
                                   states[
                                   54] +
                                   1] >=
                                   state[3] &&
                                   objects[10][ //Heading
                                   states[
                                   54] +
                                   10] ==
                                   2
                                  )
                            { //Moving right
                              objects[10][states[54] + 10] = 6;
                            }
                          objects[10][states[54] + 13]++;
                          // When charged and not already attacking, the boss enters attack mode.
                          // states[1] is its phase counter.
                          if (objects[10][states[54] +
                                          13] >
                              objects[10][states[54] + 14] &&
                              objects[10][states[54] +
                                          8] ==
                              0)
                            { //Fire
                            //Enter attack mode.
                            objects[10][states[54] + 8] = 1;
                            //Fire state
                            states[1] = 0;
                          }
                          if (objects[10][states[54] + 8] == 1)
                            { //Attack mode
                              switch (states[1])
                                {
                                  case 0:
                                    // Phase 0 starts the laser sequence when the player is within
                                    // 10 pixels of either point 14 pixels to the side of the
                                    // boss's x.
                                    if (Math.abs(objects[10][states[54] +
                                                 1] - 14 -
                                                 objects[0][1]) < 10 |
                                        Math.abs(objects[10][states[54] +
                                                 1] + 14 -
                                                 objects[0][1]) < 10
                                       )
                                      { //Is exactly below
                                        //Jam speed!  >fire<
                                        objects[10][states[54] + 10] = 0;
                                        states[1]++;
                                      }
                                    else {
                                      //Else chase player.
                                      if (objects[10][states[54] +
                                                      13] >
                                          objects[10][states[54] +
                                                      14] *
                                          2)
                                        {
                                          objects[10][states[54] + 10] = 0;
                                          if (nextRandom(3) == 0 &&
                                              objects[6][0] == 0 &&
                                              objects[6][20] == 0)
                                            {
                        // fillTemplate(6, 1, 1) launches missile launchers into objects[6]. This
                        // ends attack mode at once, with the charge and the phase reset.
                        fillTemplate(6,1,1);
                        objects[10][states[54] + 13] = 0;
                        objects[10][states[54] + 8] = 0; //Are now complete
                        states[1] = 0;
                        // This break leaves only the phase switch. The code after the switch still
                        // runs this frame.
                        break;
                                            }
                                          objects[10][states[54] + 27] = 0; //Warning delay
                                          states[1]++;
                                        }
                                      else
                                        {
                                          //Close: Ready to fire on player
                                          if (Math.abs(objects[10][states[54] + 1] - objects[0][1]) < 6)
                                            { //He is within 6 pixels.  Good enough for me!
                                              for (index2 = 0; index2 < 12;
                                                   index2++)
                                                { //For logical sprites
                                                  if (objects[15][index2 * 12] == 0)
                                                    { //Is the sprite active?  No: continue
                                                      //Location:
                                                      objects[15][index2 * 12 + 1] = objects[15][index2 * 12 + 3] =
                                                          objects[
                                                          10][states[
                                                              54] + 1];
                                                      objects[15][index2 * 12 + 2] = objects[15][index2 * 12 +
                                                          4] = (short) (objects[
                                                          10][states[
                                                              54] +
                                                          2] + 20);
                                                      //Heading
                                                      objects[15][index2 * 12 + 5] = (short) (objects[0][1] -
                                                          objects[15][index2 * 12 + 1]);
                                                      objects[15][index2 * 12 + 6] = (short) (objects[0][2] -
                                                          objects[15][index2 * 12 + 2]);
                                                      objects[15][index2 * 12 + 7] = (short) (
                                                          (Math.abs(objects[15][index2 * 12 + 5]) >=
                                                           Math.abs(objects[15][index2 * 12 + 6])) ?
                                                          0 : 1);
                                                      //Animation
                                                      objects[15][index2 * 12 + 8] = (short) 2;
                                                      //Delay
                                                      objects[15][index2 * 12 + 9] = 5;
                                                      objects[15][index2 * 12 + 10] = 2;
                                                      //Used by hit detection
                                                      objects[15][index2 * 12 + 11] = 2;
                                                      //Signal pulse launch
                                                      for (cellIndex = 23;
                                                           cellIndex < 53;
                                                           cellIndex++)
                                                        { //Find state (and segment)
                                                          if (states[cellIndex] == 0)
                                                            {
                                                              //Found open segment.   Put fp at that segment and set active.
                                                              states[cellIndex] = (byte) (192 + index2);
                                                              objects[15][index2 * 12] = 1;
                                                              break;
                                                            }
                                                        }
                                                      if (objects[15][index2 * 12] == 1)
                                                        { //Processed
                                                          break;
                                                        }
                                                    }
                                                }
                                              objects[10][states[54] + 27] = 0; //Warning delay
                                              states[1]++;
                                            }
                                          else if (objects[10][states[54] + 1] > objects[0][1])
                                          {
                                              //Too far right
                                              objects[10][states[54] + 10] = 6; //Come left
                                          }
                                          else //Too far left:
                                            objects[10][states[54] + 10] = 2; //Come right
                                        }
                                    }
                                    break;
                                  case 1:
                                    // Warnings flash for 11 frames: the counter in field 27 goes
                                    // 1..11, and the phase advances when it exceeds 10.
                                    objects[10][states[54] + 27]++;
                                    if (objects[10][states[54] + 27] > 10)
                                    {
                                        objects[10][states[54] + 27] = 0;
                                        states[1]++;
                                        break;
                                    }
                                    // objects[18] words 20..23 drive the roof laser: its state,
                                    // left x, y and right x.
                                    objects[18][20] = 2; //State 2. Warnings flashing
                                    objects[18][22] = (short) (objects[10][states[54] + 2] + 20);
                                    // Field 9 sets the spread: its low five bits minus 6, plus 8,
                                    // are added on each side. With low bits 11 the triangles sit
                                    // 13 pixels either side of the boss.
                                    objects[18][21] = (short) (objects[10][states[54] + 1] -
                                        8 -
                                        ((objects[10][states[54] + 9] & 31) -6)); //Two triangles left
                                    objects[18][23] = (short) (objects[10][states[54] + 1] +
                                        8 +
                                        (( objects[10][states[54] + 9] & 31) -6)); //Two triangles right
                                    break;
                                  case 2:
                                    //Conditional branch
                                    if (objects[18][20] != 1)
                                    { //Restart
                                        objects[18][20] = 1; //Turn roof laser on
                                        objects[18][21] = (short)(objects[10][states[54] + 1] - 8 -
                                                    ((objects[10][states[54] + 9] & 31) -6)); //Two triangles left
                                        objects[18][23] = (short)(objects[10][states[54] + 1] + 8 +
                                                    (( objects[10][states[54] + 9] & 31) -6)); //Two triangles right
                                        objects[18][22] = (short) (objects[10][states[54] + 2] + 20);
                                        objects[18][24] = 0; //Direction
                                        objects[18][25] = 15; //Speed
                                        objects[10][states[54] + 9] = 32 + 11;
                                        break;
                                    }
                                    if ((objects[10][states[54] + 9] & 32) != 0)
                                    { //More to the right
                                        // Widening runs 43 up to 51, whose low bits are 19. At 52
                                        // the low bits are 20, so the value is reset to 19. That
                                        // also clears bit 32, which makes the laser narrow from
                                        // then on.
                                        objects[10][states[54] + 9]++;
                                        if ((objects[10][states[54] + 9] & 31) > 19)
                                        {
                                            objects[10][states[54] + 9] = 19;
                                        }
                                    }
                                    else
                                    { //More to the left
                                        // Narrowing stops once the low bits drop below 11. The
                                        // laser then turns off and the next phase begins.
                                        objects[10][states[54] + 9]--;
                                        if ((objects[10][states[54] + 9] & 31) < 11)
                                        {
                                            objects[10][states[54] + 9] = 11;
                                            objects[18][20] = 0; //Turn laser off
                                            states[1]++;
                                            break;
                                        }
                                    }
                                    objects[18][21] = (short)(objects[10][states[54] + 1] - 8 -
                                                    ((objects[10][states[54] + 9] & 31) -6)); //Two triangles left
                                    objects[18][23] = (short)(objects[10][states[54] + 1] + 8 +
                                                    ((objects[10][states[54] + 9] & 31) -6)); //Two triangles right
                                    break;
                                  case 3:
                                    // Phase 3 waits until the objects[12] record 1 slot (words
                                    // 12..23) is free. The phase advances after the search even
                                    // when no state slot could be claimed.
                                    if (objects[12][12] == 0)
                                    {
                                        objects[12][13] = objects[10][states[54] + 1];
                                        objects[12][14] = (short)(objects[10][states[54] + 2] + 15);
                                        objects[12][15] = (short)9;
                                        objects[12][16] = 9;
                                        objects[12][17] = 3;
                                        objects[12][18] = 7;
                                        objects[12][19] = 0;
                                        objects[12][20] = 0;
                                        objects[12][21] = (short)5;
                                        //Signal pulse launch
                                        for (cellIndex = 23; cellIndex < 53; cellIndex++) { //Find state (and segment)
                                          if (states[cellIndex] == 0) {
                                            //Found open segment.   Put pulse at that segment and set active.
                                            states[cellIndex] = (byte) -111;
                                            objects[12][12] = 1;
                                            break;
                                          }
                                        }
                                        states[1]++;
                                    }
                                    break;
                                  case 4:
                                    // Phase 4 keeps the dropped object under the boss's x,
                                    // lowering it one pixel per frame until it sits 23 pixels
                                    // below the boss's y.
                                    if (objects[12][14] < objects[10][states[54] + 2] + 23)
                                    {
                                        objects[12][13] = objects[10][states[54] + 1];
                                        objects[12][14]++;
                                        break;
                                    }
                                    states[1]++;
                                    break;
                                  case 5:
                                    if (objects[12][12] == 1)
                                    {
                                        // In phase 5 the object falls with speed growing 2, 4, 6
                                        // ..., so it has dropped 2, 6 and 12 pixels after three
                                        // frames. It stops at state[49] and is marked 2.
                                        objects[12][20] += 2;
                                        objects[12][14] += objects[12][20];
                                        if (objects[12][14] >= state[49])
                                        {
                                            objects[12][14] = (short)state[49];
                                            objects[12][12] = 2;
                                            states[1]++;
                                        }
                                        break;
                                    }
                                    states[1]++;
                                    break;
                                  case 6:
                                    // Phase 6 waits while the dropped object is in state 1 or 2.
                                    // It proceeds once that record is free or has reached state 3
                                    // or more.
                                    if (objects[12][12] < 3 && objects[12][12] != 0)
                                    { //Don't fire
                                        break;
                                    }
                                    //Send lasers out to left and right.
                                    for (index2 = 0; index2 < 2; index2++) { //2 lasers
                                        if (objects[16][index2 * 12] == 0)//Is sprite active? Not: continue
                                        {
                                            objects[16][index2 * 12 + 1] = objects[16][index2 * 12 + 3] = objects[10][states[54] + 1];
                                            objects[16][index2 * 12 + 2] = objects[16][index2 * 12 + 4] = (short) 100;
                                            objects[16][index2 * 12 + 6] = objects[16][index2 * 12 + 7] = (short)0; //Doesn't apply for laser
                                            objects[16][index2 * 12 + 8] = (short)4;
                                            objects[16][index2 * 12 + 9] = 10;
                                            objects[16][index2 * 12 + 10] = 24; //Lifespan
                                            objects[16][index2 * 12 + 11] = 4;
                                            if (index2 == 0) {
                                                objects[16][index2 * 12 + 5] = (short)(1);
                                            }
                                            else {
                                                objects[16][index2 * 12 + 5] = (short) - 1;
                                            }
                                            //Signal pulse launch
                                            for (cellIndex = 23; cellIndex < 53; cellIndex++) { //Find state (and segment)
                                                if (states[cellIndex] == 0) { //Found open segment
                                                    // 208 + index2 gives kind 13, records 0 and 1.
                                                    states[cellIndex] = (byte) (208 + index2);
                                                    objects[16][index2 * 12] = 1;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    // The phase jumps to 20, skipping any unused values, so the
                                    // next frame ends the attack.
                                    states[1] = 20;
                                    break;
                                  case 20:
                                    //Leave attack mode and reset the charge.
                                    objects[10][states[54] + 8] = 0;
                                    objects[10][states[54] + 13] = 0;
                                    states[1] = 0;
                                    break;
                                }
                            }
                            else
                            {
                                //Follow the player
                                if (objects[10][  //X
                                    states[54] + 1] > objects[0][1] ) //Determine limits
                                    objects[10][states[54] + 10] = 6; //Go left
                                else
                                    objects[10][states[54] + 10] = 2; //Go right
                            }
                            if ((objects[10][states[54]] & 8) != 0)
                            { //Turn back-to-normal move off.
                                objects[10][states[54]] &= ~8;
                            }
                            break;
                        case 11: //Free sprite
                            //Drift down, settle at the bottom, then scroll off to the left.
                            switch (objects[11][states[54]] & 7)
                            {
                                case 1://Accelerating drift down
                                    objects[11][states[54] + 2] += objects[11][states[54] + 12];
                                    objects[11][states[54] + 12]++;
                                    if (objects[11][states[54] + 2] > 50)
                                    {
                                        // Writing the whole command word also clears bit 8 and any
                                        // other flags.
                                        objects[11][states[54]] = 2;
                                    }
                                    break;
                                case 2://Slowing drift down
                                    objects[11][states[54] + 12] = (short)Math.max(objects[11][states[54] + 12] - 3, 2);
                                    objects[11][states[54] + 2] += objects[11][states[54] + 12];
                                    if (objects[11][states[54] + 2] > 60)
                                    {
                                        objects[11][states[54]] = 3;
                                    }
                                    break;
                                case 3://Settle and scroll left
                                    //Max
                                    objects[11][states[54] + 12] = (short)Math.max(objects[11][states[54] + 12] - 3, 2);
                                    //Increment Y
                                    objects[11][states[54] + 2] = (short)Math.min(objects[11][states[54] + 2] + objects[11][states[54] + 12], 119);
                                    //When at bottom of 'screen' region, move left
                                    if (objects[11][states[54] + 2] == 119)
                                    {
                                        // Moving left starts only once y has reached exactly 119,
                                        // which the min above guarantees.
                                        objects[11][states[54] + 1] -= 2;
                                    }
                                    //Check if off left.
                                    if (objects[11][states[54] + 1] < -15)
                                    {
                                        // Phase 4 fails the active test at the top of the loop, so
                                        // the sprite is no longer updated.
                                        objects[11][states[54]] = 4;
                                    }
                                    break;
                            }
                            if ((objects[11][states[54]] & 8) != 0)
                            { //Back-to-normal movement for this sprite
                                objects[11][states[54]] &= ~8;
                            }
                            break;
                      }
                  }
              }
          }
      }
  }

}
