/*
 * Moves a shot from a base point along an angle, with four arm segments trailing the body. Each
 * update either flies the shot or runs its burst, then advances the body animation and repositions
 * the arms. In flight, hits go to scene.onShotHit, and leaving the view removes the shot and calls
 * onShotOffScreen. castNet swaps in the net body and drops the arms; updateNet then reports burst
 * hits through onBurstHit.
 */
package app;

import com.pelvalix.SceneDispatcher;
import com.pub.Assets;
import com.pub.Sprite;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * While flying, the body travels away from its base and hits enemies it touches. After castNet it
 * plays a burst, hits once more and removes itself.
 */
public class Tower {

	public boolean flying = true;

	private int towerX;
	private int towerY;
	private int baseX;
	private int baseY;
	/**
	 * Pixels added to distance on each flying tick.
	 */
	private int speed;
	private int angle;
	private int distance;

	private Sprite body;
	private Sprite arms;

	public int type;

	public boolean isPlayer;

	public Tower(int angle, int type, boolean isPlayer) {
		this.angle = angle;
		this.type = type;
		this.isPlayer = isPlayer;
		body = Resources.getBulletGroup(type);
		body.setAnchor(3);
		arms = Resources.getParticleGroup(type);
		arms.setAnchor(3);
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public void setPosition(int baseX, int baseY) {
		this.baseX = baseX;
		this.baseY = baseY;
		towerX = this.baseX;
		towerY = this.baseY;
		body.setPosition(baseX, baseY);
		body.currentAnimation().setPosition(baseX, baseY);
		placeArms();
	}

	public void paint(Graphics graphics) {
		body.paint(graphics);
		paintArms(graphics);
	}

	private void paintArms(Graphics graphics) {
		// In flight each of the four segments is drawn as its own animation; otherwise the arms,
		// if any, play as one sprite and are dropped once finished.
		if (flying) {
			if (arms == null)
				return;
			if (arms.animations[0] != null)
			{
				arms.animations[0].paint(graphics);
			}
			if (arms.animations[1] != null) {
				arms.animations[1].paint(graphics);
			}
			if (arms.animations[2] != null) {
				arms.animations[2].paint(graphics);
			}
			if (arms.animations[3] != null) {
				arms.animations[3].paint(graphics);
			}
		} else {
			if (arms != null) {
				arms.paint(graphics);
				if (arms.currentAnimation().isFinished()) {
					arms = null;
				}
			}
		}
	}

	public void update() {
		if (flying) {
			fly();
		} else {
			updateNet();
		}
		// The body animates on every tick in both modes, and this is what finishes the burst
		// checked in updateNet.
		body.currentAnimation().update();
		placeArms();
	}

	/**
	 * The segments sit 16, 34, 52 and 70 px from the body along the angle, each 18 px
	 * further than the last.
	 */
	private void placeArms() {
		if (flying) {
			if (arms == null)
				return;
			// Subtracting projectX and adding projectY, the reverse of fly, places the segments
			// behind the body relative to its travel.
			int x = towerX - Assets.projectX(angle, 16);
			int y = towerY + Assets.projectY(angle, 16);
			arms.animations[0].setPosition(x, y);
			arms.animations[0].update();
			x = x - Assets.projectX(angle, 18);
			y = y + Assets.projectY(angle, 18);
			arms.animations[1].setPosition(x, y);
			arms.animations[1].update();
			x = x - Assets.projectX(angle, 18);
			y = y + Assets.projectY(angle, 18);
			arms.animations[2].setPosition(x, y);
			arms.animations[2].update();
			x = x - Assets.projectX(angle, 18);
			y = y + Assets.projectY(angle, 18);
			arms.animations[3].setPosition(x, y);
			arms.animations[3].update();
		} else {
			if (arms == null)
				return;
			arms.setPosition(towerX, towerY);
			arms.update(false);
		}
	}

	/**
	 * distance grows by speed each tick along angle. With speed 4 the body is 40 px from its
	 * base after 10 ticks.
	 */
	private void fly() {
		distance += speed;
		towerY = baseY - Assets.projectY(angle, distance);
		towerX = baseX + Assets.projectX(angle, distance);
		body.setPosition(towerX, towerY);
		// Hits are looked for only while the shot is still near the view.
		if (isFarOutside()) {
			remove();
			SceneDispatcher.scene.onShotOffScreen();
			return;
		}
		Vector targets = findTargets();
		if (!targets.isEmpty()) {
			SceneDispatcher.scene.onShotHit(this, targets);
		}
	}

	private void updateNet() {
		// Type 12 reports hits on each tick once its frame index passes 6, and other types on the
		// tick their burst finishes. Both are removed when the animation finishes.
		if ((type != 12 && body.currentAnimation().isFinished())
				|| (type == 12 && body.currentAnimation().getFrameIndex() > 6)) {
			Vector targets = findTargets();
			if (!targets.isEmpty()) {
				SceneDispatcher.scene.onBurstHit(this, targets);
			}

		}
		if (body.currentAnimation().isFinished()) {
			remove();
		}
	}

	/**
	 * Only living enemies that have come into view count. A nonzero hit test is stored in
	 * hitMask.
	 */
	private Vector findTargets() {
		Vector v = new Vector();
		// Walks the front layer from its end, so later-added enemies come first; every front-layer
		// element is cast to Enemy.
		for (int i = SceneDispatcher.scene.frontLayers.size() - 1; i >= 0; i--) {
			Enemy enemy = (Enemy) SceneDispatcher.scene.frontLayers
					.elementAt(i);
			if (enemy.isDead()) {
				continue;
			}
			if (!enemy.enteredView) {
				continue;
			}
			int mask = hitMaskOf(enemy);
			if (mask != 0) {
				enemy.hitMask = mask;
				v.addElement(enemy);
			}
		}
		return v;
	}

	private int hitMaskOf(Enemy enemy) {
		return body.hitTest(enemy.getSprite());
	}

	public void castNet() {
		flying = false;
		body = Resources.getNetGroup(type);
		body.setAnchor(3);
		body.selectAnimationFrame(0, 0);
		body.setPosition(towerX, towerY);
		arms = null;
	}

	public void remove() {
		SceneDispatcher.scene.removeBackLayer(this);
		arms = null;
	}

	private boolean isFarOutside() {
		// The clip rect is widened by one body size on every side, the same test Enemy uses.
		int bodyWidth = getBodyWidth();
		int bodyHeight = getBodyHeight();
		return !body.intersects(SceneDispatcher.scene.clipX - bodyWidth,
				SceneDispatcher.scene.clipY - bodyHeight,
				SceneDispatcher.scene.clipWidth + bodyWidth * 2,
				SceneDispatcher.scene.clipHeight + bodyHeight * 2);
	}

	private int getBodyWidth() {
		return body.currentAnimation().getWidth();
	}

	private int getBodyHeight() {
		return body.currentAnimation().getHeight();
	}

	public Sprite getBody() {
		return body;
	}

}
