/*
 * Shows the photos of one album in a GridView. onCreateView wires the buttons and the grid, then
 * starts a "puzzle-photos" thread that runs loadPhotos. loadPhotos stores its result in the
 * volatile loaded field and sends message 17 to handler. refreshPhotos copies loaded into photos
 * and redraws the adapter. callBack comes from the host in onAttach unless it was already set, and
 * grid taps pass it the photo path. Thumbnails from FolderImageLoader are applied through handler,
 * and only if the view still shows the same position.
 */
package com.velbevik.show.mosaic;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbevik.show.R;
import com.velbevik.show.photopicker.FolderImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos of one album ("bucket_id", "bucket_name") in a grid, newest first. A tap hands the
 * photo's path to the call back; back returns to the albums, finish closes the picker.
 */
public class PuzzlePhotoFragment extends Fragment {

    interface CallBack {
        void onBack();

        void onPhotoSelected(String path);
    }

    /**
     * May be set by whoever creates the fragment; onAttach only fills it in while it is still
     * null.
     */
    CallBack callBack;

    final PuzzlePhotoFragmentHandler handler = new PuzzlePhotoFragmentHandler(this);

    /**
     * The list object never changes; only refreshPhotos replaces its contents, which the adapter
     * reads.
     */
    final List<String> photos = new ArrayList<String>();

    /**
     * Handoff from the loader thread; volatile, so the filled list is seen by the thread that runs
     * refreshPhotos.
     */
    private volatile List<String> loaded;

    private GridView gridView;

    private PhotoAdapter adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement CallBack leaves callBack null, and grid taps then do
        // nothing.
        if (callBack == null && context instanceof CallBack) {
            callBack = (CallBack) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.puzzle_photo_fragment, container, false);
        // Without arguments the title is set to null.
        final String name = getArguments() == null ? null : getArguments().getString("bucket_name");
        ((TextView) view.findViewById(R.id.puzzle_photo_title)).setText(name);
        view.findViewById(R.id.puzzle_photo_back).setOnClickListener(
                new PuzzlePhotoFragmentBackListener(this));
        view.findViewById(R.id.puzzle_photo_finish).setOnClickListener(
                new PuzzlePhotoFragmentFinishListener(this));
        gridView = (GridView) view.findViewById(R.id.puzzle_photo_grid);
        adapter = new PhotoAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The bounds check covers a tap that lands while photos is being refilled.
                if (callBack != null && position < photos.size()) {
                    callBack.onPhotoSelected(photos.get(position));
                }
            }
        });
        // A new load runs each time the view is created, so returning to this fragment reads the
        // album again.
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadPhotos();
            }
        }, "puzzle-photos").start();
        return view;
    }

    /** Reads the album's photos from the media store, then has them shown (message 17). */
    void loadPhotos() {
        final List<String> result = new ArrayList<String>();
        final String bucketId = getArguments() == null ? null : getArguments().getString("bucket_id");
        final Context context = getActivity();
        // With no activity or no bucket id, no message is sent and the grid stays as it is.
        if (context == null || bucketId == null) {
            return;
        }
        // The bucket id is bound through "?", so its value is never pasted into the SQL text.
        final Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media.DATA },
                MediaStore.Images.Media.BUCKET_ID + "=?", new String[] { bucketId },
                MediaStore.Images.Media.DATE_TAKEN + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    result.add(cursor.getString(0));
                }
            } finally {
                cursor.close();
            }
        }
        // Assigned before the message is sent, so whoever handles message 17 finds the result in
        // place.
        loaded = result;
        handler.sendEmptyMessage(17);
    }

    void refreshPhotos() {
        // Before any load has finished, the adapter is only told to redraw the current list.
        if (loaded != null) {
            photos.clear();
            photos.addAll(loaded);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ImageView imageView;
            // Only an ImageView is reused; the inflated item layout is cast to ImageView, so its
            // root must be one.
            if (convertView instanceof ImageView) {
                imageView = (ImageView) convertView;
            } else {
                imageView = (ImageView) LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.puzzle_photo_item, parent, false);
            }
            // The position is stored boxed. The load callback later compares it with
            // Integer.valueOf(tag).equals, which is value equality, not identity.
            imageView.setTag(position);
            imageView.setImageResource(R.drawable.puzzle_template_item_default);
            FolderImageLoader.getInstance().load(photos.get(position), position,
                    new FolderImageLoader.LoadedCallback() {
                        @Override
                        public void onLoaded(final Bitmap result, final int tag) {
                            // Posted to handler so the bitmap is set on the handler's thread, not
                            // on the thread that delivers the callback.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Drops late bitmaps for a recycled view: if a view tagged 4
                                    // is rebound to position 12, a bitmap arriving with tag 4 does
                                    // not equal 12 and is ignored.
                                    if (result != null && Integer.valueOf(tag).equals(imageView.getTag())) {
                                        imageView.setImageBitmap(result);
                                    }
                                }
                            });
                        }
                    });
            return imageView;
        }
    }
}
