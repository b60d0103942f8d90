/*
 * Routes painting and updating each frame by GameCanvas.currentScene, to Menu, the live Scene
 * object for scene 9, GameFlow for scenes 17 and 125, and the splash screen for scene 123.
 * loadScene and releaseScene load and free each scene's resource groups, and enterScene picks the
 * music track. tickLoading runs as scene 1, spreading startup loading over frames before moving to
 * scene 2. A scene number with no case is ignored by every switch here.
 */
package com.pelvalix;

import app.GameData;
import app.Resources;
import app.game.dialog.MenuScreen;
import app.game.scene.Scene;
import com.game.ui2.GameFlow;
import com.game.ui.GameCanvas;
import com.pub.Assets;
import com.pub.ResourceLoader;
import com.pub.StringTable;

import javax.microedition.lcdui.Graphics;

public class SceneDispatcher {
	public static final int[] soundLoopCounts = { -1, -1, 1, -1, -1 };
	/**
	 * Written by GameFlow.begin and read by GameFlow.onIdle to return after the flow.
	 */
	public static int lastScene = 0;
	/**
	 * The live game scene, painted and updated only in scene 9; releaseScene sets it to null.
	 */
	public static Scene scene;
	public static int currentTrack = -1;

	public static void reset() {
		Assets.load();
		ResourceLoader.load();
		ResourceLoader.unload();
		GameFlow.resetAll();
		// Startup always begins at scene 0.
		GameCanvas.beginTransition((byte) 0, (byte) 0);
	}

	public static void paintScene(Graphics g) {
		switch (GameCanvas.currentScene) {
		case 0:
			Menu.drawScene0(g);
			break;
		case 1:
			Menu.drawScene1(g);
			break;
		case 2:
			Menu.drawScene2(g);
			break;
		case 4:
			Menu.drawScene4(g);
			break;
		case 5:
			Menu.drawScene5(g);
			break;
		case 6:
			Menu.drawScene6(g);
			break;
		case 7:
			Menu.drawScene7(g);
			break;
		case 8:
			Menu.drawScene8(g);
			break;
		case 9:
			// Scene 9 is the only scene that delegates to the scene object, so scene must be set
			// while it is current.
			scene.paint(g);
			break;
		case 10:
			Menu.drawScene10(g);
			break;
		case 11:
			Menu.drawScene11(g);
			break;
		case 12:
			Menu.drawScene12(g);
			break;
		case 13:
			Menu.drawScene13(g);
			break;
		case 14:
			Menu.drawScene14(g);
			break;
		case 15:
			Menu.drawScene15(g);
			break;
		case 16:
			Menu.drawScene16(g);
			break;
		case 17:
			GameFlow.drawMessage(g);
			break;
		case 119:
			Menu.drawScene119(g);
			break;
		case 123:
			com.game.ui2.MenuScreen.paintSplash(g);
			break;
		case 125:
			GameFlow.drawLoading(g);
			break;
		}
	}

	public static void updateScene() {
		switch (GameCanvas.currentScene) {
		case 0:
			Menu.updateScene0();
			break;
		case 1:
			tickLoading();
			break;
		case 2:
			Menu.updateScene2();
			break;
		case 4:
			Menu.updateScene4();
			break;
		case 5:
			Menu.updateScene5();
			break;
		case 6:
			Menu.updateScene6();
			break;
		case 7:
			Menu.updateScene7();
			break;
		case 8:
			Menu.updateScene8();
			break;
		case 9:
			scene.update();
			break;
		case 10:
			Menu.updateScene10();
			break;
		case 11:
			Menu.updateScene11();
			break;
		case 12:
			Menu.updateScene12();
			break;
		case 13:
			Menu.updateScene13();
			break;
		case 14:
			Menu.updateScene14();
			break;
		case 15:
			Menu.updateScene15();
			break;
		case 16:
			Menu.updateScene16();
			break;
		case 17:
			GameFlow.handleInput();
			break;
		case 119:
			Menu.updateScene119();
			break;
		case 123:
			com.game.ui2.MenuScreen.updateSplash();
			break;
		case 125:
			GameFlow.onIdle();
			break;
		}
	}

