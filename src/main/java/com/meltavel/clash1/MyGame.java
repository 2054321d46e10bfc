/*
 * Extends libGDX's Game and keeps itself and every screen in static fields, so any screen can
 * switch screens through setActiveScreen. create must run before any switch, because it sets game,
 * which setActiveScreen uses, and it then opens a new menu.
 */
package com.meltavel.clash1;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;

/**
 * The game. It opens on the main menu and keeps each screen that is made, so that it can be shown
 * again.
 */
public class MyGame extends Game {

    static MyGame game;

    public static MenuScreen menuScreen;
    public static GameScreen gameScreen;
    public static VictoryScreen victoryScreen;
    public static DefeatScreen defeatScreen;

    public void create() {
        game = this;
        menuScreen = new MenuScreen();
        setActiveScreen(menuScreen);
    }

    // Switches the running game to the given screen.
    public static void setActiveScreen(Screen screen) {
        game.setScreen(screen);
    }
}
