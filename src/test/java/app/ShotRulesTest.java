/*
 * Rolls shots against large schools of identical fish and compares the share killed with the
 * chance tables read out of ShotRules by reflection, so the tests follow the data instead of fixed
 * numbers. A seeded random makes every run roll the same.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.game.scene.Play;
import app.game.scene.Scene;
import com.game.ui.GameCanvas;
import com.pelvalix.SceneDispatcher;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

/** Kill rolls of nets (applyShot) and bursts (applyBlast) against the loaded chance tables. */
public class ShotRulesTest {

    @Before
    public void setUp() throws Exception {
        Play.boot();
        GameData.debugMode = false;
        GameData.guideDone = true; // no first-run guide pausing the classic scene
        GameCanvas.random.setSeed(7);
    }

    private static byte[][] table(String name) throws Exception {
        Field f = ShotRules.class.getDeclaredField(name);
        f.setAccessible(true);
        // Reads a static byte table, so the receiver passed to get is null.
        return (byte[][]) f.get(null);
    }

    private static Vector school(int type, int n, int band, boolean friendly) {
        Vector v = new Vector();
        for (int i = 0; i < n; i++) {
            Enemy e = new Enemy(type, LevelLoader.RIGHT_PATH);
            // hitMask is set directly instead of through hitTest, choosing the band by its top
            // bit.
            e.hitMask = band;
            e.isFriendly = friendly;
            v.addElement(e);
        }
        return v;
    }

    private static int dead(Vector v) {
        int n = 0;
        for (int i = 0; i < v.size(); i++) if (((Enemy) v.elementAt(i)).isDead()) n++;
        return n;
    }

    private static void near(int percent, int dead, int n) {
        // Integer percentage, within 4 points either way. Example: 630 of 1500 dead is 42, which
        // passes for a table value of 40 and fails for 47.
        assertTrue(dead + "/" + n + " for " + percent + "%", Math.abs(dead * 100 / n - percent) <= 4);
    }

    @Test
    public void netRollsUseTypeBandAndGunBonus() throws Exception {
        Play.show(Scene.create(LevelData.createStageThree()));
        byte[][] hit = table("hitChance");
        byte[][] bonus = table("hitBonus");
        Vector v = school(3, 1500, 1, true); // hit value 1: band 0
        ShotRules.applyShot(v, new Tower(90, 0, true)); // classic gun 0: table chance alone
        // Type 3 reads row 2 of hitChance, and the band picks the column.
        near(hit[2][0], dead(v), v.size());
        v = school(3, 1500, 5, true); // hit value 4..7: band 2
        ShotRules.applyShot(v, new Tower(90, 12, true)); // story gun 12: plus its band bonus
        near(hit[2][2] + bonus[5][2], dead(v), v.size());

        // The debug switch stays on for the rest of this test.
        GameData.debugMode = true; // instant kill: every friendly fish, rivals' fish still roll
        v = school(3, 300, 1, true);
        ShotRules.applyShot(v, new Tower(90, 7, true));
        assertEquals(300, dead(v));
        v = school(3, 1500, 1, false);
        ShotRules.applyShot(v, new Tower(90, 7, true));
        near(hit[2][0] + bonus[0][0], dead(v), v.size());

        // Pausing the scene the stage created stops every roll, even in debug mode.
        SceneDispatcher.scene.paused = true;
        v = school(3, 50, 1, true);
        ShotRules.applyShot(v, new Tower(90, 7, true));
        assertEquals("paused: no catch", 0, dead(v));
    }

    @Test
    public void burstRollsAndFlyersEscapeStoryBursts() throws Exception {
        Play.show(Scene.create(LevelData.createStageThree()));
        byte[][] blast = table("blastChance");
        Vector v = school(11, 1500, 1, true);
        ShotRules.applyBlast(v, new Tower(90, 2, true)); // classic: row of the gun
        near(blast[10][2], dead(v), v.size());

        v = school(11, 300, 1, true);
        Vector plain = school(1, 1500, 1, true);
        // Switching to a story level changes the rules for schools built before the switch.
        Play.level(Play.levelOfType(1)); // a story level: flyers (fish 11) take no burst damage
        ShotRules.applyBlast(v, new Tower(90, 9, true));
        assertEquals(0, dead(v));
        ShotRules.applyBlast(plain, new Tower(90, 9, true));
        // Plain fish still roll, at blastChance row 0, column 2, with gun 9.
        near(blast[0][2], dead(plain), plain.size());
    }
}
