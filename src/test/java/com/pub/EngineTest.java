package com.pub;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import com.engine.data.DataSource;
import com.game.ui.Emulator;
import com.game.ui.GameCanvas;

import app.Drawable;

/** The engine on the real device: animations, sprites, image banks, texts, geometry. */
public class EngineTest {

    @BeforeClass
    public static void device() throws Exception {
        Emulator.start();
        Emulator.waitScene(0, 20000);
        GameCanvas.running = false;
    }

    @Test
    public void animationAdvancesFiftyMsPerTickAndFlagsOnlyTheWrappingTick() throws Exception {
        DataSource src = DataSource.load("fish_01_data", 0);
        Font2 f = new Font2(src, 0, 8);
        assertEquals(3, f.frameCount);
        assertArrayEquals(new short[] { 120, 120, 120 }, f.frameTimes);
        assertEquals(src.getImage(0).getWidth(), f.getWidth());
        for (int i = 0; i < 3; i++) {
            f.setFrameTime(i, (short) 100);
        }
        Font2 copy = f.copy();
        // 100 ms frames: two ticks each; the sixth tick wraps to frame 0, the seventh stays unflagged
        int[] frames = { 0, 1, 1, 2, 2, 0, 0 };
        for (int t = 0; t < frames.length; t++) {
            f.update();
            assertEquals("tick " + (t + 1), frames[t], f.getFrameIndex());
            assertEquals("tick " + (t + 1), t == 5, f.isFinished());
        }
        // time is counted in ticks, not by the clock: a skipped update leaves the animation still
        Thread.sleep(150);
        assertEquals(0, f.getFrameIndex());
        // a copy keeps its own frame times and state (Enemy changes them per fish)
        copy.setFrameTime(0, (short) 30);
        assertEquals(100, f.frameTimes[0]);
        copy.update();
        assertEquals(1, copy.getFrameIndex());
    }

    @Test
    public void spriteClampsSelectionResetsTransformAndMovesEveryAnimation() throws Exception {
        DataSource src = DataSource.load("fish_01_data", 0);
        Sprite s = new Sprite(new Font2[] { new Font2(src, 0, 8), new Font2(src, 1, 8) });
        Image straight = src.getImage(0);
        assertTrue(straight.getWidth() != straight.getHeight());
        s.selectAnimation(1);
        assertEquals(1, s.state);
        s.selectAnimation(5);
        assertEquals(1, s.state);
        s.selectAnimation(-1);
        assertEquals(0, s.state);
        // a rotation left by an earlier direction is dropped on selection
        s.currentAnimation().setTransform(5);
        assertEquals(straight.getHeight(), s.currentAnimation().getWidth());
        s.selectAnimation(0);
        assertEquals(straight.getWidth(), s.currentAnimation().getWidth());
        // anchor and position reach animations that are not current (Tower paints them one by one)
        s.setAnchor(20);
        s.setPosition(7, 9);
        assertEquals(7, s.animations[1].getLeft());
        assertEquals(9, s.animations[1].getTop());
    }

    @Test
    public void collisionsUseTheAnchoredFrameAndTheBeamLine() throws Exception {
        DataSource src = DataSource.load("fish_01_data", 0);
        Sprite fish = new Sprite(new Font2(src, 0, 8));
        Sprite net = new Sprite(new Font2(src, 0, 8));
        fish.setAnchor(3);
        net.setAnchor(3);
        fish.setPosition(100, 100); // the 20x12 frame spans 90..110, 94..106
        net.setPosition(100, 100);
        assertEquals(7, fish.hitTest(net));
        net.setPosition(118, 100); // touches the outer frame only
        assertEquals(1, fish.hitTest(net));
        net.setPosition(125, 100);
        assertEquals(0, fish.hitTest(net));
        Font2 f = fish.currentAnimation();
        assertTrue(f.intersects(80, 80, 120, 120));
        // the bounding boxes meet, but the line passes above the corner
        assertFalse(f.intersects(100, 80, 120, 100));
    }

