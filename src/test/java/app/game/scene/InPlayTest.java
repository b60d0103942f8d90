/*
 * Drives a running story level through its player controls: aiming, switching and firing guns, the
 * two items and the hint, the heat bar, and every pause-menu entry. Each test builds a fresh level
 * scene through Play and waits until its opening pause has ended. It then feeds key values tick by
 * tick and checks the board, the layers, the bars, the popups and the static GameData counters.
 * GameData and the emulator are shared by every test in the JVM, so values set here, such as
 * unlocked achievements or item stocks, stay in effect for later tests.
 */
package app.game.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.Enemy;
import app.GameData;
import app.LevelData;
import app.ShotRules;
import app.Tower;
import app.effects.Decoration;
import app.effects.FlashEffect;
import app.game.dialog.MenuScreen;
import com.game.ui2.GameFlow;

import org.junit.Before;
import org.junit.Test;

/** Controls of a running story level: aim, guns, items, hint, heat, the pause menu. */
public class InPlayTest {

    @Before
    public void setUp() throws Exception {
        // Only the first call boots the emulator; later calls return at once, so all tests run
        // against the same stopped MIDlet.
        Play.boot();
        // Debug mode makes fish die on the first hit, so the catch counts below do not depend on
        // chance.
        GameData.debugMode = true;
        // Marking tips and guide as seen keeps the first-level tips from opening, and pause entry
        // 1 acts only once the guide has been shown.
        GameData.tipsSeen = true;
        GameData.guideShown = true;
    }

    @Test
    public void aimSwitchGunsAndShootTheChosenNet() throws Exception {
        GameData.achievements[1] = true; // an unlocked gun joins the choice
        Scene s = Play.level(Play.levelOfType(1));
        Play.untilPlaying(s);
        Play.tick(s, 4, 4112); // LEFT held: +5 degrees a tick
        // The aim starts at 90, so four held ticks give 90 + 4 × 5 = 110.
        assertEquals(110, s.board.getAngle());
        // Forty ticks at 5 degrees would turn the aim 200 degrees, so an exact 20 shows that the
        // angle stops there.
        Play.tick(s, 40, 8256); // RIGHT held down to the 20 degree stop
        assertEquals(20, s.board.getAngle());
        // Key 8 steps forward through the guns the player owns: 7, 8, then the unlocked 10, and
        // back to 7.
        Play.tick(s, 1, 8);
        assertEquals(8, s.board.getType());
        Play.tick(s, 1, 8);
        assertEquals(10, s.board.getType());
        Play.tick(s, 1, 8);
        assertEquals("wraps", 7, s.board.getType());
        // Key 2 steps backward, so from 7 it goes to the last gun, 10.
        Play.tick(s, 1, 2);
        assertEquals(10, s.board.getType());
        // The sleep lets the shot interval pass, so the fire key is not ignored.
        Thread.sleep(ShotRules.shotInterval);
        Play.tick(s, 1, 16416);
        // The shot becomes the first back layer, a Tower that carries the gun type chosen above.
        assertEquals(10, ((Tower) s.backLayers.firstElement()).type);
    }

    @Test
    public void itemsAndHintCatchAndAreCounted() throws Exception {
        LevelProgressScreen s = (LevelProgressScreen) Play.level(Play.levelOfType(1));
        Play.untilPlaying(s);
        // A single hint and a single item A are stocked, so each use must bring its count back to
        // 0.
        GameData.bonusOne = 1;
        GameData.bonusThree = 1;
        // Five stationary fish placed in the line of fire give item A known targets.
        Play.fishAhead(s, Play.plainFish(s, -1), 5);
        Play.tick(s, 1, 262144); // item A: the whole screen
        assertTrue(s.panels.firstElement() instanceof FlashEffect);
        assertEquals(0, GameData.bonusThree);
        Play.tick(s, 1, 0);
        // The catch is counted on a later tick. The check uses >= because fish already on screen
        // may be caught too.
        assertTrue(s.hitCount >= 5);
        // Item A is pressed again with an empty stock.
        Play.tick(s, 30, 262144);
        assertTrue("none left, nothing happens", s.panels.isEmpty());

        // The catch count is kept before the hint, so the laser's own catch can be measured.
        int caught = s.hitCount;
        Play.tick(s, 1, 1); // hint: the laser gun, straight up
        assertEquals(6, s.board.getType());
        assertEquals(0, GameData.bonusOne);
        // These idle ticks let the recoil end before the laser is fired.
        Play.tick(s, 25, 0); // recoil
        Play.fishAhead(s, Play.plainFish(s, -1), 3);
        Play.tick(s, 1, 16416);
        // A laser shot adds a Decoration as the first panel, where item A added a FlashEffect.
        assertTrue(s.panels.firstElement() instanceof Decoration);
        Play.tick(s, 20, 0);
        assertTrue(s.hitCount >= caught + 3);
        assertEquals("laser over: gun back", 7, s.board.getType());

        // With the runner tutorial marked as played, level type 4 opens as a plain RunnerScreen.
        GameData.runnerTutorialPlayed = true;
        GameData.bonusTwo = 1;
        RunnerScreen r = (RunnerScreen) Play.level(Play.levelOfType(4));
        // The runner level may already hold fish of type 11, so the count before the item is the
        // baseline.
        int school = count11(r);
        Play.tick(r, 1, 524288); // item B: a school of three fish 11
        assertEquals(0, GameData.bonusTwo);
        assertEquals(school + 3, count11(r));
    }

