package app;

import com.pelvalix.SceneDispatcher;
import com.pub.Assets;
import com.pub.Sprite;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * While visible, the body travels away from its base and hits enemies it touches. After upgrade it
 * plays a burst, hits once more and removes itself.
 */
public class Tower {

	public boolean visible = true;

	private int towerX;
	private int towerY;
	private int baseX;
	private int baseY;
	private int rangeLimit;
	private int level;
	private int rotation;

	private Sprite body;
	private Sprite arms;

	public int type;

	public boolean upgraded;

	public Tower(int level, int type, boolean upgraded) {
		this.level = level;
		this.type = type;
		this.upgraded = upgraded;
		body = Resources.getBulletGroup(type);
		body.setAnchor(3);
		arms = Resources.getParticleGroup(type);
		arms.setAnchor(3);
	}

	public void setRange(int range) {
		rangeLimit = range;
	}

	/**
	 * Base and current position are reset together, and the arms are placed at once so the first
	 * paint is right.
	 */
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

	/**
	 * Needs at least four arm animations; each one is drawn on its own.
	 */
	private void paintArms(Graphics graphics) {
		if (visible) {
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

	/**
	 * Moving comes first, so the arms are placed at the new body position.
	 */
	public void update() {
		if (visible) {
			aimAndFire();
		} else {
			reload();
		}
		body.currentAnimation().update();
		placeArms();
	}

	/**
	 * The segments sit 16, 34, 52 and 70 px from the body along the angle level, each 18 px
	 * further than the last.
	 */
	private void placeArms() {
		if (visible) {
			if (arms == null)
				return;
			int x = towerX - Assets.projectX(level, 16);
			int y = towerY + Assets.projectY(level, 16);
			arms.animations[0].setPosition(x, y);
			arms.animations[0].update();
			x = x - Assets.projectX(level, 18);
			y = y + Assets.projectY(level, 18);
			arms.animations[1].setPosition(x, y);
			arms.animations[1].update();
			x = x - Assets.projectX(level, 18);
			y = y + Assets.projectY(level, 18);
			arms.animations[2].setPosition(x, y);
			arms.animations[2].update();
			x = x - Assets.projectX(level, 18);
			y = y + Assets.projectY(level, 18);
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
	 * rotation is the distance and level the angle. With rangeLimit 4 the body is 40 px from its
	 * base after 10 ticks.
	 */
	private void aimAndFire() {
		rotation += rangeLimit;
		towerY = baseY - Assets.projectY(level, rotation);
		towerX = baseX + Assets.projectX(level, rotation);
		body.setPosition(towerX, towerY);
		// Leaving the clip rect plus one body size removes the tower, and targeting is skipped.
		if (isBlocked()) {
			sell();
			SceneDispatcher.scene.onShotOffScreen();
			return;
		}
		Vector vector = findTargets();
		if (!vector.isEmpty()) {
			SceneDispatcher.scene.onShotHit(this, vector);
		}
	}

	private void reload() {
		// Type 12 hits on every tick after frame 6, while the other types hit only once the
		// animation finishes.
		if ((type != 12 && body.currentAnimation().isFinished())
				|| (type == 12 && body.currentAnimation().getFrameIndex() > 6)) {
			Vector vector = findTargets();
			if (!vector.isEmpty()) {
				SceneDispatcher.scene.onBurstHit(this, vector);
			}

		}
		// On the finishing tick the hit happens before removal.
		if (body.currentAnimation().isFinished()) {
			sell();
		}
	}

	/**
	 * Only living enemies that have come into view count. A nonzero hit test is stored in
	 * lastWavePenalty.
	 */
	private Vector findTargets() {
		Vector v = new Vector();
		for (int i = SceneDispatcher.scene.frontLayers.size() - 1; i >= 0; i--) {
			Enemy enemy = (Enemy) SceneDispatcher.scene.frontLayers
					.elementAt(i);
			if (enemy.isDead()) {
				continue;
			}
			if (!enemy.reachedEnd) {
				continue;
			}
			int range = rangeOf(enemy);
			if (range != 0) {
				enemy.lastWavePenalty = range;
				v.addElement(enemy);
			}
		}
		return v;
	}

	private int rangeOf(Enemy enemy) {
		return body.hitTest(enemy.getSprite());
	}

	/**
	 * The burst starts at frame 0 at the current position, and the arms are dropped.
	 */
	public void upgrade() {
		visible = false;
		body = Resources.getNetGroup(type);
		body.setAnchor(3);
		body.selectAnimationFrame(0, 0);
		body.setPosition(towerX, towerY);
		arms = null;
	}

	public void sell() {
		SceneDispatcher.scene.removeBackLayer(this);
		arms = null;
	}

	private boolean isBlocked() {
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
