/*
 * Runs the coin scenes with debug mode on and checks the coin flow against GameData: what a shot
 * costs and what catches pay in the classic mode, the laser that a full progress bar arms, the
 * daily top-up, and the special stage whose combo hits pay play time and whose end unlocks the
 * level.
 */
package app.game.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.GameData;
import app.LevelData;
import app.effects.Bonus;
import app.game.dialog.IntroScreen;
import com.pelvalix.SceneDispatcher;

import org.junit.Before;
import org.junit.Test;

/** The classic coin mode (record 2) and the special stage (record 44). */
public class CoinModesTest {

    @Before
    public void setUp() throws Exception {
        Play.boot();
        GameData.debugMode = true;
    }

    private static int today() {
        // Whole days since the epoch by integer division, so in UTC; 86,400,000 ms is day 1.
        return (int) (System.currentTimeMillis() / 1000L / 60L / 60L / 24L);
    }

    @Test
    public void classicChargesShotsPaysCatchesAndArmsTheLaser() throws Exception {
        GameData.guideDone = false; // first run: guide texts, no daily bonus
        GameData.coins = 500;
        // A bonus day three days back would pay on a normal run, but this first run must leave the
        // 500 coins untouched.
        GameData.lastBonusDay = today() - 3;
        Scene s = Play.show(Scene.create(LevelData.createStageThree()));
        Play.untilPlaying(s);
        assertTrue(GameData.guideDone);
        assertEquals(500, GameData.coins);

        Play.tick(s, 1, 8); // next gun: price 2
        int cost = s.board.getCost();
        assertEquals(1, s.board.getType());
        Play.fishAhead(s, 1, 3);
        Thread.sleep(1050);
        Play.tick(s, 1, 16416);
        assertEquals(500 - cost, GameData.coins);
        Play.tick(s, 30, 0);
        assertTrue("3 catches of 2 coins", GameData.coins >= 500 - cost + 3 * 2);

        Play.fishAhead(s, 7, 40); // 40 x cost 14 into the progress bar: past 500
        Play.fire(s);
        assertEquals("full bar arms the laser", 6, s.board.getType());
        int coins = GameData.coins;
        Play.fire(s); // the laser shot is free (its catches still pay)
        assertTrue(GameData.coins >= coins);
        Play.tick(s, 30, 0);
        assertEquals("laser done: gun back", 1, s.board.getType());

        GameData.coins = 1;
        Play.tick(s, 1, 0);
        Thread.sleep(1050);
        Play.tick(s, 1, 16416);
        // With 1 coin the shot is refused: nothing is added to the back layers and nothing is
        // charged.
        assertTrue("too few coins: no shot", s.backLayers.isEmpty());
        assertEquals(1, GameData.coins);
    }

    @Test
    public void dailyBonusOnceADayBelowThousandCoins() throws Exception {
        GameData.guideDone = true;
        GameData.coins = 950;
        GameData.lastBonusDay = today() - 1;
        Scene s = Play.show(Scene.create(LevelData.createStageThree()));
        // 950 is below 1000 on a new day, so a 200-coin top-up is paid and shown by a Bonus
        // effect.
        assertEquals(1150, GameData.coins);
        assertTrue(s.effects.firstElement() instanceof Bonus);
        GameData.coins = 500;
        s = Play.show(Scene.create(LevelData.createStageThree()));
        // The first scene moved the bonus day to today, so a second scene the same day pays
        // nothing.
        assertEquals("same day", 500, GameData.coins);
        GameData.lastBonusDay = today() - 1;
        GameData.coins = 1000;
        s = Play.show(Scene.create(LevelData.createStageThree()));
        // The limit is strict: exactly 1000 coins gets no top-up.
        assertEquals("rich players get none", 1000, GameData.coins);
        assertTrue(s.effects.isEmpty());
    }

    @Test
    public void specialStageDoublesEachComboHitAndUnlocksTheLevel() throws Exception {
        LevelData.levelIndex = 5;
        GameData.guideShown = true;
        Scene.startSpecialStage();
        Scene s = SceneDispatcher.scene;
        assertTrue(s instanceof ComboScreen && s.paused);
        // Input 16416 closes the intro popup and unpauses the stage.
        Play.tick(s, 1, 16416); // leave the intro popup
        assertFalse(s.paused);
        for (String spawner : new String[] {"timedEventsEnabled", "wavesEnabled"}) { // only the test's fish swim
            java.lang.reflect.Field f = LevelData.class.getDeclaredField(spawner);
            f.setAccessible(true);
            // Both spawners are turned off through reflection on the scene's session, leaving only
            // the fish the test places.
            f.setBoolean(s.session, false);
        }
        s.frontLayers.removeAllElements();

        Play.fishAhead(s, 1, 1);
        Play.fire(s);
        assertEquals(1, ComboScreen.combo);
        Play.fire(s); // a miss banks the chain and starts it again
        assertEquals(0, ComboScreen.combo);
        assertTrue(s.effects.lastElement() instanceof Bonus);
        int playTime = GameData.playTime;
        for (int i = 0; i < 4; i++) {
            Play.fishAhead(s, 1, 1);
            Play.fire(s);
        }
        assertEquals(4, ComboScreen.combo);
        Play.timeUp(s);
        assertEquals("the banked chain of 1, then hits paying 1, 1, 2, 4: 1 + 8", playTime + 9, GameData.playTime);
        assertTrue(s.topPopup() instanceof IntroScreen);
        Play.untilDialogReady(s);
        // Input 65536 closes the result dialog; the stage then unlocks level 5 and moves the index
        // on to 6.
        Play.tick(s, 1, 65536);
        assertTrue(GameData.levelUnlocked[5]);
        assertEquals(6, LevelData.levelIndex);
    }
}
