/*
 * Groups several Font2 animations that share one position and anchor, with state picking the one
 * that paints, updates and collides. Position and anchor are pushed to every animation, so
 * switching state never shows a stale placement. Collision uses the current frame's rectangle:
 * intersects tests a rectangle against it, and hitTest probes another sprite with three nested
 * centred rectangles to grade how deep the overlap reaches. A sprite with no animations paints and
 * updates nothing and never collides.
 */
package com.pub;

import javax.microedition.lcdui.Graphics;

// A set of Font2 animations; state is the current one.
public class Sprite {

    public Font2[] animations;
    public int animationCount;
    public int state;

    private int x;
    private int y;

    public Sprite() {
        this( (Font2[]) null );
    }

    public Sprite( Font2 animation ) {
        this( new Font2[] { animation } );
    }

    // The array may be null (fish not loaded) or empty (fish_28/29).
    public Sprite( Font2[] animations ) {
        this.animations = animations == null ? new Font2[ 0 ] : animations;
        animationCount = this.animations.length;
    }

    public Font2 currentAnimation() {
        // Returns null when there are no animations, which selectAnimation, intersects and hitTest
        // check for.
        return animationCount == 0 ? null : animations[ state ];
    }

    // Past the end it takes the last animation. Resets the transform and the finished flag.
    public void selectAnimation( int n ) {
        // Clamped to 0..animationCount-1, and with no animations the clamp still gives 0. Example:
        // 5 with three animations selects 2, and -1 selects 0.
        state = Math.max( 0, Math.min( n, animationCount - 1 ) );
        Font2 f = currentAnimation();
        if ( f != null ) {
            f.setTransform( 0 );
            // Keeps the current frame but zeroes its elapsed time and finished flag.
            f.setFrameIndex( f.getFrameIndex() );
        }
    }

    public void selectAnimationFrame( int n, int frame ) {
        selectAnimation( n );
        currentAnimation().setFrameIndex( frame );
    }

    public void setFrame( int frame ) {
        Font2 f = currentAnimation();
        // Wraps by the frame count, so frame 7 of a three-frame animation shows frame 1.
        f.setFrameIndex( frame % f.frameCount );
    }

    public void setAnchor( int anchor ) {
        for ( int i = 0; i < animationCount; i++ ) {
            animations[ i ].setAnchor( anchor );
        }
    }

    public void setPosition( int x, int y ) {
        this.x = x;
        this.y = y;
        for ( int i = 0; i < animationCount; i++ ) {
            animations[ i ].setPosition( x, y );
        }
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void paint( Graphics g ) {
        if ( animationCount > 0 ) {
            animations[ state ].paint( g );
        }
    }

    // once per frame: advances the current animation
    public void update( boolean unused ) {
        if ( animationCount > 0 ) {
            animations[ state ].update();
        }
    }

    // the current frame's rectangle overlaps (x,y,w,h)
    public boolean intersects( int rx, int ry, int rw, int rh ) {
        Font2 f = currentAnimation();
        // Strict comparisons: rectangles that only share an edge do not intersect.
        return f != null && f.getLeft() < rx + rw && rx < f.getLeft() + f.getWidth() && f.getTop() < ry + rh && ry < f.getTop() + f.getHeight();
    }

    // Non-zero when the other sprite's current frame overlaps this sprite's current frame. Bit k
    // means it reaches the centred rectangle 1/2^k the size of this frame (1, 3, 7 from outer to
    // inner). Tower stores it in hitMask, and ShotRules picks one of three hit rates by the
    // top bit.
    public int hitTest( Sprite other ) {
        Font2 f = currentAnimation();
        int mask = 0;
        for ( int k = 0; f != null && k < 3; k++ ) {
            int w = f.getWidth() >> k;
            int h = f.getHeight() >> k;
            // Example: a 40x20 frame at left 0, top 0 probes with k = 1 the 20x10 rectangle at
            // (10,5), and with k = 2 the 10x5 one at (15,7).
            if ( other.intersects( f.getLeft() + ( f.getWidth() - w ) / 2, f.getTop() + ( f.getHeight() - h ) / 2, w, h ) ) {
                mask |= 1 << k;
            }
        }
        return mask;
    }

    // Deep copy: each animation gets its own copy (the images are shared).
    public Sprite copy() {
        Font2[] copies = new Font2[ animationCount ];
        for ( int i = 0; i < animationCount; i++ ) {
            copies[ i ] = animations[ i ].copy();
        }
        Sprite s = new Sprite( copies );
        s.state = state;
        s.x = x;
        s.y = y;
        return s;
    }

    public void release() {
        for ( int i = 0; i < animationCount; i++ ) {
            animations[ i ].release();
        }
    }
}
