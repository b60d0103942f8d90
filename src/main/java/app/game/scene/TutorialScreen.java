/*
 * Scripts a tutorial level as a sequence of stages numbered 0 to 16. Each tick, update runs the
 * current stage's logic and then updateAll, which advances timers, entities and effects and ends
 * with dispatchInput. After that, advanceTimer moves timed stages on according to stageDurations.
 * nextStage and enterStage set the dialogue text, create banners, spawn fish and create the
 * ChargeEffect for stage 13. Dialogue stages advance on a confirm press, while other key presses
 * drive the board through handleKeys. Stage 16 marks the tutorial as played and starts a
 * transition.
 */
package app.game.scene;

import app.GameData;
import app.LevelData;
import app.LevelLoader;
import app.Enemy;
import app.Resources;
import app.Tower;
import app.effects.Animated;
import app.effects.Effect;
import app.game.dialog.MenuScreen;
import app.game.dialog.Screen;
import app.game.dialog.ScrollingText;
import app.game.dialog.TextPanel;
import com.game.ui.GameCanvas;
import com.game.ui.ScreenLayout;
import com.pelvalix.SceneDispatcher;
import com.pub.Assets;
import com.pub.StringTable;

import javax.microedition.lcdui.Graphics;

public class TutorialScreen extends Scene {

	/**
	 * The current stage index. Only enterStage assigns it, and nextStage raises it by one.
	 */
	private int stage;
	private TextPanel dialogue;
	private boolean textVisible = false;
	private int stageTicks;
	private int waitTicks = 0;

	// ticks after which a stage advances on its own (-1 = no timeout)
	private static final short[] stageDurations = {
		-1, -1, -1, -1,
		200,
		1400,
		-1, -1,
		400,
		400,
		-1, -1, -1, -1, -1
	};

	private ChargeEffect charge;
	private ScrollingText banner;
	/**
	 * Holds the three fish spawned at the end of stage 4. releaseWaitingFish sets the array itself
	 * to null, so the release happens at most once.
	 */
	private Enemy[] waitingFish = new Enemy[3];
	private Enemy marker;
	/**
	 * Set when the intro banner has scrolled once. Until then, stage 0 shows no dialogue and
	 * ignores confirm.
	 */
	private boolean bannerDone = false;
	private boolean gunSwitched = false;
	/**
	 * Sum of the rewards of caught fish, shown in the HUD. ChargeEffect can raise it through
	 * setCoins.
	 */
	private int coins;
	public int hitCount;

	public TutorialScreen(LevelData data) {
		super(data);
		updateBars();
	}

	/**
	 * Called from the constructor. It builds the dialogue panel with the stage 0 text and the
	 * intro banner that stage 0 scrolls.
	 */
	private void updateBars() {
		dialogue = new TextPanel();
		dialogue.setImage(Resources.getGuideImage(0));
		dialogue.setBackground(Resources.backPanel);
		dialogue.x = clipX + (clipWidth - Resources.backPanel.getWidth()) / 2;
		// Centres the panel vertically in the clip height after reserving 194 pixels.
		dialogue.y = clipY + (clipHeight - 194 - dialogue.maxHeight) / 2;
		dialogue.setText(StringTable.get(3, 0));
		textVisible = true;

		banner = new ScrollingText(StringTable.get(8, 22), true);
		banner.x = clipX;
		banner.y = clipY + clipHeight / 2 - 10;
		banner.width = clipWidth;
		banner.height = 20;
		banner.setDirection(0);
	}

	public void update() {
		switch (stage) {
		case 0:
			if (banner != null) {
				banner.update();
				if (banner.loops >= 1) {
					banner = null;
					bannerDone = true;
				}
			}
			break;
		case 3:
			session.update();
			// Stage 3 has no timeout, so it ends only once more than 46 seconds of the session
			// have passed.
			if (session.elapsedSeconds > 46) {
				nextStage();
			}
			break;
		case 4:
			session.update();
			// advanceTimer increments stageTicks after this check, so 200 is seen only on the
			// final tick of stage 4. If the player confirms earlier, the stage ends and the
			// waiting fish never spawn.
			if (stageTicks == 200) spawnWaitingFish();
			break;
		case 5:
			session.update();
			// enterStage(5) has just created this banner. Stage 5 ends on the banner's first loop
			// or on its 1400-tick timeout, whichever comes first.
			banner.update();
			if (banner.loops >= 1) {
				banner = null;
				nextStage();
			}
			break;
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
			session.update();
			break;
		case 13:
			if (banner != null) {
				banner.update();
				if (banner.loops >= 1) banner = null;
			}
			session.update();
			charge.update();
			// The charge effect is dropped once it is ready, and stage 14 begins.
			if (charge.isReady()) {
				charge = null;
				nextStage();
			}
			break;
		}
		// Input is handled before the timer, so a confirm press can change the stage before its
		// timeout is counted for this tick.
		updateAll();
		advanceTimer();
	}

