/*
 * Plays both tutorials from start to end on the shared, stopped MIDlet. The tests press keys on a
 * fixed tick pattern rather than reacting to each prompt. They record every stage number they
 * pass, read by reflection from the scene's private stage field. Each test ends by checking the
 * saved flags, that every stage was reached, and the switch to the level loader, scene 16.
 */
package app.game.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.GameData;
import app.LevelData;
import app.Resources;
import app.dialog.ExitScreen;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;

/** Both tutorials played through every stage with the keys their texts ask for. */
public class TutorialTest {

    @Before
    public void setUp() throws Exception {
        Play.boot();
    }

    /**
     * Reads a private int field declared on class c, so a field inherited from a superclass must
     * be named with its own class.
     */
    private static int field(Object o, Class c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.getInt(o);
    }

    @Test
    public void tutorialRunsAllSeventeenStages() throws Exception {
        Scene s = Play.show(new TutorialScreen(LevelData.createStageOne()));
        Field start = LevelData.class.getDeclaredField("startTime");
        start.setAccessible(true);
        // There is one flag per stage. A stage number of 17 or more would throw here.
        boolean[] seen = new boolean[17];
        // Ticks until the tutorial marks itself as played, for at most 4000 ticks.
        for (int i = 0; i < 4000 && !GameData.tutorialPlayed; i++) {
            int stage = field(s, TutorialScreen.class, "stage");
            seen[stage] = true;
            // Each tick in stage 3 moves the session's start back 1 s, so the 46 s of free play
            // end after about 46 ticks.
            if (stage == 3) start.setLong(s.session, start.getLong(s.session) - 1000); // free play lasts 46 s
            // Every twentieth tick presses 16416, the fire key.
            int key = i % 20 == 0 ? 16416 : 0; // "press 5" pages, shots, and opening the shell
            if (stage == 12 && i % 60 == 10) key = 1; // the hint key arms the laser that catches the golden fish
            Play.tick(s, 1, key);
        }
        for (int k = 0; k < 17; k++) assertTrue("stage " + k, seen[k]);
        assertTrue(GameData.tutorialPlayed);
        assertEquals(16, Play.nextScene());
    }

    @Test
    public void runnerTutorialTeachesItemsAndLeavesToTheLoader() throws Exception {
        // it follows the first level, whose unload released the first tutorial's level tips
        for (int i = 0; i < 2; i++) Resources.levelTips[i].release();
        // The loop stops when an ExitScreen popup appears, or after 4000 ticks.
        IntroScreen s = (IntroScreen) Play.show(new IntroScreen(LevelData.createStageTwo()));
        boolean[] seen = new boolean[13];
        int[] keys = {16416, 524288, 1, 262144}; // confirm/fire, item B, hint, item A
        for (int i = 0; i < 4000 && !(s.topPopup() instanceof ExitScreen); i++) {
            seen[field(s, IntroScreen.class, "stage")] = true;
            // Every fifth tick presses the next key in the cycle; for example, tick 10 gives
            // keys[10 / 5 % 4] = keys[2], the hint.
            Play.tick(s, 1, i % 5 == 0 ? keys[i / 5 % 4] : 0);
        }
        for (int k = 0; k < 13; k++) assertTrue("stage " + k, seen[k]);
        assertTrue("player out-caught the rival", s.totalScore > s.rivalScore);
        assertTrue(GameData.achievements[0]);
        // 0x8000 leaves the ExitScreen and sets the runner tutorial flag.
        Play.tick(s, 1, 0x8000);
        assertTrue(GameData.runnerTutorialPlayed);
        assertEquals(16, Play.nextScene());
    }
}
