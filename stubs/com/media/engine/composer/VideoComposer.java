// Stand-in for the media engine SDK's video composer (com.media.engine.composer.VideoComposer; the
// native engine that renders the effects is not in the tree). It writes the source video unchanged
// to the destination (no effect is rendered: the engine is not installed), reporting progress by
// bytes copied, then completion; a failure or cancel is reported as an error.
package com.media.engine.composer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoComposer implements Composer {
    private ComposeListener mListener;
    private volatile boolean mCancelled;

    @Override
    public void setListener(ComposeListener listener) {
        mListener = listener;
    }

    @Override
    public void compose(String srcPath, String dstPath, EffectBuilder builder) {
        mCancelled = false;
        File src = new File(srcPath);
        long total = Math.max(1, src.length());
        long done = 0;
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dstPath);
            byte[] buf = new byte[64 * 1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                if (mCancelled) {
                    throw new IOException("compose cancelled");
                }
                out.write(buf, 0, n);
                done += n;
                if (mListener != null) {
                    mListener.onProgress((float) done / total);
                }
            }
            out.close();
            out = null;
            if (mListener != null) {
                mListener.onComplete();
            }
        } catch (IOException e) {
            new File(dstPath).delete();
            if (mListener != null) {
                mListener.onError(e);
            }
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public void cancel() {
        mCancelled = true;
    }
}