	private void advanceTimer() {
		// Once finished is set, for example when handleKeys opens the menu popup, no stage times
		// out any more.
		if (finished) return;
		// stageDurations has 15 entries, covering stages 0 to 14, so stages 15 and 16 never time
		// out. For example, stage 4 counts stageTicks up to 200 and advances on the following
		// tick, which makes 201 ticks in all.
		if (stage < stageDurations.length && stageDurations[stage] != -1) {
			if (stageTicks < stageDurations[stage])
				stageTicks++;
			else
				nextStage();
		}
	}

	private void nextStage() {
		stage++;
		enterStage(stage);
	}

	/**
	 * Resets stageTicks so every stage's timeout counts from zero. Stages 8 and 12 have no setup
	 * case and keep whatever was already shown.
	 */
	private void enterStage(int index) {
		stage = index;
		stageTicks = 0;

	switch (index) {
		case 0: dialogue.setText(StringTable.get(3, 0)); break;
		case 1: dialogue.setText(StringTable.get(3, 13)); textVisible = true; break;
		case 2: dialogue.setText(StringTable.get(3, 14)); textVisible = true; break;
		// Hiding the text makes consumeConfirm return false, so stage 3 reacts only to board keys.
		case 3: textVisible = false; break;
		case 4: dialogue.setText(StringTable.get(3, 32)); textVisible = true; break;
		case 5:
			banner = new ScrollingText(StringTable.get(3, 3));
			banner.x = clipX;
			banner.y = clipY + clipHeight / 2 - 10;
			banner.width = clipWidth;
			banner.height = 20;
			banner.setDirection(0);
			break;
		case 6: dialogue.setText(StringTable.get(3, 15)); textVisible = true; break;
		case 7: dialogue.setText(StringTable.get(3, 16)); textVisible = true; break;
		case 9:
			// Releases any waiting fish spawned at the end of stage 4. Their slots are null if stage
			// 4 was confirmed early.
			releaseWaitingFish();
			spawnMarker();
			break;
		case 10: dialogue.setText(StringTable.get(3, 17)); textVisible = true; break;
		case 11: dialogue.setText(StringTable.get(3, 18)); textVisible = true; break;
		// Only the field is cleared. The marker enemy stays in frontLayers.
		case 13:
			marker = null;
			banner = new ScrollingText(StringTable.get(3, 4));
			banner.x = clipX;
			banner.y = clipY + clipHeight / 2 + 20;
			banner.width = clipWidth;
			banner.height = 20;
			banner.setDirection(0);
			charge = new ChargeEffect(this);
			break;
		case 14: dialogue.setText(StringTable.get(3, 19)); textVisible = true; break;
		case 15: dialogue.setText(StringTable.get(3, 20)); textVisible = true; break;
		case 16: dialogue.setText(StringTable.get(3, 21)); textVisible = true; break;
		}
	}

	private void spawnWaitingFish() {
		// All three start just outside a horizontal edge of the clip area, with target equal to
		// position. They hold still until releaseWaitingFish clears their delay.
		Enemy e = new Enemy(3, LevelLoader.LEFT_PATH);
		e.setSpeed(3);
		// Starts the fish half its width plus 5 pixels past the right edge of the clip, so it is
		// fully outside. The second fish mirrors this past the left edge.
		int startX = clipX + clipWidth + e.getWidth() / 2 + 5;
		int startY = clipY + clipHeight * 3 / 4;
		e.setPosition(startX, startY);
		e.setTarget(startX, startY);
		e.resetDelay();
		SceneDispatcher.scene.addFrontLayer(e);
		waitingFish[0] = e;

		e = new Enemy(4, LevelLoader.RIGHT_PATH);
		e.setSpeed(3);
		startX = clipX - e.getWidth() / 2 - 5;
		startY = clipY + clipHeight * 3 / 4 + 15;
		e.setPosition(startX, startY);
		e.setTarget(startX, startY);
		e.resetDelay();
		SceneDispatcher.scene.addFrontLayer(e);
		waitingFish[1] = e;

		e = new Enemy(5, LevelLoader.LEFT_PATH);
		e.setSpeed(3);
		startX = clipX + clipWidth + e.getWidth() / 2 + 5;
		startY = clipY + clipHeight * 3 / 4 - 20;
		e.setPosition(startX, startY);
		e.setTarget(startX, startY);
		e.resetDelay();
		SceneDispatcher.scene.addFrontLayer(e);
		waitingFish[2] = e;
	}

