precision mediump float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform lowp float intensity;

// A 512x512 lookup table of 8x8 tiles, each tile 64x64 (blue picks the tile).
void main() {
    highp vec4 color = texture2D(inputImageTexture, textureCoordinate);
    highp float blue = color.b * 63.0;
    highp vec2 q1;
    q1.y = floor(floor(blue) / 8.0);
    q1.x = floor(blue) - q1.y * 8.0;
    highp vec2 q2;
    q2.y = floor(ceil(blue) / 8.0);
    q2.x = ceil(blue) - q2.y * 8.0;
    highp vec2 t1;
    t1.x = q1.x * 0.125 + 0.5 / 512.0 + (0.125 - 1.0 / 512.0) * color.r;
    t1.y = q1.y * 0.125 + 0.5 / 512.0 + (0.125 - 1.0 / 512.0) * color.g;
    highp vec2 t2;
    t2.x = q2.x * 0.125 + 0.5 / 512.0 + (0.125 - 1.0 / 512.0) * color.r;
    t2.y = q2.y * 0.125 + 0.5 / 512.0 + (0.125 - 1.0 / 512.0) * color.g;
    lowp vec4 c1 = texture2D(inputImageTexture2, t1);
    lowp vec4 c2 = texture2D(inputImageTexture2, t2);
    lowp vec4 lut = mix(c1, c2, fract(blue));
    gl_FragColor = mix(color, vec4(lut.rgb, color.a), intensity);
}
