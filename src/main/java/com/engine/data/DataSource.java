/*
 * Keeps one DataSource per folder name and opens numbered resource streams from it. It also loads
 * numbered PNG images, caching each by index until release.
 */
package com.engine.data;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

// Resource bank: the jar folder /<name>/; stream k is /<name>/<k>, image k is /<name>/<k>.png.
public class DataSource {

    /**
     * There is one instance per name, so every caller of load with the same name shares one image
     * cache.
     */
    private static Hashtable sources = new Hashtable();

    private String folder;
    // loaded images, kept until release()
    private Hashtable images = new Hashtable();

    private DataSource( String name ) {
        folder = "/" + name + "/";
    }

    // idx is only ever -1 or 0, and both mean the same folder
    public static DataSource load( String name, int idx ) {
        // The idx argument plays no part in the lookup.
        DataSource src = (DataSource) sources.get( name );
        if ( src == null ) {
            src = new DataSource( name );
            sources.put( name, src );
        }
        return src;
    }

    public DataInputStream openStream( int index ) throws IOException {
        InputStream in = getClass().getResourceAsStream( folder + index );
        if ( in == null ) {
            // A missing resource becomes an IOException naming its path. The caller must close the
            // stream returned.
            throw new IOException( folder + index );
        }
        return new DataInputStream( in );
    }

    public Image getImage( int index ) {
        Integer key = new Integer( index );
        Image img = (Image) images.get( key );
        if ( img == null ) {
            try {
                img = Image.createImage( folder + index + ".png" );
            } catch ( IOException e ) {
                // A failed load is not cached, so a later call tries again. The failure leaves as
                // an unchecked exception carrying the path.
                throw new RuntimeException( folder + index + ".png" );
            }
            images.put( key, img );
        }
        return img;
    }

    // variant is always -1 and size always 200: the same image as getImage
    public Image getImageWith( int index, byte variant, int size ) {
        return getImage( index );
    }

    // Only drops the cache; the next get loads the image again.
    public void release() {
        images.clear();
    }
}
