/*
 * During initialize, builds the layout that ends a round: the subclass's message() as a large
 * label above the centre on the main stage, and an enlarged Main Menu button below the centre on
 * the ui stage. ScreenBeta's constructor calls initialize before any subclass field is set, so
 * message() must not read subclass fields; both subclasses return constants.
 */
package com.meltavel.clash1;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.Align;

/**
 * Base of the screens that end a round: they say how it ended, with a Main Menu button.
 */
public abstract class RoundEndScreen extends ScreenBeta {

    // What the screen says of the round.
    abstract String message();

    public void initialize() {
        Label label = new Label(message(), labelStyle);
        label.setFontScale(4);
        // pack sizes the label to its text at the new font scale, so the centred placement below
        // uses the real size.
        label.pack();
        label.setPosition(WIDTH / 2, HEIGHT / 2 + 150, Align.center);
        mainStage.addActor(label);

        TextButton menuButton = new TextButton("Main Menu", skin.get("default", TextButton.TextButtonStyle.class));
        // A centre origin with transform on makes the 2.5 scale grow the button around the centre
        // point set below.
        menuButton.setOrigin(Align.center);
        menuButton.setTransform(true);
        menuButton.setScale(2.5f);
        menuButton.setPosition(WIDTH / 2, HEIGHT / 2 - 150, Align.center);
        uiStage.addActor(menuButton);

        // The menu screen is made on first use and then reused.
        menuButton.addListener(new ActorGestureListener() {
            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                super.touchDown(event, x, y, pointer, button);
                if (MyGame.menuScreen == null) {
                    MyGame.menuScreen = new MenuScreen();
                }
                MyGame.setActiveScreen(MyGame.menuScreen);
            }
        });
    }

    public void update(float delta) {
    }
}
