// Stand-in for the ArcSoft face/makeup/hair engine (com.arcsoft.show.engine.Engine, a native engine
// that no registry serves; the callers use its obfuscated names a(...)). Faces are found with
// Android's own android.media.FaceDetector (one upright type, the box around the eyes); the engine's
// landmark model is not here, so no landmark points are given; styles, makeup and hair pass the image
// through unchanged and the listener gets it back. The engine has no cloud key of its own.
package com.arcsoft.show.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.media.FaceDetector;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Engine {
    /** Result of an effect: the processed image. Callers implement either name. */
    public interface OnProcessListener {
        default void onProcessed(Bitmap bitmap) {
            a(bitmap);
        }

        default void a(Bitmap bitmap) {
            onProcessed(bitmap);
        }
    }

    /** Key and secret of the engine's cloud service. */
    public static class AppKey {
        public final String key;
        public final String secret;

        public AppKey(String key, String secret) {
            this.key = key;
            this.secret = secret;
        }
    }

    /** Face type of an upright face, the only kind FaceDetector finds. */
    public static final int FACE_TYPE_UPRIGHT = 1;
    private static final int MAX_FACES = 20;

    private static Engine instance;

    private final StyleMgr styleMgr = new StyleMgr();
    private final MakeupStore makeupStore = new MakeupStore();
    private final HairGroup hairGroup = new HairGroup();
    private final FeatureStore featureStore = new FeatureStore();
    private Context context;
    private Style.Param model = new Style.Param();
    private int[] featurePoints;
    private int[] hairPoints;
    private String hairDir;
    private long hairColor;

    public static synchronized Engine getInstance() {
        if (instance == null) {
            instance = new Engine();
        }
        return instance;
    }

    /** Starts the engine for the app. */
    public void a(Context context, Object config) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public AppKey getAppKey(String appId) {
        return new AppKey("", "");
    }

    public StyleMgr getStyleMgr() { return styleMgr; }
    public MakeupStore getMakeupStore() { return makeupStore; }
    public HairGroup getHairGroup() { return hairGroup; }
    public FeatureStore getFeatureStore() { return featureStore; }

    /** The parameters of the style last applied. */
    public Style.Param getModel() {
        return model;
    }

    /**
     * Finds the faces: count[0] the number, types[i] each face's type, rects[4i..4i+3] each face's
     * box (left, top, right, bottom), data (when given) the boxes for the cloud: the count and then
     * the four values of each box, little-endian ints.
     */
    public void a(Bitmap bitmap, int[] count, int[] types, int[] rects, byte[] data) {
        count[0] = 0;
        if (bitmap == null) {
            return;
        }
        int max = Math.min(MAX_FACES, Math.min(types == null ? MAX_FACES : types.length,
                rects == null ? MAX_FACES : rects.length / 4));
        FaceDetector.Face[] faces = new FaceDetector.Face[Math.max(1, max)];
        int found = 0;
        int width = bitmap.getWidth() & ~1;
        int height = bitmap.getHeight();
        if (width > 0 && height > 0 && max > 0) {
            try {
                Bitmap rgb565 = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                new android.graphics.Canvas(rgb565).drawBitmap(bitmap, 0, 0, null);
                found = new FaceDetector(width, height, faces.length).findFaces(rgb565, faces);
                rgb565.recycle();
            } catch (RuntimeException | LinkageError e) {
                found = 0;
            }
        }
        ByteBuffer out = data == null ? null : ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        if (out != null) {
            java.util.Arrays.fill(data, (byte) 0);
            if (out.remaining() >= 4) out.putInt(found);
        }
        int n = 0;
        for (int i = 0; i < found && i < max; i++) {
            FaceDetector.Face face = faces[i];
            if (face == null) {
                continue;
            }
            PointF mid = new PointF();
            face.getMidPoint(mid);
            float eyes = face.eyesDistance();
            int[] box = {
                    Math.max(0, (int) (mid.x - eyes)), Math.max(0, (int) (mid.y - eyes)),
                    Math.min(bitmap.getWidth(), (int) (mid.x + eyes)), Math.min(bitmap.getHeight(), (int) (mid.y + 1.5f * eyes))};
            if (types != null) types[n] = FACE_TYPE_UPRIGHT;
            if (rects != null) System.arraycopy(box, 0, rects, 4 * n, 4);
            if (out != null) {
                for (int v : box) {
                    if (out.remaining() >= 4) out.putInt(v);
                }
            }
            n++;
        }
        count[0] = n;
        if (out != null) {
            out.putInt(0, n);
        }
    }

    /** Finds the faces (as the five-argument form; fast is not told apart). */
    public void a(Bitmap bitmap, int[] count, int[] types, int[] rects, byte[] data, boolean fast) {
        a(bitmap, count, types, rects, data);
    }

    public void detectFace(Bitmap bitmap, int[] count, int[] types, int[] rects, byte[] data, boolean fast) {
        a(bitmap, count, types, rects, data);
    }

    /**
     * Landmark points of the face (from the cloud's data when newData): the landmark model is not
     * here, so none are given (count[0] = 0).
     */
    public void a(int width, int height, byte[] data, int[] count, int[] points, boolean newData) {
        count[0] = 0;
    }

    /** Applies a style to the image in place (sync): passed through. */
    public void a(Bitmap bitmap, int faceId, boolean keepSource, Style style) {
        applyStyleSync(bitmap, faceId, keepSource, style);
    }

    public void applyStyleSync(Bitmap bitmap, int faceId, boolean keepSource, Style style) {
        if (style != null) {
            model = style.getParam().copy();
        }
    }

    /** Applies a style off the calling thread; the listener gets the image back. */
    public void applyStyle(final Bitmap bitmap, final int faceId, final boolean keepSource, final Style style,
            final OnProcessListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                applyStyleSync(bitmap, faceId, keepSource, style);
                if (listener != null) {
                    listener.onProcessed(bitmap);
                }
            }
        }).start();
    }

    public void setStyleParam(Style.Param param, boolean reset, int faceId) {
        if (param != null) {
            model = param.copy();
        }
    }

    public void setFeaturePoints(int[] points) {
        featurePoints = points == null ? null : points.clone();
    }

    public void loadHair(String dir, long color, boolean reset) {
        hairDir = dir;
        hairColor = color;
        if (reset) {
            hairPoints = null;
        }
    }

    /** Applies the loaded hair off the calling thread; the listener gets the image back. */
    public void applyHair(final Bitmap bitmap, int faceId, Style.Param param, final OnProcessListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onProcessed(bitmap);
                }
            }
        }).start();
    }

    /** Sets the hair's anchor points (x, y pairs) for the image. */
    public void setHairPoints(Bitmap bitmap, int[] points) {
        hairPoints = points == null ? null : points.clone();
    }

    /** Moves the hair to new anchor points; the image passes through. */
    public void moveHair(Bitmap bitmap, int[] points) {
        setHairPoints(bitmap, points);
    }

    /** Copies the hair's anchor points into out (zeros when none are set). */
    public void getHairPoints(int[] out) {
        java.util.Arrays.fill(out, 0);
        if (hairPoints != null) {
            System.arraycopy(hairPoints, 0, out, 0, Math.min(out.length, hairPoints.length));
        }
    }
}
