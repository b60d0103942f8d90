package app.table;

import com.pub.StringTable;

import java.io.DataInputStream;

// 数据表加载器: 每行以 "|" 分隔, 各列存入对应的静态数组
public class TableLoader {

    /**
     * Each loader fills one group of parallel arrays. Index i in every array of a group holds a
     * column of line i, and all arrays of a group are allocated with the same length.
     */
    public static byte[] hitChance1;
    public static byte[] hitChance2;
    public static byte[] hitChance3;
    public static byte[] hitChance4;
    public static byte[] hitChance5;
    public static byte[] hitChance6;
    public static byte[] hitChance7;
    public static byte[] hitChance8;
    public static byte[] hitChance9;
    public static byte[] hitChance10;
    public static byte[] hitChance11;
    public static byte[] hitChance12;
    public static byte[] hitChance13;
    public static byte[] hitChance14;
    public static byte[] hitChance15;
    public static byte[] hitChance16;
    public static byte[] hitChance17;
    public static byte[] hitChance18;
    public static byte[] hitChance19;
    public static byte[] hitChance20;
    public static byte[] hitChance21;
    public static byte[] hitChance22;
    public static byte[] hitChance23;
    public static byte[] hitChance24;
    public static byte[] hitChance25;
    public static byte[] hitChance26;
    public static byte[] hitChance27;
    public static byte[] hitChance28;
    public static byte[] hitChance29;
    public static byte[] hitChance30;

    /**
     * A label group keeps fields[0] as text, so its numeric columns start at fields[1].
     */
    public static String[] hitBonusLabel;
    public static byte[] hitBonus7;
    public static byte[] hitBonus8;
    public static byte[] hitBonus9;
    public static byte[] hitBonus10;
    public static byte[] hitBonus11;
    public static byte[] hitBonus12;

    public static String[] healthLabel;
    public static byte[] health1;
    public static short[] health2;
    public static short[] health3;
    public static short[] health4;
    public static short[] health5;
    public static short[] health6;
    public static short[] health7;
    public static short[] health8;
    public static short[] health9;
    public static byte[] health10;
    public static byte[] health11;
    public static byte[] health12;
    public static byte[] health13;
    public static short[] health14;
    public static short[] health15;
    public static short[] health16;
    public static short[] health17;
    public static short[] health18;
    public static short[] health19;
    public static short[] health20;
    public static short[] health21;
    public static short[] health22;
    public static short[] health23;
    public static short[] health24;
    public static short[] health25;
    public static short[] health26;
    public static short[] health27;
    public static short[] health28;
    public static short[] health29;

    public static byte[] blastChance1;
    public static byte[] blastChance2;
    public static byte[] blastChance3;
    public static byte[] blastChance4;
    public static byte[] blastChance5;
    public static byte[] blastChance6;
    public static byte[] blastChance7;
    public static byte[] blastChance8;
    public static byte[] blastChance9;
    public static byte[] blastChance10;
    public static byte[] blastChance11;
    public static byte[] blastChance12;
    public static byte[] blastChance13;
    public static byte[] blastChance14;
    public static byte[] blastChance15;
    public static byte[] blastChance16;
    public static byte[] blastChance17;
    public static byte[] blastChance18;
    public static byte[] blastChance19;
    public static byte[] blastChance20;
    public static byte[] blastChance21;
    public static byte[] blastChance22;
    public static byte[] blastChance23;
    public static byte[] blastChance24;
    public static byte[] blastChance25;
    public static byte[] blastChance26;
    public static byte[] blastChance27;
    public static byte[] blastChance28;
    public static byte[] blastChance29;
    public static byte[] blastChance30;

