/*
 * Turns an Image into a row-major ARGB int array and rotates such arrays by nearest-neighbour
 * sampling. rotate expects the array getPixels returns, with the same w and h.
 */
package app;

import javax.microedition.lcdui.Image;

import com.pub.Assets;

// Pixel tools: reads ARGB pixels and rotates them about the centre.
public class Drawable {

    public static int[] getPixels(Image img) {
        int w = img.getWidth();
        int h = img.getHeight();
        int[] px = new int[w * h];
        img.getRGB(px, 0, w, 0, 0, w, h);
        return px;
    }

    /**
     * Rotates a w*h picture clockwise on screen by deg about its centre into a square of side
     * Assets.rotatedSize(w, h); pixels outside the source stay transparent. Nearest neighbour,
     * coordinates doubled so pixel centres stay integers.
     */
    public static int[] rotate(int[] px, int w, int h, int deg) {
        int s = Assets.rotatedSize(w, h);
        // cos and sin carry a scale of 16384, which the >> 14 below removes.
        int cos = Assets.projectX(deg, 16384);
        int sin = Assets.projectY(deg, 16384);
        int[] out = new int[s * s];
        for (int oy = 0; oy < s; oy++) {
            for (int ox = 0; ox < s; ox++) {
                int dx = 2 * ox + 1 - s;
                int dy = 2 * oy + 1 - s;
                // This gives a doubled source coordinate in 0..2w. With w = h = 2 and deg 0, s is
                // 3 and output columns 0, 1, 2 give sx 0, 2, 4. Columns 0 and 1 are read, and the
                // third column fails the range test and stays transparent.
                int sx = ((dx * cos + dy * sin) >> 14) + w;
                int sy = ((dy * cos - dx * sin) >> 14) + h;
                if (sx >= 0 && sy >= 0 && sx < 2 * w && sy < 2 * h) {
                    out[oy * s + ox] = px[(sy >> 1) * w + (sx >> 1)];
                }
            }
        }
        return out;
    }
}
