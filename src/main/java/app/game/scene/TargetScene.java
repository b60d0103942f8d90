/*
 * Each update runs base update, tower collisions, shot hits, the swing, the tier bar and the popup
 * in turn, and drawOverlay paints the target with its shot bar, item buttons, the tier bar and any
 * popup. Collisions and fire-key hits both take shots off remainingShots, and reaching 0 completes
 * the level, pausing the scene and switching the target to its second animation. The drawing code
 * then counts 50 frames and drops the target, after which isFinished returns true and reset shows
 * and records hitCount, score and tier. A scrolling popup blocks keys until it has looped once.
 */
package app.game.scene;

import app.Enemy;
import app.GameData;
import app.LevelData;
import app.Resources;
import app.Tower;
import app.effects.Decoration;
import app.effects.Effect;
import app.game.dialog.ScrollingText;
import com.pelvalix.SceneDispatcher;
import com.game.ui.GameCanvas;
import com.pub.Assets;
import com.pub.Sprite;
import com.pub.StringTable;

import javax.microedition.lcdui.Graphics;

/**
 * Shooting stage. A target swings above the board and loses shots from a starting count of
 * triples[0][2]. A three-segment bar tracks remaining against the level thresholds.
 */
public class TargetScene extends Scene {
    /**
     * Enemies caught through onLayerItem; together with score, the reward total, it goes to the
     * dialog and the saved result on reset.
     */
    public int hitCount;
    private int score;
    private Sprite target;
    /**
     * Shots left on the target; checkHits stops at 0, and checkCollisions returns early at 0.
     */
    private int remainingShots;
    /**
     * Frames counted while the target's state is 1; at 50 the target is dropped.
     */
    private int animTimer = 0;
    private int shotCost = 1;
    /**
     * Set by a scored hit, so each fire-key press scores at most one hit.
     */
    private boolean hitFlag;
    private int tier;
    /**
     * Filled width of the tier bar in pixels, reaching 67, the sum of segmentWidths, when
     * remaining equals bonusCount.
     */
    private int barWidth;
    /**
     * Pixel widths of the three bar segments, one per tier.
     */
    private int[] segmentWidths = new int[]{32, 18, 17};
    private boolean swinging = true;
    private int swingSpeed = 4;
    private int swingOffset = 0;
    /**
     * Half-range of the swing; the direction flips only after the offset passes it, so with speed
     * 4 swingOffset runs from -84 to 84.
     */
    private int swingLimit;
    private boolean swingRight = true;
    /**
     * Counts update calls for the 30-tick swing toggle.
     */
    private int tickCounter = 0;
    private ScrollingText popup;

    public TargetScene(LevelData levelData) {
        super(levelData);
        updateBars();
        // The intro popup sits vertically centred in the clip area; updateBars has already paused
        // the scene, and update resumes it after the popup's first loop.
        popup = new ScrollingText(StringTable.get(8, 28), true);
        popup.x = this.clipX;
        popup.y = this.clipY + this.clipHeight / 2 - 10;
        popup.width = this.clipWidth;
        popup.height = 20;
        popup.setDirection(0);
    }

    private void updateBars() {
        this.target = new Sprite();
        this.target = new Sprite(Resources.treasureBoxes);
        this.target.setAnchor(3);
        this.target.setPosition(GameCanvas.screenWidth / 2, session.triples[0][1]);
        this.remainingShots = session.triples[0][2];
        // The crab sits 25 px below the target; drawTimerBar moves both by swingOffset each frame.
        Resources.crab.setAnchor(3);
        Resources.crab.setPosition(GameCanvas.screenWidth / 2,
                session.triples[0][1] + 25);
        this.swingLimit = 80;
        setPaused(true);
    }

    public void update() {
        // The target's position is only set while drawTimerBar paints, so collisions and hits are
        // tested against the last painted position.
        super.update();
        checkCollisions();
        checkHits();
        swing();
        updateTier();
        if (this.popup != null) {
            this.popup.update();
            if (this.popup.loops >= 1) {
                this.popup = null;
                setPaused(false);
            }
        }
    }

    // Moves the target back and forth, toggling the motion every 30 ticks.
    private void swing() {
        if (this.swinging) {
            if (this.swingOffset > this.swingLimit) {
                this.swingRight = false;
            } else if (this.swingOffset < -this.swingLimit) {
                this.swingRight = true;
            }
            if (this.swingRight) {
                this.swingOffset += this.swingSpeed;
            } else {
                this.swingOffset -= this.swingSpeed;
            }
        }
        this.tickCounter++;
        if (this.tickCounter % 30 == 0) {
            this.swinging = !this.swinging;
        }
    }