    public static String[] rewardLabel;
    public static byte[] reward1;
    public static byte[] reward2;
    public static byte[] reward3;
    public static byte[] reward4;
    public static byte[] reward5;
    public static byte[] reward6;
    public static byte[] reward7;
    public static byte[] reward8;
    public static short[] reward9;
    public static byte[] reward10;
    public static byte[] reward11;
    public static byte[] reward12;
    public static byte[] reward13;
    public static byte[] reward14;
    public static byte[] reward15;
    public static byte[] reward16;
    public static byte[] reward17;
    public static byte[] reward18;
    public static byte[] reward19;
    public static byte[] reward20;
    public static byte[] reward21;
    public static byte[] reward22;
    public static short[] reward23;
    public static byte[] reward24;
    public static byte[] reward25;
    public static byte[] reward26;
    public static byte[] reward27;
    public static short[] reward28;
    public static short[] reward29;

    public static byte[] heatCosts;
    public static short[] reloadCosts;
    public static byte[] pairRowCol2;
    public static short[] shotIntervals;
    public static short[] reloadIntervals;

    public static String[] blastBonusLabel;
    public static short[] blastBonus7;
    public static short[] blastBonus8;
    public static short[] blastBonus9;
    public static short[] blastBonus10;
    public static short[] blastBonus11;
    public static short[] blastBonus12;

    public static byte[] gunPrice0;
    public static byte[] gunPrice1;
    public static byte[] gunPrice2;
    public static byte[] gunPrice3;
    public static byte[] gunPrice4;
    public static byte[] gunPrice5;
    public static byte[] gunPrice6;

