package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;

import com.game.ui.Emulator;
import com.game.ui.GameCanvas;
import com.pelvalix.SceneDispatcher;

import app.game.scene.Scene;

/** Level records and '|' tables as the game loads them: startup loading, then the level loader's steps. */
public class LevelDataTest {

    @BeforeClass
    public static void loadedGame() throws Exception {
        Emulator.start();
        Emulator.waitScene(0, 20000);
        Emulator.press(-7); // sound off; the splash and the loading scene (levels, tables) follow
        Emulator.waitScene(2, 20000);
        GameCanvas.running = false;
        Thread.sleep(200);
        Resources.setGameData(true);
    }

    @Test
    public void tablesLoadIntoTheArraysTheRulesRead() throws Exception {
        // as loaded at startup: per fish type 3 hit bands, 6 blast rows (guns), 6 gun bonuses of 3 bands
        byte[][] hit = (byte[][]) get(ShotRules.class, "hitChance", null);
        byte[][] blast = (byte[][]) get(ShotRules.class, "blastChance", null);
        byte[][] bonus = (byte[][]) get(ShotRules.class, "hitBonus", null);
        for (int t = 0; t < 29; t++) {
            assertEquals(3, hit[t].length);
            assertEquals(6, blast[t].length);
        }
        for (int g = 0; g < 6; g++) {
            assertEquals(3, bonus[g].length);
            assertTrue(ShotRules.heatCost[g] > 0 && ShotRules.reloadCost[g] > 0);
        }
        assertTrue(ShotRules.reloadInterval > 0);
        // every row of every table parses: the loader prints nothing
        assertEquals("", silent(new Runnable() {
            public void run() {
                Resources.loadPaoHitData();
            }
        }));
    }

    @Test
    public void levelRecordSpawnsItsFishIntoTheScene() throws Exception {
        LevelData.levelIndex = 0;
        LevelData ld = LevelData.forCurrentLevel();
        Scene scene = Scene.create(ld);
        SceneDispatcher.scene = scene;
        // a paused scene neither spawns nor starts the level clock
        scene.paused = true;
        ld.update();
        Thread.sleep(1100);
        scene.paused = false;
        ld.update();
        assertEquals(0, ld.elapsedSeconds);
        // ticks until the record's first timed event (3 s) at the latest
        long end = System.currentTimeMillis() + 4000;
        while (scene.frontLayers.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            ld.update();
        }
        assertTrue(scene.frontLayers.size() > 0);
        for (int i = 0; i < scene.frontLayers.size(); i++) {
            Enemy e = (Enemy) scene.frontLayers.elementAt(i);
            assertTrue("type " + e.type, contains(ld.activeIds, e.type));
            assertTrue(e.health > 0 && e.getReward() > 0);
        }
    }

    @Test
    public void everyLevelRecordLoadsWholeAndNamesKnownFishAndPaths() throws Exception {
        final LevelData[] records = new LevelData[44];
        assertEquals("", silent(new Runnable() {
            public void run() {
                for (LevelData.levelIndex = 0; LevelData.levelIndex < 40; LevelData.levelIndex++) {
                    records[LevelData.levelIndex] = LevelData.forCurrentLevel();
                }
                records[40] = LevelData.createStageOne();
                records[41] = LevelData.createStageTwo();
                records[42] = LevelData.createStageThree();
                records[43] = LevelData.createStageFortyFour();
            }
        }));
        assertEquals(4, records[41].levelType);
        assertEquals(0, records[42].levelType);
        assertEquals(5, records[43].levelType);
        int[] paths = (int[]) get(LevelLoader.class, "levelIds", null);
        for (int r = 0; r < records.length; r++) {
            LevelData ld = records[r];
            assertTrue("record " + r, r >= 40 || ld.levelType >= 1 && ld.levelType <= 4);
            MapLayout[][] events = (MapLayout[][]) get(LevelData.class, "events", ld);
            for (int i = 0; i < events.length; i++) {
                for (int j = 0; j < events[i].length; j++) {
                    int[][] entries = events[i][j].entries;
                    for (int k = 0; k < entries.length; k++) {
                        String at = "record " + r + " event " + i + "," + j + "," + k;
                        assertTrue(at, contains(ld.activeIds, entries[k][0]));
                        assertTrue(at, contains(paths, entries[k][4]));
                    }
                }
            }
        }
    }

    private static boolean contains(int[] a, int v) {
        for (int i = 0; i < a.length; i++) {
            if (a[i] == v) return true;
        }
        return false;
    }

    private static Object get(Class c, String name, Object o) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Runs r and returns what it printed to System.err (the loaders print and swallow their faults). */
    private static String silent(Runnable r) {
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        try {
            r.run();
        } finally {
            System.setErr(err);
        }
        return out.toString();
    }
}
