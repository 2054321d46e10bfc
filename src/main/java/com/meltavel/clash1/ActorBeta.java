/*
 * An image actor that adds itself to the given stage at the given position as soon as it is built.
 * It starts with no drawable; loadTexture reads an internal file into a new texture and shows
 * that.
 */
package com.meltavel.clash1;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * An image placed on a stage when it is made. It draws its texture at its position, size, scale
 * and colour.
 */
public class ActorBeta extends Image {

    public ActorBeta(float x, float y, Stage stage) {
        setPosition(x, y);
        stage.addActor(this);
    }

    // Loads the image and sizes the actor to it.
    public void loadTexture(String path) {
        setDrawable(new TextureRegionDrawable(new Texture(Gdx.files.internal(path))));
        // The new drawable's preferred size is the texture's pixel size, so the actor ends up
        // exactly as big as the loaded image.
        setSize(getPrefWidth(), getPrefHeight());
    }
}
