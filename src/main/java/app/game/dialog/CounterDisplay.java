/*
 * Draws a number from a strip of digit glyphs whose first three columns roll upward like an
 * odometer. Each drawNumber call advances per-column offsets and roll counts in offsets and
 * values, so the animation steps once per call and each column stops after ten rolls. The glyph
 * shown is the real digit plus the column's roll count, mod 10. Static helpers give package code
 * access to the drawing method and to the live values array.
 */
package app.game.dialog;

import com.game.ui.GameCanvas;
import com.pub.Assets;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class CounterDisplay {
    private Image digits;
    private int[] offsets;
    private int[] values;
    private int digitWidth;
    private int digitHeight;
    private final IntroScreen owner;

    public CounterDisplay(IntroScreen owner, Image image) {
        this.owner = owner;
        this.offsets = new int[3];
        this.offsets[0] = 0;
        this.offsets[1] = 0;
        this.offsets[2] = 0;
        this.values = new int[3];
        this.values[0] = 0;
        this.values[1] = 0;
        this.values[2] = 0;
        this.digits = image;
        // The image is a horizontal strip of ten equal glyphs, so glyph d starts at d *
        // digitWidth.
        this.digitWidth = (image.getWidth() / 10);
        this.digitHeight = image.getHeight();
    }

    static void drawNumberOf(CounterDisplay display,
                             Graphics g, int number, int x, int y, int spacing, int anchor) {
        display.drawNumber(g, number, x, y, spacing, anchor);
    }

    /**
     * Returns the internal array itself, so writes by callers change the rolling state.
     */
    static int[] getValues(CounterDisplay display) {
        return display.values;
    }

    private void drawNumber(Graphics g, int number, int x,
                            int y, int spacing, int anchor) {
        String digitsStr = number + "";
        // Clips to the number's width and one glyph height, so glyphs rolling above and below the
        // row stay hidden.
        g.setClip(x, y, (this.digitWidth + spacing)
                        * digitsStr.length(), this.digitHeight);
        // advance the rolling offset of each digit column
        for (int i = 0; i < this.values.length; i++) {
            // Column 0 moves 6 px per call, column 1 5 px and column 2 4 px. With a 12 px glyph
            // height, column 0 rolls one digit every 2 calls and stops after 20 calls; column 2
            // stops after 30.
            this.offsets[i] += 6 - i;
            if (this.offsets[i] >= this.digitHeight) {
                if (this.values[i] < 10)
                    this.values[i] += 1;
                this.offsets[i] = 0;
            }
            // Once ten rolls are done the column stays at offset 0, showing the real digit still.
            if (this.values[i] == 10) {
                this.offsets[i] = 0;
            }
        }
        for (int i = 0; i < digitsStr.length(); i++) {
            // Each character is parsed as a digit, so number must be non-negative; a minus sign
            // would make Integer.parseInt throw NumberFormatException.
            int n = Integer.parseInt(digitsStr.substring(i, i + 1));
            int j;
            if (i < 2) {
                // Digit 7 after 5 rolls shows (7 + 5) % 10 = 2; after 10 rolls it shows 7 again.
                j = n + this.values[i];
                if (j > 9)
                    j %= 10;
                Assets.drawRegion(g, this.digits,
                        x + (this.digitWidth + spacing) * i, y
                                                             - this.offsets[i], j * this.digitWidth, 0,
                        this.digitWidth, this.digitHeight, anchor);

                // The next glyph sits one glyph height lower, so it scrolls up into view as the
                // offset grows.
                int k = j + 1;
                if (k > 9)
                    k %= 10;
                Assets.drawRegion(g, this.digits,
                        x + (this.digitWidth + spacing) * i, y
                                                             + this.digitHeight - this.offsets[i],
                        k * this.digitWidth, 0, this.digitWidth,
                        this.digitHeight, anchor);
            } else {
                // Every column from the third on shares column 2's roll state.
                j = n + this.values[2];
                if (j > 9)
                    j %= 10;
                Assets.drawRegion(g, this.digits,
                        x + (this.digitWidth + spacing) * i, y
                                                             - this.offsets[2], j * this.digitWidth, 0,
                        this.digitWidth, this.digitHeight, anchor);
                int k = j + 1;
                if (k > 9)
                    k %= 10;
                Assets.drawRegion(g, this.digits,
                        x + (this.digitWidth + spacing) * i, y
                                                             + this.digitHeight - this.offsets[2],
                        k * this.digitWidth, 0, this.digitWidth,
                        this.digitHeight, anchor);
            }
        }
        // Resets the clip to the full screen, not to the clip that was in force before the call.
        g.setClip(0, 0, GameCanvas.screenWidth,
                GameCanvas.screenHeight);
    }
}
