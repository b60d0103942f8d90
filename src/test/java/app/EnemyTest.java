/*
 * Each test drops one hand-made fish into a freshly loaded first story level and ticks the scene
 * to watch how it moves.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.game.scene.Play;
import app.game.scene.Scene;

import org.junit.Before;
import org.junit.Test;

/** A fish's own rules in a running story level: comebacks after leaving the screen, the boost of a hit it survives. */
public class EnemyTest {

    private Scene s;

    @Before
    public void setUp() throws Exception {
        Play.boot();
        GameData.tipsSeen = true;
        // Marks the first-run texts as seen, so no popup holds the scene before it plays.
        GameData.guideShown = true;
        s = Play.level(Play.levelOfType(1));
        Play.untilPlaying(s);
    }

    private Enemy swimmingRight(int speed) {
        Enemy e = new Enemy(1, LevelLoader.RIGHT_PATH);
        e.setSpeed(speed);
        e.setPosition(20, 160);
        e.setTarget(20, 160);
        s.addFrontLayer(e);
        return e;
    }

    @Test
    public void fishComesBackAsOftenAsItsDelayThenLeaves() {
        Enemy e = swimmingRight(8);
        e.setDelay(2);
        int comebacks = 0, x = e.x;
        for (int t = 0; t < 300 && s.frontLayers.contains(e); t++) {
            Play.tick(s, 1, 0);
            // A drop in x means the fish was put back to swim again; the 300-tick cap ends the
            // loop if it never leaves.
            if (e.x < x) comebacks++;
            x = e.x;
        }
        assertEquals(2, comebacks);
        assertFalse("gone after its last pass", s.frontLayers.contains(e));
    }

    @Test
    public void secondBoostWhileFlashingDecaysToTheFirstSpeed() {
        Enemy e = swimmingRight(2);
        e.setDelay(-1);
        e.takeDamage(0); // a roll that missed: the fish speeds up by 5
        // Two ticks keep the first boost's flash running when the second hit lands.
        Play.tick(s, 2, 0);
        e.takeDamage(0);
        Play.tick(s, 30, 0);
        int x = e.x;
        Play.tick(s, 1, 0);
        // After 30 ticks both stacked boosts are gone and the fish moves at its starting speed.
        assertEquals("back to 2 px a tick", 2, e.x - x);
        assertTrue(e.health > 0);
    }
}
