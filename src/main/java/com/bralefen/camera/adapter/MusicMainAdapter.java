/*
 * On the home list, a single header row holds a nested five-column category grid, with the song
 * rows after it. Each page of songs comes in through setData or addData. togglePlay keeps no more
 * than one MediaPlayer at a time, and the `playing` song's row is drawn as selected. use stops the
 * preview, tells the select and download listeners, and then fetches the file on a new thread. It
 * posts the outcome back to the main thread, where a successful path goes to the
 * MusicAdapterListener.
 */
package com.bralefen.camera.adapter;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralefen.camera.model.MusicCateListBean;
import com.bralefen.camera.model.MusicItemBean;
import com.bralefen.camera.model.MusicListBean;
import com.image.loader.ImageLoader;
import com.velbevik.show.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The music picker's list. Type 0 (home) starts with the category grid, types 1 (search) and 2
 * (category) show songs only. A tap on a song plays or stops its preview; its "use" button
 * downloads it into the cache's music folder and hands the file to the MusicAdapterListener.
 */
public class MusicMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_CATE = 0;
    private static final int TYPE_MUSIC = 1;

    private final Context context;
    private final int type;
    private final List<MusicItemBean> songs = new ArrayList<>();
    private final MusicCateAdapter cateAdapter;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * This is the total reported by the latest page, not the number of songs held.
     */
    private int total;
    private MusicAdapterListener adapterListener;
    private MusicPlayListener playListener;
    private MusicSelectListener selectListener;
    private MusicDownloadListener downloadListener;
    private MediaPlayer player;
    /**
     * This is the song whose player exists, or null when none does. Rows compare against it by
     * identity.
     */
    private MusicItemBean playing;
    /**
     * The flag is checked only when preparation finishes, so a preview that becomes ready while
     * the screen is paused does not start.
     */
    private boolean paused;

    public MusicMainAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
        cateAdapter = new MusicCateAdapter(context);
        // Taps on grid cells are forwarded to adapterListener, which is read at tap time, so a
        // listener set later still gets them.
        cateAdapter.setListener(new MusicCateListener() {
            @Override
            public void onCateClick(String cateId, String cateName) {
                if (adapterListener != null) {
                    adapterListener.onCateClick(cateId, cateName);
                }
            }
        });
    }

    public final void setMusicAdapterListener(MusicAdapterListener listener) {
        adapterListener = listener;
    }

    public final void setMusicPlayListener(MusicPlayListener listener) {
        playListener = listener;
    }

    public final void setMusicSelectListener(MusicSelectListener listener) {
        selectListener = listener;
    }

    public final void setMusicDownloadListener(MusicDownloadListener listener) {
        downloadListener = listener;
    }

    /** The categories shown on top of the home list. */
    public final void setCateData(MusicCateListBean bean) {
        cateAdapter.setData(bean);
        // A full redraw is needed because the header row exists only once the grid has cells.
        notifyDataSetChanged();
    }

    /** Replaces the songs with the first page. */
    public final void setData(MusicListBean bean) {
        songs.clear();
        // A null bean clears the songs but keeps the old total.
        addData(bean);
    }

    /** Appends the next page. */
    public final void addData(MusicListBean bean) {
        if (bean != null) {
            // The total is overwritten even when the page carries no list.
            total = bean.total;
            if (bean.list != null) {
                songs.addAll(bean.list);
            }
        }
        notifyDataSetChanged();
    }

    public final int getMusicCount() {
        return songs.size();
    }

    public final int getTotalCount() {
        return total;
    }

    public final boolean hasData() {
        return !songs.isEmpty();
    }

    private int headerCount() {
        // Example: on the home list with categories and 20 songs there are 21 rows. Position 0 is
        // the grid, and position 3 shows songs[2].
        return type == 0 && cateAdapter.getItemCount() > 0 ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return headerCount() + songs.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position < headerCount() ? TYPE_CATE : TYPE_MUSIC;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_CATE) {
            // The header layout's root must be a RecyclerView, because it is cast to one and given
            // the category adapter.
            RecyclerView grid = (RecyclerView) inflater.inflate(R.layout.music_cate_header, parent, false);
            grid.setLayoutManager(new GridLayoutManager(context, 5));
            grid.setAdapter(cateAdapter);
            return new RecyclerView.ViewHolder(grid) {
            };
        }
        return new SongHolder(inflater.inflate(R.layout.music_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof SongHolder)) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            // The header's height is read from the category adapter again on every bind, so it
            // follows the grid as the grid changes.
            params.height = cateAdapter.getContentHeight();
            holder.itemView.setLayoutParams(params);
            return;
        }
        // The header offset is subtracted to turn the row position into an index in songs.
        final MusicItemBean item = songs.get(position - headerCount());
        SongHolder songHolder = (SongHolder) holder;
        songHolder.title.setText(item.title);
        songHolder.singer.setText(item.singer);
        ImageLoader.display(songHolder.cover, item.img, R.drawable.music_default_item);
        songHolder.itemView.setSelected(item == playing);
        songHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay(item);
            }
        });
        songHolder.use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                use(item);
            }
        });
    }

    private void togglePlay(MusicItemBean item) {
        // This is worked out before stopPlay clears playing. Tapping the row that is playing only
        // stops it.
        boolean same = item == playing;
        stopPlay();
        if (same) {
            return;
        }
        try {
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(item.url);
            player.setLooping(true);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (!paused) {
                        mp.start();
                    }
                }
            });
            // Preparation runs asynchronously, so the main thread is not blocked. playing is set
            // only after this succeeds, so a failure above leaves it null.
            player.prepareAsync();
            playing = item;
        } catch (Exception e) {
            e.printStackTrace();
            // This releases the half-built player. Because playing is still null, stopPlay sends
            // no callback, and the lines below report onPlay(item, false).
            stopPlay();
        }
        notifyDataSetChanged();
        if (playListener != null) {
            // When switching songs, stopPlay has already reported (old, false), and this line then
            // reports (new, true).
            playListener.onPlay(item, playing != null);
        }
    }

    /** Stops the preview that is playing, if any. */
    public final void stopPlay() {
        // The song is captured before it is cleared, so the listener can be told which preview
        // stopped.
        MusicItemBean was = playing;
        if (player != null) {
            try {
                player.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            player = null;
        }
        playing = null;
        // Nothing is redrawn or reported when no preview was playing.
        if (was != null) {
            notifyDataSetChanged();
            if (playListener != null) {
                playListener.onPlay(was, false);
            }
        }
    }

    public final void onPause() {
        paused = true;
    }

    public final void onResume() {
        paused = false;
    }

    private void use(final MusicItemBean item) {
        stopPlay();
        if (selectListener != null) {
            selectListener.onSelect(item);
        }
        if (downloadListener != null) {
            downloadListener.onDownloadStart(item);
        }
        final File dir = new File(context.getCacheDir(), "music");
        // The download runs off the main thread. Its result is posted back because the listeners
        // update views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String path = download(item, dir);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (downloadListener != null) {
                            downloadListener.onDownloadEnd(item, path);
                        }
                        // Only a non-null path reaches the caller. A failure ends with
                        // onDownloadEnd alone.
                        if (path != null && adapterListener != null) {
                            adapterListener.onMusicSelected(item, path);
                        }
                    }
                });
            }
        }).start();
    }

    /** The song's file in dir, fetched unless it is there already; null when it cannot be had. */
    static String download(MusicItemBean item, File dir) {
        // The file is named by its filename, or by its id when the filename is null. The same song
        // therefore reuses the same cache file.
        String name = item.filename != null ? item.filename : item.id;
        File file = new File(dir, name);
        // A missing or empty file has length 0, so only a file with content counts as already
        // downloaded.
        if (file.length() > 0) {
            return file.getPath();
        }
        // Bytes go to a ".part" file and are renamed only when complete, so an interrupted
        // download never passes the length check above.
        File part = new File(dir, name + ".part");
        HttpURLConnection connection = null;
        try {
            dir.mkdirs();
            connection = (HttpURLConnection) new URL(item.url).openConnection();
            // A non-200 reply gives null before any part file is written.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at the end of the stream, which ends the loop.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            // If the rename fails, the result is null, and the part file stays on disk.
            return part.renameTo(file) ? file.getPath() : null;
        } catch (Exception e) {
            e.printStackTrace();
            // An exception deletes the partial file, so the next attempt starts fresh.
            part.delete();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * The row's views are looked up once, when the holder is created, and reused on each bind.
     */
    static final class SongHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView title;
        final TextView singer;
        final TextView use;

        SongHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.img_music_cover);
            title = (TextView) itemView.findViewById(R.id.tv_music_title);
            singer = (TextView) itemView.findViewById(R.id.tv_music_singer);
            use = (TextView) itemView.findViewById(R.id.tv_music_use);
        }
    }
}
