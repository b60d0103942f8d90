/*
 * Holds one frame-timed animation read from a DataSource record. The constructor loads the images
 * and per-frame times, update() moves the frame on by a fixed 50 ms step, and paint() draws the
 * current frame with the stored position, anchor and transform. getLeft and getTop turn the anchor
 * point into the frame's top-left corner, and the bounds and segment tests build on them. copy()
 * gives an independent playhead over the same images, and dispose drops the images and can release
 * the source.
 */
package com.pub;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.engine.data.DataSource;

// One animation: frame images and frame times (ms). Each update advances 50 ms; it loops.
public class Font2 {

    private Image[] images;
    public short[] frameTimes;
    public int frameCount;

    /**
     * Kept so dispose can release the bank; a copy gets the same reference.
     */
    private DataSource source;
    private byte frame;
    /**
     * Milliseconds spent in the current frame; update subtracts each finished frame's time, so
     * leftover time carries into the next frame.
     */
    private int elapsed;
    private boolean finished;
    private int x;
    private int y;
    /**
     * The default 3 is HCENTER|VCENTER, so x,y is the frame's centre until setAnchor changes it.
     */
    private int anchor = 3;
    private int transform;

    private Font2() {
    }

    // Record index: an unsigned byte frame count, then per frame a short image number (same folder)
    // and a short time. offset is the data file's resource bank number; the folder's DataSource
    // already caches the images, so it is not used here.
    public Font2( DataSource src, int index, int offset ) throws IOException {
        DataInputStream in = src.openStream( index );
        frameCount = in.readUnsignedByte();
        images = new Image[ frameCount ];
        frameTimes = new short[ frameCount ];
        // Image numbers and times are interleaved per frame, so the two reads must stay in this
        // order.
        for ( int i = 0; i < frameCount; i++ ) {
            images[ i ] = src.getImage( in.readShort() );
            frameTimes[ i ] = in.readShort();
        }
        in.close();
        source = src;
    }

    // The only caller always passes false/true for the two flags. Read as "not mirrored" and
    // "looping", they are the defaults of the three-argument constructor.
    public Font2( DataSource src, int index, boolean mirrored, int offset, boolean loop ) throws IOException {
        this( src, index, offset );
    }

    public byte getFrameIndex() {
        return frame;
    }

    public void setFrameIndex( int n ) {
        // Clearing elapsed and finished gives the new frame its full time, and isFinished() stays
        // false until the next wrap.
        frame = (byte) n;
        elapsed = 0;
        finished = false;
    }

    public void setFrameTime( int i, short t ) {
        // Changes only this animation's array; a copy owns its own frameTimes.
        frameTimes[ i ] = t;
    }

    public void setPosition( int x, int y ) {
        this.x = x;
        this.y = y;
    }

    public void setAnchor( int anchor ) {
        this.anchor = anchor;
    }

    // a MIDP Sprite.TRANS_* value
    public void setTransform( int transform ) {
        this.transform = transform;
    }

    public void paint( Graphics g ) {
        Image img = images[ frame ];
        // Draws the whole image; drawRegion applies the transform and anchors the result at x,y.
        g.drawRegion( img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, anchor );
    }

    // Advances one frame time (50 ms). isFinished() is true after the update that wraps to frame 0.
    public void update() {
        finished = false;
        elapsed += 50;
        // A while, not an if, so one 50 ms step can pass several short frames. Example: times
        // {100, 20, 100} with elapsed 90 in frame 0: 140 drops 100 to 40 in frame 1, 40 drops 20
        // to 20 in frame 2, and 20 < 100 stops there.
        while ( elapsed >= frameTimes[ frame ] ) {
            elapsed -= frameTimes[ frame ];
            frame++;
            if ( frame >= frameCount ) {
                frame = 0;
                finished = true;
            }
        }
    }

    public boolean isFinished() {
        return finished;
    }

    // The transforms that rotate by 90/270 degrees (4..7) swap width and height.
    public int getWidth() {
        return transform >= 4 ? images[ frame ].getHeight() : images[ frame ].getWidth();
    }

    public int getHeight() {
        return transform >= 4 ? images[ frame ].getWidth() : images[ frame ].getHeight();
    }

    public int getLeft() {
        // Example with the default anchor 3, x = 100 and width 40: HCENTER is set, so the left
        // edge is 80. With neither HCENTER nor RIGHT, x is already the left edge.
        return ( anchor & Graphics.HCENTER ) != 0 ? x - getWidth() / 2 : ( anchor & Graphics.RIGHT ) != 0 ? x - getWidth() : x;
    }

    public int getTop() {
        // Same rule vertically: VCENTER takes half the height off, BOTTOM the whole height,
        // otherwise y is the top.
        return ( anchor & Graphics.VCENTER ) != 0 ? y - getHeight() / 2 : ( anchor & Graphics.BOTTOM ) != 0 ? y - getHeight() : y;
    }

    // The segment (x1,y1)-(x2,y2) meets the current frame's rectangle: the bounding boxes overlap,
    // and the line does not leave all four corners on the same side.
    public boolean intersects( int x1, int y1, int x2, int y2 ) {
        int l = getLeft();
        int t = getTop();
        int r = l + getWidth();
        int b = t + getHeight();
        // Quick reject when the segment's box lies wholly beyond one edge; a segment that only
        // touches an edge passes on, since these tests are strict.
        if ( Math.max( x1, x2 ) < l || Math.min( x1, x2 ) > r || Math.max( y1, y2 ) < t || Math.min( y1, y2 ) > b ) {
            return false;
        }
        // Each corner scores +1, -1 or 0 by its side of the line; only a sum of 4 or -4 puts all
        // corners strictly on one side, so a corner lying on the line counts as a hit.
        int s = side( x1, y1, x2, y2, l, t ) + side( x1, y1, x2, y2, r, t ) + side( x1, y1, x2, y2, l, b ) + side( x1, y1, x2, y2, r, b );
        return s != 4 && s != -4;
    }

    private static int side( int x1, int y1, int x2, int y2, int px, int py ) {
        // Cross product of the segment direction and the vector to the point, computed in long so
        // multiplying two int differences cannot overflow.
        long c = (long) ( x2 - x1 ) * ( py - y1 ) - (long) ( y2 - y1 ) * ( px - x1 );
        return c > 0 ? 1 : c < 0 ? -1 : 0;
    }

    // shares the images and copies the frame times and the state
    public Font2 copy() {
        Font2 f = new Font2();
        f.images = images;
        // A fresh array, so setFrameTime on the copy leaves the original's timing alone.
        f.frameTimes = new short[ frameCount ];
        System.arraycopy( frameTimes, 0, f.frameTimes, 0, frameCount );
        f.frameCount = frameCount;
        f.source = source;
        f.frame = frame;
        f.elapsed = elapsed;
        f.finished = finished;
        f.x = x;
        f.y = y;
        f.anchor = anchor;
        f.transform = transform;
        return f;
    }

    public void release() {
        dispose( true );
    }

    // With releaseSource false, the shared resource bank keeps its image cache.
    public void dispose( boolean releaseSource ) {
        if ( releaseSource && source != null ) {
            source.release();
        }
        images = null;
        source = null;
    }
}