	private void releaseWaitingFish() {
		// After the first release the array is null, so later calls do nothing.
		if (waitingFish == null) return;
		for (int i = 0; i < waitingFish.length; i++) {
			if (waitingFish[i] != null) {
				waitingFish[i].setDelay(0);
				waitingFish[i] = null;
			}
		}
		waitingFish = null;
	}

	/**
	 * Places an immune enemy just past the right edge of the clip, 2 pixels out instead of 5, and
	 * adds it to this scene's frontLayers directly.
	 */
	private void spawnMarker() {
		marker = new Enemy(9, LevelLoader.LEFT_PATH);
		marker.setSpeed(3);
		int startX = clipX + clipWidth + marker.getWidth() / 2 + 2;
		int startY = clipY + clipHeight * 3 / 4;
		marker.setPosition(startX, startY);
		marker.setTarget(startX, startY);
		marker.resetDelay();
		marker.immune = true;
		frontLayers.addElement(marker);
	}

	public void paint(Graphics g) {
		drawSlots(g);
		if (isFinished()) return;

		switch (stage) {
		case 0:
			if (textVisible && bannerDone) dialogue.paint(g);
			if (banner != null) banner.paint(g);
			break;
		case 1:
			if (textVisible) {
				dialogue.paint(g);
				// Labels are drawn over the dialogue panel at fixed coordinates, shifted by the
				// layout offsets in ScreenLayout.animOffsetsA.
				StringTable.drawText(65532, 2049670, g, "４", 23 + ScreenLayout.animOffsetsA[0], 243 + ScreenLayout.animOffsetsA[1], 0);
				StringTable.drawText(65532, 2049670, g, "６", 59 + ScreenLayout.animOffsetsA[0], 243 + ScreenLayout.animOffsetsA[1], 0);
				StringTable.drawText(65532, 2049670, g, "５", 177 + ScreenLayout.animOffsetsA[0], 243 + ScreenLayout.animOffsetsA[1], 0);
			}
			break;
		case 2:
			if (textVisible) {
				dialogue.paint(g);
				StringTable.drawText(65532, 2049670, g, "８００", 59 + ScreenLayout.animOffsetsA[2], 257 + ScreenLayout.animOffsetsA[3], 0);
			}
			break;
		case 3:
			drawStatus(g);
			break;
		case 4:
			if (textVisible) dialogue.paint(g);
			break;
		case 5:
			banner.paint(g);
			break;
		case 6:
			if (textVisible) {
				dialogue.paint(g);
				StringTable.drawText(65532, 2049670, g, "１", 23 + ScreenLayout.animOffsetsA[0], 243 + ScreenLayout.animOffsetsA[1], 0);
				StringTable.drawText(65532, 2049670, g, "３", 59 + ScreenLayout.animOffsetsA[0], 243 + ScreenLayout.animOffsetsA[1], 0);
				StringTable.drawText(65532, 2049670, g, "切换武器", 83 + ScreenLayout.animOffsetsA[4], 243 + ScreenLayout.animOffsetsA[1], 0);
			}
			break;
		case 7:
			if (textVisible) dialogue.paint(g);
			break;
		case 8:
			// The hint image stays up until the player switches weapon, since handleKeys sets
			// gunSwitched.
			if (!gunSwitched) g.drawImage(Resources.getGuideImage(8), GameCanvas.screenWidth / 2, 80, Graphics.HCENTER | Graphics.BOTTOM);
			break;
		case 10:
			if (textVisible) dialogue.paint(g);
			break;
		case 11:
			if (textVisible) {
				dialogue.paint(g);
				StringTable.drawText(65532, 2049670, g, "０", 60 + ScreenLayout.animOffsetsA[0], 243 + ScreenLayout.animOffsetsA[1], 0);
				StringTable.drawText(65532, 2049670, g, "超级激光", 107 + ScreenLayout.animOffsetsA[5], 243 + ScreenLayout.animOffsetsA[1], 0);
			}
			break;
		case 12:
			g.drawImage(Resources.getGuideImage(6), GameCanvas.screenWidth / 2, 80, Graphics.HCENTER | Graphics.BOTTOM);
			break;
		case 13:
			if (banner != null) banner.paint(g);
			charge.paint(g);
			break;
		case 14:
			dialogue.paint(g);
			break;
		case 15:
			dialogue.paint(g);
			StringTable.drawText(65532, 2049670, g, "ＢＯＳＳ", 71 + ScreenLayout.animOffsetsA[0], 243 + ScreenLayout.animOffsetsA[1], 0);
			break;
		case 16:
			dialogue.paint(g);
			break;
		}

		// Popups are painted last so they cover the stage drawing, from the last added to the
		// first.
		for (int i = popups.size() - 1; i >= 0; i--)
			((Screen) popups.elementAt(i)).paint(g);
	}

