/*
 * Picks a text sticker template view by exact string match on the template id and builds it with
 * the given text.
 */
package com.qihoo.videoeditor.core;

import android.content.Context;
import android.view.View;

import com.qihoo.videoeditor.views.TextStickerTemplate1View;
import com.qihoo.videoeditor.views.TextStickerTemplate2View;
import com.qihoo.videoeditor.views.TextStickerTemplate3View;
import com.qihoo.videoeditor.views.TextStickerTemplate4View;

/**
 * Makes the view of a text sticker from its template id ("1001" to "1004") with the text.
 */
public class StickerViewFactory {

    public static View createView(Context context, String stickId, String text) {
        if ("1002".equals(stickId)) {
            return new TextStickerTemplate2View(context, text);
        } else if ("1003".equals(stickId)) {
            return new TextStickerTemplate3View(context, text);
        } else if ("1004".equals(stickId)) {
            return new TextStickerTemplate4View(context, text);
        }
        // Any other id, whether "1001", an unknown value or null, falls through to the first
        // template.
        return new TextStickerTemplate1View(context, text);
    }
}
