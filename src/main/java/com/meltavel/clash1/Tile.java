package com.meltavel.clash1;

// Declared by GameScreen, which does not use it yet.
public class Tile {
}
