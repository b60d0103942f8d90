/*
 * Runs a collection level in which each item caught through onLayerItem adds to a running score
 * and to per-type counts. The count for the first target type drives a three-stage gauge and the
 * level reported at the end. The constructor builds an intro banner and keeps the scene paused and
 * finished until update sees the banner complete one loop, and handleKeys ignores input during
 * that time. update recomputes level and gauge width every frame, drawOverlay paints them, and
 * reset shows and records pieceCount, score and level.
 */
package app.game.scene;

import app.GameData;
import app.LevelData;
import app.Resources;
import app.Enemy;
import app.Tower;
import app.game.dialog.ScrollingText;
import com.game.ui.GameCanvas;
import com.game.ui.ScreenLayout;
import com.pub.Assets;
import com.pub.Sprite;
import com.pub.StringTable;

import javax.microedition.lcdui.Graphics;

public class CollectScreen extends Scene {
    public int pieceCount;
    private int score;
    private int level;
    /**
     * Target type per row of data.pairs. collectedCounts is index-parallel to it, and only entry 0
     * feeds the gauge and the level.
     */
    private int[] targetTypes;
    private int[] collectedCounts;
    private int gaugeWidth;
    /**
     * Pixel widths of the three gauge stages, one per threshold interval in bonusParams. Together
     * they add up to 67.
     */
    private int[] gaugeSegments = {32, 18, 17};
    private Sprite gaugeSprite;
    private ScrollingText banner;

    public CollectScreen(LevelData data) {
        super(data);
        int length = data.pairs.length;
        targetTypes = new int[length];
        collectedCounts = new int[length];
        for (int index = 0; index < data.pairs.length; index++) {
            targetTypes[index] = data.pairs[index][0];
        }
        // Requires at least one row in data.pairs, because the gauge icon shows the first target
        // type.
        gaugeSprite = Resources.getFishGroup(targetTypes[0]);
        gaugeSprite.setAnchor(3);
        gaugeSprite.selectAnimationFrame(0, 0);
        gaugeWidth = 0;
        // The string-table index drops by one below type 15 and by two from 15 up, so type 10
        // reads entry 9 and type 16 reads entry 14. The first threshold, bonusParams[0], is
        // appended after the name.
        banner = new ScrollingText(new StringBuffer().append(StringTable.get(8, 26))
                .append(StringTable.get(1, targetTypes[0] < 15 ? targetTypes[0] - 1 : targetTypes[0] - 2))
                .append(data.bonusParams[0])
                .append(StringTable.get(8, 27)).toString(),true);
        banner.x = clipX;
        banner.y = clipY + clipHeight / 2 - 10;
        banner.width = clipWidth;
        banner.height = 20;
        banner.setDirection(0);
        // Paused and finished stay set until update clears them after one banner loop.
        setPaused(true);
        finished = true;
    }

    public void update() {
        super.update();
        updateGauge();
        if (banner != null) {
            banner.update();
            if (banner.loops >= 1) {
                banner = null;
                setPaused(false);
                finished = false;
            }
        }
    }

    public void drawOverlay(Graphics graphics) {
        drawScoreBar(graphics, GameCanvas.screenWidth - 90, 2, 20);
        paintHud(graphics, 10, 22, 20);
        drawItemSlots(graphics);
        paintGauge(graphics, 10, 4, 20);
        if (banner != null) {
            banner.paint(graphics);
        }
    }

    private void paintGauge(Graphics graphics, int x, int y, int anchor) {
        int capWidth = Resources.getFishImage(60).getWidth();
        int trackWidth = Resources.getFishImage(59).getWidth();
        int trackHeight = Resources.getFishImage(59).getHeight();
        // Two clipped passes split the track at gaugeWidth. Image 59 fills the first gaugeWidth
        // pixels and image 62 the rest, and both are drawn from the same origin.
        graphics.setClip(x + capWidth, y + 4, gaugeWidth, trackHeight);
        graphics.drawImage(Resources.getFishImage(59), x + capWidth, y + 4, anchor);
        graphics.setClip(x + capWidth + gaugeWidth, y + 4, trackWidth - gaugeWidth, trackHeight);
        graphics.drawImage(Resources.getFishImage(62), x + capWidth, y + 4, anchor);
        // The clip is reset here so the cap, the marker and the level digit are not cut by the
        // track clip.
        graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        graphics.drawImage(Resources.getFishImage(60), x, y, anchor);
        // The marker sits 3 pixels left of the fill's end, so it moves with gaugeWidth.
        graphics.drawImage(Resources.getFishImage(58), x + capWidth + gaugeWidth - 3, y - 1, anchor);
        Assets.drawNumber(graphics, Resources.getFishImage(61), level, x + capWidth / 3, y + 3, 0, anchor, 4);
    }

