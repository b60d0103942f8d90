/*
 * Starts the real MIDlet once in the emulator and walks its menus with simulated key presses,
 * asserting the scene numbers it passes through. The tests share that one running game and rely on
 * alphabetical order: a_ runs first and z_ ends the MIDlet, and each test ends on the main menu,
 * scene 4, where the next one begins. Helpers poll shared state, move private menu cursors found
 * by reflection, and leave a level through the pause menu.
 */
package com.pelvalix;

import static com.game.ui.Emulator.press;
import static com.game.ui.Emulator.waitScene;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.GameData;
import app.LevelData;
import app.game.dialog.MenuScreen;
import app.game.scene.Scene;
import com.game.ui.Emulator;
import com.game.ui.GameCanvas;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The menus on the real MIDlet, one job per test, driven by key presses in order (one start per JVM). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
    /**
     * These key codes are passed to Emulator.press, and the other tests in this package reuse them
     * through MenuTest.
     */
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, FIRE = -5, DOWN = -2, LEFT = -3, RIGHT = -4;

    @BeforeClass
    public static void boot() throws Exception {
        Emulator.start();
        waitScene(0, 20000);
    }

    /**
     * Checks done before each 20 ms sleep, so a condition that is already true returns at once;
     * after 30 s it fails with "never: " and the description.
     */
    static void until(BooleanSupplier done, String what) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("never: " + what);
        }
    }

    /** Moves a private cursor of the class with the down key until it reads value, then presses FIRE. */
    static void pick(Class<?> c, Object o, String cursor, int n, int value) throws Exception {
        Field f = c.getDeclaredField(cursor);
        f.setAccessible(true);
        // The cursor is compared modulo n, so a cursor that counts past n still matches. The wait
        // fails once n+1 DOWN presses have not reached the value; for example, n 9, value 3 and
        // cursor 0 take three presses before FIRE.
        for (int i = 0; f.getInt(o) % n != value; i++) {
            if (i > n) throw new AssertionError(cursor + " never reaches " + value);
            press(DOWN);
        }
        press(FIRE);
    }

    static void entry(int n) throws Exception {
        waitScene(4, 10000);
        // The main menu has 9 entries, tracked by the static field cursor, which is why the target
        // is null.
        pick(Menu.class, null, "cursor", 9, n);
    }

    /** The game's pause menu (left soft) with entry n chosen. */
    static void pauseEntry(Scene s, int n) throws Exception {
        // The pause menu is opened only when it is not already on top, so a menu that is still
        // open is reused.
        if (!(s.topPopup() instanceof MenuScreen)) press(LEFT_SOFT);
        until(() -> s.topPopup() instanceof MenuScreen, "pause menu");
        pick(MenuScreen.class, s.topPopup(), "selected", 7, n);
    }

    /** Pause menu entry 6 (info), whose left soft leaves the game for the main menu. */
    static void leaveGame(Scene s) throws Exception {
        // pauseEntry can start from either state: play running, or the pause menu already open.
        until(() -> !s.paused || s.topPopup() instanceof MenuScreen, "play runs");
        pauseEntry(s, 6);
        press(LEFT_SOFT);
        // Leaving ends on scene 17 when coins exceed maxCoins and on the main menu otherwise;
        // right soft dismisses scene 17, so callers always end on scene 4.
        waitScene(GameData.coins > GameData.maxCoins ? 17 : 4, 10000);
        if (GameCanvas.currentScene == 17) press(RIGHT_SOFT);
    }

    @Test
    public void a_startUpAsksForSoundShowsLogoLoadsAndReachesTheMainMenu() throws Exception {
        // Sound flag 0 starts cleared, and left soft at the prompt sets it.
        assertFalse(GameCanvas.isFlagSet(0));
        press(LEFT_SOFT);
        waitScene(123, 10000);
        assertTrue("left soft turns sound on", GameCanvas.isFlagSet(0));
        waitScene(1, 10000); // the logo leaves by itself
        waitScene(2, 10000);
        assertTrue("loading prepared the sounds", GameCanvas.players != null);
        press(FIRE);
        waitScene(4, 10000);
    }

    @Test
    public void b_mainMenuEntriesOpenTheirScreensAndBackReturns() throws Exception {
        // These are parallel arrays: entry 2 opens scene 14, 4 opens 7, 5 opens 6, 6 opens 12, 7
        // opens 13 and 8 opens 119. Right soft brings each one back to scene 4.
        int[] entries = {2, 4, 5, 6, 7, 8};
        int[] scenes = {14, 7, 6, 12, 13, 119};
        for (int i = 0; i < entries.length; i++) {
            entry(entries[i]);
            waitScene(scenes[i], 10000);
            if (scenes[i] == 7) { // help: LEFT / RIGHT turn between its two pages
                press(RIGHT);
                waitScene(8, 10000);
                press(LEFT);
                waitScene(7, 10000);
            }
            press(RIGHT_SOFT);
            waitScene(4, 10000);
        }
    }

    @Test
    public void c_soundOffInTheSettingsSilencesTheGame() throws Exception {
        waitScene(4, 10000);
        // Music must be playing before sound is turned off, so the check at the end shows that the
        // setting stopped it.
        assertEquals("menu music plays", Player.STARTED, GameCanvas.players[0].getState());
        entry(3);
        waitScene(5, 10000);
        // Sound is on since a_, and choosing item 0 of the two settings items clears flag 0.
        pick(Menu.class, null, "item", 2, 0);
        assertFalse(GameCanvas.isFlagSet(0));
        press(DOWN); // volume: RIGHT up, LEFT down, 0..4
        press(RIGHT);
        // The volume was 2, so RIGHT gives 3 and LEFT brings it back to 2.
        assertEquals(3, GameCanvas.volumeLevel);
        press(LEFT);
        assertEquals(2, GameCanvas.volumeLevel);
        press(RIGHT_SOFT);
        waitScene(4, 10000);
        // A sound is requested while sound is off; every one of players 0 to 4 must then be absent
        // or not started.
        GameCanvas.playSound(1);
        for (int i = 0; i < 5; i++) {
            Player p = GameCanvas.players[i];
            assertTrue("player " + i, p == null || p.getState() != Player.STARTED);
        }
    }

    @Test
    public void d_lockedChapterStaysShutAnOpenOneListsItsLevels() throws Exception {
        GameData.guideShown = true; // the first run's story and tutorial: FirstRunTest
        GameData.vibrateOn = true; // the full game's activation: PurchaseTest
        entry(0);
        waitScene(10, 10000);
        // Chapter index 1 opened with fewer than 10 stars must leave the game on scene 10 after
        // half a second. Raising scoreSum to 10 and pressing FIRE again opens the level list,
        // scene 11.
        pick(Menu.class, null, "chapter", 5, 1);
        Thread.sleep(500);
        assertEquals("chapter 2 needs 10 stars", 10, GameCanvas.currentScene);
        GameData.scoreSum = 10;
        press(FIRE);
        waitScene(11, 10000);
        pick(Menu.class, null, "selectedStage", 8, 2);
        waitScene(9, 10000);
        // Stage 2 of chapter index 1 gives 1 * 8 + 2 = 10 as the level index.
        assertEquals(10, LevelData.levelIndex);
        assertEquals(10, Menu.overlayIndex);
        leaveGame(SceneDispatcher.scene);
    }

    @Test
    public void e_screensOpenedFromTheGameReturnToIt() throws Exception {
        entry(1); // classic
        waitScene(9, 10000);
        Scene game = SceneDispatcher.scene;
        assertEquals(0, game.session.levelType);
        // Waiting for the intro to end lets the right soft press reach play.
        until(() -> GameData.guideDone, "classic intro ends");
        press(RIGHT_SOFT); // the shop
        waitScene(14, 10000);
        press(RIGHT_SOFT);
        waitScene(9, 10000);
        assertSame(game, SceneDispatcher.scene);
        assertFalse("no popup: play goes on", game.paused);
        // The values come in pairs: pause entry 4 opens help, scene 7, and entry 5 opens sound,
        // scene 5; k steps by two. After each return the pause menu is still on top.
        int[] scenes = {4, 7, 5, 5}; // pause entry, its screen: help, sound
        for (int k = 0; k < 4; k += 2) {
            pauseEntry(game, scenes[k]);
            waitScene(scenes[k + 1], 10000);
            press(RIGHT_SOFT);
            waitScene(9, 10000);
            assertSame(game, SceneDispatcher.scene);
            assertTrue(game.topPopup() instanceof MenuScreen);
        }
        leaveGame(game);
    }

    @Test
    public void f_hostPausePausesTheLevelUntilLeftSoft() throws Exception {
        entry(1); // classic
        waitScene(9, 10000);
        Scene game = SceneDispatcher.scene;
        // A host pause must mark both the canvas and the scene paused, and left soft alone resumes
        // the canvas.
        org.microemu.MIDletBridge.getMIDletAccess(GameCanvas.midlet).pauseApp(); // as the window's minimising does
        assertTrue(GameCanvas.paused);
        assertTrue(game.paused);
        press(LEFT_SOFT);
        assertFalse(GameCanvas.paused);
        leaveGame(game);
    }

    @Test
    public void z_exitConfirmEndsTheMidletAndKeepsTheCoins() throws Exception {
        GameData.addCoins(675); // won in play
        int coins = GameData.coins;
        entry(8);
        waitScene(119, 10000);
        // pressed only: Emulator.press would release the key on a MIDlet already gone
        java.lang.reflect.Method key = GameCanvas.class.getDeclaredMethod("keyPressed", int.class);
        key.setAccessible(true);
        // The value returned by Emulator.start() is used as the GameCanvas that receives the key.
        key.invoke(Emulator.start(), LEFT_SOFT);
        until(() -> !GameCanvas.running, "loop stops");
        until(() -> org.microemu.MIDletBridge.getMIDletContext(GameCanvas.midlet) == null, "MIDlet destroyed");
        GameData.coins = 0; // a restart reads the record store again
        GameData.loadGuide();
        // Clearing coins before loadGuide shows that the total came from the record store and not
        // from the field.
        assertEquals(coins, GameData.coins);
    }
}
