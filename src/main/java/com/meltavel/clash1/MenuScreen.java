/*
 * Builds one enlarged Play button on the ui stage during initialize, which ScreenBeta's
 * constructor calls. Touching the button shows the round kept in MyGame.gameScreen, and builds
 * that round first if none exists yet.
 */
package com.meltavel.clash1;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.Align;

/**
 * The main menu. Its one button opens the round.
 */
public class MenuScreen extends ScreenBeta {

    public void initialize() {
        TextButton playButton = new TextButton("Play", skin.get("default", TextButton.TextButtonStyle.class));
        playButton.setOrigin(Align.center);
        // Scale only affects drawing and touch tests while transform is on, and a centre origin
        // makes the 2.5 times larger button grow around the point set below.
        playButton.setTransform(true);
        playButton.setScale(2.5f);
        playButton.setPosition(WIDTH / 2, HEIGHT / 2, Align.center);
        uiStage.addActor(playButton);

        // The round is made on first use and then reused, so coming back to it continues it.
        playButton.addListener(new ActorGestureListener() {
            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                super.touchDown(event, x, y, pointer, button);
                if (MyGame.gameScreen == null) {
                    MyGame.gameScreen = new GameScreen();
                }
                MyGame.setActiveScreen(MyGame.gameScreen);
            }
        });
    }

    /**
     * Nothing runs per frame here, because ScreenBeta.render already advances and draws both
     * stages.
     */
    public void update(float delta) {
    }
}
