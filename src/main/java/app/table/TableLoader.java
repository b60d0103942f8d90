/*
 * Parses pipe-delimited text tables into groups of static parallel arrays, with one array per
 * column and one element per row. Each load method reads the whole table from a DataInputStream
 * into a StringTable and closes the stream. It then sizes every array of its group to the row
 * count, splits each line on "|", and converts each field by position into a String, byte or
 * short. Finally it clears the table. A group's arrays stay null until its loader has run. Each
 * loader catches any Exception and prints its stack trace instead of passing it on.
 */
package app.table;

import com.pub.StringTable;

import java.io.DataInputStream;

// 数据表加载器: 每行以 "|" 分隔, 各列存入对应的静态数组
public class TableLoader {

    /**
     * Columns filled by loadWideTable: wideColN[row] holds field N-1 of that row, so wideCol1
     * takes field 0 and wideCol30 takes field 29. All thirty arrays have the same length, and one
     * index names one row across them.
     */
    public static byte[] wideCol1;
    public static byte[] wideCol2;
    public static byte[] wideCol3;
    public static byte[] wideCol4;
    public static byte[] wideCol5;
    public static byte[] wideCol6;
    public static byte[] wideCol7;
    public static byte[] wideCol8;
    public static byte[] wideCol9;
    public static byte[] wideCol10;
    public static byte[] wideCol11;
    public static byte[] wideCol12;
    public static byte[] wideCol13;
    public static byte[] wideCol14;
    public static byte[] wideCol15;
    public static byte[] wideCol16;
    public static byte[] wideCol17;
    public static byte[] wideCol18;
    public static byte[] wideCol19;
    public static byte[] wideCol20;
    public static byte[] wideCol21;
    public static byte[] wideCol22;
    public static byte[] wideCol23;
    public static byte[] wideCol24;
    public static byte[] wideCol25;
    public static byte[] wideCol26;
    public static byte[] wideCol27;
    public static byte[] wideCol28;
    public static byte[] wideCol29;
    public static byte[] wideCol30;

    /**
     * Filled by loadNameTable. The label keeps field 0 as text, and nameRowColN[row] is field N
     * parsed as a byte, for fields 1 to 6.
     */
    public static String[] nameRowLabel;
    public static byte[] nameRowCol1;
    public static byte[] nameRowCol2;
    public static byte[] nameRowCol3;
    public static byte[] nameRowCol4;
    public static byte[] nameRowCol5;
    public static byte[] nameRowCol6;

    /**
     * Filled by loadScoreTable from thirty fields per row. Field 0 is the label and field 1 is
     * scoreRowCol1. Fields 2–9 go to scoreRowShort1–8, fields 10–13 to scoreRowByte1–4, and fields
     * 14–29 to scoreRowShort9–24.
     */
    public static String[] scoreRowLabel;
    public static byte[] scoreRowCol1;
    public static short[] scoreRowShort1;
    public static short[] scoreRowShort2;
    public static short[] scoreRowShort3;
    public static short[] scoreRowShort4;
    public static short[] scoreRowShort5;
    public static short[] scoreRowShort6;
    public static short[] scoreRowShort7;
    public static short[] scoreRowShort8;
    public static byte[] scoreRowByte1;
    public static byte[] scoreRowByte2;
    public static byte[] scoreRowByte3;
    public static byte[] scoreRowByte4;
    public static short[] scoreRowShort9;
    public static short[] scoreRowShort10;
    public static short[] scoreRowShort11;
    public static short[] scoreRowShort12;
    public static short[] scoreRowShort13;
    public static short[] scoreRowShort14;
    public static short[] scoreRowShort15;
    public static short[] scoreRowShort16;
    public static short[] scoreRowShort17;
    public static short[] scoreRowShort18;
    public static short[] scoreRowShort19;
    public static short[] scoreRowShort20;
    public static short[] scoreRowShort21;
    public static short[] scoreRowShort22;
    public static short[] scoreRowShort23;
    public static short[] scoreRowShort24;

