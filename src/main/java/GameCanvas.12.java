import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas implements Runnable {
	Image[] images2;
	private int frameCounter2;
	Fighter engine;
	Font font;
	Image[] images;
	StringBuffer textBuffer2;
	StringBuffer textBuffer;
	StringBuffer[] menuItems;
	char[] message;
	char currentChar;
	long lastTick;
	int index2;
	int barWidth;
	int index;
	int cols;
	int pauseTimer;
	int charCount2;
	int attempts;
	int dialogState;
	int byteCount;
	int newFlag;
	static int[] state = new int[50];
	int actionCode;
	int[] spriteX;
	int[] cells;
	static short[][] objects = new short[25][];
	static boolean[] flags = new boolean[25];
	static byte[] states = new byte[60];
	byte[] bgmData;
	byte[] effectData;
	Sound[] sounds;
	int soundIndex;

	protected void paint(Graphics graphics) {
		// flags[22] stays true while paint runs. Every early return below clears it first, and the
		// end of the method clears it too, so it is only set during a frame.
		flags[22] = true;
		try {
			switch (states[0]) {
			case 0:
				drawIntro(graphics);
				initScene();
				if ((state[0] & 0x20000) != 0) {
					state[1] = 131072;
					state[0] &= ~0x20000;
					changeState((byte) 50);
				}
				break;
			case 2:
				if (frameCounter2 < 33) {
					drawTransition(graphics);
					frameCounter2++;
				} else {
					drawTransition(graphics);
					frameCounter2 = 0;
					images2[3] = null;
					System.gc();
					states[4] = 0;
					states[2] = 0;
					changeState((byte) 3);
				}
				break;
			case 3:
				releaseImages();
				loadLevel(states[4]);
				if (states[4] < 7) {
					states[0] = 5;
					if (flags[19] && states[4] != 0) {
						soundIndex = 0;
						sounds[soundIndex].play(0);
					}
				} else
					states[0] = 4;
				break;
			case 4: {
				graphics.setColor(0);
				graphics.fillRect(0, 0, state[3], state[4]);
				switch (states[1]) {
				case 0: {
					for (index2 = 0; index2 < 2; index2++) {
						graphics.drawImage(images[11], 0 + index2 * 64, -18 + state[10], 0);
					}
					for (index2 = 0; index2 < 4; index2++) {
						graphics.drawImage(images[20], 0 + index2 * 32, state[4] - state[11], 0);
					}
					graphics.drawImage(images[37], -128 + state[12], 22, 0);
					state[10] += 3;
					state[10] = Math.min(state[10], 18);
					if (state[10] == 18) {
						// When a panel reaches its end stop, state[13] counts frames. On the odd
						// counts 1 and 3 it is pulled back to 13+count (14 and 16), which makes a
						// short bounce. The panel settles once the count reaches 5.
						if (state[13] < 5 && (state[13] & 1) != 0)
							state[10] = 13 + state[13];
						state[13]++;
					}
					state[11] += 5;
					state[11] = Math.min(state[11], 36);
					if (state[11] == 36) {
						if (state[14] < 5 && (state[14] & 1) != 0)
							state[11] = 31 + state[14];
						state[14]++;
					}
					state[12] += 22;
					state[12] = Math.min(state[12], 128);
					if (state[12] == 128) {
						if (state[15] < 5 && (state[15] & 1) != 0)
							state[12] = 123 + state[15];
						state[15]++;
					}
					// Phase 0 ends only when all three panels have finished their bounce. The work
					// slots 10..15 are then cleared for the next phase, and state[11] becomes the
					// starting speed.
					if (state[13] >= 5 && state[14] >= 5 && state[15] >= 5) {
						for (index2 = 10; index2 < 16; index2++)
							state[index2] = 0;
						state[11] = 1;
						states[1]++;
					}
					break;
				}
				case 1: {
					graphics.drawImage(images[36], 64, state[4] - 36 - state[10], 17);
					if (state[10] < 6)
						state[10]++;
					else {
						// After 6 slow frames, state[10] accelerates by a growing step held in
						// state[11]. It is capped at 33 and then bounces like the other panels.
						state[10] += state[11];
						state[11]++;
					}
					state[10] = Math.min(state[10], 33);
					if (state[10] == 33) {
						if (state[13] < 5 && (state[13] & 1) != 0)
							state[10] = 28 + state[13];
						state[13]++;
					}
					if (state[13] >= 5) {
						state[13] = 0;
						state[11] = 0;
						state[10] = 0;
						states[1]++;
					}
					for (index2 = 0; index2 < 2; index2++) {
						graphics.drawImage(images[11], 0 + index2 * 64, 0, 0);
					}
					for (index2 = 0; index2 < 4; index2++) {
						graphics.drawImage(images[20], 0 + index2 * 32, state[4] - 36, 0);
					}
					graphics.drawImage(images[37], 64, 22, 17);
					break;
				}
				case 2: {
					graphics.drawImage(images[36], 64, state[4] - 36 - 33, 17);
					graphics.setColor(16777215);
					graphics.setFont(font);
					graphics.drawString(menuItems[state[6]].toString(), 64, 62, 17);
					for (index2 = 0; index2 < 2; index2++)
						graphics.drawImage(images[11], 0 + index2 * 64, 0, 0);
					for (index2 = 0; index2 < 4; index2++)
						graphics.drawImage(images[20], 0 + index2 * 32, state[4] - 36, 0);
					graphics.drawImage(images[37], 64, 22, 17);
					if ((state[0] & 0x10000) != 0) {
						states[1]++;
						state[0] = 0;
						// These are the panels' resting offsets, set so that phase 3 can slide
						// them back out. Phase 3 ends when all four go negative.
						state[10] = 18;
						state[11] = 36;
						state[12] = 128;
						state[13] = 69;
						break;
					} else if ((state[0] & 0x2040) != 0) {
						// Adding 5 modulo 6 steps back one entry without going negative. For
						// example, from 0 it goes to 5.
						state[6] = (state[6] + 1) % 6;
						state[0] = 0;
						break;
					} else if ((state[0] & 0x8010) != 0) {
						state[6] = (state[6] + 5) % 6;
						state[0] = 0;
					}
					break;
				}
				case 3: {
					graphics.drawImage(images[36], 64, state[4] - state[13], 17);
					for (index2 = 0; index2 < 2; index2++)
						graphics.drawImage(images[11], 0 + index2 * 64, -18 + state[10], 0);
					for (index2 = 0; index2 < 4; index2++)
						graphics.drawImage(images[20], 0 + index2 * 32, state[4] - state[11], 0);
					graphics.drawImage(images[37], -128 + state[12], 22, 0);
					state[10] -= 3;
					state[11] -= 5;
					state[12] -= 22;
					state[13] -= 15;
					if (state[10] < 0 && state[11] < 0 && state[12] < 0 && state[13] < 0) {
						for (index2 = 10; index2 < 14; index2++)
							state[index2] = 0;
						states[1]++;
					}
					break;
				}
				case 4:
					switch (state[6]) {
					case 0:
						states[4] = 1;
						changeState((byte) 3);
						break;
					case 1:
						changeState((byte) 6);
						break;
					case 2:
						changeState((byte) 7);
						break;
					case 3:
						changeState((byte) 8);
						break;
					case 4:
						changeState((byte) 9);
						break;
					case 5:
						changeState((byte) 100);
						break;
					}
					// The menu choice resets so that the next visit starts on the first entry.
					state[6] = 0;
				}
				break;
			}
			case 5:
				if ((state[0] & 0x20000) != 0) {
					if (states[4] != 0) {
						state[1] = 0;
						state[0] = 0;
						changeState((byte) 50);
					}
				} else if ((state[0] & 0x10000) != 0) {
					if (states[4] == 0) {
						state[1] = 0;
						state[0] = 0;
						states[4] = 7;
						flags[19] = true;
						flags[20] = false;
						changeState((byte) 3);
					} else {
						state[1] = 0;
						state[0] = 0;
						changeState((byte) 20);
					}
				}
				// Each 90 units of scroll in state[8] form one segment. For example, 275 gives
				// segment 3. The switches below key their spawns on this segment.
				state[40] = state[8] / 90;
				switch (states[4]) {
				case 0:
					switch (states[2]) {
					case 0:
						state[44]++;
						switch (states[1]) {
						case 1:
							if (state[44] > 20) {
								flags[11] = true;
								state[44] = 0;
								state[0] = 1;
								states[1]++;
							}
							break;
						case 2:
							if (state[44] > 5) {
								state[0] = 4100;
								state[44] = 0;
								states[1]++;
							}
							break;
						case 3:
							if (objects[0][0] != 2) {
								state[0] = 4100;
								state[44] = 0;
								states[1]++;
							}
							break;
						case 4:
							if (state[44] > 15) {
								state[0] = 8256;
								state[44] = 0;
								states[1]++;
							}
							break;
						case 5:
							objects[0][6] = 2;
							objects[0][7] = 2;
							objects[0][15] = 8;
							objects[0][11] = 16;
							objects[0][12] = 12;
							setState(3);
							state[44] = 0;
							states[1]++;
							break;
						case 6:
							if (state[44] > 10) {
								state[0] = 32784;
								state[44] = 0;
								states[1]++;
							}
							break;
						case 7:
							if (state[44] > 5) {
								state[0] = 4100;
								state[44] = 0;
								states[1]++;
							}
							break;
						case 8:
							if (state[44] > 10) {
								state[0] = 32784;
								state[44] = 0;
								states[1]++;
							}
							break;
						case 9:
							objects[0][6] = 6;
							objects[0][7] = 6;
							objects[0][15] = 8;
							objects[0][11] = 16;
							objects[0][12] = 12;
							setState(3);
							state[44] = 0;
							states[1]++;
							break;
						case 10:
							if (objects[0][0] != 3) {
								state[0] = 8256;
								state[44] = 0;
								states[1]++;
							}
							break;
						case 11:
							if (state[44] > 20) {
								state[0] = 1;
								state[44] = 0;
								states[1]++;
							}
							break;
						case 12:
							if (state[44] < 10) {
								state[0] = 1;
								break;
							} else if (state[44] == 10) {
								state[0] = 32784;
								break;
							} else if (state[44] == 20) {
								state[0] = 4100;
								break;
							} else if (state[44] == 30) {
								state[0] = 8256;
								break;
							} else if (state[44] == 40) {
								state[0] = 16640;
								break;
							} else if (state[44] > 50) {
								state[44] = 0;
								states[1] = 20;
							}
							break;
						}
						// Values 0 and 20 are entry and exit frames. Only the scripted steps in
						// between run the simulation.
						if (states[1] != 20 && states[1] != 0) {
							updateSprites();
							engine.update();
							updateEntities();
							drawBackground(graphics, 1);
							paintScene(graphics);
							drawBlinkingText(graphics);
						}
						if (states[1] == 0) {
							drawBackground(graphics, 1);
							drawSprite(graphics);
							states[1]++;
						} else if (states[1] == 20) {
							state[44] = 0;
							// Tutorial parts rotate 0, 1, 2, 0 ... and each part reloads the level
							// through state 3.
							states[2] = (byte) ((states[2] + 1) % 3);
							changeState((byte) 3);
						}
						break;
					case 1:
						state[44]++;
						state[29]++;
						if (state[29] > 15) {
							for (barWidth = 1; barWidth < 6; barWidth++) {
								// objects[2] holds five slots with a stride of 20. The first short
								// of each slot is 0 when the slot is free, and the first free slot
								// is refilled.
								if (objects[2][(barWidth - 1) * 20] == 0) {
									fillTemplate(2, barWidth, 1);
									state[29] = 0;
									break;
								}
							}
						}
						switch (states[1]) {
						case 1:
							if (state[44] > 20) {
								flags[11] = true;
								states[1]++;
							}
							break;
						case 2:
							if (state[44] > 140) {
								states[1] = 20;
								break;
							}
							switch ((state[44] / 10) % 4) {
							case 0:
								state[0] = 8256;
								break;
							case 1:
								state[0] = 16640;
								break;
							case 2:
								state[0] = 32784;
								break;
							case 3:
								state[0] = 4100;
								break;
							}
							break;
						}
						if (states[1] != 20 && states[1] != 0) {
							updateSprites();
							engine.update();
							updateEntities();
							drawBackground(graphics, 2);
							paintScene(graphics);
							drawBlinkingText(graphics);
						}
						if (states[1] == 0) {
							drawBackground(graphics, 2);
							drawSprite(graphics);
							states[1]++;
						} else if (states[1] == 20) {
							drawBackground(graphics, 2);
							drawSprite(graphics);
							state[44] = 0;
							states[2] = (byte) ((states[2] + 1) % 3);
							changeState((byte) 3);
						}
						break;
					case 2:
						state[44]++;
						switch (states[1]) {
						case 1:
							if (state[44] > 10) {
								flags[11] = true;
								state[0] = 8256;
								state[44] = 0;
								states[1]++;
							}
							break;
						case 2:
							if (state[44] > 20) {
								state[0] = 32784;
								state[44] = 0;
								states[1]++;
							}
							break;
						case 3:
							if (state[44] > 20) {
								state[0] = 8256;
								state[44] = 0;
								states[1]++;
							}
							break;
						case 4:
							if (state[44] > 15) {
								state[0] = 1;
								state[44] = 0;
								states[1]++;
							}
							break;
						case 5:
							if (state[44] > 40)
								states[1] = 20;
							break;
						}
						if (states[1] != 20 && states[1] != 0) {
							engine.update();
							updateEntities();
							drawBackground(graphics, 1);
							paintScene(graphics);
							drawBlinkingText(graphics);
						}
						if (states[1] == 0) {
							drawBackground(graphics, 1);
							drawSprite(graphics);
							states[1]++;
						} else if (states[1] == 20) {
							drawBackground(graphics, 1);
							drawSprite(graphics);
							state[44] = 0;
							states[2] = (byte) ((states[2] + 1) % 3);
							objects[0][0] = 1;
							objects[0][7] = 2;
							changeState((byte) 3);
						}
						break;
					}
					break;
				case 1:
					if ((objects[0][0] & 15) == 10) {
						states[1] = 0;
						state[29] = 0;
						soundIndex = 1;
						if (flags[19])
							sounds[soundIndex].play(1);
						states[0] = 60;
						flags[22] = false;
						return;
					}
					switch (state[40]) {
					case 0:
						// states[57] records which story dialogue has been shown. The "< n" test
						// plus setting it to n makes each dialogue open once per run, and ordering
						// the values keeps the later ones from re-opening earlier ones.
						if (states[57] < 1 && state[8] > 10) {
							states[57] = 1;
							changeState((byte) 11);
						}
						break;
					case 1:
					case 2:
						// state[42] holds the last segment already handled. A spawn therefore
						// happens once, when state[40] first passes it, and not on every frame of
						// that segment.
						if (state[42] < state[40]) {
							state[42] = state[40];
							fillTemplate(5, 1, 1);
						}
						break;
					case 3:
					case 4:
						if (state[42] < state[40]) {
							state[42] = state[40];
							fillTemplate(4, 1, 1);
						}
						break;
					case 5:
						if (state[42] < state[40]) {
							state[42] = state[40];
							fillTemplate(6, 1, 1);
						}
						break;
					case 6:
					case 7:
					case 8:
						if (state[42] < state[40]) {
							state[42] = state[40];
							fillTemplate(nextRandom(2) + 4, 1, 1);
						}
						break;
					case 9:
						if (state[42] < state[40]) {
							state[42] = state[40];
							fillTemplate(6, 1, 1);
						}
						break;
					case 10:
						if (state[42] < state[40]) {
							state[42] = state[40];
							fillTemplate(3, 1, 1);
						}
						break;
					case 11:
						if (state[42] < state[40]) {
							state[42] = state[40];
							fillTemplate(5, 1, 1);
						}
						break;
					case 12:
						if (state[42] < state[40]) {
							state[42] = state[40];
							fillTemplate(6, 1, 1);
							fillTemplate(6, 2, 1);
						}
						break;
					default:
						if (objects[1][0] == 1 && objects[1][1] < state[3] - objects[1][3] && states[57] < 2) {
							states[57] = 2;
							changeState((byte) 11);
							flags[22] = false;
							return;
						}
						if ((objects[0][0] & 15) == 5) {
							recordScore(states[4] + 1);
							changeState((byte) 10);
							flags[22] = false;
							return;
						}
						if (state[42] < state[40]) {
							state[42] = state[40];
							if (objects[1][0] == 0) {
								objects[1][3] = 24;
								objects[1][4] = 24;
								objects[1][5] = 22;
								objects[1][6] = 16;
								objects[1][10] = 0;
								objects[1][11] = 0;
								objects[1][12] = 1;
								// The object starts half its width beyond the right edge, so it
								// slides in. It only becomes active if a free marker slot in
								// states[13..22] is found.
								objects[1][1] = (short) (state[3] + objects[1][3] / 2);
								objects[1][2] = (short) (state[49] - (objects[1][4] / 2));
								for (index = 13; index < 23; index++) {
									if (states[index] == 0) {
										states[index] = 16;
										objects[1][0] = 1;
										break;
									}
								}
							}
						}
						break;
					}
					updateSprites();
					engine.update();
					updateEntities();
					drawBackground(graphics, states[4]);
					paintScene(graphics);
					break;
				case 2:
					state[8] += 3;
					state[29]++;
					state[30]++;
					if ((objects[0][0] & 15) == 10) {
						states[1] = 0;
						state[29] = 0;
						soundIndex = 1;
						if (flags[19])
							sounds[soundIndex].play(1);
						states[0] = 60;
						flags[22] = false;
						return;
					}
					switch (state[40]) {
					case 1:
						if (state[42] < state[40] && states[57] < 3) {
							state[42] = state[40];
							states[57] = 3;
							changeState((byte) 11);
						}
						break;
					default:
						if (state[40] < 12) {
							// When all five slots are empty, one is refilled at once, without
							// waiting for the timer.
							if (objects[2][0] == 0 && objects[2][20] == 0 && objects[2][40] == 0 && objects[2][60] == 0 && objects[2][80] == 0) {
								fillTemplate(2, 1, 1);
								state[29] = 0;
								break;
							}
							if (state[29] > 20) {
								for (barWidth = 1; barWidth < 6; barWidth++) {
									if (objects[2][(barWidth - 1) * 20] == 0) {
										fillTemplate(2, barWidth, 1);
										state[29] = 0;
										break;
									}
								}
							}
						} else if (state[40] < 25) {
							if (objects[2][0] == 0 && objects[2][20] == 0 && objects[2][40] == 0 && objects[2][60] == 0 && objects[2][80] == 0) {
								fillTemplate(2, 1, 1);
								state[29] = 0;
								break;
							}
							if (state[29] > 8) {
								for (barWidth = 1; barWidth < 6; barWidth++) {
									if (objects[2][(barWidth - 1) * 20] == 0) {
										fillTemplate(2, barWidth, 1);
										state[29] = 0;
										break;
									}
								}
							}
						} else if (state[40] < 50) {
							if (objects[2][0] == 0 && objects[2][20] == 0 && objects[2][40] == 0 && objects[2][60] == 0 && objects[2][80] == 0) {
								fillTemplate(2, 1, 1);
								state[29] = 0;
							} else if (state[29] > 30) {
								for (barWidth = 1; barWidth < 6; barWidth++) {
									if (objects[2][(barWidth - 1) * 20] == 0) {
										fillTemplate(2, barWidth, 1);
										state[29] = 0;
										break;
									}
								}
							}
							// objects[7] and objects[9] hold three slots each, at offsets 0, 20
							// and 40.
							if (objects[7][0] == 0 && objects[7][20] == 0 && objects[7][40] == 0) {
								fillTemplate(7, 1, 1);
								state[30] = 0;
								break;
							}
							if (state[30] > 30) {
								for (barWidth = 1; barWidth < 4; barWidth++) {
									if (objects[7][(barWidth - 1) * 20] == 0) {
										fillTemplate(7, barWidth, 1);
										state[30] = 0;
										break;
									}
								}
							}
							break;
						} else {
							if (states[57] < 4 && state[40] > 80) {
								resetState(true);
								state[42] = state[40];
								states[57] = 4;
								changeState((byte) 11);
								flags[22] = false;
								return;
							} else if (states[57] == 4) {
								recordScore(states[4] + 1);
								changeState((byte) 10);
								flags[22] = false;
								return;
							}
							if (objects[7][0] == 0 && objects[7][20] == 0 && objects[7][40] == 0) {
								fillTemplate(7, 1, 1);
								state[30] = 0;
								break;
							}
							if (state[30] > 15) {
								for (barWidth = 1; barWidth < 4; barWidth++) {
									if (objects[7][(barWidth - 1) * 20] == 0) {
										fillTemplate(7, barWidth, 1);
										state[30] = 0;
										break;
									}
								}
							}
							break;
						}
						break;
					}
					if (objects[1][0] != 0) {
						if (objects[1][0] == 1) {
							objects[1][1] -= objects[1][10];
							// The object is removed once its center is half its width past the
							// left edge.
							if (objects[1][1] < -(objects[1][3] / 2))
								objects[1][0] = 0;
						} else if (objects[1][0] == 3) {
							objects[1][1] += objects[1][10];
							objects[1][2] += objects[1][11];
							objects[1][11]++;
							for (index2 = 0; index2 < 3; index2++)
								objects[1][7 + index2] = (short) ((objects[1][7 + index2] + 1) % 3);
							if (!hitTestCenter(objects[1][1], objects[1][2], state[3] / 2, state[4] / 2, state[3], state[4])) {
								objects[1][0] = 0;
								for (index = 13; index < 23; index++) {
									// Dividing by 16 matches markers 16..31, which covers both 16
									// and 17. Those markers are freed once the object is gone.
									if ((states[index] / 16) == 1)
										states[index] = 0;
								}
							}
						}
					} else if (state[40] % 4 == 0) {
						objects[1][3] = 24;
						objects[1][4] = 24;
						objects[1][5] = 22;
						objects[1][6] = 16;
						objects[1][10] = 1;
						objects[1][11] = 0;
						objects[1][12] = 1;
						objects[1][1] = (short) (state[3] + objects[1][3] / 2);
						objects[1][2] = (short) (nextRandom(70) + 30);
						for (index = 13; index < 23; index++) {
							if (states[index] == 0) {
								states[index] = 16;
								objects[1][0] = 1;
								break;
							}
						}
					}
					flags[9] = objects[1][0] == 2;
					updateSprites();
					engine.update();
					updateEntities();
					drawBackground(graphics, states[4]);
					paintScene(graphics);
					break;
				case 3:
					if ((objects[0][0] & 15) == 10) {
						states[1] = 0;
						state[29] = 0;
						soundIndex = 1;
						if (flags[19])
							sounds[soundIndex].play(1);
						states[0] = 60;
						flags[22] = false;
						return;
					}
					switch (state[40]) {
					case 0:
						if (states[57] < 5 && state[8] > 20) {
							state[42] = state[40];
							states[57] = 5;
							changeState((byte) 11);
						}
						break;
					case 1:
					case 2:
						if (state[42] < state[40]) {
							state[42] = state[40];
							fillTemplate(4, 1, 1);
						}
						break;
					case 3:
						if (state[42] < state[40]) {
							state[42] = state[40];
							fillTemplate(3, 1, 1);
						}
						break;
					case 4:
						if (state[42] < state[40]) {
							state[42] = state[40];
							fillTemplate(5, 1, 1);
						}
						break;
					case 5:
						if (state[42] < state[40]) {
							state[42] = state[40];
							fillTemplate(4, 1, 1);
							fillTemplate(5, 1, 1);
						}
						if (objects[1][20] == 0) {
							objects[1][23] = 32;
							objects[1][24] = 22;
							objects[1][25] = 24;
							objects[1][26] = 20;
							objects[1][27] = 0;
							objects[1][28] = 1;
							objects[1][29] = 2;
							objects[1][30] = 0;
							objects[1][31] = 0;
							objects[1][32] = 1;
							objects[1][33] = 0;
							objects[1][21] = (short) (state[3] + objects[1][23] / 2 + 10);
							objects[1][22] = (short) (state[49] - (objects[1][24] / 2));
							for (index = 13; index < 23; index++) {
								if (states[index] == 0) {
									states[index] = 17;
									objects[1][20] = 1;
									break;
								}
							}
						}
						break;
					case 6:
						if (objects[1][20] == 1 && objects[1][21] < state[3] - objects[1][23] / 2 && state[42] < state[40] && states[57] < 6) {
							state[42] = state[40];
							states[57] = 6;
							changeState((byte) 11);
						}
						break;
					default:
						if (states[57] < 7 && (state[43] > 30 || state[40] > 50)) {
							resetState(false);
							handleDeath();
							state[42] = state[40];
							states[57] = 7;
							changeState((byte) 11);
							flags[22] = false;
							return;
						} else if (states[57] == 7) {
							recordScore(states[4] + 1);
							changeState((byte) 10);
							flags[22] = false;
							return;
						}
						if (state[42] < state[40]) {
							state[42] = state[40];
							if ((objects[0][0] & 15) != 6) {
								fillTemplate(nextRandom(3) + 3, 1, 1);
								break;
							} else {
								if (nextRandom(10) == 0)
									fillTemplate(4, 1, 1);
								fillTemplate(8, 1, 1);
								break;
							}
						}
						break;
					}
					if (objects[1][20] != 0) {
						if (objects[1][20] == 3) {
							for (index2 = 0; index2 < 3; index2++)
								objects[1][25 + index2] = (short) ((objects[1][25 + index2] + 1) % 3);
							objects[1][33]++;
						}
						if (objects[1][21] < -(objects[1][23] / 2)) {
							objects[1][20] = 0;
							for (index = 13; index < 23; index++) {
								if ((states[index] / 16) == 1)
									states[index] = 0;
							}
						} else if (objects[1][33] > 15) {
							objects[1][20] = 4;
							objects[1][33] = 0;
						}
					} else if ((objects[0][0] & 15) != 6 && state[40] >= 6 && state[40] % 4 == 0) {
						objects[1][23] = 32;
						objects[1][24] = 22;
						objects[1][25] = 24;
						objects[1][26] = 20;
						objects[1][27] = 0;
						objects[1][28] = 1;
						objects[1][29] = 2;
						objects[1][30] = 0;
						objects[1][31] = 0;
						objects[1][32] = 1;
						objects[1][33] = 0;
						objects[1][21] = (short) (state[3] + objects[1][23] / 2 + 10);
						objects[1][22] = (short) (state[49] - (objects[1][24] / 2));
						for (index = 13; index < 23; index++) {
							if (states[index] == 0) {
								states[index] = 17;
								objects[1][20] = 1;
								break;
							}
						}
					}
					updateSprites();
					engine.update();
					updateEntities();
					drawBackground(graphics, states[4]);
					paintScene(graphics);
					break;
				case 4:
					if ((objects[0][0] & 15) == 10) {
						states[1] = 0;
						state[29] = 0;
						soundIndex = 1;
						if (flags[19])
							sounds[soundIndex].play(1);
						states[0] = 60;
						flags[22] = false;
						return;
					}
					switch (state[40]) {
					case 0:
						if (state[8] > 30 && states[57] < 8) {
							state[42] = state[40];
							states[57] = 8;
							changeState((byte) 11);
						}
						break;
					case 1:
						break;
					default:
						if (state[42] < state[40] && !flags[18]) {
							fillTemplate(10, 1, 1);
							flags[18] = true;
						}
						if (objects[10][1] < state[3] - 5 && states[57] < 9) {
							state[42] = state[40];
							states[57] = 9;
							flags[5] = true;
							changeState((byte) 11);
							flags[22] = false;
							return;
						} else if (objects[10][0] == 0 && states[57] == 9) {
							states[57] = 10;
							changeState((byte) 11);
							flags[22] = false;
							return;
						} else if (states[57] == 10) {
							recordScore(states[4] + 1);
							changeState((byte) 10);
							flags[22] = false;
							return;
						}
						break;
					}
					updateSprites();
					engine.update();
					updateEntities();
					drawBackground(graphics, states[4]);
					paintScene(graphics);
					break;
				case 5:
					if ((objects[0][0] & 15) == 10) {
						states[1] = 0;
						state[29] = 0;
						soundIndex = 1;
						if (flags[19])
							sounds[soundIndex].play(1);
						states[0] = 60;
						flags[22] = false;
						return;
					}
					switch (state[40]) {
					case 0:
						state[8] += 2;
						state[9] += 2;
						if (state[9] > 32) {
							refreshSprites(states[4], 1);
							state[9] -= 32;
						}
						if (state[8] > 40 && states[57] < 11) {
							state[42] = state[40];
							states[57] = 11;
							changeState((byte) 11);
						}
						break;
					default:
						state[29]++;
						state[30]++;
						state[14]++;
						state[8] += 2;
						state[9] += 2;
						if (state[9] > 32) {
							refreshSprites(states[4], 1);
							state[9] -= 32;
						}
						if (states[57] < 12) {
							if (state[43] > 30 || (state[43] > 15 && state[40] > 35)) {
								resetState(true);
								state[42] = state[40];
								states[57] = 12;
								changeState((byte) 11);
								flags[22] = false;
								return;
							}
						} else if (states[57] == 12) {
							changeState((byte) 10);
							flags[22] = false;
							return;
						}
						if (objects[9][0] == 0 && objects[9][20] == 0 && objects[9][40] == 0) {
							fillTemplate(9, 1, 1);
							state[14] = 0;
						} else if (state[14] > 20) {
							for (barWidth = 1; barWidth < 4; barWidth++) {
								if (objects[9][(barWidth - 1) * 20] == 0) {
									fillTemplate(9, barWidth, 1);
									state[14] = 0;
									break;
								}
							}
						}
						if (state[29] > 40) {
							for (barWidth = 1; barWidth < 4; barWidth++) {
								if (objects[11][(barWidth - 1) * 20] == 0) {
									fillTemplate(11, barWidth, 1);
									state[29] = 0;
									break;
								}
							}
						}
						break;
					}
					updateSprites();
					engine.update();
					updateEntities();
					drawBackground(graphics, states[4]);
					paintScene(graphics);
					break;
				case 6:
					changeState((byte) 10);
					break;
				}
				break;
			case 7: {
				graphics.setColor(128);
				graphics.fillRect(0, 0, state[3], state[4]);
				if (states[59] == 0) {
					drawOutlinedString(graphics, "音    乐", 64, 10, 17, 16711680, 16776960);
					drawOutlinedString(graphics, flags[19] ? "开" : "关", 64, 30, 17, 16711680, 16776960);
					graphics.setColor(16777215);
					graphics.drawString("自动射击", 64, 60, 17);
					graphics.drawString(flags[11] ? "开" : "关", 64, 80, 17);
				} else if (states[59] == 1) {
					graphics.setColor(16777215);
					graphics.drawString("音    乐", 64, 10, 17);
					graphics.drawString(flags[19] ? "开" : "关", 64, 30, 17);
					drawOutlinedString(graphics, "自动射击", 64, 60, 17, 16711680, 16776960);
					drawOutlinedString(graphics, flags[11] ? "开" : "关", 64, 80, 17, 16711680, 16776960);
				}
				graphics.setColor(16777215);
				graphics.setFont(font);
				graphics.drawString("返回", 2, 113, 0);
				if ((state[0] & 0x1004) != 0 || (state[0] & 0x4100) != 0) {
					// ANDing with 1 toggles between the two option rows.
					states[59] = (byte) ((states[59] + 1) & 1);
					state[0] = 0;
				}
				if ((state[0] & 0x2040) != 0 || (state[0] & 0x8010) != 0) {
					if (states[59] == 0)
						flags[19] = !flags[19];
					else
						flags[11] = !flags[11];
					state[0] = 0;
				}
				if ((state[0] & 0x10000) != 0) {
					state[1] = 65536;
					state[0] &= ~0x10000;
					states[1] = 0;
					// Leaving returns to the state recorded in states[3] and restarts that state's
					// sub-step.
					states[0] = states[3];
				}
				break;
			}
			case 8:
				graphics.setColor(128);
				graphics.fillRect(0, 0, state[3], state[4]);
				drawWrappedText(graphics, 2, 17, 124, 94, 128);
				graphics.drawString("返回", 2, 114, 0);
				graphics.drawString("帮助信息", 64, 2, 17);
				if ((state[0] & 0x10000) != 0) {
					state[1] = 65536;
					state[0] &= ~0x10000;
					states[1] = 0;
					states[0] = states[3];
				}
				break;
			case 9:
				graphics.setColor(128);
				graphics.fillRect(0, 0, state[3], state[4]);
				graphics.setColor(16777215);
				graphics.setFont(font);
				graphics.drawString("www.gamestudio.example", 64, 10, 17);
				graphics.drawString("版本:1.0.0", 64, 30, 17);
				graphics.drawString("客服电话:", 2, 50, 0);
				graphics.drawString("(000)00000000", 10, 70, 0);
				graphics.drawString("Email:", 2, 90, 0);
				graphics.drawString("service@gamestudio.example", 10, 110, 0);
				if ((state[0] & 0x10000) != 0) {
					state[1] = 65536;
					state[0] &= ~0x10000;
					states[1] = 0;
					states[0] = states[3];
				}
				break;
			case 10:
				switch (states[4]) {
				case 1:
					switch (states[2]) {
					case 0:
						// The value toggles 0, 1, 0 ..., so speed rises and x moves left on every
						// second frame only. x never goes below 40.
						state[29] = (state[29] + 1) & 1;
						if (state[29] == 0) {
							objects[0][15]++;
							objects[0][1] = (short) Math.max(40, objects[0][1] - 1);
						}
						state[8] += objects[0][15];
						state[9] += objects[0][15];
						if (state[9] > 32) {
							refreshSprites(states[4], 1);
							state[9] -= 32;
						}
						drawBackground(graphics, states[4]);
						drawSprite(graphics);
						// At speed 20, the speed is kept in state[29] for further scrolling. The
						// sprite's own speed then restarts at 1.
						if (objects[0][15] >= 20) {
							state[29] = objects[0][15];
							objects[0][15] = 1;
							objects[0][16] = 1;
							states[2]++;
						}
						break;
					case 1:
						state[8] += state[29];
						state[9] += state[29];
						if (state[9] > 32) {
							refreshSprites(states[4], 1);
							state[9] -= 32;
						}
						// The sprite speed is never below 3.
						objects[0][15] = (short) Math.max(objects[0][15] + 1, 3);
						objects[0][1] += objects[0][15];
						objects[0][2] -= objects[0][16];
						drawBackground(graphics, states[4]);
						drawSprite(graphics);
						// The range is widened by 20, so the sprite has left the visible area
						// before the next phase starts.
						if (!hitTestCenter(objects[0][1], objects[0][2], state[3] / 2, state[4] / 2, state[3] + 20, state[4])) {
							state[30] = 0;
							states[2]++;
						}
						break;
					case 2:
						drawBackground(graphics, states[4]);
						states[4] = 2;
						changeState((byte) 3);
					}
					break;
				case 2:
					drawBackground(graphics, states[4]);
					drawSprite(graphics);
					states[4] = 3;
					changeState((byte) 3);
					break;
				case 3:
					drawBackground(graphics, states[4]);
					drawSprite(graphics);
					states[4] = 4;
					changeState((byte) 3);
					break;
				case 4:
					drawBackground(graphics, states[4]);
					drawSprite(graphics);
					states[4] = 5;
					changeState((byte) 3);
					break;
				case 5:
					drawBackground(graphics, states[4]);
					drawSprite(graphics);
					states[4] = 6;
					changeState((byte) 3);
					break;
				case 6:
					state[29]++;
					state[30]++;
					switch (states[2]) {
					case 0:
						states[2]++;
						break;
					case 1:
						if (state[29] > 5) {
							// Speed rises by 2 every 6 frames and is capped at 15. Reaching 15
							// moves on to the next phase.
							objects[0][15] = (short) Math.min(objects[0][15] + 2, 15);
							state[29] = 0;
						}
						state[8] += objects[0][15];
						state[9] += objects[0][15];
						if (state[9] > 32) {
							refreshSprites(states[4], 1);
							state[9] -= 32;
						}
						drawBackground(graphics, states[4]);
						drawSprite(graphics);
						if (objects[0][15] > 1) {
							// Each cell packs x, y, effect type and frame into one int
							for (index2 = 0; index2 < 8; index2++) {
								state[10] = (cells[index2] >> 24) & 255;
								state[11] = (cells[index2] >> 16) & 255;
								state[12] = (cells[index2] >> 8) & 255;
								state[13] = cells[index2] & 255;
								paintSprite(graphics, state[12], state[10], state[11], state[13]);
								state[13]++;
								// Type 4 plays frames 0..3 and the other types play 0..2. After
								// the last frame, the cell respawns at a random grid spot with
								// frame 0.
								if ((state[12] == 4 && state[13] > 3) || (state[12] != 4 && state[13] > 2)) {
									state[10] = nextRandom(8) * 15 + 8;
									state[11] = nextRandom(4) * 10 + 5;
									state[12] = nextRandom(4);
									// nextRandom(4) never yields type 2 here, because a 2 becomes
									// a 4. The types used are 0, 1, 3 and 4, and 4 comes up twice
									// as often.
									if (state[12] == 2)
										state[12] = 4;
									state[13] = 0;
								}
								// Each cell packs four bytes: x in bits 24-31, y in 16-23, type in
								// 8-15 and frame in 0-7. Every field must stay within 0..255. The
								// largest x is 7*15+8 = 113 and the largest y is 3*10+5 = 35, so
								// both fit.
								cells[index2] = 0;
								cells[index2] |= state[10] << 24;
								cells[index2] |= state[11] << 16;
								cells[index2] |= state[12] << 8;
								cells[index2] |= state[13];
							}
						}
						if (objects[0][15] == 15)
							states[2]++;
						break;
					case 2:
						state[8] += objects[0][15];
						state[9] += objects[0][15];
						objects[0][2]--;
						objects[0][1] += 3;
						if (state[9] > 32) {
							refreshSprites(states[4], 1);
							state[9] -= 32;
						}
						drawBackground(graphics, states[4]);
						drawSprite(graphics);
						if (objects[0][15] > 1) {
							for (index2 = 0; index2 < 8; index2++) {
								state[10] = (cells[index2] >> 24) & 255;
								state[11] = (cells[index2] >> 16) & 255;
								state[12] = (cells[index2] >> 8) & 255;
								state[13] = cells[index2] & 255;
								paintSprite(graphics, state[12], state[10], state[11], state[13]);
								state[13]++;
								if ((state[12] == 4 && state[13] > 3) || (state[12] != 4 && state[13] > 2)) {
									state[10] = nextRandom(8) * 15 + 8;
									state[11] = nextRandom(4) * 10 + 5;
									state[12] = nextRandom(4);
									if (state[12] == 2)
										state[12] = 4;
									state[13] = 0;
								}
								cells[index2] = 0;
								cells[index2] |= state[10] << 24;
								cells[index2] |= state[11] << 16;
								cells[index2] |= state[12] << 8;
								cells[index2] |= state[13];
							}
						}
						if (!hitTestCenter(objects[0][1], objects[0][2], state[3] / 2, state[4] / 2, state[3] + 30, state[4]))
							states[2]++;
						break;
					case 3:
						// Scrolling continues until state[9] wraps at or below 16 and then snaps
						// to 0. This aligns the background before the scatter setup.
						if (state[9] > 16) {
							state[8] += objects[0][15];
							state[9] += objects[0][15];
							if (state[9] > 32) {
								refreshSprites(states[4], 1);
								state[9] -= 32;
							}
						} else
							state[9] = 0;
						drawBackground(graphics, states[4]);
						if (state[9] == 0) {
							spriteX[0] = 3;
							cells[0] = 4;
							spriteX[1] = -4;
							cells[1] = 2;
							spriteX[2] = 4;
							cells[2] = -2;
							spriteX[3] = 2;
							cells[3] = -4;
							spriteX[4] = 4;
							cells[4] = -6;
							spriteX[5] = -2;
							cells[5] = -2;
							spriteX[6] = 5;
							cells[6] = -2;
							spriteX[7] = -2;
							cells[7] = -5;
							spriteX[8] = -5;
							cells[8] = -2;
							spriteX[9] = -2;
							cells[9] = -5;
							for (index2 = 10; index2 < 18; index2++) {
								// Each piece gets a random direction and a speed of 2..4 px per
								// frame on each axis.
								spriteX[index2] = (nextRandom(2) == 0 ? 1 : -1) * (nextRandom(3) + 2);
								cells[index2] = (nextRandom(2) == 0 ? 1 : -1) * (nextRandom(3) + 2);
							}
							state[10] = 0;
							// images2[3] must still be loaded at this point. State 2 sets it to
							// null when its transition ends.
							state[11] = images2[3].getWidth();
							state[12] = images2[3].getHeight() / 2;
							// This centers the image horizontally. With a screen width of 128 and
							// an image width of 60, x is 34.
							state[13] = (state[3] - state[11]) / 2;
							state[14] = state[11] - 4;
							state[29] = 0;
							states[2]++;
						}
						break;
					case 4:
						graphics.setColor(0);
						graphics.fillRect(0, 0, state[3], state[4]);
						for (index2 = 0; index2 < 31; index2++) {
							graphics.setColor(index2, index2, index2 * 5);
							graphics.drawLine(0, index2 * 2 + 64, state[3], index2 * 2 + 64);
							graphics.drawLine(0, index2 * 2 + 64 + 1, state[3], index2 * 2 + 64 + 1);
						}
						graphics.setClip(state[13], 30, state[11], state[12]);
						graphics.drawImage(images2[3], state[13], 30, 0);
						graphics.drawImage(images2[3], state[13], 30 - state[12], 0);
						graphics.setClip(0, 0, state[3], state[4]);
						graphics.setColor(16777215);
						state[29]++;
						// Each piece moves its per-frame velocity times the frame count. After 50
						// frames the stars are placed and the next phase starts.
						graphics.drawImage(images[11], 0 + spriteX[0] * state[29], 0 + cells[0] * state[29], 0);
						graphics.drawImage(images[11], 64 + spriteX[1] * state[29], 0 + cells[1] * state[29], 0);
						graphics.drawImage(images[22], 0 + spriteX[2] * state[29], state[49] + cells[2] * state[29], 0);
						graphics.drawImage(images[22], 16 + spriteX[3] * state[29], state[49] + cells[3] * state[29], 0);
						graphics.drawImage(images[22], 32 + spriteX[4] * state[29], state[49] + cells[4] * state[29], 0);
						graphics.drawImage(images[22], 48 + spriteX[5] * state[29], state[49] + cells[5] * state[29], 0);
						graphics.drawImage(images[22], 64 + spriteX[6] * state[29], state[49] + cells[6] * state[29], 0);
						graphics.drawImage(images[22], 80 + spriteX[7] * state[29], state[49] + cells[7] * state[29], 0);
						graphics.drawImage(images[22], 96 + spriteX[8] * state[29], state[49] + cells[8] * state[29], 0);
						graphics.drawImage(images[22], 112 + spriteX[9] * state[29], state[49] + cells[9] * state[29], 0);
						graphics.drawImage(images[20], 0 + spriteX[10] * state[29], 68 + cells[10] * state[29], 0);
						graphics.drawImage(images[20], 32 + spriteX[11] * state[29], 68 + cells[11] * state[29], 0);
						graphics.drawImage(images[20], 64 + spriteX[12] * state[29], 68 + cells[12] * state[29], 0);
						graphics.drawImage(images[20], 96 + spriteX[13] * state[29], 68 + cells[13] * state[29], 0);
						for (index2 = 0; index2 < 4; index2++) {
							graphics.drawImage(images[states[index2 + 5]], index2 * 32 + spriteX[index2 + 14] * state[29], 18 + cells[index2 + 14] * state[29], 0);
						}
						if (state[29] > 50) {
							for (index2 = 0; index2 < 8; index2++) {
								spriteX[index2] = (short) nextRandom(state[3]);
								cells[index2] = (short) nextRandom(30);
							}
							for (index2 = 8; index2 < 16; index2++) {
								spriteX[index2] = (short) nextRandom(state[3]);
								cells[index2] = (short) nextRandom(state[4] * 2 / 3);
								// This rerolls the same slot until y is at least 60. It only ends
								// if state[4]*2/3 is above 60.
								if (cells[index2] < 60)
									index2--;
							}
							state[29] = 0;
							states[2]++;
						}
						break;
					case 5:
						if ((state[0] & 0x10000) != 0) {
							states[4] = 7;
							sounds[0].stop();
							changeState((byte) 3);
						}
						graphics.setColor(0);
						graphics.fillRect(0, 0, state[3], state[4]);
						for (index2 = 0; index2 < 31; index2++) {
							graphics.setColor(index2, index2, index2 * 5);
							graphics.drawLine(0, index2 * 2 + 64, state[3], index2 * 2 + 64);
							graphics.drawLine(0, index2 * 2 + 64 + 1, state[3], index2 * 2 + 64 + 1);
						}
						graphics.setClip(state[13], 30, state[11], state[12]);
						graphics.drawImage(images2[3], state[13], 30, 0);
						for (index2 = 0; index2 < 3; index2++) {
							graphics.setColor(255 - index2 * 10, 255 - index2 * 10, 140 - index2 * 30);
							graphics.drawLine(state[10] + index2 + state[13], 30, state[10] + index2 + state[13], 30 + state[12]);
							graphics.drawLine(state[10] - index2 + state[13], 30, state[10] - index2 + state[13], 30 + state[12]);
						}
						graphics.drawImage(images2[3], state[13], 30 - state[12], 0);
						graphics.setClip(0, 0, state[3], state[4]);
						// The sweep line wraps inside the image width minus 4 (state[14]). With a
						// 60-px image it steps 0, 7, 14 ... then wraps modulo 56.
						state[10] = (state[10] + 7) % state[14];
						graphics.setColor(16777215);
						for (index2 = 0; index2 < 16; index2++) {
							drawCross(graphics, spriteX[index2], cells[index2], 1);
						}
						index2 = nextRandom(16);
						drawCross(graphics, spriteX[index2], cells[index2], 2);
						drawBlinkingText(graphics);
						break;
					}
					break;
				}
				break;
			case 11:
				if (flags[2]) {
					drawBackground(graphics, states[4]);
					paintScene(graphics);
					flags[2] = false;
				}
				if (flags[15]) {
					// Read the next piece of dialogue text up to an '@' or the closing '$'
					textBuffer2.delete(0, textBuffer2.length());
					while (true) {
						// The text is read from index attempts. The first '@' is followed by a
						// digit that selects the portrait (state[39]). A later '@' stops the piece
						// and steps back so the next read starts on it. '$' ends the whole text:
						// it resets attempts to 0 and sets flags[16]. Without a '$' or '@', charAt
						// runs past the end and throws.
						currentChar = textBuffer.charAt(attempts++);
						if (currentChar == '@' && flags[15]) {
							flags[15] = false;
							state[39] = Character.digit(textBuffer.charAt(attempts++), 10);
							continue;
						} else if (currentChar == '@') {
							attempts--;
							break;
						} else if (currentChar == '$') {
							attempts = 0;
							flags[16] = true;
							break;
						}
						textBuffer2.append(currentChar);
					}
					state[38] = textBuffer2.length();
					charCount2 = 0;
					dialogState = 0;
				}
				graphics.setClip(8, 2, 28, 28);
				// Inside the 28-px clip, the sheet is shifted left by 28 when state[39] is 1. This
				// shows the second portrait.
				graphics.drawImage(images[7], 8 - 28 * (state[39] == 1 ? 1 : 0), 2, 0);
				graphics.setClip(0, 0, state[3], state[4]);
				drawWrappedText(graphics, 8, 32, 112, 45, 0);
				if (flags[15])
					if (flags[16]) {
						// The current state is saved in states[3] before play resumes in state 5,
						// so the next pause or dialogue can return to it.
						states[3] = states[0];
						states[0] = 5;
					}
				drawOutlinedChars(graphics, message, 64, 112, 17, 4210943, 16777024);
				break;
			case 20:
				graphics.setColor(128);
				graphics.fillRect(0, 0, state[3], state[4]);
				switch (states[1]) {
				case 0:
					setBufferText(menuItems[0], "继续游戏");
					setBufferText(menuItems[1], "重新游戏");
					setBufferText(menuItems[2], "设置");
					setBufferText(menuItems[3], "帮助");
					setBufferText(menuItems[4], "关于");
					setBufferText(menuItems[5], "退出");
					states[1]++;
					break;
				case 1:
					graphics.setFont(font);
					for (index2 = 0; index2 < 6; index2++) {
						if (index2 == state[7])
							drawOutlinedString(graphics, menuItems[index2].toString(), state[3] / 2, index2 * (state[36] + 3) + 25, 17, 16728128, 65535);
						else {
							graphics.setColor(16776960);
							graphics.drawString(menuItems[index2].toString(), state[3] / 2, index2 * (state[36] + 3) + 25, 17);
						}
					}
					if ((state[0] & 0x10000) != 0) {
						states[1]++;
						state[0] = 0;
					} else if ((state[0] & 0x4100) != 0) {
						// This moves down with wrap. The +5 modulo 6 below moves up without going
						// negative.
						state[7] = (state[7] + 1) % 6;
						state[0] = 0;
					} else if ((state[0] & 0x1004) != 0) {
						state[7] = (state[7] + 5) % 6;
						state[0] = 0;
					} else if ((state[0] & 0x20000) != 0) {
						states[1] = 0;
						states[0] = 5;
						if (flags[19])
							sounds[soundIndex].play(soundIndex == 0 ? 0 : 1);
						state[0] = 0;
					}
					break;
				case 2:
					states[1] = 0;
					switch (state[7]) {
					case 0:
						states[0] = 5;
						if (flags[19])
							sounds[soundIndex].play(soundIndex == 0 ? 0 : 1);
						break;
					case 1:
						recordScore(states[4]);
						states[4] = 7;
						state[6] = 1;
						changeState((byte) 3);
						break;
					case 2:
						changeState((byte) 7);
						break;
					case 3:
						changeState((byte) 8);
						break;
					case 4:
						changeState((byte) 9);
						break;
					case 5:
						recordScore(states[4]);
						states[1] = 0;
						changeState((byte) 100);
						break;
					}
					break;
				}
				break;
			case 50:
				graphics.setFont(font);
				graphics.setColor(128);
				// The pause screen fills a fixed 128x128 area, not state[3] by state[4].
				graphics.fillRect(0, 0, 128, 128);
				graphics.setColor(16777215);
				graphics.drawString("继续", 100, 114, 0);
				drawOutlinedString(graphics, "游戏暂停", 64, 40, 17, 16711680, 16776960);
				if (flags[20]) {
					// The Sound is rebuilt every frame until getState() reports 1. Until then
					// flags[20] stays set and resume input is ignored.
					if (soundIndex == 0)
						sounds[soundIndex] = new Sound(bgmData, 1);// Format_Tone
					else if (soundIndex == 1)
						sounds[soundIndex] = new Sound(effectData, 1);// Format_Tone
					if (sounds[soundIndex].getState() == 1)
						flags[20] = false;
				}
				if (!flags[20] && (state[0] & 0x20000) != 0) {
					state[1] = 131072;
					state[0] &= ~0x20000;
					// Resuming returns to the state saved in states[3]. Music restarts only when
					// the game returns to play (5) or dialogue (11).
					states[0] = states[3];
					if (flags[19])
						if (states[0] == 5 || states[0] == 11)
							sounds[soundIndex].play(soundIndex == 0 ? 0 : 1);
				}
				break;
			case 60:
				switch (states[1]) {
				case 0:
					paintScene(graphics);
					// The black bars grow 4 px per frame from the top and bottom. When they meet
					// at mid-screen, the failure text appears.
					state[29] = Math.min(state[29] + 4, state[4] / 2);
					graphics.setColor(0);
					graphics.fillRect(0, 0, state[3], state[29]);
					graphics.fillRect(0, state[4] - state[29], state[3], state[29]);
					if (state[29] == state[4] / 2)
						states[1]++;
					break;
				case 1:
					graphics.setColor(0);
					graphics.fillRect(0, 0, state[3], state[4]);
					drawOutlinedString(graphics, "任务失败", 64, 55, 17, 16711680, 16776960);
					drawBlinkingText(graphics);
					if ((state[0] & 0x10000) != 0) {
						states[1] = 0;
						recordScore(states[4]);
						sounds[soundIndex].stop();
						states[4] = 7;
						state[6] = 1;
						changeState((byte) 3);
					}
					break;
				}
				break;
			case 100:
				// flags[0] is raised here, and this state draws nothing further.
				flags[0] = true;
				break;
			}
		} catch (Exception e) {
		}
		// Any exception in a frame is swallowed here. A bad index or a missing dialogue terminator
		// therefore skips the rest of that frame instead of ending the thread, and flags[22] is
		// still cleared below.
		;
		flags[22] = false;
	}
}
