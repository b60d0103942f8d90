/*
 * Runs a level with two scrolling sprite lanes whose types and directions come from
 * session.trackPoints. The constructor fills each lane across the playfield with copies of a
 * template sprite and records the last x in laneOffsets. updateBars then moves that x every frame
 * and appends a copy whenever it lies inside the far edge. Caught items arrive through
 * onLayerItem, and reset turns the margin of totalScore over rivalScore into a level for the
 * results dialog.
 */
package app.game.scene;

import app.GameData;
import app.LevelLoader;
import app.LevelData;
import app.Resources;
import app.AnimationScheduler;
import app.Enemy;
import app.Tower;
import app.game.dialog.ScrollingText;
import com.pelvalix.SceneDispatcher;
import com.game.ui.GameCanvas;
import com.game.ui.ScreenLayout;
import com.pub.Assets;
import com.pub.StringTable;

import javax.microedition.lcdui.Graphics;

/**
 * Level with two scrolling lanes of sprites. Friendly items add to totalScore and others add to
 * rivalScore.
 */
public class RunnerScreen extends Scene {
    public int rivalScore;
    public int totalScore;
    /**
     * Number of friendly items caught, reported as the piece count at reset.
     */
    private int completedCount;
    private ScrollingText startBanner;
    /**
     * trackPoints rows: [0] is the sprite type and [1] is the direction, 0 or 1.
     */
    private int[][] laneConfigs;
    /**
     * The x of the newest sprite in each lane; the next copy is placed from this point.
     */
    private int[] laneOffsets;
    /**
     * Template sprite for each lane; only copies of it are added to the scene.
     */
    private Enemy[] laneSprites;
    private int[] laneWidths;
    private int[] laneHeights;
    private int spacing;
    private int laneGap;
    private int speedLevel;
    private int forwardSpeed;
    private int reverseSpeed;

    public RunnerScreen(LevelData data) {
        super(data);
        this.spacing = 8;
        this.laneGap = 6;
        this.speedLevel = 3;
        // Per-frame steps for lanes with direction 0 and direction 1, both derived from speedLevel
        // 3.
        this.forwardSpeed = Assets.projectX(180, this.speedLevel);
        this.reverseSpeed = Assets.projectX(0, this.speedLevel);
        rival = new AnimationScheduler(data);
        initLanes();
        startBanner = new ScrollingText(StringTable.get(8, 29), true);
        startBanner.x = clipX;
        startBanner.y = clipY + clipHeight / 2 - 10;
        startBanner.width = clipWidth;
        startBanner.height = 20;
        startBanner.setDirection(0);
    }

    public void update() {
        super.update();
        rival.update();
        // Lanes stop being topped up once time is up.
        if (!isFinished()) {
            updateBars();
        }
        if (startBanner != null) {
            startBanner.update();
            if (startBanner.loops >= 1) {
                startBanner = null;
            }
        }
        // Plays effect 40 when rivalScore leads totalScore by more than 200 and no effect is
        // playing; e.g. 450 against 240.
        if (rivalScore - totalScore > 200 && SceneDispatcher.scene.messageTimer == 0) {
            SceneDispatcher.scene.setMessageTimer(40);
        }
    }

    public void drawOverlay(Graphics graphics) {
        rival.paint(graphics);
        drawScoreBar(graphics, GameCanvas.screenWidth - 90, 2, 20);
        paintRivalScoreBar(graphics, 4, 2, 20);
        paintScoreBar(graphics, GameCanvas.screenWidth - 60, ScreenLayout.bottomRowY, 20);
        drawSlots(graphics);
        if (startBanner != null) {
            startBanner.paint(graphics);
        }
    }

    /**
     * Draws the score, then a band one third of image 11's height starting two thirds down it; a
     * 30-pixel image gives offset 20 and height 10. The band sits pointSmallTwo[1] above the
     * number.
     */
    public void paintScoreBar(Graphics graphics, int x, int y, int anchor) {
        Assets.drawNumber(graphics, Resources.getFishImage(12), totalScore, x + ScreenLayout.pointSmallTwo[0], y, 0, anchor);
        Assets.drawRegion(graphics, Resources.getFishImage(11), x + ScreenLayout.pointSmallTwo[0], y - ScreenLayout.pointSmallTwo[1], 0, (Resources.getFishImage(11).getHeight() / 3) * 2, Resources.getFishImage(11).getWidth(), (Resources.getFishImage(11).getHeight() / 3), anchor);
    }

    public void paintRivalScoreBar(Graphics graphics, int x, int y, int anchor) {
        // Uses the same band and digits as paintScoreBar, but places the band at y and the number
        // pointSmallTwo[1] below it.
        Assets.drawNumber(graphics, Resources.getFishImage(12), rivalScore, x, y + ScreenLayout.pointSmallTwo[1], 0, anchor);
        Assets.drawRegion(graphics, Resources.getFishImage(11), x, y, 0, (Resources.getFishImage(11).getHeight() / 3) * 2, Resources.getFishImage(11).getWidth(), (Resources.getFishImage(11).getHeight() / 3), anchor);
    }

    public void drawSlots(Graphics graphics) {
        for (int index = 0; index <  Resources.itemButtonIds.length; index++) {
            drawButton(graphics, index);
        }
    }

    private int computeLevel() {
        // The margin comparisons are strict. With bonusParams {50, 100, 200}, 300 against 150
        // gives a margin of 150 and level 2, while a margin of exactly 100 gives only level 1.
        if (totalScore - rivalScore > session.bonusParams[2]) {
            return 3;
        }
        if (totalScore - rivalScore > session.bonusParams[1]) {
            return 2;
        }
        if (totalScore - rivalScore > session.bonusParams[0]) {
            return 1;
        }
        return 0;
    }

