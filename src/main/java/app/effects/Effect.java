/*
 * Abstract effect with update and paint hooks, a public priority (0 unless set) and a side flag.
 */
package app.effects;

import javax.microedition.lcdui.Graphics;

public abstract class Effect
{

    public abstract void update();

    public abstract void paint(Graphics g);

    public int getPriority()
    {
        return priority;
    }

    public Effect()
    {
    }

    public int priority;
    public boolean playerSide;
}
