/*
 * Handles taps on feature items in the beauty bottom bar. Each item view carries its
 * FeatureStore.FeatureItem as its tag and sits in a LinearLayout of BeautyBottomItem siblings. A
 * tap first asks the bar's listener whether it may proceed, then clears every sibling's check,
 * reports either a selection or an enable for the tapped key, and may scroll the strip. The bar's
 * selectedKey and hasPendingSelection fields carry the state from one tap to the next.
 */
package com.velbevik.show.widget;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.arcsoft.show.engine.FeatureStore;

class BeautyItemClickListener implements View.OnClickListener {
    final BeautyBottomBar bar;
    private final int index;
    private final int layoutType;
    private final HorizontalScrollView scrollView;

    BeautyItemClickListener(BeautyBottomBar bar, int index, int layoutType,
                            HorizontalScrollView scrollView) {
        this.bar = bar;
        this.index = index;
        this.layoutType = layoutType;
        this.scrollView = scrollView;
    }

    @Override
    public void onClick(View view) {

        // The click is dropped when no listener is set or onDismissRequested returns false,
        // leaving checks and selectedKey unchanged.
        if (bar.featureListener == null
                || !bar.featureListener.onDismissRequested()) {
            return;
        }
        FeatureStore.FeatureItem featureItem = (FeatureStore.FeatureItem) view
                .getTag();

        LinearLayout linearLayout = (LinearLayout) view.getParent();

        // Every child is cast to BeautyBottomItem, so the parent must hold only those.
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            BeautyBottomItem bottomItem = (BeautyBottomItem) linearLayout
                    .getChildAt(i);
            bottomItem.setChecked(false);
        }

        // Repeat taps on one key alternate. With selectedKey "B", a tap on "A" calls
        // onFeatureSelected, checks it and sets pending false. Tapping "A" again calls
        // onFeatureEnabled, unchecks it and sets pending true. A third tap selects it again.
        if (bar.selectedKey.equals(featureItem.key) && !bar.hasPendingSelection) {
            bar.featureListener.onFeatureEnabled(index, featureItem.key);
            BeautyBottomItem bottomImageView = (BeautyBottomItem) view;
            bottomImageView.setChecked(false);
            bar.hasPendingSelection = true;
        } else {
            bar.featureListener.onFeatureSelected(index, featureItem.key);
            BeautyBottomItem bottomImageView = (BeautyBottomItem) view;
            bottomImageView.setChecked(true);
            bar.hasPendingSelection = false;
        }

        // Index 0 never scrolls; layoutType 4 scrolls right, 1 scrolls left, and any other value
        // does not scroll.
        if (index > 0) {
            if (layoutType == 4) {
                scrollView.arrowScroll(View.FOCUS_RIGHT);
            } else if (layoutType == 1) {
                scrollView.arrowScroll(View.FOCUS_LEFT);
            }
        }
        // This is updated last so that the comparison above uses the previous key.
        bar.selectedKey = featureItem.key;
    }
}
