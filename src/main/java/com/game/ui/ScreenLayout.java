/*
 * Collects layout numbers as static fields: rectangles, pairs, lists of pairs and single spacings
 * or limits. Screen-relative rectangles such as fullScreenRect and bottomRightRect use {x, y,
 * width, height} order. A few entries are computed from GameCanvas.screenWidth and screenHeight,
 * and the rest are fixed pixel values. Java runs these initializers once, when ScreenLayout is
 * first used, so the computed entries capture whatever sizes GameCanvas holds at that moment. They
 * read 0 if that happens before the GameCanvas constructor, and later changes never update them.
 */
package com.game.ui;

public class ScreenLayout {
    /**
     * On a 240x320 screen this is {0, 0, 240, 320}; the examples below assume the same size.
     */
    public static int[] fullScreenRect = new int[] { 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight };
    /**
     * A 56x36 box flush with the bottom edge; at 240x320 it is {0, 284, 56, 36}.
     */
    public static int[] bottomLeftRect = new int[] { 0, GameCanvas.screenHeight - 36, 56, 36 };
    /**
     * Mirrors bottomLeftRect: x = width - 56 keeps its right edge on the screen edge, giving {184,
     * 284, 56, 36} at 240x320.
     */
    public static int[] bottomRightRect = new int[] { GameCanvas.screenWidth - 56, GameCanvas.screenHeight - 36, 56, 36 };
    /**
     * The left and right halves both start 20 px down. At 240x320 each is 120 wide and 132 tall,
     * and the right one starts at x 120, so they meet exactly.
     */
    public static int[] topLeftPanelRect = new int[] { 0, 20, GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 - 28 };
    public static int[] topRightPanelRect = new int[] { GameCanvas.screenWidth / 2, 20, GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 - 28 };
    public static int[] topPanelRect = new int[] { 0, 20, GameCanvas.screenWidth, GameCanvas.screenHeight / 2 - 28 };
    /**
     * topPanelRect spans y 20..152 and this panel starts at 160 - 8 = 152, so at 240x320 the two
     * stack with no gap. This holds for any height, because 20 + (h/2 - 28) equals h/2 - 8.
     */
    public static int[] middlePanelRect = new int[] { 0, GameCanvas.screenHeight / 2 - 8, GameCanvas.screenWidth, GameCanvas.screenHeight / 2 - 28 };
    public static int[] upperBandRect = new int[] { 0, 86, GameCanvas.screenWidth, 100 };
    /**
     * upperBandRect covers y 86..186 and lowerBandRect starts at 186, so they form two adjacent
     * 100 px bands.
     */
    public static int[] lowerBandRect = new int[] { 0, 186, GameCanvas.screenWidth, 100 };
    public static int[] dialogRect = new int[] { 36, 176, 170, 70 };
    public static int[] menuStripRect = new int[] { 0, 121, GameCanvas.screenWidth, 26 };
    public static int[] footerStripRect = new int[] { 0, 282, GameCanvas.screenWidth, 26 };
    public static int[] portraitRect = new int[] { 116, 21, 101, 140 };
    public static int[] cardRect = new int[] { 24, 16, 92, 106 };
    public static int[] buttonRectOne = new int[] { 23, 122, 95, 66 };
    public static int[] buttonRectTwo = new int[] { 23, 190, 73, 70 };
    public static int[] buttonRectThree = new int[] { 117, 174, 70, 78 };
    /**
     * Eight 54x87 cells in a 4x2 grid. x steps by 54 (12, 66, 120, 174) and the second row starts
     * at 84 + 87 = 171, so the cells touch edge to edge over x 12..228 and y 84..258.
     */
    public static int[] gridCellOne = new int[] { 12, 84, 54, 87 };
    public static int[] gridCellTwo = new int[] { 66, 84, 54, 87 };
    public static int[] gridCellThree = new int[] { 120, 84, 54, 87 };
    public static int[] gridCellFour = new int[] { 174, 84, 54, 87 };
    public static int[] gridCellFive = new int[] { 12, 171, 54, 87 };
    public static int[] gridCellSix = new int[] { 66, 171, 54, 87 };
    public static int[] gridCellSeven = new int[] { 120, 171, 54, 87 };
    public static int[] gridCellEight = new int[] { 174, 171, 54, 87 };
    public static int[] titleRect = new int[] { 34, 39, 171, 31 };
    /**
     * The rows under titleRect share x 34 and width 171 but differ in height; rowRectA ends at
     * 122, and rowRectB starts one pixel lower at 123.
     */
    public static int[] rowRectA = new int[] { 34, 75, 171, 47 };
    public static int[] rowRectB = new int[] { 34, 123, 171, 24 };
    public static int[] rowRectC = new int[] { 34, 149, 171, 26 };
    public static int[] rowRectD = new int[] { 34, 176, 171, 26 };
    public static int[] rowRectE = new int[] { 34, 203, 171, 29 };
    public static int[] rowRectF = new int[] { 34, 234, 171, 23 };
    public static int[] iconRectA = new int[] { 49, 160, 32, 32 };
    public static int[] iconRectB = new int[] { 157, 160, 32, 32 };
    public static int[] smallButtonA = new int[] { 19, 256, 56, 35 };
    public static int[] smallButtonB = new int[] { 152, 256, 68, 37 };
    public static int[] wideButtonA = new int[] { 10, 227, 103, 38 };
    public static int[] wideButtonB = new int[] { 160, 227, 68, 36 };
    public static int[] tileRectA = new int[] { 19, 207, 56, 35 };
    public static int[] tileRectB = new int[] { 151, 207, 68, 36 };
    /**
     * Two 30x27 boxes side by side: pageDotA ends at x 120, where pageDotB begins.
     */
    public static int[] pageDotA = new int[] { 90, 292, 30, 27 };
    public static int[] pageDotB = new int[] { 120, 292, 30, 27 };
    public static int[] cursorRect = new int[] { 33, 278, 27, 42 };
    public static int[] helpButtonRect = new int[] { 200, 280, 40, 40 };
    /**
     * A rectangle with no extent; emptyRectB below holds the same zeros in a separate array.
     */
    public static int[] emptyRectA = new int[] { 0, 0, 0, 0 };
    public static int[] arrowLeftRect = new int[] { 1, 218, 24, 51 };
    public static int[] backArrowRect = new int[] { 2, 278, 30, 45 };
    public static int[] nextArrowRect = new int[] { 61, 278, 28, 41 };
    public static int[] emptyRectB = new int[] { 0, 0, 0, 0 };
    /**
     * Three 60x60 slots on one row, at x 14, 90 and 164.
     */
    public static int[] slotRectA = new int[] { 14, 122, 60, 60 };
    public static int[] slotRectB = new int[] { 90, 122, 60, 60 };
    public static int[] slotRectC = new int[] { 164, 122, 60, 60 };
    /**
     * The track and thumb share x and size, and the track's bottom, 65 + 56 = 121, is the thumb's
     * top.
     */
    public static int[] scrollTrackRect = new int[] { 212, 65, 16, 56 };
    public static int[] scrollThumbRect = new int[] { 212, 121, 16, 56 };
    public static int[] toggleRectA = new int[] { 32, 136, 45, 29 };
    public static int[] toggleRectB = new int[] { 157, 136, 45, 29 };
    /**
     * Four 204-wide rows of height 22 at y 78, 102, 124 and 147; their tops are 24, 22 and 23
     * apart.
     */
    public static int[] listRowOne = new int[] { 12, 78, 204, 22 };
    public static int[] listRowTwo = new int[] { 12, 102, 204, 22 };
    public static int[] listRowThree = new int[] { 12, 124, 204, 22 };
    public static int[] listRowFour = new int[] { 12, 147, 204, 22 };
    /**
     * Four 137-tall slots spanning x 7 to 228, with widths 54, 51, 53 and 53 and small gaps
     * between them.
     */
    public static int[] cardSlotOne = new int[] { 7, 60, 54, 137 };
    public static int[] cardSlotTwo = new int[] { 65, 60, 51, 137 };
    public static int[] cardSlotThree = new int[] { 120, 60, 53, 137 };
    public static int[] cardSlotFour = new int[] { 175, 60, 53, 137 };
    public static int[] logoRectA = new int[] { 0, 2, 111, 52 };
    public static int[] logoRectB = new int[] { 120, 3, 116, 52 };
    /**
     * bannerRect, panelRect and frameRect are fixed values not derived from screen size;
     * bannerRect reaches x 280, and panelRect and frameRect are 302 and 308 wide.
     */
    public static int[] bannerRect = new int[] { 40, 130, 240, 120 };
    public static int[] panelRect = new int[] { 9, 46, 302, 182 };
    public static int[] footerButtonRect = new int[] { 16, 184, 206, 40 };
    public static int[] anchorPointA = new int[] { 40, 285 };
    public static int rowHeightA = 75;
    /**
     * anchorPointB and anchorPointC hold the same pair {160, 120} in separate arrays, so changing
     * an element of one leaves the other unchanged.
     */
    public static int[] anchorPointB = new int[] { 160, 120 };
    public static int cellSpacing = 33;
    public static int[] frameRect = new int[] { 6, 16, 308, 214 };
    public static int[] subPanelRect = new int[] { 20, 96, 200, 40 };
    public static int menuWidth = 110;
    public static int menuHeight = 55;
    public static int[] anchorPointC = new int[] { 160, 120 };
    public static int[] offsetA = new int[] { 10, 32 };
    public static int[] offsetB = new int[] { 20, 70 };
    public static int[] offsetC = new int[] { 160, 85 };
    public static int columnCount = 2;
    public static int[] offsetD = new int[] { 110, 46 };
    public static int[] offsetE = new int[] { 88, 36 };
    /**
     * At 240x320 this is {4, 18, 230, 295}, leaving 6 px to the right of the panel and 7 px below
     * it.
     */
    public static int[] fullPanelRect = new int[] { 4, 18, GameCanvas.screenWidth - 10, GameCanvas.screenHeight - 25 };
    public static int scrollLimit = 70;
    public static int[] offsetF = new int[] { 37, 52 };
    public static int pageLength = 60;
    public static int[] wideRect = new int[] { 20, 110, 145, 192 };
    public static int bottomLimit = 295;
    public static int topOffset = -6;
    public static int spacingB = 43;
    public static int[] shiftA = new int[] { 15, 0 };
    public static int[] shiftB = new int[] { 16, 164 };
    public static int[] shiftC = new int[] { 170, 215 };
    public static int[] shiftD = new int[] { 35, 255 };
    public static int[] shiftE = new int[] { 60, 225 };
    public static int[] shiftF = new int[] { 62, 208 };
    public static int[] shiftG = new int[] { 45, 35 };
    /**
     * Four values evenly spaced 56 apart.
     */
    public static int[] columnXs = new int[] { 0, 56, 112, 168 };
    public static int[] promptRect = new int[] { 54, 176, 220, 50 };
    public static int[] nudgeA = new int[] { -10, 18 };
    public static int[] nudgeB = new int[] { -40, 25 };
    public static int lineHeight = 28;
    public static int screenBottom = 296;
    public static int rowGap = 55;
    public static int menuGap = 140;
    public static int[] zeroPoint = new int[] { 0, 0 };
    public static int[] originOffset = new int[] { 25, 75 };
    /**
     * Each inner array is a pair; hotspotsA and hotspotsB have five pairs, hotspotsC four and
     * hotspotsD three, so index limits differ per list.
     */
    public static int[][] hotspotsA = new int[][] {
        new int[] { 62, 54 },
        new int[] { 168, 52 },
        new int[] { 166, 124 },
        new int[] { 32, 148 },
        new int[] { 250, 80 }
    };
    public static int[][] hotspotsB = new int[][] {
        new int[] { 9, 16 },
        new int[] { 117, 18 },
        new int[] { 114, 111 },
        new int[] { 3, 134 },
        new int[] { 223, 65 }
    };
    /**
     * hotspotsC repeats the last four pairs of hotspotsA with the second value raised by 10; for
     * example, {168, 52} becomes {168, 62}.
     */
    public static int[][] hotspotsC = new int[][] {
        new int[] { 168, 62 },
        new int[] { 166, 134 },
        new int[] { 32, 158 },
        new int[] { 250, 90 }
    };
    public static int[][] hotspotsD = new int[][] {
        new int[] { 20, 38 },
        new int[] { 26, 62 },
        new int[] { 220, 150 }
    };
    public static int[] pointBottom = new int[] { 195, 227 };
    public static int[] pointMid = new int[] { 90, 220 };
    public static int[] dialogRectTwo = new int[] { 88, 32, 94, 195 };
    public static int[] pointTop = new int[] { 72, 76 };
    public static int[] pointSmall = new int[] { 23, 46 };
    public static int slotGapA = 89;
    public static int slotGapB = 78;
    public static int[] pointLeft = new int[] { 29, 108 };
    public static int slotGapC = 74;
    public static int[] zeroPointTwo = new int[] { 0, 0 };
    public static int buttonSize = 28;
    /**
     * The three square buttons differ only in their first value (29, 1, 58), and the two tick
     * entries only in theirs (88, 138). All five of these arrays end in 5.
     */
    public static int[] squareButtonOne = new int[] { 29, 281, 28, 28, 5 };
    public static int[] squareButtonTwo = new int[] { 1, 281, 28, 28, 5 };
    public static int[] squareButtonThree = new int[] { 58, 281, 28, 28, 5 };
    public static int[] tickRectOne = new int[] { 88, 306, 14, 12, 5 };
    public static int[] tickRectTwo = new int[] { 138, 306, 14, 12, 5 };
    /**
     * animOffsetsA has seven values and animOffsetsB eight, so code indexing them must stay within
     * those lengths.
     */
    public static int[] animOffsetsA = new int[] { -8, -40, 184, -54, -8, -8, -7};
    public static int[] animOffsetsB = new int[] { 40, 8, 22, 32, -2, 5, -2, 5};
    public static int hudOffsetY = 0;
    public static int[] animOffsetsC = new int[] { 10, 50, -30, 10};
    public static int[] pointSmallTwo = new int[] { 0, 20 };
    /**
     * timerBarXs and timerBarYOffsets both have four entries, so one index can address both; every
     * Y offset is -5.
     */
    public static int[] timerBarXs = new int[] { 176, 194, 175, 207 };
    public static int[] timerBarYOffsets = new int[] { -5, -5, -5, -5 };
    public static int[] arrowOffset = new int[] { 25, 11 };
    /**
     * Ten fixed pairs, not scaled by screen size, unlike trapPoints below.
     */
    public static int[][] spawnPoints = new int[][] {
        new int[] { 116, 96 },
        new int[] { 170, 103 },
        new int[] { 250, 76 },
        new int[] { 80, 174 },
        new int[] { 160, 170 },
        new int[] { 270, 150 },
        new int[] { 172, 254 },
        new int[] { 162, 22 },
        new int[] { 110, 15 },
        new int[] { 224, 20 }
    };
    /**
     * Six fixed pairs, all with second values between 30 and 60.
     */
    public static int[][] enemyPoints = new int[][] {
        new int[] { 50, 50 },
        new int[] { 80, 40 },
        new int[] { 110, 45 },
        new int[] { 160, 30 },
        new int[] { 120, 60 },
        new int[] { 230, 55 }
    };
    /**
     * Pairs anchored to the screen's bottom and right. At 240x320 they are {25, 218}, {41, 236},
     * {100, 197}, {115, 216}, {172, 216} and {180, 235}.
     */
    public static int[][] trapPoints = new int[][] {
        new int[] { 25, GameCanvas.screenHeight - 102 },
        new int[] { 41, GameCanvas.screenHeight - 84 },
        new int[] { GameCanvas.screenWidth / 2 - 20, GameCanvas.screenHeight - 123 },
        new int[] { GameCanvas.screenWidth / 2 - 5, GameCanvas.screenHeight - 104 },
        new int[] { GameCanvas.screenWidth - 68, GameCanvas.screenHeight - 104 },
        new int[] { GameCanvas.screenWidth - 60, GameCanvas.screenHeight - 85 }
    };
    public static int[] cardBounds = new int[] { 72, 77, 94, 106 };
    /**
     * At 240x320 rightEdgeX is 160 and bottomEdgeY 300; bottomRowY, below, is 280.
     */
    public static int rightEdgeX = GameCanvas.screenWidth - 80;
    public static int bottomEdgeY = GameCanvas.screenHeight - 20;
    public static int dialogOffsetY = 0;
    public static int[] offsetsPair = new int[] { 0, -4 };
    public static int[] progressSegments = new int[] { 7, 35, 63, 202, 27 };
    public static int bottomRowY = GameCanvas.screenHeight - 40;
    /**
     * Four pairs covering every combination of 50 or 207 with 60 or 88.
     */
    public static int[][] cornerPoints = new int[][] {
        new int[] { 50, 60 },
        new int[] { 50, 88 },
        new int[] { 207, 60 },
        new int[] { 207, 88 }
    };
    public static int[] pointTriple = new int[] { 74, 144, 68 };
    /**
     * Three pairs sharing first value 132, with second values 30 apart: 70, 100, 130.
     */
    public static int[][] stepPoints = new int[][] {
        new int[] { 132, 70 },
        new int[] { 132, 100 },
        new int[] { 132, 130 }
    };
    /**
     * stepGap and rowGap both hold 55 but are separate fields, so changing one leaves the other as
     * it is.
     */
    public static int stepGap = 55;
    public static int scoreboardBarY = 192;
}
