/*
 * Serves text in three ways. Static get() reads a numbered text file from the text bank once,
 * caches its lines by file number and returns a line by index. The static dialog state is filled
 * by showDialog, polled by update and painted by draw until reset. An instance holds the lines of
 * one stream read with read(). Both readers share the line splitting, and drawText gives every
 * dialog string its outline.
 */
package com.pub;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import com.engine.data.DataSource;
import com.game.ui.GameCanvas;
import com.game.ui2.GameFlow;

// Text tables: /text/<file> (UTF-8, split at '\n', the line number is the id); the soft key dialog;
// outlined text; reading '|' tables.
public class StringTable {

    // the dialog
    public static boolean visible;
    public static int dialogMode;
    public static boolean dialogShown;
    private static String title;
    private static Vector bodyLines;
    private static String leftKey;
    private static String rightKey;

    // text files read so far (file -> String[])
    private static Hashtable texts = new Hashtable();

    // an instance: one '|' table
    public int rowCount;
    private String[] lines;

    public static String get( int file, int id ) {
        Integer key = new Integer( file );
        String[] t = (String[]) texts.get( key );
        if ( t == null ) {
            try {
                // Only the first request for a file reads it; the file number picks the stream
                // inside the bank.
                t = readLines( DataSource.load( "text", -1 ).openStream( file ) );
            } catch ( IOException e ) {
                e.printStackTrace();
                // A failed read is cached as an empty array, so it is not retried and every id in
                // that file gives the empty string.
                t = new String[ 0 ];
            }
            texts.put( key, t );
        }
        return id < t.length ? t[ id ] : "";
    }

    // Reads the whole stream as UTF-8 and splits it into lines. The empty line after a final
    // newline does not count.
    private static String[] readLines( InputStream in ) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[ 256 ];
        int n;
        // The whole stream is collected first, so a multi-byte UTF-8 character split across two
        // buffer reads still decodes as one.
        while ( ( n = in.read( buf ) ) > 0 ) {
            out.write( buf, 0, n );
        }
        in.close();
        String text = new String( out.toByteArray(), "UTF-8" );
        if ( text.endsWith( "\n" ) ) {
            // Only one trailing newline is dropped: "a\n\n" gives ["a", ""], and a '\r' before a
            // newline stays in its line.
            text = text.substring( 0, text.length() - 1 );
        }
        return text.length() == 0 ? new String[ 0 ] : split( text, "\n" );
    }

    // splits at a literal separator and keeps empty fields
    public static String[] split( String s, String sep ) {
        Vector v = new Vector();
        int start = 0;
        int i;
        // Example: "a||b" split at "|" gives ["a", "", "b"], and a string without the separator
        // comes back as one field.
        while ( ( i = s.indexOf( sep, start ) ) >= 0 ) {
            v.addElement( s.substring( start, i ) );
            start = i + sep.length();
        }
        v.addElement( s.substring( start ) );
        String[] r = new String[ v.size() ];
        v.copyInto( r );
        return r;
    }

    // a 1-pixel outline, then the text itself
    public static void drawText( int rgb, int outlineRgb, Graphics g, String s, int x, int y, int anchor ) {
        if ( anchor == 0 ) {
            // 20 is TOP|LEFT in MIDP, used when the caller passes no anchor.
            anchor = 20;
        }
        g.setColor( outlineRgb );
        // The four one-pixel offsets in the outline colour form the outline, and the text drawn
        // last covers their middle.
        g.drawString( s, x - 1, y, anchor );
        g.drawString( s, x + 1, y, anchor );
        g.drawString( s, x, y - 1, anchor );
        g.drawString( s, x, y + 1, anchor );
        g.setColor( rgb );
        g.drawString( s, x, y, anchor );
    }

    public static void showDialog( String title, String body, String left, String right ) {
        StringTable.title = title;
        // Wrapping to the screen width minus 36 keeps the body inside the box, which draw makes 20
        // pixels narrower than the screen with the text starting 8 pixels in.
        bodyLines = wrap( body, GameCanvas.font, GameCanvas.screenWidth - 36 );
        leftKey = left;
        rightKey = right;
        visible = true;
    }

    public static void showDialog( String body, String left, String right ) {
        showDialog( null, body, left, right );
    }

    // wraps at the width and at '\n'
    private static Vector wrap( String s, Font f, int width ) {
        Vector v = new Vector();
        int start = 0;
        int w = 0;
        for ( int i = 0; i < s.length(); i++ ) {
            char c = s.charAt( i );
            // The character that overflows starts the next line, while a newline is dropped.
            // Example: width 100 and 30-pixel characters: three fit (90), the fourth would make
            // 120, so it opens line two.
            if ( c == '\n' || w + f.charWidth( c ) > width ) {
                v.addElement( s.substring( start, i ) );
                start = c == '\n' ? i + 1 : i;
                w = 0;
                if ( c == '\n' ) {
                    continue;
                }
            }
            w += f.charWidth( c );
        }
        v.addElement( s.substring( start ) );
        return v;
    }

    public static void reset() {
        visible = false;
        title = null;
        bodyLines = null;
        leftKey = null;
        rightKey = null;
    }

    // Runs instead of the scene update while the dialog shows. GameFlow handles the keys of the
    // billing flow (dialogMode 2).
    public static void update() {
        if ( dialogMode == 2 ) {
            GameFlow.update();
        }
    }

    // Drawn on top of everything: the title, the wrapped body, the left and right soft key labels.
    public static void draw( Graphics g ) {
        // Expects showDialog to have run since the last reset, because bodyLines is null after
        // reset.
        Font f = GameCanvas.font;
        int fh = f.getHeight();
        // One extra row for the soft key labels, and one more when there is a title. Example:
        // three body lines with a title at font height 12 give five rows and h = 76.
        int rows = bodyLines.size() + ( title == null ? 1 : 2 );
        int w = GameCanvas.screenWidth - 20;
        int h = rows * fh + 16;
        int x = 10;
        int y = ( GameCanvas.screenHeight - h ) / 2;
        g.setFont( f );
        Assets.fillBlend( g, x, y, w, h, 0x002040, 220 );
        g.setColor( 0xffffff );
        g.drawRect( x, y, w - 1, h - 1 );
        int ty = y + 6;
        if ( title != null ) {
            // 17 is TOP|HCENTER, centring the title across the box.
            drawText( 0xffff00, 0x000000, g, title, x + w / 2, ty, 17 );
            ty += fh;
        }
        for ( int i = 0; i < bodyLines.size(); i++ ) {
            drawText( 0xffffff, 0x000000, g, (String) bodyLines.elementAt( i ), x + 8, ty + i * fh, 20 );
        }
        // 36 is BOTTOM|LEFT and 40 is BOTTOM|RIGHT, pinning the two labels in the lower corners, 4
        // pixels above the box's edge.
        drawText( 0xffffff, 0x000000, g, leftKey, x + 6, y + h - 4, 36 );
        drawText( 0xffffff, 0x000000, g, rightKey, x + w - 6, y + h - 4, 40 );
    }

    // drops the texts read so far
    public static void release() {
        texts.clear();
    }

    public void read( DataInputStream in ) throws IOException {
        // Uses the same splitting as the text files, so each line is one row and a final newline
        // adds no row.
        lines = readLines( in );
        rowCount = lines.length;
    }

    public String getLine( int row ) {
        // No bounds check: row must be below rowCount, and read must have run since the last
        // clear.
        return lines[ row ];
    }

    public void clear() {
        lines = null;
        rowCount = 0;
    }
}
