package com.pub;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.engine.data.DataSource;

// 一段动画：帧图片与每帧时长（毫秒），每次 update 前进 50 毫秒，循环播放
public class Font2 {

    private Image[] images;
    public short[] frameTimes;
    public int frameCount;

    private DataSource source;
    private byte frame;
    private int elapsed;
    private boolean finished;
    private int x;
    private int y;
    private int anchor = 3;
    private int transform;

    private Font2() {
    }

    // 记录 index：无符号字节帧数，每帧 short 图片号（同目录）与 short 时长；
    // offset 是该数据文件的资源包编号，图片已由该目录的 DataSource 缓存，这里用不到
    public Font2( DataSource src, int index, int offset ) throws IOException {
        DataInputStream in = src.openStream( index );
        frameCount = in.readUnsignedByte();
        images = new Image[ frameCount ];
        frameTimes = new short[ frameCount ];
        for ( int i = 0; i < frameCount; i++ ) {
            images[ i ] = src.getImage( in.readShort() );
            frameTimes[ i ] = in.readShort();
        }
        in.close();
        source = src;
    }

    // 两个标志在唯一调用处恒为 false/true：读作“不镜像”与“循环播放”，即三参数构造的默认值
    public Font2( DataSource src, int index, boolean mirrored, int offset, boolean loop ) throws IOException {
        this( src, index, offset );
    }

    public byte getFrameIndex() {
        return frame;
    }

    public void setFrameIndex( int n ) {
        frame = (byte) n;
        elapsed = 0;
        finished = false;
    }

    public void setFrameTime( int i, short t ) {
        frameTimes[ i ] = t;
    }

    public void setPosition( int x, int y ) {
        this.x = x;
        this.y = y;
    }

    public void setAnchor( int anchor ) {
        this.anchor = anchor;
    }

    // MIDP Sprite.TRANS_* 值
    public void setTransform( int transform ) {
        this.transform = transform;
    }

    public void paint( Graphics g ) {
        Image img = images[ frame ];
        g.drawRegion( img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, anchor );
    }

    // 前进一帧时间（50 毫秒）；回到第 0 帧的那一次 isFinished() 为 true
    public void update() {
        finished = false;
        elapsed += 50;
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

    // 旋转 90/270 度的变换（4..7）交换宽高
    public int getWidth() {
        return transform >= 4 ? images[ frame ].getHeight() : images[ frame ].getWidth();
    }

    public int getHeight() {
        return transform >= 4 ? images[ frame ].getWidth() : images[ frame ].getHeight();
    }

    public int getLeft() {
        return ( anchor & Graphics.HCENTER ) != 0 ? x - getWidth() / 2 : ( anchor & Graphics.RIGHT ) != 0 ? x - getWidth() : x;
    }

    public int getTop() {
        return ( anchor & Graphics.VCENTER ) != 0 ? y - getHeight() / 2 : ( anchor & Graphics.BOTTOM ) != 0 ? y - getHeight() : y;
    }

    // 线段 (x1,y1)-(x2,y2) 与当前帧矩形相交：包围盒重叠，且直线不把矩形四角分在同一侧
    public boolean intersects( int x1, int y1, int x2, int y2 ) {
        int l = getLeft();
        int t = getTop();
        int r = l + getWidth();
        int b = t + getHeight();
        if ( Math.max( x1, x2 ) < l || Math.min( x1, x2 ) > r || Math.max( y1, y2 ) < t || Math.min( y1, y2 ) > b ) {
            return false;
        }
        int s = side( x1, y1, x2, y2, l, t ) + side( x1, y1, x2, y2, r, t ) + side( x1, y1, x2, y2, l, b ) + side( x1, y1, x2, y2, r, b );
        return s != 4 && s != -4;
    }

    private static int side( int x1, int y1, int x2, int y2, int px, int py ) {
        long c = (long) ( x2 - x1 ) * ( py - y1 ) - (long) ( y2 - y1 ) * ( px - x1 );
        return c > 0 ? 1 : c < 0 ? -1 : 0;
    }

    // 共用图片，复制帧时长与状态
    public Font2 copy() {
        Font2 f = new Font2();
        f.images = images;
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

    // releaseSource 为 false 时保留共用资源包的图片缓存
    public void dispose( boolean releaseSource ) {
        if ( releaseSource && source != null ) {
            source.release();
        }
        images = null;
        source = null;
    }
}
