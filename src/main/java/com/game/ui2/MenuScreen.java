/*
 * Loads and paints the startup logo for scene 123, then moves on to scene 1. Also starts an order
 * request whose result arrives later in ChoiceState.value.
 */
package com.game.ui2;

import com.engine.data.DataSource;
import com.game.ui.GameCanvas;
import com.pub.ChoiceState;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Billing module: the startup logo screen (scene 123) and the order.
public class MenuScreen {
	public static boolean smsReady = false;
	private static Image logo;

	// Called at startup. The logo is loaded on entering scene 123, so nothing is prepared here.
	public static void initResources() {
	}

	public static void loadImageBank() {
		// This is image 0 of the /logo_ui/ folder. DataSource keeps it cached, so re-entering
		// scene 123 reuses it.
		logo = DataSource.load("logo_ui", -1).getImage(0);
	}

	public static void paintSplash(Graphics g) {
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		// Anchor 3 centres the logo on the screen.
		g.drawImage(logo, GameCanvas.centerX, GameCanvas.centerY, 3);
	}

	// goes to scene 1 after about 2 seconds (40 frames) or on any key
	public static void updateSplash() {
		if (++GameCanvas.sceneFrame == 40 || GameCanvas.keyDown != 0) {
			GameCanvas.beginTransition((byte) 1, (byte) 0);
		}
	}

	// Sends the order. ConnectThread writes the result to ChoiceState.value (0 failed, 1 paid, any
	// other value still waiting).
	public static void sendOrder() {
		// The value is set before the thread starts, so a poll right after this call reads
		// "waiting" until the thread writes 0 or 1.
		ChoiceState.value = -1;
		new ConnectThread(false).start();
	}
}
