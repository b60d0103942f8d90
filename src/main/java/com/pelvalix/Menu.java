/*
 * Each scene draws with a shared list layout: background, centred animated art, a title,
 * highlighted rows and soft key labels. Each update reads GameCanvas keys and calls go to start a
 * transition to the next scene id. Cursor and chapter state live in static fields shared by a
 * scene's draw and update. item is shared by the sound and shop scenes, so each takes it modulo
 * its own row count. Scene 16 builds the level and its Scene from the chapter, selectedStage and
 * classic values chosen earlier.
 */
package com.pelvalix;

import app.GameData;
import app.LevelData;
import app.Resources;
import app.game.dialog.MenuScreen;
import app.game.scene.IntroScreen;
import app.game.scene.Scene;
import app.game.scene.TutorialScreen;
import com.game.ui.GameCanvas;
import com.game.ui2.GameFlow;
import com.pub.Assets;
import com.pub.Font2;
import com.pub.StringTable;

import javax.microedition.lcdui.Graphics;

/**
 * The menu scenes. SceneDispatcher calls drawSceneN / updateSceneN by scene id. The menus' own
 * texts are in text file 6, and saving uses only GameData's existing save calls.
 */
public class Menu {
	/**
	 * Set when a locked chapter starts its activation. While it is true, scene 10 ignores every
	 * key.
	 */
	public static boolean menuLocked = false;
	/** Above 0, the game scene and the opening play track 3, else 4 (the level's levelType). */
	public static int levelType = 0;
	/** Cursor on the level grid, 0..7. */
	public static int selectedStage = 0;
	/**
	 * Scene 16 sets this to the level's chapter, levelIndex / 8.
	 */
	public static int backgroundIndex = 0;
	/**
	 * Scene 16 sets this to the level index itself.
	 */
	public static int overlayIndex = 0;
	// main menu cursor, map chapter, shop cursor; with classic true, scene 16 loads classic mode
	private static int cursor = 0;
	private static int chapter = 0;
	private static int item = 0;
	private static boolean classic = false;
	// Targets of the main menu items (start, classic, shop, sound, help, about, records,
	// achievements, exit). The first start goes to 15 instead.
	private static final int[] targets = { 10, 16, 14, 5, 7, 6, 12, 13, 119 };

	private static String text(int id) {
		return StringTable.get(6, id);
	}

	private static void go(int id) {
		// Transition style 0 fades through black.
		GameCanvas.beginTransition((byte) id, (byte) 0);
	}

	private static boolean confirm() {
		return GameCanvas.isKeyDown(0xC020);
	}

	private static boolean back() {
		return GameCanvas.isKeyDown(0x10000);
	}

	// moves the cursor up or down, wrapping around
	private static int move(int cur, int n) {
		// Adding n - 1 steps back one place without going negative: with n = 9, cursor 0 goes to 8
		// % 9 = 8. Pressing up and down together cancels out.
		if (GameCanvas.isKeyDown(0x404)) {
			cur += n - 1;
		}
		if (GameCanvas.isKeyDown(0x900)) {
			cur++;
		}
		return cur % n;
	}

	// Sound, help and shop opened from the game return to the game, otherwise to the main menu.
	private static void leave() {
		// app.game.dialog.MenuScreen.active is true while the game scene sits behind this menu,
		// and in that case scene 9 is resumed.
		go(MenuScreen.active ? 9 : 4);
	}

	private static void art(Graphics g, Font2 f, int x, int y) {
		if (f != null) {
			// Anchor 3 centres the art on (x, y). The update call advances its animation once per
			// draw, so the art moves only while drawn.
			f.setAnchor(3);
			f.setPosition(x, y);
			f.paint(g);
			f.update();
		}
	}

