package com.meltavel.clash1;

/**
 * Shown when the clock runs out with 100 points or more.
 */
public class VictoryScreen extends RoundEndScreen {

    String message() {
        return "Victory!";
    }
}
