/*
 * A pause-menu popup with entries 0 to 6, drawn over a dimmed screen from a 240 by 320 design
 * centred on the actual screen size. The constructor enables menu data and picks the animated icon
 * slot by isExtended. onHide reads keys on each call. While the list shows, it moves selected with
 * wrapping and activates the current entry. While the info image shows, it either leaves the menu
 * with a screen transition or returns to the list. Several entries in activate close the popup
 * with unregister or clear the static active flag.
 */
package app.game.dialog;

import app.GameData;
import app.Resources;

import com.pelvalix.Menu;
import com.pelvalix.SceneDispatcher;
import com.game.ui.GameCanvas;
import com.game.ui.ScreenLayout;
import com.game.ui2.GameFlow;
import com.pub.Assets;

import javax.microedition.lcdui.Graphics;

public class MenuScreen extends Screen
{
    private int selected;
    private boolean showingInfo;
    /**
     * Shared by all instances: entry 0, entry 3 and the info-view exit clear it, while entries 1,
     * 4 and 5 set it.
     */
    public static boolean active = true;
    private int offset[] = {
        0, 0
    };
    private int extraSize[] = {
        0, 0
    };

    private int slot;
    public MenuScreen()
    {
        slot = 0;
        // The highlight starts on entry 1.
        selected = 1;
        showingInfo = false;
        Resources.setMenuData(true);
        if(SceneDispatcher.scene.isExtended())
            slot = 1;
        else
            slot = 0;
        Resources.menuIcons[slot].setAnchor(3);
        Resources.menuIcons[slot].setPosition(GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2);
    }

    public void paint(Graphics g)
    {
        // Dims the whole screen before drawing either the info image or the list.
        Assets.fillBlend(g, 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight, 0, 240);
        if(showingInfo)
            g.drawImage(Resources.getFishImage(37), GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, 3);
        else
        {
            g.setColor(0xfee5bd);
            // On a 240 by 320 screen both centring terms are 0 and the panel sits at 26, 35; on
            // wider or taller screens they shift it by half the extra size.
            g.fillRect(26 + (GameCanvas.screenWidth - 240) / 2, 35 + (GameCanvas.screenHeight - 320) / 2, 188, 230);
            if(selected == 0)
                offset = (new int[] {
                    0, 0
                });
            else
            if(selected == 1)
                offset = (new int[] {
                    -20, 0
                });
            else
                offset = (new int[] {
                    0, 24
                });
            if(selected == 1)
                extraSize = (new int[] {
                    48, 25
                });
            else
                extraSize = (new int[] {
                    0, 0
                });
            g.setColor(0xff8e90);
            // The bar's top is 48 + offset[1] + selected * 27. Entry 0 sits at 48. Entry 1 sits at
            // 75, moved 20 px left and grown to 178 by 49. Entry 3 sits at 48 + 24 + 81 = 153.
            g.fillRect(50 + (GameCanvas.screenWidth - 240) / 2 + offset[0], 48 + offset[1] + selected * 27 + (GameCanvas.screenHeight - 320) / 2, 130 + extraSize[0], 24 + extraSize[1]);
            Resources.menuIcons[slot].paint(g);
            // Painting also advances the icon's animation, so it moves only while the menu is
            // painted.
            Resources.menuIcons[slot].update();
            // Image 13 appears only in extended mode; image 14 also appears in normal mode until
            // guideShown is set.
            if(SceneDispatcher.scene.isExtended())
            {
                g.drawImage(Resources.getFishImage(13), GameCanvas.screenWidth / 2 - 9 + ScreenLayout.offsetsPair[0], 136 + (GameCanvas.screenHeight - 320) / 2 + ScreenLayout.offsetsPair[1], 3);
                g.drawImage(Resources.getFishImage(14), GameCanvas.screenWidth / 2 - 9 + ScreenLayout.offsetsPair[0], 165 + (GameCanvas.screenHeight - 320) / 2 + ScreenLayout.offsetsPair[1], 3);
            } else
            if(!GameData.guideShown)
                g.drawImage(Resources.getFishImage(14), GameCanvas.screenWidth / 2 - 9 + ScreenLayout.offsetsPair[0], 165 + (GameCanvas.screenHeight - 320) / 2 + ScreenLayout.offsetsPair[1], 3);
        }
    }

