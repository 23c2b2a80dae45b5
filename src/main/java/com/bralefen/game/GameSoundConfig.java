/*
 * Keeps a mini-game's sound paths in the order they were added, duplicates included, and hands out
 * the live list.
 */
package com.bralefen.game;

import java.util.ArrayList;
import java.util.List;

/**
 * The sound files of a mini-game.
 */
public class GameSoundConfig {
    private final List<String> soundPaths = new ArrayList<String>();

    public void addSoundPath(String path) {
        soundPaths.add(path);
    }

    public List<String> getSoundPaths() {
        return soundPaths;
    }
}
