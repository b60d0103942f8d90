package com.game.ui2;

import com.engine.data.DataSource;
import com.game.ui.GameCanvas;
import com.pub.ChoiceState;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// 计费模块：启动标志画面（场景123）与订购
public class MenuScreen {
	public static boolean smsReady = false;
	private static Image logo;

	// 启动时调用；标志图在进入场景123时载入，这里无需准备
	public static void initResources() {
	}

	public static void loadImageBank() {
		logo = DataSource.load("logo_ui", -1).getImage(0);
	}

	public static void paintSplash(Graphics g) {
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		g.drawImage(logo, GameCanvas.centerX, GameCanvas.centerY, 3);
	}

	// 约2秒（40帧）或任意键后进入场景1
	public static void updateSplash() {
		if (++GameCanvas.sceneFrame == 40 || GameCanvas.keyDown != 0) {
			GameCanvas.beginTransition((byte) 1, (byte) 0);
		}
	}

	// 发送订购；结果由 ConnectThread 写入 ChoiceState.value（0 失败，1 成功，其他为等待中）
	public static void sendOrder() {
		ChoiceState.value = -1;
		new ConnectThread(false).start();
	}
}