    /**
     * Filled by loadFlagTable, with the same shape as the wide columns: thirty byte columns where
     * flagRowColN[row] is field N-1.
     */
    public static byte[] flagRowCol1;
    public static byte[] flagRowCol2;
    public static byte[] flagRowCol3;
    public static byte[] flagRowCol4;
    public static byte[] flagRowCol5;
    public static byte[] flagRowCol6;
    public static byte[] flagRowCol7;
    public static byte[] flagRowCol8;
    public static byte[] flagRowCol9;
    public static byte[] flagRowCol10;
    public static byte[] flagRowCol11;
    public static byte[] flagRowCol12;
    public static byte[] flagRowCol13;
    public static byte[] flagRowCol14;
    public static byte[] flagRowCol15;
    public static byte[] flagRowCol16;
    public static byte[] flagRowCol17;
    public static byte[] flagRowCol18;
    public static byte[] flagRowCol19;
    public static byte[] flagRowCol20;
    public static byte[] flagRowCol21;
    public static byte[] flagRowCol22;
    public static byte[] flagRowCol23;
    public static byte[] flagRowCol24;
    public static byte[] flagRowCol25;
    public static byte[] flagRowCol26;
    public static byte[] flagRowCol27;
    public static byte[] flagRowCol28;
    public static byte[] flagRowCol29;
    public static byte[] flagRowCol30;

    /**
     * Filled by loadItemTable from thirty fields per row. Field 0 is the label. Fields 1–8 go to
     * itemRowCol1–8 and field 9 to itemRowShort1. Fields 10–22 go to itemRowCol9–21 and field 23
     * to itemRowShort2. Fields 24–27 go to itemRowCol22–25, and fields 28 and 29 to itemRowShort3
     * and itemRowShort4.
     */
    public static String[] itemRowLabel;
    public static byte[] itemRowCol1;
    public static byte[] itemRowCol2;
    public static byte[] itemRowCol3;
    public static byte[] itemRowCol4;
    public static byte[] itemRowCol5;
    public static byte[] itemRowCol6;
    public static byte[] itemRowCol7;
    public static byte[] itemRowCol8;
    public static short[] itemRowShort1;
    public static byte[] itemRowCol9;
    public static byte[] itemRowCol10;
    public static byte[] itemRowCol11;
    public static byte[] itemRowCol12;
    public static byte[] itemRowCol13;
    public static byte[] itemRowCol14;
    public static byte[] itemRowCol15;
    public static byte[] itemRowCol16;
    public static byte[] itemRowCol17;
    public static byte[] itemRowCol18;
    public static byte[] itemRowCol19;
    public static byte[] itemRowCol20;
    public static byte[] itemRowCol21;
    public static short[] itemRowShort2;
    public static byte[] itemRowCol22;
    public static byte[] itemRowCol23;
    public static byte[] itemRowCol24;
    public static byte[] itemRowCol25;
    public static short[] itemRowShort3;
    public static short[] itemRowShort4;

    public static byte[] pairRowCol1;
    public static short[] pairRowShort1;
    public static byte[] pairRowCol2;
    public static short[] pairRowShort2;
    public static short[] pairRowShort3;

    /**
     * Filled by loadCodeTable. The label is field 0, and codeRowShortN[row] is field N parsed as a
     * short, for fields 1 to 6.
     */
    public static String[] codeRowLabel;
    public static short[] codeRowShort1;
    public static short[] codeRowShort2;
    public static short[] codeRowShort3;
    public static short[] codeRowShort4;
    public static short[] codeRowShort5;
    public static short[] codeRowShort6;

    /**
     * Filled by loadBitTable: seven byte columns where bitRowColN[row] is field N-1.
     */
    public static byte[] bitRowCol1;
    public static byte[] bitRowCol2;
    public static byte[] bitRowCol3;
    public static byte[] bitRowCol4;
    public static byte[] bitRowCol5;
    public static byte[] bitRowCol6;
    public static byte[] bitRowCol7;

