/*
 * Starts the game as a MIDlet. The first startApp reads the billing server host from the
 * application properties, builds the single GameCanvas and shows it; later starts only show it
 * again. Pausing forwards to the canvas, and destroying saves the guide state before stopping the
 * canvas loop.
 */
package com.pub;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import app.GameData;
import app.config.ServerConfig;
import com.game.ui.GameCanvas;

// The main MIDlet. It creates the game canvas on start.
public class STA extends MIDlet {

    // billing flow switches (ServerConfig copies them once, when it initializes)
    public static boolean primaryFlag = true;
    public static boolean secondaryFlag = true;

    private GameCanvas canvas = null;

    protected void startApp() {
        if ( canvas == null ) {
            // The JAD property Server-Host points at the local billing server.
            String host = getAppProperty( "Server-Host" );
            if ( host != null ) {
                ServerConfig.serverHost = host;
            }
            canvas = new GameCanvas( this );
        }
        Display.getDisplay( this ).setCurrent( canvas );
    }

    protected void pauseApp() {
        canvas.pause();
    }

    protected void destroyApp( boolean unconditional ) {
        GameData.saveGuide();
        GameCanvas.running = false;
    }
}
