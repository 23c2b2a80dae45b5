package com.velbevik.show.view.wheel;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker wheel of the birthday and address forms: the current item stays inside the items,
 * listeners hear each change, and a drag turns the wheel item by item.
 */
@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    @Test
    public void currentItemIsClampedAndDragTurnsTheWheel() {
        WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
        final List<String> events = new ArrayList<String>();
        wheel.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView w, int oldValue, int newValue) {
                events.add(oldValue + ">" + newValue);
            }
        });
        wheel.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView w) {
                events.add("start");
            }

            public void onScrollingFinished(WheelView w) {
                events.add("end");
            }
        });
        wheel.setAdapter(new ArrayWheelAdapter<String>(RuntimeEnvironment.getApplication(),
                new String[] {"a", "b", "c", "d"}));
        wheel.setCurrentItem(9);
        assertEquals(3, wheel.getCurrentItem());
        wheel.setCurrentItem(-2);
        assertEquals(0, wheel.getCurrentItem());

        // Dragging up by two items' height moves two items on.
        float step = wheel.getAdapter().getTextSize() * 2 * RuntimeEnvironment.getApplication()
                .getResources().getDisplayMetrics().scaledDensity;
        long t = SystemClock.uptimeMillis();
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 300 - 2 * step, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 300 - 2 * step, 0));
        assertEquals(2, wheel.getCurrentItem());
        assertEquals("[0>3, 3>0, start, 0>1, 1>2, end]", events.toString());

        // A shorter list keeps the current item inside it.
        wheel.setAdapter(new ArrayWheelAdapter<String>(RuntimeEnvironment.getApplication(), new String[] {"x"}));
        assertEquals(0, wheel.getCurrentItem());
    }
}