    /**
     * Replaces all thirty wide columns with arrays built from the stream's rows. The stream is
     * consumed and closed. Nothing is returned; success shows only in the new arrays.
     */
    public static void loadWideTable(DataInputStream stream) {
        try {
            StringTable table = new StringTable();
            // The whole table is read before the stream is closed, and rows are later taken from
            // the table with getLine. If read throws, nothing below runs and the fields keep
            // whatever arrays they held before.
            table.read(stream);
            stream.close();
            Object empty = null;
            // Every array is sized from this one count, so the group stays parallel. With zero
            // rows, every array is empty and the loop ends on its first test.
            int rowCount = table.rowCount;
            // The fields are replaced here, before any row is parsed. If a later row fails, the
            // fields hold the new arrays with the failing row and every row after it left at 0.
            // Other code still holding the old arrays keeps seeing the old data.
            wideCol1 = new byte[rowCount];
            wideCol2 = new byte[rowCount];
            wideCol3 = new byte[rowCount];
            wideCol4 = new byte[rowCount];
            wideCol5 = new byte[rowCount];
            wideCol6 = new byte[rowCount];
            wideCol7 = new byte[rowCount];
            wideCol8 = new byte[rowCount];
            wideCol9 = new byte[rowCount];
            wideCol10 = new byte[rowCount];
            wideCol11 = new byte[rowCount];
            wideCol12 = new byte[rowCount];
            wideCol13 = new byte[rowCount];
            wideCol14 = new byte[rowCount];
            wideCol15 = new byte[rowCount];
            wideCol16 = new byte[rowCount];
            wideCol17 = new byte[rowCount];
            wideCol18 = new byte[rowCount];
            wideCol19 = new byte[rowCount];
            wideCol20 = new byte[rowCount];
            wideCol21 = new byte[rowCount];
            wideCol22 = new byte[rowCount];
            wideCol23 = new byte[rowCount];
            wideCol24 = new byte[rowCount];
            wideCol25 = new byte[rowCount];
            wideCol26 = new byte[rowCount];
            wideCol27 = new byte[rowCount];
            wideCol28 = new byte[rowCount];
            wideCol29 = new byte[rowCount];
            wideCol30 = new byte[rowCount];
            int row = 0;

            boolean finished;
            // The outer test stops at rowCount. The inner loop body always runs just once: it
            // advances row and jumps back to the outer test. Together they step row through 0 to
            // rowCount-1, like a counted for loop.
            rowLoop:
            while (true) {
                if(row < rowCount) {
                    // Fields are taken by position only. A line with fewer than thirty fields
                    // throws an index error that ends the whole load. Fields beyond the thirtieth
                    // are ignored.
                    String[] fields = StringTable.split(table.getLine(row), "|");
                    // Byte.parseByte accepts only base-10 integers from -128 to 127. A field such
                    // as 200 or 1.5 throws NumberFormatException, which stops parsing at this row.
                    wideCol1[row] = Byte.parseByte(fields[0]);
                    wideCol2[row] = Byte.parseByte(fields[1]);
                    wideCol3[row] = Byte.parseByte(fields[2]);
                    wideCol4[row] = Byte.parseByte(fields[3]);
                    wideCol5[row] = Byte.parseByte(fields[4]);
                    wideCol6[row] = Byte.parseByte(fields[5]);
                    wideCol7[row] = Byte.parseByte(fields[6]);
                    wideCol8[row] = Byte.parseByte(fields[7]);
                    wideCol9[row] = Byte.parseByte(fields[8]);
                    wideCol10[row] = Byte.parseByte(fields[9]);
                    wideCol11[row] = Byte.parseByte(fields[10]);
                    wideCol12[row] = Byte.parseByte(fields[11]);
                    wideCol13[row] = Byte.parseByte(fields[12]);
                    wideCol14[row] = Byte.parseByte(fields[13]);
                    wideCol15[row] = Byte.parseByte(fields[14]);
                    wideCol16[row] = Byte.parseByte(fields[15]);
                    wideCol17[row] = Byte.parseByte(fields[16]);
                    wideCol18[row] = Byte.parseByte(fields[17]);
                    wideCol19[row] = Byte.parseByte(fields[18]);
                    wideCol20[row] = Byte.parseByte(fields[19]);
                    wideCol21[row] = Byte.parseByte(fields[20]);
                    wideCol22[row] = Byte.parseByte(fields[21]);
                    wideCol23[row] = Byte.parseByte(fields[22]);
                    wideCol24[row] = Byte.parseByte(fields[23]);
                    wideCol25[row] = Byte.parseByte(fields[24]);
                    wideCol26[row] = Byte.parseByte(fields[25]);
                    wideCol27[row] = Byte.parseByte(fields[26]);
                    wideCol28[row] = Byte.parseByte(fields[27]);
                    wideCol29[row] = Byte.parseByte(fields[28]);
                    wideCol30[row] = Byte.parseByte(fields[29]);
                    finished = false;
                } else {
                    break;
                }

                while(true) {
                    ++row;
                    continue rowLoop;
                }
            }

            // Reached only when every row has parsed. After any failure this call is skipped.
            table.clear();
            finished = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads the name group: a text label plus six byte columns per row, replacing all seven
     * arrays. Rows and the row count come from the StringTable as in the other loaders.
     */
    public static void loadNameTable(DataInputStream stream) {
        try {
            StringTable table = new StringTable();
            table.read(stream);
            stream.close();
            Object empty = null;
            int rowCount = table.rowCount;
            nameRowLabel = new String[rowCount];
            nameRowCol1 = new byte[rowCount];
            nameRowCol2 = new byte[rowCount];
            nameRowCol3 = new byte[rowCount];
            nameRowCol4 = new byte[rowCount];
            nameRowCol5 = new byte[rowCount];
            nameRowCol6 = new byte[rowCount];
            int row = 0;

            boolean finished;
            rowLoop:
            while (true) {
                if(row < rowCount) {
                    String[] fields = StringTable.split(table.getLine(row), "|");
                    // Field 0 is kept as the string split returned, without conversion.
                    nameRowLabel[row] = fields[0];
                    nameRowCol1[row] = Byte.parseByte(fields[1]);
                    nameRowCol2[row] = Byte.parseByte(fields[2]);
                    nameRowCol3[row] = Byte.parseByte(fields[3]);
                    nameRowCol4[row] = Byte.parseByte(fields[4]);
                    nameRowCol5[row] = Byte.parseByte(fields[5]);
                    nameRowCol6[row] = Byte.parseByte(fields[6]);
                    finished = false;
                } else {
                    break;
                }

                while(true) {
                    ++row;
                    continue rowLoop;
                }
            }

            table.clear();
            finished = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads the score group, switching between Byte and Short parsing by field position. For
     * example, a row whose field 2 is 1500 sets scoreRowShort1 to 1500. The same value in field 10
     * would instead throw, because it falls outside the byte range.
     */
    public static void loadScoreTable(DataInputStream stream) {
        try {
            StringTable table = new StringTable();
            table.read(stream);
            stream.close();
            Object empty = null;
            int rowCount = table.rowCount;
            scoreRowLabel = new String[rowCount];
            scoreRowCol1 = new byte[rowCount];
            scoreRowShort1 = new short[rowCount];
            scoreRowShort2 = new short[rowCount];
            scoreRowShort3 = new short[rowCount];
            scoreRowShort4 = new short[rowCount];
            scoreRowShort5 = new short[rowCount];
            scoreRowShort6 = new short[rowCount];
            scoreRowShort7 = new short[rowCount];
            scoreRowShort8 = new short[rowCount];
            scoreRowByte1 = new byte[rowCount];
            scoreRowByte2 = new byte[rowCount];
            scoreRowByte3 = new byte[rowCount];
            scoreRowByte4 = new byte[rowCount];
            scoreRowShort9 = new short[rowCount];
            scoreRowShort10 = new short[rowCount];
            scoreRowShort11 = new short[rowCount];
            scoreRowShort12 = new short[rowCount];
            scoreRowShort13 = new short[rowCount];
            scoreRowShort14 = new short[rowCount];
            scoreRowShort15 = new short[rowCount];
            scoreRowShort16 = new short[rowCount];
            scoreRowShort17 = new short[rowCount];
            scoreRowShort18 = new short[rowCount];
            scoreRowShort19 = new short[rowCount];
            scoreRowShort20 = new short[rowCount];
            scoreRowShort21 = new short[rowCount];
            scoreRowShort22 = new short[rowCount];
            scoreRowShort23 = new short[rowCount];
            scoreRowShort24 = new short[rowCount];
            int row = 0;

            boolean finished;
            rowLoop:
            while (true) {
                if(row < rowCount) {
                    String[] fields = StringTable.split(table.getLine(row), "|");
                    scoreRowLabel[row] = fields[0];
                    scoreRowCol1[row] = Byte.parseByte(fields[1]);
                    // Short.parseShort accepts -32768 to 32767. A larger field, such as 40000,
                    // throws NumberFormatException and ends the load at this row.
                    scoreRowShort1[row] = Short.parseShort(fields[2]);
                    scoreRowShort2[row] = Short.parseShort(fields[3]);
                    scoreRowShort3[row] = Short.parseShort(fields[4]);
                    scoreRowShort4[row] = Short.parseShort(fields[5]);
                    scoreRowShort5[row] = Short.parseShort(fields[6]);
                    scoreRowShort6[row] = Short.parseShort(fields[7]);
                    scoreRowShort7[row] = Short.parseShort(fields[8]);
                    scoreRowShort8[row] = Short.parseShort(fields[9]);
                    // Fields 10 to 13 switch back to byte range and fill the scoreRowByte arrays.
                    scoreRowByte1[row] = Byte.parseByte(fields[10]);
                    scoreRowByte2[row] = Byte.parseByte(fields[11]);
                    scoreRowByte3[row] = Byte.parseByte(fields[12]);
                    scoreRowByte4[row] = Byte.parseByte(fields[13]);
                    // The rest of the line, fields 14 to 29, fills scoreRowShort9 through
                    // scoreRowShort24 in order.
                    scoreRowShort9[row] = Short.parseShort(fields[14]);
                    scoreRowShort10[row] = Short.parseShort(fields[15]);
                    scoreRowShort11[row] = Short.parseShort(fields[16]);
                    scoreRowShort12[row] = Short.parseShort(fields[17]);
                    scoreRowShort13[row] = Short.parseShort(fields[18]);
                    scoreRowShort14[row] = Short.parseShort(fields[19]);
                    scoreRowShort15[row] = Short.parseShort(fields[20]);
                    scoreRowShort16[row] = Short.parseShort(fields[21]);
                    scoreRowShort17[row] = Short.parseShort(fields[22]);
                    scoreRowShort18[row] = Short.parseShort(fields[23]);
                    scoreRowShort19[row] = Short.parseShort(fields[24]);
                    scoreRowShort20[row] = Short.parseShort(fields[25]);
                    scoreRowShort21[row] = Short.parseShort(fields[26]);
                    scoreRowShort22[row] = Short.parseShort(fields[27]);
                    scoreRowShort23[row] = Short.parseShort(fields[28]);
                    scoreRowShort24[row] = Short.parseShort(fields[29]);
                    finished = false;
                } else {
                    break;
                }

                while(true) {
                    ++row;
                    continue rowLoop;
                }
            }

            table.clear();
            finished = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads the flag group with the same steps and layout as loadWideTable: thirty byte fields per
     * row, stored in flagRowCol1 through flagRowCol30.
     */
    public static void loadFlagTable(DataInputStream stream) {
        try {
            StringTable table = new StringTable();
            table.read(stream);
            stream.close();
            Object empty = null;
            int rowCount = table.rowCount;
            flagRowCol1 = new byte[rowCount];
            flagRowCol2 = new byte[rowCount];
            flagRowCol3 = new byte[rowCount];
            flagRowCol4 = new byte[rowCount];
            flagRowCol5 = new byte[rowCount];
            flagRowCol6 = new byte[rowCount];
            flagRowCol7 = new byte[rowCount];
            flagRowCol8 = new byte[rowCount];
            flagRowCol9 = new byte[rowCount];
            flagRowCol10 = new byte[rowCount];
            flagRowCol11 = new byte[rowCount];
            flagRowCol12 = new byte[rowCount];
            flagRowCol13 = new byte[rowCount];
            flagRowCol14 = new byte[rowCount];
            flagRowCol15 = new byte[rowCount];
            flagRowCol16 = new byte[rowCount];
            flagRowCol17 = new byte[rowCount];
            flagRowCol18 = new byte[rowCount];
            flagRowCol19 = new byte[rowCount];
            flagRowCol20 = new byte[rowCount];
            flagRowCol21 = new byte[rowCount];
            flagRowCol22 = new byte[rowCount];
            flagRowCol23 = new byte[rowCount];
            flagRowCol24 = new byte[rowCount];
            flagRowCol25 = new byte[rowCount];
            flagRowCol26 = new byte[rowCount];
            flagRowCol27 = new byte[rowCount];
            flagRowCol28 = new byte[rowCount];
            flagRowCol29 = new byte[rowCount];
            flagRowCol30 = new byte[rowCount];
            // Row index shared by every flag array. Each pass fills one row across all thirty
            // arrays.
            int row = 0;

            boolean finished;
            rowLoop:
            while (true) {
                if(row < rowCount) {
                    String[] fields = StringTable.split(table.getLine(row), "|");
                    flagRowCol1[row] = Byte.parseByte(fields[0]);
                    flagRowCol2[row] = Byte.parseByte(fields[1]);
                    flagRowCol3[row] = Byte.parseByte(fields[2]);
                    flagRowCol4[row] = Byte.parseByte(fields[3]);
                    flagRowCol5[row] = Byte.parseByte(fields[4]);
                    flagRowCol6[row] = Byte.parseByte(fields[5]);
                    flagRowCol7[row] = Byte.parseByte(fields[6]);
                    flagRowCol8[row] = Byte.parseByte(fields[7]);
                    flagRowCol9[row] = Byte.parseByte(fields[8]);
                    flagRowCol10[row] = Byte.parseByte(fields[9]);
                    flagRowCol11[row] = Byte.parseByte(fields[10]);
                    flagRowCol12[row] = Byte.parseByte(fields[11]);
                    flagRowCol13[row] = Byte.parseByte(fields[12]);
                    flagRowCol14[row] = Byte.parseByte(fields[13]);
                    flagRowCol15[row] = Byte.parseByte(fields[14]);
                    flagRowCol16[row] = Byte.parseByte(fields[15]);
                    flagRowCol17[row] = Byte.parseByte(fields[16]);
                    flagRowCol18[row] = Byte.parseByte(fields[17]);
                    flagRowCol19[row] = Byte.parseByte(fields[18]);
                    flagRowCol20[row] = Byte.parseByte(fields[19]);
                    flagRowCol21[row] = Byte.parseByte(fields[20]);
                    flagRowCol22[row] = Byte.parseByte(fields[21]);
                    flagRowCol23[row] = Byte.parseByte(fields[22]);
                    flagRowCol24[row] = Byte.parseByte(fields[23]);
                    flagRowCol25[row] = Byte.parseByte(fields[24]);
                    flagRowCol26[row] = Byte.parseByte(fields[25]);
                    flagRowCol27[row] = Byte.parseByte(fields[26]);
                    flagRowCol28[row] = Byte.parseByte(fields[27]);
                    flagRowCol29[row] = Byte.parseByte(fields[28]);
                    flagRowCol30[row] = Byte.parseByte(fields[29]);
                    finished = false;
                } else {
                    break;
                }

                while(true) {
                    ++row;
                    continue rowLoop;
                }
            }

            table.clear();
            finished = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads the item group: a label, then mostly byte fields, with short fields at positions 9,
     * 23, 28 and 29. Each of the thirty fields maps to one array, in declaration order.
     */
    public static void loadItemTable(DataInputStream stream) {
        try {
            StringTable table = new StringTable();
            table.read(stream);
            stream.close();
            Object empty = null;
            int rowCount = table.rowCount;
            itemRowLabel = new String[rowCount];
            itemRowCol1 = new byte[rowCount];
            itemRowCol2 = new byte[rowCount];
            itemRowCol3 = new byte[rowCount];
            itemRowCol4 = new byte[rowCount];
            itemRowCol5 = new byte[rowCount];
            itemRowCol6 = new byte[rowCount];
            itemRowCol7 = new byte[rowCount];
            itemRowCol8 = new byte[rowCount];
            itemRowShort1 = new short[rowCount];
            itemRowCol9 = new byte[rowCount];
            itemRowCol10 = new byte[rowCount];
            itemRowCol11 = new byte[rowCount];
            itemRowCol12 = new byte[rowCount];
            itemRowCol13 = new byte[rowCount];
            itemRowCol14 = new byte[rowCount];
            itemRowCol15 = new byte[rowCount];
            itemRowCol16 = new byte[rowCount];
            itemRowCol17 = new byte[rowCount];
            itemRowCol18 = new byte[rowCount];
            itemRowCol19 = new byte[rowCount];
            itemRowCol20 = new byte[rowCount];
            itemRowCol21 = new byte[rowCount];
            itemRowShort2 = new short[rowCount];
            itemRowCol22 = new byte[rowCount];
            itemRowCol23 = new byte[rowCount];
            itemRowCol24 = new byte[rowCount];
            itemRowCol25 = new byte[rowCount];
            itemRowShort3 = new short[rowCount];
            itemRowShort4 = new short[rowCount];
            int row = 0;

            boolean finished;
            rowLoop:
            while (true) {
                if(row < rowCount) {
                    String[] fields = StringTable.split(table.getLine(row), "|");
                    itemRowLabel[row] = fields[0];
                    itemRowCol1[row] = Byte.parseByte(fields[1]);
                    itemRowCol2[row] = Byte.parseByte(fields[2]);
                    itemRowCol3[row] = Byte.parseByte(fields[3]);
                    itemRowCol4[row] = Byte.parseByte(fields[4]);
                    itemRowCol5[row] = Byte.parseByte(fields[5]);
                    itemRowCol6[row] = Byte.parseByte(fields[6]);
                    itemRowCol7[row] = Byte.parseByte(fields[7]);
                    itemRowCol8[row] = Byte.parseByte(fields[8]);
                    // Field 9 is the first short column of this table. A value above 127 is valid
                    // here but would fail in the byte fields around it.
                    itemRowShort1[row] = Short.parseShort(fields[9]);
                    itemRowCol9[row] = Byte.parseByte(fields[10]);
                    itemRowCol10[row] = Byte.parseByte(fields[11]);
                    itemRowCol11[row] = Byte.parseByte(fields[12]);
                    itemRowCol12[row] = Byte.parseByte(fields[13]);
                    itemRowCol13[row] = Byte.parseByte(fields[14]);
                    itemRowCol14[row] = Byte.parseByte(fields[15]);
                    itemRowCol15[row] = Byte.parseByte(fields[16]);
                    itemRowCol16[row] = Byte.parseByte(fields[17]);
                    itemRowCol17[row] = Byte.parseByte(fields[18]);
                    itemRowCol18[row] = Byte.parseByte(fields[19]);
                    itemRowCol19[row] = Byte.parseByte(fields[20]);
                    itemRowCol20[row] = Byte.parseByte(fields[21]);
                    itemRowCol21[row] = Byte.parseByte(fields[22]);
                    // Field 23 is the second short column, between the byte runs 10–22 and 24–27.
                    itemRowShort2[row] = Short.parseShort(fields[23]);
                    itemRowCol22[row] = Byte.parseByte(fields[24]);
                    itemRowCol23[row] = Byte.parseByte(fields[25]);
                    itemRowCol24[row] = Byte.parseByte(fields[26]);
                    itemRowCol25[row] = Byte.parseByte(fields[27]);
                    // The last two fields, 28 and 29, are both parsed as shorts.
                    itemRowShort3[row] = Short.parseShort(fields[28]);
                    itemRowShort4[row] = Short.parseShort(fields[29]);
                    finished = false;
                } else {
                    break;
                }

                while(true) {
                    ++row;
                    continue rowLoop;
                }
            }

            table.clear();
            finished = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads the pair group from five fields per row. Its rows carry no label, so field 0 is
     * already a number.
     */
    public static void loadPairTable(DataInputStream stream) {
        try {
            StringTable table = new StringTable();
            table.read(stream);
            stream.close();
            Object empty = null;
            int rowCount = table.rowCount;
            pairRowCol1 = new byte[rowCount];
            pairRowShort1 = new short[rowCount];
            pairRowCol2 = new byte[rowCount];
            pairRowShort2 = new short[rowCount];
            pairRowShort3 = new short[rowCount];
            int row = 0;

            boolean finished;
            rowLoop:
            while (true) {
                if(row < rowCount) {
                    // A line with only four fields throws at fields[4], after the first four
                    // values of that row have been stored.
                    String[] fields = StringTable.split(table.getLine(row), "|");
                    pairRowCol1[row] = Byte.parseByte(fields[0]);
                    pairRowShort1[row] = Short.parseShort(fields[1]);
                    pairRowCol2[row] = Byte.parseByte(fields[2]);
                    pairRowShort2[row] = Short.parseShort(fields[3]);
                    pairRowShort3[row] = Short.parseShort(fields[4]);
                    finished = false;
                } else {
                    break;
                }

                while(true) {
                    ++row;
                    continue rowLoop;
                }
            }

            table.clear();
            finished = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads the code group: a text label followed by six short fields per row.
     */
    public static void loadCodeTable(DataInputStream stream) {
        try {
            StringTable table = new StringTable();
            table.read(stream);
            stream.close();
            Object empty = null;
            int rowCount = table.rowCount;
            codeRowLabel = new String[rowCount];
            codeRowShort1 = new short[rowCount];
            codeRowShort2 = new short[rowCount];
            codeRowShort3 = new short[rowCount];
            codeRowShort4 = new short[rowCount];
            codeRowShort5 = new short[rowCount];
            codeRowShort6 = new short[rowCount];
            int row = 0;

            boolean finished;
            rowLoop:
            while (true) {
                if(row < rowCount) {
                    String[] fields = StringTable.split(table.getLine(row), "|");
                    // The label is stored before the numbers. If a later field of the same row
                    // fails, this row keeps its label but its short columns stay 0.
                    codeRowLabel[row] = fields[0];
                    codeRowShort1[row] = Short.parseShort(fields[1]);
                    codeRowShort2[row] = Short.parseShort(fields[2]);
                    codeRowShort3[row] = Short.parseShort(fields[3]);
                    codeRowShort4[row] = Short.parseShort(fields[4]);
                    codeRowShort5[row] = Short.parseShort(fields[5]);
                    codeRowShort6[row] = Short.parseShort(fields[6]);
                    finished = false;
                } else {
                    break;
                }

                while(true) {
                    ++row;
                    continue rowLoop;
                }
            }

            table.clear();
            finished = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads the bit group from seven byte fields per row, numbered from field 0.
     */
    public static void loadBitTable(DataInputStream stream) {
        try {
            StringTable table = new StringTable();
            table.read(stream);
            stream.close();
            Object empty = null;
            int rowCount = table.rowCount;
            bitRowCol1 = new byte[rowCount];
            bitRowCol2 = new byte[rowCount];
            bitRowCol3 = new byte[rowCount];
            bitRowCol4 = new byte[rowCount];
            bitRowCol5 = new byte[rowCount];
            bitRowCol6 = new byte[rowCount];
            bitRowCol7 = new byte[rowCount];
            int row = 0;

            boolean finished;
            rowLoop:
            while (true) {
                if(row < rowCount) {
                    String[] fields = StringTable.split(table.getLine(row), "|");
                    bitRowCol1[row] = Byte.parseByte(fields[0]);
                    bitRowCol2[row] = Byte.parseByte(fields[1]);
                    bitRowCol3[row] = Byte.parseByte(fields[2]);
                    bitRowCol4[row] = Byte.parseByte(fields[3]);
                    bitRowCol5[row] = Byte.parseByte(fields[4]);
                    bitRowCol6[row] = Byte.parseByte(fields[5]);
                    bitRowCol7[row] = Byte.parseByte(fields[6]);
                    finished = false;
                } else {
                    break;
                }

                while(true) {
                    ++row;
                    continue rowLoop;
                }
            }

            // As in the other loaders, the table is cleared only after a complete parse.
            table.clear();
            finished = false;
        } catch (Exception e) {
            // The printed stack trace is the only sign of a failed bit-table load. The seven
            // arrays may then be partly filled.
            e.printStackTrace();
        }

    }

}
