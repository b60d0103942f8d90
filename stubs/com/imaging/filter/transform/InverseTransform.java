// Stand-in written for this project: a small replacement for the outside imaging library that
// app/SpriteEffect uses. Only the members SpriteEffect needs.
package com.imaging.filter.transform;

// The blinds slide of ForwardTransform in the opposite direction.
public class InverseTransform extends ForwardTransform {

    public InverseTransform() {
        direction = -1;
    }
}
