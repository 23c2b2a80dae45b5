/*
 * ImageView that passes rounding, borders, oval shape, tile modes and scale type to
 * RoundedDrawable instances. Every image setter wraps the new image into wrappedDrawable, and
 * applyToDrawable pushes the current settings onto it, recursing into LayerDrawable layers. For
 * every type but MATRIX the base ImageView is told FIT_XY while the requested type is kept in this
 * class, so the drawable does the real scaling. With mutateBackground set, the background gets the
 * same wrapping and settings. A colour filter, once set, is re-applied to each newly configured
 * drawable through mutateDrawable.
 */
package com.bralefen.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.bralefen.camera.common.R;

public class RoundedImageView extends ImageView {

    public static final Shader.TileMode DEFAULT_TILE_MODE = Shader.TileMode.CLAMP;

    /**
     * Indexed by the XML android:scaleType enum value: matrix 0, fitXY 1, fitStart 2, fitCenter 3,
     * fitEnd 4, center 5, centerCrop 6, centerInside 7. The order must stay as it is.
     */
    private static final ScaleType[] SCALE_TYPES = {ScaleType.MATRIX, ScaleType.FIT_XY, ScaleType.FIT_START, ScaleType.FIT_CENTER, ScaleType.FIT_END, ScaleType.CENTER, ScaleType.CENTER_CROP, ScaleType.CENTER_INSIDE};

    private float cornerRadius = 0.0f;
    private float borderWidth = 0.0f;
    private ColorStateList borderColor = ColorStateList.valueOf(0xFF000000);
    private boolean oval = false;
    private boolean mutateBackground = false;
    /**
     * Caches the last resource id so a repeated setImageResource with the same id is skipped. The
     * drawable and bitmap setters reset it to 0, so a later call with that id reloads.
     */
    private int resourceId;
    private Shader.TileMode tileModeX = DEFAULT_TILE_MODE;
    private Shader.TileMode tileModeY = DEFAULT_TILE_MODE;

    /**
     * wrappedDrawable is the drawable handed to the base ImageView and the target of every
     * property update and colour filter.
     */
    private Drawable wrappedDrawable;
    private Drawable backgroundDrawable;

    private ColorFilter colorFilter = null;
    /**
     * Once a filter has been set, both flags stay true. Every later applyToDrawable on a
     * RoundedDrawable then mutates wrappedDrawable and sets the filter on it again.
     */
    private boolean hasColorFilter = false;

    private boolean needsMutate = false;

