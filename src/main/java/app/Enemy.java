/*
 * Models one moving enemy that walks a path of direction digits 0–7, each choosing an animation
 * and a 45° heading. update() runs once per tick unless the scene is finished or the enemy is
 * paused: it counts down death, steps the path, animates, moves by speed along the heading, then
 * decays any hit boost. Per-type health, reward and cost come from static tables indexed by type −
 * 1. An enemy leaves the front layer when its death delay ends, when it never comes into view, or
 * when it drifts far outside with no restarts left.
 */
package app;

import app.effects.Bonus;
import app.effects.StageEffect;
import com.pelvalix.SceneDispatcher;
import com.game.ui.GameCanvas;
import com.pub.Assets;
import com.pub.Font2;
import com.pub.Sprite;
import app.table.TableLoader;

import javax.microedition.lcdui.Graphics;

public class Enemy {

	/**
	 * REWARDS, COSTS and HEALTHS each hold 29 entries, where entry n − 1 belongs to type n. The
	 * two table-backed arrays read the first element of each TableLoader row when Enemy is first
	 * initialized, so those rows must already be filled by then.
	 */
	private static short[] REWARDS = { (short) TableLoader.itemRowCol1[0],
			(short) TableLoader.itemRowCol2[0], (short) TableLoader.itemRowCol3[0],
			(short) TableLoader.itemRowCol4[0], (short) TableLoader.itemRowCol5[0],
			(short) TableLoader.itemRowCol6[0], (short) TableLoader.itemRowCol7[0],
			(short) TableLoader.itemRowCol8[0], TableLoader.itemRowShort1[0],
			(short) TableLoader.itemRowCol9[0], (short) TableLoader.itemRowCol10[0],
			(short) TableLoader.itemRowCol11[0], (short) TableLoader.itemRowCol12[0],
			(short) TableLoader.itemRowCol13[0], (short) TableLoader.itemRowCol14[0],
			(short) TableLoader.itemRowCol15[0], (short) TableLoader.itemRowCol16[0],
			(short) TableLoader.itemRowCol17[0], (short) TableLoader.itemRowCol18[0],
			(short) TableLoader.itemRowCol19[0], (short) TableLoader.itemRowCol20[0],
			(short) TableLoader.itemRowCol21[0], TableLoader.itemRowShort2[0],
			(short) TableLoader.itemRowCol22[0], (short) TableLoader.itemRowCol23[0],
			(short) TableLoader.itemRowCol24[0], (short) TableLoader.itemRowCol25[0],
			TableLoader.itemRowShort3[0], TableLoader.itemRowShort4[0] };

	private static byte[] COSTS = { 1, 4, 6, 8, 10, 12, 14, 8, 8, 8, 8, 10, 12,
			1, 4, 6, 8, 8, 10, 12, 14, 8, 8, 8, 8, 12, 10, 10, 10 };

	private static final int HEALTHS[] = { TableLoader.scoreRowCol1[0], TableLoader.scoreRowShort1[0],
			TableLoader.scoreRowShort2[0], TableLoader.scoreRowShort3[0], TableLoader.scoreRowShort4[0],
			TableLoader.scoreRowShort5[0], TableLoader.scoreRowShort6[0], TableLoader.scoreRowShort7[0],
			TableLoader.scoreRowShort8[0], TableLoader.scoreRowByte1[0], TableLoader.scoreRowByte2[0],
			TableLoader.scoreRowByte3[0], TableLoader.scoreRowByte4[0], TableLoader.scoreRowShort9[0],
			TableLoader.scoreRowShort10[0], TableLoader.scoreRowShort11[0], TableLoader.scoreRowShort12[0],
			TableLoader.scoreRowShort13[0], TableLoader.scoreRowShort14[0], TableLoader.scoreRowShort15[0],
			TableLoader.scoreRowShort16[0], TableLoader.scoreRowShort17[0], TableLoader.scoreRowShort18[0],
			TableLoader.scoreRowShort19[0], TableLoader.scoreRowShort20[0], TableLoader.scoreRowShort21[0],
			TableLoader.scoreRowShort22[0], TableLoader.scoreRowShort23[0], TableLoader.scoreRowShort24[0] };