	/**
	 * Common list: the background, this scene's art (centred), a title, the rows (row sel
	 * highlighted) and the two soft key labels.
	 */
	private static void drawList(Graphics g, Font2 f, String title, String[] rows, int sel) {
		Assets.drawBackground(g, 0);
		g.setFont(GameCanvas.font);
		art(g, f, GameCanvas.centerX, GameCanvas.centerY);
		StringTable.drawText(0xFFF7C9, 0x784314, g, title, GameCanvas.centerX, 30, 17);
		for (int i = 0; i < rows.length; i++) {
			// Rows start at y 70 and are 24 pixels apart, and the highlight starts 2 pixels above
			// its row. A sel of -1 highlights nothing.
			if (i == sel) {
				Assets.fillBlend(g, 20, 68 + i * 24, GameCanvas.screenWidth - 40, 22, 0xFF8E90, 160);
			}
			StringTable.drawText(0xFFFFFF, 0x7D3F18, g, rows[i], GameCanvas.centerX, 70 + i * 24, 17);
		}
		// Soft key labels come from text file 5: entry 0 on the left, entry 1 on the right.
		drawText(StringTable.get(5, 0), 5, GameCanvas.screenHeight - GameCanvas.fontHeight - 2, 40, GameCanvas.fontHeight, 0, g, 0xFFFFFF, 0);
		drawText(StringTable.get(5, 1), GameCanvas.screenWidth - 45, GameCanvas.screenHeight - GameCanvas.fontHeight - 2, 40, GameCanvas.fontHeight, 0, g, 0xFFFFFF, 0);
	}

	// text page: a title above a wrapped paragraph
	private static void drawPage(Graphics g, Font2 f, int title, int body) {
		drawList(g, f, text(title), new String[0], -1);
		// The paragraph box is inset 20 pixels on each side and ends 30 pixels above the bottom of
		// the screen.
		drawText(text(body), 20, 70, GameCanvas.screenWidth - 40, GameCanvas.screenHeight - 100, 0, g, 0xFFFFFF, 0x7D3F18);
	}

	private static void drawLoading(Graphics g, int step, int total) {
		Assets.drawBackground(g, 0);
		g.setFont(GameCanvas.font);
		art(g, Resources.loadingSprite, GameCanvas.centerX, GameCanvas.centerY);
		StringTable.drawText(0xFFFFFF, 0x7D3F18, g, text(4), GameCanvas.centerX, GameCanvas.screenHeight - 80, 17);
		g.setColor(0xFFFFFF);
		g.drawRect(40, GameCanvas.screenHeight - 50, GameCanvas.screenWidth - 80, 8);
		// The bar fills in proportion to step / total. With screenWidth 240, step 7 of 14 fills 80
		// of 160 pixels. total must not be zero.
		g.fillRect(40, GameCanvas.screenHeight - 50, (GameCanvas.screenWidth - 80) * step / total, 8);
	}

	/**
	 * Draws s wrapped to width w in the box of width w and height h at (x,y), starting at line firstLine.
	 * Lines that pass h are not drawn. color is the text color, outlineColor the outline color.
	 */
	public static void drawText(String s, int x, int y, int w, int h, int firstLine, Graphics g, int color, int outlineColor) {
		int line = 0;
		int start = 0;
		g.setFont(GameCanvas.font);
		for (int i = 0; i <= s.length(); i++) {
			// Wrapping is greedy. A line grows while the characters from start through i fit in w.
			// When character i would pass w, the line ends before i and the next line starts at i.
			// The end of the string closes the last line.
			if (i == s.length() || GameCanvas.font.substringWidth(s, start, i - start + 1) > w) {
				// Lines before firstLine are counted but not drawn, and top is measured from
				// firstLine, so that line lands at y.
				int top = y + (line - firstLine) * GameCanvas.fontHeight;
				// A line is drawn only if it fits wholly inside the box height.
				if (line >= firstLine && top + GameCanvas.fontHeight <= y + h) {
					StringTable.drawText(color, outlineColor, g, s.substring(start, i), x, top, 20);
				}
				line++;
				start = i;
			}
		}
	}

	/**
	 * "Restart" in the in-game pause menu: frees the pause menu's image groups and rebuilds the
	 * level through scene 16.
	 */
	public static void restartLevel() {
		MenuScreen.active = false;
		// Only restart calls setMenuData(false). Both restart and retry clear MenuScreen.active
		// before reloading through scene 16.
		Resources.setMenuData(false);
		go(16);
	}