	/**
	 * Runs in this order: timers, finish check, enemies, towers, effects, panels, popup onShow,
	 * and input last.
	 */
	private void updateAll() {
		updateTimer();
		checkFinished();
		for (int i = frontLayers.size() - 1; i >= 0; i--)
			((Enemy) frontLayers.elementAt(i)).update();
		for (int i = backLayers.size() - 1; i >= 0; i--)
			((Tower) backLayers.elementAt(i)).update();
		for (int i = effects.size() - 1; i >= 0; i--)
			((Animated) effects.elementAt(i)).update();
		for (int i = panels.size() - 1; i >= 0; i--)
			((Effect) panels.elementAt(i)).update();
		for (int i = popups.size() - 1; i >= 0; i--)
			((Screen) popups.elementAt(i)).onShow();
		dispatchInput();
	}

	private void drawSlots(Graphics g) {
		drawBackground(g);
		drawScoreBar(g, GameCanvas.screenWidth - 90, 2, 20);
		drawHud(g, 2, 2);
		drawTimerBar(g);
		// Enemies and towers are clipped to the play area. The clip is then reset to the full
		// screen for the board and overlays.
		g.setClip(clipX, clipY, clipWidth, clipHeight);
		for (int i = frontLayers.size() - 1; i >= 0; i--)
			((Enemy) frontLayers.elementAt(i)).paint(g);
		for (int i = backLayers.size() - 1; i >= 0; i--)
			((Tower) backLayers.elementAt(i)).paint(g);
		g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		board.draw(g);
		for (int i = panels.size() - 1; i >= 0; i--)
			((Effect) panels.elementAt(i)).paint(g);
		for (int i = 0; i < effects.size(); i++)
			((Animated) effects.elementAt(i)).paint(g);
		super.drawCorner(g);
	}

	public void dispatchInput() {
		// While any popup is open, stage input is ignored and only the top popup's onHide runs.
		Screen top = topPopup();
		if (top != null) {
			top.onHide();
			return;
		}

		switch (stage) {
		case 0:
			if (bannerDone && consumeConfirm()) {
				nextStage();
				// Clearing keys stops the same press from being read again by the next stage, as a
				// confirm or as a launch.
				GameCanvas.clearKeys();
			}
			break;
		case 1:
			if (consumeConfirm()) { nextStage(); GameCanvas.clearKeys(); }
			break;
		case 2:
			if (consumeConfirm()) { nextStage(); GameCanvas.clearKeys(); }
			break;
		case 3: handleKeys(); break;
		case 4:
			// On these dialogue stages a confirm press advances the stage; otherwise board keys
			// still work while the text is shown.
			if (consumeConfirm()) { nextStage(); GameCanvas.clearKeys(); }
			else handleKeys();
			break;
		case 5: handleKeys(); break;
		case 6:
			if (consumeConfirm()) { nextStage(); GameCanvas.clearKeys(); }
			else handleKeys();
			break;
		case 7:
			if (consumeConfirm()) { nextStage(); GameCanvas.clearKeys(); }
			else handleKeys();
			break;
		case 8:
			handleKeys();
			// The gun-switch keys are cleared after handleKeys has acted on them.
			if (GameCanvas.isKeyDown(2) || GameCanvas.isKeyDown(8))
				GameCanvas.clearKeys();
			break;
		case 9: handleKeys(); break;
		case 10:
			if (consumeConfirm()) { nextStage(); GameCanvas.clearKeys(); }
			else handleKeys();
			break;
		case 11:
			if (consumeConfirm()) { nextStage(); GameCanvas.clearKeys(); }
			else handleKeys();
			break;
		case 12: handleKeys(); break;
		case 13:
			// Stage 13 ignores board keys; only the charge trigger is checked.
			charge.checkTrigger();
			break;
		case 14:
			if (consumeConfirm()) { nextStage(); GameCanvas.clearKeys(); }
			else handleKeys();
			break;
		case 15:
			if (consumeConfirm()) { nextStage(); GameCanvas.clearKeys(); }
			else handleKeys();
			break;
		case 16:
			if (GameCanvas.isKeyDown(32) || GameCanvas.isKeyDown(16384)) {
				GameData.tutorialPlayed = true;
				GameCanvas.beginTransition((byte)16, (byte)0);
			}
			break;
		}
	}