	private int age;

	public int x;
	public int y;

	/**
	 * Pixels moved per tick along angle; as a byte, setSpeed wraps values outside −128..127.
	 */
	private byte speed;

	public int health;

	private int reward;

	private int[] path;

	private byte pathIndex;

	private Sprite sprite;

	/**
	 * Direction n maps to n × 45 degrees, e.g. digit 2 gives 90.
	 */
	private static int[] ANGLES = { 0, 45, 90, 135, 180, 225, 270, 315 };

	private byte deathTimer;

	/**
	 * With this limit the enemy leaves on the 13th tick after its health reaches zero.
	 */
	private static byte deathTimerLimit = 12;

	/**
	 * Set on the first overlap with the clip rect and cleared by restart; Tower.findTargets skips
	 * enemies without it.
	 */
	public boolean enteredView = false;

	public int type;

	private int boostCounter;

	private boolean boosting = false;

	private int speedBeforeBoost;

	private WaveSpawner spawner;

	/**
	 * Picks the player or rival busy flag for swift and flyer deaths, and gates the menu for a
	 * special death.
	 */
	public boolean isFriendly = true;

	private int angle;

	public boolean active = true;

	public boolean immune = false;

	public int count;

	private int frame;

	private int delayCounter;

	/**
	 * 0 means leave when far outside, −1 means restart every time, n > 0 means restart n times.
	 */
	private int delayLimit;

	private int targetX;

	private int targetY;

	private int pauseLimit;

	private int pauseCounter;

	public int hitMask;

	public boolean stopped = false;

	/**
	 * Type 0 is stored as 1 so the type − 1 lookups stay in range, while the sprite group is
	 * fetched with the argument as given. The sprite must exist before setPath selects an
	 * animation on it.
	 */
	public Enemy(int type, int[] path) {
		if (type != 0) {
			this.type = type;
		} else {
			this.type = 1;
		}
		sprite = Resources.getFishGroup(type);
		sprite.setAnchor(3);
		setPath(path);
		initHealth();
		reward = REWARDS[this.type - 1];
	}

	public void setFrame(int newFrame) {
		if (frame == newFrame) {
			return;
		}
		// Keeps the same frame index across the switch so the cycle does not jump; if the new
		// animation is shorter, e.g. index 5 into 4 frames, it restarts at 0.
		byte oldFrame = sprite.currentAnimation().getFrameIndex();
		setAnimation(newFrame);
		if (oldFrame < sprite.currentAnimation().frameCount) {
			sprite.currentAnimation().setFrameIndex(oldFrame);
		} else {
			sprite.currentAnimation().setFrameIndex(0);
		}
		sprite.currentAnimation().setPosition(x, y);
		frame = newFrame;
		updateAngle();
	}

	public void setPath(int[] path) {
		this.path = path;
		pathIndex = 0;
		// The first digit sets the starting heading; resetFrame then picks a random frame so
		// enemies sharing a path do not animate in step.
		frame = path[pathIndex];
		setAnimation(frame);
		resetFrame();
		updateAngle();
	}

	/**
	 * For most types even directions use animation 0 and odd ones animation 1, with a transform
	 * for turned headings. Type 18 handles only 0 to 4, and an unhandled value leaves the previous
	 * animation selected.
	 */
	private void setAnimation(int anim) {
		if (type == 18) {
			switch (anim) {
			case 0:
			case 1:
				sprite.selectAnimation(0);
				break;
			case 2:
				sprite.selectAnimation(1);
				break;
			case 3:
			case 4:
				sprite.selectAnimation(0);
				sprite.currentAnimation().setTransform(2);
				break;
			}
		} else {
			switch (anim) {
			case 0:
				sprite.selectAnimation(0);
				break;
			case 1:
				sprite.selectAnimation(1);
				break;
			case 2:
				sprite.selectAnimation(0);
				sprite.currentAnimation().setTransform(7);
				break;
			case 3:
				sprite.selectAnimation(1);
				sprite.currentAnimation().setTransform(2);
				break;
			case 4:
				sprite.selectAnimation(0);
				sprite.currentAnimation().setTransform(2);
				break;
			case 5:
				sprite.selectAnimation(1);
				sprite.currentAnimation().setTransform(4);
				break;
			case 6:
				sprite.selectAnimation(0);
				sprite.currentAnimation().setTransform(4);
				break;
			case 7:
				sprite.selectAnimation(1);
				sprite.currentAnimation().setTransform(1);
				break;
			}
		}
	}

