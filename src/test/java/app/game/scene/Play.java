/*
 * Helpers that take over a booted MIDlet and run its scenes from the test thread. boot starts the
 * emulator once, waits for scene 0, stops the GameCanvas loop and makes a 240×320 off-screen
 * Graphics. After that, tick does the loop's work by hand: it sets the GameCanvas key fields and
 * calls update and paint. level and levelOfType write the static LevelData.levelIndex, so they
 * change global state. The other helpers plant fish, fire, read the pending scene switch by
 * reflection, and push a level clock past its limit.
 */
package app.game.scene;

import app.Enemy;
import app.LevelData;
import app.LevelLoader;
import app.Resources;
import app.ShotRules;
import com.game.ui.Emulator;
import com.game.ui.GameCanvas;
import com.pelvalix.SceneDispatcher;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Runs the real STA, stops its loop, then drives scenes tick by tick as GameCanvas does. */
public final class Play {
    /**
     * Stays null until boot has run, and so also marks whether boot has already happened.
     */
    static Graphics g;

    public static void boot() throws Exception {
        if (g != null) return;
        Emulator.start();
        Emulator.waitScene(0, 20000);
        // Stopping the loop leaves update and paint to the tests alone. The sleep gives the loop
        // thread time to leave its current frame.
        GameCanvas.running = false;
        Thread.sleep(200);
        g = Image.createImage(240, 320).getGraphics();
        Resources.loadMenuUis();
        Resources.setGameData(true);
    }

    /** The story level's scene as the level loader (scene 16) builds it. */
    public static Scene level(int index) {
        // levelIndex must be set first because forCurrentLevel reads it.
        LevelData.levelIndex = index;
        return show(Scene.create(LevelData.forCurrentLevel()));
    }

    /** The first story level (from index 0) of the level type in level_data. */
    public static int levelOfType(int type) {
        // Only indices 0 to 39 are searched. If no level there has the type, an AssertionError is
        // thrown.
        for (int i = 0; i < 40; i++) {
            LevelData.levelIndex = i;
            if (LevelData.forCurrentLevel().levelType == type) return i;
        }
        throw new AssertionError("no level of type " + type);
    }

    /** The level's best-paying fish with no effect of its own (not 9, 11, 12, 13), skipping one type. */
    static int plainFish(Scene s, int except) {
        // reward starts at -1, so the first eligible fish always wins. -1 is returned only when
        // every active id is skipped. With the strict > on a tie, the earlier id is kept.
        int best = -1, reward = -1;
        for (int k = 0; k < s.session.activeIds.length; k++) {
            int t = s.session.activeIds[k];
            if (t == 9 || t == 11 || t == 12 || t == 13 || t == except) continue;
            // A throwaway Enemy is built only to read its reward.
            int r = new Enemy(t, LevelLoader.RIGHT_PATH).getReward();
            if (r > reward) { best = t; reward = r; }
        }
        return best;
    }

    public static Scene show(Scene s) {
        // Making the scene the dispatcher's current one lets code that reads SceneDispatcher.scene
        // see it.
        SceneDispatcher.scene = s;
        return s;
    }

    /** Game-loop ticks with the key pressed on the first, as GameCanvas runs a scene. */
    public static void tick(Scene s, int frames, int key) {
        for (int i = 0; i < frames; i++) {
            // keyDown is set only on the first frame, so a press acts once, while keyHeld lasts
            // for every frame to keep a held key such as aiming. Both are cleared after the loop
            // so no key carries into the next call.
            GameCanvas.keyDown = i == 0 ? key : 0;
            GameCanvas.keyHeld = key;
            s.update();
            s.paint(g);
        }
        GameCanvas.keyDown = 0;
        GameCanvas.keyHeld = 0;
    }

    /** Ticks at the game's own pace (50 ms a frame) while the condition holds, for at most ms. */
    static void runWhile(Scene s, java.util.function.BooleanSupplier cond, long ms) throws InterruptedException {
        // The loop stops when the condition turns false or the time runs out. A timeout raises no
        // error, so callers must assert afterwards.
        for (long end = System.currentTimeMillis() + ms; cond.getAsBoolean() && System.currentTimeMillis() < end; ) {
            tick(s, 1, 0);
            Thread.sleep(50);
        }
    }

    /** Ticks until the opening banner has gone and play runs. */
    public static void untilPlaying(Scene s) {
        // Runs at most 600 ticks. Only a scene that is still paused fails; one that is still
        // finished passes silently.
        for (int i = 0; i < 600 && (s.paused || s.finished); i++) tick(s, 1, 0);
        if (s.paused) throw new AssertionError("scene never leaves its opening pause");
    }

    /** Stacks n fish of the type, standing still, straight in the cannon's line of fire. */
    public static Enemy fishAhead(Scene s, int type, int n) {
        Enemy e = null;
        for (int i = 0; i < n; i++) {
            e = new Enemy(type, LevelLoader.RIGHT_PATH);
            e.setSpeed(0);
            // All n fish share one point, 70 px above the board's screen position, which is where
            // the fire check in the tests expects them.
            e.setPosition(s.board.getScreenX(), s.board.getScreenY() - 70);
            // enteredView is set at once, so the fish count as in view without swimming in;
            // levelFishInView reads the same flag.
            e.enteredView = true;
            s.addFrontLayer(e);
        }
        return e;
    }

    /** Waits out the cannon's shot interval, presses FIRE and lets the shot play out. */
    public static void fire(Scene s) throws InterruptedException {
        // Scenes without a HUD wait 1000 ms instead of the shot interval. The extra 20 ms keeps
        // the press from landing right at the boundary, and the 30 ticks after it let the net play
        // out.
        Thread.sleep((s.hasHud() ? ShotRules.shotInterval : 1000) + 20);
        tick(s, 1, 16416);
        tick(s, 30, 0);
    }

    /** The scene id that GameCanvas.beginTransition was asked to switch to since the last call (-1: none). */
    public static int nextScene() throws Exception {
        java.lang.reflect.Field f = GameCanvas.class.getDeclaredField("transitionScene");
        f.setAccessible(true);
        // Reflection reads the private byte. Writing -1 back means each call reports only the
        // switch requested since the previous call.
        int id = f.getByte(null);
        f.setByte(null, (byte) -1);
        return id;
    }

    /** Moves the level clock past its time limit; the next tick ends the level. */
    static void timeUp(Scene s) {
        // The start moves back by bonusCount + 1 seconds; for example, bonusCount 60 moves it 61
        // 000 ms earlier. Then two ticks are run.
        s.startedAt -= (s.session.bonusCount + 1) * 1000L;
        tick(s, 2, 0);
    }

    /** Ticks (no key) until the result dialog takes keys: its counters have run past 8. */
    static void untilDialogReady(Scene s) {
        // A fixed 120 ticks with no key.
        tick(s, 120, 0);
    }
}