    public boolean isFinished() {
        return isTimeUp();
    }

    public void reset() {
        super.reset();
        // Stops the rival before the result is worked out.
        rival.finished = true;
        rival.suspended = true;
        int level = computeLevel();
        showDialog(completedCount, totalScore, level);
        GameData.recordResult(completedCount, totalScore, level);
        // Full clear is flagged only once, on level index 39, and only if every levelScores entry
        // is at least 1; saveGuide then stores the flags.
        if (!GameData.fullClearReached && LevelData.levelIndex == 39 && allCollected()) {
            GameData.fullClearReached = true;
            GameData.helpDone = true;
            GameData.saveGuide();
        }
    }

    public void onLayerItem(Enemy enemy, Tower tower) {
        super.onLayerItem(enemy, tower);
        if (enemy.isFriendly) {
            // hintShown doubles friendly rewards, so a reward of 15 becomes 30.
            if (hintShown) {
                totalScore += enemy.getReward() * 2;
            } else {
                totalScore += enemy.getReward();
            }
            completedCount++;
        } else {
            rivalScore += enemy.getReward();
        }
    }

    private void initLanes() {
        // Needs at least two rows, and only the first two are used.
        laneConfigs = session.trackPoints;
        int lanes = 2;
        laneWidths = new int[lanes];
        laneHeights = new int[lanes];
        laneOffsets = new int[lanes];
        laneSprites = new Enemy[lanes];
        // Both lanes are measured before any placing, because laneY reads laneHeights.
        for (int index = 0; index < lanes; index++) {
            Enemy sprite = createLaneSprite(laneConfigs[index][0], laneConfigs[index][1]);
            laneWidths[index] = sprite.getWidth();
            laneHeights[index] = sprite.getHeight();
            laneSprites[index] = sprite;
        }
        for (int index = 0; index < lanes; index++) {
            placeLane(laneSprites[index], index, laneConfigs[index][1]);
        }
    }

    private Enemy createLaneSprite(int type, int direction) {
        int[] path = null;
        // Any other direction passes a null path.
        if (direction == 0) {
            path = LevelLoader.LEFT_PATH;
        } else if (direction == 1) {
            path = LevelLoader.RIGHT_PATH;
        }
        Enemy sprite = new Enemy(type, path);
        sprite.setSpeed(this.speedLevel);
        return sprite;
    }

    private void placeLane(Enemy sprite, int lane, int direction) {
        int y = laneY(lane);
        if (direction == 0) {
            // Fills from the left edge in steps of width plus spacing. With clipX 0, clipWidth
            // 240, width 24 and spacing 8, copies land at 0, 32, up to 224, and the offset is 224.
            for (int x = this.clipX; x < this.clipX + clipWidth; x += sprite.getWidth() + this.spacing) {
                sprite = sprite.copy();
                sprite.setPosition(x, y);
                addFrontLayer(sprite);
            }
        } else if (direction == 1) {
            // Mirrors this from the right edge down while x > clipX, placing copies at 240, 208,
            // down to 16 and leaving offset 16.
            for (int x = this.clipX + clipWidth; x > this.clipX; x -= sprite.getWidth() + this.spacing) {
                sprite = sprite.copy();
                sprite.setPosition(x, y);
                addFrontLayer(sprite);
            }
        }
        // With any other direction nothing is added and the template's own x is stored.
        laneOffsets[lane] = sprite.x;
    }

    private int laneY(int lane) {
        // Lanes sit on either side of the playfield centre, laneGap plus half their height away. A
        // centre of 120, a gap of 6 and a height of 30 give 99 and 141.
        int y = this.clipY + clipHeight / 2;
        if (lane == 0) {
            y -= this.laneGap + laneHeights[0] / 2;
        } else if (lane == 1) {
            y += this.laneGap + laneHeights[1] / 2;
        }
        return y;
    }

    public void updateBars() {
        for (int index = 0; index < laneOffsets.length; index++) {
            // At most one copy is added per lane per frame: the stored x moves by the lane speed
            // and, while it is still inside the far edge, a copy is placed one step beyond it and
            // becomes the new offset.
            if (laneConfigs[index][1] == 0) {
                laneOffsets[index] += this.forwardSpeed;
                if (laneOffsets[index] < this.clipX + clipWidth) {
                    Enemy sprite = laneSprites[index].copy();
                    sprite.setPosition(laneOffsets[index] + sprite.getWidth() + this.spacing, laneY(index));
                    addFrontLayer(sprite);
                    laneOffsets[index] = sprite.x;
                }
            } else {
                laneOffsets[index] += this.reverseSpeed;
                if (laneOffsets[index] > this.clipX) {
                    Enemy sprite = laneSprites[index].copy();
                    sprite.setPosition(laneOffsets[index] - sprite.getWidth() - this.spacing, laneY(index));
                    addFrontLayer(sprite);
                    laneOffsets[index] = sprite.x;
                }
            }
        }
    }

    public void handleKeys() {
        super.handleKeys();
        // One item action per frame, in the order item B, item A, hint.
        if (GameCanvas.isKeyDown(524288)) {
            useItemB();
        }else if(GameCanvas.isKeyDown(262144)){
        	useItemA();
        }else if(GameCanvas.isKeyDown(1)){
        	useHint();
        }
    }

    private boolean allCollected() {
        // An empty levelScores counts as all collected.
        for (int i = 0; i < GameData.levelScores.length; i++) {
            if (GameData.levelScores[i] < 1) {
                return false;
            }
        }
        return true;
    }
}
