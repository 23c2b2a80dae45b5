package com.media.engine.player.test;

/**
 * One event of a player test: a line of information, the error it failed with, or success.
 */
public class Message {

    public enum Type {
        INFO, ERROR, SUCCESS
    }

    private final Type type;
    private final Object data;

    public Message(Type type, Object data) {
        this.type = type;
        this.data = data;
    }

    public Type getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
