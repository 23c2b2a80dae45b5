// Stand-in for android-gif-drawable (pl.droidsonroids.gif.GifImageView): an ImageView whose
// android:src (and setImageResource) is taken as a GifDrawable when the resource is a GIF; other
// images are shown as any ImageView shows them.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;

public class GifImageView extends ImageView {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        takeGifSource(attrs);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        takeGifSource(attrs);
    }

    private void takeGifSource(AttributeSet attrs) {
        if (attrs == null || isInEditMode()) {
            return;
        }
        // Only android:src is read here, whereas the library's GifImageView also loads a GIF given
        // as android:background; in this stub the background gets the plain View handling.
        int id = attrs.getAttributeResourceValue(ANDROID_NS, "src", 0);
        GifDrawable gif = gifOf(id);
        if (gif != null) {
            super.setImageDrawable(gif);
        }
    }

    @Override
    public void setImageResource(int resId) {
        GifDrawable gif = gifOf(resId);
        if (gif != null) {
            super.setImageDrawable(gif);
        } else {
            super.setImageResource(resId);
        }
    }

    private GifDrawable gifOf(int resId) {
        if (resId == 0) {
            return null;
        }
        try {
            String type = getResources().getResourceTypeName(resId);
            if (!"drawable".equals(type) && !"raw".equals(type)) {
                return null;
            }
            return new GifDrawable(getResources(), resId);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
