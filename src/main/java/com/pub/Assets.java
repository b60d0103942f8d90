/*
 * Provides fixed-point trigonometry from a quarter-wave sine table scaled by 16384. Also provides
 * drawing helpers for translucent fills, clipped image regions and digit strips, plus the screen
 * transitions. load must run once before projectX or projectY, because it fills sinTable.
 * fillBlend reuses one shared row buffer across calls.
 */
package com.pub;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.game.ui.GameCanvas;

// Static drawing and geometry helpers.
public class Assets {

    // frames of the two transitions: 0 fades to black, 1 closes black bars from top and bottom
    public static int[] transitionFrames = { 6, 10 };

    // background colors of the pause screen, by number
    private static int[] backgroundColors = { 0x0b2a4a };

    // sin of 0..90 degrees, scaled by 16384
    private static final short[] QUARTER_SIN = { 0, 286, 572, 857, 1143, 1428, 1713, 1997, 2280, 2563, 2845, 3126, 3406, 3686,
            3964, 4240, 4516, 4790, 5063, 5334, 5604, 5872, 6138, 6402, 6664, 6924, 7182, 7438, 7692, 7943, 8192, 8438, 8682,
            8923, 9162, 9397, 9630, 9860, 10087, 10311, 10531, 10749, 10963, 11174, 11381, 11585, 11786, 11982, 12176, 12365,
            12551, 12733, 12911, 13085, 13255, 13421, 13583, 13741, 13894, 14044, 14189, 14330, 14466, 14598, 14726, 14849,
            14968, 15082, 15191, 15296, 15396, 15491, 15582, 15668, 15749, 15826, 15897, 15964, 16026, 16083, 16135, 16182,
            16225, 16262, 16294, 16322, 16344, 16362, 16374, 16382, 16384 };

    /**
     * This table stays null until load runs, and any projection before then throws.
     */
    private static int[] sinTable;
    private static int[] blendRow = new int[ 0 ];

    // builds the full-circle sin table from the quarter table
    public static void load() {
        sinTable = new int[ 360 ];
        for ( int d = 0; d < 360; d++ ) {
            int q = d % 180;
            // Degrees 91..179 mirror about 90, and 180..359 repeat 0..179 negated. For 210, q is
            // 30, the table gives 8192, and -8192 is stored.
            int v = QUARTER_SIN[ q <= 90 ? q : 180 - q ];
            sinTable[ d ] = d < 180 ? v : -v;
        }
    }

    private static int sin( int deg ) {
        // Any int degree wraps into 0..359: -30 gives (-30 + 360) % 360 = 330.
        return sinTable[ ( deg % 360 + 360 ) % 360 ];
    }

    // r*v/16384, rounded (symmetric about 0)
    private static int mulRound( int r, int v ) {
        int p = r * v;
        // Halves round away from zero. r 3 times sin 30 (8192) is 24576, and (24576 + 8192) >> 14
        // = 2; r -3 gives -2.
        return p >= 0 ? ( p + 8192 ) >> 14 : -( ( -p + 8192 ) >> 14 );
    }

    // round(r·cos deg)
    public static int projectX( int deg, int r ) {
        // cos deg is taken as sin(90 - deg).
        return mulRound( r, sin( 90 - deg ) );
    }

    // round(r·sin deg), y positive upwards
    public static int projectY( int deg, int r ) {
        return mulRound( r, sin( deg ) );
    }

    // ceil(sqrt(w²+h²))
    public static int rotatedSize( int w, int h ) {
        int n = w * w + h * h;
        int r = 0;
        // A linear search finds the smallest r with r * r >= n. Sides 3 and 4 give 5; sides 2 and
        // 2 give 3, since 9 >= 8.
        while ( r * r < n ) {
            r++;
        }
        return r;
    }