	public void handleKeys() {
		// Left takes priority over right and right over launch, so at most one of these happens
		// per tick.
		if (GameCanvas.isKeyHeld(16) || GameCanvas.isKeyHeld(4096)) {
			board.moveLeft();
		} else if (GameCanvas.isKeyHeld(64) || GameCanvas.isKeyHeld(8192)) {
			board.moveRight();
		} else if (GameCanvas.isKeyDown(16416)) {
			board.launch();
		}
		// Gun switching works only from stage 8 on, and it sets the flag that hides the stage 8
		// hint image.
		if (stage >= 8) {
			if (GameCanvas.isKeyDown(2)) { board.previousGun(); gunSwitched = true; }
			else if (GameCanvas.isKeyDown(8)) { board.nextChoice(); gunSwitched = true; }
		}
		if (!GameCanvas.isKeyDown(65536) && GameCanvas.isKeyDown(32768)) {
			addPopup(new MenuScreen());
			setPaused(true);
			// Setting finished also stops advanceTimer, so no stage times out while the menu is
			// open.
			finished = true;
		}
		if (stage >= 12) {
			if (GameCanvas.isKeyDown(1)) {
				useHint();
			}
		}
	}

	private boolean consumeConfirm() {
		// A confirm is accepted only while text is visible. Accepting it hides the text, so one
		// press is consumed once.
		if (!textVisible) return false;
		if (GameCanvas.isKeyDown(32) || GameCanvas.isKeyDown(16384)) {
			textVisible = false;
			return true;
		}
		return false;
	}

	private void drawHud(Graphics g, int x, int y) {
		g.setColor(0xFF00);
		Assets.drawRegion(g, Resources.getFishImage(11),
			x - 2, y, 0, (Resources.getFishImage(11).getHeight() / 3) * 2,
			Resources.getFishImage(11).getWidth(), Resources.getFishImage(11).getHeight() / 3, 0);
		Assets.drawNumber(g, Resources.getFishImage(12), coins, x + ScreenLayout.animOffsetsB[0], y + 2, 0, 20);
		// Places the next image after the coin digits. For example, with x=2 and coins=150 (3
		// digits), numX = 2 + 32 + 24 + 5 = 63.
		int numX = x + 32 + new StringBuffer().append(coins).append("").toString().length() * 8 + 5;
		g.drawImage(Resources.getFishImage(38), numX + ScreenLayout.animOffsetsB[1], y + 2, 0);
		Assets.drawNumber(g, Resources.getFishImage(12), session.singleParam, numX + ScreenLayout.animOffsetsB[2], y + 2, 0, 20);
	}

	public boolean isFinished() { return false; }

	public void reset() { super.reset(); }

	/**
	 * Each caught fish adds one to hitCount and its reward to coins.
	 */
	public void onLayerItem(Enemy e, Tower t) {
		super.onLayerItem(e, t);
		hitCount++;
		coins += e.getReward();
	}

	/**
	 * Jumps straight to the charge stage and skips any stages in between.
	 */
	public void showMenu() { enterStage(13); }

	public boolean isDemo() { return true; }

	private void drawTimerBar(Graphics g) {
		// Draws a button for every item id except the last one.
		for (int i = 0; i < Resources.itemButtonIds.length - 1; i++)
			drawButton(g, i);
	}

	/**
	 * Static accessors that ChargeEffect uses to reach this screen's private banner and coins.
	 * Each setter returns the value it stored.
	 */
	static ScrollingText setBanner(TutorialScreen screen, ScrollingText text) {
		screen.banner = text;
		return text;
	}

	static int getCoins(TutorialScreen screen) {
		return screen.coins;
	}

	static int setCoins(TutorialScreen screen, int value) {
		screen.coins = value;
		return value;
	}
}
