package com.media.engine.effects.huajiao.mediatools.effect;

import com.media.engine.effects.huajiao.mediatools.image.MTImageManager;

/**
 * Forwards image-manager errors to the effect's listener, reading it without the effect's lock.
 */
class MTDrawVideoEffect$ImageManagerLister
  implements MTImageManager.ImageManagerListener
{
  final MTDrawVideoEffect effect;

  MTDrawVideoEffect$ImageManagerLister(MTDrawVideoEffect effect)
  {
    this.effect = effect;
  }
  
  @Override
  public void onError(int error, String errorStr)
  {
    if (this.effect.m_VEffectListener != null) {
      this.effect.m_VEffectListener.onDrawVEffectError(error, errorStr);
    }
  }
}
