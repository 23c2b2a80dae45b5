/*
 * Lists the media store's albums in a ListView. reloadImages starts a loader thread that runs
 * loadAlbums, which fills the volatile loadedItems and loadedLocations and posts
 * PuzzleAlbumUpdateRunnable. On the UI thread, updateList swaps those lists into items and
 * locations, then starts a PuzzleLocationThread. stopLocating is set true before each reload and
 * in onDestroyView, and cleared only in updateList just before a location thread starts. A media
 * broadcast receiver and an image content observer are registered in onActivityCreated and removed
 * in onDestroyView; onBroadcastReceived answers each broadcast by posting a reload runnable to
 * handler.
 */
package com.velbevik.show.mosaic;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Geocoder;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velbevik.show.R;
import com.velbevik.show.photopicker.FolderImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The albums of the media store, one row each: cover, name, count and, where its newest photo
 * carries a position and a geocoder is present, the province or city it was taken in. Tapping a
 * row opens its photos. The list is read again when the storage is mounted or scanned.
 */
public class PuzzleAlbumFragment extends Fragment {

    /**
     * Created at field initialisation, so it exists before any view and can take the posts from
     * loadAlbums and onBroadcastReceived.
     */
    final PuzzleAlbumHandler handler = new PuzzleAlbumHandler(this);

    /**
     * Left null when Geocoder.isPresent is false.
     */
    Geocoder geocoder;

    boolean showLocation;

    /**
     * volatile, so a value written on one thread is seen at once by any other thread that reads
     * it.
     */
    volatile boolean stopLocating;

    /** Rows shown; replaced on the UI thread only. */
    List<AlbumItem> items = new ArrayList<AlbumItem>();

    /** "latitude/longitude" of each row's newest photo, or null, in the order of items. */
    List<String> locations = new ArrayList<String>();

    /**
     * Handoff from the loader thread to the UI thread; being volatile, the list is published only
     * after loadAlbums has filled it.
     */
    private volatile List<AlbumItem> loadedItems;

    private volatile List<String> loadedLocations;

    private ListView listView;

    private AlbumAdapter adapter;

    /**
     * Set back to null once unregistered, so a second onDestroyView does not unregister it again.
     */
    private PuzzleAlbumReceiver receiver;

