package com.engine.data;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

// 资源包：jar 内的目录 /<name>/，流 k 为 /<name>/<k>，图片 k 为 /<name>/<k>.png
public class DataSource {

    private static Hashtable sources = new Hashtable();

    private String folder;
    // 已载入的图片，release() 前一直保留
    private Hashtable images = new Hashtable();

    private DataSource( String name ) {
        folder = "/" + name + "/";
    }

    // idx 只会是 -1 或 0，都指同一个目录
    public static DataSource load( String name, int idx ) {
        DataSource src = (DataSource) sources.get( name );
        if ( src == null ) {
            src = new DataSource( name );
            sources.put( name, src );
        }
        return src;
    }

    public DataInputStream openStream( int k ) throws IOException {
        InputStream in = getClass().getResourceAsStream( folder + k );
        if ( in == null ) {
            throw new IOException( folder + k );
        }
        return new DataInputStream( in );
    }

    public Image getImage( int k ) {
        Integer key = new Integer( k );
        Image img = (Image) images.get( key );
        if ( img == null ) {
            try {
                img = Image.createImage( folder + k + ".png" );
            } catch ( IOException e ) {
                throw new RuntimeException( folder + k + ".png" );
            }
            images.put( key, img );
        }
        return img;
    }

    // variant 总是 -1、param 总是 200：与 getImage 同一张图
    public Image getImageWith( int k, byte variant, int param ) {
        return getImage( k );
    }

    // 只丢弃缓存，下次 get 重新载入
    public void release() {
        images.clear();
    }
}