    /**
     * Holds the logical scale type. getScaleType returns it, not the FIT_XY the base class was
     * given.
     */
    private ScaleType scaleType;

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView, defStyle, 0);

        int index = a.getInt(R.styleable.RoundedImageView_android_scaleType, -1);
        if (index >= 0) {
            setScaleType(SCALE_TYPES[index]);
        } else {
            setScaleType(ScaleType.FIT_CENTER);
        }

        // A -1 default marks an absent attribute, and both values are then clamped to 0 below.
        cornerRadius = a.getDimensionPixelSize(R.styleable.RoundedImageView_riv_corner_radius, -1);
        borderWidth = a.getDimensionPixelSize(R.styleable.RoundedImageView_riv_border_width, -1);

        // Some horrible cases to handle
        if (cornerRadius < 0) {
            cornerRadius = 0.0f;
        }
        if (borderWidth < 0) {
            borderWidth = 0.0f;
        }

        // Falls back to opaque black when no border colour attribute is present.
        borderColor = a.getColorStateList(R.styleable.RoundedImageView_riv_border_color);
        if (borderColor == null) {
            borderColor = ColorStateList.valueOf(0xFF000000);
        }

        mutateBackground = a.getBoolean(R.styleable.RoundedImageView_riv_mutate_background, false);
        oval = a.getBoolean(R.styleable.RoundedImageView_riv_oval, false);

        // -2 marks an absent attribute. The combined tile mode sets both axes first, then the
        // per-axis attributes override it. Example: tile_mode 1 with tile_mode_y 2 gives X REPEAT
        // and Y MIRROR.
        int tileMode = a.getInt(R.styleable.RoundedImageView_riv_tile_mode, -2);
        if (tileMode != -2) {
            setTileModeX(parseTileMode(tileMode));
            setTileModeY(parseTileMode(tileMode));

        }
        int tileModeX = a.getInt(R.styleable.RoundedImageView_riv_tile_mode_x, -2);
        if (tileModeX != -2) {
            setTileModeX(parseTileMode(tileModeX));
        }
        int tileModeY = a.getInt(R.styleable.RoundedImageView_riv_tile_mode_y, -2);
        if (tileModeY != -2) {
            setTileModeY(parseTileMode(tileModeY));
        }

        // Re-applies the parsed attributes to whatever image and background the superclass
        // constructors installed. The background is re-wrapped when mutateBackground is on.
        updateDrawableProperties();
        updateBackground(true);
        super.setBackgroundDrawable(backgroundDrawable);

        a.recycle();
    }



    /**
     * Maps XML values 0, 1 and 2 to CLAMP, REPEAT and MIRROR; any other value returns null.
     */
    private static Shader.TileMode parseTileMode(int tileMode) {
        Shader.TileMode tileModeObj = null;
        switch (tileMode) {
            case 0:
                tileModeObj = Shader.TileMode.CLAMP;
                break;
            case 1:
                tileModeObj = Shader.TileMode.REPEAT;
                break;
            case 2:
                tileModeObj = Shader.TileMode.MIRROR;
                break;
        }
        return tileModeObj;
    }

    @Override
    protected void drawableStateChanged() {
        // borderColor is a ColorStateList handed to RoundedDrawable, and invalidating lets the
        // next draw reflect the new drawable state.
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    public ScaleType getScaleType() {
        return scaleType;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // The assert runs only when assertions are enabled. Otherwise a null reaches the enum
        // switch and throws a NullPointerException there.
        assert scaleType != null;

        if (this.scaleType != scaleType) {
            this.scaleType = scaleType;

            // Every fitting type makes the base ImageView stretch the drawable to the view bounds,
            // leaving the requested type for RoundedDrawable to apply. MATRIX passes through
            // unchanged.
            switch (scaleType) {
                case CENTER:
                case CENTER_CROP:
                case CENTER_INSIDE:
                case FIT_CENTER:
                case FIT_START:
                case FIT_END:
                case FIT_XY:
                    super.setScaleType(ScaleType.FIT_XY);
                    break;
                default:
                    super.setScaleType(scaleType);
                    break;
            }

            updateDrawableProperties();
            updateBackground(false);
            invalidate();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // update wrappedDrawable, this vale is used in other method
        resourceId = 0;
        wrappedDrawable = RoundedDrawable.wrap(drawable);
        updateDrawableProperties();
        super.setImageDrawable(wrappedDrawable);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // update wrappedDrawable, this vale is used in other method
        resourceId = 0;
        wrappedDrawable = RoundedDrawable.fromBitmap(bm);
        updateDrawableProperties();
        super.setImageDrawable(wrappedDrawable);
    }

    @Override
    public void setImageResource(int resId) {
        // update wrappedDrawable, this vale is used in other method
        if (resourceId != resId) {
            // A different id loads and wraps the resource drawable and configures it before
            // display.
            resourceId = resId;
            wrappedDrawable = getResourceDrawable();
            updateDrawableProperties();
            super.setImageDrawable(wrappedDrawable);
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        // The base class resolves the URI into a drawable first. That drawable is then re-wrapped
        // and configured through setImageDrawable.
        super.setImageURI(uri);
        setImageDrawable(getDrawable());
    }

    private Drawable getResourceDrawable() {
        Drawable d = null;

        // A failed resource load is logged and resourceId is cleared so the same id can be
        // retried. When resources are unavailable, null is returned.
        Resources resources = getResources();
        if (resources != null) {
            if (resourceId != 0) {
                try {
                    d = resources.getDrawable(resourceId);
                } catch (Exception e) {
                    Log.w("RoundedImageView", "Unable to find resource: " + resourceId, e);
                    resourceId = 0;
                }
            }
            d = RoundedDrawable.wrap(d);
        }

        return d;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setBackground(Drawable background) {
        // Routes the newer setter through setBackgroundDrawable so both paths wrap the background.
        setBackgroundDrawable(background);
    }

    private void updateDrawableProperties() {
        applyToDrawable(wrappedDrawable);
    }

    private void updateBackground(boolean resolve) {
        // Without mutateBackground the background is left alone. resolve is true only when the
        // background object itself changed and needs wrapping; false just re-applies the settings.
        if (mutateBackground) {
            if (resolve) {
                backgroundDrawable = RoundedDrawable.wrap(backgroundDrawable);
            }
            applyToDrawable(backgroundDrawable);
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // Filters are compared by identity, so passing the same filter object again does nothing.
        if (colorFilter != cf) {
            colorFilter = cf;
            hasColorFilter = true;
            needsMutate = true;
            mutateDrawable();
            invalidate();
        }
    }

    @SuppressLint("NewApi")
    private void mutateDrawable() {
        if (wrappedDrawable != null && needsMutate) {
            // mutate gives this drawable its own state, so the filter does not spread to other
            // drawables sharing the same constant state.
            wrappedDrawable = wrappedDrawable.mutate();

            if (hasColorFilter) {
                wrappedDrawable.setColorFilter(colorFilter);
            }
        }
    }

    private void applyToDrawable(Drawable d) {
        if (d != null) {
            // Each setter returns the drawable, allowing the chain. mutateDrawable then acts on
            // wrappedDrawable rather than on d, including when d is the background.
            if (d instanceof RoundedDrawable) {
                ((RoundedDrawable) d)
                        .setScaleType(scaleType)
                        .setCornerRadius(cornerRadius)
                        .setBorderWidth(borderWidth)
                        .setBorderColor(borderColor)
                        .setOval(oval)
                        .setTileModeX(tileModeX)
                        .setTileModeY(tileModeY);
                mutateDrawable();

                return;
            }
            // Layers are configured one by one. Drawables that are neither RoundedDrawable nor
            // LayerDrawable are left unchanged.
            if (d instanceof LayerDrawable) {
                // loop through layers to and set drawable properties
                LayerDrawable ld = (LayerDrawable) d;
                for (int i = 0, layers = ld.getNumberOfLayers(); i < layers; i++) {
                    applyToDrawable(ld.getDrawable(i));
                }
            }
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    @Deprecated
    public void setBackgroundDrawable(Drawable background) {
        // The field is assigned first so updateBackground wraps the new background, not the
        // previous one.
        backgroundDrawable = background;
        updateBackground(true);
        super.setBackgroundDrawable(backgroundDrawable);
    }


    private void setTileModeX(Shader.TileMode tileModeX) {
        // Only an actual change refreshes the image and background drawables and redraws; the Y
        // setter below follows the same rule.
        if (this.tileModeX != tileModeX) {
            this.tileModeX = tileModeX;
            updateDrawableProperties();
            updateBackground(false);
            invalidate();
        }
    }


    private void setTileModeY(Shader.TileMode tileModeY) {
        if (this.tileModeY != tileModeY) {
            this.tileModeY = tileModeY;
            updateDrawableProperties();
            updateBackground(false);
            invalidate();
        }
    }
}
