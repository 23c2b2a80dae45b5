/*
 * Extra material data holding only an stype string.
 */
package com.qihoo.videoeditor.data;

public class ExtBean {
    public String stype;
}
