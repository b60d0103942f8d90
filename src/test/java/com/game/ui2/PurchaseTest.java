/*
 * Runs the purchase flow and the coin upload on the live MIDlet with real key events. A local HTTP
 * server answers as paid or unpaid, or the host points at a closed port. boot takes the menus once
 * to the main menu, and every test starts from a scene an earlier test may have left. Each test
 * therefore moves back to scene 4 or 14 before acting. After each test the server is stopped, the
 * paid flag cleared, and the host from the jad restored. Checks read GameFlow's steps,
 * ChoiceState.value and the bonus counters in GameData.
 */
package com.game.ui2;

import static com.game.ui.Emulator.waitScene;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import com.game.ui.Emulator;
import com.game.ui.GameCanvas;
import com.pelvalix.SceneDispatcher;
import com.pelvalix.Menu;
import com.pub.ChoiceState;
import com.pub.StringTable;
import com.sun.net.httpserver.HttpServer;

import app.GameData;
import app.game.scene.Scene;
import app.config.ServerConfig;
import billing.BillingServer;

/**
 * Purchases and the coin upload on the real MIDlet: keys through the menus, the order sent by
 * ConnectThread to the stand-in server (or to a port where nothing listens), the flow's steps.
 */
public class PurchaseTest {
    /**
     * These are negative MIDP-style key codes passed straight to the canvas.
     */
    private static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, FIRE = -5, UP = -1, DOWN = -2;
    /**
     * Holds the server host read from the jad before any test changes it, so stopServer can
     * restore it.
     */
    private static String jadHost;
    /**
     * Holds the server a test started, or null when it started none.
     */
    private HttpServer server;

    @BeforeClass
    public static void boot() throws Exception {
        Emulator.start();
        waitScene(0, 20000);
        jadHost = ServerConfig.serverHost;
        // Sound off moves the boot to scene 123; FIRE then leads to 2, and FIRE again to the main
        // menu, scene 4.
        press(RIGHT_SOFT); // sound off
        waitScene(123, 10000);
        press(FIRE);
        waitScene(2, 10000);
        press(FIRE);
        waitScene(4, 10000);
        until(() -> !app.game.dialog.MenuScreen.active, "main menu runs");
    }

    @After
    public void stopServer() {
        // Runs even when a test fails, so the next test never finds a leftover server, paid flag
        // or host.
        if (server != null) server.stop(0);
        BillingServer.setPaid(false);
        ServerConfig.serverHost = jadHost;
    }

    private void serve(boolean paid) throws Exception {
        // Port 0 takes any free port, and the host is then pointed at it.
        server = BillingServer.start(0);
        ServerConfig.serverHost = "127.0.0.1:" + server.getAddress().getPort();
        BillingServer.setPaid(paid);
    }

