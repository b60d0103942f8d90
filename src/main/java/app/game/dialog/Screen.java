/*
 * Base popup with empty paint, onShow and onHide hooks; register and unregister add this object to
 * the current scene's popup list or remove it.
 */
package app.game.dialog;

import com.pelvalix.SceneDispatcher;

import javax.microedition.lcdui.Graphics;

public class Screen
{

    public void onShow()
    {
    }

    public void paint(Graphics g)
    {
    }

    public void onHide()
    {
    }

    public void register()
    {
        SceneDispatcher.scene.addPopup(this);
    }

    public void unregister()
    {
        SceneDispatcher.scene.removePopup(this);
    }

    public Screen()
    {
    }
}
