/*
 * Mutable holder of six public string fields, all null until assigned.
 */
package com.brimevel.utils;

public class ExtraInfo {

    public String userid;
    public String deviceId;
    public String network;
    public String version;
    public String time;
    public String rand;

    public ExtraInfo() {

    }
}