    /**
     * Reads the whole table, closes the stream, and then rebuilds hitChance1 to hitChance30 with one
     * entry per line. Field k of a line goes to hitChance(k+1), for k from 0 to 29. Every array is
     * replaced on each call.
     */
    public static void loadHitChanceTable(DataInputStream stream) {
        try {
            StringTable table = new StringTable();
            table.read(stream);
            // The stream is closed as soon as read returns. Everything after this point works from
            // table alone.
            stream.close();
            int rowCount = table.rowCount;
            // All thirty arrays are replaced before any line is parsed. If parsing then fails, the
            // static fields already point at the new arrays: rows parsed so far hold values and
            // the rest stay 0. With rowCount 0 every array has length 0 and the loop exits at
            // once.
            hitChance1 = new byte[rowCount];
            hitChance2 = new byte[rowCount];
            hitChance3 = new byte[rowCount];
            hitChance4 = new byte[rowCount];
            hitChance5 = new byte[rowCount];
            hitChance6 = new byte[rowCount];
            hitChance7 = new byte[rowCount];
            hitChance8 = new byte[rowCount];
            hitChance9 = new byte[rowCount];
            hitChance10 = new byte[rowCount];
            hitChance11 = new byte[rowCount];
            hitChance12 = new byte[rowCount];
            hitChance13 = new byte[rowCount];
            hitChance14 = new byte[rowCount];
            hitChance15 = new byte[rowCount];
            hitChance16 = new byte[rowCount];
            hitChance17 = new byte[rowCount];
            hitChance18 = new byte[rowCount];
            hitChance19 = new byte[rowCount];
            hitChance20 = new byte[rowCount];
            hitChance21 = new byte[rowCount];
            hitChance22 = new byte[rowCount];
            hitChance23 = new byte[rowCount];
            hitChance24 = new byte[rowCount];
            hitChance25 = new byte[rowCount];
            hitChance26 = new byte[rowCount];
            hitChance27 = new byte[rowCount];
            hitChance28 = new byte[rowCount];
            hitChance29 = new byte[rowCount];
            hitChance30 = new byte[rowCount];
            int row = 0;

            rowLoop:
            while (true) {
                if(row < rowCount) {
                    // Each line needs at least 30 fields. A shorter line throws
                    // ArrayIndexOutOfBoundsException and stops loading at that row. Fields after
                    // the 30th are ignored.
                    String[] fields = StringTable.split(table.getLine(row), "|");
                    // Byte.parseByte takes only decimal values from -128 to 127. For example "127"
                    // parses, while "128", " 5" or an empty field throws NumberFormatException.
                    hitChance1[row] = Byte.parseByte(fields[0]);
                    hitChance2[row] = Byte.parseByte(fields[1]);
                    hitChance3[row] = Byte.parseByte(fields[2]);
                    hitChance4[row] = Byte.parseByte(fields[3]);
                    hitChance5[row] = Byte.parseByte(fields[4]);
                    hitChance6[row] = Byte.parseByte(fields[5]);
                    hitChance7[row] = Byte.parseByte(fields[6]);
                    hitChance8[row] = Byte.parseByte(fields[7]);
                    hitChance9[row] = Byte.parseByte(fields[8]);
                    hitChance10[row] = Byte.parseByte(fields[9]);
                    hitChance11[row] = Byte.parseByte(fields[10]);
                    hitChance12[row] = Byte.parseByte(fields[11]);
                    hitChance13[row] = Byte.parseByte(fields[12]);
                    hitChance14[row] = Byte.parseByte(fields[13]);
                    hitChance15[row] = Byte.parseByte(fields[14]);
                    hitChance16[row] = Byte.parseByte(fields[15]);
                    hitChance17[row] = Byte.parseByte(fields[16]);
                    hitChance18[row] = Byte.parseByte(fields[17]);
                    hitChance19[row] = Byte.parseByte(fields[18]);
                    hitChance20[row] = Byte.parseByte(fields[19]);
                    hitChance21[row] = Byte.parseByte(fields[20]);
                    hitChance22[row] = Byte.parseByte(fields[21]);
                    hitChance23[row] = Byte.parseByte(fields[22]);
                    hitChance24[row] = Byte.parseByte(fields[23]);
                    hitChance25[row] = Byte.parseByte(fields[24]);
                    hitChance26[row] = Byte.parseByte(fields[25]);
                    hitChance27[row] = Byte.parseByte(fields[26]);
                    hitChance28[row] = Byte.parseByte(fields[27]);
                    hitChance29[row] = Byte.parseByte(fields[28]);
                    hitChance30[row] = Byte.parseByte(fields[29]);
                } else {
                    break;
                }

                // This inner loop runs exactly once per pass. It moves to the next row and jumps
                // back to the bound check, so each line is parsed once, in order, and row never
                // passes rowCount.
                while(true) {
                    ++row;
                    continue rowLoop;
                }
            }

            // Reached only when every line has parsed. On an exception the catch below runs
            // instead and this call is skipped.
            table.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses the same scheme as loadHitChanceTable, but for seven fields per line. fields[0] stays text
     * in hitBonusLabel and fields[1] to fields[6] become bytes.
     */
    public static void loadHitBonusTable(DataInputStream stream) {
        try {
            StringTable table = new StringTable();
            table.read(stream);
            stream.close();
            // rowCount sets the length of every array in this group. Only lines 0 to rowCount-1
            // are read.
            int rowCount = table.rowCount;
            hitBonusLabel = new String[rowCount];
            hitBonus7 = new byte[rowCount];
            hitBonus8 = new byte[rowCount];
            hitBonus9 = new byte[rowCount];
            hitBonus10 = new byte[rowCount];
            hitBonus11 = new byte[rowCount];
            hitBonus12 = new byte[rowCount];
            int row = 0;

            rowLoop:
            while (true) {
                if(row < rowCount) {
                    String[] fields = StringTable.split(table.getLine(row), "|");
                    // For example, the line "x|1|2|3|4|5|6" gives hitBonusLabel "x", hitBonus7 1
                    // and hitBonus12 6.
                    hitBonusLabel[row] = fields[0];
                    hitBonus7[row] = Byte.parseByte(fields[1]);
                    hitBonus8[row] = Byte.parseByte(fields[2]);
                    hitBonus9[row] = Byte.parseByte(fields[3]);
                    hitBonus10[row] = Byte.parseByte(fields[4]);
                    hitBonus11[row] = Byte.parseByte(fields[5]);
                    hitBonus12[row] = Byte.parseByte(fields[6]);
                } else {
                    break;
                }

                while(true) {
                    ++row;
                    continue rowLoop;
                }
            }

            table.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each line needs 30 fields: a text label, one byte, eight shorts, four bytes and then sixteen
     * shorts, in that order.
     */
    public static void loadHealthTable(DataInputStream stream) {
        try {
            StringTable table = new StringTable();
            table.read(stream);
            stream.close();
            int rowCount = table.rowCount;
            healthLabel = new String[rowCount];
            health1 = new byte[rowCount];
            health2 = new short[rowCount];
            health3 = new short[rowCount];
            health4 = new short[rowCount];
            health5 = new short[rowCount];
            health6 = new short[rowCount];
            health7 = new short[rowCount];
            health8 = new short[rowCount];
            health9 = new short[rowCount];
            health10 = new byte[rowCount];
            health11 = new byte[rowCount];
            health12 = new byte[rowCount];
            health13 = new byte[rowCount];
            health14 = new short[rowCount];
            health15 = new short[rowCount];
            health16 = new short[rowCount];
            health17 = new short[rowCount];
            health18 = new short[rowCount];
            health19 = new short[rowCount];
            health20 = new short[rowCount];
            health21 = new short[rowCount];
            health22 = new short[rowCount];
            health23 = new short[rowCount];
            health24 = new short[rowCount];
            health25 = new short[rowCount];
            health26 = new short[rowCount];
            health27 = new short[rowCount];
            health28 = new short[rowCount];
            health29 = new short[rowCount];
            int row = 0;

            rowLoop:
            while (true) {
                if(row < rowCount) {
                    String[] fields = StringTable.split(table.getLine(row), "|");
                    healthLabel[row] = fields[0];
                    // healthN reads fields[N], the health of enemy type N. health2 to 9
                    // and health14 to 29 are shorts, while health1 and health10 to
                    // health13 are bytes.
                    health1[row] = Byte.parseByte(fields[1]);
                    // Short.parseShort takes only -32768 to 32767. A value such as "40000" throws
                    // and ends loading at this row.
                    health2[row] = Short.parseShort(fields[2]);
                    health3[row] = Short.parseShort(fields[3]);
                    health4[row] = Short.parseShort(fields[4]);
                    health5[row] = Short.parseShort(fields[5]);
                    health6[row] = Short.parseShort(fields[6]);
                    health7[row] = Short.parseShort(fields[7]);
                    health8[row] = Short.parseShort(fields[8]);
                    health9[row] = Short.parseShort(fields[9]);
                    health10[row] = Byte.parseByte(fields[10]);
                    health11[row] = Byte.parseByte(fields[11]);
                    health12[row] = Byte.parseByte(fields[12]);
                    health13[row] = Byte.parseByte(fields[13]);
                    health14[row] = Short.parseShort(fields[14]);
                    health15[row] = Short.parseShort(fields[15]);
                    health16[row] = Short.parseShort(fields[16]);
                    health17[row] = Short.parseShort(fields[17]);
                    health18[row] = Short.parseShort(fields[18]);
                    health19[row] = Short.parseShort(fields[19]);
                    health20[row] = Short.parseShort(fields[20]);
                    health21[row] = Short.parseShort(fields[21]);
                    health22[row] = Short.parseShort(fields[22]);
                    health23[row] = Short.parseShort(fields[23]);
                    health24[row] = Short.parseShort(fields[24]);
                    health25[row] = Short.parseShort(fields[25]);
                    health26[row] = Short.parseShort(fields[26]);
                    health27[row] = Short.parseShort(fields[27]);
                    health28[row] = Short.parseShort(fields[28]);
                    health29[row] = Short.parseShort(fields[29]);
                } else {
                    break;
                }

                while(true) {
                    ++row;
                    continue rowLoop;
                }
            }

            table.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses the same layout as loadHitChanceTable: thirty byte fields with no label, where field k goes
     * to blastChance(k+1).
     */
    public static void loadBlastChanceTable(DataInputStream stream) {
        try {
            StringTable table = new StringTable();
            table.read(stream);
            stream.close();
            int rowCount = table.rowCount;
            blastChance1 = new byte[rowCount];
            blastChance2 = new byte[rowCount];
            blastChance3 = new byte[rowCount];
            blastChance4 = new byte[rowCount];
            blastChance5 = new byte[rowCount];
            blastChance6 = new byte[rowCount];
            blastChance7 = new byte[rowCount];
            blastChance8 = new byte[rowCount];
            blastChance9 = new byte[rowCount];
            blastChance10 = new byte[rowCount];
            blastChance11 = new byte[rowCount];
            blastChance12 = new byte[rowCount];
            blastChance13 = new byte[rowCount];
            blastChance14 = new byte[rowCount];
            blastChance15 = new byte[rowCount];
            blastChance16 = new byte[rowCount];
            blastChance17 = new byte[rowCount];
            blastChance18 = new byte[rowCount];
            blastChance19 = new byte[rowCount];
            blastChance20 = new byte[rowCount];
            blastChance21 = new byte[rowCount];
            blastChance22 = new byte[rowCount];
            blastChance23 = new byte[rowCount];
            blastChance24 = new byte[rowCount];
            blastChance25 = new byte[rowCount];
            blastChance26 = new byte[rowCount];
            blastChance27 = new byte[rowCount];
            blastChance28 = new byte[rowCount];
            blastChance29 = new byte[rowCount];
            blastChance30 = new byte[rowCount];
            int row = 0;

            rowLoop:
            while (true) {
                if(row < rowCount) {
                    String[] fields = StringTable.split(table.getLine(row), "|");
                    blastChance1[row] = Byte.parseByte(fields[0]);
                    blastChance2[row] = Byte.parseByte(fields[1]);
                    blastChance3[row] = Byte.parseByte(fields[2]);
                    blastChance4[row] = Byte.parseByte(fields[3]);
                    blastChance5[row] = Byte.parseByte(fields[4]);
                    blastChance6[row] = Byte.parseByte(fields[5]);
                    blastChance7[row] = Byte.parseByte(fields[6]);
                    blastChance8[row] = Byte.parseByte(fields[7]);
                    blastChance9[row] = Byte.parseByte(fields[8]);
                    blastChance10[row] = Byte.parseByte(fields[9]);
                    blastChance11[row] = Byte.parseByte(fields[10]);
                    blastChance12[row] = Byte.parseByte(fields[11]);
                    blastChance13[row] = Byte.parseByte(fields[12]);
                    blastChance14[row] = Byte.parseByte(fields[13]);
                    blastChance15[row] = Byte.parseByte(fields[14]);
                    blastChance16[row] = Byte.parseByte(fields[15]);
                    blastChance17[row] = Byte.parseByte(fields[16]);
                    blastChance18[row] = Byte.parseByte(fields[17]);
                    blastChance19[row] = Byte.parseByte(fields[18]);
                    blastChance20[row] = Byte.parseByte(fields[19]);
                    blastChance21[row] = Byte.parseByte(fields[20]);
                    blastChance22[row] = Byte.parseByte(fields[21]);
                    blastChance23[row] = Byte.parseByte(fields[22]);
                    blastChance24[row] = Byte.parseByte(fields[23]);
                    blastChance25[row] = Byte.parseByte(fields[24]);
                    blastChance26[row] = Byte.parseByte(fields[25]);
                    blastChance27[row] = Byte.parseByte(fields[26]);
                    blastChance28[row] = Byte.parseByte(fields[27]);
                    blastChance29[row] = Byte.parseByte(fields[28]);
                    blastChance30[row] = Byte.parseByte(fields[29]);
                } else {
                    break;
                }

                while(true) {
                    ++row;
                    continue rowLoop;
                }
            }

            table.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each line needs 30 fields: a text label, then bytes, with shorts only at fields[9],
     * fields[23], fields[28] and fields[29].
     */
    public static void loadRewardTable(DataInputStream stream) {
        try {
            StringTable table = new StringTable();
            table.read(stream);
            stream.close();
            int rowCount = table.rowCount;
            rewardLabel = new String[rowCount];
            reward1 = new byte[rowCount];
            reward2 = new byte[rowCount];
            reward3 = new byte[rowCount];
            reward4 = new byte[rowCount];
            reward5 = new byte[rowCount];
            reward6 = new byte[rowCount];
            reward7 = new byte[rowCount];
            reward8 = new byte[rowCount];
            reward9 = new short[rowCount];
            reward10 = new byte[rowCount];
            reward11 = new byte[rowCount];
            reward12 = new byte[rowCount];
            reward13 = new byte[rowCount];
            reward14 = new byte[rowCount];
            reward15 = new byte[rowCount];
            reward16 = new byte[rowCount];
            reward17 = new byte[rowCount];
            reward18 = new byte[rowCount];
            reward19 = new byte[rowCount];
            reward20 = new byte[rowCount];
            reward21 = new byte[rowCount];
            reward22 = new byte[rowCount];
            reward23 = new short[rowCount];
            reward24 = new byte[rowCount];
            reward25 = new byte[rowCount];
            reward26 = new byte[rowCount];
            reward27 = new byte[rowCount];
            reward28 = new short[rowCount];
            reward29 = new short[rowCount];
            int row = 0;

            rowLoop:
            while (true) {
                if(row < rowCount) {
                    String[] fields = StringTable.split(table.getLine(row), "|");
                    rewardLabel[row] = fields[0];
                    reward1[row] = Byte.parseByte(fields[1]);
                    reward2[row] = Byte.parseByte(fields[2]);
                    reward3[row] = Byte.parseByte(fields[3]);
                    reward4[row] = Byte.parseByte(fields[4]);
                    reward5[row] = Byte.parseByte(fields[5]);
                    reward6[row] = Byte.parseByte(fields[6]);
                    reward7[row] = Byte.parseByte(fields[7]);
                    reward8[row] = Byte.parseByte(fields[8]);
                    // rewardN reads fields[N], the reward of enemy type N. Only reward9,
                    // reward23, reward28 and reward29 are shorts; the other columns are
                    // bytes.
                    reward9[row] = Short.parseShort(fields[9]);
                    reward10[row] = Byte.parseByte(fields[10]);
                    reward11[row] = Byte.parseByte(fields[11]);
                    reward12[row] = Byte.parseByte(fields[12]);
                    reward13[row] = Byte.parseByte(fields[13]);
                    reward14[row] = Byte.parseByte(fields[14]);
                    reward15[row] = Byte.parseByte(fields[15]);
                    reward16[row] = Byte.parseByte(fields[16]);
                    reward17[row] = Byte.parseByte(fields[17]);
                    reward18[row] = Byte.parseByte(fields[18]);
                    reward19[row] = Byte.parseByte(fields[19]);
                    reward20[row] = Byte.parseByte(fields[20]);
                    reward21[row] = Byte.parseByte(fields[21]);
                    reward22[row] = Byte.parseByte(fields[22]);
                    reward23[row] = Short.parseShort(fields[23]);
                    reward24[row] = Byte.parseByte(fields[24]);
                    reward25[row] = Byte.parseByte(fields[25]);
                    reward26[row] = Byte.parseByte(fields[26]);
                    reward27[row] = Byte.parseByte(fields[27]);
                    reward28[row] = Short.parseShort(fields[28]);
                    reward29[row] = Short.parseShort(fields[29]);
                } else {
                    break;
                }

                while(true) {
                    ++row;
                    continue rowLoop;
                }
            }

            table.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each line needs five fields with no label, typed byte, short, byte, short, short.
     */
    public static void loadHeatTable(DataInputStream stream) {
        try {
            StringTable table = new StringTable();
            table.read(stream);
            stream.close();
            int rowCount = table.rowCount;
            heatCosts = new byte[rowCount];
            reloadCosts = new short[rowCount];
            pairRowCol2 = new byte[rowCount];
            shotIntervals = new short[rowCount];
            reloadIntervals = new short[rowCount];
            int row = 0;

            rowLoop:
            while (true) {
                if(row < rowCount) {
                    String[] fields = StringTable.split(table.getLine(row), "|");
                    // For example, the line "2|300|4|500|600" gives heatCosts 2, reloadCosts
                    // 300, pairRowCol2 4, shotIntervals 500 and reloadIntervals 600. A byte field of
                    // 300 would throw.
                    heatCosts[row] = Byte.parseByte(fields[0]);
                    reloadCosts[row] = Short.parseShort(fields[1]);
                    pairRowCol2[row] = Byte.parseByte(fields[2]);
                    shotIntervals[row] = Short.parseShort(fields[3]);
                    reloadIntervals[row] = Short.parseShort(fields[4]);
                } else {
                    break;
                }

                while(true) {
                    ++row;
                    continue rowLoop;
                }
            }

            table.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each line needs seven fields: a text label in fields[0], then six shorts, so blastBonusN
     * reads fields[N-6].
     */
    public static void loadBlastBonusTable(DataInputStream stream) {
        try {
            StringTable table = new StringTable();
            table.read(stream);
            stream.close();
            int rowCount = table.rowCount;
            blastBonusLabel = new String[rowCount];
            blastBonus7 = new short[rowCount];
            blastBonus8 = new short[rowCount];
            blastBonus9 = new short[rowCount];
            blastBonus10 = new short[rowCount];
            blastBonus11 = new short[rowCount];
            blastBonus12 = new short[rowCount];
            int row = 0;

            rowLoop:
            while (true) {
                if(row < rowCount) {
                    String[] fields = StringTable.split(table.getLine(row), "|");
                    blastBonusLabel[row] = fields[0];
                    blastBonus7[row] = Short.parseShort(fields[1]);
                    blastBonus8[row] = Short.parseShort(fields[2]);
                    blastBonus9[row] = Short.parseShort(fields[3]);
                    blastBonus10[row] = Short.parseShort(fields[4]);
                    blastBonus11[row] = Short.parseShort(fields[5]);
                    blastBonus12[row] = Short.parseShort(fields[6]);
                } else {
                    break;
                }

                while(true) {
                    ++row;
                    continue rowLoop;
                }
            }

            table.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each line needs seven byte fields with no label, and field k goes to gunPricek.
     */
    public static void loadGunPriceTable(DataInputStream stream) {
        try {
            StringTable table = new StringTable();
            table.read(stream);
            stream.close();
            int rowCount = table.rowCount;
            gunPrice0 = new byte[rowCount];
            gunPrice1 = new byte[rowCount];
            gunPrice2 = new byte[rowCount];
            gunPrice3 = new byte[rowCount];
            gunPrice4 = new byte[rowCount];
            gunPrice5 = new byte[rowCount];
            gunPrice6 = new byte[rowCount];
            int row = 0;

            rowLoop:
            while (true) {
                if(row < rowCount) {
                    String[] fields = StringTable.split(table.getLine(row), "|");
                    gunPrice0[row] = Byte.parseByte(fields[0]);
                    gunPrice1[row] = Byte.parseByte(fields[1]);
                    gunPrice2[row] = Byte.parseByte(fields[2]);
                    gunPrice3[row] = Byte.parseByte(fields[3]);
                    gunPrice4[row] = Byte.parseByte(fields[4]);
                    gunPrice5[row] = Byte.parseByte(fields[5]);
                    gunPrice6[row] = Byte.parseByte(fields[6]);
                } else {
                    break;
                }

                while(true) {
                    ++row;
                    continue rowLoop;
                }
            }

            table.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
