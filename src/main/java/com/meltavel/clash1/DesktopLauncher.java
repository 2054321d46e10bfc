/*
 * Builds LWJGL3 window settings for a 1280 by 720 window titled clash1, then hands them with a new
 * MyGame to the desktop backend, which runs the game loop.
 */
package com.meltavel.clash1;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Starts the game in a desktop window. The stages scale the 1920 by 1080 world into it.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("clash1");
        config.setWindowedMode(1280, 720);
        new Lwjgl3Application(new MyGame(), config);
    }
}
