/*
 * Shows a tip over the game from two shared sprites and a string, and closes it on key 16416 or a
 * touch anywhere in the full-screen rectangle, which resumes the scene and frees the sprites.
 */
package app.game.dialog;

import app.Resources;
import com.pelvalix.Menu;
import com.pelvalix.SceneDispatcher;
import com.game.ui.GameCanvas;
import com.game.ui.ScreenLayout;
import com.pub.StringTable;

import javax.microedition.lcdui.Graphics;

public class MainMenu extends Screen {
    public MainMenu() {
        // Places both shared tip sprites at the horizontal centre, at y 62 and 167, so Resources
        // must have loaded them before this runs.
        Resources.rewardTip.setAnchor(3);
        Resources.rewardTip.setPosition(GameCanvas.screenWidth / 2, 62);
        Resources.rewardTipSecond.setAnchor(3);
        Resources.rewardTipSecond.setPosition(GameCanvas.screenWidth / 2, 167);
    }

    public void onShow() {
    }

    public void paint(Graphics graphics) {
        if (Resources.rewardTipSecond != null) {
            Resources.rewardTip.paint(graphics);
            Resources.rewardTip.update();
            Resources.rewardTipSecond.paint(graphics);
            Resources.rewardTipSecond.update();
            Menu.drawText(StringTable.get(8, 34),
                    (GameCanvas.screenWidth - 120) / 2, 96, 128, 150, 0, graphics,
                    16777215, 8208152);
        }
    }

    public void onHide() {
        if (GameCanvas.isKeyDown(16416) || GameCanvas.contains(
                ScreenLayout.fullScreenRect[0], ScreenLayout.fullScreenRect[1],
                ScreenLayout.fullScreenRect[2], ScreenLayout.fullScreenRect[3])) {
            SceneDispatcher.scene.setPaused(false);
            SceneDispatcher.scene.finished = false;
            // Releasing both sprites and clearing the shared fields makes paint skip drawing
            // afterwards through its null test.
            Resources.rewardTipSecond.release();
            Resources.rewardTip.release();
            Resources.rewardTipSecond = null;
            Resources.rewardTip = null;
            unregister();
        }
    }
}