    // The cover grows while the timer goes from 2N to N and shrinks from N to 0.
    public static void drawTransition( Graphics g, int timer, int index ) {
        int n = transitionFrames[ index ];
        // With n = 6, timer 12 gives cover 0, timer 9 gives 3, timer 6 gives full cover 6, and
        // timer 3 gives 3 again.
        int cover = timer > n ? 2 * n - timer : timer;
        int w = GameCanvas.screenWidth;
        int h = GameCanvas.screenHeight;
        if ( index == 0 ) {
            // Alpha reaches 255 at full cover, where fillBlend takes its opaque path.
            fillBlend( g, 0, 0, w, h, 0, 255 * cover / n );
        } else {
            // At full cover each bar is half the screen height, so the two bars meet.
            int bar = h * cover / ( 2 * n );
            g.setColor( 0 );
            g.fillRect( 0, 0, w, bar );
            g.fillRect( 0, h - bar, w, bar );
        }
    }

    public static void drawBackground( Graphics g, int n ) {
        // Only index 0 exists in the colour table.
        g.setColor( backgroundColors[ n ] );
        g.fillRect( 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight );
    }

    // Below alpha 255 the fill is translucent, drawn with drawRGB.
    public static void fillBlend( Graphics g, int x, int y, int w, int h, int rgb, int alpha ) {
        if ( alpha >= 255 ) {
            g.setColor( rgb );
            g.fillRect( x, y, w, h );
            return;
        }
        // The buffer only ever grows, so narrower fills reuse its first w entries.
        if ( blendRow.length < w ) {
            blendRow = new int[ w ];
        }
        int argb = ( alpha << 24 ) | ( rgb & 0xffffff );
        for ( int i = 0; i < w; i++ ) {
            blendRow[ i ] = argb;
        }
        for ( int j = 0; j < h; j++ ) {
            // Each screen row is one drawRGB call from the one-row buffer, with alpha processing
            // on.
            g.drawRGB( blendRow, 0, w, x, y + j, w, 1, true );
        }
    }

    // clips the source region to the image
    public static void drawRegion( Graphics g, Image img, int x, int y, int sx, int sy, int w, int h, int anchor ) {
        // The part of the source rectangle left of or above the image is cut off, then the rest is
        // trimmed to the right and bottom edges. Nothing is drawn if no area remains.
        if ( sx < 0 ) {
            w += sx;
            sx = 0;
        }
        if ( sy < 0 ) {
            h += sy;
            sy = 0;
        }
        w = Math.min( w, img.getWidth() - sx );
        h = Math.min( h, img.getHeight() - sy );
        if ( w > 0 && h > 0 ) {
            g.drawRegion( img, sx, sy, w, h, 0, x, y, anchor );
        }
    }

    // a strip of 10 digit glyphs of equal width
    public static void drawNumber( Graphics g, Image digits, int value, int x, int y, int spacing, int anchor ) {
        drawNumber( g, digits, value, x, y, spacing, anchor, 10 );
    }

    // Draws value from a strip of equal-width glyphs (glyphs is their count), one glyph per decimal
    // digit; anchor places the whole number.
    public static void drawNumber( Graphics g, Image strip, int value, int x, int y, int spacing, int anchor, int glyphs ) {
        String s = String.valueOf( value );
        int gw = strip.getWidth() / glyphs;
        int gh = strip.getHeight();
        // The width is the digits plus the gaps between them. 305 with 8-pixel glyphs and spacing
        // 2 gives 3 * 10 - 2 = 28, so HCENTER moves x left by 14.
        int total = s.length() * ( gw + spacing ) - spacing;
        if ( ( anchor & Graphics.HCENTER ) != 0 ) {
            x -= total / 2;
        } else if ( ( anchor & Graphics.RIGHT ) != 0 ) {
            x -= total;
        }
        if ( ( anchor & Graphics.VCENTER ) != 0 ) {
            y -= gh / 2;
        } else if ( ( anchor & Graphics.BOTTOM ) != 0 ) {
            y -= gh;
        }
        for ( int i = 0; i < s.length(); i++ ) {
            // Each glyph's source x is its digit times the glyph width. The glyphs are drawn
            // top-left anchored (20) after the whole-number adjustment above.
            drawRegion( g, strip, x + i * ( gw + spacing ), y, ( s.charAt( i ) - '0' ) * gw, 0, gw, gh, 20 );
        }
    }
}
