/*
 * Holds the emoticon endpoint URLs, each built from the base URL that ServerConfig.url returns for
 * the path prefix.
 */
package com.brimevel.network;

import com.velbevik.show.server.ServerConfig;

public class CameraApi
{
    public final static String HTTP = "http";
    /**
     * PATH_PRE is a compile-time constant, so reading it here, before its declaration, still sees
     * its value.
     */
    public final static String HOST = ServerConfig.url(CameraApi.PATH_PRE);
    public final static String FACEU_CATEGORY = HOST + "emoticon/category";
    public final static String EMOTICON_CAT_LIST = HOST + "emoticon/catlist";
    public final static String GET_GIFT_LIST = HOST + "emoticon/catlist?id=0&cat=3";
    public final static String HOSTNAME = "api.example";
    public final static String PATH_PRE = "xja/";

}