	public void setGold(int reward) {
		this.reward = reward;
	}

	private void resetFrame() {
		if (sprite == null || sprite.currentAnimation() == null) {
			return;
		}
		sprite.currentAnimation().setFrameIndex(GameCanvas.randomBelow(sprite.currentAnimation().frameCount));
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
		sprite.setPosition(x, y);
		sprite.currentAnimation().setPosition(x, y);
	}

	public void paint(Graphics graphics) {
		if (isPaused())
			return;
		sprite.paint(graphics);
		if ((SceneDispatcher.scene.isDemo() || SceneDispatcher.scene.isRunnerTutorial())) {
			// In demo and tutorial scenes, swift and flyer enemies get a guide image above a
			// danger effect at the top of the sprite. The shared dangerEffect advances once for
			// each such enemy drawn.
			if (isSwift() || isFlyer()) {
				graphics.drawImage(Resources.getGuideImage(7), x, y - getHeight() / 2
						- Resources.dangerEffect.getHeight(), Graphics.BOTTOM
						| Graphics.HCENTER);
				Resources.dangerEffect.setAnchor(33);
				Resources.dangerEffect.setPosition(x, y - getHeight() / 2);
				Resources.dangerEffect.paint(graphics);
				Resources.dangerEffect.update();
			}
		}
	}

	public void update() {
		if (SceneDispatcher.scene.finished)
			return;
		if (isPaused()) {
			// While paused, only the pause counter moves; age does not, so the 80-tick limit
			// waits.
			tickPause();
			return;
		}
		age++;
		// Death is counted first so a dead enemy leaves on schedule; advancePath and moveAlongPath
		// then do nothing for it.
		tickDeath();
		advancePath();
		sprite.update(false);
		moveAlongPath();
		updateBoost();
		// enteredView is set the first time the sprite touches the clip rect. Once it is set, the
		// 80-tick limit no longer applies.
		if (!enteredView) {
			if (isInView()) {
				enteredView = true;
			}
			// gives up if it has not come into view within 80 ticks
			if (age >= 80) {
				leaveWorld();
				return;
			}
		}
		if (enteredView && isFarOutside()) {
			restartOrLeave();
		}
	}

	/**
	 * Removal happens before triggerDeathEffect, and the effect fires only when active is still true.
	 */
	private void tickDeath() {
		if (isDead()) {
			deathTimer++;
			if (deathTimer > deathTimerLimit) {
				leaveWorld();
				if (active) {
					triggerDeathEffect();
				}
			}
		}
	}

	/**
	 * Steps to the next digit each time the current animation finishes and holds the last digit at
	 * the end. An enemy with a spawner skips this, because WaveSpawner sets its heading.
	 */
	private void advancePath() {
		if (isDead() || hasSpawner()) {
			return;
		}
		if (sprite.currentAnimation().isFinished()) {
			if (pathIndex < path.length - 1) {
				pathIndex++;
				setFrame(path[pathIndex]);
			}
		}
	}

	private void moveAlongPath() {
		if (isDead())
			return;
		// projectY is subtracted, so a positive projectY moves the enemy up the screen.
		x += Assets.projectX(angle, speed);
		y -= Assets.projectY(angle, speed);
		sprite.setPosition(x, y);
	}

	private boolean isInView() {
		return sprite.intersects(SceneDispatcher.scene.clipX,
				SceneDispatcher.scene.clipY, SceneDispatcher.scene.clipWidth,
				SceneDispatcher.scene.clipHeight);
	}

