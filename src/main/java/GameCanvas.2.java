import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas implements Runnable {

    Image[] images2;
    Image[] images;
    StringBuffer textBuffer;
    StringBuffer[] menuItems;
    long lastTick;

    int index2;
    int step;
    int step2;
    int temp;
    /**
     * These static tables are shared across instances, and loadLevel and resetState rewrite fixed
     * indices in them. The sizes must cover the highest index used: state up to 47, objects up to
     * 19, flags up to 18, and states up to 58.
     */
    static int[] state = new int[50];

    int[] data;
    static short[][] objects = new short[25][];
    static boolean[] flags = new boolean[25];
    static byte[] states = new byte[60];

    // 释放所有图片
    private void releaseImages() {
        // These bounds must match the array sizes. images2 needs at least 4 slots and images at
        // least 38, since loadLevel writes indices up to 37.
        index2 = 0;
        while (true) {
            if (index2 >= 4) break;
            images2[index2] = null;
            index2++;
        }
        index2 = 0;
        while (true) {
            if (index2 >= 38) break;
            images[index2] = null;
            index2++;
        }
        // All references are dropped before gc so the bitmaps can be reclaimed, then a short sleep
        // gives the collector time before the next level's images are created.
        System.gc();
        try { Thread.sleep(10L); } catch (Exception e) {}
    }

    // 重置对象状态
    private void resetState(boolean mode) {
        // With mode false, objects[1] is left untouched and clearing starts at objects[2].
        index2 = mode ? 1 : 2;
        while (true) {
            if (index2 >= 12) break;
            step = 0;
            while (true) {
                // objects[1..11] are read as records of 20 shorts, and only the first short of
                // each record is zeroed. Integer division ignores any trailing partial record.
                if (step >= objects[index2].length / 20) break;
                objects[index2][step * 20] = 0;
                step++;
            }
            index2++;
        }
        index2 = 12;
        while (true) {
            if (index2 >= 18) break;
            step = 0;
            while (true) {
                // objects[12..17] use 12-short records, and again only each record's first short
                // is cleared.
                if (step >= objects[index2].length / 12) break;
                objects[index2][step * 12] = 0;
                step++;
            }
            index2++;
        }
        // objects[18] is treated as two records, at offsets 0 and 20.
        objects[18][0] = 0;
        objects[18][20] = 0;
        index2 = 0;
        while (true) {
            if (index2 >= 4) break;
            // objects[19] holds four 4-short records, and their lead shorts at 0, 4, 8 and 12 are
            // cleared.
            objects[19][index2 * 4] = 0;
            index2++;
        }
        index2 = 13;
        while (true) {
            if (index2 >= 42) break;
            if (mode) {
                states[index2] = 0;
            } else {
                // In the non-mode pass, entries whose value is 16..31 (value / 16 == 1) are kept.
                // Every other value, including negative bytes, is cleared.
                if (states[index2] / 16 == 1) { index2++; continue; }
                states[index2] = 0;
            }
            index2++;
        }
        objects[0][19] = 0;
        flags[5] = false;
    }

    // 加载关卡数据
    private void loadLevel(int level) {
        // Any exception, for example a missing image, ends loading at that point. Later images in
        // the same case stay null, and setupLayout and the flag updates after it are skipped
        // without notice.
        try {
            // 重置游戏状态
            flags[17] = false;
            state[1] = state[0] = 0;
            state[30] = state[29] = 0;
            state[42] = state[41] = state[40] = 0;
            state[44] = state[43] = 0;
            state[47] = 0;
            states[1] = 0;
            states[57] = 0;

            // state[8..19] is zeroed, which includes the scratch slots 10..15 reused for packing
            // below.
            index2 = 8;
            while (true) {
                if (index2 >= 20) break;
                state[index2] = 0;
                index2++;
            }

            // resetState runs before any per-level setup, so the layouts and records written below
            // are not wiped afterwards.
            resetState(true);

            // 加载关卡资源
            switch (level) {
                case 0:
                    // For level 0, the states[2] value selects which of three setups is loaded.
                    // Any other value loads no images and only clears flags[11].
                    switch (states[2]) {
                        case 0:
                            images[0] = Image.createImage("/a_chr1.png");
                            images[4] = Image.createImage("/a_spark.png");     // 火花
                            images[5] = Image.createImage("/a_jet.png");       // 喷射
                            images[6] = Image.createImage("/a_jet2.png");      // 喷射2
                            images[10] = Image.createImage("/a_effect2.png");  // 特效2
                            images[11] = Image.createImage("/a_bg1.png");      // 背景1
                            images[12] = Image.createImage("/a_bg2a.png");     // 背景2a
                            images[13] = Image.createImage("/a_bg2b.png");     // 背景2b
                            images[14] = Image.createImage("/a_bg2c.png");     // 背景2c
                            images[15] = Image.createImage("/a_effect3.png"); // 特效3
                            images[20] = Image.createImage("/b_bg3a.png");     // 背景3
                            images[22] = Image.createImage("/b_bg4a.png");     // 背景4
                            states[58] = 1;

                            setupLayout(1);
                            refreshSprites(1, 0);
                            objects[0][0] = 1;
                            objects[0][7] = 2;
                            flags[11] = false;
                            break;

                        case 1:
                            images[0] = Image.createImage("/a_chr1.png");
                            images[1] = Image.createImage("/a_chr2.png");
                            images[4] = Image.createImage("/a_spark.png");
                            images[5] = Image.createImage("/a_jet.png");
                            images[6] = Image.createImage("/a_jet2.png");
                            images[10] = Image.createImage("/a_effect2.png");
                            images[34] = Image.createImage("/t_stone.png");    // 岩石

                            setupLayout(7);

                            // 将随机参数打包进 data 的低16位和高16位
                            index2 = 0;
                            while (true) {
                                if (index2 >= 8) break;
                                // Each data word holds two 16-bit packed records. The low half is
                                // cleared here and rebuilt, and the upper half is kept until line
                                // 163.
                                data[index2] &= -65536;
                                // This is always a multiple of 4 in 0..124, so it fits the low 8
                                // bits without reaching bit 8.
                                state[10] = nextRandom(32) * 4;
                                state[11] = nextRandom(32);
                                state[12] = nextRandom(2);
                                state[13] = nextRandom(4);
                                state[15] = 0;
                                // Layout of the 16-bit record: bits 14-15 hold state[13] (0..3),
                                // bit 13 holds state[12] (0..1), bits 8-12 hold state[11] (0..31),
                                // and bits 0-7 hold state[10]. For example, r=10, 3, 1, 2 gives
                                // 2<<14 | 1<<13 | 3<<8 | 40 = 32768 + 8192 + 768 + 40 = 41768.
                                state[15] |= state[13] << 14;
                                state[15] |= state[12] << 13;
                                state[15] |= state[11] << 8;
                                state[15] |= state[10];
                                data[index2] |= state[15];
                                // This drops the old upper half so the second record can be ORed
                                // into empty bits.
                                data[index2] &= 65535;

                                state[10] = nextRandom(32) * 4;
                                state[11] = nextRandom(32);
                                state[12] = nextRandom(2);
                                state[13] = nextRandom(4);
                                state[15] = 0;
                                state[15] |= state[13] << 14;
                                state[15] |= state[12] << 13;
                                state[15] |= state[11] << 8;
                                state[15] |= state[10];
                                // The second record goes in bits 16-31. When state[13] is 2 or 3,
                                // bit 31 is set and the int becomes negative, so readers must
                                // unpack with shifts and masks, not by sign.
                                data[index2] |= state[15] << 16;
                                // This is set inside the loop, so it ends as 13 regardless of the
                                // iteration count.
                                state[29] = 13;
                                index2++;
                            }
                            flags[11] = false;
                            break;

                        case 2:
                            images[0] = Image.createImage("/a_chr1.png");
                            images[2] = Image.createImage("/a_chr3.png");
                            images[4] = Image.createImage("/a_spark.png");
                            images[5] = Image.createImage("/a_jet.png");
                            images[6] = Image.createImage("/a_jet2.png");
                            images[10] = Image.createImage("/a_effect2.png");
                            images[11] = Image.createImage("/a_bg1.png");
                            images[12] = Image.createImage("/a_bg2a.png");
                            images[13] = Image.createImage("/a_bg2b.png");
                            images[14] = Image.createImage("/a_bg2c.png");
                            images[15] = Image.createImage("/a_effect3.png");
                            images[20] = Image.createImage("/b_bg3a.png");
                            images[22] = Image.createImage("/b_bg4a.png");

                            setupLayout(8);
                            refreshSprites(3, 0);
                            break;
                    }
                    flags[11] = false;
                    break;

                case 1: // 第一关
                    images[0] = Image.createImage("/a_chr1.png");
                    images[1] = Image.createImage("/a_chr2.png");
                    images[4] = Image.createImage("/a_spark.png");
                    images[5] = Image.createImage("/a_jet.png");
                    images[6] = Image.createImage("/a_jet2.png");
                    images[7] = Image.createImage("/a_head.png");
                    images[8] = Image.createImage("/a_hp.png");
                    images[9] = Image.createImage("/a_effect1.png");
                    images[10] = Image.createImage("/a_effect2.png");
                    images[11] = Image.createImage("/a_bg1.png");
                    images[12] = Image.createImage("/a_bg2a.png");
                    images[13] = Image.createImage("/a_bg2b.png");
                    images[14] = Image.createImage("/a_bg2c.png");
                    images[15] = Image.createImage("/a_effect3.png");
                    images[20] = Image.createImage("/b_bg3a.png");
                    images[22] = Image.createImage("/b_bg4a.png");
                    images[23] = Image.createImage("/c_enemy1a.png");  // 敌人1a
                    images[24] = Image.createImage("/c_enemy1.png");   // 敌人1
                    images[27] = Image.createImage("/c_enemy4.png");   // 敌人4
                    images[29] = Image.createImage("/c_enemy6.png");   // 敌人6
                    images[30] = Image.createImage("/d_missile1.png"); // 导弹1
                    states[58] = 1;

                    setupLayout(level);
                    refreshSprites(level, 0);
                    objects[1][0] = 0;
                    objects[1][20] = 0;
                    break;

                case 2: // 第二关
                    images[0] = Image.createImage("/a_chr1.png");
                    images[1] = Image.createImage("/a_chr2.png");
                    images[4] = Image.createImage("/a_spark.png");
                    images[5] = Image.createImage("/a_jet.png");
                    images[6] = Image.createImage("/a_jet2.png");
                    images[7] = Image.createImage("/a_head.png");
                    images[8] = Image.createImage("/a_hp.png");
                    images[10] = Image.createImage("/a_effect2.png");
                    images[15] = Image.createImage("/a_effect3.png");
                    images[25] = Image.createImage("/c_enemy2.png");   // 敌人2
                    images[34] = Image.createImage("/t_stone.png");

                    setupLayout(level);

                    index2 = 0;
                    while (true) {
                        if (index2 >= 8) break;
                        // Only the low half is cleared here, and the new upper record is ORed over
                        // whatever upper bits data[index2] already held.
                        data[index2] &= -65536;
                        state[10] = nextRandom(32) * 4;
                        state[11] = nextRandom(32);
                        state[12] = nextRandom(2);
                        state[13] = nextRandom(4);
                        state[15] = 0;
                        // This uses the same 16-bit layout as the loop in the states[2] == 1
                        // branch: state[13]<<14 | state[12]<<13 | state[11]<<8 | state[10].
                        state[15] |= state[13] << 14;
                        state[15] |= state[12] << 13;
                        state[15] |= state[11] << 8;
                        state[15] |= state[10];
                        data[index2] |= state[15];
                        data[index2] &= 65535;

                        state[10] = nextRandom(32) * 4;
                        state[11] = nextRandom(32);
                        state[12] = nextRandom(2);
                        state[13] = nextRandom(4);
                        state[15] = 0;
                        state[15] |= state[13] << 14;
                        state[15] |= state[12] << 13;
                        state[15] |= state[11] << 8;
                        state[15] |= state[10];
                        data[index2] |= state[15] << 16;
                        index2++;
                    }
                    break;

                case 3: // 第三关
                    images[0] = Image.createImage("/a_chr1.png");
                    images[2] = Image.createImage("/a_chr3.png");
                    images[4] = Image.createImage("/a_spark.png");
                    images[5] = Image.createImage("/a_jet.png");
                    images[6] = Image.createImage("/a_jet2.png");
                    images[7] = Image.createImage("/a_head.png");
                    images[8] = Image.createImage("/a_hp.png");
                    images[9] = Image.createImage("/a_effect1.png");
                    images[10] = Image.createImage("/a_effect2.png");
                    images[11] = Image.createImage("/a_bg1.png");
                    images[12] = Image.createImage("/a_bg2a.png");
                    images[13] = Image.createImage("/a_bg2b.png");
                    images[14] = Image.createImage("/a_bg2c.png");
                    images[15] = Image.createImage("/a_effect3.png");
                    images[20] = Image.createImage("/b_bg3a.png");
                    images[22] = Image.createImage("/b_bg4a.png");
                    images[23] = Image.createImage("/c_enemy1a.png");
                    images[24] = Image.createImage("/c_enemy1.png");
                    images[26] = Image.createImage("/c_enemy3.png");   // 敌人3
                    images[27] = Image.createImage("/c_enemy4.png");
                    images[29] = Image.createImage("/c_enemy6.png");
                    images[30] = Image.createImage("/d_missile1.png");
                    images[31] = Image.createImage("/d_missile2.png"); // 导弹2

                    // These two shorts are written before setupLayout and refreshSprites, and only
                    // for level 3.
                    objects[1][23] = 32;
                    objects[1][24] = 22;

                    setupLayout(level);
                    refreshSprites(level, 0);
                    break;

                case 4: // 第四关
                    images[0] = Image.createImage("/a_chr1.png");
                    images[4] = Image.createImage("/a_spark.png");
                    images[5] = Image.createImage("/a_jet.png");
                    images[6] = Image.createImage("/a_jet2.png");
                    images[7] = Image.createImage("/a_head.png");
                    images[8] = Image.createImage("/a_hp.png");
                    images[9] = Image.createImage("/a_effect1.png");
                    images[10] = Image.createImage("/a_effect2.png");
                    images[11] = Image.createImage("/a_bg1.png");
                    images[12] = Image.createImage("/a_bg2a.png");
                    images[13] = Image.createImage("/a_bg2b.png");
                    images[14] = Image.createImage("/a_bg2c.png");
                    images[15] = Image.createImage("/a_effect3.png");
                    images[19] = Image.createImage("/c_effect7.png");
                    images[20] = Image.createImage("/b_bg3a.png");
                    images[22] = Image.createImage("/b_bg4a.png");
                    images[29] = Image.createImage("/c_enemy6.png");
                    images[31] = Image.createImage("/d_missile2.png");
                    images[35] = Image.createImage("/x_boss.png");     // Boss

                    setupLayout(level);
                    refreshSprites(level, 0);
                    flags[18] = false;
                    break;

                case 5: // 第五关
                    images[3] = Image.createImage("/a_chr4.png");
                    images[4] = Image.createImage("/a_spark.png");
                    images[7] = Image.createImage("/a_head.png");
                    images[8] = Image.createImage("/a_hp.png");
                    images[10] = Image.createImage("/a_effect2.png");
                    images[11] = Image.createImage("/a_bg1.png");
                    images[12] = Image.createImage("/a_bg2a.png");
                    images[13] = Image.createImage("/a_bg2b.png");
                    images[14] = Image.createImage("/a_bg2c.png");
                    images[15] = Image.createImage("/a_effect3.png");
                    images[16] = Image.createImage("/c_effect4.png");
                    images[17] = Image.createImage("/c_effect5.png");
                    images[18] = Image.createImage("/c_effect6.png");
                    images[20] = Image.createImage("/b_bg3b.png");
                    images[28] = Image.createImage("/c_enemy5.png");
                    images[32] = Image.createImage("/d_pipe.png");     // 管道

                    setupLayout(level);
                    refreshSprites(level, 0);

                    index2 = 0;
                    while (true) {
                        if (index2 >= 3) break;
                        // objects[19] holds records of 4 shorts: a flag, then values in 4..123,
                        // 75..124 and 1..4. Only the first 3 of the 4 records are filled, and only
                        // where the flag is 0. resetState has just cleared all four flags, so all
                        // three are refilled here.
                        if (objects[19][index2 * 4] == 0) {
                            objects[19][index2 * 4 + 1] = (short)(nextRandom(120) + 4);
                            objects[19][index2 * 4 + 2] = (short)(nextRandom(50) + 75);
                            objects[19][index2 * 4 + 3] = (short)(nextRandom(4) + 1);
                            objects[19][index2 * 4] = 1;
                        }
                        index2++;
                    }
                    break;

                case 6: // 第六关
                    images[1] = Image.createImage("/a_chr2.png");
                    images[9] = Image.createImage("/a_effect1.png");
                    images[10] = Image.createImage("/a_effect2.png");
                    images[11] = Image.createImage("/a_bg1.png");
                    images[12] = Image.createImage("/a_bg2a.png");
                    images[13] = Image.createImage("/a_bg2b.png");
                    images[14] = Image.createImage("/a_bg2c.png");
                    images[15] = Image.createImage("/a_effect3.png");
                    images[20] = Image.createImage("/b_bg3a.png");
                    images[22] = Image.createImage("/b_bg4a.png");
                    images2[3] = Image.createImage("/3.png");

                    setupLayout(level);
                    refreshSprites(level, 0);
                    flags[11] = false;

                    index2 = 0;
                    while (true) {
                        if (index2 >= 16) break;
                        data[index2] = 0;
                        // All 16 words are zeroed, but only the first 8 get packed values. Words
                        // 8..15 stay 0.
                        if (index2 >= 8) {
                            index2++;
                            continue;
                        }
                        // state[10] is 8..113 in steps of 15 and goes to bits 24-31. state[11] is
                        // 5..35 in steps of 10 and goes to bits 16-23. For example, r=2 and r=1
                        // give 38<<24 | 15<<16.
                        state[10] = 8 + nextRandom(8) * 15;
                        state[11] = 5 + nextRandom(4) * 10;
                        state[12] = nextRandom(4);
                        // state[12] therefore takes only the values 0, 1, 3 or 4 and never 2. When
                        // it is 4, state[13] ranges 0..3, and otherwise 0..2.
                        if (state[12] == 2) state[12] = 4;
                        state[13] = state[12] == 4 ? nextRandom(4) : nextRandom(3);
                        data[index2] |= state[10] << 24;
                        data[index2] |= state[11] << 16;
                        data[index2] |= state[12] << 8;
                        data[index2] |= state[13];
                        index2++;
                    }
                    break;

                case 7: // 主菜单
                    // The menu text is written into existing StringBuffers held in
                    // menuItems[0..5], so that array needs at least 6 entries.
                    setBufferText(menuItems[0], "开始");
                    setBufferText(menuItems[1], "继续");
                    setBufferText(menuItems[2], "设置");
                    setBufferText(menuItems[3], "帮助");
                    setBufferText(menuItems[4], "关于");
                    setBufferText(menuItems[5], "退出");

                    images[11] = Image.createImage("/a_bg1.png");
                    images[20] = Image.createImage("/b_bg3a.png");
                    images[36] = Image.createImage("/y_menu.png");
                    images[37] = Image.createImage("/y_title.png");

                    index2 = 10;
                    for (; index2 < 16;) {
                        state[index2] = 0;
                        index2++;
                    }
                    states[1] = 0;
                    break;
            }
        } catch (Exception e) {
            // 加载失败时静默处理
        }
    }

}
