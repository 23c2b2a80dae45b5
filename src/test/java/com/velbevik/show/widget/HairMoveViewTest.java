package com.velbevik.show.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The hair's move box: a move reports the offset since it began and keeps the box's centre clear
 * of the bars; reset puts the box back and reports the new box.
 */
@RunWith(RobolectricTestRunner.class)
public class HairMoveViewTest {

	static class Recorder implements HairMoveView.OnHairMoveListener {
		int starts;
		float dx, dy;
		int[] box;

		public void onHairDragStart() {
			starts++;
		}

		public void onHairDrag(float deltaX, float deltaY) {
			dx = deltaX;
			dy = deltaY;
		}

		public void onHairScaleStart(int left, int top, int width, int height) {
		}

		public void onHairResize(int left, int top, int width, int height) {
			box = new int[] { left, top, width, height };
		}
	}

	private static MotionEvent event(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		return MotionEvent.obtain(t, t, action, x, y, 0);
	}

	@Test
	public void moveIsTheOffsetSinceItsStartAndStaysBetweenTheBars() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		HairMoveView view = new HairMoveView(activity);
		activity.setContentView(view, new FrameLayout.LayoutParams(400, 600));
		view.layout(0, 0, 400, 600);
		view.setBarHeights(50, 100);
		view.resetState();
		Recorder recorder = new Recorder();
		view.setListener(recorder);
		HairMoveView.HairMoveViewState start = view.getCurHairMoveViewState();
		assertEquals(200, start.width); // half the narrower side (400 x 450 free)

		view.handleMove(event(MotionEvent.ACTION_DOWN, 100, 100));
		view.handleMove(event(MotionEvent.ACTION_MOVE, 130, 80));
		view.handleMove(event(MotionEvent.ACTION_MOVE, 140, 90));
		assertEquals(1, recorder.starts);
		assertEquals(40f, recorder.dx, 0f);
		assertEquals(-10f, recorder.dy, 0f);
		// far up: the centre stops at the title bar's edge (y 50)
		view.handleMove(event(MotionEvent.ACTION_MOVE, 100, -1000));
		assertEquals(50 - start.height / 2, view.getCurHairMoveViewState().top);
		view.handleMove(event(MotionEvent.ACTION_UP, 100, -1000));

		view.handleReset(event(MotionEvent.ACTION_DOWN, 0, 0));
		view.handleReset(event(MotionEvent.ACTION_UP, 0, 0));
		assertEquals(start.left, recorder.box[0]);
		assertEquals(start.top, recorder.box[1]);
	}
}
