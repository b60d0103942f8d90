/*
 * Runs one HTTP GET on its own thread and reports through shared static fields. An upload sets
 * GameFlow.messageState and clears GameFlow.active. An order applies the stage bonus on success,
 * then sets ChoiceState.value. The query string carries the ServerConfig fields followed by the
 * command.
 */
package com.game.ui2;

import app.GameData;
import app.config.ServerConfig;
import com.game.ui.GameCanvas;
import com.pelvalix.SceneDispatcher;
import com.pub.ChoiceState;

import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

// Network thread for an order or a coin upload (HTTP GET); a reply starting with '1' is success.
public class ConnectThread extends Thread {
	private boolean upload;

	ConnectThread(boolean upload) {
		this.upload = upload;
	}

	// Left soft key in scene 17: uploads the coins. Scene 125 shows meanwhile, and scene 17 comes
	// back at the end.
	static void startConnectMode() {
		GameFlow.active = true;
		SceneDispatcher.lastScene = 17;
		new ConnectThread(true).start();
		GameCanvas.beginTransition((byte) 125, (byte) 0);
	}

	public void run() {
		boolean ok = false;
		try {
			HttpConnection conn = (HttpConnection) Connector.open("http://"
					+ ServerConfig.serverHost + "/" + ServerConfig.servicePath
					+ "?clientType=" + ServerConfig.clientType
					+ "&clientVersion=" + ServerConfig.clientVersion
					+ "&deviceModel=" + ServerConfig.deviceModel
					+ "&channelCode=" + ServerConfig.channelCode
					+ "&platformCode=" + ServerConfig.platformCode
					+ "&terminalModel=" + ServerConfig.terminalModel
					+ "&phoneModel=" + ServerConfig.phoneModel
					+ "&serviceCode=" + ServerConfig.serviceCode
					+ "&" + ServerConfig.commandKey + "="
					+ (upload ? "upload&coins=" + GameData.coins : "order&stage=" + GameFlow.stage));
			InputStream in = conn.openInputStream();
			// Only the first byte of the reply is read. An empty reply gives -1 and counts as
			// failure.
			ok = in.read() == '1';
			in.close();
			conn.close();
		} catch (Exception e) {
			// Any failure, from opening the connection to reading, leaves ok false and is reported
			// like a reply not starting with '1'.
			e.printStackTrace();
		}
		if (upload) {
			// 1 reports success and 2 failure. Clearing active ends the connect mode begun in
			// startConnectMode.
			GameFlow.messageState = ok ? 1 : 2;
			GameFlow.active = false;
		} else {
			if (ok) {
				// The bonus is applied before value changes from its waiting -1.
				GameFlow.applyStageBonus();
			}
			ChoiceState.value = ok ? 1 : 0;
		}
	}
}
