/*
 * Each unlockX method tests one condition against GameData and passes the result to unlock. unlock
 * records and saves new achievements and appends their names to a toast queue. updateCurrent and
 * drawCurrent then show the head of that queue one toast at a time. The unlock calls can repeat
 * freely, because an owned achievement is ignored.
 */
package app.effects;

import app.GameData;
import app.LevelData;

import com.game.ui.GameCanvas;
import com.pub.Assets;
import com.pub.StringTable;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Achievements. Ids 0..3 are the gun slots GameData.achievements[0..3] (guns 9..12, see
 * GameData.buildMenuItems); ids 4..7 are GameData flags 0..3. Each unlock is saved at once and
 * queued as a toast that shows for 40 updates.
 */
public class Achievement
{
    private static final String[] NAMES = {
        "初次出海", "十关达人", "一气呵成", "捕鱼之王", "千鱼斩", "持久作战", "腰缠万贯", "一网打尽"
    };
    /**
     * The head of the queue is the toast on screen, and timer counts the updates it has been
     * shown.
     */
    private static Vector toasts = new Vector();
    private static int timer;

    // A finished level, or the finished runner tutorial.
    public static void unlockFirst()
    {
        unlock(0, true);
    }

    public static void unlockTen()
    {
        // A level counts here once its levelScores entry is at least one star.
        unlock(1, countScores(1) >= 10);
    }

    // All eight levels of the current level's chapter cleared.
    public static void unlockStreak()
    {
        // This is the chapter's first level. levelIndex 13 gives 13 / 8 * 8 = 8, so levels 8..15
        // are checked.
        int first = LevelData.levelIndex / 8 * 8;
        for(int i = first; i < first + 8; i++)
            if(GameData.levelScores[i] == 0)
                return;
        unlock(2, true);
    }

    public static void unlockKing()
    {
        // countScores(3) equals the array length only when every level has at least three stars.
        unlock(3, countScores(3) == GameData.levelScores.length);
    }

    public static void unlockSize()
    {
        unlock(4, GameData.fishCaught >= 1000);
    }

    // totalWeight adds up the seconds played per level.
    public static void unlockTime()
    {
        unlock(5, GameData.totalWeight >= 3600);
    }

    public static void unlockMoney()
    {
        unlock(6, GameData.playTime >= 10000);
    }

    // items holds the fish caught by one player shot.
    public static void checkTriggers(Vector items)
    {
        unlock(7, items.size() >= 5);
    }

    public static void updateCurrent()
    {
        // The timer advances only while a toast waits. Resetting it gives the next toast its full
        // time.
        if(!toasts.isEmpty() && ++timer > 40)
        {
            toasts.removeElementAt(0);
            timer = 0;
        }
    }

    public static void drawCurrent(Graphics g)
    {
        if(toasts.isEmpty())
            return;
        Assets.fillBlend(g, 0, 30, GameCanvas.screenWidth, 20, 0, 160);
        StringTable.drawText(0xfff7c9, 0x784314, g, "达成成就：" + toasts.elementAt(0), GameCanvas.screenWidth / 2, 33, 17);
    }

    private static int countScores(int stars)
    {
        int n = 0;
        for(int i = 0; i < GameData.levelScores.length; i++)
            if(GameData.levelScores[i] >= stars)
                n++;
        return n;
    }

    private static void unlock(int id, boolean reached)
    {
        if(!reached)
            return;
        if(id < 4)
        {
            // An id that is already set returns before saving, so repeat calls neither save again
            // nor queue a second toast.
            if(GameData.achievements[id])
                return;
            GameData.achievements[id] = true;
        } else
        {
            if(GameData.hasFlag(id - 4))
                return;
            GameData.setFlag(id - 4);
        }
        // The unlock is saved as soon as it is reached, before its toast is queued.
        GameData.saveGameData();
        toasts.addElement(NAMES[id]);
    }
}
