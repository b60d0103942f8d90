/*
 * Runs a group of enemies as one wave through a small state machine. State 0 picks the banner
 * slide-in (1) or direct spawning (2), and spawning adds every member to the front layer and moves
 * to state 3. There the shared heading steps every 17 ticks, and the task unregisters itself once
 * the members are gone or the last step is reached.
 */
package app;

import com.pelvalix.SceneDispatcher;
import com.game.ui.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class WaveSpawner {

	public static int[][] LAYOUT_A = { { 1, 1, 1, 1, 3 }, { 0, 0, 0, 0, 1 },
			{ 2, 2, 2, 2, 2 }, { 0, 0, 0, 0, 1 }, { 3, 3, 3, 3, 3 } };

	public static int[][] LAYOUT_B = { { 0, 0, 1, 0, 0 }, { 0, 3, 3, 3, 0 },
			{ 1, 3, 1, 3, 1 }, { 0, 3, 3, 3, 0 }, { 0, 0, 1, 0, 0 } };

	public static int[][] LAYOUT_C = { { 1, 0, 0, 0, 0 }, { 0, 3, 0, 0, 0 },
			{ 1, 0, 1, 0, 0 }, { 0, 3, 0, 2, 0 }, { 1, 0, 1, 0, 1 },
			{ 0, 3, 0, 2, 0 }, { 1, 0, 1, 0, 0 }, { 0, 3, 0, 0, 0 },
			{ 1, 0, 0, 0, 0 } };

	public static int[][][] LAYOUTS = { LAYOUT_A, LAYOUT_B, LAYOUT_C };

	private Vector enemies = new Vector();

	private int[] pathSteps;

	/**
	 * tickCount resets only after it exceeds 16, so steps come every 17 ticks.
	 */
	private static int STEP_INTERVAL = 16;

	private int tickCount;

	private boolean finished;

	private int state = 0;

	private int stepIndex = 0;

	/**
	 * Starts at the clip's right edge, so the scene must exist when the spawner is built.
	 */
	private int offsetX = SceneDispatcher.scene.clipX
			+ SceneDispatcher.scene.clipWidth;

	public void update() {
		switch (state) {

		case 0: {
			SceneDispatcher.scene.releaseIdle();
			if (finished) {
				state = 1;
			} else {
				state = 2;
			}
			break;
		}

		case 1: {
			slideIn();
			break;
		}

		case 2: {
			spawnAll();
			break;
		}

		case 3: {
			waitForClear();
			break;
		}
		}
	}

	private void slideIn() {
		// Moves left 5 px per tick until the banner image is fully past the clip's left edge.
		if (offsetX <= SceneDispatcher.scene.clipX
				- Resources.getFishImage(66).getWidth()) {
			state = 2;
		} else {
			offsetX -= 5;
		}
	}

	private void spawnAll() {
		for (int i = 0; i < enemies.size(); i++) {
			Enemy enemy = (Enemy) enemies.elementAt(i);
			SceneDispatcher.scene.addFrontLayer(enemy);
		}
		state = 3;
	}

	private void waitForClear() {
		if (enemies.isEmpty()) {
			SceneDispatcher.scene.removeTask(this);
			return;
		}
		tickCount++;
		if (tickCount > STEP_INTERVAL) {
			tickCount = 0;
			advanceStep();
		}
	}

	private void advanceStep() {
		if (pathSteps == null || stepIndex >= pathSteps.length - 1) {
			return;
		}
		stepIndex++;
		for (int i = 0; i < enemies.size(); i++) {
			((Enemy) enemies.elementAt(i)).setFrame(pathSteps[stepIndex]);
		}
		// Reaching the final step, e.g. index 2 of {0, 1, 2}, ends the wave. The list is cleared
		// and the task removed, but the enemies stay in the scene.
		if (stepIndex >= pathSteps.length - 1) {
			enemies.removeAllElements();
			SceneDispatcher.scene.removeTask(this);
		}
	}

	public void removeEnemy(Enemy enemy) {
		enemies.removeElement(enemy);
	}

	public void paint(Graphics graphics) {
		if (state == 1) {
			// Tiles the banner image down the full screen height at offsetX.
			for (int i = 0; i < GameCanvas.screenHeight; i += Resources
					.getFishImage(66).getHeight()) {
				graphics.drawImage(Resources.getFishImage(66), offsetX, i,
						Graphics.TOP | Graphics.LEFT);
			}
		}
	}

}
