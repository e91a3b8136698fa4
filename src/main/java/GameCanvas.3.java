import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

//游戏循环类
public class GameCanvas extends FullCanvas implements Runnable {
	int dialogState; // 已显示文字的偏移
	int actionCode; // 对话页序号
	int charCount;
	int cols, charCount2, index2, byteCount, newFlag, pauseTimer;
	char currentChar;
	int cursorY;
	Font font;
	int[] pageLengths;
	StringBuffer textBuffer;
	StringBuffer textBuffer2; // 对话文字
	Random random;
	long lastTime;
	static int doodabX; // 当前子弹的 x
	static int doodabY; // 当前子弹的 y
	static int[] state = new int[50];
	static short[][] objects = new short[25][];
	static boolean[] flags = new boolean[25];
	static byte[] states = new byte[60];

	private void drawWrappedText(Graphics g, int x, int y, int width, int height, int bgColor) {
		// 计算每行的字符数和总行数
		cols = width / state[35];
		// Leftover width and height are split evenly as margins. Example: width 100 with a 12 px
		// cell gives 8 columns and (100 % 12) / 2 = 2 px on each side.
		byteCount = width % state[35] / 2;
		pauseTimer = height / state[36];
		newFlag = height % state[36] / 2;
		charCount2 = cols * pauseTimer;
		pageLengths[actionCode] = charCount2;

		// 起始绘制位置（余下的空白两边平分）
		charCount = x + byteCount;
		cursorY = y + newFlag;

		// 绘制文本框
		g.setColor(bgColor);
		g.fillRoundRect(x, y, width, height, 10, 10);// x, y, w, h, arcWidth, arcHeight)
		g.setColor(0xFFFFFF);
		g.drawRoundRect(x, y, width, height, 10, 10);

		// 逐字绘制：'^' 换行，'_' 空一个字宽
		g.setFont(font);

		// charCount2 starts as the box capacity (cols * rows) and is cut short when the text ends
		// or the box fills, so pageLengths[actionCode] records how many characters this page
		// actually consumed; paging back subtracts that stored length.
		for (index2 = 0; index2 < charCount2; index2++) {
			if (index2 + dialogState >= state[38]) {
				charCount2 = index2;
				pageLengths[actionCode] = charCount2;
				break;
			}
			currentChar = textBuffer2.charAt(index2 + dialogState);
			if (charCount <= x + width - state[35] && currentChar != '^') {
				if (currentChar == '_') {
					charCount += state[35];
					continue;
				}
				// 行首不画标点
				if (charCount == x + byteCount
						&& (currentChar == ',' || currentChar == '。' || currentChar == '!' || currentChar == '！'
								|| currentChar == '，')) {
					continue;
				}
				g.drawChar(currentChar, charCount, cursorY, Graphics.TOP | Graphics.LEFT);
				charCount += font.charWidth(currentChar);

			} else {
				// A '^' seen at the very first position of the box does not add a blank line; any
				// other wrap or '^' moves to the next row and returns to the left margin.
				if (cursorY != y + newFlag || currentChar != '^' || charCount != x + byteCount) {
					charCount = x + byteCount;
					cursorY += state[36];

				}
				// Stop once the next row would pass the bottom edge; the character at index2 is
				// not consumed and starts the next page.
				if (cursorY + state[36] > y + height) {
					charCount2 = index2;
					pageLengths[actionCode] = charCount2;
					break;
				}
				// After a wrap, '^' and the ',' and '。' marks are dropped instead of starting the
				// new row.
				if (currentChar == '^' || currentChar == ',' || currentChar == '。') {
					continue;
				}
				g.drawChar(currentChar, charCount, cursorY, Graphics.TOP | Graphics.LEFT);
				charCount += font.charWidth(currentChar);
			}
		} // end of for

		// 翻页和跳转
		if ((state[0] & 0x10000) != 0 && states[0] == 11) { // 下一页，或到末尾时结束对话
			// A press of the 0x10000 bit in dialog mode 11 ends the dialog once the page reaches
			// the end of the text, otherwise it advances the start offset by the characters just
			// drawn.
			if (charCount2 + dialogState >= state[38]) {
				flags[15] = true;
			} else {
				dialogState += charCount2;
			}
			state[1] = 65536;
			state[0] = 0;
		} else if (states[0] == 8) {
			if ((state[0] & 0x1004) != 0) { // 向前翻页
				// Paging back steps the page index down first, then removes that page's stored
				// length, clamped at 0 so the offset never goes negative.
				actionCode = Math.max(actionCode - 1, 0);
				dialogState = Math.max(dialogState - pageLengths[actionCode], 0);

				state[0] &= ~0x1004;
			} else if ((state[0] & 0x4100) != 0) {// 向后翻页
				// Paging forward only when text remains past the current page, so actionCode never
				// points beyond the last drawn page.
				if (dialogState + pageLengths[actionCode] < state[38]) {
					dialogState += pageLengths[actionCode];
					actionCode++;

				}
				state[0] &= ~0x4100;
			}
		}

	}

