/*
 * Boots the game once, writes progress through the game's own save calls and then clears the
 * in-memory copies. It runs the loading scene again and checks that the stars came back and that
 * the unlocked chapter opens. Only GameData's fields are reset, so the record store is the only
 * source the check can read.
 */
package com.pelvalix;

import static com.game.ui.Emulator.press;
import static com.game.ui.Emulator.waitScene;
import static org.junit.Assert.assertEquals;

import app.GameData;
import app.LevelData;
import com.game.ui.Emulator;
import com.game.ui.GameCanvas;

import java.util.Arrays;

import org.junit.Test;

/** Progress saved by the game is what the loading scene reads back on the next start. */
public class ProgressTest {

    @Test
    public void finishedLevelsStarsAndOpenChaptersSurviveARestart() throws Exception {
        Emulator.start();
        waitScene(0, 20000);
        // Right soft at the sound prompt turns sound off, and the logo and loading then pass by
        // themselves.
        press(MenuTest.RIGHT_SOFT);
        waitScene(2, 20000);
        press(MenuTest.FIRE);
        waitScene(4, 10000);
        // Levels 0..3 of the activated game finished with three stars, saved as a level's end saves
        // them (recordResult), and the first level's results mark the guide as shown (saveGuide).
        GameData.vibrateOn = true;
        // recordResult saves for the current levelIndex, so the loop variable is that field. Four
        // levels of 3 stars give 12 stars, above the 10 that chapter 2 needs.
        for (LevelData.levelIndex = 0; LevelData.levelIndex < 4; LevelData.levelIndex++) {
            GameData.recordResult(0, 0, 3);
        }
        GameData.guideShown = true;
        GameData.saveGuide();
        // A restart: the record store (--rms memory) outlives the MIDlet's fields. Put the fields
        // back to a fresh start's values and let the loading scene (1) read the store again.
        Arrays.fill(GameData.levelScores, 0);
        GameData.scoreSum = 0;
        GameData.guideShown = false;
        GameData.vibrateOn = false;
        // A transition to scene 1 reruns loading on the running MIDlet in place of a real restart.
        GameCanvas.beginTransition((byte) 1, (byte) 0);
        waitScene(2, 10000);
        press(MenuTest.FIRE);
        waitScene(4, 10000);
        assertEquals(3, GameData.levelScores[3]); // the grid's stars for 1-4
        MenuTest.entry(0); // Start: the story is not told again
        waitScene(10, 10000);
        MenuTest.pick(Menu.class, null, "chapter", 5, 1); // 12 stars open chapter 2 of the activated game
        waitScene(11, 10000);
    }
}
