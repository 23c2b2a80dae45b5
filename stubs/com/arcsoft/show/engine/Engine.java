// Stand-in for the ArcSoft face/makeup/hair engine (com.arcsoft.show.engine.Engine, a native engine
// that no registry serves; the callers use its obfuscated names a(...)). Faces are found with
// Android's own android.media.FaceDetector (one upright type, the box around the eyes); the landmark
// points are placed on the face last found once the cloud's key-point reply for it is given (the
// engine's landmark model is not here); styles, makeup and hair pass the image through unchanged and
// the listener gets it back. The engine has no cloud key of its own.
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
    /** The first face of the last detection: mid point x, y and eye distance; its image's size. */
    private float[] lastFace;
    private int lastFaceWidth;
    private int lastFaceHeight;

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
        lastFace = null;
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
            if (n == 0) {
                lastFace = new float[] {mid.x, mid.y, eyes};
                lastFaceWidth = bitmap.getWidth();
                lastFaceHeight = bitmap.getHeight();
            }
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
     * Landmark points of the face (x, y pairs into points, their number in count[0]): with the
     * cloud's key-point reply (newData, data holding the key) they are placed on the first face of
     * the last detection, from its eyes' mid point and distance, in the order the screens read
     * them: contour 0-18 (chin 9), brows 19-38, eyes 39-62, nose 63-74, mouth 75-94, kept inside
     * that face's image. Without a reply, or with no face found, none are given (count[0] = 0).
     */
    public void a(int width, int height, byte[] data, int[] count, int[] points, boolean newData) {
        count[0] = 0;
        float[] face = lastFace;
        if (!newData || face == null || points == null || !hasKey(data)) {
            return;
        }
        float x = face[0];
        float y = face[1];
        float e = face[2];
        float[] p = new float[LANDMARKS * 2];
        int k = 0;
        for (int i = 0; i <= 18; i++) { // contour, temple to temple round the chin
            double t = Math.PI - Math.PI * i / 18;
            p[k++] = x + e * (float) Math.cos(t);
            p[k++] = y + 1.5f * e * (float) Math.sin(t);
        }
        for (int side = -1; side <= 1; side += 2) { // brows: upper edge out, lower edge back
            for (int i = 0; i < 10; i++) {
                float t = i < 5 ? i / 4f : (9 - i) / 4f;
                p[k++] = x + side * e * (0.15f + 0.7f * t);
                p[k++] = y - e * (i < 5 ? 0.55f : 0.45f) - 0.1f * e * (float) Math.sin(Math.PI * t);
            }
        }
        for (int side = -1; side <= 1; side += 2) { // eyes
            k = ellipse(p, k, 12, x + side * 0.5f * e, y, 0.25f * e, 0.1f * e, 2 * Math.PI);
        }
        for (int i = 1; i <= 4; i++) { // nose bridge, then its wings and tip
            p[k++] = x;
            p[k++] = y + 0.15f * e * i;
        }
        k = ellipse(p, k, 8, x, y + 0.7f * e, 0.28f * e, 0.12f * e, Math.PI);
        k = ellipse(p, k, 12, x, y + 1.1f * e, 0.45f * e, 0.18f * e, 2 * Math.PI); // lips, outer
        ellipse(p, k, 8, x, y + 1.1f * e, 0.35f * e, 0.06f * e, 2 * Math.PI); // and inner
        int n = Math.min(LANDMARKS, points.length / 2);
        for (int i = 0; i < n; i++) {
            points[2 * i] = Math.max(0, Math.min(lastFaceWidth - 1, Math.round(p[2 * i])));
            points[2 * i + 1] = Math.max(0, Math.min(lastFaceHeight - 1, Math.round(p[2 * i + 1])));
        }
        count[0] = n;
    }

    private static final int LANDMARKS = 95;

    /** A reply that holds a key (the face-key request's failure hands over zeros). */
    private static boolean hasKey(byte[] data) {
        if (data != null) {
            for (byte b : data) {
                if (b != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /** n points round an ellipse from angle 0 over span (y down), into p from k; the next k. */
    private static int ellipse(float[] p, int k, int n, float cx, float cy, float rx, float ry, double span) {
        for (int i = 0; i < n; i++) {
            double t = span == 2 * Math.PI ? span * i / n : span * i / (n - 1);
            p[k++] = cx + rx * (float) Math.cos(t);
            p[k++] = cy + ry * (float) Math.sin(t);
        }
        return k;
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
