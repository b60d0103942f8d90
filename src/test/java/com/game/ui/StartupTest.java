/*
 * Passes once the MIDlet has shown GameCanvas and entered scene 0 within 20 s.
 */
package com.game.ui;

import org.junit.Test;

public class StartupTest {

    @Test
    public void midletShowsCanvasAndEntersFirstScene() throws Exception {
        Emulator.start();
        Emulator.waitScene(0, 20000);
    }
}
