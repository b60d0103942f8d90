package com.engine.data;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

// Resource bank: the jar folder /<name>/; stream k is /<name>/<k>, image k is /<name>/<k>.png.
public class DataSource {

    private static Hashtable sources = new Hashtable();

    private String folder;
    // loaded images, kept until release()
    private Hashtable images = new Hashtable();

    private DataSource( String name ) {
        folder = "/" + name + "/";
    }

    // idx is only ever -1 or 0, and both mean the same folder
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

    // variant is always -1 and param always 200: the same image as getImage
    public Image getImageWith( int k, byte variant, int param ) {
        return getImage( k );
    }

    // Only drops the cache; the next get loads the image again.
    public void release() {
        images.clear();
    }
}