	/******************************** 绘图函数 ***************************************/

	private void drawCircle(Graphics g, int cx, int cy, int r, int fill) {
		if (fill == 0)
			g.drawArc(cx - r, cy - r, 2 * r, 2 * r, 0, 360);
		else
			g.fillArc(cx - r, cy - r, 2 * r, 2 * r, 0, 360);
	}

	private void drawCross(Graphics g, int centerX, int centerY, int type) {
		if (type == 1)
			g.drawLine(centerX, centerY, centerX, centerY);
		else if (type == 2) {
			g.drawLine(centerX - type, centerY, centerX + type, centerY);
			g.drawLine(centerX, centerY - type, centerX, centerY + type);
			g.drawRect(centerX - 1, centerY - 1, type, type);
		}
	}

	// 按样式绘制小像素图案
	private void drawBevel(Graphics g, int bevel, int borderX, int borderY) {
		g.setColor(0x321E14);
		g.drawLine(borderX, borderY + 30, borderX, borderY + 30);
		g.setColor(0x64503C);
		g.drawLine(borderX, borderY - 45, borderX, borderY - 44);
		g.setColor(0x968C82);
		g.drawLine(borderX, borderY - 20, borderX - 1, borderY - 19);
		g.drawLine(borderX + 1, borderY + 20, borderX, borderY + 21);
		g.drawLine(borderX, borderY + 60, borderX, borderY + 60);

		switch (bevel) {
		case 0:
			g.setColor(0x321E14);
			g.drawLine(borderX, borderY, borderX, borderY);
			g.setColor(0x64503C);
			g.drawLine(borderX, borderY + 1, borderX, borderY + 1);
			g.setColor(0x968C82);
			g.drawLine(borderX - 1, borderY - 1, borderX - 1, borderY);
			g.drawLine(borderX + 1, borderY, borderX + 1, borderY);
			break;

		case 1:
			g.setColor(0x968C82);
			g.drawLine(borderX - 1, borderY, borderX + 2, borderY);
			g.drawLine(borderX - 1, borderY + 1, borderX + 1, borderY + 1);
			g.drawLine(borderX, borderY - 1, borderX, borderY + 2);
			g.setColor(0x64503C);
			g.drawLine(borderX - 1, borderY + 1, borderX, borderY + 1);
			g.drawLine(borderX + 1, borderY, borderX + 1, borderY);
			g.setColor(0x321E14);
			g.drawLine(borderX, borderY, borderX, borderY);
			break;

		case 2:
			g.setColor(0x968C82);
			g.drawLine(borderX - 1, borderY, borderX - 1, borderY);
			g.drawLine(borderX, borderY - 1, borderX + 1, borderY - 1);

			g.setColor(0x64503C);
			g.drawLine(borderX, borderY, borderX + 1, borderY);

			g.setColor(0x321E14);
			g.drawLine(borderX + 2, borderY, borderX + 2, borderY);
			g.drawLine(borderX, borderY + 1, borderX + 1, borderY + 1);
			break;

		case 3:
			g.setColor(0x968C82);
			g.drawLine(borderX - 1, borderY, borderX - 1, borderY + 1);
			g.drawLine(borderX + 1, borderY - 2, borderX + 1, borderY - 2);
			g.drawLine(borderX, borderY - 1, borderX + 1, borderY - 1);

			g.setColor(0x64503C);
			g.drawLine(borderX, borderY + 1, borderX, borderY + 1);
			g.drawLine(borderX + 1, borderY, borderX + 1, borderY);

			g.setColor(0x321E14);
			g.drawLine(borderX, borderY, borderX, borderY);
			break;

		default:
			break;
		}
	}

