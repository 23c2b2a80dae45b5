package com.velbevik.show.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;
import android.view.MotionEvent;

/**
 * A collage cell shaped by a path (polygon or rounded rectangle, in the cell's coordinates): in
 * path mode the photo is clipped to it, and touches outside its region go to the views beneath.
 */
public class SimplePuzzleView extends ImageViewTouch {

    private Path path;

    private Region region;

    private boolean pathMode;

    public SimplePuzzleView(Context context) {
        super(context);
    }

    public void setPath(Path path) {
        this.path = path;
        invalidate();
    }

    public void setPathMode(boolean pathMode) {
        this.pathMode = pathMode;
        invalidate();
    }

    public void setRegion(Region region) {
        this.region = region;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pathMode && path != null) {
            canvas.save();
            canvas.clipPath(path);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && region != null
                && !region.contains((int) event.getX(), (int) event.getY())) {
            return false;
        }
        return super.onTouchEvent(event);
    }
}
