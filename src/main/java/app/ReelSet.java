/*
 * Runs a three-reel picker: three ActionIcons, with ids from one random row of reelStrips, pinch
 * toward the centre and back. The screen then waits for the player to choose one with the keys,
 * then reactivates the icons and runs the chosen icon's action. Progress is a state machine in
 * state, advanced one tick per onShow call, with timer reset at each change. onHide polls keys and
 * acts only in state 3. paint draws the icons, a pointer over the selection in state 3, and an
 * animated tile border around the scene's clip area.
 */
package app;

import javax.microedition.lcdui.Graphics;

import app.game.dialog.Screen;
import com.pelvalix.SceneDispatcher;
import com.game.ui.GameCanvas;

public class ReelSet extends Screen
{
    /**
     * Read when the field initialises, so SceneDispatcher.scene must already be set before
     * construction.
     */
    private int originX = SceneDispatcher.scene.clipX + SceneDispatcher.scene.clipWidth / 2;
    private int reelSpacing = 75;
    private int[] reelX;
    private int reelY;
    private ActionIcon[] reels;
    private int selected;
    private int moveStep;
    int timer;
    private int[][] reelStrips;
    private byte state;
    int cellSize;
    int rowCount;
    int columnCount;

    public ReelSet()
    {
        reelX = new int[] { originX - reelSpacing, originX, originX + reelSpacing };
        reelY = 150;
        selected = 1;
        moveStep = 10;
        timer = 0;
        // Each row gives one icon id per reel; one row is picked at random per construction.
        reelStrips = new int[][] { { 1, 2, 3 }, { 1, 2, 4 }, { 2, 4, 1 }, { 3, 1, 2 }, { 4, 2, 1 } };
        cellSize = 44;
        // Whole 44-pixel cells, e.g. a 240-pixel-high clip gives 5 rows; drawBorder tiles the
        // edges with these counts.
        rowCount = SceneDispatcher.scene.clipHeight / cellSize;
        columnCount = SceneDispatcher.scene.clipWidth / cellSize;
        state = 0;
        int strip = GameCanvas.randomBelow(reelStrips.length);
        reels = new ActionIcon[3];
        for (int i = 0; i < reels.length; ++i)
        {
            reels[i] = new ActionIcon(this, reelX[i], reelY, reelStrips[strip][i]);
        }
    }

    /**
     * States: 0 waits 10 ticks and deactivates every reel, 2 moves the outer reels inward, 1 moves
     * them back out, 3 waits for input and has no case here, 4 plays the stop sequence, 5 closes
     * the screen.
     */
    public void onShow()
    {
        switch (state)
        {
            case 0:
                timer++;
                if (timer >= 10)
                {
                    state = 2;
                    timer = 0;
                    for (int i = 0; i < reels.length; ++i)
                    {
                        reels[i].setActive(false);
                    }
                }
                break;
            case 1:
                timer++;
                reels[0].posX -= moveStep;
                reels[2].posX += moveStep;
                // reelSpacing / moveStep is 75 / 10 = 7 ticks, moving each outer reel 70 pixels.
                // States 2 and 1 undo each other exactly, so the reels are back at their start
                // when state 3 begins.
                if (timer >= reelSpacing / moveStep)
                {
                    state = 3;
                    timer = 0;
                }
                break;
            case 2:
                timer++;
                reels[0].posX += moveStep;
                reels[2].posX -= moveStep;
                if (timer >= reelSpacing / moveStep)
                {
                    state = 1;
                    timer = 0;
                }
                break;
            // The chosen reel is activated at once, the others at tick 10, and tick 25 moves on to
            // state 5.
            case 4: // stopping animation
                reels[selected].setActive(true);
                timer++;
                if (timer == 10)
                {
                    for (int i = 0; i < reels.length; ++i)
                    {
                        if (selected != i)
                        {
                            reels[i].setActive(true);
                        }
                    }
                }
                else if (timer == 25)
                {
                    state = 5;
                    timer = 0;
                }
                break;
            case 5:
                // The screen is unregistered and reelsOpen cleared before the chosen action runs,
                // so the action sees the reels closed.
                unregister();
                SceneDispatcher.scene.reelsOpen = false;
                reels[selected].performAction();
                break;
        }
    }

    public void paint(Graphics g)
    {
        for (int i = 0; i < reels.length; ++i)
        {
            reels[i].paint(g);
        }
        if (state == 3)
        {
            drawPointer(g);
        }
        drawBorder(g);
    }

    private void drawBorder(Graphics g)
    {
        for (int row = 0; row < rowCount; ++row)
        {
            // Tiles cycle by (timer + position) % 3, so the border pattern shifts while timer
            // counts, and holds still in state 3, where timer does not advance.
            g.drawImage(Resources.getFishImage(Resources.borderTileIds[((timer + row) % 3)]), SceneDispatcher.scene.clipX,
                    SceneDispatcher.scene.clipY + cellSize * row, Graphics.LEFT | Graphics.TOP);
        }
        for (int col = 0; col < columnCount; ++col)
        {
            g.drawImage(Resources.getFishImage(Resources.borderTileIds[((timer + col) % 3)]), SceneDispatcher.scene.clipX
                    + cellSize * col, SceneDispatcher.scene.clipY, Graphics.LEFT | Graphics.TOP);
        }
        for (int row = 0; row < rowCount; ++row)
        {
            g.drawImage(Resources.getFishImage(Resources.borderTileIds[((timer + row) % 3)]), SceneDispatcher.scene.clipX
                    + SceneDispatcher.scene.clipWidth, SceneDispatcher.scene.clipY + cellSize * row, Graphics.TOP | Graphics.RIGHT);
        }
        // The bottom edge takes one extra tile, covering the cell past the last whole column.
        for (int col = 0; col < columnCount + 1; ++col)
        {
            g.drawImage(Resources.getFishImage(Resources.borderTileIds[((timer + col) % 3)]), SceneDispatcher.scene.clipX
                    + cellSize * col, SceneDispatcher.scene.clipY + SceneDispatcher.scene.clipHeight, Graphics.BOTTOM | Graphics.LEFT);
        }
    }

    /**
     * Key pairs are checked in order and only the first held pair acts. The first pair lowers
     * selected with wrap (1 to 0, 0 to 2), the second raises it, and the third starts the stop;
     * all of them act only in state 3.
     */
    public void onHide()
    {
        if (GameCanvas.isKeyDown(16) || GameCanvas.isKeyDown(4096))
        {
            if (state == 3)
            {
                selected = (selected + 2) % 3;
            }
        }
        else if (GameCanvas.isKeyDown(64) || GameCanvas.isKeyDown(8192))
        {
            if (state == 3)
            {
                selected = (selected + 1) % 3;
            }
        }
        else if ((GameCanvas.isKeyDown(32) || GameCanvas.isKeyDown(16384)) && state == 3)
        {
            beginStop();
        }
    }

    private void drawPointer(Graphics g)
    {
        int x = reels[selected].posX;
        // The pointer is centred one pointer-image height above the chosen reel's posY.
        int y = reels[selected].posY - Resources.getFishImage(65).getHeight();
        g.drawImage(Resources.getFishImage(65), x, y, Graphics.HCENTER | Graphics.VCENTER);
    }

    private void beginStop()
    {
        state = 4;
    }

    /**
     * Package-private static readers of private fields, for other classes in package app.
     */
    static byte getState(ReelSet reelSet)
    {
        return reelSet.state;
    }

    static ActionIcon[] getReels(ReelSet reelSet)
    {
        return reelSet.reels;
    }

    static int getSelected(ReelSet reelSet)
    {
        return reelSet.selected;
    }
}
