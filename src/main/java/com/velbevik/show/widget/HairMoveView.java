/*
 * Lays a framed box over the photo with four corner handles and turns touch sequences into a new
 * box frame. The box and each handle get a touch listener built with this view, and the
 * package-visible handle methods take the events. On ACTION_DOWN each handle method saves the
 * start frame and finger position, which every later MOVE reads. setBox is the one place the frame
 * fields change, and the new frame goes to the OnHairMoveListener. Placing the box waits until the
 * view has a size: resetPending makes onLayout run resetState once.
 */
package com.velbevik.show.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velbevik.show.R;

/**
 * The hair layer that the user moves, scales and rotates over the photo. (Started by the core part
 * with the state that HairTemplateInfo keeps per template; the widget part fills in the view.)
 */
public class HairMoveView extends FrameLayout {

	/**
	 * Where a template's hair was placed, so that it comes back there when the template is chosen
	 * again.
	 */
	public static class HairMoveViewState {
		/**
		 * All four are pixels in this view's coordinates, as setBox takes them; rotation is in
		 * degrees, the unit View.setRotation uses.
		 */
		int left;
		int top;
		int width;
		int height;
		float rotation;
	}

	/**
	 * What the hair screen is told: a move (the offset since its start, in view pixels) and a new
	 * box (left, top, width, height in this view's coordinates) after a scale, stretch or reset.
	 */
	public interface OnHairMoveListener {
		void onHairDragStart();

		void onHairDrag(float deltaX, float deltaY);

		/**
		 * Called once as a stretch, scale or reset begins, with the frame before it; onHairResize
		 * then follows with each new frame.
		 */
		void onHairScaleStart(int left, int top, int width, int height);

		void onHairResize(int left, int top, int width, int height);
	}

	/** One of the five transforms at a time: move (the box), drag (stretch), scale, rotate, reset. */
	boolean isMoving = false;
	boolean isDragging = false;
	boolean isScaling = false;
	boolean isRotating = false;
	boolean isResetting = false;

	/**
	 * A floor in pixels for the box's width and height in a stretch, a scale and a reset.
	 */
	private static final int MIN_SIZE = 40;

	private OnHairMoveListener listener;
	private View box;
	private View dragHandle;
	private View scaleHandle;
	private View rotateHandle;
	private View resetHandle;
	private int topBarHeight = 0;
	private int bottomBarHeight = 0;
	/**
	 * The current frame, the same numbers setBox last wrote into the box's margins and size.
	 */
	private int boxLeft, boxTop, boxWidth, boxHeight;
	private float rotation = 0;
	/**
	 * Starts true so that the first layout with a size centres the box; a reset or restore that
	 * places the box clears it.
	 */
	private boolean resetPending = true;
	/**
	 * Raw screen coordinates of the ACTION_DOWN. Each MOVE is worked out from these and the start
	 * frame, not from the previous MOVE, so rounding does not build up.
	 */
	private float downX, downY;
	private int startLeft, startTop, startWidth, startHeight;
	private float startRotation, startAngle;
	private double startDistance;

	public HairMoveView(Context context) {
		super(context);
		init(context);
	}

	public HairMoveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * The box is added first, so the handles are drawn over its frame and take touches before it.
	 */
	private void init(Context context) {
		box = new View(context);
		GradientDrawable frame = new GradientDrawable();
		frame.setColor(Color.TRANSPARENT);
		frame.setStroke(3, 0xffe0457b);
		box.setBackgroundDrawable(frame);
		box.setOnTouchListener(new HairMoveTouchListener(this));
		addView(box);
		rotateHandle = addHandle(context, R.string.hair_move_rotate, new HairMoveRotateListener(this));
		resetHandle = addHandle(context, R.string.hair_move_reset, new HairMoveResetListener(this));
		scaleHandle = addHandle(context, R.string.hair_move_scale, new HairMoveScaleListener(this));
		dragHandle = addHandle(context, R.string.hair_move_stretch, new HairMoveDragListener(this));
	}

