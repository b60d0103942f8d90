// Stand-in written for this project: a small replacement for the outside imaging library that
// app/SpriteEffect uses. Only the members SpriteEffect needs.
package com.imaging.core;

import javax.microedition.lcdui.Graphics;

// An ARGB picture, width*height pixels, row by row.
public class Picture {

    public int[] pixels;
    public int width;
    public int height;

    public Picture(int width, int height) {
        this.width = width;
        this.height = height;
        pixels = new int[width * height];
    }

    public void draw(Graphics g, int x, int y, int anchor, boolean processAlpha) {
        if ((anchor & Graphics.HCENTER) != 0) {
            x -= width / 2;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x -= width;
        }
        if ((anchor & Graphics.VCENTER) != 0) {
            y -= height / 2;
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            y -= height;
        }
        g.drawRGB(pixels, 0, width, x, y, width, height, processAlpha);
    }
}
