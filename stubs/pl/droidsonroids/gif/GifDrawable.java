// Stand-in for android-gif-drawable (pl.droidsonroids.gif.GifDrawable): the served AAR needs its own
// Android-only native decoder. The stand-in shows the GIF's first frame, decoded by Android's
// BitmapFactory, and keeps the animation's timeline from the GIF's own frame delays: it runs from
// creation, loops, and stop()/start() pause and resume it, so getDuration() and
// getCurrentPosition() tell what the real drawable would. Bytes that are no GIF throw IOException.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GifDrawable extends BitmapDrawable implements Animatable {
    /** Frames that give no delay (0 or 10 ms) are shown for 100 ms, as GIF players do. */
    private static final int DEFAULT_FRAME_DELAY_MS = 100;

    private final int duration;
    private final int numberOfFrames;
    private long startTime;
    private int pausedPosition;
    private boolean running = true;

    public GifDrawable(byte[] bytes) throws IOException {
        this(null, bytes);
    }

    public GifDrawable(Resources res, int id) throws IOException {
        this(res, readAll(res.openRawResource(id)));
    }

    public GifDrawable(String filePath) throws IOException {
        this(null, readAll(new FileInputStream(filePath)));
    }

    public GifDrawable(File file) throws IOException {
        this(file.getPath());
    }

    public GifDrawable(InputStream stream) throws IOException {
        this(null, readAll(stream));
    }

    private GifDrawable(Resources res, byte[] bytes) throws IOException {
        this(res, bytes, frameDelays(bytes));
    }

    private GifDrawable(Resources res, byte[] bytes, int[] delays) throws IOException {
        super(res, firstFrame(bytes));
        int total = 0;
        for (int delay : delays) {
            total += delay;
        }
        duration = delays.length > 1 ? total : 0;
        numberOfFrames = delays.length;
        startTime = SystemClock.uptimeMillis();
    }

    private static Bitmap firstFrame(byte[] bytes) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            throw new IOException("GIF not decodable");
        }
        return bitmap;
    }

    /** Reads the GIF's blocks and returns the delay of each frame in ms. */
    private static int[] frameDelays(byte[] b) throws IOException {
        if (b == null || b.length < 13 || b[0] != 'G' || b[1] != 'I' || b[2] != 'F') {
            throw new IOException("not a GIF");
        }
        int p = 13;
        if ((b[10] & 0x80) != 0) {
            p += 3 * (1 << ((b[10] & 7) + 1));
        }
        java.util.List<Integer> delays = new java.util.ArrayList<Integer>();
        int pendingDelay = 0;
        while (p < b.length) {
            int block = b[p++] & 0xff;
            if (block == 0x3B) {
                break;
            } else if (block == 0x21) {
                if (p + 1 >= b.length) break;
                int label = b[p++] & 0xff;
                if (label == 0xF9 && p + 4 < b.length) {
                    pendingDelay = ((b[p + 2] & 0xff) | ((b[p + 3] & 0xff) << 8)) * 10;
                }
                p = skipSubBlocks(b, p);
            } else if (block == 0x2C) {
                if (p + 9 > b.length) break;
                int flags = b[p + 8] & 0xff;
                p += 9;
                if ((flags & 0x80) != 0) {
                    p += 3 * (1 << ((flags & 7) + 1));
                }
                p++; // LZW minimum code size
                p = skipSubBlocks(b, p);
                delays.add(pendingDelay <= 10 ? DEFAULT_FRAME_DELAY_MS : pendingDelay);
                pendingDelay = 0;
            } else {
                throw new IOException("GIF block not readable");
            }
        }
        if (delays.isEmpty()) {
            throw new IOException("GIF has no frame");
        }
        int[] result = new int[delays.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = delays.get(i);
        }
        return result;
    }

    private static int skipSubBlocks(byte[] b, int p) {
        while (p < b.length) {
            int size = b[p++] & 0xff;
            if (size == 0) {
                break;
            }
            p += size;
        }
        return p;
    }

    static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** Length of one loop of the animation in ms (0 for a single frame). */
    public int getDuration() {
        return duration;
    }

    /** Position in the current loop in ms. */
    public int getCurrentPosition() {
        if (duration == 0) {
            return 0;
        }
        if (!running) {
            return pausedPosition;
        }
        return (int) ((SystemClock.uptimeMillis() - startTime) % duration);
    }

    public int getNumberOfFrames() {
        return numberOfFrames;
    }

    @Override
    public void start() {
        if (!running) {
            startTime = SystemClock.uptimeMillis() - pausedPosition;
            running = true;
        }
    }

    @Override
    public void stop() {
        if (running) {
            pausedPosition = getCurrentPosition();
            running = false;
        }
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    public void recycle() {
        running = false;
        Bitmap bitmap = getBitmap();
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