	/** Retries the level after a failed attempt. */
	public static void retryLevel() {
		MenuScreen.active = false;
		go(16);
	}

	// 0: asks whether to turn sound on
	public static void drawScene0(Graphics g) {
		drawList(g, null, text(0), new String[] { text(1), text(2) }, -1);
	}

	public static void updateScene0() {
		// Either answer goes to the logo screen 123. Confirm turns on flag 0, the sound flag used
		// by scene 5, and back turns it off.
		if (GameCanvas.isKeyDown(0x8000)) {
			GameCanvas.setFlag(0);
			go(123);
		} else if (back()) {
			GameCanvas.clearFlag(0);
			go(123);
		}
	}

	// 1: startup loading; SceneDispatcher.tickLoading does the update
	public static void drawScene1(Graphics g) {
		// The bar fills over 14 steps of sceneFrame.
		drawLoading(g, GameCanvas.sceneFrame, 14);
	}

	// 2: title, press any key
	public static void drawScene2(Graphics g) {
		Assets.drawBackground(g, 0);
		g.setFont(GameCanvas.font);
		// The prompt blinks: shown for 10 frames, hidden for 10.
		if (GameCanvas.frameCounter / 10 % 2 == 0) {
			StringTable.drawText(0xFFFFFF, 0x7D3F18, g, text(3), GameCanvas.centerX, GameCanvas.screenHeight - 80, 17);
		}
	}

	public static void updateScene2() {
		if (GameCanvas.keyDown != 0) {
			go(4);
		}
	}

	// 4: main menu
	public static void drawScene4(Graphics g) {
		String[] rows = new String[9];
		for (int i = 0; i < 9; i++) {
			// The main menu labels are text entries 5..13, in the same order as targets.
			rows[i] = text(5 + i);
		}
		drawList(g, Resources.mainFrame, "", rows, cursor);
	}

	public static void updateScene4() {
		// This is reset on every update, so menus reached from here return to the main menu.
		MenuScreen.active = false;
		cursor = move(cursor, 9);
		if (confirm()) {
			// classic is set on every confirm, so only the classic item turns it on. Any other
			// item turns it off before scene 16 reads it.
			classic = cursor == 1;
			// For example, cursor 0 with guideShown false opens the story pictures (15), which
			// then go on to 16.
			go(cursor == 0 && !GameData.guideShown ? 15 : targets[cursor]);
		}
	}

	// 5: sound switch and volume
	public static void drawScene5(Graphics g) {
		// Sprite 0 is shown while sound is on.
		drawList(g, Resources.soundButtons == null ? null : Resources.soundButtons[GameCanvas.isFlagSet(0) ? 0 : 1], text(8),
				new String[] { text(GameCanvas.isFlagSet(0) ? 14 : 15), text(16) + GameCanvas.volumeLevel }, item % 2);
	}

	public static void updateScene5() {
		// item is shared with the shop, so it is first taken modulo 2: shop row 3 becomes sound
		// row 1.
		item = move(item % 2, 2);
		// Modulo 5, a step of 4 is one step down: volume 0 goes to 4, and 4 plus a step of 1 wraps
		// to 0.
		int step = GameCanvas.isKeyDown(0x1010) ? 4 : GameCanvas.isKeyDown(0x6060) ? 1 : 0;
		// On the sound row, any nonzero step toggles the sound flag.
		if (step > 0 && item == 0) {
			if (GameCanvas.isFlagSet(0)) {
				GameCanvas.clearFlag(0);
			} else {
				GameCanvas.setFlag(0);
			}
		}
		if (item == 1) {
			GameCanvas.volumeLevel = (GameCanvas.volumeLevel + step) % 5;
		}
		if (GameCanvas.isKeyDown(0x18000)) {
			leave();
		}
	}

	// 6: about
	public static void drawScene6(Graphics g) {
		drawPage(g, null, 10, 17);
	}

	public static void updateScene6() {
		if (confirm() || back()) {
			// This always returns to the main menu, even when the scene was reached from the game.
			// The records and achievements scenes reuse it.
			go(4);
		}
	}

