/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.media.engine.effects.huajiao.bralefen.arscene.bean;

public class ArBgBean
{
}
