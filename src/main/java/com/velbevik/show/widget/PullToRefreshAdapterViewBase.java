/*
 * Adds list behaviour to PullToRefreshBase for any AbsListView: the list is wrapped in a
 * FrameLayout that also holds the empty view, and this class registers itself as the list's scroll
 * listener. From each scroll event it derives a direction, turns it into one fling notification
 * per fling, and fires first-item and last-item callbacks once per distinct item count. It also
 * reports group-layout and top-offset changes and forwards the raw events to a delegate.
 * isListAtTop and isListAtBottom tell the base whether a pull may start at either edge.
 */
package com.velbevik.show.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class PullToRefreshAdapterViewBase<T extends AbsListView>
		extends PullToRefreshBase<T> implements AbsListView.OnScrollListener {

	/**
	 * A value of -1 means no count has been seen yet, so the first qualifying scroll fires; after
	 * that a callback fires only when totalItemCount differs from the count recorded at the last
	 * firing.
	 */
	private int previousTotalForTop = -1;
	private int previousTotalForBottom = -1;
	/**
	 * Position and top offset of the first visible item at the previous scroll event, used to tell
	 * the direction when the first index has not changed.
	 */
	private int lastFirstVisibleItem = 0;
	private float lastFirstItemTop = 0 ;
	/**
	 * -1 when the first visible index grows or the top item moves up, 1 for the opposite, and 0
	 * after a fling has been reported.
	 */
	private int scrollDirection = 0;
	/**
	 * Starts at -1, which matches no AbsListView state, until the first onScrollStateChanged.
	 */
	private int scrollState = -1 ;

	private AbsListView.OnScrollListener scrollListener;
	private OnFlingListener flingListener;
	private OnFirstItemVisibleListener firstItemVisibleListener;
	private OnLastItemVisibleListener lastItemVisibleListener;
	private OnScrollDirectionListener scrollDirectionListener;

	private View emptyView;
	private FrameLayout contentFrame;

	@Override
	public abstract ContextMenu.ContextMenuInfo getContextMenuInfo();

	public PullToRefreshAdapterViewBase(Context context) {
		// The list sends its scroll events to this object; setOnScrollListener below stores a
		// delegate instead of replacing this registration.
		super(context);
		refreshableView.setOnScrollListener(this);
	}

	public PullToRefreshAdapterViewBase(Context context, int mode) {
		super(context, mode);
		refreshableView.setOnScrollListener(this);
	}

	public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshableView.setOnScrollListener(this);
	}

	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// Usually child 0; it may be null when the list has no children.
		View topView = view.getChildAt(firstVisibleItem - view.getFirstVisiblePosition());

		// After a fling has been reported, the direction stays 0 for the rest of that fling, so
		// onFling is not called again.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING && scrollDirection == 0) {
			// Already reported for this fling; keep it at 0.
		} else if (lastFirstVisibleItem < firstVisibleItem) {
			scrollDirection = -1;
		} else if (lastFirstVisibleItem > firstVisibleItem) {
			scrollDirection = 1;
		} else {
			// Same first item: its top is compared with the last one, e.g. -20 then -40 gives -1,
			// -40 then -20 gives 1, and an equal top keeps the old value.
			if (topView != null) {
				int top = topView.getTop();
				if (top > lastFirstItemTop) {
					scrollDirection = 1;
				} else if (top < lastFirstItemTop) {
					scrollDirection = -1;
				}
			}
		}

		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
			if (null != flingListener) {
				if (scrollDirection == 1) {
					flingListener.onFling(false);
				} else if (scrollDirection == -1) {
					flingListener.onFling(true);
				}
				// Reset only when a fling listener exists.
				scrollDirection = 0;
			}
		}

		this.lastFirstVisibleItem = firstVisibleItem;
		if (topView != null) {
			this.lastFirstItemTop = topView.getTop();
		}

		if (null != firstItemVisibleListener) {
			// Requires the inherited state to be 0 and the first item to be on screen.
			if (visibleItemCount > 0 && firstVisibleItem == 0 && state == 0) {
				if (totalItemCount != previousTotalForTop) {
					previousTotalForTop = totalItemCount;
					firstItemVisibleListener.onFirstItemVisible();
				}
			}
		}

		if (null != lastItemVisibleListener) {
			// Example: first 10, visible 10, total 20 fires once; it fires again only after the
			// total changes, say to 40 once more items have loaded and the end is reached again.
			if (visibleItemCount > 0
					&& (firstVisibleItem + visibleItemCount) == (totalItemCount)
					&& state == 0) {
				if (totalItemCount != previousTotalForBottom) {
					previousTotalForBottom = totalItemCount;
					lastItemVisibleListener.onLastItemVisible();
				}
			}
		}

		if (null != scrollListener) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}

		if (showGroupLayoutListener != null) {
			// Runs on every scroll event: true once the first visible index is past 1, otherwise
			// false for both callbacks.
			if (firstVisibleItem > 1) {
				showGroupLayoutListener.onGroupLayoutChanged(true);
			} else {
				showGroupLayoutListener.onGroupLayoutChanged(false);
				showGroupLayoutListener.onGroupLayoutChanging(false);
			}
		}

		// Only while position 0 is on screen, the absolute top of child 0 is reported, e.g. a top
		// of -35 gives 35.
		if (view.getFirstVisiblePosition() == 0) {
			View firstView = view.getChildAt(0);
			if (null != scrollDirectionListener
					&& firstView != null) {
				int top = firstView.getTop();
				scrollDirectionListener.onScrolled(Math.abs(top));
			}
		}
	}

	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		
		// When scrolling stops, a direction left over from a touch scroll is reported as a fling;
		// after a reported fling the direction is 0 and nothing is sent.
		if (this.scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (null != flingListener) {
				if (scrollDirection == 1) {
					flingListener.onFling(false);
				} else if (scrollDirection == -1) {
					flingListener.onFling(true);
				}
			}
		}
		if (null != scrollListener) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	public void setBackToTopView(ImageView view) {
		view.setOnClickListener(new ScrollToTopClickListener());
	}

	class ScrollToTopClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			if (refreshableView != null) {
				// Jumps straight to position 0 without animation.
				refreshableView.setSelection(0);
			}
		}
	}

	public final void setEmptyView(View newEmptyView) {
		if (emptyView != null) {
			contentFrame.removeView(emptyView);
		}

		if (null != newEmptyView) {
			// A view can have only one parent, so it is detached first; otherwise addView would
			// throw IllegalStateException.
			ViewParent newEmptyViewParent = newEmptyView.getParent();
			if (null != newEmptyViewParent
					&& newEmptyViewParent instanceof ViewGroup) {
				((ViewGroup) newEmptyViewParent).removeView(newEmptyView);
			}

			contentFrame.addView(newEmptyView, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
		}

		// Lists that implement EmptyViewMethodAccessor get the view through setEmptyViewInternal;
		// others use AbsListView.setEmptyView, which shows the empty view in place of the list
		// while the adapter is empty.
		if (refreshableView instanceof EmptyViewMethodAccessor) {
			((EmptyViewMethodAccessor) refreshableView).setEmptyViewInternal(newEmptyView);
		} else {
			refreshableView.setEmptyView(newEmptyView);
		}
	}

	public final void setOnScrollDirectionListener(
			OnScrollDirectionListener scrollDirectionListener) {
		this.scrollDirectionListener = scrollDirectionListener;
	}

	public final void setOnFlingListener(OnFlingListener flingListener) {
		this.flingListener = flingListener;
	}

	public final void setOnFirstItemVisibleListener(
			OnFirstItemVisibleListener firstitemVisibiltyListener) {
		this.firstItemVisibleListener = firstitemVisibiltyListener;
	}

	public final void setOnLastItemVisibleListener(
			OnLastItemVisibleListener lastItemVisibltyListener) {
		this.lastItemVisibleListener = lastItemVisibltyListener;
	}

	public final void setOnShowGroupLayoutListener(
			OnShowGroupLayoutListener groupLayoutListener) {
		this.showGroupLayoutListener = groupLayoutListener;
	}

	public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
		this.scrollListener = listener;
	}

	protected void setRefreshingInternal(boolean doScroll) {
		super.setRefreshingInternal(doScroll);
		if (doScroll) {
			// Clearing the recorded count lets onFirstItemVisible fire again after a scrolling
			// refresh, even if the item count is unchanged.
			this.previousTotalForTop = -1;
		}
	}

	@Override
	protected void addContentView(Context context, T contentView) {
		contentFrame = new FrameLayout(context);
		// -1 is MATCH_PARENT in both dimensions; the frame itself gets size 0 and weight 1, so it
		// takes the space left over in this layout.
		contentFrame.addView(contentView, -1, -1);
		addView(this.contentFrame, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
	}

	@Override
	protected boolean isReadyForPullStart() {
		return isListAtTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		return isListAtBottom();
	}

	private boolean isListAtTop() {
		// An empty list counts as being at both the top and the bottom, so a pull is allowed
		// either way.
		if (refreshableView.getCount() == 0) {
			return true;
		} else if (refreshableView.getFirstVisiblePosition() == 0) {
			View oneView = refreshableView.getChildAt(0);
			if (oneView != null) {
				// Ready only when child 0 is not scrolled above the list's top, e.g. a top of 0
				// passes and -5 fails.
				return oneView.getTop() >= refreshableView.getTop();
			}
		}
		return false;
	}

	private boolean isListAtBottom() {
		int count = refreshableView.getCount();
		int lastVisiblePosition = refreshableView.getLastVisiblePosition();
		if (count == 0) {
			return true;
		} else if (lastVisiblePosition == count - 1) {
			int firstPos = refreshableView.getFirstVisiblePosition();
			// Example: count 30 with positions 22 to 29 visible gives child index 7, which is
			// ready when its bottom does not pass the list's bottom.
			int childIndex = lastVisiblePosition - firstPos;
			View lastItem = refreshableView.getChildAt(childIndex);
			if (null != lastItem) {
				return lastItem.getBottom() <= refreshableView.getBottom();
			}
		}
		return false;
	}
}
