/*
 * A one-shot actor that wraps the warp particle effect and loads the effect's images from the
 * particles folder. After start, each act moves the effect to the actor's position and advances it
 * by the frame time. When the effect completes, act disposes it and removes the actor, so each
 * instance plays only once.
 */
package com.meltavel.clash1;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Plays the warp particle effect once at its position, then takes itself off the stage.
 */
public class WarpParticle extends Actor {

    ParticleEffect effect = new ParticleEffect();

    public WarpParticle() {
        effect.load(Gdx.files.internal("particles/warp.p"), Gdx.files.internal("particles"));
    }

    public void start() {
        effect.start();
    }

    public void act(float delta) {
        super.act(delta);
        effect.setPosition(getX(), getY());
        effect.update(delta);
        if (effect.isComplete()) {
            effect.dispose();
            remove();
        }
    }

    public void draw(Batch batch, float parentAlpha) {
        effect.draw(batch);
    }
}
