/*
 * Models a tree of GL-drawn components, each keeping its bounds in its parent's coordinates. A
 * component draws itself, then its children in list order, with the canvas shifted to its own
 * top-left. It shares its parent's root, so invalidate can reach the GLRootView. Touch dispatch
 * walks the drawing order backwards, and the child that takes ACTION_DOWN gets the rest of that
 * gesture.
 */
package com.velbevik.show.opengl;

import android.graphics.Rect;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * A component drawn by a GLRootView: it has bounds in its parent, children, and draws itself with
 * a GLCanvas whose origin is its own top-left corner. Touches reach the topmost child under the
 * finger first, then the component itself.
 */
public class GLView {

	private final Rect bounds = new Rect();
	private final List<GLView> components = new ArrayList<GLView>();
	private GLView parent;
	GLRootView root;
	private GLView touchTarget;

	public void addComponent(GLView component) {
		// A component has one parent, so adding it elsewhere first takes it out of its old list.
		if (component.parent != null) {
			component.parent.removeComponent(component);
		}
		components.add(component);
		component.parent = this;
		component.setRoot(root);
	}

	public boolean removeComponent(GLView component) {
		if (components.remove(component)) {
			component.parent = null;
			component.setRoot(null);
			return true;
		}
		return false;
	}

	public int getComponentCount() {
		return components.size();
	}

	public GLView getComponent(int index) {
		return components.get(index);
	}

	void setRoot(GLRootView root) {
		this.root = root;
		for (GLView component : components) {
			component.setRoot(root);
		}
	}

	public GLRootView getGLRootView() {
		return root;
	}

	public int getWidth() {
		return bounds.width();
	}

	public int getHeight() {
		return bounds.height();
	}

	public Rect bounds() {
		return bounds;
	}

	/** Asks the root view to draw again. */
	public void invalidate() {
		if (root != null) {
			root.requestRender();
		}
	}

	public void layout(int left, int top, int right, int bottom) {
		// This tells onLayout whether the bounds moved or resized. A first layout with non-empty
		// bounds counts as changed, because the Rect starts at all zeros.
		boolean changed = bounds.left != left || bounds.top != top || bounds.right != right || bounds.bottom != bottom;
		bounds.set(left, top, right, bottom);
		onLayout(changed, left, top, right, bottom);
	}

	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
	}

	void render(GLCanvas canvas) {
		// The push here and the pop at the end keep this component's translate from leaking into
		// its siblings, which are placed in the same parent coordinates.
		canvas.save(3);
		canvas.translate(bounds.left, bounds.top);
		onDrawBackground(canvas);
		onDraw(canvas);
		for (GLView component : components) {
			component.render(canvas);
		}
		canvas.restore();
	}

	protected void onDrawBackground(GLCanvas canvas) {
	}

	protected void onDraw(GLCanvas canvas) {
	}

	/** event is in this component's coordinates. */
	boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			touchTarget = null;
			// Children are tried from last to first, so where children overlap, the one drawn on
			// top gets the touch.
			for (int i = components.size() - 1; i >= 0; i--) {
				GLView component = components.get(i);
				if (component.bounds.contains((int) event.getX(), (int) event.getY())
						&& dispatchToChild(component, event)) {
					touchTarget = component;
					return true;
				}
			}
		} else if (touchTarget != null) {
			boolean handled = dispatchToChild(touchTarget, event);
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				touchTarget = null;
			}
			return handled;
		}
		// This is reached when no child took ACTION_DOWN, or for later events of a gesture that no
		// child owns.
		return onTouchEvent(event);
	}

	private boolean dispatchToChild(GLView component, MotionEvent event) {
		// The event is shifted into the child's coordinates and back afterwards, since the same
		// MotionEvent goes on to siblings and this component. A touch at (15, 25) over a child
		// with left 10 and top 20 reaches it as (5, 5).
		event.offsetLocation(-component.bounds.left, -component.bounds.top);
		boolean handled = component.dispatchTouchEvent(event);
		event.offsetLocation(component.bounds.left, component.bounds.top);
		return handled;
	}

	protected boolean onTouchEvent(MotionEvent event) {
		return false;
	}
}
