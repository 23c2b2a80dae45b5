package com.velbevik.show.mosaic;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevik.show.BaseActivity;
import com.velbevik.show.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Photo picker of the collage. The albums (PuzzleAlbumFragment) and the photos of one album
 * (PuzzlePhotoFragment) fill the upper part; the photos picked so far stand in the strip at the
 * bottom, each with a remove button. "Start" hands the paths ("selected_item_paths") to
 * PuzzleActivity, or back to the caller when it asked for the selection ("return_selection").
 * A path in "path_for_puzzle" (a picture just saved) is picked in advance.
 */
public class PuzzleSelectActivity extends BaseActivity implements PuzzlePhotoFragment.CallBack {

    static final int MIN_COUNT = 1;

    static final int MAX_COUNT = 4;

    final List<SelectItem> selectedItems = new ArrayList<SelectItem>();

    boolean returnSelection;

    private LinearLayout selectedLayout;

    private TextView countView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.puzzle_select_activity);
        returnSelection = getIntent().getBooleanExtra("return_selection", false);
        selectedLayout = (LinearLayout) findViewById(R.id.puzzle_select_list);
        countView = (TextView) findViewById(R.id.puzzle_select_count);
        findViewById(R.id.puzzle_select_start).setOnClickListener(
                new PuzzleSelectStartListener(this));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.puzzle_select_container, new PuzzleAlbumFragment()).commit();
        }
        final String path = getIntent().getStringExtra("path_for_puzzle");
        if (path != null && path.length() > 0) {
            addSelectItem(path);
        }
        updateCount();
    }

    /** Opens the photos of one album above the strip; back returns to the albums. */
    void showPhotos(String bucketId, String bucketName) {
        final PuzzlePhotoFragment fragment = new PuzzlePhotoFragment();
        final Bundle args = new Bundle();
        args.putString("bucket_id", bucketId);
        args.putString("bucket_name", bucketName);
        fragment.setArguments(args);
        fragment.callBack = this;
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.puzzle_select_container, fragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .addToBackStack(null).commit();
    }

    @Override
    public void onBack() {
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onPhotoSelected(String path) {
        addSelectItem(path);
    }

    /** Adds a photo to the strip; at MAX_COUNT photos it only shows the hint. */
    boolean addSelectItem(String path) {
        if (selectedItems.size() >= MAX_COUNT) {
            Toast.makeText(this, R.string.select_tip, Toast.LENGTH_SHORT).show();
            return false;
        }
        final RelativeLayout layout = (RelativeLayout) View.inflate(this,
                R.layout.puzzle_select_item, null);
        final ImageView imageView = (ImageView) layout.findViewById(R.id.puzzle_select_item_image);
        final View remove = layout.findViewById(R.id.puzzle_select_item_remove);
        remove.setTag(layout);
        remove.setOnClickListener(new PuzzleSelectItemClickListener(this));
        selectedItems.add(new SelectItem(path, layout));
        selectedLayout.addView(layout);
        new PuzzleSelectThumbLoaderThread(this, path, imageView).start();
        updateCount();
        return true;
    }

    /** The remove button of a strip entry: the entry and its photo leave the selection. */
    void onSelectItemClick(RelativeLayout layout) {
        for (int i = 0; i < selectedItems.size(); i++) {
            if (selectedItems.get(i).layout == layout) {
                selectedItems.remove(i);
                selectedLayout.removeView(layout);
                break;
            }
        }
        updateCount();
    }

    boolean isSelectionInvalid() {
        return selectedItems.size() < MIN_COUNT || selectedItems.size() > MAX_COUNT;
    }

    private void updateCount() {
        countView.setText(getString(R.string.puzzle_select_count, selectedItems.size(), MAX_COUNT));
    }

    /** One picked photo and its entry in the strip. */
    static class SelectItem {
        private final String path;
        final RelativeLayout layout;

        SelectItem(String path, RelativeLayout layout) {
            this.path = path;
            this.layout = layout;
        }

        String getPath() {
            return path;
        }
    }
}
