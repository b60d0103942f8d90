package com.game.ui;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartupTest {

    @Test
    public void midletShowsCanvasAndEntersFirstScene() throws Exception {
        Emulator.start();
        Emulator.waitScene(0, 20000);
        assertTrue(GameCanvas.running);
    }
}
