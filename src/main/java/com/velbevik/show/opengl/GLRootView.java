/*
 * Hosts a tree of GLViews on a transparent GL surface that draws only when asked. The UI thread
 * sets the content pane and delivers touches, while the GL thread builds the canvas in
 * onSurfaceChanged and draws frames. Both sides take renderLock, so a frame never runs while the
 * tree or the canvas is being swapped. The content pane is laid out to fill the surface.
 */
package com.velbevik.show.opengl;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * A transparent GL surface that lays out and draws a tree of GLViews (its content pane), on
 * demand. Touches go to the content pane.
 */
public class GLRootView extends GLSurfaceView implements GLSurfaceView.Renderer {

	private GLView contentPane;
	private GLCanvas canvas;
	private final Object renderLock = new Object();

	public GLRootView(Context context) {
		this(context, null);
	}

	public GLRootView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This asks for 8 bits each of red, green, blue and alpha, with no depth or stencil
		// buffer. The alpha channel, the translucent format and sitting on top let what lies under
		// the view show through wherever clearBuffer leaves it clear.
		setEGLConfigChooser(8, 8, 8, 8, 0, 0);
		getHolder().setFormat(PixelFormat.TRANSLUCENT);
		setZOrderOnTop(true);
		setRenderer(this);
		setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	}

	public void setContentPane(GLView content) {
		synchronized (renderLock) {
			if (contentPane != null) {
				contentPane.setRoot(null);
			}
			contentPane = content;
			if (content != null) {
				content.setRoot(this);
				if (getWidth() > 0 && getHeight() > 0) {
					content.layout(0, 0, getWidth(), getHeight());
				}
			}
		}
		requestRender();
	}

	public GLView getContentPane() {
		return contentPane;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// A new surface has no canvas until onSurfaceChanged runs, so onDrawFrame skips frames
		// until then.
		canvas = null;
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		synchronized (renderLock) {
			canvas = new GLCanvas((GL11) gl, width, height);
			if (contentPane != null) {
				contentPane.layout(0, 0, width, height);
			}
		}
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		synchronized (renderLock) {
			if (canvas == null) {
				return;
			}
			canvas.clearBuffer();
			if (contentPane != null) {
				contentPane.render(canvas);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		synchronized (renderLock) {
			if (contentPane != null) {
				handled = contentPane.dispatchTouchEvent(event);
			}
		}
		// Rendering is on demand, so a redraw is asked for after every touch to show what it
		// changed.
		requestRender();
		return handled;
	}
}
