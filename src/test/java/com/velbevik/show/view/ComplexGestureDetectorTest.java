/*
 * Feeds synthetic MotionEvents into ComplexGestureDetector and checks which MyGestureDetector
 * callbacks it calls. Recorder logs each callback name but drops a name equal to the previous one,
 * so a run of moves reads as one scroll or scale entry. It also keeps the last zoom ratio. Helpers
 * build one-pointer and two-pointer events that share a down time. The single test walks through a
 * drag, a two-finger spread and a mosaic touch on one detector, clearing the log between gestures.
 */
package com.velbevik.show.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ComplexGestureDetectorTest {

    /**
     * Subclasses MyGestureDetector, passing null to its constructor. Each callback records its
     * name, and each one that returns a value returns true.
     */
    static class Recorder extends MyGestureDetector {
        final List<String> steps = new ArrayList<String>();
        float lastRatio;

        Recorder() {
            super(null);
        }

        /**
         * Collapses repeats: a step equal to the last recorded one is skipped, so two scroll moves
         * give a single scroll entry. A repeat that is not adjacent is still kept.
         */
        private void add(String step) {
            if (steps.isEmpty() || !steps.get(steps.size() - 1).equals(step)) {
                steps.add(step);
            }
        }

        @Override public boolean onScrollBegin(float x1, float y1, float x2, float y2, float dx, float dy) { add("scrollBegin"); return true; }
        @Override public boolean onScroll(float x1, float y1, float x2, float y2, float dx, float dy) { add("scroll"); return true; }
        @Override public void onScrollEnd(float x1, float y1, float x2, float y2, float dx, float dy) { add("scrollEnd"); }
        @Override public boolean onScaleBegin(int x1, int y1, int x2, int y2) { add("scaleBegin"); return true; }
        @Override public boolean onScale(int x1, int y1, int x2, int y2, float ratio, double base) { lastRatio = ratio; add("scale"); return true; }
        @Override public boolean onScaleEnd(int x1, int y1, int x2, int y2) { add("scaleEnd"); return true; }
        @Override public boolean onMosaicTouch(MotionEvent event) { add("mosaic"); return true; }
    }

    /**
     * A single-pointer event at (x, y). The shared down time makes all events belong to one
     * gesture, and the event time is taken when the event is built.
     */
    private static MotionEvent one(long down, int action, float x, float y) {
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
    }

    /**
     * A two-pointer event with pointer ids 0 and 1 at the given points. The remaining obtain
     * arguments set meta state, button state, device, edge flags, source and flags to zero, and
     * both precisions to 1.
     */
    private static MotionEvent two(long down, int action, float x1, float y1, float x2, float y2) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
        }
        coords[0].x = x1; coords[0].y = y1; coords[1].x = x2; coords[1].y = y2;
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void dragPinchAndMosaicReachTheirSteps() {
        Recorder recorder = new Recorder();
        ComplexGestureDetector detector = new ComplexGestureDetector(RuntimeEnvironment.getApplication(), recorder);
        long down = SystemClock.uptimeMillis();

        // one finger dragged across: a drag that ends when the finger lifts
        detector.onTouchEvent(one(down, MotionEvent.ACTION_DOWN, 100, 100));
        // Each move goes 60 pixels along x. Two moves and an up give begin, one collapsed scroll
        // entry and end.
        detector.onTouchEvent(one(down, MotionEvent.ACTION_MOVE, 160, 100));
        detector.onTouchEvent(one(down, MotionEvent.ACTION_MOVE, 220, 100));
        detector.onTouchEvent(one(down, MotionEvent.ACTION_UP, 220, 100));
        assertEquals("[scrollBegin, scroll, scrollEnd]", recorder.steps.toString());

        // two fingers spread to twice the distance: a zoom by 2
        recorder.steps.clear();
        detector.onTouchEvent(one(down, MotionEvent.ACTION_DOWN, 100, 100));
        // The second pointer goes down, with index 1 encoded in the action's pointer-index bits;
        // the fingers start 100 pixels apart.
        detector.onTouchEvent(two(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100));
        // The second finger moves to x=300, so the gap grows from 100 to 200, a ratio of 200 / 100
        // = 2.
        detector.onTouchEvent(two(down, MotionEvent.ACTION_MOVE, 100, 100, 300, 100));
        detector.onTouchEvent(two(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 300, 100));
        detector.onTouchEvent(one(down, MotionEvent.ACTION_UP, 100, 100));
        assertEquals("[scaleBegin, scale, scaleEnd]", recorder.steps.toString());
        // Compared with a 0.001 tolerance because the ratio is a float.
        assertEquals(2f, recorder.lastRatio, 0.001f);

        // in mosaic mode one finger paints instead of dragging
        recorder.steps.clear();
        // Mosaic mode is turned on for the same detector used above.
        detector.setIsMosaic(true);
        detector.onTouchEvent(one(down, MotionEvent.ACTION_DOWN, 10, 10));
        detector.onTouchEvent(one(down, MotionEvent.ACTION_MOVE, 80, 10));
        // Exactly one mosaic entry: the down and the move go to onMosaicTouch, whose repeated
        // calls the recorder collapses, and no scroll callback appears.
        assertTrue(recorder.steps.size() == 1 && recorder.steps.get(0).equals("mosaic"));
    }
}