	/**
	 * The clip rect grows by one sprite size on every side. With a 20 × 10 sprite and a 240 × 320
	 * clip at 0,0, the test area is at −20,−10 and measures 280 × 340.
	 */
	private boolean isFarOutside() {
		int width = sprite.currentAnimation().getWidth();
		int height = sprite.currentAnimation().getHeight();
		return !sprite.intersects(SceneDispatcher.scene.clipX - width,
				SceneDispatcher.scene.clipY - height,
				SceneDispatcher.scene.clipWidth + width * 2,
				SceneDispatcher.scene.clipHeight + height * 2);
	}

	public void leaveWorld() {
		// Removing the enemy from its spawner lets WaveSpawner.waitForClear end once all members
		// are gone.
		SceneDispatcher.scene.removeFrontLayer(this);
		if (hasSpawner()) {
			spawner.removeEnemy(this);
		}
	}

	/**
	 * A friendly type 9 opens the menu while the reels are closed. If the reels are already open,
	 * the chain falls through and a Bonus is dropped. Swift and flyer deaths add a StageEffect
	 * only while the matching player or rival flag is clear, then set that flag.
	 */
	private void triggerDeathEffect() {
		Bonus bonus;
		if (isSpecial() && !SceneDispatcher.scene.reelsOpen) {
			if (isFriendly) {
				SceneDispatcher.scene.showMenu();
				SceneDispatcher.scene.reelsOpen = true;
			}
		} else if (isBrute()) {
			SceneDispatcher.scene.addEffect(new StageEffect(this));
		} else if (isSwift()) {
			if (isFriendly) {
				if (!SceneDispatcher.scene.playerSwiftBusy) {
					SceneDispatcher.scene.addEffect(new StageEffect(this));
					SceneDispatcher.scene.playerSwiftBusy = true;
				}
			} else {
				if (!SceneDispatcher.scene.rivalSwiftBusy) {
					SceneDispatcher.scene.addEffect(new StageEffect(this));
					SceneDispatcher.scene.rivalSwiftBusy = true;
				}
			}
		} else if (isFlyer()) {
			if (isFriendly) {
				if (!SceneDispatcher.scene.playerFlyerBusy) {
					SceneDispatcher.scene.addEffect(new StageEffect(this));
					SceneDispatcher.scene.playerFlyerBusy = true;
				}
			} else {
				if (!SceneDispatcher.scene.rivalFlyerBusy) {
					SceneDispatcher.scene.addEffect(new StageEffect(this));
					SceneDispatcher.scene.rivalFlyerBusy = true;
				}
			}
		} else {
			bonus = new Bonus(this);
			// In a special scene the bonus is still added, but it is marked inactive.
			if (SceneDispatcher.scene.isSpecial()) {
				bonus.active = false;
			}
			SceneDispatcher.scene.addEffect(bonus);
		}
	}

	public Sprite getSprite() {
		return sprite;
	}

	public void accelerate() {
		speed += 6;
	}

	private void startBoost() {
		// Types below 6, 15 to 19, 22, 24, 25 and 27 get the boost; other types keep their speed.
		if ((type < 6)
				|| ((type > 14) && (type < 20))
				|| (type == 22
				|| type == 24
				|| type == 25
				|| type == 27)) {
			// A boost taken while still boosting keeps the speed from before the first one.
			if (!boosting) {
				speedBeforeBoost = speed;
			}
			speed += 5;
			boosting = true;
			boostCounter = 0;
		}
	}

	/**
	 * Speed drops by one on every second tick until it is back at speedBeforeBoost, so a +5 boost
	 * lasts 10 ticks and boosting clears on the 11th.
	 */
	private void updateBoost() {
		if (boosting) {
			if (speedBeforeBoost < speed) {
				boostCounter++;
				if (boostCounter % 2 == 0) {
					speed--;
				}
			} else {
				boosting = false;
			}
		}
	}

	/**
	 * Lethal damage sets every frame of the current animation to 30 so the death plays fast. Other
	 * hits boost speed unless stopped is set.
	 */
	public void takeDamage(int damage) {
		health -= damage;
		if (health <= 0) {
			quickenFrames();
		} else if (!stopped) {
			startBoost();
		}
	}

	public void kill() {
		health = 0;
		quickenFrames();
	}

