/*
 * Shows an integer as a row of rolling digit strips, like an odometer, and animates it toward a
 * target value. Each digit has a vertical strip of glyphs from 9 down to 0, and its position is a
 * pixel offset into that strip. update steps the value toward the target and recomputes each
 * digit's target offset from the new value. It then scrolls every strip a little toward that
 * offset. Both the size and the rate of value steps grow with the remaining distance, and paint
 * draws the current offsets through a clip window one glyph high.
 */
package app;

import javax.microedition.lcdui.Graphics;

import com.pub.Assets;

public class DigitRoller
{
    /**
     * Glyph order down each strip: 9 at offset 0, 0 at the bottom.
     */
    private int[] digitOrder = { 9, 8, 7, 6, 5, 4, 3, 2, 1, 0 };
    private int[] digitOffsets;
    private int[] targetOffsets;
    private int digitCount;
    /**
     * Fallback glyph size when the digit image is missing; otherwise it comes from the image as a
     * sheet of ten equal-width glyphs.
     */
    private int digitWidth = 10;
    private int digitHeight = 16;
    private int scrollSpeed;
    private int value;
    private int targetValue;
    private boolean changed = false;
    /**
     * True when the value is falling; strips then scroll toward larger offsets.
     */
    private boolean scrollUp = true;
    private int ticks;

    public DigitRoller(int initialValue)
    {
        ticks = 0;
        if (Resources.getFishImage(1) != null)
        {
            digitWidth = Resources.getFishImage(1).getWidth() / 10;
            digitHeight = Resources.getFishImage(1).getHeight();
        }
        initValue(initialValue);
    }

    private void initValue(int newValue)
    {
        value = newValue;
        targetValue = newValue;
        // At least six digits, so shorter values get leading zeros, e.g. 42 shows as 000042, with
        // each zero at offset 9 * digitHeight.
        digitCount = Math.max(6, (new StringBuffer()).append(newValue).append("").toString().length());
        digitOffsets = new int[digitCount];
        targetOffsets = new int[digitCount];
        for (int i = digitCount - 1; i >= 0; --i)
        {
            int offset = offsetOf(newValue % 10);
            digitOffsets[i] = offset;
            targetOffsets[i] = offset;
            newValue /= 10;
        }

        updateSpeed();
    }

    /**
     * (9 - d) * digitHeight; with digitHeight 16, digit 3 sits at offset 96.
     */
    private int offsetOf(int digit)
    {
        return (digitOrder.length - digit - 1) * digitHeight;
    }

    /**
     * Only records the target and direction; value, speed and strips move on later update calls.
     */
    public void setTarget(int target)
    {
        targetValue = target;
        changed = true;
        scrollUp = value > targetValue;
    }

    /**
     * Offsets follow the current value, not targetValue, so the strips roll through each
     * intermediate value in turn.
     */
    private void updateTargetOffsets()
    {
        int v = value;
        for (int i = digitCount - 1; i >= 0; --i)
        {
            int offset = offsetOf(v % 10);
            targetOffsets[i] = offset;
            v /= 10;
        }
    }

    /**
     * Each value step is scrollSpeed / digitHeight + 1, using the speed computed after the
     * previous step. With height 16, 0 to 20 from rest runs 1, 4, 7, 9, 11, 13, 15, 16, 17, 18,
     * 19, 20. The changed flag forces one pass even when value already equals the target, which
     * resets ticks and recomputes speed.
     */
    public void update()
    {
        if ((changed || value != targetValue) && canStep())
        {
            changed = false;
            if (value < targetValue)
            {
                value += scrollSpeed / digitHeight + 1;
            }
            else if (value > targetValue)
            {
                value -= scrollSpeed / digitHeight + 1;
            }
            updateTargetOffsets();
            updateSpeed();
            ticks = 0;
        }
        advanceTick();
        for (int i = 0; i < digitCount; ++i)
        {
            scrollDigit(i);
        }
    }

