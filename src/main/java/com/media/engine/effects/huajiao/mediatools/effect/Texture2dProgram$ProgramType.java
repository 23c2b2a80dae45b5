package com.media.engine.effects.huajiao.mediatools.effect;

/**
 * The kinds of texture Texture2dProgram draws.
 */
public enum Texture2dProgram$ProgramType {
    TEXTURE_2D
}
