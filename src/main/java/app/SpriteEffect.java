/*
 * Builds an animated effect from one image using a forward and an inverse transform. start stores
 * the settings and wraps the image in a pixel buffer. Each advance raises a running progress and
 * redraws the overlay in the chosen direction, and render draws that overlay. start must run
 * before advance, because advance reads the buffers and transforms that start creates. Apart from
 * start's argument checks, errors are printed and swallowed rather than thrown.
 */
package app;

import com.imaging.core.Picture;
import com.imaging.filter.buffer.PixelBuffer;
import com.imaging.filter.transform.ForwardTransform;
import com.imaging.filter.transform.InverseTransform;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SpriteEffect {
   private PixelBuffer source;
   private PixelBuffer buffer;
   private Picture overlay;
   private Picture underlay;
   private ForwardTransform forward;
   private InverseTransform inverse;
   /**
    * Grows by complexity on every advance and is passed to the transforms as the amount; only
    * start resets it.
    */
   private int progress;
   private int rate;
   private int scaling;
   private int complexity;
	/**
	 * Constructs effect buffers.
	 *
	 * @param  image         image to apply
	 * @param  complexity    amount added to the progress on each advance
	 * @param  rate					 rate passed to the transforms
	 * @param  scaling       scaling passed to the transforms
	 */
   public void start(Image image, int complexity, int rate, int scaling) {
   	 // The arguments are checked before any field changes, so a rejected call keeps the earlier
   	 // state.
   	 if (rate < 0 || complexity < 0) {
					throw new IllegalArgumentException();
   	 }
 	   if (image == null) {
					throw new NullPointerException();
  	 }

	   try {
	     // overlay and underlay keep their earlier pictures here; they are only created anew when
	     // null, as they are after release.
	     this.progress = 0;
	     this.scaling = scaling;
	     this.rate = rate;
	     this.complexity= complexity;
	     this.source = new PixelBuffer(image);
	     this.buffer = new PixelBuffer();
	     this.forward = new ForwardTransform();
	     this.inverse = new InverseTransform();

   } catch (Exception ex) {
     	ex.printStackTrace();
   } 
  }

	/**
	 * Applies textures incrementally.
	 *
	 * @param   dir  -1 inverse, 1 forward, 0 both
	 */
   public void advance(int dir) {
	   try {
		    // progress builds up over calls: with a complexity of 5, successive calls pass 5, 10
		    // and 15. It rises even when dir is not -1, 0 or 1, and then nothing is drawn.
		    this.progress += this.complexity;
		    // inverse
		    if (dir == -1) { 
		      this.inverse.setAmount(this.progress);
		      this.inverse.setRate(this.rate);
		      this.inverse.setScale(this.scaling);
		      // The first call takes the transform's result as the overlay. Later calls load the
		      // overlay into the scratch buffer, fill that with 0, and then write the transform
		      // into the existing overlay.
		      if (this.overlay == null) {
		       	// create overlay
		       	this.overlay=inverse.apply(this.source);
		      }
		      else {
		      	this.buffer.load(this.overlay);
		      	this.buffer.fillRect(0, 0, this.buffer.getWidth(),this.buffer.getHeight(), 0);
		      	this.inverse.apply(this.source, this.overlay);
		      }
			   }
			  // forward
			  else if (dir == 1) { 
			    this.forward.setAmount(this.progress);
			    this.forward.setRate(this.rate);
			    this.forward.setScale(this.scaling);
			    // Both directions share one overlay, so changing direction redraws the same
			    // picture.
			    if (this.overlay == null) {
			    	// create overlay
		        this.overlay = forward.apply(this.source);
			    }
			    else {
			      this.buffer.load(this.overlay);
			    	this.buffer.fillRect(0, 0, this.buffer.getWidth(), this.buffer.getHeight(), 0);
			    	this.forward.apply(this.source, this.overlay);
			    }
			   }
		   // both sides
		   else if (dir == 0) { 
		      // Both transforms get the same settings. The inverse result goes to the underlay
		      // first, and the forward pass then reads the underlay, so the overlay shows both
		      // steps in turn.
		      this.forward.setAmount(this.progress);
		      this.forward.setRate(this.rate);
		      this.forward.setScale(this.scaling);
		      this.inverse.setAmount(this.progress);
		      this.inverse.setRate(this.rate);
		      this.inverse.setScale(this.scaling);
		      if (this.underlay == null) {
		       	// create underlay
		       	this.underlay = inverse.apply(this.source);
		      }
		      else {
			      this.buffer.load(this.underlay);
	       		this.buffer.fillRect(0, 0, this.buffer.getWidth(),this.buffer.getHeight(), 0);
	       		this.inverse.apply(this.source, this.underlay);
		      }
		      // This must follow the underlay update, since the forward pass reads the underlay.
		      if (this.overlay == null) {
			    	 // create overlay
		      	this.overlay = forward.apply(this.underlay);
		      }
		      else {
		      	this.buffer.load(this.overlay);
		      	this.buffer.fillRect(0, 0, this.buffer.getWidth(), this.buffer.getHeight(), 0);
		      	this.forward.apply(this.underlay, this.overlay);
		      }
			  }

     } catch (Exception ex) { ex.printStackTrace();
			}
	 }

   /**
	 * Frees application resources.
	 */
   public void release() {
   	 // After release, advance with dir -1, 0 or 1 fails inside its try and only prints the error.
   	 // render draws nothing until start and advance run again.
   	 this.buffer = null;
	   this.source = null;
	   this.overlay = null;
	   this.forward = null;
     this.inverse = null;
     this.underlay = null;
  }

	/**
	 * Renders effect textures.
	 *
	 * @param  g			graphics object
	 * @param  x			horizontal offset
	 * @param  y			vertical offsets
	 * @param  ank   position anchor
	 */
  public void render(Graphics g, int x, int y, int ank) {
  	try {
  	 	// Nothing shows before the first advance, because only the overlay is drawn; the underlay
  	 	// only feeds it.
  	 	if (this.overlay != null) {
	 	   	this.overlay.draw(g, x, y, ank, true);
	 	  }
	  } 
    catch (Exception ex) {
      ex.printStackTrace();
	  }
  }
}