    private void checkHits() {
        // Scores one hit while shots remain and hitFlag is clear; handleKeys clears it on each fire
        // key.
        if (!this.hitFlag && this.remainingShots != 0) {
            for (int i = 0; i < panels.size() && !this.hitFlag; i++) {
                Effect effect = (Effect) panels.elementAt(i);
                // Priority 0 effects are cast to Decoration and tested as two segments shifted by
                // ±frameCount. Any other effect counts as a hit without a position test.
                if (effect.getPriority() == 0) {
                    Decoration laser = (Decoration) effect;
                    if (this.target.currentAnimation().intersects(
                            laser.endX - laser.frameCount, laser.endY,
                            laser.centerX - laser.frameCount, laser.centerY)
                            || this.target.currentAnimation().intersects(
                            laser.endX + laser.frameCount, laser.endY,
                            laser.centerX + laser.frameCount, laser.centerY)) {
                        this.remainingShots -= shotCost;
                        this.hitFlag = true;
                        if (this.remainingShots == 0) {
                            onLevelComplete();
                        }
                    }
                } else {
                    this.remainingShots -= shotCost;
                    this.hitFlag = true;
                    if (this.remainingShots == 0) {
                        onLevelComplete();
                    }
                }
            }
        }
    }

    private void checkCollisions() {
        if (this.remainingShots == 0) {
            return;
        }
        // Each flying tower touching the target costs a shot and is removed from the back layer.
        for (int i = backLayers.size() - 1; i >= 0; i--) {
            Tower tower = (Tower) backLayers.elementAt(i);
            if (tower.flying) {
                Sprite body = tower.getBody();
                // The null test covers the time after the target has been dropped.
                if (this.target != null && body.hitTest(this.target) != 0) {
                    this.remainingShots -= shotCost;
                    if (this.remainingShots == 0) {
                        onLevelComplete();
                    }
                    SceneDispatcher.scene.removeBackLayer(tower);
                }
            }
        }
    }

    /**
     * Runs when remainingShots reaches 0 on either path. On a first clear (level score still 0),
     * the three bonus counters rise and a reward popup replaces any current one; in both cases the
     * scene pauses while the target switches to animation 1.
     */
    private void onLevelComplete() {
        this.swinging = false;
        if (GameData.levelScores[LevelData.levelIndex] == 0) {
            GameData.bonusOne++;
            GameData.bonusThree++;
            GameData.bonusTwo++;
            showReward();
        }
        setPaused(true);
        this.target.selectAnimation(1);
    }

    private void showReward() {
        this.popup = new ScrollingText(StringTable.get(3, 12));
        this.popup.x = this.clipX;
        this.popup.y = this.clipY + this.clipHeight / 2 - 10;
        this.popup.width = this.clipWidth;
        this.popup.height = 20;
        this.popup.setDirection(0);
    }

    /**
     * Example: with bonusParams 10, 20, 30 and bonusCount 40, remaining 25 gives tier 2 and (25 -
     * 20) * 18 / 10 + 32 = 41 pixels. At tier 0 no branch runs, so barWidth keeps its last value.
     */
    private void updateTier() {
        this.tier = calcTier();
        // Needs strictly rising thresholds and bonusCount > bonusParams[2], or the division throws.
        if (this.tier == 1) {
            this.barWidth = (remaining - session.bonusParams[0]) * this.segmentWidths[0]
                    / (session.bonusParams[1] - session.bonusParams[0]);
        } else if (this.tier == 2) {
            this.barWidth = (remaining - session.bonusParams[1]) * this.segmentWidths[1]
                    / (session.bonusParams[2] - session.bonusParams[1])
                    + this.segmentWidths[0];
        } else if (this.tier == 3) {
            this.barWidth = (remaining - session.bonusParams[2]) * this.segmentWidths[2]
                    / (session.bonusCount - session.bonusParams[2])
                    + this.segmentWidths[0] + this.segmentWidths[1];
        }
    }

    /**
     * The highest threshold reached wins: remaining 25 against 10, 20 and 30 gives 2, and anything
     * below 10 gives 0.
     */
    private int calcTier() {
        if (remaining >= session.bonusParams[2]) {
            return 3;
        }
        if (remaining >= session.bonusParams[1]) {
            return 2;
        }
        if (remaining >= session.bonusParams[0]) {
            return 1;
        }
        return 0;
    }

    public void drawOverlay(Graphics graphics) {
        // The target goes down first, under the other overlays; the tier bar is drawn at (10, 4)
        // and the score bar 90 px from the right edge.
        drawTimerBar(graphics);
        drawScoreBar(graphics, GameCanvas.screenWidth - 90, 2, 20);
        drawHints(graphics);
        drawBar(graphics, 10, 4, 20);
        drawSlots(graphics);
        if (this.popup != null) {
            this.popup.paint(graphics);
        }
    }

    private void drawSlots(Graphics graphics) {
        if (this.popup != null) {
            this.popup.paint(graphics);
        }
    }

