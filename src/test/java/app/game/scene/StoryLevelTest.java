/*
 * Plays one level of each story type from level_data on the shared, stopped MIDlet. Each test
 * plants fish in the line of fire, fires, and ends the level through Play.timeUp. It then checks
 * the stars written to GameData.levelScores, the points, and which scene the result dialog's keys
 * lead to. The level data ties the thresholds to each level: bonusParams holds the star
 * thresholds, pairs holds the collect target, and activeIds holds the fish types. This keeps the
 * asserted counts working on any level of the type.
 */
package app.game.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.Enemy;
import app.GameData;
import app.LevelData;
import app.game.dialog.IntroScreen;
import app.game.dialog.MenuScreen;
import app.game.dialog.ScrollingText;
import com.pelvalix.SceneDispatcher;

import org.junit.Before;
import org.junit.Test;

/** Each story level type (1..4) from level_data: it starts, a net catch scores, time-up records the result. */
public class StoryLevelTest {

    @Before
    public void setUp() throws Exception {
        Play.boot();
        GameData.debugMode = true; // friendly fish die on the first hit: the catch itself is certain
        GameData.tipsSeen = true;
        GameData.guideShown = true;
    }

    /**
     * Every level must end with the result dialog, an IntroScreen, on top of a paused scene.
     */
    private static void endLevel(Scene s) {
        Play.timeUp(s);
        assertTrue("result dialog", s.topPopup() instanceof IntroScreen);
        assertTrue(s.paused);
    }

    /**
     * True once any front layer is one of the level's own fish types and has entered view. Every
     * front layer is assumed to be an Enemy.
     */
    private static boolean levelFishInView(Scene s) {
        for (int i = 0; i < s.frontLayers.size(); i++) {
            Enemy e = (Enemy) s.frontLayers.elementAt(i);
            for (int k = 0; k < s.session.activeIds.length; k++) if (e.enteredView && e.type == s.session.activeIds[k]) return true;
        }
        return false;
    }

    @Test
    public void levelProgressThreeStarsOpenSpecialStage() throws Exception {
        int level = Play.levelOfType(1);
        LevelProgressScreen s = (LevelProgressScreen) Play.level(level);
        Play.untilPlaying(s);
        // Ticks in real time for up to 5 s until a level fish appears, so the catch happens in a
        // running level.
        Play.runWhile(s, () -> !levelFishInView(s), 5000);
        assertTrue("the level's fish swim in", levelFishInView(s));
        int points = GameData.points;
        int type = Play.plainFish(s, -1);
        int reward = new Enemy(type, app.LevelLoader.RIGHT_PATH).getReward();
        // Integer division plus one always passes the threshold. For example, a threshold of 300
        // with reward 40 gives 300 / 40 + 1 = 8 fish, worth 320.
        int n = s.session.bonusParams[2] / reward + 1; // one net full: past the top threshold
        Play.fishAhead(s, type, n);
        Play.fire(s);
        assertEquals(n, s.hitCount);
        endLevel(s);
        assertEquals(3, GameData.levelScores[level]);
        // Each fish adds one point plus its reward, so 8 fish at 40 each add 8 + 320 = 328.
        assertEquals(points + n + n * reward, GameData.points);
        // Clearing the in-memory score and reloading the record store shows the three stars were
        // saved, not just set.
        GameData.levelScores[level] = 0;
        GameData.loadGameData();
        assertEquals("saved", 3, GameData.levelScores[level]);
        // first three-star result: "next" leads to the special stage, not the next level
        Play.untilDialogReady(s);
        // 65536 is the dialog's "next" key.
        Play.tick(s, 1, 65536);
        assertTrue(SceneDispatcher.scene instanceof ComboScreen);
        // The special stage keeps the current level index, unlike the one-star case, which moves
        // to the next level.
        assertEquals(level, LevelData.levelIndex);
    }

    @Test
    public void firstLevelTipsEachHoldAtTheLeftEdge() throws Exception {
        // Clearing the flag makes level 0 show its tip texts. The test checks that the flag is set
        // again once they end.
        GameData.tipsSeen = false;
        LevelProgressScreen s = (LevelProgressScreen) Play.level(0);
        java.lang.reflect.Field box = LevelProgressScreen.class.getDeclaredField("messageBox");
        java.lang.reflect.Field textX = ScrollingText.class.getDeclaredField("textX");
        box.setAccessible(true);
        textX.setAccessible(true);
        int held = 0;
        // Runs until the message box is gone, for at most 2000 ticks.
        for (int t = 0; t < 2000 && box.get(s) != null; t++) {
            Play.tick(s, 1, 0);
            // Counts the ticks on which the text stands at x = 0.
            if (box.get(s) != null && textX.getInt(box.get(s)) == 0) held++;
        }
        assertTrue(GameData.tipsSeen);
        assertEquals("three texts, each on the edge for its landing tick and a 30-tick pause", 3 * 31, held);
    }