    @Test
    public void numbersAreDrawnFromTheDigitStripAtTheAnchor() {
        int[] rgb = new int[30 * 4];
        for (int i = 0; i < rgb.length; i++) {
            rgb[i] = 0xff000000 | (i % 30 / 3 * 25) << 16;
        }
        Image strip = Image.createRGBImage(rgb, 30, 4, false);
        Image screen = Image.createImage(40, 8);
        Assets.drawNumber(screen.getGraphics(), strip, 907, 30, 2, 0, 24);
        int[] row = new int[40];
        screen.getRGB(row, 0, 40, 0, 3, 40, 1);
        int[] digits = { 9, 9, 9, 0, 0, 0, 7, 7, 7 };
        for (int x = 0; x < 9; x++) {
            assertEquals("x " + (21 + x), digits[x] * 25, row[21 + x] >> 16 & 0xff, 8);
        }
        assertEquals(0xffffff, row[20] & 0xffffff);
        assertEquals(0xffffff, row[30] & 0xffffff);
    }

    @Test
    public void imageBankCachesUntilReleaseThenReloads() throws Exception {
        DataSource bank = DataSource.load("fish_ui", -1);
        assertSame(bank, DataSource.load("fish_ui", 0));
        Image a = bank.getImage(0);
        assertSame(a, bank.getImage(0));
        assertSame(a, bank.getImageWith(0, (byte) -1, 200));
        bank.release();
        Image b = bank.getImage(0);
        assertNotSame(a, b);
        assertEquals(a.getWidth(), b.getWidth());
        assertEquals(a.getHeight(), b.getHeight());
        try {
            bank.openStream(999);
            fail("missing stream opened");
        } catch (IOException expected) {
        }
    }

    @Test
    public void textIdsResolveAndReloadAfterRelease() {
        // highest id each file's readers ask for: fish names, tutorials, purchase, menu, banners
        int[][] files = { { 1, 27 }, { 3, 35 }, { 5, 23 }, { 6, 39 }, { 8, 51 } };
        for (int i = 0; i < files.length; i++) {
            int file = files[i][0];
            for (int id = 0; id <= files[i][1]; id++) {
                String s = StringTable.get(file, id);
                assertTrue(file + "," + id, s.length() > 0 && s.indexOf('\r') < 0 && s.indexOf('\n') < 0);
            }
            assertEquals("", StringTable.get(file, files[i][1] + 1));
        }
        String name = StringTable.get(1, 0);
        StringTable.release();
        assertEquals(name, StringTable.get(1, 0));
        // empty fields stay, so a table loader sees them and throws
        assertArrayEquals(new String[] { "a", "", "b", "" }, StringTable.split("a||b|", "|"));
        assertArrayEquals(new String[] { "" }, StringTable.split("", "#"));
    }

    @Test
    public void geometryIsSymmetricAndRotationIsClockwise() {
        assertEquals(5, Assets.rotatedSize(3, 4));
        assertEquals(2, Assets.rotatedSize(1, 1));
        for (int r = 1; r <= 100; r += 99) {
            for (int d = -360; d <= 360; d += 5) {
                assertEquals("cos " + d, Assets.projectX(d, r), Assets.projectX(-d, r));
                assertEquals("cos " + d, -Assets.projectX(d, r), Assets.projectX(180 - d, r));
                assertEquals("sin " + d, -Assets.projectY(d, r), Assets.projectY(-d, r));
            }
        }
        assertEquals(0, Assets.projectX(90, 1000));
        assertEquals(0, Assets.projectX(270, 1000));
        assertEquals(1000, Assets.projectY(90, 1000));
        assertEquals(-3, Assets.projectX(180, 3));
        assertEquals(1, Assets.projectX(60, 1));
        // a 1x5 bar marked at its top: 90 degrees clockwise puts the mark right of the centre
        int[] bar = { 1, 2, 2, 2, 2 };
        int s = Assets.rotatedSize(1, 5); // 6
        int[] up = Drawable.rotate(bar, 1, 5, 0);
        int[] right = Drawable.rotate(bar, 1, 5, 90);
        assertEquals(s * s, right.length);
        assertArrayEquals(up, Drawable.rotate(bar, 1, 5, 360));
        // the mark sits at the top of column 2 upright, at the right end of row 2 turned
        assertEquals(0, row(up, s));
        assertEquals(2, column(up, s));
        assertEquals(2, row(right, s));
        assertEquals(5, column(right, s));
        assertEquals(0, right[0]);
    }

    private static int column(int[] px, int s) {
        for (int i = 0; i < px.length; i++) {
            if (px[i] == 1) return i % s;
        }
        return -1;
    }

    private static int row(int[] px, int s) {
        for (int i = 0; i < px.length; i++) {
            if (px[i] == 1) return i / s;
        }
        return -1;
    }
}
