/*
 * Boots a fresh emulator and walks the first-run path by key presses: sound prompt, logo, loading,
 * main menu, then Start, which opens the story scene 15 and steps through its pages one FIRE at a
 * time until the tutorial takes over as scene 9.
 */
package com.pelvalix;

import static com.game.ui.Emulator.press;
import static com.game.ui.Emulator.waitScene;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.game.scene.TutorialScreen;
import com.game.ui.Emulator;
import com.game.ui.GameCanvas;

import org.junit.Test;

/** Start on a first run: the opening story, then the tutorial (its own JVM: nothing saved yet). */
public class FirstRunTest {

    @Test
    public void startOnAFirstRunTellsTheStoryThenEntersTheTutorial() throws Exception {
        Emulator.start();
        waitScene(0, 20000);
        press(MenuTest.RIGHT_SOFT); // sound off
        waitScene(123, 10000);
        press(MenuTest.FIRE); // any key skips the logo
        waitScene(2, 10000);
        press(MenuTest.FIRE);
        waitScene(4, 10000);
        press(MenuTest.FIRE); // Start
        waitScene(15, 10000);
        // Each FIRE must advance exactly one page, so sceneStep is checked against the page index
        // before every press; after five presses the story is still on scene 15.
        for (int page = 0; page < 5; page++) {
            assertEquals(page, GameCanvas.sceneStep);
            press(MenuTest.FIRE);
        }
        assertEquals(15, GameCanvas.currentScene);
        press(MenuTest.FIRE); // past the sixth page
        waitScene(9, 10000);
        assertTrue(SceneDispatcher.scene instanceof TutorialScreen);
    }
}
