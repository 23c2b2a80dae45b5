/*
 * Horizontal strip of filter thumbnails built from resource arrays. The constructor inflates
 * snap_filter_bar into this view. When this bar finishes inflating from XML, populateFilters adds
 * FILTER_COUNT items with names, drawables and ids taken by index from three parallel arrays,
 * selects the first, and gives each a click listener built with this bar and that item.
 * clearSelection deselects them all.
 */
package com.velbevik.show.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velbevik.show.R;
import com.velbevik.show.utils.PxDpTransformer;

/**
 * Horizontal bar of filter items
 * 
 */
public class SnapFilterBar extends RelativeLayout {

    private static final String TAG              = SnapFilterBar.class.getSimpleName();

    /**
     * Package that getIdentifier searches for the thumbnail drawables; a name not found there
     * resolves to 0.
     */
    private static final String RESOURCE_PACKAGE = "com.velbevik.show";

    /**
     * Number of items built. Each of the three resource arrays needs at least this many entries,
     * or populateFilters throws ArrayIndexOutOfBoundsException.
     */
    private static final int    FILTER_COUNT     = 12;

    private Context             context;

    private LayoutInflater      inflater;

    private RelativeLayout      filterRoot;

    private LinearLayout        filterScroll;

    OnClickFilterListener        clickFilterListener;

    public SnapFilterBar(Context context) {
        this(context, null);
    }

    public SnapFilterBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SnapFilterBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        filterRoot = (RelativeLayout) inflater.inflate(R.layout.snap_filter_bar, this);
        filterScroll = (LinearLayout) filterRoot.findViewById(R.id.filter_scroll);
    }

    /**
     * Items are added only here, which runs when the bar is inflated from XML; a bar created in
     * code gets no items.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        populateFilters();
    }

    /**
     * Populates filters
     */
    private void populateFilters() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Margins of 8 dp left, 8 dp top, 0 right and 5 dp bottom, converted to pixels; one params
        // object is shared by every item.
        params.setMargins(PxDpTransformer.dpToPx(context, 8), PxDpTransformer.dpToPx(context,
                8), 0, PxDpTransformer.dpToPx(context, 5));
        String[] names = getResources().getStringArray(R.array.filter_name);
        String[] thumbs = getResources().getStringArray(R.array.ic_filter_thumb);
        int[] labels = getResources().getIntArray(R.array.filter_id);
        for (int i = 0; i < FILTER_COUNT; i++) {
            SnapFilterBarItem item = new SnapFilterBarItem(context);
            int imageResId = getResources().getIdentifier(thumbs[i], "drawable", RESOURCE_PACKAGE);
            item.setImage(imageResId);
            // The id from filter_id is stored as the view tag. Names, thumbs and ids are matched
            // by the same index i.
            item.setTag(labels[i]);
            item.setFilterName(names[i]);
            if (i == 0) {
                item.select();
            }
            filterScroll.addView(item, params);
        }
        // Listeners are attached in a second pass over the container's children, so every child
        // there must be a SnapFilterBarItem or the cast fails.
        for (int i = 0; i < filterScroll.getChildCount(); i++) {
            SnapFilterBarItem item = (SnapFilterBarItem) filterScroll.getChildAt(i);
            item.setOnClickListener(new FilterItemClickListener(this, item));
        }
    }

    public void setOnClickFilterListener(OnClickFilterListener listener) {
        clickFilterListener = listener;
    }

    /**
     * Clears selected state
     */
    public void clearSelection() {
        // Leaves no item selected, unlike the initial state, where item 0 is selected.
        for (int i = 0; i < filterScroll.getChildCount(); i++) {
            SnapFilterBarItem item = (SnapFilterBarItem) filterScroll.getChildAt(i);
            item.deselect();
        }
    }

    public static interface OnClickFilterListener {

        public void onFilterSelected(int id, String name);

        public void onFilterReset();

    }
}
