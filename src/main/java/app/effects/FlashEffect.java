/*
 * Clears the field and shakes the screen for one side. On its first update it kills each living
 * front-layer enemy that has entered view, tags it with this effect's side and adds a Bonus for
 * it. The pending flag makes that sweep run once; each update then advances frame and jolts the
 * scene's offsetY. The side's flyer and swift busy flags stay set until frame 20, when the effect
 * resets the scene offsets, removes itself with removePanel and clears them; in the runner
 * tutorial it also adds a fixed score.
 */
package app.effects;

import app.Enemy;
import app.game.scene.IntroScreen;

import com.game.ui.GameCanvas;
import com.pub.Assets;
import com.pelvalix.SceneDispatcher;

import javax.microedition.lcdui.Graphics;

public class FlashEffect extends Effect
{
    /**
     * Counts updates: the effect ends when frame reaches 20, and paint switches to a steady fill
     * from 19.
     */
    private int frame;
    private int score;
    public boolean pending;

    public FlashEffect(boolean playerSide)
    {
        priority = 1;
        this.playerSide = playerSide;
        // Set here so that the first update performs the enemy sweep; that update clears it right
        // after.
        pending = true;
    }

    public void update()
    {
        if(pending)
        {
            if(playerSide)
            {
                SceneDispatcher.scene.playerFlyerBusy = true;
                SceneDispatcher.scene.playerSwiftBusy = true;
            } else
            {
                SceneDispatcher.scene.rivalFlyerBusy = true;
                SceneDispatcher.scene.rivalSwiftBusy = true;
            }
            for(int i = 0; i < SceneDispatcher.scene.frontLayers.size(); i++)
            {
                Enemy enemy = (Enemy)SceneDispatcher.scene.frontLayers.elementAt(i);
                if(enemy.isDead() || !enemy.enteredView)
                    continue;
                enemy.active = false;
                enemy.kill();
                enemy.isFriendly = playerSide;
                SceneDispatcher.scene.addEffect(new Bonus(enemy));
                // In the runner tutorial the enemies are not passed to onLayerItem; the score
                // there comes from the fixed amounts added at frame 20.
                if(!SceneDispatcher.scene.isRunnerTutorial())
                    SceneDispatcher.scene.onLayerItem(enemy, null);
            }

            pending = false;
        }
        frame++;
        // Alternating steps of 6 make offsetY swing between its start value minus 6 and its
        // start value.
        if(frame % 2 == 0)
            SceneDispatcher.scene.offsetY += 6;
        else
            SceneDispatcher.scene.offsetY -= 6;
        // The offsets go back to 0 whatever the shake left them at.
        if(frame == 20)
        {
            SceneDispatcher.scene.offsetY = 0;
            SceneDispatcher.scene.offsetX = 0;
            SceneDispatcher.scene.removePanel(this);
            if(playerSide)
            {
                SceneDispatcher.scene.playerFlyerBusy = false;
                SceneDispatcher.scene.playerSwiftBusy = false;
            } else
            {
                SceneDispatcher.scene.rivalFlyerBusy = false;
                SceneDispatcher.scene.rivalSwiftBusy = false;
            }
            if(SceneDispatcher.scene.isRunnerTutorial())
            {
                // The cast assumes that any scene reporting isRunnerTutorial is an IntroScreen.
                IntroScreen scene = (IntroScreen)SceneDispatcher.scene;
                // The intro scene adds 100 to totalScore for the player side and 300 to rivalScore
                // otherwise.
                if(playerSide)
                {
                    score = 100;
                    scene.totalScore += score;
                } else
                {
                    score = 300;
                    scene.rivalScore += score;
                }
            }
        }
    }

    public void paint(Graphics g)
    {
        // Before frame 19 a fill is drawn only on even frames, white when frame % 4 is 0 and red
        // when it is 2, so odd frames show no fill.
        if(frame < 19)
        {
            if(frame % 4 == 0)
                Assets.fillBlend(g, 0, SceneDispatcher.scene.offsetY, GameCanvas.screenWidth, GameCanvas.screenHeight, 0xffffff, 255);
            else
            if(frame % 4 == 2)
                Assets.fillBlend(g, 0, SceneDispatcher.scene.offsetY, GameCanvas.screenWidth, GameCanvas.screenHeight, 0xff0000, 255);
        } else
        {
            Assets.fillBlend(g, SceneDispatcher.scene.offsetX, SceneDispatcher.scene.offsetY, GameCanvas.screenWidth, GameCanvas.screenHeight, 0xffffff, 255);
        }
    }
}
