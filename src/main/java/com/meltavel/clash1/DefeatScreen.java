/*
 * A round-end screen whose label shows the word for a lost round.
 */
package com.meltavel.clash1;

/**
 * Shown when the clock runs out with fewer than 100 points.
 */
public class DefeatScreen extends RoundEndScreen {

    String message() {
        return "Defeat";
    }
}