    private void scrollDigit(int index)
    {
        // Stops on the target. A step that would reach or pass it lands on it, so a speed that does
        // not divide digitHeight still settles. Otherwise the strip wraps within 0 to 10 *
        // digitHeight.
        if (targetOffsets[index] == digitOffsets[index])
        {
            return;
        }
        // ahead is the distance left in the scroll direction; the modulo folds a negative gap
        // across the wrap. With height 16, scrolling up from 150 to 10 gives (-140 + 160) % 160 =
        // 20, more than speed 16, so the strip moves to 166 and wraps to 6, then snaps to 10 on
        // the next tick.
        int ahead = scrollUp ? targetOffsets[index] - digitOffsets[index] : digitOffsets[index] - targetOffsets[index];
        if ((ahead + 10 * digitHeight) % (10 * digitHeight) <= scrollSpeed)
        {
            digitOffsets[index] = targetOffsets[index];
            return;
        }
        if (scrollUp)
        {
            digitOffsets[index] = digitOffsets[index] + scrollSpeed;
            if (digitOffsets[index] >= 10 * digitHeight)
            {
                digitOffsets[index] = digitOffsets[index] - 10 * digitHeight;
            }
            return;
        }
        digitOffsets[index] = digitOffsets[index] - scrollSpeed;
        if (digitOffsets[index] < 0)
        {
            digitOffsets[index] = digitOffsets[index] + 10 * digitHeight;
        }
    }

    /**
     * Clips to the counter box so only one glyph row shows, then restores the caller's clip;
     * setClip replaces the clip rather than intersecting it.
     */
    public void paint(Graphics g, int x, int y)
    {
        int cx = g.getClipX();
        int cy = g.getClipY();
        int cw = g.getClipWidth();
        int ch = g.getClipHeight();
        g.setClip(x, y, digitCount * digitWidth, digitHeight);
        for (int i = 0; i < digitCount; ++i)
        {
            drawDigit(g, i, x + digitWidth * i, y);
        }
        g.setClip(cx, cy, cw, ch);
    }

    /**
     * Glyph i lies at baseY - offset + i * digitHeight; only glyphs overlapping the window are
     * drawn.
     */
    private void drawDigit(Graphics g, int index, int x, int baseY)
    {
        for (int i = 0; i <= 9; ++i)
        {
            int y = baseY - digitOffsets[index] + i * digitHeight;
            if (y > baseY - digitHeight && y <= baseY + digitHeight)
            {
                if (Resources.getFishImage(1) != null)
                {
                    Assets.drawNumber(g, Resources.getFishImage(1), digitOrder[i], x, y, 0, Graphics.LEFT | Graphics.TOP);
                }
                else
                {
                    // Without the image, digits are drawn as text centred on x, not left-aligned
                    // like the image glyphs.
                    g.drawString((new StringBuffer()).append(digitOrder[i]).append("").toString(), x, y, Graphics.TOP | Graphics.HCENTER);
                }
                // Past offset 9 * digitHeight the 0 glyph slides up out of view, and a 9 drawn
                // just below it makes the wrap to offset 0 seamless. E.g. offset 150 at height 16
                // puts 0 at baseY - 6 and 9 at baseY + 10.
                if (i == 9 && y + digitHeight < baseY + digitHeight)
                {
                    if (Resources.getFishImage(1) != null)
                    {
                        Assets.drawNumber(g, Resources.getFishImage(1), 9, x, y + digitHeight, 0, Graphics.LEFT | Graphics.TOP);
                    }
                    else
                    {
                        g.drawString("9", x, y + digitHeight, Graphics.TOP | Graphics.HCENTER);
                    }
                }
            }
        }
    }

    /**
     * Tiers of 0-2, 3-5, 6-14 and 15 or more give a quarter, half, one and two glyph heights per
     * tick: 4, 8, 16 and 32 pixels at height 16.
     */
    private void updateSpeed()
    {
        int distance = Math.abs(value - targetValue);
        if (distance < 3)
        {
            scrollSpeed = digitHeight / 4;
        }
        else if (distance >= 3 && distance < 6)
        {
            scrollSpeed = digitHeight / 2;
        }
        else if (distance >= 6 && distance < 15)
        {
            scrollSpeed = digitHeight;
        }
        else if (distance >= 15)
        {
            scrollSpeed = digitHeight * 2;
        }
    }

    private void advanceTick()
    {
        ++ticks;
    }

    /**
     * ticks resets on each step and rises once per update, so at height 16 steps come every 4, 2,
     * 1 and 1 calls across the tiers. A speed of 0 (height under 4) allows a step each call and
     * avoids dividing by zero.
     */
    private boolean canStep()
    {
        if (scrollSpeed == 0)
        {
            return true;
        }
        return ticks >= digitHeight / scrollSpeed;
    }
}
