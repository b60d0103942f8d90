package app.game.scene;

import app.Enemy;
import app.GameData;
import app.LevelData;
import app.Resources;
import app.Tower;
import app.game.dialog.ScrollingText;
import com.pelvalix.SceneDispatcher;
import com.game.ui.GameCanvas;
import com.game.ui.ScreenLayout;
import com.pub.Assets;
import com.pub.StringTable;

import javax.microedition.lcdui.Graphics;

/**
 * Scene that adds enemy rewards into progress and compares it with the three thresholds in
 * session.bonusParams to get a tier from 0 to 3. It draws a three-segment bar, the current value
 * next to the next target, and a scrolling message that pauses play until it has scrolled through
 * once.
 */
public class LevelProgressScreen extends Scene {

    /**
     * Running total of enemy.getReward() values added in onLayerItem; computeLevel compares it
     * with the thresholds.
     */
    private int progress;
    public int hitCount;
    private int level;
    private int barWidth;
    /**
     * Pixel widths of the bar segments for tiers 0, 1 and 2, which add up to 67.
     */
    private int[] segmentWidths;
    private ScrollingText messageBox;
    /**
     * 0 while the first tutorial text is showing, 1 after it has been replaced by the second text.
     */
    private byte stage;

    /**
     * Shows the tutorial text only when tips are unseen on level index 0, and otherwise the goal
     * message built from bonusParams[0]. The box is 20 px high and centred vertically in the clip.
     * The scene starts paused and marked finished until update sees the text complete.
     */
    public LevelProgressScreen(LevelData levelData) {
        super(levelData);
        this.segmentWidths = new int[] {32, 18, 17};
        this.stage = 0;
        this.level = 0;
        this.barWidth = 0;
        if (!GameData.tipsSeen && LevelData.levelIndex == 0) {
            this.messageBox = new ScrollingText(StringTable.get(8, 35), true);
        } else {
            this.messageBox = new ScrollingText(new StringBuffer().append(StringTable.get(8, 24)).append(levelData.bonusParams[0]).append(StringTable.get(8, 25)).toString(), true);
        }
        this.messageBox.x = this.clipX;
        this.messageBox.y = (this.clipY + this.clipHeight / 2) - 10;
        this.messageBox.width = this.clipWidth;
        this.messageBox.height = 20;
        this.messageBox.setDirection(0);
        this.setPaused(true);
        this.finished = true;
    }

    public void update() {
        super.update();
        // Bars are recomputed every frame, so the tier and fill follow progress even while paused.
        this.updateBars();

        // Tutorial overlay
        if (!GameData.tipsSeen && LevelData.levelIndex == 0) {
            // First-time tutorial: pause play while the text scrolls,
            // then mark the tutorial as seen.
            this.setPaused(true);
            SceneDispatcher.scene.finished = true;
        }
        if (this.messageBox != null) {
            this.messageBox.update();
            // In the tutorial, the first completion swaps in a second text. The next completion
            // shows the goal message, marks tips as seen, unpauses and saves. After that tipsSeen
            // is true, so a later completion takes the else branch and clears the box.
            if (this.messageBox.loops >= 1) {
                if (!GameData.tipsSeen && LevelData.levelIndex == 0) {
                    if (this.stage == 0) {
                        this.messageBox.setText(StringTable.get(8, 7));
                        this.stage = 1;
                    } else {
                        this.messageBox.setText(new StringBuffer().append(StringTable.get(8, 24)).append(this.session.bonusParams[0]).append(StringTable.get(8, 25)).toString());
                        GameData.tipsSeen = true;
                        this.setPaused(false);
                        SceneDispatcher.scene.finished = false;
                        GameData.saveGuide();
                    }
                } else {
                    // Once the box is null, handleKeys accepts input again and drawOverlay stops
                    // painting the message.
                    this.messageBox = null;
                    this.setPaused(false);
                    this.finished = false;
                }
            }
        }
    }

    public void drawOverlay(Graphics g) {
        this.drawScoreBar(g, GameCanvas.screenWidth - 90, 2, 20);
        this.drawValueLabel(g, 10, 22, 20);
        this.drawSlots(g);
        this.drawBar(g, 10, 4, 20);
        if (!GameData.tipsSeen && LevelData.levelIndex == 0) {
            this.drawTimerBar(g);
        }
        if (this.messageBox != null) {
            this.messageBox.paint(g);
        }
    }

    /**
     * Image 59 is drawn clipped to barWidth as the filled part, and image 62 is clipped to the
     * rest of image 59's width as the empty part. The marker, image 58, sits 3 px left of the
     * fill's end.
     */
    private void drawBar(Graphics g, int x, int y, int anchor) {
        int leftW = Resources.getFishImage(60).getWidth();
        int rightW = Resources.getFishImage(59).getWidth(); // total bar width
        int bodyH = Resources.getFishImage(59).getHeight();

        // filled portion, then the empty remainder
        g.setClip(x + leftW, y + 4, this.barWidth, bodyH);
        g.drawImage(Resources.getFishImage(59), x + leftW, y + 4, anchor);
        g.setClip(x + leftW + this.barWidth, y + 4, rightW - this.barWidth, bodyH);
        g.drawImage(Resources.getFishImage(62), x + leftW, y + 4, anchor);
        // The full-screen clip is restored so the frame, marker and later overlay drawing are not
        // cut off.
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

        // bar frame and progress marker
        g.drawImage(Resources.getFishImage(60), x, y, anchor);
        g.drawImage(Resources.getFishImage(58), x + leftW + this.barWidth - 3, y - 1, anchor);

        // level number on bar body
        Assets.drawNumber(g, Resources.getFishImage(61), this.level, x + leftW / 3, y + 3, 0, anchor, 4);
    }