    private static void until(BooleanSupplier done, String what) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("never: " + what);
            Thread.sleep(20);
        }
    }

    /** A key press that the game loop has latched before the next one comes (slow frames). */
    private static void press(int keyCode) throws InterruptedException {
        int frame = GameCanvas.frameCounter;
        Emulator.press(keyCode);
        // Waiting for three more frames makes sure the game loop has latched this press before the
        // next one is sent.
        until(() -> GameCanvas.frameCounter > frame + 2, "frames after key " + keyCode);
    }

    /** Waits until the flow shows the dialog of the step (0 prompt, 3 failure, 4 success). */
    private static void step(int n) throws InterruptedException {
        // The wait ends only when the flow is active, on the step, and its text is visible.
        until(() -> GameFlow.active && GameFlow.transition == n && StringTable.visible, "step " + n);
    }

    /** Moves one of Menu's own list cursors (down key) to the entry and confirms it with FIRE. */
    private static void choose(String cursor, int n, int entry) throws Exception {
        java.lang.reflect.Field f = Menu.class.getDeclaredField(cursor);
        f.setAccessible(true);
        // The number of presses is (entry − cursor mod n + n) mod n. For example, n 9, cursor 7
        // and entry 2 give 4 presses, wrapping 7, 8, 0, 1, 2.
        for (int i = (entry - f.getInt(null) % n + n) % n; i > 0; i--) press(DOWN);
        press(FIRE);
    }

    /** Main menu -> Shop (entry 2) -> item, then left soft confirms the order (step 0). */
    private static void order(int item) throws Exception {
        // When already in the shop, the test picks the item without going through the main menu
        // again.
        if (GameCanvas.currentScene != 14) {
            waitScene(4, 10000);
            choose("cursor", 9, 2);
            waitScene(14, 10000);
        }
        choose("item", 4, item);
        step(0);
        // The shop's item i is sold as flow stage i + 1.
        assertEquals(item + 1, GameFlow.stage);
        press(LEFT_SOFT);
        // Scene 125 shows "connecting" while the order is sent.
        waitScene(125, 10000);
    }

    @Test
    public void unpaidOrderEndsInFailureStepAndGrantsNothing() throws Exception {
        serve(false);
        int one = GameData.bonusOne, two = GameData.bonusTwo, three = GameData.bonusThree;
        order(0);
        step(3);
        // ChoiceState.value is 0 after a failed order and 1 after a paid one.
        assertEquals(0, ChoiceState.value);
        assertEquals(one, GameData.bonusOne);
        assertEquals(two, GameData.bonusTwo);
        assertEquals(three, GameData.bonusThree);
        // right soft gives up; scene 125 returns to the shop the flow started from
        press(RIGHT_SOFT);
        waitScene(14, 10000);
        assertFalse(GameFlow.active);
        assertEquals(three, GameData.bonusThree);
    }

    @Test
    public void orderMarkedPaidGrantsTheStageBonus() throws Exception {
        serve(true);
        int coins = GameData.coins, time = GameData.playTime, one = GameData.bonusOne, three = GameData.bonusThree;
        order(3);
        step(4);
        assertEquals(1, ChoiceState.value);
        // Item 3 is stage 4, which adds 25000 coins and play time, 5 hints and 3 of item A.
        assertEquals(coins + 25000, GameData.coins);
        assertEquals(time + 25000, GameData.playTime);
        assertEquals(one + 5, GameData.bonusOne);
        assertEquals(three + 3, GameData.bonusThree);
        press(FIRE);
        waitScene(14, 10000);
        assertFalse(GameFlow.active);
    }

    /** Main menu -> Classic -> the game's pause menu (left soft), entry 1 highlighted. */
    private static Scene pauseMenuInClassicGame() throws Exception {
        // If the previous test left the shop open, right soft goes back to the main menu first.
        if (GameCanvas.currentScene == 14) press(RIGHT_SOFT);
        waitScene(4, 10000);
        choose("cursor", 9, 1);
        waitScene(9, 10000);
        // The pause menu opens only after the classic intro has ended.
        until(() -> GameData.guideDone, "classic intro ends");
        press(LEFT_SOFT);
        until(() -> SceneDispatcher.scene.topPopup() instanceof app.game.dialog.MenuScreen, "pause menu");
        return SceneDispatcher.scene;
    }

    /** Pause menu entry 6 (info), then left soft leaves the game: to 17 above maxCoins, else 4. */
    private static void leaveGame() throws Exception {
        // The menu opens on entry 1, so two UP presses wrap through 0 to entry 6.
        press(UP);
        press(UP);
        press(FIRE);
        press(LEFT_SOFT);
    }

    @Test
    public void uploadFromScene17SetsMessageState() throws Exception {
        serve(false);
        pauseMenuInClassicGame();
        // Coins above maxCoins make leaving the game go to the upload scene, 17, instead of the
        // main menu.
        GameData.coins = GameData.maxCoins + 1;
        leaveGame();
        waitScene(17, 10000);
        assertEquals(0, GameFlow.messageState);
        press(LEFT_SOFT);
        until(() -> GameFlow.messageState != 0, "upload answer");
        waitScene(17, 10000);
        // Scene 125 ran in between and returned to 17.
        assertEquals(125, GameCanvas.previousScene); // "connecting" returns to 17
        assertEquals(1, GameFlow.messageState);
        press(RIGHT_SOFT);
        waitScene(4, 10000);
    }

    /** Pause menu entry 1 starts the flow from scene 9; 125 goes back to the kept game scene. */
    @Test
    public void flowStartedInGameReturnsToTheGame() throws Exception {
        GameData.guideShown = true; // entry 1 acts only after the first level's results
        // The port is taken from a socket that is closed again at once, so connecting to it fails.
        try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
            ServerConfig.serverHost = "127.0.0.1:" + free.getLocalPort(); // closed below: nothing listens there
        }
        Scene game = pauseMenuInClassicGame();
        press(FIRE);
        step(0);
        assertEquals(4, GameFlow.stage); // classic mode sells stage 4
        press(LEFT_SOFT);
        waitScene(125, 10000);
        step(3); // no server answering: the failure step
        press(RIGHT_SOFT);
        waitScene(9, 10000);
        assertSame(game, SceneDispatcher.scene);
        assertTrue(game.topPopup() instanceof app.game.dialog.MenuScreen);
        // Coins left above maxCoins by an earlier test send the exit through the upload scene,
        // which is then dismissed.
        boolean upload = GameData.coins > GameData.maxCoins;
        leaveGame();
        waitScene(upload ? 17 : 4, 10000);
        if (upload) press(RIGHT_SOFT);
    }

    @Test
    public void eachStageGrantsItsOwnBonus() {
        int coins = GameData.coins, time = GameData.playTime;
        int one = GameData.bonusOne, two = GameData.bonusTwo, three = GameData.bonusThree;
        // The stage bonus is applied straight to GameData without the flow or the server.
        GameFlow.stage = 0;
        GameFlow.applyStageBonus();
        assertTrue(GameData.vibrateOn && GameData.tutorialDone);
        assertEquals(coins + 2000, GameData.coins);
        assertEquals(time + 2000, GameData.playTime);
        GameFlow.stage = 1;
        GameFlow.applyStageBonus();
        assertEquals(one + 20, GameData.bonusOne);
        assertEquals(two + 20, GameData.bonusTwo);
        assertEquals(three + 10, GameData.bonusThree);
        GameFlow.stage = 2;
        GameFlow.applyStageBonus();
        for (int i = 0; i < GameData.levelScores.length; i++) assertEquals(3, GameData.levelScores[i]);
        assertEquals(120, GameData.scoreSum);
        // The 13 comes from 10 for stage 1 and 3 more for stage 2.
        assertEquals(three + 13, GameData.bonusThree);
        GameFlow.stage = 3;
        GameFlow.applyStageBonus();
        for (int i = 0; i < GameData.achievements.length; i++) assertTrue(GameData.achievements[i]);
        // Coins are the same as after stage 0, so stage 3 adds none.
        assertEquals(coins + 2000, GameData.coins);
    }

    /** Main menu -> Start -> the map, then FIRE on chapter 2 with its 10 stars, before activation. */
    private static void chapterTwo() throws Exception {
        GameData.guideShown = true;
        // A star sum of 10 reaches chapter 2, and vibrate off marks it as not yet activated.
        GameData.scoreSum = 10;
        GameData.vibrateOn = false;
        GameData.lastChoice = 0;
        if (GameCanvas.currentScene == 14) press(RIGHT_SOFT);
        waitScene(4, 10000);
        choose("cursor", 9, 0);
        waitScene(10, 10000);
        choose("chapter", 5, 1);
        step(0);
        assertEquals(0, GameFlow.stage);
        // The menu stays locked while the activation prompt is shown.
        assertTrue(Menu.menuLocked);
    }

    @Test
    public void unpaidActivationLeavesChapterTwoClosed() throws Exception {
        serve(false);
        chapterTwo();
        press(LEFT_SOFT);
        waitScene(125, 10000);
        step(3);
        press(RIGHT_SOFT);
        waitScene(10, 10000);
        assertFalse(GameData.vibrateOn);
        // Since it failed, chapter 2 shows the activation prompt again.
        press(FIRE); // chapter 2 asks again; back leaves the map as it was
        step(0);
        press(RIGHT_SOFT);
        until(() -> !GameFlow.active && !Menu.menuLocked, "prompt closed");
        choose("chapter", 5, 0); // chapter 1 stays open
        waitScene(11, 10000);
        press(RIGHT_SOFT);
        waitScene(10, 10000);
        press(RIGHT_SOFT);
    }

    @Test
    public void activationWithBothOrdersPaidOpensChapterTwoAndIsSaved() throws Exception {
        serve(true);
        chapterTwo();
        press(LEFT_SOFT);
        waitScene(125, 10000);
        // A paid activation shows a second message before the success step.
        step(2); // the second message
        press(LEFT_SOFT);
        step(4);
        assertEquals(2, GameData.lastChoice);
        press(FIRE);
        waitScene(10, 10000);
        // The flags are cleared and then reloaded, which shows the activation was written to the
        // record store.
        GameData.vibrateOn = GameData.tutorialDone = false; // a restart reads the record store again
        GameData.loadGameData();
        assertTrue(GameData.vibrateOn && GameData.tutorialDone);
        press(FIRE);
        waitScene(11, 10000);
        press(RIGHT_SOFT);
        waitScene(10, 10000);
        press(RIGHT_SOFT);
    }
}
