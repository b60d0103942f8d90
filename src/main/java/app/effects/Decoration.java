/*
 * The constructor computes the beam's end point once. Each unpaused update then widens the beam
 * and kills every live, visible fish whose current frame touches it. After the twentieth widening
 * the beam removes itself from the scene's panels and resets the firing cannon. paint draws the
 * beam at its current width.
 */
package app.effects;

import app.Enemy;
import app.game.scene.Scene;

import com.game.ui.GameCanvas;
import com.pelvalix.SceneDispatcher;
import com.pub.Assets;
import com.pub.Font2;

import javax.microedition.lcdui.Graphics;

/**
 * Laser of cannon type 6: a beam from the muzzle (centre) to the screen edge along the angle. Its
 * half-width is frameCount, which grows by one each update. Live fish it touches are caught for
 * the side that fired. After 20 updates it removes itself and resets the cannon that fired.
 */
public class Decoration extends Effect
{
    public int endX;
    public int endY;
    public int centerX;
    public int centerY;
    public int frameCount;

    public Decoration(boolean isPlayer, int angleDeg, int x, int y)
    {
        priority = 0;
        playerSide = isPlayer;
        centerX = x;
        centerY = y;
        int length = 0;
        // The end steps out 4 pixels at a time until it reaches or passes a screen edge, so the
        // loop runs at least once. projectY is negated because screen y grows downwards, so angle
        // 90 gives endX = x and endY = y - length.
        do
        {
            length += 4;
            endX = x + Assets.projectX(angleDeg, length);
            endY = y - Assets.projectY(angleDeg, length);
        } while(endX > 0 && endX < GameCanvas.screenWidth && endY > 0 && endY < GameCanvas.screenHeight);
    }

    public void update()
    {
        Scene scene = SceneDispatcher.scene;
        // Like shots, the beam catches nothing while the scene is paused; it holds until then.
        if(scene.paused)
            return;
        frameCount++;
        // The layer list is walked from the end, so removing the current fish does not shift fish
        // still to be visited.
        for(int i = scene.frontLayers.size() - 1; i >= 0; i--)
        {
            Enemy enemy = (Enemy)scene.frontLayers.elementAt(i);
            if(enemy.isDead() || !enemy.enteredView || !touches(enemy.getSprite().currentAnimation()))
                continue;
            // isFriendly is set before kill and onLayerItem so the catch is credited to the side
            // that fired.
            enemy.isFriendly = playerSide;
            enemy.kill();
            scene.onLayerItem(enemy, null);
        }
        // frameCount advances only while the scene is unpaused, so the beam lasts 20 unpaused
        // updates.
        if(frameCount == 20)
        {
            scene.removePanel(this);
            if(playerSide)
            {
                scene.board.reset();
            } else
            {
                // The rival cannon suspended its scheduler when it fired.
                scene.rival.cannon.reset();
                scene.rival.suspended = false;
            }
        }
    }

    // The same edge test TargetScene uses, plus the centre line.
    private boolean touches(Font2 frame)
    {
        // The two edges are the centre line shifted left and right by frameCount, which is the
        // same shape paint fills.
        return frame.intersects(endX, endY, centerX, centerY)
            || frame.intersects(endX - frameCount, endY, centerX - frameCount, centerY)
            || frame.intersects(endX + frameCount, endY, centerX + frameCount, centerY);
    }

    public void paint(Graphics g)
    {
        g.setColor(playerSide ? 0x00fffc : 0xff3030);
        // Together the two triangles fill the parallelogram between the shifted edges.
        g.fillTriangle(centerX - frameCount, centerY, centerX + frameCount, centerY, endX + frameCount, endY);
        g.fillTriangle(centerX - frameCount, centerY, endX + frameCount, endY, endX - frameCount, endY);
        g.setColor(0xffffff);
        g.drawLine(centerX, centerY, endX, endY);
    }
}