	private void quickenFrames() {
		for (int i = 0; i < sprite.currentAnimation().frameCount; i++) {
			sprite.currentAnimation().setFrameTime(i, (short) 30);
		}
	}

	public boolean isDead() {
		return health <= 0;
	}

	private void updateAngle() {
		angle = ANGLES[frame];
	}

	public void resetDelay() {
		delayLimit = -1;
		delayCounter = 0;
	}

	public void setDelay(int delay) {
		delayLimit = delay;
		delayCounter = 0;
	}

	/**
	 * setDelay(2) gives two restarts, since counts 0 and 1 pass and count 2 fails; −1 never runs
	 * out.
	 */
	private boolean hasDelay() {
		if (delayLimit == 0) {
			return false;
		}
		if (delayLimit == -1) {
			return true;
		}
		if (delayCounter < delayLimit) {
			return true;
		}
		return false;
	}

	public void setTarget(int targetX, int targetY) {
		this.targetX = targetX;
		this.targetY = targetY;
	}

	/**
	 * Clears age and enteredView so the 80-tick limit applies afresh, then rewinds the path and
	 * moves to the setTarget point.
	 */
	private void restart() {
		age = 0;
		enteredView = false;
		setPath(path);
		setPosition(targetX, targetY);
	}

	private void restartOrLeave() {
		if (hasDelay()) {
			delayCounter++;
			restart();
		} else {
			leaveWorld();
		}
	}

	public int getWidth() {
		if (sprite == null) {
			return 0;
		}
		return sprite.currentAnimation().getWidth();
	}

	public int getHeight() {
		if (sprite == null) {
			return 0;
		}
		return sprite.currentAnimation().getHeight();
	}

	public int getReward() {
		return reward;
	}

	public int getCost() {
		return COSTS[type - 1];
	}

	private void initHealth() {
		health = HEALTHS[type - 1];
	}

	public void setSpeed(int speed) {
		this.speed = (byte) speed;
	}

	public boolean hasSpawner() {
		return spawner != null;
	}

	public Enemy() {
	}

	/**
	 * Shares the path array and spawner with the original. Age, death, pause and boost counters,
	 * delayCounter, enteredView, isFriendly and active keep their field defaults.
	 */
	public Enemy copy() {
		Enemy copy = new Enemy();
		copy.sprite = sprite.copy();
		copy.speed = speed;
		copy.path = path;
		copy.pathIndex = pathIndex;
		copy.frame = frame;
		copy.health = health;
		copy.type = type;
		copy.x = x;
		copy.y = y;
		copy.angle = angle;
		copy.targetX = targetX;
		copy.targetY = targetY;
		copy.delayLimit = delayLimit;
		copy.boosting = boosting;
		copy.speedBeforeBoost = speedBeforeBoost;
		copy.spawner = spawner;
		// The copy starts on a random frame so it does not animate in step with the original.
		copy.resetFrame();
		copy.reward = reward;
		return copy;
	}

	public boolean isFlyer() {
		return type == 11;
	}

	public boolean isBrute() {
		return type == 12;
	}

	public boolean isSwift() {
		return type == 13;
	}

	public boolean isSpecial() {
		return type == 9;
	}

	public void setPause(int pause) {
		pauseLimit = pause;
		pauseCounter = 0;
	}

	/**
	 * The animation restarts on a random frame on the tick the count reaches the limit;
	 * setPause(5) keeps the enemy frozen and hidden for 5 updates.
	 */
	private void tickPause() {
		pauseCounter++;
		if (pauseCounter == pauseLimit) {
			resetFrame();
		}
	}

	private boolean isPaused() {
		if (pauseLimit == 0) {
			return false;
		}
		if (pauseCounter < pauseLimit) {
			return true;
		}
		return false;
	}

	public void slowFrames() {
		if (sprite == null)
			return;
		for (int i = 0; i < sprite.animationCount; i++) {
			Font2 animation = sprite.animations[i];
			for (int j = 0; j < animation.frameTimes.length; j++) {
				animation.frameTimes[j] = 200;
			}
		}
	}

}