    private void drawTimerBar(Graphics graphics) {
        if (this.target != null) {
            this.target.paint(graphics);
            this.target.update(false);
            this.target.setPosition(GameCanvas.screenWidth / 2 + this.swingOffset,
                    session.triples[0][1]);
            Resources.crab.paint(graphics);
            Resources.crab.update();
            Resources.crab.setPosition(
                    GameCanvas.screenWidth / 2 + this.swingOffset,
                    session.triples[0][1] + 25);
            // While the target's state is 1, animTimer counts frames, and on a first clear image
            // 55 rises from the target's y by one pixel per frame. At 50 the scene resumes and the
            // target becomes null, which ends this drawing and lets isFinished return true.
            if (this.target.state == 1) {
                this.animTimer++;
                if (GameData.levelScores[LevelData.levelIndex] == 0) {
                    graphics.drawImage(Resources.getFishImage(55),
                            GameCanvas.screenWidth / 2 + this.swingOffset,
                            session.triples[0][1] - this.animTimer, 17);
                }
            }
            if (this.animTimer == 50) {
                setPaused(false);
                this.target = null;
            }
            // The shot bar is image 4 split into triples[0][2] equal cells and drawn 35 px above
            // the target's y. Spent cells are covered from the right with a fill inset 3 px on
            // each side: width 100 with 5 shots gives cells of 20, and 2 shots left fill from x +
            // 43 for 54 px.
            int width = Resources.getFishImage(4).getWidth();
            int height = Resources.getFishImage(4).getHeight();
            int shotWidth = width / session.triples[0][2];
            graphics.drawImage(Resources.getFishImage(4),
                    (GameCanvas.screenWidth - width) / 2 + this.swingOffset,
                    session.triples[0][1] + 30 - 65, 0);
            if (this.remainingShots < session.triples[0][2]
                    && this.remainingShots > 0) {
                graphics.setColor(117, 23, 16);
                graphics.fillRect(
                        (GameCanvas.screenWidth - width) / 2 + 3
                                + this.remainingShots * shotWidth + this.swingOffset,
                        session.triples[0][1] + 32 - 65,
                        width - this.remainingShots * shotWidth - 6, height - 4);
            } else if (this.remainingShots == 0) {
                graphics.setColor(117, 23, 16);
                graphics.fillRect(
                        (GameCanvas.screenWidth - width) / 2 + 3 + this.swingOffset,
                        session.triples[0][1] + 32 - 65, width - 6, height - 4);
            }
        }
    }

    private void drawHints(Graphics graphics) {
        // Draws one button per entry in itemButtonIds except the last.
        for (int i = 0; i < Resources.itemButtonIds.length - 1; i++) {
            drawButton(graphics, i);
        }
    }

    /**
     * Draws the track twice through two clips: image 59 over the first barWidth pixels and image
     * 62 over the rest, so the split marks the fill. The full-screen clip is restored before the
     * cap (60), the end marker (58, 3 px left of the split) and the tier digit are drawn, so none
     * of them is cut.
     */
    private void drawBar(Graphics graphics, int x, int y, int anchor) {
        int capWidth = Resources.getFishImage(60).getWidth();
        int trackWidth = Resources.getFishImage(59).getWidth();
        int trackHeight = Resources.getFishImage(59).getHeight();
        graphics.setClip(x + capWidth, y + 4, this.barWidth, trackHeight);
        graphics.drawImage(Resources.getFishImage(59), x + capWidth, y + 4, anchor);
        graphics.setClip(x + capWidth + this.barWidth, y + 4, trackWidth - this.barWidth, trackHeight);
        graphics.drawImage(Resources.getFishImage(62), x + capWidth, y + 4, anchor);
        graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        graphics.drawImage(Resources.getFishImage(60), x, y, anchor);
        graphics.drawImage(Resources.getFishImage(58),
                x + capWidth + this.barWidth - 3, y - 1, anchor);
        Assets.drawNumber(graphics, Resources.getFishImage(61), this.tier,
                x + capWidth / 3, y + 3, 0, anchor, 4);
    }

    /**
     * Keys do nothing while a popup is up; key 262144 is tested before key 1, so only one of item
     * A or the hint runs per call.
     */
    public void handleKeys() {
        if (this.popup != null) {
            return;
        }
        super.handleKeys();
        if (GameCanvas.isKeyDown(262144)) {
            useItemA();
            this.hitFlag = false;
        } else if (GameCanvas.isKeyDown(1)) {
            useHint();
            this.hitFlag = false;
        }
    }

    /**
     * When time runs out the scene ends with tier 0, so reset records tier 0; otherwise it ends
     * only after drawTimerBar has dropped the target.
     */
    public boolean isFinished() {
        if (isTimeUp()) {
            this.tier = 0;
            return true;
        }
        if (this.target != null) {
            return false;
        }
        return true;
    }

    /**
     * After the base reset, shows the result dialog and saves the same three values.
     */
    public void reset() {
        super.reset();
        showDialog(this.hitCount, this.score, this.tier);
        GameData.recordResult(this.hitCount, this.score, this.tier);
    }

    /**
     * Counts each caught enemy and adds its reward to the total passed on by reset.
     */
    public void onLayerItem(Enemy enemy, Tower tower) {
        super.onLayerItem(enemy, tower);
        this.hitCount++;
        this.score += enemy.getReward();
    }
}
