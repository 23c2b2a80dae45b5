/*
 * Drives drag-to-swap of photos in the puzzle grid. onDragStart snapshots the touched cell into a
 * translucent floating copy (foregroundImage) and frames that cell with selectedImage. onDragMove
 * keeps the copy under the finger and moves the frame to the cell under it. onDragEnd hides both
 * and, on the final call, swaps drawables and photoBitmaps entries between the dragged cell and
 * the cell under the release point. The activity's fastDrawable is shared drag state: while it is
 * non-null, onDragStart ignores new drags, and onDragEnd clears it.
 */
package com.velbevik.show.mosaic;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velbevik.show.view.ImageViewTouch;
import com.velbevik.show.widget.FastBitmapDrawable;

class PuzzleDragListener implements ImageViewTouch.OnImageViewListener {

    final PuzzleActivity activity;

    /**
     * Distance from the first touch point to the dragged cell's top-left corner, captured on the
     * first move; -1 in both means not yet captured.
     */
    private float dragOffsetX, dragOffsetY;

    PuzzleDragListener(PuzzleActivity activity) {
        this.activity = activity;
        dragOffsetX = -1;
        dragOffsetY = -1;
    }

    @Override
    public void onDragMove(MotionEvent event, int index, boolean finalCall) {
        // Moves are ignored when no drag has started or the index names no cell.
        if (activity.fastDrawable == null || index < 0 || index >= activity.puzzleViews.size()) {
            return;
        }
        int[] location;
        int leftImage, topImage;
        // 第一次按下记录相对位置
        if (dragOffsetX == -1 && dragOffsetY == -1) {
            // Example: a raw x of 300 over a cell whose left is 200 gives an offset of 100, so the
            // copy keeps the grabbed point under the finger.
            dragOffsetX = event.getRawX() - activity.puzzleViews.get(index).getLeft();
            dragOffsetY = event.getRawY() - activity.puzzleViews.get(index).getTop();
        }
        activity.setViewPosition(activity.foregroundImage, event.getRawX() - dragOffsetX,
                event.getRawY() - dragOffsetY);
        // 遍历图片位置，若触摸点在其中某张图片上，将selectedImage放在该处
        for (int i = 0; i < activity.puzzleViews.size(); i++) {
            // Hit test in screen coordinates with inclusive edges; on a shared edge both cells
            // match and the later index wins, since the loop does not stop.
            location = new int[2];
            activity.puzzleViews.get(i).getLocationOnScreen(location);
            leftImage = location[0];
            topImage = location[1];

            // 若触摸该图片
            if (event.getRawX() >= leftImage &&
                    event.getRawX() <= leftImage + activity.puzzleViews.get(i).getWidth() &&
                    event.getRawY() >= topImage &&
                    event.getRawY() <= topImage + activity.puzzleViews.get(i).getHeight()) {
                // Copies the frame's current params into RelativeLayout params, then sizes the
                // frame to the hit cell and offsets it by that cell's left and top margins.
                ViewGroup.MarginLayoutParams selectedPassably = new ViewGroup.MarginLayoutParams(
                        activity.selectedImage.getLayoutParams());
                RelativeLayout.LayoutParams selected = new RelativeLayout.LayoutParams(selectedPassably);
                selected.width = activity.puzzleViews.get(i).getWidth();
                selected.height = activity.puzzleViews.get(i).getHeight();
                selected.setMargins(
                        activity.puzzleViews.get(i).getLeft(), // l
                        activity.puzzleViews.get(i).getTop(),  // t
                        0, // r
                        0  // b
                        );
                activity.selectedImage.setLayoutParams(selected);
            }
        }
    }

