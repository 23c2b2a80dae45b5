// Stand-in for the vendor gift engine's init listener (com.giftengine.GiftInitListener, not served by
// any registry): the type the gift renderer's init takes. The app's code calls no member of it.
package com.giftengine;

public interface GiftInitListener {
}
