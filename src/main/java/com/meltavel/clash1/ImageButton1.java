/*
 * Adds a public int kind tag to scene2d's ImageButton; the button only draws the given drawable
 * and takes touches, and other code reads and writes the tag.
 */
package com.meltavel.clash1;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * A piece on the board: a button showing one image, with the kind of piece in type (0 to 5).
 */
public class ImageButton1 extends ImageButton {

    public int type;

    public ImageButton1(Drawable image) {
        super(image);
    }
}
