/*
 * Runs an end-of-level dialog as a small state machine held in state: 0 slides an image down from
 * the top and shakes it, 1 fills a scoreboard bar and reveals up to three balls, 2 shows a results
 * board, and 3 shows a finish image with two soft-key labels. paint draws the current state, and
 * in state 0 it also decides the next state, so drawing drives the entrance timing. onShow widens
 * the bar's clip in state 1, and onHide turns keys and touch rectangles into leaving, retrying, a
 * menu transition or a special stage. Construction with results pauses the game scene, and advance
 * picks the next transition from the shared level index and guide flags.
 */
package app.game.dialog;

import app.GameData;
import app.LevelData;
import app.Resources;
import app.game.scene.ComboScreen;
import app.game.scene.Scene;
import com.pelvalix.Menu;
import com.pelvalix.SceneDispatcher;
import com.game.ui.GameCanvas;
import com.game.ui.ScreenLayout;
import com.pub.Sprite;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class IntroScreen extends Screen {
    /**
     * Shown as the first scoreboard number; reward is shown on both the scoreboard and the results
     * board.
     */
    private int catches;
    private int reward;
    /**
     * Indexes thresholds as score - 1 in state 1, so the scoreboard needs a value from 1 to 3;
     * score 3 on a level that is still locked leads to the special stage instead of the next
     * level.
     */
    private int score;
    private Sprite board;
    private Sprite[] balls;
    private CounterDisplay[] numberDisplays;
    /**
     * Y of the image's centre during the entrance slide, growing by 8 on each paint.
     */
    private int slideOffset = 0;
    /**
     * Counts shake frames once the image has reached the centre; the state changes once it passes
     * 14.
     */
    private int frameCount = 0;
    /**
     * Clip widths at which the first, second and third ball appear.
     */
    private int[] thresholds;
    /**
     * Width in pixels of the visible part of the bar image in state 1, starting at 0 and growing
     * by 2.
     */
    private int clipWidth = 0;
    /**
     * How many balls drawScoreboard paints, 0 to 3, as returned by computeTier.
     */
    private int visibleCount;
    private int[] positions = new int[]{55, 126, 192};
    /**
     * 0 entrance, 1 scoreboard, 2 results, 3 finish; any other value makes paint draw nothing.
     */
    private byte state;
    /**
     * Picture drawn during the entrance and finish states.
     */
    private Image image;
    private int maxStage = 2;

    /**
     * Stores the three results, builds either the plain image or the full scoreboard, and pauses
     * the current scene behind the dialog.
     */
    public IntroScreen(int catches, int reward, int score) {
        this.catches = catches;
        this.reward = reward;
        this.score = score;
        setupLayout();
        SceneDispatcher.scene.setPaused(true);
    }

    /**
     * Starts at the entrance with image 46 and builds no scoreboard sprites, so board, balls,
     * numberDisplays and thresholds stay null.
     */
    public IntroScreen() {
        this.image = Resources.getFishImage(46);
        this.state = 0;
    }

    /**
     * Switches to the results view; drawResults uses board and numberDisplays, so this needs an
     * instance whose setupLayout built them.
     */
    public void beginExit() {
        this.state = 2;
    }

    private void setupLayout() {
        // canAdvance (score 0 or less on a non-special scene) needs only image 44. Otherwise the
        // scoreboard pieces are built.
        if (canAdvance()) {
            this.image = Resources.getFishImage(44);
        } else {
            this.image = Resources.getFishImage(46);
            this.board = new Sprite(Resources.scoreboards);
            this.board.setAnchor(3);
            this.board.setPosition(GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2);
            this.board.selectAnimation(0);
            // The three balls come from one star sprite via copy and sit pointTriple[2] apart from
            // the start point: with a spacing of 40, ball 2 is 80 px right of ball 0.
            this.balls = new Sprite[3];
            this.balls[0] = new Sprite(Resources.starEffects);
            this.balls[1] = this.balls[0].copy();
            this.balls[2] = this.balls[0].copy();
            for (int i = 0; i < 3; i++) {
                this.balls[i].setPosition(
                        ScreenLayout.pointTriple[0] + ScreenLayout.pointTriple[2] * i,
                        ScreenLayout.pointTriple[1]);
            }
            // One counter per scoreboard number; counter 0 is also read by onHide to gate input.
            this.numberDisplays = new CounterDisplay[4];
            for (int i = 0; i < this.numberDisplays.length; i++) {
                this.numberDisplays[i] = new CounterDisplay(this, Resources.getFishImage(27));
            }
            this.thresholds = new int[]{78, 124, 162};
            this.positions = new int[]{55, 126, 192};
        }
    }

    public void onShow() {
        switch (this.state) {
            case 1:
                // Needs score 1 to 3. The clip grows by 2 while at or under the score's threshold,
                // so for score 2 it stops at 126, which shows two balls.
                if (this.clipWidth <= this.thresholds[this.score - 1]) {
                    this.clipWidth += 2;
                    // Recomputed on every step, so a ball appears as soon as clipWidth crosses its
                    // threshold; for score 3 the clip stops at 164 with all three balls shown.
                    this.visibleCount = computeTier();
                    return;
                }
                break;
        }
    }

    /**
     * Returns the highest threshold reached: with thresholds 78, 124 and 162, a width of 130 gives
     * 2.
     */
    private int computeTier() {
        if (this.clipWidth >= this.thresholds[2]) {
            return 3;
        }
        if (this.clipWidth >= this.thresholds[1]) {
            return 2;
        }
        if (this.clipWidth >= this.thresholds[0]) {
            return 1;
        }
        return 0;
    }

    public void paint(Graphics graphics) {
        switch (this.state) {
            case 0:
                drawEntrance(graphics);
                return;
            case 1:
                drawScoreboard(graphics);
                return;
            case 2:
                drawResults(graphics);
                return;
            case 3:
                drawFinish(graphics);
                return;
            default:
                return;
        }
    }

    private void drawFinish(Graphics graphics) {
        // Anchors follow the MIDP Graphics constants: 3 centres the image, 10 pins a label's right
        // edge and vertical centre 10 px from the right, and 6 pins the left label's left edge.
        graphics.drawImage(this.image, GameCanvas.screenWidth / 2,
                GameCanvas.screenHeight / 2, 3);
        // Every eighth level (index 7, 15, ...) gets softKeyLabelIds[4] in the right corner.
        if ((LevelData.levelIndex + 1) % 8 == 0) {
            graphics.drawImage(Resources.getFishImage(Resources.softKeyLabelIds[4]),
                    GameCanvas.screenWidth - 10,
                    GameCanvas.screenHeight - 73 + ScreenLayout.dialogOffsetY, 10);
        } else {
            graphics.drawImage(Resources.getFishImage(Resources.softKeyLabelIds[0]),
                    GameCanvas.screenWidth - 10,
                    GameCanvas.screenHeight - 73 + ScreenLayout.dialogOffsetY, 10);
        }
        graphics.drawImage(Resources.getFishImage(Resources.softKeyLabelIds[3]), 10,
                GameCanvas.screenHeight - 73 + ScreenLayout.dialogOffsetY, 6);
    }

    // Slides the image down to the centre, shakes it briefly, then picks the next state.
    private void drawEntrance(Graphics graphics) {
        // On a 320-pixel-high screen the image slides on paints 1 to 19 (y 8 to 152), paint 20
        // starts the shake, and the state changes on paint 34 when frameCount reaches 15.
        this.slideOffset += 8;
        if (this.slideOffset < GameCanvas.screenHeight / 2) {
            graphics.drawImage(this.image, GameCanvas.screenWidth / 2, this.slideOffset, 3);
        } else {
            this.frameCount++;
            // Adds 0 to 5 pixels to y, so the image jitters downward in a six-frame cycle.
            graphics.drawImage(this.image, GameCanvas.screenWidth / 2,
                    GameCanvas.screenHeight / 2 + this.frameCount % 6, 3);
            if (this.frameCount > 14) {
                // When canAdvance holds, a restricted scene leaves at once and any other scene
                // shows the finish view; otherwise the scoreboard follows.
                if (canAdvance()) {
                    if (SceneDispatcher.scene.isRestricted()) {
                        unregister();
                        advance();
                    } else {
                        this.state = 3;
                    }
                } else {
                    this.state = 1;
                }
            }
        }
    }

    private void drawScoreboard(Graphics graphics) {
        this.board.paint(graphics);
        this.board.update(false);
        for (int i = 0; i < this.visibleCount; i++) {
            // A ball still in sprite state 0 switches to animation 1 once its current animation
            // finishes.
            if (this.balls[i].currentAnimation().isFinished() && this.balls[i].state == 0) {
                this.balls[i].selectAnimation(1);
            }
            // On 400-pixel-high screens the ball row is pinned to y 183, overriding the
            // pointTriple position.
            if (GameCanvas.screenHeight == 400) {
                this.balls[i].setPosition(this.balls[i].getX(), 183);
            }
            this.balls[i].paint(graphics);
            this.balls[i].update(false);
        }
        // Each number is right-aligned to its corner x + 96 at 16 pixels per digit: catches 42 has
        // two digits and starts at x + 64.
        CounterDisplay.drawNumberOf(this.numberDisplays[0], graphics, this.catches,
                ScreenLayout.cornerPoints[0][0]
                        + (96 - ("" + this.catches).length() * 16),
                ScreenLayout.cornerPoints[0][1], 0, 20);
        CounterDisplay.drawNumberOf(this.numberDisplays[1], graphics, this.reward,
                ScreenLayout.cornerPoints[1][0]
                        + (96 - ("" + this.reward).length() * 16),
                ScreenLayout.cornerPoints[1][1], 0, 20);
        CounterDisplay.drawNumberOf(this.numberDisplays[2], graphics, GameData.points,
                ScreenLayout.cornerPoints[2][0]
                        + (96 - ("" + GameData.points).length() * 16),
                ScreenLayout.cornerPoints[2][1], 0, 20);
        CounterDisplay.drawNumberOf(this.numberDisplays[3], graphics, GameData.playTime,
                ScreenLayout.cornerPoints[3][0]
                        + (96 - ("" + GameData.playTime).length() * 16),
                ScreenLayout.cornerPoints[3][1], 0, 20);
        graphics.drawImage(Resources.getFishImage(Resources.softKeyLabelIds[1]), 10,
                GameCanvas.screenHeight - 45 + ScreenLayout.dialogOffsetY, 6);
        // Matches onHide: this case restarts through Scene.startSpecialStage instead of advancing.
        if (this.score == 3 && !GameData.levelUnlocked[LevelData.levelIndex]) {
            graphics.drawImage(Resources.getFishImage(Resources.softKeyLabelIds[2]),
                    GameCanvas.screenWidth - 10,
                    GameCanvas.screenHeight - 45 + ScreenLayout.dialogOffsetY, 10);
        } else {
            graphics.drawImage(Resources.getFishImage(Resources.softKeyLabelIds[0]),
                    GameCanvas.screenWidth - 10,
                    GameCanvas.screenHeight - 45 + ScreenLayout.dialogOffsetY, 10);
        }
        // The clip reveals bar image 45 from its left edge out to clipWidth; 38 plus half the
        // width beyond 240 keeps that edge tied to a 240-pixel layout centred on wider screens.
        // Anchor 17 is top and horizontal centre.
        graphics.setClip(38 + (GameCanvas.screenWidth - 240) / 2,
                ScreenLayout.scoreboardBarY, this.clipWidth,
                Resources.getFishImage(45).getHeight());
        graphics.drawImage(Resources.getFishImage(45), GameCanvas.screenWidth / 2,
                ScreenLayout.scoreboardBarY, 17);
        // Restores the full-screen clip so later drawing in this frame is not cut to the bar.
        graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    }

    /**
     * Shows the board's second animation with the combo count, reward and play time, right-aligned
     * in the same way as the scoreboard numbers.
     */
    private void drawResults(Graphics graphics) {
        this.board.selectAnimation(1);
        this.board.paint(graphics);
        this.board.update(false);
        CounterDisplay.drawNumberOf(this.numberDisplays[0], graphics,
                ComboScreen.combo,
                ScreenLayout.stepPoints[0][0]
                        + (96
                        - ("" + ComboScreen.combo).length() * 16),
                ScreenLayout.stepPoints[0][1], 0, 20);
        CounterDisplay.drawNumberOf(this.numberDisplays[1], graphics, this.reward,
                ScreenLayout.stepPoints[1][0]
                        + (96 - ("" + this.reward).length() * 16),
                ScreenLayout.stepPoints[1][1], 0, 20);
        CounterDisplay.drawNumberOf(this.numberDisplays[2], graphics, GameData.playTime,
                ScreenLayout.stepPoints[2][0]
                        + (96 - ("" + GameData.playTime).length() * 16),
                ScreenLayout.stepPoints[2][1], 0, 20);
        graphics.drawImage(Resources.getFishImage(Resources.softKeyLabelIds[1]), 20,
                GameCanvas.screenHeight - ScreenLayout.stepGap, 6);
        graphics.drawImage(Resources.getFishImage(Resources.softKeyLabelIds[0]),
                GameCanvas.screenWidth - 20, GameCanvas.screenHeight - ScreenLayout.stepGap, 10);
        graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    }

    /**
     * setupLayout and drawEntrance both call this, so the layout that is built and the state
     * chosen after the entrance agree while the scene's special flag and the score stay the same.
     */
    private boolean canAdvance() {
        if (SceneDispatcher.scene.isSpecial()) {
            return false;
        }
        return this.score <= 0;
    }

    /**
     * Handles input for the current state, and does nothing in state 0. In states 1 and 2, input
     * counts only once the value at index 0 of the first counter passes 8, and key 32768 or the A
     * rectangle is tested before key 65536 or the B rectangle, so it wins when both hold.
     */
    public void onHide() {
        if (this.state == 0) {
            return;
        }
        if (this.state == 1) {
            if (this.numberDisplays[0] != null
                    && CounterDisplay.getValues(this.numberDisplays[0])[0] > 8) {
                if (!GameCanvas.isKeyDown(32768) && !GameCanvas.contains(
                        ScreenLayout.smallButtonA[0], ScreenLayout.smallButtonA[1],
                        ScreenLayout.smallButtonA[2], ScreenLayout.smallButtonA[3])) {
                    if (GameCanvas.isKeyDown(65536) || GameCanvas.contains(
                            ScreenLayout.smallButtonB[0], ScreenLayout.smallButtonB[1],
                            ScreenLayout.smallButtonB[2], ScreenLayout.smallButtonB[3])) {
                        // The dialog unregisters before either exit: the special stage for score 3
                        // on a locked level, or advance.
                        unregister();
                        if (this.score == 3 && !GameData.levelUnlocked[LevelData.levelIndex]) {
                            Scene.startSpecialStage();
                        } else {
                            MenuScreen.active = false;
                            advance();
                        }
                    }
                } else {
                    // Sets MenuScreen.active and starts transition 14 instead of leaving through
                    // advance.
                    MenuScreen.active = true;
                    GameCanvas.beginTransition((byte) 14, (byte) 0);
                }
            }
        } else if (this.state == 2) {
            if (this.numberDisplays[0] != null
                    && CounterDisplay.getValues(this.numberDisplays[0])[0] > 8) {
                if (!GameCanvas.isKeyDown(32768) && !GameCanvas.contains(
                        ScreenLayout.tileRectA[0], ScreenLayout.tileRectA[1],
                        ScreenLayout.tileRectA[2], ScreenLayout.tileRectA[3])) {
                    if (GameCanvas.isKeyDown(65536) || GameCanvas.contains(
                            ScreenLayout.tileRectB[0], ScreenLayout.tileRectB[1],
                            ScreenLayout.tileRectB[2], ScreenLayout.tileRectB[3])) {
                        // Leaving through the results view marks the current level unlocked; here
                        // advance runs before unregister.
                        if (!GameData.levelUnlocked[LevelData.levelIndex]) {
                            GameData.levelUnlocked[LevelData.levelIndex] = true;
                        }
                        MenuScreen.active = false;
                        advance();
                        unregister();
                    }
                } else {
                    MenuScreen.active = true;
                    GameCanvas.beginTransition((byte) 14, (byte) 0);
                }
            }
        } else if (this.state == 3) {
            // State 3 reads keys without the counter gate: key 32768 or the A rectangle retries
            // the level, and key 65536 or the B rectangle advances.
            if (!GameCanvas.isKeyDown(32768) && !GameCanvas.contains(
                    ScreenLayout.wideButtonA[0], ScreenLayout.wideButtonA[1],
                    ScreenLayout.wideButtonA[2], ScreenLayout.wideButtonA[3])) {
                if (GameCanvas.isKeyDown(65536) || GameCanvas.contains(
                        ScreenLayout.wideButtonB[0], ScreenLayout.wideButtonB[1],
                        ScreenLayout.wideButtonB[2], ScreenLayout.wideButtonB[3])) {
                    MenuScreen.active = false;
                    advance();
                }
            } else {
                Menu.retryLevel();
            }
        }
    }

    private void advance() {
        // With the guide shown, level 39 and every eighth level go to transition 10 and keep the
        // index; other levels increment it first. Without the guide, only tutorialPlayed leads anywhere,
        // marking the guide shown and saving.
        if (GameData.guideShown) {
            if (LevelData.levelIndex == 39) {
                GameCanvas.beginTransition((byte) 10, (byte) 1);
            } else if ((LevelData.levelIndex + 1) % 8 == 0) {
                GameCanvas.beginTransition((byte) 10, (byte) 1);
            } else {
                // For example, index 4 becomes 5 before transition 16, while index 7 stays 7 under
                // transition 10.
                LevelData.levelIndex++;
                GameCanvas.beginTransition((byte) 16, (byte) 1);
            }
        } else if (GameData.tutorialPlayed) {
            GameData.guideShown = true;
            GameData.saveGuide();
            GameCanvas.beginTransition((byte) 11, (byte) 1);
        }
    }
}