    @Override
    public void onDragEnd(MotionEvent event, int index, boolean finalCall) {
        // Resets the offsets so the next drag captures them afresh.
        dragOffsetX = -1;
        dragOffsetY = -1;
        if (activity.fastDrawable != null) {
            // Clearing the shared drawable lets onDragStart accept a new drag.
            activity.fastDrawable = null;
        }
        // If a tap or cancel already hid either overlay, the drop is not processed.
        if (!activity.foregroundImage.isShown() ||
                !activity.selectedImage.isShown()) {
            return;
        }

        activity.foregroundImage.setVisibility(View.GONE);
        activity.selectedImage.setVisibility(View.GONE);
        // 如果要删的还没移走
        if (activity.popButtons.isShown()) {
            activity.popButtons.setVisibility(View.GONE);
        }
        // Non-final calls and bad indexes stop here, after the overlays are hidden.
        if (!finalCall
                || index < 0
                || index >= activity.puzzleViews.size()) {
            return;
        }
        activity.puzzleViews.get(index).setDrawingCacheEnabled(false);
        // 遍历图片位置，若抬起点在其中某张图片上，交换这两张图的位置
        for (int i = activity.puzzleViews.size() - 1; i >= 0; i--) {
            final int leftImage, topImage;
            int[] location = new int[2];
            activity.puzzleViews.get(i).getLocationOnScreen(location);
            leftImage = location[0];
            topImage = location[1];

            // 若抬起该图片
            if (i < activity.photoBitmaps.length
                    && !(event.getRawX() < leftImage)
                    && !(event.getRawX() > leftImage + activity.puzzleViews.get(i).getWidth())
                    && !(event.getRawY() < topImage)
                    && !(event.getRawY() > topImage + activity.puzzleViews.get(i).getHeight())
                    && i != index) {
                // 最后触发的 View index，移动前最后存在的图 i
                Drawable d1 = activity.puzzleViews.get(i).getDrawable();
                Drawable d2 = activity.puzzleViews.get(index).getDrawable();
                // Both drawables are cast to FastBitmapDrawable. photoBitmaps is swapped together
                // with the views so it stays aligned with them. Example: dropping cell 0 on cell 2
                // gives cell 0 cell 2's drawable and photoBitmaps[0] its bitmap, and the reverse.
                if (d1 != null && d2 != null) {
                    activity.photoBitmaps[index] = ((FastBitmapDrawable) d1).getBitmap();
                    activity.photoBitmaps[i] = ((FastBitmapDrawable) d2).getBitmap();

                    activity.puzzleViews.get(index).setImageDrawable(d1);
                    activity.puzzleViews.get(i).setImageDrawable(d2);
                    activity.workLayout.invalidate();
                    activity.puzzleViews.get(i).setDrawingCacheEnabled(false);
                    // Only the first matching target is swapped.
                    return;
                }
            }
        }
        // Reached when the drop lands on no other cell, so nothing is swapped.
        activity.puzzleViews.get(index).setDrawingCacheEnabled(false);
    }

    @Override
    public void onDragCancel() {
        // Hides the floating copy and the frame without changing any photo.
        activity.foregroundImage.setVisibility(View.GONE);
        activity.selectedImage.setVisibility(View.GONE);
    }

    @Override
    public void onDragStart(View view, int index) {
        // A drag already in progress, or an index outside puzzleViews, means no new drag starts.
        if (activity.fastDrawable != null || index < 0 || index >= activity.puzzleViews.size()) {
            return;
        }
        // Turns on the drawing cache so getDrawingCache returns a bitmap of the cell's current
        // look; onDragEnd turns it off again.
        view.setDrawingCacheEnabled(true);
        activity.fastDrawable = new FastBitmapDrawable(view.getDrawingCache());

        if (activity.fastDrawable != null) {
            // An alpha of 100 out of 255 makes the floating copy about 39% opaque.
            activity.fastDrawable.setAlpha(100);
            // 设置预览图片与边框
            activity.foregroundImage.setImageDrawable(activity.fastDrawable);
            activity.foregroundImage.setVisibility(View.VISIBLE);

            ViewGroup.MarginLayoutParams selectedPassably = new ViewGroup.MarginLayoutParams(
                    activity.selectedImage.getLayoutParams());
            RelativeLayout.LayoutParams selected = new RelativeLayout.LayoutParams(selectedPassably);
            selected.width = activity.puzzleViews.get(index).getWidth();
            selected.height = activity.puzzleViews.get(index).getHeight();
            selected.setMargins(
                    activity.puzzleViews.get(index).getLeft(), // l
                    activity.puzzleViews.get(index).getTop(),  // t
                    0, // r
                    0
                    );
            activity.selectedImage.setLayoutParams(selected);
            activity.selectedImage.setVisibility(View.VISIBLE);
            // Brought to the front so the copy draws above the cells, then placed at the cell's
            // top-left so it starts exactly over the cell.
            activity.foregroundImage.bringToFront();
            activity.setViewPosition(activity.foregroundImage, activity.puzzleViews.get(index).getLeft(),
                    activity.puzzleViews.get(index).getTop());

        }
    }

}