	/**
	 * Frees (false) the image groups of the current scene. loadScene loads (true) the same
	 * groups.
	 */
	public static void releaseScene() {
		switch (GameCanvas.currentScene) {
		case 1:
			Resources.setFinalData(false);
			break;
		case 3:
		case 4:
			// Scenes 3 and 4 both free the main-menu group.
			Resources.setMainMenuData(false);
			break;
		case 5:
			Resources.setSoundButtonData(false);
			break;
		case 7:
			Resources.setHelpButtonData(false);
			break;
		case 9:
			// While MenuScreen.active, scene 9 keeps its images and its scene object.
			if (!MenuScreen.active) {
				Resources.setGameData(false);
				Resources.setStarEffectData(false);
				if (SceneDispatcher.scene != null && SceneDispatcher.scene.isSpecial()) {
					Resources.setRewardTipData(false);
				}
				SceneDispatcher.scene.clearAll();
				// Once it is null, a later scene 9 needs a new Scene object to paint or update.
				SceneDispatcher.scene = null;
			}
			break;
		case 10:
			Resources.setOptionData(false);
			break;
		case 11:
			Resources.setOptionData(false);
			break;
		case 12:
			Resources.setLoadUi(false);
			break;
		case 13:
			Resources.setExitButtonData(false);
			break;
		case 14:
			Resources.setShopData(false);
			break;
		case 15:
			Resources.setOpeningData(false);
			break;
		case 16:
			Resources.setFinalData(false);
			break;
		}
	}

	public static void loadScene() {
		switch (GameCanvas.currentScene) {
		case 0:
			// Scene 0 releases the string table rather than loading anything.
			StringTable.release();
			break;
		case 1:
			Resources.setFinalData(true);
			break;
		case 4:
			Resources.setMainMenuData(true);
			break;
		case 5:
			Resources.setSoundButtonData(true);
			break;
		case 7:
			Resources.setHelpButtonData(true);
			break;
		case 10:
			Resources.setOptionData(true);
			break;
		case 11:
			Resources.setOptionData(true);
			break;
		case 12:
			Resources.setLoadUi(true);
			break;
		case 13:
			Resources.setExitButtonData(true);
			break;
		case 14:
			Resources.setShopData(true);
			break;
		case 15:
			Resources.setOpeningData(true);
			break;
		case 16:
			Resources.setFinalData(true);
			break;
		case 123:
			// Loads the image bank that the splash scene paints.
			com.game.ui2.MenuScreen.loadImageBank();
			break;
		}
	}

	/**
	 * currentTrack holds the sound track to play. -1 means silence, and unlisted scenes keep the
	 * previous track.
	 */
	public static void enterScene() {
		int prev = currentTrack;
		switch (GameCanvas.currentScene) {
		case 4:
			currentTrack = 0;
			break;
		case 5:
		case 6:
		case 7:
		case 8:
			currentTrack = -1;
			break;
		case 9:
			// With flag 1 set, sounds stop and currentTrack keeps its old value.
			if (GameCanvas.isFlagSet(1)) {
				GameCanvas.stopAllSounds();
				return;
			}
			// 3 is chosen when Menu.levelType is above zero, otherwise 4. Scene 15 uses the same
			// rule.
			if (Menu.levelType > 0) {
				currentTrack = 3;
			} else {
				currentTrack = 4;
			}
			break;
		case 10:
		case 11:
			currentTrack = 1;
			break;
		case 15:
			if (Menu.levelType > 0) {
				currentTrack = 3;
			} else {
				currentTrack = 4;
			}
			break;
		case 17:
		case 119:
		case 123:
		case 125:
			currentTrack = -1;
			break;
		case 127:
			currentTrack = 0;
			break;
		}
		// restart the sound only when the track changes or there is none
		if (currentTrack != prev || currentTrack == -1) {
			// For example, entering scene 4 from scene 5 moves the track from -1 to 0, so sounds
			// stop and track 0 plays. Going from scene 10 to scene 11 keeps track 1, so nothing is
			// stopped, but playSound(1) is still called.
			GameCanvas.stopAllSounds();
		}
		if (currentTrack != -1) {
			GameCanvas.playSound(currentTrack);
		}
	}

	public static void pauseGameScene() {
		if (GameCanvas.currentScene == 9) {
			scene.setPaused(true);
		}
	}

	public static void resumeGameScene() {
		// A popup on top keeps the game paused.
		if (GameCanvas.currentScene == 9 && SceneDispatcher.scene != null && SceneDispatcher.scene.topPopup() == null) {
			SceneDispatcher.scene.setPaused(false);
		}
	}

	public static void noopUpdate() {
		switch (GameCanvas.currentScene) {
		}
	}

	// loads one part per frame and leaves the loading scene at frame 14
	public static void tickLoading() {
		switch (GameCanvas.sceneFrame) {
		case 0:
			// Saved data is read only when the record store is usable; otherwise the defaults
			// stay.
			if (GameData.canUseRecordStore()) {
				GameData.loadGuide();
				GameData.loadGameData();
			}
			break;
		case 1:
			// Runs one frame after loading, so the sum covers the loaded scores.
			GameData.sumLevelScores();
			break;
		case 2:
			GameCanvas.preloadSounds();
			break;
		case 3:
			Resources.loadMenuUis();
			break;
		}
		// Frames 4 to 13 do no work, and the equality test starts the move to scene 2 exactly
		// once, at frame 14.
		GameCanvas.sceneFrame++;
		if (GameCanvas.sceneFrame == 14) {
			GameCanvas.beginTransition((byte) 2, (byte) 0);
		}
	}
}
