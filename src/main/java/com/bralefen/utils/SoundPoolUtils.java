package com.bralefen.utils;

import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Short sounds (game effects and music) by file path, on one SoundPool.
 */
public final class SoundPoolUtils implements SoundPool.OnLoadCompleteListener {
    private static SoundPoolUtils instance;
    private final SoundPool pool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
    private final Map<String, Integer> sounds = new HashMap<String, Integer>();
    private final Map<Integer, Integer> streams = new HashMap<Integer, Integer>();
    /** Samples whose load has completed; a play asked for before that waits in pending (sample to loop). */
    private final Set<Integer> ready = new HashSet<Integer>();
    private final Map<Integer, Boolean> pending = new HashMap<Integer, Boolean>();
    private SoundPool.OnLoadCompleteListener listener;

    private SoundPoolUtils() {
        pool.setOnLoadCompleteListener(this);
    }

    /** The shared instance; a non-null listener hears the next loads. */
    public static synchronized SoundPoolUtils getInstance(SoundPool.OnLoadCompleteListener listener) {
        if (instance == null) {
            instance = new SoundPoolUtils();
        }
        if (listener != null) {
            instance.listener = listener;
        }
        return instance;
    }

    public synchronized int load(String path) {
        Integer id = sounds.get(path);
        if (id == null) {
            id = pool.load(path, 1);
            sounds.put(path, id);
        }
        return id;
    }

    /** Plays the sound; one still loading plays once it is loaded, and 0 is returned for it. */
    public synchronized int play(String path, boolean loop) {
        int soundId = load(path);
        if (!ready.contains(soundId)) {
            pending.put(soundId, loop);
            return 0;
        }
        int stream = pool.play(soundId, 1f, 1f, 1, loop ? -1 : 0, 1f);
        streams.put(stream, soundId);
        return stream;
    }

    public synchronized void stopAll() {
        for (Integer stream : streams.keySet()) {
            pool.stop(stream);
        }
        streams.clear();
        pending.clear();
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        synchronized (this) {
            Boolean loop = pending.remove(sampleId);
            if (status == 0) {
                ready.add(sampleId);
                if (loop != null) {
                    streams.put(pool.play(sampleId, 1f, 1f, 1, loop ? -1 : 0, 1f), sampleId);
                }
            }
        }
        SoundPool.OnLoadCompleteListener l = listener;
        if (l != null) {
            l.onLoadComplete(soundPool, sampleId, status);
        }
    }
}
