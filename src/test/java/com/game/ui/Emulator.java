/*
 * Runs the MIDlet in MicroEmulator's headless device on a daemon thread, once per JVM, and helps
 * tests wait for its state. start returns the GameCanvas once the device exists and the MIDlet's
 * display shows the canvas. canvas holds back until the MIDlet's own display access exists. press
 * sends key events with pauses, and waitScene polls GameCanvas's scene id and its private
 * transition flag.
 */
package com.game.ui;

import javax.microedition.lcdui.Display;

import org.microemu.app.Headless;

/** Starts the real MIDlet com.pub.STA once per test JVM in MicroEmulator's headless device. */
public final class Emulator {

    /**
     * Guarded by the synchronized start, so concurrent callers launch the emulator only once.
     */
    private static boolean started;

    public static synchronized GameCanvas start() throws Exception {
        if (!started) {
            started = true;
            Thread host = new Thread(() -> Headless.main(new String[] {"--appclassloader", "system", "--rms", "memory",
                    "--resizableDevice", "240", "320", "com.pub.STA", "--propertiesjad", "fishing.jad"}));
            // A daemon thread does not keep the JVM alive after the tests end.
            host.setDaemon(true);
            host.start();
        }
        // Every caller waits up to 30 s for the canvas, including callers after the first.
        long end = System.currentTimeMillis() + 30000;
        // GameCanvas may be touched only once the device exists: its statics ask the device for a font.
        while (org.microemu.device.DeviceFactory.getDevice() == null || canvas() == null) {
            if (System.currentTimeMillis() > end) throw new AssertionError("STA never showed GameCanvas");
            Thread.sleep(50);
        }
        return canvas();
    }

    static GameCanvas canvas() {
        // Returns null until the MIDlet has registered itself in GameCanvas.midlet.
        if (GameCanvas.midlet == null) return null;
        // Display.getDisplay makes a display when the MIDlet has none yet, unsynchronised: asked here
        // while startApp makes its own, the one kept may be a second display that never gets the canvas.
        if (org.microemu.MIDletBridge.getMIDletAccess(GameCanvas.midlet).getDisplayAccess() == null) return null;
        Object current = Display.getDisplay(GameCanvas.midlet).getCurrent();
        return current instanceof GameCanvas ? (GameCanvas) current : null;
    }

    /** Presses and releases a key as the emulator's key events do (held for a few frames). */
    public static void press(int keyCode) throws InterruptedException {
        // The 120 ms pauses let the game loop see the key as held and then as released.
        canvas().keyPressed(keyCode);
        Thread.sleep(120);
        canvas().keyReleased(keyCode);
        Thread.sleep(120);
    }

    /** Waits until GameCanvas has switched to the scene and its transition has ended. */
    public static void waitScene(int id, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        java.lang.reflect.Field transition = GameCanvas.class.getDeclaredField("transitionActive");
        transition.setAccessible(true);
        // Waits until both the scene id matches and no transition is running, polling every 20 ms.
        while (GameCanvas.currentScene != id || transition.getBoolean(null)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("scene " + GameCanvas.currentScene + " instead of " + id);
            }
            Thread.sleep(20);
        }
    }
}
