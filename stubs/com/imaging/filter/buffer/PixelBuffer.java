// Stand-in written for this project: a small replacement for the outside imaging library that
// app/SpriteEffect uses. Only the members SpriteEffect needs.
package com.imaging.filter.buffer;

import javax.microedition.lcdui.Image;

import com.imaging.core.Picture;

// A picture whose pixels can be edited; load attaches it to another picture's pixels.
public class PixelBuffer extends Picture {

    public PixelBuffer() {
        super(0, 0);
    }

    public PixelBuffer(Image img) {
        super(img.getWidth(), img.getHeight());
        img.getRGB(pixels, 0, width, 0, 0, width, height);
    }

    public void load(Picture p) {
        pixels = p.pixels;
        width = p.width;
        height = p.height;
    }

    public void fillRect(int x, int y, int w, int h, int argb) {
        for (int j = Math.max(y, 0); j < Math.min(y + h, height); j++) {
            for (int i = Math.max(x, 0); i < Math.min(x + w, width); i++) {
                pixels[j * width + i] = argb;
            }
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
