/*
 * Draws a dimmed full-screen message box with a confirm label. On confirm it marks the runner
 * tutorial played and starts the transition to scene 16.
 */
package app.dialog;

import app.GameData;
import app.game.dialog.MenuScreen;
import app.game.dialog.Screen;

import com.game.ui.GameCanvas;
import com.pub.Assets;
import com.pub.StringTable;

import javax.microedition.lcdui.Graphics;

/**
 * Message box at the end of the runner tutorial. Confirm (left soft key or FIRE) leaves the scene
 * for the level loader.
 */
public class ExitScreen extends Screen
{
    public void paint(Graphics g)
    {
        // Black at alpha 160 over the whole screen leaves the scene behind visible but dimmed.
        Assets.fillBlend(g, 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight, 0, 160);
        g.setColor(0xfee5bd);
        g.fillRect(20, GameCanvas.screenHeight / 2 - 30, GameCanvas.screenWidth - 40, 60);
        StringTable.drawText(0xffffff, 0x7d3f18, g, "教学完成，进入正式关卡！", GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 - 8, 17);
        // Anchor 36 is bottom-left, which puts the soft key label in the lower left corner.
        StringTable.drawText(0xffffff, 0x7d3f18, g, StringTable.get(5, 0), 2, GameCanvas.screenHeight - 2, 36);
    }

    public void onHide()
    {
        if(GameCanvas.isKeyDown(0x8000) || GameCanvas.isKeyDown(0x4020))
        {
            // The tutorial's reset never runs (its isFinished is always false), so the tutorial is
            // marked played here; the scene is not kept behind the next screen.
            GameData.runnerTutorialPlayed = true;
            MenuScreen.active = false;
            // Transition style 1 closes black bars over the screen.
            GameCanvas.beginTransition((byte) 16, (byte) 1);
        }
    }
}
