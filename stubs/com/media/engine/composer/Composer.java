// Stand-in for the media engine SDK's composer interface (com.media.engine.composer.Composer; the
// native video engine is not in the tree).
package com.media.engine.composer;

public interface Composer {
    void setListener(ComposeListener listener);

    void compose(String srcPath, String dstPath, EffectBuilder builder);

    void cancel();
}
