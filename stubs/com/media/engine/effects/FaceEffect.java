// Stand-in for the media engine SDK's face-sticker effect (com.media.engine.effects.FaceEffect; the
// native video engine is not in the tree): holds the folder of the unpacked FaceU pack.
package com.media.engine.effects;

public class FaceEffect {
    private final String mDir;

    public FaceEffect(String dir) {
        mDir = dir;
    }
}
