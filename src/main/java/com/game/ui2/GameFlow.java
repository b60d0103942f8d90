/*
 * A static state machine that walks the player through a stage-specific confirm dialog for one of
 * five stages, 0 to 4, which index textIdsA, textIdsB and textIdsC. begin records the stage and
 * the scene to return to, then opens step 0, or step 4 when the record store is unusable.
 * setTransition sets the step and shows its dialog. update reads input for that step, using key
 * 32768 or a left-quarter tap to confirm and key 65536 or a right-quarter tap to cancel.
 * clearState ends the flow, after which onIdle returns to lastScene. drawMessage and handleInput
 * serve scene 17 separately, keyed on messageState, and applyStageBonus grants the rewards for the
 * stage.
 */
package com.game.ui2;

import app.Cannon;
import app.GameData;
import app.game.scene.Scene;
import com.game.ui.GameCanvas;
import com.pub.ChoiceState;
import com.pub.StringTable;
import com.pelvalix.Menu;
import com.pelvalix.SceneDispatcher;
import app.config.ServerConfig;

import javax.microedition.lcdui.Graphics;

public class GameFlow extends Thread {
	/**
	 * Index into the three text-id arrays, so it must stay in 0..4; applyStageBonus also branches
	 * on it.
	 */
	public static int stage;
	/**
	 * String ids in table group 5 that setTransition shows as dialog text, one entry per stage.
	 */
	public static int[] textIdsA = { 5, 10, 12, 14, 16 };
	public static int[] textIdsB = { 8, 11, 13, 15, 17 };
	public static int[] textIdsC = { 19, 21, 22, 23, 20 };
	static int stepCounter = 0;
	static boolean running = true;
	/**
	 * Frame counter for the loading dots, kept in 0..5 by drawLoading.
	 */
	public static int dotPhase = 0;
	private static String message;
	/**
	 * Selects the text drawMessage builds and the keys handleInput accepts: 0, 1 or 2.
	 */
	public static int messageState = 0;
	public static boolean active = false;
	public static byte resultCode = -1;
	public static byte transition = -1;
	public static byte mode = 0;
	public static byte lastResult = 0;
	public static boolean retryFlag = false;

	public static void resetAll() {
		MenuScreen.initResources();
	}

	public static void begin(int p_stage) {
		GameFlow.stage = p_stage;
		// Stored so onIdle can return to this scene once the flow ends.
		SceneDispatcher.lastScene = GameCanvas.currentScene;
		StringTable.dialogMode = 2;
		StringTable.dialogShown = true;
		active = true;
		// Without a usable record store the flow goes directly to step 4.
		if (GameData.canUseRecordStore()) {
			setTransition((byte) 0, (byte) 0);
		} else {
			setTransition((byte) 4, (byte) 0);
		}
	}