	/******************************** 游戏引擎函数 ***************************************/

	// 生成一个介于0（含）至 upperLimit（不含）之间的随机数
	private int nextRandom(int upperLimit) {
		// Shifting left then unsigned right clears the sign bit, so the remainder is in
		// 0..upperLimit-1; upperLimit must be positive or this throws.
		return (random.nextInt() << 1 >>> 1) % upperLimit;
	}

	/**
	 * Strict inequalities: a point exactly on the box edge counts as outside. On a hit,
	 * state[20]/state[21] hold the midpoint, and flags[4] keeps the result.
	 */
	private boolean hitTestCenter(int x, int y, int cx, int cy, int w, int h) {
		flags[4] = false;
		if (x > cx - w / 2 && x < cx + w / 2 && y > cy - h / 2 && y < cy + h / 2) {
			flags[4] = true;
			// 记录两点的中点
			state[20] = x + (cx - x) / 2;
			state[21] = y + (cy - y) / 2;
		}

		return flags[4];
	}

	/**
	 * Inclusive overlap test of two centre-based boxes; touching edges count as a collision.
	 */
	private boolean collidesWith(int centerX, int centerY, int w, int h, int cx, int cy, int cw, int ch) {
		flags[4] = false;
		if (centerX + w / 2 >= cx - cw / 2 && cx + cw / 2 >= centerX - w / 2 && centerY + h / 2 >= cy - ch / 2
				&& cy + ch / 2 >= centerY - h / 2) {
			flags[4] = true;
			// 记录两个中心的中点
			state[20] = centerX + (cx - centerX) / 2;
			state[21] = centerY + (cy - centerY) / 2;
		}
		return flags[4];
	}

