/*
 * Drives the real game through the emulator until the loading scene has run. It then builds the
 * first level's scene by hand and calls LevelData.update directly to check that the level clock
 * and the spawning behave.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.game.ui.Emulator;
import com.game.ui.GameCanvas;
import com.pelvalix.SceneDispatcher;

import app.game.scene.Scene;

/** A level record as the game loads it at startup, then the level loader's steps spawning its fish. */
public class LevelDataTest {

    @BeforeClass
    public static void loadedGame() throws Exception {
        Emulator.start();
        Emulator.waitScene(0, 20000);
        Emulator.press(-7); // sound off; the splash and the loading scene (levels, tables) follow
        Emulator.waitScene(2, 20000);
        // Stops the canvas loop and waits briefly, so from here on only the test calls update.
        GameCanvas.running = false;
        Thread.sleep(200);
        Resources.setGameData(true);
    }

    @Test
    public void levelRecordSpawnsItsFishIntoTheScene() throws Exception {
        LevelData.levelIndex = 0;
        LevelData ld = LevelData.forCurrentLevel();
        Scene scene = Scene.create(ld);
        // Points the dispatcher at the new scene before any update runs.
        SceneDispatcher.scene = scene;
        // a paused scene neither spawns nor starts the level clock
        scene.paused = true;
        ld.update();
        Thread.sleep(1100);
        scene.paused = false;
        ld.update();
        // The 1.1 s spent paused did not count toward the level clock.
        assertEquals(0, ld.elapsedSeconds);
        // ticks until the record's first timed event (3 s) at the latest
        long end = System.currentTimeMillis() + 4000;
        // Polls every 50 ms for up to 4 s, stopping at the first spawn.
        while (scene.frontLayers.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            ld.update();
        }
        assertTrue(scene.frontLayers.size() > 0);
        for (int i = 0; i < scene.frontLayers.size(); i++) {
            Enemy e = (Enemy) scene.frontLayers.elementAt(i);
            // Every spawned fish must be one of the record's active types and carry positive
            // health and reward.
            assertTrue("type " + e.type, contains(ld.activeIds, e.type));
            assertTrue(e.health > 0 && e.getReward() > 0);
        }
    }

    private static boolean contains(int[] a, int v) {
        for (int i = 0; i < a.length; i++) {
            if (a[i] == v) return true;
        }
        return false;
    }
}
