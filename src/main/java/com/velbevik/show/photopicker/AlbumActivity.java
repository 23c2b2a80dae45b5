/*
 * Lists the picture folders found in MediaStore as "name (count)" rows and opens the picked
 * folder's picture screen. loadBuckets fills bucketIds and bucketNames in the same order as the
 * labels, so one list position indexes all three. When the picture screen comes back OK for
 * request code 259 or 265, its data is passed on unchanged as this screen's result and the album
 * closes.
 */
package com.velbevik.show.photopicker;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velbevik.show.BaseActivity;
import com.velbevik.show.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The album: the folders that hold pictures, each with its picture count. A folder opens its
 * pictures (PhotoActivity, through PhotoPickerConfig); what is picked there comes back as this
 * screen's result.
 */
public class AlbumActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * These run parallel to the adapter's labels: index i is the folder shown in row i.
	 */
	final List<String> bucketIds = new ArrayList<String>();
	final List<String> bucketNames = new ArrayList<String>();
	TextView emptyView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album_activity);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView listView = (ListView) findViewById(R.id.album_list);
		emptyView = (TextView) findViewById(R.id.album_empty);
		List<String> labels = loadBuckets();
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
		listView.setOnItemClickListener(this);
		// The empty text shows only when no folder with pictures was found or the query failed.
		emptyView.setVisibility(labels.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/** Reads the picture folders from MediaStore; returns one label ("name (count)") a folder. */
	private List<String> loadBuckets() {
		// Linked maps keep folders in first-seen order. The rows come newest first, so folders are
		// listed by their most recent picture.
		Map<String, int[]> counts = new LinkedHashMap<String, int[]>();
		Map<String, String> names = new LinkedHashMap<String, String>();
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] {MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
					null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
			while (cursor != null && cursor.moveToNext()) {
				String id = cursor.getString(0);
				// Rows without a bucket id are left out of every folder's count.
				if (id == null) {
					continue;
				}
				if (!counts.containsKey(id)) {
					// A one-element array lets the count be raised in place instead of putting a
					// new Integer back on each row.
					counts.put(id, new int[1]);
					names.put(id, cursor.getString(1));
				}
				counts.get(id)[0]++;
			}
		} catch (RuntimeException e) {
			// A failing query or cursor read keeps the folders counted up to that point.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		List<String> labels = new ArrayList<String>();
		for (Map.Entry<String, int[]> entry : counts.entrySet()) {
			bucketIds.add(entry.getKey());
			String name = names.get(entry.getKey());
			bucketNames.add(name);
			labels.add(name + " (" + entry.getValue()[0] + ")");
		}
		return labels;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Opens the folder of the tapped row by its MediaStore id and its name.
		PhotoPickerConfig config = new PhotoPickerConfig(PhotoPickerConfig.TYPE_IMAGE_FOLDER, 1,
				bucketIds.get(position), bucketNames.get(position));
		config.startPhotoPicker(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// a picture picked for the caller (puzzle, article, college) goes back to it
		if ((requestCode == 259 || requestCode == 265) && resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
