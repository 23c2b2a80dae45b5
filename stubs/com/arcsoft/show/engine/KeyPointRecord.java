// Stand-in for the ArcSoft face/makeup/hair engine (com.arcsoft.show.engine, a native engine that
// no registry serves; the callers use its obfuscated names a(), b() ...): the key point positions a user set,
// one record after another, so the first can be restored.
package com.arcsoft.show.engine;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class KeyPointRecord {
    private final List<Point[]> records = new ArrayList<Point[]>();

    public void addRecord(Point[] points) {
        if (points == null) {
            return;
        }
        Point[] copy = new Point[points.length];
        for (int i = 0; i < points.length; i++) {
            copy[i] = points[i] == null ? null : new Point(points[i]);
        }
        records.add(copy);
    }

    public Point[] getFirstRecord() {
        return records.isEmpty() ? null : records.get(0);
    }

    public Point[] getLastRecord() {
        return records.isEmpty() ? null : records.get(records.size() - 1);
    }

    public int size() {
        return records.size();
    }

    public void clear() {
        records.clear();
    }
}
