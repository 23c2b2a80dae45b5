package com.media.engine.effects.huajiao.mediatools.effect;

public interface MTDrawVideoEffect$DrawVEffectListener
{
  /**
   * Asked at the last frame; true turns the effect off.
   */
  boolean isDrawVEffectEnd();

  /**
   * Gets drawEffect's negative codes and image-manager errors.
   */
  void onDrawVEffectError(int error, String errorStr);
}
