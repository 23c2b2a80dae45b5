package com.bralefen.res.face;

/**
 * The kinds of downloadable effect resources.
 */
public enum ResourceType {
    faceu, gift;

    public String getName() {
        return name();
    }
}
