/*
 * Drives the level loader directly, with no key presses. Each load() restarts scene 16 from its
 * first frame, runs two of its updates, checks that it hands over to scene 9, and returns the
 * scene the dispatcher installed. The single test changes saved flags, the level index and a
 * private mode flag between loads, so each branch of the loader is reached in turn.
 */
package com.pelvalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.GameData;
import app.LevelData;
import app.game.scene.BonusScene;
import app.game.scene.IntroScreen;
import app.game.scene.Play;
import app.game.scene.RunnerScreen;
import app.game.scene.Scene;
import app.game.scene.TutorialScreen;
import com.game.ui.GameCanvas;

import java.lang.reflect.Field;

import org.junit.Test;

/** Scene 16 picks the scene each start of a level needs and enters the game scene 9. */
public class LevelLoaderTest {

    private static Scene load() throws Exception {
        // Resetting the frame counter makes every call run the loader from its first frame,
        // whatever an earlier load left behind.
        GameCanvas.sceneFrame = 0;
        Menu.updateScene16(); // first frame: the game's image groups
        Menu.updateScene16();
        assertEquals(9, Play.nextScene());
        return SceneDispatcher.scene;
    }

    @Test
    public void loaderPicksTutorialRunnerTutorialStoryAndClassic() throws Exception {
        Play.boot();
        assertTrue("first run: the tutorial", load() instanceof TutorialScreen);

        GameData.tutorialPlayed = true; // tutorial played: the story level
        // levelOfType looks up a level index of the requested type, and the session of the loaded
        // scene must report that same type.
        LevelData.levelIndex = Play.levelOfType(1);
        assertEquals(1, load().session.levelType);

        int runner = Play.levelOfType(4);
        LevelData.levelIndex = runner;
        assertTrue("first runner level: its tutorial", load() instanceof IntroScreen);
        GameData.runnerTutorialPlayed = true;
        Scene s = load();
        assertTrue(s instanceof RunnerScreen && !(s instanceof IntroScreen));
        assertEquals(4, Menu.levelType);
        // The background index is the level index divided by 8, so a runner level at index 19
        // would give background 2 and overlay 19.
        assertEquals(runner / 8, Menu.backgroundIndex);
        assertEquals(runner, Menu.overlayIndex);

        // classic is a private static field, so it is set by reflection with a null target; with
        // it set, the loader picks BonusScene with level type 0 whatever the level index is.
        Field classic = Menu.class.getDeclaredField("classic");
        classic.setAccessible(true);
        classic.setBoolean(null, true);
        s = load();
        assertTrue(s instanceof BonusScene);
        assertEquals(0, s.session.levelType);
    }
}