    @Test
    public void collectCountsOnlyTheTargetFish() throws Exception {
        int level = Play.levelOfType(2);
        CollectScreen s = (CollectScreen) Play.level(level);
        Play.untilPlaying(s);
        // The target type and the one-star count both come from the level data.
        int target = s.session.pairs[0][0], n = s.session.bonusParams[0]; // one star: n of the target fish
        Play.fishAhead(s, target, n);
        // plainFish skips the target, so these three fish are a different type.
        Play.fishAhead(s, Play.plainFish(s, target), 3);
        Play.fire(s);
        assertEquals(n + 3, s.pieceCount);
        endLevel(s);
        assertEquals(1, GameData.levelScores[level]);
        Play.untilDialogReady(s);
        // Any transition from ending the level is cleared before the keys below are checked.
        Play.nextScene();
        Play.tick(s, 1, 0x8000); // the scoreboard's shop keeps the level behind it
        // Scene 14 is the shop, and MenuScreen stays active behind it.
        assertEquals(14, Play.nextScene());
        assertTrue(MenuScreen.active);
        Play.tick(s, 1, 65536); // one star: "next" goes on to the next level through the loader
        assertEquals(16, Play.nextScene());
        assertEquals(level + 1, LevelData.levelIndex);
    }

    @Test
    public void noStarResultOffersRetry() throws Exception {
        int level = Play.levelOfType(1);
        Scene s = Play.level(level);
        Play.untilPlaying(s);
        endLevel(s); // no catch: no star, the dialog offers retry and next
        // Forty idle ticks let the dialog's counters run before a key is pressed.
        Play.tick(s, 40, 0);
        Play.nextScene();
        Play.tick(s, 1, 0x8000);
        // Retry goes back through the loader, scene 16, with the level index unchanged.
        assertEquals(16, Play.nextScene());
        assertEquals(level, LevelData.levelIndex);
    }

    @Test
    public void targetEndsWhenTheBoxHasTakenItsShots() throws Exception {
        int level = Play.levelOfType(3);
        TargetScene s = (TargetScene) Play.level(level);
        Play.untilPlaying(s);
        int[] p = s.session.bonusParams;
        // The clock moves so that remaining lands midway between the first two thresholds; for
        // example, thresholds 19 and 29 give 24.
        s.startedAt -= (s.remaining - (p[0] + p[1]) / 2) * 1000L; // between the first two thresholds
        Play.tick(s, 1, 0);
        java.lang.reflect.Field bar = TargetScene.class.getDeclaredField("barWidth");
        bar.setAccessible(true);
        assertTrue(s.remaining > p[0] && s.remaining < p[1]);
        // The bar takes the share of the 32 px for the seconds above the first threshold; for
        // example, (24 − 19) × 32 / (29 − 19) = 16.
        assertEquals("the first segment's 32 px span the first two thresholds", (s.remaining - p[0]) * 32 / (p[1] - p[0]), bar.getInt(s));
        int bonus = GameData.bonusOne;
        // Fires at most 40 shots, stopping as soon as the scene reports finished.
        for (int i = 0; i < 40 && !s.isFinished(); i++) {
            // If 40 s remain, this moves the start 8000 ms earlier, so every shot is fired with 32
            // s left.
            s.startedAt -= (s.remaining - 32) * 1000L; // the clock at 32 s left for each shot
            Play.fire(s);
        }
        assertTrue("box never dropped", s.isFinished());
        assertEquals("reward items for a first clear", bonus + 1, GameData.bonusOne);
        // The result dialog can take several ticks to open after the box drops, so the test waits
        // up to 100 ticks.
        for (int i = 0; i < 100 && s.popups.isEmpty(); i++) Play.tick(s, 1, 0);
        assertTrue(s.topPopup() instanceof IntroScreen);
        assertEquals("stars by the seconds left (19, 29, 36): 32 or just under", 2, GameData.levelScores[level]);
    }

    @Test
    public void runnerRivalCatchesAndTimeUpRanksTheLead() throws Exception {
        GameData.runnerTutorialPlayed = true;
        int level = Play.levelOfType(4);
        RunnerScreen s = (RunnerScreen) Play.level(level);
        // No untilPlaying here. The real-time ticks run until the rival has scored, for up to 20
        // s.
        Play.runWhile(s, () -> s.rivalScore == 0, 20000);
        assertTrue("rival cannon never caught a fish", s.rivalScore > 0);
        int before = s.totalScore;
        Play.fishAhead(s, Play.plainFish(s, -1), 10);
        Play.fire(s);
        assertTrue("player's catch", s.totalScore > before);
        int points = GameData.points;
        // The score is set by hand so the lead is exactly 100, which sits on the second star
        // threshold.
        s.totalScore = s.rivalScore + 100; // stars by the lead over the rival: more than 0, 100, 230
        endLevel(s);
        assertTrue(GameData.points > points);
        assertEquals("a lead of exactly 100", 1, GameData.levelScores[level]);
    }
}
