// Stand-in written for this project: a small replacement for the outside imaging library that
// app/SpriteEffect uses. Only the members SpriteEffect needs.
package com.imaging.filter.transform;

import com.imaging.core.Picture;

// Blinds slide: the picture is cut into bands of `rate` rows; even bands move right and odd
// bands move left by amount*scale pixels. Uncovered pixels are transparent.
public class ForwardTransform {

    protected int direction = 1;
    private int amount;
    private int rate;
    private int scale;

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public Picture apply(Picture src) {
        Picture dst = new Picture(src.width, src.height);
        apply(src, dst);
        return dst;
    }

    public Picture apply(Picture src, Picture dst) {
        int w = src.width;
        for (int y = 0; y < src.height; y++) {
            int shift = (y / rate % 2 == 0 ? direction : -direction) * amount * scale;
            for (int x = 0; x < w; x++) {
                int sx = x - shift;
                dst.pixels[y * w + x] = sx >= 0 && sx < w ? src.pixels[y * w + sx] : 0;
            }
        }
        return dst;
    }
}
