/*
 * Draws a frame and a fill bar whose visible width follows progress out of 500. Once the bar is
 * full, it also animates five sprites sliding along it, each restarting from the left end.
 */
package app;

import javax.microedition.lcdui.Graphics;

import com.pelvalix.SceneDispatcher;
import com.game.ui.GameCanvas;

public class ProgressBar {

    private int originX;
    private int originY;
    private int barLeft;
    private int barTop;
    private int barWidth;
    public int progress;
    private int[] starOffsets;

    public ProgressBar(int frameX, int frameY, int barX, int barY) {
        originX = frameX;
        originY = frameY;
        barLeft = barX;
        barTop = barY;
        barWidth = Resources.getFishImage(32).getWidth();
        progress = 0;
        // The five sprites start 12 pixels apart, at offsets 0, 12, 24, 36 and 48.
        starOffsets = new int[5];
        for (int i = 0; i < starOffsets.length; i++) {
            starOffsets[i] = i * 12;
        }
    }

    public void draw(Graphics g) {
        g.drawImage(Resources.getFishImage(33), originX, originY, 0);
        // The clip sets the visible fill width. Example: barWidth 120 and progress 250 give 120 *
        // 250 / 500 = 60 pixels.
        g.setClip(barLeft, barTop, progress * barWidth / 500, Resources.getFishImage(32).getHeight());
        g.drawImage(Resources.getFishImage(32), barLeft, barTop, 0);
        // Restores the full-screen clip so that the sprites and any later drawing are not cut off
        // at the fill width.
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

        if (progress >= 500) {
            for (int i = 0; i < starOffsets.length; i++) {
                starOffsets[i]++;
                g.drawImage(Resources.getFishImage(34), barLeft + starOffsets[i], barTop, 0);
                // A sprite that reaches 6 pixels short of the bar's end wraps back to offset 0.
                if (starOffsets[i] >= barWidth - 6) {
                    starOffsets[i] = 0;
                }
            }
        }
    }

    public void checkComplete() {
        // This fires the board on every call while progress is at or above 500.
        if (progress >= 500) {
            SceneDispatcher.scene.board.fire();
        }
    }

    public void addProgress(int value) {
        if (SceneDispatcher.scene.board.getType() != 6) {
            // Once the board reports type 6, further progress is ignored.
            progress += value;
        }
    }
}