    private void updateGauge() {
        level = computeLevel();
        // Each stage maps its threshold interval linearly onto its segment and adds the widths of
        // the earlier segments. With bonusParams {10, 20, 40} and 15 collected, the level is 1 and
        // the width is (15-10)*18/10+32 = 41. bonusParams[0] must be nonzero and the thresholds
        // must rise strictly, or the divisions fail.
        if (level == 0) {
            gaugeWidth = collectedCounts[0] * gaugeSegments[0] / session.bonusParams[0];
        } else if (level == 1) {
            gaugeWidth = (collectedCounts[0] - session.bonusParams[0]) * gaugeSegments[1] / (session.bonusParams[1] - session.bonusParams[0]) + gaugeSegments[0];
        } else if (level == 2) {
            gaugeWidth = (collectedCounts[0] - session.bonusParams[1]) * gaugeSegments[2] / (session.bonusParams[2] - session.bonusParams[1]) + gaugeSegments[0] + gaugeSegments[1];
        } else if (level == 3) {
            // At level 3 the gauge spans the full width of the track image.
            gaugeWidth = Resources.getFishImage(59).getWidth();
        }
    }

    private void drawItemSlots(Graphics graphics) {
    	// Draws every slot except the last itemButtonIds entry.
    	for (int i = 0; i < Resources.itemButtonIds.length-1; i++) {
            drawButton(graphics,i);
        }
    }

    private void paintHud(Graphics graphics, int x, int y, int anchor) {
        graphics.drawImage(Resources.getFishImage(50), 10, 22, 20);
        graphics.setColor(0xFF00);
        gaugeSprite.setPosition(x + 12, y + 9);
        gaugeSprite.paint(graphics);
        Assets.drawNumber(graphics, Resources.getFishImage(1), collectedCounts[0], x + 32, y + 2 + ScreenLayout.hudOffsetY, 0, 20);
        // Places the target after the drawn count, allowing 8 pixels per digit plus 5. A count of
        // 123 gives x + 32 + 24 + 5 = x + 61.
        int textX = x + 32 + new StringBuffer().append(collectedCounts[0]).append("").toString().length() * 8 + 5;
        graphics.drawImage(Resources.getFishImage(38), textX + ScreenLayout.animOffsetsB[6], y + ScreenLayout.hudOffsetY, 0);
        int levelIndex = level;
        // Level 3 has no fourth threshold, so the HUD keeps showing bonusParams[2].
        if (levelIndex == 3) {
            levelIndex = level - 1;
        }
        Assets.drawNumber(graphics, Resources.getFishImage(1), session.bonusParams[levelIndex], textX + ScreenLayout.animOffsetsB[7], y + 2 + ScreenLayout.hudOffsetY, 0, 20);
    }

    public void onLayerItem(Enemy enemy, Tower tower) {
        super.onLayerItem(enemy, tower);
        // pieceCount and score grow for every item, whether or not it is a target.
        pieceCount++;
        score += enemy.getReward();
        for (int index = 0; index < targetTypes.length; index++) {
            // A type listed in several rows is counted in each of them.
            if (enemy.type == targetTypes[index]) {
                collectedCounts[index]++;
            }
        }
    }

    private int computeLevel() {
        // Thresholds are checked from the top down and are inclusive: with bonusParams {10, 20,
        // 40}, 20 collected gives level 2.
        if (collectedCounts[0] >= session.bonusParams[2]) {
            return 3;
        }
        if (collectedCounts[0] >= session.bonusParams[1]) {
            return 2;
        }
        if (collectedCounts[0] >= session.bonusParams[0]) {
            return 1;
        }
        return 0;
    }

    public boolean isFinished() {
        return isTimeUp();
    }

    public void reset() {
        super.reset();
        // Reports the level most recently computed by updateGauge.
        showDialog(pieceCount, score, level);
        GameData.recordResult(pieceCount, score, level);
    }

    public void handleKeys() {
        if (banner != null) {
            return;
        }
        super.handleKeys();
        // Only one action runs per frame; item A wins over the hint when both keys are down.
        if (GameCanvas.isKeyDown(262144)) {
            useItemA();
        } else if (GameCanvas.isKeyDown(1)) {
            useHint();
        }
    }
}
