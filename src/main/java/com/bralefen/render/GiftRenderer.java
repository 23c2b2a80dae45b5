package com.bralefen.render;

import android.graphics.Bitmap;

import com.bralefen.game.GameListener;
import com.giftengine.GiftInitListener;
import com.hw.encoder.VideoEncoder;
import com.interf.EncoderListener;

import java.io.File;

/**
 * Scene (gift) overlay of the effects camera: the chosen scene, the watermark and the logo put on
 * the recorded video, and the encoders the overlay writes to. The drawing itself is done by the
 * vendor gift engine, which is not part of this build.
 */
public class GiftRenderer {
    /** setGift: no such scene file. */
    public static final int ERROR_NO_FILE = -31;

    private int outputWidth;
    private int outputHeight;
    private int giftType = -1;
    private String giftPath;
    private boolean giftEnabled = false;
    private boolean started = false;
    private boolean logoVisible = false;
    private String logoPath;
    private int logoLeft;
    private int logoTop;
    private boolean logoApplied = false;
    private Bitmap watermark;
    private int watermarkLeft;
    private VideoEncoder encoder;
    private VideoEncoder lowEncoder;
    private GameListener gameListener;

    public final int init(GiftInitListener listener) {
        return 0;
    }

    public final void start() {
        started = true;
    }

    public final void setOutputSize(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    public final void setupEncoder(VideoEncoder encoder, EncoderListener listener, int width, int height,
                                   int cacheLimit, int frameRate, int scaleLevel) {
        this.encoder = encoder;
    }

    public final void setupLowEncoder(VideoEncoder encoder, EncoderListener listener, int width, int height,
                                      int cacheLimit, int frameRate, int scaleLevel) {
        this.lowEncoder = encoder;
    }

    /** The watermark drawn at x {@code left}; null for none. */
    public final void setWatermark(int left, Bitmap bitmap) {
        watermarkLeft = left;
        watermark = bitmap;
    }

    public final void setLogoVisible(boolean visible) {
        logoVisible = visible;
    }

    public final void setLogo(String path, int left, int top) {
        logoPath = path;
        logoLeft = left;
        logoTop = top;
        logoApplied = false;
    }

    public final void applyLogo() {
        logoApplied = logoVisible && logoPath != null;
    }

    /** Sets scene {@code path} of {@code type} for a {@code width}x{@code height} preview; below 0 on failure. */
    public final int setGift(int type, String path, int width, int height, GameListener listener) {
        if (path == null || !new File(path).exists()) {
            return ERROR_NO_FILE;
        }
        giftType = type;
        giftPath = path;
        gameListener = listener;
        giftEnabled = true;
        return 0;
    }

    public final void setGiftEnabled(boolean enabled) {
        giftEnabled = enabled;
        if (!enabled) {
            giftType = -1;
            giftPath = null;
        }
    }

    public final boolean isGiftPlaying() {
        return started && giftEnabled && giftPath != null;
    }

    /** The kind of the scene set (3 is one that hides faces), -1 with none. */
    public final int getGiftMode() {
        return giftEnabled ? giftType : -1;
    }

    /** The playing scene's folder name, "" with none. */
    public final String getGiftInfo() {
        return giftPath != null ? new File(giftPath).getName() : "";
    }

    public final void clear() {
        setGiftEnabled(false);
    }

    public final void release() {
        started = false;
        clear();
        encoder = null;
        lowEncoder = null;
        watermark = null;
    }
}