	public static void update() {
		if (active) {
			switch (transition) {
			case 0:
				// Sounds are stopped on every frame that step 0 waits for input.
				GameCanvas.stopAllSounds();
				// key 32768 or a tap on the left quarter of the screen
				if (GameCanvas.isKeyDown(32768)
						|| GameCanvas.contains(0, 0,
								GameCanvas.screenWidth / 4,
								GameCanvas.screenHeight)) {
					MenuScreen.sendOrder();
					setTransition((byte) 1, (byte) 0);
					// Scene 125 runs onIdle, which keeps calling update for step 1 until the flow
					// ends.
					GameCanvas.beginTransition((byte) 125, (byte) 0);
					Menu.menuLocked = false;
				}
				// key 65536 or a tap on the right quarter of the screen
				if (GameCanvas.isKeyDown(65536)
						|| GameCanvas.contains(
								GameCanvas.screenWidth / 4 * 3, 0,
								GameCanvas.screenWidth / 4,
								GameCanvas.screenHeight)) {
					if (GameFlow.stage == 0) {
						Menu.menuLocked = false;
					}
					// Cancelling clears active, so the flow is over and update does nothing more.
					clearState();
					stepCounter = 0;
					GameCanvas.releaseResources();
				}
				break;
			case 1:
				// Step 1 waits until either server flag is set. ChoiceState.value 0 leads to step
				// 3 and 1 leads to step 2 or 4; any other value keeps waiting.
				if (ServerConfig.staFlagA || ServerConfig.staFlagB) {
					if (ChoiceState.value == 0) {
						setTransition((byte) 3, (byte) 0);
					} else if (ChoiceState.value == 1) {
						if (GameFlow.stage == 0 && !MenuScreen.smsReady) {
							// Counts attempts for stage 0 while smsReady is false. From 0 the
							// count becomes 1 and step 2 follows; a second pass makes it 2 and
							// leads to step 4.
							GameData.lastChoice++;
							if (GameData.lastChoice < 2) {
								setTransition((byte) 2, (byte) 0);
							} else {
								setTransition((byte) 4, (byte) 0);
							}
						} else {
							setTransition((byte) 4, (byte) 0);
						}
					}
				}
				break;
			case 2:
				// Game data and guide are saved on every frame that step 2 is current.
				GameData.saveGameData();
				GameData.saveGuide();
				if (GameCanvas.isKeyDown(32768)
						|| GameCanvas.contains(0, 0,
								GameCanvas.screenWidth / 4,
								GameCanvas.screenHeight)) {
					MenuScreen.sendOrder();
					setTransition((byte) 1, (byte) 0);
					GameCanvas.beginTransition((byte) 125, (byte) 0);
				}
				if (GameCanvas.isKeyDown(65536)
						|| GameCanvas.contains(
								GameCanvas.screenWidth / 4 * 3, 0,
								GameCanvas.screenWidth / 4,
								GameCanvas.screenHeight)) {
					clearState();
					stepCounter = 0;
					Menu.menuLocked = false;
					GameCanvas.releaseResources();
				}
				break;
			case 3:
				if (GameCanvas.isKeyDown(32768)
						|| GameCanvas.contains(0, 0,
								GameCanvas.screenWidth / 4,
								GameCanvas.screenHeight)) {
					// Unlike steps 0 and 2, confirming here starts no scene transition.
					MenuScreen.sendOrder();
					setTransition((byte) 1, (byte) 0);
				}
				if (GameCanvas.isKeyDown(65536)
						|| GameCanvas.contains(
								GameCanvas.screenWidth / 4 * 3, 0,
								GameCanvas.screenWidth / 4,
								GameCanvas.screenHeight)) {
					clearState();
					stepCounter = 0;
					GameCanvas.releaseResources();
				}
				break;
			case 4:
				// any of the keys in mask 114688 or a tap anywhere
				if (GameCanvas.isKeyDown(114688)
						|| GameCanvas.contains(0, 0, GameCanvas.screenWidth,
								GameCanvas.screenHeight)) {
					clearState();
					// Step 4 is the only step that sets running to false; for stage 0 it also sets
					// debugMode.
					running = false;
					GameCanvas.releaseResources();
					if (GameFlow.stage == 0) {
						GameData.debugMode = true;
					}
				}
				break;
			}
		}
	}

	public static void chooseExit() {
		// retryFlag picks step 4 over step 3.
		if (retryFlag) {
			setTransition((byte) 4, (byte) 0);
		} else {
			setTransition((byte) 3, (byte) 0);
		}
	}

	public static void render(Graphics g) {
		MenuScreen.paintSplash(g);
	}

	public static void updateSplash() {
		MenuScreen.updateSplash();
	}

	public static void drawLoading(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		g.setColor(16777215);
		String text = StringTable.get(5, 2);
		// The width is measured before the dots are added, so the text's left edge stays fixed as
		// they grow. The x expression parses as (screenWidth - width) >> 1, since shift binds
		// weaker than minus.
		int width = GameCanvas.font.stringWidth(text);
		// appends one to three dots, cycling over six frames
		for (int i = 0; i <= GameFlow.dotPhase / 2; i++) {
			text = text.concat(" .");
		}
		g.drawString(text, GameCanvas.screenWidth - width >> 1,
				GameCanvas.screenHeight / 2, 0);
		GameFlow.dotPhase++;
		GameFlow.dotPhase %= 6;
	}

	// Scene 125 runs step 1 here (no dialog is shown then); when the flow ends it returns to the
	// scene the flow started from.
	public static void onIdle() {
		update();
		if (!active) {
			GameCanvas.beginTransition((byte) SceneDispatcher.lastScene, (byte) 0);
		}
	}

	public static void drawMessage(Graphics g) {
		switch (messageState) {
		case 0:
			// State 0 puts the coin count between two table strings; a messageState outside 0..2
			// redraws the previous message.
			message = String.valueOf(StringTable.get(8, 48))
					+ GameData.coins + StringTable.get(8, 49);
			break;
		case 1:
			message = StringTable.get(8, 50);
			break;
		case 2:
			message = StringTable.get(8, 51);
			break;
		}
		g.setColor(0);
		g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		// The message box is 160 by 100, centred; the two soft-key labels sit at the bottom
		// corners.
		Menu.drawText(message, GameCanvas.screenWidth / 2 - 80,
				GameCanvas.screenHeight / 2 - 40, 160, 100, 0, g, 16777215, 0);
		Menu.drawText(StringTable.get(5, 0), 5, GameCanvas.screenHeight
				- 40, 30, 40, 0, g, 16777215, 0);
		Menu.drawText(StringTable.get(5, 1), GameCanvas.screenWidth - 30,
				GameCanvas.screenHeight - 40, 30, 40, 0, g, 16777215, 0);
	}

