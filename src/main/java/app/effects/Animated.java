/*
 * Contract for objects that advance with update and draw with paint.
 */
package app.effects;

import javax.microedition.lcdui.Graphics;

public interface Animated
{
    public abstract void update();

    public abstract void paint(Graphics g);
}