    /**
     * Interpolates linearly inside the current tier with integer division. Example: thresholds
     * {100,200,400} and progress 150 give tier 1, so barWidth = 50*18/100 + 32 = 41. The formulas
     * expect bonusParams[0] > 0 and strictly rising thresholds.
     */
    private void updateBars() {
        this.level = this.computeLevel();
        if (this.level == 0) {
            this.barWidth = this.progress * this.segmentWidths[0] / this.session.bonusParams[0];
        } else if (this.level == 1) {
            this.barWidth = (this.progress - this.session.bonusParams[0]) * this.segmentWidths[1] / (this.session.bonusParams[1] - this.session.bonusParams[0]) + this.segmentWidths[0];
        } else if (this.level == 2) {
            this.barWidth = (this.progress - this.session.bonusParams[1]) * this.segmentWidths[2] / (this.session.bonusParams[2] - this.session.bonusParams[1]) + this.segmentWidths[0] + this.segmentWidths[1];
        } else if (this.level == 3) {
            this.barWidth = Resources.getFishImage(59).getWidth();
        }
    }

    private void drawSlots(Graphics g) {
        // Draws a button for every id except the last one.
        for (int i = 0; i < Resources.itemButtonIds.length - 1; i++) {
            this.drawButton(g, i);
        }
    }

    private void drawValueLabel(Graphics g, int x, int y, int anchor) {
        g.setColor(65280);
        // Draws only the bottom third of image 11, taken from a source y of two thirds of its
        // height.
        Assets.drawRegion(g, Resources.getFishImage(11), x - 6, y + 2, 0, Resources.getFishImage(11).getHeight() / 3 * 2, Resources.getFishImage(11).getWidth(), Resources.getFishImage(11).getHeight() / 3, anchor);
        Assets.drawNumber(g, Resources.getFishImage(1), this.progress, x + ScreenLayout.animOffsetsB[3], y + 2, 0, 20);
        // Allows 8 px per digit. For example, x = 10 and progress 150 (3 digits) give tailX =
        // 10+32+24+5 = 71.
        int tailX = x + 32 + new StringBuffer().append(this.progress).append("").toString().length() * 8 + 5;
        g.drawImage(Resources.getFishImage(38), tailX + ScreenLayout.animOffsetsB[4], y, 0);
        // Tier 3 has no next threshold, so the last one, bonusParams[2], is shown instead of an
        // out-of-range index.
        int dispLevel = this.level;
        if (dispLevel == 3) {
            dispLevel = this.level - 1;
        }
        Assets.drawNumber(g, Resources.getFishImage(1), this.session.bonusParams[dispLevel], tailX + ScreenLayout.animOffsetsB[5], y + 2, 0, 20);
    }

    /**
     * Each call counts one hit and adds that enemy's reward to progress.
     */
    public void onLayerItem(Enemy enemy, Tower tower) {
        super.onLayerItem(enemy, tower);
        this.hitCount++;
        this.progress += enemy.getReward();
    }

    /**
     * The scene ends only on time-out, whatever tier has been reached.
     */
    public boolean isFinished() {
        return this.isTimeUp();
    }

    public void reset() {
        super.reset();
        // The dialog is shown before the result is recorded, both with the same count, progress and
        // tier values.
        this.showDialog(this.hitCount, this.progress, this.level);
        GameData.recordResult(this.hitCount, this.progress, this.level);
    }

    /**
     * Checks from the highest threshold down, and a value equal to a threshold counts as reached.
     * With {100,200,400}, progress 200 gives tier 2.
     */
    private int computeLevel() {
        if (this.progress >= this.session.bonusParams[2]) {
            return 3;
        }
        if (this.progress >= this.session.bonusParams[1]) {
            return 2;
        }
        if (this.progress >= this.session.bonusParams[0]) {
            return 1;
        }
        return 0;
    }

    public void handleKeys() {
        // While a message is showing, all input is ignored, including the superclass's key
        // handling.
        if (this.messageBox != null) {
            return;
        }
        // Because of the else-if, item A takes priority over the hint when both keys are down in
        // the same frame.
        if (GameCanvas.isKeyDown(262144)) {
            this.useItemA();
        } else if (GameCanvas.isKeyDown(1)) {
            this.useHint();
        }
        super.handleKeys();
    }

    /**
     * Draws six images at the ScreenLayout.trapPoints positions. It is called only during the
     * first-time tutorial on level index 0.
     */
    private void drawTimerBar(Graphics g) {
        g.drawImage(Resources.getFishImage(8), ScreenLayout.trapPoints[0][0], ScreenLayout.trapPoints[0][1], 20);
        g.drawImage(Resources.getFishImage(64), ScreenLayout.trapPoints[1][0], ScreenLayout.trapPoints[1][1], 20);
        g.drawImage(Resources.getFishImage(8), ScreenLayout.trapPoints[2][0], ScreenLayout.trapPoints[2][1], 20);
        g.drawImage(Resources.getFishImage(6), ScreenLayout.trapPoints[3][0], ScreenLayout.trapPoints[3][1], 20);
        g.drawImage(Resources.getFishImage(8), ScreenLayout.trapPoints[4][0], ScreenLayout.trapPoints[4][1], 20);
        g.drawImage(Resources.getFishImage(63), ScreenLayout.trapPoints[5][0], ScreenLayout.trapPoints[5][1], 20);
    }
}