	public static void handleInput() {
		switch (messageState) {
		case 0:
			if (GameCanvas.isKeyDown(32768)) {
				// In states 0 and 2, confirm starts connect mode and cancel goes to scene 4; in
				// state 1 either key goes to scene 4.
				ConnectThread.startConnectMode();
				return;
			}
			if (GameCanvas.isKeyDown(65536)) {
				GameCanvas.beginTransition((byte) 4, (byte) 0);
				return;
			}
			break;
		case 1:
			if (GameCanvas.isKeyDown(32768)
					|| GameCanvas.isKeyDown(65536)) {
				GameCanvas.beginTransition((byte) 4, (byte) 0);
				return;
			}
			break;
		case 2:
			if (GameCanvas.isKeyDown(32768)) {
				ConnectThread.startConnectMode();
				return;
			}
			if (GameCanvas.isKeyDown(65536)) {
				GameCanvas.beginTransition((byte) 4, (byte) 0);
				return;
			}
			break;
		}
	}

	public static void setTransition(byte next, byte result) {
		GameFlow.transition = next;
		// stage 0 after one earlier choice goes to step 2 instead of step 0
		if (GameFlow.stage == 0 && GameFlow.transition == 0) {
			if (GameData.lastChoice == 1 && !MenuScreen.smsReady) {
				GameFlow.transition = 2;
			}
		}
		resultCode = result;
		// Clears the previous dialog before a new one is shown; step 1 has no case, so it leaves
		// no dialog up.
		StringTable.reset();
		switch (GameFlow.transition) {
		case 0:
			// Stage 0 without smsReady uses fixed ids 19 and 6. Otherwise, for stage 2, it shows
			// ids textIdsC[2] = 22 and textIdsA[2] = 12.
			if (!MenuScreen.smsReady && GameFlow.stage == 0) {
				StringTable.showDialog(StringTable.get(5, 19),
						StringTable.get(5, 6), StringTable.get(5, 0),
						StringTable.get(5, 1));
				break;
			} else {
				StringTable.showDialog(StringTable
						.get(5, textIdsC[GameFlow.stage]), StringTable
						.get(5, textIdsA[GameFlow.stage]), StringTable
						.get(5, 0), StringTable.get(5, 1));
			}
			break;
		case 2:
			// Step 4 shows the same text that step 2 shows when smsReady is true.
			if (!MenuScreen.smsReady) {
				StringTable.showDialog(StringTable.get(5, 18),
						StringTable.get(5, 0), StringTable.get(5, 1));
				break;
			} else {
				StringTable.showDialog(StringTable
						.get(5, textIdsB[GameFlow.stage]), StringTable
						.get(5, 0), StringTable.get(5, 1));
			}
			break;
		case 3:
			StringTable.showDialog(StringTable.get(5, 3), StringTable
					.get(5, 0), StringTable.get(5, 1));
			break;
		case 4:
			StringTable.showDialog(StringTable.get(5, textIdsB[GameFlow.stage]),
					StringTable.get(5, 0), StringTable.get(5, 1));
			break;
		}
	}

	public static void clearState() {
		// Sets step and result to -1, which matches no case in update or setTransition.
		transition = -1;
		resultCode = -1;
		active = false;
		retryFlag = false;
		StringTable.reset();
	}

	public static void applyStageBonus() {
		// Each stage adds its own rewards. Any other stage value adds nothing, but the data is
		// still saved at the end.
		if (GameFlow.stage == 0) {
			GameData.vibrateOn = true;
			GameData.tutorialDone = true;
			GameData.playTime += 2000;
			GameData.coins += 2000;
		} else if (GameFlow.stage == 1) {
			GameData.bonusTwo += 20;
			GameData.bonusOne += 20;
			GameData.bonusThree += 10;
		} else if (GameFlow.stage == 2) {
			for (int i = 0; i < GameData.levelScores.length; i++) {
				GameData.levelScores[i] = 3;
			}
			// Every level score becomes 3 and the score sum is set to a fixed 120, not computed
			// from the array.
			GameData.scoreSum = 120;
			GameData.bonusThree += 3;
		} else if (GameFlow.stage == 3) {
			for (int i = 0; i < GameData.achievements.length; i++) {
				GameData.achievements[i] = true;
			}
			// The board is rebuilt only when the game scene is live with a HUD and sound is on, so
			// the unlocked content takes effect right away.
			if (app.game.dialog.MenuScreen.active && Scene.soundOn
					&& SceneDispatcher.scene.hasHud()) {
				int[] counts = SceneDispatcher.scene.chooseIds();
				SceneDispatcher.scene.board = new Cannon(true, counts);
			}
		} else if (GameFlow.stage == 4) {
			GameData.coins += 25000;
			GameData.playTime += 25000;
			GameData.bonusThree += 3;
			GameData.bonusOne += 5;
		}
		GameData.saveGameData();
		GameData.saveGuide();
	}
}
