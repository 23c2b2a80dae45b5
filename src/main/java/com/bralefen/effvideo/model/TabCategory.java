package com.bralefen.effvideo.model;

/**
 * A tab of the faceu or scene panel: its category id ("-1" recent, "-2" default, "-3" local,
 * otherwise a server category) and title.
 */
public class TabCategory {
    private static final TabCategory NEW_TAB = new TabCategory("-2", "");

    private final String cid;
    private final String name;

    public TabCategory(String cid, String name) {
        this.cid = cid;
        this.name = name;
    }

    public final String getCid() {
        return cid;
    }

    public final String getName() {
        return name;
    }

    /** The tab of the default (newest) effects. */
    public static TabCategory getNewTabCategory() {
        return NEW_TAB;
    }
}
