/*
 * Opens a collect level holding all four special fish, clears its fish, then catches each special
 * type in turn and checks what it leaves behind: the bomb's stage effect and extra pieces, the
 * flyer and swift busy flags that block a second trigger and time out, and the reel popup whose
 * play-time reel adds 100.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.effects.StageEffect;
import app.game.scene.CollectScreen;
import app.game.scene.Play;

import org.junit.Test;

/** What a caught fish 9, 11, 12 or 13 sets off after its death frames (Enemy.triggerDeathEffect). */
public class SpecialFishTest {

    private static Enemy caught(CollectScreen s, int type) {
        Enemy e = Play.fishAhead(s, type, 1);
        e.kill();
        Play.tick(s, 14, 0); // death frames, then it leaves
        assertFalse(s.frontLayers.contains(e));
        return e;
    }

    private static int stageEffects(CollectScreen s) {
        int n = 0;
        // Only StageEffect entries count; any other effects in the list are ignored.
        for (int i = 0; i < s.effects.size(); i++) if (s.effects.elementAt(i) instanceof StageEffect) n++;
        return n;
    }

    /** A collect level whose fish include 9, 11, 12 and 13. */
    private static int levelWithSpecialFish() {
        // Leaves LevelData.levelIndex on the level it returns.
        for (LevelData.levelIndex = 0; LevelData.levelIndex < 40; LevelData.levelIndex++) {
            LevelData d = LevelData.forCurrentLevel();
            int found = 0;
            // Counts matching entries, so a level qualifies only when all four ids appear in
            // activeIds.
            for (int k = 0; k < d.activeIds.length; k++) if (d.activeIds[k] == 9 || d.activeIds[k] >= 11 && d.activeIds[k] <= 13) found++;
            if (d.levelType == 2 && found == 4) return LevelData.levelIndex;
        }
        throw new AssertionError("no collect level with fish 9, 11, 12, 13");
    }

    @Test
    public void specialFishEffects() throws Exception {
        Play.boot();
        GameData.guideShown = true;
        CollectScreen s = (CollectScreen) Play.level(levelWithSpecialFish());
        Play.tick(s, 300, 0); // opening banner
        s.frontLayers.removeAllElements();

        Enemy bomb = caught(s, 12); // a bomb that catches the fish around it
        assertTrue(s.effects.lastElement() instanceof StageEffect);
        int pieces = s.pieceCount;
        for (int i = 0; i < 3; i++) {
            Enemy e = new Enemy(4, LevelLoader.RIGHT_PATH);
            e.setSpeed(0);
            // Three still fish 15 pixels above the bomb, already marked as on screen, sit where
            // the bomb reaches them.
            e.setPosition(bomb.x, bomb.y - 15);
            e.enteredView = true;
            s.addFrontLayer(e);
        }
        Play.tick(s, 1, 0);
        // One tick later all three count as caught pieces.
        assertEquals(pieces + 3, s.pieceCount);

        Play.tick(s, 40, 0);
        assertEquals("bomb over", 0, stageEffects(s));
        caught(s, 11); // the stop-screen flash: one at a time, 80 ticks
        assertTrue(s.playerFlyerBusy);
        caught(s, 11);
        // The second flyer caught while the first is busy adds no new stage effect.
        assertEquals(1, stageEffects(s));
        Play.tick(s, 80, 0);
        assertFalse(s.playerFlyerBusy);
        assertEquals(0, stageEffects(s));

        caught(s, 13);
        assertTrue(s.playerSwiftBusy);
        Play.tick(s, 140, 0);
        assertFalse(s.playerSwiftBusy);

        int playTime = GameData.playTime;
        caught(s, 9); // the reel bonus
        ReelSet reels = (ReelSet) s.topPopup();
        assertTrue(s.reelsOpen);
        Play.tick(s, 30, 0); // reels slide out and back
        assertEquals(3, ReelSet.getState(reels));
        int reel = 0; // every strip holds the play-time reel (kind 1): pick it
        while (ReelSet.getReels(reels)[reel].type != 1) reel++;
        if (reel != 1) Play.tick(s, 1, reel == 2 ? 64 : 16); // RIGHT or LEFT from the middle reel
        Play.tick(s, 1, 32);
        // 27 more ticks let the chosen reel pay out and the popup close.
        Play.tick(s, 27, 0);
        assertTrue(s.popups.isEmpty());
        assertFalse(s.reelsOpen);
        assertEquals(playTime + 100, GameData.playTime);
    }
}