	/**
	 * 更新子弹对象
	 * @param type 0: 按 x 推算轨迹; 其他: 按 y 推算轨迹
	 * @param objIndex 子弹所在的对象序号
	 * @param recIndex 子弹记录在数组中的起始下标
	 * @param maxY 可打击区域的下边界
	 * @return 子弹是否离开区域或击中玩家
	 */
	private boolean updateSprite(int type, int objIndex, int recIndex, int maxY) {

		flags[12] = false;

		if (type == 0) {
			// The playfield box is centred at (state[3]/2, maxY/2) with size state[3] by maxY, so
			// the test covers x 0..state[3] and y 0..maxY.
			if (!hitTestCenter(doodabX, doodabY, state[3] / 2, maxY / 2, state[3], maxY)) { // 子弹离开可打击区域
				if (doodabY >= maxY) {
					objects[objIndex][recIndex] = 2;
					// 沿轨迹查找到达下边界的位置
					index2 = objects[objIndex][recIndex + 1];
					// Walks x forward from the stored position, using the line through (rec+3,
					// rec+4) with slope rec+6 / rec+5, until y is within 1 of maxY; if none is
					// found doodabY keeps the last computed value. rec+5 must not be zero.
					while (index2 < doodabX) {
						doodabY = objects[objIndex][recIndex + 6] * (index2 - objects[objIndex][recIndex + 3])
								/ objects[objIndex][recIndex + 5] + objects[objIndex][recIndex + 4];
						if (Math.abs(doodabY - maxY) <= 1) {
							doodabX = index2;
							break;
						}
						index2++;
					}
					objects[objIndex][recIndex + 1] = (short) doodabX;
					objects[objIndex][recIndex + 2] = (short) doodabY;
				} else {
					objects[objIndex][recIndex] = 0;
					// An exit off the side or top frees the bullet slot; leaving through the
					// bottom instead marks it 2 and pins it on the boundary.
					states[state[25]] = 0;
				}
				flags[12] = true;
				return flags[12];
			}
			// While any of the player's 0x70 bits are set, no hit is checked and the bullet keeps
			// moving.
			if ((objects[0][0] & 0x70) != 0)
				return flags[12];

			if (collidesWith(doodabX, doodabY, objects[objIndex][recIndex + 10], objects[objIndex][recIndex + 11],
					objects[0][1], objects[0][2], objects[0][11], objects[0][12])) {
				if (objIndex != 16) {
					objects[objIndex][recIndex] = 2;
				} // 对象16的子弹碰撞后不消失

				if ((objects[0][0] & 0xf) != 5 && (objects[0][0] & 0xf) != 6) {
					objects[0][8] -= objects[objIndex][recIndex + 9];
					if (objIndex == 16) {
						objects[0][0] |= 0x40;
						objects[0][17] = 11;
					} else {
						objects[0][0] |= 0x20;
						objects[0][17] = 5;
					}
				} else { // 状态5、6时扣另一项数值，伤害三倍
					objects[0][9] -= objects[objIndex][recIndex + 9] * 3;
					objects[0][17] = 5;
				}

				doodabX = state[20];
				doodabY = state[21];

				flags[12] = true;
			} // end of collidesWith
			// Positions are stored back as short, so coordinates outside the short range would
			// wrap.
			objects[objIndex][recIndex + 1] = (short) doodabX;
			objects[objIndex][recIndex + 2] = (short) doodabY;

		} else {
			if (!hitTestCenter(doodabX, doodabY, state[3] / 2, maxY / 2, state[3], maxY)) { // 子弹离开可打击区域
				if (doodabY >= maxY) {
					objects[objIndex][recIndex] = 2;
					// 由下边界推算 x
					doodabY = maxY;
					// Solves the same line for x at y = maxY; rec+6 must not be zero.
					doodabX = objects[objIndex][recIndex + 5] * (doodabY - objects[objIndex][recIndex + 4])
							/ objects[objIndex][recIndex + 6] + objects[objIndex][recIndex + 3];
					objects[objIndex][recIndex + 1] = (short) doodabX;
					objects[objIndex][recIndex + 2] = (short) doodabY;
				} else {
					objects[objIndex][recIndex] = 0;
					states[state[25]] = 0;
				}
				flags[12] = true;
				return flags[12];
			}
			if ((objects[0][0] & 0x70) != 0)
				return flags[12];

			if (collidesWith(doodabX, doodabY, objects[objIndex][recIndex + 10], objects[objIndex][recIndex + 11],
					objects[0][1], objects[0][2], objects[0][11], objects[0][12])) {
				objects[objIndex][recIndex] = 2;
				if ((objects[0][0] & 0xf) != 5 && (objects[0][0] & 0xf) != 6) {
					objects[0][8] -= objects[objIndex][recIndex + 9];
					if (objIndex == 16) {
						objects[0][0] |= 0x40;
						objects[0][17] = 11;
					} else {
						objects[0][0] |= 0x20;
						objects[0][17] = 5;
					}
				} else { // 状态5、6时扣另一项数值，伤害三倍
					objects[0][9] -= objects[objIndex][recIndex + 9] * 3;
					objects[0][17] = 5;
				}

				doodabX = state[20];
				doodabY = state[21];

				flags[12] = true;
			} // end of collidesWith
			objects[objIndex][recIndex + 1] = (short) doodabX;
			objects[objIndex][recIndex + 2] = (short) doodabY;
		} // end of type

		return flags[12];
	}

	private void setBufferText(StringBuffer textBuffer, String content) {
		textBuffer.delete(0, textBuffer.length());
		textBuffer.append(content);
	}

}
