package com.media.engine.player.test;

import com.media.engine.player.MediaPlayer2;

import testing.core.event.MessageListener;

/**
 * The "start" test of the player screen: starts the player and reports to the listener whether
 * it plays (SUCCESS) or why not (ERROR); no player yet (no surface ready) is an error too.
 */
public class PlayerStarter {
    private MediaPlayer2 player;

    public PlayerStarter setPlayer(MediaPlayer2 player) {
        this.player = player;
        return this;
    }

    public void start(MessageListener listener) {
        if (player == null) {
            listener.handleEvent(new Message(Message.Type.ERROR, new IllegalStateException("no player: the surface is not ready")));
            return;
        }
        listener.handleEvent(new Message(Message.Type.INFO, "start"));
        player.start();
        if (player.isPlaying()) {
            listener.handleEvent(new Message(Message.Type.SUCCESS, null));
        } else {
            listener.handleEvent(new Message(Message.Type.ERROR, new IllegalStateException("the player does not play")));
        }
    }
}