	// 7, 8: the two help pages, turned with left and right
	public static void drawScene7(Graphics g) {
		drawPage(g, Resources.helpButton, 9, 18);
	}

	public static void updateScene7() {
		// The same keys flip between the two pages, 7 to 8 and back.
		if (GameCanvas.isKeyDown(0x3050)) {
			go(8);
		} else if (GameCanvas.isKeyDown(0x18000)) {
			leave();
		}
	}

	public static void drawScene8(Graphics g) {
		drawPage(g, null, 9, 19);
	}

	public static void updateScene8() {
		if (GameCanvas.isKeyDown(0x3050)) {
			go(7);
		} else if (GameCanvas.isKeyDown(0x18000)) {
			leave();
		}
	}

	// 10: chapter map; a chapter opens once the total of stars reaches its threshold
	public static void drawScene10(Graphics g) {
		String[] rows = new String[5];
		for (int c = 0; c < 5; c++) {
			// A locked chapter shows text 25 followed by its star threshold.
			rows[c] = text(20 + c) + (GameData.scoreSum >= GameData.thresholds[c] ? "" : text(25) + GameData.thresholds[c]);
		}
		drawList(g, Resources.optionButtons == null ? null : Resources.optionButtons[0], text(39), rows, chapter);
	}

	public static void updateScene10() {
		// no keys while the activation (GameFlow stage 0) runs; only its exits clear the lock
		if (menuLocked) {
			// Returning here also skips back(), so the map cannot be left until the lock is
			// cleared.
			return;
		}
		chapter = move(chapter, 5);
		// Confirm on a locked chapter does nothing.
		if (confirm() && GameData.scoreSum >= GameData.thresholds[chapter]) {
			// With GameData.vibrateOn false, only chapter 0 opens directly.
			if (chapter > 0 && !GameData.vibrateOn) {
				// the chapters after the first need the full game: its activation comes first
				menuLocked = true;
				GameFlow.begin(0);
			} else {
				selectedStage = 0;
				go(11);
			}
		} else if (back()) {
			go(4);
		}
	}

	// 11: the chapter's 8 levels, with their stars from levelScores
	public static void drawScene11(Graphics g) {
		String[] rows = new String[8];
		for (int i = 0; i < 8; i++) {
			int stars = GameData.levelScores[chapter * 8 + i];
			// Three characters are cut from three filled stars followed by three empty ones. A
			// score of 2 gives substring(1, 4): two filled and one empty. Scores must be 0..3.
			rows[i] = (chapter + 1) + "-" + (i + 1) + "  " + "\u2605\u2605\u2605\u2606\u2606\u2606".substring(3 - stars, 6 - stars);
		}
		drawList(g, Resources.optionButtons == null ? null : Resources.optionButtons[1], text(20 + chapter), rows, selectedStage);
	}

	public static void updateScene11() {
		selectedStage = move(selectedStage, 8);
		if (confirm()) {
			// For example, chapter 2 and row 5 give level 21.
			LevelData.levelIndex = chapter * 8 + selectedStage;
			go(16);
		} else if (back()) {
			go(10);
		}
	}

	// 12: game records
	public static void drawScene12(Graphics g) {
		drawList(g, null, text(11), new String[] { text(26) + GameData.points, text(27) + GameData.playTime,
				text(28) + GameData.fishCaught, text(29) + GameData.totalWeight, text(30) + GameData.scoreSum }, -1);
	}

	public static void updateScene12() {
		updateScene6();
	}

	// 13: achievements (the four reward guns)
	public static void drawScene13(Graphics g) {
		String[] rows = new String[4];
		for (int i = 0; i < 4; i++) {
			rows[i] = text(31 + i) + " " + text(GameData.achievements[i] ? 35 : 36);
		}
		drawList(g, Resources.exitButton, text(12), rows, -1);
	}

	public static void updateScene13() {
		updateScene6();
	}

