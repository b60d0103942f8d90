/*
 * Runs a coin-based stage: a rolling counter shows the coin total, each caught enemy adds its
 * reward as coins and its cost as progress, and placing a cannon spends coins. When coins fall
 * below the board's cost, the current scene's board is flagged as launching, and setBoard stops
 * spending. On the first run a three-message guide pauses the scene and blocks keys until it has
 * scrolled through, and after that a daily 200-coin grant can apply.
 */
package app.game.scene;

import app.Cannon;
import app.DigitRoller;
import app.Enemy;
import app.GameData;
import app.LevelData;
import app.ProgressBar;
import app.Resources;
import app.Tower;
import app.effects.Bonus;
import app.game.dialog.ScrollingText;
import com.pelvalix.SceneDispatcher;
import com.game.ui.GameCanvas;
import com.game.ui.ScreenLayout;
import com.pub.StringTable;

import javax.microedition.lcdui.Graphics;

public class BonusScene extends Scene {
    /**
     * Rolling coin display; each change to GameData.coins here is followed by setTarget so it
     * rolls to the new total.
     */
    private DigitRoller scorePanel;
    /**
     * Thin bar at the bottom right: onLayerItem fills it, and a special cannon empties it once
     * progress reaches 500.
     */
    private ProgressBar progressBar = new ProgressBar(ScreenLayout.rightEdgeX,
            GameCanvas.screenHeight - 20, ScreenLayout.rightEdgeX + 5,
            GameCanvas.screenHeight - 15);
    /**
     * Whole days since the Unix epoch, computed at construction.
     */
    private int today;
    private ScrollingText popup;
    /**
     * Guide message index: steps 0, 1 and 2 show StringTable texts 5, 6 and 7 in turn.
     */
    private byte step = 0;

    public BonusScene(LevelData levelData) {
        super(levelData);
        scorePanel = new DigitRoller(GameData.coins);
        setupPopup();
        checkDailyReward();
    }

    // Grants a coin bonus once per calendar day (days counted since the epoch).
    private void checkDailyReward() {
        // Before the guide is done, lastBonusDay is set to today, so the first session grants
        // nothing and the grant can start on a later day.
        if (!GameData.guideDone) {
            GameData.lastBonusDay = (int) (System.currentTimeMillis() / 1000L / 60L / 60L / 24L);
        }
        today = (int) (System.currentTimeMillis() / 1000L / 60L / 60L / 24L);
        // Example: with 950 coins on a new day the total becomes 1150; at 1000 coins or more
        // nothing is granted.
        if (today > GameData.lastBonusDay && GameData.coins < 1000) {
            GameData.coins += 200;
            scorePanel.setTarget(GameData.coins);
            addEffect(
                    new Bonus(GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, 200));
            // Storing today makes a second visit on the same day fail the today > lastBonusDay test.
            GameData.lastBonusDay = today;
            GameData.saveGuide();
        }
    }

    public void drawOverlay(Graphics graphics) {
        scorePanel.paint(graphics, 18, ScreenLayout.bottomEdgeY);
        progressBar.draw(graphics);
        // Slot icons and the guide popup are shown only while the guide runs.
        if (!GameData.guideDone) {
            drawSlots(graphics);
        }
    }

    private void setupPopup() {
        if (!GameData.guideDone) {
            popup = new ScrollingText(StringTable.get(8, 5));
            popup.x = this.clipX;
            popup.y = this.clipY + this.clipHeight / 2 - 10;
            popup.width = this.clipWidth;
            popup.height = 20;
            popup.setDirection(0);
            // Pausing and setting finished keep the scene still until update clears both after the
            // last message.
            setPaused(true);
            finished = true;
        }
    }

    private void drawSlots(Graphics graphics) {
        graphics.drawImage(Resources.getFishImage(8), ScreenLayout.trapPoints[0][0],
                ScreenLayout.trapPoints[0][1], 20);
        graphics.drawImage(Resources.getFishImage(5), ScreenLayout.trapPoints[1][0],
                ScreenLayout.trapPoints[1][1], 20);
        graphics.drawImage(Resources.getFishImage(8), ScreenLayout.trapPoints[2][0],
                ScreenLayout.trapPoints[2][1], 20);
        graphics.drawImage(Resources.getFishImage(6), ScreenLayout.trapPoints[3][0],
                ScreenLayout.trapPoints[3][1], 20);
        graphics.drawImage(Resources.getFishImage(8), ScreenLayout.trapPoints[4][0],
                ScreenLayout.trapPoints[4][1], 20);
        graphics.drawImage(Resources.getFishImage(7), ScreenLayout.trapPoints[5][0],
                ScreenLayout.trapPoints[5][1], 20);
        if (popup != null) {
            popup.paint(graphics);
        }
    }

    public void update() {
        super.update();
        scorePanel.update();
        progressBar.checkComplete();
        if (checkCoinLimit()) {
            updateBars();
        }
        if (popup != null) {
            popup.update();
            // Once the popup reports a completed loop, the next message is set; after the third,
            // the guide ends, the scene resumes and the flag is saved.
            if (popup.loops >= 1) {
                if (step == 0) {
                    popup.setText(StringTable.get(8, 6));
                    step = 1;
                } else if (step == 1) {
                    popup.setText(StringTable.get(8, 7));
                    step = 2;
                } else {
                    popup = null;
                    setPaused(false);
                    finished = false;
                    GameData.guideDone = true;
                    GameData.saveGuide();
                }
            }
        }
        // While coins stay under 100, the message timer is restarted at 40 whenever it has run
        // down to 0.
        if (GameData.coins < 100
                && SceneDispatcher.scene.messageTimer == 0) {
            SceneDispatcher.scene.setMessageTimer(40);
        }
    }

    public void handleKeys() {
        // Keys are ignored until the guide has finished.
        if (!GameData.guideDone) {
            return;
        }
        super.handleKeys();
    }

    /**
     * Compares coins with this scene's board cost, but sets the flag on the dispatcher's current
     * scene board.
     */
    private boolean checkCoinLimit() {
        if (GameData.coins < board.getCost()) {
            SceneDispatcher.scene.board.launching = true;
            return true;
        }
        return false;
    }

    public void updateBars() {
    }

    public void onLayerItem(Enemy enemy, Tower tower) {
        // Each caught enemy adds its reward to coins and its cost to the progress bar.
        GameData.addCoins(enemy.getReward());
        scorePanel.setTarget(GameData.coins);
        progressBar.addProgress(enemy.getCost());
    }

    public void setBoard(Cannon cannon) {
        // Coins are spent only when they cover the cost and the board is not launching; a special
        // cannon resets progress once it holds 500 or more, even if no coins were spent.
        if (!checkCoinLimit()) {
            if (!SceneDispatcher.scene.board.launching) {
                GameData.spendCoins(cannon.getCost());
                scorePanel.setTarget(GameData.coins);
            }
            if (cannon.isSpecial() && progressBar.progress >= 500) {
                progressBar.progress = 0;
            }
        }
    }
}
