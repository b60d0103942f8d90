/*
 * A one-line marquee that moves text across a clipped band, redrawn over a row of tiles.
 * setDirection places the text just outside one edge, taking its width as 12 px per character.
 * update then steps it 6 px per call toward the other edge, wrapping back and counting loops. With
 * pauseAtEnd, leftward text stops for 30 updates when it reaches x-coordinate 0. The public x, y
 * and width fields must be set before setDirection or setText, which read them.
 */
package app.game.dialog;

import app.Resources;

import com.game.ui.GameCanvas;
import com.pub.StringTable;

import javax.microedition.lcdui.Graphics;

import app.effects.Animated;

public class ScrollingText implements Animated {
    private String text;
    private int textX;
    private int textY;
    private boolean movingLeft;
    private int speed;
    private boolean paused;
    private int pauseTimer;
    private int pauseDuration;
    public int x;
    public int y;
    public int width;
    public int height;
    public boolean pauseAtEnd;
    public int loops;
    {
        // Defaults shared by both constructors: 6 px per update and a 30-update pause.
        speed = 6;
        paused = false;
        pauseTimer = 0;
        pauseDuration = 30;
    }

    public ScrollingText(String text, boolean pauseAtEnd) {
        this.text = text;
        this.pauseAtEnd = pauseAtEnd;
    }

    public ScrollingText(String text) {
        // Neither constructor places the text: until setDirection runs, textX and textY are 0 and
        // the text moves right.
        this.text = text;
    }

    public void setText(String text) {
        this.text = text;
        this.loops = 0;
        // Puts the new text back at the starting edge for its current direction.
        setDirection(this.movingLeft ? 0 : 1);
    }

    public void setDirection(int direction) {
        this.movingLeft = (direction == 0);
        if (this.movingLeft)
            this.textX = (this.x + this.width);
        else
            this.textX = (this.x - this.text.length() * 12);
        this.textY = this.y;
    }

    public void update() {
        if (this.movingLeft) {
            if (this.pauseAtEnd) {
                if (!this.paused) {
                    this.textX -= this.speed;
                    if (this.textX <= this.x - this.text.length() * 12) {
                        this.textX = (this.x + this.width);
                        this.loops += 1;
                    }
                    // The pause starts only when textX lands exactly on 0. Stepping by 6 from x +
                    // width, that needs x + width to be a multiple of 6; a start of 240 gets there
                    // after 40 updates.
                    if (this.textX == 0)
                        this.paused = true;
                } else {
                    this.pauseTimer += 1;
                    if (this.pauseTimer >= this.pauseDuration) {
                        this.paused = false;
                        this.pauseTimer = 0;
                    }
                }
            } else {
                this.textX -= this.speed;
                if (this.textX <= this.x - this.text.length() * 12) {
                    this.textX = (this.x + this.width);
                    this.loops += 1;
                }
            }
        } else {
            this.textX += this.speed;
            if (this.textX >= this.x + this.width) {
                this.textX = (this.x - this.text.length() * 12);
                this.loops += 1;
            }
        }
    }

    public void paint(Graphics g) {
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        // The clip reaches 4 px above and below the band, so glyphs overhanging it stay visible.
        g.setClip(this.x, this.y - 4, this.width, this.height + 8);
        int tileWidth = Resources.getFishImage(0).getWidth();
        // screenWidth / tileWidth + 1 tiles cover the full width even when it is not a multiple of
        // the tile width.
        for (int tile = 0; tile <= GameCanvas.screenWidth / tileWidth; tile++)
            g.drawImage(Resources.getFishImage(0), tile * tileWidth, this.y,
                    0);

        StringTable.drawText(16775113, 7881492, g, this.text,
                this.textX, this.textY + 5, 20);
        // Restores the caller's clip saved at the top.
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }
}