    private PuzzleAlbumObserver observer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.puzzle_album_fragment, container, false);
        view.findViewById(R.id.puzzle_album_back).setOnClickListener(
                new PuzzleAlbumBackListener(this));
        view.findViewById(R.id.puzzle_album_finish).setOnClickListener(
                new PuzzleAlbumFinishListener(this));
        listView = (ListView) view.findViewById(R.id.puzzle_album_list);
        adapter = new AlbumAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The bounds check guards against a tap landing while items is being replaced.
                // Only a PuzzleSelectActivity host is told to show the album.
                if (position < items.size() && getActivity() instanceof PuzzleSelectActivity) {
                    final AlbumItem item = items.get(position);
                    ((PuzzleSelectActivity) getActivity()).showPhotos(item.bucketId, item.name);
                }
            }
        });
        showLocation = Geocoder.isPresent();
        if (showLocation) {
            geocoder = new Geocoder(getActivity(), Locale.getDefault());
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        receiver = new PuzzleAlbumReceiver(this);
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        // Media broadcasts carry a file: data URI. An IntentFilter that declares no data scheme
        // does not match intents with data, so without this line none of the three actions would
        // arrive.
        filter.addDataScheme("file");
        getActivity().registerReceiver(receiver, filter);
        observer = new PuzzleAlbumObserver(this, handler);
        // notifyForDescendants is true, so a change to any single image URI under the collection
        // is reported as well.
        getActivity().getContentResolver().registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
        // Posted rather than run inline, so the first load starts only after onActivityCreated has
        // returned.
        handler.post(new PuzzleAlbumFirstReloadRunnable(this));
    }

    @Override
    public void onDestroyView() {
        stopLocating = true;
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
        if (observer != null) {
            getActivity().getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
        super.onDestroyView();
    }

    /** Starts reading the albums on a thread. */
    void reloadImages() {
        // The flag is raised before the new loader starts and stays raised while the list is read;
        // updateList lowers it just before starting the next location thread.
        stopLocating = true;
        new PuzzleAlbumLoaderThread(this, "puzzle-albums").start();
    }

    /** Runs on the loader thread: groups the media store's photos by album, newest first. */
    void loadAlbums() {
        // A detached fragment has no activity; the method then returns without posting an update,
        // and the shown list stays as it is.
        final Context context = getActivity();
        if (context == null) {
            return;
        }
        // LinkedHashMap keeps first-seen order. Because rows come newest first, albums are ordered
        // by their newest photo, and each album's first row is that newest photo, whose path
        // becomes the cover.
        final Map<String, AlbumItem> albums = new LinkedHashMap<String, AlbumItem>();
        final Map<String, String> positions = new LinkedHashMap<String, String>();
        final Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media.BUCKET_ID,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.LATITUDE, MediaStore.Images.Media.LONGITUDE },
                null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    final String bucketId = cursor.getString(0);
                    AlbumItem item = albums.get(bucketId);
                    if (item == null) {
                        item = new AlbumItem(bucketId, cursor.getString(1), cursor.getString(2));
                        albums.put(bucketId, item);
                        // The position is taken only from the album's first (newest) row. Both
                        // values must be present, and (0, 0) counts as no position. For example,
                        // 12.5 and -3.25 are stored as "12.5/-3.25".
                        if (!cursor.isNull(3) && !cursor.isNull(4)
                                && (cursor.getDouble(3) != 0 || cursor.getDouble(4) != 0)) {
                            positions.put(bucketId, cursor.getDouble(3) + "/" + cursor.getDouble(4));
                        }
                    }
                    // Runs for every row, including the one that created the item, so count equals
                    // the album's photo count.
                    item.count++;
                }
            } finally {
                cursor.close();
            }
        }
        final List<AlbumItem> list = new ArrayList<AlbumItem>(albums.values());
        final List<String> locationList = new ArrayList<String>();
        for (AlbumItem item : list) {
            // positions.get returns null for an album without a position, so locationList lines up
            // index by index with list.
            locationList.add(positions.get(item.bucketId));
        }
        loadedItems = list;
        loadedLocations = locationList;
        handler.post(new PuzzleAlbumUpdateRunnable(this));
    }

    /** On the UI thread: shows what loadAlbums read and starts looking up the places. */
    void updateList() {
        // Still null if no load has finished, in which case nothing changes.
        if (loadedItems == null) {
            return;
        }
        // Both lists are replaced as whole objects, never mutated in place, so the adapter always
        // reads a matching pair.
        items = loadedItems;
        locations = loadedLocations;
        refreshList();
        stopLocating = false;
        new PuzzleLocationThread(this, "puzzle-location").start();
    }

    void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** Message 17: redraws the rows, e.g. after a cover was loaded. */
    void updateViews() {
        refreshList();
    }

    /** Message 1: the place of row index was looked up. */
    static void onLocationResolved(PuzzleAlbumFragment fragment, int index) {
        if (fragment.listView == null) {
            return;
        }
        // Only a row on screen forces a redraw; an off-screen row picks up its area when getView
        // next binds it.
        final int first = fragment.listView.getFirstVisiblePosition();
        if (index >= first && index <= fragment.listView.getLastVisiblePosition()) {
            fragment.refreshList();
        }
    }

    /** Storage mounted, removed or scanned: the albums are read again. */
    static void onBroadcastReceived(PuzzleAlbumFragment fragment, Intent intent) {
        // Mounting, removal and scan-finished all lead to the same reload.
        fragment.handler.post(new PuzzleAlbumReloadRunnable(fragment));
    }

    /** One album. area is filled in by PuzzleLocationThread. */
    static class AlbumItem {
        final String bucketId;
        final String name;
        final String coverPath;
        int count;
        /**
         * volatile because it is filled off the UI thread and read in getView.
         */
        volatile String area;

        AlbumItem(String bucketId, String name, String coverPath) {
            this.bucketId = bucketId;
            this.name = name;
            this.coverPath = coverPath;
        }
    }

    class AlbumViewHolder {
        final PuzzleAlbumFragment fragment = PuzzleAlbumFragment.this;
        ImageView cover;
        TextView name;
        TextView count;
        TextView area;
        /**
         * Set by getView each time the holder is rebound. setImage compares it with the load's
         * tag: if a holder showed row 3 and is now bound to row 10, a late bitmap tagged 3 is
         * dropped.
         */
        int position;

        void setImage(Bitmap image, int tag) {
            if (image != null && tag == position) {
                cover.setImageBitmap(image);
            }
        }
    }

    private class AlbumAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id; rows have no stable id of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AlbumViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.puzzle_album_item, parent, false);
                holder = new AlbumViewHolder();
                holder.cover = (ImageView) convertView.findViewById(R.id.puzzle_album_item_cover);
                holder.name = (TextView) convertView.findViewById(R.id.puzzle_album_item_name);
                holder.count = (TextView) convertView.findViewById(R.id.puzzle_album_item_count);
                holder.area = (TextView) convertView.findViewById(R.id.puzzle_album_item_area);
                convertView.setTag(holder);
            } else {
                holder = (AlbumViewHolder) convertView.getTag();
            }
            final AlbumItem item = items.get(position);
            // Set before the load starts, so the callback's tag check compares against the row now
            // bound.
            holder.position = position;
            holder.name.setText(item.name);
            holder.count.setText(String.valueOf(item.count));
            holder.area.setText(item.area == null ? "" : item.area);
            holder.area.setVisibility(item.area == null ? View.GONE : View.VISIBLE);
            // The placeholder replaces any cover left from the view's previous row while the new
            // one loads.
            holder.cover.setImageResource(R.drawable.puzzle_template_item_default);
            // The position is passed as the tag that comes back to the callback and is checked in
            // setImage.
            FolderImageLoader.getInstance().load(item.coverPath, position,
                    new PuzzleAlbumImageCallback(holder));
            return convertView;
        }
    }
}
