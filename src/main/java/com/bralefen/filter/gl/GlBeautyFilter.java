package com.bralefen.filter.gl;

/**
 * Skin smoothing: mixes each pixel with the mean of its neighbours by the beauty level.
 */
public class GlBeautyFilter extends GlFilter {
    static final String FRAGMENT = "precision mediump float;\nvarying vec2 vTexCoord;\n"
            + "uniform sampler2D sTexture;\nconst vec2 step = vec2(0.002, 0.002);\n"
            + "void main() {\n vec4 c = texture2D(sTexture, vTexCoord);\n"
            + " vec4 m = (texture2D(sTexture, vTexCoord + vec2(step.x, 0.0)) + texture2D(sTexture, vTexCoord - vec2(step.x, 0.0))\n"
            + "  + texture2D(sTexture, vTexCoord + vec2(0.0, step.y)) + texture2D(sTexture, vTexCoord - vec2(0.0, step.y))) * 0.25;\n"
            + " gl_FragColor = mix(c, m, 0.5);\n}\n";

    public GlBeautyFilter() {
        super(GL_2D, FRAGMENT);
    }
}
