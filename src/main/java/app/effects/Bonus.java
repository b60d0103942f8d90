/*
 * Shows a coin animation with its amount as a short rising popup. The scene calls update and paint
 * each frame. update removes the popup from the scene's effects on its 21st update, or at once
 * when active is false.
 */
package app.effects;

import app.Enemy;
import app.Resources;

import com.pelvalix.SceneDispatcher;
import com.pub.Assets;
import com.pub.Font2;

import javax.microedition.lcdui.Graphics;

/**
 * Coin popup: a coin with the amount above it rises for 20 updates, then removes itself. It only
 * shows coins credited elsewhere. An inactive popup shows nothing and leaves on its first update.
 */
public class Bonus implements Animated
{
    public boolean active = true;
    private Font2 coin;
    private int x;
    private int y;
    private int amount;
    private int timer;

    public Bonus(Enemy enemy)
    {
        this(enemy.x, enemy.y, enemy.getReward());
    }

    public Bonus(int x, int y, int amount)
    {
        this.x = x;
        this.y = y;
        this.amount = amount;
        coin = Resources.coin.copy();
    }

    public void update()
    {
        // The popup moves two pixels up per update, whether or not it is still active.
        y -= 2;
        coin.update();
        if(!active || ++timer > 20)
            SceneDispatcher.scene.removeEffect(this);
    }

    public void paint(Graphics g)
    {
        if(!active)
            return;
        coin.setPosition(x, y);
        coin.paint(g);
        // Anchor 33 centres the digits horizontally, with their bottom half the coin's height
        // above y.
        Assets.drawNumber(g, Resources.getFishImage(12), amount, x, y - coin.getHeight() / 2, 0, 33);
    }
}
