/*
 * Runs a scene in which every shot kills only the first enemy it hits and pays gold along a
 * doubling chain. onShotHit grows chainGold and combo. onShotOffScreen banks the pending chain
 * into total, shows a Bonus effect and breaks the combo. reset banks anything still pending, shows
 * an IntroScreen built from hits and total, and adds total to play time. drawPanel shows the combo
 * count, flashes for a few frames after each hit, and blinks an image once a chain has broken.
 */
package app.game.scene;

import app.LevelData;
import app.Enemy;
import app.Resources;
import app.Tower;
import app.game.dialog.IntroScreen;
import app.game.dialog.MainMenu;
import com.game.ui.GameCanvas;
import com.game.ui.ScreenLayout;
import com.pub.Assets;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class ComboScreen extends Scene {

	private int chainGold;
	private int total;
	private int hits;

	/**
	 * Static, so the value is shared by every instance. It is cleared in the constructor and
	 * whenever a chain is banked.
	 */
	public static int combo = 0;

	private int blinkCounter = 0;
	private boolean flash = false;
	private int flashTimer = 0;

	public ComboScreen(LevelData data) {
		super(data);
		Resources.setRewardTipData(true);
		combo = 0;
		addPopup(new MainMenu());
		setPaused(true);
		// The scene starts paused, with a MainMenu popup on top.
		finished = true;
	}

	public boolean isFinished() { return isTimeUp(); }

	public void reset() {
		super.reset();
		// A chain still pending at reset is added here, so it counts toward the IntroScreen total
		// and the play time.
		total += chainGold;
		IntroScreen intro = new IntroScreen(hits, total, 0);
		intro.beginExit();
		intro.register();
		app.GameData.addPlayTime(total);
	}

	public void onShotOffScreen() {
		// A shot that ends with no chain banks nothing and leaves combo unchanged.
		if (chainGold <= 0) return;
		total += chainGold;
		addEffect(new app.effects.Bonus(clipX + clipWidth / 2, 35, chainGold));
		chainGold = 0;
		combo = 0;
	}

	/** Doubles the gold on each successive hit */
	public void onShotHit(Tower tower, Vector enemies) {
		if (enemies.isEmpty()) return;
		// Only the first enemy in the vector is paid and killed, and the tower is removed, so each
		// shot scores at most one hit.
		Enemy target = (Enemy) enemies.elementAt(0);
		// With no reset in between, successive hits pay 1, 1, 2, 4, 8 gold. After n hits chainGold is
		// 2^(n-1).
		if (chainGold == 0) {
			chainGold = 1;
			target.setGold(1);
		} else {
			target.setGold(chainGold);
			chainGold += chainGold;
		}
		combo++;
		hits++;
		flash = true;
		target.kill();
		tower.remove();
	}

	public void onBurstHit(Tower tower, Vector enemies) { }

	public void drawOverlay(Graphics g) {
		drawScoreBar(g, GameCanvas.screenWidth - 40, 2, 20);
		drawPanel(g, 0, 0);
	}

	public void drawScoreBar(Graphics g, int x, int y, int anchor) {
		Assets.drawRegion(g, Resources.getFishImage(11), x + ScreenLayout.animOffsetsC[2], y, 0, 0,
			Resources.getFishImage(11).getWidth(), Resources.getFishImage(11).getHeight() / 3, anchor);
		Assets.drawNumber(g, Resources.getFishImage(12), remaining, x + ScreenLayout.animOffsetsC[3], y + 3, 0, anchor);
	}

	private void drawPanel(Graphics g, int x, int y) {
		g.drawImage(Resources.getFishImage(47), x, y, 0);
		// The flash lasts 11 paints: flashTimer counts from 1 to 11 and is cleared on the 11th,
		// but that frame still draws the flash.
		if (flash) {
			flashTimer++;
			if (flashTimer > 10) { flash = false; flashTimer = 0; }
			if (combo > 0)
				Assets.drawNumber(g, Resources.getFishImage(12), combo - 1, x + 75, y + 16, 0, 3);
			Resources.flower.setAnchor(3);
			Resources.flower.setPosition(x + 75, y + 16);
			Resources.flower.paint(g);
			Resources.flower.update();
		} else {
			Assets.drawNumber(g, Resources.getFishImage(48), combo, x + 75, y + 16, 0, 3);
		}
		// This case is reached only after at least one hit and a broken chain. blinkCounter % 4 >
		// 1 shows the image on 2 of every 4 frames.
		if (hits > 0 && combo == 0) {
			blinkCounter++;
			if (blinkCounter % 4 > 1)
				g.drawImage(Resources.getFishImage(49), GameCanvas.screenWidth, GameCanvas.screenHeight / 2, 10);
		}
	}

	public boolean isSpecial() { return true; }
	public boolean hasHud() { return false; }
}
