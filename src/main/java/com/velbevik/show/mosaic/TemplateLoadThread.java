/*
 * run clears isBusy and sends message 1. It then parses the template for the activity's
 * photoCount, sorts the items with the activity's comparator and records the slot sizes. Next it
 * publishes puzzleItems and a new empty puzzleViews, and sets isBusy last. parse also sets
 * backgroundColorHex and backgroundBitmap on the activity. Any failure withdraws message 1 and
 * sends message 2.
 */
package com.velbevik.show.mosaic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Xml;

import com.velbevik.show.utils.LogUtils;
import com.velbevik.show.view.ImageViewTouch;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads a collage template off the UI thread. A template directory (in the assets for the
 * built-in ones, on the SD card for downloaded ones) holds one sub directory per photo count,
 * "&lt;dir&gt;&lt;count&gt;/template.xml", with the images it names. Values in the file are in the
 * 720x960 canvas and are scaled here by the activity's scale. When done it sets isBusy, which
 * message 1 of the activity's handler waits for; a template that cannot be read sends message 2.
 */
class TemplateLoadThread extends Thread {

    private static final String TAG = TemplateLoadThread.class.getSimpleName();

    final PuzzleActivity activity;

    private final boolean isLocal;

    private final String fileDir;

    TemplateLoadThread(PuzzleActivity activity, boolean isLocal, String fileDir) {
        this.activity = activity;
        this.isLocal = isLocal;
        this.fileDir = fileDir;
    }

    @Override
    public void run() {
        // Cleared before message 1 goes out, so a true value left from an earlier load cannot pass
        // for this one.
        activity.isBusy = false;
        activity.uiHandler.sendEmptyMessage(1);
        try {
            final List<PuzzleViewDataItem> items = parse(fileDir + activity.photoCount + "/");
            Collections.sort(items, activity.sortComparator);
            // photoSizes holds width then height per slot, so slot 1 uses indexes 2 and 3. With
            // photoCount 2 and three photo items, only the first two in sorted order are recorded.
            int slot = 0;
            for (int i = 0; i < items.size(); i++) {
                final PuzzleViewDataItem item = items.get(i);
                if (item.getType() == 0 && slot < activity.photoCount) {
                    activity.photoSizes[slot * 2] = item.getWidth();
                    activity.photoSizes[slot * 2 + 1] = item.getHeight();
                    slot++;
                }
            }
            activity.puzzleItems = items;
            activity.puzzleViews = new ArrayList<ImageViewTouch>();
            // getPuzzlePhoto runs only while photoBitmaps is still null, so changing the template
            // keeps the bitmaps already there.
            if (activity.photoBitmaps == null) {
                activity.getPuzzlePhoto();
            }
            activity.isBusy = true;
        } catch (Exception e) {
            LogUtils.d(TAG, "" + e.getMessage());
            // Dropping the pending message 1 stops the handler waiting for a load that has ended;
            // message 2 reports the failure.
            activity.uiHandler.removeMessages(1);
            activity.uiHandler.sendEmptyMessage(2);
        }
    }

    private InputStream open(String path) throws IOException {
        return isLocal ? activity.getAssets().open(path) : new FileInputStream(path);
    }

    /**
     * Scales only when both target sides are positive and differ from the decoded size, so an item
     * with width 0 keeps the image's own size. If the image cannot be decoded, the whole template
     * fails.
     */
    private Bitmap loadImage(String path, int width, int height) throws IOException {
        final InputStream in = open(path);
        try {
            final Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("cannot decode " + path);
            }
            if (width > 0 && height > 0
                    && (bitmap.getWidth() != width || bitmap.getHeight() != height)) {
                return Bitmap.createScaledBitmap(bitmap, width, height, true);
            }
            return bitmap;
        } finally {
            in.close();
        }
    }

    private int scaled(XmlPullParser parser, String name) {
        final String value = parser.getAttributeValue(null, name);
        // A missing attribute gives 0. Otherwise the value is scaled and truncated: with scale
        // 0.75, "100" gives 75 and "101" gives 75 (from 75.75).
        return value == null ? 0 : (int) (Integer.parseInt(value.trim()) * activity.scale);
    }

    private int[] scaledPoints(String value) {
        if (value == null) {
            return null;
        }
        // "0, 360,720" at scale 0.5 gives [0, 180, 360]. A part that is not a number throws and
        // rejects the template.
        final String[] parts = value.split(",");
        final int[] points = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            points[i] = (int) (Integer.parseInt(parts[i].trim()) * activity.scale);
        }
        return points;
    }

    List<PuzzleViewDataItem> parse(String dir) throws Exception {
        final List<PuzzleViewDataItem> items = new ArrayList<PuzzleViewDataItem>();
        final InputStream in = open(dir + "template.xml");
        try {
            final XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT;
                 event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("puzzle".equals(parser.getName())) {
                    activity.backgroundColorHex = parser.getAttributeValue(null, "color");
                    final String background = parser.getAttributeValue(null, "background");
                    if (background != null) {
                        // The background image is sized to the full 720x960 canvas times scale.
                        activity.backgroundBitmap = loadImage(dir + background,
                                (int) (720 * activity.scale), (int) (960 * activity.scale));
                    }
                } else if ("item".equals(parser.getName())) {
                    final PuzzleViewDataItem item = new PuzzleViewDataItem();
                    // The index records the item's position in the file before run sorts the list.
                    item.setIndex(items.size());
                    // type is required: if it is missing, parseInt throws and the load fails.
                    item.setType(Integer.parseInt(parser.getAttributeValue(null, "type")));
                    final String imageType = parser.getAttributeValue(null, "imageType");
                    item.setImageType(imageType == null ? 0 : Integer.parseInt(imageType));
                    item.setX(scaled(parser, "x"));
                    item.setY(scaled(parser, "y"));
                    item.setWidth(scaled(parser, "width"));
                    item.setHeight(scaled(parser, "height"));
                    item.setCornerradius(scaled(parser, "cornerradius"));
                    item.setxPoints(scaledPoints(parser.getAttributeValue(null, "xpoints")));
                    item.setyPoints(scaledPoints(parser.getAttributeValue(null, "ypoints")));
                    item.setFill(parser.getAttributeValue(null, "fill"));
                    final String image = parser.getAttributeValue(null, "image");
                    if (image != null) {
                        item.setBitmap(loadImage(dir + image, item.getWidth(), item.getHeight()));
                    }
                    items.add(item);
                }
            }
        } finally {
            in.close();
        }
        return items;
    }
}
