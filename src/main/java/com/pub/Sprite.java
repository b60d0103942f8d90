package com.pub;

import javax.microedition.lcdui.Graphics;

// 一组 Font2 动画，state 为当前动画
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

    // 数组可为 null（鱼未载入）或空（fish_28/29）
    public Sprite( Font2[] animations ) {
        this.animations = animations == null ? new Font2[ 0 ] : animations;
        animationCount = this.animations.length;
    }

    public Font2 currentAnimation() {
        return animationCount == 0 ? null : animations[ state ];
    }

    // 超出范围时取最后一个动画；重置变换与结束标志
    public void selectAnimation( int n ) {
        state = Math.max( 0, Math.min( n, animationCount - 1 ) );
        Font2 f = currentAnimation();
        if ( f != null ) {
            f.setTransform( 0 );
            f.setFrameIndex( f.getFrameIndex() );
        }
    }

    public void selectAnimationFrame( int n, int frame ) {
        selectAnimation( n );
        currentAnimation().setFrameIndex( frame );
    }

    public void setFrame( int frame ) {
        Font2 f = currentAnimation();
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

    // 每帧一次，推进当前动画
    public void update( boolean unused ) {
        if ( animationCount > 0 ) {
            animations[ state ].update();
        }
    }

    // 当前帧矩形与 (x,y,w,h) 重叠
    public boolean intersects( int rx, int ry, int rw, int rh ) {
        Font2 f = currentAnimation();
        return f != null && f.getLeft() < rx + rw && rx < f.getLeft() + f.getWidth() && f.getTop() < ry + rh && ry < f.getTop() + f.getHeight();
    }

    // 对方当前帧与本精灵当前帧重叠时非 0：位 k 表示重叠到本帧居中的 1/2^k 大小矩形（1、3、7 由外到内），
    // Tower 存入 lastWavePenalty，ShotRules 按最高位分三档命中率
    public int hitTest( Sprite other ) {
        Font2 f = currentAnimation();
        int mask = 0;
        for ( int k = 0; f != null && k < 3; k++ ) {
            int w = f.getWidth() >> k;
            int h = f.getHeight() >> k;
            if ( other.intersects( f.getLeft() + ( f.getWidth() - w ) / 2, f.getTop() + ( f.getHeight() - h ) / 2, w, h ) ) {
                mask |= 1 << k;
            }
        }
        return mask;
    }

    // 深拷贝：每个动画各自一份（图片共用）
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
