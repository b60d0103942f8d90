/*
 * Runs the three-bar charge animation shown in stage 13 of TutorialScreen. Before it is activated,
 * paint draws an idle sprite with an image above it. TutorialScreen calls checkTrigger during
 * input dispatch; a key press activates the effect, clears the owner's banner and raises the
 * owner's coins to at least session.singleParam. After a 10-tick warm-up, update creates a
 * scrolling label once and fills three staggered bars. isReady, which the owner polls each tick,
 * reports when the last bar has stayed full for 20 ticks and the label has scrolled through once.
 */
package app.game.scene;

import app.Resources;
import app.game.dialog.ScrollingText;
import com.game.ui.GameCanvas;
import com.pelvalix.SceneDispatcher;
import com.pub.Sprite;
import com.pub.StringTable;

import javax.microedition.lcdui.Graphics;

class ChargeEffect {

	private Sprite sprite;
	private boolean active;
	/**
	 * Warm-up ticks counted after activation; it stops at 10, and then the bars start to fill.
	 */
	private byte ticks;
	/**
	 * Bar fill levels. Each grows by 2 per tick up to maxCharge (100), so each stops at exactly
	 * 100 and stays within byte range.
	 */
	private byte chargeA;
	private byte chargeB;
	private byte chargeC;
	/**
	 * Ticks counted after the third bar is full, capped at 20; isReady needs all 20.
	 */
	private byte readyTicks;
	private int maxCharge;
	private int frameTick;
	private ScrollingText label;
	private byte offsetX;
	private final TutorialScreen owner;

	public ChargeEffect(TutorialScreen screen) {
		owner = screen;
		active = false;
		maxCharge = 100;
		offsetX = 70;
		sprite = new Sprite(Resources.shells);
		int cx = SceneDispatcher.scene.clipX + SceneDispatcher.scene.clipWidth / 2;
		int sy = 150;
		sprite.setAnchor(3);
		sprite.setPosition(cx, sy);
	}

	public void update() {
		sprite.update(false);
		frameTick++;
		// Wraps the counter back to zero before it can overflow.
		if (frameTick >= 2147483646) frameTick = 0;

		if (!active) return;

		if (ticks < 10) {
			ticks++;
			return;
		}

		// chargeA is still 0 only on the first tick after warm-up, because it is raised just
		// below, so the label is created once.
		if (chargeA == 0) {
			label = new ScrollingText(StringTable.get(3, 12));
			label.x = SceneDispatcher.scene.clipX;
			label.y = SceneDispatcher.scene.clipY + 20;
			label.width = SceneDispatcher.scene.clipWidth;
			label.height = 20;
			label.setDirection(0);
		}
		if (chargeA < maxCharge) chargeA += 2;
		// Cascade: B starts on the charging tick where A passes 20, and C starts where B passes
		// 20. On charging tick k, A is 2k, B is 2(k-10) and C is 2(k-20). C reaches 100 at k=70,
		// and readyTicks reaches 20 at k=89.
		if (chargeB < maxCharge && chargeA > 20) chargeB += 2;
		if (chargeC < maxCharge && chargeB > 20) chargeC += 2;
		if (chargeC >= maxCharge && readyTicks < 20) readyTicks++;

		if (label != null) label.update();
	}

	public boolean isReady() {
		return readyTicks >= 20 && (label == null || label.loops >= 1);
	}

	public void paint(Graphics g) {
		if (!active) {
			sprite.paint(g);
			int px = sprite.getX();
			// The hint image is lifted above the sprite's y by the image's own height plus 10
			// pixels.
			int py = sprite.getY() - Resources.getFishImage(65).getHeight() - 10;
			g.drawImage(Resources.getFishImage(65), px, py, Graphics.HCENTER | Graphics.VCENTER);
		} else if (ticks < 10) {
			sprite.paint(g);
		} else if (ticks >= 10) {
			sprite.paint(g);
			// Each bar image is drawn at y = 180 - charge, so it rises from 180 to 80. The left
			// and right bars sit offsetX (70) pixels either side of the clip centre.
			g.drawImage(Resources.getFishImage(54),
				SceneDispatcher.scene.clipX + SceneDispatcher.scene.clipWidth / 2 - offsetX,
				180 - chargeA, Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(Resources.getFishImage(55),
				SceneDispatcher.scene.clipX + SceneDispatcher.scene.clipWidth / 2,
				180 - chargeB, Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(Resources.getFishImage(55),
				SceneDispatcher.scene.clipX + SceneDispatcher.scene.clipWidth / 2 + offsetX,
				180 - chargeC, Graphics.HCENTER | Graphics.VCENTER);
		}

		// The label is painted only until it has scrolled through once, which is also the
		// condition isReady waits on.
		if (label != null && label.loops < 1) label.paint(g);
	}

	public void checkTrigger() {
		if (GameCanvas.isKeyDown(32) || GameCanvas.isKeyDown(16384)) {
			active = true;
			sprite.setFrame(1);
			TutorialScreen.setBanner(owner, null);
			// Coins are raised to at least session.singleParam; they are never lowered.
			if (TutorialScreen.getCoins(owner) < owner.session.singleParam)
				TutorialScreen.setCoins(owner, owner.session.singleParam);
		}
	}
}