	// 14: shop; the four items are GameFlow's purchases 1..4
	public static void drawScene14(Graphics g) {
		String[] rows = new String[4];
		for (int i = 0; i < 4; i++) {
			// Shop labels come from text file 5 at GameFlow.textIdsC[1..4].
			rows[i] = StringTable.get(5, GameFlow.textIdsC[i + 1]);
		}
		// Taken modulo 4 because item is shared with the sound scene.
		drawList(g, Resources.shopBanner, text(38) + GameData.coins, rows, item % 4);
	}

	public static void updateScene14() {
		item = move(item % 4, 4);
		if (confirm()) {
			// Purchase ids are 1..4, so row 0 is purchase 1.
			GameFlow.begin(item + 1);
		} else if (back()) {
			// When the shop was opened from a paused game and no popup is on top, the game is
			// unpaused before returning.
			if (MenuScreen.active && SceneDispatcher.scene.topPopup() == null) {
				SceneDispatcher.scene.setPaused(false);
			}
			leave();
		}
	}

	// 15: the six opening story pictures. Each turns after about 3 seconds or on confirm; back
	// skips them.
	public static void drawScene15(Graphics g) {
		Assets.drawBackground(g, 0);
		if (Resources.openingFrames != null) {
			art(g, Resources.openingFrames[GameCanvas.sceneStep], GameCanvas.centerX, GameCanvas.centerY);
		}
	}

	public static void updateScene15() {
		// back() is tested here and again below. Here it ends the current picture; below it skips
		// the rest. sceneFrame passes 60 after 61 updates.
		if (back() || ++GameCanvas.sceneFrame > 60 || confirm()) {
			GameCanvas.sceneFrame = 0;
			// sceneStep runs 0..5 as the index into openingFrames. A trigger on the last picture
			// goes to level loading.
			if (GameCanvas.sceneStep == 5 || back()) {
				go(16);
			} else {
				GameCanvas.sceneStep++;
			}
		}
	}

	// 16: level loading. Frame 1 loads the game image groups, frame 2 builds the level and the
	// scene and then goes to 9.
	public static void drawScene16(Graphics g) {
		drawLoading(g, GameCanvas.sceneFrame, 2);
	}

	public static void updateScene16() {
		// Frame 1 only loads the image groups and returns, so the loading bar is drawn before the
		// level is built on frame 2.
		if (++GameCanvas.sceneFrame == 1) {
			Resources.setGameData(true);
			return;
		}
		// On the first run, with the tutorial not yet played this session: the tutorial level
		// (record 0). Classic mode: record 2. Otherwise the current story level.
		boolean tutorial = !classic && !GameData.guideShown && !GameData.tutorialPlayed;
		// Classic takes precedence, because tutorial is already false when classic is true.
		LevelData ld = classic ? LevelData.createStageThree() : tutorial ? LevelData.createStageOne() : LevelData.forCurrentLevel();
		if (tutorial) {
			SceneDispatcher.scene = new TutorialScreen(ld);
		} else if (ld.levelType == 4 && !GameData.runnerTutorialPlayed) {
			// Before the first runner level the runner tutorial (record 1) is played once. When it
			// ends, scene 16 loads this level.
			SceneDispatcher.scene = new IntroScreen(LevelData.createStageTwo());
		} else {
			SceneDispatcher.scene = Scene.create(ld);
		}
		// levelType is read from the new scene, so the tutorials use their own record's level
		// type.
		levelType = SceneDispatcher.scene.session.levelType;
		// For example, level 21 gives background 2 and overlay 21.
		backgroundIndex = LevelData.levelIndex / 8;
		overlayIndex = LevelData.levelIndex;
		// Style 1 closes black bars into the game scene 9.
		GameCanvas.beginTransition((byte) 9, (byte) 1);
	}

	// 119: confirm exit
	public static void drawScene119(Graphics g) {
		drawList(g, null, text(37), new String[0], -1);
	}

	public static void updateScene119() {
		if (GameCanvas.isKeyDown(0x8000)) {
			// The guide is saved before the loop stops and the MIDlet is destroyed.
			GameData.saveGuide();
			GameCanvas.running = false;
			GameCanvas.midlet.notifyDestroyed();
		} else if (back()) {
			go(4);
		}
	}
}
