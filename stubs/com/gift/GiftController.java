// Stand-in for the vendor gift animation SDK (com.gift.GiftController, not served by any registry):
// plays gift animations over the video. The stand-in has no animation engine: it is made for the
// context and plays nothing.
package com.gift;

import android.content.Context;

public class GiftController {
    private final Context context;

    public GiftController(Context context) {
        this.context = context;
    }
}
