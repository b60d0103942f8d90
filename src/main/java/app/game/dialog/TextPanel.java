/*
 * setBackground sizes the panel from Resources.backPanel. setText splits a string into lines by
 * counting each character as 12 px against that width, and works out how many rows fit. paint
 * draws the image, the background and the visible rows. setBackground must run before setText,
 * because the line width and the row count come from the values it sets.
 */
package app.game.dialog;

import app.Resources;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.pub.Font2;
import com.pub.StringTable;

/**
 * Lays out text in fixed-width rows on a background under an optional image, clipped to the rows that
 * fit.
 */
public class TextPanel extends Screen
{

    public void setImage(Image image)
    {
        this.image = image;
    }

    public void setBackground(Font2 background)
    {
        this.background = background;
        // The sizes come from backPanel whatever Font2 is passed: width is its width minus padding
        // (8), and maxHeight its height minus 40 and margin (2).
        width = Resources.backPanel.getWidth() - padding;
        maxHeight = Resources.backPanel.getHeight() - 40 - margin;
    }

    public void setText(String s)
    {
        lines.removeAllElements();
        int i = 0;
        int j = 0;
        // break the text into lines that fit the panel width
        for(int k = 1; k < s.length(); k++)
            if(lineHeight * (k - i) > width - padding * 2)
            {
                k--;
                lines.addElement(s.substring(i, k));
                i = k;
                j = 0;
            }

        // Adds the rest of the text. An empty string gives no lines, while a one-character string
        // skips the loop and becomes one line.
        if(i <= s.length() - 1)
            lines.addElement(s.substring(i));
        lineCount = lines.size();
        // Each row takes lineHeight + margin = 14 px; a maxHeight of 200 gives (200 - 4) / 14 = 14
        // rows.
        visibleLines = (maxHeight - margin * 2) / (lineHeight + margin);
        firstLine = 0;
    }

    public void paint(Graphics g)
    {
        int backgroundX = x;
        int backgroundY = y;
        if(image != null)
        {
            g.drawImage(image, x, y, 20);
            // With an image, the background is drawn 15 px above the image's bottom edge instead of at
            // y.
            backgroundY = (y + image.getHeight()) - 15;
        }
        background.setPosition(backgroundX, backgroundY);
        background.setAnchor(20);
        background.paint(g);
        int textX = (x + padding) - 1;
        int textY = backgroundY + 25 + margin;
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        int rowHeight = lineHeight + margin;
        // The clip starts 2 px above the first row and spans visibleLines rows of 14 px.
        g.setClip(textX + 8, textY - 2, width, visibleLines * rowHeight);
        // Draws from firstLine and stops after visibleLines rows or at the last line, whichever
        // comes first.
        for(int row = firstLine; row < firstLine + visibleLines && row <= lines.size() - 1; row++)
            StringTable.drawText(0xffffff, 0x7d3f18, g, (String)lines.elementAt(row), textX + 8, textY + (row - firstLine) * rowHeight, 20);

        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    private Image image;
    private Font2 background;
    private Vector lines = new Vector();
    public int width;
    public int maxHeight;
    public int x;
    public int y;
    private int lineHeight = 12;
    private byte padding = 8;
    private byte margin = 2;
    private int lineCount;
    private int visibleLines;
    private int firstLine = 0;
}
