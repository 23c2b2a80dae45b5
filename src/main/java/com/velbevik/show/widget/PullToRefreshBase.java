/*
 * Wraps a scrolling view between a header and a footer that negative padding hides outside the
 * layout's bounds. Pulling shows them by scrolling the whole layout. onInterceptTouchEvent
 * decides, from the subclass's isReadyForPullStart/End and a touch slop, when a vertical move
 * becomes a pull and which end it is at. onTouchEvent then feeds pullEvent while the finger moves
 * and releaseEvent when it lifts. state and currentMode, shared by these steps and by the manual
 * refresh calls, choose between header and footer and block pulls while a refresh runs.
 */
package com.velbevik.show.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velbevik.show.R;

/**
 * A vertical layout around a scrolling view (the refreshable view) with a loading header above it
 * and a loading footer below it. Pulling the content down at its start (or up at its end) past
 * the header's height and letting go starts a refresh: the header (footer) stays in view and
 * OnRefreshListener.onRefresh(fromStart, fromEnd) is called until onRefreshComplete. With pulling
 * down disabled, a pull at the start only reports its progress to an OnNoScrollRefreshListener.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Bit flags tested with &; MODE_BOTH is both bits, and 0 turns pulling off in
     * onInterceptTouchEvent.
     */
    public static final int MODE_PULL_DOWN_TO_REFRESH = 0x1;
    public static final int MODE_PULL_UP_TO_REFRESH = 0x2;
    public static final int MODE_BOTH = 0x3;

    static final int PULL_TO_REFRESH = 0;
    static final int RELEASE_TO_REFRESH = 1;
    static final int REFRESHING = 2;
    static final int MANUAL_REFRESHING = 3;

    /**
     * Finger travel is divided by this, so the layout moves at half the finger's speed.
     */
    private static final float FRICTION = 2.0f;

    public interface OnRefreshListener {
        void onRefresh(boolean fromStart, boolean fromEnd);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    public interface OnFirstItemVisibleListener {
        void onFirstItemVisible();
    }

    public interface OnFlingListener {
        void onFling(boolean towardEnd);
    }

    public interface OnScrollDirectionListener {
        void onScrolled(int scrollHeight);
    }

    public interface OnShowGroupLayoutListener {
        void onGroupLayoutChanging(boolean up);

        void onGroupLayoutChanged(boolean up);
    }

    public interface OnNoScrollRefreshListener {
        void onRefreshFromTop(int progress);

        void onRefreshFromBottom(int progress);

        void onRefreshTop();

        void onRefreshEmpty();

        void onScrollPosition(int position);
    }

    /** Lets the wrapper set the empty view of its refreshable view without recursion. */
    public interface EmptyViewMethodAccessor {
        void setEmptyViewInternal(View emptyView);

        void setEmptyView(View emptyView);
    }

    protected T refreshableView;

    /** PULL_TO_REFRESH (idle), RELEASE_TO_REFRESH, REFRESHING or MANUAL_REFRESHING. */
    protected int state = PULL_TO_REFRESH;

    protected OnShowGroupLayoutListener showGroupLayoutListener;

    private int mode = MODE_PULL_DOWN_TO_REFRESH;

    /**
     * Which end the current pull or refresh is at; it picks the header or footer, the scroll
     * direction and the fromStart flag.
     */
    private int currentMode;

    private boolean pullDownEnable = true;

    private boolean showIndicator = true;

    private boolean headerEnd;

    private LinearLayout headerLayout;

    private LinearLayout footerLayout;

    private TextView headerText;

    private TextView footerText;

    /**
     * 56 dp in pixels: the height of the header and footer, the scroll that shows either one in
     * full, and the pull distance needed to release.
     */
    private int loadingHeight;

    private final int touchSlop;

    /**
     * Set on ACTION_DOWN and kept there, so the pull distance counts the whole travel from the
     * press, including the slop.
     */
    private float initialMotionY;

    private float lastMotionY;

    private boolean beingDragged;

    private OnRefreshListener onRefreshListener;

    private OnNoScrollRefreshListener noScrollRefreshListener;

    public PullToRefreshBase(Context context) {
        this(context, (AttributeSet) null);
    }

    /**
     * The mode is assigned after the main constructor, which does not read it.
     */
    public PullToRefreshBase(Context context, int mode) {
        this(context, (AttributeSet) null);
        this.mode = mode;
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        loadingHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56,
                context.getResources().getDisplayMetrics());
        headerLayout = createLoadingLayout(context);
        // Index 1 is the TextView; createLoadingLayout adds the progress bar first, at index 0.
        headerText = (TextView) headerLayout.getChildAt(1);
        addView(headerLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, loadingHeight));
        // This is called from the constructor, so a subclass's own instance fields are not yet
        // assigned when it runs.
        refreshableView = createRefreshableView(context, attrs);
        addContentView(context, refreshableView);
        footerLayout = createLoadingLayout(context);
        footerText = (TextView) footerLayout.getChildAt(1);
        addView(footerLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, loadingHeight));
        // The negative padding puts the header just above and the footer just below the visible
        // area, leaving the content filling it. scrollTo(0, -loadingHeight) shows the header, and
        // +loadingHeight shows the footer.
        setPadding(0, -loadingHeight, 0, -loadingHeight);
        resetLoadingViews();
    }

    private LinearLayout createLoadingLayout(Context context) {
        final LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        final ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        layout.addView(progressBar, new LinearLayout.LayoutParams(loadingHeight / 2, loadingHeight / 2));
        final TextView text = new TextView(context);
        text.setPadding(loadingHeight / 4, 0, 0, 0);
        layout.addView(text);
        return layout;
    }

    /** Makes the scrolling view this layout wraps. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    protected void addContentView(Context context, T contentView) {
        // Height 0 with weight 1 makes the content take all the space between the header and the
        // footer.
        addView(contentView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public final void setOnNoScrollRefreshListener(OnNoScrollRefreshListener listener) {
        noScrollRefreshListener = listener;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    /** False keeps the header hidden; a pull at the start then only reports its progress. */
    public void setPullDownEnable(boolean enable) {
        pullDownEnable = enable;
    }

    public void setShowIndicator(boolean show) {
        showIndicator = show;
        headerText.setVisibility(show ? View.VISIBLE : View.GONE);
        footerText.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** True when the start has nothing more to load: pulling there starts no refresh. */
    public void setHeaderEnd(boolean end) {
        headerEnd = end;
    }

    public final boolean isRefreshing() {
        return state == REFRESHING || state == MANUAL_REFRESHING;
    }

    public final boolean isLoading() {
        return isRefreshing();
    }

    /** Shows the header refreshing, as a refresh started by the code (no callback). */
    public final void setRefreshing() {
        if (!isRefreshing()) {
            currentMode = MODE_PULL_DOWN_TO_REFRESH;
            setRefreshingInternal(true);
            // This replaces the REFRESHING that setRefreshingInternal just set.
            state = MANUAL_REFRESHING;
        }
    }

    public final void showRefreshingHeader() {
        setRefreshing();
    }

    public final void showHeaderRefreshing() {
        setRefreshing();
    }

    public final void showHeaderLoading() {
        setRefreshing();
    }

    public final void setHeaderLoading() {
        setRefreshing();
    }

    public final void showRefreshing() {
        setRefreshing();
    }

    /** Shows the footer loading, for loading more at the end (no callback). */
    public final void showLoadingFooter() {
        if (!isRefreshing()) {
            currentMode = MODE_PULL_UP_TO_REFRESH;
            setRefreshingInternal(true);
            state = MANUAL_REFRESHING;
        }
    }

    public final void showFooterLoading() {
        showLoadingFooter();
    }

    public final void setFooterLoading() {
        showLoadingFooter();
    }

    public final void showLoadingMore() {
        showLoadingFooter();
    }

    public final void onRefreshComplete() {
        // Any state other than idle is reset, including RELEASE_TO_REFRESH during a pull, which
        // also ends that drag.
        if (state != PULL_TO_REFRESH) {
            resetHeader();
        }
    }

    protected void setRefreshingInternal(boolean doScroll) {
        state = REFRESHING;
        if (currentMode == MODE_PULL_UP_TO_REFRESH) {
            footerText.setText(R.string.pull_to_refresh_refreshing);
            footerLayout.setVisibility(View.VISIBLE);
        } else {
            headerText.setText(R.string.pull_to_refresh_refreshing);
            headerLayout.setVisibility(View.VISIBLE);
        }
        if (doScroll) {
            // The scroll shows the header or footer in full while the refresh runs.
            scrollTo(0, currentMode == MODE_PULL_UP_TO_REFRESH ? loadingHeight : -loadingHeight);
        }
    }

    protected void resetHeader() {
        state = PULL_TO_REFRESH;
        beingDragged = false;
        resetLoadingViews();
        // Scrolling back to 0 hides the header and footer again behind the padding.
        scrollTo(0, 0);
    }

    private void resetLoadingViews() {
        headerText.setText(R.string.pull_to_refresh_pull_label);
        footerText.setText(R.string.pull_to_refresh_pull_label);
    }

    private boolean isReadyForPull() {
        switch (mode) {
            case MODE_PULL_DOWN_TO_REFRESH:
                return isReadyForPullStart();
            case MODE_PULL_UP_TO_REFRESH:
                return isReadyForPullEnd();
            case MODE_BOTH:
                // In MODE_BOTH either end being ready is enough; the direction of the move decides
                // later which end is used.
                return isReadyForPullEnd() || isReadyForPullStart();
            default:
                return false;
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // A refresh in progress or mode 0 leaves every event to the child.
        if (isRefreshing() || mode == 0) {
            return false;
        }
        final int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            beingDragged = false;
            return false;
        }
        // Once a pull has begun, every later event of the gesture is taken from the child.
        if (action != MotionEvent.ACTION_DOWN && beingDragged) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    // The start point is recorded only when an end is ready; otherwise the earlier
                    // values stay.
                    lastMotionY = initialMotionY = event.getY();
                    beingDragged = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isReadyForPull()) {
                    final float dy = event.getY() - lastMotionY;
                    // Example: with a touch slop of 16 px, a move of 20 px starts a pull. When
                    // both ends are ready, pulling down is checked first.
                    if (Math.abs(dy) > touchSlop) {
                        if ((mode & MODE_PULL_DOWN_TO_REFRESH) != 0 && dy >= 1f && isReadyForPullStart()) {
                            // Only lastMotionY moves; initialMotionY stays at the press.
                            lastMotionY = event.getY();
                            beingDragged = true;
                            currentMode = MODE_PULL_DOWN_TO_REFRESH;
                        } else if ((mode & MODE_PULL_UP_TO_REFRESH) != 0 && dy <= -1f && isReadyForPullEnd()) {
                            lastMotionY = event.getY();
                            beingDragged = true;
                            currentMode = MODE_PULL_UP_TO_REFRESH;
                        }
                    }
                }
                break;
            default:
                break;
        }
        return beingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Events that reach this layout while refreshing are consumed and ignored.
        if (isRefreshing()) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    lastMotionY = initialMotionY = event.getY();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (beingDragged) {
                    lastMotionY = event.getY();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    releaseEvent();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private int pullDistance() {
        final float diff = currentMode == MODE_PULL_UP_TO_REFRESH
                ? Math.max(initialMotionY - lastMotionY, 0) : Math.max(lastMotionY - initialMotionY, 0);
        // Example: 150 px of finger travel gives a distance of 75.
        return Math.round(diff / FRICTION);
    }

    private void pullEvent() {
        final int distance = pullDistance();
        // Example: with loadingHeight 168 (56 dp at density 3), a distance of 84 gives 50, and
        // anything from 168 up gives 100.
        final int progress = Math.min(100, distance * 100 / loadingHeight);
        // With pulling down disabled, nothing scrolls; only the listener and the state follow the
        // pull.
        if (currentMode == MODE_PULL_DOWN_TO_REFRESH && !pullDownEnable) {
            if (noScrollRefreshListener != null) {
                noScrollRefreshListener.onRefreshFromTop(progress);
                noScrollRefreshListener.onScrollPosition(progress);
            }
            state = distance >= loadingHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
            return;
        }
        if (currentMode == MODE_PULL_UP_TO_REFRESH && noScrollRefreshListener != null) {
            noScrollRefreshListener.onRefreshFromBottom(progress);
        }
        // A negative scroll reveals the header and a positive one the footer.
        scrollTo(0, currentMode == MODE_PULL_UP_TO_REFRESH ? distance : -distance);
        final boolean release = distance >= loadingHeight;
        final TextView text = currentMode == MODE_PULL_UP_TO_REFRESH ? footerText : headerText;
        // The label changes only when the distance crosses loadingHeight, not on every move.
        if (release && state == PULL_TO_REFRESH) {
            state = RELEASE_TO_REFRESH;
            text.setText(R.string.pull_to_refresh_release_label);
        } else if (!release && state == RELEASE_TO_REFRESH) {
            state = PULL_TO_REFRESH;
            text.setText(R.string.pull_to_refresh_pull_label);
        }
    }

    private void releaseEvent() {
        final boolean fromStart = currentMode == MODE_PULL_DOWN_TO_REFRESH;
        // headerEnd blocks a refresh from the start only; the footer is not affected.
        if (state == RELEASE_TO_REFRESH && !(fromStart && headerEnd)) {
            if (fromStart && !pullDownEnable) {
                // No header is shown, but the REFRESHING state blocks further pulls until
                // onRefreshComplete.
                state = REFRESHING;
                if (noScrollRefreshListener != null) {
                    noScrollRefreshListener.onRefreshTop();
                }
            } else {
                setRefreshingInternal(true);
            }
            if (onRefreshListener != null) {
                onRefreshListener.onRefresh(fromStart, !fromStart);
            }
        } else {
            // A pull from the start that was too short is reported as empty before the reset.
            if (fromStart && !pullDownEnable && noScrollRefreshListener != null) {
                noScrollRefreshListener.onRefreshEmpty();
            }
            resetHeader();
        }
    }
}