    /**
     * Counts front layers of enemy type 11. Every front layer is cast to Enemy, so any other layer
     * type would throw here.
     */
    private static int count11(Scene s) {
        int n = 0;
        for (int i = 0; i < s.frontLayers.size(); i++) if (((Enemy) s.frontLayers.elementAt(i)).type == 11) n++;
        return n;
    }

    @Test
    public void heatBarFillsPerShotBlocksWhenFullAndDrains() throws Exception {
        Scene s = Play.level(Play.levelOfType(1));
        Play.untilPlaying(s);
        Thread.sleep(ShotRules.shotInterval);
        Play.tick(s, 1, 16416);
        // Each shot adds 4 px to the 40 px heat bar.
        assertEquals("10% of the 40 px bar", 4, s.barLengths[0]);
        Thread.sleep(250);
        Play.tick(s, 1, 0);
        assertEquals("cools 1 px per 100 ms", 3, s.barLengths[0]);
        // The bar is forced full and the back layers are cleared, so any Tower that appears would
        // be a new shot.
        s.barLengths[0] = 40;
        s.backLayers.removeAllElements();
        Thread.sleep(ShotRules.shotInterval);
        Play.tick(s, 1, 16416);
        assertTrue("overheated: no shot", s.backLayers.isEmpty());
        // Moving the bar's timestamp back past reloadInterval makes the bar count as full for too
        // long. Four ticks at 10 px each then take it from 40 to 0.
        s.barTimes[0] -= ShotRules.reloadInterval + 1;
        Play.tick(s, 4, 0); // full too long: drains 10 a tick
        assertEquals(0, s.barLengths[0]);
    }

    @Test
    public void pauseMenuEntries() throws Exception {
        Scene s = Play.level(Play.levelOfType(1));
        Play.untilPlaying(s);
        // This holds the scene id each entry's confirm should switch to. -1 skips the check: entry
        // 0 resumes play, entry 1 opens the purchase flow (checked further down), and entry 6
        // opens the info page.
        int[] scenes = {-1, -1, 16, 10, 7, 5, -1};
        for (int entry = 0; entry < 7; entry++) {
            // Clearing the popups lets each pass open a new pause menu.
            s.popups.removeAllElements();
            Play.tick(s, 1, 0x8000);
            assertTrue(s.topPopup() instanceof MenuScreen);
            assertTrue(s.paused);
            // The menu opens on entry 1, so entry k needs k − 1 presses of this key. Entry 0 uses
            // key 0x404 instead.
            for (int k = 1; k < entry; k++) Play.tick(s, 1, 0x900);
            if (entry == 0) Play.tick(s, 1, 0x404);
            // Reading the transition clears any earlier one, so the check after confirming sees
            // only this entry's.
            Play.nextScene();
            Play.tick(s, 1, 0x4020);
            if (scenes[entry] > 0) assertEquals("entry " + entry, scenes[entry], Play.nextScene());
        }
        Play.tick(s, 1, 0x8000); // entry 6 shows the info page; confirm leaves to the main menu
        assertEquals(4, Play.nextScene());
        assertFalse(MenuScreen.active);

        s.popups.removeAllElements();
        Play.tick(s, 1, 0x8000);
        Play.tick(s, 1, 0x4020); // entry 1: the shop's purchase flow
        assertTrue(GameFlow.active);
        assertEquals(1, GameFlow.stage);
        // The flow is closed by hand, so it does not stay active for the rest of the test.
        GameFlow.active = false;

        // This is the same key the loop used to reach entry 0 from the highlighted entry 1.
        Play.tick(s, 1, 0x404);
        Play.tick(s, 1, 0x4020); // entry 0: back to play
        assertTrue(s.popups.isEmpty());
        // Resuming must clear both the pause and the finished flag.
        assertFalse(s.paused || s.finished);
    }
}