	private View addHandle(Context context, int textId, OnTouchListener touchListener) {
		TextView handle = new TextView(context);
		handle.setText(textId);
		handle.setTextSize(10);
		handle.setTextColor(0xffffffff);
		handle.setBackgroundColor(0xffe0457b);
		handle.setGravity(Gravity.CENTER);
		handle.setPadding(6, 6, 6, 6);
		handle.setOnTouchListener(touchListener);
		addView(handle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		return handle;
	}

	public void setListener(OnHairMoveListener listener) {
		this.listener = listener;
	}

	/** The title and bottom bars cover the view there; the box stays between them. */
	public void setBarHeights(int top, int bottom) {
		this.topBarHeight = top;
		this.bottomBarHeight = bottom;
	}

	public HairMoveViewState getCurHairMoveViewState() {
		HairMoveViewState state = new HairMoveViewState();
		state.left = boxLeft;
		state.top = boxTop;
		state.width = boxWidth;
		state.height = boxHeight;
		state.rotation = rotation;
		return state;
	}

	/**
	 * A null state falls back to the default frame. Clearing resetPending first stops a later
	 * layout from overwriting the restored frame.
	 */
	public void setHairMoveViewState(HairMoveViewState state) {
		if (state == null) {
			resetState();
			return;
		}
		resetPending = false;
		setBox(state.left, state.top, state.width, state.height);
		rotation = state.rotation;
		box.setRotation(rotation);
	}

	/** The box in the middle of the free area, half the view wide, square. */
	public void resetState() {
		rotation = 0;
		box.setRotation(0);
		// Before the first layout the size is 0, so the reset is deferred and onLayout runs it.
		if (getWidth() == 0 || getHeight() == 0) {
			resetPending = true;
			return;
		}
		resetPending = false;
		int areaHeight = getHeight() - topBarHeight - bottomBarHeight;
		// Example: a 1080x1920 view with bars of 150 and 300 gives an area of 1470, size min(1080,
		// 1470)/2 = 540, left 270 and top 150 + 465 = 615.
		int size = Math.max(MIN_SIZE, Math.min(getWidth(), areaHeight) / 2);
		setBox((getWidth() - size) / 2, topBarHeight + (areaHeight - size) / 2, size, size);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Posting moves setBox's layout changes out of the running layout pass. run checks the
		// flag again because a state set in between clears it.
		if (resetPending && right - left > 0 && bottom - top > 0) {
			post(new Runnable() {
				@Override
				public void run() {
					if (resetPending) {
						resetState();
					}
				}
			});
		}
	}

	/**
	 * Each handle's top-left corner is moved up and left by half of handleSize(), so a handle of
	 * that size sits centred on its corner. Rotate is at top left, reset at top right, scale at
	 * bottom right, stretch at bottom left. Passing -1 keeps their wrap_content size.
	 */
	private void setBox(int left, int top, int width, int height) {
		boxLeft = left;
		boxTop = top;
		boxWidth = width;
		boxHeight = height;
		place(box, left, top, width, height);
		int hs = handleSize();
		place(rotateHandle, left - hs / 2, top - hs / 2, -1, -1);
		place(resetHandle, left + width - hs / 2, top - hs / 2, -1, -1);
		place(scaleHandle, left + width - hs / 2, top + height - hs / 2, -1, -1);
		place(dragHandle, left - hs / 2, top + height - hs / 2, -1, -1);
	}

	/**
	 * 32 dp in pixels; at density 3 this is 96, so each handle is offset by 48.
	 */
	private int handleSize() {
		return (int) (32 * getResources().getDisplayMetrics().density);
	}

	/**
	 * The view is positioned by its margins under LEFT|TOP gravity; a negative width leaves its
	 * size as it was.
	 */
	private static void place(View v, int left, int top, int width, int height) {
		LayoutParams lp = (LayoutParams) v.getLayoutParams();
		if (lp == null) {
			lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}
		lp.gravity = Gravity.LEFT | Gravity.TOP;
		lp.leftMargin = left;
		lp.topMargin = top;
		if (width >= 0) {
			lp.width = width;
			lp.height = height;
		}
		v.setLayoutParams(lp);
	}

	private void saveStart(MotionEvent event) {
		downX = event.getRawX();
		downY = event.getRawY();
		startLeft = boxLeft;
		startTop = boxTop;
		startWidth = boxWidth;
		startHeight = boxHeight;
	}

	/**
	 * The view's screen position is added so the result compares with getRawX/getRawY. Rotation
	 * turns the box about its centre, so the centre is unchanged.
	 */
	private float[] boxCenterOnScreen() {
		int[] loc = new int[2];
		getLocationOnScreen(loc);
		return new float[] { loc[0] + boxLeft + boxWidth / 2f, loc[1] + boxTop + boxHeight / 2f };
	}

	/** The box follows the finger, its centre kept between the bars; the hair moves with it. */
	final void handleMove(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			isMoving = true;
			saveStart(event);
			if (listener != null) {
				listener.onHairDragStart();
			}
			break;
		case MotionEvent.ACTION_MOVE: {
			int left = startLeft + (int) (event.getRawX() - downX);
			int top = startTop + (int) (event.getRawY() - downY);
			// Only the centre is clamped, so the box can go up to half off the view. Example: view
			// width 1080, box 400 wide, left 1000 gives a centre of 1200, clamped to 1080, so left
			// becomes 880.
			int cx = Math.max(0, Math.min(getWidth(), left + startWidth / 2));
			int cy = Math.max(topBarHeight, Math.min(getHeight() - bottomBarHeight, top + startHeight / 2));
			left = cx - startWidth / 2;
			top = cy - startHeight / 2;
			setBox(left, top, startWidth, startHeight);
			if (listener != null) {
				// The offset is taken after clamping, so the hair moves just as far as the box.
				listener.onHairDrag(left - startLeft, top - startTop);
			}
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isMoving = false;
			break;
		}
	}

	/** Stretch: the top right corner stays, the bottom left follows the finger. */
	final void handleDrag(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			isDragging = true;
			saveStart(event);
			if (listener != null) {
				listener.onHairScaleStart(boxLeft, boxTop, boxWidth, boxHeight);
			}
			break;
		case MotionEvent.ACTION_MOVE: {
			// The left edge follows the finger while the right edge stays at startLeft +
			// startWidth. Example: startLeft 200 and width 400 with the finger 60 px left give
			// width 460 and left 140. The height grows downward from a fixed top.
			int width = Math.max(MIN_SIZE, startWidth - (int) (event.getRawX() - downX));
			int height = Math.max(MIN_SIZE, startHeight + (int) (event.getRawY() - downY));
			setBox(startLeft + startWidth - width, startTop, width, height);
			if (listener != null) {
				listener.onHairResize(boxLeft, boxTop, boxWidth, boxHeight);
			}
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isDragging = false;
			break;
		}
	}

	/** Scale about the box's centre by the finger's distance from it. */
	final void handleScale(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN: {
			isScaling = true;
			saveStart(event);
			float[] c = boxCenterOnScreen();
			// The distance is measured from the press to the box centre; a press exactly on the
			// centre gives 0, and MOVE then changes nothing.
			startDistance = Math.hypot(event.getRawX() - c[0], event.getRawY() - c[1]);
			if (listener != null) {
				listener.onHairScaleStart(boxLeft, boxTop, boxWidth, boxHeight);
			}
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			if (startDistance <= 0) {
				break;
			}
			float cx = startLeft + startWidth / 2f;
			float cy = startTop + startHeight / 2f;
			int[] loc = new int[2];
			getLocationOnScreen(loc);
			// The start centre is turned into screen coordinates by adding the view's location.
			// Example: start distance 200 and now 300 give ratio 1.5, so a 400x300 box becomes
			// 600x450 about the same centre.
			double ratio = Math.hypot(event.getRawX() - loc[0] - cx, event.getRawY() - loc[1] - cy) / startDistance;
			int width = Math.max(MIN_SIZE, (int) (startWidth * ratio));
			int height = Math.max(MIN_SIZE, (int) (startHeight * ratio));
			setBox((int) (cx - width / 2f), (int) (cy - height / 2f), width, height);
			if (listener != null) {
				listener.onHairResize(boxLeft, boxTop, boxWidth, boxHeight);
			}
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isScaling = false;
			break;
		}
	}

	/** Turns the box about its centre with the finger. */
	final void handleRotate(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN: {
			isRotating = true;
			float[] c = boxCenterOnScreen();
			startRotation = rotation;
			// atan2 on screen axes, with y growing downward, gives degrees in (-180, 180]. A
			// clockwise finger turn gives a positive change, as setRotation does. Crossing ±180
			// jumps by 360, which is the same orientation.
			startAngle = (float) Math.toDegrees(Math.atan2(event.getRawY() - c[1], event.getRawX() - c[0]));
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			float[] c = boxCenterOnScreen();
			float angle = (float) Math.toDegrees(Math.atan2(event.getRawY() - c[1], event.getRawX() - c[0]));
			// The angle is kept only here and on the box; the listener is not told, and
			// getCurHairMoveViewState carries it out.
			rotation = startRotation + angle - startAngle;
			box.setRotation(rotation);
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isRotating = false;
			break;
		}
	}

	/** On release the box goes back to its first place and size, and the hair with it. */
	final void handleReset(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			isResetting = true;
			break;
		case MotionEvent.ACTION_UP:
			if (listener != null) {
				// The old frame is reported as a scale start, then the new one as a resize, so the
				// hair is fitted as in a scale. If the view has no size yet, the reset is deferred
				// and the unchanged frame is reported.
				listener.onHairScaleStart(boxLeft, boxTop, boxWidth, boxHeight);
			}
			resetState();
			if (listener != null) {
				listener.onHairResize(boxLeft, boxTop, boxWidth, boxHeight);
			}
			isResetting = false;
			break;
		// A cancelled press does not reset.
		case MotionEvent.ACTION_CANCEL:
			isResetting = false;
			break;
		}
	}
}