    public void onShow()
    {
    }

    public void onHide()
    {
        if(!showingInfo)
        {
            // in extended mode entries 2 and 3 are skipped
            if(GameCanvas.isKeyDown(0x404))
            {
                // Moving up from 0 wraps to 6, and moving down from 6 wraps to 0.
                selected--;
                if(SceneDispatcher.scene.isExtended() && selected == 3)
                    selected = 1;
                if(selected < 0)
                    selected = 6;
            } else
            if(GameCanvas.isKeyDown(0x900))
            {
                selected++;
                if(SceneDispatcher.scene.isExtended() && selected == 2)
                    selected = 4;
                if(selected > 6)
                    selected = 0;
            } else
            if(GameCanvas.isKeyDown(0x4020))
                activate();
        } else
        if(GameCanvas.isKeyDown(0x8000) || GameCanvas.contains(ScreenLayout.iconRectA[0], ScreenLayout.iconRectA[1], ScreenLayout.iconRectA[2], ScreenLayout.iconRectA[3]))
        {
            // Leaving from the info view: the menu is deactivated and its data cleared first. In
            // extended mode with coins above maxCoins, messageState is reset and transition 17
            // runs instead of 4.
            MenuScreen.active = false;
            Resources.setMenuData(false);
            if(SceneDispatcher.scene.isExtended() && GameData.coins > GameData.maxCoins)
            {
                GameFlow.messageState = 0;
                GameCanvas.beginTransition((byte) 17, (byte) 0);
            } else
            {
                GameCanvas.beginTransition((byte) 4, (byte) 1);
            }
        } else
        if(GameCanvas.isKeyDown(0x10000) || GameCanvas.contains(ScreenLayout.iconRectB[0], ScreenLayout.iconRectB[1], ScreenLayout.iconRectB[2], ScreenLayout.iconRectB[3]))
            showingInfo = false;
    }

    private void activate()
    {
        switch(selected)
        {
        // Entry 0 resumes play: it unpauses, clears finished and removes this popup.
        case 0: // '\0'
            SceneDispatcher.scene.setPaused(false);
            Resources.setMenuData(false);
            SceneDispatcher.scene.finished = false;
            active = false;
            unregister();
            break;

        case 1: // '\001'
            active = true;
            // Entry 1 starts a flow only when guideShown is true: flow 4 in extended mode, flow 1
            // otherwise.
            if(GameData.guideShown)
                if(SceneDispatcher.scene.isExtended())
                    GameFlow.begin(4);
                else
                    GameFlow.begin(1);
            break;

        case 4: // '\004'
            active = true;
            // Entries 4 and 5 start transitions but leave the popup registered.
            GameCanvas.beginTransition((byte) 7, (byte) 0);
            break;

        case 5: // '\005'
            active = true;
            GameCanvas.beginTransition((byte) 5, (byte) 0);
            break;

        case 6: // '\006'
            // Entry 6 switches paint and onHide to the info view.
            showingInfo = true;
            break;

        case 2: // '\002'
            // Entries 2 and 3 act only outside extended mode, where navigation can reach them;
            // entry 3 also needs guideShown.
            if(!SceneDispatcher.scene.isExtended())
            {
                Menu.restartLevel();
                unregister();
            }
            break;

        case 3: // '\003'
            if(!SceneDispatcher.scene.isExtended() && GameData.guideShown)
            {
                active = false;
                Resources.setMenuData(false);
                GameCanvas.beginTransition((byte) 10, (byte) 1);
                unregister();
            }
            break;
        }
    }
}
