/*
 * Gives each screen two stages over the same fixed world, a shared orange label style and a skin
 * whose default button style uses that font. render calls the subclass's update, advances both
 * stages, clears the screen and draws the ui stage over the main stage. show sends input to the ui
 * stage first, so buttons drawn on top get touches first, and hide stops input.
 */
package com.meltavel.clash1;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.viewport.FitViewport;

/**
 * Base of every screen: a main stage for the game and a ui stage drawn over it, both showing the
 * whole WIDTH by HEIGHT world at any window size. initialize() runs once, when the screen is made,
 * so a screen that is shown again carries on where it was.
 */
public abstract class ScreenBeta extends ScreenAdapter {

    // ## Declarations

    public static final int WIDTH = 1920;
    public static final int HEIGHT = 1080;

    Stage mainStage = new Stage(new FitViewport(WIDTH, HEIGHT));
    Stage uiStage = new Stage(new FitViewport(WIDTH, HEIGHT));

    // Orange text reads on both the black first clear and the white one GameScreen sets.
    Label.LabelStyle labelStyle = new Label.LabelStyle(new BitmapFont(), Color.ORANGE);
    Skin skin = new Skin();

    public ScreenBeta() {
        // The skin's "default" TextButtonStyle is plain text in the label style.
        TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
        buttonStyle.font = labelStyle.font;
        buttonStyle.fontColor = labelStyle.fontColor;
        skin.add("default", buttonStyle);

        // initialize runs last, so the skin's "default" style exists by then, but subclass field
        // initializers have not run yet.
        initialize();
    }

    public abstract void initialize();

    public abstract void update(float delta);

    // ## Render Method

    public void render(float delta) {
        update(delta);
        mainStage.act(delta);
        uiStage.act(delta);

        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        mainStage.draw();
        uiStage.draw();
    }

    public void resize(int width, int height) {
        // Passing true centres each camera on the world, which keeps world point (0, 0) at the
        // lower-left corner of the fitted area.
        mainStage.getViewport().update(width, height, true);
        uiStage.getViewport().update(width, height, true);
    }

    // ## Show, Hide Methods

    public void show() {
        // Every show builds a new multiplexer, so the screen that was shown last owns the input.
        Gdx.input.setInputProcessor(new InputMultiplexer(uiStage, mainStage));
    }

    public void hide() {
        // With no processor, input is dropped until the next screen's show sets its own.
        Gdx.input.setInputProcessor(null);
    }
}
