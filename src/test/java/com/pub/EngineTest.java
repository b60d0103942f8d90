/*
 * Checks engine timing and digit drawing on game scenes driven by Play's helpers. One test counts
 * 50 ms ticks between an enemy's turns, and the other paints the special stage into an offscreen
 * image and matches its pixels against the digit strip. setUp boots the game and marks tips and
 * the guide as seen, so levels start without them.
 */
package com.pub;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

import com.pelvalix.SceneDispatcher;

import app.Enemy;
import app.GameData;
import app.LevelData;
import app.Resources;
import app.game.scene.ComboScreen;
import app.game.scene.Play;
import app.game.scene.Scene;

/** The engine's animation and digit drawing as the game's fish and the special stage's counter use them. */
public class EngineTest {

    @Before
    public void setUp() throws Exception {
        Play.boot();
        GameData.tipsSeen = true;
        GameData.guideShown = true;
    }

    @Test
    public void fishTurnsOnceEachAnimationCycleOfFiftyMsTicks() throws Exception {
        Scene s = Play.level(0); // its fish include type 1: three frames of 120 ms
        Play.untilPlaying(s);
        Play.fishAhead(s, 1, 1).kill(); // a dying fish of the same type runs its own frames at 30 ms
        Enemy e = new Enemy(1, new int[] { 0, 4, 4, 0, 4 }); // right, left for two cycles, right, left for good
        // Speed 2 moves the fish 2 px per tick, which is why the turn test below looks for a step
        // of -2 * heading.
        e.setSpeed(2);
        e.setPosition(120, 160);
        e.enteredView = true;
        s.addFrontLayer(e);
        int[] legs = new int[5]; // ticks spent on each heading
        // heading starts at 1, the right-facing first entry of the heading list.
        int x = e.x, heading = 1, turns = 0;
        for (int t = 0; t < 40; t++) {
            Play.tick(s, 1, 0);
            if (e.x - x == -2 * heading) {
                heading = -heading;
                turns++;
            }
            x = e.x;
            // The leg is counted after turns is updated, so the tick that shows a turn belongs to
            // the new leg.
            legs[turns]++;
        }
        // the first leg starts on a random frame. A turn restarts the cycle: 360 ms of 50 ms ticks
        // wraps on the 8th, the next tick turns. A second cycle on the same heading carries the
        // 40 ms over and wraps 7 ticks later.
        assertEquals(3, turns);
        // 8 ticks of 50 ms give 400 ms, 40 ms past the 360 ms cycle; that 40 plus 7 more ticks
        // gives 390, which passes 360 again.
        assertEquals(8 + 7, legs[1]);
        assertEquals(8, legs[2]);
    }

    @Test
    public void comboCounterIsDrawnFromTheDigitStripCentredOnThePanel() throws Exception {
        LevelData.levelIndex = 5;
        Scene.startSpecialStage();
        Scene s = SceneDispatcher.scene;
        Play.tick(s, 1, 16416); // leave the intro popup
        // The counter is set directly before painting, so the drawn value does not depend on play.
        ComboScreen.combo = 27;
        Image screen = Image.createImage(240, 320);
        s.paint(screen.getGraphics());
        // glyphs 10 px wide, 16 high, centred on (75, 16): "27" spans 65..84, 8..23
        Image strip = Resources.getFishImage(48);
        assertEquals(2, digitAt(screen, strip, 65, 8));
        assertEquals(7, digitAt(screen, strip, 75, 8));
    }

    /** The digit whose glyph (of the 10 in the strip) the box at x, y shows: its ink there and nowhere else (-1: none). */
    private static int digitAt(Image screen, Image strip, int x, int y) {
        // The strip holds ten glyphs side by side, so a glyph's width is a tenth of the strip's
        // width.
        int w = strip.getWidth() / 10, h = strip.getHeight();
        int[] box = new int[w * h], glyph = new int[w * h];
        screen.getRGB(box, 0, w, x, y, w, h);
        for (int d = 0; d < 10; d++) {
            strip.getRGB(glyph, 0, w, d * w, 0, w, h);
            int ink = 0;
            // ink ends as the colour of the last opaque pixel in the glyph.
            for (int i = 0; i < glyph.length; i++) if (glyph[i] >>> 24 != 0) ink = glyph[i];
            boolean same = true;
            for (int i = 0; i < box.length; i++) {
                // Only the RGB part of the screen pixel is compared. The box matches when every
                // opaque glyph pixel shows the ink colour and every transparent one shows some
                // other colour; a 10x16 glyph checks 160 pixels.
                same &= (glyph[i] >>> 24 != 0) == ((box[i] & 0xffffff) == (ink & 0xffffff));
            }
            // The first digit that matches wins.
            if (same) return d;
        }
        return -1;
    }
}
